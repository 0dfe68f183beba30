/*
 * Maps identifier names to fixed int values, one public static final int per name, with no
 * methods, instance state or control flow. Every value shown has the form 0x7f09NNNN, so the top
 * two bytes are shared and only the low 16 bits tell two entries apart. Each field is a
 * compile-time constant, so javac copies its value into every class that names it, and an edited
 * number reaches those classes only after they are recompiled too. Names are case-sensitive and
 * mix upper, lower and camel case, so near-identical spellings select unrelated values.
 */
package me.zennerel.im;

/**
 * Declared final with no explicit constructor, so it cannot be subclassed, and Java still supplies
 * a public no-argument constructor. No member needs an instance, since every field is static. The
 * dollar sign is an ordinary identifier character here, so code must spell the type name R$id
 * exactly.
 */
public final class R$id {
  /**
   * Worked split of the first value: 0x7f090001 has high byte 0x7f, second byte 0x09 and low part
   * 0x0001. In decimal that is 2131296256 + 1 = 2131296257. Because the top byte 0x7f is below
   * 0x80, the sign bit is clear, so any value of this shape is a positive int well under
   * Integer.MAX_VALUE (2147483647).
   */
  public static final int BLOCK = 0x7f090001;

  /**
   * Reading one of these constants does not by itself initialize R$id, because Java resolves a
   * static final field with a constant initializer at compile time. A static initializer in this
   * class would therefore not run just because BOTH or a neighbour is read.
   */
  public static final int BOTH = 0x7f090002;

  /**
   * BOTTOM (0x7f090003), Bottom (0x7f090006) and bottom (0x7f090078) are three separate fields
   * because Java names are case-sensitive. All three are valid ints, so using the wrong case
   * compiles without error and simply yields a different value.
   */
  public static final int BOTTOM = 0x7f090003;

  /**
   * Each _END and _START suffix sits next to its base: BOTTOM_END is 0x7f090004 and BOTTOM_START
   * is 0x7f090005, one step apart. TOP_END and TOP_START repeat that pattern at 0x7f090012 and
   * 0x7f090013.
   */
  public static final int BOTTOM_END = 0x7f090004;

  public static final int BOTTOM_START = 0x7f090005;

  public static final int Bottom = 0x7f090006;

  /**
   * CENTER (0x7f090007) and Center (0x7f090009) differ only in case, yet they hold different
   * values, and lowercase center at 0x7f09008f is a third one. When tracing which value a caller
   * gets, compare the exact spelling, not just the word.
   */
  public static final int CENTER = 0x7f090007;

  public static final int Center = 0x7f090009;

  /**
   * NONE (0x7f09000c) and none (0x7f090489) are independent constants, as are NORMAL (0x7f09000d)
   * and normal (0x7f09048a). An equality test between the two spellings is false because their
   * values differ.
   */
  public static final int NONE = 0x7f09000c;

  public static final int NORMAL = 0x7f09000d;

  public static final int SELECT = 0x7f09000e;

  /**
   * TOP is 0x7f090011, while Top is 0x7f090015 and top is 0x7f090616. A switch case written with
   * one spelling will not match an int holding another.
   */
  public static final int TOP = 0x7f090011;

  public static final int TOP_END = 0x7f090012;

  public static final int TOP_START = 0x7f090013;

  public static final int TRIANGLE = 0x7f090014;

  public static final int Top = 0x7f090015;

  /**
   * This field takes 0x7f090016, the value directly before accessibility_custom_action_0 at
   * 0x7f090017, so the custom-action run starts one step after it.
   */
  public static final int accessibility_action_clickable_span = 0x7f090016;

  /**
   * The numbered custom actions are ordered by name as text, not by number: _0 is 0x7f090017, _1
   * is 0x7f090018 and _10 is 0x7f090019. An index therefore cannot be turned into a value by
   * adding it to the value of _0. For example, 0x7f090017 + 2 gives 0x7f090019, which is _10, not
   * _2.
   */
  public static final int accessibility_custom_action_0 = 0x7f090017;

  public static final int accessibility_custom_action_1 = 0x7f090018;

  public static final int accessibility_custom_action_10 = 0x7f090019;

  public static final int accessibility_custom_action_11 = 0x7f09001a;

  public static final int accessibility_custom_action_12 = 0x7f09001b;

  public static final int accessibility_custom_action_13 = 0x7f09001c;

  public static final int accessibility_custom_action_14 = 0x7f09001d;

  public static final int accessibility_custom_action_15 = 0x7f09001e;

  public static final int accessibility_custom_action_16 = 0x7f09001f;

  public static final int accessibility_custom_action_17 = 0x7f090020;

  public static final int accessibility_custom_action_18 = 0x7f090021;

  public static final int accessibility_custom_action_19 = 0x7f090022;

  /**
   * _2 lands at 0x7f090023, right after _19 at 0x7f090022, because the text "2" sorts after every
   * name that begins with "1". In the same way, _3 (0x7f09002e) follows _29 (0x7f09002d), and _30
   * (0x7f09002f) follows _3.
   */
  public static final int accessibility_custom_action_2 = 0x7f090023;

  public static final int accessibility_custom_action_20 = 0x7f090024;

  public static final int accessibility_custom_action_21 = 0x7f090025;

  public static final int accessibility_custom_action_22 = 0x7f090026;

  public static final int accessibility_custom_action_23 = 0x7f090027;

  public static final int accessibility_custom_action_24 = 0x7f090028;

  public static final int accessibility_custom_action_25 = 0x7f090029;

  public static final int accessibility_custom_action_26 = 0x7f09002a;

  public static final int accessibility_custom_action_27 = 0x7f09002b;

  public static final int accessibility_custom_action_28 = 0x7f09002c;

  public static final int accessibility_custom_action_29 = 0x7f09002d;

  public static final int accessibility_custom_action_3 = 0x7f09002e;

  public static final int accessibility_custom_action_30 = 0x7f09002f;

  /**
   * _31 at 0x7f090030 is the highest-numbered custom action, yet _4 through _9 come after it at
   * 0x7f090031 to 0x7f090036. The last declared entry of the run is therefore _9, not _31.
   */
  public static final int accessibility_custom_action_31 = 0x7f090030;

  public static final int accessibility_custom_action_4 = 0x7f090031;

  public static final int accessibility_custom_action_5 = 0x7f090032;

  public static final int accessibility_custom_action_6 = 0x7f090033;

  public static final int accessibility_custom_action_7 = 0x7f090034;

  public static final int accessibility_custom_action_8 = 0x7f090035;

  public static final int accessibility_custom_action_9 = 0x7f090036;

  /**
   * action0 keeps its digit attached to the word, unlike the underscore-numbered fields above, so
   * it must be written exactly as action0. It holds 0x7f090038.
   */
  public static final int action0 = 0x7f090038;

  public static final int action_bar = 0x7f090039;

  public static final int action_bar_activity_content = 0x7f09003a;

  public static final int action_bar_container = 0x7f09003b;

  public static final int action_bar_root = 0x7f09003c;

  public static final int action_bar_spinner = 0x7f09003d;

  public static final int action_bar_subtitle = 0x7f09003e;

  public static final int action_bar_title = 0x7f09003f;

  public static final int action_container = 0x7f090040;

  public static final int action_context_bar = 0x7f090041;

  public static final int action_divider = 0x7f090042;

  public static final int action_image = 0x7f090043;

  public static final int action_menu_divider = 0x7f090044;

  public static final int action_menu_presenter = 0x7f090045;

  public static final int action_mode_bar = 0x7f090046;

  public static final int action_mode_bar_stub = 0x7f090047;

  public static final int action_mode_close_button = 0x7f090048;

  public static final int action_text = 0x7f090049;

  public static final int actions = 0x7f09004a;

  /**
   * activityRoot is camel case while its neighbours use underscores. Both styles are legal Java
   * identifiers, and no activity_root field exists here, so only this exact spelling compiles.
   */
  public static final int activityRoot = 0x7f09004b;

