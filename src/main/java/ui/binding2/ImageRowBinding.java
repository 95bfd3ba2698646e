/*
 * Binds the six child views of the imageRowLayout layout, rooted in a LinearLayout, to final
 * fields so callers reach them without repeated lookups. inflate builds the view tree and hands it
 * to bind. bind looks up each child by id in a fixed order, and either returns a fully filled
 * binding or throws a NullPointerException naming the first id not found. getRoot, inflate and
 * bind each wrap their work in MethodTrace.enter and exit calls that share one number per method.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ImageRowBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView imageLeft;

    @NonNull
    public final RelativeLayout panelOne;

    @NonNull
    public final ImageView imageTop;

    @NonNull
    public final ImageView imageBottom;

    @NonNull
    public final RelativeLayout panelTwo;

    @NonNull
    public final ImageView imageRight;

    public ImageRowBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView imageLeft,
                           @NonNull RelativeLayout panelOne, @NonNull ImageView imageTop, @NonNull ImageView imageBottom,
                           @NonNull RelativeLayout panelTwo, @NonNull ImageView imageRight) {
        this.rootLayout = rootLayout;
        this.imageLeft = imageLeft;
        this.panelOne = panelOne;
        this.imageTop = imageTop;
        this.imageBottom = imageBottom;
        this.panelTwo = panelTwo;
        this.imageRight = imageRight;
    }

    /**
     * Returns the root typed as LinearLayout; getRoot returns this same object as a plain View to
     * satisfy ViewBinding.
     */
    @NonNull
    public LinearLayout getLayoutRoot() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Enter and exit get the same number, so the trace pairs them around the getLayoutRoot
        // call.
        MethodTrace.enter(83786);
        LinearLayout root = getLayoutRoot();
        MethodTrace.exit(83786);
        return root;
    }

    @NonNull
    public static ImageRowBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(83777);
        // Inflates with attachToRoot false even when attaching, so parent only supplies layout
        // params; attaching happens through addView below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(ResourceIds2.imageRowLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so if a child view is missing, the exception is thrown
        // with root already added to parent.
        ImageRowBinding binding = bind(root);
        MethodTrace.exit(83777);
        return binding;
    }

    @NonNull
    public static ImageRowBinding bind(@NonNull View root) {
        MethodTrace.enter(83784);
        // id is reassigned before each lookup and kept when a lookup fails, so the message below
        // names the view not found; e.g. if panelOneId is absent, imageTopId and later ids are
        // never looked up.
        int id = ViewIds.imageLeftId;
        ImageView imageLeft = ViewBindings.findChildViewById(root, id);
        if (imageLeft != null) {
            id = ViewIds.panelOneId;
            RelativeLayout panelOne = ViewBindings.findChildViewById(root, id);
            if (panelOne != null) {
                id = ViewIds.imageTopId;
                ImageView imageTop = ViewBindings.findChildViewById(root, id);
                if (imageTop != null) {
                    id = ViewIds.imageBottomId;
                    ImageView imageBottom = ViewBindings.findChildViewById(root, id);
                    if (imageBottom != null) {
                        id = ViewIds.panelTwoId;
                        RelativeLayout panelTwo = ViewBindings.findChildViewById(root, id);
                        if (panelTwo != null) {
                            id = ViewIds.imageRightId;
                            ImageView imageRight = ViewBindings.findChildViewById(root, id);
                            if (imageRight != null) {
                                // The cast runs only after all six children are found; a root that
                                // is not a LinearLayout fails here with ClassCastException instead
                                // of the missing-view message.
                                ImageRowBinding binding = new ImageRowBinding((LinearLayout) root,
                                        imageLeft, panelOne, imageTop, imageBottom, panelTwo, imageRight);
                                MethodTrace.exit(83784);
                                return binding;
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; exit is called before throw so the trace stays
        // paired on the failure path too.
        NullPointerException exception = new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        MethodTrace.exit(83784);
        throw exception;
    }
}
