/*
 * Holds a flat table of named int constants that other code reads by field name, for example
 * R$id.tv_title. No methods, instance state or initialization order exist here, because every
 * member is a public static final int set from a literal. Under Java rules such
 * literal-initialized finals are constant variables, so their values are copied into each class
 * that names them and can serve as switch case labels. Values rise through the list, with gaps and
 * a few entries out of order, so no ID should be computed from another by arithmetic. Several
 * names differ only in letter case and stay distinct constants.
 */
package me.zennerel.live;

/** Resource ID declarations. */
public final class R$id {
    /**
     * Names run in character-code order, which puts upper-case letters before the underscore and
     * the underscore before lower-case letters; that is why the all-capital names come first.
     * BLOCK, 2131296257, is the lowest value listed.
     */
    public static final int BLOCK = 2131296257;

    /**
     * BOTH, 2131296258, sits one above BLOCK. Nothing in the class ties a value to the meaning of
     * its name, so comparing two of these ints says nothing beyond identity.
     */
    public static final int BOTH = 2131296258;

    /**
     * BOTTOM (2131296259), Bottom (2131296262) and bottom (2131296376) are three separate
     * constants, because Java identifiers are case-sensitive. All are plain int, so the compiler
     * accepts any of them where another was meant; the exact casing must be chosen on purpose.
     */
    public static final int BOTTOM = 2131296259;

    /**
     * BOTTOM_END comes before Bottom because, at the second character, 'O' (79) is lower than 'o'
     * (111). That comparison puts the whole BOTTOM_ group ahead of the mixed-case name.
     */
    public static final int BOTTOM_END = 2131296260;

    public static final int BOTTOM_START = 2131296261;

    /**
     * Bottom takes 2131296262, right after BOTTOM_START at 2131296261. Lower-case bottom, far
     * below, is 114 higher at 2131296376.
     */
    public static final int Bottom = 2131296262;

    /**
     * CENTER is 2131296263 and Center is 2131296265, so 2131296264 is skipped between them.
     * Stepping through IDs by adding one would reach a value that no field near here holds.
     */
    public static final int CENTER = 2131296263;

    /**
     * Center is one of three casings; lower-case center is 2131296399. Mixing them up still
     * compiles and only shows up at run time as a wrong or failed lookup.
     */
    public static final int Center = 2131296265;

    /**
     * NONE (2131296268) and none (2131297417) are unrelated values, 1149 apart. Code that checks
     * for one will not match the other.
     */
    public static final int NONE = 2131296268;

    /**
     * NORMAL, 2131296269, differs from lower-case normal, 2131297418. Like every field here it is
     * final, so no code can reassign it at run time.
     */
    public static final int NORMAL = 2131296269;

    /**
     * SELECT jumps to 2131296270 and TOP to 2131296273, so 2131296271 and 2131296272 are skipped;
     * gaps like this recur through the class.
     */
    public static final int SELECT = 2131296270;

    /**
     * TOP (2131296273), Top (2131296277) and top (2131297814) are three distinct constants.
     * TOP_END and TOP_START sort between TOP and Top because '_' (95) is lower than 'o' (111).
     */
    public static final int TOP = 2131296273;

    public static final int TOP_END = 2131296274;

    public static final int TOP_START = 2131296275;

    /**
     * TRIANGLE, 2131296276, comes just before Top. Every name here is a legal Java identifier and
     * maps to exactly one value.
     */
    public static final int TRIANGLE = 2131296276;

    public static final int Top = 2131296277;

    /**
     * accessibility_action_clickable_span, 2131296278, comes right after Top (2131296277); past
     * this point the names are lower-case and sort by their letters.
     */
    public static final int accessibility_action_clickable_span = 2131296278;

    /**
     * The 32 accessibility_custom_action fields, indexes 0 to 31, are listed in text order rather
     * than number order. So _0 is 2131296279, _1 is 2131296280, and _10 comes next at 2131296281.
     */
    public static final int accessibility_custom_action_0 = 2131296279;

    public static final int accessibility_custom_action_1 = 2131296280;

    /**
     * Adding an index to _0 does not give that action: _0 plus 2 is 2131296281, which is _10, not
     * _2. A lookup from index to ID has to name each field or use an explicit table.
     */
    public static final int accessibility_custom_action_10 = 2131296281;

    public static final int accessibility_custom_action_11 = 2131296282;

    public static final int accessibility_custom_action_12 = 2131296283;

    public static final int accessibility_custom_action_13 = 2131296284;

    public static final int accessibility_custom_action_14 = 2131296285;

    public static final int accessibility_custom_action_15 = 2131296286;

    /**
     * _16 is 2131296287, which is _0 plus 8. The offset from _0 follows text order, not the number
     * in the name.
     */
    public static final int accessibility_custom_action_16 = 2131296287;

    public static final int accessibility_custom_action_17 = 2131296288;

    public static final int accessibility_custom_action_18 = 2131296289;

    public static final int accessibility_custom_action_19 = 2131296290;

    /**
     * _2 is 2131296291, twelve above _0, because _10 through _19 sort between _1 and _2 as text.
     */
    public static final int accessibility_custom_action_2 = 2131296291;

    /**
     * _20 through _29 follow _2 in text order, so _20 is 2131296292, directly after _2.
     */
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

    /**
     * _3 is 2131296302, after _29 at 2131296301. Again the single-digit suffix sorts after every
     * two-digit suffix that starts with a lower digit.
     */
    public static final int accessibility_custom_action_3 = 2131296302;

    public static final int accessibility_custom_action_30 = 2131296303;

    /**
     * _31, 2131296304, is the highest index of the group, yet _4 through _9 still follow with
     * larger values.
     */
    public static final int accessibility_custom_action_31 = 2131296304;

    public static final int accessibility_custom_action_4 = 2131296305;

    public static final int accessibility_custom_action_5 = 2131296306;

    public static final int accessibility_custom_action_6 = 2131296307;

    public static final int accessibility_custom_action_7 = 2131296308;

    public static final int accessibility_custom_action_8 = 2131296309;

    /**
     * _9 ends the group at 2131296310. The next field, action0, is 2131296312, so 2131296311 is
     * skipped.
     */
    public static final int accessibility_custom_action_9 = 2131296310;

    /**
     * action0 sorts before action_bar because '0' (48) is lower than '_' (95); it also takes the
     * lower value.
     */
    public static final int action0 = 2131296312;

    public static final int action_bar = 2131296313;

    public static final int action_bar_activity_content = 2131296314;

    public static final int action_bar_container = 2131296315;

    public static final int action_bar_root = 2131296316;

    public static final int action_bar_spinner = 2131296317;

    public static final int action_bar_subtitle = 2131296318;

    /**
     * action_bar_title is 2131296319. Fields that share a prefix are usually adjacent, but that
     * follows from sorting, not from any grouping in the code.
     */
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

    /**
     * actions (2131296330) follows action_text (2131296329) because '_' (95) comes before 's'
     * (115) at the seventh character.
     */
    public static final int actions = 2131296330;

    public static final int activityRoot = 2131296331;

    public static final int activity_chooser_view_content = 2131296332;

    /**
     * add is 2131296333 and the next field, adjust_height, is 2131296338, leaving a gap of five
     * unused values here.
     */
    public static final int add = 2131296333;

    public static final int adjust_height = 2131296338;

    public static final int adjust_width = 2131296339;

    /**
     * album_full_screen_img, 2131296340, is unrelated to any other album_ name; vp_album is
     * 2131298664 and tv_album_name is 2131297835.
     */
    public static final int album_full_screen_img = 2131296340;

    public static final int alertTitle = 2131296341;

    public static final int align = 2131296342;

    public static final int all = 2131296343;

    public static final int all_time = 2131296344;

    /**
     * almightyview is 2131296346 and app_bar is 2131296349. Names that look similar, such as
     * app_bar and appbar (2131296350), are distinct constants.
     */
    public static final int almightyview = 2131296346;

    public static final int app_bar = 2131296349;

    /**
     * appbar takes 2131296350, one above app_bar, even though the names differ only by an
     * underscore. The compiler treats them as different fields.
     */
    public static final int appbar = 2131296350;

    /**
     * ascending (2131296361) and descending (2131296511) are 150 apart, so one cannot be turned
     * into the other by a fixed offset.
     */
    public static final int ascending = 2131296361;

    public static final int async = 2131296362;

    public static final int auto = 2131296364;

    public static final int automatic = 2131296365;

    public static final int av_content = 2131296366;

    public static final int av_result = 2131296367;

    /**
     * bar_upload_live_cover, 2131296369, sits two above automatic's neighbour av_result at
     * 2131296367; its nearest partner by name, fl_live_cover, is far off at 2131296679.
     */
    public static final int bar_upload_live_cover = 2131296369;

    public static final int barrier_owner_info = 2131296372;

    public static final int baseline = 2131296373;

    public static final int blocking = 2131296375;

    /**
     * bottom, 2131296376, is the lower-case member of the BOTTOM, Bottom and bottom trio.
     */
    public static final int bottom = 2131296376;

