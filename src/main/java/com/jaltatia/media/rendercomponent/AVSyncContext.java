/*
 * Decides, frame by frame, how long a video or audio frame should wait before rendering, or
 * whether a video frame should be dropped. It compares the frame's timestamp with a reference
 * clock chosen by the sync mode: the audio play position, another AVSyncContext's video position,
 * or wall time since a recorded anchor frame. Renderers feed rendered positions in through
 * updateAudioPTS and updateVideoPTS, then ask syncVideo or syncAudio about the next frame, and
 * each frame passed to videoReady refreshes the measured frame rate. Overflow toggles, pending-PTS
 * matches and mode changes clear the timing baseline through resetSyncTimeInfo, so the next frame
 * re-anchors. Separately, updatePlayStatistic turns counted video frames into a per-second play
 * rate, keeps a window of recent rates for stall detection, and reports through
 * PlayStatisticCallback.
 */
package com.jaltatia.media.rendercomponent;

import com.jaltatia.applibs.util.TPBasicUtil;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.common.PlayRateStatisticRule;
import tracelog.MethodTrace;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedDeque;

public class AVSyncContext {
    public static final String TAG = "AVSyncContext";
    public static final int PLAY_STATISTIC_INTERVAL = 1000;// 统计播放速率的时间间隔
    /**
     * Cumulative wait in ms after which EXTERNAL mode stops holding video for an external clock
     * that has not started; syncVideo reaches it after five 40 ms waits.
     */
    public static final int WAIT_EXTERNAL_DURATION_THRESHOLD = 200;
    /**
     * Also the capacity of mFPSQueue: once it holds this many per-second rates, the oldest is
     * polled before each offer.
     */
    public static final int STATUS_MONITOR_DURATION_THRESHOLD = 10;// 检测Continuous Low类卡顿的累计时间阈值
    /**
     * Number of newest per-second rates averaged for a stuck check; the check runs once the queue
     * holds at least this many.
     */
    public static final int STUCK_REPORT_DURATION_THRESHOLD = 8;// 检测Stuck类卡顿的累计时间阈值
    /**
     * UNSET falls into the default branch of both syncVideo and syncAudio, which return -1.
     */
    public static final int AVSYNC_MODE_UNSET = 0;
    public static final int AVSYNC_MODE_AUDIO = 1;
    public static final int AVSYNC_MODE_CLOCK = 2;
    // 使用外部同步时钟
    public static final int AVSYNC_MODE_EXTERNAL = 3;
    public static final int AVSYNC_MODE_VIDEO = 4;
    public static final int AVSYNC_MODE_VIDEO_PLAYBACK = 5;
    public static final int AVSYNC_MODE_EXTERNAL_PREVIEW = 6;
    /**
     * Ticks per second assumed for PTS values until setAudioTimeScale or setVideoTimeScale
     * supplies a positive one; PTS divided by it gives seconds, e.g. 180000 is 2 s.
     */
    public static final int DEFALUT_TIMESCALE = 90000;
    /**
     * Seconds; multiplied by the video time scale it bounds the PTS jump between two shown frames
     * before syncVideo resets, and in ms (10000) it bounds the gap getAudioPlaySpeed will correct.
     */
    public static final int AV_MAX_PTSGAP = 10;
    private static final int AV_MAX_PTSGAP_MS = AV_MAX_PTSGAP * 1000;
    // 音轨和视轨PTS的最大允许差值
    public static final int AV_MAX_TRACK_PTSGAP = 10;
    // 视轨溢出时允许的视频最大时间间隔
    public static final long VIDEO_OVERFLOW_MAX_TIME = 500;
    // 音频变速的时间差步长，单位为毫秒
    private static final int AUDIO_SPEED_CHANGE_THRESHOLD_TIME = 200;
    // 音频变速步长
    private static final float AUDIO_SPEED_STEP = 0.2f;
    // 音频同步允许的最大速度（原始速度的1.5倍）
    private static final float AUDIO_SYNC_MAX_SPEED = 1.5f;
    // 音频同步允许的最小速度（原始速度的0.5倍）
    private static final float AUDIO_SYNC_MIN_SPEED = 0.5f;
    // 视频和私有时间戳对时同步时允许的视频PTS最大累计偏差值（毫秒）
    private static final int SYNC_TIME_LIMIT_FOR_EXTERNAL_PREVIEW = 1000;
    // 异常PTS间隔判定阈值（毫秒）
    private static final int ABNORMAL_PTS_INTREVAL_FOR_EXTERNAL_PREVIEW = 2000;
    // 视轨溢出时允许的视轨累计记时上限（毫秒）
    private static final int MAX_OVERFLOW_DURATION_FOR_EXTERNAL_PREVIEW = 4000;

    /**
     * Opaque id passed unchanged to every callback and prefixed to log lines.
     */
    private final long mHandle;
    /**
     * Starts in audio-master mode; changed only through updateSyncMode.
     */
    private int mMode = AVSYNC_MODE_AUDIO;
    private int mAudioTimeScale = DEFALUT_TIMESCALE;
    private int mVideoTimeScale = DEFALUT_TIMESCALE;

    /**
     * -1 means no position known yet; resetSyncTimeInfo puts most PTS fields back to -1 so the
     * next frame re-anchors.
     */
    private long mAudioPlayPTS = -1;
    /**
     * Pending PTS values set by setResetPendingPTS; when the matching frame reaches syncVideo or
     * syncAudio the sync state is reset and the value goes back to -1.
     */
    private long mAudioPendingPTS = -1;
    /**
     * Cleared by resetSyncTimeInfo, so checkAudioReset reports true until updateLastAudioPTS is
     * called again.
     */
    private long mLastReadyAudioPTS = -1;

