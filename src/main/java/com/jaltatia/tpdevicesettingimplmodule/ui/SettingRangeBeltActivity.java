/*
 * Runs a screen where the user drags a line over live camera video and saves it as either a
 * counting range (page type 0) or a greeter line (any other page type). Intent extras select the
 * device and page, and the matching setting seeds four coordinate fields. Those fields are pushed
 * into the belt view when it is sized and read back by loadRangeFromBelt before a rotation or
 * save. A PlayerForSettingViewModel drives the video inside a TorbeTixView, and its status decides
 * when the belt is shown. This activity is also the view's callback, answering its layout queries
 * and forwarding retry, password and cellular actions to the player.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.media.common.TPTextureVideoView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.GreeterLine;
import com.jaltatia.tpdevicesettingimplmodule.bean.PassengerFlowSetting;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.view.DragableLocator;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import devicecallback.DeviceOperationCallback;
import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.dialog.PlayerForSettingViewModel;
import app.async.ResponseCallback;
import app.track2.TrackProxy;
import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.UiHelper;
import tracelog.MethodTrace;
import ui.binding2.PassengerFlowBinding;
import devicesetting.AudioApi;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.GreeterConfig;
import devicesetting.SettingAudioManagerImp;

import kotlin.Unit;

/**
 * 设置统计区域
 */
public class SettingRangeBeltActivity extends CommonBaseActivity implements TorbeTixView.CellViewCallback, DeviceOperationCallback {
    public static final String logTag;
    public PlayerForSettingViewModel playerViewModel;
    public TorbeTixView torbeTixView;
    public TPTextureVideoView videoView;
    public TitleBar titleBar;
    public ViewGroup videoContainer;
    public PassengerFlowRangeBelt passengerFlowRangeBelt;
    public LinearLayout settingsLayout;
    public TextView hintText;
    public AudioApi presenter;
    public String deviceId;
    public DeviceForSetting device;
    public int channelId;
    public int listType;
    public GreeterLine greeterLine;
    public PassengerFlowSetting passengerFlowSetting;
    public int settingPageType;
    public TPScreenUtils.OrientationListener orientationListener;
    public int authType;
    /**
     * Working copy of the line's two endpoints. initDataFromIntent seeds them, onSizeChanged
     * pushes them into the belt, and loadRangeFromBelt refreshes them, so a drag survives a view
     * rebuild. They are cast to int only when saving.
     */
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    /**
     * True only while the last player status had channel status 2. The belt is shown or hidden
     * only when this flag flips, and initViews reapplies it after a rebuild.
     */
    public boolean isVideoPlaying;
    public static final int sideBarWidth;
    public static final int landscapeMarginPx;
    /**
     * Holds what recoverAndFinish returned in onCreate. onDestroy passes it to restoreActivity,
     * and a true result there ends onDestroy before the player and orientation listener are
     * released.
     */
    public boolean isBlocked;

    static {
        MethodTrace.enter(103064);
        logTag = SettingRangeBeltActivity.class.getSimpleName();
        // Computed once when the class loads, from the application context. The portrait video
        // width loses sideBarWidth, and the landscape width budget loses landscapeMarginPx.
        sideBarWidth = TPScreenUtils.dp2px(32, BaseApplication.instance);
        landscapeMarginPx = TPScreenUtils.dp2px(64, BaseApplication.instance);
        MethodTrace.exit(103064);
    }

