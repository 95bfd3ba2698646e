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
 * Binding for the account_terminal_bind_verify layout: the account binding screens (a title bar over the container their step fragments go in).
 * Callers use only the root; the screen looks its views up itself.
 */
public final class AccountTerminalBindVerifyBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    public AccountTerminalBindVerifyBinding(@NonNull LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AccountTerminalBindVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountTerminalBindVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.account_terminal_bind_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new AccountTerminalBindVerifyBinding((LinearLayout) root);
    }
}
