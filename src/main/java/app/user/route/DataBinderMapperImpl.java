/*
 * Turns an Android layout resource id plus an inflated root view into the matching generated
 * ViewDataBinding for forty layouts. getDataBinder first translates the layout id through
 * sLayoutTags into a small local constant. The switch on that constant then checks the root view's
 * tag string and only then builds the binding class paired with that layout. LayoutTagLookup holds
 * the reverse table, from tag string to layout id, used by getLayoutId. collectDependencies lists
 * three further mappers, and convertBrIdToString hands variable-id names to the shared BR class.
 */
package app.user.route;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.BaseDataBinderMapper;
import app.callstate.LayoutDataBinderMapper;

import user.databinding.SmartLabelsBindingImpl;
import user.databinding.FindAccountBindingImpl;
import user.databinding.EditUserInfoBinding;
import user.databinding.LoginBinding2;
import user.databinding.ResetPasswordBinding;
import user.databinding.TypeListBindingImpl;
import user.databinding.TypeItemBindingImpl;
import user.databinding.SubLabelDialogBindingImpl;
import user.databinding.LabelItemBindingImpl;
import user.databinding.UserLabelsBinding;
import user.databinding.UserMateLabelBinding;
import user.databinding.UserLabelBinding;
import user.databinding.RecyclerEmptyBinding;
import user.databinding.LoginBindingImpl;
import user.databinding.PhotosBindingImpl;
import user.databinding.SignNameBindingImpl;
import user.databinding.ToolbarSearchFrameImplBinding;
import user.databinding.SearchHistoryBinding;
import user.databinding.SearchResultBinding;
import user.databinding.NicknameEditBindingImpl;
import user.databinding.LabelDialogBindingImpl;
import user.databinding.ContentEmptyBindingImpl;
import user.databinding.LiveHistoryBinding;
import user.databinding.UserItemBinding2;
import user.databinding.TitleLabelsBinding;
import user.databinding.MoreUserBinding;
import user.databinding.EmptyLayoutBindingImpl;
import user.databinding.UserItemBindingImpl;
import user.databinding.NameItemBindingImpl;
import user.databinding.PhotoUploadItemBinding;
import user.databinding.TextViewItemBinding;
import user.databinding.SearchResultBindingImpl;
import user.databinding.CountryCodeBindingImpl;
import user.databinding.TitleBarBindingImpl;
import user.databinding.LoginOptionsBindingImpl;
import user.databinding.UserProfileBinding;
import user.databinding.UserGroupBinding;
import user.databinding.IntegrityBinding;
import user.databinding.ToolbarTitleBinding;
import user.databinding.SearchBarBindingImpl;

