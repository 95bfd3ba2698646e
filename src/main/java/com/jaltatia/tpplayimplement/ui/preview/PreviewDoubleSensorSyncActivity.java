/*
 * Shows live video from two channels of one device, side by side in landscape or stacked in
 * portrait, and drives the preset, pan-tilt, zoom, talk, recording, night-vision, countdown and
 * calibration controls for that pair. The static launch helpers put the same device and group id
 * twice into the intent next to the channel pair, and the overridden hooks initData2, initViews
 * and observeViewModels then run onInitActivity, initPageViews and the LiveData subscriptions on
 * PreviewViewModel. Clicks, joystick moves, zoom-button presses and locator drags are sent to the
 * view model, and its results come back through observers that update views, toasts and the
 * feature bar. State such as isSwitching, isCalibDialogClosed, the display-region floats,
 * operationLock, presetHolders and channelIndexMap is shared between these callbacks, so a writer
 * and its readers must be changed together.
 */
package com.jaltatia.tpplayimplement.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.LampCapabilityBean;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.tplibcomm.ui.view.SettingItemView;
import com.jaltatia.tplibcomm.ui.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay;
import androidx.viewbinding.ViewBinding;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.util.TPViewUtils;
import calib.CalibrationCallback;
import app.constants.PlayEntranceType;
import lock.OperationLock;
import com.jaltatia.uifoundation.viewpager.VideoPager;
import app.deviceadd.IdRes;
import app.res.StringRes;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPTransformUtils;
import java.util.Locale;
import kotlin.Pair;
import kotlin.Triple;
import com.jaltatia.util.TPTimeUtils;
import app.device.DeviceInfo2;
import app.devicehelper.UiHelper;
import app.ui.CellPagerAdapter;
import app.res.ColorRes;
import app.resources.DimenRes;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tpplayexport.bean.PTZZoomMultipleBean;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import app.motor.DrawableRes;
import app.motor.ServiceRegistry;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import java.util.ArrayList;
import java.util.List;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.image.PictureUtils;
import compat.ResourceLoader;
import id.PresetViewHolder;
import popup.FeatureTipsPopup;
import app.ui.res.ColorRes2;
import app.res.ids4.LayoutRes;
import android.os.Bundle;
import com.jaltatia.phone.permission.PermissionsUtils;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import compat.ColorCompat;
import com.jaltatia.storage.SPUtils;
import android.media.SoundPool;
import android.view.ViewStub;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;
import java.util.HashMap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.lifecycle.ViewModelProvider;
import com.jaltatia.media.jni.TPPlayerDisplayUtils;
import com.jaltatia.uifoundation.view.DragableLocator;
import com.jaltatia.tpplayimplement.PresetManager;
import com.jaltatia.uifoundation.animation.TPAnimationUtils;
import res.AnimRes;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import android.content.res.Configuration;
import playutils.PlayViewUtils;
import app.aianalysis.GuideViews;
import tpplay.R;
import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.tpplayexport.bean.MotorRequestBean;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import app.device.JoyStickListener;
import com.jaltatia.tpplayimplement.ui.playback.PlaybackSyncActivity;
import app.motor.MotorControlMode;

/**
 * 双目联动预览页面
 *
 * 预览界面
 */
