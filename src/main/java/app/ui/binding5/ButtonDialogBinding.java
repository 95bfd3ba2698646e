/*
 * Wraps an inflated button-dialog layout and keeps typed references to its button and two text
 * views. inflate creates the view tree and hands its root to bind. bind looks up each required
 * child by ID and throws a NullPointerException naming the first absent one; otherwise it builds
 * an immutable holder. getRoot exposes the RelativeLayout root through the ViewBinding interface.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import tracelog.MethodTrace;

public final class ButtonDialogBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    public final Button actionButton;

    public final TextView primaryText;

    public final TextView secondaryText;

    /**
     * Stores the given views as they are, with no checks; when called from bind, every view is
     * non-null and was found under rootLayout.
     */
    public ButtonDialogBinding(RelativeLayout rootLayout, Button actionButton, TextView primaryText,
                               TextView secondaryText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Passing false to the inflater keeps its return value as the inflated root rather than the
     * parent, and the parent still supplies layout parameters. Attaching is done separately with
     * addView, so parent must be non-null whenever attachToParent is true.
     */
    public static ButtonDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        MethodTrace.enter(31137);
        View root = inflater.inflate(LayoutIds.buttonDialogLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ButtonDialogBinding binding = bind(root);
        MethodTrace.exit(31137);
        return binding;
    }

    public static ButtonDialogBinding bind(View root) {
        MethodTrace.enter(31157);
        // Each required view is looked up in turn; a missing one breaks out to the error below.
        int id;
        // id always holds the ID last tried, so after a break it names the view that was not
        // found.
        missingId: {
            id = IdRes.actionButtonId;
            Button actionButton = ViewBindings.findChildViewById(root, id);
            if (actionButton == null) {
                break missingId;
            }

            id = IdRes.primaryTextId;
            TextView primaryText = ViewBindings.findChildViewById(root, id);
            if (primaryText == null) {
                break missingId;
            }

            id = IdRes.secondaryTextId;
            TextView secondaryText = ViewBindings.findChildViewById(root, id);
            if (secondaryText == null) {
                break missingId;
            }

            // The cast requires the root to be a RelativeLayout; any other root type throws
            // ClassCastException, and only after all three child lookups have succeeded.
            ButtonDialogBinding binding = new ButtonDialogBinding((RelativeLayout) root, actionButton,
                    primaryText, secondaryText);
            MethodTrace.exit(31157);
            return binding;
        }
        // Reached only through a break; getResourceName turns the failing numeric ID into its
        // resource name for the message.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // MethodTrace.exit runs before the throw, so the enter call at the top is paired on the
        // failure path as well as on the success path.
        MethodTrace.exit(31157);
        throw e;
    }

    @Override
    public View getRoot() {
        // Returns the same object as getRootLayout, widened to View for the ViewBinding contract.
        MethodTrace.enter(31161);
        RelativeLayout root = getRootLayout();
        MethodTrace.exit(31161);
        return root;
    }
}
