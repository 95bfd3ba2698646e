/*
 * Binds the single_text layout: a ConstraintLayout root holding one required TextView. Inflate
 * creates the tree, optionally attaches it to a parent, and passes the root to bind. Bind finds
 * the text view by id and wraps it, or throws a NullPointerException naming that id. getRoot,
 * inflate and bind each pair a MethodTrace enter with an exit.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

public final class SingleTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView textView;

    public SingleTextBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView textView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.enter(11802);
        ConstraintLayout constraintLayout = rootLayout;
        MethodTrace.exit(11802);
        return constraintLayout;
    }

    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(11789);
        // The inflater does not attach, so the returned view is the layout root; parent only
        // supplies layout params.
        View root = inflater.inflate(LayoutIds.single_text, parent, false);
        // A null parent with attachToParent true fails here at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        SingleTextBinding bind = bind(root);
        MethodTrace.exit(11789);
        return bind;
    }

    @NonNull
    public static SingleTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(11799);
        int id = ViewIds2.single_text_text_view;
        // With one lookup, a failure always names single_text_text_view.
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            SingleTextBinding singleTextBinding = new SingleTextBinding((ConstraintLayout) rootView, textView);
            MethodTrace.exit(11799);
            return singleTextBinding;
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(11799);
        throw nullPointerException;
    }
}
