/*
 * Wall-mounted counterpart of FishTopMountedFragment that reads the same argument keys. It offers
 * only modes 8, 9 and 4, appending features 6, 11 and 10 for those marked supported. Because this
 * class is not FishTopMountedFragment, FishFragment reports a tap on feature 6 as mode 8.
 */
package com.jaltatia.tplibcomm.ui.fish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.tplibcomm.bean.DisplayMode;

import res.LayoutIds;
import app.resources5.ResourceIds;

import app.track2.TrackProxy;
import tracelog.MethodTrace;

public class FishWallMountedFragment extends FishFragment {
    public static final String TAG;

    static {
        MethodTrace.enter(77747);
        TAG = FishWallMountedFragment.class.getSimpleName();
        MethodTrace.exit(77747);
    }

    /**
     * Uses the same keys as FishTopMountedFragment.newInstance. The Bundle is filled before
     * setArguments, so the fragment receives every entry.
     */
    public static FishWallMountedFragment newInstance(int fishEyeMode, DisplayMode[] displayModes) {
        MethodTrace.enter(77745);
        Bundle args = new Bundle();
        FishWallMountedFragment fragment = new FishWallMountedFragment();
        args.putInt("key_fish_eye_mode", fishEyeMode);
        args.putSerializable("key_fish_eye_mode_list", displayModes);
        fragment.setArguments(args);
        MethodTrace.exit(77745);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(77741);
        View view = inflater.inflate(LayoutIds.fragment_fish_wall_mounted, container, false);
        int fishEyeMode = 0;
        DisplayMode[] displayModes;
        if (getArguments() != null) {
            fishEyeMode = getArguments().getInt("key_fish_eye_mode");
        }

        if (getArguments() != null) {
            displayModes = (DisplayMode[]) getArguments().getSerializable("key_fish_eye_mode_list");
        } else {
            displayModes = new DisplayMode[0];
        }

        // A starting mode of 8, or any unknown mode including 0 when arguments are missing, maps
        // to feature 6, so that feature is the one checked.
        fishMode = mapModeToFeature(fishEyeMode);
        featureController = view.findViewById(ResourceIds.fish_wall_mounted_feature_controller);
        updateLayout();
        // Entries are appended in array order. A null array from a missing key skips the loop and
        // adds nothing.
        if (displayModes != null) {
            for (DisplayMode displayMode : displayModes) {
                switch (displayMode.getDisplayMode()) {
                    case 8:
                        if (displayMode.isSupport()) {
                            featureController.appendFeatures(6);
                        }
                        break;
                    case 9:
                        if (displayMode.isSupport()) {
                            featureController.appendFeatures(11);
                        }
                        break;
                    case 4:
                        if (displayMode.isSupport()) {
                            featureController.appendFeatures(10);
                        }
                        break;
                }
            }
        }
        // The features are published before setFishMode, so its check applies to the appended
        // list.
        featureController.dispatchDataChanges();
        setFishMode(fishMode);
        MethodTrace.exit(77741);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(77752);
        // The lifecycle overrides report to TrackProxy before the framework handling runs.
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(77752);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(77750);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(77750);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(77749);
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(77749);
    }
}