    /**
     * bt_close (2131296378), btn_close (2131296380), iv_close (2131296897) and v_share_close
     * (2131298595) are four separate fields. Code must name the one it means, because none of them
     * stands for the others.
     */
    public static final int bt_close = 2131296378;

    public static final int btn_close = 2131296380;

    public static final int btn_confirm = 2131296382;

    /**
     * btn_ok is 2131296386 and tv_ok is 2131298202; the prefix is part of the name, so dropping it
     * points at a different constant.
     */
    public static final int btn_ok = 2131296386;

    public static final int buttonPanel = 2131296390;

    public static final int cancel_action = 2131296392;

    public static final int cancel_button = 2131296394;

    /**
     * center, 2131296399, is the lower-case version; the mixed-case names centerBottom, centerCrop
     * and similar follow it directly.
     */
    public static final int center = 2131296399;

    /**
     * centerBottom sorts before center_horizontal because 'B' (66) is lower than '_' (95). That is
     * why the camel-case variants come before the underscore ones.
     */
    public static final int centerBottom = 2131296400;

    public static final int centerBottomCrop = 2131296401;

    public static final int centerCrop = 2131296402;

    public static final int centerInside = 2131296403;

    public static final int centerTop = 2131296404;

    /**
     * centerTopCrop, 2131296405, ends the camel-case run; center_horizontal and center_vertical
     * follow at 2131296406 and 2131296407.
     */
    public static final int centerTopCrop = 2131296405;

    public static final int center_horizontal = 2131296406;

    public static final int center_vertical = 2131296407;

    public static final int certification_negative = 2131296408;

    /**
     * checkbox is 2131296412 and checked is 2131296413, but unchecked is 2131298500, so checked
     * and unchecked are not a neighbouring pair.
     */
    public static final int checkbox = 2131296412;

    public static final int checked = 2131296413;

    /**
     * chip is 2131296414 and chip1 to chip3 follow at 2131296415 to 2131296417. In these values
     * chip plus n equals chipn, but nothing in the class guarantees this, so code should name each
     * field.
     */
    public static final int chip = 2131296414;

    public static final int chip1 = 2131296415;

    public static final int chip2 = 2131296416;

    public static final int chip3 = 2131296417;

    /**
     * chip_group, 2131296418, sorts after chip3 because '_' (95) is higher than '3' (51).
     * zero_corner_chip, at the far end, is unrelated.
     */
    public static final int chip_group = 2131296418;

    public static final int chronometer = 2131296419;

    public static final int cir_avatar_search = 2131296420;

    /**
     * circleView1 to circleView3 hold the consecutive values 2131296421 to 2131296423;
     * circleimageView follows at 2131296424 because 'V' (86) is lower than 'i' (105).
     */
    public static final int circleView1 = 2131296421;

    public static final int circleView2 = 2131296422;

    public static final int circleView3 = 2131296423;

    public static final int circleimageView = 2131296424;

    public static final int civ_avatar = 2131296425;

    public static final int civ_border = 2131296426;

    public static final int civ_live_rank_top = 2131296427;

    /**
     * civ_time_red_envelope_avatar is 2131296430 while civ_live_rank_top is 2131296427, leaving
     * two unused values between them.
     */
    public static final int civ_time_red_envelope_avatar = 2131296430;

    public static final int cl_background = 2131296432;

    public static final int cl_content = 2131296441;

    public static final int cl_empty = 2131296443;

    public static final int cl_fold = 2131296445;

    public static final int cl_item = 2131296447;

    public static final int cl_loading = 2131296449;

    /**
     * cl_net_error (2131296455), ll_network_error (2131297299) and iv_network_error (2131297054)
     * are separate constants; using one where another was meant compiles without a warning.
     */
    public static final int cl_net_error = 2131296455;

    public static final int cl_owner = 2131296458;

    public static final int cl_owner_info = 2131296459;

    public static final int cl_parent = 2131296461;

    public static final int cl_photo = 2131296464;

    public static final int cl_unfold = 2131296474;

    public static final int clear_text = 2131296477;

    public static final int clip_horizontal = 2131296478;

    public static final int clip_vertical = 2131296479;

    /**
     * column (2131296482) and column_reverse (2131296483) happen to be adjacent. The matching row
     * pair is not, so no offset rule applies across such pairs.
     */
    public static final int column = 2131296482;

    public static final int column_reverse = 2131296483;

    public static final int confirm_button = 2131296487;

    public static final int container = 2131296489;

    public static final int content = 2131296491;

    public static final int contentPanel = 2131296492;

    public static final int controls_shadow = 2131296495;

    public static final int controls_wrapper = 2131296496;

    public static final int coordinator = 2131296497;

    /**
     * cp is 2131296498, distinct from fragment_air_borne_cp at 2131296747.
     */
    public static final int cp = 2131296498;

    public static final int custom = 2131296501;

    public static final int customPanel = 2131296502;

    public static final int cut = 2131296503;

    public static final int dark = 2131296505;

    /**
     * dataBinding keeps its camel-case spelling. Code must write R$id.dataBinding exactly, because
     * data_binding would not compile.
     */
    public static final int dataBinding = 2131296506;

    public static final int date_picker_actions = 2131296508;

    public static final int decor_content_parent = 2131296509;

    public static final int default_activity_button = 2131296510;

    /**
     * descending, 2131296511, sits next to the design_ names, not next to ascending.
     */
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

    /**
     * end (2131296549), endInside (2131296550) and end_padder (2131296551) are consecutive. start,
     * far later at 2131297707, has no numeric link to end.
     */
    public static final int end = 2131296549;

    public static final int endInside = 2131296550;

    public static final int end_padder = 2131296551;

    public static final int entrance_find = 2131296554;

    public static final int entrance_lordanor = 2131296555;

    public static final int errorMsg = 2131296556;

    public static final int error_tv = 2131296557;

    public static final int error_view_refresh_btn = 2131296558;

    /**
     * et_blocked_keyword (2131296561) and tv_blocked_keyword (2131297873) share a suffix but
     * differ by 1312. A prefix swap is a different field, not a computed offset.
     */
    public static final int et_blocked_keyword = 2131296561;

    public static final int et_custom_reasons = 2131296565;

    public static final int et_edit_notice = 2131296566;

    public static final int et_guide_live_topic = 2131296568;

    public static final int et_input = 2131296571;

    public static final int et_keyword = 2131296573;

    public static final int et_live_topic = 2131296574;

    public static final int et_money_total = 2131296576;

    /**
     * et_option1 and et_option2 are 2131296579 and 2131296580. The tv_option1 and tv_option2 pair
     * is at 2131298217 and 2131298218.
     */
    public static final int et_option1 = 2131296579;

    public static final int et_option2 = 2131296580;

    /**
     * et_password is 2131296581, and et_password1 to et_password4 follow at 2131296582 to
     * 2131296585. A loop adding 1 to 4 to et_password matches these values, but such a loop would
     * break silently if any value changed.
     */
    public static final int et_password = 2131296581;

    public static final int et_password1 = 2131296582;

    public static final int et_password2 = 2131296583;

    public static final int et_password3 = 2131296584;

    /**
     * et_password4, 2131296585, ends the run. The next field, et_redbag_sum, is 2131296590, so
     * four values are skipped.
     */
    public static final int et_password4 = 2131296585;

    public static final int et_redbag_sum = 2131296590;

    public static final int et_report_user = 2131296591;

    public static final int et_time_total = 2131296599;

    public static final int et_title = 2131296600;

    public static final int expand_activities_button = 2131296604;

    public static final int expanded_menu = 2131296605;

    public static final int fade = 2131296606;

    /**
     * fill (2131296607) through fitStart (2131296613) are consecutive, then fitXY jumps to
     * 2131296615.
     */
    public static final int fill = 2131296607;

    public static final int fill_horizontal = 2131296608;

    public static final int fill_vertical = 2131296609;

    public static final int filled = 2131296610;

    public static final int fitCenter = 2131296611;

    public static final int fitEnd = 2131296612;

    public static final int fitStart = 2131296613;

    /**
     * fitXY is 2131296615 and five follows at 2131296616. The word five has no link to the value;
     * thirty, later, is 2131297792.
     */
    public static final int fitXY = 2131296615;

    public static final int five = 2131296616;

    /**
     * fixed is 2131296617, and fl_actionbar jumps to 2131296620. The fl_ names run from here to
     * fl_topbar at 2131296726.
     */
    public static final int fixed = 2131296617;

    public static final int fl_actionbar = 2131296620;

    public static final int fl_airboard_parent = 2131296622;

    public static final int fl_audio_start = 2131296624;

    public static final int fl_balance = 2131296626;

    public static final int fl_base = 2131296627;

    public static final int fl_capture = 2131296638;

    public static final int fl_content = 2131296641;

    public static final int fl_countdown = 2131296642;

    public static final int fl_cover = 2131296643;

    public static final int fl_de_friend = 2131296645;

    public static final int fl_error_tips = 2131296648;