    /**
     * The fragment receives the result with request code 403. The extra keys written here must
     * match the ones initDataFromIntent reads. A settingPageType of 0 opens the counting-range
     * page, and any other value opens the greeter-line page.
     */
    public static void launch(Fragment fragment, String deviceId, int listType, int channelId, int settingPageType) {
        MethodTrace.enter(103060);
        Intent intent = new Intent(fragment.getActivity(), SettingRangeBeltActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("setting_page_type", settingPageType);
        fragment.startActivityForResult(intent, 403);
        MethodTrace.exit(103060);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(103061);
        PassengerFlowBinding binding = inflateBinding();
        MethodTrace.exit(103061);
        return binding;
    }

    public PassengerFlowBinding inflateBinding() {
        MethodTrace.enter(103031);
        PassengerFlowBinding binding = PassengerFlowBinding.inflate(getLayoutInflater());
        MethodTrace.exit(103031);
        return binding;
    }

    /**
     * Missing channel and list-type extras default to -1, and a missing page type defaults to 0,
     * the counting-range page. Only the setting object for the chosen page is created, so the
     * other one stays null.
     */
    public void initDataFromIntent() {
        MethodTrace.enter(103040);
        presenter = SettingAudioManagerImp.INSTANCE;
        deviceId = getIntent().getStringExtra("extra_device_id");
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        device = DeviceSettingManagerImpl.INSTANCE.getDeviceSettingByName(deviceId, channelId, listType);
        settingPageType = getIntent().getIntExtra("setting_page_type", 0);
        boolean isSetRange = settingPageType == 0;
        if (isSetRange) {
            // A new PassengerFlowSetting is built from the cached setting's request bean, or from
            // null when nothing is cached. The cached setting itself is changed only by
            // handleSaveResult after a successful save.
            PassengerFlowSetting cached = SettingManagerContext.INSTANCE.getPassengerFlow();
            passengerFlowSetting = new PassengerFlowSetting(cached != null ? cached.generatePassengerRequestBean() : null);
        } else {
            greeterLine = GreeterConfig.Companion.getInstance().copy().getGreeterLine();
        }
        // Both page types feed the same four fields, so nothing else checks the page type until
        // titles are chosen or the line is saved.
        startX = isSetRange ? passengerFlowSetting.getStartX() : greeterLine.getStartX();
        startY = isSetRange ? passengerFlowSetting.getStartY() : greeterLine.getStartY();
        endX = isSetRange ? passengerFlowSetting.getEndX() : greeterLine.getEndX();
        endY = isSetRange ? passengerFlowSetting.getEndY() : greeterLine.getEndY();

        initViewModel();
        // The orientation listener is enabled here, once per creation, and is disabled in
        // onDestroy.
        orientationListener = new TPScreenUtils.OrientationListener(this);
        orientationListener.enable();
        MethodTrace.exit(103040);
    }

    /**
     * Called from onCreate and again from onConfigurationChanged after setContentView. It rebinds
     * the controls for the current orientation and reattaches the belt listener each time.
     */
    public void initViews() {
        MethodTrace.enter(103042);
        titleBar = findViewById(ViewIds.title_bar);
        if (isLandscape2()) {
            // In landscape, the cancel, save and exit-fullscreen buttons all route to
            // onClick(View).
            int[] ids = new int[]{ViewIds.landscape_cancel_btn, ViewIds.landscape_save_btn, ViewIds.exit_fullscreen_btn};
            TPViewUtils.setOnClickListenerTo(this, findViewById(ids[0]), findViewById(ids[1]), findViewById(ids[2]));
        } else {
            titleBar.updateDividerVisibility(View.GONE);
            titleBar.updateLeftImage(-1, null);
            // In portrait, the title bar's left and right texts act as cancel and save, and both
            // route to onClick(View) with their own ids.
            titleBar.updateLeftText(getString(StringRes.title_cancel), ContextCompat.getColor(this, ColorRes.title_bar_left_text), this);
            titleBar.updateRightText(getString(StringRes.title_save), ContextCompat.getColor(this, ColorRes.title_bar_right_text), this);

            String title = getString(StringRes.range_belt_title);
            String hintText = getString(StringRes.range_belt_desc);
            // Page type 0 keeps the range texts and hides the greeter tips. Any other page type
            // swaps in the greeter texts and shows the tips.
            if (settingPageType == 0) {
                findViewById(ViewIds.greeter_tips_layout).setVisibility(View.GONE);
            } else {
                //导购位修改文案
                title = getString(StringRes.greeter_line_title);
                hintText = getString(StringRes.greeter_line_desc);
                findViewById(ViewIds.greeter_tips_layout).setVisibility(View.VISIBLE);
            }
            ((TextView) findViewById(ViewIds.range_title_tv)).setText(title);
            ((TextView) findViewById(ViewIds.range_desc_tv)).setText(hintText);
        }
        videoContainer = findViewById(ViewIds.video_container);
        // The torbeTixView is created once and reused. On later calls it is detached from its old
        // parent first, because addView throws if the view still has a parent. Index 0 places it
        // behind the container's other children.
        if (torbeTixView == null) {
            torbeTixView = new TorbeTixView(this, true, 0, this);
        } else {
            ((ViewGroup) torbeTixView.getParent()).removeView(torbeTixView);
        }
        videoContainer.addView(torbeTixView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        passengerFlowRangeBelt = findViewById(ViewIds.passenger_flow_range_belt);
        // The container is sized for the current orientation and aspect ratio before the layout
        // pass is requested.
        updateVideoLayout();
        videoContainer.requestLayout();
        passengerFlowRangeBelt.setResponseOnTouch(new PassengerFlowRangeBelt.RangeBeltListener() {
            @Override
            public void onRangeMoving() {
                MethodTrace.enter(103026);
                if (!isLandscape2()) {
                    hintText.setVisibility(View.GONE);
                }
                MethodTrace.exit(103026);
            }

            @Override
            public void onSizeChanged() {
                MethodTrace.enter(103027);
                // Runs whenever the belt's size changes, for example after a rotation. It hands
                // the belt the coordinates that loadRangeFromBelt saved before the rebuild.
                passengerFlowRangeBelt.setRange(startX, startY, endX, endY);
                TPLog.d(logTag, "on measure finish");
                MethodTrace.exit(103027);
            }

            @Override
            public void onTouchOutside() {

            }

            @Override
            public void onHandleTouched() {
                // Touching a handle shows the hint and moving the range hides it again. Both
                // happen only in portrait.
                MethodTrace.enter(103025);
                if (!isLandscape2()) {
                    hintText.setVisibility(View.VISIBLE);
                }
                MethodTrace.exit(103025);
            }
        });

        // hintText is bound only in portrait; in landscape it keeps whatever it held before. The
        // belt listeners above therefore guard every hintText access with !isLandscape2().
        if (!isLandscape2()) {
            settingsLayout = findViewById(ViewIds.fullscreen_layout);
            settingsLayout.setOnClickListener(this);
            hintText = findViewById(ViewIds.range_hint_tv);
            hintText.setVisibility(View.GONE);
        }
        // Until the player first reports channel status 2, the belt stays invisible. This call
        // also restores the current state after a rotation.
        setRangeVisible(isVideoPlaying);
        MethodTrace.exit(103042);
    }

    @Override
    public boolean isLightStatusBar() {
        MethodTrace.enter(103037);
        // The status bar uses light styling in portrait only.
        boolean result = !isLandscape2();
        MethodTrace.exit(103037);
        return result;
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(103035);
        // In landscape, Back only turns the screen back to portrait. The activity is left only
        // from portrait.
        if (isLandscape2()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
        MethodTrace.exit(103035);
    }

    /**
     * Returns height divided by width. Fisheye is checked first and gives a square (1), dual
     * stitch gives 9/32, and every other device gives 9/16.
     */
    public final double getVideoAspectRatio() {
        MethodTrace.enter(103043);
        if (device.isSupportFishEye()) {
            MethodTrace.exit(103043);
            return 1;
        }
        if (device.isSupportDualStitch()) {
            MethodTrace.exit(103043);
            return 9.0 / 32;
        }
        MethodTrace.exit(103043);
        return 9.0 / 16;
    }

    public final void initViewModel() {
        MethodTrace.enter(103041);
        isVideoPlaying = false;
        // ViewModelProvider keyed on this activity returns the same view model for as long as the
        // activity lives. initPlayer is given the device, channel and list type read from the
        // intent.
        playerViewModel = new ViewModelProvider(this).get(PlayerForSettingViewModel.class);
        playerViewModel.initPlayer(this, device, channelId, listType, false, true);
        playerViewModel.getVideoViewLiveData().observe(this, new Observer<TPTextureGLRenderView>() {
            @Override
            public void onChanged(TPTextureGLRenderView view) {
                MethodTrace.enter(103019);
                // Each new render view is kept in videoView and handed to torbeTixView, which
                // shows it.
                SettingRangeBeltActivity.this.videoView = view;
                SettingRangeBeltActivity.this.torbeTixView.setVideoView(view);
                MethodTrace.exit(103019);
            }
        });
        playerViewModel.getStatusLiveData().observe(this, new Observer<IPCAppBaseConstants.PlayerAllStatus>() {
            @Override
            public void onChanged(IPCAppBaseConstants.PlayerAllStatus status) {
                MethodTrace.enter(103021);
                // Every status reaches torbeTixView. The belt changes only on transitions, so the
                // statuses 2, 2, 5 cause one show and then one hide.
                torbeTixView.updateStatus(false, true, status);
                if (status.channelStatus == 2) {
                    if (!isVideoPlaying) {
                        setRangeVisible(true);
                        isVideoPlaying = true;
                    }
                } else if (isVideoPlaying){
                    setRangeVisible(false);
                    isVideoPlaying = false;
                }
                MethodTrace.exit(103021);
            }
        });
        playerViewModel.getPasswordResultLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean passwordValid) {
                MethodTrace.enter(103023);
                // A valid password restarts the stopped preview. An invalid one shows the error
                // dialog with the authType that onAuth stored.
                if (passwordValid) {
                    playerViewModel.restartPlayIfStopped();
                } else {
                    showPasswordErrorDialog(SettingRangeBeltActivity.this, device, listType, authType);
                }
                MethodTrace.exit(103023);
            }
        });
        MethodTrace.exit(103041);
    }

