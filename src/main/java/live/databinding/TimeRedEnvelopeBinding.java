/*
 * Concrete binding for a timed red envelope layout. mapBindings fills four slots from the root
 * view: the root FrameLayout at 0 and an avatar image and two texts from viewIdMap. The
 * constructor passes all four to the superclass in its parameter order, then clears the tag on the
 * superclass's container view. A pending-binding flag, dirtyFlags, is set by invalidateAll and
 * cleared by executeBindings under the instance lock.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import me.zennerel.live.R;

public class TimeRedEnvelopeBinding extends TitleBarBinding {
   /**
    * Starts as -1, every bit set, so hasPendingBindings is true before the first pass.
    */
   public long dirtyFlags = -1L;
   public static final IncludedLayouts includedLayouts = null;
   public static final SparseIntArray viewIdMap;

    public TimeRedEnvelopeBinding(DataBindingComponent bindingComponent, View root) {
      // Four slots: 0 for the root frame, 1 to 3 for the ids below.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
   }

   public TimeRedEnvelopeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots are passed out of order. bindings[1] (R.id.civ_time_red_envelope_avatar) goes first,
      // the root frame at bindings[0] goes second, and R.id.tv_money_red_envelope at slot 3 comes
      // before R.id.tv_time_red_envelope at slot 2. The last two are both AppCompatTextView, so
      // their order alone decides the mapping.
      super(bindingComponent, root, 0, (AppCompatImageView)bindings[1], (FrameLayout)bindings[0], (AppCompatTextView)bindings[3], (AppCompatTextView)bindings[2]);
       // Clears the container's tag once mapping has used it; setRootTag then links the root to
       // this binding.
       container.setTag((Object) null);
       this.setRootTag(root);
       // Sets the flag to 1 and schedules the first pass.
       this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // No variables are bound, so the pass only clears the flag.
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
      // Indices stay between 1 and 3 with no repeats.
      viewIdMap.put(R.id.civ_time_red_envelope_avatar, 1);
      viewIdMap.put(R.id.tv_money_red_envelope, 3);
      viewIdMap.put(R.id.tv_time_red_envelope, 2);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Every variable id is rejected with false.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change requests a rebind.
        return false;
    }
}
