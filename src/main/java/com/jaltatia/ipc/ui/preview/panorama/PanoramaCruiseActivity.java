/*
 * Lets the user place a device's scan tour horizontally by dragging a stitched panorama under a
 * fixed rectangle, and shows the tour's time window. Creation reads the device id and list type
 * from the intent, loads the scan tour and motor capability, and prepares a media player. With no
 * stored panorama path it asks the player to generate one; the player's video view is shown until
 * the stream ends, and then loadPanorama decodes the image and builds the scroll view and overlay.
 * Scrolling keeps mScanTourStart in step. Finish sends a tour that is 100 coordinate units wide
 * and waits for the event that carries the matching request id. Time edits go through
 * PanoramaCruiseTimeActivity under request code 1501.
 */
package com.jaltatia.ipc.ui.preview.panorama;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCConfig;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.IPCMotorCapabilityBean;
import com.jaltatia.ipc.bean.IPCScanTour;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCMediaPlayer;
import com.jaltatia.ipc.util.TimeUtils;
import com.jaltatia.media.common.TPTextureVideoView;

import lib.foundation.util.DisplayUtils;
import lib.foundation.util.Logger;
import lib.foundation.util.ViewUtils;

public class PanoramaCruiseActivity extends BaseActivity implements View.OnClickListener, IPCMediaPlayer.OnVideoChangeListener {

    private TitleBar mTitleBar;
    private FrameLayout mViewContainer;
    private TextView mTimeTextView;
    private TextView mDayTv;
    private TextView mTipTv;

    private TPTextureVideoView mVideoView;
    private IPCMediaPlayer mMediaPlayer;
    private int mScaleMode;
    private int mScreenWidth;

    private long mDeviceId;
    private int mListType;
    private IPCScanTour mScanTour;
    private IPCMotorCapabilityBean mIPCMotorCapabilityBean;
    private String mPanoramaUri;
    private View gennerateBackgroundView;
    private int mScanTourStart;
    private int mScrollX;
    private int mPictureWidth;
    private int mSetTourResult;
    private int mPanoramaWidth;
    private boolean hasPanorama;
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    public static final String TAG = PanoramaCruiseActivity.class.getSimpleName();

    /**
     * The extra keys must match the ones initData reads; a missing extra reads back as -1.
     */
    public static void launch(Activity activity, long deviceId, int listType) {
        Intent intent = new Intent(activity, PanoramaCruiseActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panoram_cruise);

        initData();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLoginState.unregisterEventListener(mAppEventHandler);
        releaseMediaPlayer();
    }

    private void initData() {
        mVideoView = null;
        mMediaPlayer = null;
        AppLoginState.registerEventListener(mAppEventHandler);

        // Usable width is the screen minus a 16dp margin on each side; for example, a 1080px
        // screen at density 3 gives 1080 - 48 * 2 = 984.
        mScreenWidth = DisplayUtils.getScreenSize(this)[0] - DisplayUtils.dpToPx(16, this) * 2;
        mScaleMode = 1;
        mListType = getIntent().getIntExtra("extra_list_type", -1);
        mDeviceId = getIntent().getLongExtra("extra_device_id", -1);
        // Both lookups must return non-null objects, because their fields are read immediately.
        mScanTour = AppLoginState.devGetScanTour(mDeviceId, mListType);
        mIPCMotorCapabilityBean = AppLoginState.devGetMotorCapability(mDeviceId, mListType, -1);
        // Seeds the start from the stored tour so that loadPanorama can scroll back to it.
        mScanTourStart = mScanTour.xCoordStart;

        // This is the sum of the absolute values of the two ends, which equals the span when the
        // start is at or below zero and the end at or above it; for example, -180 and 180 give
        // 360.
        mPanoramaWidth = Math.abs(mIPCMotorCapabilityBean.getPanoramaXCoordEnd()) + Math.abs
                (mIPCMotorCapabilityBean.getPanoramaXCoordStart());
        // The player is created before the panorama check so that startPanoramaGeneration finds it
        // non-null.
        initMediaPlayer();
        mPanoramaUri = AppLoginState.devGetPanoramaUri(mDeviceId, -1);
    }