    /**
     * Last rendered video position and its UTC, written by updateVideoPTS and read directly by
     * other contexts that use this one as their external clock.
     */
    private long mVideoPlayPTS = -1;
    private long mVideoPlayUTC = -1;
    /* 外部同步视频PTS的校准依据 */
    private long mFirstVideoPTS = -1;
    /**
     * Captured once per resetExternalSyncInfo from the first updateVideoPTS call;
     * resetSyncTimeInfo leaves them untouched, so preview alignment survives ordinary resyncs.
     */
    private long mFirstVideoUTC = -1;
    /**
     * Set after syncVideo has chosen UTC or PTS tracking for preview; once that choice is made, at
     * most one of the two flags below is true.
     */
    private boolean mIsSyncRefTimeChecked = false;
    private boolean mVideoSyncByExternalUTC = false;
    private boolean mVideoSyncByExternalPTS = false;

    /**
     * Time from TPBasicUtil.tpgettime of the last updateVideoPTS call, used to extrapolate the
     * video clock between updates; -1 after a reset, which makes external modes show the next
     * frame at once.
     */
    private long mVideoPlayUpdateTime = -1;

    private long mVideoPendingPTS = -1;
    /**
     * PTS of the last frame passed to videoReady; basis for frame-rate measurement and the 10 s
     * gap check.
     */
    private long mLastReadyVideoPTS = -1;

    /**
     * Wall-clock anchor for system-time sync: the time and PTS of the first frame after the anchor
     * was cleared; -1 forces re-anchoring on the next frame.
     */
    private long mStartPlaySystemTime = -1;
    private long mStartPlayPTS = -1;

    /**
     * Playback speed; PTS distances are divided by it to get wall-clock waits, so at 2.0 a 100 ms
     * PTS step waits 50 ms.
     */
    private float mPlayScale = 1.0f;

    /**
     * Overflow flags reported from outside; toggling either one clears the sync baseline.
     */
    private boolean mAudioOverflow = false;
    private boolean mVideoOverflow = false;
    /**
     * Wall time of the last videoOverflow call or overflow drop; starts the 500 ms window of
     * dropVideoWhenOverflow and the 4000 ms preview limit.
     */
    private long mVideoOverflowTime = -1;

    /**
     * Set while video runs more than 10 s ahead of audio, so the warning is logged once and the
     * system-clock anchor is kept instead of being cleared on every frame.
     */
    private boolean mVideoPTSTooLarge = false;

    /**
     * Stream-finish flags become render-finish flags once the matching renderer reports an empty
     * buffer.
     */
    private boolean mAudioStreamFinish = false;
    private boolean mVideoStreamFinish = false;
    private boolean mAudioRenderFinish = false;
    private boolean mVideoRenderFinish = false;

    /**
     * Another instance whose private fields this one reads directly as the reference clock in
     * EXTERNAL and EXTERNAL_PREVIEW modes; without it those modes fall through to audio sync.
     */
    private AVSyncContext mExternalSyncContext = null;
    private long mWaitExternalDuration = 0;// 等待外部时钟开始统计的累计时间

    // 播放帧率统计
    private int mEvaluateFrameRate = 0;// 测算帧率
    private boolean mEnablePlayStatistic = false;// 是否开启播放速率统计功能
    private PlayRateStatisticRule mStatisticRule = null;// 播放速率统计规则
    private int mVideoPlayFrameCount = 0;// 每1秒播放视频帧的累计帧数
    private int mVideoPlayRate = 0;// 每1秒播放视频帧的帧率
    private long mStatisticStartTime = -1;// 播放统计起始时间
    private long mLastPeriodEndTime = -1;// 上个统计周期的结束时间
    private long mLastSendTime = -1;
    private long mLowFPSTime = 0;// 低流畅度发生的累计时间
    /**
     * Last per-second play rates, oldest first, at most ten; cleared by resetSyncTimeInfo.
     */
    public final ConcurrentLinkedDeque<Integer> mFPSQueue = new ConcurrentLinkedDeque<>();

    // 播放统计数据结果回调
    private PlayStatisticCallback mStatisticCallback = null;

    /**
     * Receiver for statistics; every call carries mHandle, and no call is made while no callback
     * is set.
     */
    public interface PlayStatisticCallback {
        // 上报播放速率数据
        void reportPlayRate(long handle, int playRate);

        // 上报低流畅度数据
        void reportLowFPS(long handle, double lowFPSRate);

        // 上报Stuck类卡顿
        void reportPlayStuck(long handle);

        // 上报Continuous Low类卡顿
        void reportAbnormalFPS(long handle);
    }

    /**
     * Source-only marker for mode parameters; it declares no values, so it documents intent
     * without restricting the int passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AVSYNC_MODE {}

    /**
     * Only the handle is fixed; all other state starts at the field defaults.
     */
    public AVSyncContext(long handle) {
        MethodTrace.enter(57337);
        mHandle = handle;
        MethodTrace.exit(57337);
    }

    /**
     * The baseline is cleared before the new mode is stored, and only on a real change, so
     * repeating the current mode keeps the running sync.
     */
    public void updateSyncMode(@AVSYNC_MODE int mode) {
        MethodTrace.enter(57389);
        if (mMode != mode) {
            resetSyncTimeInfo();
        }
        mMode = mode;
        MethodTrace.exit(57389);
    }

    /**
     * No reset happens here; the new context is read on the next syncVideo call.
     */
    public void setExternalSyncContext(AVSyncContext context) {
        mExternalSyncContext = context;
    }

    /**
     * Render finish is marked only after streamFinished(false) and once the reported buffer
     * reaches zero.
     */
    public void updateAudioPTS(long ts, int buffer) {
        mAudioPlayPTS = ts;
        if (mAudioStreamFinish && 0 == buffer) {
            mAudioRenderFinish = true;
        }
    }

    public void updateLastAudioPTS(long ts) {
        mLastReadyAudioPTS = ts;
    }

    /**
     * True before any updateLastAudioPTS and after every sync-state reset.
     */
    public boolean checkAudioReset() {
        return mLastReadyAudioPTS == -1;
    }

    public long getAudioPlayPTS() {
        return mAudioPlayPTS;
    }

    public long getVideoPlayPTS() {
        return mVideoPlayPTS;
    }

