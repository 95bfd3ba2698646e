/*
 * Holds one cloud storage service package record and carries it between Android components as a
 * Parcelable. Objects are built in one of two ways. The field-based constructor overloads delegate
 * to the eighteen-argument base constructor, and the Parcel constructor reads fields back in the
 * same order that writeToParcel writes them. The query methods derive display state from the
 * stored values. State and origin codes decide whether a service is running or is a trial. The
 * product property list decides the subscription, intelligent and lifetime flags. Timestamps and
 * remaining time are rounded up into whole days.
 */
package com.jaltatia.tpserviceexportmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.util.TPTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.velnodor.ProductCycle;

import tracelog.MethodTrace;

import res.ResourceIds;

public class CloudStorageServiceInfo implements Parcelable {

    /**
     * Threshold in days used by isNeedExpiredWarning; a remaining day count of 7 or fewer raises
     * the warning.
     */
    public static final int EXPIRED_DAY = 7;
    /**
     * Despite its name, the value is the number of seconds in a day, so getCurrentMealRemainDays
     * and getRemainDay bring millisecond values down to seconds before dividing by it.
     */
    public static final long MILLS_IN_DAY = 86400L;
    /**
     * Origin codes stored in mOrigin; each int code has a matching string form, but no method here
     * converts between them.
     */
    public static final int SERVICE_ORIGIN_FREE = 2;
    public static final String SERVICE_ORIGIN_FREE_STR = "free";
    public static final int SERVICE_ORIGIN_PAID = 1;
    public static final String SERVICE_ORIGIN_PAID_STR = "paid";
    public static final int SERVICE_ORIGIN_PROBATION = 0;
    public static final String SERVICE_ORIGIN_PROBATION_STR = "probation";
    public static final int SERVICE_ORIGIN_STOSERV = 3;
    public static final String SERVICE_ORIGIN_STOSERV_STR = "stoServ";
    /**
     * State codes stored in mState; getRequestString maps each code to its string form.
     */
    public static final int SERVICE_STATE_EXPIRED = 3;
    public static final String SERVICE_STATE_EXPIRED_STR = "expired";
    public static final int SERVICE_STATE_PAUSE = 2;
    public static final String SERVICE_STATE_PAUSE_STR = "paused";
    public static final int SERVICE_STATE_UNPAID = 5;
    public static final String SERVICE_STATE_UNPAID_STR = "unpaid";
    public static final int SERVICE_STATE_UNPROBATION = 0;
    public static final String SERVICE_STATE_UNPROBATION_STR = "unprobation";
    public static final int SERVICE_STATE_UNUSE = 4;
    public static final String SERVICE_STATE_UNUSE_STR = "unused";
    public static final int SERVICE_STATE_USING = 1;
    public static final String SERVICE_STATE_USING_STR = "using";
    public static final int TIMESTAMP_UNIT_RATE = 1000;

    /**
     * Suffixes stripped by getFormatProductName; array order matters because only the first suffix
     * found is removed.
     */
    private static final String[] FORMAT_PRODUCT_NAME_SUFFIX = {
            "（连续包月）",
            "（连续包年）",
    };

    /**
     * Lists five of the six state codes, leaving out SERVICE_STATE_UNUSE, in the order expired,
     * paused, using, unprobation, unpaid; the array position is the only ranking it carries.
     */
    public static final int[] SERVICE_STATE_SHOW_PRIORITY_LIST = {
            SERVICE_STATE_EXPIRED,
            SERVICE_STATE_PAUSE,
            SERVICE_STATE_USING,
            SERVICE_STATE_UNPROBATION,
            SERVICE_STATE_UNPAID,
    };

    /**
     * Maps a state code to its string; SERVICE_STATE_UNPAID and any unknown code, such as -1 or 9,
     * fall through to "unpaid", so the result is never null.
     */
    public static String getRequestString(int state) {
        switch (state) {
            case SERVICE_STATE_UNPROBATION:
                return SERVICE_STATE_UNPROBATION_STR;
            case SERVICE_STATE_USING:
                return SERVICE_STATE_USING_STR;
            case SERVICE_STATE_PAUSE:
                return SERVICE_STATE_PAUSE_STR;
            case SERVICE_STATE_EXPIRED:
                return SERVICE_STATE_EXPIRED_STR;
            case SERVICE_STATE_UNUSE:
                return SERVICE_STATE_UNUSE_STR;
            case SERVICE_STATE_UNPAID:
            default:
                return SERVICE_STATE_UNPAID_STR;
        }
    }

