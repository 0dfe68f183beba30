/*
 * Maps each string name to a fixed int ID, so other code can refer to a string by a constant
 * number instead of by its text. The class has no methods and no changing state. Every member is a
 * public static final int, so callers only read values and no call order matters. All values start
 * with 0x7f12 and rise strictly from one field to the next, sometimes with gaps, so no two names
 * share an ID. Each field is a compile-time constant, so any class that reads one gets a copy of
 * its value when that class is compiled.
 */
package me.zennerel.xiaomi;

/**
 * The class is final and holds only static constants, so it serves purely as a namespace. Java
 * still supplies an implicit public no-argument constructor, but an instance made with it carries
 * no data. The dollar sign is an ordinary identifier character in Java, so other code must name
 * this class exactly as R$string, dollar sign included.
 */
public final class R$string {
    /**
     * This first value, 0x7f120000, has a low sixteen bits of zero, and each later field's low
     * half is larger than the one above it. Here the step to the next field is exactly 1. From
     * androidx_startup (0x7f12001d) to garrotor_busy_call (0x7f120023) the step is 6. So no code
     * may derive one ID by adding an offset to another.
     */
    public static final int abc_action_bar_home_description = 0x7f120000;
    public static final int abc_action_bar_up_description = 0x7f120001;
    public static final int abc_action_menu_overflow_description = 0x7f120002;
    public static final int abc_action_mode_done = 0x7f120003;
    public static final int abc_activity_chooser_view_see_all = 0x7f120004;
    public static final int abc_activitychooserview_choose_application = 0x7f120005;
    public static final int abc_capital_off = 0x7f120006;
    public static final int abc_capital_on = 0x7f120007;
    /**
     * The abc_menu_*_shortcut_label run from 0x7f120008 to 0x7f120010 is nine consecutive values.
     * Consecutive numbering inside a prefix holds here but not everywhere in this file, so treat
     * each constant as a separate opaque key.
     */
    public static final int abc_menu_alt_shortcut_label = 0x7f120008;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f120009;
    public static final int abc_menu_delete_shortcut_label = 0x7f12000a;
    public static final int abc_menu_enter_shortcut_label = 0x7f12000b;
    public static final int abc_menu_function_shortcut_label = 0x7f12000c;
    public static final int abc_menu_meta_shortcut_label = 0x7f12000d;
    public static final int abc_menu_shift_shortcut_label = 0x7f12000e;
    public static final int abc_menu_space_shortcut_label = 0x7f12000f;
    public static final int abc_menu_sym_shortcut_label = 0x7f120010;
    public static final int abc_prepend_shortcut_label = 0x7f120011;
    public static final int abc_search_hint = 0x7f120012;
    public static final int abc_searchview_description_clear = 0x7f120013;
    public static final int abc_searchview_description_query = 0x7f120014;
    public static final int abc_searchview_description_search = 0x7f120015;
    public static final int abc_searchview_description_submit = 0x7f120016;
    public static final int abc_searchview_description_voice = 0x7f120017;
    public static final int abc_shareactionprovider_share_with = 0x7f120018;
    public static final int abc_shareactionprovider_share_with_application = 0x7f120019;
    public static final int abc_toolbar_collapse_description = 0x7f12001a;
    /**
     * This field takes 0x7f12001b, directly after the last abc_ value 0x7f12001a. The 27 abc_
     * fields above fill offsets 0 through 26 with no break.
     */
    public static final int add_at_least_person = 0x7f12001b;
    public static final int agree = 0x7f12001c;
    public static final int androidx_startup = 0x7f12001d;
    /**
     * The three garrotor_busy_* fields sit between androidx_startup and app_abnormal_exit because
     * of their values, not their names. Their IDs, 0x7f120023 to 0x7f120025, are above 0x7f12001d
     * and below 0x7f120058. So the file keeps ascending numeric order even where that breaks
     * alphabetical order.
     */
    public static final int garrotor_busy_call = 0x7f120023;
    public static final int garrotor_busy_lark = 0x7f120024;
    public static final int garrotor_busy_live = 0x7f120025;
    /**
     * From 0x7f120025 to this field's 0x7f120058 the step is 0x33, or 51. The app_ fields that
     * follow are spaced unevenly, for example 0x58, 0x61 and 0x7f, so their order in the file says
     * nothing about how far apart their values are.
     */
    public static final int app_abnormal_exit = 0x7f120058;
    public static final int app_bind_success_tips = 0x7f120061;
    public static final int app_dissepiment = 0x7f12007f;
    /**
     * The app_id family from 0x7f120098 to 0x7f12009e holds seven consecutive values, one per
     * field. Each is its own constant, so copying the wrong one of these near-identical names
     * refers to a different string.
     */
    public static final int app_id = 0x7f120098;
    public static final int app_id_login = 0x7f120099;
    public static final int app_id_login_tips = 0x7f12009a;
    public static final int app_id_number = 0x7f12009b;
    public static final int app_id_number_copy = 0x7f12009c;
    public static final int app_id_number_delete_tips = 0x7f12009d;
    public static final int app_id_register_tips = 0x7f12009e;
    public static final int app_main_friend = 0x7f1200b5;
    public static final int app_main_recommend = 0x7f1200c1;
    /**
     * app_name (0x7f1200cc), app_name_app (0x7f1200cd) and application_name (0x7f12010a) are three
     * distinct constants. Names this similar still never share an ID, so swapping one for another
     * changes which entry is referenced.
     */
    public static final int app_name = 0x7f1200cc;
    public static final int app_name_app = 0x7f1200cd;
    public static final int app_new_user = 0x7f1200d0;
    public static final int app_notification_groupId = 0x7f1200d7;
    public static final int app_service_running = 0x7f1200ea;
    public static final int app_user_agreement = 0x7f1200fe;
    public static final int app_user_agreement_tips = 0x7f1200ff;
    public static final int appbar_scrolling_view_behavior = 0x7f120109;
    public static final int application_name = 0x7f12010a;
    /**
     * The audio_ run from 0x7f12010b to 0x7f120115 is eleven consecutive values. It follows
     * application_name at 0x7f12010a directly.
     */
    public static final int audio_create_file_failed = 0x7f12010b;
    public static final int audio_load_failed = 0x7f12010c;
    public static final int audio_no_exist = 0x7f12010d;
    public static final int audio_play_is_calling = 0x7f12010e;
    public static final int audio_play_is_live_guest_link = 0x7f12010f;
    public static final int audio_play_is_live_owner = 0x7f120110;
    public static final int audio_record_failed = 0x7f120111;
    public static final int audio_record_is_calling = 0x7f120112;
    public static final int audio_record_is_live_guest = 0x7f120113;
    public static final int audio_record_is_live_owner = 0x7f120114;
    public static final int audio_upload_failed = 0x7f120115;
    public static final int auto_conversion = 0x7f120116;
    public static final int balance_not_enough_for_redbag = 0x7f120117;
    /**
     * The base_ prefix starts here at 0x7f120118 and ends at base_zero_second, 0x7f1201d5, with no
     * gap. 0x1d5 minus 0x118 is 0xbd, or 189, which gives 190 values for the 190 base_ fields, one
     * each.
     */
    public static final int base_acquired = 0x7f120118;
    public static final int base_activity_link = 0x7f120119;
    public static final int base_alipay = 0x7f12011a;
    public static final int base_anchor = 0x7f12011b;
    public static final int base_anony_call = 0x7f12011c;
    public static final int base_anonymous_chat_remote_info = 0x7f12011d;
    public static final int base_at_me = 0x7f12011e;
    public static final int base_audio_play_bluetooth = 0x7f12011f;
    public static final int base_audio_play_earpiece = 0x7f120120;
    public static final int base_audio_play_headset = 0x7f120121;
    /**
     * base_billion (0x7f120122), base_hundreds_of_billion (0x7f12014e) and base_ten_thousand
     * (0x7f1201c5) follow alphabetical position, not size. Comparing these IDs says nothing about
     * the quantities their names mention.
     */
    public static final int base_billion = 0x7f120122;
    public static final int base_block = 0x7f120123;
    public static final int base_block_message = 0x7f120124;
    public static final int base_blocked_message = 0x7f120125;
    public static final int base_canceled = 0x7f120126;
    public static final int base_cannot_listen_to_the_radio_station_during_a_call = 0x7f120127;
    public static final int base_chat_tips_be_blocked = 0x7f120128;
    public static final int base_click_into = 0x7f120129;
    public static final int base_click_record = 0x7f12012a;
    public static final int base_click_to_end = 0x7f12012b;
    public static final int base_clock_in_today = 0x7f12012c;
    public static final int base_confirmation_of_payment_result = 0x7f12012d;
    public static final int base_convert_fail = 0x7f12012e;
    public static final int base_copy_link = 0x7f12012f;
    /**
     * base_day (0x7f120130), base_hour (0x7f12014d), base_minute (0x7f120165), base_month
     * (0x7f120168) and base_second (0x7f120191) rise in name order, not by length of time. Sorting
     * by ID does not sort these units by duration.
     */
    public static final int base_day = 0x7f120130;
    public static final int base_delete = 0x7f120131;
    public static final int base_deposit_and_withdrawal_instructions = 0x7f120132;
    public static final int base_download = 0x7f120133;
    public static final int base_download_fail = 0x7f120134;
    public static final int base_download_fail_please_update = 0x7f120135;
    public static final int base_download_success = 0x7f120136;
    public static final int base_edit_custom = 0x7f120137;
    public static final int base_edit_custom_cause = 0x7f120138;
    public static final int base_emoji_configuration_cannot_be_empty = 0x7f120139;
    public static final int base_empty = 0x7f12013a;
    public static final int base_empty_block_list = 0x7f12013b;
    public static final int base_empty_discover_moved_list = 0x7f12013c;
    public static final int base_empty_discover_moved_list_action = 0x7f12013d;
    public static final int base_empty_moment_city = 0x7f12013e;
    public static final int base_empty_moment_comment = 0x7f12013f;
    public static final int base_empty_moment_friend = 0x7f120140;
    public static final int base_empty_moment_recommend = 0x7f120141;
    public static final int base_empty_moment_tag = 0x7f120142;
    public static final int base_empty_moment_topic = 0x7f120143;
    public static final int base_ensure_delete_friend = 0x7f120144;
    public static final int base_entertainment = 0x7f120145;
    public static final int base_error = 0x7f120146;
    public static final int base_error_block_list = 0x7f120147;
    public static final int base_estimated_income = 0x7f120148;
    public static final int base_free_ration_for_the_first_charge = 0x7f120149;
    public static final int base_give = 0x7f12014a;
    public static final int base_give_another_ration = 0x7f12014b;
    public static final int base_hold_to_speak = 0x7f12014c;
    public static final int base_hour = 0x7f12014d;
    public static final int base_hundreds_of_billion = 0x7f12014e;
    public static final int base_im_appearance = 0x7f12014f;
    public static final int base_im_call = 0x7f120150;
    public static final int base_im_emoji = 0x7f120151;
    public static final int base_im_img = 0x7f120152;
    public static final int base_im_matching = 0x7f120153;
    public static final int base_im_message = 0x7f120154;
    public static final int base_im_voice = 0x7f120155;
    public static final int base_img_is_exists = 0x7f120156;
    public static final int base_inconvenient_to_answer_the_call = 0x7f120157;
    public static final int base_just_recently = 0x7f120158;
    public static final int base_like_you_and_greeting = 0x7f120159;
    public static final int base_live_message = 0x7f12015a;
    public static final int base_load_failed = 0x7f12015b;
    public static final int base_load_failed_retry = 0x7f12015c;
    public static final int base_loading_desperately = 0x7f12015d;
    public static final int base_long_long_ago = 0x7f12015e;
    public static final int base_long_press_or_tap_to_record = 0x7f12015f;
    public static final int base_long_press_to_display_content = 0x7f120160;
    public static final int base_making_a_phone_call_to_you = 0x7f120161;
    public static final int base_match_timeout_dialog_again = 0x7f120162;
    public static final int base_match_timeout_dialog_exit = 0x7f120163;
    public static final int base_match_timeout_dialog_message = 0x7f120164;
    public static final int base_minute = 0x7f120165;
    public static final int base_minutes_later = 0x7f120166;
    public static final int base_moment = 0x7f120167;
    public static final int base_month = 0x7f120168;
    public static final int base_my_food_stamp = 0x7f120169;
    public static final int base_my_ration = 0x7f12016a;
    public static final int base_no_data = 0x7f12016b;
    public static final int base_no_network = 0x7f12016c;
    public static final int base_not_installed = 0x7f12016d;
    public static final int base_notification_download = 0x7f12016e;
    /**
     * base_null is an ordinary constant with the nonzero value 0x7f12016f. It is not a null
     * reference and not zero, and it can be passed and compared like any other field here.
     */
    public static final int base_null = 0x7f12016f;
    public static final int base_one_year_before = 0x7f120170;
    public static final int base_online = 0x7f120171;
    public static final int base_online_god = 0x7f120172;
    public static final int base_orders = 0x7f120173;
    public static final int base_pay_failed = 0x7f120174;
    public static final int base_pay_successful = 0x7f120175;
    public static final int base_phone = 0x7f120176;
    public static final int base_photo_load_fail = 0x7f120177;
    public static final int base_please_select_at_least_one_picture = 0x7f120178;
    public static final int base_press_diss_tip = 0x7f120179;
    public static final int base_press_record = 0x7f12017a;
    public static final int base_qq = 0x7f12017b;
    public static final int base_qzone = 0x7f12017c;
    public static final int base_ration_balance = 0x7f12017d;
    public static final int base_record_message = 0x7f12017e;
    public static final int base_recording_content_empty = 0x7f12017f;
    public static final int base_recording_up_swipe_cancel = 0x7f120180;
    public static final int base_red_envelope_poke_me = 0x7f120181;
    public static final int base_refresh = 0x7f120182;
    public static final int base_release_the_end = 0x7f120183;
    public static final int base_release_your_finger_to_cancel_sending = 0x7f120184;
    public static final int base_remarks = 0x7f120185;
    public static final int base_report_block = 0x7f120186;
    public static final int base_report_cause_ad = 0x7f120187;
    public static final int base_report_cause_impolite = 0x7f120188;
    public static final int base_report_cause_other = 0x7f120189;
    public static final int base_report_cause_political = 0x7f12018a;
    public static final int base_report_cause_tips = 0x7f12018b;
    public static final int base_report_submit = 0x7f12018c;
    public static final int base_report_success = 0x7f12018d;
    public static final int base_save_fail = 0x7f12018e;
    public static final int base_save_photo_success = 0x7f12018f;
    public static final int base_saving = 0x7f120190;
    public static final int base_second = 0x7f120191;
    public static final int base_select_delete_friend_cause = 0x7f120192;
    public static final int base_select_max_img = 0x7f120193;
    public static final int base_select_max_photo = 0x7f120194;
    public static final int base_select_pay_method = 0x7f120195;
    public static final int base_select_recharge_amount = 0x7f120196;
    public static final int base_send = 0x7f120197;
    public static final int base_send_a = 0x7f120198;
    public static final int base_sent_you_a_new_message = 0x7f120199;
    public static final int base_server_is_a_little_bit_emotional = 0x7f12019a;
    public static final int base_share = 0x7f12019b;
    public static final int base_share_target = 0x7f12019c;
    public static final int base_shared = 0x7f12019d;
    public static final int base_starting_to_broadcast_and_the_voice_is_recorded = 0x7f12019e;
    public static final int base_take_a_photo = 0x7f12019f;
    /**
     * The base_teenager_ group is 37 consecutive values from 0x7f1201a0 to 0x7f1201c4, since 0x1c4
     * minus 0x1a0 is 36. It lies inside the larger unbroken base_ run.
     */
    public static final int base_teenager_change_password = 0x7f1201a0;
    public static final int base_teenager_confirm = 0x7f1201a1;
    public static final int base_teenager_forget_password = 0x7f1201a2;
    public static final int base_teenager_hint_number = 0x7f1201a3;
    public static final int base_teenager_i_am_sure = 0x7f1201a4;
    public static final int base_teenager_input_new_password_create = 0x7f1201a5;
    public static final int base_teenager_input_new_password_normal = 0x7f1201a6;
    public static final int base_teenager_input_old_password = 0x7f1201a7;
    public static final int base_teenager_input_password_again = 0x7f1201a8;
    public static final int base_teenager_is_not_enable = 0x7f1201a9;
    /**
     * The trailing digits in base_teenager_is_un_enable1 and base_teenager_is_un_enable2, like
     * those in tips1 and tips2, belong only to the names. For example, un_enable1 is 0x7f1201aa
     * and un_enable2 is 0x7f1201ab, neither related to 1 or 2.
     */
    public static final int base_teenager_is_un_enable1 = 0x7f1201aa;
    public static final int base_teenager_is_un_enable2 = 0x7f1201ab;
    public static final int base_teenager_lock = 0x7f1201ac;
    public static final int base_teenager_lock_message = 0x7f1201ad;
    public static final int base_teenager_lock_time = 0x7f1201ae;
    public static final int base_teenager_mode = 0x7f1201af;
    public static final int base_teenager_mode_off = 0x7f1201b0;
    public static final int base_teenager_mode_on = 0x7f1201b1;
    public static final int base_teenager_next = 0x7f1201b2;
    public static final int base_teenager_open_mode = 0x7f1201b3;
    public static final int base_teenager_password_is_different = 0x7f1201b4;
    public static final int base_teenager_prohibit = 0x7f1201b5;
    public static final int base_teenager_prohibit_message = 0x7f1201b6;
    public static final int base_teenager_prohibit_times = 0x7f1201b7;
    public static final int base_teenager_report_reset = 0x7f1201b8;
    public static final int base_teenager_reset = 0x7f1201b9;
    public static final int base_teenager_reset_password = 0x7f1201ba;
    public static final int base_teenager_set_password = 0x7f1201bb;
    public static final int base_teenager_time_lock = 0x7f1201bc;
    public static final int base_teenager_time_out_message = 0x7f1201bd;
    public static final int base_teenager_time_unlock = 0x7f1201be;
    public static final int base_teenager_time_unlock_message = 0x7f1201bf;
    public static final int base_teenager_tips = 0x7f1201c0;
    public static final int base_teenager_tips1 = 0x7f1201c1;
    public static final int base_teenager_tips2 = 0x7f1201c2;
    public static final int base_teenager_turn_off = 0x7f1201c3;
    public static final int base_teenager_understand = 0x7f1201c4;
    public static final int base_ten_thousand = 0x7f1201c5;
    public static final int base_the_other_party_is_inconvenient_to_answer_the_call = 0x7f1201c6;
    public static final int base_today = 0x7f1201c7;
    public static final int base_tomorrow = 0x7f1201c8;
    public static final int base_unblock = 0x7f1201c9;
    public static final int base_unblock_right = 0x7f1201ca;
    public static final int base_uploading = 0x7f1201cb;
    public static final int base_want_to_talk_to_you = 0x7f1201cc;
    public static final int base_web_link = 0x7f1201cd;
    public static final int base_wechat = 0x7f1201ce;
    public static final int base_wechat_pay_fail = 0x7f1201cf;
    public static final int base_weibo = 0x7f1201d0;
    public static final int base_within_1_minute = 0x7f1201d1;
    public static final int base_your_version_does_not_support_this_message = 0x7f1201d2;
    public static final int base_your_wechat_version_does_not_support_wechat_pay = 0x7f1201d3;
    public static final int base_yuan = 0x7f1201d4;
    public static final int base_zero_second = 0x7f1201d5;
    /**
     * bind_certification takes 0x7f1201d6, one past base_zero_second at 0x7f1201d5. The five bind_
     * fields run consecutively to 0x7f1201da.
     */
    public static final int bind_certification = 0x7f1201d6;
    public static final int bind_certification_complete = 0x7f1201d7;
    public static final int bind_certification_message = 0x7f1201d8;
    public static final int bind_certification_negative = 0x7f1201d9;
    public static final int bind_modify_password = 0x7f1201da;
    public static final int bottom_sheet_behavior = 0x7f1201db;
    public static final int busy_living_hint = 0x7f1201dc;
    /**
     * The call_busy_ fields are fifteen consecutive values from 0x7f1201e2 to 0x7f1201f0. They
     * come after busy_living_hint at 0x7f1201dc, a step of 6 where no field here takes the values
     * in between.
     */
    public static final int call_busy_add = 0x7f1201e2;
    public static final int call_busy_call = 0x7f1201e3;
    public static final int call_busy_delete = 0x7f1201e4;
    public static final int call_busy_guest_add = 0x7f1201e5;
    public static final int call_busy_guest_delete = 0x7f1201e6;
    public static final int call_busy_guest_switch = 0x7f1201e7;
    public static final int call_busy_lark = 0x7f1201e8;
    public static final int call_busy_live = 0x7f1201e9;
    public static final int call_busy_owner_add = 0x7f1201ea;
    public static final int call_busy_owner_delete = 0x7f1201eb;
    public static final int call_busy_owner_switch = 0x7f1201ec;
    public static final int call_busy_positive_add = 0x7f1201ed;
    public static final int call_busy_positive_delete = 0x7f1201ee;
    public static final int call_busy_positive_switch = 0x7f1201ef;
    public static final int call_busy_switch = 0x7f1201f0;
    /**
     * This field jumps from 0x7f1201f0 to 0x7f120221, a step of 49. Its name is used exactly as
     * spelled, and renaming any field here changes the identifier that every reader of it must
     * use.
     */
    public static final int can_not_open_carma = 0x7f120221;
    public static final int cancel = 0x7f120222;
    public static final int change = 0x7f120223;
    public static final int character_counter_content_description = 0x7f120224;
    public static final int character_counter_overflowed_content_description = 0x7f120225;
    public static final int character_counter_pattern = 0x7f120226;
    public static final int chat_net_error = 0x7f120227;
    public static final int check_upgrade = 0x7f120228;
    public static final int chip_text = 0x7f120229;
    public static final int clear_text_end_icon_content_description = 0x7f12022a;
    public static final int click_refresh = 0x7f12022b;
    public static final int close_account = 0x7f12022c;
    /**
     * The common_ fields are 22 consecutive values from 0x7f12022d to 0x7f120242, one per field in
     * file order.
     */
    public static final int common_anti_debug_app_will_close = 0x7f12022d;
    public static final int common_anti_root_app_will_potential_risks = 0x7f12022e;
    public static final int common_google_play_services_enable_button = 0x7f12022f;
    public static final int common_google_play_services_enable_text = 0x7f120230;
    public static final int common_google_play_services_enable_title = 0x7f120231;
    public static final int common_google_play_services_install_button = 0x7f120232;
    public static final int common_google_play_services_install_text = 0x7f120233;
    public static final int common_google_play_services_install_title = 0x7f120234;
    public static final int common_google_play_services_notification_channel_name = 0x7f120235;
    public static final int common_google_play_services_notification_ticker = 0x7f120236;
    public static final int common_google_play_services_unknown_issue = 0x7f120237;
    public static final int common_google_play_services_unsupported_text = 0x7f120238;
    public static final int common_google_play_services_update_button = 0x7f120239;
    public static final int common_google_play_services_update_text = 0x7f12023a;
    public static final int common_google_play_services_update_title = 0x7f12023b;
    public static final int common_google_play_services_updating_text = 0x7f12023c;
    public static final int common_google_play_services_wear_update_text = 0x7f12023d;
    public static final int common_open_on_phone = 0x7f12023e;
    public static final int common_server_down = 0x7f12023f;
    public static final int common_signin_button_text = 0x7f120240;
    public static final int common_signin_button_text_long = 0x7f120241;
    public static final int common_upload_failed = 0x7f120242;
    public static final int complete_profile_tips = 0x7f120243;
    /**
     * confirm (0x7f120244) and confirm1 (0x7f120245) are separate IDs. Related confirm names
     * elsewhere also have their own values, for example edit_confirm at 0x7f12028d and ok at
     * 0x7f1206ee, so none of them can stand in for another.
     */
    public static final int confirm = 0x7f120244;
    public static final int confirm1 = 0x7f120245;
    public static final int contains_weiyu_tips = 0x7f120246;
    public static final int continues = 0x7f120247;
    public static final int create_failed_xf = 0x7f120248;
    public static final int custom = 0x7f12024a;
    /**
     * The ten device_help_hint_ fields fill 0x7f12024b to 0x7f120254 without a gap. Their order
     * follows the name suffixes.
     */
    public static final int device_help_hint_chuizi = 0x7f12024b;
    public static final int device_help_hint_huawei = 0x7f12024c;
    public static final int device_help_hint_kupai = 0x7f12024d;
    public static final int device_help_hint_leshi = 0x7f12024e;
    public static final int device_help_hint_lianxiang = 0x7f12024f;
    public static final int device_help_hint_meizu = 0x7f120250;
    public static final int device_help_hint_oppo = 0x7f120251;
    public static final int device_help_hint_sanxing = 0x7f120252;
    public static final int device_help_hint_vivo = 0x7f120253;
    public static final int device_help_hint_xiaomi = 0x7f120254;
    public static final int dialog_balance_auto_exchange = 0x7f120255;
    public static final int dialog_balance_insufficient = 0x7f120256;
    public static final int dialog_next_title = 0x7f120257;
    /**
     * Gaps occur even inside one prefix: discover_moved_date is 0x7f120275 and the next
     * discover_moved_ field is 0x7f120277. An ID cannot be found by counting fields within a
     * group.
     */
    public static final int discover_moved_date = 0x7f120275;
    public static final int discover_moved_pending_list_empty = 0x7f120277;
    public static final int discover_moved_pending_reply_success = 0x7f120278;
    public static final int discover_moved_today = 0x7f120279;
    /**
     * durationformatlong at 0x7f12028b is 18 past discover_moved_today (0x7f120279), and the edit_
     * and empty_ fields after it start one higher, at 0x7f12028c.
     */
    public static final int durationformatlong = 0x7f12028b;
    public static final int edit_cancel = 0x7f12028c;
    public static final int edit_confirm = 0x7f12028d;
    public static final int edit_define = 0x7f12028e;
    public static final int edit_save = 0x7f12028f;
    public static final int empty_action_conversation = 0x7f120290;
    public static final int empty_action_discovery = 0x7f120291;
    public static final int empty_action_relationship = 0x7f120292;
    public static final int empty_conversation = 0x7f120293;
    public static final int empty_discovery = 0x7f120294;
    /**
     * empty_moments is 0x7f120296, two past empty_discovery at 0x7f120294. This is another step of
     * more than one inside a single prefix.
     */
    public static final int empty_moments = 0x7f120296;
    public static final int empty_relationship = 0x7f120297;
    public static final int end = 0x7f120298;
    public static final int enter_teenager_mode = 0x7f120299;
    public static final int err_http_req = 0x7f12029a;
    public static final int error_icon_content_description = 0x7f12029b;
    public static final int expandable_collapse = 0x7f12029c;
    public static final int expandable_expand = 0x7f12029d;
    public static final int expandable_full = 0x7f12029e;
    public static final int exposed_dropdown_menu_content_description = 0x7f12029f;
    public static final int fab_transformation_scrim_behavior = 0x7f1202a0;
    public static final int fab_transformation_sheet_behavior = 0x7f1202a1;
    public static final int file_path_no_permission_hint = 0x7f1202a2;
    public static final int format_error_phone_number = 0x7f1202a3;
    public static final int friend_integrity = 0x7f1202a4;
    public static final int get_image_error = 0x7f1202a5;
    public static final int get_voice_verification_code = 0x7f1202a6;
    /**
     * The gt3_ fields are thirteen consecutive values from 0x7f1202a7 to 0x7f1202b3. The last two
     * have a different middle part, gt3_request_, but still continue the same numbering.
     */
    public static final int gt3_geetest_analyzing = 0x7f1202a7;
    public static final int gt3_geetest_checking = 0x7f1202a8;
    public static final int gt3_geetest_click = 0x7f1202a9;
    public static final int gt3_geetest_closed = 0x7f1202aa;
    public static final int gt3_geetest_http_error = 0x7f1202ab;
    public static final int gt3_geetest_http_timeout = 0x7f1202ac;
    public static final int gt3_geetest_pass = 0x7f1202ad;
    public static final int gt3_geetest_please_verify = 0x7f1202ae;
    public static final int gt3_geetest_success = 0x7f1202af;
    public static final int gt3_geetest_support = 0x7f1202b0;
    public static final int gt3_geetest_try_again = 0x7f1202b1;
    public static final int gt3_request_data_error = 0x7f1202b2;
    public static final int gt3_request_net_erroe = 0x7f1202b3;
    /**
     * The guide_dialog_ fields occupy ten consecutive values from 0x7f1202b4 to 0x7f1202bd. Their
     * shared guide_dialog_negative sits in name order among the per-topic ones.
     */
    public static final int guide_dialog_edit_label_desc = 0x7f1202b4;
    public static final int guide_dialog_edit_label_positive = 0x7f1202b5;
    public static final int guide_dialog_edit_label_title = 0x7f1202b6;
    public static final int guide_dialog_edit_photo_desc = 0x7f1202b7;
    public static final int guide_dialog_edit_photo_positive = 0x7f1202b8;
    public static final int guide_dialog_edit_photo_title = 0x7f1202b9;
    public static final int guide_dialog_negative = 0x7f1202ba;
    public static final int guide_dialog_post_moment_desc = 0x7f1202bb;
    public static final int guide_dialog_post_moment_positive = 0x7f1202bc;
    public static final int guide_dialog_post_moment_title = 0x7f1202bd;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1202be;
    public static final int hint = 0x7f1202bf;
    /**
     * The home_ fields run from 0x7f1202de to 0x7f1202e8, eleven consecutive values. home_lordanor
     * (0x7f1202e7) is placed after home_mine (0x7f1202e6) because the file follows ascending value
     * rather than strict alphabetical order.
     */
    public static final int home_alley = 0x7f1202de;
    public static final int home_chat = 0x7f1202df;
    public static final int home_find = 0x7f1202e0;
    public static final int home_firstpage = 0x7f1202e1;
    public static final int home_greetings_morning = 0x7f1202e2;
    public static final int home_greetings_night = 0x7f1202e3;
    public static final int home_greetings_noon = 0x7f1202e4;
    public static final int home_market = 0x7f1202e5;
    public static final int home_mine = 0x7f1202e6;
    public static final int home_lordanor = 0x7f1202e7;
    public static final int home_withme = 0x7f1202e8;
    public static final int http_fail = 0x7f1202e9;
    public static final int http_no = 0x7f1202ea;
    public static final int icon_content_description = 0x7f1202eb;
    /**
     * The four im_ fields are spaced widely: 0x7f120304, 0x7f120312 (+14), 0x7f120371 (+95) and
     * 0x7f120379 (+8). The only rule the file keeps across such gaps is that each value exceeds
     * the one above.
     */
    public static final int im_anonymous_im = 0x7f120304;
    public static final int im_anonymous_matching = 0x7f120312;
    public static final int im_milerex_mate_empty_btn_hint = 0x7f120371;
    public static final int im_milerex_mate_empty_hint = 0x7f120372;
    public static final int im_milerex_unread_message_hint = 0x7f120379;
    /**
     * image_crop_failed at 0x7f12042e comes 181 (0xb5) after im_milerex_unread_message_hint at
     * 0x7f120379. The four image_ fields then run consecutively to 0x7f120431.
     */
    public static final int image_crop_failed = 0x7f12042e;
    public static final int image_is_too_large = 0x7f12042f;
    public static final int image_too_large_hint = 0x7f120430;
    public static final int image_upload_failed = 0x7f120431;
    public static final int index_chat = 0x7f120433;
    public static final int input_hint_optional = 0x7f120435;
    public static final int input_text_length_over_limit = 0x7f120436;
    public static final int item_view_role_description = 0x7f120437;
    /**
     * The nine library_ fields fill 0x7f120441 to 0x7f120449 in a single unbroken run.
     */
    public static final int library_android_database_sqlcipher_author = 0x7f120441;
    public static final int library_android_database_sqlcipher_authorWebsite = 0x7f120442;
    public static final int library_android_database_sqlcipher_isOpenSource = 0x7f120443;
    public static final int library_android_database_sqlcipher_libraryDescription = 0x7f120444;
    public static final int library_android_database_sqlcipher_libraryName = 0x7f120445;
    public static final int library_android_database_sqlcipher_libraryVersion = 0x7f120446;
    public static final int library_android_database_sqlcipher_libraryWebsite = 0x7f120447;
    public static final int library_android_database_sqlcipher_licenseLink = 0x7f120448;
    public static final int library_android_database_sqlcipher_repositoryLink = 0x7f120449;
    /**
     * The nineteen live_ fields span 0x7f120464 to 0x7f1205c5, a range of 353. They are spaced
     * irregularly, for example 0x4cc, then 0x4ce, then 0x502, so two live_ names next to each
     * other are not one ID apart.
     */
    public static final int live_busy_call = 0x7f120464;
    public static final int live_busy_guest = 0x7f120465;
    public static final int live_busy_owner = 0x7f120466;
    public static final int live_certification_message = 0x7f12046a;
    public static final int live_certification_message_gift = 0x7f12046b;
    public static final int live_certification_negative = 0x7f12046c;
    public static final int live_certification_positive = 0x7f12046d;
    public static final int live_certification_title = 0x7f12046e;
    public static final int live_cp = 0x7f12047c;
    public static final int live_dialog_resume_title = 0x7f12048b;
    public static final int live_fresh = 0x7f1204a2;
    public static final int live_kick = 0x7f1204cc;
    public static final int live_kicked = 0x7f1204ce;
    public static final int live_mole_least_person = 0x7f120502;
    public static final int live_scp = 0x7f120581;
    public static final int live_svcp = 0x7f120596;
    public static final int live_svicp = 0x7f120597;
    public static final int live_system_message = 0x7f120598;
    public static final int live_to_other_confirm = 0x7f1205c5;
    /**
     * loading (0x7f1205f5), recycler_loading (0x7f1207eb) and base_loading_desperately
     * (0x7f12015d) are three independent IDs despite their shared wording.
     */
    public static final int loading = 0x7f1205f5;
    public static final int login_hint_nick = 0x7f1205f6;
    public static final int main_add_cancel = 0x7f1205f8;
    public static final int main_add_dynamics = 0x7f1205f9;
    public static final int main_add_live = 0x7f1205fa;
    public static final int main_live_index_living = 0x7f1205fb;
    /**
     * material_slider_range_end (0x7f1205fc) comes before material_slider_range_start (0x7f1205fd)
     * because "end" sorts before "start". ID order does not follow meaning.
     */
    public static final int material_slider_range_end = 0x7f1205fc;
    public static final int material_slider_range_start = 0x7f1205fd;
    public static final int member_counts_limited = 0x7f1205fe;
    public static final int menu_browser_open_link = 0x7f1205ff;
    public static final int menu_contact_us = 0x7f120600;
    public static final int menu_finance_detail = 0x7f120601;
    public static final int menu_finish = 0x7f120602;
    public static final int menu_modify_password = 0x7f120603;
    public static final int message_setting_tips = 0x7f120604;
    /**
     * The mine_ fields are 36 consecutive values from 0x7f120605 to 0x7f120628. mine_lordanor at
     * 0x7f12061c is placed after mine_phone_tips_in_review at 0x7f12061b by value, not by name.
     */
    public static final int mine_about_us = 0x7f120605;
    public static final int mine_about_us_describe = 0x7f120606;
    public static final int mine_account_bind_phone = 0x7f120607;
    public static final int mine_accout_mobile = 0x7f120608;
    public static final int mine_accout_unbind = 0x7f120609;
    public static final int mine_backpack = 0x7f12060a;
    public static final int mine_buddy = 0x7f12060b;
    public static final int mine_capacity_off = 0x7f12060c;
    public static final int mine_clear_image_cache = 0x7f12060d;
    public static final int mine_clear_voice_cache = 0x7f12060e;
    public static final int mine_cluster = 0x7f12060f;
    public static final int mine_contract_service = 0x7f120610;
    public static final int mine_fan = 0x7f120611;
    public static final int mine_favorite = 0x7f120612;
    public static final int mine_help = 0x7f120613;
    public static final int mine_id_number = 0x7f120614;
    public static final int mine_integrity = 0x7f120615;
    public static final int mine_logout = 0x7f120616;
    public static final int mine_multi_language = 0x7f120617;
    public static final int mine_other_help = 0x7f120618;
    public static final int mine_phone_setting = 0x7f120619;
    public static final int mine_phone_tips = 0x7f12061a;
    public static final int mine_phone_tips_in_review = 0x7f12061b;
    public static final int mine_lordanor = 0x7f12061c;
    public static final int mine_privacy_and_notify = 0x7f12061d;
    public static final int mine_privacy_and_notify_tips = 0x7f12061e;
    public static final int mine_record = 0x7f12061f;
    public static final int mine_score = 0x7f120620;
    public static final int mine_setting = 0x7f120621;
    public static final int mine_statistics = 0x7f120622;
    public static final int mine_switch_account = 0x7f120623;
    public static final int mine_teenager = 0x7f120624;
    public static final int mine_teenager_off = 0x7f120625;
    public static final int mine_teenager_on = 0x7f120626;
    public static final int mine_wallet = 0x7f120627;
    public static final int mine_zero = 0x7f120628;
    public static final int moment_comment = 0x7f120629;
    public static final int moment_delete_verify_hint = 0x7f12062a;
    public static final int moment_post_success = 0x7f12062b;
    public static final int moment_topic_input_tips = 0x7f12062c;
    /**
     * The mtrl_ run starts at 0x7f120699, 109 (0x6d) past moment_topic_input_tips at 0x7f12062c.
     * It then holds 35 consecutive values up to 0x7f1206bb.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f120699;
    public static final int mtrl_chip_close_icon_content_description = 0x7f12069a;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f12069b;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f12069c;
    public static final int mtrl_picker_a11y_next_month = 0x7f12069d;
    public static final int mtrl_picker_a11y_prev_month = 0x7f12069e;
    public static final int mtrl_picker_announce_current_selection = 0x7f12069f;
    public static final int mtrl_picker_cancel = 0x7f1206a0;
    public static final int mtrl_picker_confirm = 0x7f1206a1;
    public static final int mtrl_picker_date_header_selected = 0x7f1206a2;
    public static final int mtrl_picker_date_header_title = 0x7f1206a3;
    public static final int mtrl_picker_date_header_unselected = 0x7f1206a4;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f1206a5;
    public static final int mtrl_picker_invalid_format = 0x7f1206a6;
    public static final int mtrl_picker_invalid_format_example = 0x7f1206a7;
    public static final int mtrl_picker_invalid_format_use = 0x7f1206a8;
    public static final int mtrl_picker_invalid_range = 0x7f1206a9;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f1206aa;
    public static final int mtrl_picker_out_of_range = 0x7f1206ab;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f1206ac;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f1206ad;
    public static final int mtrl_picker_range_header_selected = 0x7f1206ae;
    public static final int mtrl_picker_range_header_title = 0x7f1206af;
    public static final int mtrl_picker_range_header_unselected = 0x7f1206b0;
    public static final int mtrl_picker_save = 0x7f1206b1;
    public static final int mtrl_picker_text_input_date_hint = 0x7f1206b2;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1206b3;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1206b4;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f1206b5;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f1206b6;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f1206b7;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1206b8;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f1206b9;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1206ba;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f1206bb;
    /**
     * net_error_hint_left at 0x7f1206e3 is 40 past the last mtrl_ value, 0x7f1206bb. From here to
     * onkey_user_xy the values rise by one per field.
     */
    public static final int net_error_hint_left = 0x7f1206e3;
    public static final int network_disabled = 0x7f1206e4;
    /**
     * The 99 in new_message_count_99 is part of the identifier only. The field's value is
     * 0x7f1206e5 like any other entry.
     */
    public static final int new_message_count_99 = 0x7f1206e5;
    public static final int no_available_lordanor = 0x7f1206e6;
    public static final int no_mate_label_person = 0x7f1206e7;
    public static final int no_more = 0x7f1206e8;
    public static final int notification_channel_name = 0x7f1206e9;
    public static final int notification_guide_title = 0x7f1206ea;
    public static final int notify_counts = 0x7f1206eb;
    public static final int offline_tis = 0x7f1206ec;
    public static final int offline_title = 0x7f1206ed;
    public static final int ok = 0x7f1206ee;
    /**
     * onekey_, oneky_ and onkey_ are three spellings that the compiler treats as unrelated names.
     * All must be written exactly as declared. Together the eight fields still number
     * consecutively from 0x7f1206ef to 0x7f1206f6.
     */
    public static final int onekey_other_login = 0x7f1206ef;
    public static final int onekey_user_ys = 0x7f1206f0;
    public static final int oneky_login_error = 0x7f1206f1;
    public static final int onkey_agree = 0x7f1206f2;
    public static final int onkey_login_phone_error = 0x7f1206f3;
    public static final int onkey_other_phone_login = 0x7f1206f4;
    public static final int onkey_phone_login = 0x7f1206f5;
    public static final int onkey_user_xy = 0x7f1206f6;
    /**
     * password_toggle_content_description takes 0x7f1206f8, two past onkey_user_xy at 0x7f1206f6.
     * The four path_password_ fields follow it consecutively.
     */
    public static final int password_toggle_content_description = 0x7f1206f8;
    public static final int path_password_eye = 0x7f1206f9;
    public static final int path_password_eye_mask_strike_through = 0x7f1206fa;
    public static final int path_password_eye_mask_visible = 0x7f1206fb;
    public static final int path_password_strike_through = 0x7f1206fc;
    /**
     * The permission_ fields are twenty consecutive values from 0x7f1206fd to 0x7f120710. The
     * _message_from_setting variants are separate IDs from the plain _message ones.
     */
    public static final int permission_access_fine_location_message = 0x7f1206fd;
    public static final int permission_access_fine_location_title = 0x7f1206fe;
    public static final int permission_alert_window_message2 = 0x7f1206ff;
    public static final int permission_alert_window_title2 = 0x7f120700;
    public static final int permission_dialog_cancel = 0x7f120701;
    public static final int permission_dialog_confirm = 0x7f120702;
    public static final int permission_dialog_exit = 0x7f120703;
    public static final int permission_notifications_message = 0x7f120704;
    public static final int permission_notifications_title = 0x7f120705;
    public static final int permission_phone_camera_message = 0x7f120706;
    public static final int permission_phone_camera_title = 0x7f120707;
    public static final int permission_phone_state_message = 0x7f120708;
    public static final int permission_phone_state_message_from_setting = 0x7f120709;
    public static final int permission_phone_state_title = 0x7f12070a;
    public static final int permission_record_audio_message = 0x7f12070b;
    public static final int permission_record_audio_title = 0x7f12070c;
    public static final int permission_storage_message = 0x7f12070d;
    public static final int permission_storage_message_from_setting = 0x7f12070e;
    public static final int permission_storage_title = 0x7f12070f;
    public static final int permission_title_from_setting = 0x7f120710;
    /**
     * The lordanor_ fields come after the permission_ fields because 0x7f120745 is greater than
     * 0x7f120710. Within the group the steps are uneven: 0x745, 0x7a2, 0x7a5, 0x7a6, 0x7c1, 0x7da.
     */
    public static final int lordanor_dialog_order_un_accept = 0x7f120745;
    public static final int lordanor_receive_name = 0x7f1207a2;
    public static final int lordanor_receive_time_and_accept = 0x7f1207a5;
    public static final int lordanor_receive_time_and_count = 0x7f1207a6;
    public static final int lordanor_skill_copy_complete = 0x7f1207c1;
    public static final int lordanor_unit_price = 0x7f1207da;
    /**
     * From quit (0x7f1207e6) to status_bar_notification_info_overflow (0x7f120807) the 34 fields
     * take 34 consecutive values, since 0x807 minus 0x7e6 is 33.
     */
    public static final int quit = 0x7f1207e6;
    /**
     * recoard_too_short (0x7f1207e7) and recording_time_is_too_short (0x7f1207e8) are separate
     * IDs. The spelling of the first is its real identifier.
     */
    public static final int recoard_too_short = 0x7f1207e7;
    public static final int recording_time_is_too_short = 0x7f1207e8;
    public static final int recover = 0x7f1207e9;
    public static final int recycler_load_more = 0x7f1207ea;
    public static final int recycler_loading = 0x7f1207eb;
    public static final int recycler_loading_more = 0x7f1207ec;
    public static final int recycler_no_more = 0x7f1207ed;
    public static final int recycler_no_network = 0x7f1207ee;
    public static final int reject = 0x7f1207ef;
    public static final int relationship_action_chat = 0x7f1207f0;
    public static final int relationship_action_like = 0x7f1207f1;
    public static final int relationship_action_liked = 0x7f1207f2;
    public static final int relationship_become_follow = 0x7f1207f3;
    public static final int relationship_blocked = 0x7f1207f4;
    public static final int save = 0x7f1207f5;
    public static final int search = 0x7f1207f6;
    public static final int search_empty = 0x7f1207f7;
    public static final int search_hint_name = 0x7f1207f8;
    public static final int search_hint_name_chatroom = 0x7f1207f9;
    public static final int search_hint_name_id = 0x7f1207fa;
    public static final int search_hint_name_id_live = 0x7f1207fb;
    public static final int search_menu_title = 0x7f1207fc;
    public static final int see = 0x7f1207fd;
    public static final int set_permission = 0x7f1207fe;
    public static final int set_pwd_format_tips = 0x7f1207ff;
    /**
     * The settings_busy_ suffixes call, guest and owner match live_busy_ (0x7f120464 to
     * 0x7f120466), but each family has its own values. Here they are 0x7f120800 to 0x7f120802, and
     * a matching suffix does not give a matching ID.
     */
    public static final int settings_busy_call = 0x7f120800;
    public static final int settings_busy_guest = 0x7f120801;
    public static final int settings_busy_owner = 0x7f120802;
    public static final int settings_closed = 0x7f120803;
    public static final int settings_online_close_alert_title = 0x7f120804;
    public static final int settings_opened = 0x7f120805;
    public static final int social_auth_failed = 0x7f120806;
    public static final int status_bar_notification_info_overflow = 0x7f120807;
    /**
     * title_about_us is 0x7f120809, two past status_bar_notification_info_overflow. Inside the
     * title_ group, title_entry_effects (0x7f120810) is followed by title_message_setting at
     * 0x7f120816, a step of 6.
     */
    public static final int title_about_us = 0x7f120809;
    public static final int title_account_info = 0x7f12080a;
    public static final int title_activity_server_down = 0x7f12080b;
    public static final int title_album = 0x7f12080c;
    public static final int title_block_list = 0x7f12080d;
    public static final int title_call_setting = 0x7f12080e;
    public static final int title_device_help = 0x7f12080f;
    public static final int title_entry_effects = 0x7f120810;
    public static final int title_message_setting = 0x7f120816;
    public static final int title_moment_delivery = 0x7f120817;
    public static final int title_moment_detail = 0x7f120818;
    public static final int title_moment_like_list = 0x7f120819;
    public static final int title_moment_option_topic = 0x7f12081a;
    public static final int title_moment_post = 0x7f12081b;
    public static final int title_moment_preview = 0x7f12081c;
    public static final int title_moment_topic = 0x7f12081d;
    public static final int title_network_help = 0x7f12081e;
    public static final int title_password_login = 0x7f12081f;
    public static final int title_recharge = 0x7f120820;
    public static final int title_register = 0x7f120821;
    public static final int title_setting = 0x7f120822;
    public static final int title_spam = 0x7f120823;
    /**
     * The fourteen toast_ fields take consecutive values from 0x7f120824 to 0x7f120831.
     * tv_report_guide continues at 0x7f120832.
     */
    public static final int toast_cannot_set_price_incalling = 0x7f120824;
    public static final int toast_charge_empty_productId = 0x7f120825;
    public static final int toast_copy_live_url = 0x7f120826;
    public static final int toast_copy_live_url_no = 0x7f120827;
    public static final int toast_like_become_friends = 0x7f120828;
    public static final int toast_location_failed = 0x7f120829;
    public static final int toast_qq_not_installed = 0x7f12082a;
    public static final int toast_social_share_cancel = 0x7f12082b;
    public static final int toast_social_share_failed = 0x7f12082c;
    public static final int toast_social_share_success = 0x7f12082d;
    public static final int toast_unknown_url = 0x7f12082e;
    public static final int toast_wechat_auth_failed = 0x7f12082f;
    public static final int toast_wechat_not_installed = 0x7f120830;
    public static final int toast_weibo_not_installed = 0x7f120831;
    public static final int tv_report_guide = 0x7f120832;
    /**
     * The eight ucrop_ fields run from 0x7f120834 to 0x7f12083b, starting two past
     * tv_report_guide.
     */
    public static final int ucrop_crop = 0x7f120834;
    public static final int ucrop_error_input_data_is_absent = 0x7f120835;
    public static final int ucrop_label_edit_photo = 0x7f120836;
    public static final int ucrop_label_original = 0x7f120837;
    public static final int ucrop_menu_crop = 0x7f120838;
    public static final int ucrop_mutate_exception_hint = 0x7f120839;
    public static final int ucrop_rotate = 0x7f12083a;
    public static final int ucrop_scale = 0x7f12083b;
    /**
     * user_online at 0x7f12095f is 292 (0x124) past ucrop_scale, the largest step between
     * neighbours in this file. It is also distinct from base_online at 0x7f120171.
     */
    public static final int user_online = 0x7f12095f;
    public static final int user_protocol_captcha_message = 0x7f12096d;
    public static final int user_protocol_dialog_message = 0x7f12096e;
    public static final int user_protocol_privacy = 0x7f12096f;
    public static final int user_protocol_service = 0x7f120970;
    /**
     * verify_delete at 0x7f1209e0 is 112 past user_protocol_service (0x7f120970), and
     * voice_captcha_had_been_sent follows at 0x7f1209e2, two higher.
     */
    public static final int verify_delete = 0x7f1209e0;
    public static final int voice_captcha_had_been_sent = 0x7f1209e2;
    /**
     * The three webview_*_ssl_cert_invalid fields are consecutive, from 0x7f1209e3 to 0x7f1209e5.
     * Each is a separate constant for its own purpose.
     */
    public static final int webview_cancel_ssl_cert_invalid = 0x7f1209e3;
    public static final int webview_confirm_ssl_cert_invalid = 0x7f1209e4;
    public static final int webview_error_ssl_cert_invalid = 0x7f1209e5;
    public static final int welcome_dialog_title = 0x7f1209e6;
    /**
     * The six widget_recording_ fields fill 0x7f1209e7 to 0x7f1209ec in name order, with press
     * before release.
     */
    public static final int widget_recording_dialog_cancel = 0x7f1209e7;
    public static final int widget_recording_dialog_move_up = 0x7f1209e8;
    public static final int widget_recording_dialog_recording = 0x7f1209e9;
    public static final int widget_recording_dialog_short = 0x7f1209ea;
    public static final int widget_recording_press = 0x7f1209eb;
    public static final int widget_recording_release = 0x7f1209ec;
    /**
     * This is the largest value, 0x7f1209ed, whose low half is 2541. So 682 fields are spread over
     * 2542 possible offsets from 0x7f120000, and an ID's low half is not the field's position in
     * the file. These are compile-time constants, so other code can also use them as switch case
     * labels.
     */
    public static final int you_had_been_kickout = 0x7f1209ed;
}
