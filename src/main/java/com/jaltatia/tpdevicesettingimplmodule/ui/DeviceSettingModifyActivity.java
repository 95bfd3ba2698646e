/*
 * Hosts a single device setting page, picked by an integer modify tag, and returns a result intent
 * to the screen that opened it. The static start methods put the device id, list type, modify tag,
 * channel index, an optional bundle and a from-bottom flag into the intent, using the modify tag
 * as the request code. initViews reads these extras and resolves the device setting and a snapshot
 * URI. initData then creates the content fragment for the tag and, on low-power devices, observes
 * wake-up LiveData. The alias, channel-name and port requests each report through callbacks that
 * call finishWithResult, which sets the result and closes the page unless the tag keeps it open.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.gson.TPGson;
import com.jaltatia.log.TPLog;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.LampInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean;
import com.jaltatia.tpdevicesettingimplmodule.common.ModifyPasswordAndPortDialog;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability;
import com.jaltatia.tplibcomm.bean.LampCapabilityBean;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.callback3.SimpleCallback;
import ui.binding2.SettingChannelBinding;
import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.AppUtils;
import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.SettingMsgDetectionImp;
import res.AnimRes;
import app.res.LampSettingHelper;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;
import app.event.DeviceWakeUpViewModel;
import kotlin.Unit;

import app.async.RequestExecutor;
import java.util.ArrayList;
import java.util.List;

/**
 * desc  : 具体设置项目页面
 */
@Route(path = "/DeviceSetting/DeviceSettingModify")
public class DeviceSettingModifyActivity extends BaseSettingActivity<SettingChannelBinding> implements SettingChannelTabSelectView.ChannelSelectListener {
    /**
     * All four tags come from the runtime class's simple name. activityTag is used as the fragment
     * tag, the wake-up tips tag and the log tag; the others tag the port request, the alias
     * request and the next-time dialog.
     */
    private final String activityTag;
    private final String portRequestTag;
    private final String aliasRequestTag;
    private final String nextTimeDialogTag;

    /**
     * Set by initFragment, either to a fragment it creates or to one already registered under
     * activityTag. onChannelSelected, refreshCurrentFragment, onActivityResult and the alias flow
     * read it; it stays null when the tag matches no case.
     */
    private BaseModifyDeviceSettingInfoFragment contentFragment;
    private TitleBar titleBar;
    /**
     * Stays at the int default 0 until initFragment reads the extra, which defaults to -1 when the
     * extra is absent. isChannelSupported, finishWithResult and updateLowPowerHint all branch on
     * it, so they need initFragment to have run first.
     */
    private int modifyTag;
    /**
     * Read from the intent in initViews; when true, finish plays the exit-to-bottom animation that
     * matches the enter-from-bottom start.
     */
    private boolean isFromBottom;
    /**
     * Stored by modifyDevicePort so that finishWithResult can dismiss it for tags 12 and 107 after
     * a port change.
     */
    private ModifyPasswordAndPortDialog passwordPortDialog;
    /**
     * Resolved once in initViews. startModifyActivityFromFragment passes it on when another page
     * is opened from this activity.
     */
    private String snapshotUri;

    /**
     * Holds the result of recoverAndFinish in onCreate and is passed back to restoreActivity in
     * onDestroy, so both ends of the lifecycle see the same decision.
     */
    private boolean isRedirected;

    public DeviceSettingModifyActivity() {
        MethodTrace.enter(97165);
        activityTag = this.getClass().getSimpleName();
        portRequestTag = activityTag + "_reqModifyDevicePort";
        aliasRequestTag = activityTag + "_devReqModifyDeviceAlias";
        nextTimeDialogTag = activityTag + "_work_next_time_dialog";
        snapshotUri = null;
        MethodTrace.exit(97165);
    }

