/*
 * Holds one social-share link for a device channel as a Parcelable bean: which device and channel,
 * the share's end time, the password settings and the platform bit flags. The public constructor
 * fills in a default end time just under 24 hours away. The factory method then sets the type and
 * multi-sensor flag, and those two fields decide whether the channel is ignored for preview and
 * cover lookup. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, after the base class's own fields. setPlatforms keeps the sharer name returned by
 * getSharerNameString in step with the platform flags.
 */
package com.jaltatia.tpshareimplmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.util.TPTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.res.ids3.ImageResIds;
import app.res.ids3.ServiceLocator;

import tracelog.MethodTrace;

public class ShareInfoSocialBean extends BaseShareInfoBean {

    public static final Parcelable.Creator<ShareInfoSocialBean> CREATOR;

    static {
        MethodTrace.enter(9742);
        CREATOR = new Parcelable.Creator<ShareInfoSocialBean>() {
            @Override
            public ShareInfoSocialBean createFromParcel(Parcel source) {
                MethodTrace.enter(9526);
                ShareInfoSocialBean shareInfoSocialBean = new ShareInfoSocialBean(source);
                MethodTrace.exit(9526);
                return shareInfoSocialBean;
            }

            @Override
            public ShareInfoSocialBean[] newArray(int size) {
                return new ShareInfoSocialBean[size];
            }
        };
        MethodTrace.exit(9742);
    }

    private final String mDeviceName;
    private long mDeviceID;
    private int mChannelID;
    private int mType;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    private int mEndHour;
    private int mEndMinute;
    private boolean mNeedPassword;
    private String mPassword;
    private int mPlatforms;
    private boolean mIsSupportMultiSensor;

    public ShareInfoSocialBean(long deviceID, int channelID, String deviceName) {
        super("", "", 0);
        MethodTrace.enter(9571);
        mDeviceName = deviceName;
        mChannelID = channelID;
        mDeviceID = deviceID;
        //获取当前时间，向上取整到10分钟的倍数
        Calendar calendar = TPTimeUtils.getCalendarInGMTByTimeZone();
        // Rounds the current minute up to the next multiple of 10, e.g. 14:37 gives 7 % 10 = 7, so
        // 3 minutes are added and the time becomes 14:40; 14:50 adds 0.
        int additionMin = (calendar.get(Calendar.MINUTE) % 10 == 0) ? 0 : (10 - calendar.get(Calendar.MINUTE) % 10);
        //add minutes to the calendar object
        calendar.add(Calendar.MINUTE, additionMin);
        //分享有效期24H限制
        mEndHour = calendar.get(Calendar.HOUR_OF_DAY);
        mEndMinute = calendar.get(Calendar.MINUTE);
        // Worked cases: 14:40 becomes the next day at 14:30; 14:00 becomes the next day at 13:50.
        // 23:55 rounds to 00:00, which has already moved to the next date, so the end is that date
        // at 23:50 and no day is added. Because midnight is handled here, the hour-1 below never
        // goes negative.
        if (mEndHour == 0 && mEndMinute == 0) {
            //满足24H条件，选择小时23，分钟部分改为50
            mEndHour = 23;
            mEndMinute = 50;
        } else {
            //结束时间为一天后，再提前10分钟
            calendar.add(Calendar.DATE, 1);
            if (mEndMinute == 0) {
                mEndMinute = 50;
                mEndHour = mEndHour - 1;
            } else {
                mEndMinute = mEndMinute - 10;
            }
        }
        // The date fields are read after any day was added, so they match the end time. Calendar
        // months start at 0, hence the +1.
        mEndYear = calendar.get(Calendar.YEAR);
        mEndMonth = calendar.get(Calendar.MONTH) + 1;
        mEndDay = calendar.get(Calendar.DATE);
        MethodTrace.exit(9571);
    }

    /**
     * Reads the fields in the same order and with the same types that writeToParcel writes them.
     * Booleans travel as a single byte, and any non-zero byte means true.
     */
    public ShareInfoSocialBean(Parcel parcel) {
        super(parcel);
        MethodTrace.enter(9738);
        mDeviceName = parcel.readString();
        mDeviceID = parcel.readLong();
        mChannelID = parcel.readInt();
        mType = parcel.readInt();
        mEndYear = parcel.readInt();
        mEndMonth = parcel.readInt();
        mEndDay = parcel.readInt();
        mEndHour = parcel.readInt();
        mEndMinute = parcel.readInt();
        mNeedPassword = parcel.readByte() != 0;
        mPassword = parcel.readString();
        mPlatforms = parcel.readInt();
        mIsSupportMultiSensor = parcel.readByte() != 0;
        MethodTrace.exit(9738);
    }

