/*
 * Resolves data-binding objects for this module's layouts by turning a layout resource id, or a
 * root-view tag, into a specific generated binding class. LAYOUT_IDS converts a resource id into a
 * small index from 1 to 52, and getDataBinder switches on that index. Each case compares the root
 * view's tag with the one expected "layout/<name>_0" string, then either builds the binding or
 * throws. LayoutTagLookup.TAG_TO_ID runs the other way, from those same tag strings back to
 * resource ids, and getLayoutId uses it. Both tables are filled once in static initializers, the
 * shown methods only read them, and they must list the same layouts with tags that agree with the
 * switch.
 */
package app.live.util;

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
import app.live.util.databinding.ActivityLiveIndexAllBinding;
import live.databinding.AirboardTipsBinding;
import live.databinding.AirboardTipsBinding2;
import live.databinding.BannerPagerBinding;
import live.databinding.BottomGridDialogBinding;
import live.databinding.EmptyCommonBinding;
import live.databinding.EmptyTipsBinding;
import live.databinding.EntranceBindingImpl;
import live.databinding.FreshLayoutBinding;
import live.databinding.FriendsListBinding;
import live.databinding.IndicatorBinding;
import live.databinding.LiveAllBinding;
import live.databinding.LiveCardBinding;
import app.live.util.databinding.LiveDialogRequestLinkListBinding;
import app.live.util.databinding.LiveDialogShareSearchBinding;
import app.live.util.databinding.LiveItemAdsBinding;
import app.live.util.databinding.LiveItemAllLabelBinding;
import app.live.util.databinding.LiveItemTeamManagerLinkerBinding;
import live.databinding.LiveMicSeatBinding;
import live.databinding.LivePluginBinding;
import live.databinding.LiveRankItemBinding;
import live.databinding.LiveRoomCardBinding;
import live.databinding.LiveRoomItemBinding;
import live.databinding.LiveRoomItemBinding2;
import live.databinding.LiveStatusBinding;
import live.databinding.LiveUserInfoItemBinding;
import live.databinding.LiveVoteBinding;
import live.databinding.LoadingBinding;
import live.databinding.MainBindingImpl;
import live.databinding.NearbyBindingImpl;
import live.databinding.NetworkErrorBindingImpl;
import live.databinding.NetworkStateBinding;
import live.databinding.NoticeEditBinding;
import live.databinding.OnlineLinkBinding;
import live.databinding.PkBindingImpl;
import live.databinding.LordanorGamesBinding;
import live.databinding.PollCreateBinding;
import live.databinding.PopupNoticeBinding;
import live.databinding.RanksPagerBinding;
import live.databinding.RecommendBindingImpl;
import live.databinding.RoomListBinding;
import live.databinding.SelectableAvatarItemBinding;
import live.databinding.SingleTextBinding;
import live.databinding.SingleTextBinding2;
import live.databinding.SingleTitleTextBinding;
import live.databinding.TeamLinkerBinding;
import live.databinding.TeamListBinding;
import live.databinding.TimeRedEnvelopeBinding;
import live.databinding.TypeCardBinding;
import live.databinding.UserShareBinding;

import me.zennerel.live.R;
import me.zennerel.live.databinding.LiveLayoutPkLevelEnterBinding;
import me.zennerel.live.databinding.LiveLayoutPkWinningStreakrBinding;

/**
 * The class has no instance fields, so its behaviour depends only on the two static tables and the
 * arguments passed in. Index values in LAYOUT_IDS, case labels in getDataBinder and keys in
 * TAG_TO_ID form three parallel lists that must be edited together.
 */
public class LiveDataBinderMapper extends DataBinderMapper {

    // Maps layout resource ids to the indices used by getDataBinder.
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(50);