    public final void updateVideoLayout() {
        MethodTrace.enter(103044);
        if (isLandscape2()) {
            // Landscape example with a 2400x1080 screen and a 192 px margin. At 9/16 the cell
            // width is 1080/0.5625 = 1920, and rightMargin is (2400-192-1920)/2 = 144.
            int screenWidth = TPScreenUtils.getRealScreenSize(this)[0];
            int screenHeight = TPScreenUtils.getRealScreenSize(this)[1];
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
            int cellWidth = (int) (screenHeight / getVideoAspectRatio());
            layoutParams.rightMargin = (screenWidth - landscapeMarginPx - cellWidth) / 2;
            layoutParams.topMargin = 0;
            // The cell is too wide, so it is capped at the width budget and centred vertically
            // instead. At 9/32 the width 3840 exceeds 2208, so the cell becomes 2208 wide and 621
            // high, with topMargin (1080-621)/2 = 229.
            if (cellWidth > screenWidth - landscapeMarginPx) {
                cellWidth = screenWidth - landscapeMarginPx;
                int cellHeight = (int) (cellWidth * getVideoAspectRatio());
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = (screenHeight - cellHeight) / 2;
                screenHeight = cellHeight;
            }
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.width = cellWidth;
            layoutParams.height = screenHeight;
            videoContainer.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
            // Portrait example with a 1080 px screen and a 96 px side bar. The width is 984 and
            // the height is (int)(984 × 0.5625) = 553.
            int width = TPScreenUtils.getScreenSize(this)[0] - sideBarWidth;
            int height = (int) (width * getVideoAspectRatio());
            layoutParams.width = width;
            layoutParams.height = height;
            videoContainer.setLayoutParams(layoutParams);
        }
        MethodTrace.exit(103044);
    }

