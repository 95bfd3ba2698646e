/*
 * Collects color resource ids from R.color; each is an id, resolved to a color through a Context
 * lookup before drawing.
 */
package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class RobotColors {
    public static final int dialog_button_primary = R.color.dialog_button_primary;
    public static final int dialog_button_secondary = R.color.dialog_button_secondary;
    public static final int dialog_button_warning = R.color.dialog_button_warning;
    /**
     * forbid and marquee each pair a border and a fill color, and marquee adds a text color; all
     * are separate ids.
     */
    public static final int forbidBorderColor = R.color.forbidBorderColor;
    public static final int forbidFillColor = R.color.forbidFillColor;
    public static final int map_home_background = R.color.map_home_background;
    public static final int marqueeBorderColor = R.color.marqueeBorderColor;
    public static final int marqueeFillColor = R.color.marqueeFillColor;
    public static final int marqueeTextColor = R.color.marqueeTextColor;
    public static final int title_bar_text = R.color.title_bar_text;
}
