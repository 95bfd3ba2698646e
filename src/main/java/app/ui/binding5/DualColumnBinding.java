/*
 * Binds a RelativeLayout-rooted layout with a title text and two LinearLayout columns. The only
 * inflate takes an explicit parent and attach flag, builds the tree and hands its root to bind.
 * bind finds the title and both columns by ID and throws a NullPointerException naming the first
 * one absent. Otherwise it returns an immutable holder whose getRoot yields the root view.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import tracelog.MethodTrace;

public final class DualColumnBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    public final TextView titleText;

    public final LinearLayout leftLayout;

    public final LinearLayout rightLayout;

    /**
     * Stores references without checks; bind passes only non-null views found under the root.
     */
    public DualColumnBinding(RelativeLayout rootLayout, TextView titleText,
                             LinearLayout leftLayout, LinearLayout rightLayout) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * The inflater receives false so it returns the inflated root; attaching happens through
     * addView only when asked, and then parent must be non-null.
     */
    public static DualColumnBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        MethodTrace.enter(28403);
        View root = inflater.inflate(LayoutIds.dualColumnLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        DualColumnBinding binding = bind(root);
        MethodTrace.exit(28403);
        return binding;
    }

    public static DualColumnBinding bind(View root) {
        MethodTrace.enter(28434);
        // Each required view is looked up in turn; a missing one breaks out to the error below.
        int id;
        // Order is title, left column, right column. The first null ends the block with id still
        // naming that view, so later views are never checked.
        missingId: {
            id = IdRes.dualTitleTextId;
            TextView titleText = ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdRes.dualLeftLayoutId;
            LinearLayout leftLayout = ViewBindings.findChildViewById(root, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = IdRes.dualRightLayoutId;
            LinearLayout rightLayout = ViewBindings.findChildViewById(root, id);
            if (rightLayout == null) {
                break missingId;
            }

            // A root of any type other than RelativeLayout throws ClassCastException here, after
            // all three children were found.
            DualColumnBinding binding = new DualColumnBinding((RelativeLayout) root, titleText, leftLayout,
                    rightLayout);
            MethodTrace.exit(28434);
            return binding;
        }
        // Reached only through a break; getResourceName converts the failing ID for the message.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exit trace runs before throwing so the enter at the top is paired on failure.
        MethodTrace.exit(28434);
        throw e;
    }

    @Override
    public View getRoot() {
        // Returns the same RelativeLayout as getRootLayout, typed as View.
        MethodTrace.enter(28436);
        RelativeLayout root = getRootLayout();
        MethodTrace.exit(28436);
        return root;
    }
}
