/*
 * Binds the card layout. inflate builds the view tree from a ConstraintLayout-rooted resource.
 * bind then resolves an image, a linear layout, four text views and an inner ConstraintLayout by
 * ID, and stops at the first absent one with a NullPointerException that names it. The root is
 * stored twice, as rootLayout and as containerLayout, so both fields refer to one object. The
 * one-argument inflate builds a detached tree, and getRoot returns the root as a View.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import tracelog.MethodTrace;

public final class CardBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final ImageView imageView;

    /**
     * Same object as rootLayout: bind assigns the cast root here rather than looking up a child.
     */
    public final ConstraintLayout containerLayout;

    public final LinearLayout linearLayout;

    public final TextView firstText;

    public final TextView secondText;

    /**
     * An inner ConstraintLayout looked up by ID under the root, unlike containerLayout.
     */
    public final ConstraintLayout itemLayout;

    public final TextView thirdText;

    public final TextView fourthText;

    public CardBinding(ConstraintLayout rootLayout, ImageView imageView,
                       ConstraintLayout containerLayout, LinearLayout linearLayout,
                       TextView firstText, TextView secondText, ConstraintLayout itemLayout,
                       TextView thirdText, TextView fourthText) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.containerLayout = containerLayout;
        this.linearLayout = linearLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.itemLayout = itemLayout;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Shortcut with no parent and no attach: the root gets no layout parameters from a parent, and
     * the caller must add it to a hierarchy itself.
     */
    public static CardBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(24438);
        CardBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(24438);
        return binding;
    }

    /**
     * The false flag keeps the inflater's return value as the new root. The root is added to
     * parent only when attachToParent is true, and parent must then be non-null or addView fails.
     */
    public static CardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(24441);
        View root = inflater.inflate(LayoutIds.cardLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        CardBinding binding = bind(root);
        MethodTrace.exit(24441);
        return binding;
    }

    public static CardBinding bind(View root) {
        MethodTrace.enter(24464);
        // Each required view is looked up in turn; a missing one breaks out to the error below.
        int id;
        // Lookup order decides the error message. For example, a root missing both the image and
        // the first text stops at the image check with id equal to IdRes.imageId, so only that
        // view is named.
        missingId: {
            id = IdRes.imageId;
            ImageView imageView = ViewBindings.findChildViewById(root, id);
            if (imageView == null) {
                break missingId;
            }

            // The cast runs only after the image check. A root that is not a ConstraintLayout
            // throws ClassCastException here, before the remaining six IDs are tried.
            ConstraintLayout containerLayout = (ConstraintLayout) root;

            id = IdRes.cardLinearLayoutId;
            LinearLayout linearLayout = ViewBindings.findChildViewById(root, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = IdRes.firstTextId;
            TextView firstText = ViewBindings.findChildViewById(root, id);
            if (firstText == null) {
                break missingId;
            }

            id = IdRes.secondTextId;
            TextView secondText = ViewBindings.findChildViewById(root, id);
            if (secondText == null) {
                break missingId;
            }

            id = IdRes.itemLayoutId;
            ConstraintLayout itemLayout = ViewBindings.findChildViewById(root, id);
            if (itemLayout == null) {
                break missingId;
            }

            id = IdRes.thirdTextId;
            TextView thirdText = ViewBindings.findChildViewById(root, id);
            if (thirdText == null) {
                break missingId;
            }

            id = IdRes.fourthTextId;
            TextView fourthText = ViewBindings.findChildViewById(root, id);
            if (fourthText == null) {
                break missingId;
            }

            // The root is cast again for rootLayout, so rootLayout and containerLayout receive the
            // same reference.
            CardBinding binding = new CardBinding((ConstraintLayout) root, imageView, containerLayout,
                    linearLayout, firstText, secondText, itemLayout, thirdText, fourthText);
            MethodTrace.exit(24464);
            return binding;
        }
        // Reached only through a break. id is the last one assigned, which is the first missing
        // view in lookup order.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // MethodTrace.exit is called before the throw so the failure path pairs with the enter at
        // the top.
        MethodTrace.exit(24464);
        throw e;
    }

    @Override
    public View getRoot() {
        // Same object as getRootLayout, typed as View for ViewBinding callers.
        MethodTrace.enter(24467);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(24467);
        return root;
    }
}
