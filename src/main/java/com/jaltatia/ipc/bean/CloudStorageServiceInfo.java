/*
 * Holds one cloud-storage service record for a device and derives display values from it:
 * remaining days, package counts, whether the service is active, and a formatted end date. State
 * and origin are small int codes defined as constants here, and the helper methods test those
 * codes rather than storing separate flags. Instances come from one of three constructors, which
 * fill different subsets of fields, or from a Parcel, where writeToParcel and the Parcel
 * constructor must keep the same field order. Day counts use ceiling division, so any part of a
 * day left counts as a whole day.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.util.TimeUtils;

import java.text.SimpleDateFormat;

public class CloudStorageServiceInfo implements Parcelable {
    public static final int SERVICE_STATE_UNPROBATION = 0;
    public static final int SERVICE_STATE_USING = 1;
    public static final int SERVICE_STATE_PAUSE = 2;
    public static final int SERVICE_STATE_EXPIRED = 3;
    public static final int SERVICE_STATE_UNUSE = 4;
    public static final int SERVICE_STATE_UNPAID = 5;

    public static final int SERVICE_ORIGIN_PROBATION = 0;
    public static final int SERVICE_ORIGIN_PAID = 1;
    public static final int SERVICE_ORIGIN_FREE = 2;

    /**
     * Holds 86400, the seconds in one day, the same figure getRemainDay writes out as a literal;
     * getCurrentMealRemainDays divides a second count by it.
     */
    public static final long MILLS_IN_DAY = 24 * 60 * 60;
    public static final int EXPIRED_DAY = 7;

    private String mServiceID;
    private int mAvailablePackageNum;
    private int mServiceDuration;
    private String mServiceDurationUnit;
    private int mFileDuration;
    private long mStartTimeStamp;
    private long mEndTimeStamp;
    private int mOrigin;
    private int mState;
    private boolean mCurrent;
    private int mProductID;
    private String mProductName;
    private long mRemainTime;
    private long mServiceEndTimeStamp;
    /**
     * Not written to the Parcel, so an unparcelled copy always starts unselected.
     */
    private boolean mIsSelected;//UI 标记用
    private boolean mHasGetInfo;//UI 判断是否获取过信息
    private int mShareUserNum;
    private int mWatchUserNum;
    private int mServiceType;
    private int mDeviceNum;

    // IPC 对应通道的服务信息字段
    private int mChannelID;
    private String mCloudDeviceID;

    /**
     * Runs the eighteen-argument constructor first, then sets the per-channel device ID and
     * channel number; mDeviceNum stays 0 on this path.
     */
    public CloudStorageServiceInfo(String serviceID, int availablePackageNum, int serviceDuration, String serviceDurationUnit,
                                   int fileDuration, long startTimeStamp, long endTimeStamp, int origin, int state,
                                   boolean current, int productId, String productName, long remainTime, long serviceEndTimeStamp,
                                   boolean hasGetInfo, int shareUserNum, int watchUserNum, int serviceType, String cloudDeviceID, int channelID) {
        this(serviceID, availablePackageNum, serviceDuration, serviceDurationUnit,
                fileDuration, startTimeStamp, endTimeStamp, origin, state,
                current, productId, productName, remainTime, serviceEndTimeStamp,
                hasGetInfo, shareUserNum, watchUserNum, serviceType);
        this.mCloudDeviceID = cloudDeviceID;
        this.mChannelID = channelID;
    }

    /**
     * Leaves mDeviceNum and mChannelID at 0 and mCloudDeviceID null; no constructor sets
     * mIsSelected, so it starts false.
     */
    public CloudStorageServiceInfo(String serviceID, int availablePackageNum, int serviceDuration, String serviceDurationUnit,
                                   int fileDuration, long startTimeStamp, long endTimeStamp, int origin, int state,
                                   boolean current, int productId, String productName, long remainTime, long serviceEndTimeStamp,
                                   boolean hasGetInfo, int shareUserNum, int watchUserNum, int serviceType) {
        mServiceID = serviceID;
        mAvailablePackageNum = availablePackageNum;
        mServiceDuration = serviceDuration;
        mServiceDurationUnit = serviceDurationUnit;
        mFileDuration = fileDuration;
        mStartTimeStamp = startTimeStamp;
        mEndTimeStamp = endTimeStamp;
        mOrigin = origin;
        mState = state;
        mCurrent = current;
        mProductID = productId;
        mProductName = productName;
        mRemainTime = remainTime;
        mServiceEndTimeStamp = serviceEndTimeStamp;
        mHasGetInfo = hasGetInfo;
        mShareUserNum = shareUserNum;
        mWatchUserNum = watchUserNum;
        mServiceType = serviceType;
    }

    /**
     * Same assignments as the eighteen-argument form plus mDeviceNum; the channel fields keep
     * their defaults of 0 and null.
     */
    public CloudStorageServiceInfo(String serviceID, int availablePackageNum, int serviceDuration, String serviceDurationUnit,
                                   int fileDuration, long startTimeStamp, long endTimeStamp, int origin, int state,
                                   boolean current, int productId, String productName, long remainTime, long serviceEndTimeStamp,
                                   boolean hasGetInfo, int shareUserNum, int watchUserNum, int serviceType, int deviceNum) {
        mServiceID = serviceID;
        mAvailablePackageNum = availablePackageNum;
        mServiceDuration = serviceDuration;
        mServiceDurationUnit = serviceDurationUnit;
        mFileDuration = fileDuration;
        mStartTimeStamp = startTimeStamp;
        mEndTimeStamp = endTimeStamp;
        mOrigin = origin;
        mState = state;
        mCurrent = current;
        mProductID = productId;
        mProductName = productName;
        mRemainTime = remainTime;
        mServiceEndTimeStamp = serviceEndTimeStamp;
        mHasGetInfo = hasGetInfo;
        mShareUserNum = shareUserNum;
        mWatchUserNum = watchUserNum;
        mServiceType = serviceType;
        mDeviceNum = deviceNum;
    }

    public String getServiceID() {
        return mServiceID;
    }

    /**
     * Returns the raw count of packages not yet in use; getAllPackageNum and
     * getAvailablePackageNum may add one on top of it.
     */
    public int getUnusedPackageNum() {
        return mAvailablePackageNum;
    }

    public int getServiceDuration() {
        return mServiceDuration;
    }

    public String getServiceDurationUnit() {
        return mServiceDurationUnit;
    }

    public int getFileDuration() {
        return mFileDuration;
    }

    public long getStartTimeStamp() {
        return mStartTimeStamp;
    }

    public long getEndTimeStamp() {
        return mEndTimeStamp;
    }

    public int getOrigin() {
        return mOrigin;
    }

    public int getState() {
        return mState;
    }

    public int getServiceType() {
        return mServiceType;
    }

    public void setServiceType(int serviceType) {
        mServiceType = serviceType;
    }

    public boolean isCurrent() {
        return mCurrent;
    }

    public int getProductID() {
        return mProductID;
    }

    public String getProductName() {
        return mProductName;
    }

    /**
     * Returns -1 unchanged as a sentinel, otherwise rounds mRemainTime up to whole days of 86400
     * units: 90000 gives (90000 + 86399) / 86400 = 2, 86400 gives 1, and 0 gives 0.
     */
    public long getRemainDay() {
        if (mRemainTime == -1) {
            return -1;
        }
        return (mRemainTime + 24 * 60 * 60 - 1) / (24 * 60 * 60);
    }

    public long getRemainTime() {
        return mRemainTime;
    }

    public long getServiceEndTimeStamp() {
        return mServiceEndTimeStamp;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public int getShareUserNum() {
        return mShareUserNum;
    }

    public int getWatchUserNum() {
        return mWatchUserNum;
    }

    /**
     * Adds one for the package in force while the state is using or paused, so 2 unused packages
     * with state 1 give 3.
     */
    public int getAllPackageNum() {
        if (hasService()) {
            return getUnusedPackageNum() + 1;
        } else {
            return getUnusedPackageNum();
        }
    }

    /**
     * Unlike getAllPackageNum, this tests mServiceType rather than mState, against the values 0
     * and 1 of the first two state constants, before adding one.
     */
    public int getAvailablePackageNum() {
        if (mServiceType == CloudStorageServiceInfo.SERVICE_STATE_UNPROBATION || mServiceType == CloudStorageServiceInfo.SERVICE_STATE_USING) {
            return getUnusedPackageNum() + 1;
        } else {
            return getUnusedPackageNum();
        }
    }

    /**
     * True only when the service came from probation or a free grant and its state is using or
     * paused; a paid origin always gives false.
     */
    public boolean isProbationInUse() {
        return (mOrigin == SERVICE_ORIGIN_PROBATION || mOrigin == SERVICE_ORIGIN_FREE)
                && (mState == SERVICE_STATE_USING || mState == SERVICE_STATE_PAUSE);
    }

    /**
     * Works in milliseconds for the comparison and in seconds for the day count: an end 1.5 days
     * ahead is 129600 seconds, giving (129600 + 86399) / 86400 = 2. An end at or before now
     * returns 0.
     */
    public long getCurrentMealRemainDays() {
        long currentTime = TimeUtils.getCalendar().getTimeInMillis();
        if (mEndTimeStamp > currentTime) {
            long secondDiff = (mEndTimeStamp - currentTime) / 1000;
            // Rounds the remaining seconds up to whole days
            return (secondDiff + MILLS_IN_DAY - 1) / MILLS_IN_DAY;
        }
        return 0;
    }

    /**
     * Paused counts as having service, so both pause and using add the extra package in
     * getAllPackageNum.
     */
    public boolean hasService() {
        return mState == SERVICE_STATE_USING || mState == SERVICE_STATE_PAUSE;
    }

    /**
     * The pattern comes from a string resource through the application instance, which must
     * already exist; the long end time is formatted as milliseconds since the epoch.
     */
    public String getEndTimestampStr() {
        SimpleDateFormat format = TimeUtils.getDateFormat(IPCApplication.instance.getString(R.string.preview_cloud_storage_expire_date_format));
        return format.format(mServiceEndTimeStamp);
    }

    public int getDeviceNum() {
        return mDeviceNum;
    }

    public boolean hasGetInfo() {
        return mHasGetInfo;
    }

    public int getChannelID() {
        return mChannelID;
    }

    public String getCloudDeviceID() {
        return mCloudDeviceID;
    }

    public static final Creator<CloudStorageServiceInfo> CREATOR = new Creator<CloudStorageServiceInfo>() {
        @Override
        public CloudStorageServiceInfo createFromParcel(Parcel source) {
            return new CloudStorageServiceInfo(source);
        }

        @Override
        public CloudStorageServiceInfo[] newArray(int size) {
            return new CloudStorageServiceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly; booleans travel as one byte
     * each.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mServiceID);
        dest.writeInt(this.mAvailablePackageNum);
        dest.writeInt(this.mServiceDuration);
        dest.writeString(this.mServiceDurationUnit);
        dest.writeInt(this.mFileDuration);
        dest.writeLong(this.mStartTimeStamp);
        dest.writeLong(this.mEndTimeStamp);
        dest.writeInt(this.mOrigin);
        dest.writeInt(this.mState);
        dest.writeByte(this.mCurrent ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mProductID);
        dest.writeString(this.mProductName);
        dest.writeLong(this.mRemainTime);
        dest.writeLong(this.mServiceEndTimeStamp);
        dest.writeByte(this.mHasGetInfo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mShareUserNum);
        dest.writeInt(this.mWatchUserNum);
        dest.writeInt(this.mServiceType);
        dest.writeInt(this.mDeviceNum);

        // The channel fields go last, after mDeviceNum, so the reader takes them from the same
        // trailing position.
        dest.writeString(this.mCloudDeviceID);
        dest.writeInt(this.mChannelID);
    }

    /**
     * Reads back in write order; any nonzero byte becomes true.
     */
    protected CloudStorageServiceInfo(Parcel in) {
        this.mServiceID = in.readString();
        this.mAvailablePackageNum = in.readInt();
        this.mServiceDuration = in.readInt();
        this.mServiceDurationUnit = in.readString();
        this.mFileDuration = in.readInt();
        this.mStartTimeStamp = in.readLong();
        this.mEndTimeStamp = in.readLong();
        this.mOrigin = in.readInt();
        this.mState = in.readInt();
        this.mCurrent = in.readByte() != 0;
        this.mProductID = in.readInt();
        this.mProductName = in.readString();
        this.mRemainTime = in.readLong();
        this.mServiceEndTimeStamp = in.readLong();
        this.mHasGetInfo = in.readByte() != 0;
        this.mShareUserNum = in.readInt();
        this.mWatchUserNum = in.readInt();
        this.mServiceType = in.readInt();
        this.mDeviceNum = in.readInt();

        this.mCloudDeviceID = in.readString();
        this.mChannelID = in.readInt();
    }
}
