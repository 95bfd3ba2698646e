/*
 * Inflates the registration account layout and wraps its LinearLayout root without looking up any
 * children, so no missing-view check happens here.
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
 * Binding for the account_register layout: the registration's account step.
 * Callers use only the root; the screen looks its views up itself.
 */
public final class AccountRegisterBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Public and unchecked: it stores the given root as is.
     */
    public AccountRegisterBinding(@NonNull LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AccountRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Only the three-argument inflate exists; the root is inflated unattached and added to
        // parent by hand when attachToParent is true.
        View root = inflater.inflate(LayoutRes.account_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new AccountRegisterBinding((LinearLayout) root);
    }
}
