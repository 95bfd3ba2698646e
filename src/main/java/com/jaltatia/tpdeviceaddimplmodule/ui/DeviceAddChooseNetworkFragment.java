/*
 * Offers a choice between two network options in the smart-config add flow and then hands control
 * back to the host activity. onCreate reads the host and the device type through initData before
 * onCreateView builds the views, and initViews needs both. When the host is not an
 * AddDeviceBySmartConfigActivity, the device type is -1 and no step fragment is shown. Either
 * option first resets the config state for the device type and sets the shared isSpecialModel
 * flag. onMyResume records this step in ConfigStates.lastKey.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.uifoundation.view.TitleBar;

import app.track2.TrackProxy;
import app.ui.binding5.DualColumnBinding;
import app.config.state.ConfigStates;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.loadstate.LoadingStateHelper;
import tracelog.MethodTrace;

public class DeviceAddChooseNetworkFragment extends BaseDeviceAddFragment implements View.OnClickListener {
    public static final String TAG;

    public TitleBar titleBar;
    public LinearLayout firstOptionLayout;
    public LinearLayout secondOptionLayout;
    public int deviceType;
    /**
     * Stays null when the fragment sits in any other activity; every use is guarded by a null
     * check.
     */
    public AddDeviceBySmartConfigActivity smartConfigActivity;

    static {
        MethodTrace.enter(44254);
        TAG = DeviceAddChooseNetworkFragment.class.getSimpleName();
        MethodTrace.exit(44254);
    }

    /**
     * The arguments bundle is empty, because the fragment reads its device type from the host and
     * not from arguments.
     */
    public static DeviceAddChooseNetworkFragment newInstance() {
        MethodTrace.enter(44248);
        DeviceAddChooseNetworkFragment fragment = new DeviceAddChooseNetworkFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        MethodTrace.exit(44248);
        return fragment;
    }

    public DualColumnBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(44167);
        DualColumnBinding inflate = DualColumnBinding.inflate(inflater, container, false);
        MethodTrace.exit(44167);
        return inflate;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(44250);
        DualColumnBinding inflate = inflateBinding(inflater, container);
        MethodTrace.exit(44250);
        return inflate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(44171);
        super.onCreate(savedInstanceState);
        initData();
        MethodTrace.exit(44171);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(44181);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // With a null root, initViews is skipped, because it needs the root to find the two option
        // layouts.
        if (root != null) {
            initViews(root);
        }
        MethodTrace.exit(44181);
        return root;
    }

    public void initViews(View root) {
        MethodTrace.enter(44213);
        // The title bar belongs to the host. It is reset, and then this fragment becomes the
        // listener for its left image, so back taps arrive in this fragment's onClick.
        if (smartConfigActivity != null) {
            titleBar = smartConfigActivity.getTitleBar();
            smartConfigActivity.resetTitleBar(titleBar);
            //替换返回按钮及其图标
            titleBar.updateLeftImage(DrawableIds.title_bar_back, this);
        }
        firstOptionLayout = root.findViewById(IdRes.device_add_choose_network_first_option_layout);
        firstOptionLayout.setOnClickListener(this);
        secondOptionLayout = root.findViewById(IdRes.device_add_choose_network_second_option_layout);
        secondOptionLayout.setOnClickListener(this);
        MethodTrace.exit(44213);
    }

    public void initData() {
        MethodTrace.enter(44197);
        if (getActivity() instanceof AddDeviceBySmartConfigActivity) {
            smartConfigActivity = (AddDeviceBySmartConfigActivity) getActivity();
        }
        // Example: in a plain activity this gives -1, and the clicks then reset
        // ConfigStates.getConfig(-1).
        deviceType = smartConfigActivity != null ? smartConfigActivity.getAddType() : -1;
        MethodTrace.exit(44197);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(44239);
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        if (id == IdRes.device_add_choose_network_first_option_layout) {
            // The first option clears the config for this device type, marks the device as a
            // special model, and opens the wired step one.
            ConfigStates.getConfig(deviceType).reset();
            LoadingStateHelper.getInstance().getDeviceInfo().isSpecialModel = true;
            if (smartConfigActivity != null)
                smartConfigActivity.showWiredStepOneFragment();
        } else if (id == IdRes.device_add_choose_network_second_option_layout) {
            // The second option clears the same config and opens the normal step one;
            // isSpecialModel is set to false only after showStepOneFragment has been called.
            ConfigStates.getConfig(deviceType).reset();
            if (smartConfigActivity != null)
                smartConfigActivity.showStepOneFragment();
            LoadingStateHelper.getInstance().getDeviceInfo().isSpecialModel = false;
        } else if (id == IdRes.fragment_back) {
            // Back is forwarded to the host's onBackPressed, so the host decides whether to pop or
            // finish.
            if (getActivity() != null)
                getActivity().onBackPressed();
        }
        MethodTrace.exit(44239);
    }

    @Override
    public void onMyResume() {
        MethodTrace.enter(44184);
        super.onMyResume();
        // The key records that the flow is currently at the network-type choice.
        ConfigStates.lastKey = "SelectNetType";
        MethodTrace.exit(44184);
    }

}