  public static final int activity_chooser_view_content = 0x7f09004c;

  public static final int add = 0x7f09004d;

  public static final int adjust_height = 0x7f090052;

  public static final int adjust_width = 0x7f090053;

  public static final int album_full_screen_img = 0x7f090054;

  public static final int alertTitle = 0x7f090055;

  public static final int all = 0x7f090057;

  public static final int almightyview = 0x7f09005a;

  public static final int app_bar = 0x7f09005d;

  public static final int apv_greeting = 0x7f090062;

  public static final int ascending = 0x7f090069;

  public static final int async = 0x7f09006a;

  public static final int auto = 0x7f09006c;

  public static final int baseline = 0x7f090075;

  public static final int blocking = 0x7f090077;

  public static final int bottom = 0x7f090078;

  public static final int bt_empty_hint = 0x7f09007b;

  public static final int btn_confirm = 0x7f09007e;

  public static final int btn_feedback_send = 0x7f09007f;

  public static final int btn_ok = 0x7f090082;

  public static final int buttonPanel = 0x7f090086;

  public static final int cancel_action = 0x7f090088;

  public static final int cancel_button = 0x7f09008a;

  public static final int center = 0x7f09008f;

  /**
   * centerBottom through centerTopCrop are six consecutive values, 0x7f090090 to 0x7f090095. Where
   * both a base and its Crop form appear, the Crop form is one above: centerBottom 0x7f090090 and
   * centerBottomCrop 0x7f090091, centerTop 0x7f090094 and centerTopCrop 0x7f090095.
   */
  public static final int centerBottom = 0x7f090090;

  public static final int centerBottomCrop = 0x7f090091;

  public static final int centerCrop = 0x7f090092;

  public static final int centerInside = 0x7f090093;

  public static final int centerTop = 0x7f090094;

  public static final int centerTopCrop = 0x7f090095;

  public static final int center_horizontal = 0x7f090096;

  public static final int center_vertical = 0x7f090097;

  public static final int cfl_parent = 0x7f090099;

  public static final int chat_bottom_view = 0x7f09009b;

  public static final int checkbox = 0x7f09009c;

  public static final int checked = 0x7f09009d;

  /**
   * chip (0x7f09009e) directly precedes chip1, chip2 and chip3 at 0x7f09009f to 0x7f0900a1, so the
   * numbered ones happen to equal chip plus 1, 2 and 3. Nothing in the class enforces that
   * relation, so read each by name rather than computing it.
   */
  public static final int chip = 0x7f09009e;

  public static final int chip1 = 0x7f09009f;

  public static final int chip2 = 0x7f0900a0;

  public static final int chip3 = 0x7f0900a1;

  public static final int chip_group = 0x7f0900a2;

  public static final int chronometer = 0x7f0900a3;

  /**
   * circleView1 to circleView3 are consecutive (0x7f0900a5, 0x7f0900a6, 0x7f0900a7). The class
   * offers no array or lookup, so code that iterates over them has to list the three names itself.
   */
  public static final int circleView1 = 0x7f0900a5;

  public static final int circleView2 = 0x7f0900a6;

  public static final int circleView3 = 0x7f0900a7;

  public static final int circleimageView = 0x7f0900a8;

  /**
   * The cl_ values are not contiguous: cl_clear_message is 0x7f0900b5 and cl_coins is 0x7f0900b6,
   * but cl_content is 0x7f0900b9 and cl_empty is 0x7f0900bb. A prefix does not imply a numeric
   * range, so select these by name only.
   */
  public static final int cl_clear_message = 0x7f0900b5;

  public static final int cl_coins = 0x7f0900b6;

  public static final int cl_content = 0x7f0900b9;

  public static final int cl_empty = 0x7f0900bb;

  public static final int cl_loading = 0x7f0900c1;

  public static final int cl_modify_note = 0x7f0900c5;

  public static final int cl_net_error = 0x7f0900c7;

  public static final int cl_parent = 0x7f0900cd;

  public static final int cl_photo = 0x7f0900d0;

  public static final int cl_spam = 0x7f0900d7;

  public static final int cl_switch_block = 0x7f0900d8;

  public static final int clear_text = 0x7f0900dd;

  public static final int clip_horizontal = 0x7f0900de;

  public static final int clip_vertical = 0x7f0900df;

  /**
   * column (0x7f0900e2) and column_reverse (0x7f0900e3) are adjacent, while row_reverse
   * (0x7f090520) is two above row (0x7f09051e). No fixed offset links a base to its _reverse form.
   */
  public static final int column = 0x7f0900e2;

  public static final int column_reverse = 0x7f0900e3;

  public static final int confirm_button = 0x7f0900e7;

  public static final int container = 0x7f0900e9;

  public static final int content = 0x7f0900eb;

  public static final int contentPanel = 0x7f0900ec;

  public static final int controls_shadow = 0x7f0900ef;

  public static final int controls_wrapper = 0x7f0900f0;

  public static final int coordinator = 0x7f0900f1;

  public static final int cp = 0x7f0900f2;

  public static final int crv_drawer_avatar = 0x7f0900f3;

  public static final int custom = 0x7f0900f5;

  public static final int customPanel = 0x7f0900f6;

  public static final int cut = 0x7f0900f7;

  public static final int dark = 0x7f0900f9;

  public static final int dataBinding = 0x7f0900fa;

  public static final int date_picker_actions = 0x7f0900fc;

  public static final int decor_content_parent = 0x7f0900fd;

  public static final int default_activity_button = 0x7f0900fe;

  public static final int descending = 0x7f0900ff;

  public static final int design_bottom_sheet = 0x7f090100;

  public static final int design_menu_item_action_area = 0x7f090101;

  public static final int design_menu_item_action_area_stub = 0x7f090102;

  public static final int design_menu_item_text = 0x7f090103;

  public static final int design_navigation_view = 0x7f090104;

  public static final int dialog_button = 0x7f090107;

  public static final int discover = 0x7f09010c;

  public static final int discover_moment = 0x7f09010d;

  public static final int discover_user = 0x7f09010e;

  public static final int dropdown_menu = 0x7f090114;

  public static final int edit_query = 0x7f09011a;

  public static final int emoji_bottom = 0x7f09011d;

  public static final int emoji_category_view_pager = 0x7f09011e;

  public static final int emojicon_icon = 0x7f09011f;

  public static final int emojis_backspace = 0x7f090120;

  public static final int emojis_tab_1_people = 0x7f090121;

  public static final int emoticon_list_grid = 0x7f090122;

  public static final int end = 0x7f090125;

  public static final int endInside = 0x7f090126;

  public static final int end_padder = 0x7f090127;

  public static final int entrance_find = 0x7f09012a;

  public static final int entrance_lordanor = 0x7f09012b;

  public static final int errorMsg = 0x7f09012c;

  public static final int error_tv = 0x7f09012d;

  public static final int error_view_refresh_btn = 0x7f09012e;

  public static final int et_content = 0x7f090134;

  public static final int et_custom_reasons = 0x7f090135;

  public static final int et_feedback_message = 0x7f090137;

  public static final int et_money_total = 0x7f090140;

  /**
   * et_password (0x7f090145) is followed by et_password1 to et_password4 at 0x7f090146 to
   * 0x7f090149. The unnumbered field is a separate constant, not another name for et_password1.
   */
  public static final int et_password = 0x7f090145;

  public static final int et_password1 = 0x7f090146;

  public static final int et_password2 = 0x7f090147;

  public static final int et_password3 = 0x7f090148;

  public static final int et_password4 = 0x7f090149;

  public static final int et_redbag_leaveword = 0x7f09014d;

  public static final int et_redbag_sum = 0x7f09014e;

  public static final int et_report_user = 0x7f09014f;

  public static final int et_search_friend = 0x7f090151;

  public static final int et_text_input = 0x7f090155;

  public static final int expand_activities_button = 0x7f09015c;

  public static final int expanded_menu = 0x7f09015d;

  public static final int fade = 0x7f09015e;

