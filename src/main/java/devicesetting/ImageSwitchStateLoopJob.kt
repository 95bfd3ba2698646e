/*
 * Launches one IO coroutine per channel to read that channel's image switch setting and writes the
 * results into the shared Ref holders. The function returns as soon as the coroutines are
 * launched, so the Ref values are final only after all of them finish.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceControlComboGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceControlComm
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitchBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.imageSwitchStateLoop(
    channelList: List<Int>,
    deviceID: String,
    listType: Int,
    isOpen: Ref.BooleanRef,
    entity: DeviceForSetting,
    isGaoJing8: Ref.BooleanRef,
    errorInfo: Ref.IntRef
) {
    channelList.forEach { channelID ->
        launch(Dispatchers.IO) {
            val controlComboGet = DeviceControlComboGet()
            val switchName = TPDeviceInfoStorageContext.getChannelSensorName(deviceID, channelID, listType,
                isSharedDevice = false, sensorName = "switch")
            // The sensor name is both the request key and the key used to read the reply's image
            // map.
            controlComboGet.image = CommonGetBean(mutableListOf(switchName))
            val response = TPDeviceInfoStorageContext.sendRequest(deviceID, channelID, listType, controlComboGet, false)
            if (response.error == 0) {
                // Re-serializing the map entry turns it into a typed bean; the safe calls treat a
                // missing entry as null.
                val switchBean = TPGson.fromJson(
                    TPGson.toJson(TPGson.fromJson(response.data, DeviceControlComm::class.java)?.image?.get(switchName)),
                    ImageSwitchBean::class.java
                )
                // 图像开关是否开启，单通道开启 或 多通道开启均为打开
                if (switchBean?.isImageSwitchOn(entity.isSupportCorridor) == true) isOpen.element = true
                // Unlike isOpen, which only ever flips to true, this is overwritten by each
                // successful channel, so the last one to finish decides it.
                isGaoJing8.element = switchBean?.isImageSwitchCorridor() ?: false
            } else {
                // With several failing channels, the last error written is kept.
                errorInfo.element = response.error
            }
        }
    }
}
