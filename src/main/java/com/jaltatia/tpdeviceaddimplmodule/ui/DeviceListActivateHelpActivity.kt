/*
 * Shows a help screen whose only behaviour is a title bar whose left image closes it; the list
 * screen opens it from its status text and its footer row. As in the list screen, a true result
 * from recoverAndFinish skips all setup in onCreate, and isSkipped carries that result to
 * restoreActivity in onDestroy.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.devicehelper.AppRecoveryUtils
import app.ui.binding5.TitleBarLayoutBinding2
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import tracelog.MethodTrace

class DeviceListActivateHelpActivity : CommonBaseActivity<TitleBarLayoutBinding2>() {

    private var isSkipped = false

    companion object {
        fun start(activity: Activity) {
            MethodTrace.enter(55724)
            // No extras are passed; the screen shows the same content each time.
            activity.startActivity(Intent(activity, DeviceListActivateHelpActivity::class.java))
            MethodTrace.exit(55724)
        }
    }

    override fun createBinding(): TitleBarLayoutBinding2 {
        MethodTrace.enter(55743)
        val binding: TitleBarLayoutBinding2 = TitleBarLayoutBinding2.inflate(layoutInflater)
        MethodTrace.exit(55743)
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(55749)
        isSkipped = AppRecoveryUtils.recoverAndFinish(this)
        if (isSkipped) {
            MethodTrace.exit(55749)
            return
        }
        super.onCreate(savedInstanceState)
        // The content view is set before initTitleBar so that the title bar it configures is the
        // one on screen.
        setContentView(binding.root)
        initTitleBar()
        MethodTrace.exit(55749)
    }

    override fun onDestroy() {
        MethodTrace.enter(55779)
        if (AppRecoveryUtils.restoreActivity(this, isSkipped)) {
            MethodTrace.exit(55779)
            return
        }
        super.onDestroy()
        MethodTrace.exit(55779)
    }

    private fun initTitleBar() {
        MethodTrace.enter(55760)
        with(binding.titleBar) {
            updateDividerVisibility(View.GONE)
            updateLeftImage {
                finish()
            }
        }
        MethodTrace.exit(55760)
    }

    /**
     * Left empty because all setup happens in onCreate.
     */
    override fun initView() {
    }

}
