package app.binding7;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.cloudservice.ViewIds;

/**
 * Binding whose root is also its content layout. Only the text label is looked up.
 */
public final class SimpleTextBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootLayout;

    public final ConstraintLayout contentLayout;

    public final TextView textLabel;

    public SimpleTextBinding(ConstraintLayout rootLayout, ConstraintLayout contentLayout, TextView textView) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.textLabel = textView;
    }

    /**
     * The root is cast before the label lookup. A wrong root type fails with ClassCastException
     * even when the label exists.
     */
    public static SimpleTextBinding bind(View rootView) {
        tracelog.MethodTrace.enter(61471);
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        int rootId = ViewIds.simple_text_label;
        TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
        // A missing label is reported by resource name as a NullPointerException, with the trace
        // exited first.
        if (textView == null) {
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(
                    rootId)));
            tracelog.MethodTrace.exit(61471);
            throw nullPointerException;
        }
        // The same root object is passed twice, so rootLayout and contentLayout always refer to
        // one view.
        SimpleTextBinding binding = new SimpleTextBinding(constraintLayout, constraintLayout, textView);
        tracelog.MethodTrace.exit(61471);
        return binding;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(61472);
        ConstraintLayout rootView = getRootLayout();
        tracelog.MethodTrace.exit(61472);
        return rootView;
    }
}
