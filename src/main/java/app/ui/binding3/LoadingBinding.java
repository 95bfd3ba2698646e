/*
 * Groups the views of a loading layout, a linear root with a progress bar and an image, into one
 * object. bind finds the two children and either builds the binding or throws a
 * NullPointerException naming the first absent one. getRoot returns the root. No inflate method is
 * declared, so callers bind a tree they inflated themselves.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class LoadingBinding implements ViewBinding {
    public final LinearLayout root;

    /**
     * Refers to the same object as root, since bind passes the cast root view for both.
     */
    public final LinearLayout contentLayout;

    public final ProgressBar progressBar;

    public final ImageView imageView;

    public LoadingBinding(LinearLayout rootView, LinearLayout contentLayout, ProgressBar progressBar,
                          ImageView imageView) {
        this.root = rootView;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    public LinearLayout getRootLayout() {
        return root;
    }


    public static LoadingBinding bind(View rootView) {
        MethodTrace.enter(16054);
        // This is only a cast of rootView. A root that is not a LinearLayout fails here with a
        // ClassCastException, before any child lookup.
        @SuppressWarnings("UnnecessaryLocalVariable") LinearLayout contentLayout = (LinearLayout) rootView;

        int id;

        missingId:
        {
            id = ViewIds.loading_progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ViewIds.loading_image;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            LoadingBinding binding = new LoadingBinding((LinearLayout) rootView, contentLayout, progressBar, imageView);
            MethodTrace.exit(16054);
            return binding;
        }
        // Reached only through a break, with id holding the first missing child's ID. The exit
        // trace runs before the throw, so enter and exit stay paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: " + missingId);
        MethodTrace.exit(16054);
        throw nullPointerException;
    }


    @Override
    public View getRoot() {
        MethodTrace.enter(16057);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(16057);
        return linearLayout;
    }
}
