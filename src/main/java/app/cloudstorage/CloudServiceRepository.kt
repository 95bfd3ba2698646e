/*
 * Keeps the cloud storage service state in one process-wide object and wraps the cloud requests
 * that read or change it. Each request method builds a fixed sub-URL call and runs it through
 * RequestExecutor in the caller's coroutine scope. It then reports back through a callback with
 * the server code, or -1 when the request throws. requestServiceInfo stores the current service,
 * which requestServiceInfoList then uses to sort each fetched page into the selected list or the
 * other list, so the first call should finish before paging starts. Paging state lives in
 * startIndex, and an account change or reset clears all cached state.
 */
package app.cloudstorage

import android.text.TextUtils
import app.async.RequestExecutor
import app.async.ResponseCallback
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import app.devicehelper.UiHelper
import app.looper.callback.EventCallback
import com.jaltatia.tplibcomm.bean.DalraNiaUsage
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.DalraNiaAutoUploadConfig
import com.jaltatia.tpserviceimplmodule.bean.DalraNiaServiceResponseBean
import com.jaltatia.tpserviceimplmodule.bean.GetToBeClearedPackagesResponse
import com.jaltatia.tpserviceimplmodule.bean.ServiceListResponseBean
import com.jaltatia.tpserviceimplmodule.bean.ToBeClearedPackages
import java.util.Collections
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

// 云空间服务数据及请求管理
object CloudServiceRepository {
    /**
     * Offset sent as "start" for the next page. It grows by the number of entries each successful
     * page returns, so after two full pages of 20 it is 40.
     */
    private var startIndex = 0 //已获取条数

    /**
     * Set only from a successful getServiceInfo answer and cleared by reset. It is read when
     * sorting list pages into serviceList or otherServices.
     */
    private var currentService: CloudStorageServiceInfo? = null

    //当前服务
    fun getSelectedService() = currentService

    /**
     * Holds entries whose serviceID matches the current service or that are free products.
     * Collections.synchronizedList makes each single add, addAll and clear call lock the list.
     */
    private val serviceList: MutableList<CloudStorageServiceInfo> =
        Collections.synchronizedList(mutableListOf()) //线程安全
    /**
     * Every other entry of the fetched pages, kept apart from serviceList and cleared with it.
     */
    private val otherServices: MutableList<CloudStorageServiceInfo> =
        Collections.synchronizedList(mutableListOf()) //线程安全

    /**
     * Any account report, login or logout alike, drops all cached service data, since onReport
     * ignores its arguments.
     */
    val accountListener: EventCallback = AccountChangeListener()

    class AccountChangeListener :
        EventCallback {
        override fun onReport(isLogin: Boolean, account: String, token: String) {
            MethodTrace.enter(69922)
            reset()
            MethodTrace.exit(69922)
        }
    }
    //云平台账号ID
    fun getCloudAccountId() = CloudServiceHelper.getSecurityUrl()

    //复制服务列表
    fun copyOtherServices() = ArrayList(otherServices.toList())

    /**
     * Both copy methods return a fresh ArrayList, so callers can change the result without
     * touching the shared lists.
     */
    fun copyServiceList() = ArrayList(serviceList.toList())

