/*
 * Plays decoded PCM audio frames through an Android AudioTrack on its own thread and reports
 * playback position for A/V sync. Control calls such as handleMsg set "new" values for render
 * mode, volume, volume coefficient and flush, then block until the run loop copies them into the
 * matching "current" fields. The run loop also pulls frames from the frame queue, builds or
 * rebuilds the track when the frame format changes, writes the samples, and logs each write's PTS
 * and sample count. AudioTrack periodic callbacks, delivered on a separate handler thread, consume
 * those entries to derive the current PTS that getSyncInfo reports.
 */
package com.jaltatia.media.rendercomponent.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import com.jaltatia.applibs.util.TPBasicUtil;
import com.jaltatia.applibs.util.TPByteArray;
import com.jaltatia.applibs.util.TPMessage;
import com.jaltatia.media.common.MyHandlerThread;
import com.jaltatia.media.common.SyncInfo;
import com.jaltatia.media.common.TPAVFrameQueue;
import com.jaltatia.media.jni.JNITPAVFrameQueue;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.rendercomponent.RenderComponent;
import com.jaltatia.util.TPTransformUtils;

import java.util.LinkedList;
import java.util.Queue;

import tracelog.MethodTrace;

public class AudioOutThread extends Thread implements AudioTrack.OnPlaybackPositionUpdateListener {
    /**
     * Multiplier applied to AudioTrack.getMinBufferSize when sizing the track buffer.
     */
    private static final int BUFFER_TIMES = 4;

    private AudioTrack mAudioTrack;
    private TPAVFrameQueue mAudioFrameQueue;
    /**
     * Each mNew/mCur pair works as a handoff: other threads write the mNew value, and only the run
     * loop applies it to the track and copies it into mCur.
     */
    private float mNewVolume;
    private float mCurVolume;
    private int mCurSampleRate;
    private int mCurChannelCount;
    private int mCurNumberOfBits;
    private int mNewRenderMode;
    private int mCurRenderMode;
    private float mNewVolumeCoefficient;
    private float mCurVolumeCoefficient;
    /**
     * Set by a flush message; the run loop clears it after flushing the track, which releases
     * callers waiting in waitForStateUnified.
     */
    private boolean mFlushing;
    private final int mSeqNumOfRC;
    private final int mProgramIndex;
    /**
     * Holds one entry per written frame in write order; the playback callback removes entries from
     * the head as their samples are played.
     */
    private final Queue<AudioStreamBean> mPTSQueue;
    /**
     * PTS at the current playback position, in mCurTimeScale units; -1 until the first callback
     * places it inside a queued entry, and again after every reset.
     */
    private long mCurrentPTS;
    private int mSamplesPerNotificationPeriod;
    /**
     * Samples played so far that fall inside the head queue entry; whole entries are subtracted as
     * they finish.
     */
    private long mSamplesConsumed;
    private long mAudioStartTime;
    /**
     * Sum of numberSamples over the entries still in mPTSQueue, so buffered minus consumed gives
     * the samples not yet played.
     */
    private long mBufferdSamples;
    private Handler mHandler;
    private long mCurTimeScale;//通过TPAVFrame.ptsTimeScale获取
    /**
     * Guards mPTSQueue, mCurrentPTS, mSamplesConsumed and mBufferdSamples, which the writer thread
     * and the callback thread both touch.
     */
    private final Object mBufferdSamplesLock;
    /**
     * Guards creating, stopping and releasing mAudioTrack, which handleMsg's caller thread may
     * pause while the run loop owns it.
     */
    private final Object mAudioTrackLock;
    private final SyncInfo mSyncInfo;


