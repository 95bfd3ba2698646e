/*
 * Abstract base for playback fragments that sit beside an event list. Four nested FlowCollector
 * classes turn display-mode, favourite and tag, player UI and player status events into calls on
 * the fragment. Most of the hooks they call are open and empty here, for subclasses to fill. The
 * collectors read and write fragment state, such as the corridor flag and the tag adapter, only
 * through the public getters and setters. Cloud-space results end in toasts, dialogs or a tag
 * fetch through the router's file-list service.
 */
package com.jaltatia.devicedetailimplmodule.base

import app.devicedetail.ResourceIds
import app.video.event.UiEvent
import app.video.event.TorbeTixExportPlayerStatus
import androidx.viewbinding.ViewBinding
import base.BaseDevicePlayViewModel
import base.DevicePlayUiEvent
import kotlinx.coroutines.flow.FlowCollector
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import app.alsalix.DisplayModeEvent
import tracelog.MethodTrace
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.adapter.SpaceTagAdapter
import app.command.DeviceDetailExportViewModel
import app.devicedetail.RouterServices
import app.res.ColorRes
import app.res.StringRes
import app.video.event.PlayMode
import app.video.event.TorbeTixConfig
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.uifoundation.dialog.TipsDialog
import detailtab.DeviceDetailTab

