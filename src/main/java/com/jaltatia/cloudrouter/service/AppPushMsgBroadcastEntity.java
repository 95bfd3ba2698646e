package com.jaltatia.cloudrouter.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A router or cloud push message as the message service broadcasts it to the open screens
 * (extra "msg_service_extra"): its id, type (the pushed event's name, such as "newFirmware"),
 * text and where it shows.
 */
public class AppPushMsgBroadcastEntity implements Parcelable {
    public String msgId;
    public String msgType;
    public String deviceId;
    public String content;
    /** 1 when the message is not shown in the notification bar. */
    public int notified;
    /** 1 when the message is not shown in the message list. */
    public int displayed;
    public int retainedMessageBar;
    public String time;
    public String encodeType;
    public String mac;
    public String eventType;
    public String pluginId;

    public AppPushMsgBroadcastEntity() {
    }

    protected AppPushMsgBroadcastEntity(Parcel in) {
        msgId = in.readString();
        msgType = in.readString();
        deviceId = in.readString();
        content = in.readString();
        notified = in.readInt();
        displayed = in.readInt();
        retainedMessageBar = in.readInt();
        time = in.readString();
        encodeType = in.readString();
        mac = in.readString();
        eventType = in.readString();
        pluginId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(msgType);
        dest.writeString(deviceId);
        dest.writeString(content);
        dest.writeInt(notified);
        dest.writeInt(displayed);
        dest.writeInt(retainedMessageBar);
        dest.writeString(time);
        dest.writeString(encodeType);
        dest.writeString(mac);
        dest.writeString(eventType);
        dest.writeString(pluginId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppPushMsgBroadcastEntity> CREATOR = new Creator<AppPushMsgBroadcastEntity>() {
        @Override
        public AppPushMsgBroadcastEntity createFromParcel(Parcel in) {
            return new AppPushMsgBroadcastEntity(in);
        }

        @Override
        public AppPushMsgBroadcastEntity[] newArray(int size) {
            return new AppPushMsgBroadcastEntity[size];
        }
    };
}
