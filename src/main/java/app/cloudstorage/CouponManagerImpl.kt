/*
 * Keeps coupon state for cloud storage and calls cloud endpoints to add, fetch, count, exchange
 * and transfer coupons. Each request method builds a request bean and passes it to
 * TPNetworkContext through RequestExecutor. The result comes back as a (code, payload) pair, where
 * code 0 is success, and every exception handler reports -1. Storage coupons are collected page by
 * page into coupons, which getGroupedCoupons later buckets. Discount coupons replace
 * discountCoupons, which the count, sum and expiry queries filter. The interface overrides at the
 * end turn type numbers into status strings, wrap ResponseCallback in ResultCallback, and then
 * delegate.
 */
package app.cloudstorage

import app.async.RequestExecutor
import app.async.ResponseCallback
import app.coupon.CouponManager
import app.callback3.ResultCallback
import app.cloudservice.AppState
import config.AppConfig
import app.looper.callback.EventCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.AddStorageCoupon
import com.jaltatia.tpserviceexportmodule.bean.AddStorageCouponResponse
import com.jaltatia.tpserviceexportmodule.bean.DiscountCouponBean
import com.jaltatia.tpserviceexportmodule.bean.GetDiscountCouponListResponse
import com.jaltatia.tpserviceexportmodule.bean.GetDiscountCouponRequestBean
import com.jaltatia.tpserviceimplmodule.bean.CouponBean
import com.jaltatia.tpserviceimplmodule.bean.CouponGroupBean
import com.jaltatia.tpserviceimplmodule.bean.ExchangeCoupon
import com.jaltatia.tpserviceimplmodule.bean.ExchangeCouponRequestBean
import com.jaltatia.tpserviceimplmodule.bean.GetCouponListResponse
import com.jaltatia.tpserviceimplmodule.bean.GetCouponRequestBean
import com.jaltatia.tpserviceimplmodule.bean.TransferCouponRequestBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace

class CouponManagerImpl private constructor() : CouponManager {
    
    /**
     * Filled by reqGetCoupons across pages and cleared at the start of cloudReqGetCoupons.
     * getCouponList hands out this same list, so callers see later changes to it.
     */
    private val coupons = arrayListOf<CouponBean>()
    /**
     * Replaced as a whole on each successful discount fetch. It is the only source for
     * countDiscountCoupons, sumDiscountAmount and getDaysUntilEarliestExpire.
     */
    private val discountCoupons = arrayListOf<DiscountCouponBean>()
    /**
     * Holds the server-reported total from the latest page parsed by reqGetCoupons. It is reset to
     * 0 before each full fetch.
     */
    private var totalCount = 0;
    private val listener = AccountChangeListener();
    /**
     * Set by setSelectedCouponGroups and read by getSortedCouponGroups and reportCouponIds.
     */
    private val selectedGroups = arrayListOf<CouponGroupBean>()

    companion object CouponManagerCompanion: BaseSingletonCompanion<CouponManagerImpl>() {

        // Calls the private constructor, so in the code shown here this is the only place an
        // instance is created.
        override fun constructInstance(): CouponManagerImpl {
            MethodTrace.enter(74577)
            val inst = CouponManagerImpl();
            MethodTrace.exit(74577)
            return inst;
        }
    }

    inner class AccountChangeListener: EventCallback {
        /**
         * Ignores the login flag, account and token, and forwards every report to
         * onAccountChanged.
         */
        override fun onReport(isLoggedIn: Boolean, account: String, token: String) {
            MethodTrace.enter(74593)
            onAccountChanged();
            MethodTrace.exit(74593)
        }
    }

    fun getCouponList(): ArrayList<CouponBean> = coupons

    fun getDiscountCouponList(): ArrayList<DiscountCouponBean> = discountCoupons

    fun getAccountListener(): EventCallback = listener

