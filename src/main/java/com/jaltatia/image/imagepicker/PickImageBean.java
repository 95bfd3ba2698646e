/*
 * Holds the metadata of one image (path, display name, extension, timestamp, media type, size and
 * id) so it can be passed through a Parcel. The main constructor works out the extension from the
 * display name. The Parcel constructor restores the values exactly as they were written. equals
 * and hashCode both use all seven fields, so two beans built from the same values match.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.jaltatia.image.imagepicker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

import tracelog.MethodTrace;

public class PickImageBean implements Parcelable {

    public String path;
    public String name;
    public String extension;
    /**
     * PickImageLoader fills this from the MediaStore DATE_ADDED column.
     */
    public long time;
    public int mediaType;
    public long size;
    public int id;

    /**
     * Rebuilds beans through the Parcel constructor and makes typed PickImageBean arrays for the
     * Parcelable machinery.
     */
    public static final Creator<PickImageBean> CREATOR;

    static {
        MethodTrace.enter(1408);
        CREATOR = new Creator() {
            public PickImageBean readPickImageBean(Parcel source) {
                MethodTrace.enter(1362);
                PickImageBean bean = new PickImageBean(source);
                MethodTrace.exit(1362);
                return bean;
            }

            @Override
            public Object createFromParcel(Parcel source) {
                MethodTrace.enter(1370);
                PickImageBean bean = readPickImageBean(source);
                MethodTrace.exit(1370);
                return bean;
            }

            @Override
            public Object[] newArray(int size) {
                MethodTrace.enter(1369);
                PickImageBean[] bean = newPickImageBeanArray(size);
                MethodTrace.exit(1369);
                return bean;
            }

            public PickImageBean[] newPickImageBeanArray(int size) {
                return new PickImageBean[size];
            }
        };
        MethodTrace.exit(1408);
    }

    public PickImageBean(String imagePath, String displayName, long date, int mediaType, long size, int id) {
        MethodTrace.enter(1399);
        this.path = imagePath;
        this.name = displayName;
        // Uses the last dot, so "photo.v1.jpg" gives ".jpg", dot included. A null or empty name,
        // or a name with no dot, gets the literal text "null", so this constructor never leaves
        // extension null.
        if (!TextUtils.isEmpty(displayName) && displayName.indexOf(".") != -1) {
            this.extension = displayName.substring(displayName.lastIndexOf('.'));
        } else {
            this.extension = "null";
        }
        this.time = date;
        this.mediaType = mediaType;
        this.size = size;
        this.id = id;
        MethodTrace.exit(1399);
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        MethodTrace.enter(1422);
        if (this == o) {
            MethodTrace.exit(1422);
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            MethodTrace.exit(1422);
            return false;
        }
        PickImageBean that = (PickImageBean) o;
        // A bean is equal only when all seven fields match. This is the same set of fields that
        // hashCode folds in.
        boolean ret = path.equals(that.path) &&
                name.equals(that.name) &&
                time == that.time &&
                extension.equals(that.extension) &&
                mediaType == that.mediaType &&
                size == that.size &&
                id == that.id;
        MethodTrace.exit(1422);
        return ret;
    }

    @Override
    public int hashCode() {
        MethodTrace.enter(1414);
        // Starts from id and folds in each remaining field with the usual multiplier of 31.
        // Objects.hashCode boxes the longs, so time and size hash as Long values.
        int ret = id;
        ret = 31 * ret + mediaType;
        ret = 31 * ret + Objects.hashCode(time);
        ret = 31 * ret + Objects.hashCode(size);
        ret = 31 * ret + Objects.hashCode(extension);
        ret = 31 * ret + Objects.hashCode(name);
        ret = 31 * ret + Objects.hashCode(path);
        MethodTrace.exit(1414);
        return ret;
    }

    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(1426);
        // The write order here is path, name, extension, time, mediaType, size, id. The Parcel
        // constructor reads in exactly this order, so any change must be made in both places.
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(extension);
        dest.writeLong(time);
        dest.writeInt(mediaType);
        dest.writeLong(size);
        dest.writeInt(id);
        MethodTrace.exit(1426);
    }

    /**
     * The extension is read back as stored rather than worked out again from the name, so a bean
     * sent through a Parcel keeps its original extension.
     */
    public PickImageBean(Parcel in) {
        MethodTrace.enter(1407);
        this.path = in.readString();
        this.name = in.readString();
        this.extension = in.readString();
        this.time = in.readLong();
        this.mediaType = in.readInt();
        this.size = in.readLong();
        this.id = in.readInt();
        MethodTrace.exit(1407);
    }
}
