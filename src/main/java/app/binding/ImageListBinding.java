/*
 * Exposes the image_list layout's icon ImageView and RecyclerView as typed fields on a
 * ConstraintLayout root. inflate builds the tree from LayoutRes.image_list, may add it to a
 * parent, and then calls bind. bind finds the two children by id in order and throws a
 * NullPointerException naming the first one missing. The trace calls in inflate, bind and getRoot
 * pair an enter with an exit on every path out.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * View binding for layout/image_list.
 */
public final class ImageListBinding implements ViewBinding {

    /**
     * The layout's top view; bind gets it by casting the view it was given, not by looking it up.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final RecyclerView recyclerView;

    public ImageListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
                            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.recyclerView = recyclerView;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(4875);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(4875);
        return constraintLayout;
    }


    @NonNull
    public static ImageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent) {
        MethodTrace.enter(4866);
        // attachToRoot is false so the inflated root comes back even when a parent is supplied;
        // attachment, if asked for, is done by the addView call below.
        View inflate = inflater.inflate(LayoutRes.image_list, root, false);
        if (attachToParent) {
            root.addView(inflate);
        }
        ImageListBinding imageListBinding = bind(inflate);
        MethodTrace.exit(4866);
        return imageListBinding;
    }

    @NonNull
    public static ImageListBinding bind(@NonNull View view) {
        MethodTrace.enter(4873);
        // Reused for both lookups so that, on failure, it holds the id of the view that was
        // missing, for example image_list_recycler_view when the icon was found but the list was
        // not.
        int imageIndex = IdRes.image_list_icon_image;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, imageIndex);
        if (iconImage != null) {
            imageIndex = IdRes.image_list_recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, imageIndex);
            if (recyclerView != null) {
                // The cast requires the passed view to be a ConstraintLayout; any other type fails
                // here with a ClassCastException.
                ImageListBinding imageListBinding = new ImageListBinding((ConstraintLayout) view, iconImage, recyclerView);
                MethodTrace.exit(4873);
                return imageListBinding;
            }
        }
        // Reports the resource name of whichever id the failed branch left behind.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(imageIndex)));
        MethodTrace.exit(4873);
        throw nullPointerException;
    }
}
