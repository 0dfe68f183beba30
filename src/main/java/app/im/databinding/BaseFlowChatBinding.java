/*
 * Abstract parent for a row showing two flow layouts with their labels, an avatar, the desc, hear
 * and time texts, plus background and divider views. The constructor takes eleven views in a fixed
 * order and stores every one in a public final field, so callers reach each view directly.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseFlowChatBinding extends ViewDataBinding {
    public final android.view.View bgView;
    public final android.view.View dividerView;
    public final me.zennerel.common.widget.FlowLayout flowOwn;
    public final me.zennerel.common.widget.FlowLayout flowSame;
    public final me.zennerel.core.weight.AvatarView avatarView;
    public final android.widget.TextView descText;
    public final android.widget.TextView hearContentText;
    public final android.widget.TextView hearText;
    public final android.widget.TextView ownText;
    public final android.widget.TextView sameText;
    public final android.widget.TextView timeText;
    public BaseFlowChatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.zennerel.common.widget.FlowLayout flowOwn
        , me.zennerel.common.widget.FlowLayout flowSame
        , me.zennerel.core.weight.AvatarView avatarView
        , android.widget.TextView descText
        , android.widget.TextView hearText
        , android.widget.TextView hearContentText
        , android.widget.TextView ownText
        , android.widget.TextView sameText
        , android.widget.TextView timeText
        , android.view.View bgView
        , android.view.View dividerView
    ) {
        // The parameter order differs from the field order: flowOwn comes first here.
        // FlowChatBinding therefore supplies slot 9 (flow_own) before slot 7 (flow_same). Both are
        // FlowLayout, so a swap would go unnoticed at compile time.
        super(_bindingComponent, _root, _localFieldCount);
        this.flowSame = flowSame;
        this.flowOwn = flowOwn;
        this.avatarView = avatarView;
        this.descText = descText;
        this.sameText = sameText;
        this.ownText = ownText;
        this.hearText = hearText;
        this.hearContentText = hearContentText;
        this.timeText = timeText;
        this.bgView = bgView;
        this.dividerView = dividerView;
    }
}
