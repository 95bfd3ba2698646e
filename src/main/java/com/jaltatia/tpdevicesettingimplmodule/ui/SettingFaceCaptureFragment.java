/*
 * Lists the face-capture album and notification settings as two rows whose right-hand text reads
 * on or off, each opening a modify screen. On view creation it asks the view model for the
 * face-capture config. When the update event emits 0, or a modify screen returns result code 1 for
 * request 6001 or 6002, both rows are re-read from the flags cached in SettingManagerContext. The
 * rows keep no state of their own; their text is recomputed from that cache each time.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.uifoundation.view.SettingItemView;

import devicesetting.SettingDrawables;
import devicesetting.SettingLayouts;
import devicesetting.SettingStrings;
import devicesetting.SettingViewIds;

import viewmodel.BaseDeviceSettingViewModel;
import viewmodel.FaceCaptureSettingViewModel;

public class SettingFaceCaptureFragment extends BaseDeviceDetailSettingVMFragment implements SettingItemView.OnItemViewClickListener {

    public static final String TAG = SettingFaceCaptureFragment.class.getSimpleName();
    public SettingItemView albumItem;

    public SettingItemView notifyItem;

    public SettingFaceCaptureFragment() {
        super(false);
    }

    @Override
    public int getLayoutResId() {
        return SettingLayouts.fragment_setting_face_capture;
    }

    @Override
    public void initView() {
        initTitle();

        albumItem = rootView.findViewById(SettingViewIds.setting_face_capture_album_item);
        // Both rows start with the off text until updateItemRightTvText runs, whatever the cached
        // flags hold.
        albumItem.setTwoLineWithRightTextStyle(getString(SettingStrings.setting_status_off));
        albumItem.setOnItemViewClickListener(this);

        notifyItem = rootView.findViewById(SettingViewIds.setting_face_capture_notify_item);
        notifyItem.setTwoLineWithRightTextStyle(getString(SettingStrings.setting_status_off));
        notifyItem.setOnItemViewClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public BaseDeviceSettingViewModel initVM() {
        return createViewModel();
    }

    public FaceCaptureSettingViewModel createViewModel() {
        FaceCaptureSettingViewModel vm = new ViewModelProvider(this).get(FaceCaptureSettingViewModel.class);
        return vm;
    }

    @Override
    public boolean onBackPressed() {
        prepareFinish();
        deviceSettingActivity.finish();
        return super.onBackPressed();
    }

    public final void initTitle() {
        titleBar.updateCenterText(getString(SettingStrings.setting_face_capture_title));
        titleBar.updateLeftImage(SettingDrawables.title_bar_back, v -> SettingFaceCaptureFragment.this.onBackPressed());
    }

    @Override
    public void onItemSwitchClicked(SettingItemView view) {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The config request is issued after the base setup; startObserve redraws the rows when
        // the update event emits 0.
        super.onViewCreated(view, savedInstanceState);
        ((FaceCaptureSettingViewModel) getViewModel()).requestFaceCaptureConfig();
    }

    @Override
    public void startObserve() {
        super.startObserve();
        ((FaceCaptureSettingViewModel) getViewModel()).getUpdateEvent().observe(getViewLifecycleOwner(), s -> {
            // Code 0 is the only value this page reacts to.
            if (s == 0) {
                updateItemRightTvText();
            }
        });
    }

    @Override
    public void onItemViewClicked(SettingItemView view) {
        int id = view.getId();
        if(id == SettingViewIds.setting_face_capture_album_item) {
            // Request code 6001 is one of the two onActivityResult checks; no extra bundle is
            // passed for the album row.
            DeviceSettingModifyActivity.startForResult(deviceSettingActivity, this, deviceBean.getDeviceID(), listType, channelID, 6001, null);
        } else if(id == SettingViewIds.setting_face_capture_notify_item) {
            // The notify row forwards the host activity's setting_device_bundle extra, the same
            // key SettingFaceCaptureNotifyFragment reads its album type from in initData.
            DeviceSettingModifyActivity.startForResult(deviceSettingActivity, this, deviceBean.getDeviceID(), listType, channelID, 6002, deviceSettingActivity.getIntent().getBundleExtra("setting_device_bundle"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // update ui
        boolean chooseFinished = (resultCode == 1) &&
                (requestCode == 6001 || requestCode == 6002);
        // Both conditions must hold: result code 1 with request 6001 or 6002 refreshes the rows,
        // while any other code, such as 0 from request 6001, leaves them unchanged.
        if(chooseFinished) {
            updateItemRightTvText();
        }
    }

    public final void updateItemRightTvText() {
        // Each row maps its cached flag to a string resource, e.g. album true and notify false
        // show on and off; both rows are rewritten even if only one setting changed.
        albumItem.updateRightTv(getString(SettingManagerContext.INSTANCE.isFaceCaptureAlbumEnabled() ? SettingStrings.setting_status_on : SettingStrings.setting_status_off));
        notifyItem.updateRightTv(getString(SettingManagerContext.INSTANCE.isFaceCaptureNotifyEnabled() ? SettingStrings.setting_status_on : SettingStrings.setting_status_off));
    }
}
