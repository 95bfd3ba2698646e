/*
 * Wraps the modify_dev_pwd_by_verify_code layout in a binding that holds only its LinearLayout
 * root and exposes no child views, so bind does no ID lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.jaltatia.ipc.R;

/** View binding for the modify_dev_pwd_by_verify_code layout. */
public final class ModifyDevPwdByVerifyCodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ModifyDevPwdByVerifyCodeBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModifyDevPwdByVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root stays detached and its layout attributes are not turned
        // into layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModifyDevPwdByVerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.modify_dev_pwd_by_verify_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModifyDevPwdByVerifyCodeBinding bind(@NonNull View rootView) {
        // Enforces the NonNull contract at run time: a null argument fails here with the message
        // rootView instead of later.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Any root that is not a LinearLayout throws ClassCastException.
        return new ModifyDevPwdByVerifyCodeBinding((LinearLayout) rootView);
    }
}
