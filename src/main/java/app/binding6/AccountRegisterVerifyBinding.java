/*
 * Inflates the verify-code layout and wraps its root as a LinearLayout; with no child lookups, no
 * missing-view error can arise here.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.res.ids4.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the account_register_verify layout: the registration's verify-code step.
 * Callers use only the root; the screen looks its views up itself.
 */
public final class AccountRegisterVerifyBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    public AccountRegisterVerifyBinding(@NonNull LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AccountRegisterVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params to the inflater; attachment comes from the addView
        // that follows, which needs a non-null parent.
        View root = inflater.inflate(LayoutRes.account_register_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws ClassCastException if the layout's root is not a LinearLayout; no other checks
        // come before the wrap.
        return new AccountRegisterVerifyBinding((LinearLayout) root);
    }
}
