/*
 * Binds a layout rooted at a ConstraintLayout, including two WaveBarView children, to typed
 * fields. `inflate` expands the layout and passes its root to `bind`. `bind` requires all fourteen
 * children by id, failing with a NullPointerException that names the first missing one, and then
 * casts the root and calls the constructor. `getRoot` returns the root through `getRootLayout`,
 * and `inflate`, `bind` and `getRoot` each record paired MethodTrace enter and exit calls with one
 * id per method.
 */
package binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.WaveBarView;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class LiveDataObserver implements ViewBinding {
    @NonNull
    public final LinearLayout bottomPanel;

    @NonNull
    public final TextView bottomText;

    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final WaveBarView secondWaveBar;

    @NonNull
    public final WaveBarView waveBar;

    @NonNull
    public final TextView titleText;

    /**
     * The inflated root, which `bind` casts to ConstraintLayout. It is exposed typed by
     * `getRootLayout` and as a View by `getRoot`.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final LinearLayout topPanel;

    /**
     * Arguments arrive in lookup order from `bind`, root first, and are stored unchecked. The two
     * WaveBarView parameters and the many TextView parameters could be swapped without a compile
     * error, so the order must match the call in `bind`.
     */
    public LiveDataObserver(@NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull WaveBarView waveBarView, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull ImageView imageView2, @NonNull TextView textView4, @NonNull ImageView imageView3, @NonNull WaveBarView waveBarView2, @NonNull LinearLayout linearLayout4, @NonNull TextView textView5) {
        this.root = constraintLayout;
        this.topPanel = linearLayout;
        this.titleText = textView;
        this.waveBar = waveBarView;
        this.iconView = imageView;
        this.leftPanel = linearLayout2;
        this.rightPanel = linearLayout3;
        this.leftText = textView2;
        this.rightText = textView3;
        this.leftIcon = imageView2;
        this.valueText = textView4;
        this.actionIcon = imageView3;
        this.secondWaveBar = waveBarView2;
        this.bottomPanel = linearLayout4;
        this.bottomText = textView5;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.root;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Wraps `getRootLayout` in trace calls with a single id.
        MethodTrace.enter(23846);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(23846);
        return rootLayout;
    }

    @NonNull
    public static LiveDataObserver inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(23789);
        // Inflates with `attachToRoot` false so the returned view is this layout's own root, which
        // `bind` needs for its lookups and cast.
        View view = layoutInflater.inflate(LayoutIds2.live_data_observer, viewGroup, false);
        // A true `z` requires a non-null `viewGroup`, because `addView` is called on it directly.
        if (z) {
            viewGroup.addView(view);
        }
        LiveDataObserver bind = bind(view);
        MethodTrace.exit(23789);
        return bind;
    }

    @NonNull
    public static LiveDataObserver bind(@NonNull View view) {
        MethodTrace.enter(23843);
        // `i` tracks the id of the required lookup in progress. When a check fails, the exception
        // below reports `i`; for example, a missing `live_data_wave_bar` leaves `i` at that id.
        int i = LayoutIds.live_data_top_panel;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = LayoutIds.live_data_title_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = LayoutIds.live_data_wave_bar;
                WaveBarView waveBarView = (WaveBarView) ViewBindings.findChildViewById(view, i);
                if (waveBarView != null) {
                    i = LayoutIds.live_data_icon_view;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView != null) {
                        i = LayoutIds.live_data_left_panel;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout2 != null) {
                            i = LayoutIds.live_data_right_panel;
                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (linearLayout3 != null) {
                                i = LayoutIds.live_data_left_text;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView2 != null) {
                                    i = LayoutIds.live_data_right_text;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView3 != null) {
                                        i = LayoutIds.live_data_left_icon;
                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                                        if (imageView2 != null) {
                                            i = LayoutIds.live_data_value_text;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView4 != null) {
                                                i = LayoutIds.live_data_action_icon;
                                                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                if (imageView3 != null) {
                                                    // The second WaveBarView is checked separately from
                                                    // the first, so both must exist under their own ids.
                                                    i = LayoutIds.live_data_second_wave_bar;
                                                    WaveBarView waveBarView2 = (WaveBarView) ViewBindings.findChildViewById(view, i);
                                                    if (waveBarView2 != null) {
                                                        i = LayoutIds.live_data_bottom_panel;
                                                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                        if (linearLayout4 != null) {
                                                            i = LayoutIds.live_data_bottom_text;
                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                            if (textView5 != null) {
                                                                // The root is cast only after all fourteen lookups
                                                                // succeed. A root that is not a ConstraintLayout
                                                                // fails here with ClassCastException rather than the
                                                                // missing-view message.
                                                                LiveDataObserver liveDataObserver = new LiveDataObserver((ConstraintLayout) view, linearLayout, textView, waveBarView, imageView, linearLayout2, linearLayout3, textView2, textView3, imageView2, textView4, imageView3, waveBarView2, linearLayout4, textView5);
                                                                MethodTrace.exit(23843);
                                                                return liveDataObserver;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // `getResourceName` resolves `i` through the bound view's Resources into its full
        // `package:type/entry` name for the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(23843);
        // The throw follows the exit trace, so the failure path leaves enter and exit paired like
        // the success path.
        throw nullPointerException;
    }
}
