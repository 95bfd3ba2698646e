/*
 * Carries Wi-Fi state across Android components as a Parcelable: the network currently connected
 * to, Wi-Fi settings per band and for band steering, and the SSIDs and network IDs read back for
 * each band. initConnectInfo and initWifiSetting fill the first two groups; the read-back names
 * and IDs, and cReconnectType, are set by assigning the public fields. writeToParcel and the
 * Parcel constructor carry all 26 fields in one fixed order.
 */
package com.jaltatia.cloudrouter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WirelessSettingBean implements Parcelable {
    public static final Parcelable.Creator<WirelessSettingBean> CREATOR = new Parcelable.Creator<WirelessSettingBean>() {
        @Override
        public WirelessSettingBean createFromParcel(Parcel parcel) {
            return new WirelessSettingBean(parcel);
        }

        @Override
        public WirelessSettingBean[] newArray(int size) {
            return new WirelessSettingBean[size];
        }
    };
    public String bsssid;
    public String bspwd;
    public String cBSsid;
    public String cPassword;
    public String cSsid;
    public int cNetID;
    public int cReconnectType;
    public int cOfflineTime;
    public boolean cNeedReconnect;
    public int currentType;
    public boolean enableBS;
    public String mGet24GSsid;
    public String mGet5GSsid;
    public String mGet5G2Ssid;
    public String mGetBSSsid;
    public int m2GNetId;
    public int m5GNetId;
    public int m5G1NetId;
    public int m5G4NetId;
    public int mBSNetId;
    public String m24gssid;
    public String m24gpwd;
    public String m5gssid;
    public String m5gpwd;
    public String m5g2ssid;
    public String m5g2pwd;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Records the current connection in one call; it leaves cReconnectType and every other field
     * as they were.
     */
    public void initConnectInfo(String cSsid, String cPassword, int cNetID, String cBSsid, int cOfflineTime, boolean cNeedReconnect) {
        this.cSsid = cSsid;
        this.cPassword = cPassword;
        this.cNetID = cNetID;
        this.cBSsid = cBSsid;
        this.cOfflineTime = cOfflineTime;
        this.cNeedReconnect = cNeedReconnect;
    }

    /**
     * Sets the ten setting fields together; it does not touch the connection fields or the mGet*
     * and net-ID read-back fields.
     */
    public void initWifiSetting(int currentType, boolean enableBS, String bsssid, String bspwd, String m24gssid, String m24gpwd, String m5gssid, String m5gpwd, String m5g2ssid, String m5g2pwd) {
        this.currentType = currentType;
        this.enableBS = enableBS;
        this.bsssid = bsssid;
        this.bspwd = bspwd;
        this.m24gssid = m24gssid;
        this.m24gpwd = m24gpwd;
        this.m5gssid = m5gssid;
        this.m5gpwd = m5gpwd;
        this.m5g2ssid = m5g2ssid;
        this.m5g2pwd = m5g2pwd;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order of these writes is the wire format and must match the protected Parcel
        // constructor line for line; a field added to one side only shifts every later read.
        parcel.writeString(this.cSsid);
        parcel.writeString(this.cPassword);
        parcel.writeInt(this.cNetID);
        parcel.writeString(this.cBSsid);
        parcel.writeInt(this.cOfflineTime);
        // Booleans travel as one byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte as true, so true comes back true.
        parcel.writeByte(this.cNeedReconnect ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.cReconnectType);
        parcel.writeInt(this.currentType);
        parcel.writeByte(this.enableBS ? (byte) 1 : (byte) 0);
        parcel.writeString(this.bsssid);
        parcel.writeString(this.bspwd);
        parcel.writeString(this.m24gssid);
        parcel.writeString(this.m24gpwd);
        parcel.writeString(this.m5gssid);
        parcel.writeString(this.m5gpwd);
        parcel.writeString(this.m5g2ssid);
        parcel.writeString(this.m5g2pwd);
        parcel.writeString(this.mGet24GSsid);
        parcel.writeString(this.mGet5GSsid);
        parcel.writeString(this.mGet5G2Ssid);
        parcel.writeString(this.mGetBSSsid);
        // Network IDs for each band and for band steering go last, after the four read-back SSIDs.
        parcel.writeInt(this.m2GNetId);
        parcel.writeInt(this.m5GNetId);
        parcel.writeInt(this.m5G1NetId);
        parcel.writeInt(this.m5G4NetId);
        parcel.writeInt(this.mBSNetId);
    }

    public WirelessSettingBean() {
    }

    /**
     * Protected, so a subclass can reuse the field reading; CREATOR calls it to rebuild instances.
     */
    protected WirelessSettingBean(Parcel parcel) {
        this.cSsid = parcel.readString();
        this.cPassword = parcel.readString();
        this.cNetID = parcel.readInt();
        this.cBSsid = parcel.readString();
        this.cOfflineTime = parcel.readInt();
        this.cNeedReconnect = parcel.readByte() != 0;
        this.cReconnectType = parcel.readInt();
        this.currentType = parcel.readInt();
        this.enableBS = parcel.readByte() != 0;
        this.bsssid = parcel.readString();
        this.bspwd = parcel.readString();
        this.m24gssid = parcel.readString();
        this.m24gpwd = parcel.readString();
        this.m5gssid = parcel.readString();
        this.m5gpwd = parcel.readString();
        this.m5g2ssid = parcel.readString();
        this.m5g2pwd = parcel.readString();
        this.mGet24GSsid = parcel.readString();
        this.mGet5GSsid = parcel.readString();
        this.mGet5G2Ssid = parcel.readString();
        this.mGetBSSsid = parcel.readString();
        this.m2GNetId = parcel.readInt();
        this.m5GNetId = parcel.readInt();
        this.m5G1NetId = parcel.readInt();
        this.m5G4NetId = parcel.readInt();
        this.mBSNetId = parcel.readInt();
    }
}
