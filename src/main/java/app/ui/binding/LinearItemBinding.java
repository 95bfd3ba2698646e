/*
 * Binds the single message TextView of the linear_item layout. inflate inflates without attaching,
 * adds the view to parent only when asked, and passes the inflated root to bind. bind checks for
 * message_text and either wraps the root in a binding or throws, naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class LinearItemBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView messageText;

    public LinearItemBinding(LinearLayout rootView, TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(69271);
        View root = getRootLayout();
        MethodTrace.exit(69271);
        return root;
    }

    public static LinearItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(69262);
        // attachToRoot false keeps the returned view as the layout's own root, which bind casts to
        // LinearLayout. parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.linear_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        LinearItemBinding binding = bind(root);
        MethodTrace.exit(69262);
        return binding;
    }

    public static LinearItemBinding bind(View rootView) {
        MethodTrace.enter(69269);
        int id = ResourceIds.message_text;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        // With only one view to find, the check is a single early throw instead of a nested chain.
        // The trace exit still comes before the throw.
        if (messageText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69269);
            throw exception;
        }
        LinearItemBinding binding = new LinearItemBinding((LinearLayout) rootView, messageText);
        MethodTrace.exit(69269);
        return binding;
    }
}
