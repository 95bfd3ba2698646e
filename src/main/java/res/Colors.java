/*
 * Gives callers the app's color resource ids under their R.color names; each field is a resource
 * id, not a color, and becomes a color only through a Context or Resources lookup, which also
 * picks any configuration-qualified value of that resource.
 */
package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class Colors {
    public static final int account_edittext_alert = R.color.account_edittext_alert;
    public static final int background_ai_assistant = R.color.background_ai_assistant;
    public static final int background_cloud_storage = R.color.background_cloud_storage;
    public static final int background_share_account = R.color.background_share_account;
    public static final int background_time_package = R.color.background_time_package;
    /**
     * black, black_60 and black_80 are three separate entries, each with its own id.
     */
    public static final int black = R.color.black;
    public static final int black_60 = R.color.black_60;
    public static final int black_80 = R.color.black_80;
    public static final int color_divider = R.color.color_divider;
    public static final int dialog_confirm = R.color.dialog_confirm;
    /**
     * The edittext entries come as alert, focus and normal sets for the title and the under hint
     * text, and the underline entries below form a third such set; pick by the field's state
     * suffix.
     */
    public static final int edittext_alert = R.color.edittext_alert;
    public static final int edittext_title_alert = R.color.edittext_title_alert;
    public static final int edittext_title_focus = R.color.edittext_title_focus;
    public static final int edittext_title_normal = R.color.edittext_title_normal;
    public static final int edittext_under_hint_tv_alert = R.color.edittext_under_hint_tv_alert;
    public static final int edittext_under_hint_tv_focus = R.color.edittext_under_hint_tv_focus;
    public static final int edittext_under_hint_tv_normal = R.color.edittext_under_hint_tv_normal;
    public static final int mask_alpha_06 = R.color.mask_alpha_06;
    public static final int preview_background = R.color.preview_background;
    public static final int product_info_action = R.color.product_info_action;
    public static final int product_info_name = R.color.product_info_name;
    public static final int progress_highlight = R.color.progress_highlight;
    public static final int red = R.color.red;
    public static final int refresh_scheme = R.color.refresh_scheme;
    public static final int setting_subtitle = R.color.setting_subtitle;
    public static final int snapshotBackground = R.color.snapshotBackground;
    public static final int status_color_orange = R.color.status_color_orange;
    public static final int strategy_title_disabled = R.color.strategy_title_disabled;
    public static final int strategy_title_normal = R.color.strategy_title_normal;
    public static final int switchModeText = R.color.switchModeText;
    public static final int tab_selected = R.color.tab_selected;
    public static final int tab_unselected = R.color.tab_unselected;
    public static final int text_black_28 = R.color.text_black_28;
    public static final int text_black_54 = R.color.text_black_54;
    /**
     * text_color_can_click and text_color_can_click_dark are distinct ids; a caller picks one
     * itself, as nothing here chooses by theme.
     */
    public static final int text_color_can_click = R.color.text_color_can_click;
    public static final int text_color_can_click_dark = R.color.text_color_can_click_dark;
    public static final int text_color_four = R.color.text_color_four;
    public static final int text_normal = R.color.text_normal;
    /**
     * text_warning and warning_text are separate entries despite the shared word; each field reads
     * only its own name.
     */
    public static final int text_success = R.color.text_success;
    public static final int text_warning = R.color.text_warning;
    /**
     * theme and theme_color are two entries with their own ids, though their names are close.
     */
    public static final int theme = R.color.theme;
    public static final int theme_color = R.color.theme_color;
    /**
     * title_bar_right_enabled and title_bar_right_disabled form a pair; a caller that toggles the
     * enabled state swaps between the two ids.
     */
    public static final int title_bar_right_disabled = R.color.title_bar_right_disabled;
    public static final int title_bar_right_enabled = R.color.title_bar_right_enabled;
    public static final int title_text = R.color.title_text;
    public static final int underline_edittext_underline_alert = R.color.underline_edittext_underline_alert;
    public static final int underline_edittext_underline_focus = R.color.underline_edittext_underline_focus;
    public static final int underline_edittext_underline_normal = R.color.underline_edittext_underline_normal;
    public static final int warning_text = R.color.warning_text;
    /**
     * Fields run in alphabetical order, so a new entry goes at its sorted place.
     */
    public static final int white = R.color.white;
}
