/*
 * Keeps cached hot-zone and warning-line lists for one device channel and syncs them with the
 * device through TPDeviceInfoStorageContext requests. setDeviceContext picks the target and
 * empties both caches. fetchPolyInfos reloads one list, while addPolyInfos and removePolyInfoById
 * send edited copies of both lists through syncPolyInfos and pushPolyInfos. Requests run on
 * Dispatchers.IO; cache updates and callbacks run on Dispatchers.Main, and a cache changes only
 * when the error code is 0.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PolyInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PolyInfoReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PolyInfoReqParamsBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PolyInfoResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PolyInfosBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 *
 * 热区管理类：用于热区的录入，修改，删除
 */
object PolyInfoManager {
    /**
     * Read when each request coroutine runs, so a request uses the latest context set.
     */
    private var deviceId = ""
    private var channelId = -1
    private var subChannelId = -1
    private val polyInfos = arrayListOf<PolyInfo>()//热区配置列表
    private val polylineInfos = arrayListOf<PolyInfo>()//警戒线配置列表


    /**
     * Switching device or channel empties both caches, so callers must fetch again before editing.
     */
    fun setDeviceContext(deviceID: String, channelId: Int, subChannelId: Int) {
        this.deviceId = deviceID
        this.channelId = channelId
        this.subChannelId = subChannelId
        polyInfos.clear()
        polylineInfos.clear()
    }


    /**
     * After this, requests carry an empty id and channel -1 until setDeviceContext runs.
     */
    fun clearCache() {
        deviceId = ""
        channelId = -1
        subChannelId = -1
        polyInfos.clear()
        polylineInfos.clear()
    }


    /**
     * Hands back the live cached list, not a copy, so its contents change after later fetches or
     * pushes.
     */
    fun getPolyInfoList(): List<PolyInfo> {
        return polyInfos
    }

    fun getPolylineInfoList(): List<PolyInfo> {
        return polylineInfos
    }

    //热区的编号和警戒线的编号独立排布，都是从1到4，所以当遇到对应编号了，直接修改
    fun findOrCreatePolyInfo(id: Int, isPolyInfo: Boolean): PolyInfo {
        val list = if (isPolyInfo) polyInfos else polylineInfos
        val usedIdList = mutableListOf<Int>()
        list.forEach {
            // Entries with a null id are skipped and never block a number.
            it.id?.let { usedId ->
                usedIdList.add(usedId)
            }
        }
        // Returns the entry holding id. Otherwise it returns a new PolyInfo that is not stored and
        // takes the lowest free number in 1..4 rather than id: used ids {1,3} with id 5 give 2,
        // and with all four used it falls back to 1.
        val targetInfo = list.find { it.id == id } ?: PolyInfo(id = (1..4).find { !usedIdList.contains(it) }
                ?: 1)
        return targetInfo
    }

