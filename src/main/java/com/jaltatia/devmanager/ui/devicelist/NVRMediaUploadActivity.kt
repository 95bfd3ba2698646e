/*
 * Shows the files queued for upload to one device as grouped list sections, keeps them in step
 * with the view model's per-file status stream, and lets the user delete files one at a time or by
 * multi-select. initData reads the device id and, depending on the task status, seeds the view
 * model from the launching intent, then builds the adapter on the view model's file list.
 * initViews wires that adapter to the RecyclerView and to a pinned group header. Status LiveData
 * moves rows between sections, and most changes end with updateTitleBar and updateStickyHeader so
 * the title buttons and pinned header match the adapter's edit mode and scroll position.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.ImageRecyclerBinding
import app.devicelist2.NvrMediaUploadViewModel
import app.devicelist2.NvrUploadAdapter
import resources.R

import app.track2.TrackProxy
import app.devicehelper.AppRecoveryUtils

import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileGroupInfo
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileInfo
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileStatus
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadListStatus
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadTaskStatus
import com.jaltatia.filemanager.MultiMediaBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.findDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import com.jaltatia.util.TPViewUtils

/**
 * Acts as the adapter's FileActionListener, so row clicks, long clicks, group expand changes and
 * retry requests come back through the override methods below.
 */
class NVRMediaUploadActivity : BaseVMActivity<NvrMediaUploadViewModel, ImageRecyclerBinding>(), NvrUploadAdapter.FileActionListener{

    companion object {
        private val TAG: String = NVRMediaUploadActivity::class.java.simpleName

        /**
         * initData reads these extras back: a null device id becomes an empty string, and a null
         * list becomes an empty one.
         */
        fun start(fragment: Fragment, deviceId: String, list: ArrayList<MultiMediaBean>?) {
            val intent = Intent(fragment.context, NVRMediaUploadActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putParcelableArrayListExtra("extra_select_media_list", list)
            fragment.startActivity(intent)
        }
    }

    override fun createBinding(): ImageRecyclerBinding = ImageRecyclerBinding.inflate(layoutInflater)

    override fun createViewModel(): NvrMediaUploadViewModel =
        ViewModelProvider(this).get(NvrMediaUploadViewModel::class.java)

    /**
     * Built in initData. Every use is a null-safe call, so handlers and views do nothing with it
     * until it exists.
     */
    private var uploadAdapter: NvrUploadAdapter? = null
    /**
     * Created in initViews only if uploadAdapter already exists.
     */
    private var stickyHeader: StickyHeaderHolder? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Holds the single long-click popup; a new long click dismisses the previous one before
     * replacing it.
     */
    private var popupWindow: FingertipPopupWindow? = null
    /**
     * Lets onResume skip its re-sync on the first resume, right after initData has built the
     * adapter from the same list.
     */
    private var isFirstResume = true
    /**
     * Result of the recovery check in onCreate, passed back to the recovery helper in onDestroy.
     */
    private var isBlocked = false

    override fun initData(bundle: Bundle?) {
        val deviceId = intent.getStringExtra("extra_device_id")
        viewModel.setDeviceId(deviceId ?: "")

        // READY seeds the task with the media chosen by the launcher; COMPLETE asks the view model
        // to finish the ready task; any other status keeps what the view model already holds and
        // ignores the intent list.
        when (viewModel.getTaskStatus()) {
            NVRMediaUploadTaskStatus.READY -> {
                val list = intent.getParcelableArrayListExtra<MultiMediaBean>("extra_select_media_list") ?: arrayListOf()
                viewModel.addFileMediaList(list)
            }
            NVRMediaUploadTaskStatus.COMPLETE -> viewModel.completeUploadForReadyTask()
            else -> {}
        }
        // Runs before the adapter is created so the adapter starts from the loaded list.
        viewModel.loadFileInfoList()

        uploadAdapter = NvrUploadAdapter(viewModel.getFileList(), this)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The delete image is the multi-select delete button handled in onClick.
        binding.image.setOnClickListener(this)
        uploadAdapter?.let {
            stickyHeader = StickyHeaderHolder(binding.nvrMediaUploadStickyHeader, this, it)
        }

        setupTitleBar()

        layoutManager = LinearLayoutManager(this)
        binding.list.run {
            this.layoutManager = this@NVRMediaUploadActivity.layoutManager
            itemAnimator = null
            adapter = uploadAdapter
            // Recomputes the pinned group header and its push-up offset on every scroll step.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    updateStickyHeader()
                }
            })
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // Each emission carries one file's new status; handleFileStatus moves or refreshes its
        // row.
        viewModel.getFileInfoLiveData()?.observe(this) { info ->
            info?.let { handleFileStatus(it) }
        }

