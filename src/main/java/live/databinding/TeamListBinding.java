/*
 * Concrete binding for a team list screen. The short constructor collects four slots from the
 * inflated root via mapBindings and viewIdMap: the root constraint layout, a title text, a refresh
 * icon and a RecyclerView. The long constructor passes the last three to the base class and stores
 * the root in rootLayout. dirtyFlags, read and written only under the instance lock, is set to 1
 * by invalidateAll and cleared by executeBindings.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.live.R;

public class TeamListBinding extends BaseTeamListBinding  {
   /**
    * -1 sets all bits, so a pending state exists from the moment the object is created.
    */
   public long dirtyFlags = -1L;
   public final ConstraintLayout rootLayout;
   public static final IncludedLayouts includedLayouts = null;
   public static final SparseIntArray viewIdMap;

    public TeamListBinding(DataBindingComponent bindingComponent, View root) {
      // 4 is the slot count: the root layout at 0 and the three ids at 1 to 3.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
   }

   public TeamListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot order is reversed against argument order: R.id.rv_team at slot 3 becomes teamList,
      // slot 2 becomes refreshIcon (cast to ImageView), and slot 1 becomes titleText.
      super(bindingComponent, root, 0, (RecyclerView)bindings[3], (ImageView)bindings[2], (TextView)bindings[1]);
       // Stored after super, since a field of this class cannot be set before the superclass
       // constructor runs.
       rootLayout = (ConstraintLayout)bindings[0];
       // The root's tag is cleared after mapping.
       rootLayout.setTag((Object) null);
       this.setRootTag(root);
       // Schedules the first binding pass through requestRebind.
       this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // Only resets the flag; no view changes occur.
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
      // Each index is unique and below 4; slot 0 is reserved for the root layout.
      viewIdMap.put(R.id.rv_team, 3);
      viewIdMap.put(R.id.tv_refresh, 2);
      viewIdMap.put(R.id.tv_title, 1);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        variableSet = false;
        // Any variable id gets false, meaning not applied.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
