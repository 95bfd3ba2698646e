/*
 * Plays decoded PCM frames from a frame queue through an Android AudioTrack and reports the
 * playing position to an AVSyncContext. execute() is the single step function: it applies pending
 * render-mode, volume, flush and speed requests, writes the first queued frame, and advances the
 * queue. It is driven either by an internal thread that sleeps on a condition mutex between steps
 * or by an external caller. Each written chunk is recorded in a PTS queue. AudioTrack periodic
 * notifications, delivered on the main looper, drain that queue to derive the current PTS. When
 * the speed is not 1, data passes through Sonic before being written.
 */
package com.jaltatia.media.rendercomponent.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.applibs.util.TPBasicUtil;
import com.jaltatia.applibs.util.TPCondMutexJNI;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.common.AudioFrameInfo;
import com.jaltatia.media.common.Sonic;
import com.jaltatia.media.common.SyncInfo;
import com.jaltatia.media.common.TPAVFrameQueue;
import com.jaltatia.media.jni.JNITPAVFrameQueue;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.rendercomponent.AVSyncContext;
import com.jaltatia.media.rendercomponent.RenderComponent;
import com.jaltatia.util.TPTransformUtils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Registers itself as the AudioTrack position listener so that onPeriodicNotification can turn
 * played sample counts into a current PTS.
 */
public class TPAudioOut implements AudioTrack.OnPlaybackPositionUpdateListener {

    private static final String TAG = TPAudioOut.class.getSimpleName();

    /**
     * playNotify follows every written chunk, playSilenceNotify follows inserted silence, flushed
     * follows a completed flush, and renderFinished is sent by the internal thread once the mode
     * reaches stopped.
     */
    public static interface TPAudioOutCallback {
        void playNotify(long handle, TPAVFrame frame);
        void renderFinished(long handle);
        void playSilenceNotify(long handle, AudioFrameInfo frameInfo);
        void flushed(long handle);
    };
    private static final int BIT_NUMBER_PER_BYTE = 8;
    /**
     * The AudioTrack buffer is requested as this multiple of AudioTrack.getMinBufferSize().
     */
    private static final int BUFFER_TIMES = 2;
    /**
     * Silence is inserted only while the buffered audio reported by getSyncInfo is below this many
     * milliseconds.
     */
    private static final int MIN_OUTBUFFER_DURATION = 30;
    /**
     * Byte size given to the frame queue that carries Sonic's leftover output when speed returns
     * to 1.
     */
    private static final int SONIC_REMAIN_MAX_DATA_SIZE = 1024 * 20;

    /**
     * One entry per chunk written to the track; numberSamples counts per-channel frames, which
     * onPeriodicNotification subtracts as playback advances.
     */
    public static class AudioStreamBean {
        public long pts;
        public long numberSamples;
        public int sizeInBytes;

        private AudioStreamBean() {}
    }

    /**
     * Describes the last chunk written; it is the template for synthesized silence and the timing
     * base for Sonic's leftover output.
     */
    private final AudioFrameInfo lastFrameInfo = new AudioFrameInfo();
    private boolean mIsSilent = false;
    private boolean mDataShortage = false;
    /**
     * Reusable output buffer for Sonic data, grown when a larger read is needed and never shrunk.
     */
    private byte[] streamBytesToWrite = null;
    /**
     * Microsecond time the first frame was sent, -1 until then; frame play time is now +
     * mAudioPlayStartTime - mAudioSendStartTime.
     */
    private long mAudioSendStartTime = -1;
    /**
     * 0 until the first periodic notification sets it.
     */
    private long mAudioPlayStartTime;
    /**
     * Running total of written audio in microseconds, including silence and Sonic output.
     */
    private long mAudioPlayedDuration;

    private int mSeqNumOfRC;
    private int mProgramId;
    private final long mHandle;
    private final boolean mRunInternal;
    private volatile AudioOutInternalThread mInternalThread;
    private int mNewRenderMode;
    /**
     * Milliseconds the internal thread waits when idle; a value of 0 or less makes it wait without
     * a timeout.
     */
    private long mWaitTime = -1;
    private int mCurRenderMode;
    private boolean mFlushing;
    private int mCurSampleRate;
    private int mCurNumberOfBits;
    private int mCurChannelCount;
    private Sonic mSonic;
    private JNITPAVFrameQueue mFrameQueueForSonicRemain = null;

    private TPAudioOutCallback mCallback;
    private AudioTrack mAudioTrack;
    private TPAVFrameQueue mAudioFrameQueue;
    private final AVSyncContext mSyncContext;


    private float mCurVolume;
    private float mNewVolume;
    private float mCurVolumeCoefficient;
    private float mNewVolumeCoefficient;

    /**
     * Guarded by mBufferdSamplesLock because it is filled on the render thread and drained on the
     * main looper.
     */
    private final Queue<TPAudioOut.AudioStreamBean> mPTSQueue;

    /**
     * -1 until the first notification finds a partly played chunk.
     */
    private long mCurrentPTS;
    /**
     * After each notification this holds the number of samples already played inside the head
     * chunk of mPTSQueue.
     */
    private long mSamplesConsumed;
    /**
     * Sum of numberSamples over all entries still in mPTSQueue.
     */
    private long mBufferdSamples;

    private final Object mBufferdSamplesLock;
    private final SyncInfo mSyncInfo;
    /**
     * PTS ticks per second, defaulting to 90000 until a frame supplies its own ptsTimeScale.
     */
    private long mCurTimeScale;
    /**
     * Pending speed; 0 means no speed change is pending.
     */
    private float mNewSpeed;
    private volatile float mSpeed;