    public static final int fl_gift_broadcast = 2131296654;

    public static final int fl_guard = 2131296659;

    /**
     * fl_guide_background through fl_guide_topic are six consecutive values, 2131296660 to
     * 2131296665. The guide_click_ group has seven, so the two groups cannot be matched by offset.
     */
    public static final int fl_guide_background = 2131296660;

    public static final int fl_guide_cover = 2131296661;

    public static final int fl_guide_coverbg = 2131296662;

    public static final int fl_guide_label = 2131296663;

    public static final int fl_guide_start = 2131296664;

    /**
     * fl_guide_topic is fl_guide_background plus 5, while guide_click_topic is
     * guide_click_background plus 6 because guide_click_start_tips sits between. Any mapping
     * between the groups has to be written out name by name.
     */
    public static final int fl_guide_topic = 2131296665;

    public static final int fl_krypton_gold = 2131296671;

    public static final int fl_like = 2131296675;

    public static final int fl_link_guest = 2131296676;

    /**
     * fl_link_guest_Anim has a capital A, so R$id.fl_link_guest_anim would not compile. The same
     * casing appears in iv_link_guest_Anim at 2131297009.
     */
    public static final int fl_link_guest_Anim = 2131296677;

    public static final int fl_link_guest_close = 2131296678;

    public static final int fl_live_cover = 2131296679;

    public static final int fl_live_degree = 2131296680;

    public static final int fl_live_pk = 2131296681;

    public static final int fl_live_vote = 2131296682;

    /**
     * fl_owner_rank is 2131296689 and fl_random is 2131296697, so eight values are skipped here.
     */
    public static final int fl_owner_rank = 2131296689;

    public static final int fl_random = 2131296697;

    public static final int fl_read_destroy_shade = 2131296698;

    public static final int fl_record_audio = 2131296699;

    public static final int fl_red_broadcast = 2131296700;

    public static final int fl_red_broadcast_parent = 2131296701;

    public static final int fl_red_envelope = 2131296702;

    public static final int fl_red_envelope_fragment = 2131296703;

    public static final int fl_red_envelope_open = 2131296704;

    public static final int fl_red_envelope_open_data = 2131296705;

    /**
     * fl_remove_blocked_keyword, 2131296706, is unrelated in value to et_blocked_keyword and
     * tv_blocked_keyword.
     */
    public static final int fl_remove_blocked_keyword = 2131296706;

    public static final int fl_root = 2131296708;

    public static final int fl_score = 2131296710;

    public static final int fl_time_red_envelope = 2131296724;

    public static final int fl_title = 2131296725;

    public static final int fl_topbar = 2131296726;

    /**
     * flex_end (2131296735) and flex_start (2131296736) are adjacent because e sorts before s. The
     * same relation is not assumed anywhere for end and start.
     */
    public static final int flex_end = 2131296735;

    public static final int flex_start = 2131296736;

    public static final int floating = 2131296737;

    public static final int flow_games = 2131296738;

    public static final int forever = 2131296745;

    public static final int fragment_air_borne = 2131296746;

    public static final int fragment_air_borne_cp = 2131296747;

    /**
     * fragment_container_view_tag, 2131296748, is an int key like the rest; an int here has the
     * same type as any other ID, so misuse surfaces only at run time.
     */
    public static final int fragment_container_view_tag = 2131296748;

    public static final int g_audio_play_rec = 2131296750;

    public static final int g_level = 2131296751;

    public static final int geetest_view = 2131296753;

    public static final int ghost_view = 2131296754;

    public static final int ghost_view_holder = 2131296755;

    public static final int giftAnimatorLayout = 2131296756;

    public static final int gift_number_progress = 2131296757;

    /**
     * glide_custom_view_target_tag is 2131296759. If a name ending in _tag is passed as the key to
     * View.setTag(int, Object), Android requires a resource ID rather than an arbitrary int, so a
     * literal cannot stand in for it.
     */
    public static final int glide_custom_view_target_tag = 2131296759;

    /**
     * gone is 2131296760. It is not Android's View.GONE, which is 8, so passing it to
     * setVisibility would not hide a view.
     */
    public static final int gone = 2131296760;

    public static final int group_discover = 2131296766;

    public static final int group_divider = 2131296767;

    /**
     * The fifteen gt3_ fields hold 2131296773 to 2131296787 without a gap, in three groups of
     * five: ot, success and wait.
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

    /**
     * gt3_success_view2 is 2131296782. The digits in these names do not line up with position
     * inside each group of five.
     */
    public static final int gt3_success_view2 = 2131296782;

    public static final int gt3_wait_iv = 2131296783;

    public static final int gt3_wait_ll = 2131296784;

    public static final int gt3_wait_tv2 = 2131296785;

    public static final int gt3_wait_tvvv = 2131296786;

    public static final int gt3_wait_view1 = 2131296787;

    /**
     * guide_click_background to guide_click_topic are seven consecutive values, 2131296788 to
     * 2131296794, including guide_click_start_tips.
     */
    public static final int guide_click_background = 2131296788;

    public static final int guide_click_cover = 2131296789;

    public static final int guide_click_coverbg = 2131296790;

    public static final int guide_click_label = 2131296791;

    public static final int guide_click_start = 2131296792;

    public static final int guide_click_start_tips = 2131296793;

    public static final int guide_click_topic = 2131296794;

    public static final int hardware = 2131296796;

    /**
     * home is 2131296802 and hone_crown is 2131296804; despite the near-identical spelling they
     * are separate fields.
     */
    public static final int home = 2131296802;

    public static final int hone_crown = 2131296804;

    /**
     * horizontal is 2131296805 and vertical, near the end, is 2131298613. Neither is related to
     * the orientation ints of any Android class.
     */
    public static final int horizontal = 2131296805;

    public static final int hybird_container = 2131296807;

    public static final int icon = 2131296819;

    public static final int icon_group = 2131296820;

    public static final int icon_only = 2131296821;

    public static final int id_web_view_net_error = 2131296823;

    /**
     * im, 2131296826, is distinct from image at 2131296829 and from IME-related names elsewhere.
     */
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

    public static final int info = 2131296840;

    public static final int input_container = 2131296841;

    /**
     * invisible is 2131296842. It does not equal View.INVISIBLE, which is 4, so it cannot be
     * passed to setVisibility in its place.
     */
    public static final int invisible = 2131296842;

    public static final int italic = 2131296844;

    public static final int item_touch_helper_previous_elevation = 2131296845;

    public static final int iv_airboard_level = 2131296853;

    public static final int iv_airboard_right_star = 2131296854;

    public static final int iv_airboard_top_star = 2131296855;

    public static final int iv_arrow_right = 2131296860;

    public static final int iv_audio_download = 2131296863;

    public static final int iv_audio_icon = 2131296864;

    public static final int iv_audio_play = 2131296865;

    public static final int iv_audio_play_oval = 2131296866;

    public static final int iv_avatar = 2131296867;

    public static final int iv_avatar_container = 2131296868;

    public static final int iv_back = 2131296871;

    public static final int iv_background = 2131296872;

    public static final int iv_banner_close = 2131296874;

    public static final int iv_bg = 2131296875;

    public static final int iv_bgm = 2131296876;

    public static final int iv_blue_bg = 2131296879;

    public static final int iv_blur_background = 2131296880;

    public static final int iv_bottom_flag = 2131296881;

    public static final int iv_broadcast_arrow = 2131296882;

    public static final int iv_broadcast_gift_avatar = 2131296883;

    public static final int iv_cancel = 2131296888;

    public static final int iv_capacity = 2131296889;

    public static final int iv_celebrationUrl = 2131296892;

    public static final int iv_clear_keyword = 2131296896;

    public static final int iv_close = 2131296897;

    public static final int iv_content = 2131296905;

    public static final int iv_countdown = 2131296906;

    public static final int iv_countdown_anim = 2131296907;

    public static final int iv_cover = 2131296908;

    public static final int iv_cp_fame_fresh = 2131296909;

    public static final int iv_cp_level = 2131296910;

    /**
     * iv_dice is 2131296919 and iv_dice1 to iv_dice3 follow at 2131296920 to 2131296922, so the
     * three numbered dice are contiguous in the shown values.
     */
    public static final int iv_delete = 2131296913;

    public static final int iv_dice = 2131296919;

    public static final int iv_dice1 = 2131296920;

    public static final int iv_dice2 = 2131296921;

    public static final int iv_dice3 = 2131296922;

    public static final int iv_discover_status = 2131296925;

    public static final int iv_dot = 2131296930;

    public static final int iv_enter = 2131296942;

    public static final int iv_entrance_cover = 2131296943;

    public static final int iv_entrance_star_match = 2131296944;

    public static final int iv_error_tips = 2131296945;

    public static final int iv_fame = 2131296948;

    /**
     * iv_field_control, 2131296950, has no counterpart among the tv_ names. Prefix pairs exist
     * only where both names are declared.
     */
    public static final int iv_field_control = 2131296950;

    public static final int iv_fold_star = 2131296951;

