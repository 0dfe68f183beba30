/*
 * Declares 1072 int constants, one per string resource name, and no methods or mutable state. The
 * values run from 2131820544 for abc_action_bar_home_description to 2131823085 for
 * you_had_been_kickout. Every initializer is a literal, so each field is a compile-time constant
 * that callers use as a string resource id. There is no call order to keep: code reads a field and
 * passes the number on. A changed value reaches only classes compiled after the change, because
 * Java copies constant values into the classes that use them.
 */
package me.zennerel.user;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies an
 * implicit public no-argument one, but an instance would hold nothing because every member is
 * static. Fields are read through the class name. Because each value is a constant expression, two
 * fields from this class can appear as case labels in the same switch. That switch compiles only
 * while the two values differ.
 */
public final class R$string {
  /**
   * Positive int resource ids sit well below Integer.MAX_VALUE. This first value, 2131820544,
   * leaves 2147483647 - 2131820544 = 15663103 of headroom. The largest value, 2131823085, still
   * leaves 15660562, so no constant here overflows int or turns negative.
   */
  public static final int abc_action_bar_home_description = 2131820544;
  
  public static final int abc_action_bar_up_description = 2131820545;
  
  public static final int abc_action_menu_overflow_description = 2131820546;
  
  public static final int abc_action_mode_done = 2131820547;
  
  public static final int abc_activity_chooser_view_see_all = 2131820548;
  
  public static final int abc_activitychooserview_choose_application = 2131820549;
  
  public static final int abc_capital_off = 2131820550;
  
  public static final int abc_capital_on = 2131820551;
  
  public static final int abc_menu_alt_shortcut_label = 2131820552;
  
  public static final int abc_menu_ctrl_shortcut_label = 2131820553;
  
  public static final int abc_menu_delete_shortcut_label = 2131820554;
  
  public static final int abc_menu_enter_shortcut_label = 2131820555;
  
  public static final int abc_menu_function_shortcut_label = 2131820556;
  
  public static final int abc_menu_meta_shortcut_label = 2131820557;
  
  public static final int abc_menu_shift_shortcut_label = 2131820558;
  
  public static final int abc_menu_space_shortcut_label = 2131820559;
  
  public static final int abc_menu_sym_shortcut_label = 2131820560;
  
  public static final int abc_prepend_shortcut_label = 2131820561;
  
  public static final int abc_search_hint = 2131820562;
  
  public static final int abc_searchview_description_clear = 2131820563;
  
  public static final int abc_searchview_description_query = 2131820564;
  
  public static final int abc_searchview_description_search = 2131820565;
  
  public static final int abc_searchview_description_submit = 2131820566;
  
  public static final int abc_searchview_description_voice = 2131820567;
  
  public static final int abc_shareactionprovider_share_with = 2131820568;
  
  public static final int abc_shareactionprovider_share_with_application = 2131820569;
  
  public static final int abc_toolbar_collapse_description = 2131820570;
  
  /**
   * The number is what identifies the resource; names only label it. add_at_least_person holds
   * 2131820571, exactly one above abc_toolbar_collapse_description's 2131820570. Code that
   * compares ids must use ==. Reordering or renaming these lines changes nothing, but changing a
   * literal does.
   */
  public static final int add_at_least_person = 2131820571;
  
  public static final int agree = 2131820572;
  
  public static final int androidx_startup = 2131820573;
  
  /**
   * Four fields share the busy_call suffix under different prefixes, and each holds its own id.
   * garrotor_busy_call is 2131820579, call_busy_call is 2131821027, live_busy_call is 2131821668
   * and settings_busy_call is 2131822592. Swapping one for another compiles without error but
   * selects a different entry.
   */
  public static final int garrotor_busy_call = 2131820579;
  
  public static final int garrotor_busy_lark = 2131820580;
  
  public static final int garrotor_busy_live = 2131820581;
  
  public static final int app_abnormal_exit = 2131820632;
  
  public static final int app_bind_success_tips = 2131820641;
  
  public static final int app_dissepiment = 2131820671;
  
  public static final int app_id = 2131820696;
  
  public static final int app_id_login = 2131820697;
  
  public static final int app_id_login_tips = 2131820698;
  
  public static final int app_id_number = 2131820699;
  
  public static final int app_id_number_copy = 2131820700;
  
  public static final int app_id_number_delete_tips = 2131820701;
  
  public static final int app_id_register_tips = 2131820702;
  
  public static final int app_main_friend = 2131820725;
  
  public static final int app_main_recommend = 2131820737;
  
  public static final int app_name = 2131820748;
  
  public static final int app_name_app = 2131820749;
  
  public static final int app_new_user = 2131820752;
  
  public static final int app_notification_groupId = 2131820759;
  
  public static final int app_service_running = 2131820778;
  
  public static final int app_user_agreement = 2131820798;
  
  public static final int app_user_agreement_tips = 2131820799;
  
  public static final int appbar_scrolling_view_behavior = 2131820809;
  
  public static final int application_name = 2131820810;
  
  public static final int audio_create_file_failed = 2131820811;
  
  public static final int audio_load_failed = 2131820812;
  
  public static final int audio_no_exist = 2131820813;
  
  public static final int audio_play_is_calling = 2131820814;
  
  public static final int audio_play_is_live_guest_link = 2131820815;
  
  public static final int audio_play_is_live_owner = 2131820816;
  
  public static final int audio_record_failed = 2131820817;
  
  public static final int audio_record_is_calling = 2131820818;
  
  public static final int audio_record_is_live_guest = 2131820819;
  
  public static final int audio_record_is_live_owner = 2131820820;
  
  public static final int audio_upload_failed = 2131820821;
  
  public static final int auto_conversion = 2131820822;
  
  public static final int balance_not_enough_for_redbag = 2131820823;
  
  public static final int base_acquired = 2131820824;
  
  public static final int base_activity_link = 2131820825;
  
  public static final int base_alipay = 2131820826;
  
  public static final int base_anchor = 2131820827;
  
  public static final int base_anony_call = 2131820828;
  
  public static final int base_anonymous_chat_remote_info = 2131820829;
  
  public static final int base_at_me = 2131820830;
  
  public static final int base_audio_play_bluetooth = 2131820831;
  
  public static final int base_audio_play_earpiece = 2131820832;
  
  public static final int base_audio_play_headset = 2131820833;
  
  public static final int base_billion = 2131820834;
  
  public static final int base_block = 2131820835;
  
  public static final int base_block_message = 2131820836;
  
  public static final int base_blocked_message = 2131820837;
  
  public static final int base_canceled = 2131820838;
  
  public static final int base_cannot_listen_to_the_radio_station_during_a_call = 2131820839;
  
  public static final int base_chat_tips_be_blocked = 2131820840;
  
  public static final int base_click_into = 2131820841;
  
  public static final int base_click_record = 2131820842;
  
  public static final int base_click_to_end = 2131820843;
  
  public static final int base_clock_in_today = 2131820844;
  
  public static final int base_confirmation_of_payment_result = 2131820845;
  
  public static final int base_convert_fail = 2131820846;
  
  public static final int base_copy_link = 2131820847;
  
  public static final int base_day = 2131820848;
  
  public static final int base_delete = 2131820849;
  
  public static final int base_deposit_and_withdrawal_instructions = 2131820850;
  
  public static final int base_download = 2131820851;
  
  public static final int base_download_fail = 2131820852;
  
  public static final int base_download_fail_please_update = 2131820853;
  
  public static final int base_download_success = 2131820854;
  
  public static final int base_edit_custom = 2131820855;
  
  public static final int base_edit_custom_cause = 2131820856;
  
  public static final int base_emoji_configuration_cannot_be_empty = 2131820857;
  
  public static final int base_empty = 2131820858;
  
  public static final int base_empty_block_list = 2131820859;
  
  public static final int base_empty_discover_moved_list = 2131820860;
  
  public static final int base_empty_discover_moved_list_action = 2131820861;
  
  public static final int base_empty_moment_city = 2131820862;
  
  public static final int base_empty_moment_comment = 2131820863;
  
  public static final int base_empty_moment_friend = 2131820864;
  
  public static final int base_empty_moment_recommend = 2131820865;
  
  public static final int base_empty_moment_tag = 2131820866;
  
  public static final int base_empty_moment_topic = 2131820867;
  
  public static final int base_ensure_delete_friend = 2131820868;
  
  public static final int base_entertainment = 2131820869;
  
  public static final int base_error = 2131820870;
  
  public static final int base_error_block_list = 2131820871;
  
  public static final int base_estimated_income = 2131820872;
  
