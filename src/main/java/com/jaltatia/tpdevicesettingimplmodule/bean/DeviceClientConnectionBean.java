/*
 * Holds one client connection's connect-type code, IP, model and location, and turns them into
 * display text through string resources from BaseApplication.instance. A code or value with
 * nothing to show, such as an unknown code or an empty or invalid value, becomes the shared
 * placeholder string. Only the location can change after construction. toString reports the raw
 * stored values, not the display forms.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import com.jaltatia.tplibcomm.app.BaseApplication;

import app.res.StringRes;

import tracelog.MethodTrace;

public class DeviceClientConnectionBean {
    private final int mConnectType;
    private final String mIP;
    private final String mModel;
    private String mLocation;

    public DeviceClientConnectionBean(int connectType, String ip, String model, String location){
        mConnectType = connectType;
        mIP = ip;
        mModel = model;
        mLocation = location;
    }

    /**
     * Maps the code to text: 0 and 3 share one resource string, and 1 and 2 share another. Any
     * other value, such as -1 or 4, falls to the placeholder.
     */
    public String getConnectType() {
        MethodTrace.enter(16735);
        String connectType;
        switch (mConnectType){
            case 0:
            case 3:
                connectType = BaseApplication.instance.getString(StringRes.connectTypeZeroOrThree);
                MethodTrace.exit(16735);
                return connectType;
            case 1:
            case 2:
                connectType = BaseApplication.instance.getString(StringRes.connectTypeOneOrTwo);
                MethodTrace.exit(16735);
                return connectType;
            default:
                connectType = BaseApplication.instance.getString(StringRes.emptyValuePlaceholder);
                MethodTrace.exit(16735);
                return connectType;
        }
    }

    public String getIP() {
        MethodTrace.enter(16738);
        // An empty IP shows the placeholder. A null IP throws NullPointerException at isEmpty.
        String ip = mIP.isEmpty() ? BaseApplication.instance.getString(StringRes.emptyValuePlaceholder) : mIP;
        MethodTrace.exit(16738);
        return ip;
    }

    public String getLocation() {
        MethodTrace.enter(16744);
        String location = mLocation.isEmpty() ? BaseApplication.instance.getString(StringRes.emptyValuePlaceholder) : mLocation;
        MethodTrace.exit(16744);
        return location;
    }

    public String getModel() {
        MethodTrace.enter(16740);
        String model;
        // The model is first compared with the resource's invalid-model text, and only then
        // checked for being empty. A null model throws at equals before the empty check is
        // reached.
        if (mModel.equals(BaseApplication.instance.getString(StringRes.invalidModelText)) || mModel.isEmpty()) {
            //型号无效或为空时返回占位文本
            model = BaseApplication.instance.getString(StringRes.emptyValuePlaceholder);
            MethodTrace.exit(16740);
            return model;
        }
        model = mModel;
        MethodTrace.exit(16740);
        return model;
    }

    /**
     * This is the only setter. It does not check the new value, so a null location makes
     * getLocation throw.
     */
    public void setLocation(String location) {

        mLocation = location;
    }

    @Override
    public String toString() {
        MethodTrace.enter(16754);
        // This string shows the connect type as its raw integer, and empty fields appear as ''
        // rather than as the placeholder.
        String string = "DeviceClientConnectionBean {" +
                "mConnectType='" +  mConnectType + '\'' +
                ", mIP='" + mIP + '\'' +
                ", mModel='" + mModel + '\'' +
                ", mLocation='" + mLocation + '\'' +
                '}';
        MethodTrace.exit(16754);
        return string;
    }
}