    /**
     * Sets every field from its arguments and fixes mShareType to 1, which the other constructors
     * leave to the base class.
     */
    private ShareInfoSocialBean(String id, String name, long createTime, long deviceID, int channelID,
                                int type, int endYear, int endMonth, int endDay, int endHour,
                                int endMinute, String password, boolean needPassword, int platforms, String deviceName, boolean isSupportMultiSensor) {
        super(id, name, createTime);
        mDeviceName = deviceName;
        mDeviceID = deviceID;
        mChannelID = channelID;
        mType = type;
        mPassword = password;
        mEndYear = endYear;
        mEndMonth = endMonth;
        mEndMinute = endMinute;
        mEndHour = endHour;
        mEndDay = endDay;
        mNeedPassword = needPassword;
        mPlatforms = platforms;
        mShareType = 1;
        mIsSupportMultiSensor = isSupportMultiSensor;
    }

    /**
     * Builds a bean with the default end time from the public constructor, then sets mType and the
     * multi-sensor flag, which together drive isIPCWithoutChannel.
     */
    public static ShareInfoSocialBean getNewLocalBean(final int shareType, final long deviceID, final int channelID,
                                                      final String deviceName, boolean isSupportMultiSensor) {
        MethodTrace.enter(9577);
        ShareInfoSocialBean shareInfoSocialBean = new ShareInfoSocialBean(deviceID, channelID, deviceName);
        shareInfoSocialBean.mType = shareType;
        shareInfoSocialBean.mIsSupportMultiSensor = isSupportMultiSensor;
        MethodTrace.exit(9577);
        return shareInfoSocialBean;
    }

    public int getChannelID() {
        return mChannelID;
    }

    /**
     * When isIPCWithoutChannel is true, -1 is returned instead of the stored channel, so the
     * preview is not tied to a channel.
     */
    public int getChannelIDForPreview() {
        MethodTrace.enter(9608);
        if (isIPCWithoutChannel()) {
            MethodTrace.exit(9608);
            return -1;
        } else {
            int i = mChannelID;
            MethodTrace.exit(9608);
            return i;
        }
    }

    public String getCoverUri() {
        MethodTrace.enter(9582);
        // Looks up the device record by device ID and channel, then asks the share manager for the
        // cover by that record's cloud device ID. As in getChannelIDForPreview, the channel is
        // replaced by -1 when isIPCWithoutChannel is true.
        DeviceForCover deviceForCover = ServiceLocator.INSTANCE.getDevInfoShareService().getDeviceForCover(mDeviceID, 0, mChannelID);
        String deviceCover = ShareManagerImpl.Companion.getInstance().getDeviceCover(deviceForCover.getCloudDeviceID(), isIPCWithoutChannel() ? -1 : mChannelID);

        MethodTrace.exit(9582);
        return deviceCover;
    }

