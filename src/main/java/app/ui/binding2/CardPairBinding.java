/*
 * Binds the views of layout_card_pair: a LinearLayout root holding a spacer, a title text and two
 * ConstraintLayout cards, each with an icon and its own text views. The static bind method takes a
 * view the caller has already inflated and looks up the nine children by ID in a fixed order. It
 * builds the binding only when every child is found; otherwise it throws a NullPointerException
 * naming the first missing ID. getRoot and bind each wrap their work in MethodTrace begin and end
 * calls that share one number per method.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import tracelog.MethodTrace;

/**
 * 封装 layout_card_pair 的视图绑定。
 */
public final class CardPairBinding implements ViewBinding {
    /**
     * The root is the view handed to bind, cast to LinearLayout, and is not found by an ID lookup;
     * the nine fields below it are children found by ID.
     */
    public final LinearLayout rootLayout;
    public final Space spacer;
    public final TextView titleText;
    public final ConstraintLayout cardLayout;
    public final ImageView cardIcon;
    public final TextView cardText;
    public final ConstraintLayout secondCardLayout;
    public final ImageView secondCardIcon;
    public final TextView secondCardTitle;
    public final TextView secondCardValue;

    /**
     * Stores the references exactly as given, with no null checks; bind calls this only after all
     * nine lookups returned non-null views, so instances built there have no null fields.
     */
    public CardPairBinding(LinearLayout rootLayout, Space spacer, TextView titleText,
                            ConstraintLayout cardLayout, ImageView cardIcon, TextView cardText,
                            ConstraintLayout secondCardLayout, ImageView secondCardIcon, TextView secondCardTitle,
                            TextView secondCardValue) {
        this.rootLayout = rootLayout;
        this.spacer = spacer;
        this.titleText = titleText;
        this.cardLayout = cardLayout;
        this.cardIcon = cardIcon;
        this.cardText = cardText;
        this.secondCardLayout = secondCardLayout;
        this.secondCardIcon = secondCardIcon;
        this.secondCardTitle = secondCardTitle;
        this.secondCardValue = secondCardValue;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Satisfies ViewBinding by returning the same LinearLayout as getRootLayout, between a
     * MethodTrace begin and end that use the same number so the two calls pair up.
     */
    @Override
    public View getRoot() {
        MethodTrace.begin(32814);
        LinearLayout view = getRootLayout();
        MethodTrace.end(32814);
        return view;
    }

    /**
     * 根据视图层级绑定子视图。
     */
    public static CardPairBinding bind(View view) {
        MethodTrace.begin(32811);
        // viewId is reassigned before every lookup, so when a lookup returns null it still holds
        // that ID, and the code after the nested checks can report it.
        int viewId = R.id.card_pair_spacer;
        Space spacer = ViewBindings.findChildViewById(view, viewId);
        if (spacer != null) {
            viewId = R.id.card_pair_title_text;
            TextView titleText = ViewBindings.findChildViewById(view, viewId);
            if (titleText != null) {
                viewId = R.id.card_pair_card_layout;
                ConstraintLayout cardLayout = ViewBindings.findChildViewById(view, viewId);
                if (cardLayout != null) {
                    viewId = R.id.card_pair_card_icon;
                    ImageView cardIcon = ViewBindings.findChildViewById(view, viewId);
                    if (cardIcon != null) {
                        viewId = R.id.card_pair_card_text;
                        TextView cardText = ViewBindings.findChildViewById(view, viewId);
                        if (cardText != null) {
                            viewId = R.id.card_pair_second_card_layout;
                            ConstraintLayout secondCardLayout = ViewBindings.findChildViewById(view, viewId);
                            if (secondCardLayout != null) {
                                viewId = R.id.card_pair_second_card_icon;
                                ImageView secondCardIcon = ViewBindings.findChildViewById(view, viewId);
                                if (secondCardIcon != null) {
                                    viewId = R.id.card_pair_second_card_title;
                                    TextView secondCardTitle = ViewBindings.findChildViewById(view, viewId);
                                    if (secondCardTitle != null) {
                                        viewId = R.id.card_pair_second_card_value;
                                        TextView secondCardValue = ViewBindings.findChildViewById(view, viewId);
                                        if (secondCardValue != null) {
                                            // The cast requires the layout's top view to be a
                                            // LinearLayout; a root of another type throws
                                            // ClassCastException here even when all children were
                                            // found.
                                            CardPairBinding cardPairBinding = new CardPairBinding((LinearLayout) view,
                                                    spacer, titleText, cardLayout, cardIcon, cardText,
                                                    secondCardLayout, secondCardIcon, secondCardTitle, secondCardValue);
                                            MethodTrace.end(32811);
                                            return cardPairBinding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, if the spacer is found but the
        // title text is not, viewId is R.id.card_pair_title_text, and getResourceName turns it
        // into a full package:id/card_pair_title_text name for the message.
        String missingId = view.getResources().getResourceName(viewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The trace end is called before throwing, so the failure path closes the same trace pair
        // as the success path.
        MethodTrace.end(32811);
        throw exception;
    }
}
