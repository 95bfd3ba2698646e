/*
 * Binds the home header layout and collects fourteen references: thirteen found by child ID, plus
 * the root itself. The first lookup finds an included sub-layout and wraps it with
 * RobotMapBannerBinding.bind instead of storing it as a plain View, so this binding nests another
 * one. inflateWithGroup inflates the layout and passes it to bind. bind runs its lookups in a
 * fixed order and stops at the first missing view, whose resource name goes into a
 * NullPointerException. getRoot returns the root, which bind casts to ConstraintLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class HomeHeaderBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    /**
     * Binding over the included sub-layout that gives access to its own views; it is built from
     * the view found under homeIncludedPanel.
     */
    public final RobotMapBannerBinding includedPanel;

    public final Space spacer;

    /**
     * A second ConstraintLayout inside the root, distinct from rootLayout.
     */
    public final ConstraintLayout contentLayout;

    public final FrameLayout frameContainer;

    public final TextView titleText;

    public final TextView subtitleText;

    public final ImageView iconImage;

    public final LinearLayout footerLayout;

    public final TextView footerText;

    public final ImageView arrowImage;

    public final View dividerView;

    public final TextView valueText;

    public final TextView hintText;

    /**
     * Takes the views in the same order bind passes them. Several parameters share a type, such as
     * the TextViews, so swapping two of them would still compile but bind the wrong view.
     */
    public HomeHeaderBinding(ConstraintLayout rootLayout, RobotMapBannerBinding includedPanel, Space spacer,
            ConstraintLayout contentLayout, FrameLayout frameContainer, TextView titleText, TextView subtitleText,
            ImageView iconImage, LinearLayout footerLayout, TextView footerText, ImageView arrowImage,
            View dividerView, TextView valueText, TextView hintText) {
        this.rootLayout = rootLayout;
        this.includedPanel = includedPanel;
        this.spacer = spacer;
        this.contentLayout = contentLayout;
        this.frameContainer = frameContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.arrowImage = arrowImage;
        this.dividerView = dividerView;
        this.valueText = valueText;
        this.hintText = hintText;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // Enter and exit carry the same number so the trace pairs them.
        MethodTrace.enter(28689);
        View localview = getRootLayout();
        MethodTrace.exit(28689);
        return localview;
    }

    @NonNull
    public static HomeHeaderBinding inflateWithGroup(@NonNull LayoutInflater layoutinflater, ViewGroup vg,
            boolean flag) {
        MethodTrace.enter(28611);
        // attachToRoot is false: vg, which may be null, only provides layout parameters here.
        View v = layoutinflater.inflate(LayoutIds.homeHeader, vg, false);
        // Adding is done here rather than by inflate; with flag true, vg must be non-null.
        if (flag) {
            vg.addView(v);
        }
        HomeHeaderBinding ret = bind(v);
        MethodTrace.exit(28611);
        return ret;
    }

    @NonNull
    public static HomeHeaderBinding bind(@NonNull View view) {
        MethodTrace.enter(28683);
        // i tracks the ID being looked up, so the failure message names the first view not found.
        // Example: if everything up to homeIconImage is found but homeFooterLayout is missing, i
        // equals homeFooterLayout at the throw.
        int i = ViewIds.homeIncludedPanel;
        View v = ViewBindings.findChildViewById(view, i);
        if (v != null) {
            // The nested binding is built as soon as the included view is found, before the
            // remaining twelve lookups run; if a later lookup fails, it is simply dropped along
            // with the rest.
            RobotMapBannerBinding prb = RobotMapBannerBinding.bind(v);
            i = ViewIds.homeSpacer;
            Space s = ViewBindings.findChildViewById(view, i);
            if (s != null) {
                i = ViewIds.homeContentLayout;
                // findChildViewById is generic, so its result is cast to the declared type on
                // assignment; a view under this ID of another class fails here with
                // ClassCastException rather than returning null.
                ConstraintLayout cl = ViewBindings.findChildViewById(view, i);
                if (cl != null) {
                    i = ViewIds.homeFrameContainer;
                    FrameLayout fl = ViewBindings.findChildViewById(view, i);
                    if (fl != null) {
                        i = ViewIds.homeTitleText;
                        TextView tt = ViewBindings.findChildViewById(view, i);
                        if (tt != null) {
                            i = ViewIds.homeSubtitleText;
                            TextView st = ViewBindings.findChildViewById(view, i);
                            if (st != null) {
                                i = ViewIds.homeIconImage;
                                ImageView ii = ViewBindings.findChildViewById(view, i);
                                if (ii != null) {
                                    i = ViewIds.homeFooterLayout;
                                    LinearLayout ll = ViewBindings.findChildViewById(view, i);
                                    if (ll != null) {
                                        i = ViewIds.homeFooterText;
                                        TextView footerText = ViewBindings.findChildViewById(view, i);
                                        if (footerText != null) {
                                            i = ViewIds.homeArrowImage;
                                            ImageView ai = ViewBindings.findChildViewById(view, i);
                                            if (ai != null) {
                                                i = ViewIds.homeDividerView;
                                                View dv = ViewBindings.findChildViewById(view, i);
                                                if (dv != null) {
                                                    i = ViewIds.homeValueText;
                                                    TextView vt = ViewBindings.findChildViewById(view, i);
                                                    if (vt != null) {
                                                        i = ViewIds.homeHintText;
                                                        TextView ht = ViewBindings.findChildViewById(view, i);
                                                        if (ht != null) {
                                                            // Reached only after all thirteen lookups succeed;
                                                            // the cast requires the layout root to be a
                                                            // ConstraintLayout.
                                                            HomeHeaderBinding ret = new HomeHeaderBinding((ConstraintLayout) view, prb, s, cl, fl, tt, st, ii, ll, footerText, ai, dv, vt, ht);
                                                            MethodTrace.exit(28683);
                                                            return ret;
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
        // The message uses the full resource name of i. The exit trace runs before the throw so
        // the enter at the top stays matched.
        NullPointerException t = new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
        MethodTrace.exit(28683);
        throw t;
    }
}