    static {
        // Indices start at 1 because SparseIntArray.get returns 0 for a key that was never put,
        // and getDataBinder reads 0 as "not one of this module's layouts". A layout given index 0
        // could never be reached.
        LAYOUT_IDS.put(R.layout.activity_live_index_all, 1);
        // Keys are generated R.layout integer constants, so lookups are by resource id and never
        // by layout name.
        LAYOUT_IDS.put(R.layout.dialog_live_plugin_bgm, 2);
        LAYOUT_IDS.put(R.layout.fragment_live_index_all, 3);
        LAYOUT_IDS.put(R.layout.item_live_label_title, 4);
        LAYOUT_IDS.put(R.layout.item_live_plugin_bgm, 5);
        LAYOUT_IDS.put(R.layout.layout_load_more, 6);
        LAYOUT_IDS.put(R.layout.live_activity_alllabel_list, 7);
        LAYOUT_IDS.put(R.layout.live_activity_ended, 8);
        LAYOUT_IDS.put(R.layout.live_activity_label_list, 9);
        LAYOUT_IDS.put(R.layout.live_dialog_edit_notice, 10);
        LAYOUT_IDS.put(R.layout.live_dialog_on_line_list, 11);
        LAYOUT_IDS.put(R.layout.live_dialog_plugin, 12);
        LAYOUT_IDS.put(R.layout.live_dialog_popup_notice, 13);
        LAYOUT_IDS.put(R.layout.live_dialog_request_link_list, 14);
        LAYOUT_IDS.put(R.layout.live_dialog_share_search, 15);
        LAYOUT_IDS.put(R.layout.live_dialog_vote, 16);
        LAYOUT_IDS.put(R.layout.live_fragment_air_borne, 17);
        LAYOUT_IDS.put(R.layout.live_fragment_air_borne_vip, 18);
        LAYOUT_IDS.put(R.layout.live_fragment_fresh, 19);
        LAYOUT_IDS.put(R.layout.live_fragment_friends, 20);
        LAYOUT_IDS.put(R.layout.live_fragment_nearby, 21);
        // The order of these put calls does not affect lookup; only the key-to-index pairs do. If
        // two layouts shared index 22, a view from the second would reach case 22, fail its tag
        // test and throw.
        LAYOUT_IDS.put(R.layout.live_fragment_pk, 22);
        LAYOUT_IDS.put(R.layout.live_fragment_team_manager, 23);
        LAYOUT_IDS.put(R.layout.live_fragment_vote_detail, 24);
        LAYOUT_IDS.put(R.layout.live_index_all_item, 25);
        LAYOUT_IDS.put(R.layout.live_index_recycler_item_all, 26);
        LAYOUT_IDS.put(R.layout.live_item_ads, 27);
        LAYOUT_IDS.put(R.layout.live_item_all_label, 28);
        LAYOUT_IDS.put(R.layout.live_item_all_label_child, 29);
        LAYOUT_IDS.put(R.layout.live_item_end_recommened, 30);
        LAYOUT_IDS.put(R.layout.live_item_index_lordanor_games, 31);
        LAYOUT_IDS.put(R.layout.live_item_indicator_ads, 32);
        LAYOUT_IDS.put(R.layout.live_item_live_brief, 33);
        LAYOUT_IDS.put(R.layout.live_item_live_entrance, 34);
        LAYOUT_IDS.put(R.layout.live_item_on_line, 35);
        LAYOUT_IDS.put(R.layout.live_item_recommend, 36);
        LAYOUT_IDS.put(R.layout.live_item_request_link, 37);
        LAYOUT_IDS.put(R.layout.live_item_share_friends, 38);
        LAYOUT_IDS.put(R.layout.live_item_team_manager, 39);
        LAYOUT_IDS.put(R.layout.live_item_team_manager_linker, 40);
        LAYOUT_IDS.put(R.layout.live_layout_empty, 41);
        LAYOUT_IDS.put(R.layout.live_layout_empty_common, 42);
        LAYOUT_IDS.put(R.layout.live_layout_index_ads, 43);
        LAYOUT_IDS.put(R.layout.live_layout_index_lordanor, 44);
        LAYOUT_IDS.put(R.layout.live_layout_index_ranks, 45);
        LAYOUT_IDS.put(R.layout.live_layout_network_error, 46);
        LAYOUT_IDS.put(R.layout.live_layout_network_error_common, 47);
        LAYOUT_IDS.put(R.layout.live_layout_time_redenvelope, 48);
        LAYOUT_IDS.put(R.layout.live_rank_owner_item, 49);
        // A new layout needs the next free index, here 53, plus a matching case in getDataBinder
        // and a tag entry in LayoutTagLookup.
        LAYOUT_IDS.put(R.layout.live_send_gift_link_guest_item, 50);
        // The 50 passed to the constructor is only a starting capacity; SparseIntArray grows, so
        // entries 51 and 52 still fit.
        LAYOUT_IDS.put(R.layout.live_layout_pk_level_enter, 51);
        // The highest index is 52, which matches the last case in getDataBinder and the 52 tags in
        // LayoutTagLookup.
        LAYOUT_IDS.put(R.layout.live_layout_pk_winning_streakr, 52);
    }

