package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res2.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

/**
 * Binds a FrameLayout root holding a LinearLayout content area and a label.
 */
public final class FrameListBinding implements androidx.viewbinding.ViewBinding {

    public final FrameLayout rootView;

    public final LinearLayout content;

    public final TextView labelText;

    public FrameListBinding(FrameLayout rootView, LinearLayout content,
        TextView labelText) {
        this.rootView = rootView;
        this.content = content;
        this.labelText = labelText;
    }

    public FrameLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(13590);
        FrameLayout layout = this.getRootLayout();
        MethodTrace.exit(13590);
        return layout;
    }

    public static FrameListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(13573);
        View root = inflater.inflate(LayoutIds.frameList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        FrameListBinding binding = bind(root);
        MethodTrace.exit(13573);
        return binding;
    }

    /**
     * Content is checked before the label, and a missing view throws NullPointerException naming
     * its resource.
     */
    public static FrameListBinding bind(View view) {
        MethodTrace.enter(13588);
        int id = ViewIds2.frameListContent;
        LinearLayout content = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (content != null) {
            id = ViewIds2.frameListLabel;
            TextView labelText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (labelText != null) {
                FrameListBinding binding = new FrameListBinding((FrameLayout) view, content, labelText);
                MethodTrace.exit(13588);
                return binding;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(13588);
        throw e;
    }
}
