/*
 * Wraps one client connection to a device and turns its raw values into display strings, using the
 * setting_char resource as a placeholder for empty or unknown values. Each getter reads string
 * resources through the application instance, which must exist before any getter is called.
 */
package com.jaltatia.ipc.bean;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;

public class DeviceClientConnectionBean {
    private int mConnectType;
    private String mIP;
    private String mModel;
    private String mLocation;

    public DeviceClientConnectionBean(int connectType, String ip, String model, String location) {
        mConnectType = connectType;
        mIP = ip;
        mModel = model;
        mLocation = location;
    }

    /**
     * Codes 0 and 3 show as local, 1 and 2 as remote, and any other code falls back to the
     * placeholder.
     */
    public String getConnectType() {
        switch (mConnectType) {
            case 0:
            case 3:
                return IPCApplication.instance.getString(R.string.setting_network_state_local);
            case 1:
            case 2:
                return IPCApplication.instance.getString(R.string.setting_network_state_remote);
            default:
                return IPCApplication.instance.getString(R.string.setting_char);
        }
    }

    public String getIP() {
        return mIP.isEmpty() ? IPCApplication.instance.getString(R.string.setting_char) : mIP;
    }

    /**
     * The undefined-model resource text and an empty string both become the placeholder; equals
     * runs first, so mModel must not be null.
     */
    public String getModel() {
        return mModel.equals(IPCApplication.instance.getString(R.string.setting_connecting_client_model_undefined)) || mModel.isEmpty()
                ? IPCApplication.instance.getString(R.string.setting_char) : mModel;
    }

    public String getLocation() {
        return mLocation.isEmpty() ? IPCApplication.instance.getString(R.string.setting_char) : mLocation;
    }

    /**
     * Shows the raw fields, not the placeholder forms the getters return.
     */
    @Override
    public String toString() {
        return "DeviceClientConnectionBean {" +
                "mConnectType='" + mConnectType + '\'' +
                ", mIP='" + mIP + '\'' +
                ", mModel='" + mModel + '\'' +
                ", mLocation='" + mLocation + '\'' +
                '}';
    }
}
