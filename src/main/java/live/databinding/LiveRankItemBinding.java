/*
 * Concrete binding for a live rank item. The short constructor uses ViewDataBinding.mapBindings
 * and viewIdMap to fill a four-slot array from the root view. The long constructor casts those
 * slots into the superclass fields and clears the root tag. It then invalidates, which sets
 * dirtyFlags to 1 and schedules a rebind; executeBindings only resets the flag, since no variables
 * are declared.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import me.zennerel.live.R;

public class LiveRankItemBinding extends BaseLiveRankItemBinding {
   public long dirtyFlags = -1L;
   public static final IncludedLayouts includedLayouts = null;
   public static final SparseIntArray viewIdMap;

    public LiveRankItemBinding(DataBindingComponent bindingComponent, View root) {
      // Four slots: the root frame at 0 and the three ids of viewIdMap at 1 to 3.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
   }

   public LiveRankItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot order and argument order differ. For example, bindings[3] (R.id.hone_crown) goes
      // last, to crownImage, while the root frame at bindings[0] goes third, to rootLayout.
      super(bindingComponent, root, 0, (ImageView)bindings[1], (AppCompatImageView)bindings[2], (FrameLayout)bindings[0], (ImageView)bindings[3]);
       // Clears the root frame's tag after mapping, before setRootTag ties the root to this
       // binding.
       rootLayout.setTag((Object) null);
       this.setRootTag(root);
       this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // Clearing to 0 ends the pending state that invalidateAll started.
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
      // The highest index here is 3, one below the slot count passed to mapBindings.
      viewIdMap.put(R.id.civ_border, 1);
      viewIdMap.put(R.id.civ_live_rank_top, 2);
      viewIdMap.put(R.id.hone_crown, 3);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Every variable id is rejected.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
