/*
 * Shows one recording as a pair of detail views, a normal one and a fish-eye one, inside a single
 * constraint layout, and acts as one video player control over both. create builds both child
 * groups from the same video size and bridge. The constructor then inflates the layout, picks the
 * split and aspect ratio from the video size, and places each child in its container. Playback
 * commands such as play, pause, seek, stop and release go to both children. Queries and the
 * remaining settings go to the fish-eye group alone, so its state is what callers see.
 */
package com.jaltatia.tpalbumimplmodule.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import albumres.AlbumIds;
import albumres.AlbumLayouts;

import app.album.VideoPlayerControl;
import app.servicelocator.NativeMediaBridge;

public class AlbumDoubleSensorDetailViewGroup extends ConstraintLayout implements VideoPlayerControl, AbstractAlbumDetailViewGroup.VideoPlayClickListener {
    public final AbstractAlbumDetailViewGroup mNormalViewGroup;
    public final AbstractAlbumDetailViewGroup mFishEyeViewGroup;
    public final FrameLayout normalContainer;
    public final FrameLayout fishEyeContainer;

    public AlbumDoubleSensorDetailViewGroup(Context context, Point videoSize, NativeMediaBridge viewHolder, AbstractAlbumDetailViewGroup normalViewGroup, AbstractAlbumDetailViewGroup fishViewGroup) {
        super(context);
        LayoutInflater.from(context).inflate(AlbumLayouts.doubleSensorDetail, this, true);
        mNormalViewGroup = normalViewGroup;
        mFishEyeViewGroup = fishViewGroup;
        mNormalViewGroup.setVideoPlayClickListener(this);
        mFishEyeViewGroup.setVideoPlayClickListener(this);

        // Only the normal group has progress refresh turned off; the fish-eye group, which answers
        // duration and state queries, keeps its default.
        mNormalViewGroup.setShouldRefreshProgress(false);

        // These lookups depend on the inflate call above having run; otherwise they return null
        // and addView below would fail.
        normalContainer = findViewById(AlbumIds.normalVideoContainer);
        fishEyeContainer = findViewById(AlbumIds.fishEyeVideoContainer);
        mNormalViewGroup.setMeasureType(1);
        normalContainer.addView(mNormalViewGroup);
        // The fish-eye container's ratio and split position follow the video size
        if (viewHolder.isFishMedia(videoSize.x, videoSize.y, 1)) {
            {
                // Fish-eye video moves the guideline to 36 percent, makes the fish-eye container
                // square, and uses measure type 2, unlike the other two branches.
                ConstraintSet constraintSet = new ConstraintSet();
                // Cloning copies the root's current constraints, so only the guideline and ratio
                // change before applyTo writes the set back.
                constraintSet.clone((ConstraintLayout) findViewById(AlbumIds.detailRootLayout));
                constraintSet.setGuidelinePercent(AlbumIds.splitGuideline, 0.36f);
                constraintSet.setDimensionRatio(AlbumIds.fishEyeVideoContainer, "1:1");
                constraintSet.applyTo(findViewById(AlbumIds.detailRootLayout));

                fishViewGroup.setMeasureType(2);
            }
        } else if (viewHolder.isPanoramaStitchCloseupMedia(videoSize.x, videoSize.y, 1)) {
            {
                // Panorama-stitch close-up is tested only after the fish-eye test fails; it gets a
                // 67 percent split and a wide 32:9 container.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone((ConstraintLayout) findViewById(AlbumIds.detailRootLayout));
                constraintSet.setGuidelinePercent(AlbumIds.splitGuideline, 0.67f);
                constraintSet.setDimensionRatio(AlbumIds.fishEyeVideoContainer, "32:9");
                constraintSet.applyTo(findViewById(AlbumIds.detailRootLayout));

                fishViewGroup.setMeasureType(1);
            }
        } else {
            {
                // Any other size falls back to an even 50 percent split and a 16:9 fish-eye
                // container.
                ConstraintSet cs = new ConstraintSet();
                cs.clone((ConstraintLayout) findViewById(AlbumIds.detailRootLayout));
                cs.setGuidelinePercent(AlbumIds.splitGuideline, 0.5f);
                cs.setDimensionRatio(AlbumIds.fishEyeVideoContainer, "16:9");
                cs.applyTo(findViewById(AlbumIds.detailRootLayout));

                fishViewGroup.setMeasureType(1);
            }
        }
        // The fish-eye group is added only after whichever branch ran has set its measure type,
        // while the normal group was added with type 1 before the branch.
        fishEyeContainer.addView(mFishEyeViewGroup);
    }