    /**
     * Set to a hundredth of the sample rate, i.e. one notification per 10 ms of audio (480 samples
     * at 48000 Hz).
     */
    private int mSamplesPerNotificationPeriod;
    /**
     * Bound to the main looper, so position callbacks run on the main thread, not the render
     * thread.
     */
    private final Handler mHandler;
    private int mAudioTrackBufferSize;
    private final TPCondMutexJNI mCondMutex4Data;


    /**
     * Bit depths other than 8 are compared as 16, matching configure's fallback, so a 24-bit frame
     * on a track already set to 16 bits does not force a rebuild.
     */
    private boolean bChangedAudioFormat(int newSampleRate, int newNumberOfBits, int newChannelCount) {
        if (newSampleRate != mCurSampleRate
                || newChannelCount != mCurChannelCount
                || (newNumberOfBits == 8 ? 8 : 16) != mCurNumberOfBits) {
            return true;
        } else
            return false;
    }

    /**
     * The internal thread is started only after construction completes, and only when runInternal
     * is true.
     */
    public static TPAudioOut buildInstance(long hAudioOut, TPAVFrameQueue frameQueue,
                                           boolean runInternal, AVSyncContext syncContext,
                                           TPCondMutexJNI condMutex, TPAudioOutCallback callback) {
        TPAudioOut tpAudioOut = new TPAudioOut(hAudioOut, frameQueue, runInternal, syncContext, condMutex, callback);
        tpAudioOut.startAudioOutInternalThread();
        return tpAudioOut;
    }

    /**
     * A new or flushed track restarts its position at zero, so every pending chunk and the
     * consumed offset must be discarded with it.
     */
    private void clearPTSQueue() {
        synchronized (mBufferdSamplesLock) {
            mPTSQueue.clear();
            mBufferdSamples = 0;
            mCurrentPTS = -1;
            mSamplesConsumed = 0;
        }
        mBufferedSizeInBytes = 0;
    }

    /**
     * Creates and starts an AudioTrack for the given format. Returns false and leaves mAudioTrack
     * null on failure, and execute() then retries with the next frame. Only 1, 2, 4, 6 or 8 channels
     * get an explicit mask, and any other count uses the default.
     */
    private boolean configure(
            int sampleRate, int mNumberOfBits, int channelCount) {
        int channelConfiguration = AudioFormat.CHANNEL_OUT_DEFAULT;
        int nChannelCount = channelCount;
        switch(nChannelCount) {
            case 1:
                channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case 2:
                channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            case 4:
                channelConfiguration = AudioFormat.CHANNEL_OUT_QUAD;
                break;
            case 6:
                channelConfiguration = AudioFormat.CHANNEL_OUT_5POINT1;
                break;
            case 8:
                channelConfiguration = AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
                break;
            default:
                break;
        }
        int encodingBitsConfig = AudioFormat.ENCODING_PCM_16BIT;
        switch (mNumberOfBits){
            case 8:{
                encodingBitsConfig =  AudioFormat.ENCODING_PCM_8BIT;
                break;
            }
            case 16:{
                encodingBitsConfig = AudioFormat.ENCODING_PCM_16BIT;
                break;
            }
            default:{
                // unsupported bit depths fall back to 16 bit
                mNumberOfBits = 16;
                break;
            }
        }
        // This uses mCurSampleRate, which execute() sets to the same value as sampleRate before
        // calling configure.
        int minBufferSize = AudioTrack.getMinBufferSize(mCurSampleRate, channelConfiguration, encodingBitsConfig);
        try {
            mAudioTrack = new AudioTrack.Builder()
            .setAudioAttributes(new AudioAttributes.Builder()
                                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                                .build())
                            .setAudioFormat(new AudioFormat.Builder()
                                    .setSampleRate(mCurSampleRate)
                                    .setChannelMask(channelConfiguration)
                                    .setEncoding(encodingBitsConfig)
                            .build())
            .setBufferSizeInBytes(BUFFER_TIMES * minBufferSize)
            .setTransferMode(AudioTrack.MODE_STREAM).build();
        } catch (IllegalArgumentException | UnsupportedOperationException e) {
            TPLog.e(TAG, e.toString());
            mAudioTrack = null;
            return false;
        }

        // The current format is recorded only once the track has been built, so a build failure
        // leaves the previous values in place.
        int i = sampleRate;
        mCurSampleRate = i;
        mCurNumberOfBits = mNumberOfBits;
        mCurChannelCount = nChannelCount;

        RenderComponent.LogD(mSeqNumOfRC, -1,
                "CurSampleRate = " + this.mCurSampleRate + ", CurNumberOfBits = "
                        + this.mCurNumberOfBits + ", CurChannelCount = " + this.mCurChannelCount);

        mAudioTrack.setPlaybackPositionUpdateListener(this, mHandler);
        // At 44100 Hz this gives a period of 441 samples.
        mSamplesPerNotificationPeriod = mCurSampleRate / 100;
        mAudioTrack.setPositionNotificationPeriod(mSamplesPerNotificationPeriod);
        // The new track's position starts at zero, so accounting from an earlier track would make
        // onPeriodicNotification pop the wrong chunks.
        clearPTSQueue();
        try {
            mAudioTrack.play();
        } catch (IllegalStateException e) {
            mAudioTrack.release();
            mAudioTrack = null;
            System.runFinalization();
            System.gc();
            return false;
        }
        // A new track starts at full volume, so the muted state or current volume is applied
        // again.
        if (mIsSilent) {
            setVolume(AudioTrack.getMinVolume());
        } else {
            setVolume(mCurVolume);
        }

        // The forced reset recreates Sonic for the new sample rate and channel count while keeping
        // the current speed.
        if (!TPTransformUtils.equalsFloat(mSpeed, 1.0f)) {
            setSpeedInner(mSpeed, true);
        }

        // This converts frames to bytes; for example, 1024 frames of 16-bit stereo gives 1024 * 2
        // * 16 / 8 = 4096.
        mAudioTrackBufferSize = mAudioTrack.getBufferSizeInFrames() * mCurChannelCount * mCurNumberOfBits / BIT_NUMBER_PER_BYTE;

        return true;
    }

