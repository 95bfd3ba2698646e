/*
 * Top-mount page of the fish control panel. It turns the display modes reported for an image into
 * FeatureController buttons in a fixed order, then applies the current selection. Its listener
 * interface lists the callbacks the top page and the base class raise for it.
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

public class AlbumFishControlTopMountedViewGroup extends AbstractAlbumFishControlViewGroup {
    public AlbumFishControlTopMountedViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumFishControlTopMountedViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor fills the feature bar; the attribute constructors leave
     * featureController null.
     */
    public AlbumFishControlTopMountedViewGroup(Context context, int[] featuresMask) {
        super(context);
        MethodTrace.begin(15416);
        setupFeatures(featuresMask);
        MethodTrace.end(15416);
    }

    @Override
    public int getMergeID() {
        return LayoutResources.viewgroup_album_fish_control_top;
    }

    public void setupFeatures(int[] features) {
        MethodTrace.begin(15451);
        featureController = findViewById(IdResources.feature_control_top);
        // In landscape the bar uses layout mode 2 and an item size from a dimension resource, as
        // on the desktop page.
        if (TPScreenUtils.isLandscape(getContext())) {
            featureController.setFeatureLayoutMode(2).setItemSize((int) getResources().getDimension(DimenResources.album_fish_control_end_margin));
        }
        featureController.setItemClickListener(this)
                .setBackgroundColorRes(ColorResources.album_fish_control_bkg);
        // Insertion order 7, 6, 2, 3 fixes the button order whatever order the input uses.
        // Repeated input values collapse into one entry.
        Map<Integer, Boolean> featuresMask = new LinkedHashMap<>();
        featuresMask.put(7, false);
        featuresMask.put(6, false);
        featuresMask.put(2, false);
        featuresMask.put(3, false);
        for (int feature : features) {
            switch (feature) {
                case 2:
                    featuresMask.put(2, true);
                    break;
                case 7:
                    featuresMask.put(7, true);
                    break;
                case 6:
                    featuresMask.put(6, true);
                    break;
                case 1:
                // Inputs 1 and 3 share one entry, so at most one feature-17 button appears.
                case 3:
                    featuresMask.put(3, true);
                    break;
            }
        }
        for (Map.Entry<Integer, Boolean> entry : featuresMask.entrySet()) {
            if (!entry.getValue()) {
                continue;
            }
            // Input 2 becomes feature 8, input 7 becomes 6, input 6 becomes 7, and input 1 or 3
            // becomes 17. For example, input {3, 2, 1} appends 8 and then 17.
            switch (entry.getKey()) {
                case 2:
                    featureController.appendFeatures(8);
                    break;
                case 7:
                    featureController.appendFeatures(6);
                    break;
                case 6:
                    featureController.appendFeatures(7);
                    break;
                case 3:
                    featureController.appendFeatures(17);
                    break;
            }
        }
        // Landscape skips this dispatch, but the selectFeature call below still dispatches in both
        // orientations.
        if (!TPScreenUtils.isLandscape(getContext())) {
            featureController.dispatchDataChanges();
        }
        // When this runs from the constructor, selectedFeature is still 0.
        selectFeature(selectedFeature);
        MethodTrace.end(15451);
    }

    /**
     * onTopMountedChecked is raised both by the dialog when the top tab or page becomes active and
     * by setFeatureChecked for feature 6 on this page.
     */
    public interface TopControlListener {
        void onFeatureEightChecked(boolean showAnim);
        void onTopMountedChecked(boolean showAnim);
        void onFeatureSevenChecked(boolean showAnim);
        void onFeatureSeventeenChecked(boolean showAnim);
    }
}
