/*
 * Lets the user choose one of three night-vision modes, numbered 0 to 2, each shown as a row with
 * a checkmark. A click sets nightVisionType from the row and sends it at once; if the request
 * starts, the checkmarks show the new choice while loading. The result event re-reads the mode
 * from the latest device bean and redraws, adding an error toast on failure. The handler is
 * registered when the view is created and removed in onDestroyView.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltatia.foundation.ViewUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;

import java.util.ArrayList;

/**
 * IPC设置夜视模式选择界面
 */
public class DeviceSettingNightVisionModeSelectFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    public static final String TAG = DeviceSettingNightVisionModeSelectFragment.class.getSimpleName();

    private IPCAppEvent.AppEventHandler eventHandler;
    private int requestId;

    /**
     * Checkmarks in mode order: index 0 for the ir row, 1 for motion full color, 2 for night full
     * color; this order must match the numbers set in onClick.
     */
    private ArrayList<ImageView> selectedIcons = new ArrayList<>();
    private int nightVisionType;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_night_vision_mode_select, container, false);
        // initData creates eventHandler, so it has to run before the registration below.
        initData();
        initViews(rootView);
        appContext.registerEventListener(eventHandler);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appContext.unregisterEventListener(eventHandler);
    }


    private void initData() {
        modifyActivity = (DeviceSettingModifyActivity) getActivity();
        deviceBean = modifyActivity.getDeviceBean();
        listType = modifyActivity.getListType();

        nightVisionType = deviceBean.getNightVisionType();

        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                handleAppEvent(event);
            }
        };
    }


    private void handleAppEvent(IPCAppEvent.AppEvent event) {
        if (requestId == event.id) {
            dismissLoading();
            // Taken from the latest bean on both outcomes, so after a failure the checkmark
            // returns to what the device reports.
            nightVisionType = modifyActivity.getLatestDeviceBean().getNightVisionType();
            updateSelection();
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    private void initViews(View rootView) {
        setupTitleBar();

        ViewUtils.setOnClickListener(this, new View[]{rootView.findViewById(R.id.night_vision_ir_layout), rootView.findViewById(R.id.motion_full_color_layout), rootView.findViewById(R.id.night_vision_full_color_layout)});
        selectedIcons.add((ImageView) rootView.findViewById(R.id.night_vision_ir_selected_iv));
        selectedIcons.add((ImageView) rootView.findViewById(R.id.motion_full_color_selected_iv));
        selectedIcons.add((ImageView) rootView.findViewById(R.id.night_vision_full_color_selected_iv));
        updateSelection();
    }

    private void updateSelection() {
        // Covers exactly three icons; a mode outside 0 to 2 hides all of them.
        for (int i = 0; i < 3; i++) {
            if (i == nightVisionType) {
                selectedIcons.get(i).setVisibility(View.VISIBLE);
            } else {
                selectedIcons.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求设置夜视模式
     */
    private void submitNightVisionType() {
        // If the request cannot start, nightVisionType keeps the clicked value while the
        // checkmarks still show the previous mode.
        requestId = appContext.devReqSetNightVisionType(deviceBean.getDeviceID(), nightVisionType, listType);
        if (requestId > 0) {
            updateSelection();
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(requestId));
        }
    }

    private void setupTitleBar() {
        titleBar.updateCenterText(getString(R.string.setting_night_vision_mode));
        titleBar.updateLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyActivity.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.night_vision_ir_layout:
                // These numbers match the icon order in selectedIcons, e.g. the full color row
                // sets 2 and shows the third icon.
                nightVisionType = 0;
                break;
            case R.id.motion_full_color_layout:
                nightVisionType = 1;
                break;
            case R.id.night_vision_full_color_layout:
                nightVisionType = 2;
                break;
        }

        submitNightVisionType();
    }
}
