/*
 * Binds a toolbar layout, an app bar holding a Toolbar, a title and a publish text, with no bound
 * variables. The constructor passes the Toolbar and the two texts to ToolbarBindingBase and keeps
 * the app bar from slot 0. mDirtyFlags follows the same set, clear and check cycle as the other
 * bindings in this package.
 */
package app.moments.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;

import me.zennerel.moments.R;

public class PublishToolbarBinding extends ToolbarBindingBase {
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public final AppBarLayout appBarLayout;
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 hold the toolbar, the title and the publish text. The app bar at slot 0 is
        // located by its tag.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.tv_publish, 3);
    }

    public PublishToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // The count 4 covers slots 0 through 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public PublishToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is cast to Toolbar and passed first. The base then stores the title and publish
        // text as fields.
        super(bindingComponent, root, 0, (Toolbar)bindings[1], (TextView)bindings[2], (TextView)bindings[3]);
        this.appBarLayout = (AppBarLayout)bindings[0];
        this.appBarLayout.setTag(null);
        this.setRootTag(root);
        // Comes after the app bar's tag is cleared and the root is registered, and requests the
        // first bind.
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variableId is rejected, because this layout declares none.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
