/*
 * Lets the user pick time-lapse missions in a grid and either delete them or send them to a batch
 * download screen. The selection lives in `viewModel.selectedPositions` as indices into
 * `viewModel.missionList`. `updateSelectionUi` rebuilds the title, the select-all/deselect-all
 * label and the enabled state of the two action buttons from that set. A delete passes through a
 * confirm dialog to `deleteSelectedMissions`, and its progress comes back as a status on the
 * delete LiveData. Cover thumbnails are downloaded per view holder, and each callback is checked
 * against the holder's current position before it touches the view.
 */
package com.jaltatia.filelistplaybackimpl.timelapsephotography

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import app.res.ids4.ColorIds
import app.res.ColorRes
import app.resources.DimenRes
import app.deviceadd.IdRes
import app.res.StringRes
import app.ui.binding6.ImageListBinding
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpfilelistplaybackexport.bean.TimeLapseMission
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import timelapse.DownloadBean2
import timelapse.TimeLapseMissionAdapter
import timelapse.TimeLapseViewModel
import tracelog.MethodTrace

class TimeLapseMissionOperationActivity : DeviceWakeUpActivity<TimeLapseViewModel, ImageListBinding>() {

    /**
     * Created in `setupRecyclerView` and null before then, which is why every use goes through
     * `?.`.
     */
    private var missionAdapter: TimeLapseMissionAdapter? = null

    /**
     * Set in `onCreate` from `recoverAndFinish`; when true the base `onCreate` is skipped, and the
     * value is passed to `restoreActivity` in `onDestroy`.
     */
    var blocked = false

    override fun createBinding(): ImageListBinding {
        MethodTrace.enter(95095)
        val viewBinding = ImageListBinding.inflate(layoutInflater)
        MethodTrace.exit(95095)
        return viewBinding
    }

    override fun createViewModel(): TimeLapseViewModel {
        MethodTrace.enter(95096)
        val missionViewModel = ViewModelProvider(this).get(TimeLapseViewModel::class.java)
        MethodTrace.exit(95096)
        return missionViewModel
    }

    override fun initData2(savedInstanceState: Bundle?) {
        MethodTrace.enter(95101)
        viewModel.deviceId = intent.getStringExtra("extra_device_id") ?: ""
        viewModel.channel = intent.getIntExtra("extra_channel_id", -1)
        viewModel.streamType = intent.getIntExtra("extra_list_type", -1)
        // Runs after the intent extras are copied, with "" and -1 as fallbacks for missing values.
        viewModel.loadOperateNumMax()
        MethodTrace.exit(95101)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(95097)
        (binding as ImageListBinding).titleBar.updateLeftImage(0, null)
            .updateRightText(getString(StringRes.cancel)) {
                MethodTrace.enter(95114)
                finish()
                MethodTrace.exit(95114)
            }
        // The left slot gets a 0 image and no listener above; `updateSelectionUi` then puts the
        // select text there with this activity as listener, so taps reach `onClick`.
        updateSelectionUi()
        // This activity listens to both images; `onClick` picks the action by view id.
        TPViewUtils.setOnClickListenerTo(this, (binding as ImageListBinding).badgeImage, (binding as ImageListBinding).iconImage)
        setupRecyclerView()
        MethodTrace.exit(95097)
    }

    override fun observeViewModel() {
        MethodTrace.enter(95100)
        super.observeViewModel()
        // Observed with this activity as lifecycle owner. On 1 the grid and title are refreshed
        // before `setResult(1)` and `finish`, so the screen that launched this one receives result
        // 1. Any other value is ignored.
        viewModel.getDeleteStatusLiveData().observe(this) { status ->
            MethodTrace.enter(95116)
            // 0 starts the loading indicator; 1 and 2 end it, and 1 also closes the screen with a result
            when (status) {
                0 -> showLoading("")
                1 -> {
                    dismissLoading()
                    missionAdapter?.notifyDataSetChanged()
                    updateSelectionUi()
                    setResult(1)
                    finish()
                }
                2 -> dismissLoading()
            }
            MethodTrace.exit(95116)
        }
        MethodTrace.exit(95100)
    }

