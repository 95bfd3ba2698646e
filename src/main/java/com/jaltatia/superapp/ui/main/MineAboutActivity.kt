/*
 * Drives an About screen that shows the app version and an upgrade badge, and routes taps on its
 * rows to upgrade checks, sharing, logout, policy web pages and support-line dialogs. onCreate
 * resets the tap counter, loads the layout, registers the request tag and wires each clickable
 * view to onClick. A manual check disables the upgrade row and calls
 * AppManager.checkNewestAppVersion with this activity as the ResponseCallback. onRequest shows a
 * loading indicator, and callback dismisses it, updates the badge or toasts, then re-enables the
 * row. While face recognition is enabled, touches and back presses are swallowed.
 */
package com.jaltatia.superapp.ui.main

import app.mine.MineManagerImpl as AppManager
import share2.ShareHelper
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import androidx.viewbinding.ViewBinding
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder as DialogViewHolder
import com.jaltatia.tplibcomm.ui.view.TitleBar
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.async.ResponseCallback
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.util.TPViewUtils
import w9.MineToolRegisterViewIds
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog.CustomLayoutDialogConvertListener as ViewConvertListener

class MineAboutActivity : CommonBaseActivity<ViewBinding>(), ResponseCallback<String> {
    /** 上次点击的时间，短时间内连续点击5次时显示版本信息  */
    private var lastClickTime = 0L
    /**
     * This counts app-icon taps in the current run. It restarts at 1 after a gap of more than 300
     * ms and drops to 0 after the fifth tap.
     */
    private var clickCount = 0
    /**
     * These dialogs are built lazily by showFeedbackDialog: type 2 uses hotlineDialog, any other
     * type uses netHotlineDialog, and later taps reuse them.
     */
    private var hotlineDialog: CustomLayoutDialog? = null
    private var netHotlineDialog: CustomLayoutDialog? = null

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MineAboutActivity::class.java))
        }
    }

    /**
     * Returning true without calling super keeps every view from receiving touches while face
     * recognition is enabled.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (BaseApplication.getInstance().isFaceRecognitionEnabled) {
            return true
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * A resultCode of 0 means the check succeeded. The badge is then shown only if upgradeInfo's
     * version code exceeds the installed one; otherwise the badge is hidden and an up-to-date
     * toast appears. Any other code toasts the network error text.
     */
    override fun callback(resultCode: Int, res: String, error: String) {
        dismissLoading()
        if (resultCode == 0) {
            val appVersion = AppManager.upgradeInfo
            if (null != appVersion && appVersion.getAppVersionCode() > TPAppsUtils.getAppVersionCode(this)) {
                findViewById<ImageView>(MineToolRegisterViewIds.about_app_upgrade_badge_iv).visibility =
                    View.VISIBLE
            } else {
                findViewById<ImageView>(MineToolRegisterViewIds.about_app_upgrade_badge_iv).visibility =
                    View.GONE
                showToast(getString(R.string.about_current_version_is_newest))
            }
        } else {
            showToast(TPNetworkContext.getErrorMessage(resultCode))
        }
        // The row is re-enabled in every case, which undoes the disable done in startUpgrade.
        findViewById<RelativeLayout>(MineToolRegisterViewIds.about_app_upgrade_layout).isEnabled = true
    }

    private fun startUpgrade() {
        // Disabled views get no clicks, so repeat taps cannot start overlapping checks before
        // callback runs.
        findViewById<RelativeLayout>(MineToolRegisterViewIds.about_app_upgrade_layout).isEnabled = false
        AppManager.checkNewestAppVersion(this)
    }

    private fun resetClickCounter() {
        lastClickTime = 0
        clickCount = 0
    }

    private fun initViews() {
        val titleBar = findViewById<TitleBar>(MineToolRegisterViewIds.about_title_bar)
        titleBar.setRightImageVisibility(View.GONE)
        titleBar.setLeftImageDefault(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@MineAboutActivity.finish()
            }
        })
        // Debug builds append the version code. For example, name 1.2.0 with code 120 displays
        // V1.2.0.120.
        var versionName = "V" + TPAppsUtils.getAppVersionName(this)
        if (TPAppsUtils.isApkInDebug(this)) {
            versionName += "." + TPAppsUtils.getAppVersionCode(this)
        }
        findViewById<TextView>(MineToolRegisterViewIds.about_version_tv).text = versionName
        updateUpgradeBadge()
        // This makes the activity the click handler for these views, and onClick tells them apart
        // by identity. A view added here needs a matching branch there.
        TPViewUtils.setOnClickListenerTo(
            this,
            findViewById(MineToolRegisterViewIds.about_app_upgrade_layout),
            findViewById(MineToolRegisterViewIds.about_action_layout),
            findViewById(MineToolRegisterViewIds.about_account_layout),
            findViewById(MineToolRegisterViewIds.about_net_hotline_tv),
            findViewById(MineToolRegisterViewIds.about_hotline_tv),
            findViewById<ImageView>(MineToolRegisterViewIds.about_app_icon_iv),
            findViewById(MineToolRegisterViewIds.about_feature_layout),
            findViewById(MineToolRegisterViewIds.about_privacy_agreement_layout),
            findViewById(MineToolRegisterViewIds.about_personal_info_collect_layout),
            findViewById(MineToolRegisterViewIds.about_service_provider_layout)
        )
    }

    private fun hasNewVersion(): Boolean {
        val appVersion = AppManager.upgradeInfo
        // Only a strictly greater code counts. For example, 121 against an installed 120 is new,
        // but 120 against 120 is not.
        return null != appVersion && appVersion.getAppVersionCode() > TPAppsUtils.getAppVersionCode(this)
    }

    /** 连续点击5次后显示版本信息  */
    private fun onVersionClick() {
        // Taps are timed in nanoseconds, and 300000000 ns is 300 ms. Taps at 0, 100, 200, 300 and
        // 400 ms give counts 1 through 5, and the fifth shows the toast and resets the count.
        val currentTime = System.nanoTime()
        if (currentTime - this.lastClickTime > 300000000) {
            this.clickCount = 1
        } else {
            clickCount++
            if (clickCount == 5) {
                clickCount = 0
                val versionName = (getString(R.string.about_current_app_version) + TPAppsUtils.getAppVersionName(this)
                        + "." + TPAppsUtils.getAppVersionCode(this))
                showToast(versionName)
            }
        }
        // This is stored after every tap, so each gap is measured from the previous tap rather
        // than from the first one.
        this.lastClickTime = currentTime
    }

    private fun showFeedbackDialog(type: Int) {
        // Type 2 selects the hotline strings and cache; any other value selects the net-hotline
        // ones.
        val reportLine: Boolean = type == 2
        val contentId = if (reportLine) R.string.tel_hotline else R.string.tel_net_hotline
        val dialNumId =
            if (reportLine) R.string.feedback_call_support_number else R.string.feedback_call_net_support_number
        val phoneNum = getString(dialNumId)
        val hotLine = getString(contentId)
        var dialog: CustomLayoutDialog? =
            if (reportLine) hotlineDialog else netHotlineDialog
        // A dialog is created only once per type and stored in the matching field, so later taps
        // show the same instance.
        if (null == dialog) {
            dialog = CustomLayoutDialog.init().apply {
                setLayoutId(R.layout.dialog_feedback_support)
                setConvertViewHolder(FeedbackDialogCallback(this, this@MineAboutActivity, phoneNum, hotLine))
                setOutCancel(true)
                setDimAmount(0.3f)
            }
            if (reportLine) {
                hotlineDialog = dialog
            } else {
                netHotlineDialog = dialog
            }
        }
        if (null != dialog) {
            dialog.show(supportFragmentManager);
        }
    }

    /**
     * This is called from initViews and onResume, so returning from another screen refreshes the
     * badge against the latest upgradeInfo.
     */
    private fun updateUpgradeBadge() {
        findViewById<ImageView>(MineToolRegisterViewIds.about_app_upgrade_badge_iv).visibility = if (hasNewVersion()) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        // Back presses are ignored while face recognition is enabled, which matches the touch
        // blocking in dispatchTouchEvent.
        if (!BaseApplication.getInstance().isFaceRecognitionEnabled) {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View) {
        // Each branch compares the clicked view by identity against a fresh findViewById result,
        // checked in order. Views that match no branch do nothing.
        when (v) {
            findViewById<View>(MineToolRegisterViewIds.about_app_upgrade_layout) -> {
                // When the download status is 2 and no newer version is known, a fresh check
                // starts. Any other status, or a known newer version, shows the upgrade reminder.
                if (BaseApplication.getInstance().apkDownloadManager.getDownloadStatus() != 2 || hasNewVersion()) {
                    AppManager.showUpgradeReminder(this, true)
                } else {
                    startUpgrade()
                }
            }
            findViewById<View>(MineToolRegisterViewIds.about_action_layout) -> {
                ShareHelper(this, false).showShareDialog()
            }
            findViewById<View>(MineToolRegisterViewIds.about_account_layout) -> {
                StartAccountActivityImpl.instance.startLogout(this)
            }
            findViewById<View>(MineToolRegisterViewIds.about_privacy_agreement_layout) -> {
                ReadWebViewActivity.start(this, "https://src.vendorcloud.example/privacyAgreementForWL.html")
            }
            findViewById<View>(MineToolRegisterViewIds.about_personal_info_collect_layout) -> {
                ReadWebViewActivity.start(this, "https://src.vendorcloud.example/personalCollectInfo.html")
            }
            findViewById<View>(MineToolRegisterViewIds.about_service_provider_layout) -> {
                ReadWebViewActivity.start(this, "https://src.vendorcloud.example/serviceProviderInfo.html")
            }
            findViewById<View>(MineToolRegisterViewIds.about_net_hotline_tv) -> {
                // Type 1 opens the net-hotline dialog, while type 2 on the next branch opens the
                // hotline one.
                showFeedbackDialog(1)
            }
            findViewById<View>(MineToolRegisterViewIds.about_hotline_tv) -> {
                showFeedbackDialog(2)
            }
            findViewById<View>(MineToolRegisterViewIds.about_app_icon_iv) -> {
                onVersionClick()
            }
            findViewById<View>(MineToolRegisterViewIds.about_feature_layout) -> {
                onFeatureClick()
            }
            else -> {
                // do noting
            }
        }
    }

    fun onFeatureClick() {

    }

    /**
     * The binding wraps a bare View; the visible content comes from setContentView in onCreate.
     */
    override fun createBinding() = ViewBinding { View(this) }

    override fun initView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetClickCounter()
        // The layout must be set before initViews, because initViews looks up every view by id.
        setContentView(R.layout.activity_mine_about)
        addNetworkTags()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The tags collected by addNetworkTags are handed to AppManager.onEventNames when the
        // screen is destroyed.
        AppManager.onEventNames(requestTags)
    }

    override fun onRequest() {
        showLoading(getString(R.string.about_is_checking))
    }

    override fun onResume() {
        super.onResume()
        updateUpgradeBadge()
    }

    /**
     * This is declared after the methods that use it, but it is initialized during construction,
     * before onCreate adds the tag.
     */
    private val requestTags = ArrayList<String>()

    private fun addNetworkTags() {
        requestTags.add("tag_check_newest_version")
    }

    /**
     * Fills the support dialog: the dial text shows supportNumber. Tapping the call row dismisses
     * the dialog and asks the activity to call hotlineText.
     */
    class FeedbackDialogCallback(
        private val layoutDialog: CustomLayoutDialog,
        private val activity: MineAboutActivity,
        private val supportNumber: String,
        private val hotlineText: String
    ) : ViewConvertListener {
        override fun convertView(holder: DialogViewHolder, dialog: BaseCustomLayoutDialog) {
            holder.setText(R.id.feedback_dial_tv, supportNumber)
            holder.setOnClickListener(R.id.call_linearLayout, object : View.OnClickListener {
                override fun onClick(v: View) {
                    layoutDialog.dismiss()
                    activity.callPhone(hotlineText)
                }
            })
        }

    }
}