    // 请求当前服务套餐信息
    fun requestServiceInfo(
        scope: CoroutineScope,
        callback: (code: Int, serviceId: CloudStorageServiceInfo?) -> Unit
    ) {
        MethodTrace.enter(70417)
        // The pair's first value is the server code, with 0 meaning success, and its second is the
        // response body parsed below.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/space/v1/",
                    "getServiceInfo",
                    "{}",
                    "service.bizCloud"
                )
            },
            onSuccess = {
                MethodTrace.enter(70016)
                if (it.first == 0) {
                    //成功，取当前套餐信息
                    UiHelper.fromJson(it.second, DalraNiaServiceResponseBean::class.java)
                        ?.also { responseBean ->
                            currentService = responseBean.transfer()
                        }
                    callback(0, currentService)
                } else {
                    callback(it.first, null)
                }
                MethodTrace.exit(70016)
            },
            onException = {
                MethodTrace.enter(70028)
                callback(-1, null)
                MethodTrace.exit(70028)
            }
        )
        MethodTrace.exit(70417)
    }

    //请求服务套餐列表
    fun requestServiceInfoList(
        scope: CoroutineScope,
        isFirstPage: Boolean,
        callback: (code: Int, total: Int) -> Unit
    ) {
        MethodTrace.enter(70436)
        //首次获取
        if (isFirstPage) {
            // Reset before the JSON is built so the first page is requested from offset 0. The
            // value is captured into requestJson here, not at send time.
            startIndex = 0
        }
        val requestJson = JSONObject().apply {
            put("start", startIndex)
            // Page size is fixed at 20. The filter asks only for services whose state is one of
            // the two request strings below.
            put("limit", 20)
            val typeOR = JSONArray().apply {

                put(CloudStorageServiceInfo.getRequestString(1))
                put(CloudStorageServiceInfo.getRequestString(4))
            }
            val filter = JSONObject().apply { put("state", typeOR) }
            put("filterAnd", filter)
        }
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/space/v1/",
                    "getServiceListByPage",
                    requestJson.toString(),
                    "service.bizCloud"
                )
            },
            onSuccess = {
                MethodTrace.enter(70100)
                val total = if (it.first == 0) {
                    //成功，取套餐列表
                    if (isFirstPage) {
                        // Clearing happens only when the first page answers successfully, so the
                        // lists keep their old entries until then.
                        serviceList.clear()
                        otherServices.clear()
                        startIndex = 0
                    }
                    UiHelper.fromJson(it.second, ServiceListResponseBean::class.java)?.run {
                        // Inside run, the unqualified serviceList is the response's list, so
                        // startIndex grows by this page's count. The repository's own list needs
                        // the this@ label used below.
                        startIndex += serviceList?.size ?: 0
                        val current = arrayListOf<CloudStorageServiceInfo>()
                        val other = arrayListOf<CloudStorageServiceInfo>()
                        this.serviceList?.forEach {
                            val dalraNia = it.transferDalraNia()
                            // TextUtils.equals is true when both ids are null, so while no current
                            // service is known, an entry with a null serviceID also lands in
                            // serviceList.
                            if (TextUtils.equals(
                                    dalraNia.serviceID,
                                    currentService?.serviceID
                                ) || dalraNia.isFreeProductByBuyCloudStorage
                            ) {
                                current.add(dalraNia.apply { setCurrent(true) })
                            } else {
                                other.add(dalraNia)
                            }
                        }
                        this@CloudServiceRepository.serviceList.addAll(current)
                        otherServices.addAll(other)

                        // The response's total is passed to the callback. A failed parse or a
                        // non-zero code gives 0 instead.
                        total
                    } ?: 0
                } else {
                    0
                }
                callback(it.first, total)
                MethodTrace.exit(70100)
            },
            onException = {
                MethodTrace.enter(70107)
                callback(-1, 0)
                MethodTrace.exit(70107)
            }
        )
        MethodTrace.exit(70436)
    }

    // The cloud space's total capacity: the total size of its usage answer (0 when it gives none)
    fun requestTotalCapacity(scope: CoroutineScope, callback: (code: Int, capacity: Long) -> Unit) {
        AppState.fileListService.requestDalraNiaUsage(scope, object : ResponseCallback<DalraNiaUsage> {
            override fun callback(errorCode: Int, data: DalraNiaUsage, error: String) {
                // Capacity is read only when errorCode is 0; a missing totalSize or any error
                // reports 0.
                callback(errorCode, if (errorCode == 0) data.totalSize ?: 0L else 0L)
            }
        })
    }

    //开通试用服务
    fun requestOpenProbation(scope: CoroutineScope, callback: (code: Int) -> Unit) {
        MethodTrace.enter(70409)
        // The server code is forwarded as is, and thrown failures become -1.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/space/v1/",
                    "openProbationService",
                    "{}",
                    "service.bizCloud"
                )
            },
            onSuccess = {
                MethodTrace.enter(70149)
                callback(it.first)
                MethodTrace.exit(70149)
            },
            onException = {
                MethodTrace.enter(70167)
                callback(-1)
                MethodTrace.exit(70167)
            }
        )
        MethodTrace.exit(70409)
    }

    //获取待清除内容倒计时
    fun requestToBeClearedRemainDay(scope: CoroutineScope, callback: (code: Int, remainDay:Long) -> Unit) {
        MethodTrace.enter(70444)
        // Callers get -1 days for any failure, whether a non-zero code or an exception.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/space/v1/",
                    "getToBeClearedPackages",
                    "{}",
                    "service.bizCloud"
                )
            },
            onSuccess = {
                MethodTrace.enter(70262)
                if (it.first == 0) {
                    //成功，取套餐列表
                    val response = UiHelper.fromJson(
                        it.second,
                        GetToBeClearedPackagesResponse::class.java
                    )
                    var packageList = response?.packagesList ?: ArrayList()
                    // With several packages, only those with origin "stoServ" are kept, while a
                    // single package is used whatever its origin. retainAll changes the parsed
                    // response list in place.
                    if (packageList.size > 1) {
                        packageList.retainAll { pkg: ToBeClearedPackages ->
                            pkg.origin == "stoServ"
                        }
                    }

                    // Takes the first package in list order that has a clearTimestamp, not the
                    // smallest timestamp.
                    val firstTime = packageList.mapNotNull { it.clearTimestamp }.firstOrNull()

                    val clearTime = firstTime?.let {
                        val serverTimestamp = response?.serverTimestamp ?: 0L
                        // Timestamps are treated as milliseconds, and a missing serverTimestamp
                        // counts as 0.
                        val secondTime = (firstTime - serverTimestamp) / 1000
                        // Positive seconds are rounded up to whole days: 90000 s gives (90000 +
                        // 86399) / 86400 = 2, and 1 s gives 1. Zero, negative or no timestamp
                        // gives -1.
                        if (secondTime > 0) {
                            //超过1妙结束前算一天
                            (secondTime + (86400 - 1)) / 86400
                        } else
                            -1L
                    } ?: -1L
                    // A success code can still come with -1 when no package carries a usable
                    // timestamp.
                    callback(0, clearTime )
                } else {
                    callback(it.first, -1)
                }
                MethodTrace.exit(70262)
            },
            onException = {
                MethodTrace.enter(70281)
                callback(-1, -1)
                MethodTrace.exit(70281)
            }
        )
        MethodTrace.exit(70444)
    }

    //请求自动上传云空间开关
    fun requestAutoUploadSwitch(
        scope: CoroutineScope,
        callback: (code: Int, DalraNiaAutoUploadConfig?) -> Unit
    ) {
        MethodTrace.enter(70449)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/",
                    "getAutoUploadSwitch",
                    "{}",
                    "service.bizCloud"
                )
            },
            onSuccess = {
                MethodTrace.enter(70324)
                if (it.first == 0) {
                    // A body that fails to parse is still reported with code 0 and a null config.
                    callback(
                        0,
                        UiHelper.fromJson(it.second, DalraNiaAutoUploadConfig::class.java)
                    )
                } else {
                    callback(it.first, null)
                }
                MethodTrace.exit(70324)
            },
            onException = {
                MethodTrace.enter(70335)
                callback(-1, null)
                MethodTrace.exit(70335)
            }
        )
        MethodTrace.exit(70449)
    }

    //请求自动上传云空间开关
    fun updateAutoUploadSwitch(
        scope: CoroutineScope,
        autoUploadConfig: DalraNiaAutoUploadConfig,
        callback: (code: Int) -> Unit
    ) {
        MethodTrace.enter(70455)
        // The config object itself is handed to submitCloudReqWithSubUrl instead of a JSON string,
        // and only the server code comes back.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/",
                    "updateAutoUploadSwitch",
                    autoUploadConfig,
                    "service.bizCloud"
                )
            },
            onSuccess = {
                MethodTrace.enter(70364)
                callback(it.first)
                MethodTrace.exit(70364)
            },
            onException = {
                MethodTrace.enter(70375)
                callback(-1)
                MethodTrace.exit(70375)
            }
        )
        MethodTrace.exit(70455)
    }

    // 清空数据
    fun reset() {
        MethodTrace.enter(70393)
        // Same clearing as the account listener. With startIndex back at 0, the next list request
        // starts at the first page even if isFirstPage is false, though the lists are only cleared
        // again on a first-page answer.
        startIndex = 0
        currentService = null
        serviceList.clear()
        otherServices.clear()
        MethodTrace.exit(70393)
    }
}
