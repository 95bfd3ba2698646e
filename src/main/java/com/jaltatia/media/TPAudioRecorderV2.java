/*
 * Captures PCM audio with AudioRecord on a background thread and passes each filled buffer, with a
 * microsecond timestamp, to native code through a caller-supplied pointer. The newInstance
 * factories pick a sample rate from a fixed ascending list. start() sizes the buffers in
 * prepare(), creates the AudioRecord plus any available echo canceller and noise suppressor, and
 * registers for position notifications on the main looper. The first notification sets the start
 * timestamp, and the record thread waits for it before reading. Each read advances the timestamp
 * by the audio length read. stop() clears the enabled flag, joins the thread and releases the
 * audio objects.
 */
package com.jaltatia.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.applibs.util.TPBasicUtil;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.common.MyHandlerThread;

import tracelog.MethodTrace;

public class TPAudioRecorderV2 implements AudioRecord.OnRecordPositionUpdateListener {
    private static final String TAG;
    private static final int DEFAULT_AUDIO_SOURCE;
    private static final int[] SAMPLE_RATES;
    private static final int DEFAULT_AUDIO_FORMAT;
    private static final int DEFAULT_OUT_PUT_INTERVAL;
    private static final int DEFAULT_CHANNEL_CONFIG;
    private static final int DEFAULT_CHANNEL_COUNT;
    private static final int TIME_SCALE;

    private final int mAudioSource;
    private final int mSampleRate;
    private final int mChannelConfig;
    private final int mAudioFormat;
    /**
     * Opaque handle that is passed unchanged to every recordAudioDataNative call.
     */
    private final long mNativePointer;
    private int mChannelCount;
    private int mSampleSize;
    /**
     * Frames per read period: the output interval in frames, or a larger value when the minimum
     * buffer size forces it.
     */
    private int mFramePeriod;
    /**
     * Bytes read per AudioRecord.read call, which is one frame period of audio.
     */
    private int mReadBuffSize;
    /**
     * AudioRecord's internal buffer in bytes, sized for two read periods unless raised to the
     * platform minimum.
     */
    private int mBufferSize;
    private final int mOutputInterval;
    /**
     * Written by start() and stop() on the caller's thread and polled by the record thread's loop,
     * so it must be volatile.
     */
    private volatile boolean mEnabled;
    private AudioRecord mAudioRecord = null;
    private AcousticEchoCanceler mAcousticEchoCanceler = null;
    private NoiseSuppressor mNoiseSuppressor = null;
    RecordThread mRecordThread;
    private MyHandlerThread mHandlerThread;
    private static final boolean DRY_RUN;

    /**
     * Microsecond timestamps written by the notification callback on the main thread and read and
     * advanced by the record thread.
     */
    private volatile long mStartTime = 0, mNextFrameStartTime = 0;
    /**
     * Length of one position-notification period in milliseconds, computed in start().
     */
    private long mTimePerNotificationPeriod;


    public static void setRefToNative() {
        AudioRecorderNative.setRefToNative();
    }

    static {
        MethodTrace.enter(46375);
        // Log tag is taken from TPAudioRecorder, so this class logs under that name.
        TAG = TPAudioRecorder.class.getSimpleName();
        // Kept in ascending order, because the five-argument factory takes the first rate at or
        // above the requested one.
        SAMPLE_RATES = new int[]{8000, 16000, 44100};
        DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
        DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

        DEFAULT_CHANNEL_COUNT = 1;
        // Output interval in milliseconds; prepare() turns it into frames, for example 16000 Hz
        // gives 160 frames.
        DEFAULT_OUT_PUT_INTERVAL = 10;
        DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
        // Ticks per second passed with each timestamp, matching the microsecond units of
        // mNextFrameStartTime.
        TIME_SCALE = 1000000;

        DRY_RUN = false;
        // The library is stood in for by stubs' AudioRecorderNative.
        AudioRecorderNative.loadLibrary("c++_shared");
        // Runs in static initialisation, so the native libraries are loaded before any instance
        // can call recordAudioDataNative.
        AudioRecorderNative.loadLibrary("TPMediaKit");
        MethodTrace.exit(46375);
    }