    /**
     * Must run before anything that rebuilds views or saves. Otherwise the belt's drag would be
     * lost, or the fields would still hold the values from initDataFromIntent.
     */
    public final void loadRangeFromBelt() {
        MethodTrace.enter(103047);
        startX = passengerFlowRangeBelt.getStartX();
        startY = passengerFlowRangeBelt.getStartY();
        endX = passengerFlowRangeBelt.getEndX();
        endY = passengerFlowRangeBelt.getEndY();
        MethodTrace.exit(103047);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(103039);
        super.onPause();
        // The preview is stopped only if it is running, and the player is marked as in the
        // background. onResume restarts it and clears the flag.
        if (!playerViewModel.isPlayerStopped()) {
            playerViewModel.stopPreview();
        }
        playerViewModel.setInBackground(true);
        MethodTrace.exit(103039);

    }

    @Override
    public void onResume() {
        MethodTrace.enter(103038);
        super.onResume();
        playerViewModel.restartPlayIfStopped();
        playerViewModel.setInBackground(false);
        MethodTrace.exit(103038);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(103033);
        // When restoreActivity returns true, this returns before super.onDestroy, the listener
        // disable and the player release.
        if(AppRecoveryUtils.INSTANCE.restoreActivity(this, isBlocked)) {
            MethodTrace.exit(103033);
            return;
        }

        super.onDestroy();
        orientationListener.disable();
        playerViewModel.releasePlayer();
        MethodTrace.exit(103033);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(103032);
        // isBlocked keeps the result for onDestroy. When it is true, onCreate returns before
        // super.onCreate and builds nothing.
        if(isBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.exit(103032);
            return;
        }

        super.onCreate(savedInstanceState);
        // Layout, then full-screen mode, then data, then views. initViews needs device and
        // settingPageType from initDataFromIntent, and the player observers created there call
        // into torbeTixView, which initViews builds.
        setContentView(((PassengerFlowBinding) getBinding()).getRoot());
        setFullScreen(isLandscape2());
        initDataFromIntent();
        initViews();
        MethodTrace.exit(103032);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MethodTrace.enter(103034);
        super.onConfigurationChanged(newConfig);
        // The belt is read before the views are rebuilt, because initViews reattaches the listener
        // whose onSizeChanged pushes these fields back into the belt.
        loadRangeFromBelt();
        setContentView(((PassengerFlowBinding) getBinding()).getRoot());
        initViews();
        // The last known player status is replayed to torbeTixView, because the view was just
        // moved into the rebuilt container.
        if (playerViewModel != null) {
            IPCAppBaseConstants.PlayerAllStatus playerAllStatus = playerViewModel.getPlayerStatus();
            if (playerAllStatus != null) {
                torbeTixView.updateStatus(false, true, playerAllStatus);
            }
        }
        setFullScreen(isLandscape2());
        MethodTrace.exit(103034);
    }

