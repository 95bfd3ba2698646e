/*
 * Holds a device's pan-tilt limits as six immutable integers: park-time bounds, the maximum number
 * of points in a tour path, per-point dwell-time bounds and the maximum count of timed plans. The
 * constructor sets the values once, and getters only read them back.
 */
package com.jaltatia.tpplayexport.bean;

public class DevicePtzConfig {
    private final int mParkMin;//运动出停车时间下限
    private final int mParkMax;//运动出停车时间上限
    private final int mTourSpotMaxNum;//巡视路径最大点位个数
    private final int mTourStayTimeMin;//巡视点位驻留时间下限
    private final int mTourStayTimeMax;//巡视点位驻留时间上限
    private final int mPlanSupportMaxNum;//定时功能支持最大条数

    /**
     * Private, so no code outside this class can create an instance with new.
     */
    private DevicePtzConfig(int parkMin, int parkMax, int tourSpotMaxNum, int tourStayTimeMin, int tourStayTimeMax, int planSupportMaxNum) {
        this.mParkMin = parkMin;
        this.mParkMax = parkMax;
        this.mTourSpotMaxNum = tourSpotMaxNum;
        this.mTourStayTimeMin = tourStayTimeMin;
        this.mTourStayTimeMax = tourStayTimeMax;
        this.mPlanSupportMaxNum = planSupportMaxNum;
    }

    public int getParkMax() {
        return this.mParkMax;
    }

    public int getParkMin() {
        return this.mParkMin;
    }

    public int getPlanSupportMaxNum() {
        return this.mPlanSupportMaxNum;
    }

    public int getTourSpotMaxNum() {
        return this.mTourSpotMaxNum;
    }

    public int getTourStayTimeMax() {
        return this.mTourStayTimeMax;
    }

    public int getTourStayTimeMin() {
        return this.mTourStayTimeMin;
    }
}
