/*
 * Binds a layout rooted in a ConstraintLayout, holding two TextViews and a RecyclerView, to typed
 * final fields. inflate loads LayoutIds.constraintList, attaches the root to parent only on
 * request and passes it to bind. bind checks the three child ids in order and builds the binding
 * only when all are present. There is no single-argument inflate here, so callers pass a parent,
 * or null with false.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ConstraintListBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootLayout;

    public final TextView headerText;

    public final RecyclerView listView;

    public final TextView footerText;

    public ConstraintListBinding(ConstraintLayout rootLayout,
                                 TextView headerText, RecyclerView listView, TextView footerText) {
        this.rootLayout = rootLayout;
        this.headerText = headerText;
        this.listView = listView;
        this.footerText = footerText;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(27357);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(27357);
        return result;
    }

    public static ConstraintListBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(27332);
        // Inflating with attachToRoot false keeps the return value as the inflated root; parent,
        // possibly null, only supplies layout params.
        View root = inflater.inflate(LayoutIds.constraintList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ConstraintListBinding result = bind(root);
        MethodTrace.exit(27332);
        return result;
    }

    /**
     * Lookups run header, list, footer; only the first missing one is reported, even when later
     * ones are absent too.
     */
    public static ConstraintListBinding bind(View rootView) {
        MethodTrace.enter(27353);
        int id;
        missingId:
        {
            id = IdRes.listHeaderText;
            TextView headerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerText != null) {
                id = IdRes.listRecycler;
                RecyclerView listView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (listView != null) {
                    id = IdRes.listFooterText;
                    TextView footerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (footerText != null) {
                        ConstraintListBinding result = new ConstraintListBinding((ConstraintLayout) rootView, headerText, listView, footerText);
                        MethodTrace.exit(27353);
                        return result;
                    }
                }
            }
            break missingId;
        }
        // Turns the last assigned id into its package-qualified resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // exit runs before the throw as it does before the return, so both paths close the enter
        // call.
        MethodTrace.exit(27353);
        throw nullPointerException;
    }
}