  public static final int base_free_ration_for_the_first_charge = 2131820873;
  
  public static final int base_give = 2131820874;
  
  public static final int base_give_another_ration = 2131820875;
  
  public static final int base_hold_to_speak = 2131820876;
  
  public static final int base_hour = 2131820877;
  
  public static final int base_hundreds_of_billion = 2131820878;
  
  public static final int base_im_appearance = 2131820879;
  
  public static final int base_im_call = 2131820880;
  
  public static final int base_im_emoji = 2131820881;
  
  public static final int base_im_img = 2131820882;
  
  public static final int base_im_matching = 2131820883;
  
  public static final int base_im_message = 2131820884;
  
  public static final int base_im_voice = 2131820885;
  
  public static final int base_img_is_exists = 2131820886;
  
  public static final int base_inconvenient_to_answer_the_call = 2131820887;
  
  public static final int base_just_recently = 2131820888;
  
  public static final int base_like_you_and_greeting = 2131820889;
  
  public static final int base_live_message = 2131820890;
  
  public static final int base_load_failed = 2131820891;
  
  public static final int base_load_failed_retry = 2131820892;
  
  public static final int base_loading_desperately = 2131820893;
  
  public static final int base_long_long_ago = 2131820894;
  
  public static final int base_long_press_or_tap_to_record = 2131820895;
  
  public static final int base_long_press_to_display_content = 2131820896;
  
  public static final int base_making_a_phone_call_to_you = 2131820897;
  
  public static final int base_match_timeout_dialog_again = 2131820898;
  
  public static final int base_match_timeout_dialog_exit = 2131820899;
  
  public static final int base_match_timeout_dialog_message = 2131820900;
  
  public static final int base_minute = 2131820901;
  
  public static final int base_minutes_later = 2131820902;
  
  public static final int base_moment = 2131820903;
  
  public static final int base_month = 2131820904;
  
  public static final int base_my_food_stamp = 2131820905;
  
  public static final int base_my_ration = 2131820906;
  
  public static final int base_no_data = 2131820907;
  
  public static final int base_no_network = 2131820908;
  
  public static final int base_not_installed = 2131820909;
  
  public static final int base_notification_download = 2131820910;
  
  public static final int base_null = 2131820911;
  
  public static final int base_one_year_before = 2131820912;
  
  public static final int base_online = 2131820913;
  
  public static final int base_online_god = 2131820914;
  
  public static final int base_orders = 2131820915;
  
  public static final int base_pay_failed = 2131820916;
  
  public static final int base_pay_successful = 2131820917;
  
  public static final int base_phone = 2131820918;
  
  public static final int base_photo_load_fail = 2131820919;
  
  public static final int base_please_select_at_least_one_picture = 2131820920;
  
  public static final int base_press_diss_tip = 2131820921;
  
  public static final int base_press_record = 2131820922;
  
  public static final int base_qq = 2131820923;
  
  public static final int base_qzone = 2131820924;
  
  public static final int base_ration_balance = 2131820925;
  
  public static final int base_record_message = 2131820926;
  
  public static final int base_recording_content_empty = 2131820927;
  
  public static final int base_recording_up_swipe_cancel = 2131820928;
  
  public static final int base_red_envelope_poke_me = 2131820929;
  
  public static final int base_refresh = 2131820930;
  
  public static final int base_release_the_end = 2131820931;
  
  public static final int base_release_your_finger_to_cancel_sending = 2131820932;
  
  public static final int base_remarks = 2131820933;
  
  public static final int base_report_block = 2131820934;
  
  public static final int base_report_cause_ad = 2131820935;
  
  public static final int base_report_cause_impolite = 2131820936;
  
  public static final int base_report_cause_other = 2131820937;
  
  public static final int base_report_cause_political = 2131820938;
  
  public static final int base_report_cause_tips = 2131820939;
  
  public static final int base_report_submit = 2131820940;
  
  public static final int base_report_success = 2131820941;
  
  public static final int base_save_fail = 2131820942;
  
  public static final int base_save_photo_success = 2131820943;
  
  public static final int base_saving = 2131820944;
  
  public static final int base_second = 2131820945;
  
  public static final int base_select_delete_friend_cause = 2131820946;
  
  public static final int base_select_max_img = 2131820947;
  
  public static final int base_select_max_photo = 2131820948;
  
  public static final int base_select_pay_method = 2131820949;
  
  public static final int base_select_recharge_amount = 2131820950;
  
  public static final int base_send = 2131820951;
  
  public static final int base_send_a = 2131820952;
  
  public static final int base_sent_you_a_new_message = 2131820953;
  
  public static final int base_server_is_a_little_bit_emotional = 2131820954;
  
  public static final int base_share = 2131820955;
  
  public static final int base_share_target = 2131820956;
  
  public static final int base_shared = 2131820957;
  
  public static final int base_starting_to_broadcast_and_the_voice_is_recorded = 2131820958;
  
  public static final int base_take_a_photo = 2131820959;
  
  public static final int base_teenager_change_password = 2131820960;
  
  public static final int base_teenager_confirm = 2131820961;
  
  public static final int base_teenager_forget_password = 2131820962;
  
  public static final int base_teenager_hint_number = 2131820963;
  
  public static final int base_teenager_i_am_sure = 2131820964;
  
  public static final int base_teenager_input_new_password_create = 2131820965;
  
  public static final int base_teenager_input_new_password_normal = 2131820966;
  
  public static final int base_teenager_input_old_password = 2131820967;
  
  public static final int base_teenager_input_password_again = 2131820968;
  
  public static final int base_teenager_is_not_enable = 2131820969;
  
  /**
   * The numeric suffix follows the value here: base_teenager_is_un_enable1 is 2131820970 and
   * base_teenager_is_un_enable2 is 2131820971. The two are distinct constants, so code that needs
   * both must name each one.
   */
  public static final int base_teenager_is_un_enable1 = 2131820970;
  
  public static final int base_teenager_is_un_enable2 = 2131820971;
  
  public static final int base_teenager_lock = 2131820972;
  
  public static final int base_teenager_lock_message = 2131820973;
  
  public static final int base_teenager_lock_time = 2131820974;
  
  public static final int base_teenager_mode = 2131820975;
  
  public static final int base_teenager_mode_off = 2131820976;
  
  public static final int base_teenager_mode_on = 2131820977;
  
  public static final int base_teenager_next = 2131820978;
  
  public static final int base_teenager_open_mode = 2131820979;
  
  public static final int base_teenager_password_is_different = 2131820980;
  
  public static final int base_teenager_prohibit = 2131820981;
  
  public static final int base_teenager_prohibit_message = 2131820982;
  
  public static final int base_teenager_prohibit_times = 2131820983;
  
  public static final int base_teenager_report_reset = 2131820984;
  
  public static final int base_teenager_reset = 2131820985;
  
  public static final int base_teenager_reset_password = 2131820986;
  
  public static final int base_teenager_set_password = 2131820987;
  
  public static final int base_teenager_time_lock = 2131820988;
  
  public static final int base_teenager_time_out_message = 2131820989;
  
  public static final int base_teenager_time_unlock = 2131820990;
  
  public static final int base_teenager_time_unlock_message = 2131820991;
  
  public static final int base_teenager_tips = 2131820992;
  
  public static final int base_teenager_tips1 = 2131820993;
  
  public static final int base_teenager_tips2 = 2131820994;
  
  public static final int base_teenager_turn_off = 2131820995;
  
  public static final int base_teenager_understand = 2131820996;
  
  public static final int base_ten_thousand = 2131820997;
  
  public static final int base_the_other_party_is_inconvenient_to_answer_the_call = 2131820998;
  
  public static final int base_today = 2131820999;
  
  public static final int base_tomorrow = 2131821000;
  
  public static final int base_unblock = 2131821001;
  
  public static final int base_unblock_right = 2131821002;
  
  public static final int base_uploading = 2131821003;
  
  public static final int base_want_to_talk_to_you = 2131821004;
  
  public static final int base_web_link = 2131821005;
  
  public static final int base_wechat = 2131821006;
  
  public static final int base_wechat_pay_fail = 2131821007;
  
  public static final int base_weibo = 2131821008;
  
  public static final int base_within_1_minute = 2131821009;
  
  public static final int base_your_version_does_not_support_this_message = 2131821010;
  
  public static final int base_your_wechat_version_does_not_support_wechat_pay = 2131821011;
  
  public static final int base_yuan = 2131821012;
  
  public static final int base_zero_second = 2131821013;
  
  public static final int bind_certification = 2131821014;
  
  public static final int bind_certification_complete = 2131821015;
  
