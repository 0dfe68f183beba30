/*
 * Maps each of a long list of names to one fixed int, one public static final field per name,
 * which other code reads as R$id.name and compares or passes on as a plain int. There are no
 * methods and no mutable state, so nothing depends on call order or on which thread reads a field.
 * The values all share the high half 0x7f0a, and their low halves rise strictly from each
 * declaration to the next, from 0x0001 up to 0x0989, which makes every value in the class
 * distinct.
 */
package me.zennerel.lordanor;

/**
 * Marked final so no subclass can add or hide names. Since no constructor is declared, Java still
 * supplies a public no-argument one, but an instance would hold nothing of its own because every
 * field is static.
 */
public final class R$id {
  /**
   * The smallest value in the table: 0x7f0a0001 is 2131361793 in decimal. Even the largest entry,
   * 0x7f0a0989, stays below Integer.MAX_VALUE (2147483647), so every constant is a positive int,
   * and ordering by value matches ordering by the hex digits with no sign flip.
   */
  public static final int BLOCK = 0x7f0a0001;

  /**
   * Each initializer is a constant expression, so javac writes the number itself into every other
   * class that reads the field. After a value here changes, those classes keep the old number
   * until they are recompiled. The same property lets these fields serve as case labels, and
   * because no two share a value, any mix of them can sit in one switch without a duplicate-label
   * error.
   */
  public static final int BOTH = 0x7f0a0002;

  /**
   * None of these ints is 0, and an int can't be null. An int field left at its default of 0
   * therefore compares unequal to every name in this table, which gives callers a value that
   * matches nothing here.
   */
  public static final int BOTTOM = 0x7f0a0003;

  public static final int BOTTOM_END = 0x7f0a0004;

  public static final int BOTTOM_START = 0x7f0a0005;

  /**
   * Names are case-sensitive: BOTTOM (0x7f0a0003), Bottom (0x7f0a0006) and bottom (0x7f0a0078) are
   * three separate fields with three different values. Swapping one spelling for another still
   * compiles but silently changes the number used.
   */
  public static final int Bottom = 0x7f0a0006;

  public static final int CENTER = 0x7f0a0007;

  /**
   * A value can't be derived by counting declarations. The seventh field, CENTER, holds
   * 0x7f0a0007, but the eighth, Center, holds 0x7f0a0009, because no name here takes 0x7f0a0008.
   */
  public static final int Center = 0x7f0a0009;

  /**
   * NONE (0x7f0a000c) and the lower-case none (0x7f0a0489) are unrelated values despite the shared
   * spelling.
   */
  public static final int NONE = 0x7f0a000c;

  /**
   * NORMAL is 0x7f0a000d while normal is 0x7f0a048a, so the two are not interchangeable in a
   * comparison.
   */
  public static final int NORMAL = 0x7f0a000d;

  public static final int SELECT = 0x7f0a000e;

  public static final int TOP = 0x7f0a0011;

  public static final int TOP_END = 0x7f0a0012;

  public static final int TOP_START = 0x7f0a0013;

  public static final int TRIANGLE = 0x7f0a0014;

  /**
   * Top (0x7f0a0015) is distinct from both TOP (0x7f0a0011) and top (0x7f0a0616), the third triple
   * of case variants after the BOTTOM and CENTER families.
   */
  public static final int Top = 0x7f0a0015;

  public static final int accessibility_action_clickable_span = 0x7f0a0016;

  /**
   * The 32 ids accessibility_custom_action_0 through accessibility_custom_action_31 fill the
   * unbroken run 0x7f0a0017 to 0x7f0a0036. They appear in the order their suffixes sort as text
   * (0, 1, 10 through 19, 2, 20 through 29, 3, 30, 31, 4 …), not in numeric order.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0017;

  public static final int accessibility_custom_action_1 = 0x7f0a0018;

  public static final int accessibility_custom_action_10 = 0x7f0a0019;

  public static final int accessibility_custom_action_11 = 0x7f0a001a;

  public static final int accessibility_custom_action_12 = 0x7f0a001b;

  public static final int accessibility_custom_action_13 = 0x7f0a001c;

  public static final int accessibility_custom_action_14 = 0x7f0a001d;

  public static final int accessibility_custom_action_15 = 0x7f0a001e;

  public static final int accessibility_custom_action_16 = 0x7f0a001f;

  public static final int accessibility_custom_action_17 = 0x7f0a0020;

  public static final int accessibility_custom_action_18 = 0x7f0a0021;

  public static final int accessibility_custom_action_19 = 0x7f0a0022;

  /**
   * Because of that text ordering, action_2 (0x7f0a0023) comes right after action_19 (0x7f0a0022).
   * Adding 2 to accessibility_custom_action_0 gives 0x7f0a0019 instead, which is
   * accessibility_custom_action_10, so an index can't be turned into one of these ids by
   * arithmetic.
   */
  public static final int accessibility_custom_action_2 = 0x7f0a0023;

  public static final int accessibility_custom_action_20 = 0x7f0a0024;

  public static final int accessibility_custom_action_21 = 0x7f0a0025;

  public static final int accessibility_custom_action_22 = 0x7f0a0026;

  public static final int accessibility_custom_action_23 = 0x7f0a0027;

  public static final int accessibility_custom_action_24 = 0x7f0a0028;

  public static final int accessibility_custom_action_25 = 0x7f0a0029;

  public static final int accessibility_custom_action_26 = 0x7f0a002a;

  public static final int accessibility_custom_action_27 = 0x7f0a002b;

  public static final int accessibility_custom_action_28 = 0x7f0a002c;

  public static final int accessibility_custom_action_29 = 0x7f0a002d;

  /**
   * Same effect for the suffix 3: 0x7f0a002e sits between action_29 (0x7f0a002d) and action_30
   * (0x7f0a002f), eleven places past action_2.
   */
  public static final int accessibility_custom_action_3 = 0x7f0a002e;

  public static final int accessibility_custom_action_30 = 0x7f0a002f;

  public static final int accessibility_custom_action_31 = 0x7f0a0030;

  public static final int accessibility_custom_action_4 = 0x7f0a0031;

  public static final int accessibility_custom_action_5 = 0x7f0a0032;

  public static final int accessibility_custom_action_6 = 0x7f0a0033;

  public static final int accessibility_custom_action_7 = 0x7f0a0034;

  public static final int accessibility_custom_action_8 = 0x7f0a0035;

  /**
   * The last of the custom-action run. No name here holds 0x7f0a0037, so action0 below starts a
   * new stretch at 0x7f0a0038.
   */
  public static final int accessibility_custom_action_9 = 0x7f0a0036;

  /**
   * action0 (0x7f0a0038) is a different name and number from accessibility_custom_action_0
   * (0x7f0a0017). Only the exact spelling selects a field.
   */
  public static final int action0 = 0x7f0a0038;

  /**
   * From action0 at 0x7f0a0038 down to add at 0x7f0a004d the values run without gaps, so within
   * this stretch each value is one more than the one above it. adjust_height then jumps to
   * 0x7f0a0052.
   */
  public static final int action_bar = 0x7f0a0039;

  public static final int action_bar_activity_content = 0x7f0a003a;

  public static final int action_bar_container = 0x7f0a003b;

  public static final int action_bar_root = 0x7f0a003c;

  public static final int action_bar_spinner = 0x7f0a003d;

  public static final int action_bar_subtitle = 0x7f0a003e;

  public static final int action_bar_title = 0x7f0a003f;

  public static final int action_container = 0x7f0a0040;

  public static final int action_context_bar = 0x7f0a0041;

  public static final int action_divider = 0x7f0a0042;

