/*
 * Holds typed references to the four required child views of the layout_item layout, whose root is
 * a ConstraintLayout. inflate creates the layout, optionally attaches it, and hands it to bind.
 * bind looks up each child by id and builds the binding only if all four are present; otherwise it
 * fails with the resource name of the first missing id.
 */
package ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.resources4.LayoutIds;
import app.resources4.ViewIds;

import tracelog.MethodTrace;

public final class ConstraintLayoutBinding implements ViewBinding {

    public final LinearLayout linearLayout;

    public final ImageView imageView;

    public final TitleBar titleBar;

    public final FrameLayout frameLayout;

    public final ConstraintLayout root;

    public ConstraintLayoutBinding(ConstraintLayout rootView, LinearLayout linearLayout, ImageView imageView,
            TitleBar titleBar, FrameLayout frameLayout) {
        this.linearLayout = linearLayout;
        this.imageView = imageView;
        this.titleBar = titleBar;
        this.frameLayout = frameLayout;
        this.root = rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(43240);
        // Returns the same ConstraintLayout held in root, typed as View for the ViewBinding
        // contract.
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(43240);
        return rootLayout;
    }

    public static ConstraintLayoutBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(43207);
        // Inflating against parent with attachToParent false lets the parent supply layout
        // parameters without adding the view; addView then attaches it only on request, and a true
        // flag with a null parent would throw at addView.
        View root = inflater.inflate(LayoutIds.layout_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ConstraintLayoutBinding constraintLayoutBinding = bind(root);
        MethodTrace.exit(43207);
        return constraintLayoutBinding;
    }

    public static ConstraintLayoutBinding bind(View rootView) {
        MethodTrace.enter(43238);
        int id;
        // Each nested lookup runs only when the previous view was found, so checks go view_title,
        // view_subtitle, view_content, view_footer and the first null decides id; every else
        // branch assigns id, so it is definitely set when the labeled block ends.
        missingId: {
            final LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.view_title);
            if (linearLayout != null) {
                final ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.view_subtitle);
                if (imageView != null) {
                    final TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, ViewIds.view_content);
                    if (titleBar != null) {
                        final FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, ViewIds.view_footer);
                        if (frameLayout != null) {
                            // The cast requires a ConstraintLayout root; any other root type
                            // throws ClassCastException here.
                            ConstraintLayoutBinding constraintLayoutBinding = new ConstraintLayoutBinding((ConstraintLayout) rootView, linearLayout, imageView, titleBar, frameLayout);
                            MethodTrace.exit(43238);
                            return constraintLayoutBinding;
                        }
                        else {
                            // Missing identifier.
                            id = ViewIds.view_footer;
                        }
                    }
                    else {
                        // Missing identifier.
                        id = ViewIds.view_content;
                    }
                }
                else {
                    // Missing identifier.
                    id = ViewIds.view_subtitle;
                }
            }
            else {
                // Missing identifier.
                id = ViewIds.view_title;
            }
        }
        // Example: if view_content is missing, the message is the fixed prefix followed by that
        // id's full resource name from getResourceName.
        final String name = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(name));
        MethodTrace.exit(43238);
        throw nullPointerException;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }
}