    @Override
    public int getStatusBarColor() {
        MethodTrace.enter(103036);
        // Portrait uses a fixed status bar colour resource, and landscape defers to the base
        // class.
        if (!isLandscape2()) {
            int portraitColorRes = ColorRes.status_bar_bg;
            MethodTrace.exit(103036);
            return portraitColorRes;
        }
        int colorRes = super.getStatusBarColor();
        MethodTrace.exit(103036);
        return colorRes;
    }

    @Override
    public int getInfoPosition() {
        return 0;
    }


    @Override
    public boolean shouldShowMute() {
        return false;
    }

    @Override
    public boolean shouldShowRecordTime(TorbeTixView torbeTixView) {
        return false;
    }

    /** The base's view hook: this screen builds its views in initViews, once the intent's data is read. */
    @Override
    public void initView() {
    }

    /**
     * The TorbeTixView gesture and display callbacks from here through onShowNoSdcardLayout do
     * nothing, and onDrag returns false. This screen reacts only to the playback callbacks further
     * down.
     */
    @Override
    public void onClickAddVideo(TorbeTixView torbeTixView) {
    }

    @Override
    public void onDown(TorbeTixView torbeTixView) {

    }

    @Override
    public void onClickPlay(TorbeTixView torbeTixView) {

    }

    @Override
    public void onFocusChange(TorbeTixView torbeTixView, boolean hasFocus) {

    }

    @Override
    public void onSingleTouch(TorbeTixView torbeTixView, int x, int y, int dataLength) {

    }

