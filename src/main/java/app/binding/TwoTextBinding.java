/*
 * Gives typed access to the two text views inside a LinearLayout-rooted layout. inflate creates
 * the views, and bind verifies that both exist before building the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class TwoTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    /**
     * Stores references only; bind is the path that guarantees none of them is null.
     */
    public TwoTextBinding(@NonNull LinearLayout rootLayout, @NonNull TextView firstText,
            @NonNull TextView secondText) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        MethodTrace.enter(4359);
        LinearLayout linearLayout = rootLayout;
        MethodTrace.exit(4359);
        return linearLayout;
    }

    @NonNull
    public static TwoTextBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(4350);
        TwoTextBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(4350);
        return inflate;
    }

    @NonNull
    public static TwoTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(4352);
        // Using false and then addView means the binding is built from the inflated root in both
        // branches, never from parent.
        View root = inflater.inflate(LayoutRes.twoText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TwoTextBinding bind = bind(root);
        MethodTrace.exit(4352);
        return bind;
    }

    @NonNull
    public static TwoTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(4356);
        // If the first text is absent, the second is never looked up and id stays at twoTextFirst.
        // If only the second is absent, id has moved on to twoTextSecond.
        int id = IdRes.twoTextFirst;
        TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (firstText != null) {
            id = IdRes.twoTextSecond;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText != null) {
                TwoTextBinding twoTextBinding = new TwoTextBinding((LinearLayout) rootView, firstText, secondText);
                MethodTrace.exit(4356);
                return twoTextBinding;
            }
        }
        // Thrown as a NullPointerException carrying the resource name, so a layout missing a
        // required view fails at bind time rather than on later use of a field.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(4356);
        throw nullPointerException;
    }
}
