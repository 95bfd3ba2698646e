/*
 * Holds the settings of one line-crossing detection region. These are two points, a sensitivity, a
 * direction, pan, tilt and zoom position strings, and three enhance flags for people, vehicles and
 * non-vehicles. The id is fixed at construction and every other field has a setter. copy returns
 * an independent duplicate that can be edited without touching this instance.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import tracelog.MethodTrace;

public class LineCrossingDetectRegionInfo {
    private int mDirection;
    /**
     * Final and without a setter, so an id changes only by building a new instance.
     */
    private final String mId;
    private boolean mNonvehicleEnhanceEnabled;
    /**
     * Pan, tilt and zoom are kept as strings and returned exactly as given, with no parsing here.
     */
    private String mPositionPan;
    private String mPositionTilt;
    private String mPositionZoom;
    private boolean mPeopleEnhanceEnabled;
    private int mPt1X;
    private int mPt1Y;
    private int mPt2X;
    private int mPt2Y;
    private int mSensitivity;
    private boolean mVehicleEnhanceEnabled;

    /**
     * Sets every field from its argument. No value is checked or limited here, so points,
     * sensitivity and direction are stored as passed.
     */
    public LineCrossingDetectRegionInfo(String id, int pt1X, int pt1Y, int pt2X, int pt2Y, int sensitivity, int direction, String positionPan, String positionTilt, String positionZoom, boolean peopleEnhanceEnabled, boolean vehicleEnhanceEnabled, boolean nonvehicleEnhanceEnabled) {
        this.mId = id;
        this.mPt1X = pt1X;
        this.mPt1Y = pt1Y;
        this.mPt2X = pt2X;
        this.mPt2Y = pt2Y;
        this.mSensitivity = sensitivity;
        this.mDirection = direction;
        this.mPositionPan = positionPan;
        this.mPositionTilt = positionTilt;
        this.mPositionZoom = positionZoom;
        this.mPeopleEnhanceEnabled = peopleEnhanceEnabled;
        this.mVehicleEnhanceEnabled = vehicleEnhanceEnabled;
        this.mNonvehicleEnhanceEnabled = nonvehicleEnhanceEnabled;
    }

    /**
     * Builds a new instance from the current values. All fields are primitives or immutable
     * strings, so later setter calls on the copy never change this object, and calls on this
     * object never change the copy.
     */
    public LineCrossingDetectRegionInfo copy() {
        MethodTrace.enter(20470);
        LineCrossingDetectRegionInfo lineCrossingDetectRegionInfo = new LineCrossingDetectRegionInfo(this.mId, this.mPt1X, this.mPt1Y, this.mPt2X, this.mPt2Y, this.mSensitivity, this.mDirection, this.mPositionPan, this.mPositionTilt, this.mPositionZoom, this.mPeopleEnhanceEnabled, this.mVehicleEnhanceEnabled, this.mNonvehicleEnhanceEnabled);
        MethodTrace.exit(20470);
        return lineCrossingDetectRegionInfo;
    }

    public int getDirection() {
        return this.mDirection;
    }

    public String getId() {
        return this.mId;
    }

    public String getPositionPan() {
        return this.mPositionPan;
    }

    public String getPositionTilt() {
        return this.mPositionTilt;
    }

    public String getPositionZoom() {
        return this.mPositionZoom;
    }

    public int getPt1X() {
        return this.mPt1X;
    }

    public int getPt1Y() {
        return this.mPt1Y;
    }

    public int getPt2X() {
        return this.mPt2X;
    }

    public int getPt2Y() {
        return this.mPt2Y;
    }

    public int getSensitivity() {
        return this.mSensitivity;
    }

    public boolean isNonVehicleEnhanceEnabled() {
        return this.mNonvehicleEnhanceEnabled;
    }

    public boolean isPeopleEnhanceEnabled() {
        return this.mPeopleEnhanceEnabled;
    }

    public boolean isVehicleEnhanceEnabled() {
        return this.mVehicleEnhanceEnabled;
    }

    public void setDirection(int direction) {
        this.mDirection = direction;
    }

    public void setNonvehicleEnhanceEnabled(boolean nonvehicleEnhanceEnabled) {
        this.mNonvehicleEnhanceEnabled = nonvehicleEnhanceEnabled;
    }

    public void setPeopleEnhanceEnabled(boolean peopleEnhanceEnabled) {
        this.mPeopleEnhanceEnabled = peopleEnhanceEnabled;
    }

    public void setPositionPan(String positionPan) {
        this.mPositionPan = positionPan;
    }

    public void setPositionTilt(String positionTilt) {
        this.mPositionTilt = positionTilt;
    }

    public void setPositionZoom(String positionZoom) {
        this.mPositionZoom = positionZoom;
    }

    public void setPt1X(int pt1X) {
        this.mPt1X = pt1X;
    }

    public void setPt1Y(int pt1Y) {
        this.mPt1Y = pt1Y;
    }

    public void setPt2X(int pt2X) {
        this.mPt2X = pt2X;
    }

    public void setPt2Y(int pt2Y) {
        this.mPt2Y = pt2Y;
    }

    public void setSensitivity(int sensitivity) {
        this.mSensitivity = sensitivity;
    }

    public void setVehicleEnhanceEnabled(boolean vehicleEnhanceEnabled) {
        this.mVehicleEnhanceEnabled = vehicleEnhanceEnabled;
    }
}
