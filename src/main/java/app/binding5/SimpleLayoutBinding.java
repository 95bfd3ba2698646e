package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import devmsg.LayoutIds;
import devmsg.ViewIds;

import tracelog.MethodTrace;

/**
 * view binding with known view id reference.
 */
public final class SimpleLayoutBinding implements ViewBinding {
    /**
     * Root view of the inflated layout, returned by getRoot.
     */
    public final LinearLayout rootLayout;

    public final LinearLayout listLayout;

    public SimpleLayoutBinding(LinearLayout rootLayout,
                               LinearLayout listLayout) {
        this.rootLayout = rootLayout;
        this.listLayout = listLayout;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(15084);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(15084);
        return layout;
    }

    public static SimpleLayoutBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(15067);
        SimpleLayoutBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(15067);
        return binding;
    }

    /**
     * Inflates without attaching and adds to parent afterwards, so parent must be non-null when
     * attachToParent is true.
     */
    public static SimpleLayoutBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent,
                                              boolean attachToParent) {
        MethodTrace.enter(15071);
        View root = inflater.inflate(LayoutIds.simpleLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SimpleLayoutBinding binding = bind(root);
        MethodTrace.exit(15071);
        return binding;
    }

    /**
     * The list layout is required; its absence throws NullPointerException naming the resource.
     */
    public static SimpleLayoutBinding bind(View view) {
        MethodTrace.enter(15082);
        int id = ViewIds.listLayout;
        LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (listLayout == null) {
            String missingId = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(15082);
            throw exception;
        }
        // The root view itself must be a LinearLayout or this cast throws.
        SimpleLayoutBinding binding = new SimpleLayoutBinding((LinearLayout) view, listLayout);
        MethodTrace.exit(15082);
        return binding;
    }
}