    /**
     * Stays null when the object is built through the no-argument constructor.
     */
    private String mServiceID;
    /**
     * Count of packages not yet in use; getAllPackageNum and getAvailablePackageNum add one for
     * the active package, under different conditions.
     */
    private int mAvailablePackageNum;
    private int mServiceDuration;
    private String mServiceDurationUnit;
    private int mFileDuration;
    private long mStartTimeStamp;   //套餐所起始时间戳（注：不是服务的起始时间戳），单位为ms
    private long mEndTimeStamp;     //套餐所结束时间戳（注：不是服务的结束时间戳），单位为ms
    /**
     * Holds one of the SERVICE_ORIGIN_* codes, read by the trial and free-service checks.
     */
    private int mOrigin; //来源
    /**
     * Holds one of the SERVICE_STATE_* codes; hasService, isExpired and the trial checks read it.
     */
    private int mState;

    private boolean mCurrent;
    private int mProductID;// 服务对应的产品ID
    private String mProductName;//服务对应的产品名称
    /**
     * Unit depends on mServiceType: getRemainDay treats it as milliseconds for types 7 and 16 and
     * as seconds otherwise, with -1 meaning no value.
     */
    private long mRemainTime;//剩余时间
    /**
     * Long.MAX_VALUE marks a lifetime service, as isLifeTimeService checks; otherwise it is a
     * millisecond time, formatted by getEndTimestampStr and compared in isExpiredWithinSevenDays.
     */
    private long mServiceEndTimeStamp;
    private boolean mHasGetInfo;
    private int mShareUserNum;
    private int mWatchUserNum;
    /**
     * Numeric type code: 0, 1 and 5 make getAvailablePackageNum count the active package, while 7
     * and 16 change how mRemainTime is scaled.
     */
    private int mServiceType;

    private boolean mIsOthers;
    private boolean mIsSelected;
    private int mDeviceNum;
    private String mCloudDeviceID;
    private int mChannelID;
    private int mPhoneCallTotalDegree;
    private int mPhoneCallResidueDegree;
    private int mUsedDays;
    private int mRemainDays;
    private boolean mIsUsedByMyCloudStorage;
    private String mOrderId;
    private boolean mIsSupportLifeTimeService;
    /**
     * Set only by the constructors taking isProbation and by the Parcel; hasProbation reads it,
     * while isProbationProduct ignores it and uses the origin and order id instead.
     */
    private boolean mIsProbation;
    private boolean mIsPaid;
    private long mCapacity;
    private boolean mPhoneReminderEnable = false;
    private boolean mMessageReminderEnable = false;
    private boolean mTimeMiniatureEnable = false;
    private boolean mHasAIAssistantService = false;
    /**
     * Total service length in milliseconds, rounded up to days by getTotalServiceDays.
     */
    private long mTotalServiceTime;
    /**
     * Tags compared with ProductCycle values to classify the product; when null, no tag matches
     * and every tag check returns false.
     */
    private List<String> mProductPropertyList;
    private UpgradePackageInfo mUpgradePackageInfo;
    /**
     * Only the value 1 enables AI analysis, and only for intelligent products.
     */
    private int mAIState;

    /**
     * True only when the property list carries the intelligent tag and mAIState equals 1; either
     * condition alone is not enough.
     */
    public boolean isAIAnalyseServiceEnable() {
        MethodTrace.enter(33812);
        boolean enable = isSmartCloudStorageService() && mAIState == 1;
        MethodTrace.exit(33812);
        return enable;
    }

    /**
     * Counts by state: a using or paused service adds the active package to the unused count, so 2
     * unused packages with a paused service give 3, while an expired one gives 2.
     */
    public int getAllPackageNum() {
        MethodTrace.enter(33743);
        if (hasService()) {
            // Include the package currently in use
            int num = getUnusedPackageNum() + 1;
            MethodTrace.exit(33743);
            return num;
        }

        int num = getUnusedPackageNum();

        MethodTrace.exit(33743);
        return num;
    }

    public int getAIState() {
        return mAIState;
    }

    /**
     * True for every state other than SERVICE_STATE_UNPROBATION, including unknown codes.
     */
    public boolean isCloudAIMealNeedPresent() {
        return mState != SERVICE_STATE_UNPROBATION;
    }

    /**
     * Leaves every field at its Java default: null strings and lists, zero numbers, false flags.
     */
    public CloudStorageServiceInfo() {
    }

