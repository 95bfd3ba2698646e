package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.motor.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds the views of an already inflated rows layout, so there is no inflate here and callers must
 * pass a view whose root is a ConstraintLayout.
 */
public final class SettingsRowsBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ImageView headerImage;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final ImageView rowOneIcon;
    @NonNull
    public final RelativeLayout rowOneLayout;
    @NonNull
    public final ImageView rowOneImage;
    @NonNull
    public final ImageView rowTwoIcon;
    @NonNull
    public final RelativeLayout rowTwoLayout;
    @NonNull
    public final ImageView rowTwoImage;
    @NonNull
    public final ImageView rowThreeIcon;
    @NonNull
    public final RelativeLayout rowThreeLayout;
    @NonNull
    public final ImageView rowThreeImage;
    @NonNull
    public final ImageView rowFourIcon;
    @NonNull
    public final RelativeLayout rowFourLayout;
    @NonNull
    public final ImageView rowFourImage;
    @NonNull
    public final ConstraintLayout rootView;

    public SettingsRowsBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView headerImage,
        @NonNull ConstraintLayout headerLayout,
        @NonNull TextView headerText,
        @NonNull ImageView rowOneIcon,
        @NonNull RelativeLayout rowOneLayout,
        @NonNull ImageView rowOneImage,
        @NonNull ImageView rowTwoIcon,
        @NonNull RelativeLayout rowTwoLayout,
        @NonNull ImageView rowTwoImage,
        @NonNull ImageView rowThreeIcon,
        @NonNull RelativeLayout rowThreeLayout,
        @NonNull ImageView rowThreeImage,
        @NonNull ImageView rowFourIcon,
        @NonNull RelativeLayout rowFourLayout,
        @NonNull ImageView rowFourImage
    ) {
        // Plain field copies; the constructor does no lookup or null check, so only bind()
        // guarantees that every field refers to a real view.
        this.rootView = rootView;
        this.headerImage = headerImage;
        this.headerLayout = headerLayout;
        this.headerText = headerText;
        this.rowOneIcon = rowOneIcon;
        this.rowOneLayout = rowOneLayout;
        this.rowOneImage = rowOneImage;
        this.rowTwoIcon = rowTwoIcon;
        this.rowTwoLayout = rowTwoLayout;
        this.rowTwoImage = rowTwoImage;
        this.rowThreeIcon = rowThreeIcon;
        this.rowThreeLayout = rowThreeLayout;
        this.rowThreeImage = rowThreeImage;
        this.rowFourIcon = rowFourIcon;
        this.rowFourLayout = rowFourLayout;
        this.rowFourImage = rowFourImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The trace call is paired with exit on the same id, and every path out of this method
        // passes through both.
        MethodTrace.enter(15676);
        ConstraintLayout root = rootView;
        MethodTrace.exit(15676);
        return root;
    }

    /**
     * Walks header, then rows one to four, in a fixed order; if several views are missing, the
     * exception names only the first one in that order.
     */
    @NonNull
    public static SettingsRowsBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15673);
        // Each lookup sets id first, so the exception below names the first missing view.
        int id;
        // A break out of this labeled block skips construction and lands on the throw below, so
        // the block must end in a return for the success path.
        missingId: {
            id = ViewIds.rows_header_image;
            // A view found with the right id but of another class fails this cast with
            // ClassCastException, not with the missing-view message.
            ImageView headerImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = ViewIds.rows_header_layout;
            ConstraintLayout headerLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ViewIds.rows_header_text;
            TextView headerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = ViewIds.row_one_icon;
            ImageView rowOneIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowOneIcon == null) {
                break missingId;
            }

            id = ViewIds.row_one_layout;
            RelativeLayout rowOneLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowOneLayout == null) {
                break missingId;
            }

            id = ViewIds.row_one_image;
            ImageView rowOneImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowOneImage == null) {
                break missingId;
            }

            id = ViewIds.row_two_icon;
            ImageView rowTwoIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowTwoIcon == null) {
                break missingId;
            }

            id = ViewIds.row_two_layout;
            RelativeLayout rowTwoLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowTwoLayout == null) {
                break missingId;
            }

            id = ViewIds.row_two_image;
            ImageView rowTwoImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowTwoImage == null) {
                break missingId;
            }

            id = ViewIds.row_three_icon;
            ImageView rowThreeIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowThreeIcon == null) {
                break missingId;
            }

            id = ViewIds.row_three_layout;
            RelativeLayout rowThreeLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowThreeLayout == null) {
                break missingId;
            }

            id = ViewIds.row_three_image;
            ImageView rowThreeImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowThreeImage == null) {
                break missingId;
            }

            id = ViewIds.row_four_icon;
            ImageView rowFourIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowFourIcon == null) {
                break missingId;
            }

            id = ViewIds.row_four_layout;
            RelativeLayout rowFourLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowFourLayout == null) {
                break missingId;
            }

            id = ViewIds.row_four_image;
            ImageView rowFourImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowFourImage == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException if the layout root is
            // of another type, even when every child was found.
            SettingsRowsBinding bind = new SettingsRowsBinding((ConstraintLayout) rootView, headerImage,
                    headerLayout, headerText, rowOneIcon, rowOneLayout, rowOneImage, rowTwoIcon, rowTwoLayout,
                    rowTwoImage, rowThreeIcon, rowThreeLayout, rowThreeImage, rowFourIcon, rowFourLayout,
                    rowFourImage);
            // Exit is traced before return so that the enter and exit calls stay balanced on
            // success.
            MethodTrace.exit(15673);
            return bind;
        }
        // Turns the numeric id into its resource name for the message; that id must belong to this
        // app's resources, or the lookup itself throws.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is traced before the throw, so a failed bind still closes its trace entry.
        MethodTrace.exit(15673);
        throw exception;
    }
}
