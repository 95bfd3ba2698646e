/*
 * Binds the detail layout: a root LinearLayout holding a TitleBar, a container LinearLayout, five
 * ConstraintLayout cards, five ImageViews and three title/value TextView pairs. inflate delegates
 * to inflateWithParent, which inflates the layout, optionally adds it to a parent and then calls
 * bind. bind can also be called on its own for a root that was inflated elsewhere. bind checks all
 * eighteen children in a fixed order and either returns a fully populated binding or throws a
 * NullPointerException naming the first missing id, so once it returns, callers can use any field
 * without a null check.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class DetailBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; it is what getRoot returns and what
     * inflateWithParent adds to a parent.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final ConstraintLayout firstCard;

    @NonNull
    public final LinearLayout detailContainer;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ConstraintLayout secondCard;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final ConstraintLayout thirdCard;

    @NonNull
    public final TextView firstTitle;

    @NonNull
    public final TextView firstValue;

    @NonNull
    public final ConstraintLayout fourthCard;

    @NonNull
    public final ImageView fourthIcon;

    @NonNull
    public final TextView secondTitle;

    @NonNull
    public final TextView secondValue;

    @NonNull
    public final ImageView fifthIcon;

    @NonNull
    public final ConstraintLayout fifthCard;

    @NonNull
    public final TextView thirdTitle;

    @NonNull
    public final TextView thirdValue;

    public DetailBinding(@NonNull LinearLayout rootLayout, @NonNull TitleBar titleBar,
            @NonNull ConstraintLayout firstCard, @NonNull LinearLayout detailContainer,
            @NonNull ImageView firstIcon, @NonNull ConstraintLayout secondCard,
            @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
            @NonNull ConstraintLayout thirdCard, @NonNull TextView firstTitle,
            @NonNull TextView firstValue, @NonNull ConstraintLayout fourthCard,
            @NonNull ImageView fourthIcon, @NonNull TextView secondTitle,
            @NonNull TextView secondValue, @NonNull ImageView fifthIcon, @NonNull ConstraintLayout fifthCard,
            @NonNull TextView thirdTitle, @NonNull TextView thirdValue) {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.firstCard = firstCard;
        this.detailContainer = detailContainer;
        this.firstIcon = firstIcon;
        this.secondCard = secondCard;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.thirdCard = thirdCard;
        this.firstTitle = firstTitle;
        this.firstValue = firstValue;
        this.fourthCard = fourthCard;
        this.fourthIcon = fourthIcon;
        this.secondTitle = secondTitle;
        this.secondValue = secondValue;
        this.fifthIcon = fifthIcon;
        this.fifthCard = fifthCard;
        this.thirdTitle = thirdTitle;
        this.thirdValue = thirdValue;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the root through getRootLayout, so both accessors always give the same
        // LinearLayout.
        MethodTrace.enter(55906);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(55906);
        return linearLayout;
    }

    /**
     * Inflates with no parent and no attachment. With no parent the inflater has none to build
     * layout params from for the root, so sizing comes from whatever container the caller later
     * adds the view to.
     */
    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(55821);
        DetailBinding detailBinding = inflateWithParent(inflater, null, false);
        MethodTrace.exit(55821);
        return detailBinding;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static DetailBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(55834);
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // the parent; bind needs that because it casts the view to LinearLayout. The parent is
        // still passed so the root's layout params are built for it. Attaching is then done
        // separately with addView, which appends the root as the parent's last child.
        View root = inflater.inflate(LayoutIds.detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the layout root whichever way attachToParent was set, so the child lookups
        // do not depend on attachment.
        DetailBinding detailBinding = bind(root);
        MethodTrace.exit(55834);
        return detailBinding;
    }

    @NonNull
    public static DetailBinding bind(@NonNull View rootView) {
        // Eighteen nested lookups, each guarded by a null check. The first null skips all the
        // remaining lookups and falls through to the throw below, with i still holding that
        // lookup's id.
        MethodTrace.enter(55905);
        // The order is title bar, first card, container, first icon, and then cards, icons and
        // title/value pairs interleaved. Order matters only for which id gets reported when views
        // are missing. For example, if detailThirdCard is absent, the exception names it, and
        // firstTitle onward are never looked up even when present.
        int i = ViewIds.detailTitleBar;
        TitleBar titleBar = (TitleBar) ViewBindings
                .findChildViewById(rootView, i);
        if (titleBar != null) {
            i = ViewIds.detailFirstCard;
            ConstraintLayout firstCard = (ConstraintLayout) ViewBindings
                    .findChildViewById(rootView, i);
            if (firstCard != null) {
                i = ViewIds.detailContainer;
                LinearLayout detailContainer = (LinearLayout) ViewBindings
                        .findChildViewById(rootView, i);
                if (detailContainer != null) {
                    i = ViewIds.detailFirstIcon;
                    ImageView firstIcon = (ImageView) ViewBindings
                            .findChildViewById(rootView, i);
                    if (firstIcon != null) {
                        i = ViewIds.detailSecondCard;
                        ConstraintLayout secondCard = (ConstraintLayout) ViewBindings
                                .findChildViewById(rootView, i);
                        if (secondCard != null) {
                            i = ViewIds.detailSecondIcon;
                            ImageView secondIcon = (ImageView) ViewBindings
                                    .findChildViewById(rootView, i);
                            if (secondIcon != null) {
                                i = ViewIds.detailThirdIcon;
                                ImageView thirdIcon = (ImageView) ViewBindings
                                        .findChildViewById(rootView, i);
                                if (thirdIcon != null) {
                                    i = ViewIds.detailThirdCard;
                                    ConstraintLayout thirdCard = (ConstraintLayout) ViewBindings
                                            .findChildViewById(rootView, i);
                                    if (thirdCard != null) {
                                        i = ViewIds.detailFirstTitle;
                                        TextView firstTitle = (TextView) ViewBindings
                                                .findChildViewById(rootView, i);
                                        if (firstTitle != null) {
                                            i = ViewIds.detailFirstValue;
                                            TextView firstValue = (TextView) ViewBindings
                                                    .findChildViewById(rootView, i);
                                            if (firstValue != null) {
                                                i = ViewIds.detailFourthCard;
                                                ConstraintLayout fourthCard = (ConstraintLayout) ViewBindings
                                                        .findChildViewById(rootView, i);
                                                if (fourthCard != null) {
                                                    i = ViewIds.detailFourthIcon;
                                                    ImageView fourthIcon = (ImageView) ViewBindings
                                                            .findChildViewById(rootView, i);
                                                    if (fourthIcon != null) {
                                                        i = ViewIds.detailSecondTitle;
                                                        TextView secondTitle = (TextView) ViewBindings
                                                                .findChildViewById(rootView, i);
                                                        if (secondTitle != null) {
                                                            i = ViewIds.detailSecondValue;
                                                            TextView secondValue = (TextView) ViewBindings
                                                                    .findChildViewById(rootView, i);
                                                            if (secondValue != null) {
                                                                i = ViewIds.detailFifthIcon;
                                                                ImageView fifthIcon = (ImageView) ViewBindings
                                                                        .findChildViewById(rootView, i);
                                                                if (fifthIcon != null) {
                                                                    i = ViewIds.detailFifthCard;
                                                                    ConstraintLayout fifthCard = (ConstraintLayout) ViewBindings
                                                                            .findChildViewById(rootView, i);
                                                                    if (fifthCard != null) {
                                                                        i = ViewIds.detailThirdTitle;
                                                                        TextView thirdTitle = (TextView) ViewBindings
                                                                                .findChildViewById(rootView, i);
                                                                        if (thirdTitle != null) {
                                                                            i = ViewIds.detailThirdValue;
                                                                            TextView thirdValue = (TextView) ViewBindings
                                                                                    .findChildViewById(rootView, i);
                                                                            if (thirdValue != null) {
                                                                                // rootView must be a LinearLayout or this cast
                                                                                // throws ClassCastException. The arguments follow
                                                                                // the constructor's parameter order, not the order
                                                                                // of the lookups above, so any change to the
                                                                                // parameter list must be mirrored here.
                                                                                DetailBinding detailBinding = new DetailBinding((LinearLayout) rootView, titleBar,
                                                                                        firstCard, detailContainer, firstIcon,
                                                                                        secondCard, secondIcon, thirdIcon,
                                                                                        thirdCard, firstTitle, firstValue,
                                                                                        fourthCard, fourthIcon, secondTitle,
                                                                                        secondValue, fifthIcon, fifthCard,
                                                                                        thirdTitle, thirdValue);
                                                                                // exit is called with the same id as enter before
                                                                                // returning, matching the pairing on the throw path.
                                                                                MethodTrace.exit(55905);
                                                                                return detailBinding;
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
                    }
                }
            }
        }
        // The resource name of the id left in i becomes part of the message, so the exception
        // points at the first view the layout lacks rather than at a number.
        String missingId = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException(
                "Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(55905);
        throw nullPointerException;
    }
}
