/*
 * Describes a path tour: an enable flag, parallel arrays of preset IDs and their stay times, a
 * park setting and a list of timed tour plans. An object is built from raw values, copied from
 * another instance, or taken from getDefault as a disabled, empty tour. getActivePresetCount
 * checks the tour's preset IDs against a list of existing presets.
 */
package com.jaltatia.tpplayexport.bean;

import java.util.ArrayList;
import java.util.Arrays;

import tracelog.MethodTrace;

public class IPCPathTourInfo {
    public boolean mEnable;
    /**
     * Entry i pairs with entry i of mPresetStayTime; the value constructors store both arrays as
     * given, without copying.
     */
    public int[] mPresetIDs;
    public int[] mPresetStayTime;
    public boolean mParkEnable;
    public int mParkTime;
    public ArrayList<PanoramaMultiPointRecordBean> mTourPlanList;
    /**
     * Starts as true unless the seven-argument constructor passes a value.
     */
    public boolean mIsSupportGetPathTourStatus = true;

    public IPCPathTourInfo(boolean enable, int[] presetIDs, int[] presetStayTimes, boolean parkEnable, int parkTime, ArrayList<PanoramaMultiPointRecordBean> tourPlanList) {
        mEnable = enable;
        mPresetIDs = presetIDs;
        mPresetStayTime = presetStayTimes;
        mParkEnable = parkEnable;
        mParkTime = parkTime;
        mTourPlanList = tourPlanList;
    }
    public IPCPathTourInfo(boolean isSupportGetPathTourStatus,boolean enable, int[] presetIDs, int[] presetStayTimes, boolean parkEnable, int parkTime, ArrayList<PanoramaMultiPointRecordBean> tourPlanList) {
        mIsSupportGetPathTourStatus = isSupportGetPathTourStatus;
        mEnable = enable;
        mPresetIDs = presetIDs;
        mPresetStayTime = presetStayTimes;
        mParkEnable = parkEnable;
        mParkTime = parkTime;
        mTourPlanList = tourPlanList;
    }

    /**
     * Copies the arrays element by element, so later edits to one object's arrays do not reach the
     * other. The plan list is a new list holding the same bean objects as the source's, and a null
     * source list becomes an empty one.
     */
    public IPCPathTourInfo(IPCPathTourInfo source) {
        MethodTrace.enter(36826);
        mIsSupportGetPathTourStatus = true;
        this.mEnable = source.mEnable;
        this.mParkTime = source.mParkTime;
        this.mParkEnable = source.mParkEnable;
        this.mPresetIDs = new int[source.mPresetIDs.length];
        System.arraycopy(source.mPresetIDs, 0, this.mPresetIDs, 0, this.mPresetIDs.length);
        this.mPresetStayTime = new int[source.mPresetStayTime.length];
        System.arraycopy(source.mPresetStayTime, 0, this.mPresetStayTime, 0, this.mPresetStayTime.length);
        this.mTourPlanList = new ArrayList<>();

        if(source.mTourPlanList!=null){
            this.mTourPlanList.addAll(source.mTourPlanList);
        }
        // Overwrites the true set at the start, so the copy ends up with the source's flag.
        this.mIsSupportGetPathTourStatus = source.mIsSupportGetPathTourStatus;
        MethodTrace.exit(36826);
    }
    public static IPCPathTourInfo getDefault() {
        MethodTrace.enter(36879);
        IPCPathTourInfo info = new IPCPathTourInfo(
                false,
                new int[0],
                new int[0],
                false,
                0,
                new ArrayList<>());
        MethodTrace.exit(36879);
        return info;
    }
    /**
     * Counts each preset ID in this tour that matches at least one bean in presets. The break
     * stops after the first match, so duplicate beans add nothing, but duplicate IDs in the tour
     * each count. For example, IDs [1, 2, 2, 5] against presets with IDs 2 and 5 give 3. A null ID
     * array returns 0.
     */
    public int getActivePresetCount(ArrayList<PresetBean> presets) {
        MethodTrace.enter(36874);
        if (this.mPresetIDs == null) {
            MethodTrace.exit(36874);
            return 0;
        }
        int count = 0;
        for (int i = 0; i < this.mPresetIDs.length; i++) {
            for (int j = 0; j < presets.size(); j++) {
                if (this.mPresetIDs[i] == presets.get(j).getPresetID()) {
                    count++;
                    break;
                }
            }
        }
        MethodTrace.exit(36874);
        return count;
    }

    @Override
    public String toString() {
        MethodTrace.enter(36848);
        String result = "IPCPathTourInfo "
                + "{mEnabled="
                + mEnable
                + ", "
                + "mPresetIDs="
                + Arrays.toString(mPresetIDs)
                + ", "
                + "mPresetStayTimes: "
                + Arrays.toString(mPresetStayTime)
                + ", "
                + "mParkEnable: "
                + mParkEnable
                + ", "
                + "mParkTime: "
                + mParkTime
                + "}";
        MethodTrace.exit(36848);
        return result;
    }
}
