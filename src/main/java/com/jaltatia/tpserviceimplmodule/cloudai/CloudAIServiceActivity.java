/*
 * Shows the cloud AI service of one device channel: a service card, promotional web pages and, for
 * multi-sensor cameras, channel tabs. It also drives the flow that opens a trial or a paid
 * service. onCreate parses the launch intent, builds the views, then either fetches the service
 * info or, when an automatic trial was requested, starts the trial request at once. The trial path
 * is a chain of asynchronous callbacks: openProbationService, refreshServiceInfo,
 * checkPushMobilePhone, checkPhoneNumber, checkAndShowProbation, then openAiSettings, whose result
 * returns to onActivityResult under request code 206. Shared fields such as serviceInfo,
 * isProbation, isRefreshNeeded and isServiceOpen carry state between these callbacks and the click
 * handlers.
 */
package com.jaltatia.tpserviceimplmodule.cloudai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpserviceexportmodule.bean.CloudPushMobileBean;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudMealListActivity;
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceActivity;
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceAgreementActivity;
import com.jaltatia.tpserviceimplmodule.coupon.CloudStorageMainActivity;
import com.jaltatia.tpserviceimplmodule.order.OrderActivity;
import com.jaltatia.tpserviceimplmodule.order.TPCommonServiceCardLayout;
import com.jaltatia.tpserviceimplmodule.order.VideoUploadSettingActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.TPFilterADWebViewClient;
import com.jaltatia.util.TPViewUtils;

import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.UiHelper;
import app.track2.TrackProxy;
import app.async.ResponseCallback;
import app.cloudservice.AppState;
import app.cloudservice.CloudServiceHelper;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.cloudstorage.CloudAIServiceManagerImpl;
import app.cloudstorage.CloudStorageServiceManagerImpl;
import androidx.core.content.ContextCompat;
import config.AppConfig;
import app.binding7.ServiceWebBinding;
import flowcard.FlowCardManager;
import app.velnodor.VelnoDorUtilsKt;
import androidx.viewbinding.ViewBinding;
import kotlin.Unit;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen presenting the cloud AI service of a device channel.
 */
@PageRecord(name = "AIService")
public class CloudAIServiceActivity extends CommonBaseActivity implements TPCommonServiceCardLayout.ServiceCardListener {
    /**
     * TAG is the fragment tag for every dialog shown here and the prefix of the four request tags
     * built in the static block.
     */
    public static final String TAG;
    public static final String PROBATION_REQUEST_TAG;
    public static final String SERVICE_INFO_REQUEST_TAG;
    public static final String ENABLE_SERVICE_REQUEST_TAG;
    public static final String PUSH_MOBILE_REQUEST_TAG;

    static {
        MethodTrace.begin(22298);
        TAG = CloudAIServiceActivity.class.getName();
        // Each request tag is the class name plus a fixed suffix. initView adds all four to the
        // collection from getPendingPermissions, and onDestroy hands that collection to
        // AppState.onEventNames.
        PROBATION_REQUEST_TAG = TAG + "_cloudReqOpenProbationService";
        SERVICE_INFO_REQUEST_TAG = TAG + "_cloudReqGetServiceInfo";
        ENABLE_SERVICE_REQUEST_TAG = TAG + "_cloudReqEnableService";
        PUSH_MOBILE_REQUEST_TAG = TAG + "_cloudAIReqGetPushMobilePhoneNumber";
        MethodTrace.end(22298);
    }

    /**
     * Read from the "extra_device_id" extra, or "" when it is absent. It is passed as is to the
     * service-page, settings and meal-list calls, while the AI service requests use
     * device.getCloudDeviceID() instead.
     */
    public String deviceId;
    /**
     * Read from "extra_channel_id", defaulting to -1. With -1 the card title shows the device
     * alias instead of a channel name. Tapping a channel tab overwrites it with 0, 1 or 2.
     */
    public int channelId;
    public TPCommonServiceCardLayout cardLayout;
    public CloudStorageServiceInfo serviceInfo;
    public DeviceForService device;
    public TitleBar titleBar;
    public View channelTabContainer;
    public Button channelTabButton0;
    public Button channelTabButton1;
    public Button channelTabButton2;
    public TextView statusTextView;
    /**
     * isServiceOpen starts from the "auto_probation" extra and is cleared after the first trial
     * attempt. isCloudEnabled picks the toast after enabling. isProbation is set only by
     * updateCardState for the idle state. isRefreshNeeded makes the next fetch show a loading
     * dialog. isBlocked records onCreate's recovery result. isScrolledTop tracks the immersive
     * title style. isServiceInfoLoaded is set by setStatusVisibility.
     */
    public boolean isServiceOpen, fromSettingPage, isCloudEnabled, isProbation, serviceIntroduce, isRefreshNeeded, isBlocked, isScrolledTop, isServiceInfoLoaded;
    public NestedScrollView scrollView;
    public TextView descriptionTextView, underlineTextView, noticeTextView, multiSensorTextView, introduceTextView;
    public View firstDividerView, secondDividerView;
    public LinearLayout contentLinearLayout;
    public TextView serviceCountTextView;
    /**
     * Both web views are nulled in onDestroy, which is why onPause and onResume null-check them.
     */
    public WebView videoWebView, introWebView;
    /**
     * Holds the view a page asked to show fullscreen. While it is non-null, a further fullscreen
     * request is refused.
     */
    public View customView;
    public FrameLayout fullscreenContainer;
    /**
     * These are final instance fields with constant initializers, so they count as constant
     * variables and can serve as case labels in updateCardState's switch over
     * serviceInfo.getState().
     */
    public final int stateIdle = 0;
    public final int stateActive = 1;
    public final int stateExpired = 2;
    public final int stateSuspended = 3;
    public int pendingState = stateIdle;

