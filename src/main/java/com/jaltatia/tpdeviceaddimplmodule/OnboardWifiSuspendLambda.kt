package com.jaltatia.tpdeviceaddimplmodule

import app.deviceadd.OnboardingCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.phone.network.TPWifiScanResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Runs the blocking onboardReqSendWifiInfo on the caller's dispatcher, then reports on Main. A negative
 * errorCode goes to onError; zero or positive counts as success and passes the whole bean to
 * onDeviceAdded.
 */
suspend fun onboardWifiSuspendLambda(ssid: String, type: Int, subType: Int, wifiScanResult: TPWifiScanResult, callback: OnboardingCallback) {
    MethodTrace.enter(4247)
    val onboardingBean = DevAddContext.onboardReqSendWifiInfo(ssid, type, subType, wifiScanResult,
        TPDeviceInfoStorageContext.getNativeHandle())
    val errorCode = onboardingBean.errorCode
    withContext(Dispatchers.Main) {
        MethodTrace.enter(4223)
        if (errorCode < 0) {
            callback.onError(errorCode)
        } else {
            callback.onDeviceAdded(onboardingBean)
        }
        MethodTrace.exit(4223)
    }
    MethodTrace.exit(4247)
}
