package app.coupon

import app.async.ResponseCallback
import app.cloudstorage.CouponManagerImpl
import com.jaltatia.tpserviceimplmodule.bean.CouponBean
import com.jaltatia.tpserviceimplmodule.bean.CouponGroupBean
import kotlinx.coroutines.CoroutineScope

/**
 * The account's coupons as the coupon and service screens ask for them; CouponManagerImpl holds
 * the lists and runs the cloud requests. Types are the coupon tabs: 0 unused, 1 used or expired.
 */
interface CouponManager {

    /** Asks the cloud for the coupons of one tab; the callback gets the total count. */
    fun requestCouponsByType(type: Int, callback: ResponseCallback<Int>, tag: String)

    /** The coupons of one tab from the last request, one group per product and device channel. */
    fun getGroupedCoupons(type: Int): ArrayList<CouponGroupBean>

    /** Exchanges coupons of one product for the given device channels; the callback gets the order id. */
    fun submitCouponBeans(productId: Int, couponBeans: ArrayList<CouponBean>, callback: ResponseCallback<String>, tag: String)

    /** Reloads the discount coupons of one tab (0 unused, 1 used or expired). */
    suspend fun fetchCouponsSuspend(status: Int)

    /** Asks the cloud for the coupons of every status; the callback gets the total count. */
    fun requestAllCouponStatuses(callback: ResponseCallback<Int>, tag: String)

    /** Asks the cloud for the number of unused coupons. */
    fun requestUnusedCoupons(callback: ResponseCallback<Int>, tag: String)

    /** The coupon groups chosen on the coupon screens (for a transfer). */
    fun getSelectedCouponGroups(): ArrayList<CouponGroupBean>

    fun setSelectedCouponGroups(couponGroups: List<CouponGroupBean>)

    /** The chosen groups, the earliest to expire first. */
    fun getSortedCouponGroups(): List<CouponGroupBean>

    /** Reloads the discount coupons of one tab in scope; the callback gets the result code. */
    fun requestCouponsByTypeInScope(scope: CoroutineScope, type: Int, callback: (Int) -> Unit)

    /** How many of the loaded discount coupons of one status (0 unused, 1 used or expired) are for the device channel. */
    fun countDiscountCoupons(status: Int, deviceId: String?, channelId: Int): Int

    /** The summed amount of those coupons. */
    fun sumDiscountAmount(status: Int, deviceId: String?, channelId: Int): Int

    /** Whole days until the first of those coupons expires (0 on its last day), -1 without one. */
    fun getDaysUntilEarliestExpire(status: Int, deviceId: String?, channelId: Int): Long

    /** The time left until the first of those coupons expires, in milliseconds (whole days of getDaysUntilEarliestExpire), -1 without one. */
    fun getMillisUntilEarliestExpire(status: Int, deviceId: String?, channelId: Int): Long =
        getDaysUntilEarliestExpire(status, deviceId, channelId).let { if (it < 0) -1 else it * 24 * 3600 * 1000L }

    /** Asks the cloud for the status of the account cloudId that coupons are to go to (1: it can take them). */
    fun checkInputId(cloudId: String, callback: ResponseCallback<Int>)

    /** Transfers the chosen groups' coupons to the account cloudId. */
    fun reportCouponIds(cloudId: String, callback: ResponseCallback<String>, tag: String)

    companion object {
        fun getInstance(): CouponManager = CouponManagerImpl.getInstance()

        val instance: CouponManager
            @JvmName("instance") get() = getInstance()
    }
}
