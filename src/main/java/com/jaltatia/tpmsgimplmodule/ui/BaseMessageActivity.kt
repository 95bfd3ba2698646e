package com.jaltatia.tpmsgimplmodule.ui

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import messagelist.MessageViewModel
import msgimpl.MsgServiceLocator

/**
 * Base of the message screens: a device's messages on a [MessageViewModel], with the wake-up
 * dialogs of [DeviceWakeUpActivity] while the device sleeps (a screen sets itself as the sleep
 * handler for a device that can be woken). A screen reads its intent in [initData2].
 *
 * A screen may also take the layout form: it gives [getLayoutId] (inflated as its binding's root),
 * sets its views up in [initView] with the saved state and starts its observers in [observeData].
 */
abstract class BaseMessageActivity<VM : MessageViewModel> : DeviceWakeUpActivity<VM, ViewBinding>() {

    /** The message devices, looked up by id for the screens' service and detail launches. */
    val devInfoService get() = MsgServiceLocator.msgDevInfoService

    /** The screen's layout, when it does not build a binding of its own. */
    open fun getLayoutId(): Int = 0

    override fun createBinding(): ViewBinding {
        val root = layoutInflater.inflate(getLayoutId(), null)
        return ViewBinding { root }
    }

    override fun initViews(savedInstanceState: Bundle?) = initView(savedInstanceState)

    open fun initView(savedInstanceState: Bundle?) {}

    override fun observeViewModel() {
        super.observeViewModel()
        observeData()
    }

    /** The screen's own observers, started after the base's UI state and wake-up observers. */
    open fun observeData() {}

    open fun getLogTag(): String = javaClass.simpleName

    fun showMsg(msg: String?) = showToast(msg)

    /** Stops what the screen still runs once it is destroyed: the device's wake-up countdown. */
    open fun releaseResources() {
        viewModel.stopWakeUpTimer()
    }
}
