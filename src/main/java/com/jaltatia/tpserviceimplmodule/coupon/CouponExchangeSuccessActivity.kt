/*
 * Shows the result of a coupon exchange from the extras that start puts on the intent: order id,
 * device name or count, product name and coupon count. onCreate reads the extras before filling
 * the views, because setupViews uses those fields. The action button leads on to one of three
 * screens, chosen by offline mode and the login requirement, each asked to refresh.
 */
package com.jaltatia.tpserviceimplmodule.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.devicehelper.AppRecoveryUtils
import app.binding7.ButtonPanelBinding
import app.cloudservice.AppState
import app.res.StringRes
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceActivity
import tracelog.MethodTrace

class CouponExchangeSuccessActivity : CommonBaseActivity<ButtonPanelBinding>() {
    private var orderId: String? = null
    private var deviceName: String? = null
    private var productName: String? = null
    private var deviceCount = 0
    private var couponCount = 0
    private var payType = 0
    /**
     * True when recoverAndFinish took over onCreate; onDestroy hands it to restoreActivity.
     */
    private var skipInit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(51789)
        // When recoverAndFinish returns true, super.onCreate, the content view, the extras and the
        // views are all skipped.
        skipInit = AppRecoveryUtils.recoverAndFinish(this)
        if (skipInit) {
            MethodTrace.exit(51789)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        readIntentExtras()
        setupViews()
        MethodTrace.exit(51789)
    }

    override fun initView() {
    }

    /**
     * Missing extras leave the strings null and the two counts 0; payType falls back to 30.
     */
    private fun readIntentExtras() {
        MethodTrace.enter(51807)
        orderId = intent.getStringExtra("order_id")
        deviceName = intent.getStringExtra("device_name")
        productName = intent.getStringExtra("product_name")
        deviceCount = intent.getIntExtra("device_count", 0)
        couponCount = intent.getIntExtra("coupon_count", 0)
        payType = intent.getIntExtra("pay_type", 30)
        MethodTrace.exit(51807)
    }

    private fun setupViews() {
        MethodTrace.enter(51823)
        // Example: deviceCount 3 shows the count format with 3, while 1 or 0 shows the device-name
        // format instead.
        binding.labelView.setText(
            if (deviceCount > 1) getString(
                StringRes.deviceCountFormat,
                deviceCount
            ) else getString(StringRes.deviceNameFormat, deviceName)
        )
        binding.valueView.text = productName
        // The coupon count is shown as bare digits, with no format string.
        binding.titleView.text = "$couponCount"
        binding.statusView.text = orderId
        binding.actionButton.setOnClickListener {
            MethodTrace.enter(51834)
            // Offline mode is checked first, then the login requirement; CloudStorageMainActivity
            // is opened only when neither holds. That route reuses an existing main screen through
            // its single-top flags and asks it to refresh on tab 0.
            if (AppState.isOfflineMode) {
                CloudServiceActivity.startRefresh(this, true)
            } else if (BaseApplication.instance.isLoginRequired) {
                CloudStorageCouponActivity.startRefresh(
                    this,
                    true
                )
            } else {
                CloudStorageMainActivity.launchRefresh(
                    this,
                    true,
                    0
                )
            }
            MethodTrace.exit(51834)
        }
        MethodTrace.exit(51823)
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {
    }

    /**
     * Mirrors onCreate: skipInit goes to restoreActivity, and a true result skips super.onDestroy.
     */
    override fun onDestroy() {
        MethodTrace.enter(51846)
        if (AppRecoveryUtils.restoreActivity(this, skipInit)) {
            MethodTrace.exit(51846)
            return
        }
        super.onDestroy()
        MethodTrace.exit(51846)
    }

    fun inflateBinding(): ButtonPanelBinding {
        MethodTrace.enter(51786)
        return ButtonPanelBinding.inflate(layoutInflater).apply { MethodTrace.exit(51786) }
    }

    override fun createBinding(): ButtonPanelBinding {
        MethodTrace.enter(51840)
        return inflateBinding().apply { MethodTrace.exit(51840) }
    }

    companion object {
        /**
         * productName may be null; readIntentExtras then reads it back as null, and valueView gets
         * null text.
         */
        fun start(
            context: Activity, orderId: String, deviceCount: Int, deviceName: String,
            couponCount: Int, productName: String?, payType: Int
        ) {
            MethodTrace.enter(51766)
            val intent = Intent(context, CouponExchangeSuccessActivity::class.java)
            intent.putExtra("order_id", orderId)
            intent.putExtra("device_count", deviceCount)
            intent.putExtra("device_name", deviceName)
            intent.putExtra("coupon_count", couponCount)
            intent.putExtra("product_name", productName)
            intent.putExtra("pay_type", payType)
            context.startActivity(intent)
            MethodTrace.exit(51766)
        }
    }
}
