package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import tracelog.MethodTrace;
import app.cloudservice.LayoutIds;
import app.cloudservice.ViewIds;

/**
 * Holds the title and the five card sections of the device card layout. The cards expose different
 * sets of views, so each card has its own fields rather than a shared type. All fields are
 * non-null after bind.
 */
public final class DeviceCardBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    public final ConstraintLayout fifthCardLayout;

    @androidx.annotation.NonNull
    public final ImageView fifthIconView;

    @androidx.annotation.NonNull
    public final TextView fifthNameView;

    @androidx.annotation.NonNull
    public final TextView fifthStatus;

    @androidx.annotation.NonNull
    public final ImageView fifthStatusIcon;

    @androidx.annotation.NonNull
    public final TextView fifthValueView;

    @androidx.annotation.NonNull
    public final ConstraintLayout firstCardLayout;

    @androidx.annotation.NonNull
    public final TextView firstHintView;

    @androidx.annotation.NonNull
    public final ImageView firstIconView;

    @androidx.annotation.NonNull
    public final TextView firstNameView;

    @androidx.annotation.NonNull
    public final TextView firstStatusView;

    @androidx.annotation.NonNull
    public final LinearLayout firstStatusRow;

    @androidx.annotation.NonNull
    public final TextView firstValueView;

    @androidx.annotation.NonNull
    public final ConstraintLayout fourthCardLayout;

    @androidx.annotation.NonNull
    public final ImageView fourthIconView;

    @androidx.annotation.NonNull
    public final TextView fourthNameView;

    @androidx.annotation.NonNull
    public final TextView fourthValueView;

    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ConstraintLayout secondCardLayout;

    @androidx.annotation.NonNull
    public final ImageView secondIconView;

    @androidx.annotation.NonNull
    public final LinearLayout secondStatusRow;

    @androidx.annotation.NonNull
    public final ConstraintLayout thirdCardLayout;

    @androidx.annotation.NonNull
    public final ImageView thirdIconView;

    @androidx.annotation.NonNull
    public final TextView thirdStatusView;

    @androidx.annotation.NonNull
    public final LinearLayout thirdStatusRow;

    @androidx.annotation.NonNull
    public final TextView titleView;

    @androidx.annotation.NonNull
    public final TextView fourthHintView;

    /**
     * Twenty-seven views in the order bind supplies them: root, title, then the first to fifth
     * card groups. A wrong order here would compile whenever two adjacent views have the same
     * type.
     */
    public DeviceCardBinding(@androidx.annotation.NonNull ConstraintLayout constraintLayout, @androidx.annotation.NonNull TextView textView, @androidx.annotation.NonNull ConstraintLayout constraintLayout2, @androidx.annotation.NonNull TextView textView2, @androidx.annotation.NonNull TextView textView3, @androidx.annotation.NonNull TextView textView4, @androidx.annotation.NonNull ImageView imageView, @androidx.annotation.NonNull LinearLayout linearLayout, @androidx.annotation.NonNull TextView textView5, @androidx.annotation.NonNull ConstraintLayout constraintLayout3, @androidx.annotation.NonNull ImageView imageView2, @androidx.annotation.NonNull LinearLayout linearLayout2, @androidx.annotation.NonNull ConstraintLayout constraintLayout4, @androidx.annotation.NonNull ImageView imageView3, @androidx.annotation.NonNull TextView textView6, @androidx.annotation.NonNull LinearLayout linearLayout3, @androidx.annotation.NonNull ConstraintLayout constraintLayout5, @androidx.annotation.NonNull ImageView imageView4, @androidx.annotation.NonNull TextView textView7, @androidx.annotation.NonNull TextView textView8, @androidx.annotation.NonNull TextView textView9, @androidx.annotation.NonNull ConstraintLayout constraintLayout6, @androidx.annotation.NonNull ImageView imageView5, @androidx.annotation.NonNull TextView textView10, @androidx.annotation.NonNull TextView textView11, @androidx.annotation.NonNull ImageView imageView6, @androidx.annotation.NonNull TextView textView12) {
        this.rootView = constraintLayout;
        this.titleView = textView;
        this.firstCardLayout = constraintLayout2;
        this.firstNameView = textView2;
        this.firstValueView = textView3;
        this.firstHintView = textView4;
        this.firstIconView = imageView;
        this.firstStatusRow = linearLayout;
        this.firstStatusView = textView5;
        this.secondCardLayout = constraintLayout3;
        this.secondIconView = imageView2;
        this.secondStatusRow = linearLayout2;
        this.thirdCardLayout = constraintLayout4;
        this.thirdIconView = imageView3;
        this.thirdStatusView = textView6;
        this.thirdStatusRow = linearLayout3;
        this.fourthCardLayout = constraintLayout5;
        this.fourthIconView = imageView4;
        this.fourthNameView = textView7;
        this.fourthValueView = textView8;
        this.fourthHintView = textView9;
        this.fifthCardLayout = constraintLayout6;
        this.fifthIconView = imageView5;
        this.fifthNameView = textView10;
        this.fifthValueView = textView11;
        this.fifthStatusIcon = imageView6;
        this.fifthStatus = textView12;
    }

    @androidx.annotation.NonNull
    public static DeviceCardBinding bind(@androidx.annotation.NonNull View view) {
        MethodTrace.enter(61673);
        // id is updated before each lookup so the error path can name the child that was not
        // found.
        int id = ViewIds.deviceCardTitle;
        TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            // First card group: layout, name, value, hint, icon, status row and status text.
            id = ViewIds.deviceCardFirstCard;
            ConstraintLayout constraintLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (constraintLayout != null) {
                id = ViewIds.deviceCardFirstName;
                TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = ViewIds.deviceCardFirstValue;
                    TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (textView3 != null) {
                        id = ViewIds.deviceCardFirstHint;
                        TextView textView4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (textView4 != null) {
                            id = ViewIds.deviceCardFirstIcon;
                            ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                            if (imageView != null) {
                                id = ViewIds.deviceCardFirstStatusRow;
                                LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                if (linearLayout != null) {
                                    id = ViewIds.deviceCardFirstStatus;
                                    TextView textView5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                    if (textView5 != null) {
                                        // The second card has only a layout, an icon and a status
                                        // row.
                                        id = ViewIds.deviceCardSecondCard;
                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                        if (constraintLayout2 != null) {
                                            id = ViewIds.deviceCardSecondIcon;
                                            ImageView imageView2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                            if (imageView2 != null) {
                                                id = ViewIds.deviceCardSecondStatusRow;
                                                LinearLayout linearLayout2 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                if (linearLayout2 != null) {
                                                    // The third card has a layout, an icon, a status
                                                    // text and a status row.
                                                    id = ViewIds.deviceCardThirdCard;
                                                    ConstraintLayout constraintLayout3 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                    if (constraintLayout3 != null) {
                                                        id = ViewIds.deviceCardThirdIcon;
                                                        ImageView imageView3 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                        if (imageView3 != null) {
                                                            id = ViewIds.deviceCardThirdStatus;
                                                            TextView textView6 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                            if (textView6 != null) {
                                                                id = ViewIds.deviceCardThirdStatusRow;
                                                                LinearLayout linearLayout3 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                if (linearLayout3 != null) {
                                                                    // Fourth card group: layout, icon, name, value and
                                                                    // hint.
                                                                    id = ViewIds.deviceCardFourthCard;
                                                                    ConstraintLayout constraintLayout4 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                    if (constraintLayout4 != null) {
                                                                        id = ViewIds.deviceCardFourthIcon;
                                                                        ImageView imageView4 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                        if (imageView4 != null) {
                                                                            id = ViewIds.deviceCardFourthName;
                                                                            TextView textView7 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                            if (textView7 != null) {
                                                                                id = ViewIds.deviceCardFourthValue;
                                                                                TextView textView8 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                if (textView8 != null) {
                                                                                    id = ViewIds.deviceCardFourthHint;
                                                                                    TextView textView9 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                    if (textView9 != null) {
                                                                                        // Fifth card group: layout, icon, name, value,
                                                                                        // status icon and status text.
                                                                                        id = ViewIds.deviceCardFifthCard;
                                                                                        ConstraintLayout constraintLayout5 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                        if (constraintLayout5 != null) {
                                                                                            id = ViewIds.deviceCardFifthIcon;
                                                                                            ImageView imageView5 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                            if (imageView5 != null) {
                                                                                                id = ViewIds.deviceCardFifthName;
                                                                                                TextView textView10 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                if (textView10 != null) {
                                                                                                    id = ViewIds.deviceCardFifthValue;
                                                                                                    TextView textView11 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                    if (textView11 != null) {
                                                                                                        id = ViewIds.deviceCardFifthStatusIcon;
                                                                                                        ImageView imageView6 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                        if (imageView6 != null) {
                                                                                                            id = ViewIds.deviceCardFifthStatus;
                                                                                                            TextView textView12 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                            if (textView12 != null) {
                                                                                                                // Reached only when all twenty-six lookups
                                                                                                                // succeeded.
                                                                                                                DeviceCardBinding deviceCardBinding = new DeviceCardBinding((ConstraintLayout) view, textView, constraintLayout, textView2, textView3, textView4, imageView, linearLayout, textView5, constraintLayout2, imageView2, linearLayout2, constraintLayout3, imageView3, textView6, linearLayout3, constraintLayout4, imageView4, textView7, textView8, textView9, constraintLayout5, imageView5, textView10, textView11, imageView6, textView12);
                                                                                                                MethodTrace.exit(61673);
                                                                                                                return deviceCardBinding;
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
                    }
                }
            }
        }
        // For example, if only the fifth card's status text is absent, the message names that id,
        // because it was the last one tried.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(61673);
        throw nullPointerException;
    }

    @androidx.annotation.NonNull
    public static DeviceCardBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(61648);
        View inflate = layoutInflater.inflate(LayoutIds.deviceCard, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        DeviceCardBinding deviceCardBindingBind = bind(inflate);
        MethodTrace.exit(61648);
        return deviceCardBindingBind;
    }

    @androidx.annotation.NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        MethodTrace.enter(61676);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(61676);
        return rootLayout;
    }
}
