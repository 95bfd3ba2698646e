/*
 * Wraps a ConstraintLayout-rooted layout with three text views and a TouchButton, so callers reach
 * each view through a field instead of repeated lookups. inflate creates the view tree and
 * delegates to bind. bind finds the four children in order and builds the binding, or throws a
 * NullPointerException naming the first child it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import com.jaltatia.uifoundation.button.TouchButton;
import tracelog.MethodTrace;

public final class ThreeTextButtonBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TouchButton button;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    /**
     * Only stores the given views; the null checks all happen in bind, not here.
     */
    public ThreeTextButtonBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
            @NonNull TouchButton button) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.button = button;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.enter(4489);
        ConstraintLayout constraintLayout = rootLayout;
        MethodTrace.exit(4489);
        return constraintLayout;
    }

    @NonNull
    public static ThreeTextButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(4476);
        // Inflates against parent without attaching, then attaches manually only when requested.
        // The returned root is therefore inside parent exactly when attachToParent is true.
        View root = inflater.inflate(LayoutRes.threeTextButton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ThreeTextButtonBinding bind = bind(root);
        MethodTrace.exit(4476);
        return bind;
    }

    @NonNull
    public static ThreeTextButtonBinding bind(@NonNull View rootView) {
        MethodTrace.enter(4487);
        // A failed lookup falls through every nested if to the throw below, with id still set to
        // that view's ID. For example, a missing third text leaves id at threeTextThird and the
        // button is never searched.
        int id = IdRes.threeTextFirst;
        TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (firstText != null) {
            id = IdRes.threeTextSecond;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText != null) {
                id = IdRes.threeTextThird;
                TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (thirdText != null) {
                    id = IdRes.threeTextButton;
                    TouchButton button = (TouchButton) ViewBindings.findChildViewById(rootView, id);
                    if (button != null) {
                        ThreeTextButtonBinding threeTextButtonBinding = new ThreeTextButtonBinding((ConstraintLayout) rootView, firstText, secondText, thirdText, button);
                        MethodTrace.exit(4487);
                        return threeTextButtonBinding;
                    }
                }
            }
        }
        // The name is resolved through the root's resources, so the message shows a readable ID
        // rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(4487);
        throw nullPointerException;
    }
}
