/*
 * Hosts the QR scan fragment in a frame container and returns the login result from a child
 * activity to its own caller. Callers start it for a result with request code 1005. onCreate first
 * asks AppRecoveryUtils whether to finish at once. If so, it skips super.onCreate and the
 * fragment, and onDestroy passes the same flag to restoreActivity.
 */
package com.jaltatia.tpaccountimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import account2.ViewIds
import app.devicehelper.AppRecoveryUtils
import app.binding6.FrameContainerBinding
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import tracelog.MethodTrace

class AccountLoginUtilityByQrcodeActivity : CommonBaseActivity<FrameContainerBinding>() {

    /**
     * Holds the result of recoverAndFinish, which onDestroy reads.
     */
    private var isHijacked = false
    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            MethodTrace.enter(23285)
            start(activity)
            MethodTrace.exit(23285)
        }

        /**
         * The caller receives the result in its onActivityResult under request code 1005.
         */
        fun start(activity: Activity) {
            MethodTrace.enter(23242)
            activity.startActivityForResult(
                    Intent(activity, AccountLoginUtilityByQrcodeActivity::class.java),
                    1005
            )
            MethodTrace.exit(23242)
        }
    }

    override fun fitsSystemWindows(): Boolean = false


    override fun initView() = Unit

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(23265)
        super.onActivityResult(requestCode, resultCode, data)
        // Pass the confirm page's login result back to the caller
        if (resultCode == 1 && requestCode == 1006) {
            val finalResult = Intent().apply {
                putExtra("account_login_success", data?.getBooleanExtra("account_login_success", false) ?: false)
            }
            setResult(1, finalResult)
            finish()
        }
        MethodTrace.exit(23265)
    }

    override fun createBinding(): FrameContainerBinding {
        MethodTrace.enter(23284)
        val result = FrameContainerBinding.inflate(layoutInflater)
        MethodTrace.exit(23284)
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(23274)
        // When this returns true, onCreate returns before super.onCreate and before any view is
        // set.
        isHijacked = AppRecoveryUtils.recoverAndFinish(this)
        if (isHijacked) {
            MethodTrace.exit(23274)
            return
        }
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        // A restored activity already has its fragment back from the fragment manager, so the
        // fragment is added only on a fresh start.
        if (savedInstanceState == null) addScanFragment()
        MethodTrace.exit(23274)
    }

    override fun onDestroy() {
        MethodTrace.enter(23293)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, isHijacked)) {
            MethodTrace.exit(23293)
            return
        }
        super.onDestroy()
        MethodTrace.exit(23293)
    }

    private fun addScanFragment() {
        MethodTrace.enter(23277)
        supportFragmentManager.beginTransaction()
            .add(ViewIds.fragmentContainer, AccountLoginUtilityByQRCodeFragment.newInstance(), AccountLoginUtilityByQRCodeFragment.getTAG())
            .commit()
        MethodTrace.exit(23277)
    }
}
