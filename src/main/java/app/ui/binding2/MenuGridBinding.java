package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resid.ViewIds;
import tracelog.MethodTrace;

/**
 * Binds a pre-inflated menu grid of twenty-two child views under a LinearLayout root. There is no
 * inflate here, so the caller inflates and passes the root.
 */
public final class MenuGridBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final TextView titleOne;

    @NonNull
    public final TextView subtitleOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final ImageView iconFive;

    @NonNull
    public final ConstraintLayout cardOne;

    @NonNull
    public final TextView titleTwo;

    @NonNull
    public final ImageView iconSix;

    @NonNull
    public final ImageView iconSeven;

    @NonNull
    public final ImageView iconEight;

    @NonNull
    public final TextView titleThree;

    @NonNull
    public final LinearLayout rowOne;

    @NonNull
    public final ImageView iconNine;

    @NonNull
    public final ImageView iconTen;

    @NonNull
    public final ConstraintLayout cardTwo;

    @NonNull
    public final TextView titleFour;

    @NonNull
    public final ImageView iconEleven;

    @NonNull
    public final ImageView iconTwelve;

    @NonNull
    public final LinearLayout rowTwo;

    @NonNull
    public final TextView titleFive;

    public MenuGridBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ImageView iconOne,
            @NonNull TextView titleOne,
            @NonNull TextView subtitleOne,
            @NonNull ImageView iconTwo,
            @NonNull ImageView iconThree,
            @NonNull ImageView iconFour,
            @NonNull ImageView iconFive,
            @NonNull ConstraintLayout cardOne,
            @NonNull TextView titleTwo,
            @NonNull ImageView iconSix,
            @NonNull ImageView iconSeven,
            @NonNull ImageView iconEight,
            @NonNull TextView titleThree,
            @NonNull LinearLayout rowOne,
            @NonNull ImageView iconNine,
            @NonNull ImageView iconTen,
            @NonNull ConstraintLayout cardTwo,
            @NonNull TextView titleFour,
            @NonNull ImageView iconEleven,
            @NonNull ImageView iconTwelve,
            @NonNull LinearLayout rowTwo,
            @NonNull TextView titleFive) {
        this.rootLayout = rootLayout;
        this.iconOne = iconOne;
        this.titleOne = titleOne;
        this.subtitleOne = subtitleOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.cardOne = cardOne;
        this.titleTwo = titleTwo;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.titleThree = titleThree;
        this.rowOne = rowOne;
        this.iconNine = iconNine;
        this.iconTen = iconTen;
        this.cardTwo = cardTwo;
        this.titleFour = titleFour;
        this.iconEleven = iconEleven;
        this.iconTwelve = iconTwelve;
        this.rowTwo = rowTwo;
        this.titleFive = titleFive;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(32733);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(32733);
        return layout;
    }

    @NonNull
    public static MenuGridBinding bind(@NonNull View rootView) {
        MethodTrace.enter(32730);
        int id;

        // Twenty-two lookups run in declared order. id is reassigned before each so that a failure
        // reports the first missing view, not a later one.
        id = ViewIds.menuGridIconOne;
        ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
        if (iconOne != null) {

            id = ViewIds.menuGridTitleOne;
            TextView titleOne = ViewBindings.findChildViewById(rootView, id);

            if (titleOne != null) {

                id = ViewIds.menuGridSubtitleOne;
                TextView subtitleOne = ViewBindings.findChildViewById(rootView, id);

                if (subtitleOne != null) {

                    id = ViewIds.menuGridIconTwo;
                    ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);

                    if (iconTwo != null) {

                        id = ViewIds.menuGridIconThree;
                        ImageView iconThree = ViewBindings.findChildViewById(rootView, id);

                        if (iconThree != null) {

                            id = ViewIds.menuGridIconFour;
                            ImageView iconFour = ViewBindings.findChildViewById(rootView, id);

                            if (iconFour != null) {

                                id = ViewIds.menuGridIconFive;
                                ImageView iconFive = ViewBindings.findChildViewById(rootView, id);

                                if (iconFive != null) {

                                    id = ViewIds.menuGridCardOne;
                                    ConstraintLayout cardOne = ViewBindings.findChildViewById(rootView, id);

                                    if (cardOne != null) {

                                        id = ViewIds.menuGridTitleTwo;
                                        TextView titleTwo = ViewBindings.findChildViewById(rootView, id);

                                        if (titleTwo != null) {

                                            id = ViewIds.menuGridIconSix;
                                            ImageView iconSix = ViewBindings.findChildViewById(rootView, id);

                                            if (iconSix != null) {

                                                id = ViewIds.menuGridIconSeven;
                                                ImageView iconSeven = ViewBindings.findChildViewById(rootView, id);

                                                if (iconSeven != null) {

                                                    id = ViewIds.menuGridIconEight;
                                                    ImageView iconEight = ViewBindings.findChildViewById(rootView, id);

                                                    if (iconEight != null) {

                                                        id = ViewIds.menuGridTitleThree;
                                                        TextView titleThree = ViewBindings.findChildViewById(rootView, id);

                                                        if (titleThree != null) {

                                                            id = ViewIds.menuGridRowOne;
                                                            LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);

                                                            if (rowOne != null) {

                                                                id = ViewIds.menuGridIconNine;
                                                                ImageView iconNine = ViewBindings.findChildViewById(rootView, id);

                                                                if (iconNine != null) {

                                                                    id = ViewIds.menuGridIconTen;
                                                                    ImageView iconTen = ViewBindings.findChildViewById(rootView, id);

                                                                    if (iconTen != null) {

                                                                        id = ViewIds.menuGridCardTwo;
                                                                        ConstraintLayout cardTwo = ViewBindings.findChildViewById(rootView, id);

                                                                        if (cardTwo != null) {

                                                                            id = ViewIds.menuGridTitleFour;
                                                                            TextView titleFour = ViewBindings.findChildViewById(rootView, id);

                                                                            if (titleFour != null) {

                                                                                id = ViewIds.menuGridIconEleven;
                                                                                ImageView iconEleven = ViewBindings.findChildViewById(rootView, id);

                                                                                if (iconEleven != null) {

                                                                                    id = ViewIds.menuGridIconTwelve;
                                                                                    ImageView iconTwelve = ViewBindings.findChildViewById(rootView, id);

                                                                                    if (iconTwelve != null) {

                                                                                        id = ViewIds.menuGridRowTwo;
                                                                                        LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);

                                                                                        if (rowTwo != null) {

                                                                                            id = ViewIds.menuGridTitleFive;
                                                                                            TextView titleFive = ViewBindings.findChildViewById(rootView, id);

                                                                                            if (titleFive != null) {
                                                                                                // All twenty-two children were found non-null. A
                                                                                                // root that is not a LinearLayout throws
                                                                                                // ClassCastException here.
                                                                                                MenuGridBinding binding = new MenuGridBinding(
                                                                                                        (LinearLayout) rootView,
                                                                                                        iconOne,
                                                                                                        titleOne,
                                                                                                        subtitleOne,
                                                                                                        iconTwo,
                                                                                                        iconThree,
                                                                                                        iconFour,
                                                                                                        iconFive,
                                                                                                        cardOne,
                                                                                                        titleTwo,
                                                                                                        iconSix,
                                                                                                        iconSeven,
                                                                                                        iconEight,
                                                                                                        titleThree,
                                                                                                        rowOne,
                                                                                                        iconNine,
                                                                                                        iconTen,
                                                                                                        cardTwo,
                                                                                                        titleFour,
                                                                                                        iconEleven,
                                                                                                        iconTwelve,
                                                                                                        rowTwo,
                                                                                                        titleFive
                                                                                                );
                                                                                                MethodTrace.exit(32730);
                                                                                                return binding;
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
                    }
                }
            }
        }

        // Any missing child throws instead of returning a partly filled binding. The message
        // carries the resource name of the failing id.
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(32730);
        throw exception;
    }
}
