/*
 * Holds one cloud storage order as a Parcelable value object: its state, its payment parameters,
 * per-device arrays, per-item arrays and its refund. The field constructors form a chain. Shorter
 * overloads pass an empty pay entry or a null property list down to the main constructor, which
 * maps the numeric order state to an OrderType, and the longest overload adds the per-item arrays
 * and refund afterwards. Derived views are computed on each call from the stored arrays and list:
 * a combined open status, a sorted device list, and subscription or product-kind checks.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order for a
 * parcelled copy to read back correctly.
 */
package com.jaltatia.tpserviceexportmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.velnodor.ProductCycle;

public class CloudStorageOrderBean implements Parcelable {
    /**
     * State codes read by the main constructor's switch; ORDER_STATE_ALL (0) has no case there, so
     * an order built with it becomes OrderNormal.
     */
    public final static int ORDER_STATE_ALL = 0;
    public final static int ORDER_STATE_FINISH = 120;
    public final static int ORDER_STATE_PAY = 60;
    public final static int ORDER_STATE_CANCEL = 160;

    /**
     * ORDER_CANCEL has the same value as ORDER_STATE_CANCEL, so the constructor switch maps either
     * one to OrderCancel; ORDER_DELETE (140) has no case and becomes OrderNormal.
     */
    public static final int ORDER_CANCEL = 160;
    public static final int ORDER_DELETE = 140;

    /**
     * The parcel stores these constants by ordinal, so their declaration order decides how a
     * parcelled order type is read back.
     */
    public enum OrderType {
        OrderFinish,
        OrderPay,
        OrderCancel,
        OrderNormal
    }

    /**
     * Results of getOpenStatus, which combines the per-device values in mOpenStatuses into one of
     * these.
     */
    public final static int OPEN_STATUS_SUCCESS = 0;
    public final static int OPEN_STATUS_FAIL = 1;
    public final static int OPEN_STATUS_PART_SUCCESS = 2;

    public final static int ORDER_TYPE_NEW = 1;
    public final static int ORDER_TYPE_UPGRADE = 2;

    /**
     * Set from the numeric state by the field constructors, or directly by the OrderType
     * constructor and setOrderType; it is null only when null is passed in or the parcel held -1.
     */
    private OrderType mOrderType;
    private int mPayType;
    private double mTotalPrice;
    private long mCreateTime;
    private String mOrderID;
    private String[] mDeviceIDs;
    private int[] mChannelIDs;
    private String[] mDeviceAliases;
    /**
     * Starts with one zero entry because no field constructor sets it, so writeToParcel can read
     * its length even when setDeviceType was never called.
     */
    private int[] mDeviceTypes = new int[]{0};
    /**
     * One value per device, parallel to mDeviceAliases; 0 means opening failed and any other value
     * counts as opened.
     */
    private int[] mOpenStatuses;
    private int mProductID;
    private String mProductName;
    private int mIsPaid;
    private int mIsInvoiceRequested;
    private String mAppID;
    private String mPartnerID;
    private String mPrePayID;
    private String mPackage;
    private String mNonceStr;
    private String mTimeStamp;
    private String mSignType;
    private String mSign;
    private String mCharSet;
    private String mBizContent;
    private int mProductType;
    private int mAmount;

    private String mIccID;

    private String[] mIccIDs;
    private boolean mSubscription;
    private boolean mIsSelectAiAnalysisMeal;
    private boolean mHasAiAnalysisMeal;
    private String mPayEntry;

    /**
     * Holds ProductCycle string values, and each is-order check below looks one of them up; the
     * list may be null.
     */
    private List<String> mProductPropertyList;
    private int[] mProductIDs;

    /**
     * 多设备时，每个设备对应的供货商信息
     * {@link #mSuppliers},
     * {@link #mDeviceIDs}
     * {@link #mChannelIDs}
     * {@link #mDeviceAliases}
     * {@link #mDeviceTypes}
     * {@link #mOpenStatuses}的长度一致，并且第i个值对应，代表同一个设备
     */
    private String[] mSuppliers;
    /** Per item of a multi-item order, in the order of its items. */
    private String[] mOrderIDs;
    /**
     * These per-item arrays, like mProductIDs and mOrderIDs, are filled only by the longest
     * constructor or from a parcel, and otherwise stay null.
     */
    private String[] mProductNames;
    private int[] mAmounts;
    private float[] mUnitPrices;
    /**
     * Stays 0 unless the longest constructor or a parcel supplies it.
     */
    private double mRefundMoney;
    private long mRefundTime;

