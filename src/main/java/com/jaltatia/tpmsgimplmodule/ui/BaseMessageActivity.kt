package com.jaltatia.tpmsgimplmodule.ui

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import messagelist.MessageViewModel

/**
 * Base of the message screens: a device's messages on a [MessageViewModel], with the wake-up
 * dialogs of [DeviceWakeUpActivity] while the device sleeps (a screen sets itself as the sleep
 * handler for a device that can be woken). A screen reads its intent in [initData2].
 */
abstract class BaseMessageActivity<VM : MessageViewModel> : DeviceWakeUpActivity<VM, ViewBinding>() {

    override fun initData(savedInstanceState: Bundle?) = initData2(savedInstanceState)

    open fun initData2(savedInstanceState: Bundle?) {}
}
