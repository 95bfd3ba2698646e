package com.jaltatia.devicedetailimplmodule.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.playback.highlight.DevicePlaybackViewModel
import com.jaltatia.devicedetailimplmodule.base.BaseEventListPlayFragment
import detailtab.DeviceDetailTab

/**
 * The detail screen's playback tab (and the SD-card and cloud-storage playback screens' page), on
 * the event-list play pages' base. A subclass with its own view model overrides
 * initVM.
 */
open class DevicePlaybackFragment<VM : DevicePlaybackViewModel> : BaseEventListPlayFragment<VM, ViewBinding>() {
    companion object {
        fun create(): DevicePlaybackFragment<DevicePlaybackViewModel> = DevicePlaybackFragment()
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = FrameLayout(inflater.context)
        return ViewBinding { root }
    }

    @Suppress("UNCHECKED_CAST")
    override fun initVM(): VM = ViewModelProvider(this)[DevicePlaybackViewModel::class.java] as VM

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getPlayMode(): DeviceDetailTab = DeviceDetailTab.PLAYBACK
}
