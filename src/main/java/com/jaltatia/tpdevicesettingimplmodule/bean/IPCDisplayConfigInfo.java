/*
 * Holds a device's display and audio settings and passes them between Android components as a
 * Parcelable. Callers fill it through the full constructor or through setters. CREATOR rebuilds it
 * through the Parcel constructor, which must read the fields in exactly the order writeToParcel
 * writes them. The two ringtone lists are not in the parcel and are filled only through their
 * setters. getSelectedName searches those lists for the entry whose audio ID matches the selected
 * ID.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tracelog.MethodTrace;

public class IPCDisplayConfigInfo implements Parcelable {
    public static final String IMAGE_FORMAT_JPEG = ".jpeg";
    public static final String IMAGE_FORMAT_PNG = ".png";
    public static final int SAVER_MODE_ALBUM = 1;
    public static final int SAVER_MODE_DEFAULT = 0;
    private int mBasePicID;
    private int mBrightness;
    private boolean mECOModeEnable;
    /**
     * May be null, since the no-argument constructor leaves it unset. The setter and the full
     * constructor store the caller's list itself, not a copy.
     */
    private ArrayList<String> mLightUpEventList;
    private int mPicFreeSize;
    private String mPicPath;
    private int mPicTotalCount;
    private int mPicTotalSize;
    private int mPollingEnable;
    private int mPollingInterval;
    private int mSaverEnabled;
    private int mSaverMode;
    /**
     * Matched as text against each ringtone's audio ID in getSelectedName.
     */
    private String mSelectedID;
    /**
     * Set only by the full and Parcel constructors, and carried in the parcel. No getter returns
     * it, and getSelectedName does not read it but derives the name from the ringtone lists.
     */
    private String mSelectedName;
    /**
     * Every constructor creates this list empty, and after that it is only cleared and refilled.
     * So it is never null, and the same list object lasts as long as this instance.
     */
    private ArrayList<AudioRingtoneAdjustBean> mUserDefRingtoneList;
    /**
     * Parcelable requires a static field with exactly this name so the framework can rebuild
     * instances. It delegates to the Parcel constructor.
     */
    public static final Creator<IPCDisplayConfigInfo> CREATOR;

    static {
        MethodTrace.enter(19028);
        CREATOR = new Creator<IPCDisplayConfigInfo>() {

            @Override // android.os.Parcelable.Creator
            public IPCDisplayConfigInfo createFromParcel(Parcel in) {
                MethodTrace.enter(18863);
                IPCDisplayConfigInfo iPCDisplayConfigInfo = new IPCDisplayConfigInfo(in);
                MethodTrace.exit(18863);
                return iPCDisplayConfigInfo;
            }

            @Override // android.os.Parcelable.Creator
            public IPCDisplayConfigInfo[] newArray(int size) {
                // Returns an array of nulls of the requested size, which the framework fills.
                return new IPCDisplayConfigInfo[size];
            }
        };
        MethodTrace.exit(19028);
    }

    /**
     * Null until setRingtoneList is first called. While it is null, getSelectedName returns an
     * empty string.
     */
    private ArrayList<AudioRingtoneAdjustBean> mRingtoneList;
    private int mSmartAwakeSwitch;
    private int mStretchMode;
    private int mSystemVolume;
    private int mTalkVolume;
    private int mVoiceControlSwitch;
    private int mVolume;
    /**
     * Has no getter or setter. Only the constructors fill it, and it is carried through the
     * parcel.
     */
    private String mRingID;

    /**
     * Leaves every setting at its zero, false or null default, except the user ringtone list,
     * which starts empty.
     */
    public IPCDisplayConfigInfo() {
        MethodTrace.enter(18881);
        this.mUserDefRingtoneList = new ArrayList();
        MethodTrace.exit(18881);
    }

    public int getBasePicID() {
        return this.mBasePicID;
    }

    public int getBrightness() {
        return this.mBrightness;
    }

    public boolean getECOModeEnable() {
        return this.mECOModeEnable;
    }

    public ArrayList<String> getLightUpEventList() {
        return this.mLightUpEventList;
    }

    public int getPicFreeSize() {
        return this.mPicFreeSize;
    }

    public String getPicPath() {
        return this.mPicPath;
    }

    public int getPicTotalCount() {
        return this.mPicTotalCount;
    }

    public int getPicTotalSize() {
        return this.mPicTotalSize;
    }

    public int getPollingEnable() {
        return this.mPollingEnable;
    }

    public int getPollingInterval() {
        return this.mPollingInterval;
    }

    public ArrayList<AudioRingtoneAdjustBean> getRingtoneList() {
        return this.mRingtoneList;
    }

    public int getSaverEnabled() {
        return this.mSaverEnabled;
    }

    public int getSaverMode() {
        return this.mSaverMode;
    }

    public String getSelectedID() {
        return this.mSelectedID;
    }

    public String getSelectedIDStr() {
        MethodTrace.enter(18911);
        // String.valueOf turns a null ID into the text "null", so this never returns null.
        String strValueOf = String.valueOf(this.mSelectedID);
        MethodTrace.exit(18911);
        return strValueOf;
    }

    public String getSelectedName() {
        MethodTrace.enter(18921);
        // Without the built-in list nothing is searched, even if user ringtones exist.
        if (this.mRingtoneList == null) {
            MethodTrace.exit(18921);
            return "";
        }
        // Built-in ringtones go first, so when both lists hold the same audio ID the built-in name
        // wins. Example: with selected ID "3", a built-in entry 3 named A and a user entry 3 named
        // B, the result is A.
        ArrayList allRingtones = new ArrayList();
        allRingtones.addAll(this.mRingtoneList);
        allRingtones.addAll(this.mUserDefRingtoneList);
        Iterator it = allRingtones.iterator();
        while (it.hasNext()) {
            AudioRingtoneAdjustBean audioRingtoneAdjustBean = (AudioRingtoneAdjustBean) it.next();
            // getSelectedIDStr never returns null, so an entry whose audio ID is null never
            // matches here.
            if (TextUtils.equals(getSelectedIDStr(), audioRingtoneAdjustBean.getAudioID())) {
                String audioName = audioRingtoneAdjustBean.getAudioName();
                MethodTrace.exit(18921);
                return audioName;
            }
        }
        MethodTrace.exit(18921);
        // Reached when no entry matched, including when both lists are empty.
        return "";
    }

    public int getSmartAwakeSwitch() {
        return this.mSmartAwakeSwitch;
    }

    public int getStretchMode() {
        return this.mStretchMode;
    }

    public int getSystemVolume() {
        return this.mSystemVolume;
    }

    public int getTalkVolume() {
        return this.mTalkVolume;
    }

    public ArrayList<AudioRingtoneAdjustBean> getUserDefRingtoneList() {
        return this.mUserDefRingtoneList;
    }

    public int getVoiceControlSwitch() {
        return this.mVoiceControlSwitch;
    }

    public int getVolume() {
        return this.mVolume;
    }

    public void setBasePicID(int basePicID) {
        this.mBasePicID = basePicID;
    }

    public void setBrightness(int brightness) {
        this.mBrightness = brightness;
    }

    public void setECOModeEnable(boolean ecoModeEnable) {
        this.mECOModeEnable = ecoModeEnable;
    }

    public void setLightUpEventList(ArrayList<String> lightUpEventList) {
        this.mLightUpEventList = lightUpEventList;
    }

    public void setPicFreeSize(int picFreeSize) {
        this.mPicFreeSize = picFreeSize;
    }

    public void setPicPath(String picPath) {
        this.mPicPath = picPath;
    }

    public void setPicTotalCount(int picTotalCount) {
        this.mPicTotalCount = picTotalCount;
    }

    public void setPicTotalSize(int picTotalSize) {
        this.mPicTotalSize = picTotalSize;
    }

    public void setPollingEnable(int pollingEnable) {
        this.mPollingEnable = pollingEnable;
    }

    public void setPollingInterval(int pollingInterval) {
        this.mPollingInterval = pollingInterval;
    }

    public void setRingtoneList(ArrayList<AudioRingtoneAdjustBean> ringtoneList) {
        MethodTrace.enter(18968);
        // Reuses the existing list object when there is one, so a list returned earlier by
        // getRingtoneList shows the new entries. The caller's list is copied from, not kept.
        ArrayList<AudioRingtoneAdjustBean> currentList = this.mRingtoneList;
        if (currentList != null) {
            currentList.clear();
        } else {
            this.mRingtoneList = new ArrayList<>();
        }
        // ringtoneList must not be null. ArrayList.addAll throws NullPointerException on null, and
        // by then the old entries are already cleared.
        this.mRingtoneList.addAll(ringtoneList);
        MethodTrace.exit(18968);
    }

    public void setSaverEnabled(int saverEnabled) {
        this.mSaverEnabled = saverEnabled;
    }

    public void setSaverMode(int saverMode) {
        this.mSaverMode = saverMode;
    }

    public void setSelectedID(String selectedID) {
        this.mSelectedID = selectedID;
    }

    public void setSmartAwakeSwitch(int smartAwakeSwitch) {
        this.mSmartAwakeSwitch = smartAwakeSwitch;
    }

    public void setStretchnMode(int stretchMode) {
        this.mStretchMode = stretchMode;
    }

    public void setSystemVolume(int systemVolume) {
        this.mSystemVolume = systemVolume;
    }

    public void setTalkVolume(int talkVolume) {
        this.mTalkVolume = talkVolume;
    }

    public void setUserDefRingtoneList(List<AudioRingtoneAdjustBean> userDefRingtoneList) {
        MethodTrace.enter(18972);
        // Clears and refills the same list instead of replacing it, so earlier references from
        // getUserDefRingtoneList see the change. The argument must not be null.
        this.mUserDefRingtoneList.clear();
        this.mUserDefRingtoneList.addAll(userDefRingtoneList);
        MethodTrace.exit(18972);
    }

    public void setVoiceControlSwitch(int voiceControlSwitch) {
        this.mVoiceControlSwitch = voiceControlSwitch;
    }

    public void setVolume(int volume) {
        this.mVolume = volume;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format. The Parcel constructor reads the same fields
        // in the same order, so a field must be added, removed or moved in both places, or every
        // later field is read from the wrong slot. The ringtone lists are not written, so a copy
        // rebuilt from a parcel has a null built-in list and an empty user list.
        MethodTrace.enter(18999);
        dest.writeInt(this.mBrightness);
        dest.writeInt(this.mStretchMode);
        dest.writeInt(this.mSmartAwakeSwitch);
        dest.writeString(this.mSelectedID);
        dest.writeString(this.mSelectedName);
        dest.writeInt(this.mVolume);
        dest.writeInt(this.mVoiceControlSwitch);
        dest.writeInt(this.mSaverMode);
        dest.writeInt(this.mSaverEnabled);
        dest.writeInt(this.mBasePicID);
        dest.writeInt(this.mPicTotalCount);
        dest.writeInt(this.mPicFreeSize);
        dest.writeInt(this.mPicTotalSize);
        dest.writeString(this.mPicPath);
        dest.writeInt(this.mPollingEnable);
        dest.writeInt(this.mPollingInterval);
        // Written as one byte, 1 for true and 0 for false, because the reader compares it with
        // zero.
        dest.writeByte(this.mECOModeEnable ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.mLightUpEventList);
        dest.writeString(this.mRingID);
        dest.writeInt(this.mSystemVolume);
        dest.writeInt(this.mTalkVolume);
        MethodTrace.exit(18999);
    }

    /**
     * Sets every parceled field directly. The ringtone lists start as in the no-argument
     * constructor, and arrayList is stored by reference, not copied.
     */
    public IPCDisplayConfigInfo(int brightness, int stretchnMode, int smartAwakeSwitch, String selectedID, String selectedName, int volume, int voiceControlSwitch, int saverMode, int saverEnabled, int basePicID, int picTotalCount, int picFreeSize, int picTotalSize, String picPath, int pollingEnable, int pollingInterval, boolean ecoModeEnable, ArrayList<String> arrayList, String ringID, int systemVolume, int talkVolume) {
        MethodTrace.enter(18896);
        this.mUserDefRingtoneList = new ArrayList();
        this.mBrightness = brightness;
        this.mStretchMode = stretchnMode;
        this.mSmartAwakeSwitch = smartAwakeSwitch;
        this.mSelectedID = selectedID;
        this.mSelectedName = selectedName;
        this.mVolume = volume;
        this.mVoiceControlSwitch = voiceControlSwitch;
        this.mSaverMode = saverMode;
        this.mSaverEnabled = saverEnabled;
        this.mBasePicID = basePicID;
        this.mPicTotalCount = picTotalCount;
        this.mPicFreeSize = picFreeSize;
        this.mPicTotalSize = picTotalSize;
        this.mPicPath = picPath;
        this.mPollingEnable = pollingEnable;
        this.mPollingInterval = pollingInterval;
        this.mECOModeEnable = ecoModeEnable;
        this.mLightUpEventList = arrayList;
        this.mRingID = ringID;
        this.mSystemVolume = systemVolume;
        this.mTalkVolume = talkVolume;
        MethodTrace.exit(18896);
    }

    /**
     * Called by CREATOR. It reads the values back in writeToParcel's order. The user ringtone list
     * is created here because the parcel does not carry it.
     */
    public IPCDisplayConfigInfo(Parcel in) {
        MethodTrace.enter(19025);
        this.mUserDefRingtoneList = new ArrayList();
        this.mBrightness = in.readInt();
        this.mStretchMode = in.readInt();
        this.mSmartAwakeSwitch = in.readInt();
        this.mSelectedID = in.readString();
        this.mSelectedName = in.readString();
        this.mVolume = in.readInt();
        this.mVoiceControlSwitch = in.readInt();
        this.mSaverMode = in.readInt();
        this.mSaverEnabled = in.readInt();
        this.mBasePicID = in.readInt();
        this.mPicTotalCount = in.readInt();
        this.mPicFreeSize = in.readInt();
        this.mPicTotalSize = in.readInt();
        this.mPicPath = in.readString();
        this.mPollingEnable = in.readInt();
        this.mPollingInterval = in.readInt();
        // Any nonzero byte reads as true.
        this.mECOModeEnable = in.readByte() != 0;
        this.mLightUpEventList = in.createStringArrayList();
        this.mRingID = in.readString();
        this.mSystemVolume = in.readInt();
        this.mTalkVolume = in.readInt();
        MethodTrace.exit(19025);
    }
}