  public static final int action_image = 0x7f0a0043;

  public static final int action_menu_divider = 0x7f0a0044;

  public static final int action_menu_presenter = 0x7f0a0045;

  public static final int action_mode_bar = 0x7f0a0046;

  public static final int action_mode_bar_stub = 0x7f0a0047;

  public static final int action_mode_close_button = 0x7f0a0048;

  public static final int action_text = 0x7f0a0049;

  public static final int actions = 0x7f0a004a;

  public static final int activityRoot = 0x7f0a004b;

  public static final int activity_chooser_view_content = 0x7f0a004c;

  public static final int add = 0x7f0a004d;

  public static final int adjust_height = 0x7f0a0052;

  public static final int adjust_width = 0x7f0a0053;

  public static final int album_full_screen_img = 0x7f0a0054;

  public static final int alertTitle = 0x7f0a0055;

  public static final int all = 0x7f0a0057;

  public static final int almightyview = 0x7f0a005a;

  /**
   * appBar (0x7f0a005c) and app_bar (0x7f0a005d) differ only by an underscore and a capital but
   * are two fields with adjacent, different values.
   */
  public static final int appBar = 0x7f0a005c;

  public static final int app_bar = 0x7f0a005d;

  public static final int apv_audio = 0x7f0a0060;

  public static final int ascending = 0x7f0a0069;

  public static final int async = 0x7f0a006a;

  public static final int at_title = 0x7f0a006b;

  public static final int auto = 0x7f0a006c;

  public static final int baseline = 0x7f0a0075;

  public static final int blocking = 0x7f0a0077;

  public static final int bottom = 0x7f0a0078;

  public static final int btn_confirm = 0x7f0a007e;

  public static final int btn_ok = 0x7f0a0082;

  public static final int buttonPanel = 0x7f0a0086;

  public static final int cancel_action = 0x7f0a0088;

  public static final int cancel_button = 0x7f0a008a;

  /**
   * The two anonymous-checkbox names are consecutive (0x7f0a008c, 0x7f0a008d).
   * tv_comment_anonymous and tv_comment_info_anonymous further down use their own, unrelated
   * values.
   */
  public static final int cb_comment_anonymous = 0x7f0a008c;

  public static final int cb_comment_edit_anonymous = 0x7f0a008d;

  /**
   * The nine center-prefixed names, from center to center_vertical, occupy the unbroken run
   * 0x7f0a008f to 0x7f0a0097 in declaration order.
   */
  public static final int center = 0x7f0a008f;

  public static final int centerBottom = 0x7f0a0090;

  public static final int centerBottomCrop = 0x7f0a0091;

  public static final int centerCrop = 0x7f0a0092;

  public static final int centerInside = 0x7f0a0093;

  public static final int centerTop = 0x7f0a0094;

  public static final int centerTopCrop = 0x7f0a0095;

  public static final int center_horizontal = 0x7f0a0096;

  public static final int center_vertical = 0x7f0a0097;

  public static final int checkbox = 0x7f0a009c;

  public static final int checked = 0x7f0a009d;

  public static final int chip = 0x7f0a009e;

  /**
   * chip1, chip2 and chip3 equal chip plus 1, 2 and 3 (0x7f0a009f to 0x7f0a00a1), and chip_group
   * follows at chip plus 4. The digit in each name happens to match the offset here.
   */
  public static final int chip1 = 0x7f0a009f;

  public static final int chip2 = 0x7f0a00a0;

  public static final int chip3 = 0x7f0a00a1;

  public static final int chip_group = 0x7f0a00a2;

  public static final int chronometer = 0x7f0a00a3;

  /**
   * circleView1 to circleView3 are consecutive (0x7f0a00a5 to 0x7f0a00a7), so circleViewN equals
   * 0x7f0a00a4 plus N for N from 1 to 3 only.
   */
  public static final int circleView1 = 0x7f0a00a5;

  public static final int circleView2 = 0x7f0a00a6;

  public static final int circleView3 = 0x7f0a00a7;

  public static final int circleimageView = 0x7f0a00a8;

  public static final int cl_comment_edit = 0x7f0a00b7;

  public static final int cl_comment_info = 0x7f0a00b8;

  public static final int cl_content = 0x7f0a00b9;

  public static final int cl_empty = 0x7f0a00bb;

  public static final int cl_loading = 0x7f0a00c1;

  public static final int cl_net_error = 0x7f0a00c7;

  public static final int cl_order_info = 0x7f0a00c8;

  public static final int cl_order_state = 0x7f0a00c9;

  public static final int cl_parent = 0x7f0a00cd;

  public static final int cl_photo = 0x7f0a00d0;

  public static final int cl_skill_res = 0x7f0a00d6;

  public static final int cl_user_info = 0x7f0a00db;

  public static final int clear_text = 0x7f0a00dd;

  public static final int clip_horizontal = 0x7f0a00de;

  public static final int clip_vertical = 0x7f0a00df;

  public static final int column = 0x7f0a00e2;

  public static final int column_reverse = 0x7f0a00e3;

  /**
   * The three star_view names sit back to back at 0x7f0a00e4, 0x7f0a00e5 and 0x7f0a00e6, after
   * confirm_button and its neighbours.
   */
  public static final int comment_edit_star_view = 0x7f0a00e4;

  public static final int comment_info_star_view = 0x7f0a00e5;

  public static final int comment_star_view = 0x7f0a00e6;

  public static final int confirm_button = 0x7f0a00e7;

  public static final int container = 0x7f0a00e9;

  public static final int content = 0x7f0a00eb;

  public static final int contentPanel = 0x7f0a00ec;

  public static final int controls_shadow = 0x7f0a00ef;

  public static final int controls_wrapper = 0x7f0a00f0;

  public static final int coordinator = 0x7f0a00f1;

  public static final int cp = 0x7f0a00f2;

  public static final int custom = 0x7f0a00f5;

  public static final int customPanel = 0x7f0a00f6;

  public static final int cut = 0x7f0a00f7;

  public static final int cv_img_skill = 0x7f0a00f8;

  public static final int dark = 0x7f0a00f9;

  public static final int dataBinding = 0x7f0a00fa;

  public static final int datePicker = 0x7f0a00fb;

  public static final int date_picker_actions = 0x7f0a00fc;

  public static final int decor_content_parent = 0x7f0a00fd;

  public static final int default_activity_button = 0x7f0a00fe;

  public static final int descending = 0x7f0a00ff;

  public static final int design_bottom_sheet = 0x7f0a0100;

  public static final int design_menu_item_action_area = 0x7f0a0101;

  public static final int design_menu_item_action_area_stub = 0x7f0a0102;

  public static final int design_menu_item_text = 0x7f0a0103;

  public static final int design_navigation_view = 0x7f0a0104;

  public static final int dialog_button = 0x7f0a0107;

  public static final int discover = 0x7f0a010c;

  public static final int discover_moment = 0x7f0a010d;

  public static final int discover_user = 0x7f0a010e;

  public static final int dropdown_menu = 0x7f0a0114;

  public static final int edit_query = 0x7f0a011a;

  public static final int emoji_bottom = 0x7f0a011d;

  public static final int emoji_category_view_pager = 0x7f0a011e;

  public static final int emojicon_icon = 0x7f0a011f;

  public static final int emojis_backspace = 0x7f0a0120;

  public static final int emojis_tab_1_people = 0x7f0a0121;

  public static final int emoticon_list_grid = 0x7f0a0122;

  public static final int end = 0x7f0a0125;

  public static final int endInside = 0x7f0a0126;

  public static final int end_padder = 0x7f0a0127;