    /**
     * CLEAR_TOP with SINGLE_TOP means an instance already on top gets onNewIntent instead of a new
     * one being created. There, only "refresh_view" is read directly. The guide-complete flag is
     * read later in onResume from the replaced intent.
     */
    public static void launchWithRefresh(Activity activity, String deviceId, boolean refreshNeeded, boolean setupComplete) {
        MethodTrace.begin(22179);
        Intent intent = new Intent(activity, CloudAIServiceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("setting_ai_assistant_guide_complete", setupComplete);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("refresh_view", refreshNeeded);
        activity.startActivity(intent);
        MethodTrace.end(22179);
    }

    /**
     * Carries no device or channel extras. "service_introduce" is read only by parseIntent, so it
     * takes effect only when a new instance is created.
     */
    public static void launchIntroduce(Activity activity, boolean refreshNeeded, boolean introduce) {
        MethodTrace.begin(22167);
        Intent intent = new Intent(activity, CloudAIServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("refresh_view", refreshNeeded);
        intent.putExtra("service_introduce", introduce);
        activity.startActivity(intent);
        MethodTrace.end(22167);
    }

    /**
     * Sets "serve_trans" so that onResume shows the transfer toast once. onNewIntent refreshes the
     * card because "refresh_view" is true.
     */
    public static void launchServeTrans(Activity activity) {
        MethodTrace.begin(22191);
        Intent intent = new Intent(activity, CloudAIServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("refresh_view", true);
        intent.putExtra("serve_trans", true);
        activity.startActivity(intent);
        MethodTrace.end(22191);
    }

    /**
     * Request code 1603 identifies this launch in the caller's onActivityResult. This screen
     * reports setResult(1) only from the guide-complete branch of onActivityResult.
     */
    public static void launchForResult(Activity activity, String deviceId, int channelId, boolean autoProbation) {
        MethodTrace.begin(22140);
        Intent intent = new Intent(activity, CloudAIServiceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("auto_probation", autoProbation);
        activity.startActivityForResult(intent, 1603);
        MethodTrace.end(22140);
    }

    /**
     * Same extras as launchForResult, but the result is delivered to the fragment. When
     * "from_setting_page" is true, a completed guide leads to setResult(1) and finish instead of
     * opening the device settings.
     */
    public static void launchForResultFromFragment(Activity activity, Fragment fragment, String deviceId, int channelId, boolean autoProbation, boolean fromSettingPage) {
        MethodTrace.begin(22152);
        Intent intent = new Intent(activity, CloudAIServiceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("auto_probation", autoProbation);
        intent.putExtra("from_setting_page", fromSettingPage);
        fragment.startActivityForResult(intent, 1603);
        MethodTrace.end(22152);
    }

    /**
     * Updates the selected state of all three tabs against the new channel. isRefreshNeeded is set
     * first so that fetchCloudServiceInfo shows a blocking loading dialog rather than the inline
     * pending state.
     */
    public final void selectChannelTab(int channel) {
        MethodTrace.begin(22013);
        channelId = channel;
        channelTabButton0.setSelected(channel == 0);
        channelTabButton1.setSelected(channelId == 1);
        channelTabButton2.setSelected(channelId == 2);
        isRefreshNeeded = true;
        fetchCloudServiceInfo();
        MethodTrace.end(22013);
    }

    /**
     * Builds the event key as category.action.label. For example, page name "P" with the probation
     * action string "A" and label "L" gives "P.A.L". No event is sent when the category from
     * DataRecordUtils is null or empty. The args carry the device type and the stored entrance id,
     * which defaults to "".
     */
    public final void recordEntranceEvent() {
        MethodTrace.begin(21988);
        HashMap<String, String> args = new HashMap<>();
        args.put("dety", getPageName());
        args.put("enid", SPUtils.getString(this, "cloud_ai_entrance_event", ""));
        DataRecordUtils dataRecordUtils = DataRecordUtils.INSTANCE;
        String eventCategory = dataRecordUtils.getPageName(this, null, null);
        String eventAction = isProbation ? getString(StringRes.eventActionProbation) : getString(StringRes.eventActionPurchase);
        if (eventCategory != null && !eventCategory.isEmpty()) {
            String eventLabel = getString(StringRes.eventLabelOpenService);
            String eventKey = eventCategory + "." + eventAction + "." + eventLabel;
            dataRecordUtils.trackEventOnActivity(eventKey, this, args);
        }
        MethodTrace.end(21988);
    }

    /**
     * Does nothing without serviceInfo, because the request needs its service id. The loading
     * dialog opened in onRequest stays up through the follow-up fetchServiceInfo, whose callback
     * dismisses it.
     */
    public final void enableService() {
        MethodTrace.begin(22087);
        CloudStorageServiceInfo info = serviceInfo;
        if (info == null) {
            MethodTrace.end(22087);
            return;
        }
        ResponseCallback<Integer> callback = new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
                MethodTrace.begin(21326);
                // Reset before the request so that a failure never leaves an earlier success value
                // behind for fetchServiceInfo's toast.
                isCloudEnabled = false;
                showLoading(null);
                MethodTrace.end(21326);
            }

            @Override
            public void callback(int errorCode, Integer result, String data) {
                MethodTrace.begin(21340);
                if (errorCode == 0) {
                    isCloudEnabled = true;
                    fetchServiceInfo();
                } else if (errorCode == -82102) {
                    // The service info is still reloaded for this error code
                    isCloudEnabled = false;
                    fetchServiceInfo();
                } else {
                    // Only this branch ends the flow here. Both other branches leave the dialog
                    // for fetchServiceInfo to close.
                    dismissLoading();
                    showToast(data);
                }
                MethodTrace.end(21340);
            }
        };
        CloudAIServiceManagerImpl.INSTANCE.cloudReqUpdateService(
                device.getCloudDeviceID(),
                channelId,
                info.getServiceID(),
                true,
                callback,
                ENABLE_SERVICE_REQUEST_TAG
        );
        MethodTrace.end(22087);
    }

    /**
     * Asks the cloud storage manager for the plain cloud storage info of this device and channel.
     * Success launches the cloud service screen, either directly or with type 1. An error only
     * shows the message as a toast.
     */
    public final void openServicePage() {
        MethodTrace.begin(22123);
        ResponseCallback<CloudStorageServiceInfo> callback = new ResponseCallback<CloudStorageServiceInfo>() {
            @Override
            public void onRequest() {
                MethodTrace.begin(21031);
                showLoading("");
                MethodTrace.end(21031);
            }

            @Override
            public void callback(int errorCode, CloudStorageServiceInfo result, String data) {
                MethodTrace.begin(21043);
                dismissLoading();
                if (errorCode == 0) {
                    // The direct launch is used only for an existing, non-smart service. A null
                    // result, no service or a smart cloud storage service all take the type-1
                    // branch.
                    if (result != null && result.hasService() && !result.isSmartCloudStorageService()) {
                        CloudServiceActivity.launchCloudService(
                                CloudAIServiceActivity.this,
                                deviceId,
                                channelId
                        );
                    } else {
                        CloudServiceActivity.launchCloudServiceWithType(
                                CloudAIServiceActivity.this,
                                deviceId,
                                channelId,
                                1
                        );
                    }
                } else {
                    showToast(data);
                }
                MethodTrace.end(21043);
            }
        };
        CloudStorageServiceManagerImpl.INSTANCE.createCloudRequest(
                getCoroutineScope(),
                deviceId,
                channelId,
                callback
        );
        MethodTrace.end(22123);
    }

    /**
     * Both page addresses are the manager's account id followed by a fixed page path. Each view
     * gets an ad-filtering client bound to its own address, and the video view also gets a chrome
     * client for fullscreen video.
     */
    public final void initWebViews() {
        MethodTrace.begin(21639);
        CloudAIServiceManagerImpl manager = CloudAIServiceManagerImpl.INSTANCE;
        String promoIntroPath = manager.getAccountId() + "/pages/ai-assistant-promo-intro.html";
        String promoVideoPath = manager.getAccountId() + "/pages/ai-assistant-promo-video.html";

        introWebView = this.findViewById(ViewIds.promoIntroWeb);
        introWebView.loadUrl(promoIntroPath);
        TPFilterADWebViewClient introClient = new TPFilterADWebViewClient(BaseApplication.instance, promoIntroPath);
        introWebView.setWebViewClient(introClient);

        fullscreenContainer = this.findViewById(ViewIds.fullscreenContainer);
        fullscreenContainer.setVisibility(View.GONE);
        videoWebView = this.findViewById(ViewIds.promoVideoWeb);

        // Returning here also skips configureWebView, so the intro view keeps its default settings
        // when the layout has no video view.
        if (videoWebView == null) {
            MethodTrace.end(21639);
            return;
        }

        // Removes the layout's top margin of the video view for these devices. The cast assumes
        // the view's parent is a LinearLayout.
        if (device.isStrictIPCDevice()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoWebView.getLayoutParams();
            params.topMargin = 0;
            videoWebView.setLayoutParams(params);
        }

        videoWebView.loadUrl(promoVideoPath);
        TPFilterADWebViewClient videoClient = new TPFilterADWebViewClient(BaseApplication.instance, promoVideoPath);
        videoWebView.setWebViewClient(videoClient);

        videoWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                MethodTrace.begin(20889);
                super.onProgressChanged(view, newProgress);
                MethodTrace.end(20889);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                MethodTrace.begin(20912);
                super.onShowCustomView(view, callback);
                // A second fullscreen request while one is showing is refused through
                // onCustomViewHidden, so at most one custom view sits in the container.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    MethodTrace.end(20912);
                } else {
                    customView = view;
                    customView.setVisibility(View.VISIBLE);
                    // -1 is MATCH_PARENT for width and height, so the video fills the container.
                    // bringToFront lifts it above the page content.
                    fullscreenContainer.addView(customView, -1, -1);
                    fullscreenContainer.setVisibility(View.VISIBLE);
                    fullscreenContainer.bringToFront();
                    // The orientation change reaches onConfigurationChanged, which adds the
                    // fullscreen window flags in landscape.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    MethodTrace.end(20912);
                }
            }

            @Override
            public void onHideCustomView() {
                MethodTrace.begin(20923);
                super.onHideCustomView();
                // Ignores a hide call when nothing is shown. Otherwise it undoes each step of
                // onShowCustomView and returns to portrait.
                if (customView == null) {
                    MethodTrace.end(20923);
                } else {
                    customView.setVisibility(View.GONE);
                    fullscreenContainer.removeView(customView);
                    customView = null;
                    fullscreenContainer.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    MethodTrace.end(20923);
                }
            }
        });

