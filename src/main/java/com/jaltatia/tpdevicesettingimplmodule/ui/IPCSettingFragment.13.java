package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.track2.TrackProxy;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.MultiSensorLinkageBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.PetDetectInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeMiniatureInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanoramicTrackingConfigBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;
import app.devicehelper.AppUtils;
import devicesetting.SettingMsgDetectionImp;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import res.DrawableRes;
import app.res.StringRes;
import app.res.ViewIds;
import kotlinx.coroutines.CoroutineScope;
import tracelog.MethodTrace;

/**
 * （IPC）设置页
 */
public class IPCSettingFragment extends BaseDeviceSettingFragment implements
    View.OnClickListener, SettingItemView.OnItemViewClickListener {
    public static final String TAG;
    public static final String DIALOG_TAG;

    public static final String REMOTE_PLAY_REQ_TAG;
    public static final String REMOTE_CHANNEL_PWD_REQ_TAG;

    public RelativeLayout firstLayout;
    public TextView panoramaStatusText;

    public RelativeLayout calibrationLayout;
    public TextView calibrationStatusText;
    public TextView statusText;

    public SettingItemView itemFirmware;

    public SettingItemView itemLocation;
    public SettingItemView channelItem;
    public SettingItemView ipcItem;
    public SettingItemView alarmItem;

    public SettingItemView aiSettingItem;
    public ChannelIdAdapter listAdapter;
    public SettingItemView aiPlugUpgradeItem;
    public SettingItemView storageItem;

    public boolean isDeviceOnline;
    public boolean isCloudStorageOn;

    public boolean alarmEnabled;
    public boolean isLoadingSettings;
    public boolean pendingRefresh;

    public DoorbellCapabilityBean doorbellCapability;

    public Button cancelButton;

    public int fishEyeLayout;
    public DeviceStorageInfo storageInfo;
    public boolean autoCalibrating;
    public boolean calibrating;
    public int calibrationState;
    public PetDetectInfo petDetectInfo;
    public boolean isOsdEnabled;
    public TimeMiniatureInfo timeMiniatureInfo;
    public SecurityBulletinInfo securityBulletinInfo;
    public DeviceWifiConnectionInfo wifiConnectionInfo;

    public int channelId;

    public final SettingManagerContext settingManager;
    public CoroutineScope coroutineScope;
    public PicEditTextDialog editNameDialog;

    public static final String FISH_EYE_CONFIG_REQ_TAG;
    public static final String RESET_WIFI_DIRECT_REQ_TAG;

    public class ChannelIdAdapter extends BaseRecyclerAdapter<Integer> {

        public ChannelIdAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(BaseRecyclerViewHolder holder, final int position) {
            MethodTrace.enter(97399);
            final int itemId = items.get(position);
            // The detection key is built from the device id, a channel, the device type and the
            // item id; by default the channel is the current index, so each channel keeps its own
            // on/off state per item.
            int detectChannelId = getCurrentIndex();
            // 31 项在支持云端包裹检测的多目设备上使用包裹检测预览通道
            if (itemId == 31 && device.isSupportMultiSensor() && device.isSupportPackageDetectionFromCloud()) {
                detectChannelId = device.getPackageDetectionPreviewChannelId();
            }
            String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(device.getDevID(), detectChannelId, deviceType, itemId);
            SettingManagerContext settingManager = SettingManagerContext.INSTANCE;
            SmartDetectionBean bean = null;
            SmartDet imdSmartDet = null;
            // Both maps may be null; a missing map or a missing key leaves the bean null, and
            // every case below then falls back to the "off" icon.
            if (settingManager.getSmartDetectionMap() != null) {
                bean = settingManager.getSmartDetectionMap().get(key);
            }
            if (settingManager.getSmartDetMap() != null) {
                imdSmartDet = (SmartDet) settingManager.getSmartDetMap().get(key);
            }
            // Item ids not listed in the switch keep these defaults: enabled, with resource ids of
            // zero for both the title and the icon.
            boolean isItemEnabled = true;
            int icON = 0;
            int itemName = 0;
            View itemLayout = holder.itemView;
            TextView tvItemName = (TextView) holder.getView(ViewIds.detection_item_name_tv);
            ImageView tvItemIc = (ImageView) holder.getView(ViewIds.detection_item_icon_iv);
            View itemDevider = holder.getView(ViewIds.detection_item_badge);
            // Each case picks a title, an on/off icon and the permission code that gates the item;
            // the item id and the permission code differ, for example item 1 checks 35 and item 12
            // checks 28.
            switch (itemId) {
                case 0:
                    itemName = StringRes.detection_item_0_title;
                    // Item 0 reads the SmartDet map and treats only the exact string "on" as
                    // enabled; every other value, including null, shows the off icon.
                    if (imdSmartDet != null && imdSmartDet.getEnabled() != null
                            && "on".equals(imdSmartDet.getEnabled()))
                        icON = DrawableRes.detection_item_0_on;
                    else
                        icON = DrawableRes.detection_item_0_off;
                    // Tags are set only on some items; a recycled row keeps the tag from its
                    // previous binding when the new item sets none.
                    isItemEnabled = activity.hasChannelPermission(9, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_0_tag));
                    break;
                case 1:
                    itemName = StringRes.detection_item_1_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_1_on;
                    else
                        icON = DrawableRes.detection_item_1_off;
                    isItemEnabled = activity.hasChannelPermission(35, getCurrentIndex());
                    break;

                case 2:
                    itemName = StringRes.detection_item_2_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_2_on;
                    else
                        icON = DrawableRes.detection_item_2_off;
                    isItemEnabled = activity.hasChannelPermission(10, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_2_tag));
                    break;
                case 3:
                    itemName = StringRes.detection_item_3_title;
                    // Both AI and light-AI devices use the AI variant of the item 3 icon.
                    boolean isSpAI = device.isAIDevice() || device.isLightAIDevice();
                    if (bean != null && bean.getEnabled() == true) {
                        if (isSpAI)
                            icON = DrawableRes.detection_item_3_on_ai;
                        else
                            icON = DrawableRes.detection_item_3_on;
                    } else {
                        if (isSpAI)
                            icON = DrawableRes.detection_item_3_off_ai;
                        else
                            icON = DrawableRes.detection_item_3_off;
                    }
                    isItemEnabled = activity.hasChannelPermission(11, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_3_tag));
                    break;

                case 4:
                    itemName = StringRes.detection_item_4_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_4_on;
                    else
                        icON = DrawableRes.detection_item_4_off;
                    isItemEnabled = activity.hasChannelPermission(12, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_4_tag));
                    break;
                case 5:
                    itemName = StringRes.detection_item_5_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_5_on;
                    else
                        icON = DrawableRes.detection_item_5_off;
                    isItemEnabled = activity.hasChannelPermission(20, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_5_tag));
                    break;

                case 6:
                    itemName = StringRes.detection_item_6_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_6_on;
                    else
                        icON = DrawableRes.detection_item_6_off;
                    isItemEnabled = activity.hasChannelPermission(21, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_6_tag));
                    break;
                case 7:
                    itemName = StringRes.detection_item_7_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_7_on;
                    else
                        icON = DrawableRes.detection_item_7_off;
                    isItemEnabled = activity.hasChannelPermission(22, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_7_tag));
                    break;
                case 8:
                    itemName = StringRes.detection_item_8_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_8_on;
                    else
                        icON = DrawableRes.detection_item_8_off;
                    isItemEnabled = activity.hasChannelPermission(23, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_8_tag));
                    break;
                case 9:
                    itemName = StringRes.detection_item_9_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_9_on;
                    else
                        icON = DrawableRes.detection_item_9_off;
                    isItemEnabled = activity.hasChannelPermission(24, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_9_tag));
                    break;
                case 10:
                    itemName = StringRes.detection_item_10_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_10_on;
                    else
                        icON = DrawableRes.detection_item_10_off;
                    isItemEnabled = activity.hasChannelPermission(25, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_10_tag));
                    break;
                case 11:
                    itemName = StringRes.detection_item_11_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_11_on;
                    else
                        icON = DrawableRes.detection_item_11_off;
                    isItemEnabled = activity.hasChannelPermission(26, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_11_tag));
                    break;
                case 12:
                    itemName = StringRes.detection_item_12_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_12_on;
                    else
                        icON = DrawableRes.detection_item_12_off;
                    isItemEnabled = activity.hasChannelPermission(28, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_12_tag));
                    break;
                case 13:
                    itemName = StringRes.detection_item_13_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_13_on;
                    else
                        icON = DrawableRes.detection_item_13_off;
                    isItemEnabled = activity.hasChannelPermission(27, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_13_tag));
                    break;
                case 14:
                    itemName = StringRes.detection_item_14_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_14_on;
                    else
                        icON = DrawableRes.detection_item_14_off;
                    isItemEnabled = activity.hasChannelPermission(31, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_14_tag));
                    break;
                case 15:
                    itemName = StringRes.detection_item_15_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_15_on;
                    else
                        icON = DrawableRes.detection_item_15_off;
                    isItemEnabled = activity.hasChannelPermission(30, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_15_tag));
                    break;
                case 16:
                    itemName = StringRes.detection_item_16_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_16_on;
                    else
                        icON = DrawableRes.detection_item_16_off;
                    isItemEnabled = activity.hasChannelPermission(32, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_16_tag));
                    break;
                case 17:
                    itemName = StringRes.detection_item_17_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_17_on;
                    else
                        icON = DrawableRes.detection_item_17_off;
                    isItemEnabled = activity.hasChannelPermission(29, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_17_tag));
                    break;
                case 18:
                    itemName = StringRes.detection_item_18_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_18_on;
                    else
                        icON = DrawableRes.detection_item_18_off;
                    isItemEnabled = activity.hasChannelPermission(33, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_18_tag));
                    break;
                case 19:
                    itemName = StringRes.detection_item_19_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_19_on;
                    else
                        icON = DrawableRes.detection_item_19_off;
                    isItemEnabled = activity.hasChannelPermission(34, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_19_tag));
                    break;
                case 20:
                    itemName = StringRes.detection_item_20_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_20_on;
                    else
                        icON = DrawableRes.detection_item_20_off;
                    isItemEnabled = activity.hasChannelPermission(58, getCurrentIndex());
                    break;
                // Pet detection is always enabled and reads the fragment's petDetectInfo rather
                // than the detection maps.
                case 23: // 宠物检测
                    itemName = StringRes.pet_detection_title;
                    if (petDetectInfo != null && petDetectInfo.isPetDetOn())
                        icON = DrawableRes.pet_detection_on;
                    else
                        icON = DrawableRes.pet_detection_off;
                    isItemEnabled = true;
                    itemLayout.setTag(getString(StringRes.pet_detection_tag));
                    break;
                case 24:
                    itemName = StringRes.detection_item_24_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_24_on;
                    else
                        icON = DrawableRes.detection_item_24_off;
                    isItemEnabled = activity.hasChannelPermission(56, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_24_tag));
                    break;
                case 25:
                    itemName = StringRes.detection_item_25_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_25_on;
                    else
                        icON = DrawableRes.detection_item_25_off;
                    isItemEnabled = activity.hasChannelPermission(62, getCurrentIndex());
                    break;
                case 26:
                    itemName = StringRes.detection_item_26_title;
                    if (bean != null && bean.getEnabled() == true)
                        icON = DrawableRes.detection_item_26_on;
                    else
                        icON = DrawableRes.detection_item_26_off;
                    isItemEnabled = activity.hasChannelPermission(63, getCurrentIndex());
                    break;
                case 27:
                    itemName = StringRes.detection_item_27_title;
                    // Item 27 takes its state from the passenger flow setting and checks a
                    // device-wide permission instead of a per-channel one.
                    if (settingManager.getPassengerFlow() != null && settingManager.getPassengerFlow().getEnable()) {
                        icON = DrawableRes.detection_item_27_on;
                    } else {
                        icON = DrawableRes.detection_item_27_off;
                    }
                    isItemEnabled = activity.hasPermission(14);
                    break;
                case 31:
                    itemName = StringRes.detection_item_31_title;
                    if (bean != null && bean.getEnabled() == true) {
                        icON = DrawableRes.detection_item_31_on;
                    } else {
                        icON = DrawableRes.detection_item_31_off;
                    }
                    isItemEnabled = activity.hasChannelPermission(71, getCurrentIndex());
                    break;
                case 32:
                    itemName = StringRes.detection_item_32_title;
                    if (bean != null && bean.getEnabled() == true) {
                        icON = DrawableRes.detection_item_32_on;
                    } else {
                        icON = DrawableRes.detection_item_32_off;
                    }
                    isItemEnabled = activity.hasChannelPermission(72, getCurrentIndex());
                    break;
                case 33: // 延时摄影
                    itemName = StringRes.time_miniature_title;
                    // Time-lapse can be tapped only after its info has loaded, not on a permission
                    // check.
                    icON = timeMiniatureInfo != null && timeMiniatureInfo.isTimeMiniatureOn()
                            ? DrawableRes.time_miniature_on : DrawableRes.time_miniature_off;
                    isItemEnabled = isTimeMiniatureLoaded();
                    break;
                // Face comparison uses id 100, outside the 0–35 range of the other items, and
                // reads its state from the shared face comparison status.
                case 100: // 人脸比对
                    itemName = StringRes.face_comparison_title;
                    FaceComparisonStatusBean faceComparisonStatus = settingManager.getFaceComparisonStatus();
                    icON = faceComparisonStatus != null
                            && faceComparisonStatus.getEnable()
                            ? DrawableRes.face_comparison_on : DrawableRes.face_comparison_off;
                    isItemEnabled = activity.hasChannelPermission(19, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.face_comparison_tag));
                    break;
                case 35:
                    itemName = StringRes.security_bulletin_title;
                    icON = securityBulletinInfo != null && securityBulletinInfo.isSecurityBulletinOpen()
                            ? DrawableRes.security_bulletin_on : DrawableRes.security_bulletin_off;
                    // The security bulletin item also uses a device-wide permission.
                    isItemEnabled = activity.hasPermission(80);
                    break;
            }
            tvItemName.setText(itemName);
            tvItemIc.setImageResource(icON);
            // The badge marks items without permission; it is hidden when the item is enabled.
            itemDevider.setVisibility(isItemEnabled ? View.GONE : View.VISIBLE);//有权限无角标
            // Disabling the row blocks taps, so the click handler below runs only for permitted
            // items.
            itemLayout.setEnabled(isItemEnabled);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(97398);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    // Ids 100, 20 and 27 have their own handlers; every other id goes to
                    // applyAlarmLevel with its item id.
                    if (itemId == 100) {
                        refreshSdCard();
                    } else if (itemId == 20) {
                        refreshTimeSync();
                    } else if (itemId == 27) {
                        refreshTimeZone();
                    } else {
                        applyAlarmLevel(itemId);
                    }
                    MethodTrace.exit(97398);
                }
            });

            MethodTrace.exit(97399);
        }
    }

    /**
     * Builds the panoramic tracking and calibration rows; the source of the tracking state depends
     * on the device kind.
     */
    public final void initPanoramicRow(View layout) {
        MethodTrace.enter(97617);
        boolean isShowPanoramicTracking = false;
        boolean isChecked = false;
        // Panorama close-up devices read tracking from the multi-sensor linkage list, using the
        // fish-eye entry; if there is no such entry the row is hidden.
        if (device.isPanoramaCloseupDevice()) {
            ArrayList<MultiSensorLinkageBean> linkageList = settingRepo.getMultiSensorLinkageList(1);
            MultiSensorLinkageBean panoramicTrackingBean = findFishEyeLinkage(linkageList);
            isShowPanoramicTracking = panoramicTrackingBean == null ? false : true;
            if (isShowPanoramicTracking) {
                isChecked =  panoramicTrackingBean.isEnabled();
            }
        } else if (device.isSupportPanoramicTracking() || device.isDoubleSensorGunBallDevice()) {
            PanoramicTrackingConfigBean configBean = SettingManagerContext.INSTANCE.getPanoramicTrackingConfig();
            isShowPanoramicTracking = configBean == null ? false : true;
            if (isShowPanoramicTracking) {
                isChecked = TextUtils.equals(configBean.getEnabled(), "on");
            }
        }
        firstLayout = layout.findViewById(ViewIds.panoramic_tracking_layout);
        // The row is shown only when tracking applies and the device is online; without permission
        // 42 it is still shown but disabled, with the badge below.
        TPViewUtils.setVisibility(isShowPanoramicTracking && isDeviceOnline ? View.VISIBLE : View.GONE, firstLayout);
        TPViewUtils.setEnabled(
                activity.hasPermission(42)
                , firstLayout);
        TPViewUtils.setOnClickListenerTo(this, firstLayout);
        panoramaStatusText = layout.findViewById(ViewIds.panoramic_tracking_status_tv);
        // If tracking does not apply, the status text always reads "off".
        TPViewUtils.setText(panoramaStatusText,
                isShowPanoramicTracking && isChecked ? getString(StringRes.panoramic_tracking_on)
                        : getString(StringRes.panoramic_tracking_off));
        calibrationLayout = layout.findViewById(ViewIds.calibration_layout);
        // Calibration is shown only for online gun-ball devices; the title text tells whether
        // calibration is supported.
        TPViewUtils.setVisibility(device.isGunBallDevice() && isDeviceOnline ? View.VISIBLE : View.GONE, calibrationLayout);
        TPViewUtils.setOnClickListenerTo(this, calibrationLayout);
        TPViewUtils.setText((TextView) layout.findViewById(ViewIds.calibration_title_tv), getString(device.isSupportCalibration() ?
                StringRes.calibration_supported_title : StringRes.calibration_unsupported_title));
        calibrationStatusText = layout.findViewById(ViewIds.calibration_status_tv);
        // The status view must be assigned before refreshStatusText runs, so this order matters.
        refreshStatusText();
        statusText = layout.findViewById(ViewIds.panoramic_tracking_title_tv);
        TPViewUtils.setText(statusText,
                device.isGunBallDevice() ? getString(StringRes.panoramic_tracking_title_gun_ball)
                        : getString(StringRes.panoramic_tracking_title));
        TPViewUtils.setVisibility(activity.hasPermission(42) == false ? View.VISIBLE : View.GONE,
                layout.findViewById(ViewIds.panoramic_tracking_permission_badge));
        MethodTrace.exit(97617);
    }

    public final void openSensorConfig() {
        MethodTrace.enter(97534);
        // Subtype 7 opens its own page, 1402; otherwise the sensor page opens with the current
        // channel, or -1 on strict multi-sensor IPCs, where the setting is not tied to one
        // channel.
        if (device.getSubType() == 7) {
            openModifyPage(1402);
        } else {
            openModifyPageWithType(14, device.isMultiSensorStrictIPC() ? -1 : channelId);
        }
        MethodTrace.exit(97534);
    }

    public final void openAiPlugUpgrade(){
        MethodTrace.enter(97535);
        SettingAIPlugUpgradeActivity.Companion.start(this, device.getDeviceID(), deviceType);
        MethodTrace.exit(97535);
    }

    public final void openStorageSettings() {
        MethodTrace.enter(97574);
        openModifyPage(16);
        MethodTrace.exit(97574);
    }

    /**
     * Shows the wake-up tip; confirmCallback runs on confirm, and the last callback retries
     * registering the device listener.
     */
    public final void showConfirmDialog(Function0<Unit> confirmCallback) {
        MethodTrace.enter(97697);
        AppUtils.showWakeUpTips(getParentFragmentManager(), DIALOG_TAG, device,
            confirmCallback, null, () -> registerDeviceListenerRetry()
        );
        MethodTrace.exit(97697);
    }

    public interface BooleanCallback {
        void onResult(Boolean result);
    }
}
