/*
 * Shows a low, middle and high sensitivity picker for one detection type, chosen by the
 * "setting_detection_type" argument, and sends each pick to the device as a set-sensitivity
 * request. onCreate reads the device and list type from the host activity, builds the hint texts
 * for the type and loads the stored level. The views are built in onRestoreState. A seekbar touch
 * updates the texts at once and sends a request whose id is matched in onAppEvent. A failed reply
 * reloads the stored level and resets the view to it. Levels are handled as indexes into the
 * shared label list.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DetectionInfoBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.CustomSeekBar;
import base.common.util.ViewUtils;

import java.util.ArrayList;

public class SettingMovementDetectingSensibilityFragment extends BaseModifyDeviceSettingInfoFragment {

    private int detectionType;
    private int requestId;

    private DetectionInfoBean detectionInfo;
    /**
     * Holds the stored level as label text. It is turned into a seekbar index by looking it up in
     * sensibilityLabels, so it must equal one of those strings exactly.
     */
    private String sensibilityValue;

    private TextView descriptionTitleTv;
    private TextView descriptionSubTitleTv;
    private CustomSeekBar sensibilitySeekBar;
    private ImageView moveIconView;
    /**
     * Filled once when the class loads, so IPCApplication.instance must already be set by then.
     * Index 0 is low, 1 middle and 2 high, and the seekbar positions and the hint lists use the
     * same order.
     */
    private static ArrayList<String> sensibilityLabels = new ArrayList<>(3);
    private ArrayList<String> hintTexts;

    static {
        sensibilityLabels.add(IPCApplication.instance.getString(R.string.setting_movement_detecting_sensibility_low));
        sensibilityLabels.add(IPCApplication.instance.getString(R.string.setting_movement_detecting_sensibility_middle));
        sensibilityLabels.add(IPCApplication.instance.getString(R.string.setting_movement_detecting_sensibility_high));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // Defaults to type 1 when the argument is missing, which selects the tamper getter, the
        // tamper title and the fixed tamper hint.
        detectionType = getArguments().getInt("setting_detection_type", 1);
        // The host activity must be a DeviceSettingModifyActivity, or this cast throws. Its list
        // type is used as the channel id for every device call here.
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        channelId = activity.getListType();
        buildHintTexts(detectionType);
        loadDetectionInfo();
    }

    private void loadDetectionInfo() {
        detectionInfo = appContext.devGetDetectionInfo(device.getDeviceID(), channelId, deviceListIndex);
        // Types 3, 1, 19 and 18 each read their own getter; every other type, including 0, falls
        // back to the motion sensitivity.
        if(detectionType == 3) {
            sensibilityValue = detectionInfo.getPeopleDetSensibility();
        } else if(detectionType == 1) {
            sensibilityValue = detectionInfo.getTamperDetSensibility();
        } else if (detectionType == 19) {
            sensibilityValue = detectionInfo.getCryDetSensibility();
        } else if (detectionType == 18) {
            sensibilityValue = detectionInfo.getVehicleDetSensibility();
        } else {
            sensibilityValue = detectionInfo.getMotionDetSensibility();
        }
    }

    private void updateRequestFeedback() {
        // A negative request id is an error code and is shown right away. Otherwise the loading
        // view stays until onAppEvent receives the matching id.
        if (requestId < 0) {
            showToast(appContext.getErrorMessage(requestId));
        } else {
            showLoading("");
        }
    }


    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        initView(rootView);
    }

    private void initView(View view) {
        initTitleBar();
        // pairs of detection type and its icon
        int resId [] = new int[] {
                0, R.drawable.message_type_motion_quick,
                1, R.drawable.shelter,
                3, R.drawable.smart_detect_human_detect_on,
                19, R.drawable.message_type_cry_detection,
                18, R.drawable.smart_detect_car_detect_on,
        };
        int targetResId = -1;
        // Scans the table in steps of two, comparing type entries and taking the icon that
        // follows. For type 19 the match is at index 6 and the icon at index 7. An unmatched type
        // leaves -1.
        for(int i = 0 ; i<resId.length ; i+=2){
            if(detectionType == resId[i]){
                targetResId = resId[i+1];
                break;
            }
        }
        moveIconView = (ImageView) view.findViewById(R.id.device_setting_record_plan_move_iv);
        ViewUtils.setImageRes(moveIconView,targetResId);


        descriptionTitleTv = (TextView) view.findViewById(R.id.movement_detecting_sensibility_description_title_tv);
        descriptionSubTitleTv = (TextView) view.findViewById(R.id.movement_detecting_sensibility_description_sub_title_tv);
        sensibilitySeekBar = (CustomSeekBar) view.findViewById(R.id.setting_movement_detecting_sensibility_adjust_seekbar);
        sensibilitySeekBar.setLabels(sensibilityLabels);
        sensibilitySeekBar.setResponseOnTouch(new CustomSeekBar.OnSeekBarResponseListener() {
            @Override
            public void onProgressResponse(int value, String description) {
                // The view is updated before the device replies. If the reply fails, onAppEvent
                // puts the stored level back.
                updateSensibilityView(value);
                requestId = appContext.devReqSetDetectionSensibility(device.getDeviceID(), detectionType, value,
                        channelId, deviceListIndex);
                updateRequestFeedback();
            }
        });
        // indexOf returns -1 when the stored value matches none of the labels.
        // updateSensibilityView then leaves the seekbar and texts as they are.
        updateSensibilityView(sensibilityLabels.indexOf(sensibilityValue));
    }

    /**
     * Fills three hints in label order for types 0, 3, 19 and 18. Any other type, including 1,
     * gets an empty list, and updateSensibilityView then handles it.
     */
    private void buildHintTexts(int detectionType) {
        hintTexts = new ArrayList<>(3);
        switch (detectionType) {
            case 0:
                hintTexts.add(IPCApplication.instance.getString(R.string.setting_sensibility_low_description));
                hintTexts.add(IPCApplication.instance.getString(R.string.setting_sensibility_middle_description));
                hintTexts.add(IPCApplication.instance.getString(R.string.setting_sensibility_high_description));
                break;
            case 3:
                hintTexts.add(IPCApplication.instance.getString(R.string.setting_people_detection_low_hint));
                hintTexts.add(IPCApplication.instance.getString(R.string.setting_people_detection_middle_hint));
                hintTexts.add(IPCApplication.instance.getString(R.string.setting_people_detection_high_hint));
                break;
            case 19:
                hintTexts.add(IPCApplication.instance.getString(R.string.setting_cry_sensitivity_level_low_hint));
                hintTexts.add(IPCApplication.instance.getString(R.string.setting_cry_sensitivity_level_middle_hint));
                hintTexts.add(IPCApplication.instance.getString(R.string.setting_cry_sensitivity_level_high_hint));
                break;
            case 18:
                hintTexts.add(getString(R.string.setting_vehicle_detection_low_hint));
                hintTexts.add(getString(R.string.setting_vehicle_detection_middle_hint));
                hintTexts.add(getString(R.string.setting_vehicle_detection_high_hint));
                break;
            default:
                break;
        }
    }

    private void initTitleBar() {
        titleBar.setLeftBackIcon(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        String title = "";
        // Only types 0, 1 and 19 get a prefix; types 3 and 18 and any others show just the base
        // sensitivity title.
        switch (detectionType) {
            case 0:
                title += getString(R.string.message_type_motion);
                break;
            case 1:
                title += getString(R.string.message_type_tamper);
                break;
            case 19:
                title += getString(R.string.setting_cry_detection);
                break;
        }
        title += getString(R.string.setting_movement_detecting_sensibility);
        titleBar.setCenterText(title);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        if(event.id == requestId) {
            dismissLoading();
            if(event.param0 != 0) {
                // Reloading from appContext and re-indexing undoes the seekbar change made on
                // touch, so the view matches the value that is still stored.
                loadDetectionInfo();
                updateSensibilityView(sensibilityLabels.indexOf(sensibilityValue));
                showToast(appContext.getErrorMessage(event.param1));
            } else {
                notifyRefreshResult();
            }
        }
    }

    /**
     * Returns without change for a negative index. Type 1 always shows its fixed hint. Other types
     * show the hint at that index only when their list has one, so an empty list keeps the
     * previous subtitle.
     */
    private void updateSensibilityView(int index) {
        if (index < 0) {
            return;
        }
        sensibilitySeekBar.setChecked(index);
        descriptionTitleTv.setText(getString(R.string.setting_sensibility) + sensibilityLabels.get(index));
        if (detectionType == 1) {
            descriptionSubTitleTv.setText(getString(R.string.setting_sensibility_od_hint));
        } else if (hintTexts != null && hintTexts.size() > index) {
            descriptionSubTitleTv.setText(hintTexts.get(index));
        }
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_setting_movement_detecting_sensibility_choose;
    }
}
