/*
 * Named int constants; as compile-time constants they are copied into each class that reads them,
 * so a changed value reaches only recompiled callers.
 */
package city.drill.app;

public final class ConfigResourceIds {

  public static final int abc_action_bar_embed_tabs = 2130968576;

  public static final int abc_allow_stacked_button_bar = 2130968577;

  public static final int abc_config_actionMenuItemAllCaps = 2130968578;

  public static final int edgeToEdgeScrollDisabled = 2130968579;

  public static final int isTablet = 2130968580;

  public static final int mtrl_btn_textappearance_all_caps = 2130968581;

  public static final int use_activity = 2130968582;

  public static final int use_provider = 2130968583;
}
