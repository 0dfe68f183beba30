/*
 * Binds a ConstraintLayout-rooted layout with a title text, a recycler view, a second text view, a
 * radio group and four radio buttons, all looked up by id. The constructor maps nine slots, passes
 * the children to the base class in its parameter order, stores and clears the tag of the root and
 * attaches itself. There are no variables or observed fields; the dirty flag is set on
 * invalidation and cleared by executeBindings.
 */
package app.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RadioTabsBinding extends RadioTabsBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(me.zennerel.core.R.id.tv_title, 1);
        viewIdMap.put(me.zennerel.core.R.id.rv_content, 2);
        viewIdMap.put(me.zennerel.core.R.id.tv_turn_off, 3);
        viewIdMap.put(me.zennerel.core.R.id.rg_content, 4);
        // Buttons take slots 5 to 8 in this order, which the constructor rearranges for the base
        // class.
        viewIdMap.put(me.zennerel.core.R.id.rb_dynamics, 5);
        viewIdMap.put(me.zennerel.core.R.id.rb_home, 6);
        viewIdMap.put(me.zennerel.core.R.id.rb_chat, 7);
        viewIdMap.put(me.zennerel.core.R.id.rb_mine, 8);
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RadioTabsBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }
    public RadioTabsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 (rb_chat) becomes radioButton1, 5 (rb_dynamics) radioButton2, 6 (rb_home)
        // radioButton3 and 8 (rb_mine) radioButton4; slot 1 (tv_title) is passed as headerView and
        // slot 3 (tv_turn_off) as titleView, so the titleView field holds tv_turn_off.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioGroup) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