    /**
     * An order as the cloud answers it, with its items' product ids, order ids, names, amounts and unit
     * prices and its refund.
     */
    public CloudStorageOrderBean(int orderState, int payType, double totalPrice, long createTime,
                                 String orderID, String[] deviceIDs, int[] channelIDs, String[] deviceAliases, int productID,
                                 int[] productIDs, String productName,
                                 int isPaid, int isInvoiceRequested, int amount, String appID, String partnerID, String prePayID, String aliPackage, String nonceStr, String timeStamp,
                                 String signType, String sign, String charSet, String bizContent, int productType,
                                 int[] openStatuses, String iccID, String[] iccIDs, boolean subscription, String payEntry,
                                 List<String> productPropertyList, double refundMoney, long refundTime, String[] orderIDs,
                                 String[] productNames, int[] amounts, float[] unitPrices) {
        // Delegating first runs the state switch and assigns the shared fields; only then are the
        // per-item arrays and refund values added on top.
        this(orderState, payType, totalPrice, createTime, orderID, deviceIDs, channelIDs, deviceAliases, productID,
                productName, isPaid, isInvoiceRequested, amount, appID, partnerID, prePayID, aliPackage, nonceStr,
                timeStamp, signType, sign, charSet, bizContent, productType, openStatuses, iccID, iccIDs, subscription,
                payEntry, productPropertyList);
        mProductIDs = productIDs;
        mRefundMoney = refundMoney;
        mRefundTime = refundTime;
        mOrderIDs = orderIDs;
        mProductNames = productNames;
        mAmounts = amounts;
        mUnitPrices = unitPrices;
    }

    /**
     * Sets only the order type; every other field keeps its default, so the device arrays are
     * null, apart from mDeviceTypes, which holds one zero.
     */
    public CloudStorageOrderBean(OrderType orderType) {
        super();
        mOrderType = orderType;
    }

    /**
     * Every other field constructor ends here. mSuppliers, mDeviceTypes and both AI analysis flags
     * are not assigned here and keep their defaults.
     */
    public CloudStorageOrderBean(int orderState, int payType, double totalPrice, long createTime,
                                 String orderID, String[] deviceIDs, int[] channelIDs, String[] deviceAliases, int productID, String productName,
                                 int isPaid, int isInvoiceRequested, int amount, String appID, String partnerID, String prePayID, String aliPackage, String nonceStr, String timeStamp,
                                 String signType, String sign, String charSet, String bizContent, int productType,
                                 int[] openStatuses, String iccID, String[] iccIDs, boolean subscription, String payEntry,
                                 List<String> productPropertyList) {
        super();
        // Example: orderState 120 gives OrderFinish, 60 gives OrderPay, 160 gives OrderCancel, and
        // 140 or 0 fall through to OrderNormal.
        switch (orderState) {
            case ORDER_CANCEL:
                mOrderType = OrderType.OrderCancel;
                break;
            case ORDER_STATE_FINISH:
                mOrderType = OrderType.OrderFinish;
                break;
            case ORDER_STATE_PAY:
                mOrderType = OrderType.OrderPay;
                break;
            default:
                mOrderType = OrderType.OrderNormal;
                break;
        }
        mPayType = payType;
        mTotalPrice = totalPrice;
        mCreateTime = createTime;
        mOrderID = orderID;
        mDeviceIDs = deviceIDs;
        mChannelIDs = channelIDs;
        mDeviceAliases = deviceAliases;
        mProductID = productID;
        mProductName = productName;
        mIsPaid = isPaid;
        mIsInvoiceRequested = isInvoiceRequested;
        mAmount = amount;
        mAppID = appID;
        mPartnerID = partnerID;
        mPrePayID = prePayID;
        mPackage = aliPackage;
        mNonceStr = nonceStr;
        mTimeStamp = timeStamp;
        mSignType = signType;
        mSign = sign;
        mCharSet = charSet;
        mBizContent = bizContent;
        mProductType = productType;
        mOpenStatuses = openStatuses;
        mIccID = iccID;
        mIccIDs = iccIDs;
        mSubscription = subscription;
        mPayEntry = payEntry;
        mProductPropertyList = productPropertyList;
    }

