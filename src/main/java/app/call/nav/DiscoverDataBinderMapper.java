/*
 * Picks and builds the view-binding class for a layout in this module, using two lookup tables
 * filled once in static initializers. layoutIds turns an Android layout resource ID into a local
 * case number from 1 to 20. getDataBinder uses that number, plus the root view's tag string, to
 * choose and construct one BindingImpl. LayoutIdLookup maps the other way, from that tag string
 * back to the resource ID, for getLayoutId. collectDependencies names three further mappers, and
 * convertBrIdToString hands ID-to-name requests to another class.
 */
package app.call.nav;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.BaseDataBinderMapper;
import app.callstate.LayoutDataBinderMapper;
import app.binding.AvatarItemBindingImpl;
import app.binding.CallRecordBindingImpl;
import app.binding.CommentDialogBindingImpl;
import app.binding.CommentDialogBindingImpl2;
import app.binding.CommentInputBindingImpl;
import app.call.nav.binding.DiscoveryDialogGuideMomentsBindingImpl;
import app.call.nav.binding.FragmentDiscoverBindingImpl;
import app.binding.HintClickBindingImpl;
import app.binding.HintTextBindingImpl;
import app.call.nav.binding.ItemDiscoverBottomBindingImpl;
import app.binding.LoadingAvatarBindingImpl;
import app.binding.MateHeartBindingImpl;
import app.binding.MatePersonItemBindingImpl;
import app.binding.MateSelectBindingImpl;
import app.binding.MomentItemBindingImpl;
import app.binding.NetworkStatusBindingImpl;
import app.binding.ProfileCardBindingImpl;
import app.binding.SignalInputBindingImpl;
import app.binding.SingleTextBindingImpl;
import app.binding.TextItemBindingImpl;

import me.zennerel.call.R;

