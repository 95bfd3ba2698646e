// Stand-in for the Honor push SDK (not served): the push service is not here; the device is
// reported as not supporting it and token requests fail.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
