/*
 * Holds typed references to a layout with a root ConstraintLayout, a card, several text views, an
 * icon, two LinearLayouts and a RecyclerView. Only bind is offered, so the caller inflates the
 * layout and passes its root in. bind searches for fourteen children in a fixed order and either
 * builds the binding from all of them or throws a NullPointerException naming the first id it
 * could not find. getRoot returns the same root that bind received, and the fields are final, so
 * the set of views is fixed once bind succeeds.
 */
package app.binding7;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

import tracelog.MethodTrace;

public final class RecyclerBinding implements ViewBinding {
    /**
     * The view handed to bind, cast to ConstraintLayout; getRoot and getRootLayout both return it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView footerText;

    /**
     * Parameters must be passed in exactly this order. Eight of them are TextViews, and labelOne
     * to labelFour sit side by side, so transposing two would compile yet point each field at the
     * wrong view. Only references are stored; nothing is checked here.
     */
    public RecyclerBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText,
            @NonNull ConstraintLayout cardLayout, @NonNull TextView subtitleText,
            @NonNull ImageView iconView, @NonNull TextView valueText, @NonNull LinearLayout footerLayout,
            @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
            @NonNull TextView labelFour, @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout bottomLayout,
            @NonNull TextView noteText, @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.cardLayout = cardLayout;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.valueText = valueText;
        this.footerLayout = footerLayout;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.recyclerView = recyclerView;
        this.bottomLayout = bottomLayout;
        this.noteText = noteText;
        this.footerText = footerText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Delegates to getRootLayout, so ViewBinding callers get the ConstraintLayout stored at
        // construction.
        MethodTrace.enter(60064);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(60064);
        return constraintLayout;
    }

    /**
     * Each lookup is nested inside the previous one's null check, so a missing view stops the
     * search there and control drops to the throw with i naming that view's id.
     */
    @NonNull
    public static RecyclerBinding bind(@NonNull View rootView) {
        MethodTrace.enter(60060);
        // Lookup order is title, card, subtitle, icon, value, footer layout, the four labels,
        // RecyclerView, bottom layout, note and footer text. For example, if recyclerLabelTwo is
        // absent, the message names it, and labels three and four, the RecyclerView and everything
        // after them are never searched for.
        int i = ViewIds.recyclerTitleText;
        TextView titleText = (TextView) ViewBindings
                .findChildViewById(rootView, i);
        if (titleText != null) {
            i = ViewIds.recyclerCardLayout;
            ConstraintLayout cardLayout = (ConstraintLayout) ViewBindings
                    .findChildViewById(rootView, i);
            if (cardLayout != null) {
                i = ViewIds.recyclerSubtitleText;
                TextView subtitleText = (TextView) ViewBindings
                        .findChildViewById(rootView, i);
                if (subtitleText != null) {
                    i = ViewIds.recyclerIconView;
                    ImageView iconView = (ImageView) ViewBindings
                            .findChildViewById(rootView, i);
                    if (iconView != null) {
                        i = ViewIds.recyclerValueText;
                        TextView valueText = (TextView) ViewBindings
                                .findChildViewById(rootView, i);
                        if (valueText != null) {
                            i = ViewIds.recyclerFooterLayout;
                            LinearLayout footerLayout = (LinearLayout) ViewBindings
                                    .findChildViewById(rootView, i);
                            if (footerLayout != null) {
                                i = ViewIds.recyclerLabelOne;
                                TextView labelOne = (TextView) ViewBindings
                                        .findChildViewById(rootView, i);
                                if (labelOne != null) {
                                    i = ViewIds.recyclerLabelTwo;
                                    TextView labelTwo = (TextView) ViewBindings
                                            .findChildViewById(rootView, i);
                                    if (labelTwo != null) {
                                        i = ViewIds.recyclerLabelThree;
                                        TextView labelThree = (TextView) ViewBindings
                                                .findChildViewById(rootView, i);
                                        if (labelThree != null) {
                                            i = ViewIds.recyclerLabelFour;
                                            TextView labelFour = (TextView) ViewBindings
                                                    .findChildViewById(rootView, i);
                                            if (labelFour != null) {
                                                i = ViewIds.recyclerView;
                                                RecyclerView recyclerView = (RecyclerView) ViewBindings
                                                        .findChildViewById(rootView, i);
                                                if (recyclerView != null) {
                                                    i = ViewIds.recyclerBottomLayout;
                                                    LinearLayout bottomLayout = (LinearLayout) ViewBindings
                                                            .findChildViewById(rootView, i);
                                                    if (bottomLayout != null) {
                                                        i = ViewIds.recyclerNoteText;
                                                        TextView noteText = (TextView) ViewBindings
                                                                .findChildViewById(rootView, i);
                                                        if (noteText != null) {
                                                            i = ViewIds.recyclerFooterText;
                                                            TextView footerText = (TextView) ViewBindings
                                                                    .findChildViewById(rootView, i);
                                                            if (footerText != null) {
                                                                // rootView must be a ConstraintLayout, or this cast
                                                                // throws ClassCastException before any binding
                                                                // exists.
                                                                RecyclerBinding recyclerBinding = new RecyclerBinding((ConstraintLayout) rootView,
                                                                        titleText, cardLayout, subtitleText,
                                                                        iconView, valueText, footerLayout,
                                                                        labelOne, labelTwo, labelThree, labelFour,
                                                                        recyclerView, bottomLayout, noteText, footerText);
                                                                // exit is called before returning so it pairs with
                                                                // the enter call at the top of bind.
                                                                MethodTrace.exit(60060);
                                                                return recyclerBinding;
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
        // getResourceName turns the failing id into a readable name for the message. exit is
        // called before throwing so the trace stays balanced on the failure path.
        String missingId = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(60060);
        throw nullPointerException;
    }
}
