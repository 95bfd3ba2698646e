/*
 * Inflates the register password layout and wraps its root, with no child lookups. The
 * three-argument inflate is the only factory, and getRoot returns the inflated root.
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
 * Binding for the fragment_account_register_pwd layout: the registration's password step.
 * Callers use only the root; the screen looks its views up itself.
 */
public final class FragmentAccountRegisterPwdBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    public FragmentAccountRegisterPwdBinding(@NonNull LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentAccountRegisterPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated unattached so the call returns the layout's root, and the cast
        // below requires it to be a LinearLayout.
        View root = inflater.inflate(LayoutRes.fragment_account_register_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentAccountRegisterPwdBinding((LinearLayout) root);
    }
}