public class DiscoverDataBinderMapper extends androidx.databinding.DataBinderMapper {
    /**
     * Keyed by R.layout resource ID, valued by the case number that getDataBinder's switch
     * expects. Each number from 1 to 20 appears exactly once, so this table and the switch must be
     * edited together. SparseIntArray.get returns 0 for a missing key, so 0 means "not handled
     * here", which is why the numbering starts at 1.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(20);

    static {
        layoutIds.put(R.layout.call_activity_call_history, 1);
        layoutIds.put(R.layout.call_activity_mind, 2);
        layoutIds.put(R.layout.call_dialog_garrotor_comment, 3);
        layoutIds.put(R.layout.call_dialog_garrotor_signal, 4);
        layoutIds.put(R.layout.call_dialog_garrotor_signal_comment, 5);
        layoutIds.put(R.layout.call_item_call_history, 6);
        layoutIds.put(R.layout.call_layout_signal_item, 7);
        layoutIds.put(R.layout.dialog_discover_match_success, 8);
        layoutIds.put(R.layout.dialog_discover_set_tags, 9);
        layoutIds.put(R.layout.dialog_discover_upper_limit, 10);
        layoutIds.put(R.layout.discovery_dialog_guide_moments, 11);
        layoutIds.put(R.layout.fragment_discover, 12);
        layoutIds.put(R.layout.item_discover_bottom, 13);
        layoutIds.put(R.layout.item_discover_moment, 14);
        layoutIds.put(R.layout.item_discover_rv, 15);
        layoutIds.put(R.layout.item_discover_tag_text, 16);
        layoutIds.put(R.layout.item_discover_user_avatar, 17);
        layoutIds.put(R.layout.item_discover_user_info, 18);
        layoutIds.put(R.layout.layout_network_error_discover, 19);
        // Adding a layout needs an entry here, a matching case in getDataBinder and its tag in
        // LayoutIdLookup.
        layoutIds.put(R.layout.loading_discover_avatar, 20);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Gives 0 for any layoutId this class does not list, for example a layout from another
        // module. That case skips the switch and reaches the null return at the end.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only for listed layouts. An untagged root view is treated as an
            // error, not as a null result.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag, the layout's name written as "layout/<name>_0".
            // The check uses equals on that literal, so a non-String tag, or any other string,
            // throws an IllegalArgumentException that names the layout and shows the tag received.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/call_activity_call_history_0".equals(tag)) {
                        return new CallRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for call_activity_call_history is invalid. Received: " + tag);
                case 2:
                    if ("layout/call_activity_mind_0".equals(tag)) {
                        return new CommentInputBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for call_activity_mind is invalid. Received: " + tag);
                case 3:
                    if ("layout/call_dialog_garrotor_comment_0".equals(tag)) {
                        return new CommentDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for call_dialog_garrotor_comment is invalid. Received: " + tag);
                case 4:
                    if ("layout/call_dialog_garrotor_signal_0".equals(tag)) {
                        return new SignalInputBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for call_dialog_garrotor_signal is invalid. Received: " + tag);
                case 5:
                    if ("layout/call_dialog_garrotor_signal_comment_0".equals(tag)) {
                        return new CommentDialogBindingImpl2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for call_dialog_garrotor_signal_comment is invalid. Received: " + tag);
                // The switch alone fixes which binding class each layout gets, and the names need
                // not match: call_item_call_history builds ProfileCardBindingImpl, so searching by
                // layout name will not find its binding class.
                case 6:
                    if ("layout/call_item_call_history_0".equals(tag)) {
                        return new ProfileCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for call_item_call_history is invalid. Received: " + tag);
                case 7:
                    if ("layout/call_layout_signal_item_0".equals(tag)) {
                        return new SingleTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for call_layout_signal_item is invalid. Received: " + tag);
                case 8:
                    if ("layout/dialog_discover_match_success_0".equals(tag)) {
                        return new MateHeartBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_discover_match_success is invalid. Received: " + tag);
                case 9:
                    if ("layout/dialog_discover_set_tags_0".equals(tag)) {
                        return new HintTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_discover_set_tags is invalid. Received: " + tag);
                case 10:
                    if ("layout/dialog_discover_upper_limit_0".equals(tag)) {
                        return new HintClickBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_discover_upper_limit is invalid. Received: " + tag);
                case 11:
                    if ("layout/discovery_dialog_guide_moments_0".equals(tag)) {
                        return new DiscoveryDialogGuideMomentsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for discovery_dialog_guide_moments is invalid. Received: " + tag);
                // Example: R.layout.fragment_discover maps to 12 in layoutIds, so this case runs.
                // A root tag of "layout/fragment_discover_0" yields a new
                // FragmentDiscoverBindingImpl, while "layout/fragment_discover_1" throws.
                case 12:
                    if ("layout/fragment_discover_0".equals(tag)) {
                        return new FragmentDiscoverBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_discover is invalid. Received: " + tag);
                case 13:
                    if ("layout/item_discover_bottom_0".equals(tag)) {
                        return new ItemDiscoverBottomBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_discover_bottom is invalid. Received: " + tag);
                case 14:
                    if ("layout/item_discover_moment_0".equals(tag)) {
                        return new MomentItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_discover_moment is invalid. Received: " + tag);
                case 15:
                    if ("layout/item_discover_rv_0".equals(tag)) {
                        return new MateSelectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_discover_rv is invalid. Received: " + tag);
                case 16:
                    if ("layout/item_discover_tag_text_0".equals(tag)) {
                        return new TextItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_discover_tag_text is invalid. Received: " + tag);
                case 17:
                    if ("layout/item_discover_user_avatar_0".equals(tag)) {
                        return new AvatarItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_discover_user_avatar is invalid. Received: " + tag);
                case 18:
                    if ("layout/item_discover_user_info_0".equals(tag)) {
                        return new MatePersonItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_discover_user_info is invalid. Received: " + tag);
                case 19:
                    if ("layout/layout_network_error_discover_0".equals(tag)) {
                        return new NetworkStatusBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_network_error_discover is invalid. Received: " + tag);
                case 20:
                    if ("layout/loading_discover_avatar_0".equals(tag)) {
                        return new LoadingAvatarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for loading_discover_avatar is invalid. Received: " + tag);
                // Reached only if layoutIds held a number outside 1 to 20. The current table holds
                // none, and this path also ends in the null return below.
                default:
                    break;
            }
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The order of the checks matters: views[0] is read only after the null and empty checks
        // pass. Every outcome here is either null or the exception below, so no binding is ever
        // built from a view array, even for a listed layout whose first view is tagged.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        // Reached only when layoutId is listed and views[0] has no tag, the same rule the
        // single-view overload enforces.
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag and a tag missing from the lookup both give 0, the same "absent" value that
        // layoutIds uses. For example, "layout/item_discover_rv_0" gives
        // R.layout.item_discover_rv.
        if (tag == null || (tmpVal = LayoutIdLookup.tagToLayoutId.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        // Each call builds a new list holding three new mapper instances in this fixed order; the
        // initial capacity of 3 matches the entries added.
        ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new BaseDataBinderMapper());
        result.add(new LayoutDataBinderMapper());
        return result;
    }

    /**
     * Holds the reverse of getDataBinder's tag checks: every tag accepted there is a key here,
     * mapped to its R.layout ID. Layout names, tags and IDs must therefore stay consistent across
     * both tables.
     */
    public static class LayoutIdLookup {
        public static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(20);