  public static final int entrance_find = 0x7f0a012a;

  public static final int entrance_lordanor = 0x7f0a012b;

  public static final int errorMsg = 0x7f0a012c;

  public static final int error_tv = 0x7f0a012d;

  public static final int error_view_refresh_btn = 0x7f0a012e;

  public static final int et_coins = 0x7f0a0132;

  public static final int et_comment = 0x7f0a0133;

  public static final int et_content = 0x7f0a0134;

  public static final int et_custom_reasons = 0x7f0a0135;

  public static final int et_note = 0x7f0a0142;

  public static final int et_password = 0x7f0a0145;

  /**
   * et_password is 0x7f0a0145 and et_password1 to et_password4 follow directly, so et_passwordN
   * equals et_password plus N. For example, et_password3 is 0x7f0a0145 plus 3, which is
   * 0x7f0a0148.
   */
  public static final int et_password1 = 0x7f0a0146;

  public static final int et_password2 = 0x7f0a0147;

  public static final int et_password3 = 0x7f0a0148;

  public static final int et_password4 = 0x7f0a0149;

  public static final int et_report_user = 0x7f0a014f;

  public static final int expand_activities_button = 0x7f0a015c;

  public static final int expanded_menu = 0x7f0a015d;

  public static final int fade = 0x7f0a015e;

  public static final int fill = 0x7f0a015f;

  public static final int fill_horizontal = 0x7f0a0160;

  public static final int fill_vertical = 0x7f0a0161;

  public static final int filled = 0x7f0a0162;

  public static final int fitCenter = 0x7f0a0163;

  public static final int fitEnd = 0x7f0a0164;

  public static final int fitStart = 0x7f0a0165;

  /**
   * fitXY is 0x7f0a0167 while fitStart is 0x7f0a0165. No name here holds 0x7f0a0166, another case
   * where neighbouring names are not one apart.
   */
  public static final int fitXY = 0x7f0a0167;

  public static final int fixed = 0x7f0a0169;

  public static final int fl_actionbar = 0x7f0a016c;

  public static final int fl_audio_start = 0x7f0a0170;

  public static final int fl_base = 0x7f0a0173;

  public static final int fl_bg = 0x7f0a0174;

  public static final int fl_bottom = 0x7f0a017a;

  public static final int fl_content = 0x7f0a0181;

  public static final int fl_de_friend = 0x7f0a0185;

  public static final int fl_fragments = 0x7f0a018d;

  public static final int fl_read_destroy_shade = 0x7f0a01ba;

  public static final int fl_record_audio = 0x7f0a01bb;

  public static final int fl_skill_advantages = 0x7f0a01ca;

  public static final int fl_skill_tags = 0x7f0a01cb;

  public static final int fl_skill_zone = 0x7f0a01cc;

  public static final int fl_tag = 0x7f0a01cf;

  public static final int fl_tag_edit = 0x7f0a01d0;

  public static final int fl_tag_info = 0x7f0a01d1;

  public static final int fl_topbar = 0x7f0a01d6;

  public static final int flex_end = 0x7f0a01df;

  public static final int flex_start = 0x7f0a01e0;

  public static final int floating = 0x7f0a01e1;

  public static final int forever = 0x7f0a01e9;

  public static final int fragment_container_view_tag = 0x7f0a01ec;

  public static final int g_audio_play_rec = 0x7f0a01ee;

  public static final int g_level = 0x7f0a01ef;

  public static final int geetest_view = 0x7f0a01f1;

  public static final int ghost_view = 0x7f0a01f2;

  public static final int ghost_view_holder = 0x7f0a01f3;

  public static final int gift_number_progress = 0x7f0a01f5;

  public static final int glide_custom_view_target_tag = 0x7f0a01f7;

  public static final int gone = 0x7f0a01f8;

  public static final int group_advantages = 0x7f0a01fb;

  public static final int group_bottom = 0x7f0a01fc;

  public static final int group_discover = 0x7f0a01fe;

  public static final int group_divider = 0x7f0a01ff;

  public static final int group_zone = 0x7f0a0203;

  /**
   * The fifteen gt3_ names form one unbroken run from 0x7f0a0205 to 0x7f0a0213 in three groups of
   * five: the ot group ends at 0x7f0a0209, the success group spans 0x7f0a020a to 0x7f0a020e, and
   * the wait group spans 0x7f0a020f to 0x7f0a0213.
   */
  public static final int gt3_ot_iv = 0x7f0a0205;

  public static final int gt3_ot_llll = 0x7f0a0206;

  public static final int gt3_ot_tv1 = 0x7f0a0207;

  public static final int gt3_ot_tvvv = 0x7f0a0208;

  public static final int gt3_ot_view3 = 0x7f0a0209;

  public static final int gt3_success_iv = 0x7f0a020a;

  public static final int gt3_success_lll = 0x7f0a020b;

  public static final int gt3_success_tv1 = 0x7f0a020c;

  public static final int gt3_success_tvvv = 0x7f0a020d;

  public static final int gt3_success_view2 = 0x7f0a020e;

  public static final int gt3_wait_iv = 0x7f0a020f;

  public static final int gt3_wait_ll = 0x7f0a0210;

  public static final int gt3_wait_tv2 = 0x7f0a0211;

  public static final int gt3_wait_tvvv = 0x7f0a0212;

  public static final int gt3_wait_view1 = 0x7f0a0213;

  public static final int head = 0x7f0a021d;

  public static final int home = 0x7f0a0222;

  public static final int horizontal = 0x7f0a0225;

  public static final int hourPicker = 0x7f0a0226;

  public static final int hybird_container = 0x7f0a0227;

  public static final int icon = 0x7f0a0233;

  public static final int icon_group = 0x7f0a0234;

  public static final int icon_only = 0x7f0a0235;

  public static final int im = 0x7f0a023a;

  public static final int image = 0x7f0a023d;

  public static final int image_view_crop = 0x7f0a023e;

  public static final int image_view_logo = 0x7f0a023f;

  public static final int image_view_state_aspect_ratio = 0x7f0a0240;

  public static final int image_view_state_rotate = 0x7f0a0241;

  public static final int image_view_state_scale = 0x7f0a0242;

  public static final int include_toolbar = 0x7f0a0246;

  public static final int info = 0x7f0a0248;

  public static final int invisible = 0x7f0a024a;

  public static final int italic = 0x7f0a024c;

  public static final int item_touch_helper_previous_elevation = 0x7f0a024d;

  public static final int iv_arrow_right = 0x7f0a025c;

  public static final int iv_audio_download = 0x7f0a025f;

  public static final int iv_audio_icon = 0x7f0a0260;

  public static final int iv_audio_play = 0x7f0a0261;

  public static final int iv_audio_play_oval = 0x7f0a0262;

  public static final int iv_avatar = 0x7f0a0263;

  public static final int iv_back = 0x7f0a0267;

  public static final int iv_bg = 0x7f0a026b;

  public static final int iv_cancel = 0x7f0a0278;

  public static final int iv_capacity = 0x7f0a0279;

  public static final int iv_close = 0x7f0a0281;

  public static final int iv_content = 0x7f0a0289;

  public static final int iv_delete = 0x7f0a0291;

  public static final int iv_discover_status = 0x7f0a029d;

  public static final int iv_entrance_star_match = 0x7f0a02b0;

  public static final int iv_fresh = 0x7f0a02b9;

  public static final int iv_game_icon = 0x7f0a02bb;

  public static final int iv_geetest_logo = 0x7f0a02bc;

  public static final int iv_gender = 0x7f0a02bd;

