/*
 * Shows the result screen after coupons are exchanged for a cloud storage service. The companion
 * `start` packs the order id, device count and name, coupon count and product name into Intent
 * extras. `onCreate` reads them back in `initData` and then fills the views in `initView`, so the
 * extras must be read before the views are filled. Back navigation is blocked, and the finish
 * button picks the next screen according to which cloud screens `IPCApplication` reports.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity
import kotlinx.android.synthetic.main.activity_coupon_exchange_success.*

class CouponExchangeSuccessActivity : BaseActivity() {

    private var orderId: String? = null
    private var deviceCount = 0
    private var couponCount = 0
    private var deviceName: String? = null
    private var productName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_exchange_success)
        initData()
        initView()
    }

    fun initData() {
        orderId = intent.getStringExtra("order_id")
        deviceName = intent.getStringExtra("device_name")
        productName = intent.getStringExtra("product_name")
        // A missing count extra becomes 0, which `initView` handles the same as a single device.
        deviceCount = intent.getIntExtra("device_count", 0)
        couponCount = intent.getIntExtra("coupon_count", 0)
        intent.getIntExtra("device_count", 30)
    }

    fun initView() {
        // A count above 1 uses the batch tip formatted with the count, e.g. 3 devices gives the
        // batch text with 3; a count of 0 or 1 shows the single-device tip with `deviceName`.
        openSuccessTipTv.text = if (deviceCount > 1) getString(R.string.cloud_storage_exchange_success_tip_batch, deviceCount) else getString(R.string.cloud_storage_exchange_success_tip, deviceName)
        mealTypeTv.text = productName
        couponCountTv.text = couponCount.toString()
        orderNumberTv.text = orderId
        finishBtn.setOnClickListener {
            // Tries the screens in order: refresh `CloudServiceActivity` if one exists, else the
            // main cloud screen on tab 0, else the coupon list.
            if (IPCApplication.INSTANCE.hasCloudServiceActivity()) {
                CloudServiceActivity.startRefresh(this@CouponExchangeSuccessActivity, true)
            } else {
                if (IPCApplication.INSTANCE.hasCloudStorageMainActivity()) {
                    CloudStorageMainActivity.launchWithTab(this@CouponExchangeSuccessActivity, true, 0)
                } else {
                    CloudStorageCouponActivity.launch(this@CouponExchangeSuccessActivity, true)
                }
            }
        }
    }

    // Back navigation is disabled on this screen; the finish button is the only way out.
    override fun onBackPressed() {}

    companion object {
        @JvmStatic
        fun start(activity: Activity, orderId: String, deviceCount: Int, deviceName: String,
                  couponCount: Int, productName: String?, payType: Int) {
            // The extra keys here must match the ones `initData` reads.
            activity.startActivity(Intent(activity, CouponExchangeSuccessActivity::class.java).apply {
                putExtra("order_id", orderId)
                putExtra("device_count", deviceCount)
                putExtra("device_name", deviceName)
                putExtra("coupon_count", couponCount)
                putExtra("product_name", productName)
                putExtra("pay_type", payType)
            })
        }
    }
}
