/*
 * Shows a time-lapse photography intro web page and checks whether a new filming task may be added
 * for one device channel. The start method puts the device id, channel and list type into the
 * launch intent, and initData copies them into the view model. queryFilmingMission reads those
 * view model fields, so they must be set before it runs. The query runs from reqData and again on
 * each tap of the title text, and its callback opens the add-task screen only when the reported
 * current status is 0. onCreate and onDestroy may return without calling the base lifecycle
 * methods, depending on AppRecoveryUtils and the shared recovered flag.
 */
package com.jaltatia.filelistplaybackimpl.timelapsephotography

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import androidx.lifecycle.ViewModelProvider
import app.async.ResponseCallback
import app.res.StringRes
import app.ui.binding6.WebPageBinding
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import com.jaltatia.tpfilelistplaybackexport.bean.DevGetFilmingMissionResp
import com.jaltatia.tpnetworkutil.TPNetworkContext
import timelapse.BaseTimeLapseViewModel
import tracelog.MethodTrace
import briviza.TimeLapseManager

@SuppressLint("SetJavaScriptEnabled")
internal class TimeLapsePhotoIntroActivity : DeviceWakeUpActivity<BaseTimeLapseViewModel, WebPageBinding>() {

    companion object {
        /**
         * The three extra keys must match the ones read in initData; a mismatch leaves that field
         * at its default.
         */
        fun start(activity: Activity, deviceID: String, channel: Int, listType: Int) {
            MethodTrace.enter(95130)
            val intent = Intent(activity, TimeLapsePhotoIntroActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_channel_id", channel)
            intent.putExtra("extra_list_type", listType)
            activity.startActivity(intent)
            MethodTrace.exit(95130)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(95146)
        // A missing device id becomes an empty string, and a missing channel or list type becomes
        // -1. These values go into the mission query unchanged.
        viewModel.deviceId = intent.getStringExtra("extra_device_id").orEmpty()
        viewModel.channel = intent.getIntExtra("extra_channel_id", -1)
        viewModel.streamType = intent.getIntExtra("extra_list_type", -1)
        MethodTrace.exit(95146)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(95150)
        binding.apply {

            titleBar.updateLeftImage {
                MethodTrace.enter(95153)
                finish()
                MethodTrace.exit(95153)
            }
                .updateDividerVisibility(View.GONE)

            // Tapping the title runs the same query as reqData, so each tap shows loading again
            // and may open the add-task screen again.
            titleText.setOnClickListener {
                MethodTrace.enter(95154)
                queryFilmingMission()
                MethodTrace.exit(95154)
            }

            webPage.apply {
                val url = "https://webresource.vendor.example/fwlink/linkid2211004"
                // The client is set before loadUrl, so page callbacks for this load go to
                // IntroWebViewClient.
                webViewClient = IntroWebViewClient()
                loadUrl(url)
                settings.apply {
                    useWideViewPort = true      //设定支持viewport
                    loadWithOverviewMode = true   //自适应屏幕
                    setSupportZoom(false)//关闭缩放
                    javaScriptEnabled = true//支持js
                    builtInZoomControls = false
                    displayZoomControls = false
                    mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                }
            }
        }
        MethodTrace.exit(95150)

    }

    override fun reqData() {
        MethodTrace.enter(95151)
        queryFilmingMission()
        MethodTrace.exit(95151)
    }

    private fun queryFilmingMission() {
        MethodTrace.enter(95152)
        TimeLapseManager.getFilmingMissionInfo(
            getCoroutineScope(), viewModel.deviceId,
            viewModel.channel, viewModel.streamType, false, object : ResponseCallback<String> {
                // Shows a loading indicator with an empty message; callback dismisses it on every
                // path before it branches.
                override fun onRequest() {
                    MethodTrace.enter(95135)
                    showLoading("")
                    MethodTrace.exit(95135)
                }

                override fun callback(errCode: Int, res: String, error: String) {
                    MethodTrace.enter(95136)
                    dismissLoading()
                    // A non-zero transport code shows the supplied error text, and the response
                    // body is not parsed.
                    if (errCode != 0) {
                        showToast(error)
                    }else {
                        val errorCode: Int
                        val responseBean = TPGson.fromJson(res, DevGetFilmingMissionResp::class.java)
                        // A null parsed bean and a missing errorCode both become -1, so both go to
                        // the failure toast.
                        errorCode = if (responseBean != null) {
                            responseBean.errorCode ?: -1
                        } else {
                            -1
                        }
                        if (errorCode == 0) {
                            // only status 0 allows adding a new task
                            when (responseBean?.filmingMissionBean?.filmingMissionStatus?.currentStatus) {
                                null -> showToast(TPNetworkContext.getErrorMessage(-1))
                                0 -> {
                                    TimeLapseAddTaskActivity.launch(this@TimeLapsePhotoIntroActivity, viewModel.deviceId, viewModel.channel, viewModel.streamType,true)
                                }
                                else -> showToast(getString(StringRes.time_lapse_photography_running_warning))
                            }
                        }else{
                            // Uses the bean's own error code, or -1 when the bean or its code is
                            // absent.
                            showToast(TPNetworkContext.getErrorMessage(responseBean?.errorCode?:-1))
                        }
                    }
                    MethodTrace.exit(95136)
                }
            })
        MethodTrace.exit(95152)
    }


    override fun createBinding(): WebPageBinding {
        MethodTrace.enter(95143)
        val inflated = WebPageBinding.inflate(layoutInflater)
        MethodTrace.exit(95143)
        return inflated
    }

    override fun createViewModel(): BaseTimeLapseViewModel {
        MethodTrace.enter(95144)
        // Because the provider is scoped to this activity, the same view model instance is
        // returned while the activity's ViewModelStore lasts.
        val model = ViewModelProvider(this)[BaseTimeLapseViewModel::class.java]
        MethodTrace.exit(95144)
        return model
    }

    //*****lifecycle*****////////////////////////////////////////////////////////////////////////////
    private var recovered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(95161)
        // When this returns true, onCreate returns before super.onCreate, so none of the base
        // class's creation steps run.
        recovered = AppRecoveryUtils.recoverAndFinish(this)
        if (recovered) {
            MethodTrace.exit(95161)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(95161)
    }

    override fun onDestroy() {
        MethodTrace.enter(95162)
        // When restoreActivity returns true, super.onDestroy is not called.
        if (AppRecoveryUtils.restoreActivity(this, recovered)) {
            MethodTrace.exit(95162)
            return
        }
        super.onDestroy()
        MethodTrace.exit(95162)
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

}