    /**
     * Volume starts at the AudioTrack maximum with coefficient 1. Render mode starts at 0, which
     * execute() treats as not rendering until setRenderMode is called.
     */
    private TPAudioOut(long handle,
                       TPAVFrameQueue frameQueue,
                       boolean runInternal, AVSyncContext syncContext,
                       TPCondMutexJNI condMutex, TPAudioOutCallback callback) {
        mHandle = handle;
        mAudioFrameQueue = frameQueue;

        this.mNewVolumeCoefficient = 1;
        this.mCurVolumeCoefficient = 1;

        this.mNewVolume = AudioTrack.getMaxVolume();
        this.mCurVolume = AudioTrack.getMaxVolume();

        this.mCurRenderMode = 0;

        mPTSQueue = new LinkedList<TPAudioOut.AudioStreamBean>();
        mCurrentPTS = -1;

        mSamplesConsumed = 0;

        mAudioPlayStartTime = 0;
        mAudioPlayedDuration = 0;

        mBufferdSamples = 0;

        mBufferdSamplesLock = new Object();

        mSyncInfo = new SyncInfo(-1, -1, -1, -1);

        mCurTimeScale = 90000;

        mNewSpeed = 1.0f;
        mSpeed = 1.0f;

        mHandler = new Handler(Looper.getMainLooper());

        mRunInternal = runInternal;
        mSyncContext = syncContext;
        // The internal thread needs its own condition mutex to wait on. An external driver passes
        // one in, which may be null, and then no signalling or pointer handoff takes place.
        if (mRunInternal) {
            mCondMutex4Data = new TPCondMutexJNI();
        } else {
            mCondMutex4Data = condMutex;
        }
        if (null != mCondMutex4Data) {
            frameQueue.setCondMutex(mCondMutex4Data.getPointer());
        }

        mCallback = callback;
    }

    private int getCurrentSampleRate() {
        return mCurSampleRate;
    }

    /**
     * Any pending request, or a flush, keeps isIdle false so the thread runs execute() again
     * instead of sleeping. A pending speed of 0 is ignored here, since it means no pending speed.
     */
    private boolean needUpdateState() {
        return mNewRenderMode != mCurRenderMode || !TPTransformUtils.equalsFloat(mNewVolume, mCurVolume)
                || !TPTransformUtils.equalsFloat(mNewVolumeCoefficient, mCurVolumeCoefficient)
                || (!TPTransformUtils.equalsFloat(mNewSpeed, 0) && !TPTransformUtils.equalsFloat(mNewSpeed, mSpeed))
                || mFlushing;
    }

    /**
     * Only the track gain is zeroed; mCurVolume is kept so a later setVolume(mCurVolume) restores
     * the previous level.
     */
    private void setSilent() {
        mIsSilent = true;
        if (null != mAudioTrack) {
            mAudioTrack.setVolume(0.0f);
        }
    }

    private void setSpeedInner(float speed) {
        setSpeedInner(speed, false);
    }

    /**
     * The gain applied is volume times the coefficient; for example, 0.8 with a coefficient of 0.5
     * gives 0.4. It also clears the silent flag.
     */
    private void setVolume(float volume) {
        mCurVolume = volume;
        mIsSilent = false;
        if (null != mAudioTrack) {
            mAudioTrack.setVolume(volume * mCurVolumeCoefficient);
        }
    }

    private void setVolumeCoefficient(float volumeCoefficient) {
        mCurVolumeCoefficient = volumeCoefficient;
        if (null != mAudioTrack) {
            setVolume(mCurVolume);
        }
    }

    private void startAudioOutInternalThread() {
        if (mRunInternal) {
            mInternalThread = new AudioOutInternalThread();
            if (null != mInternalThread) {
                mInternalThread.start();
            }
        }
    }

    /**
     * pause and flush discard the unplayed buffer before release, unlike stopUntilFinish, which
     * lets it play out.
     */
    private void stopImmediately() {
        if (null != mAudioTrack) {
            mAudioTrack.pause();
            mAudioTrack.flush();
            mAudioTrack.release();
            mAudioTrack.setPlaybackPositionUpdateListener(null);

            mAudioTrack = null;
        }
    }

