/*
 * Shows a manual page in a WebView for one robot, titled from a banner detail pair carried in the
 * launch intent. onCreate parses the intent into detailPair and a robot from RobotControlManager,
 * then builds the title bar and WebView and shows the page with a spinning loading image. When a
 * page finishes, a JavaScript call hands the robot model and the pair's number to the page and the
 * spinner stops. A main-frame load error swaps in a retry layout, and tapping it shows the WebView
 * and reloads the same address. The load, error, retry and destroy paths all drive the spinner
 * through updateLoadingView.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ui.binding2.WebViewBinding2
import app.robot.RobotControlManager
import app.resid.ColorIds
import robotres.R
import app.res.text.RobotPushMessages
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tprobotexportmodule.bean.DeviceForRobot
import com.jaltatia.util.TPViewUtils
import app.devicehelper.AppRecoveryUtils

class RobotMapBannerDetailActivity : CommonBaseActivity<WebViewBinding2>() {
    /**
     * Stays at RobotPushMessages.noMessage unless the intent carries a readable pair; first goes
     * to the page script, second becomes the title.
     */
    private var detailPair: Pair<Int, String> = RobotPushMessages.noMessage
    /**
     * Null until parseIntent runs; the page script reads its model through a safe call after every
     * load.
     */
    private var robot: DeviceForRobot? = null
    private var redirected = false

    companion object Launcher {
        /**
         * Kotlin's Pair is Serializable, so it travels as a serializable extra under the key
         * parseIntent reads; no result is requested.
         */
        fun start(activity: Activity, deviceId: String, channelId: Int, listType: Int, detailPair: Pair<Int, String>) {
            val intent = Intent(activity, RobotMapBannerDetailActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_robot_banner_detail_pair", detailPair)
            activity.startActivity(intent)
        }

        /**
         * Same extras as start, but the fragment launches it; activity is only used to build the
         * Intent.
         */
        fun startFromFragment(
            activity: Activity,
            fragment: Fragment,
            deviceId: String,
            channelId: Int,
            listType: Int,
            detailPair: Pair<Int, String>
        ) {
            val intent = Intent(activity, RobotMapBannerDetailActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_robot_banner_detail_pair", detailPair)
            fragment.startActivity(intent)
        }
    }

    override fun createBinding(): WebViewBinding2 {
        return WebViewBinding2.inflate(layoutInflater)
    }

    override fun initView() {
    }

    private fun parseIntent() {
        // A cast is used because the extra returns as an untyped Pair; a missing or non-Pair value
        // leaves detailPair at its default.
        var extraPair = intent.getSerializableExtra("extra_robot_banner_detail_pair") as? Pair<*, *>
        extraPair?.let {
            // Each half falls back on its own: a pair ("x", "Title") keeps "Title" but takes
            // noMessage.first as the number.
            detailPair = Pair<Int, String>(
                first = it.first as? Int ?: RobotPushMessages.noMessage.first,
                it.second as? String ?: RobotPushMessages.noMessage.second
            )
        }
        val deviceId = intent.getStringExtra("extra_device_id") ?: ""
        val channelId = intent.getIntExtra("extra_channel_id", -1)
        val listType = intent.getIntExtra("extra_list_type", -1)

        // Missing extras pass "" and -1 here.
        robot = RobotControlManager.loadRobot(deviceId, channelId, listType)
    }

    private fun initTitleBar() {
        binding.titleBar.apply {
            detailPair.let {
                updateCenterText(
                    it.second,
                    true,
                    ContextCompat.getColor(context, ColorIds.title_text),
                    null
                )
            }

            updateLeftImage {
                onBackClick(it)
            }

            updateDividerVisibility(View.GONE)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun initPageView() {
        initTitleBar()
        initWebView()
        showWebView()

        // This listener only matters after showErrorView, because contentLayout is gone otherwise.
        binding.contentLayout.setOnClickListener {
            onRetryClick(it)
        }
    }

    private fun initWebView() {
        binding.webView.apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    // Runs after every finished page, reloads included. Model "X1" with first 3
                    // gives turnManualPage("X1",3); a null robot writes the text null in place of
                    // the model.
                    loadUrl("javascript:turnManualPage(\"${robot?.model}\",${detailPair.first})")
                    this@RobotMapBannerDetailActivity.updateLoadingView(binding.imageView, false)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    // Only a failed main page swaps the WebView for the retry layout.
                    super.onReceivedError(view, request, error)
                    // Failed subresources leave the page visible; only the main frame triggers the
                    // retry layout.
                    if (request?.isForMainFrame == true) showErrorView()
                }
            }
            settings.apply {
                useWideViewPort = true // 将图片调整到适合 WebView 的大小
                // Must stay on for the turnManualPage call in onPageFinished to run.
                javaScriptEnabled = true
                loadWithOverviewMode = true // 缩放至屏幕的大小
                setSupportZoom(false) // 不支持缩放
                builtInZoomControls = false // 设置内置的缩放控件
                displayZoomControls = false // 隐藏默认出现的缩放控件
            }

            // Initial load; onRetryClick loads the same address again.
            loadUrl("https://manual.example/fwlink/linkid2212001")
        }
    }

    /**
     * Hides the page and stops the spinner so the retry layout is all that shows.
     */
    private fun showErrorView() {
        binding.apply {
            webView.visibility = View.GONE
            contentLayout.visibility = View.VISIBLE
            updateLoadingView(imageView, false)
        }
    }

    private fun showWebView() {
        binding.apply {
            webView.visibility = View.VISIBLE
            contentLayout.visibility = View.GONE
            updateLoadingView(imageView, true)
        }
    }

    /**
     * Clears the animation before hiding, so no rotation keeps running on a gone view.
     */
    private fun updateLoadingView(view: ImageView, shouldShow: Boolean) {
        if (shouldShow) {
            TPViewUtils.setVisibility(View.VISIBLE, view)
            TPViewUtils.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_anim), view)
        } else {
            TPViewUtils.clearAnimation(view)
            TPViewUtils.setVisibility(View.GONE, view)
        }
    }


    /**
     * showWebView runs first so the spinner turns during the reload; a repeated main-frame failure
     * brings the retry layout back.
     */
    private fun onRetryClick(view: View) {
        showWebView()
        binding.webView.loadUrl("https://manual.example/fwlink/linkid2212001")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) return
        super.onCreate(savedInstanceState)

        // Content view, intent parsing and views are set up here in this order because
        // initView is left empty; the title and page call both need detailPair parsed
        // first.
        setContentView(binding.root)
        parseIntent()
        initPageView()
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, redirected)) return
        super.onDestroy()

        // Stops the spinner once super.onDestroy returns; skipped when restoreActivity returns
        // true.
        updateLoadingView(binding.imageView, false)
    }
}
