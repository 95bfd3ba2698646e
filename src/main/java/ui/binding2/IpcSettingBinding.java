package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * View binding for the IPC settings page (IPCSettingFragment). The page looks its rows up by id
 * itself; this binding holds the rows it reads that its own lookups do not place in the layout:
 * the indoor ring row (updateIndoorRingItem); the doorbell sound row (updateSoundSettingItem); the cancel share button (initCancelButton); the solar sensor offline alarm row (initSolarSensorItem); the LTE row (initDeviceInfoItem); the SD card row (initRecordItem); the Bluetooth row (initSoundItem); the broadcast assistant row; the IPC detail text; the solar Wi-Fi offline alarm row (initSolarAlarmItem); the PTZ home point row (initItemWifi). All of them are required.
 */
public final class IpcSettingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final SettingItemView indoorRingItem;
    @NonNull
    public final SettingItemView soundSettingItem;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final SettingItemView solarSensorItem;
    @NonNull
    public final SettingItemView deviceInfoItem;
    @NonNull
    public final SettingItemView sdCardItem;
    @NonNull
    public final SettingItemView bluetoothItem;
    @NonNull
    public final SettingItemView broadcastAssistantItem;
    @NonNull
    public final TextView ipcDetailTv;
    @NonNull
    public final SettingItemView solarAlarmItem;
    @NonNull
    public final SettingItemView ptzHomeItem;

    private IpcSettingBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView indoorRingItem, @NonNull SettingItemView soundSettingItem, @NonNull Button cancelButton, @NonNull SettingItemView solarSensorItem, @NonNull SettingItemView deviceInfoItem, @NonNull SettingItemView sdCardItem, @NonNull SettingItemView bluetoothItem, @NonNull SettingItemView broadcastAssistantItem, @NonNull TextView ipcDetailTv, @NonNull SettingItemView solarAlarmItem, @NonNull SettingItemView ptzHomeItem) {
        this.rootView = rootView;
        this.indoorRingItem = indoorRingItem;
        this.soundSettingItem = soundSettingItem;
        this.cancelButton = cancelButton;
        this.solarSensorItem = solarSensorItem;
        this.deviceInfoItem = deviceInfoItem;
        this.sdCardItem = sdCardItem;
        this.bluetoothItem = bluetoothItem;
        this.broadcastAssistantItem = broadcastAssistantItem;
        this.ipcDetailTv = ipcDetailTv;
        this.solarAlarmItem = solarAlarmItem;
        this.ptzHomeItem = ptzHomeItem;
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
        SettingItemView indoorRingItem = ViewBindings.findChildViewById(rootView, R.id.Oq);
        if (indoorRingItem == null) {
            throw missing(rootView, R.id.Oq);
        }
        SettingItemView soundSettingItem = ViewBindings.findChildViewById(rootView, R.id.setting_door_bell_sound_setting_item);
        if (soundSettingItem == null) {
            throw missing(rootView, R.id.setting_door_bell_sound_setting_item);
        }
        Button cancelButton = ViewBindings.findChildViewById(rootView, R.id.A4);
        if (cancelButton == null) {
            throw missing(rootView, R.id.A4);
        }
        SettingItemView solarSensorItem = ViewBindings.findChildViewById(rootView, R.id.AC);
        if (solarSensorItem == null) {
            throw missing(rootView, R.id.AC);
        }
        SettingItemView deviceInfoItem = ViewBindings.findChildViewById(rootView, R.id.KC);
        if (deviceInfoItem == null) {
            throw missing(rootView, R.id.KC);
        }
        SettingItemView sdCardItem = ViewBindings.findChildViewById(rootView, R.id.RB);
        if (sdCardItem == null) {
            throw missing(rootView, R.id.RB);
        }
        SettingItemView bluetoothItem = ViewBindings.findChildViewById(rootView, R.id.Vq);
        if (bluetoothItem == null) {
            throw missing(rootView, R.id.Vq);
        }
        SettingItemView broadcastAssistantItem = ViewBindings.findChildViewById(rootView, R.id.ar);
        if (broadcastAssistantItem == null) {
            throw missing(rootView, R.id.ar);
        }
        TextView ipcDetailTv = ViewBindings.findChildViewById(rootView, R.id.ipcDetailTv);
        if (ipcDetailTv == null) {
            throw missing(rootView, R.id.ipcDetailTv);
        }
        SettingItemView solarAlarmItem = ViewBindings.findChildViewById(rootView, R.id.wC);
        if (solarAlarmItem == null) {
            throw missing(rootView, R.id.wC);
        }
        SettingItemView ptzHomeItem = ViewBindings.findChildViewById(rootView, R.id.xB);
        if (ptzHomeItem == null) {
            throw missing(rootView, R.id.xB);
        }
        return new IpcSettingBinding((LinearLayout) rootView, indoorRingItem, soundSettingItem, cancelButton, solarSensorItem, deviceInfoItem, sdCardItem, bluetoothItem, broadcastAssistantItem, ipcDetailTv, solarAlarmItem, ptzHomeItem);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