    /**
     * Base constructor for the other field-based overloads. The argument named remainDays is
     * stored in mRemainTime and the one named remainTime in mServiceEndTimeStamp, so callers must
     * pass values in the units those fields use.
     */
    public CloudStorageServiceInfo(String serviceID, int packageNum, int serviceDuration, String serviceDurationUnit, int fileDuration, long startTimeStamp,
                                   long endTimeStamp, int orgin, int state, boolean current, int productID, String productName,
                                   long remainDays, long remainTime, boolean getInfo, int shareUserNum, int watchUserNum, int serviceType) {
        mServiceID = serviceID;
        mAvailablePackageNum = packageNum;
        mServiceDuration = serviceDuration;
        mServiceDurationUnit = serviceDurationUnit;
        mFileDuration = fileDuration;
        mStartTimeStamp = startTimeStamp;
        mEndTimeStamp = endTimeStamp;
        mOrigin = orgin;
        mState = state;

        mCurrent = current;
        mProductID = productID;
        mProductName = productName;

        mRemainTime = remainDays;
        mServiceEndTimeStamp = remainTime;
        mHasGetInfo = getInfo;
        mShareUserNum = shareUserNum;
        mWatchUserNum = watchUserNum;
        mServiceType = serviceType;
    }

    /**
     * Adds trial, paid and capacity data; the AI state, property list and upgrade info stay unset,
     * so the intelligent and subscription checks return false for such objects.
     */
    public CloudStorageServiceInfo(String serviceID, int packageNum, int serviceDuration, String serviceDurationUnit, int fileDuration, long startTimeStamp,
                                   long endTimeStamp, int orgin, int state, boolean current, int productID, String productName,
                                   long remainDays, long remainTime, boolean getInfo, int shareUserNum, int watchUserNum, int serviceType, boolean isProbation,
                                   boolean isPaid, long capacity) {
        this(serviceID, packageNum, serviceDuration, serviceDurationUnit, fileDuration, startTimeStamp, endTimeStamp, orgin, state,
                current, productID, productName, remainDays, remainTime, getInfo, shareUserNum, watchUserNum, serviceType);

        mIsProbation = isProbation;
        mIsPaid = isPaid;
        mCapacity = capacity;
    }
    /**
     * Adds the total service time in milliseconds on top of the trial, paid and capacity data.
     */
    public CloudStorageServiceInfo(String serviceID, int packageNum, int serviceDuration, String serviceDurationUnit, int fileDuration, long startTimeStamp,
                                   long endTimeStamp, int orgin, int state, boolean current, int productID, String productName,
                                   long remainDays, long remainTime, boolean getInfo, int shareUserNum, int watchUserNum, int serviceType,
                                   boolean isProbation,boolean isPaid,long capacity,long totalServiceTime){
        this(serviceID, packageNum, serviceDuration, serviceDurationUnit, fileDuration, startTimeStamp, endTimeStamp, orgin, state,
                current, productID, productName, remainDays, remainTime, getInfo, shareUserNum, watchUserNum, serviceType,
                isProbation,isPaid,capacity);

        mTotalServiceTime = totalServiceTime;
    }

    /**
     * Adds only the phone call counters; every other extended field keeps its default.
     */
    public CloudStorageServiceInfo(String serviceID, int packageNum, int serviceDuration, String serviceDurationUnit, int fileDuration, long startTimeStamp,
                                   long endTimeStamp, int orgin, int state, boolean current, int productID, String productName,
                                   long remainDays, long remainTime, boolean getInfo, int shareUserNum, int watchUserNum, int serviceType,
                                   int phoneCallTotalDegree, int phoneCallResidueDegree) {
        this(serviceID, packageNum, serviceDuration, serviceDurationUnit, fileDuration, startTimeStamp, endTimeStamp, orgin, state,
                current, productID, productName, remainDays, remainTime, getInfo, shareUserNum, watchUserNum, serviceType);

        mPhoneCallTotalDegree = phoneCallTotalDegree;
        mPhoneCallResidueDegree = phoneCallResidueDegree;
    }

