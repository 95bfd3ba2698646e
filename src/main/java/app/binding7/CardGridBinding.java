/*
 * Holds direct references to the views of a card grid layout whose root is a ConstraintLayout, so
 * callers use fields instead of repeated id lookups. The static bind method searches an already
 * inflated root for each required child id in a fixed order. At the first id it cannot find, it
 * stops and throws an exception naming that id; otherwise it builds the binding through the
 * constructor. getRoot hands the same root back as a plain View through getRootLayout. Each public
 * method except getRootLayout brackets its work with a MethodTrace enter and exit call that use
 * the same number.
 */
package app.binding7;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * A binding never changes which views it points to, because every field is final; when built
 * through bind, every field is also non-null. The six card groups are not uniform: the first also
 * has a value text, the second has no subtitle, the fifth has only a layout and a title, and the
 * sixth has only its layout.
 */
public final class CardGridBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy. bind fills it by casting the View it was given, so that view
     * must be a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout firstLayout;

    @NonNull
    public final TextView firstSubtitle;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final TextView firstTitle;

    @NonNull
    public final TextView firstValue;

    @NonNull
    public final ConstraintLayout fifthLayout;

    @NonNull
    public final TextView fifthTitle;

    @NonNull
    public final ConstraintLayout fourthLayout;

    @NonNull
    public final TextView fourthSubtitle;

    @NonNull
    public final ImageView fourthIcon;

    @NonNull
    public final TextView fourthTitle;

    @NonNull
    public final ConstraintLayout secondLayout;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final TextView secondTitle;

    @NonNull
    public final ConstraintLayout sixthLayout;

    @NonNull
    public final ConstraintLayout thirdLayout;

    @NonNull
    public final TextView thirdSubtitle;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final TextView thirdTitle;

    /**
     * The parameters follow the lookup order in bind, not the field order above. Several
     * neighbouring parameters share a type, so swapping two TextView or ConstraintLayout arguments
     * still compiles but binds the wrong views. Nothing here checks for null; the non-null
     * guarantee comes only from bind.
     */
    public CardGridBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstTitle,
                           @NonNull TextView firstSubtitle, @NonNull ImageView firstIcon,
                           @NonNull ConstraintLayout firstLayout, @NonNull TextView firstValue,
                           @NonNull ConstraintLayout secondLayout, @NonNull TextView secondTitle,
                           @NonNull ImageView secondIcon, @NonNull ConstraintLayout thirdLayout,
                           @NonNull TextView thirdTitle, @NonNull TextView thirdSubtitle,
                           @NonNull ImageView thirdIcon, @NonNull ConstraintLayout fourthLayout,
                           @NonNull TextView fourthTitle, @NonNull TextView fourthSubtitle,
                           @NonNull ImageView fourthIcon, @NonNull ConstraintLayout fifthLayout,
                           @NonNull TextView fifthTitle, @NonNull ConstraintLayout sixthLayout) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.firstSubtitle = firstSubtitle;
        this.firstIcon = firstIcon;
        this.firstTitle = firstTitle;
        this.firstValue = firstValue;
        this.fifthLayout = fifthLayout;
        this.fifthTitle = fifthTitle;
        this.fourthLayout = fourthLayout;
        this.fourthSubtitle = fourthSubtitle;
        this.fourthIcon = fourthIcon;
        this.fourthTitle = fourthTitle;
        this.secondLayout = secondLayout;
        this.secondIcon = secondIcon;
        this.secondTitle = secondTitle;
        this.sixthLayout = sixthLayout;
        this.thirdLayout = thirdLayout;
        this.thirdSubtitle = thirdSubtitle;
        this.thirdIcon = thirdIcon;
        this.thirdTitle = thirdTitle;
    }

    /**
     * Typed accessor for the root. Callers that need ConstraintLayout methods use this instead of
     * casting the result of getRoot.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(60494);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(60494);
        return layout;
    }

    @NonNull
    public static CardGridBinding bind(@NonNull View rootView) {
        MethodTrace.enter(60493);
        int id;
        // A break skips construction and falls through to the error path after this block.
        // Reaching the end of the block returns the finished binding instead.
        missingId: {
            id = ViewIds.card_grid_first_title;
            // findChildViewById returns null when it finds no view with this id under rootView. A
            // view that does exist but has another class fails the cast with ClassCastException
            // and never reaches the null check.
            TextView firstTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstTitle == null) {
                break missingId;
            }

            id = ViewIds.card_grid_first_subtitle;
            TextView firstSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstSubtitle == null) {
                break missingId;
            }

            id = ViewIds.card_grid_first_icon;
            ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ViewIds.card_grid_first_layout;
            ConstraintLayout firstLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = ViewIds.card_grid_first_value;
            TextView firstValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstValue == null) {
                break missingId;
            }

            id = ViewIds.card_grid_second_layout;
            ConstraintLayout secondLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = ViewIds.card_grid_second_title;
            TextView secondTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondTitle == null) {
                break missingId;
            }

            id = ViewIds.card_grid_second_icon;
            ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ViewIds.card_grid_third_layout;
            ConstraintLayout thirdLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (thirdLayout == null) {
                break missingId;
            }

            id = ViewIds.card_grid_third_title;
            TextView thirdTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdTitle == null) {
                break missingId;
            }

            id = ViewIds.card_grid_third_subtitle;
            TextView thirdSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdSubtitle == null) {
                break missingId;
            }

            id = ViewIds.card_grid_third_icon;
            ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = ViewIds.card_grid_fourth_layout;
            ConstraintLayout fourthLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (fourthLayout == null) {
                break missingId;
            }

            id = ViewIds.card_grid_fourth_title;
            TextView fourthTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fourthTitle == null) {
                break missingId;
            }

            id = ViewIds.card_grid_fourth_subtitle;
            TextView fourthSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fourthSubtitle == null) {
                break missingId;
            }

            id = ViewIds.card_grid_fourth_icon;
            ImageView fourthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (fourthIcon == null) {
                break missingId;
            }

            id = ViewIds.card_grid_fifth_layout;
            ConstraintLayout fifthLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (fifthLayout == null) {
                break missingId;
            }

            id = ViewIds.card_grid_fifth_title;
            TextView fifthTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fifthTitle == null) {
                break missingId;
            }

            id = ViewIds.card_grid_sixth_layout;
            ConstraintLayout sixthLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (sixthLayout == null) {
                break missingId;
            }

            // Every lookup has succeeded by this point, so all arguments are non-null. The cast of
            // rootView throws ClassCastException if the root is not a ConstraintLayout.
            CardGridBinding binding = new CardGridBinding((ConstraintLayout) rootView, firstTitle,
                    firstSubtitle, firstIcon, firstLayout, firstValue, secondLayout, secondTitle,
                    secondIcon, thirdLayout, thirdTitle, thirdSubtitle, thirdIcon, fourthLayout,
                    fourthTitle, fourthSubtitle, fourthIcon, fifthLayout, fifthTitle, sixthLayout);
            MethodTrace.exit(60493);
            return binding;
        }
        // id still holds the id of the failed lookup; getResourceName turns it into a readable
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as an exception, so any binding that bind returns has all
        // fields set.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The trace is closed before throwing, so this failure path pairs with the enter call at
        // the top just as the return path does.
        MethodTrace.exit(60493);
        throw exception;
    }
}
