/*
 * Shows highlight events in a grid, using a view model that holds the highlight type as its
 * channel index. initData copies the fragment arguments into that view model before the base setup
 * runs. The channel index then picks the default icon, status text, selection format, feedback
 * type and reminder type. Player events from the presenter can switch the type, which reloads the
 * list and tells the device preview. The adapter reports actions back to this fragment until
 * onDestroyView detaches it.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import app.command.PlayerEvent

import app.velnodor.FeedbackPage
import app.velnodor.FeedbackVideoType as FeedbackTaskType

import app.ui.highlight.BaseEventListAdapter

import app.aianalysis.showVideoFeedbackDialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils

import filelist.cloudstorage.CloudStorageEventListViewModel2
import filelist.cloudstorage.EventGridAdapter
import filelist.cloudstorage.PlaybackTimeListener
import filelist.cloudstorage.ReminderLayoutEvent

import kotlinx.coroutines.launch

import ui.binding4.HighlightEventListBinding

import com.jaltatia.ipc.R

// Highlight types: 3 = pet highlight, 5 = time miniature, 7 = study miniature, -1 = not set yet
@Route(path = "/CloudStorage/HighlightEventListFragment")
class HighlightEventListFragment : CloudStorageEventListFragment(), PlaybackTimeListener {

    override fun getListType2(): Int = 1

    override fun initVM(): CloudStorageEventListViewModel2 = ViewModelProvider(this).get(CloudStorageEventListViewModel2::class.java)

    /**
     * Each list mode and playback rate gets its own cache entry, because the key joins the mode
     * name, a fixed tag and playbackRate.
     */
    override fun getCacheKey(): String = getListMode().name + "high_light_cloud_storage_tag" + playbackRate

    override fun getDefaultIconRes(): Int {
        return if (viewModel.getChannelIndex() == 3) {
            R.drawable.pet_highlight_default
        } else {
            R.drawable.highlight_default
        }
    }
    override fun onEventItemClick(event: EventListItemBean) {
        super.onEventItemClick(event)
        // The base click handling runs first, and only then is playback in the view model reset.
        viewModel.resetPlayback()
    }

    override fun onNoDataRefresh() {
    }

    /**
     * Item clicks are sent to selectEvent. Registering this fragment as action listener is undone
     * in onDestroyView, so the adapter keeps no reference to the destroyed view.
     */
    override fun createAdapter(): BaseEventListAdapter {
        val adapter = EventGridAdapter(
            viewModel,
            isLandscape(),
            viewModel.getDeviceInfo(),
            getDisplayMode(),
            createItemClickListener(),
        )
        adapter.setActionListener(this)
        return adapter
    }

    override fun getStatusTextRes(): Int {
        return when (viewModel.getChannelIndex()) {
            3 -> R.string.highlight_list_status
            5 -> R.string.highlight_list_status_time_miniature
            7 -> R.string.highlight_list_status_study_miniature
            else -> R.string.highlight_list_status
        }
    }

    override fun getSelectionFormat(): String {
        return getString(
            when (viewModel.getChannelIndex()) {
                3 -> R.string.highlight_selection_format
                5 -> R.string.time_miniature_selection_format
                7 -> R.string.study_miniature_selection_format
                else -> R.string.highlight_selection_format
            }
        )
    }

    override fun isMultiSelectEnabled(): Boolean {
        return false
    }

    /**
     * A null argument falls back to the current event, so the view model's selection is set before
     * the base selection logic runs.
     */
    override fun selectEvent(eventListItemBean: EventListItemBean?) {
        viewModel.setSelectedEvent2(eventListItemBean ?: viewModel.getCurrentEvent())
        super.selectEvent(eventListItemBean)
    }

    /**
     * The filter layout is always hidden here, and the edit layout follows isEditLayoutVisible.
     * The list scrolls to the playback time only when scroll is true.
     */
    override fun refreshViews(scroll: Boolean) {
        (binding as HighlightEventListBinding?)?.also {
            TPViewUtils.setVisibility(View.GONE, it.filterLayout)
            TPViewUtils.setVisibility(if (isEditLayoutVisible()) View.VISIBLE else View.GONE, it.editLayout)
            if (scroll) {
                scrollToTime(viewModel.getPlaybackTime())
            }
        }
    }

    /**
     * Missing arguments give rate 0 and no refresh.
     */
    override fun initData(savedInstanceState: Bundle?) {
        viewModel.also {
            playbackRate = arguments?.getInt("fragment_key") ?: 0
            it.setPlaybackRate(playbackRate)
            it.setNeedsRefresh(arguments?.getBoolean("is_multiple_devices_highlight") ?: false)
            it.setHighlightMode(true)
            // Only an unset type (-1) is taken from the arguments, defaulting to 3. A view model
            // that already has a type keeps it and is not reset.
            if (it.getChannelIndex() == -1) {
                it.setChannelIndex(
                    arguments?.getInt("extra_highlight_type", 3) ?: 3
                )
                it.resetPlayback()
            }
        }
        // The base class is called last, so its setup already sees the rate, refresh flag and
        // highlight mode.
        super.initData(savedInstanceState)
    }

    /**
     * The base view is built first, and then the event-type and filter rows are replaced by the
     * highlight type row.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        (binding as HighlightEventListBinding?)?.also {
            TPViewUtils.setVisibility(View.GONE, it.eventTypeLayout, it.filterLayout)
            TPViewUtils.setVisibility(View.VISIBLE, it.highlightTypeLayout)
        }
    }

    override fun startEventFromPlaybackObserve() {
        super.startEventFromPlaybackObserve()
        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle collects only while the view lifecycle is at least STARTED, and
            // collection ends with the view.
            presenter()?.getFromPlaybackEvents()?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect {
                    when (it) {
                        is PlayerEvent.ChangeHighlightType -> {
                            // The type is stored before the request, so the reload fetches the new
                            // type. The preview is notified afterwards.
                            viewModel.setChannelIndex(it.type)
                            viewModel.requestCloudEventList()
                            getCloudVideoViewModel()?.sendEventToDevicePreview(
                                ReminderLayoutEvent.ChangeHighlightType(it.type)
                            )
                        }

                        is PlayerEvent.UpdateChangeCollectEvent -> {
                            viewModel.setSelectedEvent2(it.changeCollectEvent)
                        }
                        else -> {}
                    }
                }
        }
    }

    fun createItemClickListener(): (EventListItemBean) -> Unit {
        return { selectEvent(it) }
    }

    /**
     * The item is converted to a flat position and then to an adapter position, because the grid's
     * positions differ from item indices.
     */
    override fun updateEventItemState(eventItemBean: EventListItemBean?) {
        super.updateEventItemState(eventItemBean)
        if (eventItemBean != null) {
            val baseAdapter = getEventAdapter()
            if (baseAdapter != null) {
                val flatPosition = baseAdapter.findFlatPosition(eventItemBean)
                scrollToPosition(baseAdapter.getAdapterPosition(flatPosition))
            }
        }
    }

    override fun onTimestamp(milliSeconds: Long) {
        (activity as? CommonBaseActivity<*>)?.let {
            val channelIndex = viewModel.getChannelIndex()
            // Any type other than 3, 5 or 7 sends an empty feedback type.
            val feedbackTaskType: String = when (channelIndex) {
                3 -> FeedbackTaskType.PET_HIGHLIGHT.value
                5 -> FeedbackTaskType.TIME_MINIATURE.value
                7 -> FeedbackTaskType.STUDY_MINIATURE.value
                else -> ""
            }

            // A missing cloud device ID is passed on as an empty string.
            showVideoFeedbackDialog(
                mainScope, it, viewModel.getDeviceInfo().getCloudDeviceID().orEmpty(),
                viewModel.getDeviceInfo().getChannelID(), milliSeconds, feedbackTaskType, FeedbackPage.VIDEO_PLAY_PAGE.value
            )
        }
    }

    override fun getReminderType(): Int {
        return viewModel.getChannelIndex()
    }

    /**
     * The listener is cleared while the adapter is still reachable, before the base class tears
     * the view down.
     */
    override fun onDestroyView() {
        val adapter = getEventAdapter()
        if (adapter is EventGridAdapter) {
            adapter.setActionListener(null)
        }
        super.onDestroyView()
    }

    /**
     * The list scrolls to the first group whose last item has a start time equal to the given time
     * once both pass through ignoreTimeInADay. Its child 0 is mapped to an adapter position.
     */
    fun scrollToTime(time: Long) {
        val newMilliSeconds = TPTimeUtils.ignoreTimeInADay(time).timeInMillis
        val groupInfoList = viewModel.getGroupInfoList()

        val op = groupInfoList.firstOrNull { group ->
            val lastObj: EventListItemBean? = group.itemInfos.lastOrNull()
            lastObj != null && newMilliSeconds == TPTimeUtils.ignoreTimeInADay(lastObj.startTime).timeInMillis
        }?.let {
            val index = groupInfoList.indexOf(it)
            val flatPosition = getEventAdapter()?.toFlatPosition(index, 0) ?: -1
            if (flatPosition >= 0) getEventAdapter()?.getAdapterPosition(flatPosition) else null
        }
        // If no group matches, or the flat position is negative, the list scrolls to position 0.
        scrollToPosition(op ?: 0)
    }

    companion object
}
