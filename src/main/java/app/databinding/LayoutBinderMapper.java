/*
 * Resolves layout resources to their binding classes. getDataBinder turns a layout resource id
 * into an internal number through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against
 * the one accepted string, and constructs the matching binding. getLayoutId goes the other way,
 * from a tag string to a layout id, through LayoutTagMap. collectDependencies lists mappers for
 * other modules, and layouts unknown here return null. Each layout appears in four places that
 * must agree: a constant, the lookup table, a switch case and the tag map.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zennerel.twoapp.R;

public class LayoutBinderMapper extends DataBinderMapper {
    /**
     * Internal numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder treats 0 as not found. Each layout needs a distinct value from 1 to 22.
     */
    private static final int LAYOUT_ACTIVITYBLOCKLIST = 1;
    private static final int LAYOUT_ACTIVITYLANGUAGE = 2;
    private static final int LAYOUT_ACTIVITYMSGSETTING = 3;
    private static final int LAYOUT_ACTIVITYTESTPAGING = 4;
    private static final int LAYOUT_APPITEMPLAYMATESIDEBAR = 5;
    private static final int LAYOUT_BLOCKLISTITEM = 6;
    private static final int LAYOUT_ITEMAVATARFRAMES = 7;
    private static final int LAYOUT_ITEMEFFECT = 8;
    private static final int LAYOUT_ITEMFOOTER = 9;
    private static final int LAYOUT_ITEMLIVEHEADTYPE = 10;
    private static final int LAYOUT_ITEMLIVEHEADTYPESMALL = 11;
    private static final int LAYOUT_ITEMPAGING = 12;
    private static final int LAYOUT_LAYOUTLABELGUIDE = 13;
    private static final int LAYOUT_MAINACTIVITYMYBACKPACK = 14;
    private static final int LAYOUT_MAINFRAGMENTAVATARFRAME = 15;
    private static final int LAYOUT_MAINFRAGMENTENTRYEFFECTS = 16;
    private static final int LAYOUT_MAINFRAGMENTTABLIVE = 17;
    private static final int LAYOUT_MAINFRAGMENTTABMINE = 18;
    private static final int LAYOUT_MAINFRAGMENTTABMOMENTS = 19;
    private static final int LAYOUT_MINEEFFECTPRIORITYDIALOG = 20;
    private static final int LAYOUT_SETTINGITEMSIDEBAR = 21;
    private static final int LAYOUT_TOOLBARLAYOUT = 22;
    /**
     * Keyed by layout resource id, with the internal numbers above as values. The initial capacity
     * of 22 matches the 22 entries put below.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);
    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_block_list, LAYOUT_ACTIVITYBLOCKLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_language, LAYOUT_ACTIVITYLANGUAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_msg_setting, LAYOUT_ACTIVITYMSGSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test_paging, LAYOUT_ACTIVITYTESTPAGING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_item_lordanor_sidebar, LAYOUT_APPITEMPLAYMATESIDEBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.block_list_item, LAYOUT_BLOCKLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_avatar_frames, LAYOUT_ITEMAVATARFRAMES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_effect, LAYOUT_ITEMEFFECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_footer, LAYOUT_ITEMFOOTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_head_type, LAYOUT_ITEMLIVEHEADTYPE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_head_type_small, LAYOUT_ITEMLIVEHEADTYPESMALL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_paging, LAYOUT_ITEMPAGING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_label_guide, LAYOUT_LAYOUTLABELGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_my_backpack, LAYOUT_MAINACTIVITYMYBACKPACK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment_avatar_frame, LAYOUT_MAINFRAGMENTAVATARFRAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment_entry_effects, LAYOUT_MAINFRAGMENTENTRYEFFECTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment_tab_live, LAYOUT_MAINFRAGMENTTABLIVE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment_tab_mine, LAYOUT_MAINFRAGMENTTABMINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment_tab_moments, LAYOUT_MAINFRAGMENTTABMOMENTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_effect_priority_dialog, LAYOUT_MINEEFFECTPRIORITYDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_item_sidebar, LAYOUT_SETTINGITEMSIDEBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_layout, LAYOUT_TOOLBARLAYOUT);
    }
    /**
     * Returns null for a layout this table does not know. For a known layout it returns a new
     * binding or throws. Since the switch has a case for all 22 numbers and each case returns or
     * throws, a known layout never yields null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.toolbar_layout yields 22 and reaches the last case. A layout id
        // missing from the table yields 0 and falls straight to the return of null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only for known layouts, so an untagged root of any other layout does
            // not throw here.
            final Object tag = view.getTag();
            if(tag == null) {
                // Every layout known to this mapper must carry a tag on its root view. A missing
                // tag is a RuntimeException rather than a null result.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYBLOCKLIST: {
                    // Each case accepts exactly one tag: the layout name with "layout/" in front
                    // and "_0" after it. The check uses equals, so a tag that is not that exact
                    // String never matches. For example, a root tagged
                    // "layout/activity_block_list_0" yields an ActivityBlockListBinding, which
                    // then maps its own views from that root.
                    if ("layout/activity_block_list_0".equals(tag)) {
                        return new app.binding4.ActivityBlockListBinding(bindingComponent, view);
                    }
                    // A tag that is present but different, such as another layout's tag, throws
                    // rather than returning null. The message carries the received value.
                    throw new IllegalArgumentException("The tag for activity_block_list is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLANGUAGE: {
                    if ("layout/activity_language_0".equals(tag)) {
                        return new app.binding4.ActivityLanguageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_language is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMSGSETTING: {
                    if ("layout/activity_msg_setting_0".equals(tag)) {
                        return new app.binding4.NotificationSettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_msg_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTESTPAGING: {
                    if ("layout/activity_test_paging_0".equals(tag)) {
                        // Binding class names need not follow layout names. The case alone decides
                        // which class is built, so switching a layout to another binding means
                        // editing its case.
                        return new app.binding4.RefreshListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test_paging is invalid. Received: " + tag);
                }
                case  LAYOUT_APPITEMPLAYMATESIDEBAR: {
                    if ("layout/app_item_lordanor_sidebar_0".equals(tag)) {
                        return new app.binding4.LordanorSidebarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for app_item_lordanor_sidebar is invalid. Received: " + tag);
                }
                case  LAYOUT_BLOCKLISTITEM: {
                    if ("layout/block_list_item_0".equals(tag)) {
                        return new app.binding4.BlockUserItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for block_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMAVATARFRAMES: {
                    if ("layout/item_avatar_frames_0".equals(tag)) {
                        return new app.binding4.AvatarFrameItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_avatar_frames is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMEFFECT: {
                    if ("layout/item_effect_0".equals(tag)) {
                        return new app.binding4.EffectItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_effect is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFOOTER: {
                    if ("layout/item_footer_0".equals(tag)) {
                        return new app.binding4.NumberPanelBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_footer is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLIVEHEADTYPE: {
                    if ("layout/item_live_head_type_0".equals(tag)) {
                        return new app.binding4.TypeItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_live_head_type is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLIVEHEADTYPESMALL: {
                    if ("layout/item_live_head_type_small_0".equals(tag)) {
                        return new app.binding4.TypeNameItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_live_head_type_small is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPAGING: {
                    if ("layout/item_paging_0".equals(tag)) {
                        return new app.binding4.NumberItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_paging is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTLABELGUIDE: {
                    if ("layout/layout_label_guide_0".equals(tag)) {
                        return new app.binding4.TipBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_label_guide is invalid. Received: " + tag);
                }
                case  LAYOUT_MAINACTIVITYMYBACKPACK: {
                    if ("layout/main_activity_my_backpack_0".equals(tag)) {
                        return new app.binding4.ActivityMyBackpackBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_activity_my_backpack is invalid. Received: " + tag);
                }
                case  LAYOUT_MAINFRAGMENTAVATARFRAME: {
                    if ("layout/main_fragment_avatar_frame_0".equals(tag)) {
                        return new app.binding4.AvatarFramesFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_fragment_avatar_frame is invalid. Received: " + tag);
                }
                case  LAYOUT_MAINFRAGMENTENTRYEFFECTS: {
                    if ("layout/main_fragment_entry_effects_0".equals(tag)) {
                        return new app.binding4.EffectPriorityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_fragment_entry_effects is invalid. Received: " + tag);
                }
                case  LAYOUT_MAINFRAGMENTTABLIVE: {
                    if ("layout/main_fragment_tab_live_0".equals(tag)) {
                        return new app.binding4.LiveListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_fragment_tab_live is invalid. Received: " + tag);
                }
                case  LAYOUT_MAINFRAGMENTTABMINE: {
                    if ("layout/main_fragment_tab_mine_0".equals(tag)) {
                        return new app.binding4.MineFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_fragment_tab_mine is invalid. Received: " + tag);
                }
                case  LAYOUT_MAINFRAGMENTTABMOMENTS: {
                    if ("layout/main_fragment_tab_moments_0".equals(tag)) {
                        return new app.binding4.MomentsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_fragment_tab_moments is invalid. Received: " + tag);
                }
                case  LAYOUT_MINEEFFECTPRIORITYDIALOG: {
                    if ("layout/mine_effect_priority_dialog_0".equals(tag)) {
                        return new app.binding4.RecyclerItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mine_effect_priority_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_SETTINGITEMSIDEBAR: {
                    if ("layout/setting_item_sidebar_0".equals(tag)) {
                        return new app.binding4.SideBarItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for setting_item_sidebar is invalid. Received: " + tag);
                }
                case  LAYOUT_TOOLBARLAYOUT: {
                    if ("layout/toolbar_layout_0".equals(tag)) {
                        return new app.binding4.AppBarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for toolbar_layout is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the lookup gave 0.
        return null;
    }
    /**
     * Variant for a layout given as several root views. It resolves the internal number and checks
     * the first view's tag as the single-view variant does, but no case constructs a binding. It
     * returns null whether or not the layout is known.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                // A known layout whose first view has no tag throws. A tagged one falls through to
                // the null below.
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    /**
     * Maps a tag string such as "layout/item_footer_0" to R.layout.item_footer. A null tag, or any
     * string not in LayoutTagMap, gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagMap.LAYOUT_TAGS.get(tag);
        // A missing key yields a null Integer, which becomes 0 here instead of being unboxed.
        return tmpVal == null ? 0 : tmpVal;
    }
    /**
     * Each call builds a new list of fresh mapper instances for the modules this one depends on.
     * The list starts with the base adapters mapper from the data binding library. The capacity of
     * 10 matches the ten entries added.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<DataBinderMapper>(10);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
            list.add(new app.call.nav.DiscoverDataBinderMapper());
            list.add(new app.cache.BaseDataBinderMapper());
            list.add(new app.callstate.LayoutDataBinderMapper());
            list.add(new app.im.sticker.LayoutDataBinderMapper());
            list.add(new app.im.mapper.ImDataBinderMapper());
            list.add(new app.live.util.LiveDataBinderMapper());
            list.add(new app.moments.MomentsDataBinderMapper());
            list.add(new app.databinding2.LordanorDataBinderMapper());
            list.add(new app.user.route.DataBinderMapperImpl());
        return list;
    }

    /**
     * Inverse of the tag checks in getDataBinder: each key is a tag string that getDataBinder
     * accepts, and each value is that layout's resource id. A tag added here without a matching
     * lookup entry and switch case makes getLayoutId return an id for which getDataBinder returns
     * null.
     */
    public static class LayoutTagMap {
        public static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<String, Integer>(22);
        static {
            LAYOUT_TAGS.put("layout/activity_block_list_0", R.layout.activity_block_list);
            LAYOUT_TAGS.put("layout/activity_language_0", R.layout.activity_language);
            LAYOUT_TAGS.put("layout/activity_msg_setting_0", R.layout.activity_msg_setting);
            LAYOUT_TAGS.put("layout/activity_test_paging_0", R.layout.activity_test_paging);
            LAYOUT_TAGS.put("layout/app_item_lordanor_sidebar_0", R.layout.app_item_lordanor_sidebar);
            LAYOUT_TAGS.put("layout/block_list_item_0", R.layout.block_list_item);
            LAYOUT_TAGS.put("layout/item_avatar_frames_0", R.layout.item_avatar_frames);
            LAYOUT_TAGS.put("layout/item_effect_0", R.layout.item_effect);
            LAYOUT_TAGS.put("layout/item_footer_0", R.layout.item_footer);
            LAYOUT_TAGS.put("layout/item_live_head_type_0", R.layout.item_live_head_type);
            LAYOUT_TAGS.put("layout/item_live_head_type_small_0", R.layout.item_live_head_type_small);
            LAYOUT_TAGS.put("layout/item_paging_0", R.layout.item_paging);
            LAYOUT_TAGS.put("layout/layout_label_guide_0", R.layout.layout_label_guide);
            LAYOUT_TAGS.put("layout/main_activity_my_backpack_0", R.layout.main_activity_my_backpack);
            LAYOUT_TAGS.put("layout/main_fragment_avatar_frame_0", R.layout.main_fragment_avatar_frame);
            LAYOUT_TAGS.put("layout/main_fragment_entry_effects_0", R.layout.main_fragment_entry_effects);
            LAYOUT_TAGS.put("layout/main_fragment_tab_live_0", R.layout.main_fragment_tab_live);
            LAYOUT_TAGS.put("layout/main_fragment_tab_mine_0", R.layout.main_fragment_tab_mine);
            LAYOUT_TAGS.put("layout/main_fragment_tab_moments_0", R.layout.main_fragment_tab_moments);
            LAYOUT_TAGS.put("layout/mine_effect_priority_dialog_0", R.layout.mine_effect_priority_dialog);
            LAYOUT_TAGS.put("layout/setting_item_sidebar_0", R.layout.setting_item_sidebar);
            LAYOUT_TAGS.put("layout/toolbar_layout_0", R.layout.toolbar_layout);
        }
    }

    /**
     * Delegates to BR.nameOf, which turns a local binding-variable id into its name.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return app.databinding.BR.nameOf(localId);
    }
}
