/*
 * A channel cover that chooses between two compact default images. With the three-argument
 * constructor, the IPC default shows the play-cover image only when both playIconEnabled and
 * shrink are true. The NVR default always uses the plain compact image, and the play-icon hook is
 * left empty.
 */
package com.jaltatia.tplibcomm.ui.view.devicecover;

import android.content.Context;
import android.util.AttributeSet;

import app.resources5.ResourceIdTable;

public class ShrinkChannelCover extends ChannelCover {
    /**
     * Set only by the first constructor. The XML-inflation constructors leave it false, so those
     * covers never get the play-cover image.
     */
    public boolean shrink = false;
    /**
     * Assigns the inherited playIconEnabled after super(context) returns, so superclass
     * construction does not see this value.
     */
    public ShrinkChannelCover(Context context, boolean playIconEnabled, boolean shrink) {
        super(context);
        this.playIconEnabled = playIconEnabled;
        this.shrink = shrink;
    }

    public ShrinkChannelCover(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ShrinkChannelCover(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public int getDefaultIPCCoverResID() {
        if (playIconEnabled && shrink)
            return ResourceIdTable.shrinkPlayCover;
        else
            return ResourceIdTable.shrinkDefaultCover;
    }

    @Override
    public int getDefaultNVRCoverResID() {
        return ResourceIdTable.shrinkDefaultCover;
    }

    /**
     * Empty override, so calls to showPlayIcon have no effect on this cover.
     */
    @Override
    public void showPlayIcon()
    {
    }
}
