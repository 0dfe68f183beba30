/*
 * Resolves this module's Android data-binding requests for 47 layouts. For a layout resource id,
 * INTERNAL_LAYOUT_ID_LOOKUP gives a small local number. That number picks a switch case, which
 * checks the root view's tag before building one binding class. The reverse lookup, from tag
 * string to resource id, goes through the nested LayoutIdLookup map and gives 0 for null or
 * unknown tags. Both tables are static, filled once by static initializers and only read by the
 * methods here. collectDependencies supplies three further mappers, and convertBrIdToString defers
 * to BR.nameOf.
 */
package app.im.sticker;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a layout resource id from me.zennerel.im.R.layout and an inflated view into the matching
 * binding class. Three tables must agree for every layout: the id-to-number entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, the tag literal tested in the switch case for that number, and the
 * key in LayoutIdLookup.tagToLayoutId. Adding, renaming or removing a layout means editing all
 * three. Nothing at class load checks that they agree, so a mismatch only shows when a view is
 * bound or a tag is looked up.
 */
public class LayoutDataBinderMapper extends androidx.databinding.DataBinderMapper {

    /**
     * Local numbers run from 1 to 47 in the alphabetical order of the layout resource names. 0 is
     * left unused because SparseIntArray.get returns 0 for a missing key, and getDataBinder reads
     * 0 as a layout this class does not handle.
     */
    private static final int LAYOUT_ACTIVITYFISHPOND = 1;

    private static final int LAYOUT_ANONYMOUSACTIVITYSETTING = 2;

    private static final int LAYOUT_ANONYMOUSIMBEMATCHDIALOG = 3;

    private static final int LAYOUT_ANONYMOUSIMDISPATCHFRAGMENT = 4;

    private static final int LAYOUT_ANONYMOUSIMMATCHACTIVITY = 5;

    private static final int LAYOUT_ANONYMOUSIMMATCHEDDIALOG = 6;

    private static final int LAYOUT_IMANONYMOUSACTIVITYCHAT = 7;

    /**
     * Constants with FISHPOND in their names are paired with resources whose names contain
     * milerex. To find a constant's layout, follow the put call in the static block rather than
     * the constant's spelling.
     */
    private static final int LAYOUT_IMDIALOGFISHPONDGREETDISS = 8;

    private static final int LAYOUT_IMFRAGMENTFISHPONDGREET = 9;

    private static final int LAYOUT_IMFRAGMENTFISHPONDHEARTBEAT = 10;

    private static final int LAYOUT_IMFRAGMENTFISHPONDMATE = 11;

    /**
     * Most chat message layouts come as a _ME constant followed by its _OTHER constant on the next
     * number, for example 12 and 13, 14 and 15, 17 and 18. Each number of a pair still has its own
     * tag and its own case.
     */
    private static final int LAYOUT_IMITEMCHATMESSAGEAPPEARANCEME = 12;

    private static final int LAYOUT_IMITEMCHATMESSAGEAPPEARANCEOTHER = 13;

    private static final int LAYOUT_IMITEMCHATMESSAGEAUDIOME = 14;

    private static final int LAYOUT_IMITEMCHATMESSAGEAUDIOOTHER = 15;

    private static final int LAYOUT_IMITEMCHATMESSAGECONTENT = 16;

    private static final int LAYOUT_IMITEMCHATMESSAGEFACEGIFME = 17;

    private static final int LAYOUT_IMITEMCHATMESSAGEFACEGIFOTHER = 18;

    private static final int LAYOUT_IMITEMCHATMESSAGEGREETINGOTHER = 19;

    private static final int LAYOUT_IMITEMCHATMESSAGEIMAGEME = 20;

    private static final int LAYOUT_IMITEMCHATMESSAGEIMAGEOTHER = 21;

    private static final int LAYOUT_IMITEMCHATMESSAGELIVESHAREME = 22;

    private static final int LAYOUT_IMITEMCHATMESSAGELIVESHAREOTHER = 23;

    private static final int LAYOUT_IMITEMCHATMESSAGEMATCH = 24;

    private static final int LAYOUT_IMITEMCHATMESSAGEPALYMATEHINT = 25;

    private static final int LAYOUT_IMITEMCHATMESSAGEPALYMATEORDER = 26;

    private static final int LAYOUT_IMITEMCHATMESSAGEREADDESTROYIMAGEME = 27;

    private static final int LAYOUT_IMITEMCHATMESSAGEREADDESTROYIMAGEOTHER = 28;

    private static final int LAYOUT_IMITEMCHATMESSAGEREDENVELOPEME = 29;

    private static final int LAYOUT_IMITEMCHATMESSAGEREDENVELOPEOTHER = 30;

    private static final int LAYOUT_IMITEMCHATMESSAGEREDENVELOPESHAREME = 31;

    private static final int LAYOUT_IMITEMCHATMESSAGEREDENVELOPESHAREOTHER = 32;

    private static final int LAYOUT_IMITEMCHATMESSAGETEXTME = 33;

    private static final int LAYOUT_IMITEMCHATMESSAGETEXTOTHER = 34;

