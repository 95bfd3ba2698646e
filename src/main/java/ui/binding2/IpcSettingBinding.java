package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * View binding for the IPC settings page (IPCSettingFragment). The page looks most rows up by id
 * itself; this binding holds the rows its updates read that no init of the page looks up: the
 * indoor ring row (Oq, updateIndoorRingItem) and the doorbell sound row (updateSoundSettingItem),
 * both required.
 */
public final class IpcSettingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final SettingItemView indoorRingItem;
    @NonNull
    public final SettingItemView soundSettingItem;

    private IpcSettingBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView indoorRingItem,
            @NonNull SettingItemView soundSettingItem) {
        this.rootView = rootView;
        this.indoorRingItem = indoorRingItem;
        this.soundSettingItem = soundSettingItem;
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

    /** Looks each row up in turn; the first one absent is named in the exception. */
    @NonNull
    public static IpcSettingBinding bind(@NonNull View rootView) {
        int id = R.id.Oq;
        SettingItemView indoorRingItem = ViewBindings.findChildViewById(rootView, R.id.Oq);
        if (indoorRingItem != null) {
            id = R.id.setting_door_bell_sound_setting_item;
            SettingItemView soundSettingItem = ViewBindings.findChildViewById(rootView, R.id.setting_door_bell_sound_setting_item);
            if (soundSettingItem != null) {
                return new IpcSettingBinding((LinearLayout) rootView, indoorRingItem, soundSettingItem);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
