/*
 * Lets the user pick online network speakers of one device and act on them together: play audio,
 * set one volume for all of them, or start an audition. The selection is kept twice, as channel
 * ids in selectedChnIds and as check flags inside the adapter. Every path that changes it (item
 * click, select-all from the title bar or from select_all_layout, back press) updates both and
 * then calls refreshSelectionUi, which syncs the title, checkbox, dimming and button states.
 * Operation mode 2 puts select-all in the title bar and shows row1; any other mode shows row2 with
 * a selected-count title and a checkbox.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CheckBoxListBinding
import app.devicelist2.NetworkSpeakerAdapter
import app.devicelist2.NetworkSpeakerViewModel
import res.AnimRes
import app.deviceadd.IdRes
import app.res.StringRes
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NVRNetworkSpeakerBatchOperationActivity :
    BaseVMActivity<NetworkSpeakerViewModel, CheckBoxListBinding>(),
    NetworkSpeakerAdapter.OnItemClickListener, SpeakerVolumeAdjustDialog.VolumeChangeListener {
    /**
     * Read from the intent in initData; 2 picks the batch layout, title bar and transitions, and
     * any other value picks the select-count layout.
     */
    private var operationMode = 0
    /**
     * Stays null when the speaker list is empty at setupAdapter; selection checks then compare
     * against no online count.
     */
    private var adapter: NetworkSpeakerAdapter? = null
    /**
     * Built on the first volume tap and dropped after a confirm, so the next tap creates a new
     * dialog with a fresh listener.
     */
    private var volumeDialog: SpeakerVolumeAdjustDialog? = null
    /**
     * Channel ids of the selected speakers; only online speakers are added, and toggling by
     * contains keeps each id unique.
     */
    private var selectedChnIds: MutableList<String> = mutableListOf()

    override fun createViewModel(): NetworkSpeakerViewModel {
        return ViewModelProvider(this)[NetworkSpeakerViewModel::class.java]
    }

    override fun createBinding(): CheckBoxListBinding = CheckBoxListBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        operationMode = intent.getIntExtra("EXTRA_OPERATION_MODE", 0)
        // The extra keys match the ones start writes; a missing device id becomes an empty string.
        viewModel.setDevice(intent.getStringExtra("extra_device_id").orEmpty(), intent.getIntExtra("extra_list_type", 0))
        // Runs after setDevice so the refresh uses the device and list type just set.
        viewModel.refreshSpeakerData()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setupTitleBar()
        setupAdapter()
        updateBottomViewVisibility()
        TPViewUtils.setOnClickListenerTo(
            this,
            findViewById(IdRes.select_all_layout),
            findViewById(IdRes.play_audio_button),
            findViewById(IdRes.adjust_volume_button),
            findViewById(IdRes.audition_button)
        )
        // All action buttons start disabled because nothing is selected yet; refreshSelectionUi
        // re-enables them once a speaker is selected.
        TPViewUtils.setEnabled(
            false,
            findViewById(IdRes.audition_button),
            findViewById(IdRes.adjust_volume_button),
            findViewById(IdRes.play_audio_button)
        )
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Ignored while adapter is null, which happens when setupAdapter found no speakers.
        viewModel.getVolumeList().observe(this) { list -> adapter?.updateVolumes(list) }
        viewModel.getDurationLive().observe(this) {
            if (it > 0) {
                // Wait the given number of seconds before continuing
                getCoroutineScope().launch {
                    // Seconds become milliseconds, e.g. 3 gives 3000 ms; a zero or negative
                    // duration skips this, and afterwards refreshSelectionUi re-applies button
                    // states from the current selection.
                    delay(it * 1000L)
                    refreshSelectionUi()
                }
            }
        }
    }

    private fun setupTitleBar() {
        val titleBar = binding.titleBar
        // Mode 2 selects speakers through the title bar texts
        if (operationMode == 2) {
            titleBar.updateLeftImage(0, null)
            titleBar.updateLeftText(getString(StringRes.select_all)) {
                // Selects all unless every online speaker is already selected: with 2 of 5
                // selected this selects all, and with 5 of 5 it clears; without an adapter it
                // selects all.
                val selectAll = adapter?.let { selectedChnIds.size != it.getOnlineCount() } ?: true
                setAllSelected(selectAll)
            }
            // Clickable only if at least one speaker in the current list is online.
            titleBar.setLeftTextClickable(viewModel.getSpeakerList().value?.any { it.isOnline() } == true)
            titleBar.updateCenterText(getString(StringRes.speaker_batch_operation_title))
            titleBar.updateRightText(getString(StringRes.cancel)) {
                onBackPressed()
            }
        } else {
            titleBar.updateLeftText(null)
            titleBar.updateLeftImage {
                onBackPressed()
            }
            // Count starts at 0 because nothing is selected yet.
            titleBar.updateCenterText(String.format(getString(StringRes.message_device_select_count), 0))
        }
    }

    private fun setupAdapter() {
        // Takes the list value present now rather than observing it, so the adapter is built only
        // if speakers are already loaded.
        val list = viewModel.getSpeakerList().value
        if (!list.isNullOrEmpty()) {
            adapter = NetworkSpeakerAdapter(this).also {
                binding.list.layoutManager = LinearLayoutManager(binding.list.context)
                binding.list.adapter = it
                it.setEditMode(true)
                it.setSpeakers(list)
                it.updateVolumes(viewModel.getVolumeList().value ?: ArrayList())
            }
            // The checkbox stays disabled when none of the speakers is online.
            binding.checkBox.isEnabled = adapter?.getOnlineCount() != 0
            return
        }
        // Empty or null list: the icon and footer are shown as the empty state and the checkbox is
        // disabled.
        TPViewUtils.setVisibility(View.VISIBLE, binding.icon, binding.footer)
        binding.checkBox.isEnabled = false
    }

    private fun resetSelection() {
        // Clears the adapter's flags and the id list together so the two never disagree.
        adapter?.selectAll(false)
        selectedChnIds.clear()
        refreshSelectionUi()
    }

    private fun updateBottomViewVisibility() {
        if (operationMode == 2) {
            binding.row2.visibility = View.GONE
            binding.row1.visibility = View.VISIBLE
            return
        }
        binding.row2.visibility = View.VISIBLE
        binding.row1.visibility = View.GONE
    }

    private fun setAllSelected(selectAll: Boolean) {
        // Clearing first means select-all never adds an id twice.
        selectedChnIds.clear()
        if (selectAll) {
            viewModel.getSpeakerList().value.orEmpty().filter { it.isOnline() }.forEach {
                selectedChnIds.add(it.getChnId())
            }
        }
        adapter?.selectAll(selectAll)
        refreshSelectionUi()
    }

    private fun refreshSelectionUi() {
        TPViewUtils.setEnabled(selectedChnIds.isNotEmpty(), findViewById(IdRes.play_audio_button))
        if (operationMode == 2) {
            binding.titleBar.updateLeftText(
                if (adapter != null && selectedChnIds.size == adapter?.getOnlineCount()) {
                    getString(StringRes.cancel_select_all)
                } else {
                    getString(StringRes.select_all)
                }
            )
            TPViewUtils.setEnabled(
                selectedChnIds.isNotEmpty(),
                findViewById(IdRes.audition_button),
                findViewById(IdRes.adjust_volume_button)
            )
            // Half opacity signals that row1's actions need a selection.
            binding.row1.alpha = if (selectedChnIds.isEmpty()) 0.5f else 1.0f
            return
        }
        binding.titleBar.updateCenterText(String.format(getString(StringRes.message_device_select_count), selectedChnIds.size))
        // Checked only when the selected count equals the online count.
        binding.checkBox.isChecked = adapter != null && selectedChnIds.size == adapter?.getOnlineCount()
        binding.caption.isEnabled = selectedChnIds.isNotEmpty()
        binding.caption.alpha = if (selectedChnIds.isEmpty()) 0.5f else 1.0f
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed, clearing both the adapter flags and the ids.
        resetSelection()
    }

    override fun onItemClick(position: Int) {
        val speaker = adapter?.getSpeaker(position)
        // Offline speakers and positions with no speaker are ignored, so the selection holds only
        // online ids.
        if (speaker != null && speaker.isOnline()) {
            val chnId = speaker.getChnId()
            if (selectedChnIds.contains(chnId)) {
                selectedChnIds.remove(chnId)
            } else {
                selectedChnIds.add(chnId)
            }
            // Keeps the adapter's check state in step with the id list just changed.
            adapter?.toggleSelection(position)
            refreshSelectionUi()
        }
    }

    override fun onClick(v: View) {
        when {
            v.id == IdRes.adjust_volume_button -> {
                if (volumeDialog == null) {
                    volumeDialog = SpeakerVolumeAdjustDialog().also { it.setListener(this) }
                }
                volumeDialog?.show(supportFragmentManager)
                if (selectedChnIds.isNotEmpty()) {
                    // The dialog starts at the first selected speaker's volume; with nothing
                    // selected it keeps its own starting value.
                    volumeDialog?.setCurrentVolume(viewModel.getSpeakerVolume(selectedChnIds[0]))
                }
            }
            v.id == IdRes.select_all_layout -> {
                val selectAll = adapter?.let { selectedChnIds.size != it.getOnlineCount() } ?: true
                setAllSelected(selectAll)
            }
            v.id == IdRes.play_audio_button -> {
                NVRNetworkSpeakerAudioActivity.start(
                    this,
                    viewModel.getDeviceId(),
                    viewModel.getChannelId(),
                    ArrayList(selectedChnIds)
                )
            }
            v.id == IdRes.audition_button -> viewModel.startSpeakerAudition(selectedChnIds, true)
        }
    }

    override fun onVolumeConfirmed(volume: Int) {
        // One volume is applied to every selected channel id.
        viewModel.setSpeakerVolume(selectedChnIds, volume, true)
        volumeDialog?.dismiss()
        // Cleared so the next adjust tap builds a new dialog.
        volumeDialog = null
    }

    companion object {
        fun start(activity: Activity, deviceId: String, listType: Int, operationMode: Int) {
            val intent = Intent(activity, NVRNetworkSpeakerBatchOperationActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", listType)
                putExtra("EXTRA_OPERATION_MODE", operationMode)
            }
            // Mode 2 uses the batch transitions and other modes the select transitions, matching
            // the layout chosen in setupTitleBar.
            val enterAnim = if (operationMode == 2) {
                AnimRes.batch_enter
            } else {
                AnimRes.select_enter
            }
            val exitAnim = if (operationMode == 2) {
                AnimRes.batch_exit
            } else {
                AnimRes.select_exit
            }
            // Started for a result with request code 1, and the transition is overridden right
            // after the start call.
            activity.startActivityForResult(intent, 1)
            activity.overridePendingTransition(enterAnim, exitAnim)
        }
    }
}