    private static final int LAYOUT_IMITEMCHATMESSAGETIPS = 35;

    private static final int LAYOUT_IMITEMCHATMESSAGEWEBME = 36;

    private static final int LAYOUT_IMITEMCHATMESSAGEWEBOTHER = 37;

    private static final int LAYOUT_IMITEMGREETMESSAGE = 38;

    private static final int LAYOUT_IMLAYOUTORDERCOINSFLOATQ = 39;

    private static final int LAYOUT_IMTOOLBARCHAT = 40;

    private static final int LAYOUT_ITEMFISHPOND = 41;

    private static final int LAYOUT_ITEMFISHPONDGREETMESSAGE = 42;

    private static final int LAYOUT_ITEMFISHPONDHEARTBEAT = 43;

    private static final int LAYOUT_ITEMFISHPONDHEARTBEATTAG = 44;

    private static final int LAYOUT_ITEMFISHPONDMATE = 45;

    private static final int LAYOUT_ITEMFISHPONDUSERINTERACTION = 46;

    /**
     * 47 is both the highest local number and the entry count of each table, matching the capacity
     * 47 given to SparseIntArray and HashMap. A new layout would take 48, and those capacities are
     * only initial sizes, so exceeding them just grows the storage.
     */
    private static final int LAYOUT_TABFISHPOND = 47;

    // Maps layout resource ids to the local layout numbers used in the switch below
    public static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(47);

