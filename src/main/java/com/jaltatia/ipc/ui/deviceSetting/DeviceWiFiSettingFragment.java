/*
 * Starts network reconfiguration for a device from the QR code stored in its bean. When the
 * next-step button is pressed, the app context first classifies the code. Result 1 parses the code
 * into LED and onboarding types and opens the smart-config add screen; result 2 opens the general
 * onboarding screen; anything else shows an error toast. Both screens are started with the
 * trailing flag true.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.device.add.AddDeviceBySmartConfigActivity;
import com.jaltatia.ipc.ui.device.add.OnBoardingActivity;

/**
 * IPC二维码添加码配置页面
 */
public class DeviceWiFiSettingFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    private Button nextStepBtn;
    private String qrCode;

    private int ledType;
    private int onboardingType;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_setting_wifi, container, false);
        initData();
        initViews(rootView);
        return rootView;
    }

    private void initData() {
        deviceBean = modifyActivity.getDeviceBean();
        // Read once per view creation and reused on every click.
        qrCode = deviceBean.getQRCode();
    }

    private void initViews(View rootView) {
        setupTitleBar();
        nextStepBtn = (Button) rootView.findViewById(R.id.next_step_btn);
        nextStepBtn.setOnClickListener(this);
    }

    private void setupTitleBar() {
        titleBar.updateLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyActivity.finish();
            }
        });
    }

    private void parseQRCode() {
        // On a non-zero return, ledType and onboardingType keep their earlier values, 0 on the
        // first try, and an onboardingType of 0 makes the caller show an error.
        if (appContext.onboardSetQRCode(qrCode, false) == 0) {
            ledType = appContext.onboardGetLedTypeByQRCode();
            onboardingType = appContext.onboardGetOnboardingTypeByQRCode();
        } else {
            showToast("error");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step_btn:
                // The check result picks the path: 1 parses the code and uses smart config, 2
                // opens the general onboarding screen.
                switch (appContext.onboardCheckQRCode(qrCode)) {
                    case 1:
                        //解析二维码，判断硬件和配网方式，进入相应的配网界面
                        parseQRCode();
                        // Onboarding types 0 and 2 are not handled by the smart-config screen here
                        // and only show an error toast.
                        if (onboardingType != 0 && onboardingType != 2) {
                            AddDeviceBySmartConfigActivity.start(this.modifyActivity, listType, ledType, onboardingType, true);
                        } else {
                            showToast("error");
                        }
                        break;
                    case 2:
                        OnBoardingActivity.start(this.modifyActivity, listType, true);
                        break;
                    default:
                        showToast("error");
                        break;
                }

                break;
        }
    }
}