    private fun setupRecyclerView() {
        MethodTrace.enter(95104)
        // `onThumbnailNeeded` starts a cover download for that holder. `onItemClicked` only
        // refreshes the selection UI and does not change `selectedPositions` here.
        missionAdapter = TimeLapseMissionAdapter(true, viewModel, object : TimeLapseMissionAdapter.MissionItemListener {
            override fun onThumbnailNeeded(holder: RecyclerView.ViewHolder, position: Int) {
                MethodTrace.enter(95081)
                startDownload(holder, position)
                MethodTrace.exit(95081)
            }

            override fun onItemClicked(position: Int) {
                MethodTrace.enter(95082)
                updateSelectionUi()
                MethodTrace.exit(95082)
            }
        })
        val recyclerView = (binding as ImageListBinding).itemList
        recyclerView.adapter = missionAdapter
        // The column count comes from an integer resource, and `ItemSpacingDecoration` adds the
        // dimension spacing around each cell.
        recyclerView.layoutManager = GridLayoutManager(this, recyclerView.resources.getInteger(ColorIds.gridSpanCount))
        val spacing = recyclerView.resources.getDimensionPixelOffset(DimenRes.itemSpacing)
        recyclerView.addItemDecoration(ItemSpacingDecoration(spacing))
        MethodTrace.exit(95104)
    }

    private fun showDeleteConfirm() {
        MethodTrace.enter(95106)
        // With nothing selected no dialog is shown, which guards taps that arrive even though
        // `updateSelectionUi` disables the buttons.
        if (viewModel.selectedPositions.isEmpty()) {
            MethodTrace.exit(95106)
            return
        }
        TipsDialog.newInstance(getString(StringRes.deleteConfirmTitle), "", false, false)
            .addButton(1, getString(StringRes.cancel))
            .addButton(2, getString(StringRes.delete), ColorRes.deleteButtonColor)
            .setOnClickListener { buttonId, dialog ->
                MethodTrace.enter(95117)
                // Only button 2 starts the delete, and every button closes the dialog; the delete
                // outcome arrives through the status LiveData observed in `observeViewModel`.
                if (buttonId == 2) {
                    viewModel.deleteSelectedMissions()
                }
                dialog.dismiss()
                MethodTrace.exit(95117)
            }
            .show(supportFragmentManager, getClassName())
        MethodTrace.exit(95106)
    }

    private fun openBatchDownload() {
        MethodTrace.enter(95105)
        if (viewModel.selectedPositions.isEmpty()) {
            MethodTrace.exit(95105)
            return
        }
        // The selection is copied into a new `ArrayList`, so later changes to `selectedPositions`
        // do not alter the list handed to the next screen.
        TimeLapseBatchDownloadActivity.start(
            this,
            viewModel.deviceId,
            viewModel.channel,
            viewModel.streamType,
            ArrayList(viewModel.selectedPositions)
        )
        MethodTrace.exit(95105)
    }

    private fun selectAll(select: Boolean) {
        MethodTrace.enter(95107)
        if (select) {
            // Adds every index from 0 to size-1; with 4 missions, positions 0, 1, 2 and 3 are
            // added.
            val missionCount = viewModel.missionList.size
            for (i in 0 until missionCount) {
                viewModel.selectedPositions.add(i)
            }
        } else {
            viewModel.selectedPositions.clear()
        }
        updateSelectionUi()
        missionAdapter?.notifyDataSetChanged()
        MethodTrace.exit(95107)
    }

