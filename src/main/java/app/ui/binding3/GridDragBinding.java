/*
 * Collects the views of the drag-grid layout into one object: a frame root, a grid, a drag locator
 * and two images. inflate builds the tree from the layout resource and hands it to bind. bind
 * resolves each required child in turn and either returns a binding with every field set or throws
 * a NullPointerException naming the first child it could not find. Every static method and getRoot
 * pairs a MethodTrace enter with an exit on each return and throw path.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.DragableLocator;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class GridDragBinding implements ViewBinding {
    public final FrameLayout root;

    public final GridLayout gridLayout;

    public final DragableLocator dragLocator;

    public final ImageView leftImage;

    public final ImageView rightImage;

    /**
     * Stores the views as given without checks; only bind guarantees that none is null.
     */
    public GridDragBinding(FrameLayout rootView, GridLayout gridLayout, DragableLocator locator, ImageView leftImage, ImageView rightImage) {
        this.root = rootView;
        this.gridLayout = gridLayout;
        this.dragLocator = locator;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
    }

    public FrameLayout getRootLayout() {
        return root;
    }


    public static GridDragBinding bind(View rootView) {
        MethodTrace.enter(16085);

        int id;

        // Each step sets id before its lookup, so a break leaves id holding the failed ID. For
        // example, a missing locator exits with id equal to ViewIds.grid_drag_locator, and the two
        // images are never searched.
        missingId:
        {
            id = ViewIds.grid_drag_grid_layout;
            GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
            if (gridLayout == null) {
                break missingId;
            }

            id = ViewIds.grid_drag_locator;
            DragableLocator locator = ViewBindings.findChildViewById(rootView, id);
            if (locator == null) {
                break missingId;
            }

            id = ViewIds.grid_drag_left_image;
            ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = ViewIds.grid_drag_right_image;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }
            // The cast requires the inflated root to be a FrameLayout; any other type fails here
            // with a ClassCastException.
            GridDragBinding gridDragBinding = new GridDragBinding((FrameLayout) rootView, gridLayout, locator, leftImage, rightImage);
            MethodTrace.exit(16085);
            return gridDragBinding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: " + missingId);
        MethodTrace.exit(16085);
        throw nullPointerException;
    }


    public static GridDragBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(16072);
        // Inflating against parent without attaching lets the inflater build the root's layout
        // parameters from parent. A true attachToParent needs a non-null parent for the addView
        // call.
        View root = inflater.inflate(LayoutIds.grid_drag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        GridDragBinding gridDragBinding = bind(root);
        MethodTrace.exit(16072);
        return gridDragBinding;
    }


    @Override
    public View getRoot() {
        MethodTrace.enter(16087);
        FrameLayout frameLayout = getRootLayout();
        MethodTrace.exit(16087);
        return frameLayout;
    }
}
