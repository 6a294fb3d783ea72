/*
 * Holds a flat table of named int values: each public static final field pairs one name with one
 * number, and no two fields share a number. Most fields get their value in the declaration itself,
 * which makes them constant variables. The rest are declared blank and assigned once in the static
 * initializer at the end. Taken together the two groups form one sorted table: ordering every name
 * alphabetically gives strictly ascending values, so the static-block names fill holes left in the
 * numbering of the inline list.
 */
package city.drill.app;

/**
 * Final and without methods, the class carries only data. Every use is a static read of one field,
 * and since all fields are final none changes after the class is initialized.
 */
public final class DrawableResources {
    /**
     * The run starting here and ending at avd_show_password covers 88 consecutive values,
     * 2131165245 through 2131165332, one per field with no hole. Each initializer is a constant
     * expression, so these fields can serve as switch case labels or annotation values, and
     * reading one does not by itself initialize this class. Java fixes a constant variable's value
     * into each class that uses it when that class is compiled, so after changing a number here
     * the using classes must be rebuilt to see it.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165245;
    public static final int abc_action_bar_item_background_material = 2131165246;
    public static final int abc_btn_borderless_material = 2131165247;
    public static final int abc_btn_check_material = 2131165248;
    public static final int abc_btn_check_material_anim = 2131165249;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165250;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165251;
    public static final int abc_btn_colored_material = 2131165252;
    public static final int abc_btn_default_mtrl_shape = 2131165253;
    public static final int abc_btn_radio_material = 2131165254;
    public static final int abc_btn_radio_material_anim = 2131165255;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165256;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165257;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165258;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165259;
    public static final int abc_cab_background_internal_bg = 2131165260;
    public static final int abc_cab_background_top_material = 2131165261;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165262;
    public static final int abc_control_background_material = 2131165263;
    public static final int abc_dialog_material_background = 2131165264;
    public static final int abc_edit_text_material = 2131165265;
    public static final int abc_ic_ab_back_material = 2131165266;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165267;
    public static final int abc_ic_clear_material = 2131165268;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165269;
    public static final int abc_ic_go_search_api_material = 2131165270;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165271;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165272;
    public static final int abc_ic_menu_overflow_material = 2131165273;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165274;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165275;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165276;
    public static final int abc_ic_search_api_material = 2131165277;
    public static final int abc_ic_star_black_16dp = 2131165278;
    public static final int abc_ic_star_black_36dp = 2131165279;
    public static final int abc_ic_star_black_48dp = 2131165280;
    public static final int abc_ic_star_half_black_16dp = 2131165281;
    public static final int abc_ic_star_half_black_36dp = 2131165282;
    public static final int abc_ic_star_half_black_48dp = 2131165283;
    public static final int abc_ic_voice_search_api_material = 2131165284;
    public static final int abc_item_background_holo_dark = 2131165285;
    public static final int abc_item_background_holo_light = 2131165286;
    public static final int abc_list_divider_material = 2131165287;
    public static final int abc_list_divider_mtrl_alpha = 2131165288;
    public static final int abc_list_focused_holo = 2131165289;
    public static final int abc_list_longpressed_holo = 2131165290;
    public static final int abc_list_pressed_holo_dark = 2131165291;
    public static final int abc_list_pressed_holo_light = 2131165292;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165293;
    public static final int abc_list_selector_background_transition_holo_light = 2131165294;
    public static final int abc_list_selector_disabled_holo_dark = 2131165295;
    public static final int abc_list_selector_disabled_holo_light = 2131165296;
    public static final int abc_list_selector_holo_dark = 2131165297;
    public static final int abc_list_selector_holo_light = 2131165298;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165299;
    public static final int abc_popup_background_mtrl_mult = 2131165300;
    public static final int abc_ratingbar_indicator_material = 2131165301;
    public static final int abc_ratingbar_material = 2131165302;
    public static final int abc_ratingbar_small_material = 2131165303;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165304;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165305;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165306;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165307;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165308;
    public static final int abc_seekbar_thumb_material = 2131165309;
    public static final int abc_seekbar_tick_mark_material = 2131165310;
    public static final int abc_seekbar_track_material = 2131165311;
    public static final int abc_spinner_mtrl_am_alpha = 2131165312;
    public static final int abc_spinner_textfield_background_material = 2131165313;
    public static final int abc_switch_thumb_material = 2131165314;
    public static final int abc_switch_track_mtrl_alpha = 2131165315;
    public static final int abc_tab_indicator_material = 2131165316;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165317;
    public static final int abc_text_cursor_material = 2131165318;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165319;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165320;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165321;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165322;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165323;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165324;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165325;
    public static final int abc_textfield_default_mtrl_alpha = 2131165326;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165327;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165328;
    public static final int abc_textfield_search_material = 2131165329;
    public static final int abc_vector_test = 2131165330;
    public static final int avd_hide_password = 2131165331;
    public static final int avd_show_password = 2131165332;
    /**
     * The inline numbering jumps here from 2131165332 to 2131165336. The three skipped values,
     * 2131165333 to 2131165335, belong to books_icon, books_logo and books_menu_icon_book, which
     * are assigned in the static block and sort between avd_ and btn_ by name.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165336;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165337;
    public static final int btn_checkbox_unchecked_mtrl = 2131165338;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165339;
    public static final int btn_radio_off_mtrl = 2131165340;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165341;
    public static final int btn_radio_on_mtrl = 2131165342;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165343;
    /**
     * After btn_radio_on_to_off_mtrl_animation at 2131165343 the inline values skip to 2131165346.
     * The hole is taken by clock_hour_hand and clock_minute_hand, since clock sorts between btn_
     * and com_.
     */
    public static final int com_facebook_auth_dialog_background = 2131165346;
    public static final int com_facebook_auth_dialog_cancel_background = 2131165347;
    public static final int com_facebook_auth_dialog_header_background = 2131165348;
    public static final int com_facebook_button_background = 2131165349;
    public static final int com_facebook_button_icon = 2131165350;
    public static final int com_facebook_button_like_background = 2131165351;
    public static final int com_facebook_button_like_icon_selected = 2131165352;
    public static final int com_facebook_close = 2131165353;
    public static final int com_facebook_favicon_blue = 2131165354;
    /**
     * From here the common_ names ascend from 2131165355. Suffixes with a trailing digit, such as
     * common_button_translation2 at 2131165366, sort directly after their bare form at 2131165365
     * and before common_button_word.
     */
    public static final int common_bottombar = 2131165355;
    public static final int common_bottombar_cut = 2131165356;
    public static final int common_button_next = 2131165357;
    public static final int common_button_pause = 2131165358;
    public static final int common_button_play = 2131165359;
    public static final int common_button_play_filled = 2131165360;
    public static final int common_button_play_pause = 2131165361;
    public static final int common_button_previous = 2131165362;
    public static final int common_button_recognize = 2131165363;
    public static final int common_button_replay = 2131165364;
    public static final int common_button_translation = 2131165365;
    public static final int common_button_translation2 = 2131165366;
    public static final int common_button_word = 2131165367;
    public static final int common_button_word_translation = 2131165368;
    public static final int common_circle = 2131165369;
    public static final int common_fab_icon_add = 2131165370;
    public static final int common_full_open_on_phone = 2131165371;
    /**
     * Within each of the icon and text sets that follow, the order is dark, dark_focused,
     * dark_normal, dark_normal_background, disabled, then the light variants. That is alphabetical
     * order and also value order, so 2131165372 through 2131165389 are consecutive with no field
     * from the static block between them.
     */
    public static final int common_google_signin_btn_icon_dark = 2131165372;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165373;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165374;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165375;
    public static final int common_google_signin_btn_icon_disabled = 2131165376;
    public static final int common_google_signin_btn_icon_light = 2131165377;
    public static final int common_google_signin_btn_icon_light_focused = 2131165378;
    public static final int common_google_signin_btn_icon_light_normal = 2131165379;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165380;
    public static final int common_google_signin_btn_text_dark = 2131165381;
    public static final int common_google_signin_btn_text_dark_focused = 2131165382;
    public static final int common_google_signin_btn_text_dark_normal = 2131165383;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165384;
    public static final int common_google_signin_btn_text_disabled = 2131165385;
    public static final int common_google_signin_btn_text_light = 2131165386;
    public static final int common_google_signin_btn_text_light_focused = 2131165387;
    public static final int common_google_signin_btn_text_light_normal = 2131165388;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165389;
    public static final int common_hint_foreground_dark = 2131165390;
    public static final int common_hint_foreground_light = 2131165391;
    public static final int common_menu_button_edit = 2131165392;
    public static final int common_menu_icon_remove = 2131165400;
    public static final int common_panel = 2131165405;
    public static final int common_pressed_background = 2131165406;
    public static final int common_selectable_item_separator = 2131165407;
    public static final int common_selection_background = 2131165408;
    public static final int common_toolbar = 2131165409;
    public static final int common_toolbar_icon_back = 2131165410;
    public static final int common_toolbar_icon_exit = 2131165411;
    public static final int common_toolbar_icon_menu = 2131165412;
    /**
     * connection_speed_scale takes 2131165413 and design_bottom_navigation_item_background resumes
     * at 2131165416. The two values between go to connection_speed_seekbar and
     * connection_speed_thumb in the static block, because scale sorts before seekbar and thumb.
     */
    public static final int connection_speed_scale = 2131165413;
    public static final int design_bottom_navigation_item_background = 2131165416;
    public static final int design_fab_background = 2131165417;
    public static final int design_ic_visibility = 2131165418;
    public static final int design_ic_visibility_off = 2131165419;
    public static final int design_password_eye = 2131165420;
    public static final int design_snackbar_background = 2131165421;
    /**
     * The nine exomedia_ fields are consecutive from 2131165422 to 2131165430.
     */
    public static final int exomedia_default_controls_interactive_background = 2131165422;
    public static final int exomedia_default_controls_text_background = 2131165423;
    public static final int exomedia_ic_fast_forward_white = 2131165424;
    public static final int exomedia_ic_pause_white = 2131165425;
    public static final int exomedia_ic_play_arrow_white = 2131165426;
    public static final int exomedia_ic_rewind_white = 2131165427;
    public static final int exomedia_ic_skip_next_white = 2131165428;
    public static final int exomedia_ic_skip_previous_white = 2131165429;
    public static final int exomedia_leanback_ripple_selector = 2131165430;
    public static final int googleg_disabled_color_18 = 2131165432;
    public static final int googleg_standard_color_18 = 2131165433;
    /**
     * ic_calendar_black_24dp starts at 2131165439 rather than right after
     * googleg_standard_color_18 at 2131165433. The five values between, 2131165434 to 2131165438,
     * are the five grammar_ fields assigned in the static block.
     */
    public static final int ic_calendar_black_24dp = 2131165439;
    public static final int ic_chooser = 2131165440;
    public static final int ic_clear_black_24dp = 2131165441;
    public static final int ic_edit_black_24dp = 2131165442;
    public static final int ic_file = 2131165443;
    public static final int ic_folder = 2131165444;
    public static final int ic_keyboard_arrow_left_black_24dp = 2131165445;
    public static final int ic_keyboard_arrow_right_black_24dp = 2131165446;
    public static final int ic_launcher = 2131165447;
    public static final int ic_menu_arrow_down_black_24dp = 2131165448;
    public static final int ic_menu_arrow_up_black_24dp = 2131165449;
    public static final int ic_mtrl_checked_circle = 2131165450;
    public static final int ic_mtrl_chip_checked_black = 2131165451;
    public static final int ic_mtrl_chip_checked_circle = 2131165452;
    public static final int ic_mtrl_chip_close_circle = 2131165453;
    public static final int ic_provider = 2131165454;
    /**
     * lesson_button_pause_filled starts at 2131165457 because 2131165455 and 2131165456 go to the
     * two lesson_bottombar_ fields in the static block; bottombar sorts before button.
     */
    public static final int lesson_button_pause_filled = 2131165457;
    public static final int lesson_button_play_pause_filled = 2131165458;
    public static final int lesson_command_favourites_icon_add = 2131165461;
    public static final int lesson_command_favourites_icon_remove = 2131165462;
    /**
     * A numbered suffix sorts after the bare name, so lesson_hint_arrow_large is 2131165479 and
     * lesson_hint_arrow_large_6 is 2131165484, six values. The medium and small series that follow
     * hold three values each, ending at 2131165490.
     */
    public static final int lesson_hint_arrow_large = 2131165479;
    public static final int lesson_hint_arrow_large_2 = 2131165480;
    public static final int lesson_hint_arrow_large_3 = 2131165481;
    public static final int lesson_hint_arrow_large_4 = 2131165482;
    public static final int lesson_hint_arrow_large_5 = 2131165483;
    public static final int lesson_hint_arrow_large_6 = 2131165484;
    public static final int lesson_hint_arrow_medium = 2131165485;
    public static final int lesson_hint_arrow_medium_2 = 2131165486;
    public static final int lesson_hint_arrow_medium_3 = 2131165487;
    public static final int lesson_hint_arrow_small = 2131165488;
    public static final int lesson_hint_arrow_small_2 = 2131165489;
    public static final int lesson_hint_arrow_small_3 = 2131165490;
    public static final int lesson_hint_button_close = 2131165491;
    public static final int lesson_hint_button_close_normal = 2131165492;
    public static final int lesson_hint_button_close_pressed = 2131165493;
    public static final int lesson_indicator_correct_answer = 2131165494;
    public static final int lesson_indicator_wrong_answer = 2131165495;
    public static final int lesson_menu_icon_profile = 2131165497;
    public static final int lesson_menu_icon_report_problem = 2131165498;
    public static final int lesson_menu_icon_stats = 2131165501;
    public static final int lesson_menu_indicator_collapsed = 2131165502;
    public static final int lesson_menu_indicator_expanded = 2131165503;
    public static final int lesson_settings_icon_edit = 2131165504;
    public static final int lesson_settings_icon_google = 2131165505;
    public static final int lesson_settings_icon_help = 2131165506;
    public static final int lesson_settings_icon_hint = 2131165507;
    public static final int lesson_settings_icon_recognition = 2131165508;
    public static final int lesson_settings_icon_repetition = 2131165509;
    public static final int lesson_settings_icon_slow_pronunciation = 2131165510;
    public static final int lesson_settings_icon_theme = 2131165511;
    /**
     * lesson_settings_icon_theme ends at 2131165511 and the setup fields continue from 2131165513,
     * leaving 2131165512 for the separator assigned in the static block.
     */
    public static final int lesson_setup_button_select_express_lesson = 2131165513;
    public static final int lesson_setup_button_select_express_lesson_active = 2131165514;
    public static final int lesson_setup_button_set_lesson_time = 2131165515;
    public static final int lesson_toolbar_clock_pressed_background = 2131165516;
    public static final int lesson_toolbar_clock_selectable_background = 2131165517;
    public static final int lesson_toolbar_clock_top_layer = 2131165518;
    public static final int logo_small_background = 2131165519;
    public static final int logo_small_icon = 2131165520;
    public static final int mtrl_dialog_background = 2131165521;
    public static final int mtrl_dropdown_arrow = 2131165522;
    public static final int mtrl_ic_arrow_drop_down = 2131165523;
    public static final int mtrl_ic_arrow_drop_up = 2131165524;
    public static final int mtrl_ic_cancel = 2131165525;
    public static final int mtrl_ic_error = 2131165526;
    public static final int mtrl_popupmenu_background = 2131165527;
    public static final int mtrl_popupmenu_background_dark = 2131165528;
    public static final int mtrl_tabs_default_indicator = 2131165529;
    public static final int navigation_empty_icon = 2131165530;
    public static final int notification_action_background = 2131165531;
    public static final int notification_bg = 2131165532;
    public static final int notification_bg_low = 2131165533;
    public static final int notification_bg_low_normal = 2131165534;
    public static final int notification_bg_low_pressed = 2131165535;
    public static final int notification_bg_normal = 2131165536;
    public static final int notification_bg_normal_pressed = 2131165537;
    public static final int notification_icon_background = 2131165538;
    public static final int notification_template_icon_bg = 2131165539;
    public static final int notification_template_icon_low_bg = 2131165540;
    public static final int notification_tile_bg = 2131165541;
    public static final int notify_panel_notification_icon_bg = 2131165542;
    public static final int reader_settings_icon_repeat = 2131165543;
    public static final int scrubber_control_disabled_holo = 2131165544;
    public static final int scrubber_control_focused_holo = 2131165545;
    public static final int scrubber_control_normal_holo = 2131165546;
    public static final int scrubber_control_pressed_holo = 2131165547;
    public static final int seek_arc_control_selector = 2131165548;
    /**
     * shell_task_icon_done sits at 2131165553 because the three shell_ fields of the static block
     * sort before task and take 2131165549, 2131165550 and 2131165552.
     */
    public static final int shell_task_icon_done = 2131165553;
    public static final int test_custom_background = 2131165555;
    /**
     * The theme_ names run from 2131165556 to 2131165583 in plain alphabetical order. Each name
     * group lists lesson_toolbar_clock_middle_layer, then seekbar_progress, then seekbar_thumb.
     * The theme_blue_ group has two more fields than the others, so every later group starts two
     * values further on.
     */
    public static final int theme_beige_lesson_toolbar_clock_middle_layer = 2131165556;
    public static final int theme_beige_seekbar_progress = 2131165557;
    public static final int theme_beige_seekbar_thumb = 2131165558;
    public static final int theme_blue_lesson_toolbar_clock_middle_layer = 2131165559;
    public static final int theme_blue_listening_recognizing_separator_pattern = 2131165560;
    public static final int theme_blue_seekbar_progress = 2131165561;
    public static final int theme_blue_seekbar_thumb = 2131165562;
    public static final int theme_blue_welcome_window_background = 2131165563;
    public static final int theme_dark_blue_lesson_toolbar_clock_middle_layer = 2131165564;
    public static final int theme_dark_blue_seekbar_progress = 2131165565;
    public static final int theme_dark_blue_seekbar_thumb = 2131165566;
    public static final int theme_default_window_background = 2131165567;
    public static final int theme_green_lesson_toolbar_clock_middle_layer = 2131165568;
    public static final int theme_green_seekbar_progress = 2131165569;
    public static final int theme_green_seekbar_thumb = 2131165570;
    public static final int theme_grey_lesson_toolbar_clock_middle_layer = 2131165571;
    public static final int theme_grey_seekbar_progress = 2131165572;
    public static final int theme_grey_seekbar_thumb = 2131165573;
    public static final int theme_light_logo_small = 2131165574;
    public static final int theme_logo = 2131165575;
    public static final int theme_pink_lesson_toolbar_clock_middle_layer = 2131165576;
    public static final int theme_pink_seekbar_progress = 2131165577;
    public static final int theme_pink_seekbar_thumb = 2131165578;
    public static final int theme_sand_welcome_window_background = 2131165579;
    public static final int theme_sand_welcome_window_background_scaled = 2131165580;
    public static final int theme_white_lesson_toolbar_clock_middle_layer = 2131165581;
    public static final int theme_white_seekbar_progress = 2131165582;
    public static final int theme_white_seekbar_thumb = 2131165583;
    public static final int tooltip_frame_dark = 2131165584;
    public static final int tooltip_frame_light = 2131165585;
    /**
     * watch_logo at 2131165592 is followed in value by the two watch_menu_ fields of the static
     * block, so watch_video_button_menu starts at 2131165595. The inline list ends at 2131165598,
     * its highest value.
     */
    public static final int watch_button_fullscreen_enter = 2131165586;
    public static final int watch_button_fullscreen_enter_disabled = 2131165587;
    public static final int watch_button_fullscreen_enter_normal = 2131165588;
    public static final int watch_button_fullscreen_exit = 2131165589;
    public static final int watch_button_fullscreen_exit_disabled = 2131165590;
    public static final int watch_button_fullscreen_exit_normal = 2131165591;
    public static final int watch_logo = 2131165592;
    public static final int watch_video_button_menu = 2131165595;
    public static final int watch_video_overlay_panel_round_corners_all = 2131165596;
    public static final int watch_video_overlay_panel_round_corners_bottom_both = 2131165597;
    public static final int watch_video_overlay_panel_round_corners_top_both = 2131165598;
    /**
     * These blank finals get their values only in the static block below, so they are not constant
     * variables. A switch case label or an annotation element cannot use them, other classes read
     * each one at run time, and the first such read initializes this class. Java requires each to
     * be definitely assigned exactly once in that block, so dropping or repeating an assignment
     * there fails to compile.
     */
    public static final int books_icon;
    public static final int books_logo;
    public static final int books_menu_icon_book;
    public static final int clock_hour_hand;
    public static final int clock_minute_hand;
    public static final int common_menu_default_avatar;
    public static final int common_menu_icon_appearance_theme;
    public static final int common_menu_icon_help;
    public static final int common_menu_icon_invite;
    public static final int common_menu_icon_learning_program;
    public static final int common_menu_icon_logout;
    public static final int common_menu_icon_pay;
    public static final int common_menu_icon_report_problem;
    public static final int common_notification_icon_pause;
    public static final int common_notification_icon_play;
    public static final int common_notification_icon_small;
    public static final int connection_speed_seekbar;
    public static final int connection_speed_thumb;
    public static final int films_icon;
    public static final int grammar_icon;
    public static final int grammar_logo;
    public static final int grammar_menu_icon_lesson_description;
    public static final int grammar_menu_icon_my_lessons;
    public static final int grammar_menu_icon_video;
    public static final int lesson_bottombar_command_icon_next;
    public static final int lesson_bottombar_commands_icon_list;
    public static final int lesson_button_prompt;
    public static final int lesson_button_question;
    public static final int lesson_command_icon_add;
    public static final int lesson_command_icon_answer;
    public static final int lesson_command_icon_exclude;
    public static final int lesson_command_icon_forgot;
    public static final int lesson_command_icon_know;
    public static final int lesson_command_icon_learned;
    public static final int lesson_command_icon_more;
    public static final int lesson_command_icon_original;
    public static final int lesson_command_icon_pause;
    public static final int lesson_command_icon_repair;
    public static final int lesson_command_icon_resume;
    public static final int lesson_command_icon_right;
    public static final int lesson_command_icon_stop;
    public static final int lesson_command_icon_translation;
    public static final int lesson_command_icon_word;
    public static final int lesson_command_icon_wrong;
    public static final int lesson_menu_icon_course;
    public static final int lesson_menu_icon_settings;
    public static final int lesson_menu_icon_speedtest;
    public static final int lesson_settings_item_separator;
    public static final int shell_empty_icon;
    public static final int shell_icon;
    public static final int shell_menu_icon_schedule;
    public static final int tab_indicator;
    public static final int watch_menu_icon_subtitles_size_settings;
    public static final int watch_menu_icon_video;
    public static final int words_icon;
    public static final int words_logo;
    public static final int write_icon;
    public static final int write_logo;