    private fun updateSelectionUi() {
        MethodTrace.enter(95108)
        val selectedCount = viewModel.selectedPositions.size
        // Both buttons are enabled only when at least one item is selected. The left label offers
        // select all while fewer items are selected than there are missions. For example, 3 of 5
        // selected shows select all, and 5 of 5 shows deselect all. An empty list shows deselect
        // all, since 0 < 0 is false.
        TPViewUtils.setEnabled(selectedCount > 0, (binding as ImageListBinding).iconImage, (binding as ImageListBinding).badgeImage)
        (binding as ImageListBinding).titleBar.updateCenterText(
            if (selectedCount > 0) {
                getString(StringRes.selectedCountTitle, selectedCount)
            } else {
                getString(StringRes.selectItemsTitle)
            }
        ).updateLeftText(
            getString(if (selectedCount < viewModel.missionList.size) StringRes.selectAll else StringRes.deselectAll),
            this
        )
        MethodTrace.exit(95108)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(95103)
        super.onActivityResult(requestCode, resultCode, data)
        // A result of 1 on request code 3206 also closes this screen; other codes and results
        // leave it open.
        if (requestCode == 3206 && resultCode == 1) {
            finish()
        }
        MethodTrace.exit(95103)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(95102)
        TrackProxy.instance.onViewClicked(v)
        when (v.id) {
            // This uses the same comparison as the label in `updateSelectionUi`, so a tap does
            // what the label shows: select everything while any mission is unselected, otherwise
            // clear.
            IdRes.titleBarLeftText -> selectAll(viewModel.selectedPositions.size < viewModel.missionList.size)
            IdRes.downloadButton -> openBatchDownload()
            IdRes.deleteButton -> showDeleteConfirm()
        }
        MethodTrace.exit(95102)
    }

    private fun startDownload(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(95109)
        // Positions below 0 or at or past the list size start no download.
        if (position < 0 || position >= viewModel.missionList.size) {
            MethodTrace.exit(95109)
            return
        }
        val callback = object : DownloadCallbackWithID {
            override fun onCallback(status: Int, id: Int, progress: Long, currentPath: String, outErrorCode: Long) {
                MethodTrace.enter(95088)
                // The position captured when the download started travels with the status and
                // path, so the result can be compared with where the holder is bound now.
                dispatchDownloadResult(holder, DownloadBean2(position, status, currentPath))
                MethodTrace.exit(95088)
            }
        }
        val mission: TimeLapseMission = viewModel.missionList[position]
        // The cover is requested by the mission's `coverId` and `videoStartTime`, and the result
        // returns through the callback above.
        viewModel.downloadPicture(mission.coverId, mission.videoStartTime, callback)
        MethodTrace.exit(95109)
    }

    private fun dispatchDownloadResult(holder: RecyclerView.ViewHolder, status: DownloadBean2) {
        MethodTrace.enter(95112)
        // Ignore results for a holder that has been rebound to another position
        if (status.position == holder.adapterPosition) {
            // Status 5 loads the image from the returned path, and status 6 asks the adapter to
            // request the thumbnail again; every other status is dropped.
            when (status.status) {
                5 -> missionAdapter?.loadCoverImage(holder, status.path)
                6 -> missionAdapter?.requestThumbnail(holder)
            }
        }
        MethodTrace.exit(95112)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(95124)
        // When `recoverAndFinish` returns true, `super.onCreate` is skipped and nothing else of
        // the normal setup runs.
        blocked = AppRecoveryUtils.recoverAndFinish(this)
        if (blocked) {
            MethodTrace.exit(95124)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(95124)
    }

    public override fun onDestroy() {
        MethodTrace.enter(95125)
        // If `restoreActivity` returns true, `super.onDestroy` is not called.
        if (AppRecoveryUtils.restoreActivity(this, blocked)) {
            MethodTrace.exit(95125)
            return
        }
        super.onDestroy()
        MethodTrace.exit(95125)
    }

    class ItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            MethodTrace.enter(95085)
            // Every cell gets the spacing on its left, right and bottom and none on top.
            // Neighbouring columns end up two spacings apart, while the grid edges get one. With a
            // spacing of 8 px, that is 16 px between columns and 8 px at the outer edges.
            outRect.set(spacing, 0, spacing, spacing)
            MethodTrace.exit(95085)
        }
    }

    companion object Launcher {
        /**
         * Launched with `startActivityForResult` under request code 3203; this screen sets result
         * 1 after a delete reports status 1.
         */
        fun start(activity: Activity, deviceID: String, channelId: Int, listType: Int) {
            MethodTrace.enter(95076)
            val intent = Intent(activity, TimeLapseMissionOperationActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            activity.startActivityForResult(intent, 3203)
            MethodTrace.exit(95076)
        }
    }
}
