package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.IdRes;
import app.resources.LayoutRes;
import tracelog.MethodTrace;

/**
 * Holds the simple form views. After bind() every field is non-null, and each enter trace is
 * matched by an exit with the same number on every path.
 */
public final class SimpleFormBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final TPCommonEditTextCombine firstInput;

    public final TextView label;

    public final TitleBar titleBar;

    public final TPCommonEditTextCombine secondInput;

    public SimpleFormBinding(LinearLayout rootLayout, TPCommonEditTextCombine firstInput,
            TextView label, TitleBar titleBar, TPCommonEditTextCombine secondInput) {
        this.rootLayout = rootLayout;
        this.firstInput = firstInput;
        this.label = label;
        this.titleBar = titleBar;
        this.secondInput = secondInput;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(3556);
        LinearLayout rootLayout2 = getRootLayout();
        MethodTrace.exit(3556);
        return rootLayout2;
    }

    /**
     * Passes no parent and never attaches, so the root gets no layout params from a container.
     */
    public static SimpleFormBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(3552);
        SimpleFormBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(3552);
        return inflate;
    }

    /**
     * Inflates unattached and adds the root afterwards only on request. Parent must be non-null
     * when attachToParent is true.
     */
    public static SimpleFormBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(3553);
        View root = inflater.inflate(LayoutRes.simpleForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SimpleFormBinding bind = bind(root);
        MethodTrace.exit(3553);
        return bind;
    }

    /**
     * Looks up first input, label, title bar and second input in that order, and stops at the
     * first one missing. id keeps that child's ID for the exception. The root must be a
     * LinearLayout.
     */
    public static SimpleFormBinding bind(View view) {
        MethodTrace.enter(3555);
        int id = IdRes.simpleFormFirstInput;
        TPCommonEditTextCombine firstInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, id);
        if (firstInput != null) {
            id = IdRes.simpleFormLabel;
            TextView label = (TextView) ViewBindings.findChildViewById(view, id);
            if (label != null) {
                id = IdRes.simpleFormTitleBar;
                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                if (titleBar != null) {
                    id = IdRes.simpleFormSecondInput;
                    TPCommonEditTextCombine secondInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, id);
                    if (secondInput != null) {
                        SimpleFormBinding binding = new SimpleFormBinding((LinearLayout) view, firstInput, label,
                                titleBar, secondInput);
                        MethodTrace.exit(3555);
                        return binding;
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The trace exits before throwing so enter and exit stay balanced.
        MethodTrace.exit(3555);
        throw exception;
    }
}