        // Outside edit mode the count is ignored. In edit mode it enables the delete button only
        // for a non-zero count and retitles an open confirm dialog, found by the tag onClick shows
        // it with; when the count falls to zero that dialog is closed.
        viewModel.getSelectedCount().observe(this) { count ->
            if (uploadAdapter?.isEditMode() == true) {
                binding.image.isEnabled = count > 0
                val dialog = findDialog(this, supportFragmentManager, "tag_dialog_nvr_upload_delete_confirm") as? TipsDialog
                dialog?.updateTitle(getString(R.string.nvr_upload_delete_confirm_title_s, count))
                if (count == 0) {
                    dialog?.dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The recovery check runs before super.onCreate; when it reports the activity blocked,
        // onCreate returns at once, skipping super.onCreate and the upload start.
        isBlocked = AppRecoveryUtils.recoverAndFinish(this)
        if (isBlocked) return

        super.onCreate(savedInstanceState)

        // Also called when back leaves the screen outside edit mode.
        viewModel.startUploadAfterCompleteTask()
    }

    override fun onDestroy() {
        // When the helper returns true for this isBlocked value, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, isBlocked)) return
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        if (isFirstResume) {
            isFirstResume = false
        } else {
            // On later resumes the adapter, selected count, title bar and header are re-synced
            // with the view model's current file list.
            uploadAdapter?.mergeData(viewModel.getFileList())
            viewModel.updateSelectedCount()
            updateTitleBar()
            updateStickyHeader()
        }
    }

    override fun onBackPressed() {
        // The != false test is true both in edit mode and when uploadAdapter is null, so in either
        // case back clears all checks and leaves edit mode instead of closing the screen.
        if (uploadAdapter?.isEditMode() != false) {
            viewModel.setAllChecked(false)
            uploadAdapter?.setEditMode(false)
            updateTitleBar()
            binding.leftPanel.visibility = View.GONE
        } else {
            viewModel.startUploadAfterCompleteTask()
            super.onBackPressed()
        }
    }

    override fun onGroupExpandChanged(groupInfo: NVRMediaUploadFileGroupInfo, expanded: Boolean) {
        updateStickyHeader()
    }

    /**
     * Tapping a row starts that file's upload and moves its row into the uploading section.
     */
    override fun onFileClick(info: NVRMediaUploadFileInfo) {
        viewModel.startUpload(info)
        uploadAdapter?.moveFileToStatus(info, NVRMediaUploadListStatus.UPLOADING)
        updateStickyHeader()
    }

    /**
     * Toggles the file's checked state for multi-select; files are removed only in onClick or from
     * the long-click popup.
     */
    override fun onFileDelete(info: NVRMediaUploadFileInfo) {
        viewModel.toggleSelection(info)
        uploadAdapter?.notifyFileStatusChanged(info)
        updateTitleBar()
    }

    override fun onRetryAll() {
        // startUpload with no argument; the adapter then rebuilds its uploading section from the
        // whole list.
        viewModel.startUpload()
        uploadAdapter?.setUploadingData(viewModel.getFileList())
        updateStickyHeader()
    }

    override fun onFileLongClick(anchorView: ViewGroup, info: NVRMediaUploadFileInfo, xOffset: Int, yOffset: Int) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_long_click_del, anchorView, false)
        val popupDeleteView = contentView.findViewById<View>(R.id.popup_delete_tv)
        // Only one popup is tracked, so the previous one is closed before the field is replaced.
        popupWindow?.dismiss()
        popupWindow = FingertipPopupWindow(this, contentView, anchorView, xOffset, yOffset)
        popupDeleteView?.apply {
            background = TPViewUtils.getRectangularShape(
                resources.getDimensionPixelOffset(R.dimen.tp_spacing_8),
                ContextCompat.getColor(this@NVRMediaUploadActivity, R.color.color_FF4D4D)
            )
            setOnClickListener {
                // A file that canBeDeleted rejects stays in place, but the popup still closes and
                // the header is recomputed.
                if (info.canBeDeleted()) {
                    viewModel.clearFile(info)
                    uploadAdapter?.removeFile(info)
                    showToast(getString(R.string.nvr_upload_delete_toast))
                    // When the last file is gone, onBackPressed runs; outside edit mode that
                    // starts the after-complete upload and finishes the screen.
                    if (viewModel.getTotalFileCount() == 0) onBackPressed()
                }
                popupWindow?.dismiss()
                updateStickyHeader()
            }
        }
    }

