/*
 * Mutable holder of a device id, type, channel id and quality that describes one preview request.
 * Quality is fixed at construction, because it has no setter.
 */
package com.jaltatia.ipc.bean;

public class IPCDeviceForPreview {

    /**
     * A numeric id, unlike the String cloud device id that GroupCameraBean carries.
     */
    private long mDeviceID;
    private int mChannelID;
    private int mQuality;
    private int mType;

    public IPCDeviceForPreview(long deviceID, int type, int channelID, int quality) {
        mDeviceID = deviceID;
        mType = type;
        mChannelID = channelID;
        mQuality = quality;
    }

    public int getChannelID() {
        return mChannelID;
    }

    public void setChannelID(int ID) {
        mChannelID = ID;
    }

    public long getDeviceID() {
        return mDeviceID;
    }

    public void setDeviceID(long iD) {
        mDeviceID = iD;
    }

    public int getQuality() {
        return mQuality;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
