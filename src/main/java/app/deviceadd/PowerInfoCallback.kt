/*
 * Loading and success callback, where success pairs the DevResponse with power info that may be
 * null.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdeviceaddimplmodule.bean.TesterIPCameraPowerInfo

interface PowerInfoCallback {
    fun onLoading()

    fun onSuccess(devResponse: DevResponse, powerInfo: TesterIPCameraPowerInfo?)

}