    /**
     * Passes a null property list, so an order built this way answers false to every subscription
     * and product-kind check.
     */
    public CloudStorageOrderBean(int orderState, int payType, double totalPrice, long createTime,
                                 String orderID, String[] deviceIDs, int[] channelIDs, String[] deviceAliases, int productID, String productName,
                                 int isPaid, int isInvoiceRequested, int amount, String appID, String partnerID, String prePayID, String aliPackage, String nonceStr, String timeStamp,
                                 String signType, String sign, String charSet, String bizContent, int productType,
                                 int[] openStatuses, String iccID, String[] iccIDs, boolean subscription, String payEntry) {
        this(orderState, payType, totalPrice, createTime, orderID, deviceIDs, channelIDs, deviceAliases, productID,
                productName, isPaid, isInvoiceRequested, amount, appID, partnerID, prePayID, aliPackage, nonceStr,
                timeStamp, signType, sign, charSet, bizContent, productType, openStatuses, iccID, iccIDs, subscription,
                payEntry, null);
    }

    /**
     * Chains through the overload without the property list, so that list is null here as well.
     */
    public CloudStorageOrderBean(int orderState, int payType, double totalPrice, long createTime,
                                 String orderID, String[] deviceIDs, int[] channelIDs, String[] deviceAliases, int productID, String productName,
                                 int isPaid, int isInvoiceRequested, int amount, String appID, String partnerID, String prePayID, String aliPackage, String nonceStr, String timeStamp,
                                 String signType, String sign, String charSet, String bizContent, int productType,
                                 int[] openStatuses, String iccID, String[] iccIDs, boolean subscription) {
        // Defaults payEntry to none (empty).
        this(orderState, payType, totalPrice, createTime, orderID, deviceIDs, channelIDs, deviceAliases, productID,
                productName, isPaid, isInvoiceRequested, amount, appID, partnerID, prePayID, aliPackage, nonceStr,
                timeStamp, signType, sign, charSet, bizContent, productType, openStatuses, iccID, iccIDs, subscription, "");
    }

    public void setIccIDs(String[] iccIDs) {
        this.mIccIDs = iccIDs;
    }

    public String[] getIccIDs() {
        return mIccIDs;
    }

    public void setIccID(String iccID) {
        mIccID = iccID;
    }

    public String getIccID() {
        return mIccID;
    }

    /**
     * Returns the stored array itself, which is the one-zero default unless setDeviceType replaced
     * it.
     */
    public int[] getDeviceType() {
        return mDeviceTypes;
    }

    public void setDeviceType(int[] deviceTypes) {
        mDeviceTypes = deviceTypes;
    }

    public int getAmount() {
        return mAmount;
    }

    public void setAmount(int amount) {
        this.mAmount = amount;
    }

    public int getIsInvoiceRequested() {
        return mIsInvoiceRequested;
    }

    public int getIsPaid() {
        return mIsPaid;
    }

    public String getAppID() {
        return mAppID;
    }

    public String getBizContent() {
        return mBizContent;
    }

    public int[] getChannelIDs() {
        return mChannelIDs;
    }

