/*
 * Holds a flat table of public static final int constants, one per name, and nothing else: no
 * methods, no mutable state and no required call order. Callers read a field by name to get its
 * number. The values rise strictly from the first declaration to the last, so no two are equal,
 * and all of them lie between 2131165245 and 2131165585.
 */
package app.res;

/**
 * Being final, the class cannot be subclassed. No constructor is declared, so Java supplies a
 * default public one, but an instance carries no data because every field is static.
 */
public final class DrawableIds {

  /**
   * Each field here has a constant initializer, so javac copies the number into any class that
   * reads it at compile time. Changing a value in this file does not change already-compiled
   * callers until they are rebuilt. The same property lets these fields serve as switch case
   * labels.
   */
  public static final int abc_ab_share_pack_mtrl_alpha =
      2131165245;

  /**
   * From abc_ab_share_pack_mtrl_alpha (2131165245) down to abc_vector_test (2131165330), each
   * value is exactly one more than the one above, giving a run of 86 consecutive numbers.
   */
  public static final int abc_action_bar_item_background_material =
      2131165246;

  public static final int abc_btn_borderless_material =
      2131165247;

  public static final int abc_btn_check_material =
      2131165248;

  public static final int abc_btn_check_material_anim =
      2131165249;

  public static final int abc_btn_check_to_on_mtrl_000 =
      2131165250;

  public static final int abc_btn_check_to_on_mtrl_015 =
      2131165251;

  public static final int abc_btn_colored_material =
      2131165252;

  public static final int abc_btn_default_mtrl_shape =
      2131165253;

  public static final int abc_btn_radio_material =
      2131165254;

  public static final int abc_btn_radio_material_anim =
      2131165255;

  public static final int abc_btn_radio_to_on_mtrl_000 =
      2131165256;

  public static final int abc_btn_radio_to_on_mtrl_015 =
      2131165257;

  public static final int abc_btn_switch_to_on_mtrl_00001 =
      2131165258;

  public static final int abc_btn_switch_to_on_mtrl_00012 =
      2131165259;

  public static final int abc_cab_background_internal_bg =
      2131165260;

  public static final int abc_cab_background_top_material =
      2131165261;

  public static final int abc_cab_background_top_mtrl_alpha =
      2131165262;

  public static final int abc_control_background_material =
      2131165263;

  public static final int abc_dialog_material_background =
      2131165264;

  public static final int abc_edit_text_material =
      2131165265;

  public static final int abc_ic_ab_back_material =
      2131165266;

  public static final int abc_ic_arrow_drop_right_black_24dp =
      2131165267;

  public static final int abc_ic_clear_material =
      2131165268;

  public static final int abc_ic_commit_search_api_mtrl_alpha =
      2131165269;

  public static final int abc_ic_go_search_api_material =
      2131165270;

  public static final int abc_ic_menu_copy_mtrl_am_alpha =
      2131165271;

  public static final int abc_ic_menu_cut_mtrl_alpha =
      2131165272;

  public static final int abc_ic_menu_overflow_material =
      2131165273;

  public static final int abc_ic_menu_paste_mtrl_am_alpha =
      2131165274;

  public static final int abc_ic_menu_selectall_mtrl_alpha =
      2131165275;

  public static final int abc_ic_menu_share_mtrl_alpha =
      2131165276;

  public static final int abc_ic_search_api_material =
      2131165277;

  public static final int abc_ic_star_black_16dp =
      2131165278;

  public static final int abc_ic_star_black_36dp =
      2131165279;

  public static final int abc_ic_star_black_48dp =
      2131165280;

  public static final int abc_ic_star_half_black_16dp =
      2131165281;

  public static final int abc_ic_star_half_black_36dp =
      2131165282;

  public static final int abc_ic_star_half_black_48dp =
      2131165283;

  public static final int abc_ic_voice_search_api_material =
      2131165284;

  public static final int abc_item_background_holo_dark =
      2131165285;

  /**
   * abc_item_background_holo_dark and this field differ by one (2131165285 and 2131165286).
   * Nothing in this class links such paired fields, so callers choose between them only by name.
   */
  public static final int abc_item_background_holo_light =
      2131165286;

  public static final int abc_list_divider_material =
      2131165287;

  public static final int abc_list_divider_mtrl_alpha =
      2131165288;

  public static final int abc_list_focused_holo =
      2131165289;

  public static final int abc_list_longpressed_holo =
      2131165290;

  public static final int abc_list_pressed_holo_dark =
      2131165291;

  public static final int abc_list_pressed_holo_light =
      2131165292;

  public static final int abc_list_selector_background_transition_holo_dark =
      2131165293;

  public static final int abc_list_selector_background_transition_holo_light =
      2131165294;