    /**
     * The order is: apply mode change, volume, flush, return early unless rendering, apply pending
     * speed, then write one frame or insert silence, then complete a stopping mode. The returned
     * mode lets the caller detect the stopped state.
     */
    public int execute() {
        // Render modes: 1 playing, 2 paused, 3 silent, 4 stopped, 5 stopping (stops once the queue is drained)
        if (mCurRenderMode != mNewRenderMode) {
            switch (mNewRenderMode) {
                case 1:
                    if (null != mAudioTrack) {
                        mAudioTrack.play();
                        setVolume(mCurVolume);
                    }
                    break;

                case 2:
                    if (null != mAudioTrack) {
                        mAudioTrack.pause();
                    }
                    break;

                case 3:
                    mIsSilent = true;
                    if (null != mAudioTrack) {
                        setSilent();
                    }
                    break;

                // In stopping mode, the track is stopped only once the queue is empty. Otherwise
                // mCurRenderMode becomes 5 and the check at the end of execute() finishes the stop
                // later.
                case 5:
                case 4:
                    if (null != mAudioTrack) {
                        if (5 == mNewRenderMode) {
                            if (mAudioFrameQueue.numberFrames() == 0) {
                                stopUntilFinish();
                                mSyncContext.updateAudioPTS(mCurrentPTS, 0);
                                mNewRenderMode = 4;
                            }
                        } else {
                            // A hard stop discards buffered audio and resets the sync context. A
                            // later play builds a new track, because mAudioTrack is null.
                            mAudioTrack.pause();
                            mAudioTrack.flush();
                            mAudioTrack.release();
                            mSyncContext.reset();
                            mAudioTrack = null;
                        }
                    } else if (5 == mNewRenderMode
                            && mAudioFrameQueue.numberFrames() == 0) {
                        mNewRenderMode = 4;
                    }
                    break;

                default:
                    break;
            }

            mCurRenderMode = mNewRenderMode;
        }

        // While silent, volume requests wait, because setVolume would unmute the track.
        if (!TPTransformUtils.equalsFloat(mCurVolume, mNewVolume)
                && mCurRenderMode != 3) {
            setVolume(mNewVolume);
            mCurVolume = mNewVolume;
        }

        if (!TPTransformUtils.equalsFloat(mCurVolumeCoefficient, mNewVolumeCoefficient)
                && mCurRenderMode != 3) {
            mCurVolumeCoefficient = mNewVolumeCoefficient;
            setVolume(mCurVolume);
        }

        // The frame queue and the track buffer are both emptied. The notification period is set
        // again after flush, and playback resumes only if the track was playing.
        if (mFlushing) {
            mAudioFrameQueue.reset();
            TPLog.d("audio out", "flush audio track");
            if (null != mAudioTrack) {
                final boolean wasPlaying = mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
                mAudioTrack.pause();
                mAudioTrack.flush();
                mAudioTrack.setPositionNotificationPeriod(mSamplesPerNotificationPeriod);
                if (wasPlaying) {
                    mAudioTrack.play();
                }
            }

            clearPTSQueue();
            lastFrameInfo.bSilence = false;
            // A sampling frequency of -1 blocks silence insertion until a real frame refreshes
            // lastFrameInfo.
            lastFrameInfo.mSamplingFrequency = -1;
            mFlushing = false;

            if (null != mCallback) {
                mCallback.flushed(mHandle);
            }
        }

        // Paused, stopped and unset modes write nothing.
        if (mCurRenderMode != 1
                && mCurRenderMode != 3
                && mCurRenderMode != 5) {
            return mCurRenderMode;
        }

        // A pending speed is applied once and then cleared to 0; without a track it stays pending.
        if (null != mAudioTrack && !TPTransformUtils.equalsFloat(mNewSpeed, 0)) {
            setSpeedInner(mNewSpeed);
            mNewSpeed = 0;
        }

        TPAVFrame audioFrame = mAudioFrameQueue.firstFrame();
        if (null != audioFrame) {
            long audioTime = audioFrame.pts;
            // A non-zero sleep time is turned into a corrective speed from the sync context, using
            // the buffered duration.
            long sleepTimeMs = mSyncContext.syncAudio(audioTime);

            if (mSyncContext.checkAudioReset()) {
                resetFrameInfo();
            }

            if (0 != sleepTimeMs) {
                setSpeedInner(mSyncContext.getAudioPlaySpeed(sleepTimeMs, mSyncInfo.getAudioBufferedDuration(), mSpeed));
            }

            if (mCurTimeScale != (long) audioFrame.ptsTimeScale) {
                mCurTimeScale = audioFrame.ptsTimeScale;
            }
            mSyncContext.setAudioTimeScale((int) mCurTimeScale);

            // A format change releases the track here, and the block below rebuilds it from this
            // frame.
            if (bChangedAudioFormat(audioFrame.samplingFrequency, audioFrame.numberOfBits, audioFrame.numberOfChannels) && null != mAudioTrack) {
                RenderComponent.LogD(mSeqNumOfRC, mProgramId, "need change audio track");
                mAudioTrack.release();
                mAudioTrack = null;
            }

            // If configure fails the track stays null, so the frame is not written but is still
            // advanced below. configure is tried again on the next frame.
            if (null == mAudioTrack) {
                mCurSampleRate = audioFrame.samplingFrequency;
                mCurNumberOfBits = audioFrame.numberOfBits;
                mCurChannelCount = audioFrame.numberOfChannels;
                boolean bConfigSuccess = configure(mCurSampleRate, mCurNumberOfBits, mCurChannelCount);
                if (!bConfigSuccess) {
                    RenderComponent.LogD(mSeqNumOfRC, mProgramId, "configure audio track failed, width = " + mCurSampleRate
                            + ", ChannelCount = " + mCurChannelCount + ", BitRate = " + mCurNumberOfBits);
                } else {
                    RenderComponent.LogD(mSeqNumOfRC, mProgramId, "configure audio track successfully, width = " + mCurSampleRate
                            + ", ChannelCount = " + mCurChannelCount + ", BitRate = " + mCurNumberOfBits);
                }
            }

            if (null != mAudioTrack && null != audioFrame.audioStream) {
                mWaitTime = -1;

                int length = audioFrame.audioStream.remaining();

                // At normal speed the frame buffer goes to the track whole, with a blocking write.
                // For example, 1024 samples at 48000 Hz add 1024 * 1000000 / 48000 = 21333 us.
                if(TPTransformUtils.equalsFloat(mSpeed, 1.0f)) {
                    audioFrame.time = TPBasicUtil.tpgetmicrosecond() + mAudioPlayStartTime - mAudioSendStartTime;
                    audioFrame.timeScale = 1000000;

                    if (audioFrame.samplingFrequency > 0) {
                        mAudioPlayedDuration += audioFrame.numberSamples * 1000000L / audioFrame.samplingFrequency;
                    }
                    mAudioTrack.write(audioFrame.audioStream, length, AudioTrack.WRITE_BLOCKING);
                    mSyncContext.updateLastAudioPTS(audioFrame.pts);
                    AudioStreamBean audioStreamBean = new AudioStreamBean();
                    audioStreamBean.pts = audioFrame.pts;
                    audioStreamBean.numberSamples = audioFrame.numberSamples;
                    audioStreamBean.sizeInBytes = length;
                    synchronized (mBufferdSamplesLock) {
                        mPTSQueue.offer(audioStreamBean);
                        mBufferdSamples += (long) audioStreamBean.numberSamples;
                    }

                    audioFrame.syncToNative();
                    updateLastFrameInfo(audioFrame);

                    if(null != mCallback) {
                        mCallback.playNotify(mHandle, audioFrame);
                    }
                } else {
                    // The Sonic path copies the frame, feeds it to Sonic and drains output in
                    // chunks. Each read is capped at the frame buffer's capacity because every
                    // chunk is copied back into audioFrame.audioStream for playNotify.
                    byte[] temp = new byte[length];
                    audioFrame.audioStream.get(temp);
                    mSonic.writeBytesToStream(temp, length);
                    int samplesAvailable = mSonic.samplesAvailable() * mCurNumberOfBits / BIT_NUMBER_PER_BYTE;
                    samplesAvailable = Math.min(samplesAvailable, audioFrame.audioStream.capacity());
                    if (this.streamBytesToWrite == null || this.streamBytesToWrite.length < samplesAvailable) {
                        this.streamBytesToWrite = new byte[samplesAvailable];
                    }

                    long allSamples =  0;
                    int returnLen;
                    do {
                        returnLen = this.mSonic.readBytesFromStream(this.streamBytesToWrite, samplesAvailable);

                        if (returnLen > 0) {
                            audioFrame.time = TPBasicUtil.tpgetmicrosecond() + mAudioPlayStartTime - mAudioSendStartTime;
                            audioFrame.timeScale = 1000000;

                            // Bytes are converted to per-channel samples; for example, 3840 bytes
                            // of 16-bit stereo is 3840 / (2 * 16 / 8) = 960 samples.
                            long samples = (long)returnLen / ((long)mCurChannelCount * (long)mCurNumberOfBits / BIT_NUMBER_PER_BYTE);
                            if (audioFrame.samplingFrequency > 0) {
                                mAudioPlayedDuration += 1000000L * samples / audioFrame.samplingFrequency;
                            }
                            mAudioTrack.write(this.streamBytesToWrite, 0, returnLen);

                            AudioStreamBean audioStreamBean = new AudioStreamBean();
                            // allSamples holds the PTS span of the previous chunk, so the first
                            // chunk keeps the frame PTS and each later chunk follows on. For
                            // example, at speed 2 with timescale 90000, 480 samples at 48000 Hz
                            // span 2 * 90000 * 480 / 48000 = 1800 ticks.
                            audioFrame.pts += allSamples;
                            audioStreamBean.pts = audioFrame.pts;
                            audioStreamBean.numberSamples = samples;
                            allSamples = (long)((double) mSpeed * mCurTimeScale * samples / audioFrame.samplingFrequency);
                            audioStreamBean.sizeInBytes = returnLen;
                            mSyncContext.updateLastAudioPTS(audioStreamBean.pts);
                            audioFrame.numberSamples = (int)samples;
                            audioFrame.audioStream.clear();
                            audioFrame.audioStream.put(this.streamBytesToWrite, 0, returnLen);
                            audioFrame.linesize = returnLen;
                            synchronized (mBufferdSamplesLock) {
                                mPTSQueue.offer(audioStreamBean);
                                mBufferdSamples += (long)audioStreamBean.numberSamples;
                            }
                            audioFrame.syncToNative();
                            updateLastFrameInfo(audioFrame);

                            if (null != mCallback) {
                                mCallback.playNotify(mHandle, audioFrame);
                            }
                        }
                    } while (returnLen > 0);
                }
            }

            if (mAudioSendStartTime < 0) {
                mAudioSendStartTime = TPBasicUtil.tpgetmicrosecond();
            }
            // The frame is consumed whether or not it reached the track.
            mAudioFrameQueue.advance();
        } else if (mDataShortage && mSyncInfo.getAudioBufferedDuration() < MIN_OUTBUFFER_DURATION
                && lastFrameInfo.mSamplingFrequency > 0 && null != mAudioTrack) {
            TPLog.d("AudioOut", "audio data shortage insert silence audio");
            // Silence lasts at least 60 ms. For example, at 44100 Hz 16-bit stereo this is 2646
            // samples, which is 10584 bytes.
            if (lastFrameInfo.mDuration < 60) {
                lastFrameInfo.mDuration = 60;
                lastFrameInfo.mNumberOfSamples = lastFrameInfo.mDuration * lastFrameInfo.mSamplingFrequency / 1000;
                lastFrameInfo.mLineSize = lastFrameInfo.mNumberOfSamples * lastFrameInfo.mNumberOfBits * lastFrameInfo.mNumberOfChannels / 8;
            }

            if (lastFrameInfo.mSamplingFrequency > 0) {
                mAudioPlayedDuration += lastFrameInfo.mDuration * 1000L;
                // The PTS moves on by the silence length in its timescale; for example, 60 ms at
                // 90000 is 5400 ticks.
                lastFrameInfo.mPTS = lastFrameInfo.mPTS + (long) lastFrameInfo.mDuration * lastFrameInfo.mPTSTimescale / 1000;
            }

            lastFrameInfo.mStartTime = TPBasicUtil.tpgetmicrosecond() + mAudioPlayStartTime - mAudioSendStartTime;

            // A new Java byte array is zero-filled, which is what makes this chunk silent.
            byte[] buf = new byte[lastFrameInfo.mLineSize];
            if (null != mCallback) {
                mCallback.playSilenceNotify(mHandle, lastFrameInfo);
            }
            mAudioTrack.write(buf, 0, lastFrameInfo.mLineSize);

            lastFrameInfo.bSilence = true;

            TPAudioOut.AudioStreamBean audioStreamBean = new TPAudioOut.AudioStreamBean();
            audioStreamBean.pts = lastFrameInfo.mPTS;
            audioStreamBean.numberSamples = lastFrameInfo.mNumberOfSamples;
            audioStreamBean.sizeInBytes = lastFrameInfo.mLineSize;
            // Silence enters the PTS queue like real audio, so the reported position keeps
            // advancing through it.
            synchronized (mBufferdSamplesLock) {
                mPTSQueue.offer(audioStreamBean);
                mBufferdSamples += (long) audioStreamBean.numberSamples;
            }
        }

        // With an empty queue the thread sleeps at most one frame's duration, so the shortage
        // check above runs again in time.
        if (mAudioFrameQueue.numberFrames() <= 0 && lastFrameInfo.mDuration > 0) {
            mWaitTime = lastFrameInfo.mDuration;
        }

        // Finishes a stopping mode that was entered while frames were still queued.
        if (mCurRenderMode == 5
                && mAudioFrameQueue.numberFrames() == 0) {
            stopUntilFinish();
            mSyncContext.updateAudioPTS(mCurrentPTS, 0);
            mCurRenderMode = 4;
        }

        return mCurRenderMode;
    }

