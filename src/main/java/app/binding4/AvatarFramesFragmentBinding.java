/*
 * Binds the avatar-frame fragment layout, which has no includes. mapBindings fills six slots: the
 * root ConstraintLayout at 0 and five views found by id at 1 to 5. The constructor passes slots 1
 * to 5 on to RecyclerTextBinding. With no child binding, variables or observed fields, the rebind
 * cycle only sets and clears a dirty flag.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.twoapp.R;

public class AvatarFramesFragmentBinding extends RecyclerTextBinding  {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // A null include table tells mapBindings there is no included layout. As a result, slot 1
        // goes to tv_title rather than to a child binding.
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.tv_title, 1);
        VIEWS_WITH_IDS.put(R.id.tv_value, 2);
        VIEWS_WITH_IDS.put(R.id.tv_frames, 3);
        VIEWS_WITH_IDS.put(R.id.rv_content, 4);
        VIEWS_WITH_IDS.put(R.id.tv_empty, 5);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public AvatarFramesFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }
    public AvatarFramesFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows RecyclerTextBinding's parameters. rv_content becomes recyclerView,
        // tv_empty becomes titleText and tv_frames becomes valueText. tv_title becomes countText
        // and tv_value becomes emptyText.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is written into views here. Clearing the flag makes hasPendingBindings return false
     * until the next invalidateAll.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
