/*
 * Holds one face-comparison group: its name, alarm type, confidence and five alarm-action
 * switches, all fixed at construction. It also holds two face lists, a blacklist and a whitelist.
 * Only the face lists can change afterwards, through setFaceInfoList.
 * getFaceInfoListByComparisonMode picks one of the two lists with a boolean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import com.jaltatia.tplibcomm.bean.FaceComparisonFaceInfo;

import java.util.ArrayList;

import tracelog.MethodTrace;

public class FaceComparisonGroupInfo {
    private final String mGroupName;
    private final int mAlarmType;
    private final int mConfidence;
    /**
     * Not final, unlike the settings above, because setFaceInfoList replaces it.
     */
    private ArrayList<FaceComparisonFaceInfo> mBlackListFaceList;
    private ArrayList<FaceComparisonFaceInfo> mWhiteListFaceList;
    private final boolean mRecordEnabled;
    private final boolean mMsgPushEnabled;
    private final boolean mSoundAlarmEnabled;
    private final boolean mLightAlarmEnabled;
    private final boolean mAO1Enabled;

    public FaceComparisonGroupInfo(String groupName, int alarmType,
                                   int confidence,
                                   boolean recordEnabled, boolean msgPushEnabled,
                                   boolean soundAlarmEnabled, boolean lightAlarmEnabled,
                                   boolean ao1Enabled) {
        MethodTrace.enter(18330);
        mGroupName = groupName;
        mAlarmType = alarmType;
        mConfidence = confidence;
        mRecordEnabled = recordEnabled;
        mMsgPushEnabled = msgPushEnabled;
        mSoundAlarmEnabled = soundAlarmEnabled;
        mLightAlarmEnabled = lightAlarmEnabled;
        mAO1Enabled = ao1Enabled;
        // Both lists start empty, so lookups return an empty list rather than null until
        // setFaceInfoList is called.
        mBlackListFaceList = new ArrayList<>();
        mWhiteListFaceList = new ArrayList<>();
        MethodTrace.exit(18330);
    }

    public int getAlarmType() {
        return mAlarmType;
    }

    public int getConfidence() {
        return mConfidence;
    }

    public ArrayList<FaceComparisonFaceInfo> getFaceInfoListByComparisonMode(boolean isWhiteList) {
        // Returns the stored list itself, so a caller that changes it changes this group. true
        // selects the whitelist and false the blacklist.
        return isWhiteList ? mWhiteListFaceList : mBlackListFaceList;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public boolean isAO1Enabled() {
        return mAO1Enabled;
    }

    public boolean isLightAlarmEnabled() {
        return mLightAlarmEnabled;
    }

    public boolean isMsgPushEnabled() {
        return mMsgPushEnabled;
    }

    public boolean isRecordEnabled() {
        return mRecordEnabled;
    }

    public boolean isSoundAlarmEnabled() {
        return mSoundAlarmEnabled;
    }

    /**
     * Stores both references as given, with no copy and no null check, replacing the lists set up
     * in the constructor.
     */
    public void setFaceInfoList(ArrayList<FaceComparisonFaceInfo> blackListFaceList, ArrayList<FaceComparisonFaceInfo> whiteListFaceList) {
        mBlackListFaceList = blackListFaceList;
        mWhiteListFaceList = whiteListFaceList;
    }
}
