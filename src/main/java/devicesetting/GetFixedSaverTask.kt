/*
 * Reads the fixed screen saver settings of one device channel. It sends one display get request,
 * then runs GetFixedSaverResultTask on the main dispatcher, which parses the reply and invokes the
 * callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplayGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplayGetBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetFixedSaverTask(
    private val deviceId: String,
    private val chnId: Int,
    private val callback: (Int?, Int?, Int?) -> Unit
) {
    suspend fun run() {
        // Requests only the "fixed_screen_saver" section of the display settings.
        val data = DisplayGet(DisplayGetBean("fixed_screen_saver"))
        val response = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            -1,
            chnId,
            data,
            false
        )
        // The parsing and the callback both run on Main.
        withContext(Dispatchers.Main) {
            GetFixedSaverResultTask(response, callback).run()
        }
    }
}
