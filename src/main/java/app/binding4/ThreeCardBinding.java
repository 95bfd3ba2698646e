package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.uifoundation.view.TitleBar;

import app.res2.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

/**
 * Binds a title bar, three included cards and a footer. The cards are bound through
 * CardItemBinding, so their own required views are checked too.
 */
public final class ThreeCardBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout rootView;

    public final TitleBar titleBar;

    public final CardItemBinding firstCard;

    public final CardItemBinding secondCard;

    public final CardItemBinding thirdCard;

    public final TextView footerText;

    public ThreeCardBinding(LinearLayout rootView, TitleBar titleBar,
        CardItemBinding firstCard, CardItemBinding secondCard,
        CardItemBinding thirdCard, TextView footerText) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.footerText = footerText;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(7452);
        LinearLayout layout = this.getRootLayout();
        MethodTrace.exit(7452);
        return layout;
    }

    public static ThreeCardBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(7436);
        ThreeCardBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(7436);
        return binding;
    }

    public static ThreeCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(7442);
        View root = inflater.inflate(LayoutIds.threeCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        ThreeCardBinding binding = bind(root);
        MethodTrace.exit(7442);
        return binding;
    }

    /**
     * Lookup order is title bar, then the three cards, then the footer. A missing view inside a
     * card throws from CardItemBinding.bind with that inner ID rather than falling through to the
     * message below.
     */
    public static ThreeCardBinding bind(View view) {
        MethodTrace.enter(7451);
        int id = ViewIds2.threeCardTitleBar;
        TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleBar != null) {
            id = ViewIds2.threeCardFirst;
            View firstCardView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (firstCardView != null) {
                CardItemBinding firstCard = CardItemBinding.bind(firstCardView);
                id = ViewIds2.threeCardSecond;
                View secondCardView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (secondCardView != null) {
                    CardItemBinding secondCard = CardItemBinding.bind(secondCardView);
                    id = ViewIds2.threeCardThird;
                    View thirdCardView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (thirdCardView != null) {
                        CardItemBinding thirdCard = CardItemBinding.bind(thirdCardView);
                        id = ViewIds2.threeCardFooter;
                        TextView footerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (footerText != null) {
                            ThreeCardBinding binding = new ThreeCardBinding((LinearLayout) view, titleBar, firstCard, secondCard, thirdCard, footerText);
                            MethodTrace.exit(7451);
                            return binding;
                        }
                    }
                }
            }
        }
        // Here id is the outer view that was missing, never a view inside a card.
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(7451);
        throw e;
    }
}
