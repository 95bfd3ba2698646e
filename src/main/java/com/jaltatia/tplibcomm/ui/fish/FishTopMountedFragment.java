/*
 * Builds the feature list for the top-mounted layout. onCreateView reads the starting mode and the
 * device's DisplayMode array from the arguments, maps the mode to a feature, styles the controller
 * and appends a feature for each supported mode it knows. It then checks the starting feature.
 * Taps are handled by FishFragment, which reports feature 6 as mode 7 for this class.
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

public class FishTopMountedFragment extends FishFragment {
    public static final String TAG;

    static {
        MethodTrace.enter(77718);
        TAG = FishTopMountedFragment.class.getSimpleName();
        MethodTrace.exit(77718);
    }

    /**
     * The array is stored as a Serializable and cast back to DisplayMode[] in onCreateView.
     */
    public static FishTopMountedFragment newInstance(int fishEyeMode, DisplayMode[] displayModes) {
        MethodTrace.enter(77715);
        Bundle args = new Bundle();
        args.putInt("key_fish_eye_mode", fishEyeMode);
        args.putSerializable("key_fish_eye_mode_list", displayModes);
        FishTopMountedFragment fragment = new FishTopMountedFragment();
        fragment.setArguments(args);
        MethodTrace.exit(77715);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(77712);
        View view = inflater.inflate(LayoutIds.fragment_fish_top_mounted, container, false);
        int fishEyeMode = 0;
        DisplayMode[] displayModes;
        // Without arguments the mode stays 0, which mapModeToFeature turns into feature 6.
        if (getArguments() != null) {
            fishEyeMode = getArguments().getInt("key_fish_eye_mode");
        }

        if (getArguments() != null) {
            // getSerializable returns null when the key is absent, and the null check before the
            // loop covers that.
            displayModes = (DisplayMode[]) getArguments().getSerializable("key_fish_eye_mode_list");
        } else {
            displayModes = new DisplayMode[0];
        }

        fishMode = mapModeToFeature(fishEyeMode);
        featureController = view.findViewById(ResourceIds.fish_top_mounted_feature_controller);
        // updateLayout needs featureController assigned first, or it returns without styling or
        // wiring clicks.
        updateLayout();

        if (displayModes != null) {
            // Features are appended in array order. Unsupported entries add nothing, and neither
            // do modes other than 1, 2, 3, 6 and 7. Mode 7 appears as feature 6.
            for (DisplayMode displayMode : displayModes) {
                switch (displayMode.getDisplayMode()) {
                    case 1:
                        if (displayMode.isSupport()) {
                            featureController.appendFeatures(9);
                        }
                        break;
                    case 2:
                        if (displayMode.isSupport()) {
                            featureController.appendFeatures(8);
                        }
                        break;
                    case 3:
                        if (displayMode.isSupport()) {
                            featureController.appendFeatures(17);
                        }
                        break;
                    case 6:
                        if (displayMode.isSupport()) {
                            featureController.appendFeatures(7);
                        }
                        break;
                    case 7:
                        if (displayMode.isSupport()) {
                            featureController.appendFeatures(6);
                        }
                        break;
                }
            }
        }
        // The appended features are published before setFishMode checks the starting one; for
        // fishEyeMode 3 that is feature 17, which a tap reports back as mode 3.
        featureController.dispatchDataChanges();
        setFishMode(fishMode);
        MethodTrace.exit(77712);
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(77723);
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(77723);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(77721);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(77721);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(77720);
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(77720);
    }
}