    public static final int iv_fresh = 2131296953;

    public static final int iv_game = 2131296954;

    public static final int iv_geetest_logo = 2131296956;

    public static final int iv_gender = 2131296957;

    public static final int iv_gift_avatar = 2131296959;

    public static final int iv_gift_self_border = 2131296960;

    public static final int iv_greeting_left_animation = 2131296964;

    public static final int iv_greeting_left_start = 2131296965;

    public static final int iv_greeting_right_animation = 2131296966;

    public static final int iv_greeting_right_start = 2131296967;

    public static final int iv_guard = 2131296969;

    public static final int iv_guard_avatar = 2131296970;

    public static final int iv_guard_border = 2131296971;

    public static final int iv_guard_level = 2131296972;

    public static final int iv_guest_leave_wheat = 2131296973;

    public static final int iv_guest_list_container = 2131296974;

    public static final int iv_guest_mute = 2131296975;

    public static final int iv_guest_open_close = 2131296976;

    public static final int iv_guide_hand = 2131296977;

    public static final int iv_guide_ripple = 2131296978;

    public static final int iv_hint = 2131296980;

    public static final int iv_icon = 2131296984;

    public static final int iv_image = 2131296985;

    public static final int iv_indicator = 2131296987;

    public static final int iv_is_selected = 2131296991;

    public static final int iv_king = 2131296996;

    public static final int iv_krypton_gold_pic = 2131296997;

    public static final int iv_last_red_envelope_close = 2131297002;

    /**
     * iv_level (2131297005), tv_level (2131298109), ll_level (2131297285), view_level (2131298635)
     * and lv_level (2131297346) are five separate constants that share a suffix.
     */
    public static final int iv_level = 2131297005;

    public static final int iv_like_owner = 2131297007;

    public static final int iv_link_guest_Anim = 2131297009;

    public static final int iv_link_guest_close = 2131297010;

    public static final int iv_link_guest_mute = 2131297011;

    public static final int iv_link_guest_unfold = 2131297012;

    public static final int iv_live_background = 2131297013;

    public static final int iv_live_bg = 2131297014;

    public static final int iv_live_change_background = 2131297015;

    public static final int iv_live_cover = 2131297016;

    public static final int iv_live_label = 2131297017;

    public static final int iv_live_pic = 2131297019;

    public static final int iv_live_plug = 2131297022;

    public static final int iv_live_plug_state = 2131297023;

    public static final int iv_live_red_pack = 2131297024;

    public static final int iv_live_user_list = 2131297025;

    public static final int iv_location_close = 2131297027;

    public static final int iv_logo = 2131297030;

    public static final int iv_main = 2131297031;

    public static final int iv_manager = 2131297033;

    public static final int iv_mask = 2131297034;

    public static final int iv_min = 2131297037;

    public static final int iv_multi_image = 2131297052;

    public static final int iv_mute = 2131297053;

    public static final int iv_network_error = 2131297054;

    public static final int iv_online = 2131297057;

    public static final int iv_open = 2131297059;

    public static final int iv_other_avatar = 2131297061;

    /**
     * iv_other_linker_avatar_1 to _4 are 2131297062 to 2131297065, and iv_other_linker_mute_1 to
     * _4 are 2131297066 to 2131297069. So avatar_n plus 4 gives mute_n, for example 2131297062 + 4
     * = 2131297066.
     */
    public static final int iv_other_linker_avatar_1 = 2131297062;

    public static final int iv_other_linker_avatar_2 = 2131297063;

    public static final int iv_other_linker_avatar_3 = 2131297064;

    public static final int iv_other_linker_avatar_4 = 2131297065;

    public static final int iv_other_linker_mute_1 = 2131297066;

    public static final int iv_other_linker_mute_2 = 2131297067;

    public static final int iv_other_linker_mute_3 = 2131297068;

    public static final int iv_other_linker_mute_4 = 2131297069;

    public static final int iv_other_mute = 2131297070;

    public static final int iv_other_punishment = 2131297071;

    public static final int iv_other_result = 2131297072;

    public static final int iv_owner = 2131297073;

    public static final int iv_owner_avatar = 2131297074;

    public static final int iv_owner_avatar_container = 2131297075;

    /**
     * The owner set repeats the pattern: iv_owner_linker_avatar_1 is 2131297076, and plus 4 gives
     * mute_1 at 2131297080. The owner avatar_1 is 14 above the other avatar_1, but none of this is
     * enforced.
     */
    public static final int iv_owner_linker_avatar_1 = 2131297076;

    public static final int iv_owner_linker_avatar_2 = 2131297077;

    public static final int iv_owner_linker_avatar_3 = 2131297078;

    public static final int iv_owner_linker_avatar_4 = 2131297079;

    public static final int iv_owner_linker_mute_1 = 2131297080;

    public static final int iv_owner_linker_mute_2 = 2131297081;

    public static final int iv_owner_linker_mute_3 = 2131297082;

    public static final int iv_owner_linker_mute_4 = 2131297083;

    public static final int iv_owner_mute = 2131297084;

    public static final int iv_owner_punishment = 2131297085;

    public static final int iv_owner_result = 2131297086;

    public static final int iv_owner_share = 2131297087;

    public static final int iv_photo = 2131297090;

    public static final int iv_pk_bg = 2131297092;

    public static final int iv_pk_vs = 2131297093;

    /**
     * iv_pking (2131297094) and iv_play (2131297095) are adjacent, as text order would give.
     */
    public static final int iv_pking = 2131297094;

    public static final int iv_play = 2131297095;

    /**
     * iv_lordanor is listed after iv_play and holds 2131297096, although l sorts before p. List
     * position therefore follows value here, not name.
     */
    public static final int iv_lordanor = 2131297096;

    public static final int iv_lordanor_online = 2131297097;

    public static final int iv_plugin_cancel = 2131297098;

    public static final int iv_portrait = 2131297100;

    public static final int iv_record_audio = 2131297109;

    public static final int iv_record_button = 2131297110;

    public static final int iv_red_bg = 2131297111;

    /**
     * iv_red_envelope (2131297113), fl_red_envelope (2131296702) and vp_red_envelope (2131298679)
     * are unrelated values that share a suffix.
     */
    public static final int iv_red_envelope = 2131297113;

    public static final int iv_red_envelope_bottom = 2131297114;

    public static final int iv_red_envelope_open_avatar = 2131297115;

    public static final int iv_red_envelope_result = 2131297116;

    public static final int iv_red_envelope_top = 2131297117;

    public static final int iv_refresh_label = 2131297118;

    public static final int iv_report_user_ad = 2131297122;

    public static final int iv_report_user_drive = 2131297123;

    public static final int iv_report_user_other = 2131297124;

    public static final int iv_report_user_theme = 2131297125;

    public static final int iv_save_image = 2131297136;

    public static final int iv_score_anim = 2131297137;

    public static final int iv_select_state = 2131297141;

    public static final int iv_selected = 2131297142;

    /**
     * The four share icons iv_share_pengyouquan to iv_share_weibo are 2131297145 to 2131297148.
     * Each must be named exactly as spelled.
     */
    public static final int iv_share_pengyouquan = 2131297145;

    public static final int iv_share_qzone = 2131297146;

    public static final int iv_share_wechat = 2131297147;

    public static final int iv_share_weibo = 2131297148;

    public static final int iv_single_image = 2131297152;

    public static final int iv_star = 2131297157;

    public static final int iv_start_audio = 2131297158;

    public static final int iv_start_pk = 2131297159;

    public static final int iv_status = 2131297160;

    public static final int iv_team = 2131297164;

    public static final int iv_title_img = 2131297166;

    public static final int iv_to_rank_top = 2131297167;

    public static final int iv_top_ads = 2131297169;

    public static final int iv_top_flag = 2131297170;

    public static final int iv_top_image = 2131297171;

    public static final int iv_top_right_flag = 2131297172;

    public static final int iv_unfold = 2131297175;

    public static final int iv_user_avatar = 2131297177;

    public static final int iv_user_team = 2131297180;

    public static final int iv_vip = 2131297182;

    /**
     * iv_vote1 and iv_vote2 are 2131297184 and 2131297185. The tv_vote fields interleave _p names,
     * so their offsets differ.
     */
    public static final int iv_vote1 = 2131297184;

    public static final int iv_vote2 = 2131297185;

    public static final int iv_ww = 2131297188;

    public static final int keyboard_fragment_container = 2131297190;

    public static final int keybord_root_view = 2131297191;

    public static final int krypton = 2131297192;

    public static final int labeled = 2131297194;

    public static final int largeLabel = 2131297196;

    public static final int lav_combo_flash_effect = 2131297197;

    public static final int lav_dynamic_gift = 2131297198;

    public static final int lav_full_screen = 2131297199;

    public static final int lav_pk_vs = 2131297200;

    public static final int lay_re = 2131297201;

    public static final int layout_aspect_ratio = 2131297202;

    public static final int layout_dialog_user_info_center = 2131297203;

    public static final int layout_dialog_user_info_level = 2131297204;