        static {
            tagToLayoutId.put("layout/call_activity_call_history_0", R.layout.call_activity_call_history);
            tagToLayoutId.put("layout/call_activity_mind_0", R.layout.call_activity_mind);
            tagToLayoutId.put("layout/call_dialog_garrotor_comment_0", R.layout.call_dialog_garrotor_comment);
            tagToLayoutId.put("layout/call_dialog_garrotor_signal_0", R.layout.call_dialog_garrotor_signal);
            tagToLayoutId.put("layout/call_dialog_garrotor_signal_comment_0", R.layout.call_dialog_garrotor_signal_comment);
            tagToLayoutId.put("layout/call_item_call_history_0", R.layout.call_item_call_history);
            tagToLayoutId.put("layout/call_layout_signal_item_0", R.layout.call_layout_signal_item);
            tagToLayoutId.put("layout/dialog_discover_match_success_0", R.layout.dialog_discover_match_success);
            tagToLayoutId.put("layout/dialog_discover_set_tags_0", R.layout.dialog_discover_set_tags);
            tagToLayoutId.put("layout/dialog_discover_upper_limit_0", R.layout.dialog_discover_upper_limit);
            tagToLayoutId.put("layout/discovery_dialog_guide_moments_0", R.layout.discovery_dialog_guide_moments);
            tagToLayoutId.put("layout/fragment_discover_0", R.layout.fragment_discover);
            tagToLayoutId.put("layout/item_discover_bottom_0", R.layout.item_discover_bottom);
            tagToLayoutId.put("layout/item_discover_moment_0", R.layout.item_discover_moment);
            tagToLayoutId.put("layout/item_discover_rv_0", R.layout.item_discover_rv);
            tagToLayoutId.put("layout/item_discover_tag_text_0", R.layout.item_discover_tag_text);
            tagToLayoutId.put("layout/item_discover_user_avatar_0", R.layout.item_discover_user_avatar);
            tagToLayoutId.put("layout/item_discover_user_info_0", R.layout.item_discover_user_info);
            tagToLayoutId.put("layout/layout_network_error_discover_0", R.layout.layout_network_error_discover);
            tagToLayoutId.put("layout/loading_discover_avatar_0", R.layout.loading_discover_avatar);
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns whatever nameOf gives for localId, unchanged.
        return app.databinding.BR.nameOf(localId);
    }
}
