package app.ui.highlightres;

/** Resource ids of the app, by the names the callers use. */
public final class HighlightColorIds {
    public static final int buttonHighlight = com.jaltatia.ipc.R.color.buttonHighlight;
    public static final int buttonWarning = com.jaltatia.ipc.R.color.buttonWarning;
    public static final int cover_bg_dark = com.jaltatia.ipc.R.color.cover_bg_dark;
    public static final int cover_bg_light = com.jaltatia.ipc.R.color.cover_bg_light;
    public static final int cover_failed_text_dark = com.jaltatia.ipc.R.color.cover_failed_text_dark;
    public static final int cover_failed_text_light = com.jaltatia.ipc.R.color.cover_failed_text_light;
    public static final int description_text_dark = com.jaltatia.ipc.R.color.description_text_dark;
    public static final int remind_highlight_color = com.jaltatia.ipc.R.color.remind_highlight_color;
    public static final int remind_text_color = com.jaltatia.ipc.R.color.remind_text_color;
    public static final int textLandscape = com.jaltatia.ipc.R.color.textLandscape;
    public static final int textPrimary = com.jaltatia.ipc.R.color.textPrimary;
    public static final int textSecondary = com.jaltatia.ipc.R.color.textSecondary;
    public static final int text_on_dark = com.jaltatia.ipc.R.color.text_on_dark;
    public static final int text_primary = com.jaltatia.ipc.R.color.text_primary;
    public static final int text_secondary = com.jaltatia.ipc.R.color.text_secondary;
}
