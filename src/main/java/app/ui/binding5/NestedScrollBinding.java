/*
 * Binds a LinearLayout-rooted layout that contains a NestedScrollView, two nested linear layouts,
 * an image and four text views. Instances come only from bind or the constructor, so the caller
 * must obtain the root view first. Bind resolves eight children by id in a fixed order and throws
 * on the first one absent.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;

import tracelog.MethodTrace;

public final class NestedScrollBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final LinearLayout layout1;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final LinearLayout layout2;

    /**
     * Looked up by id like any other child; the cast to NestedScrollView fails if that id names a
     * view of a different class.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView textView4;

    /**
     * Takes the root plus the eight children in bind's order; no argument is checked.
     */
    public NestedScrollBinding(@NonNull LinearLayout rootView,
                               @NonNull TextView textView1,
                               @NonNull LinearLayout layout1,
                               @NonNull ImageView imageView,
                               @NonNull TextView textView2, @NonNull TextView textView3,
                               @NonNull LinearLayout layout2,
                               @NonNull NestedScrollView scrollView,
                               @NonNull TextView textView4) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.layout1 = layout1;
        this.imageView = imageView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.layout2 = layout2;
        this.scrollView = scrollView;
        this.textView4 = textView4;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(33442);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(33442);
        return root;
    }

    /**
     * rootView must already contain all eight ids among its descendants; bind inflates nothing and
     * only searches the tree it is given.
     */
    @NonNull
    public static NestedScrollBinding bind(@NonNull View rootView) {
        MethodTrace.enter(33434);
        // Leaves the block at the first missing child; id then holds the missing view's id.
        int id;
        // Checks run text1, layout1, image, text2, text3, layout2, scroll view, text4; with the
        // image and text4 both absent, the message names nestedScrollImage.
        missingId: {
            id = IdRes.nestedScrollText1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = IdRes.nestedScrollLayout1;
            LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }

            id = IdRes.nestedScrollImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = IdRes.nestedScrollText2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = IdRes.nestedScrollText3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = IdRes.nestedScrollLayout2;
            LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = IdRes.nestedScrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = IdRes.nestedScrollText4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; rootView must be a LinearLayout or
            // this cast throws.
            NestedScrollBinding binding = new NestedScrollBinding((LinearLayout) rootView, textView1, layout1,
                    imageView, textView2, textView3, layout2, scrollView, textView4);
            MethodTrace.exit(33434);
            return binding;
        }
        // getResourceName turns the failing id into its name for the message; the trace exit
        // precedes the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException =
                new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(33434);
        throw nullPointerException;
    }
}
