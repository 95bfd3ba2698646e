/*
 * Lets the user choose the device's recording plan from whole-day, motion and custom rows, with an
 * edit row shown only while custom is checked. Choosing whole-day or motion sends a seven-day plan
 * to the device and waits for the app event whose id equals pendingRequestId; only on success is
 * the selection redrawn from the device's stored plan. Choosing custom changes only the screen,
 * and the edit row opens the custom plan activity, whose result also refreshes the selection.
 * currentMode mirrors the checked row, so tapping the row already checked sends nothing.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.RecordPlanBean;
import com.jaltatia.ipc.ui.deviceSetting.recordPlan.SettingRecordPlanCustomActivity;

import java.util.ArrayList;

public class SettingSdCardPlanFragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.SettingItemClickListener {

    /**
     * Holds the layout inflated in onCreateView; every row lookup goes through it.
     */
    private View rootView2;

    private SettingItemView record24hItem;
    private SettingItemView moveItem;
    private SettingItemView customItem;
    private SettingItemView editItem;

    private int currentMode;
    private int pendingRequestId;


    private void initRecord24hItem() {

        record24hItem = rootView2.findViewById(R.id.sd_record_24h_item);
        record24hItem.setItemClickListener(this);
    }

    private void initCustomItem() {

        customItem = rootView2.findViewById(R.id.sd_card_custom_item);
        customItem.setItemClickListener(this);
    }

    private void initEditItem() {

        editItem = rootView2.findViewById(R.id.sd_card_edit_item);
        editItem.setItemClickListener(this);
    }

    private void initMoveItem() {

        moveItem = rootView2.findViewById(R.id.sd_card_move_item);
        moveItem.setItemClickListener(this);
    }

    private void initTitleBar() {

        titleBar.setTitle(getString(R.string.setting_record_plan));
        titleBar.setLeftIcon(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    private void refreshPlanSelection() {

        // The device is fetched again so that a plan changed by a request or by the custom editor
        // is seen; for example, a stored plan of 3 falls to the default case, checks the custom
        // row and sets currentMode to 2.
        device = activity.getCurrentDevice();
        // 0: 24h, 1: motion, anything else: custom
        switch (device.getRecordPlan()) {
            case 0:
                record24hItem.setRightNextIcon(R.drawable.check_light_nor);
                moveItem.setRightNextIcon(0);
                customItem.setRightNextIcon(0);
                editItem.setVisibility(View.GONE);
                currentMode = 0;
                break;
            case 1:
                record24hItem.setRightNextIcon(0);
                moveItem.setRightNextIcon(R.drawable.check_light_nor);
                customItem.setRightNextIcon(0);
                editItem.setVisibility(View.GONE);
                currentMode = 1;
                break;
            default:
                record24hItem.setRightNextIcon(0);
                moveItem.setRightNextIcon(0);
                customItem.setRightNextIcon(R.drawable.check_light_nor);
                editItem.setVisibility(View.VISIBLE);
                currentMode = 2;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 405 with result code 1 refreshes the selection; other results leave
        // the rows as they were.
        if (requestCode == 405 && resultCode == 1) {
            refreshPlanSelection();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView2 = inflater.inflate(R.layout.activity_setting_sd_card_plan_fragment, container, false);

        initData();
        initView();

        return rootView2;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    /**
     * Registered in initData and removed in onDestroy. Events for other requests are ignored;
     * param0 of 0 means success, and otherwise param1 carries the error code shown in the toast.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {

            if (event.id == pendingRequestId) {
                dismissLoading();
                if (event.param0 == 0) {
                    refreshPlanSelection();
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };


    /****************
     ** Biz ***
     **************/
    private void switchRecordPlan(boolean isMotionRecord) {

        // the same plan for every day of the week, covering the whole day (1440 minutes)
        ArrayList<RecordPlanBean> recordPlanList = new ArrayList<>();
        // Day indexes 0 to 6 each get one entry, with type 2 for motion and 1 otherwise.
        for (int i = 0; i < 7; i++) {
            recordPlanList.add(new RecordPlanBean(isMotionRecord ? 2 : 1, i, 0, 1440));
        }
        // The true flag is the same argument that the SD card record screen flips to turn
        // recording on or off. NVR devices address the channel by deviceListIndex and others use
        // 0. A negative id means the request was not sent and is passed to getErrorMessage; zero
        // or more shows the loading view until the event arrives.
        pendingRequestId = appContext.devReqSetRecordCustomPlanBeans(recordPlanList, true, device.getDeviceID(), device.isNVR() ? deviceListIndex : 0, channelId);
        if (pendingRequestId < 0) {
            showToast(appContext.getErrorMessage(pendingRequestId));
        } else {
            showLoading(null);
        }
    }

    private void initData() {

        device = activity.getCurrentDevice();
        appContext.registerEventListener(appEventHandler);
    }

    private void initView() {

        // title bar
        initTitleBar();
        // view
        initRecord24hItem();
        initMoveItem();
        initCustomItem();
        initEditItem();

        // Runs last, after all four rows are found, since it sets icons and visibility on each of
        // them.
        refreshPlanSelection();
    }

    /****************
     ** Listener ***
     **************/
    @Override
    public void onItemClicked(SettingItemView view) {

        switch (view.getId()) {
            case R.id.sd_record_24h_item:
                if (currentMode != 0) {
                    switchRecordPlan(false);
                }
                break;
            case R.id.sd_card_move_item:
                if (currentMode != 1) {
                    switchRecordPlan(true);
                }
                break;
            case R.id.sd_card_custom_item:
                // Checking custom only redraws the rows and sends nothing; if the device still
                // holds the whole-day plan, tapping whole-day afterwards sends a request because
                // currentMode is now 2.
                if (currentMode != 2) {
                    record24hItem.setRightNextIcon(0);
                    moveItem.setRightNextIcon(0);
                    customItem.setRightNextIcon(R.drawable.check_light_nor);
                    editItem.setVisibility(View.VISIBLE);
                    currentMode = 2;
                }
                break;
            case R.id.sd_card_edit_item:
                // Opens the custom plan editor for this device, channel and list index; its result
                // returns through onActivityResult.
                SettingRecordPlanCustomActivity.startForResult(activity, this, device.getDeviceID(), channelId, deviceListIndex);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSwitchClicked(SettingItemView view) {

    }

}