    /**
     * Clears the baseline only when the state toggles; the flag is read in preview sync by
     * contexts that use this one as their external clock.
     */
    public void audioOverflow(boolean overflow) {
        MethodTrace.enter(57371);
        TPLog.d(TAG, mHandle + " udpate audio overflow " + overflow);
        if (mAudioOverflow != overflow) {
            resetSyncTimeInfo();
        }
        mAudioOverflow = overflow;
        MethodTrace.exit(57371);
    }

    /**
     * Unlike the audio variant, the overflow time is stamped on every call, even when the flag is
     * unchanged, which restarts the 500 ms drop window.
     */
    public void videoOverflow(boolean overflow) {
        MethodTrace.enter(57377);
        TPLog.d(TAG, mHandle + " udpate video overflow " + overflow);
        if (mVideoOverflow != overflow) {
            resetSyncTimeInfo();
        }
        mVideoOverflow = overflow;
        mVideoOverflowTime = System.currentTimeMillis();
        MethodTrace.exit(57377);
    }

    /**
     * Only sets the flag; render finish follows in updateAudioPTS or updateVideoPTS when the
     * buffer is empty.
     */
    public void streamFinished(boolean isVideo) {
        if (isVideo) {
            mVideoStreamFinish = true;
        } else {
            mAudioStreamFinish = true;
        }
    }

    /**
     * Records what was actually rendered; the update time lets syncAudio and external contexts
     * extrapolate this clock between calls. The first PTS/UTC pair is captured only while both are
     * -1, i.e. after resetExternalSyncInfo.
     */
    public void updateVideoPTS(long ts, long utc, int buffer) {
        MethodTrace.enter(57400);
        mVideoPlayPTS = ts;
        mVideoPlayUTC = utc;
        mVideoPlayUpdateTime = TPBasicUtil.tpgettime();
        if (mVideoStreamFinish && 0 == buffer) {
            mVideoRenderFinish = true;
        }

        // 更新自己首次显示的PTS和UTC信息，用于外部时钟对时
        if (mFirstVideoPTS == -1 && mFirstVideoUTC == -1) {
            mFirstVideoPTS = ts;
            mFirstVideoUTC = utc;
            TPLog.d(TAG, mHandle + " update video first pts " + ts + " utc " + utc);
        }
        MethodTrace.exit(57400);
    }

    // 设置帧率计算的时间戳基准
    public void setVideoTimeScale(int timeScale) {
        // Non-positive scales are ignored because every video PTS conversion divides by this
        // value.
        if (timeScale <= 0) {
            return;
        }

        mVideoTimeScale = timeScale;
    }

    // 设置音频时间戳基准
    public void setAudioTimeScale(int timeScale) {
        // Same guard as for video; audio PTS are divided by this value in both sync methods.
        if (timeScale <= 0) {
            return;
        }

        mAudioTimeScale = timeScale;
    }

    // 设置播放倍速
    public void setPlayScale(float scale) {
        mPlayScale = scale;
    }

    /**
     * Video matches only this exact PTS; audio matches any PTS from this value up to one time
     * scale of ticks later.
     */
    public void setResetPendingPTS(long ts, boolean isVideo) {
        if (isVideo) {
            mVideoPendingPTS = ts;
        } else {
            mAudioPendingPTS = ts;
        }
    }

    /**
     * Gates frame counting in videoReady and all work in updatePlayStatistic; getPeriodWaitTime
     * also needs a rule.
     */
    public void setEnableRateStatistic(boolean enable) {
        mEnablePlayStatistic = enable;
    }

    /**
     * Restarts rate statistics but not mFPSQueue, which only resetSyncTimeInfo clears.
     */
    public void resetRateStatistic() {
        mEvaluateFrameRate = 0;
        mVideoPlayFrameCount = 0;
        mVideoPlayRate = 0;
        mStatisticStartTime = -1;
        mLastPeriodEndTime = -1;
        mLastSendTime = -1;
        mLowFPSTime = 0;
    }

    public void setStatisticRateRule(PlayRateStatisticRule rule) {
        mStatisticRule = rule;
    }

    // 距下一个统计周期结束的等待时间，未开启统计时返回-1
    public long getPeriodWaitTime() {
        // Returns the rest of the current 1000 ms period, e.g. 400 when 600 ms have passed. Before
        // the first period mLastPeriodEndTime is -1, the result goes negative and a full 1000 is
        // returned.
        MethodTrace.enter(57419);
        if (mEnablePlayStatistic && mStatisticRule != null) {
            long waitTime = PLAY_STATISTIC_INTERVAL - (System.currentTimeMillis() - mLastPeriodEndTime);
            if (waitTime <= 0) {
                MethodTrace.exit(57419);
                return PLAY_STATISTIC_INTERVAL;
            }
            MethodTrace.exit(57419);
            return waitTime;
        }
        MethodTrace.exit(57419);
        return -1;
    }

