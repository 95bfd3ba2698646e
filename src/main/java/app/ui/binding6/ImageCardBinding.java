/*
 * Binds the image card layout. inflate creates it and passes the root to bind, which looks up four
 * required child views and stores them with the root in a new instance. Unlike DetailCardBinding,
 * only the three-argument inflate exists, so callers always pass a parent, which may be null, and
 * the attach flag.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;
import com.jaltatia.uifoundation.imageview.RoundImageView;

/**
 * 图片卡片视图绑定
 */
public final class ImageCardBinding implements ViewBinding {
    /**
     * This is the view given to bind, cast to ConstraintLayout. getRoot and getRootLayout both
     * return it.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /** 图片 */
    @NonNull
    public final ImageView imageView;
    /** 圆角图片 */
    @NonNull
    public final RoundImageView roundImage;
    /** 图片容器 */
    @NonNull
    public final FrameLayout frameContainer;
    /** 说明文本 */
    @NonNull
    public final TextView captionText;

    /**
     * Assigns the fields and does nothing else. Arguments are known to be non-null only when
     * construction goes through bind.
     */
    public ImageCardBinding(@NonNull ConstraintLayout rootView,
                            @NonNull ImageView imageView,
                            @NonNull RoundImageView roundImage,
                            @NonNull FrameLayout frameContainer,
                            @NonNull TextView captionText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.roundImage = roundImage;
        this.frameContainer = frameContainer;
        this.captionText = captionText;
    }

    /**
     * Gives callers the root with its concrete type so they need no cast. getRoot returns the same
     * object.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Returns the root for the ViewBinding contract, between a paired trace enter and exit.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(73152);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(73152);
        return result;
    }

    /**
     * Inflates without attaching, then adds the root to parent only when addToParent is true.
     * Passing true with a null parent fails at addView. The parent still shapes the root's layout
     * params during inflation.
     */
    @NonNull
    public static ImageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean addToParent) {
        MethodTrace.enter(73134);
        View root = inflater.inflate(LayoutRes.image_card, parent, false);
        if (addToParent) {
            parent.addView(root);
        }
        ImageCardBinding result = bind(root);
        MethodTrace.exit(73134);
        return result;
    }

    /**
     * Resolves four children under view in order and throws NullPointerException with the resource
     * name of the first one missing. view must be a ConstraintLayout for the final cast to
     * succeed.
     */
    @NonNull
    public static ImageCardBinding bind(@NonNull View view) {
        MethodTrace.enter(73150);
        // Before the method throws on a missing view, MethodTrace.exit runs with the same number
        // as enter, which keeps the trace balanced on error paths.
        int imageViewId = IdRes.card_image;
        ImageView imageView = ViewBindings.findChildViewById(view, imageViewId);
        if (imageView == null) {
            String missingId = view.getResources().getResourceName(imageViewId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73150);
            throw exception;
        }
        int roundImageId = IdRes.card_round_image;
        // The lookup result is typed by this declaration. A view with this id that is not a
        // RoundImageView fails with ClassCastException rather than the missing-view exception.
        RoundImageView roundImage = ViewBindings.findChildViewById(view, roundImageId);
        if (roundImage == null) {
            String missingId = view.getResources().getResourceName(roundImageId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73150);
            throw exception;
        }
        int frameContainerId = IdRes.card_frame_container;
        FrameLayout frameContainer = ViewBindings.findChildViewById(view, frameContainerId);
        if (frameContainer == null) {
            String missingId = view.getResources().getResourceName(frameContainerId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73150);
            throw exception;
        }
        int captionTextId = IdRes.card_caption;
        TextView captionText = ViewBindings.findChildViewById(view, captionTextId);
        if (captionText == null) {
            String missingId = view.getResources().getResourceName(captionTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73150);
            throw exception;
        }
        // Reached only when all four lookups returned a view.
        ImageCardBinding binding = new ImageCardBinding(
                (ConstraintLayout) view, imageView, roundImage, frameContainer, captionText);
        MethodTrace.exit(73150);
        return binding;
    }
}
