/*
 * Shows a fixed help screen after a Wi-Fi connection failure; its only interaction is the title
 * bar's back image, which closes it. onCreate first asks AppRecoveryUtils whether to recover and
 * finish, and keeps the answer in mIsDestroyed. onDestroy hands that flag back to
 * AppRecoveryUtils, so both ends of the lifecycle agree on whether normal setup ran. The companion
 * start method launches the page from any Activity.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding5.ScanResultBinding
import tracelog.MethodTrace

/**
 * Help page shown when connecting to Wi-Fi fails.
 */
class DeviceAddBDConnectWifiFailHelpActivity : BaseDeviceAddActivity<ScanResultBinding>() {

    /**
     * This is true when onCreate returned before super.onCreate, and onDestroy passes it on so
     * teardown matches that early exit.
     */
    private var mIsDestroyed = false

    override fun fitsSystemWindows(): Boolean {
        return true
    }

    override fun createBinding(): ScanResultBinding {
        MethodTrace.begin(40220)
        val vb = ScanResultBinding.inflate(layoutInflater)
        MethodTrace.end(40220)
        return vb
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(40225)
        // When this returns true, super.onCreate and the title-bar setup are both skipped, though
        // the trace is still closed before returning.
        mIsDestroyed = AppRecoveryUtils.recoverAndFinish(this)
        if (mIsDestroyed) {
            MethodTrace.end(40225)
            return
        }
        super.onCreate(savedInstanceState)
        setupTitleBar()
        MethodTrace.end(40225)
    }

    override fun onDestroy() {
        MethodTrace.begin(40254)
        // A true result skips super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, mIsDestroyed)) {
            MethodTrace.end(40254)
            return
        }
        super.onDestroy()
        MethodTrace.end(40254)
    }

    fun setupTitleBar() {
        MethodTrace.begin(40235)
        (binding as ScanResultBinding).titleBar.let {
            it.updateDividerVisibility(View.GONE)
            it.updateLeftImage { view ->
                finish()
            }
        }
        MethodTrace.end(40235)


    }

    companion object {
        fun start(activity: Activity) {
            MethodTrace.begin(40204)
            // The intent carries no extras, so the page shows the same content however it is
            // opened.
            activity.startActivity(Intent(activity,
                    DeviceAddBDConnectWifiFailHelpActivity::class.java))
            MethodTrace.end(40204)
        }
    }
}
