/*
 * Holds int constants that name layout resources, for code in this package to pass to Android
 * calls that inflate a layout or set content by resource id instead of by file name. Each field is
 * a static final int set from a literal, so the Java compiler copies the number straight into any
 * class that reads it. If the packaged resource table gives a layout a different id, callers
 * compiled earlier keep the old number until they are rebuilt.
 */
package com.arcsoft.ads_base;

/**
 * Declared final and given only a private constructor, so the class is never instantiated or
 * subclassed and serves only as a static holder of ids.
 */
public final class R$layout
{

  /**
   * 自定义dialog布局界面
   */
  public static final int custom_dialog = 0x7f0d0053;
  /**
   * Lookups depend only on each value, not on where a field sits in the class, so entries can be
   * added or reordered freely as long as every value equals the id in the resource table.
   */
  public static final int abc_action_bar_title_item = 0x7f0d0001;
  public static final int abc_action_bar_up_container = 0x7f0d0002;
  public static final int abc_action_menu_item_layout = 0x7f0d0003;
  public static final int abc_action_menu_layout = 0x7f0d0004;
  public static final int abc_action_mode_bar = 0x7f0d0005;
  public static final int abc_action_mode_close_item_material = 0x7f0d0006;
  public static final int abc_activity_chooser_view = 0x7f0d0007;
  public static final int abc_activity_chooser_view_list_item = 0x7f0d0008;
  public static final int abc_alert_dialog_button_bar_material = 0x7f0d0009;
  public static final int abc_alert_dialog_material = 0x7f0d000a;
  public static final int abc_alert_dialog_title_material = 0x7f0d000b;
  public static final int abc_cascading_menu_item_layout = 0x7f0d000c;
  public static final int abc_dialog_title_material = 0x7f0d000d;
  public static final int abc_expanded_menu_layout = 0x7f0d000e;
  public static final int abc_list_menu_item_checkbox = 0x7f0d000f;
  public static final int abc_list_menu_item_icon = 0x7f0d0010;
  public static final int abc_list_menu_item_layout = 0x7f0d0011;
  public static final int abc_list_menu_item_radio = 0x7f0d0012;
  public static final int abc_popup_menu_header_item_layout = 0x7f0d0013;
  public static final int abc_popup_menu_item_layout = 0x7f0d0014;
  public static final int abc_screen_content_include = 0x7f0d0015;
  public static final int abc_screen_simple = 0x7f0d0016;
  public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0017;
  public static final int abc_screen_toolbar = 0x7f0d0018;
  public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0019;
  public static final int abc_search_view = 0x7f0d001a;
  public static final int abc_select_dialog_material = 0x7f0d001b;
  public static final int abc_tooltip = 0x7f0d001c;
  /**
   * The values jump here and are not contiguous with the block above; a field only has to match
   * its own resource id, not follow a sequence.
   */
  public static final int notification_action = 0x7f0d01e4;
  public static final int notification_action_tombstone = 0x7f0d01e5;
  public static final int notification_template_custom_big = 0x7f0d01ec;
  public static final int notification_template_icon_group = 0x7f0d01ed;
  public static final int notification_template_part_chronometer = 0x7f0d01f1;
  public static final int notification_template_part_time = 0x7f0d01f2;
  public static final int support_simple_spinner_dropdown_item = 0x7f0d0217;
  /**
   * Declared after a field with a larger value, which shows that values need not ascend in
   * declaration order.
   */
  public static final int select_dialog_item_material = 0x7f0d020d;
  public static final int select_dialog_multichoice_material = 0x7f0d020e;
  public static final int select_dialog_singlechoice_material = 0x7f0d020f;

  /**
   * Private and empty, so the constants are reached only through the class name.
   */
  private R$layout()
  {
  }
}
