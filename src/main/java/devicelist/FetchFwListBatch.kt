/*
 * Fetches firmware information for a list of device ids in batches of at most 25, one cloud
 * request per batch, and gathers every returned entry. The first nonzero result code stops the
 * loop and reports failure on the main thread. Otherwise the gathered entries are delivered on the
 * main thread once the id list is empty.
 */
package devicelist

import com.jaltatia.devicelistmanagerexport.bean.FwListBatchInfoBean
import com.jaltatia.devicelistmanagerexport.bean.FwListBatchReqBean
import com.jaltatia.devicelistmanagerexport.bean.FwListBatchResBean
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.async.ResponseCallback
import tracelog.MethodTrace

class FetchFwListBatch(private val deviceIds: ArrayList<String>, private val fwListBatchCallback: ResponseCallback<List<FwListBatchInfoBean>?>) {

    // 最大批处理量
    private val LIMIT = 25

    suspend fun run() {
        MethodTrace.begin(8253)
        val fwList = ArrayList<FwListBatchInfoBean>()

        do {
            // With 60 ids the batches hold 25, 25 and 10 ids; an empty list still sends one
            // request with no ids, because the loop body runs before the check.
            val currentList = if (deviceIds.size > LIMIT) {
                deviceIds.subList(0, LIMIT)
            } else {
                deviceIds
            }

            val params = FwListBatchReqBean(ArrayList<String>(currentList))
            val json = TPGson.toJson(params) ?: return MethodTrace.end(8253)

            val result = TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/", "getFwListByDeviceIds", json)

            if (result.first != 0) {
                withContext(Dispatchers.Main) {
                    FwListBatchErrorCoroutine(fwListBatchCallback, result).run()
                }
                MethodTrace.end(8253)
                return
            }

            val fwBean = TPGson.fromJson<FwListBatchResBean>(result.second, FwListBatchResBean::class.java)

            fwBean?.deviceList?.let { fwList.addAll(it) }
            // Each pass empties the caller's list a batch at a time; the set copy is taken before
            // removal because currentList is a view of deviceIds.
            deviceIds.removeAll(currentList.toSet())

        } while (deviceIds.isNotEmpty())

        withContext(Dispatchers.Main) {
            FwListBatchSuccessCoroutine(fwListBatchCallback, fwList).run()
        }

        MethodTrace.end(8253)
    }
}
