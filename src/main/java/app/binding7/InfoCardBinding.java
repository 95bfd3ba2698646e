/*
 * Gives typed field access to twelve child views of an info card layout rooted in a
 * ConstraintLayout. bind looks those children up on an already inflated root in a fixed order. It
 * either passes them all to the constructor or, at the first absent one, throws an exception
 * naming that view's id. getRoot returns the same root as getRootLayout, widened to View. Both
 * bind and getRoot record a MethodTrace enter and exit with matching numbers.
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
 * All fields are final and, when the binding comes from bind, non-null. A binding therefore keeps
 * pointing at the same views for its whole life.
 */
public final class InfoCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout actionLayout;

    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ConstraintLayout leftLayout;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final TextView valueText;

    /**
     * The parameter order matches the lookup order in bind, not the field order above. Many
     * neighbouring parameters share a type, so swapped TextView or ImageView arguments compile but
     * bind the wrong views. There is no null check here.
     */
    public InfoCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
                           @NonNull ImageView iconImage, @NonNull ConstraintLayout leftLayout,
                           @NonNull TextView primaryText, @NonNull TextView secondaryText,
                           @NonNull ImageView arrowImage, @NonNull ConstraintLayout actionLayout,
                           @NonNull TextView valueText, @NonNull TextView unitText,
                           @NonNull ImageView badgeImage, @NonNull ConstraintLayout footerLayout,
                           @NonNull TextView footerText) {
        this.rootView = rootView;
        this.actionLayout = actionLayout;
        this.arrowImage = arrowImage;
        this.badgeImage = badgeImage;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.iconImage = iconImage;
        this.leftLayout = leftLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.titleText = titleText;
        this.unitText = unitText;
        this.valueText = valueText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(60610);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(60610);
        return layout;
    }

    /**
     * The view passed in must already be inflated and must be a ConstraintLayout. id is set before
     * each search, so after an early break it identifies the first required view that was not
     * found. For example, if unitText and footerText are both absent, only the unit text's id is
     * reported.
     */
    @NonNull
    public static InfoCardBinding bind(@NonNull View rootView) {
        MethodTrace.enter(60608);
        int id;
        missingId: {
            id = ViewIds.info_card_title_text;
            // A null result means no view with this id exists under rootView. A view of another
            // class fails the cast with ClassCastException instead.
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.info_card_icon_image;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.info_card_left_layout;
            ConstraintLayout leftLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = ViewIds.info_card_primary_text;
            TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = ViewIds.info_card_secondary_text;
            TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = ViewIds.info_card_arrow_image;
            ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = ViewIds.info_card_action_layout;
            ConstraintLayout actionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = ViewIds.info_card_value_text;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.info_card_unit_text;
            TextView unitText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            id = ViewIds.info_card_badge_image;
            ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = ViewIds.info_card_footer_layout;
            ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.info_card_footer_text;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only after all twelve lookups have returned non-null views.
            InfoCardBinding binding = new InfoCardBinding((ConstraintLayout) rootView, titleText, iconImage,
                    leftLayout, primaryText, secondaryText, arrowImage, actionLayout, valueText,
                    unitText, badgeImage, footerLayout, footerText);
            MethodTrace.exit(60608);
            return binding;
        }
        // On the failure path, id is converted to its resource name for the message. The trace
        // exit runs before the throw so that enter and exit stay paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(60608);
        throw exception;
    }
}
