/*
 * Shows up to six device-preparation options and sends the user to the next onboarding step for
 * the one tapped. Which options show and where each leads depends on two brand string resources,
 * each compared case-insensitively with the same fixed literal. The first resource is checked
 * first and wins; a third layout applies when neither matches. initView and onClick repeat the
 * same checks, so visibility and routing must change together. All navigation goes through the
 * host cast to OnBoardingActivity, which must be the host.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialogCallback;
import com.jaltatia.ipc.ui.common.CustomLayoutDialogViewHolder;

import java.lang.ref.WeakReference;

public class OnBoardingReprepareDeviceFragment extends DeviceAddBaseFragment implements View.OnClickListener {
    private TitleBar titleBar;
    private WeakReference<LinearLayout> prepareDevice1Layout;
    private WeakReference<LinearLayout> prepareDevice2Layout;
    private WeakReference<LinearLayout> prepareDevice3Layout;
    private WeakReference<LinearLayout> prepareDevice4Layout;
    private WeakReference<LinearLayout> prepareDevice5Layout;
    private WeakReference<LinearLayout> prepareDevice6Layout;

    /**
     * A nonzero offline reason from the host skips the wired-or-wireless choice and goes straight
     * to the reset-device step; 0 asks the user.
     */
    private void chooseNetworkFlow() {
        if (((OnBoardingActivity) getActivity()).getOfflineReason() != 0) {
            ((OnBoardingActivity) getActivity()).showResetDeviceFragment();
        } else {
            showNetworkChoiceDialog();
        }
    }

    private void openResetDevice() {
        ((OnBoardingActivity) getActivity()).showResetDeviceFragment();
    }

    /**
     * A bottom sheet with a 0.3 dim offers two routes: the wireless option leads to the
     * reset-device step and the wired option to the wired-connection step. Each handler dismisses
     * the dialog before navigating.
     */
    private void showNetworkChoiceDialog() {
        CustomLayoutDialog customLayoutDialog = CustomLayoutDialog.newInstance();
        customLayoutDialog.setLayoutRes(R.layout.dialog_onboarding_preprepare_device_network_choose).setListener(new CustomLayoutDialogCallback() {
            @Override
            public void bindView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                holder.setOnClickListener(R.id.onboarding_device_add_auto_scan_tips_wireless_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customLayoutDialog.dismiss();
                        ((OnBoardingActivity) getActivity()).showResetDeviceFragment();
                    }
                });
                holder.setOnClickListener(R.id.onboarding_add_auto_scan_tips_wire_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customLayoutDialog.dismiss();
                        ((OnBoardingActivity) getActivity()).showConnectWiredFragment();
                    }
                });
            }
        }).setDimAmount(0.3f).setShowBottom(true).show(((OnBoardingActivity) getActivity()).getSupportFragmentManager());
    }

    /**
     * The host's title bar is shared by all steps, so it is reset and its back icon pointed at
     * this fragment; a tap on it reaches onClick as title_bar_left_back_iv.
     */
    public void initView(View root) {
        titleBar = ((OnBoardingActivity) getActivity()).getTitleBar();
        ((OnBoardingActivity) getActivity()).resetTitleBar(titleBar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);

        // Each weak reference is read with get() only within this method, while the inflated root
        // still holds the views.
        prepareDevice1Layout = new WeakReference<>(root.findViewById(R.id.fragment_onboarding_prepare_device1));
        prepareDevice2Layout = new WeakReference<>(root.findViewById(R.id.fragment_onboarding_prepare_device2));
        prepareDevice3Layout = new WeakReference<>(root.findViewById(R.id.fragment_onboarding_prepare_device3));
        prepareDevice4Layout = new WeakReference<>(root.findViewById(R.id.fragment_onboarding_prepare_device4));
        prepareDevice5Layout = new WeakReference<>(root.findViewById(R.id.fragment_onboarding_prepare_device5));
        prepareDevice6Layout = new WeakReference<>(root.findViewById(R.id.fragment_onboarding_prepare_device6));

        // All six options get the listener even though some are hidden below; a view set to GONE
        // receives no taps.
        prepareDevice1Layout.get().setOnClickListener(this);
        prepareDevice2Layout.get().setOnClickListener(this);
        prepareDevice3Layout.get().setOnClickListener(this);
        prepareDevice4Layout.get().setOnClickListener(this);
        prepareDevice5Layout.get().setOnClickListener(this);
        prepareDevice6Layout.get().setOnClickListener(this);

        // First brand match keeps only options 1 and 2; second match shows all six; neither match
        // shows options 1 to 4.
        if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_fast))) {
            prepareDevice3Layout.get().setVisibility(View.GONE);
            prepareDevice4Layout.get().setVisibility(View.GONE);
            prepareDevice5Layout.get().setVisibility(View.GONE);
            prepareDevice6Layout.get().setVisibility(View.GONE);
        } else if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_mercury))) {
            prepareDevice3Layout.get().setVisibility(View.VISIBLE);
            prepareDevice4Layout.get().setVisibility(View.VISIBLE);
            prepareDevice5Layout.get().setVisibility(View.VISIBLE);
            prepareDevice6Layout.get().setVisibility(View.VISIBLE);
        } else {
            prepareDevice3Layout.get().setVisibility(View.VISIBLE);
            prepareDevice4Layout.get().setVisibility(View.VISIBLE);
            prepareDevice5Layout.get().setVisibility(View.GONE);
            prepareDevice6Layout.get().setVisibility(View.GONE);
        }

        // The title text comes through the add-device producer's lookup rather than getString.
        TextView errorGuideTitle = root.findViewById(R.id.onboarding_device_add_auto_scan_error_guide_title_tv);
        errorGuideTitle.setText(BaseAddDeviceProducer.getInstance().getTextByResourceId(getActivity(), R.string.onboarding_auto_scan_error_guide_title));
    }

    /**
     * Routing per branch, matching initView: first brand sends 1 and 2 to reset. Second brand
     * sends 1, 2 and 6 to wired, and 3, 4 and 5 through chooseNetworkFlow. Otherwise 1 and 4 go
     * through chooseNetworkFlow and 2 and 3 to reset. In every branch the back icon pops the
     * host's back stack to the previous step.
     */
    @Override
    public void onClick(View v) {
        if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_fast))) {
            switch (v.getId()) {
                case R.id.title_bar_left_back_iv:
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                case R.id.fragment_onboarding_prepare_device1:
                case R.id.fragment_onboarding_prepare_device2:
                    openResetDevice();
                    break;
            }
        } else if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_mercury))) {
            switch (v.getId()) {
                case R.id.title_bar_left_back_iv:
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                case R.id.fragment_onboarding_prepare_device1:
                case R.id.fragment_onboarding_prepare_device2:
                case R.id.fragment_onboarding_prepare_device6:
                    ((OnBoardingActivity) getActivity()).showConnectWiredFragment();
                    break;
                case R.id.fragment_onboarding_prepare_device4:
                case R.id.fragment_onboarding_prepare_device3:
                case R.id.fragment_onboarding_prepare_device5:
                    chooseNetworkFlow();
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.title_bar_left_back_iv:
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                case R.id.fragment_onboarding_prepare_device1:
                case R.id.fragment_onboarding_prepare_device4:
                    chooseNetworkFlow();
                    break;
                case R.id.fragment_onboarding_prepare_device2:
                case R.id.fragment_onboarding_prepare_device3:
                    openResetDevice();
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        View root = inflater.inflate(R.layout.fragment_onboarding_reprepare_device, container, false);
        initView(root);
        return root;
    }
}