    public AudioOutThread(TPAVFrameQueue audioFrameQueue, int seqNumOfRC, int programIndex, int newRenderMode, float newVolume) {
        MethodTrace.traceBegin(58570);
        mSeqNumOfRC = seqNumOfRC;
        mProgramIndex = programIndex;
        mAudioFrameQueue = audioFrameQueue;
        mNewVolume = newVolume;
        mCurVolume = newVolume;
        mNewRenderMode = newRenderMode;
        mCurRenderMode = newRenderMode;
        mNewVolumeCoefficient = 1;
        mCurVolumeCoefficient = 1;
        mFlushing = false;
        // 保存音频帧的PTS队列
        mPTSQueue = new LinkedList<>();
        mCurrentPTS = -1;
        // 已经消费的采样数
        mSamplesConsumed = 0;
        // 音频开始时间
        mAudioStartTime = 0;
        // AudioTrack中缓存的采样数
        mBufferdSamples = 0;
        mCurTimeScale = 90000;
        mBufferdSamplesLock = new Object();
        mAudioTrackLock = new Object();
        // One instance is reused and refreshed on every getSyncInfo call.
        mSyncInfo = new SyncInfo(-1, -1, -1, -1);

        RenderComponent.LogD(mSeqNumOfRC, mProgramIndex, "construct AudioTrackThread");
        MethodTrace.traceEnd(58570);
    }

    private boolean bChangedAudioFormat(int newSampleRate, int newBitRate, int newChannelCount) {
        // Bit depth is normalized the same way configure does, anything other than 8 counts as 16,
        // so for example a 24-bit stream compares as 16 and does not force a rebuild on every
        // frame.
        return newSampleRate != mCurSampleRate || newChannelCount != mCurChannelCount || (newBitRate == 8 ? 8 : 16) != mCurNumberOfBits;
    }

    /**
     * Resets all sync accounting under the lock so a new or flushed track starts with no queued
     * entries and an unknown PTS.
     */
    private void clearPTSQueue() {
        MethodTrace.traceBegin(58744);
        // 清除消耗的音频队列，已消耗的采样数，音频已缓存的采样数，以及当前PTS
        synchronized (mBufferdSamplesLock) {
            mPTSQueue.clear();
            mCurrentPTS = -1;
            mSamplesConsumed = 0;
            mBufferdSamples = 0;
        }
        MethodTrace.traceEnd(58744);
    }

