package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.motor.ViewIds;
import tracelog.MethodTrace;

/**
 * Binding for a grid item layout; it has no inflate, so it needs a view already inflated with a
 * ConstraintLayout root.
 */
public final class GridItemBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final ConstraintLayout firstEntryLayout;
    @NonNull
    public final ImageView firstEntryImage;
    @NonNull
    public final ConstraintLayout secondEntryLayout;
    @NonNull
    public final ConstraintLayout thirdEntryLayout;
    @NonNull
    public final ImageView thirdEntryImage;
    @NonNull
    public final ImageView fourthEntryImage;
    @NonNull
    public final ConstraintLayout fourthEntryLayout;
    @NonNull
    public final ImageView fifthEntryImage;
    @NonNull
    public final ImageView statusImage;
    @NonNull
    public final ImageView markImage;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView tagImage;
    @NonNull
    public final ConstraintLayout rootView;

    public GridItemBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView backgroundImage,
        @NonNull ConstraintLayout firstEntryLayout,
        @NonNull ImageView firstEntryImage,
        @NonNull ConstraintLayout secondEntryLayout,
        @NonNull ConstraintLayout thirdEntryLayout,
        @NonNull ImageView thirdEntryImage,
        @NonNull ImageView fourthEntryImage,
        @NonNull ConstraintLayout fourthEntryLayout,
        @NonNull ImageView fifthEntryImage,
        @NonNull ImageView statusImage,
        @NonNull ImageView markImage,
        @NonNull ImageView previewImage,
        @NonNull TextView nameText,
        @NonNull ImageView tagImage
    ) {
        // Unchecked assignment; only bind() makes sure that every argument refers to a view it
        // found.
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.firstEntryLayout = firstEntryLayout;
        this.firstEntryImage = firstEntryImage;
        this.secondEntryLayout = secondEntryLayout;
        this.thirdEntryLayout = thirdEntryLayout;
        this.thirdEntryImage = thirdEntryImage;
        this.fourthEntryImage = fourthEntryImage;
        this.fourthEntryLayout = fourthEntryLayout;
        this.fifthEntryImage = fifthEntryImage;
        this.statusImage = statusImage;
        this.markImage = markImage;
        this.previewImage = previewImage;
        this.nameText = nameText;
        this.tagImage = tagImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The matching enter and exit ids keep the trace balanced.
        MethodTrace.enter(15778);
        ConstraintLayout root = rootView;
        MethodTrace.exit(15778);
        return root;
    }

    /**
     * Looks up the fourteen children in a fixed order and reports only the first one missing; the
     * lookup order here differs from the field declaration order for the fourth entry.
     */
    @NonNull
    public static GridItemBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15776);
        // Each lookup sets id first, so the exception below names the first missing view.
        int id;
        // A break jumps to the throw below; the return inside is the only normal way out.
        missingId: {
            id = ViewIds.grid_background_image;
            ImageView backgroundImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = ViewIds.grid_first_entry_layout;
            ConstraintLayout firstEntryLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstEntryLayout == null) {
                break missingId;
            }

            id = ViewIds.grid_first_entry_image;
            ImageView firstEntryImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstEntryImage == null) {
                break missingId;
            }

            id = ViewIds.grid_second_entry_layout;
            ConstraintLayout secondEntryLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondEntryLayout == null) {
                break missingId;
            }

            id = ViewIds.grid_third_entry_layout;
            ConstraintLayout thirdEntryLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thirdEntryLayout == null) {
                break missingId;
            }

            id = ViewIds.grid_third_entry_image;
            ImageView thirdEntryImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thirdEntryImage == null) {
                break missingId;
            }

            // The fourth entry image is looked up before its layout, so when both are missing the
            // image id is the one reported.
            id = ViewIds.grid_fourth_entry_image;
            ImageView fourthEntryImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fourthEntryImage == null) {
                break missingId;
            }

            id = ViewIds.grid_fourth_entry_layout;
            ConstraintLayout fourthEntryLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fourthEntryLayout == null) {
                break missingId;
            }

            id = ViewIds.grid_fifth_entry_image;
            ImageView fifthEntryImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fifthEntryImage == null) {
                break missingId;
            }

            id = ViewIds.grid_status_image;
            ImageView statusImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (statusImage == null) {
                break missingId;
            }

            id = ViewIds.grid_mark_image;
            ImageView markImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (markImage == null) {
                break missingId;
            }

            id = ViewIds.grid_preview_image;
            ImageView previewImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            id = ViewIds.grid_name_text;
            TextView nameText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ViewIds.grid_tag_image;
            ImageView tagImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tagImage == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout, even after every
            // child is found.
            GridItemBinding bind = new GridItemBinding((ConstraintLayout) rootView, backgroundImage,
                    firstEntryLayout, firstEntryImage, secondEntryLayout, thirdEntryLayout, thirdEntryImage,
                    fourthEntryImage, fourthEntryLayout, fifthEntryImage, statusImage, markImage, previewImage,
                    nameText, tagImage);
            MethodTrace.exit(15776);
            return bind;
        }
        // id holds the failed lookup's id here, since each step sets it before its search.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is traced before the throw so a failed bind still closes its trace entry.
        MethodTrace.exit(15776);
        throw exception;
    }
}