  public static final int iv_gift_avatar = 0x7f0a02bf;

  public static final int iv_gift_self_border = 0x7f0a02c0;

  /**
   * The four greeting names alternate left_animation, left_start, right_animation and right_start
   * at 0x7f0a02c4 to 0x7f0a02c7, so each start id is its animation id plus 1.
   */
  public static final int iv_greeting_left_animation = 0x7f0a02c4;

  public static final int iv_greeting_left_start = 0x7f0a02c5;

  public static final int iv_greeting_right_animation = 0x7f0a02c6;

  public static final int iv_greeting_right_start = 0x7f0a02c7;

  public static final int iv_icon = 0x7f0a02d8;

  public static final int iv_image = 0x7f0a02d9;

  public static final int iv_img_skill = 0x7f0a02da;

  public static final int iv_indicator = 0x7f0a02db;

  public static final int iv_logo = 0x7f0a0306;

  public static final int iv_main = 0x7f0a0307;

  public static final int iv_multi_image = 0x7f0a031c;

  public static final int iv_network_error = 0x7f0a031e;

  public static final int iv_photo = 0x7f0a0342;

  public static final int iv_play = 0x7f0a0347;

  public static final int iv_lordanor_online = 0x7f0a0349;

  public static final int iv_portrait = 0x7f0a034c;

  public static final int iv_portrait_voice = 0x7f0a034d;

  public static final int iv_record_audio = 0x7f0a0355;

  /**
   * The four iv_report_user_ names (ad, drive, other, theme) are consecutive at 0x7f0a0362 to
   * 0x7f0a0365.
   */
  public static final int iv_report_user_ad = 0x7f0a0362;

  public static final int iv_report_user_drive = 0x7f0a0363;

  public static final int iv_report_user_other = 0x7f0a0364;

  public static final int iv_report_user_theme = 0x7f0a0365;

  public static final int iv_save_image = 0x7f0a0370;

  public static final int iv_select_state = 0x7f0a0375;

  public static final int iv_selected = 0x7f0a0376;

  public static final int iv_single_image = 0x7f0a0380;

  public static final int iv_skill_avatar = 0x7f0a0382;

  public static final int iv_skill_info = 0x7f0a0383;

  public static final int iv_start_audio = 0x7f0a0386;

  public static final int iv_team = 0x7f0a038c;

  public static final int iv_top_image = 0x7f0a0393;

  public static final int iv_user_avatar = 0x7f0a0399;

  public static final int iv_ww = 0x7f0a03a4;

  public static final int keyboard_fragment_container = 0x7f0a03a6;

  public static final int keybord_root_view = 0x7f0a03a7;

  public static final int krypton = 0x7f0a03a8;

  public static final int labeled = 0x7f0a03aa;

  public static final int largeLabel = 0x7f0a03ac;

  public static final int lay_re = 0x7f0a03b1;

  public static final int layout_aspect_ratio = 0x7f0a03b2;

  public static final int layout_rotate_wheel = 0x7f0a03b8;

  public static final int layout_scale_wheel = 0x7f0a03b9;

  /**
   * The seven left-prefixed names (0x7f0a03ba to 0x7f0a03c0) and the seven right-prefixed names
   * (0x7f0a04ea to 0x7f0a04f0) line up pair by pair with a fixed gap of 0x130 (304). For example,
   * leftTop 0x7f0a03bf plus 0x130 gives rightTop 0x7f0a04ef.
   */
  public static final int left = 0x7f0a03ba;

  public static final int leftBottom = 0x7f0a03bb;

  public static final int leftBottomCrop = 0x7f0a03bc;

  public static final int leftCenter = 0x7f0a03bd;

  public static final int leftCenterCrop = 0x7f0a03be;

  public static final int leftTop = 0x7f0a03bf;

  public static final int leftTopCrop = 0x7f0a03c0;

  public static final int light = 0x7f0a03c1;

  public static final int line = 0x7f0a03c2;

  /**
   * line1 is 0x7f0a03c3 and line3 is 0x7f0a03c4, only one apart, so the digit in these names is
   * not an offset from line (0x7f0a03c2).
   */
  public static final int line1 = 0x7f0a03c3;

  public static final int line3 = 0x7f0a03c4;

  public static final int listMode = 0x7f0a03c5;

  public static final int list_item = 0x7f0a03c6;

  public static final int ll_action = 0x7f0a03cf;

  public static final int ll_content = 0x7f0a03ea;

  public static final int ll_gift_panel = 0x7f0a03f7;

  public static final int ll_loading = 0x7f0a040a;

  public static final int ll_order_desc = 0x7f0a0418;

  public static final int ll_place_order = 0x7f0a041e;

  public static final int loading = 0x7f0a0437;

  public static final int loading_progress = 0x7f0a043c;

  public static final int masked = 0x7f0a0446;

  public static final int media_actions = 0x7f0a0447;

  public static final int menu_cancel_order = 0x7f0a044c;

  public static final int menu_change_password = 0x7f0a044d;

  public static final int menu_complete = 0x7f0a044f;

  public static final int menu_crop = 0x7f0a0450;

  public static final int menu_feedback = 0x7f0a0452;

  public static final int menu_finance_detail = 0x7f0a0453;

  public static final int menu_loader = 0x7f0a0454;

  public static final int menu_more = 0x7f0a0456;

  public static final int menu_refund = 0x7f0a045a;

  public static final int message = 0x7f0a045d;

  public static final int mini = 0x7f0a045f;

  public static final int minutePicker = 0x7f0a0460;

  public static final int month_grid = 0x7f0a0463;

  public static final int month_navigation_bar = 0x7f0a0464;

  public static final int month_navigation_fragment_toggle = 0x7f0a0465;

  public static final int month_navigation_next = 0x7f0a0466;

  public static final int month_navigation_previous = 0x7f0a0467;

  public static final int month_title = 0x7f0a0468;

  /**
   * The 21 mtrl_ names run without a gap from 0x7f0a0469 (mtrl_calendar_day_selector_frame) to
   * 0x7f0a047d (mtrl_picker_title_text), directly after the month_ names at 0x7f0a0463 to
   * 0x7f0a0468.
   */
  public static final int mtrl_calendar_day_selector_frame = 0x7f0a0469;

  public static final int mtrl_calendar_days_of_week = 0x7f0a046a;

  public static final int mtrl_calendar_frame = 0x7f0a046b;

  public static final int mtrl_calendar_main_pane = 0x7f0a046c;

  public static final int mtrl_calendar_months = 0x7f0a046d;

  public static final int mtrl_calendar_selection_frame = 0x7f0a046e;

  public static final int mtrl_calendar_text_input_frame = 0x7f0a046f;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0a0470;

  public static final int mtrl_card_checked_layer_id = 0x7f0a0471;

  public static final int mtrl_child_content_container = 0x7f0a0472;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0a0473;

  public static final int mtrl_motion_snapshot_view = 0x7f0a0474;

  public static final int mtrl_picker_fullscreen = 0x7f0a0475;

  public static final int mtrl_picker_header = 0x7f0a0476;

  public static final int mtrl_picker_header_selection_text = 0x7f0a0477;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0a0478;

  public static final int mtrl_picker_header_toggle = 0x7f0a0479;

  public static final int mtrl_picker_text_input_date = 0x7f0a047a;

  public static final int mtrl_picker_text_input_range_end = 0x7f0a047b;

  public static final int mtrl_picker_text_input_range_start = 0x7f0a047c;

  public static final int mtrl_picker_title_text = 0x7f0a047d;

  public static final int multiply = 0x7f0a047e;

  public static final int navigation_header_container = 0x7f0a0483;

