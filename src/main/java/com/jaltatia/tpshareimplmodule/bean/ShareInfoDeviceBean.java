/*
 * Describes one shared device. On top of the base share fields it keeps time periods, a seven-bit
 * weekday mask, a permission bit mask, the sharer contact and enable and VMS flags, plus selection
 * state and group and request helpers that are never parcelled. Instances come from the
 * constructors, from buildLocalBean, or from a Parcel through CREATOR, which reads the base block
 * first and then this class's fields in writeToParcel's order. getSummaryString turns periods and
 * weekdays into display text and collapses to the localized all-day string when every day and
 * period is full. Each traced method pairs MethodTrace.enter with exit under the same id on every
 * return path.
 */
package com.jaltatia.tpshareimplmodule.bean;

import android.os.Parcel;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tplibcomm.bean.SharePeriodBean;
import com.jaltatia.tpshareexportmodule.bean.ShareGroupInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import sharebase.SharePeriodFormatter;
import app.res.ids3.ImageResIds;

import tracelog.MethodTrace;

import app.devicehelper.UiHelper;

public class ShareInfoDeviceBean extends BaseShareInfoBean {

    private ArrayList<SharePeriodBean> mPeriods;
    private int mWeekdays;
    private int mPermissions;
    private ShareContactsBean mSharerInfo;
    /**
     * Selection state only: it is not parcelled, compared or hashed.
     */
    private boolean mChecked;
    private boolean mEnable;
    private boolean mIsShareToVMS;
    // The one-key share group the request is built for, and how it is sent; neither is parcelled.
    private ShareGroupInfo mShareGroupInfo = new ShareGroupInfo();
    /**
     * Final, so it is never replaced, unlike mShareGroupInfo, which has a setter. Each bean
     * creates its own.
     */
    private final ShareRequestInfo mShareRequestInfo = new ShareRequestInfo();

    /**
     * Periods and sharer are stored by reference, not copied. mEnable and mIsShareToVMS take no
     * argument here and start false.
     */
    public ShareInfoDeviceBean(String shareInfoID, ShareContactsBean shareOwner, ShareDeviceBean deviceInfo, String shareInfoName,
                               long createTimeUTC, int seqNum, int shareType, boolean isOwner, ArrayList<SharePeriodBean> periods, ShareContactsBean shareContactsBean,
                               int permission, int weekday) {
        super(shareInfoID, shareOwner, deviceInfo,  shareInfoName, createTimeUTC, seqNum, shareType, isOwner);
        mPeriods = periods;
        mSharerInfo = shareContactsBean;
        mPermissions = permission;
        mWeekdays = weekday;
    }

    /**
     * Leaves mPeriods and mSharerInfo null. getPeriodsSize, getPeriodsItem and getSharerNameString
     * therefore need setPeriods or setSharer called first.
     */
    public ShareInfoDeviceBean(String shareInfoID, String shareInfoName, long createTimeUTC) {
        super(shareInfoID, shareInfoName, createTimeUTC);
    }

    public ShareInfoDeviceBean(String shareInfoID, ShareContactsBean shareOwner, String shareInfoName, long createTimeUTC) {
        super(shareInfoID, shareOwner, shareInfoName, createTimeUTC);
    }

    public static ShareInfoDeviceBean buildLocalBean(ShareDeviceBean shareDeviceBean, ShareContactsBean shareContactsBean, ArrayList<SharePeriodBean> periodList, int weekday, int permission) {
        MethodTrace.enter(9470);
        // Uses an empty ID and name, zero time, sequence and type, no owner contact, and isOwner
        // true. The caller's period list is kept as is, not copied.
        ShareInfoDeviceBean bean = new ShareInfoDeviceBean("", null, shareDeviceBean, "", 0, 0, 0, true, periodList, shareContactsBean, permission, weekday);
        MethodTrace.exit(9470);
        return bean;
    }

    public static int getDefaultPermission() {
        return 1;
    }

    public static int getRobotDefaultPermission() {
        // 772 is 0x304, with bits 4, 256 and 512 set, so isSupportMsgPermission is true for it.
        // The default of 1 leaves bit 4 clear.
        return 772;
    }

    // Device name cut down to at most 32 bytes in UTF-8.
    private String getDefaultShareInfoName() {
        MethodTrace.enter(9434);
        String defaultDeviceName = mShareDevice.getName();
        String newShareInfoName = "";
        // Grows the prefix one char at a time. When it first exceeds 32 UTF-8 bytes, it steps back
        // one char. A 40-letter ASCII name stops at i = 33 (33 bytes) and keeps 32 chars. With
        // 3-byte characters, 11 chars give 33 bytes, so 10 chars (30 bytes) are kept. A name that
        // fits is returned whole once i reaches its length. mShareDevice and its name must be
        // non-null.
        for (int i = 0; i <= defaultDeviceName.length(); i++) {
            newShareInfoName = defaultDeviceName.substring(0, i);
            byte[] newShareInfoNameUTF8 = newShareInfoName.getBytes(StandardCharsets.UTF_8);
            if (newShareInfoNameUTF8.length > 32) {
                i -= 1;
                newShareInfoName = defaultDeviceName.substring(0, i);
                break;
            }
        }
        MethodTrace.exit(9434);
        return newShareInfoName;
    }

