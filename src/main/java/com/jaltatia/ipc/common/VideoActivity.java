/*
 * Base screen for live preview and playback: a ViewPager of TorbeTixView cells, each showing one
 * player window run by WindowController. In single-window mode each page holds one cell. When
 * swiping is allowed, a page change moves the selected window to the next or previous device
 * instead of to a new window, so cell index and window index must be converted with toWindowIndex
 * and toDeviceIndex. Cell gestures, focus changes and drags are turned into window-controller
 * calls. Player status callbacks update the cells and, through handleStatusChange, the snapshot,
 * record and fisheye UI. Fisheye and option tabs are fragments swapped in selectFishTab. Cover
 * images load on a thread pool into a lock-guarded map, and device authentication results come
 * back through AuthEventHandler. initVideoPager must run once videoPager exists, since it builds
 * the adapter through setVideoGridSpec.
 */
package com.jaltatia.ipc.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.common.image.loader.ImageLoadOptions;
import core.common.image.loader.ImageLoader;
import core.common.util.AnimationHelper;
import core.common.util.Logger;
import core.common.util.SystemUtils;
import core.common.util.ViewUtils;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.FirmwareConfigManager;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.app.PreferenceUtils;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanForFirmwareUpgrade;
import com.jaltatia.ipc.bean.FirmwareUpgradeConfigBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.IPCDeviceForPreview;
import com.jaltatia.ipc.bean.PushMsgBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.core.WindowController;
import com.jaltatia.ipc.manager.firmware.FirmwareUpgradeManager;
import com.jaltatia.ipc.ui.device.add.DeviceAddOfflineHelpActivity;
import com.jaltatia.ipc.ui.deviceSetting.SettingModifyDevPwdByVerifyCodeActivity;
import com.jaltatia.ipc.ui.fish.FishFragment;
import com.jaltatia.ipc.ui.fish.FishTopMountedFragment;
import com.jaltatia.ipc.ui.fish.FishWallMountedFragment;
import com.jaltatia.ipc.ui.playback.PlaybackActivity;
import com.jaltatia.ipc.ui.playback.PlaybackQuickActivity;
import com.jaltatia.ipc.ui.playback.PlaybackSyncActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.ui.preview.PreviewCloudFragment;
import com.jaltatia.ipc.ui.preview.PreviewDoubleSensorSyncActivity;
import com.jaltatia.ipc.ui.preview.PreviewMotorCruiseFragment;
import com.jaltatia.ipc.ui.preview.PreviewPresetFragment;
import com.jaltatia.ipc.ui.preview.PreviewSelectDeviceDialogFragment;
import com.jaltatia.ipc.ui.preview.PreviewSyncActivity;
import com.jaltatia.ipc.ui.preview.VideoFishEyeLayout;
import com.jaltatia.ipc.util.BitmapUtils;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IPCUtils;
import com.jaltatia.media.common.TPVideoView;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the callback interfaces of the cells, the window controller, the device selection
 * dialog, the fisheye fragments and the fisheye tab layout, so all of their events land in this
 * activity.
 */
