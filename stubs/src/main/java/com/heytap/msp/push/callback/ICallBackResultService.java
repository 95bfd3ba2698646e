// Stand-in for the OPPO (HeytapPush) SDK (not served): the push service is not here; the device is
// reported as not supporting it and registering reports a failed response code.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerId);

    void onUnRegister(int responseCode);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String s);
}