    /**
     * Only stores settings; no audio resources exist until start() calls prepare().
     */
    public TPAudioRecorderV2(int audioSource, int sampleRate, int channelConfig, int audioFormat, long nativePointer) {
        mAudioSource = audioSource;
        mSampleRate = sampleRate;
        mChannelConfig = channelConfig;
        mAudioFormat = audioFormat;
        mOutputInterval = DEFAULT_OUT_PUT_INTERVAL;
        mNativePointer = nativePointer;
        mEnabled = false;
    }

    /**
     * Uses mono 16-bit PCM from the microphone and builds a recorder at the first rate in
     * SAMPLE_RATES whose construction succeeds.
     */
    public static TPAudioRecorderV2 newInstance(long nativePointer) throws Exception {
        MethodTrace.enter(46184);
        TPAudioRecorderV2 recorder = null;
        for (int i = 0; i < SAMPLE_RATES.length; ++i) {
            try {
                recorder = new TPAudioRecorderV2(DEFAULT_AUDIO_SOURCE, SAMPLE_RATES[i], DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT, nativePointer);
                TPLog.i(TAG, "Getting recordering instance:" + SAMPLE_RATES[i]);
                break;
            } catch (Exception e) {
                TPLog.e(TAG, "Failed to get recorder:" + SAMPLE_RATES[i], e);
                recorder = null;
            }
        }
        // Thrown only when no rate produced a recorder.
        if (recorder == null) {
            Exception e = new Exception("Permission denied or no avail recorder");
            MethodTrace.exit(46184);
            throw e;
        }
        MethodTrace.exit(46184);
        return recorder;
    }

    /**
     * Delegates with mono 16-bit defaults.
     */
    public static TPAudioRecorderV2 newInstance(long nativePointer, int sampleRate) throws Exception {
        MethodTrace.enter(46189);
        TPAudioRecorderV2 recorder = newInstance(nativePointer, sampleRate, DEFAULT_CHANNEL_COUNT, DEFAULT_AUDIO_FORMAT);
        MethodTrace.exit(46189);
        return recorder;
    }

    public static TPAudioRecorderV2 newInstance(long nativePointer, int sampleRate, int channelCount, int audioFormat) throws Exception {
        MethodTrace.enter(46194);
        // The requested channel count and format are not applied: mono 16-bit PCM from the default source is used
        TPAudioRecorderV2 recorder = newInstance(nativePointer, sampleRate, DEFAULT_CHANNEL_COUNT, DEFAULT_AUDIO_FORMAT, DEFAULT_AUDIO_SOURCE);
        MethodTrace.exit(46194);
        return recorder;
    }

    /**
     * Channel counts other than 1 and 2 leave CHANNEL_IN_DEFAULT, which prepare() counts as one
     * channel.
     */
    public static TPAudioRecorderV2 newInstance(long nativePointer, int sampleRate, int channelCount, int audioFormat, int audioSource) throws Exception {
        MethodTrace.enter(46208);

        int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
        switch (channelCount) {
            case 1:
                channelConfig = AudioFormat.CHANNEL_IN_MONO;
                break;
            case 2:
                channelConfig = AudioFormat.CHANNEL_IN_STEREO;
                break;
        }

        TPAudioRecorderV2 recorder = null;
        for (int i = 0; i < SAMPLE_RATES.length; ++i) {
            // Picks the smallest listed rate at or above the request. A request of 11025 gives
            // 16000. A request of 48000 matches no rate, so recorder stays null and the exception
            // below is thrown.
            if (SAMPLE_RATES[i] >= sampleRate) {
                try {
                    recorder = new TPAudioRecorderV2(audioSource, SAMPLE_RATES[i], channelConfig, audioFormat, nativePointer);
                    TPLog.i(TAG, "Getting recordering instance:" + SAMPLE_RATES[i]);
                    break;
                } catch (Exception e) {
                    TPLog.e(TAG, "Failed to get recorder:" + SAMPLE_RATES[i], e);
                    recorder = null;
                }
            }
        }
        if (recorder == null) {
            Exception e = new Exception("Permission denied or no avail recorder");
            MethodTrace.exit(46208);
            throw e;
        }
        MethodTrace.exit(46208);
        return recorder;
    }

