/*
 * Maps 34 data-binding layouts to the binding objects that wrap their inflated views. A layout id
 * is first turned into a small index through layoutIds. getDataBinder then switches on that index,
 * checks the root view's tag against the expected "layout/<name>_0" string, and constructs the
 * matching binding class. getLayoutId goes the other way, from such a tag string back to a layout
 * id, through the table in LayoutTagMap. collectDependencies supplies two further mappers, and
 * convertBrIdToString passes id-to-name lookups to nameOf; the two static tables and the switch
 * must stay in step, or a layout returns null or 0 where a binding or id was expected.
 */
package app.callstate;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding3.AccountItemBinding;
import app.binding3.AlmightyViewBinding;
import app.binding3.AvatarBinding;
import app.binding3.BareBindingImpl;
import app.callstate.binding.BaseGlobalAllStatusBinding;
import app.callstate.binding.BaseLayoutEmptyBinding;
import app.callstate.binding.BaseToolbarLayoutBinding2;
import app.callstate.binding.BaseViewAlmightyBinding;
import app.callstate.binding.BaseViewAlmightyWithoutSwipeBinding;
import app.callstate.binding.CommonDelegateButtonLineBinding;
import app.binding3.ConfirmDialogBinding;
import app.binding3.ConstraintBinding;
import app.binding3.ConstraintLayoutBinding;
import app.binding3.HeaderImageBindingImpl;
import app.binding3.ImageBindingImpl;
import app.callstate.binding.LayoutAudioPlayBinding;
import app.callstate.binding.LayoutPagingRecyclerviewBinding;
import app.callstate.binding.LayoutUserIdentificationBinding;
import app.binding3.LogoBinding;
import app.callstate.binding.MomentsItemEntranceBinding;
import app.callstate.binding.MomentsItemImageBinding;
import app.binding3.PagingRecyclerBindingImpl;
import app.binding3.PasswordBinding;
import app.binding3.PhotoBinding;
import app.binding3.LordanorRoomBindingImpl;
import app.binding3.ProgressContentBinding;
import app.binding3.ProgressTextBinding2;
import app.binding3.ProgressTextBindingImpl;
import app.binding3.RadioTabsBinding;
import app.binding3.RecyclerBinding;
import app.binding3.RefreshBinding;
import app.binding3.SkillRequestBindingImpl;
import app.binding3.TeenagerBinding;
import app.callstate.binding.ToolbarLayoutBinding;

import app.cache.BaseDataBinderMapper;

import me.zennerel.core.R;

/**
 * Holds no instance state: every lookup reads only the two static tables, so one instance can
 * serve any number of calls.
 */
public class LayoutDataBinderMapper extends androidx.databinding.DataBinderMapper {
    // layout resource id -> index of the binding class created for it
    public static final SparseIntArray layoutIds = new SparseIntArray(34);
    
    /**
     * The table lives in its own nested class, so Java class initialization builds it on first
     * access. In the code shown that is the first getLayoutId call, not the loading of the outer
     * mapper.
     */
    public static class LayoutTagMap
    {
        
        /**
         * Keys are tag strings of the form "layout/<layout name>_0", and values are layout ids.
         * Only the "_0" suffix is registered for each layout, so a tag with any other suffix finds
         * no entry.
         */
        public static final HashMap<String, Integer> tagToLayoutId;
        
