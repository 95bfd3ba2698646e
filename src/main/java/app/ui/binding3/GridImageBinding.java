/*
 * Wraps an already-inflated view tree so its views can be reached through typed final fields
 * instead of repeated lookups. The static bind method finds fourteen children by id in a fixed
 * order, stops at the first one that is absent and throws, and otherwise casts the root to
 * ConstraintLayout and hands everything to the constructor. getRoot returns that same root as a
 * plain View for the ViewBinding interface. There is no inflate method here, so the caller must
 * inflate the layout first and pass its root to bind.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class GridImageBinding implements ViewBinding {
    /**
     * The root passed to bind, which is cast rather than looked up by id; bind throws
     * ClassCastException if the root is any other view type.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView image1;

    @NonNull
    public final TextView caption;

    @NonNull
    public final ImageView image2;

    @NonNull
    public final RelativeLayout layout1;

    @NonNull
    public final ImageView image3;

    @NonNull
    public final ImageView image4;

    @NonNull
    public final RelativeLayout layout2;

    @NonNull
    public final ImageView image5;

    @NonNull
    public final ImageView image6;

    @NonNull
    public final RelativeLayout layout3;

    @NonNull
    public final ImageView image7;

    @NonNull
    public final ImageView image8;

    @NonNull
    public final RelativeLayout layout4;

    @NonNull
    public final ImageView image9;

    public GridImageBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView image1,
                            @NonNull TextView caption, @NonNull ImageView image2,
                            @NonNull RelativeLayout layout1, @NonNull ImageView image3,
                            @NonNull ImageView image4, @NonNull RelativeLayout layout2,
                            @NonNull ImageView image5, @NonNull ImageView image6,
                            @NonNull RelativeLayout layout3, @NonNull ImageView image7,
                            @NonNull ImageView image8, @NonNull RelativeLayout layout4,
                            @NonNull ImageView image9) {
        this.rootLayout = rootLayout;
        this.image1 = image1;
        this.caption = caption;
        this.image2 = image2;
        this.layout1 = layout1;
        this.image3 = image3;
        this.image4 = image4;
        this.layout2 = layout2;
        this.image5 = image5;
        this.image6 = image6;
        this.layout3 = layout3;
        this.image7 = image7;
        this.image8 = image8;
        this.layout4 = layout4;
        this.image9 = image9;
    }

    /**
     * Returns the root with its concrete type, so callers can use ConstraintLayout methods on it
     * without a cast.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // enter and exit are given the same number, and exit runs before the return so that every
        // enter is paired.
        MethodTrace.enter(15063);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(15063);
        return layout;
    }

    @NonNull
    public static GridImageBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15061);
        int id;
        // Labeled block: every failed lookup jumps past the constructor to the error path below.
        // Because id is assigned before each lookup, it still holds the id of the view that was
        // not found.
        missingId: {
            id = ViewIds.image1;
            // ViewBindings.findChildViewById searches the views under rootView and returns null
            // when none has this id, which is the case each check below tests.
            ImageView image1 = ViewBindings.findChildViewById(rootView, id);
            if (image1 == null) {
                break missingId;
            }

            id = ViewIds.caption;
            TextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = ViewIds.image2;
            ImageView image2 = ViewBindings.findChildViewById(rootView, id);
            if (image2 == null) {
                break missingId;
            }

            id = ViewIds.layout1;
            RelativeLayout layout1 = ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }

            id = ViewIds.image3;
            ImageView image3 = ViewBindings.findChildViewById(rootView, id);
            if (image3 == null) {
                break missingId;
            }

            id = ViewIds.image4;
            ImageView image4 = ViewBindings.findChildViewById(rootView, id);
            if (image4 == null) {
                break missingId;
            }

            id = ViewIds.layout2;
            RelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = ViewIds.image5;
            ImageView image5 = ViewBindings.findChildViewById(rootView, id);
            if (image5 == null) {
                break missingId;
            }

            id = ViewIds.image6;
            ImageView image6 = ViewBindings.findChildViewById(rootView, id);
            if (image6 == null) {
                break missingId;
            }

            id = ViewIds.layout3;
            RelativeLayout layout3 = ViewBindings.findChildViewById(rootView, id);
            if (layout3 == null) {
                break missingId;
            }

            id = ViewIds.image7;
            ImageView image7 = ViewBindings.findChildViewById(rootView, id);
            if (image7 == null) {
                break missingId;
            }

            id = ViewIds.image8;
            ImageView image8 = ViewBindings.findChildViewById(rootView, id);
            if (image8 == null) {
                break missingId;
            }

            id = ViewIds.layout4;
            RelativeLayout layout4 = ViewBindings.findChildViewById(rootView, id);
            if (layout4 == null) {
                break missingId;
            }

            id = ViewIds.image9;
            ImageView image9 = ViewBindings.findChildViewById(rootView, id);
            if (image9 == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded, so none of these arguments is
            // null.
            GridImageBinding binding = new GridImageBinding((ConstraintLayout) rootView, image1, caption,
                    image2, layout1, image3, image4, layout2, image5, image6, layout3, image7,
                    image8, layout4, image9);
            MethodTrace.exit(15061);
            return binding;
        }
        // Only the first missing view is reported. For example, if both caption and image9 are
        // absent, the block is left at caption, which is looked up first, so the message names
        // caption. getResourceName turns the int id into its package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // exit is also called before the throw, so the trace stays paired on the failure path.
        MethodTrace.exit(15061);
        throw nullPointerException;
    }
}
