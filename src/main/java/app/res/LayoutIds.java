/*
 * Holds int identifiers for names as public static final fields of a final class, mixing inline
 * constants with blank finals that the static block fills in; values rise in declaration order
 * from 2131427328 to 2131427423.
 */
package app.res;

public final class LayoutIds {
    /**
     * Blank final set to 2131427328 in the static block, the smallest value here; like every blank
     * final in this class, it is not a constant expression, so it cannot be a switch case label.
     */
    public static final int abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int abc_alert_dialog_title_material = 2131427338;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    /**
     * Inline 2131427348 sits between the blank abc_popup_menu_item_layout at 2131427347 and the
     * blank abc_screen_simple at 2131427349.
     */
    public static final int abc_screen_content_include = 2131427348;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131427354;
    public static final int abc_tooltip;
    /**
     * Jumps from abc_tooltip's 2131427355 to 2131427361, and the notification entries that follow
     * jump again to 2131427405, so no field in this class holds the values in between.
     */
    public static final int custom_dialog = 2131427361;
    public static final int notification_action = 2131427405;
    public static final int notification_action_tombstone = 2131427406;
    public static final int notification_template_custom_big = 2131427413;
    public static final int notification_template_icon_group = 2131427414;
    public static final int notification_template_part_chronometer = 2131427418;
    public static final int notification_template_part_time = 2131427419;
    public static final int select_dialog_item_material = 2131427420;
    public static final int select_dialog_multichoice_material = 2131427421;
    public static final int select_dialog_singlechoice_material = 2131427422;
    /**
     * Assigned 2131427423 below, one above select_dialog_singlechoice_material's 2131427422, which
     * makes it the largest value in the class.
     */
    public static final int support_simple_spinner_dropdown_item;

    static {
        // Every blank final declared above appears here exactly once; dropping a line or assigning
        // a field twice stops compilation, and the values take effect only when the class is
        // initialized.
        abc_action_bar_title_item = 2131427328;
        abc_action_menu_item_layout = 2131427330;
        abc_action_menu_layout = 2131427331;
        abc_action_mode_close_item_material = 2131427333;
        abc_cascading_menu_item_layout = 2131427339;
        abc_dialog_title_material = 2131427340;
        abc_expanded_menu_layout = 2131427341;
        abc_list_menu_item_checkbox = 2131427342;
        abc_list_menu_item_icon = 2131427343;
        abc_list_menu_item_layout = 2131427344;
        abc_list_menu_item_radio = 2131427345;
        abc_popup_menu_header_item_layout = 2131427346;
        abc_popup_menu_item_layout = 2131427347;
        abc_screen_simple = 2131427349;
        abc_screen_simple_overlay_action_mode = 2131427350;
        abc_screen_toolbar = 2131427351;
        abc_search_dropdown_item_icons_2line = 2131427352;
        abc_search_view = 2131427353;
        abc_tooltip = 2131427355;
        support_simple_spinner_dropdown_item = 2131427423;
    }
}
