/*
 * Holds one storage device's state as reported by a device (status codes, read/write attribute,
 * video and picture space, recording durations and loop flags) and passes it between Android
 * components as a Parcelable. Values come in through the all-field constructor, through the no-arg
 * constructor, or through the Parcel constructor that CREATOR calls. writeToParcel and the Parcel
 * constructor must use exactly the same field order. Getters for the split space values clamp
 * negatives to zero, and the two available-space sums are built on those clamped getters. The
 * duration getters turn raw second counts into short localized strings through formatDurationTime.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.util.TPTimeUtils;

import java.util.Formatter;
import java.util.Locale;

import tracelog.MethodTrace;

public class DeviceStorageInfo implements Parcelable {

    /**
     * Read/write attribute values stored in mRwAttrType; isReadOnly tests only for TYPE_RW_ATTR_R.
     */
    public static final int TYPE_RW_ATTR_RW = 0;
    public static final int TYPE_RW_ATTR_R = 1;
    public static final int TYPE_RW_ATTR_W = 2;

    /**
     * Status codes for mStatus. Several names share a value: STATUS_NONE and STATUS_READ_WRITE are
     * 0, STATUS_READ_ONLY and STATUS_UNFORMATTED are 1, and STATUS_WRITE_ONLY and STATUS_NORMAL
     * are 2. A stored status cannot tell those names apart, and every comparison against one also
     * matches its twin.
     */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_READ_WRITE = 0;
    public static final int STATUS_READ_ONLY = 1;
    public static final int STATUS_WRITE_ONLY = 2;
    public static final int STATUS_NORMAL = 2;
    public static final int STATUS_INSUFFICIENT = 3;
    public static final int STATUS_FORMATTING = 4;
    public static final int STATUS_OFFLINE = 5;
    public static final int STATUS_ABNORMAL = 6;
    public static final int STATUS_FULL = 7;
    public static final int STATUS_MISS = 8;
    public static final int STATUE_HIBERNATION = 10;
    public static final int STATUS_UNFORMATTED = 1;
    public static final int STATUS_DATA_ERROR = 9;
    public static final int STATUS_BAD_BLOCKS = 11;
    public static final int STATUS_FAILED = 12;
    public static final int STATUS_DETACHED = 13;
    public static final int STATUS_UNKNOWN_ERROR = 14;

    public static final long SD_SPACE_INSUFFICIENT_THRESHOLD = 8L;

    //空闲
    public static final int DISK_DETECT_STATUS_NORMAL = 0;
    //检测中
    public static final int DISK_DETECT_STATUS_DETECTING = 1;
    //扩容
    public static final int DISK_DETECT_STATUS_DILATANT = 2;
    //疑似扩容
    public static final int DISK_DETECT_STATUS_DILATANT_SUSPECT = 3;
    //读写速度过慢
    public static final int DISK_DETECT_STATUS_LOW_SPEED = 4;
    //硬盘检测失败
    public static final int DISK_DETECT_STATUS_FAILED = 5;
    //硬盘CID非法
    public static final int DISK_DETECT_STATUS_CID_ILLEGAL = 6;
    //硬盘损坏
    public static final int DISK_DETECT_STATUS_BROKEN = 7;
    //硬盘异常
    public static final int DISK_DETECT_STATUS_ABNORMAL = 8;

    public static final int SD_LIFE_TIME_PERCENTAGE_GOOD = 60;
    public static final int SD_LIFE_TIME_PERCENTAGE_BAD = 10;

    /**
     * SD卡盘名称
     */
    private String mDiskName;

    /**
     * SD卡读写属性类型
     */
    private int mRwAttrType;

    /**
     * SD卡状态
     */
    private int mStatus;

    /**
     * SD卡剩余空间大小
     */
    private long mVideoFreeSpace;

    /**
     * SD卡总空间大小
     */
    private long mVideoTotalSpace;

    /**
     * SD卡检测状态
     */
    private int mDetectStatus;
    /**
     * 录像时长，单位秒
     */
    private long mRecordDuration;
    /**
     * 剩余录像时长，单位秒
     */
    private long mRecordFreeDuration;
    /**
     * 最早录像时间,单位秒
     */
    private long mRecordStartTime;
    /**
     * SD循环录像状态
     */
    private boolean mLoopRecordStatus;
    /**
     * 是否支持获取更多SD卡信息
     */
    private boolean mIsSupportMoreSDInfo;
    /**
     * 设备是否支持硬盘管理
     */
    private boolean mIsSupportHardDiskManager;
    /**
     * 是否是循环录像模式
     */
    private boolean mIsLoop;
    /**
     * 几乎存满
     */
    private boolean mIsAlmostFull;
    /**
     * sd卡写保护状态
     */
    private boolean mIsWriteProtect;
    /***
     * SD卡寿命百分比,异常值-1
     */
    private int mLifeTimePercentage  = -1;

    /**
     * SD卡型号
     */
    private String mModel;

    /**
     * 图片剩余存储空间
     */
    private long mPictureFreeSpace;

    /**
     * 图片总存储空间
     */
    private long mPictureTotalSpace;

    /**
     * 是否是图片循环录像
     */
    private boolean mIsPictureLoop;

    /**
     * 是否是视频循环录像
     */
    private boolean mIsVideoLoop;

    /**
     * The quota, picture-unit and video-unit sizes are exposed only through getters that clamp
     * negative values to zero.
     */
    private long mQuotaSpace;

    private long mPictureUnitSpace;

    private long mVideoUnitSpace;
    private long mFreeSpace; // 剩余空间大小
    private long mTotalSpace; // 总空间大小


    /**
     * Leaves every field at its default, with mLifeTimePercentage at -1, so isLifetimeInfoValid
     * reports false until setLifeTimePercentage is called.
     */
    public DeviceStorageInfo() {
    }

    /**
     * Sets every field except mLifeTimePercentage, which keeps its initial -1. The parameter order
     * differs from the Parcel order, so positional arguments must follow this signature.
     */
    public DeviceStorageInfo(String diskName, int rwAttrType, int status, long videoFreeSpace, long videoTotalSpace,
                             int detectStatus, long recordDuration, long recordFreeDuration, long recordStartTime,
                             boolean isLoopRecordStatus, boolean isSupportMoreSDInfo, boolean isSupportHardDiskManager,
                             boolean isLoop, boolean isPictureLoop, boolean isVideoLoop, boolean isAlmostFull, boolean isWriteProtect, String model,
                             long pictureFreeSpace, long pictureTotalSpace, long freeSpace, long totalSpace,
                             long quotaSpace, long pictureUnitSpace, long videoUnitSpace) {
        this.mDiskName = diskName;
        this.mRwAttrType = rwAttrType;
        this.mStatus = status;
        this.mVideoFreeSpace = videoFreeSpace;
        this.mVideoTotalSpace = videoTotalSpace;
        this.mDetectStatus = detectStatus;
        this.mRecordDuration = recordDuration;
        this.mRecordFreeDuration = recordFreeDuration;
        this.mRecordStartTime = recordStartTime;
        this.mLoopRecordStatus = isLoopRecordStatus;
        this.mIsSupportMoreSDInfo = isSupportMoreSDInfo;
        this.mIsSupportHardDiskManager = isSupportHardDiskManager;
        this.mIsLoop = isLoop;
        this.mIsPictureLoop = isPictureLoop;
        this.mIsVideoLoop = isVideoLoop;
        this.mIsAlmostFull = isAlmostFull;
        this.mIsWriteProtect = isWriteProtect;
        this.mModel = model;
        this.mPictureFreeSpace = pictureFreeSpace;
        this.mPictureTotalSpace = pictureTotalSpace;
        this.mFreeSpace = freeSpace;
        this.mTotalSpace = totalSpace;
        this.mQuotaSpace = quotaSpace;
        this.mPictureUnitSpace = pictureUnitSpace;
        this.mVideoUnitSpace = videoUnitSpace;
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel writes them.
     * Adding, removing or reordering a field on one side without the other shifts every later read
     * and corrupts the result. Booleans come back from single bytes, and any nonzero byte means
     * true.
     */
    public DeviceStorageInfo(Parcel in) {
        // MethodTrace.enter and MethodTrace.exit are called in matched pairs with the same
        // argument. Any new early return needs its own exit call first, as getRecordStartTime
        // does.
        MethodTrace.enter(30778);
        mDiskName = in.readString();
        mRwAttrType = in.readInt();
        mStatus = in.readInt();
        mVideoFreeSpace = in.readLong();
        mVideoTotalSpace = in.readLong();
        mDetectStatus = in.readInt();
        mRecordDuration = in.readLong();
        mRecordFreeDuration = in.readLong();
        mRecordStartTime = in.readLong();
        mLoopRecordStatus = in.readByte() != 0;
        mIsSupportMoreSDInfo = in.readByte() != 0;
        mIsSupportHardDiskManager = in.readByte() != 0;
        mIsLoop = in.readByte() != 0;
        mIsAlmostFull = in.readByte() != 0;
        mIsWriteProtect = in.readByte() != 0;
        mLifeTimePercentage = in.readInt();
        mModel = in.readString();
        mPictureFreeSpace = in.readLong();
        mPictureTotalSpace = in.readLong();
        mQuotaSpace = in.readLong();
        mPictureUnitSpace = in.readLong();
        mVideoUnitSpace = in.readLong();
        mFreeSpace = in.readLong();
        mTotalSpace = in.readLong();
        // The two per-media loop flags are read last, after the space values, to match their
        // position at the end of writeToParcel rather than their place in the field list.
        mIsPictureLoop = in.readByte() != 0;
        mIsVideoLoop = in.readByte() != 0;
        MethodTrace.exit(30778);
    }

    /**
     * Assigned in the static block below; the Parcelable machinery looks up this public static
     * field to rebuild instances.
     */
    public static final Creator<DeviceStorageInfo> CREATOR;

    static {
        MethodTrace.enter(30982);
        CREATOR = new Creator<DeviceStorageInfo>() {
            @Override
            public DeviceStorageInfo createFromParcel(Parcel in) {
                MethodTrace.enter(30634);
                DeviceStorageInfo deviceStorageInfo = new DeviceStorageInfo(in);
                MethodTrace.exit(30634);
                return deviceStorageInfo;
            }

            @Override
            public DeviceStorageInfo[] newArray(int size) {
                // The returned array holds only nulls until the caller fills it.
                return new DeviceStorageInfo[size];
            }
        };
        MethodTrace.exit(30982);
    }

    /**
     * Treats storage as unusable when its status is STATUS_MISS (8), 0 or STATUS_OFFLINE (5).
     * Because STATUS_NONE shares 0 with STATUS_READ_WRITE, a status of 0 is always reported
     * invalid here.
     */
    public boolean isStorageInvalid() {
        return mStatus == STATUS_MISS || mStatus == STATUS_NONE || mStatus == STATUS_OFFLINE;
    }

    public long getDataFileSize() {
        return 0;
    }

    public String getDiskName() {
        return mDiskName;
    }

    public int getRwAttrType() {
        return mRwAttrType;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Clamps the raw value so negatives never reach callers; for example, a stored -1 is returned
     * as 0. The picture, quota and unit getters below work the same way.
     */
    public long getVideoFreeSpace() {
        MethodTrace.enter(30789);
        long max = Math.max(mVideoFreeSpace, 0);
        MethodTrace.exit(30789);
        return max;
    }

    public long getVideoTotalSpace() {
        MethodTrace.enter(30791);
        long max = Math.max(mVideoTotalSpace, 0);
        MethodTrace.exit(30791);
        return max;
    }

    public int getDetectStatus() {
        return mDetectStatus;
    }

    /**
     * Formats mRecordDuration; for example, 5400 seconds gives "1.5小时" under a locale that uses a
     * dot as decimal separator.
     */
    public String getRecordDurationTime() {
        MethodTrace.enter(30834);
        String formatDurationTime = formatDurationTime(mRecordDuration);
        MethodTrace.exit(30834);
        return formatDurationTime;
    }

    public String getRecordFreeDurationTime() {
        MethodTrace.enter(30836);
        String formatDurationTime = formatDurationTime(mRecordFreeDuration);
        MethodTrace.exit(30836);
        return formatDurationTime;
    }

    /**
     * A value of zero means no start time and yields "-". Otherwise the stored seconds are
     * multiplied by 1000 to get milliseconds and formatted with the yyyy-MM-dd pattern by the
     * formatter that TPTimeUtils returns.
     */
    public String getRecordStartTime() {
        MethodTrace.enter(30828);
        if (mRecordStartTime == 0) {
            MethodTrace.exit(30828);
            return "-";
        }
        String format = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd").format(mRecordStartTime * 1000L);
        MethodTrace.exit(30828);
        return format;
    }

    /**
     * Returns the stored seconds boxed and unformatted, unlike getRecordStartTime, so a 0 here
     * corresponds to "-" there.
     */
    public Long getRawRecordStartTime() {
        MethodTrace.enter(30830);
        Long recordStartTime = mRecordStartTime;
        MethodTrace.exit(30830);
        return recordStartTime;
    }

    public Long getRawRecordFreeDuration() {
        MethodTrace.enter(30831);
        Long recordFreeDuration = mRecordFreeDuration;
        MethodTrace.exit(30831);
        return recordFreeDuration;
    }

    public boolean getLoopRecordStatus() {
        return mLoopRecordStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only when the status is 2 (STATUS_NORMAL) or 7 (STATUS_FULL) and the attribute is
     * TYPE_RW_ATTR_R. For example, status 7 with attribute 1 is read-only, but status 7 with
     * attribute 0 is not.
     */
    public boolean isReadOnly() {
        return (mStatus == DeviceStorageInfo.STATUS_NORMAL || mStatus == DeviceStorageInfo.STATUS_FULL)
                && mRwAttrType == DeviceStorageInfo.TYPE_RW_ATTR_R;
    }

    /**
     * Picks the largest unit that fits: days once the count reaches 24 hours, hours once it
     * reaches one hour, and minutes otherwise. It shows the value to one decimal, always rounded
     * down.
     */
    private String formatDurationTime(long second) {
        MethodTrace.enter(30887);
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        long hours = second / 3600;
        long day = hours / 24;
        String unit;
        double tenths;
        if (day >= 1) {
            // Integer division truncates before the cast, so the tenths are already whole. For
            // example, 90000 seconds gives 900000 / 86400 = 10, shown as "1.0天" although the exact
            // value is about 1.04.
            tenths = (double) (second * 10L / 86400L);
            unit = "天";
        } else if (hours >= 1) {
            tenths = (double) (second * 10L / 3600L);
            unit = "小时";
        } else {
            // Under one hour, 90 seconds gives 900 / 60 = 15 tenths, shown as "1.5分钟", and 0
            // seconds gives "0.0分钟".
            tenths = (double) (second * 10L / 60L);
            unit = "分钟";
        }
        // The Formatter uses the default locale, so the decimal separator follows the device
        // setting.
        String number = formatter.format("%.1f", Math.floor(tenths) / 10.0d).toString();
        MethodTrace.exit(30887);
        return number + unit;
    }


    public boolean isSupportMoreSDInfo() {
        return mIsSupportMoreSDInfo;
    }

    public boolean isSupportHardDiskManager() {
        return mIsSupportHardDiskManager;
    }

    public boolean isLoop() {
        return mIsLoop;
    }

    public boolean isAlmostFull() {
        return mIsAlmostFull;
    }

    public boolean isWriteProtect() {
        return mIsWriteProtect;
    }

    public int getLifeTimePercentage() {
        return mLifeTimePercentage;
    }

    /**
     * A negative percentage, such as the -1 default, marks lifetime as unavailable; 0 still counts
     * as valid.
     */
    public boolean isLifetimeInfoValid() {
        return mLifeTimePercentage >= 0;
    }

    public void setLifeTimePercentage(int mLifeTimePercentage) {
        this.mLifeTimePercentage = mLifeTimePercentage;
    }

    public String getModel() {
        return mModel;
    }

    public long getPictureFreeSpace() {
        MethodTrace.enter(30793);
        long max = Math.max(mPictureFreeSpace, 0);
        MethodTrace.exit(30793);
        return max;
    }

    public long getPictureTotalSpace() {
        MethodTrace.enter(30796);
        long max = Math.max(mPictureTotalSpace, 0);
        MethodTrace.exit(30796);
        return max;
    }

    public boolean isPictureLoop() {
        return mIsPictureLoop;
    }

    public boolean isVideoLoop() {
        return mIsVideoLoop;
    }

    public long getQuotaSpace() {
        MethodTrace.enter(30799);
        long max = Math.max(mQuotaSpace, 0);
        MethodTrace.exit(30799);
        return max;
    }

    public long getPictureUnitSpace() {
        MethodTrace.enter(30802);
        long max = Math.max(mPictureUnitSpace, 0);
        MethodTrace.exit(30802);
        return max;
    }

    public long getVideoUnitSpace() {
        MethodTrace.enter(30807);
        long max = Math.max(mVideoUnitSpace, 0);
        MethodTrace.exit(30807);
        return max;
    }

    /**
     * Unlike the video and picture getters, these two return the raw stored totals without
     * clamping.
     */
    public long getFreeSpace() {
        return mFreeSpace;
    }

    public long getTotalSpace() {
        return mTotalSpace;
    }

    /**
     * Sums the clamped picture and video totals, so a negative part counts as zero; for example,
     * picture -1 and video 100 give 100. It does not use mTotalSpace.
     */
    public long getAvaliableTotalSpace() {
        MethodTrace.enter(30809);
        long totalSpace = getPictureTotalSpace() + getVideoTotalSpace();
        MethodTrace.exit(30809);
        return totalSpace;
    }

    public long getAvaliableFreeSpace() {
        MethodTrace.enter(30813);
        long freeSpace = getPictureFreeSpace() + getVideoFreeSpace();
        MethodTrace.exit(30813);
        return freeSpace;
    }

    /**
     * Writes fields in the fixed order that the Parcel constructor reads them, so any change here
     * must be mirrored there. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(30979);
        dest.writeString(mDiskName);
        dest.writeInt(mRwAttrType);
        dest.writeInt(mStatus);
        dest.writeLong(mVideoFreeSpace);
        dest.writeLong(mVideoTotalSpace);
        dest.writeInt(mDetectStatus);
        dest.writeLong(mRecordDuration);
        dest.writeLong(mRecordFreeDuration);
        dest.writeLong(mRecordStartTime);
        // Each boolean is written as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (mLoopRecordStatus ? 1 : 0));
        dest.writeByte((byte) (mIsSupportMoreSDInfo ? 1 : 0));
        dest.writeByte((byte) (mIsSupportHardDiskManager ? 1 : 0));
        dest.writeByte((byte) (mIsLoop ? 1 : 0));
        dest.writeByte((byte) (mIsAlmostFull ? 1 : 0));
        dest.writeByte((byte) (mIsWriteProtect ? 1 : 0));
        dest.writeInt(mLifeTimePercentage);
        dest.writeString(mModel);
        dest.writeLong(mPictureFreeSpace);
        dest.writeLong(mPictureTotalSpace);
        dest.writeLong(mQuotaSpace);
        dest.writeLong(mPictureUnitSpace);
        dest.writeLong(mVideoUnitSpace);
        dest.writeLong(mFreeSpace);
        dest.writeLong(mTotalSpace);
        dest.writeByte((byte) (mIsPictureLoop ? 1 : 0));
        dest.writeByte((byte) (mIsVideoLoop ? 1 : 0));
        MethodTrace.exit(30979);
    }

    @Override
    public String toString() {
        // Lists only identity, status, detect status and the overall space fields; durations, loop
        // flags and the per-media space values are left out.
        MethodTrace.enter(30923);
        String str = "DeviceStorageInfo{" +
                "mDiskName='" + mDiskName + '\'' +
                ", mRwAttrType=" + mRwAttrType +
                ", mStatus=" + mStatus +
                ", mFreeSpace='" + mFreeSpace + '\'' +
                ", mTotalSpace='" + mTotalSpace + '\'' +
                ", mDetectStatus=" + mDetectStatus +
                ", mModel='" + mModel + '\'' +
                '}';
        MethodTrace.exit(30923);
        return str;
    }
}
