/*
 * Caches reminder-service details per cloud user: both request methods fetch through
 * RequestExecutor, parse with TPGson and store results in synchronized maps keyed by the current
 * cloud user id, which the getCached methods read. Those maps fill only on success, so callers
 * should wait for the request callback before reading. The list request chains page requests
 * through one callback, and every path ends by passing it a single Int code.
 */
package app.cloudstorage

import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationServiceInfoResBean
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationServiceListResBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import app.async.RequestExecutor
import app.cloudservice.AppState
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace
import java.util.Collections
import java.util.LinkedHashMap
import org.json.JSONArray
import org.json.JSONObject

object CloudNotificationManager {
    /**
     * Only a successful, parsable info response replaces the entry for a user.
     */
    private var infoMap: MutableMap<String, CloudNotificationServiceInfo> =
        Collections.synchronizedMap(LinkedHashMap())
    /**
     * Lists grow page by page and are wiped for all users when a list request starts at 0.
     */
    private val listMap: MutableMap<String, ArrayList<CloudNotificationServiceInfo>> =
        Collections.synchronizedMap(LinkedHashMap())

    /**
     * On code 0 with a null parse it still reports 0 and keeps the old entry; the error handler
     * reports -1.
     */
    fun requestServiceInfo(scope: CoroutineScope, callback: (errorCode: Int) -> Unit) {
        MethodTrace.enter(69881)
        RequestExecutor.executeSingleRequestWithScope(
            "", scope,
            {
                MethodTrace.enter(69747)
                val jsonObject = JSONObject()
                val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                    "/taas/reminder/v1/",
                    "getServiceInfo",
                    jsonObject.toString(),
                    "service.bizCloud",
                )
                MethodTrace.exit(69747)
                result
            },
            { it ->
                MethodTrace.enter(69773)
                if (it.first == 0) {
                    TPGson.fromJson(
                        it.second, CloudNotificationServiceInfoResBean::class.java
                    )?.let { bean -> infoMap[getCurrentUserId()] = bean.toCloudNotificationServiceInfo() }
                }
                callback(it.first)
                MethodTrace.exit(69773)
            },
            { e ->
                MethodTrace.enter(69790)
                callback(-1)
                MethodTrace.exit(69790)
            })
        MethodTrace.exit(69881)
    }

    fun requestServiceList(scope: CoroutineScope, start: Int, callback: (errorCode: Int) -> Unit) {
        MethodTrace.enter(69890)
        // Only the first page resets the cache, so later pages append to it.
        if (start == 0) {
            listMap.clear()
        }
        val serviceListJson = JSONObject()
        serviceListJson.put("start", start)
        // The next-page check compares the reported total against this same page size.
        serviceListJson.put("limit", 20)
        val stateJson = JSONArray()
        stateJson.put(CloudStorageServiceInfo.getRequestString(1))
        val filterJson = JSONObject()
        filterJson.put("state", stateJson)
        serviceListJson.put("filterAnd", filterJson)
        RequestExecutor.executeSingleRequestWithScope("", scope, {
            MethodTrace.enter(69802)
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/taas/reminder/v1/",
                "getServiceListByPage",
                serviceListJson.toString(),
                "service.bizCloud",
            )
            MethodTrace.exit(69802)
            result
        }, {
            MethodTrace.enter(69835)
            if (it.first == 0) {
                TPGson.fromJson(
                    it.second, CloudNotificationServiceListResBean::class.java
                )?.let { serviceListRspBean ->
                    val pkgList = serviceListRspBean.pkgList?.let { bean ->
                        val dataList: ArrayList<CloudNotificationServiceInfo> =
                            ArrayList()
                        for (serviceListBean in bean) {
                            dataList.add(serviceListBean.toCloudNotificationServiceInfo())
                        }
                        dataList
                    }
                    // The user id is read at response time, so the page is stored under whoever is
                    // current when it arrives.
                    val savedServiceList = listMap[getCurrentUserId()]
                    if (savedServiceList != null) {
                        // A missing pkgList still leaves an empty list cached for the user.
                        savedServiceList.addAll(pkgList ?: ArrayList())
                    } else {
                        listMap[getCurrentUserId()] = pkgList ?: ArrayList()
                    }
                    // A full page means more entries may follow, so request the next page
                    serviceListRspBean.total?.toInt()?.let { count ->
                        if (count == 20) {
                            // Example: start 0 with total 20 requests start 20, then 40; a later
                            // total of 7 ends the chain with callback(0), so the callback fires
                            // once.
                            requestServiceList(scope, start + count, callback)
                        } else {
                            callback(0)
                        }
                    } ?: callback(-1)
                } ?: callback(-1)
            } else {
                // A non-zero code ends the chain with that code and keeps the pages already
                // cached.
                callback(it.first)
            }
            MethodTrace.exit(69835)
        }, {
            MethodTrace.enter(69857)
            callback(-1)
            MethodTrace.exit(69857)
        })
        MethodTrace.exit(69890)
    }

    fun getCachedServiceInfo(): CloudNotificationServiceInfo? {
        MethodTrace.enter(69893)
        val cloudNotificationServiceInfo = infoMap[getCurrentUserId()]
        MethodTrace.exit(69893)
        return cloudNotificationServiceInfo
    }

    /**
     * Returns the cached list itself, not a copy, so later appended pages show up in it.
     */
    fun getCachedServiceList(): List<CloudNotificationServiceInfo> {
        MethodTrace.enter(69898)
        val savedServiceList = listMap[getCurrentUserId()]
        return if (savedServiceList != null) {
            savedServiceList
        } else {
            ArrayList()
        }.also {
            MethodTrace.exit(69898)
        }
    }

    /**
     * Read on each call, so the cache keys follow account changes.
     */
    private fun getCurrentUserId(): String {
        MethodTrace.enter(69874)
        val accountService = AppState.accountService
        return accountService.getCloudUserId().also { MethodTrace.exit(69874) }
    }
}
