/*
 * Binds each name in a fixed set to an int literal, so that other code can refer to a value by
 * name instead of by number. The class holds only static final int fields with constant
 * initializers; it has no methods and no instance state, so nothing here runs or changes after the
 * class loads. Under Java rules each field is a constant variable, so a class compiled against it
 * copies the number into its own bytecode, and the fields can be used as switch case labels. The
 * values start at 2131296257 and end at 2131298697, mostly rising in declaration order, with gaps
 * and a few exceptions noted below.
 */
package me.zennerel.call;

/**
 * Declared final, so no subclass can add fields beside these or hide them. No constructor is
 * written, so Java supplies a public no-argument one, but an instance would hold nothing because
 * every field is static. Callers read the values through the class name, as in R$id.title, and
 * never need an object.
 */
public final class R$id {
    /**
     * BLOCK is a constant variable, so its 2131296257 is copied into every class that compiles a
     * reference to it. Editing this literal affects only code recompiled afterwards. A class built
     * earlier keeps the old number, so a switch there on case R$id.BLOCK would not match the new
     * value until that class is rebuilt.
     */
    public static final int BLOCK = 2131296257;
    public static final int BOTH = 2131296258;
    public static final int BOTTOM = 2131296259;
    public static final int BOTTOM_END = 2131296260;
    public static final int BOTTOM_START = 2131296261;
    /**
     * Bottom (2131296262) differs from BOTTOM (2131296259) and from bottom further down
     * (2131296376) only in letter case. Java names are case-sensitive, so all three compile as
     * separate constants. Writing the wrong case picks a different number without any compiler
     * error, so check the spelling against the line that declares the wanted value.
     */
    public static final int Bottom = 2131296262;
    public static final int CENTER = 2131296263;
    /**
     * CENTER + 1 is 2131296264, but the next declared value is Center at 2131296265. The numbers
     * are not contiguous, so a neighbour's id cannot be reached by adding an offset to a known
     * one. Refer to the named field, and treat each value as an opaque key that is compared for
     * equality, never computed.
     */
    public static final int Center = 2131296265;
    /**
     * NONE (2131296268) and none (2131297417) are two separate constants, as are NORMAL
     * (2131296269) and normal (2131297418). A switch can hold both spellings as separate cases
     * only because their values differ. Two case labels with equal constant values in one switch
     * would be a compile error.
     */
    public static final int NONE = 2131296268;
    public static final int NORMAL = 2131296269;
    public static final int SELECT = 2131296270;
    public static final int TOP = 2131296273;
    public static final int TOP_END = 2131296274;
    public static final int TOP_START = 2131296275;
    public static final int TRIANGLE = 2131296276;
    /**
     * Top follows TRIANGLE because names in this opening run sort by character code, and every
     * uppercase letter has a lower code than any lowercase one. That places "TRIANGLE" before
     * "Top" and "BOTTOM_START" before "Bottom". It also explains why every name that begins with a
     * capital comes before accessibility_action_clickable_span.
     */
    public static final int Top = 2131296277;
    /**
     * accessibility_action_clickable_span (2131296278) sits directly below the first custom action
     * id (2131296279). It is a separate constant, not a member of the numbered custom_action
     * series, so code that walks that series must not include it.
     */
    public static final int accessibility_action_clickable_span = 2131296278;
    /**
     * The 32 custom_action ids fill 2131296279 to 2131296310 with no gap, but they are numbered in
     * the text order of their names, not in the order of their suffixes. For example, _0 + 2 gives
     * 2131296281, which is _10, while _2 is 2131296291. To map an index to one of these ids, use a
     * table or a switch, not arithmetic on _0.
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
     * _2 comes right after _19 (2131296290) because, compared as text, "19" sorts before "2": the
     * first characters '1' and '2' decide the order, and '1' is lower. In the same way _3 follows
     * _29 and _4 follows _31.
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
    public static final int accessibility_custom_action_9 = 2131296310;
    /**
     * action0 takes 2131296312, while the last custom action, _9, ends at 2131296310. The value
     * 2131296311 between them is not used in this run, which is another reason to avoid stepping
     * from one id to the next by adding one.
     */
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
    /**
     * activityRoot (2131296331) comes before activity_chooser_view_content (2131296332) because
     * 'R' has a lower character code than '_'. Names that share a stem therefore do not group by
     * their lowercase form. Search for the exact spelling rather than scanning for a prefix.
     */
    public static final int activityRoot = 2131296331;
    public static final int activity_chooser_view_content = 2131296332;
    public static final int add = 2131296333;
    public static final int adjust_height = 2131296338;
    public static final int adjust_width = 2131296339;
    public static final int album_full_screen_img = 2131296340;
    public static final int alertTitle = 2131296341;
    public static final int all = 2131296343;
    public static final int almightyview = 2131296346;
    public static final int apv_audio = 2131296352;
    public static final int apv_info = 2131296355;
    public static final int apv_moment_user = 2131296357;
    /**
     * app_bar (2131296349) is declared after apv_moment_user (2131296357), but it follows neither
     * text order ("app" sorts before "apv") nor value order (it lies between almightyview at
     * 2131296346 and apv_audio at 2131296352). Any tool or reader that assumes the declarations
     * are sorted will misplace this one.
     */
    public static final int app_bar = 2131296349;
    public static final int ascending = 2131296361;
    public static final int async = 2131296362;
    public static final int auto = 2131296364;
    public static final int baseline = 2131296373;
    public static final int blocking = 2131296375;
    public static final int bottom = 2131296376;
    public static final int bottom_space = 2131296377;
    public static final int btn_confirm = 2131296382;
    public static final int btn_ok = 2131296386;
    public static final int btn_send = 2131296387;
    public static final int btn_submit = 2131296389;
    public static final int buttonPanel = 2131296390;
    public static final int cancel_action = 2131296392;
    public static final int cancel_button = 2131296394;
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
    public static final int chip1 = 2131296415;
    public static final int chip2 = 2131296416;
    public static final int chip3 = 2131296417;
    public static final int chip_group = 2131296418;
    public static final int chronometer = 2131296419;
    /**
     * circleView1 to circleView3 hold three consecutive values, 2131296421 to 2131296423, so here
     * circleView1 + 2 equals circleView3. That match comes only from these three literals. Other
     * suffixed series in this class break the pattern, so do not carry this shortcut over to them.
     */
    public static final int circleView1 = 2131296421;
    public static final int circleView2 = 2131296422;
    public static final int circleView3 = 2131296423;
    public static final int circleimageView = 2131296424;
    public static final int cl_bottom = 2131296433;
    public static final int cl_cd = 2131296436;
    public static final int cl_content = 2131296441;
    public static final int cl_discover = 2131296442;
    public static final int cl_empty = 2131296443;
    public static final int cl_loading = 2131296449;
    public static final int cl_net_error = 2131296455;
    public static final int cl_panel = 2131296460;
    public static final int cl_photo = 2131296464;
    public static final int cl_rv = 2131296466;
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
    public static final int discovery_data_position = 2131296527;
    public static final int discovery_is_new_card = 2131296528;
    public static final int discovery_left_or_right = 2131296529;
    public static final int dropdown_menu = 2131296532;
    public static final int edit_query = 2131296538;
    public static final int emoji_bottom = 2131296541;
    public static final int emoji_category_view_pager = 2131296542;
    public static final int emojicon_icon = 2131296543;
    public static final int emojis_backspace = 2131296544;
    public static final int emojis_tab_1_people = 2131296545;
    public static final int emoticon_list_grid = 2131296546;
    public static final int end = 2131296549;
    public static final int endInside = 2131296550;
    public static final int end_padder = 2131296551;
    public static final int entrance_find = 2131296554;
    public static final int entrance_lordanor = 2131296555;
    public static final int errorMsg = 2131296556;
    public static final int error_tv = 2131296557;
    public static final int error_view_refresh_btn = 2131296558;
    public static final int et_content = 2131296564;
    public static final int et_custom_reasons = 2131296565;
    public static final int et_input = 2131296571;
    public static final int et_input_field = 2131296572;
    public static final int et_password = 2131296581;
    /**
     * et_password1 to et_password4 follow the plain et_password at 2131296581 and take 2131296582
     * to 2131296585. The unsuffixed name comes first because it is a prefix of the others, and a
     * shorter prefix sorts ahead as text.
     */
    public static final int et_password1 = 2131296582;
    public static final int et_password2 = 2131296583;
    public static final int et_password3 = 2131296584;
    public static final int et_password4 = 2131296585;
    public static final int et_report_user = 2131296591;
    public static final int et_text_input = 2131296597;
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
    public static final int fl_base = 2131296627;
    public static final int fl_content = 2131296641;
    public static final int fl_de_friend = 2131296645;
    public static final int fl_footer = 2131296652;
    public static final int fl_hint_qq = 2131296666;
    public static final int fl_hint_song = 2131296667;
    public static final int fl_infinite_remote_avatar = 2131296669;
    public static final int fl_input = 2131296670;
    public static final int fl_living = 2131296683;
    public static final int fl_matching_music = 2131296684;
    public static final int fl_read_destroy_shade = 2131296698;
    public static final int fl_record_audio = 2131296699;
    public static final int fl_root = 2131296708;
    public static final int fl_tags = 2131296722;
    public static final int fl_topbar = 2131296726;
    public static final int flex_end = 2131296735;
    public static final int flex_start = 2131296736;
    public static final int floating = 2131296737;
    public static final int flow_layout = 2131296742;
    public static final int forever = 2131296745;
    public static final int fragment_container_view_tag = 2131296748;
    public static final int g_audio_play_rec = 2131296750;
    public static final int g_level = 2131296751;
    public static final int geetest_view = 2131296753;
    public static final int ghost_view = 2131296754;
    public static final int ghost_view_holder = 2131296755;
    public static final int gift_number_progress = 2131296757;
    public static final int giv_moment_images = 2131296758;
    public static final int glide_custom_view_target_tag = 2131296759;
    public static final int gone = 2131296760;
    public static final int group_content = 2131296765;
    public static final int group_discover = 2131296766;
    public static final int group_divider = 2131296767;
    public static final int group_living = 2131296768;
    public static final int group_loading = 2131296769;
    /**
     * The fifteen gt3_ ids, from gt3_ot_iv to gt3_wait_view1, take the unbroken range 2131296773
     * to 2131296787. Within each of the ot_, success_ and wait_ groups the order is alphabetical,
     * for example iv before llll before tv1. The trailing numbers (view1, view2, view3) do not
     * follow the group order.
     */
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
    /**
     * image_view_state_aspect_ratio, rotate and scale (2131296832 to 2131296834) share their last
     * words with state_aspect_ratio, state_rotate and state_scale further down (2131297709 to
     * 2131297711). They are distinct constants with distinct values, so the full name decides
     * which number a caller gets.
     */
    public static final int image_view_state_aspect_ratio = 2131296832;
    public static final int image_view_state_rotate = 2131296833;
    public static final int image_view_state_scale = 2131296834;
    public static final int include_empty = 2131296835;
    public static final int include_toolbar = 2131296838;
    public static final int info = 2131296840;
    public static final int invisible = 2131296842;
    public static final int italic = 2131296844;
    public static final int item_touch_helper_previous_elevation = 2131296845;
    public static final int iv_add_icon = 2131296849;
    public static final int iv_add_source = 2131296851;
    public static final int iv_anonymous_firefly = 2131296858;
    public static final int iv_arrow_right = 2131296860;
    public static final int iv_audio_download = 2131296863;
    public static final int iv_audio_icon = 2131296864;
    public static final int iv_audio_play = 2131296865;
    public static final int iv_audio_play_oval = 2131296866;
    public static final int iv_avatar = 2131296867;
    public static final int iv_back = 2131296871;
    public static final int iv_bg = 2131296875;
    public static final int iv_big_cloud = 2131296877;
    public static final int iv_call_bg = 2131296886;
    public static final int iv_calling = 2131296887;
    public static final int iv_cancel = 2131296888;
    public static final int iv_capacity = 2131296889;
    public static final int iv_cd_image = 2131296890;
    public static final int iv_cd_menu = 2131296891;
    public static final int iv_close = 2131296897;
    public static final int iv_content = 2131296905;
    public static final int iv_delete = 2131296913;
    public static final int iv_discover_status = 2131296925;
    /**
     * The "1" variants are not ordered the same way as the plain ones. garrotor1 (2131296926)
     * sorts and numbers before garrotor (2131296927) because '1' comes before '_' in text order.
     */
    public static final int iv_discovery_garrotor1_icon = 2131296926;
    /**
     * The four discovery icon ids run garrotor1, garrotor, anonymous_im1, anonymous_im, with
     * values 2131296926 to 2131296929. The garrotor pair holds the lower numbers even though
     * "anonymous" comes before "garrotor" alphabetically, so across the pairs the declaration
     * order follows the values, not the middle word.
     */
    public static final int iv_discovery_garrotor_icon = 2131296927;
    public static final int iv_discovery_anonymous_im1_icon = 2131296928;
    public static final int iv_discovery_anonymous_im_icon = 2131296929;
    public static final int iv_edit_label = 2131296932;
    public static final int iv_edit_signal_guid = 2131296933;
    public static final int iv_entrance_star_match = 2131296944;
    public static final int iv_expandable = 2131296946;
    public static final int iv_feedback = 2131296949;
    public static final int iv_fresh = 2131296953;
    public static final int iv_geetest_logo = 2131296956;
    public static final int iv_gender = 2131296957;
    public static final int iv_gift_avatar = 2131296959;
    public static final int iv_gift_self_border = 2131296960;
    public static final int iv_greeting_left_animation = 2131296964;
    public static final int iv_greeting_left_start = 2131296965;
    public static final int iv_greeting_right_animation = 2131296966;
    public static final int iv_greeting_right_start = 2131296967;
    public static final int iv_guide_tip = 2131296979;
    public static final int iv_homepage_image = 2131296981;
    public static final int iv_homepage_menu = 2131296982;
    public static final int iv_homepage_source = 2131296983;
    public static final int iv_icon = 2131296984;
    public static final int iv_image = 2131296985;
    public static final int iv_indicator = 2131296987;
    public static final int iv_input_clear = 2131296988;
    public static final int iv_item_cancel = 2131296992;
    public static final int iv_item_mate = 2131296993;
    public static final int iv_left_avatar = 2131297003;
    public static final int iv_left_heart = 2131297004;
    public static final int iv_like = 2131297006;
    public static final int iv_live_playing = 2131297021;
    public static final int iv_living = 2131297026;
    public static final int iv_logo = 2131297030;
    public static final int iv_main = 2131297031;
    public static final int iv_main_heart = 2131297032;
    public static final int iv_matching_music = 2131297035;
    public static final int iv_middle_cloud = 2131297036;
    public static final int iv_more = 2131297050;
    public static final int iv_moved = 2131297051;
    public static final int iv_multi_image = 2131297052;
    public static final int iv_network_error = 2131297054;
    public static final int iv_new = 2131297055;
    public static final int iv_online_audio_close = 2131297058;
    public static final int iv_photo = 2131297090;
    public static final int iv_play = 2131297095;
    /**
     * iv_lordanor_online (2131297097) is declared after iv_play (2131297095) and before
     * iv_popup_window_call (2131297099). Its position follows the numbers, not the letters, since
     * "lordanor" would sort before "play" as text. tv_lordanor_num and entrance_lordanor follow
     * the same pattern.
     */
    public static final int iv_lordanor_online = 2131297097;
    public static final int iv_popup_window_call = 2131297099;
    public static final int iv_portrait = 2131297100;
    public static final int iv_quit = 2131297106;
    public static final int iv_record_audio = 2131297109;
    public static final int iv_remote_avatar = 2131297119;
    public static final int iv_report = 2131297121;
    public static final int iv_report_user_ad = 2131297122;
    public static final int iv_report_user_drive = 2131297123;
    public static final int iv_report_user_other = 2131297124;
    public static final int iv_report_user_theme = 2131297125;
    public static final int iv_right_avatar = 2131297131;
    public static final int iv_right_heart = 2131297132;
    public static final int iv_save_image = 2131297136;
    public static final int iv_select_state = 2131297141;
    public static final int iv_selected = 2131297142;
    public static final int iv_self_avatar = 2131297143;
    public static final int iv_single_image = 2131297152;
    public static final int iv_small_cloud = 2131297156;
    public static final int iv_start_audio = 2131297158;
    public static final int iv_top = 2131297168;
    public static final int iv_top_image = 2131297171;
    public static final int iv_vip = 2131297182;
    public static final int iv_ww = 2131297188;
    public static final int keyboard_fragment_container = 2131297190;
    public static final int keybord_root_view = 2131297191;
    public static final int krypton = 2131297192;
    public static final int labeled = 2131297194;
    public static final int largeLabel = 2131297196;
    public static final int lay_re = 2131297201;
    public static final int layout_aspect_ratio = 2131297202;
    public static final int layout_rotate_wheel = 2131297208;
    public static final int layout_scale_wheel = 2131297209;
    /**
     * left through leftTopCrop take seven values, 2131297210 to 2131297216. right through
     * rightTopCrop take 2131297514 to 2131297520, so each right id is its left partner plus 304:
     * for example leftCenter 2131297213 + 304 = 2131297517 = rightCenter. That gap exists only in
     * these literals, and changing one literal breaks any arithmetic built on it.
     */
    public static final int left = 2131297210;
    public static final int leftBottom = 2131297211;
    public static final int leftBottomCrop = 2131297212;
    public static final int leftCenter = 2131297213;
    public static final int leftCenterCrop = 2131297214;
    public static final int leftTop = 2131297215;
    public static final int leftTopCrop = 2131297216;
    public static final int light = 2131297217;
    public static final int line = 2131297218;
    /**
     * line1 and line3 take the adjacent values 2131297219 and 2131297220, with no line2 between
     * them. As a result line1 + 1 gives line3, and a suffix digit does not predict an offset from
     * its neighbour.
     */
    public static final int line1 = 2131297219;
    public static final int line3 = 2131297220;
    public static final int listMode = 2131297221;
    public static final int list_item = 2131297222;
    public static final int ll_add = 2131297235;
    public static final int ll_audio_restart_and_send = 2131297239;
    public static final int ll_bottom_control = 2131297244;
    public static final int ll_card = 2131297248;
    public static final int ll_charge_free_guide = 2131297249;
    public static final int ll_content = 2131297258;
    public static final int ll_empty = 2131297263;
    /**
     * The center-prefixed ids after center (2131296399) are centerBottom, centerBottomCrop,
     * centerCrop, centerInside, centerTop and centerTopCrop, which take 2131296400 to 2131296405.
     * The set differs from the left and right groups: it has Crop and Inside entries but no
     * centerCenter. The left-to-right gap of 304 therefore has no counterpart here.
     */
    public static final int ll_gift_panel = 2131297271;
    public static final int ll_homepage = 2131297277;
    public static final int ll_input = 2131297278;
    public static final int ll_loading = 2131297290;
    public static final int ll_name = 2131297297;
    public static final int ll_network_error = 2131297299;
    public static final int ll_time = 2131297327;
    public static final int ll_whole_area = 2131297334;
    public static final int loading = 2131297335;
    public static final int loading_avatar = 2131297336;
    /**
     * loading_discover_avatar1 to loading_discover_avatar3 take 2131297337 to 2131297339 and
     * follow loading_avatar at 2131297336. Although the names differ, the four values form one
     * unbroken run. A range check such as id >= loading_avatar would still include
     * loading_progress at 2131297340, so compare against named values instead.
     */
    public static final int loading_discover_avatar1 = 2131297337;
    public static final int loading_discover_avatar2 = 2131297338;
    public static final int loading_discover_avatar3 = 2131297339;
    public static final int loading_progress = 2131297340;
    public static final int masked = 2131297350;
    public static final int media_actions = 2131297351;
    public static final int menu_change_password = 2131297357;
    public static final int menu_complete = 2131297359;
    public static final int menu_crop = 2131297360;
    public static final int menu_feedback = 2131297362;
    public static final int menu_finance_detail = 2131297363;
    public static final int menu_loader = 2131297364;
    public static final int menu_match = 2131297365;
    public static final int menu_more = 2131297366;
    public static final int menu_statistic = 2131297372;
    public static final int message = 2131297373;
    public static final int mini = 2131297375;
    public static final int mmfl_reasons = 2131297377;
    public static final int month_grid = 2131297379;
    public static final int month_navigation_bar = 2131297380;
    public static final int month_navigation_fragment_toggle = 2131297381;
    public static final int month_navigation_next = 2131297382;
    public static final int month_navigation_previous = 2131297383;
    public static final int month_title = 2131297384;
    /**
     * The twenty-one mtrl_ ids from mtrl_calendar_day_selector_frame to mtrl_picker_title_text
     * fill 2131297385 to 2131297405 without a gap. They follow month_title at 2131297384 and come
     * before multiply at 2131297406, so the boundaries of this prefix group sit right next to
     * unrelated names.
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
     * none (2131297417) and normal (2131297418) are the lowercase partners of NONE and NORMAL near
     * the top of the class. Each lowercase value is 1149 higher than its uppercase partner
     * (2131296268 + 1149 = 2131297417), but the same gap does not hold for other pairs such as
     * center and CENTER.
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
    public static final int online_audio_record = 2131297432;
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
    public static final int rcv_signal = 2131297485;
    /**
     * rec (2131297492) and rec2 (2131297493) are adjacent, with no rec1. A caller that builds
     * names by appending "1" to a stem will find no matching field here.
     */
    public static final int rec = 2131297492;
    public static final int rec2 = 2131297493;
    public static final int recent_emoticon_flipper = 2131297494;
    public static final int recycler_product = 2131297502;
    public static final int recycler_reason = 2131297503;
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
    public static final int rl_likers_container = 2131297534;
    public static final int rotate_scroll_wheel = 2131297564;
    public static final int rounded = 2131297565;
    public static final int row = 2131297566;
    public static final int row_index_key = 2131297567;
    public static final int row_reverse = 2131297568;
    public static final int rpv_progress = 2131297569;
    public static final int rv = 2131297571;
    public static final int rv_avatar = 2131297573;
    public static final int rv_content = 2131297574;
    public static final int rv_create = 2131297575;
    public static final int rv_discover = 2131297576;
    public static final int rv_emotion = 2131297578;
    public static final int rv_favor = 2131297579;
    public static final int rv_homepage_list = 2131297582;
    public static final int rv_main = 2131297590;
    public static final int rv_mutual_affinity = 2131297592;
    public static final int rv_rank = 2131297595;
    public static final int rv_report_photo = 2131297602;
    public static final int rv_self_description = 2131297606;
    public static final int rv_star = 2131297607;
    public static final int save_non_transition_alpha = 2131297619;
    public static final int save_overlay_view = 2131297620;
    public static final int scale = 2131297630;
    public static final int scale_scroll_wheel = 2131297631;
    public static final int screen = 2131297632;
    public static final int scrollIndicatorDown = 2131297634;
    public static final int scrollIndicatorUp = 2131297635;
    public static final int scrollView = 2131297636;
    public static final int scrollable = 2131297638;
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
    /**
     * selectedTextAlignCenter, Left and Right (2131297653 to 2131297655) parallel textAlignCenter,
     * Left and Right (2131297769 to 2131297771). Each pair differs by 116. The suffix order inside
     * each triplet, Center then Left then Right, is alphabetical, not the left-to-right order of
     * positions.
     */
    public static final int selectedTextAlignCenter = 2131297653;
    public static final int selectedTextAlignLeft = 2131297654;
    public static final int selectedTextAlignRight = 2131297655;
    public static final int self_view = 2131297656;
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
    public static final int sf_img = 2131297673;
    public static final int shortcut = 2131297674;
    public static final int slide = 2131297680;
    public static final int smallLabel = 2131297682;
    public static final int smooth_drag_layout = 2131297683;
    public static final int snackbar_action = 2131297684;
    public static final int snackbar_text = 2131297685;
    public static final int space = 2131297689;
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
    public static final int srl_content = 2131297702;
    public static final int srl_main = 2131297703;
    public static final int srv_cd_list = 2131297704;
    public static final int srv_song = 2131297705;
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
    public static final int swipe_card_view = 2131297728;
    public static final int swipe_image_view = 2131297732;
    public static final int switch_block = 2131297737;
    public static final int tabMode = 2131297741;
    public static final int tab_cd_list = 2131297742;
    public static final int tab_layout = 2131297743;
    public static final int tabs_charge = 2131297748;
    /**
     * The eight tag_ ids from tag_accessibility_actions to tag_unhandled_key_listeners take
     * 2131297751 to 2131297758 in a single run. The test_ ids that follow start at 2131297763,
     * skipping four values, so no value in that gap belongs to either group.
     */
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
    /**
     * text (2131297767) and text2 (2131297768) are adjacent, with no text1. textSpacerNoButtons
     * then takes 2131297773 while textAlignRight holds 2131297771, so 2131297772 falls between
     * declared values and matches neither.
     */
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
    /**
     * The six textinput_ ids, from textinput_counter to textinput_suffix_text, take 2131297782 to
     * 2131297787. They are separate from text_input_end_icon and text_input_start_icon (2131297777
     * and 2131297778) just above: the underscore in "text_input" makes those different names with
     * different numbers.
     */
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
     * toolbar (2131297809) and toolbar_title (2131297813) are four apart, while title_text
     * (2131297801) and toolbar_title are separate constants despite the shared "title" word. Look
     * up the exact name, because nearby spellings resolve to unrelated values.
     */
    public static final int toolbar = 2131297809;
    public static final int toolbar_title = 2131297813;
    public static final int top = 2131297814;
    public static final int topPanel = 2131297815;
    public static final int touch_outside = 2131297817;
    /**
     * The five transition_ ids take 2131297818 to 2131297822. The tv_ run starts at tv_accept,
     * 2131297824, so these values cannot be confused with the tv_ group, but 2131297823 between
     * them is not declared.
     */
    public static final int transition_current_scene = 2131297818;
    public static final int transition_layout_save = 2131297819;
    public static final int transition_position = 2131297820;
    public static final int transition_scene_layoutid_cache = 2131297821;
    public static final int transition_transform = 2131297822;
    public static final int tv_accept = 2131297824;
    public static final int tv_add_label = 2131297829;
    public static final int tv_age_location = 2131297831;
    public static final int tv_album = 2131297834;
    public static final int tv_album_name = 2131297835;
    public static final int tv_alipay = 2131297836;
    public static final int tv_amount = 2131297839;
    public static final int tv_anonymous = 2131297841;
    public static final int tv_answer_call = 2131297843;
    public static final int tv_audio_duration = 2131297851;
    public static final int tv_audio_restart = 2131297852;
    public static final int tv_audio_start = 2131297854;
    public static final int tv_audio_time = 2131297855;
    public static final int tv_author = 2131297857;
    public static final int tv_balance = 2131297861;
    public static final int tv_call_duration = 2131297882;
    public static final int tv_calling = 2131297884;
    public static final int tv_cancel = 2131297885;
    public static final int tv_cancel_del_friend = 2131297886;
    public static final int tv_cancel_diss = 2131297887;
    public static final int tv_cd_name = 2131297889;
    public static final int tv_cd_private = 2131297890;
    public static final int tv_cd_song_count = 2131297891;
    public static final int tv_charge_free_guide = 2131297893;
    public static final int tv_charge_help = 2131297894;
    public static final int tv_check_more = 2131297907;
    public static final int tv_click = 2131297908;
    public static final int tv_combo = 2131297920;
    public static final int tv_comment = 2131297921;
    public static final int tv_comment1 = 2131297922;
    public static final int tv_comment2 = 2131297923;
    /**
     * tv_comment1 to tv_comment4 take 2131297922 to 2131297925 after tv_comment at 2131297921. The
     * next name, tv_commit, jumps to 2131297939, a gap of 14. Code that loops from tv_comment1 by
     * adding one must stop after four steps or it will step into undeclared values.
     */
    public static final int tv_comment3 = 2131297924;
    public static final int tv_comment4 = 2131297925;
    public static final int tv_commit = 2131297939;
    public static final int tv_confirm = 2131297941;
    public static final int tv_contact_service = 2131297945;
    public static final int tv_content = 2131297946;
    public static final int tv_content_default = 2131297949;
    public static final int tv_copy_moments = 2131297952;
    public static final int tv_count_time = 2131297956;
    public static final int tv_create_title = 2131297964;
    public static final int tv_custom_cancel = 2131297968;
    public static final int tv_custom_send = 2131297969;
    public static final int tv_date = 2131297970;
    public static final int tv_dec = 2131297972;
    public static final int tv_del_friend_tips = 2131297973;
    public static final int tv_delete = 2131297974;
    public static final int tv_desc = 2131297977;
    public static final int tv_describe = 2131297980;
    public static final int tv_discover_time = 2131297983;
    /**
     * Here too, the "1" name is placed before the plain name. garrotor1_label is 2131297984 and
     * garrotor_label is 2131297986.
     */
    public static final int tv_discovery_garrotor1_label = 2131297984;
    public static final int tv_discovery_garrotor1_state = 2131297985;
    /**
     * Among the discovery label ids, only the two names with the 1 suffix also have a _state id
     * (2131297985 and 2131297988). garrotor_label at 2131297986 and anonymous_im_label at
     * 2131297989 each stand without one. Any code that pairs a label with a state by name applies
     * to the 1 variants only.
     */
    public static final int tv_discovery_garrotor_label = 2131297986;
    public static final int tv_discovery_anonymous_im1_label = 2131297987;
    public static final int tv_discovery_anonymous_im1_state = 2131297988;
    public static final int tv_discovery_anonymous_im_label = 2131297989;
    public static final int tv_duration = 2131297996;
    public static final int tv_emotion = 2131298004;
    public static final int tv_empty = 2131298006;
    public static final int tv_empty_action = 2131298009;
    public static final int tv_empty_label = 2131298011;
    public static final int tv_enter = 2131298015;
    public static final int tv_enter_reset = 2131298016;
    public static final int tv_expand_collapse = 2131298019;
    public static final int tv_extra = 2131298020;
    public static final int tv_fav = 2131298022;
    public static final int tv_gift_name = 2131298043;
    public static final int tv_guest = 2131298052;
    public static final int tv_hangup = 2131298061;
    public static final int tv_hint = 2131298068;
    public static final int tv_homepage = 2131298073;
    public static final int tv_homepage_name = 2131298074;
    public static final int tv_homepage_private = 2131298075;
    public static final int tv_images_count = 2131298078;
    public static final int tv_index = 2131298080;
    public static final int tv_indicator = 2131298081;
    public static final int tv_info = 2131298082;
    public static final int tv_input_title = 2131298085;
    /**
     * tv_interaction_hint1 and tv_interaction_hint2 take 2131298088 and 2131298089. There is no
     * plain tv_interaction_hint, so here the series begins at 1, unlike tv_tips, which has an
     * unsuffixed head.
     */
    public static final int tv_interaction_hint1 = 2131298088;
    public static final int tv_interaction_hint2 = 2131298089;
    public static final int tv_invite = 2131298090;
    public static final int tv_label_desc = 2131298100;
    public static final int tv_level = 2131298109;
    public static final int tv_light = 2131298110;
    public static final int tv_like = 2131298112;
    public static final int tv_like_num = 2131298116;
    public static final int tv_link = 2131298121;
    public static final int tv_living = 2131298135;
    public static final int tv_loading = 2131298137;
    public static final int tv_loading_hint = 2131298138;
    public static final int tv_location = 2131298140;
    public static final int tv_matched_tips = 2131298150;
    public static final int tv_matching_chronometer = 2131298151;
    public static final int tv_matching_countdown = 2131298152;
    public static final int tv_matching_tips = 2131298153;
    public static final int tv_mate_hint = 2131298154;
    public static final int tv_mengxin = 2131298157;
    public static final int tv_message = 2131298158;
    public static final int tv_moment_topic = 2131298170;
    public static final int tv_moment_voice_text = 2131298171;
    public static final int tv_mute = 2131298176;
    public static final int tv_mute_control = 2131298177;
    public static final int tv_mutual_affinity = 2131298178;
    public static final int tv_name = 2131298179;
    public static final int tv_negative = 2131298182;
    public static final int tv_net_error_hint = 2131298183;
    public static final int tv_net_refresh = 2131298184;
    public static final int tv_network_action = 2131298185;
    public static final int tv_network_label = 2131298186;
    public static final int tv_new_call_record_tip = 2131298188;
    public static final int tv_next = 2131298189;
    public static final int tv_nickname = 2131298191;
    public static final int tv_note = 2131298194;
    public static final int tv_offline_title = 2131298201;
    public static final int tv_ok = 2131298202;
    public static final int tv_online_audio_commit = 2131298205;
    public static final int tv_online_audio_share = 2131298206;
    public static final int tv_online_content = 2131298207;
    public static final int tv_open_teenager_mode = 2131298215;
    public static final int tv_owner_name = 2131298235;
    public static final int tv_playlist = 2131298250;
    /**
     * tv_lordanor_num (2131298253) is declared after tv_playlist (2131298250) and before
     * tv_positive (2131298259). Its position follows the value, as with iv_lordanor_online, not
     * the alphabetical place its name would take.
     */
    public static final int tv_lordanor_num = 2131298253;
    public static final int tv_positive = 2131298259;
    public static final int tv_private = 2131298263;
    public static final int tv_product_discount = 2131298264;
    public static final int tv_product_name = 2131298265;
    public static final int tv_product_price = 2131298266;
    public static final int tv_push_top = 2131298273;
    public static final int tv_qq = 2131298275;
    public static final int tv_qzone = 2131298279;
    public static final int tv_reason = 2131298285;
    public static final int tv_record_audio = 2131298292;
    public static final int tv_reject = 2131298305;
    public static final int tv_report = 2131298308;
    /**
     * tv_report_reason_ad, car, other and talk take 2131298310 to 2131298313. The four
     * iv_report_user_ ids use ad, drive, other and theme (2131297122 to 2131297125). Only ad and
     * other share a suffix, so a lookup keyed on the last word finds no iv_ partner for car or
     * talk.
     */
    public static final int tv_report_reason_ad = 2131298310;
    public static final int tv_report_reason_car = 2131298311;
    public static final int tv_report_reason_other = 2131298312;
    public static final int tv_report_reason_talk = 2131298313;
    public static final int tv_reset = 2131298315;
    public static final int tv_selected_count = 2131298339;
    public static final int tv_self_description = 2131298340;
    public static final int tv_send = 2131298342;
    public static final int tv_set_tags = 2131298349;
    public static final int tv_set_visibility = 2131298350;
    public static final int tv_shade = 2131298362;
    public static final int tv_signal = 2131298369;
    public static final int tv_signal_title = 2131298370;
    public static final int tv_signals = 2131298371;
    public static final int tv_skill_name = 2131298375;
    public static final int tv_speaker = 2131298381;
    public static final int tv_star_title = 2131298383;
    public static final int tv_start = 2131298384;
    public static final int tv_substitution = 2131298405;
    public static final int tv_tab_title = 2131298413;
    public static final int tv_tag = 2131298414;
    public static final int tv_test_geetest = 2131298427;
    public static final int tv_test_geetest_cof = 2131298428;
    public static final int tv_test_geetest_cord = 2131298429;
    public static final int tv_text = 2131298431;
    public static final int tv_time = 2131298435;
    public static final int tv_time_count = 2131298439;
    public static final int tv_timeline = 2131298441;
    public static final int tv_tips = 2131298445;
    /**
     * tv_tips1 (2131298446) and tv_tips2 (2131298447) follow the plain tv_tips (2131298445). In
     * this series the unsuffixed name holds the lowest value, while in the discovery ids the 1
     * variant comes first. The position of the 1 suffix is therefore not a uniform rule across the
     * class.
     */
    public static final int tv_tips1 = 2131298446;
    public static final int tv_tips2 = 2131298447;
    public static final int tv_title = 2131298448;
    public static final int tv_to_homepage = 2131298449;
    public static final int tv_to_im = 2131298450;
    public static final int tv_to_main = 2131298451;
    public static final int tv_top_notification = 2131298454;
    public static final int tv_turn_off = 2131298458;
    public static final int tv_user_moments = 2131298473;
    public static final int tv_user_name = 2131298474;
    public static final int tv_user_tuser_name = 2131298476;
    public static final int tv_voice_mode = 2131298482;
    public static final int tv_wechat = 2131298489;
    public static final int tv_weibo = 2131298491;
    public static final int tv_year_month = 2131298495;
    public static final int ucrop = 2131298497;
    public static final int ucrop_frame = 2131298498;
    public static final int ucrop_photobox = 2131298499;
    /**
     * unchecked (2131298500) and checked (2131296413) are not neighbours. Their values differ by
     * 2087, so one cannot be derived from the other. Code that toggles between them must name both
     * fields.
     */
    public static final int unchecked = 2131298500;
    public static final int uniform = 2131298501;
    public static final int unlabeled = 2131298502;
    public static final int up = 2131298504;
    public static final int v_add_border = 2131298521;
    public static final int v_anonymous_wave = 2131298522;
    public static final int v_audio_play_bg = 2131298527;
    public static final int v_click = 2131298534;
    /**
     * v_divider_h (2131298540) and v_divider_v (2131298541) are adjacent, and they are unrelated
     * to group_divider (2131296767), view_bottom_divider (2131298620) and view_top_divider
     * (2131298648). Each divider-like name maps to its own value.
     */
    public static final int v_divider_h = 2131298540;
    public static final int v_divider_v = 2131298541;
    public static final int v_expandable_content = 2131298547;
    public static final int v_guide = 2131298551;
    public static final int v_input_cancel = 2131298553;
    public static final int v_input_confirm = 2131298554;
    public static final int v_matching_comet = 2131298566;
    public static final int v_matching_running = 2131298567;
    public static final int v_menu = 2131298568;
    public static final int v_recycler_folder = 2131298588;
    public static final int v_share_panel = 2131298596;
    public static final int v_space = 2131298599;
    public static final int v_unread = 2131298607;
    public static final int vertical = 2131298613;
    /**
     * view_avatar_left (2131298616) and view_avatar_right (2131298617) are adjacent, but view_left
     * (2131298634) and view_right (2131298644) are ten apart. Left and right pairs in this class
     * follow no common spacing, so store both values rather than computing one from the other.
     */
    public static final int view_avatar_left = 2131298616;
    public static final int view_avatar_right = 2131298617;
    public static final int view_bottom_divider = 2131298620;
    public static final int view_discover = 2131298623;
    public static final int view_discover_bottom = 2131298624;
    public static final int view_discover_top = 2131298625;
    /**
     * garrotor1_bg (2131298626) comes before garrotor_bg (2131298627), matching the text-order
     * pattern of the other discovery ids.
     */
    public static final int view_discovery_garrotor1_bg = 2131298626;
    public static final int view_discovery_garrotor_bg = 2131298627;
    /**
     * Unlike the label ids, the background ids cover all four discovery variants: garrotor1_bg,
     * garrotor_bg, anonymous_im1_bg and anonymous_im_bg take 2131298626 to 2131298629 in one
     * unbroken run. A lookup keyed by variant works for backgrounds but not for _state.
     */
    public static final int view_discovery_anonymous_im1_bg = 2131298628;
    public static final int view_discovery_anonymous_im_bg = 2131298629;
    public static final int view_left = 2131298634;
    public static final int view_level = 2131298635;
    public static final int view_living = 2131298637;
    public static final int view_main = 2131298639;
    public static final int view_offset_helper = 2131298642;
    public static final int view_overlay = 2131298643;
    public static final int view_right = 2131298644;
    public static final int view_set_tags = 2131298645;
    public static final int view_top_divider = 2131298648;
    public static final int view_top_padding = 2131298649;
    /**
     * view_user_info1 (2131298653) and view_user_info2 (2131298654) have no plain view_user_info
     * head. The series starts at 1, as tv_interaction_hint does.
     */
    public static final int view_user_info1 = 2131298653;
    public static final int view_user_info2 = 2131298654;
    public static final int viewpager = 2131298657;
    public static final int viewpager_preview = 2131298658;
    public static final int vigour = 2131298659;
    public static final int visible = 2131298660;
    public static final int visible_removing_fragment_view_tag = 2131298661;
    public static final int voice = 2131298662;
    public static final int vp_album = 2131298664;
    public static final int vp_cd_list = 2131298665;
    public static final int vp_charge = 2131298666;
    public static final int vp_music_see_homepage = 2131298676;
    public static final int vsb = 2131298684;
    public static final int wave_view = 2131298685;
    public static final int webview_icon_back = 2131298686;
    public static final int wide = 2131298687;
    public static final int withinBounds = 2131298689;
    /**
     * wrap (2131298690), wrap_content (2131298691) and wrap_reverse (2131298692) are consecutive.
     * wrap_content sits between the other two because 'c' sorts before 'r' after the shared
     * "wrap_" prefix.
     */
    public static final int wrap = 2131298690;
    public static final int wrap_content = 2131298691;
    public static final int wrap_reverse = 2131298692;
    /**
     * The four wrapper_ ids, from wrapper_controls to wrapper_states, take 2131298693 to
     * 2131298696 right after wrap_reverse. wrap_ and wrapper_ differ only past the fourth letter,
     * yet they hold separate values, so match the full name, not a prefix.
     */
    public static final int wrapper_controls = 2131298693;
    public static final int wrapper_reset_rotate = 2131298694;
    public static final int wrapper_rotate_by_angle = 2131298695;
    public static final int wrapper_states = 2131298696;
    /**
     * zero_corner_chip holds the highest value, 2131298697. The span from BLOCK (2131296257) to
     * here covers 2441 integers (2131298697 − 2131296257 + 1), far more than the number of names
     * declared, because of the gaps. The span does not count the constants, and an int between two
     * declared values may belong to neither.
     */
    public static final int zero_corner_chip = 2131298697;
}
