/*
 * Lets the user choose between all-day and motion recording for a device and hands each choice to
 * the host activity. The plan is read from the device info when the view is built. A mode row is
 * hidden and gets no listener if the device lacks that capability. The check icon starts on motion
 * for plan 1 and on all day for any other value, and each tap on a mode row passes the current
 * plan to settingActivity.updateRecordPlan, even when it did not change.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltatia.ipc.R;

public class DeviceRecordPlanSettingFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener{

    private final static int MODE_ALL_DAY = 0;
    private final static int MODE_MOVE = 1;
    private final static int MODE_SCHEDULED = 2;

    private RelativeLayout allDayLayout;
    private RelativeLayout moveLayout;

    private ImageView allDaySelectedIv;
    private ImageView moveSelectedIv;

    /**
     * Holds MODE_ALL_DAY, MODE_MOVE, or whatever other value the device reported.
     */
    private int recordPlan;

    private boolean dirty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_device_setting_record_plan, container, false);

        initActivityData();
        initViews(view);

        return view;
    }

    private void initActivityData() {
        settingActivity = (DeviceSettingModifyActivity) getActivity();

        deviceBean = settingActivity.getDeviceBean();

        recordPlan = deviceBean.getRecordPlan();
    }

    private void initViews(View view) {
        initTitleBar();

        allDayLayout = (RelativeLayout) view.findViewById(R.id.all_day_mode_relativeLayout);
        setModeLayoutVisibility(deviceBean.isSupportRecordTiming(), allDayLayout);

        moveLayout = (RelativeLayout) view.findViewById(R.id.move_mode_relativeLayout);
        setModeLayoutVisibility(deviceBean.isSupportRecordMotion(), moveLayout);


        allDaySelectedIv = (ImageView) view.findViewById(R.id.record_plan_24h_selected_iv);
        moveSelectedIv = (ImageView) view.findViewById(R.id.record_plan_move_selected_iv);

        // A stored plan of 2 lands in the all-day branch, so that row is checked while the value
        // stays 2.
        if (recordPlan == MODE_MOVE) {
            selectMoveMode();
        } else {
            selectAllDayMode();
        }
    }

    private void setModeLayoutVisibility(boolean isVisible, RelativeLayout layout) {
        // Supported rows stay visible and send taps to onClick; unsupported rows are hidden
        // instead.
        if (isVisible) {
            layout.setOnClickListener(this);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.setting_record_plan));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingActivity.finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_day_mode_relativeLayout:
                selectAllDayMode();
                break;
            case R.id.move_mode_relativeLayout:
                selectMoveMode();
                break;
            default:
                break;
        }

        // Runs after every click that reaches here, so the activity receives the plan even when
        // the already selected row is tapped again.
        settingActivity.updateRecordPlan(deviceBean, recordPlan);
    }

    private void selectAllDayMode() {
        // a plan of 2 is kept as it is, any other plan becomes all day
        if (recordPlan == 2) {
            recordPlan = 2;
        } else {
            recordPlan = MODE_ALL_DAY;
        }

        allDaySelectedIv.setVisibility(View.VISIBLE);
        allDaySelectedIv.setImageResource(R.drawable.device_setting_selected);

        moveSelectedIv.setVisibility(View.GONE);
    }

    private void selectMoveMode() {
        recordPlan = MODE_MOVE;

        moveSelectedIv.setVisibility(View.VISIBLE);
        moveSelectedIv.setImageResource(R.drawable.device_setting_selected);

        allDaySelectedIv.setVisibility(View.GONE);
    }
}
