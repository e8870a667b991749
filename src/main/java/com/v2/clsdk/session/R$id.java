/*
 * Holds a flat set of named public static int slots grouped under the R.id wrapper, with no
 * behavior of its own. None of the fields is final or given a value here, so each reads 0 until
 * some code assigns it, and code in any package can overwrite it later. Callers need the values
 * filled in before they read them, because a read before assignment yields 0, which they cannot
 * tell apart from an assigned 0.
 */
package com.v2.clsdk.session;

/**
 * Wrapper class for R.id
 */
public final class R$id {
    /**
     * Private and empty, so the class cannot be instantiated from outside; all access goes through
     * the static fields.
     */
    private R$id() {}

    /**
     * Fields from here to the blank line form one group and the rest form a second. The split only
     * affects how the source is laid out: every field behaves the same way, being static, mutable
     * and defaulting to 0.
     */
    public static int action_container;
    public static int action_divider;
    public static int action_image;
    public static int action_text;
    public static int actions;
    public static int async;
    public static int blocking;
    public static int chronometer;
    public static int forever;
    public static int icon;
    public static int info;
    public static int italic;
    public static int line1;
    public static int line3;
    public static int normal;
    public static int notification_background;
    public static int notification_main_column;
    public static int notification_main_column_container;
    public static int right_icon;
    public static int right_side;
    public static int tag_transition_group;
    public static int tag_unhandled_key_event_manager;
    public static int tag_unhandled_key_listeners;
    public static int text;
    public static int text2;
    public static int time;
    public static int title;

    /**
     * Second group. Like the first, these are declared without a value, so a name listed here but
     * never assigned elsewhere stays 0.
     */
    public static int action_bar;
    public static int action_bar_activity_content;
    public static int action_bar_container;
    public static int action_bar_root;
    public static int action_bar_spinner;
    public static int action_bar_subtitle;
    public static int action_bar_title;
    public static int action_context_bar;
    public static int action_menu_divider;
    public static int action_menu_presenter;
    public static int action_mode_bar;
    public static int action_mode_bar_stub;
    public static int action_mode_close_button;
    public static int activity_chooser_view_content;
    public static int add;
    public static int alertTitle;
    public static int bottom;
    public static int buttonPanel;
    public static int checkbox;
    public static int content;
    public static int contentPanel;
    public static int custom;
    public static int customPanel;
    public static int decor_content_parent;
    public static int default_activity_button;
    public static int edit_query;
    public static int end;
    public static int expand_activities_button;
    public static int expanded_menu;
    public static int group_divider;
    public static int home;
    public static int icon_group;
    public static int image;
    public static int left;
    public static int listMode;
    public static int list_item;
    public static int message;
    public static int multiply;
    public static int none;
    public static int parentPanel;
    public static int progress_circular;
    public static int progress_horizontal;
    public static int radio;
    public static int right;
    public static int screen;
    public static int scrollIndicatorDown;
    public static int scrollIndicatorUp;
    public static int scrollView;
    public static int search_badge;
    public static int search_bar;
    public static int search_button;
    public static int search_close_btn;
    public static int search_edit_frame;
    public static int search_go_btn;
    public static int search_mag_icon;
    public static int search_plate;
    public static int search_src_text;
    public static int search_voice_btn;
    public static int select_dialog_listview;
    public static int shortcut;
    public static int spacer;
    public static int split_action_bar;
    public static int src_atop;
    public static int src_in;
    public static int src_over;
    public static int start;
    public static int submenuarrow;
    public static int submit_area;
    public static int tabMode;
    public static int textSpacerNoButtons;
    public static int textSpacerNoTitle;
    public static int titleDividerNoCustom;
    public static int title_template;
    public static int top;
    public static int topPanel;
    public static int uniform;
    public static int up;
    /**
     * Last field. Adding a new name means adding another static int here and making sure the code
     * that fills the fields assigns it too; otherwise it stays 0.
     */
    public static int wrap_content;
}