  public static final int abc_list_selector_disabled_holo_dark =
      2131165295;

  public static final int abc_list_selector_disabled_holo_light =
      2131165296;

  public static final int abc_list_selector_holo_dark =
      2131165297;

  public static final int abc_list_selector_holo_light =
      2131165298;

  public static final int abc_menu_hardkey_panel_mtrl_mult =
      2131165299;

  public static final int abc_popup_background_mtrl_mult =
      2131165300;

  public static final int abc_ratingbar_indicator_material =
      2131165301;

  public static final int abc_ratingbar_material =
      2131165302;

  public static final int abc_ratingbar_small_material =
      2131165303;

  public static final int abc_scrubber_control_off_mtrl_alpha =
      2131165304;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 =
      2131165305;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 =
      2131165306;

  public static final int abc_scrubber_primary_mtrl_alpha =
      2131165307;

  public static final int abc_scrubber_track_mtrl_alpha =
      2131165308;

  public static final int abc_seekbar_thumb_material =
      2131165309;

  public static final int abc_seekbar_tick_mark_material =
      2131165310;

  public static final int abc_seekbar_track_material =
      2131165311;

  public static final int abc_spinner_mtrl_am_alpha =
      2131165312;

  public static final int abc_spinner_textfield_background_material =
      2131165313;

  public static final int abc_switch_thumb_material =
      2131165314;

  public static final int abc_switch_track_mtrl_alpha =
      2131165315;

  public static final int abc_tab_indicator_material =
      2131165316;

  public static final int abc_tab_indicator_mtrl_alpha =
      2131165317;

  public static final int abc_text_cursor_material =
      2131165318;

  public static final int abc_text_select_handle_left_mtrl_dark =
      2131165319;

  public static final int abc_text_select_handle_left_mtrl_light =
      2131165320;

  public static final int abc_text_select_handle_middle_mtrl_dark =
      2131165321;

  public static final int abc_text_select_handle_middle_mtrl_light =
      2131165322;

  public static final int abc_text_select_handle_right_mtrl_dark =
      2131165323;

  public static final int abc_text_select_handle_right_mtrl_light =
      2131165324;

  public static final int abc_textfield_activated_mtrl_alpha =
      2131165325;

  public static final int abc_textfield_default_mtrl_alpha =
      2131165326;

  public static final int abc_textfield_search_activated_mtrl_alpha =
      2131165327;

  public static final int abc_textfield_search_default_mtrl_alpha =
      2131165328;

  public static final int abc_textfield_search_material =
      2131165329;

  public static final int abc_vector_test =
      2131165330;

  /**
   * Values jump from 2131165330 to 2131165336 here, so no constant in this class uses 2131165331
   * through 2131165335. A new field that reused an existing value would make two case labels
   * collide in any switch that names both, which fails to compile.
   */
  public static final int btn_checkbox_checked_mtrl =
      2131165336;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation =
      2131165337;

  public static final int btn_checkbox_unchecked_mtrl =
      2131165338;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation =
      2131165339;

  public static final int btn_radio_off_mtrl =
      2131165340;

  public static final int btn_radio_off_to_on_mtrl_animation =
      2131165341;

  public static final int btn_radio_on_mtrl =
      2131165342;

  public static final int btn_radio_on_to_off_mtrl_animation =
      2131165343;

  /**
   * After 2131165343 the next value is 2131165531, which leaves 187 numbers unused in this class.
   * The eight btn_ fields above run consecutively from 2131165336 to 2131165343.
   */
  public static final int notification_action_background =
      2131165531;

  public static final int notification_bg =
      2131165532;

  public static final int notification_bg_low =
      2131165533;

  public static final int notification_bg_low_normal =
      2131165534;

  public static final int notification_bg_low_pressed =
      2131165535;

  public static final int notification_bg_normal =
      2131165536;

  public static final int notification_bg_normal_pressed =
      2131165537;

  public static final int notification_icon_background =
      2131165538;

  public static final int notification_template_icon_bg =
      2131165539;

  public static final int notification_template_icon_low_bg =
      2131165540;

  public static final int notification_tile_bg =
      2131165541;

  /**
   * The twelve fields from notification_action_background down to this one run consecutively from
   * 2131165531 to 2131165542.
   */
  public static final int notify_panel_notification_icon_bg =
      2131165542;

  /**
   * The last jump skips 41 numbers, 2131165543 through 2131165583, before the two tooltip_frame_
   * fields.
   */
  public static final int tooltip_frame_dark =
      2131165584;

  /**
   * At 2131165585 this is the largest value in the class. It is still positive and well below
   * Integer.MAX_VALUE (2147483647), so the literal needs no L suffix or cast.
   */
  public static final int tooltip_frame_light =
      2131165585;
}
