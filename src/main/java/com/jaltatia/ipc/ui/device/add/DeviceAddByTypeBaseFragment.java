/*
 * Builds the device-type picker list and starts the matching add flow when an entry is tapped.
 * onCreateView calls initData first, which copies the source and list type from the host
 * DeviceAddByTypeActivity. It then inflates the layout and lets initView decide which entries
 * appear, from those two values and from the brand string. onClick stores the chosen device type
 * and a fixed identifier string in the shared BaseAddDeviceProducer singleton before starting the
 * next screen. The wired, NVR and solar controller entries instead go straight to
 * DeviceAddEntranceActivity without touching the producer.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import app.common.util.ViewUtils;

public class DeviceAddByTypeBaseFragment extends DeviceAddBaseFragment implements View.OnClickListener {
    /**
     * Copied from the host activity in initData; together with sourceType it decides whether the
     * wired-only entries are shown.
     */
    private int listType;

    /**
     * Casts getActivity() to DeviceAddByTypeActivity, so this fragment only works when hosted
     * there and attached; it must run before initView.
     */
    public void initData() {
        this.sourceType = ((DeviceAddByTypeActivity) getActivity()).getSource();
        listType = ((DeviceAddByTypeActivity) getActivity()).getListType();
    }

    public void initView(View view) {
        // The wired, battery doorbell, NVR and solar controller entries are shown only when source and list type are both 0
        boolean showWire = (this.sourceType == 0
                && listType == 0);

        // Entries are first set from showWire alone; for example, source 0 with list type 1 hides
        // the wired camera, battery doorbell, NVR and solar controller rows and their dividers but
        // keeps the others.
        view.findViewById(R.id.device_add_by_type_ipc_wireless_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.device_add_ipc_wireless_division_line_view).setVisibility(View.VISIBLE);
        view.findViewById(R.id.device_add_by_type_ipc_wired_layout).setVisibility(showWire ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.device_add_ipc_wireless_division_line_view).setVisibility(showWire ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.device_add_doorbell_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.device_add_doorbell_division_line_view).setVisibility(View.VISIBLE);
        view.findViewById(R.id.device_add_battery_doorbell_layout).setVisibility(showWire ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.device_add_battery_doorbell_division_line_view).setVisibility(showWire ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.device_add_camera_display_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.device_add_camera_display_division_line_view).setVisibility(View.VISIBLE);
        view.findViewById(R.id.device_add_by_type_nvr_layout).setVisibility(showWire ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.device_add_nvr_division_line_view).setVisibility(showWire ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.device_add_ipc_wireless_solar_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.device_add_ipc_wireless_solar_division_line_view).setVisibility(View.VISIBLE);
        view.findViewById(R.id.device_add_by_type_solar_controller_layout).setVisibility(showWire ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.device_add_solar_controller_division_line_view).setVisibility(showWire ? View.VISIBLE : View.GONE);

        // Other brands do not offer the doorbell, camera display and solar entries
        if (!this.getString(R.string.brand_type_tplink).equalsIgnoreCase("acme")) {
            // This block runs after the showWire settings, so for a non-matching brand these rows
            // end up hidden even when showWire is true; only the wireless camera, wired camera and
            // NVR rows can remain.
            view.findViewById(R.id.device_add_doorbell_layout).setVisibility(View.GONE);
            view.findViewById(R.id.device_add_doorbell_division_line_view).setVisibility(View.GONE);
            view.findViewById(R.id.device_add_battery_doorbell_layout).setVisibility(View.GONE);
            view.findViewById(R.id.device_add_battery_doorbell_division_line_view).setVisibility(View.GONE);
            view.findViewById(R.id.device_add_camera_display_layout).setVisibility(View.GONE);
            view.findViewById(R.id.device_add_camera_display_division_line_view).setVisibility(View.GONE);
            view.findViewById(R.id.device_add_ipc_wireless_solar_layout).setVisibility(View.GONE);
            view.findViewById(R.id.device_add_ipc_wireless_solar_division_line_view).setVisibility(View.GONE);
            view.findViewById(R.id.device_add_by_type_solar_controller_layout).setVisibility(View.GONE);
            view.findViewById(R.id.device_add_solar_controller_division_line_view).setVisibility(View.GONE);
        }

        // Listeners go on all eight rows whatever their visibility; a row set to GONE cannot be
        // tapped, so hidden entries never reach onClick.
        ViewUtils.setOnClickListeners(this, new View[]{
                view.findViewById(R.id.device_add_by_type_ipc_wireless_layout),
                view.findViewById(R.id.device_add_by_type_ipc_wired_layout),
                view.findViewById(R.id.device_add_doorbell_layout),
                view.findViewById(R.id.device_add_battery_doorbell_layout),
                view.findViewById(R.id.device_add_camera_display_layout),
                view.findViewById(R.id.device_add_by_type_nvr_layout),
                view.findViewById(R.id.device_add_ipc_wireless_solar_layout),
                view.findViewById(R.id.device_add_by_type_solar_controller_layout)});
    }

    @Override
    public void onClick(View view) {
        // Each camera-type branch records a device type number and an identifier string in the
        // producer for sourceType, then opens the next screen; the producer is a singleton, so
        // these values outlive this fragment.
        switch (view.getId()) {
            // The plain wireless camera and the solar wireless camera share type 0 and the same
            // identifier, so the producer holds identical values for both.
            case R.id.device_add_by_type_ipc_wireless_layout : //添加联网ipc
            case R.id.device_add_ipc_wireless_solar_layout: // 添加太阳能联网版
                BaseAddDeviceProducer.getInstance().setDeviceType(0);
                BaseAddDeviceProducer.getInstance().setDeviceBeanForAdd("TP100000000000000001000", false, sourceType);
                WifiConnectChangeActivity.start(getActivity());
                break;
            case R.id.device_add_by_type_ipc_wired_layout:
            case R.id.device_add_by_type_solar_controller_layout:
            case R.id.device_add_by_type_nvr_layout:
                // These three entries only pass sourceType on; the entrance activity is started
                // for result with request code 501.
                DeviceAddEntranceActivity.start(getActivity(), sourceType);
                break;
            case R.id.device_add_doorbell_layout: // 添加可视门铃
                BaseAddDeviceProducer.getInstance().setDeviceType(4);
                BaseAddDeviceProducer.getInstance().setDeviceBeanForAdd("TP100000000000000007000", false, sourceType);
                WifiConnectChangeActivity.start(getActivity());
                break;
            case R.id.device_add_battery_doorbell_layout: // 添加电池可视门铃
                BaseAddDeviceProducer.getInstance().setDeviceType(7);
                BaseAddDeviceProducer.getInstance().setDeviceBeanForAdd("TP10000000000000000C000", false, sourceType);
                // Unlike the other doorbell and the camera display entries, the battery doorbell
                // goes through AddDeviceRouter with 0 instead of the Wi-Fi connect screen.
                AddDeviceRouter.route(getActivity(), 0);
                break;
            case R.id.device_add_camera_display_layout: // 添加 camera display
                BaseAddDeviceProducer.getInstance().setDeviceType(3);
                BaseAddDeviceProducer.getInstance().setDeviceBeanForAdd("TP100000000000000008000", false, sourceType);
                WifiConnectChangeActivity.start(getActivity());
                break;
            case R.id.title_bar_left_back_iv:
                // Finishes the host activity rather than popping a fragment.
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before initView because the visibility rules read sourceType and listType.
        initData();

        View view = inflater.inflate(R.layout.fragment_device_add_type, container, false);
        initView(view);

        return view;
    }
}