    private void initView() {
        mViewContainer = findViewById(R.id.panoram_cruise_view_container);
        mTitleBar = findViewById(R.id.panoram_cruise_titlebar);
        mTitleBar
                .setLeftBackIcon(0, null)
                .setCenterText(getString(R.string.panorama_scan_cruise))
                .setLeftTextClick(getString(R.string.common_cancel), this)
                .setRightTextClick(getString(R.string.common_finish), this);
        ((TextView) mTitleBar.getRightText()).setTextColor(getResources().getColorStateList(R.color.selector_common_titlebar_text_color));
        mTimeTextView = findViewById(R.id.panoram_cruise_time_tv);
        mDayTv = findViewById(R.id.panoram_cruise_day_tv);
        mTipTv = findViewById(R.id.panorama_tip_tv);
        ViewUtils.setOnClickListener(this, new View[]{findViewById(R.id.panoram_cruise_scan_btn),
                findViewById(R.id.panorama_set_time_layout)});
        updateScanTourViews();

        if (TextUtils.isEmpty(mPanoramaUri)) {
            //全景视频未生成时生成
            Logger.log(TAG,"there is no panorama uri of the device");
            startPanoramaGeneration();
        } else {
            //已经有已生成的全景图时加载
            Logger.log(TAG,mPanoramaUri);
            hasPanorama=true;
            loadPanorama();
        }
    }

    /**
     * Decodes in two passes: the first pass reads only the image size, so that a sample size can
     * be chosen before the full bitmap is loaded.
     */
    private void loadPanorama() {
        mTipTv.setText(getString(R.string.panorama_drag_to_set_tip));
        //只解析全景图边缘的信息
        mPanoramaUri = AppLoginState.devGetPanoramaUri(mDeviceId, -1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        double width;
        int wholeWidth;
        int height;
        float scale;
        BitmapFactory.decodeFile(mPanoramaUri, options);
        wholeWidth = options.outWidth;
        height = options.outHeight;

        // Width of one source picture inside the stitched image, where n pictures each overlap the
        // next by p percent: total = w * ((n - 1) * (1 - p / 100) + 1). For example, 4000px, 5
        // pictures and 20% overlap give 4000 / 4.2 ≈ 952.
        mPictureWidth = (int) (wholeWidth * 1.0 / (
                (mIPCMotorCapabilityBean.getPictureNum() - 1) * (1 - 0.01 * mIPCMotorCapabilityBean
                        .getOverlapWidthPercent()) + 1));
        // Pixel width that a 100-unit tour window covers: one picture plus 100 / mPanoramaWidth of
        // the remaining width. With the numbers above and a span of 360, that is 952 + 3048 * 100
        // / 360 ≈ 1799, so with a usable width of 984 the scale is about 1.83.
        width = mPictureWidth + 100.0 / mPanoramaWidth * (wholeWidth - mPictureWidth);
        scale = (float) (width / mScreenWidth);
        // A scale of 1.83 gives sqrt ≈ 1.35, which rounds to 1, so the sample size is 2. Any scale
        // below 0.25 rounds to 0 and gives a sample size of 1.
        int sampleSize = (int) Math.pow(2, Math.round(Math.sqrt(scale)));
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(mPanoramaUri, options);
        // If the file cannot be decoded, nothing is added to the container and the tip text stays
        // as set above.
        if (bitmap == null) {
            return;
        }

        final PanoramaSettingRectView rectView = new PanoramaSettingRectView(this);
        final PanoramaImageHorizontalScrollView scrollView = new PanoramaImageHorizontalScrollView(this);

        mViewContainer.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Both views zoom and fade in from half size and half opacity over one second.
        ObjectAnimator alphatAnimator0 = ObjectAnimator.ofFloat(scrollView, "alpha", 0.5f, 1f);
        ObjectAnimator scaleXAnimator0 = ObjectAnimator.ofFloat(scrollView, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleYAnimator0 = ObjectAnimator.ofFloat(scrollView, "scaleY", 0.5f, 1f);
        AnimatorSet animatorSet0 = new AnimatorSet();
        animatorSet0.playTogether(alphatAnimator0, scaleXAnimator0, scaleYAnimator0);
        animatorSet0.setDuration(1000);
        animatorSet0.start();

        // The rectangle is added after the scroll view so that it draws on top of the image.
        mViewContainer.addView(rectView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ObjectAnimator alphatAnimator = ObjectAnimator.ofFloat(rectView, "alpha", 0.5f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rectView, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rectView, "scaleY", 0.5f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphatAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(1000);
        animatorSet.start();

        final int scrollDistance;
        // Height and width are divided by the same scale, so a 100-unit window fills the usable
        // width.
        int scrollRange=(int) (height/scale);
        scrollView.setPanoramaBitmap(bitmap, (int) (wholeWidth / scale), scrollRange);
        rectView.setViewSize(DisplayUtils.getScreenSize(this)[0], scrollRange);

        // Drops any listener from an earlier load before a new one is created.
        if (mScrollChangedListener != null) {
            mViewContainer.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        }
        mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                mScrollX = scrollView.getScrollX();
                // Maps scroll pixels back to motor coordinates. The scroll length (mScreenWidth -
                // mPictureWidth / scale) spans 100 units; for example, with 984 - 952 / 1.83 ≈
                // 464, a scrollX of 232 gives 50 - 180 = -130.
                mScanTourStart = (int) (100.0 / (mScreenWidth - mPictureWidth / scale) * mScrollX) -
                        Math.abs(mIPCMotorCapabilityBean.getPanoramaXCoordStart());
                Logger.log(TAG, "mScanTourStart is " + mScanTourStart);
            }
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        // Only a panorama that existed when the screen opened restores the stored position;
        // startPanoramaGeneration clears hasPanorama, so a freshly generated image stays at the
        // start.
        if(hasPanorama){
        // This is the inverse of the mapping in onScrollChanged: -130 with a start of -180 gives
        // 50 / 100 * 464 = 232.
        int tempScrollDistance = (int) ((mScanTourStart +
                Math.abs(mIPCMotorCapabilityBean.getPanoramaXCoordStart())) * 1.0 / 100 *
                (mScreenWidth - mPictureWidth / scale));
        Logger.log(TAG,"tempScrollDistance is "+ tempScrollDistance);
            // Reuse the saved scroll position when it is close to the computed one
            if (Math.abs(tempScrollDistance-IPCConfig.getInt(getApplicationContext(),
                    "spk_panorama_scroll_range",0))<=10) {
                scrollDistance = IPCConfig.getInt(getApplicationContext(),
                        "spk_panorama_scroll_range",0);
            } else {
                scrollDistance = tempScrollDistance;
            }
        // Posted so that the scroll runs after layout has given the scroll view its content width.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG,"try scroll, and ScrollDistance is "+ scrollDistance);
                scrollView.smoothScrollTo(scrollDistance,0);
            }
        });
        }

    }