    /**
     * 127 is 0x7f, with all seven low bits set, which is the value getSummaryString treats as
     * every weekday.
     */
    public static int getDefaultWeekday() {
        return 127;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        MethodTrace.enter(9514);
        // Delegates to cloneBean, so both methods give the same copy; cloneBean returns it already
        // typed.
        ShareInfoDeviceBean copy = cloneBean();
        MethodTrace.exit(9514);
        return copy;
    }


    @Override
    public boolean equals(Object o) {
        MethodTrace.enter(9503);
        if (this == o) {
            MethodTrace.exit(9503);
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            MethodTrace.exit(9503);
            return false;
        }

        ShareInfoDeviceBean that = (ShareInfoDeviceBean) o;

        // Unlike the base equals, owner, device, time, sequence and type are not compared;
        // mChecked and the sharer are also ignored. mPeriods may be null here and in
        // hashCode.
        if (mShareInfoName != null ? !mShareInfoName.equals(that.mShareInfoName) : that.mShareInfoName != null) {
            MethodTrace.exit(9503);
            return false;
        }
        if (mPermissions != that.mPermissions) {
            MethodTrace.exit(9503);
            return false;
        }
        if (mWeekdays != that.mWeekdays) {
            MethodTrace.exit(9503);
            return false;
        }
        if (mEnable != that.mEnable) {
            MethodTrace.exit(9503);
            return false;
        }
        if (mIsShareToVMS != that.mIsShareToVMS) {
            MethodTrace.exit(9503);
            return false;
        }
        // ArrayList.equals compares the periods element by element, so two lists holding the same
        // periods in a different order are not equal.
        boolean ret = mPeriods != null ? mPeriods.equals(that.mPeriods) : that.mPeriods == null;
        MethodTrace.exit(9503);
        return ret;
    }


    @Override
    public String getDescription() {
        MethodTrace.enter(9438);
        String ret = getSharerNameString();
        MethodTrace.exit(9438);
        return ret;
    }

    public ArrayList<SharePeriodBean> getPeriods() {
        return mPeriods;
    }

    public SharePeriodBean getPeriodsItem(int index) {
        MethodTrace.enter(9446);
        SharePeriodBean item = mPeriods.get(index);
        MethodTrace.exit(9446);
        return item;
    }

    public int getPeriodsSize() {
        MethodTrace.enter(9443);
        int ret = mPeriods.size();
        MethodTrace.exit(9443);
        return ret;
    }

    public int getPermissions() {
        return mPermissions;
    }

    public String getPermissionsString() {
        MethodTrace.enter(9459);
        String ret = UiHelper.getPermissionNames(mPermissions);
        MethodTrace.exit(9459);
        return ret;
    }

    public String getShareTimePeriodString() {
        MethodTrace.enter(9458);
        String ret = getSummaryString();
        MethodTrace.exit(9458);
        return ret;
    }

    public ShareContactsBean getSharer() {
        return mSharerInfo;
    }

    @Override
    public String getSharerNameString() {
        MethodTrace.enter(9436);
        // Needs a sharer. Only the full constructor and setSharer provide one.
        String ret = mSharerInfo.toString();
        MethodTrace.exit(9436);
        return ret;
    }

    public String getSummaryString() {
        MethodTrace.enter(9449);
        String ret = "";
        // A missing or empty period list gives an empty string and never reaches the static
        // formatter.
        if (mPeriods != null && mPeriods.size() > 0) {
            ret = getSummaryString(mPeriods, mWeekdays);
        }
        MethodTrace.exit(9449);
        return ret;
    }

    public int getWeekdays() {
        return mWeekdays;
    }

