/*
 * Handles one page of a paged device transfer query. A successful page is parsed and its devices
 * are appended to a shared result list. The handler then asks CloudStorageServiceManagerImpl to
 * query again with the same ids, params, index, list and tag, or delivers the collected list with
 * code 0. A failed page ends the chain here. It reports the code and its error message together
 * with whatever the list gathered from earlier pages.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean
import com.jaltatia.tpserviceimplmodule.bean.TransferDeviceListResponseBean
import tracelog.MethodTrace

internal class TransferDevicePageHandler(
    private val deviceIds: List<String>,
    private val index: Int,
    private val params: IntArray,
    private val resultList: MutableList<ServeTransBean>,
    private val callback: ResponseCallback<List<ServeTransBean>?>,
    private val tag: String
) : (Pair<Int, String>) -> Unit {
    override operator fun invoke(it: Pair<Int, String>) {
        MethodTrace.enter(72977)
        if (it.first == 0) {
            // A body that parses to null adds nothing, but the next-batch check still runs.
            val rsp = TPGson.fromJson(it.second, TransferDeviceListResponseBean::class.java)
            if (rsp != null) {
                resultList.addAll(rsp.deviceList)
            }
            // Request the next batch while device ids remain
            if (deviceIds.size > index) {
                CloudStorageServiceManagerImpl.queryDeviceTransferPage(
                    deviceIds,
                    params,
                    index,
                    resultList,
                    callback,
                    tag
                )
            } else {
                callback.callback(0, resultList, "")
            }
        } else {
            callback.callback(
                it.first,
                resultList,
                TPNetworkContext.getErrorMessage(it.first)
            )
        }
        MethodTrace.exit(72977)
    }
}