    //重新获取热区配置列表
    fun fetchPolyInfos(
        scope: CoroutineScope,
        isPolyInfo: Boolean,
        callback: (error: Int) -> Unit
    ) {
        // The table name selects which of the two lists the device returns.
        val reqBean = PolyInfoReqBean(
            method = "get",
            passengerFlow = PolyInfoReqParamsBean(table = if (isPolyInfo) "poly_info" else "polyline_info")
        )

        scope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(
                deviceId,
                channelId,
                subChannelId,
                reqBean,
                false
            )
            // The push path also writes the lists only on the main thread.
            withContext(Dispatchers.Main) {
                if (response.error == 0) {
                    val polyInfoBean = TPGson.fromJson(response.data, PolyInfoResponseBean::class.java)
                    if (isPolyInfo)  {
                        polyInfos.clear()
                        // Each returned element keeps its first value, and null results drop out.
                        // A missing body clears the list.
                        polyInfos.addAll(polyInfoBean?.passengerFlow?.polyInfo?.mapNotNull {
                            it.values.firstOrNull()
                        } ?: emptyList())
                    } else {
                        polylineInfos.clear()
                        polylineInfos.addAll(polyInfoBean?.passengerFlow?.polylineInfo?.mapNotNull {
                            it.values.firstOrNull()
                        } ?: emptyList())
                    }
                }
                // Also runs on failure, with the nonzero code, leaving the cache as it was.
                callback(response.error)
            }
        }
    }

    //直接下发设置热区配置
    private fun pushPolyInfos(
        scope: CoroutineScope,
        polyInfos: List<PolyInfo>,
        isPolyInfo: Boolean,
        callback: (error: Int) -> Unit
    ) {
        // The whole list is sent, not just the edited entry.
        val reqBean = PolyInfoReqBean(
            method = "do",
            passengerFlow = if (isPolyInfo) {
                PolyInfoReqParamsBean(addPoly = PolyInfosBean(polyInfo = polyInfos))
            } else {
                PolyInfoReqParamsBean(null, null, PolyInfosBean(polylineInfo = polyInfos))
            }
        )

        scope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(
                deviceId,
                channelId,
                subChannelId,
                reqBean,
                false
            )

            withContext(Dispatchers.Main) {
                if (response.error == 0) {
                    if (isPolyInfo) {
                        // The qualified name is needed because the parameter shadows the field.
                        PolyInfoManager.polyInfos.clear()
                        PolyInfoManager.polyInfos.addAll(polyInfos)
                    } else {
                        PolyInfoManager.polylineInfos.clear()
                        PolyInfoManager.polylineInfos.addAll(polyInfos)
                    }
                }
                callback(response.error)
            }
        }
    }

    //批量两个数据一起下发
    private fun syncPolyInfos(
        scope: CoroutineScope,
        polyInfos: List<PolyInfo>,
        polylineInfos: List<PolyInfo>,
        callback: (error: Int) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            var resultError = 0
            // supervisorScope returns only after both launched pushes and their main-thread
            // callbacks finish, and a failing child does not cancel the other.
            supervisorScope {
                // 同时发起两个请求
                pushPolyInfos(this, polyInfos, true) { error ->
                    if (error != 0) {
                        // If both pushes fail, the code from whichever finishes last is reported.
                        resultError = error
                    }
                }
                pushPolyInfos(this, polylineInfos, false) { error ->
                    if (error != 0) {
                        resultError = error
                    }
                }
            }
            // 切换回主线程返回结果
            withContext(Dispatchers.Main) {
                // The result is 0 only if both pushes succeeded, and one cache may already be
                // updated when the other push failed.
                callback(resultError)
            }
        }
    }

    //修改了热区编号或者警戒线的编号，需要重新更新后才能下发
    fun addPolyInfos(
        scope: CoroutineScope,
        newPolyInfo: PolyInfo,
        newPolylineInfo: PolyInfo,
        callback: (error: Int) -> Unit
    ) {
        // Edits a copy, so the cache changes only after a successful push. An entry with the same
        // id is replaced and moved to the end: ids [1,2] with new id 2 give [1, new 2].
        val newPollInfoList = polyInfos.toMutableList().apply {
            removeAll { it.id == newPolyInfo.id }
            add(newPolyInfo)
        }
        val polylineInfoList = polylineInfos.toMutableList().apply {
            removeAll { it.id == newPolylineInfo.id }
            add(newPolylineInfo)
        }
        syncPolyInfos(
            scope,
            polyInfos = newPollInfoList,
            polylineInfos = polylineInfoList,
            callback = callback
        )
    }

    //删除指定编号的热区和警戒线后下发
    fun removePolyInfoById(scope: CoroutineScope, polyInfoId: Int, callback: (error: Int) -> Unit) {
        // One number removes both the zone and the line that carry it.
        val newPolyInfos = polyInfos.filter { it.id != polyInfoId }
        val newPolylineInfos = polylineInfos.filter { it.id != polyInfoId }
        syncPolyInfos(
            scope,
            polyInfos = newPolyInfos,
            polylineInfos = newPolylineInfos,
            callback = callback
        )
    }
}
