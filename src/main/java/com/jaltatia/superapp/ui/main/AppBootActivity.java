/*
 * Runs the launch screen and decides where the app goes at start-up. onCreate drops duplicate
 * launcher starts and shows the agreement dialog when the stored update flag is set. It reads push
 * and shortcut data from the intent into fields, then either opens the main screen at once or
 * calls startBootProcess, while a worker thread refreshes the stored agreement versions.
 * startBootProcess prepares the loading view and reaches continueBoot either directly or through
 * delayedBootRunnable, which a crash-upload callback or an 8 second timeout triggers. continueBoot
 * sets up the local device database, and checkUserAndRoute then picks the guide, fingerprint
 * check, auto-login, manual login or main screen, with every delayed step posted on bootHandler.
 */
package com.jaltatia.superapp.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.devicelistmanagerexport.service.DeviceListService;
import com.jaltatia.gson.TPGson;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.ipc.R;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.fingerprint.TPFingerprintManager;
import com.jaltatia.push.core.TPMsgPushManager;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.superapp.app.IPCApplication;
import com.jaltatia.superapp.ui.guide.AppGuideActivity;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tpaccountexportmodule.bean.UserBean;
import com.jaltatia.tpaccountimplmodule.CloudLoginContext;
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.AgreementBean;
import com.jaltatia.tplibcomm.bean.AgreementBeanForWL;
import com.jaltatia.tplibcomm.bean.AgreementEntryBean;
import com.jaltatia.tplibcomm.bean.MsgDataAttachments;
import com.jaltatia.tplibcomm.bean.PushMsgBean;
import com.jaltatia.tplibcomm.bean.PushMsgData;
import com.jaltatia.tplibcomm.bean.PushRingMsgData;
import com.jaltatia.tplibcomm.bean.RingMsgDataAttachments;
import com.jaltatia.tplibcomm.bean.RingMsgDataAttachmentsExtraParams;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.dialog.DialogManagerKt;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPTransformUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.migration.MigrationKt;

import account2.AccountManager;

import app.perfstats.BootLoginType;

import kotlin.Unit;

import app.looper.callback.LogCallback;

import tracelog.MethodTrace;

import app.devicehelper.AppRecoveryUtils;

import app.devicehelper.UiHelper;

import crashrecovery.LaunchCrashRecoveryManager;

import launch.datarecord.AppLaunchDataRecordFactory;

import app.integrity.AppIntegrityChecker;

import config.AppConfig;

import databinding.ActivityBootBinding;

/**
 * 应用启动页，负责启动相关操作（同意协议、启动流程）
 */
public class AppBootActivity extends CommonBaseActivity<ActivityBootBinding> {
    /**
     * Set from the class's simple name in the static block; used as the log tag and as the
     * fragment tag of both agreement dialogs.
     */
    public static final String TAG;

    /**
     * Assigned only in initLoadingView; hideLoadingText, setLoadingMessage and the auto-login
     * reset callback dereference it, so they must not run before initLoadingView.
     */
    public TextView loadingTextView;
    /**
     * Holds the first entry of the account list once checkUserAndRoute has run; enterGuide and
     * checkFingerprintLogin read its name and password, so both depend on that method having set
     * it.
     */
    public UserBean currentUser;
    /**
     * Kept only when the intent carries is_device_shortcut as true; navigateToMain copies its
     * account, device, list type and channel extras into the main-screen route.
     */
    public Intent deviceShortcutIntent;
    /**
     * Filled by loadGuideFlag from isGuideEnabled; routing sends the user to the guide while it is
     * false, and enterMain and enterGuide set it to true.
     */
    public boolean guideShown;
    /**
     * First read from the "push_bean" extra in onCreate; parseIntentPushData then replaces it with
     * a fresh bean for ring, voicemail, new-device and share-device pushes.
     */
    public PushMsgBean pushMsgBean;
    /**
     * Chooses the main-screen tab in navigateToMain: null or "ringMsg" keeps tab 0, and any other
     * type, for example "voicemailMsg", selects tab 1.
     */
    public String pushMsgType = null;
    /**
     * Set by parseIntentPushData when the intent's data URI has flag=cloudstorage; nothing here
     * clears it, so it stays true for the rest of this activity's life.
     */
    public boolean isCloudStorageMsg = false;
    public boolean isDeviceShortcut;
    /**
     * Copied from the application's restarting state in onCreate; startBootProcess reports an
     * App.Recovery event while it is true and then resets it, so one start reports once.
     */
    public boolean isRecovery = false;
    /**
     * Result of the recovery check in onCreate; onDestroy passes it back to
     * AppRecoveryUtils.restoreActivity, which can end destruction early.
     */
    public boolean shouldSkipBoot;

    // 主线程 Handler 用于延时跳转
    public final Handler bootHandler = new Handler(Looper.getMainLooper());
    // 标记是否已经执行过延时跳转
    public boolean delayElapsed = false;
    // 延时跳转 Runnable 引用，用于取消
    public Runnable delayedBootRunnable = new Runnable() {
        // Shared by the 8 second timeout and by scheduleDelayedBoot, so whichever posts it first
        // drives the boot.
        @Override
        public void run() {
            MethodTrace.begin(55727);
            // Guards against a second continueBoot when the timeout and the crash-upload callback
            // both fire; the first run sets the flag and later runs do nothing.
            if (!delayElapsed) {
                delayElapsed = true;
                continueBoot();
            }
            MethodTrace.end(55727);
        }
    };
    /**
     * Longest wait for the crash-upload callback before startBootProcess continues the boot on its
     * own.
     */
    private static final long DELAY_BOOT_THRESHOLD_MS = 8000; // 8秒延时阈值

