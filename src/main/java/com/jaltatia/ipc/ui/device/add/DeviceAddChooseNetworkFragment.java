/*
 * Offers a choice between wired and wireless setup inside AddDeviceBySmartConfigActivity. The host
 * is cached in onCreate and its title bar is borrowed when the view is created. Each choice
 * records a step in AddDeviceStateManager, sets the wired flag on the producer's device bean and
 * asks the host to show the matching first step. onMyResume marks the current step name as
 * SelectNetType.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.state.AddDeviceStateManager;

public class DeviceAddChooseNetworkFragment extends DeviceAddBaseFragment implements View.OnClickListener {
    private AddDeviceBySmartConfigActivity activity;

    private TitleBar titleBar;
    private LinearLayout wirelessLayout;
    private LinearLayout wiredLayout;

    private int listType;

    /**
     * Passes an empty Bundle, so the fragment reads nothing from its arguments.
     */
    public static DeviceAddChooseNetworkFragment newInstance() {
        Bundle args = new Bundle();
        DeviceAddChooseNetworkFragment fragment = new DeviceAddChooseNetworkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    /**
     * listType is filled from the host's getSource(); it is the key passed to
     * AddDeviceStateManager.getInstance in onClick.
     */
    public void initData() {
        activity = ((AddDeviceBySmartConfigActivity) getActivity());
        listType = ((AddDeviceBySmartConfigActivity) getActivity()).getSource();
    }

    public void initView(View view) {
        // The title bar belongs to the host activity, so this fragment re-initialises it and puts
        // its own back handler on it each time its view is created.
        titleBar = ((AddDeviceBySmartConfigActivity) getActivity()).getTitleBar();
        ((AddDeviceBySmartConfigActivity) getActivity()).initTitleBar(titleBar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);

        wiredLayout = view.findViewById(R.id.choose_wired_connect_layout);
        wiredLayout.setOnClickListener(this);
        wirelessLayout = view.findViewById(R.id.choose_wireless_connect_layout);
        wirelessLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_wired_connect_layout : // 有线连接
                // Both branches record the step before switching screens, and both write to the
                // bean the producer already holds, so a bean must exist before this fragment is
                // shown.
                AddDeviceStateManager.getInstance(listType).recordStep();
                BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().wired = true;
                activity.showWiredStepOne();
                break;
            case R.id.choose_wireless_connect_layout : // 无线连接
                AddDeviceStateManager.getInstance(listType).recordStep();
                activity.showStepOne();
                BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().wired = false;
                break;
            case R.id.title_bar_left_back_iv:
                // Delegates to the host's back handling rather than finishing it directly.
                getActivity().onBackPressed();
                break;

            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_add_choose_network, container, false);
        initView(view);

        return view;
    }

    @Override
    protected void onMyResume() {
        super.onMyResume();
        // This is a static field, so it names the step of whichever add screen resumed last.
        AddDeviceStateManager.presentStep = "SelectNetType";
    }
}
