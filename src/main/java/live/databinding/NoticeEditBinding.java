/*
 * Concrete binding for a notice editing screen. The short constructor has mapBindings gather six
 * slots from the root view using viewIdMap. The long constructor passes slots 1 to 5 to the base
 * class and keeps slot 0, the root RelativeLayout, in rootLayout. dirtyFlags records whether a
 * binding pass is pending; invalidateAll sets it and schedules a rebind, and executeBindings
 * clears it.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import me.zennerel.live.R;

public class NoticeEditBinding extends BaseNoticeEditBinding {
   /**
    * Begins as -1 (all bits set), so a new binding is pending until its first pass.
    */
   public long dirtyFlags = -1L;
   public final RelativeLayout rootLayout;
   public static final IncludedLayouts includedLayouts = null;
   public static final SparseIntArray viewIdMap;

    public NoticeEditBinding(DataBindingComponent bindingComponent, View root) {
      // Six slots: the root layout at 0 and five ids at 1 to 5.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
   }

   public NoticeEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // For example, R.id.et_edit_notice maps to slot 4, and bindings[4] is the first view
      // argument, becoming editNotice. R.id.tv_edit_count at slot 5 and R.id.tv_publish at slot 3
      // must keep this order, because both are cast to AppCompatTextView.
      super(bindingComponent, root, 0, (AppCompatEditText)bindings[4], (RelativeLayout)bindings[1], (Toolbar)bindings[2], (AppCompatTextView)bindings[5], (AppCompatTextView)bindings[3]);
       // Set after super, since a field of this class cannot be assigned before the superclass
       // constructor runs.
       rootLayout = (RelativeLayout)bindings[0];
       // The root's tag is cleared once mapping has used it.
       rootLayout.setTag((Object) null);
       this.setRootTag(root);
       // Ensures one scheduled pass of executeBindings after construction.
       this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // Only the flag is reset; no views are written here.
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
          return this.dirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   static {
      // View ids mapped to their index in the bindings array
      viewIdMap = new SparseIntArray();
      // The indices stay below six and never reuse slot 0.
      viewIdMap.put(R.id.et_edit_notice, 4);
      viewIdMap.put(R.id.rl_notice_title, 1);
      viewIdMap.put(R.id.toolbar, 2);
      viewIdMap.put(R.id.tv_edit_count, 5);
      viewIdMap.put(R.id.tv_publish, 3);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // No variable id is accepted.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