    static {
        // Each traced method pairs MethodTrace.begin with MethodTrace.end, including before every
        // early return, so the trace ids must stay matched.
        MethodTrace.begin(56326);
        TAG = AppBootActivity.class.getSimpleName();
        MethodTrace.end(56326);
    }

    public AppBootActivity() {
        MethodTrace.begin(55803);
        MethodTrace.end(55803);
    }

    /**
     * The base activity asks for the view binding here; it is inflated from the layout inflater
     * and later used by onCreate for setContentView.
     */
    @Override
    public ActivityBootBinding createBinding() {
        MethodTrace.begin(56246);
        ActivityBootBinding binding = createViewBinding();
        MethodTrace.end(56246);
        return binding;
    }

    public ActivityBootBinding createViewBinding() {
        MethodTrace.begin(55855);
        ActivityBootBinding binding = ActivityBootBinding.inflate(getLayoutInflater());
        MethodTrace.end(55855);
        return binding;
    }

    public boolean isStatusBarTransBg() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(55852);

        // When recovery handles this start, the method returns before super.onCreate and before
        // any view is set, and onDestroy later receives the same flag.
        shouldSkipBoot = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (shouldSkipBoot) {
            MethodTrace.end(55852);
            return;
        }

        // Push handling is switched off before super.onCreate runs, for the whole boot screen.
        setPushEnabled(false);
        super.onCreate(savedInstanceState);

        // The restart flag is read and then cleared, so only this first boot after a restart sees
        // isRecovery as true.
        isRecovery = IPCApplication.instance2.isRestarting();
        IPCApplication.instance2.setRestarting(false);
        boolean isMainActivityInStack = IPCApplication.instance2.isActivityRunning();
        IPCApplication.instance2.setSkipCheck(true);

        // A launch that is not the task root means another task already owns the app, so only two
        // special intents are handled before the normal boot.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                // An exit request handed to this activity notifies the application and stops here
                // without showing any layout.
                if (intent.getBooleanExtra("boolean_exit", false)) {
                    IPCApplication.instance2.onConfigChanged();
                    MethodTrace.end(55852);
                    return;
                }

