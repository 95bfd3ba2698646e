/*
 * Holds one terminal's details (UUID, name, app type, model, bind and last-login timestamps,
 * last-login IP) plus a checked flag, and carries them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor use the same fixed field order, four strings, two
 * longs, then one string, and CREATOR rebuilds instances through that constructor. isBound and
 * isCurrentTerminal derive their answers from the stored bind timestamp and UUID.
 */
package com.jaltatia.tpaccountimplmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.tplibcomm.app.BaseApplication;

import tracelog.MethodTrace;

import app.devicehelper.UiHelper;

public class TerminalInfo implements Parcelable {
    private final String terminalUUID;
    private String terminalName;
    private final String appType;
    private final String model;
    private final long bindTimestamp;
    private final long lastLoginTimestamp;
    private final String lastLoginIP;
    /**
     * Selection state only; writeToParcel skips it, so a copy rebuilt from a Parcel starts as
     * false.
     */
    private boolean isChecked;

    public TerminalInfo(String terminalUUID, String terminalName, String appType, String model, long bindTimestamp, long lastLoginTimestamp, String lastLoginIP) {
        this.terminalUUID = terminalUUID;
        this.terminalName = terminalName;
        this.appType = appType;
        this.model = model;
        this.bindTimestamp = bindTimestamp;
        this.lastLoginTimestamp = lastLoginTimestamp;
        this.lastLoginIP = lastLoginIP;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppType() {
        return appType;
    }

    public long getBindTimestamp() {
        return bindTimestamp;
    }

    public String getLastLoginIP() {
        return lastLoginIP;
    }

    public long getLastLoginTimestamp() {
        return lastLoginTimestamp;
    }

    public String getModel() {
        return model;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public String getTerminalUUID() {
        return terminalUUID;
    }

    public boolean isBound() {
        MethodTrace.enter(14736);
        // A bind timestamp of exactly 0 means unbound; any other value, including a negative one,
        // counts as bound.
        boolean bound = getBindTimestamp() != 0;
        MethodTrace.exit(14736);
        return bound;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isCurrentTerminal() {
        MethodTrace.enter(14733);
        // Compares against this device's UUID, which UiHelper returns or creates from the
        // application instance; terminalUUID must be non-null for the comparison below.
        String currentTerminalUUID = UiHelper.getOrCreateUuid(BaseApplication.instance);
        // Case is ignored, so a stored "AB12" matches a device UUID "ab12".
        boolean isCurrent = getTerminalUUID().equalsIgnoreCase(currentTerminalUUID);
        MethodTrace.exit(14733);
        return isCurrent;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(14741);
        // The write order here must match the read order in TerminalInfo(Parcel), or values land
        // in the wrong fields.
        dest.writeString(terminalUUID);
        dest.writeString(terminalName);
        dest.writeString(appType);
        dest.writeString(model);
        dest.writeLong(bindTimestamp);
        dest.writeLong(lastLoginTimestamp);
        dest.writeString(lastLoginIP);
        MethodTrace.exit(14741);
    }

    public TerminalInfo(Parcel in) {
        MethodTrace.enter(14722);
        // Reads back in exactly the order writeToParcel wrote; swapping two lines would, for
        // example, read model into appType.
        this.terminalUUID = in.readString();
        this.terminalName = in.readString();
        this.appType = in.readString();
        this.model = in.readString();
        this.bindTimestamp = in.readLong();
        this.lastLoginTimestamp = in.readLong();
        this.lastLoginIP = in.readString();
        MethodTrace.exit(14722);
    }

    /**
     * Android uses this to rebuild instances and arrays when the object is read back from a Parcel
     * or Intent.
     */
    public static final Creator<TerminalInfo> CREATOR = new Creator<TerminalInfo>() {
        @Override
        public TerminalInfo createFromParcel(Parcel source) {
            MethodTrace.enter(14706);
            TerminalInfo info = new TerminalInfo(source);
            MethodTrace.exit(14706);
            return info;
        }

        @Override
        public TerminalInfo[] newArray(int size) {
            return new TerminalInfo[size];
        }
    };
}