    fun onAccountChanged() {
    }
    
    
    fun addStorageCoupon(scope: CoroutineScope, deviceID: String, days: Int, rule: String, reverse: Boolean, callback: (Int, Int?, String?) -> Unit) {
        MethodTrace.enter(75139)

        // A negative day count is clamped, so days = -3 is sent as 0.
        val requestBean = AddStorageCoupon(deviceID, days.coerceAtLeast(0), rule, reverse)
        RequestExecutor.executeSingleRequestWithScope(
                scope = scope, request = {
                    TPNetworkContext.submitCloudRequestWithSubUrl(
                            "/tcss/service/v1/",
                            "addStorageCoupon",
                            TPGson.toJson(requestBean) ?: "",
                            "service.bizCloud"
                    )
                },
                onSuccess = {
                    if (it.first == 0) {
                        // On success the callback gets 0 plus the amount and product name. Either
                        // of these is null if the body does not parse to a response.
                        val response = TPGson.fromJson(it.second, AddStorageCouponResponse::class.java)
                        callback.invoke(0, response?.amount, response?.couponProductName)
                    } else {
                        callback.invoke(it.first, null, null)
                    }
                },
                onException = {
                    callback.invoke(-1, null, null)
                })

        MethodTrace.exit(75139)
    }

    /**
     * Copies five fields of each CouponBean into an ExchangeCoupon and sends them with accountId
     * in one request. The result goes to the callback, and onRequest fires first.
     */
    fun exchangeCoupons(accountId: Int, couponBeans: ArrayList<CouponBean>, callback: ResultCallback<String>, tag: String) {

        MethodTrace.enter(75026)
        callback.onRequest();
        val exchangeCouponList = arrayListOf<ExchangeCoupon>()

        for (coupon in couponBeans) {
            exchangeCouponList.add(ExchangeCoupon(coupon.deviceId, coupon.deviceName, coupon.deviceType, coupon.channelId, coupon.amount))
        }
        val exchangeCouponBean = ExchangeCouponRequestBean(accountId, exchangeCouponList)

        RequestExecutor.executeSingleRequest(
                tag,
                {
                    TPNetworkContext.submitCloudReqWithSubUrl(
                            "/api/v1/voucher",
                            "exchange",
                            exchangeCouponBean,
                            "service.shoppingCloud"
                    )
                },
                {
                    // The orderId is read whatever the code is. optString gives an empty string
                    // when the field is absent, and the error text for the code is passed
                    // alongside.
                    val mainObj = JSONObject(it.second)
                    val orderId = mainObj.optString("orderId")
                    callback.callback(it.first, orderId, TPNetworkContext.getErrorMessage(it.first, 4))

                },
                {
                    callback.callback(-1, "", it.message ?: "")
                })


        MethodTrace.exit(75026)
    }

    /**
     * get coupon count
     */
    fun queryCouponCount(
            username: String,
            callback: ResultCallback<Int>
    ) {
        MethodTrace.enter(75100)
        // Delegates entirely to the account service, which owns the request and the callback.
        AppState.accountService.reqGetCouponCount(username, callback);
        MethodTrace.exit(75100)
    }

    fun cloudReqGetCouponCount(statuses: ArrayList<String>, callback: ResultCallback<Int>, tag: String) {
        MethodTrace.enter(75046)
        callback.onRequest();
        // Asks for page 1 with a page size of 1, because only the "total" field of the reply is
        // read.
        val couponRequest = GetCouponRequestBean(1, 1, statuses)

        RequestExecutor.executeSingleRequest(
                tag,
                {
                    TPNetworkContext.submitCloudReqWithSubUrl(
                            "/api/v1/voucher",
                            "getForApp",
                            couponRequest,
                            "service.shoppingCloud"
                    )
                },
                {
                    if (it.first == 0) {
                        val mainObj = JSONObject(it.second)
                        // getInt throws if "total" is missing, unlike the optString used in
                        // exchangeCoupons.
                        val total = mainObj.getInt("total")
                        callback.callback(it.first, total, "")
                    } else {
                     // A failed code reports a count of 0, while an exception reports -1, so
                     // callers can tell the two apart.
                     callback.callback(it.first, 0, TPNetworkContext.getErrorMessage(it.first, 4))
                    }
                },
                {
                    callback.callback(-1, -1, it.message ?: "")
                })

        MethodTrace.exit(75046)
    }

