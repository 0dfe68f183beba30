/*
 * Tells Android data binding which generated binding class to create for each layout of this
 * module. getLayoutId turns a view's tag string into a layout resource id through LayoutTags.
 * getDataBinder turns that resource id into a local index from 1 to 23 through layoutIds, then
 * checks the root view's tag again before building the binding. Layouts this class does not know
 * yield null, and collectDependencies supplies the other mappers. A new layout needs an entry in
 * both maps and a switch case, all with the same tag string; otherwise its lookups return null or
 * throw.
 */
package app.moments;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.BaseDataBinderMapper;
import app.callstate.LayoutDataBinderMapper;

import app.moments.binding.ActivitySelectGroupBinding;
import app.moments.binding.AnonymousIdentityBindingImpl;
import app.moments.binding.CommentItemBinding;
import app.moments.binding.EmptyStateBinding;
import app.moments.binding.IntegrityTipBinding;
import app.moments.binding.LabelsListBinding;
import app.moments.binding.MomentItemBinding2;
import app.moments.binding.MomentUserItemBinding;
import app.moments.binding.MomentsLikeBindingImpl;
import app.moments.binding.MomentsListBindingImpl;
import app.moments.binding.MomentsListBinding2;
import app.moments.binding.MomentsListFilterBindingImpl;
import app.moments.binding.NetworkStateBinding;
import app.moments.binding.PermissionDialogBindingImpl;
import app.moments.binding.PublishToolbarBinding;
import app.moments.binding.SelectableUserItemBinding;
import app.moments.binding.SingleTextViewBinding;
import app.moments.binding.TextViewBinding;
import app.moments.binding.TopicBinding;
import app.moments.binding.TopicContentBinding;
import app.moments.binding.TopicDeleteDialogBinding;
import app.moments.binding.TopicSearchBindingImpl;
import app.moments.binding.TypeContentBinding;

import me.zennerel.moments.R;

public class MomentsDataBinderMapper extends DataBinderMapper {

    /**
     * Keys are the tag strings checked on a layout's root view, written as "layout/" plus the
     * layout name plus "_0"; values are the matching R.layout ids.
     */
    public static class LayoutTags {
        /**
         * Initial capacity 23 matches the number of entries below; getLayoutId finds nothing for
         * any other tag.
         */
        public static final HashMap<String, Integer> layoutTags = new HashMap<>(23);

        static {
            // Each tag here must be exactly the string tested in the matching getDataBinder case;
            // otherwise a view inflated from that layout fails the tag check.
            layoutTags.put("layout/activity_edit_moment_topic_0", R.layout.activity_edit_moment_topic);
            layoutTags.put("layout/dialog_moment_delete_verify_0", R.layout.dialog_moment_delete_verify);
            layoutTags.put("layout/dialog_moment_post_anonymous_0", R.layout.dialog_moment_post_anonymous);
            layoutTags.put("layout/dialog_topic_delete_0", R.layout.dialog_topic_delete);
            layoutTags.put("layout/item_edit_moment_search_topic_0", R.layout.item_edit_moment_search_topic);
            layoutTags.put("layout/item_edit_moment_topic_0", R.layout.item_edit_moment_topic);
            layoutTags.put("layout/item_edit_moment_topic_online_content_0", R.layout.item_edit_moment_topic_online_content);
            layoutTags.put("layout/item_edit_moment_topic_online_type_0", R.layout.item_edit_moment_topic_online_type);
            layoutTags.put("layout/moment_activity_choose_friend_0", R.layout.moment_activity_choose_friend);
            layoutTags.put("layout/moment_fragment_moment_friend_0", R.layout.moment_fragment_moment_friend);
            layoutTags.put("layout/moment_fragment_recommend_0", R.layout.moment_fragment_recommend);
            layoutTags.put("layout/moment_item_invite_member_0", R.layout.moment_item_invite_member);
            layoutTags.put("layout/moment_recommend_labels_0", R.layout.moment_recommend_labels);
            layoutTags.put("layout/moments_activity_filter_0", R.layout.moments_activity_filter);
            layoutTags.put("layout/moments_activity_like_list_0", R.layout.moments_activity_like_list);
            layoutTags.put("layout/moments_activity_topic_filter_0", R.layout.moments_activity_topic_filter);
            layoutTags.put("layout/moments_delegate_friend_0", R.layout.moments_delegate_friend);
            layoutTags.put("layout/moments_delivery_list_item_0", R.layout.moments_delivery_list_item);
            layoutTags.put("layout/moments_delivery_list_load_more_0", R.layout.moments_delivery_list_load_more);
            layoutTags.put("layout/moments_layout_empty_0", R.layout.moments_layout_empty);
            layoutTags.put("layout/moments_layout_network_error_0", R.layout.moments_layout_network_error);
            layoutTags.put("layout/moments_like_list_item_0", R.layout.moments_like_list_item);
            layoutTags.put("layout/moments_toolbar_topic_filter_0", R.layout.moments_toolbar_topic_filter);
        }
    }