  /**
   * The lower-case none and normal sit next to each other at 0x7f0a0489 and 0x7f0a048a, far from
   * their upper-case twins near the top of the class.
   */
  public static final int none = 0x7f0a0489;

  public static final int normal = 0x7f0a048a;

  public static final int notification_background = 0x7f0a048b;

  public static final int notification_main_column = 0x7f0a048c;

  public static final int notification_main_column_container = 0x7f0a048d;

  public static final int nowrap = 0x7f0a048e;

  public static final int np__numberpicker_input = 0x7f0a048f;

  public static final int off = 0x7f0a0494;

  public static final int on = 0x7f0a0495;

  /**
   * onAttachStateChangeListener and onDateChanged are plain int names like the rest, consecutive
   * at 0x7f0a0496 and 0x7f0a0497.
   */
  public static final int onAttachStateChangeListener = 0x7f0a0496;

  public static final int onDateChanged = 0x7f0a0497;

  public static final int outline = 0x7f0a0499;

  public static final int oval = 0x7f0a049a;

  public static final int packed = 0x7f0a049c;

  public static final int parallax = 0x7f0a049d;

  public static final int parent = 0x7f0a049e;

  public static final int parentPanel = 0x7f0a049f;

  public static final int parent_matrix = 0x7f0a04a0;

  public static final int password_toggle = 0x7f0a04a1;

  public static final int pb_content = 0x7f0a04a2;

  public static final int pb_discover = 0x7f0a04a3;

  public static final int pb_loading = 0x7f0a04a4;

  public static final int percent = 0x7f0a04a6;

  public static final int photo_delete = 0x7f0a04a7;

  public static final int pin = 0x7f0a04a8;

  public static final int plv_main = 0x7f0a04a9;

  public static final int prc_coins_edit = 0x7f0a04aa;

  public static final int progress_circular = 0x7f0a04ac;

  public static final int progress_horizontal = 0x7f0a04ad;

  public static final int progress_loading = 0x7f0a04ae;

  public static final int prv = 0x7f0a04af;

  public static final int radio = 0x7f0a04b0;

  /**
   * The seven rb_ names occupy 0x7f0a04b1 to 0x7f0a04b7 with no gaps, ordered by the text after
   * the prefix.
   */
  public static final int rb_chat = 0x7f0a04b1;

  public static final int rb_comment_star = 0x7f0a04b2;

  public static final int rb_dynamics = 0x7f0a04b3;

  public static final int rb_home = 0x7f0a04b4;

  public static final int rb_left = 0x7f0a04b5;

  public static final int rb_mine = 0x7f0a04b6;

  public static final int rb_right = 0x7f0a04b7;

  public static final int rcl_del_friend = 0x7f0a04ba;

  public static final int rcl_greeting_diss = 0x7f0a04bb;

  /**
   * rec (0x7f0a04d4) and rec2 (0x7f0a04d5) are adjacent, so rec2 equals rec plus 1 rather than rec
   * plus 2.
   */
  public static final int rec = 0x7f0a04d4;

  public static final int rec2 = 0x7f0a04d5;

  public static final int recent_emoticon_flipper = 0x7f0a04d6;

  public static final int recycler_product = 0x7f0a04de;

  public static final int recyclerview = 0x7f0a04e4;

  public static final int red_point = 0x7f0a04e5;

  public static final int rg_content = 0x7f0a04e8;

  public static final int rich_text_view = 0x7f0a04e9;

  public static final int right = 0x7f0a04ea;

  /**
   * rightBottom is 0x7f0a04eb, which is leftBottom (0x7f0a03bb) plus 0x130, keeping the fixed
   * left/right gap described at the left-prefixed block.
   */
  public static final int rightBottom = 0x7f0a04eb;

  public static final int rightBottomCrop = 0x7f0a04ec;

  public static final int rightCenter = 0x7f0a04ed;

  public static final int rightCenterCrop = 0x7f0a04ee;

  public static final int rightTop = 0x7f0a04ef;

  public static final int rightTopCrop = 0x7f0a04f0;

  public static final int right_icon = 0x7f0a04f1;

  public static final int right_side = 0x7f0a04f2;

  public static final int rotate_scroll_wheel = 0x7f0a051c;

  public static final int rounded = 0x7f0a051d;

  public static final int row = 0x7f0a051e;

  public static final int row_index_key = 0x7f0a051f;

  public static final int row_reverse = 0x7f0a0520;

  public static final int rpv_progress = 0x7f0a0521;

  public static final int rv = 0x7f0a0523;

  public static final int rv_content = 0x7f0a0526;

  public static final int rv_emotion = 0x7f0a052a;

  public static final int rv_function = 0x7f0a052c;

  public static final int rv_main = 0x7f0a0536;

  public static final int rv_reasons = 0x7f0a053d;

  public static final int rv_recycle_content = 0x7f0a0540;

  public static final int rv_recycle_other = 0x7f0a0541;

  public static final int rv_report_photo = 0x7f0a0542;

  public static final int save_non_transition_alpha = 0x7f0a0553;

  public static final int save_overlay_view = 0x7f0a0554;

  public static final int scale = 0x7f0a055e;

  public static final int scale_scroll_wheel = 0x7f0a055f;

  public static final int screen = 0x7f0a0560;

  public static final int scrollIndicatorDown = 0x7f0a0562;

  public static final int scrollIndicatorUp = 0x7f0a0563;

  public static final int scrollView = 0x7f0a0564;

  public static final int scrollable = 0x7f0a0566;

  public static final int search_badge = 0x7f0a0568;

  public static final int search_bar = 0x7f0a0569;

  public static final int search_button = 0x7f0a056a;

  public static final int search_close_btn = 0x7f0a056b;

  public static final int search_edit_frame = 0x7f0a056c;

  public static final int search_go_btn = 0x7f0a056d;

  public static final int search_mag_icon = 0x7f0a056e;

  public static final int search_plate = 0x7f0a0570;

  public static final int search_src_text = 0x7f0a0571;

  public static final int search_voice_btn = 0x7f0a0572;

  public static final int select_dialog_listview = 0x7f0a0573;

  public static final int selected = 0x7f0a0574;

  /**
   * selectedTextAlignCenter, Left and Right (0x7f0a0575 to 0x7f0a0577) follow the same Center,
   * Left, Right order as textAlignCenter, Left and Right (0x7f0a05e9 to 0x7f0a05eb). Each
   * textAlign value is the matching selected one plus 0x74.
   */
  public static final int selectedTextAlignCenter = 0x7f0a0575;

  public static final int selectedTextAlignLeft = 0x7f0a0576;

  public static final int selectedTextAlignRight = 0x7f0a0577;

  /**
   * The fifteen sensors_analytics_ names form one unbroken run from 0x7f0a057a to 0x7f0a0588: five
   * debug_mode names followed by ten tag_view names.
   */
  public static final int sensors_analytics_debug_mode_cancel = 0x7f0a057a;

  public static final int sensors_analytics_debug_mode_message = 0x7f0a057b;

  public static final int sensors_analytics_debug_mode_only = 0x7f0a057c;

  public static final int sensors_analytics_debug_mode_title = 0x7f0a057d;

  public static final int sensors_analytics_debug_mode_track = 0x7f0a057e;

  public static final int sensors_analytics_tag_view_activity = 0x7f0a057f;

  public static final int sensors_analytics_tag_view_fragment_name = 0x7f0a0580;

  /**
   * sensors_analytics_tag_view_fragment_name2 is fragment_name plus 1 (0x7f0a0581 after
   * 0x7f0a0580), so the two stay distinct even though one name extends the other.
   */
  public static final int sensors_analytics_tag_view_fragment_name2 = 0x7f0a0581;

