/*
 * Reads a feature flag, a tint, a base color and the display density once at construction, then
 * tints only colors matching the base color while the flag is on.
 */
package app.color;

import android.content.Context;
import android.graphics.Color;

import app.resources2.ConfigKeys;

import app.theme.ThemeUtils;

import graphics.ColorUtils;

import flags.FeatureFlags;

/**
 * Blends the tint over colors equal to the base color, with a ratio derived from a value and the display density.
 */
public class ColorContrast {
    public final int baseColor;
    public final int tint;
    public final float density;
    public final boolean enabled;

    public ColorContrast(Context context){
        this.enabled = FeatureFlags.isEnabled(context, ConfigKeys.COLOR_CONTRAST_ENABLED, false);
        this.tint = ThemeUtils.resolveAttrData(context, ConfigKeys.TINT_ATTR, 0);
        this.baseColor = ThemeUtils.resolveAttrData(context, ConfigKeys.BASE_COLOR_ATTR, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Maps a positive delta to a blend ratio that grows with the logarithm of delta per density
     * unit; for example, delta 2 at density 2 gives log1p(1) ≈ 0.693, so (2 + 4.5 × 0.693) / 100 ≈
     * 0.051. Non-positive input returns 0, and the result is capped at 1.
     */
    public float computeAlpha(float delta){
        if (density <= 0 || delta <= 0){
            return 0;
        }
        float ratio = (float) Math.log1p((double)(delta / density));
        float value = (2f + 4.5f * ratio) / 100f;
        return Math.min(value, 1f);
    }

    /**
     * The alpha argument is fed to computeAlpha as the delta; the color is blended while opaque
     * and then gets its original alpha back.
     */
    public int blendColor(int color, float alpha){
        float ratio = computeAlpha(alpha);
        int a = Color.alpha(color);
        color = ColorUtils.setAlphaComponent(color, 255);
        color = ThemeUtils.withAlphaFactor(color, tint, ratio);
        return ColorUtils.setAlphaComponent(color, a);
    }

    public int adjustColor(int color, float ratio){
        return isEnabled() && isBaseColor(color) ? blendColor(color, ratio) : color;
    }

    public boolean isEnabled(){
        return enabled;
    }

    /**
     * Alpha is ignored on the input side only.
     */
    public final boolean isBaseColor(int color){
        return ColorUtils.setAlphaComponent(color, 255) == baseColor;
    }
}
