/*
 * Shows one cloud-space event, looked up in CloudSpaceEventManager by the grid point passed in, as
 * a playback cell. The cell holds a cover image taken from a local thumbnail cache, a TorbeTixView
 * container for the video render view, and a centred play button. The constructor stores the
 * listeners and then calls setup, which builds these children, creating the container and play
 * button only for file type 1. A player drives the cell through the PlaybackView calls:
 * setVideoView attaches a renderer, and setPlayState, seek, updateProgress and stop follow. The
 * fields started and playerState record that progress, and once started the cover stays hidden.
 * Taps and touches from the container are forwarded to the render view or to the supplied
 * listeners.
 */
package com.jaltatia.filelistplaybackimpl.dalrania;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.text.encrypt.TPEncryptUtils;
import com.jaltatia.tpdownloader.TPDownloadManager;
import com.jaltatia.tpfilelistplaybackexport.bean.CloudThumbnailInfo;
import com.jaltatia.tplibcomm.bean.DalraNiaEvent;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.uifoundation.view.DragableLocator;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import res.ColorResources;
import app.res.ids3.DrawableResources;
import app.res.attr.StringResources;

import manager.CloudSpaceEventManager;

import player.PlaybackView;

import thumbnail.ThumbnailCache;

import torbetix.LensMaskDefaults;

public class DalraNiaDetailViewGroup extends FrameLayout implements PlaybackView, TorbeTixView.TorbeTixListener {
    public static final String TAG = DalraNiaDetailViewGroup.class.getSimpleName();

    /**
     * Created only by loadCover, and only when a non-empty thumbnail path is found; until then it
     * is null, which updateCoverSize checks for.
     */
    public ImageView coverImage;
    /**
     * Video container created in setup only for file type 1. setVideoView, updateStatus and
     * setCoverVisible act on it.
     */
    public TorbeTixView torbeTixView;

    /**
     * Event shown by this cell, fetched from CloudSpaceEventManager in setup. Most methods branch
     * on its file type.
     */
    public DalraNiaEvent spaceEvent;
    public TPTextureGLRenderView videoRenderView;
    public PlayClickListener playClickListener;

    public final PlaybackListener listener;
    /**
     * While false, updateProgress reports nothing. setup resets it to true.
     */
    public boolean shouldRefreshProgress;
    public String imgPath;
    /**
     * Event length in whole seconds, taken from the event's millisecond duration in setup. A value
     * of 0 suppresses progress reports.
     */
    public long duration;
    /**
     * Copied from the event in setup and passed to each render view as its privacy flag.
     */
    public boolean needCover = false;
    /**
     * Becomes true on the first setPlayState(true). It decides whether a tap on the play button
     * asks the listener to play, and whether the cover may show.
     */
    public boolean started = false;
    public ImageView noStreamImage;
    /**
     * Scale settings handed to each render view in setVideoView. The constructor sets them only
     * after setup has run.
     */
    public int scaleMode;
    public float displayRatio;
    public int scaleOffset;

    /**
     * Read by onMeasure, where the value 2 makes the cell square in portrait. Change it through
     * setMeasureType so that a new layout pass is requested.
     */
    public int measureType = 1;

    public final int index;
    /**
     * Grid position of the event in CloudSpaceEventManager, used again to look up the channel id
     * in updateProgress.
     */
    public final Point point;

    public ImageView topCoverImage;

    public final ThumbnailCallback thumbnailCallback;