  public static final int fill = 0x7f09015f;

  public static final int fill_horizontal = 0x7f090160;

  public static final int fill_vertical = 0x7f090161;

  public static final int filled = 0x7f090162;

  /**
   * fitCenter, fitEnd and fitStart are consecutive at 0x7f090163 to 0x7f090165. fitXY is at
   * 0x7f090167, so it is not fitStart + 1.
   */
  public static final int fitCenter = 0x7f090163;

  public static final int fitEnd = 0x7f090164;

  public static final int fitStart = 0x7f090165;

  public static final int fitXY = 0x7f090167;

  public static final int fixed = 0x7f090169;

  public static final int fl_actionbar = 0x7f09016c;

  public static final int fl_answer_free = 0x7f09016f;

  public static final int fl_audio_start = 0x7f090170;

  public static final int fl_avatar = 0x7f090171;

  public static final int fl_base = 0x7f090173;

  public static final int fl_clear_message = 0x7f09017f;

  public static final int fl_content = 0x7f090181;

  public static final int fl_create_chatroom = 0x7f090184;

  public static final int fl_de_friend = 0x7f090185;

  /**
   * The three fl_greeting_ fields (diss, like, send_msg) occupy 0x7f090190 to 0x7f090192 in that
   * name order. Their order follows the spelling of the names, not any meaning.
   */
  public static final int fl_greeting_diss = 0x7f090190;

  public static final int fl_greeting_like = 0x7f090191;

  public static final int fl_greeting_send_msg = 0x7f090192;

  public static final int fl_modify_note = 0x7f0901ad;

  public static final int fl_open_result = 0x7f0901b0;

  public static final int fl_read_destroy_shade = 0x7f0901ba;

  public static final int fl_record_audio = 0x7f0901bb;

  public static final int fl_spam = 0x7f0901cd;

  public static final int fl_sticker_panel = 0x7f0901ce;

  public static final int fl_topbar = 0x7f0901d6;

  /**
   * flex_end (0x7f0901df) and flex_start (0x7f0901e0) are distinct from plain end (0x7f090125) and
   * start (0x7f0905ab). A shared suffix does not make two fields interchangeable.
   */
  public static final int flex_end = 0x7f0901df;

  public static final int flex_start = 0x7f0901e0;

  public static final int floating = 0x7f0901e1;

  public static final int flow_own = 0x7f0901e7;

  public static final int flow_same = 0x7f0901e8;

  public static final int forever = 0x7f0901e9;

  public static final int fragment_container_view_tag = 0x7f0901ec;

  public static final int g_audio_play_rec = 0x7f0901ee;

  public static final int g_level = 0x7f0901ef;

  public static final int geetest_view = 0x7f0901f1;

  public static final int ghost_view = 0x7f0901f2;

  public static final int ghost_view_holder = 0x7f0901f3;

  public static final int gift_number_progress = 0x7f0901f5;

  public static final int glide_custom_view_target_tag = 0x7f0901f7;

  public static final int gone = 0x7f0901f8;

  public static final int group_discover = 0x7f0901fe;

  public static final int group_divider = 0x7f0901ff;

  public static final int group_new = 0x7f090202;

  /**
   * The gt3_ fields form one unbroken run from 0x7f090205 to 0x7f090213. That span is 0x213 -
   * 0x205 = 14 steps, so it holds 15 values: five each for the ot_, success_ and wait_ groups, in
   * name order.
   */
  public static final int gt3_ot_iv = 0x7f090205;

  public static final int gt3_ot_llll = 0x7f090206;

  public static final int gt3_ot_tv1 = 0x7f090207;

  public static final int gt3_ot_tvvv = 0x7f090208;

  public static final int gt3_ot_view3 = 0x7f090209;

  public static final int gt3_success_iv = 0x7f09020a;

  public static final int gt3_success_lll = 0x7f09020b;

  public static final int gt3_success_tv1 = 0x7f09020c;

  public static final int gt3_success_tvvv = 0x7f09020d;

  public static final int gt3_success_view2 = 0x7f09020e;

  public static final int gt3_wait_iv = 0x7f09020f;

  public static final int gt3_wait_ll = 0x7f090210;

  public static final int gt3_wait_tv2 = 0x7f090211;

  public static final int gt3_wait_tvvv = 0x7f090212;

  public static final int gt3_wait_view1 = 0x7f090213;

  public static final int home = 0x7f090222;

  public static final int horizontal = 0x7f090225;

  public static final int hybird_container = 0x7f090227;

  public static final int ib_feedback_close = 0x7f09022b;

  /**
   * The four ibn_indicator_ fields run from 0x7f09022d to 0x7f090230 (0x230 - 0x22d = 3 steps) in
   * the name order emoji, gif, textface, zhizhang.
   */
  public static final int ibn_indicator_emoji = 0x7f09022d;

  public static final int ibn_indicator_gif = 0x7f09022e;

  public static final int ibn_indicator_textface = 0x7f09022f;

  public static final int ibn_indicator_zhizhang = 0x7f090230;

  public static final int icon = 0x7f090233;

  public static final int icon_group = 0x7f090234;

  public static final int icon_only = 0x7f090235;

  public static final int im = 0x7f09023a;

  public static final int image = 0x7f09023d;

  public static final int image_view_crop = 0x7f09023e;

  public static final int image_view_logo = 0x7f09023f;

  /**
   * image_view_state_aspect_ratio, _rotate and _scale (0x7f090240 to 0x7f090242) share suffixes
   * with state_aspect_ratio, state_rotate and state_scale (0x7f0905ad to 0x7f0905af). The two
   * trios sit 0x36d (877) apart, but they remain separate constants.
   */
  public static final int image_view_state_aspect_ratio = 0x7f090240;

  public static final int image_view_state_rotate = 0x7f090241;

  public static final int image_view_state_scale = 0x7f090242;

  public static final int include_toolbar = 0x7f090246;

  public static final int include_user_identification = 0x7f090247;

  public static final int info = 0x7f090248;

  public static final int invisible = 0x7f09024a;

  public static final int irv_audio = 0x7f09024b;

  public static final int italic = 0x7f09024c;

  public static final int item_touch_helper_previous_elevation = 0x7f09024d;

  public static final int iv_admin = 0x7f090254;

  public static final int iv_arrow_right = 0x7f09025c;

  public static final int iv_audio_download = 0x7f09025f;

  public static final int iv_audio_icon = 0x7f090260;

  public static final int iv_audio_play = 0x7f090261;

  public static final int iv_audio_play_oval = 0x7f090262;

  public static final int iv_avatar = 0x7f090263;

  public static final int iv_avatar_real = 0x7f090265;

  public static final int iv_back = 0x7f090267;

  public static final int iv_bg = 0x7f09026b;

  public static final int iv_big_emotion_item = 0x7f09026e;

  public static final int iv_call_bg = 0x7f090276;

  public static final int iv_cancel = 0x7f090278;

  public static final int iv_capacity = 0x7f090279;

  /**
   * iv_chat_room_avatar (0x7f09027d) and iv_chatroom_avatar (0x7f09027e) differ only by one
   * underscore, and both compile. A slip between them picks the neighbouring value with no
   * warning.
   */
  public static final int iv_chat_room_avatar = 0x7f09027d;

  public static final int iv_chatroom_avatar = 0x7f09027e;

  public static final int iv_clear = 0x7f09027f;

  public static final int iv_close = 0x7f090281;

  public static final int iv_close_dialog = 0x7f090282;

  public static final int iv_content = 0x7f090289;

  public static final int iv_cover = 0x7f09028c;

  public static final int iv_delete = 0x7f090291;

  public static final int iv_delete_emoji = 0x7f090292;

  public static final int iv_delete_member = 0x7f090295;

  public static final int iv_discover_status = 0x7f09029d;

  public static final int iv_emoji_icon = 0x7f0902a8;

  public static final int iv_entrance_star_match = 0x7f0902b0;

  public static final int iv_face_gif = 0x7f0902b3;