    override fun onClick(view: View) {
        // Report the click to the analytics tracker
        TrackProxy.onViewClicked(view)
        when (view.id) {
            R.id.image -> {
                // The title shows the selected count at the moment of the click; the
                // selected-count observer keeps it current while the dialog is open.
                val dialog = TipsDialog.newInstance(
                    getString(R.string.nvr_upload_delete_confirm_title_s, viewModel.getSelectedCount().value ?: 0),
                    null, true, false
                )
                    .addButton(1, getString(R.string.common_cancel))
                    .addButton(2, getString(R.string.common_delete), R.color.red)
                    .setOnClickListener { which, dialog ->
                        dialog.dismiss()
                        // Button id 2 is Delete; id 1 (Cancel) only dismisses.
                        if (which == 2) {
                            // clearFile with no argument, unlike the single-file form used by the
                            // popup; the adapter is then reset from the whole remaining list.
                            viewModel.clearFile()
                            uploadAdapter?.resetData(viewModel.getFileList())
                            updateTitleBar()
                            updateStickyHeader()
                            binding.leftPanel.visibility = View.GONE
                            showToast(getString(R.string.nvr_upload_delete_toast))
                            if (viewModel.getTotalFileCount() == 0) onBackPressed()
                        }
                    }

                // The tag is the one observeViewModel looks up to retitle or dismiss this dialog.
                dialog.showByManager(this, supportFragmentManager, "tag_dialog_nvr_upload_delete_confirm", false)
            }
            else -> {}
        }
    }

    private fun setupTitleBar() {
        binding.titleBar.run {
            updateCenterText(getString(R.string.file_preview_title))
            leftIv.visibility = View.VISIBLE
            leftTv.visibility = View.GONE
            updateLeftImage { onBackPressed() }
            // The Select button's color depends on whether any file is deletable, and the button
            // is disabled when none is.
            val selectColor = if (viewModel.getDeletableCount() == 0) {
                ContextCompat.getColor(this@NVRMediaUploadActivity, R.color.tplink_70)
            } else {
                ContextCompat.getColor(this@NVRMediaUploadActivity, R.color.tplink_50)
            }
            // Edit mode starts with nothing checked, so the delete image stays disabled until the
            // count observer sees a selection.
            updateRightText(getString(R.string.common_select), selectColor) {
                viewModel.setAllChecked(false)
                uploadAdapter?.setEditMode(true)
                binding.leftPanel.visibility = View.VISIBLE
                binding.image.isEnabled = false
                updateTitleBar()
                updateStickyHeader()
            }
            rightText.isEnabled = viewModel.getDeletableCount() > 0
        }
    }

