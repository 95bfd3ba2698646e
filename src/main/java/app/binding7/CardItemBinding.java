/*
 * Holds typed references to a card item's root ConstraintLayout and its four child views: an icon
 * image, a label text and left and right layouts. bind looks the children up by ID beneath a view
 * the caller already has, in a fixed order, and either builds the binding or throws naming the
 * first ID it could not find. getRoot then returns the root through getRootLayout.
 */
package app.binding7;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class CardItemBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns this same object.
     */
    public final ConstraintLayout rootLayout;

    public final TextView labelText;

    public final ConstraintLayout leftLayout;

    public final ImageView iconImage;

    public final ConstraintLayout rightLayout;

    /**
     * Parameters follow bind's lookup order rather than field order, and leftLayout and
     * rightLayout share a type, so swapping those two arguments would compile and wire each field
     * to the other view.
     */
    public CardItemBinding(ConstraintLayout rootLayout, ImageView iconImage, ConstraintLayout leftLayout, ConstraintLayout rightLayout, TextView labelText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.labelText = labelText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        MethodTrace.enter(60886);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(60886);
        return root;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Lookups search only beneath view, and view itself must be a ConstraintLayout or the cast at
     * construction throws ClassCastException. A binding comes back only when all four children are
     * found.
     */
    public static CardItemBinding bind(View view) {
        String resourceName;
        MethodTrace.enter(60882);
        // id is set before each lookup and left alone after a failure, so the error below names
        // the first missing view. For example, with the icon found but the left layout absent, id
        // is still cardItemLeftLayout when the nesting unwinds.
        int id = ViewIds.cardItemIconImage;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = ViewIds.cardItemLeftLayout;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (constraintLayout != null) {
                id = ViewIds.cardItemRightLayout;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (constraintLayout2 != null) {
                    id = ViewIds.cardItemLabelText;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        CardItemBinding cardItemBinding = new CardItemBinding((ConstraintLayout) view, imageView, constraintLayout, constraintLayout2, textView);
                        MethodTrace.exit(60882);
                        return cardItemBinding;
                    }
                }
            }
        }
        // Reached only when a lookup returned null. exit is recorded before the throw, so the
        // enter made at the start is matched on this path too.
        resourceName = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(60882);
        throw nullPointerException;
    }
}