  public static final int iv_fresh = 0x7f0902b9;

  public static final int iv_geetest_logo = 0x7f0902bc;

  public static final int iv_gender = 0x7f0902bd;

  public static final int iv_gif_icon = 0x7f0902be;

  public static final int iv_gift_avatar = 0x7f0902bf;

  public static final int iv_gift_self_border = 0x7f0902c0;

  public static final int iv_greeting_avatar = 0x7f0902c3;

  public static final int iv_greeting_left_animation = 0x7f0902c4;

  public static final int iv_greeting_left_start = 0x7f0902c5;

  public static final int iv_greeting_right_animation = 0x7f0902c6;

  public static final int iv_greeting_right_start = 0x7f0902c7;

  public static final int iv_group_list_empty = 0x7f0902c8;

  public static final int iv_icon = 0x7f0902d8;

  public static final int iv_image = 0x7f0902d9;

  public static final int iv_indicator = 0x7f0902db;

  public static final int iv_invited_user = 0x7f0902de;

  public static final int iv_live_cover = 0x7f0902f8;

  public static final int iv_logo = 0x7f090306;

  public static final int iv_main = 0x7f090307;

  public static final int iv_minimize = 0x7f09030e;

  /**
   * The seven iv_mode_ fields, from call through text_sound, are consecutive from 0x7f09030f to
   * 0x7f090315 (six steps). Image and image_private sit next to each other at 0x7f090310 and
   * 0x7f090311.
   */
  public static final int iv_mode_call = 0x7f09030f;

  public static final int iv_mode_image = 0x7f090310;

  public static final int iv_mode_image_private = 0x7f090311;

  public static final int iv_mode_multi = 0x7f090312;

  public static final int iv_mode_red_envelope = 0x7f090313;

  public static final int iv_mode_sticker = 0x7f090314;

  public static final int iv_mode_text_sound = 0x7f090315;

  public static final int iv_multi_image = 0x7f09031c;

  public static final int iv_network_error = 0x7f09031e;

  public static final int iv_open = 0x7f090323;

  public static final int iv_other = 0x7f090324;

  public static final int iv_packet_icon = 0x7f090340;

  public static final int iv_photo = 0x7f090342;

  public static final int iv_play = 0x7f090347;

  /**
   * iv_lordanor_online holds 0x7f090349, between iv_play (0x7f090347) and iv_portrait
   * (0x7f09034c), although its name would sort before iv_play. Declaration position and
   * alphabetical position can disagree, so do not infer one from the other.
   */
  public static final int iv_lordanor_online = 0x7f090349;

  public static final int iv_portrait = 0x7f09034c;

  public static final int iv_preview_face_view = 0x7f09034e;

  public static final int iv_record_audio = 0x7f090355;

  public static final int iv_red_envelop_icon = 0x7f090358;

  public static final int iv_reply = 0x7f090360;

  /**
   * The four iv_report_user_ fields (ad, drive, other, theme) are consecutive at 0x7f090362 to
   * 0x7f090365.
   */
  public static final int iv_report_user_ad = 0x7f090362;

  public static final int iv_report_user_drive = 0x7f090363;

  public static final int iv_report_user_other = 0x7f090364;

  public static final int iv_report_user_theme = 0x7f090365;

  public static final int iv_resend = 0x7f090366;

  public static final int iv_result_avatar = 0x7f09036a;

  /**
   * iv_rotate_bg1 to iv_rotate_bg3 are consecutive at 0x7f09036d, 0x7f09036e and 0x7f09036f.
   */
  public static final int iv_rotate_bg1 = 0x7f09036d;

  public static final int iv_rotate_bg2 = 0x7f09036e;

  public static final int iv_rotate_bg3 = 0x7f09036f;

  public static final int iv_save_image = 0x7f090370;

  public static final int iv_search_friend = 0x7f090374;

  public static final int iv_select_state = 0x7f090375;

  public static final int iv_selected = 0x7f090376;

  public static final int iv_settings = 0x7f090378;

  public static final int iv_single_image = 0x7f090380;

  public static final int iv_skill_avatar = 0x7f090382;

  public static final int iv_start_audio = 0x7f090386;

  public static final int iv_tab = 0x7f09038a;

  public static final int iv_target_avatar = 0x7f09038b;

  public static final int iv_top_image = 0x7f090393;

  public static final int iv_user_avatar = 0x7f090399;

  public static final int iv_ww = 0x7f0903a4;

  public static final int keyboard_fragment_container = 0x7f0903a6;

  public static final int keybord_root_view = 0x7f0903a7;

  public static final int krypton = 0x7f0903a8;

  public static final int labeled = 0x7f0903aa;

  public static final int largeLabel = 0x7f0903ac;

  public static final int lay_re = 0x7f0903b1;

  /**
   * layout_aspect_ratio (0x7f0903b2) is not adjacent to layout_rotate_wheel (0x7f0903b8), while
   * layout_rotate_wheel and layout_scale_wheel (0x7f0903b9) are adjacent. Names that look like a
   * set need not share a run of values.
   */
  public static final int layout_aspect_ratio = 0x7f0903b2;

  public static final int layout_rotate_wheel = 0x7f0903b8;

  public static final int layout_scale_wheel = 0x7f0903b9;

  public static final int left = 0x7f0903ba;

  /**
   * leftBottom through leftTopCrop are six consecutive values, 0x7f0903bb to 0x7f0903c0. The same
   * six suffixes appear for right at 0x7f0904eb to 0x7f0904f0, so each right field is its left
   * counterpart plus 0x130 (304). For example, 0x7f0903bb + 0x130 = 0x7f0904eb.
   */
  public static final int leftBottom = 0x7f0903bb;

  public static final int leftBottomCrop = 0x7f0903bc;

  public static final int leftCenter = 0x7f0903bd;

  public static final int leftCenterCrop = 0x7f0903be;

  public static final int leftTop = 0x7f0903bf;

  public static final int leftTopCrop = 0x7f0903c0;

  public static final int light = 0x7f0903c1;

  public static final int line = 0x7f0903c2;

  public static final int line1 = 0x7f0903c3;

  public static final int line3 = 0x7f0903c4;

  public static final int listMode = 0x7f0903c5;

  public static final int list_item = 0x7f0903c6;

  public static final int ll_audio_restart_and_send = 0x7f0903d7;

  public static final int ll_chatroom_name = 0x7f0903e2;

  public static final int ll_chatroom_nickname = 0x7f0903e3;

  public static final int ll_chatroom_notice = 0x7f0903e4;

  public static final int ll_content = 0x7f0903ea;

  public static final int ll_gift_panel = 0x7f0903f7;

  public static final int ll_greeting = 0x7f0903f8;

  public static final int ll_greeting_like_or_diss = 0x7f0903f9;

  public static final int ll_guide = 0x7f0903fc;

  public static final int ll_loading = 0x7f09040a;

  public static final int ll_navigation = 0x7f090412;

  public static final int ll_open_result = 0x7f090417;

  public static final int ll_other = 0x7f090419;

  public static final int ll_parent = 0x7f09041b;

  public static final int ll_spam = 0x7f090429;

  public static final int ll_time = 0x7f09042f;

  public static final int ll_title = 0x7f090431;

  public static final int ll_web = 0x7f090435;

  public static final int loading = 0x7f090437;

  public static final int loading_progress = 0x7f09043c;

  public static final int masked = 0x7f090446;

  public static final int media_actions = 0x7f090447;

  public static final int menu_change_password = 0x7f09044d;

  public static final int menu_complete = 0x7f09044f;

  public static final int menu_crop = 0x7f090450;

  public static final int menu_edit = 0x7f090451;

  public static final int menu_feedback = 0x7f090452;

  public static final int menu_finance_detail = 0x7f090453;

  public static final int menu_loader = 0x7f090454;

  public static final int menu_more = 0x7f090456;

  public static final int message = 0x7f09045d;

  public static final int mini = 0x7f09045f;

