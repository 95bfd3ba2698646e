/*
 * Holds typed references to the views of the volume setting layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate that layout and pass it to bind. bind resolves
 * twenty child views by id in a fixed nested order and constructs the binding only if every lookup
 * returns non-null. The first null result ends the search and leads to a NullPointerException
 * naming that id. MethodTrace enter and exit bracket each traced method with one number per
 * method, and exit runs before both the return and the throw.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class VolumeSettingBinding2 implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout, and the value getRoot returns.
     */
    public final ConstraintLayout rootLayout;
    /**
     * Typed only as View, because bind stores this lookup result without a cast.
     */
    public final View headerView;
    public final LinearLayout contentLayout;
    public final ConstraintLayout sectionLayout;
    public final ImageView iconImage;
    public final TextView titleText;
    public final ImageView arrowImage;
    public final TextView valueText;
    public final ConstraintLayout panelLayout;
    public final TextView labelText;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final ConstraintLayout controlLayout;
    public final ImageView minIcon;
    public final ImageView maxIcon;
    /**
     * Bound from ViewIds.volumeMediaSeekBar. It is looked up just before ringSeekBar and is a
     * separate VolumeSeekBar.
     */
    public final VolumeSeekBar mediaSeekBar;
    /**
     * Bound from ViewIds.volumeRingSeekBar.
     */
    public final VolumeSeekBar ringSeekBar;
    public final TextView statusText;
    public final ImageView helpIcon;
    public final ImageView muteIcon;
    /**
     * Bound from ViewIds.volumeFooterLayout, the last id bind checks.
     */
    public final ConstraintLayout footerLayout;

    /**
     * Only stores its arguments, with no null or type checks. The first parameter becomes
     * rootLayout, and bind is the path that guarantees every argument was found.
     */
    public VolumeSettingBinding2(ConstraintLayout rootLayout, View headerView, LinearLayout contentLayout, ConstraintLayout sectionLayout, ImageView iconImage, TextView titleText, ImageView arrowImage, TextView valueText, ConstraintLayout panelLayout, TextView labelText, ImageView leftIcon, ImageView rightIcon, ConstraintLayout controlLayout, ImageView minIcon, ImageView maxIcon, VolumeSeekBar mediaSeekBar, VolumeSeekBar ringSeekBar, TextView statusText, ImageView helpIcon, ImageView muteIcon, ConstraintLayout footerLayout) {
        this.rootLayout = rootLayout;
        this.headerView = headerView;
        this.contentLayout = contentLayout;
        this.sectionLayout = sectionLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.arrowImage = arrowImage;
        this.valueText = valueText;
        this.panelLayout = panelLayout;
        this.labelText = labelText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.controlLayout = controlLayout;
        this.minIcon = minIcon;
        this.maxIcon = maxIcon;
        this.mediaSeekBar = mediaSeekBar;
        this.ringSeekBar = ringSeekBar;
        this.statusText = statusText;
        this.helpIcon = helpIcon;
        this.muteIcon = muteIcon;
        this.footerLayout = footerLayout;
    }

    /**
     * view must be the root of an inflated tree that holds all twenty ids. Each is searched among
     * view's descendants, and a missing one yields null.
     */
    public static VolumeSettingBinding2 bind(View view) {
        MethodTrace.enter(81141);
        // id is reassigned before each lookup and read only on the failure path, so it always
        // names the lookup in progress.
        int id = ViewIds.volumeHeaderView;
        // No cast here, so any view class under this id is accepted. The later results are cast,
        // and a different class under those ids throws ClassCastException instead of being
        // reported as missing.
        View headerView = ViewBindings.findChildViewById(view, id);
        // Each further lookup is nested in the previous null check. One null skips all deeper
        // blocks and falls to the throw after the nest.
        if (headerView != null) {
            id = ViewIds.volumeContentLayout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (contentLayout != null) {
                id = ViewIds.volumeSectionLayout;
                ConstraintLayout sectionLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (sectionLayout != null) {
                    id = ViewIds.volumeIconImage;
                    ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (iconImage != null) {
                        id = ViewIds.volumeTitleText;
                        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (titleText != null) {
                            id = ViewIds.volumeArrowImage;
                            ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (arrowImage != null) {
                                id = ViewIds.volumeValueText;
                                TextView valueText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (valueText != null) {
                                    id = ViewIds.volumePanelLayout;
                                    ConstraintLayout panelLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                    if (panelLayout != null) {
                                        id = ViewIds.volumeLabelText;
                                        TextView labelText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (labelText != null) {
                                            id = ViewIds.volumeLeftIcon;
                                            ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (leftIcon != null) {
                                                id = ViewIds.volumeRightIcon;
                                                ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (rightIcon != null) {
                                                    id = ViewIds.volumeControlLayout;
                                                    ConstraintLayout controlLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                    if (controlLayout != null) {
                                                        id = ViewIds.volumeMinIcon;
                                                        ImageView minIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                        if (minIcon != null) {
                                                            id = ViewIds.volumeMaxIcon;
                                                            ImageView maxIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                            if (maxIcon != null) {
                                                                id = ViewIds.volumeMediaSeekBar;
                                                                VolumeSeekBar mediaSeekBar = (VolumeSeekBar) ViewBindings.findChildViewById(view, id);
                                                                if (mediaSeekBar != null) {
                                                                    id = ViewIds.volumeRingSeekBar;
                                                                    VolumeSeekBar ringSeekBar = (VolumeSeekBar) ViewBindings.findChildViewById(view, id);
                                                                    if (ringSeekBar != null) {
                                                                        id = ViewIds.volumeStatusText;
                                                                        TextView statusText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (statusText != null) {
                                                                            id = ViewIds.volumeHelpIcon;
                                                                            ImageView helpIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                            if (helpIcon != null) {
                                                                                id = ViewIds.volumeMuteIcon;
                                                                                ImageView muteIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                if (muteIcon != null) {
                                                                                    id = ViewIds.volumeFooterLayout;
                                                                                    ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                                    if (footerLayout != null) {
                                                                                        // Reached only when every lookup succeeded. The root
                                                                                        // is cast to ConstraintLayout here, so a tree with
                                                                                        // another root class fails only after all children
                                                                                        // were found.
                                                                                        VolumeSettingBinding2 volumeSettingBinding2 = new VolumeSettingBinding2((ConstraintLayout) view, headerView, contentLayout, sectionLayout, iconImage, titleText, arrowImage, valueText, panelLayout, labelText, leftIcon, rightIcon, controlLayout, minIcon, maxIcon, mediaSeekBar, ringSeekBar, statusText, helpIcon, muteIcon, footerLayout);
                                                                                        MethodTrace.exit(81141);
                                                                                        return volumeSettingBinding2;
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
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if mediaSeekBar is found but
        // ViewIds.volumeRingSeekBar is not, id still holds volumeRingSeekBar. The four later
        // lookups never run, and the message ends with that id's resource name.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Exit is traced before the throw so enter and exit stay paired on failure.
        MethodTrace.exit(81141);
        throw nullPointerException;
    }

    /**
     * Inflates with no parent and without attaching. The root gets no parent-derived layout params
     * and is left detached for the caller to place.
     */
    public static VolumeSettingBinding2 inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(81120);
        VolumeSettingBinding2 inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(81120);
        return inflate;
    }

    public static VolumeSettingBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(81121);
        // attachToRoot is false so the inflater returns the layout's own root. viewGroup is passed
        // only so layout params can be derived from it.
        View inflate = layoutInflater.inflate(LayoutIds.volumeSetting, viewGroup, false);
        // Attaching is done by hand here, so viewGroup must be non-null whenever attachToParent is
        // true.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Every inflated tree goes through bind, so a layout missing any required id fails right
        // after inflation.
        VolumeSettingBinding2 bind = bind(inflate);
        MethodTrace.exit(81121);
        return bind;
    }

    /**
     * Returns the ConstraintLayout root as a plain View for the ViewBinding contract, traced
     * around the untraced getter.
     */
    @Override // ViewBinding
    public View getRoot() {
        MethodTrace.enter(81142);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(81142);
        return rootLayout;
    }

    /**
     * Typed accessor with no tracing; getRoot delegates to it.
     */
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }
}
