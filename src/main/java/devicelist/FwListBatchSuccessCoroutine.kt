/*
 * Delivers a successful firmware batch query to the callback as code 0, with the collected list as
 * data and an empty message.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.FwListBatchInfoBean
import tracelog.MethodTrace

class FwListBatchSuccessCoroutine(private val callback: ResponseCallback<List<FwListBatchInfoBean>?>,
                                  private val list : ArrayList<FwListBatchInfoBean>) {
    suspend fun run() {
        MethodTrace.enter(8170)
        callback.callback(0, list,"")
        MethodTrace.exit(8170)
    }
}
