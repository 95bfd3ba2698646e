/*
 * Shows the tip screen inside the SmartConfig add-device activity, choosing one of three layouts
 * from the device bean held by the BaseAddDeviceProducer singleton. onCreate runs initData, which
 * reads the host activity, its source and the bean and records the current tip in
 * AddDeviceStateManager; onCreateView then runs initView, which sets up the shared title bar,
 * picks the layout and loads tip images through the producer. The know button and the title bar's
 * back icon both send the user back through the activity.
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

import core.util.view.ViewUtils;
import pl.droidsonroids.gif.GifImageView;

/**
 * 展示SmartConfig提示界面的fragment
 */
public class DeviceAddTipFragment extends DeviceAddBaseFragment implements View.OnClickListener {

    /**
     * Host activity, cast in initData; the fragment must be attached to
     * AddDeviceBySmartConfigActivity or the cast throws.
     */
    private AddDeviceBySmartConfigActivity smartConfigActivity;
    private TitleBar titleBar;

    private LinearLayout wirelessLayout;
    private LinearLayout wiredLayout;
    private LinearLayout fourGIpcLayout;

    /**
     * Bean fetched once in initData; its onboardingState, wired and devType fields decide which
     * layout and images appear.
     */
    private BaseAddDeviceProducer.DeviceBeanForAddUI deviceBean;

    /**
     * Set by setWiredTipImages or setWirelessTipImages just before being shown; they stay null if
     * no case has matched yet.
     */
    private BaseAddDeviceProducer.DrawableResource firstTipImage;
    private BaseAddDeviceProducer.DrawableResource secondTipImage;

