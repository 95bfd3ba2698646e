/*
 * Carries the audio and video position state used for synchronization: current PTS values, the
 * video UTC, buffered durations, start times and a list of cached SmartData. Producers write it
 * through updateVideoInfo, updateAudioInfo and setAVStartTime, and one instance can copy the video
 * side, the audio side or both from another with updateFromSyncInfo. Start times use 0 to mean not
 * yet recorded, and the SmartData list goes out only as a read-only view.
 */
package com.jaltatia.media.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tracelog.MethodTrace;

/**
 * 音视频同步信息数据
 */
public class SyncInfo {

    /**
     * -1 marks a value not yet known; the constructor seeds the video UTC with the PTS constant,
     * which has the same value.
     */
    public static final int SYNCINFO_PTS_INITIAL_VALUE = -1;
    public static final int SYNCINFO_UTC_INITIAL_VALUE = -1;
    public static final int SYNCINFO_BUFFER_DURATION_INITIAL_VALUE = -1;

    public static final int SYNCINFO_TYPE_VIDEO = 0x00;
    public static final int SYNCINFO_TYPE_AUDIO = 0x01;
    /**
     * Selectors for updateFromSyncInfo; getAVStartTime and setAVStartTime treat any value other
     * than VIDEO, BOTH included, as audio.
     */
    public static final int SYNCINFO_TYPE_BOTH = 0x02;

    private long mVideoPTS;                 // 当前视频帧PTS
    private long mVideoUTC;                 // 当前视频帧UTC
    private int mVideoBufferedDuration;     // 视频缓存区总时长
    private long mAudioPTS;                 // 当前音频帧PTS
    private int mAudioBufferedDuration;     // 音频缓存区总时长

    /**
     * 0 means not yet recorded; see setAVStartTime.
     */
    private long mVideoStartTime; // 视频起始时间
    private long mAudioStartTime; // 音频起始时间

    private ArrayList<SmartData> mCachedSmartDataList;  // 当前已经解析输出的SmartData



    public SyncInfo(long videoPTS, int videoBufferedDuration, long audioPTS, int audioBufferedDuration){
        MethodTrace.enter(52795);
        mVideoPTS = videoPTS;
        mVideoUTC = SYNCINFO_PTS_INITIAL_VALUE;
        mVideoBufferedDuration = videoBufferedDuration;
        mAudioPTS = audioPTS;
        mVideoStartTime = 0;
        mAudioStartTime = 0;
        mAudioBufferedDuration = audioBufferedDuration;

        // The one list this instance owns; it is never replaced, so views from
        // getCachedSmartDataList stay tied to it.
        mCachedSmartDataList = new ArrayList<SmartData>();
        MethodTrace.exit(52795);
    }

    /**
     * 作用：清空缓存的SmartData信息
     */
    public void clearCachedSmartDataInfo(){
        MethodTrace.enter(52833);
        mCachedSmartDataList.clear();
        MethodTrace.exit(52833);
    }

    /**
     * 获取音视频开始播放的时间
     * @param syncInfoType 视频or音频的类型
     * @return 起始时间
     */
    public long getAVStartTime(int syncInfoType) {
        return syncInfoType == SYNCINFO_TYPE_VIDEO ? mVideoStartTime : mAudioStartTime;
    }

    public int getAudioBufferedDuration(){return mAudioBufferedDuration;}
    public long getAudioPTS(){return mAudioPTS;}
    public List<SmartData> getCachedSmartDataList(){
        MethodTrace.enter(52830);
        // A read-only view, not a copy: it shows later clear and set calls, and add or remove
        // through it throws UnsupportedOperationException.
        List<SmartData> smartDataList = Collections.unmodifiableList(mCachedSmartDataList);
        MethodTrace.exit(52830);
        return smartDataList;
    }
    public int getVideoBufferedDuration(){return mVideoBufferedDuration;}
    public long getVideoPTS(){return mVideoPTS;}
    public long getVideoUTC(){return mVideoUTC;}


    public void setAVStartTime(long time, int syncInfoType) {
        // 仅在尚未设置时记录起始时间
        if (syncInfoType == SYNCINFO_TYPE_VIDEO) {
            // Keeps the first nonzero time: setAVStartTime(500, VIDEO) followed by
            // setAVStartTime(900, VIDEO) leaves 500. Passing 0 leaves the field unset, so a later
            // real time is still taken.
            mVideoStartTime = mVideoStartTime == 0 ? time : mVideoStartTime;
        } else {
            mAudioStartTime = mAudioStartTime == 0 ? time : mAudioStartTime;
        }
    }

    /**
     * 作用：设置缓存的SmartData列表
     * @param smartDataList 缓存的SmartData列表
     */
    public void setCachedSmartDataList(ArrayList<SmartData> smartDataList){
        MethodTrace.enter(52826);
        // Elements are copied in, so later changes to the caller's list do not show here; a null
        // argument throws from addAll after the clear.
        mCachedSmartDataList.clear();
        mCachedSmartDataList.addAll(smartDataList);
        MethodTrace.exit(52826);
    }

    /**
     * 作用：更新音频信息
     * @param audioPTS 当前音频帧PTS
     * @param audioBufferedDuration 音频缓存总时长
     */
    public void updateAudioInfo(long audioPTS, int audioBufferedDuration){
        mAudioPTS = audioPTS;
        mAudioBufferedDuration = audioBufferedDuration;
    }

    /**
     * 作用：更新信息
     * @param syncInfo 更新来源
     * @param syncInfoType 更新类型，视频/音频/两者
     */
    public void updateFromSyncInfo(SyncInfo syncInfo, int syncInfoType){
        MethodTrace.enter(52849);
        // BOTH runs both blocks; an unknown type copies nothing.
        if (syncInfoType == SYNCINFO_TYPE_VIDEO || syncInfoType == SYNCINFO_TYPE_BOTH){
            mVideoPTS = syncInfo.getVideoPTS();
            mVideoUTC = syncInfo.getVideoUTC();
            mVideoBufferedDuration = syncInfo.getVideoBufferedDuration();
            // Start times are copied outright, unlike setAVStartTime, so this can overwrite a
            // recorded time, even with 0.
            mVideoStartTime = syncInfo.getAVStartTime(SYNCINFO_TYPE_VIDEO);
        }
        if (syncInfoType == SYNCINFO_TYPE_AUDIO || syncInfoType == SYNCINFO_TYPE_BOTH){
            mAudioPTS = syncInfo.getAudioPTS();
            mAudioBufferedDuration = syncInfo.getAudioBufferedDuration();
            mAudioStartTime = syncInfo.getAVStartTime(SYNCINFO_TYPE_AUDIO);
        }
        MethodTrace.exit(52849);
    }

    /**
     * 作用：更新视频信息
     * @param videoPTS 当前视频帧PTS
     * @param videoUTC 当前视频帧UTC
     * @param videoBufferedDuration 视频缓存总时长
     */
    public void updateVideoInfo(long videoPTS, long videoUTC, int videoBufferedDuration){
        mVideoPTS = videoPTS;
        mVideoUTC = videoUTC;
        mVideoBufferedDuration = videoBufferedDuration;
    }


}