  public static final int sensors_analytics_tag_view_id = 0x7f0a0582;

  public static final int sensors_analytics_tag_view_ignored = 0x7f0a0583;

  public static final int sensors_analytics_tag_view_onclick_timestamp = 0x7f0a0584;

  public static final int sensors_analytics_tag_view_properties = 0x7f0a0585;

  public static final int sensors_analytics_tag_view_value = 0x7f0a0586;

  public static final int sensors_analytics_tag_view_webview = 0x7f0a0587;

  public static final int sensors_analytics_tag_view_webview_visual = 0x7f0a0588;

  public static final int shortcut = 0x7f0a058a;

  public static final int slide = 0x7f0a0590;

  public static final int smallLabel = 0x7f0a0592;

  public static final int snackbar_action = 0x7f0a0594;

  public static final int snackbar_text = 0x7f0a0595;

  public static final int space = 0x7f0a0599;

  public static final int space_around = 0x7f0a059a;

  public static final int space_between = 0x7f0a059b;

  public static final int space_evenly = 0x7f0a059c;

  public static final int spacer = 0x7f0a059e;

  public static final int split_action_bar = 0x7f0a059f;

  public static final int spread = 0x7f0a05a0;

  public static final int spread_inside = 0x7f0a05a1;

  public static final int src_atop = 0x7f0a05a2;

  public static final int src_in = 0x7f0a05a3;

  public static final int src_over = 0x7f0a05a4;

  public static final int srl = 0x7f0a05a5;

  public static final int srl_content = 0x7f0a05a6;

  public static final int srl_main = 0x7f0a05a7;

  public static final int standard = 0x7f0a05aa;

  public static final int start = 0x7f0a05ab;

  public static final int startInside = 0x7f0a05ac;

  public static final int state_aspect_ratio = 0x7f0a05ad;

  public static final int state_rotate = 0x7f0a05ae;

  public static final int state_scale = 0x7f0a05af;

  public static final int status_bar_latest_event_content = 0x7f0a05b2;

  public static final int status_layout = 0x7f0a05b3;

  public static final int stretch = 0x7f0a05b4;

  public static final int submenuarrow = 0x7f0a05bc;

  public static final int submit_area = 0x7f0a05bd;

  public static final int surface_view = 0x7f0a05be;

  public static final int switch_block = 0x7f0a05c9;

  public static final int tabMode = 0x7f0a05cd;

  public static final int tabs_charge = 0x7f0a05d4;

  /**
   * The eight tag_ names run from 0x7f0a05d7 to 0x7f0a05de without gaps, and tb_skill then skips
   * ahead to 0x7f0a05e2.
   */
  public static final int tag_accessibility_actions = 0x7f0a05d7;

  public static final int tag_accessibility_clickable_spans = 0x7f0a05d8;

  public static final int tag_accessibility_heading = 0x7f0a05d9;

  public static final int tag_accessibility_pane_title = 0x7f0a05da;

  public static final int tag_screen_reader_focusable = 0x7f0a05db;

  public static final int tag_transition_group = 0x7f0a05dc;

  public static final int tag_unhandled_key_event_manager = 0x7f0a05dd;

  public static final int tag_unhandled_key_listeners = 0x7f0a05de;

  public static final int tb_skill = 0x7f0a05e2;

  /**
   * The four test_ names are consecutive (0x7f0a05e3 to 0x7f0a05e6) and run straight into text at
   * 0x7f0a05e7.
   */
  public static final int test_checkbox_android_button_tint = 0x7f0a05e3;

  public static final int test_checkbox_app_button_tint = 0x7f0a05e4;

  public static final int test_radiobutton_android_button_tint = 0x7f0a05e5;

  public static final int test_radiobutton_app_button_tint = 0x7f0a05e6;

  public static final int text = 0x7f0a05e7;

  public static final int text2 = 0x7f0a05e8;

  /**
   * textAlignCenter is 0x7f0a05e9, which is selectedTextAlignCenter (0x7f0a0575) plus 0x74. The
   * same offset holds for the Left and Right pair.
   */
  public static final int textAlignCenter = 0x7f0a05e9;

  public static final int textAlignLeft = 0x7f0a05ea;

  public static final int textAlignRight = 0x7f0a05eb;

  public static final int textSpacerNoButtons = 0x7f0a05ed;

  public static final int textSpacerNoTitle = 0x7f0a05ee;

  public static final int textWatcher = 0x7f0a05f0;

  public static final int text_input_end_icon = 0x7f0a05f1;

  public static final int text_input_start_icon = 0x7f0a05f2;

  public static final int text_view_crop = 0x7f0a05f3;

  public static final int text_view_rotate = 0x7f0a05f4;

  public static final int text_view_scale = 0x7f0a05f5;

  /**
   * The six textinput_ names occupy 0x7f0a05f6 to 0x7f0a05fb, and texture_view follows at
   * 0x7f0a05fc.
   */
  public static final int textinput_counter = 0x7f0a05f6;

  public static final int textinput_error = 0x7f0a05f7;

  public static final int textinput_helper_text = 0x7f0a05f8;

  public static final int textinput_placeholder = 0x7f0a05f9;

  public static final int textinput_prefix_text = 0x7f0a05fa;

  public static final int textinput_suffix_text = 0x7f0a05fb;

  public static final int texture_view = 0x7f0a05fc;

  public static final int time = 0x7f0a0601;

  public static final int title = 0x7f0a0602;

  public static final int titleDividerNoCustom = 0x7f0a0603;

  public static final int title_back = 0x7f0a0604;

  public static final int title_bar_shadow_view = 0x7f0a0605;

  public static final int title_button = 0x7f0a0606;

  public static final int title_template = 0x7f0a0608;

  public static final int title_text = 0x7f0a0609;

  public static final int tl_content = 0x7f0a060a;

  public static final int tl_main = 0x7f0a060e;

  public static final int toolbar = 0x7f0a0611;

  public static final int toolbar_title = 0x7f0a0615;

  public static final int top = 0x7f0a0616;

  public static final int topPanel = 0x7f0a0617;

  public static final int touch_outside = 0x7f0a0619;

  /**
   * The five transition_ names are consecutive from 0x7f0a061a to 0x7f0a061e, after touch_outside
   * at 0x7f0a0619.
   */
  public static final int transition_current_scene = 0x7f0a061a;

  public static final int transition_layout_save = 0x7f0a061b;

  public static final int transition_position = 0x7f0a061c;

  public static final int transition_scene_layoutid_cache = 0x7f0a061d;

  public static final int transition_transform = 0x7f0a061e;

  public static final int tv_accept = 0x7f0a0620;

  public static final int tv_accept_order = 0x7f0a0621;

  public static final int tv_accept_refund = 0x7f0a0622;

  public static final int tv_advantages = 0x7f0a0626;

  public static final int tv_album_name = 0x7f0a062b;

  public static final int tv_alipay = 0x7f0a062c;

  public static final int tv_amount = 0x7f0a062f;

  public static final int tv_amount_label = 0x7f0a0630;

  public static final int tv_appeal = 0x7f0a0634;

  public static final int tv_audio = 0x7f0a0638;

  public static final int tv_audio_duration = 0x7f0a063b;

  public static final int tv_audio_start = 0x7f0a063e;

  public static final int tv_audio_time = 0x7f0a063f;

  public static final int tv_author = 0x7f0a0641;

  public static final int tv_balance = 0x7f0a0645;

  public static final int tv_cancel = 0x7f0a065d;