    /**
     * Two-step dispatch: the resource id becomes a small index, and the root view's tag must equal
     * the single tag expected for that index before the binding is built from the given component
     * and view. Unknown ids give null. Known ids with a missing or wrong tag throw rather than
     * return null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.live_item_ads gives 27, while an id never put into LAYOUT_IDS gives
        // the SparseIntArray default of 0.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        // This guard means views of layouts outside this table are never inspected, so their tags
        // can be anything.
        if (localizedLayoutId > 0) {
            // The tag is typed Object. The comparisons below call equals on the string literal, so
            // a tag that is not a String fails to match and reaches its case's
            // IllegalArgumentException.
            Object tag = view.getTag();
            // A missing tag is reported on its own, as a plain RuntimeException, before any case
            // runs, so null never reaches the equals checks.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case has the same shape: accept exactly one tag string, return a new binding,
            // and otherwise throw an exception that names the layout and the tag received.
            switch (localizedLayoutId) {
                case 1: {
                    // The accepted tag is the layout name with a "layout/" prefix and a "_0"
                    // suffix. It must be identical to that layout's key in TAG_TO_ID, or
                    // getLayoutId and this check would disagree about the same view.
                    if ("layout/activity_live_index_all_0".equals(tag)) {
                        return new ActivityLiveIndexAllBinding(component, view);
                    }
                    // Reaching this throw means the id was recognised but the view carries another
                    // tag, for example "layout/live_item_ads_0" on a view passed with
                    // R.layout.activity_live_index_all. The received value is included so the
                    // mismatch shows in the message.
                    throw new IllegalArgumentException("The tag for activity_live_index_all is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/dialog_live_plugin_bgm_0".equals(tag)) {
                        // The binding class is chosen per case and is not derived from the layout
                        // name: dialog_live_plugin_bgm yields BottomGridDialogBinding. Renaming
                        // either side therefore means editing this case.
                        return new BottomGridDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_live_plugin_bgm is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/fragment_live_index_all_0".equals(tag)) {
                        // fragment_live_index_all (index 3) and activity_live_index_all (index 1)
                        // are distinct layouts with their own tags. A fragment view passed with
                        // the activity's id throws at case 1.
                        return new RoomListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_live_index_all is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/item_live_label_title_0".equals(tag)) {
                        return new SingleTitleTextBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_live_label_title is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/item_live_plugin_bgm_0".equals(tag)) {
                        // item_live_plugin_bgm, at index 5, yields LiveStatusBinding, and this
                        // case is the only place in the file that records that pairing.
                        return new LiveStatusBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_live_plugin_bgm is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/layout_load_more_0".equals(tag)) {
                        return new LoadingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_load_more is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/live_activity_alllabel_list_0".equals(tag)) {
                        return new LiveAllBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_activity_alllabel_list is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/live_activity_ended_0".equals(tag)) {
                        // Some cases build classes whose names end in Impl, such as
                        // RecommendBindingImpl here. The switch calls their constructor directly,
                        // and the declared return type ViewDataBinding covers both forms.
                        return new RecommendBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_activity_ended is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/live_activity_label_list_0".equals(tag)) {
                        return new MainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_activity_label_list is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/live_dialog_edit_notice_0".equals(tag)) {
                        return new NoticeEditBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_dialog_edit_notice is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/live_dialog_on_line_list_0".equals(tag)) {
                        return new OnlineLinkBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_dialog_on_line_list is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/live_dialog_plugin_0".equals(tag)) {
                        return new LivePluginBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_dialog_plugin is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/live_dialog_popup_notice_0".equals(tag)) {
                        return new PopupNoticeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_dialog_popup_notice is invalid. Received: " + tag);
                }
                case 14: {
                    if ("layout/live_dialog_request_link_list_0".equals(tag)) {
                        // This class is imported from app.live.util.databinding, most others come
                        // from live.databinding, and the two PK classes come from
                        // me.zennerel.live.databinding. The case relies only on a constructor that
                        // takes (DataBindingComponent, View).
                        return new LiveDialogRequestLinkListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_dialog_request_link_list is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/live_dialog_share_search_0".equals(tag)) {
                        return new LiveDialogShareSearchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_dialog_share_search is invalid. Received: " + tag);
                }
                case 16: {
                    if ("layout/live_dialog_vote_0".equals(tag)) {
                        // live_dialog_vote builds PollCreateBinding, while
                        // live_fragment_vote_detail at index 24 builds LiveVoteBinding. Because
                        // each tag is checked, the two vote layouts cannot be swapped.
                        return new PollCreateBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_dialog_vote is invalid. Received: " + tag);
                }
                case 17: {
                    if ("layout/live_fragment_air_borne_0".equals(tag)) {
                        return new AirboardTipsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_fragment_air_borne is invalid. Received: " + tag);
                }
                case 18: {
                    if ("layout/live_fragment_air_borne_vip_0".equals(tag)) {
                        // Indices 17 and 18 are separate layouts with separate tags. A view from
                        // the vip layout must carry the _vip tag to get AirboardTipsBinding2, and
                        // passing it under index 17 throws.
                        return new AirboardTipsBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_fragment_air_borne_vip is invalid. Received: " + tag);
                }
                case 19: {
                    if ("layout/live_fragment_fresh_0".equals(tag)) {
                        return new FreshLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_fragment_fresh is invalid. Received: " + tag);
                }
                case 20: {
                    if ("layout/live_fragment_friends_0".equals(tag)) {
                        return new FriendsListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_fragment_friends is invalid. Received: " + tag);
                }
                case 21: {
                    if ("layout/live_fragment_nearby_0".equals(tag)) {
                        return new NearbyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_fragment_nearby is invalid. Received: " + tag);
                }
                case 22: {
                    if ("layout/live_fragment_pk_0".equals(tag)) {
                        return new PkBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_fragment_pk is invalid. Received: " + tag);
                }
                case 23: {
                    if ("layout/live_fragment_team_manager_0".equals(tag)) {
                        return new TeamListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_fragment_team_manager is invalid. Received: " + tag);
                }
                case 24: {
                    if ("layout/live_fragment_vote_detail_0".equals(tag)) {
                        return new LiveVoteBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_fragment_vote_detail is invalid. Received: " + tag);
                }
                case 25: {
                    if ("layout/live_index_all_item_0".equals(tag)) {
                        return new TypeCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_index_all_item is invalid. Received: " + tag);
                }
                case 26: {
                    if ("layout/live_index_recycler_item_all_0".equals(tag)) {
                        // Index 26 builds LiveRoomItemBinding2 and index 36 builds
                        // LiveRoomItemBinding. Which one is built depends only on the resource id
                        // passed in, and then on the tag.
                        return new LiveRoomItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_index_recycler_item_all is invalid. Received: " + tag);
                }
                case 27: {
                    if ("layout/live_item_ads_0".equals(tag)) {
                        return new LiveItemAdsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_item_ads is invalid. Received: " + tag);
                }
                case 28: {
                    if ("layout/live_item_all_label_0".equals(tag)) {
                        return new LiveItemAllLabelBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_item_all_label is invalid. Received: " + tag);
                }
                case 29: {
                    if ("layout/live_item_all_label_child_0".equals(tag)) {
                        // Indices 29 and 31 build SingleTextBinding and SingleTextBinding2. Each
                        // is tied to one layout's tag, so swapping the two layouts' ids would make
                        // both cases throw.
                        return new SingleTextBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_item_all_label_child is invalid. Received: " + tag);
                }
                case 30: {
                    if ("layout/live_item_end_recommened_0".equals(tag)) {
                        return new LiveRoomCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_item_end_recommened is invalid. Received: " + tag);
                }
                case 31: {
                    if ("layout/live_item_index_lordanor_games_0".equals(tag)) {
                        return new SingleTextBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_item_index_lordanor_games is invalid. Received: " + tag);
                }
                case 32: {
                    if ("layout/live_item_indicator_ads_0".equals(tag)) {
                        return new IndicatorBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_item_indicator_ads is invalid. Received: " + tag);
                }
                case 33: {
                    if ("layout/live_item_live_brief_0".equals(tag)) {
                        return new LiveCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_item_live_brief is invalid. Received: " + tag);
                }
                case 34: {
                    if ("layout/live_item_live_entrance_0".equals(tag)) {
                        return new EntranceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_item_live_entrance is invalid. Received: " + tag);
                }
                case 35: {
                    if ("layout/live_item_on_line_0".equals(tag)) {
                        return new LiveMicSeatBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_item_on_line is invalid. Received: " + tag);
                }
                case 36: {
                    if ("layout/live_item_recommend_0".equals(tag)) {
                        return new LiveRoomItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_item_recommend is invalid. Received: " + tag);
                }
                case 37: {
                    if ("layout/live_item_request_link_0".equals(tag)) {
                        return new LiveUserInfoItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_item_request_link is invalid. Received: " + tag);
                }
                case 38: {
                    if ("layout/live_item_share_friends_0".equals(tag)) {
                        return new UserShareBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_item_share_friends is invalid. Received: " + tag);
                }
                case 39: {
                    if ("layout/live_item_team_manager_0".equals(tag)) {
                        return new TeamLinkerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_item_team_manager is invalid. Received: " + tag);
                }
                case 40: {
                    if ("layout/live_item_team_manager_linker_0".equals(tag)) {
                        return new LiveItemTeamManagerLinkerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_item_team_manager_linker is invalid. Received: " + tag);
                }
                case 41: {
                    if ("layout/live_layout_empty_0".equals(tag)) {
                        // Indices 41 and 42 produce EmptyTipsBinding and EmptyCommonBinding. The
                        // network-error pair at 46 and 47 splits the same way into
                        // NetworkStateBinding and NetworkErrorBindingImpl.
                        return new EmptyTipsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_layout_empty is invalid. Received: " + tag);
                }
                case 42: {
                    if ("layout/live_layout_empty_common_0".equals(tag)) {
                        return new EmptyCommonBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_layout_empty_common is invalid. Received: " + tag);
                }
                case 43: {
                    if ("layout/live_layout_index_ads_0".equals(tag)) {
                        return new BannerPagerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_layout_index_ads is invalid. Received: " + tag);
                }
                case 44: {
                    if ("layout/live_layout_index_lordanor_0".equals(tag)) {
                        // LordanorGamesBinding at index 44 belongs to the section layout, while
                        // the item layout at index 31 uses SingleTextBinding2.
                        return new LordanorGamesBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_layout_index_lordanor is invalid. Received: " + tag);
                }
                case 45: {
                    if ("layout/live_layout_index_ranks_0".equals(tag)) {
                        return new RanksPagerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_layout_index_ranks is invalid. Received: " + tag);
                }
                case 46: {
                    if ("layout/live_layout_network_error_0".equals(tag)) {
                        return new NetworkStateBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_layout_network_error is invalid. Received: " + tag);
                }
                case 47: {
                    if ("layout/live_layout_network_error_common_0".equals(tag)) {
                        return new NetworkErrorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_layout_network_error_common is invalid. Received: " + tag);
                }
                case 48: {
                    if ("layout/live_layout_time_redenvelope_0".equals(tag)) {
                        return new TimeRedEnvelopeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_layout_time_redenvelope is invalid. Received: " + tag);
                }
                case 49: {
                    if ("layout/live_rank_owner_item_0".equals(tag)) {
                        return new LiveRankItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_rank_owner_item is invalid. Received: " + tag);
                }
                case 50: {
                    if ("layout/live_send_gift_link_guest_item_0".equals(tag)) {
                        // Indices 50 to 52 sit at the end of both tables. A layout appended after
                        // them takes the next integer and adds a case here with the same
                        // tag-then-construct shape.
                        return new SelectableAvatarItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_send_gift_link_guest_item is invalid. Received: " + tag);
                }
                case 51: {
                    if ("layout/live_layout_pk_level_enter_0".equals(tag)) {
                        // This class and the one in case 52 are imported from
                        // me.zennerel.live.databinding, the same package as R, unlike the
                        // live.databinding classes used by most cases.
                        return new LiveLayoutPkLevelEnterBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_layout_pk_level_enter is invalid. Received: " + tag);
                }
                case 52: {
                    if ("layout/live_layout_pk_winning_streakr_0".equals(tag)) {
                        // This is the last case. Any index larger than 52 would need its own case
                        // here, or getDataBinder would return null for it even though LAYOUT_IDS
                        // knows the layout.
                        return new LiveLayoutPkWinningStreakrBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_layout_pk_winning_streakr is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in LAYOUT_IDS. Every index stored there, 1
        // through 52, has a case that either returns or throws.
        return null;
    }

    // No layout of this module binds to several root views; only the tag is checked.
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is never read
        // out of bounds.
        if (views == null || views.length == 0) {
            return null;
        }
        // This is the same SparseIntArray lookup as in the single-view overload, and 0 again means
        // the layout is not in this table.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first root view's tag is read; views after index 0 are not inspected.
            Object tag = views[0].getTag();
            // A known layout whose first view has no tag throws here, following the same rule as
            // the single-view overload. A tagged view still gets no binding.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path that does not throw ends here, so this overload never builds a binding and
        // returns null for known and unknown layouts alike.
        return null;
    }

    /**
     * Reverse lookup from a root-view tag to a resource id, which is the key getDataBinder
     * expects. Example: "layout/live_item_ads_0" gives R.layout.live_item_ads, LAYOUT_IDS turns
     * that into 27, and case 27 builds LiveItemAdsBinding.
     */
    @Override
    public int getLayoutId(String tag) {
        // 0 is the not-found value for both a null tag and an unknown tag, so a caller cannot tell
        // the two apart. Android never assigns 0 as a resource id.
        if (tag == null) {
            return 0;
        }
        // The tag must match exactly, including the "layout/" prefix and "_0" suffix.
        // "live_item_ads" alone, or "layout/live_item_ads_1", returns 0.
        Integer tmpVal = LayoutTagLookup.TAG_TO_ID.get(tag);
        // The null test must come before unboxing, because returning tmpVal directly for a missing
        // key would throw a NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Builds a new list on every call holding three mappers in a fixed order: the library's
     * base-adapters mapper, then BaseDataBinderMapper, then LayoutDataBinderMapper. Nothing is
     * cached, so each call creates fresh instances.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 3 matches the three adds below. Adding another dependency needs only one more
        // add, since ArrayList grows as needed.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        // DataBinderMapperImpl is imported from androidx.databinding.library.baseAdapters, so this
        // entry is the library's base-adapters mapper and not a mapper from this module.
        result.add(new DataBinderMapperImpl());
        result.add(new BaseDataBinderMapper());
        result.add(new LayoutDataBinderMapper());
        return result;
    }

