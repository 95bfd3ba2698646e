/*
 * Binds a ConstraintLayout root holding two required text views. bind looks up the first and then
 * the second by id and returns the binding, or throws a NullPointerException naming the missing
 * id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class TwoTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    /**
     * The first text is checked before the second, so when both are missing the message names
     * two_text_first.
     */
    @NonNull
    public static TwoTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(67804);
        int id = ResourceIds.two_text_first;
        TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textOne != null) {
            id = ResourceIds.two_text_second;
            TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textTwo != null) {
                // The root is cast to ConstraintLayout only after both texts are found, and it
                // throws ClassCastException for any other root type.
                TwoTextBinding binding = new TwoTextBinding((ConstraintLayout) rootView, textOne, textTwo);
                MethodTrace.exit(67804);
                return binding;
            }
        }
        // Reached only when a lookup returned null. id then holds the id of the text view that was
        // not found.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(67804);
        throw exception;
    }

    public TwoTextBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView textOne,
            @NonNull TextView textTwo) {
        this.rootView = rootView;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(67806);
        ConstraintLayout rootView = getRootLayout();
        MethodTrace.exit(67806);
        return rootView;
    }
}
