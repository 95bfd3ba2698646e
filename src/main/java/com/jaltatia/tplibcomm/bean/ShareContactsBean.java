/*
 * Holds one share contact, an ID string plus an optional display name, and supplies its display
 * strings, sort order and parcel form. The two name-based constructors each compute an
 * abbreviation once through ContactsUtils and keep it final. compareTo groups contacts by that
 * abbreviation, and equals/hashCode key on it together with the name and ID. Checked state,
 * position and add status are mutable and set by callers after construction. Only part of the
 * state crosses a parcel, in the order that writeToParcel and the Parcel constructor share.
 */
package com.jaltatia.tplibcomm.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.util.ContactsUtils;

/**
 * share contacts bean
 */

public class ShareContactsBean implements Comparable<ShareContactsBean>, Parcelable, Cloneable {
    private final String mAbbreviation;

    private String mContactName;
    private final String mTPLinkID;
    /**
     * The name-based constructors always set this to 0, which isHanging reports as true; only the
     * Parcel constructor can load another value.
     */
    private final int mShareStatus; //0:hanging

    private int mAddStatus;
    private int mShareDeviceCount;
    private int mPosition;
    private boolean mChecked = false;
    private boolean mIsInShareQuota;
    private boolean mIsVerified;

    /**
     * The abbreviation comes from contactName as given, with no fallback to the ID, so
     * buildAnonymousBean passes an empty string to ContactsUtils.getAbbreviation.
     */
    public ShareContactsBean(String contactName, String TPLinkID) {
        mContactName = contactName;
        mTPLinkID = TPLinkID;
        mShareStatus = 0;
        mAbbreviation = ContactsUtils.INSTANCE.getAbbreviation(contactName);
    }

    public ShareContactsBean(String contactName, String TPLinkID, int shareDeviceCount,
                             boolean isIsInShareQuota, boolean isVerified) {
        mContactName = contactName;
        mTPLinkID = TPLinkID;
        mShareStatus = 0;
        mShareDeviceCount = shareDeviceCount;
        // A null or empty name makes the ID the source instead, e.g. name "" and ID "abc"
        // abbreviate "abc"; a name of only spaces is not empty here and is still used.
        mAbbreviation = ContactsUtils.INSTANCE.getAbbreviation(TextUtils.isEmpty(contactName) ? TPLinkID : mContactName);
        mIsInShareQuota = isIsInShareQuota;
        mIsVerified = isVerified;
    }

    public int getAddStatus() {
        return mAddStatus;
    }

    public void setAddStatus(int addStatus) {
        mAddStatus = addStatus;
    }

    public String getContactName() {
        return mContactName;
    }

    /**
     * A name with any non-space character gives the ID followed by the name in full-width
     * parentheses, e.g. ID "abc" and name "n" give "abc（n）"; a null, empty or blank name gives the
     * ID alone.
     */
    public String getFullShareNameString() {
        if(!TextUtils.isEmpty(mContactName) && !mContactName.trim().isEmpty() ) {
            return mTPLinkID + "（" + mContactName + "）";
        }
        return mTPLinkID;
    }

    /**
     * Requires a non-null, non-empty abbreviation, since charAt(0) throws on an empty string.
     */
    public String getInitial() {
        return "" + mAbbreviation.charAt(0);
    }

    public boolean isInShareQuota() {
        return mIsInShareQuota;
    }

    /**
     * Uses the same blank-name test as getFullShareNameString, but falls back to the ID and maps a
     * null ID to "", so the result is never null.
     */
    public String getNameString() {
        if(!TextUtils.isEmpty(mContactName) && !mContactName.trim().isEmpty()) {
            return mContactName;
        } else {
            String tplinkId = mTPLinkID;
            if (tplinkId == null) {
                tplinkId = "";
            }
            return tplinkId;
        }
    }

    private String getAbbreviation() {
        return mAbbreviation == null ? "" : mAbbreviation;
    }

    public String getTPLinkID() {
        return mTPLinkID;
    }

