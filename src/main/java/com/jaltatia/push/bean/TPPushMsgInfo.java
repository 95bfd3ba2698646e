/*
 * Carries a push message or token between components as a Parcelable. Instances are made by the
 * Builder, because the no-argument constructor is private, or by CREATOR from a parcel. The writer
 * and the reader must agree on field order, on encoding the brand as an ordinal with -1 for none,
 * and on the presence flag written in front of the optional key map.
 */
package com.jaltatia.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message or token as a vendor channel delivers it, tagged with the channel's brand; it is
 * handed to the app's receiver as a parcel (TPPushDataSendManager).
 */
public class TPPushMsgInfo implements Parcelable {
    private int notifyId;
    private String title;
    private String content;
    private String extraMsg;
    private TPMobilePhoneBrand mobilePhoneBrand;
    private Map<String, String> key;

    private TPPushMsgInfo() {
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it. Any mismatch would shift all
     * later values.
     */
    protected TPPushMsgInfo(Parcel in) {
        notifyId = in.readInt();
        title = in.readString();
        content = in.readString();
        extraMsg = in.readString();
        int brand = in.readInt();
        mobilePhoneBrand = brand < 0 ? null : TPMobilePhoneBrand.values()[brand];
        // The flag is 1 when a map follows and 0 when it does not. With 0, key stays null, so a
        // null map stays null across the parcel rather than becoming empty.
        if (in.readInt() == 1) {
            key = new HashMap<>();
            // readMap fills the fresh HashMap in place, using the class loader of String for its
            // values.
            in.readMap(key, String.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notifyId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(extraMsg);
        // The brand is written as its ordinal, with -1 standing for no brand, and the Parcel
        // constructor decodes it the same way.
        dest.writeInt(mobilePhoneBrand == null ? -1 : mobilePhoneBrand.ordinal());
        // A presence flag precedes the map so the reader knows whether to call readMap at all.
        // Writing a null map without it would leave the reader unable to tell.
        dest.writeInt(key == null ? 0 : 1);
        if (key != null) {
            dest.writeMap(key);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TPPushMsgInfo> CREATOR = new Creator<TPPushMsgInfo>() {
        @Override
        public TPPushMsgInfo createFromParcel(Parcel in) {
            return new TPPushMsgInfo(in);
        }

        @Override
        public TPPushMsgInfo[] newArray(int size) {
            return new TPPushMsgInfo[size];
        }
    };

    public int getNotifyId() {
        return notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public TPMobilePhoneBrand getMobilePhoneBrand() {
        return mobilePhoneBrand;
    }

    public Map<String, String> getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "TPPushMsgInfo{notifyId=" + notifyId + ", title=" + title + ", content=" + content
                + ", extraMsg=" + extraMsg + ", brand=" + mobilePhoneBrand + ", key=" + key + "}";
    }

    public static class Builder {
        /**
         * Every setter writes into this single instance, and build returns it without copying.
         * Changes made after build still show in the message.
         */
        private final TPPushMsgInfo info = new TPPushMsgInfo();

        public Builder setNotifyId(int notifyId) {
            info.notifyId = notifyId;
            return this;
        }

        public Builder setTitle(String title) {
            info.title = title;
            return this;
        }

        public Builder setContent(String content) {
            info.content = content;
            return this;
        }

        public Builder setExtraMsg(String extraMsg) {
            info.extraMsg = extraMsg;
            return this;
        }

        public Builder setBrand(TPMobilePhoneBrand brand) {
            info.mobilePhoneBrand = brand;
            return this;
        }

        /**
         * Stores the caller's map itself rather than a copy. Later edits to that map show up in
         * the message until it is written to a parcel.
         */
        public Builder setKey(Map<String, String> key) {
            info.key = key;
            return this;
        }

        public TPPushMsgInfo build() {
            return info;
        }
    }
}