    /**
     * Reacts only to the event whose id equals the request id returned by devReqSetScanTour. A
     * param0 of 0 closes the screen; any other value shows the error text for param1 and stays
     * open.
     */
    private IPCAppEvent.AppEventHandler mAppEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (mSetTourResult == event.id) {
                dismissLoading();
                if (event.param0 == 0) {
                    finish();
                } else {
                    showToast(AppLoginState.getErrorMessage(event.param1));
                }
            }
        }
    };

    /**
     * Stores the raw scroll position for the next visit's restore in loadPanorama.
     */
    private void saveCruiseSetting() {
        IPCConfig.putInt(this,"spk_panorama_scroll_range",mScrollX);
        // Keeps the window 100 units wide without passing the right end; for example, with an end
        // of 180 and a start of 120, the end becomes 180 and the start 80.
        int endCoord = Math.min(mScanTourStart + 100, mIPCMotorCapabilityBean.getPanoramaXCoordEnd());
        mScanTour.xCoordEnd = endCoord;
        int startCoord = endCoord - 100;
        mScanTour.xCoordStart = startCoord;
        mSetTourResult = AppLoginState.devReqSetScanTour(mDeviceId, mScanTour, mListType, -1);
        // A negative id is an immediate failure; otherwise loading stays on screen until
        // mAppEventHandler sees the reply.
        if (mSetTourResult < 0) {
            showToast(AppLoginState.getErrorMessage(mSetTourResult));
        } else {
            showLoading(null);
        }
    }

    /**
     * Does nothing if a player already exists, so repeated scan presses reuse it.
     */
    private void initMediaPlayer() {
        if (mMediaPlayer != null) {
            return;
        }
        mMediaPlayer = new IPCMediaPlayer(this, mDeviceId, mListType, AppLoginState);
        mMediaPlayer.setOnVideoChangeListener(this);
        mMediaPlayer.setPlayType(8);
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void updateScanTourViews() {
        // The day/night label is shown only when the times match one of those presets, and it is
        // hidden for custom windows.
        mDayTv.setVisibility(TimeUtils.isDayTime(mScanTour.startTime, mScanTour.endTime) ||
                TimeUtils.isNightTime(mScanTour.startTime, mScanTour.endTime) ?
                View.VISIBLE : View.GONE);
        mDayTv.setText(TimeUtils.isDayTime(mScanTour.startTime, mScanTour.endTime)
                ? getString(R.string.panorama_cruise_day)
                : getString(R.string.panorama_cruise_night));
        mTimeTextView.setText(getScanTourTimeText());
    }

    private String getScanTourTimeText() {
        // Times are minutes of the day; for example, 1080 becomes 18 and 0.
        int startHour = mScanTour.startTime / 60;
        int startMinute = mScanTour.startTime % 60;
        int endHour = mScanTour.endTime / 60;
        int endMinute = mScanTour.endTime % 60;
        String oriStr = getString(R.string.panorama_scan_tour_time, startHour, startMinute, endHour, endMinute);
        // An end before the start runs past midnight (for example 18:00 to 08:00), so the next-day
        // suffix is appended.
        if (mScanTour.endTime < mScanTour.startTime) {
            return oriStr + getString(R.string.share_setting_time_second_day_suffix);
        } else {
            return oriStr;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code 1501 and result code 1 match PanoramaCruiseTimeActivity's launch and
        // saveAndExit.
        if (requestCode == 1501) {
            if (resultCode == 1 && data != null) {
                mScanTour = data.getParcelableExtra("panorama_scantour_bean");
                updateScanTourViews();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_tv:
                finish();
                break;
            case R.id.title_bar_right_tv:
                saveCruiseSetting();
                break;
            case R.id.panoram_cruise_scan_btn:
                // The player is released after each successful generation, so it is recreated here
                // before scanning again.
                initMediaPlayer();
                startPanoramaGeneration();
                break;
            case R.id.panorama_set_time_layout:
                PanoramaCruiseTimeActivity.launch(this, mScanTour);
                break;
        }
    }

    @Override
    public void updateStatus(IPCAppBaseConstants.PlayerAllStatus status) {

    }


    @Override
    public void onVideoProgressUpdate(long time) {
    }

    @Override
    public void onVideoViewAdd(TPTextureVideoView view, IPCMediaPlayer player) {
        // The same view delivered twice is ignored; a different one replaces the old view, which
        // is released from the container.
        if (mVideoView != null) {
            if (mVideoView == view) {
                return;
            }
            mVideoView.release(mViewContainer);
        }

        mVideoView = view;
        mVideoView.setBackgroundView(gennerateBackgroundView);
        mVideoView.setScaleMode(mScaleMode);
        mVideoView.start();
        mVideoView.setVideoBackgroundColor(getResources().getColor(R.color.white));
        // Index 0 places the video beneath views already in the container, such as the background
        // view added during generation.
        mViewContainer.addView(mVideoView, 0);
    }

    @Override
    public void onVideoViewRemove() {
        // Fades the view out over one second and forgets it; the view itself stays in the
        // container.
        if (mVideoView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mVideoView, "alpha", 1f, 0f);
            animator.setDuration(1000);
            animator.start();
            mVideoView = null;
        }
    }

    @Override
    public void onVideoFinished(boolean hasError) {
        // On success the panorama is loaded before the player is released. On error the player is
        // kept, so the scan button can retry with it.
        if (!hasError) {
            Logger.log(TAG, "Video stream finish!");
            loadPanorama();
            releaseMediaPlayer();
        }else {
            mTipTv.setText(getString(R.string.panorama_generate_failed));
        }
    }

    private void startPanoramaGeneration() {
        // Clearing this flag stops loadPanorama from restoring the saved scroll position after the
        // new image is built.
        hasPanorama = false;
        if (mMediaPlayer != null) {
            // 28 bytes hold one int (4) and three doubles (3 × 8 = 24), written in the order
            // shown.
            TPByteArrayJNI params = new TPByteArrayJNI(28);
            params.putInt(mIPCMotorCapabilityBean.getPictureNum());
            params.putDouble(mIPCMotorCapabilityBean.getOverlapWidthPercent());
            params.putDouble(mIPCMotorCapabilityBean.getDistortionCorrectionK1());
            params.putDouble(mIPCMotorCapabilityBean.getDistortionCorrectionK2());
            mMediaPlayer.setDecoderMode(1);
            mMediaPlayer.doPanorama(-1, params);
            // Removes any previous panorama views before the generating background is shown.
            mViewContainer.removeAllViews();
            mTipTv.setText(getString(R.string.panorama_genarating));
            gennerateBackgroundView = new View(getApplicationContext());
            gennerateBackgroundView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            gennerateBackgroundView.setBackgroundColor(ContextCompat.getColor(this, R.color.panorama_generate_background));
            mViewContainer.addView(gennerateBackgroundView);
        }
    }
}