    @Override
    public void onDoubleTouch(TorbeTixView torbeTixView, int x1, int y1, int x2, int y2, int dataLength) {

    }

    @Override
    public boolean onDrag(TorbeTixView torbeTixView, DragEvent event) {
        return false;
    }

    @Override
    public void onLongClick(TorbeTixView torbeTixView) {

    }

    @Override
    public void onLongClickUp(TorbeTixView torbeTixView) {

    }

    @Override
    public void onDoubleClick(TorbeTixView torbeTixView, int observerID, int systemTime) {

    }

    @Override
    public void onClick(TorbeTixView torbeTixView, MotionEvent event) {

    }

    @Override
    public void onLocatorTouchDown(TorbeTixView torbeTixView, DragableLocator locator, float currentX, float currentY) {

    }

    @Override
    public void onLocatorTouchUp(TorbeTixView torbeTixView, DragableLocator locator, float currentX, float currentY) {

    }

    @Override
    public void onShowLocator(TorbeTixView torbeTixView, float virtualPtzLocatorLeft, float virtualPtzLocatorWidth, float virtualPtzLocatorTop, float locatorWidth) {

    }

    @Override
    public void onShowBlueTooth(TorbeTixView torbeTixView) {

    }

    @Override
    public void onShowNoSdcardLayout(TorbeTixView torbeTixView) {

    }

    /**
     * The view gets fixed answers from these methods: no cover bitmap or cover ratio, zero offsets
     * and resources, always foreground, and no add button or forced action-down.
     */
    @Override
    public Bitmap onAttachCoverBitmap(TorbeTixView view) {
        return null;
    }

    @Override
    public int onGetCoverMarginTop(TorbeTixView torbeTixView) {
        return 0;
    }

    @Override
    public float onGetPreviewMainRatio(TorbeTixView torbeTixView) {
        MethodTrace.enter(103050);
        // The main preview ratio comes from the device, with 0 while no device has been loaded.
        float result = device == null ? 0f : device.getPlayerHeightWidthRatio();
        MethodTrace.exit(103050);
        return result;
    }

    @Override
    public String onGetCoverRatio(TorbeTixView torbeTixView) {
        return null;
    }

    @Override
    public int onGetNoStreamResource(TorbeTixView torbeTixView) {
        return 0;
    }

    @Override
    public void updateLensMaskInfo(TorbeTixView torbeTixView) {

    }

    @Override
    public boolean onGetIsForeground(TorbeTixView torbeTixView) {
        return true;
    }

    @Override
    public boolean onGetIfShowAddWhenNotOccupy() {
        return false;
    }

    @Override
    public boolean onGetIfAlwaysSendActionDown(TorbeTixView torbeTixView) {
        return false;
    }

    @Override
    public int onGetVideoVerticalOffset(TorbeTixView torbeTixView) {
        return 0;
    }

    @Override
    public float onGetVideoDisplayRatio(TorbeTixView torbeTixView) {
        // Corridor devices get 9/16 in every orientation. Otherwise landscape or fisheye returns
        // 0, dual stitch returns 9/32 and every other device returns 9/16. This differs from
        // getVideoAspectRatio, which gives fisheye 1.
        MethodTrace.enter(103049);
        if (device == null) {
            MethodTrace.exit(103049);
            return 0;
        }
        if (device.isSupportCorridor()) {
            MethodTrace.exit(103049);
            return 9.0f / 16.0f;
        }
        if (isLandscape2() || device.isSupportFishEye()) {
            MethodTrace.exit(103049);
            return 0;
        }
        if (device.isSupportDualStitch()) {
            MethodTrace.exit(103049);
            return 9.0f / 32.0f;
        }
        MethodTrace.exit(103049);
        return 9.0f / 16.0f;
    }

