/*
 * Binds a footer layout under a LinearLayout root: a header text, two included sub-layouts and a
 * footer text. bind finds each child by ID and passes each included root to
 * IncludeBindingOne.bind, so the result holds nested bindings rather than the raw included views.
 * A missing child raises a NullPointerException naming its ID, and exceptions from the nested bind
 * calls propagate unchanged.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import tracelog.MethodTrace;

public final class ListFooterBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    /**
     * Found under IdRes.secondaryTextId, the same ID constant ButtonDialogBinding uses for its
     * secondary text.
     */
    public final TextView headerText;

    /**
     * Nested binding over the included view under leftItemId; its inner views are reached through
     * this object.
     */
    public final IncludeBindingOne leftItem;

    public final IncludeBindingOne rightItem;

    public final TextView footerText;

    public ListFooterBinding(LinearLayout rootLayout, TextView headerText,
                             IncludeBindingOne leftItem, IncludeBindingOne rightItem,
                             TextView footerText) {
        this.rootLayout = rootLayout;
        this.headerText = headerText;
        this.leftItem = leftItem;
        this.rightItem = rightItem;
        this.footerText = footerText;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * The inflater gets false so it returns the new root; addView attaches it only when
     * attachToParent is true, and parent must then be non-null.
     */
    public static ListFooterBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        MethodTrace.enter(31190);
        View root = inflater.inflate(LayoutIds.listFooterLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ListFooterBinding binding = bind(root);
        MethodTrace.exit(31190);
        return binding;
    }

    public static ListFooterBinding bind(View root) {
        MethodTrace.enter(31215);
        // Each required view is looked up in turn; a missing one breaks out to the error below.
        int id;
        // Order is header, left include, right include, footer. The first null ends the block with
        // id naming that view.
        missingId: {
            id = IdRes.secondaryTextId;
            TextView headerText = ViewBindings.findChildViewById(root, id);
            if (headerText == null) {
                break missingId;
            }

            id = IdRes.leftItemId;
            View leftItem = ViewBindings.findChildViewById(root, id);
            if (leftItem == null) {
                break missingId;
            }
            // Runs before rightItemId is looked up, so a failure inside the left include is raised
            // before anything on the right side is checked.
            IncludeBindingOne bindingLeftItem = IncludeBindingOne.bind(leftItem);

            id = IdRes.rightItemId;
            View rightItem = ViewBindings.findChildViewById(root, id);
            if (rightItem == null) {
                break missingId;
            }
            // The right include is wrapped the same way only after its root view was found.
            IncludeBindingOne bindingRightItem = IncludeBindingOne.bind(rightItem);

            id = IdRes.listFooterTextId;
            TextView footerText = ViewBindings.findChildViewById(root, id);
            if (footerText == null) {
                break missingId;
            }

            // Requires a LinearLayout root; any other type throws ClassCastException after every
            // lookup and both nested binds have succeeded.
            ListFooterBinding binding = new ListFooterBinding((LinearLayout) root, headerText, bindingLeftItem,
                    bindingRightItem, footerText);
            MethodTrace.exit(31215);
            return binding;
        }
        // Reached only through a break, with id set to the first missing view in lookup order.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit trace before the throw keeps enter and exit paired on this path.
        MethodTrace.exit(31215);
        throw e;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(31218);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(31218);
        return root;
    }
}
