package deviceadd

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif

/**
 * Onvif搜索设备回调
 */
interface OnvifDeviceCallback {

    /**
     * 开始搜索回调
     * */
    fun onStart()

    /**
     * 错误回调
     * */
    fun onError(errorCode: Int)

    /**
     * 搜索设备完成回调
     * */
    fun onDevicesFound(onvifDevices : ArrayList<DeviceBeanFromOnvif>)
}
