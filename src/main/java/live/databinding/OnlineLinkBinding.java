/*
 * Concrete binding for a screen with a swipe-refresh list. mapBindings fills four slots from the
 * root using viewIdMap: the root constraint layout, a title text, the list and an empty text. The
 * constructor hands three of them to the base class and keeps the root in rootLayout. The
 * dirtyFlags value, guarded by the instance lock, goes from -1 to 1 in the constructor's
 * invalidateAll and to 0 in executeBindings.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import me.zennerel.common.widget.SwipeRefreshTableView;
import me.zennerel.live.R;

public class OnlineLinkBinding extends BaseOnlineLinkBinding {
   public long dirtyFlags = -1L;
   public final ConstraintLayout rootLayout;
   public static final IncludedLayouts includedLayouts = null;
    public static final SparseIntArray viewIdMap;

    public OnlineLinkBinding(DataBindingComponent bindingComponent, View root) {
      // Four slots: 0 for the root layout, 1 to 3 for the ids in viewIdMap.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
   }

   public OnlineLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Arguments follow the base constructor's order: R.id.swipe_link_list at slot 2 comes first
      // and becomes swipeList, then slot 3 becomes emptyText. Slot 1 is passed last as a TextView.
      super(bindingComponent, root, 0, (SwipeRefreshTableView)bindings[2], (TextView)bindings[3], (TextView)bindings[1]);
       // Assigned after super, because a field of this class cannot be set before the superclass
       // constructor runs.
       rootLayout = (ConstraintLayout)bindings[0];
       // Clears the root's tag once mapping has used it.
       rootLayout.setTag((Object) null);
       this.setRootTag(root);
       // Sets the flag to 1 and requests the first binding pass.
       this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // A binding pass has nothing to bind, so it only clears the flag.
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
      // Indices 1 to 3 each appear once; slot 0 is the root layout.
      viewIdMap.put(R.id.swipe_link_list, 2);
      viewIdMap.put(R.id.tv_empty, 3);
      viewIdMap.put(R.id.tv_online_title, 1);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Every variable id is reported as not set.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
