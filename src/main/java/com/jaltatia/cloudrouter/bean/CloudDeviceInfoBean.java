/*
 * Carries a device record, with identity, firmware and hardware strings plus an int status, and
 * moves it through Android Parcels. getMac supplies a placeholder when the MAC is missing, and
 * equals and getIp both go through it.
 */
package com.jaltatia.cloudrouter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import general.lib.base.router.api.RouterDevice;

public class CloudDeviceInfoBean implements RouterDevice, Parcelable {
    /**
     * Named values for status; getState and setState pass any int through without checking it
     * against these.
     */
    public static final int LOCAL_LINE = 2;
    public static final int OFF_LINE = 0;
    public static final int ON_LINE = 1;
    public static final int UNBIND_LINE = 3;
    public static final Parcelable.Creator<CloudDeviceInfoBean> CREATOR = new Parcelable.Creator<CloudDeviceInfoBean>() {
        @Override
        public CloudDeviceInfoBean createFromParcel(Parcel parcel) {
            return new CloudDeviceInfoBean(parcel);
        }

        @Override
        public CloudDeviceInfoBean[] newArray(int size) {
            return new CloudDeviceInfoBean[size];
        }
    };
    public String alias;
    public String deviceHwVer;
    public String deviceId;
    public String deviceMac;
    public String deviceModel;
    public String deviceName;
    public String deviceType;
    public String fwId;
    public String fwVer;
    public String hwId;
    public int status;

    @Override
    public boolean equals(Object obj) {
        // Compares this record's getMac, which is never null, with the other RouterDevice's MAC
        // ignoring case, so it can match a RouterDiscoverDatagram for the same device.
        return (obj instanceof RouterDevice) && getMac().compareToIgnoreCase(((RouterDevice) obj).getMac()) == 0;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getIp() {
        return getMac();
    }

    @Override
    public String getMac() {
        // Writes the placeholder into the field itself on the first call with a null MAC, so a
        // later writeToParcel sends the placeholder rather than null.
        if (this.deviceMac == null) {
            this.deviceMac = "00-00-00-00-00-00";
        }
        return this.deviceMac;
    }

    public String getRouterName() {
        String alias = this.alias;
        // An empty or null alias falls back to deviceName, e.g. alias "" and deviceName "R1" give
        // "R1"; deviceName may itself be null.
        return (alias == null || alias.length() == 0) ? this.deviceName : this.alias;
    }

    public int getState() {
        return this.status;
    }

    public void setState(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order must match the private Parcel constructor exactly; deviceType is not
        // written, so it comes back null after a round trip.
        parcel.writeInt(this.status);
        parcel.writeString(this.deviceId);
        parcel.writeString(this.deviceName);
        parcel.writeString(this.alias);
        parcel.writeString(this.deviceMac);
        parcel.writeString(this.hwId);
        parcel.writeString(this.deviceModel);
        parcel.writeString(this.deviceHwVer);
        parcel.writeString(this.fwId);
        parcel.writeString(this.fwVer);
    }

    public CloudDeviceInfoBean() {
    }

    private CloudDeviceInfoBean(Parcel parcel) {
        this.status = parcel.readInt();
        this.deviceId = parcel.readString();
        this.deviceName = parcel.readString();
        this.alias = parcel.readString();
        this.deviceMac = parcel.readString();
        this.hwId = parcel.readString();
        this.deviceModel = parcel.readString();
        this.deviceHwVer = parcel.readString();
        this.fwId = parcel.readString();
        this.fwVer = parcel.readString();
    }
}