    static {
        // Each put uses the int value of an R.layout field as the key and a local number as the
        // value. A second put with the same key would replace the first, so each resource id may
        // appear only once here.
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.activity_milerex, LAYOUT_ACTIVITYFISHPOND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.anonymous_activity_setting, LAYOUT_ANONYMOUSACTIVITYSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.anonymous_im_be_match_dialog, LAYOUT_ANONYMOUSIMBEMATCHDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.anonymous_im_dispatch_fragment, LAYOUT_ANONYMOUSIMDISPATCHFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.anonymous_im_match_activity, LAYOUT_ANONYMOUSIMMATCHACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.anonymous_im_matched_dialog, LAYOUT_ANONYMOUSIMMATCHEDDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_anonymous_activity_chat, LAYOUT_IMANONYMOUSACTIVITYCHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_dialog_milerex_greet_diss, LAYOUT_IMDIALOGFISHPONDGREETDISS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_fragment_milerex_greet, LAYOUT_IMFRAGMENTFISHPONDGREET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_fragment_milerex_heartbeat, LAYOUT_IMFRAGMENTFISHPONDHEARTBEAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_fragment_milerex_mate, LAYOUT_IMFRAGMENTFISHPONDMATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_appearance_me, LAYOUT_IMITEMCHATMESSAGEAPPEARANCEME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_appearance_other, LAYOUT_IMITEMCHATMESSAGEAPPEARANCEOTHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_audio_me, LAYOUT_IMITEMCHATMESSAGEAUDIOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_audio_other, LAYOUT_IMITEMCHATMESSAGEAUDIOOTHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_content, LAYOUT_IMITEMCHATMESSAGECONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_face_gif_me, LAYOUT_IMITEMCHATMESSAGEFACEGIFME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_face_gif_other, LAYOUT_IMITEMCHATMESSAGEFACEGIFOTHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_greeting_other, LAYOUT_IMITEMCHATMESSAGEGREETINGOTHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_image_me, LAYOUT_IMITEMCHATMESSAGEIMAGEME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_image_other, LAYOUT_IMITEMCHATMESSAGEIMAGEOTHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_live_share_me, LAYOUT_IMITEMCHATMESSAGELIVESHAREME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_live_share_other, LAYOUT_IMITEMCHATMESSAGELIVESHAREOTHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_match, LAYOUT_IMITEMCHATMESSAGEMATCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_palymate_hint, LAYOUT_IMITEMCHATMESSAGEPALYMATEHINT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_palymate_order, LAYOUT_IMITEMCHATMESSAGEPALYMATEORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_read_destroy_image_me, LAYOUT_IMITEMCHATMESSAGEREADDESTROYIMAGEME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_read_destroy_image_other, LAYOUT_IMITEMCHATMESSAGEREADDESTROYIMAGEOTHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_red_envelope_me, LAYOUT_IMITEMCHATMESSAGEREDENVELOPEME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_red_envelope_other, LAYOUT_IMITEMCHATMESSAGEREDENVELOPEOTHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_red_envelope_share_me, LAYOUT_IMITEMCHATMESSAGEREDENVELOPESHAREME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_red_envelope_share_other, LAYOUT_IMITEMCHATMESSAGEREDENVELOPESHAREOTHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_text_me, LAYOUT_IMITEMCHATMESSAGETEXTME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_text_other, LAYOUT_IMITEMCHATMESSAGETEXTOTHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_tips, LAYOUT_IMITEMCHATMESSAGETIPS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_web_me, LAYOUT_IMITEMCHATMESSAGEWEBME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_chat_message_web_other, LAYOUT_IMITEMCHATMESSAGEWEBOTHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_item_greet_message, LAYOUT_IMITEMGREETMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_layout_order_coins_floatq, LAYOUT_IMLAYOUTORDERCOINSFLOATQ);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.im_toolbar_chat, LAYOUT_IMTOOLBARCHAT);
        // The item_milerex group takes numbers 41 to 46, after every im_ layout, because numbering
        // follows the alphabetical order of the resource names rather than any grouping by screen.
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.item_milerex, LAYOUT_ITEMFISHPOND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.item_milerex_greet_message, LAYOUT_ITEMFISHPONDGREETMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.item_milerex_heartbeat, LAYOUT_ITEMFISHPONDHEARTBEAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.item_milerex_heartbeat_tag, LAYOUT_ITEMFISHPONDHEARTBEATTAG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.item_milerex_mate, LAYOUT_ITEMFISHPONDMATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.item_milerex_user_interaction, LAYOUT_ITEMFISHPONDUSERINTERACTION);
        // tab_milerex takes the last number, 47. If a number is stored here without a matching
        // case, the switch in getDataBinder has no default, so that layout quietly yields null
        // instead of a binding.
        INTERNAL_LAYOUT_ID_LOOKUP.put(me.zennerel.im.R.layout.tab_milerex, LAYOUT_TABFISHPOND);
    }

    /**
     * Single-view binding. It looks up the local number, rejects a null tag on a known layout,
     * then lets the case for that number either build a binding from the view or throw on a wrong
     * tag. For an id this class does not know, it returns null without reading the tag at all.
     */
    @Override
    public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: me.zennerel.im.R.layout.im_toolbar_chat gives 40. That selects the case expecting
        // the tag "layout/im_toolbar_chat_0", which builds SettingsBindingImpl.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Any id never put in the static block reads as 0 and skips straight to the final return
        // null, so an unknown id never causes an exception in this method.
        if(localizedLayoutId > 0) {
            // The tag stays typed as Object, and each case calls equals on a String literal. A tag
            // that is not a String therefore fails every comparison and ends in that case's
            // IllegalArgumentException, not a ClassCastException.
            final Object tag = view.getTag();
            // A known layout with an untagged root view is a hard error, thrown before any case
            // runs. Its message does not name the layout, unlike the per-case messages.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every number from 1 to 47 stored above has a case, and each case either returns a
            // new binding or throws. Control leaves the switch only for a stored number that lacks
            // a case.
            switch(localizedLayoutId) {
                // Number 1 comes from R.layout.activity_milerex. Every case builds a new binding
                // object on each call and caches nothing, so binding the same view twice gives two
                // separate objects.
                case  LAYOUT_ACTIVITYFISHPOND: {
                    if ("layout/activity_milerex_0".equals(tag)) {
                        return new app.im.databinding.MainTabsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_milerex is invalid. Received: " + tag);
                }
                // Number 2, from anonymous_activity_setting. Only the exact string
                // layout/anonymous_activity_setting_0 passes, so a tag ending in _1 or differing
                // in letter case throws.
                case  LAYOUT_ANONYMOUSACTIVITYSETTING: {
                    if ("layout/anonymous_activity_setting_0".equals(tag)) {
                        return new app.im.databinding.ChatSettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for anonymous_activity_setting is invalid. Received: " + tag);
                }
                // Number 3, from anonymous_im_be_match_dialog, yields DismissHintBindingImpl. The
                // exception text includes the tag received, which shows what the view actually
                // carried.
                case  LAYOUT_ANONYMOUSIMBEMATCHDIALOG: {
                    if ("layout/anonymous_im_be_match_dialog_0".equals(tag)) {
                        return new app.im.databinding.DismissHintBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for anonymous_im_be_match_dialog is invalid. Received: " + tag);
                }
                // Number 4, from anonymous_im_dispatch_fragment. A matching tag builds
                // FrameLayoutBinding from the given view and binding component.
                case  LAYOUT_ANONYMOUSIMDISPATCHFRAGMENT: {
                    if ("layout/anonymous_im_dispatch_fragment_0".equals(tag)) {
                        return new app.im.databinding.FrameLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for anonymous_im_dispatch_fragment is invalid. Received: " + tag);
                }
                // Number 5, from anonymous_im_match_activity, builds MatchingBinding. Any other
                // tag throws here rather than falling through to the next case, because every case
                // block ends with its own throw.
                case  LAYOUT_ANONYMOUSIMMATCHACTIVITY: {
                    if ("layout/anonymous_im_match_activity_0".equals(tag)) {
                        return new app.im.databinding.MatchingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for anonymous_im_match_activity is invalid. Received: " + tag);
                }
                // Number 6, from anonymous_im_matched_dialog, builds StartImBinding when the tag
                // ends in _0.
                case  LAYOUT_ANONYMOUSIMMATCHEDDIALOG: {
                    if ("layout/anonymous_im_matched_dialog_0".equals(tag)) {
                        return new app.im.databinding.StartImBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for anonymous_im_matched_dialog is invalid. Received: " + tag);
                }
                // Number 7, from im_anonymous_activity_chat, builds ChatFragmentBinding.
                case  LAYOUT_IMANONYMOUSACTIVITYCHAT: {
                    if ("layout/im_anonymous_activity_chat_0".equals(tag)) {
                        return new app.im.databinding.ChatFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_anonymous_activity_chat is invalid. Received: " + tag);
                }
                // Number 8, from im_dialog_milerex_greet_diss, builds DissTipsBinding.
                case  LAYOUT_IMDIALOGFISHPONDGREETDISS: {
                    if ("layout/im_dialog_milerex_greet_diss_0".equals(tag)) {
                        return new app.im.databinding.DissTipsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_dialog_milerex_greet_diss is invalid. Received: " + tag);
                }
                // Number 9, from im_fragment_milerex_greet, builds DissPanelBinding.
                case  LAYOUT_IMFRAGMENTFISHPONDGREET: {
                    if ("layout/im_fragment_milerex_greet_0".equals(tag)) {
                        return new app.im.databinding.DissPanelBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_fragment_milerex_greet is invalid. Received: " + tag);
                }
                // Number 10, from im_fragment_milerex_heartbeat, builds NewTipBinding.
                case  LAYOUT_IMFRAGMENTFISHPONDHEARTBEAT: {
                    if ("layout/im_fragment_milerex_heartbeat_0".equals(tag)) {
                        return new app.im.databinding.NewTipBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_fragment_milerex_heartbeat is invalid. Received: " + tag);
                }
                // Number 11, from im_fragment_milerex_mate, builds TopBarBinding.
                case  LAYOUT_IMFRAGMENTFISHPONDMATE: {
                    if ("layout/im_fragment_milerex_mate_0".equals(tag)) {
                        return new app.im.databinding.TopBarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_fragment_milerex_mate is invalid. Received: " + tag);
                }
                // Number 12 starts the chat message items. For im_item_chat_message_appearance_me
                // with tag layout/im_item_chat_message_appearance_me_0, it returns
                // AvatarItemBinding.
                case  LAYOUT_IMITEMCHATMESSAGEAPPEARANCEME: {
                    if ("layout/im_item_chat_message_appearance_me_0".equals(tag)) {
                        return new app.im.databinding.AvatarItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_appearance_me is invalid. Received: " + tag);
                }
                // Number 13, the _other counterpart of 12, builds MessageAvatarItemBinding. The
                // tag must name the _other layout, so a view inflated from the _me layout and
                // given this id throws.
                case  LAYOUT_IMITEMCHATMESSAGEAPPEARANCEOTHER: {
                    if ("layout/im_item_chat_message_appearance_other_0".equals(tag)) {
                        return new app.im.databinding.MessageAvatarItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_appearance_other is invalid. Received: " + tag);
                }
                // Number 14, from im_item_chat_message_audio_me, builds SelfVoiceMessageBinding.
                case  LAYOUT_IMITEMCHATMESSAGEAUDIOME: {
                    if ("layout/im_item_chat_message_audio_me_0".equals(tag)) {
                        return new app.im.databinding.SelfVoiceMessageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_audio_me is invalid. Received: " + tag);
                }
                // Number 15, from im_item_chat_message_audio_other, builds VoiceMessageBinding2.
                case  LAYOUT_IMITEMCHATMESSAGEAUDIOOTHER: {
                    if ("layout/im_item_chat_message_audio_other_0".equals(tag)) {
                        return new app.im.databinding.VoiceMessageBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_audio_other is invalid. Received: " + tag);
                }
                // Number 16, from im_item_chat_message_content, builds ItemTextBindingImpl. This
                // content layout has no _me/_other pair.
                case  LAYOUT_IMITEMCHATMESSAGECONTENT: {
                    if ("layout/im_item_chat_message_content_0".equals(tag)) {
                        return new app.im.databinding.ItemTextBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_content is invalid. Received: " + tag);
                }
                // Number 17, from im_item_chat_message_face_gif_me, builds
                // ChatGifMessageBindingImpl.
                case  LAYOUT_IMITEMCHATMESSAGEFACEGIFME: {
                    if ("layout/im_item_chat_message_face_gif_me_0".equals(tag)) {
                        return new app.im.databinding.ChatGifMessageBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_face_gif_me is invalid. Received: " + tag);
                }
                // Number 18, from im_item_chat_message_face_gif_other, builds AvatarGifBinding.
                case  LAYOUT_IMITEMCHATMESSAGEFACEGIFOTHER: {
                    if ("layout/im_item_chat_message_face_gif_other_0".equals(tag)) {
                        return new app.im.databinding.AvatarGifBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_face_gif_other is invalid. Received: " + tag);
                }
                // Number 19, from im_item_chat_message_greeting_other, accepts only the
                // greeting_other tag before building its binding.
                case  LAYOUT_IMITEMCHATMESSAGEGREETINGOTHER: {
                    if ("layout/im_item_chat_message_greeting_other_0".equals(tag)) {
                        return new app.im.databinding.VoiceMessageBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_greeting_other is invalid. Received: " + tag);
                }
                // Number 20, from im_item_chat_message_image_me, builds SendImageMessageBinding.
                case  LAYOUT_IMITEMCHATMESSAGEIMAGEME: {
                    if ("layout/im_item_chat_message_image_me_0".equals(tag)) {
                        return new app.im.databinding.SendImageMessageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_image_me is invalid. Received: " + tag);
                }
                // Number 21, from im_item_chat_message_image_other, builds
                // ReceiveImageMessageBinding.
                case  LAYOUT_IMITEMCHATMESSAGEIMAGEOTHER: {
                    if ("layout/im_item_chat_message_image_other_0".equals(tag)) {
                        return new app.im.databinding.ReceiveImageMessageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_image_other is invalid. Received: " + tag);
                }
                // Number 22, from im_item_chat_message_live_share_me, builds LiveChatItemBinding.
                case  LAYOUT_IMITEMCHATMESSAGELIVESHAREME: {
                    if ("layout/im_item_chat_message_live_share_me_0".equals(tag)) {
                        return new app.im.databinding.LiveChatItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_live_share_me is invalid. Received: " + tag);
                }
                // Number 23, from im_item_chat_message_live_share_other, builds
                // LiveChatCoverBinding.
                case  LAYOUT_IMITEMCHATMESSAGELIVESHAREOTHER: {
                    if ("layout/im_item_chat_message_live_share_other_0".equals(tag)) {
                        return new app.im.databinding.LiveChatCoverBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_live_share_other is invalid. Received: " + tag);
                }
                // Number 24, from im_item_chat_message_match, builds FlowChatBinding.
                case  LAYOUT_IMITEMCHATMESSAGEMATCH: {
                    if ("layout/im_item_chat_message_match_0".equals(tag)) {
                        return new app.im.databinding.FlowChatBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_match is invalid. Received: " + tag);
                }
                // Number 25, from im_item_chat_message_palymate_hint, builds ChatTimeHintBinding.
                // The tag literal keeps the palymate spelling of the resource name, so it must be
                // written the same way.
                case  LAYOUT_IMITEMCHATMESSAGEPALYMATEHINT: {
                    if ("layout/im_item_chat_message_palymate_hint_0".equals(tag)) {
                        return new app.im.databinding.ChatTimeHintBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_palymate_hint is invalid. Received: " + tag);
                }
                // Number 26, from im_item_chat_message_palymate_order, builds
                // SkillOrderItemBinding.
                case  LAYOUT_IMITEMCHATMESSAGEPALYMATEORDER: {
                    if ("layout/im_item_chat_message_palymate_order_0".equals(tag)) {
                        return new app.im.databinding.SkillOrderItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_palymate_order is invalid. Received: " + tag);
                }
                // Number 27, from im_item_chat_message_read_destroy_image_me, builds
                // SelfImageMessageBinding.
                case  LAYOUT_IMITEMCHATMESSAGEREADDESTROYIMAGEME: {
                    if ("layout/im_item_chat_message_read_destroy_image_me_0".equals(tag)) {
                        return new app.im.databinding.SelfImageMessageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_read_destroy_image_me is invalid. Received: " + tag);
                }
                // Number 28, from im_item_chat_message_read_destroy_image_other, builds
                // OtherImageMessageBinding.
                case  LAYOUT_IMITEMCHATMESSAGEREADDESTROYIMAGEOTHER: {
                    if ("layout/im_item_chat_message_read_destroy_image_other_0".equals(tag)) {
                        return new app.im.databinding.OtherImageMessageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_read_destroy_image_other is invalid. Received: " + tag);
                }
                // Number 29, from im_item_chat_message_red_envelope_me, builds
                // ChatMessageBindingImpl.
                case  LAYOUT_IMITEMCHATMESSAGEREDENVELOPEME: {
                    if ("layout/im_item_chat_message_red_envelope_me_0".equals(tag)) {
                        return new app.im.databinding.ChatMessageBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_red_envelope_me is invalid. Received: " + tag);
                }
                // Number 30, from im_item_chat_message_red_envelope_other, builds
                // ChatNoticeBindingImpl.
                case  LAYOUT_IMITEMCHATMESSAGEREDENVELOPEOTHER: {
                    if ("layout/im_item_chat_message_red_envelope_other_0".equals(tag)) {
                        return new app.im.databinding.ChatNoticeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_red_envelope_other is invalid. Received: " + tag);
                }
                // Number 31, from im_item_chat_message_red_envelope_share_me, builds
                // MessageBinding. This share layout is separate from the plain red_envelope pair
                // at 29 and 30.
                case  LAYOUT_IMITEMCHATMESSAGEREDENVELOPESHAREME: {
                    if ("layout/im_item_chat_message_red_envelope_share_me_0".equals(tag)) {
                        return new app.im.databinding.MessageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_red_envelope_share_me is invalid. Received: " + tag);
                }
                // Number 32, from im_item_chat_message_red_envelope_share_other, builds
                // LiveMessageBinding.
                case  LAYOUT_IMITEMCHATMESSAGEREDENVELOPESHAREOTHER: {
                    if ("layout/im_item_chat_message_red_envelope_share_other_0".equals(tag)) {
                        return new app.im.databinding.LiveMessageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_red_envelope_share_other is invalid. Received: " + tag);
                }
                // Number 33, from im_item_chat_message_text_me, builds SendTextMessageBinding.
                case  LAYOUT_IMITEMCHATMESSAGETEXTME: {
                    if ("layout/im_item_chat_message_text_me_0".equals(tag)) {
                        return new app.im.databinding.SendTextMessageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_text_me is invalid. Received: " + tag);
                }
                // Number 34, from im_item_chat_message_text_other, builds
                // ReceiveTextMessageBinding.
                case  LAYOUT_IMITEMCHATMESSAGETEXTOTHER: {
                    if ("layout/im_item_chat_message_text_other_0".equals(tag)) {
                        return new app.im.databinding.ReceiveTextMessageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_text_other is invalid. Received: " + tag);
                }
                // Number 35, from im_item_chat_message_tips, builds TextChatItemBinding.
                case  LAYOUT_IMITEMCHATMESSAGETIPS: {
                    if ("layout/im_item_chat_message_tips_0".equals(tag)) {
                        return new app.im.databinding.TextChatItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_tips is invalid. Received: " + tag);
                }
                // Number 36, from im_item_chat_message_web_me, builds ChatItemBinding.
                case  LAYOUT_IMITEMCHATMESSAGEWEBME: {
                    if ("layout/im_item_chat_message_web_me_0".equals(tag)) {
                        return new app.im.databinding.ChatItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_web_me is invalid. Received: " + tag);
                }
                // Number 37, from im_item_chat_message_web_other, builds ChatIconItemBinding.
                case  LAYOUT_IMITEMCHATMESSAGEWEBOTHER: {
                    if ("layout/im_item_chat_message_web_other_0".equals(tag)) {
                        return new app.im.databinding.ChatIconItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_chat_message_web_other is invalid. Received: " + tag);
                }
                // Number 38, from im_item_greet_message, builds GreetingItemBinding.
                case  LAYOUT_IMITEMGREETMESSAGE: {
                    if ("layout/im_item_greet_message_0".equals(tag)) {
                        return new app.im.databinding.GreetingItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_item_greet_message is invalid. Received: " + tag);
                }
                // Number 39, from im_layout_order_coins_floatq, builds CoinsDialogBinding.
                case  LAYOUT_IMLAYOUTORDERCOINSFLOATQ: {
                    if ("layout/im_layout_order_coins_floatq_0".equals(tag)) {
                        return new app.im.databinding.CoinsDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_layout_order_coins_floatq is invalid. Received: " + tag);
                }
                // Number 40 is the worked example at the top of the method. With a tag such as
                // layout/im_toolbar_chat it throws, because the _0 suffix is missing.
                case  LAYOUT_IMTOOLBARCHAT: {
                    if ("layout/im_toolbar_chat_0".equals(tag)) {
                        return new app.im.databinding.SettingsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for im_toolbar_chat is invalid. Received: " + tag);
                }
                // Number 41, from item_milerex, builds TitleBindingImpl. The literal
                // layout/item_milerex_0 does not match the tags of the longer item_milerex_ names,
                // since equals compares whole strings.
                case  LAYOUT_ITEMFISHPOND: {
                    if ("layout/item_milerex_0".equals(tag)) {
                        return new app.im.databinding.TitleBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_milerex is invalid. Received: " + tag);
                }
                // Number 42, from item_milerex_greet_message, builds GreetingBindingImpl.
                case  LAYOUT_ITEMFISHPONDGREETMESSAGE: {
                    if ("layout/item_milerex_greet_message_0".equals(tag)) {
                        return new app.im.databinding.GreetingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_milerex_greet_message is invalid. Received: " + tag);
                }
                // Number 43, from item_milerex_heartbeat, builds ConversationBindingImpl.
                case  LAYOUT_ITEMFISHPONDHEARTBEAT: {
                    if ("layout/item_milerex_heartbeat_0".equals(tag)) {
                        return new app.im.databinding.ConversationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_milerex_heartbeat is invalid. Received: " + tag);
                }
                // Number 44, from item_milerex_heartbeat_tag, builds TextBinding.
                case  LAYOUT_ITEMFISHPONDHEARTBEATTAG: {
                    if ("layout/item_milerex_heartbeat_tag_0".equals(tag)) {
                        return new app.im.databinding.TextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_milerex_heartbeat_tag is invalid. Received: " + tag);
                }
                // Number 45, from item_milerex_mate, builds ConversationBinding2.
                case  LAYOUT_ITEMFISHPONDMATE: {
                    if ("layout/item_milerex_mate_0".equals(tag)) {
                        return new app.im.databinding.ConversationBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_milerex_mate is invalid. Received: " + tag);
                }
                // Number 46, from item_milerex_user_interaction, builds InteractionItemBinding.
                case  LAYOUT_ITEMFISHPONDUSERINTERACTION: {
                    if ("layout/item_milerex_user_interaction_0".equals(tag)) {
                        return new app.im.databinding.InteractionItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_milerex_user_interaction is invalid. Received: " + tag);
                }
                // Number 47, the last case, from tab_milerex, builds TabItemBinding.
                case  LAYOUT_TABFISHPOND: {
                    if ("layout/tab_milerex_0".equals(tag)) {
                        return new app.im.databinding.TabItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for tab_milerex is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, or when a stored
        // number has no case. Null tells the caller that this mapper has no binding for the id.
        return null;
    }

    // No layout here binds several root views; only the tag of the first view is checked
    @Override
    public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before the lookup, so views[0] below is never read
        // from an empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // An id this class does not know returns null without touching any view, so views without
        // tags raise nothing in that case.
        if(localizedLayoutId <= 0) {
            return null;
        }
        // Only views[0] is consulted. The tags of any later views in the array are never read.
        final Object tag = views[0].getTag();
        // For a known layout, a null tag on the first view throws, even though a tagged first view
        // leads only to null. Callers that pass untagged views for these ids get the exception.
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /**
     * Reverse lookup from a tag string to an R.layout id, with 0 meaning unknown. Example: the
     * string "layout/tab_milerex_0" gives R.layout.tab_milerex, while "layout/tab_milerex" without
     * the suffix gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // HashMap accepts a null key and get(null) does not throw, so this guard only skips the
        // lookup and returns 0 directly.
        if (tag == null) {
            return 0;
        }
        // Reading LayoutIdLookup.tagToLayoutId initializes the nested class and runs its static
        // block if that has not happened yet, so the map is filled before get runs.
        tmpVal = LayoutIdLookup.tagToLayoutId.get(tag);
        // The null test must come before unboxing. Returning tmpVal straight into the int return
        // type would throw NullPointerException for any tag not in the map.
        return tmpVal == null ? 0 : tmpVal;
    }

    // Mappers of the modules this one depends on
    @Override
    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        // Capacity 3 matches the three adds. Each call builds a new list holding new mapper
        // instances, and the list order is the order of the add calls.
        List<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new app.cache.BaseDataBinderMapper());
        // This class lives in app.callstate and only shares its simple name with this class. The
        // fully qualified name is what keeps the two apart in this file.
        result.add(new app.callstate.LayoutDataBinderMapper());
        return result;
    }

    // Maps layout tags to layout resource ids
    public static class LayoutIdLookup {

        /**
         * Keys are whole tag strings, including the layout/ prefix and the _0 suffix. Values are
         * R.layout ids, not the local numbers the switch uses: "layout/im_toolbar_chat_0" maps to
         * R.layout.im_toolbar_chat, never to 40.
         */
        public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(47);

        static {
            // Runs when LayoutIdLookup is first initialized, which happens separately from the
            // outer class's static block. Loading LayoutDataBinderMapper alone fills only
            // INTERNAL_LAYOUT_ID_LOOKUP, not this map.
            tagToLayoutId.put("layout/activity_milerex_0", me.zennerel.im.R.layout.activity_milerex);
            tagToLayoutId.put("layout/anonymous_activity_setting_0", me.zennerel.im.R.layout.anonymous_activity_setting);
            tagToLayoutId.put("layout/anonymous_im_be_match_dialog_0", me.zennerel.im.R.layout.anonymous_im_be_match_dialog);
            tagToLayoutId.put("layout/anonymous_im_dispatch_fragment_0", me.zennerel.im.R.layout.anonymous_im_dispatch_fragment);
            tagToLayoutId.put("layout/anonymous_im_match_activity_0", me.zennerel.im.R.layout.anonymous_im_match_activity);
            tagToLayoutId.put("layout/anonymous_im_matched_dialog_0", me.zennerel.im.R.layout.anonymous_im_matched_dialog);
            tagToLayoutId.put("layout/im_anonymous_activity_chat_0", me.zennerel.im.R.layout.im_anonymous_activity_chat);
            tagToLayoutId.put("layout/im_dialog_milerex_greet_diss_0", me.zennerel.im.R.layout.im_dialog_milerex_greet_diss);
            tagToLayoutId.put("layout/im_fragment_milerex_greet_0", me.zennerel.im.R.layout.im_fragment_milerex_greet);
            tagToLayoutId.put("layout/im_fragment_milerex_heartbeat_0", me.zennerel.im.R.layout.im_fragment_milerex_heartbeat);
            tagToLayoutId.put("layout/im_fragment_milerex_mate_0", me.zennerel.im.R.layout.im_fragment_milerex_mate);
            tagToLayoutId.put("layout/im_item_chat_message_appearance_me_0", me.zennerel.im.R.layout.im_item_chat_message_appearance_me);
            tagToLayoutId.put("layout/im_item_chat_message_appearance_other_0", me.zennerel.im.R.layout.im_item_chat_message_appearance_other);
            tagToLayoutId.put("layout/im_item_chat_message_audio_me_0", me.zennerel.im.R.layout.im_item_chat_message_audio_me);
            tagToLayoutId.put("layout/im_item_chat_message_audio_other_0", me.zennerel.im.R.layout.im_item_chat_message_audio_other);
            tagToLayoutId.put("layout/im_item_chat_message_content_0", me.zennerel.im.R.layout.im_item_chat_message_content);
            tagToLayoutId.put("layout/im_item_chat_message_face_gif_me_0", me.zennerel.im.R.layout.im_item_chat_message_face_gif_me);
            tagToLayoutId.put("layout/im_item_chat_message_face_gif_other_0", me.zennerel.im.R.layout.im_item_chat_message_face_gif_other);
            tagToLayoutId.put("layout/im_item_chat_message_greeting_other_0", me.zennerel.im.R.layout.im_item_chat_message_greeting_other);
            tagToLayoutId.put("layout/im_item_chat_message_image_me_0", me.zennerel.im.R.layout.im_item_chat_message_image_me);
            tagToLayoutId.put("layout/im_item_chat_message_image_other_0", me.zennerel.im.R.layout.im_item_chat_message_image_other);
            tagToLayoutId.put("layout/im_item_chat_message_live_share_me_0", me.zennerel.im.R.layout.im_item_chat_message_live_share_me);
            tagToLayoutId.put("layout/im_item_chat_message_live_share_other_0", me.zennerel.im.R.layout.im_item_chat_message_live_share_other);
            tagToLayoutId.put("layout/im_item_chat_message_match_0", me.zennerel.im.R.layout.im_item_chat_message_match);
            tagToLayoutId.put("layout/im_item_chat_message_palymate_hint_0", me.zennerel.im.R.layout.im_item_chat_message_palymate_hint);
            tagToLayoutId.put("layout/im_item_chat_message_palymate_order_0", me.zennerel.im.R.layout.im_item_chat_message_palymate_order);
            tagToLayoutId.put("layout/im_item_chat_message_read_destroy_image_me_0", me.zennerel.im.R.layout.im_item_chat_message_read_destroy_image_me);
            tagToLayoutId.put("layout/im_item_chat_message_read_destroy_image_other_0", me.zennerel.im.R.layout.im_item_chat_message_read_destroy_image_other);
            tagToLayoutId.put("layout/im_item_chat_message_red_envelope_me_0", me.zennerel.im.R.layout.im_item_chat_message_red_envelope_me);
            tagToLayoutId.put("layout/im_item_chat_message_red_envelope_other_0", me.zennerel.im.R.layout.im_item_chat_message_red_envelope_other);
            tagToLayoutId.put("layout/im_item_chat_message_red_envelope_share_me_0", me.zennerel.im.R.layout.im_item_chat_message_red_envelope_share_me);
            tagToLayoutId.put("layout/im_item_chat_message_red_envelope_share_other_0", me.zennerel.im.R.layout.im_item_chat_message_red_envelope_share_other);
            tagToLayoutId.put("layout/im_item_chat_message_text_me_0", me.zennerel.im.R.layout.im_item_chat_message_text_me);
            tagToLayoutId.put("layout/im_item_chat_message_text_other_0", me.zennerel.im.R.layout.im_item_chat_message_text_other);
            tagToLayoutId.put("layout/im_item_chat_message_tips_0", me.zennerel.im.R.layout.im_item_chat_message_tips);
            tagToLayoutId.put("layout/im_item_chat_message_web_me_0", me.zennerel.im.R.layout.im_item_chat_message_web_me);
            tagToLayoutId.put("layout/im_item_chat_message_web_other_0", me.zennerel.im.R.layout.im_item_chat_message_web_other);
            tagToLayoutId.put("layout/im_item_greet_message_0", me.zennerel.im.R.layout.im_item_greet_message);
            tagToLayoutId.put("layout/im_layout_order_coins_floatq_0", me.zennerel.im.R.layout.im_layout_order_coins_floatq);
            tagToLayoutId.put("layout/im_toolbar_chat_0", me.zennerel.im.R.layout.im_toolbar_chat);
            tagToLayoutId.put("layout/item_milerex_0", me.zennerel.im.R.layout.item_milerex);
            tagToLayoutId.put("layout/item_milerex_greet_message_0", me.zennerel.im.R.layout.item_milerex_greet_message);
            tagToLayoutId.put("layout/item_milerex_heartbeat_0", me.zennerel.im.R.layout.item_milerex_heartbeat);
            tagToLayoutId.put("layout/item_milerex_heartbeat_tag_0", me.zennerel.im.R.layout.item_milerex_heartbeat_tag);
            tagToLayoutId.put("layout/item_milerex_mate_0", me.zennerel.im.R.layout.item_milerex_mate);
            tagToLayoutId.put("layout/item_milerex_user_interaction_0", me.zennerel.im.R.layout.item_milerex_user_interaction);
            // The last of 47 entries, the same count as INTERNAL_LAYOUT_ID_LOOKUP. A put with a
            // duplicate tag key would silently replace the earlier resource id.
            tagToLayoutId.put("layout/tab_milerex_0", me.zennerel.im.R.layout.tab_milerex);
        }
    }

    /**
     * Returns whatever app.databinding.BR.nameOf gives for localId, passed through unchanged. This
     * class adds no range check or mapping of its own.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return app.databinding.BR.nameOf(localId);
    }
}
