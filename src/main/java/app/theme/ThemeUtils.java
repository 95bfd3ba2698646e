/*
 * Small helpers that read theme attribute values through FeatureFlags and blend colors with
 * ColorUtils.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import attrs.FeatureFlags;

public class ThemeUtils {
    public static int resolveAttrData(Context context, int attr, int defaultValue) {
        TypedValue value = FeatureFlags.resolve(context, attr);
        // Falls back to defaultValue when the attribute resolves to nothing.
        return value != null ? value.data : defaultValue;
    }

    public static int resolveAttrRes(Context context, int attr, String typeName) {
        return FeatureFlags.resolveInt(context, attr, typeName);
    }

    public static int resolveViewAttr(View view, int attr) {
        return FeatureFlags.resolveViewInt(view, attr);
    }

    public static int resolveViewAttrOr(View view, int attr, int defaultValue) {
        return resolveAttrData(view.getContext(), attr, defaultValue);
    }

    public static int withAlpha(int color, int alpha) {
        // Composites the second argument as a layer over color; it does not replace color's alpha
        // channel.
        return ColorUtils.compositeColors(alpha, color);
    }

    public static int withAlphaFactor(int color, int baseAlpha, float factor) {
        // Scales the overlay's own alpha before compositing; for example, an alpha of 200 with
        // factor 0.5 becomes 100.
        return withAlpha(color, ColorUtils.setAlphaComponent(baseAlpha, Math.round(Color.alpha(baseAlpha) * factor)));
    }
}
