/*
 * Holds greeter settings: enable switches, volume, the chosen enter and leave file IDs, mute,
 * timing values, a crossing line and a schedule. It also holds the catalogue of greeter audio
 * files. Files are first collected into mAllGreeterFiles through addGreeterFiles or
 * setAllGreeterFiles. initDirectionList must then run to split them into enter and leave lists.
 * The name and custom-type lookups search only those split lists, so before the split they find
 * nothing. In every method that takes greeterType, true means the enter direction and false means
 * leave.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import android.text.TextUtils;

import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.GreeterFile;
import com.jaltatia.tplibcomm.app.BaseApplication;

import app.res.StringRes;

import java.util.ArrayList;

import tracelog.MethodTrace;

public class GreeterBean {
    private boolean mGreeterEnable;
    private boolean mGreeterPeopleEnable;
    private int mVolume;
    private String mEnterID;
    private String mLeaveID;
    private boolean mMuteEnable;
    private int mSeconds;
    private int mTriggerTime;

    /**
     * The constructor fills these default instances in place through their init methods, and the
     * setters can later replace them.
     */
    private GreeterLine mGreeterLine = new GreeterLine();
    private PlanBean mGreeterPlan = new PlanBean();

    private ArrayList<GreeterFile> mAllGreeterFiles = new ArrayList<>();
    private final ArrayList<GreeterFile> mEnterGreeterFiles = new ArrayList<>();
    private final ArrayList<GreeterFile> mLeaveGreeterFiles = new ArrayList<>();

    /**
     * CUSTOM_RINGTONE's value 2 is the type that isCustomFileID tests for.
     */
    public static final int APP_RINGTONE = 1;
    public static final int CUSTOM_RINGTONE = 2;
    public static final int DEVICE_RINGTONE = 3;

    public GreeterBean(boolean greeterEnable, boolean greeterPeopleEnable,
                       int volume, String enterID, String leaveID,
                       boolean muteEnable, int seconds, int triggerTime,
                       int lineStartX, int lineStartY, int lineEndX, int lineEndY,
                       boolean isAllTime, int dailyOrWorkday, int startHour,
                       int endHour, int dailyWorked, int workday) {
        MethodTrace.enter(18553);
        mGreeterEnable = greeterEnable;
        mGreeterPeopleEnable = greeterPeopleEnable;
        mVolume = volume;
        // Stored as given here, so unlike setEnterID and setLeaveID a null ID is not turned into
        // "".
        mEnterID = enterID;
        mLeaveID = leaveID;
        mMuteEnable = muteEnable;
        mSeconds = seconds;
        mTriggerTime = triggerTime;
        mGreeterLine.init(lineStartX, lineStartY, lineEndX, lineEndY);
        // isAllTime is passed to the plan as 1 or 0 in the last argument.
        mGreeterPlan.init(dailyOrWorkday, startHour, endHour, dailyWorked, workday, isAllTime ? 1 : 0);
        MethodTrace.exit(18553);
    }

    private void setGreeterFiles(ArrayList<GreeterFile> greeterFileList) {
        MethodTrace.enter(18627);
        // Both lists are cleared first, so calling this again rebuilds them instead of adding
        // duplicates.
        mEnterGreeterFiles.clear();
        mLeaveGreeterFiles.clear();
        for (int i = 0; i < greeterFileList.size(); i++) {
            // Direction 3 puts a file in both lists, and any value other than 1, 2 or 3 leaves it
            // out of both. For example, files with directions 1, 3, 2 and 4 give an enter list of
            // the first and second files and a leave list of the second and third.
            if (greeterFileList.get(i).getDir() == 1 || greeterFileList.get(i).getDir() == 3) mEnterGreeterFiles.add(greeterFileList.get(i));
            if (greeterFileList.get(i).getDir() == 2 || greeterFileList.get(i).getDir() == 3) mLeaveGreeterFiles.add(greeterFileList.get(i));
        }
        MethodTrace.exit(18627);
    }

    public synchronized void addGreeterFiles(ArrayList<GreeterFile> greeterFileList) {
        MethodTrace.enter(18557);
        // Appends without removing duplicates, so adding the same batch twice lists those files
        // twice.
        mAllGreeterFiles.addAll(greeterFileList);
        MethodTrace.exit(18557);
    }

    public synchronized ArrayList<GreeterFile> getAllGreeterFiles() {
        // Returns the live list, so a caller that changes it changes this bean's catalogue.
        return mAllGreeterFiles;
    }

    public String getEnterID() {
        return mEnterID;
    }

    public String getGreeterFileNameByID(String fileID, boolean greeterType) {
        MethodTrace.enter(18636);
        ArrayList<GreeterFile> tmpList = greeterType ? mEnterGreeterFiles : mLeaveGreeterFiles;
        for (int i = 0; i < tmpList.size(); i++) {
            // fileID must not be null, because equals is called on it. Only the first file with a
            // matching ID is used.
            if (fileID.equals(tmpList.get(i).getID())) {
                String name = tmpList.get(i).getName();
                MethodTrace.exit(18636);
                return name;
            }
        }
        // When no file in the chosen direction list matches, the method returns the app's
        // localized default greeter file name instead of null.
        String string = BaseApplication.instance.getString(StringRes.greeter_file_default_name);
        MethodTrace.exit(18636);
        return string;
    }

    public ArrayList<GreeterFile> getGreeterFiles(boolean greeterType) {
        return greeterType ? mEnterGreeterFiles : mLeaveGreeterFiles;
    }

    public GreeterLine getGreeterLine() {
        return mGreeterLine;
    }

    public PlanBean getGreeterPlan() {
        return mGreeterPlan;
    }

    public String getLeaveID() {
        return mLeaveID;
    }

    public int getSeconds() {
        return mSeconds;
    }

    public int getTriggerTime() {
        return mTriggerTime;
    }

    public int getVolume() {
        return mVolume;
    }

    public synchronized void initDirectionList() {
        MethodTrace.enter(18568);
        // Copies nothing; it rebuilds the enter and leave lists from the current contents of
        // mAllGreeterFiles.
        setGreeterFiles(mAllGreeterFiles);
        MethodTrace.exit(18568);
    }

    public boolean isCustomFileID(String fileID, boolean greeterType) {
        MethodTrace.enter(18647);
        ArrayList<GreeterFile> tmpList = greeterType ? mEnterGreeterFiles : mLeaveGreeterFiles;
        for (int i = 0; i < tmpList.size(); i++) {
            if (fileID.equals(tmpList.get(i).getID())) {
                // Returns false when the ID is not found in the chosen direction list, the same
                // result as for a file that is not custom.
                boolean result = tmpList.get(i).getType() == 2;
                MethodTrace.exit(18647);
                return result;
            }
        }
        MethodTrace.exit(18647);
        return false;
    }

    public boolean isGreeterEnable() {
        return mGreeterEnable;
    }

    public boolean isGreeterPeopleEnable() {
        return mGreeterPeopleEnable;
    }

    public boolean isMuteEnable() {
        return mMuteEnable;
    }

    public synchronized void setAllGreeterFiles(ArrayList<GreeterFile> allGreeterFiles) {
        // Stores the caller's list itself, so later calls to addGreeterFiles append to that
        // caller's list.
        mAllGreeterFiles = allGreeterFiles;
    }

    public void setEnterID(String enterID) {
        MethodTrace.enter(18575);
        // Both null and empty input are stored as "", so after this setter the ID is never null.
        if (TextUtils.isEmpty(enterID)) {
            mEnterID = "";
        } else {
            mEnterID = enterID;
        }
        MethodTrace.exit(18575);
    }

    public void setGreeterEnable(boolean greeterEnable) {
        mGreeterEnable = greeterEnable;
    }

    public void setGreeterLine(GreeterLine greeterLine) {
        mGreeterLine = greeterLine;
    }

    public void setGreeterPeopleEnable(boolean greeterPeopleEnable) {
        mGreeterPeopleEnable = greeterPeopleEnable;
    }

    public void setGreeterPlan(PlanBean greeterPlan) {
        mGreeterPlan = greeterPlan;
    }

    public void setLeaveID(String leaveID) {
        MethodTrace.enter(18581);
        if (TextUtils.isEmpty(leaveID)) {
            mLeaveID = "";
        } else {
            mLeaveID = leaveID;
        }
        MethodTrace.exit(18581);
    }

    public void setMuteEnable(boolean muteEnable) {
        mMuteEnable = muteEnable;
    }

    public void setSeconds(int seconds) {
        mSeconds = seconds;
    }

    public void setTriggerTime(int triggerTime) {
        mTriggerTime = triggerTime;
    }

    public void setVolume(int volume) {
        mVolume = volume;
    }
}
