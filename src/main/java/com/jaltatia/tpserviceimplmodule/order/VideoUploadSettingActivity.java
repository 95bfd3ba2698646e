/*
 * Runs the cloud-storage settings screen for one device channel. It starts from the device ID,
 * channel and service info passed in the launch intent. onCreate calls initData, which derives the
 * starting state, then initViews, which binds the rows, and then starts several independent
 * asynchronous chains. One loads the upload strategy, another loads upgrade info then sign status
 * then the product and continuous-upload rows, and a third loads the security bulletin then the
 * detection rows and the analyze section. Switch and row clicks start request chains that share
 * fields such as mFaceOpenState, mNeedCheckSign, canUpgrade and mIsSignMonthPayment. These chains
 * flip a switch first and roll it back when a later callback reports failure.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.gson.TPGson;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageUpgradeInfoBean;
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService;
import com.jaltatia.tpserviceimplmodule.bean.CloudStorage;
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageRuleInfoBean;
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.callback3.SimpleCallback;

import flowcard.FlowCardUtilsKtKt;

import servicetype.CloudServiceType;
import app.cloudstorage.ServeTransApi;
import app.cloudstorage.CloudStorageServiceManagerImpl;
import app.cloudstorage.DevResponseCallback;
import app.cloudstorage.CloudAIServiceManagerImpl;
import app.cloudstorage.CloudStorageOrderManager;
import app.cloudstorage.PlanRepository;

import compat.ResourceLoader;

import app.devicehelper.AppRecoveryUtils;

import app.async.ResponseCallback;

import kotlin.Unit;

import res.Colors;
import app.cloudservice.AppState;
import res.Drawables;
import settingres.Ids;
import res.Layouts;
import res.Strings;

import tracker.ClickTracker;

/**
 * Acts as the click target for both SettingItemView rows (item and switch callbacks) and plain
 * views passed to setOnClickListener. onItemViewClicked, onItemSwitchClicked and onClick route
 * each click by view ID to the matching request or screen.
 */
public class VideoUploadSettingActivity extends CommonBaseActivity implements SettingItemView.OnItemViewClickListener {

    // Activity tag
    private static final String TAG = "VideoUploadSettingActivity";

    // request tags
    private static final String DEV_STRATEGY_REQ_TAG = VideoUploadSettingActivity.class.getSimpleName() + "_" + "devReqGetCloudStorageUploadStrategy";
    /**
     * Passed to cloudReqUpdateService in togglePelriNixRequest. It is also one of the four tags
     * that addRequestTags collects and onDestroy hands to onEventNames.
     */
    private static final String CLOUD_ENABLE_REQ_TAG = VideoUploadSettingActivity.class.getSimpleName() + "_" + "cloudReqEnableService";
    private static final String CLOUD_SERVICE_INFO_REQ_TAG = VideoUploadSettingActivity.class.getSimpleName() + "_" + "cloudReqGetServiceInfo";
    private static final String CLOUD_FACE_STATUS_REQ_TAG = VideoUploadSettingActivity.class.getSimpleName() + "_" + "cloudReqSetFaceStatus";
    private static final String CLOUD_AI_ANALYZE_REQ_TAG = VideoUploadSettingActivity.class.getSimpleName() + "_" + "cloudReqGetAIAnalyze";

    /**
     * Puts the three extras under the keys that initData reads back. serviceInfo travels as a
     * Parcelable, and a missing one is replaced by an empty CloudStorageServiceInfo on arrival.
     */
    static public void launch(Activity activity, String devID, int channelID, CloudStorageServiceInfo serviceInfo) {
        Intent intent = new Intent(activity, VideoUploadSettingActivity.class);
        intent.putExtra("extra_device_id", devID);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("extra_service_info", serviceInfo);
        activity.startActivity(intent);
    }

    /**
     * Same extras as launch, but started with request code 1615, so the caller's onActivityResult
     * receives it. After a successful rule save this activity calls setResult(1), so the caller
     * then sees resultCode 1.
     */
    static public void launchForResult(Activity activity, String devID, int channelID, CloudStorageServiceInfo serviceInfo) {
        Intent intent = new Intent(activity, VideoUploadSettingActivity.class);
        intent.putExtra("extra_device_id", devID);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("extra_service_info", serviceInfo);
        activity.startActivityForResult(intent, 1615);
    }

    /**
     * Stays non-null, because initData turns a missing extra into the empty string. That keeps the
     * String.format keys built from it well formed.
     */
    private String mDeviceID = "";
    /**
     * -1 is the fallback when the launch intent carries no channel extra.
     */
    private int mChannelID = -1;
    /**
     * Looked up in initData. It is looked up again in initContinuousRecordView and in
     * checkPelriNixThenToggle, so later reads see the device service's current copy.
     */
    private DeviceForService mDeviceForService;

    // 当前云套餐信息
    private CloudStorageServiceInfo mCloudStorageServiceInfo;

    /**
     * Starts true unless the service state equals 2. togglePelriNixRequest flips it before its
     * request answers, and refreshPlanStatus or the toggle's own callback flips it back on
     * failure.
     */
    private boolean mFaceOpenState; // 人脸抓拍开关状态
    /**
     * Set only by an exact match of the rule's event type string in loadCloudStorageRule.
     * updateHumanOnlyRule then flips it after a save that changes the value.
     */
    private boolean mHumanOnlyState; // 有人才上传开关状态
    /**
     * True only when the rule's sensitivity string is exactly "middle"; any other value counts as
     * low.
     */
    private boolean mIsMiddleUploadState; // 灵敏度是否为中
    /**
     * Read by toggleAiAnalyse to choose the requested state. It is updated only after
     * changeServiceTypes reports success.
     */
    private boolean mOpenCloudAI; // AI分析开关状态
    private int mPlanCount; // 上传策略条数
    /**
     * Holds the first entry of the plan list, which is the only plan the row shows.
     */
    private PlanBean mPlanBean; // 当前显示的上传策略
    /**
     * Filled only by a successful upgrade-info response. It is later passed to both
     * checkSignStatusRequest and unsignMonthPaymentRequest.
     */
    private String mOrderID = ""; // 订单ID
    /**
     * Decides whether the product row offers unsigning and whether tapping it opens the unsign
     * dialog instead of meal selection.
     */
    private boolean mIsSignMonthPayment = false; // 是否已经签约月付套餐
    /**
     * Carries the enable outcome from togglePelriNixRequest into refreshPlanStatus. It is reset to
     * false in onRequest and set to true only when errorCode is 0.
     */
    private boolean mNeedCheckSign = false;

    // 上传策略
    public enum UploadStrategyState {
        /**
         * updateStrategyView maps each state to the row's indicators. NO_Strategy hides the whole
         * row.
         */
        NO_Strategy,
        Strategy_Loading,
        Strategy_Success,
        Strategy_Fail
    }

    /**
     * initData sets this to Strategy_Loading only for NVR devices whose service type is not 5.
     * Only in that case does onCreate call loadUploadStrategy.
     */
    private UploadStrategyState mUploadState;
    /**
     * Always the CloudStorageOrderManager singleton. It serves plan updates, plan count and list,
     * and the unsign request.
     */
    private PlanRepository mUploadStrategyService;
    /**
     * Chosen once in initData: service type 5 uses CloudAIServiceManagerImpl and every other type
     * uses CloudStorageServiceManagerImpl. Both refreshPlanStatus and togglePelriNixRequest go
     * through it.
     */
    private ServeTransApi mCloudServiceApi;

    // 综合信息
    private LinearLayout mProductInfoLv;
    /**
     * applyProductInfoView looks this up again each time it runs. Its click only matters in the
     * upgradeable and monthly-signed layouts, which register this activity as listener.
     */
    private SettingItemView mProductNameTv;

