/*
 * Holds the integer identifiers of the app's string resources as named compile-time constants.
 * Code refers to a text by field name and resolves it at run time through the platform's resource
 * lookup, such as Context.getString or Resources.getString. The class has no state and no methods,
 * only public static final int fields with literal initializers, each marked @StringRes. Because
 * every initializer is a constant, javac copies the number into each class that reads the field,
 * so a caller sees a changed value only after it is recompiled. Values rise from the top of the
 * file to the bottom, so fields are ordered by number rather than by name.
 */
package me.zennerel.live;

import androidx.annotation.StringRes;

/**
 * The class is final and holds nothing but constants, so it cannot be subclassed and has nothing
 * to hold per instance. With no constructor declared, the implicit public one still exists, but an
 * instance gives no access beyond these static fields. Each field is a compile-time constant, so
 * code compiled against this class may use it as a case label in a switch on a resource ID.
 */
public final class R$string {

@StringRes
public static final int abc_action_bar_home_description = 2131820544;

@StringRes
public static final int abc_action_bar_up_description = 2131820545;

/**
 * The abc_ prefixed fields run one apart from 2131820544 up to abc_toolbar_collapse_description at
 * 2131820570, 27 fields over 27 consecutive numbers. Nothing in the class ties one field to
 * another, so code should not reach a neighbour by adding an offset to a field's value. Name the
 * neighbour field directly.
 */
@StringRes
public static final int abc_action_menu_overflow_description = 2131820546;

@StringRes
public static final int abc_action_mode_done = 2131820547;

@StringRes
public static final int abc_activity_chooser_view_see_all = 2131820548;

@StringRes
public static final int abc_activitychooserview_choose_application = 2131820549;

/**
 * abc_capital_off is 2131820550 and abc_capital_on is 2131820551. Code choosing between them by a
 * flag should pick one of the two fields in a conditional. Computing the second as the first plus
 * one happens to give the right number here, but it depends on an adjacency that renumbering could
 * break.
 */
@StringRes
public static final int abc_capital_off = 2131820550;

@StringRes
public static final int abc_capital_on = 2131820551;

/**
 * The nine abc_menu_*_shortcut_label fields and abc_prepend_shortcut_label occupy 2131820552
 * through 2131820561. Their declaration order follows value, which here matches name order. A
 * lookup keyed by a modifier should map each key to its field explicitly rather than index into
 * this range.
 */
@StringRes
public static final int abc_menu_alt_shortcut_label = 2131820552;

@StringRes
public static final int abc_menu_ctrl_shortcut_label = 2131820553;

@StringRes
public static final int abc_menu_delete_shortcut_label = 2131820554;

@StringRes
public static final int abc_menu_enter_shortcut_label = 2131820555;

@StringRes
public static final int abc_menu_function_shortcut_label = 2131820556;

@StringRes
public static final int abc_menu_meta_shortcut_label = 2131820557;

@StringRes
public static final int abc_menu_shift_shortcut_label = 2131820558;

@StringRes
public static final int abc_menu_space_shortcut_label = 2131820559;

@StringRes
public static final int abc_menu_sym_shortcut_label = 2131820560;

@StringRes
public static final int abc_prepend_shortcut_label = 2131820561;

@StringRes
public static final int abc_search_hint = 2131820562;

@StringRes
public static final int abc_searchview_description_clear = 2131820563;

@StringRes
public static final int abc_searchview_description_query = 2131820564;

@StringRes
public static final int abc_searchview_description_search = 2131820565;

@StringRes
public static final int abc_searchview_description_submit = 2131820566;

@StringRes
public static final int abc_searchview_description_voice = 2131820567;

@StringRes
public static final int abc_shareactionprovider_share_with = 2131820568;

@StringRes
public static final int abc_shareactionprovider_share_with_application = 2131820569;

@StringRes
public static final int abc_toolbar_collapse_description = 2131820570;

/**
 * add_at_least_person continues the run at 2131820571, directly after
 * abc_toolbar_collapse_description at 2131820570. agree follows at 2131820572 and androidx_startup
 * at 2131820573. These three fields keep the one-step spacing, unlike the field that follows them.
 */
@StringRes
public static final int add_at_least_person = 2131820571;

@StringRes
public static final int agree = 2131820572;

@StringRes
public static final int androidx_startup = 2131820573;

/**
 * The value jumps here by 6, from androidx_startup at 2131820573 to 2131820579. This field also
 * sits out of name order, between a field starting "androidx" and one starting "app". That
 * placement confirms the file is ordered by number, not alphabetically, so search by name rather
 * than scanning for a sorted position.
 */
@StringRes
public static final int garrotor_busy_call = 2131820579;

@StringRes
public static final int garrotor_busy_lark = 2131820580;

@StringRes
public static final int garrotor_busy_live = 2131820581;

/**
 * The value jumps by 51 here, from garrotor_busy_live at 2131820581 to 2131820632. Any table that
 * caches IDs in an array indexed by value minus a base would need a slot for every number in
 * between. A map keyed by ID is the better fit for this spread.
 */
@StringRes
public static final int app_abnormal_exit = 2131820632;

/**
 * app_bind_success_tips is 2131820641, 9 above app_abnormal_exit. The app_ prefixed fields from
 * here to app_user_agreement_tips are spread unevenly between 2131820632 and 2131820799. Their
 * order reflects their numbers only.
 */
@StringRes
public static final int app_bind_success_tips = 2131820641;

/**
 * app_dissepiment is 2131820671, 30 above the previous field. The name is used exactly as it
 * stands; lookups must match it character for character because it is a Java identifier, not a
 * string key.
 */
@StringRes
public static final int app_dissepiment = 2131820671;

/**
 * A 25-step jump leads to app_id at 2131820696. The seven fields from here, app_id through
 * app_id_register_tips, then take 2131820696 to 2131820702 without gaps. app_id_number and
 * app_id_number_copy are separate IDs, 2131820699 and 2131820700.
 */
@StringRes
public static final int app_id = 2131820696;

@StringRes
public static final int app_id_login = 2131820697;

@StringRes
public static final int app_id_login_tips = 2131820698;

@StringRes
public static final int app_id_number = 2131820699;

@StringRes
public static final int app_id_number_copy = 2131820700;

@StringRes
public static final int app_id_number_delete_tips = 2131820701;

@StringRes
public static final int app_id_register_tips = 2131820702;

/**
 * app_main_friend is 2131820725, 23 above app_id_register_tips at 2131820702. app_main_recommend
 * at 2131820737 is 12 further on. The two are declared together but are not adjacent in value.
 */
@StringRes
public static final int app_main_friend = 2131820725;

@StringRes
public static final int app_main_recommend = 2131820737;

@StringRes
public static final int app_name = 2131820748;

@StringRes
public static final int app_name_app = 2131820749;

/**
 * app_new_user is 2131820752, three above app_name_app. app_notification_groupId follows 7 later
 * at 2131820759, app_service_running 19 later at 2131820778, and app_user_agreement 20 after that
 * at 2131820798.
 */
@StringRes
public static final int app_new_user = 2131820752;

@StringRes
public static final int app_notification_groupId = 2131820759;

/**
 * app_service_running holds 2131820778. Since the value is a plain int, it can be stored in an
 * Intent extra or a Bundle and passed to another component. The receiver then resolves it with the
 * same lookup.
 */
@StringRes
public static final int app_service_running = 2131820778;

/**
 * app_user_agreement at 2131820798 and app_user_agreement_tips at 2131820799 are consecutive. They
 * are followed by a 10-step jump to appbar_scrolling_view_behavior at 2131820809.
 */
@StringRes
public static final int app_user_agreement = 2131820798;

@StringRes
public static final int app_user_agreement_tips = 2131820799;

@StringRes
public static final int appbar_scrolling_view_behavior = 2131820809;

/**
 * application_name at 2131820810 and audio_create_file_failed at 2131820811 are one apart. From
 * here the numbers climb by one per field for a long stretch, through the audio_, base_ and bind_
 * groups.
 */
@StringRes
public static final int application_name = 2131820810;

/**
 * audio_create_file_failed, audio_load_failed and audio_no_exist are 2131820811, 2131820812 and
 * 2131820813. Each is a separate ID, and a caller reporting an audio error must choose the one
 * that matches the failure. Nothing in this class links a failure kind to a field.
 */
@StringRes
public static final int audio_create_file_failed = 2131820811;

@StringRes
public static final int audio_load_failed = 2131820812;

@StringRes
public static final int audio_no_exist = 2131820813;

/**
 * The seven audio_play_is_* and audio_record_is_* fields between 2131820814 and 2131820820 pair a
 * play or record action with a state suffix. Code choosing among them by two conditions has to
 * name all seven cases. For example, recording while a call is active maps to
 * audio_record_is_calling, 2131820818.
 */
@StringRes
public static final int audio_play_is_calling = 2131820814;

@StringRes
public static final int audio_play_is_live_guest_link = 2131820815;

@StringRes
public static final int audio_play_is_live_owner = 2131820816;

@StringRes
public static final int audio_record_failed = 2131820817;

@StringRes
public static final int audio_record_is_calling = 2131820818;

@StringRes
public static final int audio_record_is_live_guest = 2131820819;

@StringRes
public static final int audio_record_is_live_owner = 2131820820;

@StringRes
public static final int audio_upload_failed = 2131820821;

@StringRes
public static final int auto_conversion = 2131820822;

/**
 * balance_not_enough_for_redbag at 2131820823 and live_balance_not_enough_for_redbag at 2131821658
 * differ only by prefix. They are 835 apart, so they cannot be told apart by value ranges, only by
 * name.
 */
@StringRes
public static final int balance_not_enough_for_redbag = 2131820823;

@StringRes
public static final int base_acquired = 2131820824;

@StringRes
public static final int base_activity_link = 2131820825;

@StringRes
public static final int base_alipay = 2131820826;

@StringRes
public static final int base_anchor = 2131820827;

@StringRes
public static final int base_anony_call = 2131820828;

@StringRes
public static final int base_anonymous_chat_remote_info = 2131820829;

@StringRes
public static final int base_at_me = 2131820830;

@StringRes
public static final int base_audio_play_bluetooth = 2131820831;

@StringRes
public static final int base_audio_play_earpiece = 2131820832;

@StringRes
public static final int base_audio_play_headset = 2131820833;

/**
 * base_billion at 2131820834, base_hundreds_of_billion at 2131820878 and base_ten_thousand at
 * 2131820997 follow name order, not magnitude. A number formatter that picks a unit by size must
 * map each size to its field explicitly; ordering these IDs numerically would give billion,
 * hundreds of billion, ten thousand.
 */
@StringRes
public static final int base_billion = 2131820834;

@StringRes
public static final int base_block = 2131820835;

@StringRes
public static final int base_block_message = 2131820836;

@StringRes
public static final int base_blocked_message = 2131820837;

@StringRes
public static final int base_canceled = 2131820838;

@StringRes
public static final int base_cannot_listen_to_the_radio_station_during_a_call = 2131820839;

@StringRes
public static final int base_chat_tips_be_blocked = 2131820840;

@StringRes
public static final int base_click_into = 2131820841;

@StringRes
public static final int base_click_record = 2131820842;

@StringRes
public static final int base_click_to_end = 2131820843;

@StringRes
public static final int base_clock_in_today = 2131820844;

@StringRes
public static final int base_confirmation_of_payment_result = 2131820845;

@StringRes
public static final int base_convert_fail = 2131820846;

@StringRes
public static final int base_copy_link = 2131820847;

/**
 * The time-unit fields base_day 2131820848, base_hour 2131820877, base_minute 2131820901,
 * base_month 2131820904 and base_second 2131820945 also follow name order rather than unit length.
 * A duration formatter must choose each unit's field by its own rule, not by comparing these
 * values.
 */
@StringRes
public static final int base_day = 2131820848;

@StringRes
public static final int base_delete = 2131820849;

@StringRes
public static final int base_deposit_and_withdrawal_instructions = 2131820850;

@StringRes
public static final int base_download = 2131820851;

@StringRes
public static final int base_download_fail = 2131820852;

@StringRes
public static final int base_download_fail_please_update = 2131820853;

@StringRes
public static final int base_download_success = 2131820854;

@StringRes
public static final int base_edit_custom = 2131820855;

@StringRes
public static final int base_edit_custom_cause = 2131820856;

@StringRes
public static final int base_emoji_configuration_cannot_be_empty = 2131820857;

/**
 * base_empty at 2131820858, base_null at 2131820911 and base_no_data at 2131820907 are three
 * separate IDs. The names alone show no link between them and actual null or empty inputs;
 * whichever one a caller shows is whatever that caller names.
 */
@StringRes
public static final int base_empty = 2131820858;

@StringRes
public static final int base_empty_block_list = 2131820859;

@StringRes
public static final int base_empty_discover_moved_list = 2131820860;

@StringRes
public static final int base_empty_discover_moved_list_action = 2131820861;

/**
 * The six base_empty_moment_* fields take 2131820862 through 2131820867, one apart. Code picking
 * one by moment list kind needs an explicit mapping, for example city to base_empty_moment_city at
 * 2131820862 and topic to base_empty_moment_topic at 2131820867.
 */
@StringRes
public static final int base_empty_moment_city = 2131820862;

@StringRes
public static final int base_empty_moment_comment = 2131820863;

@StringRes
public static final int base_empty_moment_friend = 2131820864;

@StringRes
public static final int base_empty_moment_recommend = 2131820865;

@StringRes
public static final int base_empty_moment_tag = 2131820866;

@StringRes
public static final int base_empty_moment_topic = 2131820867;

@StringRes
public static final int base_ensure_delete_friend = 2131820868;

@StringRes
public static final int base_entertainment = 2131820869;

@StringRes
public static final int base_error = 2131820870;

@StringRes
public static final int base_error_block_list = 2131820871;

@StringRes
public static final int base_estimated_income = 2131820872;

@StringRes
public static final int base_free_ration_for_the_first_charge = 2131820873;

@StringRes
public static final int base_give = 2131820874;

@StringRes
public static final int base_give_another_ration = 2131820875;

@StringRes
public static final int base_hold_to_speak = 2131820876;

@StringRes
public static final int base_hour = 2131820877;

@StringRes
public static final int base_hundreds_of_billion = 2131820878;

/**
 * The seven base_im_* fields run from base_im_appearance at 2131820879 to base_im_voice at
 * 2131820885. They are in name order, so a message-type switch must list each case. Adding a new
 * type to that switch means adding a field here with its own number.
 */
@StringRes
public static final int base_im_appearance = 2131820879;

@StringRes
public static final int base_im_call = 2131820880;

@StringRes
public static final int base_im_emoji = 2131820881;

@StringRes
public static final int base_im_img = 2131820882;

@StringRes
public static final int base_im_matching = 2131820883;

@StringRes
public static final int base_im_message = 2131820884;

@StringRes
public static final int base_im_voice = 2131820885;

@StringRes
public static final int base_img_is_exists = 2131820886;

@StringRes
public static final int base_inconvenient_to_answer_the_call = 2131820887;

@StringRes
public static final int base_just_recently = 2131820888;

@StringRes
public static final int base_like_you_and_greeting = 2131820889;

@StringRes
public static final int base_live_message = 2131820890;

@StringRes
public static final int base_load_failed = 2131820891;

@StringRes
public static final int base_load_failed_retry = 2131820892;

@StringRes
public static final int base_loading_desperately = 2131820893;

@StringRes
public static final int base_long_long_ago = 2131820894;

@StringRes
public static final int base_long_press_or_tap_to_record = 2131820895;

@StringRes
public static final int base_long_press_to_display_content = 2131820896;

@StringRes
public static final int base_making_a_phone_call_to_you = 2131820897;

@StringRes
public static final int base_match_timeout_dialog_again = 2131820898;

@StringRes
public static final int base_match_timeout_dialog_exit = 2131820899;

@StringRes
public static final int base_match_timeout_dialog_message = 2131820900;

/**
 * base_minute at 2131820901 and base_minutes_later at 2131820902 are adjacent but separate. So are
 * base_today 2131820999 and base_tomorrow 2131821000, and base_just_recently 2131820888 and
 * base_long_long_ago 2131820894. Relative-time labels are each chosen by explicit case.
 */
@StringRes
public static final int base_minute = 2131820901;

@StringRes
public static final int base_minutes_later = 2131820902;

@StringRes
public static final int base_moment = 2131820903;

@StringRes
public static final int base_month = 2131820904;

@StringRes
public static final int base_my_food_stamp = 2131820905;

@StringRes
public static final int base_my_ration = 2131820906;

@StringRes
public static final int base_no_data = 2131820907;

/**
 * base_no_network at 2131820908, live_no_network at 2131821843, network_disabled at 2131822308 and
 * recycler_no_network at 2131822574 are four distinct IDs. Each screen resolves only the one it
 * names, so the four can carry different text.
 */
@StringRes
public static final int base_no_network = 2131820908;

@StringRes
public static final int base_not_installed = 2131820909;

@StringRes
public static final int base_notification_download = 2131820910;

@StringRes
public static final int base_null = 2131820911;

@StringRes
public static final int base_one_year_before = 2131820912;

@StringRes
public static final int base_online = 2131820913;

@StringRes
public static final int base_online_god = 2131820914;

@StringRes
public static final int base_orders = 2131820915;

@StringRes
public static final int base_pay_failed = 2131820916;

@StringRes
public static final int base_pay_successful = 2131820917;

@StringRes
public static final int base_phone = 2131820918;

@StringRes
public static final int base_photo_load_fail = 2131820919;

@StringRes
public static final int base_please_select_at_least_one_picture = 2131820920;

@StringRes
public static final int base_press_diss_tip = 2131820921;

@StringRes
public static final int base_press_record = 2131820922;

/**
 * base_qq and base_qzone take 2131820923 and 2131820924, and live_qq and live_qq_space take
 * 2131821910 and 2131821911. The base_ and live_ share-target fields are separate sets, and a
 * share menu built from one set does not pick up the other.
 */
@StringRes
public static final int base_qq = 2131820923;

@StringRes
public static final int base_qzone = 2131820924;

@StringRes
public static final int base_ration_balance = 2131820925;

@StringRes
public static final int base_record_message = 2131820926;

@StringRes
public static final int base_recording_content_empty = 2131820927;

@StringRes
public static final int base_recording_up_swipe_cancel = 2131820928;

@StringRes
public static final int base_red_envelope_poke_me = 2131820929;

@StringRes
public static final int base_refresh = 2131820930;

@StringRes
public static final int base_release_the_end = 2131820931;

@StringRes
public static final int base_release_your_finger_to_cancel_sending = 2131820932;

@StringRes
public static final int base_remarks = 2131820933;

@StringRes
public static final int base_report_block = 2131820934;

/**
 * The five base_report_cause_* fields take 2131820935 through 2131820939 in name order: ad,
 * impolite, other, political, tips. A reason list built from them names each field, so display
 * order is whatever the caller lists, not this declaration order.
 */
@StringRes
public static final int base_report_cause_ad = 2131820935;

@StringRes
public static final int base_report_cause_impolite = 2131820936;

@StringRes
public static final int base_report_cause_other = 2131820937;

@StringRes
public static final int base_report_cause_political = 2131820938;

@StringRes
public static final int base_report_cause_tips = 2131820939;

@StringRes
public static final int base_report_submit = 2131820940;

@StringRes
public static final int base_report_success = 2131820941;

/**
 * base_save_fail at 2131820942 and live_save_fail at 2131821952 are separate IDs 1010 apart.
 * base_saving at 2131820944 and base_save_photo_success at 2131820943 sit between base_save_fail
 * and base_second, following name order.
 */
@StringRes
public static final int base_save_fail = 2131820942;

@StringRes
public static final int base_save_photo_success = 2131820943;

@StringRes
public static final int base_saving = 2131820944;

@StringRes
public static final int base_second = 2131820945;

@StringRes
public static final int base_select_delete_friend_cause = 2131820946;

@StringRes
public static final int base_select_max_img = 2131820947;

@StringRes
public static final int base_select_max_photo = 2131820948;

@StringRes
public static final int base_select_pay_method = 2131820949;

@StringRes
public static final int base_select_recharge_amount = 2131820950;

@StringRes
public static final int base_send = 2131820951;

@StringRes
public static final int base_send_a = 2131820952;

@StringRes
public static final int base_sent_you_a_new_message = 2131820953;

@StringRes
public static final int base_server_is_a_little_bit_emotional = 2131820954;

@StringRes
public static final int base_share = 2131820955;

@StringRes
public static final int base_share_target = 2131820956;

@StringRes
public static final int base_shared = 2131820957;

@StringRes
public static final int base_starting_to_broadcast_and_the_voice_is_recorded = 2131820958;

@StringRes
public static final int base_take_a_photo = 2131820959;

/**
 * The 37 base_teenager_* fields occupy exactly 37 consecutive values, from 2131820960 to
 * 2131820996. mine_teenager, mine_teenager_off and mine_teenager_on, at 2131822116 to 2131822118,
 * and enter_teenager_mode at 2131821209 sit outside that range and must be named separately.
 */
@StringRes
public static final int base_teenager_change_password = 2131820960;

@StringRes
public static final int base_teenager_confirm = 2131820961;

@StringRes
public static final int base_teenager_forget_password = 2131820962;

@StringRes
public static final int base_teenager_hint_number = 2131820963;

@StringRes
public static final int base_teenager_i_am_sure = 2131820964;

@StringRes
public static final int base_teenager_input_new_password_create = 2131820965;

@StringRes
public static final int base_teenager_input_new_password_normal = 2131820966;

@StringRes
public static final int base_teenager_input_old_password = 2131820967;

@StringRes
public static final int base_teenager_input_password_again = 2131820968;

@StringRes
public static final int base_teenager_is_not_enable = 2131820969;

/**
 * base_teenager_is_un_enable1 at 2131820970 and base_teenager_is_un_enable2 at 2131820971 are
 * separate strings. A caller showing both must resolve each field; one lookup returns only one
 * text.
 */
@StringRes
public static final int base_teenager_is_un_enable1 = 2131820970;

@StringRes
public static final int base_teenager_is_un_enable2 = 2131820971;

@StringRes
public static final int base_teenager_lock = 2131820972;

@StringRes
public static final int base_teenager_lock_message = 2131820973;

@StringRes
public static final int base_teenager_lock_time = 2131820974;

@StringRes
public static final int base_teenager_mode = 2131820975;

@StringRes
public static final int base_teenager_mode_off = 2131820976;

@StringRes
public static final int base_teenager_mode_on = 2131820977;

@StringRes
public static final int base_teenager_next = 2131820978;

@StringRes
public static final int base_teenager_open_mode = 2131820979;

@StringRes
public static final int base_teenager_password_is_different = 2131820980;

@StringRes
public static final int base_teenager_prohibit = 2131820981;

@StringRes
public static final int base_teenager_prohibit_message = 2131820982;

@StringRes
public static final int base_teenager_prohibit_times = 2131820983;

@StringRes
public static final int base_teenager_report_reset = 2131820984;

@StringRes
public static final int base_teenager_reset = 2131820985;

@StringRes
public static final int base_teenager_reset_password = 2131820986;

@StringRes
public static final int base_teenager_set_password = 2131820987;

@StringRes
public static final int base_teenager_time_lock = 2131820988;

@StringRes
public static final int base_teenager_time_out_message = 2131820989;

@StringRes
public static final int base_teenager_time_unlock = 2131820990;

@StringRes
public static final int base_teenager_time_unlock_message = 2131820991;

/**
 * base_teenager_tips, base_teenager_tips1 and base_teenager_tips2 take 2131820992, 2131820993 and
 * 2131820994. The unsuffixed field comes first, so a numeric suffix n maps to 2131820992 plus n
 * only by this adjacency. An explicit array of the three fields avoids relying on it.
 */
@StringRes
public static final int base_teenager_tips = 2131820992;

@StringRes
public static final int base_teenager_tips1 = 2131820993;

@StringRes
public static final int base_teenager_tips2 = 2131820994;

@StringRes
public static final int base_teenager_turn_off = 2131820995;

@StringRes
public static final int base_teenager_understand = 2131820996;

@StringRes
public static final int base_ten_thousand = 2131820997;

@StringRes
public static final int base_the_other_party_is_inconvenient_to_answer_the_call = 2131820998;

/**
 * base_today is 2131820999 and base_tomorrow is 2131821000; the step over the round number is
 * still exactly one. These are opaque IDs with no date arithmetic behind them: adding one to
 * base_today happens to equal base_tomorrow but does not mean the following day.
 */
@StringRes
public static final int base_today = 2131820999;

@StringRes
public static final int base_tomorrow = 2131821000;

@StringRes
public static final int base_unblock = 2131821001;

@StringRes
public static final int base_unblock_right = 2131821002;

@StringRes
public static final int base_uploading = 2131821003;

@StringRes
public static final int base_want_to_talk_to_you = 2131821004;

@StringRes
public static final int base_web_link = 2131821005;

@StringRes
public static final int base_wechat = 2131821006;

@StringRes
public static final int base_wechat_pay_fail = 2131821007;

@StringRes
public static final int base_weibo = 2131821008;

@StringRes
public static final int base_within_1_minute = 2131821009;

@StringRes
public static final int base_your_version_does_not_support_this_message = 2131821010;

@StringRes
public static final int base_your_wechat_version_does_not_support_wechat_pay = 2131821011;

/**
 * base_yuan at 2131821012 and base_zero_second at 2131821013 close the base_ group.
 * bind_certification follows at 2131821014 with no gap, and the one-step run continues to
 * busy_living_hint at 2131821020.
 */
@StringRes
public static final int base_yuan = 2131821012;

@StringRes
public static final int base_zero_second = 2131821013;

@StringRes
public static final int bind_certification = 2131821014;

@StringRes
public static final int bind_certification_complete = 2131821015;

@StringRes
public static final int bind_certification_message = 2131821016;

@StringRes
public static final int bind_certification_negative = 2131821017;

@StringRes
public static final int bind_modify_password = 2131821018;

@StringRes
public static final int bottom_sheet_behavior = 2131821019;

@StringRes
public static final int busy_living_hint = 2131821020;

/**
 * The value jumps by 6, from busy_living_hint at 2131821020 to call_busy_add at 2131821026. The 15
 * call_busy_* fields then fill 2131821026 to 2131821040 with no gaps. They cover add, delete and
 * switch actions for guest, owner and positive variants, each a separate ID.
 */
@StringRes
public static final int call_busy_add = 2131821026;

@StringRes
public static final int call_busy_call = 2131821027;

@StringRes
public static final int call_busy_delete = 2131821028;

@StringRes
public static final int call_busy_guest_add = 2131821029;

@StringRes
public static final int call_busy_guest_delete = 2131821030;

@StringRes
public static final int call_busy_guest_switch = 2131821031;

@StringRes
public static final int call_busy_lark = 2131821032;

@StringRes
public static final int call_busy_live = 2131821033;

/**
 * call_busy_owner_add, call_busy_owner_delete and call_busy_owner_switch are 2131821034,
 * 2131821035 and 2131821036. The guest_ and positive_ groups follow the same add, delete, switch
 * order three apart. Code choosing by role and action should still name the field, not compute it
 * from this pattern.
 */
@StringRes
public static final int call_busy_owner_add = 2131821034;

@StringRes
public static final int call_busy_owner_delete = 2131821035;

@StringRes
public static final int call_busy_owner_switch = 2131821036;

@StringRes
public static final int call_busy_positive_add = 2131821037;

@StringRes
public static final int call_busy_positive_delete = 2131821038;

@StringRes
public static final int call_busy_positive_switch = 2131821039;

@StringRes
public static final int call_busy_switch = 2131821040;

/**
 * The value jumps by 49, from call_busy_switch at 2131821040 to 2131821089. can_not_open_carma
 * must be referenced exactly by this spelling, as it is the Java identifier callers compile
 * against.
 */
@StringRes
public static final int can_not_open_carma = 2131821089;

@StringRes
public static final int cancel = 2131821090;

@StringRes
public static final int change = 2131821091;

@StringRes
public static final int character_counter_content_description = 2131821092;

@StringRes
public static final int character_counter_overflowed_content_description = 2131821093;

@StringRes
public static final int character_counter_pattern = 2131821094;

@StringRes
public static final int chat_net_error = 2131821095;

@StringRes
public static final int check_upgrade = 2131821096;

@StringRes
public static final int chip_text = 2131821097;

@StringRes
public static final int clear_text_end_icon_content_description = 2131821098;

@StringRes
public static final int click_refresh = 2131821099;

@StringRes
public static final int close_account = 2131821100;

@StringRes
public static final int common_anti_debug_app_will_close = 2131821101;

@StringRes
public static final int common_anti_root_app_will_potential_risks = 2131821102;

/**
 * Fifteen fields sharing the common_google_play_services_ prefix take 2131821103 through
 * 2131821117 with no gaps. They are plain string IDs like the rest, and reading one yields text
 * only.
 */
@StringRes
public static final int common_google_play_services_enable_button = 2131821103;

@StringRes
public static final int common_google_play_services_enable_text = 2131821104;

@StringRes
public static final int common_google_play_services_enable_title = 2131821105;

@StringRes
public static final int common_google_play_services_install_button = 2131821106;

@StringRes
public static final int common_google_play_services_install_text = 2131821107;

@StringRes
public static final int common_google_play_services_install_title = 2131821108;

@StringRes
public static final int common_google_play_services_notification_channel_name = 2131821109;

@StringRes
public static final int common_google_play_services_notification_ticker = 2131821110;

@StringRes
public static final int common_google_play_services_unknown_issue = 2131821111;

@StringRes
public static final int common_google_play_services_unsupported_text = 2131821112;

@StringRes
public static final int common_google_play_services_update_button = 2131821113;

@StringRes
public static final int common_google_play_services_update_text = 2131821114;

@StringRes
public static final int common_google_play_services_update_title = 2131821115;

@StringRes
public static final int common_google_play_services_updating_text = 2131821116;

@StringRes
public static final int common_google_play_services_wear_update_text = 2131821117;

@StringRes
public static final int common_open_on_phone = 2131821118;

@StringRes
public static final int common_server_down = 2131821119;

@StringRes
public static final int common_signin_button_text = 2131821120;

@StringRes
public static final int common_signin_button_text_long = 2131821121;

@StringRes
public static final int common_upload_failed = 2131821122;

@StringRes
public static final int complete_profile_tips = 2131821123;

/**
 * confirm at 2131821124 and confirm1 at 2131821125 are adjacent but separate. ok at 2131822318,
 * edit_confirm at 2131821197 and permission_dialog_confirm at 2131822338 are also distinct, so a
 * dialog button shows whichever field its caller names.
 */
@StringRes
public static final int confirm = 2131821124;

@StringRes
public static final int confirm1 = 2131821125;

@StringRes
public static final int contains_weiyu_tips = 2131821126;

@StringRes
public static final int continues = 2131821127;

@StringRes
public static final int create_failed_xf = 2131821128;

@StringRes
public static final int crop_photo_failed = 2131821129;

@StringRes
public static final int custom = 2131821130;

/**
 * The ten device_help_hint_* fields take 2131821131 through 2131821140 in name order. Code picking
 * one by a run-time device key must map each key to its field itself. This class has no lookup by
 * string, so an unmatched key needs its own fallback in the caller.
 */
@StringRes
public static final int device_help_hint_chuizi = 2131821131;

@StringRes
public static final int device_help_hint_huawei = 2131821132;

@StringRes
public static final int device_help_hint_kupai = 2131821133;

@StringRes
public static final int device_help_hint_leshi = 2131821134;

@StringRes
public static final int device_help_hint_lianxiang = 2131821135;

@StringRes
public static final int device_help_hint_meizu = 2131821136;

@StringRes
public static final int device_help_hint_oppo = 2131821137;

@StringRes
public static final int device_help_hint_sanxing = 2131821138;

@StringRes
public static final int device_help_hint_vivo = 2131821139;

@StringRes
public static final int device_help_hint_xiaomi = 2131821140;

/**
 * dialog_balance_auto_exchange at 2131821141 and dialog_balance_insufficient at 2131821142 are
 * adjacent. live_insufficient_balance at 2131821764 is a separate ID with a similar name, so each
 * call site must keep its own choice.
 */
@StringRes
public static final int dialog_balance_auto_exchange = 2131821141;

@StringRes
public static final int dialog_balance_insufficient = 2131821142;

@StringRes
public static final int dialog_next_title = 2131821143;

/**
 * The value jumps by 30, from dialog_next_title at 2131821143 to 2131821173. It then skips one to
 * discover_moved_pending_list_empty at 2131821175, so the four discover_moved_* fields are not one
 * contiguous block.
 */
@StringRes
public static final int discover_moved_date = 2131821173;

@StringRes
public static final int discover_moved_pending_list_empty = 2131821175;

@StringRes
public static final int discover_moved_pending_reply_success = 2131821176;

@StringRes
public static final int discover_moved_today = 2131821177;

/**
 * duration is 2131821194, 17 above discover_moved_today at 2131821177. durationformatlong follows
 * at 2131821195. Whether either text carries placeholders cannot be seen from this class, so check
 * the resource before passing format arguments.
 */
@StringRes
public static final int duration = 2131821194;

@StringRes
public static final int durationformatlong = 2131821195;

@StringRes
public static final int edit_cancel = 2131821196;

@StringRes
public static final int edit_confirm = 2131821197;

@StringRes
public static final int edit_define = 2131821198;

@StringRes
public static final int edit_save = 2131821199;

@StringRes
public static final int empty_action_conversation = 2131821200;

@StringRes
public static final int empty_action_discovery = 2131821201;

@StringRes
public static final int empty_action_relationship = 2131821202;

/**
 * empty_conversation, empty_discovery and empty_relationship at 2131821203, 2131821204 and
 * 2131821207 each have an empty_action_* partner at 2131821200, 2131821201 and 2131821202. The
 * pairs are not adjacent in value, so a caller needing both texts names both fields.
 */
@StringRes
public static final int empty_conversation = 2131821203;

@StringRes
public static final int empty_discovery = 2131821204;

@StringRes
public static final int empty_lives = 2131821205;

@StringRes
public static final int empty_moments = 2131821206;

@StringRes
public static final int empty_relationship = 2131821207;

@StringRes
public static final int end = 2131821208;

@StringRes
public static final int enter_teenager_mode = 2131821209;

@StringRes
public static final int err_http_req = 2131821210;

@StringRes
public static final int error_icon_content_description = 2131821211;

@StringRes
public static final int expandable_collapse = 2131821212;

@StringRes
public static final int expandable_expand = 2131821213;

@StringRes
public static final int expandable_full = 2131821214;

@StringRes
public static final int exposed_dropdown_menu_content_description = 2131821215;

@StringRes
public static final int fab_transformation_scrim_behavior = 2131821216;

@StringRes
public static final int fab_transformation_sheet_behavior = 2131821217;

@StringRes
public static final int file_path_no_permission_hint = 2131821218;

@StringRes
public static final int format_error_phone_number = 2131821219;

@StringRes
public static final int friend_integrity = 2131821220;

@StringRes
public static final int get_image_error = 2131821221;

@StringRes
public static final int get_voice_verification_code = 2131821222;

/**
 * The 13 gt3_ prefixed fields take 2131821223 through 2131821235. gt3_request_net_erroe at
 * 2131821235 must be written exactly as declared. These IDs are separate from the app's own
 * network error fields such as http_fail at 2131821289.
 */
@StringRes
public static final int gt3_geetest_analyzing = 2131821223;

@StringRes
public static final int gt3_geetest_checking = 2131821224;

@StringRes
public static final int gt3_geetest_click = 2131821225;

@StringRes
public static final int gt3_geetest_closed = 2131821226;

@StringRes
public static final int gt3_geetest_http_error = 2131821227;

@StringRes
public static final int gt3_geetest_http_timeout = 2131821228;

@StringRes
public static final int gt3_geetest_pass = 2131821229;

@StringRes
public static final int gt3_geetest_please_verify = 2131821230;

@StringRes
public static final int gt3_geetest_success = 2131821231;

@StringRes
public static final int gt3_geetest_support = 2131821232;

@StringRes
public static final int gt3_geetest_try_again = 2131821233;

@StringRes
public static final int gt3_request_data_error = 2131821234;

@StringRes
public static final int gt3_request_net_erroe = 2131821235;

/**
 * The ten guide_dialog_* fields occupy 2131821236 to 2131821245. Each guide has a desc, positive
 * and title field, and guide_dialog_negative at 2131821242 sits between the photo and moment
 * groups in name order. It is the only negative field among them, so callers share that one ID.
 */
@StringRes
public static final int guide_dialog_edit_label_desc = 2131821236;

@StringRes
public static final int guide_dialog_edit_label_positive = 2131821237;

@StringRes
public static final int guide_dialog_edit_label_title = 2131821238;

@StringRes
public static final int guide_dialog_edit_photo_desc = 2131821239;

@StringRes
public static final int guide_dialog_edit_photo_positive = 2131821240;

@StringRes
public static final int guide_dialog_edit_photo_title = 2131821241;

@StringRes
public static final int guide_dialog_negative = 2131821242;

@StringRes
public static final int guide_dialog_post_moment_desc = 2131821243;

@StringRes
public static final int guide_dialog_post_moment_positive = 2131821244;

@StringRes
public static final int guide_dialog_post_moment_title = 2131821245;

@StringRes
public static final int hide_bottom_view_on_scroll_behavior = 2131821246;

@StringRes
public static final int hint = 2131821247;

/**
 * The value jumps by 31, from hint at 2131821247 to home_alley at 2131821278. The home_ fields
 * then run one apart to home_withme at 2131821288, and http_fail, http_no and
 * icon_content_description continue to 2131821291.
 */
@StringRes
public static final int home_alley = 2131821278;

@StringRes
public static final int home_chat = 2131821279;

@StringRes
public static final int home_find = 2131821280;

@StringRes
public static final int home_firstpage = 2131821281;

@StringRes
public static final int home_greetings_morning = 2131821282;

@StringRes
public static final int home_greetings_night = 2131821283;

@StringRes
public static final int home_greetings_noon = 2131821284;

@StringRes
public static final int home_market = 2131821285;

@StringRes
public static final int home_mine = 2131821286;

/**
 * home_lordanor at 2131821287 falls between home_mine and home_withme. That is out of name order
 * but in value order, matching the rest of the file. home_lordanor, live_lordanor_coins and
 * mine_lordanor are three separate IDs.
 */
@StringRes
public static final int home_lordanor = 2131821287;

@StringRes
public static final int home_withme = 2131821288;

@StringRes
public static final int http_fail = 2131821289;

@StringRes
public static final int http_no = 2131821290;

@StringRes
public static final int icon_content_description = 2131821291;

/**
 * The value jumps by 25, from icon_content_description at 2131821291 to im_anonymous_im at
 * 2131821316. im_anonymous_matching follows 14 later at 2131821330.
 */
@StringRes
public static final int im_anonymous_im = 2131821316;

@StringRes
public static final int im_anonymous_matching = 2131821330;

/**
 * The value jumps by 95, to im_milerex_mate_empty_btn_hint at 2131821425.
 * im_milerex_mate_empty_hint is next at 2131821426, and im_milerex_unread_message_hint follows 7
 * later at 2131821433.
 */
@StringRes
public static final int im_milerex_mate_empty_btn_hint = 2131821425;

@StringRes
public static final int im_milerex_mate_empty_hint = 2131821426;

@StringRes
public static final int im_milerex_unread_message_hint = 2131821433;

/**
 * This is the largest jump so far, 181, from 2131821433 to image_crop_failed at 2131821614.
 * image_crop_failed here and crop_photo_failed at 2131821129 are different IDs, as are
 * image_is_too_large at 2131821615 and image_too_large_hint at 2131821616.
 */
@StringRes
public static final int image_crop_failed = 2131821614;

@StringRes
public static final int image_is_too_large = 2131821615;

@StringRes
public static final int image_too_large_hint = 2131821616;

@StringRes
public static final int image_upload_failed = 2131821617;

@StringRes
public static final int in_review = 2131821618;

@StringRes
public static final int index_chat = 2131821619;

@StringRes
public static final int index_recommend_rank = 2131821620;

@StringRes
public static final int input_hint_optional = 2131821621;

@StringRes
public static final int input_text_length_over_limit = 2131821622;

@StringRes
public static final int item_view_role_description = 2131821623;

/**
 * lark_live_create_bg_hint at 2131821628 is 5 above item_view_role_description at 2131821623. The
 * five lark_live_* fields run one apart to 2131821632. lark_live_topic_edit_tips and
 * live_topic_edit_tips at 2131822027 are distinct IDs.
 */
@StringRes
public static final int lark_live_create_bg_hint = 2131821628;

@StringRes
public static final int lark_live_create_cover_hint = 2131821629;

@StringRes
public static final int lark_live_grad_red_envelope_message = 2131821630;

@StringRes
public static final int lark_live_red_envelope_money = 2131821631;

@StringRes
public static final int lark_live_topic_edit_tips = 2131821632;

/**
 * Nine library_android_database_ prefixed fields take 2131821633 through 2131821641. Every one is
 * a string resource, including the one ending in isOpenSource, so code needing a true or false
 * value must parse the returned text.
 */
@StringRes
public static final int library_android_database_sqlcipher_author = 2131821633;

@StringRes
public static final int library_android_database_sqlcipher_authorWebsite = 2131821634;

@StringRes
public static final int library_android_database_sqlcipher_isOpenSource = 2131821635;

@StringRes
public static final int library_android_database_sqlcipher_libraryDescription = 2131821636;

@StringRes
public static final int library_android_database_sqlcipher_libraryName = 2131821637;

@StringRes
public static final int library_android_database_sqlcipher_libraryVersion = 2131821638;

@StringRes
public static final int library_android_database_sqlcipher_libraryWebsite = 2131821639;

@StringRes
public static final int library_android_database_sqlcipher_licenseLink = 2131821640;

@StringRes
public static final int library_android_database_sqlcipher_repositoryLink = 2131821641;

@StringRes
public static final int light = 2131821642;

@StringRes
public static final int like_broadcasting_station = 2131821643;

@StringRes
public static final int listen = 2131821644;

@StringRes
public static final int live_accept = 2131821645;

@StringRes
public static final int live_add_wheat = 2131821646;

@StringRes
public static final int live_add_wheat_reject = 2131821647;

@StringRes
public static final int live_advancing_requires_health = 2131821648;

@StringRes
public static final int live_airborn_success = 2131821649;

@StringRes
public static final int live_airborne_from = 2131821650;

@StringRes
public static final int live_airborne_success = 2131821651;

@StringRes
public static final int live_all = 2131821652;

@StringRes
public static final int live_are = 2131821653;

@StringRes
public static final int live_background = 2131821654;

@StringRes
public static final int live_background_auditing = 2131821655;

@StringRes
public static final int live_background_tips = 2131821656;

@StringRes
public static final int live_balance = 2131821657;

@StringRes
public static final int live_balance_not_enough_for_redbag = 2131821658;

@StringRes
public static final int live_balance_show = 2131821659;

@StringRes
public static final int live_banned = 2131821660;

@StringRes
public static final int live_bgm_activity_playing = 2131821661;

@StringRes
public static final int live_bgm_change_hint = 2131821662;

@StringRes
public static final int live_bgm_loading = 2131821663;

@StringRes
public static final int live_bgm_play_error_hint = 2131821664;

@StringRes
public static final int live_bgm_playing = 2131821665;

@StringRes
public static final int live_bgm_stop_hint = 2131821666;

/**
 * live_busy, live_busy_call, live_busy_guest and live_busy_owner take 2131821667 to 2131821670.
 * They overlap in meaning with the garrotor_busy_, call_busy_ and settings_busy_ fields but are
 * separate numbers, so each caller resolves only the one it names.
 */
@StringRes
public static final int live_busy = 2131821667;

@StringRes
public static final int live_busy_call = 2131821668;

@StringRes
public static final int live_busy_guest = 2131821669;

@StringRes
public static final int live_busy_owner = 2131821670;

@StringRes
public static final int live_cancel_recording = 2131821671;

@StringRes
public static final int live_canvassing = 2131821672;

@StringRes
public static final int live_category = 2131821673;

@StringRes
public static final int live_certification_message = 2131821674;

@StringRes
public static final int live_certification_message_gift = 2131821675;

@StringRes
public static final int live_certification_negative = 2131821676;

@StringRes
public static final int live_certification_positive = 2131821677;

@StringRes
public static final int live_certification_title = 2131821678;

@StringRes
public static final int live_check_details = 2131821679;

@StringRes
public static final int live_circle_friends = 2131821680;

@StringRes
public static final int live_classify = 2131821681;

@StringRes
public static final int live_classify_empty = 2131821682;

@StringRes
public static final int live_close_bgm = 2131821683;

@StringRes
public static final int live_come_and_talk_on = 2131821684;

@StringRes
public static final int live_complete = 2131821685;

@StringRes
public static final int live_contribution_list = 2131821686;

@StringRes
public static final int live_control_stop_wheat = 2131821687;

@StringRes
public static final int live_cover = 2131821688;

@StringRes
public static final int live_cover_background = 2131821689;

@StringRes
public static final int live_cover_save_tips = 2131821690;

@StringRes
public static final int live_cover_tips = 2131821691;

@StringRes
public static final int live_cp = 2131821692;

@StringRes
public static final int live_create_fail = 2131821693;

@StringRes
public static final int live_create_tim_room_error = 2131821694;

@StringRes
public static final int live_create_upload_title = 2131821695;

@StringRes
public static final int live_creating_room = 2131821696;

@StringRes
public static final int live_cut_out_failure = 2131821697;

@StringRes
public static final int live_daily = 2131821698;

@StringRes
public static final int live_dialog_cancel_apply_on_wheat = 2131821699;

@StringRes
public static final int live_dialog_cancel_apply_on_wheat_wait = 2131821700;

@StringRes
public static final int live_dialog_leave_wheat = 2131821701;

@StringRes
public static final int live_dialog_next_title = 2131821702;

@StringRes
public static final int live_dialog_on_line_empty = 2131821703;

@StringRes
public static final int live_dialog_on_line_title = 2131821704;

@StringRes
public static final int live_dialog_request_link_empty = 2131821705;

@StringRes
public static final int live_dialog_request_link_title = 2131821706;

@StringRes
public static final int live_dialog_resume_title = 2131821707;

@StringRes
public static final int live_double_hit = 2131821708;

@StringRes
public static final int live_edit_notice_hint = 2131821709;

@StringRes
public static final int live_empty_hint = 2131821710;

@StringRes
public static final int live_end = 2131821711;

@StringRes
public static final int live_end_exit = 2131821712;

@StringRes
public static final int live_enter_fail = 2131821713;

@StringRes
public static final int live_enter_keywords_block = 2131821714;

@StringRes
public static final int live_enter_keywords_block_1 = 2131821715;

@StringRes
public static final int live_exit = 2131821716;

@StringRes
public static final int live_exit_dialog_own = 2131821717;

@StringRes
public static final int live_exit_dialog_tourist = 2131821718;

@StringRes
public static final int live_expel = 2131821719;

@StringRes
public static final int live_failed_add_masking_key = 2131821720;

@StringRes
public static final int live_failed_search_friends = 2131821721;

@StringRes
public static final int live_field_control = 2131821722;

@StringRes
public static final int live_field_control_has_left = 2131821723;

@StringRes
public static final int live_fill_in_num = 2131821724;

@StringRes
public static final int live_fold = 2131821725;

@StringRes
public static final int live_following_keywords_not_visible = 2131821726;

@StringRes
public static final int live_food_rations_insufficient = 2131821727;

@StringRes
public static final int live_forced_lifted = 2131821728;

@StringRes
public static final int live_forced_silence = 2131821729;

@StringRes
public static final int live_fresh = 2131821730;

@StringRes
public static final int live_full_chat = 2131821731;

@StringRes
public static final int live_full_play = 2131821732;

@StringRes
public static final int live_game_dice = 2131821733;

@StringRes
public static final int live_game_dice_three = 2131821734;

@StringRes
public static final int live_game_finger_guessing = 2131821735;

@StringRes
public static final int live_game_lantern = 2131821736;

/**
 * The six live_gift_* fields run from 2131821737 to 2131821742. live_gift_plugin_mole and
 * live_gift_plugin_mole_ending at 2131821738 and 2131821739 are separate from live_mole_end and
 * live_mole_info_end further on.
 */
@StringRes
public static final int live_gift_normal = 2131821737;

@StringRes
public static final int live_gift_plugin_mole = 2131821738;

@StringRes
public static final int live_gift_plugin_mole_ending = 2131821739;

@StringRes
public static final int live_gift_plugin_vote = 2131821740;

@StringRes
public static final int live_gift_prop = 2131821741;

@StringRes
public static final int live_gift_special = 2131821742;

@StringRes
public static final int live_give_as_a_present = 2131821743;

@StringRes
public static final int live_give_to = 2131821744;

@StringRes
public static final int live_give_to_all = 2131821745;

@StringRes
public static final int live_grade = 2131821746;

@StringRes
public static final int live_guard = 2131821747;

@StringRes
public static final int live_guest_number = 2131821748;

@StringRes
public static final int live_had_post_to_be_speaker = 2131821749;

@StringRes
public static final int live_handpicked_add_wheat = 2131821750;

@StringRes
public static final int live_has_banned = 2131821751;

@StringRes
public static final int live_has_kicked_out = 2131821752;

@StringRes
public static final int live_has_unbanned = 2131821753;

@StringRes
public static final int live_home_page = 2131821754;

@StringRes
public static final int live_index_all = 2131821755;

@StringRes
public static final int live_index_empty_hint = 2131821756;

@StringRes
public static final int live_individual = 2131821757;

@StringRes
public static final int live_initiate = 2131821758;

@StringRes
public static final int live_input_amount = 2131821759;

@StringRes
public static final int live_input_cannot_empty = 2131821760;

@StringRes
public static final int live_input_submit = 2131821761;

@StringRes
public static final int live_input_tips = 2131821762;

@StringRes
public static final int live_input_tips_lark = 2131821763;

@StringRes
public static final int live_insufficient_balance = 2131821764;

@StringRes
public static final int live_interacting = 2131821765;

@StringRes
public static final int live_interacting_omit = 2131821766;

@StringRes
public static final int live_invite_join = 2131821767;

@StringRes
public static final int live_is = 2131821768;

@StringRes
public static final int live_item_chat_comment = 2131821769;

@StringRes
public static final int live_join_tim_room_error = 2131821770;

@StringRes
public static final int live_keywords_cannot_empty = 2131821771;

@StringRes
public static final int live_kick = 2131821772;

/**
 * live_kick_time at 2131821773 is separate from the live_selecting_kick_* fields at 2131821956 to
 * 2131821959. A kick-duration label comes only from whichever of these the caller names.
 */
@StringRes
public static final int live_kick_time = 2131821773;

@StringRes
public static final int live_kicked = 2131821774;

@StringRes
public static final int live_kicked_msg = 2131821775;

@StringRes
public static final int live_kicked_out = 2131821776;

@StringRes
public static final int live_know = 2131821777;

/**
 * live_krypton_advancing_progress at 2131821778 and live_voice_advancing_progress at 2131822036
 * share a suffix but are 258 apart. Progress text for each kind must come from its own field.
 */
@StringRes
public static final int live_krypton_advancing_progress = 2131821778;

@StringRes
public static final int live_krypton_level = 2131821779;

@StringRes
public static final int live_label_current = 2131821780;

@StringRes
public static final int live_label_current_lark = 2131821781;

@StringRes
public static final int live_label_default = 2131821782;

@StringRes
public static final int live_label_guide = 2131821783;

@StringRes
public static final int live_label_label = 2131821784;

@StringRes
public static final int live_label_list_empty = 2131821785;

@StringRes
public static final int live_label_recommend_empty = 2131821786;

@StringRes
public static final int live_label_tips = 2131821787;

@StringRes
public static final int live_label_title = 2131821788;

@StringRes
public static final int live_last_red_envelope_content = 2131821789;

@StringRes
public static final int live_last_red_envelope_send = 2131821790;

@StringRes
public static final int live_leave_wheat = 2131821791;

@StringRes
public static final int live_leisure = 2131821792;

@StringRes
public static final int live_like = 2131821793;

@StringRes
public static final int live_like_owner = 2131821794;

@StringRes
public static final int live_link = 2131821795;

@StringRes
public static final int live_link_guest_apply_list = 2131821796;

@StringRes
public static final int live_link_guest_apply_on_wheat = 2131821797;

@StringRes
public static final int live_link_guest_apply_on_wheat_cancel = 2131821798;

@StringRes
public static final int live_link_guest_apply_on_wheat_empty = 2131821799;

@StringRes
public static final int live_link_guest_apply_on_wheat_send = 2131821800;

@StringRes
public static final int live_link_guest_apply_wait = 2131821801;

@StringRes
public static final int live_link_list_agree = 2131821802;

@StringRes
public static final int live_list_feed = 2131821803;

@StringRes
public static final int live_list_gain = 2131821804;

@StringRes
public static final int live_list_gang = 2131821805;

@StringRes
public static final int live_listening = 2131821806;

@StringRes
public static final int live_listening_omit = 2131821807;

@StringRes
public static final int live_live = 2131821808;

@StringRes
public static final int live_live_on = 2131821809;

@StringRes
public static final int live_loading = 2131821810;

@StringRes
public static final int live_loading_1 = 2131821811;

@StringRes
public static final int live_location_closed = 2131821812;

@StringRes
public static final int live_location_looking_for = 2131821813;

@StringRes
public static final int live_location_open = 2131821814;

@StringRes
public static final int live_message_guide_billboard = 2131821815;

@StringRes
public static final int live_message_guide_gift = 2131821816;

@StringRes
public static final int live_message_guide_like = 2131821817;

@StringRes
public static final int live_message_guide_mengxin = 2131821818;

@StringRes
public static final int live_message_guide_share = 2131821819;

@StringRes
public static final int live_mic_position = 2131821820;

@StringRes
public static final int live_minimize = 2131821821;

@StringRes
public static final int live_minutes_later = 2131821822;

@StringRes
public static final int live_mole_end = 2131821823;

@StringRes
public static final int live_mole_info = 2131821824;

@StringRes
public static final int live_mole_info_end = 2131821825;

@StringRes
public static final int live_mole_least_person = 2131821826;

@StringRes
public static final int live_mole_old_version = 2131821827;

@StringRes
public static final int live_mole_team_error = 2131821828;

@StringRes
public static final int live_more_mute = 2131821829;

@StringRes
public static final int live_more_setting_banned = 2131821830;

@StringRes
public static final int live_more_setting_bg = 2131821831;

@StringRes
public static final int live_more_setting_minimum = 2131821832;

@StringRes
public static final int live_more_setting_notice = 2131821833;

@StringRes
public static final int live_more_setting_pk = 2131821834;

@StringRes
public static final int live_more_setting_plugin = 2131821835;

@StringRes
public static final int live_more_setting_red_envelope = 2131821836;

@StringRes
public static final int live_more_unmute = 2131821837;

@StringRes
public static final int live_nearby_empty_hint_1 = 2131821838;

@StringRes
public static final int live_nearby_location_permission_banner = 2131821839;

@StringRes
public static final int live_nearby_location_permission_banner_highlight = 2131821840;

@StringRes
public static final int live_network_error = 2131821841;

@StringRes
public static final int live_network_error_tab = 2131821842;

@StringRes
public static final int live_no_network = 2131821843;

@StringRes
public static final int live_not_give_till_bring_wheat = 2131821844;

@StringRes
public static final int live_not_give_till_reject = 2131821845;

@StringRes
public static final int live_not_support_screen_recording = 2131821846;

@StringRes
public static final int live_notice = 2131821847;

@StringRes
public static final int live_notice_zh = 2131821848;

@StringRes
public static final int live_number_orders = 2131821849;

@StringRes
public static final int live_number_packets = 2131821850;

@StringRes
public static final int live_of = 2131821851;

@StringRes
public static final int live_on_line_owner = 2131821852;

@StringRes
public static final int live_on_wheat = 2131821853;

@StringRes
public static final int live_on_wheat_finish = 2131821854;

@StringRes
public static final int live_on_wheat_invite = 2131821855;

@StringRes
public static final int live_owner_leave_moment = 2131821856;

@StringRes
public static final int live_owner_stop_wheat = 2131821857;

@StringRes
public static final int live_page = 2131821858;

@StringRes
public static final int live_param_error = 2131821859;

/**
 * The live_pk_* fields fill 2131821860 through 2131821896 with no gaps. That block includes
 * live_pk_rules, live_pk_rules_content and live_pk_rules_title at 2131821883 to 2131821885, three
 * separate strings a rules view would resolve one by one.
 */
@StringRes
public static final int live_pk_accept_invite = 2131821860;

@StringRes
public static final int live_pk_back = 2131821861;

@StringRes
public static final int live_pk_dialog = 2131821862;

@StringRes
public static final int live_pk_end = 2131821863;

@StringRes
public static final int live_pk_end_chat = 2131821864;

@StringRes
public static final int live_pk_end_pk = 2131821865;

@StringRes
public static final int live_pk_ing = 2131821866;

@StringRes
public static final int live_pk_invite = 2131821867;

@StringRes
public static final int live_pk_invite_friend = 2131821868;

@StringRes
public static final int live_pk_invite_out_of_time = 2131821869;

@StringRes
public static final int live_pk_invite_random = 2131821870;

@StringRes
public static final int live_pk_invite_success = 2131821871;

@StringRes
public static final int live_pk_invited = 2131821872;

@StringRes
public static final int live_pk_invited_message = 2131821873;

@StringRes
public static final int live_pk_inviter_empty = 2131821874;

@StringRes
public static final int live_pk_limit_on_wheat = 2131821875;

@StringRes
public static final int live_pk_link_room_dialog = 2131821876;

@StringRes
public static final int live_pk_mode_link = 2131821877;

@StringRes
public static final int live_pk_mode_pk = 2131821878;

@StringRes
public static final int live_pk_other = 2131821879;

@StringRes
public static final int live_pk_own = 2131821880;

@StringRes
public static final int live_pk_random_refresh = 2131821881;

@StringRes
public static final int live_pk_recommend = 2131821882;

@StringRes
public static final int live_pk_rules = 2131821883;

@StringRes
public static final int live_pk_rules_content = 2131821884;

@StringRes
public static final int live_pk_rules_title = 2131821885;

@StringRes
public static final int live_pk_search_empty = 2131821886;

@StringRes
public static final int live_pk_search_hint = 2131821887;

@StringRes
public static final int live_pk_search_illegal_key = 2131821888;

@StringRes
public static final int live_pk_shows = 2131821889;

/**
 * live_pk_stage_1, live_pk_stage_2 and live_pk_stage_3 take 2131821890, 2131821891 and 2131821892,
 * so stage n happens to equal 2131821889 plus n. For stage 4 that sum would be 2131821893, the ID
 * of live_pk_start_invite. Index an array of these three fields and check the bound instead of
 * adding.
 */
@StringRes
public static final int live_pk_stage_1 = 2131821890;

@StringRes
public static final int live_pk_stage_2 = 2131821891;

@StringRes
public static final int live_pk_stage_3 = 2131821892;

@StringRes
public static final int live_pk_start_invite = 2131821893;

@StringRes
public static final int live_pk_start_link = 2131821894;

@StringRes
public static final int live_pk_start_pk = 2131821895;

@StringRes
public static final int live_pk_to_a_game = 2131821896;

/**
 * live_lordanor_coins at 2131821897 sits after live_pk_to_a_game and before
 * live_please_select_label. That is its numeric place, not its alphabetical one, as with the other
 * lordanor-named fields.
 */
@StringRes
public static final int live_lordanor_coins = 2131821897;

@StringRes
public static final int live_please_select_label = 2131821898;

@StringRes
public static final int live_plug_end_dialog = 2131821899;

@StringRes
public static final int live_plug_not_start = 2131821900;

@StringRes
public static final int live_plug_not_start_pk = 2131821901;

@StringRes
public static final int live_plug_start_message = 2131821902;

@StringRes
public static final int live_plugin_bgm = 2131821903;

@StringRes
public static final int live_plugin_spy = 2131821904;

@StringRes
public static final int live_plugin_vote = 2131821905;

@StringRes
public static final int live_post_notice_hint = 2131821906;

@StringRes
public static final int live_prepaid = 2131821907;

@StringRes
public static final int live_progression_requires_krypton = 2131821908;

@StringRes
public static final int live_provisions = 2131821909;

@StringRes
public static final int live_qq = 2131821910;

@StringRes
public static final int live_qq_space = 2131821911;

@StringRes
public static final int live_rank_marquee = 2131821912;

@StringRes
public static final int live_ration_balance = 2131821913;

@StringRes
public static final int live_rations = 2131821914;

@StringRes
public static final int live_recommend_for_you = 2131821915;

@StringRes
public static final int live_recommend_friend_focus = 2131821916;

@StringRes
public static final int live_recommend_global_top = 2131821917;

@StringRes
public static final int live_recommend_hour_ten = 2131821918;

@StringRes
public static final int live_recommend_lordanor_entrance = 2131821919;

@StringRes
public static final int live_record = 2131821920;

@StringRes
public static final int live_record_fail = 2131821921;

@StringRes
public static final int live_record_screen_polite = 2131821922;

@StringRes
public static final int live_record_video = 2131821923;

@StringRes
public static final int live_recording = 2131821924;

@StringRes
public static final int live_recording_screen_permissions_not_open = 2131821925;

@StringRes
public static final int live_red_envelop_preheat_hint = 2131821926;

@StringRes
public static final int live_red_envelope_bottom_hint = 2131821927;

/**
 * The live_red_envelope_hint_money_* fields declare _10 at 2131821930, _15 at 2131821931 and _5 at
 * 2131821932. The numeric suffix does not set value order, so picking by amount needs an explicit
 * mapping from 5, 10 and 15 to these fields.
 */
@StringRes
public static final int live_red_envelope_hint_average = 2131821928;

@StringRes
public static final int live_red_envelope_hint_money = 2131821929;

@StringRes
public static final int live_red_envelope_hint_money_10 = 2131821930;

@StringRes
public static final int live_red_envelope_hint_money_15 = 2131821931;

@StringRes
public static final int live_red_envelope_hint_money_5 = 2131821932;

@StringRes
public static final int live_red_envelope_hint_money_min = 2131821933;

@StringRes
public static final int live_red_envelope_hint_money_normal = 2131821934;

@StringRes
public static final int live_red_envelope_hint_money_total_normal = 2131821935;

@StringRes
public static final int live_red_envelope_hint_sum = 2131821936;

@StringRes
public static final int live_red_envelope_hint_wait_time = 2131821937;

@StringRes
public static final int live_red_envelope_normal_title = 2131821938;

@StringRes
public static final int live_red_envelope_send = 2131821939;

@StringRes
public static final int live_red_envelope_send_chat_lucky = 2131821940;

@StringRes
public static final int live_red_envelope_send_chat_ordinary = 2131821941;

@StringRes
public static final int live_red_envelope_send_chat_time = 2131821942;

@StringRes
public static final int live_red_packet_fail = 2131821943;

@StringRes
public static final int live_red_packet_luck = 2131821944;

@StringRes
public static final int live_red_packet_normal = 2131821945;

@StringRes
public static final int live_red_packet_out_of_date = 2131821946;

@StringRes
public static final int live_red_packet_success = 2131821947;

@StringRes
public static final int live_red_packet_time = 2131821948;

@StringRes
public static final int live_red_packet_time_minute = 2131821949;

@StringRes
public static final int live_report = 2131821950;

@StringRes
public static final int live_rob = 2131821951;

@StringRes
public static final int live_save_fail = 2131821952;

@StringRes
public static final int live_scp = 2131821953;

@StringRes
public static final int live_secretly_record_video = 2131821954;

@StringRes
public static final int live_select_bgm = 2131821955;

/**
 * live_selecting_kick_30 at 2131821956 comes before live_selecting_kick_5 at 2131821957, again by
 * name order. A picker listing kick lengths from short to long must order the fields itself: _5,
 * then _30, then _always at 2131821958.
 */
@StringRes
public static final int live_selecting_kick_30 = 2131821956;

@StringRes
public static final int live_selecting_kick_5 = 2131821957;

@StringRes
public static final int live_selecting_kick_always = 2131821958;

@StringRes
public static final int live_selecting_kick_title = 2131821959;

@StringRes
public static final int live_send_fail = 2131821960;

@StringRes
public static final int live_settlement = 2131821961;

@StringRes
public static final int live_share = 2131821962;

@StringRes
public static final int live_share_fail = 2131821963;

@StringRes
public static final int live_share_title = 2131821964;

@StringRes
public static final int live_share_to = 2131821965;

@StringRes
public static final int live_skr_dec = 2131821966;

@StringRes
public static final int live_start = 2131821967;

@StringRes
public static final int live_start_change_bg = 2131821968;

@StringRes
public static final int live_start_change_cover = 2131821969;

@StringRes
public static final int live_start_create = 2131821970;

@StringRes
public static final int live_start_label = 2131821971;

@StringRes
public static final int live_start_random_topic = 2131821972;

@StringRes
public static final int live_station_status_cannot_empty = 2131821973;

@StringRes
public static final int live_svcp = 2131821974;

@StringRes
public static final int live_svicp = 2131821975;

@StringRes
public static final int live_system_message = 2131821976;

@StringRes
public static final int live_tab_empty_hint = 2131821977;

@StringRes
public static final int live_team = 2131821978;

@StringRes
public static final int live_team_current = 2131821979;

@StringRes
public static final int live_team_join_team_loading_owner = 2131821980;

@StringRes
public static final int live_team_join_team_loading_self = 2131821981;

@StringRes
public static final int live_team_main = 2131821982;

@StringRes
public static final int live_team_manager_free_join = 2131821983;

@StringRes
public static final int live_team_manager_join_error = 2131821984;

@StringRes
public static final int live_team_manager_join_success = 2131821985;

@StringRes
public static final int live_team_manager_join_success_tim = 2131821986;

@StringRes
public static final int live_team_manager_name = 2131821987;

@StringRes
public static final int live_team_manager_name_main = 2131821988;

@StringRes
public static final int live_team_manager_num = 2131821989;

@StringRes
public static final int live_team_manager_num_close = 2131821990;

@StringRes
public static final int live_team_manager_num_main = 2131821991;

@StringRes
public static final int live_team_manager_switch = 2131821992;

@StringRes
public static final int live_team_manager_team_apply_join = 2131821993;

@StringRes
public static final int live_team_manager_team_apply_join_team = 2131821994;

@StringRes
public static final int live_team_manager_team_apply_join_team_affirm = 2131821995;

@StringRes
public static final int live_team_manager_team_close = 2131821996;

@StringRes
public static final int live_team_manager_team_close_auto_main = 2131821997;

@StringRes
public static final int live_team_manager_team_close_hint = 2131821998;

@StringRes
public static final int live_team_manager_team_current = 2131821999;

@StringRes
public static final int live_team_manager_team_free_close = 2131822000;

@StringRes
public static final int live_team_manager_team_free_open = 2131822001;

@StringRes
public static final int live_team_manager_team_join = 2131822002;

@StringRes
public static final int live_team_manager_team_join_success = 2131822003;

@StringRes
public static final int live_team_manager_team_not_free_hint = 2131822004;

@StringRes
public static final int live_team_manager_team_open = 2131822005;

@StringRes
public static final int live_team_manager_title = 2131822006;

@StringRes
public static final int live_team_no_owner_hint = 2131822007;

@StringRes
public static final int live_team_owner_join_team_dialog_title = 2131822008;

@StringRes
public static final int live_team_owner_team_info = 2131822009;

@StringRes
public static final int live_team_pk_error = 2131822010;

@StringRes
public static final int live_team_points_blue_team = 2131822011;

@StringRes
public static final int live_team_points_red_team = 2131822012;

@StringRes
public static final int live_team_self = 2131822013;

@StringRes
public static final int live_team_switch = 2131822014;

@StringRes
public static final int live_team_switch_list_error = 2131822015;

@StringRes
public static final int live_team_team_info = 2131822016;

@StringRes
public static final int live_team_voice_actor = 2131822017;

@StringRes
public static final int live_time_min = 2131822018;

@StringRes
public static final int live_timing = 2131822019;

@StringRes
public static final int live_to_him_live_room = 2131822020;

@StringRes
public static final int live_to_other_confirm = 2131822021;

@StringRes
public static final int live_to_recharge = 2131822022;

@StringRes
public static final int live_toast_link_guest_apply_cancel = 2131822023;

@StringRes
public static final int live_toast_link_guest_apply_wait = 2131822024;

@StringRes
public static final int live_toast_no_float_view_hint = 2131822025;

@StringRes
public static final int live_toast_owner_source = 2131822026;

@StringRes
public static final int live_topic_edit_tips = 2131822027;

@StringRes
public static final int live_topic_random = 2131822028;

@StringRes
public static final int live_total_amount = 2131822029;

@StringRes
public static final int live_unLive = 2131822030;

@StringRes
public static final int live_unbanned = 2131822031;

@StringRes
public static final int live_unfold = 2131822032;

@StringRes
public static final int live_uploading = 2131822033;

@StringRes
public static final int live_video_record_cancel = 2131822034;

@StringRes
public static final int live_video_record_tips = 2131822035;

@StringRes
public static final int live_voice_advancing_progress = 2131822036;

@StringRes
public static final int live_voice_appointed_control = 2131822037;

@StringRes
public static final int live_voice_appreciate_library = 2131822038;

@StringRes
public static final int live_voice_expel_appointed_control = 2131822039;

@StringRes
public static final int live_voice_expel_control = 2131822040;

@StringRes
public static final int live_voice_level = 2131822041;

@StringRes
public static final int live_voice_submit_evaluation = 2131822042;

/**
 * The live_vote_* fields run from 2131822043 to 2131822061. The win results for blue and red at
 * 2131822049 and 2131822050 are separate from live_vote_detail_vote_tie at 2131822047, so a result
 * view picks among at least four fields by outcome.
 */
@StringRes
public static final int live_vote_detail_end_time = 2131822043;

@StringRes
public static final int live_vote_detail_end_title = 2131822044;

@StringRes
public static final int live_vote_detail_title = 2131822045;

@StringRes
public static final int live_vote_detail_vote = 2131822046;

@StringRes
public static final int live_vote_detail_vote_tie = 2131822047;

@StringRes
public static final int live_vote_detail_vote_win = 2131822048;

@StringRes
public static final int live_vote_detail_vote_win_blue = 2131822049;

@StringRes
public static final int live_vote_detail_vote_win_red = 2131822050;

@StringRes
public static final int live_vote_input_hint_option = 2131822051;

@StringRes
public static final int live_vote_input_hint_title = 2131822052;

@StringRes
public static final int live_vote_option1 = 2131822053;

@StringRes
public static final int live_vote_option2 = 2131822054;

@StringRes
public static final int live_vote_start = 2131822055;

/**
 * live_vote_time, live_vote_time1, live_vote_time10 and live_vote_time5 take 2131822056 to
 * 2131822059 in that order. Mapping minutes 1, 5 and 10 to fields needs a table. For example, 5
 * minutes is live_vote_time5 at 2131822059, not the field after live_vote_time1.
 */
@StringRes
public static final int live_vote_time = 2131822056;

@StringRes
public static final int live_vote_time1 = 2131822057;

@StringRes
public static final int live_vote_time10 = 2131822058;

@StringRes
public static final int live_vote_time5 = 2131822059;

@StringRes
public static final int live_vote_title = 2131822060;

@StringRes
public static final int live_vote_to_vote_error = 2131822061;

@StringRes
public static final int live_want_on_wheat = 2131822062;

@StringRes
public static final int live_wechat = 2131822063;

@StringRes
public static final int live_weibo = 2131822064;

@StringRes
public static final int live_wheat_fail = 2131822065;

@StringRes
public static final int live_wheat_was_stopped = 2131822066;

@StringRes
public static final int live_word_limit = 2131822067;

@StringRes
public static final int live_word_limit_reached = 2131822068;

@StringRes
public static final int loading = 2131822069;

@StringRes
public static final int login_hint_nick = 2131822070;

/**
 * main_add_cancel at 2131822072 is two above login_hint_nick at 2131822070. The main_ and
 * material_ fields that follow run one apart up to moment_topic_input_tips at 2131822124.
 */
@StringRes
public static final int main_add_cancel = 2131822072;

@StringRes
public static final int main_add_dynamics = 2131822073;

@StringRes
public static final int main_add_live = 2131822074;

@StringRes
public static final int main_live_index_living = 2131822075;

@StringRes
public static final int material_slider_range_end = 2131822076;

@StringRes
public static final int material_slider_range_start = 2131822077;

@StringRes
public static final int member_counts_limited = 2131822078;

@StringRes
public static final int menu_browser_open_link = 2131822079;

@StringRes
public static final int menu_contact_us = 2131822080;

@StringRes
public static final int menu_finance_detail = 2131822081;

@StringRes
public static final int menu_finish = 2131822082;

@StringRes
public static final int menu_modify_password = 2131822083;

@StringRes
public static final int message_setting_tips = 2131822084;

@StringRes
public static final int mine_about_us = 2131822085;

@StringRes
public static final int mine_about_us_describe = 2131822086;

@StringRes
public static final int mine_account_bind_phone = 2131822087;

@StringRes
public static final int mine_accout_mobile = 2131822088;

@StringRes
public static final int mine_accout_unbind = 2131822089;

@StringRes
public static final int mine_backpack = 2131822090;

@StringRes
public static final int mine_buddy = 2131822091;

@StringRes
public static final int mine_capacity_off = 2131822092;

@StringRes
public static final int mine_clear_image_cache = 2131822093;

@StringRes
public static final int mine_clear_voice_cache = 2131822094;

@StringRes
public static final int mine_cluster = 2131822095;

@StringRes
public static final int mine_contract_service = 2131822096;

@StringRes
public static final int mine_fan = 2131822097;

@StringRes
public static final int mine_favorite = 2131822098;

@StringRes
public static final int mine_help = 2131822099;

@StringRes
public static final int mine_id_number = 2131822100;

@StringRes
public static final int mine_integrity = 2131822101;

@StringRes
public static final int mine_logout = 2131822102;

@StringRes
public static final int mine_multi_language = 2131822103;

@StringRes
public static final int mine_other_help = 2131822104;

@StringRes
public static final int mine_phone_setting = 2131822105;

@StringRes
public static final int mine_phone_tips = 2131822106;

@StringRes
public static final int mine_phone_tips_in_review = 2131822107;

@StringRes
public static final int mine_lordanor = 2131822108;

@StringRes
public static final int mine_privacy_and_notify = 2131822109;

@StringRes
public static final int mine_privacy_and_notify_tips = 2131822110;

@StringRes
public static final int mine_record = 2131822111;

@StringRes
public static final int mine_score = 2131822112;

@StringRes
public static final int mine_setting = 2131822113;

@StringRes
public static final int mine_statistics = 2131822114;

@StringRes
public static final int mine_switch_account = 2131822115;

@StringRes
public static final int mine_teenager = 2131822116;

@StringRes
public static final int mine_teenager_off = 2131822117;

@StringRes
public static final int mine_teenager_on = 2131822118;

@StringRes
public static final int mine_wallet = 2131822119;

@StringRes
public static final int mine_zero = 2131822120;

@StringRes
public static final int moment_comment = 2131822121;

@StringRes
public static final int moment_delete_verify_hint = 2131822122;

@StringRes
public static final int moment_post_success = 2131822123;

@StringRes
public static final int moment_topic_input_tips = 2131822124;

/**
 * The value jumps by 109, to mtrl_badge_numberless_content_description at 2131822233. The mtrl_*
 * fields then run without gaps to mtrl_picker_toggle_to_year_selection at 2131822267.
 */
@StringRes
public static final int mtrl_badge_numberless_content_description = 2131822233;

@StringRes
public static final int mtrl_chip_close_icon_content_description = 2131822234;

@StringRes
public static final int mtrl_exceed_max_badge_number_content_description = 2131822235;

@StringRes
public static final int mtrl_exceed_max_badge_number_suffix = 2131822236;

@StringRes
public static final int mtrl_picker_a11y_next_month = 2131822237;

@StringRes
public static final int mtrl_picker_a11y_prev_month = 2131822238;

@StringRes
public static final int mtrl_picker_announce_current_selection = 2131822239;

@StringRes
public static final int mtrl_picker_cancel = 2131822240;

@StringRes
public static final int mtrl_picker_confirm = 2131822241;

@StringRes
public static final int mtrl_picker_date_header_selected = 2131822242;

@StringRes
public static final int mtrl_picker_date_header_title = 2131822243;

@StringRes
public static final int mtrl_picker_date_header_unselected = 2131822244;

@StringRes
public static final int mtrl_picker_day_of_week_column_header = 2131822245;

@StringRes
public static final int mtrl_picker_invalid_format = 2131822246;

@StringRes
public static final int mtrl_picker_invalid_format_example = 2131822247;

@StringRes
public static final int mtrl_picker_invalid_format_use = 2131822248;

@StringRes
public static final int mtrl_picker_invalid_range = 2131822249;

@StringRes
public static final int mtrl_picker_navigate_to_year_description = 2131822250;

@StringRes
public static final int mtrl_picker_out_of_range = 2131822251;

@StringRes
public static final int mtrl_picker_range_header_only_end_selected = 2131822252;

@StringRes
public static final int mtrl_picker_range_header_only_start_selected = 2131822253;

@StringRes
public static final int mtrl_picker_range_header_selected = 2131822254;

@StringRes
public static final int mtrl_picker_range_header_title = 2131822255;

@StringRes
public static final int mtrl_picker_range_header_unselected = 2131822256;

@StringRes
public static final int mtrl_picker_save = 2131822257;

@StringRes
public static final int mtrl_picker_text_input_date_hint = 2131822258;

@StringRes
public static final int mtrl_picker_text_input_date_range_end_hint = 2131822259;

@StringRes
public static final int mtrl_picker_text_input_date_range_start_hint = 2131822260;

@StringRes
public static final int mtrl_picker_text_input_day_abbr = 2131822261;

@StringRes
public static final int mtrl_picker_text_input_month_abbr = 2131822262;

@StringRes
public static final int mtrl_picker_text_input_year_abbr = 2131822263;

@StringRes
public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131822264;

@StringRes
public static final int mtrl_picker_toggle_to_day_selection = 2131822265;

@StringRes
public static final int mtrl_picker_toggle_to_text_input_mode = 2131822266;

@StringRes
public static final int mtrl_picker_toggle_to_year_selection = 2131822267;

/**
 * The value jumps by 40, from 2131822267 to net_error_hint_left at 2131822307. The run continues
 * one apart through the notification_, offline_, onekey_ and permission_ fields to
 * pick_photo_failed at 2131822353.
 */
@StringRes
public static final int net_error_hint_left = 2131822307;

@StringRes
public static final int network_disabled = 2131822308;

@StringRes
public static final int new_message_count_99 = 2131822309;

@StringRes
public static final int no_available_lordanor = 2131822310;

@StringRes
public static final int no_mate_label_person = 2131822311;

@StringRes
public static final int no_more = 2131822312;

@StringRes
public static final int notification_channel_name = 2131822313;

@StringRes
public static final int notification_guide_title = 2131822314;

@StringRes
public static final int notify_counts = 2131822315;

@StringRes
public static final int offline_tis = 2131822316;

@StringRes
public static final int offline_title = 2131822317;

@StringRes
public static final int ok = 2131822318;

@StringRes
public static final int onekey_other_login = 2131822319;

@StringRes
public static final int onekey_user_ys = 2131822320;

@StringRes
public static final int oneky_login_error = 2131822321;

@StringRes
public static final int onkey_agree = 2131822322;

@StringRes
public static final int onkey_login_phone_error = 2131822323;

@StringRes
public static final int onkey_other_phone_login = 2131822324;

@StringRes
public static final int onkey_phone_login = 2131822325;

@StringRes
public static final int onkey_user_xy = 2131822326;

@StringRes
public static final int order_num = 2131822327;

@StringRes
public static final int password_toggle_content_description = 2131822328;

@StringRes
public static final int path_password_eye = 2131822329;

@StringRes
public static final int path_password_eye_mask_strike_through = 2131822330;

@StringRes
public static final int path_password_eye_mask_visible = 2131822331;

@StringRes
public static final int path_password_strike_through = 2131822332;

/**
 * The 20 permission_* fields take 2131822333 through 2131822352. Most come as title and message
 * pairs, with two _from_setting variants. A prompt for a given permission resolves the title and
 * message fields separately; nothing here links a pair.
 */
@StringRes
public static final int permission_access_fine_location_message = 2131822333;

@StringRes
public static final int permission_access_fine_location_title = 2131822334;

@StringRes
public static final int permission_alert_window_message2 = 2131822335;

@StringRes
public static final int permission_alert_window_title2 = 2131822336;

@StringRes
public static final int permission_dialog_cancel = 2131822337;

@StringRes
public static final int permission_dialog_confirm = 2131822338;

@StringRes
public static final int permission_dialog_exit = 2131822339;

@StringRes
public static final int permission_notifications_message = 2131822340;

@StringRes
public static final int permission_notifications_title = 2131822341;

@StringRes
public static final int permission_phone_camera_message = 2131822342;

@StringRes
public static final int permission_phone_camera_title = 2131822343;

@StringRes
public static final int permission_phone_state_message = 2131822344;

@StringRes
public static final int permission_phone_state_message_from_setting = 2131822345;

@StringRes
public static final int permission_phone_state_title = 2131822346;

@StringRes
public static final int permission_record_audio_message = 2131822347;

@StringRes
public static final int permission_record_audio_title = 2131822348;

@StringRes
public static final int permission_storage_message = 2131822349;

@StringRes
public static final int permission_storage_message_from_setting = 2131822350;

@StringRes
public static final int permission_storage_title = 2131822351;

@StringRes
public static final int permission_title_from_setting = 2131822352;

@StringRes
public static final int pick_photo_failed = 2131822353;

/**
 * lordanor_count_prefix at 2131822400 is 47 above pick_photo_failed, placed after the p fields by
 * value. The next lordanor fields step by 5, 93, 3, 1, 27 and 25, ending at lordanor_unit_price at
 * 2131822554.
 */
@StringRes
public static final int lordanor_count_prefix = 2131822400;

@StringRes
public static final int lordanor_dialog_order_un_accept = 2131822405;

@StringRes
public static final int lordanor_receive_name = 2131822498;

@StringRes
public static final int lordanor_receive_time_and_accept = 2131822501;

@StringRes
public static final int lordanor_receive_time_and_count = 2131822502;

@StringRes
public static final int lordanor_skill_copy_complete = 2131822529;

@StringRes
public static final int lordanor_unit_price = 2131822554;

/**
 * quit is 2131822566, 12 above lordanor_unit_price. From here the values run one apart through the
 * rec, recycler_, relationship_, search_ and settings_ fields to
 * status_bar_notification_info_overflow at 2131822599.
 */
@StringRes
public static final int quit = 2131822566;

@StringRes
public static final int recoard_too_short = 2131822567;

@StringRes
public static final int recording_time_is_too_short = 2131822568;

@StringRes
public static final int recover = 2131822569;

/**
 * The five recycler_* fields take 2131822570 through 2131822574. recycler_no_more and no_more at
 * 2131822312 are separate IDs 261 apart, so a list footer shows whichever its adapter names.
 */
@StringRes
public static final int recycler_load_more = 2131822570;

@StringRes
public static final int recycler_loading = 2131822571;

@StringRes
public static final int recycler_loading_more = 2131822572;

@StringRes
public static final int recycler_no_more = 2131822573;

@StringRes
public static final int recycler_no_network = 2131822574;

@StringRes
public static final int reject = 2131822575;

@StringRes
public static final int relationship_action_chat = 2131822576;

@StringRes
public static final int relationship_action_like = 2131822577;

@StringRes
public static final int relationship_action_liked = 2131822578;

@StringRes
public static final int relationship_become_follow = 2131822579;

@StringRes
public static final int relationship_blocked = 2131822580;

@StringRes
public static final int save = 2131822581;

@StringRes
public static final int search = 2131822582;

@StringRes
public static final int search_empty = 2131822583;

@StringRes
public static final int search_hint_name = 2131822584;

@StringRes
public static final int search_hint_name_chatroom = 2131822585;

@StringRes
public static final int search_hint_name_id = 2131822586;

@StringRes
public static final int search_hint_name_id_live = 2131822587;

@StringRes
public static final int search_menu_title = 2131822588;

@StringRes
public static final int see = 2131822589;

@StringRes
public static final int set_permission = 2131822590;

@StringRes
public static final int set_pwd_format_tips = 2131822591;

@StringRes
public static final int settings_busy_call = 2131822592;

@StringRes
public static final int settings_busy_guest = 2131822593;

@StringRes
public static final int settings_busy_owner = 2131822594;

@StringRes
public static final int settings_closed = 2131822595;

@StringRes
public static final int settings_online_close_alert_title = 2131822596;

@StringRes
public static final int settings_opened = 2131822597;

@StringRes
public static final int social_auth_failed = 2131822598;

@StringRes
public static final int status_bar_notification_info_overflow = 2131822599;

/**
 * title_about_us at 2131822601 is two above status_bar_notification_info_overflow at 2131822599.
 * The title_ fields then run one apart to title_spam at 2131822627, and the toast_* fields carry
 * on to 2131822641.
 */
@StringRes
public static final int title_about_us = 2131822601;

@StringRes
public static final int title_account_info = 2131822602;

@StringRes
public static final int title_activity_server_down = 2131822603;

@StringRes
public static final int title_album = 2131822604;

@StringRes
public static final int title_block_list = 2131822605;

@StringRes
public static final int title_call_setting = 2131822606;

@StringRes
public static final int title_device_help = 2131822607;

@StringRes
public static final int title_entry_effects = 2131822608;

@StringRes
public static final int title_live_billboard = 2131822609;

@StringRes
public static final int title_live_billboard_consume = 2131822610;

@StringRes
public static final int title_live_billboard_income = 2131822611;

@StringRes
public static final int title_live_billboard_lordanor = 2131822612;

@StringRes
public static final int title_live_red_envelope = 2131822613;

@StringRes
public static final int title_message_setting = 2131822614;

@StringRes
public static final int title_moment_delivery = 2131822615;

@StringRes
public static final int title_moment_detail = 2131822616;

@StringRes
public static final int title_moment_like_list = 2131822617;

@StringRes
public static final int title_moment_option_topic = 2131822618;

@StringRes
public static final int title_moment_post = 2131822619;

@StringRes
public static final int title_moment_preview = 2131822620;

@StringRes
public static final int title_moment_topic = 2131822621;

@StringRes
public static final int title_network_help = 2131822622;

@StringRes
public static final int title_password_login = 2131822623;

@StringRes
public static final int title_recharge = 2131822624;

@StringRes
public static final int title_register = 2131822625;

@StringRes
public static final int title_setting = 2131822626;

@StringRes
public static final int title_spam = 2131822627;

/**
 * toast_cannot_set_price_incalling starts the 14 toast_* fields at 2131822628, which run one apart
 * to 2131822641. toast_social_share_cancel, _failed and _success are three adjacent IDs, and a
 * share callback needs a case for each result.
 */
@StringRes
public static final int toast_cannot_set_price_incalling = 2131822628;

@StringRes
public static final int toast_charge_empty_productId = 2131822629;

@StringRes
public static final int toast_copy_live_url = 2131822630;

@StringRes
public static final int toast_copy_live_url_no = 2131822631;

@StringRes
public static final int toast_like_become_friends = 2131822632;

@StringRes
public static final int toast_location_failed = 2131822633;

@StringRes
public static final int toast_qq_not_installed = 2131822634;

@StringRes
public static final int toast_social_share_cancel = 2131822635;

@StringRes
public static final int toast_social_share_failed = 2131822636;

@StringRes
public static final int toast_social_share_success = 2131822637;

@StringRes
public static final int toast_unknown_url = 2131822638;

@StringRes
public static final int toast_wechat_auth_failed = 2131822639;

@StringRes
public static final int toast_wechat_not_installed = 2131822640;

@StringRes
public static final int toast_weibo_not_installed = 2131822641;

@StringRes
public static final int tv_report_guide = 2131822642;

@StringRes
public static final int two_money = 2131822643;

/**
 * The eight ucrop_* fields take 2131822644 to 2131822651. upload_photo_failed and uploading_photo
 * at 2131822652 and 2131822653 follow directly and are not part of that group.
 */
@StringRes
public static final int ucrop_crop = 2131822644;

@StringRes
public static final int ucrop_error_input_data_is_absent = 2131822645;

@StringRes
public static final int ucrop_label_edit_photo = 2131822646;

@StringRes
public static final int ucrop_label_original = 2131822647;

@StringRes
public static final int ucrop_menu_crop = 2131822648;

@StringRes
public static final int ucrop_mutate_exception_hint = 2131822649;

@StringRes
public static final int ucrop_rotate = 2131822650;

@StringRes
public static final int ucrop_scale = 2131822651;

@StringRes
public static final int upload_photo_failed = 2131822652;

@StringRes
public static final int uploading_photo = 2131822653;

/**
 * The value jumps by 290 here, from uploading_photo at 2131822653 to user_online at 2131822943.
 * The four user_protocol_* fields follow 14 later at 2131822957 to 2131822960.
 */
@StringRes
public static final int user_online = 2131822943;

@StringRes
public static final int user_protocol_captcha_message = 2131822957;

@StringRes
public static final int user_protocol_dialog_message = 2131822958;

@StringRes
public static final int user_protocol_privacy = 2131822959;

@StringRes
public static final int user_protocol_service = 2131822960;

/**
 * The value jumps by 112, to verify_delete at 2131823072. The rest of the file runs one apart from
 * here to the last field.
 */
@StringRes
public static final int verify_delete = 2131823072;

@StringRes
public static final int view_profile = 2131823073;

@StringRes
public static final int voice_captcha_had_been_sent = 2131823074;

/**
 * The three webview_*_ssl_cert_invalid fields take 2131823075, 2131823076 and 2131823077. Their
 * cancel, confirm and error names are separate IDs that a certificate prompt resolves one by one.
 */
@StringRes
public static final int webview_cancel_ssl_cert_invalid = 2131823075;

@StringRes
public static final int webview_confirm_ssl_cert_invalid = 2131823076;

@StringRes
public static final int webview_error_ssl_cert_invalid = 2131823077;

@StringRes
public static final int welcome_dialog_title = 2131823078;

/**
 * The six widget_recording_* fields occupy 2131823079 through 2131823084. They are separate from
 * base_release_the_end and base_hold_to_speak, and a recording view resolves only the fields it
 * names.
 */
@StringRes
public static final int widget_recording_dialog_cancel = 2131823079;

@StringRes
public static final int widget_recording_dialog_move_up = 2131823080;

@StringRes
public static final int widget_recording_dialog_recording = 2131823081;

@StringRes
public static final int widget_recording_dialog_short = 2131823082;

@StringRes
public static final int widget_recording_press = 2131823083;

@StringRes
public static final int widget_recording_release = 2131823084;

/**
 * you_had_been_kickout at 2131823085 is the highest value in the class. Every value from
 * 2131820544 up to this one is a positive int, so code that uses zero or a negative number to mean
 * "no resource" will not clash with any field here.
 */
@StringRes
public static final int you_had_been_kickout = 2131823085;
}
