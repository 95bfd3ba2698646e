/*
 * Callback that probeCameras takes: a start signal, and success with the DevResponse and the list
 * of probed camera beans.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean

interface ProbeCallback {
    fun onStart()

    fun onSuccess(
        devResponse: DevResponse,
        probeDeviceBeanList: ArrayList<CameraDisplayProbeDeviceBean>
    )

}