    /**
     * Returns false and leaves mAudioTrack null if the builder rejects the format; the run loop
     * then skips writing and tries again on the next frame.
     */
    private boolean configure(int sampleRate, int bitRate, int channels) {
        MethodTrace.traceBegin(58735);
        // 音道类型设置，1表示单声道，2表示双声道
        int channelConfig = AudioFormat.CHANNEL_OUT_DEFAULT;
        // Channel counts other than 1, 2, 4, 6 or 8 fall back to CHANNEL_OUT_DEFAULT.
        if (channels == 1) {
            // 单声道输出
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else if (channels == 2) {
            // 双声道输出
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        } else if (channels == 4) {
            channelConfig = AudioFormat.CHANNEL_OUT_QUAD;
        } else if (channels == 6) {
            channelConfig = AudioFormat.CHANNEL_OUT_5POINT1;
        } else if (channels == 8) {
            channelConfig = AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
        }
        // 编解码，目前是针对8和16位，其余位数按16位处理
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        if (bitRate == 8) {
            audioFormat = AudioFormat.ENCODING_PCM_8BIT;
        } else if (bitRate != 16) {
            bitRate = 16;
        }
        // 计算在该采样率以及频道Set上，所需的采样点字节数的最小值。
        final int minBufSize = AudioTrack.getMinBufferSize(mCurSampleRate, channelConfig, audioFormat);
        try {
            AudioTrack audioTrack = new AudioTrack.Builder()
                    // 设置属性
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .build())
                    // 设置采样率、音道以及编解码
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(mCurSampleRate)
                            .setChannelMask(channelConfig)
                            .setEncoding(audioFormat)
                            .build())
                    // 设置音频缓存字节数为最小值的4倍
                    .setBufferSizeInBytes(minBufSize * BUFFER_TIMES)
                    // 设置播放模式
                    // 1.MODE_STATIC:一次性将所有的数据都写入播放缓冲区，简单高效，通常用于铃声播放。
                    // 2.MODE_STREAM:按照一定的时间间隔不间断的写入音频数据。通过write()不停的写入数据
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    // 构造AudioTrack
                    .build();
            mAudioTrack = audioTrack;
        } catch (IllegalArgumentException e) {
            mAudioTrack = null;
            MethodTrace.traceEnd(58735);
            return false;
        }
        mCurSampleRate = sampleRate;
        mCurNumberOfBits = bitRate;
        mCurChannelCount = channels;
        RenderComponent.LogD(mSeqNumOfRC, mProgramIndex,
                "CurSampleRate = " + mCurSampleRate + ", CurNumberOfBits = " + mCurNumberOfBits + ", CurChannelCount = " + mCurChannelCount);
        mAudioTrack.setPlaybackPositionUpdateListener(this, mHandler);
        // One notification every hundredth of a second of samples, e.g. 48000 Hz gives a period of
        // 480 samples, about 10 ms.
        mAudioTrack.setPositionNotificationPeriod(mSamplesPerNotificationPeriod = mCurSampleRate / 100);
        // Must run before play so callbacks from the new track never see entries or counts left
        // from the old one.
        clearPTSQueue();
        // 开始播放
        mAudioTrack.play();
        if (mCurRenderMode == 3) {
            // 对于静音模式，音量直接设置为最小值
            setVolume(AudioTrack.getMinVolume());
        } else {
            setVolume(mCurVolume);
        }
        MethodTrace.traceEnd(58735);
        return true;
    }

    private void setVolume(float volume) {
        MethodTrace.traceBegin(58707);
        if (mAudioTrack != null) {
            // The applied volume is the requested volume times the coefficient, e.g. 0.8 with
            // coefficient 0.5 gives 0.4.
            mAudioTrack.setVolume(volume * mCurVolumeCoefficient);
        }
        MethodTrace.traceEnd(58707);
    }

    /**
     * wait for new mode setup
     */
    private void waitForStateUnified() {
        MethodTrace.traceBegin(58754);
        // A switch to mode 4 pauses the track at once from the caller's thread, under the track
        // lock, instead of waiting for the run loop.
        if (mNewRenderMode == 4 && mCurRenderMode != mNewRenderMode) {
            synchronized (mAudioTrackLock) {
                if (mAudioTrack != null) {
                    // AudioTrack被暂停
                    mAudioTrack.pause();
                }
            }
        }
        // 直到模式、音量、音量系数均已同步且flush完成时跳出
        while (!(mCurRenderMode == mNewRenderMode
                && TPTransformUtils.equalsFloat(mCurVolume, mNewVolume)
                && !mFlushing
                && TPTransformUtils.equalsFloat(mCurVolumeCoefficient, mNewVolumeCoefficient))) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                RenderComponent.LogD(mSeqNumOfRC, mProgramIndex,
                        "Wait for target RenderMode = " + mNewRenderMode + ", and Volume = " + mNewVolume + "While sleep is interrupted." + e);
            }
        }
        MethodTrace.traceEnd(58754);
    }

    /**
     * Reads the counters without the buffered-samples lock, so the figures are a snapshot that may
     * be one callback stale.
     */
    public SyncInfo getSyncInfo() {
        MethodTrace.traceBegin(58574);
        mSyncInfo.setAVStartTime(mAudioStartTime, 1);
        if (mCurSampleRate != 0) {
            // 去除已经消耗的，即可获取到现在缓冲的毫秒数
            final int bufferdMilliseconds = (int)((mBufferdSamples - mSamplesConsumed) * 1000 / mCurSampleRate);
            mSyncInfo.updateAudioInfo(mCurrentPTS, bufferdMilliseconds);
        }
        MethodTrace.traceEnd(58574);
        return mSyncInfo;
    }

    /**
     * Applies one control message and then waits in waitForStateUnified until the run loop has
     * caught up; always returns null.
     */
    public TPMessage handleMsg(TPMessage msg) {
        MethodTrace.traceBegin(58606);
        if (msg == null) {
            MethodTrace.traceEnd(58606);
            return null;
        }
        final TPByteArray array = msg.array();
        // The message payload is read from byte offset 4 onward.
        array.seek(4);
        switch (msg.getID()) {
            case 15:
                // Message 15 is handled like 31 only when param0 is 2; otherwise nothing changes.
                if (msg.getParam0() != 2) break;
            case 31: {
                // Skips 8 bytes to reach the native pointer of the replacement frame queue.
                array.advance(8);
                final long nativeQueue = array.getLong();
                if (nativeQueue != 0 && nativeQueue != mAudioFrameQueue.getNativePointer()) {
                    // 将音频播放线程的队列指向新的队列
                    RenderComponent.LogD(mSeqNumOfRC, mProgramIndex, "change audioFrameQueue");
                    // 先存储当前模式
                    final int beforeFlushMode = mCurRenderMode;
                    // While the track is writing (modes 1 or 3) the loop is forced into mode 2 and
                    // waited on, so that the queue is not swapped while the loop is reading frames
                    // from it.
                    if (mCurRenderMode == 1
                            || mCurRenderMode == 3) {
                        // 会卡在waitForStateUnified()，直到mCurRenderMode切换为该模式
                        mNewRenderMode = 2;
                        waitForStateUnified();
                    }
                    mAudioFrameQueue = new JNITPAVFrameQueue(nativeQueue);
                    if (beforeFlushMode != mCurRenderMode) {
                        // 恢复到保存的模式
                        mNewRenderMode = beforeFlushMode;
                        waitForStateUnified();
                    }
                } else if (nativeQueue == 0) {
                    RenderComponent.LogD(mSeqNumOfRC, mProgramIndex, "stop audioOutThread");
                    mNewRenderMode = 4;
                }
                break;
            }
            case 68026434:
                if (msg.getParam0() == 2) {
                    // Param0 selects the target: 2 sets the volume, 5 sets the coefficient; other
                    // values change nothing.
                    mNewVolume = (float) array.getDouble();
                } else if (msg.getParam0() == 5) {
                    mNewVolumeCoefficient = (float) array.getDouble();
                }
                break;
            case 27:
                // 设置渲染模式
                mNewRenderMode = array.getInt();
                break;
            case 17:
                // Only the run loop clears the flag, so a repeated flush before the first is
                // handled collapses into one.
                if (!mFlushing) {
                    mFlushing = true;
                }
                break;
            default:
                break;
        }
        waitForStateUnified();
        MethodTrace.traceEnd(58606);
        return null;
    }

    @Override
    public void onMarkerReached(AudioTrack track) {
    }

    // 该回调大约每10ms触发一次，该回调频率的控制通过AudioTrack.setPositionNotificationPeriod()实现
    @Override
    public void onPeriodicNotification(AudioTrack track) {
        MethodTrace.traceBegin(58704);
        // Set once, backdated by one period, e.g. 480 * 1000 / 48000 = 10 ms before the first
        // callback.
        if (mAudioStartTime == 0) {
            mAudioStartTime = TPBasicUtil.tpgettime() - mSamplesPerNotificationPeriod * 1000L / mCurSampleRate;
        }
        long syncPTS;
        synchronized (mBufferdSamplesLock) {
        mSamplesConsumed += mSamplesPerNotificationPeriod;
        syncPTS = mCurrentPTS;
        AudioStreamBean streamBean;
        // Drops every head entry that has been fully played, then places the position inside the
        // first unfinished one.
        while (null != (streamBean = mPTSQueue.peek())) {
            if ((mSamplesConsumed -= streamBean.numberSamples) >= 0) {
                synchronized (mBufferdSamplesLock) {
                    // 添加同步锁，对mPTSQueue、mBufferdSamples进行移出，累减等操作
                    mPTSQueue.poll();
                    mBufferdSamples -= streamBean.numberSamples;
                }
            } else {
                mSamplesConsumed += streamBean.numberSamples;
                // Example: a 1024-sample entry at pts P with 480 samples played at 48000 Hz and
                // time scale 90000 gives P + 90000 * 480 / 48000 = P + 900.
                mCurrentPTS = streamBean.pts + mCurTimeScale * mSamplesConsumed / mCurSampleRate;
                break;
            }
        }
        }
        // The producer is woken only when the position actually moved.
        if (syncPTS != mCurrentPTS) {
            // 音频PTS有变化，通知队列的生产者
            mAudioFrameQueue.notifyProducer();
        }
        MethodTrace.traceEnd(58704);
    }

    /**
     * The handler thread is started first so that configure can attach the track's position
     * callbacks to it; interruption while waiting ends the thread before any track exists.
     */
    public void run() {
        MethodTrace.traceBegin(58687);
        final MyHandlerThread handlerThread = new MyHandlerThread("audio track callback");
        handlerThread.start();
        while ((mHandler = handlerThread.mHandler) == null) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                RenderComponent.LogD(mSeqNumOfRC, mProgramIndex, "Wait for getting mHandler, while sleep is interrupted." + e);
                // 退出子线程
                handlerThread.quit();
                MethodTrace.traceEnd(58687);
                return;
            }
        }
        RenderComponent.LogD(mSeqNumOfRC, mProgramIndex, "handler is got, start audio track writing loop");
        // 循环询问中断状态位
        while (!Thread.currentThread().isInterrupted()) {
            // 模式处理，对模式状态进行切换
            if (mCurRenderMode != mNewRenderMode) {
                // Mode 1 resumes playback, 2 pauses, 3 mutes to the minimum volume, 5 stops and
                // drops the track, and 4 pauses, flushes and releases it.
                switch (mNewRenderMode) {
                    // 正常播放音频
                    case 1:
                        if (mAudioTrack != null) {
                            mAudioTrack.play();
                            setVolume(mCurVolume);
                        }
                        break;
                    case 4:
                    case 5:
                        if (mAudioTrack != null) {
                            // 同步音频音轨操作
                            synchronized (mAudioTrackLock) {
                                // Checked again inside the lock because the caller thread may have
                                // changed the track after the unlocked check.
                                if (mAudioTrack != null) {
                                    if (mNewRenderMode == 5) {
                                        mAudioTrack.stop();
                                    } else {
                                        // 停止播放音频，调用这个方法后，会停止数据的填充。
                                        mAudioTrack.pause();
                                        // 清除音频缓冲器中还未播放的音频数据，注： flush只能在音轨处于暂停位置时才能调用
                                        mAudioTrack.flush();
                                        // 释放音频资源
                                        mAudioTrack.release();
                                    }
                                    mAudioTrack = null;
                                }
                            }
                        }
                        break;
                    case 2:
                        if (mAudioTrack != null) {
                            mAudioTrack.pause();
                        }
                        break;
                    case 3:
                        if (mAudioTrack != null) {
                            // 音量直接设置为最小值
                            setVolume(AudioTrack.getMinVolume());
                        }
                        break;
                    default:
                        break;
                }
                // 所有模式均进行模式状态同步
                mCurRenderMode = mNewRenderMode;
            }
            // 音量控制，会与mCurVolumeCoefficient相乘播放
            if (!TPTransformUtils.equalsFloat(mCurVolume, mNewVolume)) {
                setVolume(mNewVolume);
                mCurVolume = mNewVolume;
            }
            // 音量系数控制
            if (!TPTransformUtils.equalsFloat(mCurVolumeCoefficient, mNewVolumeCoefficient)) {
                mCurVolumeCoefficient = mNewVolumeCoefficient;
                // 会与mNewVolume播放音量进行相乘
                setVolume(mCurVolume);
            }
            // 是否flush刷新
            if (mFlushing) {
                RenderComponent.LogD(mSeqNumOfRC, mProgramIndex, "flush audio track");
                if (mAudioTrack != null) {
                    // The play state is recorded so a flush during playback resumes playing, while
                    // a flush while paused stays paused.
                    final boolean wasPlaying = mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
                    mAudioTrack.pause();
                    mAudioTrack.flush();
                    // 先flush，然后再设置通知周期
                    mAudioTrack.setPositionNotificationPeriod(mSamplesPerNotificationPeriod);
                    if (wasPlaying) {
                        mAudioTrack.play();
                    }
                }
                // Queued entries describe samples the flush discarded, so the accounting restarts
                // from zero.
                clearPTSQueue();
                mFlushing = false;
            }
            // 从音频队列获取第一帧
            final TPAVFrame frame = mAudioFrameQueue.firstReadyFrame();
            // 存在两种可写入的播放状态：正常和静音
            final boolean canWrite = mCurRenderMode == 1
                    || mCurRenderMode == 3;
            if (canWrite && frame != null) {
                if (mCurTimeScale != frame.ptsTimeScale) {
                    mCurTimeScale = frame.ptsTimeScale;
                }
                // A change in rate, channels or normalized bit depth releases the track so a new
                // one is built below for this frame.
                if (mAudioTrack != null && bChangedAudioFormat(frame.samplingFrequency, frame.numberOfBits, frame.numberOfChannels)) {
                    RenderComponent.LogD(mSeqNumOfRC, mProgramIndex, "need change audio track");
                    synchronized (mAudioTrackLock) {
                        if (mAudioTrack != null) {
                            mAudioTrack.release();//需要重新配置audiotrack
                            mAudioTrack = null;
                        }
                    }
                }
                if (mAudioTrack == null) {
                    // 延迟加载，初始化器AudioTrack
                    mCurSampleRate = frame.samplingFrequency;
                    mCurNumberOfBits = frame.numberOfBits;
                    mCurChannelCount = frame.numberOfChannels;
                    synchronized (mAudioTrackLock) {
                        if (!configure(frame.samplingFrequency, frame.numberOfBits, frame.numberOfChannels)) {
                            RenderComponent.LogD(mSeqNumOfRC, mProgramIndex, "configure audio track failed, width = " + mCurSampleRate
                                    + ", ChannelCount = " + mCurChannelCount + ", BitRate = " + mCurNumberOfBits);
                        } else {
                            RenderComponent.LogD(mSeqNumOfRC, mProgramIndex, "configure audio track successfully, width = " + mCurSampleRate
                                    + ", ChannelCount = " + mCurChannelCount + ", BitRate = " + mCurNumberOfBits);
                        }
                    }
                }
                // 进行音频写入
                if (mAudioTrack != null && frame.audioStream != null) {
                    // 将音频数据写入到播放器
                    final int offsetInBytes = frame.audioStream.remaining();
                    mAudioTrack.write(frame.audioStream, offsetInBytes, AudioTrack.WRITE_BLOCKING);
                    // 音频流类，pts、音频采样数
                    final AudioStreamBean streamBean = new AudioStreamBean();
                    streamBean.pts = frame.pts;
                    streamBean.numberSamples = frame.numberSamples;
                    // 添加音频写入到待播放队列，并对应音频流缓存音频采样数进行累加
                    synchronized (mBufferdSamplesLock) {
                        // The entry is queued after the write returns, under the lock the callback
                        // uses when it consumes entries.
                        mPTSQueue.offer(streamBean);
                        mBufferdSamples += streamBean.numberSamples;
                    }
                }
                // 更新队列中消费位置
                mAudioFrameQueue.advance();
            } else if (mCurRenderMode == 4
                    || mCurRenderMode == 5) {
                // 模式已改变为停止状态，直接退出循环
                RenderComponent.LogD(mSeqNumOfRC, mProgramIndex, "AudioOutThread: jump out while");
                break;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared so the while condition ends the
                // loop.
                Thread.currentThread().interrupt();
            }
        }
        // Any track left after a stop or an interrupt is released before the callback thread is
        // shut down.
        synchronized (mAudioTrackLock) {
            if (mAudioTrack != null) {
                mAudioTrack.release();
                mAudioTrack = null;
            }
        }
        // 退出子线程
        handlerThread.quit();
        MethodTrace.traceEnd(58687);
    }

    /**
     * 记录了数据流的pts以及采样点数。
     */
    public static class AudioStreamBean {
        // 采样点数
        public long numberSamples;
        // 时间戳
        public long pts;

        /**
         * Private, so entries are created only by the enclosing thread.
         */
        private AudioStreamBean() {
        }
    }
}
