/*
 * Acts as an (Int) -> Unit handler for a coupon query's error code. On success it asks
 * CouponManager for the coupon count and the days until the earliest expiry for the current device
 * key and cloud channel, then hands a CloudStorageCouponStatus to onResult. On failure it passes
 * null.
 */
package app.devicedetail

import app.coupon.CouponManager
import tracelog.MethodTrace
import com.jaltatia.tplibcomm.bean.CloudStorageCouponStatus

class CloudStorageCouponCallback(
    private val onResult: (CloudStorageCouponStatus?) -> Unit
) : (Int) -> Unit {

    fun onCouponQueried(errorCode: Int) {
        MethodTrace.enter(12122)
        if (errorCode == 0) {
            val manager = DeviceDetailManager
            val cloudChannelId = manager.getDeviceDetail().getCloudChannelId()
            val couponCount = CouponManager.getInstance().countDiscountCoupons(0, manager.getDeviceKey(), cloudChannelId)
            val couponTime = CouponManager.getInstance().getDaysUntilEarliestExpire(0, manager.getDeviceKey(), cloudChannelId)
            // The coupon flag is true only for a positive count, so a count of 0 gives false. The
            // days value is passed through getDayLabel.
            val status = CloudStorageCouponStatus(false, null, couponCount > 0, couponCount, DeviceDetailManager.getDayLabel(couponTime))
            onResult(status)
        } else {
            onResult(null)
        }
        MethodTrace.exit(12122)
    }

    public override fun invoke(errorCode: Int) {
        MethodTrace.enter(12125)
        onCouponQueried(errorCode)
        MethodTrace.exit(12125)
    }
}
