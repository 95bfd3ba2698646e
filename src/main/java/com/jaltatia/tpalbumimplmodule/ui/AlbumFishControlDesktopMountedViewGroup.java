/*
 * Desktop-mount page of the fish control panel. It turns the display modes reported for an image
 * into FeatureController buttons in a fixed order, then applies the current selection. Its
 * listener interface carries the two desktop callbacks used by the dialog and by the base class.
 */
package com.jaltatia.tpalbumimplmodule.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltatia.phone.screen.TPScreenUtils;

import res.ColorResources;
import res.DimenResources;
import res.IdResources;
import res.LayoutResources;
import tracelog.MethodTrace;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlbumFishControlDesktopMountedViewGroup extends AbstractAlbumFishControlViewGroup {

    public AlbumFishControlDesktopMountedViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumFishControlDesktopMountedViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor fills the feature bar; the attribute constructors leave
     * featureController null.
     */
    public AlbumFishControlDesktopMountedViewGroup(Context context, int[] featuresMask) {
        super(context);
        MethodTrace.begin(14186);
        setupFeatures(featuresMask);
        MethodTrace.end(14186);
    }

    @Override
    public int getMergeID() {
        return LayoutResources.viewgroup_album_fish_control_desktop;
    }

    public void setupFeatures(int[] features) {
        MethodTrace.begin(14212);
        featureController = findViewById(IdResources.feature_control_desktop);
        // In landscape the bar switches to layout mode 2 and takes its item size from a dimension
        // resource, which fits the narrow side panel.
        if (TPScreenUtils.isLandscape(getContext())) {
            featureController.setFeatureLayoutMode(2).setItemSize((int) getResources().getDimension(DimenResources.album_fish_control_end_margin));
        }
        featureController.setItemClickListener(this)
                .setBackgroundColorRes(ColorResources.album_fish_control_bkg);
        // LinkedHashMap keeps the insertion order 8, 4, 9, so buttons always appear in that order
        // whatever order the input uses. Repeated input values collapse into a single entry.
        Map<Integer, Boolean> featuresMask = new LinkedHashMap<>();
        featuresMask.put(8, false);
        featuresMask.put(4, false);
        featuresMask.put(9, false);
        for (int feature : features) {
            switch (feature) {
                case 4:
                    featuresMask.put(4, true);
                    break;
                case 8:
                    featuresMask.put(8, true);
                    break;
                case 9:
                    featuresMask.put(9, true);
                    break;
            }
        }
        // Input 4 becomes feature 10, input 8 becomes feature 6 and input 9 becomes feature 11;
        // other inputs are ignored. For example, input {9, 4} appends 10 and then 11.
        for (Map.Entry<Integer, Boolean> entry : featuresMask.entrySet()) {
            if (!entry.getValue()) {
                continue;
            }
            switch (entry.getKey()) {
                case 4:
                    featureController.appendFeatures(10);
                    break;
                case 8:
                    featureController.appendFeatures(6);
                    break;
                case 9:
                    featureController.appendFeatures(11);
                    break;
            }
        }
        // In landscape no dispatch happens here, but the selectFeature call below dispatches in
        // both orientations.
        if (!TPScreenUtils.isLandscape(getContext())) {
            featureController.dispatchDataChanges();
        }
        // When this runs from the constructor, selectedFeature is still 0.
        selectFeature(selectedFeature);
        MethodTrace.end(14212);
    }

    /**
     * onDesktopMountedChecked is raised by the dialog when the desktop tab or page becomes active,
     * and onDesktopSubmodeChecked by setFeatureChecked for feature 10.
     */
    public interface DesktopControlListener {
        void onDesktopMountedChecked(boolean showAnim);

        void onDesktopSubmodeChecked(boolean showAnim);
    }
}
