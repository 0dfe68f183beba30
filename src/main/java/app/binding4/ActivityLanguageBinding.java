/*
 * Binds the language screen layout by mapping its view tree into eight slots. The root
 * ConstraintLayout is slot 0, the included toolbar_layout binding is slot 1, and six views found
 * by id fill slots 2 to 7. Those six go to ImageTextBinding in a fixed positional order. Since
 * there are no variables or observed fields, a rebind only clears this binding's flag and runs the
 * toolbar binding. Invalidation, pending checks and the lifecycle owner are also forwarded to the
 * toolbar.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import me.zennerel.twoapp.R;

public class ActivityLanguageBinding extends ImageTextBinding  {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // The size of 8 covers the root, the one include and the six ids put below. It must match
        // the count given to mapBindings in the constructor.
        INCLUDES = new ViewDataBinding.IncludedLayouts(
                8);
        INCLUDES.setIncludes(
                0, new String[] {"toolbar_layout"}, new int[] {1}, new int[] {R.layout.toolbar_layout});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.tv_save, 2);
        VIEWS_WITH_IDS.put(R.id.tv_simplified_chinese, 3);
        VIEWS_WITH_IDS.put(R.id.v_divider1, 4);
        VIEWS_WITH_IDS.put(R.id.iv_simplified_chinese, 5);
        VIEWS_WITH_IDS.put(R.id.tv_english, 6);
        VIEWS_WITH_IDS.put(R.id.iv_english, 7);
    }
    // views
    public final app.binding4.AppBarBaseBinding toolbarLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityLanguageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }
    public ActivityLanguageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ImageTextBinding's parameter order, so each view's field is set by
        // position. iv_english (slot 7) becomes iconStart, iv_simplified_chinese (5) becomes
        // iconEnd and tv_english (6) becomes titleText. tv_save (2) becomes subtitleText,
        // tv_simplified_chinese (3) becomes valueText, and v_divider1 (4) is the divider argument.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            );
        this.toolbarLayout = (app.binding4.AppBarBaseBinding) bindings[1];
        setContainedBinding( this.toolbarLayout);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 1 is the only bit this binding uses. executeBindings resets it to 0, and
        // hasPendingBindings treats any nonzero value as pending.
        synchronized(this) {
                mDirtyFlags = 1;
        }
        toolbarLayout.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
            ViewDataBinding.executeBindingsOn(toolbarLayout);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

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
