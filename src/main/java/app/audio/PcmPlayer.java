/*
 * Plays one in-memory buffer of raw PCM audio through an AudioTrack and tells a listener when the
 * end is reached. Callers chain setFormat, setData and setListener, then call play. play frees any
 * earlier track, builds a new one sized to the whole buffer, writes all bytes at once and sets a
 * notification marker at the buffer's frame count; the marker callback then calls onFinish. replay
 * restarts the same track from the start, pause halts it and release frees it; each does nothing
 * when no track exists.
 */
package app.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import com.jaltatia.log.TPLog;

import tracelog.MethodTrace;

public class PcmPlayer {
    public static final String TAG;
    /**
     * Defaults are 16000 samples per second, 16 bits per sample and one channel.
     */
    public int sampleRate = 16000;
    public int bitDepth = 16;
    public int channels = 1;
    public byte[] pcmData;
    public AudioTrack audioTrack;
    public OnFinishListener listener;

    static {
        MethodTrace.enter(65592);
        TAG = PcmPlayer.class.getSimpleName();
        MethodTrace.exit(65592);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public static String getTag() {
        return TAG;
    }

    public static AudioTrack getAudioTrack(PcmPlayer obj) {
        return obj.audioTrack;
    }

    public static OnFinishListener getListener(PcmPlayer obj) {
        return obj.listener;
    }

    public void pause() {
        MethodTrace.enter(65578);
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null) {
            audioTrack.pause();
        }
        MethodTrace.exit(65578);
    }

    public void replay() {
        MethodTrace.enter(65586);
        if (this.audioTrack != null) {
            this.audioTrack.pause();
            this.audioTrack.reloadStaticData();
            // Reloads the written data and sets the marker again, so the listener fires once more
            // at the end.
            this.audioTrack.setNotificationMarkerPosition((this.pcmData.length * 8) / (this.bitDepth * (this.channels == 2 ? 2 : 1)));
            this.audioTrack.play();
        }
        MethodTrace.exit(65586);
    }

    public void release() {
        MethodTrace.enter(65588);
        if (this.audioTrack != null) {
            this.audioTrack.release();
            this.audioTrack = null;
        }
        MethodTrace.exit(65588);
    }

    public PcmPlayer setFormat(int sampleRate, int bitDepth, int channels) {
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        this.channels = channels;
        return this;
    }

    public PcmPlayer setListener(OnFinishListener listener) {
        this.listener = listener;
        return this;
    }

    public PcmPlayer setData(byte[] pcmData) {
        this.pcmData = pcmData;
        return this;
    }

    public boolean play() {
        MethodTrace.enter(65572);
        // 4 = mono, 12 = stereo output channel mask
        int channelConfig = this.channels == 2 ? 12 : this.channels != 1 ? 1 : 4;
        // 3 = 8-bit PCM, 2 = 16-bit PCM; unsupported depths fall back to 16 bits
        int audioFormat = this.bitDepth != 8 ? 2 : 3;
        // This runs after audioFormat is chosen, so a depth such as 24 plays as 16-bit and the
        // marker arithmetic below also uses 16.
        if (this.bitDepth != 8 && this.bitDepth != 16) {
            this.bitDepth = 16;
        }
        // Frees the previous track so each play call starts with a fresh one.
        release();
        try {
            // pcmData must be set first because its length sets the buffer size. If the builder
            // throws IllegalArgumentException, the error is logged and play returns false with no
            // track.
            this.audioTrack = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setLegacyStreamType(3)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(this.sampleRate)
                            .setChannelMask(channelConfig)
                            .setEncoding(audioFormat)
                            .build())
                    .setBufferSizeInBytes(this.pcmData.length)
                    .setTransferMode(0)
                    .build();
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "" + e);
            this.audioTrack = null;
            MethodTrace.exit(65572);
            return false;
        }

        this.audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                MethodTrace.enter(65526);
                int position = 0;
                // The head position is read only for the log line.
                if (PcmPlayer.getAudioTrack(PcmPlayer.this) != null) {
                    position = PcmPlayer.getAudioTrack(PcmPlayer.this).getPlaybackHeadPosition();
                }
                TPLog.d(PcmPlayer.getTag(), "onMarkerReached, position = " + position);
                if (PcmPlayer.getListener(PcmPlayer.this) != null) {
                    PcmPlayer.getListener(PcmPlayer.this).onFinish();
                }
                MethodTrace.exit(65526);
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
                MethodTrace.enter(65528);
                TPLog.d(PcmPlayer.getTag(), "onPeriodicNotification");
                MethodTrace.exit(65528);
            }
        });

        // All bytes are written before play starts. For the marker below, 32000 bytes of 16-bit
        // mono give 32000 * 8 / 16 = 16000 frames, one second at 16000 Hz. Any channel count other
        // than 2 counts as one channel.
        this.audioTrack.write(this.pcmData, 0, this.pcmData.length);
        // marker at the number of frames in the buffer
        this.audioTrack.setNotificationMarkerPosition((this.pcmData.length * 8) / (this.bitDepth * (this.channels == 2 ? 2 : 1)));
        this.audioTrack.play();

        MethodTrace.exit(65572);
        return true;
    }
}