  public static final int month_grid = 0x7f090463;

  public static final int month_navigation_bar = 0x7f090464;

  public static final int month_navigation_fragment_toggle = 0x7f090465;

  public static final int month_navigation_next = 0x7f090466;

  public static final int month_navigation_previous = 0x7f090467;

  public static final int month_title = 0x7f090468;

  /**
   * The eight mtrl_calendar_ fields run from 0x7f090469 (day_selector_frame) to 0x7f090470
   * (year_selector_frame), seven steps apart, in name order.
   */
  public static final int mtrl_calendar_day_selector_frame = 0x7f090469;

  public static final int mtrl_calendar_days_of_week = 0x7f09046a;

  public static final int mtrl_calendar_frame = 0x7f09046b;

  public static final int mtrl_calendar_main_pane = 0x7f09046c;

  public static final int mtrl_calendar_months = 0x7f09046d;

  public static final int mtrl_calendar_selection_frame = 0x7f09046e;

  public static final int mtrl_calendar_text_input_frame = 0x7f09046f;

  public static final int mtrl_calendar_year_selector_frame = 0x7f090470;

  public static final int mtrl_card_checked_layer_id = 0x7f090471;

  public static final int mtrl_child_content_container = 0x7f090472;

  public static final int mtrl_internal_children_alpha_tag = 0x7f090473;

  public static final int mtrl_motion_snapshot_view = 0x7f090474;

  /**
   * The nine mtrl_picker_ fields fill 0x7f090475 to 0x7f09047d (eight steps). The header_ entries
   * come first, and the text_input_ entries are ordered date, range_end, range_start, so end
   * precedes start.
   */
  public static final int mtrl_picker_fullscreen = 0x7f090475;

  public static final int mtrl_picker_header = 0x7f090476;

  public static final int mtrl_picker_header_selection_text = 0x7f090477;

  public static final int mtrl_picker_header_title_and_selection = 0x7f090478;

  public static final int mtrl_picker_header_toggle = 0x7f090479;

  public static final int mtrl_picker_text_input_date = 0x7f09047a;

  public static final int mtrl_picker_text_input_range_end = 0x7f09047b;

  public static final int mtrl_picker_text_input_range_start = 0x7f09047c;

  public static final int mtrl_picker_title_text = 0x7f09047d;

  public static final int multiply = 0x7f09047e;

  public static final int navigation_header_container = 0x7f090483;

  public static final int ne_emotion = 0x7f090484;

  public static final int none = 0x7f090489;

  public static final int normal = 0x7f09048a;

  public static final int notification_background = 0x7f09048b;

  public static final int notification_main_column = 0x7f09048c;

  public static final int notification_main_column_container = 0x7f09048d;

  public static final int nowrap = 0x7f09048e;

  /**
   * np__numberpicker_input contains a double underscore after np. Only that exact spelling
   * compiles, since no single-underscore variant is declared.
   */
  public static final int np__numberpicker_input = 0x7f09048f;

  /**
   * off (0x7f090494) and on (0x7f090495) are adjacent values but unrelated as booleans. Code must
   * compare against the named constant, not treat either value as true or false.
   */
  public static final int off = 0x7f090494;

  public static final int on = 0x7f090495;

  public static final int onAttachStateChangeListener = 0x7f090496;

  /**
   * onAttachStateChangeListener and onDateChanged use camel case, like textWatcher further down.
   * These are field names holding plain ints (0x7f090496, 0x7f090497), so referring to one invokes
   * nothing.
   */
  public static final int onDateChanged = 0x7f090497;

  public static final int outline = 0x7f090499;

  public static final int oval = 0x7f09049a;

  public static final int packed = 0x7f09049c;

  public static final int parallax = 0x7f09049d;

  public static final int parent = 0x7f09049e;

  public static final int parentPanel = 0x7f09049f;

  public static final int parent_matrix = 0x7f0904a0;

  public static final int password_toggle = 0x7f0904a1;

  public static final int pb_content = 0x7f0904a2;

  public static final int pb_discover = 0x7f0904a3;

  public static final int pb_loading = 0x7f0904a4;

  public static final int percent = 0x7f0904a6;

  public static final int photo_delete = 0x7f0904a7;

  public static final int pin = 0x7f0904a8;

  public static final int plv_main = 0x7f0904a9;

  public static final int progressBar = 0x7f0904ab;

  public static final int progress_circular = 0x7f0904ac;

  public static final int progress_horizontal = 0x7f0904ad;

  public static final int progress_loading = 0x7f0904ae;

  public static final int radio = 0x7f0904b0;

  public static final int rb_chat = 0x7f0904b1;

  public static final int rb_dynamics = 0x7f0904b3;

  public static final int rb_home = 0x7f0904b4;

  public static final int rb_mine = 0x7f0904b6;

  public static final int rcl_del_friend = 0x7f0904ba;

  public static final int rcl_greeting_diss = 0x7f0904bb;

  public static final int rcv_invited_user = 0x7f0904c2;

  public static final int rec = 0x7f0904d4;

  public static final int rec2 = 0x7f0904d5;

  public static final int recent_emoticon_flipper = 0x7f0904d6;

  public static final int recycler_members = 0x7f0904da;

  public static final int recycler_messages = 0x7f0904db;

  public static final int recycler_product = 0x7f0904de;

  public static final int recycler_stickers = 0x7f0904e2;

  public static final int recyclerview = 0x7f0904e4;

  public static final int red_point = 0x7f0904e5;

  public static final int rg_content = 0x7f0904e8;

  public static final int rich_text_view = 0x7f0904e9;

  public static final int right = 0x7f0904ea;

  /**
   * rightBottom at 0x7f0904eb starts the right family, which mirrors the left family's suffix
   * order. rightTopCrop ends it at 0x7f0904f0, which is leftTopCrop (0x7f0903c0) + 0x130.
   */
  public static final int rightBottom = 0x7f0904eb;

  public static final int rightBottomCrop = 0x7f0904ec;

  public static final int rightCenter = 0x7f0904ed;

  public static final int rightCenterCrop = 0x7f0904ee;

  public static final int rightTop = 0x7f0904ef;

  public static final int rightTopCrop = 0x7f0904f0;

  public static final int right_icon = 0x7f0904f1;

  public static final int right_side = 0x7f0904f2;

  public static final int rl_feedback = 0x7f0904f8;

  public static final int rl_group_list = 0x7f0904fa;

  public static final int rl_image = 0x7f0904fd;

  public static final int rl_lordanor_notification = 0x7f09050c;

  public static final int rotate_scroll_wheel = 0x7f09051c;

  public static final int rounded = 0x7f09051d;

  public static final int row = 0x7f09051e;

  /**
   * row_index_key (0x7f09051f) falls between row (0x7f09051e) and row_reverse (0x7f090520), so
   * values in one name family can be split by an unrelated field.
   */
  public static final int row_index_key = 0x7f09051f;

  public static final int row_reverse = 0x7f090520;

  public static final int rpv_progress = 0x7f090521;

  public static final int rv = 0x7f090523;

  public static final int rv_content = 0x7f090526;

  public static final int rv_emotion = 0x7f09052a;

  public static final int rv_interaction = 0x7f09052f;

  public static final int rv_main = 0x7f090536;

  public static final int rv_report_photo = 0x7f090542;

  public static final int rv_tags = 0x7f09054a;

  public static final int save_non_transition_alpha = 0x7f090553;

  public static final int save_overlay_view = 0x7f090554;

  public static final int scale = 0x7f09055e;

  public static final int scale_scroll_wheel = 0x7f09055f;

  public static final int screen = 0x7f090560;

  /**
   * scrollIndicatorDown (0x7f090562) sorts before scrollIndicatorUp (0x7f090563) because D
   * precedes U. scrollView at 0x7f090564 follows directly.
   */
  public static final int scrollIndicatorDown = 0x7f090562;

  public static final int scrollIndicatorUp = 0x7f090563;

  public static final int scrollView = 0x7f090564;

  public static final int scrollable = 0x7f090566;