  public static final int bind_certification_message = 2131821016;
  
  public static final int bind_certification_negative = 2131821017;
  
  public static final int bind_modify_password = 2131821018;
  
  public static final int bottom_sheet_behavior = 2131821019;
  
  public static final int busy_living_hint = 2131821020;
  
  public static final int call_busy_add = 2131821026;
  
  public static final int call_busy_call = 2131821027;
  
  public static final int call_busy_delete = 2131821028;
  
  public static final int call_busy_guest_add = 2131821029;
  
  public static final int call_busy_guest_delete = 2131821030;
  
  public static final int call_busy_guest_switch = 2131821031;
  
  public static final int call_busy_lark = 2131821032;
  
  public static final int call_busy_live = 2131821033;
  
  public static final int call_busy_owner_add = 2131821034;
  
  public static final int call_busy_owner_delete = 2131821035;
  
  public static final int call_busy_owner_switch = 2131821036;
  
  public static final int call_busy_positive_add = 2131821037;
  
  public static final int call_busy_positive_delete = 2131821038;
  
  public static final int call_busy_positive_switch = 2131821039;
  
  public static final int call_busy_switch = 2131821040;
  
  public static final int can_not_open_carma = 2131821089;
  
  public static final int cancel = 2131821090;
  
  public static final int change = 2131821091;
  
  public static final int character_counter_content_description = 2131821092;
  
  public static final int character_counter_overflowed_content_description = 2131821093;
  
  public static final int character_counter_pattern = 2131821094;
  
  public static final int chat_net_error = 2131821095;
  
  public static final int check_upgrade = 2131821096;
  
  public static final int chip_text = 2131821097;
  
  public static final int clear_text_end_icon_content_description = 2131821098;
  
  public static final int click_refresh = 2131821099;
  
  public static final int close_account = 2131821100;
  
  public static final int common_anti_debug_app_will_close = 2131821101;
  
  public static final int common_anti_root_app_will_potential_risks = 2131821102;
  
  public static final int common_google_play_services_enable_button = 2131821103;
  
  public static final int common_google_play_services_enable_text = 2131821104;
  
  public static final int common_google_play_services_enable_title = 2131821105;
  
  public static final int common_google_play_services_install_button = 2131821106;
  
  public static final int common_google_play_services_install_text = 2131821107;
  
  public static final int common_google_play_services_install_title = 2131821108;
  
  public static final int common_google_play_services_notification_channel_name = 2131821109;
  
  public static final int common_google_play_services_notification_ticker = 2131821110;
  
  public static final int common_google_play_services_unknown_issue = 2131821111;
  
  public static final int common_google_play_services_unsupported_text = 2131821112;
  
  public static final int common_google_play_services_update_button = 2131821113;
  
  public static final int common_google_play_services_update_text = 2131821114;
  
  public static final int common_google_play_services_update_title = 2131821115;
  
  public static final int common_google_play_services_updating_text = 2131821116;
  
  public static final int common_google_play_services_wear_update_text = 2131821117;
  
  public static final int common_open_on_phone = 2131821118;
  
  public static final int common_server_down = 2131821119;
  
  public static final int common_signin_button_text = 2131821120;
  
  public static final int common_signin_button_text_long = 2131821121;
  
  public static final int common_upload_failed = 2131821122;
  
  public static final int complete_profile_tips = 2131821123;
  
  /**
   * confirm holds 2131821124 and confirm1 holds 2131821125, one apart. They are separate ids, and
   * neither can stand in for the other in a lookup or a switch case.
   */
  public static final int confirm = 2131821124;
  
  public static final int confirm1 = 2131821125;
  
  public static final int contains_weiyu_tips = 2131821126;
  
  public static final int continues = 2131821127;
  
  public static final int create_failed_xf = 2131821128;
  
  public static final int custom = 2131821130;
  
  public static final int device_help_hint_chuizi = 2131821131;
  
  public static final int device_help_hint_huawei = 2131821132;
  
  public static final int device_help_hint_kupai = 2131821133;
  
  public static final int device_help_hint_leshi = 2131821134;
  
  public static final int device_help_hint_lianxiang = 2131821135;
  
  public static final int device_help_hint_meizu = 2131821136;
  
  public static final int device_help_hint_oppo = 2131821137;
  
  public static final int device_help_hint_sanxing = 2131821138;
  
  public static final int device_help_hint_vivo = 2131821139;
  
  public static final int device_help_hint_xiaomi = 2131821140;
  
  public static final int dialog_balance_auto_exchange = 2131821141;
  
  public static final int dialog_balance_insufficient = 2131821142;
  
  public static final int dialog_next_title = 2131821143;
  
  public static final int discover_moved_date = 2131821173;
  
  public static final int discover_moved_pending_list_empty = 2131821175;
  
  public static final int discover_moved_pending_reply_success = 2131821176;
  
  public static final int discover_moved_today = 2131821177;
  
  public static final int durationformatlong = 2131821195;
  
  public static final int edit_cancel = 2131821196;
  
  public static final int edit_confirm = 2131821197;
  
  public static final int edit_define = 2131821198;
  
  public static final int edit_save = 2131821199;
  
  public static final int empty_action_conversation = 2131821200;
  
  public static final int empty_action_discovery = 2131821201;
  
  public static final int empty_action_relationship = 2131821202;
  
  public static final int empty_conversation = 2131821203;
  
  public static final int empty_discovery = 2131821204;
  
  public static final int empty_moments = 2131821206;
  
  /**
   * empty_relationship (2131821207) and user_empty_relationship (2131822703) are different
   * constants, 1496 apart. A caller picks one by name, and the compiler accepts either because
   * both are plain ints.
   */
  public static final int empty_relationship = 2131821207;
  
  public static final int end = 2131821208;
  
  public static final int enter_teenager_mode = 2131821209;
  
  /**
   * err_http_req holds 2131821210, while user_err_http_req holds 2131822704, a difference of 1494.
   * The two names differ only by prefix but resolve to separate entries.
   */
  public static final int err_http_req = 2131821210;
  
  public static final int error_icon_content_description = 2131821211;
  
  public static final int expandable_collapse = 2131821212;
  
  public static final int expandable_expand = 2131821213;
  
  public static final int expandable_full = 2131821214;
  
  public static final int exposed_dropdown_menu_content_description = 2131821215;
  
  public static final int fab_transformation_scrim_behavior = 2131821216;
  
  public static final int fab_transformation_sheet_behavior = 2131821217;
  
  public static final int file_path_no_permission_hint = 2131821218;
  
  /**
   * format_error_phone_number is 2131821219 and user_format_error_phone_number is 2131822723, 1504
   * apart. Each resolves to its own entry, so the prefix on the name decides which text a caller
   * gets.
   */
  public static final int format_error_phone_number = 2131821219;
  
  public static final int friend_integrity = 2131821220;
  
  public static final int get_image_error = 2131821221;
  
  /**
   * get_voice_verification_code (2131821222) has a user_ counterpart at 2131822728, 1506 higher.
   * Code switching between them changes which resource is loaded, even though the type and shape
   * of the call stay the same.
   */
  public static final int get_voice_verification_code = 2131821222;
  
  public static final int gt3_geetest_analyzing = 2131821223;
  
  public static final int gt3_geetest_checking = 2131821224;
  
  public static final int gt3_geetest_click = 2131821225;
  
  public static final int gt3_geetest_closed = 2131821226;
  
  public static final int gt3_geetest_http_error = 2131821227;
  
  public static final int gt3_geetest_http_timeout = 2131821228;
  
  public static final int gt3_geetest_pass = 2131821229;
  
  public static final int gt3_geetest_please_verify = 2131821230;
  
  public static final int gt3_geetest_success = 2131821231;
  
  public static final int gt3_geetest_support = 2131821232;
  
  public static final int gt3_geetest_try_again = 2131821233;
  
  public static final int gt3_request_data_error = 2131821234;
  
  public static final int gt3_request_net_erroe = 2131821235;
  
  public static final int guide_dialog_edit_label_desc = 2131821236;
  
  public static final int guide_dialog_edit_label_positive = 2131821237;
  
  public static final int guide_dialog_edit_label_title = 2131821238;
  
  public static final int guide_dialog_edit_photo_desc = 2131821239;
  
  public static final int guide_dialog_edit_photo_positive = 2131821240;
  
  public static final int guide_dialog_edit_photo_title = 2131821241;
  
  public static final int guide_dialog_negative = 2131821242;
  
  public static final int guide_dialog_post_moment_desc = 2131821243;
  
  public static final int guide_dialog_post_moment_positive = 2131821244;
  
