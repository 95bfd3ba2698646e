/*
 * Wraps the inflated main-content layout, a ConstraintLayout root with nineteen required parts:
 * eighteen views and one nested binding for an included panel. inflateWithParent inflates the
 * layout and passes its root to bind. bind looks each id up in a fixed order, one nested null
 * check per part, and creates the binding only when every part is found; otherwise it falls
 * through and throws an exception naming the first id that was missing. The included panel is
 * found as a plain view and then handed to TripleTextBinding.bind, so callers reach its children
 * through that child binding. getRoot exposes the root for code that works through the ViewBinding
 * interface.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/**
 * Holds the views of its layout, looked up by id in {@link #bind(View)}.
 */
public final class MainContentBinding implements ViewBinding {
    /**
     * The view passed to bind as root, cast to ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout rootLayout;

    public final Button actionButton;

    public final LinearLayout layoutTop;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView valueText1;

    public final TextView valueText2;

    public final ImageView iconImage1;

    public final LinearLayout layoutRow1;

    public final TextView labelText1;

    public final TextView labelText2;

    public final TextView labelText3;

    public final LinearLayout layoutRow2;

    public final TextView valueText3;

    public final ImageView iconImage2;

    public final TextView statusText;

    /**
     * A child binding built by TripleTextBinding.bind from the view with id mainIncludedPanel, not
     * that view itself; the included layout's views are reached through it.
     */
    public final TripleTextBinding includedPanel;

    public final LinearLayout layoutRow3;

    public final TextView footerText;

    /**
     * Looked up last in bind, so it is checked only after every other part, the included panel
     * included, has been found.
     */
    public final NestedScrollView scrollContainer;

