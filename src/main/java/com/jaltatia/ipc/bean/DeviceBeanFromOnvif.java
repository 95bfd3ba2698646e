/*
 * Describes a camera found by an ONVIF network search, adding MAC, id, port, sub type, alias and
 * QR code to the address and type kept by SearchedEntity. The three constructors fill different
 * subsets: only the seven-argument one passes a type to the superclass and sets sub type and QR
 * code, and only the five-argument one sets the alias. Parcelling writes the inherited mIp and
 * mType alongside its own fields, and the Parcel constructor reads all eight back in the same
 * order.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceBeanFromOnvif extends SearchedEntity implements Parcelable {
    //onvif device mac
    private String mMac;
    private long mId;

    //protocol port
    private int mPort;
    //device sub type
    private int mSubType;
    //device alias
    private String mAlias;
    private String mQRCode;


    /**
     * Leaves mAlias null; setQRCode and setMac can replace their values later.
     */
    public DeviceBeanFromOnvif(String ip, String mac, long id, int type, int subType, int port, String qrCode) {
        super(ip, type);
        this.mMac = mac;
        this.mId = id;
        this.mPort = port;
        this.mSubType = subType;
        this.mQRCode = qrCode;
    }

    public String getMac() {
        return mMac;
    }

    public void setMac(String mac) {
        this.mMac = mac;
    }

    public long getId() {
        return mId;
    }

    public int getPort() {
        return mPort;
    }

    public int getSubType() {
        return mSubType;
    }

    public String getAlias() {
        return mAlias;
    }

    public String getQRCode() {
        return mQRCode;
    }

    public void setQRCode(String QRCode) {
        this.mQRCode = QRCode;
    }

    /**
     * Passes only the address up, so mType keeps whatever SearchedEntity sets on that path; sub
     * type is 0 and alias and QR code are null.
     */
    public DeviceBeanFromOnvif(String ip, String mac, long id, int port) {
        super(ip);
        this.mMac = mac;
        this.mId = id;
        this.mPort = port;
    }

    public DeviceBeanFromOnvif(String ip, String mac, long id, int port, String alias) {
        super(ip);
        this.mMac = mac;
        this.mId = id;
        this.mPort = port;
        this.mAlias = alias;
    }

    @Override
    public String toString() {
        return "DeviceBeanFromOnvif{" +
                "mMac='" + mMac + '\'' +
                ", mId=" + mId +
                ", ip=" + mIp +
                ", type=" + mType +
                ", port=" + mPort +
                ", subType= " + mSubType +
                ", alias= " + mAlias +
                ", qrCode= " + mQRCode +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here must match the Parcel constructor; the inherited mIp and mType sit between mId
     * and mPort.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mMac);
        dest.writeLong(this.mId);
        dest.writeString(this.mIp);
        dest.writeInt(this.mType);
        dest.writeInt(this.mPort);
        dest.writeInt(this.mSubType);
        dest.writeString(this.mAlias);
        dest.writeString(this.mQRCode);
    }

    /**
     * No superclass constructor is called explicitly, so the implicit no-argument one runs before
     * the inherited fields are filled from the Parcel.
     */
    protected DeviceBeanFromOnvif(Parcel in) {
        this.mMac = in.readString();
        this.mId = in.readLong();
        this.mIp = in.readString();
        this.mType = in.readInt();
        this.mPort = in.readInt();
        this.mSubType = in.readInt();
        this.mAlias = in.readString();
        this.mQRCode = in.readString();
    }

    public static final Parcelable.Creator<DeviceBeanFromOnvif> CREATOR = new Parcelable.Creator<DeviceBeanFromOnvif>() {
        @Override
        public DeviceBeanFromOnvif createFromParcel(Parcel source) {
            return new DeviceBeanFromOnvif(source);
        }

        @Override
        public DeviceBeanFromOnvif[] newArray(int size) {
            return new DeviceBeanFromOnvif[size];
        }
    };
}
