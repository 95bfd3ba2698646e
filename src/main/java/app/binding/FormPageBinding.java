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
 * Holds the form page views. After bind() every field is non-null, and each enter trace is matched
 * by an exit with the same number on every return or throw.
 */
public final class FormPageBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final TPCommonEditTextCombine confirmInput;

    public final TPCommonEditTextCombine nameInput;

    public final TextView messageText;

    public final TPCommonEditTextCombine passwordInput;

    public final TitleBar titleBar;

    public FormPageBinding(LinearLayout rootLayout, TPCommonEditTextCombine nameInput,
            TPCommonEditTextCombine passwordInput, TitleBar titleBar,
            TextView messageText, TPCommonEditTextCombine confirmInput) {
        this.rootLayout = rootLayout;
        this.nameInput = nameInput;
        this.passwordInput = passwordInput;
        this.titleBar = titleBar;
        this.messageText = messageText;
        this.confirmInput = confirmInput;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(3542);
        LinearLayout rootLayout2 = getRootLayout();
        MethodTrace.exit(3542);
        return rootLayout2;
    }

    /**
     * Passes no parent and never attaches, so the root gets no layout params from a container.
     */
    public static FormPageBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(3535);
        FormPageBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(3535);
        return inflate;
    }

    /**
     * Inflates without attaching and adds the root afterwards only on request, so bind() sees the
     * root itself. Parent must be non-null when attachToParent is true.
     */
    public static FormPageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(3539);
        View root = inflater.inflate(LayoutRes.formPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        FormPageBinding bind = bind(root);
        MethodTrace.exit(3539);
        return bind;
    }

    /**
     * Looks up name, password, title bar, message and confirm in that order, and stops at the
     * first one missing. id keeps that child's ID for the exception message. The root must be a
     * LinearLayout.
     */
    public static FormPageBinding bind(View view) {
        MethodTrace.enter(3540);
        int id = IdRes.formPageNameInput;
        TPCommonEditTextCombine nameInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, id);
        if (nameInput != null) {
            id = IdRes.formPagePasswordInput;
            TPCommonEditTextCombine passwordInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, id);
            if (passwordInput != null) {
                id = IdRes.formPageTitleBar;
                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                if (titleBar != null) {
                    id = IdRes.formPageMessageText;
                    TextView messageText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (messageText != null) {
                        id = IdRes.formPageConfirmInput;
                        TPCommonEditTextCombine confirmInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, id);
                        if (confirmInput != null) {
                            FormPageBinding binding = new FormPageBinding((LinearLayout) view, nameInput,
                                    passwordInput, titleBar, messageText, confirmInput);
                            MethodTrace.exit(3540);
                            return binding;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of id tells which child is
        // absent.
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The trace exits before the throw to keep enter and exit balanced.
        MethodTrace.exit(3540);
        throw exception;
    }
}