                // A second launcher start: if the main activity is already running this screen
                // just closes and leaves it in front; otherwise the pending boot is marked, the
                // whole task is removed and the application is told the app exited.
                if (intent.hasCategory("android.intent.category.LAUNCHER") &&
                        intent.getAction() != null &&
                        intent.getAction().equals("android.intent.action.MAIN")) {
                    if (isMainActivityInStack) {
                        finish();
                    } else {
                        IPCApplication.instance2.setPendingBoot(true);
                        finishAndRemoveTask();
                        IPCApplication.instance2.onAppExit();
                    }
                    MethodTrace.end(55852);
                    return;
                }
            }
        }

        // The layout must be set before showUpdatedProtocol and initLoadingView, which look up
        // views and attach dialogs to this activity.
        setContentView(getBinding().getRoot());

        showProtocolIfNeeded();

        // 解析推送消息参数
        pushMsgBean = (PushMsgBean) getIntent().getSerializableExtra("push_bean");
        // Push type codes map to strings: 5 becomes "ringMsg", 8 becomes "voicemailMsg" and any
        // other code "eventMsg"; the intent parse below can still overwrite both fields.
        if (pushMsgBean != null) {
            if (pushMsgBean.getMPushType() == 5) {
                pushMsgType = "ringMsg";
            } else if (pushMsgBean.getMPushType() == 8) {
                pushMsgType = "voicemailMsg";
            } else {
                pushMsgType = "eventMsg";
            }
        }

        // startBootProcess is passed as the agreement callback, so when the dialog is shown the
        // boot waits until the user agrees in it or in the confirmation dialog.
        boolean protocolShowing = showUpdatedProtocol(this::startBootProcess);

        // 解析intent携带的推送消息
        parseIntentPushData(getIntent());

        // If the main screen has already been shown and this is not a recovery start, boot and
        // agreement download are skipped and the main screen opens with the parsed push data.
        if ((IPCApplication.instance2.isMainActivityShown()) && !isRecovery) {
            navigateToMain();
        } else {
            if (!protocolShowing) {
                startBootProcess();
            }
            // 获取用户与隐私协议内容
            TPThreadUtils.INSTANCE.execute(this::fetchAgreementIndex);
        }

        MethodTrace.end(55852);
    }

    public final void showProtocolIfNeeded() {
        MethodTrace.begin(55968);
        // The integrity check runs only when the agreement feature is enabled; a failed check runs
        // recoverAndFinishAction, which also records the failure on AppIntegrityChecker.
        if (AppConfig.getInstance().isAgreementEnabled()
                && !AppIntegrityChecker.INSTANCE.checkIntegrity(this)) {
            recoverAndFinishAction();
        }
        MethodTrace.end(55968);
    }

    @Override
    public void recoverAndFinishAction() {
        MethodTrace.begin(55971);
        super.recoverAndFinishAction();
        AppIntegrityChecker.INSTANCE.setCheckFailed(true);
        MethodTrace.end(55971);
    }

    public final void hideLoadingText() {
        MethodTrace.begin(56051);
        loadingTextView.setVisibility(View.INVISIBLE);
        MethodTrace.end(56051);
    }

    /**
     * Fixed 200 ms delay before each routing step that checkUserAndRoute posts; loadFirstUser adds
     * 1000 ms to it, giving 1200 ms.
     */
    public final long getDelayMillis() {
        return 200L;
    }

    public final void parseIntentPushData(Intent intent) {
        MethodTrace.begin(55927);
        if (intent == null) {
            MethodTrace.end(55927);
            return;
        }

        // The push manager extracts the push parameters as JSON; when it returns null, only the
        // URI flag and the shortcut extra below are read.
        JSONObject pushJSONObject = TPMsgPushManager.getInstance().getPushMsgParamsData(intent);
        if (pushJSONObject != null) {
            pushMsgType = pushJSONObject.optString("msgType");
            if (pushMsgType.equals("ringMsg")
                    || pushMsgType.equals("voicemailMsg")) {
                // Ring and voicemail pushes share PushRingMsgData; the bean's type is set to the
                // same codes onCreate maps from, 5 for ring and 8 for voicemail, and the animation
                // flag is turned on.
                PushRingMsgData pushRingMsgData = TPGson.fromJson(pushJSONObject.toString(), PushRingMsgData.class);

                pushMsgBean = new PushMsgBean();
                if ("ringMsg".equals(pushMsgType)) {
                    pushMsgBean.setMPushType(5);
                } else {
                    pushMsgBean.setMPushType(8);
                }
                pushMsgBean.setMIsShowAnimation(true);
                if (pushRingMsgData != null) {
                    RingMsgDataAttachments attachments = pushRingMsgData.getAttachments();
                    if (attachments != null) {
                        pushMsgBean.updateCloudPushTime(attachments.getCreateTime());
                        if (attachments.getDeviceId() != null) {
                            pushMsgBean.setMDeviceID(attachments.getDeviceId());
                        }
                        if (attachments.getSnapshotUrl() != null) {
                            pushMsgBean.setMSnapshotUrl(attachments.getSnapshotUrl());
                        }
                        RingMsgDataAttachmentsExtraParams extraParams = attachments.getExtraParams();
                        // A ring duration of zero or less is ignored and the bean keeps its own
                        // value.
                        if (extraParams != null && extraParams.getRingDuration() > 0) {
                            pushMsgBean.updateRingDuration(extraParams.getRingDuration());
                        }
                        // set messageSubType
                        int subType = attachments.getSubType();
                        // A sub-type of 0 means none is set; otherwise it is stored as a
                        // one-element array, and sub-types 2 and 4 also copy the matching
                        // video-call info from the extra parameters.
                        if (subType != 0) {
                            pushMsgBean.setMessageSubType(new int[]{subType});
                            if (extraParams != null) {
                                if (subType == 2) {
                                    pushMsgBean.setMVideoCallInfo(extraParams.getVideoCallInfo());
                                }
                                if (subType == 4) {
                                    pushMsgBean.setMVideoCallIpcInfo(extraParams.getVideoCallIpcInfo());
                                }
                            }
                        }
                    }
                    String time = pushRingMsgData.getTime();
                    if (time != null) {
                        // The push time arrives as text and is converted to a long with
                        // TPTransformUtils before it is stored as the push time.
                        long convertPushMillis = TPTransformUtils.stringToLong(time);
                        pushMsgBean.setMPushTime(convertPushMillis);
                    }
                }
            } else if (pushMsgType.equals("newDeviceMsg")
                    || pushMsgType.equals("shareDeviceMsg")) {
                // New-device and share-device pushes fill the device id, channel, cloud index and
                // message types only when the payload has a device id; otherwise the bean stays
                // empty.
                PushMsgData pushMsgData = TPGson.fromJson(pushJSONObject.toString(), PushMsgData.class);
                pushMsgBean = new PushMsgBean();
                if (pushMsgData != null) {
                    if (pushMsgData.getDeviceId() != null) {
                        pushMsgBean.setMDeviceID(pushMsgData.getDeviceId());
                        if (pushMsgData.getChannelNum() != null) {
                            // The payload's channel number is converted and then reduced by one,
                            // so a value that converts to 3 is stored as channel 2; with no
                            // channel number, -1 is stored.
                            pushMsgBean.setMChannelID(TPTransformUtils.stringToInt(pushMsgData.getChannelNum()) - 1);
                        } else {
                            pushMsgBean.setMChannelID(-1);
                        }
                        if (pushMsgData.getIndex() != null) {
                            pushMsgBean.setCloudIndex(pushMsgData.getIndex());
                        }
                        MsgDataAttachments attachments = pushMsgData.getAttachments();
                        if (attachments != null) {
                            if (attachments.getMsgType() != null) {
                                pushMsgBean.setDeviceMsgType(attachments.getMsgType());
                            }
                            if (attachments.getMsgSubType() != null) {
                                pushMsgBean.setMessageSubType(attachments.getMsgSubType());
                            }
                        }
                    }
                }
            }
        }

        Uri uri = intent.getData();
        if (uri != null) {
            String flag = uri.getQueryParameter("flag");
            if ("cloudstorage".equals(flag)) {
                isCloudStorageMsg = true;
            }
        }

        // Re-evaluated on every parse, so onNewIntent can turn shortcut mode on or off; the intent
        // is kept only when the flag is true.
        isDeviceShortcut = intent.getBooleanExtra("is_device_shortcut", false);
        if (isDeviceShortcut) {
            deviceShortcutIntent = intent;
        }
        MethodTrace.end(55927);
    }

    public final void parseAgreementJson(String json) {
        MethodTrace.begin(56207);
        boolean isChanged = false;
        
        // Both branches update the same stored keys and differ only in the bean class and getters,
        // so both versions count as changed only when the user and privacy entries are both
        // present.
        if (AppConfig.getInstance().isWhiteLabel()) {
            AgreementBeanForWL baseBean = TPGson.fromJson(json, AgreementBeanForWL.class);
            if (baseBean != null) {
                TPLog.d(TAG, "agreementIndex.json to Bean:" + baseBean);
                // Stored versions default to 1, so on a fresh install an index reporting version 2
                // for either agreement raises the update flag and saves both new versions and
                // URLs.
                int userProtocolVersion = SPUtils.getInt(IPCApplication.instance2, "agreement_user_protocol_version_wl", 1);
                int privacyPolicyVersion = SPUtils.getInt(IPCApplication.instance2, "agreement_privacy_policy_version_wl", 1);
                AgreementEntryBean userAgreement = baseBean.getUserAgreementForWL();
                AgreementEntryBean privacyAgreement = baseBean.getPrivacyAgreementForWL();
                if (userAgreement != null && privacyAgreement != null && (userAgreement.getVersionCode() > userProtocolVersion || privacyAgreement.getVersionCode() > privacyPolicyVersion)) {
                    isChanged = true;
                }
                // This method only sets the update flag to true; it is cleared when the user
                // agrees in one of the two agreement dialogs.
                if (isChanged) {
                    SPUtils.putBoolean(IPCApplication.instance2, "user_protocol_update_wl", true);
                    SPUtils.putInt(IPCApplication.instance2, "agreement_user_protocol_version_wl", userAgreement.getVersionCode());
                    SPUtils.putInt(IPCApplication.instance2, "agreement_privacy_policy_version_wl", privacyAgreement.getVersionCode());
                    SPUtils.putString(IPCApplication.instance2, "agreement_user_protocol_url_wl", userAgreement.getAgreementUrl());
                    SPUtils.putString(IPCApplication.instance2, "agreement_privacy_policy_url_wl", privacyAgreement.getAgreementUrl());
                }
            }
        } else {
            AgreementBean baseBean = TPGson.fromJson(json, AgreementBean.class);
            if (baseBean != null) {
                TPLog.d(TAG, "agreementIndex.json to Bean:" + baseBean);
                int userProtocolVersion = SPUtils.getInt(IPCApplication.instance2, "agreement_user_protocol_version_wl", 1);
                int privacyPolicyVersion = SPUtils.getInt(IPCApplication.instance2, "agreement_privacy_policy_version_wl", 1);
                AgreementEntryBean userAgreement = baseBean.getUserAgreement();
                AgreementEntryBean privacyAgreement = baseBean.getPrivacyAgreement();
                if (userAgreement != null && privacyAgreement != null && (userAgreement.getVersionCode() > userProtocolVersion || privacyAgreement.getVersionCode() > privacyPolicyVersion)) {
                    isChanged = true;
                }
                if (isChanged) {
                    SPUtils.putBoolean(IPCApplication.instance2, "user_protocol_update_wl", true);
                    SPUtils.putInt(IPCApplication.instance2, "agreement_user_protocol_version_wl", userAgreement.getVersionCode());
                    SPUtils.putInt(IPCApplication.instance2, "agreement_privacy_policy_version_wl", privacyAgreement.getVersionCode());
                    SPUtils.putString(IPCApplication.instance2, "agreement_user_protocol_url_wl", userAgreement.getAgreementUrl());
                    SPUtils.putString(IPCApplication.instance2, "agreement_privacy_policy_url_wl", privacyAgreement.getAgreementUrl());
                }
            }
        }
        MethodTrace.end(56207);
    }

    public final void loadGuideFlag() {
        MethodTrace.begin(55966);
        // isGuideEnabled returns a constant true here, so the result depends only on that method.
        guideShown = isGuideEnabled();
        MethodTrace.end(55966);
    }

    public final boolean isGuideEnabled() {
        return true;
    }

    private void loginWithUser(UserBean userBean) {
        MethodTrace.begin(56282);
        AppLaunchDataRecordFactory.INSTANCE.reportStartup(0);
        // Starts the account login for the given user name with an empty second argument; the
        // startup report of 0 is sent first.
        IPCApplication.instance2.startAccountLogin(this, userBean.getUserName(), "");
        MethodTrace.end(56282);
    }

    private void enterMain() {
        MethodTrace.begin(56285);
        // With the guide already seen the main activity opens on tab 2; otherwise startup is
        // reported as -1, the flag is set, and the application's guide flow opens instead.
        if (guideShown) {
            MainActivity.startWithTab(this, 2);
        } else {
            AppLaunchDataRecordFactory.INSTANCE.reportStartup(-1);
            guideShown = true;
            IPCApplication.instance2.openGuideFlow();
        }
        MethodTrace.end(56285);
    }

    private void enterGuide() {
        MethodTrace.begin(56297);
        AppLaunchDataRecordFactory.INSTANCE.reportStartup(-1);
        guideShown = true;
        // Needs currentUser set by checkUserAndRoute; its user name and password are passed to the
        // guide screen.
        AppGuideActivity.start(this, currentUser.getUserName(), currentUser.getPassword());
        MethodTrace.end(56297);
    }

    private void checkFingerprintLogin() {
        MethodTrace.begin(56293);
        TPFingerprintManager newInstance = TPFingerprintManager.newInstance(this);
        // The fingerprint screen opens only when biometric login is enabled for this user name and
        // the hardware supports it; otherwise auto-login runs with the plain boot type.
        if (AccountManager.instance.isBiometricLogin(currentUser.getUserName()) && newInstance.isHardwareSupport()) {
            AppLaunchDataRecordFactory.INSTANCE.reportStartup(-1);
            StartAccountActivityImpl.Companion.getInstance().startFingerprintVerifyActivity(this, currentUser, true);
        } else {
            autoLogin(BootLoginType.BOOT);
        }
        MethodTrace.end(56293);
    }

    /**
     * Callback given to the data migration; it repeats the non-migration branch of continueBoot,
     * opening the local database before routing, and returns Unit as the migration API needs.
     */
    private Unit initDeviceStorage() {
        MethodTrace.begin(56304);
        TPDeviceInfoStorageContext.INSTANCE.setupLocalDb(getFilesDir().getAbsolutePath());
        checkUserAndRoute();
        Unit unit = Unit.INSTANCE;
        MethodTrace.end(56304);
        return unit;
    }

    // Activity生命周期
    // ------------------------------------------------------------

    @Override
    public void onDestroy() {
        MethodTrace.begin(55961);
        // When recovery restores the activity, destruction stops here and the handler callbacks
        // are not removed.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, shouldSkipBoot)) {
            MethodTrace.end(55961);
            return;
        }

        // 清理 Handler 回调和 Runnable
        bootHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
        MethodTrace.end(55961);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(55957);
        super.onActivityResult(requestCode, resultCode, data);
        // Request 104 with result 1 continues through auto-login with the fingerprint boot type;
        // request 103 with result 1 continues the boot through continueBoot directly, without the
        // delayElapsed guard.
        if (requestCode == 104 && resultCode == 1) {
            //指纹认证成功，自动登录
            setFullScreen(true);
            autoLogin(BootLoginType.BOOT_FINGERPRINT);
        } else if (requestCode == 103 && resultCode == 1) {
            continueBoot();
        }
        MethodTrace.end(55957);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodTrace.begin(55942);
        super.onNewIntent(intent);

        // Exit requests are passed to the application but the intent is still parsed below.
        if (intent.getBooleanExtra("boolean_exit", false)) {
            IPCApplication.instance2.onConfigChanged();
        } else {
            TPLog.d(TAG, "on unknown intent");
        }

        // 重新解析推送信息
        parseIntentPushData(intent);

        // A shortcut launch that reaches an existing boot screen goes straight to the main screen;
        // the device list is then refreshed with an asynchronous count request if the account is
        // valid, or all devices are cleared.
        if (isDeviceShortcut) {
            navigateToMain();
            if (AccountManager.instance.isAccountValid()) {
                ARouter.getInstance()
                        .navigation(DeviceListService.class)
                        .reqDeviceCountAsync(true, null);
            } else {
                ARouter.getInstance()
                        .navigation(DeviceListService.class)
                        .clearAllDevices();
            }
        }
        MethodTrace.end(55942);
    }

    // 自定义方法
    // ---------------------------

    public final void initLoadingView() {
        MethodTrace.begin(55933);
        // Also sets loadingTextView, so this must run before any loading message is shown.
        setFullScreen(true);
        TPImageLoaderUtil.getInstance().loadImg(this, R.drawable.app_boot_loading,
                (ImageView) findViewById(R.id.app_boot_progress_iv), null);
        loadingTextView = (TextView) findViewById(R.id.app_boot_loading_tv);
        MethodTrace.end(55933);
    }

    public final void startBootProcess() {
        MethodTrace.begin(55983);

        // With crash recovery enabled, continueBoot waits for the crash-upload callback or for the
        // 8 second timeout; otherwise it is called at once after the same set-up steps.
        if (LaunchCrashRecoveryManager.INSTANCE.isEnabled()) {
            // 注册回调：回调触发时立即继续启动流程
            DataRecordUtils.INSTANCE.setCrashUploadCallback((delayMillis) -> {
                scheduleDelayedBoot(delayMillis);
            });

            IPCApplication.instance2.initAfterPermissionGranted();
            loadGuideFlag();
            // 显示加载动画
            initLoadingView();

            // 启动延时跳转任务（8 秒）：若 8 秒后回调尚未触发，则主动完成跳转
            bootHandler.postDelayed(delayedBootRunnable, DELAY_BOOT_THRESHOLD_MS);
        } else {
            IPCApplication.instance2.initAfterPermissionGranted();
            loadGuideFlag();
            initLoadingView();
            continueBoot();
        }

        // 上报恢复报告
        if (isRecovery) {
            HashMap<String, String> params = new HashMap<String, String>();
            // Boolean.compare against false gives 1 when a boot was left pending and 0 otherwise,
            // sent as the BadTask parameter.
            params.put("BadTask", String.valueOf(Boolean.compare(IPCApplication.instance2.isPendingBoot(), false)));
            DataRecordUtils.INSTANCE.trackEventOnActivity("App.Recovery", this, params);

            isRecovery = false;
        }
        MethodTrace.end(55983);
    }

    /**
     * 立即执行延时跳转任务
     */
    private void scheduleDelayedBoot(int delayedTime) {
        MethodTrace.begin(56310);
        // 取消之前的延时任务（如果有）
        bootHandler.removeCallbacks(delayedBootRunnable);
        // 执行延时任务
        bootHandler.post(delayedBootRunnable);
        MethodTrace.end(56310);
    }

    public final void continueBoot() {
        MethodTrace.begin(55989);
        // When data must be migrated, database set-up and routing wait for the migration to call
        // initDeviceStorage on the activity's coroutine scope.
        if (MigrationKt.shouldMigrate()) {
            MigrationKt.startMigrate(getCoroutineScope(), this::initDeviceStorage);
        } else {
            TPDeviceInfoStorageContext.INSTANCE.setupLocalDb(getFilesDir().getAbsolutePath());
            checkUserAndRoute();
        }
        MethodTrace.end(55989);
    }

    public final void checkUserAndRoute() {
        MethodTrace.begin(56024);
        List<UserBean> userList = AccountManager.instance.getUserList();
        boolean hasUser = false;
        // Only the first stored account is considered; it counts as usable with a non-empty user
        // name plus a password, a refresh token, or a passing third login check from
        // AccountManager.
        if (!userList.isEmpty()) {
            currentUser = userList.get(0);
            if (currentUser != null
                    && !currentUser.getUserName().isEmpty()
                    && (!currentUser.getPassword().isEmpty()
                    || !currentUser.getRefreshToken().isEmpty()
                    || AccountManager.instance.isLoginByWechat(currentUser.getUserName()))) {
                hasUser = true;
            }
            // A usable, logged-in account goes to the guide if it has not been shown, or else to
            // the fingerprint check, each after the 200 ms delay.
            if (hasUser && AccountManager.instance.isAccountLogin(currentUser.getUserName())) {
                if (!guideShown) {
                    bootHandler.postDelayed(this::enterGuide, getDelayMillis());
                } else {
                    bootHandler.postDelayed(this::checkFingerprintLogin, getDelayMillis());
                }
                MethodTrace.end(56024);
                return;
            }
        }
        // With no usable logged-in account the loading text is hidden, startup is recorded as not
        // logged in, and a shortcut launch past the guide opens the main screen directly.
        hideLoadingText();
        AppLaunchDataRecordFactory.INSTANCE.setUserLoggedIn(false);
        if (guideShown && isDeviceShortcut) {
            navigateToMain();
            MethodTrace.end(56024);
        } else {
            bootHandler.postDelayed(this::enterMain, getDelayMillis());
            MethodTrace.end(56024);
        }
    }

    public final void autoLogin(BootLoginType bootLoginType) {
        MethodTrace.begin(55999);
        AppLaunchDataRecordFactory.INSTANCE.stopPhase();
        // Logs in with empty credential strings and the given boot type; the callback drives the
        // rest of the boot from the login result.
        CloudLoginContext.INSTANCE.loginByUserName(
                "",
                "",
                "",
                false,
                new LogCallback() {
                    @Override
                    public void onReset() {
                        MethodTrace.begin(55742);
                        // Called when the login starts; the loading text switches to the
                        // logging-in message, which needs loadingTextView from initLoadingView.
                        AppBootActivity  activity = AppBootActivity.this;
                        String loginingStr = activity.getString(R.string.loading_tips_account_logining);
                        activity.setLoadingMessage(loginingStr);
                        MethodTrace.end(55742);
                    }

                    @Override
                    public void onEvent(String s) {
                        // Successful login marks the user logged in, records the phase with code
                        // 0, passes the cloud user name to the APK download manager and opens the
                        // main screen.
                        MethodTrace.begin(55764);
                        AppLaunchDataRecordFactory.INSTANCE.setUserLoggedIn(true);
                        AppLaunchDataRecordFactory.INSTANCE.recordPhase("AutoLogin", 0, null);
                        BaseApplication.instance.getApkDownloadManager().setUserName(AccountManager.instance.getCloudUserName());
                        AppBootActivity.this.navigateToMain();
                        MethodTrace.end(55764);
                    }

                    @Override
                    public void onError(int i, String s) {
                        MethodTrace.begin(55755);
                        AppLaunchDataRecordFactory.INSTANCE.setUserLoggedIn(false);
                        AppLaunchDataRecordFactory.INSTANCE.recordPhase("AutoLogin", i, null);
                        // Codes -23027, -23024 and -20656 show the login-no-longer-valid prompt,
                        // -20627 shows the real-name prompt, and any other code shows the error
                        // text if present and retries with the first stored user after 1200 ms.
                        if (i == -23027 || i == -23024 || i == -20656) {
                            AppBootActivity activity = AppBootActivity.this;
                            activity.showManualLoginPrompt(R.string.account_login_failed_by_login_ineffective_to_manual_login_tips);
                        } else if (i == -20627) {
                            AppBootActivity activity = AppBootActivity.this;
                            activity.showManualLoginPrompt(R.string.account_login_failed_by_real_name_auth_to_manual_login_tips);
                        } else {
                            if (!TextUtils.isEmpty(s)) {
                                AppBootActivity.this.showToast(s);
                            }
                            AppBootActivity.this.loadFirstUser(false);
                        }
                        MethodTrace.end(55755);
                    }
                },
                bootLoginType,
                false);
        MethodTrace.end(55999);
    }

    public final void fetchAgreementIndex() {
        MethodTrace.begin(56131);
        java.io.InputStream inputStream = null;
        try {
            // 创建HTTP连接
            java.net.URL url = new java.net.URL("https://static.agreements.example/agreementIndex.json");
            java.net.HttpURLConnection urlConnection = (java.net.HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Both connect and read time out after 30 seconds; a failure is only logged, so the
            // stored agreement flags stay as they were.
            urlConnection.setConnectTimeout(30000); // 30秒超时
            urlConnection.setReadTimeout(30000);    // 30秒读取超时

            // 读取响应
            inputStream = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            // Lines are joined without separators, which is enough for JSON text.
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            String jsonStr = jsonBuilder.toString();
            TPLog.d(TAG, "agreementIndex.json:" + jsonStr);

            // A raised update flag is read by showUpdatedProtocol the next time onCreate runs,
            // because this download finishes after the dialog check of the current start.
            parseAgreementJson(jsonStr);

            reader.close();
        } catch (Exception e) {
            TPLog.e(TAG, e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close(); // 关闭流
                } catch (IOException e) {
                    TPLog.e(TAG, e.toString());
                }
            }
        }
        MethodTrace.end(56131);
    }

    public final void setLoadingMessage(String message) {
        MethodTrace.begin(56048);
        loadingTextView.setVisibility(View.VISIBLE);
        // An empty or null message hides the text view instead of showing a blank line.
        if (TextUtils.isEmpty(message)) {
            loadingTextView.setVisibility(View.INVISIBLE);
            MethodTrace.end(56048);
            return;
        } else {
            loadingTextView.setVisibility(View.VISIBLE);
            loadingTextView.setText(message);
        }
        MethodTrace.end(56048);
    }

    public final void showManualLoginPrompt(int messageRes) {
        MethodTrace.begin(56078);
        AppBootActivity activity = this; // 保存当前实例
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(messageRes), null, false, false)
                .addButton(2, getString(R.string.common_confirm))
                .setOnClickListener((which, dialog) -> activity.onManualLoginPromptClick(which, dialog)); // 使用 activity 变量
        // The dialog goes through the dialog manager under a fixed tag, with only the confirm
        // button, id 2.
        DialogManagerKt.showByManager(tipsDialog, activity, getSupportFragmentManager(), "dialog_tag_jump_to_manual_login", false);
        MethodTrace.end(56078);
    }

    private void onManualLoginPromptClick(int which, TipsDialog dialog) {
        MethodTrace.begin(56251);
        dialog.dismiss();
        // Only the confirm button, id 2, continues to manual account set-up for the first stored
        // user.
        if (which == 2) {
            loadFirstUser(true);
        }
        MethodTrace.end(56251);
    }

    /**
     * 显示协议更新对话框
     *
     * @return 是否弹出了对话框，若未弹出则直接继续
     */
    public final boolean showUpdatedProtocol(final ProtocolCallback callback) {
        MethodTrace.begin(56061);
        // The flag defaults to true, so with no stored value, such as on a fresh install, the
        // dialog is shown and the boot waits for it.
        if (!SPUtils.getBoolean(this, "user_protocol_update_wl", true)) {
            // 协议已同意，继续后续流程
            MethodTrace.end(56061);
            return false;
        }
        SpannableString contentText = UiHelper.buildUserAgreementSpan(this, getString(R.string.account_protocol_dialog_content));
        AppBootActivity activity = this; // 保存当前实例
        // Button id 2 is agree and id 1 is disagree; onAgreementClick receives the id and the
        // callback.
        TipsDialog.newInstance(getString(R.string.account_agreement_tips),
                        contentText,
                        false,
                        false)
                .addButton(2, getString(R.string.account_protocol_agree))
                .addButton(1, getString(R.string.account_protocol_disagree))
                .setOnClickListener((which, dialog) -> activity.onAgreementClick(callback, which, dialog)) // 使用 activity 变量
                .show(getSupportFragmentManager(), TAG);
        MethodTrace.end(56061);
        return true;
    }

    // 通知监听处理
    // ----------------------------------------------
    @Override
    public boolean handlePushMessage(PushMsgBean bean) {
        MethodTrace.begin(56042);

        // Without Wi-Fi the base handler is skipped and the push counts as handled only if the
        // activity is started and attached.
        if (!BaseApplication.instance.isWifiConnected()) {
            boolean handled = isStarted() && isAttached();
            MethodTrace.end(56042);
            return handled;
        }

        boolean handled = super.handlePushMessage(bean);
        MethodTrace.end(56042);
        return handled;
    }

    // 实现监听方法
    // ----------------------------------------------

    private void onUserProtocolClick(final ProtocolCallback callback, int which, TipsDialog dialog) {
        MethodTrace.begin(56264);
        dialog.dismiss();
        // Declining here as well reports "UserProtocol" through onDeviceChanged and does not call
        // the callback, so the boot does not continue.
        switch (which) {
            case 1:
                BaseApplication.instance.onDeviceChanged("UserProtocol");
                break;
            case 2:
                SPUtils.putBoolean(this, "user_protocol_update_wl", false);
                if (callback != null) {
                    callback.onAgreed();
                }
                break;
        }
        MethodTrace.end(56264);
    }

    private void onAgreementClick(final ProtocolCallback callback, int which, TipsDialog dialog) {
        MethodTrace.begin(56276);
        dialog.dismiss();
        // Declining the first dialog opens a second confirmation with the same callback instead of
        // stopping; agreeing clears the update flag before the callback runs, so later starts skip
        // the dialog.
        switch (which) {
            case 1:
                showProtocolConfirm(callback);
                break;
            case 2:
                SPUtils.putBoolean(this, "user_protocol_update_wl", false);
                if (callback != null) {
                    callback.onAgreed();
                }
                break;
        }
        MethodTrace.end(56276);
    }

    public final void navigateToMain() {
        MethodTrace.begin(56243);
        int tabIndex = 0;
        if (pushMsgType != null && !pushMsgType.equals("ringMsg")) {
            tabIndex = 1;
        }
        if (tabIndex != 0) {
            AppLaunchDataRecordFactory.INSTANCE.clearAll();
        }

        // The route carries the tab index, the push bean and the cloud-storage flag on every call,
        // even when the bean is null.
        Postcard openMainForwardActivity = ARouter.getInstance().build("/ModuleMain/MainActivity")
                .withFlags(872415232)
                .withInt("tab_index", tabIndex)
                .withSerializable("push_bean", pushMsgBean)
                .withBoolean("short_message_to_cloud_storage", isCloudStorageMsg);
        if (isDeviceShortcut) {
            if (deviceShortcutIntent != null) {
                // Missing shortcut extras fall back to defaults: device id -1, list type 0 and
                // channel -1.
                openMainForwardActivity.withString("account_id", deviceShortcutIntent.getStringExtra("account_id"))
                        .withLong("extra_device_id", deviceShortcutIntent.getLongExtra("extra_device_id", -1L))
                        .withBoolean("is_device_shortcut", isDeviceShortcut)
                        .withInt("extra_list_type", deviceShortcutIntent.getIntExtra("extra_list_type", 0))
                        .withInt("extra_channel_id", deviceShortcutIntent.getIntExtra("extra_channel_id", -1));
            }
        }
        openMainForwardActivity.navigation(this);
        MethodTrace.end(56243);
    }

    public final void showProtocolConfirm(final ProtocolCallback callback) {
        MethodTrace.begin(56068);
        SpannableString contentText = UiHelper.buildUserAgreementSpan(this, getString(R.string.account_protocol_dialog_confirm_content));
        AppBootActivity activity = this; // 保存当前实例
        TipsDialog.newInstance(getString(R.string.account_agreement_tips),
                        contentText,
                        false,
                        false)
                .addButton(2, getString(R.string.account_protocol_confirm_agree))
                .addButton(1, getString(R.string.account_protocol_confirm_disagree))
                .setOnClickListener((which, dialog) -> activity.onUserProtocolClick(callback, which, dialog)) // 使用 activity 变量
                .show(getSupportFragmentManager(), TAG);
        MethodTrace.end(56068);
    }

    public final void loadFirstUser(boolean isFromLoginActivity) {
        MethodTrace.begin(56037);
        List<UserBean> userList = AccountManager.instance.getUserList();
        if (!userList.isEmpty()) {
            UserBean firstUser = userList.get(0);
            // From the manual-login prompt the account set-up screen opens at once; after another
            // login error the first user is logged in again after 1200 ms.
            if (isFromLoginActivity) {
                AppLaunchDataRecordFactory.INSTANCE.reportStartup(0);
                IPCApplication.instance2.startAccountSetup(this, firstUser.getUserName());
            } else {
                bootHandler.postDelayed(() -> {
                    loginWithUser(firstUser);
                }, getDelayMillis() + 1000L);
            }
        }
        MethodTrace.end(56037);
    }

    // 内部类 ProtocolCallback
    public static interface ProtocolCallback {
        /**
         * Called after the user agrees in either agreement dialog, once the update flag is
         * cleared; onCreate passes startBootProcess.
         */
        void onAgreed();
    }
}
