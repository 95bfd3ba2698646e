/*
 * Exposes the fifteen child views of an image list layout whose root is a LinearLayout. The views
 * mix images, LinearLayouts, ConstraintLayouts, two plain Views and a TextView. bind looks them up
 * by ID in a fixed order and casts each to its declared type. When all are present, bind passes
 * them with the root to the constructor. Otherwise the first missing ID stops the lookups and is
 * reported in a NullPointerException. getRoot returns the LinearLayout root via getRootLayout
 * between paired MethodTrace calls.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ImageListBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final ImageView firstImage;

    public final LinearLayout firstLayout;

    public final ImageView secondImage;

    public final LinearLayout secondLayout;

    public final ImageView thirdImage;

    public final LinearLayout thirdLayout;

    public final ImageView fourthImage;

    public final LinearLayout fifthLayout;

    public final ConstraintLayout sixthLayout;

    /**
     * Declared as plain View, so any view class at this ID is accepted. The same holds for
     * secondDivider.
     */
    public final View firstDivider;

    public final ImageView fifthImage;

    public final ConstraintLayout seventhLayout;

    public final View secondDivider;

    public final ConstraintLayout eighthLayout;

    public final TextView titleText;

    /**
     * Assigns every argument unchanged. Nothing here rejects null, which is why bind checks each
     * lookup before calling it.
     */
    public ImageListBinding(LinearLayout rootView, ImageView firstImage, LinearLayout firstLayout,
        ImageView secondImage, LinearLayout secondLayout, ImageView thirdImage,
        LinearLayout thirdLayout, ImageView fourthImage, LinearLayout fifthLayout,
        ConstraintLayout sixthLayout, View firstDivider, ImageView fifthImage,
        ConstraintLayout seventhLayout, View secondDivider, ConstraintLayout eighthLayout,
        TextView titleText) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.firstLayout = firstLayout;
        this.secondImage = secondImage;
        this.secondLayout = secondLayout;
        this.thirdImage = thirdImage;
        this.thirdLayout = thirdLayout;
        this.fourthImage = fourthImage;
        this.fifthLayout = fifthLayout;
        this.sixthLayout = sixthLayout;
        this.firstDivider = firstDivider;
        this.fifthImage = fifthImage;
        this.seventhLayout = seventhLayout;
        this.secondDivider = secondDivider;
        this.eighthLayout = eighthLayout;
        this.titleText = titleText;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        // Enter and exit carry the same tag, so every getRoot call is bracketed exactly once.
        MethodTrace.enter(32952);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(32952);
        return layout;
    }

    public static ImageListBinding bind(View rootView) {
        MethodTrace.enter(32949);
        // Updated before each of the fifteen lookups, so when a break fires it identifies the view
        // that could not be found.
        int id;
        missingId: {
            id = ViewIds.imageListFirstImage;
            // A null result from findChildViewById means no view beneath rootView has the ID. A
            // view that exists with another class fails the cast with a ClassCastException
            // instead.
            ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }
            id = ViewIds.imageListFirstLayout;
            LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }
            id = ViewIds.imageListSecondImage;
            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }
            id = ViewIds.imageListSecondLayout;
            LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }
            id = ViewIds.imageListThirdImage;
            ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break missingId;
            }
            id = ViewIds.imageListThirdLayout;
            LinearLayout thirdLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (thirdLayout == null) {
                break missingId;
            }
            id = ViewIds.imageListFourthImage;
            ImageView fourthImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (fourthImage == null) {
                break missingId;
            }
            id = ViewIds.imageListFifthLayout;
            LinearLayout fifthLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (fifthLayout == null) {
                break missingId;
            }
            id = ViewIds.imageListSixthLayout;
            // Each cast targets its own declared class. An ID that points at a LinearLayout where
            // a ConstraintLayout is expected, or the reverse, throws a ClassCastException rather
            // than a missing-view error.
            ConstraintLayout sixthLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (sixthLayout == null) {
                break missingId;
            }
            id = ViewIds.imageListFirstDivider;
            // No cast here, so only the absence of a view with this ID can fail this step.
            View firstDivider = ViewBindings.findChildViewById(rootView, id);
            if (firstDivider == null) {
                break missingId;
            }
            id = ViewIds.imageListFifthImage;
            ImageView fifthImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (fifthImage == null) {
                break missingId;
            }
            id = ViewIds.imageListSeventhLayout;
            ConstraintLayout seventhLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (seventhLayout == null) {
                break missingId;
            }
            id = ViewIds.imageListSecondDivider;
            View secondDivider = ViewBindings.findChildViewById(rootView, id);
            if (secondDivider == null) {
                break missingId;
            }
            id = ViewIds.imageListEighthLayout;
            ConstraintLayout eighthLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (eighthLayout == null) {
                break missingId;
            }
            id = ViewIds.imageListTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // All fifteen views were found. The root must be a LinearLayout for this cast to
            // succeed, unlike the ConstraintLayout roots of the neighbouring bindings.
            ImageListBinding imageListBinding = new ImageListBinding((LinearLayout) rootView, firstImage, firstLayout, secondImage, secondLayout, thirdImage, thirdLayout, fourthImage, fifthLayout, sixthLayout, firstDivider, fifthImage, seventhLayout, secondDivider, eighthLayout, titleText);
            MethodTrace.exit(32949);
            return imageListBinding;
        }
        // Reached only through a break. The failing numeric id becomes its full resource name,
        // which is appended to the message text.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(32949);
        throw nullPointerException;
    }
}
