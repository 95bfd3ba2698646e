/*
 * Binds a RelativeLayout root holding one required ImageView. bind looks the image up by id and
 * builds the binding, or throws a NullPointerException naming the missing id. getRoot and
 * getRootLayout return the same root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class RelativeImageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public static RelativeImageBinding bind(@NonNull View rootView) {
        MethodTrace.enter(68084);
        int id = ResourceIds.relative_image_image;
        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
        // With a single lookup, the failure branch sits inline rather than after a nested chain,
        // and id can only be relative_image_image.
        if (image == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.exit(68084);
            throw exception;
        }
        // The root is cast to RelativeLayout only after the image is found. A root of another type
        // throws ClassCastException here.
        RelativeImageBinding binding = new RelativeImageBinding((RelativeLayout) rootView, image);
        MethodTrace.exit(68084);
        return binding;
    }

    public RelativeImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(68085);
        RelativeLayout rootView = getRootLayout();
        MethodTrace.exit(68085);
        return rootView;
    }
}
