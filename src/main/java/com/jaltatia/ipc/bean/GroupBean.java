/*
 * Models a device group as a parent-linked record: group id, identity, parent group id, name,
 * active mode, device count and a loading flag, all changeable through setters. getEmptyBean
 * supplies a placeholder made of empty strings, zeros and false. Through a Parcel the seven fields
 * travel in a fixed order that writeToParcel and the Parcel constructor must share. Only
 * getIdentity guards against null; the other getters return whatever was stored, including null
 * strings read from a Parcel.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import tracelog.MethodTrace;

/**
 * 设备分组
 */

public class GroupBean implements Parcelable {
    /**
     * Assigned in the static block, before CREATOR is built.
     */
    private static final String TAG;

    /**
     * 设备分组id：组id
     */
    private String mGroupId;
    /**
     * 组标识
     */
    private String mIdentity;
    /**
     * 设备分组上级id：上级组id
     */
    private String mParentGroupId;
    /**
     * 设备分组内的设备数量
     */
    private int mDeviceCount;
    /**
     * 组名
     */
    private String mName;
    private int mActiveMode;
    /**
     * 设备分组内是否有在加载中的状态
     */
    private boolean mLoading;

    /**
     * Stores the arguments as given, with no checks. Note that the argument order (name before
     * activeMode and deviceCount) differs from the Parcel order.
     */
    public GroupBean(String groupId, String identity, String parentGroupId, String name, int activeMode, int deviceCount, boolean loading) {
        mGroupId = groupId;
        mIdentity = identity;
        mParentGroupId = parentGroupId;
        mName = name;
        mActiveMode = activeMode;
        mDeviceCount = deviceCount;
        mLoading = loading;
    }

    /**
     * Builds a new instance on each call, so a caller can change the placeholder without affecting
     * any other caller.
     */
    public static GroupBean getEmptyBean() {
        MethodTrace.enter(36363);
        GroupBean groupBean = new GroupBean("", "", "", "", 0, 0, false);
        MethodTrace.exit(36363);
        return groupBean;
    }

    public int describeContents() {
        return 0;
    }

    public int getActiveMode() {
        return this.mActiveMode;
    }

    public int getDeviceCount() {
        return this.mDeviceCount;
    }

    public String getId() {
        return this.mGroupId;
    }

    /**
     * Returns "" instead of null, so callers can use the identity without a null check. getId,
     * getName and getParentGroupId give no such guarantee.
     */
    public String getIdentity() {
        return this.mIdentity == null ? "" : this.mIdentity;
    }

    public String getName() {
        return this.mName;
    }

    public String getParentGroupId() {
        return this.mParentGroupId;
    }

    public boolean isLoading() {
        return this.mLoading;
    }

    public void setActiveMode(int activeMode) {
        this.mActiveMode = activeMode;
    }

    public void setDeviceCount(int deviceCount) {
        this.mDeviceCount = deviceCount;
    }

    public void setId(String groupId) {
        this.mGroupId = groupId;
    }

    public void setIdentity(String identity) {
        this.mIdentity = identity;
    }

    public void setLoading(boolean loading) {
        this.mLoading = loading;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setParentGroupId(String parentGroupId) {
        this.mParentGroupId = parentGroupId;
    }

    /**
     * mActiveMode is left out of this text, and the parent id is labelled mPGroupId.
     */
    public String toString() {
        MethodTrace.enter(36319);
        String s = "GroupBean{mGroupId='" + this.mGroupId + '\'' + ", mIdentity='" + this.mIdentity + '\'' + ", mPGroupId='" + this.mParentGroupId + '\'' + ", mName='" + this.mName + '\'' + ", mDeviceCount=" + this.mDeviceCount + ", mLoading=" + this.mLoading + '}';
        MethodTrace.exit(36319);
        return s;
    }

    /**
     * Writes the group id, identity, parent id, name, active mode, device count and loading flag,
     * in that order. The loading flag takes one byte, 1 or 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(36346);
        dest.writeString(this.mGroupId);
        dest.writeString(this.mIdentity);
        dest.writeString(this.mParentGroupId);
        dest.writeString(this.mName);
        dest.writeInt(this.mActiveMode);
        dest.writeInt(this.mDeviceCount);
        dest.writeByte(this.mLoading ? ((byte) 1) : ((byte) 0));
        MethodTrace.exit(36346);
    }

    /**
     * Reads in the same order writeToParcel uses. Any nonzero byte counts as loading.
     */
    public GroupBean(Parcel in) {
        MethodTrace.enter(36359);
        this.mGroupId = in.readString();
        this.mIdentity = in.readString();
        this.mParentGroupId = in.readString();
        this.mName = in.readString();
        this.mActiveMode = in.readInt();
        this.mDeviceCount = in.readInt();
        this.mLoading = in.readByte() != 0 ?true : false;
        MethodTrace.exit(36359);
    }

    /**
     * Recreates groups through the Parcel constructor and makes typed GroupBean arrays.
     */
    public static final Creator<GroupBean> CREATOR;

    static {
        MethodTrace.enter(36368);
        TAG = GroupBean.class.getSimpleName();
        CREATOR = new Creator() {
            public GroupBean readGroupBean(Parcel in) {
                MethodTrace.enter(36218);
                GroupBean bean = new GroupBean(in);
                MethodTrace.exit(36218);
                return bean;
            }

            @Override
            public Object createFromParcel(Parcel in) {
                MethodTrace.enter(36229);
                GroupBean bean = this.readGroupBean(in);
                MethodTrace.exit(36229);
                return bean;
            }

            @Override
            public Object[] newArray(int size) {
                MethodTrace.enter(36224);
                GroupBean[] beans = this.newGroupBeanArray(size);
                MethodTrace.exit(36224);
                return beans;
            }

            public GroupBean[] newGroupBeanArray(int size) {
                return new GroupBean[size];
            }
        };
        MethodTrace.exit(36368);
    }
}
