/*
 * Shows the About screen: the installed version, a badge when a newer version is cached, and rows
 * that open web pages, sharing, an account flow and support hotlines. onCreate builds the view
 * unless AppRecoveryUtils redirects, and onDestroy checks the same isRedirected flag before its
 * normal teardown. Tapping the top row disables it and asks MineManagerImpl to check the newest
 * version, passing this activity as the ResponseCallback. onRequest shows a loading indicator, and
 * callback routes the result to onVersionChecked, which updates the badge and re-enables the row.
 * While the face-recognition flag is set, back presses and all touches are swallowed.
 */
package com.jaltatia.tpmineimplmodule.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import app.async.ResponseCallback
import app.binding4.TitledLayoutBinding
import app.devicehelper.AppRecoveryUtils
import app.mine.MineManagerImpl
import app.res2.R
import app.track2.TrackProxy
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.tpaccountexportmodule.router.StartAccountActivity
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.IPCAppVersionInfo
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.TPViewUtils
import share2.ShareHelper
import tracelog.MethodTrace

@PageRecord(name = "MineAbout")
class MineAboutActivity : CommonBaseActivity<TitledLayoutBinding>(),
    ResponseCallback<String> {
    /**
     * Time of the previous version-icon tap, in System.nanoTime units; resetClickState sets it
     * back to 0.
     */
    @JvmField
    var lastClickTime: Long = 0
    /**
     * Number of taps in the current quick run on the version icon; onVersionClick shows the full
     * version at 5 and then resets this to 0.
     */
    @JvmField
    var clickCount = 0
    /**
     * Set in onCreate from AppRecoveryUtils.recoverAndFinish and handed back to restoreActivity in
     * onDestroy, so both ends of the lifecycle agree on whether normal setup ran.
     */
    @JvmField
    var isRedirected: Boolean = false

    /**
     * Casts the base class's binding to the concrete type that createBinding inflates.
     */
    private val aboutBinding: TitledLayoutBinding
        get() = binding as TitledLayoutBinding


    override fun initView() {
        MethodTrace.enter(13791)
        // Queues this tag in pendingPermissions; onDestroy passes the whole list to
        // MineManagerImpl.onEventNames.
        pendingPermissions.add("tag_check_newest_version")
        MethodTrace.exit(13791)
    }

    override fun createBinding(): TitledLayoutBinding {
        MethodTrace.enter(13794)
        val tpLayoutAboutAppBinding: TitledLayoutBinding = TitledLayoutBinding.inflate(layoutInflater)
        MethodTrace.exit(13794)
        return tpLayoutAboutAppBinding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(13799)
        // When recovery reports a redirect, the rest of onCreate is skipped, so no content view or
        // listeners are set up.
        this.isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (this.isRedirected) {
            MethodTrace.exit(13799)
            return
        }
        super.onCreate(savedInstanceState)
        // Starts the version-icon tap count fresh for this instance.
        resetClickState()
        setContentView(aboutBinding.rootLayout)
        initContentView()
        MethodTrace.exit(13799)
    }

    fun resetClickState() {
        this.lastClickTime = 0
        this.clickCount = 0
    }

    override fun onResume() {
        MethodTrace.enter(13834)
        super.onResume()
        updateUpdateBadge()
        MethodTrace.exit(13834)
    }

    fun initContentView() {
        MethodTrace.enter(13830)
        val titleBar: TitleBar = aboutBinding.titleBar
        titleBar.updateDividerVisibility(View.GONE)
        titleBar.updateLeftImage(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MethodTrace.enter(13954)
                finish()
                MethodTrace.exit(13954)
            }
        })
        // Release builds show a value such as V1.2.3; debug builds append the version code, giving
        // for example V1.2.3.45.
        var versionName: String = "V" + TPAppsUtils.getAppVersionName(this)
        if (TPAppsUtils.isApkInDebug(this)) {
            versionName += "." + TPAppsUtils.getAppVersionCode(this)
        }
        aboutBinding.firstValue.text = versionName
        updateUpdateBadge()
        // Registers the activity as the listener for every tappable row; onClick tells the rows
        // apart by reference identity.
        TPViewUtils.setOnClickListenerTo(
            this,
            aboutBinding.topLayout,
            aboutBinding.eighthRow,
            aboutBinding.thirdRow,
            aboutBinding.seventhValue,
            aboutBinding.fifthValue,
            aboutBinding.thirdValue,
            aboutBinding.menuIcon,
            aboutBinding.fourthRow,
            aboutBinding.secondRow,
            aboutBinding.firstRow,
            aboutBinding.sixthRow
        )
        MethodTrace.exit(13830)
    }

    override fun onDestroy() {
        MethodTrace.enter(13843)
        // A true result ends onDestroy early, which skips both super.onDestroy and the event
        // report below.
        if (AppRecoveryUtils.restoreActivity(this, this.isRedirected)) {
            MethodTrace.exit(13843)
            return
        }
        super.onDestroy()
        // Reports the tags queued in pendingPermissions, including the one added in initView.
        MineManagerImpl.onEventNames(this.pendingPermissions)
        MethodTrace.exit(13843)
    }

    override fun onBackPressed() {
        MethodTrace.enter(13849)
        // Back presses are ignored entirely while the face-recognition flag is on.
        if (!BaseApplication.Companion.instance.isFaceRecognitionEnabled) {
            super.onBackPressed()
        }
        MethodTrace.exit(13849)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        MethodTrace.enter(13856)
        // Returning true marks every touch as handled without passing it to any view, so no row
        // can be tapped while the flag is on.
        if (BaseApplication.Companion.instance.isFaceRecognitionEnabled) {
            MethodTrace.exit(13856)
            return true
        }
        val dispatchTouchEvent: Boolean = super.dispatchTouchEvent(event)
        MethodTrace.exit(13856)
        return dispatchTouchEvent
    }


    override fun onClick(view: View) {
        MethodTrace.enter(13886)
        TrackProxy.onViewClicked(view)
        if (view === aboutBinding.topLayout) {
            // With no download running and no newer version cached, a fresh check is started;
            // otherwise MineManagerImpl decides whether to show the upgrade dialog.
            if (!BaseApplication.Companion.instance.apkDownloadManager.isDownloading && !this.isNewVersionAvailable) {
                startDownload()
            } else {
                MineManagerImpl.showUpgradeDialogIfNeeded(this, false, false)
            }
        } else if (view === aboutBinding.eighthRow) {
            // The service is looked up through ARouter by its path and cast to the expected
            // interface.
            val shareService: ShareService =
                ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
            ShareHelper(this, shareService.getShareUserName()).showShareDialog()
        } else if (view === aboutBinding.thirdRow) {
            var startAccountActivityService: StartAccountActivity =
                ARouter.getInstance().build("/Account/StartActivityService").navigation() as StartAccountActivity
            startAccountActivityService.startForgetPasswordActivity(this)
        } else if (view === aboutBinding.secondRow) {
            ReadWebViewActivity.launcher.start(
                this,
                "https://src.vendor.example/privacyAgreementForWL.html"
            )
        } else if (view === aboutBinding.firstRow) {
            ReadWebViewActivity.launcher.start(
                this,
                "https://src.vendor.example/personalCollectInfo.html"
            )
        } else if (view === aboutBinding.sixthRow) {
            ReadWebViewActivity.launcher.start(
                this,
                "https://src.vendor.example/serviceProviderInfo.html"
            )
        } else if (view === aboutBinding.seventhValue) {
            // Type 1 selects the network hotline; the fifthValue branch below passes 2 for the IPC
            // hotline.
            showContactDialog(1)
        } else if (view === aboutBinding.fifthValue) {
            showContactDialog(2)
        } else if (view === aboutBinding.thirdValue) {
            ReadWebViewActivity.launcher.start(this, "https://beian.miit.gov.cn")
        } else if (view === aboutBinding.menuIcon) {
            onVersionClick()
        } else if (view === aboutBinding.fourthRow) {
            onUnusedClick()
        }
        MethodTrace.exit(13886)
    }

    fun startDownload() {
        MethodTrace.enter(13889)
        // Disabled so repeated taps cannot start overlapping checks; onVersionChecked enables the
        // row again whatever the outcome.
        aboutBinding.topLayout.isEnabled = false
        // This activity is the ResponseCallback, so the loading UI comes from onRequest and the
        // result arrives in callback.
        MineManagerImpl.checkNewestAppVersion(this)
        MethodTrace.exit(13889)
    }

    override fun onRequest() {
        MethodTrace.enter(13895)
        showLoading(getString(R.string.checking_newest_version))
        MethodTrace.exit(13895)
    }

    override fun callback(result: Int, data: String, tag: String) {
        MethodTrace.enter(13967)
        // Arguments map in order: result to errorCode, data to res, and tag to error.
        onVersionChecked(result, data, tag)
        MethodTrace.exit(13967)
    }

    fun onVersionChecked(errorCode: Int, res: String, error: String) {
        MethodTrace.enter(13910)
        // The loading indicator shown by onRequest is dismissed before any outcome is reported.
        dismissLoading()
        // Code 0 means success; any other code is turned into a user-facing message by
        // TPNetworkContext.
        if (errorCode == 0) {
            val upgradeInfo: IPCAppVersionInfo? = MineManagerImpl.upgradeInfo
            // Example: a cached version code of 120 against an installed 118 shows the badge; a
            // cached 118 or lower, or no upgradeInfo, hides it and reports that the app is
            // current.
            if (upgradeInfo != null && upgradeInfo.getAppVersionCode() > TPAppsUtils.getAppVersionCode(
                    this
                )
            ) {
                aboutBinding.leftIcon.visibility = View.VISIBLE
            } else {
                aboutBinding.leftIcon.visibility = View.GONE
                showToast(getString(R.string.already_newest_version))
            }
        } else {
            showToast(TPNetworkContext.getErrorMessage(errorCode))
        }
        aboutBinding.topLayout.isEnabled = true
        MethodTrace.exit(13910)
    }

    fun onVersionClick() {
        MethodTrace.enter(13917)
        val now: Long = System.nanoTime()
        // 300000000 ns is 300 ms. Taps at 0, 100, 200, 300 and 400 ms give counts 1 to 5, and the
        // fifth shows the toast; any gap over 300 ms starts a new run at 1.
        if (now - this.lastClickTime > 300000000) {
            this.clickCount = 1
        } else {
            this.clickCount++
            if (this.clickCount == 5) {
                showToast(getString(R.string.app_version_info) + TPAppsUtils.getAppVersionName(this) + "." + TPAppsUtils.getAppVersionCode(
                    this
                ))
                // After the toast the count restarts from 0, so another five taps are needed to
                // show it again.
                this.clickCount = 0
            }
        }
        // Updated on every tap, so the 300 ms window is measured from the latest tap rather than
        // the first.
        this.lastClickTime = now
        MethodTrace.exit(13917)
    }

    val isNewVersionAvailable: Boolean
        get() {
            MethodTrace.enter(13946)
            val upgradeInfo: IPCAppVersionInfo? = MineManagerImpl.upgradeInfo
            // Read fresh on each access; with no cached upgradeInfo the result is false.
            val isNewVersion: Boolean =
                upgradeInfo != null && upgradeInfo.getAppVersionCode() > TPAppsUtils.getAppVersionCode(this)
            MethodTrace.exit(13946)
            return isNewVersion
        }

    fun showContactDialog(buttonType: Int) {
        MethodTrace.enter(13938)
        // Only 2 selects the IPC hotline; any other value falls back to the network hotline.
        val isIPCTel: Boolean = buttonType == 2
        val telNum: String = getString(if (isIPCTel) R.string.tel_ipc_hotline else R.string.tel_net_hotline)
        val telString: String = getString(if (isIPCTel) R.string.call_ipc_support_number else R.string.call_net_support_number)
        val customLayoutDialog: CustomLayoutDialog = CustomLayoutDialog.init()
        customLayoutDialog.setLayoutId(R.layout.dialog_contact_hotline)
        customLayoutDialog.setConvertViewHolder { viewHolder: CustomLayoutDialogViewHolder, dialog: BaseCustomLayoutDialog ->
            MethodTrace.enter(13960)
            // The dialog shows the descriptive call text, while the call button dials the bare
            // number held in telNum.
            viewHolder.setText(R.id.hotline_number_tv, telString)
            viewHolder.setOnClickListener(R.id.hotline_call_btn, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    MethodTrace.enter(13955)
                    customLayoutDialog.dismiss()
                    this@MineAboutActivity.dialPhone(telNum)
                    MethodTrace.exit(13955)
                }
            })
            MethodTrace.exit(13960)
        }
        // Anchored to the bottom, with the background behind it dimmed at 0.3.
        customLayoutDialog.setShowBottom(true)
        customLayoutDialog.setDimAmount(0.3f)
        customLayoutDialog.show(supportFragmentManager)
        MethodTrace.exit(13938)
    }

    fun updateUpdateBadge() {
        MethodTrace.enter(13939)
        // Runs from initContentView and on every onResume, so the badge follows whatever
        // upgradeInfo MineManagerImpl holds whenever the screen returns to the foreground.
        aboutBinding.leftIcon.visibility = if (this.isNewVersionAvailable) View.VISIBLE else View.GONE
        MethodTrace.exit(13939)
    }

    fun onUnusedClick() {
    }

    companion object {
        /**
         * Launches this screen from any activity with an explicit intent that carries no extras.
         */
        fun start(activity: Activity) {
            MethodTrace.enter(13765)
            activity.startActivity(Intent(activity, MineAboutActivity::class.java))
            MethodTrace.exit(13765)
        }
    }
}
