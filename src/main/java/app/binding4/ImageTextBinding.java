/*
 * Binds the image_text layout. Inflate creates the view tree and passes its root to bind, which
 * finds the image and title children by id and stores them with the root in final fields. If
 * either child is missing, bind throws a NullPointerException naming the id it could not find.
 * getRoot, inflate and bind each wrap their work in a MethodTrace enter and exit pair with one
 * number per method.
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

public final class ImageTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleView;

    public ImageTextBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageView, @NonNull TextView titleView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.enter(11721);
        ConstraintLayout constraintLayout = rootLayout;
        MethodTrace.exit(11721);
        return constraintLayout;
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(11709);
        // The inflater never attaches; parent only shapes the root's layout params. addView below
        // attaches by hand when asked, so bind always gets the layout's own root. A null parent
        // with attachToParent true fails at addView.
        View root = inflater.inflate(LayoutIds.image_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ImageTextBinding bind = bind(root);
        MethodTrace.exit(11709);
        return bind;
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(11718);
        // The image is looked up first, then the title. id keeps the last id tried, so a missing
        // title reports the title id, not the image id.
        int id = ViewIds2.image_text_image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = ViewIds2.image_text_title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                // The root is cast to ConstraintLayout only after both children are found, so a
                // root of another type throws ClassCastException here.
                ImageTextBinding imageTextBinding = new ImageTextBinding((ConstraintLayout) rootView, imageView, titleView);
                MethodTrace.exit(11718);
                return imageTextBinding;
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(11718);
        throw nullPointerException;
    }
}