    // Maps layout tags to layout resource ids.
    public static class LayoutTagLookup {

        /**
         * Keys are the exact tag strings getDataBinder compares against, and values are the same
         * R.layout constants used as keys in LAYOUT_IDS. The 50 is a starting capacity; the map
         * holds 52 entries and resizes on its own.
         */
        public static final HashMap<String, Integer> TAG_TO_ID = new HashMap<String, Integer>(50);
        static {
            // Example round trip: this tag maps to R.layout.activity_live_index_all, LAYOUT_IDS
            // gives 1, and case 1 accepts the same tag and builds ActivityLiveIndexAllBinding.
            TAG_TO_ID.put("layout/activity_live_index_all_0", R.layout.activity_live_index_all);
            TAG_TO_ID.put("layout/dialog_live_plugin_bgm_0", R.layout.dialog_live_plugin_bgm);
            TAG_TO_ID.put("layout/fragment_live_index_all_0", R.layout.fragment_live_index_all);
            TAG_TO_ID.put("layout/item_live_label_title_0", R.layout.item_live_label_title);
            TAG_TO_ID.put("layout/item_live_plugin_bgm_0", R.layout.item_live_plugin_bgm);
            TAG_TO_ID.put("layout/layout_load_more_0", R.layout.layout_load_more);
            TAG_TO_ID.put("layout/live_activity_alllabel_list_0", R.layout.live_activity_alllabel_list);
            TAG_TO_ID.put("layout/live_activity_ended_0", R.layout.live_activity_ended);
            TAG_TO_ID.put("layout/live_activity_label_list_0", R.layout.live_activity_label_list);
            TAG_TO_ID.put("layout/live_dialog_edit_notice_0", R.layout.live_dialog_edit_notice);
            TAG_TO_ID.put("layout/live_dialog_on_line_list_0", R.layout.live_dialog_on_line_list);
            TAG_TO_ID.put("layout/live_dialog_plugin_0", R.layout.live_dialog_plugin);
            TAG_TO_ID.put("layout/live_dialog_popup_notice_0", R.layout.live_dialog_popup_notice);
            TAG_TO_ID.put("layout/live_dialog_request_link_list_0", R.layout.live_dialog_request_link_list);
            TAG_TO_ID.put("layout/live_dialog_share_search_0", R.layout.live_dialog_share_search);
            TAG_TO_ID.put("layout/live_dialog_vote_0", R.layout.live_dialog_vote);
            TAG_TO_ID.put("layout/live_fragment_air_borne_0", R.layout.live_fragment_air_borne);
            TAG_TO_ID.put("layout/live_fragment_air_borne_vip_0", R.layout.live_fragment_air_borne_vip);
            TAG_TO_ID.put("layout/live_fragment_fresh_0", R.layout.live_fragment_fresh);
            TAG_TO_ID.put("layout/live_fragment_friends_0", R.layout.live_fragment_friends);
            TAG_TO_ID.put("layout/live_fragment_nearby_0", R.layout.live_fragment_nearby);
            TAG_TO_ID.put("layout/live_fragment_pk_0", R.layout.live_fragment_pk);
            TAG_TO_ID.put("layout/live_fragment_team_manager_0", R.layout.live_fragment_team_manager);
            TAG_TO_ID.put("layout/live_fragment_vote_detail_0", R.layout.live_fragment_vote_detail);
            TAG_TO_ID.put("layout/live_index_all_item_0", R.layout.live_index_all_item);
            // HashMap.put replaces the value of an existing key without warning, so each tag
            // string must appear only once or an earlier layout would become unreachable from
            // getLayoutId.
            TAG_TO_ID.put("layout/live_index_recycler_item_all_0", R.layout.live_index_recycler_item_all);
            TAG_TO_ID.put("layout/live_item_ads_0", R.layout.live_item_ads);
            TAG_TO_ID.put("layout/live_item_all_label_0", R.layout.live_item_all_label);
            TAG_TO_ID.put("layout/live_item_all_label_child_0", R.layout.live_item_all_label_child);
            TAG_TO_ID.put("layout/live_item_end_recommened_0", R.layout.live_item_end_recommened);
            TAG_TO_ID.put("layout/live_item_index_lordanor_games_0", R.layout.live_item_index_lordanor_games);
            TAG_TO_ID.put("layout/live_item_indicator_ads_0", R.layout.live_item_indicator_ads);
            TAG_TO_ID.put("layout/live_item_live_brief_0", R.layout.live_item_live_brief);
            TAG_TO_ID.put("layout/live_item_live_entrance_0", R.layout.live_item_live_entrance);
            TAG_TO_ID.put("layout/live_item_on_line_0", R.layout.live_item_on_line);
            TAG_TO_ID.put("layout/live_item_recommend_0", R.layout.live_item_recommend);
            TAG_TO_ID.put("layout/live_item_request_link_0", R.layout.live_item_request_link);
            TAG_TO_ID.put("layout/live_item_share_friends_0", R.layout.live_item_share_friends);
            TAG_TO_ID.put("layout/live_item_team_manager_0", R.layout.live_item_team_manager);
            TAG_TO_ID.put("layout/live_item_team_manager_linker_0", R.layout.live_item_team_manager_linker);
            TAG_TO_ID.put("layout/live_layout_empty_0", R.layout.live_layout_empty);
            TAG_TO_ID.put("layout/live_layout_empty_common_0", R.layout.live_layout_empty_common);
            TAG_TO_ID.put("layout/live_layout_index_ads_0", R.layout.live_layout_index_ads);
            TAG_TO_ID.put("layout/live_layout_index_lordanor_0", R.layout.live_layout_index_lordanor);
            TAG_TO_ID.put("layout/live_layout_index_ranks_0", R.layout.live_layout_index_ranks);
            TAG_TO_ID.put("layout/live_layout_network_error_0", R.layout.live_layout_network_error);
            TAG_TO_ID.put("layout/live_layout_network_error_common_0", R.layout.live_layout_network_error_common);
            TAG_TO_ID.put("layout/live_layout_time_redenvelope_0", R.layout.live_layout_time_redenvelope);
            TAG_TO_ID.put("layout/live_rank_owner_item_0", R.layout.live_rank_owner_item);
            // The last three tags correspond to indices 50, 51 and 52, so this map ends with the
            // same 52 layouts as LAYOUT_IDS.
            TAG_TO_ID.put("layout/live_send_gift_link_guest_item_0", R.layout.live_send_gift_link_guest_item);
            TAG_TO_ID.put("layout/live_layout_pk_level_enter_0", R.layout.live_layout_pk_level_enter);
            // For each layout, its entry here and its entry in LAYOUT_IDS must name the same
            // resource. Otherwise a tag would resolve to an id whose case rejects that tag.
            TAG_TO_ID.put("layout/live_layout_pk_winning_streakr_0", R.layout.live_layout_pk_winning_streakr);
        }
    }

    /**
     * Turns a binding-variable id into its name by delegating to BR.nameOf. BR is written fully
     * qualified from app.databinding rather than imported, and neither lookup table in this class
     * is involved.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return app.databinding.BR.nameOf(localId);
    }
}
