/*
 * Binds a layout whose children, all found by id under a ConstraintLayout root, are a
 * LinearLayout, a RoundProgressBar, a MatrixImageView, a badge icon and a caption. inflate expands
 * the layout and delegates to bind. bind checks each child in turn and either throws a
 * NullPointerException naming the first missing id or builds the binding from the views it found.
 */
package app.ui.binding;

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

import com.jaltatia.uifoundation.imageview.MatrixImageView;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

/**
 * View binding for a layout with a {@link MatrixImageView}, a {@link RoundProgressBar},
 * an icon and a caption, rooted at a {@link ConstraintLayout}.
 */
public final class ProgressImageBinding implements ViewBinding {

    /**
     * The view given to bind, cast rather than found by id.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout innerLayout;
    /**
     * progressBar and imageView are typed as library classes. If the layout puts another view
     * class under those ids, the assignments in bind fail with ClassCastException.
     */
    @NonNull
    public final RoundProgressBar progressBar;
    @NonNull
    public final MatrixImageView imageView;
    @NonNull
    public final ImageView badgeIcon;
    @NonNull
    public final TextView captionText;

    public ProgressImageBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull LinearLayout innerLayout, @NonNull RoundProgressBar progressBar,
            @NonNull MatrixImageView imageView, @NonNull ImageView badgeIcon,
            @NonNull TextView captionText) {
        this.rootLayout = rootLayout;
        this.innerLayout = innerLayout;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.badgeIcon = badgeIcon;
        this.captionText = captionText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(67565);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(67565);
        return result;
    }

    @NonNull
    public static ProgressImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(67553);
        // attachToRoot is false so the parent only shapes the root's layout params. Whether the
        // root is added is decided by attachToParent and the addView call.
        View root = inflater.inflate(LayoutIds.progressImage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ProgressImageBinding result = bind(root);
        MethodTrace.exit(67553);
        return result;
    }

    @NonNull
    public static ProgressImageBinding bind(@NonNull View rootView) {
        MethodTrace.enter(67561);
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId:
        {
            // innerLayout is looked up first, so its absence is reported even when later views are
            // also absent.
            id = ResourceIds.progressImageInnerLayout;
            LinearLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
            if (innerLayout == null) {
                break missingId;
            }

            id = ResourceIds.progressImageProgressBar;
            RoundProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ResourceIds.progressImageImageView;
            MatrixImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.progressImageBadgeIcon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = ResourceIds.progressImageCaptionText;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded. The root is cast here, and a
            // non-ConstraintLayout root fails with ClassCastException.
            ProgressImageBinding result = new ProgressImageBinding((ConstraintLayout) rootView,
                    innerLayout, progressBar, imageView, badgeIcon, captionText);
            MethodTrace.exit(67561);
            return result;
        }
        // After a break, id holds the absent view's id, and getResourceName converts it to a
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException(
                "Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(67561);
        throw exception;
    }
}
