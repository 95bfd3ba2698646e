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
import com.jaltatia.tplibcomm.bean.LampBean;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.ui.dialog.CustomLayoutDialog;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.JoyStick;
import com.jaltatia.tplibcomm.ui.view.MultipleZoomSeekBar;
import com.jaltatia.tplibcomm.ui.view.SettingItemView;
import com.jaltatia.tplibcomm.ui.view.TPSettingCheckBox;
import com.jaltatia.tplibcomm.ui.view.TouchButton;
import com.jaltatia.tplibcomm.ui.view.VolumeSeekBar;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay;
import com.jaltatia.tpplayimplement.ui.BaseVideoActivity;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.util.TPViewUtils;

import calib.CalibrationCallback;
import device.DeviceSyncListener;
import device.PlayDevice;
import device.PreviewCallback;
import app.constants.PlayEntranceType;
import lock.OperationLock;
import player.VideoPlayer;
import app.deviceadd.IdRes;
import app.res.StringRes;
import viewmodel.BasePlayViewModel;

@PageRecord(name = "Preview")
public class PreviewDoubleSensorSyncActivity extends BaseVideoActivity<PreviewViewModel>
        implements FeatureController.ItemClickListener, TouchButton.TouchEventListener,
        PreviewPresetFragment.PresetOperationListener, JoyStick.JoyStickListener, PreviewCallback,
        ViewTreeObserver.OnGlobalLayoutListener, MultipleZoomSeekBar.ZoomChangeListener,
        FeatureController.ItemStateListener, PreviewCustomFeatureView.FeatureSelectListener, DeviceSyncListener {
    public static final String TAG = PreviewDoubleSensorSyncActivity.class.getSimpleName();
    public TextView deviceNameText;
    public ConstraintLayout cruiseLayout;
    public ImageView backIcon;
    public ConstraintLayout presetLayout;
    public TextView statusText;
    public ConstraintLayout lampLayout;
    public ImageView captureIcon;
    public ImageView settingIcon;
    public ImageView recordIcon;
    public int layoutMode;
    public TouchButton talkTouchButton;
    public LampBean lampBean;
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
    public CustomLayoutDialog customLayoutDialog;
    public TextView syncTipText;
    public TPSettingCheckBox syncCheckBox;
    public View settingPanel;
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
    public View titleBar;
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
    /**
     * isFeatureEditing is false until feature editing starts, and the feature bar state follows
     * this flag.
     */
    public boolean isFeatureEditing = false;
    /**
     * channelIconArray and channelIndexArray are keyed by channel id. Both have to be updated
     * together whenever the channel list changes.
     */
    public final SparseArray<ImageView> channelIconArray = new SparseArray<>();
    public final SparseIntArray channelIndexArray = new SparseIntArray();
    public SparseArray<ImageView> channelCoverArray = new SparseArray<>();
    /**
     * zoomLevel starts at 0, meaning no zoom. The display region fields start at the full frame to
     * match that state.
     */
    public int zoomLevel = 0;
    public float displayStartX = 0.0F;
    public float displayEndX = 1.0F;
    public float displayStartY = 0.0F;
    public float displayEndY = 1.0F;
    /**
     * The renderer reports the visible part of the frame as four floats, stored as start/end X
     * then start/end Y. The defaults 0 to 1 cover the whole frame, for example 0.25 to 0.75 after
     * a 2x zoom centred on the picture.
     */
    public TPTextureGLRenderView.OnDisplayRegionChangedListener displayRegionListener = new TPTextureGLRenderView.OnDisplayRegionChangedListener() {
        @Override
        public void onDisplayRegionChanged(float f1, float f2, float f3, float f4) {
            PreviewDoubleSensorSyncActivity.setDisplayStartX(PreviewDoubleSensorSyncActivity.this, f1);
            PreviewDoubleSensorSyncActivity.setDisplayEndX(PreviewDoubleSensorSyncActivity.this, f2);
            PreviewDoubleSensorSyncActivity.setDisplayStartY(PreviewDoubleSensorSyncActivity.this, f3);
            PreviewDoubleSensorSyncActivity.setDisplayEndY(PreviewDoubleSensorSyncActivity.this, f4);
            int[] is = ((PreviewViewModel) PreviewDoubleSensorSyncActivity.getViewModelForDisplayRegion(PreviewDoubleSensorSyncActivity.this))
                    .getDisplayChannelIds();
            // The region is pushed to the first two display channels only. With fewer than two
            // channels the values are still stored but nothing is refreshed.
            if (is.length >= 2) {
                PreviewDoubleSensorSyncActivity.doRefreshDisplayRegion(PreviewDoubleSensorSyncActivity.this, is[0], is[1]);
            }
        }
    };
    /**
     * isCalibDialogClosed stops callbacks from touching a dialog the user already dismissed.
     * isCalibRetrying marks a stop caused by a deliberate retry.
     */
    public boolean isCalibDialogClosed = false;
    public boolean isCalibFailed = false;
    public boolean isCalibRetrying = false;
    /**
     * Calibration status codes set here are 2 on failure, 0 on stop and 3 on success. Views that
     * read the status from the view model depend on these values.
     */
    public CalibrationCallback calibCallback = new CalibrationCallback() {
        @Override
        public void onFail(int i1) {
            // Loading is hidden first, so a failure never leaves the spinner shown by onLoading on
            // screen.
            PreviewDoubleSensorSyncActivity.this.hideLoading();
            PreviewDoubleSensorSyncActivity.setCalibFailed(PreviewDoubleSensorSyncActivity.this, true);
            ((PreviewViewModel) PreviewDoubleSensorSyncActivity.getViewModelForCalibFail(PreviewDoubleSensorSyncActivity.this))
                    .setCalibStatus(2);
            // The dialog is only updated while it is still open and exists. After the user closes
            // it, failures are recorded in the view model only.
            if (!PreviewDoubleSensorSyncActivity.isCalibDialogClosed(PreviewDoubleSensorSyncActivity.this)
                    && PreviewDoubleSensorSyncActivity.getCalibDialog(PreviewDoubleSensorSyncActivity.this) != null) {
                PreviewDoubleSensorSyncActivity.getCalibDialog(PreviewDoubleSensorSyncActivity.this).showCalibFailed(i1);
            }
        }

        @Override
        public void onStop(int i1) {
            PreviewDoubleSensorSyncActivity.this.hideLoading();
            PreviewDoubleSensorSyncActivity.setCalibFailed(PreviewDoubleSensorSyncActivity.this, false);
            ((PreviewViewModel) PreviewDoubleSensorSyncActivity.getViewModelForCalibStop(PreviewDoubleSensorSyncActivity.this))
                    .setCalibStatus(0);
            if (!PreviewDoubleSensorSyncActivity.isCalibDialogClosed(PreviewDoubleSensorSyncActivity.this)
                    && PreviewDoubleSensorSyncActivity.getCalibDialog(PreviewDoubleSensorSyncActivity.this) != null) {
                PreviewDoubleSensorSyncActivity.getCalibDialog(PreviewDoubleSensorSyncActivity.this).dismiss();
            }
            // A stop that was not caused by a retry starts calibration again automatically. The
            // retry flag is cleared only after this check, so the stop that a retry itself
            // triggers does not restart twice.
            if (!PreviewDoubleSensorSyncActivity.isCalibRetrying(PreviewDoubleSensorSyncActivity.this)) {
                PreviewDoubleSensorSyncActivity.restartCalibration(PreviewDoubleSensorSyncActivity.this);
            }
            PreviewDoubleSensorSyncActivity.setCalibRetrying(PreviewDoubleSensorSyncActivity.this, false);
        }

        @Override
        public void onLoading() {
            PreviewDoubleSensorSyncActivity.this.showLoading("");
        }

        @Override
        public void onSuccess() {
            // On success, the failure flag is cleared after the dialog closes, so a later onFail
            // starts from a clean state.
            if (!PreviewDoubleSensorSyncActivity.isCalibDialogClosed(PreviewDoubleSensorSyncActivity.this)
                    && PreviewDoubleSensorSyncActivity.getCalibDialog(PreviewDoubleSensorSyncActivity.this) != null) {
                PreviewDoubleSensorSyncActivity.getCalibDialog(PreviewDoubleSensorSyncActivity.this).dismiss();
            }
            PreviewDoubleSensorSyncActivity.setCalibFailed(PreviewDoubleSensorSyncActivity.this, false);
            ((PreviewViewModel) PreviewDoubleSensorSyncActivity.getViewModelForCalibSuccess(PreviewDoubleSensorSyncActivity.this))
                    .setCalibStatus(3);
        }
    };
    /**
     * hideTipRunnable is posted with a delay. It hides the tip together with the extra tip view
     * only if the tip is still visible (0), setting both to gone (8).
     */
    public boolean isTipShowing = false;
    public Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            // The visibility check skips the work when the tip was already hidden by another path
            // before the delay ran out.
            if (PreviewDoubleSensorSyncActivity.getTipLayout(PreviewDoubleSensorSyncActivity.this).getVisibility() == 0) {
                TPViewUtils.setVisibility(8, PreviewDoubleSensorSyncActivity.getTipLayout(PreviewDoubleSensorSyncActivity.this),
                        PreviewDoubleSensorSyncActivity.this.findViewById(IdRes.tip_extra_view));
            }
        }
    };

    public static void doUpdateZoomRatio(PreviewDoubleSensorSyncActivity activity, float f1) {
        activity.updateZoomRatio(f1);
    }

    public static VideoPlayer getVideoPlayerForPtz(PreviewDoubleSensorSyncActivity activity) {
        return activity.videoPlayer;
    }

    public static BasePlayViewModel getViewModelForZoom(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doRefreshLayoutState(PreviewDoubleSensorSyncActivity activity, boolean z1) {
        activity.refreshLayoutState(z1);
    }

    /**
     * These static helpers give inner callbacks access to private members. Setters return the
     * value they stored, so a call can be used inside an expression.
     */
    public static float setDisplayStartY(PreviewDoubleSensorSyncActivity activity, float f1) {
        activity.displayStartY = f1;
        return f1;
    }

    public static BasePlayViewModel getViewModelForPreset(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doUpdateControlVisibility(PreviewDoubleSensorSyncActivity activity, boolean z1, boolean z2) {
        activity.updateControlVisibility(z1, z2);
    }

    public static TPSettingCheckBox getSyncCheckBox(PreviewDoubleSensorSyncActivity activity) {
        return activity.syncCheckBox;
    }

    public static void doRefreshDeviceView(PreviewDoubleSensorSyncActivity activity, PlayDevice device) {
        activity.refreshDeviceView(device);
    }

    public static TextView getSyncTipText(PreviewDoubleSensorSyncActivity activity) {
        return activity.syncTipText;
    }

    public static void doRefreshSettingView(PreviewDoubleSensorSyncActivity activity, PlayDevice device) {
        activity.refreshSettingView(device);
    }

    public static FeatureController getFeatureController(PreviewDoubleSensorSyncActivity activity) {
        return activity.featureController;
    }

    public static BasePlayViewModel getViewModelForLamp(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static BasePlayViewModel getViewModelForCalibFail(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doUpdatePresetState(PreviewDoubleSensorSyncActivity activity, int i1) {
        activity.updatePresetState(i1);
    }

    public static BasePlayViewModel getViewModelForPtz(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doUpdateCruiseState(PreviewDoubleSensorSyncActivity activity, int i1) {
        activity.updateCruiseState(i1);
    }

    public static BasePlayViewModel getViewModelForCruise(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doUpdateLampState(PreviewDoubleSensorSyncActivity activity, int i1) {
        activity.updateLampState(i1);
    }

    public static void doPostHideTip(PreviewDoubleSensorSyncActivity activity, long l1) {
        activity.postHideTip(l1);
    }

    public static void doHandlePtzResult(PreviewDoubleSensorSyncActivity activity, int i1) {
        activity.handlePtzResult(i1);
    }

    public static BasePlayViewModel getViewModelForTalk(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doRefreshFeatureBar(PreviewDoubleSensorSyncActivity activity) {
        activity.refreshFeatureBar();
    }

    public static BasePlayViewModel getViewModelForVoice(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doInitFeatureView(PreviewDoubleSensorSyncActivity activity) {
        activity.initFeatureView();
    }

    public static BasePlayViewModel getViewModelForRecord(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static float setDisplayEndY(PreviewDoubleSensorSyncActivity activity, float f1) {
        activity.displayEndY = f1;
        return f1;
    }

    public static BasePlayViewModel getViewModelForCapture(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static BasePlayViewModel getViewModelForNightVision(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static BasePlayViewModel getViewModelForLens(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static void doShowPresetFragment(PreviewDoubleSensorSyncActivity activity) {
        activity.showPresetFragment();
    }

    public static OperationLock getOperationLock(PreviewDoubleSensorSyncActivity activity) {
        return activity.operationLock;
    }

    public static void doUpdateZoomBar(PreviewDoubleSensorSyncActivity activity) {
        activity.updateZoomBar();
    }

    public static boolean isCalibDialogClosed(PreviewDoubleSensorSyncActivity activity) {
        return activity.isCalibDialogClosed;
    }

    public static int getWindowIndexForPtz(PreviewDoubleSensorSyncActivity activity) {
        return activity.getCurrentWindowIndex();
    }

    /**
     * The calibration callbacks read this flag before touching calibDialog. It has to be set when
     * the dialog is closed by the user.
     */
    public static boolean setCalibDialogClosed(PreviewDoubleSensorSyncActivity activity, boolean isCalibDialogClosed) {
        activity.isCalibDialogClosed = isCalibDialogClosed;
        return isCalibDialogClosed;
    }

    public static BasePlayViewModel getViewModelForFeature(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static GunBallDeviceCalibDialog getCalibDialog(PreviewDoubleSensorSyncActivity activity) {
        return activity.calibDialog;
    }

    public static int getWindowIndexForPreset(PreviewDoubleSensorSyncActivity activity) {
        return activity.getCurrentWindowIndex();
    }

    public static BasePlayViewModel getViewModelForSetting(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static String getPresetName(PreviewDoubleSensorSyncActivity activity) {
        return activity.presetName;
    }

    public static String setPresetName(PreviewDoubleSensorSyncActivity activity, String s1) {
        activity.presetName = s1;
        return s1;
    }

    public static BasePlayViewModel getViewModelForChannel(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static BasePlayViewModel getViewModelForDisplayRegion(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static BasePlayViewModel getViewModelForTip(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static BasePlayViewModel getViewModelForLayout(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static BasePlayViewModel getViewModelForSync(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static BasePlayViewModel getViewModelForMotor(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    public static BasePlayViewModel getViewModelForFocus(PreviewDoubleSensorSyncActivity activity) {
        return activity.getViewModel();
    }

    /**
     * The same playWindows array is handed out under several names. Every caller shares one
     * instance, and changes through one are seen by all.
     */
    public static SparseArray getPlayWindowsForLayout(PreviewDoubleSensorSyncActivity activity) {
        return activity.playWindows;
    }

    public static int[] getSyncChannelIds(String s1, int i1, int i2) {
        // i1 is the list type and i2 the channel id. getDevice takes them in the opposite order,
        // so callers must pass (device, listType, channel) here even though the lookup swaps them.
        PlayDevice device = ((DeviceInfoServiceForPlay) ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation())
                .getDevice(s1, i2, i1);
        // -1 means no channel was given: use the device's own double sensor channels
        if (i2 == -1) {
            return device.getDoubleSensorChannelID();
        }
        // With an explicit channel, the ids come from the channels related to that channel rather
        // than from the device's own pair. A caller may therefore start on any sensor of the pair.
        return device.getRelatedChannelIds();
    }

    public static SparseArray getPlayWindowsForSync(PreviewDoubleSensorSyncActivity activity) {
        return activity.playWindows;
    }

    public static void launchForChannel(Activity activity, String s1, int i1, String s2, int i2, VideoConfigureBean bean, PlayEntranceType entranceType) {
        Intent intent = new Intent(activity, PreviewDoubleSensorSyncActivity.class);
        // The same device id and group id are repeated for both play windows, because both sensors
        // belong to one device. The array length has to match the two-window sync layout.
        String[] ss = {s1, s1};
        String[] ss1 = {s2, s2};
        // Arguments are swapped on purpose to match getSyncChannelIds(deviceId, listType,
        // channel). If no id array comes back, the screen is not opened and the caller gets no
        // result or feedback.
        int[] is = getSyncChannelIds(s1, i2, i1);
        if (is == null) {
            return;
        }
        intent.putExtra("extra_device_id", ss);
        intent.putExtra("extra_channel_id", is);
        intent.putExtra("extra_group_id", ss1);
        intent.putExtra("extra_list_type", i2);
        intent.putExtra("extra_video_config", bean);
        intent.putExtra("extra_is_sycn_play", true);
        intent.putExtra("extra_play_entrance_type", entranceType);
        // is[0] is read unguarded, so the returned id array must hold at least one element. An
        // empty array throws here after the extras are already set.
        TPLog.d(TAG, "### deviceID = " + ss[0] + "; channelID = " + is[0] + "; listType = " + i2);
        // The result comes back under request code 302. The caller's onActivityResult must match
        // that code to react when preview closes.
        activity.startActivityForResult(intent, 302);
    }

    public static SparseArray getPlayWindowsForZoom(PreviewDoubleSensorSyncActivity activity) {
        return activity.playWindows;
    }

    public static void launch(Activity activity, String s1, String s2, int i1, VideoConfigureBean bean, PlayEntranceType entranceType) {
        Intent intent = new Intent(activity, PreviewDoubleSensorSyncActivity.class);
        String[] ss = {s1, s1};
        String[] ss1 = {s2, s2};
        // -1 as the channel makes getSyncChannelIds use the device's double sensor channel ids.
        int[] is = getSyncChannelIds(s1, i1, -1);
        if (is == null) {
            return;
        }
        intent.putExtra("extra_device_id", ss);
        intent.putExtra("extra_channel_id", is);
        intent.putExtra("extra_group_id", ss1);
        intent.putExtra("extra_list_type", i1);
        intent.putExtra("extra_video_config", bean);
        intent.putExtra("extra_is_sycn_play", true);
        intent.putExtra("extra_play_entrance_type", entranceType);
        TPLog.d(TAG, "### deviceID = " + ss[0] + "; channelID = " + is[0] + "; listType = " + i1);
        activity.startActivityForResult(intent, 302);
    }

    public static VideoPlayer getVideoPlayerForZoom(PreviewDoubleSensorSyncActivity activity) {
        return activity.videoPlayer;
    }

    public static void launchFromFragment(Fragment fragment, String s1, String s2, int i1, VideoConfigureBean bean, PlayEntranceType entranceType) {
        Intent intent = new Intent(fragment.getActivity(), PreviewDoubleSensorSyncActivity.class);
        String[] ss = {s1, s1};
        String[] ss1 = {s2, s2};
        int[] is = getSyncChannelIds(s1, i1, -1);
        if (is == null) {
            return;
        }
        intent.putExtra("extra_device_id", ss);
        intent.putExtra("extra_channel_id", is);
        intent.putExtra("extra_group_id", ss1);
        intent.putExtra("extra_list_type", i1);
        intent.putExtra("extra_video_config", bean);
        intent.putExtra("extra_is_sycn_play", true);
        intent.putExtra("extra_play_entrance_type", entranceType);
        TPLog.d(TAG, "### deviceID = " + ss[0] + "; channelID = " + is[0] + "; listType = " + i1);
        fragment.startActivityForResult(intent, 302);
    }

    public static ConstraintLayout getTipLayout(PreviewDoubleSensorSyncActivity activity) {
        return activity.tipLayout;
    }

    public static void launchWithOrientation(Activity activity, String s1, String s2, int i1, VideoConfigureBean bean, boolean z1,
            PlayEntranceType entranceType) {
        Intent intent = new Intent(activity, PreviewDoubleSensorSyncActivity.class);
        String[] ss = {s1, s1};
        String[] ss1 = {s2, s2};
        int[] is = getSyncChannelIds(s1, i1, -1);
        if (is == null) {
            return;
        }
        intent.putExtra("extra_device_id", ss);
        intent.putExtra("extra_channel_id", is);
        intent.putExtra("extra_group_id", ss1);
        intent.putExtra("extra_list_type", i1);
        intent.putExtra("extra_video_config", bean);
        // Only this entry point passes the landscape flag. Every other launcher leaves it unset,
        // so the receiving side must treat a missing extra as its default.
        intent.putExtra("extra_is_landscape", z1);
        intent.putExtra("extra_is_sycn_play", true);
        intent.putExtra("extra_play_entrance_type", entranceType);
        TPLog.d(TAG, "### deviceID = " + ss[0] + "; channelID = " + is[0] + "; listType = " + i1);
        intent.setFlags(67108864);
        // This path uses startActivity rather than startActivityForResult, so no 302 result
        // reaches the caller. Unlike the other launchers, the intent also carries an explicit
        // flags value.
        activity.startActivity(intent);
    }

    public static void doRefreshDisplayRegion(PreviewDoubleSensorSyncActivity activity, int i1, int i2) {
        activity.refreshDisplayRegion(i1, i2);
    }

    public static CustomLayoutDialog getCustomLayoutDialog(PreviewDoubleSensorSyncActivity activity) {
        return activity.customLayoutDialog;
    }

    public static CustomLayoutDialog setCustomLayoutDialog(PreviewDoubleSensorSyncActivity activity, CustomLayoutDialog dialog) {
        activity.customLayoutDialog = dialog;
        return dialog;
    }

    /**
     * integer is unboxed directly, so a null result throws. 0 means the preset operation
     * succeeded; any other value is an error code shown as a toast.
     */
    private void handlePresetResult(Integer integer) {
        hideLoading();
        if (integer.intValue() == 0) {
            PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager()
                    .findFragmentByTag(PreviewPresetFragment.TAG);
            if (fragment != null) {
                // The open preset fragment is told the list changed so it refreshes. If the
                // fragment is not showing, only the toast appears.
                fragment.setPresetChanged(true);
            }
            showToast(getString(StringRes.preset_operation_success));
        } else {
            // For this error code the preset list is reloaded when it looks incomplete. The
            // threshold is 276 entries for devices with a large preset list and 8 otherwise, so a
            // list already at its limit is not requested again.
            if (integer.intValue() == -64306) {
                // Reload the preset list when it holds fewer presets than the device allows
                int size = getPresetList().size();
                if (getCurrentDevice().supportsLargePresetList()) {
                    if (size < 276) {
                        requestPresetList();
                    }
                } else if (size < 8) {
                    requestPresetList();
                }
            }
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(integer.intValue()));
        }
        // The operation lock is re-enabled 200 ms after every result, success or error. This keeps
        // rapid repeated taps from sending overlapping preset commands, and the lock must not be
        // released elsewhere before this runs.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PreviewDoubleSensorSyncActivity.getOperationLock(PreviewDoubleSensorSyncActivity.this).enable();
            }
        }, 200L);
    }

    public static void doUpdateCalibView(PreviewDoubleSensorSyncActivity activity) {
        activity.updateCalibView();
    }
}
