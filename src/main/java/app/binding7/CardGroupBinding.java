/*
 * Holds typed references to the views of the card-group layout: a header row with an included info
 * panel, a title, and three cards that each wrap their own included layout. inflate builds the
 * view tree and hands it to bind. bind looks up nine children by ID in a fixed order and wraps
 * each included layout in its own binding. It either returns a binding with every field filled or
 * throws, naming the first view it could not find. All fields are final and set once, so a binding
 * always refers to the one tree it was bound from.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Every field is non-null once bind returns, because bind throws instead of passing a null lookup
 * result to the constructor.
 */
public final class CardGroupBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final RelativeLayout headerLayout;
    /**
     * The include fields are child bindings, so the views inside each included layout are reached
     * through them rather than directly from this class.
     */
    public final InfoPanelBinding includeHeader;
    public final TextView titleText;
    public final CardView firstCard;
    public final ChartBinding includeFirst;
    public final CardView secondCard;
    public final RecyclerBinding includeSecond;
    public final CardView thirdCard;
    public final IncludeActionBinding actionInclude;

    public CardGroupBinding(ConstraintLayout constraintLayout, RelativeLayout relativeLayout, InfoPanelBinding includeHeaderBinding2, TextView textView, CardView cardView, ChartBinding includeItemBinding, CardView cardView2, RecyclerBinding includeFooterBinding, CardView cardView3, IncludeActionBinding includeActionBinding) {
        this.rootLayout = constraintLayout;
        this.headerLayout = relativeLayout;
        this.includeHeader = includeHeaderBinding2;
        this.titleText = textView;
        this.firstCard = cardView;
        this.includeFirst = includeItemBinding;
        this.secondCard = cardView2;
        this.includeSecond = includeFooterBinding;
        this.thirdCard = cardView3;
        this.actionInclude = includeActionBinding;
    }

    /**
     * The inflater is always called with attach set to false, so viewGroup only supplies layout
     * parameters. When z is true the view is added here instead, so viewGroup must be non-null in
     * that case or addView throws.
     */
    public static CardGroupBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.begin(58861);
        View inflate = layoutInflater.inflate(LayoutIds.card_group, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // bind runs after any addView, so if it throws, the inflated view stays attached to
        // viewGroup.
        CardGroupBinding cardGroupBinding = bind(inflate);
        MethodTrace.end(58861);
        return cardGroupBinding;
    }

    public static CardGroupBinding bind(View view) {
        MethodTrace.begin(58888);
        // i always holds the ID of the lookup just made, so when a check fails the exception at
        // the end names that view. For example, if the title TextView is absent, the header checks
        // pass and i is card_group_title_tv when the throw is reached.
        int i = ViewIds.card_group_header_layout;
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
        if (relativeLayout != null) {
            i = ViewIds.card_group_header_include;
            View findChildView = ViewBindings.findChildViewById(view, i);
            if (findChildView != null) {
                // Each included layout is bound as soon as it is found, so an exception from that
                // child binding's own checks surfaces before the remaining views here are looked
                // up.
                InfoPanelBinding headerBinding = InfoPanelBinding.bind(findChildView);
                i = ViewIds.card_group_title_tv;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = ViewIds.card_group_item_card;
                    CardView cardView = (CardView) ViewBindings.findChildViewById(view, i);
                    if (cardView != null) {
                        i = ViewIds.card_group_item_include;
                        View findChildView2 = ViewBindings.findChildViewById(view, i);
                        if (findChildView2 != null) {
                            ChartBinding itemBinding = ChartBinding.bind(findChildView2);
                            i = ViewIds.card_group_footer_card;
                            CardView cardView2 = (CardView) ViewBindings.findChildViewById(view, i);
                            if (cardView2 != null) {
                                i = ViewIds.card_group_footer_include;
                                View findChildView3 = ViewBindings.findChildViewById(view, i);
                                if (findChildView3 != null) {
                                    RecyclerBinding footerBinding = RecyclerBinding.bind(findChildView3);
                                    i = ViewIds.card_group_action_card;
                                    CardView cardView3 = (CardView) ViewBindings.findChildViewById(view, i);
                                    if (cardView3 != null) {
                                        i = ViewIds.card_group_action_include;
                                        View findChildView4 = ViewBindings.findChildViewById(view, i);
                                        if (findChildView4 != null) {
                                            // The root itself is cast to ConstraintLayout, so bind
                                            // only accepts a view whose root is that type; any
                                            // other root gives a ClassCastException.
                                            CardGroupBinding cardGroupBinding = new CardGroupBinding((ConstraintLayout) view, relativeLayout, headerBinding, textView, cardView, itemBinding, cardView2, footerBinding, cardView3, IncludeActionBinding.bind(findChildView4));
                                            MethodTrace.end(58888);
                                            return cardGroupBinding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. MethodTrace.end is called before the throw, so
        // the trace begun above is closed on the failure path as well.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.end(58888);
        throw nullPointerException;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Satisfies ViewBinding by returning the same root as getRootLayout, typed as a plain View.
     */
    @Override
    public View getRoot() {
        MethodTrace.begin(58891);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.end(58891);
        return constraintLayout;
    }
}
