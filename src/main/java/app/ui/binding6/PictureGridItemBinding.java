/*
 * Gives callers typed, final references to the root and twelve child views of the
 * picture_grid_item layout. inflate creates the tree from that layout, optionally adds it to a
 * parent, and hands the root to bind. bind finds every child by id and builds the binding only
 * when all are present. A missing child ends bind with a NullPointerException that names the first
 * absent id. getRoot returns the same ConstraintLayout that bind received.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.imageview.ScaledImageView;
import res.R;
import tracelog.MethodTrace;

/**
 * All fields are final and non-null, since construction happens only after bind has found every
 * view.
 */
public final class PictureGridItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageBadge;

    @NonNull
    public final ImageView imageCenter;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final ImageView imageLeft;

    @NonNull
    public final ImageView imageOverlay;

    @NonNull
    public final ImageView imageRight;

    @NonNull
    public final ImageView imageStatus;

    @NonNull
    public final ScaledImageView scaledImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final View divider;

    /**
     * Parameters come in bind's lookup order and are stored by name, so field order does not
     * matter. Seven are ImageView and three are TextView; swapping two of the same type compiles
     * but attaches a field to the wrong view.
     */
    public PictureGridItemBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ImageView imageBadge,
                                  @NonNull ImageView imageCenter,
                                  @NonNull ImageView imageLeft,
                                  @NonNull ScaledImageView scaledImage,
                                  @NonNull ImageView imageOverlay,
                                  @NonNull TextView subtitleText,
                                  @NonNull ImageView imageRight,
                                  @NonNull ImageView imageStatus,
                                  @NonNull ImageView imageIcon,
                                  @NonNull TextView titleText,
                                  @NonNull TextView durationText,
                                  @NonNull View divider) {
        this.rootView = rootView;
        this.imageBadge = imageBadge;
        this.imageCenter = imageCenter;
        this.imageLeft = imageLeft;
        this.imageOverlay = imageOverlay;
        this.imageRight = imageRight;
        this.imageStatus = imageStatus;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.scaledImage = scaledImage;
        this.imageIcon = imageIcon;
        this.durationText = durationText;
        this.divider = divider;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Delegates to getRootView inside a begin/end pair that shares one number.
        MethodTrace.begin(73473);
        ConstraintLayout constraintLayout = getRootView();
        MethodTrace.end(73473);
        return constraintLayout;
    }

    /**
     * When the parent is non-null, it is passed to the inflater only for layout parameters.
     * Attachment is a separate addView step, and passing true for attachToParent with a null
     * parent throws at that call.
     */
    @NonNull
    public static PictureGridItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(73433);
        // Each call inflates a new tree, so every binding returned here refers to its own views.
        View root = inflater.inflate(R.layout.picture_grid_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the optional addView, so a failed lookup leaves the root already
        // attached.
        PictureGridItemBinding binding = bind(root);
        MethodTrace.end(73433);
        return binding;
    }

    /**
     * id is reassigned before each search, so on failure it is the id whose lookup returned null.
     * The order is fixed and the first miss wins. For example, if image_badge, image_center and
     * image_left are found but scaled_image is absent, the message names scaled_image even if
     * views searched later are also absent.
     */
    @NonNull
    public static PictureGridItemBinding bind(@NonNull View rootView) {
        MethodTrace.begin(73472);
        int id = R.id.image_badge;
        ImageView imageBadge = ViewBindings.findChildViewById(rootView, id);
        if (imageBadge != null) {
            id = R.id.image_center;
            ImageView imageCenter = ViewBindings.findChildViewById(rootView, id);
            if (imageCenter != null) {
                id = R.id.image_left;
                ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
                if (imageLeft != null) {
                    id = R.id.scaled_image;
                    ScaledImageView scaledImage = ViewBindings.findChildViewById(rootView, id);
                    if (scaledImage != null) {
                        id = R.id.image_overlay;
                        ImageView imageOverlay = ViewBindings.findChildViewById(rootView, id);
                        if (imageOverlay != null) {
                            id = R.id.subtitle_text;
                            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                            if (subtitleText != null) {
                                id = R.id.image_right;
                                ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
                                if (imageRight != null) {
                                    id = R.id.image_status;
                                    ImageView imageStatus = ViewBindings.findChildViewById(rootView, id);
                                    if (imageStatus != null) {
                                        id = R.id.image_icon;
                                        ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
                                        if (imageIcon != null) {
                                            id = R.id.title_text;
                                            TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                            if (titleText != null) {
                                                id = R.id.duration_text;
                                                TextView durationText = ViewBindings.findChildViewById(rootView, id);
                                                if (durationText != null) {
                                                    id = R.id.divider;
                                                    View divider = ViewBindings.findChildViewById(rootView, id);
                                                    if (divider != null) {
                                                        // Reached only when all twelve lookups succeeded.
                                                        PictureGridItemBinding binding = new PictureGridItemBinding(
                                                                (ConstraintLayout) rootView,
                                                                imageBadge,
                                                                imageCenter,
                                                                imageLeft,
                                                                scaledImage,
                                                                imageOverlay,
                                                                subtitleText,
                                                                imageRight,
                                                                imageStatus,
                                                                imageIcon,
                                                                titleText,
                                                                durationText,
                                                                divider);
                                                        MethodTrace.end(73472);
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
        // Shared error path for every failed lookup. getResourceName on the next line turns id
        // into a package:type/entry string, so the message names the view rather than a number.
        String fmt = "Missing required view with ID: ";
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ex = new NullPointerException(fmt.concat(missingId));
        // The trace is ended before the throw, so bind's begin is matched on both exits.
        MethodTrace.end(73472);
        throw ex;
    }
}
