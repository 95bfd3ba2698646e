package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.uifoundation.imageview.ScaledImageView;
import app.motor.LayoutIds;
import app.motor.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds the views of the scaled image layout, all looked up once in bind(); every field is final
 * and non-null once construction succeeds.
 */
public final class ScaledImageLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ScaledImageView image;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView statusText;

    /**
     * Parameter order differs from field order; bind() passes arguments in this parameter order,
     * so reordering either side silently swaps views of the same type.
     */
    public ScaledImageLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ScaledImageView image,
                                    @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText,
                                    @NonNull TextView statusText, @NonNull LinearLayout container,
                                    @NonNull TextView footerText, @NonNull TextView hintText) {
        this.rootView = rootView;
        this.image = image;
        this.container = container;
        this.footerText = footerText;
        this.hintText = hintText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.statusText = statusText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The trace enter and exit calls bracket the body; each id passed must match between the
        // pair.
        MethodTrace.enter(16413);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(16413);
        return constraintLayout;
    }

    @NonNull
    public static ScaledImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        MethodTrace.enter(16389);
        // Inflates with attachToParent false so that bind() can run on the detached root;
        // attaching is done separately below.
        View root = inflater.inflate(LayoutIds.scaledImageLayout, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        ScaledImageLayoutBinding bind = bind(root);
        MethodTrace.exit(16389);
        return bind;
    }

    @NonNull
    public static ScaledImageLayoutBinding bind(@NonNull View root) {
        // Views are looked up in a fixed order, and id always holds the last one tried, so the
        // failure message names the first view that is missing.
        MethodTrace.enter(16410);
        int id = ViewIds.scaledImage;
        ScaledImageView image = (ScaledImageView) ViewBindings.findChildViewById(root, id);
        if (image != null) {
            id = ViewIds.scaledImageTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
            if (titleText != null) {
                id = ViewIds.scaledImageSubtitle;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, id);
                if (subtitleText != null) {
                    id = ViewIds.scaledImageValue;
                    TextView valueText = (TextView) ViewBindings.findChildViewById(root, id);
                    if (valueText != null) {
                        id = ViewIds.scaledImageStatus;
                        TextView statusText = (TextView) ViewBindings.findChildViewById(root, id);
                        if (statusText != null) {
                            id = ViewIds.scaledImageContainer;
                            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(root, id);
                            if (container != null) {
                                id = ViewIds.scaledImageFooter;
                                TextView footerText = (TextView) ViewBindings.findChildViewById(root, id);
                                if (footerText != null) {
                                    id = ViewIds.scaledImageHint;
                                    TextView hintText = (TextView) ViewBindings.findChildViewById(root, id);
                                    if (hintText != null) {
                                        // The root is cast to ConstraintLayout; binding a view of
                                        // another type throws ClassCastException.
                                        ScaledImageLayoutBinding binding = new ScaledImageLayoutBinding(
                                                (ConstraintLayout) root, image, titleText, subtitleText,
                                                valueText, statusText, container, footerText, hintText);
                                        MethodTrace.exit(16410);
                                        return binding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the id held in id
        // into its resource name for the message.
        NullPointerException missingId = new NullPointerException("Missing required view with ID: ".concat(
                root.getResources().getResourceName(id)));
        // Exit is traced before the throw so the enter and exit pairs stay balanced on failure.
        MethodTrace.exit(16410);
        throw missingId;
    }
}
