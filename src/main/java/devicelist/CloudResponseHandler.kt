package devicelist

import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.TpdsResponseBean
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

/**
 * Handles a cloud response: parses the error code, records the new state for the
 * device on success and passes the result to the optional callback.
 */
internal class CloudResponseHandler(
    private val callback: ResponseCallback<String>?,
    private val manager: DeviceListManagerImplement,
    private val deviceId: String,
    private val completeState: Boolean
) : Function1<Pair<Int, String>, Unit> {

    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.begin(15530)
        // With no callback the response is neither parsed nor recorded.
        val cb = callback
        if (cb != null) {
            val bean = TPGson.fromJson(pair.second, TpdsResponseBean::class.java)
            // An unparsable body or missing bean becomes code -1, which skips the state update
            // below.
            val code = bean?.errorCode ?: -1
            if (code == 0) {
                // Record the new state and blank the stored error only on code 0.
                manager.pairedFlags()[deviceId] = completeState
                manager.errorMessages()[deviceId] = ""
            }
            cb.callback(code, pair.second, TPNetworkContext.getErrorMessage(code))
        }
        MethodTrace.end(15530)
    }
}
