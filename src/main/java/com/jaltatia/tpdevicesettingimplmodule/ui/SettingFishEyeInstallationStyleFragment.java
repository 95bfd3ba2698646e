/*
 * Shows up to three fish-eye installation styles (top, wall and alternate wall) and stores the one
 * the user taps. initData resolves the device, fills the image pairs and reads the current mode
 * from settingStateProvider. initViews then hides the styles the device lacks and calls
 * refreshView, which needs both imageResIds and optionImages, so initData must run first. A tap
 * maps the clicked layout to mode 0, 1 or 2, redraws, and passes the mode to
 * settingStateProvider.getStorageFlag with the device id and category.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ui.binding2.ImageGridBinding2;

import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import app.res.ResourceIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.track2.TrackProxy;

public class SettingFishEyeInstallationStyleFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    public static final String TAG = SettingFishEyeInstallationStyleFragment.class.getSimpleName();
    // pairs of (selected, unselected) images, one pair per style
    public static ArrayList<Integer> imageResIds;
    public RelativeLayout topModeLayout;
    public RelativeLayout wallModeLayout;
    public RelativeLayout wallModeAltLayout;
    /**
     * Holds two views per style in mode order: 2*i is the lower image that swaps drawables, and
     * 2*i+1 is the upper one, shown only for the chosen mode.
     */
    public final ArrayList<ImageView> optionImages = new ArrayList<>();
    /**
     * 0 is top, 1 is wall and 2 is alternate wall, as set in onClick; the value stays 0 when
     * initData finds no activity.
     */
    public int mode;

    @Override
    public void onSettingViewCreated(@Nullable final Bundle savedInstanceState) {
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(rootView);
    }

    public ImageGridBinding2 inflateBinding(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return ImageGridBinding2.inflate(inflater, parent, false);
    }



    public final void initViews(final View v) {
        this.initTitleBar();
        this.topModeLayout = v.findViewById(ViewIds.setting_fish_eye_installation_style_top_layout);
        this.topModeLayout.setVisibility(deviceForSetting.isFishEyeSupportTopMode() ? View.VISIBLE : View.GONE);
        this.wallModeLayout = v.findViewById(ViewIds.setting_fish_eye_installation_style_wall_layout);
        this.wallModeLayout.setVisibility(deviceForSetting.isFishEyeSupportWallMode() ? View.VISIBLE : View.GONE);
        this.wallModeAltLayout = v.findViewById(ViewIds.setting_fish_eye_installation_style_wall_alt_layout);
        // The alternate wall layout uses the same wall-mode support check as the wall layout.
        this.wallModeAltLayout.setVisibility(deviceForSetting.isFishEyeSupportWallMode() ? View.VISIBLE : View.GONE);
        TPViewUtils.setOnClickListenerTo(this, this.topModeLayout, this.wallModeLayout, this.wallModeAltLayout);
        // The add order must match the mode pairing that refreshView indexes by 2*i and 2*i+1.
        optionImages.add(v.findViewById(ViewIds.setting_fish_eye_installation_style_top_lower));
        optionImages.add(v.findViewById(ViewIds.setting_fish_eye_installation_style_top_upper));
        optionImages.add(v.findViewById(ViewIds.setting_fish_eye_installation_style_wall_lower));
        optionImages.add(v.findViewById(ViewIds.setting_fish_eye_installation_style_wall_upper));
        optionImages.add(v.findViewById(ViewIds.setting_fish_eye_installation_style_wall_alt_lower));
        optionImages.add(v.findViewById(ViewIds.setting_fish_eye_installation_style_wall_alt_upper));
        refreshView();
    }

    public final void initData() {
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        if (settingActivity != null) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }
        // Follows mode order, with each mode given as a selected drawable followed by an
        // unselected one.
        imageResIds = new ArrayList<>(6);
        imageResIds.add(ResourceIds.fish_eye_top_selected);
        imageResIds.add(ResourceIds.fish_eye_top_unselected);
        imageResIds.add(ResourceIds.fish_eye_wall_selected);
        imageResIds.add(ResourceIds.fish_eye_wall_unselected);
        imageResIds.add(ResourceIds.fish_eye_wall_alt_selected);
        imageResIds.add(ResourceIds.fish_eye_wall_alt_unselected);
        if (this.getActivity() != null) {
            mode = settingStateProvider.getDeviceFlag(this.getActivity(), deviceForSetting.getDeviceID(),
                    deviceSettingCategory);
        }
    }

    public final void initTitleBar() {
        titleBar.updateCenterText(getString(StringRes.fish_eye_installation_style_title));
        titleBar.updateLeftImage(ResourceIds.title_bar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackProxy.INSTANCE.onViewClicked(v);
                settingActivity.finish();
            }
        });
    }

    @Override
    public ViewBinding initVB(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return inflateBinding(inflater, parent);
    }

    @Override
    public void onClick(View v) {
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        // An id matching none of the three layouts leaves mode unchanged.
        if (id == ViewIds.setting_fish_eye_installation_style_wall_alt_layout) {
            mode = 2;
        } else if (id == ViewIds.setting_fish_eye_installation_style_top_layout) {
            mode = 0;
        } else if (id == ViewIds.setting_fish_eye_installation_style_wall_layout) {
            mode = 1;
        }
        // The view is redrawn before storing, and storing is skipped when the fragment has no
        // activity.
        refreshView();
        if (this.getActivity() != null) {
            settingStateProvider.getStorageFlag(this.getActivity(), mode, deviceForSetting.getDeviceID(),
                    deviceSettingCategory);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * For each mode i, image 2*i gets its selected drawable and image 2*i+1 is shown when i equals
     * mode; otherwise image 2*i gets the unselected drawable and 2*i+1 is hidden. Example: mode 1
     * sets optionImages[2] to imageResIds[2] and shows optionImages[3]. A mode outside 0..2 leaves
     * all three unselected.
     */
    public final void refreshView() {
        for (int i = 0; i < 3; i++) {
            if (i == mode) {
                optionImages.get(2 * i).setImageResource(imageResIds.get(2 * i));
                optionImages.get(1 + 2 * i).setVisibility(View.VISIBLE);
            } else {
                optionImages.get(2 * i).setImageResource(imageResIds.get(2 * i + 1));
                optionImages.get(1 + 2 * i).setVisibility(View.GONE);
            }
        }
    }

}
