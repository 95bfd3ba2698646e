/*
 * Lets the user edit a PTZ cruise tour's shared per-preset stay time and its park (watch) setting,
 * in one of two modes fixed at launch. When a preset id array is passed through start, the screen
 * builds a new tour locally and sends it in a single add request when Finish is pressed. Without
 * that array (startFromFragment), it edits the device's existing tour and sends each change at
 * once. Every device request returns an id, and eventHandler matches each later event against the
 * stored ids to route it to handleTourEvent or handlePtzEvent.
 */
package com.jaltatia.ipc.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DevicePtzConfig;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.IPCPathTourInfo;
import com.jaltatia.ipc.bean.PresetBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;

import java.util.ArrayList;

public class PreviewCruiseSettingActivity extends BaseActivity implements SettingItemView.SettingItemClickListener {

    private static final String EXTRA_PARAMS_DEVICE_ID = "extra_device_id";
    private static final String EXTRA_PARAMS_CHANNEL_ID = "extra_channel_id";
    private static final String EXTRA_PARAMS_LIST_TYPE = "extra_list_type";
    private static final String EXTRA_PARAMS_PRESET_LIST = "extra_preset_ids";

    /**
     * Converts tourStayTime, which is kept in milliseconds, to the seconds that formatDuration and
     * the picker dialog work in.
     */
    private static final int MILLISECOND_PER_SECOND = 1000;

    private TitleBar titleBar;
    private SettingItemView presetItem;
    private SettingItemView duringItem;
    private SettingItemView watchSwitchItem;
    private SettingItemView watchTimeItem;

    /**
     * True when launched with a preset id array; it decides whether changes wait for Finish or are
     * sent right away.
     */
    private boolean presetListMode;

    /**
     * Ids returned by the appContext requests; eventHandler compares incoming event ids against
     * these three fields, and a negative value is an error code rather than a pending request.
     */
    private int addTourResult;
    /**
     * Shared stay time applied to every preset in the tour, in milliseconds.
     */
    private int tourStayTime;
    /**
     * Set by getPresetSummary and getPresetTextColor; while true, taps on the preset item are
     * ignored.
     */
    private boolean presetEmpty;
    /**
     * Park time in the unit the picker returns; formatDuration renders it as a count of seconds.
     */
    private int parkTime;

    private int tourResult;
    private int parkResult;
    private boolean parkEnabled;

    private PreviewCruisePickTimeDialog pickTimeDialog;
    private ArrayList<PresetBean> presetList;
    private IPCPathTourInfo pathTourInfo;
    private DevicePtzConfig ptzConfig;
    private long deviceId;
    private int channelId;
    private int listType;
    private int[] presetIds;
    private int[] presetStayTimes;
    private boolean supportPark;