    public static final int layout_dialog_user_info_lordanor = 2131297205;

    public static final int layout_loading = 2131297206;

    public static final int layout_reconnect = 2131297207;

    public static final int layout_rotate_wheel = 2131297208;

    public static final int layout_scale_wheel = 2131297209;

    /**
     * left to leftTopCrop are seven consecutive values, 2131297210 to 2131297216. The right
     * family, 2131297514 to 2131297520, has the same shape, so each right name is its left name
     * plus 304.
     */
    public static final int left = 2131297210;

    public static final int leftBottom = 2131297211;

    public static final int leftBottomCrop = 2131297212;

    public static final int leftCenter = 2131297213;

    public static final int leftCenterCrop = 2131297214;

    public static final int leftTop = 2131297215;

    /**
     * leftTopCrop, 2131297216, plus 304 gives rightTopCrop at 2131297520. The offset is a property
     * of these values only, and mirroring code should still name both fields.
     */
    public static final int leftTopCrop = 2131297216;

    public static final int light = 2131297217;

    public static final int line = 2131297218;

    /**
     * line1 is 2131297219 and line3 is 2131297220. There is no line2 field, so line1 plus 1 gives
     * line3.
     */
    public static final int line1 = 2131297219;

    public static final int line3 = 2131297220;

    /**
     * listMode (2131297221) and tabMode (2131297741) are camel-case names and must be written with
     * that casing.
     */
    public static final int listMode = 2131297221;

    public static final int list_item = 2131297222;

    public static final int live_dialog_quit_close = 2131297223;

    public static final int live_layout_empty = 2131297224;

    public static final int live_pk_rules_close = 2131297225;

    /**
     * live_plugin_bgm, live_plugin_undercover_enter and live_plugin_vote_enter are 2131297226 to
     * 2131297228. iv_bgm, ll_bgm and tv_bgm are separate fields elsewhere.
     */
    public static final int live_plugin_bgm = 2131297226;

    public static final int live_plugin_undercover_enter = 2131297227;

    public static final int live_plugin_vote_enter = 2131297228;

    public static final int live_voice_label = 2131297229;

    public static final int ll_ad = 2131297234;

    public static final int ll_apply_on_wheat = 2131297237;

    public static final int ll_background = 2131297240;

    /**
     * ll_banWords_all mixes camel case and underscores. R$id.ll_banwords_all would not compile.
     */
    public static final int ll_banWords_all = 2131297241;

    public static final int ll_bgm = 2131297242;

    public static final int ll_blocked_keyword_container = 2131297243;

    public static final int ll_bottom_panel = 2131297245;

    public static final int ll_broadcast_red = 2131297246;

    public static final int ll_content = 2131297258;

    public static final int ll_cover = 2131297259;

    public static final int ll_dots = 2131297260;

    public static final int ll_empty = 2131297263;

    public static final int ll_game = 2131297266;

    public static final int ll_game_dice = 2131297267;

    public static final int ll_game_dice_three = 2131297268;

    public static final int ll_game_finger_guessing = 2131297269;

    public static final int ll_game_lantern = 2131297270;

    public static final int ll_gift_panel = 2131297271;

    public static final int ll_guest = 2131297274;

    public static final int ll_guest_level = 2131297275;

    public static final int ll_input = 2131297278;

    public static final int ll_invite_index = 2131297279;

    public static final int ll_label = 2131297281;

    public static final int ll_last_red_envelope = 2131297284;

    public static final int ll_level = 2131297285;

    public static final int ll_live_owner_function = 2131297288;

    public static final int ll_loading = 2131297290;

    public static final int ll_location = 2131297291;

    public static final int ll_matcher = 2131297294;

    public static final int ll_mute_and_leave_wheat = 2131297296;

    public static final int ll_network_error = 2131297299;

    public static final int ll_one = 2131297302;

    public static final int ll_owner = 2131297306;

    public static final int ll_permission_banner = 2131297309;

    public static final int ll_public_tips = 2131297312;

    public static final int ll_ranking_list = 2131297313;

    public static final int ll_red_envelope_top = 2131297314;

    public static final int ll_search = 2131297315;

    public static final int ll_search_uid = 2131297317;

    public static final int ll_setting = 2131297319;

    public static final int ll_times = 2131297328;

    public static final int ll_top_error_notice = 2131297330;

    public static final int ll_two = 2131297331;

    public static final int loading = 2131297335;

    public static final int loading_progress = 2131297340;

    public static final int lottie_layer_name = 2131297342;

    public static final int lrvp_ranks = 2131297343;

    public static final int ls_score = 2131297344;

    public static final int lv_level = 2131297346;

    public static final int lv_voice_level = 2131297347;

    public static final int lvs_fold_score = 2131297348;

    public static final int lvs_score = 2131297349;

    public static final int masked = 2131297350;

    public static final int media_actions = 2131297351;

    /**
     * menu_billboard_in, menu_billboard_out and menu_billboard_lordanor are 2131297352 to
     * 2131297354, in the listed order. Text order would not place lordanor after out.
     */
    public static final int menu_billboard_in = 2131297352;

    public static final int menu_billboard_out = 2131297353;

    public static final int menu_billboard_lordanor = 2131297354;

    public static final int menu_change_password = 2131297357;

    public static final int menu_complete = 2131297359;

    public static final int menu_crop = 2131297360;

    public static final int menu_feedback = 2131297362;

    public static final int menu_finance_detail = 2131297363;

    public static final int menu_loader = 2131297364;

    public static final int menu_more = 2131297366;

    public static final int message = 2131297373;

    public static final int mini = 2131297375;

    /**
     * month_grid to month_title are 2131297379 to 2131297384, and the mtrl_ names continue
     * directly from 2131297385.
     */
    public static final int month_grid = 2131297379;

    public static final int month_navigation_bar = 2131297380;

    public static final int month_navigation_fragment_toggle = 2131297381;

    public static final int month_navigation_next = 2131297382;

    public static final int month_navigation_previous = 2131297383;

    public static final int month_title = 2131297384;

    public static final int mtrl_calendar_day_selector_frame = 2131297385;

    public static final int mtrl_calendar_days_of_week = 2131297386;

    public static final int mtrl_calendar_frame = 2131297387;

    public static final int mtrl_calendar_main_pane = 2131297388;

    public static final int mtrl_calendar_months = 2131297389;

    public static final int mtrl_calendar_selection_frame = 2131297390;

    public static final int mtrl_calendar_text_input_frame = 2131297391;

    public static final int mtrl_calendar_year_selector_frame = 2131297392;

    /**
     * mtrl_card_checked_layer_id ends in id but is an int like the others. A name ending in id
     * carries no special meaning.
     */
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

    public static final int n_scroll = 2131297407;

    public static final int navigation_header_container = 2131297411;

    public static final int none = 2131297417;

    public static final int normal = 2131297418;

    public static final int notification_background = 2131297419;

    public static final int notification_main_column = 2131297420;

    public static final int notification_main_column_container = 2131297421;

    public static final int nowrap = 2131297422;

    public static final int np__numberpicker_input = 2131297423;

    /**
     * off (2131297428) and on (2131297429) are adjacent. on is not 1 and off is not 0, so neither
     * can stand in for a boolean.
     */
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

    public static final int progressBar = 2131297451;

    public static final int progress_circular = 2131297452;

    public static final int progress_horizontal = 2131297453;

    public static final int progress_loading = 2131297454;

    public static final int radio = 2131297456;

    /**
     * rb_chat (2131297457), rb_dynamics (2131297459), rb_home (2131297460) and rb_mine
     * (2131297462) have gaps between them. Tab code cannot step through them by adding one.
     */
    public static final int rb_chat = 2131297457;

    public static final int rb_dynamics = 2131297459;

    public static final int rb_home = 2131297460;

    public static final int rb_mine = 2131297462;

    public static final int rcl_del_friend = 2131297466;

    public static final int rcl_greeting_diss = 2131297467;

    public static final int rcv_fresh = 2131297469;

    public static final int rcv_friends = 2131297470;

    public static final int rcv_invite_friends = 2131297473;

    public static final int rcv_receive_gift_avatar = 2131297483;

    /**
     * rec is 2131297492 and rec2 2131297493. There is no rec1 field.
     */
    public static final int rec = 2131297492;

    public static final int rec2 = 2131297493;

    public static final int recent_emoticon_flipper = 2131297494;

    public static final int recycler_child_labels = 2131297495;

    public static final int recycler_good_label = 2131297496;

    public static final int recycler_labels = 2131297497;

    public static final int recycler_product = 2131297502;

    public static final int recyclerview = 2131297508;

    public static final int red_point = 2131297509;

    public static final int restart = 2131297510;

    public static final int reverse = 2131297511;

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

    public static final int rl_live_container = 2131297536;

    public static final int rl_live_label_container = 2131297537;

    public static final int rl_notice_title = 2131297541;

    public static final int rl_other = 2131297544;

    public static final int rl_owner = 2131297546;

    public static final int rl_parent = 2131297547;

