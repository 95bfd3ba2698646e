/*
 * Fragment that shows the cloud-storage benefits page in a WebView, with device-specific notes and
 * a footer link to the service agreement. The device and channel passed to the constructor pick
 * the device record, which is looked up lazily on first use. When the view is created, initView
 * sets up the layout, loads the page and shows the layouts for the device type. The WebView
 * follows the fragment's resume, pause and view-destroy callbacks, and setIntroUrl can swap the
 * page later.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.uifoundation.webview.TPFilterADWebViewClient
import com.jaltatia.util.TPViewUtils

import app.databinding.FragmentCloudServicePrivilegeIntroduceBinding
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import app.res.ViewIds

import app.track2.TrackProxy

import tracelog.MethodTrace

/**
 * 云存储权益介绍页展示fragment
 */
class CloudServicePrivilegeIntroduceFragment(
    private val deviceId: String = "",
    private val channelId: Int = -1,
    private val showIntro: Boolean = true,
    private var introUrl: String = CloudServiceHelper.getSecurityUrl() + "/pages/cloud-storage-intro.html" // h5
) : CommonBaseFragment<FragmentCloudServicePrivilegeIntroduceBinding>(), View.OnClickListener {

    /**
     * The device lookup runs once, on first access. Later reads reuse the same object even if the
     * device data changes.
     */
    private val deviceForServiceLazy: Lazy<DeviceForService> = lazy {
        MethodTrace.enter(40500)
        MethodTrace.enter(40499)
        AppState.devInfoService
            .getDevice(deviceId, channelId, 0)
            .also {
                MethodTrace.exit(40499)
                MethodTrace.exit(40500)
            }
    }

    init {
        MethodTrace.enter(40516)
        MethodTrace.exit(40516)
    }

    val deviceForService: DeviceForService
        get() {
            MethodTrace.enter(40530)
            return deviceForServiceLazy.value
                .also { MethodTrace.exit(40530) }
        }

    /**
     * Creates the binding unattached (attachToParent false) and lets the base fragment attach it.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): FragmentCloudServicePrivilegeIntroduceBinding {
        MethodTrace.enter(40707)
        return inflateBinding(inflater, container)
            .also {
                MethodTrace.exit(40707)
            }
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCloudServicePrivilegeIntroduceBinding {
        MethodTrace.enter(40541)
        return FragmentCloudServicePrivilegeIntroduceBinding.inflate(inflater, container, false)
            .also { MethodTrace.exit(40541) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(40544)
        super.onViewCreated(view, savedInstanceState)
        initView()
        MethodTrace.exit(40544)
    }

    /**
     * The top margin is reset before the page loads. Visibility and margins depend on showIntro:
     * with it off, the content layout is GONE and the header has no top margin.
     */
    fun initView() {
        MethodTrace.enter(40599)

        //隐藏页面顶部的view并重置webview顶部间距
        hideAndResetTopMargin()
        //设置footer文案
        initLinkView()

        loadIntroPage()

        updateDeviceTypeViews()
        TPViewUtils.setVisibility(if (showIntro) View.VISIBLE else View.GONE, binding?.contentLayout)

        binding?.headerLayout?.let { headerLayout ->
            val layoutParams = headerLayout.layoutParams as ConstraintLayout.LayoutParams
            // 16dp gap above the header only when the intro content is shown.
            layoutParams.topMargin = if (showIntro) TPScreenUtils.dp2px(16) else 0
            headerLayout.layoutParams = layoutParams
        }

        MethodTrace.exit(40599)
    }

    override fun onMyResume() {
        MethodTrace.enter(40554)
        super.onMyResume()
        binding?.webView?.onResume()
        MethodTrace.exit(40554)
    }

    override fun onMyPause() {
        MethodTrace.enter(40560)
        super.onMyPause()
        binding?.webView?.onPause()
        MethodTrace.exit(40560)
    }

    /**
     * Clears the cache, drops child views and destroys the WebView once the view goes, so the
     * WebView does not outlive its layout.
     */
    override fun onDestroyView() {
        MethodTrace.enter(40572)
        super.onDestroyView()
        binding?.webView?.run {
            clearCache(true)
            removeAllViews()
            destroy()
        }
        MethodTrace.exit(40572)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(40689)
        TrackProxy.instance.onViewClicked(v)
        // Only a click from the view with this id opens the agreement page. The flag passed says
        // whether the device supports free-flow cloud storage.
        when (v?.id) {
            ViewIds.privilege_intro_footer_tv -> //跳转云服务协议页
                CloudServiceAgreementActivity.launchFromFragmentWithFlowCard(
                    this,
                    2,
                    deviceForService.isSupportLifeFreeFlowCloudStorage()
                )
        }
        MethodTrace.exit(40689)
    }

    fun hideAndResetTopMargin() {
        MethodTrace.enter(40628)
        TPViewUtils.setVisibility(View.GONE, binding?.summaryText)
        binding?.webView?.run {
            val layoutParams = layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = 0
            this.layoutParams = layoutParams
        }
        MethodTrace.exit(40628)
    }

    /**
     * Underlining is posted so it runs after layout, when the footer's real height is known.
     */
    fun initLinkView() {
        MethodTrace.enter(40651)
        binding?.footerText?.post {
            underlineLinkText()
        }
        binding?.footerText?.setOnClickListener(this)
        MethodTrace.exit(40651)
    }

    /**
     * Only the first matching case applies. An NVR counts only when a channel was given (channelId
     * not -1). Neither layout is hidden here, so other devices keep each layout's default
     * visibility.
     */
    fun updateDeviceTypeViews() {
        MethodTrace.enter(40667)
        when {
            deviceForService.isStrictNVRDevice() && channelId != -1 -> TPViewUtils.setVisibility(View.VISIBLE, binding?.nvrChannelLayout)
            deviceForService.isBatteryDoorbell() || deviceForService.isSmartLock() -> TPViewUtils.setVisibility(View.VISIBLE, binding?.lowPowerDeviceLayout)
        }

        MethodTrace.exit(40667)
    }

    /**
     * With no binding, neither the load nor the client update happens. The client is set after
     * loading starts and is given the same URL.
     */
    fun loadIntroPage() {
        MethodTrace.enter(40641)
        binding?.webView?.run {
            loadUrl(introUrl)
            context?.let {
                webViewClient = TPFilterADWebViewClient(it, introUrl)
            }
        }
        MethodTrace.exit(40641)
    }

    /**
     * The same URL is ignored. A new one is stored and reloaded at once; before the view exists,
     * only the stored URL changes, and initView loads it later.
     */
    fun setIntroUrl(newUrl: String) {
        MethodTrace.enter(40675)

        if (this.introUrl == newUrl) {
            MethodTrace.exit(40675)
            return
        }

        this.introUrl = newUrl

        loadIntroPage()

        MethodTrace.exit(40675)
    }

    private fun underlineLinkText() {
        MethodTrace.enter(40700)
        binding?.footerText?.run {
            // Sets an exact height of the current laid-out height plus 10 pixels, so it relies on
            // running after layout.
            height += 10
            text = StringUtils.getUnderLineString(text.toString())
        }
        MethodTrace.exit(40700)
    }

    companion object {
        private val TAG = CloudServicePrivilegeIntroduceFragment::class.java.simpleName

        init {
            MethodTrace.enter(40714)
            MethodTrace.exit(40714)
        }
    }
}
