/*
 * Holds typed references to the eight child views of the round_avatar layout, including a
 * RoundImageView for the avatar. inflate inflates the layout detached, attaches it to parent only
 * when asked, and passes the root to bind. bind can also be called on its own for a view inflated
 * elsewhere. It checks each ID in a fixed order and throws a NullPointerException naming the first
 * missing view. Each method wraps its work in MethodTrace enter and exit calls carrying one
 * number.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.imageview.RoundImageView;

public final class RoundAvatarBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout because bind casts the view it is given; any other root type makes
     * that cast throw ClassCastException.
     */
    public final ConstraintLayout rootView;

    public final View overlayView;
    public final ImageView backgroundImage;
    public final ImageView coverImage;
    public final RoundImageView avatarImage;
    public final ImageView badgeImage;
    public final TextView nameText;
    public final FrameLayout frameContainer;
    public final TextView descText;

    public RoundAvatarBinding(ConstraintLayout rootView,
                           View overlayView,
                           ImageView backgroundImage,
                           ImageView coverImage,
                           RoundImageView avatarImage,
                           ImageView badgeImage,
                           TextView nameText,
                           FrameLayout frameContainer,
                           TextView descText) {
        this.rootView = rootView;
        this.overlayView = overlayView;
        this.backgroundImage = backgroundImage;
        this.coverImage = coverImage;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.nameText = nameText;
        this.frameContainer = frameContainer;
        this.descText = descText;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(69309);
        View root = getRootLayout();
        MethodTrace.exit(69309);
        return root;
    }

    /**
     * This class offers only the three-argument inflate, so callers always pass a parent argument,
     * which may be null when attachToParent is false.
     */
    public static RoundAvatarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(69291);
        // attachToRoot is false so the returned view is the layout root, not parent, which bind
        // depends on. Attaching is done by the next step instead.
        View root = inflater.inflate(LayoutIds.round_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RoundAvatarBinding binding = bind(root);
        MethodTrace.exit(69291);
        return binding;
    }

    public static RoundAvatarBinding bind(View rootView) {
        MethodTrace.enter(69308);
        // Each successful check moves id to the next lookup, leaving it at the one that failed.
        // For example, if avatar_badge is missing, the overlay, background, cover and avatar_image
        // lookups succeed and id stays at avatar_badge. The name, frame container and description
        // lookups are then skipped.
        int id = ResourceIds.avatar_overlay;
        View overlayView = ViewBindings.findChildViewById(rootView, id);
        if (overlayView != null) {
            id = ResourceIds.avatar_background;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage != null) {
                id = ResourceIds.avatar_cover;
                ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
                if (coverImage != null) {
                    id = ResourceIds.avatar_image;
                    RoundImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
                    if (avatarImage != null) {
                        id = ResourceIds.avatar_badge;
                        ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
                        if (badgeImage != null) {
                            id = ResourceIds.avatar_name;
                            TextView nameText = ViewBindings.findChildViewById(rootView, id);
                            if (nameText != null) {
                                id = ResourceIds.avatar_frame_container;
                                FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
                                if (frameContainer != null) {
                                    id = ResourceIds.avatar_desc;
                                    TextView descText = ViewBindings.findChildViewById(rootView, id);
                                    if (descText != null) {
                                        // All eight views are non-null here, so every field of the
                                        // binding is set.
                                        RoundAvatarBinding binding = new RoundAvatarBinding(
                                                (ConstraintLayout) rootView,
                                                overlayView,
                                                backgroundImage,
                                                coverImage,
                                                avatarImage,
                                                badgeImage,
                                                nameText,
                                                frameContainer,
                                                descText);
                                        MethodTrace.exit(69308);
                                        return binding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message carries the resource name of the missing ID. The trace exit is recorded
        // before the throw so enter and exit stay paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(69308);
        throw exception;
    }
}
