/*
 * Binds an image-grid layout whose root is a LinearLayout holding six ImageViews and three
 * RelativeLayouts. inflate produces the tree and passes its root to bind, optionally adding it to
 * a parent first. bind finds the nine children by id in a fixed order and either returns a
 * populated binding or throws a NullPointerException naming the first absent view. getRoot hands
 * the root back as a View for the ViewBinding interface, wrapped in MethodTrace calls.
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

import app.res.ResourceIds2;
import app.res.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

public final class ImageGridBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView icon1;

    @NonNull
    public final RelativeLayout panel1;

    @NonNull
    public final ImageView icon2;

    @NonNull
    public final RelativeLayout panel2;

    @NonNull
    public final ImageView icon3;

    @NonNull
    public final ImageView icon4;

    @NonNull
    public final ImageView icon5;

    @NonNull
    public final RelativeLayout panel3;

    @NonNull
    public final ImageView icon6;

    /**
     * Stores references positionally. icon1 to icon6 and panel1 to panel3 share types, so argument
     * order is the only thing that keeps each field tied to the right view.
     */
    public ImageGridBinding2(@NonNull LinearLayout rootLayout,
                             @NonNull ImageView icon1,
                             @NonNull RelativeLayout panel1,
                             @NonNull ImageView icon2,
                             @NonNull RelativeLayout panel2,
                             @NonNull ImageView icon3,
                             @NonNull ImageView icon4,
                             @NonNull ImageView icon5,
                             @NonNull RelativeLayout panel3,
                             @NonNull ImageView icon6) {
        this.rootLayout = rootLayout;
        this.icon1 = icon1;
        this.panel1 = panel1;
        this.icon2 = icon2;
        this.panel2 = panel2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.panel3 = panel3;
        this.icon6 = icon6;
    }

    /**
     * Typed accessor for the root with no trace calls; getRoot delegates to it.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(83998);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(83998);
        return linearLayout;
    }

    @NonNull
    public static ImageGridBinding2 inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean b) {
        MethodTrace.enter(83982);
        // Inflating with a parent but attachToRoot false gives the root layout params from that
        // parent while returning the root itself for bind.
        View root = inflater.inflate(ResourceIds2.imageGridLayout, parent, false);
        // With b true, parent must not be null, since addView is invoked on it.
        if (b) {
            parent.addView(root);
        }
        ImageGridBinding2 binding = bind(root);
        MethodTrace.exit(83982);
        return binding;
    }

    @NonNull
    public static ImageGridBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(83996);
        // Each lookup assigns id first, so id always names the view currently sought. Nine lookups
        // follow, interleaving icons and panels in the order icon1, panel1, icon2, panel2, icon3,
        // icon4, icon5, panel3, icon6.
        int id = ViewIds.icon1Id;
        ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
        if (icon1 != null) {
            id = ViewIds.panel1Id;
            RelativeLayout panel1 = ViewBindings.findChildViewById(rootView, id);
            if (panel1 != null) {
                id = ViewIds.icon2Id;
                ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
                if (icon2 != null) {
                    id = ViewIds.panel2Id;
                    // Example: if icon1, panel1 and icon2 are found but this returns null, the
                    // chain stops with id equal to panel2Id, and the exception reports panel2Id's
                    // resource name.
                    RelativeLayout panel2 = ViewBindings.findChildViewById(rootView, id);
                    if (panel2 != null) {
                        id = ViewIds.icon3Id;
                        ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
                        if (icon3 != null) {
                            id = ViewIds.icon4Id;
                            ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
                            if (icon4 != null) {
                                id = ViewIds.icon5Id;
                                ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
                                if (icon5 != null) {
                                    id = ViewIds.panel3Id;
                                    RelativeLayout panel3 = ViewBindings.findChildViewById(rootView, id);
                                    if (panel3 != null) {
                                        id = ViewIds.icon6Id;
                                        // A wrong-class view under any of these ids fails with
                                        // ClassCastException when the generic result is assigned
                                        // to its declared type.
                                        ImageView icon6 = ViewBindings.findChildViewById(rootView, id);
                                        if (icon6 != null) {
                                            // rootView must be a LinearLayout; the cast is
                                            // unchecked and throws ClassCastException otherwise.
                                            ImageGridBinding2 binding = new ImageGridBinding2((LinearLayout) rootView, icon1, panel1, icon2, panel2, icon3, icon4, icon5, panel3, icon6);
                                            MethodTrace.exit(83996);
                                            return binding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after some lookup returned null. exit is called before the throw so the
        // trace entry of bind is closed.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(83996);
        throw nullPointerException;
    }
}