  public static final int guide_dialog_post_moment_title = 2131821245;
  
  public static final int hide_bottom_view_on_scroll_behavior = 2131821246;
  
  public static final int hint = 2131821247;
  
  public static final int home_alley = 2131821278;
  
  public static final int home_chat = 2131821279;
  
  public static final int home_find = 2131821280;
  
  public static final int home_firstpage = 2131821281;
  
  public static final int home_greetings_morning = 2131821282;
  
  public static final int home_greetings_night = 2131821283;
  
  public static final int home_greetings_noon = 2131821284;
  
  public static final int home_market = 2131821285;
  
  public static final int home_mine = 2131821286;
  
  public static final int home_lordanor = 2131821287;
  
  public static final int home_withme = 2131821288;
  
  public static final int http_fail = 2131821289;
  
  public static final int http_no = 2131821290;
  
  public static final int icon_content_description = 2131821291;
  
  public static final int im_anonymous_im = 2131821316;
  
  public static final int im_anonymous_matching = 2131821330;
  
  public static final int im_milerex_mate_empty_btn_hint = 2131821425;
  
  public static final int im_milerex_mate_empty_hint = 2131821426;
  
  public static final int im_milerex_unread_message_hint = 2131821433;
  
  public static final int image_crop_failed = 2131821614;
  
  public static final int image_is_too_large = 2131821615;
  
  public static final int image_too_large_hint = 2131821616;
  
  public static final int image_upload_failed = 2131821617;
  
  public static final int index_chat = 2131821619;
  
  public static final int input_hint_optional = 2131821621;
  
  /**
   * input_text_length_over_limit is 2131821622 and user_input_text_length_over_limit is
   * 2131822751. Like the other prefixed pairs, they differ in value, here by 1129.
   */
  public static final int input_text_length_over_limit = 2131821622;
  
  public static final int item_view_role_description = 2131821623;
  
  public static final int library_android_database_sqlcipher_author = 2131821633;
  
  public static final int library_android_database_sqlcipher_authorWebsite = 2131821634;
  
  public static final int library_android_database_sqlcipher_isOpenSource = 2131821635;
  
  public static final int library_android_database_sqlcipher_libraryDescription = 2131821636;
  
  public static final int library_android_database_sqlcipher_libraryName = 2131821637;
  
  public static final int library_android_database_sqlcipher_libraryVersion = 2131821638;
  
  public static final int library_android_database_sqlcipher_libraryWebsite = 2131821639;
  
  public static final int library_android_database_sqlcipher_licenseLink = 2131821640;
  
  public static final int library_android_database_sqlcipher_repositoryLink = 2131821641;
  
  public static final int live_busy_call = 2131821668;
  
  public static final int live_busy_guest = 2131821669;
  
  public static final int live_busy_owner = 2131821670;
  
  public static final int live_certification_message = 2131821674;
  
  public static final int live_certification_message_gift = 2131821675;
  
  public static final int live_certification_negative = 2131821676;
  
  public static final int live_certification_positive = 2131821677;
  
  public static final int live_certification_title = 2131821678;
  
  public static final int live_cp = 2131821692;
  
  public static final int live_dialog_resume_title = 2131821707;
  
  public static final int live_fresh = 2131821730;
  
  public static final int live_kick = 2131821772;
  
  public static final int live_kicked = 2131821774;
  
  public static final int live_mole_least_person = 2131821826;
  
  public static final int live_scp = 2131821953;
  
  public static final int live_svcp = 2131821974;
  
  public static final int live_svicp = 2131821975;
  
  public static final int live_system_message = 2131821976;
  
  public static final int live_to_other_confirm = 2131822021;
  
  public static final int loading = 2131822069;
  
  /**
   * login_hint_nick holds 2131822070 and user_login_hint_nick holds 2131822854, a gap of 784. The
   * fields are unrelated in value, so replacing one reference with the other alters the looked-up
   * entry.
   */
  public static final int login_hint_nick = 2131822070;
  
  public static final int login_set_password_success = 2131822071;
  
  public static final int main_add_cancel = 2131822072;
  
  public static final int main_add_dynamics = 2131822073;
  
  public static final int main_add_live = 2131822074;
  
  public static final int main_live_index_living = 2131822075;
  
  public static final int material_slider_range_end = 2131822076;
  
  public static final int material_slider_range_start = 2131822077;
  
  public static final int member_counts_limited = 2131822078;
  
  public static final int menu_browser_open_link = 2131822079;
  
  public static final int menu_contact_us = 2131822080;
  
  public static final int menu_finance_detail = 2131822081;
  
  public static final int menu_finish = 2131822082;
  
  public static final int menu_modify_password = 2131822083;
  
  public static final int message_setting_tips = 2131822084;
  
  public static final int mine_about_us = 2131822085;
  
  public static final int mine_about_us_describe = 2131822086;
  
  public static final int mine_account_bind_phone = 2131822087;
  
  public static final int mine_accout_mobile = 2131822088;
  
  public static final int mine_accout_unbind = 2131822089;
  
  public static final int mine_backpack = 2131822090;
  
  public static final int mine_buddy = 2131822091;
  
  public static final int mine_capacity_off = 2131822092;
  
  public static final int mine_clear_image_cache = 2131822093;
  
  public static final int mine_clear_voice_cache = 2131822094;
  
  public static final int mine_cluster = 2131822095;
  
  public static final int mine_contract_service = 2131822096;
  
  public static final int mine_fan = 2131822097;
  
  public static final int mine_favorite = 2131822098;
  
  public static final int mine_help = 2131822099;
  
  public static final int mine_id_number = 2131822100;
  
  public static final int mine_integrity = 2131822101;
  
  public static final int mine_logout = 2131822102;
  
  public static final int mine_multi_language = 2131822103;
  
  public static final int mine_other_help = 2131822104;
  
  public static final int mine_phone_setting = 2131822105;
  
  public static final int mine_phone_tips = 2131822106;
  
  public static final int mine_phone_tips_in_review = 2131822107;
  
  public static final int mine_lordanor = 2131822108;
  
  public static final int mine_privacy_and_notify = 2131822109;
  
  public static final int mine_privacy_and_notify_tips = 2131822110;
  
  public static final int mine_record = 2131822111;
  
  public static final int mine_score = 2131822112;
  
  public static final int mine_setting = 2131822113;
  
  public static final int mine_statistics = 2131822114;
  
  public static final int mine_switch_account = 2131822115;
  
  public static final int mine_teenager = 2131822116;
  
  public static final int mine_teenager_off = 2131822117;
  
  public static final int mine_teenager_on = 2131822118;
  
  public static final int mine_wallet = 2131822119;
  
  public static final int mine_zero = 2131822120;
  
  public static final int moment_comment = 2131822121;
  
  /**
   * moment_delete_verify_hint is 2131822122 and user_moment_delete_verify_hint is 2131822925, 803
   * apart. They are two constants, not aliases of one another.
   */
  public static final int moment_delete_verify_hint = 2131822122;
  
  public static final int moment_post_success = 2131822123;
  
  public static final int moment_topic_input_tips = 2131822124;
  
  public static final int mtrl_badge_numberless_content_description = 2131822233;
  
  public static final int mtrl_chip_close_icon_content_description = 2131822234;
  
  public static final int mtrl_exceed_max_badge_number_content_description = 2131822235;
  
  public static final int mtrl_exceed_max_badge_number_suffix = 2131822236;
  
  public static final int mtrl_picker_a11y_next_month = 2131822237;
  
  public static final int mtrl_picker_a11y_prev_month = 2131822238;
  
  public static final int mtrl_picker_announce_current_selection = 2131822239;
  
  public static final int mtrl_picker_cancel = 2131822240;
  
  public static final int mtrl_picker_confirm = 2131822241;
  
  public static final int mtrl_picker_date_header_selected = 2131822242;
  
  public static final int mtrl_picker_date_header_title = 2131822243;
  
  public static final int mtrl_picker_date_header_unselected = 2131822244;
  
  public static final int mtrl_picker_day_of_week_column_header = 2131822245;
  
  public static final int mtrl_picker_invalid_format = 2131822246;
  
  public static final int mtrl_picker_invalid_format_example = 2131822247;
  
  public static final int mtrl_picker_invalid_format_use = 2131822248;
  
  public static final int mtrl_picker_invalid_range = 2131822249;
  
  public static final int mtrl_picker_navigate_to_year_description = 2131822250;
  
  public static final int mtrl_picker_out_of_range = 2131822251;
  
  public static final int mtrl_picker_range_header_only_end_selected = 2131822252;
  
  public static final int mtrl_picker_range_header_only_start_selected = 2131822253;
  
