/*
 * Binds the item-card layout, whose RelativeLayout root holds eleven required child views, one of
 * them a second RelativeLayout. Only the three-argument inflate exists here, so callers always
 * pass a parent argument, which may be null when they do not attach. inflate builds the tree from
 * LayoutIds.itemCard, attaches it on request and calls bind. bind finds each child by id in a
 * fixed order and either returns a binding that holds all of them or throws a NullPointerException
 * naming the first id that is missing.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ItemCardBinding implements ViewBinding {
    /**
     * The card's root. bind casts the view it receives to RelativeLayout, so the layout's top
     * element must be one.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView titleText;

    /**
     * A RelativeLayout like the root, but a separate child found under its own id. badgeIcon and
     * badgeText are looked up right after it.
     */
    @NonNull
    public final RelativeLayout badgeLayout;

    @NonNull
    public final TextView badgeText;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final ImageView leadIcon;

    /**
     * Arguments come in the lookup order used by bind. Six TextView and three ImageView parameters
     * share types, so a reordering mistake compiles but binds the wrong widgets.
     */
    public ItemCardBinding(@NonNull RelativeLayout root,
            @NonNull TextView titleText,
            @NonNull LinearLayout contentLayout,
            @NonNull ImageView leadIcon,
            @NonNull TextView primaryText,
            @NonNull TextView secondaryText,
            @NonNull ImageView actionIcon,
            @NonNull RelativeLayout badgeLayout,
            @NonNull ImageView badgeIcon,
            @NonNull TextView badgeText,
            @NonNull TextView footerText,
            @NonNull TextView statusText) {
        this.root = root;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.leadIcon = leadIcon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.actionIcon = actionIcon;
        this.badgeLayout = badgeLayout;
        this.badgeIcon = badgeIcon;
        this.badgeText = badgeText;
        this.footerText = footerText;
        this.statusText = statusText;
    }

    /**
     * Returns root typed as View for the ViewBinding contract. getRootLayout gives the same object
     * as a RelativeLayout.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(30648);
        RelativeLayout rootLayout = getRootLayout();
        MethodTrace.exit(30648);
        return rootLayout;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return root;
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(30572);
        // The parent is passed only so the inflater can build fitting layout parameters. Attaching
        // is done separately below.
        View root = inflater.inflate(LayoutIds.itemCard, parent, false);
        // attachToRoot true requires a non-null parent, since addView is called on it unchecked.
        if (attachToRoot) {
            parent.addView(root);
        }
        // The root is bound after any attach, so a missing id leaves it already inside the parent
        // when the exception is thrown.
        ItemCardBinding itemCardBinding = bind(root);
        MethodTrace.exit(30572);
        return itemCardBinding;
    }

    @NonNull
    public static ItemCardBinding bind(@NonNull View rootView) {
        MethodTrace.enter(30641);
        // A missing child view leaves the block with its id for the error below.
        int id;
        missingId: {
            // Order decides the report. If both cardTitleText and cardStatusText are absent, the
            // message names cardTitleText, because it is checked first.
            id = IdRes.cardTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdRes.cardContentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = IdRes.cardLeadIcon;
            ImageView leadIcon = ViewBindings.findChildViewById(rootView, id);
            if (leadIcon == null) {
                break missingId;
            }

            id = IdRes.cardPrimaryText;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = IdRes.cardSecondaryText;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = IdRes.cardActionIcon;
            ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = IdRes.cardBadgeLayout;
            RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
            if (badgeLayout == null) {
                break missingId;
            }

            id = IdRes.cardBadgeIcon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = IdRes.cardBadgeText;
            TextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            id = IdRes.cardFooterText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = IdRes.cardStatusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // The cast to RelativeLayout runs only after all eleven children are found. A root of
            // another type fails here with ClassCastException.
            ItemCardBinding itemCardBinding = new ItemCardBinding((RelativeLayout) rootView,
                    titleText, contentLayout, leadIcon, primaryText, secondaryText, actionIcon,
                    badgeLayout, badgeIcon, badgeText, footerText, statusText);
            MethodTrace.exit(30641);
            return itemCardBinding;
        }
        // The id still holds the value assigned just before the failed lookup, and getResourceName
        // turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is traced before the throw, keeping enter and exit paired on the error path.
        MethodTrace.exit(30641);
        throw e;
    }
}