    // 按统计周期更新播放速率，并检测卡顿和上报播放速率
    public void updatePlayStatistic() {
        MethodTrace.enter(57685);
        if (!mEnablePlayStatistic) {
            MethodTrace.exit(57685);
            return;
        }

        // The first call only anchors the start and the period end, so the first rate is produced
        // at least one interval later.
        long currentTime = System.currentTimeMillis();
        if (mStatisticStartTime == -1) {
            mStatisticStartTime = currentTime;
        }
        if (mLastPeriodEndTime == -1) {
            mLastPeriodEndTime = currentTime;
        }

        if (currentTime - mLastPeriodEndTime >= PLAY_STATISTIC_INTERVAL) {
            // Frames per second over the actual elapsed period, rounded: 24 frames in 1040 ms
            // gives 23.07 + 0.5, truncated to 23.
            int playRate = (int) (mVideoPlayFrameCount * 1000.0f / (currentTime - mLastPeriodEndTime) + 0.5);
            mVideoPlayRate = playRate;
            // A period counts as low when its rate is under the measured rate scaled by speed and
            // the rule's percent, e.g. 25 × 1.0 × 50 / 100 = 12.5; its whole length is then added
            // to mLowFPSTime.
            if (mStatisticRule != null
                    && playRate < mEvaluateFrameRate * mPlayScale * mStatisticRule.mLowFPSPercent / 100.0f) {
                mLowFPSTime += currentTime - mLastPeriodEndTime;
            }

            // Leading zero-rate periods are not queued, so the window starts at the first period
            // that played a frame; after that, zeros are kept.
            if (playRate != 0 || !mFPSQueue.isEmpty()) {
                if (mFPSQueue.size() == STATUS_MONITOR_DURATION_THRESHOLD) {
                    mFPSQueue.poll();
                }
                mFPSQueue.offer(mVideoPlayRate);
            }

            if (mFPSQueue.size() >= STUCK_REPORT_DURATION_THRESHOLD) {
                // 从最新的统计数据开始累加帧率
                Iterator<Integer> iterator = mFPSQueue.descendingIterator();
                int stuckFPSSum = 0;
                int totalFPSSum = 0;
                int count = 0;
                while (iterator.hasNext()) {
                    totalFPSSum += iterator.next().intValue();
                    if (++count == STUCK_REPORT_DURATION_THRESHOLD) {
                        stuckFPSSum = totalFPSSum;
                    }
                }

                // Stuck is checked on any queue of eight or more; the longer check needs all ten
                // entries.
                if (ifPlayAbnormal(stuckFPSSum, STUCK_REPORT_DURATION_THRESHOLD)) {
                    reportPlayStuck();
                }
                if (mFPSQueue.size() == STATUS_MONITOR_DURATION_THRESHOLD
                        && ifPlayAbnormal(totalFPSSum, STATUS_MONITOR_DURATION_THRESHOLD)) {
                    reportAbnormalFPS();
                }
            }

            // Counting restarts only at a period boundary; calls before the interval has passed
            // leave the counter running.
            mVideoPlayFrameCount = 0;
            mLastPeriodEndTime = currentTime;
        }

        // The first call anchors the report timer, so the first report comes one report interval
        // later.
        if (mLastSendTime == -1) {
            mLastSendTime = currentTime;
        }

        // 判断当前是否处于上报时间段之外
        boolean outOfReportTime = true;
        // Window bounds are whole seconds since mStatisticStartTime, with -1 meaning open; without
        // a rule the window is open, though sending still needs a rule for its interval.
        if (mStatisticRule != null) {
            int reportStartTime = mStatisticRule.mReportStartTime;
            if (reportStartTime == -1 || (currentTime - mStatisticStartTime) / 1000 >= reportStartTime) {
                int reportEndTime = mStatisticRule.mReportEndTime;
                if (reportEndTime == -1 || (currentTime - mStatisticStartTime) / 1000 <= reportEndTime) {
                    outOfReportTime = false;
                }
            }
        } else {
            outOfReportTime = false;
        }

        // Outside the window only reporting is skipped; the period statistics above have already
        // been updated.
        if (outOfReportTime) {
            MethodTrace.exit(57685);
            return;
        }

        // mReportInterval is compared with milliseconds since the last send.
        if (mStatisticRule != null && currentTime - mLastSendTime >= mStatisticRule.mReportInterval) {
            mLastSendTime = currentTime;
            if (null != mStatisticCallback) {
                mStatisticCallback.reportPlayRate(mHandle, mVideoPlayRate);
            }
        }
        MethodTrace.exit(57685);
    }

    // 检测是否符合卡顿检测条件
    private boolean ifPlayAbnormal(int fpsSum, int currentPlayDuration) {
        // Averages the sum over the given number of periods and rounds it, e.g. 80 over 8 gives
        // 10, then applies the same low threshold as updatePlayStatistic; with no rule it never
        // reports abnormal.
        MethodTrace.enter(57629);
        if (mStatisticRule != null && (int)(((float)fpsSum / currentPlayDuration) + 0.5)
                < mEvaluateFrameRate * mPlayScale * mStatisticRule.mLowFPSPercent / 100.0f) {
            TPLog.i(TAG, "Play status is abnormal: FPSSum " + fpsSum + ", Duration " + currentPlayDuration + ", mEvaluateFrameRate " + mEvaluateFrameRate);
            MethodTrace.exit(57629);
            return true;
        }

        MethodTrace.exit(57629);
        return false;
    }

    private void reportPlayStuck() {
        MethodTrace.enter(57622);
        if (null != mStatisticCallback) {
            mStatisticCallback.reportPlayStuck(mHandle);
        }
        MethodTrace.exit(57622);
    }

    private void reportAbnormalFPS() {
        MethodTrace.enter(57616);
        if (null != mStatisticCallback) {
            mStatisticCallback.reportAbnormalFPS(mHandle);
        }
        MethodTrace.exit(57616);
    }

    /**
     * Sends the share of elapsed statistic time spent in low-rate periods, e.g. 3000 ms low over
     * 60000 ms gives 0.05; nothing is sent before statistics have started.
     */
    public void reportLowFPS() {
        MethodTrace.enter(57692);
        if (mStatisticStartTime == -1) {
            MethodTrace.exit(57692);
            return;
        }

        if (null != mStatisticCallback) {
            mStatisticCallback.reportLowFPS(mHandle, (double)mLowFPSTime / (double)(System.currentTimeMillis() - mStatisticStartTime));
        }

        MethodTrace.exit(57692);
    }

    public void setPlayStatisticCallback(PlayStatisticCallback callback) {
        mStatisticCallback = callback;
    }

    /**
     * Clears the baseline plus the overflow state; pending PTS, first-frame preview data, stream
     * and render finish flags, and rate statistics are kept.
     */
    public void reset() {
        MethodTrace.enter(57343);
        TPLog.d(TAG, mHandle + " reset");
        resetSyncTimeInfo();
        mAudioOverflow = false;
        mVideoOverflow = false;
        mVideoOverflowTime = -1;
        MethodTrace.exit(57343);
    }

