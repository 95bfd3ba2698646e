/*
 * Shows a device's model, MAC, IP, admin user name and password, and lets the user change the
 * admin password and, only in device mode 1, the HTTP port. Each change opens a dialog whose
 * confirm button validates the input. It then passes the value and the still-open dialog to the
 * activity's modifyDevicePort or modifyDevicePassword. Before that call, modifyType records which
 * kind of change was sent, and getModifyType exposes it. The two public setters replace the port
 * and password labels.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.ModifyPasswordAndPortDialog;
import com.jaltatia.ipc.common.TPCommonEditTextCombine;

public class DeviceAboutSettingFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    private final static String TAG = DeviceAboutSettingFragment.class.getSimpleName();
    /**
     * Values stored in modifyType, each set just before its matching activity call.
     */
    public final static int TYPE_PORT = 0;
    public final static int TYPE_PASSWORD = 1;

    private TextView modelTextView;
    private TextView ipAddressTextView;
    private TextView portTextView;
    private TextView macAddressTextView;
    private TextView userNameTextView;
    private TextView passwordTextView;
    private TextView modifyPasswordTextView;
    private RelativeLayout portLayout;

    /**
     * Read from the activity once. Only the value 1 makes the port row visible and clickable.
     */
    private int deviceMode;
    /**
     * Starts at 0, which equals TYPE_PORT, until a change is confirmed.
     */
    private int modifyType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_setting_about_recorder, container, false);

        // initData has to run first, because initTitleBar and refreshInfo both dereference device.
        initData();
        initView(rootView);

        return rootView;
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDevice();
        deviceMode = activity.getDeviceMode();
    }

    private void initView(View rootView) {
        initTitleBar();

        modelTextView = (TextView)rootView.findViewById(R.id.device_model_tv);
        macAddressTextView = (TextView)rootView.findViewById(R.id.device_mac_address_tv);
        ipAddressTextView = (TextView)rootView.findViewById(R.id.device_ip_address_tv);
        userNameTextView = (TextView)rootView.findViewById(R.id.manager_name_tv);
        passwordTextView = (TextView)rootView.findViewById(R.id.manager_password_tv);
        modifyPasswordTextView = (TextView) rootView.findViewById(R.id.modify_password_tv);
        // The password entry is always clickable. The port row gets its listener only in
        // refreshInfo when mode is 1, so a hidden row never has one.
        modifyPasswordTextView.setOnClickListener(this);
        portLayout = (RelativeLayout)rootView.findViewById(R.id.port_relativeLayout);

        portTextView = (TextView)rootView.findViewById(R.id.device_port_number_tv);

        refreshInfo();
    }

    private void refreshInfo() {
        modelTextView.setText(device.getModelWithHWVersion());
        // Each getter's result is dereferenced by isEmpty, so these getters must not return null.
        // An empty value is shown as an empty string.
        macAddressTextView.setText(device.getMac().isEmpty() ? "" : device.getMac());
        ipAddressTextView.setText(device.getIP().isEmpty() ? "" : device.getIP());
        userNameTextView.setText(device.getUserName().isEmpty() ? "" : device.getUserName());
        passwordTextView.setText(device.getPassword().isEmpty() ? "" : device.getPassword());

        // the port entry is only offered in device mode 1
        if (deviceMode == 1) {
            portLayout.setVisibility(View.VISIBLE);
            portLayout.setOnClickListener(this);
            portTextView.setText(String.valueOf(device.getHttpPort()));
        } else {
            portLayout.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        // A device type of 0 picks the recorder title; any other type picks the NVR recorder
        // title.
        titleBar.updateCenterText(device.getType() ==
                0 ? getString(R.string.setting_about_recorder) : getString(R.string.setting_about_nvr_recorder));
        titleBar.updateLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The fragment listens to both rows itself and tells them apart by view id. Any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.port_relativeLayout:
                showModifyPortDialog();
                break;
            case R.id.modify_password_tv:
                onModifyPasswordClicked();
                break;
        }

    }

    private void onModifyPasswordClicked() {
        showModifyPasswordDialog();
    }

    /**
     * Only the label changes; the device object is not touched here.
     */
    public void setPortNumberText(String port) {
        portTextView.setText(port);
    }

    public void setPasswordText(String password) {
        passwordTextView.setText(password);
    }

    private void setModifyType(int type) {
        modifyType = type;
    }

    public int getModifyType() {
        return modifyType;
    }

    private void showModifyPortDialog() {
        // Takes a title and hint; the port dialog passes 0 where the password dialog passes 1.
        // Button index 0 is cancel and 1 is confirm, and onButtonClick receives that index as
        // type.
        ModifyPasswordAndPortDialog.newInstance(getString(R.string
                .setting_port_number), getString(R.string.setting_number_0_to_65535), 0, false, false)
                .setButton(0, getString(R.string.common_cancel))
                .setButton(1, getString(R.string.common_confirm))
                .setOnButtonClickListener(new ModifyPasswordAndPortDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(int type, ModifyPasswordAndPortDialog dialog, TPCommonEditTextCombine viewGroup) {
                        switch (type) {
                            case 0:
                                dialog.dismiss();
                                break;
                            case 1:
                            // A negative errorCode leaves the dialog open with nothing sent. On
                            // success the dialog is not dismissed here but handed to the activity.
                            // Integer.valueOf throws on non-numeric text, so this parse depends on
                            // verifyPort rejecting such input.
                            if (dialog.verifyPort(viewGroup).errorCode >= 0) {
                                setModifyType(TYPE_PORT);
                                activity.modifyDevicePort(device.getDeviceID(), Integer.valueOf(viewGroup.getClearEditText().getText().toString()), dialog);
                            }
                                break;
                        }
                    }
                }).show(getFragmentManager(), TAG);
    }

    private void showModifyPasswordDialog() {
        ModifyPasswordAndPortDialog.newInstance(getString(R.string
                .setting_modify_admin_password), getString(R.string.setting_about_admin_password_legal_length), 1, false, false)
                .setButton(0, getString(R.string.common_cancel))
                .setButton(1, getString(R.string.common_confirm))
                .setOnButtonClickListener(new ModifyPasswordAndPortDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(int type, ModifyPasswordAndPortDialog dialog, TPCommonEditTextCombine viewGroup) {
                        switch (type) {
                            case 0:
                                dialog.dismiss();
                                break;
                            case 1:
                            // Same flow as the port dialog. The text is passed to the activity
                            // unchanged, together with the whole device object instead of its id.
                            if (dialog.verifyPassword(viewGroup).errorCode >= 0) {
                                setModifyType(TYPE_PASSWORD);
                                activity.modifyDevicePassword(device, viewGroup.getClearEditText().getText().toString(), dialog);
                            }
                                break;
                        }
                    }
                }).show(getFragmentManager(), TAG);
    }
}