    private void initTitleBar() {
        // The title bar belongs to the activity, so the activity's own setup runs first and only
        // then is the back icon pointed at this fragment.
        titleBar = smartConfigActivity.getTitleBar();
        smartConfigActivity.initTitleBar(titleBar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
    }

    private void setWiredTipImages() {
        // devType 1 and 5 get their own pair of images; every other type falls to the default
        // pair, whose first image is the only one here built with flag 1.
        switch (deviceBean.devType) {
            case 1:
                firstTipImage = BaseAddDeviceProducer.getInstance().new DrawableResource(
                        R.drawable.nvr_add_without_light_tip, 0);
                secondTipImage = BaseAddDeviceProducer.getInstance().new DrawableResource(
                        R.drawable.nvr_add_light_tip, 0);
                break;
            case 5:
                firstTipImage = BaseAddDeviceProducer.getInstance().new DrawableResource(
                        R.drawable.step2_wire_solar_energy_control, 0);
                secondTipImage = BaseAddDeviceProducer.getInstance().new DrawableResource(
                        R.drawable.set_wire_solar_energy_control, 0);
                break;
            default:
                firstTipImage = BaseAddDeviceProducer.getInstance().new DrawableResource(
                        R.drawable.device_add_by_smartconfig_step2_wire_gif, 1);
                secondTipImage = BaseAddDeviceProducer.getInstance().new DrawableResource(
                        R.drawable.device_add_tips_wired_charge, 0);
                break;
        }
    }

    private void setWirelessTipImages() {
        // Only devType 4, 3 and 0 are handled; any other type leaves both fields as they were,
        // which on a fresh fragment means null reaches showDrawableRes.
        switch (deviceBean.devType) {
            case 4:
                firstTipImage = BaseAddDeviceProducer.getInstance().new DrawableResource(
                        R.drawable.door_ipc_connect_wifi_tip1, 0);
                secondTipImage = BaseAddDeviceProducer.getInstance().new DrawableResource(
                        R.drawable.door_ipc_connect_wifi_tip2, 0);
                break;
            case 3:
                firstTipImage = BaseAddDeviceProducer.getInstance().new DrawableResource(
                        R.drawable.display_connect_wifi_tip1, 0);
                secondTipImage = BaseAddDeviceProducer.getInstance().new DrawableResource(
                        R.drawable.display_connect_wifi_tip2, 0);
                break;
            case 0:
                firstTipImage = BaseAddDeviceProducer.getInstance().new DrawableResource(
                        R.drawable.device_add_wireless_tip, 1);
                secondTipImage = BaseAddDeviceProducer.getInstance().new DrawableResource(
                        R.drawable.device_add_ipc_set_tips, 0);
                break;
        }
    }

    private void showFourGLayout(View parent) {
        wirelessLayout.setVisibility(View.GONE);
        wiredLayout.setVisibility(View.GONE);
        fourGIpcLayout.setVisibility(View.VISIBLE);
        // The know button is hidden in this layout, so only the title bar's back icon leaves the
        // screen.
        parent.findViewById(R.id.device_add_tip_know_btn).setVisibility(View.GONE);
    }

    private void showWiredLayout(View parent) {
        wirelessLayout.setVisibility(View.GONE);
        wiredLayout.setVisibility(View.VISIBLE);
        fourGIpcLayout.setVisibility(View.GONE);

        // Images must be chosen before showDrawableRes reads the fields.
        setWiredTipImages();
        // The second image goes to need_light_wired_dev_iv and the first to
        // device_add_wire_tip_iv.
        BaseAddDeviceProducer.getInstance().showDrawableRes(
                ((GifImageView) parent.findViewById(R.id.need_light_wired_dev_iv)), secondTipImage);
        BaseAddDeviceProducer.getInstance().showDrawableRes(
                ((GifImageView) parent.findViewById(R.id.device_add_wire_tip_iv)), firstTipImage);
    }

    private void showWirelessLayout(View parent) {
        wirelessLayout.setVisibility(View.VISIBLE);
        wiredLayout.setVisibility(View.GONE);
        fourGIpcLayout.setVisibility(View.GONE);

        // Same order as the wired case: pick the pair, then show the second in
        // device_add_success_tip_iv and the first in device_add_wireless_tip_iv.
        setWirelessTipImages();
        BaseAddDeviceProducer.getInstance().showDrawableRes(
                ((GifImageView) parent.findViewById(R.id.device_add_success_tip_iv)), secondTipImage);
        BaseAddDeviceProducer.getInstance().showDrawableRes(
                ((GifImageView) parent.findViewById(R.id.device_add_wireless_tip_iv)), firstTipImage);
    }

    /**
     * Arguments are an empty Bundle; all state comes from the host activity and the producer in
     * initData.
     */
    public static DeviceAddTipFragment newInstance() {
        Bundle args = new Bundle();
        DeviceAddTipFragment fragment = new DeviceAddTipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void initData() {
        // getActivity is available here because onCreate runs after the fragment is attached.
        smartConfigActivity = (AddDeviceBySmartConfigActivity)getActivity();
        // sourceType is an inherited field, filled from the activity's source.
        sourceType = smartConfigActivity.getSource();

        // Static shared state, so this overwrites whatever tip another screen recorded.
        AddDeviceStateManager.currentTip = "SmartConfigTip";

        deviceBean = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd();
    }

    public void initView(View parent) {
        initTitleBar();

        wirelessLayout = (LinearLayout) parent.findViewById(R.id.device_add_tips_wireless_layout);
        wiredLayout = (LinearLayout) parent.findViewById(R.id.device_add_tips_wire_layout);
        fourGIpcLayout = (LinearLayout) parent.findViewById(R.id.device_add_tips_4G_IPC_layout);

        // onboardingState 11 is checked first, so it wins even for a wired bean; otherwise wired
        // picks the wired layout and anything else the wireless one.
        if (deviceBean.onboardingState == 11) {
            showFourGLayout(parent);
        } else if (deviceBean.wired) {
            showWiredLayout(parent);
        } else {
            showWirelessLayout(parent);
        }

        // Only the know button is registered here; the back icon was wired in initTitleBar.
        ViewUtils.setClickListeners(this, new View[]{parent.findViewById(R.id.device_add_tip_know_btn)});
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_bar_left_back_iv:
            // Both ids go through the activity's back handling, so the know button acts exactly
            // like back.
            case R.id.device_add_tip_know_btn:
                getActivity().onBackPressed();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_device_add_tip, container, false);
        // initView relies on deviceBean and smartConfigActivity, which initData set during
        // onCreate.
        initView(ret);
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }
}
