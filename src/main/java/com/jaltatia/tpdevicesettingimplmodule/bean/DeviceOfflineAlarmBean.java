/*
 * Holds a device's offline-alarm settings (an on/off flag, an all-day flag and a list of PlanBean
 * time windows) and carries them across Android Parcels. A hasGetData flag is kept next to these
 * settings. writeToParcel and the Parcel constructor must keep the same field order: enable,
 * isAlltime, the plan list, then hasGetData. getDefault builds a starting state with one default
 * plan. getBeanForUI gives a copy whose plan list can be edited without changing this instance's
 * list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.ipc.bean.PlanBean;

import java.util.ArrayList;

import tracelog.MethodTrace;

public class DeviceOfflineAlarmBean implements Parcelable {

    private boolean enable;

    private boolean isAlltime;

    private ArrayList<PlanBean> timePlans;

    /**
     * Stays false when the three-argument constructor is used. The Parcel constructor, getDefault
     * and getBeanForUI set it explicitly.
     */
    private boolean hasGetData;

    public static final Parcelable.Creator<DeviceOfflineAlarmBean> CREATOR;

    static {
        MethodTrace.enter(17111);
        // createFromParcel goes through createBeanFromParcel to the Parcel constructor, so the
        // field read order is defined in one place only.
        CREATOR = new Creator() {

            @Override
            public DeviceOfflineAlarmBean createFromParcel(Parcel source) {
                MethodTrace.enter(17048);
                DeviceOfflineAlarmBean detectionAlarmPlan = createBeanFromParcel(source);
                MethodTrace.exit(17048);
                return detectionAlarmPlan;
            }

            @Override
            public DeviceOfflineAlarmBean[] newArray(int size) {
                MethodTrace.enter(17046);
                DeviceOfflineAlarmBean[] detectionAlarmPlans = newBeanArray(size);
                MethodTrace.exit(17046);
                return detectionAlarmPlans;
            }

            public DeviceOfflineAlarmBean createBeanFromParcel(Parcel in) {
                MethodTrace.enter(17041);
                DeviceOfflineAlarmBean bean = new DeviceOfflineAlarmBean(in);
                MethodTrace.exit(17041);
                return bean;
            }

            public DeviceOfflineAlarmBean[] newBeanArray(int size) {
                return new DeviceOfflineAlarmBean[size];
            }
        };
        MethodTrace.exit(17111);
    }

    /**
     * Leaves hasGetData at its default of false.
     */
    public DeviceOfflineAlarmBean(boolean enable, boolean isAlltime, ArrayList<PlanBean> timePlans) {
        this.enable = enable;
        this.isAlltime = isAlltime;
        this.timePlans = timePlans;
    }

    public DeviceOfflineAlarmBean(boolean enable, boolean isAlltime, ArrayList<PlanBean> timePlans, boolean hasGetData) {
        this.enable = enable;
        this.isAlltime = isAlltime;
        this.timePlans = timePlans;
        this.hasGetData = hasGetData;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. A null list written by
     * writeTypedList comes back as null from createTypedArrayList.
     */
    public DeviceOfflineAlarmBean(Parcel in) {
        MethodTrace.enter(17069);
        this.enable = in.readByte() != 0;
        this.isAlltime = in.readByte() != 0;
        this.timePlans = in.createTypedArrayList(PlanBean.CREATOR);
        this.hasGetData = in.readByte() != 0;
        MethodTrace.exit(17069);
    }

    public boolean hasSetBefore() {
        MethodTrace.enter(17077);
        // A null list and an empty list both count as never set.
        boolean flag = timePlans != null && !timePlans.isEmpty();
        MethodTrace.exit(17077);
        return flag;
    }

    public static DeviceOfflineAlarmBean getDefault() {
        MethodTrace.enter(17084);
        PlanBean planBean = new PlanBean();
        planBean.setDefaultPlan();
        ArrayList<PlanBean> list = new ArrayList<>();
        list.add(planBean);
        // The result is enabled, not all-time, and marked hasGetData, with a single plan that
        // setDefaultPlan has prepared.
        DeviceOfflineAlarmBean bean = new DeviceOfflineAlarmBean(true, false, list, true);
        MethodTrace.exit(17084);
        return bean;
    }

    public boolean isAlltime() {
        return isAlltime;
    }

    public ArrayList<PlanBean> getTimePlans() {
        return timePlans;
    }

    public boolean isDefaultTimePlan() {
        MethodTrace.enter(17092);
        // Only a list of exactly one plan can be the default. A null list, an empty list or a list
        // of two or more plans all return false.
        if (timePlans != null && timePlans.size() == 1) {
            boolean isDefault = timePlans.get(0).isDefault();
            MethodTrace.exit(17092);
            return isDefault;
        }
        MethodTrace.exit(17092);
        return false;
    }

    public boolean hasGetData() {
        return hasGetData;
    }

    public DeviceOfflineAlarmBean getBeanForUI() {
        MethodTrace.enter(17099);
        // Copies the list but not the PlanBean objects in it, so both beans share the same plans.
        // timePlans must be non-null here, because the ArrayList copy constructor rejects null.
        DeviceOfflineAlarmBean bean = new DeviceOfflineAlarmBean(this.enable, this.isAlltime, new ArrayList<PlanBean>(this.timePlans), this.hasGetData);
        MethodTrace.exit(17099);
        return bean;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setAlltime(boolean alltime) {
        isAlltime = alltime;
    }

    public void setTimePlans(ArrayList<PlanBean> timePlans) {
        this.timePlans = timePlans;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(17108);
        dest.writeByte((byte) (this.enable ? 1 : 0));
        dest.writeByte((byte) (this.isAlltime ? 1 : 0));
        // The list goes between the second and third flag bytes, and the Parcel constructor relies
        // on that position.
        dest.writeTypedList(this.timePlans);
        dest.writeByte((byte) (this.hasGetData ? 1 : 0));
        MethodTrace.exit(17108);
    }
}