    private fun handleFileStatus(info: NVRMediaUploadFileInfo) {
        // Emissions without media are ignored.
        if (info.media == null) return
        when (info.status) {
            // Finished and failed files change section, so the pinned header is recomputed and any
            // open long-click popup is closed; an uploading update only refreshes the row's
            // progress.
            NVRMediaUploadFileStatus.UPLOADED -> {
                uploadAdapter?.moveFileToStatus(info, NVRMediaUploadListStatus.UPLOADED)
                updateStickyHeader()
                popupWindow?.dismiss()
            }
            // Failure also refreshes the selected count and title bar, as each progress update
            // does.
            NVRMediaUploadFileStatus.FAILED -> {
                uploadAdapter?.moveFileToStatus(info, NVRMediaUploadListStatus.FAILED)
                viewModel.updateSelectedCount()
                updateTitleBar()
                updateStickyHeader()
                popupWindow?.dismiss()
            }
            NVRMediaUploadFileStatus.UPLOADING -> {
                uploadAdapter?.notifyFileProgressChanged(info)
                viewModel.updateSelectedCount()
                updateTitleBar()
            }
            else -> {}
        }
    }

    private fun updateTitleBar() {
        // In edit mode the title shows the selected count, the back icon is replaced by a Cancel
        // text, and the right button switches between select all and deselect all.
        if (uploadAdapter?.isEditMode() == true) {
            binding.titleBar.run {
                updateCenterText(getString(R.string.selected_photos_s, viewModel.getSelectedCount().value ?: 0))
                leftIv.visibility = View.GONE
                // Cancel leaves edit mode as back does, then restores the normal title bar through
                // setupTitleBar.
                updateLeftText(getString(R.string.common_cancel)) {
                    viewModel.setAllChecked(false)
                    uploadAdapter?.setEditMode(false)
                    setupTitleBar()
                    updateStickyHeader()
                    binding.leftPanel.visibility = View.GONE
                }
                // When every deletable item is checked the right button reads "deselect all". Its
                // handler unchecks all items, and the other branch's handler checks all.
                if (viewModel.isAllDeletableChecked()) {
                    updateRightText(getString(R.string.deselect_all), if (viewModel.getDeletableCount() == 0) {
                        ContextCompat.getColor(this@NVRMediaUploadActivity, R.color.tplink_70)
                    } else {
                        ContextCompat.getColor(this@NVRMediaUploadActivity, R.color.tplink_50)
                    }, {
                        viewModel.setAllChecked(false)
                        // All rows are redrawn to show the new check state, then the title is
                        // rebuilt with the other label.
                        uploadAdapter?.notifyAllPayloadChanged()
                        updateTitleBar()
                    })
                } else {
                    updateRightText(getString(R.string.select_all), {
                        viewModel.setAllChecked(true)
                        uploadAdapter?.notifyAllPayloadChanged()
                        updateTitleBar()
                    } )
                }
                // Disabled when nothing is deletable, matching the Select button.
                rightText.isEnabled = viewModel.getDeletableCount() > 0
            }
        } else {
            setupTitleBar()
        }
    }

    private fun updateStickyHeader() {
        // Both lookups return early while the layout manager or adapter is unset. flatIndex is
        // whatever getGroupPosition reports for the first visible row; a negative value or an
        // empty group list hides the header.
        val firstVisibleIndex = layoutManager?.findFirstVisibleItemPosition() ?: return
        val flatIndex = uploadAdapter?.getGroupPosition(firstVisibleIndex) ?: return
        stickyHeader?.run {
            if (uploadAdapter?.getGroups().isNullOrEmpty() || flatIndex < 0) {
                bindGroup(null)
                return
            }
            bindGroup(uploadAdapter?.getGroupInfo(flatIndex))

            layoutManager?.run {
                // No offset is needed when the first visible row is fully on screen or the next
                // row belongs to the same group.
                if (findFirstCompletelyVisibleItemPosition() == firstVisibleIndex ||
                    uploadAdapter?.getGroupPosition(firstVisibleIndex + 1) == flatIndex) {
                    headerContainer.translationY = 0f
                } else {
                    // The next item starts another group: push the sticky header up as it approaches
                    findViewByPosition(firstVisibleIndex + 1)?.run {
                        // Example: next row top 90 px, header 72 px, spacing 36 px gives 90 - 72 -
                        // 36 = -18, so the header rises 18 px; with top 200 the result 92 is
                        // clamped to 0, so the header is never pushed down. If that row has no
                        // view, the previous offset stays.
                        val distanceToTop = top - headerContainer.height -
                            this@NVRMediaUploadActivity.resources.getDimensionPixelSize(R.dimen.tp_spacing_12)
                        headerContainer.translationY = 0.coerceAtMost(distanceToTop).toFloat()
                    }
                }
            }
        }
    }

