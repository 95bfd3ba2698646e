/*
 * Player contract that exposes playback state and modes, and accepts commands to pause, stop,
 * release, seek, loop and resize.
 */
package app.album;

public interface VideoPlayerControl {

    boolean isPaused();

    boolean isBuffering();

    boolean isFullScreen();

    int getDisplayMode();

    int getFishEyeMode();

    int getInstallMode();

    boolean isReady();

    boolean isSeekable();

    boolean isMuted();

    boolean isPrepared();

    long getDuration();

    void pause();

    void stop();

    void release();

    void seek(int position);

    void setAdjustMode(boolean mAdjustMode);

    void setLooping(boolean looping);

    void setSize(int width, int height);
}
