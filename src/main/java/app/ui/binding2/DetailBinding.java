/*
 * Gives typed access to the sixteen views of a detail layout rooted in a ConstraintLayout. bind
 * resolves fifteen of them by ID in a fixed order. It takes the remaining one, secondContainer, to
 * be the root itself, then passes everything to the constructor. The first ID with no matching
 * view stops the search and throws a NullPointerException naming that ID. getRoot exposes the root
 * through getRootLayout between paired MethodTrace calls.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class DetailBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final ConstraintLayout firstContainer;

    /**
     * When built by bind this is the same object as rootView, not a separate child, so anything
     * done to it also affects the root.
     */
    public final ConstraintLayout secondContainer;

    public final TextView firstLabel;

    public final TextView secondLabel;

    public final TextView thirdLabel;

    public final TextView fourthLabel;

    public final ConstraintLayout fifthContainer;

    /**
     * Typed as AppCompatTextView, so the view found at this ID must be that class or a subclass. A
     * plain TextView there fails the cast in bind.
     */
    public final AppCompatTextView firstValue;

    public final ConstraintLayout sixthContainer;

    public final AppCompatTextView secondValue;

    public final ConstraintLayout seventhContainer;

    public final AppCompatTextView thirdValue;

    public final ConstraintLayout eighthContainer;

    public final AppCompatTextView fourthValue;

    /**
     * Stores the arguments without checks. Through bind, rootView and secondContainer arrive as
     * the same reference.
     */
    public DetailBinding(ConstraintLayout rootView, TextView titleText, TextView subtitleText,
        ConstraintLayout firstContainer, ConstraintLayout secondContainer, TextView firstLabel,
        TextView secondLabel, TextView thirdLabel, TextView fourthLabel,
        ConstraintLayout fifthContainer, AppCompatTextView firstValue,
        ConstraintLayout sixthContainer, AppCompatTextView secondValue,
        ConstraintLayout seventhContainer, AppCompatTextView thirdValue,
        ConstraintLayout eighthContainer, AppCompatTextView fourthValue) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthContainer = fifthContainer;
        this.firstValue = firstValue;
        this.sixthContainer = sixthContainer;
        this.secondValue = secondValue;
        this.seventhContainer = seventhContainer;
        this.thirdValue = thirdValue;
        this.eighthContainer = eighthContainer;
        this.fourthValue = fourthValue;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        // The matching enter and exit tags bracket the call, and exit runs before the value is
        // returned.
        MethodTrace.enter(33092);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(33092);
        return layout;
    }

    public static DetailBinding bind(View rootView) {
        MethodTrace.enter(33088);
        // Assigned before each lookup, so on a break it still holds the ID that failed. No later
        // ID is tried once one is missing.
        int id;
        missingId: {
            id = ViewIds.detailTitleText;
            // findChildViewById gives null when nothing below rootView has the ID. A view of the
            // wrong class raises a ClassCastException here rather than taking the null branch.
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ViewIds.detailSubtitleText;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = ViewIds.detailFirstContainer;
            ConstraintLayout firstContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstContainer == null) {
                break missingId;
            }
            // This slot needs no lookup, so it can never trigger the missing-ID path. If the root
            // is not a ConstraintLayout, this cast throws after the first three lookups have
            // succeeded and before the remaining twelve run.
            ConstraintLayout secondContainer = (ConstraintLayout) rootView;
            id = ViewIds.detailFirstLabel;
            TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }
            id = ViewIds.detailSecondLabel;
            TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }
            id = ViewIds.detailThirdLabel;
            TextView thirdLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }
            id = ViewIds.detailFourthLabel;
            TextView fourthLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fourthLabel == null) {
                break missingId;
            }
            id = ViewIds.detailFifthContainer;
            ConstraintLayout fifthContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (fifthContainer == null) {
                break missingId;
            }
            id = ViewIds.detailFirstValue;
            // This cast and the three other value casts require AppCompatTextView specifically,
            // which is narrower than the TextView casts used for the labels.
            AppCompatTextView firstValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (firstValue == null) {
                break missingId;
            }
            id = ViewIds.detailSixthContainer;
            ConstraintLayout sixthContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (sixthContainer == null) {
                break missingId;
            }
            id = ViewIds.detailSecondValue;
            AppCompatTextView secondValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (secondValue == null) {
                break missingId;
            }
            id = ViewIds.detailSeventhContainer;
            ConstraintLayout seventhContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (seventhContainer == null) {
                break missingId;
            }
            id = ViewIds.detailThirdValue;
            AppCompatTextView thirdValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdValue == null) {
                break missingId;
            }
            id = ViewIds.detailEighthContainer;
            ConstraintLayout eighthContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (eighthContainer == null) {
                break missingId;
            }
            id = ViewIds.detailFourthValue;
            AppCompatTextView fourthValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (fourthValue == null) {
                break missingId;
            }
            // The cast root is passed twice, as rootView and as secondContainer.
            DetailBinding detailBinding = new DetailBinding(secondContainer, titleText, subtitleText, firstContainer, secondContainer, firstLabel, secondLabel, thirdLabel, fourthLabel, fifthContainer, firstValue, sixthContainer, secondValue, seventhContainer, thirdValue, eighthContainer, fourthValue);
            MethodTrace.exit(33088);
            return detailBinding;
        }
        // Reached only via a break. The resource name of the failing id, in package:type/entry
        // form, is appended to the fixed message before the exception is thrown.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(33088);
        throw nullPointerException;
    }
}
