/*
 * Lets the user choose the image orientation of a device: original or 180° for all devices, plus
 * 90° clockwise or anticlockwise for devices that support corridor mode. A tap maps the chosen
 * option to a mode, flip type and rotate type, and sends them as one request. When any event
 * arrives, the screen reloads the device's stored flip and rotate values and moves the checkmark
 * to match. This way the selection shown follows the device's reported settings, not the tap.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.util.TimeUtils;
import base.lib.util.Logger;
import base.lib.util.ViewUtils;

public class SettingDeviceScreenControlFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    private static final String LOG_TAG = SettingDeviceScreenControlFragment.class.getSimpleName();
    private int flipType;
    private int rotateType;
    private int targetMode;
    /**
     * Maps a mode key to the checkmark image of its option; only the entry whose key equals
     * targetMode is visible.
     */
    private SparseArray<ImageView> screenImageViews = new SparseArray<>();
    private int requestId;

    public SettingDeviceScreenControlFragment() {
    }

    private void initTitleBar() {
        titleBar.setTitleText(getString(R.string.setting_screen_convert_main_title));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, view -> activity.finish());
    }

    private void refreshSelection() {
        if (device.isSupportCorridor()) {
            // Corridor devices derive the key from both flip and rotate values; other devices use
            // the flip type directly as the key.
            targetMode = TimeUtils.getScreenMode(flipType, rotateType);
        } else {
            targetMode = flipType;
        }
        for (int i = 0; i < screenImageViews.size(); i++) {
            int key = screenImageViews.keyAt(i);
            if (key == targetMode) {
                screenImageViews.get(key).setVisibility(View.VISIBLE);
            } else {
                screenImageViews.get(key).setVisibility(View.GONE);
            }
        }
    }

    private void loadSettings() {
        // Re-fetches the device from the activity so the flip and rotate values reflect the state
        // after a request.
        refreshDevice2();
        flipType = device.getImageSwitchFlipType();
        rotateType = device.getImageSwitchRotateType();
    }

    private void refreshDevice2() {
        device = activity.loadDeviceBean();
    }

    private void setImageSwitch(int mode, int flipType, int rotateType) {
        // A positive id means the request was queued, and a loading indicator is shown until an
        // event arrives; otherwise the returned code is shown as an error.
        requestId = DeviceSdk.devReqSetImageSwitchConfig(device.getDeviceID(), channelId, mode, flipType, rotateType, deviceListIndex);
        if (requestId > 0) {
            showLoading("");
        } else {
            showToast(DeviceSdk.getErrorMessage(requestId));
        }
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        channelId = activity.getListType();
        flipType = device.getImageSwitchFlipType();
        rotateType = device.getImageSwitchRotateType();
    }

    private void initView(View view) {
        initTitleBar();
        if (device.isSupportCorridor()) {
            // Corridor layout: key 3 is original, 2 is 180°, 0 is 90° clockwise and 1 is 90°
            // anticlockwise.
            screenImageViews.put(3, view.findViewById(R.id.screen_control_origin_selected_iv));
            screenImageViews.put(2, view.findViewById(R.id.screen_control_anticlockwise_180_selected_iv));
            screenImageViews.put(0, view.findViewById(R.id.screen_control_clockwise_90_selected_iv));
            screenImageViews.put(1, view.findViewById(R.id.screen_control_anticlockwise_90_selected_iv));
            ViewUtils.setOnClickListener(this, view.findViewById(R.id.screen_control_origin_layout),
                    view.findViewById(R.id.screen_control_anticlockwise_180_layout),
                    view.findViewById(R.id.screen_control_clockwise_90_layout),
                    view.findViewById(R.id.screen_control_anticlockwise_90_layout));
        } else {
            // Without corridor support, the keys 3 and 2 equal the flip types that onClick sets
            // for original and 180°, so refreshSelection can match on flipType alone.
            screenImageViews.put(3, view.findViewById(R.id.screen_control_origin_selected_iv));
            screenImageViews.put(2, view.findViewById(R.id.screen_control_anticlockwise_180_selected_iv));
            ViewUtils.setOnClickListener(this, view.findViewById(R.id.screen_control_origin_layout),
                    view.findViewById(R.id.screen_control_anticlockwise_180_layout));
            ViewUtils.setVisibility(View.GONE,
                    view.findViewById(R.id.screen_control_clockwise_90_layout),
                    view.findViewById(R.id.screen_control_anticlockwise_90_layout));
        }
        refreshSelection();
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screen_control_mode_select;
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        initData();
        initView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Example: on a device without corridor support, tapping 180° sends mode 1, flip 2 and
        // rotate -1; once the device reports flip 2, the key-2 checkmark shows. The fields are set
        // here before sending, but loadSettings overwrites them on the next event.
        int screenMode;
        switch (v.getId()) {
            case R.id.screen_control_origin_layout:
                screenMode = device.isSupportCorridor() ? 3 : 1;
                flipType = 3;
                rotateType = 3;
                break;
            case R.id.screen_control_anticlockwise_180_layout:
                if (device.isSupportCorridor()) {
                    screenMode = 3;
                    flipType = 2;
                    rotateType = 3;
                } else {
                    screenMode = 1;
                    flipType = 2;
                    rotateType = -1;
                }
                break;
            case R.id.screen_control_clockwise_90_layout:
                screenMode = 3;
                flipType = 3;
                rotateType = 0;
                break;
            case R.id.screen_control_anticlockwise_90_layout:
                screenMode = 3;
                flipType = 3;
                rotateType = 1;
                break;
            default:
                // Any other view sends mode 0 with the current flip and rotate values unchanged.
                screenMode = 0;
                break;
        }
        setImageSwitch(screenMode, flipType, rotateType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        Logger.log(LOG_TAG, event.toString());

        // Every event, not only the reply to this screen's request, ends loading and redraws the
        // selection from reloaded device data. A toast appears only for a failed reply to this
        // request.
        dismissLoading();
        loadSettings();
        refreshSelection();
        if (requestId == event.id && event.param0 != 0) {
            showToast(DeviceSdk.getErrorMessage(event.param1));
        }
    }
}
