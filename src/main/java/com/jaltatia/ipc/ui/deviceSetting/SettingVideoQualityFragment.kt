/*
 * Lets the user pick one of three quality levels for one video stream and marks the current one.
 * initData stores the stream type from the arguments in the view model and calls refresh. Each row
 * click calls updateStreamInfo with 5, 3 or 1. The streamInfoChanged observer calls refresh and,
 * when the value is true, redraws the marks from streamInfo.quality.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel

class SettingVideoQualityFragment :
    BaseDeviceDetailSettingVMFragment<SettingVideoStreamInfoViewModel>(false) {


    /**
     * Exactly one mark shows when quality is 5, 3 or 1; for example, quality 3 shows only the
     * middle mark, and any other value hides all three.
     */
    private fun updateVideoQualitySelectedIvs() {
        requireView().findViewById<ImageView>(R.id.setting_video_quality_high_select_iv)
            .visibility =
            if (viewModel.streamInfo.quality == 5) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.setting_video_quality_middle_select_iv)
            .visibility =
            if (viewModel.streamInfo.quality == 3) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.setting_video_quality_low_select_iv)
            .visibility =
            if (viewModel.streamInfo.quality == 1) View.VISIBLE else View.GONE
    }

    /**
     * Observing with viewLifecycleOwner stops delivery once the fragment view is destroyed, so the
     * requireView lookups in the redraw always have a view.
     */
    override fun startObserve() {
        super.startObserve()
        // The marks are redrawn once the view model reports the stream info changed.
        viewModel.streamInfoChanged.observe(viewLifecycleOwner, Observer { changed ->
            viewModel.refresh()
            // A false value still triggers refresh but leaves the marks as they are.
            if (changed) {
                updateVideoQualitySelectedIvs()
            }
        })
    }

    override fun initView() {
        titleBar.setLeftClickListener { mModifyActivity.finish() }
            .setTitle(getString(R.string.setting_video_quality))
            .setVisibility(View.VISIBLE)

        requireView().findViewById<RelativeLayout>(R.id.setting_video_quality_high_layout)
            .setOnClickListener {
                // Only quality is passed by name; the other parameters of updateStreamInfo keep
                // their defaults.
                viewModel.updateStreamInfo(
                    quality = 5
                )
            }

        requireView().findViewById<RelativeLayout>(R.id.setting_video_quality_middle_layout)
            .setOnClickListener {
                viewModel.updateStreamInfo(
                    quality = 3
                )
            }

        requireView().findViewById<RelativeLayout>(R.id.setting_video_quality_low_layout)
            .setOnClickListener {
                viewModel.updateStreamInfo(
                    quality = 1
                )
            }

        // Sets the marks from the quality known at view setup; later changes redraw them through
        // startObserve.
        updateVideoQualitySelectedIvs()
    }

    override fun initData() {
        // Falls back to stream 0 when there are no arguments or no stream type key.
        viewModel.streamType =
            arguments?.getInt("extra_video_stream_type", 0) ?: 0
        viewModel.refresh()
    }

    override fun initVM(): SettingVideoStreamInfoViewModel {
        return ViewModelProvider(this).get(SettingVideoStreamInfoViewModel::class.java)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_setting_video_quality_info
}
