/*
 * Builds the full-size view for one album item, addressed by the grid position in point, and keeps
 * its display settings: every query about the item goes through the NativeMediaBridge with point.x
 * and point.y. The create factory picks a subclass from the media type, and the constructor sets
 * displayMode, layoutMode, scale, zoom and ratio for fish-eye, stitched or plain media. Loading
 * reads a frame on a background thread, then posts updateRunnable so that refreshItem runs on the
 * UI thread with the result. onMeasure fixes the view's height from measureType while the screen
 * is in portrait.
 */
package com.jaltatia.tpalbumimplmodule.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.album.VideoPlayerControl;
import app.res.ColorRes;
import app.res.StringRes;
import app.servicelocator.NativeMediaBridge;

import com.jaltatia.log.TPLog;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.jni.TPDisplayInfoFishEye;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.util.TPTimeUtils;

import tracelog.MethodTrace;

public abstract class AbstractAlbumDetailViewGroup extends FrameLayout implements VideoPlayerControl {

    public static final String TAG = "AbstractAlbumDetailViewGroup";


    public final Point point;  // The location of this album item in the list.
    public DetailViewClickListener clickListener;
    public AlbumDetailControls.AlbumEventListener albumEventListener;


    public interface DetailViewClickListener {
        void onBackClick();

        void onMoreClick(int devId, String chId, String urlSource);

        void onSingleTap();

        void onDoubleTap();

        void onDefaultClicked(View v);
    }

    public ImageView coverImage;

    public TextView timeText;

    public final NativeMediaBridge infoProvider;
    public VideoPlayClickListener videoPlayClickListener;

    public boolean autoPlay = true;

    public boolean shouldRefreshProgress;

    public final int index;

    public boolean adjustMode = true;


    public boolean showSeekLoading = true;

    public boolean expanded;

    /**
     * The default of 1 matches no case in onMeasure, so the height given by the parent is kept.
     */
    public int measureType = 1;
    public double measureRatio = 0;

    public Runnable updateRunnable;