    /**
     * Stores what it is given and checks nothing; the null checks live in bind, so a direct caller
     * is responsible for passing found views in this parameter order.
     */
    public MainContentBinding(ConstraintLayout rootLayout,
                              Button actionButton,
                              LinearLayout layoutTop,
                              TextView titleText,
                              TextView subtitleText,
                              TextView valueText1,
                              TextView valueText2,
                              ImageView iconImage1,
                              LinearLayout layoutRow1,
                              TextView labelText1,
                              TextView labelText2,
                              TextView labelText3,
                              LinearLayout layoutRow2,
                              TextView valueText3,
                              ImageView iconImage2,
                              TextView statusText,
                              TripleTextBinding includedPanel,
                              LinearLayout layoutRow3,
                              TextView footerText,
                              NestedScrollView scrollContainer) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.layoutTop = layoutTop;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText1 = valueText1;
        this.valueText2 = valueText2;
        this.iconImage1 = iconImage1;
        this.layoutRow1 = layoutRow1;
        this.labelText1 = labelText1;
        this.labelText2 = labelText2;
        this.labelText3 = labelText3;
        this.layoutRow2 = layoutRow2;
        this.valueText3 = valueText3;
        this.iconImage2 = iconImage2;
        this.statusText = statusText;
        this.includedPanel = includedPanel;
        this.layoutRow3 = layoutRow3;
        this.footerText = footerText;
        this.scrollContainer = scrollContainer;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        // Enter and exit share the number 28193 and bracket the single call in between.
        MethodTrace.enter(28193);
        ConstraintLayout obtain = getRootLayout();
        MethodTrace.exit(28193);
        return obtain;
    }

    public static MainContentBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(28089);
        // Because attachToRoot is false, inflate returns the inflated layout's root rather than
        // parent, which is the view bind must receive; parent, if given, only supplies layout
        // params.
        View inflate = layoutInflater.inflate(LayoutIds.mainContent, parent, false);
        // The add happens here instead of in inflate; with attachToParent true and a null parent,
        // addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(inflate);
        }
        MainContentBinding bind = bind(inflate);
        MethodTrace.exit(28089);
        return bind;
    }

    public static MainContentBinding bind(View root) {
        int id;
        MethodTrace.enter(28190);
        // Each lookup first stores its id in id, so when a check fails control drops to the end
        // with id naming that part; for example, if actionButton and layoutTop are found but
        // titleText is not, the exception reads "Missing required view with ID: " followed by
        // mainTitleText's full resource name.
        id = IdRes.mainActionButton;
        // findChildViewById is generic, so the target type comes from this assignment; an id that
        // points at a view of another type fails with a ClassCastException here rather than the
        // missing-view message.
        Button actionButton = ViewBindings.findChildViewById(root, id);
        if (actionButton != null) {
            id = IdRes.mainLayoutTop;
            LinearLayout layoutTop = ViewBindings.findChildViewById(root, id);
            if (layoutTop != null) {
                id = IdRes.mainTitleText;
                TextView titleText = ViewBindings.findChildViewById(root, id);
                if (titleText != null) {
                    id = IdRes.mainSubtitleText;
                    TextView subtitleText = ViewBindings.findChildViewById(root, id);
                    if (subtitleText != null) {
                        id = IdRes.mainValueText1;
                        TextView valueText1 = ViewBindings.findChildViewById(root, id);
                        if (valueText1 != null) {
                            id = IdRes.mainValueText2;
                            TextView valueText2 = ViewBindings.findChildViewById(root, id);
                            if (valueText2 != null) {
                                id = IdRes.mainIconImage1;
                                ImageView iconImage1 = ViewBindings.findChildViewById(root, id);
                                if (iconImage1 != null) {
                                    id = IdRes.mainLayoutRow1;
                                    LinearLayout layoutRow1 = ViewBindings.findChildViewById(root, id);
                                    if (layoutRow1 != null) {
                                        id = IdRes.mainLabelText1;
                                        TextView labelText1 = ViewBindings.findChildViewById(root, id);
                                        if (labelText1 != null) {
                                            id = IdRes.mainLabelText2;
                                            TextView labelText2 = ViewBindings.findChildViewById(root, id);
                                            if (labelText2 != null) {
                                                id = IdRes.mainLabelText3;
                                                TextView labelText3 = ViewBindings.findChildViewById(root, id);
                                                if (labelText3 != null) {
                                                    id = IdRes.mainLayoutRow2;
                                                    LinearLayout layoutRow2 = ViewBindings.findChildViewById(root, id);
                                                    if (layoutRow2 != null) {
                                                        id = IdRes.mainValueText3;
                                                        TextView valueText3 = ViewBindings.findChildViewById(root, id);
                                                        if (valueText3 != null) {
                                                            id = IdRes.mainIconImage2;
                                                            ImageView iconImage2 = ViewBindings.findChildViewById(root, id);
                                                            if (iconImage2 != null) {
                                                                id = IdRes.mainStatusText;
                                                                TextView statusText = ViewBindings.findChildViewById(root, id);
                                                                if (statusText != null) {
                                                                    id = IdRes.mainIncludedPanel;
                                                                    // Kept as a plain View because only its presence is
                                                                    // checked here; typed access to its contents comes
                                                                    // from the nested binding.
                                                                    View includedView = ViewBindings.findChildViewById(root, id);
                                                                    if (includedView != null) {
                                                                        // The nested bind runs before the last three
                                                                        // lookups, so its own checks come first; anything it
                                                                        // throws leaves this method directly, skipping the
                                                                        // message built below and the exit call for 28190.
                                                                        TripleTextBinding includedPanelBinding = TripleTextBinding.bind(includedView);
                                                                        // id changes only after the nested bind returns, so
                                                                        // a missing layoutRow3 is reported with
                                                                        // mainLayoutRow3, not with the included panel's id.
                                                                        id = IdRes.mainLayoutRow3;
                                                                        LinearLayout layoutRow3 = ViewBindings.findChildViewById(root, id);
                                                                        if (layoutRow3 != null) {
                                                                            id = IdRes.mainFooterText;
                                                                            TextView footerText = ViewBindings.findChildViewById(root, id);
                                                                            if (footerText != null) {
                                                                                id = IdRes.mainScrollContainer;
                                                                                NestedScrollView scrollContainer = ViewBindings.findChildViewById(root, id);
                                                                                if (scrollContainer != null) {
                                                                                    // The arguments follow the constructor's parameter
                                                                                    // order; the root cast to ConstraintLayout happens
                                                                                    // only once all nineteen lookups pass, and a root of
                                                                                    // another type fails with a ClassCastException.
                                                                                    MainContentBinding obtain = new MainContentBinding((ConstraintLayout) root, actionButton, layoutTop, titleText, subtitleText, valueText1, valueText2, iconImage1, layoutRow1, labelText1, labelText2, labelText3, layoutRow2, valueText3, iconImage2, statusText, includedPanelBinding, layoutRow3, footerText, scrollContainer);
                                                                                    MethodTrace.exit(28190);
                                                                                    return obtain;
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
        // Reached from any failed check, with id holding the id whose lookup returned null;
        // getResourceName turns it into its "package:type/entry" form.
        String resName = root.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resName));
        // Closes the 28190 trace before throwing so the enter and exit stay paired on this path.
        MethodTrace.exit(28190);
        throw nullPointerException;
    }
}
