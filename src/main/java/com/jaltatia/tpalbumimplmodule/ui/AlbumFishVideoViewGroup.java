package com.jaltatia.tpalbumimplmodule.ui;

import android.content.Context;
import android.graphics.Point;

import app.servicelocator.NativeMediaBridge;

/**
 * One fish-eye album video: the base reads its display and install modes from the album
 * (applyDisplayModes) and pause reapplies them through setSize, which this group supports.
 */
public class AlbumFishVideoViewGroup extends AbstractAlbumDetailVideoViewGroup {

    public AlbumFishVideoViewGroup(Context context, Point point, int index, NativeMediaBridge infoProvider,
                                   AbstractAlbumDetailViewGroup.DetailViewClickListener clickListener,
                                   AlbumDetailControls.AlbumEventListener albumEventListener) {
        super(context, point, index, infoProvider, clickListener);
        this.albumEventListener = albumEventListener;
    }

    @Override
    public void setSize(int fishEyeMode, int displayMode) {
        this.fishEyeType = fishEyeMode;
        this.displayMode = displayMode;
        notifySplitScreenUnsupported();
    }

    @Override
    public int getFishEyeMode() {
        return displayMode;
    }

    @Override
    public int getInstallMode() {
        return fishEyeType;
    }
}
