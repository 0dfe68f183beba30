/*
 * Abstract parent for a tip layout binding. It receives five views and keeps the AlmightyView, the
 * constraint Group and the two AppCompatTextViews as public final fields.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseTipBinding extends ViewDataBinding {
    public final me.zennerel.core.components.almightyview.AlmightyView almightyView;
    public final androidx.constraintlayout.widget.Group groupNew;
    public final androidx.appcompat.widget.AppCompatTextView tvCheck;
    public final androidx.appcompat.widget.AppCompatTextView tvNew;
    public BaseTipBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.zennerel.core.components.almightyview.AlmightyView almightyView
        , androidx.constraintlayout.widget.Group groupNew
        , androidx.appcompat.widget.AppCompatTextView tvCheck
        , androidx.appcompat.widget.AppCompatTextView tvNew
        , View viewTop
    ) {
        // tvCheck precedes tvNew and both share a type, so callers must pass them in exactly this
        // order or the fields swap.
        super(_bindingComponent, _root, _localFieldCount);
        this.almightyView = almightyView;
        this.groupNew = groupNew;
        this.tvCheck = tvCheck;
        this.tvNew = tvNew;
    }
}