    // 上传策略
    private LinearLayout mVideoStrategyLayout;
    private TextView mVideoStrategyTitle;
    private TextView mVideoStrategyTime;
    private ImageView mVideoStrategySuccessImg;
    /**
     * Shown only while mUploadState is Strategy_Loading.
     */
    private RoundProgressBar mVideoStrategyProgress;

    // 人脸上传设置
    private SettingItemView mFaceOpenTurn;
    // AI分析开关
    private SettingItemView mEnableMiniTurn;
    /**
     * Looked up in both bindContinuousRecordItem and initContinuousRecordView. Only the latter
     * sets its right-side text.
     */
    private SettingItemView mContinueUploadTurn;
    // 移动侦测状态图标
    private ImageView mSignCloudLoading;
    // 有人才上传相关控件
    private SettingItemView mHumanOnlyTurn;
    // 安全公告状态图标
    private ImageView mSecurityBulletinImg;
    // 灵敏度相关控件/布局
    private LinearLayout mDetectSensitivityTv;
    /**
     * Shown together with mDetectSensitivityTv when the sensitivity item is tapped. Tapping the
     * mask hides both again.
     */
    private View mDetectSensitivityMask;
    private ConstraintLayout mDetectMiddleStyle;
    private ConstraintLayout mDetectLowStyle;
    private ImageView mDetectMiddle;
    private ImageView mDetectLow;
    /**
     * Its click handler is attached only in refreshSensitivityState, so it responds only after
     * rule state has been applied.
     */
    private SettingItemView mDetectSentivity;
    // 周视动检
    private ImageView mCloudStorageDetectImg;
    private LinearLayout mMotionDetectLayout;
    private LinearLayout mTimeMiniatureLayout;
    private LinearLayout mSecurityBulletinAssistantLayout;
    /**
     * Its visibility is set from three places: the bulletin callback, the meal callback, and the
     * type-0 visibility rule in loadMealStatus.
     */
    private LinearLayout mAnalyzeLayout;

