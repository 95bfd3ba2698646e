/*
 * Wraps an already inflated view whose root is a ConstraintLayout holding two text views. There is
 * no inflate method, so callers inflate the layout themselves and pass its root to bind.
 */
package app.binding7;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class TwoTextItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    public TwoTextItemBinding(@NonNull ConstraintLayout rootView,
                              @NonNull TextView firstText,
                              @NonNull TextView secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(60360);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(60360);
        return rootLayout;
    }

    @NonNull
    public static TwoTextItemBinding bind(@NonNull View rootView) {
        int id;
        MethodTrace.enter(60358);
        // firstText is checked before secondText, so if both are missing the error names
        // firstText.
        id = ViewIds.twoTextItemFirstText;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = ViewIds.twoTextItemSecondText;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 != null) {
                // The root cast comes after both children are found and throws ClassCastException
                // for any other root type.
                TwoTextItemBinding twoTextItemBinding = new TwoTextItemBinding((ConstraintLayout) rootView, textView, textView2);
                MethodTrace.exit(60358);
                return twoTextItemBinding;
            }
        }
        // Reached when either lookup returns null. getResourceName turns the numeric id left in id
        // into a readable name for the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(60358);
        throw nullPointerException;
    }
}
