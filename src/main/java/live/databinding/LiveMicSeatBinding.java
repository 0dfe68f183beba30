/*
 * Concrete binding for a mic seat layout. The two-argument constructor asks
 * ViewDataBinding.mapBindings to collect views from the inflated root into a 17-slot array, using
 * viewIdMap for positions. The three-argument constructor casts each slot and hands it to the
 * superclass in a fixed order. No variables or observed fields exist, so the only state is
 * dirtyFlags: invalidateAll sets it and executeBindings clears it, both under the instance lock.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import me.zennerel.common.widget.LevelCardView;
import me.zennerel.live.R;

public class LiveMicSeatBinding extends LevelCardBinding  {
   /**
    * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
    * invalidateAll runs.
    */
   public long dirtyFlags = -1L;
   public static final IncludedLayouts includedLayouts = null;
   public static final SparseIntArray viewIdMap;

    public LiveMicSeatBinding(DataBindingComponent bindingComponent, View root) {
      // 17 is the array length, slots 0 to 16. Slot 0 is not in viewIdMap and holds the root
      // layout; slots 1 to 16 come from the ids below.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap));
   }

   public LiveMicSeatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Each cast must match the view type behind that slot. For example, R.id.iv_gender maps to
      // slot 5, and bindings[5] is the seventh view argument, counting the root layout as the
      // first.
      super(bindingComponent, root, 0, (ConstraintLayout)bindings[0], (AppCompatImageView)bindings[1], (AppCompatImageView)bindings[6], (ImageView)bindings[10], (ImageView)bindings[12], (AppCompatImageView)bindings[7], (AppCompatImageView)bindings[5], (ImageView)bindings[11], (ImageView)bindings[9], (AppCompatImageView)bindings[8], (Space)bindings[15], (TextView)bindings[16], (LevelCardView)bindings[13], (TextView)bindings[2], (TextView)bindings[3], (TextView)bindings[4], (LevelCardView)bindings[14]);
       // Clears the tag on the root layout once mapping has used it; setRootTag then links the
       // root view back to this binding.
       clRoot.setTag((Object) null);
       this.setRootTag(root);
       // Marks the binding dirty and schedules a rebind, so executeBindings runs at least once
       // after construction.
       this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // Nothing is bound from variables, so executing only clears the dirty state and makes
         // hasPendingBindings false.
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
         // requestRebind is called after the lock is released, so the scheduling call does not run
         // while holding it.
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   static {
      // View ids mapped to their index in the bindings array
      viewIdMap = new SparseIntArray();
      // Indices must be unique and below 17; each one is the bindings slot the constructor casts
      // for that view.
      viewIdMap.put(R.id.iv_avatar, 1);
      viewIdMap.put(R.id.iv_capacity, 6);
      viewIdMap.put(R.id.iv_cp_level, 10);
      viewIdMap.put(R.id.iv_fame, 12);
      viewIdMap.put(R.id.iv_fresh, 7);
      viewIdMap.put(R.id.iv_gender, 5);
      viewIdMap.put(R.id.iv_guard, 11);
      viewIdMap.put(R.id.iv_manager, 9);
      viewIdMap.put(R.id.iv_user_team, 8);
      viewIdMap.put(R.id.space, 15);
      viewIdMap.put(R.id.tv_invite, 16);
      viewIdMap.put(R.id.tv_krypton_level, 13);
      viewIdMap.put(R.id.tv_on_wheat, 2);
      viewIdMap.put(R.id.tv_owner, 3);
      viewIdMap.put(R.id.tv_user_name, 4);
      viewIdMap.put(R.id.tv_voice_level, 14);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for every id, so any variable passed in is reported as not applied.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }
}