    /**
     * Sets the cloud device and channel but no property list, so every ProductCycle check on the
     * result is false.
     */
    public CloudStorageServiceInfo(String serviceID, int packageNum, int serviceDuration, String serviceDurationUnit, int fileDuration, long startTimeStamp,
                                   long endTimeStamp, int orgin, int state, boolean current, int productID, String productName,
                                   long remainDays, long remainTime, boolean getInfo, int shareUserNum, int watchUserNum, int serviceType,
                                   String cloudDeviceId, int channelID) {
        this(serviceID, packageNum, serviceDuration, serviceDurationUnit, fileDuration, startTimeStamp, endTimeStamp, orgin, state,
                current, productID, productName, remainDays, remainTime, getInfo, shareUserNum, watchUserNum, serviceType);
        mCloudDeviceID = cloudDeviceId;
        mChannelID = channelID;
    }

    /**
     * Used when the property tags, AI state and upgrade info are known; the intelligent,
     * subscription and upgrade checks depend on these.
     */
    public CloudStorageServiceInfo(String serviceID, int packageNum, int serviceDuration, String serviceDurationUnit, int fileDuration, long startTimeStamp,
                                   long endTimeStamp, int orgin, int state, boolean current, int productID, String productName,
                                   long remainDays, long remainTime, boolean getInfo, int shareUserNum, int watchUserNum, int serviceType, String cloudDeviceId,
                                   int channelID, int aiState, List<String> productPropertyList, UpgradePackageInfo upgradePackageInfo) {
        this(serviceID, packageNum, serviceDuration, serviceDurationUnit, fileDuration, startTimeStamp, endTimeStamp, orgin, state, current, productID, productName,
                remainDays, remainTime, getInfo, shareUserNum, watchUserNum, serviceType);

        mCloudDeviceID = cloudDeviceId;
        mChannelID = channelID;
        mAIState = aiState;
        mProductPropertyList = productPropertyList;
        mUpgradePackageInfo = upgradePackageInfo;
    }

    /**
     * Adds per-device day counts and the order id; remainingDays goes to mRemainDays, separate
     * from the remainDays argument that feeds mRemainTime.
     */
    public CloudStorageServiceInfo(String serviceID, int packageNum, int serviceDuration, String serviceDurationUnit, int fileDuration, long startTimeStamp,
                                   long endTimeStamp, int orgin, int state, boolean current, int productID, String productName,
                                   long remainDays, long remainTime, boolean getInfo, int shareUserNum, int watchUserNum, int serviceType,
                                   int deviceNum, int usedDays, int remainingDays, String orderId, int aiState, List<String> productPropertyList, UpgradePackageInfo upgradePackageInfo){
        this(serviceID, packageNum, serviceDuration, serviceDurationUnit, fileDuration, startTimeStamp, endTimeStamp, orgin, state,
                current, productID, productName, remainDays, remainTime, getInfo, shareUserNum, watchUserNum, serviceType);

        mDeviceNum = deviceNum;
        mUsedDays = usedDays;
        mRemainDays = remainingDays;
        mOrderId = orderId;
        mAIState = aiState;
        mProductPropertyList = productPropertyList;
        mUpgradePackageInfo = upgradePackageInfo;
    }

    /**
     * Rounds the time left until mEndTimeStamp up to whole days, measured against the current time
     * from TPTimeUtils. Example: 1.5 days left is 129,600,000 ms, or 129,600 s, and (129,600 +
     * 86,399) / 86,400 = 2. A package that has already ended returns 0 rather than a negative
     * count.
     */
    public long getCurrentMealRemainDays (){
        MethodTrace.enter(33769);
        long currentTimeStamp = TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis(); //ms
        if (mEndTimeStamp > currentTimeStamp){
            // The millisecond difference is cut to seconds first because MILLS_IN_DAY counts
            // seconds; adding MILLS_IN_DAY - 1 before the integer division rounds up.
            long remainDay =  ((mEndTimeStamp - currentTimeStamp) / 1000 + MILLS_IN_DAY - 1) / MILLS_IN_DAY;
            MethodTrace.exit(33769);
            return remainDay;
        }else {
            MethodTrace.exit(33769);
            return 0;
        }
    }

    /**
     * Tag-based check; a null list yields false instead of throwing.
     */
    public boolean isSmartCloudStorageService() {
        MethodTrace.enter(33799);
        boolean is = mProductPropertyList != null && mProductPropertyList.contains(ProductCycle.INTELLIGENT.getValue());
        MethodTrace.exit(33799);
        return is;
    }

    public boolean isLifetimeFreeFlowCloudStorageService() {
        MethodTrace.enter(33809);
        boolean is = mProductPropertyList != null && mProductPropertyList.contains(ProductCycle.LIFETIME_FREE_FLOW.getValue());
        MethodTrace.exit(33809);
        return is;
    }