    /**
     * The fields are assigned before setup because setup binds listener::onDefaultClicked, and a
     * bound method reference on a null listener throws at once. scaleMode, scaleOffset and
     * displayRatio are set only after setup, so setup must not read them.
     */
    public DalraNiaDetailViewGroup(Context context, Point point, int index, PlaybackListener listener, ThumbnailCallback thumbnailCallback) {
        super(context);
        this.point = point;
        this.index = index;
        this.listener = listener;
        this.thumbnailCallback = thumbnailCallback;
        setup(point);
        scaleMode = 1;
        scaleOffset = 0;
        // displayRatio is the video's height over its width. Fisheye is tested first, so a fisheye
        // event gets 0 even if it also supports dual stitch. Otherwise the first matching flag
        // wins, and with no flag the event's own ratio stays.
        displayRatio = CloudSpaceEventManager.INSTANCE.getEvent(point.x, point.y).getDisPlayRatio();
        if (CloudSpaceEventManager.INSTANCE.getEvent(point.x, point.y).isSupportFishEye()) {
            displayRatio = 0f;
        } else if (CloudSpaceEventManager.INSTANCE.getEvent(point.x, point.y).isSupportDualStitch()) {
            displayRatio = 9f / 32f;
        } else if (CloudSpaceEventManager.INSTANCE.getEvent(point.x, point.y).isOnlySupport4To3Ratio()) {
            displayRatio = 3f / 4f;
        } else if (CloudSpaceEventManager.INSTANCE.getEvent(point.x, point.y).isStream9To16Ratio()) {
            displayRatio = 16f / 9f;
        }
    }

    /**
     * Derives the cover size from the screen size and a height-to-width ratio. In portrait the
     * screen width is kept: a 1080-wide screen and a 4:3-only event give 1080 x 810. In landscape
     * the screen height is kept: a 1080-high screen gives 1080 / 0.75 = 1440 wide. Without a
     * context, both screen values are 0.
     */
    private int[] getCoverSize() {
        int[] screenSize;
        if (getContext() != null) {
            screenSize = TPScreenUtils.getScreenSize(getContext());
        } else {
            screenSize = new int[]{0, 0};
        }
        int screenWid = screenSize[0];
        int screenHei = screenSize[1];
        float displayRatio = spaceEvent.getDisPlayRatio();
        // The order and values differ from the constructor: dual stitch is tested before fisheye,
        // and fisheye maps to 1, which makes a fisheye cover square.
        if (spaceEvent.isSupportDualStitch()) {
            displayRatio = 9f / 32f;
        } else if (spaceEvent.isSupportFishEye()) {
            displayRatio = 1f;
        } else if (spaceEvent.isOnlySupport4To3Ratio()) {
            displayRatio = 3f / 4f;
        } else if (spaceEvent.isStream9To16Ratio()) {
            displayRatio = 16f / 9f;
        }
        int width;
        int height;
        if (TPScreenUtils.isLandscape(getContext())) {
            width = (int) (screenHei / displayRatio);
            height = screenHei;
        } else {
            width = screenWid;
            height = (int) (screenWid * displayRatio);
        }
        return new int[]{width, height};
    }

    /**
     * Fills the cell and centres the child. Used when the video container is added and reapplied
     * in onAttachedToWindow.
     */
    public FrameLayout.LayoutParams createCoverLayoutParams() {
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
    }

    public interface PlayClickListener {
        void requestPlay(boolean play);

        void onRetry();

    }

    public interface PlaybackListener {
        void onPlaybackStart();

        void onCellularPlayConfirm();

        void onProgressChanged(int id, int progress, String current, String total);

        void onControlsShown();

        void onControlsHidden();

        void onDefaultClicked(View view);
    }

    public interface ThumbnailCallback {
        void onInvalidThumbnail(String key);
    }

    /**
     * Only a started cell asks playClickListener to play. setPlayState(true) runs either way, so
     * the first tap marks the cell started and hides the cover.
     */
    private void onNoStreamClicked(View v) {
        if (playClickListener != null && started) {
            playClickListener.requestPlay(true);
        }
        setPlayState(true);
    }

    public void hideNoStreamView() {
        // setup creates the play button only for file type 1, so a file type 2 cell has no button
        // to hide.
        if (spaceEvent.getFileType() == 2) {
            return;
        }
        noStreamImage.setVisibility(GONE);
    }

    public void setShouldRefreshProgress(boolean shouldRefreshProgress) {
        this.shouldRefreshProgress = shouldRefreshProgress;
    }

