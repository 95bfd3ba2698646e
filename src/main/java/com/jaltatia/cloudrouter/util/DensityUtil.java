/*
 * Converts dp to whole pixels by the display density; the other two names just call dpToPx.
 */
package com.jaltatia.cloudrouter.util;

import android.content.Context;

/**
 * dp to pixels for the current screen.
 */
public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        // Rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
