/*
 * Binds a small item layout whose root LinearLayout holds one required text view. Only bind is
 * provided, so callers inflate the view themselves and pass its root in; bind checks for the text
 * view and throws an exception naming it when it is absent.
 */
package ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class TextItemBinding2 implements ViewBinding {
    public final LinearLayout rootLayout;

    public final LinearLayout linearLayout;

    public final TextView textView;

    public TextItemBinding2(LinearLayout rootLayout, LinearLayout linearLayout,
            TextView textView) {
        this.rootLayout = rootLayout;
        this.linearLayout = linearLayout;
        this.textView = textView;
    }

    public LinearLayout getRootView() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(87920);
        LinearLayout linearLayout = getRootView();
        MethodTrace.exit(87920);
        return linearLayout;
    }

    public static TextItemBinding2 bind(View rootView) {
        MethodTrace.enter(87918);

        // The root also serves as the linearLayout field, so rootLayout and linearLayout refer to
        // the same view. The cast fails with ClassCastException if the root is another view type.
        LinearLayout linearLayout = (LinearLayout) rootView;

        // With a single required child there is no labeled block; the missing case throws directly
        // after calling exit.
        TextView textView = ViewBindings.findChildViewById(rootView, ViewIds.textItemText);
        if (textView == null) {
            int viewId = ViewIds.textItemText;
            String resourceName = rootView.getResources().getResourceName(viewId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.exit(87918);
            throw exception;
        }

        // Reaching this point means the text view was found, so every field of the new binding is
        // non-null.
        TextItemBinding2 textItemBinding2 = new TextItemBinding2((LinearLayout) rootView, linearLayout, textView);
        MethodTrace.exit(87918);
        return textItemBinding2;
    }
}
