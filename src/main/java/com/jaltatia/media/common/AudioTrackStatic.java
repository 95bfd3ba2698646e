/*
 * Plays one in-memory PCM clip through an Android AudioTrack in static mode, where the whole clip
 * sits in the track's buffer instead of being streamed. Callers chain setAudioParams, setPCMBytes
 * and setListener, then call start, which builds the track from those fields, arms an end-of-clip
 * marker and reports to the listener when playback reaches it. pause, play and rePlay act on the
 * track that start built, and release frees it; each of them does nothing while no track exists.
 */
package com.jaltatia.media.common;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.jaltatia.log.TPLog;

import tracelog.MethodTrace;

/**
 * 音频播放器，基于static模式
 */
public class AudioTrackStatic {

    private static final String TAG = AudioTrackStatic.class.getSimpleName();

    /**
     * 音频播放回调
     */
    public interface AudioTrackStaticListener{

        /**
         * 播放完成调用
         */
        void onFinish();
    }


    public static final int AUDIO_REDUNDANCE = 300;     // 缓存冗余大小

    /**
     * Null until start succeeds, and null again after release or a failed build; every control
     * method checks it before use.
     */
    private AudioTrack mAudioTrack;                 // 音频播放实例

    private int mSampleRate = 16000;            // 音频采样率，默认16KHz
    private int mNumberOfBits = 16;             // 数据位宽，默认16
    private int mChannelCount = 1;              // 通道数，默认单通道

    /**
     * Must be set before start: its length sizes the track buffer and, together with the format,
     * gives the end marker frame.
     */
    private byte[] mPCMBytes;                   // 等待播放的音频数据

    private AudioTrackStaticListener mListener;


    /**
     * 作用：音频播放初始化
     * @return 初始化结果
     */
    public boolean start(){
        // Builds a new static-mode track sized to exactly the PCM data, writes all of it once,
        // then plays it; a second call releases the old track before building the new one.
        MethodTrace.enter(48100);

        release();

        // 转换通道数量
        int channel = AudioFormat.CHANNEL_OUT_DEFAULT;

        // Only 1 and 2 map to a channel mask; any other count keeps CHANNEL_OUT_DEFAULT, and
        // getEndFrame then reads the track's own channel count so the marker still matches what
        // the track plays.
        switch (mChannelCount){
            case 1:
                channel = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case 2:
                channel = AudioFormat.CHANNEL_OUT_STEREO;
                break;
        }

        // 转换数据位宽
        int encoding = AudioFormat.ENCODING_PCM_16BIT;
        // Only 8 and 16 bits are honoured; any other width plays as 16-bit, and the field is reset
        // to 16 so it agrees with the encoding in use.
        switch (mNumberOfBits){
            case 8:
                encoding = AudioFormat.ENCODING_PCM_8BIT;
                break;
            case 16:
                encoding = AudioFormat.ENCODING_PCM_16BIT;
                break;
            default:
                mNumberOfBits = 16;
        }

        // The builder throws IllegalArgumentException for an unsupported rate, mask or buffer
        // size; the track is then cleared and false returned, so the other methods see no
        // half-built player.
        try {
            // 初始化AudioTrack，指定播放模式为MODE_STATIC
            mAudioTrack = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(mSampleRate)
                            .setChannelMask(channel)
                            .setEncoding(encoding)
                            .build())
                    .setBufferSizeInBytes(mPCMBytes.length)
                    .setTransferMode(AudioTrack.MODE_STATIC)
                    .build();
        }catch (IllegalArgumentException e){
            Log.d(TAG, "" + e);
            mAudioTrack = null;
            MethodTrace.exit(48100);
            return false;
        }

        // 设置事件监听器
        mAudioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                MethodTrace.enter(48030);

                // The logged position is the playback head in frames.
                TPLog.d(TAG, "onMarkerReached, position = " +
                        (mAudioTrack != null ? mAudioTrack.getPlaybackHeadPosition() : 0));

                // The listener is read when the callback fires, so a setListener call made after
                // start still takes effect.
                if (mListener != null){
                    mListener.onFinish();
                }

                MethodTrace.exit(48030);
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
                MethodTrace.enter(48034);

                TPLog.d(TAG, "onPeriodicNotification");

                MethodTrace.exit(48034);
            }
        });

        // 将数据写入缓存
        mAudioTrack.write(mPCMBytes, 0, mPCMBytes.length);

        // 设置播放结束标志和事件触发时间
        mAudioTrack.setNotificationMarkerPosition(getEndFrame());

        // 开始播放
        mAudioTrack.play();

        MethodTrace.exit(48100);
        return true;
    }

    /**
     * 作用：暂停
     */
    public void pause(){
        MethodTrace.enter(48104);
        if (mAudioTrack != null){
            mAudioTrack.pause();
        }
        MethodTrace.exit(48104);
    }

    /**
     * 作用：播放
     */
    public void play(){
        MethodTrace.enter(48109);
        if (mAudioTrack != null){
            mAudioTrack.play();
        }
        MethodTrace.exit(48109);
    }

    /**
     * 作用：重新播放
     */
    public void rePlay(){
        MethodTrace.enter(48120);
        if (mAudioTrack != null){
            mAudioTrack.pause();

            // reloadStaticData rewinds the static buffer to its start without rewriting the bytes,
            // and the track must be paused or stopped for it, hence the pause first; the marker is
            // set again so onMarkerReached fires at the end of the replay too.
            mAudioTrack.reloadStaticData();
            mAudioTrack.setNotificationMarkerPosition(getEndFrame());
            mAudioTrack.play();
        }
        MethodTrace.exit(48120);
    }

    /**
     * 作用：销毁
     */
    public void release(){
        MethodTrace.enter(48126);
        if (mAudioTrack != null){
            mAudioTrack.release();
            mAudioTrack = null;
        }
        MethodTrace.exit(48126);
    }

    /**
     * Converts the clip length from bytes to frames, the unit the marker uses. Example: 32000
     * bytes of 16-bit mono give 32000 / (2 × 1) = 16000 frames, one second at the default 16 kHz;
     * the same bytes in stereo give 8000 frames. It reads the built track, so it runs only after
     * construction.
     */
    private int getEndFrame(){
        int bytesPerSample = mAudioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
        return mPCMBytes.length / (bytesPerSample * mAudioTrack.getChannelCount());
    }


    /**
     * 作用：设置音频参数
     * @param sampleRate 采样率
     * @param numberOfBits 数据位宽
     * @param channelCount 通道数
     * @return 本实例
     */
    public AudioTrackStatic setAudioParams(int sampleRate, int numberOfBits, int channelCount){
        // Only stored here; the values take effect at the next start.
        mSampleRate = sampleRate;
        mNumberOfBits = numberOfBits;
        mChannelCount = channelCount;

        return this;
    }

    /**
     * 作用：设置播放回调
     * @param listener listener
     * @return 本实例
     */
    public AudioTrackStatic setListener(AudioTrackStaticListener listener){
        mListener = listener;
        return this;
    }

    /**
     * 作用：设置PCM数据
     * @param pcmBytes PCM数据
     * @return 本实例
     */
    public AudioTrackStatic setPCMBytes(byte[] pcmBytes){

        // The array is kept by reference; a new clip reaches the track only at the next start,
        // which writes it into a freshly built buffer.
        mPCMBytes = pcmBytes;

        return this;
    }

}
