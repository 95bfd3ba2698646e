/*
 * Binds a LinearLayout-rooted layout holding six image views, three text views and three nested
 * linear layouts. The only inflate overload builds the tree and calls bind. Bind checks the twelve
 * children by id one after another and stops at the first missing one with a NullPointerException
 * naming it. A successful bind produces a holder whose final fields point at exactly those views.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import tracelog.MethodTrace;

public final class GridItemsBinding implements ViewBinding {
    /**
     * The root itself is not looked up by id; bind casts the view it receives, so that view must
     * be a LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final TextView textView1;

    /**
     * layout1 to layout3 are found by id like the leaf views, so a nested container absent from
     * the layout makes bind fail in the same way.
     */
    @NonNull
    public final LinearLayout layout1;

    @NonNull
    public final LinearLayout layout2;

    @NonNull
    public final LinearLayout layout3;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final ImageView imageView6;

    /**
     * Assigns all thirteen references in parameter order; because several parameters share a type,
     * a swap in bind's call would still compile and silently bind the wrong views.
     */
    public GridItemsBinding(@NonNull LinearLayout rootView,
                            @NonNull ImageView imageView1, @NonNull ImageView imageView2,
                            @NonNull ImageView imageView3,
                            @NonNull TextView textView1,
                            @NonNull LinearLayout layout1,
                            @NonNull LinearLayout layout2, @NonNull LinearLayout layout3,
                            @NonNull ImageView imageView4,
                            @NonNull TextView textView2,
                            @NonNull TextView textView3, @NonNull ImageView imageView5,
                            @NonNull ImageView imageView6) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.textView1 = textView1;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.imageView4 = imageView4;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(29849);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(29849);
        return root;
    }

    @NonNull
    public static GridItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        MethodTrace.enter(29790);
        // Inflates with attachToRoot false so the returned view is the layout root even when
        // parent is given; parent only supplies layout parameters.
        View root = inflater.inflate(LayoutIds.gridItems, parent, false);
        // attachToParent true with a null parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        GridItemsBinding gridItemsBinding = bind(root);
        MethodTrace.exit(29790);
        return gridItemsBinding;
    }

    @NonNull
    public static GridItemsBinding bind(@NonNull View rootView) {
        MethodTrace.enter(29847);
        // Leaves the block at the first missing child; id then holds the missing view's id.
        int id;
        // Twelve checks run in field order, and each sets id before its lookup, so after a break
        // id holds the last id tried. If imageView4 and textView2 are both missing, the break
        // happens at gridItemsImage4 and textView2 is never looked up.
        missingId: {
            id = IdRes.gridItemsImage1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = IdRes.gridItemsImage2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = IdRes.gridItemsImage3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = IdRes.gridItemsText1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = IdRes.gridItemsLayout1;
            LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }

            id = IdRes.gridItemsLayout2;
            LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = IdRes.gridItemsLayout3;
            LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
            if (layout3 == null) {
                break missingId;
            }

            id = IdRes.gridItemsImage4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = IdRes.gridItemsText2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = IdRes.gridItemsText3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = IdRes.gridItemsImage5;
            ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = IdRes.gridItemsImage6;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            // All twelve children exist at this point; the argument order must line up with the
            // constructor, since ImageView, TextView and LinearLayout arguments each repeat.
            GridItemsBinding binding = new GridItemsBinding((LinearLayout) rootView, imageView1, imageView2,
                    imageView3, textView1, layout1, layout2, layout3, imageView4, textView2, textView3, imageView5,
                    imageView6);
            MethodTrace.exit(29847);
            return binding;
        }
        // Builds the error text from the resource name of id; the trace exit is recorded before
        // the exception leaves, matching the enter at the top.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException =
                new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(29847);
        throw nullPointerException;
    }
}