    fun cloudReqGetCoupons(statuses: ArrayList<String>, callback: ResultCallback<Int>, tag: String) {

        MethodTrace.enter(75054)
        callback.onRequest();
        // Clears the stored list and total before paging starts, because reqGetCoupons appends
        // each page to what is already there.
        coupons.clear()
        totalCount = 0


        val job = RequestExecutor.executeSingleRequest(
                tag,
                {
                    reqGetCoupons(statuses)
                },
                {
                    if (it.first == 0) {
                        // Here it.second is the total from reqGetCoupons, not a list. The coupons
                        // themselves stay in the coupons field.
                        callback.callback(it.first, it.second, "")
                    } else {
                        callback.callback(it.first, 0, TPNetworkContext.getErrorMessage(it.first, 4))
                    }

                },
                {
                    callback.callback(-1, -1, it.message ?: "")
                }
        )

        // Registers the job under the same tag, so AppState can find it by that tag.
        AppState.enqueueJob(tag, job);

        MethodTrace.exit(75054)
    }

    /**
     * Requests pages of 50 and recurses on page + 1, returning the code together with the latest
     * total. For example, a page with 50 vouchers triggers a request for the next page, and a page
     * with 12 stops the recursion. On a non-zero code it returns early with the totalCount already
     * reached, and the coupons appended from earlier pages stay in the list.
     */
    private suspend fun reqGetCoupons(status: ArrayList<String>, page: Int = 1): Pair<Int, Int> {
        MethodTrace.enter(75092)
        val couponRequest = GetCouponRequestBean(page, 50, status);

        val (code, response) = TPNetworkContext.submitCloudReqWithSubUrl(
                "/api/v1/voucher",
                "getForApp",
                couponRequest,
                "service.shoppingCloud"
        )

        if (code != 0) {
            MethodTrace.exit(75092)
            return Pair(code, totalCount)
        }

        val couponListResponse = TPGson.fromJson(response, GetCouponListResponse::class.java)
        val size = couponListResponse?.vouchers?.size ?: 0
        if (couponListResponse != null && size > 0) {
            couponListResponse.vouchers?.let {
                coupons.addAll(it)
            }
        }
        // Overwritten on every page, so after the recursion it holds the total from the last page
        // fetched. A response that does not parse sets it to 0.
        totalCount = couponListResponse?.total ?: 0;
                
        val result = if (size < 20) {
            //不足20条，说明没有下一页
            Pair(code, totalCount)
        } else {
            //继续查询下一页
            reqGetCoupons(status,page + 1)
        }
        MethodTrace.exit(75092)
        return result
    }

    /**
     * Fetches discount coupons for the given statuses and replaces the stored list on success.
     * When the configuration does not support discount coupons, it returns without invoking the
     * callback.
     */
    fun fetchDiscountCoupons(scope: CoroutineScope, statusList: ArrayList<String>, callback: (Int?) -> Unit) {

        MethodTrace.enter(75105)
        // Only request discount coupons when the configuration supports them
        if (!AppConfig.getInstance().supportsDiscountCoupons()) {
            MethodTrace.exit(75105)
            return
        }

        val requestBean = GetDiscountCouponRequestBean(statusList);
        RequestExecutor.executeSingleRequestWithScope(
                scope = scope,
                request = {
                    TPNetworkContext.submitCloudRequestWithSubUrl(
                            "/api/v1/coupon",
                            "getForWeb",
                            TPGson.toJson(requestBean) ?: "",
                            "service.shoppingCloud"
                    )
                },
                onSuccess = {
                    if (it.first == 0) {
                        val response = TPGson.fromJson(it.second, GetDiscountCouponListResponse::class.java)
                        if (response != null) {
                            // A null couponList becomes an empty list, so a successful reply with
                            // no list empties discountCoupons.
                            val list: ArrayList<DiscountCouponBean> = response.couponList ?: arrayListOf();
                            discountCoupons.clear()
                            discountCoupons.addAll(list)
                            callback.invoke(0)
                        } else {
                            // A body that does not parse is reported as -1, and the current list
                            // is left unchanged.
                            callback.invoke(-1)
                        }
                    } else {
                        callback.invoke(it.first)
                    }
                },
                onException = {
                    callback.invoke(-1)
                })
        MethodTrace.exit(75105)
    }