    /**
     * Routes device replies by request id: the add request goes to handleTourEvent, and park and
     * tour updates go to handlePtzEvent.
     */
    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == addTourResult) {
                handleTourEvent(event);
            } else if (event.id == parkResult) {
                handlePtzEvent(event);
            } else if (event.id == tourResult) {
                handlePtzEvent(event);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_cruise_setting);
        loadConfig();
        initViews();
    }

    /**
     * Runs when any screen started from here returns, such as preset selection; in edit mode the
     * device state is read again so the preset count reflects the new choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!presetListMode) {
            refreshState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in loadConfig so events stop reaching the destroyed
        // activity.
        appContext.unregisterEventListener(eventHandler);
    }

    /**
     * Reads the launch extras, registers for events and seeds the editable values. In preset-list
     * mode every preset starts at the device's minimum stay time, and park is enabled at the
     * minimum park time. In edit mode the values come from the device's current tour: the first
     * preset's stay time stands for all of them, and an empty stay-time array falls back to the
     * minimum.
     */
    private void loadConfig() {
        Intent intent = getIntent();
        deviceId = intent.getLongExtra(EXTRA_PARAMS_DEVICE_ID, -1);
        channelId = intent.getIntExtra(EXTRA_PARAMS_CHANNEL_ID, -1);
        listType = intent.getIntExtra(EXTRA_PARAMS_LIST_TYPE, 1);
        presetIds = intent.getIntArrayExtra(EXTRA_PARAMS_PRESET_LIST);
        // Only start puts this array, and startFromFragment leaves it absent, so null selects edit
        // mode.
        presetListMode = presetIds != null;
        appContext.registerEventListener(eventHandler);
        supportPark = appContext.devIsSupportPark(deviceId, channelId, listType);
        ptzConfig = appContext.devGetPathTourConfig(deviceId, listType, channelId);
        if (presetListMode) {
            tourStayTime = ptzConfig.getTourStayTimeMin();
            presetStayTimes = new int[presetIds.length];
            for (int i = 0; i < presetIds.length; i++) {
                presetStayTimes[i] = tourStayTime;
            }
            parkTime = ptzConfig.getParkMin();
            parkEnabled = true;
        } else {
            presetList = appContext.devOnGetAllPreset(deviceId, channelId, listType);
            pathTourInfo = appContext.devGetPathTourInfo(deviceId, listType, channelId);
            if (pathTourInfo.mPresetStayTime.length > 0) {
                tourStayTime = pathTourInfo.mPresetStayTime[0];
            } else {
                tourStayTime = ptzConfig.getTourStayTimeMin();
            }
            // parktime.
            parkTime = pathTourInfo.mParkTime;
            parkEnabled = pathTourInfo.mParkEnable;
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.cruise_setting_title);
        titleBar.setLeftBackIconClick(v -> finish())
                .setCenterTextBold(getString(R.string.cruise_setting),
                        true, 0, null)
                .setRightTextWithClick(getString(R.string.common_finish), getResources().getColor(R.color.theme_highlight_on_bright_bg),
                        v -> submitTourInfo());
        // Finish is only needed in preset-list mode; edit mode sends each change as it is made.
        titleBar.getRightText().setVisibility(presetListMode ? View.VISIBLE : View.GONE);

        presetItem = findViewById(R.id.preview_cruise_preset_item);
        // The presets are already chosen in preset-list mode, so the item that opens preset
        // selection is hidden there.
        presetItem.setRightTextOnly("")
                .setItemClickListener(this)
                .setVisibility(presetListMode ? View.GONE : View.VISIBLE);
        presetItem.setBackground(getResources().getDrawable(R.drawable.layerlist_setting_white_cell_with_vertical_divider));
        duringItem = findViewById(R.id.preview_cruise_during_item);
        duringItem.setRightText(formatDuration(tourStayTime / MILLISECOND_PER_SECOND))
                .setItemClickListener(this)
                .setBackground(getResources().getDrawable(R.drawable.layerlist_setting_white_cell_with_vertical_divider));
        findViewById(R.id.preview_cruise_watch_layout).setVisibility(supportPark ? View.VISIBLE : View.GONE);
        watchSwitchItem = findViewById(R.id.preview_cruise_watch_switch_item);
        watchSwitchItem.setBottomSwitchChecked(parkEnabled)
                .setItemClickListener(this)
                .setVisibility(supportPark ? View.VISIBLE : View.GONE);
        // The park time row shows only when parking is both supported and enabled; onSwitchClicked
        // keeps this visibility in step.
        watchTimeItem = findViewById(R.id.preview_cruise_watch_time_item);
        watchTimeItem.setRightText(formatDuration(parkTime))
                .setItemClickListener(this)
                .setVisibility(supportPark && parkEnabled ? View.VISIBLE : View.GONE);
        // Edit mode reads fresh device state and fills the preset summary, which has no data in
        // preset-list mode.
        if (!presetListMode) {
            refreshState();
        }
    }

    /**
     * Opens the picker for stay time (during true) or park time, seeded in seconds. In preset-list
     * mode the dialog closes on selection and the values stay local. In edit mode it stays open
     * until handlePtzEvent sees a successful reply; a failure leaves it open with an error toast.
     */
    private void showTimePicker(boolean during) {
        pickTimeDialog = PreviewCruisePickTimeDialog.newInstance(during, during ? tourStayTime / MILLISECOND_PER_SECOND : parkTime);
        pickTimeDialog.setDevicePtzConfig(appContext.devGetPathTourConfig(deviceId, listType, channelId));
        pickTimeDialog.setListener(new PreviewCruisePickTimeDialog.CruiseTimeListener() {
            @Override
            public void onCruiseTimeSelected(DialogFragment dialog, boolean isTour, int time) {
                if (presetListMode) {
                    dialog.dismiss();
                }
                String timeStr = formatDuration(time);
                if (isTour) {
                    tourStayTime = time * MILLISECOND_PER_SECOND;
                    duringItem.setRightTextPlain(timeStr);
                    if (!presetListMode) {
                        // Built from the current device tour with every preset's stay time set to
                        // the new value; for example, picking 30 seconds stores 30000 in each
                        // entry.
                        IPCPathTourInfo changedTourInfo = new IPCPathTourInfo(pathTourInfo);
                        for (int i = 0; i < changedTourInfo.mPresetStayTime.length; i++) {
                            changedTourInfo.mPresetStayTime[i] = tourStayTime;
                        }
                        setTourInfo(changedTourInfo);
                    }
                } else {
                    parkTime = time;
                    watchTimeItem.setRightTextPlain(timeStr);
                    if (!presetListMode) {
                        // Keeps the device's current enable flag and changes only the time.
                        setParkState(pathTourInfo.mParkEnable, parkTime);
                    }
                }
            }
        });
        pickTimeDialog.show(getSupportFragmentManager(), pickTimeDialog.getClass().getSimpleName());
    }

    /**
     * Preset-list mode only: writes the shared stay time into every slot and sends one add
     * request. A negative return is an immediate error code shown as a toast; otherwise the
     * loading indicator stays up until handleTourEvent receives the reply.
     */
    private void submitTourInfo() {
        for (int i = 0; i < presetStayTimes.length; i++) {
            presetStayTimes[i] = tourStayTime;
        }
        IPCPathTourInfo submit = new IPCPathTourInfo(true, presetIds, presetStayTimes, parkEnabled, parkTime, null);
        addTourResult = appContext.devReqAddPtzTourInfo(deviceId, listType, channelId, presetIds.length, submit);
        if (addTourResult < 0) {
            showToast(appContext.getErrorMessage(addTourResult));
        } else {
            showLoading(null);
        }
    }

    /**
     * A param0 of zero means success, so the caller gets result code 1 and the screen closes;
     * otherwise param1 carries the error code.
     */
    private void handleTourEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            setResult(1);
            finish();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * Reads presets and the tour from appContext again, overwriting local edits, and redraws all
     * four rows. It runs on startup in edit mode, after returning from another screen, and after
     * every park or tour reply, so a failed change snaps back to the device's values.
     */
    private void refreshState() {
        // preset and tour.
        presetList = appContext.devOnGetAllPreset(deviceId, channelId, listType);
        pathTourInfo = appContext.devGetPathTourInfo(deviceId, listType, channelId);
        if (pathTourInfo.mPresetStayTime.length > 0) {
            tourStayTime = pathTourInfo.mPresetStayTime[0];
        } else {
            tourStayTime = ptzConfig.getTourStayTimeMin();
        }
        // parktime.
        parkTime = pathTourInfo.mParkTime;
        parkEnabled = pathTourInfo.mParkEnable;
        // refresh ui.
        presetItem.setRightTextColored(getPresetSummary(), getResources().getColor(getPresetTextColor()));
        duringItem.setRightTextPlain(formatDuration(tourStayTime / MILLISECOND_PER_SECOND));
        watchSwitchItem.setSwitchCheckedAnimated(parkEnabled);
        watchTimeItem.setRightTextPlain(formatDuration(parkTime));
    }

    /**
     * Returns the empty-preset text when no presets exist, otherwise the number of presets active
     * in the tour; it also updates presetEmpty as a side effect.
     */
    private String getPresetSummary() {
        String presetSummary = getString(R.string.cruise_preset_num, pathTourInfo.getActivePresetCount(presetList));
        presetEmpty = presetList.isEmpty();
        if (presetEmpty) {
            return getString(R.string.cruise_preset_empty);
        }
        return presetSummary;
    }

    @ColorRes
    private int getPresetTextColor() {
        presetEmpty = presetList.isEmpty();
        // Red when there are no presets or none of them is active in the tour; for example, three
        // presets with zero active still show red.
        return !presetEmpty && pathTourInfo.getActivePresetCount(presetList) != 0 ? R.color.black_60 : R.color.red;
    }

    /**
     * Builds the minutes part and then the seconds part, leaving out any part that is zero. For
     * example, 90 gives 1 with the minute text followed by 30 with the second text, 120 gives only
     * the minute part, and 0 gives an empty string.
     */
    private String formatDuration(int timeInSecond) {
        long minute = timeInSecond / 60;
        String formatTime = "";
        if (minute > 0) {
            formatTime += minute + getString(R.string.cruise_time_picker_minute);
        }
        long second = timeInSecond % 60;
        if (second > 0) {
            formatTime += second + getString(R.string.cruise_time_picker_second);
        }
        return formatTime;
    }

    /**
     * Sends the whole tour with its preset count; the reply is handled in handlePtzEvent.
     */
    private void setTourInfo(IPCPathTourInfo changeTourInfo) {
        tourResult = appContext.devReqSetPtzTourInfo(deviceId, listType, channelId, changeTourInfo.mPresetIDs.length, changeTourInfo);
        if (tourResult < 0) {
            showToast(appContext.getErrorMessage(tourResult));
        } else {
            showLoading(null);
        }
    }

    private void handlePtzEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        // Refreshing before the outcome is checked restores the device's values after a failure.
        refreshState();
        if (event.param0 != 0) {
            showToast(appContext.getErrorMessage(event.param1));
        } else if (pickTimeDialog != null) {
            pickTimeDialog.dismiss();
        }
    }

    /**
     * Sends the enable flag as 1 or 0; the reply arrives through handlePtzEvent.
     */
    private void setParkState(boolean parkEnable, int parkMinute) {
        parkResult = appContext.devReqSetPtzParkInfo(deviceId, listType, channelId, parkEnable ? 1 : 0, parkMinute);
        if (parkResult < 0) {
            showToast(appContext.getErrorMessage(parkResult));
        } else {
            showLoading(null);
        }
    }

    @Override
    public void onItemClicked(SettingItemView view) {
        switch (view.getId()) {
            case R.id.preview_cruise_preset_item:
                // There are no presets to select, so the tap does nothing.
                if (presetEmpty) break;
                PreviewCruisePresetSelectActivity.start(this, deviceId, channelId, listType, false);
                break;
            case R.id.preview_cruise_during_item:
                showTimePicker(true);
                break;
            case R.id.preview_cruise_watch_time_item:
                showTimePicker(false);
                break;
        }
    }

    @Override
    public void onSwitchClicked(SettingItemView view) {
        switch (view.getId()) {
            case R.id.preview_cruise_watch_switch_item:
                // Park is toggled locally. In edit-existing mode it is sent immediately, and a
                // failed request is reverted by the refreshState in handlePtzEvent. In preset-list
                // mode it is sent with the Finish submit.
                parkEnabled = !parkEnabled;
                watchSwitchItem.setSwitchCheckedAnimated(parkEnabled);
                watchTimeItem.setVisibility(supportPark && parkEnabled ? View.VISIBLE : View.GONE);
                if (!presetListMode) {
                    setParkState(parkEnabled, parkTime);
                }
                break;
        }
    }

    /**
     * Launches in preset-list mode with the chosen preset ids; both launchers use request code
     * 2103.
     */
    public static void start(Activity activity, long deviceID, int channelID, int listType, int[] presetIds) {
        Intent intent = new Intent(activity, PreviewCruiseSettingActivity.class);
        intent.putExtra(EXTRA_PARAMS_DEVICE_ID, deviceID);
        intent.putExtra(EXTRA_PARAMS_CHANNEL_ID, channelID);
        intent.putExtra(EXTRA_PARAMS_LIST_TYPE, listType);
        intent.putExtra(EXTRA_PARAMS_PRESET_LIST, presetIds);
        activity.startActivityForResult(intent, 2103);
    }

    /**
     * Launches in edit mode, because no preset array is added to the intent.
     */
    public static void startFromFragment(Fragment fragment, long deviceID, int channelID, int listType) {
        Intent intent = new Intent(fragment.getActivity(), PreviewCruiseSettingActivity.class);
        intent.putExtra(EXTRA_PARAMS_DEVICE_ID, deviceID);
        intent.putExtra(EXTRA_PARAMS_CHANNEL_ID, channelID);
        intent.putExtra(EXTRA_PARAMS_LIST_TYPE, listType);
        fragment.startActivityForResult(intent, 2103);
    }
}