    public static AlbumDoubleSensorDetailViewGroup create(Context context, Point videoSize, NativeMediaBridge videoViewHolder, AbstractAlbumDetailViewGroup.DetailViewClickListener controller, AlbumDetailControls.AlbumEventListener listener) {
        // The third argument, 0 here and 1 for the fish-eye group, is the only difference between
        // the two create calls; both children share the controller and listener.
        AbstractAlbumDetailViewGroup normalViewGroup = AbstractAlbumDetailViewGroup.create(context, videoSize, 0, videoViewHolder, controller, listener);
        AbstractAlbumDetailViewGroup fishEyeViewGroup = AbstractAlbumDetailViewGroup.create(context, videoSize, 1, videoViewHolder, controller, listener);
        return new AlbumDoubleSensorDetailViewGroup(context, videoSize, videoViewHolder, normalViewGroup, fishEyeViewGroup);
    }

    public void setPaused(boolean paused) {
        // play takes the playing state, so paused true becomes play(false) on both groups, with
        // the fish-eye group switched first.
        mFishEyeViewGroup.play(!paused);
        mNormalViewGroup.play(!paused);
    }

    /** Either group's play button plays both. */
    @Override
    public void onPlayClick(boolean isPlay) {
        setPaused(!isPlay);
    }

    public boolean isPlaying() {
        return mFishEyeViewGroup.isPlaying();
    }

    @Override
    public boolean isBuffering() {
        return mFishEyeViewGroup.isBuffering();
    }

    @Override
    public boolean isMuted() {
        return mFishEyeViewGroup.isMuted();
    }

    public void setMutedState(boolean isMuted) {
        setPaused(isMuted);
    }

    @Override
    public boolean isFullScreen() {
        return mFishEyeViewGroup.isFullScreen();
    }

    @Override
    public void pause() {
        mFishEyeViewGroup.pause();
        mNormalViewGroup.pause();
    }

    @Override
    public int getDisplayMode() {
        return mFishEyeViewGroup.getDisplayMode();
    }

    @Override
    public long getDuration() {
        return mFishEyeViewGroup.getDuration();
    }

    @Override
    public int getFishEyeMode() {
        return mFishEyeViewGroup.getFishEyeMode();
    }

    @Override
    public int getInstallMode() {
        return mFishEyeViewGroup.getInstallMode();
    }

    public AbstractAlbumDetailViewGroup getmFishEyeViewGroup() {
        return mFishEyeViewGroup;
    }

    public AbstractAlbumDetailViewGroup getmNormalViewGroup() {
        return mNormalViewGroup;
    }

    @Override
    public void setSize(int position, int aPoint) {
        // Size reaches only the fish-eye group; this call does not resize the normal group.
        mFishEyeViewGroup.setSize(position, aPoint);
    }

    @Override
    public boolean isReady() {
        return mFishEyeViewGroup.isReady();
    }

    @Override
    public boolean isSeekable() {
        return mFishEyeViewGroup.isSeekable();
    }

    @Override
    public void release() {
        mFishEyeViewGroup.release();
        mNormalViewGroup.release();
    }

    @Override
    public void seek(int progress) {
        // Both groups seek to the same progress value, so the two views stay at the same position.
        mFishEyeViewGroup.seek(progress);
        mNormalViewGroup.seek(progress);
    }

    @Override
    public void setAdjustMode(boolean adjustMode) {
        // Adjust mode, like size and looping, applies only to the fish-eye group.
        mFishEyeViewGroup.setAdjustMode(adjustMode);
    }

    @Override
    public void stop() {
        mFishEyeViewGroup.stop();
        mNormalViewGroup.stop();
    }

    // The player control's remaining members, answered by the fish-eye group like the others.
    @Override
    public boolean isPaused() {
        return mFishEyeViewGroup.isPaused();
    }

    @Override
    public boolean isPrepared() {
        return mFishEyeViewGroup.isPrepared();
    }

    @Override
    public void setLooping(boolean looping) {
        mFishEyeViewGroup.setLooping(looping);
    }
}