  public static final int mtrl_picker_range_header_selected = 2131822254;
  
  public static final int mtrl_picker_range_header_title = 2131822255;
  
  public static final int mtrl_picker_range_header_unselected = 2131822256;
  
  public static final int mtrl_picker_save = 2131822257;
  
  public static final int mtrl_picker_text_input_date_hint = 2131822258;
  
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131822259;
  
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131822260;
  
  public static final int mtrl_picker_text_input_day_abbr = 2131822261;
  
  public static final int mtrl_picker_text_input_month_abbr = 2131822262;
  
  public static final int mtrl_picker_text_input_year_abbr = 2131822263;
  
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131822264;
  
  public static final int mtrl_picker_toggle_to_day_selection = 2131822265;
  
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131822266;
  
  public static final int mtrl_picker_toggle_to_year_selection = 2131822267;
  
  public static final int net_error_hint_left = 2131822307;
  
  public static final int network_disabled = 2131822308;
  
  /**
   * The trailing 99 is only part of the field name. The field's value, 2131822309, is an id like
   * every other here and carries no count or limit of its own.
   */
  public static final int new_message_count_99 = 2131822309;
  
  public static final int no_available_lordanor = 2131822310;
  
  public static final int no_mate_label_person = 2131822311;
  
  public static final int no_more = 2131822312;
  
  public static final int notification_channel_name = 2131822313;
  
  public static final int notification_guide_title = 2131822314;
  
  public static final int notify_counts = 2131822315;
  
  public static final int offline_tis = 2131822316;
  
  public static final int offline_title = 2131822317;
  
  public static final int ok = 2131822318;
  
  public static final int onekey_other_login = 2131822319;
  
  public static final int onekey_user_ys = 2131822320;
  
  public static final int oneky_login_error = 2131822321;
  
  public static final int onkey_agree = 2131822322;
  
  public static final int onkey_login_phone_error = 2131822323;
  
  public static final int onkey_other_phone_login = 2131822324;
  
  public static final int onkey_phone_login = 2131822325;
  
  public static final int onkey_user_xy = 2131822326;
  
  public static final int password_toggle_content_description = 2131822328;
  
  public static final int path_password_eye = 2131822329;
  
  public static final int path_password_eye_mask_strike_through = 2131822330;
  
  public static final int path_password_eye_mask_visible = 2131822331;
  
  public static final int path_password_strike_through = 2131822332;
  
  public static final int permission_access_fine_location_message = 2131822333;
  
  public static final int permission_access_fine_location_title = 2131822334;
  
  public static final int permission_alert_window_message2 = 2131822335;
  
  public static final int permission_alert_window_title2 = 2131822336;
  
  public static final int permission_dialog_cancel = 2131822337;
  
  public static final int permission_dialog_confirm = 2131822338;
  
  public static final int permission_dialog_exit = 2131822339;
  
  public static final int permission_notifications_message = 2131822340;
  
  public static final int permission_notifications_title = 2131822341;
  
  public static final int permission_phone_camera_message = 2131822342;
  
  public static final int permission_phone_camera_title = 2131822343;
  
  public static final int permission_phone_state_message = 2131822344;
  
  public static final int permission_phone_state_message_from_setting = 2131822345;
  
  public static final int permission_phone_state_title = 2131822346;
  
  public static final int permission_record_audio_message = 2131822347;
  
  public static final int permission_record_audio_title = 2131822348;
  
  public static final int permission_storage_message = 2131822349;
  
  public static final int permission_storage_message_from_setting = 2131822350;
  
  public static final int permission_storage_title = 2131822351;
  
  public static final int permission_title_from_setting = 2131822352;
  
  public static final int lordanor_dialog_order_un_accept = 2131822405;
  
  public static final int lordanor_receive_name = 2131822498;
  
  public static final int lordanor_receive_time_and_accept = 2131822501;
  
  public static final int lordanor_receive_time_and_count = 2131822502;
  
  public static final int lordanor_skill_copy_complete = 2131822529;
  
  public static final int lordanor_unit_price = 2131822554;
  
  public static final int quit = 2131822566;
  
  public static final int recoard_too_short = 2131822567;
  
  public static final int recording_time_is_too_short = 2131822568;
  
  public static final int recover = 2131822569;
  
  public static final int recycler_load_more = 2131822570;
  
  public static final int recycler_loading = 2131822571;
  
  public static final int recycler_loading_more = 2131822572;
  
  public static final int recycler_no_more = 2131822573;
  
  public static final int recycler_no_network = 2131822574;
  
  public static final int reject = 2131822575;
  
  public static final int relationship_action_chat = 2131822576;
  
  public static final int relationship_action_like = 2131822577;
  
  public static final int relationship_action_liked = 2131822578;
  
  public static final int relationship_become_follow = 2131822579;
  
  public static final int relationship_blocked = 2131822580;
  
  public static final int save = 2131822581;
  
  public static final int search = 2131822582;
  
  public static final int search_empty = 2131822583;
  
  public static final int search_hint_name = 2131822584;
  
  public static final int search_hint_name_chatroom = 2131822585;
  
  public static final int search_hint_name_id = 2131822586;
  
  public static final int search_hint_name_id_live = 2131822587;
  
  public static final int search_menu_title = 2131822588;
  
  public static final int see = 2131822589;
  
  /**
   * set_permission (2131822590) and user_set_permission (2131822991) differ by 401.
   * set_pwd_format_tips (2131822591) and user_set_pwd_format_tips (2131822992) differ by the same
   * 401. Each of the four remains a separate id.
   */
  public static final int set_permission = 2131822590;
  
  public static final int set_pwd_format_tips = 2131822591;
  
  public static final int settings_busy_call = 2131822592;
  
  public static final int settings_busy_guest = 2131822593;
  
  public static final int settings_busy_owner = 2131822594;
  
  public static final int settings_closed = 2131822595;
  
  public static final int settings_online_close_alert_title = 2131822596;
  
  public static final int settings_opened = 2131822597;
  
  /**
   * social_auth_failed holds 2131822598, while user_social_auth_failed holds 2131823000, 402
   * higher. Both are compile-time constants, so either can serve as a case label, but not as the
   * same one.
   */
  public static final int social_auth_failed = 2131822598;
  
  public static final int status_bar_notification_info_overflow = 2131822599;
  
  public static final int title_about_us = 2131822601;
  
  public static final int title_account_info = 2131822602;
  
  public static final int title_activity_server_down = 2131822603;
  
  public static final int title_album = 2131822604;
  
  public static final int title_block_list = 2131822605;
  
  public static final int title_call_setting = 2131822606;
  
  public static final int title_device_help = 2131822607;
  
  public static final int title_entry_effects = 2131822608;
  
  public static final int title_message_setting = 2131822614;
  
  public static final int title_moment_delivery = 2131822615;
  
  public static final int title_moment_detail = 2131822616;
  
  public static final int title_moment_like_list = 2131822617;
  
  public static final int title_moment_option_topic = 2131822618;
  
  public static final int title_moment_post = 2131822619;
  
  public static final int title_moment_preview = 2131822620;
  
  public static final int title_moment_topic = 2131822621;
  
  public static final int title_network_help = 2131822622;
  
  /**
   * title_password_login is 2131822623 and user_title_password_login is 2131823019, a difference
   * of 396. Names that share a stem do not share a value.
   */
  public static final int title_password_login = 2131822623;
  
  public static final int title_recharge = 2131822624;
  
  public static final int title_register = 2131822625;
  
  public static final int title_setting = 2131822626;
  
  public static final int title_spam = 2131822627;
  
  public static final int toast_cannot_set_price_incalling = 2131822628;
  
  public static final int toast_charge_empty_productId = 2131822629;
  
  public static final int toast_copy_live_url = 2131822630;
  
  public static final int toast_copy_live_url_no = 2131822631;
  
  public static final int toast_like_become_friends = 2131822632;
  
  public static final int toast_location_failed = 2131822633;
  
  public static final int toast_qq_not_installed = 2131822634;
  
  public static final int toast_social_share_cancel = 2131822635;
  
  public static final int toast_social_share_failed = 2131822636;
  
  public static final int toast_social_share_success = 2131822637;
  
  public static final int toast_unknown_url = 2131822638;
  
  public static final int toast_wechat_auth_failed = 2131822639;
  
  public static final int toast_wechat_not_installed = 2131822640;
  
  public static final int toast_weibo_not_installed = 2131822641;
  
  public static final int tv_report_guide = 2131822642;
  
  public static final int ucrop_crop = 2131822644;
  
