package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

/**
 * Binding container for the SingleTextBinding layout.
 * <p>
 * This class holds references to all views in the layout.
 * Callers should use {@link #bind(View)} to obtain
 * an instance, then call {@link #getRootLayout()} to get the root view.
 */
public final class SingleTextBinding implements ViewBinding {
    /**
     * Root view of the layout; bind() casts the given view to ConstraintLayout, so any other root
     * type fails there.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Binding for the TextView view.
     */
    public final TextView textView;

    /**
     * Performs no checks; only bind() guarantees the text view is non-null.
     */
    public SingleTextBinding(ConstraintLayout rootLayout, TextView textView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
    }

    /**
     * Gets the root view of this layout.
     *
     * @return The root ConstraintLayout.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // Trace enter and exit use the same number so the pair matches.
        MethodTrace.enter(4996);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(4996);
        return layout;
    }

    /**
     * Binds a SingleTextBinding to an existing view hierarchy.
     *
     * @param rootView The root view from which to extract bindings.
     * @return A SingleTextBinding containing references to all child views.
     * @throws NullPointerException if any required view is missing.
     */
    public static SingleTextBinding bind(View rootView) {
        // This class offers only bind(); the caller supplies an already inflated hierarchy.
        MethodTrace.enter(4994);
        int id;
        id = IdRes.single_text_text_view;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            // Reports the missing ID by its resource name, and exit is recorded before the throw
            // to keep the trace balanced.
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(4994);
            throw e;
        }
        // The root cast happens only after the child lookup succeeds.
        SingleTextBinding binding = new SingleTextBinding((ConstraintLayout) rootView, textView);
        MethodTrace.exit(4994);
        return binding;
    }
}
