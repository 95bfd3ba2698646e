/*
 * Exposes dimension resource ids from R.dimen; each field is an id, not a size, so a caller turns
 * it into pixels with Resources.getDimensionPixelSize or getDimension, and that lookup applies the
 * current screen density and any qualified value.
 */
package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class DimenIds {
    public static final int add_timeplan_week_day_size = R.dimen.add_timeplan_week_day_size;
    public static final int common_root_view_size_96_127 = R.dimen.common_root_view_size_96_127;
    public static final int corner_image_right_margin_landscape = R.dimen.corner_image_right_margin_landscape;
    public static final int corner_image_top_margin_landscape = R.dimen.corner_image_top_margin_landscape;
    public static final int lastSpacing = R.dimen.lastSpacing;
    /**
     * The five linearProgressBar entries share a prefix only; each field reads its own R.dimen
     * entry.
     */
    public static final int linearProgressBarPatternHeight = R.dimen.linearProgressBarPatternHeight;
    public static final int linearProgressBarPatternWidth = R.dimen.linearProgressBarPatternWidth;
    public static final int linearProgressBarSlant = R.dimen.linearProgressBarSlant;
    public static final int linearProgressBarSpacing = R.dimen.linearProgressBarSpacing;
    public static final int linearProgressBarTextGap = R.dimen.linearProgressBarTextGap;
    /**
     * record_text_bottom_margin, record_text_size and, further down, time_text_height,
     * time_text_left_margin, time_text_size and time_text_top_margin each come in four entries:
     * landscape, portrait and a _single variant of each; record_text_right_margin is the one
     * record entry without them.
     */
    public static final int record_text_bottom_margin_landscape = R.dimen.record_text_bottom_margin_landscape;
    public static final int record_text_bottom_margin_landscape_single = R.dimen.record_text_bottom_margin_landscape_single;
    public static final int record_text_bottom_margin_portrait = R.dimen.record_text_bottom_margin_portrait;
    public static final int record_text_bottom_margin_portrait_single = R.dimen.record_text_bottom_margin_portrait_single;
    public static final int record_text_right_margin = R.dimen.record_text_right_margin;
    public static final int record_text_size_landscape = R.dimen.record_text_size_landscape;
    public static final int record_text_size_landscape_single = R.dimen.record_text_size_landscape_single;
    public static final int record_text_size_portrait = R.dimen.record_text_size_portrait;
    public static final int record_text_size_portrait_single = R.dimen.record_text_size_portrait_single;
    /**
     * shadowOffsetX and shadowOffsetY are separate from the textShadow and text_shadow entries
     * below.
     */
    public static final int shadowOffsetX = R.dimen.shadowOffsetX;
    public static final int shadowOffsetY = R.dimen.shadowOffsetY;
    public static final int spacing = R.dimen.spacing;
    /**
     * textShadowDx, textShadowDy, text_shadow_dx and text_shadow_dy are four separate entries; the
     * camel and snake spellings do not share a value through this class.
     */
    public static final int textShadowDx = R.dimen.textShadowDx;
    public static final int textShadowDy = R.dimen.textShadowDy;
    public static final int text_shadow_dx = R.dimen.text_shadow_dx;
    public static final int text_shadow_dy = R.dimen.text_shadow_dy;
    /**
     * To pick the time text size in portrait with the _single variant, read
     * time_text_size_portrait_single; each of the four is its own resource, so changing one leaves
     * the others as they are.
     */
    public static final int time_text_height_landscape = R.dimen.time_text_height_landscape;
    public static final int time_text_height_landscape_single = R.dimen.time_text_height_landscape_single;
    public static final int time_text_height_portrait = R.dimen.time_text_height_portrait;
    public static final int time_text_height_portrait_single = R.dimen.time_text_height_portrait_single;
    public static final int time_text_left_margin_landscape = R.dimen.time_text_left_margin_landscape;
    public static final int time_text_left_margin_landscape_single = R.dimen.time_text_left_margin_landscape_single;
    public static final int time_text_left_margin_portrait = R.dimen.time_text_left_margin_portrait;
    public static final int time_text_left_margin_portrait_single = R.dimen.time_text_left_margin_portrait_single;
    public static final int time_text_size_landscape = R.dimen.time_text_size_landscape;
    public static final int time_text_size_landscape_single = R.dimen.time_text_size_landscape_single;
    public static final int time_text_size_portrait = R.dimen.time_text_size_portrait;
    public static final int time_text_size_portrait_single = R.dimen.time_text_size_portrait_single;
    public static final int time_text_top_margin_landscape = R.dimen.time_text_top_margin_landscape;
    public static final int time_text_top_margin_landscape_single = R.dimen.time_text_top_margin_landscape_single;
    public static final int time_text_top_margin_portrait = R.dimen.time_text_top_margin_portrait;
    public static final int time_text_top_margin_portrait_single = R.dimen.time_text_top_margin_portrait_single;
    /**
     * The four title_bar entries cover the bar's height and its left, right and title text sizes,
     * going by their names.
     */
    public static final int title_bar_height = R.dimen.title_bar_height;
    public static final int title_bar_left_text_size = R.dimen.title_bar_left_text_size;
    public static final int title_bar_right_text_size = R.dimen.title_bar_right_text_size;
    public static final int title_bar_title_text_size = R.dimen.title_bar_title_text_size;
}
