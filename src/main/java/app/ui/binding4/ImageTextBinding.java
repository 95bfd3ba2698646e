/*
 * Binds a layout rooted at a LinearLayout to its icon and text view. inflate builds the tree from
 * LayoutIds2.imageText and delegates to bind, which checks the icon first, then the text, and
 * throws a NullPointerException naming the first id not found. bind, inflate and getRoot each
 * bracket their body with MethodTrace.enter and exit calls carrying the same number, with exit
 * also called before the throw.
 */
package app.ui.binding4;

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

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class ImageTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView textView;

    public ImageTextBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootLayout = linearLayout;
        this.iconView = imageView;
        this.textView = textView;
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View view) {
        MethodTrace.enter(23268);
        int i = LayoutIds.imageTextIcon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = LayoutIds.imageTextText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                ImageTextBinding imageTextBinding = new ImageTextBinding((LinearLayout) view, imageView, textView);
                MethodTrace.exit(23268);
                return imageTextBinding;
            }
        }
        // getResourceName turns the numeric id left in i into its resource name, e.g. the name for
        // imageTextText when the icon is found but the text view is not.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(23268);
        throw nullPointerException;
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(23257);
        // The parent is passed for layout params only; with z false the result stays detached and
        // viewGroup may be null.
        View inflate = layoutInflater.inflate(LayoutIds2.imageText, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        ImageTextBinding bind = bind(inflate);
        MethodTrace.exit(23257);
        return bind;
    }

    @NonNull
    public LinearLayout getLayout() {
        return this.rootLayout;
    }

    /**
     * Returns rootLayout typed as View, as ViewBinding requires; it is the same object getLayout
     * gives.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(23271);
        LinearLayout layout = getLayout();
        MethodTrace.exit(23271);
        return layout;
    }
}