public class VideoActivity extends BaseActivity implements TorbeTixView.OnTorbeTixViewListener,
        WindowController.WindowControllerListener, VideoPagerAdapter.OnCellViewChangeListener,
        PreviewSelectDeviceDialogFragment.OnDeviceSelectedListener, FishFragment.OnFishModeClickListener,
        TorbeTixView.OnRelayCountDownListener, VideoFishEyeLayout.OnTabClickListener {
    public static final String FLOW_USE_DIALOG_TAG = "flow_use_dialog";
    /**
     * Tag for the cellular-data reminder dialog; onConfirmNetwork looks it up first so an existing
     * dialog is reused rather than stacked.
     */
    public static final String FLOW_REMIND_DIALOG_TAG = "flow_remind_dialog";
    /**
     * Prefix of the preference key for a cell's relay countdown; the device id and channel id are
     * appended directly, so device 12 on channel 3 gives "count_down_123".
     */
    public static final String COUNT_DOWN_KEY_PREFIX = "count_down_";
    /**
     * Tab numbers used by getFragmentTag, createFishFragment and selectFishTab; 4 is the desk tab,
     * which shares the wall-mounted fragment, and 0, 1 and 5 are the tabs selectFishTab accepts
     * when motorActive is true.
     */
    public static final int TAB_CLOUD = 0;
    public static final int TAB_PRESET = 1;
    public static final int TAB_TOP = 2;
    public static final int TAB_WALL = 3;
    public static final int TAB_MOTOR = 5;
    /**
     * Display mode values that match those sent by onFourScreenSelected (6), onTopOriginSelected
     * (7) and onWallOriginSelected (8).
     */
    public static final int MODE_FOUR_SCREEN = 6;
    public static final int MODE_ORIGIN = 7;
    public static final int MODE_ORIGIN_ALT = 8;
    /**
     * Percent thresholds in getLoadingText at which the loading text switches to the second phase:
     * 96 for preview screens and 73 for playback screens.
     */
    private static final int PREVIEW_PHASE_THRESHOLD = 96;
    private static final int PLAYBACK_PHASE_THRESHOLD = 73;
    /**
     * Marks "no tab"; selectFishTab(-1, ...) takes its clearing branch, which deselects the
     * current tab and removes every tab fragment.
     */
    public static final int NO_TAB = -1;
    public static final int DISPLAY_MODE_0 = 0;
    public static final int DISPLAY_MODE_1 = 1;
    public static final int DISPLAY_MODE_2 = 2;
    public static final int DISPLAY_MODE_3 = 3;
    public static final int DISPLAY_MODE_4 = 4;
    public static final int DISPLAY_MODE_5 = 5;
    /**
     * Loop bound in removeFishFragments, covering tab numbers 0 through 5.
     */
    protected static final int MODE_SIX = 6;
    /**
     * Delays for the handler runnables: the control bar hides 3000 ms after the last restart of
     * its timer, and the snapshot preview hides after 2000 ms.
     */
    protected static final int HIDE_CONTROLS_DELAY_MS = 3000;
    protected static final int HIDE_SNAPSHOT_DELAY_MS = 2000;
    protected static final int DEFAULT_DELAY_MS = 300;
    /**
     * Number of player windows; it sizes videoViews, bounds every scan over windows, and is passed
     * as the cell count when switching to the 2x2 grid.
     */
    protected static final int MAX_WINDOW_COUNT = 64;
    /**
     * Grid used when a double click turns single-window mode into multi-window mode;
     * CELLS_PER_PAGE groups cells for cover loading.
     */
    protected static final int SPLIT_ROWS = 2;
    protected static final int SPLIT_COLUMNS = 2;
    protected static final int CELLS_PER_PAGE = 4;
    /**
     * swipeThreshold is the screen width times this ratio, so a 1080 px wide display gives 216 px.
     */
    private static final float SWIPE_RATIO = 0.2F;
    private static final int ANIMATION_DURATION_MS = 800;
    /**
     * The drag shadow is drawn 10% larger than the cell: a 400x300 cell gets a 440x330 shadow with
     * its touch point at 220,165.
     */
    private static final float DRAG_SHADOW_SCALE = 1.1F;
    /**
     * Target size passed to BitmapUtils.decodeBitmap for cover images.
     */
    public static final int COVER_WIDTH = 160;
    public static final int COVER_HEIGHT = 120;
    private static final float MAX_SCALE = 3.0F;
    /**
     * Sizes of the mode tables: four top-mounted fisheye modes and two wall-mounted ones, filled
     * in resetFishItems.
     */
    private static final int FULL_GRID_SIZE = 4;
    private static final int HALF_GRID_SIZE = 2;
    private static final String TAG = VideoActivity.class.getSimpleName();
    protected VideoFishEyeLayout fishEyeLayout;
    private Context mAppContext;
    protected VideoPager videoPager;
    /**
     * Video views indexed by window index; filled by onProgramAdd, attached to cells in
     * onCreateTorbeTixView and swapped together with the windows when cells are dragged.
     */
    protected TPVideoView[] videoViews;
    protected VideoPagerAdapter pagerAdapter;
    protected SensorManager sensorManager;
    protected VideoOrientationListener orientationListener;
    /**
     * Tab number of the selected fisheye or option tab; -1 means none, and selectFishTab keeps it
     * in step with the visible fragment.
     */
    protected int currentTabIndex;
    protected TextView titleTextView;
    /**
     * Tab holders indexed by tab number; initFishTabs fills slots 2, 3 and 4, and selectFishTab
     * indexes this array with the tab it selects or deselects.
     */
    protected FishTabHolder[] fishTabs;
    protected AuthEventHandler authEventHandler;
    /**
     * Parallel arrays of the devices and channels to show, taken from the intent or from saved
     * state; restoreWindowConfig reads channelIds at each index of deviceIds.
     */
    protected long[] deviceIds;
    protected int[] channelIds;
    protected View topControlLayout;
    /**
     * Device list type passed to every device lookup and to the window controller; -1 when the
     * extra is absent.
     */
    protected int listType;
    protected View bottomControlLayout;
    protected View leftControlLayout;
    protected View rightControlLayout;
    protected VideoConfigureBean videoConfig;
    protected TitleBar titleBar;
    protected boolean supportCloudStorage;
    protected WindowController windowController;
    protected boolean isTalkOpened;
    protected SoundPool soundPool;
    protected boolean skipPageSelectFlag;
    protected View dragTitleView;
    protected boolean isOrientationChanged;
    protected ImageView fishEyeIconView;
    protected boolean isDeviceChanged;
    protected ImageView fishEyeAnimView;
    protected boolean isWindowNumChanged;
    protected TextView fishEyeHintText;
    protected ImageView snapshotImageView;
    protected View addDeviceGuideView;
    protected View controlView;
    protected View settingTextView;
    protected View guideView;
    protected String thumbnailUrl;
    protected View windowShadowView;
    protected View indicatorLayout;
    protected boolean snapshotFlag;
    protected View fishTabLayout;
    protected boolean isSoundOn;
    protected ImageView snapshotIconView;
    protected ImageView recordIconView;
    protected TextView indicatorTextView;
    protected TPSettingCheckBox screenSwitchCheckBox;
    protected TextView screenSwitchButton;
    /**
     * Holds the auth type from the last onAuthRequired, so the retry button of the password error
     * dialog can reopen the same auth dialog.
     */
    private int pendingCellIndex;
    protected ObjectAnimator hintAnimator;
    /**
     * Selected window saved in onPause and restored in restoreWindowConfig on a later resume.
     */
    protected int lastSelectedWindow;
    /**
     * Auth dialog kept when the user leaves it through "forget password".
     */
    protected CommonWithPicEditTextDialog authDialog;
    /**
     * Share id of the shown devices; 0 means not shared, which isSingleWindowMode requires before
     * swiping between devices is allowed.
     */
    protected int shareInfoId = 0;
    /**
     * Playback position passed to window operations; -1 when none was given.
     */
    protected long playbackTime = -1L;
    protected int pageIndex = 0;
    /**
     * Page of the last cover load; -1 forces the first call of loadCoverBitmaps to load.
     */
    protected int lastPageIndex = -1;
    /**
     * True when each page shows one cell (a 1x1 grid); false in the 2x2 grid.
     */
    protected boolean singleWindowMode = true;
    protected int downloadTaskId = 0;
    protected int authRequestId = 0;
    /**
     * Cell on which "add device" was tapped; onAddDevice uses it as the first target cell for the
     * chosen devices.
     */
    protected int addDeviceCellIndex = -1;
    protected long lastClickTime = 0L;
    protected long lastTouchTime = 0L;
    protected boolean isFirstPlay = false;
    protected boolean isAddDeviceGuideChecked = false;
    protected boolean isDeskMode = false;
    /**
     * When true and optionMode is 2, onPause keeps the option mode instead of resetting it, and
     * onResume sets restoreOptionModeFlag.
     */
    protected boolean keepOptionModeOnPause = false;
    protected boolean restoreOptionModeFlag = false;
    private float swipeThreshold = 300.0F;
    /**
     * onDrag swaps cells on a drop only while this is 0.
     */
    private int dragState = 0;
    private boolean fishModeEnabled = false;
    private boolean isPlayback = false;
    private boolean selfClickFlag = false;
    private boolean isSyncPlay = false;
    /**
     * True while setVideoGridSpec builds the adapter; onPageSelected and onCellFocusChange ignore
     * events while it is set.
     */
    private boolean switchingGrid = false;
    /**
     * Cell index expected to take focus while setVideoGridSpec moves the pager; focus arriving on
     * any other cell during that call is ignored. -1 otherwise.
     */
    private int pendingWindowIndex = -1;
    /**
     * Navigation bar state captured in onCreate and passed as the previous state to
     * SystemUtils.updateNavigationBar.
     */
    private boolean navigationShown = false;
    private FishModeItem[] fishTopItems = new FishModeItem[FULL_GRID_SIZE];
    private FishModeItem[] fishWallItems = new FishModeItem[HALF_GRID_SIZE];
    /**
     * Current option mode; many paths leave it by calling setDisplayModeSingle(0), and several
     * gestures are refused in landscape while it is not 0.
     */
    protected int optionMode = 0;
    /**
     * Created on the thread that constructs the activity, so the hide runnables run there;
     * onDestroy removes all pending ones.
     */
    protected Handler handler = new Handler();
    /**
     * Cover bitmaps keyed by cell index. The cover thread writes it while the UI thread reads and
     * swaps it, so every access is synchronized on the map.
     */
    protected SparseArray<Bitmap> coverBitmaps = new SparseArray<>();
    /**
     * Control views shown and hidden as one group in landscape; isControlBarVisible reads the
     * state from the first entry only, so the order of insertion matters.
     */
    protected List<View> visibleViews = new ArrayList<>();
    /**
     * Views hidden together with the title bar in portrait; isTitleBarVisible reads the state of
     * the first entry.
     */
    protected List<View> hiddenViews = new ArrayList<>();
    protected List<View> hintViews = new ArrayList<>();
    /**
     * Lets onResume skip restoreWindowConfig on the first resume after creation.
     */
    protected boolean firstResume = true;
    /**
     * Hides the snapshot preview and its video icon, but only if the preview is still visible.
     */
    protected Runnable hideSnapshotRunnable = new Runnable() {
        @Override
        public void run() {
            if (snapshotImageView.getVisibility() == View.VISIBLE) {
                ViewUtils.setVisibility(View.GONE, snapshotImageView, findViewById(R.id.snapshot_record_icon_iv));
            }
        }
    };
    /**
     * Hides every control view that is visible; scheduleHideControls posts it after 3000 ms.
     */
    protected Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            for (View view : visibleViews) {
                if (view.getVisibility() == View.VISIBLE) {
                    ViewUtils.setVisibility(View.GONE, view);
                }
            }
        }
    };
    /**
     * Reacts to changes of the navigation bar system setting registered in onCreate, passing the
     * new state and the state captured at creation.
     */
    private ContentObserver mNavigationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            boolean isNavigationShow = isNavigationBarShow();
            Logger.debug(TAG, "navigation is show: " + isNavigationShow);
            SystemUtils.updateNavigationBar(VideoActivity.this, isNavigationShow, navigationShown);
        }
    };

    // 手势按下切换为双指布局，移动时切换为拖动布局
    private void switchFishTab(int action) {
        // Action values follow MotionEvent, where 0 is ACTION_DOWN and 2 is ACTION_MOVE; any other
        // action, such as ACTION_UP, leaves the layout mode unchanged.
        if (action == 0) {
            setLayoutMode(2);
        } else if (action == 2) {
            setLayoutMode(3);
        }
    }

    /**
     * Builds and shows the password dialog for the selected device. The help text is the standard
     * one only when the device supports media encryption and authType is not 1; every other case
     * uses the old-device text. The forget-password entry is offered only for a device that
     * supports verification-code password change, is not an "others" device, while the app is
     * logged in and listType is 0.
     */
    private void showAuthDialog(int authType) {
        String content = windowController.isDeviceSupportMediaEncrypt(getSelectedWindow())
                ? authType == 1 ? getString(R.string.video_auth_dialog_help_for_old_device_text)
                : getString(R.string.video_auth_dialog_help_text)
                : getString(R.string.video_auth_dialog_help_for_old_device_text);
        final DeviceBean device = getSelectedDeviceBean();
        final CommonWithPicEditTextDialog dialog = CommonWithPicEditTextDialog.newInstance(
                getString(R.string.video_auth_dialog_title), true, false, 4,
                getString(R.string.video_auth_dialog_title), content,
                device.isSupportVerificationChangePwd() && !device.isOthers() && ipcContext.appIsLogin()
                        && listType == 0);
        dialog.setOnConfirmClickListener(new CommonWithPicEditTextDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(CommonWithPicEditTextDialog customDialog) {
                String password = dialog.getEditText().getText().toString();
                // The request id is kept so AuthEventHandler can match the result; an id of 0 or
                // less leaves the dialog open for another try.
                authRequestId = ipcContext.devReqAuthenticate(device.getDeviceID(), listType, device.getUserName(),
                        password);
                if (authRequestId > 0) {
                    customDialog.dismiss();
                    showLoading((String) null);
                }
            }
        }).setOnForgetPwdClickListener(new CommonWithPicEditTextDialog.OnForgetPwdClickListener() {
            @Override
            public void onForgetPwdClick(CommonWithPicEditTextDialog customDialog) {
                // The dialog is kept in authDialog, because the user leaves for the password reset
                // screen with it still open.
                SettingModifyDevPwdByVerifyCodeActivity.start(VideoActivity.this, device.getDeviceID(), 0);
                authDialog = customDialog;
            }
        }).show(getFragmentManager(), TAG);
    }

    protected void updateIndicatorIfNeeded() {
        Logger.debug(TAG, "updateIndicatorIfNeeded");
        // The page indicator is shown only in multi-window mode; the text is built left to right,
        // so pageIndex 1 with 3 pages gives 1 + 1 = 2, then "2 / 3".
        ViewUtils.setVisibility(singleWindowMode ? View.GONE : View.VISIBLE, indicatorTextView);
        ViewUtils.setText(indicatorTextView, pageIndex + 1 + " / " + pagerAdapter.getCount());
    }

    protected void updateScreenSwitchText(boolean isSingleWindow) {
        // The button text exists only in the landscape layout, so portrait leaves it alone.
        if (isLandscape()) {
            screenSwitchButton.setText(isSingleWindow ? getResources().getString(R.string.preview_single_window)
                    : getResources().getString(R.string.preview_four_window));
        }
    }

    @Nullable
    protected Fragment createFishFragment(int tab) {
        // Every fisheye fragment gets the current fisheye mode of the selected window so it can
        // mark the active mode. Tabs 3 and 4 both get the wall-mounted fragment, and the cloud,
        // preset and motor tabs come from factory methods that return null in this class.
        int fishEyeMode = getFishEyeMode(getSelectedWindow());
        switch (tab) {
            case 0:
                return createCloudFragment();
            case 1:
                return createPresetFragment();
            case 2: {
                FishTopMountedFragment fragment = FishTopMountedFragment.newInstance(fishEyeMode, fishTopItems);
                fragment.setOnFishModeClickListener(this);
                return fragment;
            }
            case 3:
            case 4: {
                FishWallMountedFragment fragment = FishWallMountedFragment.newInstance(fishEyeMode, fishWallItems);
                fragment.setOnFishModeClickListener(this);
                return fragment;
            }
            case 5:
                return createMotorFragment();
            default:
                return null;
        }
    }

    @Override
    protected boolean isFullScreenStyle() {
        return SystemUtils.isStatusBarHidden(this);
    }

    /**
     * Rebuilds the single-window configuration from deviceIds and channelIds after the screen
     * comes back, then re-registers as listener and reselects the window saved in onPause. Both
     * arrays must be non-null and channelIds must be at least as long as deviceIds.
     */
    protected void restoreWindowConfig() {
        int[] playTypes = new int[deviceIds.length];
        for (int i = 0; i < deviceIds.length; i++) {
            playTypes[i] = getChannelIndex(deviceIds[i], channelIds[i]);
        }
        windowController.updateSingleWindowConfig(deviceIds.length, listType, deviceIds, channelIds, playTypes,
                playbackTime, MAX_WINDOW_COUNT, shareInfoId, videoConfig.isUpdateDatabase());
        windowController.setWindowControllerListener(this);
        windowController.setSelectedWindow(lastSelectedWindow);
    }

    @Override
    public void onFishOptionDismiss() {
        setDisplayModeSingle(0);
    }

    protected int toDeviceIndex(int windowIndex) {
        // Only in swipe-single mode do windows map to positions in the device list, and that
        // position is the cell index; otherwise window and cell numbers are the same.
        return singleWindowMode && isSingleWindowMode()
                ? windowController.getValidDeviceIndexInDeviceList(windowIndex) : windowIndex;
    }

    /**
     * Mode 0 and both origin modes, 7 and 8, share the "origin image" text; mode 5 and unknown
     * modes give an empty string.
     */
    protected String getFishModeText(int fishMode) {
        String text;
        switch (fishMode) {
            case 0:
            case 7:
            case 8:
                text = mAppContext.getResources().getString(R.string.preview_feature_origin_image);
                break;
            case 1:
                text = mAppContext.getResources().getString(R.string.preview_feature_panorama_360);
                break;
            case 2:
                text = mAppContext.getResources().getString(R.string.preview_feature_panorama_180);
                break;
            case 3:
                text = mAppContext.getResources().getString(R.string.preview_feature_cylinder);
                break;
            case 4:
                text = mAppContext.getResources().getString(R.string.preview_feature_panorama_stretching);
                break;
            case 6:
                text = mAppContext.getResources().getString(R.string.preview_feature_four_screen);
                break;
            default:
                text = "";
                break;
        }
        return text;
    }

    protected int getFishEyeMode(int windowIndex) {
        // Reads the non-recursive status of the window; switchToNextFishMode treats -1 as "no
        // fisheye mode".
        return windowController.getPlayerStatus(windowIndex, false, false).fishEyeMode;
    }

    @Override
    public void onPanorama360Selected() {
        windowController.setDisplayMode(getSelectedWindow(), 1);
    }

    // 在当前安装方式支持的模式中，循环查找下一个可用的模式
    protected int getNextFishMode(int fishMode) {
        FishModeItem[] items;
        // Cycles within the table of the current mounting: the top table when
        // isTopMountedFishMode, otherwise the wall table. Both tables must have been filled by
        // resetFishItems.
        if (isTopMountedFishMode()) {
            items = fishTopItems;
        } else {
            items = fishWallItems;
        }
        int i = 0;
        int index = 0;
        int currentIndex = -1;
        int nextMode;
        // Scans forward from the current mode for the next supported one. With top items 7, 6, 2,
        // 3 and only 7 and 2 supported, mode 6 gives 2. A mode that is not in the table gives -1.
        while (true) {
            if (index >= items.length) {
                nextMode = -1;
                break;
            }
            if (fishMode == items[index].mode) {
                currentIndex = index;
            }
            if (currentIndex != -1 && index > currentIndex && items[index].isSupported) {
                nextMode = items[index].mode;
                break;
            }
            index++;
        }
        // Nothing supported after the current mode, so the search wraps to the start. Mode 2 in
        // the example above finds 3 unsupported, wraps and returns 7. If only the current mode is
        // supported, the wrap stops before it and -1 is returned.
        if (currentIndex != -1 && nextMode == -1) {
            for (; i < currentIndex; i++) {
                if (items[i].isSupported) {
                    return items[i].mode;
                }
            }
            return nextMode;
        }
        return nextMode;
    }

    @Nullable
    protected String getFragmentTag(int tab) {
        switch (tab) {
            case 0:
                return PreviewCloudFragment.TAG;
            case 1:
                return PreviewPresetFragment.TAG;
            case 2:
                return FishTopMountedFragment.TAG;
            case 3:
            case 4:
                return FishWallMountedFragment.TAG;
            case 5:
                return PreviewMotorCruiseFragment.TAG;
            default:
                return null;
        }
    }

    @Override
    public void onTopTabClicked() {
        switchDisplayMode(getSelectedWindow(), 2);
    }

    @Override
    protected int getStatusBarColorRes() {
        // Full-screen style always uses a solid black status bar; otherwise the bar is 40% black.
        return isFullScreenStyle() ? R.color.black : R.color.black_40;
    }

    /**
     * Offers a firmware upgrade for the device in the given window. The dialog is shown only when
     * the global upgrade config lists this model, hardware and firmware triple and the upgrade
     * manager says the tip is due for this device and channel. Confirming asks the manager to
     * upgrade that device and channel.
     */
    protected void checkFirmwareUpgrade(int windowIndex) {
        FirmwareUpgradeConfigBean config = FirmwareConfigManager.getInstance().getConfig();
        final long deviceId = windowController.getDeviceId(windowIndex);
        final int channelId = windowController.getChannelId(windowIndex);
        DeviceBeanForFirmwareUpgrade upgradeDevice = new DeviceBeanForFirmwareUpgrade(
                windowController.getDeviceModel(windowIndex), windowController.getDeviceHardwareVersion(windowIndex),
                windowController.getDeviceFirmwareVersion(windowIndex));
        if (config != null && config.constainsDevice(upgradeDevice)
                && FirmwareUpgradeManager.getInstance().needShowUpgradeTips(deviceId, channelId)) {
            FirmwareUpgradeTipsDialog.newInstance(getString(R.string.preview_firmware_upgrade_title),
                    getString(R.string.preview_firmware_upgrade_tips),
                    getString(R.string.setting_firmware_upgrade_immediately),
                    getString(R.string.common_temporarily_not))
                    .setOnUpgradeTipsClickListener(new FirmwareUpgradeTipsDialog.OnUpgradeTipsClickListener() {
                        @Override
                        public void onCancelClick(FirmwareUpgradeTipsDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirmClick(FirmwareUpgradeTipsDialog dialog) {
                            FirmwareUpgradeManager.getInstance().reqFirmwareUpgrade(deviceId, 0, channelId);
                            dialog.dismiss();
                        }
                    }).show(getFragmentManager(), TAG);
        }
    }

    @Override
    public void onTopOriginSelected() {
        windowController.setDisplayMode(getSelectedWindow(), 7);
    }

    /**
     * Pushes the title bar, the drag title and the guide's setting icon below the status bar, or
     * to the top in full-screen style. Each view must use ConstraintLayout parameters for the
     * casts to hold.
     */
    protected void applyStatusBarMargin() {
        int marginTop;
        if (isFullScreenStyle()) {
            marginTop = 0;
        } else {
            marginTop = SystemUtils.getStatusBarHeight(this);
        }
        ((ConstraintLayout.LayoutParams) titleBar.getLayoutParams()).topMargin = marginTop;
        titleBar.requestLayout();
        if (dragTitleView != null) {
            ((ConstraintLayout.LayoutParams) dragTitleView.getLayoutParams()).topMargin = marginTop;
            dragTitleView.requestLayout();
        }
        if (guideView != null) {
            ImageView settingIcon = (ImageView) guideView.findViewById(R.id.preview_guide_setting_icon_iv);
            if (settingIcon != null) {
                ((ConstraintLayout.LayoutParams) settingIcon.getLayoutParams()).topMargin = marginTop;
                settingIcon.requestLayout();
            }
        }
    }

    public void doFishEyeOperation(int param) {
        // Sends operation 49 with the given parameter to the selected window only.
        windowController.doOperation(new int[]{getSelectedWindow()}, 49, param, -1, -1L);
    }

    /**
     * The mode is read from the given window but set on the selected window. A -1 from
     * getNextFishMode, when no other supported mode exists, is passed to setDisplayMode as it is.
     */
    protected void switchToNextFishMode(int windowIndex) {
        int fishEyeMode = getFishEyeMode(windowIndex);
        if (fishEyeMode != -1) {
            int nextMode = getNextFishMode(fishEyeMode);
            windowController.setDisplayMode(getSelectedWindow(), nextMode);
        }
    }

    @Override
    public void onPanorama180Selected() {
        windowController.setDisplayMode(getSelectedWindow(), 2);
    }

    @Override
    public void onStretchingSelected() {
        windowController.setDisplayMode(getSelectedWindow(), 4);
    }

    /**
     * Pushes both status streams (normal and recursive) to every existing cell on the given page,
     * so a neighbor page is current before it scrolls in. With four cells per page, page 1 covers
     * cells 4 to 7.
     */
    protected void preloadPage(int page) {
        int cellCount = pagerAdapter.getCount() * pagerAdapter.getCellNumPerPage();
        for (int i = 0; i < cellCount; i++) {
            if (i / pagerAdapter.getCellNumPerPage() == page && pagerAdapter.getCellView(i) != null) {
                int windowIndex = toWindowIndex(i);
                boolean occupied = windowController.isWindowOccupied(windowIndex);
                IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false,
                        false);
                pagerAdapter.getCellView(i).updateStatus(false, occupied, playerStatus);
                IPCAppBaseConstants.PlayerAllStatus recursionStatus = windowController.getPlayerStatus(windowIndex,
                        false, true);
                pagerAdapter.getCellView(i).updateStatus(true, occupied, recursionStatus);
            }
        }
    }

    protected boolean isCurrentPageEmpty() {
        // Page membership is computed from window indexes, so with four cells per page, page 2 is
        // empty only when windows 8 to 11 are all unoccupied.
        for (int i = 0; i < MAX_WINDOW_COUNT; i++) {
            if (i / pagerAdapter.getCellNumPerPage() == pageIndex && windowController.isWindowOccupied(i)) {
                return false;
            }
        }
        return true;
    }

    protected void clearVisibleViews() {
        visibleViews.clear();
    }

    protected void clearHiddenViews() {
        hiddenViews.clear();
    }

    /**
     * Fills the control group only in landscape, with the title bar first so isControlBarVisible
     * follows the title bar. In portrait the list stays empty, and isControlBarVisible is then
     * always false.
     */
    protected void initVisibleViews() {
        clearVisibleViews();
        if (isLandscape()) {
            addVisibleViews(true, new View[]{titleBar, topControlLayout, bottomControlLayout, rightControlLayout,
                    indicatorTextView});
            // The page indicator layout joins the group only when the screen is not locked to one
            // page.
            if (!videoConfig.isLockInSinglePage()) {
                addVisibleViews(true, new View[]{findViewById(R.id.video_indicator_layout)});
            }
            addVisibleViews(true, new View[]{leftControlLayout});
        }
    }

    protected IPCAppEvent.AppEventHandler getEventHandler() {
        return authEventHandler;
    }

    @Override
    public void onDeskTabClicked() {
        switchDisplayMode(getSelectedWindow(), 4);
    }

    protected Calendar getCalendar() {
        return IPCUtils.getCalendar();
    }

    @Override
    public void onWallTabClicked() {
        switchDisplayMode(getSelectedWindow(), 3);
    }

    /**
     * In swipe-single mode only the selected window is on screen. Otherwise every window whose
     * index falls on the current page is listed, for example windows 8 to 11 on page 2 of a
     * four-cell grid, or just window pageIndex when pages hold one cell.
     */
    protected int[] getVisibleWindowIds() {
        int[] windowIds;
        if (singleWindowMode && isSingleWindowMode()) {
            windowIds = new int[]{getSelectedWindow()};
        } else {
            ArrayList<Integer> list = new ArrayList<>();
            for (int i = 0; i < MAX_WINDOW_COUNT; i++) {
                if (i / pagerAdapter.getCellNumPerPage() == pageIndex) {
                    list.add(i);
                }
            }
            windowIds = new int[list.size()];
            for (int i = 0; i < windowIds.length; i++) {
                windowIds[i] = list.get(i);
            }
        }
        return windowIds;
    }

    /**
     * Channel ids of every occupied window, in window order; passed to the device selection dialog
     * with the matching device ids.
     */
    protected int[] getOccupiedChannelIds() {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < MAX_WINDOW_COUNT; i++) {
            if (windowController.isWindowOccupied(i)) {
                list.add(windowController.getChannelId(i));
            }
        }
        return SystemUtils.toIntArray(list);
    }

    /**
     * Device ids of every occupied window in window order, not just those on the current page.
     */
    protected long[] getVisibleDeviceIds() {
        ArrayList<Long> list = new ArrayList<>();
        for (int i = 0; i < MAX_WINDOW_COUNT; i++) {
            if (windowController.isWindowOccupied(i)) {
                list.add(windowController.getDeviceId(i));
            }
        }
        return SystemUtils.toLongArray(list);
    }

    protected int getSelectedWindow() {
        return windowController.getSelectedWindow();
    }

    /**
     * Plays the hide animation for the current orientation, hides the layout, then clears the tab,
     * which removes all tab fragments.
     */
    protected void updateFishEyeVisibility() {
        if (isLandscape()) {
            ViewUtils.startAnimation(AnimationHelper.getLandscapeHideAnimation(this, true), fishEyeLayout);
        } else {
            ViewUtils.startAnimation(AnimationHelper.getPortraitHideAnimation(this), fishEyeLayout);
        }
        ViewUtils.setVisibility(View.GONE, fishEyeLayout);
        selectFishTab(-1, false);
    }

    @Override
    public void onPushMsgReceived(PushMsgBean bean) {
        super.onPushMsgReceived(bean);
        // Waits 200 ms after the push message is handled before checking the navigation bar, then
        // relayouts only if the bar is showing.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SystemUtils.isNavigationBarShowing(VideoActivity.this)) {
                    updateNavigationLayout();
                }
            }
        }, 200L);
    }

    /**
     * Marks as supported the table entries whose mode the selected device reports. Top modes are
     * first converted by toTabItemTypes and wall modes by toDisplayModes, because the device's
     * mode numbers differ from the table's. resetFishItems runs first, so a mode no longer
     * reported goes back to unsupported.
     */
    protected void initFishModeItems() {
        resetFishItems();
        List<Integer> topModes = toTabItemTypes(windowController.getFishEyeDeviceTopDisplayMode(getSelectedWindow()));
        for (int i = 0; i < fishTopItems.length; i++) {
            for (Integer mode : topModes) {
                if (mode == fishTopItems[i].mode) {
                    fishTopItems[i].isSupported = true;
                }
            }
        }
        List<Integer> wallModes = toDisplayModes(windowController.getFishEyeDeviceWallDisplayMode(getSelectedWindow()));
        for (int i = 0; i < fishWallItems.length; i++) {
            for (Integer mode : wallModes) {
                if (mode == fishWallItems[i].mode) {
                    fishWallItems[i].isSupported = true;
                }
            }
        }
    }

    @Override
    public boolean isCurrentPageCell(TorbeTixView cellView) {
        // A cell belongs to the current page when its index divided by the cells per page equals
        // pageIndex.
        return pagerAdapter.getCellIndex(cellView) / pagerAdapter.getCellNumPerPage() == pageIndex;
    }

    /**
     * Switches the checkbox icons between the dark landscape set and the fisheye portrait set. The
     * disabled icon matches the current mode, and the landscape text button is enabled only when
     * switching the window count is supported.
     */
    protected void updateScreenSwitchCheckBox() {
        boolean isMultiWindow = !singleWindowMode;
        boolean supportSwitchWindowNum = videoConfig.isSupportSwitchWindowNum();
        boolean isLand = isLandscape();
        int fourScreenDisabledRes = R.drawable.tabbar_fourscreen_dark_dis;
        if (isLand) {
            IPCUtils.updateSwitchCheckBox(supportSwitchWindowNum, isMultiWindow,
                    new int[]{!isMultiWindow ? R.drawable.tabbar_onescreen_dark_dis : fourScreenDisabledRes},
                    new int[]{R.drawable.selector_tabbar_onescreen_dark},
                    new int[]{R.drawable.selector_tabbar_fourscreen_dark}, screenSwitchCheckBox);
            screenSwitchButton.setEnabled(supportSwitchWindowNum);
        } else {
            IPCUtils.updateSwitchCheckBox(supportSwitchWindowNum, isMultiWindow,
                    new int[]{!isMultiWindow ? R.drawable.tabbar_onescreen_dark_dis : fourScreenDisabledRes},
                    new int[]{R.drawable.selector_tabbar_onescreen_fish},
                    new int[]{R.drawable.selector_tabbar_fourscreen_fish}, screenSwitchCheckBox);
        }
    }

    /**
     * Records whether the press landed on the window that is already selected; onCellClicked uses
     * this to decide between toggling the controls and just keeping them up.
     */
    @Override
    public void onCellDown(TorbeTixView cellView) {
        selfClickFlag = false;
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        if (getSelectedWindow() == windowIndex) {
            selfClickFlag = true;
        }
        logDebug("### onDown: mIsClickSelf = " + selfClickFlag);
    }

    /**
     * Only these preview and playback screens wire the relay countdown listener into their cells
     * in onCreateTorbeTixView.
     */
    @Override
    public boolean isRelayCountDownSupported() {
        return this instanceof PreviewActivity || this instanceof PreviewSyncActivity
                || this instanceof PreviewDoubleSensorSyncActivity || this instanceof PlaybackActivity
                || this instanceof PlaybackSyncActivity;
    }

    protected boolean isControlBarVisible() {
        // Control state is read from the first registered control view; with no registered views
        // the bar counts as hidden.
        return visibleViews.size() > 0 && visibleViews.get(0).getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCellLongPress(TorbeTixView cellView) {
        final long deviceId = windowController.getDeviceId(toWindowIndex(pagerAdapter.getCellIndex(cellView)));
        // The help link is installed only for a device that is not an "others" device, in
        // single-window mode, and only when the cell index equals the page index, which in
        // single-window mode is the cell on screen.
        if (!ipcContext.devGetDeviceBeanById(deviceId, listType).isOthers() && singleWindowMode
                && pagerAdapter.getCellIndex(cellView) == pageIndex) {
            cellView.setOfflineHelpClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceAddOfflineHelpActivity.start(VideoActivity.this, listType, deviceId);
                }
            });
        }
    }

    @Override
    public void onWallOriginSelected() {
        windowController.setDisplayMode(getSelectedWindow(), 8);
    }

    /**
     * Title group state is read from the first entry of hiddenViews; an empty list counts as
     * hidden.
     */
    protected boolean isTitleBarVisible() {
        return hiddenViews.size() > 0 && hiddenViews.get(0).getVisibility() == View.VISIBLE;
    }

    /**
     * Changes the mounting tab only when it differs from the current one. Tab 2 sends operation 44
     * with 0 and the top origin mode. Tab 3 sends 1 and tab 4 sends 2, each with the wall origin
     * mode; only tab 4 sets isDeskMode. Any other tab is ignored.
     */
    protected void switchDisplayMode(int windowIndex, int tab) {
        if (currentTabIndex != tab) {
            if (tab != 2) {
                if (tab != 3) {
                    if (tab == 4) {
                        windowController.doOperation(new int[]{getSelectedWindow()}, 44, 2, -1, -1L);
                        onWallOriginSelected();
                        selectFishTab(4, false);
                        isDeskMode = true;
                    }
                } else {
                    windowController.doOperation(new int[]{getSelectedWindow()}, 44, 1, -1, -1L);
                    onWallOriginSelected();
                    selectFishTab(3, false);
                    isDeskMode = false;
                }
            } else {
                windowController.doOperation(new int[]{getSelectedWindow()}, 44, 0, -1, -1L);
                onTopOriginSelected();
                selectFishTab(2, false);
            }
        }
    }

    protected boolean isNavigationBarShow() {
        // A value of 0 means the bar is shown. A missing setting reads as -1 and falls back to
        // whether the device has a navigation bar at all. Any other value means hidden.
        int value = Settings.System.getInt(getContentResolver(), "navigationbar_is_min", -1);
        return value == 0 || value == -1 && SystemUtils.hasNavigationBar(this);
    }

    /**
     * Returns 1 for the cells getCellRatio gives a fixed ratio: corridor devices of corridor type
     * 0 or 1 in single-window mode, and non-fisheye devices in single-window portrait. Everything
     * else returns 0.
     */
    @Override
    public int getCellMode(TorbeTixView cellView) {
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        DeviceBean device = ipcContext.devGetDeviceBeanById(windowController.getDeviceId(windowIndex), listType);
        // 走廊模式设备特殊处理
        if (device.isSupportCorridor()) {
            int corridorType = IPCUtils.getCorridorType(device.getImageSwitchFlipType(),
                    device.getImageSwitchRotateType());
            if (singleWindowMode && (corridorType == 1 || corridorType == 0)) {
                return 1;
            }
            if (singleWindowMode && !isLandscape() && !windowController.isDeviceSupportFisheye(windowIndex)) {
                return 1;
            }
            return 0;
        }
        if (singleWindowMode && !isLandscape() && !windowController.isDeviceSupportFisheye(windowIndex)) {
            return 1;
        }
        return 0;
    }

    protected boolean isTopMountedFishMode() {
        // Modes 7, 6, 2, 1 and 3 count as top-mounted; every other mode, such as 0, 4 or 8,
        // selects the wall table in getNextFishMode.
        int fishEyeMode = windowController.getPlayerStatus(getSelectedWindow(), false, false).fishEyeMode;
        return fishEyeMode == 7 || fishEyeMode == 6 || fishEyeMode == 2 || fishEyeMode == 1 || fishEyeMode == 3;
    }

    @Override
    public void onCreateTorbeTixView(int cellIndex) {
        int windowIndex = toWindowIndex(cellIndex);
        logDebug("###onCreateTorbeTixView, cellIndex = " + cellIndex + ", windowIndex = " + windowIndex);
        if (isRelayCountDownSupported()) {
            pagerAdapter.getCellView(cellIndex).setOnRelayCountDownListener(this);
        }
        // In swipe-single live mode the pager also creates cells for neighboring pages. Only the
        // cell whose index equals the selected window's device index gets the live video; the
        // others are left as placeholders.
        if (singleWindowMode && isSingleWindowMode() && !isPlayback
                && windowController.getValidDeviceIndexInDeviceList(windowIndex) != cellIndex) {
            return;
        }
        // The normal status is pushed before the video view is attached and the recursive status
        // after it, both with the window's occupied state.
        boolean occupied = windowController.isWindowOccupied(windowIndex);
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
        pagerAdapter.getCellView(cellIndex).updateStatus(false, occupied, playerStatus);
        pagerAdapter.getCellView(cellIndex).setVideoView(videoViews[windowIndex]);
        IPCAppBaseConstants.PlayerAllStatus recursionStatus = windowController.getPlayerStatus(windowIndex, false, true);
        pagerAdapter.getCellView(cellIndex).updateStatus(true, occupied, recursionStatus);
        if (getSelectedWindow() == windowIndex) {
            logDebug("###requestFocus when onCreateTorbeTixView");
            pagerAdapter.getCellView(cellIndex).requestFocus();
        }
    }

    @Override
    public int getNoRecordTextRes(TorbeTixView cellView) {
        // Chooses the generic "no record" text only during playback when the search of window 0
        // returned at least one result; otherwise the "no record for the current day" text is
        // used.
        return isPlayback && windowController.getSearchVideoResult(0).size() > 0 ? R.string.playback_no_record
                : R.string.playback_no_record_current_day;
    }

    /**
     * Detaches the adapter and empties both view groups on a configuration change, so views of the
     * new layout must be registered again before the control toggling works.
     */
    protected void resetPagerAdapter() {
        ViewPager pager = videoPager;
        if (pager != null) {
            pager.setAdapter(null);
        }
        clearHiddenViews();
        clearVisibleViews();
    }

    @Override
    public void onRetryClicked(TorbeTixView cellView) {
        // Option mode 5 is left before retrying, and the retry itself is operation 0 sent to the
        // cell's window with the current playback time.
        if (optionMode == 5) {
            setDisplayModeSingle(0);
        }
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        logDebug("onRetryClicked, windowIndex = " + windowIndex + "; isFocused = " + cellView.isFocused());
        windowController.doOperation(new int[]{windowIndex}, 0, -1, -1, playbackTime);
        // A retry on the focused cell toggles the controls like a click would. On another cell a
        // visible bar just has its hide timer restarted, and a hidden bar is shown.
        if (cellView.isFocused()) {
            updateControlViews();
            if (isLandscape()) {
                int mode = optionMode;
                if (mode == 5 || mode == 6) {
                    setDisplayModeSingle(0);
                }
            }
        } else if (isControlBarVisible()) {
            scheduleHideControls();
        } else {
            updateControlViews();
        }
    }

    // 非分享且未锁定单页时，单屏下可左右滑动切换设备
    protected boolean isSingleWindowMode() {
        // Also true in the 2x2 grid, so callers combine it with singleWindowMode when they mean
        // "single window and swiping".
        return shareInfoId == 0 && !videoConfig.isLockInSinglePage();
    }

    /**
     * Removes every tab fragment found by tag, tabs 0 to 5. Committing with state loss allowed
     * lets it run even after the state has been saved.
     */
    protected void removeFishFragments() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < MODE_SIX; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(getFragmentTag(i));
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Cells with a fixed shape get 16:9 (1.7777778) for corridor types 0 and 1 in single-window
     * mode, or 9:16 (0.5625) for non-fisheye devices in single-window portrait. All others get 0,
     * the same split as getCellMode.
     */
    @Override
    public float getCellRatio(TorbeTixView cellView) {
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        DeviceBean device = ipcContext.devGetDeviceBeanById(windowController.getDeviceId(windowIndex), listType);
        // 走廊模式设备特殊处理
        if (device.isSupportCorridor()) {
            int corridorType = IPCUtils.getCorridorType(device.getImageSwitchFlipType(),
                    device.getImageSwitchRotateType());
            if (singleWindowMode && (corridorType == 1 || corridorType == 0)) {
                return 1.7777778F;
            }
            if (singleWindowMode && !isLandscape() && !windowController.isDeviceSupportFisheye(windowIndex)) {
                return 0.5625F;
            }
            return 0.0F;
        }
        if (singleWindowMode && !isLandscape() && !windowController.isDeviceSupportFisheye(windowIndex)) {
            return 0.5625F;
        }
        return 0.0F;
    }

    protected void scheduleHideControls() {
        // Removing the pending callback first restarts the 3000 ms countdown, so the bar hides
        // three seconds after the last interaction rather than the first.
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, HIDE_CONTROLS_DELAY_MS);
    }

    @Override
    public void onCellClicked(TorbeTixView cellView) {
        // A tap on the already selected cell toggles the control bar and the portrait title group,
        // and in landscape also leaves option modes 5 and 6. A tap that selects another cell only
        // keeps or shows the bar. Analytics are recorded only while the app is logged in.
        if (selfClickFlag) {
            if (ipcContext != null && ipcContext.appIsLogin() && this instanceof PreviewActivity) {
                DataRecordUtils.recordOperation(getString(R.string.operands_hide_tool_bar),
                        getString(R.string.action_click), ipcContext.getUsername(), this,
                        new HashMap<String, String>());
            }
            updateControlViews();
            updateTitleBarForFisheye();
            if (isLandscape()) {
                int mode = optionMode;
                if (mode == 5 || mode == 6) {
                    setDisplayModeSingle(0);
                }
            }
        } else {
            if (ipcContext != null && ipcContext.appIsLogin()) {
                DataRecordUtils.recordPageView(DataRecordUtils.getPageName(this), this, ipcContext.getUsername(),
                        new HashMap<String, String>());
            }
            if (isControlBarVisible()) {
                scheduleHideControls();
            } else {
                updateControlViews();
            }
        }
    }

    /**
     * The order of entries is the cycle order for getNextFishMode: 7, 6, 2, 3 for top mounting and
     * 8, 4 for wall mounting. All entries start unsupported until initFishModeItems marks them.
     */
    protected void resetFishItems() {
        fishTopItems[0] = new FishModeItem(7, false);
        fishTopItems[1] = new FishModeItem(6, false);
        fishTopItems[2] = new FishModeItem(2, false);
        fishTopItems[3] = new FishModeItem(3, false);
        fishWallItems[0] = new FishModeItem(8, false);
        fishWallItems[1] = new FishModeItem(4, false);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first asks for portrait (1 is the portrait orientation constant)
        // instead of leaving the screen.
        if (isLandscape()) {
            setRequestedOrientation(1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logDebug("onConfigurationChanged: isLand: " + isLandscape());
        // The flag makes the next onPageSelected treat the page change as programmatic: no swipe
        // analytics, and the change flags are cleared.
        isOrientationChanged = true;
        resetPagerAdapter();
    }

    @Override
    public void onConfirmNetwork(int callbackReason, int[] windowIds, long value) {
        // Ignored while no window is in the foreground.
        if (windowController.getForegroundWindowNum() <= 0) {
            return;
        }
        logDebug("onConfirmNetwork # callbackReason = " + callbackReason);
        // Only reason 1 is handled: the visible windows receive operation 3, then the reminder
        // dialog is shown, reusing the one already attached under its tag.
        if (callbackReason != 0 && callbackReason == 1) {
            windowController.doOperation(getVisibleWindowIds(), 3);
            TipsDialog tipsDialog = (TipsDialog) getFragmentManager().findFragmentByTag(FLOW_REMIND_DIALOG_TAG);
            if (tipsDialog == null) {
                tipsDialog = TipsDialog.newInstance(getString(R.string.preview_flow_remind_tips_title),
                        getString(R.string.preview_flow_remind_tips_content), false, false)
                        .addButton(1, getString(R.string.common_cancel))
                        .addButton(2, getString(R.string.common_confirm));
            }
            final TipsDialog remindDialog = tipsDialog;
            tipsDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int which, TipsDialog dialog) {
                    // Button 2 turns the cellular usage reminder off before dismissing; button 1
                    // only dismisses.
                    if (which != 1) {
                        if (which == 2) {
                            windowController.setCellularUsageRemind(false);
                            remindDialog.dismiss();
                        }
                    } else {
                        remindDialog.dismiss();
                    }
                }
            });
            if (!tipsDialog.isVisible()) {
                tipsDialog.show(getFragmentManager(), FLOW_REMIND_DIALOG_TAG);
            }
        }
    }

    /**
     * Reads the screen's configuration from saved state when recreated, or from the intent
     * otherwise, with the same keys onSaveInstanceState writes. optionMode is only restored from
     * saved state, and a missing video config in the intent is replaced by a default one.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        logDebug("onCreate");
        super.onCreate(savedInstanceState);
        mAppContext = getApplicationContext();
        if (savedInstanceState != null) {
            logDebug("### onCreate : savedInstanceState != null");
            videoConfig = (VideoConfigureBean) savedInstanceState.get("extra_video_config");
            singleWindowMode = savedInstanceState.getBoolean("extra_is_single_page", true);
            deviceIds = savedInstanceState.getLongArray("extra_device_id");
            channelIds = savedInstanceState.getIntArray("extra_channel_id");
            listType = savedInstanceState.getInt("extra_list_type", -1);
            shareInfoId = savedInstanceState.getInt("extra_share_info_id", 0);
            playbackTime = savedInstanceState.getLong("extra_playback_time", -1L);
            isPlayback = savedInstanceState.getBoolean("extra_is_playback", false);
            isSyncPlay = savedInstanceState.getBoolean("extra_is_sycn_play", false);
            optionMode = savedInstanceState.getInt("extra_option_mode", 0);
            supportCloudStorage = savedInstanceState.getBoolean("extra_support_cloud_storage", false);
        } else {
            videoConfig = (VideoConfigureBean) getIntent().getParcelableExtra("extra_video_config");
            if (videoConfig == null) {
                videoConfig = new VideoConfigureBean();
            }
            // Single or multi-window mode on first launch comes from the config, not from an
            // intent extra.
            singleWindowMode = videoConfig.isDefaultSingleWindow();
            deviceIds = getIntent().getLongArrayExtra("extra_device_id");
            channelIds = getIntent().getIntArrayExtra("extra_channel_id");
            listType = getIntent().getIntExtra("extra_list_type", -1);
            shareInfoId = getIntent().getIntExtra("extra_share_info_id", 0);
            playbackTime = getIntent().getLongExtra("extra_playback_time", -1L);
            isPlayback = getIntent().getBooleanExtra("extra_is_playback", false);
            isSyncPlay = getIntent().getBooleanExtra("extra_is_sycn_play", false);
            supportCloudStorage = getIntent().getBooleanExtra("extra_support_cloud_storage", false);
        }
        orientationListener = new VideoOrientationListener(this);
        orientationListener.enable();
        // A pool of up to 10 streams with the screenshot sound preloaded; onDestroy releases it.
        soundPool = new SoundPool(10, 1, 5);
        soundPool.load(IPCApplication.sInstance, R.raw.screenshot, 1);
        sensorManager = (SensorManager) IPCApplication.sInstance.getSystemService(Context.SENSOR_SERVICE);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Logger.info(TAG, "onSystemUiVisibilityChange::visibility = " + visibility);
                if (visibility == 0 && isLandscape()) {
                    updateNavigationLayout();
                }
            }
        });
        // The observer is registered only where the navigation bar setting is supported, and
        // onDestroy unregisters under the same test.
        if (SystemUtils.isNavigationBarSettingSupported()) {
            getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true,
                    mNavigationObserver);
        }
        navigationShown = isNavigationBarShow();
        authEventHandler = new AuthEventHandler();
        ipcContext.registerEventListener(getEventHandler());
        skipPageSelectFlag = false;
        // Starts as true so the page selection caused by the initial setup is not recorded as a
        // user swipe.
        isOrientationChanged = true;
        isDeviceChanged = false;
        isWindowNumChanged = false;
    }

    /**
     * Undoes onCreate: unregisters the auth handler, stops orientation tracking, detaches from the
     * window controller and frees the sound pool. Removing all handler callbacks stops the hide
     * runnables from touching views after destruction.
     */
    @Override
    protected void onDestroy() {
        logDebug("onDestroy");
        AuthEventHandler eventHandler = authEventHandler;
        if (eventHandler != null) {
            ipcContext.unregisterEventListener(eventHandler);
            authEventHandler = null;
        }
        orientationListener.disable();
        windowController.clearWindowControllerListener(this);
        soundPool.release();
        soundPool = null;
        handler.removeCallbacksAndMessages(null);
        if (SystemUtils.isNavigationBarSettingSupported()) {
            getContentResolver().unregisterContentObserver(mNavigationObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onExtraInfo(int infoType, int windowIndex, long time, double extraInfo) {
        // Only extra info of type 1 is shown, and it goes into the title text.
        if (infoType == 1) {
            IPCUtils.showExtraInfo(titleTextView, this, extraInfo, time);
        }
    }

    @Override
    public Context onGetContext() {
        return mAppContext;
    }

    @Override
    protected void onPause() {
        super.onPause();
        logDebug("### onPause");
        // Option mode is reset on pause unless the screen asked to keep it and the mode is 2.
        if (!keepOptionModeOnPause || optionMode != 2) {
            setDisplayModeSingle(0);
        }
        // The selected window is saved, and an empty window list is set as foreground so no window
        // stays in the foreground while paused; onResume sets the visible windows again.
        if (isSwipeEnabled()) {
            lastSelectedWindow = windowController.getSelectedWindow();
            windowController.setForeground(new int[0], false, -1L);
        }
    }

    /**
     * Stores the new video view by window index and attaches it to the cell at the matching device
     * index if that cell exists. A cell created later picks the view up from videoViews in
     * onCreateTorbeTixView.
     */
    @Override
    public int onProgramAdd(int programId, TPVideoView videoView) {
        logDebug("onProgramAdd: index = " + programId + ", videoView = " + videoView);
        videoViews[programId] = videoView;
        TorbeTixView cellView = pagerAdapter.getCellView(toDeviceIndex(programId));
        if (cellView != null) {
            cellView.setVideoView(videoView);
        }
        return 0;
    }

    @Override
    public int onProgramAddWithProgramId(int programId, TPVideoView videoView) {
        logDebug("onProgramAddWithProgramId: programId = " + programId + ", videoView = " + videoView);
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        logDebug("onResume: playbackTime = " + playbackTime);
        // The first resume follows onCreate, so the window config is left as it is; later resumes
        // rebuild it unless the screen is in playback.
        if (firstResume) {
            firstResume = false;
        } else if (!isPlayback) {
            restoreWindowConfig();
        }
        if (isSwipeEnabled()) {
            windowController.setForeground(getVisibleWindowIds(), false, playbackTime);
        }
        updateNavigationLayout();
        updateOperationBar();
        // Covers are not forced here, so they reload only if the page changed or the screen is in
        // swipe-single mode.
        loadCoverBitmaps(false);
        if (keepOptionModeOnPause) {
            setRestoreOptionModeFlag(true);
        }
    }

    /**
     * Key names must match those read in onCreate exactly, including "extra_is_sycn_play".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        logDebug("### onSaveInstanceState");
        outState.putParcelable("extra_video_config", videoConfig);
        outState.putLongArray("extra_device_id", deviceIds);
        outState.putIntArray("extra_channel_id", channelIds);
        outState.putBoolean("extra_is_single_page", singleWindowMode);
        outState.putInt("extra_list_type", listType);
        outState.putInt("extra_share_info_id", shareInfoId);
        outState.putLong("extra_playback_time", playbackTime);
        outState.putBoolean("extra_is_playback", isPlayback);
        outState.putBoolean("extra_is_sycn_play", isSyncPlay);
        outState.putInt("extra_option_mode", optionMode);
        outState.putBoolean("extra_support_cloud_storage", supportCloudStorage);
        super.onSaveInstanceState(outState);
    }

    /**
     * Routes a window status change to its cell and to the hooks. The recursive flag selects which
     * of the two status streams changed, matching the third argument of getPlayerStatus. In
     * swipe-single live mode the cell is found by device index, otherwise by window index.
     */
    @Override
    public int onStatusChange(int windowIndex, int deviceIndex, boolean changeByMediaLibFlag,
                              IPCAppBaseConstants.PlayerAllStatus videoPlayerStatus, boolean changeThisWindowRecursion) {
        if (!changeThisWindowRecursion) {
            onWindowStatusChanged(windowIndex, changeByMediaLibFlag, videoPlayerStatus);
        }
        TorbeTixView torbeTixView;
        if (singleWindowMode && isSingleWindowMode() && !isPlayback) {
            torbeTixView = pagerAdapter.getCellView(deviceIndex);
        } else {
            torbeTixView = pagerAdapter.getCellView(windowIndex);
        }
        if (torbeTixView != null) {
            torbeTixView.updateStatus(changeThisWindowRecursion, changeByMediaLibFlag, videoPlayerStatus);
        } else {
            logDebug("torbeTixView is null when windowIndex = " + windowIndex + ", deviceIndex = " + deviceIndex);
        }
        // Only non-recursive changes reported by the media library that carry changed-module bits
        // reach handleStatusChange.
        if (!changeThisWindowRecursion && changeByMediaLibFlag && videoPlayerStatus.statusChangeModule > 0) {
            handleStatusChange(windowIndex, videoPlayerStatus);
        }
        if (changeThisWindowRecursion) {
            onWindowStatusRefreshed(windowIndex, changeByMediaLibFlag, videoPlayerStatus, false);
        }
        return 0;
    }

    /**
     * Shows a cached video thumbnail at once, with the video icon, when the cache lookup returns a
     * non-empty URI. Otherwise a thumbnail download is requested and its task id kept.
     */
    protected void loadThumbnail(String url) {
        this.thumbnailUrl = url;
        String cachedUri = ipcContext.downloaderGetCachedVideoThumb(url);
        if (!cachedUri.equals("")) {
            showSnapshotPreview(true, cachedUri);
        } else {
            downloadTaskId = ipcContext.downloaderReqLoadThumb(url, 0);
        }
    }

    protected void updateNavigationLayout() {
        // Tells the screen whether the bar is showing now, then updates it from the setting with
        // the state captured at creation.
        onNavigationBarChanged(SystemUtils.isNavigationBarShowing(this));
        SystemUtils.updateNavigationBar(this, isNavigationBarShow(), navigationShown);
    }

    @Override
    public boolean onSnapshotFinishedHook(TorbeTixView cellView) {
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        return windowController.isDeviceSupportFisheye(windowIndex);
    }

    protected void scheduleHideSnapshotIcon() {
        handler.removeCallbacks(hideSnapshotRunnable);
        handler.postDelayed(hideSnapshotRunnable, HIDE_SNAPSHOT_DELAY_MS);
    }

    /**
     * Files ending in .jpg, .jpeg, .png or .jpg.media, in any letter case, are shown directly as
     * pictures. Anything else, such as "clip.MP4", counts as a video and goes through
     * loadThumbnail.
     */
    protected void showMediaFile(String url) {
        if (!url.toLowerCase().endsWith(".jpg") && !url.toLowerCase().endsWith(".jpeg")
                && !url.toLowerCase().endsWith(".png") && !url.toLowerCase().endsWith(".jpg.media")) {
            loadThumbnail(url);
            return;
        }
        showSnapshotPreview(false, url);
    }

    protected void logDebug(String content) {
        // Tags each log line with ::Playback, ::Preview or ::Else depending on the concrete screen
        // class.
        if (!(this instanceof PlaybackActivity) && !(this instanceof PlaybackQuickActivity)) {
            if (this instanceof PreviewActivity) {
                Logger.debug(TAG + "::Preview", content);
            } else {
                Logger.debug(TAG + "::Else", content);
            }
        } else {
            Logger.debug(TAG + "::Playback", content);
        }
    }

    /**
     * Plays the show animation for the current orientation, then makes the tabs visible and
     * selects one.
     */
    protected void showFishEyeLayout() {
        if (isLandscape()) {
            ViewUtils.startAnimation(AnimationHelper.getLandscapeShowAnimation(this, false), fishEyeLayout);
        } else {
            ViewUtils.startAnimation(AnimationHelper.getPortraitShowAnimation(this), fishEyeLayout);
        }
        setupFishTabs();
    }

    /**
     * Pausing a cell acts only on an occupied window: channel status 7 sends operation 0 and
     * status 3 sends operation 2; other states are left alone.
     */
    @Override
    public void onCellPaused(TorbeTixView cellView) {
        if (ipcContext != null && ipcContext.appIsLogin()) {
            DataRecordUtils.recordOperation(getString(R.string.operands_pause), getString(R.string.action_click),
                    ipcContext.getUsername(), this, new HashMap<String, String>());
        }
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
        if (windowController.isWindowOccupied(windowIndex)) {
            int channelStatus = playerStatus.channelStatus;
            if (7 == channelStatus) {
                windowController.doOperation(new int[]{windowIndex}, 0);
            } else if (3 == channelStatus) {
                windowController.doOperation(new int[]{windowIndex}, 2);
            }
        }
    }

    protected void setupFishTabs() {
        DeviceBean device = getSelectedDeviceBean();
        // A device counts as a desk device when its sub type is 4. For devices of type 1 the sub
        // type comes from the channel's bound device instead of the device itself.
        boolean isDeskDevice = (device.getType() == 1
                ? device.getChannelBeanByID(windowController.getChannelId(getSelectedWindow()))
                .getChannelBindedDevSubType()
                : device.getSubType()) == 4;
        ViewUtils.setVisibility(View.VISIBLE, fishEyeLayout);
        ViewUtils.setVisibility(isDeskDevice ? View.VISIBLE : View.GONE, findViewById(R.id.fish_tab_desk_tv));
        ViewUtils.setVisibility(!isDeskDevice ? View.VISIBLE : View.GONE, findViewById(R.id.fish_tab_top_tv));
        ViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.fish_tab_wall_tv));
        // With no current tab, desk devices start on tab 3 and others on tabOffset of the default
        // tab, which is 0 + 2 = 2 here. An existing tab is reselected as it is.
        int currentTab = currentTabIndex;
        if (currentTab == -1) {
            if (isDeskDevice) {
                selectFishTab(3, false);
            } else {
                selectFishTab(tabIndexOffset(getFishTabDefault()), false);
            }
        } else {
            selectFishTab(currentTab, false);
        }
    }

    /**
     * Loads cover images for the cells on screen on a pool thread and pushes each to its cell on
     * the UI thread.
     */
    protected void loadCoverBitmaps(boolean forceUpdate) {
        final List<Long> deviceIdList = new ArrayList<>();
        final List<Integer> channelIdList = new ArrayList<>();
        final List<Integer> cellList = new ArrayList<>();
        int selectedWindow = getSelectedWindow();
        int currentPage;
        // In single-window mode pages are grouped in blocks of four to match the four-cell grid,
        // so pageIndex 5 gives block 1, cells 4 to 7.
        if (singleWindowMode) {
            currentPage = pageIndex / CELLS_PER_PAGE;
        } else {
            currentPage = pageIndex;
        }
        // 与上次请求的页相同时不再重复请求
        if (lastPageIndex == currentPage && !forceUpdate && !isSingleWindowMode()) {
            return;
        }
        lastPageIndex = currentPage;
        // Swipe-single mode loads only the selected window's cover, keyed by its device index.
        // Otherwise the four cells of the block are loaded, each keyed by cell index.
        if (singleWindowMode && isSingleWindowMode()) {
            cellList.add(toDeviceIndex(selectedWindow));
            deviceIdList.add(windowController.getDeviceId(selectedWindow));
            channelIdList.add(windowController.getChannelId(selectedWindow));
        } else {
            for (int i = currentPage * CELLS_PER_PAGE; i < (currentPage + 1) * CELLS_PER_PAGE; i++) {
                cellList.add(i);
                deviceIdList.add(windowController.getDeviceId(i));
                int channelId = windowController.getChannelId(i);
                // 单传感器设备的通道号统一为-1
                if (windowController.getDeviceType(i) == 0 && !ipcContext.devGetDeviceBeanById(
                        windowController.getDeviceId(i), listType, channelId).isSupportMultiSensor()) {
                    channelId = -1;
                }
                channelIdList.add(channelId);
            }
        }
        // The id lists are final locals filled before the task starts, so later calls cannot
        // change what this task reads.
        IPCUtils.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The map is cleared and refilled while holding its lock, so getCoverBitmap and
                // the drag swap never see a half-filled map. Cells without a cover URI simply get
                // no entry.
                synchronized (coverBitmaps) {
                    coverBitmaps.clear();
                    for (int i = 0; i < deviceIdList.size(); i++) {
                        String coverUri = ipcContext.devGetCoverUri(deviceIdList.get(i), channelIdList.get(i));
                        if (!TextUtils.isEmpty(coverUri)) {
                            final Bitmap bitmap = BitmapUtils.decodeBitmap(coverUri, COVER_WIDTH, COVER_HEIGHT, true);
                            coverBitmaps.put(cellList.get(i), bitmap);
                            final TorbeTixView cellView = pagerAdapter.getCellView(toDeviceIndex(cellList.get(i)));
                            if (cellView != null) {
                                // setCoverBitmap runs through post because the task is on a pool
                                // thread and the view must be changed on the UI thread.
                                cellView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cellView.setCoverBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    protected void showPasswordErrorDialog() {
        final TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.setting_device_pwd_error), null, true,
                false);
        tipsDialog.addButton(1, getString(R.string.common_cancel)).addButton(2, getString(R.string.common_retry))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog dialog) {
                        // Either button closes the dialog; retry (2) reopens the auth dialog with
                        // the auth type saved in onAuthRequired.
                        tipsDialog.dismiss();
                        if (which == 2) {
                            showAuthDialog(pendingCellIndex);
                        }
                    }
                }).show(getFragmentManager(), TAG);
    }

    public void setRestoreOptionModeFlag(boolean restoreOptionModeFlag) {
        this.restoreOptionModeFlag = restoreOptionModeFlag;
    }

    /**
     * Closes a visible selection dialog before opening a new one. The dialog gets every occupied
     * device and channel, and results come back through onAddDevice.
     */
    protected void showAddDeviceDialog() {
        PreviewSelectDeviceDialogFragment fragment = (PreviewSelectDeviceDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(PreviewSelectDeviceDialogFragment.TAG);
        if (fragment != null && fragment.isVisible()) {
            fragment.dismiss();
        }
        PreviewSelectDeviceDialogFragment newFragment = PreviewSelectDeviceDialogFragment.newInstance(
                getVisibleDeviceIds(), getOccupiedChannelIds(), listType);
        newFragment.setOnDeviceSelectedListener(this);
        newFragment.show(getSupportFragmentManager(), PreviewSelectDeviceDialogFragment.TAG);
    }

    /**
     * Switches between the normal title bar and the drag title while a cell is dragged. A visible
     * control bar is toggled off first. In portrait the title bar is hidden with a transparent
     * status bar, and on release it reappears on the next frame with the 40% black status bar.
     */
    protected void setTitleBarBusy(boolean show) {
        if (show) {
            if (isControlBarVisible()) {
                updateControlViews();
            }
            if (!isLandscape()) {
                ViewUtils.setVisibility(View.INVISIBLE, titleBar);
                setStatusBarColor(R.color.transparent);
            }
            ViewUtils.setVisibility(View.VISIBLE, dragTitleView);
        } else {
            ViewUtils.setVisibility(View.INVISIBLE, dragTitleView);
            if (!isLandscape()) {
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setVisibility(View.VISIBLE, titleBar);
                    }
                });
                setStatusBarColor(R.color.black_40);
            }
        }
        // Records whether the drag title is currently shown.
        fishModeEnabled = show;
    }

    protected void updateControlViews() {
        View[] views = filterViews(visibleViews);
        // Toggles every control view to the opposite of the first one's state. In landscape this
        // happens only when no option mode is active; the hide timer is restarted in every case.
        if (views.length > 0 && (optionMode == 0 || !isLandscape())) {
            ViewUtils.setVisibility(isControlBarVisible() ? View.GONE : View.VISIBLE, views);
        }
        if (isLandscape() && isControlBarVisible()) {
            updateIndicatorIfNeeded();
        }
        scheduleHideControls();
    }

    public void setKeepOptionModeOnPause(boolean keepOptionModeOnPause) {
        this.keepOptionModeOnPause = keepOptionModeOnPause;
    }

    /**
     * Portrait only: toggles the title group. Hiding happens only in single-window mode and also
     * hides the fisheye controls and clears the title background. Showing reports fisheye support
     * as false, then true if the selected device is fisheye, hides every hint view and sets the
     * light title background.
     */
    protected void updateTitleBarForFisheye() {
        if (isLandscape()) {
            return;
        }
        View[] views = filterViews(hiddenViews);
        TorbeTixView torbeTixView = pagerAdapter.getCellView(toDeviceIndex(getSelectedWindow()));
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(getSelectedWindow(), false,
                false);
        if (views.length > 0) {
            if (isTitleBarVisible()) {
                if (singleWindowMode) {
                    ViewUtils.setVisibility(View.GONE, views);
                    if (torbeTixView != null && windowController.isDeviceSupportFisheye(getSelectedWindow())) {
                        torbeTixView.setFishEyeControlVisible(false, playerStatus);
                    }
                    titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            } else {
                ViewUtils.setVisibility(View.VISIBLE, views);
                onFishEyeSupportChanged(false);
                if (torbeTixView != null && windowController.isDeviceSupportFisheye(getSelectedWindow())) {
                    torbeTixView.setFishEyeControlVisible(true, playerStatus);
                    onFishEyeSupportChanged(true);
                }
                Iterator<View> iterator = hintViews.iterator();
                while (iterator.hasNext()) {
                    ViewUtils.setVisibility(View.GONE, iterator.next());
                }
                titleBar.setBackground(getResources().getDrawable(R.drawable.background_title_bar_light));
            }
        }
    }

    public void setCoverFlag(boolean snapshotFlag) {
        this.snapshotFlag = snapshotFlag;
    }

    /**
     * Looks up the device of the selected window with its channel, so the bean reflects the
     * channel shown.
     */
    protected DeviceBean getSelectedDeviceBean() {
        return ipcContext.devGetDeviceBeanById(windowController.getDeviceId(getSelectedWindow()), listType,
                windowController.getChannelId(getSelectedWindow()));
    }

    @Override
    public void onCylinderSelected() {
        windowController.setDisplayMode(getSelectedWindow(), 3);
    }

    /**
     * Fills tab holders 2, 3 and 4 from the fisheye layout and registers for its tab clicks.
     * fishTabs must already hold at least five slots; the slots for tabs 0, 1 and 5 are not set
     * here.
     */
    protected void initFishTabs() {
        FishTabHolder[] tabs = fishTabs;
        if (tabs != null) {
            ViewGroup layout = fishEyeLayout;
            if (layout != null) {
                tabs[4] = new FishTabHolder((TextView) layout.findViewById(R.id.fish_tab_desk_tv),
                        (ImageView) fishEyeLayout.findViewById(R.id.fish_tab_desk_underline_iv));
                fishTabs[2] = new FishTabHolder((TextView) fishEyeLayout.findViewById(R.id.fish_tab_top_tv),
                        (ImageView) fishEyeLayout.findViewById(R.id.fish_tab_top_underline_iv));
                fishTabs[3] = new FishTabHolder((TextView) fishEyeLayout.findViewById(R.id.fish_tab_wall_tv),
                        (ImageView) fishEyeLayout.findViewById(R.id.fish_tab_wall_underline_iv));
                fishEyeLayout.setOnClickedListener(this);
            }
        }
    }

    public void setLayoutMode(int state) {
        // Sends operation 42 with the given state to the selected window.
        windowController.doOperation(new int[]{getSelectedWindow()}, 42, state, -1, -1L);
    }

    protected void setStatusBarColor(@ColorRes int colorId) {
        // In full-screen style the requested color is ignored and black is used.
        statusBarHelper.setStatusBarColor(isFullScreenStyle() ? R.color.black : colorId).apply();
    }

    /**
     * Converts the device's wall modes into table modes: 1 becomes 4, 2 becomes 5 and any other
     * value becomes 8, so [1, 3] gives [4, 8]. The wall table holds only 8 and 4, so a 5 marks
     * nothing as supported.
     */
    protected List<Integer> toDisplayModes(List<Integer> wallModes) {
        List<Integer> displayModes = new ArrayList<>();
        for (int i = 0; i < wallModes.size(); i++) {
            int mode = 8;
            int wallMode = wallModes.get(i);
            if (wallMode != 1) {
                if (wallMode == 2) {
                    mode = 5;
                }
            } else {
                mode = 4;
            }
            displayModes.add(mode);
        }
        return displayModes;
    }

    /**
     * Reacts to each changed-module bit in turn; several can be set in one call.
     */
    protected void handleStatusChange(int windowIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        if ((status.statusChangeModule & 0x1000) > 0) {
            logDebug("have new file");
            IPCApplication.sInstance.getIPCAppContext().AppConfigUpdateHasNewFileInLocalAlbum(true);
        }
        if ((status.statusChangeModule & 4) > 0) {
            logDebug("Snapshot status change\uff0c status = " + status.snapshotStatus);
            logDebug("lastSnapshotUri = " + status.snapshotUrl);
            logDebug("snapshot extrainfo = " + status.snapshotExtraInfo);
            // Snapshot extra info 3 goes to onSnapshotFinished and 4 to onFinishReasonHook. 1 and
            // 5 go to onSnapshotHook. Any other value means a saved file, which is announced to
            // the media scanner and previewed.
            long snapshotExtraInfo = status.snapshotExtraInfo;
            if (snapshotExtraInfo == 3L) {
                onSnapshotFinished(status.snapshotUrl, status.snapshotFinishReason);
            } else if (snapshotExtraInfo == 4L) {
                onFinishReasonHook(status.snapshotUrl, status.snapshotFinishReason);
            } else if (snapshotExtraInfo != 1L && snapshotExtraInfo != 5L) {
                File file = new File(status.snapshotUrl);
                IPCApplication.sInstance.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile(file)));
                showMediaFile(status.snapshotUrl);
            } else {
                onSnapshotHook(status.snapshotUrl);
            }
        }
        if ((status.statusChangeModule & 8) > 0) {
            logDebug("Record Status Change: videoPlayerStatus.recordStatus" + status.recordStatus
                    + "; videoPlayerStatus.recordFinishReason = " + status.recordFinishReason);
            // Only a stopped recording is handled. Finish reason 0 means the file is saved, so it
            // is scanned and previewed. Reasons 1 to 4 each have their own failure toast, and any
            // other reason shows the unknown-failure toast.
            if (status.recordStatus == 0) {
                int recordFinishReason = status.recordFinishReason;
                if (recordFinishReason != 0) {
                    if (recordFinishReason != 1) {
                        if (recordFinishReason != 2) {
                            if (recordFinishReason != 3) {
                                if (recordFinishReason != 4) {
                                    showToast(getString(R.string.record_failure_unknown));
                                } else {
                                    showToast(getString(R.string.record_failure_h265));
                                }
                            } else {
                                showToast(getString(R.string.record_failure_ok_with_disk_full));
                            }
                        } else {
                            showToast(getString(R.string.record_failure_disk_full));
                        }
                    } else {
                        showToast(getString(R.string.record_failure_time_short));
                    }
                } else {
                    logDebug("lastRecordUri = " + status.recordUrl);
                    File file = new File(status.recordUrl);
                    IPCApplication.sInstance.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                            Uri.fromFile(file)));
                    showMediaFile(status.recordUrl);
                }
            }
        }
        // When the fisheye mode changes, the open mounting fragment, top for tab 2 and wall for
        // tabs 3 and 4, is told which entry to mark, using fishEyeModeToDisplayMode.
        if ((status.statusChangeModule & 0x80000) > 0) {
            int currentTab = currentTabIndex;
            if (currentTab != 2) {
                if (currentTab == 3 || currentTab == 4) {
                    FishFragment fragment = (FishWallMountedFragment) getFragmentManager()
                            .findFragmentByTag(FishWallMountedFragment.TAG);
                    if (fragment != null) {
                        fragment.setSelectedMode(fishEyeModeToDisplayMode(status.fishEyeMode));
                    }
                }
            } else {
                FishFragment fragment = (FishTopMountedFragment) getFragmentManager()
                        .findFragmentByTag(FishTopMountedFragment.TAG);
                if (fragment != null) {
                    fragment.setSelectedMode(fishEyeModeToDisplayMode(status.fishEyeMode));
                }
            }
        }
    }

    /**
     * Detaches the countdown listener so a destroyed cell no longer calls back into the activity.
     */
    @Override
    public void onDestroyTorbeTixView(int cellIndex) {
        if (pagerAdapter.getCellView(cellIndex) != null) {
            pagerAdapter.getCellView(cellIndex).setOnRelayCountDownListener(null);
        }
    }

    /**
     * Shows either the animated hint or the static hint text, never both, and starts or cancels
     * the animator to match.
     */
    protected void setAnimatingHint(boolean isHint) {
        if (isHint) {
            ViewUtils.startAnimator(hintAnimator);
            fishEyeAnimView.setVisibility(View.VISIBLE);
            fishEyeHintText.setVisibility(View.GONE);
        } else {
            ViewUtils.cancelAnimators(new Animator[]{hintAnimator});
            fishEyeAnimView.setVisibility(View.GONE);
            fishEyeHintText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCurrentDeviceIndex() {
        return toDeviceIndex(getSelectedWindow());
    }

    // 单屏且可左右滑动切换设备时，窗口号固定为当前选中窗口
    protected int toWindowIndex(int cellIndex) {
        // Otherwise cell index and window index are the same, so cell 5 of the 2x2 grid is window
        // 5.
        return singleWindowMode && isSingleWindowMode() ? getSelectedWindow() : cellIndex;
    }

    /**
     * Converts the device's top modes into table modes: 1 and 3 become 3, 2 stays 2, 4 becomes 6
     * and any other value becomes 7. For example [2, 4, 9] gives [2, 6, 7].
     */
    protected List<Integer> toTabItemTypes(List<Integer> topModes) {
        List<Integer> tabItemTypes = new ArrayList<>();
        for (int i = 0; i < topModes.size(); i++) {
            int type = 7;
            int topMode = topModes.get(i);
            if (topMode != 1) {
                if (topMode == 2) {
                    type = 2;
                } else if (topMode != 3) {
                    if (topMode == 4) {
                        type = 6;
                    }
                } else {
                    type = 3;
                }
            } else {
                type = 3;
            }
            tabItemTypes.add(type);
        }
        return tabItemTypes;
    }

    @Override
    public int getPageOffset(TorbeTixView cellView) {
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        // Single-window portrait non-fisheye cells use the full screen width as offset, since
        // width x 0.5 x 2 gives 1080 for a 1080 px screen.
        if (singleWindowMode && !isLandscape() && !windowController.isDeviceSupportFisheye(windowIndex)) {
            return (int) (SystemUtils.getScreenWidth(mAppContext) * 0.5F * 2.0F);
        }
        return 0;
    }

    /**
     * Reads the countdown saved by saveRelayCountDown under the same key; -1 for a null cell or
     * when nothing is stored.
     */
    @Override
    public long getRelayCountDown(TorbeTixView cellView) {
        if (cellView != null) {
            int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
            return PreferenceUtils.getLong(this,
                    COUNT_DOWN_KEY_PREFIX.concat(String.valueOf(windowController.getDeviceId(windowIndex)))
                            .concat(String.valueOf(windowController.getChannelId(windowIndex))),
                    -1);
        }
        return -1L;
    }

    @Override
    public boolean isSingleWindowFlag() {
        // True in multi-window mode.
        return !singleWindowMode;
    }

    /**
     * Removes every entry equal to the view, not only the first.
     */
    protected void removeVisibleView(boolean visible, View view) {
        Iterator<View> iterator = (visible ? visibleViews : hiddenViews).iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(view)) {
                iterator.remove();
            }
        }
    }

    /**
     * Preview screens switch to the second loading text at 96% and playback screens at 73%, so 80%
     * shows the first text in preview and the second in playback. Other screens get null.
     */
    @Override
    public String getLoadingText(int percentage) {
        boolean isPlaybackActivity = this instanceof PlaybackActivity;
        int phaseOneRes = R.string.video_loading_progress_phase_1;
        if (!isPlaybackActivity && !(this instanceof PlaybackSyncActivity)) {
            if (!(this instanceof PreviewActivity) && !(this instanceof PreviewSyncActivity)
                    && !(this instanceof PreviewDoubleSensorSyncActivity)) {
                return null;
            }
            return IPCApplication.sInstance.getString(percentage >= PREVIEW_PHASE_THRESHOLD
                    ? R.string.video_loading_progress_phase_2 : phaseOneRes);
        }
        return IPCApplication.sInstance.getString(percentage >= PLAYBACK_PHASE_THRESHOLD
                ? R.string.video_loading_progress_phase_2 : phaseOneRes);
    }

    /**
     * Shows the fragment for a tab and marks its tab holder. Motor tabs (0, 1, 5) are accepted
     * only with motorActive, and mounting tabs (2, 3, 4) only without it. A mismatch is logged and
     * changes nothing.
     */
    public void selectFishTab(int tab, boolean motorActive) {
        String tag = getFragmentTag(tab);
        if (tab >= 0 && !TextUtils.isEmpty(tag)) {
            if (motorActive && tab != 0 && tab != 1 && tab != 5 || !motorActive && tab != 2 && tab != 3 && tab != 4) {
                Logger.error(TAG, "Invalid set active tab " + tab + " , tab type is motor: " + motorActive);
                return;
            }
            int existed = currentTabIndex;
            if (existed != -1) {
                fishTabs[existed].setTabSelected(false, this);
            }
            fishTabs[tab].setTabSelected(true, this);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            // A fragment is added only when none with the new tag exists and the current tab has
            // no tag, that is nothing is shown. Otherwise the container's fragment is replaced.
            // Motor tabs use their own container.
            String oldTag = getFragmentTag(currentTabIndex);
            if (motorActive) {
                if (fragment == null && oldTag == null) {
                    transaction.add(R.id.preview_motor_fragment_container, createFishFragment(tab), tag);
                } else {
                    transaction.replace(R.id.preview_motor_fragment_container, createFishFragment(tab), tag);
                }
            } else if (fragment == null && oldTag == null) {
                transaction.add(R.id.fish_fragment_container, createFishFragment(tab), tag);
            } else {
                transaction.replace(R.id.fish_fragment_container, createFishFragment(tab), tag);
            }
            transaction.commitAllowingStateLoss();
            currentTabIndex = tab;
            return;
        }
        // Negative or unknown tabs clear the selection: the old tab is deselected, every tab
        // fragment is removed and currentTabIndex takes the given value, such as -1.
        Logger.error(TAG, "Invalid set active tab " + tab + " , current mode is " + currentTabIndex);
        int existed = currentTabIndex;
        if (existed >= 0) {
            fishTabs[existed].setTabSelected(false, this);
        }
        removeFishFragments();
        currentTabIndex = tab;
    }

    @Override
    public void onStartDrag(final TorbeTixView cellView) {
        int mode = optionMode;
        // Dragging is allowed only in the multi-window grid, outside playback, when the window
        // count can be switched, and not in landscape while option mode 1 or 2 is active.
        if ((mode != 1 && mode != 2 || !isLandscape()) && !isPlayback && videoConfig.isSupportSwitchWindowNum()
                && !singleWindowMode) {
            cellView.startDrag(null, new View.DragShadowBuilder(cellView) {
                @Override
                public void onDrawShadow(Canvas canvas) {
                    canvas.scale(DRAG_SHADOW_SCALE, DRAG_SHADOW_SCALE);
                    // The busy title is shown only when the dragged cell holds a device; it is set
                    // from within the shadow drawing, when the drag begins.
                    if (windowController.isWindowOccupied(toWindowIndex(pagerAdapter.getCellIndex(cellView)))) {
                        setTitleBarBusy(true);
                    }
                    super.onDrawShadow(canvas);
                }

                @Override
                public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
                    View view = getView();
                    if (view != null) {
                        outShadowSize.set((int) (view.getWidth() * DRAG_SHADOW_SCALE),
                                (int) (view.getHeight() * DRAG_SHADOW_SCALE));
                        outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2);
                    }
                }
            }, cellView, 0);
        }
    }

    /**
     * Returns the cached cover for the cell, or null when none has loaded, under the same lock the
     * cover thread uses.
     */
    @Override
    public Bitmap getCoverBitmap(TorbeTixView cellView) {
        int cellIndex = pagerAdapter.getCellIndex(cellView);
        synchronized (coverBitmaps) {
            return coverBitmaps.indexOfKey(cellIndex) >= 0 ? coverBitmaps.get(cellIndex) : null;
        }
    }

    /**
     * Places the chosen devices into windows starting at the cell where "add" was tapped. The
     * cover reload is forced because the page is the same but its content changed. The selected
     * window's status is then reported again.
     */
    @Override
    public void onAddDevice(long[] deviceIdArray, int[] channelIdArray) {
        logDebug("onAddDevice");
        for (int i = 0; i < deviceIdArray.length; i++) {
            logDebug(i + ": deviceId = " + deviceIdArray[i] + ", channelId = " + channelIdArray[i]);
        }
        int[] playTypes = new int[deviceIdArray.length];
        for (int i = 0; i < deviceIdArray.length; i++) {
            playTypes[i] = getChannelIndex(deviceIdArray[i], channelIdArray[i]);
        }
        windowController.updateMultiWindowConfig(deviceIdArray.length, listType, deviceIdArray, channelIdArray,
                playTypes, 0L, addDeviceCellIndex, shareInfoId, true);
        updateOperationBar();
        loadCoverBitmaps(true);
        int selectedWindow = getSelectedWindow();
        boolean occupied = windowController.isWindowOccupied(selectedWindow);
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(selectedWindow, false,
                false);
        onWindowStatusChanged(getSelectedWindow(), occupied, playerStatus);
    }

    @Override
    public void onAddDeviceClicked(TorbeTixView cellView) {
        // Ignored in landscape while an option mode is active.
        if (!isLandscape() || optionMode == 0) {
            addDeviceCellIndex = pagerAdapter.getCellIndex(cellView);
            showAddDeviceDialog();
            if (ipcContext != null && ipcContext.appIsLogin()) {
                DataRecordUtils.recordOperation(getString(R.string.operands_add_screen),
                        getString(R.string.action_click), ipcContext.getUsername(), this,
                        new HashMap<String, String>());
            }
        }
    }

    @Override
    public void onFourScreenSelected() {
        windowController.setDisplayMode(getSelectedWindow(), 6);
    }

    @Override
    public int getRecordInfoMarginBottom() {
        return (int) getResources()
                .getDimension(R.dimen.video_cell_view_record_and_audio_info_margin_bottom_single_window_portrait);
    }

    /**
     * A channel can be played remotely only when the device is shown as a camera, supports remote
     * play and the channel was added remotely only or is online remotely only.
     */
    protected boolean isRemotePlayable(long deviceId, int channelId) {
        DeviceBean deviceBean = ipcContext.devGetDeviceBeanById(deviceId, listType);
        ChannelBean channelBean = deviceBean.getChannelBeanByID(channelId);
        return deviceBean.isCameraDisplay() && deviceBean.isSupportRemotePlay()
                && (channelBean.isDevRemoteAddedOnly() || channelBean.isRemoteOnlineOnly());
    }

    @Override
    public void onCellStatusHook(TorbeTixView cellView) {
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
        // Only channel status 6 is handled: finish reason 17 allows cellular data, and 18 turns
        // off the cellular reminder.
        if (playerStatus.channelStatus == 6) {
            int channelFinishReason = playerStatus.channelFinishReason;
            if (channelFinishReason == 17) {
                windowController.setAllowCellular(true);
            } else if (channelFinishReason == 18) {
                windowController.setCellularUsageRemind(false);
            }
        }
    }

    @Override
    public String getCoverUri(TorbeTixView cellView) {
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        long deviceId = windowController.getDeviceId(windowIndex);
        int channelId = windowController.getChannelId(windowIndex);
        // Devices of type 0 keep their cover under channel -1, so window channel ids are ignored
        // for them.
        int coverChannelId = windowController.getDeviceType(windowIndex) == 0 ? -1 : channelId;
        return ipcContext.devGetCoverUri(deviceId, coverChannelId);
    }

    @Override
    public boolean isLocked() {
        // Locked whenever swiping between devices is not allowed.
        return !isSingleWindowMode();
    }

    @Override
    public int getPageOffsetNeg(TorbeTixView cellView) {
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        if (singleWindowMode && !isLandscape() && !windowController.isDeviceSupportFisheye(windowIndex)) {
            return (int) (SystemUtils.getScreenWidth(mAppContext) * 0.5F) * -1;
        }
        return 0;
    }

    @Override
    public void onCellReleased(TorbeTixView cellView) {
        if (cellView != null) {
            int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
            // On release, playback screens send operation 1 and preview screens send operation 3
            // to the window; every screen then sends operation 139.
            if (!(this instanceof PlaybackActivity) && !(this instanceof PlaybackSyncActivity)) {
                if (this instanceof PreviewActivity || this instanceof PreviewSyncActivity
                        || this instanceof PreviewDoubleSensorSyncActivity) {
                    windowController.doOperation(new int[]{windowIndex}, 3);
                }
            } else {
                windowController.doOperation(new int[]{windowIndex}, 1);
            }
            windowController.doOperation(new int[]{windowIndex}, 139);
        }
    }

    protected void showGuideIfNeeded(String key, View... views) {
        // Guides are shown until hideGuide stores false under the same key; a key never written
        // reads as true.
        if (PreferenceUtils.getBoolean(this, key, true)) {
            ViewUtils.setVisibility(View.VISIBLE, views);
        }
    }

    protected Calendar getCalendarOfDay(int year, int month, int day) {
        Calendar calendar = IPCUtils.getCalendar();
        // Month follows Calendar's zero-based numbering; the other fields keep the values
        // IPCUtils.getCalendar returned.
        calendar.set(year, month, day);
        return calendar;
    }

    protected void hideGuide(String key, boolean save, View... views) {
        ViewUtils.setVisibility(View.GONE, views);
        if (save) {
            PreferenceUtils.putBoolean(this, key, false);
        }
    }

    /**
     * Fisheye devices keep their image proportions; others stretch the preview to the view. The
     * video icon is shown only for video thumbnails, and the preview hides after 2000 ms.
     */
    protected void showSnapshotPreview(boolean isVideo, String url) {
        snapshotImageView.setScaleType(windowController.isDeviceSupportFisheye(getSelectedWindow())
                ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
        snapshotImageView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(this, url, snapshotImageView, new ImageLoadOptions().setLocalFile(true));
        ViewUtils.setVisibility(isVideo ? View.VISIBLE : View.GONE, findViewById(R.id.snapshot_record_icon_iv));
        scheduleHideSnapshotIcon();
    }

    /**
     * Switches the pager between the 1x1 and 2x2 grids and keeps the selected window on screen.
     */
    protected void setVideoGridSpec(int cellCount, int rowCount, int columnCount, boolean resetWindowConfig) {
        // Before moving to a grid larger than one cell, operation 17 is sent to the selected
        // non-fisheye window.
        if (getSelectedWindow() >= 0 && rowCount * columnCount > 1
                && !windowController.isDeviceSupportFisheye(getSelectedWindow())) {
            windowController.doOperation(new int[]{getSelectedWindow()}, 17);
        }
        // A multi-sensor configuration always stays in single-window mode whatever grid is asked
        // for.
        if (rowCount == 1 && columnCount == 1 || videoConfig.isSupportMultiSensor()) {
            singleWindowMode = true;
        } else {
            singleWindowMode = false;
        }
        switchingGrid = true;
        logDebug("###setVideoGridSpec, cellCount" + cellCount + ", rowCount = " + rowCount + ", columnCount = "
                + columnCount);
        // The adapter is built only on the first call; later calls reshape it through setGridSpec
        // below.
        if (pagerAdapter == null) {
            logDebug("###VideoPagerAdapter is null, so create it");
            pagerAdapter = new VideoPagerAdapter(mAppContext, rowCount, columnCount, cellCount, this, this);
        } else {
            logDebug("###VideoPagerAdapter is not null, so just change it");
        }
        switchingGrid = false;
        if (videoPager.getAdapter() == null) {
            logDebug("###setVideoAdapter when init");
            videoPager.setAdapter(pagerAdapter);
        }
        // When asked to reset, an empty selected window, or one whose channel is inactive, gets
        // the first device of the current group as a new single-window config.
        if (resetWindowConfig && !windowController.isWindowOccupied(getSelectedWindow())) {
            IPCDeviceForPreview firstDevice = ipcContext.devGetFirstDeviceForPreviewInCurrentGroupByListType(listType);
            int[] playTypes = {getChannelIndex(firstDevice.getDeviceID(), firstDevice.getChannelID())};
            windowController.updateSingleWindowConfig(1, listType, new long[]{firstDevice.getDeviceID()},
                    new int[]{firstDevice.getChannelID()}, playTypes, playbackTime, MAX_WINDOW_COUNT, shareInfoId,
                    videoConfig.isUpdateDatabase());
        } else if (resetWindowConfig && windowController.isWindowOccupied(getSelectedWindow())) {
            ChannelBean channelBean = ipcContext.devGetDeviceBeanById(windowController.getDeviceId(getSelectedWindow()),
                    listType).getChannelBeanByID(windowController.getChannelId(getSelectedWindow()));
            if (channelBean != null && !channelBean.isActive()) {
                IPCDeviceForPreview firstDevice = ipcContext
                        .devGetFirstDeviceForPreviewInCurrentGroupByListType(listType);
                int[] playTypes = {getChannelIndex(firstDevice.getDeviceID(), firstDevice.getChannelID())};
                windowController.updateSingleWindowConfig(1, listType, new long[]{firstDevice.getDeviceID()},
                        new int[]{firstDevice.getChannelID()}, playTypes, playbackTime, MAX_WINDOW_COUNT, shareInfoId,
                        videoConfig.isUpdateDatabase());
            }
        }
        // The target page comes from the selected window's device index; cell 6 with four cells
        // per page gives page 1.
        int cellIndex = toDeviceIndex(getSelectedWindow());
        pagerAdapter.setGridSpec(rowCount, columnCount, cellCount);
        pageIndex = cellIndex / pagerAdapter.getCellNumPerPage();
        // pendingWindowIndex is set only while setCurrentItem runs, so focus landing on another
        // cell during the page change is ignored by onCellFocusChange.
        pendingWindowIndex = cellIndex;
        logDebug("###page index when change adapter = " + pageIndex + ", cellIndex = " + cellIndex
                + ", windowIndex = " + getSelectedWindow());
        videoPager.setCurrentItem(pageIndex, false);
        pendingWindowIndex = -1;
        FrameLayout cellView = pagerAdapter.getCellView(cellIndex);
        if (cellView != null) {
            logDebug("###requestFocus for " + cellIndex + " when setVideoGridSpec");
            cellView.requestFocus();
        }
        onFishEyeSupportChanged(windowController.isDeviceSupportFisheye(getSelectedWindow()));
    }

    /**
     * Does nothing until videoPager exists. It wires page and touch listeners, then builds the
     * grid without resetting the window config.
     */
    protected void initVideoPager(int cellCount, int rowCount, int columnCount) {
        if (videoPager == null) {
            return;
        }
        if (videoViews == null) {
            videoViews = new TPVideoView[MAX_WINDOW_COUNT];
        }
        videoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                int lastPage = videoPager.getCurrentItem() - 1;
                int nextPage = videoPager.getCurrentItem() + 1;
                if (lastPage >= 0) {
                    preloadPage(lastPage);
                }
                if (nextPage < pagerAdapter.getCount()) {
                    preloadPage(nextPage);
                }
            }

            @Override
            public void onPageSelected(int position) {
                logDebug("###onPageSelected, position = " + position);
                // Page changes caused by rebuilding the adapter are ignored.
                if (switchingGrid) {
                    logDebug("###ignore pageSelected when 1-4 switch");
                    return;
                }
                // After an orientation, device or window-count change, the next page selection is
                // programmatic: analytics are skipped and the three flags are cleared.
                // skipPageSelectFlag suppresses only the swipe record, not the page view.
                if (!isOrientationChanged && !isDeviceChanged && !isWindowNumChanged) {
                    if (!skipPageSelectFlag) {
                        if (ipcContext != null && ipcContext.appIsLogin()) {
                            String pageName = DataRecordUtils.getPageName(VideoActivity.this);
                            if (pageName != null && pageName.contains(getString(R.string.preview_activity))) {
                                DataRecordUtils.recordOperation(getString(R.string.operands_switch_window),
                                        getString(R.string.action_scroll_horizontal), ipcContext.getUsername(),
                                        VideoActivity.this, new HashMap<String, String>());
                            }
                        }
                    } else {
                        skipPageSelectFlag = false;
                    }
                    if (ipcContext != null && ipcContext.appIsLogin()) {
                        String pageName = DataRecordUtils.getPageName(VideoActivity.this);
                        DataRecordUtils.recordPageView(pageName, VideoActivity.this, ipcContext.getUsername(),
                                new HashMap<String, String>());
                    }
                } else {
                    isOrientationChanged = false;
                    isDeviceChanged = false;
                    isWindowNumChanged = false;
                }
                int oldPageIndex = pageIndex;
                pageIndex = position;
                int[] visibleWindows = getVisibleWindowIds();
                // Leaving a page ends any option mode: mode 1 sends operation 139 and mode 2 stops
                // the motor before the mode is reset.
                if (oldPageIndex != position) {
                    if (1 == optionMode) {
                        windowController.doOperation(new int[]{getSelectedWindow()}, 139);
                    }
                    if (2 == optionMode) {
                        long deviceId = windowController.getDeviceId(getSelectedWindow());
                        int channelId = windowController.getChannelId(getSelectedWindow());
                        IPCApplication.sInstance.getIPCAppContext().devReqMotorStop(deviceId, listType, channelId);
                    }
                    setDisplayModeSingle(0);
                }
                // In swipe-single mode the selected window moves to another device instead of the
                // pager changing windows: moving back plays device 1 and moving forward plays
                // device 0. The window is then made foreground again.
                if (singleWindowMode && oldPageIndex != position && isSingleWindowMode()) {
                    logDebug("### onPageSelected: lastPasition = " + oldPageIndex + ", currentPosition = " + position);
                    if (oldPageIndex > position) {
                        windowController.playNewDevice(1, getSelectedWindow());
                    } else if (oldPageIndex < position) {
                        windowController.playNewDevice(0, getSelectedWindow());
                    }
                    updateOperationBar();
                    windowController.setForeground(getVisibleWindowIds(), false, playbackTime);
                } else if (!singleWindowMode && isSingleWindowMode()) {
                    windowController.setForeground(visibleWindows, true, playbackTime);
                } else if (isSwipeEnabled()) {
                    windowController.setForeground(visibleWindows, false, playbackTime);
                }
                if (!singleWindowMode && isAddDeviceGuideShown()) {
                    showGuideIfNeeded("spk_preview_add_device_guide", new View[]{addDeviceGuideView});
                }
                if (isControlBarVisible()) {
                    scheduleHideControls();
                } else if (!isLandscape()) {
                    updateControlViews();
                }
                updateIndicatorIfNeeded();
                loadCoverBitmaps(false);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
        videoPager.setIInterceptTouchListener(new VideoPager.OnInterceptTouchListener() {
            @Override
            public boolean shouldInterceptTouchEvent(MotionEvent event) {
                // In single-window mode, while the channel status is 2 or 3 and the device is
                // fisheye or the picture is zoomed, the pager lets touches through to the video.
                // In every other case it takes them for paging.
                IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(
                        getSelectedWindow(), false, false);
                if (singleWindowMode) {
                    int channelStatus = playerStatus.channelStatus;
                    if (channelStatus == 2 || channelStatus == 3) {
                        if (windowController.isDeviceSupportFisheye(getSelectedWindow())
                                || playerStatus.zoomStatus != 0) {
                            return false;
                        }
                    }
                }
                return true;
            }

            // Both border checks require fisheye mode 0; zoom status 2 means the left border and 3
            // the right border.
            @Override
            public boolean isZoomedToLeftBorder() {
                IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(
                        getSelectedWindow(), false, false);
                return playerStatus.fishEyeMode == 0 && playerStatus.zoomStatus == 2;
            }

            @Override
            public boolean isZoomedToRightBorder() {
                IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(
                        getSelectedWindow(), false, false);
                return playerStatus.fishEyeMode == 0 && playerStatus.zoomStatus == 3;
            }
        });
        setVideoGridSpec(cellCount, rowCount, columnCount, false);
        swipeThreshold = SystemUtils.getDisplayMetrics(this).widthPixels * SWIPE_RATIO;
    }

    /**
     * Copies the list into an array in list order.
     */
    private View[] filterViews(List<View> views) {
        View[] result = new View[views.size()];
        for (View view : views) {
            result[views.indexOf(view)] = view;
        }
        return result;
    }

    // 支持远程回放的通道返回0，否则返回1
    protected int getChannelIndex(long deviceId, int channelId) {
        if (isRemotePlayable(deviceId, channelId)) {
            return 0;
        }
        return 1;
    }

    /**
     * Single-window portrait non-fisheye cells are "16:9" and fisheye cells "1:1". Other cells
     * return null.
     */
    @Override
    public String getAspectRatio(TorbeTixView cellView) {
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        if (singleWindowMode && !isLandscape() && !windowController.isDeviceSupportFisheye(windowIndex)) {
            return "16:9";
        }
        if (windowController.isDeviceSupportFisheye(windowIndex)) {
            return "1:1";
        }
        return null;
    }

    protected boolean containsVisibleView(boolean visible, View view) {
        for (View item : visible ? visibleViews : hiddenViews) {
            if (item.equals(view)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null views are skipped, so callers can pass findViewById results for views absent from the
     * current layout.
     */
    protected void addVisibleViews(boolean visible, View... views) {
        List<View> viewList = visible ? visibleViews : hiddenViews;
        for (View view : views) {
            if (view != null) {
                viewList.add(view);
            }
        }
    }

    /**
     * Only the focused cell reacts. In single-window mode, a playing window (status 2 or 3) that
     * is in playback, fisheye, zoomed or sync play gets the double click and operation 47 instead
     * of a grid change.
     */
    @Override
    public void onDoubleClick(TorbeTixView cellView, int x, int y) {
        if (!cellView.isFocused()) {
            return;
        }
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
        if (singleWindowMode) {
            int channelStatus = playerStatus.channelStatus;
            if ((channelStatus == 2 || channelStatus == 3)
                    && (isPlayback || windowController.isDeviceSupportFisheye(windowIndex)
                    || playerStatus.zoomStatus != 0 || isSyncPlay)) {
                windowController.doubleClick(windowIndex, x, y);
                windowController.doOperation(new int[]{windowIndex}, 47);
                return;
            }
        }
        // Otherwise the double click switches the grid if allowed. Single becomes the 2x2 grid
        // with 64 cells. Multi becomes 1x1 with one cell per valid device when swiping is allowed,
        // or 64 cells when locked.
        if (!videoConfig.isSupportSwitchWindowNum()) {
            return;
        }
        // Marks the change so the page selection it causes is not recorded as a swipe.
        isWindowNumChanged = true;
        screenSwitchCheckBox.toggle();
        updateScreenSwitchText(!singleWindowMode);
        if (singleWindowMode) {
            setVideoGridSpec(MAX_WINDOW_COUNT, SPLIT_ROWS, SPLIT_COLUMNS, true);
            if (isAddDeviceGuideShown()) {
                showGuideIfNeeded("spk_preview_add_device_guide", new View[]{addDeviceGuideView});
            }
            isAddDeviceGuideChecked = true;
        } else if (isSingleWindowMode()) {
            setVideoGridSpec(windowController.getValidDeviceNum(), 1, 1, true);
        } else {
            setVideoGridSpec(MAX_WINDOW_COUNT, 1, 1, true);
        }
        if (!isTitleBarVisible()) {
            updateTitleBarForFisheye();
        }
    }

    /**
     * Only a drop acts, and every drop ends the busy title, even one on the source cell. Returning
     * true keeps the cell receiving the rest of the drag events.
     */
    @Override
    public boolean onDrag(TorbeTixView cellView, DragEvent event) {
        TorbeTixView sourceView = (TorbeTixView) event.getLocalState();
        logDebug("onDrag1, action = " + event.getAction());
        if (event.getAction() == DragEvent.ACTION_DROP) {
            if (dragState == 0 && cellView != sourceView) {
                if (ipcContext != null && ipcContext.appIsLogin()) {
                    DataRecordUtils.recordOperation(getString(R.string.operands_swap_screen),
                            getString(R.string.action_click), ipcContext.getUsername(), this,
                            new HashMap<String, String>());
                }
                // Drag runs only in the multi-window grid, where cell and window indexes match. So
                // the layout slots, windows, video views, adapter cells and cover bitmaps are all
                // swapped by the same two indexes and stay in step.
                ViewGroup.LayoutParams layoutParams = sourceView.getLayoutParams();
                sourceView.setLayoutParams(cellView.getLayoutParams());
                cellView.setLayoutParams(layoutParams);
                int srcIndex = pagerAdapter.getCellIndex(sourceView);
                int dstIndex = pagerAdapter.getCellIndex(cellView);
                windowController.switchWindow(srcIndex, dstIndex);
                TPVideoView[] views = videoViews;
                TPVideoView srcVideoView = views[srcIndex];
                views[srcIndex] = views[dstIndex];
                views[dstIndex] = srcVideoView;
                pagerAdapter.swapCells(cellView, sourceView);
                synchronized (coverBitmaps) {
                    Bitmap bitmap = coverBitmaps.get(srcIndex);
                    coverBitmaps.put(srcIndex, coverBitmaps.get(dstIndex));
                    coverBitmaps.put(dstIndex, bitmap);
                }
            }
            setTitleBarBusy(false);
        }
        return true;
    }

    /**
     * Single-finger touches reach the player only in single-window mode on a playing window
     * (status 2 or 3) that is fisheye or zoomed. Otherwise they are left to the pager and cell.
     */
    @Override
    public void onSingleTouch(TorbeTixView cellView, int action, int pointerX, int pointerY) {
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
        if (singleWindowMode) {
            int channelStatus = playerStatus.channelStatus;
            if ((channelStatus == 2 || channelStatus == 3)
                    && (windowController.isDeviceSupportFisheye(getSelectedWindow()) || playerStatus.zoomStatus != 0)) {
                windowController.singleTouch(windowIndex, action, pointerX, pointerY);
                switchFishTab(action);
                windowController.doOperation(new int[]{toWindowIndex(pagerAdapter.getCellIndex(cellView))}, 47);
                // Moving a zoomed picture is recorded as a view adjustment in the preview screen
                // when logged in.
                if (playerStatus.zoomStatus != 0) {
                    if (ipcContext != null && ipcContext.appIsLogin() && action == 2
                            && this instanceof PreviewActivity) {
                        DataRecordUtils.recordOperation(getString(R.string.operands_adjust_view),
                                getString(R.string.action_scroll_hv), ipcContext.getUsername(), this,
                                new HashMap<String, String>());
                    }
                }
            }
        }
    }

    /**
     * Two-finger touches go to any playing window (status 2 or 3) in single-window mode, even
     * unzoomed, so a pinch can start a zoom.
     */
    @Override
    public void onDoubleTouch(TorbeTixView cellView, int action, int pointer1X, int pointer1Y, int pointer2X,
                              int pointer2Y) {
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
        if (singleWindowMode) {
            int channelStatus = playerStatus.channelStatus;
            if (channelStatus == 2 || channelStatus == 3) {
                windowController.doubleTouch(windowIndex, action, pointer1X, pointer1Y, pointer2X, pointer2Y);
                switchFishTab(action);
                windowController.doOperation(new int[]{toWindowIndex(pagerAdapter.getCellIndex(cellView))}, 47);
                if (ipcContext != null && ipcContext.appIsLogin() && action == 2 && this instanceof PreviewActivity) {
                    DataRecordUtils.recordOperation(getString(R.string.operands_zoom_view),
                            getString(R.string.action_scale), ipcContext.getUsername(), this,
                            new HashMap<String, String>());
                }
            }
        }
    }

    /**
     * Selects the focused cell's window and refreshes the bar and status hooks.
     */
    @Override
    public void onCellFocusChange(TorbeTixView cellView, boolean hasFocus) {
        logDebug("### onFocusChange: " + hasFocus + "; cellindex: " + pagerAdapter.getCellIndex(cellView));
        if (switchingGrid) {
            logDebug("###ignore onFocusChange when 1-4 switch");
            return;
        }
        // While setVideoGridSpec moves the pager, focus arriving on any cell other than the target
        // is ignored.
        if (hasFocus && pendingWindowIndex >= 0 && pagerAdapter.getCellIndex(cellView) != pendingWindowIndex) {
            logDebug("###ignore onFocusChange when setCurrentItem");
            return;
        }
        if (hasFocus) {
            int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
            boolean occupied = windowController.isWindowOccupied(windowIndex);
            // Before selecting another window: in portrait the option mode is reset, the old
            // window gets operation 139 and its motor is stopped; option modes 5 and 6 are left in
            // any orientation.
            if (getSelectedWindow() != windowIndex) {
                if (!isLandscape()) {
                    setDisplayModeSingle(0);
                    windowController.doOperation(new int[]{getSelectedWindow()}, 139);
                    long deviceId = windowController.getDeviceId(getSelectedWindow());
                    int channelId = windowController.getChannelId(getSelectedWindow());
                    IPCApplication.sInstance.getIPCAppContext().devReqMotorStop(deviceId, listType, channelId);
                }
                int mode = optionMode;
                if (mode == 5 || mode == 6) {
                    setDisplayModeSingle(0);
                }
                logDebug("onFocusChange, winodwIndex = " + windowIndex);
                if (canSelectWindow()) {
                    windowController.setSelectedWindow(windowIndex);
                }
            }
            // The bar and hooks are refreshed even when the focused window was already selected.
            updateOperationBar();
            IPCAppBaseConstants.PlayerAllStatus recursionStatus = windowController.getPlayerStatus(windowIndex, false,
                    true);
            onWindowStatusChanged(windowIndex, occupied, windowController.getPlayerStatus(windowIndex, false, false));
            onWindowStatusRefreshed(windowIndex, occupied, recursionStatus, true);
        } else {
            onCellBlur(cellView);
        }
    }

    @Override
    public void onCellDrawHook(TorbeTixView cellView) {
        // Fisheye cells draw their own time overlay: the play time in seconds is converted to
        // milliseconds, formatted, and the week word is replaced by its alias.
        int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
        if (windowController.isDeviceSupportFisheye(windowIndex)) {
            IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false,
                    false);
            cellView.setOsdTime(SystemUtils.formatTime(IPCUtils.getDateFormat(getString(R.string.video_osd_formatter)),
                    playerStatus.playTime * 1000L)
                    .replace(getResources().getString(R.string.common_week),
                            getResources().getString(R.string.common_week_alias)));
        }
    }

    /**
     * Saves under the key getRelayCountDown reads, built from the cell's current device and
     * channel.
     */
    @Override
    public void saveRelayCountDown(TorbeTixView cellView, long countDown) {
        if (cellView != null) {
            int windowIndex = toWindowIndex(pagerAdapter.getCellIndex(cellView));
            PreferenceUtils.putLong(this,
                    COUNT_DOWN_KEY_PREFIX.concat(String.valueOf(windowController.getDeviceId(windowIndex)))
                            .concat(String.valueOf(windowController.getChannelId(windowIndex))),
                    countDown);
        }
    }

    @Override
    public void onAuthRequired(TorbeTixView cellView, int authType) {
        // The auth type is kept for the retry button of the password error dialog.
        this.pendingCellIndex = authType;
        showAuthDialog(authType);
    }

    protected Calendar getCalendarOfTime(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = IPCUtils.getCalendar();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    protected void onFishEyeSupportChanged(boolean display) {}

    /**
     * Hook called after selection, page and device changes; empty here.
     */
    protected void updateOperationBar() {}

    /**
     * Maps a default tab to a mounting tab number, so the default 0 becomes tab 2.
     */
    protected int tabIndexOffset(int tab) {
        return tab + 2;
    }

    @Override
    protected boolean supportsTitleBar() {
        return false;
    }

    /**
     * Maps a player fisheye mode to the value the mounting fragment marks as selected: 1 and 3
     * give 17, 2 gives 8, 4 gives 10, 6 gives 7, and any other mode gives 6.
     */
    public int fishEyeModeToDisplayMode(int fishEyeMode) {
        int displayMode = 6;
        switch (fishEyeMode) {
            case 1:
            case 3:
                displayMode = 17;
                break;
            case 2:
                displayMode = 8;
                break;
            case 4:
                displayMode = 10;
                break;
            case 6:
                displayMode = 7;
                break;
            default:
                break;
        }
        return displayMode;
    }

    /**
     * Returns null in this class, so createFishFragment gives null for the cloud tab unless this
     * is overridden.
     */
    protected PreviewCloudFragment createCloudFragment() {
        return null;
    }

    protected Fragment createMotorFragment() {
        return null;
    }

    /**
     * Called with 0 on many paths to leave the current option mode; empty here.
     */
    protected void setDisplayModeSingle(int displayMode) {}

    protected PreviewPresetFragment createPresetFragment() {
        return null;
    }

    protected boolean isAddDeviceGuideShown() {
        return false;
    }

    protected int getFishTabDefault() {
        return 0;
    }

    protected void onWindowStatusChanged(int windowIndex, boolean occupied,
                                         IPCAppBaseConstants.PlayerAllStatus status) {}

    protected void onWindowStatusRefreshed(int windowIndex, boolean occupied,
                                           IPCAppBaseConstants.PlayerAllStatus status, boolean focus) {}

    @Override
    public void onScaleHook(TorbeTixView cellView, float scale, float x, float y, float diff) {}

    @Override
    public void onDragStartHook(TorbeTixView cellView, DragableLocator dragableLocator, float x, float y) {}

    @Override
    public void onDragEndHook(TorbeTixView cellView, DragableLocator dragableLocator, float x, float y) {}

    protected void onSnapshotFinished(String url, int reason) {}

    protected void onFinishReasonHook(String url, int reason) {}

    /**
     * Origin modes 0, 7 and 8 share one icon pair; mode 5 and unknown modes give 0.
     */
    protected int getFishTabIcon(int fishMode, boolean selected) {
        int iconRes;
        switch (fishMode) {
            case 0:
            case 7:
            case 8:
                iconRes = selected ? R.drawable.selector_title_bar_fish_origin_image_dark
                        : R.drawable.title_bar_fish_origin_image_dark_dis;
                break;
            case 1:
                iconRes = selected ? R.drawable.selector_title_bar_fish_panorama_360_dark
                        : R.drawable.title_bar_fish_panorama_360_dark_dis;
                break;
            case 2:
                iconRes = selected ? R.drawable.selector_title_bar_fish_panorama_180_dark
                        : R.drawable.title_bar_fish_panorama_180_dark_dis;
                break;
            case 3:
                iconRes = selected ? R.drawable.selector_title_bar_fish_cylinder_dark
                        : R.drawable.title_bar_fish_cylinder_dark_dis;
                break;
            case 4:
                iconRes = selected ? R.drawable.selector_title_bar_fish_panorama_stretching_dark
                        : R.drawable.title_bar_fish_panorama_stretching_dark_dis;
                break;
            case 6:
                iconRes = selected ? R.drawable.selector_title_bar_fish_four_screen_dark
                        : R.drawable.title_bar_fish_four_screen_dark_dis;
                break;
            default:
                iconRes = 0;
                break;
        }
        return iconRes;
    }

    /**
     * Gates foreground handling in onPause, onResume and onPageSelected.
     */
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isDragEnabled(TorbeTixView cellView) {
        return true;
    }

    @Override
    public boolean onGetIfMultiProgram() {
        return false;
    }

    protected void onSnapshotHook(String filePath) {}

    /**
     * Lets a subclass keep focus changes from changing the selected window.
     */
    protected boolean canSelectWindow() {
        return true;
    }

    @Override
    protected int getTitleBarColor() {
        return R.color.white;
    }

    protected void onCellBlur(TorbeTixView cellView) {}

    /**
     * Receives all app events while registered (from onCreate to onDestroy) but acts only on the
     * one whose id matches the last auth request. Result 0 marks the selected device as
     * authenticated and sends operation 0 to the selected window; any other result shows the
     * password error dialog.
     */
    public class AuthEventHandler implements IPCAppEvent.AppEventHandler {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (authRequestId == event.id) {
                dismissLoading();
                if (event.param0 == 0) {
                    ipcContext.AppConfigUpdateIsAuthenticationCompleted(true,
                            windowController.getDeviceId(getSelectedWindow()));
                    windowController.doOperation(new int[]{getSelectedWindow()}, 0);
                } else {
                    showPasswordErrorDialog();
                }
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    protected @interface DisplayModeAnnotation {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PreviewModeAnnotation {}
}