    @Override
    public int hashCode() {
        MethodTrace.enter(9510);
        // Starts from the base hash of owner and name, then folds in periods, permissions,
        // weekdays, enable and VMS, each of which equals also compares.
        int result = super.hashCode();
        result = 31 * result + (mPeriods != null ? mPeriods.hashCode() : 0);
        result = 31 * result + mPermissions;
        result = 31 * result + mWeekdays;
        result = 31 * result + (mEnable ? 1 : 0);
        result = 31 * result + (mIsShareToVMS ? 1 : 0);
        MethodTrace.exit(9510);
        return result;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public boolean isShareToVMS() {
        return mIsShareToVMS;
    }

    public boolean isSupportMsgPermission() {
        // Tests bit 4 of the mask. For example, a mask of 5 has it and a mask of 3 does not.
        return (mPermissions & 4) != 0;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setPeriods(ArrayList<SharePeriodBean> periods) {
        mPeriods = periods;
    }

    public void setPermissions(int permissions) {
        mPermissions = permissions;
    }

    public void setSharer(ShareContactsBean sharer) {
        mSharerInfo = sharer;
    }

    public void setWeekdays(int weekdays) {
        mWeekdays = weekdays;
    }

    public ShareGroupInfo getShareGroupInfo() {
        return mShareGroupInfo;
    }

    public void setShareGroupInfo(ShareGroupInfo shareGroupInfo) {
        mShareGroupInfo = shareGroupInfo;
    }

    public ShareRequestInfo getShareRequestInfo() {
        return mShareRequestInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(9474);
        super.writeToParcel(dest, flags);
        // These fields follow the base block in this exact order, and the Parcel constructor reads
        // them back the same way. Booleans travel as ints and read true only for 1. mChecked,
        // group info and request info are not written, so an unparcelled bean gets fresh ones from
        // the field initializers.
        dest.writeTypedList(mPeriods);
        dest.writeInt(mWeekdays);
        dest.writeInt(mPermissions);
        dest.writeParcelable(mSharerInfo, flags);
        dest.writeInt(mEnable ? 1 : 0);
        dest.writeInt(mIsShareToVMS ? 1 : 0);
        MethodTrace.exit(9474);
    }

    public static String getSummaryString(ArrayList<SharePeriodBean> timePeriods, int weekdays) {
        MethodTrace.enter(9455);
        int allDay = 1;
        // every weekday selected and every period covering the full day
        if ((weekdays & 0x7f) == 127) {
            for (SharePeriodBean period : timePeriods) {
                // A single period that is not a full day is enough to fall through to
                // SharePeriodFormatter.
                if (!period.isFullDay()) {
                    allDay = 0;
                }
            }
            if(allDay == 1){
                String ret = BaseApplication.instance.getString(ImageResIds.share_period_all_day);
                MethodTrace.exit(9455);
                return ret;
            }
        }
        String ret = SharePeriodFormatter.formatPeriods(timePeriods, weekdays);
        MethodTrace.exit(9455);
        return ret;
    }

    public ShareInfoDeviceBean cloneBean() throws CloneNotSupportedException {
        MethodTrace.enter(9487);

        // super.clone has already copied the owner contact. Here the period list becomes a new
        // ArrayList holding the same period objects, and the device is cloned. Changing the copy's
        // list or device therefore leaves this bean alone, while group and request info stay
        // shared. mPeriods must be non-null, because the ArrayList copy reads it.
        ShareInfoDeviceBean copy = (ShareInfoDeviceBean) super.clone();
        if (copy != null) {
            copy.mPeriods = new ArrayList<>(this.mPeriods);
            if (this.mShareDevice != null) {
                copy.mShareDevice = (ShareDeviceBean) this.mShareDevice.clone();
            }
        }
        MethodTrace.exit(9487);
        return copy;
    }

    public ShareInfoDeviceBean(Parcel in) {
        // super(in) runs first so the base block is consumed before these reads. Field
        // initializers then run, giving new group and request info.
        super(in);
        MethodTrace.enter(9483);
        // Pairs with writeTypedList. A list written as null comes back as null.
        mPeriods = in.createTypedArrayList(SharePeriodBean.CREATOR);
        mWeekdays = in.readInt();
        mPermissions = in.readInt();
        mSharerInfo = in.readParcelable(ShareContactsBean.class.getClassLoader());
        mEnable = in.readInt() == 1;
        mIsShareToVMS = in.readInt() == 1;
        MethodTrace.exit(9483);
    }

    /**
     * The Parcelable contract needs this public static CREATOR. It is assigned in the static block
     * below, between trace enter and exit.
     */
    public static final Creator<ShareInfoDeviceBean> CREATOR;

    static {
        MethodTrace.enter(9517);
        CREATOR = new Creator<ShareInfoDeviceBean>() {
            @Override
            public ShareInfoDeviceBean createFromParcel(Parcel in) {
                MethodTrace.enter(9407);
                // Builds through the Parcel constructor, which reads the base block and then this
                // class's fields.
                ShareInfoDeviceBean shareInfoDeviceBean = new ShareInfoDeviceBean(in);
                MethodTrace.exit(9407);
                return shareInfoDeviceBean;
            }

            @Override
            public ShareInfoDeviceBean[] newArray(int size) {
                MethodTrace.enter(9405);
                ShareInfoDeviceBean[] shareInfoDeviceBeans = new ShareInfoDeviceBean[size];
                MethodTrace.exit(9405);
                return shareInfoDeviceBeans;
            }
        };
        MethodTrace.exit(9517);
    }
}