    /**
     * Clearing the first PTS/UTC lets the next updateVideoPTS capture new ones, and clearing the
     * checked flag makes syncVideo choose UTC or PTS tracking again.
     */
    public void resetExternalSyncInfo() {
        MethodTrace.enter(57356);
        TPLog.d(TAG, mHandle + " reset external preview sync info");
        mIsSyncRefTimeChecked = false;
        mVideoSyncByExternalUTC = false;
        mVideoSyncByExternalPTS = false;
        mFirstVideoPTS = -1;
        mFirstVideoUTC = -1;
        MethodTrace.exit(57356);
    }

    /**
     * Clears every anchor and last-seen position so the next frame starts a new baseline, and
     * empties the stall window; the video update time of -1 makes external modes show the next
     * frame immediately.
     */
    private void resetSyncTimeInfo() {
        MethodTrace.enter(57349);
        TPLog.d(TAG, mHandle + " resetSyncTimeInfo");
        mStartPlaySystemTime = -1;
        mStartPlayPTS = -1;

        mAudioPlayPTS = -1;
        mLastReadyAudioPTS = -1;
        mVideoPlayPTS = -1;
        mVideoPlayUTC = -1;
        mVideoPlayUpdateTime = -1;
        mLastReadyVideoPTS = -1;

        mWaitExternalDuration = 0;
        mFPSQueue.clear();
        MethodTrace.exit(57349);
    }

    /**
     * Integer division: 30 fps gives 33 ms; 40 ms is used while no rate has been measured.
     */
    public long getAverageVideoFrameTime() {
        return mEvaluateFrameRate > 0 ? 1000 / mEvaluateFrameRate : 40;
    }

    // 根据音频与参考时间的差值计算音频播放速度
    public float getAudioPlaySpeed(long audioPlayTime, long referenceTime, float scale) {
        // Returns a speed that slows audio when it is ahead of the reference and speeds it up when
        // behind, clamped to 0.5–1.5; it returns 1.0 for a non-positive scale or a gap of 10 s or
        // more.
        MethodTrace.enter(57611);
        if (scale <= 0.0f) {
            MethodTrace.exit(57611);
            return 1.0f;
        }

        // Audio time is divided by the scale before the reference is subtracted; a non-positive
        // reference leaves the scaled time itself as the difference.
        long timeDiff = (long) (audioPlayTime / scale);
        if (referenceTime > 0) {
            timeDiff -= referenceTime;
        }
        // 差值过大时不做变速
        if (Math.abs(timeDiff) >= AV_MAX_PTSGAP_MS) {
            MethodTrace.exit(57611);
            return 1.0f;
        }

        // timeDiff / 200 is long division, so speed changes in whole 0.2 steps: 450 ms ahead gives
        // 2 steps and 0.6, 450 ms behind gives 1.4, and under 200 ms either way stays 1.0.
        float speed = 1.0f - timeDiff / AUDIO_SPEED_CHANGE_THRESHOLD_TIME * AUDIO_SPEED_STEP;
        // Clamping applies from three steps on, e.g. 600 ms ahead gives 0.4, raised to 0.5.
        if (speed > AUDIO_SYNC_MAX_SPEED) {
            MethodTrace.exit(57611);
            return AUDIO_SYNC_MAX_SPEED;
        }
        if (speed < AUDIO_SYNC_MIN_SPEED) {
            MethodTrace.exit(57611);
            return AUDIO_SYNC_MIN_SPEED;
        }
        MethodTrace.exit(57611);
        return speed;
    }