    /**
     * Builds the children for the event at p. loadCover runs first, so the cover lies beneath the
     * container and play button, which are added later and draw on top. Only file type 1 gets
     * those two views, the duration, the image path and the privacy flag.
     */
    public void setup(Point p) {
        shouldRefreshProgress = true;
        spaceEvent = CloudSpaceEventManager.INSTANCE.getEvent(p.x, p.y);
        videoRenderView = null;

        setOnClickListener(listener::onDefaultClicked);
        loadCover();
        if (spaceEvent.getFileType() == 1) {
            torbeTixView = new TorbeTixView(getContext(), true, 0, false, this);
            torbeTixView.setBackgroundColor(w.c_2.c(getContext(), ColorResources.video_cell_background));
            // loadCover could not hide the container because it did not exist yet, so it is hidden
            // here while the cover is showing.
            if (coverImage != null && coverImage.getVisibility() == View.VISIBLE) {
                TPViewUtils.setVisibility(GONE, torbeTixView);
            }
            addView(torbeTixView, createCoverLayoutParams());
            needCover = spaceEvent.getNeedCover();
            imgPath = spaceEvent.getImgPath();
            TPLog.d(TAG, "url is " + imgPath);
            // Converts milliseconds to seconds with truncation: 65500 becomes 65.
            duration = spaceEvent.getDuration() / 1000;

            noStreamImage = new ImageView(getContext());
            noStreamImage.setBackground(w.c_2.e(getContext(), DrawableResources.play_button));
            noStreamImage.setOnClickListener(v -> onNoStreamClicked(v));

            // Shows the play button and calls onControlsShown. This needs noStreamImage, which is
            // created just above.
            updatePlayState(false);
            started = false;
            addView(noStreamImage, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
            // Reports 0 progress, so the listener receives the total time straight away whenever
            // the duration is non-zero.
            updateProgress(0f);
        }
    }

    public void setVideoPlayClickListener(PlayClickListener listener) {
        this.playClickListener = listener;
    }

    @Override
    public void setVideoView(TPTextureGLRenderView surfaceView) {
        // A null view is ignored and the view already attached is a no-op. A different view causes
        // the current one to be released first.
        if (surfaceView == null) {
            return;
        }
        if (videoRenderView != null) {
            if (videoRenderView == surfaceView) {
                return;
            }
            videoRenderView.release(torbeTixView);
        }
        ViewParent parent = surfaceView.getParent();
        // An Android view can have only one parent, so the surface is removed from any previous
        // parent before it is added here.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(surfaceView);
        }
        videoRenderView = surfaceView;
        // Configured before start: the scale settings come from the constructor and the privacy
        // flag from the event.
        videoRenderView.setScaleMode(scaleMode, displayRatio, scaleOffset);
        videoRenderView.setPrivacy(needCover);
        videoRenderView.start();
        updateVideoBackgroundColor();
        torbeTixView.addView(videoRenderView);
    }

    @Override
    public void setPlayState(boolean playing) {
        // Only the first switch to playing marks the cell started, calls onPlaybackStart and hides
        // the cover. Later calls only toggle the play button and playerState.
        if (playing && !started) {
            started = true;
            listener.onPlaybackStart();
            setCoverVisible(false);
        }

        updatePlayState(playing);
        playerState = playing ? PlayerState.Playing : PlayerState.Pause;
    }

    @Override
    public void stop() {
        // Progress 100 makes the reported current time equal the total, for example 90 of 90
        // seconds.
        playerState = PlayerState.Stop;
        updatePlayState(false);
        updateProgress(100f);
    }

    @Override
    public boolean isDragging() {
        // Each zoom query compares one status code from the render view, and returns false while
        // no render view is attached.
        return videoRenderView != null && videoRenderView.getZoomStatus() == 3;
    }

