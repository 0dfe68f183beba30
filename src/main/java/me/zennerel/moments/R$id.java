/*
 * Holds 816 named int numbers as static final fields of one final class that has no methods, so
 * other code gets a number simply by reading a field by name. Most fields are compile-time
 * constants given their value where they are declared. The other 148 are blank finals that get
 * their value in the static initializer at the bottom, and the compiler and class loading treat
 * those two kinds differently. The two groups share one numbering: apv_comment_voice, set to
 * 2131296353 in the static block, falls between app_bar at 2131296349 and ascending at 2131296361.
 * No field depends on another, and no value changes once class initialization has finished.
 */
package me.zennerel.moments;

/**
 * Being final, the class cannot be subclassed to add or hide fields. It declares no constructor,
 * so Java supplies a public no-argument one, but an instance would carry no state because every
 * member is static. The `$` is an ordinary identifier character in Java, so code names this class
 * as R$id.
 */
public final class R$id {
    /**
     * A static final int with a constant initializer, like this one, is a compile-time constant.
     * javac copies the number itself into every class that reads it, so a changed value here
     * reaches those classes only after they are recompiled too. Such fields can serve as switch
     * case labels and annotation element values, and reading one does not trigger initialization
     * of this class.
     */
    public static final int BLOCK = 2131296257;
    public static final int BOTH = 2131296258;
    public static final int BOTTOM = 2131296259;
    public static final int BOTTOM_END = 2131296260;
    public static final int BOTTOM_START = 2131296261;
    /**
     * Java names are case-sensitive, so BOTTOM (2131296259), Bottom (2131296262) and the lowercase
     * bottom further down (2131296376) are three separate fields with three unrelated numbers.
     * Using the wrong spelling still compiles but yields a different number, so check the case
     * when referring to any of these.
     */
    public static final int Bottom = 2131296262;
    /**
     * CENTER holds 2131296263 and Center holds 2131296265, so 2131296264 belongs to no field in
     * this class. Any lookup from a number back to a field name has to handle numbers like this
     * one that no field holds.
     */
    public static final int CENTER = 2131296263;
    public static final int Center = 2131296265;
    /**
     * NONE (2131296268) and NORMAL (2131296269) are adjacent values. The gap before them,
     * 2131296266 and 2131296267, has no field here.
     */
    public static final int NONE = 2131296268;
    public static final int NORMAL = 2131296269;
    public static final int SELECT = 2131296270;
    /**
     * TOP, Top and top repeat the pattern of the BOTTOM group, with 2131296273, 2131296277 and the
     * much later 2131297814.
     */
    public static final int TOP = 2131296273;
    public static final int TOP_END = 2131296274;
    public static final int TOP_START = 2131296275;
    public static final int TRIANGLE = 2131296276;
    public static final int Top = 2131296277;
    public static final int accessibility_action_clickable_span = 2131296278;
    /**
     * The numbered accessibility_custom_action fields are declared in text order of their suffixes
     * (0, 1, 10, 11 … 19, 2, 20 …), and their values rise in that declaration order, not by
     * suffix. Arithmetic on them therefore goes wrong: accessibility_custom_action_0 (2131296279)
     * plus 2 gives 2131296281, which is accessibility_custom_action_10, not _2 (2131296291). To
     * map an index to one of these numbers, use the named fields or a table built from them.
     */
    public static final int accessibility_custom_action_0 = 2131296279;
    public static final int accessibility_custom_action_1 = 2131296280;
    public static final int accessibility_custom_action_10 = 2131296281;
    public static final int accessibility_custom_action_11 = 2131296282;
    public static final int accessibility_custom_action_12 = 2131296283;
    public static final int accessibility_custom_action_13 = 2131296284;
    public static final int accessibility_custom_action_14 = 2131296285;
    public static final int accessibility_custom_action_15 = 2131296286;
    public static final int accessibility_custom_action_16 = 2131296287;
    public static final int accessibility_custom_action_17 = 2131296288;
    public static final int accessibility_custom_action_18 = 2131296289;
    public static final int accessibility_custom_action_19 = 2131296290;
    /**
     * Suffix 2 sits here because its value, 2131296291, comes directly after _19's 2131296290 and
     * directly before _20's 2131296292.
     */
    public static final int accessibility_custom_action_2 = 2131296291;
    public static final int accessibility_custom_action_20 = 2131296292;
    public static final int accessibility_custom_action_21 = 2131296293;
    public static final int accessibility_custom_action_22 = 2131296294;
    public static final int accessibility_custom_action_23 = 2131296295;
    public static final int accessibility_custom_action_24 = 2131296296;
    public static final int accessibility_custom_action_25 = 2131296297;
    public static final int accessibility_custom_action_26 = 2131296298;
    public static final int accessibility_custom_action_27 = 2131296299;
    public static final int accessibility_custom_action_28 = 2131296300;
    public static final int accessibility_custom_action_29 = 2131296301;
    public static final int accessibility_custom_action_3 = 2131296302;
    public static final int accessibility_custom_action_30 = 2131296303;
    public static final int accessibility_custom_action_31 = 2131296304;
    public static final int accessibility_custom_action_4 = 2131296305;
    public static final int accessibility_custom_action_5 = 2131296306;
    public static final int accessibility_custom_action_6 = 2131296307;
    public static final int accessibility_custom_action_7 = 2131296308;
    public static final int accessibility_custom_action_8 = 2131296309;
    /**
     * The run covers suffixes 0 to 31, which is 32 fields, and ends with _9 at 2131296310. There
     * is no field for any suffix above 31, and the next field, action0 at 2131296312, leaves
     * 2131296311 without a name.
     */
    public static final int accessibility_custom_action_9 = 2131296310;
    public static final int action0 = 2131296312;
    public static final int action_bar = 2131296313;
    public static final int action_bar_activity_content = 2131296314;
    public static final int action_bar_container = 2131296315;
    public static final int action_bar_root = 2131296316;
    public static final int action_bar_spinner = 2131296317;
    public static final int action_bar_subtitle = 2131296318;
    public static final int action_bar_title = 2131296319;
    public static final int action_container = 2131296320;
    public static final int action_context_bar = 2131296321;
    public static final int action_divider = 2131296322;
    public static final int action_image = 2131296323;
    public static final int action_menu_divider = 2131296324;
    public static final int action_menu_presenter = 2131296325;
    public static final int action_mode_bar = 2131296326;
    public static final int action_mode_bar_stub = 2131296327;
    public static final int action_mode_close_button = 2131296328;
    public static final int action_text = 2131296329;
    public static final int actions = 2131296330;
    public static final int activityRoot = 2131296331;
    public static final int activity_chooser_view_content = 2131296332;
    /**
     * add holds 2131296333 and adjust_height holds 2131296338, so the four numbers 2131296334
     * through 2131296337 have no field in this class.
     */
    public static final int add = 2131296333;
    public static final int adjust_height = 2131296338;
    public static final int adjust_width = 2131296339;
    public static final int album_full_screen_img = 2131296340;
    public static final int alertTitle = 2131296341;
    public static final int all = 2131296343;
    public static final int almightyview = 2131296346;
    public static final int app_bar = 2131296349;
    /**
     * This is the first blank final: it has no initializer, so it is not a compile-time constant.
     * Java requires it to be assigned exactly once in the static block below, where it gets
     * 2131296353. Callers read its value from this class at run time instead of having it copied
     * into their own code, and the first such read triggers initialization of this class. It
     * cannot be used as a switch case label or an annotation element value.
     */
    public static final int apv_comment_voice;
    /**
     * Blank finals are mixed in among the initialized fields in name order, so their declarations
     * do not show a number. Find the matching assignment in the static block, which gives
     * apv_moment 2131296356.
     */
    public static final int apv_moment;
    public static final int apv_moment_voice;
    public static final int apv_parent_comment_voice;
    public static final int apv_post_comment_voice;
    /**
     * ascending at 2131296361 comes right after 2131296360, the value the static block gives
     * apv_post_comment_voice. A new number has to stay clear of the values in both groups, or a
     * lookup from number to name becomes ambiguous.
     */
    public static final int ascending = 2131296361;
    public static final int async = 2131296362;
    public static final int auto = 2131296364;
    public static final int av_content;
    /**
     * barrier gets 2131296371 in the static block and baseline holds 2131296373, so 2131296372 is
     * unused between them even though both groups run through this spot.
     */
    public static final int barrier;
    public static final int baseline = 2131296373;
    public static final int blocking = 2131296375;
    public static final int bottom = 2131296376;
    public static final int btn_confirm = 2131296382;
    public static final int btn_ok = 2131296386;
    public static final int buttonPanel = 2131296390;
    public static final int c_audio = 2131296391;
    public static final int cancel_action = 2131296392;
    public static final int cancel_button = 2131296394;
    public static final int cb_comment_private;
    /**
     * center is the third spelling beside CENTER and Center, at 2131296399, directly after the
     * blank cb_comment_private (2131296398). The centerBottom through centerTopCrop fields that
     * follow take 2131296400 to 2131296405 without a gap.
     */
    public static final int center = 2131296399;
    public static final int centerBottom = 2131296400;
    public static final int centerBottomCrop = 2131296401;
    public static final int centerCrop = 2131296402;
    public static final int centerInside = 2131296403;
    public static final int centerTop = 2131296404;
    public static final int centerTopCrop = 2131296405;
    public static final int center_horizontal = 2131296406;
    public static final int center_vertical = 2131296407;
    public static final int checkbox = 2131296412;
    public static final int checked = 2131296413;
    public static final int chip = 2131296414;
    /**
     * chip holds 2131296414, and chip1, chip2 and chip3 hold 2131296415 to 2131296417, one apart.
     * The digit in each name happens to match its offset from chip here. Code that computes these
     * numbers instead of naming the fields depends on that exact spacing staying the same.
     */
    public static final int chip1 = 2131296415;
    public static final int chip2 = 2131296416;
    public static final int chip3 = 2131296417;
    public static final int chip_group = 2131296418;
    public static final int chronometer = 2131296419;
    /**
     * circleView1 to circleView3 run 2131296421 to 2131296423, and circleimageView at 2131296424
     * follows them directly despite its different name form.
     */
    public static final int circleView1 = 2131296421;
    public static final int circleView2 = 2131296422;
    public static final int circleView3 = 2131296423;
    public static final int circleimageView = 2131296424;
    public static final int cl_content = 2131296441;
    public static final int cl_empty = 2131296443;
    public static final int cl_loading = 2131296449;
    public static final int cl_net_error = 2131296455;
    public static final int cl_photo = 2131296464;
    /**
     * cl_tip gets 2131296473 in the static block, between cl_photo at 2131296464 and clear_text at
     * 2131296477.
     */
    public static final int cl_tip;
    public static final int clear_text = 2131296477;
    public static final int clip_horizontal = 2131296478;
    public static final int clip_vertical = 2131296479;
    public static final int column = 2131296482;
    public static final int column_reverse = 2131296483;
    public static final int confirm_button = 2131296487;
    public static final int container = 2131296489;
    public static final int content = 2131296491;
    public static final int contentPanel = 2131296492;
    public static final int controls_shadow = 2131296495;
    public static final int controls_wrapper = 2131296496;
    public static final int coordinator = 2131296497;
    public static final int cp = 2131296498;
    public static final int custom = 2131296501;
    public static final int customPanel = 2131296502;
    public static final int cut = 2131296503;
    public static final int dark = 2131296505;
    public static final int dataBinding = 2131296506;
    public static final int date_picker_actions = 2131296508;
    public static final int decor_content_parent = 2131296509;
    public static final int default_activity_button = 2131296510;
    public static final int descending = 2131296511;
    public static final int design_bottom_sheet = 2131296512;
    public static final int design_menu_item_action_area = 2131296513;
    public static final int design_menu_item_action_area_stub = 2131296514;
    public static final int design_menu_item_text = 2131296515;
    public static final int design_navigation_view = 2131296516;
    public static final int dialog_button = 2131296519;
    public static final int discover = 2131296524;
    public static final int discover_moment = 2131296525;
    public static final int discover_user = 2131296526;
    public static final int dropdown_menu = 2131296532;
    public static final int edit_query = 2131296538;
    public static final int emoji_bottom = 2131296541;
    public static final int emoji_category_view_pager = 2131296542;
    public static final int emojicon_icon = 2131296543;
    public static final int emojis_backspace = 2131296544;
    public static final int emojis_tab_1_people = 2131296545;
    public static final int emoticon_list_grid = 2131296546;
    public static final int empty_hint;
    public static final int end = 2131296549;
    public static final int endInside = 2131296550;
    public static final int end_padder = 2131296551;
    public static final int entrance_find = 2131296554;
    public static final int entrance_lordanor = 2131296555;
    public static final int errorMsg = 2131296556;
    public static final int error_tv = 2131296557;
    public static final int error_view_refresh_btn = 2131296558;
    public static final int et_custom_reasons = 2131296565;
    public static final int et_moment_content;
    public static final int et_password = 2131296581;
    /**
     * et_password1 to et_password4 hold 2131296582 to 2131296585, straight after et_password at
     * 2131296581. So et_password + 3 equals et_password3 only because these numbers happen to fall
     * that way, not because of anything in the names.
     */
    public static final int et_password1 = 2131296582;
    public static final int et_password2 = 2131296583;
    public static final int et_password3 = 2131296584;
    public static final int et_password4 = 2131296585;
    public static final int et_report_user = 2131296591;
    /**
     * et_search_friend, et_text_reply and et_topic get 2131296593, 2131296598 and 2131296601 in
     * the static block. They sit after et_report_user (2131296591), and the numbers between them
     * have no field.
     */
    public static final int et_search_friend;
    public static final int et_text_reply;
    public static final int et_topic;
    public static final int expand_activities_button = 2131296604;
    public static final int expanded_menu = 2131296605;
    public static final int fade = 2131296606;
    public static final int fill = 2131296607;
    public static final int fill_horizontal = 2131296608;
    public static final int fill_vertical = 2131296609;
    public static final int filled = 2131296610;
    public static final int fitCenter = 2131296611;
    public static final int fitEnd = 2131296612;
    public static final int fitStart = 2131296613;
    public static final int fitXY = 2131296615;
    public static final int fixed = 2131296617;
    public static final int fl_actionbar = 2131296620;
    public static final int fl_audio_start = 2131296624;
    public static final int fl_avatar = 2131296625;
    public static final int fl_base = 2131296627;
    /**
     * fl_content gets 2131296641 in the static block, which places it between fl_base (2131296627)
     * and fl_de_friend (2131296645).
     */
    public static final int fl_content;
    public static final int fl_de_friend = 2131296645;
    public static final int fl_moments_content;
    public static final int fl_read_destroy_shade = 2131296698;
    public static final int fl_record_audio = 2131296699;
    public static final int fl_topbar = 2131296726;
    public static final int flex_end = 2131296735;
    public static final int flex_start = 2131296736;
    public static final int floating = 2131296737;
    public static final int forever = 2131296745;
    public static final int fragment_container_view_tag = 2131296748;
    public static final int g_audio_play_rec = 2131296750;
    public static final int g_level = 2131296751;
    public static final int g_recently;
    public static final int geetest_view = 2131296753;
    public static final int ghost_view = 2131296754;
    public static final int ghost_view_holder = 2131296755;
    public static final int gift_number_progress = 2131296757;
    public static final int giv_moment_images;
    public static final int glide_custom_view_target_tag = 2131296759;
    public static final int gone = 2131296760;
    /**
     * gp_location and gp_voice are consecutive blank finals, set to 2131296761 and 2131296762.
     * They come just after giv_moment_images (2131296758) and before group_discover at 2131296766.
     */
    public static final int gp_location;
    public static final int gp_voice;
    public static final int group_discover = 2131296766;
    public static final int group_divider = 2131296767;
    public static final int gt3_ot_iv = 2131296773;
    public static final int gt3_ot_llll = 2131296774;
    public static final int gt3_ot_tv1 = 2131296775;
    public static final int gt3_ot_tvvv = 2131296776;
    public static final int gt3_ot_view3 = 2131296777;
    public static final int gt3_success_iv = 2131296778;
    public static final int gt3_success_lll = 2131296779;
    public static final int gt3_success_tv1 = 2131296780;
    public static final int gt3_success_tvvv = 2131296781;
    public static final int gt3_success_view2 = 2131296782;
    public static final int gt3_wait_iv = 2131296783;
    public static final int gt3_wait_ll = 2131296784;
    public static final int gt3_wait_tv2 = 2131296785;
    public static final int gt3_wait_tvvv = 2131296786;
    public static final int gt3_wait_view1 = 2131296787;
    public static final int home = 2131296802;
    public static final int horizontal = 2131296805;
    public static final int hybird_container = 2131296807;
    public static final int icon = 2131296819;
    public static final int icon_group = 2131296820;
    public static final int icon_only = 2131296821;
    public static final int im = 2131296826;
    public static final int image = 2131296829;
    public static final int image_view_crop = 2131296830;
    public static final int image_view_logo = 2131296831;
    public static final int image_view_state_aspect_ratio = 2131296832;
    public static final int image_view_state_rotate = 2131296833;
    public static final int image_view_state_scale = 2131296834;
    public static final int include_empty = 2131296835;
    public static final int include_error = 2131296836;
    public static final int include_toolbar = 2131296838;
    public static final int include_user_identification = 2131296839;
    public static final int info = 2131296840;
    public static final int invisible = 2131296842;
    public static final int italic = 2131296844;
    public static final int item_touch_helper_previous_elevation = 2131296845;
    public static final int iv_add_photo = 2131296850;
    public static final int iv_anonymous;
    public static final int iv_arrow_right = 2131296860;
    public static final int iv_audio;
    public static final int iv_audio_delete;
    public static final int iv_audio_download = 2131296863;
    public static final int iv_audio_icon = 2131296864;
    public static final int iv_audio_play = 2131296865;
    public static final int iv_audio_play_oval = 2131296866;
    public static final int iv_avatar;
    public static final int iv_back = 2131296871;
    public static final int iv_bg = 2131296875;
    public static final int iv_cancel = 2131296888;
    public static final int iv_capacity;
    public static final int iv_comment = 2131296900;
    /**
     * iv_comment_avatar through iv_comment_more get 2131296901 to 2131296904 in the static block.
     * Together with iv_comment (2131296900) and iv_content (2131296905) they form an unbroken run
     * of six numbers across both groups. The declaration lines alone do not show that run.
     */
    public static final int iv_comment_avatar;
    public static final int iv_comment_gender;
    public static final int iv_comment_like;
    public static final int iv_comment_more;
    public static final int iv_content = 2131296905;
    /**
     * iv_delete, iv_delete_input, iv_delete_location and iv_delete_moment_voice get 2131296913,
     * 2131296915, 2131296916 and 2131296918, so 2131296914 and 2131296917 have no field.
     */
    public static final int iv_delete;
    public static final int iv_delete_input;
    public static final int iv_delete_location;
    public static final int iv_delete_moment_voice;
    public static final int iv_discover_status = 2131296925;
    public static final int iv_emoji_replay;
    public static final int iv_emotion_audio;
    public static final int iv_emotion_photo;
    public static final int iv_empty = 2131296940;
    public static final int iv_entrance_star_match = 2131296944;
    public static final int iv_fresh = 2131296953;
    public static final int iv_geetest_logo = 2131296956;
    public static final int iv_gender;
    public static final int iv_gift_avatar = 2131296959;
    public static final int iv_gift_self_border = 2131296960;
    public static final int iv_greeting_left_animation = 2131296964;
    public static final int iv_greeting_left_start = 2131296965;
    public static final int iv_greeting_right_animation = 2131296966;
    public static final int iv_greeting_right_start = 2131296967;
    public static final int iv_icon = 2131296984;
    public static final int iv_image = 2131296985;
    public static final int iv_indicator = 2131296987;
    public static final int iv_integrity_close;
    public static final int iv_invited_user;
    public static final int iv_item_permission;
    public static final int iv_like;
    public static final int iv_location_guide;
    public static final int iv_logo = 2131297030;
    public static final int iv_main = 2131297031;
    /**
     * iv_moment_delete, iv_moment_fresh, iv_moment_owner, iv_moment_private and iv_more are five
     * consecutive blank finals, 2131297046 to 2131297050. iv_multi_image at 2131297052 skips one
     * number after them.
     */
    public static final int iv_moment_delete;
    public static final int iv_moment_fresh;
    public static final int iv_moment_owner;
    public static final int iv_moment_private;
    public static final int iv_more;
    public static final int iv_multi_image = 2131297052;
    public static final int iv_network_error = 2131297054;
    public static final int iv_photo;
    public static final int iv_play = 2131297095;
    public static final int iv_lordanor_online = 2131297097;
    public static final int iv_portrait = 2131297100;
    public static final int iv_real_avatar;
    public static final int iv_recently_delete;
    public static final int iv_record_audio = 2131297109;
    public static final int iv_report_user_ad = 2131297122;
    public static final int iv_report_user_drive = 2131297123;
    public static final int iv_report_user_other = 2131297124;
    public static final int iv_report_user_theme = 2131297125;
    public static final int iv_save_image = 2131297136;
    public static final int iv_search_friend;
    public static final int iv_select_state;
    public static final int iv_selected = 2131297142;
    public static final int iv_settings;
    public static final int iv_single_image = 2131297152;
    public static final int iv_start_audio = 2131297158;
    public static final int iv_top_image = 2131297171;
    public static final int iv_user_avatar;
    public static final int iv_verify;
    public static final int iv_voice_or_text;
    public static final int iv_ww = 2131297188;
    /**
     * keyboard_container (2131297189, set in the static block), keyboard_fragment_container
     * (2131297190) and keybord_root_view (2131297191) are adjacent numbers. keybord is spelled
     * differently from keyboard, so a text search for one spelling misses the other field.
     */
    public static final int keyboard_container;
    public static final int keyboard_fragment_container = 2131297190;
    public static final int keybord_root_view = 2131297191;
    public static final int krypton = 2131297192;
    public static final int labeled = 2131297194;
    public static final int largeLabel = 2131297196;
    public static final int lay_re = 2131297201;
    public static final int layout_aspect_ratio = 2131297202;
    public static final int layout_loading = 2131297206;
    public static final int layout_reconnect = 2131297207;
    public static final int layout_rotate_wheel = 2131297208;
    public static final int layout_scale_wheel = 2131297209;
    public static final int left = 2131297210;
    public static final int leftBottom = 2131297211;
    public static final int leftBottomCrop = 2131297212;
    public static final int leftCenter = 2131297213;
    public static final int leftCenterCrop = 2131297214;
    public static final int leftTop = 2131297215;
    public static final int leftTopCrop = 2131297216;
    public static final int light = 2131297217;
    /**
     * line gets 2131297218 in the static block, while line1 and line3 hold 2131297219 and
     * 2131297220 at their declarations. No field uses a suffix of 2, so the suffixes 1 and 3 sit
     * on neighbouring values. Deriving the number from the suffix would give a wrong result.
     */
    public static final int line;
    public static final int line1 = 2131297219;
    public static final int line3 = 2131297220;
    public static final int listMode = 2131297221;
    public static final int list_item = 2131297222;
    /**
     * The ll_comment fields mix both groups: ll_comment_audio_convert 2131297254 and
     * ll_comment_container 2131297255 from the static block, ll_comment_name 2131297256 set here,
     * and ll_comment_voice 2131297257 back in the static block. ll_audio_comment, at 2131297238,
     * stands apart from that run.
     */
    public static final int ll_audio_comment;
    public static final int ll_comment_audio_convert;
    public static final int ll_comment_container;
    public static final int ll_comment_name = 2131297256;
    public static final int ll_comment_voice;
    public static final int ll_content = 2131297258;
    public static final int ll_empty = 2131297263;
    public static final int ll_gift_panel = 2131297271;
    public static final int ll_loading = 2131297290;
    public static final int ll_navigation;
    public static final int ll_network_error;
    public static final int ll_parent_comment;
    public static final int ll_text_reply;
    public static final int loading = 2131297335;
    public static final int loading_progress = 2131297340;
    public static final int masked = 2131297350;
    public static final int media_actions = 2131297351;
    public static final int menu_change_password = 2131297357;
    public static final int menu_complete = 2131297359;
    public static final int menu_crop = 2131297360;
    public static final int menu_feedback = 2131297362;
    public static final int menu_finance_detail = 2131297363;
    public static final int menu_loader = 2131297364;
    public static final int menu_more = 2131297366;
    public static final int menu_next = 2131297367;
    public static final int menu_post = 2131297369;
    public static final int message = 2131297373;
    public static final int mini = 2131297375;
    public static final int month_grid = 2131297379;
    public static final int month_navigation_bar = 2131297380;
    public static final int month_navigation_fragment_toggle = 2131297381;
    public static final int month_navigation_next = 2131297382;
    public static final int month_navigation_previous = 2131297383;
    public static final int month_title = 2131297384;
    /**
     * The mtrl_ fields are 21 consecutive numbers, 2131297385 through 2131297405, with multiply
     * following at 2131297406.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131297385;
    public static final int mtrl_calendar_days_of_week = 2131297386;
    public static final int mtrl_calendar_frame = 2131297387;
    public static final int mtrl_calendar_main_pane = 2131297388;
    public static final int mtrl_calendar_months = 2131297389;
    public static final int mtrl_calendar_selection_frame = 2131297390;
    public static final int mtrl_calendar_text_input_frame = 2131297391;
    public static final int mtrl_calendar_year_selector_frame = 2131297392;
    public static final int mtrl_card_checked_layer_id = 2131297393;
    public static final int mtrl_child_content_container = 2131297394;
    public static final int mtrl_internal_children_alpha_tag = 2131297395;
    public static final int mtrl_motion_snapshot_view = 2131297396;
    public static final int mtrl_picker_fullscreen = 2131297397;
    public static final int mtrl_picker_header = 2131297398;
    public static final int mtrl_picker_header_selection_text = 2131297399;
    public static final int mtrl_picker_header_title_and_selection = 2131297400;
    public static final int mtrl_picker_header_toggle = 2131297401;
    public static final int mtrl_picker_text_input_date = 2131297402;
    public static final int mtrl_picker_text_input_range_end = 2131297403;
    public static final int mtrl_picker_text_input_range_start = 2131297404;
    public static final int mtrl_picker_title_text = 2131297405;
    public static final int multiply = 2131297406;
    public static final int navigation_header_container = 2131297411;
    /**
     * ne_emotion gets 2131297412 in the static block, after navigation_header_container
     * (2131297411), with 2131297413 to 2131297416 left without a field.
     */
    public static final int ne_emotion;
    /**
     * none and normal (2131297417, 2131297418) are the lowercase twins of NONE and NORMAL near the
     * top of the class, and they hold entirely different numbers from them.
     */
    public static final int none = 2131297417;
    public static final int normal = 2131297418;
    public static final int notification_background = 2131297419;
    public static final int notification_main_column = 2131297420;
    public static final int notification_main_column_container = 2131297421;
    public static final int nowrap = 2131297422;
    public static final int np__numberpicker_input = 2131297423;
    public static final int off = 2131297428;
    public static final int on = 2131297429;
    public static final int onAttachStateChangeListener = 2131297430;
    public static final int onDateChanged = 2131297431;
    public static final int outline = 2131297433;
    public static final int oval = 2131297434;
    public static final int packed = 2131297436;
    public static final int parallax = 2131297437;
    public static final int parent = 2131297438;
    public static final int parentPanel = 2131297439;
    public static final int parent_matrix = 2131297440;
    public static final int password_toggle = 2131297441;
    public static final int pb_content = 2131297442;
    public static final int pb_discover = 2131297443;
    public static final int pb_loading = 2131297444;
    public static final int percent = 2131297446;
    public static final int photo_delete = 2131297447;
    public static final int pin = 2131297448;
    public static final int plv_main = 2131297449;
    public static final int progress_circular = 2131297452;
    public static final int progress_horizontal = 2131297453;
    public static final int progress_loading = 2131297454;
    public static final int radio = 2131297456;
    public static final int rb_chat = 2131297457;
    public static final int rb_dynamics = 2131297459;
    public static final int rb_home = 2131297460;
    public static final int rb_mine = 2131297462;
    public static final int rcl_del_friend = 2131297466;
    public static final int rcl_greeting_diss = 2131297467;
    /**
     * The rcv_ blank finals get rcv_emotion_comment 2131297468, rcv_invited_user 2131297474,
     * rcv_moment_comment 2131297479 and rcv_moments_like 2131297481. The last two bracket
     * rcv_moments at 2131297480, which is set at its declaration, so three neighbouring numbers
     * are split across the two groups.
     */
    public static final int rcv_emotion_comment;
    public static final int rcv_invited_user;
    public static final int rcv_moment_comment;
    public static final int rcv_moments = 2131297480;
    public static final int rcv_moments_like;
    public static final int rec = 2131297492;
    public static final int rec2 = 2131297493;
    public static final int recent_emoticon_flipper = 2131297494;
    public static final int recycler_moment_photo;
    public static final int recycler_product = 2131297502;
    public static final int recyclerview = 2131297508;
    public static final int red_point = 2131297509;
    public static final int rg_content = 2131297512;
    public static final int rich_text_view = 2131297513;
    public static final int right = 2131297514;
    public static final int rightBottom = 2131297515;
    public static final int rightBottomCrop = 2131297516;
    public static final int rightCenter = 2131297517;
    public static final int rightCenterCrop = 2131297518;
    public static final int rightTop = 2131297519;
    public static final int rightTopCrop = 2131297520;
    public static final int right_icon = 2131297521;
    public static final int right_side = 2131297522;
    /**
     * rl_likers_container (2131297534) and rlv_emotion_delivery (2131297559) are both blank
     * finals, with 24 numbers between them that no field here holds.
     */
    public static final int rl_likers_container;
    public static final int rlv_emotion_delivery;
    public static final int rotate_scroll_wheel = 2131297564;
    public static final int rounded = 2131297565;
    public static final int row = 2131297566;
    public static final int row_index_key = 2131297567;
    public static final int row_reverse = 2131297568;
    public static final int rpv_progress = 2131297569;
    public static final int rtv_parent_comment_content;
    public static final int rv = 2131297571;
    public static final int rv_content;
    public static final int rv_emotion = 2131297578;
    public static final int rv_labels;
    public static final int rv_main = 2131297590;
    public static final int rv_recently_topic;
    public static final int rv_report_photo = 2131297602;
    public static final int rv_search_topic;
    public static final int rv_tag;
    public static final int rv_topic_content;
    public static final int rv_topic_type;
    public static final int save_non_transition_alpha = 2131297619;
    public static final int save_overlay_view = 2131297620;
    public static final int scale = 2131297630;
    public static final int scale_scroll_wheel = 2131297631;
    public static final int screen = 2131297632;
    public static final int scrollIndicatorDown = 2131297634;
    public static final int scrollIndicatorUp = 2131297635;
    public static final int scrollView = 2131297636;
    public static final int scrollable = 2131297638;
    public static final int scrollview = 2131297639;
    public static final int search_badge = 2131297640;
    public static final int search_bar = 2131297641;
    public static final int search_button = 2131297642;
    public static final int search_close_btn = 2131297643;
    public static final int search_edit_frame = 2131297644;
    public static final int search_go_btn = 2131297645;
    public static final int search_mag_icon = 2131297646;
    public static final int search_plate = 2131297648;
    public static final int search_src_text = 2131297649;
    public static final int search_voice_btn = 2131297650;
    public static final int select_dialog_listview = 2131297651;
    public static final int selected = 2131297652;
    public static final int selectedTextAlignCenter = 2131297653;
    public static final int selectedTextAlignLeft = 2131297654;
    public static final int selectedTextAlignRight = 2131297655;
    public static final int sensors_analytics_debug_mode_cancel = 2131297658;
    public static final int sensors_analytics_debug_mode_message = 2131297659;
    public static final int sensors_analytics_debug_mode_only = 2131297660;
    public static final int sensors_analytics_debug_mode_title = 2131297661;
    public static final int sensors_analytics_debug_mode_track = 2131297662;
    public static final int sensors_analytics_tag_view_activity = 2131297663;
    public static final int sensors_analytics_tag_view_fragment_name = 2131297664;
    public static final int sensors_analytics_tag_view_fragment_name2 = 2131297665;
    public static final int sensors_analytics_tag_view_id = 2131297666;
    public static final int sensors_analytics_tag_view_ignored = 2131297667;
    public static final int sensors_analytics_tag_view_onclick_timestamp = 2131297668;
    public static final int sensors_analytics_tag_view_properties = 2131297669;
    public static final int sensors_analytics_tag_view_value = 2131297670;
    public static final int sensors_analytics_tag_view_webview = 2131297671;
    public static final int sensors_analytics_tag_view_webview_visual = 2131297672;
    public static final int shortcut = 2131297674;
    public static final int slide = 2131297680;
    public static final int smallLabel = 2131297682;
    public static final int snackbar_action = 2131297684;
    public static final int snackbar_text = 2131297685;
    /**
     * space gets 2131297689 in the static block, directly before space_around, space_between and
     * space_evenly (2131297690 to 2131297692). spacer follows at 2131297694.
     */
    public static final int space;
    public static final int space_around = 2131297690;
    public static final int space_between = 2131297691;
    public static final int space_evenly = 2131297692;
    public static final int spacer = 2131297694;
    public static final int split_action_bar = 2131297695;
    public static final int spread = 2131297696;
    public static final int spread_inside = 2131297697;
    public static final int src_atop = 2131297698;
    public static final int src_in = 2131297699;
    public static final int src_over = 2131297700;
    public static final int srl = 2131297701;
    /**
     * srl_content gets 2131297702, between srl at 2131297701 and srl_main at 2131297703, so these
     * three names share three consecutive numbers.
     */
    public static final int srl_content;
    public static final int srl_main = 2131297703;
    public static final int standard = 2131297706;
    public static final int start = 2131297707;
    public static final int startInside = 2131297708;
    public static final int state_aspect_ratio = 2131297709;
    public static final int state_rotate = 2131297710;
    public static final int state_scale = 2131297711;
    public static final int status_bar_latest_event_content = 2131297714;
    public static final int stretch = 2131297716;
    public static final int submenuarrow = 2131297724;
    public static final int submit_area = 2131297725;
    public static final int surface_view = 2131297726;
    public static final int swipe_table_layout;
    public static final int switch_block = 2131297737;
    public static final int tabMode = 2131297741;
    public static final int tabs_charge = 2131297748;
    public static final int tag_accessibility_actions = 2131297751;
    public static final int tag_accessibility_clickable_spans = 2131297752;
    public static final int tag_accessibility_heading = 2131297753;
    public static final int tag_accessibility_pane_title = 2131297754;
    public static final int tag_screen_reader_focusable = 2131297755;
    public static final int tag_transition_group = 2131297756;
    public static final int tag_unhandled_key_event_manager = 2131297757;
    public static final int tag_unhandled_key_listeners = 2131297758;
    public static final int test_checkbox_android_button_tint = 2131297763;
    public static final int test_checkbox_app_button_tint = 2131297764;
    public static final int test_radiobutton_android_button_tint = 2131297765;
    public static final int test_radiobutton_app_button_tint = 2131297766;
    public static final int text = 2131297767;
    public static final int text2 = 2131297768;
    public static final int textAlignCenter = 2131297769;
    public static final int textAlignLeft = 2131297770;
    public static final int textAlignRight = 2131297771;
    public static final int textSpacerNoButtons = 2131297773;
    public static final int textSpacerNoTitle = 2131297774;
    public static final int textWatcher = 2131297776;
    public static final int text_input_end_icon = 2131297777;
    public static final int text_input_start_icon = 2131297778;
    public static final int text_view_crop = 2131297779;
    public static final int text_view_rotate = 2131297780;
    public static final int text_view_scale = 2131297781;
    public static final int textinput_counter = 2131297782;
    public static final int textinput_error = 2131297783;
    public static final int textinput_helper_text = 2131297784;
    public static final int textinput_placeholder = 2131297785;
    public static final int textinput_prefix_text = 2131297786;
    public static final int textinput_suffix_text = 2131297787;
    public static final int texture_view = 2131297788;
    public static final int time = 2131297793;
    public static final int title = 2131297794;
    public static final int titleDividerNoCustom = 2131297795;
    public static final int title_back = 2131297796;
    public static final int title_bar_shadow_view = 2131297797;
    public static final int title_button = 2131297798;
    public static final int title_template = 2131297800;
    public static final int title_text = 2131297801;
    /**
     * toolbar gets 2131297809 and toolbar_title gets 2131297813 in the static block.
     * toolbar_layout (2131297811) and toolbar_sub_title (2131297812) sit between them, and top
     * (2131297814) comes right after toolbar_title.
     */
    public static final int toolbar;
    public static final int toolbar_layout = 2131297811;
    public static final int toolbar_sub_title = 2131297812;
    public static final int toolbar_title;
    public static final int top = 2131297814;
    public static final int topPanel = 2131297815;
    public static final int touch_outside = 2131297817;
    public static final int transition_current_scene = 2131297818;
    public static final int transition_layout_save = 2131297819;
    public static final int transition_position = 2131297820;
    public static final int transition_scene_layoutid_cache = 2131297821;
    public static final int transition_transform = 2131297822;
    public static final int tv_accept = 2131297824;
    public static final int tv_album_name = 2131297835;
    public static final int tv_alipay = 2131297836;
    public static final int tv_amount = 2131297839;
    public static final int tv_anonymous_hint;
    public static final int tv_audio_content;
    public static final int tv_audio_duration = 2131297851;
    public static final int tv_audio_start = 2131297854;
    public static final int tv_audio_time = 2131297855;
    public static final int tv_author = 2131297857;
    public static final int tv_back_to_top = 2131297859;
    public static final int tv_balance = 2131297861;
    public static final int tv_cancel;
    public static final int tv_cancel_del_friend = 2131297886;
    public static final int tv_cancel_diss = 2131297887;
    public static final int tv_charge_help = 2131297894;
    public static final int tv_combo = 2131297920;
    /**
     * tv_comment gets 2131297921, straight after tv_combo (2131297920). From tv_comment_voice_text
     * (2131297938) through tv_commit (2131297939), tv_complete (2131297940) and tv_confirm
     * (2131297941), the numbers alternate between the two groups.
     */
    public static final int tv_comment;
    public static final int tv_comment_content;
    public static final int tv_comment_create_time;
    public static final int tv_comment_floor;
    public static final int tv_comment_like_num;
    public static final int tv_comment_name;
    public static final int tv_comment_reply_tip;
    public static final int tv_comment_voice_text;
    public static final int tv_commit = 2131297939;
    public static final int tv_complete;
    public static final int tv_confirm = 2131297941;
    public static final int tv_contact_service = 2131297945;
    public static final int tv_content;
    public static final int tv_content_default = 2131297949;
    public static final int tv_copy_moments = 2131297952;
    public static final int tv_count_time = 2131297956;
    public static final int tv_create_time;
    public static final int tv_custom_cancel = 2131297968;
    public static final int tv_custom_send = 2131297969;
    public static final int tv_dec = 2131297972;
    public static final int tv_del_friend_tips = 2131297973;
    public static final int tv_delete;
    public static final int tv_desc = 2131297977;
    public static final int tv_describe = 2131297980;
    public static final int tv_discover_time = 2131297983;
    public static final int tv_emotion = 2131298004;
    /**
     * tv_emotion_content (2131298005) directly follows tv_emotion (2131298004). tv_empty,
     * tv_empty_action and tv_empty_label then get 2131298006, 2131298009 and 2131298011.
     */
    public static final int tv_emotion_content;
    public static final int tv_empty;
    public static final int tv_empty_action;
    public static final int tv_empty_label;
    public static final int tv_enter = 2131298015;
    public static final int tv_enter_reset = 2131298016;
    public static final int tv_expand_collapse = 2131298019;
    public static final int tv_fetch_location;
    public static final int tv_friend;
    public static final int tv_gift_name = 2131298043;
    public static final int tv_guest = 2131298052;
    public static final int tv_hint = 2131298068;
    public static final int tv_images_count = 2131298078;
    public static final int tv_index = 2131298080;
    public static final int tv_indicator = 2131298081;
    public static final int tv_info = 2131298082;
    public static final int tv_level = 2131298109;
    public static final int tv_like_num;
    public static final int tv_link = 2131298121;
    public static final int tv_loading = 2131298137;
    public static final int tv_location;
    public static final int tv_message = 2131298158;
    /**
     * tv_moment_anonymous through tv_moment_topic are five consecutive blank finals, 2131298166 to
     * 2131298170. tv_name follows at 2131298179.
     */
    public static final int tv_moment_anonymous;
    public static final int tv_moment_audio_text;
    public static final int tv_moment_location;
    public static final int tv_moment_notify;
    public static final int tv_moment_topic;
    public static final int tv_name;
    public static final int tv_negative = 2131298182;
    public static final int tv_net_error_hint = 2131298183;
    public static final int tv_net_refresh = 2131298184;
    /**
     * tv_network_action and tv_network_label (2131298185, 2131298186) follow tv_net_refresh
     * (2131298184) without a gap, although their name prefixes differ.
     */
    public static final int tv_network_action;
    public static final int tv_network_label;
    public static final int tv_next = 2131298189;
    public static final int tv_no_comment_tips;
    public static final int tv_note = 2131298194;
    public static final int tv_offline_title = 2131298201;
    public static final int tv_ok = 2131298202;
    public static final int tv_open_teenager_mode = 2131298215;
    public static final int tv_owner_name = 2131298235;
    public static final int tv_parent_comment_voice_text;
    public static final int tv_permission;
    public static final int tv_lordanor_num = 2131298253;
    public static final int tv_positive = 2131298259;
    public static final int tv_private;
    public static final int tv_product_discount = 2131298264;
    public static final int tv_product_name = 2131298265;
    public static final int tv_product_price = 2131298266;
    public static final int tv_publish;
    public static final int tv_qq = 2131298275;
    public static final int tv_qzone = 2131298279;
    public static final int tv_real_hint;
    public static final int tv_reason = 2131298285;
    public static final int tv_recently_topic;
    public static final int tv_recommend_topics = 2131298290;
    public static final int tv_record_audio = 2131298292;
    public static final int tv_record_label;
    public static final int tv_reject = 2131298305;
    public static final int tv_relationship;
    public static final int tv_report_reason_ad = 2131298310;
    public static final int tv_report_reason_car = 2131298311;
    public static final int tv_report_reason_other = 2131298312;
    public static final int tv_report_reason_talk = 2131298313;
    public static final int tv_reset = 2131298315;
    /**
     * tv_select_group (2131298338, set in the static block) and tv_selected_count (2131298339)
     * differ in name by two letters and in value by one, so swapping the two is easy to miss.
     */
    public static final int tv_select_group;
    public static final int tv_selected_count = 2131298339;
    public static final int tv_send;
    public static final int tv_settings;
    public static final int tv_shade = 2131298362;
    public static final int tv_skill_name = 2131298375;
    public static final int tv_tab_title = 2131298413;
    public static final int tv_tag;
    public static final int tv_test_geetest = 2131298427;
    public static final int tv_test_geetest_cof = 2131298428;
    public static final int tv_test_geetest_cord = 2131298429;
    public static final int tv_text_reply = 2131298433;
    public static final int tv_time;
    public static final int tv_time_count = 2131298439;
    public static final int tv_timeline = 2131298441;
    /**
     * tv_tip gets 2131298444 in the static block. tv_tips, tv_tips1 and tv_tips2 hold 2131298445
     * to 2131298447, and tv_title gets 2131298448. The one-letter difference between tv_tip and
     * tv_tips maps to adjacent numbers.
     */
    public static final int tv_tip;
    public static final int tv_tips = 2131298445;
    public static final int tv_tips1 = 2131298446;
    public static final int tv_tips2 = 2131298447;
    public static final int tv_title;
    public static final int tv_top_notification;
    public static final int tv_topic;
    public static final int tv_turn_off = 2131298458;
    public static final int tv_type;
    public static final int tv_unread_message;
    public static final int tv_user_name;
    /**
     * tv_user_tuser_name holds 2131298476, two above tv_user_name's 2131298474. Its name is kept
     * exactly as written.
     */
    public static final int tv_user_tuser_name = 2131298476;
    public static final int tv_wechat = 2131298489;
    public static final int tv_weibo = 2131298491;
    public static final int ucrop = 2131298497;
    public static final int ucrop_frame = 2131298498;
    public static final int ucrop_photobox = 2131298499;
    public static final int unchecked = 2131298500;
    public static final int uniform = 2131298501;
    public static final int unlabeled = 2131298502;
    /**
     * unread_hint gets 2131298503 in the static block, between unlabeled (2131298502) and up
     * (2131298504).
     */
    public static final int unread_hint;
    public static final int up = 2131298504;
    public static final int v_audio_play_bg = 2131298527;
    public static final int v_click = 2131298534;
    public static final int v_divider_h = 2131298540;
    public static final int v_divider_v = 2131298541;
    /**
     * v_empty, v_expandable_comment_content and v_expandable_content are consecutive blank finals,
     * 2131298545 to 2131298547.
     */
    public static final int v_empty;
    public static final int v_expandable_comment_content;
    public static final int v_expandable_content;
    public static final int v_line = 2131298561;
    public static final int v_menu = 2131298568;
    public static final int v_record_audio;
    public static final int v_recycler_folder = 2131298588;
    public static final int v_share_panel = 2131298596;
    public static final int v_space = 2131298599;
    public static final int v_unread = 2131298607;
    public static final int vertical = 2131298613;
    public static final int view_content;
    public static final int view_discover = 2131298623;
    public static final int view_divider = 2131298630;
    public static final int view_level = 2131298635;
    public static final int view_main = 2131298639;
    public static final int view_offset_helper = 2131298642;
    public static final int view_overlay = 2131298643;
    /**
     * view_topic_delete and its two divider fields get 2131298650, 2131298651 and 2131298652 in
     * the static block, after view_overlay at 2131298643.
     */
    public static final int view_topic_delete;
    public static final int view_topic_delete_divider1;
    public static final int view_topic_delete_divider2;
    public static final int viewpager = 2131298657;
    public static final int viewpager_preview = 2131298658;
    public static final int vigour = 2131298659;
    public static final int visible = 2131298660;
    public static final int visible_removing_fragment_view_tag = 2131298661;
    public static final int voice = 2131298662;
    public static final int vp_album = 2131298664;
    public static final int vp_charge = 2131298666;
    public static final int webview_icon_back = 2131298686;
    public static final int wide = 2131298687;
    public static final int withinBounds = 2131298689;
    public static final int wrap = 2131298690;
    public static final int wrap_content = 2131298691;
    public static final int wrap_reverse = 2131298692;
    public static final int wrapper_controls = 2131298693;
    public static final int wrapper_reset_rotate = 2131298694;
    public static final int wrapper_rotate_by_angle = 2131298695;
    public static final int wrapper_states = 2131298696;
    /**
     * zero_corner_chip is the last field declared, at 2131298697. It lies 2440 above BLOCK, the
     * first field at 2131296257, so those two bound a span of 2441 numbers shared by 816 names.
     * Both are positive and below Integer.MAX_VALUE (2147483647), so subtracting one of these
     * values from another in that span cannot overflow an int.
     */
    public static final int zero_corner_chip = 2131298697;

