/*
 * Shows a device channel's time-lapse missions as a grid of covers. The start method passes the
 * device id, channel and list type as extras. initData2 copies those extras into the view model,
 * which the title bar, footer icon and mission clicks all read when they open the next page.
 * reqData starts the storage query, and the grid is redrawn whenever the list status turns 1. The
 * adapter reports clicks and cover requests back here. Covers are downloaded through the view
 * model, and each result is bound only if its row still shows the same mission.
 */
package com.jaltatia.filelistplaybackimpl.timelapsephotography

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.devicedetail.ResourceIds
import app.res.StringRes
import app.res.ids4.ColorIds
import app.resources.DimenRes
import app.ui.binding6.ImageListBinding
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.util.TPViewUtils
import timelapse.DownloadBean2
import timelapse.TimeLapseMissionAdapter
import timelapse.TimeLapseViewModel
import tracelog.MethodTrace

/**
 * The time-lapse missions' home (CloudStorageServiceImp.openPetAlbum): the device channel's finished
 * missions as a grid of covers. A mission opens its album detail, the title's edit text the
 * missions' operation page, the footer's icon the intro page that adds a task.
 */
class TimeLapseHomeActivity : DeviceWakeUpActivity<TimeLapseViewModel, ImageListBinding>() {

    private var missionAdapter: TimeLapseMissionAdapter? = null

    override fun createBinding(): ImageListBinding = ImageListBinding.inflate(layoutInflater)

    override fun createViewModel(): TimeLapseViewModel =
        ViewModelProvider(this).get(TimeLapseViewModel::class.java)

    override fun initData2(savedInstanceState: Bundle?) {
        MethodTrace.enter(95201)
        // A missing device id becomes an empty string, and a missing channel or list type becomes
        // -1; every page opened from here gets these values as stored.
        viewModel.deviceId = intent.getStringExtra(EXTRA_DEVICE_ID) ?: ""
        viewModel.channel = intent.getIntExtra(EXTRA_CHANNEL_ID, -1)
        viewModel.streamType = intent.getIntExtra(EXTRA_LIST_TYPE, -1)
        viewModel.loadOperateNumMax()
        MethodTrace.exit(95201)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(95202)
        // The edit text on the right opens the operation page for the same device, channel and
        // list type that this page lists.
        binding.titleBar.updateLeftImage { finish() }
            .updateCenterText(getString(ResourceIds.timeLapseHighlightTitle))
            .updateRightText(getString(StringRes.edit)) {
                TimeLapseMissionOperationActivity.start(this, viewModel.deviceId, viewModel.channel, viewModel.streamType)
            }
        // The badge is hidden, but the footer icon stays clickable and opens the intro page.
        TPViewUtils.setVisibility(View.GONE, binding.badgeImage)
        binding.iconImage.setOnClickListener {
            TimeLapsePhotoIntroActivity.start(this, viewModel.deviceId, viewModel.channel, viewModel.streamType)
        }
        // Click callbacks carry adapter item positions, while thumbnail callbacks carry data
        // positions. For that reason only openMission maps its position through the adapter.
        missionAdapter = TimeLapseMissionAdapter(false, viewModel, object : TimeLapseMissionAdapter.MissionItemListener {
            override fun onItemClicked(itemPosition: Int) {
                openMission(itemPosition)
            }

            override fun onThumbnailNeeded(viewHolder: RecyclerView.ViewHolder, dataPosition: Int) {
                downloadCover(viewHolder, dataPosition)
            }
        })
        binding.itemList.adapter = missionAdapter
        // The span count comes from an integer resource, and the spacing decoration is shared with
        // the operation page so both grids match.
        binding.itemList.layoutManager = GridLayoutManager(this, resources.getInteger(ColorIds.gridSpanCount))
        binding.itemList.addItemDecoration(
            TimeLapseMissionOperationActivity.ItemSpacingDecoration(resources.getDimensionPixelOffset(DimenRes.itemSpacing))
        )
        MethodTrace.exit(95202)
    }

    override fun reqData() {
        MethodTrace.enter(95203)
        viewModel.queryStorageDevice()
        MethodTrace.exit(95203)
    }

    override fun observeViewModel() {
        MethodTrace.enter(95204)
        super.observeViewModel()
        // Any status other than 1 leaves the grid as it is.
        viewModel.getListStatusLiveData().observe(this) { status ->
            // 1: the missions and the filming mission are loaded
            if (status == 1) {
                missionAdapter?.notifyDataSetChanged()
            }
        }
        MethodTrace.exit(95204)
    }

    private fun openMission(itemPosition: Int) {
        // An item position is mapped to an index in missionList. Any result outside it, such as -1
        // or missions.size, is ignored instead of throwing.
        val adapter = missionAdapter ?: return
        val position = adapter.toDataPosition(itemPosition)
        val missions = viewModel.missionList
        if (position < 0 || position >= missions.size) {
            return
        }
        TimeLapseAlbumDetailActivity.launch(this, viewModel.deviceId, viewModel.channel, viewModel.streamType, missions[position])
    }

    private fun downloadCover(holder: RecyclerView.ViewHolder, position: Int) {
        val missions = viewModel.missionList
        if (position < 0 || position >= missions.size) {
            return
        }
        val mission = missions[position]
        // The callback can arrive after the holder has been recycled for another row.
        viewModel.downloadPicture(mission.coverId, mission.videoStartTime, object : DownloadCallbackWithID {
            override fun onCallback(status: Int, id: Int, progress: Long, currentPath: String, outErrorCode: Long) {
                // Suppose the holder was bound to position 3 when the download started but now
                // shows position 7. The cover is dropped so that row 7 does not show mission 3's
                // image.
                if (holder.adapterPosition != position) {
                    return
                }
                val result = DownloadBean2(position, status, currentPath)
                // Status 5 loads the file at currentPath into the row, and status 6 asks the
                // adapter to request the thumbnail again. Any other status leaves the row
                // unchanged.
                when (result.status) {
                    5 -> missionAdapter?.loadCoverImage(holder, result.path)
                    6 -> missionAdapter?.requestThumbnail(holder)
                }
            }
        })
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 3203: the operation page deleted missions; reload the list
        if (requestCode == 3203 && resultCode == 1) {
            viewModel.restartLoading()
        }
    }

    companion object {
        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_CHANNEL_ID = "extra_channel_id"
        private const val EXTRA_LIST_TYPE = "extra_list_type"

        /**
         * The page is started without a result request, so it returns nothing to the caller.
         */
        fun start(activity: Activity, deviceId: String, channelId: Int, listType: Int) {
            MethodTrace.enter(95200)
            val intent = Intent(activity, TimeLapseHomeActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_ID, deviceId)
            intent.putExtra(EXTRA_CHANNEL_ID, channelId)
            intent.putExtra(EXTRA_LIST_TYPE, listType)
            activity.startActivity(intent)
            MethodTrace.exit(95200)
        }
    }
}
