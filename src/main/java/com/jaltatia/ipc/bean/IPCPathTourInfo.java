/*
 * Holds a path tour setup: an on flag, matching arrays of preset IDs and stay times, a park flag
 * and time, and a list of tour plan time segments. The copy constructor copies the arrays into new
 * ones, and the helpers count tour presets that still exist and turn a plan list into a localized
 * summary for display.
 */
package com.jaltatia.ipc.bean;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;

import java.util.ArrayList;
import java.util.Arrays;

public class IPCPathTourInfo {
    public boolean mEnable;
    public int[] mPresetIDs;
    public int[] mPresetStayTime;
    public boolean mParkEnable;
    public int mParkTime;
    public ArrayList<PanoramaMultiPointRecordBean> mTourPlanList;

    public IPCPathTourInfo(boolean enabled, int[] presetIDs, int[] stayTimes, boolean parkEnable, int parkTime, ArrayList<PanoramaMultiPointRecordBean> tourPlan) {
        this.mEnable = enabled;
        this.mPresetIDs = presetIDs;
        this.mPresetStayTime = stayTimes;
        this.mParkEnable = parkEnable;
        this.mParkTime = parkTime;
        this.mTourPlanList = tourPlan;
    }

    /**
     * Each int array is copied element by element, so later edits to the copy never touch the
     * source arrays. The list is new but holds the same plan objects. The source's two arrays must
     * be non-null, while a null plan list becomes an empty one.
     */
    public IPCPathTourInfo(IPCPathTourInfo info) {
        this.mEnable = info.mEnable;
        this.mParkTime = info.mParkTime;
        this.mParkEnable = info.mParkEnable;
        this.mPresetIDs = new int[info.mPresetIDs.length];
        for (int i = 0; i < this.mPresetIDs.length; i++) {
            this.mPresetIDs[i] = info.mPresetIDs[i];
        }
        this.mPresetStayTime = new int[info.mPresetStayTime.length];
        for (int i = 0; i < this.mPresetStayTime.length; i++) {
            this.mPresetStayTime[i] = info.mPresetStayTime[i];
        }
        this.mTourPlanList = new ArrayList<>();
        if (info.mTourPlanList != null) {
            this.mTourPlanList.addAll(info.mTourPlanList);
        }
    }

    /**
     * The inner break stops an entry from counting twice when the preset list repeats an ID, but
     * repeated IDs in the tour each count. For tour IDs [1, 2, 2, 5] and existing IDs {2, 5}, the
     * result is 3.
     */
    public int getActivePresetCount(ArrayList<PresetBean> existPresetBeen) {
        int count = 0;
        for (int i = 0; i < mPresetIDs.length; i++) {
            int presetID = mPresetIDs[i];
            for (int j = 0; j < existPresetBeen.size(); j++) {
                if (presetID == existPresetBeen.get(j).getPresetID()) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Override
    public String toString() {
        return "IPCPathTourInfo {"
                + "mEnabled=" + mEnable
                + ", mPresetIDs=" + Arrays.toString(mPresetIDs)
                + ", mPresetStayTimes: " + Arrays.toString(mPresetStayTime)
                + ", mParkEnable: " + this.mParkEnable
                + ", mParkTime: " + this.mParkTime
                + "}";
    }

    public String getTourPlanString() {
        return getTourPlanString(mTourPlanList);
    }

    /**
     * The label depends on list size: null or empty gives the unset text, and one all-day segment
     * gives the all-day text. One other segment gives its own time string, and two or more give
     * the multi-segment text formatted with the count.
     */
    public static String getTourPlanString(ArrayList<PanoramaMultiPointRecordBean> planList) {
        if (planList == null || planList.isEmpty()) {
            return IPCApplication.instance.getString(R.string.common_unset);
        } else if (planList.size() == 1) {
            if (planList.get(0).isAllDay()) {
                return IPCApplication.instance.getString(R.string.cruise_timing_all_day);
            }
            return planList.get(0).getTimeString();
        } else {
            return IPCApplication.instance.getString(R.string.cruise_timing_multi_segment, planList.size());
        }
    }
}
