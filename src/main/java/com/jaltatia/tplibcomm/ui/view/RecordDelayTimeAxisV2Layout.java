package com.jaltatia.tplibcomm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.jaltatia.tpplayimplement.ui.common.RecordDelayTimeAxisLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The record download screen's time axis: the record-delay axis with one row per channel
 * (setupChannels), each row's periods by kind, and the channels' names beside the rows.
 */
public class RecordDelayTimeAxisV2Layout extends RecordDelayTimeAxisLayout {

    public RecordDelayTimeAxisV2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordDelayTimeAxisV2Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** One axis row per channel, middleMargin apart. */
    public void setupChannels(int channelCount, int middleMargin) {
        scaleView.enableMultiAxis(channelCount, middleMargin);
    }

    public void setMultiLowFPSDetectTimes(SparseArray<ArrayList<int[]>> lowFPSDetectTimes) {
        if (scaleView != null) {
            scaleView.setMultiLowFPSDetectTime(lowFPSDetectTimes);
        }
    }

    /** Every row's periods cleared, single and multi. */
    public void clearTimes() {
        clearAllDetectTimes();
        if (scaleView != null) {
            scaleView.setMultiLowFPSDetectTime(null);
        }
    }

    /**
     * Draws the rows' periods set before; the channels' names show beside the rows while periods
     * are shown (none hides them).
     */
    public void refreshMultiTimes(boolean showTimes, List<String> channelNames) {
        setChannelNames(!showTimes, channelNames);
        scaleView.invalidate();
    }
}
