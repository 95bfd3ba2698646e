/*
 * Wraps the root LinearLayout of setting_storage_card_info and exposes no child views. Both
 * inflate overloads end in bind, which only checks the root for null and casts it, so a binding
 * can also be made for a view inflated elsewhere.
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

/** View binding for the setting_storage_card_info layout. */
public final class SettingStorageCardInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private SettingStorageCardInfoBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingStorageCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingStorageCardInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the parent only supplies layout params, and the addView
        // below does the attaching. A null parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.setting_storage_card_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingStorageCardInfoBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new SettingStorageCardInfoBinding((LinearLayout) rootView);
    }
}