    @Override
    public String getDescription() {
        MethodTrace.enter(9706);
        String description;
        // The short format without a year is used only when both the end year and the creation
        // year equal the current year. Otherwise the end year is printed as two digits, e.g. 123 %
        // 100 = 23.
        Calendar calendar = TPTimeUtils.getCalendarInGMTByTimeZone();
        int year = calendar.get(Calendar.YEAR);

        Date shareCreateDate = TPTimeUtils.getCalendarInGMTByTimeZone().getTime();
        // mCreateTimeUTC holds seconds and is scaled to milliseconds. The 1000L keeps the
        // multiplication in long arithmetic.
        shareCreateDate.setTime(mCreateTimeUTC * 1000L);

        calendar.setTime(shareCreateDate);
        if (mEndYear == year && (calendar.get(Calendar.YEAR)) == year) {
            description = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
                    BaseApplication.instance.getString(ImageResIds.createDateFormatCurrentYear)).format(shareCreateDate)
                    + " - " + String.format(BaseApplication.instance.getString(ImageResIds.endTimeFormatCurrentYear),
                    mEndMonth, mEndDay, mEndHour, mEndMinute);
        } else {
            description = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
                    BaseApplication.instance.getString(ImageResIds.createDateFormatWithYear)).format(shareCreateDate)
                    + " - " + String.format(BaseApplication.instance.getString(ImageResIds.endTimeFormatWithYear),
                    mEndYear % 100, mEndMonth, mEndDay, mEndHour, mEndMinute);
        }
        MethodTrace.exit(9706);
        return description;
    }

    public long getDeviceID() {
        return mDeviceID;
    }

    public String getDeviceNameString() {
        return mDeviceName;
    }

    public int getEndDay() {
        return mEndDay;
    }

    public int getEndHour() {
        return mEndHour;
    }

    public int getEndMinute() {
        return mEndMinute;
    }

    public int getEndMonth() {
        return mEndMonth;
    }

    public int getEndYear() {
        return mEndYear;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPermissionsString() {
        // The wording depends only on mNeedPassword, not on whether mPassword has content.
        return mNeedPassword ? "预览，需要密码" : "预览";
    }

    @Override
    public int getPlatforms() {
        return mPlatforms;
    }

    public String getShareTimePeriodString() {
        MethodTrace.enter(9595);
        // Formats the stored end fields with the default locale. Month and day are printed as
        // stored, without zero padding.
        String formatShareTime = String.format(Locale.getDefault(), "%d年%d月%d日%d时%d分", mEndYear,
                mEndMonth, mEndDay, mEndHour, mEndMinute);
        MethodTrace.exit(9595);
        return formatShareTime;
    }

    @Override
    public String getSharerNameString() {
        return mShareInfoName;
    }

    public boolean hasPassword() {
        MethodTrace.enter(9637);
        // Checks the password text itself and is independent of mNeedPassword, so the two can
        // disagree.
        boolean hasPassword = mPassword != null && !mPassword.isEmpty();
        MethodTrace.exit(9637);
        return hasPassword;
    }

    public boolean isIPCWithoutChannel() {
        // True only for type 0 without multi-sensor support.
        return mType == 0 && !mIsSupportMultiSensor;
    }

    public boolean isNeedPassword() {
        return mNeedPassword;
    }

    public boolean isSupportFishEye() {
        MethodTrace.enter(9585);
        // Always queries with channel -1, whatever mChannelID holds.
        boolean support = ServiceLocator.INSTANCE.getDevInfoShareService().getDeviceForCover(mDeviceID, 0, -1).isSupportFishEye();
        MethodTrace.exit(9585);
        return support;
    }

    public void setChannelID(int channelID) {
        mChannelID = channelID;
    }

    public void setDeviceID(long deviceID) {
        mDeviceID = deviceID;
    }

    public void setEndDay(int endDay) {
        mEndDay = endDay;
    }

    public void setEndHour(int endHour) {
        mEndHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        mEndMinute = endMinute;
    }

    public void setEndMonth(int endMonth) {
        mEndMonth = endMonth;
    }

    public void setEndYear(int endYear) {
        mEndYear = endYear;
    }

    public void setNeedPassword(boolean needPassword) {
        mNeedPassword = needPassword;
    }

    public void setPassword(String password) {
        // Any call, even with null or an empty string, sets mNeedPassword to true. Clearing it
        // takes a later setNeedPassword(false).
        this.mNeedPassword = true;
        mPassword = password;
    }

    public void setPlatforms(int platforms) {
        MethodTrace.enter(9645);
        mPlatforms = platforms;
        // getSharerNameString returns mShareInfoName, so the name only reflects the flags after
        // this setter has run.
        mShareInfoName = generateSharerNameString(mPlatforms);
        MethodTrace.exit(9645);
    }

    private String generateSharerNameString(final int platforms) {
        MethodTrace.enter(9678);
        // Appends a name for each set bit in the order 1, 2, 8, 4, 0x10, each followed by the list
        // separator, and then drops the final separator. For example, platforms = 5 (1|4) yields
        // the flag-1 name and the flag-4 name. Other bits are ignored, and 0 yields an empty
        // string.
        String sharerName = "";
        if ((platforms & 1) != 0) {
            sharerName += BaseApplication.instance.getString(ImageResIds.platformFlag1Name);
            sharerName += "、";
        }
        if ((platforms & 2) != 0) {
            sharerName += BaseApplication.instance.getString(ImageResIds.platformFlag2Name);
            sharerName += "、";
        }
        if ((platforms & 8) != 0) {
            sharerName += BaseApplication.instance.getString(ImageResIds.platformFlag8Name);
            sharerName += "、";
        }
        if ((platforms & 4) != 0) {
            sharerName += BaseApplication.instance.getString(ImageResIds.platformFlag4Name);
            sharerName += "、";
        }
        if ((platforms & 0x10) != 0) {
            sharerName += BaseApplication.instance.getString(ImageResIds.platformFlag16Name);
            sharerName += "、";
        }
        if (!sharerName.isEmpty()) {
            sharerName = sharerName.substring(0, sharerName.length() - 1);
        }
        MethodTrace.exit(9678);
        return sharerName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(9720);
        // The base fields go first, and the order below must match the Parcel constructor field
        // for field, or every later value is read into the wrong field.
        super.writeToParcel(dest, flags);
        dest.writeString(mDeviceName);
        dest.writeLong(mDeviceID);
        dest.writeInt(mChannelID);
        dest.writeInt(mType);
        dest.writeInt(mEndYear);
        dest.writeInt(mEndMonth);
        dest.writeInt(mEndDay);
        dest.writeInt(mEndHour);
        dest.writeInt(mEndMinute);
        dest.writeByte(mNeedPassword ? (byte) 1 : (byte) 0);
        dest.writeString(mPassword);
        dest.writeInt(mPlatforms);
        dest.writeByte(mIsSupportMultiSensor ? (byte) 1 : (byte) 0);
        MethodTrace.exit(9720);
    }
}