    /* 原则：常规状态下音轨是播放同步基准时钟，当必须依赖外部时钟同步时，将无声状态下的视
       轨PTS用于播放同步 */
    // 返回待等待的毫秒数，返回负数表示需要丢弃该帧
    public long syncVideo(long currentVideoPTS, long systemTime) {
        // A positive result is a wait in ms, 0 means show now, -1 means drop. External modes fall
        // through to audio sync when they cannot decide; audio sync falls through to the overflow
        // and system-clock steps below when audio has no position, has finished, or trails the
        // frame by more than 10 s.
        MethodTrace.enter(57556);
        // 当前播放PTS等于缓存阻塞时记录的视频PTS时，重置同步信息
        if (mVideoPendingPTS != -1 && currentVideoPTS == mVideoPendingPTS) {
            TPLog.i(TAG, "Reset avsync recv video pending pts(cause singal from esbuffer) "
                    + mVideoPendingPTS + " play pts " + currentVideoPTS);
            resetSyncTimeInfo();
            mVideoPendingPTS = -1;
        }

        // 在外部时钟同步模式下，需要根据判断是否应显示当前视频帧
        switch (mMode) {
        // Video is the master clock: frames are shown at once, except for one drop per overflow
        // window while video overflows.
        case AVSYNC_MODE_VIDEO:
            videoReady(currentVideoPTS);
            if (mVideoOverflow && dropVideoWhenOverflow()) {
                MethodTrace.exit(57556);
                return -1;
            }
            MethodTrace.exit(57556);
            return 0;
        case AVSYNC_MODE_EXTERNAL:
        case AVSYNC_MODE_EXTERNAL_PREVIEW: {
            if (null != mExternalSyncContext) {
                // Preview always consults the external clock; plain external mode stops after
                // waiting 200 ms in total for that clock to start.
                if (mMode == AVSYNC_MODE_EXTERNAL_PREVIEW || mWaitExternalDuration < WAIT_EXTERNAL_DURATION_THRESHOLD) {
                    if (mStartPlaySystemTime != -1 && mMode == AVSYNC_MODE_EXTERNAL) {
                        // 外部时钟模式下重新粗调
                        mStartPlaySystemTime = -1;
                    }
                    // Until updateVideoPTS records a render after the last reset, frames are shown
                    // at once to start this clock.
                    if (mVideoPlayUpdateTime == -1) {
                        // 初始化
                        videoReady(currentVideoPTS);
                        MethodTrace.exit(57556);
                        return 0;
                    } else {
                        if (mExternalSyncContext.mVideoPlayPTS < 0) {
                            // 只有AVSYNC_MODE_EXTERNAL情况下才需要等外部时钟开始运行，
                            // 预览时不应暂停视轨
                            if (mMode == AVSYNC_MODE_EXTERNAL_PREVIEW) {
                                MethodTrace.exit(57556);
                                return 0;
                            } else {
                                // 按照每次40毫秒的预设时延进行累加计时
                                mWaitExternalDuration += 40;
                                MethodTrace.exit(57556);
                                return 40;
                            }
                        }

                        double currentPlayPTSms = 0;
                        double allowPlayPTSms = 0;
                        boolean bDropFrame = false;
                        if (mMode == AVSYNC_MODE_EXTERNAL_PREVIEW) {
                            if (!mIsSyncRefTimeChecked) {
                                // 仅在起始阶段比较UTC和PTS时间差，
                                // 来判定后续参照UTC进行跟踪还是依照PTS进行跟踪
                                boolean syncByUtc = mFirstVideoUTC > 0
                                        && mExternalSyncContext.mFirstVideoUTC > 0
                                        && (mExternalSyncContext.mFirstVideoUTC % 1000) != 0
                                        && (mFirstVideoUTC % 1000) != 0;
                                // UTC tracking needs positive first-frame UTCs on both sides,
                                // neither of them a multiple of 1000.
                                mVideoSyncByExternalUTC = syncByUtc;

                                if (!syncByUtc) {
                                    // ptsDiffMs is the first-frame PTS difference in ms. timeDiff is how
                                    // far the first-frame UTC difference departs from ptsDiffMs. PTS
                                    // tracking is used only if they agree within
                                    // SYNC_TIME_LIMIT_FOR_EXTERNAL_PREVIEW ms.
                                    double ptsDiffMs = ((double) mFirstVideoPTS / mVideoTimeScale
                                            - (double) mExternalSyncContext.mFirstVideoPTS
                                            / mExternalSyncContext.mVideoTimeScale)
                                            * 1000;
                                    // E.g. own first PTS 180000 and external 90000, both at 90000
                                    // per second, give ptsDiffMs 1000; a UTC difference of 1500
                                    // leaves 500, within the 1000 limit, so PTS tracking is
                                    // chosen.
                                    double timeDiff = Math.abs(mFirstVideoUTC
                                            - mExternalSyncContext.mFirstVideoUTC - ptsDiffMs);
                                    // 需要判断首帧UTC差与PTS差是否接近
                                    mVideoSyncByExternalPTS = timeDiff <= SYNC_TIME_LIMIT_FOR_EXTERNAL_PREVIEW;
                                    if (!mVideoSyncByExternalPTS) {
                                        // 不满足UTC和PTS对齐条件时，重新粗调
                                        mStartPlaySystemTime = -1;
                                    }
                                } else {
                                    mVideoSyncByExternalPTS = false;
                                }

                                TPLog.d(TAG, mHandle + " if syncUTC " + mVideoSyncByExternalUTC + " syncPTS " + mVideoSyncByExternalPTS);
                                mIsSyncRefTimeChecked = true;
                            }

                            // UTC tracking: the frame is due once the caller's systemTime passes
                            // the external frame's UTC plus 10, with that reference advanced below
                            // by the time since its last update.
                            if (mVideoSyncByExternalUTC) {
                                allowPlayPTSms = mExternalSyncContext.mVideoPlayUTC + 10;
                                currentPlayPTSms = systemTime;
                            } else if (mVideoSyncByExternalPTS) {
                                // PTS tracking compares both positions in ms and allows the frame
                                // a 10 ms lead.
                                allowPlayPTSms = (double) mExternalSyncContext.mVideoPlayPTS
                                        / mExternalSyncContext.mVideoTimeScale * 1000 + 10;
                                currentPlayPTSms = (double) currentVideoPTS / mVideoTimeScale * 1000;
                                // While the external context also overflows, the timer keeps
                                // restarting; otherwise PTS tracking ends once more than 4000 ms
                                // have passed since the overflow time was last stamped.
                                if (mVideoOverflow) {
                                    // 如果连续一段时间一直处于溢出状态，则停止按PTS对齐
                                    if (mExternalSyncContext.mAudioOverflow
                                            || mExternalSyncContext.mVideoOverflow) {
                                        mVideoOverflowTime = System.currentTimeMillis();
                                    } else if (System.currentTimeMillis() - mVideoOverflowTime > MAX_OVERFLOW_DURATION_FOR_EXTERNAL_PREVIEW) {
                                        TPLog.d(TAG, mHandle + " stop sync overflow long time");
                                        mVideoSyncByExternalPTS = false;
                                        mStartPlaySystemTime = -1;
                                        bDropFrame = true;
                                    }
                                }

                                // 如果当前帧与参考帧间隔很大，停止按PTS对齐，改用音轨PTS对齐
                                if (Math.abs(allowPlayPTSms - currentPlayPTSms)
                                        > ABNORMAL_PTS_INTREVAL_FOR_EXTERNAL_PREVIEW) {
                                    // Tracking stays off until resetExternalSyncInfo, because the
                                    // checked flag stays set; the flag set below sends this frame
                                    // on to audio sync.
                                    mVideoSyncByExternalPTS = false;
                                    mStartPlaySystemTime = -1;
                                    TPLog.d(TAG, mHandle + " stop sync allowTS " + allowPlayPTSms + " videoTS " + currentPlayPTSms);
                                    bDropFrame = true;
                                }
                            } else {
                                // 两种对齐方式都不满足，不按外部时钟同步
                                bDropFrame = true;
                            }

                            // Advances the reference by the time since the external context last
                            // rendered, so it keeps moving between that context's updates.
                            allowPlayPTSms += TPBasicUtil.tpgettime() - mExternalSyncContext.mVideoPlayUpdateTime;
                        } else {
                            // External mode compares PTS only. The lead margin is speed × 10 ms,
                            // except for external rates of 1 to 4 fps at speeds under 2, where it
                            // is 500 / fps, e.g. 250 ms at 2 fps.
                            allowPlayPTSms = (double) mExternalSyncContext.mVideoPlayPTS / mExternalSyncContext.mVideoTimeScale * 1000;
                            allowPlayPTSms += (mExternalSyncContext.mEvaluateFrameRate <= 0 || mExternalSyncContext.mEvaluateFrameRate >= 5
                                    || mPlayScale >= 2 ? (mPlayScale * 10)
                                    : (500 / mExternalSyncContext.mEvaluateFrameRate));
                            currentPlayPTSms = (double) currentVideoPTS / mVideoTimeScale * 1000;
                        }

                        // bDropFrame being true here means neither tracking mode applies, so the
                        // comparison is skipped and execution falls through to audio sync.
                        if (!bDropFrame) {
                            // Early frames wait the PTS gap divided by speed, e.g. 80 ms ahead at
                            // 2× waits 40 ms; once the external renderer has finished, frames are
                            // no longer held.
                            if (currentPlayPTSms > allowPlayPTSms && !mExternalSyncContext.mVideoRenderFinish) {
                                long waitTime = (int) ((currentPlayPTSms - allowPlayPTSms) / mPlayScale);
                                MethodTrace.exit(57556);
                                return waitTime;
                            } else {
                                videoReady(currentVideoPTS);

                                bDropFrame = false;
                                // Late frames are counted but dropped when more than two frame
                                // durations late, e.g. over 80 ms at 25 fps.
                                if (mEvaluateFrameRate > 0) {
                                    if (allowPlayPTSms - currentPlayPTSms > (2000.0 / mEvaluateFrameRate)) {
                                        bDropFrame = true;
                                    }
                                }

                                MethodTrace.exit(57556);
                                return bDropFrame ? -1 : 0;
                            }
                        }
                    }
                } else if (mExternalSyncContext.mVideoPlayPTS >= 0) {
                    // 外部时钟已开始运行，重置等待计时
                    mWaitExternalDuration = 0;
                }
            }
        }
        // 外部时钟同步不可用时，按音轨同步
        case AVSYNC_MODE_AUDIO:
            // Reached directly in audio mode or by falling through from the external modes; with
            // no audio position yet, the steps after the switch decide.
            if (mAudioPlayPTS >= 0) {
                // The anchor is kept only while video is too far ahead, so the system clock paces
                // those frames; otherwise it is rebuilt whenever this path later stops deciding.
                if (!mVideoPTSTooLarge && mStartPlaySystemTime != -1) {
                    // 强制重新粗调
                    mStartPlaySystemTime = -1;
                }

                // Audio position in ms plus 10 ms tolerance, e.g. audio 90000 at 90000 gives 1010;
                // a video frame at 94500 (1050 ms) is 40 ms early, and one at 81000 (900 ms) is
                // shown.
                double allowPTSms = (double) mAudioPlayPTS / mAudioTimeScale * 1000 + 10;
                double playPTSms = (double) currentVideoPTS / mVideoTimeScale * 1000;

                final double MAX_VALID_PTS_INTERVAL = 10000;
                if (playPTSms <= allowPTSms) {
                    // 比指定的音频PTS要小，需要立刻显示
                    mVideoPTSTooLarge = false;
                    videoReady(currentVideoPTS);
                    boolean bDrop = false;
                    // At 25 fps a frame more than 80 ms behind, such as the 900 ms one against
                    // 1010, is dropped after being counted.
                    if (mEvaluateFrameRate > 0) {
                        if (allowPTSms - playPTSms > (2000.0 / mEvaluateFrameRate)) {
                            bDrop = true;
                        }
                    }

                    MethodTrace.exit(57556);
                    return bDrop ? -1 : 0;
                } else if (playPTSms <= allowPTSms + MAX_VALID_PTS_INTERVAL) {
                    // 比音频PTS大，但差值在10秒以内，等待音频PTS超过视频PTS，或依靠帧率累计延迟
                    mVideoPTSTooLarge = false;
                    if (!mAudioRenderFinish) {
                        // 视轨溢出时按溢出策略处理
                        if (mVideoOverflow) {
                            long overflowResult = videoReadyForOverflow(currentVideoPTS);
                            MethodTrace.exit(57556);
                            return overflowResult;
                        } else {
                            // Without overflow, waits are capped at one frame duration so audio is
                            // re-checked each frame: 40 ms early at 25 fps waits 40, and 300 ms
                            // early still waits 40.
                            int duration = mEvaluateFrameRate <= 0 ? 40 : (1000 / mEvaluateFrameRate);
                            // 控制单次粗调的最大时间
                            long scaledDuration = (long) (playPTSms - allowPTSms);
                            MethodTrace.exit(57556);
                            return Math.min(scaledDuration, duration);
                        }
                    } else {
                        // 音频停止发送且音频已经播完，需直接重置再开始粗调
                        TPLog.d(TAG, "Audio render finish, just reset av sync");
                        // Clearing the audio position makes later frames skip audio sync; this
                        // frame continues on the system clock with a fresh anchor.
                        resetSyncTimeInfo();
                    }
                } else {
                    // 超过音频PTS 10秒以上，视为异常PTS
                    if (!mVideoPTSTooLarge) {
                        // Whole seconds, used only for the log.
                        long videoSeconds = (long) (currentVideoPTS / mVideoTimeScale);
                        long audioSeconds = (long) (mAudioPlayPTS / mAudioTimeScale);
                        TPLog.d(TAG, "video pts large too much " + videoSeconds + " " + audioSeconds);
                        mVideoPTSTooLarge = true;
                    }
                }
            }
            break;
        // These modes go straight to the overflow and system-clock steps below.
        case AVSYNC_MODE_CLOCK:
        case AVSYNC_MODE_VIDEO_PLAYBACK:
            break;
        // Unknown modes, including UNSET, drop the frame.
        default:
            MethodTrace.exit(57556);
            return -1;
        }

        // 视轨溢出时按溢出策略处理
        if (mVideoOverflow) {
            long overflowResult = videoReadyForOverflow(currentVideoPTS);
            MethodTrace.exit(57556);
            return overflowResult;
        }

        // 两帧视频PTS间隔大于10秒时，重置同步信息
        if (mLastReadyVideoPTS != -1 && Math.abs(currentVideoPTS - mLastReadyVideoPTS) > mVideoTimeScale * (long) AV_MAX_PTSGAP) {
            TPLog.i(TAG, "Reset av sync cause 10 second gap between two video frame " + mLastReadyVideoPTS + " : " + currentVideoPTS);
            resetSyncTimeInfo();
        }

        // 基于系统时间的播放同步
        if (mStartPlaySystemTime == -1) {
            // The anchoring frame gets playTime 0 and displayTime 0, so it is shown immediately.
            mStartPlaySystemTime = System.currentTimeMillis();
            mStartPlayPTS = currentVideoPTS;
        }

        long playTime = System.currentTimeMillis() - mStartPlaySystemTime;
        // Converts the PTS distance from the anchor to ms at playback speed: 9000 ticks at 90000
        // is 100 ms, or 50 ms at 2×; with 30 ms elapsed the frame waits 20 ms.
        long displayTime = (long) (((currentVideoPTS - mStartPlayPTS) * 1000) / mVideoTimeScale / mPlayScale);
        if (playTime >= displayTime) {
            videoReady(currentVideoPTS);
            boolean bDropFrame = false;
            if (mEvaluateFrameRate > 0) {
                // Integer division: 2000 / 25 allows 80 ms of lateness before a drop.
                if ((playTime - displayTime) > (2000 / mEvaluateFrameRate)) {
                    bDropFrame = true;
                }
            }
            MethodTrace.exit(57556);
            return bDropFrame ? -1 : 0;
        } else {
            MethodTrace.exit(57556);
            return displayTime - playTime;
        }
    }