    public AbstractAlbumDetailViewGroup(Context context, Point point, int index, NativeMediaBridge infoProvider, AbstractAlbumDetailViewGroup.DetailViewClickListener clickListener) {
        super(context);

        this.point = point;
        this.index = index;
        this.infoProvider = infoProvider;
        this.clickListener = clickListener;

        // Assigned before startLoading, because the background task started there posts this
        // runnable when the frame read finishes.
        this.updateRunnable = new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(11289);
                refreshItem(refreshIndex);
                // Also drops any further queued copy of this runnable, so a burst of posts leads
                // to a single refresh.
                removeCallbacks(this);
                MethodTrace.exit(11289);
            }
        };

        startLoading(point);  // 加载数据.

        String videoPath = infoProvider.getPath(point.x, point.y);

        // True when the item has an index and is dual-stitched media, or when it is a panorama
        // close-up shown at index 1.
        boolean isReady = ((index != -1 && infoProvider.isDualStitchingMedia(point.x, point.y))
                || (infoProvider.isPanoramaStitchCloseupMedia(point.x, point.y, index) && index == 1));

        // Fish-eye media takes its display and install modes from the bridge and builds the
        // fish-eye geometry; the flags passed to TPDisplayInfoFishEye are true only when the
        // bridge returns 1.
        if (index != -1 && infoProvider.isFishMedia(point.x, point.y, index)) {

            applyDisplayModes(infoProvider);

            layoutMode = 0;
            scale = 0;
            zoom = 0;

            fishEyeInfo = new TPDisplayInfoFishEye(
                    isValidMode(infoProvider.getCenterCalibration(point.x, point.y)),
                    isValidMode(infoProvider.getSubType(point.x, point.y)),
                    infoProvider.getCenterX(point.x, point.y),
                    infoProvider.getCenterY(point.x, point.y),
                    infoProvider.getRadius(point.x, point.y),
                    infoProvider.getInvalidPixelRatio(point.x, point.y));

            setBackgroundColor(ContextCompat.getColor(context, ColorRes.fishEyeBackground));

        } else if (isReady) {
            displayMode = 0;
            layoutMode = 1;
            scale = 0.28125f;
            zoom = 0;
        } else {
            displayMode = 0;
            layoutMode = 1;

            double aspectRatio;
            // Multi-file items that are not app-stitched take their ratio from the bridge; all
            // others read the file's pixel size, with the bridge's display ratio as the fallback.
            if (infoProvider.isSupportMultiFile(point.x, point.y) && !isFullScreen()) {
                aspectRatio = infoProvider.getMultiFileDisplayRatio(point.x, point.y, index);
            } else {
                aspectRatio = getAspectRatio(videoPath, infoProvider.getDisplayRatio(point.x, point.y));
            }

            if (aspectRatio > 0) {
                // scale is height over width; for a 1920x1080 image the aspect ratio is about
                // 1.778, which gives 0.5625.
                scale = (float) (1 / aspectRatio);
            } else {
                scale = 9.0f / 16.0f;
            }

            zoom = 0;
        }

        // The same lookup feeds ratio, which keeps 0 when the aspect ratio is unknown, where scale
        // falls back to 9/16.
        double aspectRatio;
        if (infoProvider.isSupportMultiFile(point.x, point.y) && !isFullScreen()) {
            aspectRatio = infoProvider.getMultiFileDisplayRatio(point.x, point.y, index);
        } else {
            aspectRatio = getAspectRatio(videoPath, infoProvider.getDisplayRatio(point.x, point.y));
        }

        if (aspectRatio > 0) {
            ratio = (float) (1 / aspectRatio);
        } else {
            ratio = 0;
        }

    }

    public static boolean isValidMode(int mode) {
        return mode == 1;
    }

    public void notifySplitScreenUnsupported() {
        TPLog.e(TAG, "Do not support split screen mode " + this);
    }

    /**
     * timeText must already exist, so createTimeView has to run first. The time is formatted with
     * the app's format string, then one resource string is swapped for another before it is shown.
     */
    public void showTime(long timeMS) {
        BaseApplication baseApplication = BaseApplication.instance;
        String location = baseApplication.getString(StringRes.timeFormat);
        String time = TPTimeUtils.getTimeStringWithTimeZone(location, timeMS);

        timeText.setVisibility(View.VISIBLE);
        timeText.setText(time.replace(getContext().getString(StringRes.timeReplaceFrom), getContext().getString(StringRes.timeReplaceTo)));
    }

    @Override
    public int getDisplayMode() {
        return displayMode;
    }

    public abstract void refreshItem(int index);

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public void pause() {
        // For fish-eye items, re-reads the display and install modes and passes them to setSize,
        // which here only logs unless a subclass overrides it.
        if (this.isMuted()) {
            applyDisplayModes(infoProvider);
            setSize(fishEyeType, displayMode);
        }
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isPrepared() {
        return adjustMode;
    }

    @Override
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    @Override
    public void seek(int seek) {

    }

    @Override
    public void setSize(int fishEyeMode, int displayMode) {
        TPLog.e(TAG, "Do not support fish eye mode " + this);
    }

    @Override
    public void stop() {

    }

    @Override
    public int getFishEyeMode() {
        return 0;
    }

    @Override
    public int getInstallMode() {
        return -1;
    }

    public String getUrl() {
        return "";
    }

    /**
     * Runs on a worker thread from startLoading; it fills frame through the bridge and returns the
     * index that refreshItem later receives.
     */
    public int computeTargetIndex() {
        return infoProvider.readFrame(point.x, point.y, frame, index, infoProvider.isCloudIndexMedia(point.x, point.y));
    }

    public TPAVFrame frame;

    public TPDisplayInfoFishEye fishEyeInfo;

    public float scale;
    public int zoom;

    /**
     * Written on the worker thread and read on the UI thread only after post() has handed
     * updateRunnable over.
     */
    public int refreshIndex;

    /**
     * Sets up the frame, syncs it to native code, then starts the read on the shared thread pool;
     * the call returns before refreshIndex is known.
     */
    public void startLoading(Point point) {
        frame = new TPAVFrame();
        frame.format = 10;
        frame.syncToNative();

        TPThreadUtils.INSTANCE.execute(() -> updateRefreshIndex());

        shouldRefreshProgress = true;
    }

    private void updateRefreshIndex() {
        refreshIndex = computeTargetIndex();
        post(updateRunnable);
    }

    public int fishEyeType;

    public int displayMode;


    public final void applyDisplayModes(NativeMediaBridge fishEyeProvider) {
        // Display mode 1 is shown as mode 3; negative values fall back to defaults.
        displayMode = fishEyeProvider.getDisplayMode(point.x, point.y);

        if (displayMode == 1) {
            displayMode = 3;
        }

        if (displayMode < 0) {
            displayMode = 7;
        }

        fishEyeType = fishEyeProvider.getInstallMode(point.x, point.y);
        // A negative install mode is clamped to 0, so fishEyeType is never negative.
        if (fishEyeType < 0) {
            fishEyeType = 0;
        }
    }

    /**
     * Height-to-width ratio of the media, or 0 when neither the file nor the bridge gives a
     * positive aspect ratio.
     */
    public float ratio;

    @Override
    public boolean isMuted() {
        // Used by pause to decide whether the fish-eye modes are re-applied.
        return index != -1 && infoProvider.isFishMedia(point.x, point.y, index);
    }

    @Override
    public void release() {
        // The text size is set only once createTimeView has made the label.
        if (timeText == null) {
            return;
        }
        // A larger 20dp label is used in landscape for single-file items; all other cases use
        // 14dp.
        if (TPScreenUtils.isLandscape(getContext()) && !infoProvider.isSupportMultiFile(point.x, point.y)) {
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        } else {
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        }

    }

    public boolean isSupported() {
        return infoProvider.isNeedPrivacyCover(point.x, point.y);
    }

    public int layoutMode;

    /**
     * Expanding sets displayMode 10, layoutMode 0 and scale 0; collapsing restores the values that
     * the constructor uses for stitched media.
     */
    public void toggleExpanded() {
        expanded = !(expanded);
        displayMode = expanded ? 10 : 0;
        layoutMode = expanded ? 0 : 1;
        scale = expanded ? 0 : 0.28125f;
        notifySplitScreenUnsupported();
    }

    public void cancelRefresh() {
        // Removes only a post that is already queued; a frame read that finishes later posts the
        // runnable again.
        removeCallbacks(updateRunnable);
    }


    @Override
    public boolean isFullScreen() {
        // The constructor uses this to skip the multi-file ratio for app-stitched items.
        return index != -1 && infoProvider.isAppStitchMedia(point.x, point.y);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isFishEyeType() {
        return infoProvider.getVideoTypeCircle(point.x, point.y) == 1;
    }

    public FrameLayout.LayoutParams createLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replaces the cover's layout params so that it fills this view and is centred.
        if (coverImage != null) {
            coverImage.setLayoutParams(createLayoutParams());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the width mode is UNSPECIFIED, the original specs are passed through unchanged;
        // otherwise both dimensions become EXACTLY.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.AT_MOST && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            TPLog.e(TAG, "UNSPECIFIED! Please check the ViewGroup's width measure mode.");
        } else {
            // An UNSPECIFIED height is only logged; its size from the spec is still used unless a
            // measureType case replaces it.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                TPLog.e(TAG, "UNSPECIFIED! Please check the ViewGroup's height measure mode.");
            }
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int src2ViewOffset = 0;
            if (!TPScreenUtils.isLandscape(getContext())) {
                switch (measureType) {
                    case 5:
                        // Only the sync-video subclass adds its divide margin; for width 1000 and
                        // margin 20, the height is 1000*2*0.5625+20 = 1145.
                        src2ViewOffset = this instanceof AlbumSyncVideoViewGroup
                                ? ((AlbumSyncVideoViewGroup) this).getDivideMargin() : 0;
                        height = (int) (width * 2.0f * 0.5625f + src2ViewOffset);
                        break;
                    case 3:
                        // For width 800, the height is 900.
                        height = (int) (width * 9.0f / 8.0f);
                        break;
                    case 2:
                        height = width;
                        break;
                    case 4:
                        if (measureRatio != 0) {
                            // A measureRatio of 0 keeps the parent's height; for example, width
                            // 900 and ratio 1.5 give a height of 600.
                            height = (int) (width / measureRatio);
                        }
                        break;
                    default:
                        break;
                }
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void createTimeView() {
        timeText = new TextView(this.getContext());
        // The label sits at the top left with margins of 24dp and 8dp, and stays hidden until
        // showTime.
        LayoutParams timeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        timeLayoutParams.topMargin = TPScreenUtils.dp2px(24, this.getContext());
        timeLayoutParams.leftMargin = TPScreenUtils.dp2px(8, this.getContext());
        timeText.setVisibility(View.GONE);
        // Called after timeText exists, so that release applies the starting text size instead of
        // returning early.
        this.release();
        timeText.setTypeface(BaseApplication.typeface);
        timeText.setTextColor(ContextCompat.getColor(getContext(), ColorRes.timeText));
        timeText.setShadowLayer(0.5f, (float) TPScreenUtils.dp2px(1, this.getContext()), (float) TPScreenUtils.dp2px(1, this.getContext()), ContextCompat.getColor(getContext(), ColorRes.timeShadow));
        this.addView(timeText, timeLayoutParams);
    }

    public static AbstractAlbumDetailViewGroup create(Context context, Point point, int index, NativeMediaBridge infoProvider, AbstractAlbumDetailViewGroup.DetailViewClickListener clickListener, AlbumDetailControls.AlbumEventListener albumEventListener) {

        // The order of checks matters: photos come first, then fish-eye, then app-stitched media.
        // Only the photo and fish-eye views receive albumEventListener.
        if (infoProvider.isPhoto(point.x, point.y)) {
            return new AlbumDetailPhotoViewGroup(context, point, index, infoProvider, clickListener, albumEventListener);
        } else if (infoProvider.isFishMedia(point.x, point.y, index)) {
            return new AlbumFishVideoViewGroup(context, point, index, infoProvider, clickListener, albumEventListener);
        } else if (infoProvider.isAppStitchMedia(point.x, point.y)) {
            return new AlbumStitchVideoViewGroup(context, point, index, infoProvider, clickListener);
        } else {
            return new AlbumNormalVideoViewGroup(context, point, index, infoProvider, clickListener);
        }
    }

    public final double getAspectRatio(String filePath, double defaultValue) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header. When the file cannot be decoded as an image, the sizes are
        // not positive and defaultValue is returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width > 0 && height > 0) {
            double aspectRatio;
            aspectRatio = (double) width / (double) height;
            return aspectRatio;
        }
        return defaultValue;
    }

    public void setVideoPlayClickListener(VideoPlayClickListener videoPlayClickListener) {
        this.videoPlayClickListener = videoPlayClickListener;
    }

    public void setShouldRefreshProgress(boolean shouldRefreshProgress) {
        this.shouldRefreshProgress = shouldRefreshProgress;
    }

    public void setMeasureType(int measureType) {
        // Triggers a new layout only when the type changes.
        if (this.measureType != measureType) {
            this.measureType = measureType;
            requestLayout();
        }
    }

    public void setMeasureRatio(double measureRatio) {
        // Does not request a layout, so a new ratio takes effect at the next measure pass.
        this.measureRatio = measureRatio;
    }

    public void setOnDetailViewClickListener(DetailViewClickListener onDetailViewClickListener) {
        this.clickListener = onDetailViewClickListener;
    }

    public void setShouldShowSeekLoading(boolean showSeekLoading) {
        this.showSeekLoading = showSeekLoading;
    }

    public interface VideoPlayClickListener {
        void onPlayClick(boolean isPlay);
    }

    /** Starts (or resumes) playback when play is true, pauses it otherwise. */
    public abstract void play(boolean play);

    public abstract boolean isPlaying();

    /** The player's zoom status: 2 (W2D), 3 (W2S) or 0, the source view. */
    public abstract boolean isZoomStatusW2D();

    public abstract boolean isZoomStatusW2S();

    public abstract boolean isZoomStatusSrc();

    // The player control's remaining queries, from the play state and the file's duration (nothing
    // calls them yet).
    @Override
    public boolean isPaused() {
        return !isPlaying();
    }

    /** A detail view is ready once it shows its file. */
    @Override
    public boolean isReady() {
        return true;
    }

    /** Only a file with a duration (a video) can be sought. */
    @Override
    public boolean isSeekable() {
        // getDuration returns 0 here, so this is false unless a subclass reports a duration.
        return getDuration() > 0;
    }
}
