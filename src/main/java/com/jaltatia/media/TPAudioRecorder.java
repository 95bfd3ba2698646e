/*
 * Captures PCM audio with AudioRecord and pushes it into a TPAVFrameQueue shared with a consumer,
 * each frame stamped with a microsecond time. The factory methods try the sample rates 8000, 16000
 * and 44100 in turn and return the first recorder whose constructor succeeds. The constructor's
 * prepare step derives buffer sizes from the rate, channel layout and bit depth, creates the
 * AudioRecord and enables echo cancellation and noise suppression where the device offers them.
 * start creates a handler thread for position callbacks, begins recording and launches
 * RecordThread; the first periodic notification sets the time base, and only after that does
 * RecordThread fill frames. stop ends the read loop, joins the thread and releases the recorder,
 * its effects and the handler thread.
 */
package com.jaltatia.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.os.Handler;

import com.jaltatia.applibs.util.TPBasicUtil;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.common.MyHandlerThread;
import com.jaltatia.media.common.TPAVFrameQueue;
import com.jaltatia.media.jni.TPAVFrame;

import tracelog.MethodTrace;

public class TPAudioRecorder implements AudioRecord.OnRecordPositionUpdateListener {
    static {
        MethodTrace.enter(46130);
        System.loadLibrary("c++_shared");
        System.loadLibrary("TPMediaKit");
        MethodTrace.exit(46130);
    }

    private static final String TAG = TPAudioRecorder.class.getSimpleName();
    private final static int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    private final static int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private final static int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private final static int DEFAULT_CHANNEL_COUNT = 1;
    /**
     * Tried in ascending order, so the lowest rate the device accepts is the one used.
     */
    private static final int[] SAMPLE_RATES = new int[]{8000, 16000, 44100};
    /**
     * Length of one output chunk; at 16000 Hz this is 160 samples per channel.
     */
    private final static int DEFAULT_OUT_PUT_INTERVAL = 10; // ms
    private static final boolean DRY_RUN = false;
    private final int mAudioSource;
    private final int mSampleRate;
    private final int mChannelConfig;
    private final int mAudioFormat;
    private AudioRecord mAudioRecord = null;
    private AcousticEchoCanceler mAcousticEchoCanceler = null;
    private NoiseSuppressor mNoiseSuppressor = null;
    private int mChannelCount;
    private int mSampleSize;
    private int mFramePeriod;
    private final int mOutputInterval;
    private long mStartTime = 0;
    private final TPAVFrameQueue mOutFrameQueue;
    private int mBufferSize;
    private int mReadBuffSize;
    private long mTimePerNotificationPeriod;
    /**
     * Timestamps use microsecond ticks: one second is 1,000,000.
     */
    private final int mTimeScale = 1000 * 1000;
    RecordThread mRecordThread;
    /**
     * Start time of the next frame. It is written by the handler thread in onPeriodicNotification
     * and advanced by RecordThread, hence volatile; 0 means the time base is not set yet.
     */
    private volatile long mNextFrameStartTime = 0;
    private MyHandlerThread mHandlerThread;
    /**
     * Loop flag for RecordThread, set by start before recording begins and cleared by stop.
     */
    private volatile boolean mEnabled;

