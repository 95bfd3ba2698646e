/*
 * Holds typed references to the views of one clip-image layout. The root is a ConstraintLayout,
 * and inside it are a ClipImageLayout, two ConstraintLayouts and an ImageView. The inflate
 * overloads build the view tree and pass its root to bind. bind looks up each child by id and
 * builds the binding only when all four are found; otherwise it throws a NullPointerException
 * naming the first id it could not find. Every public method except getRootLayout reports entry
 * and exit to MethodTrace under its own number.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIds2;
import app.res.ViewIds;

import com.jaltatia.uifoundation.clip.ClipImageLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

public final class ClipImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ClipImageLayout clipImage;

    @NonNull
    public final ConstraintLayout topLayout;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final ImageView imageView;

    /**
     * Stores the references without checking them; bind calls this only after each lookup has
     * returned a non-null view.
     */
    public ClipImageBinding(@NonNull ConstraintLayout rootLayout,
                            @NonNull ClipImageLayout clipImage,
                            @NonNull ConstraintLayout topLayout,
                            @NonNull ConstraintLayout bottomLayout,
                            @NonNull ImageView imageView) {
        this.rootLayout = rootLayout;
        this.clipImage = clipImage;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.imageView = imageView;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(82008);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(82008);
        return constraintLayout;
    }

    @NonNull
    public static ClipImageBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(81998);
        ClipImageBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(81998);
        return binding;
    }

    @NonNull
    public static ClipImageBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean b) {
        MethodTrace.enter(82002);
        // attachToRoot is false so that the inflater returns the layout root itself, which bind
        // needs. Passing the parent still lets the inflater build matching layout params for the
        // root.
        final View root = inflater.inflate(ResourceIds2.clipImageLayout, parent, false);
        // When b is true, parent must be non-null, because addView is called on it.
        if (b) {
            parent.addView(root);
        }
        ClipImageBinding binding = bind(root);
        MethodTrace.exit(82002);
        return binding;
    }

    @NonNull
    public static ClipImageBinding bind(@NonNull View rootView) {
        MethodTrace.enter(82005);
        // id always holds the id of the lookup in progress, so a failed lookup leaves id naming
        // the missing view. Lookups run in a fixed order and stop at the first one that misses.
        int id = ViewIds.clipImageId;
        ClipImageLayout clipImage = ViewBindings.findChildViewById(rootView, id);
        if (clipImage != null) {
            id = ViewIds.topLayoutId;
            ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout != null) {
                id = ViewIds.bottomLayoutId;
                ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                if (bottomLayout != null) {
                    id = ViewIds.imageViewId;
                    ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                    if (imageView != null) {
                        // The root is cast without a check, so a root that is not a
                        // ConstraintLayout fails here with ClassCastException.
                        ClipImageBinding binding = new ClipImageBinding((ConstraintLayout) rootView, clipImage, topLayout, bottomLayout, imageView);
                        MethodTrace.exit(82005);
                        return binding;
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the failing id into its
        // package:type/entry name for the message. exit is called before the throw so the trace is
        // closed on this path too.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(82005);
        throw nullPointerException;
    }
}
