/*
 * Binds a room list dialog in which two counts, set through setDealNum and setLordanorNum, are
 * shown as text: each is a string resource followed by the number. A setter stores the value, sets
 * its dirty bit under a lock and asks for a rebind. executeBindings later takes and clears the
 * bits and rewrites only the text views whose bits were set. The constructor finds the views in
 * the layout and then calls invalidateAll, so the first pass writes both texts.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding.BR;
import me.zennerel.core.components.pagingrecyclerview.PagingRecyclerView;
import me.zennerel.lordanor.R;

public class LiveDialogRoomListBinding extends RoomListBindingBase {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the paging list's view id to slot 3 of the four-slot bindings array that the
     * constructor reads.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public final ConstraintLayout rootLayout;
    // Dirty bits: 0x1 lordanorNum, 0x2 dealNum, 0x4 full rebind
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.prv, 3);
    }


    public LiveDialogRoomListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }

    public LiveDialogRoomListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (PagingRecyclerView) bindings[3]
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags on the root and on the two text views once mapBindings has located them
        // and built the bindings array.
        this.rootLayout.setTag(null);
        this.dealNumView.setTag(null);
        this.lordanorNumView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setDealNum(Integer dealNum) {
        // The value is stored before the dirty bit is set, so an executeBindings that sees the bit
        // also sees this value; a null count is accepted and shows as the text null after the
        // label.
        this.dealNum = dealNum;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.dealNum);
        super.requestRebind();
    }

    @Override
    public void setLordanorNum(Integer lordanorNum) {
        this.lordanorNum = lordanorNum;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.lordanorNum);
        super.requestRebind();
    }

    /**
     * Executes the pending bindings of this {@link ViewDataBinding}.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes the dirty bits and resets them in one locked step, so a setter running at the same
        // time either lands in this pass or leaves its bit set for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer lordanorNum = this.lordanorNum;
        Integer dealNum = this.dealNum;
        String lordanorNumViewJavaLangStringLordanorNum0 = null;
        // Despite the name, this tests dirty bits only, not the value. Mask 0x5 covers lordanorNum
        // plus a full rebind; 0x6 covers dealNum plus a full rebind.
        boolean lordanorNumIsNotNull = (dirtyFlags & 0x5L) != 0;
        String dealNumViewJavaLangStringMakeOrderNumDealNum = null;
        boolean dealNumIsNotNull = (dirtyFlags & 0x6L) != 0;
        if (lordanorNumIsNotNull) {
            lordanorNumViewJavaLangStringLordanorNum0 = lordanorNumView.getResources().getString(R.string.lordanor_online_lordanor) + lordanorNum;
        }
        // Example: after setDealNum(3) alone the bits are 0x2, which misses mask 0x5 and hits 0x6,
        // so only dealNumView is rewritten, with the make-order string followed by 3.
        if ((dirtyFlags & 0x6L) != 0) {
            dealNumViewJavaLangStringMakeOrderNumDealNum = dealNumView.getResources().getString(R.string.lordanor_make_order_num) + dealNum;
        }
        if (dealNumIsNotNull) {
            TextViewBindingAdapter.setText(this.dealNumView, dealNumViewJavaLangStringMakeOrderNumDealNum);
        }
        if (lordanorNumIsNotNull) {
            TextViewBindingAdapter.setText(this.lordanorNumView, lordanorNumViewJavaLangStringLordanorNum0);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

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
