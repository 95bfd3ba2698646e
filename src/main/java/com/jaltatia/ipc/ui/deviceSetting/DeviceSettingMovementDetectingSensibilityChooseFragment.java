/*
 * Lets the user choose low, middle or high motion-detection sensitivity on a seek bar, and sends
 * each touch to the device immediately. The three labels and their descriptions are loaded once
 * from string resources into static lists, and a label's position is the number sent to the
 * device. selectedLevel follows the slider while confirmedLevel holds the last value the device
 * accepted. The result handler either promotes the selection or rolls the slider and both texts
 * back. The handler lives from onCreate to onDestroy.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.CustomSeekBar;

import java.util.ArrayList;

/**
 * IPC移动侦测灵敏度选择配置界面
 */
public class DeviceSettingMovementDetectingSensibilityChooseFragment extends BaseModifyDeviceSettingInfoFragment {

    /**
     * Labels for sensitivity 0, 1 and 2 in that order; labels are mapped back to numbers with
     * indexOf, which returns the first match, so the mapping relies on the three labels being
     * distinct.
     */
    private static ArrayList<String> sensibilityLevels = new ArrayList<String>(3);
    /**
     * Parallel to sensibilityLevels: the description at index i belongs to the label at index i.
     */
    private static final ArrayList<String> sensibilityDescriptions;

    static {
        sensibilityLevels.add(IPCApplication.INSTANCE.getString(R.string.setting_movement_detecting_sensibility_low));
        sensibilityLevels.add(IPCApplication.INSTANCE.getString(R.string.setting_movement_detecting_sensibility_middle));
        sensibilityLevels.add(IPCApplication.INSTANCE.getString(R.string.setting_movement_detecting_sensibility_high));
        sensibilityDescriptions = new ArrayList<String>(3);
        sensibilityDescriptions.add(IPCApplication.INSTANCE.getString(R.string.setting_sensibility_low_description));
        sensibilityDescriptions.add(IPCApplication.INSTANCE.getString(R.string.setting_sensibility_middle_description));
        sensibilityDescriptions.add(IPCApplication.INSTANCE.getString(R.string.setting_sensibility_high_description));
    }

    private TextView titleTv;
    private TextView subTitleTv;
    private CustomSeekBar seekBar;

    /**
     * Levels are held as label strings, e.g. the middle label, and turned into 0 to 2 only when
     * indexing or sending.
     */
    private String selectedLevel;
    private String confirmedLevel;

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
        appContext.registerEventListener(eventHandler);
        initData();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_setting_movement_detecting_sensibility_choose, container, false);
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
        deviceBean = modifyActivity.getDeviceBean();
        listType = modifyActivity.getListType();
        // The bean's sensitivity indexes the labels, e.g. 2 selects the high label; it must be 0
        // to 2, since ArrayList.get throws for any other index.
        selectedLevel = sensibilityLevels.get(deviceBean.getSensitivity());
        confirmedLevel = selectedLevel;
    }

    private void initViews(View rootView) {
        setupTitleBar();
        titleTv = (TextView) rootView.findViewById(R.id.movement_detecting_sensibility_description_title_tv);
        subTitleTv = (TextView) rootView.findViewById(R.id.movement_detecting_sensibility_description_sub_title_tv);
        seekBar = (CustomSeekBar) rootView.findViewById(R.id.setting_movement_detecting_sensibility_adjust_seekbar);
        seekBar.setItems(sensibilityLevels);
        seekBar.setResponseOnTouch(new CustomSeekBar.ResponseOnTouch() {
            @Override
            public void onTouchResponse(int index, String level) {
                selectedLevel = level;
                // Title and description are updated before the request result arrives and are
                // restored if the device rejects the change.
                titleTv.setText(getString(R.string.setting_sensibility) + selectedLevel);
                subTitleTv.setText(sensibilityDescriptions.get(sensibilityLevels.indexOf(selectedLevel)));
                // The index, not the label, is sent: choosing the middle label sends 1.
                requestId = appContext.devReqSetMotionDetConfig(deviceBean.getDeviceID(), sensibilityLevels.indexOf(selectedLevel), listType);
                // Shows loading, or an error toast if the request could not be started.
                handleSetResult();
            }
        });
        // Initial slider position and texts both come from the device value read in initData.
        seekBar.setChecked(sensibilityLevels.indexOf(selectedLevel));
        titleTv.setText(getString(R.string.setting_sensibility) + selectedLevel);
        subTitleTv.setText(sensibilityDescriptions.get(sensibilityLevels.indexOf(selectedLevel)));
    }

    private void setupTitleBar() {
        titleBar.updateLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyActivity.finish();
            }
        });
        titleBar.updateCenterText(getString(R.string.setting_movement_detecting_sensibility));
    }

    private void handleAppEvent(IPCAppEvent.AppEvent event) {
        if (event.id == requestId) {
            dismissLoading();
            // On failure a toast is shown and the slider and text return to the last accepted level.
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
                selectedLevel = confirmedLevel;
                seekBar.setChecked(sensibilityLevels.indexOf(selectedLevel));
                titleTv.setText(getString(R.string.setting_sensibility) + selectedLevel);
                subTitleTv.setText(sensibilityDescriptions.get(sensibilityLevels.indexOf(selectedLevel)));
            } else {
                // From now on, a later failure rolls back to this level.
                confirmedLevel = selectedLevel;
            }
        }
    }

    private void handleSetResult() {
        // Only a negative id counts as a failure here; zero or a positive id shows loading and
        // waits for the result event.
        if (requestId < 0) {
            showToast(appContext.getErrorMessage(requestId));
        } else {
            showLoading("");
        }
    }
}
