/*
 * Gives typed access to the views of the card_list layout, so callers don't repeat ID lookups.
 * inflate creates the layout from LayoutIds.card_list and passes its root to bind. bind looks up
 * twelve child views by ID and builds a CardListBinding through the constructor only when every
 * lookup succeeds. All fields are final and set once, so a binding stays tied to one view tree.
 * The root must be a ConstraintLayout, because bind casts it, and getRoot exposes that same root
 * as a plain View for the ViewBinding interface.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Instances from bind or inflate have every field set. The public constructor stores whatever it
 * receives without checking, so a direct caller must supply matching views from one layout.
 */
public final class CardListBinding implements ViewBinding {
    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final ConstraintLayout actionRow;

    @NonNull
    public final TextView actionLabel;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ConstraintLayout footer;

    @NonNull
    public final ImageView footerIcon;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * The layout's top-level view. It is the object bind received, cast to ConstraintLayout, and
     * it is what both getRootView and getRoot return.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The parameters take the root first, then the twelve views in the order bind looks them up.
     * Adding a view means changing the field list, this signature and the call in bind together.
     */
    public CardListBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final ConstraintLayout header,
            @NonNull final TextView titleText,
            @NonNull final TextView subtitleText,
            @NonNull final ImageView avatarImage,
            @NonNull final TextView nameText,
            @NonNull final ConstraintLayout actionRow,
            @NonNull final ImageView actionIcon,
            @NonNull final TextView actionLabel,
            @NonNull final TextView valueText,
            @NonNull final ConstraintLayout footer,
            @NonNull final ImageView footerIcon,
            @NonNull final TextView footerText
    ) {
        this.rootView = rootView;
        this.header = header;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.actionRow = actionRow;
        this.actionIcon = actionIcon;
        this.actionLabel = actionLabel;
        this.valueText = valueText;
        this.footer = footer;
        this.footerIcon = footerIcon;
        this.footerText = footerText;
    }

    /**
     * Resolves each required view in a fixed order and stops at the first one that is absent. Each
     * result is cast to the type the layout declares. A view of another type under a known ID
     * fails with ClassCastException, not with the NullPointerException used for absence.
     */
    @NonNull
    public static CardListBinding bind(@NonNull final View rootView) {
        // This enter is matched by an exit call with the same number on the one success path and
        // on each of the twelve failure paths, so the pairing holds however the method leaves.
        MethodTrace.enter(83350);
        // The ID is kept in a local so that this level's failure branch can turn it back into a
        // resource name for the message.
        final int viewId = ViewIds.card_header;
        final ConstraintLayout header = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        // Each nested check guards the next lookup. A null here skips every later lookup and falls
        // through to this level's failure branch.
        if (header != null) {
            final int viewId2 = ViewIds.card_title_text;
            final TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, viewId2);
            if (titleText != null) {
                final int viewId3 = ViewIds.card_subtitle_text;
                final TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, viewId3);
                if (subtitleText != null) {
                    final int viewId4 = ViewIds.card_avatar_image;
                    final ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, viewId4);
                    if (avatarImage != null) {
                        final int viewId5 = ViewIds.card_name_text;
                        final TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, viewId5);
                        if (nameText != null) {
                            final int viewId6 = ViewIds.card_action_row;
                            final ConstraintLayout actionRow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId6);
                            if (actionRow != null) {
                                final int viewId7 = ViewIds.card_action_icon;
                                final ImageView actionIcon = (ImageView) ViewBindings.findChildViewById(rootView, viewId7);
                                if (actionIcon != null) {
                                    final int viewId8 = ViewIds.card_action_label;
                                    final TextView actionLabel = (TextView) ViewBindings.findChildViewById(rootView, viewId8);
                                    if (actionLabel != null) {
                                        final int viewId9 = ViewIds.card_value_text;
                                        final TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, viewId9);
                                        if (valueText != null) {
                                            final int viewId10 = ViewIds.card_footer;
                                            final ConstraintLayout footer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId10);
                                            if (footer != null) {
                                                final int viewId11 = ViewIds.card_footer_icon;
                                                final ImageView footerIcon = (ImageView) ViewBindings.findChildViewById(rootView, viewId11);
                                                if (footerIcon != null) {
                                                    final int viewId12 = ViewIds.card_footer_text;
                                                    final TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, viewId12);
                                                    if (footerText != null) {
                                                        // Reached only when all twelve lookups are non-null.
                                                        // The root cast throws ClassCastException if bind
                                                        // was given a view that is not a ConstraintLayout,
                                                        // for instance a parent that merely contains this
                                                        // layout.
                                                        final CardListBinding result = new CardListBinding((ConstraintLayout) rootView, header, titleText, subtitleText, avatarImage, nameText, actionRow, actionIcon, actionLabel, valueText, footer, footerIcon, footerText);
                                                        MethodTrace.exit(83350);
                                                        return result;
                                                    }
                                                    // Failure branches appear in reverse lookup order,
                                                    // so this first one belongs to card_footer_text, the
                                                    // last lookup. getResourceName returns a name of the
                                                    // form package:id/entry, and the message is "Missing
                                                    // required view with ID: " followed by that name.
                                                    final String missingId = rootView.getResources().getResourceName(viewId12);
                                                    // Every absent view raises a NullPointerException.
                                                    // Only the first missing ID in lookup order is
                                                    // reported, even when later IDs are also absent.
                                                    final NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
                                                    MethodTrace.exit(83350);
                                                    throw exception;
                                                }
                                                final String missingId2 = rootView.getResources().getResourceName(viewId11);
                                                final NullPointerException exception2 = new NullPointerException("Missing required view with ID: ".concat(missingId2));
                                                MethodTrace.exit(83350);
                                                throw exception2;
                                            }
                                            final String missingId3 = rootView.getResources().getResourceName(viewId10);
                                            final NullPointerException exception3 = new NullPointerException("Missing required view with ID: ".concat(missingId3));
                                            MethodTrace.exit(83350);
                                            throw exception3;
                                        }
                                        final String missingId4 = rootView.getResources().getResourceName(viewId9);
                                        final NullPointerException exception4 = new NullPointerException("Missing required view with ID: ".concat(missingId4));
                                        MethodTrace.exit(83350);
                                        throw exception4;
                                    }
                                    final String missingId5 = rootView.getResources().getResourceName(viewId8);
                                    final NullPointerException exception5 = new NullPointerException("Missing required view with ID: ".concat(missingId5));
                                    MethodTrace.exit(83350);
                                    throw exception5;
                                }
                                final String missingId6 = rootView.getResources().getResourceName(viewId7);
                                final NullPointerException exception6 = new NullPointerException("Missing required view with ID: ".concat(missingId6));
                                MethodTrace.exit(83350);
                                throw exception6;
                            }
                            final String missingId7 = rootView.getResources().getResourceName(viewId6);
                            final NullPointerException exception7 = new NullPointerException("Missing required view with ID: ".concat(missingId7));
                            MethodTrace.exit(83350);
                            throw exception7;
                        }
                        final String missingId8 = rootView.getResources().getResourceName(viewId5);
                        final NullPointerException exception8 = new NullPointerException("Missing required view with ID: ".concat(missingId8));
                        MethodTrace.exit(83350);
                        throw exception8;
                    }
                    final String missingId9 = rootView.getResources().getResourceName(viewId4);
                    final NullPointerException exception9 = new NullPointerException("Missing required view with ID: ".concat(missingId9));
                    MethodTrace.exit(83350);
                    throw exception9;
                }
                final String missingId10 = rootView.getResources().getResourceName(viewId3);
                final NullPointerException exception10 = new NullPointerException("Missing required view with ID: ".concat(missingId10));
                MethodTrace.exit(83350);
                throw exception10;
            }
            final String missingId11 = rootView.getResources().getResourceName(viewId2);
            final NullPointerException exception11 = new NullPointerException("Missing required view with ID: ".concat(missingId11));
            MethodTrace.exit(83350);
            throw exception11;
        }
        // This branch belongs to card_header, the first lookup. When the header is missing, no
        // other view is looked up, so its name is the only one reported.
        final String missingId12 = rootView.getResources().getResourceName(viewId);
        final NullPointerException exception12 = new NullPointerException("Missing required view with ID: ".concat(missingId12));
        MethodTrace.exit(83350);
        throw exception12;
    }

    /**
     * Inflates with attaching forced off so that the inflater returns the card layout's own root,
     * which is what bind needs. Letting the inflater attach would make it return parent instead.
     * parent is still passed so the root gets layout parameters from it.
     */
    @NonNull
    public static CardListBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        MethodTrace.enter(83326);
        final View view = inflater.inflate(LayoutIds.card_list, parent, false);
        // Attaching is done by hand after inflation. When attachToParent is true, parent must be
        // non-null for addView to run.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after the attach. If a lookup fails, the view has already been added to
        // parent when the exception propagates.
        final CardListBinding result = bind(view);
        MethodTrace.exit(83326);
        return result;
    }

    /**
     * Returns the root with its concrete ConstraintLayout type, with no trace calls, for callers
     * that need layout-specific methods.
     */
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Required by ViewBinding. It delegates to getRootView, so both methods return the same
     * object, and only this one is wrapped in trace calls.
     */
    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(83352);
        final ConstraintLayout result = getRootView();
        MethodTrace.exit(83352);
        return result;
    }
}