  public static final int ucrop_error_input_data_is_absent = 2131822645;
  
  public static final int ucrop_label_edit_photo = 2131822646;
  
  public static final int ucrop_label_original = 2131822647;
  
  public static final int ucrop_menu_crop = 2131822648;
  
  public static final int ucrop_mutate_exception_hint = 2131822649;
  
  public static final int ucrop_rotate = 2131822650;
  
  public static final int ucrop_scale = 2131822651;
  
  public static final int user_account_add = 2131822678;
  
  public static final int user_account_chang_failed = 2131822679;
  
  public static final int user_account_delete = 2131822680;
  
  public static final int user_account_limit = 2131822681;
  
  public static final int user_account_login_over_time = 2131822682;
  
  public static final int user_account_name = 2131822683;
  
  public static final int user_account_set_avatar = 2131822684;
  
  public static final int user_account_sex_man = 2131822685;
  
  public static final int user_account_sex_men = 2131822686;
  
  public static final int user_achievement = 2131822687;
  
  public static final int user_affiliated_lordanor = 2131822688;
  
  public static final int user_avatar_default_name = 2131822689;
  
  public static final int user_btn_code_verification = 2131822690;
  
  public static final int user_confirm_top_moment = 2131822691;
  
  public static final int user_country_code_search_empty = 2131822692;
  
  public static final int user_done = 2131822693;
  
  public static final int user_edit = 2131822694;
  
  public static final int user_edit_info = 2131822695;
  
  /**
   * The four slide-label fields run 2131822696 (left1), 2131822697 (left2), 2131822698 (right1)
   * and 2131822699 (right2). Within this group the value order follows left before right and 1
   * before 2.
   */
  public static final int user_edit_label_slide_left1 = 2131822696;
  
  public static final int user_edit_label_slide_left2 = 2131822697;
  
  public static final int user_edit_label_slide_right1 = 2131822698;
  
  public static final int user_edit_label_slide_right2 = 2131822699;
  
  public static final int user_edit_label_update_success = 2131822700;
  
  public static final int user_edit_photo = 2131822701;
  
  public static final int user_empty_action_relationship = 2131822702;
  
  public static final int user_empty_relationship = 2131822703;
  
  public static final int user_err_http_req = 2131822704;
  
  public static final int user_fan_cancel = 2131822705;
  
  public static final int user_fan_fan = 2131822706;
  
  public static final int user_fan_fan_size = 2131822707;
  
  public static final int user_fan_friend = 2131822708;
  
  public static final int user_fan_friend_size = 2131822709;
  
  public static final int user_fan_group = 2131822710;
  
  public static final int user_fan_group_size = 2131822711;
  
  public static final int user_fan_like = 2131822712;
  
  public static final int user_fan_like_size = 2131822713;
  
  public static final int user_fan_relation_sort = 2131822714;
  
  public static final int user_fan_remove = 2131822715;
  
  public static final int user_feedback_login_et_hint = 2131822716;
  
  public static final int user_feedback_login_forget = 2131822717;
  
  public static final int user_find_more = 2131822718;
  
  /**
   * The four user_find_verify_failed fields take consecutive values, 2131822719 through
   * 2131822722, matching their suffixes 1 to 4. Code can read these four as a run, but the next
   * entry, user_format_error_phone_number, is 2131822723.
   */
  public static final int user_find_verify_failed1 = 2131822719;
  
  public static final int user_find_verify_failed2 = 2131822720;
  
  public static final int user_find_verify_failed3 = 2131822721;
  
  public static final int user_find_verify_failed4 = 2131822722;
  
  public static final int user_format_error_phone_number = 2131822723;
  
  public static final int user_friend_delete_failed = 2131822724;
  
  public static final int user_geetest_failed = 2131822725;
  
  public static final int user_gender_can_not_change_tip = 2131822726;
  
  public static final int user_get_voice_captcha = 2131822727;
  
  public static final int user_get_voice_verification_code = 2131822728;
  
  public static final int user_hide_billboard_confirm_messge = 2131822729;
  
  public static final int user_hide_billboard_hide_item_messge = 2131822730;
  
  public static final int user_hide_billboard_limit_messge = 2131822731;
  
  public static final int user_hide_billboard_show_item_messge = 2131822732;
  
  public static final int user_info_achievement = 2131822733;
  
  public static final int user_info_achievement_count = 2131822734;
  
  public static final int user_info_date = 2131822735;
  
  public static final int user_info_label_like = 2131822736;
  
  public static final int user_info_label_own = 2131822737;
  
  public static final int user_info_label_same = 2131822738;
  
  public static final int user_info_lable = 2131822739;
  
  public static final int user_info_level = 2131822740;
  
  public static final int user_info_location = 2131822741;
  
  public static final int user_info_moment = 2131822742;
  
  public static final int user_info_music_see = 2131822743;
  
  public static final int user_info_music_see_hint = 2131822744;
  
  public static final int user_info_name = 2131822745;
  
  public static final int user_info_number = 2131822746;
  
  public static final int user_info_skill = 2131822747;
  
  public static final int user_info_star = 2131822748;
  
  public static final int user_info_statistics = 2131822749;
  
  public static final int user_info_zl = 2131822750;
  
  public static final int user_input_text_length_over_limit = 2131822751;
  
  /**
   * Value order does not follow the words in these names. user_integrity_first is 2131822752 and
   * user_integrity_last is 2131822753. user_integrity_percent is 2131822754, then
   * user_integrity_second is 2131822755 and user_integrity_third is 2131822756. Deriving "second"
   * as first + 1 would give the id of user_integrity_last.
   */
  public static final int user_integrity_first = 2131822752;
  
  public static final int user_integrity_last = 2131822753;
  
  public static final int user_integrity_percent = 2131822754;
  
  public static final int user_integrity_second = 2131822755;
  
  public static final int user_integrity_third = 2131822756;
  
  public static final int user_label_all = 2131822757;
  
  public static final int user_label_all_see = 2131822758;
  
  public static final int user_label_custom_add = 2131822759;
  
  public static final int user_label_custom_input_like = 2131822760;
  
  public static final int user_label_custom_input_max = 2131822761;
  
  public static final int user_label_custom_input_mine = 2131822762;
  
  public static final int user_label_like = 2131822763;
  
  public static final int user_label_match = 2131822764;
  
  public static final int user_label_mate_setting = 2131822765;
  
  public static final int user_label_number_custom_limit_repetition = 2131822766;
  
  public static final int user_label_number_custom_limit_tip = 2131822767;
  
  public static final int user_label_number_limit = 2131822768;
  
  public static final int user_label_number_limit_tip = 2131822769;
  
  public static final int user_label_pick_dialog_add_success = 2131822770;
  
  public static final int user_label_pick_dialog_delete_success = 2131822771;
  
  public static final int user_label_pick_dialog_subtitle = 2131822772;
  
  public static final int user_label_pick_dialog_title = 2131822773;
  
  public static final int user_label_recommend_title = 2131822774;
  
  public static final int user_label_rules_mate = 2131822775;
  
  public static final int user_label_rules_mate_title = 2131822776;
  
  public static final int user_label_rules_own = 2131822777;
  
  public static final int user_label_rules_own_title = 2131822778;
  
  public static final int user_label_rules_title = 2131822779;
  
  public static final int user_label_self = 2131822780;
  
  public static final int user_label_self_setting = 2131822781;
  
  public static final int user_label_single_selection_tip = 2131822782;
  
  public static final int user_label_smart_area_hint = 2131822783;
  
  public static final int user_label_smart_dialog = 2131822784;
  
  public static final int user_label_smart_dialog_cancel = 2131822785;
  
  public static final int user_label_smart_dialog_on = 2131822786;
  
  public static final int user_label_smart_empty = 2131822787;
  
  public static final int user_label_smart_hint = 2131822788;
  
  public static final int user_label_uncheck = 2131822789;
  
  public static final int user_lable_cancel_all = 2131822790;
  
  public static final int user_like_count = 2131822791;
  
  public static final int user_like_fresh = 2131822792;
  
  public static final int user_like_hint = 2131822793;
  
  public static final int user_like_list = 2131822794;
  
  public static final int user_like_list_empty = 2131822795;
  
  public static final int user_like_list_network_error = 2131822796;
  
  public static final int user_like_relation_text_like = 2131822797;
  
  public static final int user_like_relation_text_like_already = 2131822798;
  
  public static final int user_like_relation_text_like_back = 2131822799;
  
  public static final int user_like_relation_text_send_message = 2131822800;
  
  public static final int user_like_relation_text_zan = 2131822801;
  
  public static final int user_like_ri = 2131822802;
  