    public static final int rl_setting_pk = 2131297552;

    public static final int rl_share_content = 2131297553;

    public static final int rl_system_label = 2131297554;

    public static final int rl_tab = 2131297556;

    public static final int rl_timing = 2131297557;

    public static final int rl_user_info = 2131297558;

    public static final int rlv_live_all_category = 2131297560;

    public static final int rlv_live_focus = 2131297561;

    public static final int rotate_scroll_wheel = 2131297564;

    public static final int rounded = 2131297565;

    /**
     * row is 2131297566, row_index_key is 2131297567 and row_reverse is 2131297568, so row plus 1
     * is not row_reverse. Compare column, where the pair is adjacent.
     */
    public static final int row = 2131297566;

    public static final int row_index_key = 2131297567;

    public static final int row_reverse = 2131297568;

    public static final int rpv_progress = 2131297569;

    /**
     * rv, 2131297571, is separate from recyclerview at 2131297508.
     */
    public static final int rv = 2131297571;

    public static final int rv_content = 2131297574;

    public static final int rv_emotion = 2131297578;

    public static final int rv_grid = 2131297581;

    public static final int rv_label_primary = 2131297585;

    public static final int rv_label_secondary = 2131297586;

    public static final int rv_main = 2131297590;

    public static final int rv_main_type_all = 2131297591;

    public static final int rv_nearby = 2131297593;

    public static final int rv_rank_owner = 2131297596;

    public static final int rv_recommend = 2131297599;

    public static final int rv_report_photo = 2131297602;

    public static final int rv_team = 2131297611;

    public static final int rv_team_linker = 2131297612;

    public static final int rv_user_info_lordanor = 2131297617;

    public static final int save_non_transition_alpha = 2131297619;

    public static final int save_overlay_view = 2131297620;

    public static final int sc_team_switch = 2131297629;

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

    public static final int selectedTextAlignCenter = 2131297653;

    public static final int selectedTextAlignLeft = 2131297654;

    public static final int selectedTextAlignRight = 2131297655;

    /**
     * The fifteen sensors_analytics_ fields hold 2131297658 to 2131297672 without a gap, five
     * debug_mode names followed by ten tag_view names.
     */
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

    /**
     * sensors_analytics_tag_view_webview_visual ends that run at 2131297672. Its sibling
     * tag_view_webview is one lower.
     */
    public static final int sensors_analytics_tag_view_webview_visual = 2131297672;

    public static final int shortcut = 2131297674;

    public static final int slide = 2131297680;

    public static final int smallLabel = 2131297682;

    public static final int snackbar_action = 2131297684;

    public static final int snackbar_text = 2131297685;

    public static final int software = 2131297688;

    public static final int space = 2131297689;

    public static final int space_around = 2131297690;

    public static final int space_between = 2131297691;

    public static final int space_evenly = 2131297692;

    public static final int space_qrcode = 2131297693;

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

    public static final int standard = 2131297706;

    /**
     * start, 2131297707, is not end plus a fixed amount. end is 2131296549, 1158 lower.
     */
    public static final int start = 2131297707;

    public static final int startInside = 2131297708;

    public static final int state_aspect_ratio = 2131297709;

    public static final int state_rotate = 2131297710;

    public static final int state_scale = 2131297711;

    /**
     * static_gift_effect_container1 and static_gift_effect_container2 are 2131297712 and
     * 2131297713. Code choosing between them should name each rather than add to the first.
     */
    public static final int static_gift_effect_container1 = 2131297712;

    public static final int static_gift_effect_container2 = 2131297713;

    public static final int status_bar_latest_event_content = 2131297714;

    public static final int stretch = 2131297716;

    public static final int stub_guide_background = 2131297717;

    public static final int stub_guide_cover = 2131297718;

    public static final int stub_live_countdown = 2131297719;

    public static final int stub_live_gift_broadcast = 2131297720;

    public static final int stub_live_gifts = 2131297721;

    public static final int stub_live_red_envelope_broadcast = 2131297722;

    public static final int submenuarrow = 2131297724;

    public static final int submit_area = 2131297725;

    public static final int surface_view = 2131297726;

    public static final int swipe_link_list = 2131297733;

    public static final int swipe_pk_inviter_list = 2131297734;

    public static final int swipe_table_layout = 2131297735;

    public static final int switch_block = 2131297737;

    public static final int tabMode = 2131297741;

    public static final int tab_layout = 2131297743;

    public static final int table_view_chat = 2131297744;

    public static final int table_view_gifts = 2131297745;

    public static final int table_view_guest_list = 2131297746;

    public static final int table_view_link_guest_list = 2131297747;

    public static final int tabs_charge = 2131297748;

    public static final int tabs_info = 2131297749;

    /**
     * The tag_ names run from 2131297751 to 2131297758 without a gap. Like
     * glide_custom_view_target_tag, they are plain ints with no type that ties them to view tags.
     */
    public static final int tag_accessibility_actions = 2131297751;

    public static final int tag_accessibility_clickable_spans = 2131297752;

    public static final int tag_accessibility_heading = 2131297753;

    public static final int tag_accessibility_pane_title = 2131297754;

    public static final int tag_screen_reader_focusable = 2131297755;

    public static final int tag_transition_group = 2131297756;

    public static final int tag_unhandled_key_event_manager = 2131297757;

    public static final int tag_unhandled_key_listeners = 2131297758;

    /**
     * The four test_ tint names hold 2131297763 to 2131297766. text follows at 2131297767.
     */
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

    /**
     * thirty is 2131297792; the word in the name does not describe the value.
     */
    public static final int thirty = 2131297792;

    public static final int time = 2131297793;

    public static final int title = 2131297794;

    public static final int titleDividerNoCustom = 2131297795;

    public static final int title_back = 2131297796;

    public static final int title_bar_shadow_view = 2131297797;

    public static final int title_button = 2131297798;

    public static final int title_template = 2131297800;

    public static final int title_text = 2131297801;

    /**
     * tl_live_type (2131297805) and tl_main (2131297806) are adjacent. toolbar jumps to
     * 2131297809.
     */
    public static final int tl_live_type = 2131297805;

    public static final int tl_main = 2131297806;

    public static final int toolbar = 2131297809;

    public static final int toolbar_layout = 2131297811;

    public static final int toolbar_title = 2131297813;

    public static final int top = 2131297814;

    public static final int topPanel = 2131297815;

    public static final int touch_outside = 2131297817;

    public static final int transition_current_scene = 2131297818;

    public static final int transition_layout_save = 2131297819;

    public static final int transition_position = 2131297820;

    public static final int transition_scene_layoutid_cache = 2131297821;

    public static final int transition_transform = 2131297822;

    /**
     * tv, 2131297823, is the bare prefix that begins the largest group of names, ending with
     * tv_win2.
     */
    public static final int tv = 2131297823;

    public static final int tv_accept = 2131297824;

    public static final int tv_agree = 2131297832;

    public static final int tv_airboard_level = 2131297833;

    public static final int tv_album_name = 2131297835;

    public static final int tv_alipay = 2131297836;

    public static final int tv_all_microphone = 2131297838;

    public static final int tv_amount = 2131297839;

    public static final int tv_apply_link_unread = 2131297846;

    public static final int tv_apply_wheat = 2131297847;

    public static final int tv_audio_duration = 2131297851;

    public static final int tv_audio_start = 2131297854;

    public static final int tv_audio_time = 2131297855;

    public static final int tv_author = 2131297857;

    public static final int tv_back = 2131297858;

    public static final int tv_balance = 2131297861;

    public static final int tv_bgm = 2131297863;

    public static final int tv_blocked_keyword = 2131297873;

    public static final int tv_broadcast_content = 2131297874;

    public static final int tv_broadcast_detail_title = 2131297875;

    public static final int tv_broadcast_red_content = 2131297876;

    public static final int tv_cancel = 2131297885;

    public static final int tv_cancel_del_friend = 2131297886;

    public static final int tv_cancel_diss = 2131297887;

    public static final int tv_change_bg = 2131297892;

    public static final int tv_charge_help = 2131297894;

    public static final int tv_chat_red_envelope = 2131297898;

    public static final int tv_chat_red_envelope_times = 2131297899;

    public static final int tv_combo = 2131297920;

    public static final int tv_commit = 2131297939;

    public static final int tv_confirm = 2131297941;

    public static final int tv_contact_service = 2131297945;

    public static final int tv_content = 2131297946;

    public static final int tv_content_again = 2131297947;

    public static final int tv_content_default = 2131297949;

    public static final int tv_copy_moments = 2131297952;

    public static final int tv_countdown = 2131297957;

    public static final int tv_countdown_tip = 2131297958;

    /**
     * tv_count_time is listed after tv_countdown_tip but holds 2131297956, below tv_countdown's
     * 2131297957. Because '_' (95) is lower than 'd' (100), text order would also put it first, so
     * list position is not a reliable order.
     */
    public static final int tv_count_time = 2131297956;

    public static final int tv_current_label = 2131297967;