  public static final int search_badge = 0x7f090568;

  public static final int search_bar = 0x7f090569;

  public static final int search_button = 0x7f09056a;

  public static final int search_close_btn = 0x7f09056b;

  public static final int search_edit_frame = 0x7f09056c;

  public static final int search_go_btn = 0x7f09056d;

  public static final int search_mag_icon = 0x7f09056e;

  public static final int search_member = 0x7f09056f;

  public static final int search_plate = 0x7f090570;

  public static final int search_src_text = 0x7f090571;

  public static final int search_voice_btn = 0x7f090572;

  public static final int select_dialog_listview = 0x7f090573;

  public static final int selected = 0x7f090574;

  /**
   * selectedTextAlignCenter, Left and Right (0x7f090575 to 0x7f090577) mirror textAlignCenter,
   * Left and Right (0x7f0905e9 to 0x7f0905eb). Each pair is 0x74 (116) apart, for example
   * 0x7f090575 + 0x74 = 0x7f0905e9.
   */
  public static final int selectedTextAlignCenter = 0x7f090575;

  public static final int selectedTextAlignLeft = 0x7f090576;

  public static final int selectedTextAlignRight = 0x7f090577;

  public static final int send_message_layout = 0x7f090579;

  /**
   * The five sensors_analytics_debug_mode_ fields run from 0x7f09057a (cancel) to 0x7f09057e
   * (track), with the tag_view_ group starting right after.
   */
  public static final int sensors_analytics_debug_mode_cancel = 0x7f09057a;

  public static final int sensors_analytics_debug_mode_message = 0x7f09057b;

  public static final int sensors_analytics_debug_mode_only = 0x7f09057c;

  public static final int sensors_analytics_debug_mode_title = 0x7f09057d;

  public static final int sensors_analytics_debug_mode_track = 0x7f09057e;

  /**
   * The ten sensors_analytics_tag_view_ fields span 0x7f09057f to 0x7f090588 (nine steps).
   * fragment_name2 at 0x7f090581 follows fragment_name at 0x7f090580, and webview_visual follows
   * webview.
   */
  public static final int sensors_analytics_tag_view_activity = 0x7f09057f;

  public static final int sensors_analytics_tag_view_fragment_name = 0x7f090580;

  public static final int sensors_analytics_tag_view_fragment_name2 = 0x7f090581;

  public static final int sensors_analytics_tag_view_id = 0x7f090582;

  public static final int sensors_analytics_tag_view_ignored = 0x7f090583;

  public static final int sensors_analytics_tag_view_onclick_timestamp = 0x7f090584;

  public static final int sensors_analytics_tag_view_properties = 0x7f090585;

  public static final int sensors_analytics_tag_view_value = 0x7f090586;

  public static final int sensors_analytics_tag_view_webview = 0x7f090587;

  public static final int sensors_analytics_tag_view_webview_visual = 0x7f090588;

  public static final int shortcut = 0x7f09058a;

  public static final int slide = 0x7f090590;

  public static final int smallLabel = 0x7f090592;

  public static final int snackbar_action = 0x7f090594;

  public static final int snackbar_text = 0x7f090595;

  public static final int space = 0x7f090599;

  /**
   * space (0x7f090599), space_around, space_between and space_evenly (0x7f09059a to 0x7f09059c)
   * are consecutive. Because underscore sorts before letters, the base name comes first.
   */
  public static final int space_around = 0x7f09059a;

  public static final int space_between = 0x7f09059b;

  public static final int space_evenly = 0x7f09059c;

  public static final int spacer = 0x7f09059e;

  public static final int split_action_bar = 0x7f09059f;

  public static final int spread = 0x7f0905a0;

  public static final int spread_inside = 0x7f0905a1;

  public static final int src_atop = 0x7f0905a2;

  public static final int src_in = 0x7f0905a3;

  public static final int src_over = 0x7f0905a4;

  public static final int srl = 0x7f0905a5;

  public static final int srl_content = 0x7f0905a6;

  public static final int srl_main = 0x7f0905a7;

  public static final int standard = 0x7f0905aa;

  public static final int start = 0x7f0905ab;

  public static final int startInside = 0x7f0905ac;

  /**
   * state_aspect_ratio, state_rotate and state_scale are consecutive at 0x7f0905ad to 0x7f0905af
   * and pair by suffix with the image_view_state_ trio declared earlier.
   */
  public static final int state_aspect_ratio = 0x7f0905ad;

  public static final int state_rotate = 0x7f0905ae;

  public static final int state_scale = 0x7f0905af;

  public static final int status_bar_latest_event_content = 0x7f0905b2;

  public static final int status_layout = 0x7f0905b3;

  public static final int stretch = 0x7f0905b4;

  public static final int submenuarrow = 0x7f0905bc;

  public static final int submit_area = 0x7f0905bd;

  public static final int surface_view = 0x7f0905be;

  public static final int swipe_table_layout = 0x7f0905c7;

  public static final int switch_answer_free = 0x7f0905c8;

  public static final int switch_block = 0x7f0905c9;

  public static final int switch_not_notify = 0x7f0905cb;

  public static final int switch_show_nickname = 0x7f0905cc;

  public static final int tabMode = 0x7f0905cd;

  public static final int tab_layout = 0x7f0905cf;

  public static final int tabs_charge = 0x7f0905d4;

  /**
   * The eight tag_ fields fill 0x7f0905d7 to 0x7f0905de without a break. The two
   * tag_unhandled_key_ entries are last, at 0x7f0905dd and 0x7f0905de.
   */
  public static final int tag_accessibility_actions = 0x7f0905d7;

  public static final int tag_accessibility_clickable_spans = 0x7f0905d8;

  public static final int tag_accessibility_heading = 0x7f0905d9;

  public static final int tag_accessibility_pane_title = 0x7f0905da;

  public static final int tag_screen_reader_focusable = 0x7f0905db;

  public static final int tag_transition_group = 0x7f0905dc;

  public static final int tag_unhandled_key_event_manager = 0x7f0905dd;

  public static final int tag_unhandled_key_listeners = 0x7f0905de;

  /**
   * The four test_ fields are consecutive at 0x7f0905e3 to 0x7f0905e6, with the checkbox pair
   * before the radiobutton pair and android_ before app_ in each.
   */
  public static final int test_checkbox_android_button_tint = 0x7f0905e3;

  public static final int test_checkbox_app_button_tint = 0x7f0905e4;

  public static final int test_radiobutton_android_button_tint = 0x7f0905e5;

  public static final int test_radiobutton_app_button_tint = 0x7f0905e6;

  public static final int text = 0x7f0905e7;

  public static final int text2 = 0x7f0905e8;

  public static final int textAlignCenter = 0x7f0905e9;

  public static final int textAlignLeft = 0x7f0905ea;

  public static final int textAlignRight = 0x7f0905eb;

  public static final int textSpacerNoButtons = 0x7f0905ed;

  public static final int textSpacerNoTitle = 0x7f0905ee;

  public static final int textWatcher = 0x7f0905f0;

  public static final int text_input_end_icon = 0x7f0905f1;

  public static final int text_input_start_icon = 0x7f0905f2;

  /**
   * text_view_crop, text_view_rotate and text_view_scale (0x7f0905f3 to 0x7f0905f5) use crop where
   * the state trios use aspect_ratio. The sets do not line up one-to-one by suffix.
   */
  public static final int text_view_crop = 0x7f0905f3;

  public static final int text_view_rotate = 0x7f0905f4;

  public static final int text_view_scale = 0x7f0905f5;

  /**
   * The six textinput_ fields, counter through suffix_text, are consecutive at 0x7f0905f6 to
   * 0x7f0905fb. They are separate from text_input_end_icon and text_input_start_icon, which carry
   * an extra underscore.
   */
  public static final int textinput_counter = 0x7f0905f6;

  public static final int textinput_error = 0x7f0905f7;

  public static final int textinput_helper_text = 0x7f0905f8;

