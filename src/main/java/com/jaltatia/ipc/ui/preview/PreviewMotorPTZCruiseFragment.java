/*
 * Shows the PTZ path-tour state of one device channel and lets the user enable or disable it.
 * Creating the view asks the device for path-tour info. eventHandler matches each reply against
 * three stored request ids and either redraws from the app context's cache through updateCruiseUi
 * or applies the enable result. Turning the tour off on a device that supports parking sends a
 * second, park-off request before the view is redrawn. The loading flag records whether a loading
 * dialog is open so onDestroy can close it.
 */
package com.jaltatia.ipc.ui.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.IPCPathTourInfo;
import com.jaltatia.ipc.bean.PresetBean;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.BasePlayerActivity;
import com.jaltatia.ipc.core.IPCAppContext;

import java.util.ArrayList;

public class PreviewMotorPTZCruiseFragment extends BaseFragment implements View.OnClickListener {
    private AnimationSwitch cruiseSwitch;
    private TextView hintText;
    private TextView toSettingTv;
    private View toGuideView;
    private View noPresetLayout;
    private TextView toPresetTv;
    private ViewGroup contentLayout;

    private IPCAppContext appContext;
    private long deviceId;
    private int channelId;
    private int listType;
    private boolean cruiseEnabled;
    private ArrayList<PresetBean> presets;
    private IPCPathTourInfo pathTourInfo;

    /**
     * Ids of the latest info, enable and park requests; a negative value is an error code and
     * means the request was not sent.
     */
    private int pathTourRequestId;
    private int ptzTourRequestId;
    private int parkRequestId;

    /**
     * True while a loading dialog opened by this fragment is shown.
     */
    private boolean loading;

