/*
 * Hosts the scanning fragment in a frame container and is opened for a result. start launches it
 * with request code 1114, which MineSecurityCodeActivity.onActivityResult matches before reading
 * the scanned text. onCreate applies the same recovery check as that activity before the fragment
 * is shown.
 */
package com.jaltatia.tpmineimplmodule.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.binding4.FrameContainerBinding
import app.devicehelper.AppRecoveryUtils
import app.res2.ViewIds2
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import tracelog.MethodTrace

class MineSecurityCodeScanActivity : CommonBaseActivity<FrameContainerBinding>() {

    /** 应用恢复标志位 */
    private var isBlocked: Boolean = false

    override fun createBinding(): FrameContainerBinding {
        MethodTrace.enter(17792)
        return FrameContainerBinding.inflate(layoutInflater).also {
            MethodTrace.exit(17792)
        }
    }

    override fun initView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(17796)
        // A true result from recoverAndFinish skips the base onCreate, the content view and the
        // fragment; onDestroy gets the flag back.
        isBlocked = AppRecoveryUtils.recoverAndFinish(this)
        if (isBlocked) {
            MethodTrace.exit(17796)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.rootLayout)
        showScanFragment()
        MethodTrace.exit(17796)
    }

    override fun onDestroy() {
        MethodTrace.enter(17811)
        if (AppRecoveryUtils.restoreActivity(this, isBlocked)) {
            MethodTrace.exit(17811)
            return
        }
        super.onDestroy()
        MethodTrace.exit(17811)
    }

    override fun fitsSystemWindows(): Boolean {
        return false
    }

    private fun showScanFragment() {
        MethodTrace.enter(17800)
        // replace swaps out whatever the container already holds, tagging the new fragment with
        // its own tag.
        supportFragmentManager.also {
            it.beginTransaction()
                .replace(ViewIds2.fragmentContainer, MineSecurityCodeScanFragment.newInstance(), MineSecurityCodeScanFragment.getTag())
                .commit()
        }
        MethodTrace.exit(17800)
    }

    companion object {

        fun start(activity: Activity) {
            MethodTrace.enter(17781)
            Intent(activity, MineSecurityCodeScanActivity::class.java).let {
                activity.startActivityForResult(it, 1114)
            }
            MethodTrace.exit(17781)
        }
    }
}
