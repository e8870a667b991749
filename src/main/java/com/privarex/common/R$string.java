/*
 * Holds named int constants for string entries, each sharing the high half 0x7f11 and increasing
 * with field order; like the layout holder it is final with a private constructor and is read only
 * through its static fields.
 */
package com.privarex.common;

@SuppressWarnings("all")
public final class R$string {
  /**
   * Literal initializers make these compile-time constants inlined into readers, so a changed
   * value only reaches code recompiled against this class.
   */
  public static final int abc_action_bar_home_description=0x7f110000;
  public static final int abc_action_bar_up_description=0x7f110001;
  public static final int abc_action_menu_overflow_description=0x7f110002;
  public static final int abc_action_mode_done=0x7f110003;
  public static final int abc_activity_chooser_view_see_all=0x7f110004;
  public static final int abc_activitychooserview_choose_application=0x7f110005;
  public static final int abc_capital_off=0x7f110006;
  public static final int abc_capital_on=0x7f110007;
  public static final int abc_menu_alt_shortcut_label=0x7f110008;
  public static final int abc_menu_ctrl_shortcut_label=0x7f110009;
  public static final int abc_menu_delete_shortcut_label=0x7f11000a;
  public static final int abc_menu_enter_shortcut_label=0x7f11000b;
  public static final int abc_menu_function_shortcut_label=0x7f11000c;
  public static final int abc_menu_meta_shortcut_label=0x7f11000d;
  public static final int abc_menu_shift_shortcut_label=0x7f11000e;
  public static final int abc_menu_space_shortcut_label=0x7f11000f;
  public static final int abc_menu_sym_shortcut_label=0x7f110010;
  public static final int abc_prepend_shortcut_label=0x7f110011;
  public static final int abc_search_hint=0x7f110012;
  public static final int abc_searchview_description_clear=0x7f110013;
  public static final int abc_searchview_description_query=0x7f110014;
  public static final int abc_searchview_description_search=0x7f110015;
  public static final int abc_searchview_description_submit=0x7f110016;
  public static final int abc_searchview_description_voice=0x7f110017;
  public static final int abc_shareactionprovider_share_with=0x7f110018;
  public static final int abc_shareactionprovider_share_with_application=0x7f110019;
  public static final int abc_toolbar_collapse_description=0x7f11001a;
  /**
   * The low half leaps from 0x001a to 0x06a2 here, so neighbouring fields are not adjacent numbers
   * and the values give no count of entries.
   */
  public static final int search_menu_title=0x7f1106a2;
  public static final int status_bar_notification_info_overflow=0x7f11070d;

  /**
   * Blocks instantiation; all access goes through the static fields.
   */
  private R$string() {}
}
