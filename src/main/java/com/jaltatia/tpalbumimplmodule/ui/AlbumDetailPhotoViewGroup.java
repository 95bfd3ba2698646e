package com.jaltatia.tpalbumimplmodule.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

import app.servicelocator.NativeMediaBridge;

import tracker.ClickTracker;

/**
 * One album photo: the file's image, fitted in the group; a tap goes to the click listener's
 * onDefaultClicked. A photo does not play, so its player queries answer stopped, unzoomed.
 */
public class AlbumDetailPhotoViewGroup extends AbstractAlbumDetailViewGroup {

    public AlbumDetailPhotoViewGroup(Context context, Point point, int index, NativeMediaBridge infoProvider,
                                     AbstractAlbumDetailViewGroup.DetailViewClickListener clickListener,
                                     AlbumDetailControls.AlbumEventListener albumEventListener) {
        super(context, point, index, infoProvider, clickListener);
        this.albumEventListener = albumEventListener;
        coverImage = new ImageView(context);
        coverImage.setImageBitmap(BitmapFactory.decodeFile(infoProvider.getPath(point.x, point.y)));
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.INSTANCE.trackClick(v);
                if (AlbumDetailPhotoViewGroup.this.clickListener != null) {
                    AlbumDetailPhotoViewGroup.this.clickListener.onDefaultClicked(v);
                }
            }
        });
        addView(coverImage, createLayoutParams());
    }

    /** The image comes from the file itself, so the frame read at start changes nothing. */
    @Override
    public void refreshItem(int index) {
    }

    @Override
    public void play(boolean play) {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isZoomStatusW2D() {
        return false;
    }

    @Override
    public boolean isZoomStatusW2S() {
        return false;
    }

    @Override
    public boolean isZoomStatusSrc() {
        return true;
    }
}
