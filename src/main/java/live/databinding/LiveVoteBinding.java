/*
 * Concrete binding for a vote panel. mapBindings fills twenty-six slots from the inflated view
 * tree using viewIdMap, and the long constructor casts twenty-five of them into the base class
 * fields. It keeps slot 0, the root FrameLayout, in its own rootLayout field. The binding state is
 * the single dirtyFlags value: invalidateAll sets it to 1 and schedules a rebind, executeBindings
 * resets it to 0, and hasPendingBindings reads it. All three use the instance lock.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import me.zennerel.live.R;
import me.zennerel.live.widget.LiveVoteScoreView;

public class LiveVoteBinding extends BaseLiveVoteBinding {
   /**
    * -1 has every bit set, so hasPendingBindings is true before any binding pass.
    */
   public long dirtyFlags = -1L;
   /**
    * Holds slot 0, the root of the inflated layout, which the base class has no field for.
    */
   public final FrameLayout rootLayout;
   public static final IncludedLayouts includedLayouts = null;
   public static final SparseIntArray viewIdMap;

    public LiveVoteBinding(DataBindingComponent bindingComponent, View root) {
      // 26 slots: 0 for the root frame, 1 to 25 for the ids below; the highest index, 25, belongs
      // to R.id.iv_fold_star.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 26, includedLayouts, viewIdMap));
   }

   public LiveVoteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The slots are passed in the base constructor's order, not in slot order. For example,
      // R.id.cl_fold maps to slot 21, and bindings[21] is the first view argument, becoming
      // clFold; R.id.cl_unfold at slot 1 follows and becomes clUnfold.
      super(bindingComponent, root, 0, (ConstraintLayout)bindings[21], (ConstraintLayout)bindings[1], (AppCompatImageView)bindings[4], (AppCompatImageView)bindings[25], (AppCompatImageView)bindings[3], (AppCompatImageView)bindings[14], (AppCompatImageView)bindings[18], (AppCompatImageView)bindings[20], (LiveVoteScoreView)bindings[24], (LiveVoteScoreView)bindings[13], (TextView)bindings[23], (TextView)bindings[22], (TextView)bindings[7], (TextView)bindings[8], (TextView)bindings[6], (TextView)bindings[5], (TextView)bindings[10], (TextView)bindings[9], (TextView)bindings[2], (TextView)bindings[17], (TextView)bindings[15], (TextView)bindings[19], (TextView)bindings[16], (TextView)bindings[11], (TextView)bindings[12]);
       // Assigned after super returns, because a field of this class cannot be set before the
       // superclass constructor runs.
       rootLayout = (FrameLayout)bindings[0];
       // Clears the root frame's tag once mapping has used it.
       rootLayout.setTag((Object) null);
       this.setRootTag(root);
       this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // No variables are bound, so a binding pass only clears the pending flag.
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


      // Called outside the synchronized block, after the flag is written.
      this.requestRebind();
   }

   static {
      // View ids mapped to their index in the bindings array
      viewIdMap = new SparseIntArray();
      // Each index must be unique and under 26, and must match the slot the constructor casts for
      // that view's type.
      viewIdMap.put(R.id.cl_fold, 21);
      viewIdMap.put(R.id.cl_unfold, 1);
      viewIdMap.put(R.id.iv_close, 4);
      viewIdMap.put(R.id.iv_fold_star, 25);
      viewIdMap.put(R.id.iv_min, 3);
      viewIdMap.put(R.id.iv_star, 14);
      viewIdMap.put(R.id.iv_vote1, 18);
      viewIdMap.put(R.id.iv_vote2, 20);
      viewIdMap.put(R.id.lvs_fold_score, 24);
      viewIdMap.put(R.id.lvs_score, 13);
      viewIdMap.put(R.id.tv_fold_time, 23);
      viewIdMap.put(R.id.tv_fold_title, 22);
      viewIdMap.put(R.id.tv_option1, 7);
      viewIdMap.put(R.id.tv_option2, 8);
      viewIdMap.put(R.id.tv_option_title, 6);
      viewIdMap.put(R.id.tv_surplus_time, 5);
      viewIdMap.put(R.id.tv_tie, 10);
      viewIdMap.put(R.id.tv_time, 9);
      viewIdMap.put(R.id.tv_title, 2);
      viewIdMap.put(R.id.tv_vote1, 17);
      viewIdMap.put(R.id.tv_vote1_p, 15);
      viewIdMap.put(R.id.tv_vote2, 19);
      viewIdMap.put(R.id.tv_vote2_p, 16);
      viewIdMap.put(R.id.tv_win1, 11);
      viewIdMap.put(R.id.tv_win2, 12);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any variable id is answered with false, meaning not applied.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change can request a rebind.
        return false;
    }
}
