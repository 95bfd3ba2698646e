/*
 * Base activity for device-detail pages that ties window insets, screen orientation and three
 * ViewModels together. initData creates the orientation listener that applyOrientationLock later
 * enables or disables, and initViews installs the insets or visibility listeners that onDestroy
 * removes again. Dialog-state events from the event ViewModel and the export-enabled flag from the
 * settings ViewModel both end in applyOrientationLock. The lifecycle callbacks save the main
 * ViewModel's instance hash and, when shouldManageVideoState allows it, update the settings
 * ViewModel's loading state. The companion functions hold the listener bodies and take the
 * activity as a parameter.
 */
package com.jaltatia.devicedetailimplmodule.base

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.command.DevicePlaybackExportViewModel
import app.command.DevicePlaybackExportViewModelFactory
import app.command.DeviceDetailExportViewModel
import app.command.DragEvent2
import app.command.EventCommand
import app.devicedetail.RouterServices
import export.ui.DialogState
import export.ui.SaveCaptureExportViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import base.BaseDeviceViewModel
import tracelog.MethodTrace

abstract class BaseDeviceDetailActivity<VM : BaseDeviceViewModel, VB : ViewBinding>:
    BaseVMActivity<VM, VB>() {
    /**
     * Set in initData and null before that, so applyOrientationLock and onDestroy do nothing until
     * initData has run.
     */
    private var orientationListener: TPScreenUtils.OrientationListener? = null

    // 作为播放ViewModel的key及工厂参数，用于区分ViewModel实例。
    private var instanceKey = 0

    /**
     * 初始化页面所需的数据对象。
     */
    override fun initData(savedInstanceState: Bundle?) {
        orientationListener = TPScreenUtils.OrientationListener(this)
    }

    /**
     * 初始化页面的 UI 组件和布局。
     */
    override fun initViews(savedInstanceState: Bundle?) {
        // Fullscreen is on in landscape and off in portrait; it is set once here, and the
        // listeners below apply it again later.
        updateFullscreenState()

        // Only in portrait with a navigation bar: each insets pass on the content view sends
        // DragCancel to the settings ViewModel.
        if (!isLandscape2() && TPScreenUtils.isNavigationBarExist(this)) {
            window.decorView.findViewById<View>(android.R.id.content)?.setOnApplyWindowInsetsListener s@{ v, insets ->
                return@s dispatchNavigationBarInsets(this, v, insets)
            }
        }

        // From API 30 the system-bar visibility is read from WindowInsets; older versions use the
        // visibility callback, so only one of the two listeners is installed, and onDestroy clears
        // the same one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.setOnApplyWindowInsetsListener s@{ v, insets ->
                return@s handleSystemBarsInsets(this, v, insets)
            }
        } else {
            window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                handleSystemUiVisibilityChange(this, visibility)
            }
        }

    }

    /**
     * 订阅ViewModel的数据变化和事件。
     */
    override fun observeViewModel() {
        super.observeViewModel()
        // flowWithLifecycle pauses collection while the activity is below STARTED and resumes it
        // when the activity is started again.
        lifecycleScope.launch {
            getEventViewModelOf(this@BaseDeviceDetailActivity).events.flowWithLifecycle(lifecycle)
                .collect(ActivityEventCollector(this@BaseDeviceDetailActivity))
        }
        // A true flag turns sensor rotation on; a false flag turns it off and pins the current
        // orientation.
        getSettingsViewModel().exportEnabled.observe(this) { enable ->
            onOrientationLockStateChanged(this, enable)
        }
    }

    /**
     * A false argument disables the sensor and locks the current orientation, and a true argument
     * re-enables sensor rotation. For example, when a dialog is shown, onDetailEvent passes false,
     * so the screen keeps its orientation until the dialog hides.
     */
    open fun applyOrientationLock(lock: Boolean) {
        orientationListener?.run {
            if (!lock) {
                // 禁用方向感应并锁定横竖屏
                disable()
                TPScreenUtils.lockScreenOrientation(this@BaseDeviceDetailActivity)
            } else {
                enable()
            }
        }
    }

    /**
     * Keyed by instanceKey as a string, with the factory given that same string, so repeated calls
     * return the one cached instance for that key in this activity's ViewModelStore.
     */
    fun getDetailViewModel(): DevicePlaybackExportViewModel {
        val instanceHash = instanceKey.toString()
        val factory = DevicePlaybackExportViewModelFactory(instanceHash)
        return ViewModelProvider(this, factory)[instanceHash, DevicePlaybackExportViewModel::class.java]
    }

    /**
     * Scoped to this activity, so every call returns the same instance while the activity's
     * ViewModelStore lives.
     */
    fun getEventViewModel(): SaveCaptureExportViewModel {
        return ViewModelProvider(this)[SaveCaptureExportViewModel::class.java]
    }

    fun getSettingsViewModel(): DeviceDetailExportViewModel {
        return ViewModelProvider(this)[DeviceDetailExportViewModel::class.java]
    }

    fun bindPermissionCallback() {
        // The callback's result picks the page: granted opens the page with argument 3, and
        // anything else opens the cloud service home.
        viewModel.queryCloudStorage { granted ->
            if (granted) {
                RouterServices.getServiceService().openCalreRioPage(this, 3)
            } else {
                RouterServices.getServiceService().openCloudServiceHome(this)
            }
        }
    }

    open fun onDetailEvent(event: DialogState) {
        // Only DialogShowState is acted on: a shown dialog locks the orientation, and a hidden one
        // re-enables the sensor.
        if (event is DialogState.DialogShowState) {
            applyOrientationLock(!event.isShow)
        }
    }

    /**
     * Subclasses return false to keep onPause and onResume from changing the settings ViewModel's
     * switch type, loading flag and page indicator.
     */
    open fun shouldManageVideoState(): Boolean {
        return true
    }

    fun updateFullscreenState() {
        setFullScreen(isLandscape2())
    }

    /**
     * 处理Activity返回的结果。
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The hash is saved here as it is in onConfigurationChanged and onResume, before the
        // request code is checked.
        viewModel.saveInstanceHash()
        // Only request code 1111 refreshes; posting to the root view runs the refresh on a later
        // pass of the main thread, after the result callback returns.
        if (requestCode == 1111) {
            binding.root.post {
                dispatchRefreshOnResult(this)
            }
        }
    }

    /**
     * 配置改变时处理。
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.saveInstanceHash()
    }

    /**
     * Activity销毁时执行清理工作。
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stops orientation updates and clears the three window listeners set in initViews, using
        // the same API-level branch.
        orientationListener?.disable()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.setOnApplyWindowInsetsListener(null)
        } else {
            window.decorView.setOnSystemUiVisibilityChangeListener(null)
        }
        window.decorView.findViewById<View>(android.R.id.content)?.setOnApplyWindowInsetsListener(null)
    }

    /**
     * Activity暂停时执行暂停操作。
     */
    override fun onPause() {
        super.onPause()
        // Leaving the page marks a PAGE switch, sets loading as unfinished and clears the page
        // indicator; onResume sets loading finished back to true.
        if (shouldManageVideoState()) {
            getSettingsViewModel().setSwitchType(VideoOptimizeSwitchType.PAGE)
            getSettingsViewModel().setLoadingFinished(false)
            getSettingsViewModel().clearPageIndicator()
        }
    }

    /**
     * Activity恢复时执行恢复操作。
     */
    override fun onResume() {
        super.onResume()
        viewModel.saveInstanceHash()
        if (shouldManageVideoState()) {
            getSettingsViewModel().setLoadingFinished(true)
        }
    }

    private class ActivityEventCollector(
        private val activity: BaseDeviceDetailActivity<*, *>
    ) : FlowCollector<DialogState> {
        /**
         * Forwards each DialogState from the event flow to the activity's onDetailEvent.
         */
        override suspend fun emit(value: DialogState) {
            MethodTrace.enter(14853)
            activity.onDetailEvent(value)
            MethodTrace.exit(14853)
        }
    }

    companion object {
        /**
         * 统一事件获取
         */
        fun getEventViewModelOf(activity: BaseDeviceDetailActivity<*, *>): SaveCaptureExportViewModel {
            return activity.getEventViewModel()
        }

        /**
         * Never calls view.onApplyWindowInsets, so the content view's default inset handling is
         * skipped, and the insets are returned unchanged.
         */
        fun dispatchNavigationBarInsets(
            activity: BaseDeviceDetailActivity<*, *>,
            view: View,
            insets: WindowInsets
        ): WindowInsets {
            activity.getSettingsViewModel().sendEventFromDeviceDetail(DragEvent2.DragCancel)
            return insets
        }

        fun handleSystemBarsInsets(
            activity: BaseDeviceDetailActivity<*, *>,
            view: View,
            insets: WindowInsets
        ): WindowInsets {
            val visible = insets.isVisible(WindowInsets.Type.systemBars())
            TPLog.v(
                activity.getClassName(),
                "onApplyWindowInsetsListener::visible = $visible"
            )
            // Fullscreen is applied again only when the bars became visible while in landscape; in
            // portrait, visible bars are left alone.
            if (visible && activity.isLandscape2()) {
                activity.updateFullscreenState()
            }
            // Hands the insets to the decor view's own handler so the default inset processing
            // still runs.
            return view.onApplyWindowInsets(insets)
        }

        fun handleSystemUiVisibilityChange(activity: BaseDeviceDetailActivity<*, *>, visibility: Int) {
            TPLog.v(
                activity.getClassName(),
                "onSystemUiVisibilityChange::visibility = $visibility"
            )
            // A visibility of 0 carries no hide flags, meaning the bars are showing, so landscape
            // fullscreen is applied again.
            if (visibility == 0 && activity.isLandscape2()) {
                activity.updateFullscreenState()
            }
        }

        /**
         * Reached only from onActivityResult for request code 1111.
         */
        fun dispatchRefreshOnResult(activity: BaseDeviceDetailActivity<*, *>) {
            activity.getDetailViewModel().sendEventToPlayback(EventCommand.RefreshEvents)
        }

        fun onOrientationLockStateChanged(activity: BaseDeviceDetailActivity<*, *>, enable: Boolean) {
            activity.applyOrientationLock(enable)
        }
    }


}
