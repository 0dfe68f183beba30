/*
 * Abstract view binding for a layout with a topic text input, a recent-topics group with its own
 * list and delete button, three more topic lists, and nested status and reconnect bindings.
 * Callers reach each control through the public fields. The two nested bindings are registered as
 * contained, so their rebind requests go through this binding. Parameter names differ from field
 * names, and the constructor's assignments are the only link between them.
 */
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

public abstract class TopicSearchBinding extends ViewDataBinding {

    public final AppCompatEditText etTopic;
    public final Group gRecently;
    public final AppCompatImageView ivDeleteInput;
    public final AppCompatImageView ivRecentlyDelete;
    public final AppCompatImageView ivVerify;
    public final AbstractStatusBinding layoutLoading;
    public final AbstractReconnectBinding layoutReconnect;
    public final RecyclerView rvRecentlyTopic;
    public final RecyclerView rvSearchTopic;
    public final RecyclerView rvTopicContent;
    public final RecyclerView rvTopicType;

    /**
     * A subclass must pass, in order: the input, the group, two buttons, the verify icon, the two
     * nested bindings, then the four lists as recent, search, content and type. The toolbar, title
     * and recent-topic title are accepted but not stored.
     */
    public TopicSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              AppCompatEditText topicInput, Group recentGroup, AppCompatImageView deleteInputButton,
                              AppCompatImageView recentlyDeleteButton, AppCompatImageView verifyIcon, AbstractStatusBinding gloadingStatus,
                              AbstractReconnectBinding gloadingReconnect, RecyclerView recentlyTopicList, RecyclerView searchTopicList,
                              RecyclerView topicContentList, RecyclerView topicTypeList, Toolbar toolbar, TextView toolbarTitle,
                              AppCompatTextView recentlyTopicTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etTopic = topicInput;
        this.gRecently = recentGroup;
        this.ivDeleteInput = deleteInputButton;
        this.ivRecentlyDelete = recentlyDeleteButton;
        this.ivVerify = verifyIcon;
        this.layoutLoading = gloadingStatus;
        // Each nested binding is registered right after its field is set, which makes this binding
        // its container.
        setContainedBinding(this.layoutLoading);
        this.layoutReconnect = gloadingReconnect;
        setContainedBinding(this.layoutReconnect);
        this.rvRecentlyTopic = recentlyTopicList;
        this.rvSearchTopic = searchTopicList;
        this.rvTopicContent = topicContentList;
        this.rvTopicType = topicTypeList;
    }
}
