/*
 * Hosts one of three coupon screens in a titled frame, chosen by the status passed at launch: 3
 * shows a selection list, 1 a history list, and any other value the coupon list built with the
 * device and channel ids. onCreate runs initParams, which picks the fragment, then showFragment
 * sets up the title bar for that status and adds the fragment. startRefresh sends a new intent to
 * a running instance so onNewIntent can make the current list reload.
 */
package com.jaltatia.tpserviceimplmodule.coupon

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.binding7.TitleFrameBinding2
import app.cloudservice.AppState
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import tracelog.MethodTrace

class CloudStorageCouponActivity : CommonBaseActivity<TitleFrameBinding2>() {
    /**
     * Read once in initParams; later intents never change it, so onNewIntent and the title bar
     * always branch on the launch value.
     */
    private var couponStatus = 0
    private var deviceId = ""
    private var channelId = -1

    // set when the recovery guard has taken over this activity
    private var intercepted = false
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(49336)
        // Kept so onDestroy can pass the same result to restoreActivity; when true, none of the
        // setup below runs.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.end(49336)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView((binding as TitleFrameBinding2).root)
        // Must run before showFragment, which adds the currentFragment chosen here.
        initParams()
        showFragment()
        MethodTrace.end(49336)
    }

    override fun createBinding(): TitleFrameBinding2 {
        MethodTrace.begin(49474)
        val createBinding = inflateViewBinding()
        MethodTrace.end(49474)
        return createBinding
    }

    // the request tags registered at creation; onDestroy hands them to AppState.onEventNames
    private val requestTags = arrayListOf<String>()

    override fun initView() = addRequestTags()

    fun addRequestTags() {
        MethodTrace.begin(49346)
        requestTags.add(requestTag)
        MethodTrace.end(49346)
    }

    override fun onDestroy() {
        MethodTrace.begin(49352)
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.end(49352)
            return
        }
        AppState.onEventNames(requestTags)
        super.onDestroy()
        MethodTrace.end(49352)
    }

    private fun inflateViewBinding(): TitleFrameBinding2 {
        MethodTrace.begin(49341)
        val inflate = TitleFrameBinding2.inflate(layoutInflater)
        MethodTrace.end(49341)
        return inflate
    }

    private fun initParams() {
        MethodTrace.begin(49388)
        couponStatus = intent.getIntExtra("coupon_status", 0)
        var s = intent.getStringExtra("extra_device_id")
        // A missing device id becomes an empty string, the same value start uses by default.
        if (s == null) s = ""
        deviceId = s
        val intExtra = intent.getIntExtra("extra_channel_id", -1)
        channelId = intExtra
        // Only statuses 3 and 1 get their own fragments, which take no arguments; 0, 2 or any
        // unknown value builds the coupon list with the status and ids, for example status 2 with
        // channel -1 when no channel was given.
        currentFragment = when (couponStatus) {
            3 -> CloudStorageCouponSelectFragment.createInstance()
            1 -> CloudStorageCouponHistoryFragment.createInstance()
            else -> CloudStorageCouponFragment.newInstance(couponStatus, deviceId, channelId)
        }
        MethodTrace.end(49388)
    }

    override fun onNewIntent(intent: Intent) {
        MethodTrace.begin(49377)
        super.onNewIntent(intent)
        setIntent(intent)

        // Only startRefresh sets this extra; the as? casts skip the reload when currentFragment is
        // not the expected type.
        if (intent.getBooleanExtra("refresh_view", false)) {
            if (couponStatus == 3) { // nothing to refresh while selecting
            } else if (couponStatus == 1) { //历史记录
                (currentFragment as? CloudStorageCouponHistoryFragment)?.requestCoupons()
            } else {//优惠券
                (currentFragment as? CloudStorageCouponFragment)?.requestCoupons(false)
            }
        }
        MethodTrace.end(49377)
    }

    private fun showFragment() {
        MethodTrace.begin(49393)
        initTitleBar()
        currentFragment?.let {
            supportFragmentManager.beginTransaction()
                .add(ViewIds.fragment_container, it, CloudStorageCouponFragment.getTag()).commit()
        }
        MethodTrace.end(49393)
    }

    private fun initTitleBar() {
        MethodTrace.begin(49430)
        val titleBar = (binding as TitleFrameBinding2).titleBar
        titleBar.updateCenterText(
            when (couponStatus) {
                // Statuses 0, 2 and unknown values share the coupon title.
                0 -> getString(StringRes.coupon_title)
                1 -> getString(StringRes.coupon_history_title)
                2 -> getString(StringRes.coupon_title)
                3 -> getString(StringRes.coupon_select_title)
                else -> getString(StringRes.coupon_title)
            }
        )
        if (couponStatus != 3) {
            titleBar.updateLeftImage(View.OnClickListener { view -> onLeftClick(view) })
        } else {
            // Select mode swaps the left image for a cancel text, and the confirm text starts
            // disabled until updateTitleCount reports a nonzero count.
            titleBar.updateLeftImage(-1, null as View.OnClickListener?)
            titleBar.updateLeftText(getString(StringRes.coupon_select_cancel)) { view -> onLeftTextClick(view) }
            titleBar.updateRightText(
                getString(StringRes.coupon_select_confirm),
                ContextCompat.getColor(this, ColorRes.coupon_select_confirm_text)
            ) { view -> onRightTextClick(view) }
            titleBar.rightText.background = ContextCompat.getDrawable(this, DrawableRes.coupon_select_confirm_bg)
            titleBar.rightText.isEnabled = false
            val layoutparams = titleBar.rightText.layoutParams as? RelativeLayout.LayoutParams
            // Gives the confirm text an 8 dp right margin, converted to pixels for this screen.
            layoutparams?.rightMargin = TPScreenUtils.dp2px(8, this)
            titleBar.rightText.layoutParams = layoutparams
        }
        MethodTrace.end(49430)
    }

    private fun onLeftClick(view: View) {
        MethodTrace.begin(49448)
        finish()
        MethodTrace.end(49448)
    }

    private fun onLeftTextClick(view: View) {
        MethodTrace.begin(49453)
        finish()
        MethodTrace.end(49453)
    }

    private fun onRightTextClick(view: View) {
        MethodTrace.begin(49466)
        val currentFragment = currentFragment
        // Only the select fragment submits; the activity finishes either way.
        if (currentFragment is CloudStorageCouponSelectFragment) {
            (currentFragment as CloudStorageCouponSelectFragment).submitSelection()
        }
        finish()
        MethodTrace.end(49466)
    }

    /**
     * With 0 selected the confirm text is disabled; with 3 it is enabled and the title shows the
     * count 3, replacing the select title.
     */
    fun updateTitleCount(number: Int) {
        MethodTrace.begin(49444)
        val titleBar = (binding as TitleFrameBinding2).titleBar
        titleBar.rightText.isEnabled = number != 0
        titleBar.updateCenterText(getString(StringRes.coupon_selected_count_title, number))
        MethodTrace.end(49444)
    }

    companion object {
        private val TAG = CloudStorageCouponActivity::class.java.simpleName
        /**
         * Added to requestTags by addRequestTags and exposed through getRequestTag.
         */
        private val requestTag = "${TAG}_getCloudStorageCouponInfo"
        fun getRequestTag(): String {
            MethodTrace.begin(49277)
            val str = requestTag
            MethodTrace.end(49277)
            return str
        }

        /**
         * The defaults match what initParams uses for missing extras, so the history and select
         * screens can be started without ids.
         */
        fun start(
            activity: Activity,
            couponStatus: Int,
            deviceId: String = "",
            channelId: Int = -1
        ) {
            MethodTrace.begin(49289)
            val intent = Intent(activity, CloudStorageCouponActivity::class.java)
            intent.putExtra("coupon_status", couponStatus)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            activity.startActivity(intent)
            MethodTrace.end(49289)
        }

        fun startRefresh(activity: Activity, refreshView: Boolean) {
            MethodTrace.begin(49302)
            val intent = Intent(activity, CloudStorageCouponActivity::class.java)
            // With these flags an instance already in the task is brought to the top and gets
            // onNewIntent instead of a new one being made; no status is sent, so that instance's
            // couponStatus decides what reloads.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("refresh_view", refreshView)
            activity.startActivity(intent)
            MethodTrace.end(49302)
        }
    }
}
