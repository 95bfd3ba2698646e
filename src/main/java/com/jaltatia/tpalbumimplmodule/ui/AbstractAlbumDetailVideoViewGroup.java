/*
 * Shows one album video item. It layers a still frame, a player-driven render view, a cover image,
 * a play button and a loading indicator inside a frame layout. startLoading builds the views and
 * reads the item's url, duration and start offset. The player is created lazily by play or seek,
 * which feed progress back through the OnVideoChangeListener callbacks, and stop releases it so
 * the next play creates a new one. Before the player exists, touches on the still-frame view move
 * its viewport and zoom. The result is kept in zoomMode, and the zoom-status queries read it until
 * a player exists.
 */
package com.jaltatia.tpalbumimplmodule.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.media.common.TPGLTouchHandler;
import com.jaltatia.media.jni.TPMediaPlayerV2;
import com.jaltatia.media.rendercomponent.TPRenderManager;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import app.resid.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import app.servicelocator.NativeMediaBridge;
import tracker.ClickTracker;

public abstract class AbstractAlbumDetailVideoViewGroup extends AbstractAlbumDetailViewGroup implements TPMediaPlayerV2.OnVideoChangeListener {
    public static final String TAG = AbstractAlbumDetailVideoViewGroup.class.getSimpleName();

    public ViewGroup videoContainer;

    public TPTextureGLRenderView renderView;
    public TPTextureGLRenderView backgroundView;
    public TPMediaPlayerV2 mediaPlayer;

    public String url;

    /**
     * Used as a count of seconds: seek scales it by a percentage and multiplies by 1000 for a
     * millisecond target.
     */
    public long duration;
    /**
     * Added to every seek target and subtracted from reported positions, so progress is measured
     * from the item's start.
     */
    public long timeOffset;
    public boolean initialized = false;
    public ImageView coverImage;
    public ImageView playImage;
    /**
     * Highest second reported so far. Progress updates below it are dropped, so the reported
     * position never moves back except through seek, stop or startLoading.
     */
    public int lastSecond;
    public View loadingView;
    /**
     * Last zoom value returned by the still-frame view's touch handling. It is read only while
     * mediaPlayer is null.
     */
    public int zoomMode = 0;
    public AbstractAlbumDetailVideoViewGroup.PlayState playState = AbstractAlbumDetailVideoViewGroup.PlayState.Stop;
    /**
     * Makes fadeOutCover a one-time action. The cover stays in the hierarchy at alpha 0.
     */
    public boolean coverFaded;

    public enum PlayState {
        Playing,
        Stop,
        Pause;

        private PlayState() {
        }
    }

    public AbstractAlbumDetailVideoViewGroup(Context context, Point deviceListIndex, int channelIndex,
                                             NativeMediaBridge mListParams, AbstractAlbumDetailViewGroup.DetailViewClickListener clickListener) {
        super(context, deviceListIndex, channelIndex, mListParams, clickListener);
    }

    /**
     * The render view is updated only while a player exists, because renderView is only assigned
     * through the player's onVideoViewAdd callback.
     */
    @Override
    public void notifySplitScreenUnsupported() {
        if (mediaPlayer != null && renderView != null) {
            renderView.setDisplayMode(displayMode);
            renderView.setScaleMode(layoutMode, scale, zoom);
        }
        if(backgroundView != null) {
            backgroundView.setDisplayMode(displayMode);
        }
    }

    @Override
    public void release() {
        super.release();
        if (backgroundView != null) backgroundView.release(this);
    }

