/*
 * Binds the signal input layout. mapBindings fills a fourteen-slot array with the root at slot 0
 * and thirteen views found by id, and the constructor casts these into the parent's parameters.
 * Afterwards the root's tag is cleared, the binding is attached to the root and a first rebind is
 * requested. There are no variables, includes or observed fields, so executeBindings only resets
 * the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.call.R;

public class SignalInputBindingImpl extends SignalInputBinding {
  public static final ViewDataBinding.IncludedLayouts includes;

  public static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.cl_bottom, 1);
    viewsWithIds.put(R.id.iv_close, 2);
    viewsWithIds.put(R.id.iv_small_cloud, 3);
    viewsWithIds.put(R.id.iv_big_cloud, 4);
    viewsWithIds.put(R.id.iv_middle_cloud, 5);
    viewsWithIds.put(R.id.tv_signal_title, 6);
    viewsWithIds.put(R.id.rcv_signal, 7);
    viewsWithIds.put(R.id.tv_send, 8);
    viewsWithIds.put(R.id.tv_hint, 9);
    viewsWithIds.put(R.id.fl_input, 10);
    viewsWithIds.put(R.id.et_input, 11);
    viewsWithIds.put(R.id.iv_input_clear, 12);
    // The constructor reads back each slot index set here. For instance, et_input at slot 11
    // becomes inputEditText.
    viewsWithIds.put(R.id.v_input_cancel, 13);
  }

  public SignalInputBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
  }
  public SignalInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The first argument, rootLayout, reads slot 1 (cl_bottom), and the fourth, bottomFrame, reads
    // slot 0, the root view.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.appcompat.widget.AppCompatEditText) bindings[11]
        , (android.widget.FrameLayout) bindings[10]
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[13]
        );
    // bottomFrame is slot 0, the root, so its mapping tag is the one cleared here before
    // setRootTag tags the root with this binding.
    this.bottomFrame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 exists, because the local field count passed to super is 0.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  // dirty flag
  public  long dirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
