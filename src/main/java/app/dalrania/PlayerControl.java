/*
 * Declares the operations a media player must provide: playback commands, state and capability
 * queries, seeking, speed and mute settings, attaching a TPTextureGLRenderView, applying a
 * PlayerAllStatus, and release.
 */
package app.dalrania;

import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;

public interface PlayerControl {

    void play();

    void pause();

    void stop();

    boolean isPlaying();

    boolean isPaused();

    boolean isLoading();

    boolean isSeekable();

    boolean isLive();

    long getDuration();

    void seek(final int position);

    void setSpeed(final float speed);

    void setVideoView(final TPTextureGLRenderView videoView);

    void updateStatus(final IPCAppBaseConstants.PlayerAllStatus status);

    void release();

    void setMuted(final boolean muted);
}
