/*
 * Shows one image-and-text button that opens the batch-operation screen for the current device.
 * The fragment reads the device and channel ids from the NetworkSpeakerViewModel it shares with
 * its host activity.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import app.base.BaseUiViewModel
import app.binding.ImageTextBinding
import app.devicelist2.NetworkSpeakerViewModel
import app.deviceadd.IdRes

import app.track2.TrackProxy

import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.util.TPViewUtils

import tracelog.MethodTrace

class NVRNetworkSpeakerSpeechFragment : BaseVMFragment<BaseUiViewModel, ViewBinding>(), View.OnClickListener {

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        MethodTrace.enter(72315)
        val binding = ImageTextBinding.inflate(inflater, container, false)
        MethodTrace.exit(72315)
        return binding
    }

    override fun initVM(): BaseUiViewModel {
        MethodTrace.enter(72312)
        val activity = activity
        // Using the activity as owner gives the same instance the host set up; when detached, a
        // new, unshared NetworkSpeakerViewModel is returned instead.
        val viewModel = if (activity != null) {
            ViewModelProvider(activity).get(NetworkSpeakerViewModel::class.java)
        } else null
        MethodTrace.exit(72312)
        return viewModel ?: NetworkSpeakerViewModel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(72296)
        val primaryText = (binding as ImageTextBinding?)?.primaryText
        // The click listener goes on primaryText; when binding is null, null is passed on.
        TPViewUtils.setOnClickListenerTo(this, primaryText)
        MethodTrace.exit(72296)
    }

    override fun initData(args: Bundle?) {}

    override fun onClick(v: View) {
        MethodTrace.enter(72307)
        TrackProxy.onViewClicked(v)
        // Only the broadcast button id reacts, and nothing opens while the fragment has no
        // activity.
        if (v.id == IdRes.network_speaker_broadcast_btn) {
            activity?.let {
                NVRNetworkSpeakerBatchOperationActivity.start(
                    it,
                    (viewModel as NetworkSpeakerViewModel).getDeviceId(),
                    (viewModel as NetworkSpeakerViewModel).getChannelId(),
                    1
                )
            }
        }
        MethodTrace.exit(72307)
    }
}
