/*
 * Gives typed access to the image_text_card layout's root, image and text views. Inflate builds
 * the view tree, optionally adds it to a parent, and passes the root to bind. Bind resolves both
 * children by id and creates the binding, or throws a NullPointerException naming the first
 * missing id. getRoot, inflate and bind each pair a MethodTrace enter with an exit of the same
 * number.
 */
package app.binding4;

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

import res.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

public final class ImageTextCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    /**
     * Parameters are the root, then the image and text views in bind's lookup order; no checks are
     * made here.
     */
    public ImageTextCardBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView imageView,
            @NonNull TextView textView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.enter(11938);
        ConstraintLayout constraintLayout = rootLayout;
        MethodTrace.exit(11938);
        return constraintLayout;
    }

    @NonNull
    public static ImageTextCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(11929);
        // attachToRoot is false so the returned view is the card's root. When attachToParent is
        // true, addView does the attaching and needs a non-null parent.
        View root = inflater.inflate(LayoutIds.image_text_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ImageTextCardBinding bind = bind(root);
        MethodTrace.exit(11929);
        return bind;
    }

    @NonNull
    public static ImageTextCardBinding bind(@NonNull View rootView) {
        MethodTrace.enter(11936);
        // id is reassigned before each lookup so the error message can name exactly the view that
        // was not found.
        int id = ViewIds2.image_text_card_image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = ViewIds2.image_text_card_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                // Reached only when both lookups returned non-null. The root cast throws
                // ClassCastException if the layout's root is not a ConstraintLayout.
                ImageTextCardBinding imageTextCardBinding = new ImageTextCardBinding((ConstraintLayout) rootView, imageView, textView);
                MethodTrace.exit(11936);
                return imageTextCardBinding;
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(11936);
        // Exit is traced before throwing so the method's enter is closed on this path as well.
        throw nullPointerException;
    }
}