import me.zennerel.user.R;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids run from 1 to 40 with no gaps or repeats. 0 stays unused because
     * SparseIntArray.get returns 0 for an absent key, and getDataBinder reads 0 as "not one of
     * these layouts". A new layout needs a constant here, a put in both tables and a switch case,
     * all using the same layout name and tag string.
     */
    private static final int LAYOUT_ACTIVITYUSERMATELABEL = 1;
    private static final int LAYOUT_FINDACTIVITYCHECK = 2;
    private static final int LAYOUT_FINDACTIVITYNAMECHECK = 3;
    private static final int LAYOUT_FINDACTIVITYPROBLEM = 4;
    private static final int LAYOUT_FINDACTIVITYRESETPASSWORD = 5;
    private static final int LAYOUT_FINDACTIVITYTYPE = 6;
    private static final int LAYOUT_FINDADAPTERTYPE = 7;
    private static final int LAYOUT_FRAGMENTLABELCUSTOMKEY = 8;
    private static final int LAYOUT_ITEMUSERCHILDMATELABEL = 9;
    private static final int LAYOUT_ITEMUSERMATELABEL = 10;
    private static final int LAYOUT_ITEMUSERMATELABELPERSON = 11;
    private static final int LAYOUT_ITEMUSERMATELABELPERSONLABEL = 12;
    private static final int LAYOUT_ITEMUSERMATEPERSON = 13;
    private static final int LAYOUT_USERACTIVITYLOGIN = 14;
    private static final int LAYOUT_USERACTIVITYMODIFYPHOTO = 15;
    private static final int LAYOUT_USERACTIVITYMODIFYSLOGN = 16;
    private static final int LAYOUT_USERACTIVITYSEARCHGLOBAL = 17;
    private static final int LAYOUT_USERACTIVITYSEARCHRELATIONSHIP = 18;
    private static final int LAYOUT_USERACTIVITYSEARCHRELATIONSHIPRESULT = 19;
    private static final int LAYOUT_USERACTIVITYUPDATEUNAME = 20;
    private static final int LAYOUT_USERFRAGMENTDIALOGPICKLABELS = 21;
    private static final int LAYOUT_USERFRAGMENTSEARCHFRIEND = 22;
    private static final int LAYOUT_USERFRAGMENTSEARCHFRIENDHISTORY = 23;
    private static final int LAYOUT_USERITEMCONTENTSEARCHFRIEND = 24;
    private static final int LAYOUT_USERITEMDIALOGPICKLABELS = 25;
    private static final int LAYOUT_USERITEMFOOTERSEARCHFRIEND = 26;
    private static final int LAYOUT_USERITEMHEADERSEARCHFRIEND = 27;
    private static final int LAYOUT_USERITEMLIVE = 28;
    private static final int LAYOUT_USERITEMLOCAL = 29;
    private static final int LAYOUT_USERITEMPHOTOUPDATELIST = 30;
    private static final int LAYOUT_USERITEMPICKLABELS = 31;
    private static final int LAYOUT_USERITEMSEARCHRELATION = 32;
    private static final int LAYOUT_USERLAYOUTPHONECODEITEM = 33;
    private static final int LAYOUT_USERLAYOUTPHONECODETITLE = 34;
    private static final int LAYOUT_USERLAYOUTSOCIALLOGIN = 35;
    private static final int LAYOUT_USERLIKEPHOTOUSERGROUPITEM = 36;
    private static final int LAYOUT_USERLIKEPHOTOUSERLISTITEM = 37;
    private static final int LAYOUT_USERPROFILETOOLBARLAYOUT = 38;
    private static final int LAYOUT_USERTOOLBARLAYOUT = 39;
    private static final int LAYOUT_USERTOOLBARSEARCH = 40;

    /**
     * Maps R.layout ids from this module's resources to the compact local ids above, so that
     * getDataBinder can switch on constants.
     */
    public static final SparseIntArray sLayoutTags;
    static {
        // Capacity 40 matches the number of puts below. A layout id put twice would keep only the
        // last value, because put replaces an existing key.
        sLayoutTags = new SparseIntArray(40);
        // The lines are sorted by layout name. SparseIntArray keeps its keys in its own sorted
        // order, so the insertion order has no effect on lookups.
        sLayoutTags.put(R.layout.activity_user_mate_label, LAYOUT_ACTIVITYUSERMATELABEL);
        sLayoutTags.put(R.layout.find_activity_check, LAYOUT_FINDACTIVITYCHECK);
        sLayoutTags.put(R.layout.find_activity_name_check, LAYOUT_FINDACTIVITYNAMECHECK);
        sLayoutTags.put(R.layout.find_activity_problem, LAYOUT_FINDACTIVITYPROBLEM);
        sLayoutTags.put(R.layout.find_activity_reset_password, LAYOUT_FINDACTIVITYRESETPASSWORD);
        sLayoutTags.put(R.layout.find_activity_type, LAYOUT_FINDACTIVITYTYPE);
        sLayoutTags.put(R.layout.find_adapter_type, LAYOUT_FINDADAPTERTYPE);
        sLayoutTags.put(R.layout.fragment_label_custom_key, LAYOUT_FRAGMENTLABELCUSTOMKEY);
        sLayoutTags.put(R.layout.item_user_child_mate_label, LAYOUT_ITEMUSERCHILDMATELABEL);
        sLayoutTags.put(R.layout.item_user_mate_label, LAYOUT_ITEMUSERMATELABEL);
        sLayoutTags.put(R.layout.item_user_mate_label_person, LAYOUT_ITEMUSERMATELABELPERSON);
        sLayoutTags.put(R.layout.item_user_mate_label_person_label, LAYOUT_ITEMUSERMATELABELPERSONLABEL);
        sLayoutTags.put(R.layout.item_user_mate_person, LAYOUT_ITEMUSERMATEPERSON);
        sLayoutTags.put(R.layout.user_activity_login, LAYOUT_USERACTIVITYLOGIN);
        sLayoutTags.put(R.layout.user_activity_modify_photo, LAYOUT_USERACTIVITYMODIFYPHOTO);
        sLayoutTags.put(R.layout.user_activity_modify_slogn, LAYOUT_USERACTIVITYMODIFYSLOGN);
        sLayoutTags.put(R.layout.user_activity_search_global, LAYOUT_USERACTIVITYSEARCHGLOBAL);
        sLayoutTags.put(R.layout.user_activity_search_relationship, LAYOUT_USERACTIVITYSEARCHRELATIONSHIP);
        sLayoutTags.put(R.layout.user_activity_search_relationship_result, LAYOUT_USERACTIVITYSEARCHRELATIONSHIPRESULT);
        sLayoutTags.put(R.layout.user_activity_update_uname, LAYOUT_USERACTIVITYUPDATEUNAME);
        sLayoutTags.put(R.layout.user_fragment_dialog_pick_labels, LAYOUT_USERFRAGMENTDIALOGPICKLABELS);
        sLayoutTags.put(R.layout.user_fragment_search_friend, LAYOUT_USERFRAGMENTSEARCHFRIEND);
        sLayoutTags.put(R.layout.user_fragment_search_friend_history, LAYOUT_USERFRAGMENTSEARCHFRIENDHISTORY);
        sLayoutTags.put(R.layout.user_item_content_search_friend, LAYOUT_USERITEMCONTENTSEARCHFRIEND);
        sLayoutTags.put(R.layout.user_item_dialog_pick_labels, LAYOUT_USERITEMDIALOGPICKLABELS);
        sLayoutTags.put(R.layout.user_item_footer_search_friend, LAYOUT_USERITEMFOOTERSEARCHFRIEND);
        sLayoutTags.put(R.layout.user_item_header_search_friend, LAYOUT_USERITEMHEADERSEARCHFRIEND);
        sLayoutTags.put(R.layout.user_item_live, LAYOUT_USERITEMLIVE);
        sLayoutTags.put(R.layout.user_item_local, LAYOUT_USERITEMLOCAL);
        sLayoutTags.put(R.layout.user_item_photo_update_list, LAYOUT_USERITEMPHOTOUPDATELIST);
        sLayoutTags.put(R.layout.user_item_pick_labels, LAYOUT_USERITEMPICKLABELS);
        sLayoutTags.put(R.layout.user_item_search_relation, LAYOUT_USERITEMSEARCHRELATION);
        sLayoutTags.put(R.layout.user_layout_phonecode_item, LAYOUT_USERLAYOUTPHONECODEITEM);
        sLayoutTags.put(R.layout.user_layout_phonecode_title, LAYOUT_USERLAYOUTPHONECODETITLE);
        sLayoutTags.put(R.layout.user_layout_social_login, LAYOUT_USERLAYOUTSOCIALLOGIN);
        sLayoutTags.put(R.layout.user_like_photo_user_group_item, LAYOUT_USERLIKEPHOTOUSERGROUPITEM);
        sLayoutTags.put(R.layout.user_like_photo_user_list_item, LAYOUT_USERLIKEPHOTOUSERLISTITEM);
        sLayoutTags.put(R.layout.user_profile_toolbar_layout, LAYOUT_USERPROFILETOOLBARLAYOUT);
        sLayoutTags.put(R.layout.user_toolbar_layout, LAYOUT_USERTOOLBARLAYOUT);
        sLayoutTags.put(R.layout.user_toolbar_search, LAYOUT_USERTOOLBARSEARCH);
    }

    /**
     * Returns a binding for a single-root layout, or null when the layout id is not in
     * sLayoutTags. It throws when the id is known but the view's tag is missing or differs from
     * the expected string. Each successful call builds a new binding object; nothing is cached.
     * Example: R.layout.user_item_live gives local id 28, that case accepts tag
     * "layout/user_item_live_0" and returns a new UserItemBindingImpl.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Unknown ids come back as 0, so the check below sends them straight to the final return
        // null.
        int localizedLayoutId = sLayoutTags.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only for known layouts, so an untagged view with a foreign layout id
            // returns null rather than throwing.
            Object tag = view.getTag();
            // For a known layout, a missing tag is an error and not a fallback: a RuntimeException
            // is thrown instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Only these cases fix which class is bound for each layout, and the class names do
            // not follow the layout names; find_activity_problem yields LoginBinding2, for
            // instance. Look the pairing up here before renaming either side.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYUSERMATELABEL: {
                    // equals is called on the literal, so the tag may be an object of any type. A
                    // tag that is not a String never matches and falls through to the throw.
                    if ("layout/activity_user_mate_label_0".equals(tag)) {
                        return new SmartLabelsBindingImpl(bindingComponent, view);
                    }
                    // The message appends the received tag through string concatenation, so an
                    // unexpected value such as "layout/activity_user_mate_label_1" appears in the
                    // exception as it was received.
                    throw new IllegalArgumentException("The tag for activity_user_mate_label is invalid. Received: " + tag);
                }
                // Every case block ends in a return or a throw, so no case falls through into the
                // next one.
                case  LAYOUT_FINDACTIVITYCHECK: {
                    if ("layout/find_activity_check_0".equals(tag)) {
                        // bindingComponent and view are passed to the binding constructor
                        // unchanged, as in every other case.
                        return new FindAccountBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for find_activity_check is invalid. Received: " + tag);
                }
                case  LAYOUT_FINDACTIVITYNAMECHECK: {
                    if ("layout/find_activity_name_check_0".equals(tag)) {
                        return new EditUserInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for find_activity_name_check is invalid. Received: " + tag);
                }
                case  LAYOUT_FINDACTIVITYPROBLEM: {
                    if ("layout/find_activity_problem_0".equals(tag)) {
                        return new LoginBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for find_activity_problem is invalid. Received: " + tag);
                }
                case  LAYOUT_FINDACTIVITYRESETPASSWORD: {
                    if ("layout/find_activity_reset_password_0".equals(tag)) {
                        return new ResetPasswordBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for find_activity_reset_password is invalid. Received: " + tag);
                }
                // find_activity_type and find_adapter_type below use two different classes,
                // TypeListBindingImpl and TypeItemBindingImpl; they are not interchangeable.
                case  LAYOUT_FINDACTIVITYTYPE: {
                    if ("layout/find_activity_type_0".equals(tag)) {
                        return new TypeListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for find_activity_type is invalid. Received: " + tag);
                }
                case  LAYOUT_FINDADAPTERTYPE: {
                    if ("layout/find_adapter_type_0".equals(tag)) {
                        return new TypeItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for find_adapter_type is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLABELCUSTOMKEY: {
                    if ("layout/fragment_label_custom_key_0".equals(tag)) {
                        return new SubLabelDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_label_custom_key is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMUSERCHILDMATELABEL: {
                    if ("layout/item_user_child_mate_label_0".equals(tag)) {
                        return new LabelItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_user_child_mate_label is invalid. Received: " + tag);
                }
                // UserLabelsBinding here and UserLabelBinding for
                // item_user_mate_label_person_label differ by one letter but belong to different
                // layouts.
                case  LAYOUT_ITEMUSERMATELABEL: {
                    if ("layout/item_user_mate_label_0".equals(tag)) {
                        return new UserLabelsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_user_mate_label is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMUSERMATELABELPERSON: {
                    if ("layout/item_user_mate_label_person_0".equals(tag)) {
                        return new UserMateLabelBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_user_mate_label_person is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMUSERMATELABELPERSONLABEL: {
                    if ("layout/item_user_mate_label_person_label_0".equals(tag)) {
                        return new UserLabelBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_user_mate_label_person_label is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMUSERMATEPERSON: {
                    if ("layout/item_user_mate_person_0".equals(tag)) {
                        return new RecyclerEmptyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_user_mate_person is invalid. Received: " + tag);
                }
                // LoginBindingImpl for user_activity_login is a separate class from LoginBinding2,
                // which find_activity_problem returns.
                case  LAYOUT_USERACTIVITYLOGIN: {
                    if ("layout/user_activity_login_0".equals(tag)) {
                        return new LoginBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_activity_login is invalid. Received: " + tag);
                }
                case  LAYOUT_USERACTIVITYMODIFYPHOTO: {
                    if ("layout/user_activity_modify_photo_0".equals(tag)) {
                        return new PhotosBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_activity_modify_photo is invalid. Received: " + tag);
                }
                case  LAYOUT_USERACTIVITYMODIFYSLOGN: {
                    if ("layout/user_activity_modify_slogn_0".equals(tag)) {
                        return new SignNameBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_activity_modify_slogn is invalid. Received: " + tag);
                }
                case  LAYOUT_USERACTIVITYSEARCHGLOBAL: {
                    if ("layout/user_activity_search_global_0".equals(tag)) {
                        return new ToolbarSearchFrameImplBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_activity_search_global is invalid. Received: " + tag);
                }
                case  LAYOUT_USERACTIVITYSEARCHRELATIONSHIP: {
                    if ("layout/user_activity_search_relationship_0".equals(tag)) {
                        return new SearchHistoryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_activity_search_relationship is invalid. Received: " + tag);
                }
                // SearchResultBinding here is a different class from SearchResultBindingImpl,
                // which user_item_search_relation returns.
                case  LAYOUT_USERACTIVITYSEARCHRELATIONSHIPRESULT: {
                    if ("layout/user_activity_search_relationship_result_0".equals(tag)) {
                        return new SearchResultBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_activity_search_relationship_result is invalid. Received: " + tag);
                }
                case  LAYOUT_USERACTIVITYUPDATEUNAME: {
                    if ("layout/user_activity_update_uname_0".equals(tag)) {
                        return new NicknameEditBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_activity_update_uname is invalid. Received: " + tag);
                }
                case  LAYOUT_USERFRAGMENTDIALOGPICKLABELS: {
                    if ("layout/user_fragment_dialog_pick_labels_0".equals(tag)) {
                        return new LabelDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_fragment_dialog_pick_labels is invalid. Received: " + tag);
                }
                case  LAYOUT_USERFRAGMENTSEARCHFRIEND: {
                    if ("layout/user_fragment_search_friend_0".equals(tag)) {
                        return new ContentEmptyBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_fragment_search_friend is invalid. Received: " + tag);
                }
                case  LAYOUT_USERFRAGMENTSEARCHFRIENDHISTORY: {
                    if ("layout/user_fragment_search_friend_history_0".equals(tag)) {
                        return new LiveHistoryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_fragment_search_friend_history is invalid. Received: " + tag);
                }
                // UserItemBinding2 for this layout and UserItemBindingImpl for user_item_live are
                // separate classes for two different layouts.
                case  LAYOUT_USERITEMCONTENTSEARCHFRIEND: {
                    if ("layout/user_item_content_search_friend_0".equals(tag)) {
                        return new UserItemBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_item_content_search_friend is invalid. Received: " + tag);
                }
                case  LAYOUT_USERITEMDIALOGPICKLABELS: {
                    if ("layout/user_item_dialog_pick_labels_0".equals(tag)) {
                        return new TitleLabelsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_item_dialog_pick_labels is invalid. Received: " + tag);
                }
                // The footer layout yields MoreUserBinding and the header layout below yields
                // EmptyLayoutBindingImpl; the pairing comes from these cases, not from the class
                // names.
                case  LAYOUT_USERITEMFOOTERSEARCHFRIEND: {
                    if ("layout/user_item_footer_search_friend_0".equals(tag)) {
                        return new MoreUserBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_item_footer_search_friend is invalid. Received: " + tag);
                }
                case  LAYOUT_USERITEMHEADERSEARCHFRIEND: {
                    if ("layout/user_item_header_search_friend_0".equals(tag)) {
                        return new EmptyLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_item_header_search_friend is invalid. Received: " + tag);
                }
                case  LAYOUT_USERITEMLIVE: {
                    if ("layout/user_item_live_0".equals(tag)) {
                        return new UserItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_item_live is invalid. Received: " + tag);
                }
                case  LAYOUT_USERITEMLOCAL: {
                    if ("layout/user_item_local_0".equals(tag)) {
                        return new NameItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_item_local is invalid. Received: " + tag);
                }
                case  LAYOUT_USERITEMPHOTOUPDATELIST: {
                    if ("layout/user_item_photo_update_list_0".equals(tag)) {
                        return new PhotoUploadItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_item_photo_update_list is invalid. Received: " + tag);
                }
                case  LAYOUT_USERITEMPICKLABELS: {
                    if ("layout/user_item_pick_labels_0".equals(tag)) {
                        return new TextViewItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_item_pick_labels is invalid. Received: " + tag);
                }
                case  LAYOUT_USERITEMSEARCHRELATION: {
                    if ("layout/user_item_search_relation_0".equals(tag)) {
                        return new SearchResultBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_item_search_relation is invalid. Received: " + tag);
                }
                case  LAYOUT_USERLAYOUTPHONECODEITEM: {
                    if ("layout/user_layout_phonecode_item_0".equals(tag)) {
                        return new CountryCodeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_layout_phonecode_item is invalid. Received: " + tag);
                }
                case  LAYOUT_USERLAYOUTPHONECODETITLE: {
                    if ("layout/user_layout_phonecode_title_0".equals(tag)) {
                        return new TitleBarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_layout_phonecode_title is invalid. Received: " + tag);
                }
                case  LAYOUT_USERLAYOUTSOCIALLOGIN: {
                    if ("layout/user_layout_social_login_0".equals(tag)) {
                        return new LoginOptionsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_layout_social_login is invalid. Received: " + tag);
                }
                // The group item layout yields UserProfileBinding and the list item layout yields
                // UserGroupBinding, so match by layout name when changing either.
                case  LAYOUT_USERLIKEPHOTOUSERGROUPITEM: {
                    if ("layout/user_like_photo_user_group_item_0".equals(tag)) {
                        return new UserProfileBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_like_photo_user_group_item is invalid. Received: " + tag);
                }
                case  LAYOUT_USERLIKEPHOTOUSERLISTITEM: {
                    if ("layout/user_like_photo_user_list_item_0".equals(tag)) {
                        return new UserGroupBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_like_photo_user_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_USERPROFILETOOLBARLAYOUT: {
                    if ("layout/user_profile_toolbar_layout_0".equals(tag)) {
                        return new IntegrityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_profile_toolbar_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_USERTOOLBARLAYOUT: {
                    if ("layout/user_toolbar_layout_0".equals(tag)) {
                        return new ToolbarTitleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_toolbar_layout is invalid. Received: " + tag);
                }
                // Last of the 40 cases. A layout put into sLayoutTags without a case here would
                // leave the switch and return null even though its tag is present.
                case  LAYOUT_USERTOOLBARSEARCH: {
                    if ("layout/user_toolbar_search_0".equals(tag)) {
                        return new SearchBarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for user_toolbar_search is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in sLayoutTags, because every known id either
        // returns inside the switch or throws.
        return null;
    }

    /**
     * Variant for layouts with several root views. It never builds a binding: it returns null for
     * a null or empty array, throws when a known layout's first view has no tag, and otherwise
     * returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        if(view == null || view.length == 0) {
            return null;
        }
        // Check for a tag on the first view.
        // If it doesn't exist, then none of them will and we bail.
        if(sLayoutTags.get(layoutId) > 0 && view[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
    
    /**
     * Reverses getDataBinder's tag check by turning a root tag string into its R.layout id, or 0
     * when the tag is null or is not one of the forty known strings. Example:
     * "layout/user_toolbar_search_0" gives R.layout.user_toolbar_search.
     */
    @Override
    public int getLayoutId(String tag) {
        // HashMap.get would also return null for a null key. The early return skips the lookup and
        // gives the same 0.
        if (tag == null) {
            return 0;
        }
        // The ternary unboxes the value only when it is non-null, so an unknown tag yields 0
        // without a NullPointerException.
        Integer tmpVal = LayoutTagLookup.sLayoutTags.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }
    
    /**
     * Builds a new list on each call, holding the library's base adapters mapper, then
     * BaseDataBinderMapper, then LayoutDataBinderMapper. It is sized 3 for exactly these entries.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new BaseDataBinderMapper());
        result.add(new LayoutDataBinderMapper());
        return result;
    }
    
    /**
     * Table from tag string to layout id, read by getLayoutId. Its keys must be the same strings
     * as the literals the switch compares against, or getLayoutId and getDataBinder will disagree
     * about a layout.
     */
    public static class LayoutTagLookup {
        public static final HashMap<String, Integer> sLayoutTags;
        static {
            sLayoutTags = new HashMap<String, Integer>(40);
            // A key is "layout/" plus the layout name plus "_0". The value is the same R.layout id
            // that sLayoutTags keys on, which links tag, layout id and local id.
            sLayoutTags.put("layout/activity_user_mate_label_0", R.layout.activity_user_mate_label);
            sLayoutTags.put("layout/find_activity_check_0", R.layout.find_activity_check);
            sLayoutTags.put("layout/find_activity_name_check_0", R.layout.find_activity_name_check);
            sLayoutTags.put("layout/find_activity_problem_0", R.layout.find_activity_problem);
            sLayoutTags.put("layout/find_activity_reset_password_0", R.layout.find_activity_reset_password);
            sLayoutTags.put("layout/find_activity_type_0", R.layout.find_activity_type);
            sLayoutTags.put("layout/find_adapter_type_0", R.layout.find_adapter_type);
            sLayoutTags.put("layout/fragment_label_custom_key_0", R.layout.fragment_label_custom_key);
            sLayoutTags.put("layout/item_user_child_mate_label_0", R.layout.item_user_child_mate_label);
            sLayoutTags.put("layout/item_user_mate_label_0", R.layout.item_user_mate_label);
            sLayoutTags.put("layout/item_user_mate_label_person_0", R.layout.item_user_mate_label_person);
            sLayoutTags.put("layout/item_user_mate_label_person_label_0", R.layout.item_user_mate_label_person_label);
            sLayoutTags.put("layout/item_user_mate_person_0", R.layout.item_user_mate_person);
            sLayoutTags.put("layout/user_activity_login_0", R.layout.user_activity_login);
            sLayoutTags.put("layout/user_activity_modify_photo_0", R.layout.user_activity_modify_photo);
            sLayoutTags.put("layout/user_activity_modify_slogn_0", R.layout.user_activity_modify_slogn);
            sLayoutTags.put("layout/user_activity_search_global_0", R.layout.user_activity_search_global);
            sLayoutTags.put("layout/user_activity_search_relationship_0", R.layout.user_activity_search_relationship);
            sLayoutTags.put("layout/user_activity_search_relationship_result_0", R.layout.user_activity_search_relationship_result);
            sLayoutTags.put("layout/user_activity_update_uname_0", R.layout.user_activity_update_uname);
            sLayoutTags.put("layout/user_fragment_dialog_pick_labels_0", R.layout.user_fragment_dialog_pick_labels);
            sLayoutTags.put("layout/user_fragment_search_friend_0", R.layout.user_fragment_search_friend);
            sLayoutTags.put("layout/user_fragment_search_friend_history_0", R.layout.user_fragment_search_friend_history);
            sLayoutTags.put("layout/user_item_content_search_friend_0", R.layout.user_item_content_search_friend);
            sLayoutTags.put("layout/user_item_dialog_pick_labels_0", R.layout.user_item_dialog_pick_labels);
            sLayoutTags.put("layout/user_item_footer_search_friend_0", R.layout.user_item_footer_search_friend);
            sLayoutTags.put("layout/user_item_header_search_friend_0", R.layout.user_item_header_search_friend);
            sLayoutTags.put("layout/user_item_live_0", R.layout.user_item_live);
            sLayoutTags.put("layout/user_item_local_0", R.layout.user_item_local);
            sLayoutTags.put("layout/user_item_photo_update_list_0", R.layout.user_item_photo_update_list);
            sLayoutTags.put("layout/user_item_pick_labels_0", R.layout.user_item_pick_labels);
            sLayoutTags.put("layout/user_item_search_relation_0", R.layout.user_item_search_relation);
            sLayoutTags.put("layout/user_layout_phonecode_item_0", R.layout.user_layout_phonecode_item);
            sLayoutTags.put("layout/user_layout_phonecode_title_0", R.layout.user_layout_phonecode_title);
            sLayoutTags.put("layout/user_layout_social_login_0", R.layout.user_layout_social_login);
            sLayoutTags.put("layout/user_like_photo_user_group_item_0", R.layout.user_like_photo_user_group_item);
            sLayoutTags.put("layout/user_like_photo_user_list_item_0", R.layout.user_like_photo_user_list_item);
            sLayoutTags.put("layout/user_profile_toolbar_layout_0", R.layout.user_profile_toolbar_layout);
            sLayoutTags.put("layout/user_toolbar_layout_0", R.layout.user_toolbar_layout);
            sLayoutTags.put("layout/user_toolbar_search_0", R.layout.user_toolbar_search);
        }
    }

    /**
     * Resolves a BR variable id to its name through app.databinding.BR, the same BR class whose
     * itemData id LordanorCommentBinding2 uses.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return app.databinding.BR.nameOf(localId);
    }
}
