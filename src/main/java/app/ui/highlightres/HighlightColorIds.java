/*
 * Each constant copies one app color resource id under the same name, so callers can refer to
 * these colors through this class instead of R.
 */
package app.ui.highlightres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class HighlightColorIds {
    public static final int buttonHighlight = R.color.buttonHighlight;
    public static final int buttonWarning = R.color.buttonWarning;
    /**
     * The dark and light entries are separate color resources; this class holds both ids and does
     * not choose between them.
     */
    public static final int cover_bg_dark = R.color.cover_bg_dark;
    public static final int cover_bg_light = R.color.cover_bg_light;
    public static final int cover_failed_text_dark = R.color.cover_failed_text_dark;
    public static final int cover_failed_text_light = R.color.cover_failed_text_light;
    public static final int description_text_dark = R.color.description_text_dark;
    public static final int remind_highlight_color = R.color.remind_highlight_color;
    public static final int remind_text_color = R.color.remind_text_color;
    public static final int textLandscape = R.color.textLandscape;
    /**
     * textPrimary and text_primary, and likewise textSecondary and text_secondary, name distinct
     * resource entries; each constant points to the one spelt exactly like it.
     */
    public static final int textPrimary = R.color.textPrimary;
    public static final int textSecondary = R.color.textSecondary;
    public static final int text_on_dark = R.color.text_on_dark;
    public static final int text_primary = R.color.text_primary;
    public static final int text_secondary = R.color.text_secondary;
}