    /**
     * Info and park replies share handleRequestResult, enable replies go to
     * handleEnableTourResult, and events with any other id are ignored.
     */
    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == pathTourRequestId) {
                handleRequestResult(event);
            } else if (event.id == ptzTourRequestId) {
                PreviewMotorPTZCruiseFragment.this.handleEnableTourResult(event);
            } else if (event.id == parkRequestId) {
                PreviewMotorPTZCruiseFragment.this.handleRequestResult(event);
            }
        }
    };

    public static PreviewMotorPTZCruiseFragment newInstance(long deviceId, int listType, int channelId) {
        PreviewMotorPTZCruiseFragment fragment = new PreviewMotorPTZCruiseFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("bundle_device_id", deviceId);
        bundle.putInt("bundle_channel_id", channelId);
        bundle.putInt("bundle_list_type", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_preview_motor_ptz_cruise, container, false);
        initData();
        initView(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appContext.unregisterEventListener(eventHandler);
    }

    /**
     * The listener registered here is removed in onDestroyView.
     */
    private void initData() {
        appContext = IPCApplication.instance.getAppContext();
        appContext.registerEventListener(eventHandler);

        deviceId = getArguments().getLong("bundle_device_id");
        channelId = getArguments().getInt("bundle_channel_id");
        listType = getArguments().getInt("bundle_list_type");
    }

    private void initView(View root) {
        contentLayout = (ViewGroup) root.findViewById(R.id.preview_cruise_content_layout);

        cruiseSwitch = (AnimationSwitch) root.findViewById(R.id.preview_cruise_switch);
        cruiseSwitch.setOnClickListener(this);
        hintText = (TextView) root.findViewById(R.id.preview_cruise_text_hint);
        toSettingTv = (TextView) root.findViewById(R.id.preview_cruise_to_setting);
        toSettingTv.setOnClickListener(this);
        toGuideView = root.findViewById(R.id.preview_cruise_to_guide);
        toGuideView.setOnClickListener(this);

        noPresetLayout = root.findViewById(R.id.preview_cruise_no_preset_layout);
        toPresetTv = (TextView) root.findViewById(R.id.preview_cruise_to_preset);
        toPresetTv.setOnClickListener(this);

        // All three layouts stay hidden until the path-tour info arrives and updateCruiseUi picks
        // one.
        toGuideView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        noPresetLayout.setVisibility(View.GONE);

        requestPathTourInfo();
    }

    /**
     * If sent, the reply reaches handleRequestResult, which redraws from the cache on success.
     */
    private void requestPathTourInfo() {
        pathTourRequestId = appContext.devReqGetPathTourInfo(deviceId, listType, channelId);
        if (pathTourRequestId < 0) {
            showToast(appContext.getErrorMessage(pathTourRequestId));
        } else {
            showLoading(null);
            loading = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refresh from the cached state for request 2102 unless the result is 1; otherwise query the device again
        if (requestCode == 2102 && resultCode != 1) {
            updateCruiseUi();
        } else {
            requestPathTourInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_cruise_switch:
                // The switch is flipped before the request is sent. On failure the error is shown
                // and cruiseEnabled and the switch are reverted.
                cruiseEnabled = !cruiseEnabled;
                cruiseSwitch.setCheckedAnimated(cruiseEnabled);
                enablePtzTour(cruiseEnabled);
                break;
            case R.id.preview_cruise_to_setting:
                if (getActivity() instanceof BasePlayerActivity) {
                    ((BasePlayerActivity) getActivity()).setGoingToOtherPage(true);
                }
                // Starting from the fragment sends the result back to onActivityResult, which
                // redraws or queries again.
                PreviewCruiseSettingActivity.startFromFragment(this, deviceId, channelId, listType);
                break;
            case R.id.preview_cruise_to_guide:
                if (getActivity() instanceof BasePlayerActivity) {
                    ((BasePlayerActivity) getActivity()).setGoingToOtherPage(true);
                }
                PreviewCruisePresetSelectActivity.startFromFragment(this, deviceId, channelId, listType, true);
                break;
            // Opens tab 0 of the host, reached from the layout shown when no presets exist.
            case R.id.preview_cruise_to_preset:
                if (getActivity() instanceof BasePlayerActivity) {
                    ((BasePlayerActivity) getActivity()).switchToTab(0, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks one layout from the cached data. No info and no presets shows the no-preset layout, no
     * info with presets shows the guide entry, and any info shows the content. In the content, the
     * hint is red when there are no presets or none is active; for example, three presets with two
     * active show the count 2 in black_60.
     */
    private void updateCruiseUi() {
        toGuideView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        noPresetLayout.setVisibility(View.GONE);

        presets = appContext.devOnGetAllPreset(deviceId, channelId, listType);
        pathTourInfo = appContext.devGetPathTourInfo(deviceId, listType, channelId);
        if (pathTourInfo == null) {
            if (presets.isEmpty()) {
                noPresetLayout.setVisibility(View.VISIBLE);
            } else {
                toGuideView.setVisibility(View.VISIBLE);
            }
        } else {
            // Syncing with the device state makes the next tap toggle from what the device
            // reports.
            cruiseEnabled = pathTourInfo.mEnable;

            if (presets.isEmpty()) {
                hintText.setTextColor(getResources().getColor(R.color.red));
                hintText.setText(R.string.cruise_preset_empty);
            } else {
                int activeCount = pathTourInfo.getActivePresetCount(presets);
                hintText.setText(getString(R.string.cruise_preset_num, activeCount));
                if (activeCount == 0) {
                    hintText.setTextColor(getResources().getColor(R.color.red));
                } else {
                    hintText.setTextColor(getResources().getColor(R.color.black_60));
                }
            }

            cruiseSwitch.setCheckedAnimated(pathTourInfo.mEnable);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still open when the fragment goes away before a reply arrives.
        if (loading) {
            dismissLoading();
        }
    }

    /**
     * Passes 1 to enable and 0 to disable; a loading dialog is opened only when the request was
     * sent.
     */
    private void enablePtzTour(boolean enable) {
        ptzTourRequestId = appContext.devReqEnablePtzTour(deviceId, listType, channelId, enable ? 1 : 0);
        if (ptzTourRequestId < 0) {
            showToast(appContext.getErrorMessage(ptzTourRequestId));
            cruiseEnabled = !enable;
            cruiseSwitch.setCheckedAnimated(cruiseEnabled);
        } else {
            showLoading(null);
            loading = true;
        }
    }

    /**
     * Called while the enable request's loading dialog is still open; when the request is sent,
     * the dialog stays up until the park reply reaches handleRequestResult.
     */
    private void setPtzPark(boolean enable, int parkTime) {
        parkRequestId = appContext.devReqSetPtzParkInfo(deviceId, listType, channelId, enable ? 1 : 0, parkTime);
        if (parkRequestId < 0) {
            showToast(appContext.getErrorMessage(parkRequestId));
            dismissLoading();
        }
    }

    private void handleRequestResult(IPCAppEvent.AppEvent event) {
        if (event.param0 == 0) {
            updateCruiseUi();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
        dismissLoading();
        loading = false;
    }

    private void handleEnableTourResult(IPCAppEvent.AppEvent event) {
        if (event.param0 == 0) {
            // Disabling the tour also turns off parking when the device supports it
            if (!cruiseEnabled && appContext.devIsSupportPark(deviceId, channelId, listType)) {
                // Keeps the park time from the last cached path-tour info while switching parking
                // off.
                setPtzPark(false, pathTourInfo.mParkTime);
            } else {
                dismissLoading();
                loading = false;
                updateCruiseUi();
            }
        } else {
            showToast(appContext.getErrorMessage(event.param1));
            cruiseEnabled = !cruiseEnabled;
            cruiseSwitch.setCheckedAnimated(cruiseEnabled);
            dismissLoading();
            loading = false;
        }
    }
}