@PageRecord(name = "Preview")
public class PreviewDoubleSensorSyncActivity extends BasePreviewActivity<ViewBinding, PreviewViewModel>
        implements FeatureController.OnFeatureClickListener, TouchButton.OnUpdateButtonStatus,
        JoyStick.DirectionEventListener,
        ViewTreeObserver.OnGlobalLayoutListener, MultipleZoomSeekBar.ResponseOnTouch,
        FeatureController.OnFooterClickListener, PreviewCustomFeatureView.ItemMovedListener,
        JoyStickListener {
    /**
     * Simple class name, used as the log tag and also as the fragment tag under which the
     * TipsDialogs and the calibration dialog are shown.
     */
    public static final String TAG = PreviewDoubleSensorSyncActivity.class.getSimpleName();
    public TextView deviceNameText;
    public View titleBarView;
    public TextView titleTextView;
    public View tipPanel;
    public View modeSwitchLayout;
    public View videoContainer;
    /**
     * Cleared by handleCloudResult when a pan-tilt result arrives; createCloudFragment passes it
     * to PreviewCloudFragment.newInstance, so a freshly built cloud panel knows whether an action
     * is still in progress.
     */
    public boolean isCloudActionRunning;
    /**
     * Set to true by hideCloudFragment after the cloud panel fragment has been removed.
     */
    public boolean cloudPanelClosed;
    /**
     * Set to true by updateSupportFeature when the device supports panoramic tracking; nothing in
     * this class sets it back to false.
     */
    public boolean recordSupported;
    /** The shutter sound a snapshot plays (sample 1). */
    public SoundPool soundPool;
    public ConstraintLayout cruiseLayout;
    public ImageView backIcon;
    public ConstraintLayout presetLayout;
    public TextView statusText;
    public ConstraintLayout lampLayout;
    public ImageView captureIcon;
    public ImageView settingIcon;
    public ImageView recordIcon;
    /**
     * Layout code last delivered by the channel-layout LiveData through applyChannelLayout;
     * onCellPtzMove sends it along with every pan-tilt command.
     */
    public int layoutMode;
    public TouchButton talkTouchButton;
    /**
     * Lamp capabilities fetched in updateSupportFeature. It stays null until that has run; while
     * null, updateNightVisionViews shows no night-vision option and the mode-1 night-vision click
     * falls back to setNightVisionMode(1).
     */
    public LampCapabilityBean lampBean;
    public VolumeSeekBar speakerVolumeSeekBar;
    public View lampDivider;
    public VolumeSeekBar micVolumeSeekBar;
    public View presetDivider;
    public View controlPanel;
    public View cruiseDivider;
    public View functionBar;
    public View maskView;
    public View bottomBar;
    public View ptzPanel;
    public JoyStick joyStick;
    public ImageView cruiseIcon;
    public ImageView talkIcon;
    public ImageView presetIcon;
    public ImageView voiceIcon;
    public ImageView lampIcon;
    public TextView landscapeTitleText;
    public ImageView lensIcon;
    public TextView channelNameText;
    public String presetName;
    public TextView hintText;
    public TouchButton zoomInButton;
    public LinearLayout channelLayout;
    public TouchButton zoomOutButton;
    public ConstraintLayout rootLayout;
    public MultipleZoomSeekBar zoomSeekBar;
    public ImageView tipCloseIcon;
    public TextView zoomScaleText;
    public ImageView tipIcon;
    public TextView tipText;
    public ConstraintLayout tipLayout;
    /**
     * Reached only through the static getCustomLayoutDialog and setCustomLayoutDialog helpers.
     */
    public CustomLayoutDialog customLayoutDialog;
    public TextView syncTipText;
    public TPSettingCheckBox syncCheckBox;
    public View settingPanel;
    /**
     * Created lazily and then reused by showGunBallCalibDialog; the calibCallback methods touch it
     * only when it is non-null and isCalibDialogClosed is false.
     */
    public GunBallDeviceCalibDialog calibDialog;
    public PreviewCustomFeatureView customFeatureView;
    public View featurePanel;
    public ImageView featureIcon;
    public TextView featureTitleText;
    public TPSettingCheckBox recordCheckBox;
    public TextView featureHintText;
    public TPSettingCheckBox talkCheckBox;
    public TPSettingCheckBox voiceCheckBox;
    public View voicePanel;
    public TPSettingCheckBox lampCheckBox;
    public View talkPanel;
    public TPSettingCheckBox presetCheckBox;
    public View recordPanel;
    public TPSettingCheckBox cruiseCheckBox;
    public View capturePanel;
    public TPSettingCheckBox nightVisionCheckBox;
    public View lensPanel;
    public TPSettingCheckBox fullScreenCheckBox;
    public View motorPanel;
    public ImageView nightVisionIcon;
    public ImageView fullScreenIcon;
    public ImageView switchIcon;
    public ImageView zoomIcon;
    public ImageView focusIcon;
    public ImageView ptzIcon;
    public View landscapeToolBar;
    public View landscapeFunctionBar;
    public View shadowView;
    public SettingItemView nightVisionItem;
    public FeatureController featureController;
    public SettingItemView resolutionItem;
    public ConstraintLayout playerLayout;
    public ImageView moreIcon;
    public ViewGroup portraitContainer;
    public View zoomPanel;
    public ViewGroup landscapeContainer;
    public View focusPanel;
    public TextView topTitleText;
    public ConstraintLayout ptzLayout;
    public ImageView landscapeBackIcon;
    public ConstraintLayout zoomLayout;
    public boolean isFeatureEditing = false;
    public final SparseArray<ImageView> channelIconArray = new SparseArray<>();
    public final SparseIntArray channelIndexArray = new SparseIntArray();
    public SparseArray<ImageView> channelCoverArray = new SparseArray<>();
    public int zoomLevel = 0;
    /**
     * Visible part of the rendered frame as fractions, written by displayRegionListener and read
     * by refreshDisplayRegion; the defaults 0 to 1 on both axes stand for the whole frame.
     */
    public float displayStartX = 0.0F;
    public float displayEndX = 1.0F;
    public float displayStartY = 0.0F;
    public float displayEndY = 1.0F;
    /**
     * Installed by onRenderViewAdded only on the render view of the cell-1 window, and only for
     * devices whose isSupportAlarm is true, so panning or zooming that window is what moves the
     * stored region.
     */
    public TPTextureGLRenderView.DisplayAreaChangeListener displayRegionListener = new TPTextureGLRenderView.DisplayAreaChangeListener() {
        @Override
        public void onDisplayAreaChanged(float left, float right, float top, float bottom) {
            // Horizontal edges are stored directly and vertical edges through the static setters;
            // both paths end in the same four fields read by refreshDisplayRegion.
            displayStartX = left;
            displayEndX = right;
            PreviewDoubleSensorSyncActivity.setDisplayStartY(PreviewDoubleSensorSyncActivity.this, top);
            PreviewDoubleSensorSyncActivity.setDisplayEndY(PreviewDoubleSensorSyncActivity.this, bottom);
            int[] channelIds = PreviewDoubleSensorSyncActivity.getViewModelForDisplayRegion(PreviewDoubleSensorSyncActivity.this)
                    .getDisplayChannelIds();
            // With fewer than two display channel ids the four fields are still updated, but no
            // zoom rect is sent until a later change finds two ids.
            if (channelIds.length >= 2) {
                PreviewDoubleSensorSyncActivity.doRefreshDisplayRegion(PreviewDoubleSensorSyncActivity.this, channelIds[0], channelIds[1]);
            }
        }
    };
    /**
     * Reset to false by each showGunBallCalibDialog and set to true when the user cancels or
     * confirms the restart, so calibration results arriving later no longer dismiss or update a
     * dialog the user has already left.
     */
    public boolean isCalibDialogClosed = false;
    /**
     * Six slots allocated in onInitActivity; initViews() fills slots 0, 1 and 5 and the rest stay
     * null, which updatePresetIcons skips. initViews() writes into this array, so onInitActivity
     * must have run before initPageViews.
     */
    public PresetViewHolder[] presetHolders;
    /**
     * Index of the highlighted preset holder; the -1 set in onInitActivity matches no slot, so
     * updatePresetIcons then deselects every holder.
     */
    public int selectedPresetIndex;
    /**
     * Snapshot URI taken from the preset add dialog on confirm; when it is null the preset is not
     * saved and a failure toast is shown instead.
     */
    public String snapshotPath;
    /**
     * True after calibCallback.onFail and false again after onStop or onSuccess.
     */
    public boolean isCalibFailed = false;
    /**
     * Read and cleared by calibCallback.onStop: while true, a stop does not start a new
     * calibration round.
     */
    public boolean isCalibRetrying = false;
    /**
     * Shared by the calibration requests made in onCalibrationDialogClick and onLocatorMoved; each
     * result stores a status in the view model: 2 on failure, 0 on stop, 3 on success.
     */
    public CalibrationCallback calibCallback = new CalibrationCallback() {
        @Override
        public void onFail(int errorCode) {
            // The loading overlay opened by onLoading is closed first, so a failure never leaves
            // it on screen.
            PreviewDoubleSensorSyncActivity.this.dismissLoading();
            isCalibFailed = true;
            PreviewDoubleSensorSyncActivity.getViewModelForCalibFail(PreviewDoubleSensorSyncActivity.this)
                    .setCalibStatus(2);
            // calibDialog is null until showGunBallCalibDialog first runs, and isCalibDialogClosed
            // is true once the user left it; in either case the failure is only recorded, not
            // shown in the dialog.
            if (!PreviewDoubleSensorSyncActivity.isCalibDialogClosed(PreviewDoubleSensorSyncActivity.this)
                    && PreviewDoubleSensorSyncActivity.getCalibDialog(PreviewDoubleSensorSyncActivity.this) != null) {
                PreviewDoubleSensorSyncActivity.getCalibDialog(PreviewDoubleSensorSyncActivity.this).showCalibFailed(errorCode);
            }
        }

        @Override
        public void onStop(int errorCode) {
            PreviewDoubleSensorSyncActivity.this.dismissLoading();
            isCalibFailed = false;
            // The stop status is written before the dialog is touched, so observers see it even
            // when no dialog exists.
            PreviewDoubleSensorSyncActivity.this.getViewModel()
                    .setCalibStatus(0);
            if (!PreviewDoubleSensorSyncActivity.isCalibDialogClosed(PreviewDoubleSensorSyncActivity.this)
                    && PreviewDoubleSensorSyncActivity.getCalibDialog(PreviewDoubleSensorSyncActivity.this) != null) {
                PreviewDoubleSensorSyncActivity.getCalibDialog(PreviewDoubleSensorSyncActivity.this).dismiss();
            }
            // After a stop, the no-argument startCalibration begins the next round automatically
            // unless a retry was flagged; the flag is consumed on the next line either way.
            if (!isCalibRetrying) {
                PreviewDoubleSensorSyncActivity.this.getViewModel().startCalibration();
            }
            isCalibRetrying = false;
        }

        @Override
        public void onLoading() {
            // Shows the loading overlay with an empty message; onFail and onStop dismiss it.
            PreviewDoubleSensorSyncActivity.this.showLoading("");
        }

        @Override
        public void onSuccess() {
            // Only an open dialog the user has not closed is dismissed; the success status 3 is
            // stored either way.
            if (!PreviewDoubleSensorSyncActivity.isCalibDialogClosed(PreviewDoubleSensorSyncActivity.this)
                    && PreviewDoubleSensorSyncActivity.getCalibDialog(PreviewDoubleSensorSyncActivity.this) != null) {
                PreviewDoubleSensorSyncActivity.getCalibDialog(PreviewDoubleSensorSyncActivity.this).dismiss();
            }
            isCalibFailed = false;
            PreviewDoubleSensorSyncActivity.this.getViewModel()
                    .setCalibStatus(3);
        }
    };
    /**
     * hideTipRunnable is posted with a delay. It hides the tip together with the extra tip view
     * only if the tip is still visible, setting both to gone.
     */
    public boolean isTipShowing = false;
    public Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            // The visibility check makes late runs harmless when the tip was already hidden, for
            // example by showTip(null) or by an earlier post of this same runnable.
            if (PreviewDoubleSensorSyncActivity.getTipLayout(PreviewDoubleSensorSyncActivity.this).getVisibility() == View.VISIBLE) {
                TPViewUtils.setVisibility(View.GONE, PreviewDoubleSensorSyncActivity.getTipLayout(PreviewDoubleSensorSyncActivity.this),
                        PreviewDoubleSensorSyncActivity.this.findViewById(IdRes.tip_extra_view));
            }
        }
    };

    /**
     * From here on, static helpers let anonymous classes and other types reach members of a given
     * activity instance; most only forward one call or read or write one field.
     */
    public static void doUpdateZoomRatio(PreviewDoubleSensorSyncActivity activity, float scale) {
        activity.onTouchShow(scale);
    }

    public static VideoPager getVideoPlayerForPtz(PreviewDoubleSensorSyncActivity activity) {
        return activity.videoPager;
    }

    public static PreviewViewModel getViewModelForZoom(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doRefreshLayoutState(PreviewDoubleSensorSyncActivity activity, boolean enable) {
        activity.adjustLayoutRules(enable);
    }

    /**
     * Returns the value it stored so a caller can use the assignment as an expression;
     * setDisplayEndY, setCalibDialogClosed, setPresetName and setCustomLayoutDialog follow the
     * same pattern.
     */
    public static float setDisplayStartY(PreviewDoubleSensorSyncActivity activity, float startY) {
        activity.displayStartY = startY;
        return startY;
    }

    public static PreviewViewModel getViewModelForPreset(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doUpdateControlVisibility(PreviewDoubleSensorSyncActivity activity, boolean portraitLandscape, boolean z2) {
        activity.updateControlsVisibility(portraitLandscape);
    }

    public static TPSettingCheckBox getSyncCheckBox(PreviewDoubleSensorSyncActivity activity) {
        return activity.syncCheckBox;
    }

    public static void doRefreshDeviceView(PreviewDoubleSensorSyncActivity activity, DeviceInfo2 device) {
        activity.refreshDeviceViews();
    }

    public static TextView getSyncTipText(PreviewDoubleSensorSyncActivity activity) {
        return activity.syncTipText;
    }

    public static void doRefreshSettingView(PreviewDoubleSensorSyncActivity activity, DeviceInfo2 device) {
        activity.updateVolumeDisplay(device);
    }

    public static FeatureController getFeatureController(PreviewDoubleSensorSyncActivity activity) {
        return activity.featureController;
    }

    public static PreviewViewModel getViewModelForLamp(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static PreviewViewModel getViewModelForCalibFail(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    /**
     * Stores the highlighted preset index and repaints the holders; passing -1 clears every
     * highlight.
     */
    public static void doUpdatePresetState(PreviewDoubleSensorSyncActivity activity, int presetIndex) {
        activity.selectedPresetIndex = presetIndex;
        activity.updatePresetIcons();
    }

    public static PreviewViewModel getViewModelForPtz(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doUpdateCruiseState(PreviewDoubleSensorSyncActivity activity, int cruiseState) {
        // Any non-zero cruise state counts as on; the current window index and a false third flag
        // go with it to prepareCruise.
        activity.getViewModel().prepareCruise(activity.getCurrentWindowIndex(), cruiseState != 0, false);
    }

    public static PreviewViewModel getViewModelForCruise(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doUpdateLampState(PreviewDoubleSensorSyncActivity activity, int nightVisionMode) {
        activity.getViewModel().setNightVisionMode(nightVisionMode);
    }

    public static void doPostHideTip(PreviewDoubleSensorSyncActivity activity, long delayMillis) {
        // Each call posts hideTipRunnable again without removing an earlier post, so several runs
        // may follow one another; the visibility check inside the runnable keeps that harmless.
        activity.getMainHandler().postDelayed(activity.hideTipRunnable, delayMillis);
    }

    public static void doHandlePtzResult(PreviewDoubleSensorSyncActivity activity, int errorCode) {
        activity.handleCloudResult(errorCode);
    }

    public static PreviewViewModel getViewModelForTalk(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doRefreshFeatureBar(PreviewDoubleSensorSyncActivity activity) {
        activity.refreshFeatures();
    }

    public static PreviewViewModel getViewModelForVoice(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doInitFeatureView(PreviewDoubleSensorSyncActivity activity) {
        activity.initCustomFeatureView();
    }

    public static PreviewViewModel getViewModelForRecord(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static float setDisplayEndY(PreviewDoubleSensorSyncActivity activity, float endY) {
        activity.displayEndY = endY;
        return endY;
    }

    public static PreviewViewModel getViewModelForCapture(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static PreviewViewModel getViewModelForNightVision(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static PreviewViewModel getViewModelForLens(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doShowPresetFragment(PreviewDoubleSensorSyncActivity activity) {
        activity.showPresetFragment();
    }

    public static OperationLock getOperationLock(PreviewDoubleSensorSyncActivity activity) {
        return activity.operationLock;
    }

    public static void doUpdateZoomBar(PreviewDoubleSensorSyncActivity activity) {
        activity.updateZoomMultiple();
    }

    public static boolean isCalibDialogClosed(PreviewDoubleSensorSyncActivity activity) {
        return activity.isCalibDialogClosed;
    }

    public static int getWindowIndexForPtz(PreviewDoubleSensorSyncActivity activity) {
        return activity.getCurrentWindowIndex();
    }

    public static boolean setCalibDialogClosed(PreviewDoubleSensorSyncActivity activity, boolean isCalibDialogClosed) {
        activity.isCalibDialogClosed = isCalibDialogClosed;
        return isCalibDialogClosed;
    }

    public static PreviewViewModel getViewModelForFeature(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static GunBallDeviceCalibDialog getCalibDialog(PreviewDoubleSensorSyncActivity activity) {
        return activity.calibDialog;
    }

    public static int getWindowIndexForPreset(PreviewDoubleSensorSyncActivity activity) {
        return activity.getCurrentWindowIndex();
    }

    public static PreviewViewModel getViewModelForSetting(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static String getPresetName(PreviewDoubleSensorSyncActivity activity) {
        return activity.presetName;
    }

    public static String setPresetName(PreviewDoubleSensorSyncActivity activity, String presetName) {
        activity.presetName = presetName;
        return presetName;
    }

    public static PreviewViewModel getViewModelForChannel(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static PreviewViewModel getViewModelForDisplayRegion(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static PreviewViewModel getViewModelForTip(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static PreviewViewModel getViewModelForLayout(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static PreviewViewModel getViewModelForSync(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static PreviewViewModel getViewModelForMotor(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static PreviewViewModel getViewModelForFocus(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static SparseArray getPlayWindowsForLayout(PreviewDoubleSensorSyncActivity activity) {
        return activity.playWindows;
    }

    public static int[] getSyncChannelIds(String deviceId, int listType, int channelId) {
        // getDevice takes the list type and the channel id in the opposite order, so callers must
        // pass (device, listType, channel) here even though the lookup swaps them.
        DeviceInfo2 device = ((DeviceInfoServiceForPlay) ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation())
                .getPlaybackTimeline(deviceId, channelId, listType);
        // -1 means no channel was given: use the device's own double sensor channels
        if (channelId == -1) {
            return device.getDoubleSensorChannelID();
        }
        // With a concrete channel the device's alternate channel ids are returned; a null array
        // from either getter makes every launcher return without starting the activity.
        return device.getAlternateChannelIDs();
    }

    public static SparseArray getPlayWindowsForSync(PreviewDoubleSensorSyncActivity activity) {
        return activity.playWindows;
    }

    public static void launchForChannel(Activity activity, String deviceId, int channelId, String groupId, int listType, VideoConfigureBean bean, PlayEntranceType entranceType) {
        // Every launcher builds the same extras: the device and group ids are repeated so index 0
        // and index 1 of each array describe one window of the pair.
        Intent intent = new Intent(activity, PreviewDoubleSensorSyncActivity.class);
        String[] deviceIds = {deviceId, deviceId};
        String[] groupIds = {groupId, groupId};
        int[] channelIds = getSyncChannelIds(deviceId, listType, channelId);
        // Returns quietly: no activity starts and the caller never receives a result for request
        // 302.
        if (channelIds == null) {
            return;
        }
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_group_id", groupIds);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_video_config", bean);
        // Marks the intent for synchronized play; all four launchers set it.
        intent.putExtra("extra_is_sycn_play", true);
        intent.putExtra("extra_play_entrance_type", entranceType);
        // channelIds[0] is read unguarded, so the returned id array must hold at least one
        // element. An empty array throws here after the extras are already set.
        TPLog.d(TAG, "### deviceID = " + deviceIds[0] + "; channelID = " + channelIds[0] + "; listType = " + listType);
        // Request code 302 is what the calling activity receives in its onActivityResult.
        activity.startActivityForResult(intent, 302);
    }

    public static SparseArray getPlayWindowsForZoom(PreviewDoubleSensorSyncActivity activity) {
        return activity.playWindows;
    }

    /**
     * Same extras as launchForChannel, but channel -1 makes getSyncChannelIds fall back to the
     * device's own channel pair.
     */
    public static void launch(Activity activity, String deviceId, String groupId, int listType, VideoConfigureBean bean, PlayEntranceType entranceType) {
        Intent intent = new Intent(activity, PreviewDoubleSensorSyncActivity.class);
        String[] deviceIds = {deviceId, deviceId};
        String[] groupIds = {groupId, groupId};
        int[] channelIds = getSyncChannelIds(deviceId, listType, -1);
        if (channelIds == null) {
            return;
        }
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_group_id", groupIds);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_video_config", bean);
        intent.putExtra("extra_is_sycn_play", true);
        intent.putExtra("extra_play_entrance_type", entranceType);
        TPLog.d(TAG, "### deviceID = " + deviceIds[0] + "; channelID = " + channelIds[0] + "; listType = " + listType);
        activity.startActivityForResult(intent, 302);
    }

    public static VideoPager getVideoPlayerForZoom(PreviewDoubleSensorSyncActivity activity) {
        return activity.videoPager;
    }

    public static void launchFromFragment(Fragment fragment, String deviceId, String groupId, int listType, VideoConfigureBean bean, PlayEntranceType entranceType) {
        // Same extras as launch; the request starts from the fragment, so the fragment's
        // onActivityResult receives request code 302.
        Intent intent = new Intent(fragment.getActivity(), PreviewDoubleSensorSyncActivity.class);
        String[] deviceIds = {deviceId, deviceId};
        String[] groupIds = {groupId, groupId};
        int[] channelIds = getSyncChannelIds(deviceId, listType, -1);
        if (channelIds == null) {
            return;
        }
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_group_id", groupIds);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_video_config", bean);
        intent.putExtra("extra_is_sycn_play", true);
        intent.putExtra("extra_play_entrance_type", entranceType);
        TPLog.d(TAG, "### deviceID = " + deviceIds[0] + "; channelID = " + channelIds[0] + "; listType = " + listType);
        fragment.startActivityForResult(intent, 302);
    }

    public static ConstraintLayout getTipLayout(PreviewDoubleSensorSyncActivity activity) {
        return activity.tipLayout;
    }

    public static void launchWithOrientation(Activity activity, String deviceId, String groupId, int listType, VideoConfigureBean bean, boolean isLandscape,
            PlayEntranceType entranceType) {
        Intent intent = new Intent(activity, PreviewDoubleSensorSyncActivity.class);
        String[] deviceIds = {deviceId, deviceId};
        String[] groupIds = {groupId, groupId};
        int[] channelIds = getSyncChannelIds(deviceId, listType, -1);
        if (channelIds == null) {
            return;
        }
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_group_id", groupIds);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_video_config", bean);
        // extra_is_landscape is read by onInitActivity, which then takes the single-window default
        // from the video config and requests landscape orientation.
        intent.putExtra("extra_is_landscape", isLandscape);
        intent.putExtra("extra_is_sycn_play", true);
        intent.putExtra("extra_play_entrance_type", entranceType);
        TPLog.d(TAG, "### deviceID = " + deviceIds[0] + "; channelID = " + channelIds[0] + "; listType = " + listType);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP; this launcher uses startActivity, so the
        // caller gets no result back.
        intent.setFlags(67108864);
        activity.startActivity(intent);
    }

    public static void doRefreshDisplayRegion(PreviewDoubleSensorSyncActivity activity, int firstChannel, int secondChannel) {
        activity.refreshDisplayRegion(firstChannel, secondChannel);
    }

    public static CustomLayoutDialog getCustomLayoutDialog(PreviewDoubleSensorSyncActivity activity) {
        return activity.customLayoutDialog;
    }

    public static CustomLayoutDialog setCustomLayoutDialog(PreviewDoubleSensorSyncActivity activity, CustomLayoutDialog dialog) {
        activity.customLayoutDialog = dialog;
        return dialog;
    }

    /**
     * errorCode is unboxed directly, so a null result throws. 0 means the preset operation
     * succeeded; any other value is an error code shown as a toast.
     */
    private void handlePresetResult(Integer errorCode) {
        // Closes the loading overlay opened by savePresetInfo or clearPresetName before either
        // outcome is reported.
        dismissLoading();
        if (errorCode.intValue() == 0) {
            // The preset fragment may not be attached; its list is refreshed, keeping select state
            // (true), only when it is.
            PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager()
                    .findFragmentByTag(PreviewPresetFragment.TAG);
            if (fragment != null) {
                fragment.refreshPresets(true);
            }
            showToast(getString(StringRes.preset_operation_success));
        } else {
            // For error -64306 the list is requested again when its local size is under the bound
            // for the device kind: 276 with PTZ support, 8 without. For example, 10 stored presets
            // on a PTZ device trigger a reload, while 8 on a non-PTZ device do not.
            if (errorCode.intValue() == -64306) {
                // Reload the preset list when it holds fewer presets than the device allows
                int size = getPresetList().size();
                if (deviceInfo().isDeviceSupportPTZ()) {
                    if (size < 276) {
                        requestPresetList();
                    }
                } else if (size < 8) {
                    requestPresetList();
                }
            }
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
        }
        // The operation lock is re-enabled 200 ms after every result, success or error, so new
        // preset taps are accepted again only after the current one has finished.
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PreviewDoubleSensorSyncActivity.getOperationLock(PreviewDoubleSensorSyncActivity.this).enable();
            }
        }, 200L);
    }

    public static void doUpdateCalibView(PreviewDoubleSensorSyncActivity activity) {
        activity.updateNightVisionViews();
    }

    /**
     * Starting value of maxX; with baseZoom at 0 the horizontal mapping in calcNormalizedRect and
     * mapTouchToCoordinate starts as the identity over the frame width.
     */
    private static final float DEFAULT_MAX_ZOOM = 1.0f;
    public ImageView helpIcon;
    public ImageView leftPanel;
    public int currentStreamType;
    public TouchButton modeTouchButton;
    public VolumeSeekBar volumeSeekBar;
    public VolumeSeekBar micSeekBar;
    public View firstDivider;
    public View leftDivider;
    public ImageView channelImage;
    public TextView tvZoomScale;
    public CustomLayoutDialog layoutDialog;
    public TextView calibText;
    public TPSettingCheckBox calibCheckBox;
    public TPSettingCheckBox cbPtzLock;
    public TPSettingCheckBox cbFirst;
    public View controlPanelView;
    public TPSettingCheckBox flipCheckBox;
    public TPSettingCheckBox autoCheckBox;
    public TPSettingCheckBox cbRecord;
    public ImageView ivHighlight;
    public ImageView cloudIcon;
    public ImageView ivZoomMinus;
    public View controlBar;
    public ConstraintLayout bottomLayout;
    public final SparseArray<ImageView> channelIconMap = new SparseArray<>();
    public SparseArray<ImageView> channelIconSparse = new SparseArray<>();
    /**
     * Lower and upper horizontal bounds of the frame as fractions; calcNormalizedRect divides by
     * maxX - baseZoom, so the two values must differ.
     */
    public float baseZoom = 0.0f;
    public float maxX = DEFAULT_MAX_ZOOM;
    public boolean isCalibrationFailed = false;
    /**
     * While true, onLocatorMoved skips the calibration status request but still shows the
     * calibration dialog.
     */
    public boolean cloudHidden = false;

    private void handleSwitchResultWithCode(Triple triple) {
        // The triple carries an error code, a switch type and an on flag; only a zero code applies
        // the switch to the views, any other code is shown as the network error message.
        if (((Integer) triple.getFirst()).intValue() != 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(((Integer) triple.getFirst()).intValue()));
        } else {
            updateSwitchState((Integer) triple.getSecond(), (Boolean) triple.getThird());
        }
    }

    private void handleSwitchResult(Pair pair) {
        updateSwitchState((Integer) pair.getFirst(), (Boolean) pair.getSecond());
        // A switch turned on also forces play mode 0 unless the current play mode is 0 or 5.
        if ((Boolean) pair.getSecond() && getViewModel().getPlayMode() != 0 && getViewModel().getPlayMode() != 5) {
            getViewModel().setPlayMode(0);
        }
    }

    private void handlePresetAddResult(Integer errorCode) {
        dismissLoading();
        // Success refreshes the preset list keeping select state (true); failure shows the server
        // message and leaves the list as it is.
        if (errorCode.intValue() != 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
        } else {
            PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager()
                    .findFragmentByTag(PreviewPresetFragment.TAG);
            if (fragment != null) {
                fragment.refreshPresets(true);
            }
        }
    }

    private void handleCloudResult(Integer errorCode) {
        // Reached from the sensor-status-A observer and doHandlePtzResult; the running flag is
        // cleared first so a newly built cloud panel no longer shows an action in progress.
        isCloudActionRunning = false;
        // In landscape the cloud controls come back and their loading layout is hidden, whatever
        // the result.
        if (isLandscape()) {
            TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.landscapeCloudLayout));
            TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.landscapeCloudLoadingLayout));
        }
        if (errorCode.intValue() == 0) {
            showToast(getResources().getString(StringRes.cloudOperationSuccess));
            // Only a successful action asks the view model for a fresh pan-tilt status of the
            // current window.
            getViewModel().refreshPtzStatus(getCurrentWindowIndex());
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
        }
        PreviewCloudFragment fragment = (PreviewCloudFragment) getSupportFragmentManager()
                .findFragmentByTag(PreviewCloudFragment.TAG);
        // The portrait cloud fragment, when attached, leaves its motor-reset state in both
        // outcomes.
        if (fragment != null) {
            fragment.updateMotorResetViews(false);
        }
    }

    /** Preset editing on or off: the preset list's select mode. */
    public final void setPresetEditing(boolean editing) {
        PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager()
                .findFragmentByTag(PreviewPresetFragment.TAG);
        if (fragment != null) {
            fragment.setSelectMode(editing);
        }
    }

    private void handlePresetDeleteResult(Integer errorCode) {
        // Observed through getSensorStatusB; a successful delete refreshes with false and drops
        // the select mode so the delete bar closes.
        dismissLoading();
        if (errorCode.intValue() == 0) {
            PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager()
                    .findFragmentByTag(PreviewPresetFragment.TAG);
            if (fragment != null) {
                fragment.refreshPresets(false);
                fragment.setSelectMode(false);
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
        }
    }

    private void handlePresetUpdateResult(Integer errorCode) {
        dismissLoading();
        if (errorCode.intValue() != 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
        } else {
            PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager()
                    .findFragmentByTag(PreviewPresetFragment.TAG);
            if (fragment != null) {
                fragment.refreshPresets(true);
            }
        }
    }

    private void onTextResult(int errorCode, String text) {
        // Success shows the text as a toast; any other code is ignored without a message.
        if (errorCode == 0) {
            showToast(text);
        }
    }

    private void postTextResult(String text, int errorCode) {
        // Parameters are taken in the opposite order from onTextResult; the lambda runs the
        // handler on the UI thread so it may be called from a worker.
        runOnUiThread(() -> onTextResult(errorCode, text));
    }

    private void onCalibrationDialogClick(int clickFlag, TipsDialog dialog) {
        // The tips dialog closes for every button; button 2 is the confirm button of
        // showFirstTipsDialog, which starts calibration with calibCallback and then opens the
        // calibration dialog, resetting isCalibDialogClosed.
        dialog.dismiss();
        if (clickFlag == 2) {
            getViewModel().startCalibration(calibCallback);
            showGunBallCalibDialog();
        }
    }

    private void onResetDialogClick(int clickFlag, TipsDialog dialog) {
        dialog.dismiss();
        // Button 2 is the confirm button of showSecondTipsDialog and resets the calibration state
        // and position.
        if (clickFlag == 2) {
            resetCalibration();
        }
    }

    public static void alignToZoomSeekBar(View view, TorbeTixView cellView) {
        // The view's layout params must be ConstraintLayout params. Its top margin becomes the
        // seek bar's top on screen minus half the bar's height: a bar at y 800 with height 60
        // gives a margin of 770.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        Rect rect = new Rect();
        cellView.getMultipleZoomSeekBar().getGlobalVisibleRect(rect);
        layoutParams.topMargin = rect.top - cellView.getMultipleZoomSeekBar().getHeight() / 2;
        view.setLayoutParams(layoutParams);
    }

    public void showPlayTime(TorbeTixView view) {
        // The cell's window is first mapped to its channel window; only fish-eye devices show this
        // time, and a play time of 0 leaves the text unchanged.
        int channelIndex = getChannelByIndex(windowOf(view));
        if (getViewModel().getDeviceBeanByIndex(channelIndex).isSupportFishEye()) {
            IPCAppBaseConstants.PlayerAllStatus playerAllStatus =
                    getViewModel().getPlayerStatus(channelIndex, false, false);
            TPLog.d(TAG, "playTime: " + playerAllStatus.playTime);
            if (playerAllStatus.playTime > 0L) {
                // The opposite window's cell gets the other text style.
                boolean isOppositeChannel = windowOf(view) == getOppositeIndex();
                view.setTimeTextWithStyle(TPTimeUtils
                        .getTimeStringFromUTCLong(TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(getString(StringRes.playTimeFormat)),
                                playerAllStatus.playTime)
                        .replace(getResources().getString(StringRes.timeTextOriginal),
                                getResources().getString(StringRes.timeTextReplacement)),
                    isOppositeChannel);
            }
        }
    }

    public final void fadeOutZoomHint() {
        int hintId = IdRes.zoomHintLayout;
        // The hint is made visible before fading so the 200 ms alpha animation from 1 to 0 is
        // seen; 200 ms later the left panel is animated back to a 16 dp margin and the hint is
        // removed.
        findViewById(hintId).setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(hintId), "alpha", new float[]{1.0F, 0.0F});
        animator.setDuration(200L);
        animator.start();
        findViewById(hintId).postDelayed(new Runnable() {
            @Override
            public void run() {
                int zoomHintId = IdRes.zoomHintLayout;
                // The delayed runnable can fire after the layout is gone; a missing hint view ends
                // it.
                if (findViewById(zoomHintId) == null) {
                    return;
                }
                ViewGroup rootLayout = (ViewGroup) findViewById(IdRes.previewRootLayout);
                Transition transition = new ChangeBounds();
                transition.setDuration(200L);
                // beginDelayedTransition must run before the margin change, otherwise ChangeBounds
                // has nothing to animate.
                TransitionManager.beginDelayedTransition(rootLayout, transition);
                int leftPanelId = IdRes.previewLeftPanelIv;
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(leftPanelId)
                        .getLayoutParams();
                layoutParams.leftMargin = TPScreenUtils.dp2px(16, PreviewDoubleSensorSyncActivity.this);
                findViewById(leftPanelId).setLayoutParams(layoutParams);
                findViewById(zoomHintId).setVisibility(View.GONE);
            }
        }, 200L);
    }

    public final void toggleFeature() {
        // Sends the opposite of the current alarm state for the current window, with the matching
        // progress tip.
        if (getViewModel().isAlarmOn()) {
            getViewModel().turnOffAlarm(getCurrentWindowIndex(), getString(StringRes.turningOffTip));
        } else {
            getViewModel().turnOnAlarm(getCurrentWindowIndex(), getString(StringRes.turningOnTip));
        }
    }

    public final void updateZoomRect(int zoomX, int zoomY) {
        // zoomX and zoomY go through calcNormalizedRect, which reads them in ten-thousandths of
        // the frame.
        TPTextureGLRenderView renderView = getRenderView(getCurrentWindowIndex());
        FrameLayout cellView = getCellView(getCurrentWindowIndex());
        if (cellView != null && renderView != null) {
            // Height-to-width ratio: 9:32 for dual stitching, otherwise 9:16
            float ratio = getViewModel().getDeviceBeanByIndex(getCurrentWindowIndex()).isDualStitching() ? 0.28125F : 0.5625F;
            // Content height is the render width times the ratio times the zoom: a 1080 px wide
            // view at 9:16 and zoom 1 gives 607.5 px, compared against the cell's measured height.
            float[] zoomRect = calcNormalizedRect(
                    renderView.getWidth() * ratio * (float) renderView.getZoomScale(),
                    cellView.getMeasuredHeight(), zoomX, zoomY);
            getViewModel().setZoomRect(zoomRect);
        }
    }

    public final void hideZoomHint() {
        TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.zoomHintLayout));
    }

    public final void dismissTipsDialog() {
        Fragment fragment = layoutDialog;
        // On a configuration change a visible sync-confirm dialog is closed and, 100 ms later,
        // showSyncConfirmDialog builds a new one; a hidden or null dialog is left alone.
        if (fragment != null && fragment.isVisible()) {
            layoutDialog.dismiss();
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PreviewDoubleSensorSyncActivity.this.showSyncConfirmDialog();
                }
            }, 100L);
        }
    }

    public final void setVolumeLevel(int volume) {
        // The seek bar update is posted; the label shows the value with a percent sign, so 45
        // reads "45%".
        updateVolumeProgress(volumeSeekBar, volume);
        ((TextView) findViewById(IdRes.speakerVolumeTv)).setText(String.valueOf(volume).concat("%"));
    }

    public final void observeRequestResult() {
        getViewModel().getRequestResult().observe(this, integer -> onSyncStatusChanged(integer));
    }

    public final void requestRefresh() {
        getViewModel().requestRefresh();
    }

    public final void adjustLayoutRules(boolean enable) {
        // Portrait only. With enable true the left divider sits right of the first tool layout and
        // the first divider right of the second; with false the first divider sits right of the
        // first and the left divider right of the third. updateSupportFeature passes fish-eye
        // support.
        if (isLandscape()) {
            return;
        }
        RelativeLayout.LayoutParams leftDividerParams = (RelativeLayout.LayoutParams) leftDivider.getLayoutParams();
        RelativeLayout.LayoutParams firstDividerParams = (RelativeLayout.LayoutParams) firstDivider.getLayoutParams();
        // addRule with the same verb overwrites the previous anchor, so where removeRule is
        // skipped the resulting rule is the same.
        if (Build.VERSION.SDK_INT >= 24) {
            leftDividerParams.removeRule(RelativeLayout.RIGHT_OF);
            firstDividerParams.removeRule(RelativeLayout.RIGHT_OF);
        }
        if (enable) {
            leftDividerParams.addRule(RelativeLayout.RIGHT_OF, IdRes.portraitToolFirstLayout);
            firstDividerParams.addRule(RelativeLayout.RIGHT_OF, IdRes.portraitToolSecondLayout);
        } else {
            firstDividerParams.addRule(RelativeLayout.RIGHT_OF, IdRes.portraitToolFirstLayout);
            leftDividerParams.addRule(RelativeLayout.RIGHT_OF, IdRes.portraitToolThirdLayout);
        }
        // requestLayout makes the changed rules take effect on the next layout pass.
        leftDivider.requestLayout();
        firstDivider.requestLayout();
    }

    public final void setupSpeakerControls() {
        DeviceInfo2 deviceInfo = getPlayerSettings();
        // The volume settings entry is hidden only when the device supports neither speaker nor
        // microphone volume.
        int controlVisibility = !deviceInfo.isSupportSpeakerVolume() && !deviceInfo.isSupportMicrophoneVolume()
            ? View.GONE : View.VISIBLE;
        TPViewUtils.setVisibility(controlVisibility, findViewById(IdRes.volumeSettingLayout));
        // The sync icon returns to its connected single state, the zoom hint is hidden and the
        // view model learns the volume panel is closed.
        updateSyncIcon(false, true);
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.volumeSettingLayout));
        hideZoomHint();
        getViewModel().setVolumePanelVisible(false);
    }

    public final void updateSettingViews(boolean useVisibleViews) {
        // Landscape only. With true, each field is rebound only to its landscape view when that
        // view is visible, keeping the earlier reference otherwise; with false, the portrait ids
        // are bound. updateSupportFeature calls it with false and then true around the tablet
        // overflow step.
        if (!isLandscape()) {
            return;
        }
        View[] views = {findViewById(IdRes.landscapeHighlightIv), findViewById(IdRes.landscapeAutoCb),
                findViewById(IdRes.landscapeFlipCb), findViewById(IdRes.landscapeRecordCb),
                findViewById(IdRes.landscapeControlBar), findViewById(IdRes.landscapeCloudIv),
                findViewById(IdRes.landscapeZoomMinusIv)};
        if (useVisibleViews) {
            if (views[0].getVisibility() == View.VISIBLE) {
                ivHighlight = (ImageView) views[0];
            }
            if (views[1].getVisibility() == View.VISIBLE) {
                autoCheckBox = (TPSettingCheckBox) views[1];
            }
            if (views[2].getVisibility() == View.VISIBLE) {
                flipCheckBox = (TPSettingCheckBox) views[2];
            }
            if (views[3].getVisibility() == View.VISIBLE) {
                cbRecord = (TPSettingCheckBox) views[3];
            }
            if (views[4].getVisibility() == View.VISIBLE) {
                controlBar = views[4];
                calibCheckBox = (TPSettingCheckBox) findViewById(IdRes.landscapeCalibCb);
                calibText = (TextView) findViewById(IdRes.landscapeCalibTv);
            }
            if (views[5].getVisibility() == View.VISIBLE) {
                cloudIcon = (ImageView) views[5];
            }
            if (views[6].getVisibility() == View.VISIBLE) {
                ivZoomMinus = (ImageView) views[6];
            }
        } else {
            ivHighlight = (ImageView) findViewById(IdRes.portraitHighlightIv);
            autoCheckBox = (TPSettingCheckBox) findViewById(IdRes.portraitAutoCb);
            flipCheckBox = (TPSettingCheckBox) findViewById(IdRes.portraitFlipCb);
            cbRecord = (TPSettingCheckBox) findViewById(IdRes.portraitRecordCb);
            controlBar = findViewById(IdRes.portraitControlBar);
            calibCheckBox = (TPSettingCheckBox) findViewById(IdRes.portraitCalibCb);
            calibText = (TextView) findViewById(IdRes.portraitCalibTv);
            cloudIcon = (ImageView) findViewById(IdRes.portraitCloudIv);
            ivZoomMinus = (ImageView) findViewById(IdRes.portraitZoomMinusIv);
        }
    }

    public final void setMicVolumeLevel(int volume) {
        updateVolumeProgress(micSeekBar, volume);
        ((TextView) findViewById(IdRes.microphoneVolumeTv)).setText(String.valueOf(volume).concat("%"));
    }

    public PreviewCloudFragment createCloudFragment() {
        DeviceInfo2 deviceInfo = getPlayerSettings();
        // Cloud type 1 when the device reports a single pan range, 2 for a single tilt range, 0
        // otherwise; pan range wins when both are true.
        int cloudType = deviceInfo.isDeviceSinglePanRangeDirect() ? 1 : deviceInfo.isDeviceSingleTiltRangDirect() ? 2 : 0;
        boolean isCloseupDevice = deviceInfo.isSupportAlarm() && !deviceInfo.isNVR();
        // The speed is the view model's stored value unless that is 0, then the device's own cloud
        // speed.
        PreviewCloudFragment fragment = PreviewCloudFragment.newInstance(deviceInfo.isDeviceSupportZoom(),
                isCloudActionRunning, cloudType, isCloseupDevice,
                getViewModel().getPtzSpeed() != 0 ? getViewModel().getPtzSpeed() : deviceInfo.getCloudSpeed());
        fragment.setControlListener(this);
        // Only alarm-capable devices that are not NVRs get a speed listener, which stores the
        // chosen speed in the view model.
        if (isCloseupDevice) {
            fragment.setSpeedListener(speed -> getViewModel().setCloudSpeed(speed));
        }
        return fragment;
    }

    public final void bindViews() {
        bottomLayout = (ConstraintLayout) findViewById(IdRes.previewRootLayout);
        leftPanel = (ImageView) findViewById(IdRes.previewLeftPanelIv);
        modeTouchButton = (TouchButton) findViewById(IdRes.previewModeTouchBtn);
        // The mode touch button reports press and release to onTouchButton and onReleaseButton;
        // the entry layout, left panel, capture and help icons send clicks to onClick.
        modeTouchButton.setCallback(this);
        captureIcon = (ImageView) findViewById(IdRes.captureIv);
        videoContainer = findViewById(IdRes.videoContainer);
        statusText = (TextView) findViewById(IdRes.statusTv);
        helpIcon = (ImageView) findViewById(IdRes.helpIv);
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.previewEntryLayout), leftPanel, captureIcon, helpIcon);
        titleBarView = findViewById(IdRes.titleBarLayout);
        titleTextView = (TextView) findViewById(IdRes.titleTv);
        // The title gets a shadow with radius 2 px and offsets and colour read from resources.
        titleTextView.setShadowLayer(2.0F, getResources().getDimension(DimenRes.titleShadowDx),
                getResources().getDimension(DimenRes.titleShadowDy),
                ContextCompat.getColor(this, ColorRes.titleShadowColor));
    }

    public final void updateChannelIcons() {
        // Shows only the corner icon whose key equals the view model's selected window; every
        // other icon in the map is hidden.
        for (int i = 0; i < channelIconMap.size(); i++) {
            int channel = channelIconMap.keyAt(i);
            ImageView icon = channelIconMap.get(channel);
            if (channel == getViewModel().getSelectedWindow2()) {
                TPViewUtils.setVisibility(View.VISIBLE, icon);
            } else {
                TPViewUtils.setVisibility(View.GONE, icon);
            }
        }
    }

    public final void setCloudControlEnabled(boolean enabled) {
        // In landscape the activity's own joystick is switched; in portrait the cloud fragment's
        // joystick, when both fragment and joystick exist.
        if (isLandscape()) {
            JoyStick stick = joyStick;
            if (stick != null) {
                stick.setEnable(enabled);
            }
        } else {
            PreviewCloudFragment fragment = (PreviewCloudFragment) getSupportFragmentManager()
                    .findFragmentByTag(PreviewCloudFragment.TAG);
            if (fragment != null && fragment.joyStick != null) {
                fragment.joyStick.setEnable(enabled);
            }
        }
    }

    @Override
    public void onTouchShow(float scale) {
        if (isLandscape()) {
            // The landscape zoom views are looked up again so the label and listeners exist after
            // a rotation.
            initZoomViews();
            TPViewUtils.setVisibility(View.VISIBLE, tvZoomScale);
            TPViewUtils.setText(tvZoomScale, String.format(Locale.getDefault(), "%.1fx", Float.valueOf(scale)));
        } else {
            TorbeTixView view = cellAdapter.getCellView(getChannelMode(getCurrentWindowIndex()));
            if (view != null) {
                TPViewUtils.setVisibility(View.VISIBLE, view.getSwitchZoomScaleTv());
                TPViewUtils.setText(view.getSwitchZoomScaleTv(),
                        String.format(Locale.getDefault(), "%.1fx", Float.valueOf(scale)));
            }
        }
    }

    public final void observeVolumeResults() {
        // Speaker results feed setVolumeLevel and microphone results setMicVolumeLevel, which post
        // the progress and update the percent text.
        getViewModel().getSpeakerVolumeResult().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                setVolumeLevel(integer);
            }
        });
        getViewModel().getMicrophoneVolumeResult().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                setMicVolumeLevel(integer);
            }
        });
    }

    public final void updateStreamTypeIcons() {
        // Portrait only. Stream type 1 in sync mode is shown as type 4; the icon whose key matches
        // is shown and the rest hidden. The keys are the ones updateNightVisionViews puts into
        // channelIconSparse.
        if (!isLandscape()) {
            currentStreamType = getViewModel().getStreamType();
            if (currentStreamType == 1 && getViewModel().isSyncMode()) {
                currentStreamType = 4;
            }
            for (int i = 0; i < channelIconSparse.size(); i++) {
                int streamType = channelIconSparse.keyAt(i);
                if (streamType == currentStreamType) {
                    TPViewUtils.setVisibility(View.VISIBLE, channelIconSparse.get(streamType));
                } else {
                    TPViewUtils.setVisibility(View.GONE, channelIconSparse.get(streamType));
                }
            }
        }
    }

    public ConstraintLayout bottomPanelLayout;
    public ConstraintLayout fullColorLayout;
    public ConstraintLayout bottomPanel;
    public ImageView fullscreenIcon;
    public ImageView ivCruise;
    public TouchButton btnZoomIn;
    public TouchButton btnZoomOut;
    public ImageView ivTipIcon;
    public ConstraintLayout calibPanel;
    public View editPanelA;
    public View editPanelB;
    public ImageView closeIcon;
    public TextView featureEditButton;
    public TextView titleText;
    public TPSettingCheckBox cbSetting;
    public TPSettingCheckBox cbSwitch;
    public View settingLayout;
    public TPSettingCheckBox cbHighlight;
    public View bottomGroupLayout;
    public View footerDivider;
    public View bottomDivider;
    public ImageView ivAddPreset;
    public ImageView ivSettingSwitch;
    public ImageView expandIcon;
    public View bottomFrame;
    public ViewGroup bottomContainer;
    public View bottomGroupA;
    public ViewGroup channelBarContainer;
    public View bottomGroupB;
    public ConstraintLayout infNightVisionLayout;
    public ConstraintLayout layoutRight;
    public final SparseIntArray channelIndexMap = new SparseIntArray();
    public boolean forceClose = false;

    public final void refreshViewState() {
        // Refreshes the current device, then in portrait re-highlights presets, swaps in the
        // corner feature linked to the current sensor, closes the setting and control panels and
        // re-applies the corridor scale mode.
        getViewModel().refreshCurrentDevice();
        if (!isLandscape()) {
            updatePresetIcons();

            // SparseIntArray.get returns 0 for a missing key, so a sensor without a link skips the
            // swap.
            int mPresetId = channelIndexMap.get(getViewModel().getCurrentSensorIndex());
            if (mPresetId > 0) {
                FeatureController controller = this.featureController;
                if (controller != null) {
                    // Feature 22 is replaced by the linked id, then the bar and the custom feature
                    // view are reloaded from the stored feature list so the swap persists.
                    controller.replaceFeature(22, mPresetId).dispatchDataChanges();
                    this.featureController.setFeatures(getFeatureList().stream().mapToInt(Integer::intValue).toArray());
                    customFeatureView.setSelectedFeatures(this.featureController.getSelectedFeatureData());
                }
            }

            TPViewUtils.setVisibility(View.GONE, settingLayout, controlPanelView);
            getViewModel().refreshLayoutState();

            // For corridor devices the render view's scale mode is set again from the cell's type,
            // display ratio and display mode; both views must exist.
            if (getPlayerSettings().isSupportCorridor() && getCellView(getCurrentWindowIndex()) != null
                    && getRenderView(getCurrentWindowIndex()) != null) {
                TorbeTixView view = getCellView(getCurrentWindowIndex());
                TPTextureGLRenderView renderView = getRenderView(getCurrentWindowIndex());
                if (view != null && renderView != null) {
                    renderView.setScaleMode(getTorbeTixType(view), onGetVideoDisplayRatio(view), getDisplayMode(windowOf(view)));
                }
            }
        }
    }

    public Fragment createCruiseFragment() {
        // Cruise is first prepared as off for the current window.
        getViewModel().prepareCruise(getCurrentWindowIndex(), false, false);
        boolean isMotorCruise;
        boolean isPanTiltCruise;
        DeviceInfo2 playerSettings = getPlayerSettings();
        isMotorCruise = playerSettings.isDeviceSupportScanTour() || playerSettings.isDeviceSupportMultiPointTour()
                || playerSettings.isSupportFishEye();
        isPanTiltCruise = playerSettings.isDeviceSupportPathTour();
        CommonBaseFragment fragmentMotor = isMotorCruise ? PreviewMotorCruiseFragment.newInstance(
                getViewModel().getDeviceID2(getCurrentWindowIndex()),
                getViewModel().getListType3(),
                getViewModel().getChannelId4(getCurrentWindowIndex()),
                playerSettings.isSupportFishEye(),
                getViewModel().getCruiseConfigAt(getCurrentWindowIndex()),
                getViewModel().getCruiseStateAt(getCurrentWindowIndex())
        ) : null;
        // A path tour wins and returns the PTZ cruise fragment even when a motor cruise fragment
        // was built; with neither capability the result is null.
        if (isPanTiltCruise) {
            return PreviewMotorPTZCruiseFragment.newInstance(
                    getViewModel().getDeviceID2(getCurrentWindowIndex()),
                    getViewModel().getListType3(),
                    getViewModel().getChannelId4(getCurrentWindowIndex())
            );
        }
        return fragmentMotor;
    }

    public final void initCustomFeatureView() {
        // Portrait only; the custom feature view reports reorders to onOrderChanged and runs in
        // multi-sensor mode, and the edit panel, close icon, edit button and title click to
        // onClick.
        if (!isLandscape()) {
            editPanelA = findViewById(IdRes.feature_customization_panel);
            customFeatureView = findViewById(IdRes.preview_custom_feature_view);
            editPanelB = findViewById(IdRes.panel_edit_features);
            closeIcon = findViewById(IdRes.iv_close_edit);
            featureEditButton = findViewById(IdRes.tv_edit);
            titleText = findViewById(IdRes.feature_title);
            customFeatureView.setItemMovedListener(this);
            customFeatureView.setMultiSensorMode(true);
            TPViewUtils.setOnClickListenerTo(this, editPanelB, closeIcon, featureEditButton, titleText);
        }
    }

    public final void savePresetNames(String name1, String name2) {
        // Saves without fish-eye data: mode -1, zero pointer, zero length and no merge.
        savePresetInfo(name1, name2, -1, 0L, 0, false);
    }

    public final void updateSyncIcon(boolean isBothSyncing, boolean isConnected) {
        ImageView ivSync = findViewById(IdRes.ic_sync);
        // Disconnected shows the off icon; connected shows the both or single icon depending on
        // isBothSyncing.
        if (isConnected) {
            TPViewUtils.setImageSource(ivSync, isBothSyncing ? DrawableRes.ic_sync_both : DrawableRes.ic_sync_single);
        } else {
            TPViewUtils.setImageSource(ivSync, DrawableRes.ic_sync_off);
        }
    }

    @Override
    public boolean isCellSelectable(TorbeTixView cellView) {
        // In landscape the opposite window's cell cannot be selected; in portrait the cell at
        // window 0 cannot.
        if (isLandscape()) {
            return windowOf(cellView) == getOppositeIndex() ? false : true;
        } else {
            return windowOf(cellView) == 0 ? false : true;
        }
    }

    public PreviewPresetFragment createPresetFragment() {
        DeviceInfo2 deviceInfo = getPlayerSettings();
        // Built for the current window's channel; the listener mirrors select-mode changes into
        // the view model and enables the delete button only while something is selected.
        PreviewPresetFragment dialogPreset = PreviewPresetFragment.newInstance(
                deviceInfo.getDevID(),
                getViewModel().getListType3(),
                getViewModel().getChannelId4(getCurrentWindowIndex()),
                deviceInfo.isDeviceSupportPTZ(),
                deviceInfo.isSupportFishEye(),
                deviceInfo.isSupportCorridor());
        dialogPreset.setSelectionListener(new PreviewPresetFragment.PresetSelectionListener() {
            @Override
            public void onSelectModeChanged(boolean enabled) {
                getViewModel().setPresetEditing(enabled);
            }

            @Override
            public void onSingleSelection(boolean singleSelected) {
            }

            @Override
            public void onMultiSelection(boolean hasSelection) {
                TPViewUtils.setEnabled(hasSelection, findViewById(IdRes.delete_preset_setting_tv));
            }

            @Override
            public void onPresetsChanged() {
            }
        });
        return dialogPreset;
    }

    public final void initFeatureController() {
        featureController = findViewById(IdRes.f_feature);
        if (featureController != null) {
            // Landscape bars use light icons and cannot be edited; both orientations use one row
            // with alternate text.
            featureController.setItemClickListener(this)
                    .setLightIcons(isLandscape())
                    .setEditable(!isLandscape())
                    .setAlternateText(true)
                    .setRowCount(1)
                    .setBackgroundColorRes(ColorRes.feature_controller_background);
        }
        // The highlight check box and picture exist only in the landscape layout.
        if (isLandscape()) {
            cbHighlight = findViewById(IdRes.single_panel_setting_function_highlight);
            ivHighlight = findViewById(IdRes.single_panel_setting_pic_highlight);
        }

        channelBarContainer = findViewById(IdRes.preview_bottom_container);
        channelImage = findViewById(IdRes.iv_channel);
        channelNameText = findViewById(IdRes.tv_channel_name);

        flipCheckBox = findViewById(IdRes.single_panel_setting_function_flip);
        autoCheckBox = findViewById(IdRes.single_panel_setting_function_auto);
        cbRecord = findViewById(IdRes.single_panel_setting_function_record);
        ivSettingSwitch = findViewById(IdRes.single_panel_setting_pic_record_image);
        expandIcon = findViewById(IdRes.single_panel_setting_pic_auto);
        cloudIcon = findViewById(IdRes.single_panel_setting_pic_cruise);
        ivZoomMinus = findViewById(IdRes.single_panel_setting_pic_flip);
        calibCheckBox = findViewById(IdRes.single_panel_calib_cb);
        calibText = findViewById(IdRes.single_panel_calib_text);
        controlBar = findViewById(IdRes.preview_control_layout);
        bottomFrame = findViewById(IdRes.preview_channel_bottom_frame);
        tipPanel = findViewById(IdRes.panel_preview_tip);
        // Every bound control, plus the extra navigation, close and calibration ids, sends clicks
        // to onClick.
        TPViewUtils.setOnClickListenerTo(this, ivHighlight, cbHighlight, ivSettingSwitch, flipCheckBox
                , expandIcon, autoCheckBox, cbRecord, cloudIcon, ivZoomMinus,
                calibCheckBox, channelBarContainer, findViewById(IdRes.single_panel_setting_function_navigation),
                findViewById(IdRes.single_panel_function_close_channel), findViewById(IdRes.single_panel_setting_pic_close)
                , findViewById(IdRes.single_panel_setting_function_cruise), findViewById(IdRes.single_panel_calib), findViewById(IdRes.single_panel_setting_pic_record), findViewById(IdRes.single_panel_close), findViewById(IdRes.close_call),
                findViewById(IdRes.close_call_image));
    }

    public final void savePresetInfo(final String presetDisplayName1, final String presetDisplayName2, final int favoriteType, final long playedTime, final int presetType, boolean isMerge) {
        // Orientation updates stop while saving; the add dialog is marked saved before it is
        // dismissed, and the loading overlay stays until the preset result reaches
        // handlePresetResult.
        orientationListener.disable();
        PresetAddDialog mPresetAddDialog = getPresetAddDialog();
        if (mPresetAddDialog != null && mPresetAddDialog.isVisible()) {
            mPresetAddDialog.setSaved(true);
            mPresetAddDialog.dismiss();
        }

        showLoading(null);
        // When called from sendFishEyeParams the positional slots carry the display mode, the
        // parameter buffer pointer and its length, with merge set.
        getViewModel().savePreset(getViewModel().getPlayingIndex(), presetDisplayName1, presetDisplayName2, isMerge, favoriteType, playedTime, presetType);
    }

    public final void updateZoomMultiple() {
        PTZZoomMultipleBean bean = getViewModel().getZoomBean();
        // Nothing happens until the view model has a zoom bean.
        if (bean == null) {
            return;
        }
        if (isLandscape()) {
            // The zoom steps and current multiple are loaded into the landscape bar, or into the
            // current cell's bar and label in portrait.
            zoomSeekBar.init(bean.getZoomMultipleRangeList());
            zoomSeekBar.setCheckedZoomScale(bean.getZoomMultiple());
            TPViewUtils.setText(tvZoomScale, String.format(Locale.getDefault(), "%.1fx", Float.valueOf(bean.getZoomMultiple())));
        } else {
            TorbeTixView view = cellAdapter.getCellView(getChannelMode(getCurrentWindowIndex()));
            if (view == null) {
                return;
            }
            MultipleZoomSeekBar multipleZoomSeekBar = view.getMultipleZoomSeekBar();
            multipleZoomSeekBar.init(bean.getZoomMultipleRangeList());
            multipleZoomSeekBar.setCheckedZoomScale(bean.getZoomMultiple());
            // Touch callbacks of the portrait bar reach onTouchShow and onTouchFinish.
            multipleZoomSeekBar.setResponseOnTouch(this);
            TPViewUtils.setText(view.getSwitchZoomScaleTv(),
                    String.format(Locale.getDefault(), "%.1fx", Float.valueOf(bean.getZoomMultiple())));
        }
    }

    public final void initFishEyeLayout() {
        fishEyeLayout = findViewById(IdRes.fish_eye_layout_sync);
        // fishEyeLayout is shown only for fish-eye devices.
        refreshFishEyeState(getPlayerSettings().isSupportFishEye());
    }

    public final void resetCellPlayer() {
        // Called by updateSupportFeature when switch-zoom is supported but the view model holds no
        // zoom beans yet.
        getViewModel().retryPlay(getCurrentWindowIndex());
    }

    public final void initZoomViews() {
        // Landscape only; onTouchShow also runs it, so the zoom bar, label and buttons are rebound
        // after a rotation.
        if (isLandscape()) {
            btnZoomIn = findViewById(IdRes.single_panel_play_plus);
            btnZoomOut = findViewById(IdRes.single_panel_play_minus);
            btnZoomIn.setCallback(this);
            btnZoomOut.setCallback(this);
            TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.iv_play_full_screen_back));
            zoomSeekBar = findViewById(IdRes.single_panel_zoom_seek_bar);
            tvZoomScale = findViewById(IdRes.single_panel_zoom_scale_tv);
            zoomSeekBar.setResponseOnTouch(this);
        }
    }

    public final void clearPresetName(boolean sendCmd) {
        // Clears the preset of the playing window and shows the loading overlay until the result
        // arrives in handlePresetResult.
        getViewModel().clearPreset(getViewModel().getPlayingIndex());
        showLoading("");
    }

    public void onSnapshotsLoaded(boolean success, String[] snapshotPaths, long[] playedTime) {
        // playedTime holds two handles mapped to windows by the view model; the getZoomLevel
        // window fills the left image and the getChannelIndex window the right. Both arrays need
        // at least two entries.
        String leftSnapimage = "";
        String rightSnapimage = "";
        for (int i = 0; i < 2; i++) {
            int index = getViewModel().getWindowIndexByHandle(playedTime[i]);
            if (index == getZoomLevel()) {
                leftSnapimage = snapshotPaths[i];
            } else if (index == getChannelIndex()) {
                rightSnapimage = snapshotPaths[i];
            }
        }
        // Both paths must be found, otherwise the panel is not shown at all.
        if (!leftSnapimage.isEmpty() && !rightSnapimage.isEmpty()) {
            if (leftSnapimage.startsWith("file://")) {
                leftSnapimage = TPImageLoaderUtil.Scheme.FILE.crop(leftSnapimage);
            }
            if (rightSnapimage.startsWith("file://")) {
                rightSnapimage = TPImageLoaderUtil.Scheme.FILE.crop(rightSnapimage);
            }
            final boolean success1 = success;
            // Success waits 300 ms before showing the panel so the images can load; failure shows
            // it at once.
            int delay = 0;
            // Split the calibration panel to match the lens layout of the device
            if (getPlayerSettings().isSupportAlarm() && getViewModel().getCameraParams(getChannelIndex()).isDualStitching()) {
                ((Guideline) findViewById(IdRes.calib_split_guideline)).setGuidelinePercent(0.67f);
                // Alarm devices with dual stitching split at 0.67 with a 32:9 image, panorama
                // close-up devices at 0.36 with 1:1, others at 0.5 with 16:9.
                ConstraintSet set = new ConstraintSet();
                set.clone(calibPanel);
                set.setGuidelinePercent(IdRes.calib_split_guideline, 0.67f);
                set.setDimensionRatio(IdRes.single_panel_calib_iv_pic_brightness_low, "32:9");
                set.applyTo(calibPanel);
            } else if (getPlayerSettings().isPanoramaCloseupDevice()) {
                ((Guideline) findViewById(IdRes.calib_split_guideline)).setGuidelinePercent(0.36f);
                ConstraintSet set = new ConstraintSet();
                set.clone(calibPanel);
                set.setGuidelinePercent(IdRes.calib_split_guideline, 0.36f);
                set.setDimensionRatio(IdRes.single_panel_calib_iv_pic_brightness_low, "1:1");
                set.applyTo(calibPanel);
            } else {
                ConstraintSet set = new ConstraintSet();
                set.clone(calibPanel);
                set.setGuidelinePercent(IdRes.calib_split_guideline, 0.5f);
                set.setDimensionRatio(IdRes.single_panel_calib_iv_pic_brightness_low, "16:9");
                set.applyTo(calibPanel);
            }
            // The same two images load in both branches; only the delay and the failure text
            // differ.
            if (success) {
                TPImageLoaderUtil.getInstance().loadImg((Activity) this, leftSnapimage, (ImageView) findViewById(IdRes.single_panel_calib_iv_pic_brightness_high), null);
                TPImageLoaderUtil.getInstance().loadImg((Activity) this, rightSnapimage, (ImageView) findViewById(IdRes.single_panel_calib_iv_pic_brightness_low), null);
                delay = 300;
            } else {
                TPImageLoaderUtil.getInstance().loadImg((Activity) this, leftSnapimage, (ImageView) findViewById(IdRes.single_panel_calib_iv_pic_brightness_high), null);
                TPImageLoaderUtil.getInstance().loadImg((Activity) this, rightSnapimage, (ImageView) findViewById(IdRes.single_panel_calib_iv_pic_brightness_low), null);
            }
            // Making the panel visible is posted, not done inline, so the new constraints and
            // image requests are applied first. The failed_text view is hidden when success is true
            // and shown otherwise, which follows success1 exactly as written.
            calibPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calibPanel.setVisibility(View.VISIBLE);
                    TPViewUtils.setVisibility(success1 ? View.GONE : View.VISIBLE, findViewById(IdRes.failed_text));
                    delayAutoHide();
                }
            }, delay);
        }
    }

    public final void initSyncViews() {
        // Portrait only; clicks on the setting layout and the add-preset icon go to onClick.
        if (!isLandscape()) {
            controlPanelView = findViewById(IdRes.multi_channel_fragment_container);
            settingLayout = findViewById(IdRes.function_detail_layout);
            ivAddPreset = findViewById(IdRes.iv_add_preset);
            bottomBar = findViewById(IdRes.bottom_bar);
            bottomGroupLayout = findViewById(IdRes.bottom_group_layout);
            footerDivider = findViewById(IdRes.footer_divider);
            bottomDivider = findViewById(IdRes.bottom_divider);
            TPViewUtils.setOnClickListenerTo(this, settingLayout, ivAddPreset);
        }
    }

    public void applyPresetDisplay(int index, PresetBean presetBean) {
        // The render view takes the preset's mode and its parameter list, the channel label
        // follows the mode, and the mode is saved for the window; without a render view only the
        // label and stored mode change.
        int mode = presetBean.getDisplayMode();
        TPTextureGLRenderView playView = getRenderView(index);
        if (playView != null) {
            playView.setDisplayMode(mode);
            playView.fillDisplayParams(mode, presetBean.getDisplayParams().size(), presetBean.getDisplayParams());
        }
        refreshChannelView(mode);
        getViewModel().saveDisplayMode(index, mode);
    }

    public final void openDeviceSetting() {
        final int index = getCurrentWindowIndex();
        // Opens device settings with request code 6101 for the current window's device and
        // channel.
        ServiceRegistry.INSTANCE.getDeviceSettingService()
                .startActivityLongPlus(this, getViewModel().getDeviceBeanByIndex(index).getDeviceID(), getViewModel().getListType3(), 6101,
                        getViewModel().getDeviceBeanByIndex(index).getChannelID());
    }

    public final void observeSyncStatus() {
        getViewModel().getSyncStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                // Sync state 0 re-enables the operation lock; other states leave it as it is.
                if (state == 0) {
                    getOperationLock(PreviewDoubleSensorSyncActivity.this).enable();
                }
            }
        });
    }

    public final void hideCloudFragment() {
        PreviewCloudFragment fragment = (PreviewCloudFragment) getSupportFragmentManager().findFragmentByTag(PreviewCloudFragment.TAG);
        if (fragment != null) {
            // commitAllowingStateLoss lets the removal run even after state was saved.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        cloudPanelClosed = true;
        // In landscape the back icon is hidden and the cancel mask shown; the view model then
        // learns the panel closed for the playing window.
        if (isLandscape()) {
            TPViewUtils.setVisibility(View.INVISIBLE, findViewById(IdRes.iv_play_full_screen_back));
            TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.rl_play_cancel_mask));
        }
        getViewModel().onCloudPanelClosed(getViewModel().getPlayingIndex());
    }

    public final void observeDataChanges() {
        getViewModel().getTripleResult().observe(this, this::handleSwitchResultWithCode);
        getViewModel().getPairResult().observe(this, this::handleSwitchResult);
    }

    public final void onPlayTimeSelected(long time) {
        int index = getCurrentWindowIndex();
        getViewModel().playAtTime(this, time, index);
    }

    public final void initSyncLayouts() {
        // Binds the night-vision option containers that updateNightVisionViews shows and hides,
        // and routes their clicks to onClick.
        bottomGroupA = findViewById(IdRes.main_panel_portrait_layout_offline_tip);
        infNightVisionLayout = findViewById(IdRes.inf_night_vision_layout_iv_mode_auto);
        layoutRight = findViewById(IdRes.pic_brightness_layout_pic_brightness_high);
        bottomPanelLayout = findViewById(IdRes.inf_night_vision_layout_iv_inf_night_vision_full_color);
        fullColorLayout = findViewById(IdRes.fog_penetration_layout);
        fullscreenIcon = findViewById(IdRes.iv_full_screen);
        bottomGroupB = findViewById(IdRes.bottom_panel);
        bottomPanel = findViewById(IdRes.orientation_panel);
        TPViewUtils.setOnClickListenerTo(this, bottomGroupB, fullscreenIcon,
                infNightVisionLayout,
                layoutRight,
                bottomPanelLayout,
                fullColorLayout,
                bottomPanel
        );
    }

    public final void updateVolumeProgress(VolumeSeekBar seekBar, int progress) {
        // Posting defers setProgress until the bar's message queue runs; a null bar is ignored.
        if (seekBar != null) {
            seekBar.post(new Runnable() {
                @Override
                public void run() {
                    VolumeSeekBar bar = seekBar;
                    if (bar != null) {
                        bar.setProgress(progress);
                    }
                }
            });
        }
    }

    public final void observeSensorMode() {
        // Preset operation results go to handlePresetResult.
        getViewModel().getPresetResult().observe(this, this::handlePresetResult);
    }

    public final void showExitTipsDialog() {
        TipsDialog dialog = TipsDialog.newInstance(getString(StringRes.common_exit_audio), "",
                false, false);
        // Button 0 restores the speech mode and stops talk with stream index 2; button 1 resets
        // the sync state; button 2 only closes the dialog.
        dialog.addButton(0, getString(StringRes.common_cancel), ColorRes.dialog_button_normal)
                .addButton(1, getString(StringRes.common_exit_keep_audio), ColorRes.dialog_button_normal)
                .addButton(2, getString(StringRes.common_confirm), ColorRes.dialog_button_confirm)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int btnId, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                        if (btnId == 0) {
                            getViewModel().setSpeechMode(
                                    getViewModel().getSpeakState());
                            applyStreamIndex(PreviewDoubleSensorSyncActivity.this, 2);
                        } else if (btnId == 1) {
                            applySyncMode(PreviewDoubleSensorSyncActivity.this);
                        }
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    public View downButtonView;
    public ImageView ptzRightImage;
    public TextView landscapeTopText;
    public TextView landscapeMidText;
    public TextView channelText;
    public LinearLayout landscapeLayout;
    public ConstraintLayout clPanoramaControls;
    public ImageView decreaseButton;
    public TPSettingCheckBox firstCheckBox;
    public TPSettingCheckBox secondCheckBox;
    public TPSettingCheckBox thirdCheckBox;
    public TPSettingCheckBox fourthCheckBox;
    public View bottomArrowView;

    public final void observeCountdownChanges() {
        // Countdown results arrive as (error code, seconds) and ticks as (finished, remaining ms);
        // both update feature 15 in portrait or the calibration check box and text in landscape.
        getViewModel().getCountdownSetResult().observe(this, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> pair) {
                int errorCode = pair.getFirst().intValue();
                if (errorCode == 0) {
                    int seconds = pair.getSecond().intValue();
                    boolean stopped = getViewModel()
                            .isCountdownStopped();
                    // A stopped countdown shows an empty label.
                    String countdownText = stopped ? "" : String.valueOf(seconds);
                    if (PreviewDoubleSensorSyncActivity.this.isLandscape()) {
                        calibCheckBox.setChecked(!stopped);
                        calibText.setText(countdownText);
                    } else if (getFeatureController(PreviewDoubleSensorSyncActivity.this) != null) {
                        getFeatureController(PreviewDoubleSensorSyncActivity.this)
                                .setFeatureText(15, true, !stopped, countdownText, 12).dispatchDataChanges();
                    }
                    // Stopping cancels the timer and stores now as the expiry, so
                    // checkEarlyExpireTime then reads false.
                    if (getViewModel().isCountdownStopped()) {
                        getViewModel()
                                .getCountdownTimer().cancel();
                        getViewModel().setExpireTime(PreviewDoubleSensorSyncActivity.this, getCurrentWindowIndex(), TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() / 1000L);
                    } else {
                        PreviewDoubleSensorSyncActivity activity = PreviewDoubleSensorSyncActivity.this;
                        // The expiry is now plus the seconds: at 1,000,000 s with 300 s it becomes
                        // 1,000,300, and the timer runs 300,000 ms in 1,000 ms steps.
                        long nowSeconds = TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() / 1000L;
                        long duration = seconds;
                        getViewModel().setExpireTime(PreviewDoubleSensorSyncActivity.this, getCurrentWindowIndex(), nowSeconds + duration);
                        getViewModel()
                                .startCountdown(duration * 1000L, 1000L);
                    }
                    // The enabled flag follows the stopped state in both branches.
                    getViewModel()
                            .setCountdownEnabled(!stopped);
                } else {
                    PreviewDoubleSensorSyncActivity.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
            }
        });
        getViewModel().getCountdownTick().observe(this, new Observer<Pair<Boolean, Long>>() {
            @Override
            public void onChanged(Pair<Boolean, Long> pair) {
                boolean finished = pair.getFirst().booleanValue();
                long remainingMillis = pair.getSecond().longValue();
                // Remaining milliseconds are shown in whole seconds, so 4,500 ms reads "4".
                String countdownText = finished ? "" : String.valueOf(remainingMillis / 1000L);
                // A finished countdown stores now as the expiry and disables the countdown before
                // the views are updated.
                if (finished) {
                    getViewModel().setExpireTime(PreviewDoubleSensorSyncActivity.this, getCurrentWindowIndex(), TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() / 1000L);
                    getViewModel()
                            .setCountdownEnabled(false);
                }
                if (PreviewDoubleSensorSyncActivity.this.isLandscape()) {
                    // This tick handler checks the box with !isCountdownStopped(), as the result
                    // handler above checks it with !stopped.
                    calibCheckBox
                            .setChecked(!getViewModel()
                            .isCountdownStopped());
                    calibText.setText(countdownText);
                } else if (getFeatureController(PreviewDoubleSensorSyncActivity.this) != null) {
                    getFeatureController(PreviewDoubleSensorSyncActivity.this)
                            .setFeatureText(15, true,
                            !getViewModel()
                            .isCountdownStopped(), countdownText, 12).dispatchDataChanges();
                }
            }
        });
    }

    public final void resetPreviewLayout() {
        // Animates the title bar to a zero left margin, hides its content, then fades the content
        // back in over 200 ms after a 200 ms delay.
        ViewGroup layout = findViewById(IdRes.preview_content_layout);
        Transition transition = new ChangeBounds();
        transition.setDuration(200);
        TransitionManager.beginDelayedTransition(layout, transition);
        ConstraintLayout.LayoutParams topLayoutParam = (ConstraintLayout.LayoutParams) findViewById(IdRes.preview_title_bar).getLayoutParams();
        topLayoutParam.leftMargin = TPScreenUtils.dp2px(0, this);
        findViewById(IdRes.preview_title_bar).setLayoutParams(topLayoutParam);
        findViewById(IdRes.preview_title_bar_content).setVisibility(View.INVISIBLE);
        findViewById(IdRes.preview_video_layout).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable ends if the view is gone.
                if (findViewById(IdRes.preview_title_bar_content) == null) {
                    return;
                }
                findViewById(IdRes.preview_title_bar_content).setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(
                        findViewById(IdRes.preview_title_bar_content),
                        "alpha",
                        0.0f,
                        1.0f
                );
                animator.setDuration(200);
                animator.start();
            }
        }, 200);
    }

    public void loadCoverImages(boolean exitMultiVision) {
        // Collects device id, channel id and cell position for the getChannelIndex window first
        // and the getZoomLevel window second, on the calling thread.
        final List<String> channelNames = new ArrayList<>();
        final List<Integer> channelIds = new ArrayList<>();
        final List<Integer> channelIndexes = new ArrayList<>();
        channelNames.add(getViewModel().getDeviceID2(getChannelIndex()));
        channelIds.add(getViewModel().getChannelId(getChannelIndex()));
        channelIndexes.add(getChannelMode(getChannelIndex()));
        channelNames.add(getViewModel().getDeviceID2(getZoomLevel()));
        channelIds.add(getViewModel().getChannelId(getZoomLevel()));
        channelIndexes.add(getChannelMode(getZoomLevel()));

        TPThreadUtils.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // Work runs off the main thread and holds the icon map lock, so concurrent cover
                // loads cannot interleave their put calls.
                synchronized (channelIconMap) {
                    for (int i = 0; i < channelNames.size(); i++) {
                        // Each non-empty cover URL is decoded down to about 160x120, stored in
                        // coverBitmaps under the cell position as text, and handed to that cell.
                        String iconUrl = IPCPlayerManager.INSTANCE.getDeviceCover(channelNames.get(i), channelIds.get(i));
                        if (!TextUtils.isEmpty(iconUrl)) {
                            final Bitmap bitmap = PictureUtils.decodeSampledBitmapFromUrl(iconUrl, 160, 120, true);
                            coverBitmaps.put(String.valueOf(channelIndexes.get(i)), bitmap);

                            final TorbeTixView torbeTixView = cellAdapter
                                    .getCellView(channelIndexes.get(i));

                            if (torbeTixView != null) {
                                // setCoverBitmap runs on the view's thread through post, since
                                // this loop runs on a worker thread.
                                torbeTixView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        torbeTixView.setCoverBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    public final void observeSensorStatusA() {
        // Sensor status A results go to handleCloudResult.
        getViewModel().getSensorStatusA().observe(this, integer -> handleCloudResult(integer));
    }

    public final void showFirstTipsDialog() {
        // Confirm (button 2) runs onCalibrationDialogClick, which starts calibration and opens the
        // calibration dialog.
        final TipsDialog tipsDialog = TipsDialog.newInstance(
                        getString(StringRes.sync_first_tips),
                        "", true, false)
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.sync_first_confirm), ColorRes.confirm_text_color)
                .setOnClickListener(this::onCalibrationDialogClick);
        tipsDialog.show(getSupportFragmentManager(), TAG);
    }

    public void swapMainCellView() {
        // In landscape the current and opposite cells swap layout params and backgrounds, and the
        // current cell becomes the inside cell and is drawn on top.
        if (isLandscape()) {
            int mainCellMode = getChannelMode(getCurrentWindowIndex());
            TorbeTixView mainCell = cellAdapter.getCellView(mainCellMode);
            TorbeTixView bindedCell = cellAdapter.getCellView(getOppositeIndex());
            // Both cells and both params must exist, otherwise nothing is swapped.
            if (mainCell == null || bindedCell == null) return;
            ViewGroup.LayoutParams mainLayoutParams = mainCell.getLayoutParams();
            ViewGroup.LayoutParams lowerLayoutParams = bindedCell.getLayoutParams();
            if (mainLayoutParams == null || lowerLayoutParams == null) return;
            bindedCell.setLayoutParams(mainLayoutParams);
            mainCell.setLayoutParams(lowerLayoutParams);

            bindedCell.setBackgroundResource(ColorRes2.cell_outside_background);
            mainCell.setBackgroundResource(ColorRes2.cell_inside_background);

            bindedCell.setIsInsideCellView(false);
            mainCell.setIsInsideCellView(true);

            mainCell.bringToFront();
            mainCell.requestLayout();

            // The right label goes back to its fixed width because 0 is not above 4.
            updateRightLabelLayoutForActivityLayoutMode(0);
        }
        // The view mode is saved to the view model in both orientations.
        getViewModel().setViewMode(getViewMode());
    }

    public final void observeViewportOffset() {
        getViewModel().getViewportOffset().observe(this, new Observer<int[]>() {
            @Override
            public void onChanged(int[] ints) {
                // Offsets need at least two values: x then y translation of the video container.
                if (ints != null && ints.length >= 2) {
                    setViewportOffset(PreviewDoubleSensorSyncActivity.this, ints[0], ints[1]);
                }
            }
        });
    }

    public final void showSecondTipsDialog() {
        // Confirm (button 2) resets the calibration through onResetDialogClick.
        final TipsDialog tipsDialog = TipsDialog.newInstance(
                        getString(StringRes.sync_second_tips),
                        "", true, false)
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.sync_second_confirm))
                .setOnClickListener(this::onResetDialogClick);
        tipsDialog.show(getSupportFragmentManager(), TAG);
    }

    public final void observeSensorStatusB() {
        getViewModel().getSensorStatusB().observe(this, integer -> handlePresetDeleteResult(integer));
    }

    public final void showGunBallCalibDialog() {
        // The calibration dialog and its listener are created once and reused on later calls. Each
        // show resets isCalibDialogClosed.
        if (calibDialog == null) {
            calibDialog = new GunBallDeviceCalibDialog();
            calibDialog.setCalibCallback(new GunBallDeviceCalibDialog.CalibCallback() {
                private void onCalibConfirmClick(int alertResult, TipsDialog dialogViewModel) {
                    dialogViewModel.dismiss();
                    // Confirm (2) marks the dialog closed before anything else, so calibCallback
                    // results no longer touch it, sets a pending sync, closes the dialog and
                    // starts calibration without a new callback.
                    if (alertResult == 2) {
                        setCalibDialogClosed(PreviewDoubleSensorSyncActivity.this, true);
                        setSyncPending(PreviewDoubleSensorSyncActivity.this, true);
                        getCalibDialog(PreviewDoubleSensorSyncActivity.this).dismiss();
                        getViewModel().startCalibration();
                    }
                }

                // Cancel closes the dialog and marks it closed so later calibration results leave
                // it alone.
                @Override
                public void onCancel() {
                    getCalibDialog(PreviewDoubleSensorSyncActivity.this).dismiss();
                    setCalibDialogClosed(PreviewDoubleSensorSyncActivity.this, true);
                }

                // Confirm asks again in a second tips dialog before restarting calibration.
                @Override
                public void onConfirm() {
                    final TipsDialog tipsDialog = TipsDialog.newInstance(
                                    PreviewDoubleSensorSyncActivity.this.getString(StringRes.calib_tips),
                                    "", true, false)
                            .addButton(1, PreviewDoubleSensorSyncActivity.this.getString(StringRes.calib_cancel))
                            .addButton(2, PreviewDoubleSensorSyncActivity.this.getString(StringRes.calib_confirm),
                                    ColorRes.calib_confirm_text_color)
                            .setOnClickListener((alertResult, dialog) -> onCalibConfirmClick(alertResult, dialog));
                    tipsDialog.show(PreviewDoubleSensorSyncActivity.this.getSupportFragmentManager(), TAG);
                }
            });
        }
        // Showing resets the closed flag, so the callbacks may update this dialog again.
        calibDialog.show(getSupportFragmentManager(), TAG);
        isCalibDialogClosed = false;
    }

    public int getLayoutResId() {
        return LayoutRes.activity_preview_double_sensor_sync;
    }

    /** The title bar's title, shown or taken off. */
    public void updateTitle(String title, boolean visible) {
        if (titleBar != null) {
            titleBar.updateCenterText(visible ? title : "");
        }
    }

    /** The talk's volume bars, shown while talking. */
    public void showVolumeViews() {
        TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.volume_control_layout));
    }

    public void hideVolumeViews() {
        TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.volume_control_layout));
    }

    /** Leaving feature mode (6): the feature bar comes back in portrait, the landscape options are laid out again. */
    public void exitFeatureMode() {
        if (isLandscape()) {
            updateLandscapeOptionViews(true);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, featureController);
        }
    }

    /** The zoom bar of a window: the landscape zoom layout, or the cell's own seek bar in portrait. */
    public void showZoomBar(int window) {
        TorbeTixView cellView = getCellView(window);
        if (isLandscape()) {
            showWithAnimation(true, findViewById(IdRes.landscapeMultipleZoomLayout));
        } else if (cellView != null) {
            showWithAnimation(false, cellView.getMultipleZoomSeekBar());
        }
    }

    public boolean isDualStitchingCell(TorbeTixView cellView) {
        // Dual stitching decides the 9:32 ratios and the 32:9 cover ratio used elsewhere.
        return getViewModel().isWindowDualStitching(windowOf(cellView));
    }

    /** Lays the two sensors' cells out again for the orientation, keeping the selected window. */
    public void updateCellLayout() {
        setupVideoGrid(2, isLandscape() ? 1 : 2, isLandscape() ? 2 : 1, false);
    }

    public boolean isLandscape() {
        return TPScreenUtils.isLandscape(this);
    }

    public boolean isTabletMode() {
        return BaseApplication.instance.isTablet();
    }

    public boolean isViewShown(boolean landscape, View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Shows a panel: faded in over the landscape picture, slid up from the bottom in portrait. */
    public void showWithAnimation(boolean landscape, View view) {
        // Null or already visible views are left as they are, so repeated calls do not restart the
        // animation.
        if (view == null || isViewShown(landscape, view)) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.startAnimation(landscape ? TPAnimationUtils.getShowAlphaAnimation() : TPAnimationUtils.getInFromBottomAnimation(this));
    }

    public void hideWithAnimation(boolean landscape, View view) {
        // Only visible views animate out; the view is set to GONE right after the animation
        // starts.
        if (view == null || !isViewShown(landscape, view)) {
            return;
        }
        view.startAnimation(landscape ? TPAnimationUtils.getHiddenAlphaAnimation() : TPAnimationUtils.getOutFromBottomAnimation(this));
        view.setVisibility(View.GONE);
    }

    public void setViewVisible(boolean landscape, View view) {
        // Plain visibility without animation: true shows, false removes.
        TPViewUtils.setVisibility(landscape ? View.VISIBLE : View.GONE, view);
    }

    /** The screen's layout by id: its views are looked up with findViewById. */
    @Override
    public ViewBinding createViewBinding() {
        View root = getLayoutInflater().inflate(getLayoutResId(), null);
        // The lambda serves as the binding's getRoot.
        return () -> root;
    }

    @Override
    public void initData2(Bundle savedInstanceState) {
        onInitActivity(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initPageViews(savedInstanceState);
    }

    public final void updateTalkMode(int mode) {
        // Mode 1 shows the continuous-talk hint and enables the capture icon; other modes show the
        // hold or release text depending on whether the mode button is pressed.
        if (mode == 1) {
            updateTalkViews(getViewModel().isTalkOn(), true);
            TPViewUtils.setText(statusText, getString(StringRes.talk_hint_continuous));
            TPViewUtils.setEnabled(true, captureIcon);
            TPViewUtils.setImageSource(captureIcon, ColorRes2.talk_continuous_icon);
        } else {
            updateTalkViews(getViewModel().isTalkOn(), true);
            TPViewUtils.setText(statusText, modeTouchButton.isPressed()
                    ? getString(StringRes.talk_hint_release) : getString(StringRes.talk_hint_hold));
            TPViewUtils.setEnabled(true, modeTouchButton);
            TPViewUtils.setImageSource(modeTouchButton, ColorRes2.talk_hold_icon);
        }
    }

    public final void initViews() {
        // Only slots 0, 1 and 5 of the six-slot array get holders.
        presetHolders[0] = new PresetViewHolder((TextView) findViewById(IdRes.feature_text_0),
                (ImageView) findViewById(IdRes.feature_icon_0));
        presetHolders[1] = new PresetViewHolder((TextView) findViewById(IdRes.feature_text_1),
                (ImageView) findViewById(IdRes.feature_icon_1));
        presetHolders[5] = new PresetViewHolder((TextView) findViewById(IdRes.feature_text_5),
                (ImageView) findViewById(IdRes.feature_icon_5));
        firstDivider = findViewById(IdRes.first_divider);
        downButtonView = findViewById(IdRes.down_button);
        leftDivider = findViewById(IdRes.left_divider);

        joyStick = findViewById(IdRes.joystick);
        ptzRightImage = findViewById(IdRes.ptz_right_image);
        presetIcon = findViewById(IdRes.preset_icon);
        landscapeTopText = findViewById(IdRes.landscape_top_text);
        landscapeMidText = findViewById(IdRes.landscape_mid_text);
        channelText = findViewById(IdRes.channel_text);

        // Dividers, the down button, PTZ image, preset icon and the landscape texts all click to
        // onClick.
        TPViewUtils.setOnClickListenerTo(PreviewDoubleSensorSyncActivity.this, downButtonView, firstDivider, leftDivider,
                ptzRightImage, presetIcon, channelText, landscapeMidText, landscapeTopText);

        // Mode 0 and this listener route joystick presses to onShortPress, onLongPress and their
        // release methods.
        if (joyStick != null) {
            joyStick.setJoyStickOptMode(0);
            joyStick.setIDirectionEventListener(this);
        }

        // Landscape binds the panorama close-up controls and the option and feature panels.
        if (isLandscape()) {

            landscapeLayout = findViewById(IdRes.landscape_layout);

            clPanoramaControls = findViewById(IdRes.panorama_controls_layout);
            featureHintText = findViewById(IdRes.feature_hint_text);
            focusIcon = findViewById(IdRes.focus_icon);
            decreaseButton = findViewById(IdRes.decrease_button);
            landscapeOptionPanel = findViewById(R.id.landscape_option_panel);
            landscapeFeaturePanel = findViewById(R.id.landscape_feature_panel);
            TPViewUtils.setOnClickListenerTo(this, focusIcon, decreaseButton);
        }
    }

    public final void showFeatureTipsPopup() {
        // Runs only when the guide is supported; choosing the first item opens the custom feature
        // panel, and the popup stays for 3 s.
        if (getGuideState() == 1) {
            FeatureTipsPopup tipsPopup = new FeatureTipsPopup(this, false);
            tipsPopup.addItem(getString(StringRes.feature_tips_item), ResourceLoader.getDrawable(this, ColorRes2.feature_tips_icon))
                    .setOnItemClickListener(new FeatureTipsPopup.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, FeatureTipsPopup popup) {
                            popup.dismiss();
                            if (position == 0) {
                                refreshWb(PreviewDoubleSensorSyncActivity.this);
                            }
                        }
                    });
            if (isLandscape()) {
                // horizontal offset from the screen centre, vertical offset fixed
                int offsetX = getResources().getDisplayMetrics().widthPixels / 2
                        - TPScreenUtils.dp2px(tipsPopup.getContentWidth() / 2 + 27);
                int offsetY = TPScreenUtils.dp2px(56);
                tipsPopup.show(getString(StringRes.feature_tips_text), 3000, getWindow().getDecorView(), -offsetX, offsetY);
            } else {
                // placed above the bottom bar
                int offsetY = getResources().getDisplayMetrics().heightPixels - findViewById(IdRes.bottom_bar).getTop()
                        + TPScreenUtils.dp2px(100);
                tipsPopup.show(getString(StringRes.feature_tips_text), 3000, getWindow().getDecorView(), 0, offsetY);
            }
        }
    }

    @Override
    public void onCellUnselected(TorbeTixView cellView) {
        hideCellViewControls(cellView);
    }

    @Override
    public void onStreamTypeSwitched(int streamType, int mode) {
        updateStreamTypeIcons();
    }

    public void hideCellViewControls(TorbeTixView selectCellView) {
        // Hides the cell's top and bottom tips, focusing layout, zoom bar and the shared guide
        // layout.
        selectCellView.showTopTip(false, null);
        selectCellView.showBottomTip(false, null);
        setViewVisible(false, selectCellView.getFocusingLayout());
        setViewVisible(false, selectCellView.getMultipleZoomSeekBar());
        setGuideVisible(false);
    }

    public final void sendMotorRockerMode(int mode) {
        // Sends mode with the rocker motor mode; onControlResult passes the channel index here
        // when a zoom ends.
        getViewModel().sendMotorCommand(mode, MotorControlMode.MOTOR_ROCKER_MODE);
    }

    public final void observeStopTip() {
        getViewModel().getStopTipEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A true event runs refreshFd, which calls fadeOutZoomHint.
                if (aBoolean) {
                    refreshFd(PreviewDoubleSensorSyncActivity.this);
                }
            }
        });
    }

    public final void updateFishEyeView(int groupSize) {
        boolean panoramaStitchCloseupDevice = getPlayerSettings().isSupportAlarm();
        // The argument is compared with getChannelIndex, and onPlayerStatusUpdate passes a window
        // index. Alarm devices with a close-up level above 0 stop here once the zoom guide shows.
        if (panoramaStitchCloseupDevice && getViewModel().getCloseupLevel() > 0 && showZoomGuide()) {
            return;
        }
        boolean shouldShowGuide;
        if (getPlayerSettings().isSupportFishEye()) {
            // only for the main channel in fish-eye modes 7 and 8
            shouldShowGuide = groupSize == getChannelIndex()
                    && (getDisplayMode(getChannelIndex()) == 8 || getDisplayMode(getChannelIndex()) == 7);
        } else {
            shouldShowGuide = getPlayerSettings().isSupportAlarm() && !getPlayerSettings().isImageSwitchOn();
        }
        // The locator guide shows only in portrait while its preference is true; only then is the
        // margin view moved under cell 1.
        if (shouldShowGuide && showSyncLocatorGuide()) {
            adjustTopMargin();
        }
    }



    public ImageView fullscreenIcon2;
    public ImageView motorIcon;
    public ImageView presetIcon2;
    public View lampPanelA;
    public View lampPanel;
    public View motorPanelAlt;

    public TextView mainText;
    public float minY = 0;
    public float maxY = 1;


    public void onPlayerStatusUpdate(int channelIndex, boolean isPlaying, IPCAppBaseConstants.PlayerAllStatus playerStatus) {

        // Status 2 or 3 may refresh the render parameters below; any other status hides the
        // window's locator instead.
        boolean isPlayerLoadingOrReady = playerStatus.channelStatus == 3 || playerStatus.channelStatus == 2;
        boolean shouldUpdateDisplay = false;

        if (isPlayerLoadingOrReady) {
            // Non-fish-eye devices refresh when alarm is supported; fish-eye devices only for the
            // getChannelIndex window and status modules 131072, 2 or 8192.
            if (!this.getPlayerSettings().isSupportFishEye()) {
                shouldUpdateDisplay = this.getPlayerSettings().isSupportAlarm();
            } else if (channelIndex == this.getChannelIndex()) {
                shouldUpdateDisplay = playerStatus.statusChangeModule == 131072
                    || playerStatus.statusChangeModule == 2
                    || playerStatus.statusChangeModule == 8192;
            }
        } else {
            TorbeTixView cellView = this.getCellView(channelIndex);
            if (cellView != null) {
                // 隐藏定位
                cellView.setLocatorVisible(false);
            }
        }
        // Module 131072 during region locating sets locate state 3 and stores the region centre
        // both raw and normalized.
        if (playerStatus.statusChangeModule == 131072) {
            if (getViewModel().isLocatingRegion()) {
                getViewModel().setLocateState(3);
                float x = playerStatus.playerDetectionRegionInfo.getRegionCenterPointX();
                float y = playerStatus.playerDetectionRegionInfo.getRegionCenterPointY();
                getViewModel().setRegionCenterPoint(new int[]{(int) x, (int) y});
                TPTextureGLRenderView renderView = this.getRenderView(channelIndex);
                FrameLayout componentView = this.getCellView(channelIndex);
                if (componentView != null && this.videoContainer != null) {
                    // Layout height is the cell's measured height, or half the container height
                    // before measuring; content height is render width × ratio × zoom, or cell or
                    // container width × ratio without a render view. A 1080 px wide render view at
                    // 9:16 and zoom 1 gives 607.5.
                    float bouncesHeight = getViewModel().getDeviceBeanByIndex(getChannelIndex()).isDualStitching() ? 0.28125F : 0.5625f;
                    float width;
                    if (componentView.getMeasuredHeight() != 0) {
                        width = componentView.getMeasuredHeight();
                    } else {
                        width = this.videoContainer.getHeight() / 2;
                    }
                    float scale;
                    float height;
                    if (renderView != null) {
                        scale = (float) renderView.getZoomScale();
                        height = renderView.getWidth() * bouncesHeight * scale;
                    } else {
                        if (componentView.getMeasuredWidth() != 0) {
                            height = componentView.getMeasuredWidth() * bouncesHeight;
                        } else {
                            height = this.videoContainer.getWidth() * bouncesHeight;
                        }
                    }
                    float[] center = calcNormalizedRect(height, width, x, y);
                    getViewModel().setRegionNormalizedCenter(center);
                }
            }

        }
        // Feeds the render view's own display parameters back into it so they are applied again.
        if (shouldUpdateDisplay) {
            TPTextureGLRenderView renderView = this.getRenderView(channelIndex);
            if (renderView != null) {
                renderView.onGetDisplayParams(renderView.getDisplayParams());
            }
        }
        // Toolbar state below follows only the current window.
        if (this.getCurrentWindowIndex() != channelIndex) {
            return;
        }

        int recordStatus = combineRecordStatus();
        float muteStatus = getCurrentPlayVolume();
        int quality = combineDecodeQuality();
        boolean singleWindow = getViewModel().isSingleWindow();
        boolean lockChecked = isLockChecked();
        ControlState stateRecord = new ControlState();
        ControlState stateMute = new ControlState();
        ControlState stateLock = new ControlState();
        // Combined status of both windows: 0 or 1 disables record but checks it; 2 enables record,
        // mute and lock, with lock checked while recording; 3 enables record; 4 disables and
        // checks; 5 disables and unchecks; anything else keeps the all-false defaults.
        int status = combineChannelStatus();
        if (status != 0 && status != 1) {
            if (status != 2) {
                if (status != 3) {
                    if (status != 4) {
                        if (status == 5) {
                            stateRecord.enabled = false;
                            stateRecord.checked = false;
                        }
                    } else {
                        stateRecord.enabled = false;
                        stateRecord.checked = true;
                    }
                } else {
                    stateRecord.enabled = true;
                }
            } else {
                stateRecord.enabled = true;
                stateMute.checked = true;
                stateMute.enabled = true;
                stateRecord.checked = true;
                stateLock.enabled = true;
                stateLock.checked = recordStatus == 1;
            }
        } else {
            stateRecord.enabled = false;
            stateRecord.checked = true;
        }
        int playMode = getViewModel().getPlayMode();
        // Per window status: 0, 4 and 5 disable most controls, reset play mode to 0 and stop
        // pan-tilt; 1 does the same without the reset; 2 marks playback started and applies full
        // feature states; 3 and 6 enable a wider set and stop pan-tilt in background mode.
        switch (playerStatus.channelStatus) {
            case 0:
            case 4:
            case 5:
                applyAudioToggles(stateRecord, new ControlState(false, TPTransformUtils.equalsFloat(muteStatus, 0.0F)), new ControlState(true, quality == 1));
                applyFeatureVisibility(
                        new ControlState(singleWindow), new ControlState(), new ControlState(), new ControlState(), new ControlState(),
                        new ControlState(), new ControlState(), new ControlState(false, lockChecked), new ControlState(true),
                        new ControlState(false, getViewModel().isLinkageOn()), new ControlState(), new ControlState(false), new ControlState(false),
                        new ControlState(false), new ControlState(false));
                updatePlayMode(0);
                striggerCommand(false, channelIndex, false);
                break;
            case 1:

                applyAudioToggles(stateRecord, new ControlState(false, TPTransformUtils.equalsFloat(muteStatus, 0.0F)), new ControlState(true, quality == 1));
                applyFeatureVisibility(
                        new ControlState(singleWindow), new ControlState(), new ControlState(), new ControlState(), new ControlState(),
                        new ControlState(), new ControlState(), new ControlState(false, lockChecked), new ControlState(true),
                        new ControlState(false, getViewModel().isLinkageOn()), new ControlState(), new ControlState(false), new ControlState(false),
                        new ControlState(false), new ControlState(false));
                striggerCommand(false, channelIndex, false);
                break;
            case 2:
                getViewModel().onPlayStarted(channelIndex);
                // With auto-hide on and bars showing, the landscape controls and toolbar are
                // hidden once playback starts.
                boolean pop = getViewModel().isAutoHideBars();
                if (pop && getViewModel().isBarsShowing()) {
                    hideWithAnimation(true, findViewById(R.id.control_wrapper));
                    setToolBarVisible(false);
                }
                // lockChecked is passed as the second parameter of applyFeatureStates.
                applyFeatureStates(channelIndex, lockChecked);
                break;
            case 3:
            case 6:
                applyAudioToggles(stateRecord, new ControlState(false, TPTransformUtils.equalsFloat(muteStatus, 0.0F)), new ControlState(true, quality == 1));
                applyFeatureVisibility(
                        new ControlState(singleWindow), stateMute, new ControlState(false), new ControlState(false),
                        new ControlState(false), new ControlState(true), new ControlState(false), new ControlState(false, lockChecked),
                        new ControlState(true), new ControlState(true, getViewModel().isLinkageOn()), new ControlState(false), new ControlState(true),
                        new ControlState(false), new ControlState(false), new ControlState(false));

                // Play modes 0, 6 and 5 are kept; any other mode returns to 0.
                if (playMode != 0 && playMode != 6 && playMode != 5) {
                    updatePlayMode(0);
                }
                striggerCommand(false, channelIndex, true);
                break;
            default:
                break;
        }

        // Target mode 2 also checks whether to show the locator guide.
        if (getTargetMode() == 2) {
            updateFishEyeView(channelIndex);
        }
    }


    /**
     * 控制项状态（是否可用、是否选中、标签）
     */
    public static class ControlState {
        /**
         * Defaults are false, false and empty; the constructors set only enabled, or enabled and
         * checked.
         */
        public boolean enabled = false;
        public boolean checked = false;
        public String label = "";

        public ControlState(boolean enabled, boolean checked) {
            this.enabled = enabled;
            this.checked = checked;
        }

        public ControlState() {
        }

        public ControlState(boolean enabled) {
            this.enabled = enabled;
        }
    }


    public final void setLocatorTarget(int index) {
        // Links the getChannelIndex window to index both in channelIndexMap and in the view model.
        linkChannels(getChannelIndex(), index);
        getViewModel().setLocatorLink(getChannelIndex(), index);
    }

    /**
     * 预设点变化
     */
    public final void observePresetChanges() {
        this.getViewModel().getPresetChangeLiveData().observe(this, new Observer<Pair<Integer, PresetBean>>() {
            @Override
            public void onChanged(Pair<Integer, PresetBean> pair) {
                // The pair is (window index, preset), applied through applyPresetDisplay.
                int index = pair.getFirst();
                PresetBean bean = pair.getSecond();
                PreviewDoubleSensorSyncActivity.this.applyPresetDisplay(index, bean);
            }
        });
    }

    public final void showStopSyncDialog() {
        // Confirm (2) sends operation 23 to the view model; cancel only closes the dialog.
        TipsDialog.newInstance(getString(StringRes.stopSyncMessage), null, false, false)
                .addButton(1, getString(StringRes.cancel))
                .addButton(2, getString(StringRes.stopSyncConfirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                        if (id == 2) {
                            PreviewDoubleSensorSyncActivity.this.getViewModel()
                                    .requestOperation(23);
                        }
                    }
                })
                .show(getSupportFragmentManager(), TAG);

    }

    public void setTalkEnabled(boolean talkEnabled) {
        // Disabled text is also greyed with the disabled colour.
        TPViewUtils.setEnabled(talkEnabled, landscapeTopText);
        TPViewUtils.setTextColor(landscapeTopText, ColorCompat.getColor(this, talkEnabled ? ColorRes.enabledText : ColorRes.disabledText));

    }


    public void onInitActivity(Bundle savedInstanceState) {

        // Called from initData2. The six-slot preset array must exist before initPageViews fills
        // it.
        this.presetHolders = new PresetViewHolder[6];
        this.selectedPresetIndex = -1;
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        // The shutter sound is the pool's first load, which is the sound id 1 that takeSnapshot
        // plays.
        soundPool.load(this, R.raw.screenshot, 1);
        this.getViewModel().initSyncState();
        // With extra_is_landscape the single-window default comes from the video config, and
        // orientation 0 (SCREEN_ORIENTATION_LANDSCAPE) is requested when not already landscape.
        if (this.getIntent().getBooleanExtra("extra_is_landscape", false)) {
            this.getViewModel().setSingleWindow(this.getViewModel().getVideoConfigureBean().isDefaultSingleWindow());
            if (!isLandscape()) {
                this.setRequestedOrientation(0);
            }
        }
    }

    public int getChannelMode(int channelIndex) {
        // Maps a window to a cell position: the getChannelIndex window is cell 1, every other
        // window cell 0; getChannelByIndex maps back.
        if (channelIndex == this.getChannelIndex()) {
            return 1;
        }
        return 0;
    }


    public final void reportSyncQuality() {
        int quality = this.combineDecodeQuality();

        // Combined quality 1 (both windows at 1) switches both to 0 with a toast; 0 raises each
        // window still at 0 to 1 separately.
        if (quality == 1) {
            this.showToastWithDuration(this.getString(StringRes.syncQualitySwitchTip), 2000);
            this.getViewModel().setVideoQuality(this.getSyncChannels(), 0);
        } else if (quality == 0) {
            this.showToastWithDuration(this.getString(StringRes.syncQualityRestoreTip), 2000);
            if (this.getViewModel().getPlayerStatus(this.getZoomLevel(), false, false).quality == 0) {
                this.getViewModel().setVideoQuality(new int[]{this.getZoomLevel()}, 1);
            }

            if (this.getViewModel().getPlayerStatus(this.getChannelIndex(), false, false).quality == 0) {
                this.getViewModel().setVideoQuality(new int[]{this.getChannelIndex()}, 1);
            }
        }

    }


    public final void observeWindowChanges() {
        PreviewViewModel viewModel = this.getViewModel();
        // Preset save results go to handlePresetResult, as do the general preset results from
        // observeSensorMode.
        Observer<Integer> awakeObserver = integer -> PreviewDoubleSensorSyncActivity.this.handlePresetResult(integer);
        viewModel.getPresetSaveResult().observe(this, awakeObserver);
    }


    /** A guide's control was used: the guide keyed by key is marked seen (shown once, or hidden). */
    public final void showGuide(String key, boolean show, View view) {
        if (show) {
            GuideViews.showGuide(this, key, view);
        } else {
            GuideViews.hideGuide(this, key, view);
        }
    }

    public final boolean showSyncLocatorGuide() {
        // The preference defaults to true; the guide shows only in portrait, its clicks go to
        // onClick, and the return tells whether it was shown.
        boolean enableGuide = SPUtils.getBoolean(this, "preview_sync_locator_guide", true);
        if (enableGuide && !TPScreenUtils.isLandscape(this)) {
            TPViewUtils.setVisibility(View.VISIBLE, this.findViewById(IdRes.syncLocatorGuideLayout));
            TPViewUtils.setOnClickListenerTo(this, this.findViewById(IdRes.syncLocatorGuideLayout));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTouchFinish(float v) {
        // Hides the zoom label for the current orientation, then sends the final scale to the view
        // model.
        if (isLandscape()) {
            TPViewUtils.setVisibility(View.GONE, this.tvZoomScale);
        } else {
            TorbeTixView cellView = cellAdapter.getCellView(this.getChannelMode(this.getCurrentWindowIndex()));
            if (cellView != null) {
                TPViewUtils.setVisibility(View.GONE, cellView.getSwitchZoomScaleTv());
            }
        }
        this.getViewModel().finishZoomTouch(v);
    }

    public DeviceInfo2 getPlayerSettings() {
        return deviceInfo();
    }

    public final void requestAudioTalkPermission() {
        // With RECORD_AUDIO granted talk starts; before the tips were acknowledged an error tip
        // shows; otherwise the permission is requested and the answer reaches onPermissionGranted
        // or onPermissionDenied.
        if (PermissionsUtils.hasPermissions(this, new String[]{"android.permission.RECORD_AUDIO"})) {
            this.startAudioTalk();
        } else if (!getBooleanPref(this, "permission_tips_known_audio_talk_microphone")) {
            this.showErrorTip(this.getString(StringRes.audioTalkPermissionTip));
        } else {
            PermissionsUtilsKt.requestPermission(this, this, "android.permission.RECORD_AUDIO");
        }
    }

    @Override
    public String onGetCoverRatio(TorbeTixView view) {
        return getAspectRatio(view);
    }

    public String getAspectRatio(TorbeTixView cellView) {
        // 32:9 for a dual-stitched window, otherwise 16:9; onGetCoverRatio returns the same value.
        return isDualStitchingCell(cellView) ? "32:9" : "16:9";
    }

    public final void observeLoadFailure() {
        this.getViewModel().getLoadFailureEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // A true event hands the load-failure message to the view model and refreshes the
                // view state through refreshTd.
                if (value) {
                    String message = PreviewDoubleSensorSyncActivity.this.getString(StringRes.loadFailureTip);
                    PreviewDoubleSensorSyncActivity.this.getViewModel()
                            .handleLoadFailure(message, PreviewDoubleSensorSyncActivity.this, null);
                    PreviewDoubleSensorSyncActivity.refreshTd(PreviewDoubleSensorSyncActivity.this);
                }
            }
        });
    }


    public final void setPtzControlEnabled(boolean enabled) {
        // Same orientation split as setCloudControlEnabled; onLongPressUp passes the device's
        // motor support.
        if (this.isLandscape()) {
            if (this.joyStick != null) {
                this.joyStick.setEnable(enabled);
            }
        } else {
            PreviewCloudFragment fragment = (PreviewCloudFragment) getSupportFragmentManager()
                    .findFragmentByTag(PreviewCloudFragment.TAG);
            if (fragment != null && fragment.joyStick != null) {
                fragment.joyStick.setEnable(enabled);
            }
        }

    }


    public void initPageViews(Bundle args) {
        // Called from initViews(Bundle) and again on every configuration change with null. Order
        // matters: initTitleBar inflates the tablet stub before the later lookups, and
        // updateSupportFeature reads views bound by all earlier steps.
        this.initVideoPager();
        this.initStorageLayout();

        this.initModeCheckBoxes();

        this.initFeatureController();

        this.initViews();
        bindViews();


        this.initTitleBar();

        this.initZoomViews();
        this.initFishEyeLayout();
        this.initCustomFeatureView();
        this.initSyncViews();

        this.initViewReferences();
        this.findSyncScreenViews();

        this.updateSupportFeature();

        // 非横屏模式下初始化额外的视图和状态
        if (!isLandscape()) {
            this.initSettingViews2();
            this.initSyncLayouts();
        }

        if (!isLandscape()) {
            this.initPortraitLayout();
            this.initVolumeSeekBars();
        }

        this.refreshPlayViews();

        // false means not floating, so the top, bottom and bottom bar layouts are shown.
        this.initFloatLayout(false, this.findViewById(IdRes.previewTopLayout), this.findViewById(IdRes.previewBottomLayout), this.bottomBar);
        // Re-applies the stored play mode and shows the title only in portrait.
        updatePlayMode(getViewModel().getPlayMode());
        updateTitle(getViewModel().getDeviceName(getCurrentWindowIndex()), !isLandscape());



    }

    // 将触摸点换算为画面坐标
    public final double[] mapTouchToCoordinate(TPTextureGLRenderView renderView, float touchX, float touchY) {
        // Content is letterboxed: height = width × ratio × zoom, centred vertically. A 1080×800
        // view at top 0, 9:16, zoom 1 gives 607.5 px of content and a 96.25 px margin; touch (540,
        // 400) maps to (0.5, 0.5) in fractions of the frame.
        double scale = renderView.getZoomScale();
        float zoomRatio = getViewModel().getDeviceBeanByIndex(getChannelIndex()).isDualStitching() ? 0.28125F : 0.5625f;
        double actualWidth = renderView.getWidth() * zoomRatio * scale;
        double actualHeight = renderView.getHeight();
        double topMargin = 0;
        // Only content shorter than the view is offset; otherwise the full view height is used.
        if (actualWidth  < actualHeight) {
            topMargin = (renderView.getTop() + renderView.getBottom() - actualWidth) / 2.0;
            actualHeight = actualWidth;
        }
        double zoomX = baseZoom + touchX / renderView.getWidth() * (maxX - baseZoom);

        double zoomY = minY + (touchY - topMargin) / actualHeight * (maxY - minY);

        return new double[]{zoomX, zoomY};
    }


    public final void observeRefreshRequest() {
        this.getViewModel().getRefreshEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // A true event rebuilds the feature entries through updateSupportFeature.
                if (value) {
                    PreviewDoubleSensorSyncActivity.this.updateSupportFeature();
                }

            }
        });
    }


    public final void showResetDialog() {
        TipsDialog.newInstance(getString(StringRes.resetMessage), null, false, false)
                .addButton(1, getString(StringRes.cancel))
                .addButton(2, getString(StringRes.resetConfirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                        // Confirm (2) resets calibration through applyDefaultState.
                        if (id == 2) {
                            PreviewDoubleSensorSyncActivity.applyDefaultState(PreviewDoubleSensorSyncActivity.this);
                        }
                    }
                })
                .show(getSupportFragmentManager(), TAG);

    }

    @Override
    public void observeViewModels() {

        // Registered once with this activity as lifecycle owner, so the observers stop with it.
        this.observeMotorReffectLiveData();
        this.observeCountdownChanges();
        this.observeDataChanges();
        this.observeEvents();
        this.observeWindowChanges();
        this.observeSensorStatusA();
        this.observeRequestResult();
        this.observeSensorStatusB();
        this.observeInitStatus();
        this.observePresetChanges();
        this.observeSensorMode();
        this.observeVolumeResults();
        this.observeSyncStatus();
        this.observeLoadFailure();
        this.observeViewportOffset();
        this.observeStopTip();
        this.observeRefreshRequest();
        // Zoom results reach onControlResult as (error code, zoom-in flag).
        getViewModel().getZoomResultLive().observe(this, result -> onControlResult(result.getFirst(), result.getSecond()));
    }

    /** The window controller's status report (the base's onWindowStatusChange) reaches the screen's status handlers. */
    @Override
    public void updateGlobalStatus(int channelIndex, boolean isFullScreen, IPCAppBaseConstants.PlayerAllStatus playerStatus) {
        onPlayerStatusUpdate(channelIndex, getViewModel().isPlaying(channelIndex), playerStatus);
        onChannelStatusChanged(channelIndex, playerStatus);
    }

    public void onChannelStatusChanged(int channelIndex, IPCAppBaseConstants.PlayerAllStatus playerStatus) {
        // Landscape and current window only. Leaving status 2 arms a pending reset; the next
        // status 2 hides the opposite cell's locator once and disarms it.
        if (this.isLandscape() && channelIndex == this.getCurrentWindowIndex()) {
            if ((playerStatus.channelStatus == 2) && getViewModel().isLocatorResetPending()) {
                TorbeTixView cellView = cellAdapter.getCellView(this.getOppositeIndex());
                if (cellView != null) {
                    cellView.setLocatorVisible(false);
                    this.getViewModel().setLocatorResetPending(false);
                }
            }
            if (playerStatus.channelStatus != 2) {
                this.getViewModel().setLocatorResetPending(true);
            }
        }

    }

    // 将区域中心点（万分比）换算为视图内的归一化坐标
    public final float[] calcNormalizedRect(float contentHeight, float layoutHeight, float x, float y) {
        // Example: (5000, 5000) with content 607.5 in layout 800: x is 0.5; content bottom (800 +
        // 607.5) / 2 / 800 ≈ 0.88, size ≈ 0.76, y ≈ 0.88 − 0.5 × 0.76 = 0.5. Content at least as
        // tall as the layout spans the whole view.
        float regionCenterPointY = y / 10000.0f;
        float[] normalizedRect = new float[2];
        normalizedRect[0] = (x / 10000.0f - baseZoom) / (maxX - baseZoom);
        float contentBottom = contentHeight < layoutHeight ? ((layoutHeight + contentHeight) / 2f) / layoutHeight : 1f;
        float size = contentHeight >= layoutHeight ? 1f : contentHeight / layoutHeight;
        normalizedRect[1] = contentBottom - ((maxY - regionCenterPointY) / (maxY - minY)) * size;
        return normalizedRect;
    }

    /** The screen's views that its code reads, looked up by their names' ids. */
    public final void findSyncScreenViews() {
        backIcon = findViewById(IdRes.backIcon);
        settingIcon = findViewById(IdRes.settingIcon);
        tipText = findViewById(IdRes.tipText);
        tipLayout = findViewById(IdRes.tipLayout);
        syncTipText = findViewById(IdRes.syncTipText);
        syncCheckBox = findViewById(IdRes.syncCheckBox);
        landscapeToolBar = findViewById(IdRes.landscapeToolBar);
        landscapeFunctionBar = findViewById(IdRes.landscapeFunctionBar);
        cbPtzLock = findViewById(IdRes.cbPtzLock);
        cbFirst = findViewById(IdRes.cbFirst);
        ivCruise = findViewById(IdRes.ivCruise);
        calibPanel = findViewById(IdRes.calibPanel);
        cbSetting = findViewById(IdRes.cbSetting);
        bottomContainer = findViewById(IdRes.bottomContainer);
        bottomArrowView = findViewById(IdRes.bottomArrowView);
        // Several of these fields are declared further down; each stays null when the layout has
        // no such id.
        vadIcon = findViewById(IdRes.vadIcon);
        sensorModeMask = findViewById(IdRes.sensorModeMask);
        sensorModePanel = findViewById(IdRes.sensorModePanel);
        presetEntryView = findViewById(IdRes.presetEntryView);
        sensorModeOption1 = findViewById(IdRes.sensorModeOption1);
        motorEntryView = findViewById(IdRes.motorEntryView);
        sensorModeOption0 = findViewById(IdRes.sensorModeOption0);
        imageAdjustEntry = findViewById(IdRes.imageAdjustEntry);
        sensorModeOption6 = findViewById(IdRes.sensorModeOption6);
        sensorModeCheck1 = findViewById(IdRes.sensorModeCheck1);
        presetEntryIcon = findViewById(IdRes.presetEntryIcon);
        sensorModeCheck0 = findViewById(IdRes.sensorModeCheck0);
        sensorModeCheck6 = findViewById(IdRes.sensorModeCheck6);
        customFeatureMask = findViewById(IdRes.customFeatureMask);
        customFeaturePanel = findViewById(IdRes.customFeaturePanel);
        detectionMask = findViewById(IdRes.detectionMask);
        detectionPanel = findViewById(IdRes.detectionPanel);
        tabletPrimaryCheckBox = findViewById(IdRes.tabletPrimaryCheckBox);
        tabletAudioCheckBox = findViewById(IdRes.tabletAudioCheckBox);
        tabletCruiseCheckBox = findViewById(IdRes.tabletCruiseCheckBox);
        tabletRecordCheckBox = findViewById(IdRes.tabletRecordCheckBox);
        tabletPrimaryIcon = findViewById(IdRes.tabletPrimaryIcon);
        tabletMotorIcon = findViewById(IdRes.tabletMotorIcon);
        tabletMoreIcon = findViewById(IdRes.tabletMoreIcon);
        highlightMask = findViewById(IdRes.highlightMask);
        tabletCloudEntry = findViewById(IdRes.tabletCloudEntry);
        highlightPanel = findViewById(IdRes.highlightPanel);
        tabletFishEyeLayout = findViewById(IdRes.tabletFishEyeLayout);
        closeButton = findViewById(IdRes.closeButton);
        popupBackground = findViewById(IdRes.popupBackground);
        popupLayout = findViewById(IdRes.popupLayout);
        smartBoxType1Icon = findViewById(IdRes.smartBoxType1Icon);
        smartBoxType0Icon = findViewById(IdRes.smartBoxType0Icon);
        smartBoxType6Icon = findViewById(IdRes.smartBoxType6Icon);
        featureEditBackground = findViewById(IdRes.featureEditBackground);
        featureEditLayout = findViewById(IdRes.featureEditLayout);
        guideBackground = findViewById(IdRes.guideBackground);
        guideLayout = findViewById(IdRes.guideLayout);
        promptBackground = findViewById(IdRes.promptBackground);
        promptLayout = findViewById(IdRes.promptLayout);
        hintBackground = findViewById(IdRes.hintBackground);
        hintLayout = findViewById(IdRes.hintLayout);
        first_divider_59 = findViewById(IdRes.first_divider_59);
        settingCheckBox2 = findViewById(IdRes.settingCheckBox2);
        alarmCheckBox = findViewById(IdRes.alarmCheckBox);
        leftArrowView = findViewById(IdRes.leftArrowView);
    }

    public final void initViewReferences() {
        lampPanel = this.findViewById(IdRes.lampPanel);
        lampPanelA = this.findViewById(IdRes.lampPanelA);

        motorPanel = this.findViewById(IdRes.motorPanel);
        motorPanelAlt = this.findViewById(IdRes.motorPanelAlt);
        recordPanel = this.findViewById(IdRes.recordPanel);

        ivTipIcon = (ImageView) this.findViewById(IdRes.ivTipIcon);
        motorIcon = (ImageView) this.findViewById(IdRes.motorIcon);
        presetIcon2 = (ImageView) this.findViewById(IdRes.presetIcon2);
        fullscreenIcon2 = (ImageView) this.findViewById(IdRes.fullscreenIcon2);
        // Lamp, motor and record panels and the fullscreen icon send clicks to onClick.
        TPViewUtils.setOnClickListenerTo(
                this,
                lampPanelA, fullscreenIcon2, motorPanel, motorPanelAlt, recordPanel
        );
    }

    public final void updateNightVisionViews() {

        // All five option containers are hidden and channelIconSparse emptied before being rebuilt
        // from the lamp capabilities.
        TPViewUtils.setVisibility(View.GONE, infNightVisionLayout, layoutRight, bottomPanelLayout, fullColorLayout, bottomPanel);
        boolean fullColor = getViewModel().isFullColorEnable();
        channelIconSparse.clear();
        if (lampBean != null) {
            if (lampBean.isSupportInfNightVision()) {
                TPViewUtils.setVisibility(View.VISIBLE, infNightVisionLayout);
                // Keys are the night-vision modes: 0 infrared, 2 white light, 4 full-colour people
                // enhancement, 1 motion detection or its full-colour variant.
                channelIconSparse.put(0, findViewById(IdRes.infNightVisionIcon));
            }
            if (lampBean.isSupportWtlNightVision()) {
                TPViewUtils.setVisibility(View.VISIBLE, layoutRight);
                channelIconSparse.put(2, findViewById(IdRes.wtlNightVisionIcon));
            }
            if (lampBean.isSupportMdNightVision()) {
                // Without full colour the motion-detection option shows, plus people enhancement
                // when supported; with full colour only the full-colour variant shows under key 1.
                if (!fullColor) {
                    if (lampBean.isSupportFullColorPeopleEnhance()) {
                        TPViewUtils.setVisibility(View.VISIBLE, fullColorLayout);
                        channelIconSparse.put(4, findViewById(IdRes.fullColorEnhanceIcon));
                    }
                    TPViewUtils.setVisibility(View.VISIBLE, bottomPanelLayout);
                    channelIconSparse.put(1, findViewById(IdRes.mdNightVisionIcon));
                } else {
                    TPViewUtils.setVisibility(View.VISIBLE, bottomPanel);
                    channelIconSparse.put(1, findViewById(IdRes.mdFullColorIcon));
                }
            }

            // Loading the mode lets updateStreamTypeIcons mark the active option later.
            getViewModel().loadNightVisionMode();
        }

        // Both groups are shown even when no option is available.
        TPViewUtils.setVisibility(View.VISIBLE, bottomGroupB, bottomGroupA);
    }


    @Override
    public void onRenderViewAdded(int channelIndex, TPTextureGLRenderView renderView) {
        super.onRenderViewAdded(channelIndex, renderView);
        // Keeps the render view in playWindows by window index.
        playWindows.put(channelIndex, renderView);
        int cellIndex = this.getCellIndex(channelIndex);
        this.refreshChannelView(cellIndex);
        int mode = this.getChannelMode(channelIndex);
        DeviceInfo2 deviceInfo = this.getViewModel().getDeviceBeanByIndex(channelIndex);
        // Only the cell-1 window of an alarm-capable device reports its display area to
        // displayRegionListener.
        if (mode == 1 && deviceInfo.isSupportAlarm()) {
            renderView.setDisplayAreaChangeListener(this.displayRegionListener);
        }
    }

    public ImageView vadIcon;
    public View sensorModeMask;
    public View sensorModePanel;
    public View presetEntryView;
    public View sensorModeOption1;
    public View motorEntryView;
    public View sensorModeOption0;
    public View imageAdjustEntry;
    public View sensorModeOption6;
    public ImageView sensorModeCheck1;
    public ImageView presetEntryIcon;
    public ImageView sensorModeCheck0;
    public ImageView sensorModeCheck6;
    public ConstraintLayout storagePanel;
    public View customFeatureMask;
    public View customFeaturePanel;
    public View detectionMask;
    public View detectionPanel;
    public TPSettingCheckBox tabletPrimaryCheckBox;
    public TPSettingCheckBox tabletAudioCheckBox;
    public TPSettingCheckBox tabletCruiseCheckBox;
    public TPSettingCheckBox tabletRecordCheckBox;
    public ImageView tabletPrimaryIcon;
    public ImageView tabletMotorIcon;
    public ImageView tabletMoreIcon;
    public View highlightMask;
    public View tabletCloudEntry;
    public View highlightPanel;
    public ViewGroup tabletBottomLayout;
    public ViewGroup tabletFishEyeLayout;
    public TextView tabletBottomText;
    public ImageView secondaryIcon;

    @Override
    public void updateSupportFeature() {
        // No window, or panel mode 5, skips the whole rebuild.
        if (getCurrentWindowIndex() < 0) {
            return;
        }
        if (getViewModel().getPanelMode() == 5) {
            return;
        }
        DeviceInfo2 deviceInfo = deviceInfo();
        // Switch-zoom devices need zoom beans: missing ones make playback retry, present ones
        // update the zoom bar.
        if (deviceInfo().isDeviceSupportSwitchZoomMultiple()) {
            if (getViewModel().getZoomBeans() == null) {
                resetCellPlayer();
            } else {
                updateZoomMultiple();
            }
        }
        int supportFishEye = deviceInfo.isSupportFishEye() ? 1 : 0;
        int supportCloudService = deviceInfo.isSupportCloudStorage() ? 1 : 0;
        boolean supportShare = deviceInfo.isSupportShare() && getViewModel().getVideoConfigureBean().isSupportShare()
                && !deviceInfo.isSharedDevice();
        int supportMotor = getViewModel().isSupportMotor(deviceInfo) ? 1 : 0;
        int showMotorEntry = supportFishEye == 0 && supportMotor != 0 ? 1 : 0;
        boolean supportPreset;
        // Fish-eye devices offer presets even without preset support.
        if (supportFishEye == 0 && !deviceInfo.isDeviceSupportPreset()) {
            supportPreset = false;
        } else {
            supportPreset = true;
        }
        int supportAudio;
        if (deviceInfo.isSupportAudio() && getViewModel().getVideoConfigureBean().isSupportSpeech()) {
            supportAudio = 1;
        } else {
            supportAudio = 0;
        }
        boolean supportVAD = deviceInfo.isDeviceSupportVAD();
        int supportManualRecord = deviceInfo.isSupportPanoramicTracking() ? 1 : 0;
        int supportImageAdjust = !deviceInfo.isSupportCorridor() && !deviceInfo.isSupportScenceFlip(deviceInfo.getChannelID())
                && !deviceInfo.isSupportFishEye() ? 0 : 1;
        int supportDetection = getViewModel().isSupportDetection() ? 1 : 0;
        int supportHighlight;
        if (getViewModel().isSupportHighlight()
                && (deviceInfo.isIPC() || deviceInfo.getChannelCount() > 1 && deviceInfo.hasAbility(2))) {
            supportHighlight = 1;
        } else {
            supportHighlight = 0;
        }
        lampBean = ServiceRegistry.INSTANCE.getDeviceSettingService().devGetLampCapability(deviceInfo.getDevID(),
                deviceInfo().getChannelID(), getViewModel().getListType3());
        int supportLamp = getViewModel().isSupportLamp(lampBean) ? 1 : 0;
        int supportSensorMode = getViewModel().isSupportSensorMode() ? 1 : 0;
        // Tablets start at 2, phones at fish-eye + 4 + detection; capabilities are added and
        // fish-eye counts again. A phone with motor, audio and cloud and nothing else gets 0 + 4 +
        // 0 + 1 + 1 + 1 = 7.
        int featureCount = (isTabletMode() ? 2 : supportFishEye + 4 + supportDetection) + supportMotor
                + supportManualRecord + supportAudio + supportCloudService + supportHighlight + supportLamp
                + supportSensorMode;
        if (supportFishEye != 0) {
            featureCount++;
        }
        boolean supportPlayback = deviceInfo.isSupportPlayback();
        TPLog.d(TAG,
                "updateSupportFeature # supportSetting = ; supportShare = " + supportShare + "; supportMotor = "
                + (supportMotor != 0) + "; supportPreset = " + supportPreset + "; supportAudio = "
                + (supportAudio != 0) + "; supportVAD = " + supportVAD + "; supportFishEye = "
                + (supportFishEye != 0) + "; supportCruise = " + (supportFishEye != 0) + "; supportPlayback = "
                + supportPlayback + "; mIsSinglePage = " + getViewModel().isSingleWindow());
        TPViewUtils.setVisibility(showMotorEntry != 0 ? View.VISIBLE : View.GONE, motorEntryView);
        TPViewUtils.setVisibility(supportPreset ? View.VISIBLE : View.GONE, presetEntryView, presetEntryIcon);
        TPViewUtils.setVisibility(supportImageAdjust != 0 ? View.VISIBLE : View.GONE, imageAdjustEntry);
        TPViewUtils.setVisibility(supportVAD ? View.VISIBLE : View.GONE, vadIcon);
        // Tablets show capability icons in one row and move the rest to an overflow row; phones
        // build the feature bar below.
        if (isTabletMode()) {
            View[] views = {findViewById(IdRes.ivFlip), findViewById(IdRes.ivSdCard), findViewById(IdRes.ivSpeaker),
                    findViewById(IdRes.ivCruise), findViewById(IdRes.ivAlarm), findViewById(IdRes.ivSetting),
                    findViewById(IdRes.ivLampSwitch)};
            View[] overflowViews = {findViewById(IdRes.cbFlip), findViewById(IdRes.cbSdCard), findViewById(IdRes.cbSpeaker),
                    findViewById(IdRes.cbCruise), findViewById(IdRes.cbAlarm), findViewById(IdRes.cbSetting),
                    findViewById(IdRes.cbLampSwitch)};
            TPViewUtils.setVisibility(View.VISIBLE, tabletPrimaryCheckBox, tabletPrimaryIcon);
            TPViewUtils.setVisibility(View.GONE, tabletMoreIcon);
            updateSettingViews(false);
            TPViewUtils.setVisibility(supportMotor != 0 ? View.VISIBLE : View.GONE, tabletMotorIcon);
            TPViewUtils.setVisibility(supportAudio != 0 ? View.VISIBLE : View.GONE, tabletAudioCheckBox);
            TPViewUtils.setVisibility(supportFishEye != 0 ? View.VISIBLE : View.GONE, tabletFishEyeLayout);
            TPViewUtils.setVisibility(supportFishEye != 0 ? View.VISIBLE : View.GONE, tabletCruiseCheckBox);
            TPViewUtils.setVisibility(supportManualRecord != 0 ? View.VISIBLE : View.GONE, tabletRecordCheckBox);
            TPViewUtils.setVisibility(supportCloudService != 0 ? View.VISIBLE : View.GONE, tabletCloudEntry);
            TPViewUtils.setVisibility(View.GONE, overflowViews);
            // More than four features show the more icon and start moving icons to the overflow.
            if (featureCount > 4) {
                TPViewUtils.setVisibility(View.VISIBLE, tabletMoreIcon);
                // Move visible items into the overflow row, from the last one, until fewer than four remain
                for (int i = 6; featureCount >= 4 && i >= 0; i--) {
                    View view = views[i];
                    if (view != null && view.getVisibility() == View.VISIBLE) {
                        TPViewUtils.setVisibility(View.GONE, view);
                        // views and overflowViews are parallel arrays: index i in views is the
                        // icon and index i in overflowViews is its check box in the overflow row.
                        // Reordering one array without the other would move the wrong control.
                        TPViewUtils.setVisibility(View.VISIBLE, overflowViews[i]);
                        featureCount--;
                    }
                }
            }
            updateSettingViews(true);
            updatePlaybackEntry(supportPlayback);
        } else {
            FeatureController featureController = this.featureController;
            if (featureController != null) {
                // Base features 18, 1, 2 and 21, then appended by capability; the append order is
                // the bar order unless a custom order exists.
                featureController.setFeatures(18, 1, 2, 21);
                if (supportFishEye != 0) {
                    // The fish-eye entry is the feature for the current display mode, from
                    // getFeatureIndex.
                    this.featureController.appendFeatures(getFeatureIndex(getDisplayMode(getCurrentWindowIndex())));
                }
                if (supportMotor != 0) {
                    this.featureController.appendFeatures(3);
                }
                if (supportFishEye != 0) {
                    this.featureController.appendFeatures(12);
                }
                if (supportAudio != 0) {
                    this.featureController.appendFeatures(4);
                }
                if (supportManualRecord != 0) {
                    this.featureController.appendFeatures(13);
                }
                if (supportCloudService != 0) {
                    // The timer is cancelled, validity recomputed from the stored expiry, and the
                    // countdown restarted with the remaining seconds when valid; feature 15 is
                    // checked by validity.
                    getViewModel().getCountdownTimer().cancel();
                    getViewModel().setServiceValid(checkEarlyExpireTime());
                    if (getViewModel().isServiceValid()) {
                        getViewModel().startCountdown(getRemainingPlayTime() * 1000L, 1000L);
                    }
                    this.featureController.appendCheckedFeatures(getViewModel().isServiceValid(), 15);
                }
                if (supportDetection != 0) {
                    // Detection loads its config, and feature 22 is enabled only while the device
                    // is online.
                    getViewModel().loadDetectionConfig(3, 3);
                    this.featureController.appendFeatures(22);
                    this.featureController.setFeatureEnabled(22, deviceInfo().isOnline());
                }
                if (supportHighlight != 0) {
                    this.featureController.appendFeatures(26);
                }
                if (supportLamp != 0) {
                    this.featureController.appendFeatures(27);
                }
                if (supportSensorMode != 0) {
                    getViewModel().setSensorModeUpdated(false);
                    this.featureController.appendFeatures(28);
                }
                // A stored custom selection is merged and applied; otherwise every feature of the
                // bar counts as selected.
                if (!getViewModel().getFeatureCustomList(this).isEmpty()) {
                    getViewModel().mergeCustomFeatures(this, this.featureController.getFeatureData(), 3, 4, 18);
                    ArrayList<Integer> list = getViewModel().getFeatureCustomList(this);
                    this.featureController.updateSelection(list);
                    customFeatureView.setSelectedFeatures(list);
                } else {
                    customFeatureView.setSelectedFeatures(this.featureController.getFeatureData());
                }
                this.featureController.dispatchDataChanges();
                // Six or more features add a footer that opens the edit panel; fewer remove it.
                if (featureCount >= 6) {
                    if (!this.featureController.hasFooterView()) {
                        this.featureController.setFooterClickListener(this).setFooterView(this);
                    }
                } else if (this.featureController.hasFooterView()) {
                    this.featureController.removeFooterView();
                }
                // A saved custom order is applied with priority kept.
                if (getViewModel().getCustomFeatureList(this).size() != 0) {
                    this.featureController.setKeepPriority(true).arrangeFeatures(getViewModel().getCustomFeatureList(this));
                    customFeatureView.setFeatureCustom(true);
                }
                customFeatureView.setData(this.featureController.getFeatureData());
            }
        }
        if (supportFishEye != 0) {
            handleFishEyeMode();
        }
        // initLayout runs once per activity and adds the global layout listener.
        if (!isLayoutInitialized()) {
            initLayout();
        }
        // Divider layout follows fish-eye support.
        adjustLayoutRules(supportFishEye != 0);
        if (supportManualRecord != 0) {
            recordSupported = true;
        }
        refreshFishEyeState(supportFishEye != 0);
        // Corner icons are set up only on phones with detection.
        if (!isTabletMode() && supportDetection != 0) {
            setupCornerViews();
        }
    }

    public final void dismissPresetDialogs(boolean dismissAddDialog, boolean resetSelection,
            boolean dismissDeleteDialog) {
        // Leaves preset select mode, resets selection when asked, and closes the add and delete
        // dialogs only when their flags are set.
        PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager()
                .findFragmentByTag(PreviewPresetFragment.TAG);
        if (fragment != null) {
            fragment.setSelectMode(false);
            if (resetSelection) {
                fragment.updateSelectMode(false, true);
            }
        }
        SafeStateDialogFragment addDialog = (PresetAddDialog) getSupportFragmentManager()
                .findFragmentByTag(PresetAddDialog.TAG);
        if (addDialog != null && dismissAddDialog) {
            addDialog.dismiss();
        }
        CustomLayoutDialog dialog = (CustomLayoutDialog) getSupportFragmentManager()
                .findFragmentByTag("delete_preset_confirm_dialog");
        if (dialog != null && dialog.isVisible() && dismissDeleteDialog) {
            dialog.dismiss();
        }
    }

    public final void initStorageLayout() {
        (storagePanel = (ConstraintLayout) findViewById(IdRes.storageInfoContainer))
                .setBackground(ResourceLoader.getDrawable(this, DrawableRes.storagePanelBackground));
        // Clicking the storage panel opens the album.
        storagePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceRegistry.INSTANCE.getAlbumService().openAlbum(PreviewDoubleSensorSyncActivity.this);
            }
        });
    }

    public final void showChannelConfirmDialog() {
        TipsDialog.newInstance(getString(StringRes.confirmDialogTitle), null, false, false)
                .addButton(1, getString(StringRes.cancelButton))
                .addButton(2, getString(StringRes.confirmDialogButton))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonId, TipsDialog dialog) {
                dialog.dismiss();
                if (buttonId == 2) {
                    PreviewDoubleSensorSyncActivity activity = PreviewDoubleSensorSyncActivity.this;
                    // Confirm sends operation 7 when the getChannelIndex window is not playing, 8
                    // when it is.
                    if (PreviewDoubleSensorSyncActivity.getSyncChannelState(activity, activity.getChannelIndex()) == 0) {
                        PreviewDoubleSensorSyncActivity.applyChannelIndex(PreviewDoubleSensorSyncActivity.this, 7);
                    } else {
                        PreviewDoubleSensorSyncActivity.applyChannelIndex(PreviewDoubleSensorSyncActivity.this, 8);
                    }
                }
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onOrderChanged() {
        // Applies the edited order and selection to the bar, keeps that order fixed and saves it.
        FeatureController featureController = this.featureController;
        if (featureController != null) {
            featureController.arrangeFeatures(customFeatureView.getFeatureSort());
            this.featureController.updateSelection(customFeatureView.getFeatureSelected());
            this.featureController.setKeepPriority(true);
        }
        getViewModel().saveFeatureSort(this, customFeatureView.getFeatureSort());
    }

    /** The feature bar's footer opens the feature editing panel. */
    @Override
    public void onFooterClick() {
        refreshFeatures();
    }

    public void refreshFeatures() {
        FeatureController featureController = this.featureController;
        // Refreshes the edit view from the bar, then shows the custom feature mask and panel.
        if (featureController != null) {
            customFeatureView.setData(featureController.getFeatureData());
        }
        TPViewUtils.setVisibility(View.VISIBLE, customFeatureMask, customFeaturePanel);
    }

    @Override
    public void onFeatureClick(FeatureController.FeatureData feature) {
        // Pan-tilt, zoom and cruise stop first on every click, enabled or not; only enabled
        // features go on to act.
        getViewModel().stopPtzAction(getCurrentWindowIndex(), false, false);
        getViewModel().stopZoom(getCurrentWindowIndex());
        getViewModel().stopCruise(getCurrentWindowIndex());
        if (feature.enabled) {
            switch (feature.feature) {
                case 1:
                    takeSnapshot();
                    break;
                case 2:
                    toggleRecording();
                    break;
                case 3:
                    switchOptionMode(2);
                    break;
                case 4:
                    requestAudioTalkPermission();
                    break;
                // Features 6 to 11 and 17 are display-mode features (see getFeatureIndex) and open
                // option mode 6.
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 17:
                    switchOptionMode(6);
                    break;
                case 12:
                    switchOptionMode(8);
                    break;
                case 13:
                    {
                        // Manual recording flips for the current window, with the matching on or
                        // off tip.
                        boolean isRecording = getViewModel().isManualRecording(getCurrentWindowIndex());
                        getViewModel().setManualRecording(getCurrentWindowIndex(), !isRecording,
                                getString(isRecording ? StringRes.featureOffTip : StringRes.featureOnTip));
                        break;
                    }
                case 15:
                    openCloudService();
                    break;
                case 18:
                    showQualityDialog();
                    break;
                case 21:
                    ServiceRegistry.INSTANCE.getAlbumService().openAlbum(this);
                    break;
                // Corner detection features 22 to 25 all open the detection panel.
                case 22:
                case 23:
                case 24:
                case 25:
                    TPViewUtils.setVisibility(View.VISIBLE, detectionMask, detectionPanel);
                    break;
                case 26:
                    TPViewUtils.setVisibility(View.VISIBLE, highlightMask, highlightPanel);
                    break;
                case 27:
                    updateNightVisionViews();
                    break;
                case 28:
                    showSensorModePanel();
                    break;
                default:
                    break;
            }
        }
    }

    public void onPageVisible() {
        // Panel mode 1 returns to option mode 0 when the page becomes visible.
        if (getViewModel().getPanelMode() == 1) {
            switchOptionMode(0);
        }
    }

    public final void toggleRecording() {
        // Status 1 when either window records, so a click then stops recording.
        if (combineRecordStatus() == 1) {
            getViewModel().stopRecording();
        } else {
            getViewModel().startRecording();
        }
    }

    public final void initModeCheckBoxes() {
        firstCheckBox = (TPSettingCheckBox) findViewById(IdRes.cbFirst);
        secondCheckBox = (TPSettingCheckBox) findViewById(IdRes.cbSecond);
        thirdCheckBox = (TPSettingCheckBox) findViewById(IdRes.cbThird);
        fourthCheckBox = (TPSettingCheckBox) findViewById(IdRes.cbFourth);
        modeSwitchLayout = findViewById(IdRes.imageCall4);
        // The four mode check boxes click to onClick; modeSwitchLayout is only bound.
        TPViewUtils.setOnClickListenerTo(this, firstCheckBox, secondCheckBox, thirdCheckBox, fourthCheckBox);
    }

    public final void showInfoTipsDialog() {
        TipsDialog.newInstance(getString(StringRes.infoDialogTitle), null, false, false)
                .addButton(2, getString(StringRes.okButton))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonId, TipsDialog dialog) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    @Override
    public float onGetVideoDisplayRatio(TorbeTixView view) {
        // Panorama close-up: window 0 at 9:16, other windows square; alarm devices 9:32 for dual
        // stitching, 9:16 otherwise; other devices use the base ratio.
        if (deviceInfo().isPanoramaCloseupDevice()) {
            if (windowOf(view) == 0) {
                return 0.5625F;
            }
            return 1.0F;
        }
        if (deviceInfo().isSupportAlarm()) {
            if (isDualStitchingCell(view)) {
                return 0.28125F;
            }
            return 0.5625F;
        }
        return super.onGetVideoDisplayRatio(view);
    }

    public final void takeSnapshot() {
        SoundPool pool = soundPool;
        // Without a sound pool no snapshot is taken either.
        if (pool == null) {
            return;
        }
        pool.play(1, 1.0F, 1.0F, 0, 0, 1.0F);
        getViewModel().snapshot();
    }

    public final void initTitleBar() {
        // Tablets inflate their fullscreen stub first.
        if (isTabletMode()) {
            ViewStub stub = (ViewStub) findViewById(IdRes.vs_layout);
            stub.setLayoutResource(LayoutRes.tablet_preview_fullscreen);
            stub.inflate();
        }
        TitleBar bar = titleBar = (TitleBar) findViewById(IdRes.title_bar);
        bar.updateDividerVisibility(8).updateBackgroundResource(DrawableRes.titleBarBackground)
                .updateLeftImage(DrawableRes.backIcon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewDoubleSensorSyncActivity.this.onBackPressed();
            }
        });
        String deviceAlias = deviceInfo().getDeviceAlias();
        // NVRs use a fixed title instead of the alias.
        if (deviceInfo().isNVR()) {
            deviceAlias = getString(StringRes.nvrTitle);
        }
        // Tablets put the alias on the left; phones centre it and add a settings icon that shows,
        // and acts, only when the video config allows settings.
        if (isTabletMode()) {
            titleBar.updateLeftText(deviceAlias, ResourceLoader.getColor(this, ColorRes.titleTextColor));
        } else {
            titleBar.updateCenterText(deviceAlias, ResourceLoader.getColor(this, ColorRes.titleTextColor))
                    .updateRightImage(DrawableRes.settingIcon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PreviewDoubleSensorSyncActivity.this.getViewModel()
                            .getVideoConfigureBean().isSupportSetting()) {
                        openDeviceSetting();
                    }
                }
            });
            TPViewUtils.setVisibility(getViewModel().getVideoConfigureBean().isSupportSetting() ? View.VISIBLE : View.GONE,
                    titleBar.getRightImage());
            TPViewUtils.setTag(getString(StringRes.settingEntryTag), titleBar.getRightImage());
        }
        tabletBottomLayout = (ViewGroup) findViewById(IdRes.tablet_bottom_container);
        tabletBottomText = (TextView) findViewById(IdRes.main_text);
        // The tablet bottom bar is shown only on tablets and clicks to onClick.
        if (isTabletMode()) {
            tabletBottomText.setText(StringRes.tabletBottomText);
        }
        TPViewUtils.setVisibility(isTabletMode() ? View.VISIBLE : View.GONE, tabletBottomLayout);
        TPViewUtils.setOnClickListenerTo(this, tabletBottomLayout);
    }

    public final void showSensorModePanel() {
        // Options show when sensor modes are supported; each check mark follows
        // isSensorModeSelected for its mode.
        TPViewUtils.setVisibility(View.VISIBLE, sensorModeMask, sensorModePanel);
        TPViewUtils.setVisibility(getSensorModeVisibility(0), sensorModeOption0);
        TPViewUtils.setVisibility(getSensorModeVisibility(1), sensorModeOption1);
        TPViewUtils.setVisibility(getSensorModeVisibility(6), sensorModeOption6);
        TPViewUtils.setVisibility(getViewModel().isSensorModeSelected(0) ? View.VISIBLE : View.GONE, sensorModeCheck0);
        TPViewUtils.setVisibility(getViewModel().isSensorModeSelected(1) ? View.VISIBLE : View.GONE, sensorModeCheck1);
        TPViewUtils.setVisibility(getViewModel().isSensorModeSelected(6) ? View.VISIBLE : View.GONE, sensorModeCheck6);
    }

    public void onRefreshRequest() {
        getViewModel().refreshPresetList(getCurrentWindowIndex());
    }

    public HashMap<String, String> getExtraParams(int channelIndex) {
        // Only when the view model asks for it; the value is the current window's device id. Null
        // otherwise.
        if (getViewModel().needDeviceIdParam(channelIndex)) {
            HashMap<String, String> map = new HashMap<>(1);
            map.put("devId", getViewModel().getDeviceID2(getCurrentWindowIndex()));
            return map;
        }
        return null;
    }

    public View panelGroupA;
    public ImageView fullscreenButton, increaseButton;
    public int panoramaLevel = 0;

    @Override
    public void switchOptionMode(int targetMode) {
        // Mode 0 closes whatever panel the current option mode shows; 2 and 8 open presets, 1
        // pan-tilt, 5 settings, 6 feature editing. Modes 0, 1, 2 and 8 store the target after the
        // switch; 5, 6 and others store it inside their case.
        TPLog.d(TAG, "!!! switchOptionMode: targetMode = " + targetMode);
        DeviceInfo2 playerInfo = getPlayerSettings();

        switch (targetMode) {
            case 0:
                // Leaving presets (modes 2 and 8) in landscape sets the mode to 0 after the
                // corner check below, so that check still reads the mode being left.
                if (getViewModel().getOptionMode() == 2 || getViewModel().getOptionMode() == 8) {
                    if (isLandscape()) {
                        TPViewUtils.setVisibility(View.GONE,
                                fullscreenButton,
                                landscapeLayout,
                                findViewById(IdRes.landscape_preset_header),
                                findViewById(IdRes.landscape_preset_divider),
                                clPanoramaControls);
                        // Leaving mode 2 brings the landscape zoom or focus layout back, since
                        // entering mode 2 hid it; mode 8 never hid it.
                        if (getViewModel().getOptionMode() == 2) {
                            updateCornerVisibility(false);
                        }
                        getViewModel().setOptionMode(0);
                        updateLandscapeOptionViews(isLandscape());
                    } else {
                        // Portrait slides the preset panel out, re-measures the pager, shows the
                        // control bar and closes every preset dialog.
                        Animation animation = TPAnimationUtils.getOutFromBottomAnimation(this);
                        TPViewUtils.startAnimation(animation, findViewById(IdRes.portrait_preset_panel));
                        videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                        TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.portrait_preset_panel));
                        TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.portrait_control_bar));
                        dismissPresetDialogs(true, true, true);
                    }
                    // The bottom bar returns (-1) and preset editing ends in both orientations.
                    updateBottomPanel(-1, true);
                    if (getViewModel().isPresetEditing()) {
                        setPresetEditing(false);
                    }
                } else if (getViewModel().getOptionMode() == 1) {
                    // Landscape hides the pan-tilt panels and restores zoom; portrait hides and
                    // animates the panel out.
                    if (isLandscape()) {
                        getViewModel().setOptionMode(0);
                        TPViewUtils.setVisibility(View.GONE, fullscreenButton, findViewById(IdRes.landscape_ptz_panel), statusText, findViewById(IdRes.landscape_ptz_zoom), findViewById(IdRes.landscape_ptz_focus));
                        updateCornerVisibility(false);
                        updateLandscapeOptionViews(isLandscape());
                    } else {
                        findViewById(IdRes.ptz_guide_view).clearAnimation();
                        TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.portrait_ptz_panel));
                        videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                        Animation animation = TPAnimationUtils.getOutFromBottomAnimation(this);
                        TPViewUtils.startAnimation(animation, findViewById(IdRes.portrait_ptz_panel));
                    }
                } else if (getViewModel().getOptionMode() == 5) {
                    // Settings have a panel to close only in landscape.
                    if (isLandscape()) {
                        TPViewUtils.setVisibility(View.GONE, bottomFrame);
                        getViewModel().setOptionMode(0);
                        updateLandscapeOptionViews(isLandscape());
                    }

                } else if (getViewModel().getOptionMode() == 6) {
                    if (isLandscape()) {
                        getViewModel().setOptionMode(0);
                        updateLandscapeOptionViews(isLandscape());
                    } else {
                        TPViewUtils.setVisibility(View.VISIBLE, featureController);
                    }
                    videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                    exitFeatureMode();
                }
                break;
            case 2:
                if (isLandscape()) {
                    updateCornerVisibility(true);
                }
                // Portrait panorama close-up devices stop here without storing mode 2: display
                // mode 6 shows an info dialog, anything else enters preset editing.
                if (playerInfo.isPanoramaCloseupDevice() && !isLandscape()) {
                    int flowType = getDisplayMode(this.getChannelIndex());
                    int preType = flowType;
                    if (preType == 6) {
                        this.showInfoTipsDialog();
                    } else {
                        setPresetEditing(true);
                    }
                    return;
                }
                // mode 2 continues with the same preparation as mode 8
            case 8:
                boolean isSupportAutoMode = playerInfo.isSupportPanoramicTracking();
                boolean isSupportFishEye = playerInfo.isSupportFishEye();
                boolean isSupportPanoramaStitch = playerInfo.isSupportAlarm() && !playerInfo.isNVR();
                // Coming from another mode, tracking devices may restart playback and fish-eye
                // devices clear the preset name.
                if (getViewModel().getOptionMode() != 2 && isSupportAutoMode) {
                    restartPlaybackIfNeeded();
                }
                if (getViewModel().getOptionMode() != 2 && isSupportFishEye) {
                    clearPresetName(true);
                }
                // Landscape closes an open option panel, hides the settings frame and shows the
                // preset header and divider.
                if (isLandscape()) {
                    View optionPanel = this.landscapeOptionPanel;
                    if (optionPanel != null && optionPanel.getVisibility() == View.VISIBLE) {
                        getViewModel().setOptionMode(0);
                        updateLandscapeOptionViews(isLandscape());
                    }
                    TPViewUtils.setVisibility(View.GONE, bottomFrame);
                    TPViewUtils.setVisibility(View.VISIBLE,
                            landscapeLayout,
                            findViewById(IdRes.landscape_preset_header),
                            findViewById(IdRes.landscape_preset_divider),
                            fullscreenButton);
                    if (playerInfo.hasExtraPresetEntry()) {
                        TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.landscape_preset_extra));
                    }
                    TPViewUtils.setVisibility(isSupportPanoramaStitch ? View.VISIBLE : View.GONE, clPanoramaControls);
                    if (isSupportPanoramaStitch) {
                        // A level of 0 takes the device default; the buttons keep it in 1 to 7, so
                        // level 7 disables increase and level 1 disables decrease.
                        int curLevel = getViewModel().getCloseupLevel();
                        if (curLevel == 0) {
                            curLevel = getPlayerSettings().getDefaultCloseupLevel();
                            getViewModel().setCloseupLevel(curLevel);
                        }
                        TPViewUtils.setText(featureHintText, String.valueOf(curLevel));
                        TPViewUtils.setEnabled(curLevel < 7, focusIcon);
                        TPViewUtils.setEnabled(curLevel > 1, decreaseButton);
                    }
                } else {
                    // The portrait bottom panel follows the last option mode (1 or 5); fish-eye
                    // devices use 5, others 0.
                    if (getViewModel().getLastOptionMode() == 1) {
                        updateBottomPanel(1, true);
                    } else if (getViewModel().getLastOptionMode() == 5) {
                        updateBottomPanel(5, true);
                    } else if (playerInfo.isSupportFishEye()) {
                        updateBottomPanel(5, true);
                    } else {
                        updateBottomPanel(0, true);
                    }
                    TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.portrait_control_bar), findViewById(IdRes.portrait_extra_bar));
                }
                // Cell heights are re-measured after the panel change by the one-shot layout
                // listener.
                videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);

                TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.portrait_preset_panel));
                break;
            case 1:
                // Landscape hides the zoom controls, closes an open option panel and shows the
                // fullscreen button and status; portrait opens the pan-tilt panel and resets the
                // speaker controls.
                if (isLandscape()) {
                    updateCornerVisibility(true);
                    View optionPanel = this.landscapeOptionPanel;
                    if (optionPanel != null && optionPanel.getVisibility() == View.VISIBLE) {
                        getViewModel().setOptionMode(0);
                        updateLandscapeOptionViews(isLandscape());
                    }
                    TPViewUtils.setVisibility(View.VISIBLE, fullscreenButton, statusText);
                    TPViewUtils.setVisibility(View.GONE, bottomFrame);
                } else {
                    videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                    TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.portrait_ptz_panel));
                    setupSpeakerControls();
                }
                getViewModel().setOptionMode(targetMode);
                // The device's voice call mode updates the switch mode views.
                updateSwitchModeViews(getPlayerSettings().getDeviceVoiceCallMode());
                break;
            case 5:
                // Landscape closes an open option panel and slides the settings frame in.
                if (isLandscape()) {
                    View optionPanel = this.landscapeOptionPanel;
                    if (optionPanel != null && optionPanel.getVisibility() == View.VISIBLE) {
                        getViewModel().setOptionMode(0);
                        updateLandscapeOptionViews(isLandscape());
                    }
                    TPViewUtils.setVisibility(View.VISIBLE, bottomFrame);
                    bottomFrame.setAnimation(AnimationUtils.loadAnimation(this, AnimRes.panel_in));
                }
                getViewModel().setOptionMode(targetMode);
                return;
            case 6:
                // Landscape lays out and animates the feature panel, portrait hides the bar; the
                // edit view reloads either way.
                if (isLandscape()) {
                    updateLandscapeOptionViews(isLandscape());
                    TPViewUtils.startAnimation(TPAnimationUtils.getViewInAnimation(this, false), landscapeFeaturePanel);
                } else {
                    TPViewUtils.setVisibility(View.GONE, featureController);
                }
                videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                refreshFeatures();
                getViewModel().setOptionMode(targetMode);
                return;
            default:
                getViewModel().setOptionMode(targetMode);
                return;
        }
        getViewModel().setOptionMode(targetMode);
    }

    public int[] getPresetPoints() {
        return getViewModel().getPresetPoints();
    }

    @Override
    public PreviewViewModel createViewModel() {
        return new ViewModelProvider(this, new PreviewViewModel.PreviewViewModelFactory()).get(PreviewViewModel.class);
    }

    public final void setGuideVisible(boolean isUp) {
        if (isUp) {
            TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.preview_guide_layout));
            if (!isViewShown(true, findViewById(IdRes.preview_guide_layout))) {
                showWithAnimation(true, findViewById(IdRes.preview_guide_layout));
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.preview_guide_layout));
            hideWithAnimation(true, findViewById(IdRes.preview_guide_layout));
        }
    }

    public void onOptionSelected(int index) {
        getViewModel().selectOption(index);
    }

    public void onActionEnabledChanged(boolean isDeviceOn) {
        TPViewUtils.setEnabled(isDeviceOn, landscapeMidText);
        TPViewUtils.setTextColor(landscapeMidText, ColorCompat.getColor(this, isDeviceOn ? ColorRes.text_enabled : ColorRes.text_disabled));
    }

    public final void initVideoPager() {
        videoPager = findViewById(IdRes.video_pager);
        // The one-shot layout listener sizes the two cells after the first layout in
        // onGlobalLayout.
        videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // The two sensors' cells: side by side in landscape, one above the other in portrait.
        setupVideoGrid(2, isLandscape() ? 1 : 2, isLandscape() ? 2 : 1, true);
        videoPager.setMeasureType(1);
    }

    public final boolean showZoomGuide() {
        // The preference defaults to true; only portrait with cell 0's zoom bar on screen shows
        // the guide.
        if (SPUtils.getBoolean(this, "spk_preview_zoom_guide", true)) {
            if (!isLandscape()) {
                TorbeTixView torbeTixView = cellAdapter.getCellView(0);
                if (torbeTixView != null &&
                        torbeTixView.getMultipleZoomSeekBar() != null &&
                        torbeTixView.getMultipleZoomSeekBar().isShown()) {
                    TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.zoom_guide_layout));
                    TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.zoom_guide_layout));
                    View arrow = findViewById(IdRes.zoom_guide_arrow);
                    // The arrow is aligned after the layout pass so the bar's position is known.
                    arrow.post(() -> alignToZoomSeekBar(arrow, torbeTixView));
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void onShowLocator(TorbeTixView cellView, float x, float y, float width, float height) {
        int channelMode;
        // The base draws first. The locator shows in portrait only for fish-eye modes 7 or 8, or
        // for cell 1 of a non-NVR alarm device with linkage on and image switch off.
        super.onShowLocator(cellView, x, y, width, height);
        int channelIndex = getChannelByIndex(windowOf(cellView));
        channelMode = getDisplayMode(channelIndex);
        DeviceInfo2 playerInfo = getViewModel().getDeviceBeanByIndex(channelIndex);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cellView != null) {
                    boolean locatorVisible;
                    boolean linkageActive = getPlayerSettings().isImageSwitchOn() ? false : getViewModel().isLinkageOn();
                    IPCAppBaseConstants.PlayerAllStatus playerAllStatus = getViewModel().getPlayerStatus(channelIndex, false, false);
                    if (playerInfo.isSupportFishEye() && (channelMode == 7 || channelMode == 8)) {
                        locatorVisible = !isLandscape();
                    } else if (playerInfo.isSupportAlarm()
                            && !getPlayerSettings().isNVR()
                            && cellView.getCellIndex() == 1
                            && linkageActive) {
                        locatorVisible = !isLandscape();
                    } else {
                        locatorVisible = false;
                    }
                    if (locatorVisible) {
                        // A locked locator stays as it is.
                        if (getViewModel().isLocatorLocked()) {
                            return;
                        }
                        //show focus region
                        float focusXRatio = playerAllStatus.playerDetectionRegionInfo.getRegionCenterPointX();
                        float focusYRatio = playerAllStatus.playerDetectionRegionInfo.getRegionCenterPointY();
                        // Region ratios in ten-thousandths map to −1…1 by (v × 2 − 10000) / 10000,
                        // so 7500 gives 0.5, before conversion to screen coordinates with mode 8
                        // flagged.
                        if (playerInfo.isSupportFishEye()) {
                            float[] viewLocation = TPPlayerDisplayUtils.TPDisplayTransferDeviceCoordinatesToScreen((focusXRatio * 2.0F - 10000.0F)
                                    / 10000.0F, (focusYRatio * 2.0F - 10000.0F) / 10000.0F, 0, x, y, channelMode == 8, width, height, 1.0F, 0, cellView.getLocatorHeightOverWidthRatio());
                            cellView.setLocatorVisible(true);
                            cellView.setLocatorJunction(viewLocation[0], viewLocation[1]);
                        } else if (playerInfo.isSupportAlarm()) {
                            cellView.setLocatorVisible(true);
                            // Alarm devices reuse the stored locator position when it has two
                            // values.
                            if (getViewModel().getLocatorPosition().length == 2) {
                                cellView.setLocatorJunction(getViewModel().getLocatorPosition()[0], getViewModel().getLocatorPosition()[1]);
                            }
                        }
                    } else {
                        //hide focus region
                        cellView.setLocatorVisible(false);
                    }
                }
            }
        });
    }

    public int getZoomLevel() {
        // Paired with getChannelIndex as the other window, as getSyncChannels shows.
        return getViewModel().getZoomLevel();
    }

    public final void initSettingViews2() {
        panelGroupB = findViewById(IdRes.setting_panel_second);
        panelGroupA = findViewById(IdRes.setting_panel_first);
        itemSettingFirst = findViewById(IdRes.setting_item_first);
        itemSettingSecond = findViewById(IdRes.setting_item_second);
        ivSettingSwitch = findViewById(IdRes.setting_switch_iv);
        // Both setting panels, the switch icon and the two setting items click to onClick.
        TPViewUtils.setOnClickListenerTo(this,
                panelGroupA,
                ivSettingSwitch,
                itemSettingFirst, itemSettingSecond);
    }

    /** The render view's snapshot for a new preset: once saved (0) the add dialog shows it. */
    public final void onSnapshotSaved(String uri, int result) {
        runOnUiThread(() -> {
            if (result == 0) {
                onPresetSnapshotted(uri);
            }
        });
    }

    @Override
    public void onPresetSnapshotted(String text) {
        PresetAddDialog dialog = getPresetAddDialog();
        // The add dialog may be gone; then the snapshot URI is dropped.
        if (dialog != null) {
            TPLog.d(TAG, "### presetSnapshotted: " + text);
            dialog.setSnapshotUri(text);
        }
    }

    public int getViewMode() {
        return getViewModel().getViewMode();
    }

    public final void observeInitStatus() {

        getViewModel().getInitStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // 0 marks init done, rebuilds features through setDeviceFlags and refreshes the
                // label and audio controls; other values mark not initialized but still rebuild.
                if (integer == 0) {
                    DeviceInfo2 device = getViewModel().getCurrentDevice();
                    setDeviceFlags(true, true);
                    refreshChannelView(getChannelIndex());
                    updateAudioControls(device);
                } else {
                    getViewModel().setInitialized(false);
                    setDeviceFlags(false, true);
                }
            }
        });

        // Speaker and microphone volume streams feed the same setters as observeVolumeResults.
        getViewModel().getSpeakerVolume().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                setVolumeLevel(integer);
            }
        });

        getViewModel().getMicVolume().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                setMicVolumeLevel(integer);
            }
        });
    }

    @Override
    public int getInfoPosition() {
        return (int) this.getResources().getDimension(DimenRes.info_position);
    }

    public final int getOppositeIndex() {
        // The other cell position: a current window in cell 1 gives 0, and the reverse.
        return 1 - getChannelMode(getCurrentWindowIndex());
    }

    public final void initVolumeSeekBars() {
        volumeSeekBar = findViewById(IdRes.speaker_volume_seekbar);
        // Dragging updates the percent text; releasing sends the value for the current window.
        volumeSeekBar.setResponseOnTouch(new VolumeSeekBar.ResponseOnTouch() {
            @Override
            public void onTouchFinish(int progress) {
                getViewModel().reqSetSpeakerVolume(getCurrentWindowIndex(), progress);
            }

            @Override
            public void onTouchResponse(int progress) {
                ((TextView) findViewById(IdRes.speaker_volume_text)).setText(String.valueOf(progress).concat("%"));
            }
        });
        micSeekBar = findViewById(IdRes.mic_volume_seekbar);
        micSeekBar.setResponseOnTouch(new VolumeSeekBar.ResponseOnTouch() {
            @Override
            public void onTouchFinish(int progress) {
                getViewModel().reqSetMicrophoneVolume(getCurrentWindowIndex(), progress);
            }

            @Override
            public void onTouchResponse(int progress) {
                ((TextView) findViewById(IdRes.mic_volume_text)).setText(String.valueOf(progress).concat("%"));
            }
        });
    }

    /** The cell's locator released after a drag: the drag's position is applied, then a calibrated device offers its reset. */
    @Override
    public void onLocatorTouchUp(TorbeTixView view, DragableLocator locator, float x, float y) {
        onCellDragged(view, locator, x, y);
        onLocatorMoved(view, locator, x, y);
    }

    public void onLocatorMoved(TorbeTixView view, DragableLocator locator, float x, float y) {
        int channelIndex = getChannelByIndex(windowOf(view));
        DeviceInfo2 deviceInfo = getViewModel().getDeviceBeanByIndex(channelIndex);
        // Alarm devices only. Calibration types 0 and 1 offer a reset; type 2 asks for status
        // unless cloudHidden and shows the calibration dialog.
        if ((deviceInfo.isSupportAlarm())) {
            if ((getViewModel().getCalibType() == 0) || (getViewModel().getCalibType() == 1)) {
                this.showResetDialog();
            } else if (getViewModel().getCalibType() == 2) {
                if (!cloudHidden) {
                    getViewModel().requestCalibStatus(calibCallback);
                }
                this.showGunBallCalibDialog();
            }
        }
    }

    @Override
    public TorbeTixView getCellView(int channelIndex) {
        // Any window other than getChannelIndex maps to cell 0.
        return cellAdapter.getCellView(this.getChannelMode(channelIndex));
    }

    public final PresetAddDialog getPresetAddDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PresetAddDialog.TAG);
        // Null when no fragment exists under the tag or it has another type.
        return (fragment instanceof PresetAddDialog) ? (PresetAddDialog) fragment : null;
    }

    public final void observeEvents() {
        getViewModel().getChannelZoom().observe(this, new Observer<Pair<Integer, Boolean>>() {
            @Override
            public void onChanged(Pair<Integer, Boolean> pair) {
                applyChannelZoom(pair.getFirst(), pair.getSecond());
            }
        });
        getViewModel().getChannelLayout().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer layout) {
                applyChannelLayout(layout);
            }
        });
        getViewModel().getErrorCode().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                // Every error resets zoom; -64303 also shows its message.
                if (state == -64303) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(state));
                }
                resetZoomMode();
            }
        });
        getViewModel().getRatio().observe(this, new Observer<Float>() {
            @Override
            public void onChanged(Float fElement) {
                updateRatio(fElement);
            }
        });

    }

    public List<PresetBean> getPresetList() {
        // Shared list from the PresetManager singleton.
        return PresetManager.Companion.getInstance().getPresetList();
    }

    public final void startDefaultPlay() {
        // Play mode 1 and a voice call with the view mode and device call mode.
        updatePlayMode(1);
        getViewModel().startVoiceCall(getViewMode(), getPlayerSettings().getDeviceVoiceCallMode(), 0, -1);
    }

    public ImageView closeButton;
    public View popupBackground;
    public View popupLayout;
    public ImageView smartBoxType1Icon;
    public ImageView smartBoxType0Icon;
    public ImageView smartBoxType6Icon;
    public View featureEditBackground;
    public View featureEditLayout;
    public View guideBackground;
    public View guideLayout;
    public TPSettingCheckBox audioCheckBox;
    public View promptBackground;
    public View promptLayout;
    public SettingItemView itemSettingFirst;
    public SettingItemView itemSettingSecond;
    public ConstraintLayout controlPanelLayout;
    public View hintBackground;
    public ViewGroup topContainer;
    public View hintLayout;
    public boolean customFeatureEditing = false;

    public void showSyncConfirmDialog() {
        (layoutDialog = CustomLayoutDialog.init()).setLayoutId(LayoutRes.night_mode_confirm_dialog)
                .setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
            @Override
            public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                holder.setOnClickListener(IdRes.continue_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layoutDialog.dismiss();
                        layoutDialog = null;
                        PreviewDoubleSensorSyncActivity.markSyncPoint(PreviewDoubleSensorSyncActivity.this);
                    }
                });
                holder.setOnClickListener(IdRes.cancel_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layoutDialog.dismiss();
                        layoutDialog = null;
                    }
                });
            }
        }).setDimAmount(0.3F).setShowBottom(true).show(getSupportFragmentManager());
    }

    public int getChannelByIndex(int index) {
        // Cell 1 maps to the getChannelIndex window, any other cell to getZoomLevel.
        if (index == 1) {
            return getChannelIndex();
        }
        return getZoomLevel();
    }

    @Override
    public void onPresetSelected(PresetBean bean) {
        applyPresetDisplay(getCurrentWindowIndex(), bean);
    }

    public final boolean isAnyChannelAudioEnabled() {
        // True when either window has audio.
        return getViewModel().isAudioEnabled(getZoomLevel()) || getViewModel().isAudioEnabled(getChannelIndex());
    }

    public final boolean checkEarlyExpireTime() {
        int selectedChannel = getCurrentWindowIndex();
        // Expiry and now are both seconds from the time-zone calendar.
        return getViewModel().getExpireTime(this, selectedChannel) > TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() / 1000L;
    }

    /**
     * 更新视频显示模式切换视图
     *
     * @param mode int
     */
    public final void updateSwitchModeViews(int mode) {
        // Only display mode 1 updates these views.
        if (getViewModel().getDisplayMode() != 1) {
            return;
        }
        boolean isSwitchMode;
        if (mode == 1) {
            isSwitchMode = true;
        } else {
            isSwitchMode = false;
        }
        // Call mode 1 shows the capture icon and hides the hold button; other modes the reverse;
        // feature 4 is checked only in mode 1.
        if (isSwitchMode) {
            if (isLandscape()) {
                TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.back_tv));
                TPViewUtils.setImageSource(flipCheckBox, DrawableRes.preview_toolbar_toggle_screen_selector);
            } else {
                TPViewUtils.setImageSource(closeButton, DrawableRes.whole_close_select);
            }
            TPViewUtils.setVisibility(View.VISIBLE, captureIcon);
            TPViewUtils.setVisibility(View.INVISIBLE, modeTouchButton);
        } else {
            if (isLandscape()) {
                TPViewUtils.setImageSource(flipCheckBox, DrawableRes.preview_toolbar_open_toggle_screen_selector);
                TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.back_tv));
            } else {
                TPViewUtils.setImageSource(closeButton, DrawableRes.whole_open_selector);
            }
            TPViewUtils.setVisibility(View.INVISIBLE, captureIcon);
            TPViewUtils.setVisibility(View.VISIBLE, modeTouchButton);
        }
        FeatureController controller = this.featureController;
        if (controller != null) {
            controller.setFeatureChecked(4, isSwitchMode).dispatchDataChanges();
        }
    }

    public final int getTargetMode() {
        return getViewModel().getTargetMode();
    }

    public final void zoomByScale(float scale) {
        TorbeTixView view = cellAdapter.getCellView(getChannelMode(getCurrentWindowIndex()));
        // Needs the current cell; without it nothing zooms.
        if (view == null) {
            return;
        }
        getViewModel().zoomByScale(scale, view);
    }

    @Override
    public void onShortPress(JoyStick.Direction direction) {
        getViewModel().onShortPress(getCurrentWindowIndex(), direction, MotorControlMode.MOTOR_ROCKER_MODE);
    }

    /**
     * 获取合并后的通道状态
     *
     * @return int
     */
    public final int combineChannelStatus() {
        IPCAppBaseConstants.PlayerAllStatus firstStatus = getViewModel().getPlayerStatus(getZoomLevel(), false, false);
        IPCAppBaseConstants.PlayerAllStatus secondStatus = getViewModel().getPlayerStatus(getChannelIndex(), false, false);
        // The first window decides: 0, 1, 3, 4 and 5 return as is; 2 returns the second window's
        // status (2 and 2 give 2, 2 and 3 give 3); anything else gives 0.
        int channelStatus = firstStatus.channelStatus;
        if (channelStatus != 0 && channelStatus != 1) {
            if (channelStatus != 2) {
                if (channelStatus != 3 && channelStatus != 4 && channelStatus != 5) {
                    return 0;
                }
            } else {
                channelStatus = secondStatus.channelStatus;
                if (channelStatus == 2) {
                    return 2;
                }
            }
        }
        return channelStatus;
    }

    public final void toggleSmartBoxTypeIcon(ImageView view, int type) {
        // Flips only between GONE and VISIBLE; INVISIBLE is left as is. The type is then toggled
        // in the view model and the render view gets the new set.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        } else if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
        getViewModel().toggleSmartBoxType(type);
        TPTextureGLRenderView renderView = getRenderView(getCurrentWindowIndex());
        if (renderView != null) {
            renderView.setSmartBoxTypesEnable(getViewModel().getSmartBoxTypes());
        }
    }

    /** Hides the landscape controls when no touch has come for a while (delayAutoHide). */
    public Runnable autoHideRunnable = () -> hideWithAnimation(true, findViewById(R.id.control_wrapper));

    public void delayAutoHide() {
        // Removing first restarts the 2 s timer on each call instead of queueing several hides.
        getMainHandler().removeCallbacks(autoHideRunnable);
        getMainHandler().postDelayed(autoHideRunnable, 2000L);
    }

    /**
     * 合并解码质量
     *
     * @return int
     */
    public final int combineDecodeQuality() {
        IPCAppBaseConstants.PlayerAllStatus firstStatus = getViewModel().getPlayerStatus(getZoomLevel(), false, false);
        IPCAppBaseConstants.PlayerAllStatus secondStatus = getViewModel().getPlayerStatus(getChannelIndex(), false, false);
        // Only 0 or 1 is returned: 1 when both windows are at quality 1.
        if (firstStatus.quality == 1 && secondStatus.quality == 1) {
            return 1;
        }
        return 0;
    }

    public final void updateAudioControls(DeviceInfo2 deviceInfo) {
        // With only one of microphone and speaker volume, the volume panel gets a fixed height
        if (deviceInfo.isSupportMicrophoneVolume() ^ deviceInfo.isSupportSpeakerVolume()) {
            findViewById(IdRes.volume_control_layout).getLayoutParams().height = TPScreenUtils.dp2px(72, this);
        }
        TPViewUtils.setVisibility(deviceInfo.isSupportMicrophoneVolume() ? View.VISIBLE : View.GONE, findViewById(IdRes.microphone_volume_layout));
        TPViewUtils.setVisibility(deviceInfo.isSupportSpeakerVolume() ? View.VISIBLE : View.GONE, findViewById(IdRes.speaker_volume_layout));
        // Volume bars are shown only while talking.
        if (getViewModel().isTalkOn()) {
            showVolumeViews();
        } else {
            hideVolumeViews();
        }
    }

    @Override
    public void onShortPressUp(JoyStick.Direction direction) {
        getViewModel().onShortPressUp(getCurrentWindowIndex(), direction, MotorControlMode.MOTOR_ROCKER_MODE);
    }

    /**
     * 合并录像状态
     *
     * @return int
     */
    public final int combineRecordStatus() {
        IPCAppBaseConstants.PlayerAllStatus firstStatus = getViewModel().getPlayerStatus(getZoomLevel(), false, false);
        IPCAppBaseConstants.PlayerAllStatus secondStatus = getViewModel().getPlayerStatus(getChannelIndex(), false, false);
        // 1 when either window records.
        if (firstStatus.recordStatus != 1 && secondStatus.recordStatus != 1) {
            return 0;
        }
        return 1;
    }

    public final void updateRightLabelLayoutForActivityLayoutMode(int num) {
        // Landscape only. Above 4 the label wraps its content and aligns to the parent's right
        // (rule 11, rule 7 cleared) with the end padding; otherwise a fixed width aligned right
        // with layout_right. Callers pass a layout code, 0 or the status text length.
        if (!isLandscape()) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) channelText.getLayoutParams();
        if (num > 4) {
            layoutParams.width = -2;
            layoutParams.rightMargin = (int) getResources().getDimension(DimenRes.tpcomm_player_display_mode_select_top_bar_padding_end);
            layoutParams.addRule(7, 0);
            layoutParams.addRule(11);
        } else {
            layoutParams.width = (int) getResources().getDimension(DimenRes.tplayimplement_preview_right_label_width);
            layoutParams.rightMargin = 0;
            layoutParams.addRule(11, 0);
            layoutParams.addRule(7, IdRes.layout_right);
        }
        channelText.requestLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 402 from settings with a deleted device returns result 1 with a refresh extra
        // and finishes.
        if (resultCode == 1 && data != null && data.getBooleanExtra("setting_delete_success", false) && requestCode == 402) {
            Intent intent = new Intent();
            intent.putExtra("setting_need_refresh", true);
            setResult(1, intent);
            finish();
        }
        // Device, close-up and stitch settings reload and the current play status refreshes.
        if (requestCode == 402) {
            getViewModel().reloadDeviceSettings();
            if (getPlayerSettings().isSupportAlarm()) {
                getViewModel().reloadCloseupSettings();
            }
            if (getViewModel().isChannelPlaying(getCurrentWindowIndex())) {
                getViewModel().refreshPlayStatus(true);
            }
            if (getViewModel().isChannelPlaying(getViewMode()) && getPlayerSettings().isSupportAlarm()) {
                getViewModel().reloadStitchSettings();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int selectedChannel = getCurrentWindowIndex();
        // Device, channel and preset fragment are read once for the branches below.
        long deviceId = getViewModel().getDeviceBeanByIndex(selectedChannel).getDeviceID();
        int channelId = getViewModel().getChannelId(selectedChannel);
        PreviewPresetFragment presetFragment = (PreviewPresetFragment) getSupportFragmentManager().findFragmentByTag(PreviewPresetFragment.TAG);
        getViewModel().getPlayerStatus(selectedChannel, false, false);
        int viewId = view.getId();
        if (viewId == IdRes.previewEntryLayout) {
            openPlaybackSync();
        } else if (viewId == IdRes.toolbar_audio_tv) {
            onToolbarAudioClicked();
        } else if (viewId == IdRes.muted_quality_tv) {
            showVolumeDialog(getCurrentPlayVolume(), getViewMode());
        } else if (viewId == IdRes.channel_image_tv) {
            swapMainCellView();
        } else if (viewId == IdRes.full_screen_quality_tv) {
            // Portrait stores the pager item in panoramaLevel, then orientation 0 (landscape) is
            // requested.
            if (!isLandscape()) {
                panoramaLevel = videoPager.getCurrentItem();
            }
            setRequestedOrientation(0);
        } else if (viewId == IdRes.setting_layout) {
            switchOptionMode(5);
        } else if (viewId != IdRes.left_float_tv && viewId != IdRes.info_tv) {
            if (viewId != IdRes.right_float_tv && viewId != IdRes.close_tv) {
                if (viewId == IdRes.capture_tv) {
                    takeSnapshot();
                } else if (viewId == IdRes.record_tv) {
                    toggleRecording();
                } else if (viewId == IdRes.record_layout) {
                    switchOptionMode(6);
                } else if (viewId != IdRes.checkbox_record_tv && viewId != IdRes.checkbox_capture_tv) {
                    if (viewId != IdRes.checkbox_audio_tv && viewId != IdRes.checkbox_auto_tv) {
                        if (viewId != IdRes.toolbar_more_tv && viewId != IdRes.full_screen_more_tv) {
                            if (viewId == IdRes.fluency_hd_tv) {
                                // Quality is sent only when the combined quality differs from the
                                // chosen one.
                                if (combineDecodeQuality() != 0) {
                                    switchQuality(0, true);
                                }
                            } else if (viewId == IdRes.hd_tv) {
                                if (combineDecodeQuality() != 1) {
                                    switchQuality(1, true);
                                }
                            } else if (viewId == IdRes.full_fluency_hd_tv) {
                                if (combineDecodeQuality() != 5) {
                                    switchQuality(5, true);
                                }
                            } else if (viewId == IdRes.desc_close_tv) {
                                switchOptionMode(0);
                            } else if (viewId == IdRes.desc_open_iv) {
                                // Opens the preset add dialog; on confirm a snapshot path must
                                // exist before saving.
                                DeviceInfo2 deviceInfo = getPlayerSettings();
                                String string = getResources().getString(StringRes.preset_management_one_key_sync_hint);
                                PresetAddDialog.newInstance(getString(StringRes.preset_add_title), deviceId, selectedChannel,
                                        getViewModel().getListType3(), channelId, string,
                                        deviceInfo.isSupportFishEye()).setOnConfirmClickListener(new PicEditTextDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick(PicEditTextDialog dialog) {
                                        PresetAddDialog presetDialog = (PresetAddDialog) dialog;
                                        snapshotPath = presetDialog.getSnapshotUri();
                                        if (snapshotPath
                                                != null) {
                                            PreviewDoubleSensorSyncActivity.this.savePresetInfo(presetDialog.getEditedName(), null, 0, 0L, 0, false);
                                        } else {
                                            PreviewDoubleSensorSyncActivity activity = PreviewDoubleSensorSyncActivity.this;
                                            activity.showToast(activity.getString(StringRes.save_preset_failed_caption));
                                        }
                                    }
                                }).show(getSupportFragmentManager(), PresetAddDialog.TAG);
                                // Fish-eye devices save the render view's snapshot to a URI, then
                                // onSnapshotSaved feeds it to the dialog; others ask the view
                                // model for a snapshot with 3.
                                if (deviceInfo.isSupportFishEye()) {
                                    TPTextureGLRenderView renderView = getRenderView(getCurrentWindowIndex());
                                    String snapShotUri = IPCPlayerManager.INSTANCE.getSnapShotUri(deviceInfo.getDevID(), channelId, 7);
                                    if (renderView != null) {
                                        PreviewDoubleSensorSyncActivity activity = this;
                                        renderView.saveSnapshot(snapShotUri, result -> activity.onSnapshotSaved(snapShotUri, result));
                                    }
                                } else {
                                    getViewModel().requestSnapshot(selectedChannel, 3);
                                }
                            } else if (viewId == IdRes.add_preset_setting_tv) {
                                // Edits the single selected preset, or null, which shows the
                                // empty-preset tip.
                                showPresetEditDialog(presetFragment != null ? presetFragment.getSingleSelectedPreset() : null);
                            } else if (viewId == IdRes.delete_preset_setting_tv) {
                                // Needs the preset fragment; orientation updates stop, and confirm
                                // deletes the selected presets and closes.
                                if (presetFragment != null) {
                                    orientationListener.disable();
                                    CustomLayoutDialog deleteDialog = CustomLayoutDialog.init();
                                    deleteDialog.setLayoutId(LayoutRes.alert_dialog).setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
                                        @Override
                                        public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                                            holder.setText(IdRes.dialog_title_tv,
                                                    PreviewDoubleSensorSyncActivity.this.getString(StringRes.are_you_sure_to_delete,
                                                    Integer.valueOf(presetFragment.getSelectedCount())));
                                            holder.setOnClickListener(IdRes.dialog_confirm_btn, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View confirmView) {
                                                    presetFragment.deletePresets();
                                                    deleteDialog.dismiss();
                                                }
                                            });
                                        }
                                    }).setDimAmount(0.4F).setShowBottom(true)
                                            .show(getSupportFragmentManager(), "delete_preset_confirm_dialog");
                                }
                            } else if (viewId == IdRes.setting_preset_setting_tv) {
                                showSyncConfirmDialog();
                            } else if (viewId == IdRes.dismiss_preset_setting_tv) {
                                setPresetEditing(false);
                                if (presetFragment != null) {
                                    presetFragment.hideSelectMode();
                                }
                            } else if (viewId == IdRes.back_tv) {
                                switchOptionMode(0);
                                getViewModel().resetDisplayMode(getViewMode());
                            } else if (viewId == IdRes.talk_switch_btn) {
                                // Flips talk; turning off updates the talk views and audio
                                // controls.
                                getViewModel().setTalking(!getViewModel().isTalkOn());
                                if (getViewModel().isTalkOn()) {
                                    getViewModel().startTalk(getCurrentWindowIndex());
                                } else {
                                    DeviceInfo2 deviceInfo = getPlayerSettings();
                                    updateTalkViews(false, true);
                                    updateAudioControls(deviceInfo);
                                }
                            } else if (viewId == IdRes.auto_init_tv) {
                                getViewModel().startPositionCalibration(getViewMode(), 0, -1);
                            } else if (viewId == IdRes.reset_position_tv) {
                                getViewModel().resetPosition(getViewMode());
                            } else if (viewId == IdRes.full_screen_icon) {
                                setRequestedOrientation(1);
                            } else {
                                int guideViewId = IdRes.screen_control_tv;
                                if (viewId == guideViewId) {
                                    showGuide("preview_sync_locator_guide", true, findViewById(guideViewId));
                                } else if (viewId == IdRes.dummy_channel_icon) {
                                    showGuide("spk_preview_zoom_guide", true, view);
                                    showZoomBar(getCurrentWindowIndex());
                                } else if (viewId == IdRes.feature_edit_tv) {
                                    refreshFeatures();
                                } else if (viewId != IdRes.expand_icon && viewId != IdRes.desc_setting_iv) {
                                    if (viewId != IdRes.edit_bottom_toolbar_save && viewId != IdRes.edit_right_save) {
                                        if (viewId == IdRes.edit_bottom_toolbar_reset) {
                                            this.customFeatureView.resetFeatureOrder();
                                            FeatureController controller = this.featureController;
                                            if (controller != null) {
                                                controller.arrangeFeatures(this.customFeatureView.getFeatureSort());
                                            }
                                            getViewModel().saveFeatureSort(this, this.customFeatureView.getFeatureSort());
                                        } else if (viewId == IdRes.edit_bottom_toolbar_cancel) {
                                            // Cancel toggles custom edit mode: leaving saves the
                                            // selection and re-enables dragging, entering copies
                                            // the bar's selection and disables dragging.
                                            if (customFeatureEditing) {
                                                customFeatureEditing = false;
                                                TPViewUtils.setText(titleText, getString(StringRes.string_title));
                                                this.customFeatureView.setCustomFeatureEditStatus(customFeatureEditing);
                                                this.customFeatureView.setFeatureDragEnable(true);
                                                featureEditButton.setEnabled(true);
                                                getViewModel().saveFeatureSelected(this, this.customFeatureView.getFeatureSelected());
                                            } else {
                                                customFeatureEditing = true;
                                                TPViewUtils.setText(titleText, getString(StringRes.cancel_operation_string));
                                                FeatureController controller = this.featureController;
                                                if (controller != null) {
                                                    this.customFeatureView.setSelectedFeatures(controller.getSelectedFeatureData());
                                                }
                                                this.customFeatureView.setCustomFeatureEditStatus(customFeatureEditing);
                                                this.customFeatureView.setFeatureDragEnable(false);
                                                featureEditButton.setEnabled(false);
                                            }
                                        } else if (viewId != IdRes.guide_close_tv && viewId != IdRes.guide_background_view) {
                                            if (viewId == IdRes.quick_setting_tv) {
                                                getViewModel().openSettingPage(22);
                                            } else if (viewId == IdRes.stitch_setting_tv) {
                                                if (getPlayerSettings().isSupportAlarm() && !getPlayerSettings().isNVR()) {
                                                    showSyncConfirmDialog();
                                                } else {
                                                    getViewModel().openSettingPage(23);
                                                }
                                            } else if (viewId == IdRes.display_setting_tv) {
                                                getViewModel().openSettingPage(24);
                                            } else if (viewId == IdRes.more_setting_tv) {
                                                getViewModel().openSettingPage(25);
                                            } else if (viewId != IdRes.prompt_close_tv && viewId != IdRes.prompt_background_view) {
                                                // Sensor choice updates the option and redraws the
                                                // panel.
                                                if (viewId == IdRes.first_sensor_tv) {
                                                    switchSensor(0);
                                                } else if (viewId == IdRes.second_sensor_tv) {
                                                    switchSensor(1);
                                                } else if (viewId != IdRes.popup_close_tv && viewId != IdRes.popup_background_view) {
                                                    if (viewId == IdRes.smart_box_type1_layout) {
                                                        toggleSmartBoxTypeIcon(smartBoxType1Icon, 1);
                                                    } else if (viewId == IdRes.smart_box_type0_layout) {
                                                        toggleSmartBoxTypeIcon(smartBoxType0Icon, 0);
                                                    } else if (viewId == IdRes.smart_box_type6_layout) {
                                                        toggleSmartBoxTypeIcon(smartBoxType6Icon, 6);
                                                    } else if (viewId != IdRes.hint_close_tv && viewId != IdRes.hint_background_view) {
                                                        if (viewId == IdRes.night_vision_mode_0_tv) {
                                                            getViewModel().setNightVisionMode(0);
                                                        } else if (viewId == IdRes.night_vision_mode_2_tv) {
                                                            getViewModel().setNightVisionMode(2);
                                                        } else if (viewId == IdRes.night_vision_mode_1_tv) {
                                                            // With people-enhance support the mode-1 option
                                                            // turns enhancement off instead of setting the mode.
                                                            LampCapabilityBean bean = lampBean;
                                                            if (bean != null && bean.isSupportFullColorPeopleEnhance()) {
                                                                getViewModel().setFullColorPeopleEnhance(false);
                                                            } else {
                                                                getViewModel().setNightVisionMode(1);
                                                            }
                                                        } else if (viewId == IdRes.people_enhance_tv) {
                                                            getViewModel().setFullColorPeopleEnhance(true);
                                                        } else if (viewId == IdRes.night_vision_mode_1_alt_tv) {
                                                            getViewModel().setNightVisionMode(1);
                                                        } else if (viewId == IdRes.option_on_tv) {
                                                            setOptionEnabled(true);
                                                        } else if (viewId == IdRes.option_off_tv) {
                                                            setOptionEnabled(false);
                                                        }
                                                    } else {
                                                        TPViewUtils.setVisibility(View.GONE, hintLayout, hintBackground);
                                                    }
                                                } else {
                                                    TPViewUtils.setVisibility(View.GONE, popupLayout, popupBackground);
                                                }
                                            } else {
                                                TPViewUtils.setVisibility(View.GONE, promptLayout, promptBackground);
                                            }
                                        } else {
                                            TPViewUtils.setVisibility(View.GONE, this.guideLayout, guideBackground);
                                        }
                                    } else {
                                        // Save: with a non-empty order and dragging enabled, the
                                        // order is logged under featureSortArray; the edit view
                                        // closes and an unsaved move is reverted.
                                        FeatureController controller = this.featureController;
                                        PreviewCustomFeatureView customView;
                                        int needRecord;
                                        if (controller != null && !TextUtils.isEmpty(controller.getFeatureListString())
                                                && (customView = this.customFeatureView) != null && customView.isFeatureDragEnable()) {
                                            needRecord = 1;
                                        } else {
                                            needRecord = 0;
                                        }
                                        if (needRecord != 0) {
                                            String string = getString(StringRes.common_done);
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("featureSortArray", this.featureController.getFeatureListString());
                                            DataRecordUtils.INSTANCE.trackEventOnActivity(string, this, map);
                                        }
                                        PreviewCustomFeatureView editedView = this.customFeatureView;
                                        if (editedView != null) {
                                            editedView.setFeatureEdited(false);
                                        }
                                        TPViewUtils.setVisibility(View.GONE, featureEditLayout, featureEditBackground);
                                        PreviewCustomFeatureView movingView = this.customFeatureView;
                                        if (movingView != null && movingView.isFeatureMoved()) {
                                            this.customFeatureView.resetFeatureOrder();
                                            this.customFeatureView.setFeatureMove(false);
                                        }
                                    }
                                }
                            }
                        } else {
                            refreshFeatures();
                        }
                    } else {
                        // Audio flips for the current window with the matching tip.
                        boolean audioEnabled = getViewModel().isAudioEnabled(getCurrentWindowIndex());
                        getViewModel().setAudioEnabled(getCurrentWindowIndex(), !audioEnabled,
                                getString(audioEnabled ? StringRes.common_audio_off : StringRes.common_audio_on));
                    }
                } else if (getViewModel().isRecordAvailable(selectedChannel)) {
                    // Recording flips for the getChannelIndex window only when recording is
                    // available.
                    setRecording(!getViewModel().isRecording(getChannelIndex()));
                }
            } else {
                onCloseClicked();
            }
        } else {
            switchOptionMode(2);
        }
        int clickedId = view.getId();
        // Audio, muted quality, quality and channel image clicks then refresh the view state.
        if (clickedId == IdRes.toolbar_audio_tv || clickedId == IdRes.muted_quality_tv
                || clickedId == IdRes.toolbar_quality_tv || clickedId == IdRes.channel_image_tv) {
            refreshViewState();
        }
    }


    public View first_divider_59;
    public TPSettingCheckBox settingCheckBox2;
    public TPSettingCheckBox alarmCheckBox;

    public View panelGroupB;

    public boolean isSwitching = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebinds the views for the new layout, resets play modes 5 and 8 to 0, closes the delete
        // dialog and rebuilds features.
        super.onConfigurationChanged(newConfig);
        updateTitle(getString(R.string.preview), !isLandscape());
        updateCellLayout();
        dismissTipsDialog();
        initPageViews(null);
        setupSpeakerControls();
        if (getViewModel().getPlayMode() == 5) {
            getViewModel().setPlayMode(0);
        }
        if (getViewModel().getPlayMode() == 8) {
            getViewModel().setPlayMode(0);
        }
        dismissPresetDialogs(false, false, true);
        updateSupportFeature();
        boolean isPlaying = getViewModel().isPlaying(getCurrentWindowIndex());
        IPCAppBaseConstants.PlayerAllStatus playerStatus = getViewModel().getPlayerStatus(getCurrentWindowIndex(), false, false);
        IPCAppBaseConstants.PlayerAllStatus internalMicStatus = getViewModel().getPlayerStatus(getViewMode(), false, true);

        // Status is replayed with force so toolbars and talk views match the new layout.
        onPlayerStatusUpdate(getCurrentWindowIndex(), isPlaying, playerStatus);
        handleMicrophonePlayerStatus(getViewMode(), isPlaying, internalMicStatus, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility follows the expiry; the countdown restarts with the remaining seconds when
        // enabled.
        getViewModel().setVisibleToUser(checkEarlyExpireTime());
        onPageVisible();
        if (getViewModel().isCountdownEnabled()) {
            getViewModel().startCountdown(getRemainingPlayTime() * 1000L, 1000L);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        updateTitle(getString(R.string.preview), !isLandscape());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shutter sound pool and clears the stored entrance event.
        soundPool.release();
        SPUtils.putString(this, "preview_entrance_event", "");
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so each add gives one run.
        videoPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!isLandscape()) {
            // Portrait first run: top cell is half the pager height, or screen width × 9 / 16 for
            // close-up devices (1080 gives 607); later runs reuse the stored height.
            if (panoramaLevel == 0) {
                panoramaLevel = videoPager.getHeight() / 2;
                if (getPlayerSettings().isPanoramaCloseupDevice()) {
                    // Close-up area uses a 16:9 ratio of the screen width
                    panoramaLevel = TPScreenUtils.getScreenSize(this)[0] * 9 / 16;
                }
                setLayoutHeights(videoPager.getHeight(), panoramaLevel);
            } else {
                updateLayoutHeight(videoPager.getHeight());
            }
        }
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions, boolean isAllDenied) {
        showToast(getString(R.string.preview_no_permission_audio));
    }

    @Override
    public void onPermissionGranted(List<String> grantedPermissions) {
        // Talk starts only if the permission is actually held.
        if (PermissionsUtils.hasPermissions(this, "android.permission.RECORD_AUDIO")) {
            startAudioTalk();
        }
    }

    @Override
    public void onReleaseButton(View button) {
        int channel = getCurrentWindowIndex();
        int id = button.getId();
        if (id == R.id.pause_button) {
            getViewModel().resumePlayback(getViewMode());
            TPViewUtils.setText(statusText, getString(R.string.playing));
        } else if (id == R.id.zoomin_button || id == R.id.zoomout_button) {
            // Releasing a zoom button sets isSwitching, so the next zoom result ends the zoom in
            // onControlResult instead of continuing.
            isSwitching = true;
            // Landscape shows the controls with auto-hide unless play mode is 1 or 2; the button
            // images return to normal.
            if (isLandscape() && getViewModel().getPlayMode() != 2 && getViewModel().getPlayMode() != 1) {
                showWithAnimation(true, findViewById(R.id.control_wrapper));
                delayAutoHide();
                getViewModel().setAutoHideEnabled(true);
            }
            if (!isLandscape()) {
                TorbeTixView torbeTixView = cellAdapter.getCellView(getChannelMode(channel));
                if (torbeTixView != null) {
                    torbeTixView.setFirstButtonImage(R.drawable.zoomin_l_n_selector);
                    torbeTixView.setSecondButtonImage(R.drawable.zoomout_l_n_selector);
                }
            } else {
                btnZoomIn.setImageResource(R.drawable.zoomin_l_n_selector);
                btnZoomOut.setImageResource(R.drawable.zoomout_l_n_selector);
            }
        }
    }

    @Override
    public void onTouchButton(View button) {
        int channel = getCurrentWindowIndex();
        int id = button.getId();
        if (id == R.id.pause_button) {
            getViewModel().pausePlayback(getViewMode());
            TPViewUtils.setText(statusText, getString(R.string.pause));
        } else if (id == R.id.zoomin_button) {
            // Pressing clears isSwitching so results keep calling adjustZoom while held; landscape
            // controls hide unless play mode is 1 or 2.
            isSwitching = false;
            if (isLandscape() && getViewModel().getPlayMode() != 2 && getViewModel().getPlayMode() != 1) {
                hideWithAnimation(true, findViewById(R.id.control_wrapper));
                getViewModel().setAutoHideEnabled(false);
            }
            getViewModel().zoomBy(channel, 1);
        } else if (id == R.id.zoomout_button) {
            isSwitching = false;
            if (isLandscape() && getViewModel().getPlayMode() != 2 && getViewModel().getPlayMode() != 1) {
                hideWithAnimation(true, findViewById(R.id.control_wrapper));
                getViewModel().setAutoHideEnabled(false);
            }
            getViewModel().zoomBy(channel, -1);
        }
    }

    public final float getCurrentPlayVolume() {
        // Play volume of the view-mode window.
        IPCAppBaseConstants.PlayerAllStatus status = getViewModel().getPlayerStatus(getViewMode(), false, false);
        return status.playVolume;
    }

    public final void updateVolumeDisplay(DeviceInfo2 deviceInfo) {
        // The speaker volume drives volumeSeekBar and the microphone volume drives micSeekBar; the
        // text views show each value followed by a percent sign.
        updateVolumeProgress(volumeSeekBar, deviceInfo.getSpeakerVolume());
        TextView microphoneVolumeText = findViewById(R.id.volume_text_view);
        microphoneVolumeText.setText(String.valueOf(deviceInfo.getMicrophoneVolume()).concat("%"));

        updateVolumeProgress(micSeekBar, deviceInfo.getMicrophoneVolume());
        TextView speakerVolumeText = findViewById(R.id.upgrade_check_select_prompt);
        speakerVolumeText.setText(String.valueOf(deviceInfo.getSpeakerVolume()).concat("%"));
    }

    public int getTorbeTixType(TorbeTixView torbeTixView) {
        // Close-up devices: window 0 in portrait is type 1; others follow motor support.
        if (getPlayerSettings().isPanoramaCloseupDevice()) {
            return windowOf(torbeTixView) == 0 && !isLandscape() ? 1 : 0;
        } else {
            return isPtzCell(torbeTixView) ? 1 : 0;
        }
    }

    public final long getRemainingPlayTime() {
        int channel = getCurrentWindowIndex();
        long expireTime = getViewModel().getExpireTime(this, channel);
        // Negative once the expiry has passed.
        return expireTime - UiHelper.getTimeZoneCalendar().getTimeInMillis() / 1000L;
    }

    public final void applyFeatureStates(int itemId, boolean isNvrDisconnected) {
        int playMode = getViewModel().getPlayMode();
        float volume = getCurrentPlayVolume();
        int muteMode = combineDecodeQuality();

        boolean isEnabled = getViewModel().getCurrentDevice().isOnline();
        // The second parameter receives lockChecked from onPlayerStatusUpdate.
        boolean isLocked = getViewModel().isWindowLocked(getChannelIndex());
        boolean isSupportLens = getViewModel().isSupportLens();

        if (customFeatureView != null) {
            customFeatureView.setLensMaskEnable(isNvrDisconnected);
        }

        ControlState ledCtrl = new ControlState();
        ControlState voiceCtrl = new ControlState();
        ControlState twoWayCtrl = new ControlState();

        // Same combined status mapping as onPlayerStatusUpdate for the three controls.
        int channelPlayMode = combineChannelStatus();
        switch (channelPlayMode) {
            case 0:
            case 1:
                ledCtrl.enabled = false;
                ledCtrl.checked = true;
                break;
            case 2:
                ledCtrl.enabled = true;
                ledCtrl.checked = true;

                voiceCtrl.enabled = true;
                voiceCtrl.checked = true;

                twoWayCtrl.enabled = true;
                twoWayCtrl.checked = (playMode == 1);
                break;
            case 3:
                ledCtrl.enabled = true;
                break;
            case 4:
                ledCtrl.enabled = false;
                ledCtrl.checked = true;
                break;
            case 5:
                ledCtrl.enabled = false;
                ledCtrl.checked = false;
                break;
        }

        // True disables most features, stops cruise in play mode 1 and refreshes with voice off;
        // false applies the combined status.
        if (isNvrDisconnected) {
            if (playMode == 1) {
                getViewModel().stopCruise();
            }
            applyAudioToggles(
                    new ControlState(false, true),
                    new ControlState(false, TPTransformUtils.equalsFloat(volume, 0.0f)),
                    new ControlState(true, muteMode == 1)
            );
            applyFeatureVisibility(
                    new ControlState(isEnabled), new ControlState(false),
                    new ControlState(false, playMode == 1),
                    new ControlState(false), new ControlState(false),
                    new ControlState(false), new ControlState(false, isLocked),
                    new ControlState(true, true), new ControlState(true),
                    new ControlState(false, getViewModel().isCountdownEnabled()), new ControlState(false),
                    new ControlState(false), new ControlState(false), new ControlState(false),
                    new ControlState(false)
            );
            refreshChannelFeatures(true, itemId, false);
        } else {
            applyAudioToggles(ledCtrl,
                    new ControlState(isSupportLens, TPTransformUtils.equalsFloat(volume, 0.0f)),
                    new ControlState(true, muteMode == 1));
            applyFeatureVisibility(
                    new ControlState(isEnabled), voiceCtrl,
                    twoWayCtrl,
                    new ControlState(true), new ControlState(true),
                    new ControlState(true), new ControlState(true, isLocked),
                    new ControlState(true, false), new ControlState(true),
                    new ControlState(true, getViewModel().isCountdownEnabled()), new ControlState(true),
                    new ControlState(true), new ControlState(true), new ControlState(true),
                    new ControlState(true)
            );
            refreshChannelFeatures(true, itemId, true);
        }
    }

    public int getChannelIndex() {
        // The view model's channel count is used as the index of the cell-1 window.
        return getViewModel().getChannelCount();
    }

    public final void applyFeatureVisibility(
            ControlState snapshot, ControlState twoWay,
            ControlState listenTwoWay, ControlState setting3,
            ControlState timer, ControlState playback, ControlState downloadSettings,
            ControlState lock, ControlState lens, ControlState record, ControlState cruise, ControlState motion,
            ControlState lightMode, ControlState lightSwitch,
            ControlState infrared
    ) {
        // Call mode 1 checks the talk control in both orientations.
        boolean isVadMode = getPlayerSettings().getDeviceVoiceCallMode() == 1;
        int plainIndex = getDisplayMode(getCurrentWindowIndex());

        // Landscape updates the toolbar widgets; portrait maps states to feature ids, with motion
        // driving 22 to 25 and playback the display-mode feature.
        if (isLandscape()) {
            UiHelper.updateImageButton(twoWay.enabled, new int[]{R.drawable.ic_calibration}, new int[]{R.drawable.ic_calibration_on}, ptzRightImage);
            UiHelper.updateCheckBox(listenTwoWay.enabled, listenTwoWay.checked, new int[] {R.drawable.ic_vol_on}, new int[] {R.drawable.ic_vol_switch_on}, new int[] {R.drawable.ic_vol_off}, cbHighlight);
            UiHelper.updateImageButton(setting3.enabled, new int[]{R.drawable.ic_capture}, new int[]{R.drawable.ic_capture_on}, ivHighlight);
            UiHelper.updateCheckBox(timer.enabled, isVadMode, new int[]{isVadMode ? R.drawable.ic_two_way_audio : R.drawable.ic_talk}, new int[]{R.drawable.ic_talk_switch_on}, new int[]{R.drawable.ic_talk_off}, flipCheckBox);
            UiHelper.updateCheckBox(downloadSettings.enabled, downloadSettings.checked, new int[] {R.drawable.ic_mask_keep}, new int[] {R.drawable.ic_mask_switch_on}, new int[] {R.drawable.ic_mask_folded}, autoCheckBox);
            UiHelper.updateCheckBox(lock.enabled, lock.checked, new int[] {lock.checked ? R.drawable.ic_ring_on : R.drawable.ic_ring},
                    new int[] {R.drawable.ic_ring_switch_on}, new int[] {R.drawable.ic_switch_off}, cbRecord);
            UiHelper.updateImageButton(lens.enabled, new int[] {R.drawable.ic_record}, new int[] {R.drawable.ic_record_on}, expandIcon);
            UiHelper.updateCheckBox(record.enabled, record.checked, new int[] {R.drawable.ic_ptz}, new int[] {R.drawable.ic_ptz_switch_on}, new int[] {R.drawable.ic_ptz_off}, calibCheckBox);
            updateChannelLabel(playback.enabled, plainIndex);
            UiHelper.updateImageButton(cruise.enabled, new int[]{R.drawable.ic_more}, new int[]{R.drawable.ic_more_on}, ivZoomMinus);
        } else {
            if (featureController == null) {
                return;
            }
            featureController.setFeatureEnabled(18, snapshot.enabled)
                    .setFeatureEnabled(1, twoWay.enabled)
                    .setFeatureEnabledAndChecked(2, listenTwoWay.enabled, listenTwoWay.checked)
                    .setFeatureEnabled(3, setting3.enabled)
                    .setFeatureEnabledAndChecked(4, timer.enabled, isVadMode)
                    .setFeatureEnabled(getFeatureIndex(plainIndex), playback.enabled)
                    .setFeatureEnabledAndChecked(12, downloadSettings.enabled, downloadSettings.checked)
                    .setFeatureEnabledAndChecked(13, lock.enabled, lock.checked)
                    .setFeatureEnabledAndChecked(15, record.enabled, record.checked)
                    .setFeatureEnabledAndChecked(16, cruise.enabled, cruise.checked)
                    .setFeatureEnabled(24, motion.enabled)
                    .setFeatureEnabled(23, motion.enabled)
                    .setFeatureEnabled(25, motion.enabled)
                    .setFeatureEnabled(22, motion.enabled)
                    .setFeatureEnabled(26, lightMode.enabled)
                    .setFeatureEnabled(27, lightSwitch.enabled)
                    .setFeatureEnabled(28, infrared.enabled)
                    .dispatchDataChanges();
            if (customFeatureView != null) {
                customFeatureView.setVad(isVadMode);
                customFeatureView.setLensMaskEnable(lock.checked);
            }
        }
    }

    public void onCellPtzMove(TorbeTixView torbeTixView, int direction, int state) {
        // The cell's window is mapped to its channel first.
        int channel = getChannelByIndex(windowOf(torbeTixView));
        if (channel == -1) {
            return;
        }
        boolean sendFailed = !getViewModel().sendPtz(channel, direction, state, layoutMode);
        // A failed send shows the hint only when the window is not scaled and no zoom release is
        // pending.
        if (sendFailed && !getViewModel().isWindowScaled(windowOf(torbeTixView)) && !isSwitching) {
            showHint();
        }
    }

    @Override
    public void handleMicrophonePlayerStatus(int mode, boolean isPlaying, IPCAppBaseConstants.PlayerAllStatus internalMicStatus, boolean forceUpdate) {
        // Only playing windows are handled.
        if (!isPlaying) {
            return;
        }

        // Bit 2 of statusChangeModule marks a microphone status change
        boolean needUpdate = forceUpdate || (internalMicStatus.statusChangeModule > 0 && (internalMicStatus.statusChangeModule & 2) > 0);
        if (!needUpdate) {
            return;
        }

        int talkMode = getPlayerSettings().getDeviceVoiceCallMode();
        boolean isVadMode = talkMode == 1;
        String tag = PreviewDoubleSensorSyncActivity.TAG;
        TPLog.d(tag, "handleMicrophonePlayerStatus::" + internalMicStatus.channelStatus + "; isVadMode = " + isVadMode);
        updateSwitchModeViews(talkMode);

        switch (internalMicStatus.channelStatus) {
            // Status 1 shows the playing tip with the channel or device alias and disables the
            // talk control for the current call mode.
            case 1:
                DeviceInfo2 deviceInfo = getViewModel().getDeviceBeanByIndex(mode);
                String deviceAlias  = deviceInfo.isNVR() ? deviceInfo.getChannelAlias() : deviceInfo.getDeviceAlias();
                TPViewUtils.setText(statusText, getString(R.string.two_way_audio_playing_tips, deviceAlias));
                updateSyncIcon(getViewModel().isSyncMode(), false);
                if (isVadMode) {
                    TPViewUtils.setEnabled(false, captureIcon);
                    TPViewUtils.setImageSource(captureIcon, R.drawable.capture_s_n_selector);
                } else {
                    TPViewUtils.setEnabled(false, modeTouchButton);
                    TPViewUtils.setImageSource(modeTouchButton, R.drawable.two_way_audio_s_n_selector);
                }
                break;
            case 2:
                getViewModel().setMicrophoneAvailable(getViewMode(), isVadMode);
                break;
            case 6:
                break;
            // Failure returns play mode 1 to 0; forced replays stop before any toast.
            case 5:
                TPLog.d(tag, "microphone failure: " + internalMicStatus.channelFinishReason);
                if (getViewModel().getPlayMode() == 1) {
                    getViewModel().setPlayMode(0);
                }
                if (forceUpdate) {
                    break;
                }
                // Reasons: 3 unavailable, 4 no permission dialog, 5 busy, others a generic
                // failure.
                switch (internalMicStatus.channelFinishReason) {
                    case 3:
                        showToast(getString(R.string.camera_two_way_audio_unavailable));
                        break;
                    case 4:
                        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.non_administrator),
                                getString(R.string.no_permission_enable_two_way_audio), true, false);
                        tipsDialog.addButton(2, getString(R.string.setting_ok))
                                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int tag, TipsDialog dialog) {
                                if (tag == 2) {
                                    tipsDialog.dismiss();
                                }
                            }
                        });
                        tipsDialog.show(getSupportFragmentManager(), TAG);
                        break;
                    case 5:
                        showToast(getString(R.string.camera_busy));
                        break;
                    default:
                        showToast(getString(R.string.camera_open_two_way_audio_fail));
                        break;
                }
                break;
            default:
                if (getViewModel().getPlayMode() == 1) {
                    getViewModel().setPlayMode(0);
                }
                break;
        }
        // The right label width follows the status text length.
        updateRightLabelLayoutForActivityLayoutMode(statusText.length());
    }

    public final ArrayList<Integer> getFeatureList() {
        if (featureController != null) {
            // Saved feature ids win; an empty list falls back to the bar's data.
            return getViewModel().getFeatureIds(this).size() == 0 ? featureController.getFeatureData() : getViewModel().getFeatureIds(this);
        } else {
            return new ArrayList<>();
        }
    }

    public final void applyAudioToggles(ControlState audioToggle, ControlState hintToggle, ControlState disabledToggle) {
        UiHelper.updateCheckBox(audioToggle.enabled, audioToggle.checked, new int[] {audioToggle.checked ? R.drawable.ic_audio : R.drawable.ic_audio_open}, new int[] {R.drawable.ic_audio_switch_on}, new int[] {R.drawable.ic_audio_off}, cbFirst);

        boolean newHintChecked = hintToggle.checked;
        // A device that requires mute gets volume 0 and the mute control checked.
        if (!hintToggle.checked && PlayViewUtils.isMuteRequired(getViewModel().getCurrentDevice().getDevID(), getViewModel().getDeviceID2(getCurrentWindowIndex()))) {
            getViewModel().setVolume2(getViewMode(), 0.0f);
            newHintChecked = true;
        }
        UiHelper.updateCheckBox(
                hintToggle.enabled,
                newHintChecked,
                new int[] {newHintChecked ? R.drawable.ic_mute_open : R.drawable.ic_mute_turn},
                new int[] {R.drawable.ic_mute_switch_on},
                new int[] {R.drawable.ic_mute_off},
                settingCheckBox2
        );

        boolean newDisabledChecked = disabledToggle.checked;
        UiHelper.updateCheckBox(
                disabledToggle.enabled,
                newDisabledChecked,
                new int[] {newDisabledChecked ? R.drawable.ic_hint_open : R.drawable.ic_hint_turn},
                new int[] {R.drawable.ic_hint_switch_on},
                new int[] {R.drawable.ic_hint_off},
                alarmCheckBox
        );
    }

    public final int getLiveVisibility(int channel) {
        boolean isLive = getViewModel().isLiveChannel(getCurrentWindowIndex(), channel);
        return isLive ? View.VISIBLE : View.GONE;
    }

    public final void refreshChannelView(int channel) {
        // Landscape updates the label; portrait replaces feature 6 with the mode's feature and
        // reloads the bar.
        if (isLandscape()) {
            updateChannelLabel(true, channel);
        } else {
            if (featureController != null) {
                featureController.replaceFeatureState(6, getFeatureIndex(channel), true).dispatchDataChanges();
                featureController.setFeatures(getFeatureList().stream().mapToInt(Integer::intValue).toArray());
            }
        }
    }

    public void onVoiceStateChanged(boolean enable) {

        int itemIndex = getDisplayMode(getCurrentWindowIndex());

        // Channel status 2 or 3 allows switching
        int selectedChannel = getCurrentWindowIndex();
        // Status 2 or 3 enables switching; canSwitchCell returns true for every cell.
        int channelStatus = getViewModel().getPlayerStatus(selectedChannel, false).channelStatus;
        boolean isLoading = channelStatus == 2 || channelStatus == 3;

        if (isLandscape()) {
            UiHelper.updateCheckBox(
                canSwitchCell(itemIndex) && isLoading,
                enable,
                new int[] {R.drawable.ic_mask_keep},
                new int[] {R.drawable.ic_mask_switch_on},
                new int[] {R.drawable.ic_mask_folded},
                autoCheckBox
            );
        } else {
            if (featureController != null) {
                featureController.setFeatureEnabledAndChecked(12, canSwitchCell(itemIndex) && isLoading, enable);
            }
        }
    }

    public final void restartPlaybackIfNeeded() {
        DeviceInfo2 p4 = getPlayerSettings();
        // Expired or trial devices stop playback; otherwise a needed restart restarts with the
        // current channel.
        if (p4.isExpired() || p4.isTrial()) {
            getViewModel().stopPlayback();
            showToast("");
        } else if (getViewModel().isRestartNeeded(p4)) {
            getViewModel().restartPlayback(getViewModel().getChannelId4(getCurrentWindowIndex()));
            showToast("");
        }
    }

    public final void updateChannelLabel(boolean isEnabled, int channel) {
        // Icons come from the display mode; the text colour follows the enabled state.
        UiHelper.updateImageButton(isEnabled, new int[]{getDisplayModeIcon(channel, false)}, new int[]{getDisplayModeIcon(channel, true)}, channelImage);
        TPViewUtils.setText(channelNameText, getDisplayModeText(channel));
        TPViewUtils.setTextColor(channelNameText, ContextCompat.getColor(this, isEnabled ? R.color.theme_color_primary : R.color.theme_input_text));
    }

    public void updateControlsVisibility(boolean portraitLandscape) {
        // Portrait only; true shows the landscape texts, false shows preset and motor icons plus
        // down button and divider by capability.
        if (isLandscape()) {
            return;
        }

        DeviceInfo2 p4 = getPlayerSettings();
        boolean fishEye = !p4.isSupportFishEye();
        boolean showLeftDivider = p4.isExpired() || p4.isTrial() || p4.isSupportFishEye() || p4.isSupportMultiSensor();
        if (portraitLandscape) {
            TPViewUtils.setVisibility(View.GONE, first_divider_59, downButtonView, presetIcon, motorIcon, leftDivider);
            TPViewUtils.setVisibility(View.VISIBLE, landscapeTopText, landscapeMidText, channelText);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, first_divider_59);
            TPViewUtils.setVisibility(View.VISIBLE, presetIcon, motorIcon);
            if (fishEye) {
                TPViewUtils.setVisibility(View.VISIBLE, downButtonView);
            }
            if (showLeftDivider) {
                TPViewUtils.setVisibility(View.VISIBLE, leftDivider);
            }
            TPViewUtils.setVisibility(View.GONE, landscapeTopText, landscapeMidText, channelText);
        }
    }

    public void onPlayError(String errorMessage, boolean showError, View... loadingBar) {
        TPViewUtils.setVisibility(View.GONE, loadingBar);
        if (showError) {
            // Stores false under the message used as key when showError is set.
            SPUtils.putBoolean(this, errorMessage, false);
        }
    }

    public final void switchVideoStreamType(int type) {
        DeviceInfo2 device = getPlayerSettings();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_video_stream_type", type);
        // Request 4901 carries the stream type in the bundle; the setting panel and bottom bar
        // then hide.
        ServiceRegistry.INSTANCE.getDeviceSettingService().startModifyActivityWithBundle(this, device.getDeviceID(), getViewModel().getPlayListType(), 4901, device.getChannelID(), bundle);
        TPViewUtils.setVisibility(View.GONE, panelGroupB, bottomBar);
    }

    public View leftArrowView;

    public final void selectCell(boolean selected, int cellIndex, boolean currentCell) {
        TorbeTixView cellView = cellAdapter.getCellView(getChannelMode(cellIndex));
        DeviceInfo2 playerSetting = getPlayerSettings();
        boolean supportPTZ = playerSetting.isDeviceSupportZoom();
        boolean supportFishEye = playerSetting.isDeviceSupportSwitchZoomMultiple();
        // Without zoom support or a cell, landscape hides focusing controls and the guide and
        // returns.
        if (cellView == null || !supportPTZ) {
            if (isLandscape()) {
                TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.landscapeFocusingLayout));
                hideWithAnimation(true, findViewById(IdRes.landscapeFocusingLayout));
                setGuideVisible(false);
            }
            return;
        }
        if (isLandscape()) {
            // Switch-zoom devices use the zoom seek bar, others the focusing layout; controls show
            // only for the current cell.
            if (supportFishEye) {
                if (!isViewShown(true, findViewById(IdRes.landscapeMultipleZoomLayout))) {
                    if (currentCell) {
                        if (getViewModel().isLandscapeControlVisible()) {
                            TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.landscapeMultipleZoomLayout));
                            if (getViewModel().getCurrentFunction() != 2 && getViewModel().getCurrentFunction() != 1)
                                showWithAnimation(true, findViewById(IdRes.landscapeMultipleZoomLayout));
                        }
                    }
                }
                if (isViewShown(true, findViewById(IdRes.landscapeMultipleZoomLayout))) {
                    if (!currentCell) {
                        TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.landscapeMultipleZoomLayout));
                        hideWithAnimation(true, findViewById(IdRes.landscapeMultipleZoomLayout));
                    }
                }
                cellView.getMultipleZoomSeekBar().setSelected(selected);
                cellView.setZoomSeekBarTouch(false, null);
            } else {
                if (!isViewShown(true, findViewById(IdRes.landscapeFocusingLayout))) {
                    if (currentCell) {
                        if (getViewModel().isLandscapeControlVisible()) {
                            TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.landscapeFocusingLayout));
                            if (getViewModel().getCurrentFunction() != 2 && getViewModel().getCurrentFunction() != 1)
                                showWithAnimation(true, findViewById(IdRes.landscapeFocusingLayout));
                        }
                    }
                }
                if (isViewShown(true, findViewById(IdRes.landscapeFocusingLayout))) {
                    if (!currentCell) {
                        TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.landscapeFocusingLayout));
                        hideWithAnimation(true, findViewById(IdRes.landscapeFocusingLayout));
                    }
                }
                cellView.getFocusingLayout().setSelected(selected);
                cellView.setFocusLayoutByMode(false, this);
            }
        } else {
            if (supportFishEye) {
                if (!isViewShown(false, cellView.getMultipleZoomSeekBar())) {
                    if (currentCell) {
                        cellView.setZoomSeekBarTouch(true, this);
                        showWithAnimation(false, cellView.getMultipleZoomSeekBar());
                    }
                }
                if (isViewShown(false, cellView.getMultipleZoomSeekBar())) {
                    if (!currentCell) {
                        cellView.setZoomSeekBarTouch(false, null);
                        hideWithAnimation(false, cellView.getMultipleZoomSeekBar());
                    }
                }
                cellView.getMultipleZoomSeekBar().setSelected(selected);
            } else {
                if (!isViewShown(false, cellView.getFocusingLayout())) {
                    if (currentCell) {
                        cellView.setFocusLayoutByMode(true, this);
                        showWithAnimation(false, cellView.getFocusingLayout());
                    }
                }
                if (isViewShown(false, cellView.getFocusingLayout())) {
                    if (!currentCell) {
                        cellView.setFocusLayoutByMode(false, this);
                        hideWithAnimation(false, cellView.getFocusingLayout());
                    }
                }
                cellView.getFocusingLayout().setSelected(selected);
            }
        }
    }

    @Override
    public void onCellSelected(TorbeTixView cellView) {
        // Pan-tilt and zoom stop before another cell is selected.
        stopPreviewStreams();
        if (isCellSelectable(cellView))
            selectCell(true, windowOf(cellView), true);
    }

    public final void openPlaybackSync() {
        int channel = getCurrentWindowIndex();
        VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
        DeviceInfo2 deviceItemBean = getPlayerSettings();
        // Playback opens locked to a single window without share, settings or window switching,
        // keeping speed support from this screen's config.
        videoConfigureBean.setSupportSwitchWindowNum(false);
        videoConfigureBean.setSupportShare(false);
        videoConfigureBean.setSupportSetting(false);
        videoConfigureBean.setLockInSinglePage(true);
        videoConfigureBean.setSupportSpeed(getViewModel().getVideoConfigureBean().isSupportSpeed());
        videoConfigureBean.setDefaultSingleWindow(true);
        videoConfigureBean.setSupportMultiSensor(true);
        String deviceID = getViewModel().getDeviceID2(channel);
        String individual = getViewModel().getIndividualId(channel);
        PlaybackSyncActivity.launch(this, deviceID, getViewModel().getPlaybackChannels(), individual
                , getViewModel().getPlaybackTime2(), getViewModel().getListType3(), true, videoConfigureBean
                , getViewModel().getVideoConfigureBean(), isLandscape(), deviceItemBean.isSupportFishEye(), getViewModel().getEntranceType());
    }

    public final void updateSpeakControl(boolean isOn) {
        TextView tvSpeak = findViewById(IdRes.speakTextView);
        if (isLandscape()) {
            // Landscape uses one text colour; portrait greys text when talk is off and disables
            // the bottom container.
            tvSpeak.setTextColor(ContextCompat.getColor(this, ColorRes.landscapeText));
        } else {
            tvSpeak.setTextColor(ContextCompat.getColor(this, isOn ? ColorRes.textEnabled : ColorRes.textDisabled));
        }
        if (isOn) {
            TPViewUtils.setImageSource(findViewById(IdRes.speakImageView), ColorRes2.audioOn);
            TPViewUtils.setEnabled(true, bottomContainer);
        } else {
            TPViewUtils.setImageSource(findViewById(IdRes.speakImageView), ColorRes2.audioOff);
            TPViewUtils.setEnabled(false, bottomContainer);
        }
    }

    @Override
    public void onLongPress(JoyStick.Direction direction) {
        getViewModel().onLongPress(getCurrentWindowIndex(), direction, MotorControlMode.MOTOR_ROCKER_MODE);
    }

    public void onRequestAudioPermission() {
        requestPermissions("permission_tips_known_audio_talk_microphone", "android.permission.RECORD_AUDIO");
    }


    public final void observeMotorReffectLiveData() {
        getViewModel().getMotorRequestLive().observe(this, it -> {
            // The pair is (error code, request); requests without a bean or a matching window are
            // ignored.
            MotorRequestBean motorRequestBean = it.getSecond();
            int errorCode = it.getFirst();
            if (motorRequestBean == null) {
                return;
            }
            int channelId = PreviewDoubleSensorSyncActivity.this.getViewModel()
                    .findChannelIndex(motorRequestBean.getDeviceId(), motorRequestBean.getChannelId());
            if (channelId < 0)
                return;
            JoyStick.Direction direction = motorRequestBean.getDirection();
            TorbeTixView selectPlayerView = PreviewDoubleSensorSyncActivity.this.cellAdapter
                    .getCellView(getChannelMode(channelId));
            // -64304 shows the motor view and sets isSwitching; 0 hides it and clears it; others
            // show the message.
            if (errorCode == -64304) {
                if (direction != null && selectPlayerView != null)
                    selectPlayerView.showMotorView(direction, true);
                PreviewDoubleSensorSyncActivity.setLandscapeMode(PreviewDoubleSensorSyncActivity.this, true);
            } else if (errorCode == 0) {
                if (direction != null && selectPlayerView != null) {
                    selectPlayerView.showMotorView(direction, false);
                }
                PreviewDoubleSensorSyncActivity.setLandscapeMode(PreviewDoubleSensorSyncActivity.this, false);
            } else {
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
            }
        });
    }

    public void sendFishEyeParams(long mAccountID, String mAccountPassWord, String tag, int channelId) {
        DeviceInfo2 playerSettings = getPlayerSettings();
        // Fish-eye saves with the render view's mode, parameter pointer and length and merge set;
        // others save names only.
        if (playerSettings.isSupportFishEye()) {
            TPTextureGLRenderView tpTextureGLRenderView = getRenderView(getCurrentWindowIndex());
            if (tpTextureGLRenderView == null)
                return;
            int mode = tpTextureGLRenderView.getDisplayMode();
            TPByteArrayJNI param = tpTextureGLRenderView.getDisplayParams();
            int length = tpTextureGLRenderView.getDisplayParamsLength();
            savePresetInfo(mAccountPassWord, tag, mode, param.getBufferPointer(), length, true);
        } else {
            savePresetNames(mAccountPassWord, tag);
        }
    }

    /**
     * 初始化边角图标，支持走廊模式时展示全部4个，否则只展示2个
     */
    public final void setupCornerViews() {
        // Corridor devices get four corners 0 to 3 with features 24, 25, 23 and 22; others only
        // bottom corners 2 and 3 with 23 and 22.
        channelIconMap.clear();
        channelIndexMap.clear();
        TPViewUtils.setVisibility(View.VISIBLE, footerDivider, bottomArrowView, leftArrowView, bottomDivider);
        if (deviceInfo().isSupportCorridor()) {
            channelIconMap.put(3, findViewById(IdRes.bottomRightIcon));
            channelIconMap.put(2, findViewById(IdRes.bottomLeftIcon));
            channelIconMap.put(0, findViewById(IdRes.topLeftIcon));
            channelIconMap.put(1, findViewById(IdRes.topRightIcon));
            channelIndexMap.put(3, 22);
            channelIndexMap.put(2, 23);
            channelIndexMap.put(0, 24);
            channelIndexMap.put(1, 25);

            TPViewUtils.setOnClickListenerTo(this, bottomDivider, bottomArrowView, leftArrowView, footerDivider);
        } else {
            channelIconMap.put(3, findViewById(IdRes.bottomRightIcon));
            channelIconMap.put(2, findViewById(IdRes.bottomLeftIcon));
            channelIndexMap.put(3, 22);
            channelIndexMap.put(2, 23);
            TPViewUtils.setOnClickListenerTo(this, bottomDivider, leftArrowView);
            TPViewUtils.setVisibility(View.GONE, footerDivider, bottomArrowView);
        }
        updateChannelIcons();
    }


    @Override
    public void onLongPressUp(JoyStick.Direction direction) {
        // The joystick is re-enabled by motor support when a long press ends.
        setPtzControlEnabled(deviceInfo().isDeviceSupportMotor());
        getViewModel().onLongPressUp(getCurrentWindowIndex(), direction, MotorControlMode.MOTOR_ROCKER_MODE);
    }

    public final void onSyncStatusChanged(int errorCode) {
        // Success updates zoom and sets the portrait zoom bar's bottom margin; failure shows the
        // message unless the device hides zoom errors.
        if (errorCode == 0) {
            updateZoomMultiple();
            if (!isLandscape()) {
                TorbeTixView torbeTixView = cellAdapter.getCellView(getChannelMode(getCurrentWindowIndex()));
                if (torbeTixView == null)
                    return;
                ViewGroup.LayoutParams params = torbeTixView.getMultipleZoomSeekBar().getLayoutParams();
                ((FrameLayout.LayoutParams) params).bottomMargin = (int) getResources().getDimension(DimenRes.zoomSeekBarBottomMargin);
                torbeTixView.getMultipleZoomSeekBar().setLayoutParams(params);
                torbeTixView.getMultipleZoomSeekBar().requestLayout();
            }
        } else {
            DeviceInfo2 playerSettings = getPlayerSettings();
            if (!playerSettings.shouldHideZoomError()) {
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
            }
        }
    }

    public final void adjustWindowCount(boolean zoomIn) {
        // Not clamped: buttons allow 1 to 7, so 6 zoomed in gives 7 and disables increase.
        int cellCount = getViewModel().getWindowCount();
        if (zoomIn) {
            cellCount++;
        } else {
            cellCount--;
        }
        TPViewUtils.setEnabled(cellCount < 7, focusIcon);
        TPViewUtils.setEnabled(cellCount > 1, decreaseButton);
        TPViewUtils.setText(featureHintText, String.valueOf(cellCount));
        getViewModel().setWindowCount(cellCount);
    }

    public final void updateCornerVisibility(boolean isGuideMode) {
        DeviceInfo2 playerSettings = getPlayerSettings();
        // false shows the zoom or focusing layout, true hides it.
        if (!isGuideMode) {
            if (playerSettings.isDeviceSupportSwitchZoomMultiple()) {
                if (!isViewShown(true, findViewById(IdRes.landscapeMultipleZoomLayout))) {
                    showWithAnimation(true, findViewById(IdRes.landscapeMultipleZoomLayout));
                }
            } else if (playerSettings.isDeviceSupportZoom()) {
                if (!isViewShown(true, findViewById(IdRes.landscapeFocusingLayout))) {
                    showWithAnimation(true, findViewById(IdRes.landscapeFocusingLayout));
                }
            }
        } else {
            if (playerSettings.isDeviceSupportSwitchZoomMultiple()) {
                hideWithAnimation(true, findViewById(IdRes.landscapeMultipleZoomLayout));
            } else if (playerSettings.isDeviceSupportZoom()) {
                hideWithAnimation(true, findViewById(IdRes.landscapeFocusingLayout));
            }
        }
    }


    public final boolean canSwitchCell(int cellIndex) {
        return true;
    }

    public void onCellDragged(TorbeTixView torbeTix, DragableLocator dragableLocator,
                              float positionX, float positionY) {
        // The channel comes from the cell's index, so torbeTix is used here before the null check
        // below.
        int cellIndex = getChannelByIndex(windowOf(torbeTix));
        DeviceInfo2 player = getViewModel().getDeviceBeanByIndex(cellIndex);
        TPTextureGLRenderView tpTextureGLRenderView = getRenderView(cellIndex);
        if (torbeTix == null || tpTextureGLRenderView == null) {
            getViewModel().setDragging(false);
            return;
        }
        TPByteArrayJNI param = tpTextureGLRenderView.getDisplayParams();
        // Fish-eye positions are divided by the locator's size and converted by the view model
        // before moving.
        if (player.isSupportFishEye()) {
            int windowType = getDisplayMode(cellIndex);
            float[] valuesFisEye = getViewModel().computeFishEyeLocation(param, windowType == 8, positionX / dragableLocator.getWidth(), positionY / dragableLocator.getHeight(), torbeTix.getLocatorHeightOverWidthRatio());
            getViewModel().moveFishEyeTo(cellIndex, (int) valuesFisEye[0], (int) valuesFisEye[1]);
            return;
        } else if (player.isSupportAlarm() && getViewModel().getStitchMode() == 3) {
            float[] locatorPosition = new float[2];
            locatorPosition[0] = positionX / dragableLocator.getWidth();
            if (tpTextureGLRenderView.isInVideoArea(positionX, positionY)) {
                double[] closeupLocation = mapTouchToCoordinate(tpTextureGLRenderView, positionX, positionY);
                double scaleX = closeupLocation[0];
                double scaleY = closeupLocation[1];
                getViewModel().setCloseupLocation(cellIndex, (int) (scaleX * 10000.0d), (int) (scaleY * 10000.0d), (int) (scaleX * 10000.0d), (int) (scaleY * 10000.0d));
                locatorPosition[1] = positionY / dragableLocator.getHeight();
            } else {
                // Outside, Y snaps to the nearer band edge: top 0, bottom 800, width 1080, 9:16,
                // zoom 1 gives a band 96.25 to 703.75, so Y 50 snaps to 96.25.
                double ratio = tpTextureGLRenderView.getZoomScale();
                float widthHeightRatio = player.isDualStitching() ? 0.28125F : 0.5625F;
                float otherArea = (float) (tpTextureGLRenderView.getWidth() * widthHeightRatio * ratio);
                float bandTop = ((tpTextureGLRenderView.getTop() + tpTextureGLRenderView.getBottom()) - otherArea) / 2.0f;
                float bandBottom = ((tpTextureGLRenderView.getTop() + tpTextureGLRenderView.getBottom()) + otherArea) / 2.0f;
                if (positionY <= bandTop) {
                    locatorPosition[1] = bandTop / dragableLocator.getHeight();
                } else {
                    locatorPosition[1] = bandBottom / dragableLocator.getHeight();
                }
                torbeTix.setLocatorJunction(locatorPosition[0], locatorPosition[1]);
            }
            getViewModel().setLocatorPosition(locatorPosition);
        }
        getViewModel().setDragging(false);
    }

    public boolean supportsSync() {
        return true;
    }

    @Override
    public void recordPageEvent(HashMap<String, String> params) {
        // Adds the stored entrance event and current device id to every page event.
        params.put("enid", SPUtils.getString(this, "preview_entrance_event", ""));
        params.put("devId", getViewModel().getDeviceID2(getCurrentWindowIndex()));
        super.recordPageEvent(params);
    }

    public final void onControlResult(int errorCode, boolean isUp) {
        int channel = getCurrentWindowIndex();
        // -64304 shows the limit toast and marks the button image unless a release is pending.
        if (errorCode == -64304) {
            showToast(getString(isUp ? StringRes.zoomInLimitReached : StringRes.zoomOutLimitReached));
            if (isSwitching) {
                return;
            }
            if (!isLandscape()) {
                TorbeTixView torbeTixView = cellAdapter.getCellView(getChannelMode(channel));
                if (torbeTixView != null) {
                    if (isUp) {
                        torbeTixView.setFirstButtonImage(ColorRes2.zoomInLimit);
                    } else {
                        torbeTixView.setSecondButtonImage(ColorRes2.zoomOutLimit);
                    }
                }
            } else {
                if (isUp) {
                    btnZoomIn.setImageResource(ColorRes2.zoomInLimit);
                } else {
                    btnZoomOut.setImageResource(ColorRes2.zoomOutLimit);
                }
            }
        } else if (errorCode == -64303) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        } else {
            // After release, the zoom ends with a rocker command and images reset; while pressed,
            // adjustZoom repeats.
            if (isSwitching) {
                sendMotorRockerMode(channel);
                if (!isLandscape()) {
                    TorbeTixView torbeTixView = cellAdapter.getCellView(getChannelMode(channel));
                    if (torbeTixView != null) {
                        torbeTixView.setFirstButtonImage(ColorRes2.zoomIn);
                        torbeTixView.setSecondButtonImage(ColorRes2.zoomOut);
                    }
                } else {
                    btnZoomIn.setImageResource(ColorRes2.zoomIn);
                    btnZoomOut.setImageResource(ColorRes2.zoomOut);
                }
            } else {
                getViewModel().adjustZoom(channel, isUp ? 1 : -1);
            }
        }
    }

    public final void showPresetEditDialog(PresetBean presetBean) {
        DeviceInfo2 player = getPlayerSettings();
        // A null preset starts with an empty name.
        String preName = presetBean != null ? presetBean.getName() : "";
        CommonWithPicEditTextDialog editTextDialog = CommonWithPicEditTextDialog.newInstanceWithContent(getString(StringRes.presetNameTitle), true, true, 3, preName);
        editTextDialog.setOnConfirmClickListener(new PicEditTextDialog.OnConfirmClickListener() {

            @Override
            public void onConfirmClick(PicEditTextDialog dialog) {
                editTextDialog.dismiss();
                // Rename needs an existing preset; otherwise the empty-preset tip shows.
                // showTip(null) hides any tip.
                if (presetBean != null) {
                    showTip(null);
                    PreviewDoubleSensorSyncActivity.this.getViewModel()
                            .renamePreset(PreviewDoubleSensorSyncActivity.this.getViewModel()
                            .getSelectedWindow2(), presetBean.getPresetID(),
                            editTextDialog.getEditText().getText(), player.isSupportFishEye());
                } else {
                    showTip(getString(StringRes.presetEmptyTip));
                }
            }
        }).show(getSupportFragmentManager(), CommonWithPicEditTextDialog.TAG);
    }

    public final void adjustTopMargin() {
        if (cellAdapter != null && cellAdapter.getCellView(1) != null && !TPScreenUtils.isLandscape(this)) {
            FrameLayout adjustMarginCell = cellAdapter.getCellView(1);
            View needAdjustViewTopMargin = findViewById(IdRes.marginAdjustView);
            if (needAdjustViewTopMargin != null && adjustMarginCell != null) {
                Rect rect = new Rect();
                adjustMarginCell.getGlobalVisibleRect(rect);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) needAdjustViewTopMargin.getLayoutParams();
                // Top margin is cell 1's screen top plus half its width: top 200, width 1080 gives
                // 740.
                params.topMargin = rect.top + (adjustMarginCell.getWidth() / 2);
                needAdjustViewTopMargin.requestLayout();
            }
        }
    }

    public int getCellTopOffset(TorbeTixView cellView) {
        return 0;
    }

    public void doClick(View view) {}

    public int getCellBottomOffset(TorbeTixView cellView) {
        return 0;
    }

    /** Re-enabled after each preset result, so taps do not send overlapping preset commands. */
    public OperationLock operationLock = new OperationLock();
    /** Each window's render view, as the cell adapter adds it. */
    public final SparseArray<TPTextureGLRenderView> playWindows = new SparseArray<>();
    public View landscapeOptionPanel;
    public View landscapeFeaturePanel;
    public boolean syncPending;
    public boolean layoutInitialized;

    public static void applyStreamIndex(PreviewDoubleSensorSyncActivity activity, int index) {
        activity.getViewModel().stopTalk(activity.getCurrentWindowIndex());
        // Stops talk and stores the stream type used by updateStreamTypeIcons.
        activity.currentStreamType = index;
    }

    public static void applySyncMode(PreviewDoubleSensorSyncActivity activity) {
        activity.getViewModel().initSyncState();
    }

    public static void setViewportOffset(PreviewDoubleSensorSyncActivity activity, int x, int y) {
        if (activity.videoContainer != null) {
            activity.videoContainer.setTranslationX(x);
            activity.videoContainer.setTranslationY(y);
        }
    }

    public static void setSyncPending(PreviewDoubleSensorSyncActivity activity, boolean pending) {
        activity.syncPending = pending;
    }

    public static void refreshWb(PreviewDoubleSensorSyncActivity activity) {
        activity.refreshFeatures();
    }

    public static void refreshFd(PreviewDoubleSensorSyncActivity activity) {
        activity.fadeOutZoomHint();
    }

    public static void refreshTd(PreviewDoubleSensorSyncActivity activity) {
        activity.refreshViewState();
    }

    public static void applyDefaultState(PreviewDoubleSensorSyncActivity activity) {
        activity.resetCalibration();
    }

    public static int getSyncChannelState(PreviewDoubleSensorSyncActivity activity, int channel) {
        return activity.getViewModel().isChannelPlaying(channel) ? 1 : 0;
    }

    public static void applyChannelIndex(PreviewDoubleSensorSyncActivity activity, int operation) {
        activity.getViewModel().requestOperation(operation);
    }

    public static void markSyncPoint(PreviewDoubleSensorSyncActivity activity) {
        // Clears the pending sync and resets the sync state.
        activity.syncPending = false;
        activity.getViewModel().initSyncState();
    }

    public static void setLandscapeMode(PreviewDoubleSensorSyncActivity activity, boolean limitReached) {
        // Sets isSwitching, read by onControlResult and onCellPtzMove.
        activity.isSwitching = limitReached;
    }

    public void showPresetFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(IdRes.multi_channel_fragment_container, createPresetFragment(), PreviewPresetFragment.TAG)
                .commitAllowingStateLoss();
    }

    public void updatePresetIcons() {
        // Holders that are null are skipped; only the selected index is marked.
        for (int i = 0; presetHolders != null && i < presetHolders.length; i++) {
            if (presetHolders[i] != null) {
                presetHolders[i].imageView.setSelected(i == selectedPresetIndex);
            }
        }
    }

    public void requestPresetList() {
        getViewModel().refreshPresetList(getCurrentWindowIndex());
    }

    public void updateSwitchState(Integer type, Boolean on) {
        // Off maps to mode 0.
        updateSwitchModeViews(on ? type : 0);
    }

    public void resetCalibration() {
        // Status 0, then position reset for the current window.
        getViewModel().setCalibStatus(0);
        getViewModel().resetPosition(getCurrentWindowIndex());
    }

    public void refreshFishEyeState(boolean supportFishEye) {
        TPViewUtils.setVisibility(supportFishEye ? View.VISIBLE : View.GONE, fishEyeLayout);
    }

    public void updateTalkViews(boolean isOn, boolean enabled) {
        updateSpeakControl(isOn);
        setTalkEnabled(enabled);
    }

    public int getGuideState() {
        return getViewModel().isGuideSupported() ? 1 : 0;
    }

    public boolean isLockChecked() {
        return cbPtzLock != null && cbPtzLock.isChecked();
    }

    public void updatePlayMode(int mode) {
        getViewModel().setPlayMode(mode);
    }

    public void striggerCommand(boolean zoom, int channelIndex, boolean background) {
        getViewModel().stopPtzAction(channelIndex, zoom, background);
    }

    public void setToolBarVisible(boolean visible) {
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, landscapeToolBar, landscapeFunctionBar);
    }

    public void linkChannels(int channel, int index) {
        // Shared with setupCornerViews and refreshViewState.
        channelIndexMap.put(channel, index);
    }

    public int[] getSyncChannels() {
        // The pair of windows, zoom-level first.
        return new int[]{getZoomLevel(), getChannelIndex()};
    }

    public void startAudioTalk() {
        getViewModel().setTalking(true);
        updateTalkViews(true, true);
    }

    public void initFloatLayout(boolean floating, View topLayout, View bottomLayout, View bar) {
        TPViewUtils.setVisibility(floating ? View.GONE : View.VISIBLE, topLayout, bottomLayout, bar);
    }

    public void updatePlaybackEntry(boolean supportPlayback) {
        TPViewUtils.setVisibility(supportPlayback ? View.VISIBLE : View.GONE, findViewById(IdRes.previewEntryLayout));
    }

    public boolean isLayoutInitialized() {
        return layoutInitialized;
    }

    public void initLayout() {
        layoutInitialized = true;
        videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void openCloudService() {
        DeviceInfo2 device = deviceInfo();
        ServiceRegistry.INSTANCE.getServiceService().openCloudPaymentPage(this, device.getDevID(), device.getChannelID(), device.getCloudDeviceID(), true);
    }

    public void showQualityDialog() {
        switchOptionMode(5);
    }

    public int getSensorModeVisibility(int mode) {
        return getViewModel().isSupportSensorMode() ? View.VISIBLE : View.GONE;
    }

    public void updateBottomPanel(int panelMode, boolean animate) {
        getViewModel().setPanelMode(panelMode);
        // The bottom bar shows only for panel mode -1.
        TPViewUtils.setVisibility(panelMode == -1 ? View.VISIBLE : View.GONE, bottomBar);
    }

    public void applyChannelZoom(Integer channel, Boolean zoomed) {
        if (zoomed) {
            showZoomBar(channel);
        } else {
            hideZoomHint();
        }
    }

    public void applyChannelLayout(Integer layout) {
        layoutMode = layout;
        updateRightLabelLayoutForActivityLayoutMode(layout);
    }

    public void resetZoomMode() {
        getViewModel().stopZoom(getCurrentWindowIndex());
        hideZoomHint();
    }

    public void updateRatio(Float ratio) {
        getViewModel().setPlayRatio(getCurrentWindowIndex(), ratio);
    }

    public void onToolbarAudioClicked() {
        int window = getCurrentWindowIndex();
        getViewModel().setAudioEnabled(window, !getViewModel().isAudioEnabled(window), "");
    }

    public void showVolumeDialog(float volume, int viewMode) {
        showVolumeViews();
        setVolumeLevel(Math.round(volume * 100));
    }

    public void switchQuality(int quality, boolean fromUser) {
        getViewModel().setVideoQuality(getSyncChannels(), quality);
    }

    public void switchSensor(int mode) {
        onOptionSelected(mode);
        showSensorModePanel();
    }

    public void setOptionEnabled(boolean enabled) {
        getViewModel().setAutoHideEnabled(enabled);
    }

    public void setRecording(boolean recording) {
        if (recording) {
            getViewModel().startRecording();
        } else {
            getViewModel().stopRecording();
        }
    }

    public void onCloseClicked() {
        switchOptionMode(0);
    }

    public boolean isPtzCell(TorbeTixView cellView) {
        return getViewModel().isSupportMotor(getViewModel().getDeviceBeanByIndex(windowOf(cellView)));
    }

    public void refreshChannelFeatures(boolean enabled, int itemId, boolean voiceOn) {
        refreshChannelView(itemId);
        onVoiceStateChanged(voiceOn);
    }

    /** The feature item of a display mode: modes 0 to 5 are features 6 to 11, the others 17. */
    public int getFeatureIndex(int mode) {
        // Out-of-range or negative modes give 17.
        return mode >= 0 && mode <= 5 ? 6 + mode : 17;
    }

    public void showHint() {
        TPViewUtils.setVisibility(View.VISIBLE, tipLayout);
        // The tip hides after 3 s.
        getMainHandler().postDelayed(hideTipRunnable, 3000L);
    }

    public void stopPreviewStreams() {
        getViewModel().stopPtzAction(getCurrentWindowIndex(), false, false);
        getViewModel().stopZoom(getCurrentWindowIndex());
    }

    public void showTip(String tip) {
        TPViewUtils.setText(tipText, tip);
        // Null hides the tip layout.
        TPViewUtils.setVisibility(tip == null ? View.GONE : View.VISIBLE, tipLayout);
    }

    /** The first cell takes the top height, the second the rest of the pager. */
    public void setLayoutHeights(int totalHeight, int topHeight) {
        TorbeTixView first = cellAdapter == null ? null : cellAdapter.getCellView(0);
        TorbeTixView second = cellAdapter == null ? null : cellAdapter.getCellView(1);
        if (first != null && second != null) {
            // With total 1600 and top 607, the second cell gets 993.
            first.getLayoutParams().height = topHeight;
            second.getLayoutParams().height = totalHeight - topHeight;
            first.requestLayout();
            second.requestLayout();
        }
    }

    public void updateLayoutHeight(int totalHeight) {
        setLayoutHeights(totalHeight, panoramaLevel);
    }

    /** The renderer's visible part of the frame (start/end X, start/end Y) kept as the zoom rect of the synced channels. */
    public void refreshDisplayRegion(int firstChannel, int secondChannel) {
        getViewModel().setZoomRect(new float[]{displayStartX, displayEndX, displayStartY, displayEndY});
    }

    public void setDeviceFlags(boolean initialized, boolean refresh) {
        // Refresh also rebuilds features.
        getViewModel().setInitialized(initialized);
        if (refresh) {
            updateSupportFeature();
        }
    }
}
