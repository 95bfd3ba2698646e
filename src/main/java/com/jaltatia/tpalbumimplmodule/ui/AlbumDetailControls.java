package com.jaltatia.tpalbumimplmodule.ui;

/**
 * The detail screen's controls as the view groups see them: AbstractAlbumDetailViewGroup.create
 * hands an AlbumEventListener to the photo and fish-eye groups, which keep it in
 * albumEventListener. The callers name no event on it.
 */
public final class AlbumDetailControls {

    private AlbumDetailControls() {
    }

    public interface AlbumEventListener {
    }
}
