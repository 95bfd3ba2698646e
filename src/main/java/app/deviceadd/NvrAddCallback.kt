/*
 * Callback that addProbedCamera reports through: a loading signal, and success with a DevResponse
 * plus one NVRAddMultiCamerasResult.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult

interface NvrAddCallback {
    fun onLoading()

    fun onSuccess(devResponse: DevResponse, result: NVRAddMultiCamerasResult)
}