    /**
     * Returns a fresh copy, so a caller's edits never reach this object; a null list becomes an
     * empty one.
     */
    public ArrayList<String> getProductPropertyList() {
        MethodTrace.enter(33789);
        ArrayList<String> list = mProductPropertyList == null ? new ArrayList<>() : new ArrayList<>(mProductPropertyList);
        MethodTrace.exit(33789);
        return list;
    }

    /**
     * Depends only on whether upgrade info was supplied, through the last two field constructors
     * or the Parcel.
     */
    public boolean isSupportFreeUpgrade() {
        return mUpgradePackageInfo != null;
    }

    public UpgradePackageInfo getUpgradePackageInfo() {
        return mUpgradePackageInfo;
    }

    /**
     * Never returns null, which lets getFormatProductName call contains on the result directly.
     */
    public String getProductName() {
        return mProductName == null ? "" : mProductName;
    }

    /**
     * Long.MAX_VALUE as the package end marks a lifetime package; the boxed Boolean returned here
     * is never null.
     */
    public Boolean isLifeTimePackage(){
        MethodTrace.enter(33880);
        Boolean isLifeTime = mEndTimeStamp == Long.MAX_VALUE;
        MethodTrace.exit(33880);
        return isLifeTime;
    }

    /**
     * Same marker as isLifeTimePackage, applied to the service end rather than the package end.
     */
    public Boolean isLifeTimeService(){
        MethodTrace.enter(33876);
        Boolean isLifeTime = mServiceEndTimeStamp == Long.MAX_VALUE;
        MethodTrace.exit(33876);
        return isLifeTime;
    }

    public long getStartTimeStamp() {
        return mStartTimeStamp;
    }

    public long getEndTimeStamp() {
        return mEndTimeStamp;
    }

    /**
     * Converts mRemainTime to whole days, rounding up. For service types 7 and 16 the value is in
     * milliseconds and is cut to seconds first; other types are taken as seconds. Example: 90,000
     * seconds gives (90,000 + 86,399) / 86,400 = 2. The -1 sentinel comes back unchanged, and 0
     * gives 0.
     */
    public long getRemainDay() {
        long result = mRemainTime;
        if (result != -1) {

            if (mServiceType == 7 || mServiceType == 16) {
                result = result / 1000;
            }
            result = (result + MILLS_IN_DAY - 1) / MILLS_IN_DAY;

            return result;
        }
        return -1;
    }

