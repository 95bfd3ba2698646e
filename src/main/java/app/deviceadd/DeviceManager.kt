/*
 * Contract for the add-device operations. The loads, probes, adds, updates and cloud-storage
 * queries run asynchronously and report through the callback interfaces in this package, while
 * getDeviceForAdd and getCameraCapability return directly. Most calls identify a device by a Long
 * id plus a channel, but getDeviceId and queryCloudStorage use a String id. It also extends
 * TaskNameListener, so every implementation takes part in that listener contract too.
 */
package app.deviceadd

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import app.async.ResponseCallback
import deviceadd.AddRemoteDevCallback
import devicesetting.contract.TaskNameListener

interface DeviceManager : TaskNameListener {

    fun onStateChanged(isPause: Boolean, params: String)

    fun isRunning(): Boolean

    /**
     * 获取deviceId
     */
    fun getDeviceId(): String

    /**
     * Synchronous lookup, unlike the callback-based loads that follow, keyed by a Long device id
     * and a channel.
     */
    fun getDeviceForAdd(deviceId: Long, channelId: Int): DeviceForDeviceAdd

    fun loadDeviceInfo(
        deviceId: Long,
        channelId:Int,
        callback: DeviceInfoCallback,
        requestMode: String
    )

    /**
     * 探测摄像头
     */
    fun probeCameras(
        deviceId: Long,
        channelId: Int,
        callback: ProbeCallback,
        requestMode: String
    )


    /**
     * Synchronous and addressed by IP and port rather than by device id. The result is nullable,
     * so callers must handle null.
     */
    fun getCameraCapability(
        ip:String,
        port:Int
    ):CameraDisplayCapabilityBean?


    fun addProbedCamera(deviceId:Long,channelId: Int,
                        cameraId:String,
                        password:String,
                        autoLogin:Boolean,
                        encryptionMethod:String?,
                        probeDeviceBean:CameraDisplayProbeDeviceBean,
                        nvrAddCallback: NvrAddCallback,
                        requestMode: String)

    /**
     * Unlike the other adds, this one takes separate loading and finish listeners, identifies the
     * device by name, type and credentials, and has no requestMode.
     */
    fun addDeviceForOnboarding(
        name: String,
        type: Int,
        account: String,
        password: String,
        isBind: Boolean,
        loadingListener:LoadingListener,
        finishListener:FinishListener
    )

    fun updateDeviceInfo(deviceId: Long,
                         deviceType:Long,
                         newDeviceName: String,
                         callback: AddRemoteDevCallback,
                         requestMode: String)

    /**
     * 查询云存储
     */
    fun queryCloudStorage(
        deviceId: String,
        channelId: Int,
        type: Int,
        callback: ResponseCallback<CloudStorageServiceInfo>,
        requestMode:String,
    )
}