    public static final int tv_custom_cancel = 2131297968;

    public static final int tv_custom_send = 2131297969;

    public static final int tv_dec = 2131297972;

    public static final int tv_del_friend_tips = 2131297973;

    public static final int tv_desc = 2131297977;

    public static final int tv_describe = 2131297980;

    public static final int tv_dialog_popup_content = 2131297982;

    public static final int tv_discover_time = 2131297983;

    public static final int tv_duration_count = 2131297997;

    public static final int tv_edit_count = 2131297999;

    public static final int tv_emotion = 2131298004;

    public static final int tv_empty = 2131298006;

    public static final int tv_empty_1 = 2131298007;

    public static final int tv_empty_2 = 2131298008;

    public static final int tv_empty_action = 2131298009;

    public static final int tv_empty_label = 2131298011;

    public static final int tv_empty_tips = 2131298012;

    public static final int tv_end = 2131298013;

    public static final int tv_enter = 2131298015;

    public static final int tv_enter_reset = 2131298016;

    public static final int tv_entrance_title = 2131298017;

    public static final int tv_expand_collapse = 2131298019;

    public static final int tv_fold_time = 2131298029;

    public static final int tv_fold_title = 2131298030;

    public static final int tv_friend = 2131298036;

    public static final int tv_game = 2131298038;

    public static final int tv_gift_name = 2131298043;

    public static final int tv_gift_price = 2131298044;

    public static final int tv_guest = 2131298052;

    public static final int tv_guest_count = 2131298053;

    public static final int tv_guest_lis_loading = 2131298054;

    public static final int tv_guest_number = 2131298055;

    public static final int tv_guide_live_coverbg = 2131298056;

    public static final int tv_guide_live_label = 2131298057;

    public static final int tv_guide_random_topic = 2131298058;

    public static final int tv_guide_start_live = 2131298059;

    public static final int tv_hint = 2131298068;

    public static final int tv_images_count = 2131298078;

    public static final int tv_index = 2131298080;

    public static final int tv_indicator = 2131298081;

    public static final int tv_info = 2131298082;

    public static final int tv_input = 2131298083;

    public static final int tv_invite = 2131298090;

    public static final int tv_invite_search = 2131298091;

    public static final int tv_krypton_gold_des = 2131298092;

    public static final int tv_krypton_gold_score = 2131298093;

    public static final int tv_krypton_level = 2131298094;

    public static final int tv_label = 2131298095;

    public static final int tv_label_content = 2131298099;

    public static final int tv_label_name = 2131298101;

    public static final int tv_label_title = 2131298103;

    /**
     * tv_lable_time_title and tv_lable_time_unit keep that spelling, as do the v_lable_ fields. A
     * corrected spelling would name a field that does not exist.
     */
    public static final int tv_lable_time_title = 2131298104;

    public static final int tv_lable_time_unit = 2131298105;

    public static final int tv_last_red_envelope_content = 2131298106;

    public static final int tv_last_red_envelope_send = 2131298107;

    public static final int tv_level = 2131298109;

    public static final int tv_light_count = 2131298111;

    public static final int tv_like = 2131298112;

    public static final int tv_link = 2131298121;

    public static final int tv_link_guest_name = 2131298122;

    public static final int tv_live_billboard = 2131298123;

    public static final int tv_live_cover_state = 2131298125;

    public static final int tv_live_desc = 2131298126;

    public static final int tv_live_label = 2131298128;

    public static final int tv_live_notice = 2131298129;

    public static final int tv_live_lordanor_count = 2131298130;

    public static final int tv_live_puse_notice = 2131298131;

    public static final int tv_live_score = 2131298132;

    public static final int tv_live_title = 2131298134;

    public static final int tv_loading = 2131298137;

    public static final int tv_location = 2131298140;

    public static final int tv_main_label = 2131298148;

    public static final int tv_message = 2131298158;

    public static final int tv_minimum = 2131298161;

    public static final int tv_mode_time = 2131298162;

    public static final int tv_mole = 2131298163;

    public static final int tv_mole_end = 2131298164;

    public static final int tv_mole_info = 2131298165;

    public static final int tv_money = 2131298172;

    public static final int tv_money_red_envelope = 2131298173;

    public static final int tv_name = 2131298179;

    public static final int tv_name_search = 2131298180;

    public static final int tv_name_tips = 2131298181;

    public static final int tv_negative = 2131298182;

    public static final int tv_net_error_hint = 2131298183;

    public static final int tv_net_refresh = 2131298184;

    public static final int tv_network_action = 2131298185;

    public static final int tv_network_label = 2131298186;

    public static final int tv_next = 2131298189;

    public static final int tv_nick_name = 2131298190;

    public static final int tv_no_money = 2131298193;

    public static final int tv_note = 2131298194;

    public static final int tv_notice = 2131298197;

    public static final int tv_offline_title = 2131298201;

    public static final int tv_ok = 2131298202;

    public static final int tv_on_wheat = 2131298203;

    public static final int tv_online_number = 2131298208;

    public static final int tv_online_title = 2131298209;

    public static final int tv_open_teenager_mode = 2131298215;

    public static final int tv_open_user_name = 2131298216;

    public static final int tv_option1 = 2131298217;

    public static final int tv_option2 = 2131298218;

    public static final int tv_option_title = 2131298219;

    public static final int tv_order_count = 2131298221;

    public static final int tv_order_count_title = 2131298222;

    /**
     * tv_other_name (2131298228) and tv_owner_name (2131298235) differ by 7, while the matching
     * iv_other and iv_owner linker groups differ by 14. The two families share no common offset.
     */
    public static final int tv_other_name = 2131298228;

    public static final int tv_owner = 2131298233;

    public static final int tv_owner_avatar_team_info = 2131298234;

    public static final int tv_owner_name = 2131298235;

    public static final int tv_permission_banner = 2131298239;

    public static final int tv_pk_explain = 2131298243;

    public static final int tv_pk_invite_friend = 2131298244;

    public static final int tv_pk_invite_random = 2131298245;

    public static final int tv_pk_mode_link = 2131298246;

    public static final int tv_pk_mode_pk = 2131298247;

    public static final int tv_pk_rule = 2131298248;

    public static final int tv_pk_start_countdown = 2131298249;

    /**
     * tv_lordanor_num is 2131298253, and the next field, tv_popup_notice_title, is 2131298258.
     * Four values are skipped.
     */
    public static final int tv_lordanor_num = 2131298253;

    public static final int tv_popup_notice_title = 2131298258;

    public static final int tv_positive = 2131298259;

    public static final int tv_preheat_hint = 2131298260;

    public static final int tv_product_discount = 2131298264;

    public static final int tv_product_name = 2131298265;

    public static final int tv_product_price = 2131298266;

    public static final int tv_promotion_score = 2131298270;

    public static final int tv_publish = 2131298272;

    public static final int tv_qq = 2131298275;

    public static final int tv_qzone = 2131298279;

    public static final int tv_random_topic = 2131298280;

    public static final int tv_ranking_list = 2131298282;

    public static final int tv_reason = 2131298285;

    public static final int tv_recommend = 2131298288;

    public static final int tv_recommend_reason = 2131298289;

    public static final int tv_record = 2131298291;

    public static final int tv_record_audio = 2131298292;

    public static final int tv_record_cancel = 2131298293;

    public static final int tv_record_time = 2131298295;

    public static final int tv_record_tips = 2131298296;

    public static final int tv_refresh = 2131298297;

    public static final int tv_reject = 2131298305;

    public static final int tv_report_action = 2131298309;

    public static final int tv_report_reason_ad = 2131298310;

    public static final int tv_report_reason_car = 2131298311;

    public static final int tv_report_reason_other = 2131298312;

    public static final int tv_report_reason_talk = 2131298313;

    public static final int tv_reset = 2131298315;

    public static final int tv_selected_count = 2131298339;

    public static final int tv_setting_banworks = 2131298352;

    public static final int tv_setting_bg = 2131298353;

    public static final int tv_setting_guest_minimum = 2131298354;

    public static final int tv_setting_guest_red_envelope = 2131298355;

    public static final int tv_setting_minimum = 2131298356;

    public static final int tv_setting_more_pk = 2131298357;

    public static final int tv_setting_notice = 2131298358;

    public static final int tv_setting_plugin = 2131298359;

    public static final int tv_setting_red_envelope = 2131298360;

    /**
     * tv_share is listed before tv_shade but holds 2131298363, one above tv_shade's 2131298362.
     * Sorting by field position and sorting by value give different orders here.
     */
    public static final int tv_share = 2131298363;

    public static final int tv_shade = 2131298362;

    public static final int tv_skill_name = 2131298375;

    public static final int tv_start = 2131298384;

    public static final int tv_start_live = 2131298386;

    public static final int tv_start_pk = 2131298387;

    public static final int tv_state = 2131298390;

    public static final int tv_state_search = 2131298399;

    public static final int tv_statistic_owner_name = 2131298400;

    public static final int tv_status = 2131298401;

    public static final int tv_submit = 2131298403;

