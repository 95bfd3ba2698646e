/*
 * Holds direct references to the views of a card layout whose root is a ConstraintLayout, so
 * callers can use them without their own lookups. The static bind looks up eight child views by ID
 * in a fixed order. Only when every one is found does it pass them and the root to the
 * constructor. The first ID with no view ends the search and raises a NullPointerException naming
 * that ID. getRoot returns the same root through getRootLayout, between paired MethodTrace calls.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TPShadowView;

public final class CardBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView titleText;

    public final ImageView firstIcon;

    public final TPShadowView firstShadow;

    public final TextView firstCaption;

    public final ImageView secondIcon;

    public final TPShadowView secondShadow;

    public final TextView secondCaption;

    public final TextView footerText;

    /**
     * When built by bind this is the very same object as rootView, because both constructor slots
     * receive the one cast root.
     */
    public final ConstraintLayout rootLayoutAlias;

    /**
     * Stores each reference exactly as given and checks nothing, so only objects built through
     * bind are guaranteed to hold no null views.
     */
    public CardBinding(ConstraintLayout rootView, TextView titleText, ImageView firstIcon,
        TPShadowView firstShadow, TextView firstCaption, ImageView secondIcon,
        TPShadowView secondShadow, TextView secondCaption, TextView footerText,
        ConstraintLayout rootLayoutAlias) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.firstIcon = firstIcon;
        this.firstShadow = firstShadow;
        this.firstCaption = firstCaption;
        this.secondIcon = secondIcon;
        this.secondShadow = secondShadow;
        this.secondCaption = secondCaption;
        this.footerText = footerText;
        this.rootLayoutAlias = rootLayoutAlias;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        // The enter and exit calls share one tag, so each call into getRoot is bracketed once.
        MethodTrace.enter(33170);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(33170);
        return layout;
    }

    public static CardBinding bind(View rootView) {
        MethodTrace.enter(33167);
        // id is updated before each lookup, so when a break leaves the labelled block it still
        // holds the ID of the view that was not found.
        int id;
        missingId: {
            id = ViewIds.cardTitleText;
            // findChildViewById returns null when no view below rootView has this ID. A view that
            // exists but has another class fails the cast with a ClassCastException and never
            // reaches the null check.
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ViewIds.cardFirstIcon;
            ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }
            id = ViewIds.cardFirstShadow;
            TPShadowView firstShadow = (TPShadowView) ViewBindings.findChildViewById(rootView, id);
            if (firstShadow == null) {
                break missingId;
            }
            id = ViewIds.cardFirstCaption;
            TextView firstCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstCaption == null) {
                break missingId;
            }
            id = ViewIds.cardSecondIcon;
            ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }
            id = ViewIds.cardSecondShadow;
            TPShadowView secondShadow = (TPShadowView) ViewBindings.findChildViewById(rootView, id);
            if (secondShadow == null) {
                break missingId;
            }
            id = ViewIds.cardSecondCaption;
            TextView secondCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondCaption == null) {
                break missingId;
            }
            id = ViewIds.cardFooterText;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }
            // All eight lookups have succeeded by this point. The root must itself be a
            // ConstraintLayout or this cast throws.
            ConstraintLayout rootLayoutAlias = (ConstraintLayout) rootView;
            CardBinding cardBinding = new CardBinding(rootLayoutAlias, titleText, firstIcon, firstShadow, firstCaption, secondIcon, secondShadow, secondCaption, footerText, rootLayoutAlias);
            MethodTrace.exit(33167);
            return cardBinding;
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/entry name, and that name is appended to the fixed message text.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(33167);
        throw e;
    }
}