        static {
            // HashMap rounds the capacity of 34 up to 64 buckets. At the default load factor of
            // 0.75 the resize threshold is 48, so the 34 puts below never trigger a rehash.
            tagToLayoutId = new HashMap<String, Integer>(34);
            
            // Each line pairs a tag string with its layout id. The same 34 layouts appear in
            // layoutIds in the same order, and each tag here must equal the string tested for that
            // layout in getDataBinder's switch.
            LayoutTagMap.tagToLayoutId.put("layout/almightyview_0", R.layout.almightyview);
            LayoutTagMap.tagToLayoutId.put("layout/base_activity_teenager_content_0", R.layout.base_activity_teenager_content);
            LayoutTagMap.tagToLayoutId.put("layout/base_activity_teenager_detail_0", R.layout.base_activity_teenager_detail);
            LayoutTagMap.tagToLayoutId.put("layout/base_activity_teenager_main_0", R.layout.base_activity_teenager_main);
            LayoutTagMap.tagToLayoutId.put("layout/base_activity_teenager_password_0", R.layout.base_activity_teenager_password);
            LayoutTagMap.tagToLayoutId.put("layout/base_dialog_teenager_0", R.layout.base_dialog_teenager);
            LayoutTagMap.tagToLayoutId.put("layout/base_global_all_status_0", R.layout.base_global_all_status);
            LayoutTagMap.tagToLayoutId.put("layout/base_layout_empty_0", R.layout.base_layout_empty);
            LayoutTagMap.tagToLayoutId.put("layout/base_toolbar_layout_0", R.layout.base_toolbar_layout);
            LayoutTagMap.tagToLayoutId.put("layout/base_view_almighty_0", R.layout.base_view_almighty);
            LayoutTagMap.tagToLayoutId.put("layout/base_view_almighty_without_swipe_0", R.layout.base_view_almighty_without_swipe);
            LayoutTagMap.tagToLayoutId.put("layout/common_delegate_button_line_0", R.layout.common_delegate_button_line);
            LayoutTagMap.tagToLayoutId.put("layout/common_guide_dialog_0", R.layout.common_guide_dialog);
            LayoutTagMap.tagToLayoutId.put("layout/common_recyclerview_footer_0", R.layout.common_recyclerview_footer);
            LayoutTagMap.tagToLayoutId.put("layout/dialog_function_0", R.layout.dialog_function);
            LayoutTagMap.tagToLayoutId.put("layout/item_iv_ww_0", R.layout.item_iv_ww);
            LayoutTagMap.tagToLayoutId.put("layout/item_paging_footer_0", R.layout.item_paging_footer);
            LayoutTagMap.tagToLayoutId.put("layout/item_paging_header_0", R.layout.item_paging_header);
            LayoutTagMap.tagToLayoutId.put("layout/item_paging_load_state_0", R.layout.item_paging_load_state);
            LayoutTagMap.tagToLayoutId.put("layout/item_teenager_content_0", R.layout.item_teenager_content);
            LayoutTagMap.tagToLayoutId.put("layout/layout_audio_play_0", R.layout.layout_audio_play);
            LayoutTagMap.tagToLayoutId.put("layout/layout_paging_recyclerview_0", R.layout.layout_paging_recyclerview);
            LayoutTagMap.tagToLayoutId.put("layout/layout_user_identification_0", R.layout.layout_user_identification);
            LayoutTagMap.tagToLayoutId.put("layout/moments_item_entrance_0", R.layout.moments_item_entrance);
            LayoutTagMap.tagToLayoutId.put("layout/moments_item_image_0", R.layout.moments_item_image);
            LayoutTagMap.tagToLayoutId.put("layout/notification_message_0", R.layout.notification_message);
            LayoutTagMap.tagToLayoutId.put("layout/paging_recyclerview_0", R.layout.paging_recyclerview);
            LayoutTagMap.tagToLayoutId.put("layout/lordanor_item_room_0", R.layout.lordanor_item_room);
            LayoutTagMap.tagToLayoutId.put("layout/lordanor_order_notification_message_0", R.layout.lordanor_order_notification_message);
            LayoutTagMap.tagToLayoutId.put("layout/recyclerview_0", R.layout.recyclerview);
            LayoutTagMap.tagToLayoutId.put("layout/recyclerview_common_0", R.layout.recyclerview_common);
            LayoutTagMap.tagToLayoutId.put("layout/recyclerview_footer_0", R.layout.recyclerview_footer);
            LayoutTagMap.tagToLayoutId.put("layout/spam_item_photo_0", R.layout.spam_item_photo);
            LayoutTagMap.tagToLayoutId.put("layout/toolbar_layout_0", R.layout.toolbar_layout);
        }
    }

