/*
 * Lists a device's network speakers from a NetworkSpeakerViewModel shared with the host activity,
 * with pull-to-refresh and an empty state. Loading starts in initData and on each refresh. Three
 * LiveData streams feed the view: the speaker list, the volumes and the busy flag. A non-empty
 * list shows the rows and the action button; an empty one shows the hint instead. Tapping a row
 * opens the detail page. The action button opens batch operation. On return, the adapter is re-fed
 * from the ViewModel's cached values.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.util.TPViewUtils
import databinding.TitleRefreshRvLayoutBinding
import res.R
import app.devicelist2.NetworkSpeakerAdapter
import app.devicelist2.NetworkSpeakerViewModel

/**
 * List of the network speakers of a device, with an empty state when there are none.
 */
class NVRNetworkSpeakerListFragment :
    BaseVMFragment<NetworkSpeakerViewModel, TitleRefreshRvLayoutBinding>(),
    View.OnClickListener, NetworkSpeakerAdapter.OnItemClickListener {

    private var rootView: View? = null
    private var adapter: NetworkSpeakerAdapter? = null
    private var parentActivity: NVRNetworkSpeakerActivity? = null

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): TitleRefreshRvLayoutBinding = TitleRefreshRvLayoutBinding.inflate(inflater, container, false)

    override fun initVM(): NetworkSpeakerViewModel {
        // Scoping the ViewModel to the activity lets this fragment and its host share one
        // instance. Without an activity, a new unshared instance is created instead.
        return activity?.let {
            ViewModelProvider(it).get(NetworkSpeakerViewModel::class.java)
        } ?: NetworkSpeakerViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as? yields null instead of throwing when the host is a different activity.
        parentActivity = activity as? NVRNetworkSpeakerActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Only a non-null view replaces rootView, so a later null from super returns the
        // previously kept view.
        if (view != null) {
            rootView = view
        }
        return rootView
    }

    override fun initView(savedInstanceState: Bundle?) {
        adapter = NetworkSpeakerAdapter(this)
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = this@NVRNetworkSpeakerListFragment.adapter
        }
        binding?.refreshLayout?.apply {
            setColorSchemeResources(R.color.common_primary)
            setOnRefreshListener {
                viewModel.loadNetworkSpeakers()
            }
            isEnabled = true
        }
        TPViewUtils.setOnClickListenerTo(this, binding?.actionText)
        // The empty hint shows until the first non-empty list arrives.
        showEmptyState()
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.loadNetworkSpeakers()
    }

    override fun startObserve() {
        super.startObserve()
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, not
        // only when the fragment is destroyed.
        viewModel.getSpeakerList().observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty()) {
                TPViewUtils.setVisibility(View.VISIBLE, binding?.actionText, binding?.recyclerView)
                adapter?.setSpeakers(list)
                TPViewUtils.setVisibility(View.GONE, binding?.emptyImage, binding?.messageText)
            } else {
                // An empty list hides the rows and shows the hint with the action button hidden.
                binding?.recyclerView?.visibility = View.GONE
                showEmptyState()
            }
        }
        viewModel.getVolumeList().observe(viewLifecycleOwner) { list ->
            adapter?.updateVolumes(list)
        }
        // The refresh spinner follows the ViewModel's busy flag, so it stops when loading ends.
        viewModel.getBusyState().observe(viewLifecycleOwner) { busyState ->
            binding?.refreshLayout?.isRefreshing = busyState
        }
    }

    /**
     * Shows the empty hint and hides the action button.
     */
    private fun showEmptyState() {
        TPViewUtils.setVisibility(View.VISIBLE, binding?.emptyImage, binding?.messageText)
        TPViewUtils.setVisibility(View.GONE, binding?.actionText)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.action_text) {
            val activity = activity ?: return
            NVRNetworkSpeakerBatchOperationActivity.start(
                activity,
                viewModel.getDeviceId(),
                viewModel.getChannelId(),
                2
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs for any request code or result. Values not yet posted are replaced by empty
        // lists.
        adapter?.setSpeakers(viewModel.getSpeakerList().value ?: emptyList())
        adapter?.updateVolumes(viewModel.getVolumeList().value ?: emptyList())
    }

    override fun onItemClick(position: Int) {
        val speakerInfo = adapter?.getSpeaker(position)
        // With no adapter or no speaker at that position the id is empty.
        val speakerId = speakerInfo?.id.orEmpty()
        // The channel id is passed as the list-type argument, which the detail page hands to
        // setDevice.
        NVRNetworkSpeakerDetailActivity
            .startFromFragment(
                this,
                viewModel.getDeviceId(),
                viewModel.getChannelId(),
                speakerId
            )
    }
}
