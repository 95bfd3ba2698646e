package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.view.SettingItemView;
import app.res.ResourceIds;
import app.res.StringRes;
import app.res.ViewIds;
import devicesetting.SettingMsgDetectionImp;
import devicesetting.DevResponseCallback;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

public class IPCSettingV2Fragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {

    public static final String TAG;
    public static final String TAG_REQUEST;

    public SettingItemView soundSettingItem;
    public SettingItemView alarmSettingItem;
    public boolean isDetectEnabled;
    public static final String REQUEST_TAG;
    public boolean callRecordOn;
    public boolean disassembleEnabled;
    public boolean pirLedEnabled;
    public SettingItemView debugItem;
    public boolean hasPetDetection;
    public PicEditTextDialog picEditDialog;
    public GunBallDeviceCalibDialog calibDialog;
    public final ServiceService serviceService;
    public SettingItemView faceSettingItem2;
    public TextView calibrationStatusText;
    public TextView statusText;
    public int calibrationState;
    public boolean calibSuccess;
    public boolean calibFinished;
    public int brightnessNum;
    public DoorbellCapabilityBean doorbellCapability;
    public int currentMode;

    public int requestCode;
    public boolean dataReady;
    public boolean hasDeviceUpgrade;
    public boolean hasLoaded;
    public boolean deviceBindFlag;
    public boolean channelOnline;
    public int channelId;
    public SecurityBulletinInfo securityBulletinInfo;

    public SettingItemView deviceSettingItem, mediaEncryptSecondItemView, bluetoothItem, cloudSpeakerItem, audioCommandItem, motionSettingItem;
    public TextView panoramicStatusText;
    public TextView gunBallDescText;
    public View peopleRoiHint;

    public SettingDeviceChannelSwitchDialog channelSwitchDialog;

    public static final String TAG_ALARM;
    public static final String SETTING_TAG;


