/*
 * Shows one switch row for the face-capture album setting and keeps it in step with the flag
 * cached in SettingManagerContext. A tap asks the view model to write the flipped cached value,
 * and the switch is redrawn from the cache only when the view model's update event emits 1.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.uifoundation.view.SettingItemView;

import devicesetting.SettingDrawables;
import devicesetting.SettingLayouts;
import devicesetting.SettingStrings;
import devicesetting.SettingViewIds;

import viewmodel.BaseDeviceSettingViewModel;
import viewmodel.FaceCaptureSettingViewModel;

public class SettingFaceCaptureAlbumFragment extends BaseDeviceDetailSettingVMFragment implements SettingItemView.OnItemViewClickListener {

    public static final String TAG = SettingFaceCaptureAlbumFragment.class.getSimpleName();

    public SettingItemView albumItem;

    public SettingFaceCaptureAlbumFragment() {
        super(false);
    }

    @Override
    public int getLayoutResId() {
        return SettingLayouts.fragment_setting_face_capture_album;
    }

    @Override
    public void initView() {
        initTitle();

        albumItem = rootView.findViewById(SettingViewIds.setting_face_capture_album_item);
        // The switch starts from whatever flag is cached when the view is built.
        albumItem.setTwoLineWithSwitchStyle(SettingManagerContext.INSTANCE.isFaceCaptureAlbumEnabled());
        albumItem.setOnItemViewClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public BaseDeviceSettingViewModel initVM() {
        return createViewModel();
    }

    public FaceCaptureSettingViewModel createViewModel() {
        // Scoped to this fragment, so repeated lookups with this owner yield the same
        // FaceCaptureSettingViewModel; the casts in the listeners rely on initVM returning this
        // type.
        FaceCaptureSettingViewModel vm = new ViewModelProvider(this).get(FaceCaptureSettingViewModel.class);
        return vm;
    }

    @Override
    public boolean onBackPressed() {
        // prepareFinish runs before the host activity is finished, and the base result is still
        // returned.
        prepareFinish();
        deviceSettingActivity.finish();
        return super.onBackPressed();
    }

    public final void initTitle() {
        titleBar.updateCenterText(getString(SettingStrings.setting_face_capture_album_title));
        // The back arrow goes through onBackPressed so both exits share the same finishing steps.
        titleBar.updateLeftImage(SettingDrawables.title_bar_back, v -> SettingFaceCaptureAlbumFragment.this.onBackPressed());
    }

    @Override
    public void onItemSwitchClicked(SettingItemView view) {
        int id = view.getId();
        // The new value is the negation of the cached flag, e.g. cached true sends false; the
        // album argument is set and the notify argument is passed as null.
        if (id == SettingViewIds.setting_face_capture_album_item) {
            ((FaceCaptureSettingViewModel) getViewModel()).setFaceCaptureConfig(
                    !SettingManagerContext.INSTANCE.isFaceCaptureAlbumEnabled(), null);
        }
    }

    @Override
    public void startObserve() {
        super.startObserve();
        ((FaceCaptureSettingViewModel) getViewModel()).getUpdateEvent().observe(getViewLifecycleOwner(), s -> {
            // Only code 1 refreshes this row; other codes are ignored here.
            if (s == 1) {
                albumItem.updateSwitchStatus(SettingManagerContext.INSTANCE.isFaceCaptureAlbumEnabled());
            }
        });
    }

    @Override
    public void onItemViewClicked(SettingItemView view) {

    }
}