    /**
     * Each shown frame and each frame judged under overflow passes here; the frame count feeds
     * updatePlayStatistic and the PTS spacing gives the frame rate.
     */
    private void videoReady(long videoPTS) {
        // 每收到一次做一次帧率测算
        if (mEnablePlayStatistic) {
            mVideoPlayFrameCount++;
        }
        long interval = videoPTS - mLastReadyVideoPTS;
        // The first frame after a reset and non-increasing PTS give no measurement.
        if (mLastReadyVideoPTS != -1 && interval > 0) {
            // Ticks per second over the spacing, rounded: 90000 with a 3600-tick spacing gives
            // 91800 / 3600 = 25.
            long currentFPS = (mVideoTimeScale + interval / 2) / interval;
            // 忽略测算帧率不在(0, 100)范围内的帧
            if (currentFPS < 100 && currentFPS > 0) {
                // The rate stays 0 until two increasing PTS have been seen; while it is 0,
                // syncVideo skips its lateness drops and uses 40 ms as the frame duration.
                mEvaluateFrameRate = (int) currentFPS;
            }
        }
        mLastReadyVideoPTS = videoPTS;
    }

    /**
     * The frame is recorded in videoReady before the drop decision, so rate measurement and the
     * gap check still see dropped frames.
     */
    private long videoReadyForOverflow(long videoPTS) {
        MethodTrace.enter(57439);
        // 即使视轨溢出需丢弃也要更新记录的视轨PTS时间戳
        videoReady(videoPTS);
        long result = dropVideoWhenOverflow() ? -1 : 0;
        MethodTrace.exit(57439);
        return result;
    }

