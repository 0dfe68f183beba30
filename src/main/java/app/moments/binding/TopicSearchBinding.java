package app.moments.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.binding.AbstractReconnectBinding;
import app.cache.binding.AbstractStatusBinding;

/**
 * Holds the topic search screen's views. The Impl subclass fills them from the mapped bindings
 * array.
 */
public abstract class TopicSearchBinding extends ViewDataBinding {

    public final AppCompatEditText topicInput;
    public final Group recentGroup;
    public final AppCompatImageView deleteInputButton;
    public final AppCompatImageView recentlyDeleteButton;
    public final AppCompatImageView verifyIcon;
    public final AbstractStatusBinding gloadingStatus;
    public final AbstractReconnectBinding gloadingReconnect;
    public final RecyclerView recentlyTopicList;
    public final RecyclerView searchTopicList;
    public final RecyclerView topicContentList;
    public final RecyclerView topicTypeList;

    /**
     * toolbar, toolbarTitle and recentlyTopicTitle are accepted but never stored, so this class
     * gives no access to them.
     */
    public TopicSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              AppCompatEditText topicInput, Group recentGroup, AppCompatImageView deleteInputButton,
                              AppCompatImageView recentlyDeleteButton, AppCompatImageView verifyIcon, AbstractStatusBinding gloadingStatus,
                              AbstractReconnectBinding gloadingReconnect, RecyclerView recentlyTopicList, RecyclerView searchTopicList,
                              RecyclerView topicContentList, RecyclerView topicTypeList, Toolbar toolbar, TextView toolbarTitle,
                              AppCompatTextView recentlyTopicTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topicInput = topicInput;
        this.recentGroup = recentGroup;
        this.deleteInputButton = deleteInputButton;
        this.recentlyDeleteButton = recentlyDeleteButton;
        this.verifyIcon = verifyIcon;
        this.gloadingStatus = gloadingStatus;
        // Registers the included status layout as a child binding, so its rebind requests go
        // through this binding.
        setContainedBinding(this.gloadingStatus);
        this.gloadingReconnect = gloadingReconnect;
        // The reconnect layout is registered the same way as the status layout.
        setContainedBinding(this.gloadingReconnect);
        this.recentlyTopicList = recentlyTopicList;
        this.searchTopicList = searchTopicList;
        this.topicContentList = topicContentList;
        this.topicTypeList = topicTypeList;
    }
}