    /**
     * Draws one group header in a container pinned above the list, using the adapter's
     * GroupViewHolder and bindGroupHeader so it matches the in-list headers.
     */
    class StickyHeaderHolder(val headerContainer: ViewGroup, private val context: Context, private val adapter: NvrUploadAdapter) {
        private var groupViewHolder: NvrUploadAdapter.GroupViewHolder? = null
        /**
         * Compared by identity in bindGroup, so only a different group instance triggers a full
         * showHeader.
         */
        private var currentGroup: NVRMediaUploadFileGroupInfo? = null

        /**
         * Both fields are declared above this block, so they are already null when initView
         * assigns groupViewHolder; with the block placed above them, their initializers would
         * reset it to null afterwards.
         */
        init {
            initView()
        }

        fun bindGroup(group: NVRMediaUploadFileGroupInfo?) {
            // A null group or one with no files hides the header and forgets the current group.
            val g = group?.takeIf { it.fileList.isNotEmpty() } ?: run {
                headerContainer.visibility = View.GONE
                currentGroup = null
                return
            }

            // For the same instance only expansion may differ, so just visibility and binding are
            // refreshed.
            if (g === currentGroup) {
                updateVisibility()
                return
            }

            currentGroup = g
            showHeader()
        }

        private fun showHeader() {
            // The elvis branch runs only when takeIf yields null (no holder, or a non-expandable
            // group), because run ends in an if without else, which evaluates to Unit. Expandable
            // groups show the header only while expanded.
            groupViewHolder?.takeIf { currentGroup?.isExpandable == true }?.run {
                val isExpandState = adapter.isGroupExpanded(currentGroup)
                headerContainer.visibility = if (isExpandState) View.VISIBLE else View.GONE
                val group = currentGroup
                if (group != null) adapter.bindGroupHeader(this, group, true)
            } ?: {
                headerContainer.visibility = View.GONE
            }.invoke()
        }

        private fun updateVisibility() {
            // Non-expandable groups keep whatever visibility showHeader gave them.
            if (currentGroup?.isExpandable == false) return

            val isExpandState = adapter.isGroupExpanded(currentGroup)
            // Visible and collapsed hides; visible and expanded rebinds the content; hidden and
            // expanded goes through showHeader; hidden and collapsed stays as is.
            if (headerContainer.visibility == View.VISIBLE && !isExpandState) {
                headerContainer.visibility = View.GONE
            } else if (headerContainer.visibility == View.VISIBLE) {
                val holder = groupViewHolder
                val group = currentGroup
                if (holder != null && group != null) {
                    adapter.bindGroupHeader(holder, group, true)
                }
            } else if (headerContainer.visibility != View.VISIBLE && isExpandState) {
                showHeader()
            }
        }

        /**
         * Clears the container first, so calling it again rebuilds the header instead of stacking
         * layouts. The container gets a fixed height, and the first group, if any, is bound at
         * once.
         */
        fun initView() {
            headerContainer.removeAllViews()
            LayoutInflater.from(context).inflate(R.layout.cell_nvr_upload_group, headerContainer)
            headerContainer.layoutParams.height = context.resources.getDimensionPixelOffset(R.dimen.tp_spacing_24)
            groupViewHolder = NvrUploadAdapter.GroupViewHolder(headerContainer)
            adapter.getGroups().firstOrNull()?.run { bindGroup(this) }
        }
    }
}
