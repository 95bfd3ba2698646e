/*
 * Holds a device's alarm audio capabilities: the supported audio types, a name for each type,
 * whether per-event and user-defined alarm audio are supported, and two count limits. The
 * constructor copies the incoming array and name list, pairs types with names by position into a
 * lookup map, and only then sorts the type list. Reads therefore see types in ascending order,
 * while names still follow the original pairing. All fields are final, but
 * getSupportedAudioTypeList returns the instance's own mutable list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracelog.MethodTrace;

/**
 * 告警音频类型能力实体.
 */
public class AlarmAudioTypeCapabilityBean {

    private final boolean mIsSupportEventSeparateAudioAlarm;
    private final boolean mIsSupportUserDefAudioAlarm;
    private final int mUserDefAudioAlarmMaxNum;
    private final int mFlashAudioMaxNum;
    private final List<Integer> mSupportedAudioTypeList;
    private final ArrayList<String> mSupportedAudioNameList;

    private final Map<Integer, String> mAudioTypeToNameMap;

    /**
     * Both supportedAudioTypeList and supportedAudio must be non-null, or the loop or addAll
     * throws NullPointerException.
     */
    public AlarmAudioTypeCapabilityBean(int[] supportedAudioTypeList, ArrayList<String> supportedAudio
            , boolean supportEventSeparateAudioAlarm, boolean supportUserDefAudioAlarm, int userDefAudioAlarmMaxNum, int flashAudioMaxNum) {
        MethodTrace.enter(14524);
        this.mSupportedAudioTypeList = new ArrayList<>();
        for (int audioType : supportedAudioTypeList) {
            this.mSupportedAudioTypeList.add(audioType);
        }
        this.mSupportedAudioNameList = new ArrayList<>();
        this.mSupportedAudioNameList.addAll(supportedAudio);

        this.mIsSupportEventSeparateAudioAlarm = supportEventSeparateAudioAlarm;
        this.mIsSupportUserDefAudioAlarm = supportUserDefAudioAlarm;
        this.mUserDefAudioAlarmMaxNum = userDefAudioAlarmMaxNum;

        this.mAudioTypeToNameMap = new HashMap<>();
        // Pairs only up to the shorter list, so surplus types get no name and surplus names are
        // dropped; a repeated type keeps its last name. Example: types {5, 2} with names ["a",
        // "b"] give 5→"a" and 2→"b".
        for (int i = 0; i < this.mSupportedAudioTypeList.size() && i < this.mSupportedAudioNameList.size(); ++i) {
            this.mAudioTypeToNameMap.put(this.mSupportedAudioTypeList.get(i), this.mSupportedAudioNameList.get(i));
        }

        // Sorting after pairing keeps each name attached to its type; the example list becomes [2,
        // 5].
        Collections.sort(mSupportedAudioTypeList);

        this.mFlashAudioMaxNum = flashAudioMaxNum;
        MethodTrace.exit(14524);
    }


    /**
     * 是否支持分事件设置音频.
     */
    public boolean IsSupportEventSeparateAudioAlarm() {
        return mIsSupportEventSeparateAudioAlarm;
    }

    /**
     * 是否支持用户自定义音频.
     */
    public boolean IsSupportUserDefAudioAlarm() {
        return mIsSupportUserDefAudioAlarm;
    }

    /**
     * 根据音频类型获取音频名称.
     */
    public String getAudioNameByType(int audioType) {
        // Returns null for a type that was never paired with a name.
        MethodTrace.enter(14531);
        String result = mAudioTypeToNameMap.get(audioType);
        MethodTrace.exit(14531);
        return result;
    }

    /**
     * 获取闪光灯联动音频最大数目.
     */
    public int getFlashAudioMaxNum() {
        return mFlashAudioMaxNum;
    }

    /**
     * 获取支持的所有音频类型.
     */
    public List<Integer> getSupportedAudioTypeList() {
        return mSupportedAudioTypeList;
    }

    /**
     * 获取用户自定义音频数量.
     */
    public int getUserDefAudioAlarmMaxNum() {
        // A stored maximum of zero or less falls back to 3, so the result is always positive.
        if (mUserDefAudioAlarmMaxNum <= 0) {
            return 3;
        }
        return mUserDefAudioAlarmMaxNum;
    }

    @Override
    public String toString() {
        // mAudioTypeToNameMap is left out of the string.
        MethodTrace.enter(14535);
        String str = "AlarmAudioTypeCapabilityBean{" +
                "mSupportedAudioTypeList=" + mSupportedAudioTypeList +
                ", mSupportedAudioNameList=" + mSupportedAudioNameList +
                ", mIsSupportEventSeparateAudioAlarm=" + mIsSupportEventSeparateAudioAlarm +
                ", mIsSupportUserDefAudioAlarm=" + mIsSupportUserDefAudioAlarm +
                ", mUserDefAudioAlarmMaxNum=" + mUserDefAudioAlarmMaxNum +
                ", mFlashAudioMaxNum=" + mFlashAudioMaxNum +
                '}';
        MethodTrace.exit(14535);
        return str;
    }
}
