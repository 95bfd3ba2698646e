/*
 * Binds an already-inflated LinearLayout-rooted row to a seek bar, its surrounding layout, min and
 * max labels, an icon and a value text. Unlike the other view-binding classes in this package, it
 * offers no inflate, so callers must pass a root they inflated themselves. bind looks up the six
 * children in turn and throws on the first one missing. When all are present, it builds a binding
 * whose final fields hold them.
 */
package ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar;

public final class SeekBarSettingBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The text bound from seekBarSettingMaxText; bind fills it in fourth.
     */
    public final TextView maxText;

    /**
     * The text bound from seekBarSettingMinText; bind fills it in third.
     */
    public final TextView minText;

    public final ImageView iconImage;

    /**
     * The root passed to bind, cast to LinearLayout, so a root of any other type fails there.
     */
    public final LinearLayout rootLayout;

    public final TextView valueText;

    public final RelativeLayout seekBarLayout;

    public final CustomSeekBar seekBar;

    /**
     * The lookup order is seek bar, seek bar layout, min text, max text, icon, value text. The
     * first null result throws a NullPointerException naming that id. For example, if the icon and
     * value text are both absent, only the icon is reported.
     */
    public static SeekBarSettingBinding bind(View rootView) {
        MethodTrace.enter(87053);
        int seekBarId = ViewIds.seekBarSettingSeekBar;
        // findChildViewById searches the descendants of rootView; the cast throws
        // ClassCastException if this id belongs to another view type.
        CustomSeekBar customSeekBar = (CustomSeekBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, seekBarId);
        if (customSeekBar == null) {
            String resourceName = rootView.getResources().getResourceName(seekBarId);
            // The message ends with the resource name for the id, which makes the missing view
            // identifiable without decoding the number.
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            // Exit tracing runs before each throw so that it matches the enter call on every
            // failure path.
            MethodTrace.exit(87053);
            throw nullPointerException;
        }
        int seekBarLayoutId = ViewIds.seekBarSettingSeekBarLayout;
        RelativeLayout relativeLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, seekBarLayoutId);
        if (relativeLayout == null) {
            String resourceName2 = rootView.getResources().getResourceName(seekBarLayoutId);
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(resourceName2));
            MethodTrace.exit(87053);
            throw nullPointerException2;
        }
        int minTextId = ViewIds.seekBarSettingMinText;
        TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, minTextId);
        if (textView == null) {
            String resourceName3 = rootView.getResources().getResourceName(minTextId);
            NullPointerException nullPointerException3 = new NullPointerException("Missing required view with ID: ".concat(resourceName3));
            MethodTrace.exit(87053);
            throw nullPointerException3;
        }
        int maxTextId = ViewIds.seekBarSettingMaxText;
        TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, maxTextId);
        if (textView2 == null) {
            String resourceName4 = rootView.getResources().getResourceName(maxTextId);
            NullPointerException nullPointerException4 = new NullPointerException("Missing required view with ID: ".concat(resourceName4));
            MethodTrace.exit(87053);
            throw nullPointerException4;
        }
        int iconImageId = ViewIds.seekBarSettingIconImage;
        ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, iconImageId);
        if (imageView == null) {
            String resourceName5 = rootView.getResources().getResourceName(iconImageId);
            NullPointerException nullPointerException5 = new NullPointerException("Missing required view with ID: ".concat(resourceName5));
            MethodTrace.exit(87053);
            throw nullPointerException5;
        }
        int valueTextId = ViewIds.seekBarSettingValueText;
        TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, valueTextId);
        // Inverted last check: success returns inside the branch, and falling through means only
        // the value text was missing.
        if (textView3 != null) {
            // The arguments are given in constructor order, which matches the lookup order after
            // the root.
            SeekBarSettingBinding seekBarSettingBinding = new SeekBarSettingBinding((LinearLayout) rootView, customSeekBar, relativeLayout, textView, textView2, imageView, textView3);
            MethodTrace.exit(87053);
            return seekBarSettingBinding;
        }
        String resourceName6 = rootView.getResources().getResourceName(valueTextId);
        NullPointerException nullPointerException6 = new NullPointerException("Missing required view with ID: ".concat(resourceName6));
        MethodTrace.exit(87053);
        throw nullPointerException6;
    }

    /**
     * Stores each view as given, with no null checks; only bind guarantees they are non-null.
     */
    public SeekBarSettingBinding(LinearLayout rootView, CustomSeekBar seekBar, RelativeLayout seekBarLayout, TextView minText, TextView maxText, ImageView iconImage, TextView valueText) {
        this.rootLayout = rootView;
        this.seekBar = seekBar;
        this.seekBarLayout = seekBarLayout;
        this.minText = minText;
        this.maxText = maxText;
        this.iconImage = iconImage;
        this.valueText = valueText;
    }

    public LinearLayout getRootLayout() {
        LinearLayout linearLayout = this.rootLayout;
        return linearLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(87055);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(87055);
        return rootLayout;
    }
}
