/*
 * Three-method callback: a start signal, an integer error code, or DeviceBeanFromOnvif results.
 */
package app.deviceadd

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif

import java.util.ArrayList

interface OnvifDeviceListener {
    fun onStart()
    fun onError(code: Int)
    fun onDevicesFound(devices: ArrayList<DeviceBeanFromOnvif>)
}
