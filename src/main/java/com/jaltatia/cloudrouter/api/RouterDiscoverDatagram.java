/*
 * Holds one router found by discovery and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor copy the same ten fields in the same order, and CREATOR
 * calls that constructor to rebuild instances. Two records are equal, and hash alike, when their
 * MACs match ignoring case, so one can match any other RouterDevice type for the same device.
 */
package com.jaltatia.cloudrouter.api;

import android.os.Parcel;
import android.os.Parcelable;

import general.lib.base.router.api.RouterDevice;

public class RouterDiscoverDatagram implements Parcelable, RouterDevice {
    public static final Parcelable.Creator<RouterDiscoverDatagram> CREATOR = new Parcelable.Creator<RouterDiscoverDatagram>() {
        @Override
        public RouterDiscoverDatagram createFromParcel(Parcel parcel) {
            return new RouterDiscoverDatagram(parcel);
        }

        @Override
        public RouterDiscoverDatagram[] newArray(int size) {
            return new RouterDiscoverDatagram[size];
        }
    };
    public String deviceId;
    public String deviceName;
    public String firmwareVersion;
    public String ip;
    public String mac;
    public String model;
    public int port;
    /**
     * flags and deviceType start at 0 for the no-arg constructor; the Parcel constructor
     * overwrites both.
     */
    public int flags = 0;
    public int deviceType = 0;
    /**
     * description starts empty, but a Parcel read can set it to null, which getDescription turns
     * back into an empty string.
     */
    public String description = "";

    public RouterDiscoverDatagram() {
    }

    // Maps the device type: 10 -> 2, 7 -> 1, anything else -> 0
    public int getTypeCode() {
        int type = this.deviceType;
        if (type != 10) {
            return type != 7 ? 0 : 1;
        }
        return 2;
    }

    public String getIp() {
        return this.ip;
    }

    public String getDescription() {
        String description = this.description;
        return description == null ? "" : description;
    }

    /**
     * Equality is by MAC, ignoring case. It is false if obj is not a RouterDevice or if either MAC
     * is null. hashCode is overridden to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // A null own MAC makes every other object unequal; the identity check above still lets an
        // object equal itself.
        if (!(obj instanceof RouterDevice) || this.mac == null) {
            return false;
        }
        String otherMac = ((RouterDevice) obj).getMac();
        return otherMac != null && this.mac.compareToIgnoreCase(otherMac) == 0;
    }

    @Override
    public int hashCode() {
        int h = 0;
        if (this.mac != null) {
            // Each char goes through toUpperCase then toLowerCase, the same per-char fold
            // compareToIgnoreCase uses, so MACs equal under equals hash alike; e.g. "AB" and "ab"
            // both give 31*97+98 = 3105, and a null MAC gives 0.
            for (char c : this.mac.toCharArray()) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(c));
            }
        }
        return h;
    }

    @Override
    public String getMac() {
        return this.mac;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is the wire format: the Parcel constructor reads in exactly this order, so a
        // field added or moved must change both. this.flags is the field; the flags parameter is
        // the Parcelable write-flags value and is not stored.
        parcel.writeString(this.model);
        parcel.writeString(this.deviceName);
        parcel.writeInt(this.port);
        parcel.writeString(this.ip);
        parcel.writeString(this.mac);
        parcel.writeString(this.firmwareVersion);
        parcel.writeString(this.deviceId);
        parcel.writeInt(this.flags);
        parcel.writeInt(this.deviceType);
        parcel.writeString(this.description);
    }

    public RouterDiscoverDatagram(Parcel parcel) {
        this.model = parcel.readString();
        this.deviceName = parcel.readString();
        this.port = parcel.readInt();
        this.ip = parcel.readString();
        this.mac = parcel.readString();
        this.firmwareVersion = parcel.readString();
        this.deviceId = parcel.readString();
        this.flags = parcel.readInt();
        this.deviceType = parcel.readInt();
        this.description = parcel.readString();
    }
}
