/*
 * Onboarding outcome callback: the added DeviceBeanForOnboarding, an integer error code, or a
 * cancel.
 */
package app.deviceadd

import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceBeanForOnboarding

interface OnboardingCallback {

    fun onDeviceAdded(device: DeviceBeanForOnboarding)

    fun onError(errorCode:Int)

    fun onCancel()
}