    public static final int tv_surplus_time = 2131298407;

    public static final int tv_tab_title = 2131298413;

    public static final int tv_tag = 2131298414;

    public static final int tv_team_apply_join = 2131298418;

    public static final int tv_team_current = 2131298419;

    public static final int tv_team_free_join = 2131298420;

    public static final int tv_team_info = 2131298421;

    public static final int tv_team_info_close = 2131298422;

    public static final int tv_team_manager_enter = 2131298423;

    public static final int tv_team_num = 2131298424;

    public static final int tv_team_switch = 2131298425;

    public static final int tv_test_geetest = 2131298427;

    public static final int tv_test_geetest_cof = 2131298428;

    public static final int tv_test_geetest_cord = 2131298429;

    public static final int tv_tie = 2131298434;

    public static final int tv_time = 2131298435;

    /**
     * tv_time1 to tv_time3 are 2131298436 to 2131298438, directly after tv_time at 2131298435.
     */
    public static final int tv_time1 = 2131298436;

    public static final int tv_time2 = 2131298437;

    public static final int tv_time3 = 2131298438;

    public static final int tv_time_count = 2131298439;

    public static final int tv_time_red_envelope = 2131298440;

    public static final int tv_timeline = 2131298441;

    public static final int tv_timer_millis_seconds = 2131298442;

    public static final int tv_timer_seconds = 2131298443;

    public static final int tv_tips = 2131298445;

    public static final int tv_tips1 = 2131298446;

    public static final int tv_tips2 = 2131298447;

    public static final int tv_title = 2131298448;

    public static final int tv_topic = 2131298455;

    public static final int tv_total = 2131298456;

    public static final int tv_turn_off = 2131298458;

    public static final int tv_two_money_count = 2131298459;

    public static final int tv_type_title = 2131298461;

    public static final int tv_unfold = 2131298463;

    public static final int tv_user_info_lordanor_coins = 2131298469;

    public static final int tv_user_info_lordanor_count = 2131298470;

    public static final int tv_user_info_lordanor_score = 2131298471;

    public static final int tv_user_manager_click = 2131298472;

    public static final int tv_user_name = 2131298474;

    public static final int tv_user_other_click = 2131298475;

    public static final int tv_user_tuser_name = 2131298476;

    public static final int tv_voice_level = 2131298481;

    /**
     * tv_vote1 is 2131298483, tv_vote1_p 2131298484, tv_vote2 2131298485 and tv_vote2_p
     * 2131298486. So tv_vote2 is tv_vote1 plus 2, not plus 1 as with iv_vote.
     */
    public static final int tv_vote1 = 2131298483;

    public static final int tv_vote1_p = 2131298484;

    public static final int tv_vote2 = 2131298485;

    public static final int tv_vote2_p = 2131298486;

    public static final int tv_wechat = 2131298489;

    public static final int tv_weibo = 2131298491;

    /**
     * tv_win1 and tv_win2 are 2131298493 and 2131298494. The ucrop names follow from 2131298497.
     */
    public static final int tv_win1 = 2131298493;

    public static final int tv_win2 = 2131298494;

    public static final int ucrop = 2131298497;

    public static final int ucrop_frame = 2131298498;

    public static final int ucrop_photobox = 2131298499;

    /**
     * unchecked (2131298500) is 2087 above checked. The pair cannot be swapped by negation or a
     * fixed offset.
     */
    public static final int unchecked = 2131298500;

    public static final int uniform = 2131298501;

    public static final int unlabeled = 2131298502;

    public static final int up = 2131298504;

    public static final int user_avatar = 2131298506;

    public static final int user_avatar_side = 2131298507;

    public static final int user_capacity = 2131298508;

    public static final int user_fav_action = 2131298509;

    public static final int user_fresh = 2131298510;

    public static final int user_gag_action = 2131298511;

    public static final int user_home_page_action = 2131298512;

    public static final int user_kicking_people = 2131298514;

    public static final int user_line_action = 2131298515;

    public static final int user_manager = 2131298516;

    public static final int user_name = 2131298517;

    public static final int user_slogan = 2131298518;

    public static final int v_ad_bg = 2131298519;

    public static final int v_audio_play_bg = 2131298527;

    public static final int v_background = 2131298529;

    public static final int v_charge = 2131298533;

    public static final int v_click = 2131298534;

    public static final int v_cover = 2131298537;

    public static final int v_divider_h = 2131298540;

    public static final int v_divider_v = 2131298541;

    public static final int v_gift_container = 2131298548;

    public static final int v_gifts_dismiss = 2131298549;

    public static final int v_gifts_panel = 2131298550;

    public static final int v_indicator = 2131298552;

    public static final int v_krypton_gold_mask = 2131298555;

    public static final int v_lable_money_total = 2131298556;

    public static final int v_lable_money_unit = 2131298557;

    public static final int v_lable_redbag_count = 2131298558;

    public static final int v_lable_redbag_unit = 2131298559;

    public static final int v_live_cover_border = 2131298563;

    public static final int v_live_mask = 2131298564;

    public static final int v_main_advertising = 2131298565;

    public static final int v_menu = 2131298568;

    public static final int v_owner_pk_badge = 2131298575;

    public static final int v_owner_send_gift = 2131298576;

    public static final int v_periscope = 2131298577;

    public static final int v_plug_bg = 2131298579;

    public static final int v_pw_qqzone_share = 2131298581;

    public static final int v_pw_weibo_share = 2131298582;

    public static final int v_qq_share = 2131298583;

    public static final int v_quit_room = 2131298584;

    public static final int v_record_progress = 2131298586;

    public static final int v_record_threshold = 2131298587;

    public static final int v_recycler_folder = 2131298588;

    public static final int v_send_message = 2131298592;

    public static final int v_send_redbag = 2131298593;

    public static final int v_share_close = 2131298595;

    public static final int v_share_panel = 2131298596;

    public static final int v_space = 2131298599;

    public static final int v_time_count = 2131298603;

    public static final int v_unread = 2131298607;

    public static final int v_wx_friend_share = 2131298609;

    public static final int v_wx_post_share = 2131298610;

    /**
     * vertical is 2131298613, unrelated to horizontal at 2131296805. Neither equals the
     * orientation constants of any Android widget.
     */
    public static final int vertical = 2131298613;

    public static final int video_view = 2131298614;

    public static final int view = 2131298615;

    public static final int view_bg = 2131298618;

    public static final int view_bottom = 2131298619;

    public static final int view_discover = 2131298623;

    public static final int view_divider = 2131298630;

    public static final int view_divider_bottom = 2131298631;

    public static final int view_level = 2131298635;

    public static final int view_loading = 2131298638;

    public static final int view_main = 2131298639;

    public static final int view_mask = 2131298640;

    public static final int view_movable = 2131298641;

    public static final int view_offset_helper = 2131298642;

    public static final int view_overlay = 2131298643;

    public static final int view_user_info_lordanor_divider = 2131298655;

    public static final int view_user_info_lordanor_divider1 = 2131298656;

    public static final int viewpager = 2131298657;

    public static final int viewpager_preview = 2131298658;

    public static final int vigour = 2131298659;

    /**
     * visible is 2131298660, while View.VISIBLE is 0. Along with gone and invisible, these three
     * IDs cannot take the place of visibility flags.
     */
    public static final int visible = 2131298660;

    public static final int visible_removing_fragment_view_tag = 2131298661;

    public static final int voice = 2131298662;

    public static final int vp_ads = 2131298663;

    public static final int vp_album = 2131298664;

    public static final int vp_charge = 2131298666;

    public static final int vp_container = 2131298667;

    public static final int vp_content = 2131298668;

    public static final int vp_gifts = 2131298669;

    public static final int vp_main = 2131298673;

    public static final int vp_red_envelope = 2131298679;

    public static final int webview_icon_back = 2131298686;

    /**
     * wide is 2131298687 and withinBounds is 2131298689. The camel-case name must be written
     * exactly.
     */
    public static final int wide = 2131298687;

    public static final int withinBounds = 2131298689;

    public static final int wrap = 2131298690;

    public static final int wrap_content = 2131298691;

    /**
     * wrap (2131298690), wrap_content (2131298691) and wrap_reverse (2131298692) are consecutive.
     * wrap_content is not Android's ViewGroup.LayoutParams.WRAP_CONTENT, which is -2.
     */
    public static final int wrap_reverse = 2131298692;

    public static final int wrapper_controls = 2131298693;

    public static final int wrapper_reset_rotate = 2131298694;

    public static final int wrapper_rotate_by_angle = 2131298695;

    /**
     * wrapper_controls to wrapper_states are four consecutive values, 2131298693 to 2131298696.
     */
    public static final int wrapper_states = 2131298696;

    /**
     * zero_corner_chip, 2131298697, is the highest value listed and stays 16184950 below
     * Integer.MAX_VALUE, so every field is a positive int. Changing a value here leaves stale
     * copies in classes compiled against the old one until they are recompiled.
     */
    public static final int zero_corner_chip = 2131298697;
}