    private void prepare() throws Exception {
        MethodTrace.enter(46289);
        // Any format other than 16-bit PCM is counted as 8 bits per sample.
        mSampleSize = (mAudioFormat == AudioFormat.ENCODING_PCM_16BIT) ? 16 : 8;
        switch (mChannelConfig) {
            case AudioFormat.CHANNEL_IN_DEFAULT:
            case AudioFormat.CHANNEL_IN_LEFT:
            case AudioFormat.CHANNEL_IN_MONO:
                mChannelCount = 1;
                break;
            case AudioFormat.CHANNEL_IN_STEREO:
            // A front plus back input pair is also treated as two channels.
            case AudioFormat.CHANNEL_IN_FRONT | AudioFormat.CHANNEL_IN_BACK:
                mChannelCount = 2;
                break;
            default:
                // Any other channel config is rejected, and start() turns the exception into its
                // error code.
                Exception e = new Exception("Invalid channel config");
                MethodTrace.exit(46289);
                throw e;
        }

        // Frames in one output interval, for example 16000 * 10 / 1000 = 160.
        mFramePeriod = mSampleRate * mOutputInterval / 1000;
        // Two read periods in bytes, for example 1 * 2 * 160 * 16 / 8 = 640 for mono 16-bit at
        // 16000 Hz.
        mBufferSize = mChannelCount * 2 * mFramePeriod * mSampleSize / 8;
        if (mBufferSize < AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat)) {
            // Check to make sure buffer size is not smaller than the smallest allowed one
            mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
            TPLog.d(TAG, "Using min buffer size:" + mBufferSize);
            // Recomputes the frame period so the enlarged buffer still holds two periods. For
            // example, 1280 bytes / (1 * 2 * 16 / 8) = 320 frames.
            mFramePeriod = mBufferSize / (mChannelCount * 2 * mSampleSize / 8);
        }

        mAudioRecord = new AudioRecord(mAudioSource,
                mSampleRate, mChannelConfig, mAudioFormat,
                mBufferSize);

