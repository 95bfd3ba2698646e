/*
 * Builds a device's "more services" page: a channel tab selector on top, with card fragments
 * placed into its containers in one child transaction. Feature and album cards are always added.
 * The intelligent-info card is added only when the device is not shared from others, and the
 * activated and paid service cards only when sharing is enabled. Picking a channel updates two
 * view models scoped to the activity, which are fetched lazily and cached. Shared IDs and service
 * types are reloaded on resume and whenever the page is shown again.
 */
package com.jaltatia.devicedetailimplmodule.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.devicedetailimplmodule.service.card.DeviceAlbumCardFragment
import com.jaltatia.devicedetailimplmodule.service.card.ServiceIntelligentInfoCardFragment
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tpdevicesettingexportmodule.view.SettingChannelTabSelectViewV2
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.util.TPViewUtils
import app.ui.binding4.ChannelTabLayoutBinding
import app.command.DeviceDetailExportViewModel
import res.LayoutIds
import devicefeature.DeviceCardTag
import devicefeature.FeatureCardViewModel
import devicefeature.ShareDeviceViewModel

@PageRecord(name = "DeviceMoreService")
class DeviceServiceFragment: BaseVMFragment<ShareDeviceViewModel, ChannelTabLayoutBinding>() {
    private var detailExportViewModel: DeviceDetailExportViewModel? = null
    private var serviceViewModel: FeatureCardViewModel? = null

    companion object {
        fun newInstance() = DeviceServiceFragment()
    }

    /**
     * The activity lookup runs only while the cache is empty. With no attached activity it yields
     * null, and nothing is cached, so the lookup is tried again on the next call.
     */
    private fun getDeviceDetailExportViewModel(): DeviceDetailExportViewModel? = detailExportViewModel ?: activity?.run {
        ViewModelProvider(this)[DeviceDetailExportViewModel::class.java]
    }.apply {
        detailExportViewModel = this
    }

