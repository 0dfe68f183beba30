/*
 * Concrete binding for a live room list item. mapBindings walks the inflated root and stores each
 * view whose id is in viewIdMap at its listed index, with the root layout in slot 0, for fourteen
 * slots in all. The long constructor casts these slots into the base class fields. The dirtyFlags
 * field, guarded by the instance lock, tracks whether a rebind is pending. Here executeBindings
 * only clears it, because the layout binds no variables.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.flexbox.FlexboxLayout;

import me.zennerel.common.widget.LevelCardView;
import me.zennerel.live.R;

public class LiveRoomItemBinding extends BaseLiveRoomItemBinding {
   /**
    * -1 sets every bit, so a freshly built binding reports pending bindings until executeBindings
    * runs.
    */
   public long dirtyFlags = -1L;
   public static final IncludedLayouts includedLayouts = null;
   public static final SparseIntArray viewIdMap;

   public LiveRoomItemBinding(DataBindingComponent bindingComponent, View root) {
      // 14 slots: index 0 for the root layout and 1 to 13 for the ids in viewIdMap.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includedLayouts, viewIdMap));
   }

   public LiveRoomItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Casts must match each slot's view type and the base parameter order. For example,
      // R.id.iv_fresh maps to slot 10, which is passed second, right after the root layout, and
      // lands in freshIcon. Slot 3 is cast to a plain View because the base constructor takes it
      // as View.
      super(bindingComponent, root, 0, (ConstraintLayout)bindings[0], (ImageView)bindings[10], (ImageView)bindings[2], (AppCompatImageView)bindings[1], (ImageView)bindings[12], (ImageView)bindings[13], (ImageView)bindings[6], (ImageView)bindings[8], (FlexboxLayout)bindings[5], (LevelCardView)bindings[9], (TextView)bindings[4], (TextView)bindings[11], (TextView)bindings[7], (View)bindings[3]);
      // The root layout's tag is cleared once mapping no longer needs it.
      this.rootLayout.setTag((Object)null);
      this.setRootTag(root);
      // Leaves dirtyFlags at 1 and requests a rebind, so the first pass of executeBindings is
      // scheduled.
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Reads under the same lock that executeBindings and invalidateAll write under.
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
      // Indices run 1 to 13 without gaps or repeats; slot 0 is kept for the root layout.
      viewIdMap.put(R.id.iv_live_bg, 1);
      viewIdMap.put(R.id.iv_king, 2);
      viewIdMap.put(R.id.v_plug_bg, 3);
      viewIdMap.put(R.id.tv_live_title, 4);
      viewIdMap.put(R.id.live_voice_label, 5);
      viewIdMap.put(R.id.iv_user_avatar, 6);
      viewIdMap.put(R.id.tv_user_name, 7);
      viewIdMap.put(R.id.iv_vip, 8);
      viewIdMap.put(R.id.lv_voice_level, 9);
      viewIdMap.put(R.id.iv_fresh, 10);
      viewIdMap.put(R.id.tv_online_number, 11);
      viewIdMap.put(R.id.iv_live_plug, 12);
      viewIdMap.put(R.id.iv_live_red_pack, 13);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Reports that no variable with any id was set.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so false is returned for any change.
        return false;
    }
}