  public static final int tv_cancel_del_friend = 0x7f0a065e;

  public static final int tv_cancel_diss = 0x7f0a065f;

  public static final int tv_charge_help = 0x7f0a0666;

  public static final int tv_charge_mode = 0x7f0a0667;

  public static final int tv_coins = 0x7f0a0678;

  /**
   * tv_coins is 0x7f0a0678 and tv_coins_1 to tv_coins_5 follow directly, so tv_coins_N equals
   * tv_coins plus N for N from 1 to 5. For example, tv_coins_4 is 0x7f0a067c.
   */
  public static final int tv_coins_1 = 0x7f0a0679;

  public static final int tv_coins_2 = 0x7f0a067a;

  public static final int tv_coins_3 = 0x7f0a067b;

  public static final int tv_coins_4 = 0x7f0a067c;

  public static final int tv_coins_5 = 0x7f0a067d;

  public static final int tv_coins_balance = 0x7f0a067e;

  public static final int tv_coins_send = 0x7f0a067f;

  public static final int tv_combo = 0x7f0a0680;

  public static final int tv_comment = 0x7f0a0681;

  public static final int tv_comment_anonymous = 0x7f0a0686;

  public static final int tv_comment_edit_title = 0x7f0a0689;

  public static final int tv_comment_info_anonymous = 0x7f0a068b;

  public static final int tv_comment_info_title = 0x7f0a068c;

  public static final int tv_comment_start_desc = 0x7f0a0690;

  public static final int tv_comment_title = 0x7f0a0691;

  public static final int tv_commit = 0x7f0a0693;

  public static final int tv_confirm = 0x7f0a0695;

  public static final int tv_confirm_start = 0x7f0a0696;

  public static final int tv_contact = 0x7f0a0698;

  public static final int tv_contact_service = 0x7f0a0699;

  public static final int tv_content = 0x7f0a069a;

  public static final int tv_content_all = 0x7f0a069c;

  public static final int tv_content_default = 0x7f0a069d;

  public static final int tv_copy_moments = 0x7f0a06a0;

  public static final int tv_count = 0x7f0a06a1;

  public static final int tv_count_add = 0x7f0a06a2;

  public static final int tv_count_reduce = 0x7f0a06a3;

  public static final int tv_count_time = 0x7f0a06a4;

  public static final int tv_create_time = 0x7f0a06aa;

  public static final int tv_create_time_label = 0x7f0a06ab;

  public static final int tv_custom_cancel = 0x7f0a06b0;

  public static final int tv_custom_send = 0x7f0a06b1;

  public static final int tv_deal_num = 0x7f0a06b3;

  public static final int tv_dec = 0x7f0a06b4;

  public static final int tv_del_friend_tips = 0x7f0a06b5;

  public static final int tv_desc = 0x7f0a06b9;

  public static final int tv_desc_message = 0x7f0a06ba;

  public static final int tv_desc_title = 0x7f0a06bb;

  public static final int tv_describe = 0x7f0a06bc;

  public static final int tv_description = 0x7f0a06bd;

  public static final int tv_discover_time = 0x7f0a06bf;

  public static final int tv_emotion = 0x7f0a06d4;

  public static final int tv_empty = 0x7f0a06d6;

  public static final int tv_empty_action = 0x7f0a06d9;

  public static final int tv_empty_label = 0x7f0a06db;

  public static final int tv_enter = 0x7f0a06df;

  public static final int tv_enter_reset = 0x7f0a06e0;

  public static final int tv_expand_collapse = 0x7f0a06e3;

  public static final int tv_finish = 0x7f0a06ec;

  public static final int tv_format_price = 0x7f0a06f1;

  public static final int tv_game_name = 0x7f0a06f7;

  public static final int tv_game_name_label = 0x7f0a06f8;

  public static final int tv_gift_name = 0x7f0a06fb;

  public static final int tv_grade = 0x7f0a06ff;

  public static final int tv_guest = 0x7f0a0704;

  public static final int tv_handle_refund = 0x7f0a070c;

  public static final int tv_hint = 0x7f0a0714;

  public static final int tv_images_count = 0x7f0a071e;

  public static final int tv_index = 0x7f0a0720;

  public static final int tv_indicator = 0x7f0a0721;

  public static final int tv_info = 0x7f0a0722;

  public static final int tv_input_limit = 0x7f0a0724;

  public static final int tv_left = 0x7f0a073c;

  public static final int tv_level = 0x7f0a073d;

  public static final int tv_like = 0x7f0a0740;

  public static final int tv_link = 0x7f0a0749;

  public static final int tv_live_statue = 0x7f0a0755;

  public static final int tv_loading = 0x7f0a0759;

  public static final int tv_message = 0x7f0a076e;

  public static final int tv_mid = 0x7f0a076f;

  public static final int tv_name = 0x7f0a0783;

  public static final int tv_negative = 0x7f0a0786;

  public static final int tv_net_error_hint = 0x7f0a0787;

  public static final int tv_net_refresh = 0x7f0a0788;

  public static final int tv_next = 0x7f0a078d;

  public static final int tv_note = 0x7f0a0792;

  public static final int tv_note_label = 0x7f0a0793;

  public static final int tv_note_length = 0x7f0a0794;

  public static final int tv_offline_title = 0x7f0a0799;

  public static final int tv_ok = 0x7f0a079a;

  public static final int tv_online = 0x7f0a079c;

  public static final int tv_open_teenager_mode = 0x7f0a07a7;

  public static final int tv_order_count = 0x7f0a07ad;

  public static final int tv_order_id = 0x7f0a07af;

  public static final int tv_order_id_label = 0x7f0a07b0;

  public static final int tv_order_info = 0x7f0a07b1;

  public static final int tv_order_state = 0x7f0a07b2;

  public static final int tv_owner_name = 0x7f0a07bb;

  /**
   * The three tv_lordanor_ names sit together at 0x7f0a07cc, 0x7f0a07cd and 0x7f0a07ce, after
   * tv_owner_name at 0x7f0a07bb.
   */
  public static final int tv_lordanor_name = 0x7f0a07cc;

  public static final int tv_lordanor_num = 0x7f0a07cd;

  public static final int tv_lordanor_room = 0x7f0a07ce;

  public static final int tv_positive = 0x7f0a07d3;

  public static final int tv_price = 0x7f0a07d5;

  public static final int tv_price_unit = 0x7f0a07d6;

  public static final int tv_product_discount = 0x7f0a07d8;

  public static final int tv_product_name = 0x7f0a07d9;

  public static final int tv_product_price = 0x7f0a07da;

  public static final int tv_qq = 0x7f0a07e3;

  public static final int tv_qzone = 0x7f0a07e7;

  public static final int tv_rating = 0x7f0a07eb;

  public static final int tv_reason = 0x7f0a07ed;

  public static final int tv_reason_label = 0x7f0a07ee;

  public static final int tv_record_audio = 0x7f0a07f4;

  public static final int tv_refuse_order = 0x7f0a07fd;

  public static final int tv_refuse_refund = 0x7f0a07fe;

  public static final int tv_refuse_start = 0x7f0a07ff;

  public static final int tv_reject = 0x7f0a0801;

  /**
   * The four tv_report_reason_ names (ad, car, other, talk) are consecutive at 0x7f0a0806 to
   * 0x7f0a0809.
   */
  public static final int tv_report_reason_ad = 0x7f0a0806;

  public static final int tv_report_reason_car = 0x7f0a0807;

  public static final int tv_report_reason_other = 0x7f0a0808;

  public static final int tv_report_reason_talk = 0x7f0a0809;

  public static final int tv_request_start = 0x7f0a080a;