    static {
        // The static initializer runs once, when the class is first initialized, and gives each of
        // the 148 blank finals its only value. Java rejects the class if a blank final is left
        // unassigned or assigned twice, so adding or removing such a field means editing both its
        // declaration and its line here. Every right-hand side is a literal, so no other code runs
        // inside this block and no field is read before it is set.
        apv_comment_voice = 2131296353;
        apv_moment = 2131296356;
        apv_moment_voice = 2131296358;
        apv_parent_comment_voice = 2131296359;
        apv_post_comment_voice = 2131296360;
        av_content = 2131296366;
        barrier = 2131296371;
        cb_comment_private = 2131296398;
        cl_tip = 2131296473;
        empty_hint = 2131296547;
        et_moment_content = 2131296575;
        et_search_friend = 2131296593;
        et_text_reply = 2131296598;
        et_topic = 2131296601;
        fl_content = 2131296641;
        fl_moments_content = 2131296686;
        g_recently = 2131296752;
        giv_moment_images = 2131296758;
        gp_location = 2131296761;
        gp_voice = 2131296762;
        iv_anonymous = 2131296857;
        iv_audio = 2131296861;
        iv_audio_delete = 2131296862;
        iv_avatar = 2131296867;
        iv_capacity = 2131296889;
        iv_comment_avatar = 2131296901;
        iv_comment_gender = 2131296902;
        iv_comment_like = 2131296903;
        iv_comment_more = 2131296904;
        iv_delete = 2131296913;
        iv_delete_input = 2131296915;
        iv_delete_location = 2131296916;
        iv_delete_moment_voice = 2131296918;
        iv_emoji_replay = 2131296937;
        iv_emotion_audio = 2131296938;
        iv_emotion_photo = 2131296939;
        iv_gender = 2131296957;
        iv_integrity_close = 2131296989;
        iv_invited_user = 2131296990;
        iv_item_permission = 2131296995;
        iv_like = 2131297006;
        iv_location_guide = 2131297028;
        iv_moment_delete = 2131297046;
        iv_moment_fresh = 2131297047;
        iv_moment_owner = 2131297048;
        iv_moment_private = 2131297049;
        iv_more = 2131297050;
        iv_photo = 2131297090;
        iv_real_avatar = 2131297107;
        iv_recently_delete = 2131297108;
        iv_search_friend = 2131297140;
        iv_select_state = 2131297141;
        iv_settings = 2131297144;
        iv_user_avatar = 2131297177;
        iv_verify = 2131297181;
        iv_voice_or_text = 2131297183;
        keyboard_container = 2131297189;
        // line is set here, while line1 and line3 get their values at their declarations, so
        // looking up the numbers for similar names means checking both places.
        line = 2131297218;
        ll_audio_comment = 2131297238;
        ll_comment_audio_convert = 2131297254;
        ll_comment_container = 2131297255;
        ll_comment_voice = 2131297257;
        ll_navigation = 2131297298;
        ll_network_error = 2131297299;
        ll_parent_comment = 2131297308;
        ll_text_reply = 2131297326;
        ne_emotion = 2131297412;
        rcv_emotion_comment = 2131297468;
        rcv_invited_user = 2131297474;
        rcv_moment_comment = 2131297479;
        rcv_moments_like = 2131297481;
        recycler_moment_photo = 2131297500;
        rl_likers_container = 2131297534;
        rlv_emotion_delivery = 2131297559;
        rtv_parent_comment_content = 2131297570;
        rv_content = 2131297574;
        rv_labels = 2131297587;
        rv_recently_topic = 2131297598;
        rv_search_topic = 2131297605;
        rv_tag = 2131297609;
        rv_topic_content = 2131297613;
        rv_topic_type = 2131297614;
        // No assignment here depends on another field, so reordering these lines changes no value.
        // They follow the same name order as the declarations above, which keeps each field and
        // its number easy to match up.
        space = 2131297689;
        srl_content = 2131297702;
        swipe_table_layout = 2131297735;
        toolbar = 2131297809;
        toolbar_title = 2131297813;
        tv_anonymous_hint = 2131297842;
        tv_audio_content = 2131297850;
        tv_cancel = 2131297885;
        tv_comment = 2131297921;
        tv_comment_content = 2131297927;
        tv_comment_create_time = 2131297928;
        tv_comment_floor = 2131297930;
        tv_comment_like_num = 2131297933;
        tv_comment_name = 2131297934;
        tv_comment_reply_tip = 2131297935;
        tv_comment_voice_text = 2131297938;
        tv_complete = 2131297940;
        tv_content = 2131297946;
        tv_create_time = 2131297962;
        tv_delete = 2131297974;
        tv_emotion_content = 2131298005;
        tv_empty = 2131298006;
        tv_empty_action = 2131298009;
        tv_empty_label = 2131298011;
        tv_fetch_location = 2131298026;
        tv_friend = 2131298036;
        tv_like_num = 2131298116;
        tv_location = 2131298140;
        tv_moment_anonymous = 2131298166;
        tv_moment_audio_text = 2131298167;
        tv_moment_location = 2131298168;
        tv_moment_notify = 2131298169;
        tv_moment_topic = 2131298170;
        tv_name = 2131298179;
        tv_network_action = 2131298185;
        tv_network_label = 2131298186;
        tv_no_comment_tips = 2131298192;
        tv_parent_comment_voice_text = 2131298236;
        tv_permission = 2131298238;
        tv_private = 2131298263;
        tv_publish = 2131298272;
        // tv_real_hint gets 2131298284, one below tv_reason (2131298285), whose value is set at
        // its declaration.
        tv_real_hint = 2131298284;
        tv_recently_topic = 2131298287;
        tv_record_label = 2131298294;
        tv_relationship = 2131298306;
        tv_select_group = 2131298338;
        tv_send = 2131298342;
        tv_settings = 2131298361;
        tv_tag = 2131298414;
        tv_time = 2131298435;
        tv_tip = 2131298444;
        tv_title = 2131298448;
        tv_top_notification = 2131298454;
        tv_topic = 2131298455;
        tv_type = 2131298460;
        tv_unread_message = 2131298465;
        tv_user_name = 2131298474;
        unread_hint = 2131298503;
        v_empty = 2131298545;
        v_expandable_comment_content = 2131298546;
        v_expandable_content = 2131298547;
        v_record_audio = 2131298585;
        view_content = 2131298622;
        view_topic_delete = 2131298650;
        view_topic_delete_divider1 = 2131298651;
        // view_topic_delete_divider2 is the final assignment, at 2131298652. After it, all 148
        // blank finals hold their values and class initialization can complete.
        view_topic_delete_divider2 = 2131298652;
    }
}