    public int getShareDeviceCount() {
        return mShareDeviceCount;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * True when the ID is non-empty and passes the mobile-number sanity check with error code 0,
     * or when the verified flag is set; the flag alone is enough.
     */
    public boolean hasBoundOrVerifiedMobile() {
        return (!TextUtils.isEmpty(mTPLinkID) && SanityCheckUtilImpl.INSTANCE.sanityCheckMobilePhoneNumber(mTPLinkID).errorCode == 0)
                || mIsVerified;
    }

    public boolean isHanging() {
        return mShareStatus == 0;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

    public boolean isVerified() {
        return mIsVerified;
    }

    @Override
    public String toString() {
        return "ShareContactsBean{" +
                ", mAbbreviation='" + mAbbreviation + '\'' +
                ", mContactName='" + mContactName + '\'' +
                ", mTPLinkID='" + mTPLinkID + '\'' +
                '}';
    }

    @Override
    public int compareTo(ShareContactsBean o) {
        // Abbreviations starting with "#" sort after all others: when exactly one side starts with
        // "#", the XOR is true and that side is reported greater, e.g. "#1" against "ab" returns
        // 1.
        boolean isPoundKey = mAbbreviation.startsWith("#");
        if(isPoundKey ^ o.mAbbreviation.startsWith("#")) {
            //# compared with other character
            return isPoundKey ? 1 : -1;
        }

        // Two "#" entries are ordered by display name ignoring case; every other pair compares
        // abbreviations case-sensitively.
        if (isPoundKey) {
            //# compared with #
            return getNameString().compareToIgnoreCase(o.getNameString());
        }
        return getAbbreviation().compareTo(o.getAbbreviation());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor. mShareDeviceCount, mPosition and
        // mChecked are not written, so a bean read back has 0, 0 and false for them.
        dest.writeString(mAbbreviation);
        dest.writeString(mContactName);
        dest.writeString(mTPLinkID);
        dest.writeInt(mShareStatus);
        dest.writeInt(mAddStatus);
        dest.writeByte(mIsInShareQuota ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsVerified ? (byte)1 : (byte)0);
    }

    public static final Creator<ShareContactsBean> CREATOR = new Creator() {
        public ShareContactsBean createBean(Parcel in) {
            return new ShareContactsBean(in);
        }

        public ShareContactsBean[] newBeanArray(int size) {
            return new ShareContactsBean[size];
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return createBean(in);
        }

        @Override
        public Object[] newArray(int size) {
            return newBeanArray(size);
        }
    };

    public ShareContactsBean(Parcel in) {
        mAbbreviation = in.readString();
        mContactName = in.readString();
        mTPLinkID = in.readString();
        mShareStatus = in.readInt();
        mAddStatus = in.readInt();
        mIsInShareQuota = in.readByte() != 0;
        mIsVerified = in.readByte()!=0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // Only abbreviation, name and ID count toward equality, so two beans that differ only in
        // checked state or counts are equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShareContactsBean bean = (ShareContactsBean) o;

        if (mAbbreviation != null ? !mAbbreviation.equals(bean.mAbbreviation) : bean.mAbbreviation != null)
            return false;
        if (mContactName != null ? !mContactName.equals(bean.mContactName) : bean.mContactName != null)
            return false;
        return mTPLinkID != null ? mTPLinkID.equals(bean.mTPLinkID) : bean.mTPLinkID == null;

    }

    @Override
    public int hashCode() {
        int result = mAbbreviation != null ? mAbbreviation.hashCode() : 0;
        result = 31 * result + (mContactName != null ? mContactName.hashCode() : 0);
        result = 31 * result + (mTPLinkID != null ? mTPLinkID.hashCode() : 0);
        return result;
    }

    public static ShareContactsBean buildAnonymousBean(String accountName){
        return new ShareContactsBean("", accountName);
    }

    /**
     * The stored abbreviation is not recomputed, so sort order stays as built. The name also feeds
     * hashCode, so change it only while the bean is outside hash-based collections.
     */
    public void setContactName(String contactName) {
        mContactName = contactName;
    }
}