    @Override
    public boolean isNormalZoom() {
        return videoRenderView != null && videoRenderView.getZoomStatus() == 0;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public boolean isPlaying() {
        // playerState stays null until setPlayState, stop or seek runs, so a fresh cell reports
        // that it is not playing.
        return playerState == PlayerState.Playing;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getInfoPosition() {
        return 0;
    }

    @Override
    public boolean shouldShowLensMaskOperationButton() {
        return LensMaskDefaults.shouldShowLensMaskOperationButton(this);
    }

    @Override
    public boolean isZoomed() {
        return videoRenderView != null && videoRenderView.getZoomStatus() == 2;
    }

    @Override
    public boolean shouldShowMute() {
        return false;
    }

    @Override
    public void buySdcard() {

    }

    @Override
    public void goSdcardStatus() {

    }

    @Override
    public void updateCoverSize() {
        // Resizes the cover through getCoverSize, for example after rotation. It is skipped while
        // the cover is absent or hidden.
        if (coverImage != null && coverImage.getVisibility() == VISIBLE) {
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            int[] coverSize = getCoverSize();
            layoutParams.width = coverSize[0];
            layoutParams.height = coverSize[1];
            coverImage.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void updateVideoBackgroundColor() {
        if (videoRenderView != null) {
            videoRenderView.setVideoBackgroundColor(w.c_2.c(getContext(), TPScreenUtils.isLandscape(getContext()) ? ColorResources.video_background_landscape : ColorResources.video_background_portrait));
        }
    }

    @Override
    public void loadCover() {
        // 封面只加载一次
        if (coverImage != null) {
            return;
        }
        //获取封面路径 如果没有封面传为""
        String thumbnailPath = getThumbnailPath();
        // With no local thumbnail, coverImage stays null, so a later call can still create the
        // cover.
        if (TextUtils.isEmpty(thumbnailPath)) {
            return;
        }
        coverImage = new ImageView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        int[] coverSize = getCoverSize();
        // The loader keeps no memory or disk copy. GIF decoding is on exactly for the cases where
        // getThumbnailPath took the cover-GIF branch: file type not 1 and collection type not 1.
        TPImageLoaderOptions options = new TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false)
                .setGif(spaceEvent.getFileType() != 1 && spaceEvent.getCollectionType() != 1);
        addView(coverImage, new LayoutParams(coverSize[0], coverSize[1], Gravity.CENTER));
        TPImageLoaderUtil.getInstance().loadImg(getContext(), thumbnailPath, coverImage, options);
        // The cover is shown only before playback starts; a cover loaded after the start stays
        // hidden.
        setCoverVisible(!started);

        if (spaceEvent.getFileType() == 1) {
            // On a later call the play button already exists, so it is raised above the newly
            // added cover to remain visible.
            if (noStreamImage != null) {
                noStreamImage.bringToFront();
            }
        }
    }

    //获取封面路径
    public final String getThumbnailPath() {
        // Picks the AES cover path, or otherwise the downloader's thumbnail for this device,
        // channel and start time. It then maps that path through ThumbnailCache using the MD5 of
        // the path. Collection type 1 with a file type other than 1 keeps the raw path.
        String thumbnailPath = "";
        if (spaceEvent.isAesCover()) {
            thumbnailPath = spaceEvent.getAesThumbPath();
        } else {
            CloudThumbnailInfo tp = TPDownloadManager.INSTANCE.getCloudThumbnailInfo(spaceEvent.getDeviceID(), spaceEvent.getChannelID(), spaceEvent.getStartTimeStamp());
            if (tp != null && tp.getPath() != null) {
                thumbnailPath = tp.getPath();
            }
        }
        if (!TextUtils.isEmpty(thumbnailPath)) {
            //根据文件类型用路径的MD5在本地缓存中查找封面
            if (spaceEvent.getFileType() == 1) {
                thumbnailPath = ThumbnailCache.getThumbPath(TPEncryptUtils.getMD5Str(thumbnailPath));
            } else if (spaceEvent.getCollectionType() != 1) {
                String tempThumbPath = ThumbnailCache.getCoverGifPath(TPEncryptUtils.getMD5Str(thumbnailPath));
                //本地没有该封面时通知回调
                if (TextUtils.isEmpty(tempThumbPath)) {
                    // The callback receives the original path as its key. The method then returns
                    // the empty cache result.
                    thumbnailCallback.onInvalidThumbnail(thumbnailPath);
                }
                thumbnailPath = tempThumbPath;
            }
        }
        return thumbnailPath;
    }

    public final void setCoverVisible(boolean visible) {
        // One of the two views is visible exactly when the other is gone, so the cover and the
        // video container never show together.
        TPViewUtils.setVisibility(visible ? VISIBLE : GONE, coverImage);
        TPViewUtils.setVisibility(visible ? GONE : VISIBLE, torbeTixView);
    }

    public final void updatePlayState(boolean playing) {
        // File type 2 has no play button. Playing hides the button, reports hidden controls, and
        // before the start also hides the cover. Not playing shows the button and reports shown
        // controls.
        if (spaceEvent.getFileType() == 2) {
            return;
        }
        if (playing) {
            noStreamImage.setVisibility(View.GONE);
            listener.onControlsHidden();
            if (!started) {
                setCoverVisible(false);
            }
        } else {
            noStreamImage.setVisibility(View.VISIBLE);
            listener.onControlsShown();
        }
    }

    @Override
    public void updateProgress(float progress) {
        // progress is a percentage. With a duration of 90 and progress 50, current is round(45.0)
        // = 45. The listener then receives the channel id, 50, and the strings for 45 and 90
        // seconds.
        if (!shouldRefreshProgress) {
            return;
        }
        if (duration != 0) {
            int channelID = CloudSpaceEventManager.INSTANCE.getChannelId(point.x, point.y);
            int current = Math.round(duration * progress / 100f);
            listener.onProgressChanged(channelID, (int) progress, TPTimeUtils.getDurationString(current), TPTimeUtils.getDurationString((int) duration));
        }
    }

    @Override
    public boolean shouldShowRecordTime(TorbeTixView v) {
        return false;
    }

    @Override
    public String getCustomProgressText(int totalDuration) {
        return null;
    }

    @Override
    public void gotoLensMaskSchedule() {

    }

    @Override
    public void updateLensMaskInfo(TorbeTixView torbeTixView) {

    }

    @Override
    public void cancelLensMask() {
        LensMaskDefaults.cancelLensMask(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies full-size centred layout parameters to the overlay views each time the cell is
        // attached.
        if (topCoverImage != null) {
            topCoverImage.setLayoutParams(createCoverLayoutParams());
        }
        if (torbeTixView != null) {
            torbeTixView.setLayoutParams(createCoverLayoutParams());
        }
    }

    @Override
    public Bitmap onAttachCoverBitmap(TorbeTixView torbeTixView) {
        return null;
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
    public void onClick(TorbeTixView torbeTixView, MotionEvent motionEvent) {
        // Taps on the video container go to the same handler as taps on the cell itself.
        if (listener != null) {
            listener.onDefaultClicked(torbeTixView);
        }
    }

    @Override
    public void onDoubleClick(TorbeTixView torbeTixView, int x, int y) {
        if (videoRenderView != null) {
            // A double tap zooms the render view around the tapped point, and does nothing while
            // no render view is attached.
            videoRenderView.zoomAt(x, y, 2);
        }
    }

    @Override
    public boolean onDrag(TorbeTixView torbeTixView, DragEvent dragEvent) {
        return false;
    }

    @Override
    public void onLongClick(TorbeTixView torbeTixView) {

    }

    @Override
    public void onLongClickUp(TorbeTixView torbeTixView) {

    }

    @Override
    public void onFocusChange(TorbeTixView torbeTixView, boolean b) {

    }

    @Override
    public void onAuth(TorbeTixView torbeTixView, int i) {

    }

    @Override
    public void onRetryClicked(TorbeTixView torbeTixView) {
        if (playClickListener != null) {
            playClickListener.onRetry();
        }
    }

    @Override
    public void onPlayByCellular(TorbeTixView torbeTixView) {
        if (listener != null) {
            listener.onCellularPlayConfirm();
        }
    }

    @Override
    public void onDown(TorbeTixView torbeTixView) {

    }

    @Override
    public void onDeviceOffline(TorbeTixView torbeTixView, int i) {

    }

    @Override
    public float onGetVideoDisplayRatio(TorbeTixView torbeTixView) {
        return 0;
    }

    @Override
    public String onGetCoverRatio(TorbeTixView torbeTixView) {
        return null;
    }

    @Override
    public void onShowLocator(TorbeTixView torbeTixView, float v, float v1, float v2, float v3) {

    }

    @Override
    public void onLocatorTouchDown(TorbeTixView torbeTixView, DragableLocator dragableLocator, float v, float v1) {

    }

    @Override
    public void onLocatorTouchUp(TorbeTixView torbeTixView, DragableLocator dragableLocator, float v, float v1) {

    }

    @Override
    public int onGetCoverMarginTop(TorbeTixView torbeTixView) {
        return 0;
    }

    @Override
    public void onShowBlueTooth(TorbeTixView torbeTixView) {

    }

    @Override
    public void onShowNoSdcardLayout(TorbeTixView torbeTixView) {

    }

    @Override
    public void onWakeUpFail() {

    }

    @Override
    public boolean onGetIfAlwaysSendActionDown(TorbeTixView torbeTixView) {
        return false;
    }

    @Override
    public void onSingleTouch(TorbeTixView torbeTixView, int x, int y, int action) {
        if (videoRenderView != null) {
            // Raw touches go straight to the render view and are ignored until one is attached.
            videoRenderView.handleSingleTouch(x, y, action);
        }
    }

    @Override
    public void onDoubleTouch(TorbeTixView torbeTixView, int x1, int y1, int x2, int y2, int action) {
        if (videoRenderView != null) {
            videoRenderView.handleDoubleTouch(x1, y1, x2, y2, action);
        }
    }

    @Override
    public void onShowOsd(TorbeTixView torbeTixView) {

    }

    @Override
    public void onClickAddVideo(TorbeTixView torbeTixView) {

    }

    @Override
    public void onClickPlay(TorbeTixView torbeTixView) {
        if (playClickListener != null) {
            playClickListener.requestPlay(true);
        }
    }

    @Override
    public void onShowWakeUpHelp() {

    }

    @Override
    public void onWakeUpClick(TorbeTixView torbeTixView) {

    }

    @Override
    public void gotoOfflineHelp(){

    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int heightSize;

        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        // When the width is known, both specs become EXACTLY with the given sizes. For example, in
        // portrait with measureType 2, width 1080 and height 600 are measured as 1080 x 1080.
        // Otherwise the given height is kept.
        if (modeW == MeasureSpec.EXACTLY || modeW == MeasureSpec.AT_MOST) {
            int modeH = MeasureSpec.getMode(heightMeasureSpec);
            // 0 is MeasureSpec.UNSPECIFIED. This case is only logged; the height spec's size is
            // still used.
            if (modeH == 0) {
                TPLog.e(TAG, "UNSPECIFIED! Please check the ViewGroup's height measure mode.");
            }
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // 竖屏且测量类型为 2 时高度取宽度
            if (!TPScreenUtils.isLandscape(getContext()) && measureType == 2) {
                heightSize = widthSize;
            }

            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        } else {
            // An UNSPECIFIED width is only logged, and the specs are passed to the parent
            // unchanged.
            TPLog.e(TAG, "UNSPECIFIED! Please check the ViewGroup's width measure mode.");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onRecycle() {

    }

    @Override
    public int onGetScaleMode(TorbeTixView torbeTixView) {
        return 0;
    }

    @Override
    public int onGetNoStreamResource(TorbeTixView torbeTixView) {
        return StringResources.no_stream;
    }

    @Override
    public void onTouchUp() {
        LensMaskDefaults.onTouchUp(this);
    }

    @Override
    public void gotoSetPassword() {

    }

    @Override
    public void gotoEnableCloudStorage() {

    }

    @Override
    public void gotoBuyFlow() {

    }

    @Override
    public void gotoDoorbellHostOfflineHelp() {

    }

    @Override
    public void gotoFlowCardRecharge(String mallUrl) {

    }

    @Override
    public void seek(int progress) {
        // Reports the new position and marks the cell as playing, which hides the play button, but
        // leaves started unchanged.
        updateProgress(progress);
        playerState = PlayerState.Playing;
        updatePlayState(true);
    }

    public void setMeasureType(int measureType) {
        // Requests a layout only when the value actually changes, because onMeasure reads it.
        if (this.measureType != measureType) {
            this.measureType = measureType;
            requestLayout();
        }
    }

    @Override
    public void updateStatus(IPCAppBaseConstants.PlayerAllStatus playerAllStatus) {
        // Only file type 1 cells have the container; the others ignore the status.
        if (torbeTixView != null) {
            torbeTixView.updatePlayStatus(false, true, playerAllStatus);
        }
    }

    /**
     * Set by setPlayState, stop and seek, and null before any of them has run.
     */
    public PlayerState playerState;

    public enum PlayerState {
        Playing, Stop, Pause
    }
}
