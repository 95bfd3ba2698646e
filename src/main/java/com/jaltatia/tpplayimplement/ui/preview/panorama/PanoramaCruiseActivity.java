/*
 * Lets the user choose a horizontal scan-tour window on a device's stitched panorama picture and
 * save it to the device. Setup runs in order: onCreate calls initData, which reads the intent,
 * motor limits and the current tour, then initViews. initViews either shows the stored panorama
 * file or starts a player that builds one. When the player reports that it has finished,
 * showPanorama decodes the file into a scroll view. Scrolling converts the pixel offset into the
 * tour's start coordinate. saveScanTour writes a 100-unit-wide window on a worker thread and
 * finishes the screen only if the device accepts it.
 */
package com.jaltatia.tpplayimplement.ui.preview.panorama;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;
import app.screen.orientation.OrientationCheckKt;
import app.ui.binding3.TitleBarFormBinding;
import playres.R;
import com.alibaba.android.arouter.launcher.ARouter;

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.RobotMapView;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.media.common.TPTextureVideoView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.player.IPCMediaPlayer;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayexport.bean.IPCMotorCapabilityBean;
import com.jaltatia.tpplayexport.bean.IPCScanTour;
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import java.io.File;

import panorama.PanoramaTour;

public class PanoramaCruiseActivity extends CommonBaseActivity implements IPCMediaPlayer.OnVideoChangeListener {
    public static final String TAG107 = PanoramaCruiseActivity.class.getSimpleName();
    public TitleBar titleBar;
    public TextView tourTimeText;
    public TextView orientationNoticeText;
    public TextView bottomNoticeText;
    public TPTextureVideoView videoView;
    public FrameLayout videoContainer;
    public View backgroundView;
    /**
     * Null until initPlayer runs, and set back to null by releasePlayer after generation ends or
     * on destroy.
     */
    public IPCMediaPlayer mediaPlayer; //生成星球图时的播放器
    public String deviceId; //设备ID
    public int channelId; //channelID
    public int listType; //list_type

    public String panoramaPath; //星球图片路径
    /**
     * Kept in the same device x-coordinate units as the motor capability's panorama start and end;
     * the saved window is 100 of these units wide.
     */
    public int scanTourStart; //扫描巡航起始x坐标
    /**
     * Total span of the panorama in device units, |end| + |start|; for example, with -170 and 170
     * it is 340.
     */
    public int scanTourRange; //巡航范围
    /**
     * Pixel offset last reported by the scroll view; saveScanTour stores it in preferences so the
     * next showPanorama can reuse it.
     */
    public int currentScrollX; //当前滚动距离

    public IPCScanTour scanTour; //扫描巡航信息
    public IPCMotorCapabilityBean motorCapability;
    public DeviceInfoServiceForPlay deviceInfoService;

