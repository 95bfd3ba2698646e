/*
 * Lets the user set a fill-light brightness level from 1 to 5 with a seek bar and submit it with
 * the title bar's finish button. The event handler is registered in onCreate and removed in
 * onDestroy, so it is tied to the fragment rather than to its view. Touching the slider only
 * changes lampLevel and arms or greys the finish button; pressing the armed button sends the
 * level. The result event resyncs the slider from the latest device bean, then closes the screen
 * on success or shows a toast on failure.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.CustomSeekBar;

import java.util.ArrayList;

/**
 * IPC补光灯亮度调节界面
 */
public class DeviceSettingIlluminationIntensitySelectFragment extends BaseModifyDeviceSettingInfoFragment {
    public static final String TAG = DeviceSettingIlluminationIntensitySelectFragment.class.getSimpleName();
    /**
     * Level labels "1" to "5", rebuilt on each initData; a level's slider index is found by
     * matching its text.
     */
    private static ArrayList<String> intensityLevels;
    private CustomSeekBar seekBar;
    /**
     * Level currently shown on the slider, equal to one of the numeric labels.
     */
    private int lampLevel;

    private IPCAppEvent.AppEventHandler eventHandler;
    private int requestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                handleAppEvent(event);
            }
        };
        // Registered before initData and the view exist; results are only matched once requestId
        // has been set by a submit.
        appContext.registerEventListener(eventHandler);
        initData();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_illumination_intensity_select, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(eventHandler);
    }


    private void initData() {
        modifyActivity = (DeviceSettingModifyActivity) getActivity();
        // The finish-button comparison uses this bean, whereas result handling reads
        // getLatestDeviceBean.
        deviceBean = modifyActivity.getDeviceBean();
        listType = modifyActivity.getListType();
        lampLevel = deviceBean.getWhiteLampLevel();

        intensityLevels = new ArrayList<String>();
        intensityLevels.add("1");
        intensityLevels.add("2");
        intensityLevels.add("3");
        intensityLevels.add("4");
        intensityLevels.add("5");
    }

    private void initViews(View rootView) {
        setupTitleBar();
        seekBar = (CustomSeekBar) rootView.findViewById(R.id.setting_illumination_intensity_seekbar);
        seekBar.setItems(intensityLevels);
        seekBar.setResponseOnTouch(new CustomSeekBar.ResponseOnTouch() {
            @Override
            public void onTouchResponse(int index, String intensityLevel) {
                // Labels are numeric strings, so parsing gives the level directly: touching the
                // third item yields "3" and lampLevel 3.
                lampLevel = Integer.parseInt(intensityLevel);
                updateFinishButton();
            }
        });
        updateSeekBar();
    }

    private void setupTitleBar() {
        titleBar.updateLeftText(getString(R.string.common_cancel), getResources().getColor(R.color.text_black_87), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyActivity.finish();
            }
        });

        titleBar.updateCenterText(getString(R.string.setting_white_light_intensity));

        // Starts greyed with no listener; updateSeekBar in initViews then sets the real state.
        titleBar.updateRightText(getString(R.string.common_finish), getResources().getColor(R.color.black_28), null);
    }

    private void handleAppEvent(IPCAppEvent.AppEvent event) {
        if (event.id == requestId) {
            dismissLoading();
            // Read from the latest bean on both outcomes, so after a failure the slider returns to
            // the device's value.
            lampLevel = modifyActivity.getLatestDeviceBean().getWhiteLampLevel();
            updateSeekBar();
            if (event.param0 == 0) {
                modifyActivity.finish();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    /**
     * 请求设置补光灯亮度
     */
    private void submitLampLevel() {
        // A positive id means a result event will follow; zero or a negative value is an error
        // code shown at once.
        requestId = appContext.devReqSetWhiteLampLevel(deviceBean.getDeviceID(), lampLevel, listType);
        if (requestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(requestId));
        }
    }

    /**
     * 更新seekbar显示状态
     */
    private void updateSeekBar() {
        // Level to index through its label: level 4 becomes "4", which is index 3. A level outside
        // 1 to 5 gives indexOf -1, which is passed on unchanged.
        seekBar.setChecked(intensityLevels.indexOf(lampLevel + ""));
        updateFinishButton();
    }

    private void updateFinishButton() {
        // The button is armed while the level differs from the device value, and greyed with no
        // listener otherwise.
        if (lampLevel != deviceBean.getWhiteLampLevel()) {
            titleBar.updateRightText(getString(R.string.common_finish), getResources().getColor(R.color.text_blue_dark), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitLampLevel();
                }
            });
        } else {
            titleBar.updateRightText(getString(R.string.common_finish), getResources().getColor(R.color.black_28), null);
        }
    }

}
