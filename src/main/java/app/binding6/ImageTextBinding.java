/*
 * Binds the LayoutRes.imageText layout: a LinearLayout root containing a ConstraintLayout, a
 * TitleBar, an ImageView and a TextView. Callers use inflate for a detached view,
 * inflateWithParent to inflate against a parent, or bind on a tree that already exists; the first
 * two both end in bind. bind checks the four children in a fixed order and throws
 * NullPointerException naming the first one absent, so a binding is only built when all its fields
 * are non-null.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ids4.LayoutRes;
import account2.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

/**
 * All fields are public and final, so callers read the views directly; getRoot only returns
 * rootView between its trace calls.
 */
public final class ImageTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView titleText;

    public ImageTextBinding(
            @NonNull LinearLayout rootView, @NonNull ConstraintLayout contentLayout,
            @NonNull TitleBar titleBar, @NonNull ImageView iconView,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleBar = titleBar;
        this.iconView = iconView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        MethodTrace.begin(15903);
        LinearLayout rootView = this.rootView;
        MethodTrace.end(15903);
        return rootView;
    }

    /** Inflates a new ImageTextBinding instance without a parent. */
    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(15880);
        ImageTextBinding inflateWithParent =
                inflateWithParent(inflater, null, false);
        MethodTrace.end(15880);
        return inflateWithParent;
    }

    /** Inflates a new ImageTextBinding instance from a LayoutInflater and parent. */
    @NonNull
    public static ImageTextBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(15887);
        View root = inflater.inflate(LayoutRes.imageText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a required view is missing the exception is thrown
        // with the root already added to the parent.
        ImageTextBinding inflateWithParent = bind(root);
        MethodTrace.end(15887);
        return inflateWithParent;
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View rootView) {
        MethodTrace.begin(15901);
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // Each lookup stores its id in id before searching, which lets the code after the
            // block report the right one.
            id = ViewIds.contentLayout2;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.titleBar2;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ViewIds.iconView;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            ImageTextBinding binding = new ImageTextBinding((LinearLayout) rootView, contentLayout,
                    titleBar, iconView, titleText);
            MethodTrace.end(15901);
            return binding;
        }
        // getResourceName turns the numeric id into its resource name for the message; the trace
        // is ended before the throw so begin and end stay paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(15901);
        throw exception;
    }
}
