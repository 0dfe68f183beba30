/*
 * Abstract base that keeps a LoopRecyclerViewPager as a public final field for subclasses, after
 * forwarding component, root and field count to ViewDataBinding.
 */
package live.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import me.zennerel.live.widget.LoopRecyclerViewPager;

public abstract class PagerBaseBinding extends ViewDataBinding
{

    // fields

    public final LoopRecyclerViewPager pager;

    // constructor

    public PagerBaseBinding(Object bindingComponent
            , View root, int localFieldCount
            , LoopRecyclerViewPager pager)
    {
        super(bindingComponent, root, localFieldCount);

        this.pager = pager;
    }
}