    public long getRemainTime() {
        return mRemainTime;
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

    public void setCurrent(boolean current) {
        mCurrent = current;
    }

    public boolean hasGetInfo() {
        return mHasGetInfo;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public String getServiceID() {
        return mServiceID;
    }

    public int getOrigin() {
        return mOrigin;
    }

    public int getState() {
        return mState;
    }

    /**
     * Only the expired code counts; unused or unpaid states return false.
     */
    public boolean isExpired(){
        return mState == SERVICE_STATE_EXPIRED;
    }

    public void setState(int state) {
        mState = state;
    }

    public int getProductID() {
        return mProductID;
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

    /**
     * 已使用天数
     */
    public int getMealUsedDays(){
        return mUsedDays;
    }

    /**
     * 服务剩余天数
     */
    public int getMealRemainDays( ){
        return mRemainDays;
    }

    /**
     * Counts by service type rather than by state: types 0, 1 and 5 add one for the active
     * package, so 2 unused packages give 3, while every other type returns the unused count alone.
     */
    public int getAvailablePackageNum() {
        MethodTrace.enter(33736);
        if (mServiceType == 0 || mServiceType == 1 || mServiceType == 5) {
            int num = getUnusedPackageNum() + 1;
            MethodTrace.exit(33736);
            return num;
        } else {
            int num = getUnusedPackageNum();
            MethodTrace.exit(33736);
            return num;
        }
    }

    public int getUnusedPackageNum() {
        return mAvailablePackageNum;
    }


    /**
     * 套餐使用用户数
     */
    public int getShareUserNum() {
        return mShareUserNum;
    }

    /**
     * 套餐观看用户数
     */
    public int getWatchUserNum() {
        return mWatchUserNum;
    }

    /**
     * 获取去掉连续包月/连续包年后缀的服务套餐名
     */
    public String getFormatProductName() {
        MethodTrace.enter(33850);
        String formatProductName = getProductName();
        // Stops after the first suffix found, and String.replace removes every occurrence of that
        // suffix; a name holding both suffixes keeps the one that comes later in the array.
        for (String suffix : FORMAT_PRODUCT_NAME_SUFFIX) {
            if (formatProductName.contains(suffix)) {
                formatProductName = formatProductName.replace(suffix, "");
                break;
            }
        }

        MethodTrace.exit(33850);
        return formatProductName;
    }

    public int getDeviceNum(){
        return mDeviceNum;
    }

    public void setIsOthers(boolean isOthers) {
        mIsOthers = isOthers;
    }

    public boolean isOthers() {
        return mIsOthers;
    }

    public int getPhoneCallTotalDegree(){
        return mPhoneCallTotalDegree;
    }

    public int getPhoneCallResidueDegree(){
        return mPhoneCallResidueDegree;
    }

    public String getCloudDeviceID(){
        return mCloudDeviceID;
    }

    public void setCloudDeviceID(String deviceID){
        mCloudDeviceID = deviceID;
    }

    public int getChannelID(){
        return mChannelID;
    }

    public void setChannelID(int channelID){
        mChannelID = channelID;
    }


    /**
     * Running means using or paused; expired, unused, unpaid and unprobation states all count as
     * having no service.
     */
    public boolean hasService() {
        return mState == SERVICE_STATE_USING || mState == SERVICE_STATE_PAUSE;
    }

    public boolean hasProbation(){
        return mIsProbation;
    }

    public boolean isUsedInMyCloudStorage() {
        return mIsUsedByMyCloudStorage;
    }

    public void setIsUsedInMyCloudStorage(boolean isUsed) {
        mIsUsedByMyCloudStorage = isUsed;
    }

    public boolean isSupportLifeTimeService() {
        return mIsSupportLifeTimeService;
    }

    public void setIsSupportLifeTimeService(boolean isSupport) {
        mIsSupportLifeTimeService = isSupport;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public boolean isProbationProduct(){
        MethodTrace.enter(33940);
        // A product is a trial either by its origin code or by an order id exactly equal to "0";
        // TextUtils.equals returns false here for a null order id.
        boolean isProbation = mOrigin == SERVICE_ORIGIN_PROBATION || TextUtils.equals(mOrderId, "0");
        MethodTrace.exit(33940);
        return isProbation;
    }

    /**
     * 体验包正在使用中
     */
    public boolean isProbationInUse(){
        // Probation and free origins both count, and the state test matches the one hasService
        // applies.
        return (mOrigin == SERVICE_ORIGIN_PROBATION || mOrigin == SERVICE_ORIGIN_FREE)
                && (mState == SERVICE_STATE_USING || mState == SERVICE_STATE_PAUSE);
    }

    public int getTotalServiceDays() {
        MethodTrace.enter(33959);
        // Rounds the millisecond total up to whole days in floating point: 1 ms and 86,400,000 ms
        // both give 1, 86,400,001 ms gives 2, and 0 stays 0.
        int days = (int)Math.ceil(mTotalServiceTime / (24.0 * 3600.0 * 1000.0));
        MethodTrace.exit(33959);
        return days;
    }

    public long getTotalServiceTime(){
        return mTotalServiceTime;
    }

    public long getCapacity(){
        return mCapacity;
    }

    public long getServiceEndTimeStamp() {
        return mServiceEndTimeStamp;
    }

    public String getEndTimestampStr() {
        MethodTrace.enter(33883);
        // Formats the service end, not the package end, using a formatter from TPTimeUtils and a
        // pattern string from application resources; it reads BaseApplication.instance, so the
        // application must already be set up.
        SimpleDateFormat format = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(BaseApplication.instance.getString(ResourceIds.end_date_format));
        String timeStr = format.format(mServiceEndTimeStamp);
        MethodTrace.exit(33883);
        return timeStr;
    }

    public boolean isExpiredWithinSevenDays(){
        MethodTrace.enter(33999);
        // Moves the current calendar back seven days. The result is true only when the state is
        // expired and the service ended after that point, within the last seven days; a service
        // that expired eight days ago returns false.
        Calendar calendar = TPTimeUtils.getCalendarInGMTByTimeZone();
        calendar.add(Calendar.DATE, - 7);
        boolean expiredWithinSevenDays = isExpired() && mServiceEndTimeStamp > calendar.getTimeInMillis();
        MethodTrace.exit(33999);
        return expiredWithinSevenDays;
    }

    /**
     * 是否需要到期提示：剩余天数不超过EXPIRED_DAY且不是连续订阅产品
     */
    public boolean isNeedExpiredWarning() {
        MethodTrace.enter(33990);
        // The -1 test is needed because -1 is below EXPIRED_DAY and would otherwise warn for
        // records with no remaining time. Example: 5 days remaining and no monthly or yearly tag
        // gives true.
        boolean needExpiredWarning = getRemainDay() <= EXPIRED_DAY && !isSubscriptionProduct() && getRemainDay() != -1;
        MethodTrace.exit(33990);
        return needExpiredWarning;
    }

    public boolean isSubscriptionMealInUse() {
        MethodTrace.enter(34013);
        boolean inUse = isSubscriptionProduct() && hasService();
        MethodTrace.exit(34013);
        return inUse;
    }

    public boolean isSubscriptionProduct() {
        MethodTrace.enter(34026);
        // Only the monthly and yearly tags decide this; the consecutive tag checked by
        // isContinuousProduct is separate and does not count here.
        boolean is = isMonthlySubscriptionProduct() || isYearlySubscriptionProduct();
        MethodTrace.exit(34026);
        return is;
    }

    /**
     * 连续包月产品
     */
    public boolean isMonthlySubscriptionProduct() {
        MethodTrace.enter(34036);
        boolean is = mProductPropertyList != null && mProductPropertyList.contains(ProductCycle.MONTHLY.getValue());
        MethodTrace.exit(34036);
        return is;
    }

    /**
     * 连续包年产品
     */
    public boolean isYearlySubscriptionProduct() {
        MethodTrace.enter(34043);
        boolean is = mProductPropertyList != null && mProductPropertyList.contains(ProductCycle.YEARLY.getValue());
        MethodTrace.exit(34043);
        return is;
    }

    /**
     * 连续续费产品
     */
    public boolean isContinuousProduct() {
        MethodTrace.enter(34049);
        boolean isContinuousProduct = mProductPropertyList != null && mProductPropertyList.contains(ProductCycle.CONSECUTIVE.getValue());
        MethodTrace.exit(34049);
        return isContinuousProduct;
    }

    /**
     * 连续续费产品使用中
     */
    public boolean isContinuousMealInUse() {
        MethodTrace.enter(34020);
        boolean inUse = isContinuousProduct() && hasService();
        MethodTrace.exit(34020);
        return inUse;
    }

    /**
     * 由购买云空间获得的免费流量服务
     */
    public boolean isFreeProductByBuyCloudStorage() {
        // Matches only the stoServ origin code.
        return mOrigin == SERVICE_ORIGIN_STOSERV;
    }

    /**
     * 消息推送状态
     */
    public boolean isMessageReminderEnable() {
        return mMessageReminderEnable;
    }

    public void setMessageReminderEnable(boolean messageReminderEnable) {
        mMessageReminderEnable = messageReminderEnable;
    }

    /**
     * 电话推送状态
     */
    public boolean isPhoneReminderEnable() {
        return mPhoneReminderEnable;
    }

    public void setPhoneReminderEnable(boolean phoneReminderEnable) {
        mPhoneReminderEnable = phoneReminderEnable;
    }

    /**
     * 延时摄影状态
     */
    public boolean isTimeMiniatureEnable() {
        return mTimeMiniatureEnable;
    }

    public void setTimeMiniatureEnable(boolean timeMiniatureEnable) {
        mTimeMiniatureEnable = timeMiniatureEnable;
    }

    public boolean hasAIAssistantService() {
        return mHasAIAssistantService;
    }

    public void setAIState(int aiState) {
        this.mAIState = aiState;
    }

    public void setHasAIAssistantService(boolean hasAIAssistantService) {
        this.mHasAIAssistantService = hasAIAssistantService;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(34150);
        // Write order is the wire format: the Parcel constructor reads each field back in exactly
        // this order and type, so adding or moving a field needs the same change in both places.
        // Booleans are written as single bytes, with 1 for true.
        dest.writeString(mServiceID);
        dest.writeInt(mAvailablePackageNum);
        dest.writeInt(mServiceDuration);
        dest.writeString(mServiceDurationUnit);
        dest.writeInt(mFileDuration);
        dest.writeLong(mStartTimeStamp);
        dest.writeLong(mEndTimeStamp);
        dest.writeInt(mOrigin);
        dest.writeInt(mState);
        dest.writeByte(mCurrent ? (byte) 1 : (byte) 0);
        dest.writeInt(mProductID);
        dest.writeString(mProductName);
        dest.writeLong(mRemainTime);
        dest.writeLong(mServiceEndTimeStamp);
        dest.writeByte(mHasGetInfo ? (byte) 1 : (byte) 0);
        dest.writeInt(mShareUserNum);
        dest.writeInt(mWatchUserNum);
        dest.writeInt(mServiceType);
        dest.writeInt(mDeviceNum);
        dest.writeString(mCloudDeviceID);
        dest.writeInt(mChannelID);
        dest.writeByte(mIsOthers ? (byte) 1 : (byte) 0);
        dest.writeInt(mPhoneCallTotalDegree);
        dest.writeInt(mPhoneCallResidueDegree);
        dest.writeInt(mUsedDays);
        dest.writeInt(mRemainDays);
        dest.writeString(mOrderId);
        dest.writeByte(mIsSupportLifeTimeService ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsProbation ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsPaid ? (byte) 1 : (byte) 0);
        dest.writeLong(mCapacity);
        dest.writeInt(mAIState);
        dest.writeByte(mPhoneReminderEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(mMessageReminderEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(mTimeMiniatureEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(mHasAIAssistantService ? (byte) 1 : (byte) 0);
        dest.writeLong(mTotalServiceTime);
        // The property list and upgrade info may be null; these Parcel calls record the null so
        // the reader restores it.
        dest.writeStringList(mProductPropertyList);
        dest.writeParcelable(mUpgradePackageInfo, flags);
        MethodTrace.exit(34150);
    }

    /**
     * Android uses this to rebuild objects; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<CloudStorageServiceInfo> CREATOR = new Creator<CloudStorageServiceInfo>() {
        @Override
        public CloudStorageServiceInfo createFromParcel(Parcel in) {
            MethodTrace.enter(33513);
            CloudStorageServiceInfo cloudStorageServiceInfo = new CloudStorageServiceInfo(in);
            MethodTrace.exit(33513);
            return cloudStorageServiceInfo;
        }

        @Override
        public CloudStorageServiceInfo[] newArray(int size) {
            MethodTrace.enter(33519);
            CloudStorageServiceInfo[] cloudStorageServiceInfos = new CloudStorageServiceInfo[size];
            MethodTrace.exit(33519);
            return cloudStorageServiceInfos;
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them; any byte other than 0 becomes true.
     */
    public CloudStorageServiceInfo(Parcel in) {
        MethodTrace.enter(34242);
        mServiceID = in.readString();
        mAvailablePackageNum = in.readInt();
        mServiceDuration = in.readInt();
        mServiceDurationUnit = in.readString();
        mFileDuration = in.readInt();
        mStartTimeStamp = in.readLong();
        mEndTimeStamp = in.readLong();
        mOrigin = in.readInt();
        mState = in.readInt();
        mCurrent = in.readByte() != 0;
        mProductID = in.readInt();
        mProductName = in.readString();
        mRemainTime = in.readLong();
        mServiceEndTimeStamp = in.readLong();
        mHasGetInfo = in.readByte() != 0;
        mShareUserNum = in.readInt();
        mWatchUserNum = in.readInt();
        mServiceType = in.readInt();
        mDeviceNum = in.readInt();
        mCloudDeviceID = in.readString();
        mChannelID = in.readInt();
        mIsOthers = in.readByte() != 0;
        mPhoneCallTotalDegree = in.readInt();
        mPhoneCallResidueDegree = in.readInt();
        mUsedDays = in.readInt();
        mRemainDays = in.readInt();
        mOrderId = in.readString();
        mIsSupportLifeTimeService = in.readByte() != 0;
        mIsProbation = in.readByte() != 0;
        mIsPaid = in.readByte() != 0;
        mCapacity = in.readLong();
        mAIState = in.readInt();
        mPhoneReminderEnable = in.readByte() != 0;
        mMessageReminderEnable = in.readByte() != 0;
        mTimeMiniatureEnable = in.readByte() != 0;
        mHasAIAssistantService = in.readByte() != 0;
        mTotalServiceTime = in.readLong();
        // Restores null when a null list was written, which keeps the null checks in the tag
        // queries meaningful.
        mProductPropertyList = in.createStringArrayList();
        // The class loader of UpgradePackageInfo is passed so the nested Parcelable can be
        // created.
        mUpgradePackageInfo = in.readParcelable(UpgradePackageInfo.class.getClassLoader());
        MethodTrace.exit(34242);
    }
}
