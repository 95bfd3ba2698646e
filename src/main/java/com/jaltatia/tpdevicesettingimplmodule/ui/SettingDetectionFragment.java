package com.jaltatia.tpdevicesettingimplmodule.ui;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpnetworkutil.TPNetworkContext;

import java.util.ArrayList;

import app.callback3.ResultCallback;
import devicesetting.DevResponseCallback;
import devicesetting.SettingMsgDetectionImp;
import tracelog.MethodTrace;

public class SettingDetectionFragment extends BaseModifyDeviceSettingInfoFragment {

    /**
     * Two-step flow: once the first device request succeeds, each listed event's detection is
     * turned off, then the mode value is applied through ApplySettingCallback.
     */
    private class DeviceSettingRequestCallback implements DevResponseCallback {
        private SettingDetectionFragment fragment;
        ArrayList<Integer> ids;
        String value;
        int index;
        DeviceSettingRequestCallback(SettingDetectionFragment fragment, ArrayList<Integer> ids, String value, int index) {
            this.fragment = fragment;
            this.ids = ids;
            this.value = value;
            this.index = index;
        }

        class ApplySettingCallback implements ResultCallback<Boolean> {
            DeviceSettingRequestCallback requestCallback;

            ApplySettingCallback(DeviceSettingRequestCallback callback) {
                this.requestCallback = callback;
            }

            @Override
            public void onRequest() {

            }

            /**
             * Loading is dismissed on both outcomes; result is unboxed, so a null Boolean would
             * throw here.
             */
            @Override
            public void callback(int errorCode, Boolean result, String msg) {
                MethodTrace.enter(99661);
                requestCallback.fragment.dismissLoading();
                if (result) {
                    // Only after a successful apply is the switch at index set on.
                    forwardSetSwitch(requestCallback.fragment, requestCallback.index, true);
                } else {
                    requestCallback.fragment.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
                MethodTrace.exit(99661);
            }
        }

        @Override
        public void onLoading() {
            MethodTrace.enter(99663);
            fragment.showLoading("");
            MethodTrace.exit(99663);
        }

        @Override
        public void onResponse(DevResponse response) {
            MethodTrace.enter(99664);
            // Error code 0 means success; any other code ends the flow with a toast and never
            // applies the mode.
            if (response.getError() == 0) {
                // The ids are event types and are converted to device event codes before detection
                // is disabled.
                for (int eventType : ids) {
                    SettingMsgDetectionImp.INSTANCE.setDetectionEnabled(SettingMsgDetectionImp.INSTANCE.toDeviceEventCode(eventType), false, fragment.deviceForSetting.getDevID(), fragment.deviceSettingCategory, fragment.deviceChannelId);
                }
                SettingMsgDetectionImp.INSTANCE.setModeStatus(fragment.getScopeForCoroutine(), fragment.deviceForSetting.getCloudDeviceID(), fragment.deviceSettingCategory, fragment.deviceChannelId, value
                        , new ApplySettingCallback(this));
            } else {
                fragment.dismissLoading();
                fragment.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
            }
            MethodTrace.exit(99664);
        }
    }
}
