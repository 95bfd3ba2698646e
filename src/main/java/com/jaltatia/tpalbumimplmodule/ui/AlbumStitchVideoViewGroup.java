package com.jaltatia.tpalbumimplmodule.ui;

import android.content.Context;
import android.graphics.Point;

import app.servicelocator.NativeMediaBridge;

/**
 * One album video stitched by the app (AlbumManagerImpl.isAppStitchMedia): played like a plain
 * video; the base's isFullScreen answers true for it.
 */
public class AlbumStitchVideoViewGroup extends AbstractAlbumDetailVideoViewGroup {

    public AlbumStitchVideoViewGroup(Context context, Point point, int index, NativeMediaBridge infoProvider,
                                     AbstractAlbumDetailViewGroup.DetailViewClickListener clickListener) {
        super(context, point, index, infoProvider, clickListener);
    }
}