    static {
        // The assignments run once, top to bottom, during class initialization. None reads another
        // field, so their order here changes no value; they are listed in the same name order as
        // the declarations above.
        books_icon = 2131165333;
        books_logo = 2131165334;
        books_menu_icon_book = 2131165335;
        // 2131165344 and 2131165345 fill the hole in the inline list between
        // btn_radio_on_to_off_mtrl_animation at 2131165343 and the com_ field at 2131165346.
        clock_hour_hand = 2131165344;
        clock_minute_hand = 2131165345;
        // The seven values from 2131165393 to 2131165399 fill the hole between
        // common_menu_button_edit at 2131165392 and common_menu_icon_remove at 2131165400.
        // default_avatar sorts after button_edit, and icon_pay sorts before icon_remove.
        common_menu_default_avatar = 2131165393;
        common_menu_icon_appearance_theme = 2131165394;
        common_menu_icon_help = 2131165395;
        common_menu_icon_invite = 2131165396;
        common_menu_icon_learning_program = 2131165397;
        common_menu_icon_logout = 2131165398;
        common_menu_icon_pay = 2131165399;
        // common_menu_icon_report_problem takes 2131165401 and skips 2131165400, which the inline
        // common_menu_icon_remove holds, because remove sorts before report.
        common_menu_icon_report_problem = 2131165401;
        // The three common_notification_ values, 2131165402 to 2131165404, sit between
        // common_menu_icon_report_problem and the inline common_panel at 2131165405.
        common_notification_icon_pause = 2131165402;
        common_notification_icon_play = 2131165403;
        common_notification_icon_small = 2131165404;
        connection_speed_seekbar = 2131165414;
        connection_speed_thumb = 2131165415;
        // 2131165431 falls between the last exomedia_ value, 2131165430, and the first googleg_
        // value, 2131165432, matching where films sorts by name.
        films_icon = 2131165431;
        grammar_icon = 2131165434;
        grammar_logo = 2131165435;
        grammar_menu_icon_lesson_description = 2131165436;
        grammar_menu_icon_my_lessons = 2131165437;
        grammar_menu_icon_video = 2131165438;
        lesson_bottombar_command_icon_next = 2131165455;
        lesson_bottombar_commands_icon_list = 2131165456;
        // lesson_button_prompt and lesson_button_question take 2131165459 and 2131165460, just
        // after the inline lesson_button_play_pause_filled at 2131165458. play sorts before
        // prompt, and the favourites icons at 2131165461 follow question.
        lesson_button_prompt = 2131165459;
        lesson_button_question = 2131165460;
        // The sixteen lesson_command_icon_ fields occupy 2131165463 through 2131165478 in name
        // order from add to wrong. They come after the favourites icons at 2131165462 and before
        // lesson_hint_arrow_large at 2131165479.
        lesson_command_icon_add = 2131165463;
        lesson_command_icon_answer = 2131165464;
        lesson_command_icon_exclude = 2131165465;
        lesson_command_icon_forgot = 2131165466;
        lesson_command_icon_know = 2131165467;
        lesson_command_icon_learned = 2131165468;
        lesson_command_icon_more = 2131165469;
        lesson_command_icon_original = 2131165470;
        lesson_command_icon_pause = 2131165471;
        lesson_command_icon_repair = 2131165472;
        lesson_command_icon_resume = 2131165473;
        lesson_command_icon_right = 2131165474;
        lesson_command_icon_stop = 2131165475;
        lesson_command_icon_translation = 2131165476;
        lesson_command_icon_word = 2131165477;
        lesson_command_icon_wrong = 2131165478;
        // lesson_menu_icon_course at 2131165496 sorts before the inline lesson_menu_icon_profile
        // at 2131165497. settings and speedtest take the two values after
        // lesson_menu_icon_report_problem at 2131165498, ahead of stats at 2131165501.
        lesson_menu_icon_course = 2131165496;
        lesson_menu_icon_settings = 2131165499;
        lesson_menu_icon_speedtest = 2131165500;
        // 2131165512 follows lesson_settings_icon_theme at 2131165511 because icon sorts before
        // item, and setup takes the next value.
        lesson_settings_item_separator = 2131165512;
        // Across the whole span from 2131165245 to 2131165602, 2131165551 is the only value held
        // by no field in either group. It lies between shell_icon here and
        // shell_menu_icon_schedule two lines below.
        shell_empty_icon = 2131165549;
        shell_icon = 2131165550;
        shell_menu_icon_schedule = 2131165552;
        // 2131165554 sits one below test_custom_background at 2131165555 because tab sorts before
        // test, and one above shell_task_icon_done at 2131165553.
        tab_indicator = 2131165554;
        // The two watch_menu_ values, 2131165593 and 2131165594, fall between watch_logo at
        // 2131165592 and watch_video_button_menu at 2131165595, since menu sorts between logo and
        // video.
        watch_menu_icon_subtitles_size_settings = 2131165593;
        watch_menu_icon_video = 2131165594;
        // The last four values, 2131165599 to 2131165602, lie above the highest inline value,
        // 2131165598, because words_ and write_ sort after every watch_ name. write_logo is
        // therefore the largest value in the table.
        words_icon = 2131165599;
        words_logo = 2131165600;
        write_icon = 2131165601;
        write_logo = 2131165602;
    }
}
