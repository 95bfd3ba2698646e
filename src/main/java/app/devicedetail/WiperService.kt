package app.devicedetail

import com.jaltatia.deviceinfoliststorage.WiperConfigFetchCoroutine
import com.jaltatia.deviceinfoliststorage.manualBrushCoroutine
import com.jaltatia.tpplayexport.bean.protocolbean.WiperWorkConfigAndStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The preview's wiper requests to the device (RouterServices.wiperService()): its work config and
 * remaining run time, and the manual brush that starts or stops a wipe. Both answer on the main
 * thread.
 */
object WiperService {
    fun getWiperWorkStatus(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (Int, WiperWorkConfigAndStatus) -> Unit) {
        scope.launch(Dispatchers.IO) { WiperConfigFetchCoroutine(devID, channelID, listType, callback).invokeSuspend() }
    }

    fun setWiperCycle(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, start: Boolean, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) { manualBrushCoroutine(start, channelID, devID, listType, callback) }
    }
}
