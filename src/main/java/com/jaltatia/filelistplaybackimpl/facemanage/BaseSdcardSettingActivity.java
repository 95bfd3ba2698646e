package com.jaltatia.filelistplaybackimpl.facemanage;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;

import app.base.BaseUiViewModel;

/**
 * Base of the face album and people album setting screens of one device channel, in the order of
 * the view model activities: the screen's binding (createViewBinding) is set first, then its view
 * model (createViewModel), the device, channel and list type of the launch intent (initData, before
 * the screen's own data), its views (initView) and last its observers (observeViewModel: the view
 * model's loading and toast state, then initObserver and observeData).
 */
public abstract class BaseSdcardSettingActivity extends CommonBaseActivity<ViewBinding> {
    public String deviceId = "";
    public int channelId = -1;
    public int listType;
    /** Any album other than the default one (album type 1), as the screens set it from their intent. */
    public boolean isCloudAlbum;
    private BaseUiViewModel viewModel;

    public abstract ViewBinding createViewBinding();

    protected abstract BaseUiViewModel createViewModel();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public ViewBinding createBinding() {
        return createViewBinding();
    }

    /** The binding that createViewBinding made. */
    public ViewBinding getViewBinding() {
        return getBinding();
    }

    /** The screen's view model, as the screen creates it. */
    public BaseUiViewModel createPresenter() {
        return createViewModel();
    }

    public BaseUiViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = createViewModel();
        initData(savedInstanceState);
        initView(savedInstanceState);
        observeViewModel();
    }

    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String id = intent.getStringExtra("extra_cloud_device_id");
        this.deviceId = id != null ? id : "";
        this.channelId = intent.getIntExtra("extra_channel_id", -1);
        this.listType = intent.getIntExtra("extra_list_type", 0);
    }

    /** A loading message shows the loader first, so a state with both a message and the dismiss flag ends hidden. */
    public void observeViewModel() {
        this.viewModel.getBaseUiStateLiveData().observe(this, uiModel -> {
            if (uiModel.getLoadingMessage() != null) {
                showLoading(uiModel.getLoadingMessage());
            }
            if (uiModel.isDismissLoading()) {
                dismissLoading();
            }
            if (uiModel.getToastMessage() != null) {
                showToast(uiModel.getToastMessage());
            }
        });
        initObserver();
    }

    /** The screen's own observers, added after the view model's UI state is observed. */
    public void initObserver() {
        observeData();
    }

    public void observeData() {
    }

    /** The cloud device id under the face list screens' name. */
    public String getMCloudDeviceID() {
        return this.deviceId;
    }

    public boolean isNonDefaultAlbum() {
        return this.isCloudAlbum;
    }

    public void setNonDefaultAlbum(boolean nonDefaultAlbum) {
        this.isCloudAlbum = nonDefaultAlbum;
    }
}
