/*
 * Binds a list-item layout rooted in a ConstraintLayout with seventeen named children: two
 * CheckBoxes, three nested ConstraintLayouts, two ImageViews, nine TextViews and one plain View.
 * inflate delegates to inflateWithParent with no parent. inflateWithParent inflates
 * LayoutIds.selectableItem, optionally adds it to a parent, and calls bind. bind resolves the ids
 * one after another in a fixed order. It either returns a binding whose fields are all non-null or
 * throws with the resource name of the first id it could not find. Each public static method and
 * getRoot is bracketed by a MethodTrace begin/end pair with one number, closed on both the return
 * and throw paths.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class SelectableItemBinding implements ViewBinding {
    /**
     * The exact view handed to bind, cast to ConstraintLayout. It is a different object from
     * actionLayout, footerLayout and contentLayout, which are children found by id.
     */
    public final ConstraintLayout rootView;

    /**
     * First of two CheckBox fields; this one comes from IdRes.checkBox and footerCheckBox from
     * IdRes.footerCheckBox, so the two can be told apart only by field name.
     */
    public final CheckBox checkBox;

    public final TextView titleText;

    /**
     * One of three ConstraintLayout children; bind looks them up as actionLayout, then
     * footerLayout, then contentLayout, each by its own id.
     */
    public final ConstraintLayout actionLayout;

    public final ImageView actionIcon;

    public final TextView subtitleText;

    public final TextView valueText;

    public final TextView badgeText;

    public final TextView hintText;

    public final CheckBox footerCheckBox;

    public final TextView footerTitle;

    public final ConstraintLayout footerLayout;

    public final ImageView iconImage;

    public final ConstraintLayout contentLayout;

    public final TextView footerSubtitle;

    public final TextView description;

    /**
     * Held as a plain View, so any view class carrying IdRes.divider is accepted.
     */
    public final View divider;

    public final TextView headerLabel;

    /**
     * Assigns all eighteen references unchecked. Only instances built by bind are guaranteed to
     * have non-null fields.
     */
    public SelectableItemBinding(ConstraintLayout rootView, CheckBox checkBox, TextView titleText,
            ConstraintLayout actionLayout, ImageView actionIcon, TextView subtitleText,
            TextView valueText, TextView badgeText, TextView hintText,
            CheckBox footerCheckBox, TextView footerTitle, ConstraintLayout footerLayout,
            ImageView iconImage, ConstraintLayout contentLayout, TextView footerSubtitle,
            TextView description, View divider, TextView headerLabel) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.titleText = titleText;
        this.actionLayout = actionLayout;
        this.actionIcon = actionIcon;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.badgeText = badgeText;
        this.hintText = hintText;
        this.footerCheckBox = footerCheckBox;
        this.footerTitle = footerTitle;
        this.footerLayout = footerLayout;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.footerSubtitle = footerSubtitle;
        this.description = description;
        this.divider = divider;
        this.headerLabel = headerLabel;
    }

    /**
     * findChildViewById searches beneath view's children and never matches view itself. If view is
     * not a ViewGroup, every lookup returns null and checkBox is reported missing.
     */
    public static SelectableItemBinding bind(View view) {
        MethodTrace.begin(24541);
        // i is updated before each of the seventeen lookups, so it holds the failing id when one
        // returns null. The search stops there: if footerCheckBox is absent, the eight lookups
        // before it succeeded and none after it are tried.
        int i = IdRes.checkBox;
        // A child that exists under this id but is not a CheckBox throws ClassCastException here
        // rather than reaching the missing-view message; the same holds for every typed cast
        // below.
        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, i);
        if (checkBox != null) {
            i = IdRes.titleText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = IdRes.actionLayout;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                if (constraintLayout != null) {
                    i = IdRes.actionIcon;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView != null) {
                        i = IdRes.subtitleText;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            i = IdRes.valueText;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView3 != null) {
                                i = IdRes.badgeText;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView4 != null) {
                                    i = IdRes.hintText;
                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView5 != null) {
                                        i = IdRes.footerCheckBox;
                                        // Shares its class with checkBox, so only the distinct id
                                        // keeps the two from being mixed up; swapping the ids
                                        // would still compile and run.
                                        CheckBox checkBox2 = (CheckBox) ViewBindings.findChildViewById(view, i);
                                        if (checkBox2 != null) {
                                            i = IdRes.footerTitle;
                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView6 != null) {
                                                i = IdRes.footerLayout;
                                                // Cast to ConstraintLayout like actionLayout and
                                                // contentLayout; a child of another layout class
                                                // under this id throws at the cast.
                                                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                if (constraintLayout2 != null) {
                                                    i = IdRes.iconImage;
                                                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                    if (imageView2 != null) {
                                                        i = IdRes.contentLayout;
                                                        // contentLayout is found by id beneath the root, so
                                                        // it is never the root itself even though both are
                                                        // ConstraintLayouts.
                                                        ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                        if (constraintLayout3 != null) {
                                                            i = IdRes.footerSubtitle;
                                                            TextView textView7 = (TextView) ViewBindings.findChildViewById(view, i);
                                                            if (textView7 != null) {
                                                                i = IdRes.description;
                                                                TextView textView8 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                if (textView8 != null) {
                                                                    i = IdRes.divider;
                                                                    // No cast is applied, so this lookup can fail only
                                                                    // by returning null.
                                                                    View dividerView = ViewBindings.findChildViewById(view, i);
                                                                    if (dividerView != null) {
                                                                        i = IdRes.headerLabel;
                                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                        if (textView9 != null) {
                                                                            // Reached only after all seventeen lookups succeed.
                                                                            // The constructor takes nine TextViews and three
                                                                            // ConstraintLayouts, so a mis-ordered argument
                                                                            // compiles and binds the wrong view to a field.
                                                                            SelectableItemBinding selectableItemBinding = new SelectableItemBinding((ConstraintLayout) view, checkBox, textView, constraintLayout, imageView, textView2, textView3, textView4, textView5, checkBox2, textView6, constraintLayout2, imageView2, constraintLayout3, textView7, textView8, dividerView, textView9);
                                                                            MethodTrace.end(24541);
                                                                            return selectableItemBinding;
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
        // A required child view is missing; i holds its id
        String resourceName = view.getResources().getResourceName(i);
        // getResourceName turns the numeric id held in i into its readable package:type/entry name
        // for the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The trace is closed before throwing so the begin at the top of bind is paired on this
        // path too.
        MethodTrace.end(24541);
        throw nullPointerException;
    }

    /**
     * Equivalent to inflateWithParent with a null parent and z false. The result is unattached and
     * gets no parent-derived layout parameters.
     */
    public static SelectableItemBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.begin(24493);
        SelectableItemBinding selectableItemBindingInflateWithParent = inflateWithParent(layoutInflater, null, false);
        MethodTrace.end(24493);
        return selectableItemBindingInflateWithParent;
    }

    /**
     * A non-null viewGroup with z false only supplies layout parameters for the new root; with z
     * true the root is also added to it.
     */
    public static SelectableItemBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.begin(24499);
        // attachToRoot false makes inflate return the layout root, which bind requires, instead of
        // viewGroup.
        View viewInflate = layoutInflater.inflate(LayoutIds.selectableItem, viewGroup, false);
        // With z true, viewGroup must be non-null because addView is called on it directly.
        if (z) {
            viewGroup.addView(viewInflate);
        }
        // Any missing id makes bind throw, and by then the view may already sit inside viewGroup.
        SelectableItemBinding selectableItemBindingBind = bind(viewInflate);
        MethodTrace.end(24499);
        return selectableItemBindingBind;
    }

    @Override
    public View getRoot() {
        // Returns the same ConstraintLayout as getRootLayout, widened to View to meet ViewBinding.
        MethodTrace.begin(24545);
        ConstraintLayout root = getRootLayout();
        MethodTrace.end(24545);
        return root;
    }

    /**
     * Plain accessor with no tracing; getRoot adds the trace around this call.
     */
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