  public static final int user_like_today = 2131822803;
  
  public static final int user_like_upload = 2131822804;
  
  public static final int user_login_agree_agreement = 2131822805;
  
  public static final int user_login_agreement = 2131822806;
  
  public static final int user_login_agreement_tips = 2131822807;
  
  public static final int user_login_binding_continue = 2131822808;
  
  public static final int user_login_by_contact = 2131822809;
  
  public static final int user_login_captcha_failed = 2131822810;
  
  public static final int user_login_captcha_hint = 2131822811;
  
  public static final int user_login_captcha_not_recive = 2131822812;
  
  public static final int user_login_captcha_re = 2131822813;
  
  public static final int user_login_chang_failed = 2131822814;
  
  public static final int user_login_change_password_success = 2131822815;
  
  public static final int user_login_click_get_captcha = 2131822816;
  
  public static final int user_login_code_obtain = 2131822817;
  
  public static final int user_login_confim_login_out = 2131822818;
  
  public static final int user_login_confirm_and_login = 2131822819;
  
  public static final int user_login_contact = 2131822820;
  
  public static final int user_login_delete_success = 2131822821;
  
  public static final int user_login_failed = 2131822822;
  
  public static final int user_login_find_account = 2131822823;
  
  public static final int user_login_find_by_phone = 2131822824;
  
  public static final int user_login_find_check_confirm = 2131822825;
  
  public static final int user_login_find_check_name_hint = 2131822826;
  
  public static final int user_login_find_check_name_id_hint = 2131822827;
  
  public static final int user_login_find_check_name_info = 2131822828;
  
  public static final int user_login_find_hint_abort = 2131822829;
  
  public static final int user_login_find_hint_account = 2131822830;
  
  public static final int user_login_find_method = 2131822831;
  
  public static final int user_login_find_password = 2131822832;
  
  public static final int user_login_find_reset_password_confirm_hint = 2131822833;
  
  public static final int user_login_find_reset_password_hint = 2131822834;
  
  public static final int user_login_find_reset_password_info = 2131822835;
  
  public static final int user_login_find_type = 2131822836;
  
  public static final int user_login_find_type_abort = 2131822837;
  
  public static final int user_login_find_type_account = 2131822838;
  
  public static final int user_login_find_type_click = 2131822839;
  
  public static final int user_login_find_type_customer = 2131822840;
  
  public static final int user_login_find_type_customer_title = 2131822841;
  
  public static final int user_login_find_type_name = 2131822842;
  
  public static final int user_login_find_type_name_title = 2131822843;
  
  public static final int user_login_find_type_phone = 2131822844;
  
  public static final int user_login_find_type_phone_title = 2131822845;
  
  public static final int user_login_find_type_pw = 2131822846;
  
  public static final int user_login_find_type_pw_title = 2131822847;
  
  public static final int user_login_find_type_show_hide = 2131822848;
  
  public static final int user_login_find_type_social = 2131822849;
  
  public static final int user_login_find_type_social_title = 2131822850;
  
  public static final int user_login_forget_password = 2131822851;
  
  public static final int user_login_forget_password_2 = 2131822852;
  
  public static final int user_login_get_captcha = 2131822853;
  
  public static final int user_login_hint_nick = 2131822854;
  
  public static final int user_login_latest = 2131822855;
  
  public static final int user_login_leave = 2131822856;
  
  public static final int user_login_lr_failed = 2131822857;
  
  public static final int user_login_network_error = 2131822858;
  
  public static final int user_login_new_password = 2131822859;
  
  public static final int user_login_next = 2131822860;
  
  public static final int user_login_number_error = 2131822861;
  
  public static final int user_login_old_password = 2131822862;
  
  public static final int user_login_onekey = 2131822863;
  
  public static final int user_login_or_register = 2131822864;
  
  public static final int user_login_other_help = 2131822865;
  
  public static final int user_login_other_helps = 2131822866;
  
  public static final int user_login_otherperson_help = 2131822867;
  
  public static final int user_login_out_failed = 2131822868;
  
  public static final int user_login_overseas_tips = 2131822869;
  
  public static final int user_login_password_error = 2131822870;
  
  public static final int user_login_password_hint = 2131822871;
  
  public static final int user_login_password_new_hint = 2131822872;
  
  public static final int user_login_password_new_re_hint = 2131822873;
  
  public static final int user_login_password_old_error = 2131822874;
  
  public static final int user_login_password_old_hint = 2131822875;
  
  public static final int user_login_password_re_hint = 2131822876;
  
  public static final int user_login_password_reset_error = 2131822877;
  
  public static final int user_login_phone_abort_hint = 2131822878;
  
  public static final int user_login_phone_binded = 2131822879;
  
  public static final int user_login_phone_change_success = 2131822880;
  
  public static final int user_login_phone_code_dely = 2131822881;
  
  public static final int user_login_phone_error = 2131822882;
  
  public static final int user_login_phone_hint = 2131822883;
  
  public static final int user_login_phone_invalid = 2131822884;
  
  public static final int user_login_phone_login_abort = 2131822885;
  
  public static final int user_login_phone_message = 2131822886;
  
  public static final int user_login_problem = 2131822887;
  
  public static final int user_login_problem_reset_success = 2131822888;
  
  public static final int user_login_problem_singn_in = 2131822889;
  
  public static final int user_login_problem_title = 2131822890;
  
  public static final int user_login_re = 2131822891;
  
  public static final int user_login_register = 2131822892;
  
  public static final int user_login_register_password_hint = 2131822893;
  
  public static final int user_login_relogin_over_time = 2131822894;
  
  public static final int user_login_repeat_password = 2131822895;
  
  public static final int user_login_return = 2131822896;
  
  public static final int user_login_search_hint = 2131822897;
  
  public static final int user_login_set_password_login = 2131822898;
  
  public static final int user_login_switch_account = 2131822899;
  
  public static final int user_login_unbinding = 2131822900;
  
  public static final int user_login_unconfirm_login_out = 2131822901;
  
  public static final int user_login_verfication_code_prompt = 2131822902;
  
  public static final int user_login_verify_failed = 2131822903;
  
  public static final int user_login_view = 2131822904;
  
  public static final int user_login_wait = 2131822905;
  
  public static final int user_logout_group = 2131822906;
  
  public static final int user_mate_label_number_custom_limit_tip = 2131822907;
  
  public static final int user_maybe_interest_someone = 2131822908;
  
  public static final int user_me_default_avatar = 2131822909;
  
  public static final int user_me_social_avatar = 2131822910;
  
  public static final int user_menu_save = 2131822911;
  
  public static final int user_message_delete_all_history = 2131822912;
  
  public static final int user_mine_copy_account_tips = 2131822913;
  
  public static final int user_modif_handle = 2131822914;
  
  public static final int user_modify_add_photo = 2131822915;
  
  public static final int user_modify_add_tag = 2131822916;
  
  public static final int user_modify_cencel = 2131822917;
  
  public static final int user_modify_charm = 2131822918;
  
  public static final int user_modify_delete = 2131822919;
  
  public static final int user_modify_drag = 2131822920;
  
  public static final int user_modify_lat_show = 2131822921;
  
  public static final int user_modify_photo_tex = 2131822922;
  
  public static final int user_modify_replace = 2131822923;
  
  public static final int user_modify_upload_failed = 2131822924;
  
  public static final int user_moment_delete_verify_hint = 2131822925;
  
  public static final int user_moment_guid = 2131822926;
  
  public static final int user_moment_handle = 2131822927;
  
  public static final int user_moment_handle_failed = 2131822928;
  
  public static final int user_moment_like_count = 2131822929;
  
  public static final int user_moment_more_like = 2131822930;
  
  public static final int user_moment_none = 2131822931;
  
  public static final int user_moment_none_other = 2131822932;
  
  public static final int user_moment_none_self = 2131822933;
  
  public static final int user_moment_secrecy = 2131822934;
  
  public static final int user_moment_spam_success = 2131822935;
  
  public static final int user_moment_voice = 2131822936;
  
  public static final int user_moment_zan = 2131822937;
  
  public static final int user_moments_delete_failed = 2131822938;
  
  public static final int user_more = 2131822939;
  
  public static final int user_network_error = 2131822940;
  
  public static final int user_next = 2131822941;
  
  public static final int user_none_result = 2131822942;
  
  public static final int user_online = 2131822943;
  
  public static final int user_own_hint = 2131822944;
  
  public static final int user_password_check_error_both = 2131822945;
  
  public static final int user_password_free_login = 2131822946;
  
  public static final int user_password_reset_success = 2131822947;
  
