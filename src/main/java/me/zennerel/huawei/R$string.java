/*
 * Declares one public static final int per named string resource, each holding that resource's
 * numeric ID in the Android R-class layout. There are no methods and no mutable state, so reading
 * a field is the only way to use the class. Every value shares the high half 0x7f11. The low 16
 * bits rise strictly from the first field to the last, so declaration order and numeric order
 * agree and no two fields share an ID. The low halves run from 0x0000 to 0x09ed with many unnamed
 * values between them, so the IDs form a sparse set, not a dense 0..n table.
 */
package me.zennerel.huawei;

/**
 * The class is final and declares no constructor, so it cannot be subclassed but still has the
 * implicit public no-argument constructor; no instance is ever needed because every member is
 * static. Each field is a compile-time constant, so javac copies its value into every class that
 * reads it. Editing a value here reaches those classes only after they are recompiled, and a class
 * that is not recompiled keeps the old number.
 */
public final class R$string {
    /**
     * The low halves start at 0x0000 and climb by exactly one per field through androidx_startup
     * at 0x001d, so the first 30 fields form one gapless run. Inside that run a field's ID equals
     * 0x7f110000 plus its position counted from zero. For example, abc_search_hint is the
     * nineteenth field and holds 0x7f110012, low half 18. Every value is far above zero, so none
     * collides with 0, which Android treats as "no resource" (Resources.ID_NULL).
     */
    public static final int abc_action_bar_home_description = 0x7f110000;
    public static final int abc_action_bar_up_description = 0x7f110001;
    public static final int abc_action_menu_overflow_description = 0x7f110002;
    public static final int abc_action_mode_done = 0x7f110003;
    public static final int abc_activity_chooser_view_see_all = 0x7f110004;
    public static final int abc_activitychooserview_choose_application = 0x7f110005;
    public static final int abc_capital_off = 0x7f110006;
    /**
     * abc_capital_off and abc_capital_on are adjacent (0x06, 0x07) only because of their place in
     * the sequence; the values carry no on/off meaning, and code must not derive one ID from the
     * other by adding or subtracting 1.
     */
    public static final int abc_capital_on = 0x7f110007;
    public static final int abc_menu_alt_shortcut_label = 0x7f110008;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000a;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000b;
    public static final int abc_menu_function_shortcut_label = 0x7f11000c;
    public static final int abc_menu_meta_shortcut_label = 0x7f11000d;
    public static final int abc_menu_shift_shortcut_label = 0x7f11000e;
    public static final int abc_menu_space_shortcut_label = 0x7f11000f;
    public static final int abc_menu_sym_shortcut_label = 0x7f110010;
    public static final int abc_prepend_shortcut_label = 0x7f110011;
    public static final int abc_search_hint = 0x7f110012;
    public static final int abc_searchview_description_clear = 0x7f110013;
    public static final int abc_searchview_description_query = 0x7f110014;
    public static final int abc_searchview_description_search = 0x7f110015;
    public static final int abc_searchview_description_submit = 0x7f110016;
    public static final int abc_searchview_description_voice = 0x7f110017;
    public static final int abc_shareactionprovider_share_with = 0x7f110018;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110019;
    public static final int abc_toolbar_collapse_description = 0x7f11001a;
    /**
     * When the abc_ prefix ends, numbering carries straight on into add_at_least_person (0x1b),
     * agree (0x1c) and androidx_startup (0x1d). A change of name prefix neither restarts the count
     * nor forces a gap.
     */
    public static final int add_at_least_person = 0x7f11001b;
    public static final int agree = 0x7f11001c;
    public static final int androidx_startup = 0x7f11001d;
    /**
     * IDs rise strictly with the lexicographic order of the names throughout this class. For
     * example, "agree" (0x1c) sorts before "androidx_startup" (0x1d), which sorts before
     * "garrotor_busy_call" (0x23). Code that keeps these IDs in sorted arrays, or compares them,
     * relies on that order only as far as the values themselves show it.
     */
    public static final int garrotor_busy_call = 0x7f110023;
    /**
     * garrotor_busy_call, garrotor_busy_lark and garrotor_busy_live take 0x23, 0x24 and 0x25 in a
     * row. No field in this class holds 0x1e through 0x22, so stepping upward one at a time from
     * androidx_startup reaches five values that have no name here before it arrives at this group.
     */
    public static final int garrotor_busy_lark = 0x7f110024;
    public static final int garrotor_busy_live = 0x7f110025;
    /**
     * The step from 0x25 to 0x58 leaves 50 values, 0x26 through 0x57, with no field in this class.
     * The app_ names that follow are spaced unevenly: 0x58, 0x61 and 0x7f before the app_id block,
     * then 0xb5, 0xc1 and 0xcc after it.
     */
    public static final int app_abnormal_exit = 0x7f110058;
    public static final int app_bind_success_tips = 0x7f110061;
    public static final int app_dissepiment = 0x7f11007f;
    /**
     * app_id through app_id_register_tips fill 0x98 to 0x9e, seven consecutive values for seven
     * fields. The app_ prefix as a whole spans 0x58 to 0xff without being contiguous, so the
     * prefix alone does not tell a reader whether an ID is next to its neighbour.
     */
    public static final int app_id = 0x7f110098;
    public static final int app_id_login = 0x7f110099;
    public static final int app_id_login_tips = 0x7f11009a;
    public static final int app_id_number = 0x7f11009b;
    public static final int app_id_number_copy = 0x7f11009c;
    public static final int app_id_number_delete_tips = 0x7f11009d;
    public static final int app_id_register_tips = 0x7f11009e;
    public static final int app_main_friend = 0x7f1100b5;
    public static final int app_main_recommend = 0x7f1100c1;
    /**
     * app_name (0xcc) and app_name_app (0xcd) are separate resources with distinct IDs. A shared
     * name stem does not make one an alias of the other.
     */
    public static final int app_name = 0x7f1100cc;
    public static final int app_name_app = 0x7f1100cd;
    public static final int app_new_user = 0x7f1100d0;
    public static final int app_notification_groupId = 0x7f1100d7;
    public static final int app_service_running = 0x7f1100ea;
    public static final int app_user_agreement = 0x7f1100fe;
    public static final int app_user_agreement_tips = 0x7f1100ff;
    /**
     * A gapless run starts here. appbar_scrolling_view_behavior at 0x109 through busy_living_hint
     * at 0x1dc covers 212 values with 212 fields. Inside this stretch any field's low half equals
     * 0x109 plus its offset from this line. For example, audio_create_file_failed is two fields
     * later and holds 0x10b.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f110109;
    public static final int application_name = 0x7f11010a;
    /**
     * The audio_ fields occupy 0x10b through 0x115, eleven consecutive IDs, with auto_conversion
     * continuing at 0x116 with no gap.
     */
    public static final int audio_create_file_failed = 0x7f11010b;
    public static final int audio_load_failed = 0x7f11010c;
    public static final int audio_no_exist = 0x7f11010d;
    public static final int audio_play_is_calling = 0x7f11010e;
    public static final int audio_play_is_live_guest_link = 0x7f11010f;
    public static final int audio_play_is_live_owner = 0x7f110110;
    public static final int audio_record_failed = 0x7f110111;
    public static final int audio_record_is_calling = 0x7f110112;
    public static final int audio_record_is_live_guest = 0x7f110113;
    public static final int audio_record_is_live_owner = 0x7f110114;
    public static final int audio_upload_failed = 0x7f110115;
    public static final int auto_conversion = 0x7f110116;
    public static final int balance_not_enough_for_redbag = 0x7f110117;
    /**
     * base_ is the largest prefix in the class. It has 190 fields from 0x118 to 0x1d5, and the
     * count matches the span: 0x1d5 minus 0x118 plus 1 is 190, so no value in that range is
     * unnamed.
     */
    public static final int base_acquired = 0x7f110118;
    public static final int base_activity_link = 0x7f110119;
    public static final int base_alipay = 0x7f11011a;
    public static final int base_anchor = 0x7f11011b;
    public static final int base_anony_call = 0x7f11011c;
    public static final int base_anonymous_chat_remote_info = 0x7f11011d;
    public static final int base_at_me = 0x7f11011e;
    public static final int base_audio_play_bluetooth = 0x7f11011f;
    public static final int base_audio_play_earpiece = 0x7f110120;
    public static final int base_audio_play_headset = 0x7f110121;
    public static final int base_billion = 0x7f110122;
    public static final int base_block = 0x7f110123;
    public static final int base_block_message = 0x7f110124;
    public static final int base_blocked_message = 0x7f110125;
    public static final int base_canceled = 0x7f110126;
    public static final int base_cannot_listen_to_the_radio_station_during_a_call = 0x7f110127;
    public static final int base_chat_tips_be_blocked = 0x7f110128;
    public static final int base_click_into = 0x7f110129;
    public static final int base_click_record = 0x7f11012a;
    public static final int base_click_to_end = 0x7f11012b;
    public static final int base_clock_in_today = 0x7f11012c;
    public static final int base_confirmation_of_payment_result = 0x7f11012d;
    public static final int base_convert_fail = 0x7f11012e;
    public static final int base_copy_link = 0x7f11012f;
    public static final int base_day = 0x7f110130;
    public static final int base_delete = 0x7f110131;
    public static final int base_deposit_and_withdrawal_instructions = 0x7f110132;
    public static final int base_download = 0x7f110133;
    public static final int base_download_fail = 0x7f110134;
    public static final int base_download_fail_please_update = 0x7f110135;
    public static final int base_download_success = 0x7f110136;
    public static final int base_edit_custom = 0x7f110137;
    public static final int base_edit_custom_cause = 0x7f110138;
    public static final int base_emoji_configuration_cannot_be_empty = 0x7f110139;
    public static final int base_empty = 0x7f11013a;
    public static final int base_empty_block_list = 0x7f11013b;
    public static final int base_empty_discover_moved_list = 0x7f11013c;
    public static final int base_empty_discover_moved_list_action = 0x7f11013d;
    public static final int base_empty_moment_city = 0x7f11013e;
    public static final int base_empty_moment_comment = 0x7f11013f;
    public static final int base_empty_moment_friend = 0x7f110140;
    public static final int base_empty_moment_recommend = 0x7f110141;
    public static final int base_empty_moment_tag = 0x7f110142;
    public static final int base_empty_moment_topic = 0x7f110143;
    public static final int base_ensure_delete_friend = 0x7f110144;
    public static final int base_entertainment = 0x7f110145;
    public static final int base_error = 0x7f110146;
    public static final int base_error_block_list = 0x7f110147;
    public static final int base_estimated_income = 0x7f110148;
    public static final int base_free_ration_for_the_first_charge = 0x7f110149;
    public static final int base_give = 0x7f11014a;
    public static final int base_give_another_ration = 0x7f11014b;
    public static final int base_hold_to_speak = 0x7f11014c;
    public static final int base_hour = 0x7f11014d;
    public static final int base_hundreds_of_billion = 0x7f11014e;
    public static final int base_im_appearance = 0x7f11014f;
    public static final int base_im_call = 0x7f110150;
    public static final int base_im_emoji = 0x7f110151;
    public static final int base_im_img = 0x7f110152;
    public static final int base_im_matching = 0x7f110153;
    public static final int base_im_message = 0x7f110154;
    public static final int base_im_voice = 0x7f110155;
    public static final int base_img_is_exists = 0x7f110156;
    public static final int base_inconvenient_to_answer_the_call = 0x7f110157;
    public static final int base_just_recently = 0x7f110158;
    public static final int base_like_you_and_greeting = 0x7f110159;
    public static final int base_live_message = 0x7f11015a;
    public static final int base_load_failed = 0x7f11015b;
    public static final int base_load_failed_retry = 0x7f11015c;
    public static final int base_loading_desperately = 0x7f11015d;
    public static final int base_long_long_ago = 0x7f11015e;
    public static final int base_long_press_or_tap_to_record = 0x7f11015f;
    public static final int base_long_press_to_display_content = 0x7f110160;
    public static final int base_making_a_phone_call_to_you = 0x7f110161;
    public static final int base_match_timeout_dialog_again = 0x7f110162;
    public static final int base_match_timeout_dialog_exit = 0x7f110163;
    public static final int base_match_timeout_dialog_message = 0x7f110164;
    public static final int base_minute = 0x7f110165;
    public static final int base_minutes_later = 0x7f110166;
    public static final int base_moment = 0x7f110167;
    public static final int base_month = 0x7f110168;
    public static final int base_my_food_stamp = 0x7f110169;
    public static final int base_my_ration = 0x7f11016a;
    public static final int base_no_data = 0x7f11016b;
    public static final int base_no_network = 0x7f11016c;
    public static final int base_not_installed = 0x7f11016d;
    public static final int base_notification_download = 0x7f11016e;
    /**
     * base_null is an ordinary nonzero int (0x7f11016f), not a Java null reference. Its name
     * changes nothing about how it can be passed or compared.
     */
    public static final int base_null = 0x7f11016f;
    public static final int base_one_year_before = 0x7f110170;
    public static final int base_online = 0x7f110171;
    public static final int base_online_god = 0x7f110172;
    public static final int base_orders = 0x7f110173;
    public static final int base_pay_failed = 0x7f110174;
    public static final int base_pay_successful = 0x7f110175;
    public static final int base_phone = 0x7f110176;
    public static final int base_photo_load_fail = 0x7f110177;
    public static final int base_please_select_at_least_one_picture = 0x7f110178;
    public static final int base_press_diss_tip = 0x7f110179;
    public static final int base_press_record = 0x7f11017a;
    public static final int base_qq = 0x7f11017b;
    public static final int base_qzone = 0x7f11017c;
    public static final int base_ration_balance = 0x7f11017d;
    public static final int base_record_message = 0x7f11017e;
    public static final int base_recording_content_empty = 0x7f11017f;
    public static final int base_recording_up_swipe_cancel = 0x7f110180;
    public static final int base_red_envelope_poke_me = 0x7f110181;
    public static final int base_refresh = 0x7f110182;
    public static final int base_release_the_end = 0x7f110183;
    public static final int base_release_your_finger_to_cancel_sending = 0x7f110184;
    public static final int base_remarks = 0x7f110185;
    public static final int base_report_block = 0x7f110186;
    public static final int base_report_cause_ad = 0x7f110187;
    public static final int base_report_cause_impolite = 0x7f110188;
    public static final int base_report_cause_other = 0x7f110189;
    public static final int base_report_cause_political = 0x7f11018a;
    public static final int base_report_cause_tips = 0x7f11018b;
    public static final int base_report_submit = 0x7f11018c;
    public static final int base_report_success = 0x7f11018d;
    public static final int base_save_fail = 0x7f11018e;
    public static final int base_save_photo_success = 0x7f11018f;
    public static final int base_saving = 0x7f110190;
    public static final int base_second = 0x7f110191;
    public static final int base_select_delete_friend_cause = 0x7f110192;
    public static final int base_select_max_img = 0x7f110193;
    public static final int base_select_max_photo = 0x7f110194;
    public static final int base_select_pay_method = 0x7f110195;
    public static final int base_select_recharge_amount = 0x7f110196;
    public static final int base_send = 0x7f110197;
    public static final int base_send_a = 0x7f110198;
    public static final int base_sent_you_a_new_message = 0x7f110199;
    public static final int base_server_is_a_little_bit_emotional = 0x7f11019a;
    public static final int base_share = 0x7f11019b;
    public static final int base_share_target = 0x7f11019c;
    public static final int base_shared = 0x7f11019d;
    public static final int base_starting_to_broadcast_and_the_voice_is_recorded = 0x7f11019e;
    public static final int base_take_a_photo = 0x7f11019f;
    /**
     * The base_teenager_ fields run from 0x1a0 through 0x1c4, 37 consecutive values for 37 fields,
     * between base_take_a_photo (0x19f) and base_ten_thousand (0x1c5).
     */
    public static final int base_teenager_change_password = 0x7f1101a0;
    public static final int base_teenager_confirm = 0x7f1101a1;
    public static final int base_teenager_forget_password = 0x7f1101a2;
    public static final int base_teenager_hint_number = 0x7f1101a3;
    public static final int base_teenager_i_am_sure = 0x7f1101a4;
    public static final int base_teenager_input_new_password_create = 0x7f1101a5;
    public static final int base_teenager_input_new_password_normal = 0x7f1101a6;
    public static final int base_teenager_input_old_password = 0x7f1101a7;
    public static final int base_teenager_input_password_again = 0x7f1101a8;
    public static final int base_teenager_is_not_enable = 0x7f1101a9;
    /**
     * The trailing digits in base_teenager_is_un_enable1 and base_teenager_is_un_enable2 are only
     * part of the names. Their values are 0x1aa and 0x1ab, and the digits play no part in
     * computing them.
     */
    public static final int base_teenager_is_un_enable1 = 0x7f1101aa;
    public static final int base_teenager_is_un_enable2 = 0x7f1101ab;
    public static final int base_teenager_lock = 0x7f1101ac;
    public static final int base_teenager_lock_message = 0x7f1101ad;
    public static final int base_teenager_lock_time = 0x7f1101ae;
    public static final int base_teenager_mode = 0x7f1101af;
    public static final int base_teenager_mode_off = 0x7f1101b0;
    public static final int base_teenager_mode_on = 0x7f1101b1;
    public static final int base_teenager_next = 0x7f1101b2;
    public static final int base_teenager_open_mode = 0x7f1101b3;
    public static final int base_teenager_password_is_different = 0x7f1101b4;
    public static final int base_teenager_prohibit = 0x7f1101b5;
    public static final int base_teenager_prohibit_message = 0x7f1101b6;
    public static final int base_teenager_prohibit_times = 0x7f1101b7;
    public static final int base_teenager_report_reset = 0x7f1101b8;
    public static final int base_teenager_reset = 0x7f1101b9;
    public static final int base_teenager_reset_password = 0x7f1101ba;
    public static final int base_teenager_set_password = 0x7f1101bb;
    public static final int base_teenager_time_lock = 0x7f1101bc;
    public static final int base_teenager_time_out_message = 0x7f1101bd;
    public static final int base_teenager_time_unlock = 0x7f1101be;
    public static final int base_teenager_time_unlock_message = 0x7f1101bf;
    /**
     * base_teenager_tips, base_teenager_tips1 and base_teenager_tips2 hold 0x1c0, 0x1c1 and 0x1c2.
     * Adding a suffix number to the base field lands on the right ID only because these three
     * happen to be adjacent. Referencing each constant by name keeps working if the numbering
     * shifts.
     */
    public static final int base_teenager_tips = 0x7f1101c0;
    public static final int base_teenager_tips1 = 0x7f1101c1;
    public static final int base_teenager_tips2 = 0x7f1101c2;
    public static final int base_teenager_turn_off = 0x7f1101c3;
    public static final int base_teenager_understand = 0x7f1101c4;
    public static final int base_ten_thousand = 0x7f1101c5;
    public static final int base_the_other_party_is_inconvenient_to_answer_the_call = 0x7f1101c6;
    public static final int base_today = 0x7f1101c7;
    public static final int base_tomorrow = 0x7f1101c8;
    public static final int base_unblock = 0x7f1101c9;
    public static final int base_unblock_right = 0x7f1101ca;
    public static final int base_uploading = 0x7f1101cb;
    public static final int base_want_to_talk_to_you = 0x7f1101cc;
    public static final int base_web_link = 0x7f1101cd;
    public static final int base_wechat = 0x7f1101ce;
    public static final int base_wechat_pay_fail = 0x7f1101cf;
    public static final int base_weibo = 0x7f1101d0;
    public static final int base_within_1_minute = 0x7f1101d1;
    public static final int base_your_version_does_not_support_this_message = 0x7f1101d2;
    public static final int base_your_wechat_version_does_not_support_wechat_pay = 0x7f1101d3;
    public static final int base_yuan = 0x7f1101d4;
    public static final int base_zero_second = 0x7f1101d5;
    /**
     * bind_certification through bind_modify_password fill 0x1d6 to 0x1da and follow
     * base_zero_second (0x1d5) with no gap, continuing the run that began at
     * appbar_scrolling_view_behavior.
     */
    public static final int bind_certification = 0x7f1101d6;
    public static final int bind_certification_complete = 0x7f1101d7;
    public static final int bind_certification_message = 0x7f1101d8;
    public static final int bind_certification_negative = 0x7f1101d9;
    public static final int bind_modify_password = 0x7f1101da;
    public static final int bottom_sheet_behavior = 0x7f1101db;
    public static final int busy_living_hint = 0x7f1101dc;
    /**
     * The call_busy_ fields run from 0x1e2 through 0x1f0, fifteen consecutive values. The five
     * values 0x1dd through 0x1e1 before them have no field here. The 48 values 0x1f1 through 0x220
     * after them have none either, so the next field jumps to 0x221.
     */
    public static final int call_busy_add = 0x7f1101e2;
    public static final int call_busy_call = 0x7f1101e3;
    public static final int call_busy_delete = 0x7f1101e4;
    public static final int call_busy_guest_add = 0x7f1101e5;
    public static final int call_busy_guest_delete = 0x7f1101e6;
    public static final int call_busy_guest_switch = 0x7f1101e7;
    public static final int call_busy_lark = 0x7f1101e8;
    public static final int call_busy_live = 0x7f1101e9;
    public static final int call_busy_owner_add = 0x7f1101ea;
    public static final int call_busy_owner_delete = 0x7f1101eb;
    public static final int call_busy_owner_switch = 0x7f1101ec;
    public static final int call_busy_positive_add = 0x7f1101ed;
    public static final int call_busy_positive_delete = 0x7f1101ee;
    public static final int call_busy_positive_switch = 0x7f1101ef;
    public static final int call_busy_switch = 0x7f1101f0;
    /**
     * From can_not_open_carma at 0x221 to create_failed_xf at 0x248, 40 fields fill 40 consecutive
     * values. custom then sits at 0x24a, so 0x249 is the only unnamed value in this area.
     */
    public static final int can_not_open_carma = 0x7f110221;
    public static final int cancel = 0x7f110222;
    public static final int change = 0x7f110223;
    public static final int character_counter_content_description = 0x7f110224;
    public static final int character_counter_overflowed_content_description = 0x7f110225;
    public static final int character_counter_pattern = 0x7f110226;
    public static final int chat_net_error = 0x7f110227;
    public static final int check_upgrade = 0x7f110228;
    public static final int chip_text = 0x7f110229;
    public static final int clear_text_end_icon_content_description = 0x7f11022a;
    public static final int click_refresh = 0x7f11022b;
    public static final int close_account = 0x7f11022c;
    public static final int common_anti_debug_app_will_close = 0x7f11022d;
    public static final int common_anti_root_app_will_potential_risks = 0x7f11022e;
    /**
     * The common_google_play_services_ fields take fifteen consecutive IDs, 0x22f through 0x23d,
     * inside the gapless run described above can_not_open_carma.
     */
    public static final int common_google_play_services_enable_button = 0x7f11022f;
    public static final int common_google_play_services_enable_text = 0x7f110230;
    public static final int common_google_play_services_enable_title = 0x7f110231;
    public static final int common_google_play_services_install_button = 0x7f110232;
    public static final int common_google_play_services_install_text = 0x7f110233;
    public static final int common_google_play_services_install_title = 0x7f110234;
    public static final int common_google_play_services_notification_channel_name = 0x7f110235;
    public static final int common_google_play_services_notification_ticker = 0x7f110236;
    public static final int common_google_play_services_unknown_issue = 0x7f110237;
    public static final int common_google_play_services_unsupported_text = 0x7f110238;
    public static final int common_google_play_services_update_button = 0x7f110239;
    public static final int common_google_play_services_update_text = 0x7f11023a;
    public static final int common_google_play_services_update_title = 0x7f11023b;
    public static final int common_google_play_services_updating_text = 0x7f11023c;
    public static final int common_google_play_services_wear_update_text = 0x7f11023d;
    public static final int common_open_on_phone = 0x7f11023e;
    public static final int common_server_down = 0x7f11023f;
    public static final int common_signin_button_text = 0x7f110240;
    public static final int common_signin_button_text_long = 0x7f110241;
    public static final int common_upload_failed = 0x7f110242;
    public static final int complete_profile_tips = 0x7f110243;
    public static final int confirm = 0x7f110244;
    public static final int confirm1 = 0x7f110245;
    public static final int contains_weiyu_tips = 0x7f110246;
    public static final int continues = 0x7f110247;
    public static final int create_failed_xf = 0x7f110248;
    public static final int custom = 0x7f11024a;
    /**
     * The device_help_hint_ fields hold 0x24b through 0x254. Their alphabetical suffix order
     * matches their numeric order, and no value in that range is skipped.
     */
    public static final int device_help_hint_chuizi = 0x7f11024b;
    public static final int device_help_hint_huawei = 0x7f11024c;
    public static final int device_help_hint_kupai = 0x7f11024d;
    public static final int device_help_hint_leshi = 0x7f11024e;
    public static final int device_help_hint_lianxiang = 0x7f11024f;
    public static final int device_help_hint_meizu = 0x7f110250;
    public static final int device_help_hint_oppo = 0x7f110251;
    public static final int device_help_hint_sanxing = 0x7f110252;
    public static final int device_help_hint_vivo = 0x7f110253;
    public static final int device_help_hint_xiaomi = 0x7f110254;
    public static final int dialog_balance_auto_exchange = 0x7f110255;
    public static final int dialog_balance_insufficient = 0x7f110256;
    public static final int dialog_next_title = 0x7f110257;
    /**
     * The discover_moved_ fields use 0x275, 0x277, 0x278 and 0x279. 0x276 has no field here, and
     * neither do the 29 values 0x258 through 0x274 that come after dialog_next_title.
     */
    public static final int discover_moved_date = 0x7f110275;
    public static final int discover_moved_pending_list_empty = 0x7f110277;
    public static final int discover_moved_pending_reply_success = 0x7f110278;
    public static final int discover_moved_today = 0x7f110279;
    /**
     * durationformatlong stands alone at 0x28b. The 17 values 0x27a through 0x28a between it and
     * discover_moved_today have no field in this class.
     */
    public static final int durationformatlong = 0x7f11028b;
    public static final int edit_cancel = 0x7f11028c;
    public static final int edit_confirm = 0x7f11028d;
    public static final int edit_define = 0x7f11028e;
    public static final int edit_save = 0x7f11028f;
    public static final int empty_action_conversation = 0x7f110290;
    public static final int empty_action_discovery = 0x7f110291;
    public static final int empty_action_relationship = 0x7f110292;
    public static final int empty_conversation = 0x7f110293;
    public static final int empty_discovery = 0x7f110294;
    /**
     * empty_moments is at 0x296, so the value 0x295 between it and empty_discovery (0x294) is
     * unnamed here. Each empty_ field therefore cannot be found by a fixed offset from
     * empty_action_conversation.
     */
    public static final int empty_moments = 0x7f110296;
    public static final int empty_relationship = 0x7f110297;
    /**
     * Short names such as end, hint, ok, save and see are ordinary identifiers, not Java keywords.
     * Each appears only once because the compiler rejects two fields with the same name in one
     * class.
     */
    public static final int end = 0x7f110298;
    public static final int enter_teenager_mode = 0x7f110299;
    public static final int err_http_req = 0x7f11029a;
    public static final int error_icon_content_description = 0x7f11029b;
    public static final int expandable_collapse = 0x7f11029c;
    public static final int expandable_expand = 0x7f11029d;
    public static final int expandable_full = 0x7f11029e;
    public static final int exposed_dropdown_menu_content_description = 0x7f11029f;
    public static final int fab_transformation_scrim_behavior = 0x7f1102a0;
    public static final int fab_transformation_sheet_behavior = 0x7f1102a1;
    public static final int file_path_no_permission_hint = 0x7f1102a2;
    public static final int format_error_phone_number = 0x7f1102a3;
    public static final int friend_integrity = 0x7f1102a4;
    public static final int get_image_error = 0x7f1102a5;
    public static final int get_voice_verification_code = 0x7f1102a6;
    /**
     * The gt3_ fields run from 0x2a7 through 0x2b3, thirteen consecutive values, and the
     * guide_dialog_ fields continue from 0x2b4 with no gap.
     */
    public static final int gt3_geetest_analyzing = 0x7f1102a7;
    public static final int gt3_geetest_checking = 0x7f1102a8;
    public static final int gt3_geetest_click = 0x7f1102a9;
    public static final int gt3_geetest_closed = 0x7f1102aa;
    public static final int gt3_geetest_http_error = 0x7f1102ab;
    public static final int gt3_geetest_http_timeout = 0x7f1102ac;
    public static final int gt3_geetest_pass = 0x7f1102ad;
    public static final int gt3_geetest_please_verify = 0x7f1102ae;
    public static final int gt3_geetest_success = 0x7f1102af;
    public static final int gt3_geetest_support = 0x7f1102b0;
    public static final int gt3_geetest_try_again = 0x7f1102b1;
    public static final int gt3_request_data_error = 0x7f1102b2;
    public static final int gt3_request_net_erroe = 0x7f1102b3;
    public static final int guide_dialog_edit_label_desc = 0x7f1102b4;
    public static final int guide_dialog_edit_label_positive = 0x7f1102b5;
    public static final int guide_dialog_edit_label_title = 0x7f1102b6;
    public static final int guide_dialog_edit_photo_desc = 0x7f1102b7;
    public static final int guide_dialog_edit_photo_positive = 0x7f1102b8;
    public static final int guide_dialog_edit_photo_title = 0x7f1102b9;
    public static final int guide_dialog_negative = 0x7f1102ba;
    public static final int guide_dialog_post_moment_desc = 0x7f1102bb;
    public static final int guide_dialog_post_moment_positive = 0x7f1102bc;
    public static final int guide_dialog_post_moment_title = 0x7f1102bd;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1102be;
    public static final int hint = 0x7f1102bf;
    /**
     * The hms_ fields span 0x2c0 through 0x2dd, thirty consecutive values for thirty fields,
     * immediately after hint (0x2bf).
     */
    public static final int hms_abort = 0x7f1102c0;
    public static final int hms_abort_message = 0x7f1102c1;
    public static final int hms_base_google = 0x7f1102c2;
    public static final int hms_base_vmall = 0x7f1102c3;
    public static final int hms_bindfaildlg_message = 0x7f1102c4;
    public static final int hms_bindfaildlg_title = 0x7f1102c5;
    public static final int hms_cancel = 0x7f1102c6;
    public static final int hms_check_failure = 0x7f1102c7;
    public static final int hms_check_no_update = 0x7f1102c8;
    public static final int hms_checking = 0x7f1102c9;
    public static final int hms_confirm = 0x7f1102ca;
    public static final int hms_download_failure = 0x7f1102cb;
    public static final int hms_download_no_space = 0x7f1102cc;
    public static final int hms_download_retry = 0x7f1102cd;
    public static final int hms_downloading = 0x7f1102ce;
    public static final int hms_downloading_loading = 0x7f1102cf;
    public static final int hms_downloading_new = 0x7f1102d0;
    public static final int hms_gamebox_name = 0x7f1102d1;
    public static final int hms_install = 0x7f1102d2;
    public static final int hms_install_message = 0x7f1102d3;
    public static final int hms_push_channel = 0x7f1102d4;
    public static final int hms_push_google = 0x7f1102d5;
    public static final int hms_push_vmall = 0x7f1102d6;
    public static final int hms_retry = 0x7f1102d7;
    public static final int hms_update = 0x7f1102d8;
    public static final int hms_update_continue = 0x7f1102d9;
    public static final int hms_update_message = 0x7f1102da;
    public static final int hms_update_message_new = 0x7f1102db;
    public static final int hms_update_nettype = 0x7f1102dc;
    public static final int hms_update_title = 0x7f1102dd;
    public static final int home_alley = 0x7f1102de;
    public static final int home_chat = 0x7f1102df;
    public static final int home_find = 0x7f1102e0;
    public static final int home_firstpage = 0x7f1102e1;
    public static final int home_greetings_morning = 0x7f1102e2;
    public static final int home_greetings_night = 0x7f1102e3;
    public static final int home_greetings_noon = 0x7f1102e4;
    public static final int home_market = 0x7f1102e5;
    public static final int home_mine = 0x7f1102e6;
    /**
     * home_lordanor (0x2e7) comes after home_mine (0x2e6) and before home_withme (0x2e8). Position
     * in this list tracks the numeric value, so a copy of these fields sorted by name would put
     * them in a different order than sorting them by value.
     */
    public static final int home_lordanor = 0x7f1102e7;
    public static final int home_withme = 0x7f1102e8;
    public static final int http_fail = 0x7f1102e9;
    public static final int http_no = 0x7f1102ea;
    public static final int icon_content_description = 0x7f1102eb;
    /**
     * Only five im_ fields appear, at 0x304, 0x312, 0x371, 0x372 and 0x379. The 24 values 0x2ec
     * through 0x303 after icon_content_description have no field here. The im_ range is far
     * sparser than the runs above.
     */
    public static final int im_anonymous_im = 0x7f110304;
    public static final int im_anonymous_matching = 0x7f110312;
    public static final int im_milerex_mate_empty_btn_hint = 0x7f110371;
    public static final int im_milerex_mate_empty_hint = 0x7f110372;
    public static final int im_milerex_unread_message_hint = 0x7f110379;
    /**
     * The image_ fields take 0x42e through 0x431. The 180 values 0x37a through 0x42d between
     * im_milerex_unread_message_hint and this line have no field in this class. index_chat then
     * skips 0x432 and sits at 0x433.
     */
    public static final int image_crop_failed = 0x7f11042e;
    public static final int image_is_too_large = 0x7f11042f;
    public static final int image_too_large_hint = 0x7f110430;
    public static final int image_upload_failed = 0x7f110431;
    public static final int index_chat = 0x7f110433;
    public static final int input_hint_optional = 0x7f110435;
    public static final int input_text_length_over_limit = 0x7f110436;
    public static final int item_view_role_description = 0x7f110437;
    /**
     * The library_android_database_sqlcipher_ fields fill 0x441 through 0x449, nine consecutive
     * values, after item_view_role_description at 0x437.
     */
    public static final int library_android_database_sqlcipher_author = 0x7f110441;
    public static final int library_android_database_sqlcipher_authorWebsite = 0x7f110442;
    public static final int library_android_database_sqlcipher_isOpenSource = 0x7f110443;
    public static final int library_android_database_sqlcipher_libraryDescription = 0x7f110444;
    public static final int library_android_database_sqlcipher_libraryName = 0x7f110445;
    public static final int library_android_database_sqlcipher_libraryVersion = 0x7f110446;
    public static final int library_android_database_sqlcipher_libraryWebsite = 0x7f110447;
    public static final int library_android_database_sqlcipher_licenseLink = 0x7f110448;
    public static final int library_android_database_sqlcipher_repositoryLink = 0x7f110449;
    /**
     * The live_ fields are sparse. Nineteen fields are spread over the 354 values from 0x464 to
     * 0x5c5, with adjacent pairs such as 0x464–0x466 and 0x596–0x598 but wide steps like 0x502 to
     * 0x581.
     */
    public static final int live_busy_call = 0x7f110464;
    public static final int live_busy_guest = 0x7f110465;
    public static final int live_busy_owner = 0x7f110466;
    public static final int live_certification_message = 0x7f11046a;
    public static final int live_certification_message_gift = 0x7f11046b;
    public static final int live_certification_negative = 0x7f11046c;
    public static final int live_certification_positive = 0x7f11046d;
    public static final int live_certification_title = 0x7f11046e;
    public static final int live_cp = 0x7f11047c;
    public static final int live_dialog_resume_title = 0x7f11048b;
    public static final int live_fresh = 0x7f1104a2;
    public static final int live_kick = 0x7f1104cc;
    public static final int live_kicked = 0x7f1104ce;
    public static final int live_mole_least_person = 0x7f110502;
    public static final int live_scp = 0x7f110581;
    public static final int live_svcp = 0x7f110596;
    public static final int live_svicp = 0x7f110597;
    public static final int live_system_message = 0x7f110598;
    public static final int live_to_other_confirm = 0x7f1105c5;
    /**
     * loading is at 0x5f5, after the 47 unnamed values 0x5c6 through 0x5f4. From login_hint_nick
     * at 0x5f6 onward, numbering is dense again apart from 0x5f7.
     */
    public static final int loading = 0x7f1105f5;
    public static final int login_hint_nick = 0x7f1105f6;
    public static final int main_add_cancel = 0x7f1105f8;
    public static final int main_add_dynamics = 0x7f1105f9;
    public static final int main_add_live = 0x7f1105fa;
    public static final int main_live_index_living = 0x7f1105fb;
    public static final int material_slider_range_end = 0x7f1105fc;
    public static final int material_slider_range_start = 0x7f1105fd;
    public static final int member_counts_limited = 0x7f1105fe;
    public static final int menu_browser_open_link = 0x7f1105ff;
    public static final int menu_contact_us = 0x7f110600;
    public static final int menu_finance_detail = 0x7f110601;
    public static final int menu_finish = 0x7f110602;
    public static final int menu_modify_password = 0x7f110603;
    public static final int message_setting_tips = 0x7f110604;
    /**
     * The mine_ fields run gaplessly from 0x605 through 0x628, 36 values for 36 fields. The
     * moment_ fields then continue at 0x629 through 0x62c.
     */
    public static final int mine_about_us = 0x7f110605;
    public static final int mine_about_us_describe = 0x7f110606;
    public static final int mine_account_bind_phone = 0x7f110607;
    public static final int mine_accout_mobile = 0x7f110608;
    public static final int mine_accout_unbind = 0x7f110609;
    public static final int mine_backpack = 0x7f11060a;
    public static final int mine_buddy = 0x7f11060b;
    public static final int mine_capacity_off = 0x7f11060c;
    public static final int mine_clear_image_cache = 0x7f11060d;
    public static final int mine_clear_voice_cache = 0x7f11060e;
    public static final int mine_cluster = 0x7f11060f;
    public static final int mine_contract_service = 0x7f110610;
    public static final int mine_fan = 0x7f110611;
    public static final int mine_favorite = 0x7f110612;
    public static final int mine_help = 0x7f110613;
    public static final int mine_id_number = 0x7f110614;
    public static final int mine_integrity = 0x7f110615;
    public static final int mine_logout = 0x7f110616;
    public static final int mine_multi_language = 0x7f110617;
    public static final int mine_other_help = 0x7f110618;
    public static final int mine_phone_setting = 0x7f110619;
    public static final int mine_phone_tips = 0x7f11061a;
    public static final int mine_phone_tips_in_review = 0x7f11061b;
    /**
     * mine_lordanor (0x61c) sits between mine_phone_tips_in_review (0x61b) and
     * mine_privacy_and_notify (0x61d), matching the value order rather than the alphabetical order
     * of its name.
     */
    public static final int mine_lordanor = 0x7f11061c;
    public static final int mine_privacy_and_notify = 0x7f11061d;
    public static final int mine_privacy_and_notify_tips = 0x7f11061e;
    public static final int mine_record = 0x7f11061f;
    public static final int mine_score = 0x7f110620;
    public static final int mine_setting = 0x7f110621;
    public static final int mine_statistics = 0x7f110622;
    public static final int mine_switch_account = 0x7f110623;
    public static final int mine_teenager = 0x7f110624;
    public static final int mine_teenager_off = 0x7f110625;
    public static final int mine_teenager_on = 0x7f110626;
    public static final int mine_wallet = 0x7f110627;
    /**
     * mine_zero holds 0x7f110628. The word in its name does not make its value 0, and code that
     * tests an ID against 0 will not match it.
     */
    public static final int mine_zero = 0x7f110628;
    public static final int moment_comment = 0x7f110629;
    public static final int moment_delete_verify_hint = 0x7f11062a;
    public static final int moment_post_success = 0x7f11062b;
    public static final int moment_topic_input_tips = 0x7f11062c;
    /**
     * The mtrl_ fields fill 0x699 through 0x6bb, 35 consecutive values. The 108 values 0x62d
     * through 0x698 after moment_topic_input_tips have no field in this class.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f110699;
    public static final int mtrl_chip_close_icon_content_description = 0x7f11069a;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f11069b;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f11069c;
    public static final int mtrl_picker_a11y_next_month = 0x7f11069d;
    public static final int mtrl_picker_a11y_prev_month = 0x7f11069e;
    public static final int mtrl_picker_announce_current_selection = 0x7f11069f;
    public static final int mtrl_picker_cancel = 0x7f1106a0;
    public static final int mtrl_picker_confirm = 0x7f1106a1;
    public static final int mtrl_picker_date_header_selected = 0x7f1106a2;
    public static final int mtrl_picker_date_header_title = 0x7f1106a3;
    public static final int mtrl_picker_date_header_unselected = 0x7f1106a4;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f1106a5;
    public static final int mtrl_picker_invalid_format = 0x7f1106a6;
    public static final int mtrl_picker_invalid_format_example = 0x7f1106a7;
    public static final int mtrl_picker_invalid_format_use = 0x7f1106a8;
    public static final int mtrl_picker_invalid_range = 0x7f1106a9;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f1106aa;
    public static final int mtrl_picker_out_of_range = 0x7f1106ab;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f1106ac;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f1106ad;
    public static final int mtrl_picker_range_header_selected = 0x7f1106ae;
    public static final int mtrl_picker_range_header_title = 0x7f1106af;
    public static final int mtrl_picker_range_header_unselected = 0x7f1106b0;
    public static final int mtrl_picker_save = 0x7f1106b1;
    public static final int mtrl_picker_text_input_date_hint = 0x7f1106b2;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1106b3;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1106b4;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f1106b5;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f1106b6;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f1106b7;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1106b8;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f1106b9;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1106ba;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f1106bb;
    public static final int net_error_hint_left = 0x7f1106e3;
    public static final int network_disabled = 0x7f1106e4;
    /**
     * The 99 in new_message_count_99 is part of the name only. The field's value is 0x6e5 and
     * encodes nothing about a count.
     */
    public static final int new_message_count_99 = 0x7f1106e5;
    public static final int no_available_lordanor = 0x7f1106e6;
    public static final int no_mate_label_person = 0x7f1106e7;
    public static final int no_more = 0x7f1106e8;
    public static final int notification_channel_name = 0x7f1106e9;
    public static final int notification_guide_title = 0x7f1106ea;
    public static final int notify_counts = 0x7f1106eb;
    public static final int offline_tis = 0x7f1106ec;
    public static final int offline_title = 0x7f1106ed;
    public static final int ok = 0x7f1106ee;
    public static final int onekey_other_login = 0x7f1106ef;
    public static final int onekey_user_ys = 0x7f1106f0;
    public static final int oneky_login_error = 0x7f1106f1;
    public static final int onkey_agree = 0x7f1106f2;
    public static final int onkey_login_phone_error = 0x7f1106f3;
    public static final int onkey_other_phone_login = 0x7f1106f4;
    public static final int onkey_phone_login = 0x7f1106f5;
    public static final int onkey_user_xy = 0x7f1106f6;
    /**
     * password_toggle_content_description is at 0x6f8, so 0x6f7 is unnamed here. The
     * path_password_ fields follow at 0x6f9 through 0x6fc.
     */
    public static final int password_toggle_content_description = 0x7f1106f8;
    public static final int path_password_eye = 0x7f1106f9;
    public static final int path_password_eye_mask_strike_through = 0x7f1106fa;
    public static final int path_password_eye_mask_visible = 0x7f1106fb;
    public static final int path_password_strike_through = 0x7f1106fc;
    /**
     * The permission_ fields take 0x6fd through 0x710, twenty consecutive values, and directly
     * precede the lordanor_ group.
     */
    public static final int permission_access_fine_location_message = 0x7f1106fd;
    public static final int permission_access_fine_location_title = 0x7f1106fe;
    public static final int permission_alert_window_message2 = 0x7f1106ff;
    public static final int permission_alert_window_title2 = 0x7f110700;
    public static final int permission_dialog_cancel = 0x7f110701;
    public static final int permission_dialog_confirm = 0x7f110702;
    public static final int permission_dialog_exit = 0x7f110703;
    public static final int permission_notifications_message = 0x7f110704;
    public static final int permission_notifications_title = 0x7f110705;
    public static final int permission_phone_camera_message = 0x7f110706;
    public static final int permission_phone_camera_title = 0x7f110707;
    public static final int permission_phone_state_message = 0x7f110708;
    public static final int permission_phone_state_message_from_setting = 0x7f110709;
    public static final int permission_phone_state_title = 0x7f11070a;
    public static final int permission_record_audio_message = 0x7f11070b;
    public static final int permission_record_audio_title = 0x7f11070c;
    public static final int permission_storage_message = 0x7f11070d;
    public static final int permission_storage_message_from_setting = 0x7f11070e;
    public static final int permission_storage_title = 0x7f11070f;
    public static final int permission_title_from_setting = 0x7f110710;
    /**
     * IDs jump from 0x0710 to 0x0745 and, within the lordanor_ names, reach 0x07da. Lookups should
     * go through the constant, never through arithmetic on these values.
     */
    public static final int lordanor_dialog_order_un_accept = 0x7f110745;
    /**
     * The six lordanor_ fields are spread over 150 values, 0x745 through 0x7da. Only
     * lordanor_receive_time_and_accept and lordanor_receive_time_and_count are adjacent (0x7a5,
     * 0x7a6).
     */
    public static final int lordanor_receive_name = 0x7f1107a2;
    public static final int lordanor_receive_time_and_accept = 0x7f1107a5;
    public static final int lordanor_receive_time_and_count = 0x7f1107a6;
    public static final int lordanor_skill_copy_complete = 0x7f1107c1;
    public static final int lordanor_unit_price = 0x7f1107da;
    /**
     * push_cat_body at 0x7e4 begins a gapless run of 36 fields ending at
     * status_bar_notification_info_overflow (0x807). The nine values 0x7db through 0x7e3 before it
     * have no field here.
     */
    public static final int push_cat_body = 0x7f1107e4;
    public static final int push_cat_head = 0x7f1107e5;
    public static final int quit = 0x7f1107e6;
    public static final int recoard_too_short = 0x7f1107e7;
    public static final int recording_time_is_too_short = 0x7f1107e8;
    public static final int recover = 0x7f1107e9;
    public static final int recycler_load_more = 0x7f1107ea;
    public static final int recycler_loading = 0x7f1107eb;
    public static final int recycler_loading_more = 0x7f1107ec;
    public static final int recycler_no_more = 0x7f1107ed;
    public static final int recycler_no_network = 0x7f1107ee;
    public static final int reject = 0x7f1107ef;
    public static final int relationship_action_chat = 0x7f1107f0;
    public static final int relationship_action_like = 0x7f1107f1;
    public static final int relationship_action_liked = 0x7f1107f2;
    public static final int relationship_become_follow = 0x7f1107f3;
    public static final int relationship_blocked = 0x7f1107f4;
    public static final int save = 0x7f1107f5;
    public static final int search = 0x7f1107f6;
    public static final int search_empty = 0x7f1107f7;
    public static final int search_hint_name = 0x7f1107f8;
    public static final int search_hint_name_chatroom = 0x7f1107f9;
    public static final int search_hint_name_id = 0x7f1107fa;
    public static final int search_hint_name_id_live = 0x7f1107fb;
    public static final int search_menu_title = 0x7f1107fc;
    public static final int see = 0x7f1107fd;
    public static final int set_permission = 0x7f1107fe;
    public static final int set_pwd_format_tips = 0x7f1107ff;
    public static final int settings_busy_call = 0x7f110800;
    public static final int settings_busy_guest = 0x7f110801;
    public static final int settings_busy_owner = 0x7f110802;
    public static final int settings_closed = 0x7f110803;
    public static final int settings_online_close_alert_title = 0x7f110804;
    public static final int settings_opened = 0x7f110805;
    public static final int social_auth_failed = 0x7f110806;
    public static final int status_bar_notification_info_overflow = 0x7f110807;
    /**
     * The title_ fields start at 0x809, leaving 0x808 unnamed. They split into two blocks,
     * 0x809–0x810 and 0x816–0x823, with 0x811 through 0x815 unnamed between title_entry_effects
     * and title_message_setting.
     */
    public static final int title_about_us = 0x7f110809;
    public static final int title_account_info = 0x7f11080a;
    public static final int title_activity_server_down = 0x7f11080b;
    public static final int title_album = 0x7f11080c;
    public static final int title_block_list = 0x7f11080d;
    public static final int title_call_setting = 0x7f11080e;
    public static final int title_device_help = 0x7f11080f;
    public static final int title_entry_effects = 0x7f110810;
    public static final int title_message_setting = 0x7f110816;
    public static final int title_moment_delivery = 0x7f110817;
    public static final int title_moment_detail = 0x7f110818;
    public static final int title_moment_like_list = 0x7f110819;
    public static final int title_moment_option_topic = 0x7f11081a;
    public static final int title_moment_post = 0x7f11081b;
    public static final int title_moment_preview = 0x7f11081c;
    public static final int title_moment_topic = 0x7f11081d;
    public static final int title_network_help = 0x7f11081e;
    public static final int title_password_login = 0x7f11081f;
    public static final int title_recharge = 0x7f110820;
    public static final int title_register = 0x7f110821;
    public static final int title_setting = 0x7f110822;
    public static final int title_spam = 0x7f110823;
    /**
     * The toast_ fields run from 0x824 through 0x831, fourteen consecutive values, continuing
     * directly after title_spam (0x823).
     */
    public static final int toast_cannot_set_price_incalling = 0x7f110824;
    public static final int toast_charge_empty_productId = 0x7f110825;
    public static final int toast_copy_live_url = 0x7f110826;
    public static final int toast_copy_live_url_no = 0x7f110827;
    public static final int toast_like_become_friends = 0x7f110828;
    public static final int toast_location_failed = 0x7f110829;
    public static final int toast_qq_not_installed = 0x7f11082a;
    public static final int toast_social_share_cancel = 0x7f11082b;
    public static final int toast_social_share_failed = 0x7f11082c;
    public static final int toast_social_share_success = 0x7f11082d;
    public static final int toast_unknown_url = 0x7f11082e;
    public static final int toast_wechat_auth_failed = 0x7f11082f;
    public static final int toast_wechat_not_installed = 0x7f110830;
    public static final int toast_weibo_not_installed = 0x7f110831;
    public static final int tv_report_guide = 0x7f110832;
    /**
     * The ucrop_ fields hold 0x834 through 0x83b, eight consecutive values, with 0x833 unnamed
     * before them.
     */
    public static final int ucrop_crop = 0x7f110834;
    public static final int ucrop_error_input_data_is_absent = 0x7f110835;
    public static final int ucrop_label_edit_photo = 0x7f110836;
    public static final int ucrop_label_original = 0x7f110837;
    public static final int ucrop_menu_crop = 0x7f110838;
    public static final int ucrop_mutate_exception_hint = 0x7f110839;
    public static final int ucrop_rotate = 0x7f11083a;
    public static final int ucrop_scale = 0x7f11083b;
    /**
     * The upsdk_ fields fill 0x83e through 0x855, twenty-four consecutive values. 0x83c and 0x83d
     * before them have no field here.
     */
    public static final int upsdk_app_dl_installing = 0x7f11083e;
    public static final int upsdk_app_download_info_new = 0x7f11083f;
    public static final int upsdk_app_size = 0x7f110840;
    public static final int upsdk_app_version = 0x7f110841;
    public static final int upsdk_cancel = 0x7f110842;
    public static final int upsdk_checking_update_prompt = 0x7f110843;
    public static final int upsdk_choice_update = 0x7f110844;
    public static final int upsdk_connect_server_fail_prompt_toast = 0x7f110845;
    public static final int upsdk_detail = 0x7f110846;
    public static final int upsdk_getting_message_fail_prompt_toast = 0x7f110847;
    public static final int upsdk_install = 0x7f110848;
    public static final int upsdk_no_available_network_prompt_toast = 0x7f110849;
    public static final int upsdk_ota_app_name = 0x7f11084a;
    public static final int upsdk_ota_cancel = 0x7f11084b;
    public static final int upsdk_ota_force_cancel_new = 0x7f11084c;
    public static final int upsdk_ota_notify_updatebtn = 0x7f11084d;
    public static final int upsdk_ota_title = 0x7f11084e;
    public static final int upsdk_storage_utils = 0x7f11084f;
    public static final int upsdk_store_url = 0x7f110850;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f110851;
    public static final int upsdk_third_app_dl_install_failed = 0x7f110852;
    public static final int upsdk_third_app_dl_sure_cancel_download = 0x7f110853;
    public static final int upsdk_update_check_no_new_version = 0x7f110854;
    public static final int upsdk_updating = 0x7f110855;
    /**
     * user_online at 0x95f follows the widest step in the class. The 265 values 0x856 through
     * 0x95e between upsdk_updating and this line have no field. The user_protocol_ fields then
     * take 0x96d through 0x970.
     */
    public static final int user_online = 0x7f11095f;
    public static final int user_protocol_captcha_message = 0x7f11096d;
    public static final int user_protocol_dialog_message = 0x7f11096e;
    public static final int user_protocol_privacy = 0x7f11096f;
    public static final int user_protocol_service = 0x7f110970;
    /**
     * verify_delete at 0x9e0 comes after 111 unnamed values, 0x971 through 0x9df.
     * voice_captcha_had_been_sent then skips 0x9e1 and sits at 0x9e2.
     */
    public static final int verify_delete = 0x7f1109e0;
    public static final int voice_captcha_had_been_sent = 0x7f1109e2;
    /**
     * The three webview_ fields hold 0x9e3, 0x9e4 and 0x9e5 in a row, with welcome_dialog_title
     * directly after at 0x9e6.
     */
    public static final int webview_cancel_ssl_cert_invalid = 0x7f1109e3;
    public static final int webview_confirm_ssl_cert_invalid = 0x7f1109e4;
    public static final int webview_error_ssl_cert_invalid = 0x7f1109e5;
    public static final int welcome_dialog_title = 0x7f1109e6;
    /**
     * The widget_recording_ fields occupy 0x9e7 through 0x9ec, six consecutive values, immediately
     * before the last field.
     */
    public static final int widget_recording_dialog_cancel = 0x7f1109e7;
    public static final int widget_recording_dialog_move_up = 0x7f1109e8;
    public static final int widget_recording_dialog_recording = 0x7f1109e9;
    public static final int widget_recording_dialog_short = 0x7f1109ea;
    public static final int widget_recording_press = 0x7f1109eb;
    public static final int widget_recording_release = 0x7f1109ec;
    /**
     * This is the last and largest value, low half 0x09ed, which is 2541. Together the class
     * declares 738 fields over the 2542 values from 0x0000 to 0x09ed. Because 0x7f is below 0x80,
     * every ID is a positive int, so signed and unsigned comparisons of these constants give the
     * same order.
     */
    public static final int you_had_been_kickout = 0x7f1109ed;
}
