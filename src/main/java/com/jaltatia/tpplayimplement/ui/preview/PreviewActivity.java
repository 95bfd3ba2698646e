package com.jaltatia.tpplayimplement.ui.preview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import app.constants.PlayEntranceType;
import app.device.JoyStickListener;
import app.device.ValueListener;
import norlalio.StartPage;
import app.res.ColorRes;
import app.motor.ServiceRegistry;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;
import app.ui.ViewResizeManager;
import com.jaltatia.log.TPLog;
import com.jaltatia.tpaccountexportmodule.core.AccountService;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tpfilelistplaybackexport.router.FileListService;
import com.jaltatia.tplibcomm.bean.LampCapabilityBean;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayimplement.ui.common.AutoScrollView;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.progressbar.DownloadProgressBar;
import com.jaltatia.uifoundation.view.BadgeView;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;
import com.jaltatia.util.TPViewUtils;
import com.jaltatia.util.timer.AbstractCountDownTimer;
import java.util.ArrayList;
import kotlin.Triple;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.core.widget.NestedScrollView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.LowPowerStatus;
import com.jaltatia.tpdevicesettingexportmodule.bean.PreviewBatteryInfo;
import com.jaltatia.tplibcomm.ui.view.ObvaZoSubVideoView;
import com.jaltatia.uifoundation.viewpager.VideoPager;
import app.device.DeviceInfo2;
import app.device.DeviceViewDelegate;
import com.jaltatia.windowcontroller.WindowController;
import app.base.BaseUiViewModel;
import app.async.ResponseCallback;
import app.devicehelper.UiHelper;
import app.velnodor.VelnoDorUtilsKt;
import app.motor.DrawableRes;
import com.jaltatia.tpplayimplement.ui.chart.PassengerDataMainActivity;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import kotlin.Pair;
import plugin.launcher.LaunchOptions;
import plugin.launcher.RnPluginLauncher;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.ViewStub;
import androidx.core.content.ContextCompat;
import com.alibaba.android.arouter.launcher.ARouter;
import app.resources.DimenRes;
import res.LayoutIds;
import app.status.StatusLabel;
import app.track2.TrackProxy;
import com.jaltatia.manager.BaseResizeManager;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.MiniVideoView;
import com.jaltatia.tplibcomm.ui.view.VideoScaleModeButton;
import com.jaltatia.tpplayimplement.motor.PreviewMotorFragment;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTransformUtils;
import app.device.DeviceEventListener;
import android.content.pm.ActivityInfo;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayimplement.PresetManager;
import com.jaltatia.tpshareexportmodule.DevInfoServiceForShare;
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.util.TPTimeUtils;
import java.util.List;
import shareentry.ShareEntryType;
import android.view.LayoutInflater;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.BatteryCapabilityBean;
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService;
import com.jaltatia.tpplayimplement.ui.playback.PlaybackSyncActivity;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import android.content.res.Resources;
import android.graphics.Typeface;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import app.motor.MotorControlMode;
import app.motor.MotorRecorder;
import com.jaltatia.tpplayexport.bean.MotorRequestBean;
import java.util.HashMap;
import com.jaltatia.phone.system.TPAppsUtils;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.ToastButtonDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.jaltatia.tplibcomm.bean.SingleMusicInfo;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardRemainStatusBean;
import android.view.animation.AnimationUtils;
import res.AnimRes;
import com.jaltatia.uifoundation.animation.TPAnimationUtils;
import com.jaltatia.tplibcomm.ui.view.MotorToast;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;
import app.devicehelper.CallType;
import app.devicehelper.AppMarketUtils;
import android.content.res.Configuration;
import android.provider.Settings;
import app.devicehelper.AppRecoveryUtils;
import java.util.Locale;
import androidx.lifecycle.Lifecycle;
import com.jaltatia.tplibcomm.bean.AppBroadcastEvent;
import com.jaltatia.tplibcomm.ui.dialog.PresetAddDialog;
import androidx.lifecycle.ViewModelProvider;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.tpplayimplement.ui.VideoViewModel;
import app.ui.binding3.PreviewLayoutBinding;

/**
 * Preview screen for the selected device channel. It relays feature clicks, joystick, zoom,
 * custom-feature reordering and dialog events to the view model, and every public method is
 * wrapped in MethodTrace enter/exit pairs with its own id.
 *
 * the preview page
 *
 * PreviewActivity - 设备预览页面
 *
 * Live preview screen of a device.
 *
 * Preview screen activity that coordinates channel state, joystick controls, and preview status updates.
 *
 * Part of the preview screen activity. This section covers the file list panel, feature-bar clicks,
 * view binding, observers on the view model, zoom and fish-eye guides, channel and volume refresh,
 * sharing and the quality toast.
 *
 * <p>
 * PreviewActivity
 * <p>
 * Main Preview Activity
 *
 * Live preview screen. It implements the listeners for feature, joystick, zoom, dialog and
 * item-move events, and records page statistics under the name "Preview".
 */
@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity<PreviewLayoutBinding, PreviewViewModel> implements FeatureController.OnFeatureClickListener,
        FeatureController.OnDrawListener, TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener, JoyStickListener,
        DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch, FeatureController.OnFooterClickListener,
        PreviewCustomFeatureView.ItemMovedListener, ValueListener, DeviceEventListener, DeviceViewDelegate {
    public static final String TAG;
    // Fields the activity assigns and reads whose declarations stood in none of its pieces.
    public FeatureController featureController;
    public ObvaZoSubVideoView obvaZoView;
    public MiniVideoView miniVideoView;
    public View videoFishEyeLayout;
    public View optionViewA;
    public View optionViewB;
    public View optionViewC;
    public View optionViewD;
    public View optionViewE;
    public View optionViewF;
    public View floatingButtonTarget;
    public View floatingButton;
    public View dropTargetView;
    public ImageView dropHintIcon;
    public TextView dropHintText;
    public View fadeIcon;
    public ObjectAnimator fadeAnimator;
    public View cbOption4;
    public View scaleModeButton;
    public View arModeCheckBox;
    public ImageView ptzIcon;
    public TextView ptzLabel;
    public View footerView;
    public View overlayView;
    public View bottomPanelView;
    public TextView sdStorageText;
    public final StatusLabel[] mStatusLabels = new StatusLabel[6];
    public ImageView bottomActionIcon;
    public TextView bottomActionText;
    public TextView channelText;
    public TextView tabHintText;
    public View settingIcon;
    public TextView guideTextView;
    public View pageLeftButton;
    public View pageRightButton;
    public final ArrayList<View> hiddenViews = new ArrayList<>();
    public boolean isStateUpdated;
    public boolean isRetrying;
    public boolean isCalibrating;
    /** True until the first layout of the page has run. */
    public boolean isFirstOpen = true;
    public boolean skipBusyHandling;
    public boolean autoFeatureSupported;
    public ImageView snapshotIcon;
    public View snapshotLayout;
    public boolean isRecording;
    public ImageView recordIcon;
    public View recordLayout;
    public boolean isTalking;
    public ImageView talkIcon;
    public View talkLayout;
    public boolean isSoundOn;
    public ImageView soundIcon;
    public View soundLayout;
    public boolean isZooming;
    public TextView zoomHintText;
    public View zoomLayout;
    public boolean isMotorControlling;
    public AutoScrollView tipsScrollView;
    public DownloadProgressBar downloadProgressBar;
    public boolean isPresetEditing;
    public View presetLayout;
    public TextView downloadProgressText;
    public boolean isPanelExpanded;
    public int selectedPresetIndex;
    public MultipleZoomSeekBar zoomSeekBar;
    public ViewGroup controlPanelLayout;
    public AbstractCountDownTimer countDownTimer;
    public TextView zoomMultipleText;
    public LinearLayout bottomBarLayout;
    public int countDownSeconds;
    public TouchButton zoomInButton;
    public ViewGroup featureBarLayout;
    public View countDownLayout;
    public TouchButton zoomOutButton;
    public ViewGroup landscapeBarLayout;
    public PreviewCustomFeatureView customFeatureView;
    public boolean isJoyStickTouching;
    public ImageView presetAddIcon;
    public View customFeatureLayout;/*自定义功能布局*/
    public TextView presetTitleText;
    public ImageView customFeatureIcon;
    public View presetEmptyView;
    public TextView customFeatureTitle;
    public View cruiseLayout;
    public ImageView cruiseIcon;
    public TextView customFeatureSubtitle;
    public View trackLayout;
    public TouchButton motorTouchButton;
    public TextView cruiseText;
    public JoyStick joyStick;
    public TextView trackText;
    public ImageView ivPtzLeft;
    public View guideHintView;
    public View calibrationLayout;
    public ImageView ivPtzRight;
    public View fingerMotorGuideView;
    public ImageView calibrationIcon;
    public LinearLayout directionLayout;
    public View capabilityGuideView;
    public boolean isCalibrationShown;
    public ConstraintLayout ptzPanelLayout;
    public View featureDividerView;
    public ImageView ptzUpIcon;
    public View lampLayout;
    public ImageView ptzDownIcon;
    public ImageView themeIcon;
    public TextView volumeTitleText;
    public View nightVisionLayout;
    public VolumeSeekBar speakerVolumeSeekBar;
    public TextView nightVisionText;
    public VolumeSeekBar microphoneVolumeSeekBar;
    public ImageView nightVisionIcon;
    public TextView speakerVolumeText;
    public View qualityLayout;
    public View alarmLayout;
    public TextView microphoneVolumeText;
    public View frameRateLayout;
    public TextView alarmText;
    public FrameLayout flFileList;
    public SettingItemView qualityItem;
    public TextView alarmStatusText;
    public FileListService fileListService;
    public SettingItemView frameRateItem;
    public Fragment currentFragment3;
    public SettingItemView bitrateItem;
    public View lensMaskLayout;
    public LinearLayout musicListLayout;
    public ImageView qualityArrowIcon;
    public TextView lensMaskText;
    public ImageView collapseIcon;
    public View streamSettingLayout;
    public ViewGroup fishEyeLayout;
    public LinearLayout musicControlLayout;
    public View streamDividerView;
    public TextView musicNameView;
    public ConstraintLayout fullColorPeopleLayout;
    public ImageView fishEyeIcon;
    public TextView musicStatusText;
    public ConstraintLayout fullColorLayout;
    public ImageView fishEyeArrowIcon;
    public TextView musicDurationText;
    public ConstraintLayout infraredLayout;
    public TPSettingCheckBox infraredCheckBox;
    public ConstraintLayout smartNightLayout;
    public TPSettingCheckBox wlightCheckBox;
    /** 底部弹窗 */
    public CustomLayoutDialog layoutDialog;
    public ImageView lampIcon;
    public TPSettingCheckBox fullColorCheckBox;
    public TextView dialogTitleText;
    public int nightVisionMode;
    public TPSettingCheckBox autoReCheckBox;
    public TextView dialogContentText;
    public LampCapabilityBean lampCapability;
    public TPSettingCheckBox smartLightCheckBox;
    public ViewResizeManager resizeManager;
    public View lampDividerView;
    public TPSettingCheckBox alarmLightCheckBox;
    public Context appContext;
    public TextView lampModeText;
    public TPSettingCheckBox alarmSoundCheckBox;
    public int lampBrightness;
    public ImageView statusIcon;
    public TPSettingCheckBox lensMaskCheckBox;
    public boolean isLampOn;
    public BadgeView settingBadge;
    public TPSettingCheckBox manualAlarmCheckBox;
    public View bottomPanel;
    public ViewGroup rootLayout;
    public TPSettingCheckBox cruiseCheckBox;
    public View musicPlayerView;
    public View iconSnapshot;
    public TPSettingCheckBox trackCheckBox;
    public View floatBarView;
    public View iconRecord;
    public TPSettingCheckBox privacyCheckBox;
    public View guideMaskView;
    public View snapshotTipsView;
    public View recordTipsView;
    public int selectedTabIndex;
    public ImageView ptzCenterIcon;
    public ImageView coverImageView;
    public boolean isMultiWindowMode;
    public int lastOrientation;
    public boolean isDialogShowing;
    public TipsDialog dialogTips;
    public final StartPage startPage;
    public boolean needRefresh;
    public boolean isFirstLoad;
    public boolean floatPermissionPending;
    public boolean isBackgroundMode;
    public ArrayList<TextView> listTextViews;
    public boolean isCorrectionMode;
    /**
     * Default is false. While true, the custom feature view is in selection mode and dragging is
     * off.
     */
    public boolean isCustomFeatureEditing;/*标记位 默认false*/
    public SparseArray<ImageView> corridorIconsMap;
    public SparseIntArray channelQualityMap;
    public SparseArray<ImageView> iconCache;
    public Handler mainHandler;
    public Runnable playTargetRunnable;

    static {
        MethodTrace.enter(83436);
        TAG = PreviewActivity.class.getSimpleName();
        MethodTrace.exit(83436);
    }

    public PreviewActivity() {
        MethodTrace.enter(81115);
        // -1 marks that no orientation has been recorded yet.
        lastOrientation = -1;
        isDialogShowing = false;
        dialogTips = null;
        // The same StartPage instance is shared through its companion getInstance, not created per
        // activity.
        startPage = StartPage.Companion.getInstance();
        needRefresh = false;
        isFirstLoad = false;
        floatPermissionPending = false;
        isBackgroundMode = false;
        listTextViews = new ArrayList<>();
        isCorrectionMode = false;
        isCustomFeatureEditing = false;
        corridorIconsMap = new SparseArray<>();
        channelQualityMap = new SparseIntArray();
        iconCache = new SparseArray<>();
        // Bound to the main looper, so posted work runs on the UI thread whichever thread posts
        // it.
        mainHandler = new Handler(Looper.getMainLooper());
        // Built once per activity instance so the same Runnable object can be posted to and
        // removed from mainHandler. When run, it pushes the view model's current play target into
        // the refresh view model.
        // While music plays, its controls (the mask) hide 5 s after the last change.
        hideRunnable = () -> setMaskVisible(false);
        playTargetRunnable = new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(80892);
                PreviewActivity.this.getViewModel()
                        .updatePlayTarget(PreviewActivity.this.getViewModel().getSelectedWindow2());
                MethodTrace.exit(80892);
            }
        };
        MethodTrace.exit(81115);
    }

    /**
     * Packs the device, channel and group arrays plus the play options into the intent extras and
     * starts the preview. id and index must hold at least one element, because the log line reads
     * element 0 of each before starting.
     */
    public static void startPreviewClearTop(Activity activity, String[] id, int[] index, String[] chGroupIds, int listType, VideoConfigureBean videoPriority, boolean landscape, PlayEntranceType playEntranceType, boolean clearTop) {
        MethodTrace.enter(81573);
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("extra_device_id", id);
        intent.putExtra("extra_channel_id", index);
        intent.putExtra("extra_group_id", chGroupIds);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_video_config", videoPriority);
        intent.putExtra("extra_is_landscape", landscape);
        intent.putExtra("extra_play_entrance_type", playEntranceType);
        // With clearTop, an existing PreviewActivity in the task is reused and the activities
        // above it are closed, instead of stacking a new instance.
        if (clearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        TPLog.d(TAG, "startActivityClearTop deviceID = " + id[0] + "; channelID = " + index[0] + "; listType = " + listType);
        activity.startActivity(intent);
        MethodTrace.exit(81573);
    }

    /**
     * Does nothing unless the result is true. AR readiness is signalled only when AR mode is on
     * for the current device's channel.
     */
    private void handleArModeResult(Boolean result) {
        MethodTrace.enter(83141);
        // Unboxing: a null result throws here, as it does in the other Boolean handlers below.
        if (result) {
            // Feature visibility is updated and AR tags refreshed before checking AR mode, so the
            // tags are current when isArModeReady runs.
            updateFeatureVisibility(false);
            refreshAllArTags();
            if (getViewModel().isArModeOn(deviceInfo().getChannelID())) {
                isArModeReady();
            }
        }
        MethodTrace.exit(83141);
    }

    private void handleMotorCommandResult(final Integer errorCode) {
        MethodTrace.enter(83134);
        // The loading indicator is dismissed first, so it never outlives the command whichever
        // branch follows.
        dismissLoading();
        // Zero means success. Any other value is treated as an error code and turned into a
        // message by TPNetworkContext.
        if (errorCode.intValue() == 0) {
            setMotorPatrol(true);
            showToast(getString(StringRes.motorCommandSuccess));
        } else {
            // An error code of -64306 triggers a motor reset only while the preset list is below
            // its limit: fewer than 276 (256 + 20) entries on a PTZ device, fewer than 8
            // otherwise. At or above the limit only the error toast is shown.
            if (errorCode.intValue() == -64306) {
                int startCount = getPresetList().size();
                if (deviceInfo().isDeviceSupportPTZ()) {
                    if (startCount < 256 + 20) {
                        resetMotor();
                    }
                } else if (startCount < 8) {
                    resetMotor();
                }
            }
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        // The stop is posted 200 ms after the result on both the success and the failure path, so
        // handleStop always runs once per motor command result, after the toast has been queued.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(80704);
                PreviewActivity.this.handleStop();
                MethodTrace.exit(80704);
            }
        }, 200L);
        MethodTrace.exit(83134);
    }

    /**
     * The first element chooses whether the flow card may show. The cell view is updated only when
     * both the view and the integer are present.
     */
    private void handleStateTriple(Triple<Boolean, TorbeTixView, Integer> triple) {
        MethodTrace.enter(83130);
        // Set before any branch, so the update is recorded even when the cell view is skipped.
        isStateUpdated = true;
        if (triple.getFirst().booleanValue()) {
            // A true first element still defers to isFlowCardEnabled; a false one always hides the
            // card.
            updateFlowCardView(isFlowCardSupported());
        } else {
            updateFlowCardView(false);
        }
        if (triple.getSecond() != null && triple.getThird() != null) {
            updateCellView(triple.getSecond(), triple.getThird());
        }
        MethodTrace.exit(83130);
    }

    /**
     * On a true result, shows the tip and re-runs the cloud service check with false. A false
     * result is ignored.
     */
    private void handleCloudCheckResult(Boolean result) {
        MethodTrace.enter(83128);
        if (result) {
            showToast(getString(StringRes.cloudCheckTip));
            refreshFlowCardState(false);
        }
        MethodTrace.exit(83128);
    }

    /**
     * A false result finishes the activity. A true result either starts playback or, when the
     * current play target must skip preview, asks the user to verify the phone first.
     */
    private void handleVerifyPhoneResult(Boolean result) {
        MethodTrace.enter(83140);
        if (result) {
            if (getViewModel().shouldSkipPreview(getViewModel().getSelectedWindow2())) {
                TipsDialog.newInstance(getString(StringRes.verifyPhoneTitle), null, false, false)
                        .addButton(1, getString(StringRes.verifyPhoneCancel))
                        .addButton(2, getString(StringRes.verifyPhoneConfirm), ColorRes.confirmButtonColor)
                        .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int index, TipsDialog dialog) {
                                MethodTrace.enter(80556);
                                // Button 2 is the confirm button added above, and sends a verify
                                // code for the account's own name. Any other button dismisses the
                                // dialog and closes the preview.
                                if (index == 2) {
                                    AccountService service = ServiceRegistry.INSTANCE.getAccountService();
                                    service.sendVerifyCode(PreviewActivity.this.getCoroutineScope(), service.getAccountName(), PreviewActivity.this.createUnbindCallback(dialog));
                                } else {
                                    dialog.dismiss();
                                    PreviewActivity.this.finish();
                                }
                                MethodTrace.exit(80556);
                            }
                        }).show(getSupportFragmentManager(), "verify_phone_dialog");
            } else {
                getViewModel().playSelected();
            }
        } else {
            finish();
        }
        MethodTrace.exit(83140);
    }

    /**
     * Clears the retry flag first, so a new retry may start regardless of the outcome.
     */
    private void handleRetryResult(Integer errorCode) {
        MethodTrace.enter(83138);
        isRetrying = false;
        // In landscape, the landscape views are restored to their normal shown and hidden state
        // before the result toast.
        if (isLandscape2()) {
            TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.landscapeShownView));
            TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.landscapeHiddenView));
        }
        // Only a successful retry re-checks the zoom multiple for the current window.
        if (errorCode.intValue() == 0) {
            showToast(getResources().getString(StringRes.retrySuccess));
            getViewModel().checkSwitchZoomMultiple(getCurrentWindowIndex());
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        // The motor flip flag is cleared on both success and failure.
        setMotorFlip(false);
        MethodTrace.exit(83138);
    }

    /**
     * Shows the tips dialog only on a true result.
     */
    private void handleTipsResult(Boolean result) {
        MethodTrace.enter(83132);
        if (result) {
            showTipsDialog2();
        }
        MethodTrace.exit(83132);
    }

    /** 自动滚动控件 */
    public AutoScrollView autoScrollView;
    public View scrollPaddingView;
    public int scrollOffset;
    public View tipsLayout;
    public TextView tipsText;
    public View noticeLayout;
    public TextView noticeText;
    public View noticeActionView;
    public LinearLayout guideLayout;
    public TextView messageText;
    public BadgeView messageBadge;
    public View zoomBarGuideLayout;
    public View obvaZoGuideLayout;
    public boolean waitingOverlayPermission;
    public boolean guideShown;

    /**
     * Static accessors like this one let lambdas and listeners outside the class reach members of
     * the activity. Each wraps its call in MethodTrace begin and end with its own id, and the id
     * must match on both calls.
     */
    public static BaseUiViewModel accessViewModel83338(PreviewActivity activity) {
        MethodTrace.begin(83338);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83338);
        return viewModel;
    }

    private void onObvaZoConfigChanged(Integer index) {
        MethodTrace.begin(83153);
        // Config updates for windows other than the current one are ignored. A null config is
        // never pushed to the view.
        if (index.intValue() == getCurrentWindowIndex() && obvaZoView != null
                && getViewModel().getObvaZoConfig() != null) {
            obvaZoView.setObvaZoConfig(getViewModel().getObvaZoConfig());
        }
        MethodTrace.end(83153);
    }

    public static void accessUpdateCloudStatus(PreviewActivity activity, boolean enabled) {
        MethodTrace.begin(83390);
        activity.refreshFlowCardState(enabled);
        MethodTrace.end(83390);
    }

    public static ObvaZoSubVideoView accessObvaZoView(PreviewActivity activity) {
        return activity.obvaZoView;
    }

    public static BaseUiViewModel accessViewModel83339(PreviewActivity activity) {
        MethodTrace.begin(83339);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83339);
        return viewModel;
    }

    private void updateTipsText(String text) {
        MethodTrace.begin(83125);
        View view = tipsLayout;
        // The text is updated only while the tips layout is visible. Text sent while it is hidden
        // is dropped, not kept for later.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            TPViewUtils.setText(tipsText, text);
        }
        MethodTrace.end(83125);
    }

    public static void accessDismissPopups(PreviewActivity activity) {
        MethodTrace.begin(83392);
        activity.dismissDialogs(true, true, true);
        MethodTrace.end(83392);
    }

    /**
     * This returns the offset it stores, so it can be used inside an expression.
     * scrollToSavedOffset later restores this value.
     */
    public static int setScrollOffset(PreviewActivity activity, int offset) {
        activity.scrollOffset = offset;
        return offset;
    }

    public static void accessOnTimeUpdated(PreviewActivity activity, long time) {
        MethodTrace.begin(83341);
        applyTimestamp(activity, time);
        MethodTrace.end(83341);
    }

    /**
     * This checks the channel state of the device and channel shown in the current window. When
     * the check returns true, it triggers feature action 35 and returns true so the caller can
     * stop. The result is boxed, but it is never null.
     */
    private Boolean checkChannelAndPrompt() {
        MethodTrace.begin(83198);
        boolean restricted = ServiceRegistry.INSTANCE.getDeviceSettingService()
                .isChannelPermissionDenied(getViewModel().getDeviceID2(getCurrentWindowIndex()),
                getViewModel().getChannelId4(getCurrentWindowIndex()));
        if (restricted) {
            triggerFeatureAction(35, true);
        }
        Boolean result = restricted;
        MethodTrace.end(83198);
        return result;
    }

    public static BaseUiViewModel accessViewModel83394(PreviewActivity activity) {
        MethodTrace.begin(83394);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83394);
        return viewModel;
    }

    public static VideoPager accessVideoPager1(PreviewActivity activity) {
        return activity.videoPager;
    }

    public static BaseUiViewModel accessViewModel83342(PreviewActivity activity) {
        MethodTrace.begin(83342);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83342);
        return viewModel;
    }

    /** Dismisses the dialog fragment shown under the tag, if one is. */
    private void dismissDialogByTag(String tag) {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    private void dismissVerifyPhoneDialog() {
        MethodTrace.begin(83207);
        dismissDialogByTag("verify_phone_dialog");
        MethodTrace.end(83207);
    }

    public static DeviceInfo2 accessDeviceInfo83397(PreviewActivity activity) {
        MethodTrace.begin(83397);
        DeviceInfo2 deviceInfo = activity.deviceInfo();
        MethodTrace.end(83397);
        return deviceInfo;
    }

    public static BaseUiViewModel accessViewModel83212(PreviewActivity activity) {
        MethodTrace.begin(83212);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83212);
        return viewModel;
    }

    public static BaseUiViewModel accessViewModel83343(PreviewActivity activity) {
        MethodTrace.begin(83343);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83343);
        return viewModel;
    }

    private void applyCellDisplayRect(int index, float left, float top, float right, float bottom) {
        MethodTrace.begin(83206);
        // The rect is the part of the video the window's render view shows, as fractions of the
        // frame. The window's cell marks it with its locator while only a part shows (zoomed in).
        TorbeTixView cellView = getCellView(index);
        if (cellView != null) {
            boolean zoomed = right - left < 1f || bottom - top < 1f;
            cellView.setLocatorVisible(zoomed);
            if (zoomed) {
                cellView.setLocatorJunction(left, top);
            }
        }
        MethodTrace.end(83206);
    }

    public static void accessUpdateBatteryInfo(PreviewActivity activity, PreviewBatteryInfo info) {
        MethodTrace.begin(83400);
        activity.updateBatteryInfo(info);
        MethodTrace.end(83400);
    }

    public static VideoPager accessVideoPager2(PreviewActivity activity) {
        return activity.videoPager;
    }

    public static BaseUiViewModel accessViewModel83345(PreviewActivity activity) {
        MethodTrace.begin(83345);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83345);
        return viewModel;
    }

    /**
     * Parameters arrive as left, right, top, bottom and are passed on as left, top, right, bottom.
     * A caller must pass them in this method's order, not in RectF order. The rect is applied on
     * the UI thread because the renderer's display rect is set from a posted lambda, whatever
     * thread calls this.
     */
    private void postCellDisplayRect(int index, float left, float right, float top, float bottom) {
        MethodTrace.begin(83202);
        PreviewActivity activity = this;
        runOnUiThread(() -> activity.applyCellDisplayRect(index, left, top, right, bottom));
        MethodTrace.end(83202);
    }

    public static void accessRefreshBatteryView(PreviewActivity activity) {
        MethodTrace.begin(83403);
        activity.updateBatteryViewState();
        MethodTrace.end(83403);
    }

    public static VideoPager accessVideoPager3(PreviewActivity activity) {
        return activity.videoPager;
    }

    public static BaseUiViewModel accessViewModel83346(PreviewActivity activity) {
        MethodTrace.begin(83346);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83346);
        return viewModel;
    }

    /**
     * Each guide click records its preference key as shown, so that guide is not offered again,
     * then moves on. If AR mode and the cloud feature are both active, the feature list scrolls to
     * feature 13.
     */
    private void onArModeFunctionGuideClick(View view) {
        MethodTrace.begin(83158);
        markGuideShown("spk_preview_ar_mode_function_guide", true, arModeGuideLayout);
        if (featureController != null && getViewModel().isArModeOn(deviceInfo().getChannelID()) && canShowFeature(13)) {
            featureController.scrollToFeature(13);
        }
        MethodTrace.end(83158);
    }

    public static DeviceInfo2 accessDeviceInfo83405(PreviewActivity activity) {
        MethodTrace.begin(83405);
        DeviceInfo2 deviceInfo = activity.deviceInfo();
        MethodTrace.end(83405);
        return deviceInfo;
    }

    public static TextView accessInfoText1(PreviewActivity activity) {
        return activity.infoText;
    }

    public static BaseUiViewModel accessViewModel83347(PreviewActivity activity) {
        MethodTrace.begin(83347);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83347);
        return viewModel;
    }

    /**
     * Unlike the label list guide, the label detail guide also runs the AR label guide handling
     * after it is marked shown.
     */
    private void onArLabelDetailGuideClick(View view) {
        MethodTrace.begin(83155);
        markGuideShown("spk_preview_ar_mode_label_detail_guide", true, arModeGuideLayout);
        isArModeReady();
        MethodTrace.end(83155);
    }

    public static void accessUpdateLowPowerStatus(PreviewActivity activity, LowPowerStatus status) {
        MethodTrace.begin(83409);
        activity.updateLowPowerView(status);
        MethodTrace.end(83409);
    }

    public static TextView accessInfoText2(PreviewActivity activity) {
        return activity.infoText;
    }

    public static int accessWindowIndex(PreviewActivity activity, int index) {
        MethodTrace.begin(83219);
        int windowIndex = activity.toWindowIndex(index);
        MethodTrace.end(83219);
        return windowIndex;
    }

    private void onArLabelListGuideClick(View view) {
        MethodTrace.begin(83154);
        markGuideShown("spk_preview_ar_mode_label_list_guide", true, arModeGuideLayout);
        MethodTrace.end(83154);
    }

    public static void accessRefreshLowPowerView(PreviewActivity activity) {
        MethodTrace.begin(83411);
        activity.updateLowPowerView(activity.getViewModel().getLowPowerStatus().getValue());
        MethodTrace.end(83411);
    }

    public static TextView accessInfoText3(PreviewActivity activity) {
        return activity.infoText;
    }

    public static void accessUpdateFeatureState(PreviewActivity activity, int feature, boolean enabled) {
        MethodTrace.begin(83349);
        if (activity.featureController != null) {
            activity.featureController.setFeatureEnabled(feature, enabled);
        };
        MethodTrace.end(83349);
    }

    /**
     * The start page callback is cleared before finishing so that it cannot call back into a
     * finishing activity.
     */
    private void finishPreview(long playerId, int index) {
        MethodTrace.begin(83117);
        dismissLoading();
        startPage.setCloseListener(null);
        // Only battery doorbells report a result: code 1 with extra_to_finish set to true, which
        // tells the caller to close as well.
        if (deviceInfo().isBatteryDoorbell()) {
            Intent intent = new Intent();
            intent.putExtra("extra_to_finish", true);
            setResult(1, intent);
        }
        // A playerId of 0 means there is no player, so deletion is skipped. Otherwise the player
        // at this index is deleted before finish().
        if (playerId != 0L) {
            getViewModel().getWindowController().deleteMediaPlayer(index, getViewModel().getChannelId4(index));
        }
        finish();
        MethodTrace.end(83117);
    }

    public static DeviceInfo2 accessDeviceInfo83414(PreviewActivity activity) {
        MethodTrace.begin(83414);
        DeviceInfo2 deviceInfo = activity.deviceInfo();
        MethodTrace.end(83414);
        return deviceInfo;
    }

    public static void accessUpdateFeatureBar(PreviewActivity activity, boolean visible) {
        MethodTrace.begin(83279);
        activity.updateFeatureStatus(visible);
        MethodTrace.end(83279);
    }

    public static BaseUiViewModel accessViewModel83351(PreviewActivity activity) {
        MethodTrace.begin(83351);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83351);
        return viewModel;
    }

    private void onOverlayPermissionDialogClick(int button, TipsDialog dialog) {
        MethodTrace.begin(83119);
        dialog.dismiss();
        if (button == 2) {
            // The flag is set before leaving for the system overlay settings screen, so that on
            // return the activity can tell the user was sent there. Button 2 is the only button
            // that leads there; every button dismisses the dialog first.
            waitingOverlayPermission = true;
            TPSystemUtils.gotoOverlaySetting(this);
        }
        MethodTrace.end(83119);
    }

    public static void accessSetToolbarVisible(PreviewActivity activity, boolean visible) {
        MethodTrace.begin(83229);
        activity.onToolbarVisibilityChanged(visible);
        MethodTrace.end(83229);
    }

    public static AutoScrollView accessAutoScrollView(PreviewActivity activity) {
        return activity.autoScrollView;
    }

    public static BaseUiViewModel accessViewModel83353(PreviewActivity activity) {
        MethodTrace.begin(83353);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83353);
        return viewModel;
    }

    /**
     * This only dismisses the dialog, whatever button was pressed.
     */
    public static void dismissTipsDialog(int button, TipsDialog dialog) {
        MethodTrace.begin(83126);
        dialog.dismiss();
        MethodTrace.end(83126);
    }

    public static BaseUiViewModel accessViewModel83415(PreviewActivity activity) {
        MethodTrace.begin(83415);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83415);
        return viewModel;
    }

    public static BaseUiViewModel accessViewModel83282(PreviewActivity activity) {
        MethodTrace.begin(83282);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83282);
        return viewModel;
    }

    public static BaseUiViewModel accessViewModel83355(PreviewActivity activity) {
        MethodTrace.begin(83355);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83355);
        return viewModel;
    }

    private void onDeviceSettingDialogClick(int button, TipsDialog dialog) {
        MethodTrace.begin(83131);
        dialog.dismiss();
        // Only button 1 opens the device settings, for the current device and channel, with 76 as
        // the entry argument. Any other button just closes the dialog.
        if (button == 1) {
            ServiceRegistry.INSTANCE.getDeviceSettingService()
                    .startActivityLongPlus(this, deviceInfo().getDeviceID(), getViewModel().getListType3(), 76,
                    deviceInfo().getChannelID());
        }
        MethodTrace.end(83131);
    }

    public static View accessNoticeLayout(PreviewActivity activity) {
        return activity.noticeLayout;
    }

    public static DeviceInfo2 accessDeviceInfo83284(PreviewActivity activity) {
        MethodTrace.begin(83284);
        DeviceInfo2 deviceInfo = activity.deviceInfo();
        MethodTrace.end(83284);
        return deviceInfo;
    }

    public static void accessSelectWindow(PreviewActivity activity, int index) {
        MethodTrace.begin(83356);
        activity.switchChannel(index);
        MethodTrace.end(83356);
    }

    private void layoutGuideBelowSubVideo(Rect rect, LinearLayout.LayoutParams params) {
        MethodTrace.begin(83174);
        // Nothing is measured or changed once the activity is destroyed or when there is no
        // indicator. MethodTrace.end runs on both paths, so each begin stays paired.
        if (!isDestroyed() && actionIcon != null) {
            obvaZoView.getGlobalVisibleRect(rect);
            // Global coordinates include the notch, while the margins are measured inside the
            // layout, so the notch height is subtracted. The guide is placed 36 dp above the sub
            // video's bottom edge. For example, with bottom 900, 36 dp = 108 px and a 90 px notch,
            // topMargin is 702.
            params.topMargin = rect.bottom - TPScreenUtils.dp2px(36) - TPScreenUtils.getNotchSize(this)[1];
            // Subtracting half the indicator width centres it horizontally on the target. A 40 px
            // wide indicator at centerX 540 gets leftMargin 520. Before the indicator is measured
            // its width is 0, so its left edge sits at the centre instead.
            params.leftMargin = rect.centerX() - actionIcon.getWidth() / 2;
            actionIcon.requestLayout();
            MethodTrace.end(83174);
            return;
        }
        MethodTrace.end(83174);
    }

    public static TextView accessNoticeText(PreviewActivity activity) {
        return activity.noticeText;
    }

    public static BaseUiViewModel accessViewModel83288(PreviewActivity activity) {
        MethodTrace.begin(83288);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83288);
        return viewModel;
    }

    public static DeviceInfo2 accessRemoteDeviceInfo(PreviewActivity activity) {
        MethodTrace.begin(83358);
        DeviceInfo2 deviceInfo = activity.deviceInfo();
        MethodTrace.end(83358);
        return deviceInfo;
    }

    /**
     * This marks the select-area guide as shown, then shows the next super definition guide in the
     * sequence.
     */
    private void onSelectAreaGuideClick(View view) {
        MethodTrace.begin(83171);
        markGuideShown("spk_preview_super_definition_select_area_guide", true, obvaZoGuideLayout);
        showGuideIfNeeded();
        MethodTrace.end(83171);
    }

    public static BaseUiViewModel accessViewModel83417(PreviewActivity activity) {
        MethodTrace.begin(83417);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83417);
        return viewModel;
    }

    public static void accessUpdateSoundState(PreviewActivity activity, boolean enabled) {
        MethodTrace.begin(83214);
        activity.updateSoundState(enabled);
        MethodTrace.end(83214);
    }

    public static void accessUpdateDeviceInfo(PreviewActivity activity, DeviceInfo2 deviceInfo) {
        MethodTrace.begin(83359);
        activity.updateDeviceCapabilityViews(deviceInfo);
        MethodTrace.end(83359);
    }

    private void layoutGuideAtVideoCenter(Rect rect, LinearLayout.LayoutParams params) {
        MethodTrace.begin(83169);
        if (!isDestroyed() && actionIcon != null) {
            videoPager.getGlobalVisibleRect(rect);
            // The indicator's top is placed at the vertical centre of the video pager, corrected
            // for the notch height.
            params.topMargin = rect.centerY() - TPScreenUtils.getNotchSize(this)[1];
            params.leftMargin = rect.centerX() - actionIcon.getWidth() / 2;
            actionIcon.requestLayout();
            MethodTrace.end(83169);
            return;
        }
        MethodTrace.end(83169);
    }

    public static void accessRefreshLayout(PreviewActivity activity) {
        MethodTrace.begin(83420);
        activity.updateLayout();
        MethodTrace.end(83420);
    }

    public static BaseUiViewModel accessViewModel83289(PreviewActivity activity) {
        MethodTrace.begin(83289);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83289);
        return viewModel;
    }

    public static void accessRefreshDeviceStatus(PreviewActivity activity, DeviceInfo2 deviceInfo) {
        MethodTrace.begin(83360);
        activity.updateDeviceCapabilityViews(deviceInfo);
        MethodTrace.end(83360);
    }

    /**
     * This is the last step of the super definition guide chain. It records its key but shows no
     * further guide, and scrolls the feature list to feature 13 only when AR mode and the cloud
     * feature are both active.
     */
    private void onGestureGuideClick(View view) {
        MethodTrace.begin(83167);
        markGuideShown("spk_preview_super_definition_gesture_guide", true, obvaZoGuideLayout);
        if (getViewModel().isArModeOn(deviceInfo().getChannelID()) && canShowFeature(13)) {
            FeatureController controller = featureController;
            if (controller != null) {
                controller.scrollToFeature(13);
            }
        }
        MethodTrace.end(83167);
    }

    public static TextView accessMessageText(PreviewActivity activity) {
        return activity.messageText;
    }

    public static BaseUiViewModel accessViewModel83292(PreviewActivity activity) {
        MethodTrace.begin(83292);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83292);
        return viewModel;
    }

    public static BaseUiViewModel accessViewModel83361(PreviewActivity activity) {
        MethodTrace.begin(83361);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83361);
        return viewModel;
    }

    private void layoutGuideAtSubVideoBottom(LinearLayout.LayoutParams params, Rect rect) {
        MethodTrace.begin(83164);
        // params is also checked here because this variant may be called before the indicator has
        // layout params.
        if (!isDestroyed() && actionIcon != null && params != null) {
            obvaZoView.getGlobalVisibleRect(rect);
            // This variant does not correct for the notch. Half the indicator height is subtracted
            // so the indicator straddles the sub video's bottom edge.
            params.topMargin = rect.bottom - actionIcon.getHeight() / 2;
            params.leftMargin = rect.centerX() - actionIcon.getWidth() / 2;
            actionIcon.requestLayout();
            MethodTrace.end(83164);
            return;
        }
        MethodTrace.end(83164);
    }

    public static BadgeView accessMessageBadge(PreviewActivity activity) {
        return activity.messageBadge;
    }

    public static BaseUiViewModel accessViewModel83293(PreviewActivity activity) {
        MethodTrace.begin(83293);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83293);
        return viewModel;
    }

    public static void accessOnChannelSelected(PreviewActivity activity, int channel) {
        MethodTrace.begin(83362);
        activity.selectChannel(channel);
        MethodTrace.end(83362);
    }

    private void onObvaZoFunctionGuideClick(View view) {
        MethodTrace.begin(83181);
        markGuideShown("spk_preview_super_definition_function_guide", true, obvaZoGuideLayout);
        showGuideIfNeeded();
        MethodTrace.end(83181);
    }

    public static void accessResetPreview(PreviewActivity activity) {
        MethodTrace.begin(83422);
        activity.resetPlayerLayout();
        MethodTrace.end(83422);
    }

    public static BaseUiViewModel accessViewModel83294(PreviewActivity activity) {
        MethodTrace.begin(83294);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83294);
        return viewModel;
    }

    private void layoutGuideAboveView(ImageView view, Rect rect, LinearLayout.LayoutParams params) {
        MethodTrace.begin(83178);
        if (!isDestroyed() && actionIcon != null) {
            view.getGlobalVisibleRect(rect);
            // The indicator is placed 50 dp above the centre of the given view, corrected for the
            // notch height.
            params.topMargin = rect.centerY() - TPScreenUtils.dp2px(50) - TPScreenUtils.getNotchSize(this)[1];
            params.leftMargin = rect.centerX() - actionIcon.getWidth() / 2;
            actionIcon.requestLayout();
            MethodTrace.end(83178);
            return;
        }
        MethodTrace.end(83178);
    }

    public static BaseUiViewModel accessViewModel83424(PreviewActivity activity) {
        MethodTrace.begin(83424);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83424);
        return viewModel;
    }

    public static BaseUiViewModel accessViewModel83295(PreviewActivity activity) {
        MethodTrace.begin(83295);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83295);
        return viewModel;
    }

    private void onZoomBarGuideClick(View view) {
        MethodTrace.begin(83176);
        markGuideShown("spk_preview_super_definition_zoom_bar_guide", true, obvaZoGuideLayout);
        showGuideIfNeeded();
        MethodTrace.end(83176);
    }

    public static BaseUiViewModel accessViewModel83426(PreviewActivity activity) {
        MethodTrace.begin(83426);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83426);
        return viewModel;
    }

    public static BaseUiViewModel accessViewModel83298(PreviewActivity activity) {
        MethodTrace.begin(83298);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83298);
        return viewModel;
    }

    private void onSwitchDialogClick(int value, int button, TipsDialog dialog) {
        MethodTrace.begin(83115);
        dialog.dismiss();
        // The switch to value is confirmed only for button 2. Other buttons dismiss the dialog
        // without changing anything.
        if (button == 2) {
            getViewModel().confirmSwitch(value);
        }
        MethodTrace.end(83115);
    }

    public static void accessRefreshFeatureList(PreviewActivity activity) {
        MethodTrace.begin(83232);
        activity.refreshFeatureData();
        MethodTrace.end(83232);
    }

    public static int accessVideoIndex(PreviewActivity activity, int index) {
        MethodTrace.begin(83301);
        int videoIndex = activity.getCellIndex(index);
        MethodTrace.end(83301);
        return videoIndex;
    }

    private void layoutZoomBarGuide(View view, TorbeTixView cellView) {
        MethodTrace.begin(83190);
        // The cast throws ClassCastException unless the view's parent is a ConstraintLayout.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        Rect rect = new Rect();
        // The guide's top margin is set from the zoom seek bar's on-screen position. The bar must
        // already be laid out, otherwise the rect and height are empty and the guide lands near
        // the top.
        cellView.getMultipleZoomSeekBar().getGlobalVisibleRect(rect);
        // Align the guide with the vertical center of the zoom seek bar
        layoutParams.topMargin = rect.top + cellView.getMultipleZoomSeekBar().getHeight() / 2
                - TPScreenUtils.getNotchSize(this)[1];
        view.setLayoutParams(layoutParams);
        // The guide is made visible and clickable only after its position is set, so it does not
        // appear at a stale place.
        TPViewUtils.setVisibility(View.VISIBLE, zoomBarGuideLayout);
        TPViewUtils.setOnClickListenerTo(this, zoomBarGuideLayout);
        MethodTrace.end(83190);
    }

    public static BaseUiViewModel accessViewModel83427(PreviewActivity activity) {
        MethodTrace.begin(83427);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83427);
        return viewModel;
    }

    public static WindowController accessPlayController(PreviewActivity activity) {
        return activity.getViewModel().getWindowController();
    }

    private void scrollToSavedOffset() {
        MethodTrace.begin(83195);
        NestedScrollView view = autoScrollView;
        if (view != null) {
            // Only the vertical position is restored; x is always 0.
            view.scrollTo(0, scrollOffset);
        }
        MethodTrace.end(83195);
    }

    public static BaseUiViewModel accessViewModel83428(PreviewActivity activity) {
        MethodTrace.begin(83428);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83428);
        return viewModel;
    }

    public static void accessUpdateTalkState(PreviewActivity activity, boolean enabled) {
        MethodTrace.begin(83303);
        activity.updateTalkState(enabled);
        MethodTrace.end(83303);
    }

    // Grows the padding view below the scroll content by the video area height, then restores the saved scroll offset
    private void extendScrollArea() {
        // The padding view is made taller than the scroll view by extraHeight, so the content can
        // scroll the video area out of view. In the fixed-height layout, extraHeight is the video
        // area height minus the preview container's bottom padding. Otherwise it is 0.4375 of the
        // screen width minus the status bar height. For example, a 1080 px wide screen gives 472
        // px, and with a 63 px status bar the result is 409 px.
        MethodTrace.begin(83193);
        if (autoScrollView != null) {
            int screenWidth = TPScreenUtils.getScreenSize(this)[0];
            int extraHeight;
            int paddingBottom;
            if (getViewModel().isFixedHeightLayout()) {
                extraHeight = getAvailableHeight();
                // If the container is not found, extraHeight stays at the full video area height
                // and no padding is subtracted.
                View view = findViewById(ViewIds.previewContainer);
                if (view != null) {
                    paddingBottom = view.getPaddingBottom();
                    extraHeight -= paddingBottom;
                }
            } else {
                // The (int) cast truncates toward zero, so 1081 * 0.4375 = 472.9375 becomes 472.
                extraHeight = (int) (screenWidth * 0.4375F);
                paddingBottom = TPScreenUtils.getStatusBarHeight(this);
                extraHeight -= paddingBottom;
            }
            // The new height is based on the scroll view's current height. If this runs before the
            // scroll view is laid out, getHeight() is 0 and only extraHeight is applied.
            scrollPaddingView.getLayoutParams().height = autoScrollView.getHeight() + extraHeight;
            scrollPaddingView.requestLayout();
            PreviewActivity activity = this;
            // The scroll is posted so that it runs after the padding change has been laid out.
            // Scrolling immediately could be clamped to the old content height and lose the saved
            // offset.
            autoScrollView.post(() -> activity.scrollToSavedOffset());
        }
        MethodTrace.end(83193);
    }

    public static BaseUiViewModel accessViewModel83431(PreviewActivity activity) {
        MethodTrace.begin(83431);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83431);
        return viewModel;
    }


    public int currentChannelIndex;
    public int currentWindowIndex;
    public TextView statusText;

    /** 预览页面的窗口模式 */
    public int windowMode;
    public View contentView;
    public TPSettingCheckBox autoCheckBox;
    public TPSettingCheckBox audioCheckBox2;
    public TPSettingCheckBox cbOption2;
    /** 是否已应用过窗口模式 */
    public boolean isDevicePlaying;



    public final boolean canShowFeature(int uiFeatureId) {
        return true;
    }

    public final void openHeatMap() {
        MethodTrace.enter(81625);
        int currentChannelIndex = getCurrentWindowIndex();
        DeviceInfo2 nowDeviceInfo = deviceInfo();
        // Devices with heat-map support open the embedded page, type 5. Others open the passenger
        // data chart for the same device and channel.
        if (nowDeviceInfo.isDeviceSupportHeatMap()) {
            getViewModel().startEmbeddedPage(currentChannelIndex, 5);
        } else {
            PassengerDataMainActivity.startPage(this, nowDeviceInfo.getDevID(), nowDeviceInfo.getChannelID(), getViewModel().getPlayListType(), null);
        }
        MethodTrace.exit(81625);
    }

    public final void openDeviceDetail() {
        MethodTrace.enter(81620);
        DeviceInfo2 deviceInfo = deviceInfo();
        // List type 5 opens hub settings and returns early, so the smart-lock and child-channel
        // checks never run for it.
        if (getViewModel().getPlayListType() == 5) {
            ServiceRegistry.INSTANCE.getDeviceSettingService()
                    .startActivityLongIntsC(this, deviceInfo.getDeviceID(), getViewModel().getPlayListType(), deviceInfo.getChannelID());
            MethodTrace.exit(81620);
            return;
        }
        if (deviceInfo.isSmartLock()) {
            LaunchOptions launchOptions = new LaunchOptions();
            launchOptions.setBaseInfo(true, deviceInfo.getMac(), 5);
            launchOptions.setHomeId(ServiceRegistry.INSTANCE.getDeviceListService().getCurrentHomeId());
            RnPluginLauncher.openSmartLock(this, launchOptions);
            MethodTrace.exit(81620);
            return;
        }
        // A child channel id other than -1 means a child device is selected, so settings open for
        // the child's id, list type and channel rather than the parent's.
        if (getViewModel().getChildChannelId() != -1) {
            ServiceRegistry.INSTANCE.getDeviceSettingService()
                    .startActivityLongIntsA(this, getViewModel().getChildDeviceId(), getViewModel().getChildListType(), getViewModel().getChildChannelId());
        } else {
            ServiceRegistry.INSTANCE.getDeviceSettingService()
                    .startActivityLongIntsA(this, deviceInfo.getDeviceID(), getViewModel().getPlayListType(), deviceInfo.getChannelID());
        }
        MethodTrace.exit(81620);
    }

    public final String buildSimInfoText(Pair<Integer, String> simInfo) {
        MethodTrace.enter(82981);
        String simInfoStr;
        // The SIM slot prefix is added only when the device can report SIM config and the index is
        // positive. Index 2 with "4G" gives the formatted slot text followed by "4G"; index 0
        // gives "4G" alone.
        if (getViewModel().getCurrentDevice().isSupportGetSIMConfig() && getViewModel().getSimCardIndex() > 0) {
            simInfoStr = getString(StringRes.simCardIndexFormat, getViewModel().getSimCardIndex()) + simInfo.getSecond();
        } else {
            simInfoStr = simInfo.getSecond();
        }
        MethodTrace.exit(82981);
        return simInfoStr;
    }

    public final void startCountDown(long startDelay, long interval) {
        MethodTrace.enter(82988);
        // A null timer means no countdown runs. Otherwise each call resets the delay and interval
        // before restarting.
        if (countDownTimer != null) {
            countDownTimer.setTPCountDownTimerParams(startDelay, interval);
            countDownTimer.start();
        }
        MethodTrace.exit(82988);
    }

    public final void selectChannel(int tabType) {
        MethodTrace.enter(83076);
        // This path runs only when a window was already selected and a real tab is chosen, and it
        // just moves the main window. Otherwise -1 on either side toggles the main window,
        // disabling it when tabType is -1.
        if (currentWindowIndex != -1 && tabType != -1) {
            getViewModel().updateMainWindow(tabType);
        } else {
            getViewModel().setMainWindowEnabled(tabType != -1, tabType);
        }
        // The field is updated only after the branch above, because the branch tests the previous
        // selection.
        currentWindowIndex = tabType;
        highlightTab(tabType);
        MethodTrace.exit(83076);
    }

    @Override
    public PreviewViewModel createViewModel() {
        MethodTrace.enter(83110);
        PreviewViewModel previewViewModel = createPreviewViewModel();
        MethodTrace.exit(83110);
        return previewViewModel;
    }

    @Override
    public void updateFeatureStatus(boolean showFeature) {
        MethodTrace.enter(82355);
        super.updateFeatureStatus(showFeature);

        int channelIndex = getCurrentWindowIndex();
        int modeId = getPageIndex(channelIndex);
        int channelStatus = getViewModel().getWindowController().getPlayerStatus(getCurrentWindowIndex(), false, false).channelStatus;
        // Talk-back is offered only for channel status 2 or 3. Any other status leaves the mic
        // feature disabled in both orientations.
        final boolean audioAvailable = channelStatus == 2 || channelStatus == 3;
        // Portrait shows the mic through feature id 12 of the feature bar, while landscape uses
        // the cbOption2 check box icons, so both must be kept in step.
        if (!isLandscape2()) {
            if (featureController != null) {
                boolean featureEnabled = canShowFeature(modeId) && audioAvailable;
                featureController.setFeatureEnabledAndChecked(12, featureEnabled, showFeature);
            }
        } else {
            boolean hasBidirectAudio = canShowFeature(modeId) && audioAvailable;
            UiHelper.updateCheckBoxes(hasBidirectAudio, showFeature,
                    new int[]{DrawableRes.previewMicIcon},
                    new int[]{DrawableRes.previewMicCheckedIcon},
                    new int[]{DrawableRes.previewMicDisabledIcon},
                    cbOption2);
        }
        MethodTrace.exit(82355);
    }

    @Override
    public void onValueChanged(int currentZoomValue) {
        MethodTrace.enter(82363);
        getViewModel().onZoomValueChanged(currentZoomValue);
        MethodTrace.exit(82363);
    }

    public final boolean isCalreRioEnabled() {
        MethodTrace.enter(82147);
        DeviceInfo2 deviceInfo = deviceInfo();
        FlowCardInfoBean flowCardInfoBean = ServiceRegistry.INSTANCE.getServiceService().getFlowCardInfo(deviceInfo.getCloudDeviceID());
        // Cloud record is enabled only for devices that are not "other" devices or that support
        // reboot, and that have no lifetime-allowed flow card. Only then does channel-switch
        // support decide the result; in every other case it is false.
        boolean result = (!deviceInfo.isOtherDevice() || deviceInfo.isSupportDeviceReboot()) && !VelnoDorUtilsKt.hasLifetimeAllowedDevice(flowCardInfoBean, true) ? deviceInfo.isSupportChannelSwitch() : false;
        MethodTrace.exit(82147);
        return result;
    }

    @Override
    public void onOrderChanged() {
        MethodTrace.enter(82362);
        if (featureController != null) {
            // Sort and selection are applied before setKeepPriority, so the user order replaces
            // the default priority. The sort is saved even when featureController is null.
            featureController.arrangeFeatures(customFeatureView.getFeatureSort());
            featureController.updateSelection(customFeatureView.getFeatureSelected());
            featureController.setKeepPriority(true);
        }
        getViewModel().saveFeatureSort(appContext, customFeatureView.getFeatureSort());
        MethodTrace.exit(82362);
    }

    public final ResponseCallback<String> createUnbindCallback(final TipsDialog dialog) {
        MethodTrace.enter(81127);
        ResponseCallback<String> callback = new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(80378);
                showLoading("");
                MethodTrace.exit(80378);
            }

            @Override
            public void callback(int errorCode, String data, String msg) {
                MethodTrace.enter(80386);
                handleResult(errorCode, data, msg);
                MethodTrace.exit(80386);
            }

            // The loading indicator is closed on both outcomes. Only success, errorCode 0, closes
            // the dialog and moves on to account security verification; failures keep the dialog
            // open and show the server message.
            private void handleResult(int errorCode, String data, String msg) {
                MethodTrace.enter(80385);
                dismissLoading();
                if (errorCode == 0) {
                    dialog.dismiss();
                    AccountService accountService = ServiceRegistry.INSTANCE.getAccountService();
                    accountService.startSecurityVerify(PreviewActivity.this, accountService.getAccountName(), 3);
                } else {
                    showToast(msg);
                }
                MethodTrace.exit(80385);
            }
        };
        MethodTrace.exit(81127);
        return callback;
    }



    public final void startVoiceCall() {
        MethodTrace.enter(82626);
        // Audio capture starts before the checks, so it runs even when no new call is placed.
        startAudioCapture(1);
        // No second call is started on a channel that is already calling, and window mode 3 never
        // starts a call.
        if (!getViewModel().isVoiceCalling(getCurrentWindowIndex()) && windowMode != 3) {
            getViewModel().startVoiceCall(getCurrentWindowIndex(), deviceInfo().getDeviceVoiceCallMode(), windowMode, currentWindowIndex);
        }
        MethodTrace.exit(82626);
    }


    public ImageView actionOneIcon;
    public ImageView settingsIcon;
    public View musicGuideView;
    public boolean isFirstLaunch;
    public View guideView;
    public ImageView actionEightIcon;
    public View maskView;
    public TextView textOptionLabel;
    public View musicListView;
    public View contentContainer;
    public TextView musicNameText;
    public ViewGroup bottomContainer;
    public TextView zoomValueText;
    public ViewGroup controlPanel;
    public ViewGroup dualStitchLayout;
    public ImageView lensMaskIcon;
    public TextView qualityText;
    public View flowCardView;
    public ImageView bottomExtraIcon;
    public TextView arModeHint;
    public View bannerView;
    public TouchButton actionButton;
    public TextView bannerText;
    public TextView flowCardText;
    public ImageView bottomShortcutIcon;
    public View flowCardBadge;
    public ImageView bottomMoreIcon;
    public ImageView flowCardIcon;
    public LinearLayout ptzControlLayout;
    public View floatingTipView;
    public ImageView ptzLeftButton;
    public ImageView ptzRightButton;
    public TextView speedText;
    public View batteryLayout;
    public VolumeSeekBar volumeSeekBar;
    public TextView batteryText;
    public ImageView batteryIcon;
    public View tipEntryView;
    public TextView tipTitleText;
    public FrameLayout playbackListContainer;
    public TextView tipDetailText;
    public Fragment playbackListCardFragment;
    public SettingItemView settingItemView;
    public View decorationDiaryView;
    public LinearLayout channelLayout;
    public TextView decorationDiaryCountView;
    public ImageView channelIcon;
    public LinearLayout tabLayout;
    public TextView firstTabText;
    public ImageView panelIcon;
    public TextView secondTabText;
    public TextView thirdTabText;
    public TPSettingCheckBox toolCheckBox;
    public TPSettingCheckBox audioCheckBox;
    public TPSettingCheckBox cardCheckBox;
    public TPSettingCheckBox landscapeCheckBox;
    public ViewResizeManager motorResizeManager;
    /** Whether the motor panel is shown; it flips when the panel's resize animation ends. */
    public boolean motorPanelShown;
    public View messageEntryView;
    public ImageView messageIcon;
    public TPSettingCheckBox audioCheckBox3;
    public TPSettingCheckBox bluetoothCheckBox;
    public View playbackGuideView;
    public TPSettingCheckBox extraToolCheckBox;
    public View middlePanelView;
    public TPSettingCheckBox cbLight;
    public View lowerPanelView;
    public View scaleModeGuideView;
    // Views of the layout the pieces looked up by id nowhere: they stay null where the layout lacks them.
    public View fishEyeGuideView;
    public View featureGuideView;
    public View playerLayout;
    public View pagerDivider;
    public TextView arModeLabel;
    public ImageView arModeIcon;
    public TextView paddedText;
    public View landscapeSidePanel;
    public View arModeGuideLayout;
    public View settingGuideView;
    public View ptzExtraView;
    public ImageView vadSpeakButton;
    public View addDeviceGuideView;
    public View scaleModeAnchor;
    public View hdSelectView;
    public View fishGestureGuideView;
    public View landscapeOptionView;
    public View landscapeOptionDivider;
    public View guideContainer;
    public View guideStore;
    public ImageView arModePanelView;
    public View shareAnchor;
    public androidx.fragment.app.DialogFragment stateDialogFragment;
    /** The display mode of the previewed cell (1 and 5 switch the cell on a swipe). */
    private int previewDisplayMode;
    private boolean nvrAudioSupported;
    private boolean addDeviceGuideEnabled;
    private boolean addDeviceGuidePending;
    /** Set before the pager moves from the page buttons, so the page callback knows the source. */
    private boolean pendingPageChange;
    private boolean toggleRequested;
    private boolean touchRequested;
    public TPSettingCheckBox cbOption6;
    public View viewOption6;
    public View actionButton2;
    public ImageView entrustView;
    public ImageView actionIcon;
    public boolean panelExpanded;
    public TipsDialog tipsDialog;
    public boolean isSingleMotor;

    /**
     * Builds every view of the preview page, in both portrait and landscape layouts. Many views
     * exist in only one orientation, so fields found only inside an isLandscape2() or
     * !isLandscape2() branch stay null in the other orientation, and later code must allow for
     * that.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        MethodTrace.cdForward(81384);
        appContext = getApplicationContext();
        fileListService = ServiceRegistry.INSTANCE.getFileListService();
        videoFishEyeLayout = findViewById(ViewIds.videoFishEyeLayout);
        findScreenViews();
        if (!isLandscape2()) {
            TPViewUtils.setOnClickListenerTo(this, videoFishEyeLayout);
        }
        if (isLandscape2()) {
            ViewStub videoContainerStub = findViewById(ViewIds.videoContainerStub);
            videoContainerStub.setLayoutResource(LayoutIds.landscapeVideoContainer);
            videoContainerStub.inflate();
        }

        controlPanel = findViewById(ViewIds.controlPanel);
        TPViewUtils.setVisibility(isLandscape2() ? View.VISIBLE : View.GONE, controlPanel);
        TPViewUtils.setOnClickListenerTo(this, controlPanel);
        optionViewA = findViewById(ViewIds.optionViewA);
        optionViewC = findViewById(ViewIds.optionViewC);
        optionViewD = findViewById(ViewIds.optionViewD);
        playbackGuideView = findViewById(ViewIds.playbackGuideView);
        middlePanelView = findViewById(ViewIds.middlePanelView);
        lowerPanelView = findViewById(ViewIds.lowerPanelView);
        optionViewB = findViewById(ViewIds.optionViewB);
        fingerMotorGuideView = findViewById(ViewIds.fingerMotorGuideView);
        actionButton2 = findViewById(ViewIds.actionButton2);
        actionIcon = findViewById(ViewIds.actionIcon);
        floatingButtonTarget = findViewById(ViewIds.floatingButtonTarget);
        floatingButton = findViewById(ViewIds.floatingButton);
        fishEyeGuideView = findViewById(ViewIds.fishEyeGuideView);
        featureGuideView = findViewById(ViewIds.featureGuideView);
        playerLayout = findViewById(ViewIds.playerLayout);
        pagerDivider = findViewById(ViewIds.pagerDivider);
        TPViewUtils.setOnClickListenerTo(this, optionViewB);

        optionViewE = findViewById(ViewIds.optionViewE);
        optionViewF = findViewById(ViewIds.optionViewF);

        TPViewUtils.setOnClickListenerTo(this, optionViewA, optionViewE, optionViewF, optionViewC, optionViewD);
        dropTargetView = findViewById(ViewIds.dropTargetView);
        dropHintIcon = findViewById(ViewIds.dropHintIcon);
        fadeIcon = findViewById(ViewIds.fadeIcon);
        dropHintText = findViewById(ViewIds.dropHintText);
        fadeAnimator = ObjectAnimator.ofFloat(fadeIcon, "alpha", 0.0f, 1f);
        fadeAnimator.setDuration(200);
        dropTargetView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                MethodTrace.cdForward(80700);
                // ENTERED shows the drop hint and EXITED hides it. On DROP the dragged cell is
                // taken from the local state and mapped to a window index, and the support
                // features and layout are refreshed only if moveToWindow succeeds.
                if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
                    PreviewActivity.this.setDropHintShown(true);
                } else if (event.getAction() == DragEvent.ACTION_DRAG_EXITED) {
                    PreviewActivity.this.setDropHintShown(false);
                } else if (event.getAction() == DragEvent.ACTION_DROP) {
                    PreviewActivity.this.setDropHintShown(false);
                    TorbeTixView cellView = (TorbeTixView) event.getLocalState();
                    int windowIndex = PreviewActivity.this.toWindowIndex(
                            PreviewActivity.this.cellAdapter.getCellPosition(cellView));
                    if (PreviewActivity.this.getViewModel()
                            .moveToWindow(windowIndex)) {
                        updateSupportFeature();
                        PreviewActivity.this.updateLayout();
                    }
                    // Runs whether or not the move succeeded, so the drag state is always
                    // finished.
                    PreviewActivity.this.setDropHintShown(false);
                } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                    PreviewActivity.this.setDropHintShown(false);
                }
                MethodTrace.cdBackward(80700);
                // Returning true keeps this view receiving the later events of the drag, including
                // DROP and ENDED.
                return true;
            }
        });
        panelIcon = findViewById(ViewIds.panelIcon);
        coverImageView = findViewById(ViewIds.coverImageView);
        titleBar = findViewById(ViewIds.titleBar);
        titleBar.updateDividerVisibility(View.GONE)
                .updateBackgroundResource(DrawableRes.titleBarBackground)
                .updateLeftImage(DrawableRes.titleBackIcon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.cdForward(80764);
                        TrackProxy.instance.onViewClicked(v);
                        PreviewActivity.this.exitFullscreenOrFinish();
                        MethodTrace.cdBackward(80764);
                    }
                });
        if (isLandscape2()) {
            titleBar.updateLeftText(getString(StringRes.titleText));
        } else {
            titleBar.updateCenterText(getString(StringRes.titleText), ContextCompat.getColor(this, ColorRes.titleText))
                    .updateAdditionalRightImage(DrawableRes.titleSecondRightIcon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodTrace.cdForward(80916);
                            TrackProxy.instance.onViewClicked(v);
                            PreviewActivity.this.shareCurrentDevice();
                            MethodTrace.cdBackward(80916);
                        }
                    })
                    .updateRightImage(DrawableRes.titleRightIcon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodTrace.cdForward(80849);
                            TrackProxy.instance.onViewClicked(v);
                            PreviewActivity.this.openSettingsIfNoEdit();
                            MethodTrace.cdBackward(80849);
                        }
                    });
            TPViewUtils.setTag(getString(StringRes.secondRightImageTag), titleBar.getSecondRightImage());
            TPViewUtils.setTag(getString(StringRes.rightImageTag), titleBar.getRightImage());
            updateTitleBarIcons();
        }
        audioCheckBox = findViewById(ViewIds.audioCheckBox);
        audioCheckBox2 = findViewById(ViewIds.audioCheckBox2);
        cbOption4 = findViewById(ViewIds.cbOption4);
        cardCheckBox = findViewById(ViewIds.cardCheckBox);
        toolCheckBox = findViewById(ViewIds.toolCheckBox);
        extraToolCheckBox = findViewById(ViewIds.extraToolCheckBox);
        cbLight = findViewById(ViewIds.cbLight);
        // These check boxes start out disabled.
        TPViewUtils.setEnabled(false, audioCheckBox, cbOption4, audioCheckBox2, cardCheckBox);
        TPViewUtils.setOnClickListenerTo(this,
                audioCheckBox, audioCheckBox2, cbOption4, cardCheckBox, toolCheckBox, extraToolCheckBox, cbLight);
        initFeatureViews();
        updateObvaZoView(true);
        featureController = findViewById(ViewIds.featureController);
        if (featureController != null) {
            featureController.setItemClickListener(this).setDrawListener(this).
                    setLightIcons(isLandscape2()).setFeatureLayoutMode(1).
                    setSortByPriority(!isLandscape2()).setDefaultTextColor(ColorRes.featureText);
        }
        if (!isLandscape2()) {
            setupLinkageTabs();
        }
        if (isLandscape2()) {
            landscapeCheckBox = findViewById(ViewIds.landscapeCheckBox);
            entrustView = findViewById(ViewIds.entrustView);
            scaleModeButton = findViewById(ViewIds.scaleModeButton);
            scaleModeGuideView = findViewById(ViewIds.scaleModeGuideView);
            TPViewUtils.setOnClickListenerTo(this, scaleModeButton, scaleModeGuideView);
            arModeCheckBox = findViewById(ViewIds.arModeCheckBox);
        }
        fishEyeLayout = findViewById(ViewIds.fishEyeLayout);
        dualStitchLayout = findViewById(ViewIds.dualStitchLayout);
        lensMaskIcon = findViewById(ViewIds.lensMaskIcon);
        qualityText = findViewById(ViewIds.qualityText);
        ptzIcon = findViewById(ViewIds.ptzIcon);
        ptzLabel = findViewById(ViewIds.ptzLabel);
        audioCheckBox3 = findViewById(ViewIds.audioCheckBox3);
        bluetoothCheckBox = findViewById(ViewIds.bluetoothCheckBox);
        cbOption2 = findViewById(ViewIds.cbOption2);
        autoCheckBox = findViewById(ViewIds.autoCheckBox);
        actionOneIcon = findViewById(ViewIds.actionOneIcon);
        settingsIcon = findViewById(ViewIds.settingsIcon);
        collapseIcon = findViewById(ViewIds.collapseIcon);
        actionEightIcon = findViewById(ViewIds.actionEightIcon);
        cbOption6 = findViewById(ViewIds.cbOption6);
        textOptionLabel = findViewById(ViewIds.textOptionLabel);
        viewOption6 = findViewById(ViewIds.viewOption6);
        featureDividerView = findViewById(ViewIds.featureDividerView);
        TPViewUtils.setOnClickListenerTo(this,
                entrustView, landscapeCheckBox, actionOneIcon, audioCheckBox3, bluetoothCheckBox,
                settingsIcon, cbOption2, autoCheckBox, collapseIcon, actionEightIcon, cbOption6,
                fishEyeLayout, dualStitchLayout, cbOption6, arModeCheckBox,
                findViewById(ViewIds.actionOneItem), findViewById(ViewIds.optionTwoItem),
                findViewById(ViewIds.audioItem), findViewById(ViewIds.bluetoothItem),
                findViewById(ViewIds.autoItem), findViewById(ViewIds.optionSixItem),
                findViewById(ViewIds.collapseItem), findViewById(ViewIds.actionEightItem),
                findViewById(ViewIds.featureTrailingButton), findViewById(ViewIds.featureLeadingButton));

        footerView = findViewById(ViewIds.footerView);
        overlayView = findViewById(ViewIds.overlayView);
        bottomPanelView = findViewById(ViewIds.bottomPanelView);
        sdStorageText = findViewById(ViewIds.sdStorageText);
        sdStorageText.setShadowLayer(2f, getResources().getDimension(DimenRes.shadowOffsetX),
                getResources().getDimension(DimenRes.shadowOffsetY), ContextCompat.getColor(this, ColorRes.textShadow));

        mStatusLabels[0] = new StatusLabel((TextView) findViewById(ViewIds.firstStatusText),
                (ImageView) findViewById(ViewIds.firstStatusIcon));
        mStatusLabels[1] = new StatusLabel((TextView) findViewById(ViewIds.secondStatusText),
                (ImageView) findViewById(ViewIds.secondStatusIcon));
        mStatusLabels[5] = new StatusLabel((TextView) findViewById(ViewIds.sixthStatusText),
                (ImageView) findViewById(ViewIds.sixthStatusIcon));
        // The motor gesture fragment is created only in portrait. In landscape, direction input
        // comes from the joystick instead.
        if (!isLandscape2()) {
            //add motor fragment into container: support gesture control for motor
            PreviewMotorFragment motorFragment = new PreviewMotorFragment();
            motorFragment.bindListeners(this, this, this);
            // The fragment transaction is committed and then executed at once, so the motor
            // fragment is attached before the code below uses it.
            getSupportFragmentManager().beginTransaction().replace(ViewIds.motorFragmentContainer, motorFragment,
                    PreviewMotorFragment.Companion.getTag()).commit();
            getSupportFragmentManager().executePendingTransactions();
        }

        addActionButtonVisibilityListener();
        if (isLandscape2()) {
            ptzControlLayout = findViewById(ViewIds.ptzControlLayout);
            ptzPanelLayout = findViewById(ViewIds.ptzPanelLayout);
            speedText = findViewById(ViewIds.speedText);
            ptzLeftButton = findViewById(ViewIds.ptzLeftButton);
            ptzRightButton = findViewById(ViewIds.ptzRightButton);
            joyStick = findViewById(ViewIds.joyStick);
            joyStick.setIDirectionEventListener(this);
            TPViewUtils.setOnClickListenerTo(this, ptzLeftButton, ptzRightButton, findViewById(ViewIds.ptzCloseButton));
        }
        actionButton = findViewById(ViewIds.actionButton);
        actionButton.setCallback(this);

        bottomActionIcon = findViewById(ViewIds.bottomActionIcon);
        bottomActionText = findViewById(ViewIds.bottomActionText);
        bottomShortcutIcon = findViewById(ViewIds.bottomShortcutIcon);
        bottomMoreIcon = findViewById(ViewIds.bottomMoreIcon);

        if (!isLandscape2()) {
            bottomExtraIcon = findViewById(ViewIds.bottomExtraIcon);
            channelLayout = findViewById(ViewIds.channelLayout);
            channelText = findViewById(ViewIds.channelText);
            channelIcon = findViewById(ViewIds.channelIcon);
            tabLayout = findViewById(ViewIds.tabLayout);
            tabHintText = findViewById(ViewIds.tabHintText);

            // The list is cleared before it is refilled so that a repeated initViews call does not
            // hold stale or duplicate tab views.
            listTextViews.clear();
            firstTabText = findViewById(ViewIds.firstTabText);
            listTextViews.add(firstTabText);
            secondTabText = findViewById(ViewIds.secondTabText);
            listTextViews.add(secondTabText);
            thirdTabText = findViewById(ViewIds.thirdTabText);
            listTextViews.add(thirdTabText);
        }
        TPViewUtils.setOnClickListenerTo(this,
                findViewById(ViewIds.bottomActionLayout), bottomMoreIcon, bottomExtraIcon,
                findViewById(ViewIds.bottomActionIcon), bottomShortcutIcon, channelLayout,
                firstTabText, secondTabText, thirdTabText
        );

        if (isLandscape2()) {
            zoomInButton = findViewById(ViewIds.zoomInButton);
            zoomOutButton = findViewById(ViewIds.zoomOutButton);
            zoomInButton.setCallback(this);
            zoomOutButton.setCallback(this);

            TPViewUtils.setOnClickListenerTo(this, findViewById(ViewIds.zoomResetButton));
            zoomSeekBar = findViewById(ViewIds.zoomSeekBar);
            zoomValueText = findViewById(ViewIds.zoomValueText);
            zoomSeekBar.setResponseOnTouch(this);
        }

        settingIcon = findViewById(ViewIds.settingIcon);
        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.cdForward(80933);
                TrackProxy.instance.onViewClicked(v);
                PreviewActivity.this.openSettingsIfNoEdit();
                MethodTrace.cdBackward(80933);
            }
        });

        if (!isLandscape2()) {
            messageEntryView = findViewById(ViewIds.messageEntryView);
            messageText = findViewById(ViewIds.messageText);
            messageIcon = findViewById(ViewIds.messageIcon);

            // The badge is drawn over the message icon, and counts above 99 are capped by
            // setMaxNum.
            messageBadge = new BadgeView(this);
            messageBadge.setGravity(Gravity.CENTER);
            messageBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            ((ViewGroup) messageIcon.getParent()).addView(messageBadge);
            messageBadge.setBackgroundWithStroke(100, Color.RED, 0, Color.RED);
            messageBadge.setMaxNum(99);
            TPViewUtils.setOnClickListenerTo(this, messageEntryView);
        }

        if (!isLandscape2()) {
            flowCardView = findViewById(ViewIds.flowCardView);
            flowCardText = findViewById(ViewIds.flowCardText);
            flowCardBadge = findViewById(ViewIds.flowCardBadge);
            flowCardIcon = findViewById(ViewIds.flowCardIcon);

            batteryLayout = findViewById(ViewIds.batteryLayout);

            batteryText = findViewById(ViewIds.batteryText);

            batteryIcon = findViewById(ViewIds.batteryIcon);

            tipEntryView = findViewById(ViewIds.tipEntryView);

            tipTitleText = findViewById(ViewIds.tipTitleText);

            tipDetailText = findViewById(ViewIds.tipDetailText);

            TPViewUtils.setOnClickListenerTo(this, flowCardView, flowCardBadge, batteryLayout, tipEntryView);
        }

        guideTextView = findViewById(ViewIds.guideTextView);
        guideTextView.setShadowLayer(2f, getResources().getDimension(DimenRes.shadowOffsetX),
                getResources().getDimension(DimenRes.shadowOffsetY), ContextCompat.getColor(this, ColorRes.textShadow));
        pageLeftButton = findViewById(ViewIds.pageLeftButton);
        pageRightButton = findViewById(ViewIds.pageRightButton);
        TPViewUtils.setOnClickListenerTo(this, pageLeftButton, pageRightButton);
        // When the page is locked to a single page, paging is not possible, so the page arrows are
        // hidden.
        if (getViewModel().getVideoConfigureBean().isLockInSinglePage()) {
            TPViewUtils.setVisibility(View.GONE, pageLeftButton, pageRightButton);
        }

        videoPager = findViewById(ViewIds.videoPager);
        videoPager.setMeasureType(1);

        if (!isLandscape2()) {
            rootLayout = findViewById(ViewIds.rootLayout);
            bottomPanel = findViewById(ViewIds.bottomPanel);
            // In portrait the video pager is made square, with both sides set to the screen width.
            // The scroll handler later reduces its height from this size.
            ViewGroup.LayoutParams videoPagerLp = videoPager.getLayoutParams();
            videoPagerLp.width = TPScreenUtils.getScreenSize(this)[0];
            videoPagerLp.height = TPScreenUtils.getScreenSize(this)[0];
            videoPager.setLayoutParams(videoPagerLp);

            bottomContainer = findViewById(ViewIds.bottomContainer);

            if (bottomPanel != null && bottomPanel.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bottomPanel.getLayoutParams();
                lp.guideBegin = TPScreenUtils.getScreenSize(this)[0];
                bottomPanel.setLayoutParams(lp);
            }
            // Posted so that getMeasuredHeight() is read after layout. Read before layout, the
            // measured height would be zero.
            guideTextView.post(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.cdForward(80941);
                    ViewGroup.MarginLayoutParams lp =
                            (ViewGroup.MarginLayoutParams) PreviewActivity.this.guideTextView.getLayoutParams();
                    // place the text just above the bottom panel of the square video area
                    lp.topMargin = TPScreenUtils.getScreenSize(PreviewActivity.this)[0] -
                            PreviewActivity.this.guideTextView.getMeasuredHeight() -
                            TPScreenUtils.dp2px(50, PreviewActivity.this);
                    PreviewActivity.this.guideTextView.setLayoutParams(lp);
                    MethodTrace.cdBackward(80941);
                }
            });
        }

        ViewStub miniVideoViewStub = findViewById(ViewIds.miniVideoStub);
        if (miniVideoViewStub != null) {
            miniVideoView = (MiniVideoView) miniVideoViewStub.inflate();
        }

        obvaZoView = findViewById(ViewIds.obvaZoView);
        obvaZoView.setObvaZoListener(new ObvaZoSubVideoView.ObvaZoListener() {
            @Override
            public void onSwapped() {
                MethodTrace.cdForward(80395);
                if (PreviewActivity.this.isRecording) {
                    PreviewActivity.this.updateRecordState(false);
                } else {
                    if (!PreviewActivity.this.isFloatViewShown(true, PreviewActivity.this.zoomSeekBar)) {
                        PreviewActivity.this.animateViewIn(true, PreviewActivity.this.zoomSeekBar);
                    }
                    TPViewUtils.setVisibility(PreviewActivity.this.deviceInfo().isDeviceSupportSwitchZoomMultiple()
                                    ? View.VISIBLE : View.GONE,
                            PreviewActivity.this.zoomSeekBar);
                }
                MethodTrace.cdBackward(80395);
            }

            @Override
            public IPCAppBaseConstants.PlayerAllStatus getPlayerStatus() {
                MethodTrace.cdForward(80396);
                IPCAppBaseConstants.PlayerAllStatus playerAllStatus =
                        PreviewActivity.this.getViewModel()
                                .getWindowController().getPlayerStatus(PreviewActivity.this.getCurrentWindowIndex(), false, false);
                MethodTrace.cdBackward(80396);
                return playerAllStatus;
            }

            @Override
            public void onZoomShow() {
                MethodTrace.cdForward(80397);
                if (isLandscape2()) {
                    animateViewIn(true, zoomSeekBar);
                }
                MethodTrace.cdBackward(80397);
            }

            @Override
            public void onZoomFinish() {
                MethodTrace.cdForward(80398);
                if (isLandscape2()) {
                    animateViewOut(true, zoomSeekBar);
                }
                MethodTrace.cdBackward(80398);
            }

            @Override
            public void onSelectedAreaChanged(Float scale, Pair<Float, Float> pair) {
                MethodTrace.cdForward(80391);
                PreviewActivity.this.getViewModel()
                        .updateObvaZoArea(scale, pair);
                MethodTrace.cdBackward(80391);
            }
        });

        if (!isLandscape2()) {
            initPortraitLayout();
        }
        initGestureViews();
        setViewsAutoHide(false, findViewById(ViewIds.landscapeHideView), findViewById(ViewIds.bottomContainer),
                coverImageView, panelIcon, bottomPanelView, pageLeftButton, pageRightButton);
        initViewRefs();
        UiHelper.bindDeviceLabel(sdStorageText, this, getViewModel().getDeviceLabelSource(),
                getViewModel().getDeviceLabelType());
        if (!isLandscape2()) {
            updateDeviceCapabilityViews(deviceInfo());
        }
        panelExpanded = false;
        View motorContainer = findViewById(ViewIds.motorFragmentContainer);
        // The resize manager survives a rerun of initViews. When it already exists it is stopped
        // and pointed at the newly found container, instead of adding another listener.
        if (motorResizeManager == null) {
            motorResizeManager = new ViewResizeManager.ResizeBuilder(this, motorContainer).setLayoutMode(200)
                    .setTargetId(ViewIds.motorResizeAnchor)
                    .setUpdateListener(new BaseResizeManager.ValueUpdateListener() {
                        @Override
                        public void end() {
                            MethodTrace.cdForward(80413);
                            PreviewActivity.this.notifyTouchChange(true);
                            if (!PreviewActivity.this.motorPanelShown) {
                                PreviewActivity.this.onMotorPanelCollapsed();
                            }
                            MethodTrace.cdBackward(80413);
                        }

                        @Override
                        public void start() {
                            MethodTrace.cdForward(80409);
                            PreviewActivity.this.notifyTouchChange(false);
                            MethodTrace.cdBackward(80409);
                        }

                        @Override
                        public void update(float value, float start, float end) {
                            MethodTrace.cdForward(80407);
                            // Normalizes the animated value to 0..1. For example, start 0, end 400
                            // and value 100 give a progress of 0.25. If start equals end the
                            // division yields NaN or infinity.
                            float progress = (value - start) / (end - start);
                            // When the panel is currently shown, the mask fades in with progress
                            // and becomes VISIBLE only at the end. Otherwise it fades out with 1 -
                            // progress and becomes GONE only at the end.
                            if (PreviewActivity.this.motorPanelShown) {
                                PreviewActivity.this.updateMotorMaskVisibility(
                                        TPTransformUtils.equalsFloat(value, end) ? View.VISIBLE : View.GONE, progress);
                            } else {
                                PreviewActivity.this.updateMotorMaskVisibility(
                                        TPTransformUtils.equalsFloat(value, end) ? View.GONE : View.VISIBLE, 1.0f - progress);
                            }
                            // The shown flag flips only when the animation reaches its end value,
                            // so during the animation isMotorPanelShown() still reports the state
                            // from before the resize.
                            if (TPTransformUtils.equalsFloat(value, end)) {
                                PreviewActivity.this.motorPanelShown = !PreviewActivity.this.motorPanelShown;
                                PreviewActivity.this.onMotorPanelStateChanged(
                                        PreviewActivity.this.motorPanelShown);
                                // The second status icon is visible only while the motor panel is
                                // hidden.
                                TPViewUtils.setVisibility(!PreviewActivity.this.motorPanelShown
                                                ? View.VISIBLE : View.GONE,
                                        PreviewActivity.this.findViewById(ViewIds.secondStatusIcon));
                            }
                            MethodTrace.cdBackward(80407);
                        }
                    }).build();
        } else {
            motorResizeManager.stop();
            motorResizeManager.setTargetView(motorContainer);
            // Resets the bounds to the same start and end values so the reused manager runs over
            // its original range with the new target view.
            motorResizeManager.setBoundValue(motorResizeManager.getStartValue(), motorResizeManager.getEndValue());
        }

        if (!isLandscape2()) {
            playbackListContainer = findViewById(ViewIds.playbackListContainer);
            playbackListCardFragment = (Fragment) ARouter.getInstance()
                    .build("/CloudStorage/CloudStorageCardFragment").navigation();
            // As with the motor fragment, the card fragment is committed and then executed at
            // once, so observeVisibility works on a fragment that is already attached.
            getSupportFragmentManager().beginTransaction().replace(ViewIds.playbackListContainer, playbackListCardFragment,
                    "playback_list_card").commit();
            fileListService.observeVisibility(playbackListCardFragment, () -> checkChannelAndPrompt());
            getSupportFragmentManager().executePendingTransactions();

            autoScrollView = findViewById(ViewIds.autoScrollView);
            autoScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    MethodTrace.cdForward(80425);
                    // Play mode 9 and landscape leave the layout untouched while scrolling.
                    if (PreviewActivity.this.getViewModel().getOptionMode() == 9
                            || isLandscape2()) {
                        MethodTrace.cdBackward(80425);
                        return;
                    }
                    // In sub-video mode only the sub-video moves with the scroll, and the square
                    // content area keeps its size.
                    if (PreviewActivity.this.getViewModel().isSubVideoMode()
                            && PreviewActivity.this.obvaZoView != null) {
                        PreviewActivity.this.obvaZoView.setSubVideoTopMargin(-scrollY, true);
                        PreviewActivity.setScrollOffset(PreviewActivity.this, scrollY);
                        MethodTrace.cdBackward(80425);
                        return;
                    }

                    LinearLayout contentLayout = findViewById(ViewIds.previewContentLayout);
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
                    // Shrinks the square content area by the scroll distance. For example, a width
                    // of 1080 and a scrollY of 300 give a height of 780.
                    lp.height = contentLayout.getMeasuredWidth() - scrollY;
                    // clear the layout constraint, otherwise the height above has no effect
                    lp.dimensionRatio = null;
                    contentLayout.setLayoutParams(lp);
                    ViewGroup.LayoutParams videoPagerLp = PreviewActivity.this.videoPager.getLayoutParams();
                    videoPagerLp.height = PreviewActivity.this.videoPager.getMeasuredWidth() - scrollY;
                    PreviewActivity.this.videoPager.setLayoutParams(videoPagerLp);
                    ConstraintLayout.LayoutParams guideTextLp =
                            (ConstraintLayout.LayoutParams) PreviewActivity.this.guideTextView.getLayoutParams();
                    // Keeps the banner text 50dp above the bottom of the shrinking square. Its
                    // margin is the screen width minus the anchor height minus scrollY minus 50dp.
                    guideTextLp.topMargin = TPScreenUtils.getScreenSize(PreviewActivity.this)[0] -
                            PreviewActivity.this.guideTextView.getMeasuredHeight() - scrollY
                            - TPScreenUtils.dp2px(50, PreviewActivity.this);
                    PreviewActivity.this.guideTextView.setLayoutParams(guideTextLp);
                    PreviewActivity.setScrollOffset(PreviewActivity.this, scrollY);
                    MethodTrace.cdBackward(80425);
                }
            });
            contentContainer = findViewById(ViewIds.contentContainer);
            postUiUpdate();
            autoScrollView.setActionUpListener(new AutoScrollView.ActionUpListener() {
                @Override
                public void onActionUp(boolean isUp) {
                    MethodTrace.cdForward(80431);
                    PreviewActivity.this.setHdOnlyState(isUp);
                    MethodTrace.cdBackward(80431);
                }
            });
            autoScrollView.setValueUpdateListener(new AutoScrollView.ValueUpdateListener() {
                @Override
                public void onValueUpdate(float value) {
                    MethodTrace.cdForward(80438);
                    // Auto-scroll values are applied only outside play mode 9, which matches the
                    // early return in the scroll listener.
                    if (PreviewActivity.this.autoScrollView != null
                            && PreviewActivity.this.getViewModel()
                            .getOptionMode() != 9) {
                        PreviewActivity.this.autoScrollView.scrollTo(0, (int) value);
                    }
                    MethodTrace.cdBackward(80438);
                }
            });

            decorationDiaryView = findViewById(ViewIds.decorationDiaryView);

            decorationDiaryCountView = findViewById(ViewIds.decorationDiaryCountView);
            TPViewUtils.setOnClickListenerTo(this, decorationDiaryView);
        } else {
            // In landscape the field is cleared explicitly, so the listeners above, which check it
            // for null, never scroll a view from an earlier layout.
            autoScrollView = null;
        }

        // In landscape a window that needs a display-mode switch gets display mode 2. Every other
        // case applies the view model's play mode.
        if (isLandscape2() && getViewModel().needsDisplayModeSwitch(getCurrentWindowIndex())) {
            switchDisplayMode(2);
        } else {
            switchOptionMode(getViewModel().getOptionMode());
        }
        updateLensMaskButton();

        musicPlayerView = findViewById(ViewIds.musicPlayerView);
        guideView = findViewById(ViewIds.guideView);
        maskView = findViewById(ViewIds.maskView);
        musicListView = findViewById(ViewIds.musicListView);
        downloadProgressBar = findViewById(ViewIds.downloadProgressBar);
        musicNameText = findViewById(ViewIds.musicNameText);

        musicGuideView = findViewById(ViewIds.musicGuideView);
        TPViewUtils.setOnClickListenerTo(this,
                musicPlayerView, guideView, musicListView, musicGuideView);

        toggleControlPanel();

        initCustomFeatureViews();
        bindViews();
        if (!isLandscape2()) {
            initVolumeSeekBars();
            updateMessagePushEntry();
        }

        // A single preview uses quality mode 64 by default. It uses 1 when locked to a single
        // page, and the stored default quality when useStoredQuality() is true. A multi-window
        // preview always uses 64 with the arguments 2 and 2.
        if (getViewModel().isSinglePreview()) {
            int videoQualityMode = 64;
            if (getViewModel().getVideoConfigureBean().isLockInSinglePage()) {
                videoQualityMode = 1;
            } else if (getViewModel().getVideoConfigureBean().isDefaultSingleWindow()) {
                videoQualityMode = 1;
            }
            setupVideoGrid(videoQualityMode, 1, 1, false);
        } else {
            setupVideoGrid(64, 2, 2, false);
        }
        // Lifts these views by 4dp so they draw above their siblings.
        TPViewUtils.setTranslationZ(optionViewC, TPScreenUtils.dp2px(4));
        TPViewUtils.setTranslationZ(optionViewD, TPScreenUtils.dp2px(4));
        TPViewUtils.setTranslationZ(musicGuideView, TPScreenUtils.dp2px(4));

        if (!isLandscape2()) {
            // The battery and low-power views are filled from the current LiveData values, which
            // may still be null before any update has arrived.
            updateBatteryInfo((PreviewBatteryInfo) getViewModel().getBatteryInfo().getValue());
            updateBatteryViewState();
            updateLowPowerView((LowPowerStatus) getViewModel().getLowPowerStatus().getValue());
        }

        if (!isLandscape2()) {
            bannerView = findViewById(ViewIds.bannerView);
            bannerText = findViewById(ViewIds.bannerText);
            refreshTimeLapseVisibility();
            TPViewUtils.setOnClickListenerTo(this, bannerView);
        }

        if (!isLandscape2()) {
            contentView = findViewById(ViewIds.contentView);
            updateFeatureVisibility(false);
            TPViewUtils.setOnClickListenerTo(this, contentView);
        }

        setClickListeners();
        // The cell and the render view are fetched again and checked again before the scale mode
        // is set, because either one can be null for the current window.
        if (isVerticalStream() && getCellView(getCurrentWindowIndex()) != null
                && getRenderView(getCurrentWindowIndex()) != null) {
            TorbeTixView cellView = getCellView(getCurrentWindowIndex());
            TPTextureGLRenderView renderView = getRenderView(getCurrentWindowIndex());
            if (cellView != null && renderView != null) {
                renderView.setScaleMode(onGetScaleMode(cellView),
                        onGetVideoDisplayRatio(cellView), onGetVideoVerticalOffset(cellView));
            }
        }
        MethodTrace.cdBackward(81384);
    }

    /** 是否允许编辑 */
    public boolean canEdit;
    public ImageView editImage;
    public ImageView ivPanelT;
    public ImageView ivFishEyeP;
    public ImageView ivJoyP;

    /** 延时执行的隐藏任务 */
    public Runnable hideRunnable;
    /** 执行隐藏任务的 handler */

    public boolean isLoadingVideo;

    @Override
    public void handleStop() {
        MethodTrace.begin(81410);
        // In multi preview only the orientation listener is stopped and the base stop handling is
        // skipped.
        if (getViewModel().isMultiPreview()) {
            orientationListener.disable();
        } else {
            super.handleStop();
        }
        MethodTrace.end(81410);
    }

    public final String buildTitle() {
        MethodTrace.begin(83038);
        String title;
        // Only window mode 2 puts an alias in the title; NVR and multi-sensor devices use the
        // channel alias, others the device alias.
        if (windowMode == 2) {
            //根据设备信息构造标题
            String alias = deviceInfo().isNVR() || deviceInfo().isSupportMultiSensor() ? deviceInfo().getChannelAlias() : deviceInfo().getDeviceAlias();
            title = getString(StringRes.preview_title_alias, alias);
        } else {
            title = getString(StringRes.preview_title);
        }
        MethodTrace.end(83038);
        return title;
    }

    public final boolean hasPermission() {
        MethodTrace.begin(81642);
        boolean granted = getViewModel().checkPermission(this);
        MethodTrace.end(81642);
        return granted;
    }

    public final void exitFullscreenOrFinish() {
        MethodTrace.begin(81599);
        // In landscape the back action leaves fullscreen first: multi preview returns the selected
        // device and a single preview rotates to portrait. Only portrait finishes the page.
        if (isLandscape2()) {
            if (getViewModel().isMultiPreview()) {
                returnSelectedDevice();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            finish();
        }
        MethodTrace.end(81599);
    }

    public final void scheduleHideControls() {
        MethodTrace.begin(82990);
        // Removing the pending task first keeps only one hide pending, so each call restarts the
        // full 5 second delay.
        mainHandler.removeCallbacks(hideRunnable);
        mainHandler.postDelayed(hideRunnable, 5000L);
        MethodTrace.end(82990);
    }

    /**
     * 弹出底部对话框
     */
    @Override
    public void onStickReleased() {
        MethodTrace.begin(81930);
        layoutDialog = CustomLayoutDialog.init();
        layoutDialog.setLayoutId(LayoutIds.dialog_bottom_layout)
                .setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
                    @Override
                    public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                        MethodTrace.begin(80538);
                        holder.setOnClickListener(ViewIds.dialog_confirm_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MethodTrace.begin(80524);
                                TrackProxy.instance.onViewClicked(v);
                                // Both buttons clear the stored dialog reference after dismissing,
                                // so a later null check does not find a dismissed dialog.
                                if (PreviewActivity.this.layoutDialog != null) {
                                    PreviewActivity.this.layoutDialog.dismiss();
                                    PreviewActivity.this.layoutDialog = null;
                                }
                                // Confirm runs even if no stored dialog was found; cancel only
                                // dismisses.
                                PreviewActivity.this.onDialogConfirm();
                                MethodTrace.end(80524);
                            }
                        });
                        holder.setOnClickListener(ViewIds.dialog_cancel_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MethodTrace.begin(80531);
                                TrackProxy.instance.onViewClicked(v);
                                if (PreviewActivity.this.layoutDialog != null) {
                                    PreviewActivity.this.layoutDialog.dismiss();
                                    PreviewActivity.this.layoutDialog = null;
                                }
                                MethodTrace.end(80531);
                            }
                        });
                        MethodTrace.end(80538);
                    }
                }).setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getSupportFragmentManager());
        MethodTrace.end(81930);
    }


    /**
     * 注册预览界面的各项数据观察
     */
    @Override
    public void observeViewModel() {
        MethodTrace.begin(81258);
        // The base observers are registered first, then this page's observers.
        super.observeViewModel();
        observeMotorData();
        observeLiveData2();
        observeLiveStatus();
        observeDeviceStates();
        observeQuality();
        observeDecorationDiary();
        observeMessageCounts();
        observePresetChange();
        observeAutoStatus();
        observeCheckedState();
        observeLiveData();
        observeFileListState();
        observeUpdateState();
        observeBatteryInfo();
        observeLowPowerStatus();
        observeFlagChange();
        observeMusicInfo();
        observeLoadingDialog();
        observeCheckBoxState();
        observeWindowStatus();
        observeRecordStatus();
        observeAudioState();
        observeSelectedChannel();
        bindPlaybackState();
        observeSupportState();

        MethodTrace.end(81258);
    }

    public List<PresetBean> getPresetList() {
        MethodTrace.begin(82804);
        ArrayList<PresetBean> presetList = PresetManager.Companion.getInstance().getPresetList();
        MethodTrace.end(82804);
        return presetList;
    }

    public boolean isSupportCloud() {
        // This returns the isLoadingVideo field as it stands.
        return isLoadingVideo;
    }

    public final void shareCurrentDevice() {
        MethodTrace.begin(81609);
        int videoChannel = getViewModel().getChannelId4(getCurrentWindowIndex());
        DeviceForShare deviceForShare = ((DevInfoServiceForShare) ARouter.getInstance().build("/DevInfoManager/DevInfoForShare").navigation()).getShareDeviceByChannel(deviceInfo().getMac(), getViewModel().getPlayListType(), videoChannel);
        ShareDeviceBeanInfo shareDeviceBeanInfo;
        // Channel -1 means the share targets the whole device, so the bean is built from the
        // device record; any other value is resolved to its channel and built from that channel's
        // related device.
        if (videoChannel == -1) {
            shareDeviceBeanInfo = new ShareDeviceBeanInfo(deviceForShare.getCloudDeviceID(), deviceForShare.getDeviceID(), videoChannel, deviceForShare.getAlias(), deviceForShare.getDeviceShare(), deviceForShare.isSupportFishEye(), deviceForShare.isSupportMultiSensor(), deviceForShare.isDoorbellDualDevice(), deviceInfo().isSupportLTE(), deviceInfo().getDeviceSubType());
        } else {
            ChannelForShare channelForShare = (ChannelForShare) deviceForShare.getChannelBeanById(videoChannel);
            if (channelForShare != null) {
                shareDeviceBeanInfo = new ShareDeviceBeanInfo(channelForShare.getRelatedDevice().getCloudDeviceID(), channelForShare.getRelatedDevice().getDeviceID(), videoChannel, channelForShare.getAlias(), channelForShare.getRelatedDevice().getDeviceShare(), channelForShare.getRelatedDevice().isSupportFishEye(), channelForShare.getRelatedDevice().isSupportMultiSensor(), channelForShare.getRelatedDevice().isDoorbellDualDevice(), channelForShare.getRelatedDevice().isSupportLTE(), channelForShare.getRelatedDevice().getSubType());
            } else {
                // When the channel lookup finds nothing, a placeholder share bean is sent with
                // empty ids, channel -1 and subtype -1, so the share page still opens instead of
                // failing on a null channel.
                shareDeviceBeanInfo = new ShareDeviceBeanInfo("", -1L, -1, "", 0, false, false, false, false, -1);
            }
        }
        // The device-level LTE flag is copied onto the share record after the bean is built, so it
        // does not change the bean passed to openShareDevice here.
        deviceForShare.setSupportLTE(deviceInfo().isSupportLTE());
        ServiceRegistry.INSTANCE.getShareService().openShareFromList(this, ShareEntryType.SHARE_DEVICE_PREVIEW, shareDeviceBeanInfo, -1);
        MethodTrace.end(81609);
    }

    public final void scrollPreviewPosition(boolean checked) {
        MethodTrace.begin(81405);
        int screenWidth = TPScreenUtils.getScreenSize(this)[0];
        int mSlideV = 0;
        if (getViewModel().isSupportSubVideo()) {
            mSlideV = getSubVideoTopOffset();
        } else {
            // Without a sub video the scroll target is 0.4375 of the screen width, e.g. 1080 px
            // wide gives 472 px.
            mSlideV = (int) (screenWidth * 0.4375F);
        }
        // The scroll only runs while the view sits above the target, so a view already scrolled
        // past it is never pulled back, whichever way checked points.
        if (autoScrollView != null && autoScrollView.getScrollY() < mSlideV) {
            autoScrollView.animateScrollTo(200, autoScrollView.getScrollY(), checked ? mSlideV : 0.0F);
        }
        MethodTrace.end(81405);
    }

    /**
     * 构造视频配置信息
     *
     * @return 视频配置信息
     */
    public final VideoConfigureBean buildVideoConfig() {
        MethodTrace.begin(82539);
        VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
        videoConfigureBean.setSupportSwitchWindowNum(false);
        videoConfigureBean.setLockInSinglePage(true);
        videoConfigureBean.setDefaultSingleWindow(true);
        videoConfigureBean.setSupportMultiSensor(true);
        // Settings in the video config need a multi-sensor device that is not an NVR and also
        // supports settings.
        videoConfigureBean.setSupportSetting(deviceInfo().isSupportMultiSensor() && !deviceInfo().isNVR() && getViewModel().getVideoConfigureBean().isSupportSetting());
        MethodTrace.end(82539);
        return videoConfigureBean;
    }

    public final boolean isSubVideoShowing() {
        MethodTrace.begin(82474);
        // True only in landscape, with a sub video view present and swapped.
        boolean isShowing = isLandscape2() && obvaZoView != null && obvaZoView.isSwappedInLandscape();
        MethodTrace.end(82474);
        return isShowing;
    }

    /**
     * 不支持编辑分享且支持设置时跳转到设备详情
     */
    public final void openSettingsIfNoEdit() {
        MethodTrace.begin(81611);
        // Device detail opens only when edit share is unsupported and settings are supported.
        if (!getViewModel().getVideoConfigureBean().isSupportEditShare() && getViewModel().getVideoConfigureBean().isSupportSetting()) {
            openDeviceDetail();
        }
        MethodTrace.end(81611);
    }

    /**
     * 刷新当前通道相关设备控件状态
     *
     * @param videoChannel 当前通道
     */
    public final void refreshControlState(int videoChannel) {
        MethodTrace.begin(82577);
        // Control state is only refreshed for play type 1; other play types leave the views as
        // they are.
        if (getViewModel().getPlayMode() != 1) {
            MethodTrace.end(82577);
            return;
        }

        boolean canShowAIButton = getViewModel().canShowAiButton(videoChannel, windowMode);
        if (canShowAIButton) {
            if (isLandscape2()) {
                // 横屏
                TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.landscape_feature_view));
                TPViewUtils.setVisibility(View.VISIBLE, ivPanelT);
                TPViewUtils.setImageSource(audioCheckBox3, DrawableRes.ai_on_landscape);
            } else {
                //竖屏
                TPViewUtils.setImageSource(ivFishEyeP, DrawableRes.ai_on_portrait);
            }
            TPViewUtils.setVisibility(View.VISIBLE, arModeIcon);
            TPViewUtils.setVisibility(View.INVISIBLE, actionButton);
        } else {
            if (isLandscape2()) {
                TPViewUtils.setImageSource(audioCheckBox3, DrawableRes.ai_off_landscape);
                TPViewUtils.setVisibility(View.GONE, ivPanelT);
                TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.landscape_feature_view));
            } else {
                TPViewUtils.setImageSource(ivFishEyeP, DrawableRes.ai_off_portrait);
            }
            TPViewUtils.setVisibility(View.INVISIBLE, arModeIcon);
            TPViewUtils.setVisibility(View.VISIBLE, actionButton);
        }

        TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.edit_hint_tv));
        if (deviceInfo().isNVR()) {
            // On an NVR the channel bar is hidden whenever the AI button shows.
            TPViewUtils.setVisibility(canShowAIButton ? View.GONE : View.VISIBLE, channelLayout);
            // Full alpha is restored only before applyWindowMode has run, because that method sets
            // isDevicePlaying and dims the bar to 0.5.
            if (!isDevicePlaying && channelLayout != null) {
                TPViewUtils.setAlpha(1.0f, channelLayout);
            }
            if (windowMode == 2) {
                TPViewUtils.setText(paddedText, getString(StringRes.window_mode_two_text));
            } else {
                TPViewUtils.setText(paddedText, getString(StringRes.window_mode_one_text));
                TPViewUtils.setVisibility(View.GONE, ivFishEyeP);
            }
            if (canEdit) {
                TPViewUtils.setVisibility(View.VISIBLE, editImage);
                TPViewUtils.setClickable(true, channelLayout);
            } else {
                TPViewUtils.setVisibility(View.GONE, editImage);
                TPViewUtils.setClickable(false, channelLayout);
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, channelLayout);
        }

        if (bottomBarLayout != null && bottomBarLayout.getVisibility() == View.VISIBLE) {
            highlightTab(currentWindowIndex);
        }

        if (featureController != null) {
            // Feature index 4 is checked to match the AI button state, so the toolbar and the
            // buttons agree.
            featureController.setAltIcons(getViewModel().isVoiceCalling(getCurrentWindowIndex())).setFeatureChecked(4, canShowAIButton).dispatchDataChanges();
        }
        MethodTrace.end(82577);
    }

    /** Stores the manual alarm's end (GMT seconds) for the current channel; getRemainingSeconds reads it. */
    private static void applyTimestamp(PreviewActivity activity, long endTime) {
        activity.getViewModel().setExpireTime(activity, activity.getViewModel().getCurrentDevice().getChannelID(), endTime);
    }

    public final long getRemainingSeconds() {
        MethodTrace.begin(81640);
        int currentChannel = getViewModel().getCurrentDevice().getChannelID();
        // Expiry time is compared in seconds: the GMT clock in milliseconds is divided by 1000
        // first. For example, an expiry of 1000 against a clock of 400000 ms gives 1000 - 400 =
        // 600 seconds left; the result is negative once expired.
        long eulaTimeRemaining = getViewModel().getExpireTime(this, currentChannel) - TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() / 1000L;
        MethodTrace.end(81640);
        return eulaTimeRemaining;
    }

    /**
     * 当前视频流是否是竖屏显示
     *
     * @return true 竖屏显示
     */
    public final boolean isVerticalStream() {
        MethodTrace.begin(83109);
        DeviceInfo2 deviceInfo = deviceInfo();
        boolean vertical = deviceInfo.isStreamVertical() || deviceInfo.isCorridorVertical();
        MethodTrace.end(83109);
        return vertical;
    }

    // 根据报警器当前状态切换开关
    public final void toggleAlarmState() {
        MethodTrace.begin(81632);
        if (getViewModel().isAlarmOn()) {
            getViewModel().turnOffAlarm(getViewModel().getCurrentDevice().getChannelID(), getString(StringRes.alarm_off_tip));
        } else {
            getViewModel().turnOnAlarm(getViewModel().getCurrentDevice().getChannelID(), getString(StringRes.alarm_on_tip));
        }
        MethodTrace.end(81632);
    }

    /**
     * 更新当前窗口模式UI
     *
     * @param videoChannel 窗口模式
     */
    public final void applyWindowMode(int videoChannel) {
        MethodTrace.begin(82605);
        isDevicePlaying = true;
        // Compare against the old mode before it is overwritten below; the reset and the voice
        // call restart both depend on this flag.
        boolean isWindowChanged = windowMode != videoChannel;
        if (isWindowChanged) {
            //切换窗口重置状态
            getViewModel().resetState();
            getViewModel().resetWindowState(getCurrentWindowIndex());
        }
        windowMode = videoChannel;
        // While editing, the new mode is kept only on this page and not written to the view model.
        if (!getViewModel().isEditState()) {
            getViewModel().setWindowMode(windowMode);
        }
        updateDeviceCapabilityViews(deviceInfo());
        if (videoChannel == 2) {
            TPViewUtils.setText(paddedText, getString(StringRes.window_mode_two_text));
            if (deviceInfo().isDeviceSupportVAD()) {
                TPViewUtils.setVisibility(View.VISIBLE, ivFishEyeP);
            }
            TPViewUtils.setAlpha(0.5F, channelLayout);
        } else if (videoChannel == 1) {
            TPViewUtils.setText(paddedText, getString(StringRes.window_mode_one_text));
            TPViewUtils.setVisibility(View.GONE, ivFishEyeP);
            TPViewUtils.setAlpha(0.5F, channelLayout);
        } else {
            boolean isEditState = getViewModel().isEditState();
            String title = isEditState ? getViewModel().getEditTitle() : getString(StringRes.window_mode_three_text);
            TPViewUtils.setText(paddedText, title);
            String hint = isEditState ? getString(StringRes.edit_state_hint) : getString(StringRes.normal_state_hint);
            TPViewUtils.setText((TextView) findViewById(ViewIds.edit_hint_tv), hint);

            // This local shadows the canEdit field; the edit icon and clickable channel bar are
            // offered only outside edit state.
            boolean canEdit = !isEditState && this.canEdit;
            TPViewUtils.setVisibility(canEdit ? View.VISIBLE : View.GONE, editImage);
            TPViewUtils.setClickable(canEdit, channelLayout);
            TPViewUtils.setText(arModeLabel, getString(getViewModel().isArModeOn(deviceInfo().getChannelID()) ? StringRes.ar_mode_on_text : StringRes.ar_mode_off_text));
            TPViewUtils.setVisibility(View.GONE, ivFishEyeP);
            TPViewUtils.setVisibility(View.VISIBLE, arModeIcon, channelLayout);
            TPViewUtils.setVisibility(View.INVISIBLE, actionButton);
            TPViewUtils.setImageSource(arModeIcon, getViewModel().isArModeOn(deviceInfo().getChannelID()) ? DrawableRes.ar_mode_on_icon : DrawableRes.ar_mode_off_icon);
            getViewModel().updateFeatures(this);
        }
        // The edit hint shows only in mode 3 with AR mode off, overriding whatever the branches
        // above set.
        TPViewUtils.setVisibility(videoChannel == 3 && !getViewModel().isArModeOn(deviceInfo().getChannelID()) ? View.VISIBLE : View.GONE, findViewById(ViewIds.edit_hint_tv));
        // If the mode is unchanged and a call is already running on the selected window, a second
        // call is not started.
        if (!isWindowChanged && getViewModel().isVoiceCalling(getCurrentWindowIndex())) {
            MethodTrace.end(82605);
            return;
        }

        if (videoChannel != 3) {
            // Mode 1 always calls with mode 0; other modes use the device's own voice call mode.
            // Mode 3 starts no call.
            int callMode = videoChannel != 1 ? deviceInfo().getDeviceVoiceCallMode() : 0;
            getViewModel().startVoiceCall(getCurrentWindowIndex(), callMode, videoChannel, currentWindowIndex);
        }
        MethodTrace.end(82605);
    }

    @Override
    public void onFeatureDraw() {
        MethodTrace.begin(81910);
        initViewsForDevice();
        updateLayout();
        MethodTrace.end(81910);
    }

    /**
     * 缩放是否允许改变原始比例
     *
     * @return true 横屏且设备支持切换缩放模式
     */
    @Override
    public boolean isScaleModeAllowed(DeviceInfo2 device) {
        MethodTrace.begin(81820);
        boolean scale = isLandscape2() && device.isSupportSwitchScaleMode();
        MethodTrace.end(81820);
        return scale;
    }

    @Override
    public void onFrameSizeChanged(int frameWidth, int frameHeight, int rotation, boolean isStill, boolean isPlatform) {
        MethodTrace.begin(81216);
        super.onFrameSizeChanged(frameWidth, frameHeight, rotation, isStill, isPlatform);

        // The vertex listener is refreshed only in single window mode with zoom support, and only
        // when the selected window is zoomed or scaled, so its transform follows the new frame
        // size.
        boolean zoomSupported = isSingleWindowMode() && this.getViewModel().isZoomSupported();
        boolean zoomed = this.getViewModel().isWindowZoomed(this.getCurrentWindowIndex()) || this.getViewModel().isWindowScaled(this.getCurrentWindowIndex());
        if (zoomSupported && zoomed) {
            TPTextureGLRenderView renderView = this.getRenderView(this.getCurrentWindowIndex());
            if (renderView != null) {
                renderView.refreshVertexListener();
            }
        }
        MethodTrace.end(81216);
    }

    /**
     * 子视频窗顶部 margin
     *
     * @return 子视频窗顶部 margin
     */
    public final int getSubVideoTopOffset() {
        MethodTrace.begin(81785);
        // Only portrait with a visible sub video has an offset; every other case returns 0, which
        // also makes the scroll target in scrollPreviewPosition 0.
        if (!isLandscape2() && getViewModel().isSupportSubVideo() && isSubVideoShown()) {
            //竖屏
            int mSubVcvFixedTopMargin = (int) (TPScreenUtils.getScreenSize(this)[0] * 0.5625F) + obvaZoView.getSubVcvFixedTopMargin();
            MethodTrace.end(81785);
            return mSubVcvFixedTopMargin;
        }
        MethodTrace.end(81785);
        return 0;
    }

    /**
     * 检查是否可以显示云人脸相册设置项
     */
    public boolean canShowCloudPelriNix() {
        MethodTrace.begin(81223);
        DeviceInfo2 device = deviceInfo();
        // Cloud face gallery is shown only for list type 0; for a device owned by others it also
        // needs share permission.
        boolean canShow = device.isSupportCloudPelriNix() && getViewModel().getPlayListType() == 0
                && (!deviceInfo().isOthers() || device.isSupportShare());
        MethodTrace.end(81223);
        return canShow;
    }

    /**
     * 重新显示底部对话框
     */
    public final void reopenLayoutDialog() {
        MethodTrace.begin(81927);
        // The dialog is rebuilt only if it is showing. The 100 ms delay lets the dismiss finish
        // before onStickReleased creates and shows a new one.
        if (layoutDialog != null && (layoutDialog.isVisible())) {
            layoutDialog.dismiss();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.begin(80518);
                    PreviewActivity.this.onStickReleased();
                    MethodTrace.end(80518);
                }
            }, 100L);
        }
        MethodTrace.end(81927);
    }

    /**
     * 执行缩放操作
     *
     * @param scale 缩放值
     */
    public final void onScaleProgressChanged(float scale) {
        MethodTrace.begin(82944);
        //获取 TorbeTixView 实例
        TorbeTixView torbeTixView = cellAdapter.getCellView(getCellIndex(getCurrentWindowIndex()));
        // When the selected window has no cell view, for example during a layout change, the zoom
        // is dropped.
        if (torbeTixView == null) {
            MethodTrace.end(82944);
            return;
        }
        //进行缩放操作
        getViewModel().setZoomScale(scale, torbeTixView);
        MethodTrace.end(82944);
    }

    /**
     * 获取可用高度
     *
     * @return 屏幕高度减去状态栏、导航栏和功能栏后的高度
     */
    public final int getAvailableHeight() {
        MethodTrace.begin(81874);
        // Starts from the real screen height, then subtracts only the bars actually shown and the
        // measured feature bar height, e.g. 2400 - 80 - 120 - 200 = 2000.
        int availableHeight = TPScreenUtils.getRealScreenSize(this)[1];
        if (isStatusBarShown()) {
            availableHeight -= TPScreenUtils.getStatusBarHeight(this);
        }
        if (TPScreenUtils.isNavigationBarExist(this)) {
            availableHeight -= TPScreenUtils.getNavigationBarHeight(this);
        }
        if (featureController != null) {
            availableHeight -= featureController.getMeasuredHeight();
        }
        MethodTrace.end(81874);
        return availableHeight;
    }

    /**
     * 检查是否可以使用 PTZ 功能
     *
     * @return 返回当前设备是否可以使用PTZ
     */
    public final boolean canUsePtz() {
        MethodTrace.begin(83026);
        // PTZ needs single window mode as well as device PTZ control.
        boolean canUse = isSingleWindowMode() && getViewModel().canControlPtz(deviceInfo());
        MethodTrace.end(83026);
        return canUse;
    }


    public static final String TAG104 = PreviewActivity.class.getSimpleName();
    public ImageView ivActionOne;
    public ImageView ivActionEight;
    public boolean showThirdOption;
    public boolean channelSpeechSupported;
    public boolean isFourWindowMode;
    public View floatingView;
    public View floatingMaskView;
    public ImageView firstMarkImage;
    public ImageView secondMarkImage;
    public View controlPanel2;
    public TextView titleText;
    public TextView subtitleText;

    /**
     * Builds the window mode popup anchored at the channel layout's screen position. Each item is
     * shown only when its flag allows it, and picking one sends mode 3, 2 or 1 to the view model
     * and closes the popup.
     */
    public final void showWindowOptionPopup() {
        MethodTrace.begin(83073);
        // The popup is anchored to this layout, so nothing is shown without it.
        if (channelLayout == null) {
            MethodTrace.end(83073);
            return;
        }

        final View popupView = LayoutInflater.from(this).inflate(LayoutIds.preview_window_mode_popup, null);
        int[] location = new int[2];
        channelLayout.getLocationOnScreen(location);
        View item1 = popupView.findViewById(ViewIds.window_mode_three_item);
        View item2 = popupView.findViewById(ViewIds.window_mode_two_item);
        View item3 = popupView.findViewById(ViewIds.window_mode_one_item);
        final FingertipPopupWindow windowPopup = new FingertipPopupWindow(PreviewActivity.this, popupView, channelLayout, location[0], location[1]);
        if (windowMode == 2) {
            TPViewUtils.setVisibility(View.VISIBLE, popupView.findViewById(ViewIds.window_mode_two_check));
        } else if (windowMode == 1) {
            TPViewUtils.setVisibility(View.VISIBLE, popupView.findViewById(ViewIds.window_mode_one_check));
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, popupView.findViewById(ViewIds.window_mode_three_check));
        }
        if (isFourWindowMode) {
            TPViewUtils.setVisibility(View.VISIBLE, item1);
            TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.begin(80905);
                    TrackProxy.instance.onViewClicked(v);
                    PreviewActivity.this.refreshControlState(3);
                    windowPopup.dismiss();
                    MethodTrace.end(80905);
                }
            }, item1);
        } else {
            TPViewUtils.setVisibility(View.GONE, item1);
        }
        if (channelSpeechSupported) {
            TPViewUtils.setVisibility(View.VISIBLE, item2);
            TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.begin(80910);
                    TrackProxy.instance.onViewClicked(v);
                    PreviewActivity.this.refreshControlState(2);
                    windowPopup.dismiss();
                    MethodTrace.end(80910);
                }
            }, item2);
        } else {
            TPViewUtils.setVisibility(View.GONE, item2);
        }
        if (showThirdOption) {
            TPViewUtils.setVisibility(View.VISIBLE, item3);
            TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.begin(80925);
                    TrackProxy.instance.onViewClicked(v);
                    PreviewActivity.this.refreshControlState(1);
                    windowPopup.dismiss();
                    MethodTrace.end(80925);
                }
            }, item3);
        } else {
            TPViewUtils.setVisibility(View.GONE, item3);
        }
        MethodTrace.end(83073);
    }

    /**
     * When super definition is on and the given cell is the sub cell of the super definition view,
     * the cell of the selected window is used in its place. Any other cell, or null, is returned
     * unchanged.
     */
    public final TorbeTixView resolveActiveTorbeTix(TorbeTixView torbeTixView) {
        MethodTrace.begin(81781);
        boolean isShare = false;
        if (torbeTixView != null && getViewModel().isObvaZoEnabled() && obvaZoView != null) {
            if (obvaZoView.getSubTorbeTixView() == torbeTixView) {
                isShare = true;
            }
        }
        if (isShare) {
            torbeTixView = getCellView(getCurrentWindowIndex());
        }
        MethodTrace.end(81781);
        return torbeTixView;
    }

    @Override
    public void onWindowStateChanged(int style, int windowState) {
        MethodTrace.begin(81522);
        super.onWindowStateChanged(style, windowState);
        updateNortaTroInVcv(style);
        MethodTrace.end(81522);
    }

    /**
     * Starts device settings with request code 4901 and the stream type in the bundle, then hides
     * both control panels.
     */
    public final void openStreamTypeSettings(int streamType) {
        MethodTrace.begin(81834);
        DeviceInfo2 device = deviceInfo();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_video_stream_type", streamType);
        ServiceRegistry.INSTANCE.getDeviceSettingService().startModifyActivityWithBundle(this, device.getDeviceID(), getViewModel().getPlayListType(), 4901, device.getChannelID(), bundle);
        TPViewUtils.setVisibility(View.GONE, bottomPanel, controlPanel2);
        MethodTrace.end(81834);
    }

    public boolean isTalraVioAvailable() {
        MethodTrace.begin(81240);
        DeviceInfo2 device = deviceInfo();
        boolean result = device.isSupportTalraVio() && device.isSupportPlayback() && device.isOnline() && (!device.isOthers());
        MethodTrace.end(81240);
        return result;
    }

    public final void bindToolbarViews(boolean isPortrait) {
        MethodTrace.begin(82170);
        // Runs only in landscape. Portrait toolbar fields are left as they are.
        if (!isLandscape2()) {
            MethodTrace.end(82170);
            return;
        }

        View[] secondaryViews = new View[]{
                findViewById(ViewIds.toolbar_action_one_secondary),
                findViewById(ViewIds.toolbar_option_two_secondary),
                findViewById(ViewIds.toolbar_audio_secondary),
                findViewById(ViewIds.toolbar_bluetooth_secondary),
                findViewById(ViewIds.toolbar_auto_secondary),
                findViewById(ViewIds.toolbar_option_six_layout_secondary),
                findViewById(ViewIds.toolbar_collapse_secondary),
                findViewById(ViewIds.toolbar_action_eight_secondary)
        };

        // Only the visible ones of these views replace the current fields
        if (isPortrait) {
            if (secondaryViews[0] != null && secondaryViews[0].getVisibility() == View.VISIBLE) {
                ivActionOne = (ImageView) secondaryViews[0];
            }

            if (secondaryViews[1] != null && secondaryViews[1].getVisibility() == View.VISIBLE) {
                cbOption2 = (TPSettingCheckBox) secondaryViews[1];
            }

            if (secondaryViews[2] != null && secondaryViews[2].getVisibility() == View.VISIBLE) {
                audioCheckBox3 = (TPSettingCheckBox) secondaryViews[2];
            }

            if (secondaryViews[3] != null && secondaryViews[3].getVisibility() == View.VISIBLE) {
                bluetoothCheckBox = (TPSettingCheckBox) secondaryViews[3];
            }

            if (secondaryViews[4] != null && secondaryViews[4].getVisibility() == View.VISIBLE) {
                autoCheckBox = (TPSettingCheckBox) secondaryViews[4];
            }

            if (secondaryViews[5] != null && secondaryViews[5].getVisibility() == View.VISIBLE) {
                // The option-six checkbox and label are swapped only together with their layout,
                // so all three stay from the same set.
                viewOption6 = secondaryViews[5];
                cbOption6 = (TPSettingCheckBox) findViewById(ViewIds.toolbar_option_six_checkbox_secondary);
                textOptionLabel = (TextView) findViewById(ViewIds.toolbar_option_six_label_secondary);
            }

            if (secondaryViews[6] != null && secondaryViews[6].getVisibility() == View.VISIBLE) {
                collapseIcon = (ImageView) secondaryViews[6];
            }

            if (secondaryViews[7] != null && secondaryViews[7].getVisibility() == View.VISIBLE) {
                ivActionEight = (ImageView) secondaryViews[7];
            }
        } else {
            ivActionOne = findViewById(ViewIds.toolbar_action_one);
            cbOption2 = findViewById(ViewIds.toolbar_option_two);
            audioCheckBox3 = findViewById(ViewIds.toolbar_audio);
            bluetoothCheckBox = findViewById(ViewIds.toolbar_bluetooth);
            autoCheckBox = findViewById(ViewIds.toolbar_auto);
            viewOption6 = findViewById(ViewIds.toolbar_option_six_layout);
            cbOption6 = findViewById(ViewIds.toolbar_option_six_checkbox);
            textOptionLabel = findViewById(ViewIds.toolbar_option_six_label);
            collapseIcon = findViewById(ViewIds.toolbar_collapse);
            ivActionEight = findViewById(ViewIds.toolbar_action_eight);
        }
        MethodTrace.end(82170);
    }

    /**
     * Hides the AR content view unless AR tags are supported. When the parameter is true, the AR
     * tag is also switched off before visibility is worked out.
     */
    public final void updateFeatureVisibility(boolean switchOffArTag) {
        MethodTrace.begin(82129);
        boolean isSupportCloud = getViewModel().isSupportNortaTro();
        if (isSupportCloud) {
            if (switchOffArTag) {
                getViewModel().setNortaTroOn(false);
            }
            TPViewUtils.setVisibility(getViewModel().isArModeOn(deviceInfo().getChannelID()) ? View.VISIBLE : View.GONE, contentView);
        } else {
            TPViewUtils.setVisibility(View.GONE, contentView);
            // Feature view 11 cannot stay open without AR tag support, so the feature view is
            // switched back to 0.
            if (getViewModel().getFeatureViewType() == 11) {
                switchOptionMode(0);
            }
        }
        MethodTrace.end(82129);
    }

    @Override
    public void onStreamTypeSwitched(int streamType, int mode) {
        MethodTrace.begin(81849);
        // The stream type is used as a string resource id for the toast, which lasts 2000 ms.
        showToastWithDuration(getString(streamType), 2000);
        getViewModel().getWindowController().changeQuality(new int[]{getCurrentWindowIndex()}, mode);
        MethodTrace.end(81849);
    }

    public final void openCloudFileList() {
        MethodTrace.begin(83091);
        fileListService.openVideoConfigure(this, deviceInfo().getCloudDeviceID(), deviceInfo().getChannelID(), getViewModel().getVideoConfigureBean());
        MethodTrace.end(83091);
    }

    public boolean isPeopleGalleryAvailable() {
        MethodTrace.begin(81234);
        DeviceInfo2 device = deviceInfo();
        boolean result = device.isSupportPeopleGallery() && device.isSupportPlayback() && (!device.isOthers());
        MethodTrace.end(81234);
        return result;
    }

    public final void updateWindowIndicators() {
        MethodTrace.begin(81452);
        // Keys are window indices, so exactly the icon of the selected tab stays visible and all
        // others are hidden.
        for (int i = 0; i < corridorIconsMap.size(); i++) {
            int windowIndex = corridorIconsMap.keyAt(i);
            ImageView icon = corridorIconsMap.get(windowIndex);
            if (windowIndex == getViewModel().getSelectedTab()) {
                TPViewUtils.setVisibility(View.VISIBLE, icon);
            } else {
                TPViewUtils.setVisibility(View.GONE, icon);
            }
        }
        MethodTrace.end(81452);
    }

    public final void updateDeviceCapabilityViews(DeviceInfo2 deviceInfo2) {
        MethodTrace.begin(82770);
        // The AR tag height flag is set when exactly one of microphone or speaker volume is
        // supported (XOR), or in window mode 3.
        setNortaTroHeight(deviceInfo2.isSupportMicrophoneVolume() ^ deviceInfo2.isSupportSpeakerVolume() || windowMode == 3);
        // In window mode 3 the microphone row is always hidden and the speaker row always shown,
        // whatever the device supports.
        TPViewUtils.setVisibility((deviceInfo2.isSupportMicrophoneVolume() && windowMode != 3) ? View.VISIBLE : View.GONE, findViewById(ViewIds.microphone_volume_layout));
        TPViewUtils.setVisibility((deviceInfo2.isSupportSpeakerVolume() || windowMode == 3) ? View.VISIBLE : View.GONE, findViewById(ViewIds.speaker_volume_layout));
        TPViewUtils.setText((TextView) findViewById(ViewIds.volume_title_tv), getString(windowMode == 3 ? StringRes.volume_title_mode_three : StringRes.volume_title));
        if (getViewModel().isLayoutExpanded()) {
            animateLayoutChange();
        } else {
            fadeOutGuideView();
        }
        MethodTrace.end(82770);
    }

    @Override
    public long getRelayEndTime(TorbeTixView torbeTixView) {
        MethodTrace.begin(81756);
        // Resolves the sub cell first so relay end time is read from the selected window's cell.
        long relayEndTime = super.getRelayEndTime(resolveActiveTorbeTix(torbeTixView));
        MethodTrace.end(81756);
        return relayEndTime;
    }

    public final void showOfflineDeviceDialog(final DeviceInfo2 device) {
        MethodTrace.begin(81132);

        TipsDialog dialog = TipsDialog.newInstance(getString(StringRes.offline_dialog_title), "", false, false).addButton(1, getString(StringRes.offline_dialog_exit)).addButton(2, getString(StringRes.offline_dialog_readd)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int position, TipsDialog tipsDialog1) {
                MethodTrace.begin(80491);
                switch (position) {
                    case 0:
                    case 1:
                        PreviewActivity.this.finish();
                        break;
                    case 2:
                        ServiceRegistry.INSTANCE.getStartDeviceAddActivity().startDeviceAddWithDeviceId(PreviewActivity.this, device.getDeviceID(), 2, false);
                        break;
                    default:
                }
                tipsDialog1.dismiss();
                MethodTrace.end(80491);
            }
        });
        dialog.show(getSupportFragmentManager(), TAG104);
        MethodTrace.end(81132);
    }

    public boolean isFaceFeatureAvailable() {
        MethodTrace.begin(81229);
        boolean isSupportFaces;
        DeviceInfo2 device = deviceInfo();
        isSupportFaces = (device.isSupportPelriNix() || device.isSupportFaceCapture()) && device.isSupportPlayback();
        MethodTrace.end(81229);
        return isSupportFaces;
    }

    /**
     * Shows only the cached icon whose key matches the current night vision mode and hides the
     * rest; in landscape nothing changes.
     */
    public final void updateStreamIndicators() {
        MethodTrace.begin(81459);
        if (!isLandscape2()) {
            nightVisionMode = getViewModel().getNightVisionMode();
            // Night vision mode 1 with auto enabled is shown with the icon under key 4, so the
            // cache needs an entry for 4 apart from the raw modes.
            if (nightVisionMode == 1 && getViewModel().isNightVisionAuto()) {
                nightVisionMode = 4;
            }

            for (int i = 0; i < iconCache.size(); i++) {
                int key = iconCache.keyAt(i);

                if (key == nightVisionMode) {
                    TPViewUtils.setVisibility(View.VISIBLE, iconCache.get(key));
                } else {
                    TPViewUtils.setVisibility(View.GONE, iconCache.get(key));
                }
            }
        }
        MethodTrace.end(81459);
    }

    /**
     * Rebuilds the battery label and icon from the latest info. The icon starts hidden and the
     * label visible, and each branch below changes only what differs from that.
     */
    public final void updateBatteryInfo(PreviewBatteryInfo previewBatteryInfo) {
        MethodTrace.begin(82918);
        TPViewUtils.setVisibility(View.GONE, statusIcon);
        TPViewUtils.setVisibility(View.VISIBLE, batteryText);
        // Missing or invalid data leaves the label visible but empty, and the icon hidden from the
        // reset above.
        if (previewBatteryInfo == null || !previewBatteryInfo.isDataValid()) {
            TPViewUtils.setText(batteryText, "");
            MethodTrace.end(82918);
            return;
        }
        if (!previewBatteryInfo.isConnected()) {
            TPViewUtils.setText(batteryText, getString(StringRes.battery_disconnected));
            MethodTrace.end(82918);
            return;
        }
        boolean isLowEnergy = false;
        DeviceSettingService devSettingService = ServiceRegistry.INSTANCE.getDeviceSettingService();
        StringBuilder sb = new StringBuilder();
        int status = previewBatteryInfo.getStatus();
        // Statuses 0 and 2 get no status text here; every other status starts the label with the
        // text the setting service builds from status and percent.
        if (!(status == 0 || status == 2)) {
            sb.append(devSettingService.devGetStringByInts(status, previewBatteryInfo.getPercent()));
        }
        // Only statuses 0, 1 and 2 look up a battery icon and add a percent; for any other status
        // the label keeps just the status text from above.
        if (status == 1 || status == 0 || status == 2) {
            DeviceInfo2 deviceInfo2 = deviceInfo();
            BatteryCapabilityBean batteryCapabilityBean = devSettingService.devGetBatteryCapability(deviceInfo2.getDevID(), deviceInfo2.getChannelID(), deviceInfo2.getListType());
            // An icon id of 0 means there is no icon for this state, so the branch below falls
            // back to text only.
            int iconId = devSettingService.devGetIntWithFlag(status, previewBatteryInfo.getPercent(), previewBatteryInfo.isLowEnergy(), batteryCapabilityBean.getPowerPerCell());
            // Low-energy colouring applies only to status 0, even when the info reports low energy
            // for another status.
            if (previewBatteryInfo.isLowEnergy() && status == 0) {
                isLowEnergy = true;
            }
            if (iconId != 0) {
                TPViewUtils.setVisibility(View.VISIBLE, statusIcon);
                TPViewUtils.setImageSource(statusIcon, iconId);
                // When the device shows battery by cell, the icon alone carries the level, so the
                // percent label is hidden.
                TPViewUtils.setVisibility(batteryCapabilityBean.isSupportDisplayByCell() ? View.GONE : View.VISIBLE, batteryText);
                // With an icon shown, the label is reset to the bare percent and the status text
                // built above is dropped.
                sb.replace(0, sb.length(), getString(StringRes.battery_percent, previewBatteryInfo.getPercent()));
            } else {
                TPViewUtils.setVisibility(android.view.View.GONE, statusIcon);
                // Adds the separator only when status text came first, so a text-only label never
                // starts with a separator.
                if (!sb.toString().isEmpty()) {
                    sb.append(getString(StringRes.battery_text_separator));
                }
                sb.append(getString(StringRes.battery_percent, previewBatteryInfo.getPercent()));
            }
        }
        // Both views are checked because the label text and colour are written directly here, not
        // through the null-tolerant helpers.
        if (!(batteryText == null || batteryLayout == null)) {
            batteryText.setText(sb.toString());
            batteryText.setTextColor(ContextCompat.getColor(this, isLowEnergy ? ColorRes.battery_low : ColorRes.battery_normal));
        }
        MethodTrace.end(82918);
    }

    @Override
    public void onPermissionCancelled() {
        MethodTrace.begin(82633);
        // A pending float-player permission is cleared once and its tips are marked as known.
        // Otherwise a cancel falls through to asking for the microphone permission.
        if (floatPermissionPending) {
            floatPermissionPending = false;
            SPUtils.putBoolean(this, "permission_tips_known_in_float_player", true);
            showTipsDialog();
            MethodTrace.end(82633);
            return;
        }
        requestPermissions("permission_tips_known_audio_talk_microphone", "android.permission.RECORD_AUDIO");
        MethodTrace.end(82633);
    }

    public final void openPlaybackActivity() {
        MethodTrace.begin(82530);
        DeviceInfo2 deviceInfo2 = deviceInfo();
        int windowIndex = getCurrentWindowIndex();
        int channelId = getViewModel().getChannelId4(windowIndex);
        VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
        videoConfigureBean.setSupportSwitchWindowNum(false);
        videoConfigureBean.setSupportShare(false);
        videoConfigureBean.setSupportSetting(false);
        // Only strict NVR devices may leave the single page in playback.
        videoConfigureBean.setLockInSinglePage(!deviceInfo2.isStrictNVRDevice());
        videoConfigureBean.setSupportSpeed(getViewModel().getVideoConfigureBean().isSupportSpeed());
        videoConfigureBean.setUpdateDatabase(false);
        // The playback channel is recorded before launch, using the channel of the selected
        // window.
        ServiceRegistry.INSTANCE.getDeviceListService().setDeviceChecked(deviceInfo2.getDevID(), channelId, true);
        getViewModel().getVideoConfigureBean().setDefaultSingleWindow(getViewModel().isSingleWindow());
        PlaybackSyncActivity.launch(this, getViewModel().getDeviceID2(windowIndex), new int[]{channelId}, getViewModel().getWindowController().getGroupId(windowIndex), getViewModel().getPlaybackTime2(), getViewModel().getPlayListType(), true, videoConfigureBean, getViewModel().getVideoConfigureBean(), isLandscape2(), deviceInfo2.isSupportFishEye(), getViewModel().getEntranceType());
        MethodTrace.end(82530);
    }

    /**
     * A cell counts as active only while super definition is shown, and then only if it is that
     * view's main or sub cell or is in the foreground.
     */
    public final boolean isTorbeTixActive(TorbeTixView torbeTixView) {
        MethodTrace.begin(81776);
        boolean active = false;
        if (isSubVideoShown()) {
            if (obvaZoView.isMainOrSubVcv(torbeTixView) || onGetIsForeground(torbeTixView)) {
                active = true;
            }
        }
        MethodTrace.end(81776);
        return active;
    }

    /**
     * Accepts null. Shutdown lets queued tasks finish and does not wait for them.
     */
    public final void shutdownExecutor(ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        MethodTrace.begin(82082);
        if (scheduledThreadPoolExecutor != null) {
            scheduledThreadPoolExecutor.shutdown();
        }
        MethodTrace.end(82082);
    }

    public final void updateBatteryViewState() {
        MethodTrace.begin(82908);
        boolean isVisibility = deviceInfo().isSupportBatteryCapability() && deviceInfo().isLowPowerIPC() && deviceInfo().isOnline() && !deviceInfo().isOthers();
        TPViewUtils.setVisibility(isVisibility ? View.VISIBLE : View.GONE, batteryLayout);
        // The battery layout is enabled only when battery info exists and is valid, whether or not
        // it is visible.
        TPViewUtils.setEnabled(getViewModel().getBatteryInfo().getValue() != null && ((PreviewBatteryInfo) getViewModel().getBatteryInfo().getValue()).isDataValid(), batteryLayout);
        MethodTrace.end(82908);
    }

    public final void openPlaybackSyncActivity() {
        MethodTrace.begin(82554);
        int windowIndex = getCurrentWindowIndex();
        DeviceInfo2 deviceInfo2 = deviceInfo();
        VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
        videoConfigureBean.setSupportSwitchWindowNum(false);
        videoConfigureBean.setSupportShare(false);
        videoConfigureBean.setSupportSetting(false);
        videoConfigureBean.setLockInSinglePage(true);
        videoConfigureBean.setSupportSpeed(getViewModel().getVideoConfigureBean().isSupportSpeed());
        videoConfigureBean.setDefaultSingleWindow(true);
        videoConfigureBean.setSupportMultiSensor(true);
        videoConfigureBean.setUpdateDatabase(false);
        String channelName = getViewModel().getDeviceBeanByIndex(windowIndex).getChannelAlias();
        String deviceName = getViewModel().getDeviceBeanByIndex(windowIndex).getDeviceAlias();
        // Devices with alarm support sync all channel IDs; others sync only their multi-sensor
        // channels. With no IDs, nothing is launched and no entrance event is saved.
        int[] channelIDs = deviceInfo().isSupportAlarm() ? deviceInfo2.getChannelIDs() : deviceInfo2.getMultiSensorChannelID();
        if (channelIDs == null) {
            MethodTrace.end(82554);
            return;
        }
        DataRecordUtils.INSTANCE.saveEntranceEvent(getString(StringRes.playback_sync), this);
        PlaybackSyncActivity.launch(this, getViewModel().getDeviceID2(windowIndex), channelIDs, getViewModel().getWindowController().getGroupId(windowIndex), getViewModel().getPlaybackTime2(), getViewModel().getPlayListType(), true, videoConfigureBean, buildVideoConfig(), isLandscape2(), deviceInfo2.isSupportFishEye(), getViewModel().getEntranceType());
        MethodTrace.end(82554);
    }

    public final void loadCloudFlowCardInfo() {
        MethodTrace.begin(82959);
        FlowCardInfoBean flowCardInfo = ServiceRegistry.INSTANCE.getServiceService().getFlowCardInfo(deviceInfo().getCloudDeviceID());
        getViewModel().requestFlowCard(flowCardInfo);
        MethodTrace.end(82959);
    }


    /**
     * Two flags that start false unless a constructor sets them; the one-argument form sets only
     * the enabled flag.
     */
    public static class BooleanPair {
        public boolean enabled;
        public boolean active;

        public BooleanPair(boolean enabled, boolean active) {
            this.enabled = enabled;
            this.active = active;
        }

        public BooleanPair() {
            this.enabled = false;
            this.active = false;
        }

        public BooleanPair(boolean enabled) {
            this.active = false;
            this.enabled = enabled;
        }
    }
    public ViewResizeManager playerController;


    public TextView infoText;


    public final void highlightTab(int position) {
        MethodTrace.enter(83081);
        // When position is not below the list size nothing changes, so the previous selection
        // stays highlighted.
        if (listTextViews.size() > position) {
            for (int index = 0; index < listTextViews.size(); index++) {
                TextView textView = listTextViews.get(index);

                // Selects the tab one slot after the given position, so position p highlights
                // listTextViews[p + 1]; the guard only checks size > position, so with position =
                // size - 1 no tab is selected.
                if (index == position + 1) {
                    textView.setSelected(true);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    textView.setSelected(false);
                    textView.setTypeface(Typeface.DEFAULT);
                }
            }
        }
        MethodTrace.exit(83081);
    }

    @Override
    public void recordPageEvent(HashMap attrs) {
        MethodTrace.enter(81202);
        attrs.put("enid", SPUtils.getString(this, "preview_entrance_event", ""));
        attrs.put("devId", getViewModel().getCurrentDevice().getDevID());
        super.recordPageEvent(attrs);
        MethodTrace.exit(81202);
    }

    public final void observeMotorData() {
        MethodTrace.enter(81924);
        //***********************************************Motor********************************-->
        getViewModel().getMotorRequestLive().observe(this, new Observer<Pair<Integer, MotorRequestBean>>() {
            @Override
            public void onChanged(Pair<Integer, MotorRequestBean> value) {
                MethodTrace.enter(80479);
                MotorRequestBean motorRequestBean = value.getSecond();
                int error = value.getFirst();
                if (motorRequestBean != null) {
                    int channelIndex = PreviewActivity.this.getViewModel().findChannelIndex(motorRequestBean.getDeviceId(), motorRequestBean.getChannelId());
                    // A negative index means the device and channel pair is not in the current
                    // list, so the result is ignored.
                    if (channelIndex >= 0) {
                        JoyStick.Direction direction = motorRequestBean.getDirection();
                        // The channel index is mapped to a video index before looking up the cell,
                        // so a channel that is not on screen yields a null cell and the result is
                        // dropped.
                        TorbeTixView cellView = PreviewActivity.this.cellAdapter.getCellView(PreviewActivity.this.getCellIndex(channelIndex));
                        if (cellView == null) {
                            MethodTrace.exit(80479);
                            return;
                        }
                        // Code -64304 marks the motor at its travel limit: the limit arrow is
                        // shown for the direction and the limit state set; 0 clears both, and any
                        // other code only shows a toast.
                        if (error == -64304) {
                            if (direction != null) {
                                cellView.showMotorView(direction, true);
                            }
                            PreviewActivity.this.updateMotorDirectionView(true);
                        } else if (error == 0) {
                            if (direction != null) {
                                cellView.showMotorView(direction, false);
                            }
                            PreviewActivity.this.updateMotorDirectionView(false);
                        } else {
                            String errorMessage = TPNetworkContext.INSTANCE.getErrorMessage(error);
                            showToast(errorMessage);
                        }
                    }
                }
                MethodTrace.exit(80479);
            }
        });
        getViewModel().getPlayerStatusLive().observe(this, new Observer<Pair<Integer, IPCAppBaseConstants.PlayerAllStatus>>() {
            @Override
            public void onChanged(Pair<Integer, IPCAppBaseConstants.PlayerAllStatus> pair) {
                MethodTrace.enter(80500);
                int channel = pair.getFirst();
                IPCAppBaseConstants.PlayerAllStatus playerAllStatus = pair.getSecond();
                // The same motor status advances both the rocker and the preview recorders of this
                // channel, and each is written back after advancing so the view model holds the
                // new stage.
                TPLog.d(TAG104, "Motor status is " + playerAllStatus.motorStatus);
                MotorRecorder joyStickRecorder = PreviewActivity.this.getViewModel().getMotorRecord(channel, MotorControlMode.MOTOR_ROCKER_MODE);
                if (joyStickRecorder != null) {
                    joyStickRecorder.advanceStage(playerAllStatus.motorStatus);
                    PreviewActivity.this.getViewModel().setMotorRecord(MotorControlMode.MOTOR_ROCKER_MODE, joyStickRecorder);
                }
                MotorRecorder previewRecorder = PreviewActivity.this.getViewModel().getMotorRecord(channel, MotorControlMode.MOTOR_PREVIEW_MODE);
                if (previewRecorder != null) {
                    previewRecorder.advanceStage(playerAllStatus.motorStatus);
                    PreviewActivity.this.getViewModel().setMotorRecord(MotorControlMode.MOTOR_PREVIEW_MODE, previewRecorder);
                }
                MethodTrace.exit(80500);
            }
        });
        getViewModel().getSmartSwitchStateLive().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                MethodTrace.enter(80512);
                // A value of 3 marks a switch request that came from a cell; only that source gets
                // the unavailable toast when the window is not stopped.
                boolean isFromCell = integer.intValue() == 3;
                if (PreviewActivity.this.getViewModel().isWindowStopped(PreviewActivity.this.getCurrentWindowIndex())) {
                    PreviewActivity.this.showChannelSwitchDialog(true, isFromCell);
                } else if (isFromCell) {
                    showToast(getString(StringRes.switchModeUnavailableTip));
                }
                MethodTrace.exit(80512);
            }
        });
        //<----------------------------------------Motor********************************
        MethodTrace.exit(81924);
    }

    public final void refreshFlowCardState(boolean active) {
        MethodTrace.enter(82958);
        // The flow card is hidden whenever the status is nonzero or the device is online without
        // LTE; otherwise an active card reflects the cloud plan, and an inactive one triggers a
        // fresh load.
        if (getViewModel().getCurrentStatus() != 0 || (deviceInfo().isOnline() && !deviceInfo().isSupportLTE())) {
            updateFlowCardView(false);
            MethodTrace.exit(82958);
        } else if (active) {
            updateFlowCardView(isCloudPlanActive());
            MethodTrace.exit(82958);
        } else {
            getViewModel().loadFlowCard(deviceInfo().getCloudDeviceID(), null, null);
            MethodTrace.exit(82958);
        }
    }

    public final void refreshDecorationDiaryEntry() {
        MethodTrace.enter(82996);
        if (deviceInfo().isSupportDecorationDiary()) {
            getViewModel().devReqCheckDecorationProject(deviceInfo().getVideoShareUnitId());
        } else {
            TPViewUtils.setVisibility(View.GONE, decorationDiaryView);
        }
        MethodTrace.exit(82996);
    }

    public final void handleSharedDeviceResult(int errorCode) {
        MethodTrace.enter(82460);
        if (errorCode == 0) {
            updateZoomButtons(isLandscape2());
        } else if (!deviceInfo().isSharedDevice()) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        MethodTrace.exit(82460);
    }

    public final void refreshCurrentChannelStatus() {
        MethodTrace.enter(82458);
        getViewModel().requestChannelStatus(getCurrentWindowIndex());
        MethodTrace.exit(82458);
    }

    public final void updateDecorationDiaryViews() {
        MethodTrace.enter(82892);
        TPViewUtils.setVisibility(deviceInfo().isSupportDecorationDiary()
                && getViewModel().hasDecorationProject() ? View.VISIBLE : View.GONE, decorationDiaryView);
        TPViewUtils.setText(decorationDiaryCountView,
                getString(StringRes.decorationDiaryCountFormat, getViewModel().getDecorationDiaryCount().getValue()));
        MethodTrace.exit(82892);
    }

    @Override
    public boolean isCellNortaTroEnabled(int i) {
        MethodTrace.enter(81524);
        boolean isNortaTroEnabled = !isCellNortaTroHidden(i);
        MethodTrace.exit(81524);
        return isNortaTroEnabled;
    }

    public final void handleMotorResult(int errorCode, boolean isFromCell) {
        MethodTrace.enter(82952);
        int channelIndex = getCurrentWindowIndex();
        // At the zoom limit, the rocker motor request is still started before the background
        // check, so it runs even when the screen is in background mode.
        if (errorCode == -64304) {
            showToast(getString(isFromCell ? StringRes.zoomInLimitTip : StringRes.zoomOutLimitTip));
            getViewModel().startMotorRequest(channelIndex, MotorControlMode.MOTOR_ROCKER_MODE, isBackgroundMode);
            // In background mode no button images are touched, since the views may not be showing.
            if (isBackgroundMode) {
                MethodTrace.exit(82952);
                return;
            }
            // Portrait shows the limit icon on the channel's cell buttons; landscape uses the
            // dedicated zoom buttons.
            if (!isLandscape2()) {
                TorbeTixView channelCellView = cellAdapter.getCellView(getCellIndex(channelIndex));
                if (channelCellView != null) {
                    if (isFromCell) {
                        channelCellView.setFirstButtonImage(DrawableRes.zoomInLimitIcon);
                    } else {
                        channelCellView.setSecondButtonImage(DrawableRes.zoomOutLimitIcon);
                    }
                }
            } else if (isFromCell) {
                zoomInButton.setImageResource(DrawableRes.zoomInLimitIcon);
            } else {
                zoomOutButton.setImageResource(DrawableRes.zoomOutLimitIcon);
            }
        } else if (errorCode == -64303) {
            // Code -64303 only shows its message and starts no motor action.
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        } else if (isBackgroundMode) {
            getViewModel().stopMotorRequest(channelIndex, MotorControlMode.MOTOR_ROCKER_MODE);
        } else {
            getViewModel().startMotorZoom(channelIndex, isFromCell ? 1 : -1);
        }
        MethodTrace.exit(82952);
    }

    public void applyPreset(int index, PresetBean presetBean) {
        MethodTrace.enter(81936);
        int displayMode = presetBean.getDisplayMode();
        TPTextureGLRenderView renderView = getRenderView(index);
        if (renderView != null) {
            // The parameter count passed is the size of the same list, so the two always agree.
            renderView.setDisplayMode(displayMode);
            renderView.fillDisplayParams(displayMode, presetBean.getDisplayParams().size(), presetBean.getDisplayParams());
        }
        // The feature bar is updated and the mode saved even when the render view for the index is
        // null.
        updateFeatureByCell(displayMode);
        getViewModel().saveDisplayMode(index, displayMode);
        MethodTrace.exit(81936);
    }

    public final void applyVolumeSettings(DeviceInfo2 deviceInfo) {
        MethodTrace.enter(82752);
        refreshVolumeViews(deviceInfo.getMicrophoneVolume());
        updateVolumeUi(deviceInfo.getSpeakerVolume());
        MethodTrace.exit(82752);
    }

    /**
     * 淡出隐藏引导界面
     */
    public final void fadeOutGuideView() {
        MethodTrace.enter(82785);
        View guideView = findViewById(ViewIds.guideView);
        if (guideView == null) {
            MethodTrace.exit(82785);
            return;
        }
        // The guide is made visible first so the fade runs from full opacity even if it was
        // hidden.
        guideView.setVisibility(View.VISIBLE);
        ObjectAnimator disappearObjectAnimator = ObjectAnimator.ofFloat(guideView, "alpha", 1F, 0F);
        disappearObjectAnimator.setDuration(200);
        disappearObjectAnimator.start();

        // The delay matches the 200 ms fade, so the layout change starts only after the guide has
        // faded out.
        guideView.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(80628);
                // The view may have been removed during the delay, so it is looked up again before
                // the layout is changed.
                if (findViewById(ViewIds.guideView) == null) {
                    MethodTrace.exit(80628);
                    return;
                }
                Transition transition = new ChangeBounds();
                transition.setDuration(200);
                if (rootLayout != null) {
                    TransitionManager.beginDelayedTransition(rootLayout, transition);
                }
                // Assumes the neighbour view sits in a ConstraintLayout; another parent type would
                // throw a ClassCastException here.
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) findViewById(ViewIds.guideNeighborView).getLayoutParams();
                params.leftMargin = TPScreenUtils.dp2px(16, PreviewActivity.this);
                findViewById(ViewIds.guideNeighborView).setLayoutParams(params);
                guideView.setVisibility(View.GONE);
                updateGotoAudioAlgorithmHint();
                MethodTrace.exit(80628);
            }
        }, 200);
        MethodTrace.exit(82785);
    }

    public final void hideGuideView() {
        MethodTrace.enter(82794);
        TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.guideView));
        MethodTrace.exit(82794);
    }

    public final void prepareForPlayback() {
        MethodTrace.enter(82798);
        // Calibration mode is set before the request so the landscape controls are swapped for the
        // calibrate layout while it runs.
        setMotorFlip(true);
        isCalibrating = true;
        if (isLandscape2()) {
            TPViewUtils.setVisibility(View.INVISIBLE, findViewById(ViewIds.landscapeControlLayout));
            TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.landscapeCalibrateLayout));
        }
        getViewModel().devReqManualCalibrate(getViewModel().getSelectedWindow2());
        MethodTrace.exit(82798);
    }

    public final void handleLowPowerMode(boolean isLowPowerMode) {
        MethodTrace.enter(82992);
        // Devices without low power support, or those marked as others, only reset their battery
        // and preview state and send no request.
        if (!deviceInfo().isSupportLowPower() || deviceInfo().isOthers()) {
            updateBatteryViewState();
            updateLowPowerButton();
            MethodTrace.exit(82992);
            return;
        }
        getViewModel().reqGetLowPowerInfo(isLowPowerMode);
        MethodTrace.exit(82992);
    }

    public final void updateMessagePushEntry() {
        MethodTrace.enter(83088);
        // The message entry needs subtype 0, status 0, an owned device and push support; the badge
        // is cleared before counts are refreshed.
        if (deviceInfo().getSubType() == 0 && getViewModel().getCurrentStatus() == 0 && !deviceInfo().isOthers() && deviceInfo().isSupportMessagePush()) {
            TPViewUtils.setVisibility(View.VISIBLE, messageEntryView);
            TPViewUtils.setVisibility(View.GONE, infoText);
            if (messageBadge != null) {
                messageBadge.setBadgeCount(0);
            }
            getViewModel().getCountOfTodayMessageInfo();
            getViewModel().getCountOfUnreadMessageInfo();
        } else {
            TPViewUtils.setVisibility(View.GONE, messageEntryView);
        }
        MethodTrace.exit(83088);
    }

    public final void updateFeatureStates(int channel, IPCAppBaseConstants.PlayerAllStatus status, DeviceInfo2 deviceInfo, boolean lensMaskEnabled) {
        MethodTrace.enter(82298);
        boolean supportPlayback = deviceInfo.isSupportPlayback();
        int recordStatus = status.recordStatus;
        int playVolume = status.playVolume;
        boolean channelFeatureActive = getViewModel().isChannelFeatureActive(channel);
        PreviewCustomFeatureView featureView = customFeatureView;
        if (featureView != null) {
            // The lens mask flag reaches the feature view before the status check, so it is
            // applied even when the channel is not in state 2.
            featureView.setLensMaskEnable(lensMaskEnabled);
        }
        // Feature states are only recomputed when the channel status is 2.
        if (status.channelStatus != 2) {
            MethodTrace.exit(82298);
            return;
        }
        // With the lens mask on, recording and channel interaction are stopped, and most features
        // are disabled but keep their selected flags so the UI still shows their state.
        if (lensMaskEnabled) {
            onLensMaskEnabled(channel);
            if (recordStatus == 1) {
                getViewModel().getWindowController().stopRecord(new int[]{channel});
            }
            getViewModel().stopChannelInteraction(getCurrentWindowIndex());
            // Each BooleanPair is enable then selected; the argument order must match the
            // parameter order of updateToolbarToggles and updateToolbarState.
            updateToolbarToggles(new BooleanPair(false, true), new BooleanPair(false, playVolume == 0),
                    new BooleanPair(true), new BooleanPair(true));
            updateToolbarState(new BooleanPair(supportPlayback), new BooleanPair(false),
                    new BooleanPair(false, recordStatus == 1), new BooleanPair(false), new BooleanPair(false),
                    new BooleanPair(false), new BooleanPair(false, channelFeatureActive), new BooleanPair(true, true),
                    new BooleanPair(true), new BooleanPair(),
                    new BooleanPair(false, getViewModel().isAutoTrackOn()), new BooleanPair(false),
                    new BooleanPair(false, deviceInfo.isBlueToothEnable() && !deviceInfo.isOtherDevice()),
                    new BooleanPair(false), new BooleanPair(false), new BooleanPair(false), new BooleanPair(false),
                    new BooleanPair(false, deviceInfo().isARModeEnabled()));
        } else {
            // Entrusted devices lose the second and third feature bar items even when unmasked.
            boolean entrustDevice = deviceInfo.isEntrustDevice();
            updateToolbarToggles(new BooleanPair(true, true), new BooleanPair(true, playVolume == 0),
                    new BooleanPair(true), new BooleanPair(true));
            updateToolbarState(new BooleanPair(supportPlayback), new BooleanPair(!entrustDevice),
                    new BooleanPair(!entrustDevice, recordStatus == 1), new BooleanPair(true), new BooleanPair(true),
                    new BooleanPair(true), new BooleanPair(true, channelFeatureActive), new BooleanPair(true, false),
                    new BooleanPair(true), new BooleanPair(true),
                    new BooleanPair(true, getViewModel().isAutoTrackOn()), new BooleanPair(true),
                    new BooleanPair(true, deviceInfo.isBlueToothEnable() && !deviceInfo.isOtherDevice()),
                    new BooleanPair(true), new BooleanPair(true), new BooleanPair(true), new BooleanPair(true),
                    new BooleanPair(true, deviceInfo().isARModeEnabled()));
        }
        MethodTrace.exit(82298);
    }

    public final boolean isCurrentFeatureAvailable() {
        MethodTrace.enter(81559);
        boolean available = deviceInfo().isChannelActive() && getViewModel().isFeatureAvailable(getCurrentWindowIndex());
        MethodTrace.exit(81559);
        return available;
    }

    public final void resetPlayerLayout() {
        MethodTrace.enter(81564);
        try {
            // Layout is only reset in portrait and when the root is a ConstraintLayout; otherwise
            // nothing changes.
            if (!isLandscape2()) {
                ViewGroup group = findViewById(ViewIds.previewRootLayout);
                if (group instanceof ConstraintLayout) {
                    ConstraintLayout layout = (ConstraintLayout) group;
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(layout);
                    int playerLayoutId = ViewIds.playerLayout;
                    // Attach the player's top to the title bar's bottom with no margin.
                    constraintSet.connect(playerLayoutId, 3, ViewIds.titleBarLayout, 4);
                    // Margin 0 on side 3 keeps the player flush under the title bar.
                    constraintSet.setMargin(playerLayoutId, 3, 0);
                    constraintSet.applyTo(layout);
                    adjustVideoArea(0, 1.0F);
                    isLoadingVideo = false;
                    ViewResizeManager resizeManager = playerController;
                    // Resetting the bounds to their current values re-applies them after the video
                    // area is restored to scale 1.0.
                    resizeManager.setBoundValue(resizeManager.getTopOffset(), playerController.getBottomOffset());
                }
            }
        } catch (Resources.NotFoundException e) {
            TPLog.e(TAG104, " Resource ID is not valid!");
        }
        MethodTrace.exit(81564);
    }

    public View dependentCellView;
    public TPSettingCheckBox entrustCheckBox;
    public TPSettingCheckBox volumeCheckBox;
    public ImageView ivLensMask;
    public ImageView settingCloseView;
    public View actionView;
    public ImageView headerBackView;
    public TextView primaryVolumeValue;
    public SparseArray<ImageView> iconViews;



    public final void updateToolbarState(BooleanPair arModeSetting, BooleanPair arModeEnter, BooleanPair entrustBuy,
                                    BooleanPair eLock, BooleanPair recordButton, BooleanPair talkButton,
                                    BooleanPair option2, BooleanPair arModeStateCheckSwitch, BooleanPair focusButton,
                                    BooleanPair lensButton,BooleanPair lensMaskButton,BooleanPair ergoMenuButton,
                                    BooleanPair eFamily,BooleanPair aiRecap,BooleanPair ptzPanel,BooleanPair dualPtzPanel,
                                    BooleanPair zoomPanel,BooleanPair faceEnrollment) {
        MethodTrace.enter(82455);
        boolean supportTalk = this.getViewModel().isTalkSupported(this.deviceInfo().getDeviceVoiceCallMode(), this.windowMode);
        int pageIdx = this.getPageIndex(this.getCurrentWindowIndex());
        boolean playVoice = this.getViewModel().isVoicePlaying(this.getCurrentWindowIndex());
        // When AR mode is on, the PTZ panel and the AR-state switch are forced off before either
        // branch reads them, so callers' flags are overridden here.
        if (this.deviceInfo().isARModeEnabled()) {
            ptzPanel.enabled = false;
            arModeStateCheckSwitch.enabled = false;
        }

        // Landscape updates the individual toolbar views directly; portrait routes the same flags
        // through the feature controller by numeric feature id, so any new toggle must be added to
        // both branches.
        if (this.isLandscape2()) {
            UiHelper.updateCheckBoxes(faceEnrollment.enabled, faceEnrollment.active, new int[]{faceEnrollment.active ? DrawableRes.ar_mode_on : DrawableRes.ar_mode_off}, new int[]{DrawableRes.ar_mode_disabled}, new int[]{DrawableRes.ar_mode_selected}, arModePanelView);
            UiHelper.updateImageSources(arModeEnter.enabled, new int[]{DrawableRes.entrust_normal}, new int[]{DrawableRes.entrust_disabled}, this.entrustView);

            UiHelper.updateCheckBoxes(entrustBuy.enabled, entrustBuy.active, new int[]{DrawableRes.entrust_buy_normal}, new int[]{DrawableRes.entrust_buy_disabled}, new int[]{DrawableRes.entrust_buy_selected}, entrustCheckBox);

            UiHelper.updateImageSources(eLock.enabled, new int[]{DrawableRes.action_one_normal}, new int[]{DrawableRes.action_one_disabled}, this.ivActionOne);

            // The talk button's checked state comes from supportTalk rather than
            // recordButton.active, and its icon picks the voice-activity variant only when talk is
            // supported, plus the voice-playing variant when audio is playing.
            UiHelper.updateCheckBoxes(recordButton.enabled, supportTalk, new int[]{supportTalk?playVoice?DrawableRes.talk_vad_voice: DrawableRes.talk_vad: DrawableRes.talk_normal}, new int[]{DrawableRes.talk_disabled}, new int[]{playVoice?DrawableRes.talk_voice_selected: DrawableRes.talk_selected}, audioCheckBox3);
            UiHelper.updateCheckBoxes(eFamily.enabled, eFamily.active, new int[]{eFamily.active? DrawableRes.bluetooth_on:DrawableRes.bluetooth_off}, new int[]{DrawableRes.bluetooth_disabled}, new int[]{DrawableRes.bluetooth_selected}, bluetoothCheckBox);

            // Option 2 is enabled only when the current page can show features and its own flag is
            // enabled; the same rule is repeated for feature id 12 in portrait.
            UiHelper.updateCheckBoxes(this.canShowFeature(pageIdx) && option2.enabled, option2.active, new int[]{DrawableRes.option2_normal}, new int[]{DrawableRes.option2_disabled}, new int[]{DrawableRes.option2_selected}, cbOption2);

            UiHelper.updateCheckBoxes(arModeStateCheckSwitch.enabled, arModeStateCheckSwitch.active, new int[]{arModeStateCheckSwitch.active?DrawableRes.auto_on: DrawableRes.auto_off}, new int[]{DrawableRes.auto_disabled}, new int[]{DrawableRes.auto_selected}, autoCheckBox);

            UiHelper.updateImageSources(focusButton.enabled, new int[]{DrawableRes.status_normal}, new int[]{DrawableRes.status_disabled}, this.statusIcon);

            UiHelper.updateImageSources(lensButton.enabled, new int[]{DrawableRes.collapse_normal}, new int[]{DrawableRes.collapse_disabled}, this.collapseIcon);

            UiHelper.updateCheckBoxes(lensMaskButton.enabled, lensMaskButton.active, new int[]{DrawableRes.option6_normal}, new int[]{DrawableRes.option6_disabled}, new int[]{DrawableRes.option6_selected}, cbOption6);

            this.updatePtzButtonState(talkButton.enabled, pageIdx);

            UiHelper.updateImageSources(ergoMenuButton.enabled, new int[]{DrawableRes.action_eight_normal}, new int[]{DrawableRes.action_eight_disabled}, this.ivActionEight);

            // The lens-mask icon and the quality label both switch to their editing variants while
            // the custom feature panel of the current window is in edit mode.
            UiHelper.updateImageSources(aiRecap.enabled, new int[]{isCustomFeatureEditing?DrawableRes.lens_mask_editing:DrawableRes.lens_mask_normal}, new int[]{isCustomFeatureEditing?DrawableRes.lens_mask_editing_disabled:DrawableRes.lens_mask_disabled}, ivLensMask);
            TPViewUtils.setText(qualityText,this.getString(isCustomFeatureEditing?StringRes.quality_text_editing:StringRes.quality_text_normal));
            TPViewUtils.setTextColor(qualityText,ContextCompat.getColor(this,aiRecap.enabled?ColorRes.text_enabled:ColorRes.text_disabled));
        } else {
            FeatureController controller = this.featureController;
            // Without a feature controller portrait has nothing to update, so the method returns
            // early and also skips the custom feature view.
            if (controller == null) {
                MethodTrace.exit(82455);
                return;
            }
            controller.setAltIcons(playVoice)

                    .setFeatureEnabled(18, arModeSetting.enabled)
                    .setFeatureEnabled(1, arModeEnter.enabled)
                    .setFeatureEnabledAndChecked(2, entrustBuy.enabled, entrustBuy.active)
                    .setFeatureEnabled(3, eLock.enabled)
                    .setFeatureEnabledAndChecked(4, recordButton.enabled, supportTalk)
                    .setFeatureEnabledAndChecked(5, eFamily.enabled, eFamily.active)
                    .setFeatureEnabled(this.getFeatureIdForPage(pageIdx), talkButton.enabled)
                    .setFeatureEnabledAndChecked(12, this.canShowFeature(pageIdx) && option2.enabled, option2.active)
                    .setFeatureEnabledAndChecked(13, arModeStateCheckSwitch.enabled, arModeStateCheckSwitch.active)
                    .setFeatureEnabled(14, lensButton.enabled)
                    .setFeatureEnabledAndChecked(15, lensMaskButton.enabled, lensMaskButton.active)
                    .setFeatureEnabledAndChecked(16, ergoMenuButton.enabled, ergoMenuButton.active)
                    .setFeatureEnabled(19, aiRecap.enabled)
                    .setFeatureEnabled(20, aiRecap.enabled)
                    .setFeatureEnabled(24, ptzPanel.enabled)
                    .setFeatureEnabled(23, ptzPanel.enabled)
                    .setFeatureEnabled(25, ptzPanel.enabled)
                    .setFeatureEnabled(22, ptzPanel.enabled)
                    .setFeatureEnabled(26, dualPtzPanel.enabled)
                    .setFeatureEnabled(27, zoomPanel.enabled)
                    .setFeatureEnabledAndChecked(28,!deviceInfo().isCorridorVertical(),this.getViewModel().isCorridorEnabled())
                    .setFeatureEnabledAndChecked(29, faceEnrollment.enabled,faceEnrollment.active)
                    .dispatchDataChanges();
          if (customFeatureView != null) {
              customFeatureView.setVad(supportTalk);
              customFeatureView.setLensMaskEnable(arModeStateCheckSwitch.active);
          }
        }
        MethodTrace.exit(82455);
    }

    @Override
    public boolean isCellSelectable(TorbeTixView torbeTixView) {
        MethodTrace.enter(81775);
        if (!this.getViewModel().isCellSelectionEnabled()) {
            MethodTrace.exit(81775);
            return false;
        } else if (this.isDualViewMode() && this.deviceInfo().isStrictIPCDevice()) {
            TorbeTixView mainCellView = this.obvaZoView.getMainTorbeTixView();
            TorbeTixView subCellView = this.obvaZoView.getSubTorbeTixView();
            if (mainCellView != null && subCellView != null) {
                boolean selectable;
                if (this.isLandscape2()) {
                    selectable = torbeTixView == mainCellView;
                    MethodTrace.exit(81775);
                    return selectable;
                } else {
                    selectable = torbeTixView == subCellView;
                    MethodTrace.exit(81775);
                    return selectable;
                }
            } else {
                boolean selectable = super.isCellSelectable(torbeTixView);
                MethodTrace.exit(81775);
                return selectable;
            }
        } else {
            boolean selectable = super.isCellSelectable(torbeTixView);
            MethodTrace.exit(81775);
            return selectable;
        }
    }

    public final void bindPlaybackState() {
        MethodTrace.enter(82117);
        this.getViewModel().getPlaybackStateLiveData().observe(this, (value) -> {this.onPlaybackStateChanged(value);});
        MethodTrace.exit(82117);
    }

    public void startPlayback2() {
        MethodTrace.enter(81644);
        this.playerController.start();
        MethodTrace.exit(81644);
    }

    /**
     * 切换选项按钮状态
     */
    public final void updateToolbarToggles(BooleanPair mute, BooleanPair channelSort,BooleanPair qosGuide,BooleanPair hdSelect){
        MethodTrace.enter(82393);

        boolean playVoice = mute.enabled;
        UiHelper.updateCheckBoxes(playVoice, mute.active, new int[]{mute.active? DrawableRes.audio_on: DrawableRes.audio_off}, new int[]{DrawableRes.audio_disabled},new int[]{DrawableRes.audio_selected},audioCheckBox);
        // If the channel-sort guide was already shown for this device and channel while the toggle
        // is off, the play ratio of the current window is reset to 0 and the toggle is forced on
        // before its icon is drawn.
        if (!channelSort.active && UiHelper.isChannelSortGuideShown(this.getViewModel().getCurrentDevice().getDevID(), this.getViewModel().getCurrentDevice().getChannelID())) {
          this.getViewModel().setPlayRatio(this.getCurrentWindowIndex(), 0f);
          channelSort.active = true;
        }

        playVoice = channelSort.enabled;
        UiHelper.updateCheckBoxes(playVoice, channelSort.active, new int[]{channelSort.active? DrawableRes.audio2_on: DrawableRes.audio2_off}, new int[]{DrawableRes.audio2_disabled},new int[]{DrawableRes.audio2_selected},audioCheckBox2);

        UiHelper.updateImageSources(mute.enabled, new int[]{DrawableRes.volume_normal}, new int[]{DrawableRes.volume_disabled},volumeCheckBox);

        // The card toggle is shown only when the view model allows the card feature; its quality
        // state is refreshed only while it is visible.
        if (this.getViewModel().isCardFeatureVisible()){
            TPViewUtils.setVisibility(View.VISIBLE,cardCheckBox);
            updateQualityCheckBox(qosGuide.enabled);
        }
        else {
            TPViewUtils.setVisibility(View.GONE,cardCheckBox);
        }
        // In portrait with corridor support, the super-definition view is rebuilt only when its
        // wanted visibility differs from the current visibility of cbLight. Play mode 9 is reset
        // to 0 and full-screen layout is left first, so the view does not change under that mode.
        if (!this.isLandscape2() && this.deviceInfo().isSupportCorridor()){
          boolean wantVertical = this.deviceInfo().isCorridorVertical() && this.getViewModel().isVerticalModeAvailable();
          if ((cbLight.getVisibility() == View.VISIBLE) != wantVertical){
              if (this.getViewModel().getOptionMode()==9){
                  this.getViewModel().setPlayMode(0);
                  this.applyFullScreenLayout(false);
              }
              this.updateObvaZoView(wantVertical);
          }
        }
        else{
            // Otherwise the super-definition view shows only in portrait, for a vertical stream
            // with vertical mode available, and when play mode is not 1.
            this.updateObvaZoView(!this.isLandscape2() && (this.isVerticalStream() && this.getViewModel().isVerticalModeAvailable())&&this.getViewModel().getOptionMode()!=1);
        }

        TPViewUtils.setEnabled(hdSelect.enabled,hdSelectView);
      MethodTrace.exit(82393);
    }


    public final void observeQuality() {
        MethodTrace.enter(82826);
        PreviewViewModel vm = getViewModel() ;
        vm.getQualityLiveData().observe(this,value -> {onQualityChanged(value);});
        MethodTrace.exit(82826);
    }

     public final void seekToTime(long time) {
        MethodTrace.enter(81635);
        int bsSize = this.getViewModel().getPlaybackStreamType();

        this.getViewModel().seekPlayback(this, time, bsSize);
        MethodTrace.exit(81635);
    }

     public final void postUiUpdate(){
        MethodTrace.enter(81407);
        // The scroll area height is measured on the next layout pass via post, since sizes are not
        // final yet; landscape has no scroll area to size.
        if (!isLandscape2() && contentContainer != null){
            contentContainer.post(() -> extendScrollArea());
            MethodTrace.exit(81407);
            return;
        }
        MethodTrace.exit(81407);
     }

     public final void initBottomBar() {
        MethodTrace.enter(82790);
        DeviceInfo2 deviceInfo = deviceInfo();
        // 1 hides the voice volume entry, 0 shows it
        int visible = 0;
        // The entry is hidden unless window mode is 3, or window mode is 2 and the device supports
        // a speaker or microphone volume.
        if ((!deviceInfo.isSupportSpeakerVolume() && !deviceInfo.isSupportMicrophoneVolume() || windowMode != 2)
                 && windowMode != 3) {
          visible = 1;
        }
        TPViewUtils.setVisibility(visible!=0?View.GONE:View.VISIBLE,findViewById(ViewIds.voice_volume_entry));
         updateArModeIcon(false,true);
        TPViewUtils.setOnClickListenerTo(this, findViewById(ViewIds.voice_volume_entry));
        hideGuideView();
        this.getViewModel().setVoiceVolumePanelShown(false);
        MethodTrace.exit(82790);
     }

    public final void applyPlaybackFlag(boolean flag){
       MethodTrace.enter(83032);
       isLocalPlayback = flag;
       updateFileListVisibility();
       MethodTrace.exit(83032);
    }
    public final void updateFishEyeGuide(boolean enable,View view,View bgView) {
        MethodTrace.enter(82318);
        // The guide is positioned only when enabled and a feature controller exists. If the
        // feature view for the current page is found, the guide is centred on its icon; otherwise
        // the plain guides are shown instead.
        if (featureController != null && enable) {
            int position = getFeatureIdForPage(getPageIndex(getCurrentWindowIndex()));
            View fisheyeView = featureController.findViewForFeature(position);
            if (fisheyeView != null){
                View iconView = fisheyeView.findViewById(ViewIds.feature_icon);
                Rect rect = new Rect();
                // If the icon view is missing the rect stays empty at 0,0, so the guide is placed
                // from the origin.
                if (iconView !=null) {
                    iconView.getGlobalVisibleRect(rect);
                }
                float bgHeight = TPScreenUtils.dp2px(96,this);
                float bgWidth = TPScreenUtils.dp2px(96,this);
                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams)view.getLayoutParams();
                // Centres a 96 dp box on the icon, shifted up by the notch height because the
                // global rect includes it. For example, an icon centred at y 500 with a 288 px box
                // and a 60 px notch gives a top margin of 500 - 144 - 60 = 296.
                float topMargin = rect.centerY()-bgHeight/2 - 0 -TPScreenUtils.getNotchSize(this)[1];
                clp.topMargin = (int)topMargin;
                float leftMargin = rect.centerX()-bgWidth/2;
                clp.leftMargin = (int)leftMargin;
                view.requestLayout();
            } else {
                showGuideOnce("spk_preview_fish_guide", fishEyeGuideView);
                showGuideOnce("spk_preview_fish_gesture_guide", fishGestureGuideView);
            }
            MethodTrace.exit(82318);
            return;
        }
        MethodTrace.exit(82318);;
    }

    public final void observeLiveData() {
        MethodTrace.enter(82838);

        this.getViewModel().getIndexLiveData().observe(this, new Observer<Integer>() {
            @Override public void onChanged(Integer index) {
                MethodTrace.enter(80756);
                PreviewActivity.this.switchChannelIfAllowed(index);
                MethodTrace.exit(80756);
            }
        });
        this.getViewModel().getCellIndexLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer cellIndex) {
                MethodTrace.enter(80758);
                handleCellIndexChanged(cellIndex);
                MethodTrace.exit(80758);
            }
        });
        this.getViewModel().getPageIndexLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer page) {
                MethodTrace.enter(80768);
                setPageIndexFromActivity(PreviewActivity.this, page);
                MethodTrace.exit(80768);
            }
        });
        this.getViewModel().getClosedLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean closed) {
                MethodTrace.enter(80779);
                setClosedState(closed);
                // Feature support is refreshed right away only when not recording, not muted and
                // recording permission is held. With permission but a busy state, the refresh is
                // deferred through the pending-update flag.
                boolean shouldUpdate = !PreviewActivity.this.isRecording && !PreviewActivity.this.isMuted() && PreviewActivity.this.hasPermission();
                if (shouldUpdate) {
                    PreviewActivity.this.updateSupportFeature();
                } else if (PreviewActivity.this.hasPermission()) {
                    PreviewActivity.this.isPendingRefresh = true;
                }

                MethodTrace.exit(80779);
            }
        });

        this.getViewModel().getAutoChangeLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean playAutoChange) {
                MethodTrace.enter(80799);
                // The auto-change tip has one confirm button, id 2, which just dismisses it.
                if (playAutoChange) {
                    TipsDialog.newInstance(PreviewActivity.this.getString(StringRes.auto_change_tips), "", true, false).addButton(2, PreviewActivity.this.getString(StringRes.dialog_confirm)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        public void onButtonClickListener(int which, TipsDialog instance) {
                            MethodTrace.enter(80787);
                            if (which == 2) {
                                instance.dismiss();
                            }

                            MethodTrace.exit(80787);
                        }
                    }).show(PreviewActivity.this.getSupportFragmentManager(), TAG104);
                }

                MethodTrace.exit(80799);
            }
        });

        MethodTrace.exit(82838);
    }

    public final void setSeekBarProgress(final VolumeSeekBar seekBar, int progress){
          MethodTrace.enter(82748);
          if (seekBar!=null) {
              // The progress is set on the seek bar's message queue so it is applied after any
              // pending layout of the bar.
              seekBar.post(new Runnable() {
                  public void run() {
                      MethodTrace.enter(80603);
                      seekBar.setProgress(progress);
                      MethodTrace.exit(80603);
                  }
              });
          }
          MethodTrace.exit(82748);
    }

    public final void updateFlowCardView(boolean requestUpdate) {
        MethodTrace.enter(82978);
        if (!isLandscape2()) {
            TPViewUtils.setVisibility(requestUpdate?View.VISIBLE:View.GONE,flowCardView);
            // Flow card details are shown only in portrait; visibility follows requestUpdate, but
            // the text and icon below are always refreshed.
            FlowCardInfoBean cardInfo = ServiceRegistry.INSTANCE.getServiceService().getFlowCardInfo(deviceInfo().getCloudDeviceID());
            if (!isFlowCardSupported()) {
                // Without flow card support, the slot label is shown only for non-TP cards on a
                // device with at least two SIM cards, channel 0. The icon and click are removed,
                // and the text is empty when the slot number is not positive.
                if (!cardInfo.isTPCard() && this.getViewModel().getCurrentDevice().getSimCardNum() >= 2 && this.getViewModel().getCurrentDevice().getChannelID() == 0) {
                    TPViewUtils.setVisibility(View.GONE,flowCardIcon);
                    TPViewUtils.setOnClickListenerTo(null, flowCardView);
                    TPViewUtils.setTextColor(flowCardText, ContextCompat.getColor(this.getBaseContext(), ColorRes.flow_text_default));
                    String nameText = this.getViewModel().getSlotNumber() > 0 ? this.getString(StringRes.flow_card_slot_format, this.getViewModel().getSlotNumber()) : "";
                    TPViewUtils.setText(flowCardText,nameText);
                }
            } else {
                TPViewUtils.setVisibility(View.VISIBLE,flowCardIcon);
                TPViewUtils.setOnClickListenerTo(this, flowCardView);
                Pair<Integer, String> remainData = ServiceRegistry.INSTANCE.getServiceService().getFlowCardPriceInfo(cardInfo);
                // The remaining-data colour equal to the default text colour is swapped for the
                // highlight colour, so the remaining-data text does not look like the plain
                // default label.
                if (remainData.getFirst().equals(ContextCompat.getColor(this.appContext, ColorRes.flow_text_default))) {
                    TPViewUtils.setTextColor(flowCardText, ContextCompat.getColor(this.appContext, ColorRes.flow_text_highlight));
                } else {
                    TPViewUtils.setTextColor(flowCardText, remainData.getFirst());
                }
                TPViewUtils.setText(flowCardText, buildSimInfoText(remainData));
                TPViewUtils.setVisibility((VelnoDorUtilsKt.isPortraitOrientation(cardInfo) && !cardInfo.getHasFreePackage())?View.VISIBLE:View.GONE,flowCardBadge);
                int channelId = this.getCurrentWindowIndex();
                IPCAppBaseConstants.PlayerAllStatus playerState = this.getViewModel().getWindowController().getPlayerStatus(channelId, false, false);
                // The speed-limit tip is shown only when the card is speed-limited and the current
                // quality is not 0. One dialog instance is kept and reused, and it is not shown
                // again while already showing.
                if (cardInfo.getSpeedLimit() && playerState.quality != 0) {
                    if (this.dialogTips == null || !this.dialogTips.isShowing()) {
                        if (this.dialogTips == null) {
                            this.dialogTips = TipsDialog.newInstance(this.getString(StringRes.flow_speed_limit_tips), null, false, false);
                            this.dialogTips.addButton(2, this.getString(StringRes.dialog_confirm)).setOnClickListener((btnIdx, instance) -> {
                                dismissTipsDialog(btnIdx, instance);
                            });
                        }

                        this.dialogTips.show(this.getSupportFragmentManager(), TAG104);
                    }
                }
            }
            updateFileListVisibility();

            if (flowCardView != null) {

                flowCardView.requestLayout();
            }
        }
        MethodTrace.exit(82978);
    }

    @Override
    public void handleForegroundAction() {
        MethodTrace.enter(81646);
        // Foreground handling runs only when this activity is the top activity, so a preview
        // hidden behind another screen does not react.
        if (!TPAppsUtils.isTopActivity(this, PreviewActivity.class.getName())) {
            MethodTrace.exit(81646);
        } else {
            super.handleForegroundAction();
            MethodTrace.exit(81646);
        }
    }

    public ViewGroup featureContainer;
    public boolean zoomBarEnabled;
    public View previewTopView;
    public View corridorLeftButton;
    public View corridorRightButton;
    public View corridorUpButton;
    public View corridorDownButton;
    public ImageView previewStatusIcon;

    public final void observeBatteryInfo() {
        MethodTrace.begin(82849);
        getViewModel().getBatteryInfo().observe(this, new Observer() {
            public void onBatteryInfoChanged(PreviewBatteryInfo previewBatteryInfo) {
                MethodTrace.begin(80832);
                DeviceInfo2 deviceInfo = PreviewActivity.this.deviceInfo();
                // Battery updates for another device are ignored, but the overview is refreshed in
                // either case.
                if (TextUtils.equals(previewBatteryInfo.getDevId(), deviceInfo.getDevID())) {
                    PreviewActivity.this.updateBatteryInfo(previewBatteryInfo);
                }
                PreviewActivity.this.updateBatteryViewState();
                MethodTrace.end(80832);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.begin(80833);
                onBatteryInfoChanged((PreviewBatteryInfo) value);
                MethodTrace.end(80833);
            }
        });
        MethodTrace.end(82849);
    }

    public final void setPercentText(TextView textView, int percent) {
        MethodTrace.begin(82750);
        if (textView != null) {
            // Example: 42 is shown as "42%". A null text view is skipped.
            textView.setText(String.valueOf(percent) + "%");
        }
        MethodTrace.end(82750);
    }

    public final void updateZoomControls(boolean active, boolean show) {
        MethodTrace.begin(82494);
        DeviceInfo2 deviceInfo = deviceInfo();
        TorbeTixView view = cellAdapter.getCellView(getCellIndex(getCurrentWindowIndex()));
        boolean deviceSupportZoom = deviceInfo.isDeviceSupportZoom();
        boolean deviceSupportSwitchZoomMultiple = deviceInfo.isDeviceSupportSwitchZoomMultiple();
        // Zoom controls are handled only when a cell view exists for the current index and the
        // device supports zoom. Otherwise only the landscape focusing layout is hidden, at the end
        // of the method.
        if (view != null && deviceSupportZoom) {
            // When zoom is not currently available, both the portrait and landscape controls are
            // hidden whatever the show flag is.
            if (getViewModel().isZoomAvailable()) {
                if (isLandscape2()) {
                    if (deviceSupportSwitchZoomMultiple) {
                        // While the sub video is showing, no landscape zoom bar is shown, and the
                        // optional views are hidden instead.
                        if (isSubVideoShowing()) {
                            setOptionalViewVisible(false);
                            MethodTrace.end(82494);
                            return;
                        }
                        int seekBarId = ViewIds.landscapeMultipleZoomSeekBar;
                        // Showing needs three things: the bar is not already shown, the caller
                        // asked for it, and zoomBarEnabled is set. The second check below hides it
                        // only when it is shown and hiding was requested, so repeated calls do not
                        // re-run the animations.
                        if (!isFloatViewShown(true, findViewById(seekBarId)) && show && zoomBarEnabled) {
                            TPViewUtils.setVisibility(View.VISIBLE, findViewById(seekBarId));
                            // In option modes 1 and 2 the bar is made visible without the slide-in
                            // animation.
                            if (getViewModel().getOptionMode() != 2
                                    && getViewModel().getOptionMode() != 1) {
                                animateViewIn(true, findViewById(seekBarId));
                            }
                        }
                        if (isFloatViewShown(true, findViewById(seekBarId)) && !show) {
                            TPViewUtils.setVisibility(View.GONE, findViewById(seekBarId));
                            animateViewOut(true, findViewById(seekBarId));
                        }
                        view.setZoomEnabled(active);
                        view.setZoomSeekBarTouch(false, null);
                    } else {
                        int focusingId = ViewIds.landscapeFocusingLayout;
                        if (!isFloatViewShown(true, findViewById(focusingId)) && show && zoomBarEnabled) {
                            TPViewUtils.setVisibility(View.VISIBLE, findViewById(focusingId));
                            if (getViewModel().getOptionMode() != 2
                                    && getViewModel().getOptionMode() != 1) {
                                animateViewIn(true, findViewById(focusingId));
                            }
                        }
                        if (isFloatViewShown(true, findViewById(focusingId)) && !show) {
                            TPViewUtils.setVisibility(View.GONE, findViewById(focusingId));
                            animateViewOut(true, findViewById(focusingId));
                        }
                        view.setFocusEnabled(active);
                        view.setFocusLayoutByMode(false, this);
                    }
                } else if (deviceSupportSwitchZoomMultiple) {
                    // In portrait the controls live inside the cell view. Touch handling is
                    // attached on show and detached on hide, so a hidden bar does not keep
                    // receiving touches.
                    if (!isFloatViewShown(false, view.getMultipleZoomSeekBar()) && show) {
                        view.setZoomSeekBarTouch(true, this);
                        animateViewIn(false, view.getMultipleZoomSeekBar());
                    }
                    if (isFloatViewShown(false, view.getMultipleZoomSeekBar()) && !show) {
                        view.setZoomSeekBarTouch(false, null);
                        animateViewOut(false, view.getMultipleZoomSeekBar());
                    }
                    view.setZoomEnabled(active);
                } else {
                    if (!isFloatViewShown(false, view.getFocusingLayout()) && show) {
                        view.setFocusLayoutByMode(true, this);
                        animateViewIn(false, view.getFocusingLayout());
                    }
                    if (isFloatViewShown(false, view.getFocusingLayout()) && !show) {
                        // Unlike the seek bar path, the focusing layout keeps this activity as its
                        // listener even while touch is turned off.
                        view.setFocusLayoutByMode(false, this);
                        animateViewOut(false, view.getFocusingLayout());
                    }
                    view.setFocusEnabled(active);
                }
            } else if (deviceSupportSwitchZoomMultiple) {
                view.setZoomSeekBarTouch(false, null);
                animateViewOut(false, view.getMultipleZoomSeekBar());
                View[] views = new View[1];
                int seekBarId = ViewIds.landscapeMultipleZoomSeekBar;
                views[0] = findViewById(seekBarId);
                TPViewUtils.setVisibility(View.GONE, views);
                animateViewOut(true, findViewById(seekBarId));
            } else {
                view.setFocusLayoutByMode(false, this);
                animateViewOut(false, view.getFocusingLayout());
                View[] views = new View[1];
                int focusingId = ViewIds.landscapeFocusingLayout;
                views[0] = findViewById(focusingId);
                TPViewUtils.setVisibility(View.GONE, views);
                animateViewOut(true, findViewById(focusingId));
            }
            MethodTrace.end(82494);
            return;
        }
        if (TPScreenUtils.isLandscape(this)) {
            View[] views = new View[1];
            int focusingId = ViewIds.landscapeFocusingLayout;
            views[0] = findViewById(focusingId);
            TPViewUtils.setVisibility(View.GONE, views);
            animateViewOut(true, findViewById(focusingId));
            setOptionalViewVisible(false);
        }
        MethodTrace.end(82494);
    }

    @Override
    public void onDisplayModeSelected(int mode) {
        MethodTrace.begin(81521);
        // The base class handles the mode first, and the features are then refreshed for the new
        // mode.
        super.onDisplayModeSelected(mode);
        updateFeatureByCell(mode);
        MethodTrace.end(81521);
    }

    @Override
    public void onCellUnselected(TorbeTixView torbeTixView) {
        MethodTrace.begin(81963);
        // On unselect, every zoom and focusing control of the cell is hidden and its touch
        // handling detached, so none stays active on a cell that is no longer current.
        super.onCellUnselected(torbeTixView);
        if (TPScreenUtils.isLandscape(this)) {
            View[] views = new View[1];
            int focusingId = ViewIds.landscapeFocusingLayout;
            views[0] = findViewById(focusingId);
            TPViewUtils.setVisibility(View.GONE, views);
            animateViewOut(true, findViewById(focusingId));
            setOptionalViewVisible(false);
        }
        torbeTixView.setFocusLayoutByMode(false, null);
        animateViewOut(false, torbeTixView.getFocusingLayout());
        torbeTixView.setZoomSeekBarTouch(false, null);
        animateViewOut(false, torbeTixView.getMultipleZoomSeekBar());
        MethodTrace.end(81963);
    }

    public final void observeCheckedState() {
        MethodTrace.begin(82834);
        getViewModel().getSwitchResult().observe(this, new Observer() {
            public void onCheckedStateChanged(Pair<Integer, Boolean> pair) {
                MethodTrace.begin(80748);
                // The loading indicator is dismissed for both success and failure.
                PreviewActivity.this.dismissLoading();
                // A first value of 0 means success, and the second value is the new checked state.
                // Any other value is an error code that is turned into a toast.
                if (pair.getFirst().intValue() == 0) {
                    if (PreviewActivity.this.isLandscape2()) {
                        PreviewActivity.this.bluetoothCheckBox.setChecked(pair.getSecond().booleanValue());
                    } else {
                        FeatureController controller = PreviewActivity.this.featureController;
                        // In portrait the state goes through feature 5 of the feature controller
                        // when one exists. Otherwise it falls back to the check box.
                        if (controller != null) {
                            controller.setFeatureEnabledAndChecked(5, true, pair.getSecond().booleanValue()).dispatchDataChanges();
                        } else {
                            PreviewActivity.this.bluetoothCheckBox.setChecked(pair.getSecond().booleanValue());
                        }
                    }
                } else {
                    PreviewActivity.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(pair.getFirst().intValue()));
                }
                MethodTrace.end(80748);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.begin(80749);
                onCheckedStateChanged((Pair) value);
                MethodTrace.end(80749);
            }
        });
        MethodTrace.end(82834);
    }

    public final void setClickListeners() {
        MethodTrace.begin(81401);
        TPViewUtils.setOnClickListenerTo(this, this.autoScrollView, this.rootLayout, findViewById(ViewIds.clickableViewPrimary), findViewById(ViewIds.clickableViewSecondary));
        MethodTrace.end(81401);
    }

    public final void updateStatusIcon(boolean enabled) {
        MethodTrace.begin(82519);
        TextView textView = (TextView) findViewById(ViewIds.featureStateText);
        if (isLandscape2()) {
            textView.setTextColor(ContextCompat.getColor(this, enabled ? ColorRes.landscapeTextEnabled : ColorRes.landscapeTextDisabled));
        } else {
            textView.setTextColor(ContextCompat.getColor(this, enabled ? ColorRes.textEnabled : ColorRes.textDisabled));
        }
        if (enabled) {
            TPViewUtils.setImageSource((ImageView) findViewById(ViewIds.featureStateIcon), DrawableRes.featureStateOnIcon);
            // The control panel's enabled state always follows the feature state.
            TPViewUtils.setEnabled(true, this.controlPanel);
        } else {
            TPViewUtils.setImageSource((ImageView) findViewById(ViewIds.featureStateIcon), DrawableRes.featureStateOffIcon);
            TPViewUtils.setEnabled(false, this.controlPanel);
        }
        // In landscape with play type 5, the state icon and text are hidden after being updated,
        // so the colour and icon set above do not show.
        if (isLandscape2() && getViewModel().getPlayMode() == 5) {
            TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.featureStateIcon));
            TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.featureStateText));
        }
        MethodTrace.end(82519);
    }

    @Override
    public void cancelLensMask() {
        MethodTrace.begin(81412);
        getViewModel().devReqSetLensMask(getCurrentWindowIndex(), false, getString(StringRes.cancelLensMaskText));
        MethodTrace.end(81412);
    }

    public final void initCustomFeatureViews() {
        MethodTrace.begin(81427);
        // These views are looked up only in portrait, so in landscape the fields keep their
        // earlier values, which may be null.
        if (!isLandscape2()) {
            this.featureContainer = findViewById(ViewIds.customFeatureContainer);
            this.customFeatureView = (PreviewCustomFeatureView) findViewById(ViewIds.customFeatureView);
            this.customFeatureLayout = findViewById(ViewIds.customFeatureLayout);
            this.customFeatureIcon = (ImageView) findViewById(ViewIds.customFeatureIcon);
            this.customFeatureTitle = (TextView) findViewById(ViewIds.customFeatureTitle);
            this.customFeatureSubtitle = (TextView) findViewById(ViewIds.customFeatureSubtitle);
            // This throws NullPointerException if the layout has no custom feature view.
            this.customFeatureView.setItemMovedListener(this);
            TPViewUtils.setTranslationZ(this.featureContainer, TPScreenUtils.dp2px(4));
            TPViewUtils.setOnClickListenerTo(this, this.customFeatureLayout, this.customFeatureIcon, this.customFeatureTitle, this.customFeatureSubtitle);
        }
        MethodTrace.end(81427);
    }

    public final void adjustBottomMargin() {
        MethodTrace.begin(82347);
        ImageView imageView = (ImageView) findViewById(ViewIds.guideImage);
        if (imageView == null) {
            MethodTrace.end(82347);
            return;
        }
        // Size 0 with mode 0 is an UNSPECIFIED measure spec, so the image reports its natural size
        // instead of one limited by its parent.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        imageView.measure(makeMeasureSpec, makeMeasureSpec);
        // This cast requires the guide image's parent to be a RelativeLayout. Any other parent
        // makes it throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The margin is the anchor layout's current height minus the image's natural height, so
        // the image's bottom sits at the anchor's top. Example: anchor 600 px and image 150 px
        // give 450 px, before the 44 dp offset on the next line. If the anchor has not been laid
        // out yet, its height is 0 and the margin goes negative.
        layoutParams.bottomMargin = findViewById(ViewIds.guideAnchorLayout).getHeight() - imageView.getMeasuredHeight();
        layoutParams.bottomMargin = layoutParams.bottomMargin - TPScreenUtils.dp2px(44, this);
        imageView.setLayoutParams(layoutParams);
        View guideLayout = findViewById(ViewIds.guideLayout);
        guideLayout.setOnClickListener(this);
        guideLayout.setVisibility(View.VISIBLE);
        MethodTrace.end(82347);
    }

    public final void initViewsForDevice() {
        MethodTrace.begin(82312);
        DeviceInfo2 deviceInfo = deviceInfo();
        adjustTopMargin();
        updateFishEyeGuide(deviceInfo().isSupportFishEye(), findViewById(ViewIds.fishEyeGuideView), findViewById(ViewIds.fishEyeSecondaryView));
        updateFeatureLayout();
        // Music controls are set up only for IPC devices that support music play and are not
        // "other" devices.
        if (deviceInfo.isSupportMusicPlay() && !deviceInfo.isOtherDevice() && deviceInfo.isIPC()) {
            refreshMusicPlayback(true);
        }
        MethodTrace.end(82312);
    }

    public final void observeDecorationDiary() {
        MethodTrace.begin(82852);
        getViewModel().getDecorationDiaryVisible().observe(this, new Observer() {
            public void onShareVisibilityChanged(Boolean visible) {
                MethodTrace.begin(80845);
                // The diary is requested and its overlay shown only in portrait with a true value.
                // A false value, or landscape, hides the overlay.
                if (!PreviewActivity.this.isLandscape2() && visible.booleanValue()) {
                    PreviewActivity.this.getViewModel()
                            .devReqGetDecorationTimeRange(PreviewActivity.this.deviceInfo().getVideoShareUnitId());
                    TPViewUtils.setVisibility(View.VISIBLE, PreviewActivity.this.decorationDiaryView);
                    TPViewUtils.setText(PreviewActivity.this.decorationDiaryCountView, PreviewActivity.this.getString(StringRes.decorationDiaryTitle));
                } else {
                    TPViewUtils.setVisibility(View.GONE, PreviewActivity.this.decorationDiaryView);
                }
                MethodTrace.end(80845);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.begin(80846);
                onShareVisibilityChanged((Boolean) value);
                MethodTrace.end(80846);
            }
        });
        getViewModel().getDecorationDiaryCount().observe(this, new Observer() {
            public void onCountChanged(Integer count) {
                MethodTrace.begin(80852);
                TPViewUtils.setText(PreviewActivity.this.decorationDiaryCountView, PreviewActivity.this.getString(StringRes.decorationDiaryCount, count));
                MethodTrace.end(80852);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.begin(80853);
                onCountChanged((Integer) value);
                MethodTrace.end(80853);
            }
        });
        getViewModel().getDecorationDiaryUrl().observe(this, new Observer() {
            public void onDiaryChanged(String url) {
                MethodTrace.begin(80859);
                // A null or empty URL never opens the diary page.
                if (!TextUtils.isEmpty(url)) {
                    DecorationDiaryActivity.start(PreviewActivity.this, url);
                }
                MethodTrace.end(80859);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.begin(80860);
                onDiaryChanged((String) value);
                MethodTrace.end(80860);
            }
        });
        MethodTrace.end(82852);
    }

    public final void animateLayoutChange() {
        MethodTrace.begin(82776);
        // The bounds transition runs only in portrait, and only once the root layout exists.
        if (isLandscape2() || this.rootLayout == null) {
            MethodTrace.end(82776);
            return;
        }
        updateGotoAudioAlgorithmHint();
        Transition transition = new ChangeBounds();
        // The transition lasts 200 ms. The fade-in below is posted with the same delay, so it
        // starts only after the bounds change has finished.
        transition.setDuration(200L);
        // This must run before the layout params change below, because only changes made after
        // this call are animated.
        TransitionManager.beginDelayedTransition(this.rootLayout, transition);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(ViewIds.marginAdjustView).getLayoutParams();
        layoutParams.leftMargin = TPScreenUtils.dp2px(0, this);
        findViewById(ViewIds.marginAdjustView).setLayoutParams(layoutParams);
        // INVISIBLE, not GONE, so the view keeps its space and the transition's bounds do not
        // shift when it reappears.
        findViewById(ViewIds.fadeInView).setVisibility(View.INVISIBLE);
        // Fade the hidden view back in once the bounds transition has finished
        findViewById(ViewIds.postAnchorView).postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodTrace.begin(80614);
                // The delayed runnable can run after the layout has changed or the views are gone.
                // It bails out when the view no longer exists, so nothing is faded in.
                if (PreviewActivity.this.findViewById(ViewIds.fadeInView) == null) {
                    MethodTrace.end(80614);
                    return;
                }
                PreviewActivity.this.findViewById(ViewIds.fadeInView).setVisibility(View.VISIBLE);
                if (PreviewActivity.this.guideTextView != null) {
                    PreviewActivity.this.guideTextView.requestLayout();
                }
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(PreviewActivity.this.findViewById(ViewIds.fadeInView), "alpha", 0.0f, 1.0f);
                ofFloat.setDuration(200L);
                ofFloat.start();
                MethodTrace.end(80614);
            }
        }, 200L);
        MethodTrace.end(82776);
    }

    public final void updateCorridorViews(boolean useCached) {
        MethodTrace.begin(81474);
        // Both maps are cleared first so that no icon or quality entry from an earlier device
        // survives a switch. For example, a device without corridor support must not keep the up
        // and down keys 0 and 1.
        this.corridorIconsMap.clear();
        this.channelQualityMap.clear();
        // All four buttons are made visible first. The else branch then hides up and down again,
        // so each call starts from the same state whatever the previous device was.
        TPViewUtils.setVisibility(View.VISIBLE, this.corridorDownButton, this.corridorUpButton, this.corridorRightButton, this.corridorLeftButton);
        if (getViewModel().getCurrentDevice().isSupportCorridor()) {
            this.corridorIconsMap.put(3, (ImageView) findViewById(ViewIds.corridorLeftIcon));
            this.corridorIconsMap.put(2, (ImageView) findViewById(ViewIds.corridorRightIcon));
            this.corridorIconsMap.put(0, (ImageView) findViewById(ViewIds.corridorUpIcon));
            this.corridorIconsMap.put(1, (ImageView) findViewById(ViewIds.corridorDownIcon));
            // Each quality code is keyed by the same direction key as the icon map above: 3 left,
            // 2 right, 0 up, 1 down. Keep the two maps in step.
            this.channelQualityMap.put(3, 22);
            this.channelQualityMap.put(2, 23);
            this.channelQualityMap.put(0, 24);
            this.channelQualityMap.put(1, 25);
            TPViewUtils.setOnClickListenerTo(this, this.corridorLeftButton, this.corridorUpButton, this.corridorRightButton, this.corridorDownButton);
        } else {
            this.corridorIconsMap.put(3, (ImageView) findViewById(ViewIds.corridorLeftIcon));
            this.corridorIconsMap.put(2, (ImageView) findViewById(ViewIds.corridorRightIcon));
            this.channelQualityMap.put(3, 22);
            this.channelQualityMap.put(2, 23);
            TPViewUtils.setOnClickListenerTo(this, this.corridorLeftButton, this.corridorRightButton);
            TPViewUtils.setVisibility(View.GONE, this.corridorDownButton, this.corridorUpButton);
        }
        // When false, the image switch state is fetched from the device. When true, the state
        // already held by the view model is applied instead.
        if (!useCached) {
            getViewModel().devReqGetImageSwitch();
        } else {
            getViewModel().applyImageSwitchFromDevice();
        }
        MethodTrace.end(81474);
    }

    @Override
    public void handleMotorCalibration(int channel) {
        MethodTrace.begin(83002);
        // Nothing happens while the motor on this channel is still moving. In that case the guide
        // flag below is not written either.
        if (getViewModel().isMotorOperating(channel)) {
            MethodTrace.end(83002);
            return;
        }
        // Marks the finger motor guide as finished
        SPUtils.putInt(this, "spk_preview_finger_motor_guide", 3);
        // This toggles the mode: touch mode switches to mode 1, and any other mode switches to
        // mode 0.
        if (getViewModel().isMotorInTouchMode(channel)) {
            getViewModel().setMotorMode(channel, 1);
            updateMotorState(false, false);
            if (isLandscape2()) {
                applyMotorMode(0);
            }
        } else {
            getViewModel().setMotorMode(channel, 0);
            // Devices that need recalibration ask the device to calibrate. The motor state is
            // updated locally only for devices that do not.
            if (deviceInfo().isDeviceSupportNeedReCalibrate()) {
                getViewModel().devReqManualCalibrate(getCurrentWindowIndex());
            } else {
                updateMotorState(true, false);
            }
            // Option mode 2 is applied in landscape only if it is not already set, which avoids
            // reapplying the current mode.
            if (isLandscape2() && getViewModel().getOptionMode() != 2) {
                applyMotorMode(2);
            }
        }
        MethodTrace.end(83002);
    }

    @Override
    public View getNortaTroListView() {
        MethodTrace.begin(82114);
        View view = findViewById(ViewIds.nortaTroListView);
        MethodTrace.end(82114);
        return view;
    }

    public final void observeSupportState() {
        MethodTrace.begin(82121);
        PreviewActivity activity = this;
        getViewModel().getSupportState().observe(this, visible -> activity.updateCloudMessageVisibility(visible));
        MethodTrace.end(82121);
    }

    public final void showDalraNiaTip() {
        MethodTrace.begin(81483);
        TipsDialog.newInstance(getString(StringRes.dalraNiaTipTitle), getString(StringRes.dalraNiaTipContent), false, false).addButton(1, getString(StringRes.dalraNiaTipCancel)).addButton(2, getString(StringRes.dalraNiaTipConfirm)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonId, TipsDialog tipsDialog) {
                MethodTrace.begin(80451);
                // Only button 2, the confirm button, opens the cloud account page. Both buttons
                // dismiss the dialog.
                if (buttonId == 2) {
                    ServiceService service = ServiceRegistry.INSTANCE.getServiceService();
                    PreviewActivity activity = PreviewActivity.this;
                    service.openCloudAccountPage(activity,
                            activity.getViewModel().getCurrentDevice().getCloudDeviceID(),
                            PreviewActivity.this.getViewModel().getCurrentDevice().getChannelID());
                }
                tipsDialog.dismiss();
                MethodTrace.end(80451);
            }
        }).show(getSupportFragmentManager(), TAG);
        // The tip flag is cleared as soon as the dialog is shown, whichever button is pressed
        // later.
        SPUtils.putBoolean(this, "cloud_space_new_function_tip", false);
        MethodTrace.end(81483);
    }

    public VolumeSeekBar primaryVolumeSeekBar;
    public View featureBar;
    public View btnTopAction;
    public ImageView ivClose;
    public SettingItemView settingItemFeature;
    public boolean isLocalPlayback;
    public boolean isPendingRefresh;
    public boolean isViewsReady;

    public final void updateFileListVisibility() {
        MethodTrace.enter(82099);
        // The file list panel is only managed in portrait. In landscape this returns before any
        // visibility change, so the panel keeps whatever state it had.
        if (isLandscape2()) {
            MethodTrace.exit(82099);
            return;
        }
        updateMessagePushEntry();
        DeviceInfo2 deviceInfo = deviceInfo();
        // The file list needs all of these: the view model allows it for the current window, at
        // least one list source exists (face or people galleries, cloud or local records on list
        // type 0, or extra files), the device is not shared, and the cloud service reports no
        // restriction for the device.
        boolean showFileList = getViewModel().canShowFileList(getCurrentWindowIndex())
                && (isFaceFeatureAvailable() || canShowCloudPelriNix() || isPeopleGalleryAvailable() || isTalraVioAvailable()
                || getViewModel().getListType3() == 0 && (isCalreRioEnabled() || isLocalPlayback)
                || getViewModel().shouldShowExtraFiles())
                && !deviceInfo().isSharedDevice()
                && ServiceRegistry.INSTANCE.getServiceService().isCloudServiceSupported(deviceInfo.getCloudDeviceID());
        if (!showFileList) {
            // With no file list, the feature controller takes the space back.
            TPViewUtils.setVisibility(View.VISIBLE, featureController);
            TPViewUtils.setVisibility(View.GONE, flFileList);
            if (canShowFeature(13)) {
                View controller = featureController;
                if (controller != null) {
                    // Posting delays the reset until after the visibility change above has been
                    // processed, so the controller is reset against its shown state.
                    controller.post(() -> resetFeatureController());
                }
            }
            MethodTrace.exit(82099);
            return;
        }
        TPViewUtils.setVisibility(View.VISIBLE, flFileList);
        // If the service or the fragment is still null, the panel is made visible but no tabs or
        // lists are loaded.
        if (flFileList != null) {
            FileListService service = this.fileListService;
            if (service != null) {
                Fragment fragment = this.currentFragment3;
                if (fragment != null) {
                    // The tab flags use the same conditions as showFileList. AI devices never get
                    // the gallery tab, even when a gallery feature is available.
                    service.showFileListFragment(fragment,
                            !deviceInfo.isAIDevice() && (canShowCloudPelriNix() || isFaceFeatureAvailable() || isPeopleGalleryAvailable()),
                            getViewModel().getListType3() == 0 && (isCalreRioEnabled() || isLocalPlayback),
                            getViewModel().shouldShowExtraFiles(), false);
                    // All three lists are loaded for the file list's own window index, which can
                    // differ from the current window.
                    int index = getViewModel().getFileListWindowIndex();
                    // Cloud files are loaded only for list type 0 with cloud records or local
                    // playback. Device files are always loaded below.
                    if (getViewModel().getListType3() == 0 && (isCalreRioEnabled() || isLocalPlayback)) {
                        this.fileListService.openCloudEventList(this.currentFragment3,
                                getViewModel().getDeviceID2(index),
                                getViewModel().getChannelIdByIndex(index));
                    }
                    this.fileListService.openFaceDetail(this.currentFragment3,
                            getViewModel().getDeviceID2(index),
                            getViewModel().getChannelIdByIndex(index),
                            getViewModel().getListType3());
                    if (getViewModel().shouldShowExtraFiles()) {
                        this.fileListService.openDoorbellLogList(this.currentFragment3,
                                getViewModel().getDeviceID2(index),
                                getViewModel().getChannelIdByIndex(index));
                    }
                    // LTE and mobile-access devices hide the panel again once cloud info has been
                    // fetched and its state is 0. The lists above are still loaded.
                    if (deviceInfo().isSupportLTE() || deviceInfo().isMobileAccess()) {
                        int windowIndex = getCurrentWindowIndex();
                        int channelId = getViewModel().getChannelIdByIndex(windowIndex);
                        CloudStorageServiceInfo info = ServiceRegistry.INSTANCE.getServiceService()
                                .getCloudStorageServiceInfo(deviceInfo().getCloudDeviceID(), Math.max(channelId, 0));
                        if (info != null && info.hasGetInfo() && info.getState() == 0) {
                            TPViewUtils.setVisibility(View.GONE, flFileList);
                        }
                    }
                    MethodTrace.exit(82099);
                    return;
                }
            }
        }
        MethodTrace.exit(82099);
    }

    @Override
    public void onFeatureClick(FeatureController.FeatureData data) {
        MethodTrace.enter(81899);
        // Status is read once before the switch. Only the record toggle in case 2 uses it.
        IPCAppBaseConstants.PlayerAllStatus playerAllStatus = getViewModel()
                .getWindowController().getPlayerStatus(getCurrentWindowIndex(), false, false);
        // Disabled features are ignored entirely, so a click on a greyed item has no effect.
        if (data.enabled) {
            switch (data.feature) {
                case 1: {
                    onSnapshotStart();
                    getViewModel().getWindowController().snapshotNormal(new int[]{getCurrentWindowIndex()});
                    break;
                }
                case 2: {
                    // A recordStatus of 1 means this window is recording, so the same button stops
                    // recording.
                    if (playerAllStatus.recordStatus == 1) {
                        getViewModel().getWindowController().stopRecord(new int[]{getCurrentWindowIndex()});
                    } else {
                        getViewModel().getWindowController().startRecord(new int[]{getCurrentWindowIndex()});
                    }
                    break;
                }
                case 3: {
                    switchOptionMode(2);
                    if (deviceInfo().isDeviceSupportNeedReCalibrate()) {
                        getViewModel().getDeviceCalibStatus(false, true, false, null);
                    }
                    break;
                }
                case 4: {
                    TPLog.d(TAG104, "### do start microphone");
                    // windowMode is refreshed first because the fish-eye button's visibility
                    // depends on it right after.
                    initWindowMode();
                    TPViewUtils.setVisibility(deviceInfo().isDeviceSupportVAD() && windowMode == 2 ? View.VISIBLE : View.GONE,
                            ivFishEyeP);
                    break;
                }
                case 5: {
                    // The loading text describes the target state. If Bluetooth is on, the tip
                    // says it is closing, and switchBluetooth receives the negated flag.
                    String tip = deviceInfo().isBlueToothEnable() ? getString(StringRes.bluetooth_closing) : getString(StringRes.bluetooth_opening);
                    showLoading(tip);
                    getViewModel().switchBluetooth(!deviceInfo().isBlueToothEnable(), getCurrentWindowIndex(),
                            deviceInfo().isNVR());
                    break;
                }
                // These features all open the same settings tab, 6.
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 17: {
                    switchOptionMode(6);
                    break;
                }
                case 12: {
                    switchOptionMode(8);
                    break;
                }
                case 13: {
                    boolean isMaskOn = getViewModel().isLensMaskOn(getCurrentWindowIndex());
                    getViewModel().devReqSetLensMask(getCurrentWindowIndex(), !isMaskOn,
                            getString(isMaskOn ? StringRes.lens_mask_closing : StringRes.lens_mask_opening));
                    break;
                }
                case 14: {
                    openHeatMap();
                    break;
                }
                case 15: {
                    toggleAlarmState();
                    break;
                }
                case 18: {
                    openPlaybackActivity();
                    break;
                }
                case 19: {
                    // Features 19 and 20 mirror each other. Each swaps its id for the other, so
                    // the next click on the same slot runs the opposite branch.
                    onWindowStateChanged(getCurrentWindowIndex(), 10);
                    FeatureController featureController2 = featureController;
                    if (featureController2 != null) {
                        // The swap happens before updateSelection so the selection is computed
                        // against the new id.
                        featureController2.replaceFeatureState(19, 20, true);
                        featureController.updateSelection(featureController.getSelectedFeatureData());
                    }
                    isMultiWindowMode = false;
                    break;
                }
                case 20: {
                    onWindowStateChanged(getCurrentWindowIndex(), 0);
                    FeatureController featureController2 = featureController;
                    if (featureController2 != null) {
                        featureController2.replaceFeatureState(20, 19, true);
                        featureController.updateSelection(featureController.getSelectedFeatureData());
                    }
                    isMultiWindowMode = true;
                    break;
                }
                case 21: {
                    ServiceRegistry.INSTANCE.getAlbumService().openAlbum(this);
                    break;
                }
                case 22:
                case 23:
                case 24:
                case 25: {
                    TPViewUtils.setVisibility(View.VISIBLE, featureBar, btnTopAction);
                    break;
                }
                case 26: {
                    TPViewUtils.setVisibility(View.VISIBLE, bottomPanel, controlPanel2);
                    break;
                }
                case 27: {
                    updateNightVisionButtons();
                    break;
                }
                case 28: {
                    DeviceInfo2 deviceInfo = deviceInfo();
                    ServiceRegistry.INSTANCE.getDeviceListService().showDeviceSettingPage(this, deviceInfo.getDeviceID(),
                            deviceInfo.getListType(), false, deviceInfo.getChannelID());
                    break;
                }
                case 29: {
                    toggleArMode();
                    break;
                }
                default:
                    break;
            }
        }
        MethodTrace.exit(81899);
    }

    @Override
    public void onNortaTroFinished() {
        MethodTrace.enter(82116);
        checkAudioPermission();
        MethodTrace.exit(82116);
    }

    public final void bindViews() {
        MethodTrace.enter(81432);
        // These views exist only in the portrait layout. In landscape the fields are left
        // unchanged and may stay null.
        if (!isLandscape2()) {
            featureBar = findViewById(ViewIds.preview_feature_bar);
            btnTopAction = findViewById(ViewIds.preview_top_action);
            ivClose = (ImageView) findViewById(ViewIds.preview_close);
            corridorLeftButton = findViewById(ViewIds.corridor_left);
            corridorRightButton = findViewById(ViewIds.corridor_right);
            corridorUpButton = findViewById(ViewIds.corridor_up);
            corridorDownButton = findViewById(ViewIds.corridor_down);
            // The 4 dp elevation keeps the feature bar drawn above sibling views.
            TPViewUtils.setTranslationZ(featureBar, TPScreenUtils.dp2px(4));
            TPViewUtils.setOnClickListenerTo(this, btnTopAction, ivClose);
        }
        MethodTrace.exit(81432);
    }

    public final boolean showFingerMotorGuide() {
        MethodTrace.enter(81520);
        final int holderId = getCurrentWindowIndex();
        // The guide is shown only when the channel status is 2 and playback is allowed.
        if (getViewModel().getWindowController().getPlayerStatus(holderId, false, false).channelStatus != 2
                || !getViewModel().isPlayStatusAllowed()) {
            MethodTrace.exit(81520);
            return false;
        }

        // The guide is not shown over an active lens mask on OSD-capable devices, or when playback
        // cache is supported.
        if ((deviceInfo().isSupportOsdSetting()
                && !getViewModel().isLensMaskOff(holderId))
                || getViewModel().isSupportPlaybackCache()) {
            MethodTrace.exit(81520);
            return false;
        }

        // The stored flag records where the guide has already been seen. A value of 1 means
        // portrait, 2 means landscape and 3 means both. 0, the default, means neither, so the
        // guide is shown in either orientation.
        int status = SPUtils.getInt(this, "spk_preview_finger_motor_guide", 0);

        if (isLandscape2()) {
            if (status == 2 || status == 3) {
                MethodTrace.exit(81520);
                return false;
            }
        } else {
            if (status == 1 || status == 3) {
                MethodTrace.exit(81520);
                return false;
            }
        }

        // The mask view is shown together with the guide. Only the guide gets the click listener.
        TPViewUtils.setVisibility(View.VISIBLE, fingerMotorGuideView, findViewById(ViewIds.finger_motor_guide_mask));
        TPViewUtils.setOnClickListenerTo(this, fingerMotorGuideView);
        MethodTrace.exit(81520);
        return true;
    }

    /**
     * Multi-step zoom takes precedence over plain zoom. A device with neither gets no zoom view in
     * either orientation.
     */
    public final void updateZoomButtons(boolean landscapePanel) {
        MethodTrace.enter(82510);
        DeviceInfo2 deviceInfo = deviceInfo();
        if (landscapePanel) {
            if (!deviceInfo.isDeviceSupportSwitchZoomMultiple()) {
                if (deviceInfo.isDeviceSupportZoom()) {
                    animateViewIn(true, findViewById(ViewIds.zoom_layout));
                }
            } else {
                animateViewIn(true, findViewById(ViewIds.zoom_multiple_layout));
            }
        } else if (!deviceInfo.isDeviceSupportSwitchZoomMultiple()) {
            if (deviceInfo.isDeviceSupportZoom()) {
                animateViewIn(false, findViewById(ViewIds.zoom_layout));
            }
        } else {
            animateViewIn(false, findViewById(ViewIds.zoom_multiple_layout));
        }
        MethodTrace.exit(82510);
    }

    @Override
    public void onRelayCountDownUpdate(TorbeTixView mainCell, long remainingTime) {
        MethodTrace.enter(81753);
        super.onRelayCountDownUpdate(resolveActiveTorbeTix(mainCell), remainingTime);
        MethodTrace.exit(81753);
    }

    @Override
    public void onTorbeTixBound(TorbeTixView mainTorbeTixView) {
        MethodTrace.enter(81770);
        super.onTorbeTixBound(mainTorbeTixView);
        if (isSingleWindowMode() && deviceInfo().isStrictIPCDevice()) {
            // In single-window mode on strict IPC devices, landscape shows the status hint only on
            // the main cell. Portrait shows it on every cell.
            mainTorbeTixView.setStatusHintVisibility(mainTorbeTixView == obvaZoView.getMainTorbeTixView() || !isLandscape2());
        }
        MethodTrace.exit(81770);
    }

    @Override
    public void onPlayerStatusUpdated(int windowIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        MethodTrace.enter(81647);
        // A lensMaskEnabled of -1 means unknown. Once the channel status is 2, it is filled in
        // from the view model (1 or 0) before the base class uses the status.
        if (status.lensMaskEnabled == -1 && status.channelStatus == 2) {
            status.lensMaskEnabled = getViewModel().isLensMaskOn(windowIndex) ? 1 : 0;
        }
        super.onPlayerStatusUpdated(windowIndex, status);
        MethodTrace.exit(81647);
    }

    @Override
    public int getInfoPosition() {
        MethodTrace.enter(81763);
        // Single-window mode uses a fixed dimension. Multi-window mode keeps the base position.
        int height = isSingleWindowMode() ? ((int) getResources().getDimension(DimenRes.preview_info_position)) : super.getInfoPosition();
        MethodTrace.exit(81763);
        return height;
    }

    public final void observeUpdateState() {
        MethodTrace.enter(82842);
        getViewModel().getUpdateState().observe(this, new Observer() {
            public void onStateChanged(Integer status) {
                MethodTrace.enter(80815);
                // Only a state of 0 triggers the reset. Other values are ignored.
                if (status.intValue() == 0) {
                    PreviewActivity.this.onUpdateStateReset();
                }
                MethodTrace.exit(80815);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.enter(80817);
                onStateChanged((Integer) value);
                MethodTrace.exit(80817);
            }
        });
        MethodTrace.exit(82842);
    }

    public final boolean showFishEyeGuide() {
        MethodTrace.enter(81529);
        // The flag defaults to true, so the fish-eye guide appears until something stores false.
        boolean isFirst = SPUtils.getBoolean(this, "spk_preview_fish_guide", true);
        if (!isFirst) {
            MethodTrace.exit(81529);
            return false;
        }
        TPViewUtils.setVisibility(View.VISIBLE, fishEyeGuideView);
        TPViewUtils.setOnClickListenerTo(this, fishEyeGuideView);
        MethodTrace.exit(81529);
        return true;
    }

    public final void refreshChannelStatus(int channel, boolean isDevicePlaying) {
        MethodTrace.enter(82815);
        // Updates for windows other than the current one are dropped, because the status views
        // show only the current window.
        if (channel != getCurrentWindowIndex()) {
            MethodTrace.exit(82815);
            return;
        }
        updateFeatureStates(channel, getViewModel().getWindowController().getPlayerStatus(getCurrentWindowIndex(), false, false),
                deviceInfo(), isDevicePlaying);
        MethodTrace.exit(82815);
    }

    @Override
    public void onRenderViewAdded(int windowIndex, TPTextureGLRenderView mRenderView) {
        MethodTrace.enter(81209);
        super.onRenderViewAdded(windowIndex, mRenderView);
        DeviceInfo2 deviceInfo = getViewModel().getDeviceBeanByIndex(windowIndex);
        if (deviceInfo.isSupportFishEye()) {
            TorbeTixView torbeTixView = getCellView(windowIndex);
            // Fish-eye cells need their feature set recomputed once a render view exists.
            updateFeatureByCell(torbeTixView);
        }
        if (getViewModel().isGunBallMultiSensor(deviceInfo)) {
            // The lambda captures windowIndex, so guide rectangles are always posted for the
            // window this render view was added to.
            mRenderView.setDisplayAreaChangeListener((ox, oy, w, h) -> postCellDisplayRect(windowIndex, ox, oy, w, h));
        }
        MethodTrace.exit(81209);
    }

    public final void observeLiveStatus() {
        MethodTrace.enter(82810);
        getViewModel().getStreamSwitchResult().observe(this, new Observer() {
            public void onResult(Triple<Integer, Integer, Boolean> result) {
                MethodTrace.enter(80658);
                // A nonzero first value is an error code and only produces a toast. The stream
                // state is applied only on success.
                if (result.getFirst().intValue() != 0) {
                    PreviewActivity.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(result.getFirst().intValue()));
                } else {
                    PreviewActivity.this.applyStreamState(result.getSecond().intValue(),
                            result.getThird().booleanValue());
                }
                MethodTrace.exit(80658);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.enter(80659);
                onResult((Triple) value);
                MethodTrace.exit(80659);
            }
        });
        getViewModel().getStreamState().observe(this, new Observer() {
            public void onResult(Pair<Integer, Boolean> result) {
                MethodTrace.enter(80668);
                PreviewActivity.this.applyStreamState(result.getFirst().intValue(), result.getSecond().booleanValue());
                // Speed is reset to level 0 only when the new state's flag is true and the option
                // mode is not 0, 5 or 9.
                if (result.getSecond().booleanValue()
                        && PreviewActivity.this.getViewModel().getOptionMode() != 0
                        && PreviewActivity.this.getViewModel().getOptionMode() != 5
                        && PreviewActivity.this.getViewModel().getOptionMode() != 9) {
                    PreviewActivity.this.applySpeedLevel(0);
                }
                MethodTrace.exit(80668);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.enter(80669);
                onResult((Pair) value);
                MethodTrace.exit(80669);
            }
        });
        MethodTrace.exit(82810);
    }

    public final void openShareMediaPage(int windowIndex) {
        MethodTrace.enter(83050);
        showLoading(getString(StringRes.share_loading));
        long deviceChannelId = getViewModel().getMediaPlayerPointer(windowIndex);
        // The close listener is registered only once. Its lambda keeps the player pointer and
        // window index from that first call, not from later ones.
        if (!isSingleMotor) {
            startPage.setCloseListener(() ->
                    finishPreview(deviceChannelId, windowIndex));
            isSingleMotor = true;
        }
        // The tracker is reset on every call, so values from a previous share do not carry over.
        startPage.reset();
        Bundle intentArg = new Bundle();
        intentArg.putParcelable("extra_video_config", getViewModel().getVideoConfigureBean());
        intentArg.putSerializable("extra_play_entrance_type", getViewModel().getEntranceType());
        DeviceInfo2 deviceInfo = getViewModel().getDeviceBeanByIndex(windowIndex);
        startPage.setDeviceInfo(deviceInfo);
        startPage.setWindowType(getViewModel().getListType3());
        startPage.setChannelId(getViewModel().getWindowController().getGroupId(windowIndex));
        // A player pointer of 0 means no player for this window. The share event, pointer and
        // render handle are skipped, but the page still opens.
        if (deviceChannelId != 0L) {
            DataRecordUtils.INSTANCE.trackEventById(getString(StringRes.share_event));
            startPage.setStartTime(deviceChannelId);
            startPage.setEndTime(getViewModel().getWindowController().getRenderHandle(windowIndex));
        }

        // The render view comes from the current window, not from windowIndex. The display mode is
        // copied only for fish-eye devices.
        TPTextureGLRenderView render = getRenderView(getCurrentWindowIndex());
        if (render != null) {
            startPage.setVideoView(render);
            if (deviceInfo.isSupportFishEye()) {
                startPage.setDisplayMode(render.getDisplayMode());
            }
        }

        startPage.setExtras(intentArg);
        startPage.showWindow();
        MethodTrace.exit(83050);
    }

    public final void refreshVolumeViews(int channel) {
        MethodTrace.enter(82757);
        // The same channel value drives both the seek bar position and the percentage text.
        setSeekBarProgress(primaryVolumeSeekBar, channel);
        setPercentText(primaryVolumeValue, channel);
        MethodTrace.exit(82757);
    }

    @Override
    public void onPreviewReady() {
        MethodTrace.enter(81965);
        super.onPreviewReady();
        // Option mode 1 opens settings tab 0 as soon as the preview is ready.
        if (getViewModel().getOptionMode() == 1) {
            switchOptionMode(0);
        }
        MethodTrace.exit(81965);
    }

    public final void observeLowPowerStatus() {
        MethodTrace.enter(82851);
        getViewModel().getLowPowerStatus().observe(this, new Observer() {
            public void onStatus(LowPowerStatus status) {
                MethodTrace.enter(80837);
                DeviceInfo2 deviceInfo = PreviewActivity.this.deviceInfo();
                // Low-power status is applied only when it matches this device. The preview state
                // is reset for every update.
                if (TextUtils.equals(status.getDevId(), deviceInfo.getDevID())) {
                    PreviewActivity.this.updateLowPowerView(status);
                }
                PreviewActivity.this.updateLowPowerButton();
                MethodTrace.exit(80837);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.enter(80840);
                onStatus((LowPowerStatus) value);
                MethodTrace.exit(80840);
            }
        });
        MethodTrace.exit(82851);
    }

    public final void showQualitySwitchToast() {
        MethodTrace.enter(82879);
        // The toast appears only when the view model reports that a single-stream fallback is
        // needed.
        if (!getViewModel().needsSingleStreamFallback()) {
            MethodTrace.exit(82879);
            return;
        }
        int windowIndex = getCurrentWindowIndex();
        int quality = getViewModel().getWindowController().getPlayerStatus(windowIndex, false, false).quality;
        int msgId = 0;
        boolean show = false;
        // Quality 1 picks the third-stream text when supported. Quality 2 always uses the plain
        // tip. Any other quality shows nothing.
        if (quality == 1) {
            msgId = deviceInfo().isSupportThirdStream() ? StringRes.quality_switch_tip_third_stream : StringRes.quality_switch_tip;
            show = true;
        } else if (quality == 2) {
            msgId = StringRes.quality_switch_tip;
            show = true;
        }
        if (show) {
            ToastButtonDialog toast = new ToastButtonDialog(this, false);
            toast.updateRightTextWithIcon(getString(StringRes.quality_switch_button), androidx.core.content.ContextCompat.getDrawable(this, DrawableRes.quality_switch_icon))
                    .setOnButtonClickListener(new ToastButtonDialog.OnBottonClickListener() {
                @Override
                public void onButtonClick(int buttonIndex, ToastButtonDialog toast) {
                    MethodTrace.enter(80886);
                    toast.dismiss();
                    // Button index 0 resets the video state. The toast is dismissed for any
                    // button.
                    if (buttonIndex == 0) {
                        PreviewActivity.this.switchStreamQuality();
                    }
                    MethodTrace.exit(80886);
                }
            });
            if (isLandscape2()) {
                // This shifts the toast left from the centre so it sits near the left edge. For
                // example, with a 1080 px wide screen, a toast width of 200 and a density of 3,
                // the offset is -(540 - dp2px(127)) = -(540 - 381) = -159. The toast width is
                // halved and treated as dp.
                int xOffset = -((TPScreenUtils.getScreenSize(this)[0] / 2) - TPScreenUtils.dp2px((toast.getToastWidth() / 2) + 27));
                toast.showToast(getString(msgId), 3000, getWindow().getDecorView(), xOffset, TPScreenUtils.dp2px(56));
            } else {
                toast.showToast(getString(msgId), 3000, getWindow().getDecorView(), 0,
                        TPScreenUtils.getScreenSize(this)[1] - bottomContainer.getTop() + TPScreenUtils.dp2px(100));
            }
        }
        MethodTrace.exit(82879);
    }

    public int musicDuration;
    public boolean isSpecialMode;
    public TextView countdownTextView;
    public boolean isMusicPlaying;

    public final void updateMusicInfo(SingleMusicInfo info) {
        if (!TextUtils.isEmpty(info.getName())) {
            TPViewUtils.setText(musicNameView, info.getName());
            musicDuration = info.getTime();
            // Only reached with a non-empty name, so the isEmpty check here never passes; any
            // state other than "stoped", "playing" or "paused" updates the name and duration but
            // leaves the mask, timer and auto-hide as they were.
            if ("stoped".equals(info.getState())
                    || TextUtils.isEmpty(info.getName())) {
                setMaskVisible(false);
                mainHandler.removeCallbacks(hideRunnable);
            } else if ("playing".equals(info.getState())) {
                setMaskVisible(true);
                isMusicPlaying = true;
                // Counts down the remaining play time in one-second ticks, e.g. time 180 and
                // progress 60 gives 120 ticks.
                startCountDown((info.getTime() - info.getProgress()), 1000L);
                scheduleHideControls();

                if (downloadProgressBar != null) {
                    Drawable drawable = ContextCompat.getDrawable(this, DrawableRes.music_playing);
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        downloadProgressBar.setBitmap(bitmap);
                    }

                    // Progress is skipped when either value is zero, so a track at position 0
                    // keeps whatever percentage the bar last showed, and a zero duration never
                    // reaches the division.
                    if (info.getProgress() > 0 && info.getTime() > 0) {
                        // Percent is the ratio rounded to two places times 100, e.g. progress 45
                        // of time 180 gives 0.25 and sets 25.
                        downloadProgressBar.setProgress((int)(TPTransformUtils.doubleDiv(info.getProgress(),
                                info.getTime(), 2) * 100));
                    }
                }
            } else if ("paused".equals(info.getState())) {
                setMaskVisible(true);
                isMusicPlaying = false;
                if (downloadProgressBar != null) {
                    Drawable drawable = ContextCompat.getDrawable(this, DrawableRes.music_paused);
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        downloadProgressBar.setBitmap(bitmap);
                    }

                    if (info.getProgress() > 0 && info.getTime() > 0) {
                        downloadProgressBar.setProgress((int)(TPTransformUtils.doubleDiv(info.getProgress(),
                                info.getTime(), 2) * 100));
                    }
                }

                // A paused track keeps its controls on screen, so any pending auto-hide is
                // dropped.
                mainHandler.removeCallbacks(hideRunnable);
            }
        }
    }

    @Override
    public void refreshFlowCardState(TorbeTixView torbeTixView, FlowCardInfoBean flowCardInfo) {
        super.refreshFlowCardState(torbeTixView, flowCardInfo);
        FlowCardRemainStatusBean flowCardRemainStatusBean = ServiceRegistry.INSTANCE
                .getServiceService().getFlowCardRemainStatus(flowCardInfo);
        // Defaults to 3 and stays 3 unless flow cards are supported and no card switch is in
        // progress for this device; isSpecialMode takes precedence and gives 2.
        int dataStatusType = 3;

        if (isFlowCardSupported()) {
            if(isSpecialMode) {
                dataStatusType = 2;
            } else if (!isCloudOrderFinished) {
                // An unlimited package gives 0 only when no days remain; with days left it stays
                // 3.
                if (flowCardRemainStatusBean.isHasUnlimitedPackage()) {
                    if (flowCardRemainStatusBean.getRemainingDay() <= 0) {
                        dataStatusType = 0;
                    }
                } else if (flowCardRemainStatusBean.isRemainingDayWarning()
                        || !(flowCardRemainStatusBean.getRemainingDay() <= 0)) {
                    if (flowCardRemainStatusBean.getRemainingDay() <= 0) {
                        dataStatusType = 1;
                    }
                } else {
                    dataStatusType = 0;
                }
            }
        }

        torbeTixView.showStatusLayout(
                dataStatusType,
                isSingleWindowMode(),
                flowCardInfo.getSupplier()
        );
    }

    @Override
    public void onPlayerStatusChanged(int playerIndex, boolean fromOuterCall, IPCAppBaseConstants.PlayerAllStatus status) {
        super.onPlayerStatusChanged(playerIndex, fromOuterCall, status);

        // The view model is told playback started for any player that reaches channel status 2
        // from an outer call, before the check for the selected window below.
        if (fromOuterCall && status.channelStatus == 2) {
            getViewModel().onPlayStarted(playerIndex);
        }

        // Everything after this only affects the selected window's toolbar and title, so other
        // players stop here.
        if (getCurrentWindowIndex() != playerIndex) {
            return;
        }
        DeviceInfo2 deviceInfo = deviceInfo();
        boolean supportPlayback = deviceInfo.isSupportPlayback();

        // Calls that are not outer calls reset all toolbar items to disabled and unchecked and
        // clear the title, whatever the channel status.
        if (!fromOuterCall) {
            updateToolbarToggles(new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair());
            updateToolbarState(new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(),
                    new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(),
                    new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(),
                    new BooleanPair(), new BooleanPair());
            if (isLandscape2()) {
                titleBar.updateLeftText("");
            } else {
                titleBar.updateCenterText("");
            }
        } else {
            if (isLandscape2()) {
                titleBar.updateLeftText(deviceInfo.getDeviceName());
            } else {
                titleBar.updateCenterText(deviceInfo.getDeviceName());
            }

            int record = status.recordStatus;
            int volume = status.playVolume;
            boolean openLensMask = getViewModel().isLensMaskEnabled(playerIndex);
            // Statuses 0, 1, 4 and 5 enable only playback and the item at index 8 among the state
            // items; 3 and 6 enable more of them; 2 hands everything to updatePlayerStatus; other
            // values leave the toolbar untouched.
            switch (status.channelStatus) {
                case 0:
                case 4: {
                    int wakeStatus = status.wakeUpStatus;
                    // Wake-up status 0 or 1 counts as sleeping, which disables the third toggle.
                    boolean isSleepOn = wakeStatus == 0 || wakeStatus == 1;

                    updateToolbarToggles(new BooleanPair(false,true), new BooleanPair(false, volume == 0F), new BooleanPair(!isSleepOn), new BooleanPair(false));
                    updateToolbarState(new BooleanPair(supportPlayback), new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(),
                            new BooleanPair(), new BooleanPair(), new BooleanPair(false, openLensMask), new BooleanPair(true), new BooleanPair(),
                            new BooleanPair(false, getViewModel().isAlarmClosed()), new BooleanPair(), new BooleanPair(false, deviceInfo.isBlueToothEnable() && !deviceInfo.isOtherDevice()), new BooleanPair(false),
                            new BooleanPair(false), new BooleanPair(false), new BooleanPair(false),
                            new BooleanPair(false, deviceInfo().isARModeEnabled()));

                    // Function modes 5 and 9 survive this status; any other mode is reset to 0.
                    if (getViewModel().getOptionMode() != 5
                            && getViewModel().getOptionMode() != 9) {
                        switchOptionMode(0);
                    }

                    updateZoomControls(false, false);
                    updateRecordState(false);
                    break;
                }

                case 1: {
                    // The failure handler runs only in single-window portrait layout; the toolbar
                    // is reset in every layout.
                    if (isSingleWindowMode() && !isLandscape2()) {
                        handlePlayFailure(playerIndex);
                    }

                    updateToolbarToggles(new BooleanPair(false,true), new BooleanPair(false, volume == 0F), new BooleanPair(true), new BooleanPair(false));
                    updateToolbarState(new BooleanPair(supportPlayback), new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(),
                            new BooleanPair(), new BooleanPair(), new BooleanPair(false, openLensMask), new BooleanPair(true), new BooleanPair(),
                            new BooleanPair(false, getViewModel().isAlarmClosed()), new BooleanPair(), new BooleanPair(false, deviceInfo.isBlueToothEnable() && !deviceInfo.isOtherDevice()), new BooleanPair(false),
                            new BooleanPair(false), new BooleanPair(false), new BooleanPair(false),
                            new BooleanPair(false, deviceInfo().isARModeEnabled()));

                    updateZoomControls(false, false);
                    break;
                }

                case 2: {
                    // The first portrait open with the lens mask on scrolls the feature list to
                    // item 13 once; isFirstOpen is cleared even when a guide or panel blocks the
                    // scroll, so it is not retried.
                    if (!TPScreenUtils.isLandscape(PreviewActivity.this) && isFirstOpen && openLensMask) {
                        // scroll to the feature only when no guide or panel covers the page
                        if ((playbackGuideView == null || playbackGuideView.getVisibility() == View.GONE) &&
                                (settingGuideView == null || settingGuideView.getVisibility() == View.GONE) &&
                                (middlePanelView == null || middlePanelView.getVisibility() == View.GONE) &&
                                (lowerPanelView == null || lowerPanelView.getVisibility() == View.GONE) &&
                                (featureGuideView == null || featureGuideView.getVisibility() == View.GONE)) {
                            if (featureController != null) {
                                featureController.scrollToFeature(13);
                            }
                        }

                        isFirstOpen = false;
                    }
                    // An active talk session is closed out of the talk and voice-call layouts once
                    // the stream is playing.
                    if (getViewModel().isTalkSupported() && getViewModel().isTalkOn()) {
                        updateTalkLayout(false);
                        updateVoiceCallLayout(false);
                    }

                    updateFeatureStates(playerIndex, status, deviceInfo, openLensMask);
                    // Zoom controls are shown only while the lens mask is off.
                    updateZoomControls(!openLensMask, !openLensMask);
                    setPtzEnabled(deviceInfo.isDeviceSupportPTZ());
                    break;
                }

                case 3:
                case 6: {
                    updateToolbarToggles(new BooleanPair(true), new BooleanPair(false, volume == 0F), new BooleanPair(true), new BooleanPair(true));
                    updateToolbarState(new BooleanPair(supportPlayback), new BooleanPair(false), new BooleanPair(false), new BooleanPair(false),
                            new BooleanPair(false), new BooleanPair(true), new BooleanPair(false), new BooleanPair(false, openLensMask), new BooleanPair(true),
                            new BooleanPair(), new BooleanPair(true, getViewModel().isAlarmClosed()), new BooleanPair(false), new BooleanPair(false, deviceInfo.isBlueToothEnable()), new BooleanPair(true),
                            new BooleanPair(false), new BooleanPair(false), new BooleanPair(false),
                            new BooleanPair(false, deviceInfo().isARModeEnabled()));
                    // A talk in progress counts only when the function mode is 2, so that case
                    // keeps its mode below.
                    boolean openTalk = getViewModel().isTalkOn() && getViewModel().getOptionMode() == 2;
                    // Modes 0, 5, 6, 9 and 11 and an active talk are kept; every other mode is
                    // reset to 0.
                    if (getViewModel().getOptionMode() != 5
                            && getViewModel().getOptionMode() != 6
                            && getViewModel().getOptionMode() != 0
                            && getViewModel().getOptionMode() != 9
                            && getViewModel().getOptionMode() != 11
                            && !openTalk) {
                        switchOptionMode(0);
                    }

                    updateZoomControls(false, false);
                    // Status 6 stops the record state; status 3 leaves recording as it is.
                    if (status.channelStatus == 6) {
                        updateRecordState(false);
                    }
                    break;
                }

                case 5: {
                    // Reaching this status also clears the first-open flag, so the lens-mask
                    // scroll in status 2 will not happen later.
                    isFirstOpen = false;
                    // While the device sleeps the first toggle is checked and mute is shown
                    // unchecked even at volume 0.
                    updateToolbarToggles(new BooleanPair(false, getViewModel().isDeviceSleeping()), new BooleanPair(false, !getViewModel().isDeviceSleeping() && volume == 0F), new BooleanPair(true), new BooleanPair(false));
                    updateToolbarState(new BooleanPair(supportPlayback), new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(),
                            new BooleanPair(), new BooleanPair(), new BooleanPair(false, openLensMask), new BooleanPair(true), new BooleanPair(),
                            new BooleanPair(false, getViewModel().isAlarmClosed()), new BooleanPair(), new BooleanPair(false, deviceInfo.isBlueToothEnable() && !deviceInfo.isOtherDevice()), new BooleanPair(false),
                            new BooleanPair(false), new BooleanPair(false), new BooleanPair(false),
                            new BooleanPair(false, deviceInfo().isARModeEnabled()));
                    if (getViewModel().getOptionMode() != 5
                            && getViewModel().getOptionMode() != 9) {
                        switchOptionMode(0);
                    }

                    updateZoomControls(false, false);
                    updateRecordState(false);
                    break;
                }

                default:
                    break;
            }
            // Runs after every outer-call status, including unknown ones, and hides the audio box
            // for devices without audio.
            if (!deviceInfo().isSupportAudio()) {
                UiHelper.hideViews(new int[]{DrawableRes.audio_unavailable}, audioCheckBox2);
            }
        }
    }

    public final void observeLiveData2(){
        getViewModel().getAlarmSwitchResult().observe(this, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> pair) {
                // The pair carries an error code first and, on success, a duration in seconds
                // second.
                int errorCode = pair.getFirst();
                if (errorCode == 0) {
                    int duration = pair.getSecond();
                    boolean isClosed = PreviewActivity.this.getViewModel().isAlarmClosed();
                    // A closed alarm shows empty text; otherwise the remaining seconds are shown.
                    String content = isClosed ? "" : String.valueOf(duration);
                    if (isLandscape2()) {
                        PreviewActivity.this.cbOption6.setChecked(!isClosed);
                        PreviewActivity.this.textOptionLabel.setText(content);
                    } else {
                        FeatureController featureController = PreviewActivity.this.featureController;

                        if (featureController != null) {
                            featureController.setFeatureText(15, true, !isClosed,
                                    content, 12).dispatchDataChanges();
                        }
                    }

                    if (PreviewActivity.this.getViewModel().isAlarmClosed()) {
                        PreviewActivity.this.getViewModel().getCountdownTimer().cancel();
                        // Closing cancels the timer and stamps the current GMT time in seconds;
                        // opening stamps now plus the duration, e.g. duration 30 stamps 30 seconds
                        // ahead and counts down 30000 ms in 1000 ms ticks.
                        applyTimestamp(PreviewActivity.this, TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() / 1000L);
                    } else {
                        long seconds = duration;
                        applyTimestamp(PreviewActivity.this, (TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() / 1000L) + seconds);
                        PreviewActivity.this.getViewModel().startCountdown(seconds * 1000L, 1000L);
                    }

                    PreviewActivity.this.getViewModel().setAutoRefresh(!isClosed);
                } else {
                    // Any non-zero code only shows a toast; the switch and text keep their
                    // previous state.
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
            }
        });

        getViewModel().getCountdownLive().observe(this, new Observer<Pair<Boolean, Long>>() {
            @Override
            public void onChanged(Pair<Boolean, Long> info) {
                boolean enabled = info.getFirst();
                long time = info.getSecond();

                // The second value is milliseconds and shows as whole seconds, e.g. 45900 shows
                // "45"; when the first value is true the text is empty.
                String content = enabled ? "" : String.valueOf(time / 1000L);
                if (enabled) {
                    // The first value being true stamps the current time and stops auto refresh.
                    applyTimestamp(PreviewActivity.this, TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() / 1000L);
                    PreviewActivity.this.getViewModel().setAutoRefresh(false);
                }

                if (isLandscape2()) {
                    // The check reflects !isAlarmClosed here, as the switch-result observer above.
                    PreviewActivity.this.cbOption6.setChecked(!PreviewActivity.this.getViewModel().isAlarmClosed());
                    PreviewActivity.this.textOptionLabel.setText(content);
                } else {
                    PreviewActivity preActivity = PreviewActivity.this;
                    FeatureController featureController = preActivity.featureController;

                    if (featureController != null) {
                        featureController.setFeatureText(15, true, !preActivity.getViewModel().isAlarmClosed(),
                                content, 12).dispatchDataChanges();
                    }
                }
            }
        });
    }

    public final void showTipsDialog(){
        PreviewActivity activity = PreviewActivity.this;
        TipsDialog.newInstance(
                this.getString(StringRes.preview_tips_title),
                "",
                false,
                false)
                .addButton(1, this.getString(StringRes.common_cancel))
                .addButton(2, this.getString(StringRes.common_confirm))
                .setOnClickListener((button, tipsDialog) ->
                        activity.onOverlayPermissionDialogClick(button, tipsDialog))
                .show(this.getSupportFragmentManager(), TAG);
    }

    public final void refreshMusicPlayback(boolean fromCreateHandler) {
        // Music controls apply only to online IPC devices that support music play, are not other
        // devices, and only in portrait.
        if (!deviceInfo().isOnline()
                || !deviceInfo().isSupportMusicPlay()
                || deviceInfo().isOtherDevice()
                || (isLandscape2())
                || !deviceInfo().isIPC()
        ) {
            return;
        }

        // The create path reuses cached music info without a request; other callers ask the device
        // for the music list of the selected window.
        if (fromCreateHandler) {
            SingleMusicInfo curMusicInfo = getViewModel().getMusicInfo();
            if (curMusicInfo != null && !TextUtils.isEmpty(curMusicInfo.getName())) {
                updateMusicInfo(curMusicInfo);
            } else {
                // With no cached track, the mask is hidden and any running countdown is stopped.
                setMaskVisible(false);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        } else {
            getViewModel().devReqMusicList(getViewModel().getSelectedWindow2());
        }
    }

    public int cellCount;
    public ImageView ivPanelS;
    public LinearLayout bottomControlLayout;
    public ConstraintLayout layoutConstraintV;
    public TPSettingCheckBox settingCheckBox;

    @Override
    public void switchOptionMode(int optionMode) {
        MethodTrace.enter(82703);
        TPLog.d(TAG, "!!! switchOptionMode: targetMode = " + optionMode);
        if (!isLandscape2() && autoScrollView != null) {
            // In portrait, modes 0 and 11 scroll the feature list down by cellCount; every other
            // mode scrolls it back to the top.
            autoScrollView.scrollTo(0, (optionMode == 0 || optionMode == 11) ? cellCount : 0);
        }
        DeviceInfo2 deviceInfo = deviceInfo();
        prepareOptionMode(optionMode);
        refreshPreviewState(optionMode);
        switch (optionMode) {
            case 5:
                // In landscape an open side panel is closed first by storing mode 0 and
                // relayouting, before the divider slides in.
                if (isLandscape2()) {
                    if (landscapeSidePanel != null && landscapeSidePanel.getVisibility() == View.VISIBLE) {
                        getViewModel().setOptionMode(0);
                        updateLandscapeOptionViews(true);
                    }
                    TPViewUtils.setVisibility(View.VISIBLE, featureDividerView);
                    featureDividerView.setAnimation(AnimationUtils.loadAnimation(this, AnimRes.landscapePanelIn));
                }
                break;
            case 6:
                if (isLandscape2()) {
                    updateLandscapeOptionViews(true);
                }
                updateLinkageTabVisibility(6);
                break;
            case 9:
                // Full-screen mode 9 applies only in portrait; in landscape the layout is already
                // full screen.
                if (!isLandscape2()) {
                    getViewModel().setOptionMode(9);
                    applyFullScreenLayout(true);
                }
                break;
            default:
                if (optionMode == 2 || optionMode == 8) {
                    applyPlaybackFlag(true);
                    boolean presetDevice = deviceInfo.isDeviceSupportPreset();
                    boolean isFishEye = deviceInfo.isSupportFishEye();
                    boolean isPtzSpeedConfig = deviceInfo.isDeviceSupportSetCloudSpeed();
                    // Both checks read the previous mode: the motor is reset or stopped only on
                    // entering PTZ, not when switching between modes 2 and 8 that share the panel.
                    if (getViewModel().getOptionMode() != 2 && presetDevice) {
                        resetMotor();
                    }
                    if (getViewModel().getOptionMode() != 2 && isFishEye) {
                        stopMotorAll();
                    }
                    if (isLandscape2()) {
                        if (optionMode == 2) {
                            updateZoomButtons(true);
                        }
                        if (landscapeSidePanel != null && landscapeSidePanel.getVisibility() == View.VISIBLE) {
                            getViewModel().setOptionMode(0);
                            updateLandscapeOptionViews(true);
                        }
                        TPViewUtils.setVisibility(View.GONE, featureDividerView);
                        TPViewUtils.setVisibility(View.VISIBLE, bottomControlLayout,
                            findViewById(ViewIds.landscapePtzStartView), findViewById(ViewIds.landscapePtzEndView), ivPanelS);
                        if (joyStick != null) {
                            if (deviceInfo.isDeviceSinglePanRangeDirect()) {
                                joyStick.setJoyStickOptMode(1);
                            } else if (deviceInfo.isDeviceSingleTiltRangDirect()) {
                                joyStick.setJoyStickOptMode(2);
                            } else {
                                joyStick.setJoyStickOptMode(0);
                            }
                        }
                        TPViewUtils.setVisibility(deviceInfo.isDeviceSupportManualCalibrate() ? View.VISIBLE : View.GONE,
                            findViewById(ViewIds.manualCalibrateView));
                        TPViewUtils.setVisibility(isPtzSpeedConfig ? View.VISIBLE : View.GONE,
                            layoutConstraintV);
                        // A stored PTZ speed of 0 means unset, so it is seeded from the device's
                        // cloud speed. The buttons bound it to 1..7: at 7 the left button is off,
                        // at 1 the right one is.
                        if (isPtzSpeedConfig) {
                            int speed = getViewModel().getPtzSpeed();
                            if (speed == 0) {
                                speed = deviceInfo().getCloudSpeed();
                                getViewModel().setPtzSpeed(speed);
                            }
                            TPViewUtils.setText(speedText, String.valueOf(speed));
                            TPViewUtils.setEnabled(speed < 7, ivPtzLeft);
                            TPViewUtils.setEnabled(speed > 1, ivPtzRight);
                        }
                    } else {
                        // Display modes 1 and 5 are kept; any other mode switches the cell to 5
                        // for fish-eye devices and to 0 otherwise.
                        if (previewDisplayMode == 1) {
                            onCellSwitched(1, true);
                        } else if (previewDisplayMode == 5) {
                            onCellSwitched(5, true);
                        } else {
                            if (deviceInfo.isSupportFishEye()) {
                                onCellSwitched(5, true);
                            } else {
                                onCellSwitched(0, true);
                            }
                        }
                        TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.portraitFeatureBar),
                            findViewById(ViewIds.portraitFeatureTip));
                        // The preset guide is shown once: the flag is set only after the delayed
                        // guide runs, so leaving within 300 ms shows it again next time.
                        if (deviceInfo.isDeviceSupportPreset() &&
                            !SPUtils.getBoolean(PreviewActivity.this, "spk_preview_add_preset_guide", false)) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MethodTrace.enter(80571);
                                    PreviewActivity.this.showAddPresetGuide();
                                    SPUtils.putBoolean(PreviewActivity.this, "spk_preview_add_preset_guide", true);
                                    MethodTrace.exit(80571);
                                }
                            }, 300);
                        }
                        // Leaving full-screen mode 9 in portrait restores the normal layout before
                        // the new mode is stored.
                        if (getViewModel().getOptionMode() == 9) {
                            applyFullScreenLayout(false);
                        }
                        getViewModel().setOptionMode(optionMode);
                        updateObvaZoView(false);
                    }
                    TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.ptzPanel));
                    TPViewUtils.startAnimation(
                        TPAnimationUtils.getInFromBottomAnimation(this), findViewById(ViewIds.ptzPanel));
                } else if (optionMode == 1) {
                    applyPlaybackFlag(true);
                    if (isLandscape2()) {
                        updateZoomButtons(true);
                        if (landscapeSidePanel != null && landscapeSidePanel.getVisibility() == View.VISIBLE) {
                            getViewModel().setOptionMode(0);
                            updateLandscapeOptionViews(true);
                        }
                        TPViewUtils.setVisibility(View.VISIBLE, ivPanelS, arModeLabel);
                        TPViewUtils.setVisibility(View.GONE, featureDividerView);
                    } else {
                        if (autoScrollView != null) {
                            autoScrollView.post(() -> updateBottomPanelMargin());
                        }
                        TPViewUtils.setVisibility(View.VISIBLE, rootLayout);
                        TPViewUtils.startAnimation(
                            TPAnimationUtils.getInFromBottomAnimation(this), rootLayout);
                        TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.portraitFeatureTip),
                            findViewById(ViewIds.portraitFeatureBar));
                        initBottomBar();
                        updateTitlePadding();
                    }
                    // The mode is set in both branches; mode 9 additionally needs the full-screen
                    // layout undone, and only in portrait where it was applied.
                    if (getViewModel().getOptionMode() == 9 && !isLandscape2()) {
                        getViewModel().setOptionMode(optionMode);
                        applyFullScreenLayout(false);
                    } else {
                        getViewModel().setOptionMode(optionMode);
                    }
                    // VAD mode forces window mode 2; a multi-window intercom then overrides it
                    // with 3. Only modes 3 and 1 need applyWindowMode.
                    int deviceVoiceCallMode = deviceInfo().getDeviceVoiceCallMode();
                    if (getViewModel().isVadMode(deviceVoiceCallMode, windowMode)) {
                        windowMode = 2;
                        getViewModel().setWindowMode(windowMode);
                    }
                    getViewModel().setVoiceCallMode(getCurrentWindowIndex(), deviceVoiceCallMode);
                    if (getViewModel().isMultiWindowIntercom()) {
                        windowMode = 3;
                    }
                    if (windowMode == 3 || windowMode == 1) {
                        applyWindowMode(windowMode);
                    }
                    updateObvaZoView(false);
                } else if (optionMode == 0 || optionMode == 11) {
                    applyPlaybackFlag(true);
                    // Leaving modes 2, 8 or 6 tears down the PTZ or linkage panel; the checks
                    // below read the previous mode, which has not been overwritten yet.
                    if (getViewModel().getOptionMode() == 2 ||
                        getViewModel().getOptionMode() == 8 ||
                        getViewModel().getOptionMode() == 6) {
                        if (isLandscape2()) {
                            getViewModel().setOptionMode(0);
                            TPViewUtils.setVisibility(View.GONE, ivPanelS,
                                bottomControlLayout, findViewById(ViewIds.landscapePtzStartView),
                                findViewById(ViewIds.landscapePtzEndView), ptzExtraView, layoutConstraintV);
                            // This runs after the mode was just set to 0, so it is never true here
                            // and the zoom buttons are left as they are.
                            if (getViewModel().getOptionMode() == 2) {
                                updateZoomButtons(false);
                            }
                            updateLandscapeOptionViews(true);
                        } else {
                            TPViewUtils.startAnimation(
                                TPAnimationUtils.getOutFromBottomAnimation(this), findViewById(ViewIds.ptzPanel));
                            TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.ptzPanel), ptzExtraView);
                            TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.portraitFeatureBar));
                            dismissDialogs(true, true, true);
                            updateObvaZoView(true);
                        }
                        // onCellSwitched gets false only when leaving mode 6; in landscape the
                        // mode was already reset to 0 above, so there it always gets true.
                        onCellSwitched(-1,
                            !(getViewModel().getOptionMode() == 6));
                        if (getViewModel().isExtraPanelShown()) {
                            getViewModel().setVoiceVolumePanelShown(false);
                        }
                    } else if (getViewModel().getOptionMode() == 1) {
                        if (isLandscape2()) {
                            getViewModel().setOptionMode(0);
                            TPViewUtils.setVisibility(View.GONE, ivPanelS,
                                findViewById(ViewIds.landscapeIntercomPanel), arModeLabel,
                                findViewById(ViewIds.landscapeIntercomBar), findViewById(ViewIds.landscapeIntercomExtra),
                                ivPanelT);
                            updateZoomButtons(false);
                            updateLandscapeOptionViews(true);
                        } else {
                            TPViewUtils.clearAnimation(findViewById(ViewIds.intercomAnimView));
                            TPViewUtils.startAnimation(
                                TPAnimationUtils.getOutFromBottomAnimation(this), rootLayout);
                            TPViewUtils.setVisibility(View.GONE, rootLayout);
                            TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.portraitFeatureBar));
                            isDevicePlaying = false;
                        }
                        updateObvaZoView(true);
                        getViewModel().stopIntercom();
                        // In VAD mode the talk is not stopped here; stopTalk is only called for
                        // non-VAD calls.
                        if (!getViewModel().isVadMode(deviceInfo().getDeviceVoiceCallMode(), windowMode)) {
                            getViewModel().stopTalk(getCurrentWindowIndex());
                        }
                        if (getViewModel().isMultiWindowIntercom()) {
                            windowMode = 0;
                        }
                        getViewModel().resetIntercomState();
                    } else if (getViewModel().getOptionMode() == 5) {
                        if (isLandscape2()) {
                            TPViewUtils.setVisibility(View.GONE, featureDividerView);
                            getViewModel().setOptionMode(0);
                            updateLandscapeOptionViews(true);
                        }
                    } else if (getViewModel().getOptionMode() == 9) {
                        if (!isLandscape2()) {
                            getViewModel().setOptionMode(0);
                            applyFullScreenLayout(false);
                        }
                    } else if (getViewModel().getOptionMode() == 11) {
                        hideNortaTroList();
                    }
                    // Mode 11 is reached through the same teardown as mode 0 and then opens the AR
                    // tag list on top.
                    if (optionMode == 11) {
                        showNortaTroListDialog();
                    }
                }
                break;
        }
        getViewModel().setOptionMode(optionMode);
        MethodTrace.exit(82703);
    }

    public final void observeAutoStatus() {
        MethodTrace.enter(82821);
        getViewModel().getAutoStatus().observe(this, autoStatus -> onAutoStatusChanged(autoStatus));
        MethodTrace.exit(82821);
    }

    /**
     * Shows the first guide that is due; returns true once one has been shown.
     */
    public final boolean showNextGuide() {
        MethodTrace.enter(81500);
        // The playback guide is skipped while the preview state is 5.
        if (getViewModel().getOptionMode() != 5 &&
            deviceInfo().isSupportPlayback() && showPlaybackGuide()) {
            MethodTrace.exit(81500);
            return true;
        }
        adjustTopMargin();
        if (featureController != null && featureController.compactMode && showScrollbarGuide()) {
            MethodTrace.exit(81500);
            return true;
        }
        DeviceInfo2 deviceInfo = deviceInfo();
        updateFishEyeGuide(deviceInfo.isSupportFishEye(), findViewById(ViewIds.fishEyeGuideLayout),
            findViewById(ViewIds.fishEyeGuideImage));
        if (deviceInfo.isSupportFishEye() && showFishEyeGuide()) {
            MethodTrace.exit(81500);
            return true;
        }
        if (deviceInfo.isDeviceSupportSwitchZoomMultiple() && showGuideOnce("spk_preview_zoom_guide", findViewById(ViewIds.z8))) {
            MethodTrace.exit(81500);
            return true;
        }
        if (deviceInfo.isSupportMusicPlay() && !deviceInfo.isOtherDevice()
            && deviceInfo.isIPC() && showMusicPlayerGuide()) {
            MethodTrace.exit(81500);
            return true;
        }
        if (getViewModel().isGuideSupported() && showGuideIfNeeded()) {
            MethodTrace.exit(81500);
            return true;
        }
        // Unlike the other checks, this returns true when AR mode is ready even though no guide is
        // shown here.
        if (getViewModel().isArModeSupported() && isArModeReady()) {
            MethodTrace.exit(81500);
            return true;
        }
        if (canUsePtz() && showFingerMotorGuide()) {
            MethodTrace.exit(81500);
            return true;
        }
        MethodTrace.exit(81500);
        return false;
    }

    public final void adjustFeatureGuidePosition() {
        MethodTrace.enter(82340);
        // A top of 0 means the controller has not been laid out yet, so its on-screen rect would
        // be useless.
        if (featureController == null || featureController.getTop() == 0) {
            MethodTrace.exit(82340);
            return;
        }
        View mTVEnter = findViewById(ViewIds.featureGuideView);
        Rect rect = new Rect();
        featureController.getGlobalVisibleRect(rect);
        if (mTVEnter != null) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mTVEnter.getLayoutParams();
            // The guide is placed 116 dp below the controller's visible top, e.g. rect.top 400 px
            // at density 3 gives a 748 px margin.
            lp.topMargin = rect.top + TPScreenUtils.dp2px(116, this);
            mTVEnter.setLayoutParams(lp);
        }
        MethodTrace.exit(82340);
    }

    /**
     * Handles status changes of the microphone channel of a player.
     */
    @Override
    public void handleMicrophonePlayerStatus(int channelID, boolean delay, IPCAppBaseConstants.PlayerAllStatus status,
        boolean forceEventHandle) {
        MethodTrace.enter(81961);
        // Only delayed status events are handled; immediate ones return at once.
        if (!delay) {
            MethodTrace.exit(81961);
            return;
        }

        //非强制处理时，仅在状态变化包含对讲模块时处理
        boolean needHandleEvent = forceEventHandle || (status.statusChangeModule > 0
            && (status.statusChangeModule & 2) > 0);
        // Window mode 3 is the multi-window intercom, whose microphone events are not handled
        // here.
        if (!needHandleEvent || windowMode == 3) {
            MethodTrace.exit(81961);
            return;
        }
        int deviceVoiceCallMode = deviceInfo().getDeviceVoiceCallMode();
        // For voice call mode 1 with no active intercom, the event just starts a one-way talk and
        // skips the status switch.
        if (deviceVoiceCallMode == 1 &&
            !getViewModel().isIntercomActive(windowMode)) {
            getViewModel().startOneWayTalk(channelID, windowMode, currentWindowIndex);
            MethodTrace.exit(81961);
            return;
        }
        boolean isVadMode = getViewModel().isVadMode(deviceVoiceCallMode, windowMode);
        TPLog.d(TAG, "handleMicrophonePlayerStatus::" + status.channelStatus + "; isVadMode = " + isVadMode);
        getViewModel().setVoiceCallMode(getCurrentWindowIndex(), deviceVoiceCallMode);
        switch (status.channelStatus) {
            // Status 0 ends the intercom panel only when the device is not playing.
            case 0:
                if (getViewModel().getOptionMode() == 1 && !isDevicePlaying) {
                    switchOptionMode(0);
                }
                break;
            case 1:
                TPViewUtils.setText(arModeLabel, getIntercomStatusText());
                refreshSpeakButton(getViewModel().getSpeakState(), false);
                if (isVadMode) {
                    TPViewUtils.setEnabled(false, vadSpeakButton);
                    TPViewUtils.setImageSource(vadSpeakButton, DrawableRes.vadSpeakDisabled);
                } else {
                    TPViewUtils.setEnabled(false, actionButton);
                    TPViewUtils.setImageSource(actionButton, DrawableRes.speakDisabled);
                }
                break;
            case 2:
                // Status 2 is a started microphone: the hint toast is shown once, since
                // isDevicePlaying is then cleared, and the channel list is made fully opaque
                // again.
                if (isDevicePlaying && !isLandscape2()) {
                    if (windowMode == 2) {
                        showToast(getString(StringRes.vadTalkHint));
                    } else if (windowMode == 1) {
                        showToast(getString(StringRes.intercomTalkHint));
                    }
                    isDevicePlaying = false;
                    if (channelLayout != null) {
                        TPViewUtils.setAlpha(1.0F, channelLayout);
                    }
                }
                getViewModel().onMicStarted(channelID, isVadMode);
                break;
            case 5:
                //启动失败
                TPLog.d(TAG, "microphone failure: " + status.channelFinishReason);
                if (getViewModel().getOptionMode() == 1) {
                    switchOptionMode(0);
                }
                // Forced events on failure only leave the intercom mode; the reason is not shown
                // to the user.
                if (forceEventHandle) {
                    break;
                }
                switch (status.channelFinishReason) {
                    case 3:
                        showToast(appContext.getString(StringRes.micOccupied));
                        break;
                    case 4:
                        TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.micLockedTitle),
                            getString(StringRes.micLockedContent), true, false);
                        tipsDialog.addButton(2, getString(StringRes.tipsDialogConfirm))
                            .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                @Override
                                public void onButtonClickListener(int id, TipsDialog dialog) {
                                    MethodTrace.enter(80545);
                                    if (id == 2) {
                                        tipsDialog.dismiss();
                                    }
                                    MethodTrace.exit(80545);
                                }
                            });
                        break;
                    case 5:
                    // Reasons 5 and 58 both mean the microphone channel is unavailable and share
                    // one message.
                    case 58:
                        showToast(appContext.getString(StringRes.micChannelUnavailable));
                        break;
                    default:
                        showToast(appContext.getString(StringRes.micStartFailed));
                        break;
                }
                break;
            case 6:
                if (getViewModel().getOptionMode() == 1) {
                    // skipBusyHandling lets one busy status pass without closing the intercom, and
                    // is cleared so the next one is handled.
                    if (skipBusyHandling) {
                        skipBusyHandling = false;
                        break;
                    } else {
                        switchOptionMode(0);
                        getViewModel().stopTalk(channelID);
                    }
                }
                break;
            default:
                if (getViewModel().getOptionMode() == 1) {
                    switchOptionMode(0);
                }
                break;
        }
        // Both refreshes run after every handled status except a forced failure, which breaks out
        // earlier.
        updateNortaTroTextLayout();
        updateGotoAudioAlgorithmHint();
        MethodTrace.exit(81961);
    }

    @Override
    public void onFoldChanged(boolean isFlod) {
        MethodTrace.enter(81825);
        super.onFoldChanged(isFlod);
        // The scale mode guide is offered only on folding, not on unfolding.
        if (isFlod) {
            showScaleModeGuide();
        }
        if (supportsFoldLayout()) {
            obvaZoView.rebuildAreaSelectRect();
        }
        MethodTrace.exit(81825);
    }

    @Override
    public void updateLandscapeOptionViews(boolean landscape) {
        MethodTrace.enter(82150);
        // The landscape option views show only when in landscape and the view model supports them;
        // otherwise both are gone.
        TPViewUtils.setVisibility(landscape && getViewModel().isLandscapeOptionSupported()
            ? View.VISIBLE : View.GONE, landscapeOptionView, landscapeOptionDivider);
        MethodTrace.exit(82150);
    }

    @Override
    public void onToolbarVisibilityChanged(boolean visible) {
        MethodTrace.enter(82734);
        super.onToolbarVisibilityChanged(visible);
        // The content view is hidden with the toolbar in portrait only, and is never made visible
        // again here.
        if (!isLandscape2() && !visible) {
            TPViewUtils.setVisibility(View.GONE, contentView);
        }
        MethodTrace.exit(82734);
    }

    public ImageView actionImage;

    public boolean isCloudOrderFinished;

    public View mFeatureDividerView;

    public ConstraintLayout infraredNightVisionLayout;
    public ConstraintLayout whiteLightNightVisionLayout;
    public ConstraintLayout motionNightVisionLayout;

    public TextView tvPanelD;
    public View viewPanelC;

    public final void observeMessageCounts() {
        getViewModel().getTodayMessageCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                TPViewUtils.setVisibility(View.VISIBLE, PreviewActivity.this.messageText);
                // Negative counts are shown as 0.
                TPViewUtils.setText(PreviewActivity.this.messageText, getString(StringRes.I2,
                        count > 0 ? count : 0));
            }
        });
        getViewModel().getUnreadMessageCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer unreadCount) {
                // The unread badge shows only positive counts; zero or negative values clear it.
                if (PreviewActivity.this.messageBadge != null) {
                    if (unreadCount > 0) {
                        PreviewActivity.this.messageBadge.setBadgeCount(unreadCount);
                    } else {
                        PreviewActivity.this.messageBadge.setBadgeCount(0);
                    }
                }
            }
        });
    }

    public final void showTrackingDialog() {
        TipsDialog.newInstance(
                !deviceInfo().isSupportPanoramicTracking() && !deviceInfo().isDoubleSensorGunBallDevice() ? getString(StringRes.S2) : getString(StringRes.R2),
                null,
                false,
                false).addButton(1, getString(StringRes.b1))
                .addButton(2,  getString(StringRes.N2))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        dialog.dismiss();
                        // Only button 2 asks the view model for feature 23; button 1 only closes
                        // the dialog.
                        if (id == 2) {
                            PreviewActivity.this.getViewModel().requestFeature(23);
                        }
                    }
                })
                .show(getSupportFragmentManager(), TAG);
    }

    // Places the tips view just below the icon of feature 18
    public final void updateTipsViewTopMargin() {
        // Before the feature controller exists there is no icon to align with, so the margin is
        // left unchanged.
        if (featureController == null) {
            return;
        }
        View tipsView = findViewById(ViewIds.q8);
        View featureView = featureController.findViewForFeature(18);
        if (featureView != null) {
            ImageView iconView = featureView.findViewById(ViewIds.y7);
            Rect rect = new Rect();
            if (iconView != null) {
                iconView.getGlobalVisibleRect(rect);
            }
            ((ConstraintLayout.LayoutParams) tipsView.getLayoutParams()).topMargin = rect.bottom
                    + TPScreenUtils.dp2px(20, this) - TPScreenUtils.getNotchSize(this)[1];
            tipsView.requestLayout();
        }
    }

    @Override
    public HashMap<String, String> getViewExtras(int viewId) {
        // Supported features carry the device id as their only extra; others use the base extras.
        if (getViewModel().isFeatureSupported(viewId)) {
            HashMap<String, String> extra = new HashMap<>(1);
            extra.put("devId", getViewModel().getCurrentDevice().getDevID());
            return extra;
        } else {
            return super.getViewExtras(viewId);
        }
    }

    @Override
    public void onPassengerDataClick(String bothName, int type) {
        // A negative type drops the name, so the chart page opens without one.
        if (type < 0) {
            bothName = null;
        }
        DeviceInfo2 deviceInfo = deviceInfo();
        PassengerDataMainActivity.startPage(this, deviceInfo.getDevID(), deviceInfo.getChannelID(),
                getViewModel().getCurrentDevice().getChannelID(), bothName);
    }

    @Override
    public void onTouchModeChanged(boolean isNormalMode) {
        super.onTouchModeChanged(isNormalMode);
        if (isGestureEnabled()) {
            obvaZoView.setZoomSeekBarEnabled(isNormalMode);
        }
    }

    public final void observeMusicInfo() {
        getViewModel().getResultLive().observe(this, new Observer<Pair<Integer, SingleMusicInfo>>() {
            @Override
            public void onChanged(Pair<Integer, SingleMusicInfo> pair) {
                // In landscape, music updates are ignored entirely, so the playing state and
                // countdown timer are left untouched.
                if (!isLandscape2()) {
                    // 横屏不展示音乐信息
                    if (pair.getFirst() == 0 && pair.getSecond() != null) {
                        PreviewActivity.this.updateMusicInfo(pair.getSecond());
                    } else {
                        setMusicPlaying(PreviewActivity.this, false);
                        if (PreviewActivity.this.countDownTimer  != null) {
                            PreviewActivity.this.countDownTimer.cancel();
                        }
                    }
                }
            }
        });
    }

    public final void updateMotorDirectionView(boolean lightOn) {
        if (isLandscape2()) {
            if (joyStick != null) {
                joyStick.showDirectionViewBg(lightOn);
            }
        } else {
            setMotorTracking(lightOn);
        }
    }

    public final void updateLowPowerView(LowPowerStatus lowPowerStatus) {
        // A missing status, a status of -1, or a device with no power modes shows the default
        // label and skips the views below.
        if (lowPowerStatus == null || lowPowerStatus.getStatus() == -1 || deviceInfo().getLowPowerCapability().getPowerModeList().isEmpty()) {
            TPViewUtils.setText(tvPanelD, getString(StringRes.A7));
            return;
        }
        if (viewPanelC == null || tvPanelD == null) {
            return;
        }
        String lowPowerName = deviceInfo().getLowPowerCapability().getPowerModeStr(lowPowerStatus.getStatus());

        // With the battery layout visible, the mode name goes into the panel text and the status
        // text is hidden; otherwise the panel keeps the default label and the status text shows
        // the mode.
        if (batteryLayout != null && batteryLayout.getVisibility() == View.VISIBLE) {
            TPViewUtils.setVisibility(View.GONE, statusText);
            TPViewUtils.setText(tvPanelD, lowPowerName);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, statusText);
            TPViewUtils.setText(tvPanelD, getString(StringRes.A7));
            TPViewUtils.setText(statusText, lowPowerName);
        }
    }

    @Override
    public void refreshFeatureData() {
        if (featureController != null) {
            customFeatureView.setData(featureController.getFeatureData());
        }
        TPViewUtils.setVisibility(View.VISIBLE, featureContainer, customFeatureLayout);
    }

    @Override
    public void onCellSelected(TorbeTixView cellView) {
        // Cell callbacks are redirected to the active cell before the base class handles them.
        super.onCellSelected(resolveActiveTorbeTix(cellView));
    }

    @Override
    public boolean isArModeReady() {
        boolean isLayoutParams = floatingButton != null && floatingButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams;
        // The floating button needs ConstraintLayout params to be positioned, so without them no
        // guide is shown.
        if (!super.isArModeReady() || !isLayoutParams) {
            return false;
        }
        Rect rect = new Rect();
        // The guides are tried in order: feature function guide, then label detail guide, then
        // label list guide; each shows only while its preference flag is still true, and only the
        // first match places the floating button.
        if (SPUtils.getBoolean(this, "spk_preview_ar_mode_function_guide", true)) {
            if (featureController == null) {
                return false;
            }
            View viewFeature = featureController.findViewForFeature(29);
            if (viewFeature == null) {
                return false;
            }
            ImageView image = viewFeature.findViewById(ViewIds.y7);
            if (image != null) {
                image.getGlobalVisibleRect(rect);
                // The button sits 20 dp below feature 29's icon and 30 dp left of it, shifted up
                // by the notch height because the rect is in screen coordinates.
                layoutFloatingButton(DrawableRes.e, rect.bottom + TPScreenUtils.dp2px(20)
                        - TPScreenUtils.getNotchSize(PreviewActivity.this)[1], rect.left
                        - TPScreenUtils.dp2px(30), 0, -1, view -> onArModeFunctionGuideClick(view));
                return true;
            } else {
                return false;
            }
        } else if (!getViewModel().getLabelList(getCurrentWindowIndex()).isEmpty()
                && SPUtils.getBoolean(this, "spk_preview_ar_mode_label_detail_guide", true)) {
            playerLayout.getGlobalVisibleRect(rect);
            layoutFloatingButton(DrawableRes.f, rect.centerY() - TPScreenUtils.getNotchSize(PreviewActivity.this)[1], 0, 0, 0,
                    view -> onArLabelDetailGuideClick(view));
            return true;
        } else if (deviceInfo().isARModeEnabled() && contentView != null && contentView.getVisibility() == View.VISIBLE
                && SPUtils.getBoolean(this, "spk_preview_ar_mode_label_list_guide", true)) {
            contentView.getGlobalVisibleRect(rect);
            layoutFloatingButton(DrawableRes.c, rect.top + TPScreenUtils.dp2px(24)
                    - TPScreenUtils.getNotchSize(PreviewActivity.this)[1], 0, 0, 0,
                    view -> onArLabelListGuideClick(view));
            return true;
        } else {
            return false;
        }
    }

    public final void initViewRefs() {
        guideHintView = findViewById(ViewIds.I8);
        infraredNightVisionLayout = findViewById(ViewIds.w3);
        whiteLightNightVisionLayout = findViewById(ViewIds.A3);
        motionNightVisionLayout = findViewById(ViewIds.x3);
        fullColorPeopleLayout = findViewById(ViewIds.u3);
        actionImage = findViewById(ViewIds.H8);
        actionView = findViewById(ViewIds.J8);
        // Raising the guide hint by 4 dp keeps it drawn above sibling views.
        TPViewUtils.setTranslationZ(guideHintView, TPScreenUtils.dp2px(4));
        TPViewUtils.setOnClickListenerTo(this, actionView, actionImage, infraredNightVisionLayout,
                whiteLightNightVisionLayout, motionNightVisionLayout, fullColorPeopleLayout);
    }

    public final void showMotorToast(boolean up, boolean isCompleted) {
        if (up) {
            if (isLandscape2()) {
                showToast(getString(isCompleted ? StringRes.w7 : StringRes.l5));
            } else {
                ((MotorToast) findViewById(ViewIds.D9)).showTips(isCompleted);
                updateLensMaskButton();
            }
        } else {
            if (isLandscape2()) {
                showToast(getString(StringRes.m5));
            } else {
                ((MotorToast) findViewById(ViewIds.D9)).showDefaultTips();
                updateLensMaskButton();
            }
        }
    }

    public final void updateLowPowerButton() {
        TPViewUtils.setVisibility(!deviceInfo().getLowPowerCapability().isOnlySupportNightVisionMode()
                && deviceInfo().isLowPowerIPC() && !deviceInfo().isOthers() && deviceInfo().isOnline()
                ? View.VISIBLE : View.GONE, viewPanelC);

        // The button is enabled only once a low power status is known and is not -1.
        TPViewUtils.setEnabled((getViewModel().getLowPowerStatus().getValue() != null
                && ((LowPowerStatus) getViewModel().getLowPowerStatus().getValue()).getStatus() != -1), viewPanelC);
    }

    @Override
    public boolean isLongPressEnabled() {
        return true;
    }

    public final void observeFlagChange() {
        getViewModel().getCalibrationFlagLive().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean needDialog) {
                if (needDialog) {onFlagTriggered();}
            }
        });
    }

    public final void showMultiPreviewRemind() {
        if (!getViewModel().isMultiPreview()) {
            return;
        }
        String remindText = getIntent().getStringExtra("multi_preview_list_remind_text");
        if (!TextUtils.isEmpty(remindText)) {
            TipsDialog dialog = TipsDialog.newInstance(
                    remindText, "", false, false)
                    .addButton(2, getString(StringRes.l1), ColorRes.s0)
                    .setOnClickListener((id, t) -> dismissTipsDialog(id, t));
            dialog.show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * The value passed in is used directly as the touch-enabled flag of the video pager (the
     * cells' touch controller), and nothing happens before the pager exists.
     */
    public final void notifyTouchChange(boolean lock) {
        if (videoPager != null) {
            videoPager.setPlaybackTouchEnable(lock);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch reads only resultCode 1; the request-code checks below it run for every
        // result code, so each repeats any resultCode test it needs.
        switch (resultCode) {
            case 1:
                // A delete reported by settings (request 402) passes the channel id back with
                // result 1 and closes preview, so the caller refreshes its list; -1 is sent when
                // the extra is absent.
                if (data != null && data.getBooleanExtra("setting_delete_success", false)
                        && requestCode == 402) {
                    Intent intent = new Intent();
                    intent.putExtra("setting_need_refresh", true);
                    intent.putExtra("extra_channel_id", data.getIntExtra("extra_channel_id", -1));
                    setResult(1, intent);
                    finish();
                } else if (requestCode == 800 && data != null) {
                    isBackgroundMode = data.getBooleanExtra("share_start_back", false);
                    if (isBackgroundMode) {
                        getViewModel().resetShareState();
                    }
                } else if (requestCode == 407) {
                    if (stateDialogFragment != null) {
                        stateDialogFragment.dismiss();
                    }
                    getViewModel().startPlay(
                            new int[] {getViewModel().getSelectedWindow()});
                } else if (data != null && data.getBooleanExtra("extra_need_update_feature", false)) {
                    updateSupportFeature();
                }
                break;
            default:
                break;
        }
        // Runs after any return from request 402, including a cancel, so low power, LTE cloud
        // status and super definition settings are reloaded even when nothing was deleted.
        if (requestCode == 402) {
            getViewModel().refreshCurrentDevice();
            // 刷新下低功耗是否可用
            if (getViewModel().getCurrentDevice().isSupportLowPower()) {
                handleLowPowerMode(false);
                // Devices limited to night vision mode also need the channel state synced after
                // the low power refresh.
                if (deviceInfo().getLowPowerCapability().isOnlySupportNightVisionMode()) {
                    refreshCurrentChannelStatus();
                }
            }
            // 刷新网络模式
            if (deviceInfo().isSupportLTE()) {
                refreshFlowCardState(false);
            }
            // 刷新超清设置数据
            if (getViewModel().isObvaZoSupported()) {
                getViewModel().refreshObvaZoConfig();
            }
        }
        // Returning from request 302 resets the preview type to 0 and, where zoom multiples are
        // supported, restores the default zoom and the seek bar.
        if (requestCode == 302) {
            getViewModel().getWindowController().setPreviewType(0, true);
            if (deviceInfo().isDeviceSupportSwitchZoomMultiple()) {
                getViewModel().setZoomBean(getViewModel().getDefaultZoomBean());
                updateZoomButtons(isLandscape2());
            }
        }
        // Cleared on every result so the flag is true only right after request 1609 returns a
        // finished order that carries an ICC id.
        isCloudOrderFinished = false;
        if (requestCode == 1609) {
            // The latest order is dereferenced without a null check, so this path expects the
            // service to always return an order.
            CloudStorageOrderBean cloudStorageOrderBean = ServiceRegistry.INSTANCE.getServiceService().getCloudStorageOrder();
            if (cloudStorageOrderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish && !TextUtils.isEmpty(cloudStorageOrderBean.getIccID())) {
                isCloudOrderFinished = true;
                refreshFlowCardState(false);
            }
        }
        if (requestCode == 1702) {
            ServiceRegistry.INSTANCE.getDeviceListService().setDeviceChecked(getViewModel().getCurrentDevice().getDevID(),
                    getViewModel().getCurrentDevice().getChannelID(), true);
        }
        // On success the orientation follows the mode: multi preview forces landscape, single
        // preview forces portrait; it is changed only when it differs from the current one.
        if (requestCode == 2801) {
            if (resultCode == 1) {
                if (getViewModel().isMultiPreview()) {
                    if (!isLandscape2()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    if (isLandscape2()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
        if (requestCode == 419) {
            // The super definition config is reloaded before the video scale is applied, so the
            // scale uses the fresh on/off state.
            if (resultCode == 1 && data != null &&
                    data.getBooleanExtra("update_super_definition_config", false)) {
                getViewModel().loadObvaZoConfig(true);
                applyVideoScale(getViewModel().isObvaZoEnabled());
            }
        }
        if (requestCode == 818 && resultCode == 1 && data != null
                && data.getBooleanExtra("is_show_app_market_socre_dialog", false)) {
            AppMarketUtils.INSTANCE.showScoreDialog(this, getSupportFragmentManager(), CallType.SHARE_IPC_SUCCESS);
        }

        // On success a loading dialog shows and the phone verification dialog opens after 1000 ms;
        // any other result closes the preview.
        if (requestCode == 1004) {
            if (resultCode == 1) {
                showLoadingDialog(getString(StringRes.y), DrawableRes.p, "verify_phone_dialog");
                mainHandler.postDelayed(this::dismissVerifyPhoneDialog, 1000);
            } else {
                finish();
            }
        }
    }

    @Override
    public Bitmap onAttachCoverBitmap(TorbeTixView cell) {
        return super.onAttachCoverBitmap(resolveActiveTorbeTix(cell));
    }

    @Override
    public void onBackPressed() {
        // After a device add that needs the double-click check, back goes to the main activity's
        // first tab and asks it to show the app market score dialog; CLEAR_TOP with SINGLE_TOP
        // reuses the existing main activity.
        if (AppMarketUtils.INSTANCE.shouldShowScore(CallType.ADD_IPC_SUCCESS) && getIntent().getBooleanExtra("is_from_device_add", false)) {
            ARouter.getInstance().build("/ModuleMain/MainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .withInt("tab_index", 0)
                    .withBoolean("is_show_app_market_socre_dialog", true)
                    .withInt("device_type", 0)
                    .navigation(this);
        } else if (isLandscape2() && getViewModel().isMultiPreview()) {
            returnSelectedDevice();
        } else if (getViewModel().getEntranceMode() == 11) {
            finishPreview(0L, getCurrentWindowIndex());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(81731);
        TrackProxy.instance.onViewClicked(view);
        // Clicks on these two ids do nothing beyond the click tracking above; they fall through to
        // the trace exit at the bottom.
        if (view.getId() != ViewIds.s9 && view.getId() != ViewIds.q9) {
            boolean isOccupied;
            DeviceInfo2 currentDevice;
            // These two ids are ignored in the same way as the pair above.
            if (view.getId() != ViewIds.f9 && view.getId() != ViewIds.a6) {
                // Window index, cloud id, channel id and player status are read once, before
                // dispatch, so every branch below acts on the same window even if the selection
                // changes during the call.
                int currentSelectWindow = getCurrentWindowIndex();
                long currentCloudId = getViewModel().getCloudId(currentSelectWindow);
                int currentChannelId = getViewModel().getChannelId4(currentSelectWindow);
                // This status snapshot is taken before any branch runs. The record, play and pause
                // decisions below read it, not a fresh status.
                IPCAppBaseConstants.PlayerAllStatus playerStatus = this.getViewModel().getWindowController().getPlayerStatus(currentSelectWindow, false, false);
                if (view.getId() == ViewIds.Nf) {
                    // Moving back is allowed only above position 0, so the pager never receives
                    // -1.
                    if (this.getViewModel().getCurrentPosition() > 0) {
                        // The flag is set before setCurrentItem so that any page-change callback
                        // fired by it can tell the change came from this button.
                        this.pendingPageChange = true;
                        this.videoPager.setCurrentItem(this.getViewModel().getCurrentPosition() - 1);
                    }
                } else if (view.getId() == ViewIds.Mf) {
                    // Moving forward stops at the last page. For example, with 3 pages, position 2
                    // is the last one and the click is ignored.
                    if (this.getViewModel().getCurrentPosition() < this.cellAdapter.getPageCount() - 1) {
                        this.pendingPageChange = true;
                        this.videoPager.setCurrentItem(this.getViewModel().getCurrentPosition() + 1);
                    }
                } else if (view.getId() == ViewIds.V7) {
                    // An index of -1 means no window is selected, so playback is not opened.
                    if (currentSelectWindow != -1) {
                        this.openPlaybackActivity();
                    }
                } else if (view.getId() == ViewIds.Cd) {
                    if (this.getViewModel().getWindowController().isWindowOccupied(currentSelectWindow)) {
                        // A channel status of 2 pauses the window and 3 resumes it; any other
                        // status leaves the click without effect. The pause path also stops the
                        // microphone so audio does not keep running on a paused window.
                        if (2 == playerStatus.channelStatus) {
                            this.getViewModel().onPlayStop();
                            this.getViewModel().getWindowController().pause(new int[]{currentSelectWindow});
                            this.getViewModel().stopMicrophoneIfPlaying(currentSelectWindow);
                            // Feature status and motor mode are reset only for windows that
                            // support the multi-window layout.
                            if (this.getViewModel().isSupportMultiWindowLayout(currentSelectWindow)) {
                                this.updateFeatureStatus(false);
                                this.setMotorMode(false);
                            }
                        } else if (3 == playerStatus.channelStatus) {
                            this.getViewModel().getWindowController().resume(new int[]{currentSelectWindow});
                        }
                    }
                } else if (view.getId() == ViewIds.Fd) {
                    this.getViewModel().toggleSoundForWindow(currentSelectWindow);
                } else if (view.getId() == ViewIds.Ld) {
                    // The flag is set before toggle() so the toggle's listener can tell the change
                    // was requested by this click.
                    this.toggleRequested = true;
                    if (view instanceof TPSettingCheckBox) ((TPSettingCheckBox) view).toggle();
                    // Multi-page and single-page layouts restart preview with different arguments.
                    // In the multi-page case, a device found by sensor count is used only when a
                    // device binding exists.
                    if (!this.getViewModel().getVideoConfigureBean().isLockInSinglePage()) {
                        if (this.hasDeviceBinding()) {
                            this.setupVideoGrid(this.getViewModel().getSensorCount(), 1, 1, true);
                        } else {
                            this.setupVideoGrid(64, 1, 1, true);
                        }
                    } else {
                        this.setupVideoGrid(64, 2, 2, true);
                        if (this.scrollToEmptyWindow()) {
                            this.markGuideShown("spk_preview_add_device_guide", this.guideStore);
                        }
                        // The guide flag is set whether or not an empty window was found above.
                        this.addDeviceGuidePending = true;
                    }
                    // The preview view is built here only if it is not ready yet, so a repeated
                    // click does not rebuild it.
                    if (!this.isPreviewReady()) {
                        this.setupPreviewView();
                    }
                } else if (view.getId() == ViewIds.Jd) {
                    this.switchStreamQuality();
                } else if (view.getId() == ViewIds.Id) {
                    this.setRequestedOrientation(0);
                } else if (view.getId() == ViewIds.P2) {
                    this.switchOptionMode(5);
                } else if (view.getId() != ViewIds.Q2 && view.getId() != ViewIds.R2) {
                    if (view.getId() != ViewIds.D2 && view.getId() != ViewIds.E2) {
                        if (view.getId() == ViewIds.S2) {
                            // A recordStatus of 1 is treated as recording in progress, so the same
                            // button stops it. Any other value starts recording.
                            if (playerStatus.recordStatus == 1) {
                                this.getViewModel().getWindowController().stopRecord(new int[]{currentSelectWindow});
                            } else {
                                this.getViewModel().getWindowController().startRecord(new int[]{currentSelectWindow});
                            }
                        } else if (view.getId() == ViewIds.T2) {
                            // Pending state is cleared before the snapshot is taken.
                            this.clearPendingState();
                            this.getViewModel().getWindowController().snapshotNormal(new int[]{currentSelectWindow});
                        } else if (view.getId() == ViewIds.we) {
                            this.switchOptionMode(6);
                        } else if (view.getId() == ViewIds.te) {
                            // isOccupied is reused here to mean the window is currently disabled.
                            // The state passed on is 10 in that case and 0 otherwise.
                            isOccupied = !this.isWindowEnabled(currentSelectWindow);
                            this.onWindowStateChanged(currentSelectWindow, isOccupied ? 10 : 0);
                        } else if (view.getId() != ViewIds.L2 && view.getId() != ViewIds.M2) {
                            if (view.getId() != ViewIds.J2 && view.getId() != ViewIds.K2) {
                                if (view.getId() != ViewIds.H2 && view.getId() != ViewIds.I2) {
                                    if (view.getId() != ViewIds.w2 && view.getId() != ViewIds.A2) {
                                    if (view.getId() == ViewIds.l9) {
                                        this.stopPreview();
                                    } else if (view.getId() == ViewIds.d6) {
                                        // The last option mode 11 is restored only in portrait.
                                        // Landscape always returns to mode 0. The stop call then
                                        // runs in either case.
                                        if (!this.isLandscape2() && this.getViewModel().getLastOptionMode() == 11) {
                                            this.switchOptionMode(11);
                                        } else {
                                            this.switchOptionMode(0);
                                        }

                                        this.getViewModel().onPlayStop();
                                    } else if (view.getId() == ViewIds.l6) {
                                        this.switchOptionMode(0);
                                    } else if (view.getId() == ViewIds.Y5) {
                                        this.getViewModel().setSoundEnabled(!this.getViewModel().isSoundEnabled());
                                        // The flag is flipped first, so both checks here see the
                                        // new value. The per-window toggle runs only when sound is
                                        // now on and windowMode is not 3. Otherwise the icon and
                                        // capability views are refreshed, and in mode 3 the volume
                                        // UI is refreshed as well.
                                        if (this.getViewModel().isSoundEnabled() && this.windowMode != 3) {
                                            this.getViewModel().toggleSoundForWindow(this.getCurrentWindowIndex());
                                        } else {
                                            currentDevice = this.deviceInfo();
                                            this.updateArModeIcon(this.getViewModel().isSoundEnabled(), true);
                                            this.updateDeviceCapabilityViews(currentDevice);
                                            if (this.windowMode == 3) {
                                                this.updateVolumeUi(this.getViewModel().getVolumeLevel());
                                            }
                                        }
                                    } else if (view.getId() == ViewIds.eb) {
                                        // The touch flag is set and the device-playing flag
                                        // cleared before speech starts, so callbacks from the
                                        // start see the new state.
                                        this.touchRequested = true;
                                        this.isDevicePlaying = false;
                                        this.getViewModel().startSpeechForWindow(currentSelectWindow, this.windowMode, this.currentWindowIndex);
                                    } else if (view.getId() == ViewIds.vb) {
                                        // In windowMode 3 this button restarts preview instead of
                                        // stopping speech. The score dialog can only be shown on
                                        // the stop path.
                                        if (this.windowMode == 3) {
                                            this.getViewModel().restartPreview();
                                        } else {
                                            this.getViewModel().stopSpeechAndSpeaker(currentSelectWindow);
                                            if (AppMarketUtils.INSTANCE.shouldShowScore(CallType.STOP_PHONE_CALL)) {
                                                AppMarketUtils.INSTANCE.showScoreDialog(this, this.getSupportFragmentManager(), CallType.STOP_PHONE_CALL);
                                            }
                                        }
                                    } else if (view.getId() == ViewIds.e6) {
                                        this.showWindowOptionPopup();
                                    } else if (view.getId() == ViewIds.M9) {
                                        this.selectChannel(-1);
                                    } else if (view.getId() == ViewIds.L8) {
                                        this.selectChannel(0);
                                    } else if (view.getId() == ViewIds.Fb) {
                                        this.selectChannel(1);
                                    } else if (view.getId() == ViewIds.fb) {
                                        this.setRequestedOrientation(1);
                                    } else if (view.getId() == ViewIds.H7) {
                                        // For a device that is already cloud-bound, only a toast
                                        // is shown; otherwise the cloud page opens for the current
                                        // device.
                                        if (ServiceRegistry.INSTANCE.getServiceService().isCloudStorageEnabled(this.deviceInfo().getCloudDeviceID(), this.deviceInfo().getChannelID())) {
                                            this.showToast(this.getString(StringRes.K2));
                                        } else {
                                            ServiceRegistry.INSTANCE.getServiceService().openCloudPaymentPage(this, this.deviceInfo().getDevID(), this.deviceInfo().getChannelID(), this.deviceInfo().getCloudDeviceID(), true);
                                        }
                                    } else if (view.getId() == ViewIds.E7) {
                                        this.loadCloudFlowCardInfo();
                                    } else if (view.getId() == ViewIds.ea) {
                                        currentDevice = this.deviceInfo();
                                        ServiceRegistry.INSTANCE.getDeviceSettingService().startActivityLongPlus(this, currentDevice.getDeviceID(), this.getViewModel().getListType3(), 6101, currentDevice.getChannelID());
                                    } else if (view.getId() == ViewIds.h6) {
                                        currentDevice = this.deviceInfo();
                                        // With no battery info yet, the click does nothing. Solar
                                        // batteries open a different page from ordinary ones.
                                        if (this.getViewModel().getBatteryInfo().getValue() != null) {
                                            if (((PreviewBatteryInfo)this.getViewModel().getBatteryInfo().getValue()).isSolarBattery()) {
                                                ServiceRegistry.INSTANCE.getDeviceSettingService().startBatteryStatisticsActivity(this, 0, currentDevice.getDeviceID(), currentDevice.getChannelID(), this.getViewModel().getListType3(), false);
                                            } else {
                                                ServiceRegistry.INSTANCE.getDeviceSettingService().startActivityLongIntsB(this, currentDevice.getDeviceID(), this.getViewModel().getListType3(), currentDevice.getChannelID());
                                            }
                                        }
                                    } else if (view.getId() == ViewIds.n9) {
                                        this.onStickReleased();
                                    } else if (view.getId() == ViewIds.Y7) {
                                        this.markGuideShown("spk_preview_add_device_guide", true, view);
                                        this.addDeviceGuidePending = false;
                                    } else if (view.getId() == ViewIds.b8) {
                                        TPViewUtils.setVisibility(View.GONE, new View[]{view});
                                    } else if (view.getId() == ViewIds.j8) {
                                        this.markGuideShown("spk_preview_fish_guide", true, this.fishEyeGuideView);
                                        // Showing the fish guide also marks the fish gesture guide
                                        // as shown, so that guide is not offered separately
                                        // afterwards.
                                        this.markGuideShown("spk_preview_fish_gesture_guide", this.fishGestureGuideView);
                                    } else if (view.getId() == ViewIds.e8) {
                                        this.markGuideShown("spk_preview_fish_gesture_guide", true, this.fishGestureGuideView);
                                        // Scrolling to feature 13 needs the cloud feature and a
                                        // non-null controller. The following guide branches also
                                        // require the feature bar to be visible.
                                        if (this.canShowFeature(13) && this.featureController != null) {
                                            this.featureController.scrollToFeature(13);
                                        }
                                    } else if (view.getId() == ViewIds.r8) {
                                        this.markGuideShown("spk_preview_playback_guide", true, view);
                                        if (this.isFeatureVisible() && this.canShowFeature(13) && this.featureController != null) {
                                            this.featureController.scrollToFeature(13);
                                        }
                                    } else if (view.getId() == ViewIds.tb) {
                                        this.markGuideShown("spk_preview_scrollbar_guide", true, view);
                                        if (this.isFeatureVisible() && this.canShowFeature(13) && this.featureController != null) {
                                            this.featureController.scrollToFeature(13);
                                        }
                                    } else if (view.getId() == ViewIds.z8) {
                                        this.markGuideShown("spk_preview_zoom_guide", true, view);
                                        if (this.isFeatureVisible() && this.canShowFeature(13) && this.featureController != null) {
                                            this.featureController.scrollToFeature(13);
                                        }
                                    } else if (view.getId() == ViewIds.l8) {
                                        this.markGuideShown("spk_preview_mini_video_guide", true, view);
                                    } else if (view.getId() == ViewIds.n8) {
                                        // bit 2 marks the landscape guide as shown, bit 1 the portrait one
                                        int guideBits = SPUtils.getInt(this, "spk_preview_finger_motor_guide", 0);
                                        if (this.isLandscape2()) {
                                            // OR keeps the bit already stored for the other
                                            // orientation. For example, stored 1 becomes 3 after
                                            // dismissing in landscape.
                                            guideBits |= 2;
                                        } else {
                                            guideBits |= 1;
                                        }

                                        SPUtils.putInt(this, "spk_preview_finger_motor_guide", guideBits);
                                        TPViewUtils.setVisibility(View.GONE, this.fingerMotorGuideView, this.findViewById(ViewIds.m8));
                                        // The feature bar scroll happens only in portrait.
                                        if (!this.isLandscape2()) {
                                            if (this.isFeatureVisible() && this.canShowFeature(13) && this.featureController != null) {
                                                this.featureController.scrollToFeature(13);
                                            }
                                        }
                                    } else if (view.getId() == ViewIds.S7) {
                                        currentDevice = this.deviceInfo();
                                        // NVR multi-sensor channels use the entry that also passes
                                        // the channel id; other devices start by device and group.
                                        if (!currentDevice.isNVRMultiSensorChannel()) {
                                            PreviewDoubleSensorSyncActivity.launchWithOrientation(this, this.getViewModel().getDeviceID2(this.getCurrentWindowIndex()), this.getViewModel().getWindowController().getGroupId(this.getCurrentWindowIndex()), this.getViewModel().getListType3(), this.buildVideoConfig(), false, this.getViewModel().getEntranceType());
                                        } else {
                                            PreviewDoubleSensorSyncActivity.launchForChannel(this, this.getViewModel().getDeviceID2(this.getCurrentWindowIndex()), currentChannelId, this.getViewModel().getWindowController().getGroupId(this.getCurrentWindowIndex()), this.getViewModel().getListType3(), this.buildVideoConfig(), this.getViewModel().getEntranceType());
                                        }
                                    } else if (view.getId() == ViewIds.Q7) {
                                        this.openPlaybackSyncActivity();
                                    } else if (view.getId() != ViewIds.B7 && view.getId() != ViewIds.z7) {
                                        if (view.getId() == ViewIds.E9) {
                                            ServiceRegistry.INSTANCE.getServiceService().openAiAnalysisSettings(this, this.deviceInfo().getCloudDeviceID(), currentChannelId, 0, false);
                                        } else if (view.getId() == ViewIds.I9) {
                                            // The first argument is 1 while music is playing and 2
                                            // otherwise, always for the selected window.
                                            if (this.isMusicPlaying) {
                                                this.getViewModel().devReqMusicPlayerOperation(1, this.getViewModel().getSelectedWindow2());
                                            } else {
                                                this.getViewModel().devReqMusicPlayerOperation(2, this.getViewModel().getSelectedWindow2());
                                            }
                                        } else if (view.getId() == ViewIds.p8) {
                                            this.markGuideShown("spk_preview_music_player_guide", true, this.musicGuideView);
                                        } else if (view.getId() == ViewIds.F2) {
                                            // The status text is chosen from the state before the
                                            // toggle, and the request then asks for the opposite
                                            // state. Both read the current device, so the text
                                            // must be set before the device state changes.
                                            this.setBlueToothStatusText(this.deviceInfo().isBlueToothEnable() ? this.getString(StringRes.R4) : this.getString(StringRes.u5));
                                            this.getViewModel().setBlueToothEnabled(!this.deviceInfo().isBlueToothEnable(), this.getCurrentWindowIndex(), this.deviceInfo().isNVR());
                                        } else if (view.getId() != ViewIds.T6 && view.getId() != ViewIds.b7) {
                                            if (view.getId() == ViewIds.a7) {
                                                // After a reset, the controller is rearranged from
                                                // the reset order before that order is saved, so the
                                                // screen and the saved order match.
                                                this.customFeatureView.resetFeatureOrder();
                                                if (this.featureController != null) {
                                                    this.featureController.arrangeFeatures(this.customFeatureView.getFeatureSort());
                                                }

                                                this.getViewModel().saveFeatureSort(this.appContext, this.customFeatureView.getFeatureSort());
                                            } else if (view.getId() == ViewIds.V6) {
                                                // This button switches between editing and not
                                                // editing. Leaving edit mode saves the selection and
                                                // turns dragging back on. Entering edit mode loads
                                                // the controller's current selection and turns
                                                // dragging off, so selecting and dragging are never
                                                // active together.
                                                if (this.isCustomFeatureEditing) {
                                                    this.isCustomFeatureEditing = false;
                                                    TPViewUtils.setText(this.customFeatureSubtitle, this.getString(StringRes.g1));
                                                    this.customFeatureView.setCustomFeatureEditStatus(this.isCustomFeatureEditing);
                                                    this.customFeatureView.setFeatureDragEnable(true);
                                                    this.customFeatureTitle.setEnabled(true);
                                                    this.getViewModel().saveFeatureSelected(this.appContext, this.customFeatureView.getFeatureSelected());
                                                } else {
                                                    this.isCustomFeatureEditing = true;
                                                    TPViewUtils.setText(this.customFeatureSubtitle, this.getString(StringRes.i1));
                                                    if (this.featureController != null) {
                                                        this.customFeatureView.setSelectedFeatures(this.featureController.getSelectedFeatureData());
                                                    }

                                                    this.customFeatureView.setCustomFeatureEditStatus(this.isCustomFeatureEditing);
                                                    this.customFeatureView.setFeatureDragEnable(false);
                                                    this.customFeatureTitle.setEnabled(false);
                                                }
                                            } else if (view.getId() != ViewIds.D8 && view.getId() != ViewIds.B8) {
                                                if (view.getId() == ViewIds.Hc) {
                                                    this.getViewModel().setOptionMode(22);
                                                } else if (view.getId() == ViewIds.yc) {
                                                    if (this.deviceInfo().isGunBallDevice() && !this.deviceInfo().isNVR()) {
                                                        this.openGunBallPanel();
                                                    } else {
                                                        this.getViewModel().setOptionMode(23);
                                                    }
                                                } else if (view.getId() == ViewIds.Ec) {
                                                    if (this.deviceInfo().isSupportObvaZo() && !this.deviceInfo().isCorridorVertical()) {
                                                        showObvaZoSwitchDialog(24);
                                                    } else {
                                                        this.getViewModel().setOptionMode(24);
                                                    }
                                                } else if (view.getId() == ViewIds.Bc) {
                                                    if (this.deviceInfo().isSupportObvaZo() && !this.deviceInfo().isCorridorVertical()) {
                                                        showObvaZoSwitchDialog(25);
                                                    } else {
                                                        this.getViewModel().setOptionMode(25);
                                                    }
                                                } else if (view.getId() == ViewIds.Ad) {
                                                    if (this.getViewModel().getWindowController().isWindowOccupied(currentSelectWindow)) {
                                                        this.checkFloatPermission(currentSelectWindow);
                                                    }

                                                } else if (view.getId() == ViewIds.g7) {
                                                    this.getViewModel().requestVideoShare(this.deviceInfo().getVideoShareUnitId());
                                                } else if (view.getId() == ViewIds.ge) {
                                                    this.fileListService.openPetAlbum(this, this.getViewModel().getDeviceID2(currentSelectWindow), currentChannelId, this.getViewModel().getListType3());
                                                } else if (view.getId() == ViewIds.Md) {
                                                    if (this.getViewModel().getOptionMode() != 9) {
                                                        this.switchOptionMode(9);
                                                    } else {
                                                        this.switchOptionMode(0);
                                                    }

                                                } else if (view.getId() != ViewIds.zb && view.getId() != ViewIds.xb) {
                                                    if (view.getId() == ViewIds.Yf) {
                                                        this.setPanelModeFor(0);
                                                    } else if (view.getId() == ViewIds.Zf) {
                                                        this.setPanelModeFor(1);
                                                    } else if (view.getId() == ViewIds.ag) {
                                                        this.setPanelModeFor(2);
                                                    } else if (view.getId() != ViewIds.J8 && view.getId() != ViewIds.H8) {
                                                        if (view.getId() == ViewIds.w3) {
                                                            this.getViewModel().setNightVisionMode(0);
                                                        } else if (view.getId() == ViewIds.A3) {
                                                            this.getViewModel().setNightVisionMode(2);
                                                        } else if (view.getId() == ViewIds.x3) {
                                                            // With no lamp capability loaded, this falls back to
                                                            // night vision mode 1.
                                                            if (this.lampCapability != null && this.lampCapability.isSupportFullColorPeopleEnhance()) {
                                                                this.getViewModel().setFullColorEnable(false);
                                                            } else {
                                                                this.getViewModel().setNightVisionMode(1);
                                                            }
                                                        } else if (view.getId() == ViewIds.u3) {
                                                            this.getViewModel().setFullColorEnable(true);
                                                        } else if (view.getId() == ViewIds.Q8) {
                                                            this.stepWindowCount(true);
                                                        } else if (view.getId() == ViewIds.e9) {
                                                            this.stepWindowCount(false);
                                                        } else if (view.getId() == ViewIds.s7) {
                                                            this.openCloudFileList();
                                                        } else if (view.getId() == ViewIds.Xf) {
                                                            // The share button shares the current device when sharing is enabled.
                                                            if (this.isShareEnabled()) {
                                                                this.shareCurrentDevice();
                                                            }
                                                        } else if (view.getId() == ViewIds.t8) {
                                                            this.markGuideShown("show_video_scale_mode_guide", true, this.scaleModeGuideView);
                                                        } else if (view.getId() == ViewIds.C2) {
                                                            this.toggleArMode();
                                                        } else if (view.getId() == ViewIds.b) {
                                                            this.getViewModel().setNortaTroOn(true);
                                                            this.switchOptionMode(11);
                                                        }

                                                    } else {
                                                        TPViewUtils.setVisibility(View.GONE, this.actionView, this.guideHintView);
                                                    }
                                                } else {
                                                    TPViewUtils.setVisibility(View.GONE, this.contentView, this.bottomPanel);
                                                }
                                            } else {
                                                TPViewUtils.setVisibility(View.GONE, this.btnTopAction, this.featureBar);
                                            }
                                        } else {
                                            // The sort event is recorded only when a feature list
                                            // exists and dragging is enabled, and it is recorded
                                            // before the edited flag is cleared.
                                            boolean isEdited = this.featureController != null && !TextUtils.isEmpty(this.featureController.getFeatureListString()) && this.customFeatureView != null && this.customFeatureView.isFeatureDragEnable();
                                            if (isEdited) {
                                                String reportIdentity = this.getString(StringRes.H2);
                                                HashMap<String, String> hashMap = new HashMap<>();
                                                hashMap.put("featureSortArray", this.featureController.getFeatureListString());
                                                DataRecordUtils.INSTANCE.trackEventOnActivity(reportIdentity, this, hashMap);
                                            }

                                            if (this.customFeatureView != null) {
                                                this.customFeatureView.setFeatureEdited(false);
                                            }

                                            TPViewUtils.setVisibility(View.GONE, this.customFeatureLayout, this.featureContainer);
                                            // Features are reordered only if an item was moved,
                                            // and the moved flag is then cleared so the next close
                                            // does not reorder again.
                                            if (this.customFeatureView != null && this.customFeatureView.isFeatureMoved()) {
                                                this.customFeatureView.reorderFeatures();
                                                this.customFeatureView.setFeatureMove(false);
                                            }
                                        }
                                    }
                                    } else {
                                        this.toggleAlarmState();
                                    }
                                } else {
                                    this.openHeatMap();
                                }
                            } else {
                                // isOccupied is reused to hold the current lens mask state. The
                                // request sets the opposite state and picks the matching message
                                // string.
                                isOccupied = this.getViewModel().isLensMaskOn(this.getCurrentWindowIndex());
                                this.getViewModel().devReqSetLensMask(this.getCurrentWindowIndex(), !isOccupied, this.getString(isOccupied ? StringRes.W4 : StringRes.X4));
                            }
                        } else {
                            if (this.getViewModel().getWindowController().isWindowOccupied(currentSelectWindow)) {
                                // The feature status is set to the inverse of multi-window layout
                                // support, and only for occupied windows.
                                this.updateFeatureStatus(!this.getViewModel().isSupportMultiWindowLayout(currentSelectWindow));
                            }

                        }
                    } else {
                        this.initWindowMode();
                    }
                } else {
                    this.switchOptionMode(2);
                }

                // The action bar is refreshed only after the branches that can change record,
                // snapshot, play, volume, stream or share state. A new branch that changes such
                // state must be added to this list, or the bar will show stale state.
                if (view.getId() == ViewIds.S2 || view.getId() == ViewIds.T2 || view.getId() == ViewIds.Cd || view.getId() == ViewIds.Fd || view.getId() == ViewIds.Ld || view.getId() == ViewIds.Jd || view.getId() == ViewIds.we || view.getId() == ViewIds.te || view.getId() == ViewIds.Xf) {
                    this.refreshChannelStatus(currentSelectWindow, this.getViewModel().isLensMaskOn(currentSelectWindow));
                }

                MethodTrace.exit(81731);
            } else {
                MethodTrace.exit(81731);
            }
        } else {
            MethodTrace.exit(81731);
        }
    }

    public boolean isFirstWindowSelection;
    public boolean overlayPermissionRequested;
    public boolean intercepted;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MethodTrace.begin(81196);
        super.onConfigurationChanged(newConfig);
        // Stores the negation of isLandscape2() because the configuration has just flipped; onStop
        // stores the value itself, so the two writes use the same key with opposite sense.
        saveBooleanPref(getString(StringRes.previewLandscapeKey), !isLandscape2());
        refreshLayoutState();
        reopenLayoutDialog();
        initViews(null);
        adjustSoftInputMode();
        if (nvrAudioSupported) {
            updateNvrAudioState();
        }
        if (getViewModel().getOptionMode() == 5) {
            switchOptionMode(0);
        }
        if (getViewModel().getOptionMode() == 8) {
            switchOptionMode(0);
        }

        // Open dialogs are dismissed after the layout is rebuilt, because their anchors belong to
        // the old orientation's views.
        dismissDialogs(false, false, true);
        if (addDeviceGuideView != null && addDeviceGuideEnabled && scrollToEmptyWindow()) {
            showGuideOnce("spk_preview_add_device_guide", addDeviceGuideView);
        }
        updateSupportFeature();
        updateFileListVisibility();
        updateBatteryViewState();
        refreshPreviewState(0);
        updateDecorationDiaryViews();
        // The player state is pushed through the status callbacks again so the freshly inflated
        // views show the current window's state instead of their defaults.
        boolean isOccupied = getViewModel().getWindowController().isWindowOccupied(getCurrentWindowIndex());
        IPCAppBaseConstants.PlayerAllStatus normalStatus = getViewModel().getWindowController().getPlayerStatus(getCurrentWindowIndex(), false, false);
        IPCAppBaseConstants.PlayerAllStatus detailStatus = getViewModel().getWindowController().getPlayerStatus(getCurrentWindowIndex(), false, true);
        onPlayerStatusChanged(getCurrentWindowIndex(), isOccupied, normalStatus);
        // The detail status is read with the third flag set to true, unlike the normal status
        // above; both are taken for the same window index.
        handleMicrophonePlayerStatus(getCurrentWindowIndex(), isOccupied, detailStatus, true);
        if (isOccupied && canUsePtz()) {
            showFingerMotorGuide();
        }
        MethodTrace.end(81196);
    }

    /** The launch intent's devices (the base's) are put into the window controller's windows. */
    @Override
    public void initData2(Bundle savedInstanceState) {
        super.initData2(savedInstanceState);
        getViewModel().initPreviewWindows(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(81116);
        // If recovery takes over, super.onCreate is never called and the activity is finishing;
        // the flag is kept so onDestroy can tell this case apart.
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted) {
            MethodTrace.end(81116);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.end(81116);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(81155);
        // Pairs with the early exit in onCreate: when the activity was intercepted, none of the
        // view model, handler or base state was set up, so the normal teardown is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted)) {
            MethodTrace.end(81155);
            return;
        }
        getViewModel().unregisterHeadsetReceiver();
        dismissMotorToast();
        // Clears every pending callback on the UI handler, including hideRunnable, so nothing runs
        // against views after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Resets the stored entrance event to an empty string so a later preview does not reuse
        // this session's entrance.
        SPUtils.putString(this, "preview_entrance_event", "");
        MethodTrace.end(81155);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MethodTrace.begin(82349);
        handleStop();
        MethodTrace.end(82349);
    }

    @Override
    public void onDoubleClick(TorbeTixView view, int cellIndex, int windowIndex) {
        MethodTrace.begin(81742);
        if (isTorbeTixActive(view)) {
            obvaZoView.swapVideoViews();
        } else {
            super.onDoubleClick(view, cellIndex, windowIndex);
        }
        MethodTrace.end(81742);
    }

    @Override
    public void onDoubleTouch(TorbeTixView view, int cellIndex, int windowIndex, int viewIndex, int vectorLength, int touchCount) {
        MethodTrace.begin(81741);
        if (isTorbeTixActive(view)) {
            obvaZoView.applyVideoRect(view, cellIndex, windowIndex, viewIndex, vectorLength, touchCount);
        } else {
            super.onDoubleTouch(view, cellIndex, windowIndex, viewIndex, vectorLength, touchCount);
        }
        MethodTrace.end(81741);
    }

    @Override
    public void onFocusChange(TorbeTixView view, boolean focused) {
        MethodTrace.begin(81220);
        // In landscape an active cell gives focus handling to the gesture helper and skips the
        // usual focus update and zoom seek bar refresh.
        if (isLandscape2() && isTorbeTixActive(view)) {
            obvaZoView.onVcvLayoutChanged(view);
            MethodTrace.end(81220);
            return;
        }
        if (!isLandscape2() && getViewModel().isZoomSupported()) {
            updateZoomButtons(isLandscape2());
        }
        TPLog.d(TAG, "### onFocusChange: " + focused + "; cellindex: " + cellAdapter.getCellPosition(view));
        setCellFocus(view, focused, true);
        MethodTrace.end(81220);
    }

    @Override
    public int onGetCoverMarginTop(TorbeTixView view) {
        MethodTrace.begin(81764);
        if (isTorbeTixActive(view)) {
            MethodTrace.end(81764);
            return 0;
        }
        int topMargin = super.onGetCoverMarginTop(view);
        MethodTrace.end(81764);
        return topMargin;
    }

    @Override
    public boolean onGetIsForeground(TorbeTixView view) {
        MethodTrace.begin(81766);
        // The foreground check is run against the resolved active cell, which may differ from the
        // view passed in.
        TorbeTixView active = resolveActiveTorbeTix(view);
        boolean isForeground = super.onGetIsForeground(active);
        MethodTrace.end(81766);
        return isForeground;
    }

    @Override
    public int onGetVideoVerticalOffset(TorbeTixView view) {
        MethodTrace.begin(81743);
        if (isTorbeTixActive(view)) {
            MethodTrace.end(81743);
            return 0;
        }
        int offset = super.onGetVideoVerticalOffset(view);
        MethodTrace.end(81743);
        return offset;
    }

    @Override
    public void onLongPress(JoyStick.Direction direction) {
        MethodTrace.begin(81913);
        getViewModel().onLongPress(getCurrentWindowIndex(), direction, MotorControlMode.MOTOR_ROCKER_MODE);
        MethodTrace.end(81913);
    }

    @Override
    public void onLongPressUp(JoyStick.Direction direction) {
        MethodTrace.begin(81914);
        getViewModel().onLongPressUp(getCurrentWindowIndex(), direction, MotorControlMode.MOTOR_ROCKER_MODE);
        MethodTrace.end(81914);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodTrace.begin(81157);
        super.onNewIntent(intent);
        // setIntent is called so that getIntent() below and later reads return the new intent, not
        // the one the activity started with.
        setIntent(intent);
        boolean isLandscape = getIntent().getBooleanExtra("extra_is_landscape", false);
        // Landscape is only forced when it is requested and the activity is not already in
        // landscape. 0 is the landscape orientation constant.
        if (isLandscape && !isLandscape2()) {
            setRequestedOrientation(0);
        }
        MethodTrace.end(81157);
    }

    @Override
    public void onPause() {
        MethodTrace.begin(81147);
        super.onPause();
        // Builds parallel arrays indexed like the selected windows: entry i of each array
        // describes windows[i]. An empty selection gives three empty arrays.
        int[] windows = getViewModel().selectedChannelIds();
        String[] deviceIds = new String[windows.length];
        int[] channels = new int[windows.length];
        String[] params = new String[windows.length];
        for (int i = 0; i < windows.length; i++) {
            deviceIds[i] = getViewModel().getDeviceID2(windows[i]);
            channels[i] = getViewModel().getChannelId4(windows[i]);
            params[i] = getViewModel().getWindowController().getGroupId(windows[i]);
        }
        getViewModel().setDeviceIDs(deviceIds);
        getViewModel().setChannelIDs(channels);
        getViewModel().setGroupIDs(params);
        // The view model's countdown is cancelled here and restarted in onResume from the
        // remaining seconds, so it does not keep running while paused.
        if (getViewModel().isCountDownRunning()) {
            getViewModel().getCountdownTimer().cancel();
        }
        if (playerController != null) {
            playerController.stop();
        }
        shutdownExecutor(getViewModel().getExecutor());
        // Only the music-playback UI timer and hide callback are stopped here, and only while
        // music is playing on an IPC device that supports it.
        if (deviceInfo().isSupportMusicPlay() && !deviceInfo().isOtherDevice() && deviceInfo().isIPC() && isMusicPlaying) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            mainHandler.removeCallbacks(hideRunnable);
        }
        MethodTrace.end(81147);
    }

    @Override
    public void onPermissionDenied(List<String> permissions, boolean permanentlyDenied) {
        MethodTrace.begin(82630);
        if (permissions.contains("android.permission.RECORD_AUDIO")) {
            showPermissionDialog(getString(StringRes.recordAudioPermissionDenied));
        } else {
            super.onPermissionDenied(permissions, permanentlyDenied);
        }
        MethodTrace.end(82630);
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        MethodTrace.begin(82627);
        if (permissions.contains("android.permission.RECORD_AUDIO")) {
            startVoiceCall();
        } else {
            super.onPermissionGranted(permissions);
        }
        MethodTrace.end(82627);
    }

    @Override
    public void onReleaseButton(View view) {
        MethodTrace.begin(81578);
        int window = getCurrentWindowIndex();
        int viewId = view.getId();
        // Releasing the speech button stops talk and restores the idle hint, matching startSpeech2
        // in onTouchButton.
        if (viewId == ViewIds.speechButton) {
            getViewModel().stopSpeech2(window);
            TPViewUtils.setText(arModeLabel, getString(StringRes.speechIdleHint));
        } else if (viewId == ViewIds.motorZoomInButton || viewId == ViewIds.motorZoomOutButton) {
            // Releasing either zoom button reverses the state set when the press started. In
            // landscape, the zoom panel stays shown without an auto-hide while the window is
            // playing.
            isBackgroundMode = true;
            if (TPScreenUtils.isLandscape(this)) {
                if (!getViewModel().isWindowStopped(window)) {
                    TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.zoomControlLayout));
                    mainHandler.removeCallbacks(hideRunnable);
                    isFirstWindowSelection = true;
                }
            }
            // The icons are reset on the cell's own zoom buttons in portrait and on the activity's
            // buttons in landscape, because each orientation uses different views.
            if (!isLandscape2()) {
                TorbeTixView cellView = cellAdapter.getCellView(getCellIndex(window));
                if (cellView != null) {
                    cellView.setFirstButtonImage(DrawableRes.zoomInIcon);
                    cellView.setSecondButtonImage(DrawableRes.zoomOutIcon);
                }
            } else {
                zoomInButton.setImageResource(DrawableRes.zoomInIcon);
                zoomOutButton.setImageResource(DrawableRes.zoomOutIcon);
            }
        }
        MethodTrace.end(81578);
    }

    @Override
    public void onResume() {
        MethodTrace.begin(81124);
        // When returning from the overlay permission screen, the channel tracker is not started
        // again; the flag is cleared further down in this method.
        if (!overlayPermissionRequested) {
            startPage.closeIfMatches(deviceInfo().getDevID(),
                    deviceInfo().getChannelID());
        }
        super.onResume();
        if (getViewModel().shouldSkipPreview(getViewModel().getSelectedWindow2())) {
            getViewModel().requestCloudMessageStatus();
        }
        getViewModel().setAutoRefresh(hasPermission());
        if (getViewModel().isCountDownRunning()) {
            // The remaining time is in seconds and the timer takes milliseconds: 12 s left gives
            // 12000 ms with a 1000 ms tick.
            getViewModel().startCountdown(getRemainingSeconds() * 1000L, 1000L);
        }
        if (deviceInfo().isDeviceSupportPreset()) {
            adjustPreviewLayout();
        }
        if (deviceInfo().isSupportMusicPlay() && !isLandscape2() && !deviceInfo().isOtherDevice() && deviceInfo().isIPC()) {
            getViewModel().devReqMusicPlayerStatus(getViewModel().getSelectedWindow2());
        }
        if (deviceInfo().isNVRFactory()) {
            showOfflineDeviceDialog(deviceInfo());
        }
        if (deviceInfo().isBatteryDoorbell()) {
            getViewModel().setPlayerReady(false);
            getViewModel().setUnlockRetryCount(0);
        }
        // This handles the return from the overlay permission request. The flag is reset first so
        // the check runs once per request. The share page opens only if permission was granted and
        // the current window still has content.
        if (overlayPermissionRequested) {
            overlayPermissionRequested = false;
            if (Settings.canDrawOverlays(this)) {
                int current = getCurrentWindowIndex();
                if (getViewModel().getWindowController().isWindowOccupied(current)) {
                    openShareMediaPage(current);
                }
            } else {
                showToast(getString(StringRes.overlayPermissionDenied));
            }
        }
        getViewModel().updateCurrentDevice();
        MethodTrace.end(81124);
    }

    @Override
    public void onShortPress(JoyStick.Direction direction) {
        MethodTrace.begin(81912);
        // The motor interval depends on PTZ support and must be set before the short press is sent
        // to the view model.
        setStickMotorInterval(getViewModel().getCurrentDevice().isDeviceSupportPTZ());
        getViewModel().onShortPress(getCurrentWindowIndex(), direction, MotorControlMode.MOTOR_ROCKER_MODE);
        MethodTrace.end(81912);
    }

    @Override
    public void onShortPressUp(JoyStick.Direction direction) {
        MethodTrace.begin(81919);
        getViewModel().onShortPressUp(getCurrentWindowIndex(), direction, MotorControlMode.MOTOR_ROCKER_MODE);
        MethodTrace.end(81919);
    }

    @Override
    public void onSingleTouch(TorbeTixView view, int cellIndex, int windowIndex, int viewIndex) {
        MethodTrace.begin(81739);
        if (isTorbeTixActive(view)) {
            obvaZoView.applyVideoScale(view, cellIndex, windowIndex, viewIndex);
        } else {
            super.onSingleTouch(view, cellIndex, windowIndex, viewIndex);
        }
        MethodTrace.end(81739);
    }

    @Override
    public void onStop() {
        MethodTrace.begin(81150);
        super.onStop();
        saveBooleanPref(getString(StringRes.previewLandscapeKey), isLandscape2());
        MethodTrace.end(81150);
    }

    @Override
    public void onTouchButton(View view) {
        MethodTrace.begin(81590);
        int window = getCurrentWindowIndex();
        int viewId = view.getId();
        if (viewId == ViewIds.speechButton) {
            getViewModel().startSpeech2(window);
            TPViewUtils.setText(arModeLabel, getString(StringRes.speechActiveHint));
        } else if (viewId == ViewIds.motorZoomInButton) {
            isBackgroundMode = false;
            if (TPScreenUtils.isLandscape(this)) {
                animateViewIn(true, findViewById(ViewIds.zoomControlLayout));
                isFirstWindowSelection = false;
            }
            getViewModel().startMotorZoom(window, 1);
        } else if (viewId == ViewIds.motorZoomOutButton) {
            isBackgroundMode = false;
            if (TPScreenUtils.isLandscape(this)) {
                animateViewIn(true, findViewById(ViewIds.zoomControlLayout));
                isFirstWindowSelection = false;
            }
            getViewModel().startMotorZoom(window, -1);
        }
        MethodTrace.end(81590);
    }

    @Override
    public void onTouchFinish(float zoom) {
        MethodTrace.begin(81973);
        // The zoom label lives in the activity in landscape and in the current cell in portrait.
        // The cell may be null, and then only the view model is updated.
        if (isLandscape2()) {
            TPViewUtils.setVisibility(View.GONE, zoomValueText);
        } else {
            int window = getCurrentWindowIndex();
            TorbeTixView cellView = cellAdapter.getCellView(getCellIndex(window));
            if (cellView != null) {
                TPViewUtils.setVisibility(View.GONE, cellView.getSwitchZoomScaleTv());
            }
        }
        getViewModel().finishZoomTouch(zoom);
        MethodTrace.end(81973);
    }

    @Override
    public void onTouchShow(float zoom) {
        MethodTrace.begin(81971);
        if (isLandscape2()) {
            // Pending hide callbacks are cancelled while the user drags, so the panel is not
            // hidden mid-gesture.
            mainHandler.removeCallbacks(hideRunnable);
            TPViewUtils.setVisibility(View.VISIBLE, zoomValueText);
            // The zoom is shown to one decimal place in the default locale, so 2.25 appears as
            // "2.2x" or "2.3x" depending on rounding, and uses a comma separator in some locales.
            TPViewUtils.setText(zoomValueText, String.format(Locale.getDefault(), "%.1fx", zoom));
        } else {
            int window = getCurrentWindowIndex();
            TorbeTixView cellView = cellAdapter.getCellView(getCellIndex(window));
            if (cellView != null) {
                TPViewUtils.setVisibility(View.VISIBLE, cellView.getSwitchZoomScaleTv());
                TPViewUtils.setText(cellView.getSwitchZoomScaleTv(), String.format(Locale.getDefault(), "%.1fx", zoom));
            }
        }
        MethodTrace.end(81971);
    }

    public ImageView motorButton;
    public ImageView moreButton;
    public ImageView vadButton;
    public ImageView featureImageView;
    public Fragment fileListFragment;
    public ImageView shareButton;
    public TPSettingCheckBox optionCheckBox;
    public boolean isDeviceSelecting;
    public View countdownSwitchView;

    @Override
    public void updateSupportFeature() {
        MethodTrace.begin(82079);
        // There is nothing to update without a selected window. Preview state 5 also skips the
        // whole refresh.
        if (getCurrentWindowIndex() < 0) {
            MethodTrace.end(82079);
            return;
        }
        if (getViewModel().getOptionMode() == 5) {
            MethodTrace.end(82079);
            return;
        }
        isLocalPlayback = false;
        // The file-list fragment is detached only in portrait.
        if (fileListFragment != null && !isLandscape2()) {
            if (fileListService != null) {
                fileListService.closeFileListFragment(fileListFragment);
            }
        }

        refreshWindowInfo();

        DeviceInfo2 deviceInfo = deviceInfo();
        if (deviceInfo.isDeviceSupportSwitchZoomMultiple()) {
            // The zoom bar is refreshed in place only when the same channel stays selected and no
            // device switch is in progress. Otherwise the channel state is resynced first.
            if (currentChannelIndex == getCurrentWindowIndex() && !isDeviceSelecting) {
                updateZoomButtons(isLandscape2());
            } else {
                refreshCurrentChannelStatus();
            }
        }

        // isFourWindowMode is set only when the network speaker list is non-empty, the channel is
        // unchanged and playback is not paused. In every other case it is cleared, and speaker
        // playback is marked stopped.
        if (deviceInfo.isSupportNetworkSpeaker()) {
            if (!getViewModel().getSpeakerListField().isEmpty()
                    && currentChannelIndex == getCurrentWindowIndex()
                    && !getViewModel().isNetworkSpeakerPaused()) {
                isFourWindowMode = true;
            } else {
                isFourWindowMode = false;
                getViewModel().setNetworkSpeakerPlaying(false);
            }
        } else {
            isFourWindowMode = false;
        }
        if (deviceInfo.isDeviceSupportSetCloudSpeed()) {
            getViewModel().setCloudSpeed(deviceInfo().getCloudSpeed());
        }

        startPage.closeIfMatches(deviceInfo.getDevID(), deviceInfo.getChannelID());
        boolean fishEye = deviceInfo.isSupportFishEye();
        boolean supportCountdown = deviceInfo.isSupportManualAlarm();
        boolean supportSetting = getViewModel().isWindowSettingEnabled(getCurrentWindowIndex())
                && getViewModel().getVideoConfigureBean().isSupportSetting();
        boolean supportShare = deviceInfo.isSupportShare()
                && getViewModel().getVideoConfigureBean().isSupportShare()
                && !deviceInfo.isOthers();

        boolean supportMotor = deviceInfo.isDeviceSupportMotor();

        boolean supportPreset = fishEye || deviceInfo.isDeviceSupportPreset();

        showThirdOption = deviceInfo.isNVRSupportSpeech()
                && getViewModel().getVideoConfigureBean().isSupportSpeech();
        // The ternary binds first. On NVR devices only the channel capability counts, while other
        // devices also need the feature-config speech flag.
        channelSpeechSupported = deviceInfo.isNVR() ? deviceInfo.isNVRChannelSupportSpeech()
                : deviceInfo.isDeviceSupportSpeech()
                && getViewModel().getVideoConfigureBean().isSupportSpeech();
        boolean supportAudio = channelSpeechSupported || showThirdOption || isFourWindowMode; // 显示音频
        // canEdit can only be true on NVR devices. There it needs at least two of the three audio
        // sources: channel speech, NVR speech, and the active network speaker.
        canEdit = deviceInfo.isNVR() ? (channelSpeechSupported && isFourWindowMode)
                || (showThirdOption && isFourWindowMode)
                || (showThirdOption && channelSpeechSupported) : false;

        // On a channel change with audio support, windowMode resets to 0 before the VAD check
        // reads it. Without this, the previous channel's mode would decide whether the VAD button
        // shows.
        if (currentChannelIndex != getCurrentWindowIndex() && supportAudio) {
            windowMode = 0;
        }
        // VAD is hidden in window mode 3 even when the view model reports support for it.
        boolean supportVAD = getViewModel().isSupportVad(windowMode) && windowMode != 3;

        boolean supportDoorBell = deviceInfo.isDoorbellDevice() || deviceInfo.isSmartLock()
                || deviceInfo.isIPC() && deviceInfo.isSupportMeshCall();

        // Without doorbell-style support, the stored window index is reset to -1.
        if (!supportDoorBell) {
            currentWindowIndex = -1;
        }
        boolean isDualStitchingDevice = deviceInfo.isDualStitching();

        boolean supportCruise = fishEye && !deviceInfo.isDoorbellDevice();

        boolean supportAuto = deviceInfo.isSupportPanoramicTracking();

        boolean isPassengerFlowDevice = deviceInfo.isDeviceSupportPassengerFlow() || deviceInfo.isDeviceSupportHeatMap();
        boolean supportBlueTooth = deviceInfo.isSupportBlueTooth() && !deviceInfo.isOtherDevice() && deviceInfo.isIPC();
        boolean supportSceneFlip = this.getViewModel().isSupportSceneFlip();
        boolean supportPIR = this.getViewModel().isSupportPir();
        lampCapability = ServiceRegistry.INSTANCE.getDeviceSettingService().devGetLampCapability(
                deviceInfo.getDevID(), deviceInfo.getChannelID(),
                getViewModel().getPlayListType());
        boolean supportLamp = getViewModel().isSupportLamp(lampCapability);

        boolean supportObvaZo = deviceInfo.isSupportObvaZo();

        // The base count comes from G6Count, and the flags below are added to it. The same total
        // drives the landscape overflow threshold (more than 4) and the portrait footer threshold
        // (6 or more).
        int supportFeatureCount = G6Count(supportSceneFlip, supportPIR, supportLamp, supportObvaZo, fishEye);

        // Each supported flag adds one to the count. For example, motor, audio and auto on top of
        // a base of 2 gives 5.
        supportFeatureCount += (supportMotor ? 1 : 0) + (supportAuto ? 1 : 0)
                + (supportAudio ? 1 : 0) + (supportBlueTooth ? 1 : 0) + (isPassengerFlowDevice ? 1 : 0)
                + (supportCountdown ? 1 : 0);
        // supportCruise already requires fishEye, so this guard only restates that condition.
        if (fishEye) {
            supportFeatureCount += (supportCruise ? 1 : 0);
        }

        boolean supportMusicPlay = deviceInfo.isSupportMusicPlay() && !deviceInfo.isOtherDevice() && deviceInfo.isIPC();

        boolean supportPlayback = deviceInfo.isSupportPlayback();
        TPLog.d(TAG, "updateSupportFeature # supportSetting = " + supportSetting
                + "; supportShare = " + supportShare + "; supportMotor = " + supportMotor
                + "; supportPreset = " + supportPreset + "; supportAudio = " + supportAudio
                + "; supportVAD = " + supportVAD + "; supportFishEye = " + fishEye + "; supportCruise = " + supportCruise
                + "; supportPlayback = " + supportPlayback
                + "; mIsSinglePage = " + getViewModel().getVideoConfigureBean().isLockInSinglePage()
                + "; supportMusicPlay = " + supportMusicPlay);
        TPViewUtils.setVisibility(supportSetting ? View.VISIBLE : View.GONE, coverImageView);
        TPViewUtils.setVisibility(supportShare ? View.VISIBLE : View.GONE, shareButton);
        TPViewUtils.setVisibility(supportVAD ? View.VISIBLE : View.GONE, vadButton);
        TPViewUtils.setVisibility(supportDoorBell ? View.VISIBLE : View.GONE, bottomBarLayout);
        TPViewUtils.setVisibility(supportMusicPlay ? View.VISIBLE : View.GONE, musicPlayerView);

        if (isLandscape2()) {
            View[] moreLayouts = new View[]{findViewById(ViewIds.moreLayoutItem1), findViewById(ViewIds.moreLayoutItem2), findViewById(ViewIds.moreLayoutItem3), findViewById(ViewIds.moreLayoutItem4), findViewById(ViewIds.moreLayoutItem5), findViewById(ViewIds.moreLayoutItem6), findViewById(ViewIds.moreLayoutItem7), findViewById(ViewIds.moreLayoutItem8)};
            View[] featureLayouts = new View[]{findViewById(ViewIds.featureLayoutItem1), findViewById(ViewIds.featureLayoutItem2), findViewById(ViewIds.featureLayoutItem3), findViewById(ViewIds.featureLayoutItem4), findViewById(ViewIds.featureLayoutItem5), findViewById(ViewIds.featureLayoutItem6), findViewById(ViewIds.featureLayoutItem7), findViewById(ViewIds.featureLayoutItem8)};
            TPViewUtils.setVisibility(deviceInfo.isEntrustDevice() ? View.GONE : View.VISIBLE, entrustCheckBox, entrustView);
            TPViewUtils.setVisibility(View.GONE, moreButton);
            // The toolbar is unbound before visibilities change and rebound afterwards. This keeps
            // it from reacting to the intermediate states.
            bindToolbarViews(false);
            TPViewUtils.setVisibility(supportMotor ? View.VISIBLE : View.GONE, motorButton);

            TPViewUtils.setVisibility(supportAudio ? View.VISIBLE : View.GONE, audioCheckBox);
            TPViewUtils.setVisibility(supportBlueTooth ? View.VISIBLE : View.GONE, bluetoothCheckBox);
            TPViewUtils.setVisibility(fishEye ? View.VISIBLE : View.GONE, fishEyeLayout);
            TPViewUtils.setVisibility(isDualStitchingDevice ? View.VISIBLE : View.GONE, dualStitchLayout);
            TPViewUtils.setVisibility(supportCruise ? View.VISIBLE : View.GONE, cruiseCheckBox);
            TPViewUtils.setVisibility(supportAuto ? View.VISIBLE : View.GONE, autoCheckBox);
            TPViewUtils.setVisibility(isPassengerFlowDevice ? View.VISIBLE : View.GONE, collapseIcon);
            TPViewUtils.setVisibility(supportCountdown ? View.VISIBLE : View.GONE, countdownSwitchView);
            TPViewUtils.setVisibility(getViewModel().isSupportConfigurableAlarm() ? View.VISIBLE : View.GONE, rootLayout);
            // All feature-row slots start hidden. Only the overflow loop below reveals them.
            TPViewUtils.setVisibility(View.GONE, featureLayouts);

            // Landscape only: with more than four supported features, the toolbar shows the "more"
            // button and moves visible entries from the more-panel into the feature row, scanning
            // slots 8 down to 1. At most eight slots are checked. Example: a count of 6 moves two
            // visible items (count 6 to 5 to 4) and stops once it reaches 3.
            if (supportFeatureCount > 4) {
                TPViewUtils.setVisibility(View.VISIBLE, moreButton);
                int iter = 7;
                // The loop tests >= 4 although the guard above tests > 4, so one more item moves
                // than the guard alone would suggest. Slots whose more-layout is missing or not
                // visible are skipped without lowering the count.
                while (supportFeatureCount >= 4 && iter >= 0) {
                    if (moreLayouts[iter] != null && moreLayouts[iter].getVisibility() == View.VISIBLE) {
                        TPViewUtils.setVisibility(View.GONE, moreLayouts[iter]);
                        TPViewUtils.setVisibility(View.VISIBLE, featureLayouts[iter]);
                        --supportFeatureCount;
                    }
                    --iter;
                }
            }
            bindToolbarViews(true);
            updateStatusIcon(supportPlayback);
        } else {

            if (featureController != null) {
                // List type 5 leaves out feature 18 from the base portrait feature set.
                if (getViewModel().getPlayListType() == 5) {
                    featureController.setFeatures(1, 2, 21);
                } else {
                    featureController.setFeatures(18, 1, 2, 21);
                }

                if (fishEye) {
                    featureController.appendFeatures(getFishEyeFeature(getDisplayMode(getCurrentWindowIndex())));
                }
                if (isDualStitchingDevice) {
                    featureController.appendFeatures(getViewModel().isWindowDualStitching(getCurrentWindowIndex()) ? 20 : 19);
                }
                if (supportMotor) {
                    featureController.appendFeatures(3);
                }
                if (supportCruise) {
                    featureController.appendFeatures(12);
                }
                if (supportAudio) {
                    featureController.appendFeatures(4);
                }
                if (supportBlueTooth) {
                    featureController.appendFeatures(5);
                }
                if (supportAuto) {
                    featureController.appendFeatures(13);
                }
                if (isPassengerFlowDevice) {
                    featureController.appendFeatures(14);
                }
                if (supportCountdown) {
                    featureController.appendCheckedFeatures(getViewModel().isCountdownSwitchOn(), 15);
                }
                if (supportSceneFlip) {
                    getViewModel().loadLinkageConfig(3, 3);
                    featureController.appendFeatures(22);
                    featureController.setFeatureEnabled(22, deviceInfo.isOnline());
                }
                if (supportPIR) {
                    featureController.appendFeatures(26);
                }
                if (supportLamp) {
                    featureController.appendFeatures(27);
                }
                if (supportObvaZo) {
                    featureController.appendFeatures(28);
                }
                if (getViewModel().isSupportConfigurableAlarm()) {
                    featureController.appendFeatures(29);
                }
                // A saved custom order replaces the default order. Features 3, 4 and 18 are passed
                // into the merge, and the custom view receives that same list.
                if (!getViewModel().getCustomFeatureList(this).isEmpty()) {
                    getViewModel().mergeCustomFeatures(appContext, featureController.getFeatureData(), 3, 4, 18);
                    ArrayList<Integer> customFeatureList = getViewModel().getCustomFeatureList(this);
                    featureController.arrangeFeatures(customFeatureList);
                    customFeatureView.setSelectedFeatures(customFeatureList);
                } else {
                    customFeatureView.setSelectedFeatures(featureController.getFeatureData());
                }
                featureController.dispatchDataChanges();
                // The footer is added only once, and it is removed when fewer than six features
                // remain. This keeps repeated calls from stacking footers.
                if (supportFeatureCount >= 6) {
                    if (!featureController.hasFooterView()) {
                        featureController.setFooterClickListener(this).setFooterView(this);
                    }
                } else {
                    if (featureController.hasFooterView()) {
                        featureController.removeFooterView();
                    }
                }
                if (!getViewModel().getFeatureCustomList(appContext).isEmpty()) {
                    featureController.updateSelection(getViewModel().getFeatureCustomList(appContext));
                    if (customFeatureView != null) {
                        customFeatureView.setFeatureCustom(true);
                    }
                }
                if (customFeatureView != null) {
                    customFeatureView.setData(featureController.getFeatureData());
                }
            }

            // Any running countdown is cancelled before restarting. The new countdown runs from
            // the remaining seconds, converted to milliseconds (30 s gives 30000 ms), and ticks
            // every 1000 ms.
            if (supportCountdown) {
                getViewModel().getCountdownTimer().cancel();
                getViewModel().setCountdownSwitchOn(hasPermission());
                if (getViewModel().isCountdownSwitchOn()) {
                    getViewModel().startCountdown(getRemainingSeconds() * 1000L, 1000L);
                }
            }

            updateFileListVisibility();
            // A device switch in progress selects the window and forces a full refresh, then
            // clears the flag. The first launch does a one-time refresh without the lens-mask
            // update. On later calls, a full refresh happens only when the selected channel
            // changed.
            if (isDeviceSelecting) {
                getViewModel().selectWindow(getCurrentWindowIndex(), 2);
                isDeviceSelecting = false;
                refreshMusicPlayback(false);
                refreshFlowCardState(false);
                updateLensMaskButton();
                refreshTimeLapseVisibility();
                getViewModel().refreshWindow(getCurrentWindowIndex());
                refreshDecorationDiaryEntry();
            } else {
                if (isFirstLaunch) {
                    isFirstLaunch = false;
                    refreshMusicPlayback(false);
                    refreshFlowCardState(false);
                    updateLensMaskButton();
                    refreshTimeLapseVisibility();
                    refreshDecorationDiaryEntry();
                } else {
                    if (currentChannelIndex == getCurrentWindowIndex()) {
                        refreshMusicPlayback(true);
                        refreshFlowCardState(true);
                        refreshDecorationDiaryEntry();
                    } else {
                        refreshMusicPlayback(false);
                        refreshFlowCardState(false);
                        updateLensMaskButton();
                        refreshTimeLapseVisibility();
                        refreshDecorationDiaryEntry();
                    }
                }
            }

        }

        // hiddenViews is rebuilt from scratch on every call, so it never keeps entries from an
        // earlier device.
        hiddenViews.clear();
        if (!supportShare) {
            if (shareButton != null) {
                hiddenViews.add(shareButton);
            }
        }
        if (!supportSetting) {
            if (coverImageView != null) {
                hiddenViews.add(coverImageView);
            }
        }

        if (fishEye) {
            refreshFishEyeViews();
        }
        if (!isFeatureLocked()) {
            resetFeatureViews();
        }

        updateFeatureViews();

        if (supportAuto) {
            autoFeatureSupported = true;
        }
        if (!isLandscape2() && supportSceneFlip) {
            updateCorridorViews(currentChannelIndex == getCurrentWindowIndex());
        }
        // currentChannelIndex is recorded only in portrait. Until this point in the method it
        // still holds the previous channel, which the comparisons above depend on.
        if (!isLandscape2()) {
            currentChannelIndex = getCurrentWindowIndex();
        }
        updatePageChange(deviceInfo.isSupportPageChange());
        setupLinkageTabs();
        updateLinkageTabVisibility(getViewModel().getOptionMode());
        switchChannelIfAllowed(getCurrentWindowIndex());
        refreshPlayerToolbar();
        getViewModel().setFeatureChanged(false);
        applyVideoScale(getViewModel().getVideoScaleMode());

        refreshFeatureState();
        notifySupportFeatureUpdated(true);
        MethodTrace.end(82079);
    }

    /**
     * Status 1 marks cruise as running on the AR mode icon. Any other status restores the action
     * button, with its label following the pressed state.
     */
    public final void updateCruiseButton(int mCruiseStatus) {
        MethodTrace.begin(82618);
        if (mCruiseStatus == 1) {
            updateSpeechMode(getViewModel().getSpeechMode(), true);
            TPViewUtils.setText(arModeLabel, getString(StringRes.cruiseRunningText));
            TPViewUtils.setEnabled(true, arModeIcon);
            TPViewUtils.setImageSource(arModeIcon, DrawableRes.cruiseRunningIcon);
        } else {
            updateSpeechMode(getViewModel().getSpeechMode(), true);
            TPViewUtils.setText(arModeLabel, actionButton.isPressed() ? getString(StringRes.buttonPressedText) : getString(StringRes.buttonReleasedText));
            TPViewUtils.setEnabled(true, actionButton);
            TPViewUtils.setImageSource(actionButton, DrawableRes.actionButtonIcon);
        }
        MethodTrace.end(82618);
    }

    public final void observePresetChange() {
        MethodTrace.begin(82832);
        getViewModel().getPresetChangeLiveData().observe(this, new Observer<Pair<Integer, PresetBean>>() {
            @Override
            public void onChanged(Pair<Integer, PresetBean> presetChangeInfo) {
                MethodTrace.begin(80734);
                int index = presetChangeInfo.getFirst().intValue();
                PreviewActivity.this.applyPreset(index, presetChangeInfo.getSecond());
                MethodTrace.end(80734);
            }
        });
        MethodTrace.end(82832);
    }

    public final boolean showMusicPlayerGuide() {
        MethodTrace.begin(81511);
        // The guide is shown while the preference is unset (default true). Returns whether the
        // guide was shown.
        if (!SPUtils.getBoolean(this, "spk_preview_music_player_guide", true)) {
            MethodTrace.end(81511);
            return false;
        }
        TPViewUtils.setVisibility(View.VISIBLE, musicGuideView);
        TPViewUtils.setOnClickListenerTo(this, musicGuideView);
        MethodTrace.end(81511);
        return true;
    }

    public final void adjustTopMargin() {
        MethodTrace.begin(82333);
        // A top of 0 means layout hasn't placed the controller yet, so the margin would be wrong.
        if (featureController == null || featureController.getTop() == 0) {
            MethodTrace.end(82333);
            return;
        }
        View left = findViewById(ViewIds.featureTipLayout);
        Rect rect = new Rect();
        featureController.getGlobalVisibleRect(rect);
        if (left != null) {
            ViewGroup.MarginLayoutParams tmp = (ConstraintLayout.LayoutParams) left.getLayoutParams();
            // The tip sits 60 dp below the controller's on-screen top. This cast assumes the tip's
            // parent is a ConstraintLayout.
            tmp.topMargin = rect.top + TPScreenUtils.dp2px(60, this);
            left.setLayoutParams(tmp);
        }
        MethodTrace.end(82333);
    }

    @Override
    public void onBroadcastEvent(AppBroadcastEvent event) {
        MethodTrace.begin(81190);
        super.onBroadcastEvent(event);
        if (event == null) {
            MethodTrace.end(81190);
            return;
        }
        // Event 12 for the device in the selected window shows a toast only while the page is at
        // least STARTED. It then treats the refresh as a first launch.
        if (event.getParam0() == 12) {
            if (getViewModel().getWindowDeviceId(getCurrentWindowIndex()) == event.getLparam()) {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    showToast(getString(StringRes.deviceRemovedText));
                }
                isFirstLaunch = true;
                updateSupportFeature();
            }
        } else if (event.getParam0() == 10000) {
            // Event 10000 switches to selected device 0, and only in single-page mode.
            if (getViewModel().getVideoConfigureBean().isLockInSinglePage()) {
                switchChannel(0);
            }
        }
        MethodTrace.end(81190);
    }

    @Override
    public void onPresetSnapshotted(String uriStr) {
        MethodTrace.begin(82301);
        PresetAddDialog dialog = getPresetAddDialog();
        if (dialog != null) {
            TPLog.d(TAG, "### presetSnapshotted: " + uriStr);
            dialog.setSnapshotUri(uriStr);
        }
        MethodTrace.end(82301);
    }

    public final void refreshPreviewState(int reason) {
        MethodTrace.begin(83010);
        int channelIndex = getCurrentWindowIndex();
        if (!isWindowValid(channelIndex)) {
            MethodTrace.end(83010);
            return;
        }
        // Reason 1 always switches channel, and reason 0 switches only in landscape. Reason 2 in
        // landscape single-page mode runs the calibration check instead.
        boolean channelChanged = reason == 1
                || (reason == 0 && isLandscape2());
        if (channelChanged) {
            switchChannel(channelIndex);
        } else if (reason == 2 && isLandscape2() && getViewModel().getVideoConfigureBean().isLockInSinglePage()) {
            handleMotorCalibration(channelIndex);
        }
        MethodTrace.end(83010);
    }

    public final void observeLoadingDialog() {
        MethodTrace.begin(82856);
        getViewModel().getLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                MethodTrace.begin(80863);
                // Unboxes the Boolean, so a null value would throw. A false value does nothing
                // here.
                if (visible) {
                    String message = PreviewActivity.this.getString(StringRes.loadingText);
                    PreviewActivity.this.showLoading(message);
                    PreviewActivity.this.refreshFeatureLayout();
                }
                MethodTrace.end(80863);
            }
        });
        MethodTrace.end(82856);
    }


    public TextView leftTab;
    public TextView rightTab;
    public View bottomPanel2;
    public TPSettingCheckBox checkboxV;
    public TextView recordStatusText;

    public final void setMaskVisible(final boolean visible) {
        MethodTrace.begin(82144);
        final View mask = maskView;
        if (mask != null) {
            // Posting defers the change until the mask's message queue runs. The activity may be
            // destroyed by then, hence the check inside.
            mask.post(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.begin(80566);
                    if (PreviewActivity.this.isDestroyed()) {
                        MethodTrace.end(80566);
                        return;
                    }
                    mask.setVisibility(visible ? View.VISIBLE : View.GONE);
                    MethodTrace.end(80566);
                }
            });
        }
        MethodTrace.end(82144);
    }

    public final void updateVolumeUi(int level) {
        MethodTrace.begin(82760);
        setSeekBarProgress(volumeSeekBar, level);
        setPercentText(recordStatusText, level);
        MethodTrace.end(82760);
    }

    public final void switchStreamQuality() {
        MethodTrace.begin(81847);
        int channelId = getCurrentWindowIndex();
        VideoViewModel videoViewModel = getViewModel();
        int targetQuality;
        int qualityTitleResId = 0;
        // Pick the stream to switch to from the one now playing
        switch (videoViewModel.getWindowController().getPlayerStatus(channelId, false, false).quality) {
            case 0:
                qualityTitleResId = StringRes.quality_switch_to_level_1;
                targetQuality = 1;
                break;
            case 1:
                if (deviceInfo().isSupportThirdStream()) {
                    qualityTitleResId = StringRes.quality_switch_to_level_2;
                    targetQuality = 2;
                } else {
                    qualityTitleResId = StringRes.quality_switch_to_level_0;
                    targetQuality = 0;
                }
                break;
            case 2:
                qualityTitleResId = StringRes.quality_switch_to_level_0;
                targetQuality = 0;
                break;
            default:
                targetQuality = -1;
                break;
        }

        if (qualityTitleResId == 0) {
            MethodTrace.end(81847);
            return;
        }

        // Only a switch to level 1 on an LTE device checks the traffic speed limit. A limited
        // device just gets a toast and the quality is not changed.
        if (targetQuality == 1) {
            if (deviceInfo().isSupportLTE()) {
                if (ServiceRegistry.INSTANCE.getServiceService()
                        .getFlowCardInfo(deviceInfo().getCloudDeviceID()).getSpeedLimit()) {
                    showPresetToast();
                } else {
                    onStreamTypeSwitched(qualityTitleResId, targetQuality);
                }
            } else {
                onStreamTypeSwitched(qualityTitleResId, targetQuality);
            }
        } else {
            onStreamTypeSwitched(qualityTitleResId, targetQuality);
        }

        MethodTrace.end(81847);
    }

    public final void observeAudioState() {
        MethodTrace.begin(82859);
        getViewModel().getAudioStateLiveData().observe(this, this::handleAudioState);
        MethodTrace.end(82859);
    }

    public final void toggleControlPanel() {
        MethodTrace.begin(83106);
        if (shouldShowCloudTimeMiniatureTip()) {
            showCloudStorageTipDialog();
        } else if (shouldShowDalraNiaTip()) {
            showDalraNiaTip();
        }
        MethodTrace.end(83106);
    }

    public final void setStickMotorInterval(boolean paused) {
        MethodTrace.begin(83027);
        // In landscape the joystick's motor interval is updated; in portrait the motor pause state
        // is set directly.
        if (isLandscape2()) {
            if (joyStick != null) {
                joyStick.updateMotorInterval(paused);
            }
        } else {
            setMotorPaused(paused);
        }
        MethodTrace.end(83027);
    }

    @Override
    public void observeViewModels() {
        MethodTrace.begin(82868);
        getViewModel().getSimConfigLive().observe(this, this::handleStateTriple);
        getViewModel().getFlowCardResult().observe(this, this::handleCloudCheckResult);
        getViewModel().getArModeLive().observe(this, this::handleArModeResult);
        getViewModel().getPresetResultLive().observe(this, this::handleMotorCommandResult);
        getViewModel().getCloudMessageStatus().observe(this, this::handleVerifyPhoneResult);
        MethodTrace.end(82868);
    }

    public final void checkFloatPermission(int windowIndex) {
        MethodTrace.begin(83040);
        // When overlay drawing is not yet granted and the tip preference is unset, the pending
        // flag is set and an error tip is shown instead of a dialog.
        if (Settings.canDrawOverlays(this)) {
            openShareMediaPage(windowIndex);
        } else if (getBooleanPref(this, "permission_tips_known_in_float_player")) {
            showTipsDialog();
        } else {
            floatPermissionPending = true;
            showErrorTip(getString(StringRes.permission_tips_float_window));
        }
        MethodTrace.end(83040);
    }

    public final void observeSelectedChannel() {
        MethodTrace.begin(81818);
        getViewModel().getObvaZoLiveData().observe(this, this::onObvaZoConfigChanged);
        MethodTrace.end(81818);
    }

    @Override
    public boolean shouldShowLensMaskOperationButton() {
        MethodTrace.begin(81649);
        boolean show = getViewModel().isSupportLensMaskOperation();
        MethodTrace.end(81649);
        return show;
    }

    public final void updateNightVisionButtons() {
        MethodTrace.begin(81907);
        // Every night vision option is hidden and the icon cache emptied before showing only what
        // the lamp capability reports. Repeated calls therefore never leave stale entries.
        TPViewUtils.setVisibility(View.GONE, infraredNightVisionLayout, whiteLightNightVisionLayout, motionNightVisionLayout, fullColorPeopleLayout);

        iconCache.clear();

        if (lampCapability != null) {
            if (lampCapability.isSupportInfNightVision()) {
                TPViewUtils.setVisibility(View.VISIBLE, infraredNightVisionLayout);
                // Cache keys are fixed mode slots: 0 infrared, 1 motion, 2 white light, 4
                // full-colour people. Key 3 is never filled here.
                iconCache.put(0, (ImageView) findViewById(ViewIds.inf_night_vision_icon));
            }
            if (lampCapability.isSupportWtlNightVision()) {
                TPViewUtils.setVisibility(View.VISIBLE, whiteLightNightVisionLayout);
                iconCache.put(2, (ImageView) findViewById(ViewIds.wtl_night_vision_icon));
            }

            if (lampCapability.isSupportMdNightVision()) {
                // The full-colour people option appears only together with motion night vision
                // support.
                if (lampCapability.isSupportFullColorPeopleEnhance()) {
                    TPViewUtils.setVisibility(View.VISIBLE, fullColorPeopleLayout);
                    iconCache.put(4, (ImageView) findViewById(ViewIds.full_color_people_icon));
                }
                TPViewUtils.setVisibility(View.VISIBLE, motionNightVisionLayout);
                iconCache.put(1, (ImageView) findViewById(ViewIds.md_night_vision_icon));
            }
            getViewModel().loadNightVisionMode();
        }
        TPViewUtils.setVisibility(View.VISIBLE, guideHintView, actionView);
        MethodTrace.end(81907);
    }

    public final void setActionButton(int backgroundColorId, int iconResId, View.OnClickListener listener) {
        MethodTrace.begin(81558);
        TPViewUtils.setBackgroundColor(actionButton2, ContextCompat.getColor(this, backgroundColorId));
        TPViewUtils.setImageSource(actionIcon, iconResId);
        TPViewUtils.setOnClickListenerTo(listener, actionButton2);
        MethodTrace.end(81558);
    }

    public final void updateLensMaskButton() {
        MethodTrace.begin(83014);
        final int channelId = getCurrentWindowIndex();
        View lensMaskButton = findViewById(ViewIds.lens_mask_button);
        TPViewUtils.setVisibility(
                getViewModel().isWindowSupportLensMask(channelId)
                        && getViewModel().isSupportLensMaskOperation() ? View.VISIBLE : View.GONE,
                lensMaskButton);
        MethodTrace.end(83014);
    }

    public final void observeCheckBoxState() {
        MethodTrace.begin(82881);
        getViewModel().getTimeLapseInfo().observe(this, this::handleTimeLapseInfo);
        MethodTrace.end(82881);
    }

    public final boolean showPlaybackGuide() {
        MethodTrace.begin(81502);
        // The guide is shown while the preference is missing or true. Clearing the preference is
        // left to the click handler.
        final boolean shouldShow = SPUtils.getBoolean(this, "spk_preview_playback_guide", true);
        if (!shouldShow) {
            MethodTrace.end(81502);
            return false;
        }
        TPViewUtils.setVisibility(View.VISIBLE, playbackGuideView);
        TPViewUtils.setOnClickListenerTo(this, playbackGuideView);
        MethodTrace.end(81502);
        return true;
    }

    public final void applyVideoScale(boolean isLarge) {
        MethodTrace.begin(81813);
        DeviceInfo2 device = deviceInfo();

        // The sub video cell is created lazily, only the first time the large layout is requested.
        if (isLarge && obvaZoView != null && obvaZoView.getSubTorbeTixView() == null) {
            obvaZoView.addSubTorbeTixView(this, this, device.isShareFromOthers());
        }

        if (getViewModel().isCorridorEnabled()) {
            if (device.isSupportCorridor()) {
                // Bind only when moving to large with no sub video shown yet. Reset only when
                // moving back to small while one is shown, so repeated calls with the same size do
                // nothing.
                if (!isSubVideoShown() && isLarge) {
                    obvaZoView.showSubVideo();
                } else if (isSubVideoShown() && !isLarge) {
                    obvaZoView.resetSubVideo();
                }
            }
        }

        // A layout change is needed when super definition mode is on and the sub video visibility
        // differs from the requested size. It is also needed when the mode is off but a sub video
        // is still shown, which must be torn down. Otherwise the method returns before touching
        // any layout.
        boolean needScale = (getViewModel().isObvaZoEnabled() && isSubVideoShown() != isLarge)
                || (!getViewModel().isObvaZoEnabled() && isSubVideoShown());
        if (!needScale) {
            MethodTrace.end(81813);
            return;
        }

        TPViewUtils.setVisibility(isLarge ? View.VISIBLE : View.GONE, obvaZoView);
        TPViewUtils.setVisibility(!getViewModel().isObvaZoEnabled() ? View.VISIBLE : View.GONE, pagerDivider, checkboxV);

        // Landscape returns here, because the portrait sizes below are derived from screen width.
        if (!isLandscape2()) {
            postUiUpdate();

            scrollPreviewPosition(false);
            if (isLarge) {
                obvaZoView.showSubVideo();
            }
            bottomContainer.requestLayout();

            // Large mode uses a 16:9 video height and small mode a square one. Example: a
            // 1080px-wide screen gives 607px when large and 1080px when small.
            float ratio = isLarge ? 9f / 16f : 1f;
            int screenWidth = TPScreenUtils.getScreenSize(this)[0];
            int height = (int) (screenWidth * ratio);
            obvaZoView.getLayoutParams().height = height;
            obvaZoView.requestLayout();

            // In small mode the height is set to 0 and the constraint ratio "1:1" sizes the view.
            // In large mode the explicit height is used and the ratio is cleared.
            String ratioString = isLarge ? null : "1:1";
            View previewWrapper = findViewById(ViewIds.preview_video_layout);
            ViewGroup.LayoutParams wrapperParams = previewWrapper.getLayoutParams();
            if (wrapperParams instanceof ConstraintLayout.LayoutParams) {
                wrapperParams.height = isLarge ? height : 0;
                ((ConstraintLayout.LayoutParams) wrapperParams).dimensionRatio = ratioString;
                previewWrapper.requestLayout();
            }

            View dividerView = findViewById(ViewIds.preview_video_container);
            ViewGroup.LayoutParams dividerParams = dividerView.getLayoutParams();
            if (dividerParams instanceof ConstraintLayout.LayoutParams) {
                // The container must also cover the sub video's top offset in large mode, so it is
                // taller than the wrapper by that amount.
                dividerParams.height = isLarge ? height + getSubVideoTopOffset() : 0;
                ((ConstraintLayout.LayoutParams) dividerParams).dimensionRatio = ratioString;
                dividerView.requestLayout();
            }

            TorbeTixView largeCell = cellAdapter.getCellView(getCellIndex(getCurrentWindowIndex()));
            if (largeCell != null) {
                largeCell.adjustInfoMargin();
            }

            if (bottomPanel2 != null && bottomPanel2.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomPanel2.getLayoutParams();
                // The bottom panel is positioned by the same height the video area now takes: the
                // 16:9 height plus the offset when large, the full square width when small.
                params.guideBegin = isLarge ? height + getSubVideoTopOffset() : screenWidth;
                bottomPanel2.setLayoutParams(params);
            }
        }
        MethodTrace.end(81813);
    }

    @Override
    public void onPermissionsResult(String[] permissions, int[] grantResults,
                                    int[] resultFlags, String[] deniedPermissions) {
        MethodTrace.begin(81205);
        // The flag is set before the superclass handles the permission result, so that handling
        // already sees it.
        isDeviceSelecting = true;
        super.onPermissionsResult(permissions, grantResults, resultFlags, deniedPermissions);
        MethodTrace.end(81205);
    }

    @Override
    public void onPresetSelected(PresetBean presetBean) {
        MethodTrace.begin(81932);
        applyPreset(getCurrentWindowIndex(), presetBean);
        MethodTrace.end(81932);
    }

    public final void checkAudioPermission() {
        MethodTrace.begin(82621);
        // Microphone permission is only requested once the user has acknowledged the tip
        // preference. Otherwise just the tip is shown, and the call starts only when the
        // permission is held.
        if (!PermissionsUtilsKt.hasPermissions(this, "android.permission.RECORD_AUDIO")) {
            if (getBooleanPref(this, "permission_tips_known_audio_talk_microphone")) {
                PermissionsUtilsKt.requestPermission(this, this, "android.permission.RECORD_AUDIO");
            } else {
                showErrorTip(getString(StringRes.permission_tips_microphone));
            }
        } else {
            startVoiceCall();
        }
        MethodTrace.end(82621);
    }

    @Override
    public PreviewLayoutBinding createViewBinding() {
        MethodTrace.begin(81260);
        PreviewLayoutBinding binding = PreviewLayoutBinding.inflate(getLayoutInflater());
        MethodTrace.end(81260);
        return binding;
    }

    /** Whether a zoom or focus bar is on screen: in landscape the side bar, in portrait the cell's own. */
    private boolean isFloatViewShown(boolean landscape, View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Shows a zoom or focus bar: landscape slides the side bar in, portrait fades the cell's bar in. */
    private void animateViewIn(boolean landscape, View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.startAnimation(landscape ? AnimationUtils.loadAnimation(this, AnimRes.landscapePanelIn)
                : TPAnimationUtils.getAlphaAnimation(0F, 1F));
    }

    /** Hides a zoom or focus bar, fading it out. */
    private void animateViewOut(boolean landscape, View view) {
        if (view == null) {
            return;
        }
        view.startAnimation(TPAnimationUtils.getAlphaAnimation(1F, 0F));
        view.setVisibility(View.GONE);
    }

    /**
     * A guide the user has seen: stored under its key as shown (the guides' checks read the key
     * with true for "not shown yet"), and with hide, its view hidden.
     */
    private void markGuideShown(String key, boolean hide, View guideView) {
        SPUtils.putBoolean(this, key, false);
        if (hide) {
            TPViewUtils.setVisibility(View.GONE, guideView);
        }
    }

    private void markGuideShown(String key, View guideView) {
        markGuideShown(key, true, guideView);
    }

    /** Shows a guide the user has not seen yet (its key still true); answers whether it shows. */
    private boolean showGuideOnce(String key, View guideView) {
        boolean show = guideView != null && SPUtils.getBoolean(this, key, true);
        if (show) {
            TPViewUtils.setVisibility(View.VISIBLE, guideView);
        }
        return show;
    }

    /** Stores a screen setting (getBooleanPref reads it). */
    private void saveBooleanPref(String key, boolean value) {
        SPUtils.putBoolean(this, key, value);
    }

    /** Whether the super-definition sub video (the large layout's second cell) is on screen. */
    private boolean isSubVideoShown() {
        return obvaZoView != null && obvaZoView.getVisibility() == View.VISIBLE;
    }

    /** The window a cell shows: in single-window mode the selected one, else the cell's position. */
    private int toWindowIndex(int cellIndex) {
        return isSingleWindowMode() ? getCurrentWindowIndex() : cellIndex;
    }

    /** The preset add dialog, when one is shown. */
    private PresetAddDialog getPresetAddDialog() {
        return (PresetAddDialog) getSupportFragmentManager().findFragmentByTag(PresetAddDialog.TAG);
    }

    /** The pager page a window is shown on. */
    private int getPageIndex(int window) {
        return cellAdapter == null || cellAdapter.getPageSize() <= 0 ? 0 : window / cellAdapter.getPageSize();
    }

    /** A window the controller holds a device in. */
    private boolean isWindowValid(int window) {
        return window >= 0 && getViewModel().getWindowController().isWindowOccupied(window);
    }

    /** The pager shows one window a page. */
    private boolean isSingleWindowMode() {
        return cellAdapter != null && cellAdapter.getPageSize() == 1;
    }

    /**
     * The drop target's hint while a cell is dragged over it: shown (fading in) when the cell
     * enters, hidden when it leaves, is dropped or the drag ends.
     */
    private void setDropHintShown(boolean shown) {
        TPViewUtils.setVisibility(shown ? View.VISIBLE : View.GONE, dropHintIcon, dropHintText, fadeIcon);
        if (shown && fadeAnimator != null) {
            fadeAnimator.start();
        }
    }

    public final boolean showScrollbarGuide() {
        MethodTrace.begin(81508);
        boolean shouldShow = SPUtils.getBoolean(this, "spk_preview_scrollbar_guide", true);
        if (!shouldShow) {
            MethodTrace.end(81508);
            return false;
        }
        TPViewUtils.setVisibility(View.VISIBLE, middlePanelView);
        TPViewUtils.setOnClickListenerTo(this, middlePanelView);
        MethodTrace.end(81508);
        return true;
    }

    public final void updateLinkageTabVisibility(int channelId) {
        MethodTrace.begin(82156);
        if (isLandscape2()) {
            MethodTrace.end(82156);
            return;
        }
        // Tabs appear only for window 0 with linkage enabled, and only when the device is online
        // or not a strict multi-sensor IPC. The right tab and its indicator also need linkage
        // playback support.
        boolean shouldShowTabs = getViewModel().isLinkageTabEnabled() && channelId == 0
                && (deviceInfo().isOnline() || !deviceInfo().isMultiSensorStrictIPC());
        View indicatorDot = findViewById(ViewIds.linkage_tab_indicator);
        if (shouldShowTabs) {
            TPViewUtils.setVisibility(View.VISIBLE, leftTab);
            TPViewUtils.setVisibility(deviceInfo().isUnsupportLinkagePlayback() ? View.GONE : View.VISIBLE, rightTab, indicatorDot);
        } else {
            TPViewUtils.setVisibility(View.GONE, leftTab, rightTab, indicatorDot);
        }
        MethodTrace.end(82156);
    }

    @Override
    public void updateLensMaskInfo(TorbeTixView cellView) {
        MethodTrace.begin(81652);
        // In super definition mode the sub video cell is skipped, so lens mask info is set only
        // for cells in the pager.
        if (getViewModel().isObvaZoEnabled()
                && obvaZoView != null
                && obvaZoView.getSubTorbeTixView() == cellView) {
            MethodTrace.end(81652);
            return;
        }
        super.updateLensMaskInfo(cellView);
        int channelId = toWindowIndex(cellAdapter.getCellPosition(cellView));
        cellView.setDeviceIsSupportLensMask(getViewModel().isWindowSupportLensMask(channelId));
        MethodTrace.end(81652);
    }

    public final void showScaleModeGuide() {
        MethodTrace.begin(81829);
        if (scaleModeAnchor != null && scaleModeAnchor.isShown() && scaleModeGuideView != null) {
            showGuideOnce("show_video_scale_mode_guide", scaleModeGuideView);
        }
        MethodTrace.end(81829);
    }

    public PreviewViewModel createPreviewViewModel() {
        MethodTrace.begin(81241);
        PreviewViewModel viewModel = new ViewModelProvider(
                this,
                new PreviewViewModel.PreviewViewModelFactory()
        ).get(PreviewViewModel.class);
        MethodTrace.end(81241);
        return viewModel;
    }

    public final void showTipsDialog2() {
        MethodTrace.begin(82866);
        // The view model flag makes this dialog show at most once. It is set before showing, so a
        // fast second call cannot open a duplicate.
        if (getViewModel().isTipsDialog2Shown()) {
            MethodTrace.end(82866);
            return;
        }
        getViewModel().setTipsDialog2Shown(true);
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.preview_tips_title), getString(StringRes.preview_tips_content),
                        false, false)
                .addButton(2, getString(StringRes.common_cancel),
                        ColorRes.dialog_button_color)
                .addButton(1, getString(StringRes.preview_tips_confirm));
        tipsDialog.setOnClickListener((index, dialog) -> handleTipsDialog2Click(index, dialog));
        tipsDialog.show(getSupportFragmentManager(), TAG104);
        MethodTrace.end(82866);
    }

    public final void setupLinkageTabs() {
        MethodTrace.begin(81399);

        // The tabs are only set up for multi-sensor devices in portrait. In other cases leftTab
        // and rightTab stay unassigned.
        if (!deviceInfo().isSupportMultiSensor() || isLandscape2()) {
            MethodTrace.end(81399);
            return;
        }

        leftTab = findViewById(ViewIds.linkage_left_tab);
        rightTab = findViewById(ViewIds.linkage_right_tab);

        View divider = findViewById(ViewIds.linkage_tab_background);
        int topRadiusPx = TPScreenUtils.dp2px(22, this);

        TPViewUtils.setBackground(divider, TPViewUtils.getRectangularShape(topRadiusPx, ContextCompat.getColor(this, ColorRes.linkage_tab_background_color)));
        TPViewUtils.setTranslationZ(divider, getResources().getDimension(DimenRes.linkage_tab_elevation));

        // Without linkage playback the left tab stands alone and is rounded on every corner
        float[] leftCornerRadius = deviceInfo().isUnsupportLinkagePlayback()
                ? new float[]{topRadiusPx, topRadiusPx, topRadiusPx, topRadiusPx, topRadiusPx, topRadiusPx, topRadiusPx, topRadiusPx}
                : new float[]{topRadiusPx, topRadiusPx, 0f, 0f, 0f, 0f, topRadiusPx, topRadiusPx};
        TPViewUtils.setBackground(leftTab, TPViewUtils.getRectangularSelector(
                TPViewUtils.getRectangularShape(leftCornerRadius, ContextCompat.getColor(this, ColorRes.linkage_tab_background_color)),
                TPViewUtils.getRectangularShape(leftCornerRadius, ContextCompat.getColor(this, ColorRes.linkage_tab_selected_color)),
                null, null));

        // The right tab is rounded on the right side only, so together with the left tab it forms
        // one pill shape. The array holds x/y radius pairs clockwise from the top-left corner.
        float[] rightCornerRadius = new float[]{0f, 0f, topRadiusPx, topRadiusPx, topRadiusPx, topRadiusPx, 0f, 0f};
        TPViewUtils.setBackground(rightTab, TPViewUtils.getRectangularSelector(
                TPViewUtils.getRectangularShape(rightCornerRadius, ContextCompat.getColor(this, ColorRes.linkage_tab_background_color)),
                TPViewUtils.getRectangularShape(rightCornerRadius, ContextCompat.getColor(this, ColorRes.linkage_tab_selected_color)),
                null, null));

        TPViewUtils.setOnClickListenerTo(this, leftTab, rightTab);
        MethodTrace.end(81399);
    }

    @Override
    public boolean scrollToEmptyWindow() {
        MethodTrace.begin(82730);
        // When lens mask operation is supported, no empty-window guide is shown and false is
        // returned.
        if (getViewModel().isSupportLensMaskOperation()) {
            MethodTrace.end(82730);
            return false;
        }
        int targetChannelId = -1;
        // Find the first free window of the current page
        for (int i = getViewModel().getCurrentPage() * 4; i < getViewModel().getCurrentPage() * 4 + 4; i++) {
            if (!getViewModel().getWindowController().isWindowOccupied(i)) {
                // The page-relative slot, 0 to 3, picks the quadrant below. When all four windows
                // are occupied it stays -1 and the method returns false.
                targetChannelId = i % 4;
                break;
            }
        }
        if (targetChannelId == -1) {
            MethodTrace.end(82730);
            return false;
        }
        LinearLayout videoLayout;
        Rect videoRect = new Rect();
        videoLayout = findViewById(ViewIds.preview_video_layout);
        if (!isLandscape2() && videoLayout != null) {
            videoLayout.getGlobalVisibleRect(videoRect);
        }
        // Landscape puts the guide a quarter of the screen height down plus the offset. Portrait
        // centres it on the video layout, then moves up by half of a quarter-size 16:9 cell.
        // Example: a 1080px-wide screen gives 1080/2*0.5625/2 ≈ 151.9px above the centre. If the
        // rect was never measured (centerY 0), half the screen width is used instead.
        float verticalOffset = isLandscape2() ? TPScreenUtils.getScreenSize(this)[1] / 4F + getResources().getDimension(DimenRes.empty_window_guide_offset) : (videoRect.centerY() == 0 ? ((float) TPScreenUtils.getScreenSize(this)[0]) / 2F
                : videoRect.centerY() - TPScreenUtils.getScreenSize(this)[0] / 2F * 0.5625F / 2F + getResources().getDimension(
                        DimenRes.empty_window_guide_offset));
        int topMargin = (int) verticalOffset;
        float itemHeight = 0.25F;
        // Windows form a 2x2 grid. Window 0 keeps the defaults (top row, left quarter). Window 1
        // moves the anchor to 0.75 (right half). Windows 2 and 3 drop one row.
        switch (targetChannelId) {
            case 1:
                itemHeight = 0.75F;
                break;
            case 2:
                // One row is half the screen height in landscape, or a half-width 16:9 cell in
                // portrait. Example: 1080/2*0.5625 = 303px.
                topMargin += isLandscape2() ? TPScreenUtils.getScreenSize(this)[1] / 2
                        : (int) (TPScreenUtils.getScreenSize(this)[0] / 2F * 0.5625F);
                itemHeight = 0.25F;
                break;
            case 3:
                topMargin += isLandscape2() ? TPScreenUtils.getScreenSize(this)[1] / 2
                        : (int) (TPScreenUtils.getScreenSize(this)[0] / 2F * 0.5625F);
                itemHeight = 0.75F;
                break;
        }
        ConstraintLayout outerPics = findViewById(ViewIds.empty_window_guide_layout);
        ConstraintSet set = new ConstraintSet();
        set.clone(outerPics);
        // Moves the guide anchor's horizontal percentage guideline so the hint points at the
        // chosen column.
        set.setGuidelinePercent(ViewIds.empty_window_guide_anchor, itemHeight);
        set.applyTo(outerPics);
        final View pager = findViewById(ViewIds.empty_window_guide_view);
        if (pager != null) {
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) pager.getLayoutParams();
            params.topMargin = topMargin;
            pager.setLayoutParams(params);
        }
        MethodTrace.end(82730);
        return true;
    }

    public ImageView thirdStreamIcon;
    public TPSettingCheckBox checkboxM;

    @Override
    public void adjustSoftInputMode() {
        MethodTrace.enter(81733);
        super.adjustSoftInputMode();
        if (!isLandscape2()) {
            // 48 is SOFT_INPUT_ADJUST_NOTHING: in portrait the keyboard overlays the window
            // instead of resizing or panning the preview. Landscape keeps whatever the base class
            // set.
            getWindow().setSoftInputMode(48);
        }
        MethodTrace.exit(81733);
    }

    public final void updateBottomPanelMargin() {
        MethodTrace.enter(81817);
        // Landscape has no bottom panel to align, and a destroyed activity or missing views must
        // not be laid out. Each early exit still closes the trace.
        if (isLandscape2() || isDestroyed() || rootLayout == null || bottomPanel2 == null) {
            MethodTrace.exit(81817);
            return;
        }
        ViewGroup.LayoutParams bottomPanelLayoutParams = bottomPanel2.getLayoutParams();
        ViewGroup.LayoutParams rootLayoutLayoutParams = rootLayout.getLayoutParams();
        // Only ConstraintLayout parameters carry the margin field used below. Any other parent
        // type leaves the layout unchanged.
        if (bottomPanelLayoutParams instanceof ConstraintLayout.LayoutParams && rootLayoutLayoutParams instanceof ConstraintLayout.LayoutParams) {
            // Place the root layout right below the visible part of the video area.
            Rect rect = new Rect();
            obvaZoView.getGlobalVisibleRect(rect);
            // Subtracting the panel's own margin field keeps the offset measured from the panel's
            // constraint edge. Example: visible bottom 900, field 40, status bar 60 gives a top
            // margin of 800.
            int dp = rect.bottom - ((ConstraintLayout.LayoutParams) bottomPanelLayoutParams).guideBegin;
            // Global coordinates include the status bar, but a window that fits system windows
            // lays out below it, so its height is removed once more.
            if (fitsSystemWindows()) {
                dp -= TPScreenUtils.getStatusBarHeight(this);
            }
            ((ConstraintLayout.LayoutParams) rootLayoutLayoutParams).topMargin = Math.max(dp, 0);
            rootLayout.requestLayout();
        }
        MethodTrace.exit(81817);
    }

    public final void observeFileListState() {
        MethodTrace.enter(82839);
        getViewModel().getSelectedWindowLiveData().observe(this, new Observer<Integer>() {
            public void handleValue(Integer value) {
                MethodTrace.enter(80806);
                // A selected window value of 0 triggers a file list refresh; other values are
                // ignored.
                if (value.intValue() == 0) {
                    PreviewActivity.this.fileListService.refreshFileList();
                }
                MethodTrace.exit(80806);
            }

            @Override
            public void onChanged(Integer value) {
                MethodTrace.enter(80808);
                handleValue(value);
                MethodTrace.exit(80808);
            }
        });
        MethodTrace.exit(82839);
    }

    public final void showPresetToast() {
        MethodTrace.enter(81862);
        int resId = StringRes.preview_toast_tip;
        // The right button only dismisses the toast; it carries an arrow icon and no text.
        ToastButtonDialog toastButtonDialog = new ToastButtonDialog(this, false);
        toastButtonDialog.updateRightTextWithIcon("", androidx.core.content.ContextCompat.getDrawable(this, DrawableRes.toast_right_arrow)).setOnButtonClickListener(new ToastButtonDialog.OnBottonClickListener() {
            @Override
            public void onButtonClick(int which, ToastButtonDialog dialog) {
                MethodTrace.enter(80463);
                dialog.dismiss();
                MethodTrace.exit(80463);
            }
        });
        if (isLandscape2()) {
            // In landscape the toast is shifted left from the center by half the screen width less
            // half the toast width plus 27 dp, and lowered by 56 dp.
            toastButtonDialog.showToast(getString(resId), 3000, getWindow().getDecorView(), -((TPScreenUtils.getScreenSize(this)[0] / 2) - TPScreenUtils.dp2px((toastButtonDialog.getToastWidth() / 2) + 27)), TPScreenUtils.dp2px(56));
        } else {
            // In portrait the y offset is the space below the bottom container's top plus 100 dp,
            // so the toast sits above that container.
            toastButtonDialog.showToast(getString(resId), 3000, getWindow().getDecorView(), 0, TPScreenUtils.getScreenSize(this)[1] - bottomContainer.getTop() + TPScreenUtils.dp2px(100));
        }
        MethodTrace.exit(81862);
    }

    public final void refreshTimeLapseVisibility() {
        int visibility;
        MethodTrace.enter(82113);
        // The banner shows only for an online device that supports time lapse and is not flagged
        // as another's. The info request is sent in every case.
        if (!deviceInfo().isSupportTimeLapse() || !deviceInfo().isOnline() || deviceInfo().isOthers()) {
            visibility = 8;
        } else {
            visibility = 0;
        }
        TPViewUtils.setVisibility(visibility, bannerView);
        getViewModel().requestTimeLapseInfo();
        MethodTrace.exit(82113);
    }

    public final void switchChannel(int windowIndex) {
        MethodTrace.enter(83019);
        // Only a stopped window is restarted; a window already playing is left alone to avoid a
        // needless layout refresh.
        if (getViewModel().isWindowStopped(windowIndex)) {
            getViewModel().setWindowStatus(windowIndex, 1);
            updateLayout();
        }
        MethodTrace.exit(83019);
    }

    public final void initViews() {
        MethodTrace.enter(81444);
        bottomPanel = findViewById(ViewIds.preview_quality_panel);
        controlPanel2 = findViewById(ViewIds.preview_quality_panel_mask);
        qualityItem = (SettingItemView) findViewById(ViewIds.preview_quality_main_stream);
        frameRateItem = (SettingItemView) findViewById(ViewIds.preview_quality_sub_stream);
        settingItemFeature = (SettingItemView) findViewById(ViewIds.preview_quality_third_stream);
        thirdStreamIcon = (ImageView) findViewById(ViewIds.preview_quality_panel_close);
        // The third stream row is shown only for devices that support a third stream.
        TPViewUtils.setVisibility(deviceInfo().isSupportThirdStream() ? View.VISIBLE : View.GONE, settingItemFeature);
        // Raised by 4 dp so the quality panel draws its shadow above neighbouring views.
        TPViewUtils.setTranslationZ(bottomPanel, TPScreenUtils.dp2px(4));
        TPViewUtils.setOnClickListenerTo(this, controlPanel2, thirdStreamIcon, qualityItem, frameRateItem, settingItemFeature);
        MethodTrace.exit(81444);
    }

    public final boolean showGuideIfNeeded() {
        MethodTrace.enter(81547);
        // The guide is positioned by editing the action icon's LinearLayout margins, so any other
        // parameter type disables every guide branch.
        boolean canShowGuide = (guideContainer != null && this.actionIcon != null) && (this.actionIcon.getLayoutParams() instanceof LinearLayout.LayoutParams);
        boolean channelActive = getViewModel().getWindowController().getPlayerStatus(getCurrentWindowIndex(), false, false).channelStatus == 2;
        if (!isLandscape2() && getViewModel().isSupportPlaybackCache() && canShowGuide) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.actionIcon.getLayoutParams();
            final Rect rect = new Rect();
            // The guides are shown one at a time in a fixed order, and each stored flag defaults
            // to true until that guide has been seen. The function guide comes first and does not
            // need an active channel.
            if (SPUtils.getBoolean(this, "spk_preview_super_definition_function_guide", true)) {
                setActionButton(ColorRes.guide_function_highlight, DrawableRes.guide_super_definition_function, view -> onObvaZoFunctionGuideClick(view));
                if (featureController != null) {
                    View featureView = featureController.findViewForFeature(28);
                    if (featureView != null) {
                        final ImageView featureIcon = (ImageView) featureView.findViewById(ViewIds.feature_icon);
                        if (featureIcon != null) {
                            // Posted so the feature icon's on-screen position is read after the
                            // pending layout pass; reading it now could give an empty rect.
                            this.actionIcon.post(() -> layoutGuideAboveView(featureIcon, rect, layoutParams));
                        }
                    }
                }
                TPViewUtils.setVisibility(View.VISIBLE, actionButton2);
                MethodTrace.exit(81547);
                return true;
            }
            // The remaining guides point at the playing video, so they wait for the channel status
            // and play status to allow it. Returning false here leaves the action button hidden.
            if (!channelActive || !getViewModel().isPlayStatusAllowed()) {
                MethodTrace.exit(81547);
                return false;
            }
            if (SPUtils.getBoolean(this, "spk_preview_super_definition_zoom_bar_guide", true)) {
                setActionButton(ColorRes.guide_default, DrawableRes.guide_super_definition_zoom_bar, view -> onZoomBarGuideClick(view));
                this.actionIcon.post(() -> layoutGuideBelowSubVideo(rect, layoutParams));
            } else if (SPUtils.getBoolean(this, "spk_preview_super_definition_select_area_guide", true)) {
                setActionButton(ColorRes.guide_default, DrawableRes.guide_super_definition_select_area, view -> onSelectAreaGuideClick(view));
                this.actionIcon.post(() -> layoutGuideAtVideoCenter(rect, layoutParams));
            } else {
                // All four flags are cleared, so no guide remains and the button stays hidden.
                if (!SPUtils.getBoolean(this, "spk_preview_super_definition_gesture_guide", true)) {
                    MethodTrace.exit(81547);
                    return false;
                }
                setActionButton(ColorRes.guide_default, DrawableRes.guide_super_definition_gesture, view -> onGestureGuideClick(view));
                this.actionIcon.post(() -> layoutGuideAtSubVideoBottom(layoutParams, rect));
            }
            // Only reached after one guide was set up; the true result tells the caller a guide is
            // now visible.
            TPViewUtils.setVisibility(View.VISIBLE, actionButton2);
            MethodTrace.exit(81547);
            return true;
        }
        MethodTrace.exit(81547);
        return false;
    }

    public final void updateObvaZoView(boolean checked) {
        MethodTrace.enter(81421);
        boolean inOptionMode9 = getViewModel().getOptionMode() == 9;
        // The light checkbox replaces the other one only for a vertical stream in portrait on a
        // single page. Otherwise the other checkbox is shown and this one hidden.
        if (!isVerticalStream() || isLandscape2() || !getViewModel().getVideoConfigureBean().isLockInSinglePage()) {
            TPViewUtils.setVisibility(View.GONE, cbLight);
            TPViewUtils.setVisibility(View.VISIBLE, checkboxM);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, cbLight);
            TPViewUtils.setVisibility(View.GONE, checkboxM);
            // Option mode 9 selects its own icon for the default state.
            UiHelper.updateCheckBoxes(checked, inOptionMode9, new int[]{inOptionMode9 ? DrawableRes.super_definition_mode_nine : DrawableRes.super_definition}, new int[]{DrawableRes.super_definition_alt}, new int[]{DrawableRes.super_definition_alt_second}, cbLight);
        }
        refreshControlBar();
        MethodTrace.exit(81421);
    }

    @Override
    public void updateLayout() {
        MethodTrace.enter(81822);
        super.updateLayout();
        // The scale mode guide is checked after every layout update, once the base class has laid
        // out the views.
        showScaleModeGuide();
        MethodTrace.exit(81822);
    }

    public final void switchChannelIfAllowed(int windowIndex) {
        MethodTrace.enter(83018);
        // On a single page without playback cache the channel is never switched here.
        if (!getViewModel().getVideoConfigureBean().isLockInSinglePage() || getViewModel().isSupportPlaybackCache()) {
            switchChannel(windowIndex);
        }
        MethodTrace.exit(83018);
    }

    public final void observeDeviceStates() {
        MethodTrace.enter(82819);
        getViewModel().getDeviceRequestStatusLiveData().observe(this, new Observer<Integer>() {
            public void handleValue(Integer value) {
                MethodTrace.enter(80674);
                // Status 0 applies the fetched device info to the icon and views. Any other status
                // clears the pending check and updates the icon with false.
                if (value.intValue() == 0) {
                    DeviceInfo2 deviceInfo = PreviewActivity.this.deviceInfo();
                    PreviewActivity.this.updateArModeIcon(true, true);
                    PreviewActivity.this.updateDeviceCapabilityViews(deviceInfo);
                    PreviewActivity.this.applyVolumeSettings(deviceInfo);
                } else {
                    PreviewActivity.this.getViewModel().setPendingCheck(false);
                    PreviewActivity.this.updateArModeIcon(false, true);
                }
                MethodTrace.exit(80674);
            }

            @Override
            public void onChanged(Integer value) {
                MethodTrace.enter(80675);
                handleValue(value);
                MethodTrace.exit(80675);
            }
        });
        getViewModel().getMaxStreamLevelLiveData().observe(this, new Observer<Integer>() {
            public void handleValue(Integer value) {
                MethodTrace.enter(80679);
                PreviewActivity.this.applyMaxStreamLevel(value);
                MethodTrace.exit(80679);
            }

            @Override
            public void onChanged(Integer value) {
                MethodTrace.enter(80682);
                handleValue(value);
                MethodTrace.exit(80682);
            }
        });
        getViewModel().getPageIndexLiveData().observe(this, new Observer<Integer>() {
            public void handleValue(Integer value) {
                MethodTrace.enter(80688);
                PreviewActivity.setPageIndexFromActivity(PreviewActivity.this, value);
                MethodTrace.exit(80688);
            }

            @Override
            public void onChanged(Integer value) {
                MethodTrace.enter(80689);
                handleValue(value);
                MethodTrace.exit(80689);
            }
        });
        MethodTrace.exit(82819);
    }

    public final void showObvaZoSwitchDialog(final int position) {
        MethodTrace.enter(83059);
        // Button 1 is the negative choice and button 2 the positive; the tag lets the fragment
        // manager find the dialog again.
        TipsDialog.newInstance(getString(StringRes.super_definition_switch_title), null, false, false).addButton(1, getString(StringRes.super_definition_switch_negative)).addButton(2, getString(StringRes.super_definition_switch_positive)).setOnClickListener((clickedButton, dialog) -> onSwitchDialogClick(position, clickedButton, dialog)).show(getSupportFragmentManager(), "super_definition_image_switch_dialog");
        MethodTrace.exit(83059);
    }

    public final void refreshPreviewAfterLoad() {
        MethodTrace.enter(82938);
        getViewModel().devReqSetPTZLimit();
        if (!isLandscape2()) {
            updateWindowIndicators();
            // SparseIntArray.get returns 0 for an unmapped quality, so the feature swap below is
            // skipped for qualities with no entry.
            int featureId = channelQualityMap.get(getViewModel().getWindowController().getPlayerStatus(getCurrentWindowIndex(), false, false).quality);
            if (featureId > 0 && featureController != null) {
                featureController.replaceFeature(22, featureId).dispatchDataChanges();
                // The selection and the custom feature editor are refreshed after the replacement
                // so both show the new feature list.
                featureController.updateSelection(featureController.getFeatureData());
                customFeatureView.setSelectedFeatures(featureController.getSelectedFeatureData());
            }
            TPViewUtils.setVisibility(View.GONE, btnTopAction, featureBar);
            getViewModel().refreshCurrentDevice();
            DeviceInfo2 deviceInfo = deviceInfo();
            if (deviceInfo.isSupportCorridor()) {
                // Option mode 9 is left for display mode 0 when the corridor is not vertical.
                if (!deviceInfo.isCorridorVertical() && getViewModel().getOptionMode() == 9) {
                    switchOptionMode(0);
                }
                if (getViewModel().isObvaZoSupported()) {
                    applyVideoScale(getViewModel().isSupportPlaybackCache());
                }
                // Both views are looked up per window and may be absent while the window is not
                // yet created; then the scale mode is left as it was.
                if (getCellView(getCurrentWindowIndex()) != null && getRenderView(getCurrentWindowIndex()) != null) {
                    TorbeTixView torbeTixView = getCellView(getCurrentWindowIndex());
                    TPTextureGLRenderView renderView = getRenderView(getCurrentWindowIndex());
                    if (torbeTixView != null && renderView != null) {
                        renderView.setScaleMode(onGetScaleMode(torbeTixView), onGetVideoDisplayRatio(torbeTixView), onGetVideoVerticalOffset(torbeTixView));
                    }
                }
            }
        }
        MethodTrace.exit(82938);
    }

    public final void dismissDialogs(boolean dismissPresetAdd, boolean autoPatrol, boolean dismissDeleteConfirm) {
        MethodTrace.enter(82801);
        // The patrol flag is applied first, whether or not any dialog is open.
        setMotorPatrol(autoPatrol);
        PresetAddDialog presetAddDialog = (PresetAddDialog) getSupportFragmentManager().findFragmentByTag(PresetAddDialog.TAG);
        if (presetAddDialog != null && dismissPresetAdd) {
            presetAddDialog.dismiss();
        }
        CustomLayoutDialog customLayoutDialog = (CustomLayoutDialog) getSupportFragmentManager().findFragmentByTag("delete_preset_confirm_dialog");
        // The delete confirm dialog is dismissed only while visible; each dialog needs its own
        // flag set to be dismissed.
        if (customLayoutDialog != null && customLayoutDialog.isVisible() && dismissDeleteConfirm) {
            customLayoutDialog.dismiss();
        }
        MethodTrace.exit(82801);
    }

    /** While a volume bar is dragged, its value text follows the bar. */
    private static void applyVolumeResponse(PreviewActivity activity, TextView valueText, int progress) {
        TPViewUtils.setText(valueText, String.valueOf(progress));
    }

    public final void initVolumeSeekBars() {
        MethodTrace.enter(82744);
        this.primaryVolumeSeekBar = (VolumeSeekBar) findViewById(ViewIds.microphone_volume_seek_bar);
        this.primaryVolumeValue = (TextView) findViewById(ViewIds.microphone_volume_text);
        if (this.primaryVolumeSeekBar != null) {
            this.primaryVolumeSeekBar.setResponseOnTouch(new VolumeSeekBar.ResponseOnTouch() {
                @Override
                public void onTouchResponse(int progress) {
                    MethodTrace.enter(80576);
                    PreviewActivity.applyVolumeResponse(PreviewActivity.this, PreviewActivity.this.primaryVolumeValue, progress);
                    MethodTrace.exit(80576);
                }

                @Override
                public void onTouchFinish(int progress) {
                    MethodTrace.enter(80578);
                    PreviewActivity.this.getViewModel().reqSetMicrophoneVolume(PreviewActivity.this.getCurrentWindowIndex(), progress);
                    MethodTrace.exit(80578);
                }
            });
        }
        this.volumeSeekBar = (VolumeSeekBar) findViewById(ViewIds.speaker_volume_seek_bar);
        this.recordStatusText = (TextView) findViewById(ViewIds.speaker_volume_text);
        if (this.volumeSeekBar != null) {
            this.volumeSeekBar.setResponseOnTouch(new VolumeSeekBar.ResponseOnTouch() {
                @Override
                public void onTouchResponse(int progress) {
                    MethodTrace.enter(80585);
                    PreviewActivity.applyVolumeResponse(PreviewActivity.this, PreviewActivity.this.recordStatusText, progress);
                    MethodTrace.exit(80585);
                }

                @Override
                public void onTouchFinish(int progress) {
                    MethodTrace.enter(80589);
                    // A channel count of 3 stores the volume locally and pushes a settings update;
                    // any other count sends the speaker volume request directly.
                    if (PreviewActivity.this.windowMode == 3) {
                        PreviewActivity.this.getViewModel().setVolume3(progress);
                        PreviewActivity.this.getViewModel().devReqUpdateSetting();
                    } else {
                        PreviewActivity.this.getViewModel().reqSetSpeakerVolume(PreviewActivity.this.getCurrentWindowIndex(), progress);
                    }
                    MethodTrace.exit(80589);
                }
            });
        }
        MethodTrace.exit(82744);
    }

    public final boolean shouldShowDalraNiaTip() {
        MethodTrace.enter(83104);
        // The tip needs its unseen flag, a device not flagged as another's, cloud recording
        // enabled, list type 0 and a single preview.
        boolean showTip = SPUtils.getBoolean(this, "cloud_space_new_function_tip", true) && !deviceInfo().isOthers() && isCalreRioEnabled()
                && getViewModel().getListType3() == 0
                && !getViewModel().isMultiPreview();
        MethodTrace.exit(83104);
        return showTip;
    }

    public final void setOptionalViewVisible(boolean visible) {
        MethodTrace.enter(82502);
        if (visible) {
            // The layout is made visible before the show animation runs so the animation has
            // something to draw.
            TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.preview_optional_layout));
            animateViewIn(true, findViewById(ViewIds.preview_optional_layout));
        } else {
            // The view is hidden before the hide animation is called, so that animation may not be
            // seen.
            TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.preview_optional_layout));
            animateViewOut(true, findViewById(ViewIds.preview_optional_layout));
        }
        MethodTrace.exit(82502);
    }

    public final void updateQualityCheckBox(boolean checked) {
        MethodTrace.enter(82399);
        int windowIndex = getCurrentWindowIndex();
        int quality = getViewModel().getWindowController().getPlayerStatus(windowIndex, false, false).quality;
        int iconRes;
        int altIconRes;
        // Quality 0 and 2 have their own icons; every other value falls back to the shared icon
        // pair.
        if (quality != 0) {
            if (quality != 2) {
                iconRes = DrawableRes.quality_other;
                altIconRes = DrawableRes.quality_other_alt;
            } else {
                iconRes = DrawableRes.quality_two;
                altIconRes = DrawableRes.quality_two_alt;
            }
        } else {
            iconRes = DrawableRes.quality_zero;
            altIconRes = DrawableRes.quality_zero_alt;
        }
        // The alternate icon is passed first and the normal icon second.
        UiHelper.updateImageSources(checked, new int[]{altIconRes}, new int[]{iconRes}, cardCheckBox);
        MethodTrace.exit(82399);
    }

    // Written from their callers (no piece held them).

    /** A flow card (the device's LTE data card) is managed here when the device uses LTE with the maker's card. */
    public final boolean isFlowCardSupported() {
        return deviceInfo().isSupportLTE()
                && ServiceRegistry.INSTANCE.getServiceService().getFlowCardInfo(deviceInfo().getCloudDeviceID()).isTPCard();
    }

    /** The card's data plan is in use: a promotion, special or app package that is active or about to start. */
    public final boolean isCloudPlanActive() {
        return VelnoDorUtilsKt.isServiceAvailable(ServiceRegistry.INSTANCE.getServiceService().getFlowCardInfo(deviceInfo().getCloudDeviceID()), true);
    }

    public final boolean isFeatureVisible() {
        return featureController != null && featureController.getVisibility() == View.VISIBLE;
    }

    public final void updateTalkState(boolean enabled) {
        isTalking = enabled;
        TPViewUtils.setSelected(enabled, talkIcon);
    }

    public final void updateSoundState(boolean enabled) {
        isSoundOn = enabled;
        TPViewUtils.setSelected(enabled, soundIcon);
    }

    /** Whether the page shows a recording: the record icon follows it. */
    public final void updateRecordState(boolean recording) {
        isRecording = recording;
        TPViewUtils.setSelected(recording, recordIcon);
    }

    /** The multi preview's landscape page hands the selected window's device and channel back to its caller. */
    public final void returnSelectedDevice() {
        Intent intent = new Intent();
        intent.putExtra("extra_device_id", getViewModel().getDeviceID2(getCurrentWindowIndex()));
        intent.putExtra("extra_channel_id", getViewModel().getChannelId4(getCurrentWindowIndex()));
        setResult(RESULT_OK, intent);
        finish();
    }

    /** The music panel's play state: the playing mask shows while music plays. */
    private static void setMusicPlaying(PreviewActivity activity, boolean playing) {
        activity.isMusicPlaying = playing;
        activity.setMaskVisible(playing);
    }

    /** The status bar counts unless the window is laid out full screen. */
    public final boolean isStatusBarShown() {
        return (getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /** How many of the given features the device supports. */
    private static int G6Count(boolean... supported) {
        int count = 0;
        for (boolean each : supported) {
            if (each) {
                count++;
            }
        }
        return count;
    }

    /** The view model's page follows to the video pager. */
    private static void setPageIndexFromActivity(PreviewActivity activity, Integer page) {
        if (activity.videoPager != null && page != null) {
            activity.videoPager.setCurrentItem(page);
        }
    }

    public final void hideNortaTroList() {
        TPViewUtils.setVisibility(View.GONE, getNortaTroListView());
    }

    public final void showNortaTroListDialog() {
        TPViewUtils.setVisibility(View.VISIBLE, getNortaTroListView());
    }

    /** Sharing needs the device's share support and the page's. */
    public final boolean isShareEnabled() {
        return deviceInfo().isSupportShare()
                && getViewModel().getVideoConfigureBean().isSupportShare();
    }

    /** The portrait motor tip (a MotorToast) is taken down when the page goes. */
    public final void dismissMotorToast() {
        TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.D9));
    }

    /** The feature bar's footer (shown past five features) opens the panel that edits them. */
    @Override
    public void onFooterClick() {
        refreshFeatureData();
    }

    /**
     * Places the AR guide's floating image in its ConstraintLayout: top and left margins, its start
     * and end anchors (0 the parent, -1 none, so 0 and 0 centre it) and the click that moves the
     * guide on.
     */
    private void layoutFloatingButton(int imageRes, int topMargin, int leftMargin, int startToStart, int endToEnd,
                                      View.OnClickListener listener) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) floatingButton.getLayoutParams();
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        params.startToStart = startToStart;
        params.endToEnd = endToEnd;
        floatingButton.setLayoutParams(params);
        if (floatingButton instanceof ImageView) {
            ((ImageView) floatingButton).setImageResource(imageRes);
        }
        floatingButton.setVisibility(View.VISIBLE);
        floatingButton.setOnClickListener(listener);
    }

    /** The voice volume entry is usable once the device's settings are in and sound is on. */
    public final void updateArModeIcon(boolean enabled, boolean refresh) {
        TPViewUtils.setEnabled(enabled, findViewById(ViewIds.voice_volume_entry));
    }

    public final void setPtzEnabled(boolean enabled) {
        TPViewUtils.setEnabled(enabled, findViewById(ViewIds.ptzPanel));
    }

    /** A cell shows no capture tags unless the device supports them and they are switched on. */
    public final boolean isCellNortaTroHidden(int window) {
        return !getViewModel().isSupportNortaTro() || !getViewModel().isNortaTroOn();
    }

    /** With the lens mask on, the channel's cell shows its lens mask state. */
    public final void onLensMaskEnabled(int channel) {
        TorbeTixView cellView = getCellView(channel);
        if (cellView != null) {
            updateLensMaskInfo(cellView);
        }
    }

    // ---- Written from their callers: the screen's own steps that no file held. ----

    /** The portrait motor panel (the motor fragment in motorFragmentContainer), when attached. */
    private PreviewMotorFragment getMotorFragment() {
        return (PreviewMotorFragment) getSupportFragmentManager().findFragmentByTag(PreviewMotorFragment.Companion.getTag());
    }

    /** Portrait: the motor panel's tabs fade with the panel's resize (the alpha) and take its visibility. */
    private void updateMotorMaskVisibility(int visibility, float alpha) {
        PreviewMotorFragment fragment = getMotorFragment();
        if (fragment != null) {
            fragment.updateTabAlpha(visibility, alpha);
        }
    }

    /** Once the motor panel's resize has ended: its tabs are laid out again for the new size. */
    /** The window's stream quality changed: its indicators and the quality toast follow. */
    private void onQualityChanged(Integer quality) {
        if (quality != null) {
            channelQualityMap.put(getCurrentWindowIndex(), quality);
            updateStreamIndicators();
            showQualitySwitchToast();
        }
    }

    private void updateCloudMessageVisibility(Boolean visible) {
        TPViewUtils.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE, messageEntryView);
    }

    private void onMotorPanelStateChanged(boolean shown) {
        TPViewUtils.setSelected(shown, ptzIcon, motorButton);
        PreviewMotorFragment fragment = getMotorFragment();
        if (fragment != null) {
            fragment.updateTabLayoutParams();
        }
    }

    /** The motor panel collapsed: its preset selection and dialogs are reset. */
    private void onMotorPanelCollapsed() {
        PreviewMotorFragment fragment = getMotorFragment();
        if (fragment != null) {
            fragment.resetPresetState(true);
        }
    }

    /** The motor cruise (patrol) state of the portrait panel. */
    private void setMotorPatrol(boolean on) {
        PreviewMotorFragment fragment = getMotorFragment();
        if (fragment != null) {
            fragment.setMotorCruiseState(on);
        }
    }

    /** The portrait panel's presets (and tours) are asked for again. */
    private void resetMotor() {
        PreviewMotorFragment fragment = getMotorFragment();
        if (fragment != null) {
            fragment.loadPresetData();
        }
    }

    /** A fish-eye tour is refreshed when the PTZ panel opens. */
    private void stopMotorAll() {
        PreviewMotorFragment fragment = getMotorFragment();
        if (fragment != null) {
            fragment.resetMotorCruise();
        }
    }

    /** While the motor calibrates, the portrait panel shows its reset views. */
    private void setMotorFlip(boolean calibrating) {
        PreviewMotorFragment fragment = getMotorFragment();
        if (fragment != null) {
            fragment.setCloudEnabled(calibrating);
        }
    }

    /** Portrait counterpart of the joystick's direction background. */
    private void setMotorTracking(boolean lightOn) {
        PreviewMotorFragment fragment = getMotorFragment();
        if (fragment != null) {
            fragment.setCloudMode(lightOn);
        }
    }

    /** Portrait counterpart of the joystick's motor interval (PTZ or plain motor). */
    private void setMotorPaused(boolean isPtz) {
        PreviewMotorFragment fragment = getMotorFragment();
        if (fragment != null) {
            fragment.setCloudFragmentState(isPtz);
        }
    }

    /** The motor button shows whether the finger (touch) motor mode is on. */
    private void updateMotorState(boolean touchMode, boolean animate) {
        TPViewUtils.setSelected(touchMode, motorButton);
        TPViewUtils.setVisibility(touchMode && animate ? View.VISIBLE : View.GONE, fingerMotorGuideView);
    }

    /** Landscape: the joystick's operation mode. */
    private void applyMotorMode(int mode) {
        if (joyStick != null) {
            joyStick.setJoyStickOptMode(mode);
        }
    }

    /** The motor button is usable only while the window may run the motor. */
    private void setMotorMode(boolean enabled) {
        TPViewUtils.setEnabled(enabled, motorButton, motorTouchButton);
    }

    /** A feature is clicked on the screen's behalf (as if its item had been tapped). */
    private void triggerFeatureAction(int feature, boolean enabled) {
        onFeatureClick(new FeatureController.FeatureData(feature, enabled, false, true));
    }

    /** The fish-eye feature item of a display mode: modes 0 to 5 are items 6 to 11, the rest 17. */
    private int getFishEyeFeature(int displayMode) {
        return displayMode >= 0 && displayMode <= 5 ? 6 + displayMode : 17;
    }

    /** The fish-eye feature item of the first window on a page. */
    private int getFeatureIdForPage(int page) {
        int pageSize = cellAdapter == null ? 1 : Math.max(1, cellAdapter.getPageSize());
        return getFishEyeFeature(getDisplayMode(page * pageSize));
    }

    /** The feature bar follows a cell's display mode. */
    private void updateFeatureByCell(int displayMode) {
        if (featureController != null && deviceInfo().isSupportFishEye()) {
            int feature = getFishEyeFeature(displayMode);
            for (int item = 6; item <= 11; item++) {
                featureController.replaceFeature(item, feature);
            }
            featureController.replaceFeature(17, feature);
        }
    }

    private void updateFeatureByCell(TorbeTixView cellView) {
        int window = windowOf(cellView);
        if (window >= 0) {
            updateFeatureByCell(getDisplayMode(window));
        }
    }

    /** A cell's flow-card state, from its window's flow-card info. */
    private void updateCellView(TorbeTixView cellView, Integer window) {
        refreshFlowCardState(cellView, ServiceRegistry.INSTANCE.getServiceService()
                .getFlowCardInfo(getViewModel().getDeviceID2(window)));
    }

    /** The AR tags are drawn again in the current cell. */
    private void refreshAllArTags() {
        TorbeTixView cellView = getCellView(getCurrentWindowIndex());
        if (cellView != null) {
            cellView.invalidate();
        }
    }

    /** The microphone of the current window is opened for a talk or call (mode 1: a voice call). */
    private void startAudioCapture(int mode) {
        getViewModel().setVoiceCallMode(getCurrentWindowIndex(), mode);
    }

    /** The title bar's icons: settings only where the window allows it, sharing where it may be shared. */
    private void updateTitleBarIcons() {
        TPViewUtils.setVisibility(getViewModel().isWindowSettingEnabled(getCurrentWindowIndex())
                ? View.VISIBLE : View.GONE, titleBar.getRightImage());
        TPViewUtils.setVisibility(isShareEnabled() ? View.VISIBLE : View.GONE, titleBar.getSecondRightImage());
    }

    /** The feature views the layout holds (the bar, its divider and footer). */
    private void initFeatureViews() {
        featureDividerView = findViewById(ViewIds.featureDividerView);
        footerView = findViewById(ViewIds.footerView);
    }

    /** Taps on the action buttons hide the floating tip that points at them. */
    private void addActionButtonVisibilityListener() {
        if (actionButton != null) {
            actionButton.getViewTreeObserver().addOnGlobalLayoutListener(() ->
                    TPViewUtils.setVisibility(actionButton.getVisibility(), floatingTipView));
        }
    }

    /** The gesture guides the layout holds. */
    private void initGestureViews() {
        scaleModeGuideView = findViewById(ViewIds.scaleModeGuideView);
    }

    /** The views that hide together with the controls; the flag hides them at once. */
    private final ArrayList<View> autoHideViews = new ArrayList<>();

    private void setViewsAutoHide(boolean hideNow, View... views) {
        autoHideViews.clear();
        for (View view : views) {
            if (view != null) {
                autoHideViews.add(view);
            }
        }
        if (hideNow) {
            TPViewUtils.setVisibility(View.GONE, autoHideViews.toArray(new View[0]));
        }
    }

    /** The panel scrolled up (the HD-only controls) or down. */
    private void setHdOnlyState(boolean isUp) {
        panelExpanded = isUp;
        TPViewUtils.setSelected(isUp, panelIcon);
    }

    /** The joystick's dialog confirmed: the motor stops. */
    private void onDialogConfirm() {
        handleStop();
    }

    /** The windows' play status: each change refreshes the window's controls. */
    private void observeWindowStatus() {
        getViewModel().getCellIndexLiveData().observe(this, window -> refreshControlState(window));
    }

    /** Recording state: the record icon and text follow it. */
    private void observeRecordStatus() {
        getViewModel().getPlaybackStateLiveData().observe(this, state -> updateRecordState(state != null && state == 1));
    }

    /** The AR tag list is shown in the cell only in window style 0. */
    private void updateNortaTroInVcv(int style) {
        TPViewUtils.setVisibility(style == 0 && isCellNortaTroEnabled(getCurrentWindowIndex()) ? View.VISIBLE : View.GONE, getNortaTroListView());
    }

    /** The AR tag list takes the lower height when only one volume row shows. */
    private void setNortaTroHeight(boolean small) {
        View list = getNortaTroListView();
        if (list != null) {
            ViewGroup.LayoutParams params = list.getLayoutParams();
            params.height = TPScreenUtils.dp2px(small ? 120 : 200, this);
            list.setLayoutParams(params);
        }
    }

    /** Channel switching asked from a stopped window: the channel picker tab is shown. */
    private void showChannelSwitchDialog(boolean fromSwitch, boolean isFromCell) {
        selectChannel(isFromCell ? 1 : 0);
    }

    /** Portrait: the player area takes the given top offset and scale. */
    private void adjustVideoArea(int topOffset, float scale) {
        if (playerLayout != null) {
            playerLayout.setTranslationY(topOffset);
            playerLayout.setScaleX(scale);
            playerLayout.setScaleY(scale);
        }
    }

    /** The feature bar is laid out for the orientation. */
    private void updateFeatureLayout() {
        if (featureController != null) {
            featureController.setHorizontal(!isLandscape2());
        }
    }

    /** The hint that leads to the audio algorithm setting shows for talk-capable devices in portrait. */
    private void updateGotoAudioAlgorithmHint() {
        TPViewUtils.setVisibility(!isLandscape2() && getViewModel().isTalkSupported()
                ? View.VISIBLE : View.GONE, guideTextView);
    }

    /** The feature bar is set again once it is shown. */
    private void resetFeatureController() {
        refreshFeatureData();
    }

    /** A snapshot starts: the snapshot tip shows. */
    private void onSnapshotStart() {
        TPViewUtils.setVisibility(View.VISIBLE, snapshotTipsView);
    }

    /**
     * The talk's start (the talk row, the talk button): a talk on the current window ends; else the window mode a talk
     * starts in, as the talk panel sets it (3 in a multi-window intercom, 2 in the device's VAD mode, else 1), and the
     * microphone asked for (checkAudioPermission, then startVoiceCall).
     */
    private void initWindowMode() {
        PreviewViewModel viewModel = getViewModel();
        if (viewModel.isVoiceCalling(getCurrentWindowIndex())) {
            viewModel.stopTalk(getCurrentWindowIndex());
            return;
        }
        windowMode = viewModel.isMultiWindowIntercom() ? 3
                : viewModel.isVadMode(deviceInfo().getDeviceVoiceCallMode(), windowMode) ? 2 : 1;
        checkAudioPermission();
    }

    /** The AR mode of the current channel is switched. */
    private void toggleArMode() {
        int channel = deviceInfo().getChannelID();
        boolean on = getViewModel().isArModeOn(channel);
        getViewModel().getArManager().setArModeInfo(channel, !on);
        updateArModeIcon(!on, true);
    }

    /** The update state went back to 0: the preview is loaded again. */
    private void onUpdateStateReset() {
        refreshPreviewAfterLoad();
    }

    /** A stream switch answered: the stream indicators and the quality box follow it. */
    private void applyStreamState(int streamType, boolean isHd) {
        channelQualityMap.put(getCurrentWindowIndex(), streamType);
        updateStreamIndicators();
        updateQualityCheckBox(isHd);
    }

    /** The PTZ speed level. */
    private void applySpeedLevel(int level) {
        getViewModel().setCloudSpeed(level);
        TPViewUtils.setText(speedText, String.valueOf(level));
    }

    /** Single portrait window: a failed play leaves the full-screen and talk layouts. */
    private void handlePlayFailure(int window) {
        updateTalkLayout(false);
        updateVoiceCallLayout(false);
        setMaskVisible(false);
    }

    /** The talk layout (the talk icon and its row). */
    private void updateTalkLayout(boolean talking) {
        isTalking = talking;
        TPViewUtils.setSelected(talking, talkIcon);
        TPViewUtils.setVisibility(talking ? View.VISIBLE : View.GONE, talkLayout);
    }

    /** The voice-call layout follows the call. */
    private void updateVoiceCallLayout(boolean calling) {
        TPViewUtils.setSelected(calling, vadSpeakButton);
    }

    /** Before an option mode opens, the guides and the open dialogs are put away. */
    private void prepareOptionMode(int optionMode) {
        hideGuideView();
        if (optionMode != 2) {
            dismissDialogs(true, false, true);
        }
    }

    /** Portrait full screen (option mode 9): the title bar and bottom panel hide. */
    private void applyFullScreenLayout(boolean fullScreen) {
        TPViewUtils.setVisibility(fullScreen ? View.GONE : View.VISIBLE, titleBar, bottomContainer);
        setOptionalViewVisible(!fullScreen);
    }

    /** The cell shows a display mode (-1: the current one) and the feature bar follows. */
    private void onCellSwitched(int displayMode, boolean updateFeatures) {
        int mode = displayMode < 0 ? getDisplayMode(getCurrentWindowIndex()) : displayMode;
        if (mode != getDisplayMode(getCurrentWindowIndex())) {
            switchDisplayMode(mode);
        }
        if (updateFeatures) {
            updateFeatureByCell(mode);
        }
    }

    /** The preset add guide shows once. */
    private void showAddPresetGuide() {
        TPViewUtils.setVisibility(View.VISIBLE, guideHintView);
    }

    /** The title keeps clear of the status bar in portrait. */
    private void updateTitlePadding() {
        if (titleBar != null) {
            titleBar.setPadding(0, isStatusBarShown() ? TPScreenUtils.getStatusBarHeight(this) : 0, 0, 0);
        }
    }

    /** The auto status (auto tracking): the auto box follows it. */
    private void onAutoStatusChanged(Integer status) {
        if (autoCheckBox != null && status != null) {
            autoCheckBox.setChecked(status == 1);
        }
    }

    /** The intercom state text: talking or tap to talk. */
    private String getIntercomStatusText() {
        return getString(isTalking ? StringRes.cruiseRunningText : StringRes.loadingText);
    }

    /** The talk button shows the speak state (1 speaking). */
    private void refreshSpeakButton(int speakState, boolean busy) {
        TPViewUtils.setSelected(speakState == 1, vadSpeakButton);
        TPViewUtils.setEnabled(!busy, vadSpeakButton);
    }

    /** The AR tag text row shows while the list is shown. */
    private void updateNortaTroTextLayout() {
        View list = getNortaTroListView();
        TPViewUtils.setVisibility(list != null && list.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE, arModeLabel);
    }

    /** A fold change matters when the dual-view sub video shows. */
    private boolean supportsFoldLayout() {
        return isSubVideoShown();
    }

    /** Gestures go to the dual view while it shows. */
    private boolean isGestureEnabled() {
        return isSubVideoShown();
    }

    /** Portrait and landscape hold different views: the view references follow the orientation. */
    private void refreshLayoutState() {
        autoHideViews.clear();
        isViewsReady = false;
    }

    /** The NVR audio: the sound state of the current window. */
    private void updateNvrAudioState() {
        updateSoundState(getViewModel().isSoundEnabled());
    }

    /** A cell's focus: its border and the zoom buttons. */
    private void setCellFocus(TorbeTixView view, boolean focused, boolean updateZoom) {
        view.setSelected(focused);
        if (updateZoom && focused) {
            updateZoomButtons(isLandscape2());
        }
    }

    /** Preset devices: the player keeps the room the preset panel leaves. */
    private void adjustPreviewLayout() {
        updateBottomPanelMargin();
        adjustBottomMargin();
    }

    /** The window's info text: the device and channel names. */
    private void refreshWindowInfo() {
        TPViewUtils.setText(infoText, buildTitle());
    }

    /** The fish-eye views follow the current display mode. */
    private void refreshFishEyeViews() {
        TPViewUtils.setImageSource(fishEyeIcon, getDisplayModeIcon(getCurrentWindowIndex(), true));
        TPViewUtils.setText(qualityText, getDisplayModeText(getCurrentWindowIndex()));
    }

    /** The feature bar is locked while the custom features are edited. */
    private boolean isFeatureLocked() {
        return isCustomFeatureEditing;
    }

    /** The views a device may lack (share, settings) show again before the device's are hidden. */
    private void resetFeatureViews() {
        TPViewUtils.setVisibility(View.VISIBLE, shareButton, coverImageView);
    }

    /** The views the device does not support (hiddenViews) hide. */
    private void updateFeatureViews() {
        TPViewUtils.setVisibility(View.GONE, hiddenViews.toArray(new View[0]));
    }

    /** The page buttons of a multi-window pager. */
    private void updatePageChange(boolean supported) {
        TPViewUtils.setVisibility(supported && !isSingleWindowMode() ? View.VISIBLE : View.GONE, pageLeftButton, pageRightButton);
    }

    private void refreshPlayerToolbar() {
        refreshControlState(getCurrentWindowIndex());
    }

    private void refreshFeatureState() {
        updateFeatureVisibility(false);
    }

    /** The feature bar's data changed: it is drawn again. */
    private void notifySupportFeatureUpdated(boolean changed) {
        if (changed && featureController != null) {
            featureController.dispatchDataChanges();
        }
    }

    /** The speech mode (1: voice call) shows on the AR mode icon. */
    private void updateSpeechMode(int speechMode, boolean enabled) {
        TPViewUtils.setSelected(speechMode == 1, arModeIcon);
        TPViewUtils.setEnabled(enabled, arModeIcon);
    }

    /** The feature list is loaded again. */
    private void refreshFeatureLayout() {
        refreshFeatureData();
    }

    /** The audio state of the current window (1 on). */
    private void handleAudioState(Integer state) {
        updateSoundState(state != null && state == 1);
    }

    /** The time-lapse banner text. */
    private void handleTimeLapseInfo(String info) {
        TPViewUtils.setText(bannerText, info);
        TPViewUtils.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE, bannerView);
    }

    /** The cloud time-miniature tip shows once, for cloud recordings in a single preview. */
    private boolean shouldShowCloudTimeMiniatureTip() {
        return deviceInfo().isDeviceSupportTimeMiniature() && isCalreRioEnabled()
                && SPUtils.getBoolean(this, "cloud_time_miniature_tip", true);
    }

    private void showCloudStorageTipDialog() {
        SPUtils.putBoolean(this, "cloud_time_miniature_tip", false);
        showTipsDialog();
    }

    /** The second tips dialog: its confirm opens the cloud file list. */
    private void handleTipsDialog2Click(int index, TipsDialog dialog) {
        dialog.dismiss();
        if (index == 1) {
            openCloudFileList();
        }
    }

    /** The control bar follows the super-definition box. */
    private void refreshControlBar() {
        refreshControlState(getCurrentWindowIndex());
    }

    /** The highest stream the window may play. */
    private void applyMaxStreamLevel(Integer level) {
        if (level != null) {
            channelQualityMap.put(getCurrentWindowIndex(), level);
            updateStreamIndicators();
        }
    }

    /** The view model moved to a cell: the pager shows its page. */
    private void handleCellIndexChanged(Integer cellIndex) {
        if (cellIndex != null && videoPager != null) {
            videoPager.setCurrentItem(getPageIndex(cellIndex));
        }
    }

    /** A closed (privacy) window shows its cover. */
    private void setClosedState(Boolean closed) {
        TPViewUtils.setVisibility(Boolean.TRUE.equals(closed) ? View.VISIBLE : View.GONE, coverImageView);
    }

    // ---- DeviceViewDelegate: what the portrait motor panel reads of and asks from the preview. ----

    @Override
    public DeviceInfo2 getDeviceInfo() {
        return deviceInfo();
    }

    /** The current window's channel status (3: paused). */
    @Override
    public int getPlaybackState() {
        return getViewModel().getWindowController().getPlayerStatus(getCurrentWindowIndex(), false, false).channelStatus;
    }

    @Override
    public int getVolume() {
        return getViewModel().getVolumeLevel();
    }

    @Override
    public boolean isLoading() {
        return isLoadingVideo;
    }

    @Override
    public boolean isConnected() {
        return deviceInfo().isOnline();
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isPreviewing() {
        return !getViewModel().isWindowStopped(getCurrentWindowIndex());
    }

    @Override
    public boolean isPaused() {
        return getPlaybackState() == 3;
    }

    /** The page's sound is off (the view model's setting, on at the start). */
    @Override
    public boolean isMuted() {
        return !getViewModel().isSoundEnabled();
    }

    @Override
    public int getPreviewState() {
        return getPlaybackState();
    }

    @Override
    public void setPlaybackSpeed(int speed) {
        applySpeedLevel(speed);
    }

    @Override
    public void seekTo(int position) {
        switchChannel(position);
    }

    @Override
    public void startPlayback() {
        startPlayback2();
    }

    @Override
    public void pausePlayback() {
        getViewModel().getWindowController().pause(new int[]{getCurrentWindowIndex()});
    }

    @Override
    public void releaseResources() {
        stopPreview();
    }

    /** The calibration flag: the calibration starts. */
    private void onFlagTriggered() {
        prepareForPlayback();
        getViewModel().devReqManualCalibrate(getCurrentWindowIndex());
    }

    /** The playback state of the window: 1 playing. */
    private void onPlaybackStateChanged(Integer state) {
        applyPlaybackFlag(state != null && state == 1);
    }

    /** The PTZ button of a page follows its enabled state. */
    private void updatePtzButtonState(boolean enabled, int page) {
        TPViewUtils.setEnabled(enabled, ptzIcon, ptzLabel);
    }

    /** Dual view: the sub video shows beside the main one. */
    private boolean isDualViewMode() {
        return isSubVideoShown();
    }

    /** A device binding: the preview shows more than one sensor. */
    private boolean hasDeviceBinding() {
        return getViewModel().getSensorCount() > 1;
    }

    private boolean isPreviewReady() {
        return isViewsReady;
    }

    private void setupPreviewView() {
        updateLayout();
        isViewsReady = true;
    }

    /** Before a snapshot: the pending add-device guide and refresh are dropped. */
    private void clearPendingState() {
        addDeviceGuidePending = false;
        isPendingRefresh = false;
    }

    private boolean isWindowEnabled(int window) {
        return !getViewModel().isWindowStopped(window);
    }

    /** The current window stops playing. */
    @Override
    public void stopPreview() {
        getViewModel().getWindowController().stop(new int[]{getCurrentWindowIndex()});
    }

    private void setBlueToothStatusText(String text) {
        TPViewUtils.setText(lampModeText, text);
    }

    /** A gun-ball camera: the linkage (gun-ball) option mode. */
    private void openGunBallPanel() {
        switchOptionMode(23);
    }

    /** The preview panel's mode (0, 1, 2): its tab is highlighted and the page follows. */
    private void setPanelModeFor(int mode) {
        highlightTab(mode);
        selectChannel(mode);
    }

    /** One window more or fewer on the page (1, 4 or 9). */
    private void stepWindowCount(boolean more) {
        int[] counts = {1, 4, 9};
        int size = cellAdapter == null ? 1 : cellAdapter.getPageSize();
        int index = 0;
        while (index < counts.length - 1 && counts[index] < size) {
            index++;
        }
        index = Math.max(0, Math.min(counts.length - 1, index + (more ? 1 : -1)));
        int side = (int) Math.sqrt(counts[index]);
        setupVideoGrid(64, side, side, false);
    }

    /** The views the screen reads that were looked up nowhere: by the ids of their names. */
    private void findScreenViews() {
        recordIcon = (ImageView) findViewById(ViewIds.recordIcon);
        talkIcon = (ImageView) findViewById(ViewIds.talkIcon);
        talkLayout = findViewById(ViewIds.talkLayout);
        soundIcon = (ImageView) findViewById(ViewIds.soundIcon);
        bottomBarLayout = (LinearLayout) findViewById(ViewIds.bottomBarLayout);
        motorTouchButton = (TouchButton) findViewById(ViewIds.motorTouchButton);
        ivPtzLeft = (ImageView) findViewById(ViewIds.ivPtzLeft);
        ivPtzRight = (ImageView) findViewById(ViewIds.ivPtzRight);
        flFileList = (FrameLayout) findViewById(ViewIds.flFileList);
        musicNameView = (TextView) findViewById(ViewIds.musicNameView);
        fishEyeIcon = (ImageView) findViewById(ViewIds.fishEyeIcon);
        lampModeText = (TextView) findViewById(ViewIds.lampModeText);
        statusIcon = (ImageView) findViewById(ViewIds.statusIcon);
        cruiseCheckBox = (TPSettingCheckBox) findViewById(ViewIds.cruiseCheckBox);
        snapshotTipsView = findViewById(ViewIds.snapshotTipsView);
        scrollPaddingView = findViewById(ViewIds.scrollPaddingView);
        tipsLayout = findViewById(ViewIds.tipsLayout);
        tipsText = (TextView) findViewById(ViewIds.tipsText);
        noticeLayout = findViewById(ViewIds.noticeLayout);
        noticeText = (TextView) findViewById(ViewIds.noticeText);
        zoomBarGuideLayout = findViewById(ViewIds.zoomBarGuideLayout);
        obvaZoGuideLayout = findViewById(ViewIds.obvaZoGuideLayout);
        statusText = (TextView) findViewById(ViewIds.statusText);
        floatingTipView = findViewById(ViewIds.floatingTipView);
        arModeLabel = (TextView) findViewById(ViewIds.arModeLabel);
        arModeIcon = (ImageView) findViewById(ViewIds.arModeIcon);
        paddedText = (TextView) findViewById(ViewIds.paddedText);
        landscapeSidePanel = findViewById(ViewIds.landscapeSidePanel);
        arModeGuideLayout = findViewById(ViewIds.arModeGuideLayout);
        settingGuideView = findViewById(ViewIds.settingGuideView);
        ptzExtraView = findViewById(ViewIds.ptzExtraView);
        vadSpeakButton = (ImageView) findViewById(ViewIds.vadSpeakButton);
        addDeviceGuideView = findViewById(ViewIds.addDeviceGuideView);
        scaleModeAnchor = findViewById(ViewIds.scaleModeAnchor);
        hdSelectView = findViewById(ViewIds.hdSelectView);
        fishGestureGuideView = findViewById(ViewIds.fishGestureGuideView);
        landscapeOptionView = findViewById(ViewIds.landscapeOptionView);
        landscapeOptionDivider = findViewById(ViewIds.landscapeOptionDivider);
        guideContainer = findViewById(ViewIds.guideContainer);
        guideStore = findViewById(ViewIds.guideStore);
        arModePanelView = (ImageView) findViewById(ViewIds.arModePanelView);
        editImage = (ImageView) findViewById(ViewIds.editImage);
        ivPanelT = (ImageView) findViewById(ViewIds.ivPanelT);
        ivFishEyeP = (ImageView) findViewById(ViewIds.ivFishEyeP);
        titleText = (TextView) findViewById(ViewIds.titleText);
        infoText = (TextView) findViewById(ViewIds.infoText);
        entrustCheckBox = (TPSettingCheckBox) findViewById(ViewIds.entrustCheckBox);
        volumeCheckBox = (TPSettingCheckBox) findViewById(ViewIds.volumeCheckBox);
        ivLensMask = (ImageView) findViewById(ViewIds.ivLensMask);
        ivPanelS = (ImageView) findViewById(ViewIds.ivPanelS);
        bottomControlLayout = (LinearLayout) findViewById(ViewIds.bottomControlLayout);
        layoutConstraintV = (ConstraintLayout) findViewById(ViewIds.layoutConstraintV);
        tvPanelD = (TextView) findViewById(ViewIds.tvPanelD);
        viewPanelC = findViewById(ViewIds.viewPanelC);
        motorButton = (ImageView) findViewById(ViewIds.motorButton);
        moreButton = (ImageView) findViewById(ViewIds.moreButton);
        vadButton = (ImageView) findViewById(ViewIds.vadButton);
        shareButton = (ImageView) findViewById(ViewIds.shareButton);
        countdownSwitchView = findViewById(ViewIds.countdownSwitchView);
        bottomPanel2 = findViewById(ViewIds.bottomPanel2);
        checkboxV = (TPSettingCheckBox) findViewById(ViewIds.checkboxV);
        checkboxM = (TPSettingCheckBox) findViewById(ViewIds.checkboxM);
    }
}
