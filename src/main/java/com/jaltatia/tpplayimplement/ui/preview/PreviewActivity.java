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

@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements FeatureController.OnFeatureClickListener, FeatureController.OnDrawListener,
        TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener, JoyStickListener, DialogInterface.OnDismissListener,
        MultipleZoomSeekBar.ResponseOnTouch, FeatureController.OnFooterClickListener, PreviewCustomFeatureView.ItemMovedListener, ValueListener {
    public static final String TAG;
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
    public ViewGroup bottomBarLayout;
    public int countDownSeconds;
    public TouchButton zoomInButton;
    public ViewGroup featureBarLayout;
    public View countDownLayout;
    public TouchButton zoomOutButton;
    public ViewGroup landscapeBarLayout;
    public PreviewCustomFeatureView customFeatureView;
    public boolean isJoyStickTouching;
    public ImageView presetAddIcon;
    public View customFeatureLayout;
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
    public View messagePushView;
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
    public View fishEyeLayout;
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
    public boolean isCustomFeatureEditing;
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
        startPage = (StartPage) StartPage.Companion.getInstance();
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
        playTargetRunnable = new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(80892);
                ((PreviewViewModel) PreviewActivity.refreshViewModelOf(PreviewActivity.this))
                        .updatePlayTarget(((PreviewViewModel) PreviewActivity.viewModelOf(PreviewActivity.this)).getCurrentPlayTarget());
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
            if (((PreviewViewModel) getViewModel()).isArModeOn(getCurrentDevice().getChannelID())) {
                isArModeReady();
            }
        }
        MethodTrace.exit(83141);
    }

    private void handleMotorCommandResult(final Integer errorCode) {
        MethodTrace.enter(83134);
        // The loading indicator is dismissed first, so it never outlives the command whichever
        // branch follows.
        dismissLoading2();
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
                if (getCurrentDevice().isDeviceSupportPTZ()) {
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
        uiHandler.postDelayed(new Runnable() {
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
            updateFlowCardView(isFlowCardEnabled());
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
            checkCloudService(false);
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
            if (((PreviewViewModel) getViewModel()).shouldSkipPreview(((PreviewViewModel) getViewModel()).getCurrentPlayTarget())) {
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
                                    service.sendVerifyCode(PreviewActivity.this.getCoroutineScope(), service.getAccountName(), PreviewActivity.getTipsDialogResult(PreviewActivity.this, dialog));
                                } else {
                                    dialog.dismiss();
                                    PreviewActivity.this.finish();
                                }
                                MethodTrace.exit(80556);
                            }
                        }).show(getSupportFragmentManager(), "verify_phone_dialog");
            } else {
                ((PreviewViewModel) getViewModel()).startPlay();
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
            ((PreviewViewModel) getViewModel()).checkSwitchZoomMultiple(getCurrentWindowIndex());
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
}
