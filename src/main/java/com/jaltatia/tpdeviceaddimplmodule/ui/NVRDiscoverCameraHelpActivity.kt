/*
 * Shows a help screen whose only control is the title bar's back image, which finishes it. launch
 * starts it without extras and without expecting a result. When AppRecoveryUtils reports no
 * interruption, onCreate sets the content view and then configures the title bar.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.devicehelper.AppRecoveryUtils
import app.ui.binding5.LinearTitleBinding
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import tracelog.MethodTrace

class NVRDiscoverCameraHelpActivity :
    CommonBaseActivity<LinearTitleBinding>() {
    companion object {
        fun launch(activity: Activity) {
            MethodTrace.enter(59961)
            val intent = Intent(activity, NVRDiscoverCameraHelpActivity::class.java)
            activity.startActivity(intent)
            MethodTrace.exit(59961)
        }
    }

    private var securityInterrupted = false
    override fun createBinding(): LinearTitleBinding {
        MethodTrace.enter(59971)
        val binding = LinearTitleBinding.inflate(layoutInflater)
        MethodTrace.exit(59971)
        return binding
    }

    /**
     * Left empty, because all setup happens in onCreate after setContentView.
     */
    override fun initView() {
    }

    private fun initTitleBar() {
        MethodTrace.enter(59992)
        val titleBar = binding.topBar
        titleBar.updateDividerVisibility(View.GONE)
        // The left image closes the screen, and the divider under the title is hidden.
        titleBar.updateLeftImage({ finish() })
        MethodTrace.exit(59992)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(59982)
        // The content view is set before initTitleBar, which reads binding.topBar. All three steps
        // are skipped when recoverAndFinish returns true.
        securityInterrupted = AppRecoveryUtils.recoverAndFinish(this)
        if (!securityInterrupted) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initTitleBar()
        }
        MethodTrace.exit(59982)
    }

    override fun onDestroy() {
        MethodTrace.enter(60002)
        // When restoreActivity returns true, super.onDestroy is skipped, which mirrors the skipped
        // super.onCreate.
        if (AppRecoveryUtils.restoreActivity(this, securityInterrupted)) {
            MethodTrace.exit(60002)
            return
        }
        super.onDestroy()
        MethodTrace.exit(60002)
    }
}
