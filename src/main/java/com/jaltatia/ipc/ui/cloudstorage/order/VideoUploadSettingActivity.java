/*
 * Lets the user turn cloud upload on and off for one device channel, or the cloud AI service when
 * the service type is 5. It also shows the NVR upload schedule and offers an upgrade entry. Each
 * backend call returns a request id stored in a field, and the single event handler routes replies
 * by comparing event ids against those fields. The switch is flipped before a request is sent and
 * flipped back when the request or its follow-up service-info check fails. The schedule row
 * follows strategyState, which moves between loading, success and fail as strategy replies and
 * schedule results arrive, and refreshStrategyView redraws the row after each change.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.foundation.dialog.RoundProgressBar;
import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.request.EventRequest;
import com.jaltatia.ipc.common.request.EventRequestCallback;
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;

public class VideoUploadSettingActivity extends BaseActivity implements SettingItemView.SettingItemClickListener {

    private static final String TAG = VideoUploadSettingActivity.class.getSimpleName();

    private long deviceId;
    /**
     * Holds -1 when the extra is missing; requests replace a negative channel with 0.
     */
    private int channelId;
    private DeviceBean device;
    private CloudStorageServiceInfo serviceInfo;

    private TextView serviceTitleView, serviceTipView;
    private LinearLayout uploadTimeLayout;
    private TextView uploadTimeTipView, strategyTextView;
    private ImageView nextIcon;
    private RoundProgressBar loadingBar;

    private AnimationSwitch uploadSwitch;

    /**
     * These are the ids of the four kinds of request. The event handler matches replies against
     * them, so a newer request of the same kind leaves replies to the older one unhandled.
     */
    private int enableRequestId, strategyRequestId, serviceInfoRequestId, pelriNixRequestId;

    /**
     * Mirrors the switch. toggleUpload flips it before the reply arrives, and each failure path
     * flips it back and animates the switch again.
     */
    private boolean uploadEnabled;
    /**
     * Set true only by a successful enable reply; it tells handleServiceEvent whether the
     * service-info reply confirms a toggle or belongs to the order-expired path.
     */
    private boolean refreshStrategy;
    private LinearLayout upgradePeriodLayout;
    private SettingItemView upgradeItemView;

    /**
     * NO_Strategy hides the schedule row entirely; the other three states show it as a spinner, a
     * tappable summary, or greyed-out text.
     */
    private enum StrategyState {
        NO_Strategy,
        Strategy_Loading,
        Strategy_Success,
        Strategy_Fail
    }

    private StrategyState strategyState;
    private int strategyType;
    private PlanBean plan;

    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == enableRequestId) {
                if (event.param0 == 0) {
                    refreshStrategy = true;
                    requestServiceInfo();
                } else if (event.lparam == -82102L) {
                    refreshStrategy = false;
                    requestServiceInfo();
                } else {
                    // Any other enable failure undoes the earlier flip at once.
                    VideoUploadSettingActivity.this.dismissLoading();
                    VideoUploadSettingActivity.this.showToast(appContext.getErrorMessage(event.param1));
                    uploadEnabled = !uploadEnabled;
                    uploadSwitch.startSwitchAnimation(uploadEnabled);
                }
            } else if (event.id == serviceInfoRequestId) {
                handleServiceEvent(event);
            } else if (event.id == strategyRequestId) {
                handleStrategyEvent(event);
            } else if (event.id == pelriNixRequestId) {
                // Upload is toggled only after the device accepts the change; a failure leaves the
                // switch as it is.
                if (event.param0 != 0) {
                    VideoUploadSettingActivity.this.showToast(appContext.getErrorMessage(event.param1));
                    return;
                }
                toggleUpload();
            }
        }
    };

    private void initData() {
        appContext.registerEventListener(eventHandler);
        deviceId = getIntent().getLongExtra("extra_device_id", 0);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        serviceInfo = getIntent().getParcelableExtra("extra_service_info");
        // A state of 2 counts as disabled and any other state shows the switch on. serviceInfo
        // must be present in the extras, because it is read unconditionally.
        uploadEnabled = serviceInfo.getState() != 2;
        device = appContext.devGetDeviceBeanById(deviceId, 0, channelId);
        refreshStrategy = false;
        // Only NVR devices whose service type is not 5 have an upload schedule to load; for
        // example, an NVR with type 5 gets NO_Strategy and its row stays hidden.
        strategyState = serviceInfo.getServiceType() != 5 && device.isNVR()?
                StrategyState.Strategy_Loading : StrategyState.NO_Strategy;
    }

    private void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.video_upload_setting_title);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        titleBar.setCenterText(getString((serviceInfo.getServiceType()==5) ?
                R.string.cloud_ai_service_setting : R.string.service_video_upload_set));
        serviceTitleView = (TextView) findViewById(R.id.service_setting_title);
        serviceTitleView.setText((serviceInfo.getServiceType()==5) ?
                R.string.cloud_ai_service_setting_title : R.string.video_upload_service);
        serviceTipView = (TextView) findViewById(R.id.service_setting_tip);
        serviceTipView.setText((serviceInfo.getServiceType()==5) ?
                R.string.cloud_ai_service_setting_tip : R.string.video_upload_service_tip);

        uploadSwitch = (AnimationSwitch) findViewById(R.id.video_upload_setting_switch);
        // Set without animation so the initial state just appears.
        uploadSwitch.setCheckedWithoutAnimation(uploadEnabled);
        uploadSwitch.setOnClickListener(this);

        uploadTimeLayout = (LinearLayout) findViewById(R.id.upload_time_set_layout);
        uploadTimeLayout.setOnClickListener(this);
        uploadTimeTipView = (TextView) findViewById(R.id.upload_time_tip_tv);
        strategyTextView = (TextView) findViewById(R.id.upload_strategy_tv);
        nextIcon = (ImageView) findViewById(R.id.next_iv);
        loadingBar = (RoundProgressBar) findViewById(R.id.time_loading_round_bar);
        // Draws the row once with the initial state; requestUploadStrategy redraws it after
        // updating strategyState.
        refreshStrategyView();
        if (strategyState == StrategyState.Strategy_Loading) {
            requestUploadStrategy();
        }
        // Sent for every service type; only its callback decides whether the upgrade row shows.
        requestUpgradePackageInfo();
    }


    private void openMealSelect() {
        MealSelectActivity.start(this, deviceId, channelId, 6);
    }

    private void toggleUpload() {
        // Flips first so the request carries the new value. Type 5 services send 5 as the last
        // argument and all others send 0.
        uploadEnabled = !uploadEnabled;
        if (serviceInfo.getServiceType()==5) {
            enableRequestId = appContext.cloudStorageReqEnableService(device.getCloudDeviceID(),
                    (channelId >= 0) ? channelId : 0, serviceInfo.getServiceID(),
                    uploadEnabled, 5);
        } else {
            enableRequestId = appContext.cloudStorageReqEnableService(device.getCloudDeviceID(),
                    (channelId >= 0) ? channelId : 0, serviceInfo.getServiceID(),
                    uploadEnabled, 0);
        }
        // Only a positive id counts as sent. An id of 0 or below undoes the flip, and the switch
        // animates to whichever value remains.
        if (enableRequestId >0) {
            // Cleared here and set again only by a successful enable reply.
            refreshStrategy = false;
            showLoading(null);
        } else {
            uploadEnabled = !uploadEnabled;
        }
        uploadSwitch.startSwitchAnimation(uploadEnabled);
    }

    private void closePelriNix() {
        // Closes the gallery of device channel 0; its reply arrives under pelriNixRequestId and
        // then toggles upload.
        pelriNixRequestId = appContext.devReqSetPelriNixStatus(deviceId, 0, false, true);
        // A negative id is shown as an error; the toggle then does not happen, since it waits for
        // a reply under this id.
        if (pelriNixRequestId < 0){
            showToast(appContext.getErrorMessage(pelriNixRequestId));
        }
    }

    private void requestUpgradePackageInfo() {
        EventRequest getUpgradePackageInfoTask = new EventRequest();
        getUpgradePackageInfoTask.init();
        getUpgradePackageInfoTask.setCallback(new EventRequestCallback() {

            @Override
            public void onLoading(int responseStatus) {
            }

            @Override
            public void onFailure(BaseEvent event) {
                showUpgradeItem(false);
            }

            @Override
            public void onSuccess(BaseEvent event) {
                showUpgradeItem(true);
            }
        });

        // The callback is attached before the id is known, and the id is handed to the task
        // afterwards.
        int requestId = appContext.cloudReqGetUpgradePackageInfo(
                 device.getCloudDeviceID(), channelId, serviceInfo.getServiceID() );
        getUpgradePackageInfoTask.setRequestId(requestId);
    }

    private void requestServiceInfo() {
        // The reply goes to handleServiceEvent. A negative id ends the loading spinner started by
        // toggleUpload and shows the error instead.
        if (serviceInfo.getServiceType()==5) {
            serviceInfoRequestId = appContext.cloudAIReqGetServiceInfo(device.getCloudDeviceID(),
                    (channelId>=0) ? channelId : 0);
        } else {
            // Other service types query the cloud storage service info.
            serviceInfoRequestId = appContext.cloudStorageReqGetServiceInfo(device.getCloudDeviceID(),
                    (channelId >= 0) ? channelId : 0);
        }
        if (serviceInfoRequestId < 0) {
            dismissLoading();
            showToast(appContext.getErrorMessage(serviceInfoRequestId));
        }
    }

    private void requestUploadStrategy() {
        strategyRequestId = appContext.devReqGetCloudStorageUploadStrategy(deviceId, 0);
        // Fail greys out the row rather than leaving a spinner up when the request could not be
        // sent.
        if (strategyRequestId < 0) {
            strategyState = StrategyState.Strategy_Fail;
        } else {
            strategyState = StrategyState.Strategy_Loading;
        }
        refreshStrategyView();
    }


    private void showCloseTips() {
        // Button 1 cancels and button 2 closes; only button 2 goes on to closePelriNix, whose
        // reply then toggles upload.
        TipsDialog.newInstance(getString(R.string.face_list_cloud_service_upload_close_tips),
                "", false, false)
                .addButton(1,
                        getString(R.string.common_cancel))
                .addButtonWithColor(2,
                        getString(R.string.common_close), R.color.cancel_share_confirm_text_color)
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int action, TipsDialog tipsDialog) {
                        if (action == 2) {
                            closePelriNix();
                        }
                        tipsDialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    private void refreshStrategyView() {
        // When upload is disabled the row is hidden, whatever strategyState holds.
        if (!uploadEnabled) {
            uploadTimeLayout.setVisibility(View.GONE);
        } else {
            uploadTimeLayout.setVisibility(View.VISIBLE);
            // Colour and child visibility are reset first so nothing from the previous state
            // remains before the matching case applies its own settings.
            uploadTimeTipView.setTextColor(getResources().getColor(R.color.black_80));
            strategyTextView.setVisibility(View.GONE);
            nextIcon.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            switch (strategyState) {
                case Strategy_Loading:
                    loadingBar.setVisibility(View.VISIBLE);
                    // The row stays unclickable while loading or after a failure; only
                    // Strategy_Success enables the tap that opens the time setting screen.
                    uploadTimeLayout.setEnabled(false);
                    break;
                case Strategy_Success:
                    nextIcon.setVisibility(View.VISIBLE);
                    strategyTextView.setVisibility(View.VISIBLE);
                    uploadTimeLayout.setEnabled(true);
                    showStrategyTime();
                    break;
                case Strategy_Fail:
                    uploadTimeLayout.setEnabled(false);
                    uploadTimeTipView.setTextColor(getResources().getColor(R.color.text_black_54));
                    break;
                case NO_Strategy:
                    // No schedule applies, so the row is hidden even with upload on.
                    uploadTimeLayout.setVisibility(View.GONE);
                default:
                    break;
            }
        }
    }

    private void showStrategyTime() {
        // Reads the stored strategy. A value of 0 shows the real-time text, and any other value
        // shows the time window of the first plan.
        strategyType = appContext.devGetCloudStorageUploadStrategy(deviceId, 0, channelId);
        if (strategyType == 0) {
            strategyTextView.setText(getString(R.string.cloud_service_nvr_real_upload));
        } else {
            plan = (PlanBean) appContext.devGetCloudStorageUploadPlan(deviceId, 0, channelId).get(0);
            String timeStr = getString(R.string.panorama_scan_tour_time,
                    plan.getStartHour(), plan.getStartMin(),
                    plan.getEndHour(), plan.getEndMin());
            // Compares both ends in minutes since midnight. For example, 22:00 to 06:00 gives 1320
            // >= 360 and gets the next-day suffix, while 08:00 to 20:00 gives 480 < 1200 and does
            // not. Equal start and end times also count as next day.
            if ((plan.getStartHour()*60+plan.getStartMin()) >=
                    (plan.getEndHour()*60+plan.getEndMin())) {
                timeStr += getString(R.string.cloud_service_nvr_time_next_day_suffix);
            }
            strategyTextView.setText(timeStr);
        }
    }

    private void showUpgradeItem(boolean isShow) {
        upgradePeriodLayout = (LinearLayout) findViewById(R.id.cloud_service_setting_upgrade_period_layout);
        upgradeItemView = (SettingItemView) findViewById(R.id.cloud_service_setting_upgrade_item);
        // The row shows only when the brand string resource matches the literal and the upgrade
        // info request succeeded.
        if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_tplink)) && isShow) {
            upgradePeriodLayout.setVisibility(View.VISIBLE);
            upgradeItemView.setItemContent(serviceInfo.getProductName(),
                    getString(R.string.preview_cloud_storage_remind_n_days, serviceInfo.getCurrentMealRemainDays()),
                    getString(R.string.cloud_service_upgrade_file_duration),
                    getResources().getColor(R.color.text_blue_dark));
            upgradeItemView.setOnItemViewClickListener(this);
        } else {
            upgradePeriodLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1607:
                if (resultCode == 1) {
                    // A result of 1 for request code 1607 marks the strategy as loaded, so the new
                    // schedule is read and shown; other results keep the current row.
                    strategyState = StrategyState.Strategy_Success;
                    refreshStrategyView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.video_upload_setting_switch:
                // Re-reads the device so the feature flags checked below are current when the
                // switch is tapped.
                device = appContext.devGetDeviceBeanById(deviceId, 0, channelId);
                // Turning off a non-type-5 upload while the device feature is supported and
                // enabled asks for confirmation first; every other case toggles at once.
                if (serviceInfo.getServiceType() != 5
                        && uploadEnabled && device.isSupportCloudPelriNix()
                        && device.isCloudPelriNixEnabled()) {
                    showCloseTips();
                } else {
                    toggleUpload();
                }
                break;
            case R.id.upload_time_set_layout:
                VideoUploadTimeSetActivity.start(VideoUploadSettingActivity.this,
                        deviceId, channelId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first: it registers the handler and loads serviceInfo and device,
        // which initView reads and then uses to send its requests.
        initData();
        setContentView(R.layout.activity_video_upload_setting);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(eventHandler);
    }

    private void handleServiceEvent(IPCAppEvent.AppEvent msg) {
        dismissLoading();
        // A failed service-info read reverts the switch.
        if (msg.param0 != 0) {
            uploadEnabled = !uploadEnabled;
            uploadSwitch.startSwitchAnimation(uploadEnabled);
        } else {
            // After a confirmed toggle, the toast names the new state. Turning off just hides the
            // row, while turning on redraws it from strategyState.
            if (refreshStrategy) {
                if (serviceInfo.getServiceType()==5) {
                    showToast(getString(uploadEnabled ? R.string.cloud_ai_service_open
                            : R.string.cloud_ai_service_close));
                } else {
                    showToast(getString(uploadEnabled ? R.string.video_upload_service_open
                            : R.string.video_upload_service_close));
                }
                if (!uploadEnabled) {
                    uploadTimeLayout.setVisibility(View.GONE);
                    return;
                }
                refreshStrategyView();
                return;
            }
            // This point is reached only from the lparam branch of the enable handler, so the
            // switch reverts and the order-expired toast shows.
            uploadEnabled = !uploadEnabled;
            uploadSwitch.startSwitchAnimation(uploadEnabled);
            showToast(getString(R.string.video_upload_order_expired));
        }
    }

    private void handleStrategyEvent(IPCAppEvent.AppEvent msg) {
        dismissLoading();
        // Either outcome ends the loading state, and the row is redrawn as a tappable summary or
        // as greyed-out text.
        if (msg.param0 == 0) {
            strategyState = StrategyState.Strategy_Success;
        } else {
            strategyState = StrategyState.Strategy_Fail;
        }
        refreshStrategyView();
    }

    public static void start(Activity activity, long deviceId, int channelId,
                             CloudStorageServiceInfo serviceInfo) {
        Intent intent = new Intent(activity, VideoUploadSettingActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_info", serviceInfo);
        // Started without a request code, so this screen returns no result to its caller.
        activity.startActivity(intent);
    }

    @Override
    public void onSwitchClicked(SettingItemView item) {

    }

    @Override
    public void onItemClicked(SettingItemView item) {
        // Only the upgrade row is handled here; tapping it opens meal selection.
        switch (item.getId()) {
            case R.id.cloud_service_setting_upgrade_item:
                openMealSelect();
                break;
            default:
                break;
        }
    }
}
