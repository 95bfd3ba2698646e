/*
 * Binds an item layout with a frame root to its title text, inner frame container and image view.
 * inflate always inflates the item layout unattached, adds the root to the parent only when asked,
 * then hands off to bind. bind looks up each child by ID in a fixed order and builds the binding,
 * or throws naming the first child it cannot find. getRoot and getRootLayout return the same frame
 * root.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * View binding for the item layout.
 */
public final class ItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView imageView;

    public ItemBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
            @NonNull FrameLayout container, @NonNull ImageView imageView) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.container = container;
        this.imageView = imageView;
    }

    /**
     * Gets root layout
     */
    @NonNull
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Gets the root view
     */
    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(37613);
        // Same object as getRootLayout, returned under the View type the ViewBinding interface
        // requires.
        FrameLayout root = getRootLayout();
        MethodTrace.exit(37613);
        return root;
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(37583);
        // Inflate the root view
        View root = inflater.inflate(LayoutIds.itemFrame, parent, false);
        if (attachToRoot) {
            // If should attach to parent
            parent.addView(root);
        }
        // Bind view
        ItemBinding binding = bind(root);
        MethodTrace.exit(37583);
        return binding;
    }

    @NonNull
    public static ItemBinding bind(@NonNull View root) {
        MethodTrace.enter(37611);
        int ids;

        // Each failed lookup breaks out of this labelled block with ids still holding the ID that
        // failed; success returns from inside, so the code after the block runs only for a missing
        // view.
        missingId: {
            ids = ViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(root, ids);
            if (titleText == null) {
                break missingId;
            }

            ids = ViewIds.container;
            FrameLayout container = ViewBindings.findChildViewById(root, ids);
            if (container == null) {
                break missingId;
            }

            ids = ViewIds.imageView;
            ImageView imageView = ViewBindings.findChildViewById(root, ids);
            if (imageView == null) {
                break missingId;
            }

            // Casting the root assumes it is a FrameLayout; any other root type throws
            // ClassCastException.
            ItemBinding binding = new ItemBinding((FrameLayout) root, titleText,
                    container, imageView);
            MethodTrace.exit(37611);
            return binding;
        }

        // The message uses the resource name of the failing ID, e.g. the title text's name if the
        // first lookup failed.
        NullPointerException excep = new NullPointerException(
                "Missing required view with ID: "
                .concat(root.getResources().getResourceName(ids))
        );
        MethodTrace.exit(37611);
        throw excep;
    }
}