    // Maps each layout resource to its local index used in getDataBinder
    public static final SparseIntArray layoutIds = new SparseIntArray(23);

    static {
        // Indexes run from 1 to 23 with no gaps. 0 is left unused because SparseIntArray.get
        // returns 0 for a missing key, and getDataBinder reads 0 as an unknown layout.
        layoutIds.put(R.layout.activity_edit_moment_topic, 1);
        layoutIds.put(R.layout.dialog_moment_delete_verify, 2);
        layoutIds.put(R.layout.dialog_moment_post_anonymous, 3);
        layoutIds.put(R.layout.dialog_topic_delete, 4);
        layoutIds.put(R.layout.item_edit_moment_search_topic, 5);
        layoutIds.put(R.layout.item_edit_moment_topic, 6);
        layoutIds.put(R.layout.item_edit_moment_topic_online_content, 7);
        layoutIds.put(R.layout.item_edit_moment_topic_online_type, 8);
        layoutIds.put(R.layout.moment_activity_choose_friend, 9);
        layoutIds.put(R.layout.moment_fragment_moment_friend, 10);
        layoutIds.put(R.layout.moment_fragment_recommend, 11);
        layoutIds.put(R.layout.moment_item_invite_member, 12);
        layoutIds.put(R.layout.moment_recommend_labels, 13);
        layoutIds.put(R.layout.moments_activity_filter, 14);
        layoutIds.put(R.layout.moments_activity_like_list, 15);
        layoutIds.put(R.layout.moments_activity_topic_filter, 16);
        layoutIds.put(R.layout.moments_delegate_friend, 17);
        layoutIds.put(R.layout.moments_delivery_list_item, 18);
        layoutIds.put(R.layout.moments_delivery_list_load_more, 19);
        layoutIds.put(R.layout.moments_layout_empty, 20);
        layoutIds.put(R.layout.moments_layout_network_error, 21);
        layoutIds.put(R.layout.moments_like_list_item, 22);
        layoutIds.put(R.layout.moments_toolbar_topic_filter, 23);
    }


