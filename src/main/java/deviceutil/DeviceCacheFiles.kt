package deviceutil

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceOfCloud
import com.jaltatia.gson.TPGson
import java.io.File

/**
 * The device's own list entry (display type, order, channel bitmap) as the cloud list keeps it:
 * the local info the list stored on the device, else a plain entry for its cloud id.
 */
fun convertToDeviceOfCloud(device: DeviceForList): DeviceOfCloud {
    val local = device.getTag("key_for_local_info") as? DeviceOfCloud
    return DeviceOfCloud(device.cloudDeviceID, local?.displayType ?: 0, local?.order ?: 0, local?.offlineTimestamp, local?.channelBitmap)
}

/** Writes [data] as JSON to the file [fileName] in [dir], creating the folder. */
fun saveJsonFile(dir: String, fileName: String, data: Any) {
    val folder = File(dir)
    folder.mkdirs()
    File(folder, fileName).writeText(TPGson.toJson(data) ?: "")
}
