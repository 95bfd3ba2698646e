/*
 * Wraps an inflated layout rooted at a ConstraintLayout and exposes its image and two text views
 * as typed fields. inflate builds the tree from LayoutIds.constraintView, optionally adds it to a
 * parent, then gives the root to bind. bind finds each required child by ID and throws on the
 * first one that is absent. Each method brackets its work with MethodTrace.enter and exit using
 * one matching number, including the throwing path.
 */
package app.ui.binding;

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
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class ConstraintViewBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * When built through bind, this is the same object as rootLayout, because the root is cast
     * once and passed for both parameters.
     */
    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    public ConstraintViewBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout layout, @NonNull ImageView imageView,
                                 @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.layout = layout;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        ConstraintLayout constraintLayout = rootLayout;
        return constraintLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(68732);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(68732);
        return rootLayout;
    }

    @NonNull
    public static ConstraintViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        MethodTrace.enter(68716);
        // The inflate call always passes false for attaching, so parent only supplies layout
        // params. Attaching is then done by hand with addView, which needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.constraintView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ConstraintViewBinding bind = bind(root);
        MethodTrace.exit(68716);
        return bind;
    }

    @NonNull
    public static ConstraintViewBinding bind(@NonNull View rootView) {
        MethodTrace.enter(68729);
        int id;
        // Each failed lookup breaks out of this labeled block to the shared error path, with id
        // still holding the ID that was not found.
        missingId:
        {
            // The root is cast before any child lookup, so a root that isn't a ConstraintLayout
            // fails with ClassCastException rather than the missing-view error.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

            id = ResourceIds.constraintImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.constraintTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.constraintSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            ConstraintViewBinding constraintViewBinding = new ConstraintViewBinding((ConstraintLayout) rootView, constraintLayout, imageView, titleText, subtitleText);
            MethodTrace.exit(68729);
            return constraintViewBinding;
        }
        // Example: if the image is found but the title text is missing, id stays at
        // ResourceIds.constraintTitleText, so the message carries that resource's full name in
        // package:type/entry form.
        String missingId2 = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId2));
        MethodTrace.exit(68729);
        throw nullPointerException;
    }
}