  public static final int textinput_placeholder = 0x7f0905f9;

  public static final int textinput_prefix_text = 0x7f0905fa;

  public static final int textinput_suffix_text = 0x7f0905fb;

  public static final int texture_view = 0x7f0905fc;

  public static final int time = 0x7f090601;

  public static final int title = 0x7f090602;

  public static final int titleDividerNoCustom = 0x7f090603;

  public static final int title_back = 0x7f090604;

  public static final int title_bar_shadow_view = 0x7f090605;

  public static final int title_button = 0x7f090606;

  public static final int title_template = 0x7f090608;

  public static final int title_text = 0x7f090609;

  public static final int tl_main = 0x7f09060e;

  public static final int toolbar = 0x7f090611;

  public static final int toolbar_include = 0x7f090612;

  public static final int toolbar_sub_title = 0x7f090614;

  public static final int toolbar_title = 0x7f090615;

  public static final int top = 0x7f090616;

  public static final int topPanel = 0x7f090617;

  public static final int touch_outside = 0x7f090619;

  /**
   * The five transition_ fields run from 0x7f09061a (current_scene) to 0x7f09061e (transform) in
   * name order.
   */
  public static final int transition_current_scene = 0x7f09061a;

  public static final int transition_layout_save = 0x7f09061b;

  public static final int transition_position = 0x7f09061c;

  public static final int transition_scene_layoutid_cache = 0x7f09061d;

  public static final int transition_transform = 0x7f09061e;

  public static final int tv_accept = 0x7f090620;

  public static final int tv_album_name = 0x7f09062b;

  public static final int tv_alipay = 0x7f09062c;

  public static final int tv_amount = 0x7f09062f;

  public static final int tv_appearance = 0x7f090635;

  public static final int tv_audio_duration = 0x7f09063b;

  public static final int tv_audio_restart = 0x7f09063c;

  public static final int tv_audio_send = 0x7f09063d;

  public static final int tv_audio_start = 0x7f09063e;

  public static final int tv_audio_time = 0x7f09063f;

  public static final int tv_audit_desc = 0x7f090640;

  public static final int tv_author = 0x7f090641;

  public static final int tv_balance = 0x7f090645;

  public static final int tv_big_emotion_des = 0x7f090648;

  public static final int tv_cancel = 0x7f09065d;

  public static final int tv_cancel_del_friend = 0x7f09065e;

  public static final int tv_cancel_diss = 0x7f09065f;

  public static final int tv_charge_help = 0x7f090666;

  public static final int tv_chat_cancel = 0x7f090669;

  /**
   * tv_chat_room_name (0x7f09066c) and tv_chatroom_name (0x7f09066e) differ by one underscore,
   * like the avatar pair above. Both compile, so a typo yields the other value silently.
   */
  public static final int tv_chat_room_name = 0x7f09066c;

  public static final int tv_chatroom_name = 0x7f09066e;

  public static final int tv_chatroom_name_label = 0x7f09066f;

  public static final int tv_chatroom_nickname = 0x7f090670;

  public static final int tv_chatroom_notice = 0x7f090671;

  public static final int tv_check = 0x7f090672;

  public static final int tv_combo = 0x7f090680;

  public static final int tv_commit = 0x7f090693;

  public static final int tv_complete = 0x7f090694;

  public static final int tv_confirm = 0x7f090695;

  public static final int tv_contact_service = 0x7f090699;

  public static final int tv_content = 0x7f09069a;

  public static final int tv_content_default = 0x7f09069d;

  public static final int tv_copy_moments = 0x7f0906a0;

  public static final int tv_count_time = 0x7f0906a4;

  public static final int tv_custom_cancel = 0x7f0906b0;

  public static final int tv_custom_send = 0x7f0906b1;

  public static final int tv_date = 0x7f0906b2;

  public static final int tv_dec = 0x7f0906b4;

  public static final int tv_del_friend_tips = 0x7f0906b5;

  public static final int tv_delete_friend = 0x7f0906b7;

  public static final int tv_desc = 0x7f0906b9;

  public static final int tv_describe = 0x7f0906bc;

  public static final int tv_discover_time = 0x7f0906bf;

  public static final int tv_dismiss_hint = 0x7f0906c6;

  public static final int tv_diss_tips = 0x7f0906c7;

  public static final int tv_duration = 0x7f0906cc;

  public static final int tv_emotion = 0x7f0906d4;

  public static final int tv_empty = 0x7f0906d6;

  public static final int tv_empty_action = 0x7f0906d9;

  public static final int tv_empty_hint = 0x7f0906da;

  public static final int tv_empty_label = 0x7f0906db;

  public static final int tv_enter = 0x7f0906df;

  public static final int tv_enter_reset = 0x7f0906e0;

  public static final int tv_evaluate = 0x7f0906e2;

  public static final int tv_expand_collapse = 0x7f0906e3;

  public static final int tv_feedback = 0x7f0906e7;

  public static final int tv_feedback_title = 0x7f0906e8;

  public static final int tv_free_coins = 0x7f0906f3;

  public static final int tv_gif_name = 0x7f0906fa;

  public static final int tv_gift_name = 0x7f0906fb;

  public static final int tv_greeting_content = 0x7f090700;

  public static final int tv_greeting_source = 0x7f090701;

  public static final int tv_greeting_voice_text = 0x7f090702;

  public static final int tv_guest = 0x7f090704;

  public static final int tv_hear = 0x7f09070e;

  public static final int tv_hear_content = 0x7f09070f;

  public static final int tv_hint = 0x7f090714;

  public static final int tv_icons_provider = 0x7f09071c;

  public static final int tv_images_count = 0x7f09071e;

  public static final int tv_index = 0x7f090720;

  public static final int tv_indicator = 0x7f090721;

  public static final int tv_info = 0x7f090722;

  public static final int tv_interaction = 0x7f090727;

  public static final int tv_invite = 0x7f09072a;

  public static final int tv_level = 0x7f09073d;

  public static final int tv_like = 0x7f090740;

  public static final int tv_link = 0x7f090749;

  public static final int tv_live_title = 0x7f090756;

  public static final int tv_loading = 0x7f090759;

  public static final int tv_match_state = 0x7f090765;

  public static final int tv_member_count = 0x7f09076b;

  public static final int tv_member_label = 0x7f09076c;

  public static final int tv_message = 0x7f09076e;

  public static final int tv_name = 0x7f090783;

  public static final int tv_negative = 0x7f090786;

  public static final int tv_net_error_hint = 0x7f090787;

  public static final int tv_net_refresh = 0x7f090788;

  public static final int tv_new = 0x7f09078b;

  public static final int tv_next = 0x7f09078d;

  public static final int tv_nick_name = 0x7f09078e;

  public static final int tv_note = 0x7f090792;

  public static final int tv_offline_title = 0x7f090799;

  public static final int tv_ok = 0x7f09079a;

  public static final int tv_open_teenager_mode = 0x7f0907a7;

  public static final int tv_other = 0x7f0907b3;

  public static final int tv_own = 0x7f0907b6;

  public static final int tv_owner_name = 0x7f0907bb;

  /**
   * The five tv_lordanor_ fields are not contiguous: hint 0x7f0907cb, num 0x7f0907cd, sub
   * 0x7f0907cf, sub2 0x7f0907d0, title 0x7f0907d1. They sit after tv_owner_name (0x7f0907bb) even
   * though their names would sort earlier.
   */
  public static final int tv_lordanor_hint = 0x7f0907cb;

  public static final int tv_lordanor_num = 0x7f0907cd;

  public static final int tv_lordanor_sub = 0x7f0907cf;

  public static final int tv_lordanor_sub2 = 0x7f0907d0;

  public static final int tv_lordanor_title = 0x7f0907d1;

  public static final int tv_positive = 0x7f0907d3;

  public static final int tv_product_discount = 0x7f0907d8;

  public static final int tv_product_name = 0x7f0907d9;

  public static final int tv_product_price = 0x7f0907da;

