/*
 * Binds a status row whose ConstraintLayout root holds five TextViews. bind is the only factory,
 * so the caller supplies a view already inflated from this layout. bind looks up the five texts in
 * order, throws on the first missing one, and then stores them with the root in a new instance.
 * getRoot and getRootLayout both return that root.
 */
package app.ui.binding6;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

/**
 * 状态行文本列表视图绑定
 */
public final class StatusRowBinding implements ViewBinding {
    /**
     * The view given to bind, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /** 文本A */
    @NonNull
    public final TextView textOne;
    /** 文本B */
    @NonNull
    public final TextView textTwo;
    /** 文本C */
    @NonNull
    public final TextView textThree;
    /** 文本D */
    @NonNull
    public final TextView textFour;
    /** 文本E */
    @NonNull
    public final TextView textFive;

    /**
     * Assigns the five texts in parameter order with no checks. All are TextViews, so swapped
     * arguments compile silently; bind passes them in the right order.
     */
    public StatusRowBinding(@NonNull ConstraintLayout rootView,
                            @NonNull TextView textOne,
                            @NonNull TextView textTwo,
                            @NonNull TextView textThree,
                            @NonNull TextView textFour,
                            @NonNull TextView textFive) {
        this.rootView = rootView;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
    }

    /**
     * Typed accessor for the root, for callers needing ConstraintLayout methods. getRoot delegates
     * here.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Gives the root to ViewBinding users, wrapped in a trace enter and exit that share one
     * number.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(73080);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(73080);
        return result;
    }

    /**
     * Looks up the five texts below view. The first id that finds nothing ends the method with a
     * NullPointerException naming that id, and the remaining ids are not checked. view must be a
     * ConstraintLayout for the final cast.
     */
    @NonNull
    public static StatusRowBinding bind(@NonNull View view) {
        MethodTrace.enter(73075);
        // On a missing view, the id is turned into its resource name for the message, then
        // MethodTrace.exit runs with the enter number before the throw, so the trace stays paired.
        int textOneId = IdRes.status_text_one;
        TextView textOne = ViewBindings.findChildViewById(view, textOneId);
        if (textOne == null) {
            String missingId = view.getResources().getResourceName(textOneId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73075);
            throw exception;
        }
        int textTwoId = IdRes.status_text_two;
        TextView textTwo = ViewBindings.findChildViewById(view, textTwoId);
        if (textTwo == null) {
            String missingId = view.getResources().getResourceName(textTwoId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73075);
            throw exception;
        }
        int textThreeId = IdRes.status_text_three;
        TextView textThree = ViewBindings.findChildViewById(view, textThreeId);
        if (textThree == null) {
            String missingId = view.getResources().getResourceName(textThreeId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73075);
            throw exception;
        }
        int textFourId = IdRes.status_text_four;
        TextView textFour = ViewBindings.findChildViewById(view, textFourId);
        if (textFour == null) {
            String missingId = view.getResources().getResourceName(textFourId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73075);
            throw exception;
        }
        int textFiveId = IdRes.status_text_five;
        TextView textFive = ViewBindings.findChildViewById(view, textFiveId);
        if (textFive == null) {
            String missingId = view.getResources().getResourceName(textFiveId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73075);
            throw exception;
        }
        // All five lookups succeeded, so every argument is non-null.
        StatusRowBinding binding = new StatusRowBinding(
                (ConstraintLayout) view, textOne, textTwo, textThree, textFour, textFive);
        MethodTrace.exit(73075);
        return binding;
    }
}
