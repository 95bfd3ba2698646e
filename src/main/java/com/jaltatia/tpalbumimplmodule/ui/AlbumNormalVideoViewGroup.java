package com.jaltatia.tpalbumimplmodule.ui;

import android.content.Context;
import android.graphics.Point;

import app.servicelocator.NativeMediaBridge;

/**
 * One plain album video (no fish-eye, no stitching): the video base's cover, play button and
 * player, which plays the album file.
 */
public class AlbumNormalVideoViewGroup extends AbstractAlbumDetailVideoViewGroup {

    public AlbumNormalVideoViewGroup(Context context, Point point, int index, NativeMediaBridge infoProvider,
                                     AbstractAlbumDetailViewGroup.DetailViewClickListener clickListener) {
        super(context, point, index, infoProvider, clickListener);
    }
}
