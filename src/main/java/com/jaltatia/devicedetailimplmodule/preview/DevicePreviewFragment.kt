package com.jaltatia.devicedetailimplmodule.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.devicepreview.VideoPreviewViewModel
import com.jaltatia.devicedetailimplmodule.base.BaseDetailPlayFragment
import detailtab.DeviceDetailTab

/**
 * The detail screen's preview tab: the device's live view, on the detail page's shared play
 * fragment base. Its panels (fish-eye, image stitch, camera switch) open as the base's floating
 * layout; their close asks the page to exit, which hides that layout again.
 */
class DevicePreviewFragment : BaseDetailPlayFragment<VideoPreviewViewModel, ViewBinding>() {
    companion object {
        fun create(): DevicePreviewFragment = DevicePreviewFragment()
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = FrameLayout(inflater.context)
        return ViewBinding { root }
    }

    override fun initVM(): VideoPreviewViewModel = ViewModelProvider(this)[VideoPreviewViewModel::class.java]

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getPlayMode(): DeviceDetailTab = DeviceDetailTab.PREVIEW
}