    public final void requestDeviceConfig() {
        MethodTrace.enter(98075);
        // The final true flag and TAG_REQUEST go straight to loadChannelSettings. Only the
        // response is handled here; onLoading is left empty, so no loading state is shown from
        // this call.
        settingRepo.loadChannelSettings(device.getCloudDeviceID(), deviceType, channelId, true, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(97850);
                // Runs inside the callback. The fragment is reached through the outer instance
                // held by this anonymous class, and the result is handed to a static helper along
                // with it.
                IPCSettingV2Fragment.handleDeviceSettingsResponse(IPCSettingV2Fragment.this, devResponse);
                MethodTrace.exit(97850);
            }

            @Override
            public void onLoading() {
            }
        }, TAG_REQUEST);
        MethodTrace.exit(98075);
    }

    /**
     * Binds one smart-detection grid cell per Integer item type. The title, icon, enabled mask,
     * view tag and click action all come from the item value.
     */
    public class IconGridAdapter
            extends BaseRecyclerAdapter<Integer> {
        public IconGridAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
        @Override
        public void convert(BaseRecyclerViewHolder holder, int position) {
            MethodTrace.enter(97935);
            final int item = items.get(position);

            // Starts as the current channel for every item; only item 31 may swap it for another
            // channel before the detection key is built.
            int channelId = IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this);
            // Item 31 on a multi-sensor device reads its state from the package detection preview channel
            if (item == 31) {
                // Both multi-sensor and cloud package-detection support are required to switch
                // channels; with either one missing, item 31 keys on the current channel like
                // every other item.
                channelId = device.isSupportMultiSensor() && device.isSupportPackageDetectionFromCloud() ?
                        device.getPackageDetectionPreviewChannelId() : IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this);
            }

            // The key joins device ID, the possibly adjusted channel, device type and item. Both
            // detection maps below are looked up with it, so a wrong channel here makes the item
            // read another channel's state.
            String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(
                    device.getDevID(),
                    channelId,   // 用调整后的 channelId！
                    deviceType,
                    item
            );
            // A value of 0 means no title and no image. Any item value with no case below keeps
            // these zeros and is still passed to setText and setImageResource.
            int name = 0;
            int image = 0;
            // Defaults to true, so an item with no case is shown without the disabled mask and
            // stays clickable.
            boolean enabled = true;
            // Either map may be null, and a key may be missing from it. Both cases leave the bean
            // null, which every case below treats as "off".
            SmartDetectionBean smartDetectionBean = SettingManagerContext.instance.getSmartDetMap() != null ?
                    SettingManagerContext.instance.getSmartDetMap().get(key) : null;
            SmartDet smartDet = SettingManagerContext.instance.getSmartDetProtocolMap() != null ?
                    SettingManagerContext.instance.getSmartDetProtocolMap().get(key) : null;

            // The row view is reused by the recycler. Only some cases set a tag, so a recycled row
            // showing an item that sets no tag keeps the tag of the item it last held.
            View convertView = holder.itemView;
            TextView tvTitle = (TextView) holder.getView(ViewIds.smart_det_item_title);
            ImageView iconView = (ImageView) holder.getView(ViewIds.smart_det_item_icon);
            View iv = holder.getView(ViewIds.smart_det_item_disabled_mask);

            // Item values run 0 to 42 plus 100, with gaps. Each case's number passed to
            // isChannelFunctionEnabled or isFunctionEnabled is its own and does not follow the
            // item value, so adding an item means setting its title, icon, enable check and tag
            // separately.
            switch (item) {
                case 0:
                    // Item 0 reads its on/off state from the protocol map (SmartDet, "on" string)
                    // rather than from the SmartDetectionBean map used by most other items. Any
                    // value other than exactly "on", including null, shows the off icon.
                    if (smartDet != null && smartDet.getEnabled() != null &&"on".equals(smartDet.getEnabled())) {
                        name = StringRes.smart_det_type_0_title;
                        image = ResourceIds.ic_smart_det_type_0_on;
                    } else {
                        name = StringRes.smart_det_type_0_title;
                        image = ResourceIds.ic_smart_det_type_0_off;
                    }
                    // Capability checks always use the current channel, not the adjusted channelId
                    // used for the key. For item 31 on a multi-sensor device, the state can come
                    // from the preview channel while enablement comes from the current one.
                    enabled = activity.isChannelFunctionEnabled(9, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_0_tag));
                    break;
                case 1:
                    name = StringRes.smart_det_type_1_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_1_on : ResourceIds.ic_smart_det_type_1_off;
                    enabled = activity.isChannelFunctionEnabled(35, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    break;
                case 2:
                    name = StringRes.smart_det_type_2_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ? ResourceIds.ic_smart_det_type_2_on : ResourceIds.ic_smart_det_type_2_off;
                    enabled = activity.isChannelFunctionEnabled(10, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_2_tag));
                    break;

                case 3:
                    name = StringRes.smart_det_type_3_title;
                    // Either condition, device online or check passed, selects the alternate icon
                    // set for item 3, for both the on and off states.
                    boolean shouldGray = IPCSettingV2Fragment.isDeviceOnline(IPCSettingV2Fragment.this) || IPCSettingV2Fragment.isCheckPassed(IPCSettingV2Fragment.this);

                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            (shouldGray ? ResourceIds.ic_smart_det_type_3_on_alt : ResourceIds.ic_smart_det_type_3_on) :
                            (shouldGray ? ResourceIds.ic_smart_det_type_3_off_alt : ResourceIds.ic_smart_det_type_3_off);
                    enabled = activity.isChannelFunctionEnabled(11, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_3_tag));
                    break;

                case 4:
                    name = StringRes.smart_det_type_4_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_4_on : ResourceIds.ic_smart_det_type_4_off;
                    enabled = activity.isChannelFunctionEnabled(12, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_4_tag));
                    break;

                case 5:
                    name = StringRes.smart_det_type_5_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_5_on : ResourceIds.ic_smart_det_type_5_off;
                    enabled = activity.isChannelFunctionEnabled(20, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_5_tag));
                    break;

                case 6:
                    name = StringRes.smart_det_type_6_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_6_on : ResourceIds.ic_smart_det_type_6_off;
                    enabled = activity.isChannelFunctionEnabled(21, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_6_tag));
                    break;
                case 7:
                    name = StringRes.smart_det_type_7_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_7_on : ResourceIds.ic_smart_det_type_7_off;
                    enabled = activity.isChannelFunctionEnabled(22, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_7_tag));
                    break;
                case 8:
                    name = StringRes.smart_det_type_8_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_8_on : ResourceIds.ic_smart_det_type_8_off;
                    enabled = activity.isChannelFunctionEnabled(23, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_8_tag));
                    break;
                case 9:
                    name = StringRes.smart_det_type_9_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_9_on : ResourceIds.ic_smart_det_type_9_off;
                    enabled = activity.isChannelFunctionEnabled(24, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_9_tag));
                    break;

                case 10:
                    name = StringRes.smart_det_type_10_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_10_on : ResourceIds.ic_smart_det_type_10_off;
                    enabled = activity.isChannelFunctionEnabled(25, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_10_tag));
                    break;

                case 11:
                    name = StringRes.smart_det_type_11_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_11_on : ResourceIds.ic_smart_det_type_11_off;
                    enabled = activity.isChannelFunctionEnabled(26, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_11_tag));
                    break;

                case 12:
                    name = StringRes.smart_det_type_12_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_12_on : ResourceIds.ic_smart_det_type_12_off;
                    enabled = activity.isChannelFunctionEnabled(28, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_12_tag));
                    break;
                case 13:
                    name = StringRes.smart_det_type_13_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_13_on : ResourceIds.ic_smart_det_type_13_off;
                    enabled = activity.isChannelFunctionEnabled(27, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_13_tag));
                    break;
                case 14:
                    name = StringRes.smart_det_type_14_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_14_on : ResourceIds.ic_smart_det_type_14_off;
                    enabled = activity.isChannelFunctionEnabled(31, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_14_tag));
                    break;
                case 15:
                    name = StringRes.smart_det_type_15_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_15_on : ResourceIds.ic_smart_det_type_15_off;
                    enabled = activity.isChannelFunctionEnabled(30, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_15_tag));
                    break;
                case 16:
                    name = StringRes.smart_det_type_16_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_16_on : ResourceIds.ic_smart_det_type_16_off;
                    enabled = activity.isChannelFunctionEnabled(32, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_16_tag));
                    break;
                case 17:
                    name = StringRes.smart_det_type_17_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_17_on : ResourceIds.ic_smart_det_type_17_off;
                    enabled = activity.isChannelFunctionEnabled(29, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_17_tag));
                    break;
                case 18:
                    name = StringRes.smart_det_type_18_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_18_on : ResourceIds.ic_smart_det_type_18_off;
                    enabled = activity.isChannelFunctionEnabled(33, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_18_tag));
                    break;
                case 19:
                    name = StringRes.smart_det_type_19_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_19_on : ResourceIds.ic_smart_det_type_19_off;
                    enabled = activity.isChannelFunctionEnabled(34, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_19_tag));
                    break;

                case 20:
                    name = StringRes.smart_det_type_20_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_20_on : ResourceIds.ic_smart_det_type_20_off;
                    // Item 20 sets no tag. Clicks on it go to refreshGaState instead of the
                    // generic detection handler.
                    enabled = activity.isChannelFunctionEnabled(58, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    break;

                // Pet detection takes its state from getPetDetectInfo, not the detection maps, and
                // is never masked, because enabled is forced to true here.
                case 23:
                    name = StringRes.pet_detection_title;
                    boolean isPetDetOn = IPCSettingV2Fragment.getPetDetectInfo(IPCSettingV2Fragment.this) != null
                            && IPCSettingV2Fragment.getPetDetectInfo(IPCSettingV2Fragment.this).isPetDetOn();
                    image = isPetDetOn ? ResourceIds.ic_pet_detection_on : ResourceIds.ic_pet_detection_off;
                    enabled = true;
                    convertView.setTag(getString(StringRes.pet_detection_tag));
                    break;

                case 24:
                    name = StringRes.smart_det_type_24_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_24_on : ResourceIds.ic_smart_det_type_24_off;
                    enabled = activity.isChannelFunctionEnabled(56, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_24_tag));
                    break;

                case 25:
                    name = StringRes.smart_det_type_25_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_25_on : ResourceIds.ic_smart_det_type_25_off;
                    enabled = activity.isChannelFunctionEnabled(62, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    break;

                case 26:
                    name = StringRes.smart_det_type_26_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_26_on : ResourceIds.ic_smart_det_type_26_off;
                    enabled = activity.isChannelFunctionEnabled(63, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    break;

                // Passenger flow is device-wide: its state comes from getPassengerFlow and its
                // check is isFunctionEnabled with no channel. Clicks go to refreshDaState.
                case 27:
                    name = StringRes.passenger_flow_title;
                    image = (SettingManagerContext.instance.getPassengerFlow() != null && SettingManagerContext.instance.getPassengerFlow().getEnable()) ?
                            ResourceIds.ic_passenger_flow_on : ResourceIds.ic_passenger_flow_off;
                    enabled = activity.isFunctionEnabled(14);
                    break;

                // Item 31 is the only item whose key may be built on the package detection preview
                // channel; see the channel adjustment above.
                case 31:
                    name = StringRes.smart_det_type_31_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_31_on : ResourceIds.ic_smart_det_type_31_off;
                    enabled = activity.isChannelFunctionEnabled(71, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    break;

                case 32:
                    name = StringRes.smart_det_type_32_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_32_on : ResourceIds.ic_smart_det_type_32_off;
                    enabled = activity.isChannelFunctionEnabled(72, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    break;

                // Enablement depends on isTimeMiniatureValid, not on a capability number.
                case 33:
                    name = StringRes.time_miniature_title;
                    boolean timeMiniatureOn = IPCSettingV2Fragment.getTimeMiniatureInfo(IPCSettingV2Fragment.this) != null
                            && IPCSettingV2Fragment.getTimeMiniatureInfo(IPCSettingV2Fragment.this).isTimeMiniatureOn();
                    image = timeMiniatureOn ? ResourceIds.ic_time_miniature_on : ResourceIds.ic_time_miniature_off;
                    enabled = IPCSettingV2Fragment.isTimeMiniatureValid(IPCSettingV2Fragment.this);
                    break;

                case 39:
                    name = StringRes.smart_det_type_39_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_39_on : ResourceIds.ic_smart_det_type_39_off;
                    enabled = activity.isChannelFunctionEnabled(86, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_39_tag));
                    break;

                // Item 40 reuses the pet detection icons and the same tag as item 23. Anything
                // that looks rows up by that tag can match either item.
                case 40:
                    name = StringRes.smart_det_type_40_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_pet_detection_on : ResourceIds.ic_pet_detection_off;
                    enabled = activity.isFunctionEnabled(57);
                    convertView.setTag(getString(StringRes.pet_detection_tag));
                    break;
                case 41:
                    name = StringRes.smart_det_type_41_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_41_on : ResourceIds.ic_smart_det_type_41_off;
                    enabled = activity.isChannelFunctionEnabled(88, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_41_tag));
                    break;
                case 42:
                    name = StringRes.smart_det_type_42_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_42_on : ResourceIds.ic_smart_det_type_42_off;
                    enabled = activity.isChannelFunctionEnabled(89, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_42_tag));
                    break;
                // Face comparison reads a single status bean rather than a per-key entry. Its
                // click goes to refreshSecurityState, not to the generic handler.
                case 100:
                    name = StringRes.face_comparison_title;
                    FaceComparisonStatusBean faceComparisonStatusBean = SettingManagerContext.instance.getFaceComparisonStatus();
                    image = (faceComparisonStatusBean != null && faceComparisonStatusBean.getEnable()) ?
                            ResourceIds.ic_face_comparison_on : ResourceIds.ic_face_comparison_off;
                    enabled = activity.isChannelFunctionEnabled(19, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.face_comparison_tag));
                    break;
                // Item 35 reads its open state from getSecurityBulletinInfo. A null info shows the
                // off icon, while enablement depends only on function 80.
                case 35:
                    name = StringRes.security_bulletin_title;
                    boolean enabled1 = IPCSettingV2Fragment.getSecurityBulletinInfo(IPCSettingV2Fragment.this) != null
                            && IPCSettingV2Fragment.getSecurityBulletinInfo(IPCSettingV2Fragment.this).isSecurityBulletinOpen();
                    image = enabled1 ? ResourceIds.ic_security_bulletin_on : ResourceIds.ic_security_bulletin_off;
                    enabled = activity.isFunctionEnabled(80);
                    break;
            }

            tvTitle.setText(name);
            iconView.setImageResource(image);
            // The mask and the row's enabled state are always set together from one flag, so a
            // reused row never keeps a stale mask.
            iv.setVisibility(enabled?View.GONE:View.VISIBLE);
            convertView.setEnabled(enabled);
            // A new listener is attached on every bind, replacing the previous one. It captures
            // the final item value, so a recycled row always dispatches for the item it currently
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(97934);
                    // The click is reported to tracking before dispatch, and it is reported even
                    // for a disabled row if a click gets through.
                    TrackProxy.instance.onViewClicked(v);
                    // Items 100, 20 and 27 each have their own refresh path. Every other item
                    // value, including ones with no case above, goes to onSmartDetectionItemClick.
                    if(item == 100) {
                        IPCSettingV2Fragment.refreshSecurityState(IPCSettingV2Fragment.this);
                    } else if (item == 20) {
                        IPCSettingV2Fragment.refreshGaState(IPCSettingV2Fragment.this);
                    }else if (item == 27){
                        IPCSettingV2Fragment.refreshDaState(IPCSettingV2Fragment.this);
                    } else {
                        IPCSettingV2Fragment.onSmartDetectionItemClick(IPCSettingV2Fragment.this, item);
                    }
                    MethodTrace.exit(97934);
                }
            });
            MethodTrace.exit(97935);
        }
    }

    /**
     * Delivers a boxed Boolean, so the result passed in may be null as well as true or false.
     */
    public interface BooleanCallback {
        void onResult(Boolean result);
    }
}