    private fun getServiceViewModel(): FeatureCardViewModel? = serviceViewModel ?: activity?.run {
        ViewModelProvider(this)[FeatureCardViewModel::class.java]
    }.apply {
        serviceViewModel = this
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ChannelTabLayoutBinding {
        return ChannelTabLayoutBinding.inflate(inflater, container, false)
    }

    override fun initVM(): ShareDeviceViewModel {
        return ViewModelProvider(this)[ShareDeviceViewModel::class.java]
    }

    private fun initChannelTabLayout() {
        // When shared IDs should load, the selector is set up with an empty channel list and kept
        // visible even for a single channel. Otherwise it is hidden until the shared-IDs observer
        // shows it again. The listener is attached in both cases.
        binding?.channelTabSelect?.also { channelTabSelectView ->
            if (viewModel.shouldLoadSharedIds()) {
                channelTabSelectView.loadDevice(viewModel.getDeviceId(), viewModel.getChannelId(), arrayListOf(), false)
                channelTabSelectView.setIsOnlyOneChannelSupportStillNeedShow(true)
                viewModel.loadSharedIds()
            } else {
                channelTabSelectView.visibility = View.GONE
            }
            channelTabSelectView.setListener(object : SettingChannelTabSelectViewV2.ChannelSelectListener {
                override fun onChannelSelected(position: Int) {
                    // The chosen index is stored in the export view model, and the card view
                    // model's service types are reset so they are rebuilt for that channel.
                    getDeviceDetailExportViewModel()?.setSelectedIndex(position)
                    getServiceViewModel()?.resetServiceTypes()
                }
            })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initChannelTabLayout()
        // For each card, any fragment already held under the same tag, such as one restored after
        // recreation, is removed before a new instance replaces it. Everything is committed at
        // once at the end, and the commit also goes through after state has been saved.
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val featureCardFragment = DeviceFeatureServiceFragment.newInstance()
        fragmentManager.findFragmentByTag(DeviceCardTag.FEATURE_SERVICE_TAG.tag)?.also {
            transaction.remove(it)
        }
        transaction.replace(LayoutIds.featureContainer, featureCardFragment, DeviceCardTag.FEATURE_SERVICE_TAG.tag)

        val albumFragment = DeviceAlbumCardFragment.newInstance()
        fragmentManager.findFragmentByTag(DeviceCardTag.DEVICE_ALBUM_CARD_TAG.tag)?.also {
            transaction.remove(it)
        }
        transaction.replace(LayoutIds.albumContainer, albumFragment, DeviceCardTag.DEVICE_ALBUM_CARD_TAG.tag)

        // Devices shared from others get no intelligent-info card, and its frame is hidden to
        // match.
        TPViewUtils.setVisibility(
            if (viewModel.getDeviceDetail().isShareFromOthers()) View.GONE else View.VISIBLE,
            binding?.fourthFrame
        )
        if (!viewModel.getDeviceDetail().isShareFromOthers()) {
            val intelligentInfoCardFragment = ServiceIntelligentInfoCardFragment.createFragment()
            fragmentManager.findFragmentByTag(DeviceCardTag.INTELLIGENT_INFO_CARD_TAG.tag)?.also {
                transaction.remove(it)
            }
            transaction.replace(LayoutIds.intelligentInfoContainer, intelligentInfoCardFragment, DeviceCardTag.INTELLIGENT_INFO_CARD_TAG.tag)
        }
        // The first and fifth frames, and the activated and paid cards, all follow isShareEnabled
        // as read at this point.
        TPViewUtils.setVisibility(
            if (viewModel.isShareEnabled()) View.VISIBLE else View.GONE,
            binding?.firstFrame, binding?.fifthFrame
        )
        if (viewModel.isShareEnabled()) {
            val activatedServiceFragment = DeviceActivatedServiceFragment.newInstance()
            fragmentManager.findFragmentByTag(DeviceCardTag.ACTIVATED_SERVICE_TAG.tag)?.also {
                transaction.remove(it)
            }
            transaction.replace(LayoutIds.activatedContainer, activatedServiceFragment, DeviceCardTag.ACTIVATED_SERVICE_TAG.tag)

            val paidServiceFragment = DevicePaidServiceFragment.newInstance()
            fragmentManager.findFragmentByTag(DeviceCardTag.PAID_SERVICE_TAG.tag)?.also {
                transaction.remove(it)
            }
            transaction.replace(LayoutIds.paidContainer, paidServiceFragment, DeviceCardTag.PAID_SERVICE_TAG.tag)
        }
        transaction.commitNowAllowingStateLoss()
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.updateShareEnabled(false)
    }

    /**
     * Reloads shared IDs under the same check initChannelTabLayout uses, then asks the card view
     * model to recompute service types. It is called from onResume and whenever the fragment
     * becomes visible.
     */
    private fun refreshServiceData() {
        if (viewModel.shouldLoadSharedIds()) {
            viewModel.loadSharedIds()
        }
        getServiceViewModel()?.also {
            it.updateServiceTypes()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        val callback = {
            super.onHiddenChanged(hidden)
            if (!hidden) {
                refreshServiceData()
            }
        }
        // Before the view model exists, the whole callback, including super.onHiddenChanged, is
        // posted to the root view. If the binding is also null, the callback never runs.
        if (isViewModelInitialized()) {
            callback()
        } else {
            // Defer until the view is laid out, and skip if the fragment was detached meanwhile
            binding?.root?.post { if (isAdded && view != null) { callback() } }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshServiceData()
    }

    override fun startObserve() {
        super.startObserve()
        // Each emission shows the selector and passes the IDs sorted ascending; for example {3, 1,
        // 2} becomes [1, 2, 3].
        viewModel.getSharedIds().observe(viewLifecycleOwner) {
            binding?.channelTabSelect?.also { channelTabSelectView ->
                channelTabSelectView.visibility = View.VISIBLE
                channelTabSelectView.setVisibleChannels(it.toList().sorted())
            }
        }
    }
}