    /**
     * Result of recoverAndFinish. onDestroy passes it to restoreActivity so teardown follows the
     * same path.
     */
    private boolean mForwardedFromPlugin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. When it returns true, the method returns without running the
        // base setup or anything below.
        mForwardedFromPlugin = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (mForwardedFromPlugin) {
            return;
        }
        super.onCreate(savedInstanceState);
        // initData must precede setContentView and initViews, because the title, switch texts and
        // row visibility all read mCloudStorageServiceInfo and mDeviceForService.
        initData();
        setContentView(Layouts.activity_video_upload_setting);
        initViews();
        // initViews must run first, because the loading callbacks update strategy views it binds.
        if (mUploadState == UploadStrategyState.Strategy_Loading) {
            loadUploadStrategy();
        }
        // Does nothing unless the service type is 0. Otherwise it starts the chain that ends in
        // applyProductInfoView and initContinuousRecordView.
        loadUpgradeInfoRequest();
        // Runs whatever the strategy state is. It decides between the security-bulletin request
        // and loading the detection rows directly.
        refreshSecurityBulletin();
    }

    private void initData() {
        mDeviceID = getIntent().getStringExtra("extra_device_id");
        if (mDeviceID == null) {
            mDeviceID = "";
        }
        mChannelID = getIntent().getIntExtra("extra_channel_id", -1);
        // A missing extra is replaced by an empty instance so that every getter below has an
        // object to work on.
        mCloudStorageServiceInfo = (CloudStorageServiceInfo) getIntent().getParcelableExtra("extra_service_info");
        if (mCloudStorageServiceInfo == null) {
            mCloudStorageServiceInfo = new CloudStorageServiceInfo();
        }
        // Example: a state of 2 gives false, so the face switch starts off and updateStrategyView
        // hides the strategy row; any other state starts it on.
        mFaceOpenState = mCloudStorageServiceInfo.getState() != 2;
        mOpenCloudAI = mCloudStorageServiceInfo.isAIAnalyseServiceEnable();
        // The trailing 0 is passed unchanged here and in every other getDevice call in the
        // activity.
        mDeviceForService = AppState.INSTANCE.getDevInfoService().getDevice(mDeviceID, mChannelID, 0);
        mNeedCheckSign = false;
        // Example: service type 5 gives NO_Strategy for any device. Type 0 on an NVR gives
        // Strategy_Loading, and type 0 on a non-NVR device gives NO_Strategy.
        mUploadState = (mCloudStorageServiceInfo.getServiceType() != 5 && mDeviceForService.isNVR())
                ? UploadStrategyState.Strategy_Loading
                : UploadStrategyState.NO_Strategy;
        mCloudServiceApi = mCloudStorageServiceInfo.getServiceType() == 5 ? CloudAIServiceManagerImpl.INSTANCE : CloudStorageServiceManagerImpl.INSTANCE;
        mUploadStrategyService = CloudStorageOrderManager.INSTANCE;
    }

    /**
     * Returns a ViewBinding whose root is a freshly inflated copy of the same layout that onCreate
     * passes to setContentView. The rest of the class finds views through the activity's
     * findViewById.
     */
    @Override
    public ViewBinding createBinding() {
        View root = getLayoutInflater().inflate(Layouts.activity_video_upload_setting, null);
        return () -> root;
    }

    /** The base's initView runs in super.onCreate, before initData: it only registers the request tags. */
    @Override
    public void initView() {
        addRequestTags();
    }

    /**
     * Binds the views in a fixed order: title, face and AI switches, the strategy row, the
     * detection rows, the continuous-upload row, then the sensitivity section. updateStrategyView
     * needs all four strategy views found before it runs.
     */
    private void initViews() {
        TitleBar demoTitleBar = findViewById(Ids.title_bar);
        demoTitleBar.updateLeftImage(Drawables.title_bar_back, this);
        // Type 5 gets the smart-service title. Otherwise a smart cloud storage service gets its
        // own title, and everything else gets the plain cloud-storage title.
        demoTitleBar.updateCenterText(getString(mCloudStorageServiceInfo.getServiceType() == 5 ?
                Strings.smart_service_setting_title : (mCloudStorageServiceInfo.isSmartCloudStorageService() ? Strings.smart_cloud_storage_setting_title : Strings.cloud_storage_setting_title)));
        mFaceOpenTurn = findViewById(Ids.face_capture_item);
        mEnableMiniTurn = findViewById(Ids.ai_analyse_item);
        // The tips string is passed twice, once to the two-line style and again with the subtitle
        // colour. The second call overrides the subtitle's appearance.
        mFaceOpenTurn.setTwoLineWithSwitchStyle(
                getString(mCloudStorageServiceInfo.getServiceType() == 5 ? Strings.smart_service_switch_title : Strings.face_capture_switch_title),
                getString(mCloudStorageServiceInfo.getServiceType() == 5 ? Strings.smart_service_switch_tips : Strings.face_capture_switch_tips),
                mFaceOpenState
        ).updateSubTitleTv(getString(mCloudStorageServiceInfo.getServiceType() == 5 ? Strings.smart_service_switch_tips : Strings.face_capture_switch_tips),
                ResourceLoader.getColor(this, Colors.setting_subtitle))
                .setOnItemViewClickListener(this)
                .setSubTitleTvSingleLine(false);
        // The AI analysis switch is visible only for smart cloud storage services. For any other
        // service it stays gone even though it is bound.
        mEnableMiniTurn.setTwoLineWithSwitchStyle(mOpenCloudAI).
                updateSubTitleTv(getString(Strings.ai_analyse_switch_tips), ResourceLoader.getColor(this, Colors.setting_subtitle))
                .setOnItemViewClickListener(this)
                .setSubTitleTvSingleLine(false)
                .setVisibility(mCloudStorageServiceInfo.isSmartCloudStorageService() ? View.VISIBLE : View.GONE);

        mVideoStrategyLayout = findViewById(Ids.upload_strategy_layout);
        // Routes taps on this row to onClick, which opens VideoUploadTimeSetActivity.
        // updateStrategyView disables the row while loading or after failure.
        mVideoStrategyLayout.setOnClickListener(this);
        mVideoStrategyTitle = findViewById(Ids.upload_strategy_title_tv);
        mVideoStrategyTime = findViewById(Ids.upload_strategy_time_tv);
        mVideoStrategySuccessImg = findViewById(Ids.upload_strategy_success_iv);
        mVideoStrategyProgress = findViewById(Ids.upload_strategy_progress);
        updateStrategyView();
        bindSubViews();
        bindContinuousRecordItem();
        // Runs last because it may call refreshHumanOnlyState and refreshSensitivityState, which
        // use views found just above it.
        initSensitivitySection();
    }

    /**
     * Requests a plan refresh through mUploadStrategyService. onLoading shows a tagged dialog and
     * re-enters the loading state, and onResponse dismisses that same tag and records success or
     * failure. The strategy row is redrawn in both callbacks.
     */
    private void loadUploadStrategy() {
        mUploadStrategyService.reqPlanUpdate(mDeviceID, 0, mChannelID, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                // The tag matches the one passed to showLoadingDialog in onLoading, so only this
                // request's dialog is closed.
                dismissLoadingFor("loading_upload_strategy");
                // Only error 0 counts as success. On success, updateStrategyView reads the
                // refreshed plan count and list through refreshStrategyText.
                if (response.getError() == 0) {
                    mUploadState = UploadStrategyState.Strategy_Success;
                } else {
                    mUploadState = UploadStrategyState.Strategy_Fail;
                }
                updateStrategyView();
            }

            @Override
            public void onLoading() {
                showLoadingDialog(null, 0, "loading_upload_strategy");
                mUploadState = UploadStrategyState.Strategy_Loading;
                updateStrategyView();
            }
        }, DEV_STRATEGY_REQ_TAG);
    }

    /**
     * Hides the whole row whenever the face switch is off, whatever mUploadState holds. Otherwise
     * it resets the indicators and shows the one that belongs to the current state.
     */
    private void updateStrategyView() {
        if (!mFaceOpenState) {
            mVideoStrategyLayout.setVisibility(View.GONE);
            return;
        } else {
            mVideoStrategyLayout.setVisibility(View.VISIBLE);
            mVideoStrategyTitle.setTextColor(ResourceLoader.getColor(this, Colors.strategy_title_normal));
        }
        // All three indicators are cleared first so that a state change never leaves an earlier
        // state's progress bar or tick visible.
        mVideoStrategyTime.setVisibility(View.GONE);
        mVideoStrategySuccessImg.setVisibility(View.GONE);
        mVideoStrategyProgress.setVisibility(View.GONE);
        switch (mUploadState) {
            case Strategy_Loading:
                mVideoStrategyProgress.setVisibility(View.VISIBLE);
                // Disabled while loading, so onClick cannot open the time settings before a plan
                // list exists.
                mVideoStrategyLayout.setEnabled(false);
                break;
            case Strategy_Success:
                mVideoStrategySuccessImg.setVisibility(View.VISIBLE);
                mVideoStrategyTime.setVisibility(View.VISIBLE);
                mVideoStrategyLayout.setEnabled(true);
                // Reads the plan data only in the success state, because the plan list is trusted
                // only after a successful load.
                refreshStrategyText();
                break;
            case Strategy_Fail:
                // A failure keeps the row visible but disabled, and greys the title with the
                // disabled colour.
                mVideoStrategyLayout.setEnabled(false);
                mVideoStrategyTitle.setTextColor(ResourceLoader.getColor(this, Colors.strategy_title_disabled));
                break;
            default:
                // Reached for NO_Strategy, which hides the row exactly as the face-off branch
                // does.
                mVideoStrategyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an empty-plan text when the count is 0. Otherwise it formats the first plan's start
     * and end times and appends a next-day suffix when the window crosses midnight.
     */
    private void refreshStrategyText() {
        mPlanCount = mUploadStrategyService.getPlanCount();
        if (mPlanCount == 0) {
            mVideoStrategyTime.setText(getString(Strings.upload_strategy_empty));
        } else {
            // Only index 0 is read, so a device with several plans shows just its first one here.
            mPlanBean = (PlanBean) mUploadStrategyService.getPlanList().get(0);
            String targetStr = getString(
                    Strings.upload_strategy_time,
                    mPlanBean.getStartHour(),
                    mPlanBean.getStartMin(),
                    mPlanBean.getEndHour(),
                    mPlanBean.getEndMin()
            );
            int startTime;
            int endTime;
            // Converts both ends to minutes after midnight. Example: 22:00 to 06:00 gives 1320 and
            // 360; since 1320 >= 360 the suffix is added. Equal times, such as 08:00 to 08:00,
            // also get the suffix.
            startTime = (mPlanBean.getStartHour() * 60 + mPlanBean.getStartMin());
            endTime = (mPlanBean.getEndHour() * 60 + mPlanBean.getEndMin());
            // 结束时间不晚于开始时间时表示跨天
            if (startTime >= endTime) {
                targetStr += getString(Strings.upload_strategy_next_day);
            }
            mVideoStrategyTime.setText(targetStr);
        }
    }

    /**
     * Services of type 5 and smart cloud storage services go through the bulletin check first. All
     * others go straight to refreshSensitivityItems.
     */
    private void refreshSecurityBulletin() {
        if (mCloudStorageServiceInfo.getServiceType() == 5 || mCloudStorageServiceInfo.isSmartCloudStorageService()) {
            // When the device lacks bulletin support, the bulletin row is hidden and the detection
            // rows load immediately.
            if (!mDeviceForService.isSupportAIAssistantSecurityBulletin()) {
                TPViewUtils.setVisibility(View.GONE, mSecurityBulletinAssistantLayout);
                refreshSensitivityItems();
                return;
            }
            // The loading dialog is shown only for type 5. The callback calls
            // refreshSensitivityItems only for types other than 5.
            loadSecurityBulletinStatus(mCloudStorageServiceInfo.getServiceType() == 5);
        } else {
            refreshSensitivityItems();
        }
    }

    /**
     * Sets the time-miniature row's visibility before loadMealStatus runs. That callback's
     * analyze-section rule reads this visibility.
     */
    private void refreshSensitivityItems() {
        if (mDeviceForService.isDeviceSupportTimeMiniature()) {
            TPViewUtils.setVisibility(View.VISIBLE, mTimeMiniatureLayout); // 支持AI周视显示周视
            // Loaded only when the row is shown, so offline or unsupported devices never request
            // it.
            loadCloudDetectStatus();
        } else {
            TPViewUtils.setVisibility(View.GONE, mTimeMiniatureLayout);
        }
        loadMealStatus();
    }

    /**
     * Shows the bulletin row and its on or off icon when the request succeeds, and hides it
     * otherwise. isShowLoading controls the tagged dialog at both ends.
     */
    private void loadSecurityBulletinStatus(boolean isShowLoading) {
        if (isShowLoading) {
            showLoadingDialog(null, 0, "loading_security_bulletin_status");
        }
        AppState.INSTANCE.getDeviceSettingService().devReqGetSecurityStatus(
                getCoroutineScope(),
                mDeviceID,
                mChannelID,
                (errorCode, securityBulletinBean, errorMessage) -> {
                    if (errorCode == 0) {
                        TPViewUtils.setVisibility(View.VISIBLE, mSecurityBulletinAssistantLayout);
                        // Only type 5 ties the analyze section to bulletin success. Other types
                        // decide it later in loadMealStatus.
                        if (mCloudStorageServiceInfo.getServiceType() == 5) {
                            TPViewUtils.setVisibility(View.VISIBLE, mAnalyzeLayout);
                        }
                        TPViewUtils.setImageDrawable(mSecurityBulletinImg,
                                ResourceLoader.getDrawable(this, securityBulletinBean.isHighlightOpen() ? Drawables.security_bulletin_on : Drawables.security_bulletin_off));
                    } else {
                        TPViewUtils.setVisibility(View.GONE, mSecurityBulletinAssistantLayout);
                        if (mCloudStorageServiceInfo.getServiceType() == 5) {
                            TPViewUtils.setVisibility(View.GONE, mAnalyzeLayout);
                            // Only type 5 shows the error toast; other types hide the row
                            // silently.
                            showToast(errorMessage);
                        }
                    }
                    if (mCloudStorageServiceInfo.getServiceType() != 5) {
                        // For non-type-5 services the detection rows load only after the bulletin
                        // result. The bulletin row's visibility is therefore final when
                        // loadMealStatus checks it.
                        refreshSensitivityItems();
                    }
                    if (isShowLoading) {
                        dismissLoadingFor("loading_security_bulletin_status");
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Sets the time-miniature icon from the boolean returned by the device. Failure shows a toast
     * and leaves the icon unchanged.
     */
    private void loadCloudDetectStatus() {
        AppState.INSTANCE.getDeviceSettingService().devReqGetBoolNotifyC(
                getCoroutineScope(),
                mDeviceID,
                mChannelID,
                (errorCode, opened) -> {
                    if (errorCode == 0) {
                        mCloudStorageDetectImg.setImageResource(opened ? Drawables.time_miniature_on : Drawables.time_miniature_off);
                    } else {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Asks whether the device supports motion detection. If it does, the row is shown and a second
     * request fetches the on or off state for its icon. Either way the analyze section's
     * visibility is recomputed.
     */
    private void loadMealStatus() {
        AppState.INSTANCE.getDeviceSettingService().reqCheckMotionDetectSupport(
                getCoroutineScope(),
                mDeviceID,
                mChannelID,
                (errorCode, supportNewMeal) -> {
                    if (errorCode == 0) {
                        if (supportNewMeal) {
                            TPViewUtils.setVisibility(View.VISIBLE, mMotionDetectLayout);
                            // This nested request only sets the icon. The row's visibility is
                            // already set above, so the rule below does not wait for it.
                            AppState.INSTANCE.getDeviceSettingService().reqGetMotionDetectEnabled(
                                    getCoroutineScope(),
                                    mDeviceID,
                                    mChannelID,
                                    (detectErrorCode, detectOpened) -> {
                                        if (detectErrorCode == 0) {
                                            mSignCloudLoading.setImageResource(detectOpened ? Drawables.motion_detect_on : Drawables.motion_detect_off);
                                        } else {
                                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(detectErrorCode));
                                        }
                                        return Unit.INSTANCE;
                                    }
                            );
                        } else {
                            TPViewUtils.setVisibility(View.GONE, mMotionDetectLayout);
                        }
                        // Shows the analyze section only for service type 0 with at least one
                        // visible row. Example: type 0 with only motion detection shown gives
                        // VISIBLE, while type 0 with no rows shown, or any other type, gives GONE.
                        TPViewUtils.setVisibility(
                                mCloudStorageServiceInfo.getServiceType() == 0
                                        && (mTimeMiniatureLayout.getVisibility() == View.VISIBLE
                                        || mMotionDetectLayout.getVisibility() == View.VISIBLE
                                        || (mCloudStorageServiceInfo.isSmartCloudStorageService() && mSecurityBulletinAssistantLayout.getVisibility() == View.VISIBLE))
                                        ? View.VISIBLE : View.GONE,
                                mAnalyzeLayout);
                    } else {
                        // On failure the analyze section keeps its current visibility; only the
                        // toast is shown.
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Only service type 0 fetches upgrade info. Success chains through the order ID to
     * checkSignStatusRequest, and failure draws the product row at once.
     */
    private void loadUpgradeInfoRequest() {
        if (mCloudStorageServiceInfo.getServiceType() != 0) {
            return;
        }
        CloudStorageServiceManagerImpl.INSTANCE.fetchUpgradeInfo(
                getCoroutineScope(),
                mDeviceID,
                mChannelID,
                mCloudStorageServiceInfo,
                true,
                new ResponseCallback<CloudStorageUpgradeInfoBean>() {
                    @Override
                    public void onRequest() {
                        showLoadingDialog(null, 0, "loading_cloud_service_meal_info");
                    }

                    @Override
                    public void callback(int errorCode, CloudStorageUpgradeInfoBean cloudStorageUpgradeInfoBean, String msg) {
                        // Skips all view work once the activity has been destroyed.
                        if (isDestroyed()) {
                            return;
                        }
                        // 云存储套餐存在目标升级套餐则可以套餐升级
                        canUpgrade = cloudStorageUpgradeInfoBean != null && cloudStorageUpgradeInfoBean.getCanUpgrade();
                        if (errorCode == 0) {
                            // The order ID is stored for a later unsign request before the sign
                            // status is checked.
                            mOrderID = cloudStorageUpgradeInfoBean.getOrderId();
                            checkSignStatusRequest(mOrderID);
                        } else {
                            // Without a sign-status check, mIsSignMonthPayment keeps whatever
                            // value it already had when the row is drawn.
                            applyProductInfoView(canUpgrade);
                            showToast(msg);
                        }
                        dismissLoadingFor("loading_cloud_service_meal_info");
                    }
                }
        );
    }

    /**
     * Re-fetches service info after an AI analysis change. The toast text follows mOpenCloudAI,
     * which applyAiAnalyseSwitch has already updated.
     */
    private void loadServiceInfo() {
        mCloudServiceApi.createCloudRequest(
                getCoroutineScope(),
                mDeviceID,
                mChannelID,
                new ResponseCallback<CloudStorageServiceInfo>() {
                    @Override
                    public void onRequest() {
                    }

                    @Override
                    public void callback(int errorCode, CloudStorageServiceInfo result, String errMsg) {
                        // Closes the loading started in toggleAiAnalyse.
                        dismissLoading();
                        showToast(getString(mOpenCloudAI ? Strings.ai_analyse_open_success : Strings.ai_analyse_close_success));
                    }
                }
        );
    }

    /**
     * Written by the upgrade-info callback and read by the sign-status callback. It keeps the last
     * computed value between calls.
     */
    private boolean canUpgrade = false;

    /**
     * Chooses the first matching layout in this order: upgradeable, origin 2 with remaining days
     * of -1, signed subscription, otherwise hidden. Only the first and third register a click
     * listener.
     */
    private void applyProductInfoView(boolean isUpgradeable) {
        if (mCloudStorageServiceInfo == null) {
            return;
        }
        mProductInfoLv = findViewById(Ids.product_info_layout);
        mProductNameTv = findViewById(Ids.product_info_item);
        if (isUpgradeable) {
            mProductInfoLv.setVisibility(View.VISIBLE);

            mProductNameTv.setTwoLineWithRightTextStyle(
                    mCloudStorageServiceInfo.getProductName(),
                    getString(Strings.meal_remain_days, mCloudStorageServiceInfo.getCurrentMealRemainDays()),
                    getString(Strings.meal_upgrade),
                    ResourceLoader.getColor(this, Colors.product_info_action));
            mProductNameTv.setOnItemViewClickListener(this);
        } else if (mCloudStorageServiceInfo.getOrigin() == 2
                && mCloudStorageServiceInfo.getRemainDay() == -1L) {
            mProductInfoLv.setVisibility(View.VISIBLE);
            mProductNameTv.setSingleLineWithRightTextStyle(mCloudStorageServiceInfo.getProductName(),
                    "",
                    ResourceLoader.getColor(this, Colors.product_info_name))
                    .setRightNextIvVisible(false)
                    .setClickable(false);
            // The height is changed on the existing LayoutParams object, which is then not passed
            // back through setLayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mProductNameTv.getLayoutParams();
            params.height = TPScreenUtils.dp2px(44, getBaseContext());
        } else if (mIsSignMonthPayment) {
            mProductInfoLv.setVisibility(View.VISIBLE);

            // The subtitle names the yearly or monthly term, and the right-hand action offers
            // unsigning. onItemViewClicked sends this case to showUnsignTips.
            mProductNameTv.setTwoLineWithRightTextStyle(
                    mCloudStorageServiceInfo.getFormatProductName(),
                    getString(mCloudStorageServiceInfo.isYearlySubscriptionProduct() ? Strings.yearly_subscription : Strings.monthly_subscription),
                    getString(Strings.unsign_month_payment),
                    ResourceLoader.getColor(this, Colors.product_info_action));
            mProductNameTv.setOnItemViewClickListener(this);
        } else {
            mProductInfoLv.setVisibility(View.GONE);
        }
    }

    /**
     * On error 0 it commits the new switch state, then loadServiceInfo dismisses the loading and
     * shows the toast. On any other error it dismisses the loading directly and leaves both the
     * switch and mOpenCloudAI unchanged.
     */
    private void applyAiAnalyseSwitch(boolean isOn, int error) {
        if (error == 0) {
            mEnableMiniTurn.updateSwitchStatus(isOn);
            mOpenCloudAI = isOn;
            loadServiceInfo();
        } else {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
    }

    /**
     * Does nothing unless the device supports cloud storage rules. Inside, only the sensitivity
     * options named in the device's list are shown.
     */
    private void initSensitivitySection() {
        if (mDeviceForService.isSupportCloudStorageRules()) {
            TPViewUtils.setVisibility(View.VISIBLE, findViewById(Ids.cloud_storage_rule_layout));
            // 获取设备支持的灵敏度选项
            List<String> supportDetectList = mDeviceForService.getCloudStorageSensitivitySupportList();

            mHumanOnlyTurn = findViewById(Ids.human_only_item);
            // The human-only row is shown here only for devices with human detection.
            // refreshHumanOnlyState later sets it visible regardless.
            if (mDeviceForService.isSupportHumanDetection()) {
                TPViewUtils.setVisibility(View.VISIBLE, mHumanOnlyTurn);
            }

            mDetectSentivity = findViewById(Ids.sensitivity_item);
            mDetectSensitivityTv = findViewById(Ids.sensitivity_select_layout);
            mDetectSensitivityMask = findViewById(Ids.sensitivity_mask);
            mDetectMiddleStyle = findViewById(Ids.sensitivity_middle_layout);
            mDetectLowStyle = findViewById(Ids.sensitivity_low_layout);
            if (supportDetectList.contains("middle")) {
                TPViewUtils.setVisibility(View.VISIBLE, mDetectMiddleStyle);
            }
            if (supportDetectList.contains("low")) {
                TPViewUtils.setVisibility(View.VISIBLE, mDetectLowStyle);
            }
            mDetectMiddle = findViewById(Ids.sensitivity_middle_iv);
            mDetectLow = findViewById(Ids.sensitivity_low_iv);
            TPViewUtils.setOnClickListenerTo(this, mDetectSensitivityTv, mDetectSensitivityMask, mDetectMiddleStyle, mDetectLowStyle);
            // Online devices fetch the rule from the server. Offline devices draw both controls
            // from the values last cached by loadCloudStorageRule.
            if (mDeviceForService.isOnline()) {
                loadCloudStorageRule();
            } else {
                refreshHumanOnlyState();
                refreshSensitivityState();
            }
        }
    }

    /**
     * Rebuilds the continuous-upload row with its plan text from a freshly fetched device. It is
     * called after the sign-status check and when the SD-card plan screen returns resultCode 1 for
     * requestCode 46.
     */
    private void initContinuousRecordView() {
        mDeviceForService = AppState.INSTANCE.getDevInfoService().getDevice(mDeviceID, mChannelID, 0);
        mContinueUploadTurn = findViewById(Ids.continuous_upload_item);
        // Both conditions must hold: the device supports the continuous upload plan and the
        // service reports a continuous plan in use.
        if (mDeviceForService.isSupportCloudContinuousRecordUploadPlan() && mCloudStorageServiceInfo.isContinuousMealInUse()) {
            TPViewUtils.setVisibility(View.VISIBLE, mContinueUploadTurn);
            mContinueUploadTurn.setSingleLineWithRightTextStyle(getContinuousRecordText());
            mContinueUploadTurn.setOnItemViewClickListener(this);
        } else {
            TPViewUtils.setVisibility(View.GONE, mContinueUploadTurn);
        }
    }

    /**
     * Opens the device's detection setting screen with the type in the bundle. onClick passes 23
     * for motion detection and 33 for time miniature.
     */
    private void openDetectionSetting(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("setting_detection_type", type);
        AppState.INSTANCE.getDeviceSettingService().startActivityLongBundle(
                this,
                mDeviceForService.getDeviceID(),
                0,
                15,
                mChannelID,
                bundle);
    }

    /**
     * onActivityResult handles requestCode 46 with resultCode 1 by rebuilding the
     * continuous-upload row.
     */
    private void openSdCardPlan() {
        Bundle bundle = new Bundle();
        bundle.putInt("setting_sdcard_plan_jump_from", 2);
        AppState.INSTANCE.getDeviceSettingService().startActivityLongBundle(
                this,
                mDeviceForService.getDeviceID(),
                0,
                46,
                mChannelID,
                bundle);
    }

    /**
     * Matches openDetectionSetting(35), except that the device ID comes from a fresh getDevice
     * lookup instead of mDeviceForService.
     */
    private void openSecurityBulletinSetting() {
        Bundle bundle = new Bundle();
        bundle.putInt("setting_detection_type", 35);
        DeviceSettingService service = AppState.INSTANCE.getDeviceSettingService();
        service.startActivityLongBundle(
                this,
                AppState.INSTANCE.getDevInfoService().getDevice(mDeviceID, mChannelID, 0).getDeviceID(),
                0,
                15,
                mChannelID,
                bundle);
    }

    /**
     * Maps the device's plan type to a label. Example: 3 falls through to the shared type-2-to-4
     * string. A value outside 0 to 5 gives an empty string.
     */
    private String getContinuousRecordText() {
        switch (mDeviceForService.getCalreRioPlanType()) {
            case 0:
                return getString(Strings.cloud_record_plan_type0);
            case 1:
                return getString(Strings.cloud_record_plan_type1);
            case 2:
            case 3:
            case 4:
                return getString(Strings.cloud_record_plan_type2_to_4);
            case 5:
                return getString(Strings.cloud_record_plan_type5);
            default:
                return "";
        }
    }

    /**
     * Asks for confirmation before turning the face switch off while the PelriNix setting is
     * enabled. Only button 2 continues to loadFaceStatusRequest, and both buttons dismiss the
     * dialog.
     */
    private void showPelriNixTips() {
        TipsDialog.newInstance(getString(Strings.face_gallery_close_tips), "", false, false)
                .addButton(1, getString(Strings.common_cancel))
                .addButton(2, getString(Strings.common_confirm), Colors.dialog_confirm)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        if (id == 2) {
                            loadFaceStatusRequest();
                        }
                        tipsDialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), TAG);
    }


    /**
     * Sends the boolean pair to the device and, only on err 0, continues to togglePelriNixRequest.
     * On failure the switch state is never flipped.
     */
    private void loadFaceStatusRequest() {
        AppState.INSTANCE.getDeviceSettingService().devReqSetBoolPair(
                mDeviceID,
                0,
                false,
                true,
                CLOUD_FACE_STATUS_REQ_TAG, new SimpleCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onFinish(int err) {
                        if (err == 0) {
                            togglePelriNixRequest();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(err));
                        }
                    }
                });
    }

    /**
     * Stores a day-start timestamp per device. Example: device "abc" writes to key
     * "deviceIDabc_cloud_storage_rule_last_set_time". Both rule-save methods call it only after a
     * save that changed the value.
     */
    private void saveRuleLastSetTime() {
        Calendar calendar = TPTimeUtils.getCalendarInGMT8();
        TPTimeUtils.setStartTimeInDay(calendar);
        long timeInMillis = calendar.getTimeInMillis();
        SPUtils.putLong(BaseApplication.instance,
                String.format(Locale.getDefault(), "deviceID%s_cloud_storage_rule_last_set_time", mDeviceID), timeInMillis);
    }

    /**
     * mNeedCheckSign carries the enable outcome into this callback. True means the enable call
     * succeeded, so a success toast is shown and the strategy row follows mFaceOpenState. False
     * means it did not, so the optimistic flip from togglePelriNixRequest is undone. A failed
     * fetch also undoes it.
     */
    private void refreshPlanStatus() {
        mCloudServiceApi.createCloudRequest(
                getCoroutineScope(),
                mDeviceID,
                mChannelID,
                new ResponseCallback<CloudStorageServiceInfo>() {
                    @Override
                    public void onRequest() {
                    }

                    @Override
                    public void callback(int errorCode, CloudStorageServiceInfo result, String errMsg) {
                        // Closes the loading opened in togglePelriNixRequest's onRequest.
                        dismissLoading();
                        if (errorCode == 0) {
                            if (mNeedCheckSign) {
                                if (mCloudStorageServiceInfo.getServiceType() == 5) {
                                    showToast(getString(mFaceOpenState ? Strings.smart_service_open_success : Strings.smart_service_close_success));
                                } else {
                                    showToast(getString(mFaceOpenState ? Strings.face_capture_open_success : Strings.face_capture_close_success));
                                }
                                // When the switch ended up off, the strategy row is hidden
                                // directly; otherwise updateStrategyView redraws it from
                                // mUploadState.
                                if (!mFaceOpenState) {
                                    mVideoStrategyLayout.setVisibility(View.GONE);
                                } else {
                                    updateStrategyView();
                                }
                            } else {
                                mFaceOpenState = !mFaceOpenState;
                                mFaceOpenTurn.updateSwitchStatus(mFaceOpenState);
                                showToast(getString(Strings.face_capture_toggle_fail));
                            }
                        } else {
                            showToast(errMsg);
                            mFaceOpenState = !mFaceOpenState;
                            mFaceOpenTurn.updateSwitchStatus(mFaceOpenState);
                        }
                    }
                }
        );
    }

    /**
     * Polls service info for the current product after unsigning. On success it replaces
     * mCloudStorageServiceInfo and reruns the upgrade chain, which redraws the product row with
     * mIsSignMonthPayment now false.
     */
    private void pollServiceInfo() {
        CloudStorageServiceManagerImpl.INSTANCE.reqPollServiceInfo(
                getCoroutineScope(),
                mDeviceID,
                mChannelID,
                mCloudStorageServiceInfo.getProductID(),
                new ResponseCallback<CloudStorageServiceInfo>() {
                    @Override
                    public void onRequest() {
                        showLoadingDialog(null, 0, "loading_poll_check_service_info");
                    }

                    @Override
                    public void callback(int errorCode, CloudStorageServiceInfo result, String errMsg) {
                        if (errorCode == 0 && result != null) {
                            // A null result counts as failure, so the stored info is never
                            // replaced with null.
                            mCloudStorageServiceInfo = result;
                            loadUpgradeInfoRequest();
                        } else {
                            showToast(errMsg);
                        }
                        dismissLoadingFor("loading_poll_check_service_info");
                    }
                }
        );
    }

    /**
     * Requests the opposite of the current AI state for the CLOUD_AI type only. z is captured so
     * the callback commits the state that was actually requested.
     */
    private void toggleAiAnalyse() {
        showLoading("");
        boolean z = !mOpenCloudAI;
        ArrayList list = new ArrayList<>(1);
        list.add(CloudServiceType.CLOUD_AI);
        CloudStorageServiceManagerImpl.INSTANCE.changeServiceTypes(
                getCoroutineScope(),
                mDeviceID,
                mChannelID,
                mCloudStorageServiceInfo.getServiceID(),
                z,
                list,
                (errCode) -> {
                    // The loading shown at the start of this method is closed along either path of
                    // applyAiAnalyseSwitch.
                    applyAiAnalyseSwitch(z, errCode);
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Flips mFaceOpenState first and sends that value as the requested state. Error 0 or a result
     * of -82102 both go on to refreshPlanStatus, with mNeedCheckSign set to true or false. Any
     * other error rolls the flip back at once.
     */
    private void togglePelriNixRequest() {
        mFaceOpenState = !mFaceOpenState;
        mCloudServiceApi.cloudReqUpdateService(mDeviceID, mChannelID, mCloudStorageServiceInfo.getServiceID(), mFaceOpenState, new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
                mNeedCheckSign = false;
                showLoading(null);
            }

            @Override
            public void callback(int errorCode, Integer result, String errMsg) {
                if (errorCode == 0) {
                    mNeedCheckSign = true;
                    refreshPlanStatus();
                } else if (result != null && result.intValue() == -82102) {
                    mNeedCheckSign = false;
                    refreshPlanStatus();
                } else {
                    dismissLoading();
                    showToast(errMsg);
                    mFaceOpenState = !mFaceOpenState;
                    mFaceOpenTurn.updateSwitchStatus(mFaceOpenState);
                }
            }
        }, CLOUD_ENABLE_REQ_TAG);

        // Shows the optimistic value as soon as the request is issued. Each failing path later
        // writes the reverted value back to the same switch.
        mFaceOpenTurn.updateSwitchStatus(mFaceOpenState);
    }

    /**
     * Parses the rule JSON and applies sensitivity and event type separately, each only when
     * present. Each value is cached per device and channel for offline use before its control is
     * redrawn.
     */
    private void loadCloudStorageRule() {
        CloudStorageServiceManagerImpl.INSTANCE.fetchRuleSettings(
                getCoroutineScope(),
                mDeviceID,
                mChannelID,
                new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        if (response.getError()
                                == 0) {
                            CloudStorage mCloudStorage = TPGson.fromJson(response.getData(), CloudStorage.class);
                            // Any missing level (parse result, rule or bean) skips both updates
                            // without a toast.
                            if (mCloudStorage != null && mCloudStorage.getCloudStorageRule() != null && mCloudStorage.getCloudStorageRule().getBean() != null) {
                                CloudStorageRuleInfoBean mru = mCloudStorage.getCloudStorageRule().getBean();
                                if (mru.getSensitivity() != null) {
                                    mIsMiddleUploadState = "middle".equals(mru.getSensitivity());
                                    // 缓存灵敏度信息
                                    SPUtils.putBoolean(VideoUploadSettingActivity.this,
                                            String.format(Locale.getDefault(), "deviceID%s_channelID%d_cloud_storage_rule_detect_mid_sentivity",
                                                    mDeviceID, mChannelID), mIsMiddleUploadState);
                                    refreshSensitivityState();
                                }
                                if (mru.getEventType() != null) {
                                    // Only an exact match of this string counts as human-only.
                                    // Example: "1" gives false.
                                    mHumanOnlyState = "100000000000000000".equals(mru.getEventType());
                                    // 缓存有人才上传状态
                                    SPUtils.putBoolean(VideoUploadSettingActivity.this,
                                            String.format(Locale.getDefault(), "deviceID%s_channelID%d_cloud_storage_rule_upload_human_only",
                                                    mDeviceID, mChannelID), mHumanOnlyState);
                                    refreshHumanOnlyState();
                                }
                            }
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                    }

                    @Override
                    public void onLoading() {
                    }
                });
    }

    /**
     * Online devices use the value loaded from the rule, and offline devices use the cached value,
     * defaulting to false. The switch is always enabled and shown.
     */
    private void refreshHumanOnlyState() {
        // 设备离线时使用缓存的状态
        boolean showHumanOnly = mDeviceForService.isOnline() ? mHumanOnlyState
                : SPUtils.getBoolean(VideoUploadSettingActivity.this,
                String.format(Locale.getDefault(), "deviceID%s_channelID%d_cloud_storage_rule_upload_human_only",
                        mDeviceID, mChannelID),
                false);
        mHumanOnlyTurn.setOnItemViewClickListener(this)
                .setEnable(true)
                .setTwoLineWithSwitchStyle(getString(Strings.upload_human_only), getString(Strings.upload_human_only_tips), showHumanOnly)
                .setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same online or offline choice as refreshHumanOnlyState, with a default of low. It
     * reveals the matching option's icon and the label.
     */
    private void refreshSensitivityState() {
        boolean showMiddleSentivity = mDeviceForService.isOnline() ? mIsMiddleUploadState
                : SPUtils.getBoolean(VideoUploadSettingActivity.this,
                String.format(Locale.getDefault(), "deviceID%s_channelID%d_cloud_storage_rule_detect_mid_sentivity",
                        mDeviceID, mChannelID),
                false);
        TPViewUtils.setVisibility(View.VISIBLE, showMiddleSentivity ? mDetectMiddle : mDetectLow);
        mDetectSentivity.setOnItemViewClickListener(this)
                .setRightNextIvVisible(true)
                .setRightTvVisible(true).updateRightTv(showMiddleSentivity ? getString(Strings.sensitivity_middle) : getString(Strings.sensitivity_low))
                .updateSubTitleTv(getString(Strings.sensitivity_tips))
                .setSubTitleTvSingleLine(false);
    }

    /**
     * Shows the tick on the chosen option and makes the other INVISIBLE, keeping its space.
     * Anything other than "middle" counts as low.
     */
    private void applySensitivityUi(String sensitivityType) {

        mIsMiddleUploadState = "middle".equals(sensitivityType);
        TPViewUtils.setVisibility(View.VISIBLE, mIsMiddleUploadState ? mDetectMiddle : mDetectLow);
        TPViewUtils.setVisibility(View.INVISIBLE, mIsMiddleUploadState ? mDetectLow : mDetectMiddle);
        mDetectSentivity.updateRightTv(getString(mIsMiddleUploadState ? Strings.sensitivity_middle : Strings.sensitivity_low));
    }

    /**
     * Saves only the sensitivity and passes null for the event type. After a successful save it
     * skips the UI update when the value is empty or already current. Example: middle is stored
     * and middle is tapped, so the method returns without a timestamp or result.
     */
    private void setUploadSensitivity(final String sensitivity) {
        CloudStorageServiceManagerImpl.INSTANCE.saveRuleSettings(
                getCoroutineScope(),
                mDeviceID,
                mChannelID,
                sensitivity,
                null,
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        showLoading("");
                    }

                    @Override
                    public void onResponse(DevResponse response) {
                        dismissLoading();
                        int error = response.getError();
                        if (error
                                == 0) {
                            if (sensitivity.isEmpty() ||
                                    sensitivity.equals(mIsMiddleUploadState ? "middle" : "low")) {
                                return;
                            }
                            saveRuleLastSetTime();
                            applySensitivityUi(sensitivity);
                            // Result 1 tells a caller started through launchForResult that a rule
                            // changed.
                            setResult(1);
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                        }
                    }
                });
    }

    /**
     * Saves only the event type and passes null for sensitivity. Example: with mHumanOnlyState
     * false, the switch sends the long string, which does not equal "1", so the state flips to
     * true and the switch is updated.
     */
    private void updateHumanOnlyRule(final String eventType) {
        CloudStorageServiceManagerImpl.INSTANCE.saveRuleSettings(
                getCoroutineScope(),
                mDeviceID,
                mChannelID,
                null,
                eventType,
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        showLoading("");
                    }

                    @Override
                    public void onResponse(DevResponse response) {
                        dismissLoading();
                        int error = response.getError();
                        if (error
                                == 0) {
                            // The comparison string is the one sent when turning the state off
                            // from on. A save that repeats the current state therefore returns
                            // early.
                            if (eventType.isEmpty() ||
                                    eventType.equals(mHumanOnlyState ? "100000000000000000" : "1")) {
                                return;
                            }
                            saveRuleLastSetTime();
                            mHumanOnlyState = !mHumanOnlyState;
                            mHumanOnlyTurn.updateSwitchStatus(mHumanOnlyState);
                            setResult(1);
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                        }
                    }
                });
    }

    /**
     * Finds the detection row views and wires the three rows to onClick. It also sets the analyze
     * tip text, which differs for service type 5.
     */
    private void bindSubViews() {
        mSignCloudLoading = findViewById(Ids.motion_detect_iv);
        mCloudStorageDetectImg = findViewById(Ids.time_miniature_iv);
        mSecurityBulletinImg = findViewById(Ids.security_bulletin_iv);
        mMotionDetectLayout = findViewById(Ids.motion_detect_layout);
        mTimeMiniatureLayout = findViewById(Ids.time_miniature_layout);
        mSecurityBulletinAssistantLayout = findViewById(Ids.security_bulletin_layout);
        mAnalyzeLayout = findViewById(Ids.analyze_layout);
        TPViewUtils.setOnClickListenerTo(this, mMotionDetectLayout, mTimeMiniatureLayout, mSecurityBulletinAssistantLayout);
        TextView mTip = findViewById(Ids.analyze_tip_tv);
        TPViewUtils.setText(mTip, getString(mCloudStorageServiceInfo.getServiceType() == 5
                ? Strings.analyze_tip_smart : Strings.analyze_tip));
    }

    /**
     * Decides only the row's visibility and listener; its text is set later by
     * initContinuousRecordView.
     */
    private void bindContinuousRecordItem() {
        mContinueUploadTurn = findViewById(Ids.continuous_upload_item);
        if (mDeviceForService.isSupportCloudContinuousRecordUploadPlan() && mCloudStorageServiceInfo.isContinuousMealInUse()) {
            TPViewUtils.setVisibility(View.VISIBLE, mContinueUploadTurn);
            mContinueUploadTurn.setOnItemViewClickListener(this);
        } else {
            TPViewUtils.setVisibility(View.GONE, mContinueUploadTurn);
        }
    }

    /**
     * Sends the unsign request for the stored order ID. On success it clears mIsSignMonthPayment
     * and polls service info to redraw the product row; failure only shows the message.
     */
    private void unsignMonthPaymentRequest(String orderId) {
        mUploadStrategyService.reqPlanInfo(getCoroutineScope(), orderId, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                showLoadingDialog(null, 0, "loading_unsign_month_payment");
            }

            @Override
            public void callback(int errorCode, String result, String errMsg) {
                if (errorCode == 0) {
                    mIsSignMonthPayment = false;
                    showToast(getString(Strings.unsign_month_payment_success));
                    pollServiceInfo();
                } else {
                    showToast(errMsg);
                }
                dismissLoadingFor("loading_unsign_month_payment");
            }
        });
    }

    /**
     * Checks whether the order is signed, then draws the product row with the saved canUpgrade and
     * rebuilds the continuous-upload row. Both happen whether or not the check succeeded.
     */
    private void checkSignStatusRequest(String orderId) {
        CloudStorageOrderManager.INSTANCE.queryOrderPaid(getCoroutineScope(), orderId, new ResponseCallback<Boolean>() {
            @Override
            public void onRequest() {
                showLoadingDialog(null, 0, "loading_cloud_check_sign_status");
            }

            @Override
            public void callback(int errorCode, Boolean isSigned, String errMsg) {
                dismissLoadingFor("loading_cloud_check_sign_status");
                // Any non-zero errorCode counts as unsigned.
                mIsSignMonthPayment = (errorCode == 0) && isSigned;
                applyProductInfoView(canUpgrade);
                initContinuousRecordView();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Uses the flag from onCreate. When restoreActivity returns true, super.onDestroy and the
        // event-name hand-off are skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, mForwardedFromPlugin)) {
            return;
        }
        super.onDestroy();
        // Hands the set of request tags collected by addRequestTags to onEventNames.
        AppState.INSTANCE.onEventNames(getPendingPermissions());
    }

    /**
     * Called from the base initView during super.onCreate, so the set is filled before any request
     * below is made.
     */
    public void addRequestTags() {
        getPendingPermissions().add(DEV_STRATEGY_REQ_TAG);
        getPendingPermissions().add(CLOUD_ENABLE_REQ_TAG);
        getPendingPermissions().add(CLOUD_SERVICE_INFO_REQ_TAG);
        getPendingPermissions().add(CLOUD_FACE_STATUS_REQ_TAG);
    }

    @Override
    public void onItemViewClicked(SettingItemView settingItemView) {
        int id = settingItemView.getId();
        // A signed subscription always leads to the unsign dialog. Otherwise meal selection opens
        // only when showFlowCardTipsIfNeeded reports that it showed nothing.
        if (id == Ids.product_info_item) {
            if (mIsSignMonthPayment) {
                showUnsignTips();
            } else if (!FlowCardUtilsKtKt.showFlowCardTipsIfNeeded(this, mDeviceForService.getCloudDeviceID(), getSupportFragmentManager())) {
                openMealSelect();
            }
        } else if (id == Ids.continuous_upload_item) {
            openSdCardPlan();
        } else if (id == Ids.sensitivity_item) {
            // Opens the option list and its mask; onClick closes them when the mask is tapped.
            TPViewUtils.setVisibility(View.VISIBLE, mDetectSensitivityMask, mDetectSensitivityTv);
        }
    }

    private void openMealSelect() {
        // Starts meal selection for this device and channel with the value 6.
        MealSelectActivity.Companion.startWithDevice(this, mDeviceID, mChannelID, 6);
    }

    /**
     * Confirms before unsigning. Only button 2 sends the request with the stored mOrderID.
     */
    private void showUnsignTips() {
        TipsDialog.newInstance(getString(Strings.unsign_month_payment_tips), "", false, false)
                .addButton(1, getString(Strings.common_cancel))
                .addButton(2, getString(Strings.common_confirm), Colors.dialog_confirm)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        if (id == 2) {
                            unsignMonthPaymentRequest(mOrderID);
                        }
                        tipsDialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {
        final int id = settingItemView.getId();
        // Turning the switch off requires the check service to pass first. Turning it on is
        // blocked only by flow card tips.
        if (id == Ids.face_capture_item) {
            if (mFaceOpenState) {
                showLoading("");
                AppState.INSTANCE.getCheckService().reqCheck(new ResponseCallback<String>() {

                    @Override
                    public void onRequest() {
                        showLoading("");
                    }

                    @Override
                    public void callback(int errorCode, String result, String errMsg) {
                        dismissLoading();
                        if (errorCode == 0) {
                            // A passing request can still fail the check; then the check tips are
                            // shown and the switch stays as it is.
                            if (!AppState.INSTANCE.getCheckService().isCheckPassed()) {
                                AppState.INSTANCE.getCheckService().showCheckTips(
                                        VideoUploadSettingActivity.this,
                                        TAG
                                );
                            } else {
                                checkPelriNixThenToggle();
                            }
                        } else {
                            showToast(errMsg);
                        }
                    }
                }, TAG);
            } else if (!FlowCardUtilsKtKt.showFlowCardTipsIfNeeded(this, mDeviceForService.getCloudDeviceID(), getSupportFragmentManager())) {
                checkPelriNixThenToggle();
            }
        } else if (id == Ids.ai_analyse_item) {
            toggleAiAnalyse();
        } else if (id == Ids.human_only_item) {
            // Sends the event type for the opposite state: "1" when human-only is on, the long
            // string when it is off.
            updateHumanOnlyRule(mHumanOnlyState ? "1" : "100000000000000000");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 1 for request code 1607 marks the strategy as loaded and redraws the row
        // from the plan service.
        if (requestCode == 1607 && resultCode == 1) {
            mUploadState = UploadStrategyState.Strategy_Success;
            updateStrategyView();
        } else if (requestCode == 46
                && resultCode == 1) {
            initContinuousRecordView();
        } else if (requestCode == 15) {
            refreshSecurityBulletin();
        }
    }

    @Override
    public void onClick(final View v) {
        // Every click is passed to ClickTracker before it is routed.
        ClickTracker.INSTANCE.trackClick(v);
        final int id = v.getId();
        if (id == Ids.title_bar_left) {
            onBackPressed();
        } else if (id == Ids.upload_strategy_layout) {
            // Reachable only while updateStrategyView has the row enabled, which is the success
            // state.
            VideoUploadTimeSetActivity.start(this, mDeviceID, mChannelID);
        } else if (id == Ids.sensitivity_mask) {
            TPViewUtils.setVisibility(View.GONE, mDetectSensitivityMask, mDetectSensitivityTv);
        } else if (id == Ids.sensitivity_middle_layout) {
            // Each option saves its value. setUploadSensitivity then decides whether the UI
            // changes.
            setUploadSensitivity("middle");
        } else if (id == Ids.sensitivity_low_layout) {
            setUploadSensitivity("low");
        } else if (id == Ids.motion_detect_layout) {
            openDetectionSetting(23);
        } else if (id == Ids.time_miniature_layout) {
            openDetectionSetting(33);
        } else if (id == Ids.security_bulletin_layout) {
            openSecurityBulletinSetting();
        }
    }

    /**
     * Refreshes the device by its cloud device ID before deciding. The confirmation dialog appears
     * only when the switch is currently on, the type is not 5, and the device both supports and
     * has enabled PelriNix; every other case toggles directly.
     */
    private void checkPelriNixThenToggle() {
        mDeviceForService = AppState.INSTANCE.getDevInfoService().getDevice(mDeviceForService.getCloudDeviceID(), mChannelID, 0);
        if (mCloudStorageServiceInfo.getServiceType() != 5
                && mFaceOpenState
                && mDeviceForService.isSupportCloudPelriNix()
                && mDeviceForService.isCloudPelriNixEnabled()
        ) {
            showPelriNixTips();
        } else {
            togglePelriNixRequest();
        }
    }
}