    /**
     * Suspending variant that takes a status number instead of a list. Status 1 asks for USED and
     * EXPIRED, and any other value asks for UNUSED. It reports nothing back: on failure the list
     * is simply left as it was.
     */
    suspend fun reqGetDiscountCouponSuspend(status: Int) {
        MethodTrace.enter(75132)
        // Only request discount coupons when the configuration supports them
        if (!AppConfig.getInstance().supportsDiscountCoupons()) {
            MethodTrace.exit(75132)
            return
        }

        val requestBean = GetDiscountCouponRequestBean(
                if (status == 1) arrayListOf("USED", "EXPIRED") else arrayListOf("UNUSED")
        );

        val jsonBody = TPGson.toJson(requestBean) ?: "";
        val (code, response) = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/api/v1/coupon",
                "getForWeb",
                jsonBody,
                "service.shoppingCloud"
        )

        if (code == 0) {
            val couponResponse = TPGson.fromJson(response, GetDiscountCouponListResponse::class.java)
            if (couponResponse != null) {
                val list: ArrayList<DiscountCouponBean> = couponResponse.couponList ?: arrayListOf();
                // The list is swapped on the main dispatcher, so readers on that thread see either
                // the old contents or the new ones.
                withContext(Dispatchers.Main) {
                    discountCoupons.clear();
                    discountCoupons.addAll(list);
                    discountCoupons
                }
            }
        }
        MethodTrace.exit(75132)
    }


    fun cloudReqTransferCoupons(cloudUserName: String, couponIds: ArrayList<String>, callback: ResultCallback<String>, tag: String) {
        MethodTrace.enter(75037)
        callback.onRequest();

        val transferRequest = TransferCouponRequestBean(cloudUserName, couponIds);

        RequestExecutor.executeSingleRequest(
                tag,
                {
                    TPNetworkContext.submitCloudReqWithSubUrl(
                            "/api/v1/voucher",
                            "transfer",
                            transferRequest,
                            "service.shoppingCloud"
                    )
                },
                {
                    // Passes the raw response body as the result string, together with the error
                    // text for the code.
                    callback.callback(it.first, it.second, TPNetworkContext.getErrorMessage(it.first, 4))

                },
                {
                    callback.callback(-1, "", it.message ?: "")
                })
        MethodTrace.exit(75037)
    }

    /**
     * For example, type 1 gives USED and EXPIRED, while 0, 2 or any other value gives UNUSED.
     */
    private fun statusesOf(type: Int): ArrayList<String> =
        if (type == 1) arrayListOf("USED", "EXPIRED") else arrayListOf("UNUSED")

    /**
     * Adapts a ResponseCallback to a ResultCallback by replacing a null result with the given
     * empty value and a null message with an empty string.
     */
    private fun <T> resultOf(callback: ResponseCallback<T>, empty: T) = object : ResultCallback<T> {
        override fun onRequest() = callback.onRequest()

        override fun callback(i: Int, t: T?, str: String?) = callback.callback(i, t ?: empty, str ?: "")
    }

    override fun requestCouponsByType(type: Int, callback: ResponseCallback<Int>, tag: String) =
        cloudReqGetCoupons(statusesOf(type), resultOf(callback, 0), tag)

    /**
     * Buckets the stored coupons whose status matches the type. Two coupons share a group only
     * when their product, device, channel, expiry, used time, transferable flag and status all
     * match, where status is compared against the group's first coupon. For example, two coupons
     * that differ only in expireTime form two groups. Groups appear in the order of their first
     * coupon, and the search is a linear scan of the groups built so far.
     */
    override fun getGroupedCoupons(type: Int): ArrayList<CouponGroupBean> {
        val statuses = statusesOf(type)
        val groups = arrayListOf<CouponGroupBean>()
        for (coupon in coupons.filter { it.status in statuses }) {
            val group = groups.firstOrNull {
                it.productId == coupon.productId && it.productName == coupon.productName &&
                    it.deviceId == coupon.deviceId && it.channelId == coupon.channelId &&
                    it.expireTime == coupon.expireTime && it.usedTime == coupon.usedTime &&
                    it.transferable == coupon.transferable && it.couponList[0].status == coupon.status
            }
            if (group != null) group.addCouponInfo(coupon) else groups.add(CouponGroupBean().apply { setCouponGroupInfo(coupon) })
        }
        return groups
    }

    override fun submitCouponBeans(productId: Int, couponBeans: ArrayList<CouponBean>, callback: ResponseCallback<String>, tag: String) =
        exchangeCoupons(productId, couponBeans, resultOf(callback, ""), tag)

    override suspend fun fetchCouponsSuspend(status: Int) = reqGetDiscountCouponSuspend(status)

    override fun requestAllCouponStatuses(callback: ResponseCallback<Int>, tag: String) =
        cloudReqGetCoupons(arrayListOf("UNUSED", "USED", "EXPIRED"), resultOf(callback, 0), tag)

    override fun requestUnusedCoupons(callback: ResponseCallback<Int>, tag: String) =
        cloudReqGetCouponCount(arrayListOf("UNUSED"), resultOf(callback, 0), tag)

    override fun getSelectedCouponGroups(): ArrayList<CouponGroupBean> = selectedGroups

    override fun setSelectedCouponGroups(couponGroups: List<CouponGroupBean>) {
        // The copy is taken before clearing, so passing selectedGroups itself keeps its contents
        // instead of emptying them.
        val groups = ArrayList(couponGroups)
        selectedGroups.clear()
        selectedGroups.addAll(groups)
    }

    /**
     * Returns a new list sorted by the expiry string as text. A null expiry counts as empty, so
     * those groups sort first.
     */
    override fun getSortedCouponGroups(): List<CouponGroupBean> = selectedGroups.sortedBy { it.expireTime.orEmpty() }

    private fun discountCouponsFor(status: Int, deviceId: String?, channelId: Int) = discountCoupons.filter {
        // Matches on the status set, on deviceId with equality, so null matches only null, and on
        // channelId.
        it.couponStatus in statusesOf(status) && it.deviceId == deviceId && it.channelId == channelId
    }

    override fun countDiscountCoupons(status: Int, deviceId: String?, channelId: Int): Int =
        discountCouponsFor(status, deviceId, channelId).size

    /**
     * A coupon with a null amount adds 0 to the sum.
     */
    override fun sumDiscountAmount(status: Int, deviceId: String?, channelId: Int): Int =
        discountCouponsFor(status, deviceId, channelId).sumOf { it.amount ?: 0 }

    /** The cloud gives expireTime as "yyyy-MM-dd HH:mm:ss" (guess); an unreadable or past one counts as none. */
    override fun getDaysUntilEarliestExpire(status: Int, deviceId: String?, channelId: Int): Long {
        // For example, an earliest expiry 2.5 days ahead leaves 216,000,000 ms, and dividing by
        // 86,400,000 truncates that to 2. No parsable date, or a date already past, gives -1.
        val format = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
        val earliest = discountCouponsFor(status, deviceId, channelId)
            .mapNotNull { coupon -> coupon.expireTime?.let { runCatching { format.parse(it)?.time }.getOrNull() } }
            .minOrNull() ?: return -1
        val left = earliest - System.currentTimeMillis()
        return if (left < 0) -1 else left / (24 * 3600 * 1000L)
    }

    override fun checkInputId(cloudId: String, callback: ResponseCallback<Int>) =
        AppState.accountService.checkAccountExists(cloudId, callback)

    /**
     * Collects the coupon ids of all selected groups, skipping null ids, and sends them to the
     * given cloud account.
     */
    override fun reportCouponIds(cloudId: String, callback: ResponseCallback<String>, tag: String) =
        cloudReqTransferCoupons(cloudId, ArrayList(selectedGroups.flatMap { group -> group.couponList.mapNotNull { it.couponId } }), resultOf(callback, ""), tag)

    override fun requestCouponsByTypeInScope(scope: CoroutineScope, type: Int, callback: (Int) -> Unit) =
        fetchDiscountCoupons(scope, statusesOf(type)) { callback(it ?: -1) }
}
