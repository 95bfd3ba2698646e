/*
 * A device-list cover that picks a compact default image. The IPC default uses the play-cover
 * image only when playIconEnabled and shrink are both true, and otherwise uses the plain compact
 * image. The NVR default always uses the plain image, and showPlayIcon does nothing here.
 */
package com.jaltatia.tplibcomm.ui.view.devicecover;

import android.content.Context;
import android.util.AttributeSet;

import app.resources5.ResourceIdTable;

public class ShrinkDeviceCover extends DeviceListCover {
    /**
     * Stays false unless the flag constructor sets it, so XML-inflated covers always use the plain
     * compact image.
     */
    public boolean shrink = false;

    public ShrinkDeviceCover(Context context, boolean playIconEnabled, boolean shrink) {
        super(context);
        this.playIconEnabled = playIconEnabled;
        this.shrink = shrink;
    }

    public ShrinkDeviceCover(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ShrinkDeviceCover(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public int getDefaultIPCCoverResID() {
        // For example, playIconEnabled true with shrink false still gives shrinkDefaultCover,
        // because both flags must be set.
        if (playIconEnabled && shrink)
            return ResourceIdTable.shrinkPlayCover;
        else
            return ResourceIdTable.shrinkDefaultCover;
    }

    @Override
    public int getDefaultNVRCoverResID() {
        return ResourceIdTable.shrinkDefaultCover;
    }

    @Override
    public void showPlayIcon()
    {
    }
}