  public static final int tv_reset = 0x7f0a080b;

  public static final int tv_right = 0x7f0a0813;

  public static final int tv_selected_count = 0x7f0a0823;

  public static final int tv_server = 0x7f0a082b;

  public static final int tv_server_time = 0x7f0a082c;

  public static final int tv_shade = 0x7f0a083a;

  public static final int tv_show_price = 0x7f0a083c;

  public static final int tv_show_total_price = 0x7f0a083d;

  public static final int tv_skill_description = 0x7f0a0845;

  public static final int tv_skill_model = 0x7f0a0846;

  public static final int tv_skill_name = 0x7f0a0847;

  public static final int tv_skill_price = 0x7f0a0848;

  public static final int tv_skill_rank = 0x7f0a0849;

  public static final int tv_speak = 0x7f0a084c;

  public static final int tv_start_time = 0x7f0a0854;

  public static final int tv_start_time_label = 0x7f0a0855;

  /**
   * The eight tv_state_ names interleave index and label. tv_state_N_index equals 0x7f0a0857 plus
   * 2 times (N minus 1), and each label is its index plus 1. For N equal to 3 that gives
   * 0x7f0a085b for the index and 0x7f0a085c for the label.
   */
  public static final int tv_state_1_index = 0x7f0a0857;

  public static final int tv_state_1_label = 0x7f0a0858;

  public static final int tv_state_2_index = 0x7f0a0859;

  public static final int tv_state_2_label = 0x7f0a085a;

  public static final int tv_state_3_index = 0x7f0a085b;

  public static final int tv_state_3_label = 0x7f0a085c;

  public static final int tv_state_4_index = 0x7f0a085d;

  public static final int tv_state_4_label = 0x7f0a085e;

  public static final int tv_submit = 0x7f0a0863;

  public static final int tv_submit_comment = 0x7f0a0864;

  public static final int tv_tab_title = 0x7f0a086d;

  public static final int tv_tag = 0x7f0a086e;

  public static final int tv_tags = 0x7f0a086f;

  public static final int tv_take_order = 0x7f0a0870;

  /**
   * The three tv_test_geetest names are consecutive at 0x7f0a087b, 0x7f0a087c and 0x7f0a087d.
   */
  public static final int tv_test_geetest = 0x7f0a087b;

  public static final int tv_test_geetest_cof = 0x7f0a087c;

  public static final int tv_test_geetest_cord = 0x7f0a087d;

  public static final int tv_time = 0x7f0a0883;

  public static final int tv_time_count = 0x7f0a0887;

  public static final int tv_timeline = 0x7f0a0889;

  public static final int tv_tips = 0x7f0a088d;

  public static final int tv_tips1 = 0x7f0a088e;

  public static final int tv_tips2 = 0x7f0a088f;

  public static final int tv_title = 0x7f0a0890;

  public static final int tv_total_price = 0x7f0a0899;

  public static final int tv_turn_off = 0x7f0a089a;

  public static final int tv_user_name = 0x7f0a08aa;

  public static final int tv_user_tuser_name = 0x7f0a08ac;

  public static final int tv_wechat = 0x7f0a08b9;

  public static final int tv_weibo = 0x7f0a08bb;

  public static final int tv_zone = 0x7f0a08c0;

  /**
   * The three ucrop names run from 0x7f0a08c1 to 0x7f0a08c3, contiguous with unchecked, uniform
   * and unlabeled up to 0x7f0a08c6.
   */
  public static final int ucrop = 0x7f0a08c1;

  public static final int ucrop_frame = 0x7f0a08c2;

  public static final int ucrop_photobox = 0x7f0a08c3;

  public static final int unchecked = 0x7f0a08c4;

  public static final int uniform = 0x7f0a08c5;

  public static final int unlabeled = 0x7f0a08c6;

  public static final int up = 0x7f0a08c8;

  public static final int v_add = 0x7f0a08d8;

  public static final int v_audio_play_bg = 0x7f0a08df;

  public static final int v_background = 0x7f0a08e1;

  public static final int v_click = 0x7f0a08e6;

  public static final int v_comment_divider = 0x7f0a08e7;

  public static final int v_divider = 0x7f0a08ea;

  public static final int v_divider_h = 0x7f0a08ec;

  public static final int v_divider_v = 0x7f0a08ed;

  public static final int v_line = 0x7f0a0901;

  public static final int v_line1 = 0x7f0a0902;

  public static final int v_menu = 0x7f0a0908;

  public static final int v_recycler_folder = 0x7f0a091c;

  public static final int v_reduce = 0x7f0a091f;

  public static final int v_share_panel = 0x7f0a0924;

  public static final int v_skill_info = 0x7f0a0925;

  public static final int v_space = 0x7f0a0927;

  /**
   * v_state_link_1 to v_state_link_3 equal 0x7f0a0927 plus N, directly after v_space at
   * 0x7f0a0927. Only three link names exist against the four tv_state_ pairs above.
   */
  public static final int v_state_link_1 = 0x7f0a0928;

  public static final int v_state_link_2 = 0x7f0a0929;

  public static final int v_state_link_3 = 0x7f0a092a;

  public static final int v_unread = 0x7f0a092f;

  public static final int vertical = 0x7f0a0935;

  public static final int view_coins = 0x7f0a093d;

  public static final int view_discover = 0x7f0a093f;

  public static final int view_grade = 0x7f0a0948;

  public static final int view_level = 0x7f0a094b;

  public static final int view_main = 0x7f0a094f;

  public static final int view_offset_helper = 0x7f0a0952;

  public static final int view_overlay = 0x7f0a0953;

  /**
   * viewpager through voice (0x7f0a0961 to 0x7f0a0966) form an unbroken run of six values, and
   * vp_album then skips to 0x7f0a0968.
   */
  public static final int viewpager = 0x7f0a0961;

  public static final int viewpager_preview = 0x7f0a0962;

  public static final int vigour = 0x7f0a0963;

  public static final int visible = 0x7f0a0964;

  public static final int visible_removing_fragment_view_tag = 0x7f0a0965;

  public static final int voice = 0x7f0a0966;

  public static final int vp_album = 0x7f0a0968;

  public static final int vp_charge = 0x7f0a096a;

  public static final int vp_content = 0x7f0a096c;

  public static final int vp_indicator = 0x7f0a096f;

  public static final int vp_main = 0x7f0a0971;

  public static final int vp_skill = 0x7f0a0979;

  public static final int vp_skill_res = 0x7f0a097a;

  public static final int webview_icon_back = 0x7f0a097e;

  public static final int wide = 0x7f0a097f;

  public static final int withinBounds = 0x7f0a0981;

  public static final int wrap = 0x7f0a0982;

  public static final int wrap_content = 0x7f0a0983;

  public static final int wrap_reverse = 0x7f0a0984;

  /**
   * The four wrapper_ names follow wrap, wrap_content and wrap_reverse without a gap, so
   * everything from withinBounds at 0x7f0a0981 to the last field is consecutive.
   */
  public static final int wrapper_controls = 0x7f0a0985;

  public static final int wrapper_reset_rotate = 0x7f0a0986;

  public static final int wrapper_rotate_by_angle = 0x7f0a0987;

  public static final int wrapper_states = 0x7f0a0988;

  /**
   * The largest value in the class, 0x7f0a0989, is 2131364233 in decimal. The span from BLOCK up
   * to here covers 2441 possible values but holds far fewer names, so many numbers in between
   * belong to no field here, and a new name can't be given a value just by taking the next
   * position.
   */
  public static final int zero_corner_chip = 0x7f0a0989;
}
