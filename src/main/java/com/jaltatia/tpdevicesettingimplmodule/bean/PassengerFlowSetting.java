/*
 * Keeps a passenger-flow setting as typed values and converts it to and from the PassengerFlow
 * protocol bean. update reads a bean into the fields, and generatePassengerRequestBean writes the
 * fields back out as strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PassengerFlow;

import tracelog.MethodTrace;

public class PassengerFlowSetting {
    private boolean mEnable;
    private int mEndX;
    private int mEndY;
    private boolean mOsdEnable;
    private int mStartX;
    private int mStartY;

    /**
     * Fills the fields through update, so a null flow leaves both flags false and every coordinate
     * 0.
     */
    public PassengerFlowSetting(PassengerFlow flow) {
        MethodTrace.enter(21870);
        update(flow);
        MethodTrace.exit(21870);
    }

    public PassengerFlow generatePassengerRequestBean() {
        MethodTrace.enter(21885);
        // Flags become "on" or "off" and coordinates become decimal strings. For example, enabled
        // with start (10, 20) gives "on", "10" and "20". The last two arguments are passed as
        // null.
        PassengerFlow passengerFlow = new PassengerFlow(this.mEnable ? "on" : "off", this.mOsdEnable ? "on" : "off", String.valueOf(this.mStartX), String.valueOf(this.mStartY), String.valueOf(this.mEndX), String.valueOf(this.mEndY), null, null);
        MethodTrace.exit(21885);
        return passengerFlow;
    }

    public int getEndX() {
        return this.mEndX;
    }

    public int getEndY() {
        return this.mEndY;
    }

    public int getStartX() {
        return this.mStartX;
    }

    public int getStartY() {
        return this.mStartY;
    }

    /**
     * Changes only the two points. The enable and OSD flags keep their values.
     */
    public void initLine(int startX, int startY, int endX, int endY) {
        this.mStartX = startX;
        this.mStartY = startY;
        this.mEndX = endX;
        this.mEndY = endY;
    }

    public boolean isEnabled() {
        return this.mEnable;
    }

    public boolean isOsdEnabled() {
        return this.mOsdEnable;
    }

    public void setEnable(boolean enabled) {
        this.mEnable = enabled;
    }

    public void setEndX(int endX) {
        this.mEndX = endX;
    }

    public void setEndY(int endY) {
        this.mEndY = endY;
    }

    public void setOsdEnable(boolean osdEnable) {
        this.mOsdEnable = osdEnable;
    }

    public void setStartX(int startX) {
        this.mStartX = startX;
    }

    public void setStartY(int startY) {
        this.mStartY = startY;
    }

    public void update(PassengerFlow bean) {
        MethodTrace.enter(21875);
        // A null bean is ignored, and the current values stay as they are.
        if (bean == null) {
            MethodTrace.exit(21875);
            return;
        }
        this.mEnable = bean.getEnable();
        this.mOsdEnable = bean.getOsdEnable();
        this.mStartX = bean.getStartX();
        this.mStartY = bean.getStartY();
        this.mEndX = bean.getEndX();
        this.mEndY = bean.getEndY();
        MethodTrace.exit(21875);
    }
}