    /**
     * Screen width minus 16dp on each side, in pixels; the scale in showPanorama is chosen so that
     * 100 device units of picture fill this width.
     */
    public int displayWidth; // 图片显示框的长
    public int singlePictureWidth; // 图片宽
    public int scaleMode; //视图显示方式
    public boolean recovered;
    /**
     * Kept so it can be detached before a new scroll listener is added or before the container's
     * views are cleared.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    /**
     * The three extras written here are read back by initData; a missing channel or list type
     * becomes -1.
     */
    public static void start(Activity activity, String deviceId, int channelID, int listType) {
        Intent intent = new Intent(activity, PanoramaCruiseActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("extra_list_type", listType);
        activity.startActivity(intent);
    }

    @Override
    public ViewBinding createBinding() {
        return createViewBinding();
    }

    @Override
    public void initView() {

    }

    /**
     * Does nothing if a player already exists, so the start button can call it again after an
     * earlier one was released.
     */
    public final void initPlayer() {
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new IPCMediaPlayer(this, deviceId, channelId,false,listType);
        mediaPlayer.setVideoViewChangeListener(this);
        mediaPlayer.setPlayType(8);
    }

    /**
     * Does nothing when no player exists. The frame count, overlap and distortion values all come
     * from motorCapability, so initData must have run first.
     */
    public final void startPanoramaGeneration() {
        if (mediaPlayer != null) {
            mediaPlayer.setDecodeMode(1);
            //生成星球图
            mediaPlayer.startGeneratePanorama(TPDeviceInfoStorageContext.INSTANCE.getIPCBizMediaDelegate(), motorCapability.getPictureNum(), motorCapability.getOverlapWidthPercent(), motorCapability.getDistortionCorrectionK1(), motorCapability.getDistortionCorrectionK2(),
                    IPCPlayerManager.INSTANCE.getPanoramaUrl(deviceId, channelId, true));
            // The container is about to be cleared, so the listener tied to the old scroll view is
            // detached first.
            if (scrollChangedListener != null) {
                videoContainer.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
                scrollChangedListener = null;
            }
            videoContainer.removeAllViews();
            bottomNoticeText.setText(getString(R.string.nvr_device_playback_generation_panorama_progress));
            // The background view is kept in a field because onVideoViewAdd hands it to the render
            // view that the player creates.
            backgroundView = new View(getApplicationContext());
            backgroundView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            backgroundView.setBackgroundColor(ContextCompat.getColor(this,R.color.panorama_generating_background));
            videoContainer.addView(backgroundView);
        }
    }

    /**
     * The first decode reads only the picture's size. The second decode uses a power-of-two sample
     * size, and the bitmap is then drawn at pictureWidth / scale so that a 100-unit window matches
     * displayWidth. If the second decode returns null, the success text has already been set and
     * no views are added.
     */
    public final void showPanorama() {
        bottomNoticeText.setText(getString(R.string.nvr_device_playback_generation_panorama_success_button));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(panoramaPath, options);
        //获取生产的图片原尺寸
        int pictureWidth = options.outWidth;
        int pictureHeight = options.outHeight;
        // Width of one captured frame after overlap is removed. For example, 5000 px from 5 frames
        // with 20% overlap gives 5000 / (4 * 0.8 + 1) = 5000 / 4.2 = 1190.
        singlePictureWidth = (int) (pictureWidth * 1D / ((motorCapability.getPictureNum() - 1) * (1 - motorCapability.getOverlapWidthPercent() * 0.01) + 1));
        // Pixels covered by a 100-unit window, divided by displayWidth. For example, with a range
        // of 400 and a display width of 1000: (0.25 * 3810 + 1190) / 1000 ≈ 2.14.
        float scale = (float) ((100.0 / scanTourRange * (pictureWidth - singlePictureWidth) + singlePictureWidth) / displayWidth);
        // With a scale of 2.14, sqrt gives 1.46, which rounds to 1, so the file is decoded at half
        // size; the bitmap is stretched to the target size anyway.
        options.inSampleSize = (int) Math.pow(2, Math.round(Math.sqrt(scale)));
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(panoramaPath, options);
        if (bitmap == null) {
            return;
        }
        PanoramaSettingRectView rectView = new PanoramaSettingRectView(this);
        PanoramaImageHorizontalScrollView scrollView = new PanoramaImageHorizontalScrollView(this);

        // Scroll view and rect view are added with the same parameters and animations, so they
        // overlap and grow together from half size over one second.
        videoContainer.addView(scrollView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(scrollView, "alpha", 0.5f, 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(scrollView, "scaleX", 0.5f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(scrollView, "scaleY", 0.5f, 1.0f);
        AnimatorSet mAnimatorSetPanorama = new AnimatorSet();
        mAnimatorSetPanorama.playTogether(alpha, scaleX, scaleY);
        mAnimatorSetPanorama.setDuration(1000);
        mAnimatorSetPanorama.start();

        videoContainer.addView(rectView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        ObjectAnimator alphaRect = ObjectAnimator.ofFloat(rectView, "alpha", 0.5f, 1.0f);
        ObjectAnimator scaleXRect = ObjectAnimator.ofFloat(rectView, "scaleX", 0.5f, 1.0f);
        ObjectAnimator scaleYRect = ObjectAnimator.ofFloat(rectView, "scaleY", 0.5f, 1.0f);
        AnimatorSet mAnimatorSetRect = new AnimatorSet();
        mAnimatorSetRect.playTogether(alphaRect, scaleXRect, scaleYRect);
        mAnimatorSetRect.setDuration(1000);
        mAnimatorSetRect.start();

        int realHeight = (int) (pictureHeight / scale);
        scrollView.setPanoramaImage(bitmap, (int) (pictureWidth / scale), realHeight);
        // The rect view spans the full screen width and has the same height as the scaled picture.
        rectView.setSize(TPScreenUtils.getScreenSize(this)[0], realHeight);
        if (scrollChangedListener != null) {
            videoContainer.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                currentScrollX = scrollView.getScrollX();
                // Inverse of the mapping used for tempScrollDistance below. For example, with a
                // display width of 1000 and a frame width of 556 px after scaling, the divisor is
                // 444, so a scroll of 222 gives 50 - |panorama start|.
                scanTourStart = (int) ((100.0 / (displayWidth - singlePictureWidth / scale)) * currentScrollX) - Math.abs(motorCapability.getPanoramaXCoordStart());
                TPLog.d(TAG107, "mScanTourStart is " + scanTourStart);
            }
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);

        // Adds back |panorama start| to turn the tour start into a 0-based unit offset, then
        // converts that offset to pixels over the scrollable width.
        int tempScrollDistance = (int) ((scanTourStart + Math.abs(motorCapability.getPanoramaXCoordStart())) * 1D / 100 * (displayWidth - singlePictureWidth / scale));
        TPLog.d(TAG107, "tempScrollDistance is " + tempScrollDistance);
        //与上次保存的滚动距离相差不大时沿用保存值
        int scrollDistance = (Math.abs(tempScrollDistance - SPUtils.getInt(getApplicationContext(), "spk_panorama_scroll_range", 0)) <= 10)
                ? SPUtils.getInt(getApplicationContext(), "spk_panorama_scroll_range", 0) : tempScrollDistance;
        // Posted so that the scroll happens after the scroll view has been laid out; before layout
        // there is no content width to scroll into.
        scrollView.post(() -> scrollPanorama(scrollDistance, scrollView));
    }

    //scroll panorama
    public static void scrollPanorama(int pScrollDistance, PanoramaImageHorizontalScrollView pScrollView) {
        TPLog.d(TAG107, "try scroll, and ScrollDistance is " + pScrollDistance);
        pScrollView.smoothScrollTo(pScrollDistance, 0);
    }

    @Override
    public void onDataReceived() {
    }

    public TitleBarFormBinding createViewBinding() {
        return TitleBarFormBinding.inflate(getLayoutInflater());
    }

    /**
     * The order matters here: the intent values must be read before motorCapability and initPlayer
     * use them, and motorCapability must be set before scanTourRange is computed. initViews later
     * depends on panoramaPath and scanTour.
     */
    public final void initData() {
        videoView = null;
        mediaPlayer = null;
        deviceInfoService = (DeviceInfoServiceForPlay) ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation();
        // The 16dp subtracted on each side matches the image padding in the scroll view.
        displayWidth = TPScreenUtils.getScreenSize(this)[0] - TPScreenUtils.dp2px(16, this) * 2;
        scaleMode = 1;
        listType = getIntent().getIntExtra("extra_list_type", -1);
        deviceId = getIntent().getStringExtra("extra_device_id");
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        scanTour = new IPCScanTour(PanoramaTour.Companion.getInstance().getScanTour());
        motorCapability = deviceInfoService.getMotorCapability(deviceId, channelId,listType);
        // The editable start begins at the tour currently held by the PanoramaTour instance.
        scanTourStart = scanTour.xCoordStart;
        scanTourRange = Math.abs(motorCapability.getPanoramaXCoordEnd()) + Math.abs(motorCapability.getPanoramaXCoordStart());
        initPlayer();
        panoramaPath = IPCPlayerManager.INSTANCE.getPanoramaUrl(deviceId, channelId, false);
    }

    public final void initViews() {
        // Clicks on the title bar's left and right texts come back to onClick as cancel_text_view
        // and save_text_view.
        videoContainer = findViewById(R.id.tp_vv_container);
        titleBar = findViewById(R.id.title_bar);
        titleBar.updateLeftImage(0, null)
                .updateCenterText(getString(R.string.nvr_device_playback_scan_tour))
                .updateLeftText(getString(R.string.common_cancel), this)
                .updateRightText(getString(R.string.common_save), this);
        ((TextView) titleBar.getRightText()).setTextColor(ContextCompat.getColorStateList(this, R.color.title_bar_save_text));

        tourTimeText = findViewById(R.id.top_notice_text);
        orientationNoticeText = findViewById(R.id.orientation_notice_text);
        bottomNoticeText = findViewById(R.id.bottom_notice_text);

        TPViewUtils.setOnClickListenerTo(this, findViewById(R.id.start_devices_tour_button), findViewById(R.id.top_edit_time_iv));

        // Needs scanTour, so this must come after initData.
        updateScanTourUi();

        // With no panorama file, generation starts; the file is shown later when updateStatus
        // reports status 4 or 6.
        if (!new File(panoramaPath).exists()) {
            TPLog.d(TAG107, "there is no panorama uri of the device");
            startPanoramaGeneration();
        } else {
            TPLog.d(TAG107, "panorama uri = " + panoramaPath);
            showPanorama();
        }
    }

    @Override
    public void onClick(View v) {
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == R.id.cancel_text_view) {
            finish();
        } else if (id == R.id.save_text_view) {
            saveScanTour();
        } else if (id == R.id.start_devices_tour_button) {
            initPlayer();
            startPanoramaGeneration();
        } else if (id == R.id.top_edit_time_iv) {
            PanoramaCruiseTimeActivity.startForResult(this, scanTour);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When recovery handles the activity, setup is skipped entirely; the flag is checked again
        // in onDestroy.
        recovered = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if(recovered){
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((TitleBarFormBinding) getBinding()).getRootLayout());
        initData();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if(AppRecoveryUtils.INSTANCE.restoreActivity(this, recovered)){
            return;
        }

        super.onDestroy();
        releasePlayer();
    }

    public final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onVideoViewAdd(final TPTextureGLRenderView renderView, IPCMediaPlayer player) {
        // Switches to the UI thread before changing views. A repeat of the same render view is
        // ignored, and a different one replaces and releases the previous one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    if (videoView == renderView) {
                        return;
                    }
                    videoView.release(videoContainer);
                }
                videoView = (TPTextureVideoView) renderView;
                videoView.setBackgroundView(backgroundView);
                videoView.setScaleMode(scaleMode);
                videoView.start();
                videoView.setVideoBackgroundColor(ContextCompat.getColor(PanoramaCruiseActivity.this, R.color.video_background));
                // Inserted at index 0, so it is drawn beneath the background view that is already
                // in the container.
                videoContainer.addView(videoView,0);

            }
        });
    }

    @Override
    public void onVideoViewRemove() {
        if (videoView != null) {
            // Fades the view out over one second. It is not removed from the container; only the
            // reference is cleared.
            ObjectAnimator animator = ObjectAnimator.ofFloat(videoView, "alpha", 1, 0);
            animator.setDuration(1000);
            animator.start();
            videoView = null;
        }
    }

    @Override
    public void onRecording(IPCAppBaseConstants.PlayerAllStatus playerStatus) {

    }

    @Override
    public void updateStatus(IPCAppBaseConstants.PlayerAllStatus playerStatus) {
        switch (playerStatus.channelStatus) {
            case 5:
                // Status 5 only changes the notice text, and the player is kept.
                bottomNoticeText.setText(getString(R.string.nvr_device_playback_generation_panorama_fail_button));
                break;
            case 4:
            case 6:
                TPLog.d(TAG107, "Video stream finish!");
                // Shows the newly written file, then releases the player; cases 4 and 6 continue
                // into default, which does nothing.
                showPanorama();
                releasePlayer();
            default:
                break;
        }
    }

    @Override
    public void onVideoProgressUpdate(long milliseconds) {

    }

    @Override
    public void onMapViewAdd(RobotMapView mapView, IPCMediaPlayer player) {

    }

    @Override
    public void onRestartPlay() {

    }

    @Override
    public void onVolumeChange(IPCAppBaseConstants.PlayerAllStatus playerStatus) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1501 with result 1 and data replaces the tour; for example, canceling the
        // time editor leaves the current times in place.
        if (requestCode== 1501){
            if(resultCode == 1 && data != null){
                scanTour = data.getParcelableExtra("panorama_scantour_bean");
                updateScanTourUi();
            }
        }
    }

    /**
     * Start and end are minute counts split into hours and minutes, so 1350 becomes 22:30. An end
     * earlier than the start adds the cross-day suffix.
     */
    public final String getTourTimeText() {
        int hour = scanTour.startTime / 60;
        int min = scanTour.startTime % 60;
        int eHour = scanTour.endTime / 60;
        int eMin = scanTour.endTime % 60;
        String text = getString(R.string.nvr_device_playback_tour_time, hour, min, eHour, eMin);
        if (scanTour.endTime < scanTour.startTime) {
            text = text + getString(R.string.host_plan_cross_day);
        }
        return text;
    }

    //更新巡航计划
    public final void saveScanTour() {
        // Saves the pixel offset before the request runs, even if the device later rejects the
        // save.
        SPUtils.putInt(this, "spk_panorama_scroll_range", currentScrollX);

        // The window is clamped to the panorama end and kept 100 wide. For example, a start of 150
        // with an end limit of 180 gives 80 to 180.
        scanTour.xCoordEnd = Math.min(scanTourStart + 100, motorCapability.getPanoramaXCoordEnd());
        scanTour.xCoordStart = scanTour.xCoordEnd - 100;
        showLoading("");
        // The network call runs off the UI thread while the loading indicator is shown.
        TPThreadUtils.INSTANCE.execute(PanoramaCruiseActivity.this::updateScanTour);
    }

    //更新巡航计划
    private void updateScanTour() {
        int result = deviceInfoService.setScanTour(deviceId, channelId, listType, scanTour);
        if (!isDestroyed()) {
            // The result is delivered only if the activity still exists, since onScanTourResult
            // touches views and calls finish.
            runOnUiThread(() -> onScanTourResult(result));
        }
    }

    private void onScanTourResult(int result) {
        dismissLoading();
        // A result of 0 counts as success and also updates the shared PanoramaTour instance; any
        // other code is shown as a toast message.
        if (result == 0) {
            PanoramaTour.Companion.getInstance().setScanTour(scanTour);
            finish();
        } else {
            this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
        }
    }

    public final void updateScanTourUi(){
        // The notice is shown if either check passes. Its text is the portrait text when the
        // portrait check passes and the landscape text otherwise.
        orientationNoticeText.setVisibility(OrientationCheckKt.isPortraitResolution(scanTour.startTime, scanTour.endTime) || OrientationCheckKt.isLandscapeResolution(scanTour.startTime, scanTour.endTime) ? View.VISIBLE : View.GONE);
        orientationNoticeText.setText(getString(OrientationCheckKt.isPortraitResolution(scanTour.startTime, scanTour.endTime) ? R.string.nvr_device_playback_current_portrait : R.string.nvr_device_playback_current_landscape));
        tourTimeText.setText(getTourTimeText());
    }
}
