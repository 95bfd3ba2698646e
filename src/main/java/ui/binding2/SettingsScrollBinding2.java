/*
 * Wraps only the root LinearLayout of the fragment_setting_multi_sensor_interact layout; bind does
 * no child lookups, so it can fail only when the root is not a LinearLayout.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.jaltatia.ipc.R;

/**
 * View binding for the multi-sensor linkage screen (SettingMultiSensorInteractFragment), whose views it looks up by id: the root only.
 */
public final class SettingsScrollBinding2 implements ViewBinding {
    /**
     * Public, so callers may read it directly as well as through getRoot.
     */
    @NonNull
    public final LinearLayout rootView;

    private SettingsScrollBinding2(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This three-argument inflate is the only one; passing attachToParent true needs a non-null
     * parent, because addView is called on it.
     */
    @NonNull
    public static SettingsScrollBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_setting_multi_sensor_interact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsScrollBinding2 bind(@NonNull View rootView) {
        return new SettingsScrollBinding2((LinearLayout) rootView);
    }
}
