package com.arcsoft.jsbridge;

public final class R {

    public static final class layout {
        private layout() {
        }

        public static final int abc_action_bar_title_item = 2131558401;
        public static final int abc_action_bar_up_container = 2131558402;
        public static final int abc_action_menu_item_layout = 2131558403;
        public static final int abc_action_menu_layout = 2131558404;
        public static final int abc_action_mode_bar = 2131558405;
        public static final int abc_action_mode_close_item_material = 2131558406;
        public static final int abc_activity_chooser_view = 2131558407;
        public static final int abc_activity_chooser_view_list_item = 2131558408;
        public static final int abc_alert_dialog_button_bar_material = 2131558409;
        public static final int abc_alert_dialog_material = 2131558410;
        public static final int abc_alert_dialog_title_material = 2131558411;
        public static final int abc_cascading_menu_item_layout = 2131558412;
        public static final int abc_dialog_title_material = 2131558413;
        public static final int abc_expanded_menu_layout = 2131558414;
        public static final int abc_list_menu_item_checkbox = 2131558415;
        public static final int abc_list_menu_item_icon = 2131558416;
        public static final int abc_list_menu_item_layout = 2131558417;
        public static final int abc_list_menu_item_radio = 2131558418;
        public static final int abc_popup_menu_header_item_layout = 2131558419;
        public static final int abc_popup_menu_item_layout = 2131558420;
        public static final int abc_screen_content_include = 2131558421;
        public static final int abc_screen_simple = 2131558422;
        public static final int abc_screen_simple_overlay_action_mode = 2131558423;
        public static final int abc_screen_toolbar = 2131558424;
        public static final int abc_search_dropdown_item_icons_2line = 2131558425;
        public static final int abc_search_view = 2131558426;
        public static final int abc_select_dialog_material = 2131558427;
        public static final int abc_tooltip = 2131558428;
        public static final int activity_dhsetting = 2131558442;
        public static final int activity_hybird = 2131558447;
        public static final int capture = 2131558471;
        public static final int common_header_layout = 2131558481;
        public static final int jsbridge_activity_h5 = 2131558774;
        public static final int notification_action = 2131558884;
        public static final int notification_action_tombstone = 2131558885;
        public static final int notification_template_custom_big = 2131558892;
        public static final int notification_template_icon_group = 2131558893;
        public static final int notification_template_part_chronometer = 2131558897;
        public static final int notification_template_part_time = 2131558898;
        public static final int progress_dialog = 2131558914;
        public static final int select_dialog_item_material = 2131558925;
        public static final int select_dialog_multichoice_material = 2131558926;
        public static final int select_dialog_singlechoice_material = 2131558927;
        public static final int support_simple_spinner_dropdown_item = 2131558935;
        public static final int theme_custom_dialog = 2131558954;
    }

    public static final class raw {
        private raw() {
        }

        public static final int beep = 2131755065;
        public static final int bell_ringring1 = 2131755066;
        public static final int snapshutter = 2131755074;
    }

    public static final class xml {
        private xml() {
        }

        public static final int file_paths = 2132017154;
        public static final int timezones = 2132017165;
        public static final int timezones_us = 2132017166;
    }
}