    /**
     * Uses mono 16-bit microphone input. A rate whose constructor throws is logged and the next
     * one is tried; if all three fail, one generic exception is thrown, whatever the cause was.
     */
    public static TPAudioRecorder newInstanse(TPAVFrameQueue outFrameQueue) throws Exception {

        MethodTrace.enter(45467);
        TPAudioRecorder outGrabber = null;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            try {
                int sampleRate = SAMPLE_RATES[i];
                outGrabber = new TPAudioRecorder(DEFAULT_AUDIO_SOURCE,
                        sampleRate, DEFAULT_CHANNEL_CONFIG,
                        DEFAULT_AUDIO_FORMAT,
                        outFrameQueue);
                TPLog.i(TAG, "Getting recordering instance:" + SAMPLE_RATES[i]);
                break;
            } catch (Exception ex) {
                TPLog.e(TAG, "Failed to get recorder:" + SAMPLE_RATES[i], ex);
            }
        }
        if (outGrabber == null) {
            Exception e = new Exception("Permission denied or no avail recorder");
            MethodTrace.exit(45467);
            throw e;
        }
        MethodTrace.exit(45467);
        return outGrabber;
    }

    /**
     * Mono 16-bit shortcut that skips rates below minSampleRate; 16000 skips 8000, and any value
     * above 44100 leaves no candidate and throws.
     */
    public static TPAudioRecorder newInstanse(TPAVFrameQueue outFrameQueue, int minSampleRate)
            throws Exception {

        MethodTrace.enter(45473);
        TPAudioRecorder audioRecorder = newInstanse(outFrameQueue, minSampleRate,
                DEFAULT_CHANNEL_COUNT,
                DEFAULT_AUDIO_FORMAT);
        MethodTrace.exit(45473);
        return audioRecorder;
    }

    public static TPAudioRecorder newInstanse(TPAVFrameQueue outFrameQueue, int minSampleRate, int channelCount,
                                              int audioFormat) throws Exception {
        MethodTrace.enter(45956);
        TPAudioRecorder outGrabber = null;
        int channelConfig;
        // Any count other than 1 or 2 falls back to CHANNEL_IN_DEFAULT, which prepare counts as
        // one channel.
        switch (channelCount) {
            case 1:
                channelConfig = AudioFormat.CHANNEL_IN_MONO;
                break;
            case 2:
                channelConfig = AudioFormat.CHANNEL_IN_STEREO;
                break;
            default:
                channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
                break;
        }
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            int sampleRate = SAMPLE_RATES[i];
            // Rates below the minimum are skipped, not rounded up.
            if (sampleRate >= minSampleRate) {
                try {
                    outGrabber = new TPAudioRecorder(DEFAULT_AUDIO_SOURCE,
                            sampleRate, channelConfig, audioFormat, outFrameQueue);
                    TPLog.i(TAG, "Getting recordering instance:" + SAMPLE_RATES[i]);
                    break;
                } catch (Exception ex) {
                    TPLog.e(TAG, "Failed to get recorder:" + SAMPLE_RATES[i], ex);
                }
            }
        }
        if (outGrabber == null) {
            Exception e = new Exception("Permission denied or no avail recorder");
            MethodTrace.exit(45956);
            throw e;
        }
        MethodTrace.exit(45956);
        return outGrabber;
    }

    /**
     * Throws when prepare rejects the channel mask or AudioRecord fails to initialize; the
     * factories rely on this to move on to the next rate.
     */
    public TPAudioRecorder(int aAudioSource,
                            int aSampleRate,
                            int aChannelConfig, int aAudioFormat, TPAVFrameQueue outFrameQueue)
            throws Exception {
        MethodTrace.enter(45980);
        mAudioSource = aAudioSource;
        mSampleRate = aSampleRate;
        mChannelConfig = aChannelConfig;
        mAudioFormat = aAudioFormat;
        mOutputInterval = DEFAULT_OUT_PUT_INTERVAL;
        mOutFrameQueue = outFrameQueue;
        mEnabled = false;
        prepare();
        MethodTrace.exit(45980);
    }


    private void prepare() throws Exception {

        MethodTrace.enter(46040);
        // bits per sample
        if (mAudioFormat == AudioFormat.ENCODING_PCM_16BIT) mSampleSize = 16;
        else mSampleSize = 8;

        // Only these masks are accepted; each maps to the count of interleaved channels used in
        // all the size and time arithmetic below. Any format other than ENCODING_PCM_16BIT was
        // counted above as 8 bits.
        switch (mChannelConfig) {
            case AudioFormat.CHANNEL_IN_MONO:
                mChannelCount = 1;
                break;
            case AudioFormat.CHANNEL_IN_STEREO:
                mChannelCount = 2;
                break;
            case AudioFormat.CHANNEL_IN_DEFAULT:
                mChannelCount = 1;
                break;
            case AudioFormat.CHANNEL_IN_LEFT:
                mChannelCount = 1;
                break;
            case AudioFormat.CHANNEL_IN_FRONT | AudioFormat.CHANNEL_IN_BACK:
                mChannelCount = 2;
                break;
            default:
                Exception e = new Exception("Invalid channel config");
                MethodTrace.exit(46040);
                throw e;
        }

        // Worked number: 16000 * 10 / 1000 = 160 samples per channel.
        mFramePeriod = (mSampleRate * mOutputInterval) / 1000;//number of samples per channel in the buffer
        // 分配缓冲区

        mBufferSize = mFramePeriod * 2 * mChannelCount * mSampleSize / 8;//bytes
        // The default buffer holds two intervals, 160 * 2 * 1 * 16 / 8 = 640 bytes at 16 kHz mono.
        // If the platform minimum is larger it is used instead and the frame period is recomputed
        // from it, so one read still covers half the buffer.
        if (mBufferSize < AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat)) {
            mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
            TPLog.d(TAG, "Using min buffer size:" + mBufferSize);
            // Set frame period correctly.
            mFramePeriod = mBufferSize / (2 * mChannelCount * (mSampleSize / 8));//number of samples per channel in the buffer
        }
        mAudioRecord = new AudioRecord(mAudioSource, mSampleRate,
                mChannelConfig, mAudioFormat, mBufferSize);
        // Throwing here, rather than returning a recorder that cannot capture, is what lets the
        // factories try another rate.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Exception e = new Exception("AudioRecord initialization failed" + ":" + mAudioRecord.getState());
            MethodTrace.exit(46040);
            throw e;
        }

        // aec
        if (AcousticEchoCanceler.isAvailable()) {
            // The effect is bound to this recorder's session id; create may return null, and
            // capture then continues without echo cancellation.
            mAcousticEchoCanceler = AcousticEchoCanceler.create(mAudioRecord.getAudioSessionId());
            if (null != mAcousticEchoCanceler) {
                mAcousticEchoCanceler.setEnabled(true);
            }
        }
        if (NoiseSuppressor.isAvailable()) {
            mNoiseSuppressor = NoiseSuppressor.create(mAudioRecord.getAudioSessionId());
            // create may return null, so the noise suppressor is only enabled when it was
            // created.
            if (null != mNoiseSuppressor) {
                mNoiseSuppressor.setEnabled(true);
            }
        }
        // Bytes per read: one frame period across all channels, 160 * 1 * 16 / 8 = 320 bytes at 16
        // kHz mono, which is half of mBufferSize.
        mReadBuffSize = mFramePeriod * mChannelCount * mSampleSize / 8;
        // Created here but started in start(); a Thread can be started only once, so start must be
        // called at most once per recorder.
        mRecordThread = new RecordThread();
        MethodTrace.exit(46040);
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

    /**
     * Called on the listener to notify it that the previously set marker has been reached
     * by the recording.
     *
     * @param recorder AudioRecord on which is reached.
     */
    @Override
    public void onMarkerReached(AudioRecord recorder) {
        // Do nothing
    }

    /**
     * Called on the listener to periodically notify it that the recording head has reached
     * a multiple of the notification period.
     *
     * @param recorder
     */
    @Override
    public void onPeriodicNotification(AudioRecord recorder) {

        MethodTrace.enter(46103);
        // Runs on the handler thread, and only the first notification acts. It backdates the value
        // of tpgetmicrosecond() by mTimePerNotificationPeriod * 1000 (10 ms gives 10000), because
        // one notification period of audio has already been captured when it fires.
        if (mStartTime == 0) {
            mStartTime = TPBasicUtil.tpgetmicrosecond() - mTimePerNotificationPeriod * 1000;
            mNextFrameStartTime = mStartTime;
        }
        MethodTrace.exit(46103);
    }

    /**
     * Returns 0 once recording runs, or -1 if interrupted while waiting for the handler, in which
     * case nothing was started.
     */
    public int start() {

        MethodTrace.enter(46064);
        mHandlerThread = new MyHandlerThread("audio track callback");
        mHandlerThread.start();
        Handler handler;
        // MyHandlerThread fills mHandler on its own thread after start, so this polls until it is
        // non-null. If interrupted, it quits and returns -1 without having started recording.
        while (true) {
            handler = mHandlerThread.mHandler;
            if (handler != null) {
                break;
            }
            // 避免在没有get mHandler
            try {
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                TPLog.d(TAG, "Wait for getting mHandler, while sleep is interrupted."
                        + ex);
                Thread.currentThread().interrupt();
                mHandlerThread.quit();
                MethodTrace.exit(46064);
                return -1;
            }
        }
        // Position callbacks arrive on the handler thread, not the caller's thread.
        mAudioRecord.setRecordPositionUpdateListener(this, handler);
        // At 100 notifications per second the period is rate / 100 frames: 441 frames at 44100 Hz,
        // giving 1000 * 441 / 44100 = 10 ms; 80 frames at 8000 Hz, also 10 ms.
        int notificationsPerSec = 100;
        int notificationPeriod = mSampleRate / notificationsPerSec;
        mTimePerNotificationPeriod = (1000L * notificationPeriod) / mSampleRate;
        mAudioRecord.setPositionNotificationPeriod(notificationPeriod);
        // RecordThread's loop starts at once but reads nothing until the first notification sets
        // mNextFrameStartTime.
        mEnabled = true;
        mAudioRecord.startRecording();
        mRecordThread.start();
        TPLog.d(TAG, "Audio recorder start");
        MethodTrace.exit(46064);
        return 0;
    }

    /**
     * The recorder is stopped and mEnabled cleared before the join. The join is retried until it
     * succeeds, and the interrupt status is restored afterwards, so release happens only after
     * RecordThread has stopped reading.
     */
    public int stop() {

        MethodTrace.enter(46079);
        mAudioRecord.stop();
        mEnabled = false;
        boolean interrupted = false;
        while (true) {
            try {
                mRecordThread.join();
                break;
            } catch (InterruptedException ex) {
                TPLog.d(TAG, "", ex);
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        mAudioRecord.release();
        // Each effect is released only if prepare created it.
        if (AcousticEchoCanceler.isAvailable()) {
            if (null != mAcousticEchoCanceler) {
                mAcousticEchoCanceler.release();
            }
        }
        if (NoiseSuppressor.isAvailable()) {
            if (null != mNoiseSuppressor) {
                mNoiseSuppressor.release();
            }
        }
        TPLog.d(TAG, "Audio recorder stopped");
        mHandlerThread.quit();
        MethodTrace.exit(46079);
        return 0;
    }


    /**
     * Reads one frame period per pass while mEnabled is true and turns each read into a
     * timestamped frame in the shared queue.
     */
    public class RecordThread extends Thread {

        public RecordThread() {
            super("tp-recorder");
        }

        @Override
        public void run() {

            MethodTrace.enter(45434);
            int readBytes;
            // Scratch buffer used only for data that is read and then dropped.
            byte[] readBuff = new byte[mReadBuffSize];
            TPLog.d(TAG, "Recording...");
            while (mEnabled) {
                // Until the first periodic notification sets the time base, the loop spins without
                // reading.
                if (mNextFrameStartTime > 0) {
                    // With no free slot or no audio buffer, the chunk is still read and then
                    // dropped, and the timestamp still advances, so later frames stay aligned with
                    // elapsed capture time.
                    TPAVFrame frame = mOutFrameQueue.appendPos(0);
                    if (DRY_RUN || null == frame || null == frame.audioStream) {
                        readBytes = mAudioRecord.read(readBuff, 0, mReadBuffSize);
                        TPLog.d(TAG, "dropping data: " + readBytes + ", mReadBuffSize = " + mReadBuffSize);
                        if (readBytes > 0) {
                            // Duration in microseconds of readBytes bytes, computed as bytes * 8 /
                            // bits per sample / channels / rate; 320 bytes of 16-bit mono at 16000
                            // Hz gives 320 * 8 * 1000000 / 16 / 1 / 16000 = 10000. The long cast
                            // matters because 2,560,000,000 overflows an int.
                            mNextFrameStartTime += (long) readBytes * 8 * mTimeScale / mSampleSize / mChannelCount / mSampleRate;
                        }
                        continue;
                    }
                    // Reads directly into the frame's own audioStream, with no extra copy.
                    readBytes = mAudioRecord.read(frame.audioStream, mReadBuffSize);
                    // A zero or negative result is not appended, and the timestamp does not move.
                    if (readBytes <= 0) {
                        continue;
                    }
                    frame.samplingFrequency = mSampleRate;
                    frame.numberOfBits = mSampleSize;
                    frame.numberOfChannels = mChannelCount;
                    // Counts samples across all channels: bytes divided by bytes per sample, so
                    // 320 / 2 = 160.
                    frame.numberSamples = readBytes / (mSampleSize / 8);
                    frame.linesize = readBytes;
                    // The frame carries the start time of its own data; the counter then advances
                    // by this chunk's duration, using the same formula as for dropped data.
                    frame.time = mNextFrameStartTime;
                    frame.timeScale = mTimeScale;
                    frame.ptsTimeScale = mTimeScale;
                    frame.format = 20;
                    mNextFrameStartTime += (long) readBytes * 8 * mTimeScale / mSampleSize / mChannelCount / mSampleRate;
                    // syncToNative runs before append and notifyConsumer, so the frame's fields
                    // are already set when it is committed and the consumer is woken.
                    frame.syncToNative();
                    mOutFrameQueue.append();
                    mOutFrameQueue.notifyConsumer();
                }
            }

            TPLog.d(TAG, "Record exited");
            MethodTrace.exit(45434);
        }
    }
}