    /**
     * The extra keys do not match the parameter names: channelId goes under "extra_list_type" and
     * requestIndex under "extra_channel_id", which is how initViews reads them back. modifyTag is
     * also the request code, so the result returns to the caller under that code.
     */
    public static void startModifyActivity(Activity ctx,
                                              long deviceId, int channelId, int modifyTag, int requestIndex) {
        MethodTrace.enter(97190);
        Intent intent = new Intent(ctx, DeviceSettingModifyActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", channelId);
        intent.putExtra("setting_device_modify_tag", modifyTag);
        intent.putExtra("extra_channel_id", requestIndex);
        ctx.startActivityForResult(intent, modifyTag);
        MethodTrace.exit(97190);
    }

    /**
     * Same as startModifyActivity, plus a nullable bundle. initFragment passes that bundle to the
     * fragment factory, and initViews may read a snapshot URI from it.
     */
    public static void startModifyActivityWithBundle(Activity ctx,
                                                     long deviceId, int channelId, int modifyTag, int requestIndex, @Nullable Bundle bundle) {
        MethodTrace.enter(97191);
        Intent intent = new Intent(ctx, DeviceSettingModifyActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", channelId);
        intent.putExtra("setting_device_modify_tag", modifyTag);
        intent.putExtra("extra_channel_id", requestIndex);
        intent.putExtra("setting_device_bundle", bundle);
        ctx.startActivityForResult(intent, modifyTag);
        MethodTrace.exit(97191);
    }

    /**
     * The is_from_bottom extra makes finish play the matching exit animation. The enter transition
     * is applied on the calling activity right after the start call.
     */
    public static void startModifyActivityFromBottomWithBundle(Activity ctx,
                                                               long deviceId, int channelId, int modifyTag, int requestIndex, @Nullable Bundle bundle) {
        MethodTrace.enter(97192);
        Intent intent = new Intent(ctx, DeviceSettingModifyActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", channelId);
        intent.putExtra("setting_device_modify_tag", modifyTag);
        intent.putExtra("extra_channel_id", requestIndex);
        intent.putExtra("setting_device_bundle", bundle);
        intent.putExtra("is_from_bottom", true);
        ctx.startActivityForResult(intent, modifyTag);
        ctx.overridePendingTransition(AnimRes.enterFromBottom, 0);
        MethodTrace.exit(97192);
    }

    /**
     * This method takes requestIndex before channelId, unlike the Activity-based starters. The
     * result goes to the fragment, while the transition is still applied on ctx.
     */
    public static void startModifyActivityFromFragmentBottomWithBundle(Activity ctx, Fragment fragment,
                                                                       long deviceId, int requestIndex, int channelId, int modifyTag, @Nullable Bundle bundle) {
        MethodTrace.enter(97195);
        Intent intent = new Intent(ctx, DeviceSettingModifyActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", channelId);
        intent.putExtra("setting_device_modify_tag", modifyTag);
        intent.putExtra("extra_channel_id", requestIndex);
        intent.putExtra("setting_device_bundle", bundle);
        intent.putExtra("is_from_bottom", true);
        fragment.startActivityForResult(intent, modifyTag);
        ctx.overridePendingTransition(AnimRes.enterFromBottom, 0);
        MethodTrace.exit(97195);
    }

    /**
     * The fragment variant without an animation. It uses the same parameter order as the bottom
     * variant, with requestIndex before channelId.
     */
    public static void startModifyActivityFromFragmentWithBundle(Activity ctx, Fragment fragment,
                                                                 long deviceId, int requestIndex, int channelId, int modifyTag, @Nullable Bundle bundle) {
        MethodTrace.enter(97194);
        Intent intent = new Intent(ctx, DeviceSettingModifyActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", channelId);
        intent.putExtra("setting_device_modify_tag", modifyTag);
        intent.putExtra("extra_channel_id", requestIndex);
        intent.putExtra("setting_device_bundle", bundle);
        fragment.startActivityForResult(intent, modifyTag);
        MethodTrace.exit(97194);
    }

    /**
     * When the caller is itself a DeviceSettingModifyActivity with a snapshot URI, that URI is
     * passed along. initViews checks this extra first, so the new page reuses the cover instead of
     * resolving it again.
     */
    public static void startModifyActivityFromFragment(Activity ctx, Fragment fragment,
                                                       long deviceId, int channelId, int modifyTag, int requestIndex) {
        MethodTrace.enter(97196);
        Intent intent = new Intent(ctx, DeviceSettingModifyActivity.class);
        if (ctx instanceof DeviceSettingModifyActivity
                && ((DeviceSettingModifyActivity) ctx).getSnapshotUri() != null) {
            intent.putExtra("setting_snapshot_uri", ((DeviceSettingModifyActivity) ctx).getSnapshotUri());
        }

        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", channelId);
        intent.putExtra("setting_device_modify_tag", modifyTag);
        intent.putExtra("extra_channel_id", requestIndex);
        fragment.startActivityForResult(intent, modifyTag);
        MethodTrace.exit(97196);
    }

    /**
     * No device id or channel index is put in the intent, so initViews reads the defaults -1L and
     * -1 for them.
     */
    public static void startModifyActivityFromBottom(Activity ctx,
                                                        int listType, int modifyTag, @Nullable Bundle bundle) {
        MethodTrace.enter(97193);
        Intent intent = new Intent(ctx, DeviceSettingModifyActivity.class);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_device_modify_tag", modifyTag);
        intent.putExtra("setting_device_bundle", bundle);
        intent.putExtra("is_from_bottom", true);
        ctx.startActivityForResult(intent, modifyTag);
        ctx.overridePendingTransition(AnimRes.enterFromBottom, 0);
        MethodTrace.exit(97193);
    }

    @NonNull
    @Override
    public SettingChannelBinding createBinding() {
        MethodTrace.enter(97169);
        SettingChannelBinding binding = SettingChannelBinding.inflate(getLayoutInflater());
        MethodTrace.exit(97169);
        return binding;
    }

    @Override
    public int getRefreshLayoutId() {
        return ViewIds.settingModifyRefreshLayout;
    }

    /**
     * Reads the launch extras, using -1 wherever one is missing. The snapshot URI is taken from
     * the direct extra first, then from the bundle's "setting_snapshot_uri", and finally from the
     * device setting.
     */
    @Override
    public void initViews() {
        MethodTrace.enter(97175);
        channelId = getIntent().getIntExtra("extra_list_type", -1);
        deviceChannelId = getIntent().getLongExtra("extra_device_id", -1L);
        requestIndex = getIntent().getIntExtra("extra_channel_id", -1);
        isFromBottom = getIntent().getBooleanExtra("is_from_bottom", false);

        // Must come after the three ids above are read, because refreshDeviceSetting looks up the
        // device with deviceChannelId, channelId and requestIndex.
        deviceSetting = refreshDeviceSetting();
        cloudDeviceId = deviceSetting.getCloudDeviceID();
        snapshotUri = getIntent().getStringExtra("setting_snapshot_uri");

        if (snapshotUri == null || snapshotUri.isEmpty()) {
            Bundle bundle = getIntent().getBundleExtra("setting_device_bundle");
            if (bundle != null) snapshotUri = bundle.getString("setting_snapshot_uri");
        }

        if (snapshotUri == null || snapshotUri.isEmpty()) {
            // requestIndex -1 means no particular channel was chosen. For a gun-ball device the
            // loop takes the cover of the first channel that supports dual stitch. Example: with
            // channels [A without stitch, B with stitch], A sets "" and then B sets its cover and
            // the loop breaks. If no channel matches, the result is "". An empty list leaves the
            // value unchanged.
            if (requestIndex == -1) {
                if (deviceSetting.isGunBallDevice()) {
                    List<ChannelForSetting> channelList = deviceSetting.getChannelList();
                    for (ChannelForSetting channel : channelList) {
                        if (channel.isSupportDualStitch()) {
                            snapshotUri = channel.getCoverUri();
                            break;
                        }
                        snapshotUri = "";
                    }
                } else {
                    snapshotUri = deviceSetting.getCoverUri();
                }
            } else {
                // A channel index that matches no channel bean gives an empty snapshot URI rather
                // than null.
                if (deviceSetting.getChannelBeanByID(requestIndex) != null) {
                    ChannelForCover channel = deviceSetting.getChannelBeanByID(requestIndex);
                    snapshotUri = channel != null ? channel.getCoverUri() : "";
                } else {
                    snapshotUri = "";
                }
            }
        }

        // The wake-up view model is only created for low-power devices. observeLowPower does
        // nothing while settingPresenter is null.
        if (deviceSetting.isSupportLowPower()) {
            settingPresenter = new ViewModelProvider(this).get(DeviceWakeUpViewModel.class);
        }
        MethodTrace.exit(97175);
    }

    @Override
    public void initData() {
        MethodTrace.enter(97176);
        titleBar = findViewById(ViewIds.settingModifyTitleBar);
        // The back button is tagged with a string resource, and updateLeftImage is called with 0
        // and null.
        titleBar.getLeftIv().setTag(getString(StringRes.titleBarBackTag));
        titleBar.updateLeftImage(0, null);

        // initFragment runs first because it sets modifyTag and contentFragment, which the
        // low-power observers later rely on through refreshCurrentFragment.
        initFragment();
        observeLowPower();
        MethodTrace.exit(97176);
    }

    // for init tab
    public void initChannelTabs() {
        // Builds the tab list from the device's channel ids, keeping only those where the current
        // modify tag's feature is supported. Example: with tag 26 and channels [1, 2], a channel
        // whose device is offline is dropped. The title divider is hidden whenever the tab view
        // ends up visible.
        MethodTrace.enter(97179);
        SettingChannelTabSelectView channelTabSelectView = findViewById(ViewIds.settingModifyChannelTab);
        ArrayList<Integer> actualChannelList = new ArrayList<>();
        for (int channel : deviceSetting.getChannelIdList()) {
            if (isChannelSupported(channel)) {
                actualChannelList.add(channel);
            }
        }

        channelTabSelectView.bindDevice(deviceSetting, requestIndex, actualChannelList);
        channelTabSelectView.setListener(this);
        titleBar.updateDividerVisibility(channelTabSelectView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        MethodTrace.exit(97179);
    }

    /**
     * Looks up a per-channel device setting; this local deviceSetting hides the field of the same
     * name. Each case checks the capability for one modify tag. Any tag without a case returns
     * false, so it produces no tabs. Example: tag 25 on an offline device gives false whatever its
     * flip support.
     */
    public final boolean isChannelSupported(int channel) {
        MethodTrace.enter(97180);
        DeviceForSetting deviceSetting = settingConfigA.findDeviceForSetting(deviceChannelId, channelId, channel);
        ChannelForSetting channelBean = deviceSetting.getChannelBeanByID(channel);
        boolean supported;
        switch (modifyTag) {
            case 4:
                supported = deviceSetting.isSupportIPCAlarm();
                break;
            case 5:
                supported = deviceSetting.isSupportVoiceCallMode() && deviceSetting.isSupportSpeech();
                break;
            case 24:
                supported = channelBean != null && channelBean.isSupportGreeter();
                break;
            case 6:
            case 49:
                supported = deviceSetting.isOnline();
                break;
            case 2:
                supported = channelBean != null &&
                        (channelBean.isSupportMessagePush());
                break;
            case 18:
                // The night-vision check uses the lamp capability looked up by the cloud device
                // id, the channel and channelId, and passes it to LampSettingHelper together with
                // the per-channel device id.
                LampCapabilityBean capabilityBean = SettingMsgDetectionImp.INSTANCE.getLampCapability(cloudDeviceId, channel, channelId);
                supported = LampSettingHelper.INSTANCE.isNightVisionSupported(deviceSetting.getDevID(), channel, channelId, capabilityBean);
                break;
            case 36:
                supported = channelBean != null && (channelBean.isSupportTargetTrack() || deviceSetting.isSupportSoundTrack());
                break;
            case 25:
                supported = deviceSetting.isOnline() && deviceSetting.isSupportScenceFlip(channel);
                break;
            case 26:
                supported = deviceSetting.isOnline() && deviceSetting.isSupportSDRecord();
                break;
            case 801:
                supported = deviceSetting.isOnline() && deviceSetting.isSupportMicrophoneVolume();
                break;
            case 802:
                supported = deviceSetting.isOnline() && deviceSetting.isSupportSpeakerVolume();
                break;
            case 66:
                supported = deviceSetting.isSupportLensMaskSchedule();
                break;
            default:
                supported = false;
                break;
        }
        MethodTrace.exit(97180);
        return supported;
    }

    /**
     * Registers the port request tag in the pending list that onDestroy passes to
     * cancelRequestsByTag, so an unfinished port query is cancelled when the page is destroyed.
     */
    public void initRequestTags() {
        MethodTrace.enter(97168);
        getPendingPermissions().add(portRequestTag);//初始化
        MethodTrace.exit(97168);
    }

    @Override
    public void onChannelSelected(int channelId) {
        MethodTrace.enter(97181);
        // requestIndex must be updated before refreshDeviceSetting, which reads it to find the
        // setting for the new channel. The change is forwarded only to fragments that implement
        // ChannelChangeListener.
        this.requestIndex = channelId;// 实时更新
        refreshDeviceSetting();
        if (contentFragment instanceof ChannelChangeListener) {
            ((ChannelChangeListener) contentFragment).onChannelSelected(channelId);
        }
        MethodTrace.exit(97181);
    }

    /**
     * Stops the refresh indicator, then lets the fragment found by activityTag hide its own
     * progress, if such a fragment exists.
     */
    public void hideActivityProgress() {
        MethodTrace.enter(97174);
        setRefreshing(false);
        BaseModifyDeviceSettingInfoFragment fragment = getCurrentFragment4();
        if (fragment != null) {
            fragment.hideActivityProgress();
        }
        MethodTrace.exit(97174);
    }

    /**
     * Updates the deviceSetting field as well as returning it, so later reads of the field see the
     * refreshed lookup. finishWithResult uses this to get the current HTTP port.
     */
    public DeviceForSetting refreshDeviceSetting() {
        MethodTrace.enter(97185);
        deviceSetting = settingConfigA.findDeviceForSetting(deviceChannelId, channelId, requestIndex);
        MethodTrace.exit(97185);
        return deviceSetting;
    }

    /**
     * Finds the fragment by activityTag, the tag initFragment uses when it adds one. It returns
     * null before any fragment has been added, and the cast assumes that fragment is a
     * BaseModifyDeviceSettingInfoFragment.
     */
    public BaseModifyDeviceSettingInfoFragment getCurrentFragment4() {
        MethodTrace.enter(97182);
        BaseModifyDeviceSettingInfoFragment fragment = (BaseModifyDeviceSettingInfoFragment) getSupportFragmentManager().findFragmentByTag(activityTag);
        MethodTrace.exit(97182);
        return fragment;
    }

    /**
     * Calls onSettingLeave on the content fragment. observeLowPower calls this method after a
     * wake-up succeeds.
     */
    public void refreshCurrentFragment() {
        MethodTrace.enter(97173);
        if (contentFragment != null)
            contentFragment.onSettingLeave();
        MethodTrace.exit(97173);
    }

    public final void initFragment() {
        MethodTrace.enter(97177);
        FragmentManager manager = getSupportFragmentManager();
        modifyTag = getIntent().getIntExtra("setting_device_modify_tag", -1);
        // If a fragment with this activity's tag already exists, for example one restored by the
        // fragment manager, it is kept as the content fragment and no second copy is added.
        if (getCurrentFragment4() != null) {
            contentFragment = getCurrentFragment4();
            MethodTrace.exit(97177);
            return;
        }
        // The same bundle given to the start methods. It is handed to the fragment factory as it
        // is, and may be null.
        Bundle bundle = getIntent().getParcelableExtra("setting_device_bundle");

        BaseModifyDeviceSettingInfoFragment fragment;
        // Every tag listed here goes through the same factory. Any other value, including -1 when
        // the extra was missing, only logs a message: contentFragment stays null and nothing is
        // added to the container.
        switch (modifyTag) {
            case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9:
            case 11: case 12: case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20:
            case 23: case 24: case 25: case 26: case 27: case 28: case 29: case 30:
            case 31: case 32: case 33: case 34: case 35: case 36: case 37: case 38: case 39: case 40:
            case 41: case 42: case 43: case 44: case 45: case 46: case 47: case 48: case 49:
            case 51: case 53:
            case 55: case 56: case 57: case 58:
            case 62: case 63: case 64: case 65: case 66: case 67: case 68:
            case 70: case 71: case 72: case 73: case 74: case 75: case 76: case 77:
            case 78: case 79: case 80: case 81: case 82: case 83: case 84: case 85:
            case 101: case 102: case 103:
            case 105: case 106: case 107:
            case 201: case 202: case 203: case 204: case 205: case 206: case 207: case 208: case 209: case 210:
            case 301:
            case 401: case 402:
            case 801: case 802: case 803:
            case 901:
            case 1301:
            case 1401: case 1402:
            case 1501: case 1502: case 1503: case 1504: case 1505: case 1506:
            case 1801: case 1802: case 1803:
            case 2101: case 2102:
            case 2401: case 2402:
            case 3601:
            case 4601:
            case 4701: case 4702:
            case 4801: case 4802:
            case 4901:
            case 5001: case 5002: case 5003:
            case 5101: case 5102: case 5103: case 5104: case 5105: case 5106: case 5107: case 5108:
            case 5501:
            case 5701: case 5702:
            case 6101: case 6102: case 6103: case 6104: case 6105:
            case 6801:
            case 8201:
            case 8401: case 8402:
            {
                fragment = BaseModifyDeviceSettingInfoFragment.createFragment(modifyTag, bundle);
                break;
            }
            default:
                TPLog.d(activityTag, "I'm afraid this is a bug");
                MethodTrace.exit(97177);
                return;
        }


        // Guards against the factory returning null for a listed tag; in that case no transaction
        // is committed.
        if (fragment != null) {
            contentFragment = fragment;
            // The fragment is registered under activityTag so that getCurrentFragment4 can find it
            // again by the same tag.
            manager.beginTransaction().replace(ViewIds.settingModifyContainer, fragment, activityTag).commit();
        }
        MethodTrace.exit(97177);
    }

    @Override
    public void finish() {
        MethodTrace.enter(97171);
        // The exit animation is overridden after super.finish so that it replaces the default
        // transition for this close.
        super.finish();
        if (isFromBottom) {
            overridePendingTransition(0, AnimRes.exitToBottom);
        }
        MethodTrace.exit(97171);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(97170);
        super.onActivityResult(requestCode, resultCode, data);

        // Only these request codes are forwarded to the content fragment. Results with any other
        // code go only to the superclass handling.
        if (requestCode == 4201
                || requestCode == 4205
                || requestCode == 429
                || requestCode == 430
                || requestCode == 432) {
            if (contentFragment != null) {
                contentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        MethodTrace.exit(97170);
    }


    /**
     * Returns channelId, the value that came in under "extra_list_type".
     */
    public int getListType() {
        return channelId;
    }

    /**
     * Returns requestIndex, which onChannelSelected keeps in step with the tab currently selected.
     */
    public int getChannelId3() {
        return requestIndex;
    }

    public DeviceForSetting getDeviceForSetting() {
        return deviceSetting;
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(97189);
        // The fragment gets the back press first; only when there is no fragment, or it returns
        // false, does the default back handling run.
        BaseModifyDeviceSettingInfoFragment fragment = getCurrentFragment4();
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
        MethodTrace.exit(97189);
    }

    @Override
    public void onCreate(Bundle bundle) {
        MethodTrace.enter(97166);
        // When recoverAndFinish returns true, super.onCreate is skipped and the method returns
        // early. isRedirected keeps that outcome for onDestroy.
        if (isRedirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.exit(97166);
            return;
        }
        super.onCreate(bundle);
        MethodTrace.exit(97166);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(97167);
        // If restoreActivity returns true, super.onDestroy and the request cancellation are
        // skipped. Otherwise every tag in the pending list is cancelled after super.onDestroy.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(97167);
            return;
        }
        super.onDestroy();
        RequestExecutor.INSTANCE.cancelRequestsByTag(getPendingPermissions());
        MethodTrace.exit(97167);
    }

    /**
     * For a nonzero modifyTag, builds a result intent with a tag-specific flag plus
     * "setting_need_refresh", and sets result code 1. Tags 7, 901, 14, 12, 5 and 107 set the
     * result but leave the page open. Example: tag 3 puts
     * "setting_movement_detecting_sensibility_changed" and then finishes.
     */
    public void finishWithResult(Boolean cloudOnline) {
        MethodTrace.enter(97184);
        if (modifyTag != 0) {
            Intent intent = new Intent();
            if (modifyTag == 5) {
                intent.putExtra("setting_voice_call_mode_changed", true);
            } else if (modifyTag == 12) {
                // For tag 12 the current fragment must be a SettingAboutDeviceFragment, and
                // getPasswordPortDialog must already have been set by modifyDevicePort. A modify
                // status of 0 makes the page show the HTTP port read from the refreshed device
                // setting.
                if (((SettingAboutDeviceFragment) getCurrentFragment4()).getModifyStatus() == 0) {
                    DeviceForSetting deviceForSetting = refreshDeviceSetting();
                    ((SettingAboutDeviceFragment) getCurrentFragment4()).showPort(String.valueOf(deviceForSetting.getHttpPort()));
                }
                getPasswordPortDialog().dismiss();
                intent.putExtra("setting_device_port_changed", true);
            } else if (modifyTag == 107) {
                // Follows the same steps as tag 12, but the fragment is cast to
                // SettingDeviceInfoV2Fragment and checked through getPortModifyResult.
                if (((SettingDeviceInfoV2Fragment) getCurrentFragment4()).getPortModifyResult() == 0) {
                    DeviceForSetting deviceForSetting = refreshDeviceSetting();
                    ((SettingDeviceInfoV2Fragment) getCurrentFragment4()).updatePortText(String.valueOf(deviceForSetting.getHttpPort()));
                }
                getPasswordPortDialog().dismiss();
                intent.putExtra("setting_device_port_changed", true);
            } else if (modifyTag == 3) {
                intent.putExtra("setting_movement_detecting_sensibility_changed", true);
            } else if (modifyTag == 301) {
                intent.putExtra("setting_movement_detecting_distance_changed", true);
            } else if (modifyTag ==
                    101) {
                // Only the alias flow supplies cloudOnline. When it is null, the extra is left
                // out.
                if (cloudOnline != null) {
                    intent.putExtra("setting_is_cloud_online", cloudOnline);
                }
            }
            intent.putExtra("setting_need_refresh", true);
            setResult(1, intent);
        }
        // Tags not in this list close the page here. The listed ones keep it open with the result
        // already set.
        if (modifyTag != 7
                && modifyTag != 901
                && modifyTag != 14
                && modifyTag != 12
                && modifyTag != 5
                && modifyTag != 107) {
            finish();
        }
        MethodTrace.exit(97184);
    }

    public void modifyDeviceAlias(String alias, int devMode) {
        MethodTrace.enter(97187);
        // The last flag is sent as 1 when the device is deposited from others and 0 otherwise.
        // aliasRequestTag identifies the request, and onLoading shows the loading view until
        // onResponse dismisses it.
        settingConfigA.reqModifyName(getCoroutineScope(), cloudDeviceId, alias, channelId, devMode, deviceSetting.getType(), deviceSetting.isDepositFromOthers() ? 1 : 0, new DevResponseCallback() {
            // Re-issues the same alias request with the same arguments. It returns Unit because it
            // is used as the retry action of the wake-up tips.
            private Unit retryModify(String newAlias, int mode) {
                MethodTrace.enter(97164);
                modifyDeviceAlias(newAlias, mode);
                Unit unit = Unit.INSTANCE;
                MethodTrace.exit(97164);
                return unit;
            }

            // Opens the offline help screen for this device, using channelId and deviceChannelId.
            // It is passed to the wake-up tips as the help action.
            private Unit openOfflineHelp() {
                MethodTrace.enter(97163);
                ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAddOfflineHelpActivity(DeviceSettingModifyActivity.this, channelId, deviceChannelId, false, false);
                Unit unit = Unit.INSTANCE;
                MethodTrace.exit(97163);
                return unit;
            }

            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97162);
                dismissLoading();
                // A negative error shows the wake-up tips, which offer a retry with the same alias
                // and mode, and a path to offline help.
                if (response.getError() < 0) {
                    AppUtils.showWakeUpTipsForActivity(DeviceSettingModifyActivity.this, response.getError(), deviceSetting, getSupportFragmentManager(), activityTag, () -> retryModify(alias, devMode), null, () -> openOfflineHelp());
                } else {
                    // On success the alias is stored locally before anything else runs, so the
                    // stored device info shows the new name.
                    TPDeviceInfoStorageContext.INSTANCE.setAlias(cloudDeviceId, "", devMode, channelId, alias);
                    Boolean isOnline = null;

                    // The online state is taken from the parsed response. If parsing returns null,
                    // or the result or online flag is missing, it defaults to true.
                    SuccessResponseBean device = TPGson.fromJson(response.getData(), SuccessResponseBean.class);
                    if (device != null && device.getResult() != null) {
                        isOnline = device.getResult().getOnline();
                    }

                    if (isOnline == null) {
                        isOnline = true;
                    }

                    // Whether the "works next time" dialog is needed depends on the online flag,
                    // shadow support and the device subtype. The PIR flag comes from the detection
                    // info of the current channel, and is false when that info is null.
                    if (AppUtils.needShowWorkNextTimeDialog(isOnline,
                                    deviceSetting.isSupportShadow(),
                                    deviceSetting.getSubType())) {
                        DetectionInfoBean detectionInfoBean = SettingManagerContext.instance.getDetectionInfo(requestIndex);
                        AppUtils.showWorkNextTimeDialog(getSupportFragmentManager(),
                                nextTimeDialogTag,
                                detectionInfoBean != null && detectionInfoBean.isSupportPirDet(), null);
                    }

                    // The result is set, and the page may close, before the device refresh is
                    // launched. Tag 101 also puts the online flag in the result.
                    finishWithResult(isOnline);
                    DeviceSettingManagerImpl.INSTANCE.launchDevRefresh(cloudDeviceId, "", devMode, channelId);
                }
                MethodTrace.exit(97162);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97161);
                showLoading("");
                MethodTrace.exit(97161);
            }
        }, aliasRequestTag);
        MethodTrace.exit(97187);
    }

    /** One channel's name set on the device (reqSetChannelName); the page closes with the refresh result once the device takes it. */
    public void saveChannelName(String name, int channel) {
        DeviceSettingManagerImpl.INSTANCE.reqSetChannelName(getCoroutineScope(), cloudDeviceId, channel, name, channelId, new DevResponseCallback() {
            @Override
            public void onLoading() {
                showLoading("");
            }

            @Override
            public void onResponse(DevResponse response) {
                dismissLoading();
                // Only error 0 counts as success. Any other code shows the network error message,
                // and the page stays open.
                if (response.getError() == 0) {
                    finishWithResult(null);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
            }
        });
    }

    /**
     * The dialog is stored before the query starts so that finishWithResult can dismiss it. The
     * query goes out with the HTTP URL, the port and channelId, under portRequestTag.
     */
    public void modifyDevicePort(String httpUrl, int port, ModifyPasswordAndPortDialog dialog) {
        MethodTrace.enter(97186);
        setPasswordPortDialog(dialog);
        app.deviceadd.DeviceAddRepository.INSTANCE.queryDeviceStatusByMac(httpUrl, port, channelId, new SimpleCallback() {
            @Override
            public void onFinish(int result) {
                MethodTrace.enter(97160);
                dismissLoading();
                dialog.dismiss();
                // A result of 0 is success. The "port modified" toast is shown only for tags 12
                // and 107, and for those tags finishWithResult keeps the page open. Any other
                // result shows the network error message.
                if (result == 0) {
                    // 修改端口
                    if (modifyTag == 12
                            || modifyTag == 107) {
                        showToast(getString(StringRes.portModifiedHint));
                    }
                    finishWithResult(null);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
                }
                MethodTrace.exit(97160);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97159);
                showLoading("");
                MethodTrace.exit(97159);
            }
        }, portRequestTag);
        MethodTrace.exit(97186);
    }

    public void handlePortResult(DeviceForSetting dev, int result) {
        MethodTrace.enter(97188);
        // The voice call mode the screen picked, set on the device through the setting service.
        app.playback.ServiceLocator.INSTANCE.getDeviceSettingService().setVoiceCallMode(dev.getCloudDeviceID(), requestIndex, result);
        MethodTrace.exit(97188);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public ModifyPasswordAndPortDialog getPasswordPortDialog()
    {
        return passwordPortDialog;
    }


    public void setPasswordPortDialog(ModifyPasswordAndPortDialog modifyPasswordAndPortDialog) {
        passwordPortDialog = modifyPasswordAndPortDialog;
    }

    public String getSnapshotUri()
    {
        return snapshotUri;
    }

    /**
     * Nothing happens when the layout has no refresh view and refreshLayout is null.
     */
    public void setRefreshing(boolean z) {
        MethodTrace.enter(97183);
        if (refreshLayout != null)
            refreshLayout.setRefreshing(z);
        MethodTrace.exit(97183);
    }

    /**
     * Content fragments that implement this interface are told when the user picks another channel
     * tab. Fragments that don't implement it are skipped.
     */
    public interface ChannelChangeListener {
        void onChannelSelected(int channelId);
    }

    /**
     * Registers two observers tied to this activity's lifecycle, but only when settingPresenter
     * exists. The countdown shows the wake-up dialog with the remaining time, and a value of 0 or
     * less swaps it for the error dialog. A wake-up status of 0 refreshes the current fragment;
     * any other code shows the error dialog.
     */
    public final void observeLowPower() {
        MethodTrace.enter(97172);
        if (settingPresenter != null) {
            settingPresenter.getCountdown().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer remainingTime) {
                    MethodTrace.enter(97155);
                    if (remainingTime <= 0) {
                        dismissDialogs();
                        showWakeUpErrorDialog();
                    } else {
                        showWakeUpDialog(remainingTime);
                    }
                    MethodTrace.exit(97155);
                }
            });

            settingPresenter.getWakeUpStatus().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer errorCode) {
                    MethodTrace.enter(97157);
                    dismissDialogs();
                    if (errorCode != 0) {
                        showWakeUpErrorDialog();
                    } else {
                        refreshCurrentFragment();
                    }
                    MethodTrace.exit(97157);
                }
            });
        }
        MethodTrace.exit(97172);
    }

    /**
     * Builds hint text for tags 6 and 18 only. For any other tag the text stays empty and the hint
     * layout is hidden.
     */
    public void updateLowPowerHint(boolean supportWakeUpSetting) {
        MethodTrace.enter(97178);
        ConstraintLayout lowPowerLayout = findViewById(ViewIds.lowPowerHintLayout);
        TextView lowPowerHintText = findViewById(ViewIds.lowPowerHintTv);

        DeviceLowPowerCapability deviceLowPowerCapability = deviceSetting.getLowPowerCapability();
        String resultText = "";
        // Tag 6: a device that is not an NVR gets the lamp switch-mode hint. A low-power IPC that
        // is online also gets the wide-dynamic hint appended, with a newline only when both parts
        // are non-empty. Example: "A" plus "B" gives "A\nB", and "" plus "B" gives "B".
        if (modifyTag == 6) {
            LampInfoBean lampInfoBean = LampSettingHelper.INSTANCE.getLampInfoBean(requestIndex);

            if (!deviceSetting.isNVR()) {
                String modeDescText = lampInfoBean.getSwitchModeStr(null);
                resultText = getString(StringRes.lampSwitchModeHint, modeDescText);
            }

            if (deviceSetting.isLowPowerIPC() && deviceSetting.isOnline()) {
                String lampDescText = deviceLowPowerCapability.getWideDynamicHintStr();
                if (!resultText.isEmpty() && !lampDescText.isEmpty()) {
                    resultText += "\n";
                }
                resultText += lampDescText;
            }
        } else if (modifyTag == 18) {
            if (supportWakeUpSetting) {
                resultText = getString(StringRes.lowPowerWakeUpHint);
            }

            String nightVisionDescText = deviceLowPowerCapability.getNightVisionHintStr();
            // Tag 18: a non-empty night-vision hint goes first. With wake-up support it becomes
            // "hint\nwake-up text"; without it, the hint is shown alone. An empty night-vision
            // hint leaves the wake-up text alone, or nothing at all.
            if (!"".equals(nightVisionDescText)) {
                if (supportWakeUpSetting) {
                    resultText = nightVisionDescText + "\n" + resultText;
                } else {
                    resultText = nightVisionDescText;
                }
            }
        }

        // The layout is shown only when some text was built; otherwise it is hidden.
        if (!resultText.isEmpty()) {
            TPViewUtils.setText(lowPowerHintText, resultText);
            TPViewUtils.setVisibility(View.VISIBLE ,lowPowerLayout);
        } else {
            TPViewUtils.setVisibility(View.GONE, lowPowerLayout);
        }
        MethodTrace.exit(97178);
    }

}
