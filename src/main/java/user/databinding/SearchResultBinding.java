package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.user.R;

/**
 * Search result screen with the included toolbar in slot 1, the list in slot 2 and a TextView in
 * slot 3.
 */
public class SearchResultBinding extends ToolbarRecyclerBinding
{

    public static final androidx.databinding.ViewDataBinding.j_2 sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;
    public long mDirtyFlags;

    public SearchResultBinding(e.k.f_2 bindingComponent, View root)
    {
        // The 4 is the length of views. Slot 3 is the highest index cast in the constructor.
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void b()
    {
        // The flags are cleared under the lock. d(toolbar) then runs outside it, so this monitor
        // is not held while the toolbar binding is entered.
        synchronized (this)
        {
            mDirtyFlags = 0L;
        }
        d(toolbar);
    }

    @Override
    public boolean g()
    {
        // Work is pending if this binding's own flags are nonzero or the toolbar binding reports
        // pending work.
        synchronized (this)
        {
            if (mDirtyFlags != 0L)
            {
                return true;
            }
        }
        if (toolbar.g())
        {
            return true;
        }
        return false;
    }

    @Override
    public void h()
    {
        // Bit 2 is the only flag set here. Any nonzero value makes g() return true.
        synchronized (this)
        {
            mDirtyFlags = 2L;
        }
        toolbar.h();
        i();
    }

    @Override
    public void setLifecycleOwner(e.o.n_2 lifecycleOwner)
    {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar binding gets the same owner as this one.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    static
    {
        sIncludes = new ViewDataBinding.j_2(4);
        // Slot 1 here must match the ToolbarTitleBaseBinding cast of views[1] in the constructor.
        sIncludes.a(0, new String[] {
            "user_toolbar_layout"
        }, new int[] {
            1
        }, new int[] {
            R.layout.user_toolbar_layout
        });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_search_result, 2);
        sViewsWithIds.put(R.id.tv_empty, 3);
    }

    public SearchResultBinding(e.k.f_2 bindingComponent, View root, Object views[])
    {
        super(bindingComponent, root, 1, (ToolbarTitleBaseBinding) views[1], (RecyclerView) views[2], (TextView) views[3]);
        // h() below replaces this -1 with 2.
        mDirtyFlags = -1L;
        rootLayout = (ConstraintLayout)views[0];
        rootLayout.setTag(null);
        a(root);
        h();
    }
}
