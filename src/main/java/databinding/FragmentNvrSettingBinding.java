/*
 * Holds just the LinearLayout root of the fragment_nvr_setting layout, with no child looked up by
 * id; both inflate overloads lead to bind, which null-checks and casts that root.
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

/** View binding for the fragment_nvr_setting layout. */
public final class FragmentNvrSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private FragmentNvrSettingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNvrSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNvrSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_nvr_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNvrSettingBinding bind(@NonNull View rootView) {
        // Without this check a null root would reach the cast and the constructor; here it fails
        // at once with a message naming rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new FragmentNvrSettingBinding((LinearLayout) rootView);
    }
}
