/*
 * Like NvrAddCallback, except that success delivers the DevResponse with a list of
 * NVRAddMultiCamerasResult entries.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult

interface NvrListCallback {
    fun onLoading()

    fun onSuccess(devResponse: DevResponse, mainCameraIds: ArrayList<NVRAddMultiCamerasResult>)
}
