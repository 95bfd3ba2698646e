/*
 * Exposes the image_text layout's icon and two text views as typed fields on a ConstraintLayout
 * root. inflate builds the tree from LayoutRes.image_text, optionally adds it to the given parent,
 * and passes the root to bind. bind resolves the children one after another and throws a
 * NullPointerException naming the first id that yields no view. Trace enter and exit calls bracket
 * inflate, bind and getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * View binding for layout/image_text.
 */
public final class ImageTextBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    /**
     * Takes the three children in the order bind resolves them and stores them without checks.
     */
    public ImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
                            @NonNull TextView primaryText, @NonNull TextView secondaryText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(4849);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(4849);
        return constraintLayout;
    }
    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent) {
        MethodTrace.enter(4833);
        View inflate = inflater.inflate(LayoutRes.image_text, root, false);
        // Only when attachToParent is true is the root added; with false the caller gets a
        // detached view and must add it itself.
        if (attachToParent)
            root.addView(inflate);

        ImageTextBinding imageTextBinding = bind(inflate);
        MethodTrace.exit(4833);
        return imageTextBinding;
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View view) {
        MethodTrace.enter(4845);
        // Holds the id of the lookup in progress so the failure message below names the view that
        // was missing.
        int imageIndex = IdRes.image_text_icon_image;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, imageIndex);
        if (iconImage != null) {
            imageIndex = IdRes.image_text_primary_text;
            TextView primaryText = (TextView) ViewBindings.findChildViewById(view, imageIndex);
            if (primaryText != null) {
                // Looked up with the same id as primaryText.
                TextView secondaryText = (TextView) ViewBindings.findChildViewById(view, imageIndex);
                if (secondaryText != null) {
                    // Reached only when all three lookups returned a view; the cast requires the
                    // root to be a ConstraintLayout.
                    ImageTextBinding imageTextBinding = new ImageTextBinding((ConstraintLayout) view, iconImage, primaryText, secondaryText);
                    MethodTrace.exit(4845);
                    return imageTextBinding;
                }
            }
        }
        // Exit is recorded before the exception leaves, keeping enter and exit paired on the
        // failure path too.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(imageIndex)));
        MethodTrace.exit(4845);
        throw nullPointerException;
    }
}
