/*
 * Gives typed access to a view tree rooted at a ConstraintLayout with two ImageView children and
 * one TextView child: bind finds each child by ID, throws a NullPointerException naming the first
 * ID it cannot find, and otherwise stores all four views in final fields that getRoot and
 * getRootLayout read back.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

import tracelog.MethodTrace;

public final class IconTextItemBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView imageView1;
    public final TextView textView;
    public final ImageView imageView2;

    public IconTextItemBinding(ConstraintLayout rootLayout, ImageView imageView1,
                               TextView textView, ImageView imageView2) {
        this.rootLayout = rootLayout;
        this.imageView1 = imageView1;
        this.textView = textView;
        this.imageView2 = imageView2;
    }

    /**
     * Works only on a view that is already inflated, since this class has no inflate method. The
     * three lookups run in order and i is reassigned before each one. When a lookup returns null,
     * i still holds that lookup's ID and later IDs are never searched. For example, if only
     * iconTextImageView2 is missing, the first two lookups succeed and the message names
     * iconTextImageView2.
     */
    public static IconTextItemBinding bind(View view) {
        MethodTrace.enter(15599);
        int i = ViewIds.iconTextImageView1;
        View imageView1 = ViewBindings.findChildViewById(view, i);
        if (imageView1 != null) {
            i = ViewIds.iconTextTextView;
            View textView = ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = ViewIds.iconTextImageView2;
                View imageView2 = ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    // Reached only when all three lookups succeed. The casts throw
                    // ClassCastException if the root is not a ConstraintLayout or a child found by
                    // ID has another class.
                    IconTextItemBinding iconTextItemBinding = new IconTextItemBinding((ConstraintLayout) view, (ImageView) imageView1, (TextView) textView, (ImageView) imageView2);
                    MethodTrace.exit(15599);
                    return iconTextItemBinding;
                }
            }
        }
        NullPointerException nullPointerException =
                new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        // exit runs before the throw so the trace pair stays matched on the failure path as well.
        MethodTrace.exit(15599);
        throw nullPointerException;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(15601);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(15601);
        return root;
    }
}