    public String getCharSet() {
        return mCharSet;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public String[] getDeviceAlias() {
        return mDeviceAliases;
    }

    /**
     * Overwrites only the first alias, so mDeviceAliases must already be non-null and hold at
     * least one element.
     */
    public void setDeviceAlias(String alias) {
        mDeviceAliases[0] = alias;

    }

    public void setDeviceAlias(String[] deviceAliases) {
        mDeviceAliases = deviceAliases;
    }

    /**
     * Counts devices by their aliases, not by mDeviceIDs; a null alias array gives 0.
     */
    public int getDeviceCount() {
        if (mDeviceAliases != null) {
            return mDeviceAliases.length;
        }
        return 0;
    }

    public String[] getDeviceIDs() {
        return mDeviceIDs;
    }

    public String getNonceStr() {
        return mNonceStr;
    }

    /**
     * No statuses at all is reported as success. Otherwise the loop records whether it has seen a
     * 0 (failed) or any other value (opened). Example: {1, 0} sets success at the first entry and
     * fail at the second, so it returns PART_SUCCESS there; {0, 0} returns FAIL; {2, 1} returns
     * SUCCESS.
     */
    public int getOpenStatus() {
        if (mOpenStatuses == null || mOpenStatuses.length == 0) {
            return OPEN_STATUS_SUCCESS;
        } else {
            boolean containSuccess = false;
            boolean containFail = false;
            for (int i = 0; i < mOpenStatuses.length; i++) {
                // a device status of 0 means opening failed for that device
                if (mOpenStatuses[i] == 0) {
                    containFail = true;
                } else {
                    containSuccess = true;
                }

                // Stops as soon as both kinds have appeared, since the rest of the array cannot
                // change a mixed result.
                if (containSuccess && containFail) {
                    return OPEN_STATUS_PART_SUCCESS;
                }
            }
            // Reached only when every status was of one kind: all non-zero gives success and all
            // zero gives fail.
            if (containSuccess) {
                return OPEN_STATUS_SUCCESS;
            } else {
                return OPEN_STATUS_FAIL;
            }
        }
    }

    public int[] getOpenStatuses() {
        return mOpenStatuses;
    }

    public String getOrderID() {
        return mOrderID;
    }

    public OrderType getOrderType() {
        return mOrderType;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getPartnerID() {
        return mPartnerID;
    }

    public int getPayType() {
        return mPayType;
    }

    public String getPrePayID() {
        return mPrePayID;
    }

    public int getProductID() {
        return mProductID;
    }

    public String getProductName() {
        return mProductName;
    }

    public int getProductType() {
        return mProductType;
    }

    public String getSign() {
        return mSign;
    }

    public String getSignType() {
        return mSignType;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public double getTotalPrice() {
        return mTotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        mTotalPrice = totalPrice;
    }

    public double getRefundMoney() {
        return mRefundMoney;
    }

    public long getRefundTime() {
        return mRefundTime;
    }

    public List<String> getProductPropertyList() {
        return mProductPropertyList;
    }

    public String[] getOrderIDs() {
        return mOrderIDs;
    }

    public String[] getProductNames() {
        return mProductNames;
    }

    public int[] getAmounts() {
        return mAmounts;
    }

    public float[] getUnitPrices() {
        return mUnitPrices;
    }

    /**
     * Replaces the type that the constructor derived from the numeric state, without touching any
     * other field.
     */
    public void setOrderType(OrderType orderType) {
        mOrderType = orderType;
    }

    /**
     * Replaces all payment parameters at once and leaves the device, product and refund fields as
     * they are.
     */
    public void setPayInfo(int payType, String appID, String sign, String timeStamp,
                           String partnerID, String prepayID, String aliPackage, String noncestr, String bizContent,
                           String charSet, String signType) {
        mPayType = payType;
        mAppID = appID;
        mSign = sign;
        mTimeStamp = timeStamp;
        mPartnerID = partnerID;
        mPrePayID = prepayID;
        mPackage = aliPackage;
        mNonceStr = noncestr;
        mBizContent = bizContent;
        mCharSet = charSet;
        mSignType = signType;
    }

    public void setProductType(int productType) {
        this.mProductType = productType;
    }

    public void setOpenStatuses(int[] openStatuses) {
        this.mOpenStatuses = openStatuses;
    }

    public void setDeviceIDs(String[] deviceIds) {
        this.mDeviceIDs = deviceIds;
    }

    public void setChannelIDs(int[] channelIDs) {
        this.mChannelIDs = channelIDs;
    }

    /**
     * True when the property list holds the monthly or the yearly ProductCycle value; it does not
     * look at mSubscription, which is set separately.
     */
    public boolean isSubscriptionOrder() {
        return isMonthlySubscriptionOrder() || isYearlySubscriptionOrder();
    }

    public boolean isMonthlySubscriptionOrder() {
        // The list holds the string values from ProductCycle, so a null list means the order has none of
        // these properties.
        return mProductPropertyList != null && mProductPropertyList.contains(ProductCycle.MONTHLY.getValue());
    }

    public boolean isYearlySubscriptionOrder() {
        return mProductPropertyList != null && mProductPropertyList.contains(ProductCycle.YEARLY.getValue());
    }

    public boolean getSubscription() {
        return mSubscription;
    }

    public void setSubscription(boolean subscription) {
        this.mSubscription = subscription;
    }

    public String getPayEntry() {
        return mPayEntry;
    }

    /**
     * Each product-kind check reads the list on its own, so one order can answer true to several
     * of them.
     */
    public boolean isSmartCloudStorageOrder() {
        return mProductPropertyList != null && mProductPropertyList.contains(ProductCycle.INTELLIGENT.getValue());
    }

    public boolean isDalraNiaOrder() {
        return mProductPropertyList != null && mProductPropertyList.contains(ProductCycle.CLOUD_SPACE.getValue());
    }

    public boolean isCloudReminderOrder() {
        return mProductPropertyList != null && mProductPropertyList.contains(ProductCycle.REMINDER.getValue());
    }

    public int[] getProductIDs() {
        return mProductIDs;
    }

    public void setProductIDs(int[] productIDs) {
        mProductIDs = productIDs;
    }

    public String[] getSuppliers() {
        return mSuppliers;
    }

    public void setSuppliers(String[] suppliers) {
        mSuppliers = suppliers;
    }

    /**
     * Builds a new list on each call, with one bean per device alias. It carries the alias,
     * whether its status is non-zero, and tip flags. If the aliases and statuses are missing or
     * differ in length, the list is empty.
     */
    public ArrayList<OrderDetailDeviceBean> getDeviceInfos() {
        ArrayList<OrderDetailDeviceBean> deviceBeans = new ArrayList<>();
        // The length check keeps mOpenStatuses[i] in range for every alias index.
        if (mDeviceAliases != null && mOpenStatuses != null && mDeviceAliases.length == mOpenStatuses.length) {
            boolean hasSuccessShowTipDevice = false;
            boolean hasFailShowTipDevice = false;
            for (int i = 0; i < mDeviceAliases.length; i++) {
                OrderDetailDeviceBean deviceBean = new OrderDetailDeviceBean(mDeviceAliases[i], mOpenStatuses[i] != 0);
                // Only the first device with a status of exactly 1 gets the success tip, and only
                // the first with 0 gets the fail tip. A status such as 2 counts as opened but
                // never gets a tip. Example: {0, 1, 0} flags index 0 for fail and index 1 for
                // success.
                if (!hasSuccessShowTipDevice && mOpenStatuses[i] == 1) {
                    hasSuccessShowTipDevice = true;
                    deviceBean.setShowSuccessTip(true);
                }
                if (!hasFailShowTipDevice && mOpenStatuses[i] == 0) {
                    hasFailShowTipDevice = true;
                    deviceBean.setShowFailTip(true);
                }
                deviceBeans.add(deviceBean);
            }
            // Tips are chosen in the original array order, before sorting; the sort then uses
            // OrderDetailDeviceBean's own compareTo, so a flagged device need not end up first.
            Collections.sort(deviceBeans);
        }
        return deviceBeans;
    }

    /**
     * Rebuilds an order through the Parcel constructor, which reads the fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<CloudStorageOrderBean> CREATOR = new Parcelable.Creator<CloudStorageOrderBean>() {
        @Override
        public CloudStorageOrderBean createFromParcel(Parcel in) {
            return new CloudStorageOrderBean(in);
        }

        @Override
        public CloudStorageOrderBean[] newArray(int size) {
            return new CloudStorageOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is written as -1 because an enum ordinal is never negative, so the reader
        // can tell it apart.
        dest.writeInt(mOrderType == null ? -1 : mOrderType.ordinal());
        dest.writeInt(mPayType);
        dest.writeDouble(mTotalPrice);
        dest.writeLong(mCreateTime);
        dest.writeString(mOrderID);
        // The length is written before each array so the reader can size its buffer before filling
        // it. For this reason mDeviceIDs, mChannelIDs, mDeviceAliases, mOpenStatuses and mIccIDs
        // must be non-null when the order is parcelled.
        dest.writeInt(mDeviceIDs.length);
        dest.writeStringArray(mDeviceIDs);
        dest.writeInt(mChannelIDs.length);
        dest.writeIntArray(mChannelIDs);
        dest.writeInt(mDeviceAliases.length);
        dest.writeStringArray(mDeviceAliases);
        // mDeviceTypes has a one-element default, so its length is readable even when no setter
        // ran.
        dest.writeInt(mDeviceTypes.length);
        dest.writeIntArray(mDeviceTypes);
        dest.writeInt(mOpenStatuses.length);
        dest.writeIntArray(mOpenStatuses);
        dest.writeInt(mProductID);
        dest.writeString(mProductName);
        dest.writeInt(mIsPaid);
        dest.writeInt(mIsInvoiceRequested);
        dest.writeString(mAppID);
        dest.writeString(mPartnerID);
        dest.writeString(mPrePayID);
        dest.writeString(mPackage);
        dest.writeString(mNonceStr);
        dest.writeString(mTimeStamp);
        dest.writeString(mSignType);
        dest.writeString(mSign);
        dest.writeString(mCharSet);
        dest.writeString(mBizContent);
        dest.writeInt(mProductType);
        dest.writeInt(mAmount);
        dest.writeString(mIccID);
        // mIccIDs is a plain field from the constructors and setIccIDs, so it too must be non-null
        // by the time the order is written.
        dest.writeInt(mIccIDs.length);
        dest.writeStringArray(mIccIDs);
        dest.writeByte(mSubscription ? (byte) 1 : (byte) 0);
        dest.writeString(mPayEntry);
        // mSuppliers is never written, so a copy made from the parcel has it as null.
        dest.writeStringList(mProductPropertyList);
        // The per-item arrays below may be null; they are written and read back as null.
        dest.writeIntArray(mProductIDs);
        dest.writeStringArray(mOrderIDs);
        dest.writeStringArray(mProductNames);
        dest.writeIntArray(mAmounts);
        dest.writeFloatArray(mUnitPrices);
        dest.writeDouble(mRefundMoney);
        dest.writeLong(mRefundTime);
        // The two AI analysis flags go last as single bytes, 1 for true; the Parcel constructor
        // reads them in this same order.
        dest.writeByte(mIsSelectAiAnalysisMeal ? (byte) 1 : (byte) 0);
        dest.writeByte(mHasAiAnalysisMeal ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel field for field. Any field added to one must be added at the same
     * position in the other, or every later value is read as the wrong one.
     */
    public CloudStorageOrderBean(Parcel in) {
        int tmpOrderType = in.readInt();
        // Turns the ordinal back into a constant by indexing values(); -1 restores null.
        this.mOrderType = tmpOrderType == -1 ? null : OrderType.values()[tmpOrderType];
        this.mPayType = in.readInt();
        this.mTotalPrice = in.readDouble();
        this.mCreateTime = in.readLong();
        this.mOrderID = in.readString();
        // Allocates each array from the length written just before it, so readStringArray and
        // readIntArray have a target of the matching size to fill.
        this.mDeviceIDs = new String[in.readInt()];
        in.readStringArray(mDeviceIDs);
        this.mChannelIDs = new int[in.readInt()];
        in.readIntArray(mChannelIDs);
        this.mDeviceAliases = new String[in.readInt()];
        in.readStringArray(mDeviceAliases);
        this.mDeviceTypes = new int[in.readInt()];
        in.readIntArray(mDeviceTypes);
        this.mOpenStatuses = new int[in.readInt()];
        in.readIntArray(mOpenStatuses);
        this.mProductID = in.readInt();
        this.mProductName = in.readString();
        this.mIsPaid = in.readInt();
        this.mIsInvoiceRequested = in.readInt();
        this.mAppID = in.readString();
        this.mPartnerID = in.readString();
        this.mPrePayID = in.readString();
        this.mPackage = in.readString();
        this.mNonceStr = in.readString();
        this.mTimeStamp = in.readString();
        this.mSignType = in.readString();
        this.mSign = in.readString();
        this.mCharSet = in.readString();
        this.mBizContent = in.readString();
        this.mProductType = in.readInt();
        this.mAmount = in.readInt();
        this.mIccID = in.readString();
        this.mIccIDs = new String[in.readInt()];
        in.readStringArray(mIccIDs);
        // Any byte other than 1 reads back as false.
        this.mSubscription = in.readByte() == 1;
        this.mPayEntry = in.readString();
        // The create methods return null where a null list or array was written, so the per-item
        // arrays come back exactly as null or filled as they went in.
        mProductPropertyList = in.createStringArrayList();
        mProductIDs = in.createIntArray();
        mOrderIDs = in.createStringArray();
        mProductNames = in.createStringArray();
        mAmounts = in.createIntArray();
        mUnitPrices = in.createFloatArray();
        mRefundMoney = in.readDouble();
        mRefundTime = in.readLong();
        mIsSelectAiAnalysisMeal = in.readByte() == 1;
        mHasAiAnalysisMeal = in.readByte() == 1;
    }

    /** Whether the AI analysis meal was chosen with this order (its products then stand in the product ids). */
    public boolean isSelectAiAnalysisMeal() {
        return mIsSelectAiAnalysisMeal;
    }

    /**
     * The AI analysis flags are set only through these setters or from a parcel; no constructor
     * assigns them.
     */
    public void setIsSelectAiAnalysisMeal(boolean isSelectAiAnalysisMeal) {
        mIsSelectAiAnalysisMeal = isSelectAiAnalysisMeal;
    }

    /** Whether the channel already has an active AI analysis service. */
    public boolean hasAiAnalysisMeal() {
        return mHasAiAnalysisMeal;
    }

    /**
     * Kept separate from isSelectAiAnalysisMeal; setting one flag does not change the other.
     */
    public void setHasAiAnalysisMeal(boolean hasAiAnalysisMeal) {
        mHasAiAnalysisMeal = hasAiAnalysisMeal;
    }
}