    /**
     * Setting initialized here makes later loadCover calls return without building a new cover.
     */
    @Override
    public void refreshItem(int mode) {
        fadeOutCover();
        initialized = true;

        // 0 means the frame was read from the file successfully
        if (mode == 0) {
            backgroundView = new TPTextureGLRenderView(getContext());
            backgroundView.setScaleMode(layoutMode, scale, zoom);
            backgroundView.setOpaque(false);
            backgroundView.setOnTouchListener(new AbstractAlbumDetailVideoViewGroup.GestureTouchListener(getContext()));
            ((TPTextureGLRenderView)backgroundView).pushFrame(frame);
            ((TPTextureGLRenderView)backgroundView).setDisplayMode(displayMode);
            ((TPTextureGLRenderView)backgroundView).setDisplayInfo(fishEyeInfo);
            // Index 0 puts the still frame beneath every other child, because later children draw
            // on top.
            addView(backgroundView, 0, createLayoutParams());
        } else {
            TPLog.d(TAG, "get avframe from path failed.");

        }
        // The play button is added last, so it draws above the cover and the video container.
        addView(playImage, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

    }

    public final void initPlayer() {
        // A single-file item takes its source from infoProvider. A multi-file item uses the url
        // chosen in startLoading, so startLoading must run before this.
        if (!infoProvider.isSupportMultiFile(point.x, point.y)) {
            mediaPlayer = new TPMediaPlayerV2(this, getContext(), true);
            mediaPlayer.setDataSource(infoProvider.getDataSourceOfAlbumItem(point.x, point.y, -1), 2, true, -1);
        } else {
            mediaPlayer = new TPMediaPlayerV2(this, getContext(), true);
            mediaPlayer.setDataSourceUri(url, 0, true, -1);
        }

        mediaPlayer.setRenderHandle(-1, new int[]{-1}, new long[]{TPRenderManager.createRenderHandle()});
        mediaPlayer.setAlwaysSendActionDown(infoProvider.isFishMedia(point.x, point.y, index));
        // Touch handling starts from isPrepared(). setAdjustMode changes it later.
        mediaPlayer.setIfHandleTouchEvent(isPrepared());
        mediaPlayer.setDecodeMode(1);
        mediaPlayer.setAVSyncMode(infoProvider.getAVSyncMode(point.x, point.y));

        mediaPlayer.setOnSingleTabListener(new TPMediaPlayerV2.OnSingleTapListener() {
            public void onSingleTapEvent() {
                clickListener.onDefaultClicked(renderView);
            }
        });
        // When a still frame is shown, the player starts with that view's display mode and
        // parameters, so the video opens with the same view.
        if (backgroundView != null) {
            TPByteArrayJNI byteArray = ((TPTextureGLRenderView) backgroundView).getDisplayParams();
            mediaPlayer.setInitialDisplayMode(backgroundView.getDisplayMode(), byteArray);
        } else {
            mediaPlayer.setInitialDisplayMode(displayMode, null);
        }

        mediaPlayer.setPlayReadyMode(-1, 1);
    }

    /**
     * The animation only changes alpha, so the cover still occupies its place at full size.
     */
    public final void fadeOutCover() {
        if (coverImage != null && !coverFaded) {
            coverImage.animate().alpha(0f);
            coverFaded = true;
        }
    }


    /**
     * 是否通道被初始化
     */
    public boolean isInitialized() {
        return initialized;
    }

    public final void loadCover(String url, boolean isEncrypt) {
        // Once refreshItem has run, no cover is built.
        if (isInitialized()) {
            return;
        }

        coverImage = new ImageView(getContext());
        // When isEncrypt is true the url is loaded directly. Otherwise infoProvider's cached
        // thumbnail for that url is used.
        if (isEncrypt) {
            TPImageLoaderUtil.getInstance().loadImg(getContext(), url, coverImage, new TPImageLoaderOptions());
        } else {
            TPImageLoaderUtil.getInstance().loadImg(getContext(), infoProvider.getCachedThumb(url), coverImage, new TPImageLoaderOptions());
        }
        addView(coverImage, createLayoutParams());
    }

    public final void setLoadingVisible(boolean visible) {
        // == binds tighter than !=, so the test is true only when the current visibility differs
        // from the requested one and showSeekLoading is set.
        if (showSeekLoading && loadingView.getVisibility() == VISIBLE != visible) {
            TPViewUtils.setVisibility(visible ? VISIBLE : GONE, loadingView);
        }
    }

    public void setDisplayMode(int displayMode) {
        if (this.renderView != null) {
            this.renderView.setDisplayMode(displayMode);
        }
    }

    public final void updatePlayImage(boolean playing) {
        // When shouldRefreshProgress is false, neither the button nor the click listener is
        // touched.
        if (shouldRefreshProgress) {
            playImage.setVisibility(playing ? GONE : VISIBLE);
            if (playing) {
                clickListener.onDoubleTap();
            } else {
                clickListener.onSingleTap();
            }
        }
    }


    @Override
    public void play(boolean play) {
        fadeOutCover();
        boolean init = false;
        // The player is built only when playback is requested. A pause with no player updates the
        // button, then returns before playState is set.
        if (mediaPlayer == null && play) {
            initPlayer();
            init = true;
        }
        updatePlayImage(play);
        if (mediaPlayer == null) {
            return;
        }
        if (play) {
            // A newly built player starts with playWithCover. An existing one resumes from where
            // it paused.
            if (init) {
                mediaPlayer.playWithCover(false, infoProvider.isCloudIndexMedia(point.x, point.y));
            } else {
                mediaPlayer.resume();
            }
        } else {
            mediaPlayer.pause();
        }
        this.playState = play ? AbstractAlbumDetailVideoViewGroup.PlayState.Playing : AbstractAlbumDetailVideoViewGroup.PlayState.Pause;
    }

    @Override
    public boolean isZoomStatusW2D() {
        // Code 2 is read from the player when one exists, otherwise from the zoomMode left by
        // gestures on the still frame. The Src and W2S checks below follow the same rule with 0
        // and 3.
        return (this.mediaPlayer == null && this.zoomMode == 2) || (this.mediaPlayer != null && this.mediaPlayer.getZoomStatus() == 2);
    }

    @Override
    public boolean isZoomStatusW2S() {
        return (this.mediaPlayer == null && this.zoomMode == 3) || (this.mediaPlayer != null && this.mediaPlayer.getZoomStatus() == 3);
    }

    @Override
    public boolean isPlaying() {
        return this.playState == AbstractAlbumDetailVideoViewGroup.PlayState.Playing;
    }

    @Override
    public boolean isZoomStatusSrc() {
        return (this.mediaPlayer == null && this.zoomMode == 0) || (this.mediaPlayer != null && this.mediaPlayer.getZoomStatus() == 0);
    }

    public long getDuration() {
        return this.duration;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public void startLoading(Point deviceListIndex) {
        super.startLoading(deviceListIndex);
        // Clearing both references makes the next play or seek build a new player.
        mediaPlayer = null;
        renderView = null;

        // Children are added in the order container, cover, loading view, so the loading indicator
        // draws above the video and the cover.
        videoContainer = new FrameLayout(getContext());
        addView(videoContainer, createLayoutParams());

        // This url is also the multi-file data source that initPlayer uses.
        if (infoProvider.isSupportMultiFile(deviceListIndex.x, deviceListIndex.y)) {
            url = infoProvider.getMultiFilePath(deviceListIndex.x, deviceListIndex.y, index);
        } else {
            url = infoProvider.getPath(deviceListIndex.x, deviceListIndex.y);
        }
        TPLog.d(TAG, "url is " + url);
        loadCover(url, infoProvider.isNeedPrivacyCover(deviceListIndex.x, deviceListIndex.y));

        duration = infoProvider.getDuration(deviceListIndex.x, deviceListIndex.y);
        lastSecond = 0;

        timeOffset = infoProvider.getStartTimeStamp(deviceListIndex.x, deviceListIndex.y);

        playImage = new ImageView(getContext());
        playImage.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.playButton));
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.INSTANCE.trackClick(v);
                if (AbstractAlbumDetailVideoViewGroup.this.videoPlayClickListener != null) {
                    AbstractAlbumDetailVideoViewGroup.this.videoPlayClickListener.onPlayClick(true);
                } else {
                    AbstractAlbumDetailVideoViewGroup.this.play(true);
                }

            }
        });

        // Shows the button in its idle state, subject to shouldRefreshProgress.
        updatePlayImage(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.INSTANCE.trackClick(v);
                clickListener.onDefaultClicked(v);
            }
        });

        loadingView = LayoutInflater.from(getContext()).inflate(LayoutIds.videoLoading, this, false);
        TPViewUtils.setVisibility(GONE, loadingView);
        addView(loadingView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout parameters are rebuilt on attach so the container and still frame follow the
        // current layout.
        if (videoContainer != null) {
            videoContainer.setLayoutParams(createLayoutParams());
        }
        if (backgroundView != null) {
            backgroundView.setLayoutParams(createLayoutParams());
        }
    }

    @Override
    public void onVideoFinished(int errorCode) {
        // Every finish, whatever the error code, goes through stop, which releases the player and
        // resets progress.
        stop();
    }

    @Override
    public void onVideoProgressUpdate(long errorCode, long duration) {
        if (!shouldRefreshProgress) {
            return;
        }

        if (loadingView.getVisibility() == VISIBLE) {
            setLoadingVisible(false);
        }
        // Here errorCode holds the position and duration a timestamp. For example, with duration
        // 65000 and timeOffset 5000, errorCode becomes 60000 and sec becomes 60.
        if (duration != 0L && timeOffset != 0L) {
            errorCode = duration - timeOffset;
        }

        int sec = (int) (errorCode / 1000L);
        if (this.duration != 0L && sec >= this.lastSecond) {

            this.lastSecond = sec;
            // Percentage of the item. With sec 60 and this.duration 120, value is 60 * 100 / 120 =
            // 50.
            int value = (int) (sec * 100L / this.duration);
            this.clickListener.onMoreClick(value, TPTimeUtils.getDurationString(sec), TPTimeUtils.getDurationString((int) this.duration));
        }

    }

    @Override
    public void onVideoUTCTimeUpdate(long errorCode) {

    }

    @Override
    public void onVideoViewAdd(TPTextureGLRenderView renderView, TPMediaPlayerV2 player, int cameraID) {
        // The same view arriving again is ignored. A different one first releases the old view
        // from the container.
        if (this.renderView != null) {
            if (this.renderView == renderView) {
                return;
            }
            this.renderView.release(videoContainer);
        }

        this.renderView = renderView;
        this.renderView.setDisplayMode(displayMode);
        if (infoProvider.isFishMedia(point.x, point.y, index) && fishEyeInfo != null) {
            this.renderView.setDisplayInfo(fishEyeInfo);
        }

        if (infoProvider.isCloudIndexMedia(point.x, point.y)) {
            this.renderView.setPrivacy(true);
        }

        int rotate = infoProvider.getRotateType(point.x, point.y);
        if (rotate != 0) {
            this.renderView.setRotateType(rotate);
        }
        // The render view is given the still-frame view before it is scaled and started.
        this.renderView.setBackgroundView(backgroundView);
        this.renderView.setScaleMode(layoutMode, scale, zoom);
        this.renderView.start();

        this.renderView.setVideoBackgroundColor(ContextCompat.getColor(getContext(), ColorIds.videoBackground));
        videoContainer.addView(this.renderView);
    }

    /**
     * The field is cleared and the view hidden at once, while the release is posted to run after
     * the current work on this view's thread.
     */
    @Override
    public void onVideoViewRemove() {
        if (this.renderView != null) {
            final TPTextureGLRenderView removedView = this.renderView;
            final ViewGroup removedContainer = videoContainer;
            this.renderView = null;
            removedView.setAlpha(0f);
            post(new Runnable() {
                public void run() {
                    // The removed view and its container are captured, since the fields may change before this runs.
                    removedView.release(removedContainer);
                }
            });
        }
        clickListener.onBackClick();
    }

    @Override
    public void seek(int value) {
        if (mediaPlayer == null) {
            initPlayer();
        }

        // With this.duration 120 and value 25, seekTime is 30 and time is 30000, so the target is
        // 30000 + timeOffset.
        int seekTime = (int) this.duration * value / 100;
        long time = seekTime * 1000L;
        // A stopped item has no playback to move, so it starts through playWithCover at the
        // target. Any other state seeks in place.
        if (playState != AbstractAlbumDetailVideoViewGroup.PlayState.Stop) {
            mediaPlayer.seek(time + timeOffset);
        } else {
            mediaPlayer.playWithCover(time + timeOffset, infoProvider.isCloudIndexMedia(point.x, point.y));
        }

        // Setting lastSecond to the target lets progress updates after a backward seek pass the
        // sec >= lastSecond check.
        this.lastSecond = seekTime;
        this.clickListener.onMoreClick(value, TPTimeUtils.getDurationString(seekTime), TPTimeUtils.getDurationString((int) this.duration));
        playState = PlayState.Playing;
        updatePlayImage(true);
        setLoadingVisible(true);

    }

    public void setAdjustMode(boolean bl) {
        super.setAdjustMode(bl);
        if (mediaPlayer != null) {
            mediaPlayer.setIfHandleTouchEvent(bl);
        }
    }

    public void setPlayImgVisibility(boolean visible) {
        if (visible) {
            TPViewUtils.setVisibility(VISIBLE, playImage);
        } else {
            TPViewUtils.setVisibility(GONE, playImage);
        }

    }

    /**
     * Only acts when a player exists, so repeated calls are harmless.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playState = PlayState.Stop;
            updatePlayImage(false);
            // errorCode is this.duration * 1000 and duration is 0, so the offset branch is skipped
            // and sec equals this.duration. That reports 100 percent when shouldRefreshProgress is
            // set, and lastSecond is reset to 0 just after.
            this.onVideoProgressUpdate((long) this.duration * 1000L, 0);
            lastSecond = 0;
            TPViewUtils.setVisibility(VISIBLE, backgroundView);
            this.onVideoUTCTimeUpdate(infoProvider.getMediaOSDStartTime(point.x, point.y) * 1000L);

        }
    }

    /**
     * Attached to the still-frame view. It feeds each event to both the GL touch handler and the
     * gesture detector, and consumes events only in adjust mode.
     */
    public class GestureTouchListener implements OnTouchListener {

        public final GestureDetector gestureDetector;
        public final TPGLTouchHandler touchHandler;


        public class GlTouchListener implements TPGLTouchHandler.OnTouchListener {
            public GlTouchListener() {}

            @Override
            public void onDoubleTouch(int x, int y, int pointStartX, int pointStartY, int event) {
                // The value returned by the viewport move becomes zoomMode, which the zoom-status
                // queries read while no player exists.
                if (backgroundView != null) {
                    zoomMode = backgroundView.moveViewport(x, y, pointStartX, pointStartY, event);
                }
            }

            @Override
            public void onSingleTouch(int x, int y, int event) {
                if (backgroundView != null) {
                    zoomMode = backgroundView.handleSingleTouch(x, y, event);
                }
            }
        }

        public class GestureListener extends GestureDetector.SimpleOnGestureListener {
            public GestureListener() {}

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                clickListener.onDefaultClicked(AbstractAlbumDetailVideoViewGroup.this);
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (backgroundView != null) {
                    // A double tap starts a zoom at the touch point, and its return value updates
                    // zoomMode.
                    zoomMode = backgroundView.startZoom((int) e.getX(), (int) e.getY(), 0);
                }
                return true;
            }

        }

        public GestureTouchListener(Context context) {
            touchHandler = new TPGLTouchHandler(context, (TPGLTouchHandler.OnTouchListener) new AbstractAlbumDetailVideoViewGroup.GestureTouchListener.GlTouchListener());
            // Uses the same fish-media test that initPlayer applies to the player's touch
            // handling.
            touchHandler.setAlwaysSendActionDown(infoProvider.isFishMedia(point.x, point.y, index));
            gestureDetector = new GestureDetector(context, (GestureDetector.OnGestureListener) new AbstractAlbumDetailVideoViewGroup.GestureTouchListener.GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Outside adjust mode, returning false leaves the event for other handlers, such as
            // this group's click listener.
            if (adjustMode) {
                touchHandler.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                return true;
            }
            return false;
        }
    }
}