    static {
        // Indices run from 1 to 34 and never use 0, because SparseIntArray.get returns 0 for a key
        // that was never put. getDataBinder treats an index of 0 or below as "not one of these
        // layouts". Insertion order does not affect lookups, since the array keeps its keys sorted
        // and finds them by binary search.
        layoutIds.put(R.layout.almightyview, 1);
        layoutIds.put(R.layout.base_activity_teenager_content, 2);
        layoutIds.put(R.layout.base_activity_teenager_detail, 3);
        layoutIds.put(R.layout.base_activity_teenager_main, 4);
        layoutIds.put(R.layout.base_activity_teenager_password, 5);
        layoutIds.put(R.layout.base_dialog_teenager, 6);
        layoutIds.put(R.layout.base_global_all_status, 7);
        layoutIds.put(R.layout.base_layout_empty, 8);
        layoutIds.put(R.layout.base_toolbar_layout, 9);
        layoutIds.put(R.layout.base_view_almighty, 10);
        layoutIds.put(R.layout.base_view_almighty_without_swipe, 11);
        layoutIds.put(R.layout.common_delegate_button_line, 12);
        layoutIds.put(R.layout.common_guide_dialog, 13);
        layoutIds.put(R.layout.common_recyclerview_footer, 14);
        layoutIds.put(R.layout.dialog_function, 15);
        layoutIds.put(R.layout.item_iv_ww, 16);
        layoutIds.put(R.layout.item_paging_footer, 17);
        layoutIds.put(R.layout.item_paging_header, 18);
        layoutIds.put(R.layout.item_paging_load_state, 19);
        layoutIds.put(R.layout.item_teenager_content, 20);
        layoutIds.put(R.layout.layout_audio_play, 21);
        layoutIds.put(R.layout.layout_paging_recyclerview, 22);
        layoutIds.put(R.layout.layout_user_identification, 23);
        layoutIds.put(R.layout.moments_item_entrance, 24);
        layoutIds.put(R.layout.moments_item_image, 25);
        layoutIds.put(R.layout.notification_message, 26);
        layoutIds.put(R.layout.paging_recyclerview, 27);
        layoutIds.put(R.layout.lordanor_item_room, 28);
        layoutIds.put(R.layout.lordanor_order_notification_message, 29);
        layoutIds.put(R.layout.recyclerview, 30);
        layoutIds.put(R.layout.recyclerview_common, 31);
        layoutIds.put(R.layout.recyclerview_footer, 32);
        layoutIds.put(R.layout.spam_item_photo, 33);
        // toolbar_layout takes the highest index, 34. A new layout would take 35 and also need an
        // entry in tagToLayoutId and its own case in the switch.
        layoutIds.put(R.layout.toolbar_layout, 34);
    }
    