  public static final int tv_qq = 0x7f0907e3;

  public static final int tv_quit_chatroom = 0x7f0907e6;

  public static final int tv_qzone = 0x7f0907e7;

  public static final int tv_reason = 0x7f0907ed;

  public static final int tv_record_audio = 0x7f0907f4;

  public static final int tv_refund_failure = 0x7f0907fa;

  public static final int tv_reject = 0x7f090801;

  public static final int tv_rematch = 0x7f090803;

  /**
   * The four tv_report_reason_ fields (ad, car, other, talk) are consecutive at 0x7f090806 to
   * 0x7f090809. Their suffixes differ from the iv_report_user_ set (ad, drive, other, theme), so a
   * name from one group cannot be built from a suffix of the other.
   */
  public static final int tv_report_reason_ad = 0x7f090806;

  public static final int tv_report_reason_car = 0x7f090807;

  public static final int tv_report_reason_other = 0x7f090808;

  public static final int tv_report_reason_talk = 0x7f090809;

  public static final int tv_reset = 0x7f09080b;

  public static final int tv_result_message = 0x7f090810;

  public static final int tv_result_name = 0x7f090811;

  public static final int tv_result_tips = 0x7f090812;

  public static final int tv_same = 0x7f090814;

  public static final int tv_select_group = 0x7f090822;

  public static final int tv_selected_count = 0x7f090823;

  public static final int tv_send_emoji = 0x7f090827;

  public static final int tv_send_hint = 0x7f090829;

  public static final int tv_send_text = 0x7f09082a;

  public static final int tv_settings = 0x7f090839;

  public static final int tv_shade = 0x7f09083a;

  public static final int tv_skill_name = 0x7f090847;

  public static final int tv_start_im = 0x7f090851;

  public static final int tv_state = 0x7f090856;

  public static final int tv_status = 0x7f090861;

  public static final int tv_sub = 0x7f090862;

  public static final int tv_tab = 0x7f09086c;

  public static final int tv_tab_title = 0x7f09086d;

  public static final int tv_tag = 0x7f09086e;

  public static final int tv_target_name = 0x7f090871;

  /**
   * tv_test_geetest, tv_test_geetest_cof and tv_test_geetest_cord are consecutive at 0x7f09087b to
   * 0x7f09087d. The shorter name comes first because it is a prefix of the others.
   */
  public static final int tv_test_geetest = 0x7f09087b;

  public static final int tv_test_geetest_cof = 0x7f09087c;

  public static final int tv_test_geetest_cord = 0x7f09087d;

  public static final int tv_time = 0x7f090883;

  public static final int tv_time_count = 0x7f090887;

  public static final int tv_timeline = 0x7f090889;

  public static final int tv_tips = 0x7f09088d;

  public static final int tv_tips1 = 0x7f09088e;

  public static final int tv_tips2 = 0x7f09088f;

  public static final int tv_title = 0x7f090890;

  public static final int tv_top = 0x7f090894;

  public static final int tv_top_cancel = 0x7f090895;

  public static final int tv_turn_off = 0x7f09089a;

  public static final int tv_type = 0x7f09089c;

  public static final int tv_unread_count = 0x7f0908a0;

  public static final int tv_unread_message = 0x7f0908a1;

  public static final int tv_user_name = 0x7f0908aa;

  /**
   * tv_user_tuser_name (0x7f0908ac) is a different field from tv_user_name (0x7f0908aa), and it
   * must be spelled exactly as declared.
   */
  public static final int tv_user_tuser_name = 0x7f0908ac;

  public static final int tv_wechat = 0x7f0908b9;

  public static final int tv_weibo = 0x7f0908bb;

  public static final int tv_year_month = 0x7f0908bf;

  /**
   * ucrop, ucrop_frame and ucrop_photobox are consecutive at 0x7f0908c0 to 0x7f0908c2.
   */
  public static final int ucrop = 0x7f0908c0;

  public static final int ucrop_frame = 0x7f0908c1;

  public static final int ucrop_photobox = 0x7f0908c2;

  public static final int unchecked = 0x7f0908c3;

  public static final int uniform = 0x7f0908c4;

  public static final int unlabeled = 0x7f0908c5;

  public static final int up = 0x7f0908c8;

  public static final int v_audio_play_bg = 0x7f0908df;

  public static final int v_audio_record = 0x7f0908e0;

  public static final int v_bg = 0x7f0908e2;

  public static final int v_bottom = 0x7f0908e3;

  public static final int v_click = 0x7f0908e6;

  public static final int v_divider = 0x7f0908ea;

  public static final int v_divider_h = 0x7f0908ec;

  public static final int v_divider_v = 0x7f0908ed;

  public static final int v_empty = 0x7f0908f1;

  /**
   * The five v_lable_ fields (money_total, money_unit, redbag_count, redbag_unit, words) run from
   * 0x7f0908fc to 0x7f090900. Their names use the spelling lable, which callers must match
   * exactly.
   */
  public static final int v_lable_money_total = 0x7f0908fc;

  public static final int v_lable_money_unit = 0x7f0908fd;

  public static final int v_lable_redbag_count = 0x7f0908fe;

  public static final int v_lable_redbag_unit = 0x7f0908ff;

  public static final int v_lable_words = 0x7f090900;

  public static final int v_menu = 0x7f090908;

  public static final int v_new = 0x7f09090d;

  public static final int v_pre_gif_view = 0x7f090914;

  public static final int v_recycler_folder = 0x7f09091c;

  public static final int v_recycler_packet_icon = 0x7f09091d;

  public static final int v_recycler_packets = 0x7f09091e;

  public static final int v_send_redbag = 0x7f090921;

  public static final int v_share_panel = 0x7f090924;

  public static final int v_space = 0x7f090927;

  public static final int v_top = 0x7f09092e;

  public static final int v_unread = 0x7f09092f;

  public static final int vertical = 0x7f090935;

  public static final int view_discover = 0x7f09093f;

  public static final int view_indicator = 0x7f090949;

  public static final int view_level = 0x7f09094b;

  public static final int view_line = 0x7f09094c;

  public static final int view_main = 0x7f09094f;

  public static final int view_offset_helper = 0x7f090952;

  public static final int view_overlay = 0x7f090953;

  public static final int view_tags = 0x7f090956;

  public static final int view_top = 0x7f090957;

  public static final int viewpager = 0x7f090961;

  public static final int viewpager_preview = 0x7f090962;

  public static final int vigour = 0x7f090963;

  public static final int visible = 0x7f090964;

  public static final int visible_removing_fragment_view_tag = 0x7f090965;

  public static final int voice = 0x7f090966;

  public static final int vp_album = 0x7f090968;

  public static final int vp_charge = 0x7f09096a;

  public static final int vp_main = 0x7f090971;

  public static final int vp_sticker = 0x7f09097b;

  public static final int webview_icon_back = 0x7f09097e;

  public static final int wide = 0x7f09097f;

  public static final int withinBounds = 0x7f090981;

  /**
   * wrap (0x7f090982), wrap_content (0x7f090983) and wrap_reverse (0x7f090984) are adjacent, while
   * nowrap is far away at 0x7f09048e. Sharing a word does not place names near one another.
   */
  public static final int wrap = 0x7f090982;

  public static final int wrap_content = 0x7f090983;

  public static final int wrap_reverse = 0x7f090984;

  /**
   * The four wrapper_ fields (controls, reset_rotate, rotate_by_angle, states) run from 0x7f090985
   * to 0x7f090988, directly after the wrap group.
   */
  public static final int wrapper_controls = 0x7f090985;

  public static final int wrapper_reset_rotate = 0x7f090986;

  public static final int wrapper_rotate_by_angle = 0x7f090987;

  public static final int wrapper_states = 0x7f090988;

  /**
   * The last declared value is 0x7f090989. Its low part, 0x0989, is 2441, so the full value in
   * decimal is 2131296256 + 2441 = 2131298697, still a positive int.
   */
  public static final int zero_corner_chip = 0x7f090989;
}