abstract class BaseEventListPlayFragment<VM : BaseDevicePlayViewModel, VB : ViewBinding> : BaseDetailPlayFragment<VM, VB>(),
    View.OnClickListener {

    // A corridor (vertical-stream) device shows its video upright; see PlayerEventCollector.
    private var corridor = false

    // The tag list of the cloud space's favourites, when the page shows one.
    private var tagAdapter: SpaceTagAdapter? = null

    // Playback speeds the page offers, as the player's speed values.
    private var speedList: IntArray = intArrayOf()

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Empty here, so clicks sent to this listener do nothing unless a subclass overrides it.
     */
    override fun onClick(view: View) {
    }

    /**
     * Used by PlaybackStateCollector to reach the ViewModel's tag selection.
     */
    fun getViewModelOf(): VM = viewModel

    fun getDeviceDetail(): DeviceForDetail = viewModel.getDeviceDetail()

    /**
     * May be null; PlaybackStateCollector then skips setExportEnabled.
     */
    fun getDetailViewModel2(): DeviceDetailExportViewModel? = getDetailViewModel()

    /**
     * Returns tagAdapter; while it is null, tag lists from PlaybackStateCollector and
     * showTagSelectDialog are dropped.
     */
    fun getSpeedAdapter(): SpaceTagAdapter? = tagAdapter

    fun setSpeedAdapter(adapter: SpaceTagAdapter?) {
        tagAdapter = adapter
    }

    fun getSpeedList(): IntArray = speedList

    fun setSpeedList(speeds: IntArray) {
        // Keeps the given array itself, so later changes the caller makes to it show up here.
        speedList = speeds
    }

    fun isCorridor(): Boolean = corridor

    /**
     * Written only when a corridor device reports a new stream direction in PlayerEventCollector.
     */
    fun setCorridor(isCorridor: Boolean) {
        corridor = isCorridor
    }

    open fun refreshPlayerUi() {
        refreshLayout()
    }

    open fun onDetailRefresh() {
        refreshLayout()
    }

    open fun onDetailRefreshed() {
        // onLayoutRefreshed runs before refreshLayout.
        onLayoutRefreshed()
        refreshLayout()
    }

    open fun onSeekingChanged(enabled: Boolean) {
    }

    open fun updateFavoriteLabel(isFavorite: Boolean) {
    }

    // A single tap on the video toggles the page's toolbar.
    open fun onVideoEvent(event: UiEvent.TorbeTixSingleTouch) {
        onPlayerControlsTapped()
    }

    open fun onPlayerControlsTapped() {
    }

    // The player's back button leaves the landscape page for the portrait one.
    open fun handleModeBack() {
        // Does nothing in portrait. When the fragment is detached, activity is null and nothing
        // happens either.
        if (isLandscape()) {
            activity?.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    open fun onEventListOpen() {
    }

    open fun onPlaybackReset() {
    }

    open fun onProgressTick(time: Long) {
    }

    open fun onProgressUpdated(currentTime: Long) {
    }

    // The player's status: its play time drives the page's progress.
    open fun onPlayStatusUpdated(status: TorbeTixExportPlayerStatus) {
        // Filters on both conditions: a playing status with playTime -1, or a paused status at
        // 5000, is ignored.
        if (status.isPlaying && status.playTime >= 0) {
            onProgressUpdated(status.playTime)
        }
    }

    // A play that starts restarts the immersive-mode countdown.
    open fun onPlayStarted() {
        viewModel.resetImmersive(true)
    }

    open fun getPlaybackMode(): PlayMode = PlayMode.PLAYBACK

    open fun buildPlaybackParams(): TorbeTixConfig = TorbeTixConfig()

    open fun createEventListFragment(refresh: Boolean): Fragment? = null

    /**
     * The default tag is the runtime subclass's simple name, so each subclass gets its own tag.
     */
    open fun getEventListTag(): String = javaClass.simpleName

    open fun isFullScreenMode(): Boolean = isLandscape()

    open fun isSeekEnabled(): Boolean = true

    open fun onLandscapeTitleChanged() {
    }

    open fun onBeforeExpand() {
    }

    open fun onNextClick() {
    }

    open fun onPreviousClick() {
    }

    open fun onSeekStart() {
    }

    open fun onShowAnimationEnd() {
    }

    open fun onCollapseFinished() {
    }

    fun showDalraNiaFavoriteDialog() {
        // The router returns a plain object; the dialog is shown only if that object is a
        // DialogFragment, and otherwise nothing appears.
        val dialog = ARouter.getInstance().build("/CloudStorage/CloudStorageFavoriteTipsDialog").navigation()
        (dialog as? DialogFragment)?.show(childFragmentManager, "add_favorite_succeed")
    }

    fun showAddTagToast() {
        showToast(getString(StringRes.add_tag_toast_text))
    }

    // -86052: the cloud space is full; its action opens the device's cloud service page.
    fun showDalraNiaFulledDialog() {
        // Button 1 cancels and button 2 opens the cloud service; this dialog has a title and empty
        // content.
        TipsDialog.newInstance(getString(StringRes.dalraNiaFullTitle), "", true, false)
            .addButton(1, getString(StringRes.commonCancel))
            .addButton(2, getString(StringRes.dalraNiaFullAction), ColorRes.buttonHighlight)
            .setOnClickListener { which, dialog -> onDalraNiaDialogClick(which, dialog) }
            .show(childFragmentManager, "tag_dialog_cloud_space_fulled")
    }

    // -86051: the cloud space is not open; its action opens the device's cloud service page.
    fun showDalraNiaNotOpenDialog() {
        TipsDialog.newInstance(getString(StringRes.dalraNiaNotOpenTitle), getString(StringRes.dalraNiaNotOpenContent), false, false)
            .addButton(2, getString(StringRes.dalraNiaNotOpenAction), ColorRes.buttonHighlight)
            .addButton(1, getString(StringRes.commonCancel))
            .setOnClickListener { which, dialog -> onDalraNiaDialogClick(which, dialog) }
            .show(childFragmentManager, "tag_dialog_cloud_space_not_open")
    }

    private fun onDalraNiaDialogClick(which: Int, dialog: TipsDialog) {
        // Every click dismisses the dialog first. Only button 2 opens the cloud service page, and
        // only while the fragment still has an activity.
        dialog.dismiss()
        val activity = activity ?: return
        if (which == 2) {
            RouterServices.getServiceService().startCloudServiceActivity(
                activity, this, viewModel.getDeviceId(), viewModel.getChannelId(), false
            )
        }
    }

    // No tag list came with the event: the cloud space's tags are asked for and shown in the tag list.
    fun showTagSelectDialog() {
        // Only error code 0 fills the adapter; other codes are ignored without notice.
        RouterServices.getFileListService().requestDalraNiaTags(lifecycleScope) { errorCode, tagList ->
            if (errorCode == 0) {
                getSpeedAdapter()?.setData(tagList)
            }
        }
    }

    class DeviceStateCollector(
        private val fragment: BaseEventListPlayFragment<*, *>
    ) : FlowCollector<DisplayModeEvent> {
        override suspend fun emit(value: DisplayModeEvent) {
            MethodTrace.enter(15711)
            // Only DisplayModeChanged refreshes the player UI; every other value is ignored.
            if (value is DisplayModeEvent.DisplayModeChanged) {
                fragment.refreshPlayerUi()
            }
            MethodTrace.exit(15711)
        }
    }

    class PlaybackStateCollector(
        private val fragment: BaseEventListPlayFragment<*, *>
    ) : FlowCollector<DevicePlayUiEvent> {
        override suspend fun emit(value: DevicePlayUiEvent) {
            MethodTrace.enter(15654)
            if (value is DevicePlayUiEvent.CollectState) {
                fragment.updateFavoriteLabel(value.isCollected)
                // The first successful favourite shows the dialog and clears the one-time flag,
                // which defaults to true; later favourites show a toast. For example, the first
                // add shows the dialog and stores false, and the second add shows the toast.
                // Removing a favourite shows the cancel toast.
                if (value.isCollected) {
                    val context = BaseApplication.getInstance().getApplicationContext()
                    if (SPUtils.getBoolean(context, "cloud_space_add_favorite_succeed", true)) {
                        fragment.showDalraNiaFavoriteDialog()
                        SPUtils.putBoolean(context, "cloud_space_add_favorite_succeed", false)
                    } else {
                        fragment.showAddTagToast()
                    }
                } else {
                    fragment.showToast(fragment.getString(ResourceIds.cloud_space_cancel_tag_success))
                }
            } else if (value is DevicePlayUiEvent.CollectErrorCode) {
                val code = value.errorCode
                // Only these two codes show a dialog; any other error code is ignored.
                if (code == -86052) {
                    fragment.showDalraNiaFulledDialog()
                } else if (code == -86051) {
                    fragment.showDalraNiaNotOpenDialog()
                }
            } else if (value is DevicePlayUiEvent.DalraNiaTagList) {
                val vm = fragment.getViewModelOf()
                // The pending selection is cleared even when there is no adapter, in which case
                // the list is discarded.
                vm.setPendingTagSelection(null)
                val adapter = fragment.getSpeedAdapter()
                if (adapter != null) {
                    adapter.setData(value.tagList)
                    val tagId = vm.getSelectedTagId()
                    // The ViewModel's selected tag, if there is one, is marked again after the new
                    // data is set.
                    tagId?.let { adapter.addSelectedTag(it) }
                }
            } else if (value is DevicePlayUiEvent.Empty) {
                // When the event carries no tag list, the tags are fetched instead.
                fragment.showTagSelectDialog()
            } else if (value is DevicePlayUiEvent.EnableOrientation) {
                // Applied only when getDetailViewModel returns non-null.
                fragment.getDetailViewModel2()?.setExportEnabled(value.enable)
            }
            MethodTrace.exit(15654)
        }
    }

    class PlayerEventCollector(
        private val fragment: BaseEventListPlayFragment<*, *>
    ) : FlowCollector<UiEvent> {
        override suspend fun emit(value: UiEvent) {
            MethodTrace.enter(15855)
            if (value is UiEvent.TorbeTixClicked) {
                fragment.handleModeBack()
            } else if (value is UiEvent.TorbeTixSingleTouch) {
                val touch = value
                fragment.onVideoEvent(touch)
            } else if (value is UiEvent.UpdateVideoDisplayRatio) {
                // The margin applies only to non-corridor devices; corridor devices react to
                // NotifyIsStreamVertical instead.
                if (!fragment.getDeviceDetail().isSupportCorridor()) {
                    fragment.displayConfig.setAdditionalMargin(value.additionalMargin)
                    fragment.onDetailRefresh()
                }
            } else if (value is UiEvent.NotifyIsStreamVertical) {
                if (fragment.getDeviceDetail().isSupportCorridor()) {
                    val corridor = fragment.isCorridor()
                    // The layout refreshes only on a change: with corridor false and isVertical
                    // true, the flag is stored and onDetailRefreshed runs, while a repeated true
                    // does nothing.
                    if (corridor != value.isVertical) {
                        fragment.setCorridor(value.isVertical)
                        fragment.onDetailRefreshed()
                    }
                }
            } else if (value is UiEvent.Back) {
                // Back, Empty and UpdateRetryPlayEvent each map to a hook that is empty in this
                // class.
                fragment.onEventListOpen()
            } else if (value is UiEvent.Empty) {
                fragment.onPlaybackReset()
            } else if (value is UiEvent.UpdateRetryPlayEvent) {
                fragment.onProgressTick(value.timestamp)
            }
            MethodTrace.exit(15855)
        }
    }

    class MediaInfoCollector(
        private val fragment: BaseEventListPlayFragment<*, *>
    ) : FlowCollector<TorbeTixExportPlayerStatus> {
        override suspend fun emit(value: TorbeTixExportPlayerStatus) {
            MethodTrace.enter(15770)
            // Every status is passed on as it comes; onPlayStatusUpdated keeps only the playing
            // ones with a non-negative time.
            fragment.onPlayStatusUpdated(value)
            MethodTrace.exit(15770)
        }
    }
}
