/*
 * Keeps typed references to the views of an already-inflated layout whose root is a LinearLayout:
 * three text views, three linear layouts and three image views beneath it. The static bind method
 * resolves the nine IDs in a fixed order, passes the results to the constructor and returns the
 * finished object; getRoot then hands back that same root view. bind and getRoot each pair a
 * MethodTrace.enter with a MethodTrace.exit carrying the same number, and bind reaches exit on
 * both its return path and its throw path.
 */
package app.binding7;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

import tracelog.MethodTrace;

public final class ItemInfoBinding2 implements ViewBinding {
    /**
     * All ten fields are final and set once in the constructor, so a binding never points at
     * different views later; rootLayout is the view that was passed to bind.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final LinearLayout linearLayout1;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;

    /**
     * Stores its arguments without checks; the non-null guarantee comes from bind, which calls
     * this only after every lookup has returned a view.
     */
    public ItemInfoBinding2(@NonNull LinearLayout rootLayout, @NonNull TextView textView1,
            @NonNull TextView textView2, @NonNull TextView textView3, @NonNull LinearLayout linearLayout1,
            @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull ImageView imageView1,
            @NonNull ImageView imageView2, @NonNull ImageView imageView3) {
        this.rootLayout = rootLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
    }

    /** Looks up every child view of the inflated layout; throws if one of them is missing. */
    @NonNull
    public static ItemInfoBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(60920);
        // Declared outside the labeled block so that, after a break, it still holds the ID whose
        // lookup returned null.
        int id;
        // Each failed lookup breaks out of this block, skipping the remaining lookups and the
        // constructor, and lands on the error code after it; the block never simply runs to its
        // end, because it returns.
        missingId:
        {
            id = ViewIds.item_info_text_view_1;
            // findChildViewById searches below rootView; if a view with this ID exists but is not
            // a TextView, the cast throws ClassCastException instead of taking the missing-view
            // path.
            TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }
            id = ViewIds.item_info_text_view_2;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }
            id = ViewIds.item_info_text_view_3;
            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }
            id = ViewIds.item_info_linear_layout_1;
            LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout1 == null) {
                break missingId;
            }
            id = ViewIds.item_info_linear_layout_2;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }
            id = ViewIds.item_info_linear_layout_3;
            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }
            id = ViewIds.item_info_image_view_1;
            ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }
            id = ViewIds.item_info_image_view_2;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }
            id = ViewIds.item_info_image_view_3;
            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }
            // The root cast requires rootView itself to be a LinearLayout; any other type throws
            // ClassCastException here even when all nine children were found.
            ItemInfoBinding2 binding = new ItemInfoBinding2((LinearLayout) rootView, textView1, textView2,
                    textView3, linearLayout1, linearLayout2, linearLayout3, imageView1, imageView2, imageView3);
            MethodTrace.exit(60920);
            return binding;
        }
        // Example: if the first two text views are found but the third is not, id still equals
        // item_info_text_view_3, so the message names that resource and not any later view that
        // may also be absent.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // exit is called before the throw so that the trace opened on entry is closed on the
        // failure path too.
        MethodTrace.exit(60920);
        throw e;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(60925);
        // Goes through getRootLayout, so getRoot and getRootLayout always return the same object.
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(60925);
        return layout;
    }
}
