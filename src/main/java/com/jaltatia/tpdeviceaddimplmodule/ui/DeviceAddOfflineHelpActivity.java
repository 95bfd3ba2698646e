/*
 * Builds the help screen shown when a device being added appears offline. It picks step titles,
 * texts, images and visibilities from the device's sub type, its add type and the flags read from
 * the launching intent. The title bar's right action starts a rediscovery loop: a query by IP is
 * retried on a main-thread handler up to a count limit, can fall back to ONVIF discovery by MAC,
 * and then checks whether the device is already listed before verifying its IP or logging in
 * again, ending in the doorbell preview or a password page. Tappable spans restart the add flow
 * through a QR code, change the device port or dial a service number. onCreate must run
 * readIntentExtras before initViews, because the layout code dereferences mDevice and unboxes the
 * Boolean flags that it sets.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.deviceinfoliststorage.DevLoginResponse;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.devicelistmanagerexport.service.DevInfoServiceForList;
import com.jaltatia.devicelistmanagerexport.service.DeviceListService;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.ui.password.AddAutoDiscoverDevPwdActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.password.AddOfflineAutoDiscoverDevPwdActivity;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayexport.router.PlayService;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import com.jaltatia.tpdeviceaddexportmodule.ActivateEnterType;
import addcamera.DoorbellAddNavigator;
import app.async.ResponseCallback;
import androidx.viewbinding.ViewBinding;
import app.res.ColorRes;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DeviceInfoCallback;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.LoginCallback;
import app.deviceadd.OnvifDeviceListener;
import app.deviceadd.ServiceLocator;
import app.deviceadd.StateCallback;
import app.res.StringRes;
import app.crypto.DeviceAddUtils;
import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.UiHelper;
import app.ui.binding5.SettingsPageBinding;
import app.callback2.LoadCallback;
import app.loadstate.LoadingStateHelper;
import app.loadstate.LoadingStateHelper.IconRes;
import app.constants.PlayEntranceType;
import app.callback3.SimpleCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

// 离线帮助页
@Route(path = "/DeviceAdd/DeviceAddOfflineHelpActivity")
public class DeviceAddOfflineHelpActivity extends BaseDeviceAddActivity {

    /**
     * Simple class name. It is the fragment tag of the port dialog and the prefix of
     * REQ_MODIFY_DEVICE_PORT, so the static block must assign it first.
     */
    public static final String TAG;

    /**
     * Points at the live activity from onCreate, after the recovery check passes, until onDestroy.
     * It stays null when onCreate returns early because the activity was redirected.
     */
    public static DeviceAddOfflineHelpActivity instance;

    /**
     * Request key passed to queryDeviceStatusByMac when the port changes. initView3 adds it to the
     * pending list, and onDestroy hands that list to onEventNames.
     */
    public static final String REQ_MODIFY_DEVICE_PORT;

    static {
        MethodTrace.enter(48525);
        TAG = DeviceAddOfflineHelpActivity.class.getSimpleName();
        // Depends on TAG being assigned on the line above. The class simple name plus the suffix
        // forms a key unique to this screen.
        REQ_MODIFY_DEVICE_PORT = TAG + "_reqModifyDevicePort";
        instance = null;
        MethodTrace.exit(48525);
    }

    /**
     * Set to null in readIntentExtras and then overwritten with the device's own QR code in
     * initDeviceInfo. fetchQrCodeFromCloud may rebuild it from a cloud result, and
     * startAddFlowAgain does nothing while it is null.
     */
    public String qrcode; // 二维码
    /**
     * Loaded by initDeviceInfo from the repository. Nearly every method and callback here
     * dereferences it, so it must be set before initViews or any click handler runs.
     */
    public DeviceForDeviceAdd mDevice;
    /**
     * Device id from the "device_add_device_id" extra, -1 when absent. It is used both to load
     * mDevice and to start the next add screens.
     */
    public long deviceId;

    /**
     * True only for an NVR that is not also a camera display, so isNVR and isCameraDisplay are
     * never both true. Like the other boxed flags it is unboxed in conditions and must be assigned
     * before initViews.
     */
    public Boolean isNVR;
    public Boolean isCameraDisplay;
    /**
     * True for add type 0, or for an NVR with add type 1. For example, a camera added with type 1
     * gets false, which hides the third step's title, tip and image unless the device is a robot.
     */
    public Boolean showAddButton;

    /**
     * Read from an extra that defaults to false. It only changes content for sub type 10, where it
     * selects the host-offline texts and hides most of the recovery sections.
     */
    public Boolean isDoorbellHostOffline;

    /**
     * Extra defaulting to false. It selects the video-variant texts for sub types 1 and 3 and,
     * together with isNVR or isCameraDisplay, marks a shared camera display device.
     */
    public Boolean isFromVideo;

    /**
     * Result of recoverAndFinish in onCreate. When true, onCreate returns before super.onCreate
     * and no views are built, and onDestroy passes the same value to restoreActivity.
     */
    public boolean mIsRedirected;

    // onvif搜索到的设备
    public DeviceBeanFromOnvif onvifDevice;
    /**
     * Bound to the main looper so every retry run, and the UI calls it makes, happen on the UI
     * thread. onDestroy removes all of its callbacks and messages.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Target address for queryDeviceByIp, loginDeviceAgain and checkDeviceIp. onClick takes it
     * from mDevice when the device already has an IP; otherwise it comes from the first ONVIF
     * result.
     */
    public String deviceIp = "";
    // 设备已有IP时为true，直连失败后改用onvif搜索
    public boolean isDiscovering = false;
    /**
     * Counts runs of retryRunnable. It is reset to 0 before each new attempt in onClick and in
     * onDevicesFound.
     */
    public int retryCount;
    /**
     * Increments the counter on every run and gives up on the fifth. With the counter starting at
     * 0, runs 1 to 4 each issue one query and run 5 opens the discover-fail page, so an attempt
     * makes at most four queries.
     */
    public final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            MethodTrace.enter(47103);
            retryCount++;
            // The check comes after the increment, so the fifth run stops without querying.
            // Loading is dismissed first so the failure page is not covered by the spinner.
            if (retryCount >= 5) {
                dismissLoading();
                // Drops any other queued copy of this runnable, for example one posted by an
                // earlier progress report, so no query fires after the failure page opens.
                handler.removeCallbacks(retryRunnable);
                DeviceDiscoverFailHelpActivity.start(DeviceAddOfflineHelpActivity.this);
                MethodTrace.exit(47103);
                return;
            }

            // 重试
            DeviceAddRepository.INSTANCE.queryDeviceByIp(getCoroutineScope(), deviceIp,
                new StateCallback() {
                    @Override
                    public void onStart() {
                        MethodTrace.enter(46766);
                        // Each query's start shows the loading indicator again, so repeated
                        // retries keep it visible between runs.
                        showLoading("");
                        MethodTrace.exit(46766);
                    }

                    @Override
                    public void onProgress(int progress) {
                        MethodTrace.enter(46772);
                        // Each progress report schedules one more run 5000 ms later. Several
                        // reports in one query therefore queue several runs, and each of them
                        // counts toward the limit of five.
                        handler.postDelayed(retryRunnable, 5000);
                        MethodTrace.exit(46772);
                    }

                    @Override
                    public void onError(int state) {
                        MethodTrace.enter(46800);
                        // State 4 ends the retry loop and moves on to recheckDeviceExists. Any
                        // pending delayed run is removed first so that path is not interrupted.
                        if (state == 4) {
                            handler.removeCallbacks(retryRunnable);
                            recheckDeviceExists();
                        } else if (state == 2 || state == 3) {
                            // States 2 and 3 schedule another run after 5000 ms, and that run is
                            // counted like any other.
                            handler.postDelayed(retryRunnable, 5000);
                        } else {
                            // Any other state goes to ONVIF discovery only on the known-IP path
                            // with state -1. Everything else, including -1 after ONVIF has already
                            // supplied the IP, stops and opens the failure page.
                            if (isDiscovering && state == -1) {
                                // 直连失败, 尝试onvif搜索
                                startOnvifDiscovery();
                            } else {
                                dismissLoading();
                                handler.removeCallbacks(retryRunnable);
                                DeviceDiscoverFailHelpActivity.start(DeviceAddOfflineHelpActivity.this);
                            }
                        }
                        MethodTrace.exit(46800);
                    }
                });
            MethodTrace.exit(47103);
        }
    };

    public DeviceAddOfflineHelpActivity() {
        MethodTrace.enter(47227);
        MethodTrace.exit(47227);
    }

    /**
     * Returns the binding produced by inflateViewBinding as this screen's ViewBinding.
     */
    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(48442);
        SettingsPageBinding inflateViewBinding = inflateViewBinding();
        MethodTrace.exit(48442);
        return inflateViewBinding;
    }

    /**
     * Inflates the page layout with the activity's own layout inflater. No parent is given, so the
     * binding's root is not attached here.
     */
    public SettingsPageBinding inflateViewBinding() {
        MethodTrace.enter(47228);
        SettingsPageBinding binding = SettingsPageBinding.inflate(getLayoutInflater());
        MethodTrace.exit(47228);
        return binding;
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    /**
     * Uses the same extra keys that readIntentExtras reads: the add type under "list_type" and the
     * id under "device_add_device_id". It starts the screen for a result with request code 503.
     * The doorbell-host and from-video extras are not set, so they read as false.
     */
    public static void launch(
            Activity activity,
            int accessType,
            long deviceId) {
        MethodTrace.enter(48439);
        Intent intent = new Intent(activity, DeviceAddOfflineHelpActivity.class);
        intent.putExtra("list_type", accessType);
        intent.putExtra("device_add_device_id", deviceId);
        activity.startActivityForResult(intent, 503);
        MethodTrace.exit(48439);
    }

    /**
     * Builds the whole UI. Add type 2 gets the short two-step layout; every other add type fills
     * the old layout in passes: pick resources per device kind, apply titles and images, fill the
     * per-step lines, then apply visibility overrides and tappable spans. Later passes overwrite
     * earlier ones, so their order decides what the user sees.
     */
    public final void initViews() {
        MethodTrace.enter(48267);

        // The activity itself is the click listener for the title bar, so back and right-text taps
        // arrive in onClick.
        setTitleBar((TitleBar) findViewById(IdRes.title_bar));
        int leftId = DrawableIds.titlebar_back_icon;
        getTitleBar().updateLeftImage(leftId, this);
        getTitleBar().updateDividerVisibility(View.INVISIBLE);

        // The rediscover action appears only for add type 0, sub type 11, a device that supports
        // LAN wakeup, and a device that is offline. Tapping it reaches the title_bar_right_tv
        // branch of onClick.
        if (mAddType == 0 && mDevice.getSubType() == 11 &&
                !mDevice.getLowPowerCapability().getUnSupportLanWakeup() && !mDevice.isOnline()) {
            getTitleBar().updateRightText(getString(StringRes.offline_help_rediscover), this);
        }

        ScrollView llOldDevices = (ScrollView) findViewById(IdRes.offline_help_old_scroll);
        LinearLayout llNewDevices = (LinearLayout) findViewById(IdRes.offline_help_new_layout);
        // Add type 2 fills only the two numbered steps and skips the rest of the method's setup,
        // including the spans and the recheck click listener.
        if (mAddType == 2) {
            llOldDevices.setVisibility(View.GONE);
            llNewDevices.setVisibility(View.VISIBLE);
            View step1 = findViewById(IdRes.offline_help_new_step1);
            View step2 = findViewById(IdRes.offline_help_new_step2);
            step1.setVisibility(View.VISIBLE);
            step2.setVisibility(View.VISIBLE);

            // Both step views contain children with the same ids, so each lookup is scoped to its
            // own step view.
            int stepNumId = IdRes.step_index_tv;
            ((TextView) step1.findViewById(stepNumId)).setText(String.valueOf(1));
            ((TextView) step2.findViewById(stepNumId)).setText(String.valueOf(2));

            int stepTitleId = IdRes.step_title_tv;
            ((TextView) step1.findViewById(stepTitleId)).setText(StringRes.offline_help_new_step1);
            ((TextView) step2.findViewById(stepTitleId)).setText(StringRes.offline_help_new_step2);
        } else {
            llOldDevices.setVisibility(View.VISIBLE);
            llNewDevices.setVisibility(View.GONE);
            // 旧页面初始化
            TextView tvTitle1 = (TextView) findViewById(IdRes.offline_help_title1_tv);
            TextView tvTitle2 = (TextView) findViewById(IdRes.offline_help_title2_tv);
            TextView tvTitle3 = (TextView) findViewById(IdRes.offline_help_title3_tv);
            TextView tvTitle4 = (TextView) findViewById(IdRes.offline_help_title4_tv);

            TextView tvHelp = (TextView) findViewById(IdRes.offline_help_content1_tv);
            TextView tvHelpDetail = (TextView) findViewById(IdRes.offline_help_content2_tv);
            TextView tvHelpTip = (TextView) findViewById(IdRes.offline_help_content3_tv);
            TextView tvNote = (TextView) findViewById(IdRes.offline_help_content4_tv);

            ImageView ivImg1 = (ImageView) findViewById(IdRes.offline_help_image1_iv);
            ImageView ivImg2 = (ImageView) findViewById(IdRes.offline_help_image2_iv);
            ImageView ivImg3 = (ImageView) findViewById(IdRes.offline_help_image3_iv);
            ImageView ivImg4 = (ImageView) findViewById(IdRes.offline_help_image4_iv);

            LinearLayout llImgDesc1 = (LinearLayout) findViewById(IdRes.offline_help_desc1_layout);
            LinearLayout llImgDesc2 = (LinearLayout) findViewById(IdRes.offline_help_desc2_layout);
            LinearLayout llImgDesc3 = (LinearLayout) findViewById(IdRes.offline_help_desc3_layout);

            View stepLayout1 = findViewById(IdRes.offline_help_step1_layout);
            TextView tvStepDesc11 = (TextView) stepLayout1.findViewById(IdRes.step_desc1_tv);
            TextView tvStepDesc12 = (TextView) stepLayout1.findViewById(IdRes.step_desc2_tv);
            TextView tvStepDesc13 = (TextView) stepLayout1.findViewById(IdRes.step_desc3_tv);
            TextView tvStepDesc14 = (TextView) stepLayout1.findViewById(IdRes.step_desc4_tv);

            View stepLayout2 = findViewById(IdRes.offline_help_step2_layout);
            TextView tvStepDesc21 = (TextView) stepLayout2.findViewById(IdRes.step_desc1_tv);
            TextView tvStepDesc22 = (TextView) stepLayout2.findViewById(IdRes.step_desc2_tv);
            TextView tvStepDesc23 = (TextView) stepLayout2.findViewById(IdRes.step_desc3_tv);

            View stepLayout3 = findViewById(IdRes.offline_help_step3_layout);
            TextView tvStepDesc31 = (TextView) stepLayout3.findViewById(IdRes.step_desc1_tv);
            TextView tvStepDesc32 = (TextView) stepLayout3.findViewById(IdRes.step_desc2_tv);
            TextView tvStepDesc33 = (TextView) stepLayout3.findViewById(IdRes.step_desc3_tv);

            View stepLayout4 = findViewById(IdRes.offline_help_step4_layout);
            TextView tvStepDesc41 = (TextView) stepLayout4.findViewById(IdRes.step_desc1_tv);
            TextView tvStepDesc42 = (TextView) stepLayout4.findViewById(IdRes.step_desc2_tv);
            TextView tvStepDesc43 = (TextView) stepLayout4.findViewById(IdRes.step_desc3_tv);

            TextView tvArrowTip = (TextView) findViewById(IdRes.arrow_tip_tv); // 联系客服的文案

            LinearLayout llBtnNext = (LinearLayout) findViewById(IdRes.auto_discover_layout);    // 自动发现按钮
            TextView tvAutoDiscoverTips = (TextView) findViewById(IdRes.auto_discover_tips_tv);   // 自动发现按钮提示
            TextView tvAutoDiscoverTip = (TextView) findViewById(IdRes.auto_discover_port_tv);

            LinearLayout llRebootTip = (LinearLayout) findViewById(IdRes.reboot_tip_layout);

            TextView tvRebootTip1 = (TextView) findViewById(IdRes.reboot_tip_title_tv);
            TextView tvRebootTip2 = (TextView) findViewById(IdRes.reboot_tip_content_tv);
            TextView tvRecheckTip = (TextView) findViewById(IdRes.recheck_tv);

            // Flags are nested. isSupportLTE needs LTE and a strict IPC; the LTE retry variant
            // also needs add type 0; the video-call and solar AOV variants each add one more
            // capability. Video call is tested before solar AOV, so a device with both gets the
            // video-call texts.
            boolean isSupportLTE = mDevice.isSupportLTE() && mDevice.isStrictIPCDevice();
            boolean isLTEOfflineRetry81 = isSupportLTE && mAddType == 0;
            boolean isSupportVideoCallLTEOfflineRetry81 = isLTEOfflineRetry81 && mDevice.isSupportVideoCall();
            boolean isSolarAOVIpc = isLTEOfflineRetry81 && mDevice.isSolarAOVIpc();

            // Declared without values. Java's definite assignment rules force every branch below
            // to set each of them before the titles and images are applied.
            CharSequence helpContentSpannableString;
            int stepTitleId1;
            int stepDescId1;
            // Common default for branches that do not assign it: sub type 0 with add type other
            // than 1, sub type 4, host-offline sub type 10, panel or 4G sub type 11, and the
            // default case.
            int stepDescId2 = StringRes.offline_help_title3_common;
            int stepDescId3;
            IconRes panelIconRes;
            IconRes leftIcon2;
            IconRes leftIcon3;

            String noteContent;
            CharSequence mainStepDesc;
            String tipStepDesc;
            // Only sub type 5 sets a fourth icon. It stays null elsewhere and is checked before
            // use in the extra-help block.
            IconRes leftIcon4 = null;
            // The LTE variant overrides the per-sub-type choice entirely, so an LTE IPC in add
            // type 0 never reaches the switch.
            if (isLTEOfflineRetry81) {
                stepTitleId1 = StringRes.offline_help_title1_common;
                stepDescId1 = StringRes.offline_help_lte_title2;
                stepDescId2 = StringRes.offline_help_lte_title3;
                stepDescId3 = StringRes.offline_help_lte_title4;

                if (isSupportVideoCallLTEOfflineRetry81) {
                    helpContentSpannableString = getString(StringRes.offline_help_lte_video_call_content1);
                    panelIconRes = new IconRes(DrawableIds.offline_lte_video_call_device, 0);
                    leftIcon3 = new IconRes(DrawableIds.offline_lte_video_call_power, 0);
                } else if (isSolarAOVIpc) {
                    // Two substrings are bolded in the solar IPC text, the power hint and the
                    // solar hint, where the other variants bold at most one.
                    int[] colorSubStrings = new int[]{StringRes.offline_help_bold_power, StringRes.offline_help_solar_bold};
                    helpContentSpannableString = StringUtils.setBoldString(StringRes.offline_help_solar_ipc_content1, colorSubStrings, this);
                    panelIconRes = new IconRes(DrawableIds.offline_ipc_device, 0);
                    leftIcon3 = new IconRes(DrawableIds.offline_lte_power, 0);
                } else {
                    helpContentSpannableString = buildBoldTitle();
                    panelIconRes = buildImageResource();
                    leftIcon3 = new IconRes(DrawableIds.offline_lte_power, 0);
                }
                mainStepDesc = getString(StringRes.offline_help_lte_content2);
                tipStepDesc = getString(StringRes.offline_help_lte_content3);
                noteContent = getString(StringRes.offline_help_lte_content4);
                leftIcon2 = new IconRes(DrawableIds.offline_lte_signal, 0);
            } else {
                // Resource selection by sub type. Each case fills every declared local, and
                // several cases split further on add type, isFromVideo or device capabilities.
                switch (mDevice.getSubType()) {
                    case 0:
                        // The local NVR variant (add type 1) moves the roles around: the help text
                        // is plain, the main step takes the bold title, and the IPC image goes
                        // into the second icon instead of the panel.
                        if (mAddType != 1) {
                            stepTitleId1 = StringRes.offline_help_title1_common;
                            stepDescId1 = StringRes.offline_help_title2_common;
                            helpContentSpannableString = buildBoldTitle();
                            mainStepDesc = getString(StringRes.offline_help_content2_common);
                            tipStepDesc = getString(StringRes.offline_help_content3_common);
                            panelIconRes = buildImageResource();
                            leftIcon2 = new IconRes(DrawableIds.offline_nvr_light, 0);
                            leftIcon3 = new IconRes(DrawableIds.offline_router, 0);
                        } else {
                            stepTitleId1 = StringRes.offline_help_nvr_local_title1;
                            stepDescId1 = StringRes.offline_help_nvr_local_title2;
                            stepDescId2 = StringRes.offline_help_local_title3;
                            helpContentSpannableString = getString(StringRes.offline_help_nvr_local_content1);
                            mainStepDesc = buildBoldTitle();
                            tipStepDesc = getString(StringRes.offline_help_content2_common);
                            panelIconRes = new IconRes(DrawableIds.offline_nvr_device, 0);
                            leftIcon2 = buildImageResource();
                            leftIcon3 = new IconRes(DrawableIds.offline_nvr_light, 0);
                        }
                        // An empty note and a zero fourth-title id are placeholders for definite
                        // assignment. They are displayed only by the extra-help block further
                        // down.
                        noteContent = "";
                        stepDescId3 = 0;
                        break;
                    case 1:
                        if (isFromVideo) {
                            stepTitleId1 = StringRes.offline_help_video_title1;
                            stepDescId1 = StringRes.offline_help_video_title2;
                            stepDescId2 = StringRes.offline_help_video_title3;
                            helpContentSpannableString = getString(StringRes.offline_help_video_content1);
                            mainStepDesc = getString(StringRes.offline_help_video_content2);
                            tipStepDesc = getString(StringRes.offline_help_video_content3);
                            panelIconRes = new IconRes(DrawableIds.offline_video_device, 0);
                            leftIcon2 = new IconRes(DrawableIds.offline_video_light, 0);
                            leftIcon3 = new IconRes(DrawableIds.offline_video_router, 0);
                        } else {
                            stepTitleId1 = StringRes.offline_help_display_title1;
                            stepDescId1 = StringRes.offline_help_display_title2;
                            stepDescId2 = StringRes.offline_help_display_title3;
                            helpContentSpannableString = getString(StringRes.offline_help_display_content1);
                            mainStepDesc = getString(StringRes.offline_help_display_content2);
                            tipStepDesc = getString(StringRes.offline_help_display_content3);
                            panelIconRes = new IconRes(DrawableIds.offline_display_device, 0);
                            leftIcon2 = new IconRes(DrawableIds.offline_display_light, 0);
                            leftIcon3 = new IconRes(DrawableIds.offline_router, 0);
                        }
                        noteContent = "";
                        stepDescId3 = 0;
                        break;
                    case 3:
                        if (isFromVideo) {
                            stepTitleId1 = StringRes.offline_help_video_title1;
                            stepDescId1 = StringRes.offline_help_video_title2;
                            stepDescId2 = StringRes.offline_help_video_title3;
                            helpContentSpannableString = getString(StringRes.offline_help_video_content1);
                            mainStepDesc = getString(StringRes.offline_help_video_content2);
                            tipStepDesc = getString(StringRes.offline_help_video_content3);
                            panelIconRes = new IconRes(DrawableIds.offline_video_device, 0);
                            leftIcon2 = new IconRes(DrawableIds.offline_video_light, 0);
                            leftIcon3 = new IconRes(DrawableIds.offline_video_router, 0);
                        } else {
                            stepTitleId1 = StringRes.offline_help_swing_title1;
                            stepDescId1 = StringRes.offline_help_swing_title2;
                            stepDescId2 = StringRes.offline_help_swing_title3;
                            helpContentSpannableString = getString(StringRes.offline_help_swing_content1);
                            mainStepDesc = getString(StringRes.offline_help_swing_content2);
                            tipStepDesc = getString(StringRes.offline_help_swing_content3);
                            panelIconRes = new IconRes(DrawableIds.offline_swing_device, 0);
                            leftIcon2 = new IconRes(DrawableIds.offline_swing_light, 0);
                            leftIcon3 = new IconRes(DrawableIds.offline_router, 0);
                        }
                        noteContent = "";
                        stepDescId3 = 0;
                        break;
                    case 4:
                        stepTitleId1 = StringRes.offline_help_360_title1;
                        stepDescId1 = StringRes.offline_help_title2_common;
                        helpContentSpannableString = getString(StringRes.offline_help_360_content1);
                        mainStepDesc = getString(StringRes.offline_help_360_content2);
                        tipStepDesc = getString(StringRes.offline_help_360_content3);
                        panelIconRes = new IconRes(DrawableIds.offline_360_device, 0);
                        leftIcon2 = new IconRes(DrawableIds.offline_360_light, 0);
                        leftIcon3 = new IconRes(DrawableIds.offline_router, 0);
                        noteContent = "";
                        stepDescId3 = 0;
                        break;
                    case 5:
                        // Solar devices bold all four titles and are the only case with a fourth
                        // title, note and battery icon.
                        tvTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvTitle3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvTitle4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        stepTitleId1 = StringRes.offline_help_solar_title1;
                        stepDescId1 = StringRes.offline_help_solar_title2;
                        stepDescId2 = StringRes.offline_help_solar_title3;
                        stepDescId3 = StringRes.offline_help_solar_title4;
                        helpContentSpannableString = getString(StringRes.offline_help_solar_content1);
                        mainStepDesc = getString(StringRes.offline_help_solar_content2);
                        tipStepDesc = getString(StringRes.offline_help_solar_content3);
                        noteContent = getString(StringRes.offline_help_solar_content4);
                        panelIconRes = new IconRes(DrawableIds.offline_solar_device, 0);
                        leftIcon2 = new IconRes(DrawableIds.offline_solar_light, 0);
                        leftIcon3 = new IconRes(DrawableIds.offline_solar_power, 0);
                        leftIcon4 = new IconRes(DrawableIds.offline_solar_battery, 0);
                        break;
                    case 7:
                        stepTitleId1 = StringRes.offline_help_chime_title1;
                        stepDescId1 = StringRes.offline_help_doorbell_title2;
                        stepDescId2 = StringRes.offline_help_doorbell_title3;
                        helpContentSpannableString = getString(StringRes.offline_help_chime_content1);
                        mainStepDesc = getString(StringRes.offline_help_chime_content2);
                        tipStepDesc = getString(StringRes.offline_help_doorbell_content3);
                        panelIconRes = new IconRes(DrawableIds.offline_doorbell_host_device, 0);
                        leftIcon2 = new IconRes(DrawableIds.offline_doorbell_host_light, 0);
                        leftIcon3 = new IconRes(DrawableIds.offline_router, 0);
                        noteContent = "";
                        stepDescId3 = 0;
                        break;
                    case 10:
                        // Unboxes isDoorbellHostOffline. The host-offline variant has no tip text
                        // and a zero third icon, since most of its sections are hidden at the end
                        // of the method.
                        if (!isDoorbellHostOffline) {
                            stepTitleId1 = StringRes.offline_help_title1_common;
                            stepDescId1 = StringRes.offline_help_battery_doorbell_title2;
                            stepDescId2 = StringRes.offline_help_doorbell_title3;
                            helpContentSpannableString = StringUtils.setBoldString(StringRes.offline_help_battery_doorbell_content1,
                                    StringRes.offline_help_bold_power, this);
                            mainStepDesc = getString(StringRes.offline_help_battery_doorbell_content2);
                            tipStepDesc = getString(StringRes.offline_help_battery_doorbell_content3);
                            panelIconRes = new IconRes(DrawableIds.offline_battery_doorbell_device, 0);
                            leftIcon2 = new IconRes(DrawableIds.offline_battery_doorbell_light, 0);
                            leftIcon3 = new IconRes(DrawableIds.offline_router, 0);
                        } else {
                            stepTitleId1 = StringRes.offline_help_doorbell_host_title1;
                            stepDescId1 = StringRes.offline_help_doorbell_host_title2;
                            helpContentSpannableString = getString(StringRes.offline_help_doorbell_host_content1);
                            mainStepDesc = getString(StringRes.offline_help_doorbell_host_content2);
                            tipStepDesc = "";
                            panelIconRes = new IconRes(DrawableIds.offline_doorbell_host_device, 0);
                            leftIcon2 = new IconRes(DrawableIds.offline_doorbell_host_light, 0);
                            // A zero resource id passed to setImageResource leaves the third image
                            // empty.
                            leftIcon3 = new IconRes(0, 0);
                        }
                        noteContent = "";
                        stepDescId3 = 0;
                        break;
                    case 11:
                        // Panel devices are checked first, then 4G doorbells, so a 4G doorbell
                        // with panel capability takes the panel texts.
                        if (isPanelDevice()) {
                            stepTitleId1 = StringRes.offline_help_panel_title1;
                            stepDescId1 = StringRes.offline_help_panel_title2;
                            helpContentSpannableString = getString(StringRes.offline_help_panel_content1);
                            mainStepDesc = getString(StringRes.offline_help_panel_content2);
                            // Multi-sensor panels show a dual-lens image; the rest show the single
                            // image.
                            if (mDevice.isSupportMultiSensor()) {
                                panelIconRes = new IconRes(DrawableIds.offline_panel_doorbell_dual, 0);
                            } else {
                                panelIconRes = new IconRes(DrawableIds.offline_panel_doorbell, 0);
                            }
                            leftIcon2 = new IconRes(DrawableIds.offline_router, 0);
                            leftIcon3 = new IconRes(0, 0);
                            tipStepDesc = "";
                        } else if (!mDevice.is4GDoorbell()) {
                            stepTitleId1 = StringRes.offline_help_doorbell_title1;
                            stepDescId1 = StringRes.offline_help_doorbell_title2;
                            stepDescId2 = StringRes.offline_help_doorbell_title3;
                            helpContentSpannableString = getString(StringRes.offline_help_doorbell_content1);
                            mainStepDesc = getString(StringRes.offline_help_doorbell_content2);
                            tipStepDesc = getString(StringRes.offline_help_doorbell_content3);
                            // A model name containing one fixed string selects a different device
                            // image and light image. getModel must be non-null here.
                            if (mDevice.getModel().contains("TL-DB55C-DOUBLE-STREAM")) {
                                panelIconRes = new IconRes(DrawableIds.offline_doorbell_double_stream, 0);
                                leftIcon2 = new IconRes(DrawableIds.offline_doorbell_double_stream_light, 0);
                            } else {
                                panelIconRes = new IconRes(DrawableIds.offline_doorbell_device, 0);
                                leftIcon2 = new IconRes(DrawableIds.offline_doorbell_light, 0);
                            }
                            leftIcon3 = new IconRes(DrawableIds.offline_router, 0);
                        } else {
                            stepTitleId1 = StringRes.offline_help_4g_doorbell_title1;
                            stepDescId1 = StringRes.offline_help_4g_doorbell_title2;
                            helpContentSpannableString = getString(StringRes.offline_help_4g_doorbell_content1);
                            mainStepDesc = getString(StringRes.offline_help_4g_doorbell_content2);
                            tipStepDesc = "";
                            panelIconRes = new IconRes(DrawableIds.offline_4g_doorbell_device, 0);
                            leftIcon2 = new IconRes(DrawableIds.offline_4g_doorbell_light, 0);
                            leftIcon3 = new IconRes(0, 0);
                        }
                        noteContent = "";
                        stepDescId3 = 0;
                        break;
                    // Robots bold the first three titles and the reboot tip title. Add type 1
                    // gives the local dock-and-reset steps, while other add types give the
                    // reset-and-router steps.
                    case 13:
                        tvTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        stepTitleId1 = StringRes.offline_help_robot_title1;
                        helpContentSpannableString = getString(StringRes.offline_help_robot_content1);
                        panelIconRes = new IconRes(DrawableIds.offline_robot_device, 0);
                        tvTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvTitle3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvRebootTip1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        if (mAddType == 1) {
                            stepDescId1 = StringRes.offline_help_robot_local_title2;
                            stepDescId2 = StringRes.offline_help_local_title3;
                            mainStepDesc = getString(StringRes.offline_help_robot_local_content2);
                            tipStepDesc = getString(StringRes.offline_help_robot_reset_content);
                            leftIcon2 = new IconRes(DrawableIds.offline_robot_dock, 0);
                            leftIcon3 = new IconRes(DrawableIds.offline_robot_reset, 0);
                        } else {
                            stepDescId1 = StringRes.offline_help_robot_title2;
                            stepDescId2 = StringRes.offline_help_robot_title3;
                            mainStepDesc = getString(StringRes.offline_help_robot_reset_content);
                            tipStepDesc = getString(StringRes.offline_help_robot_content3);
                            leftIcon2 = new IconRes(DrawableIds.offline_robot_reset, 0);
                            leftIcon3 = new IconRes(DrawableIds.offline_router, 0);
                        }
                        noteContent = "";
                        stepDescId3 = 0;
                        break;
                    // Unlisted sub types get the same resources as sub type 0 outside local add.
                    default:
                        stepTitleId1 = StringRes.offline_help_title1_common;
                        stepDescId1 = StringRes.offline_help_title2_common;
                        helpContentSpannableString = buildBoldTitle();
                        mainStepDesc = getString(StringRes.offline_help_content2_common);
                        tipStepDesc = getString(StringRes.offline_help_content3_common);
                        panelIconRes = buildImageResource();
                        leftIcon2 = new IconRes(DrawableIds.offline_nvr_light, 0);
                        leftIcon3 = new IconRes(DrawableIds.offline_router, 0);
                        noteContent = "";
                        stepDescId3 = 0;
                        break;
                }
            }

            // The titles take resource ids. tvTitle4 is set only later, by the extra-help block.
            tvTitle1.setText(stepTitleId1);
            tvTitle2.setText(stepDescId1);
            tvTitle3.setText(stepDescId2);
            // Battery doorbells get bold titles and a per-sub-type choice of step layouts. Sub
            // types other than 10 and 11 hide layouts 1 and 2.
            if (mDevice.isBatteryDoorbell()) {
                tvTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTitle3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                switch (mDevice.getSubType()) {
                    case 10:
                        stepLayout1.setVisibility(View.VISIBLE);
                        stepLayout2.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        if (isPanelDevice()) {
                            stepLayout1.setVisibility(View.GONE);
                            stepLayout2.setVisibility(View.VISIBLE);
                            stepLayout3.setVisibility(View.GONE);
                        } else if (mDevice.is4GDoorbell()) {
                            // Varargs helper that applies one visibility value to each listed
                            // view.
                            TPViewUtils.setVisibility(View.GONE, stepLayout1, stepLayout2, stepLayout3);
                        } else {
                            stepLayout1.setVisibility(View.VISIBLE);
                            stepLayout2.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        stepLayout1.setVisibility(View.GONE);
                        stepLayout2.setVisibility(View.GONE);
                        break;
                }
            }
            tvHelp.setText(helpContentSpannableString);
            tvHelpDetail.setText(mainStepDesc);
            // LinkMovementMethod makes any ClickableSpan inside the main step text respond to
            // taps.
            tvHelpDetail.setMovementMethod(LinkMovementMethod.getInstance());
            tvHelpTip.setText(tipStepDesc);

            // Only the first image goes through LoadingStateHelper's GIF display; the second and
            // third are plain drawable ids.
            LoadingStateHelper.getInstance().showGifIcon(ivImg1, panelIconRes);
            ivImg2.setImageResource(leftIcon2.resId);
            ivImg3.setImageResource(leftIcon3.resId);

            // The fourth title, note and image are shown for the LTE variant without solar AOV, or
            // for an isOblaVik device. For example, a solar AOV LTE IPC gives false, so those
            // views keep their layout visibility.
            boolean isSupportExtraHelp = (isLTEOfflineRetry81 && !isSolarAOVIpc) || mDevice.isOblaVik();
            if (isSupportExtraHelp) {
                TPViewUtils.setVisibility(View.VISIBLE, tvTitle4, tvNote, ivImg4);
                tvTitle4.setText(stepDescId3);
                tvNote.setText(noteContent);
                if (leftIcon4 != null) {
                    ivImg4.setImageResource(leftIcon4.resId);
                }
            }

            // A device counts as a shared camera display when it is an NVR or a camera display and
            // the screen was opened from video. That choice selects the shared step texts and
            // hides the reboot tip.
            boolean isShareCameraDisplayDevice = (isNVR || isCameraDisplay) && isFromVideo;
            // The step-line passes are tried in order: camera display not from video, then sub
            // type 10, sub type 11, and the remaining kinds. The camera display check wins over
            // any sub type.
            if (isCameraDisplay && !isFromVideo) {  // 显示摄像机
                tvStepDesc11.setText(StringUtils.setBoldString(StringRes.offline_help_camera_display_step11, StringRes.offline_help_bold_step1, this));
                tvStepDesc12.setText(StringUtils.setBoldString(StringRes.offline_help_camera_display_step12, StringRes.offline_help_bold_step2, this));
                tvStepDesc21.setText(StringUtils.setBoldString(StringRes.offline_help_camera_display_step21, StringRes.offline_help_bold_step1, this));
                tvStepDesc22.setText(StringUtils.setBoldString(StringRes.offline_help_camera_display_step22, StringRes.offline_help_bold_step2, this));
                tvStepDesc32.setText(StringUtils.setBoldString(StringRes.offline_help_camera_display_step32, StringRes.offline_help_bold_step2, this));
                tvStepDesc23.setText(StringUtils.setBoldString(StringRes.offline_help_common_step23, StringRes.offline_help_bold_step3, this));
                tvStepDesc31.setText(StringUtils.setBoldString(StringRes.offline_help_nvr_step31, StringRes.offline_help_bold_step1, this));
                TPViewUtils.setVisibility(View.GONE, tvStepDesc33);
                TPViewUtils.setVisibility(View.VISIBLE, tvStepDesc11, tvStepDesc12,
                        tvStepDesc21, tvStepDesc22, tvStepDesc23, tvStepDesc31, tvStepDesc32);
            } else if (mDevice.getSubType() == 10) {
                // Battery doorbell step lines. The first step keeps only its first line, the
                // second shows three, and the third picks NVR or common texts by isNVR.
                tvStepDesc11.setVisibility(View.VISIBLE);
                tvStepDesc11.setText(StringUtils.setBoldString(StringRes.offline_help_battery_doorbell_step11, StringRes.offline_help_bold_step1, this));
                tvStepDesc12.setVisibility(View.GONE);
                tvStepDesc13.setVisibility(View.GONE);

                tvStepDesc21.setVisibility(View.VISIBLE);
                tvStepDesc21.setText(StringUtils.setBoldString(StringRes.offline_help_battery_doorbell_step21, StringRes.offline_help_bold_step1, this));
                tvStepDesc22.setVisibility(View.VISIBLE);
                tvStepDesc22.setText(StringUtils.setBoldString(StringRes.offline_help_battery_doorbell_step22, StringRes.offline_help_bold_step2, this));
                tvStepDesc23.setVisibility(View.VISIBLE);
                tvStepDesc23.setText(StringUtils.setBoldString(StringRes.offline_help_battery_doorbell_step23, StringRes.offline_help_bold_step3, this));

                tvStepDesc31.setVisibility(View.VISIBLE);
                tvStepDesc31.setText(StringUtils.setBoldString(isNVR ? StringRes.offline_help_nvr_step31 : StringRes.offline_help_common_step31, StringRes.offline_help_bold_step1, this));
                tvStepDesc32.setVisibility(View.VISIBLE);
                tvStepDesc32.setText(StringUtils.setBoldString(isNVR ? StringRes.offline_help_nvr_step32 : StringRes.offline_help_common_step32, StringRes.offline_help_bold_step2, this));
                tvStepDesc33.setVisibility(View.GONE);
            } else if (mDevice.getSubType() == 11) {
                // Panel devices use only the second step's first two lines. The other steps are
                // hidden by the earlier battery-doorbell pass.
                if (isPanelDevice()) {
                    TPViewUtils.setVisibility(View.VISIBLE, tvStepDesc21, tvStepDesc22);
                    TPViewUtils.setVisibility(View.GONE, tvStepDesc23);
                    tvStepDesc21.setText(StringUtils.setBoldString(StringRes.offline_help_panel_step21, StringRes.offline_help_bold_step1, this));
                    tvStepDesc22.setText(StringUtils.setBoldString(StringRes.offline_help_panel_step22, StringRes.offline_help_bold_step2, this));
                } else {
                    tvStepDesc11.setVisibility(View.VISIBLE);
                    tvStepDesc11.setText(StringUtils.setBoldString(StringRes.offline_help_doorbell_step11, StringRes.offline_help_bold_step1, this));
                    tvStepDesc12.setVisibility(View.VISIBLE);
                    tvStepDesc12.setText(StringUtils.setBoldString(StringRes.offline_help_doorbell_step12, StringRes.offline_help_bold_step2, this));
                    tvStepDesc13.setVisibility(View.GONE);

                    tvStepDesc31.setVisibility(View.VISIBLE);
                    tvStepDesc31.setText(StringUtils.setBoldString(StringRes.offline_help_common_step31, StringRes.offline_help_bold_step1, this));
                    tvStepDesc32.setVisibility(View.VISIBLE);
                    tvStepDesc32.setText(StringUtils.setBoldString(StringRes.offline_help_common_step32, StringRes.offline_help_bold_step2, this));
                    tvStepDesc33.setVisibility(View.GONE);
                }
            } else {
                // Sub type 4 hides the first step layout and fills its own texts for steps 2 and
                // 3.
                if (mDevice.getSubType() == 4) {
                    stepLayout1.setVisibility(View.GONE);
                    tvStepDesc21.setVisibility(View.VISIBLE);
                    tvStepDesc21.setText(StringUtils.setBoldString(StringRes.offline_help_360_step21, StringRes.offline_help_bold_step1, this));
                    tvStepDesc22.setVisibility(View.VISIBLE);
                    tvStepDesc22.setText(StringUtils.setBoldString(StringRes.offline_help_360_step22, StringRes.offline_help_bold_step2, this));
                    tvStepDesc23.setVisibility(View.GONE);

                    tvStepDesc31.setVisibility(View.VISIBLE);
                    tvStepDesc31.setText(StringUtils.setBoldString(StringRes.offline_help_nvr_step31, StringRes.offline_help_bold_step1, this));
                    tvStepDesc32.setVisibility(View.VISIBLE);
                    tvStepDesc32.setText(StringUtils.setBoldString(StringRes.offline_help_360_step32, StringRes.offline_help_bold_step2, this));
                    tvStepDesc33.setVisibility(View.GONE);
                } else if (isShareCameraDisplayDevice) {
                    // Shared camera display devices show all three image descriptions and the
                    // share-specific lines, and hide the unused lines.
                    TPViewUtils.setVisibility(View.VISIBLE, llImgDesc1, llImgDesc2, llImgDesc3,
                            tvStepDesc11, tvStepDesc12,
                            tvStepDesc21, tvStepDesc22,
                            tvStepDesc23, tvStepDesc31);
                    TPViewUtils.setVisibility(
                            View.GONE, tvStepDesc13, tvStepDesc32, tvStepDesc33);
                    tvStepDesc11.setText(StringUtils.setBoldString(StringRes.offline_help_share_step11, StringRes.offline_help_bold_step1, this));
                    tvStepDesc12.setText(StringUtils.setBoldString(StringRes.offline_help_share_step12, StringRes.offline_help_bold_step2, this));
                    tvStepDesc21.setText(StringUtils.setBoldString(StringRes.offline_help_share_step21, StringRes.offline_help_bold_step1, this));
                    tvStepDesc22.setText(StringUtils.setBoldString(StringRes.offline_help_share_step22, StringRes.offline_help_bold_step2, this));
                    tvStepDesc23.setText(StringUtils.setBoldString(StringRes.offline_help_share_step23, StringRes.offline_help_bold_step3, this));
                    tvStepDesc31.setText(StringUtils.setBoldString(StringRes.offline_help_share_step31, StringRes.offline_help_bold_step1, this));
                } else {
                    // stepDescId1 to stepDescId3 are reused here as step-text ids. The titles were
                    // already applied above, so reassigning them no longer affects tvTitle2 to
                    // tvTitle4.
                    tvStepDesc11.setVisibility(View.VISIBLE);
                    int stepDescId4;
                    if (isNVR) {
                        stepDescId1 = StringRes.offline_help_nvr_step11;
                        stepDescId2 = StringRes.offline_help_nvr_step12;
                        stepDescId3 = 0;
                        stepDescId4 = 0;
                    } else if (isLTEOfflineRetry81) {
                        if (isSupportVideoCallLTEOfflineRetry81) {
                            stepDescId1 = StringRes.offline_help_lte_video_call_step11;
                            stepDescId2 = 0;
                            stepDescId3 = 0;
                            stepDescId4 = 0;
                        } else if (isSolarAOVIpc) {
                            stepDescId1 = StringRes.offline_help_solar_ipc_step11;
                            stepDescId2 = StringRes.offline_help_solar_ipc_step12;
                            stepDescId3 = StringRes.offline_help_solar_ipc_step13;
                            stepDescId4 = StringRes.offline_help_solar_ipc_step14;
                        } else {
                            stepDescId1 = StringRes.offline_help_lte_step11;
                            stepDescId2 = StringRes.offline_help_lte_step12;
                            stepDescId3 = 0;
                            stepDescId4 = 0;
                        }
                    } else {
                        stepDescId1 = StringRes.offline_help_common_step11;
                        stepDescId2 = StringRes.offline_help_common_step12;
                        stepDescId3 = 0;
                        stepDescId4 = 0;
                    }
                    tvStepDesc11.setText(StringUtils.setBoldString(stepDescId1, StringRes.offline_help_bold_step1, this));
                    // Solar AOV shows four lines in the first step. Otherwise the second line is
                    // shown and the third hidden, and a zero id skips setText, as happens for the
                    // video-call variant.
                    if (isSolarAOVIpc) {
                        tvStepDesc12.setText(StringUtils.setBoldString(stepDescId2, StringRes.offline_help_bold_step2, this));
                        tvStepDesc13.setText(StringUtils.setBoldString(stepDescId3, StringRes.offline_help_bold_step3, this));
                        tvStepDesc14.setText(StringUtils.setBoldString(stepDescId4, StringRes.offline_help_bold_step4, this));
                        TPViewUtils.setVisibility(View.VISIBLE,
                                tvStepDesc12, tvStepDesc13, tvStepDesc14);
                    } else {
                        TPViewUtils.setVisibility(View.VISIBLE, tvStepDesc12);
                        TPViewUtils.setVisibility(View.GONE, tvStepDesc13);
                        if (stepDescId2 != 0) {
                            tvStepDesc12.setText(StringUtils.setBoldString(stepDescId2, StringRes.offline_help_bold_step2, this));
                        }
                    }
                    // LTE devices fill step 2 with two lines. Unless the device is solar AOV, they
                    // also reveal step 4 with three lines.
                    if (isLTEOfflineRetry81) {
                        tvStepDesc21.setVisibility(View.VISIBLE);
                        tvStepDesc21.setText(StringUtils.setBoldString(StringRes.offline_help_lte_step21, StringRes.offline_help_bold_step1, this));
                        tvStepDesc22.setVisibility(View.VISIBLE);
                        tvStepDesc22.setText(StringUtils.setBoldString(StringRes.offline_help_lte_step22, StringRes.offline_help_bold_step2, this));
                        tvStepDesc23.setVisibility(View.GONE);

                        if (!isSolarAOVIpc) {
                            TPViewUtils.setVisibility(View.VISIBLE, stepLayout4, tvStepDesc41, tvStepDesc42, tvStepDesc43);
                            tvStepDesc41.setText(StringUtils.setBoldString(StringRes.offline_help_lte_step41, StringRes.offline_help_bold_step1, this));
                            tvStepDesc42.setText(StringUtils.setBoldString(StringRes.offline_help_lte_step42, StringRes.offline_help_bold_step2, this));
                            tvStepDesc43.setText(StringUtils.setBoldString(StringRes.offline_help_lte_step43, StringRes.offline_help_bold_step3, this));
                        }
                    } else if (mDevice.isRobot()) {
                        // Robots drop the first step. Local add (type 1) shows one line in step 2
                        // and the network lines in step 3; other add types show the network lines
                        // in step 2 and the reset lines in step 3.
                        TPViewUtils.setVisibility(View.VISIBLE,
                                tvStepDesc21, tvStepDesc31, tvStepDesc32);
                        TPViewUtils.setVisibility(View.GONE, stepLayout1);
                        if (mAddType == 1) {
                            tvStepDesc21.setText(StringUtils.setBoldString(StringRes.offline_help_robot_local_step21, StringRes.offline_help_bold_step1, this));
                            tvStepDesc22.setVisibility(View.GONE);
                            tvStepDesc31.setText(StringUtils.setBoldString(StringRes.offline_help_robot_network_step, StringRes.offline_help_bold_step1, this));
                            tvStepDesc32.setText(StringUtils.setBoldString(StringRes.offline_help_robot_network_detail, StringRes.offline_help_bold_step2, this));
                        } else {
                            tvStepDesc21.setText(StringUtils.setBoldString(StringRes.offline_help_robot_network_step, StringRes.offline_help_bold_step1, this));
                            tvStepDesc22.setVisibility(View.VISIBLE);
                            tvStepDesc22.setText(StringUtils.setBoldString(StringRes.offline_help_robot_network_detail, StringRes.offline_help_bold_step2, this));
                            tvStepDesc31.setText(StringUtils.setBoldString(StringRes.offline_help_robot_reset_step, StringRes.offline_help_bold_step1, this));
                            tvStepDesc32.setText(StringUtils.setBoldString(StringRes.offline_help_robot_reset_detail, StringRes.offline_help_bold_step2, this));
                        }
                    } else {
                        // isOblaVik devices show only step 2 with two solar-controller lines and
                        // hide steps 1, 3 and 4.
                        if (mDevice.isOblaVik()) {
                            TPViewUtils.setVisibility(View.VISIBLE,
                                    stepLayout2, tvStepDesc21, tvStepDesc22);
                            TPViewUtils.setVisibility(View.GONE,
                                    tvStepDesc23, stepLayout1, stepLayout3, stepLayout4);
                            tvStepDesc21.setText(StringUtils.setBoldString(StringRes.offline_help_solar_controller_step21, StringRes.offline_help_bold_step1, this));
                            tvStepDesc22.setText(StringUtils.setBoldString(StringRes.offline_help_solar_controller_step22, StringRes.offline_help_bold_step2, this));
                        } else {
                            tvStepDesc21.setVisibility(View.VISIBLE);
                            tvStepDesc21.setText(StringUtils.setBoldString(isNVR ? StringRes.offline_help_nvr_step21 : StringRes.offline_help_common_step21, StringRes.offline_help_bold_step1, this));
                            tvStepDesc22.setVisibility(View.VISIBLE);
                            tvStepDesc22.setText(StringUtils.setBoldString(isNVR ? StringRes.offline_help_nvr_step22 : StringRes.offline_help_common_step22, StringRes.offline_help_bold_step2, this));
                            // NVRs hide the third line of step 2, although its text is still set.
                            tvStepDesc23.setVisibility(isNVR ? View.GONE : View.VISIBLE);
                            tvStepDesc23.setText(StringUtils.setBoldString(StringRes.offline_help_common_step23, StringRes.offline_help_bold_step3, this));
                            tvStepDesc31.setVisibility(View.VISIBLE);
                            tvStepDesc31.setText(StringUtils.setBoldString(isNVR ? StringRes.offline_help_nvr_step31 : StringRes.offline_help_common_step31, StringRes.offline_help_bold_step1, this));
                            tvStepDesc32.setVisibility(View.VISIBLE);
                            tvStepDesc32.setText(StringUtils.setBoldString(isNVR ? StringRes.offline_help_nvr_step32 : StringRes.offline_help_common_step32, StringRes.offline_help_bold_step2, this));
                            tvStepDesc33.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // The third step's title, tip and image are hidden only when there is no add button
            // and the device is not a robot. For example, a camera in add type 1 gives
            // showAddButton false, so they are hidden here, but the local IPC override just below
            // shows them again.
            TPViewUtils.setVisibility(!showAddButton && !mDevice.isRobot() ? View.GONE : View.VISIBLE,
                    tvTitle3, tvHelpTip, ivImg3);
            // The third image description is shown when there is an add button and no LTE, or for
            // any robot.
            TPViewUtils.setVisibility(
                    (showAddButton && !isSupportLTE) || mDevice.isRobot() ? View.VISIBLE : View.GONE,
                    llImgDesc3);

            // Local IPC add (type 1, not robot) overrides earlier passes with its own step lines
            // and tip. tvStepDesc12 appears in both visibility calls, and the later GONE wins.
            if (mAddType == 1 && mDevice.isIPC() && !mDevice.isRobot()) {
                TPViewUtils.setVisibility(View.VISIBLE, tvTitle3, tvHelpTip, ivImg3, llImgDesc3,
                        tvStepDesc11, tvStepDesc12,
                        tvStepDesc21,
                        tvStepDesc31, tvStepDesc32, tvStepDesc33);
                TPViewUtils.setVisibility(View.GONE, tvStepDesc12, tvStepDesc23);
                tvStepDesc11.setText(StringUtils.setBoldString(StringRes.offline_help_local_ipc_step11, StringRes.offline_help_bold_step1, this));
                tvStepDesc21.setText(StringUtils.setBoldString(StringRes.offline_help_common_step11, StringRes.offline_help_bold_step1, this));
                tvStepDesc22.setText(StringUtils.setBoldString(StringRes.offline_help_common_step12, StringRes.offline_help_bold_step2, this));
                tvStepDesc31.setText(StringUtils.setBoldString(StringRes.offline_help_common_step21, StringRes.offline_help_bold_step1, this));
                tvStepDesc32.setText(StringUtils.setBoldString(StringRes.offline_help_common_step22, StringRes.offline_help_bold_step2, this));
                tvStepDesc33.setText(StringUtils.setBoldString(StringRes.offline_help_common_step23, StringRes.offline_help_bold_step3, this));
                // Swaps the auto-discover hint for its local-add wording.
                TPViewUtils.setText(tvAutoDiscoverTips, getString(StringRes.offline_help_local_auto_discover_tips));
            }

            // The auto-discover button is shown only for local add of a device that is neither an
            // NVR nor a robot.
            llBtnNext.setVisibility(mAddType == 1 && !isNVR && !mDevice.isRobot() ? View.VISIBLE : View.GONE);

            // The reboot tip needs a device the user owns rather than one shared from others,
            // support for either kind of re-onboarding, and not being a shared camera display.
            llRebootTip.setVisibility(!mDevice.isShareFromOthers() && (mDevice.isSupportReonboarding() || mDevice.isSupportOfflineReonboarding()) && !isShareCameraDisplayDevice ? View.VISIBLE : View.GONE);

            // Dials through a "tel:" URI. Robots use their own service number string, and
            // callPhone receives the formatted URI.
            ClickableSpan callSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    MethodTrace.enter(46631);
                    callPhone(String.format("tel:%s", getString(mDevice.isRobot() ? StringRes.offline_help_robot_service_phone : StringRes.offline_help_service_phone)));
                    MethodTrace.exit(46631);
                }

                @Override
                public void updateDrawState(TextPaint ds) { // 去下划线
                    MethodTrace.enter(46636);
                    ds.setUnderlineText(false);
                    MethodTrace.exit(46636);
                }
            };

            // Tapping the port link reopens the port input dialog.
            ClickableSpan portSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    MethodTrace.enter(46687);
                    showPortDialogAgain();
                    MethodTrace.exit(46687);
                }

                @Override
                public void updateDrawState(TextPaint ds) { // 去下划线
                    MethodTrace.enter(46688);
                    ds.setUnderlineText(false);
                    MethodTrace.exit(46688);
                }
            };

            // Tapping the re-add link fetches or reuses the QR code and restarts the add flow.
            ClickableSpan readdSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    MethodTrace.enter(46706);
                    fetchQrCodeFromCloud();
                    MethodTrace.exit(46706);
                }

                @Override
                public void updateDrawState(TextPaint ds) { // 去下划线
                    MethodTrace.enter(46709);
                    ds.setUnderlineText(false);
                    MethodTrace.exit(46709);
                }
            };
            // Builds the tip text with its link substring turned into a tappable span in the port
            // link color.
            SpannableString autoDiscoverTipString =
                    StringUtils.setClickString(portSpan, StringRes.offline_help_modify_port_tip, StringRes.offline_help_modify_port_link,
                            this, ColorRes.port_link_color, null);
            tvAutoDiscoverTip.setText(autoDiscoverTipString);
            tvAutoDiscoverTip.setMovementMethod(LinkMovementMethod.getInstance());

            tvRebootTip1.setText(getSubtitleText());

            // The description text comes from getDescriptionText, and the link substring is passed
            // as an already resolved string instead of a resource id.
            SpannableString textContent3String =
                    StringUtils.setClickString(readdSpan,
                            getDescriptionText(),
                            getString(StringRes.offline_help_readd_link),
                            this,
                            ColorRes.readd_link_color, null);
            tvRebootTip2.setText(textContent3String);
            tvRebootTip2.setMovementMethod(LinkMovementMethod.getInstance());

            // For robots the tappable substring is the service number itself; other devices use a
            // separate link string.
            SpannableString tvArrowTipString;
            if (mDevice.isRobot()) {
                tvArrowTipString = StringUtils.setClickString(callSpan, StringRes.offline_help_robot_contact_service, StringRes.offline_help_robot_service_phone, this, ColorRes.phone_link_color, null);
            } else {
                tvArrowTipString = StringUtils.setClickString(callSpan, StringRes.offline_help_contact_service, StringRes.offline_help_contact_service_link, this, ColorRes.phone_link_color, null);
            }
            tvArrowTip.setText(tvArrowTipString);
            tvArrowTip.setMovementMethod(LinkMovementMethod.getInstance());

            // Final visibility overrides, applied after every earlier pass so they take
            // precedence. The host-offline doorbell shows the recheck link only if it supports
            // Wi-Fi connection; panel and 4G doorbells hide the third step; the remaining devices
            // hide the recheck link.
            if (mDevice.getSubType() == 10 && isDoorbellHostOffline) {
                TPViewUtils.setVisibility(View.GONE,
                        tvArrowTip, tvTitle3, tvHelpTip, llRebootTip,
                        stepLayout1, stepLayout2, stepLayout3);
                TPViewUtils.setVisibility(mDevice.isSupportConnectWifi() ? View.VISIBLE : View.GONE, tvRecheckTip);
            } else if (isPanelDevice()) {
                TPViewUtils.setVisibility(View.GONE, tvTitle3, tvHelpTip);
            } else if (mDevice.is4GDoorbell()) {
                TPViewUtils.setVisibility(View.GONE, tvTitle3, tvHelpTip, llRebootTip);
            } else {
                TPViewUtils.setVisibility(View.GONE, tvRecheckTip);
            }

            // The recheck link opens the device settings page through onAlternateClick.
            tvRecheckTip.setOnClickListener(this::onAlternateClick);
        }
        MethodTrace.exit(48267);
    }

    /**
     * Shows a title-only input dialog for the port. Confirming routes the dialog to onPortConfirm,
     * and the dialog is shown with TAG as its fragment tag.
     */
    public final void showPortDialogAgain() {
        MethodTrace.enter(48352);
        CommonWithPicEditTextDialog.newInstanceTitleOnly(getString(StringRes.offline_help_input_port),
                        true, false, 1)
                .setOnConfirmClickListener(dialog -> {
                    onPortConfirm(dialog);
                })
                .show(getSupportFragmentManager(), TAG);
        MethodTrace.exit(48352);
    }

    /**
     * Asks the cloud for a QR code only when qrcode is non-null and empty. In every other case it
     * goes straight to startAddFlowAgain, which returns without action if qrcode is null.
     */
    public final void fetchQrCodeFromCloud() {
        MethodTrace.enter(48364);
        if (qrcode != null && qrcode.isEmpty()) {
            // The request uses the cloud device id. onRequest shows loading, and callback forwards
            // the error code and the data cast to String into onQrCodeResult.
            ServiceLocator.INSTANCE.getDeviceListService().requestDeviceQrCode(mDevice.getCloudDeviceID(), new ResponseCallback() {
                @Override
                public void callback(int errorCode, Object data, String error) {
                    MethodTrace.enter(46749);
                    onQrCodeResult(errorCode, (String) data, error);
                    MethodTrace.exit(46749);
                }

                @Override
                public void onRequest() {
                    MethodTrace.enter(46733);
                    showLoading(null);
                    MethodTrace.exit(46733);
                }

                // On success the cloud result and the sub type are combined into qrcode before the
                // add flow restarts. Any other code shows the network error message and keeps the
                // old qrcode.
                public void onQrCodeResult(int error, String res, String desKey) {
                    MethodTrace.enter(46745);
                    dismissLoading();
                    if (error == 0) {
                        qrcode = UiHelper.buildTpDeviceId(res, mDevice.getSubType());
                        startAddFlowAgain();
                    } else {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                    }
                    MethodTrace.exit(46745);
                }
            });
        } else {
            startAddFlowAgain();
        }
        MethodTrace.exit(48364);
    }

    /**
     * Stores qrcode in the shared DevAddContext before asking it for device status, so the status
     * query works on that code. Loading is shown through the no-argument overload, and the result
     * goes to navigateToNextStep.
     */
    public final void startAddFlowAgain() {
        MethodTrace.enter(48372);
        if (qrcode != null) {
            DevAddContext.INSTANCE.setQrCode(qrcode);
            DevAddContext.INSTANCE.getDeviceStatus(mAddType, () -> {
                showLoading();
            }, (ret, status) -> {
                navigateToNextStep(ret, status);
            });
        }
        MethodTrace.exit(48372);
    }

    /**
     * No-argument wrapper around showLoading(null), used by the status-query lambda.
     */
    private void showLoading() {
        MethodTrace.enter(48467);
        showLoading(null);
        MethodTrace.exit(48467);
    }

    /**
     * Picks the next add screen. Sub type 13 uses smart config with a partial MAC. Sub type 7, or
     * any device supporting soft-AP offline re-onboarding, goes to the Wi-Fi change screen, and
     * that test comes before the doorbell checks, so a sub type 10 device with soft-AP support
     * goes there too. Sub types 10 and 11 start doorbell smart config with different mode values,
     * and all others use plain smart config.
     */
    private void navigateToNextStep(int ret, DeviceAddStatus deviceAddStatus) {
        MethodTrace.enter(48463);
        dismissLoading();
        if (mDevice.getSubType() == 13) {
            AddDeviceBySmartConfigActivity.startForResultWithPartialMac(this,
                    mAddType,
                    deviceId,
                    deviceAddStatus.getDeviceModel(),
                    deviceAddStatus.getPartialMac());
        } else if (mDevice.getSubType() == 7 ||
                mDevice.isSupportSoftApOfflineReonboarding()) {
            WifiConnectChangeActivity.startWithWifiChange(this,
                    true,
                    mAddType,
                    deviceId,
                    deviceAddStatus.getDeviceModel());
        } else if (mDevice.getSubType() == 10) {
            DoorbellAddNavigator.INSTANCE.startSmartConfigWithDevice(this,
                    0,
                    deviceId,
                    deviceAddStatus.getDeviceModel());
        } else if (mDevice.getSubType() == 11) {
            DoorbellAddNavigator.INSTANCE.startSmartConfigWithDevice(this,
                    6,
                    deviceId,
                    deviceAddStatus.getDeviceModel());
        } else {
            AddDeviceBySmartConfigActivity.startForResult(this, mAddType, deviceId, deviceAddStatus.getDeviceModel());
        }
        MethodTrace.exit(48463);
    }

    /**
     * Method-reference target for the recheck link. It ignores the view and opens the settings
     * page.
     */
    private void onAlternateClick(View view) {
        MethodTrace.enter(48476);
        openSettingPage();
        MethodTrace.exit(48476);
    }

    /**
     * Opens the device settings screen for this device id and add type, passing fixed page values.
     */
    public final void openSettingPage() {
        MethodTrace.enter(48275);
        ServiceLocator.INSTANCE.getDeviceSettingService().startActivityLongPlus(
                this, mDevice.getDeviceID(), mAddType,
                56, -1);
        MethodTrace.exit(48275);
    }

    /**
     * Closes the dialog before reading its text. An empty entry means port 80; otherwise the text
     * is parsed as a decimal integer, so "8080" gives 8080.
     */
    private void onPortConfirm(PicEditTextDialog dialog) {
        MethodTrace.enter(48473);
        dialog.dismiss();
        String port = TPTransformUtils.editableToString(dialog.getEditText().getClearEditText().getText());

        int parsedPort = port.isEmpty() ? 80 : Integer.parseInt(port);
        modifyDevicePort(parsedPort);
        MethodTrace.exit(48473);
    }

    /**
     * Re-queries the device status by MAC with the new port and add type, tagged with
     * REQ_MODIFY_DEVICE_PORT. A result of 0 closes this screen; any other result shows its error
     * message and keeps the screen open.
     */
    public final void modifyDevicePort(int port) {
        MethodTrace.enter(48354);
        DeviceAddRepository.INSTANCE.queryDeviceStatusByMac(
                mDevice.getMac(),
                port,
                mAddType,
                new SimpleCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(46717);
                        showLoading(null);
                        MethodTrace.exit(46717);
                    }

                    @Override
                    public void onFinish(int ret) {
                        MethodTrace.enter(46724);
                        dismissLoading();
                        if (ret == 0) {
                            finish();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(ret));
                        }
                        MethodTrace.exit(46724);
                    }
                },
                REQ_MODIFY_DEVICE_PORT);
        MethodTrace.exit(48354);
    }

    /**
     * Panel devices are sub type 11 doorbells that report panel capability. The check is used
     * across initViews, getSubtitleText and the final overrides.
     */
    public final boolean isPanelDevice() {
        MethodTrace.enter(48324);
        boolean isPanel = (mDevice.getSubType() == 11 &&
                mDevice.isSupportPanelCapability());
        MethodTrace.exit(48324);
        return isPanel;
    }

    /**
     * A robot being re-added remotely, meaning add type 0.
     */
    public final boolean isRobotOffline() {
        MethodTrace.enter(48331);
        boolean outcome = mDevice.isRobot() && mAddType == 0;
        MethodTrace.exit(48331);
        return outcome;
    }

    /**
     * Because && binds tighter than ||, the first flag is (local IPC that is not a robot) or any
     * LTE device, unlike the same-named flag in initViews. For example, an LTE robot in add type 0
     * takes the local reboot title. Panel devices come next, then camera displays, doorbells and
     * remote robots, then the generic title.
     */
    public final String getSubtitleText() {
        MethodTrace.enter(48299);
        String outcome;
        boolean isLTEOfflineRetry81 = mAddType == 1 &&
                mDevice.isIPC() && !mDevice.isRobot() || mDevice.isSupportLTE();
        boolean isPanel = isPanelDevice();
        if (isLTEOfflineRetry81) {
            outcome = DeviceAddUtils.buildDeviceTitle(this, StringRes.offline_help_local_reboot_title, mDevice.getSubType());
            MethodTrace.exit(48299);
            return outcome;
        }
        if (isPanel) {
            outcome = DeviceAddUtils.buildDeviceTitle(this, StringRes.offline_help_panel_reboot_title, mDevice.getSubType());
            MethodTrace.exit(48299);
            return outcome;
        }
        // These three kinds share one fixed title string that is not built from the sub type.
        if (mDevice.isCameraDisplay() || mDevice.isDoorBell() || isRobotOffline()) {
            outcome = getString(StringRes.offline_help_camera_display_reboot_title);
            MethodTrace.exit(48299);
            return outcome;
        }
        outcome = DeviceAddUtils.buildDeviceTitle(this, StringRes.offline_help_reboot_title, mDevice.getSubType());
        MethodTrace.exit(48299);
        return outcome;
    }

    /**
     * Tried in order: battery doorbell, then camera display, doorbell or remote robot, then local
     * robot, then the generic re-add text built from the sub type. A battery doorbell therefore
     * never reaches the doorbell branch.
     */
    public final String getDescriptionText() {
        MethodTrace.enter(48316);
        String outcome;
        if (mDevice.isBatteryDoorbell()) {
            outcome = DeviceAddUtils.buildDeviceTitle(this, StringRes.offline_help_battery_doorbell_readd, mDevice.getSubType());
            MethodTrace.exit(48316);
            return outcome;
        }
        if (mDevice.isCameraDisplay() || mDevice.isDoorBell() || isRobotOffline()) {
            outcome = getString(StringRes.offline_help_camera_display_readd);
            MethodTrace.exit(48316);
            return outcome;
        }
        if (mDevice.isRobot() && mAddType == 1) {
            outcome = getString(StringRes.offline_help_robot_readd);
            MethodTrace.exit(48316);
            return outcome;
        }
        outcome = DeviceAddUtils.buildDeviceTitle(this, StringRes.offline_help_readd, mDevice.getSubType());
        MethodTrace.exit(48316);
        return outcome;
    }

    /**
     * 获取RB灯IPC或普通IPC的加粗标题
     */
    public final SpannableString buildBoldTitle() {
        // RB LED IPCs bold their own highlighted phrase; other IPCs bold the power phrase in the
        // common text.
        MethodTrace.enter(48427);
        SpannableString outcome;
        if (mDevice.isRBLedIPC()) {
            outcome = StringUtils.setBoldString(StringRes.offline_help_rb_led_content1, StringRes.offline_help_rb_led_bold, this);
            MethodTrace.exit(48427);
            return outcome;
        }
        outcome = StringUtils.setBoldString(StringRes.offline_help_ipc_content1, StringRes.offline_help_bold_power, this);
        MethodTrace.exit(48427);
        return outcome;
    }

    /**
     * 获取RB灯IPC或普通IPC的图标
     */
    public final IconRes buildImageResource() {
        // Returns an icon holder with a zero second value, choosing the RB LED image or the plain
        // IPC image.
        MethodTrace.enter(48431);
        IconRes outcome = new IconRes(
                mDevice.isRBLedIPC() ? DrawableIds.offline_rb_led_ipc_device : DrawableIds.offline_ipc_device, 0);
        MethodTrace.exit(48431);
        return outcome;
    }

    /**
     * Starts ONVIF discovery filtered by the device's MAC in the activity's coroutine scope.
     * Errors dismiss loading and show a toast; an empty result opens the failure page.
     */
    public final void startOnvifDiscovery() {
        MethodTrace.enter(48399);
        DeviceAddRepository.INSTANCE.registerMacCallback(getCoroutineScope(),
                mDevice.getMac(), true, new OnvifDeviceListener() {
                    @Override
                    public void onStart() {
                        MethodTrace.enter(47155);
                        showLoading("");
                        MethodTrace.exit(47155);
                    }

                    @Override
                    public void onError(int error) {
                        MethodTrace.enter(47159);
                        dismissLoading();
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                        MethodTrace.exit(47159);
                    }

                    @Override
                    public void onDevicesFound(ArrayList<DeviceBeanFromOnvif> deviceBeanFromOnvifList) {
                        MethodTrace.enter(47174);
                        if (deviceBeanFromOnvifList.isEmpty()) {
                            // 未发现
                            dismissLoading();
                            DeviceDiscoverFailHelpActivity.start(DeviceAddOfflineHelpActivity.this);
                        } else {
                            retryCount = 0;
                            // Only the first discovered entry is used. Its IP becomes the retry
                            // target, and the entry is kept so that later password pages receive
                            // it.
                            onvifDevice = deviceBeanFromOnvifList.get(0);
                            deviceIp = deviceBeanFromOnvifList.get(0).getIp();
                            // Clearing the flag means a later -1 from the IP query ends on the
                            // failure page instead of starting discovery again. Posting restarts
                            // the query loop from a zero count.
                            isDiscovering = false;
                            handler.post(retryRunnable);
                        }
                        MethodTrace.exit(47174);
                    }
                });
        MethodTrace.exit(48399);
    }

    /**
     * Looks for a listed device of type 1 with the same MAC. An empty MAC never counts as a match.
     * A match goes to verifyDevicePassword, and anything else goes to loginDeviceAgain.
     */
    public final void recheckDeviceExists() {
        MethodTrace.enter(48384);
        DevInfoServiceForList infoService = ServiceLocator.INSTANCE.getDevInfoServiceForList();
        boolean isAlreadyExist = false;
        for (DeviceForList device : infoService.getDevicesByType(1)) {
            if (!mDevice.getMac().isEmpty() &&
                    TextUtils.equals(mDevice.getMac(), device.getMac())) {
                isAlreadyExist = true;
                break;
            }
        }
        if (isAlreadyExist) {
            verifyDevicePassword();
        } else {
            loginDeviceAgain();
        }
        MethodTrace.exit(48384);
    }

    /**
     * Refreshes the device status for list type 1. Success logs in again. Failure dismisses
     * loading and shows a fixed status-failure message rather than the error code's message.
     */
    public final void checkDeviceReady() {
        MethodTrace.enter(48394);
        ServiceLocator.INSTANCE.getDeviceListService().refreshDeviceStatus(
                mDevice.getDevID(), 1, new LoadCallback() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onFinish(int error) {
                        MethodTrace.enter(47143);
                        if (error == 0) {
                            loginDeviceAgain();
                        } else {
                            dismissLoading();
                            showToast(getString(StringRes.offline_help_device_status_failed));
                        }
                        MethodTrace.exit(47143);
                    }
                }
        );
        MethodTrace.exit(48394);
    }

    /**
     * Adds the device by deviceIp on port 80 with a default user and the device's type and sub
     * type. The result is routed by error code in onLoginSuccess.
     */
    public final void loginDeviceAgain() {
        MethodTrace.enter(48407);
        DeviceAddRepository.INSTANCE.addDeviceByIpDefault(
                deviceIp,
                80,
                "admin",
                "",
                "",
                mDevice.getType(),
                mDevice.getSubType(),
                1,
                0,
                new LoginCallback() {
                    @Override
                    public void onLoginSuccess(DevLoginResponse result) {
                        MethodTrace.enter(46679);
                        dismissLoading();
                        // On the known-IP path ONVIF never ran, so a device record is built from
                        // the current MAC, IP and type. The password pages opened below always get
                        // a non-null device.
                        if (onvifDevice == null) {
                            onvifDevice = new DeviceBeanFromOnvif(mDevice.getMac(),
                                    -1L,
                                    80,
                                    mDevice.getSubType(),
                                    "",
                                    deviceIp,
                                    mDevice.getType(),
                                    false,
                                    "",
                                    0,
                                    0,
                                    "",
                                    "",
                                    "",
                                    -1,
                                    0,
                                    0);
                        }
                        // Error 0 refreshes the list entry by MAC and opens the doorbell preview.
                        // -40414 opens the activation password page. Codes that DeviceAddUtils
                        // marks as special open the offline auto-discover password page, and any
                        // other code shows its message.
                        if (result.getError() == 0) {
                            ServiceLocator.INSTANCE.getDeviceListService().updateDeviceByMac(mDevice.getMac(), mAddType);
                            launchDoorbellHome();
                        } else if (result.getError() == -40414) {
                            DeviceAddActivatePwdActivity.startActivity(DeviceAddOfflineHelpActivity.this,
                                    onvifDevice, 1, ActivateEnterType.RemoteOfflineConnectToLocal);
                        } else if (DeviceAddUtils.isSpecialErrorCode(result.getError())) {
                            AddOfflineAutoDiscoverDevPwdActivity.start(
                                    DeviceAddOfflineHelpActivity.this, onvifDevice, 1);
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(result.getError()));
                        }
                        MethodTrace.exit(46679);
                    }

                    @Override
                    public void onFailure() {
                    }
                },
                AddAutoDiscoverDevPwdActivity.REQ_ADD_TO_LOCAL_KEY
        );
        MethodTrace.exit(48407);
    }

    // 打开门铃预览页
    public final void launchDoorbellHome() {
        // Resolves the play service through the router path and closes the add-flow activities
        // tracked by DeviceAddUtils. It then configures a single locked page with no window
        // switching, sharing or database update, reloads type 1 devices for the battery doorbell
        // entrance, and opens the preview.
        MethodTrace.enter(48422);
        PlayService navApi = (PlayService) ARouter.getInstance().build("/Play/ServicePath").navigation();
        DeviceAddUtils.INSTANCE.finishAddActivities();

        VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
        videoConfigureBean.setLockInSinglePage(true);
        videoConfigureBean.setSupportSwitchWindowNum(false);
        videoConfigureBean.setSupportShare(false);
        videoConfigureBean.setUpdateDatabase(false);
        DeviceListService deviceListService = ServiceLocator.INSTANCE.getDeviceListService();
        PlayEntranceType entranceType = PlayEntranceType.BatteryDoorbellHome;
        deviceListService.loadDevicesByType(1, entranceType);

        // 双目
        if (mDevice.isDoorbellDualDevice()) {
            videoConfigureBean.setSupportMultiSensor(true);
            navApi.startMultiSensorSyncPreview(this, mDevice.getMac(), "", 1,
                    videoConfigureBean, entranceType);
        } else {
            // Each parallel array holds one element: the device MAC, channel -1 and an empty
            // string.
            navApi.startPreviewActivityClearTop(this, new String[]{mDevice.getMac()}, new int[]{-1}, new String[]{""}, 1, videoConfigureBean, false, entranceType);
        }
        MethodTrace.exit(48422);
    }

    /**
     * Checks the listed device's IP against deviceIp. Error 0 opens the preview. -40401, -51281
     * and -40414 keep loading visible and go through checkDeviceReady and then login. Other codes
     * dismiss loading and show their message.
     */
    public final void verifyDevicePassword() {
        MethodTrace.enter(48389);
        DeviceAddRepository.INSTANCE.checkDeviceIp(
                getCoroutineScope(),
                mDevice.getDevID(),
                1,
                deviceIp,
                new DeviceInfoCallback() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(DevResponse response) {
                        MethodTrace.enter(47128);
                        if (response.getError() == 0) {
                            dismissLoading();
                            launchDoorbellHome();
                        } else if (response.getError() == -40401 ||
                                response.getError() == -51281 ||
                                response.getError() == -40414) {
                            checkDeviceReady();
                        } else {
                            dismissLoading();
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                        MethodTrace.exit(47128);
                    }
                }
        );
        MethodTrace.exit(48389);
    }

    /**
     * Back finishes the screen. Rediscover runs ONVIF discovery when the device has no stored IP;
     * otherwise it starts the IP retry loop at count 0 with isDiscovering true, so a -1 error can
     * still fall back to ONVIF.
     */
    @Override
    public void onClick(View view) {
        MethodTrace.enter(48346);
        // Reports the tap to the tracking proxy before the click is handled.
        TrackProxy.INSTANCE.onViewClicked(view);
        int id = view.getId();
        if (id == IdRes.title_bar_left_iv) {
            finish();
        } else if (id == IdRes.title_bar_right_tv) {
            if (TextUtils.isEmpty(mDevice.getIP())) {
                startOnvifDiscovery();
            } else {
                // 已经有IP, 免搜索
                retryCount = 0;
                deviceIp = mDevice.getIP();
                isDiscovering = true;
                handler.post(retryRunnable);
            }
        }
        MethodTrace.exit(48346);
    }

    /**
     * The recovery check runs before super.onCreate. When it redirects, the method returns at once
     * and neither instance nor the views are set. Otherwise the intent extras must be read before
     * initViews, which uses mDevice and the flags.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(47240);
        mIsRedirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (mIsRedirected) {
            MethodTrace.exit(47240);
            return;
        }
        super.onCreate(savedInstanceState);
        instance = this;
        readIntentExtras();
        initViews();
        MethodTrace.exit(47240);
    }

    /**
     * mAddType, set on the base class, is read first because initDeviceInfo loads the device with
     * it. qrcode is nulled here and then replaced with the device's code inside initDeviceInfo.
     */
    public final void readIntentExtras() {
        MethodTrace.enter(47262);
        Intent intent = getIntent();

        mAddType = intent.getIntExtra("list_type", 0);
        qrcode = null;
        deviceId = intent.getLongExtra("device_add_device_id", -1L);
        initDeviceInfo();
        isDoorbellHostOffline = intent.getBooleanExtra("extra_is_doorbell_host_offline", false);
        isFromVideo = getIntent().getBooleanExtra("extra_is_from_video", false);
        MethodTrace.exit(47262);
    }

    /**
     * Loads the device for this id and add type, then derives isNVR, showAddButton and
     * isCameraDisplay from it and copies its QR code.
     */
    public final void initDeviceInfo() {
        MethodTrace.enter(48287);
        mDevice = DeviceAddRepository.INSTANCE.getDeviceForAdd(deviceId, mAddType);
        isNVR = (mDevice.isNVR() && !mDevice.isCameraDisplay());
        showAddButton = mAddType == 0 || (isNVR && mAddType == 1);
        isCameraDisplay = mDevice.isCameraDisplay();
        qrcode = mDevice.getQRCode();
        MethodTrace.exit(48287);
    }

    /**
     * Registers the port-change request key in the base class's pending list. onDestroy later
     * passes that list to onEventNames.
     */
    @Override
    public void initView3() {
        MethodTrace.enter(47250);
        getPendingPermissions().add(REQ_MODIFY_DEVICE_PORT);
        MethodTrace.exit(47250);
    }

    /**
     * When restoreActivity reports that it handled the recovered activity, the method returns
     * before super.onDestroy. Otherwise it clears instance and removes every handler callback, so
     * no retry run reaches a destroyed activity, then passes the pending request keys to
     * onEventNames.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(47248);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, mIsRedirected)) {
            MethodTrace.exit(47248);
            return;
        }
        super.onDestroy();
        instance = null;
        handler.removeCallbacksAndMessages(null);
        DeviceAddRepository.INSTANCE.onEventNames(getPendingPermissions());
        MethodTrace.exit(47248);
    }

}
