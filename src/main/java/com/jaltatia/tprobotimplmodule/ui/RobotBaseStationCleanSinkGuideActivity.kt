/*
 * Shows a web-hosted clean-tank guide for the current robot model in a WebView under a title bar.
 * The launcher starts it for result with request code 3224. initView sets up the title bar, whose
 * back icon finishes the screen, and then loads the page. The model comes from
 * RobotControlManager's current robot, not from the intent. Creation and destruction pass through
 * the same recovery guard as the other base-station screens.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import app.devicehelper.AppRecoveryUtils
import app.resid.ColorIds
import resid.StringIds
import app.robot.RobotControlManager
import app.ui.binding2.WebViewBinding
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseActivity
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class RobotBaseStationCleanSinkGuideActivity : RobotBaseActivity<WebViewBinding>() {

    companion object Launcher {
        init {
            MethodTrace.begin(57061)
            MethodTrace.end(57061)
        }

        fun launch(activity: Activity, devID: String, barrierId: Int, containerId: Int) {
            MethodTrace.begin(57014)
            val intent = Intent(activity, RobotBaseStationCleanSinkGuideActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            intent.putExtra("extra_channel_id", barrierId)
            intent.putExtra("extra_list_type", containerId)
            activity.startActivityForResult(intent, 3224)
            MethodTrace.end(57014)
        }
    }

    override fun createBinding(): WebViewBinding {
        MethodTrace.begin(57059)
        val binding = inflateViewBinding()
        MethodTrace.end(57059)
        return binding
    }

    fun inflateViewBinding(): WebViewBinding {
        MethodTrace.begin(57026)
        val binding = WebViewBinding.inflate(layoutInflater)
        MethodTrace.end(57026)
        return binding
    }


    override fun initView() {
        MethodTrace.begin(57029)
        initTitleBar()
        loadGuidePage()
        MethodTrace.end(57029)
    }

    fun loadGuidePage() {
        MethodTrace.begin(57054)
        binding.webView.run {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webViewClient = WebViewClient()
            // If there is no current robot, the safe call yields null and string concatenation
            // appends the literal text null to the query.
            val url = "https://guide.vendor.example/robot/clean-tank/?model=" + RobotControlManager.getCurrentRobot()?.model
            loadUrl(url)
            settings.run {
                // A wide viewport together with overview mode lays the page out at its declared
                // width and fits it to the screen. Zoom is switched off and its controls are
                // hidden.
                useWideViewPort = true
                javaScriptEnabled = true
                //缩放至屏幕的大小
                loadWithOverviewMode = true
                setSupportZoom(false)
                //设置是否出现缩放工具
                builtInZoomControls = false
                displayZoomControls = false
            }
        }
        MethodTrace.end(57054)
    }

    fun initTitleBar() {
        MethodTrace.begin(57041)
        binding.titleBar.run {
            updateLeftImage {
                MethodTrace.begin(57055)
                finish()
                MethodTrace.end(57055)
            }
            updateCenterText(getString(StringIds.robo_clean_tank_guide), ContextCompat.getColor(context, ColorIds.title_text))
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.end(57041)
    }

    @JvmField
    var guarded = false
    /**
     * Creation is skipped, and the screen finished, when the recovery guard intercepts it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(57025)
        guarded = AppRecoveryUtils.recoverAndFinish(this)
        if (guarded) {
            // The trace is ended before the early return so begin and end stay paired.
            MethodTrace.end(57025)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(57025)
    }

    override fun onDestroy() {
        MethodTrace.begin(57065)
        // guarded from onCreate is passed in, and a true result from restoreActivity skips
        // super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, guarded)) {
            MethodTrace.end(57065)
            return
        }
        super.onDestroy()
        MethodTrace.end(57065)
    }
}
