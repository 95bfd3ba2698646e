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
 * View binding for the IPC settings page (IPCSettingFragment), whose views it looks up by id: the root only.
 */
public final class IpcSettingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    private IpcSettingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IpcSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_ipc_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IpcSettingBinding bind(@NonNull View rootView) {
        return new IpcSettingBinding((LinearLayout) rootView);
    }
}