        // The recorder is released and the field cleared before throwing, so a later stop() sees
        // null and returns early.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Exception e = new Exception("AudioRecord initialization failed:" + mAudioRecord.getState());
            mAudioRecord.release();
            mAudioRecord = null;
            MethodTrace.exit(46289);
            throw e;
        }

        // Effects attach to this recorder's audio session. create can still return null, so each
        // one is enabled only when created.
        if (AcousticEchoCanceler.isAvailable()) {
            mAcousticEchoCanceler = AcousticEchoCanceler.create(mAudioRecord.getAudioSessionId());
            if (mAcousticEchoCanceler != null)
                mAcousticEchoCanceler.setEnabled(true);
        }

        if (NoiseSuppressor.isAvailable()) {
            mNoiseSuppressor = NoiseSuppressor.create(mAudioRecord.getAudioSessionId());
            if (mNoiseSuppressor != null)
                mNoiseSuppressor.setEnabled(true);
        }


        // One frame period in bytes, half of mBufferSize when the minimum did not apply, for
        // example 160 * 2 = 320 bytes.
        mReadBuffSize = mChannelCount * mFramePeriod * mSampleSize / 8;

        // A new thread is built on every prepare, because a Thread object can be started only
        // once.
        mRecordThread = new RecordThread();
        MethodTrace.exit(46289);
    }

    public int getAudioFormat() {
        return mAudioFormat;
    }

    public int getChannelConfig() {
        return mChannelConfig;
    }

    public int getChannelCount() {
        return mChannelCount;
    }

    public int getFramePeriod() {
        return mFramePeriod;
    }

    public int getOutputInterval() {
        return mOutputInterval;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getSampleSize() {
        return mSampleSize;
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        MethodTrace.enter(46345);
        // Runs only for the first notification after start(). It backdates the start by one
        // notification period (converted from ms to µs, for example 10 ms gives 10000 µs) and
        // copies the value to mNextFrameStartTime, which releases the record thread's wait.
        if (mStartTime == 0) {
            mStartTime = TPBasicUtil.tpgetmicrosecond() - (mTimePerNotificationPeriod * 1000);
            mNextFrameStartTime = mStartTime;
        }
        MethodTrace.exit(46345);
    }

    /**
     * Returns 0 on success, or -600801 when already running or when preparation fails.
     */
    public int start() {
        MethodTrace.enter(46309);
        if (mEnabled) {
            MethodTrace.exit(46309);
            return -600801;
        }
        try {
            prepare();
        } catch (Exception e) {
            MethodTrace.exit(46309);
            return -600801;
        }

        // Reset so the record thread waits for a fresh first notification on every start.
        mStartTime = 0;
        mNextFrameStartTime = 0;
        // Notifications are delivered on the main thread, so the record thread cannot begin
        // reading until the main looper runs the callback.
        Handler handler = new Handler(Looper.getMainLooper());
        mAudioRecord.setRecordPositionUpdateListener(this, handler);
        // One hundredth of a second in frames, for example 160 at 16000 Hz, giving a period of 160
        // * 1000 / 16000 = 10 ms.
        int notificationPeriodInFrame = mSampleRate / 100;
        mTimePerNotificationPeriod = (notificationPeriodInFrame * 1000L) / mSampleRate;
        mAudioRecord.setPositionNotificationPeriod(notificationPeriodInFrame);
        // Set before the thread starts, otherwise its loop would see false and exit at once.
        mEnabled = true;
        mAudioRecord.startRecording();
        mRecordThread.start();
        TPLog.d(TAG, "Audio recorder start");
        MethodTrace.exit(46309);
        return 0;
    }

    /**
     * Returns 0 even when the recorder was never started.
     */
    public int stop() {
        MethodTrace.enter(46321);
        if (mAudioRecord == null) {
            MethodTrace.exit(46321);
            return 0;
        }
        mAudioRecord.stop();
        // Clearing the flag makes the record thread's loop end.
        mEnabled = false;
        boolean interrupted = false;
        // The join is retried after interruptions so the AudioRecord is never released while the
        // thread may still read from it. Interrupt status is restored afterwards.
        while (true) {
            try {
                mRecordThread.join();
                break;
            } catch (InterruptedException e) {
                TPLog.d(TAG, "", e);
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        mAudioRecord.release();
        mAudioRecord = null;
        if (AcousticEchoCanceler.isAvailable() && mAcousticEchoCanceler != null) {
            mAcousticEchoCanceler.release();
        }

        if (NoiseSuppressor.isAvailable() && mNoiseSuppressor != null) {
            mNoiseSuppressor.release();
        }
        TPLog.d(TAG, "Audio recorder stopped");
        MethodTrace.exit(46321);
        return 0;
    }

    public class RecordThread extends Thread {
        public RecordThread() {
            super("tp-recorder");
        }

        @Override
        public void run() {
            MethodTrace.enter(46156);
            // Sized from mReadBuffSize, which prepare() sets before this thread is created.
            byte[] buf = new byte[mReadBuffSize];

            TPLog.d(TAG, "Recording...");
            int bytesRead = 0;
            while (mEnabled) {
                // Wait until the first position notification has set the start timestamp
                if (mNextFrameStartTime <= 0) {
                    continue;
                }
                // Uses the blocking read overload, so the loop waits here for a full period of
                // audio.
                bytesRead = mAudioRecord.read(buf, 0, mReadBuffSize);
                TPLog.d(TAG, "record data: " + bytesRead + " " + mReadBuffSize);
                // Zero or negative results (errors) are skipped and do not advance the timestamp.
                if (bytesRead > 0) {
                    if (!DRY_RUN) {
                        recordAudioDataNative(mNativePointer, buf, mNextFrameStartTime, TIME_SCALE);
                    }

                    // Advances by the duration of the bytes read, in µs. For example, 320 bytes at
                    // 16-bit mono 16000 Hz gives 8 * 320 * 1000000 / 16 / 1 / 16000 = 10000. The
                    // 8L keeps the product in long arithmetic.
                    mNextFrameStartTime += (8L * bytesRead * 1000000L) / mSampleSize / mChannelCount / mSampleRate;
                }
            }

            TPLog.d(TAG, "Record exited");
            MethodTrace.exit(46156);
        }
    }

    /**
     * Receives the handle, a PCM buffer, its start time, and the number of ticks per second that
     * time is given in.
     */
    private native void recordAudioDataNative(long obj, byte[] data, long timestamp, int timeScale);
}
