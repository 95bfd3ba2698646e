/*
 * Holds direct references to the views of the card item layout so callers avoid repeated id
 * lookups. inflate builds the layout from LayoutIds.cardItem and hands the new root to bind. bind
 * resolves each required child by id in a fixed order and either returns a fully populated binding
 * or throws, naming the first id it could not find. Every field is final and set once in the
 * constructor, so a binding always refers to one inflated view tree. getRoot and getRootLayout
 * return the same root and differ only in declared type.
 */
package ui.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.ids.ViewIds;

public final class CardItemBinding implements ViewBinding {
    /**
     * Same object as container, because bind passes the one cast root for both constructor
     * arguments.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final CardView card;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final TextView title;

    public CardItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
            @NonNull CardView card, @NonNull FrameLayout frame, @NonNull ImageView icon,
            @NonNull LinearLayout infoLayout, @NonNull ImageView arrow, @NonNull TextView title) {
        this.rootView = rootView;
        this.container = container;
        this.card = card;
        this.frame = frame;
        this.icon = icon;
        this.infoLayout = infoLayout;
        this.arrow = arrow;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        tracelog.MethodTrace.enter(38947);
        // The parent is passed to the inflater only so the new view gets fitting layout
        // parameters. Attaching is done separately through addView, so when attachToRoot is true
        // the parent must be non-null.
        View root = inflater.inflate(LayoutIds.cardItem, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        CardItemBinding binding = bind(root);
        tracelog.MethodTrace.exit(38947);
        return binding;
    }

    @SuppressLint("ResourceType")
    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        tracelog.MethodTrace.enter(38983);
        // Leaves the block with the id of the first child view that is not found.
        int id;
        missingId: {
            // The root is cast here, before any lookup, so a root that is not a ConstraintLayout
            // fails with ClassCastException even when every child exists.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ViewIds.cardItemCard;
            // The lookup result is cast to the declared type on assignment, so a view with the
            // right id but another class raises ClassCastException instead of breaking out.
            CardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = ViewIds.cardItemFrame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = ViewIds.cardItemIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.cardItemInfoLayout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = ViewIds.cardItemArrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = ViewIds.cardItemTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            CardItemBinding result = new CardItemBinding((ConstraintLayout) rootView, container,
                    card, frame, icon, infoLayout, arrow, title);
            tracelog.MethodTrace.exit(38983);
            return result;
        }
        // Example: if card and frame are found but icon is not, id still holds
        // ViewIds.cardItemIcon here, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullpointerexception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // exit is called before throwing, so the enter above has a matching exit on this path as
        // well.
        tracelog.MethodTrace.exit(38983);
        throw nullpointerexception;
    }

    @Override
    @NonNull
    public View getRoot() {
        tracelog.MethodTrace.enter(38987);
        ConstraintLayout localConstraintLayout = getRootLayout();
        tracelog.MethodTrace.exit(38987);
        return localConstraintLayout;
    }
}