    @Override
    public int onGetScaleMode(TorbeTixView torbeTixView) {
        // The result is 1 unless the view is landscape or the device is fisheye, in which case it
        // is 0. The exception is a corridor device whose mapped flip and rotate code is 0 or 1,
        // which always gets 1.
        MethodTrace.enter(103051);
        if (device == null) {
            MethodTrace.exit(103051);
            return 0;
        }
        if (device.isSupportCorridor()) {
            int displayMode = UiHelper.mapStatusCode(device.getImageSwitchFlipType(), device.getImageSwitchRotateType());
            if (displayMode == 1 || displayMode == 0) {
                MethodTrace.exit(103051);
                return 1;
            }
            if (isLandscape2() || device.isSupportFishEye()) {
                MethodTrace.exit(103051);
                return 0;
            } else {
                MethodTrace.exit(103051);
                return 1;
            }
        } else if (isLandscape2() || device.isSupportFishEye()) {
            MethodTrace.exit(103051);
            return 0;
        } else {
            MethodTrace.exit(103051);
            return 1;
        }
    }

    @Override
    public String getCustomProgressText(int progress) {
        MethodTrace.enter(103053);
        // Progress below 96 shows the loading text, and 96 or above shows the almost-done text.
        String customProgressText = getString((progress < 96) ? StringRes.progress_loading : StringRes.progress_loading_almost_done);
        MethodTrace.exit(103053);
        return customProgressText;
    }

    @Override
    public void onDeviceOffline(TorbeTixView torbeTixView, int errorCode) {
        MethodTrace.enter(103055);
        if(torbeTixView != null){
            // The load-failed state is told whether listType is 1 and whether the device is an
            // NVR. A null device counts as not an NVR.
            torbeTixView.showLoadFailed(listType == 1, device != null && device.isNVR());
        }
        MethodTrace.exit(103055);
    }

    @Override
    public void onRetryClicked(TorbeTixView torbeTixView) {
        MethodTrace.enter(103054);
        // Retry restarts the preview through the view model, not the view.
        playerViewModel.startPreview();
        MethodTrace.exit(103054);
    }

    @Override
    public void onAuth(TorbeTixView torbeTixView, int errorCode) {
        MethodTrace.enter(103052);
        // The error code is kept in authType so that a later failed password check can reuse it in
        // its error dialog.
        authType = errorCode;
        showInputPwdDialog(SettingRangeBeltActivity.this, device, listType, authType);
        MethodTrace.exit(103052);
    }

    @Override
    public void onPlayByCellular(TorbeTixView torbeTixView) {
        MethodTrace.enter(103056);
        playerViewModel.enableCellularPlay();
        MethodTrace.exit(103056);
    }

    @Override
    public void onShowOsd(TorbeTixView torbeTixView) {
        MethodTrace.enter(103057);
        // The on-screen time is shown only for fisheye devices once playTime is positive. The text
        // is formatted with the time zone and then has one resource string replaced by another.
        if (device.isSupportFishEye()) {
            IPCAppBaseConstants.PlayerAllStatus playerStatus = playerViewModel.getPlayerStatus();
            if (playerStatus != null && playerStatus.playTime > 0 ){
                torbeTixView.setTimeText(TPTimeUtils.getTimeStringWithTimeZone(getString(StringRes.osd_time_format), playerStatus.playTime).replace(getResources().getString(StringRes.osd_time_replace_src), getResources().getString(StringRes.osd_time_replace_dst)));
            }
        }
        MethodTrace.exit(103057);
    }

    /**
     * onWakeUpClick through gotoLensMaskSchedule have empty bodies, so these prompts from the view
     * take no action here.
     */
    @Override
    public void onWakeUpClick(TorbeTixView torbeTixView) {

    }

    @Override
    public void onWakeUpFail() {

    }

    @Override
    public void gotoSetPassword() {
    }

    @Override
    public void buySdcard() {
    }

    @Override
    public void goSdcardStatus() {
    }

    @Override
    public void gotoEnableCloudStorage() {
    }

    @Override
    public void gotoDoorbellHostOfflineHelp() {
    }

    @Override
    public void onShowWakeUpHelp() {
    }

    @Override
    public void gotoOfflineHelp() {
    }

    @Override
    public void gotoBuyFlow() {
    }