    /**
     * When already stopped, flushed is reported at once. Otherwise the flag is left for execute(),
     * which does the flush on the render thread, and a sleeping thread is woken.
     */
    public void flush() {
        if (isStopped()) {
            if (null != mCallback) {
                mCallback.flushed(mHandle);
            }
            mFlushing = false;
            return;
        }

        if (!mFlushing) {
            mFlushing = true;
        }

        if (null != mCondMutex4Data) {
            mCondMutex4Data.condVarSafeSignal();
        }
    }

    /**
     * Buffered milliseconds are (buffered - consumed) * 1000 / rate. For example, 4800 buffered
     * with 480 consumed at 48000 Hz gives 90 ms. It is skipped while no format is set.
     */
    public SyncInfo getSyncInfo() {
        mSyncInfo.setAVStartTime(mAudioPlayStartTime, 1);
        if (mCurSampleRate != 0) {
            mSyncInfo.updateAudioInfo(mCurrentPTS, (int) (mBufferdSamples - mSamplesConsumed) * 1000 / getCurrentSampleRate());
        }
        return mSyncInfo;
    }

    public long getWaitTime() {
        return mWaitTime;
    }

    public boolean isFlushing() {
        return mFlushing;
    }

    /**
     * Idle means nothing is pending and either the mode does not render or the queue is empty.
     * Stopping mode is never idle, so the thread keeps polling until the queue drains.
     */
    public boolean isIdle() {
        if (needUpdateState()) {
            return false;
        }

        if (mCurRenderMode != 1
                && mCurRenderMode != 3
                && mCurRenderMode != 5) {
            return true;
        }

        if ((null == mAudioFrameQueue || mAudioFrameQueue.numberFrames() <= 0) && mCurRenderMode != 5) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isStopped() {
        return mCurRenderMode == 4;
    }

    @Override
    public void onMarkerReached(AudioTrack t) {
    }

    /**
     * Each notification marks one more period as played. Fully played chunks are popped, and the
     * remainder is an offset into the head chunk that becomes the current PTS. For example, with a
     * 1024-sample head and 480 consumed, the PTS is head.pts + 1 * 90000 * 480 / 48000 = head.pts
     * + 900.
     */
    @Override
    public void onPeriodicNotification(AudioTrack audioTrack) {
        synchronized (mBufferdSamplesLock) {
        if(null == mAudioTrack || mPTSQueue.isEmpty()){
            return;
        }

        // The start time is set back by one period, because that much audio has already played
        // when the first notification arrives.
        if(0 == mAudioPlayStartTime) {
            mAudioPlayStartTime = TPBasicUtil.tpgetmicrosecond() -
                    (mSamplesPerNotificationPeriod * 1000000L / getCurrentSampleRate());
        }

        mSamplesConsumed += mSamplesPerNotificationPeriod;

        while (true) {
            AudioStreamBean streamBean = mPTSQueue.peek();
            if (null == streamBean) {
                break;
            }

            mSamplesConsumed -= streamBean.numberSamples;

            if (mSamplesConsumed >= 0) {
                // The monitor is already held, and Java monitors are reentrant, so this inner lock
                // acquires without blocking.
                synchronized (mBufferdSamplesLock) {
                    mPTSQueue.poll();
                    mBufferdSamples -= (long) streamBean.numberSamples;
                }
            } else {
                mSamplesConsumed += streamBean.numberSamples;
                mCurrentPTS = streamBean.pts + (long) ((mSpeed * mCurTimeScale * mSamplesConsumed / getCurrentSampleRate()));
                mSyncContext.updateAudioPTS(mCurrentPTS, mAudioFrameQueue.numberFrames());
                break;
            }
        }
        }
    }

    /**
     * In internal mode the thread leaves its loop at the next interrupt check and releases the
     * track itself; otherwise the track is released here on the caller's thread.
     */
    public void release() {
        if (mRunInternal) {
            if (null != mInternalThread) {
                mInternalThread.interrupt();
            }
        } else {
            stopImmediately();
        }
    }

    /**
     * The value is only stored; execute() applies it, and skips it while the mode is silent.
     */
    public void requestSetVolume(float volume, boolean isVolumeCoefficient) {
        if (isVolumeCoefficient) {
            mNewVolumeCoefficient = volume;
        } else {
            mNewVolume = volume;
        }
    }

    /**
     * A sampling frequency of 0 disables silence insertion and the timed write of Sonic's
     * remainder until a new frame is written.
     */
    public void resetFrameInfo() {
        lastFrameInfo.bSilence = false;
        lastFrameInfo.mDuration = 0;
        lastFrameInfo.mSamplingFrequency = 0;
        lastFrameInfo.mNumberOfBits = 0;
        lastFrameInfo.mNumberOfChannels = 0;
        lastFrameInfo.mNumberOfSamples = 0;
        lastFrameInfo.mPTSTimescale = -1;
        lastFrameInfo.mLineSize = 0;
        lastFrameInfo.mStartTimescale = 0;
        lastFrameInfo.mStartTime = 0;
        lastFrameInfo.mPTS = -1;
    }

    public void setAudioOutCallback(TPAudioOutCallback callback) {
        mCallback = callback;
    }

    public void setDataShortage(boolean dataShortage) {
        mDataShortage = dataShortage;
    }

    /**
     * A handle of 0 or the current queue's handle is ignored. While the track is playing or silent
     * it is paused around the swap.
     */
    public void setFrameQueue(long frameQueueHandle) {
        if (0 != frameQueueHandle && frameQueueHandle != mAudioFrameQueue.getNativePointer()) {
            RenderComponent.LogD(mSeqNumOfRC, mProgramId, "change audioFrameQueue");

            if ((1 == mCurRenderMode
                    || 3 == mCurRenderMode) && null != mAudioTrack) {
                mAudioTrack.pause();
                mAudioFrameQueue = new JNITPAVFrameQueue(frameQueueHandle);
                mAudioTrack.play();
            } else {
                mAudioFrameQueue = new JNITPAVFrameQueue(frameQueueHandle);
            }
        }
    }

    public void setProgramId(int programId) {
        mProgramId = programId;
    }

    /**
     * The thread is woken only when the requested mode differs from the current one.
     */
    public void setRenderMode(int renderMode) {
        mNewRenderMode = renderMode;
        if (mNewRenderMode != mCurRenderMode && null != mCondMutex4Data) {
            mCondMutex4Data.condVarSafeSignal();
        }
    }

    public void setSeqNumOfRC(int seqNumOfRC) {
        mSeqNumOfRC = seqNumOfRC;
    }

    /**
     * Speeds above 2.0 return an error code and leave the pending speed unchanged. A result of 0
     * equals the no-pending marker, so execute() never applies it.
     */
    public int setSpeed(int numerator, int denominator) {
        float curSpeed = ((float) numerator) / ((float) denominator);
        if (2.0f < curSpeed) {
            return -600805;
        }

        mNewSpeed = curSpeed;

        return 0;
    }

    /**
     * AudioTrack.stop in stream mode lets already written data finish playing. The track is
     * dropped without release, and the position listener is removed so the last notifications are
     * ignored.
     */
    public void stopUntilFinish() {
        if (null != mAudioTrack) {
            mAudioTrack.stop();
            mAudioTrack.setPlaybackPositionUpdateListener(null);

            mAudioTrack = null;
        }
    }

    /**
     * Runs execute() in a loop. Between steps it holds the condition lock while checking isIdle,
     * and then waits, with a timeout when mWaitTime is positive. Reaching the stopped mode sends
     * renderFinished and ends the loop.
     */
    public class AudioOutInternalThread extends Thread {

        public AudioOutInternalThread() {
            super("AudioOutInternalThread");
        }

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                execute();

                if (mCurRenderMode != 4) {
                    mCondMutex4Data.condLock();
                    if (isIdle()) {
                        if (mWaitTime > 0) {
                            mCondMutex4Data.condVarTimedWait(mWaitTime);
                        } else {
                            mCondMutex4Data.condVarWait();
                        }
                    }
                    mCondMutex4Data.condUnlock();
                } else {
                    if (null != mCallback) {
                        mCallback.renderFinished(mHandle);
                    }
                    break;
                }
            }

            // The track is released on this thread after the loop, whether it ended by stopping or
            // by interrupt.
            stopImmediately();

            mInternalThread = null;
        }
    };

    /**
     * Only reset in clearPTSQueue.
     */
    private volatile int mBufferedSizeInBytes;

    /**
     * Without forceReset an unchanged speed does nothing. With forceReset a fresh Sonic is built
     * for the current format, which must already be set.
     */
    private void setSpeedInner(float speed, boolean forceReset) {
        if (TPTransformUtils.equalsFloat(speed, mSpeed) && !forceReset) {
            return;
        }

        TPLog.d(TAG, "set speed " + speed);
        if(null == mSonic || forceReset) {
            mSonic = new Sonic(mCurSampleRate, mCurChannelCount);
        }

        if(!forceReset && speed == 1.0f) { // 如果之前一直有变速，现在变回1，那么需要把变速中剩余的数据刷出来；否则该功能不需要。（当然这也不算严密的逻辑关系，但对于需求来说足够）
            mSonic.flushStream();
            int samplesAvailable = mSonic.samplesAvailable() * mCurChannelCount * mCurNumberOfBits / BIT_NUMBER_PER_BYTE;
            if(samplesAvailable > 0) {
                if(this.streamBytesToWrite == null || this.streamBytesToWrite.length < samplesAvailable) {
                    this.streamBytesToWrite = new byte[samplesAvailable];
                }

                int returnLen;
                returnLen = mSonic.readBytesFromStream(this.streamBytesToWrite, this.streamBytesToWrite.length);
                if(null != mAudioTrack && lastFrameInfo.mPTSTimescale > 0 && lastFrameInfo.mSamplingFrequency > 0
                        && (mCurNumberOfBits * mCurChannelCount) > 0) { // 已设置AudioTrack的情况下，才能写入每个数据块前，先把时间参数更新好。
                    // The remainder frame queue is created once and reused. Its frame takes the
                    // last frame's format, and its PTS follows on from it by the last duration.
                    if(null == mFrameQueueForSonicRemain) {
                        mFrameQueueForSonicRemain = new JNITPAVFrameQueue(2, SONIC_REMAIN_MAX_DATA_SIZE);
                    }

                    final long bufPlayTime = TPBasicUtil.tpgetmicrosecond() + mAudioPlayStartTime - mAudioSendStartTime;
                    // The bytes reach the track before the frame check below, so a remainder
                    // larger than the frame's buffer is played but not queued or reported.
                    mAudioTrack.write(this.streamBytesToWrite, 0, returnLen);
                    TPAVFrame remainFrame = mFrameQueueForSonicRemain.appendPos(0);
                    if(null != remainFrame && null != remainFrame.audioStream && remainFrame.audioStream.remaining() >= returnLen) {
                        remainFrame.time = bufPlayTime;
                        remainFrame.timeScale = 1000000;

                        remainFrame.format = 20;
                        remainFrame.numberOfBits = mCurNumberOfBits;
                        remainFrame.numberOfChannels = mCurChannelCount;
                        remainFrame.samplingFrequency = lastFrameInfo.mSamplingFrequency;
                        // For example, a last PTS of 9000 with a 21 ms duration at timescale 90000
                        // gives 9000 + 21 * 90000 / 1000 = 10890.
                        remainFrame.pts = lastFrameInfo.mPTS + (long) lastFrameInfo.mDuration * lastFrameInfo.mPTSTimescale / 1000;
                        remainFrame.ptsTimeScale = lastFrameInfo.mPTSTimescale;
                        long samples = (long)returnLen / ((long)remainFrame.numberOfBits * (long)remainFrame.numberOfChannels / BIT_NUMBER_PER_BYTE);
                        mAudioPlayedDuration += 1000000L * samples / remainFrame.samplingFrequency;

                        remainFrame.numberSamples = (int)samples;
                        remainFrame.audioStream.clear();
                        remainFrame.audioStream.put(this.streamBytesToWrite, 0, returnLen);
                        remainFrame.linesize = returnLen;

                        AudioStreamBean audioStreamBean = new AudioStreamBean();
                        audioStreamBean.pts = remainFrame.pts;
                        audioStreamBean.numberSamples = samples;
                        audioStreamBean.sizeInBytes = returnLen;
                        mSyncContext.updateLastAudioPTS(audioStreamBean.pts);
                        synchronized (mBufferdSamplesLock) {
                            mPTSQueue.offer(audioStreamBean);
                            mBufferdSamples += (long)audioStreamBean.numberSamples;
                        }

                        remainFrame.syncToNative();
                        updateLastFrameInfo(remainFrame);

                        if (null != mCallback) {
                            mCallback.playNotify(mHandle, remainFrame);
                        }
                    }
                }
            }
        }

        // Speed is recorded only after any remainder is written, so that remainder is timed at the
        // old speed.
        mSonic.setSpeed(speed);
        mSpeed = speed;
    }

    /**
     * Duration is whole milliseconds, 1000 * samples / rate; for example, 1024 samples at 48000 Hz
     * gives 21. It is left unchanged when the rate is 0 or less.
     */
    private void updateLastFrameInfo(TPAVFrame frame) {
        lastFrameInfo.mLineSize = frame.linesize;
        lastFrameInfo.mNumberOfBits = frame.numberOfBits;
        lastFrameInfo.mNumberOfChannels = frame.numberOfChannels;
        lastFrameInfo.mNumberOfSamples = frame.numberSamples;
        lastFrameInfo.mSamplingFrequency = frame.samplingFrequency;
        lastFrameInfo.mPTS = frame.pts;
        lastFrameInfo.mPTSTimescale = frame.ptsTimeScale;
        lastFrameInfo.mStartTime = frame.time;
        lastFrameInfo.mStartTimescale = frame.timeScale;
        if (frame.samplingFrequency > 0) {
            lastFrameInfo.mDuration = 1000 * frame.numberSamples / frame.samplingFrequency;
        }

        lastFrameInfo.bSilence = false;
    }
}