  public static final int user_place_an_order = 2131822948;
  
  public static final int user_lordanor_history_count = 2131822949;
  
  public static final int user_lordanor_history_rating = 2131822950;
  
  public static final int user_lordanor_price = 2131822951;
  
  public static final int user_profile_lat = 2131822952;
  
  public static final int user_profile_sex_select = 2131822953;
  
  public static final int user_profile_upload_cut_failed = 2131822954;
  
  public static final int user_profile_upload_photo_failed = 2131822955;
  
  public static final int user_profile_upload_photo_success = 2131822956;
  
  public static final int user_protocol_captcha_message = 2131822957;
  
  public static final int user_protocol_dialog_message = 2131822958;
  
  public static final int user_protocol_privacy = 2131822959;
  
  public static final int user_protocol_service = 2131822960;
  
  public static final int user_recently_searched = 2131822961;
  
  public static final int user_recently_visited = 2131822962;
  
  public static final int user_register_continue = 2131822963;
  
  public static final int user_register_done = 2131822964;
  
  public static final int user_register_error1 = 2131822965;
  
  public static final int user_register_failed = 2131822966;
  
  public static final int user_register_photo_upload_failed = 2131822967;
  
  public static final int user_relation_name = 2131822968;
  
  public static final int user_rules_know = 2131822969;
  
  public static final int user_search = 2131822970;
  
  public static final int user_search_all = 2131822971;
  
  public static final int user_search_buddy = 2131822972;
  
  public static final int user_search_cluster = 2131822973;
  
  public static final int user_search_collapse = 2131822974;
  
  public static final int user_search_expand = 2131822975;
  
  public static final int user_search_fan = 2131822976;
  
  public static final int user_search_favorite = 2131822977;
  
  public static final int user_search_find_more = 2131822978;
  
  public static final int user_search_find_more_all = 2131822979;
  
  public static final int user_search_group = 2131822980;
  
  public static final int user_search_hint_name = 2131822981;
  
  public static final int user_search_info = 2131822982;
  
  public static final int user_search_lable_tip = 2131822983;
  
  public static final int user_search_like = 2131822984;
  
  public static final int user_search_may_find = 2131822985;
  
  public static final int user_search_more_voice = 2131822986;
  
  public static final int user_search_none = 2131822987;
  
  public static final int user_search_open = 2131822988;
  
  public static final int user_search_result = 2131822989;
  
  public static final int user_search_voice = 2131822990;
  
  public static final int user_set_permission = 2131822991;
  
  public static final int user_set_pwd_format_tips = 2131822992;
  
  public static final int user_setting_time = 2131822993;
  
  public static final int user_share_photo = 2131822994;
  
  public static final int user_show_billboard_confirm_messge = 2131822995;
  
  public static final int user_sign_hint = 2131822996;
  
  public static final int user_sns_type_qq = 2131822997;
  
  public static final int user_sns_type_wechat = 2131822998;
  
  public static final int user_sns_type_weibo = 2131822999;
  
  public static final int user_social_auth_failed = 2131823000;
  
  public static final int user_spam = 2131823001;
  
  public static final int user_tag_add_comment = 2131823002;
  
  public static final int user_tag_most_add = 2131823003;
  
  public static final int user_tag_my = 2131823004;
  
  public static final int user_tag_same = 2131823005;
  
  public static final int user_test_achivement = 2131823006;
  
  public static final int user_title_account_login = 2131823007;
  
  public static final int user_title_bind_phone = 2131823008;
  
  public static final int user_title_code_login = 2131823009;
  
  public static final int user_title_code_verification = 2131823010;
  
  public static final int user_title_complete_user_profile = 2131823011;
  
  public static final int user_title_country_code = 2131823012;
  
  public static final int user_title_feedback_login = 2131823013;
  
  public static final int user_title_login = 2131823014;
  
  public static final int user_title_login_problem = 2131823015;
  
  public static final int user_title_modify_password = 2131823016;
  
  public static final int user_title_next = 2131823017;
  
  public static final int user_title_old_login = 2131823018;
  
  public static final int user_title_password_login = 2131823019;
  
  public static final int user_title_phone_login = 2131823020;
  
  public static final int user_title_rebind_phone = 2131823021;
  
  public static final int user_title_rebind_phone_new = 2131823022;
  
  public static final int user_title_reset_password = 2131823023;
  
  public static final int user_title_reset_pwd = 2131823024;
  
  public static final int user_title_set_password = 2131823025;
  
  public static final int user_title_smart_edit_label = 2131823026;
  
  public static final int user_title_switch_account = 2131823027;
  
  public static final int user_title_switch_account_lark = 2131823028;
  
  public static final int user_title_userinfo_lable = 2131823029;
  
  public static final int user_title_userinfo_relationship_list = 2131823030;
  
  public static final int user_title_userinfo_update_motto = 2131823031;
  
  public static final int user_title_userinfo_update_name = 2131823032;
  
  public static final int user_title_userinfo_update_profile = 2131823033;
  
  public static final int user_toast_like_fail = 2131823034;
  
  public static final int user_toast_like_success = 2131823035;
  
  public static final int user_toast_limit_nick = 2131823036;
  
  public static final int user_toast_not_huawei_flavor = 2131823037;
  
  public static final int user_toast_user_not_null = 2131823038;
  
  public static final int user_update_profile_auditing = 2131823039;
  
  public static final int user_update_profile_auditing_desc = 2131823040;
  
  public static final int user_update_profile_birthday_format_error = 2131823041;
  
  public static final int user_update_profile_failed = 2131823042;
  
  public static final int user_update_profile_lable = 2131823043;
  
  public static final int user_update_profile_location = 2131823044;
  
  public static final int user_update_profile_music_see = 2131823045;
  
  public static final int user_update_profile_nickname = 2131823046;
  
  public static final int user_update_profile_photo_is_uploading = 2131823047;
  
  public static final int user_update_profile_signature = 2131823048;
  
  public static final int user_update_profile_star = 2131823049;
  
  public static final int user_update_profile_success = 2131823050;
  
  public static final int user_user_live_online = 2131823051;
  
  public static final int user_verify_add = 2131823052;
  
  public static final int user_verify_delete = 2131823053;
  
  public static final int user_verify_fast = 2131823054;
  
  public static final int user_vest = 2131823055;
  
  public static final int user_view_label_setting = 2131823056;
  
  public static final int user_view_network_error = 2131823057;
  
  public static final int user_vip_buy = 2131823058;
  
  /**
   * user_voice_captcha_had_been_sent holds 2131823059, and voice_captcha_had_been_sent holds
   * 2131823074, 15 higher. This is one of the few prefixed pairs where the user_ version has the
   * smaller value.
   */
  public static final int user_voice_captcha_had_been_sent = 2131823059;
  
  /**
   * The twelve user_xz fields take consecutive values from 2131823060 (user_xz_by) to 2131823071
   * (user_xz_tx). That is 2131823071 - 2131823060 + 1 = 12 ids, one per field.
   */
  public static final int user_xz_by = 2131823060;
  
  public static final int user_xz_cn = 2131823061;
  
  public static final int user_xz_jn = 2131823062;
  
  public static final int user_xz_jx = 2131823063;
  
  public static final int user_xz_mx = 2131823064;
  
  public static final int user_xz_shiz = 2131823065;
  
  public static final int user_xz_sp = 2131823066;
  
  public static final int user_xz_ss = 2131823067;
  
  public static final int user_xz_sy = 2131823068;
  
  public static final int user_xz_sz = 2131823069;
  
  public static final int user_xz_tc = 2131823070;
  
  public static final int user_xz_tx = 2131823071;
  
  public static final int verify_delete = 2131823072;
  
  public static final int voice_captcha_had_been_sent = 2131823074;
  
  public static final int webview_cancel_ssl_cert_invalid = 2131823075;
  
  public static final int webview_confirm_ssl_cert_invalid = 2131823076;
  
  public static final int webview_error_ssl_cert_invalid = 2131823077;
  
  public static final int welcome_dialog_title = 2131823078;
  
  public static final int widget_recording_dialog_cancel = 2131823079;
  
  public static final int widget_recording_dialog_move_up = 2131823080;
  
  public static final int widget_recording_dialog_recording = 2131823081;
  
  public static final int widget_recording_dialog_short = 2131823082;
  
  public static final int widget_recording_press = 2131823083;
  
  public static final int widget_recording_release = 2131823084;
  
  /**
   * This is the largest value in the class, 2131823085. It is 2131823085 - 2131820544 = 2541 above
   * the first field's value.
   */
  public static final int you_had_been_kickout = 2131823085;
}
