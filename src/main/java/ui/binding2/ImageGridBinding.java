package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import res.ViewIds;
import tracelog.MethodTrace;

/**
 * Binding for image_grid: four images and two RelativeLayout rows inside a LinearLayout root.
 * Fields are final and non-null when built by bind.
 */
public final class ImageGridBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final ImageView imageOne;

    public final RelativeLayout rowLayout;

    public final ImageView imageTwo;

    public final ImageView imageThree;

    public final RelativeLayout rowTwoLayout;

    public final ImageView imageFour;

    public ImageGridBinding(LinearLayout rootView, ImageView imageOne, RelativeLayout rowLayout,
            ImageView imageTwo, ImageView imageThree, RelativeLayout rowTwoLayout,
            ImageView imageFour) {
        this.rootView = rootView;
        this.imageOne = imageOne;
        this.rowLayout = rowLayout;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.rowTwoLayout = rowTwoLayout;
        this.imageFour = imageFour;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(85822);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(85822);
        return linearLayout;
    }

    /**
     * Inflates image_grid with false and attaches manually when requested. This way root is always
     * the layout's own root, which bind expects.
     */
    public static ImageGridBinding inflate(
            LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(85814);
        View root = inflater.inflate(ResourceIds2.image_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ImageGridBinding bind = bind(root);
        MethodTrace.exit(85814);
        return bind;
    }

    /**
     * Lookups run in field order, mixing images and rows. Any absent view ends the chain, and its
     * id is the one reported.
     */
    public static ImageGridBinding bind(View rootView) {
        MethodTrace.enter(85821);
        int id = ViewIds.image_grid_image_one;
        ImageView imageOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageOne != null) {
            id = ViewIds.image_grid_row_layout;
            // The rows are required on their own, not only their images. Removing a row from the
            // layout breaks binding even if its images remain.
            RelativeLayout rowLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rowLayout != null) {
                id = ViewIds.image_grid_image_two;
                ImageView imageTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageTwo != null) {
                    id = ViewIds.image_grid_image_three;
                    ImageView imageThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imageThree != null) {
                        id = ViewIds.image_grid_row_two_layout;
                        RelativeLayout rowTwoLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (rowTwoLayout != null) {
                            id = ViewIds.image_grid_image_four;
                            ImageView imageFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (imageFour != null) {
                                // The root cast to LinearLayout happens after the children are
                                // verified.
                                ImageGridBinding imageGridBinding = new ImageGridBinding((LinearLayout) rootView, imageOne, rowLayout, imageTwo, imageThree, rowTwoLayout, imageFour);
                                MethodTrace.exit(85821);
                                return imageGridBinding;
                            }
                        }
                    }
                }
            }
        }
        // The message uses the last id tried, which is the first one not found.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(85821);
        throw nullPointerException;
    }
}