    /**
     * Builds the binding for a single root view. For example, moments_like_list_item maps to index
     * 22; if the view's tag is exactly "layout/moments_like_list_item_0", a MomentUserItemBinding
     * is built on it, and any other tag throws IllegalArgumentException quoting the tag received.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id from another module gives 0, which skips every check and returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only known layouts need a tag; a null tag throws RuntimeException before any binding
            // class is built.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Case numbers must match the values put into layoutIds; an index with no case here
            // falls out of the switch and returns null.
            switch (localizedLayoutId) {
                case 1: {
                    // equals is called on the constant, so a tag that is not a String fails the
                    // test and reaches the IllegalArgumentException instead of causing a
                    // ClassCastException.
                    if ("layout/activity_edit_moment_topic_0".equals(tag)) {
                        return new TopicSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_moment_topic is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/dialog_moment_delete_verify_0".equals(tag)) {
                        return new PermissionDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_moment_delete_verify is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/dialog_moment_post_anonymous_0".equals(tag)) {
                        return new AnonymousIdentityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_moment_post_anonymous is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/dialog_topic_delete_0".equals(tag)) {
                        return new TopicDeleteDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_topic_delete is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/item_edit_moment_search_topic_0".equals(tag)) {
                        return new TopicBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_edit_moment_search_topic is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/item_edit_moment_topic_0".equals(tag)) {
                        return new TextViewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_edit_moment_topic is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/item_edit_moment_topic_online_content_0".equals(tag)) {
                        return new TopicContentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_edit_moment_topic_online_content is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/item_edit_moment_topic_online_type_0".equals(tag)) {
                        return new TypeContentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_edit_moment_topic_online_type is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/moment_activity_choose_friend_0".equals(tag)) {
                        return new ActivitySelectGroupBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moment_activity_choose_friend is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/moment_fragment_moment_friend_0".equals(tag)) {
                        return new IntegrityTipBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moment_fragment_moment_friend is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/moment_fragment_recommend_0".equals(tag)) {
                        return new MomentsListBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moment_fragment_recommend is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/moment_item_invite_member_0".equals(tag)) {
                        return new SelectableUserItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moment_item_invite_member is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/moment_recommend_labels_0".equals(tag)) {
                        return new LabelsListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moment_recommend_labels is invalid. Received: " + tag);
                }
                // Binding class names do not follow the layout names, so each case, such as
                // moments_activity_filter to MomentsListBindingImpl here, is the only place that
                // fixes which class a layout gets.
                case 14: {
                    if ("layout/moments_activity_filter_0".equals(tag)) {
                        return new MomentsListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moments_activity_filter is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/moments_activity_like_list_0".equals(tag)) {
                        return new MomentsLikeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moments_activity_like_list is invalid. Received: " + tag);
                }
                case 16: {
                    if ("layout/moments_activity_topic_filter_0".equals(tag)) {
                        return new MomentsListFilterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moments_activity_topic_filter is invalid. Received: " + tag);
                }
                case 17: {
                    if ("layout/moments_delegate_friend_0".equals(tag)) {
                        return new MomentItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moments_delegate_friend is invalid. Received: " + tag);
                }
                case 18: {
                    if ("layout/moments_delivery_list_item_0".equals(tag)) {
                        return new CommentItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moments_delivery_list_item is invalid. Received: " + tag);
                }
                case 19: {
                    if ("layout/moments_delivery_list_load_more_0".equals(tag)) {
                        return new SingleTextViewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moments_delivery_list_load_more is invalid. Received: " + tag);
                }
                case 20: {
                    if ("layout/moments_layout_empty_0".equals(tag)) {
                        return new EmptyStateBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moments_layout_empty is invalid. Received: " + tag);
                }
                case 21: {
                    if ("layout/moments_layout_network_error_0".equals(tag)) {
                        return new NetworkStateBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moments_layout_network_error is invalid. Received: " + tag);
                }
                case 22: {
                    if ("layout/moments_like_list_item_0".equals(tag)) {
                        return new MomentUserItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moments_like_list_item is invalid. Received: " + tag);
                }
                // Highest index in use; a new layout would need 24 in layoutIds and a case of its
                // own.
                case 23: {
                    if ("layout/moments_toolbar_topic_filter_0".equals(tag)) {
                        return new PublishToolbarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moments_toolbar_topic_filter is invalid. Received: " + tag);
                }
            }
        }
        // Reached for layout ids this mapper does not know; a null result tells the data binding
        // runtime that this mapper has no binding for the layout.
        return null;
    }

    /**
     * Variant for a layout inflated into several root views. It returns null in every case: a null
     * or empty array returns at once, and for a known layout it only demands a tag on the first
     * view, throwing RuntimeException if that tag is missing.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        //Check for a tag on the first View in the array
        if (layoutIds.get(layoutId) > 0) {
            // Only views[0] is checked; the other views in the array are not examined.
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 before the map lookup; 0 is also the result for any unknown tag.
        if (tag == null) {
            return 0;
        }
        // For "layout/moments_layout_empty_0" this yields R.layout.moments_layout_empty, while
        // "layout/moments_layout_empty_1" is not a key and gives 0.
        Integer tmpVal = LayoutTags.layoutTags.get(tag);
        // HashMap.get returns null for a missing key, so the value is checked before it is
        // unboxed.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A new list of three mappers is built on every call and handed to the runtime together
        // with this one.
        ArrayList<DataBinderMapper> binderMappers = new ArrayList<>(3);
        // The list keeps the order added: the base adapters mapper first, then the two app
        // mappers.
        binderMappers.add(new DataBinderMapperImpl());
        binderMappers.add(new BaseDataBinderMapper());
        binderMappers.add(new LayoutDataBinderMapper());
        return binderMappers;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids are resolved through the shared app.databinding.BR class, not a BR class in this
        // package.
        return app.databinding.BR.nameOf(localId);
    }
}