    /**
     * Returns the binding for a single-root view, or null when the layout is not among the 34
     * handled here. It throws when a known layout's root view has no tag or carries the wrong one.
     */
    @Override
    public ViewDataBinding getDataBinder(final androidx.databinding.DataBindingComponent component, final View view, final int layoutId) {
        // Example: for toolbar_layout's id, get returns 34; for any id never put in layoutIds, it
        // returns 0.
        final int index = LayoutDataBinderMapper.layoutIds.get(layoutId);
        // This check runs before the tag is read, so a view of an unknown layout gets null even if
        // it has no tag at all.
        if (index <= 0) {
            return null;
        }
        // The tag is compared with equals on a String literal, so a tag that is not a String fails
        // every comparison and reaches the exception of its case.
        final Object tag = view.getTag();
        if (tag != null) {
            // Each case constructs exactly one binding class, chosen by the index and not by any
            // likeness of names. For example, index 26, notification_message, yields
            // AccountItemBinding, and index 20, item_teenager_content, yields AvatarBinding.
            switch (index) {
                // Reached only by an index above 0 that has no case of its own. With cases 1 to 34
                // all present, the current table never produces one, and here it returns null
                // instead of throwing.
                default: {
                    return null;
                }
                // Worked path: toolbar_layout's id gives index 34, the tag
                // "layout/toolbar_layout_0" matches, and a new ToolbarLayoutBinding(component,
                // view) is returned. A tag such as "layout/toolbar_layout_1" instead reaches the
                // throw below.
                case 34: {
                    if ("layout/toolbar_layout_0".equals(tag)) {
                        return new ToolbarLayoutBinding(component, view);
                    }
                    // The message carries the received tag, so the value actually found on the
                    // root view can be read straight from the exception.
                    throw new IllegalArgumentException("The tag for toolbar_layout is invalid. Received: " + tag);
                }
                case 33: {
                    if ("layout/spam_item_photo_0".equals(tag)) {
                        return new PhotoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spam_item_photo is invalid. Received: " + tag);
                }
                case 32: {
                    if ("layout/recyclerview_footer_0".equals(tag)) {
                        // recyclerview_footer (32) and common_recyclerview_footer (14) get
                        // different classes, ProgressTextBinding2 and ProgressTextBindingImpl. The
                        // two cases are independent, so editing one leaves the other unchanged.
                        return new ProgressTextBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for recyclerview_footer is invalid. Received: " + tag);
                }
                case 31: {
                    if ("layout/recyclerview_common_0".equals(tag)) {
                        return new RefreshBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for recyclerview_common is invalid. Received: " + tag);
                }
                case 30: {
                    if ("layout/recyclerview_0".equals(tag)) {
                        return new RecyclerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for recyclerview is invalid. Received: " + tag);
                }
                case 29: {
                    if ("layout/lordanor_order_notification_message_0".equals(tag)) {
                        return new SkillRequestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for lordanor_order_notification_message is invalid. Received: " + tag);
                }
                case 28: {
                    if ("layout/lordanor_item_room_0".equals(tag)) {
                        return new LordanorRoomBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for lordanor_item_room is invalid. Received: " + tag);
                }
                case 27: {
                    if ("layout/paging_recyclerview_0".equals(tag)) {
                        return new PagingRecyclerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for paging_recyclerview is invalid. Received: " + tag);
                }
                case 26: {
                    if ("layout/notification_message_0".equals(tag)) {
                        return new AccountItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for notification_message is invalid. Received: " + tag);
                }
                case 25: {
                    if ("layout/moments_item_image_0".equals(tag)) {
                        return new MomentsItemImageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moments_item_image is invalid. Received: " + tag);
                }
                case 24: {
                    if ("layout/moments_item_entrance_0".equals(tag)) {
                        return new MomentsItemEntranceBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for moments_item_entrance is invalid. Received: " + tag);
                }
                case 23: {
                    if ("layout/layout_user_identification_0".equals(tag)) {
                        return new LayoutUserIdentificationBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_user_identification is invalid. Received: " + tag);
                }
                case 22: {
                    if ("layout/layout_paging_recyclerview_0".equals(tag)) {
                        return new LayoutPagingRecyclerviewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_paging_recyclerview is invalid. Received: " + tag);
                }
                case 21: {
                    if ("layout/layout_audio_play_0".equals(tag)) {
                        return new LayoutAudioPlayBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_audio_play is invalid. Received: " + tag);
                }
                case 20: {
                    if ("layout/item_teenager_content_0".equals(tag)) {
                        return new AvatarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_teenager_content is invalid. Received: " + tag);
                }
                case 19: {
                    if ("layout/item_paging_load_state_0".equals(tag)) {
                        return new ProgressContentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_paging_load_state is invalid. Received: " + tag);
                }
                case 18: {
                    if ("layout/item_paging_header_0".equals(tag)) {
                        return new ConstraintLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_paging_header is invalid. Received: " + tag);
                }
                case 17: {
                    if ("layout/item_paging_footer_0".equals(tag)) {
                        // The three paging item layouts each get their own class: footer (17)
                        // ConstraintBinding, header (18) ConstraintLayoutBinding, and load state
                        // (19) ProgressContentBinding.
                        return new ConstraintBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_paging_footer is invalid. Received: " + tag);
                }
                case 16: {
                    if ("layout/item_iv_ww_0".equals(tag)) {
                        return new ImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_iv_ww is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/dialog_function_0".equals(tag)) {
                        return new BareBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_function is invalid. Received: " + tag);
                }
                case 14: {
                    if ("layout/common_recyclerview_footer_0".equals(tag)) {
                        return new ProgressTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_recyclerview_footer is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/common_guide_dialog_0".equals(tag)) {
                        return new ConfirmDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_guide_dialog is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/common_delegate_button_line_0".equals(tag)) {
                        return new CommonDelegateButtonLineBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_delegate_button_line is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/base_view_almighty_without_swipe_0".equals(tag)) {
                        return new BaseViewAlmightyWithoutSwipeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_view_almighty_without_swipe is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/base_view_almighty_0".equals(tag)) {
                        return new BaseViewAlmightyBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_view_almighty is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/base_toolbar_layout_0".equals(tag)) {
                        // base_toolbar_layout (9) yields BaseToolbarLayoutBinding2, while
                        // toolbar_layout (34) yields ToolbarLayoutBinding. They are separate
                        // entries in both tables and in the switch.
                        return new BaseToolbarLayoutBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_toolbar_layout is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/base_layout_empty_0".equals(tag)) {
                        return new BaseLayoutEmptyBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_layout_empty is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/base_global_all_status_0".equals(tag)) {
                        return new BaseGlobalAllStatusBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_global_all_status is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/base_dialog_teenager_0".equals(tag)) {
                        return new LogoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_dialog_teenager is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/base_activity_teenager_password_0".equals(tag)) {
                        return new PasswordBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_activity_teenager_password is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/base_activity_teenager_main_0".equals(tag)) {
                        return new RadioTabsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_activity_teenager_main is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/base_activity_teenager_detail_0".equals(tag)) {
                        return new TeenagerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_activity_teenager_detail is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/base_activity_teenager_content_0".equals(tag)) {
                        return new HeaderImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_activity_teenager_content is invalid. Received: " + tag);
                }
                case 1: {
                    if ("layout/almightyview_0".equals(tag)) {
                        return new AlmightyViewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for almightyview is invalid. Received: " + tag);
                }
            }
        }
        else {
            // Reached only for a layout that is present in layoutIds but whose root view has a
            // null tag, since unknown layouts already returned null above.
            throw new RuntimeException("view must have a tag");
        }
    }
    
    /**
     * Variant for a layout whose views come as an array. None of the 34 layouts here gets a
     * binding this way: the method returns null in every case, and its only effect is to throw
     * when a known layout's first view has no tag.
     */
    @Override
    public ViewDataBinding getDataBinder(final androidx.databinding.DataBindingComponent component, final View[] array, final int layoutId) {
        // The condition short-circuits left to right, so a null or empty array, or a layout id
        // missing from layoutIds, returns null before array[0] is read. Only the first view's tag
        // is examined; tags on later views are never checked.
        if (array != null && array.length != 0 && LayoutDataBinderMapper.layoutIds.get(layoutId) > 0 && array[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
    
    /**
     * Inverse of the tag check in getDataBinder: turns a tag string into a layout id, with 0
     * meaning "not a tag of this mapper".
     */
    @Override
    public int getLayoutId(final String s) {
        // A null tag gets 0, the same result an unknown tag gets below, without touching the
        // table.
        if (s == null) {
            return 0;
        }
        // Example: "layout/base_layout_empty_0" gives base_layout_empty's id. The bare name
        // "base_layout_empty", without prefix and suffix, is not a key and gives 0.
        final Integer key = LayoutTagMap.tagToLayoutId.get(s);
        if (key == null) {
            return 0;
        }
        // The Integer is unboxed here; the null case was already returned above, so the unboxing
        // cannot throw.
        return key;
    }
    
    /**
     * Returns two more mappers for the framework to consult alongside this one. Each call builds a
     * fresh list holding new mapper instances.
     */
    @Override
    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        // A capacity of 2 matches the two entries added below, so the list never grows.
        final ArrayList<androidx.databinding.DataBinderMapper> list = new ArrayList<androidx.databinding.DataBinderMapper>(2);
        // The data binding library's own baseAdapters mapper is added first, and
        // BaseDataBinderMapper second.
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        list.add(new BaseDataBinderMapper());
        return list;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Passes the id unchanged to nameOf; what an unknown id yields is decided by that method.
        return app.databinding.BR.nameOf(localId);
    }
}
