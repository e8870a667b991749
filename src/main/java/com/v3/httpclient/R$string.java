/*
 * Holds public static int fields, one per string name, in a final class that cannot be created
 * from outside. Callers refer to a field instead of a literal number; since no field is final or
 * set here, each reads 0 until something assigns it, and the assigned value is shared by all
 * readers.
 */
package com.v3.httpclient;

public final class R$string
{
  /**
   * The empty private constructor stops outside code from creating the class, leaving the static
   * fields as its whole interface.
   */
  private R$string()
  {
  }

  /**
   * Names with the abc_ prefix come first and are sorted by character code, so
   * abc_action_menu_overflow_description precedes abc_action_mode_done because n comes before o.
   */
  public static int abc_action_bar_home_description;
  public static int abc_action_bar_up_description;
  public static int abc_action_menu_overflow_description;
  public static int abc_action_mode_done;
  public static int abc_activity_chooser_view_see_all;
  public static int abc_activitychooserview_choose_application;
  public static int abc_capital_off;
  public static int abc_capital_on;
  public static int abc_font_family_body_1_material;
  public static int abc_font_family_body_2_material;
  public static int abc_font_family_button_material;
  public static int abc_font_family_caption_material;
  public static int abc_font_family_display_1_material;
  public static int abc_font_family_display_2_material;
  public static int abc_font_family_display_3_material;
  public static int abc_font_family_display_4_material;
  public static int abc_font_family_headline_material;
  public static int abc_font_family_menu_material;
  public static int abc_font_family_subhead_material;
  public static int abc_font_family_title_material;
  public static int abc_menu_alt_shortcut_label;
  public static int abc_menu_ctrl_shortcut_label;
  public static int abc_menu_delete_shortcut_label;
  public static int abc_menu_enter_shortcut_label;
  public static int abc_menu_function_shortcut_label;
  public static int abc_menu_meta_shortcut_label;
  public static int abc_menu_shift_shortcut_label;
  public static int abc_menu_space_shortcut_label;
  public static int abc_menu_sym_shortcut_label;
  public static int abc_prepend_shortcut_label;
  public static int abc_search_hint;
  public static int abc_searchview_description_clear;
  public static int abc_searchview_description_query;
  public static int abc_searchview_description_search;
  public static int abc_searchview_description_submit;
  public static int abc_searchview_description_voice;
  public static int abc_shareactionprovider_share_with;
  public static int abc_shareactionprovider_share_with_application;
  public static int abc_toolbar_collapse_description;
  /**
   * Names without the abc_ prefix are sorted after that group, ending with
   * status_bar_notification_info_overflow.
   */
  public static int app_name;
  public static int search_menu_title;
  public static int status_bar_notification_info_overflow;
}