    @Override
    public void gotoFlowCardRecharge(String flowcardId) {
    }

    @Override
    public void gotoLensMaskSchedule() {
    }

    @Override
    public void devReqAuthenticatePwd(String pwd) {
        MethodTrace.enter(103058);
        // The answer comes back through getPasswordResultLiveData, whose observer in initViewModel
        // either restarts playback or shows the error dialog.
        playerViewModel.authenticatePassword(pwd);
        MethodTrace.exit(103058);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(103048);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        // Both the landscape save button and the portrait title-bar right text count as save.
        boolean isForSave = id == ViewIds.landscape_save_btn || id == ViewIds.title_bar_right_tv;
        // Entering or leaving fullscreen first saves the belt's range into the fields, because the
        // rotation rebuilds the views. Cancel finishes the activity without reading or saving the
        // belt.
        if (id == ViewIds.fullscreen_layout) {
            loadRangeFromBelt();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (isForSave) {
            loadRangeFromBelt();
            if (settingPageType == 0) {
                savePassengerFlow();
            } else {
                saveGreeterLine();
            }
        } else if (id == ViewIds.exit_fullscreen_btn) {
            loadRangeFromBelt();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (id == ViewIds.landscape_cancel_btn || id == ViewIds.title_bar_left_tv) {
            finish();
        }
        MethodTrace.exit(103048);
    }

    /*--------------------------------other method-------------------------------------*/

    public final void saveGreeterLine() {
        MethodTrace.enter(103046);
        // The float coordinates are truncated, so 120.7 becomes 120. greeterLine is updated before
        // the request, and the same ints are sent to setAudioParams.
        greeterLine.init((int) startX, (int) startY, (int) endX, (int) endY);
        presenter.setAudioParams(this.deviceId, this.channelId, this.listType, (int) startX, (int) startY, (int) endX, (int) endY, new ResponseCallback<Unit>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(103028);
                showLoading("");
                MethodTrace.exit(103028);
            }

            @Override
            public void callback(int error, Unit unit, String reserved) {
                MethodTrace.enter(103029);
                SettingRangeBeltActivity.this.dismissLoading();
                // Error 0 closes the screen. Any other code keeps the screen open and shows that
                // error's message as a toast.
                if (error == 0) {
                    SettingRangeBeltActivity.this.finish();
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                }
                MethodTrace.exit(103029);
            }
        });
        MethodTrace.exit(103046);
    }

    /**
     * This is the result callback for setPassengerFlowRule. On error code 0, the cached
     * passenger-flow setting, if one exists, is updated from the edited setting's request bean and
     * the screen finishes. Any other code shows its message as a toast.
     */
    private Unit handleSaveResult(Integer errorCode) {
        MethodTrace.enter(103062);
        dismissLoading();
        if (errorCode == 0) {
            if (SettingManagerContext.INSTANCE.getPassengerFlow() != null) {
                SettingManagerContext.INSTANCE.getPassengerFlow().update(passengerFlowSetting.generatePassengerRequestBean());
            }
            finish();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        MethodTrace.exit(103062);
        return Unit.INSTANCE;
    }

    public final void savePassengerFlow() {
        MethodTrace.enter(103045);
        // The coordinates are truncated to int and written into the setting. The request bean sent
        // to the device is built from that setting, and the request runs in the activity's
        // coroutine scope.
        passengerFlowSetting.initLine((int) startX,(int) startY, (int) endX, (int) endY);
        DeviceSettingManagerImpl.INSTANCE.setPassengerFlowRule(getCoroutineScope(), this.deviceId, this.listType, this.channelId, passengerFlowSetting.generatePassengerRequestBean(), this::handleSaveResult);
        showLoading("");
        MethodTrace.exit(103045);
    }

    public final void setRangeVisible(boolean visible) {
        MethodTrace.enter(103059);
        // INVISIBLE rather than GONE keeps the belt's space in the layout while the video is not
        // playing.
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.INVISIBLE, passengerFlowRangeBelt);
        MethodTrace.exit(103059);
    }
}