        this.configureWebView(introWebView);
        this.configureWebView(videoWebView);
        MethodTrace.end(21639);
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        MethodTrace.begin(21521);
        super.onConfigurationChanged(configuration);
        int orientation = configuration.orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
        MethodTrace.end(21521);
    }

    public ServiceWebBinding inflateBinding() {
        MethodTrace.begin(21419);
        ServiceWebBinding binding = ServiceWebBinding.inflate(getLayoutInflater());
        MethodTrace.end(21419);
        return binding;
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.begin(22193);
        ServiceWebBinding binding = inflateBinding();
        MethodTrace.end(22193);
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(21432);
        // When recovery reports true, the rest of onCreate, including super.onCreate, is skipped.
        // onDestroy passes the same flag to restoreActivity and skips its own cleanup in that
        // case.
        isBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isBlocked) {
            MethodTrace.end(21432);
        } else {
            super.onCreate(savedInstanceState);
            // parseIntent must run before initViews, which reads channelId, device, serviceInfo,
            // serviceIntroduce and isServiceOpen.
            this.parseIntent();
            setContentView(((ServiceWebBinding) getBinding()).getRootLayout());
            // The flag is true except in introduction mode. onDestroy sets it back to false.
            AppState.INSTANCE.setNetworkAvailable(!serviceIntroduce);
            initViews();
            // Runs after initViews because it needs titleBar and scrollView, which initViews
            // assigns.
            initImmersiveBar();
            MethodTrace.end(21432);
        }
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(21462);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isBlocked)) {
            MethodTrace.end(21462);
        } else {
            // Each web view's cache is cleared, its children removed and the view destroyed. The
            // field is then nulled so that later lifecycle calls skip it.
            if (videoWebView != null) {
                videoWebView.clearCache(true);
                videoWebView.removeAllViews();
                videoWebView.destroy();
                videoWebView = null;
            }

            if (introWebView != null) {
                introWebView.clearCache(true);
                introWebView.removeAllViews();
                introWebView.destroy();
                introWebView = null;
            }

            AppState.INSTANCE.setNetworkAvailable(false);
            AppState.INSTANCE.onEventNames(this.getPendingPermissions());
            super.onDestroy();
            MethodTrace.end(21462);
        }
    }

    /**
     * Fetches the AI service info for the current device and channel. onRequest and the callback
     * use isRefreshNeeded to choose between a blocking dialog and the card's inline pending state.
     */
    public final void fetchCloudServiceInfo() {
        MethodTrace.begin(22060);
        ResponseCallback<CloudStorageServiceInfo> callback = new ResponseCallback<CloudStorageServiceInfo>() {
            @Override
            public void onRequest() {
                MethodTrace.begin(21289);
                if (isRefreshNeeded) {
                    showLoading(null);
                } else {
                    // Group value 0 is what the card shows while a request is pending.
                    // setStatusVisibility(0) hides the status text and clears isServiceInfoLoaded.
                    cardLayout.updateGroupVisibility(0);
                    setStatusVisibility(0);
                }
                MethodTrace.end(21289);
            }

            @Override
            public void callback(int errorCode, CloudStorageServiceInfo result, String data) {
                MethodTrace.begin(21299);
                if (isRefreshNeeded) {
                    dismissLoading();
                    // The flag is cleared here so that only the request that set it shows the
                    // dialog.
                    isRefreshNeeded = false;
                }

                if (errorCode == 0) {
                    // Success shows the status text, marks the info as loaded and stores the
                    // result. A null result leaves the card state unchanged.
                    setStatusVisibility(1);
                    cardLayout.updateGroupVisibility(2);
                    serviceInfo = result;
                    if (serviceInfo != null) {
                        updateCardState(serviceInfo.getState());
                    }
                } else {
                    // On failure the card shows group 1 and the status text stays hidden.
                    cardLayout.updateGroupVisibility(1);
                    setStatusVisibility(2);
                }
                MethodTrace.end(21299);
            }
        };
        CloudAIServiceManagerImpl.INSTANCE.createCloudRequest(
                getCoroutineScope(),
                device.getCloudDeviceID(),
                channelId,
                callback
        );
        MethodTrace.end(22060);
    }

    /**
     * Fetches a count for the channel and passes it to updateServiceCount. The error code is
     * ignored: only a non-null result updates the text. onResume runs this on every resume.
     */
    public final void loadServiceState() {
        MethodTrace.begin(22064);
        ResponseCallback<Integer> callback = new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, Integer result, String data) {
                MethodTrace.begin(21310);
                if (result != null) {
                    updateServiceCount(result);
                }
                MethodTrace.end(21310);
            }
        };
        CloudAIServiceManagerImpl.INSTANCE.fetchChannelStatus(
                getCoroutineScope(),
                device.getCloudDeviceID(),
                channelId,
                callback
        );
        MethodTrace.end(22064);
    }

    /**
     * The last network step of the trial chain. With a phone number already set, the chain ends
     * here with the enabled toast. A missing number, a null result or any error code all continue
     * to checkPhoneNumber.
     */
    public final void checkPushMobilePhone() {
        MethodTrace.begin(22102);
        ResponseCallback<CloudPushMobileBean> callback = new ResponseCallback<CloudPushMobileBean>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, CloudPushMobileBean result, String data) {
                MethodTrace.begin(20975);
                if (errorCode == 0) {
                    if (result == null || result.isPhoneNotSet()) {
                        checkPhoneNumber();
                    } else {
                        dismissLoading();
                        showToast(getString(StringRes.aiServiceEnabledTip));
                    }
                } else {
                    checkPhoneNumber();
                }
                MethodTrace.end(20975);
            }
        };
        CloudAIServiceManagerImpl.INSTANCE.fetchPushMobile(
                device.getCloudDeviceID(),
                channelId,
                callback,
                PUSH_MOBILE_REQUEST_TAG
        );
        MethodTrace.end(22102);
    }

    public final void checkPhoneNumber() {
        MethodTrace.begin(22106);
        // The device setting service reports through a Kotlin lambda. handlePhoneCheckResult
        // returns Unit to satisfy it.
        AppState.INSTANCE.getDeviceSettingService().checkPhoneSetting(getCoroutineScope(), deviceId, channelId, 0, result -> handlePhoneCheckResult(result));
        MethodTrace.end(22106);
    }

    /**
     * Result 0 continues to the time-plan check. Any other value opens the AI settings at once
     * with is_set_time_plan false.
     */
    private Unit handlePhoneCheckResult(Integer result) {
        MethodTrace.begin(22200);
        if (result == 0) {
            checkAndShowProbation();
        } else {
            openAiSettings(false);
        }
        Unit output = Unit.INSTANCE;
        MethodTrace.end(22200);
        return output;
    }

    public final void checkAndShowProbation() {
        MethodTrace.begin(22117);
        // Same shape as checkPhoneNumber, using the time-plan check. Its result decides the flag
        // passed to openAiSettings.
        AppState.INSTANCE.getDeviceSettingService().checkTimePlan(getCoroutineScope(), deviceId, channelId, 0, result -> handleVerifyResult(result));
        MethodTrace.end(22117);
    }

    private Unit handleVerifyResult(Integer result) {
        MethodTrace.begin(22196);
        // For example, a result of 0 passes true, so the settings screen receives is_set_time_plan
        // = true.
        openAiSettings(result == 0);
        Unit output = Unit.INSTANCE;
        MethodTrace.end(22196);
        return output;
    }

    /**
     * The follow-up to enableService. It dismisses the loading dialog opened there, then reports
     * the outcome and refreshes the card from the new service info.
     */
    public final void fetchServiceInfo() {
        MethodTrace.begin(22097);
        ResponseCallback<CloudStorageServiceInfo> callback = new ResponseCallback<CloudStorageServiceInfo>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, CloudStorageServiceInfo result, String data) {
                MethodTrace.begin(20948);
                dismissLoading();
                if (errorCode == 0) {
                    // isCloudEnabled was set by enableService's callback: true after error code 0,
                    // false after the special error code. A successful reload can still report
                    // that the change was not applied.
                    if (isCloudEnabled) {
                        showToast(getString(StringRes.enableServiceSuccess));
                    } else {
                        showToast(getString(StringRes.enableServiceNotApplied));
                    }

                    serviceInfo = result;

                    if (serviceInfo != null) {
                        updateCardState(serviceInfo.getState());
                    }
                } else {
                    dismissLoading();
                    showToast(data);
                }
                MethodTrace.end(20948);
            }
        };
        CloudAIServiceManagerImpl.INSTANCE.createCloudRequest(
                getCoroutineScope(),
                device.getCloudDeviceID(),
                channelId,
                callback
        );
        MethodTrace.end(22097);
    }

    /**
     * Requests a trial for the channel, passing the device sub type. onRequest delegates the
     * pending UI to handleAutoProbation. Success continues the chain through
     * refreshServiceInfo(false).
     */
    public final void openProbationService() {
        MethodTrace.begin(22056);
        ResponseCallback<Integer> callback = new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
                MethodTrace.begin(21097);
                handleAutoProbation();
                MethodTrace.end(21097);
            }

            @Override
            public void callback(int errorCode, Integer result, String data) {
                MethodTrace.begin(21108);
                if (errorCode == 0) {
                    if (isServiceOpen) {
                        isServiceOpen = false;
                    }
                    // Passing false means refreshServiceInfo neither opens nor closes a dialog.
                    // Any dialog from handleAutoProbation stays until checkPushMobilePhone or
                    // openAiSettings dismisses it.
                    refreshServiceInfo(false);
                } else {
                    // On failure, showOpenServiceError chooses between the auto-trial dialog and a
                    // plain toast.
                    dismissLoading();
                    showOpenServiceError(data);
                }
                MethodTrace.end(21108);
            }
        };
        CloudAIServiceManagerImpl.INSTANCE.cloudReqOpenProbationService(
                device.getCloudDeviceID(),
                channelId,
                device.getSubType(),
                callback,
                PROBATION_REQUEST_TAG
        );
        MethodTrace.end(22056);
    }

    /**
     * Any button closes the dialog, and only button id 2, the positive one, continues to
     * onOpenServiceClick.
     */
    private void onProbationDialogClick(int which, TipsDialog dialog) {
        MethodTrace.begin(22206);
        dialog.dismiss();
        if (which == 2) {
            onOpenServiceClick();
        }
        MethodTrace.end(22206);
    }

    /**
     * A single acknowledge button that only dismisses. The message is filled with the day count,
     * for example "5" when five days remain.
     */
    public final void showRemainDaysDialog(long remainingDays) {
        MethodTrace.begin(21995);
        TipsDialog dialog = TipsDialog.newInstance(
                getString(StringRes.remainDaysTip, String.valueOf(remainingDays)),
                null,
                false,
                false
        ).addButton(2, getString(StringRes.dialogButtonKnown));
        dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                MethodTrace.begin(21080);
                tipsDialog.dismiss();
                MethodTrace.end(21080);
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
        MethodTrace.end(21995);
    }

    /**
     * Returns the account name only when the mobile number check reports error code 0. Otherwise
     * it returns "", so the settings screen gets no number.
     */
    public final String getPhoneNumber() {
        MethodTrace.begin(22037);
        String phoneNumber = AppState.INSTANCE.getAccountService().getAccountName();
        if (SanityCheckUtilImpl.INSTANCE.sanityCheckMobilePhoneNumber(phoneNumber).errorCode == 0) {
            MethodTrace.end(22037);
            return phoneNumber;
        }

        MethodTrace.end(22037);
        return "";
    }

    /**
     * Cancel (id 1) only dismisses. Confirm (id 2) goes on to openServicePage.
     */
    public final void showBuyDialog() {
        MethodTrace.begin(22003);
        TipsDialog dialog = TipsDialog.newInstance(
                getString(StringRes.buyServiceConfirmMessage),
                null,
                false,
                false
        ).addButton(1, getString(StringRes.dialogButtonCancel))
                .addButton(2, getString(StringRes.dialogButtonConfirm));
        dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                MethodTrace.begin(21090);
                tipsDialog.dismiss();
                if (id == 2) {
                    openServicePage();
                }
                MethodTrace.end(21090);
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
        MethodTrace.end(22003);
    }

    /**
     * initTitleBar must come before initChannelTabs, which changes the title bar's divider.
     * initCardLayout must come before any request callback touches cardLayout.
     */
    public final void initViews() {
        MethodTrace.begin(21615);
        initTitleBar();
        initCardLayout();
        initChannelTabs();
        hideServiceCount();

        statusTextView = findViewById(ViewIds.statusTv);
        scrollView = findViewById(ViewIds.scrollView);
        descriptionTextView = findViewById(ViewIds.descriptionTv);
        contentLinearLayout = findViewById(ViewIds.contentLayout);
        underlineTextView = findViewById(ViewIds.agreementTv);
        multiSensorTextView = findViewById(ViewIds.multiSensorTv);
        introduceTextView = findViewById(ViewIds.introduceTv);
        noticeTextView = findViewById(ViewIds.noticeTv);
        firstDividerView = findViewById(ViewIds.firstDivider);
        secondDividerView = findViewById(ViewIds.secondDivider);

        // Posting defers the change until after layout, so that getHeight returns the measured
        // height. The text then grows by 10 pixels and is redrawn underlined.
        underlineTextView.post(this::updateUnderlineText);

        // 0 and 8 are View.VISIBLE and View.GONE. In introduction mode the introduce text shows
        // and the notice and both dividers hide. Otherwise it is the reverse.
        int introductionVisibility = 0;
        int otherVisibility = 8;

        if (serviceIntroduce) {
            otherVisibility = 0;
            introductionVisibility = 8;
        }

        TPViewUtils.setVisibility(
                otherVisibility,
                introduceTextView
        );
        TPViewUtils.setVisibility(
                introductionVisibility,
                noticeTextView,
                firstDividerView,
                secondDividerView
        );

        statusTextView.setOnClickListener(this);
        introduceTextView.setOnClickListener(this);
        underlineTextView.setOnClickListener(this);

        // An auto-trial launch skips the initial info fetch and requests the trial straight away.
        // The trial's own refresh later loads the info.
        if (!isServiceOpen) {
            fetchCloudServiceInfo();
        } else {
            // Web views are set up last, after the first request has been issued.
            openProbationService();
        }

        initWebViews();
        MethodTrace.end(21615);
    }

    private void updateUnderlineText() {
        MethodTrace.begin(22213);
        underlineTextView.setHeight(underlineTextView.getHeight() + 10);
        underlineTextView.setText(StringUtils.getUnderLineString(underlineTextView.getText().toString()));
        MethodTrace.end(22213);
    }

    /**
     * Reads all launch extras and resets the four flags. It runs only from onCreate, so
     * onNewIntent never updates these values.
     */
    public final void parseIntent() {
        MethodTrace.begin(21573);
        deviceId = getIntent().getStringExtra("extra_device_id");
        if (deviceId == null) {
            deviceId = "";
        }
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        isServiceOpen = getIntent().getBooleanExtra("auto_probation", false);
        fromSettingPage = getIntent().getBooleanExtra("from_setting_page", false);
        serviceIntroduce = getIntent().getBooleanExtra("service_introduce", false);

        // Later methods call device methods without checks, so this lookup is expected to return a
        // device for the id.
        device = AppState.INSTANCE.getDevInfoService().getDevice(deviceId, -1, 0);
        // Seeds serviceInfo from the manager's cached value so that initCardLayout can decide the
        // card's visibility before any request returns.
        serviceInfo = CloudAIServiceManagerImpl.INSTANCE.getCloudStorageServiceInfo(deviceId, channelId);

        isProbation = false;
        isServiceInfoLoaded = false;
        isRefreshNeeded = false;
        isCloudEnabled = false;
        MethodTrace.end(21573);
    }

    /**
     * The card title uses the same rule as updateCardState: the alias for channel -1, otherwise
     * the channel display name. The card is hidden until serviceInfo reports a service.
     */
    public final void initCardLayout() {
        MethodTrace.begin(21700);
        cardLayout = this.findViewById(ViewIds.serviceCardLayout);
        cardLayout.getDevNameTv().setText(
                channelId == -1
                        ? device.getAlias()
                        : CloudServiceHelper.INSTANCE.getChannelDisplayName(device, channelId)
        );
        cardLayout.setListener(this);
        cardLayout.setStyle(5);
        int visibility = (serviceInfo != null && serviceInfo.hasService()) ? View.VISIBLE : View.GONE;
        TPViewUtils.setVisibility(visibility, cardLayout);
        MethodTrace.end(21700);
    }

    /**
     * Tabs are used only when hasMultiChannel holds. A list of 2 fills two buttons. A list of 3
     * also shows and fills the third button, for example labels a, b, c on tabs 0, 1, 2.
     */
    public final void initChannelTabs() {
        MethodTrace.begin(21868);
        channelTabContainer = this.findViewById(ViewIds.channelTabLayout);
        channelTabButton0 = this.findViewById(ViewIds.channelTab0);
        channelTabButton1 = this.findViewById(ViewIds.channelTab1);
        channelTabButton2 = this.findViewById(ViewIds.channelTab2);

        if (this.hasMultiChannel()) {
            ArrayList<String> channelTabList = device.getChannelTabStringList();
            switch (channelTabList.size()) {
                case 2:
                    channelTabButton0.setText(channelTabList.get(0));
                    channelTabButton1.setText(channelTabList.get(1));
                    break;
                case 3:
                    channelTabButton0.setText(channelTabList.get(0));
                    channelTabButton1.setText(channelTabList.get(1));
                    TPViewUtils.setVisibility(View.VISIBLE, channelTabButton2);
                    channelTabButton2.setText(channelTabList.get(2));
                    break;
                default:
                    channelTabContainer.setVisibility(View.GONE);
                    titleBar.updateDividerVisibility(View.VISIBLE);
                    break;
            }

            // This runs after every branch of the switch, so the container is visible and the
            // title divider hidden whenever hasMultiChannel is true.
            channelTabContainer.setVisibility(View.VISIBLE);
            titleBar.updateDividerVisibility(View.GONE);

            TPViewUtils.setOnClickListenerTo(this, channelTabButton0, channelTabButton1, channelTabButton2);
            // The tab matching the launch channel starts selected. With channel -1, no tab is
            // selected.
            channelTabButton0.setSelected(channelId == 0);
            channelTabButton1.setSelected(channelId == 1);
            channelTabButton2.setSelected(channelId == 2);
        } else {
            channelTabContainer.setVisibility(View.GONE);
            titleBar.updateDividerVisibility(View.VISIBLE);
        }
        MethodTrace.end(21868);
    }

    /**
     * The count text starts hidden, and only updateServiceCount shows it again.
     */
    public final void hideServiceCount() {
        MethodTrace.begin(21871);
        serviceCountTextView = this.findViewById(ViewIds.serviceCountTv);
        TPViewUtils.setVisibility(View.GONE, serviceCountTextView);
        MethodTrace.end(21871);
    }

    @Override
    public void initView() {
        MethodTrace.begin(21441);
        getPendingPermissions().add(PROBATION_REQUEST_TAG);
        getPendingPermissions().add(SERVICE_INFO_REQUEST_TAG);
        getPendingPermissions().add(ENABLE_SERVICE_REQUEST_TAG);
        getPendingPermissions().add(PUSH_MOBILE_REQUEST_TAG);
        MethodTrace.end(21441);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodTrace.begin(21492);
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("refresh_view", false)) {
            isRefreshNeeded = true;
            fetchCloudServiceInfo();
        }
        MethodTrace.end(21492);
    }

    @Override
    public void onPause() {
        MethodTrace.begin(21485);
        super.onPause();
        if (videoWebView != null) {
            videoWebView.onPause();
        }
        if (introWebView != null) {
            introWebView.onPause();
        }
        MethodTrace.end(21485);
    }

    @Override
    public void onResume() {
        MethodTrace.begin(21482);
        super.onResume();
        // Only after a successful fetch. The info is reread from the manager's cache so that
        // changes made on other screens show on the card.
        if (isServiceInfoLoaded) {
            serviceInfo = CloudAIServiceManagerImpl.INSTANCE
                    .getCloudStorageServiceInfo(device.getCloudDeviceID(), channelId);

            if (serviceInfo != null) {
                updateCardState(serviceInfo.getState());
            }
        }

        if (getIntent().getBooleanExtra("serve_trans", false)) {
            // The extra is overwritten with false so that later resumes do not repeat the toast.
            getIntent().putExtra("serve_trans", false);
            showToast(getString(StringRes.serviceTransferredTip));
        }

        if (videoWebView != null) {
            videoWebView.onResume();
        }

        if (introWebView != null) {
            introWebView.onResume();
        }

        loadServiceState();

        // A completed guide opens the device settings only when the screen was not opened from
        // settings and the device is online. The screen finishes in either case.
        if (getIntent().getBooleanExtra("setting_ai_assistant_guide_complete", false)) {
            if (!fromSettingPage && device.isOnline()) {
                openDeviceSettings();
            }
            finish();
        }
        MethodTrace.end(21482);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(21508);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 206) {
            boolean isCompleted = (data != null) && data.getBooleanExtra("setting_ai_assistant_guide_complete", false);

            if (isCompleted) {
                if (!fromSettingPage && device.isOnline()) {
                    openDeviceSettings();
                } else {
                    setResult(1);
                }
                this.finish();
            } else {
                isRefreshNeeded = true;
                this.fetchCloudServiceInfo();
            }
        }
        MethodTrace.end(21508);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.begin(21540);
        if (AppState.INSTANCE.isFirstLaunch()) {
            CloudStorageMainActivity.launchRefresh(this, true, 0);
            MethodTrace.end(21540);
        } else {
            AppState appState = AppState.INSTANCE;
            if (appState.isOfflineMode()) {
                BaseApplication.instance.initializeSdk();
            } else if (appState.isAutoPlay()) {
                CloudAIMainActivity.start(this, true, false);
            }
            super.onBackPressed();
            MethodTrace.end(21540);
        }
    }

    /**
     * Builds the title bar in its opaque style first. initImmersiveBar may switch it to the
     * immersive style. The tags on the right text and left icon come from string resources.
     */
    public final void initTitleBar() {
        MethodTrace.begin(21667);
        titleBar = this.findViewById(ViewIds.titleBar);
        this.updateTitleBar(true);
        titleBar.getRightText().setTag(getString(StringRes.titleRightTag));
        titleBar.getLeftIv().setTag(getString(StringRes.titleLeftTag));
        MethodTrace.end(21667);
    }

    /**
     * Introduction mode shows only the back icon and the introduction title. Otherwise
     * allowButtons chooses the opaque style (true) or the immersive style with inverse colors
     * (false), both with right text.
     */
    public final void updateTitleBar(boolean allowButtons) {
        MethodTrace.begin(21685);
        if (serviceIntroduce) {
            titleBar.updateLeftImage(DrawableRes.titleBackIcon, this)
                    .updateCenterText(getString(StringRes.introduceTitle), ContextCompat.getColor(this, ColorRes.titleColorPrimary));
        } else if (allowButtons) {
            titleBar.updateLeftImage(DrawableRes.titleBackIcon, this)
                    .updateRightText(getString(StringRes.titleRightText), ContextCompat.getColor(this, ColorRes.titleColorPrimary), this)
                    .updateCenterText(getString(StringRes.aiServiceTitle), ContextCompat.getColor(this, ColorRes.titleColorPrimary));
            titleBar.updateBackground(ContextCompat.getColor(this, ColorRes.titleColorInverse));
        } else {
            titleBar.updateLeftImage(DrawableRes.titleBackIconImmersive, this)
                    .updateCenterText(getString(StringRes.aiServiceTitle), ContextCompat.getColor(this, ColorRes.titleColorInverse))
                    .updateRightText(getString(StringRes.titleRightText), ContextCompat.getColor(this, ColorRes.titleColorInverse), this);
            titleBar.updateBackground(ContextCompat.getColor(this, ColorRes.titleColorImmersive));
        }
        MethodTrace.end(21685);
    }

    /**
     * Applies only when immersive titles are enabled. The title bar is pushed below the
     * transparent status bar by a top margin equal to the status bar height.
     */
    public final void initImmersiveBar() {
        MethodTrace.begin(21660);
        if (AppConfig.getInstance().isImmersiveTitleEnabled()) {
            titleBar.updateDividerVisibility(View.GONE);
            updateTitleBar(false);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
            params.setMargins(0, TPScreenUtils.getStatusBarHeight(this), 0, 0);
            getImmersionBar().transparentStatusBar().statusBarDarkFont(false).init();
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
                    MethodTrace.begin(21058);
                    // The title bar turns opaque once the content scrolls past the status bar
                    if (y >= TPScreenUtils.getStatusBarHeight(CloudAIServiceActivity.this)) {
                        if (isScrolledTop) {
                            setupStatusBar();
                            updateTitleBar(true);
                            isScrolledTop = false;
                        }
                    } else if (!isScrolledTop) {
                        getImmersionBar().transparentStatusBar().statusBarDarkFont(false).init();
                        updateTitleBar(false);
                        isScrolledTop = true;
                    }
                    MethodTrace.end(21058);
                }
            });
        }
        MethodTrace.end(21660);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.begin(21934);
        TrackProxy.instance.onViewClicked(view);
        int id = view.getId();

        if (id == ViewIds.backBtn) {
            onBackPressed();
        } else if (id == ViewIds.orderBtn) {
            OrderActivity.startOrder(CloudAIServiceActivity.this, 0, 5);
        } else if (id == ViewIds.statusTv) {
            onServiceCardClick();
        } else if (id == ViewIds.agreementTv) {
            CloudServiceAgreementActivity.launch(this, 6);
        } else if (id == ViewIds.channelTab0) {
            // Tapping the tab that is already selected is ignored, so no refetch or loading dialog
            // follows.
            if (channelTabButton0.isSelected()) {
                MethodTrace.end(21934);
                return;
            }
            selectChannelTab(0);
        } else if (id == ViewIds.channelTab1) {
            if (channelTabButton1.isSelected()) {
                MethodTrace.end(21934);
                return;
            }
            selectChannelTab(1);
        } else if (id == ViewIds.channelTab2) {
            if (channelTabButton2.isSelected()) {
                MethodTrace.end(21934);
                return;
            }
            selectChannelTab(2);
        } else if (id == ViewIds.introduceTv) {
            CloudAIChooseActivity.start(this);
        }
        MethodTrace.end(21934);
    }

    /**
     * Two tip dialogs take priority: an active promo service, then an app-specific service.
     * Otherwise a flow card with any package or bag asks for confirmation, and without one the
     * open flow starts directly.
     */
    public final void onServiceCardClick() {
        MethodTrace.begin(21964);
        FlowCardInfoBean flowCardInfo = FlowCardManager.Companion.getInstance().getInUseCard(device.getCloudDeviceID());

        if (VelnoDorUtilsKt.hasActivePromoService(flowCardInfo, true)) {
            UiHelper.showTipsDialog(this, getSupportFragmentManager(), getString(StringRes.activePromoServiceTip));
        } else if (VelnoDorUtilsKt.isAppSpecificServiceAvailable(flowCardInfo, true)) {
            UiHelper.showTipsDialog(this, getSupportFragmentManager(), getString(StringRes.appSpecificServiceTip));
        } else {
            if (!flowCardInfo.getPackageList().isEmpty() || !flowCardInfo.getBagList().isEmpty()) {
                TipsDialog dialog = TipsDialog.newInstance(
                        getString(StringRes.flowCardDialogTitle),
                        getString(StringRes.flowCardDialogMessage),
                        false,
                        false
                ).addButton(1, getString(StringRes.flowCardDialogNegative))
                        .addButton(2, getString(StringRes.flowCardDialogPositive));

                dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        CloudAIServiceActivity.this.onProbationDialogClick(id, tipsDialog);
                    }
                });
                dialog.show(getSupportFragmentManager(), TAG);
            } else {
                this.onOpenServiceClick();
            }
        }
        MethodTrace.end(21964);
    }

    /**
     * Records the entrance event, then picks a path. Trial-eligible state starts the trial. More
     * than three remaining days shows the remaining-days dialog: 5 shows the dialog with 5, while
     * 3 or a null serviceInfo shows the buy dialog.
     */
    public final void onOpenServiceClick() {
        MethodTrace.begin(21969);
        recordEntranceEvent();
        if (isProbation) {
            openProbationService();
        } else {
            if (serviceInfo != null && serviceInfo.getRemainDay() > 3L) {
                showRemainDaysDialog(serviceInfo.getRemainDay());
            } else {
                showBuyDialog();
            }
        }
        MethodTrace.end(21969);
    }

    @Override
    public void onPaymentClick() {
        MethodTrace.begin(22048);
        onServiceCardClick();
        MethodTrace.end(22048);
    }

    @Override
    public void onManageClick() {
        MethodTrace.begin(22043);
        // Opens the service meal list for this device and channel with the fixed type and flags
        // shown.
        CloudMealListActivity.launch(this, deviceId, channelId, 5, true, false, false);
        MethodTrace.end(22043);
    }

    @Override
    public void onDetailClick() {
        MethodTrace.begin(22053);
        // Passes the current serviceInfo, which may be null, to the video upload settings screen.
        VideoUploadSettingActivity.launch(this, deviceId, channelId, serviceInfo);
        MethodTrace.end(22053);
    }

    /**
     * Refetches without setting isRefreshNeeded, so the card shows its inline pending state
     * instead of a dialog.
     */
    @Override
    public void onShareClick() {
        MethodTrace.begin(22049);
        fetchCloudServiceInfo();
        MethodTrace.end(22049);
    }

    @Override
    public void onUpgradeClick() {
        MethodTrace.begin(22045);
        enableService();
        MethodTrace.end(22045);
    }

    public final void openDeviceSettings() {
        MethodTrace.begin(22031);
        AppState.INSTANCE.getDeviceSettingService().startActivityLongPlus(this, device.getDeviceID(), 0, 2, channelId);
        MethodTrace.end(22031);
    }

    /**
     * Ends the trial chain. It dismisses the loading dialog and shows the enabled toast, then
     * opens the AI settings with request code 206 so that onActivityResult can react to the guide
     * result.
     */
    public final void openAiSettings(boolean probationEnabled) {
        MethodTrace.begin(22028);
        dismissLoading();
        showToast(getString(StringRes.aiServiceEnabledTip));
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_is_modify_mode", false);
        bundle.putBoolean("is_set_time_plan", probationEnabled);
        bundle.putString("setting_phone_number", getPhoneNumber());
        AppState.INSTANCE.getDeviceSettingService().startActivityLongBundleFlag(this, device.getDeviceID(), 0, 206, channelId, bundle, false);
        MethodTrace.end(22028);
    }

    /**
     * For an auto-trial launch the card shows its inline pending state. Otherwise a blocking
     * loading dialog opens, to be closed later in the chain.
     */
    public final void handleAutoProbation() {
        MethodTrace.begin(21937);
        if (isServiceOpen) {
            cardLayout.updateGroupVisibility(0);
            setStatusVisibility(0);
        } else {
            showLoading(null);
        }
        MethodTrace.end(21937);
    }

    /**
     * Always continues to checkPushMobilePhone, even when the info request fails. The trial chain
     * therefore keeps going regardless.
     */
    public final void refreshServiceInfo(boolean showProgress) {
        MethodTrace.begin(22113);
        ResponseCallback<CloudStorageServiceInfo> callback = new ResponseCallback<CloudStorageServiceInfo>() {
            @Override
            public void onRequest() {
                MethodTrace.begin(20999);
                if (showProgress) {
                    showLoading(null);
                }
                // Set on every call so the card shows its pending state during the request,
                // whether or not a dialog is open.
                cardLayout.updateGroupVisibility(0);
                MethodTrace.end(20999);
            }

            @Override
            public void callback(int errorCode, CloudStorageServiceInfo result, String data) {
                MethodTrace.begin(21014);
                if (showProgress) {
                    dismissLoading();
                }

                if (errorCode == 0) {
                    cardLayout.updateGroupVisibility(2);
                    serviceInfo = result;

                    if (serviceInfo != null) {
                        updateCardState(serviceInfo.getState());
                    }
                } else {
                    cardLayout.updateGroupVisibility(1);
                }
                checkPushMobilePhone();
                MethodTrace.end(21014);
            }
        };
        CloudAIServiceManagerImpl.INSTANCE.createCloudRequest(
                getCoroutineScope(),
                device.getCloudDeviceID(),
                channelId,
                callback
        );
        MethodTrace.end(22113);
    }

    /**
     * Only the first failure of an auto-trial launch shows the dialog, with the card reset to the
     * idle state. Its button refetches with a loading dialog. Other failures show the server
     * message as a toast.
     */
    public final void showOpenServiceError(String description) {
        MethodTrace.begin(21945);
        if (isServiceOpen) {
            updateCardState(0);
            TipsDialog.newInstance(
                    getString(StringRes.probationFailedTitle),
                    getString(StringRes.probationFailedMessage),
                    false,
                    false
            ).addButton(2, getString(StringRes.dialogButtonKnown)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                    MethodTrace.begin(21070);
                    tipsDialog.dismiss();
                    isRefreshNeeded = true;
                    fetchCloudServiceInfo();
                    MethodTrace.end(21070);
                }
            }).show(getSupportFragmentManager(), TAG);
            // Cleared so that later trial attempts report failures with a toast instead of this
            // dialog.
            isServiceOpen = false;
        } else {
            showToast(description);
        }
        MethodTrace.end(21945);
    }

    /**
     * Only state 1 shows the status text and marks the info as loaded. Any other value hides it
     * and clears isServiceInfoLoaded, so onResume stops rereading the cache.
     */
    public final void setStatusVisibility(int state) {
        MethodTrace.begin(22074);
        statusTextView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        isServiceInfoLoaded = (state == 1);
        MethodTrace.end(22074);
    }

    /**
     * A negative count, a missing serviceInfo or no active service hides the text. Otherwise the
     * count fills both the label and its link text, for example 2 in each.
     */
    public final void updateServiceCount(int count) {
        MethodTrace.begin(21881);
        if (count < 0 || serviceInfo == null || !serviceInfo.hasService()) {
            TPViewUtils.setVisibility(View.GONE, serviceCountTextView);
        } else {
            String label = getString(StringRes.serviceCountText, count);
            TPViewUtils.setText(serviceCountTextView, StringUtils.setClickString(
                    null,
                    label,
                    getString(StringRes.serviceCountLink, count),
                    this,
                    ColorRes.linkColor,
                    null
            ));
            TPViewUtils.setVisibility(View.VISIBLE, serviceCountTextView);
        }
        MethodTrace.end(21881);
    }

    /**
     * Refreshes the card from serviceInfo and maps the state to colors and status text. Card
     * visibility follows hasService, independent of the state value.
     */
    public final void updateCardState(int state) {
        MethodTrace.begin(21905);
        cardLayout.setCurServiceInfo(serviceInfo);
        cardLayout.getDevNameTv().setText(
                channelId == -1
                        ? device.getAlias()
                        : CloudServiceHelper.INSTANCE.getChannelDisplayName(device, channelId)
        );
        // Reset first so that only the idle state, the trial-eligible one, leaves it true for
        // onOpenServiceClick.
        isProbation = false;

        TPViewUtils.setVisibility(
                (serviceInfo != null && serviceInfo.hasService()) ? View.VISIBLE : View.GONE,
                cardLayout
        );

        updateMultiSensorVisibility(state);

        // Active and expired share a branch. State 5 has its own text. Any value without a case,
        // such as 4, keeps the previous colors and text.
        switch (state) {
            case stateIdle:
                cardLayout.bindStateColors(1);
                statusTextView.setText(StringRes.statusTextIdle);
                isProbation = true;
                break;
            case stateActive:
            case stateExpired:
                cardLayout.bindStateColors(0);
                statusTextView.setText(StringRes.statusTextActive);
                break;
            case stateSuspended:
                cardLayout.bindStateColors(1);
                statusTextView.setText(StringRes.statusTextSuspended);
                break;
            case 5:
                cardLayout.bindStateColors(1);
                statusTextView.setText(StringRes.statusTextStateFive);
                break;
        }
        MethodTrace.end(21905);
    }

    /**
     * The multi-sensor note shows only for an idle state on a multi-sensor IPC device outside
     * introduction mode. Every other combination hides it.
     */
    public final void updateMultiSensorVisibility(int state) {
        MethodTrace.begin(21910);
        int visibility = (state == stateIdle && device.isIPC() && device.isSupportMultiSensor() && !serviceIntroduce) ? View.VISIBLE : View.GONE;
        TPViewUtils.setVisibility(visibility, multiSensorTextView);
        MethodTrace.end(21910);
    }

    /**
     * Requires an IPC device that supports multiple sensors and lists at least two channels. A
     * single-channel list returns false.
     */
    public final boolean hasMultiChannel() {
        MethodTrace.begin(22131);
        boolean hasChannels = device.isIPC() && device.isSupportMultiSensor() && device.getChannelList().size() >= 2;
        MethodTrace.end(22131);
        return hasChannels;
    }

    /**
     * Enables JavaScript, sizes pages to the view width in overview mode, and allows pinch zoom
     * without on-screen controls. Media playback waits for a user gesture, so videos do not start
     * on their own.
     */
    public final void configureWebView(WebView webView) {
        MethodTrace.begin(21648);
        WebSettings settings = webView.getSettings();
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // 2 is the WebSettings LOAD_NO_CACHE mode, so pages are fetched from the network each
        // time.
        settings.setCacheMode(2);
        settings.setMixedContentMode(0);
        MethodTrace.end(21648);
    }

    /**
     * Device type 0 maps to "ipc". Every other type maps to "nvr".
     */
    public String getPageName() {
        MethodTrace.begin(22017);
        String pageName = device.getType() == 0 ? "ipc" : "nvr";
        MethodTrace.end(22017);
        return pageName;
    }

    @Override
    public void recordPageEvent(HashMap args) {
        MethodTrace.begin(21551);
        if (AppState.INSTANCE.getAccountService().isLoggedIn()) {
            args.put("dety", getPageName());
            args.put("enid", SPUtils.getString(this, "cloud_ai_entrance_event", ""));
            super.recordPageEvent(args);
        }
        MethodTrace.end(21551);
    }
}
