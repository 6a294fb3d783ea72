/*
 * Holds public static final int constants only, with no methods or state, and each value is read
 * by name. The values rise strictly from 2131492864 to 2131493049, so no two are equal. None of
 * them falls in the 2131165245 to 2131165585 range used by DrawableIds, so a number taken from one
 * class never equals a field of the other.
 */
package app.res;

/**
 * As in DrawableIds, every field is a constant variable, so its value is compiled into callers,
 * and edits here take effect only once those callers are rebuilt.
 */
public final class LayoutIds {

  /**
   * The fields from abc_action_bar_title_item through abc_tooltip run consecutively, 28 values
   * from 2131492864 to 2131492891.
   */
  public static final int abc_action_bar_title_item =
      2131492864;

  public static final int abc_action_bar_up_container =
      2131492865;

  public static final int abc_action_menu_item_layout =
      2131492866;

  public static final int abc_action_menu_layout =
      2131492867;

  public static final int abc_action_mode_bar =
      2131492868;

  public static final int abc_action_mode_close_item_material =
      2131492869;

  public static final int abc_activity_chooser_view =
      2131492870;

  public static final int abc_activity_chooser_view_list_item =
      2131492871;

  public static final int abc_alert_dialog_button_bar_material =
      2131492872;

  public static final int abc_alert_dialog_material =
      2131492873;

  public static final int abc_alert_dialog_title_material =
      2131492874;

  public static final int abc_cascading_menu_item_layout =
      2131492875;

  public static final int abc_dialog_title_material =
      2131492876;

  public static final int abc_expanded_menu_layout =
      2131492877;

  public static final int abc_list_menu_item_checkbox =
      2131492878;

  public static final int abc_list_menu_item_icon =
      2131492879;

  public static final int abc_list_menu_item_layout =
      2131492880;

  public static final int abc_list_menu_item_radio =
      2131492881;

  public static final int abc_popup_menu_header_item_layout =
      2131492882;

  public static final int abc_popup_menu_item_layout =
      2131492883;

  public static final int abc_screen_content_include =
      2131492884;

  public static final int abc_screen_simple =
      2131492885;

  public static final int abc_screen_simple_overlay_action_mode =
      2131492886;

  public static final int abc_screen_toolbar =
      2131492887;

  public static final int abc_search_dropdown_item_icons_2line =
      2131492888;

  public static final int abc_search_view =
      2131492889;

  public static final int abc_select_dialog_material =
      2131492890;

  public static final int abc_tooltip =
      2131492891;

  /**
   * After 2131492891 the sequence skips ten numbers to reach 2131492902, and after this field it
   * skips 125 to reach 2131493028.
   */
  public static final int custom_dialog =
      2131492902;

  public static final int notification_action =
      2131493028;

  public static final int notification_action_tombstone =
      2131493029;

  /**
   * Smaller gaps follow: six numbers are skipped before 2131493036, three before 2131493041 and
   * three before 2131493046. The last four fields then run consecutively up to 2131493049.
   */
  public static final int notification_template_custom_big =
      2131493036;

  public static final int notification_template_icon_group =
      2131493037;

  public static final int notification_template_part_chronometer =
      2131493041;

  public static final int notification_template_part_time =
      2131493042;

  public static final int select_dialog_item_material =
      2131493046;

  public static final int select_dialog_multichoice_material =
      2131493047;

  public static final int select_dialog_singlechoice_material =
      2131493048;

  public static final int support_simple_spinner_dropdown_item =
      2131493049;
}
