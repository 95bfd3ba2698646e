/*
 * Builds the feature strip for the wall-mounted album control from a list of integer feature
 * codes. Only the constructor taking a feature list calls setupControls; the two attribute-set
 * constructors do not, so their controller gets no features from this class. setupControls finds
 * the controller view, sets its layout for landscape, and registers this view group as its click
 * listener. It then turns the requested codes into controller feature codes in a fixed order and
 * reapplies the inherited selected feature at the end.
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

public class AlbumFishControlWallMountedViewGroup extends AbstractAlbumFishControlViewGroup {

    /**
     * Calls setupControls after super(context), so the controller is looked up only once the base
     * class has been constructed.
     */
    public AlbumFishControlWallMountedViewGroup(Context context, int[] featureList) {
        super(context);
        MethodTrace.begin(15465);
        setupControls(featureList);
        MethodTrace.end(15465);
    }

    public void setupControls(int[] featureList) {
        MethodTrace.begin(15498);
        featureController = findViewById(IdResources.featureController);
        if (TPScreenUtils.isLandscape(getContext())) {
            // Landscape only: layout mode 2 and an item size read from a dimension resource,
            // truncated to int. In portrait the controller keeps its default mode and size.
            featureController.setFeatureLayoutMode(2).setItemSize(
                    (int)getResources().getDimension(DimenResources.featureControllerLandscapeSize));
        }
        featureController.setItemClickListener(this)
                .setBackgroundColorRes(ColorResources.featureControllerColor);
        // 8 and 4 always get an entry (in this order); 9 only when it is listed
        Map<Integer, Boolean> featureMap = new LinkedHashMap<>();
        featureMap.put(8, false);
        featureMap.put(4, false);
        // Codes other than 4, 8 and 9 are ignored, and a repeated code just sets true again. The
        // order of featureList does not matter, because the map keeps its insertion order.
        for (int feature : featureList) {
            switch (feature) {
                case 4:
                    featureMap.put(4, true);
                    break;
                case 8:
                    featureMap.put(8, true);
                    break;
                case 9:
                    featureMap.put(9, true);
                    break;
            }
        }
        // Only entries set to true append a controller feature. Example: featureList {9, 4} gives
        // the map 8=false, 4=true, 9=true, so 10 is appended and then 11. An empty list appends
        // nothing.
        for (Map.Entry<Integer, Boolean> entry : featureMap.entrySet()) {
            if (entry.getValue()) {
                int feature = entry.getKey();
                switch (feature) {
                    case 8:
                        featureController.appendFeatures(6);
                        break;
                    case 4:
                        featureController.appendFeatures(10);
                        break;
                    case 9:
                        featureController.appendFeatures(11);
                        break;
                    default:
                        break;
                }
            }
        }
        // The explicit data-change dispatch is made only in portrait.
        if (!TPScreenUtils.isLandscape(getContext())) {
            featureController.dispatchDataChanges();
        }
        // Reapplies the inherited selectedFeature once every feature has been appended.
        selectFeature(selectedFeature);
        MethodTrace.end(15498);
    }

    /**
     * Callbacks that receive the new checked state of the snapshot, heatmap and passenger toggles.
     */
    public interface FishControlListener {
        void onSnapshotToggled(boolean checked);
        void onHeatmapToggled(boolean checked);
        void onPassengerToggled(boolean checked);
    }

    @Override
    public int getMergeID() {
        // Layout resource id that this variant returns for getMergeID.
        return LayoutResources.albumFishControlWallMounted;
    }

    public AlbumFishControlWallMountedViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumFishControlWallMountedViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
