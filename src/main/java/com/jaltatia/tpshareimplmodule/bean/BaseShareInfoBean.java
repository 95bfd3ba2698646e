/*
 * Holds the fields common to a share record (ID, owner contact, device, name, creation time,
 * sequence number, type and ownership flag) and moves them through an Android Parcel, clone,
 * equality and text helpers. Subclasses supply the sharer name and description. The subclass shown
 * writes its own fields after this block and reads them back in the same order. A clone gets its
 * own copy of the owner contact, while the other references stay shared.
 */
package com.jaltatia.tpshareimplmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.util.TPTimeUtils;

public abstract class BaseShareInfoBean implements Parcelable, Cloneable {
    private static final String TAG = "BaseShareInfoBean";

    protected String mShareID;
    protected ShareContactsBean mShareOwner;
    protected ShareDeviceBean mShareDevice;
    protected String mShareInfoName;
    protected long mCreateTimeUTC;
    protected int mSeqNum;
    protected int mShareType;
    protected boolean mIsOwner;
    public BaseShareInfoBean(){
    }

    public BaseShareInfoBean(String shareInfoID, String shareInfoName, long createTimeUTC) {
        this.mShareID = shareInfoID;
        this.mShareInfoName = shareInfoName;
        this.mCreateTimeUTC = createTimeUTC;
    }

    public BaseShareInfoBean(String shareInfoID, ShareContactsBean shareOwner, String shareInfoName, long createTimeUTC) {
        this.mShareID = shareInfoID;
        this.mShareOwner = shareOwner;
        this.mShareInfoName = shareInfoName;
        this.mCreateTimeUTC = createTimeUTC;
    }

    public BaseShareInfoBean(String shareInfoID, ShareContactsBean shareOwner, ShareDeviceBean shareDevice, String shareInfoName, long createTimeUTC, int seqNum, int shareType, boolean isOwner) {
        this.mShareID = shareInfoID;
        this.mShareOwner = shareOwner;
        this.mShareDevice = shareDevice;
        this.mShareInfoName = shareInfoName;
        this.mCreateTimeUTC = createTimeUTC;
        this.mSeqNum = seqNum;
        this.mShareType = shareType;
        this.mIsOwner = isOwner;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field. The ownership flag is one byte, and only 0x01 reads back as
     * true.
     */
    public BaseShareInfoBean(Parcel in) {
        mShareID = in.readString();
        mShareOwner = in.readParcelable(ShareContactsBean.class.getClassLoader());
        mShareDevice = in.readParcelable(ShareDeviceBean.class.getClassLoader());
        mShareInfoName = in.readString();
        mCreateTimeUTC = in.readLong();
        mSeqNum = in.readInt();
        mShareType = in.readInt();
        mIsOwner = in.readByte() == 0x01;
    }

    public abstract String getSharerNameString();

    /**
     * Returns an empty string when no owner was set. The two shorter constructors leave
     * mShareOwner null, so this case occurs.
     */
    public String getOwnerTPLinkID() {
        if (mShareOwner != null) {
            return mShareOwner.getTPLinkID();
        } else {
            return "";
        }
    }

    public abstract String getDescription();

    public String getCreateTimeString() {
        return TPTimeUtils.getTimeFromUTCLong(mCreateTimeUTC);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        BaseShareInfoBean copy = (BaseShareInfoBean) super.clone();
        if (copy != null) {
            if (this.mShareOwner != null) {
                copy.mShareOwner = (ShareContactsBean) mShareOwner.clone();
            }
        }
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mShareID);
        dest.writeParcelable(mShareOwner, flags);
        dest.writeParcelable(mShareDevice, flags);
        dest.writeString(mShareInfoName);
        dest.writeLong(mCreateTimeUTC);
        dest.writeInt(mSeqNum);
        dest.writeInt(mShareType);
        dest.writeByte((byte) (mIsOwner ? 0x01 : 0x00));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseShareInfoBean that = (BaseShareInfoBean) o;

        if (mShareOwner != null ? !mShareOwner.equals(that.mShareOwner) : that.mShareOwner != null)
            return false;
        if (mShareDevice != null ? !mShareDevice.equals(that.mShareDevice) : that.mShareDevice != null)
            return false;
        if (mCreateTimeUTC != that.mCreateTimeUTC || mSeqNum != that.mSeqNum || mShareType != that.mShareType)
            return false;
        if (mIsOwner != that.mIsOwner)
            return false;
        return mShareInfoName != null ? mShareInfoName.equals(that.mShareInfoName) : that.mShareInfoName == null;
    }

    @Override
    public int hashCode() {
        int result = mShareOwner != null ? mShareOwner.hashCode() : 0;
        result = 31 * result + (mShareInfoName != null ? mShareInfoName.hashCode() : 0);
        return result;
    }

    public String getShareInfoID() {
        return mShareID;
    }

    public void setShareInfoID(String mShareInfoID) {
        this.mShareID = mShareInfoID;
    }

    public ShareContactsBean getShareOwner() {
        return mShareOwner;
    }

    public void setShareOwner(ShareContactsBean mShareOwner) {
        this.mShareOwner = mShareOwner;
    }

    public String getShareInfoName() {
        return mShareInfoName;
    }

    public void setShareInfoName(String mShareInfoName) {
        this.mShareInfoName = mShareInfoName;
    }

    public long getCreateTimeUTC() {
        return mCreateTimeUTC;
    }

    public void setCreateTimeUTC(long mCreateTimeUTC) {
        this.mCreateTimeUTC = mCreateTimeUTC;
    }

    public int getShareType() {
        return mShareType;
    }

    /**
     * Fixed answers at this level: never hanging, and the platforms value is always 16.
     */
    public boolean isHanging() {
        return false;
    }

    public int getPlatforms() {
        return 16;
    }

    public ShareDeviceBean getShareDevice() {
        return mShareDevice;
    }

    public void setShareDevice(ShareDeviceBean mShareDevice) {
        this.mShareDevice = mShareDevice;
    }

    @Override
    public String toString() {
        return "ShareInfoBean{" +
                "mShareInfoID=" + mShareID +
                ", mShareOwner=" + mShareOwner +
                ", mShareOwner=" + mShareDevice +
                ", mShareInfoName='" + mShareInfoName + '\'' +
                ", mCreateTimeUTC=" + mCreateTimeUTC +
                '}';
    }
}
