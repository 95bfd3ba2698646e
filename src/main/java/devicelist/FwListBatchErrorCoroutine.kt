package devicelist

import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.FwListBatchInfoBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class FwListBatchErrorCoroutine(
    private val callback: ResponseCallback<List<FwListBatchInfoBean>?>,
    private val result: Pair<Int, String>
) {
    suspend fun run() {
        MethodTrace.enter(8136)
        // The list is empty on failure, and the message is looked up from the error code.
        callback.callback(result.first, emptyList(),
            TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.exit(8136)
    }
}
