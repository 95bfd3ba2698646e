/*
 * Lets the user choose between no security and WPA for a manually entered network, marking the
 * current choice with an icon. The starting value is read from the
 * OnBoardingWifiSecurityChooseFragment found by its TAG. onBackPressed writes the choice back to
 * that fragment before popping the back stack. Taps on the rows only change the state held here
 * until that write-back.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;

import base.common.util.Logger;

public class OnBoardingWifiSecurityFragment extends DeviceAddBaseFragment implements View.OnClickListener {
    public static final String TAG = OnBoardingWifiSecurityFragment.class.getSimpleName();

    private TitleBar titleBar;

    private RelativeLayout noneLayout;
    private RelativeLayout wpaLayout;

    private ImageView noneIcon;
    private ImageView wpaIcon;

    /**
     * 0 for none, 1 for WPA once chosen here.
     */
    private int securityType;


    public static OnBoardingWifiSecurityFragment newInstance() {

        Bundle args = new Bundle();

        OnBoardingWifiSecurityFragment fragment = new OnBoardingWifiSecurityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wifi_security, container, false);
        initData();
        initView(root);
        return root;
    }

    /**
     * Needs the choose fragment to still be registered under its TAG in the activity's fragment
     * manager. Its securityType seeds this screen.
     */
    public void initData() {
        securityType = ((OnBoardingWifiSecurityChooseFragment)getActivity().getSupportFragmentManager().findFragmentByTag(OnBoardingWifiSecurityChooseFragment.TAG)).getSecurityType();
    }

    public void initView(View root) {
        titleBar = ((OnBoardingActivity)getActivity()).getTitleBar();
        ((OnBoardingActivity)getActivity()).initTitleBar(titleBar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);

        noneLayout = (RelativeLayout) root.findViewById(R.id.wifi_security_none_layout);
        wpaLayout = (RelativeLayout) root.findViewById(R.id.wifi_security_wap_layout);

        noneIcon = (ImageView) root.findViewById(R.id.device_add_wifi_security_none_iv);
        wpaIcon = (ImageView) root.findViewById(R.id.device_add_wifi_security_wpa_iv);

        noneLayout.setOnClickListener(this);
        wpaLayout.setOnClickListener(this);

        // 0 marks None; any other value marks WPA.
        if (securityType == 0) {
            noneIcon.setVisibility(View.VISIBLE);
            wpaIcon.setVisibility(View.GONE);
        } else {
            noneIcon.setVisibility(View.GONE);
            wpaIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Tapping a row changes only securityType and the icons. Nothing reaches the choose screen
     * until onBackPressed runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.wifi_security_none_layout:
                securityType = 0;
                noneIcon.setVisibility(View.VISIBLE);
                wpaIcon.setVisibility(View.GONE);
                break;
            case R.id.wifi_security_wap_layout:
                // Stored as 1, which the choose screen treats like any other non-zero value, as
                // WPA.
                securityType = 1;
                Logger.log("Relativelayout", "WPA");
                noneIcon.setVisibility(View.GONE);
                wpaIcon.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    /**
     * Writes securityType back before popping, so the choose screen picks up the new value the
     * next time its initView runs.
     */
    public void onBackPressed() {
        ((OnBoardingWifiSecurityChooseFragment)getActivity().getSupportFragmentManager().findFragmentByTag(OnBoardingWifiSecurityChooseFragment.TAG)).setSecurityType(securityType);
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
