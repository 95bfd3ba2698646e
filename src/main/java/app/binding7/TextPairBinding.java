/*
 * Collects typed references to a ConstraintLayout root and its two TextView children. bind checks
 * both by id and throws a NullPointerException naming the first one it cannot find.
 */
package app.binding7;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class TextPairBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final TextView firstText;
    public final TextView secondText;

    public TextPairBinding(ConstraintLayout rootLayout, TextView firstText,
                           TextView secondText) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public static TextPairBinding bind(View rootView) {
        MethodTrace.enter(59616);
        int id = ViewIds.text_pair_first_text;
        // If rootView is not a ViewGroup, findChildViewById returns null, so the error names the
        // first text's id.
        TextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText != null) {
            id = ViewIds.text_pair_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText != null) {
                // The root is cast only once both texts are found, so a root of another class
                // throws ClassCastException here.
                TextPairBinding binding = new TextPairBinding((ConstraintLayout) rootView, firstText, secondText);
                MethodTrace.exit(59616);
                return binding;
            }
        }
        // id still holds the lookup that failed, for example text_pair_second_text when only the
        // second text is absent.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(59616);
        throw npe;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(59618);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(59618);
        return root;
    }
}