    /**
     * Drops at most one frame per 500 ms window: with the overflow stamped at 0, frames up to 500
     * ms are shown, one at 501 is dropped, and the window restarts there.
     */
    private boolean dropVideoWhenOverflow() {
        MethodTrace.enter(57433);
        if (System.currentTimeMillis() - mVideoOverflowTime > VIDEO_OVERFLOW_MAX_TIME) {
            mVideoOverflowTime = System.currentTimeMillis();
            MethodTrace.exit(57433);
            return true;
        } else {
            MethodTrace.exit(57433);
            return false;
        }
    }

    // 返回待等待的毫秒数
    public long syncAudio(long currentAudioPTS) {
        // A positive result means audio is ahead and should wait that many ms, a negative one that
        // it is behind. Audio mode returns 0, video-master modes return 0 before video has
        // rendered or after it has finished, and other modes return -1.
        MethodTrace.enter(57594);
        // The pending match accepts a one-second range, e.g. pending 48000 at 48000 per second
        // matches 48000 through 96000.
        if (mAudioPendingPTS != -1 && currentAudioPTS >= mAudioPendingPTS && currentAudioPTS <= (mAudioPendingPTS + mAudioTimeScale)) {
            // 重置时间戳
            TPLog.i(TAG, "Reset avsync recv audio pending pts(cause singal from esbuffer) " + mAudioPendingPTS + " playpts:" + currentAudioPTS);
            resetSyncTimeInfo();
            mAudioPendingPTS = -1;
        }

        // 视频同步模式下需要与视频时钟进行比较（注意这里单位都需要转换成毫秒）
        switch (mMode) {
        case AVSYNC_MODE_AUDIO:
            break;
        case AVSYNC_MODE_VIDEO:
        case AVSYNC_MODE_VIDEO_PLAYBACK: {
            if (mVideoPlayPTS >= 0) {
                long timeFromVideoUpdate = TPBasicUtil.tpgettime() - mVideoPlayUpdateTime;
                // Video clock extrapolated by the time since its last update, plus 10 ms: video at
                // 1000 ms updated 30 ms ago gives 1040, so audio at 1000 ms returns -40.
                double allowPlayPTSms = (double) mVideoPlayPTS / mVideoTimeScale * 1000 + timeFromVideoUpdate + 10;
                double currentPlayPTSms = (double) currentAudioPTS / mAudioTimeScale * 1000;

                if (!mVideoRenderFinish) {
                    long timeDiff = (int)(currentPlayPTSms - allowPlayPTSms);
                    MethodTrace.exit(57594);
                    return timeDiff;
                }
            }
            break;
        }
        default:
            MethodTrace.exit(57594);
            return -1;
        }

        MethodTrace.exit(57594);
        return 0;
    }
}
