/*
 * Presents a selectable list of music items and applies one batch action to the selection, chosen
 * by an edit-type string in the launching Intent. initData copies the Intent extras into fields,
 * passes them to MusicPlayerEditViewModel and starts the matching load. initViews builds the
 * adapter and sets up the bottom buttons for that type, and onClick then dispatches to delete,
 * add, sheet creation or upload. Selection changes arrive through view-model LiveData and drive
 * refreshView. Local uploads run through the UploadMusicManager instance, which calls back into
 * onUploadProgress; the progress, cancel and failure dialogs coordinate through the isCancelled,
 * shouldExitWhenDone and count fields.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.musicplay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.res.ColorRes
import app.res.StringRes
import app.track2.TrackProxy
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.uifoundation.dialog.PicEditTextDialog
import com.jaltatia.uifoundation.dialog.ProgressDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import devicesetting.AudioMaterialFileInfo
import devicesetting.AudioMaterialUploadCenter
import devicesetting.AudioUploadManager
import musicplay.viewmodel.MusicPlayerEditViewModel
import musicplay.viewmodel.UploadMusicManager
import music.list.MusicEditAdapter
import ui.binding2.TitleListBinding3
import java.util.ArrayList

/**
 * Implements UploadMusicManager.UploadListener so the upload manager can report batch progress
 * straight to this screen once startBatchTask registers it.
 */
class MusicPlayerEditActivity :
    BaseVMActivity<MusicPlayerEditViewModel, TitleListBinding3>(false), UploadMusicManager.UploadListener {
    companion object {
        private val TAG = MusicPlayerEditActivity::class.java.getSimpleName()
        /**
         * Returns the simple class name, resolved once when the companion is initialised.
         */
        fun getTag(): String {
            return TAG
        }

        /**
         * Starts the screen for result with request code 2803. It puts no sheet or audio-library
         * extras, so initData leaves those fields at their defaults.
         */
        fun launch(
            activity: Activity,
            deviceId: Long,
            editType: String,
            listType: Int,
            channelId: Int
        ) {
            val intent = Intent(activity, MusicPlayerEditActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_edit_type", editType)
            activity.startActivityForResult(intent, 2803)
        }

        /**
         * Same as launch, plus the sheet id and name, which initData reads only for the
         * type_add_music_to_sheet and type_music_sheet_detail edit types.
         */
        fun launchWithSheet(
            activity: Activity,
            deviceId: Long,
            editType: String,
            sheetId: Int,
            sheetName: String,
            listType: Int,
            channelId: Int
        ) {
            val intent = Intent(activity, MusicPlayerEditActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_edit_type", editType)
            intent.putExtra("extra_sheet_id", sheetId)
            intent.putExtra("extra_sheet_name", sheetName)
            activity.startActivityForResult(intent, 2803)
        }

        /**
         * Starts through the fragment, so the result goes to that fragment rather than the
         * activity, which serves only as the Intent's context. No device, list or channel extras
         * are put, so initData reads deviceId 0 and listType and channelId -1.
         */
        fun launchFromFragment(
            activity: Activity,
            fragment: Fragment,
            editType: String,
            groupID: String,
            usedSize: Long,
            totalSize: Long,
            currentNum: Int
        ) {
            val intent = Intent(activity, MusicPlayerEditActivity::class.java)
            intent.putExtra("extra_edit_type", editType)
            intent.putExtra("extra_audio_library_group_id", groupID)
            intent.putExtra("extra_audio_library_used_size", usedSize)
            intent.putExtra("extra_audio_library_total_size", totalSize)
            intent.putExtra("extra_audio_library_current_num", currentNum)
            fragment.startActivityForResult(intent, 2803)
        }
    }

    /**
     * Stays 0 when the launching Intent has no device id extra, as with launchFromFragment.
     */
    private var deviceId: Long = 0
    private var adapter: MusicEditAdapter? = null

    private var editType = ""
    private var listType = 0
    private var channelId = 0
    private var sheetId = 0
    private var progressDialog: ProgressDialog? = null
    /**
     * Last uploaded and total counts from onUploadProgress, kept so the progress bar can be
     * restored after the user chooses to continue an upload.
     */
    private var uploadedCount = 0
    private var totalCount = 0
    /**
     * Set once the user confirms cancelling, so that later progress reports no longer run the
     * completion branch.
     */
    private var isCancelled = false
    /**
     * Records whether AppRecoveryUtils took over onCreate, so onDestroy can pass the same answer
     * to restoreActivity.
     */
    private var interceptedOnCreate = false
    /**
     * Cleared while the cancel prompt is open, so an upload that finishes meanwhile does not close
     * the screen; continuing or starting a new batch sets it back to true.
     */
    private var shouldExitWhenDone = true
    private var sheetName = ""
    private var audioLibraryGroupId = ""

    override fun createBinding(): TitleListBinding3 {
        return TitleListBinding3.inflate(layoutInflater)
    }

    /**
     * Button id 2 is the Delete button added in showDeleteConfirmDialog; id 1 only dismisses. The
     * edit type decides which delete the view model runs.
     */
    private fun onDeleteConfirm(activity: MusicPlayerEditActivity, i: Int, dialog: TipsDialog) {
        dialog.dismiss()
        if (i == 2) {
            when (editType) {
                "type_music_sheet" -> activity.viewModel!!.delMusicSheet()
                "type_music_library" -> activity.viewModel!!.delLibraryMusic()
                "type_music_sheet_detail" -> activity.viewModel!!.delMusicFromSheet(sheetId)
            }
        }
    }

    /**
     * An empty name keeps the dialog open and shows the format error; any other text closes it and
     * asks the view model to create a sheet under that name.
     */
    private fun onRenameConfirm(activity: MusicPlayerEditActivity, dialog: PicEditTextDialog) {
        val musicName = dialog.editText.clearEditText.text.toString()
        if (musicName != "") {
            dialog.dismiss()
            activity.viewModel!!.addNewMusicSheet(musicName, editType)
        } else {
            dialog.editText.setErrorView(
                activity.getString(StringRes.sheet_name_format_error),
                ColorRes.common_red_E74C3C
            )
        }
    }

    /**
     * Fields are filled from the Intent first, because the view-model setters and the load calls
     * below read them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        deviceId = intent.getLongExtra("extra_device_id", 0)
        editType = intent.getStringExtra("extra_edit_type") ?: ""
        listType = intent.getIntExtra("extra_list_type", -1)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        // Other edit types keep sheetId at 0 and sheetName empty.
        if (editType == "type_add_music_to_sheet" || editType == "type_music_sheet_detail") {
            sheetId = intent.getIntExtra("extra_sheet_id", -1)
            sheetName = intent.getStringExtra("extra_sheet_name") ?: ""
        }
        // Seeds the view model with the caller's storage figures and current count; missing extras
        // become 0.
        if (editType == "type_add_local_ringtone_to_audio_library") {
            audioLibraryGroupId = intent.getStringExtra("extra_audio_library_group_id") ?: ""
            viewModel!!.setStorageUsed(intent.getLongExtra("extra_audio_library_used_size", 0))
            viewModel!!.setStorageTotal(intent.getLongExtra("extra_audio_library_total_size", 0))
            viewModel!!.setCurrentSheetMusicCount(intent.getIntExtra("extra_audio_library_current_num", 0))
        }
        viewModel!!.setDeviceSourceId(deviceId)
        // listType is passed to setChannelIndex and channelId to setDeviceIndex.
        viewModel!!.setChannelIndex(listType)
        viewModel!!.setDeviceIndex(channelId)
        // Picks the title and the data load for the edit type; an unrecognised type loads nothing
        // and leaves the title as it is.
        when (editType) {
            "type_music_sheet_detail" -> {
                binding.titleBar.updateCenterText(sheetName)
                viewModel!!.loadSheetMusicDetail(sheetId)
            }
            "type_music_sheet" -> {
                binding.titleBar.updateCenterText(getString(StringRes.select_music))
                viewModel!!.loadMusicSheets()
            }
            "type_music_library" -> {
                binding.titleBar.updateCenterText(getString(StringRes.select_music))
                viewModel!!.loadMusicLibrary()
            }
            "type_add_music_to_sheet" -> {
                binding.titleBar.updateCenterText(getString(StringRes.select_music))
                viewModel!!.loadAddSheetMusic(sheetId)
            }
            "type_add_local_music" -> {
                binding.titleBar.updateCenterText(getString(StringRes.select_local_music))
                viewModel!!.initLocalSongs(this@MusicPlayerEditActivity, editType)
            }
            "type_add_local_ringtone_to_audio_library" -> {
                binding.titleBar.updateCenterText(getString(StringRes.select_local_music))
                viewModel!!.initLocalSongs(this@MusicPlayerEditActivity, editType)
            }
        }
        val activity = this@MusicPlayerEditActivity
        // Both observers are bound to this activity's lifecycle; a selection change only triggers
        // refreshView, and its value is ignored.
        viewModel!!.selectedIndexData.observe(this) { action: Int? -> onSongsChanged(activity, action) }
        // Any emission here, whatever its value, ends in onSelectionResult, which finishes the
        // screen.
        viewModel!!.operationResultData.observe(this) { isAll: Boolean? ->
            onSelectionResult(activity, viewModel!!, isAll)
        }
    }

    /**
     * The emitted value is ignored; every change repaints the list and buttons.
     */
    private fun onSongsChanged(activity: MusicPlayerEditActivity, integer: Int?) {
        activity.refreshView()
    }

    /**
     * Resyncs the list and check box, disables both action buttons, then leaves through
     * onBackPressed so the caller gets its result right after the operation. isAll is not used.
     */
    private fun onSelectionResult(
        activity: MusicPlayerEditActivity,
        viewModel: MusicPlayerEditViewModel,
        isAll: Boolean?
    ) {
        activity.adapter?.notifyDataSetChanged()
        binding.checkBox.setChecked(viewModel.isSelectionComplete(activity.editType))
        binding.secondText.setEnabled(false)
        binding.firstText.setEnabled(false)
        onBackPressed()
    }

    override fun createViewModel(): MusicPlayerEditViewModel {
        return ViewModelProvider(this).get(MusicPlayerEditViewModel::class.java)
    }

    /**
     * The left title button reads Cancel, but it still goes through onBackPressed and so still
     * returns result code 1.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        val activity = this@MusicPlayerEditActivity
        binding.titleBar.updateLeftText(getString(StringRes.cancel)) { view: View? -> onLeftClick(activity, view) }
        binding.titleBar.leftIv.visibility = View.GONE
        // The adapter receives the view model and whatever editType holds at this moment.
        adapter = MusicEditAdapter(viewModel!!, editType)
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        // All four views share this activity as their listener; onClick tells them apart by
        // identity.
        binding.secondText.setOnClickListener(this)
        binding.firstText.setOnClickListener(this)
        binding.checkBox.setOnClickListener(this)
        binding.thirdText.setOnClickListener(this)
        // Button layout per edit type. For the music library both buttons are shown with their
        // layout text; the delete-style types keep only a red Delete button.
        when (editType) {
            "type_music_library" -> {
                binding.secondText.setVisibility(View.VISIBLE)
                binding.firstText.setVisibility(View.VISIBLE)
            }
            "type_music_sheet" -> {
                binding.firstText.setVisibility(View.GONE)
                binding.secondText.setVisibility(View.VISIBLE)
                binding.secondText.setText(getString(StringRes.delete))
                binding.secondText.setTextColor(ContextCompat.getColor(this, ColorRes.common_red_E25251))
            }
            "type_music_sheet_detail" -> {
                binding.firstText.setVisibility(View.GONE)
                binding.secondText.setVisibility(View.VISIBLE)
                binding.secondText.setText(getString(StringRes.delete))
                binding.secondText.setTextColor(ContextCompat.getColor(this, ColorRes.common_red_E25251))
            }
            "type_add_music_to_sheet" -> {
                binding.secondText.setVisibility(View.GONE)
                binding.firstText.setVisibility(View.VISIBLE)
                binding.firstText.text = getString(StringRes.add)
                binding.firstText.setTextColor(ContextCompat.getColor(this, ColorRes.common_blue_0070F4))
            }
            "type_add_local_music" -> {
                binding.secondText.setVisibility(View.GONE)
                binding.firstText.setVisibility(View.VISIBLE)
                binding.firstText.text = getString(StringRes.upload)
                binding.firstText.setTextColor(ContextCompat.getColor(this, ColorRes.common_blue_0070F4))
                //正在上传时，再次展示上传进度
                val list = UploadMusicManager.getInstance().localSongs
                // With no song list, totalCount equals currentIndex, so the check below fails and
                // no dialog appears. Example: 10 songs with currentIndex 4 gives a bar of 40.
                val totalCount =
                    if (list != null) list.size else UploadMusicManager.getInstance().currentIndex
                if (UploadMusicManager.getInstance().currentIndex < totalCount && UploadMusicManager.getInstance()
                        .uploading
                ) {
                    showUploadProgressDialog()
                    // The bar shows the current index as a share of the song list size.
                    progressDialog?.updateProgressBar(
                        (UploadMusicManager.getInstance().currentIndex / totalCount.toDouble() * 100).toInt()
                    )
                }
            }
            "type_add_local_ringtone_to_audio_library" -> {
                // Same layout idea as the add-music cases, applied through the TPViewUtils
                // helpers, with the import-confirm label.
                TPViewUtils.setVisibility(View.GONE, binding.secondText)
                TPViewUtils.setVisibility(View.VISIBLE, binding.firstText)
                TPViewUtils.setText(binding.firstText, getString(StringRes.music_import_confirm))
                TPViewUtils.setTextColor(
                    binding.firstText,
                    ContextCompat.getColor(this, ColorRes.common_blue_0070F4)
                )
            }
        }
    }

    /**
     * The view argument is unused; every left-button tap simply leaves the screen.
     */
    private fun onLeftClick(activity: MusicPlayerEditActivity, view: View?) {
        activity.onBackPressed()
    }

    /**
     * The selected count also drives refreshView, so the upload label and button states follow
     * each change in the count.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        val activity = this@MusicPlayerEditActivity
        viewModel!!.selectedCountData.observe(this) { action: Int? ->
            onUploadStateChanged(
                activity,
                action
            )
        }
    }

    /**
     * Upload callback. It returns at once if the activity is destroyed, and posts the rest onto
     * firstText so the dialog and fields are touched on the UI thread.
     */
    override fun onUploadProgress(
        uploaded: Int,
        failedCount: Int,
        hasError: Boolean,
        errorCode: Int,
        total: Int
    ) {
        if (isDestroyed) {
            return
        }
        val activity = this@MusicPlayerEditActivity
        binding.firstText.post {
            // Example: 3 of 8 uploaded gives 37.5, truncated to 37. A total of 0 shows a full bar.
            if (total > 0) {
                activity.progressDialog?.updateProgressBar((uploaded / total.toDouble() * 100).toInt())
            } else {
                activity.progressDialog?.updateProgressBar(100)
            }
            // Stored before the checks below, so even the early-exit path leaves the latest counts
            // for onUploadCancelDialogClick.
            activity.uploadedCount = uploaded
            activity.totalCount = total

            // When a report has no error flag, uploaded is 1 and the code is one of the two listed
            // values, the failure dialog replaces the progress dialog and the rest of this report
            // is skipped.
            if (!hasError && uploaded == 1) {
                when (errorCode) {
                    -52436, -52435 -> {
                        activity.showUploadFailedDialog()
                        return@post
                    }
                }
            }

            // The batch counts as finished when uploaded matches the number of selected songs and
            // the user has not cancelled. dismissAllowingStateLoss lets the dismissal happen even
            // after the activity state was saved.
            if (uploaded == activity.viewModel!!.getSelectedLocalSongs().size && !activity.isCancelled) {
                activity.progressDialog?.dismissAllowingStateLoss()
                // The summary toast is left out for the same single-item case with a listed code.
                // Example: uploaded 5 with failedCount 2 gives the partial toast with 2 failed and
                // 3 succeeded; failedCount 5 gives the failure toast.
                if (uploaded != 1 || (errorCode != -52435 && errorCode != -52436)) {
                    if (failedCount == 0) {
                        activity.showToast(activity.getString(StringRes.upload_success_tips))
                    } else {
                        val successCount = uploaded - failedCount
                        if (successCount > 0) {
                            activity.showToast(
                                activity.getString(
                                    StringRes.upload_partial_success_tips,
                                    failedCount,
                                    successCount
                                )
                            )
                        } else {
                            activity.showToast(
                                activity.getString(
                                    StringRes.upload_failure_tips,
                                    failedCount
                                )
                            )
                        }
                    }
                }
                // After completion the manager is cancelled and its instance cleared, so the next
                // batch starts on a fresh instance. The screen then closes unless the cancel
                // prompt has cleared shouldExitWhenDone.
                UploadMusicManager.getInstance().cancelUpload()
                UploadMusicManager.clearInstance()
                if (activity.shouldExitWhenDone) {
                    activity.onBackPressed()
                }
            }
        }
    }

    /**
     * Ignores the count value and repaints from the view model's current state.
     */
    private fun onUploadStateChanged(activity: MusicPlayerEditActivity, action: Int?) {
        activity.refreshView()
    }

    /**
     * Every click is reported to TrackProxy before being handled.
     */
    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        if (v == binding.checkBox || v == binding.thirdText) {
            // Toggles the whole selection: if everything is already selected it clears it,
            // otherwise it selects everything.
            viewModel!!.selectAll(!viewModel!!.isSelectionComplete(editType), editType)
        } else if (v == binding.secondText) {
            // showDeleteConfirmDialog returns without showing anything for edit types it has no
            // text for.
            showDeleteConfirmDialog()
        } else if (v == binding.firstText) {
            when (editType) {
                "type_music_library" -> {
                    // With existing sheets, the selected ids go to SelectSheetActivity; with none,
                    // the user is asked to name a new sheet first.
                    if (viewModel!!.getMusicSheetCount() > 0) {
                        SelectSheetActivity.start(
                            this@MusicPlayerEditActivity, deviceId, listType,
                            channelId, viewModel!!.getSelectedIds()
                        )
                    } else {
                        showRenameDialog()
                    }
                }
                "type_music_sheet" -> showDeleteConfirmDialog()
                "type_music_sheet_detail" -> showDeleteConfirmDialog()
                "type_add_music_to_sheet" -> viewModel!!.addMusicToSheet(
                    sheetId,
                    editType
                )
                "type_add_local_music" -> {
                    // At most 20 songs per batch: 21 selected shows the limit toast, while 20 goes
                    // on to the network check.
                    if (viewModel!!.getSelectedCount() > 20) {
                        showToast(getString(StringRes.upload_music_max_tips, 20))
                    } else {
                        checkNetworkAndUpload()
                    }
                }
                "type_add_local_ringtone_to_audio_library" -> uploadLocalSongs()
            }
        }
    }

    /**
     * With no network, only a toast is shown. A network without Wi-Fi asks for confirmation first,
     * and Wi-Fi starts the batch straight away.
     */
    private fun checkNetworkAndUpload() {
        if (TPNetworkUtils.hasNetworkConnection(this)) {
            if (!TPNetworkUtils.hasWiFiConnection(this)) {
                val activity = this@MusicPlayerEditActivity
                TipsDialog.newInstance(
                    getString(StringRes.upload_tips),
                    getString(StringRes.upload_by_wifi_content),
                    false, false
                )
                    .addButton(1, getString(StringRes.cancel), ColorRes.common_dialog_negative)
                    .addButton(
                        2,
                        getString(StringRes.go_upload),
                        ColorRes.common_dialog_positive
                    )
                    .setOnClickListener { which: Int, dialog: TipsDialog ->
                        activity.onWifiTipsClick(
                            activity,
                            which,
                            dialog
                        )
                    }
                    .show(supportFragmentManager, getClassName())
            } else {
                startBatchTask()
            }
        } else {
            showToast(getString(StringRes.common_nonetwork_check))
        }
    }

    /**
     * Button 2 is Go upload; button 1, Cancel, only closes the dialog.
     */
    private fun onWifiTipsClick(activity: MusicPlayerEditActivity, which: Int, dialog: TipsDialog) {
        dialog.dismiss()
        if (which == 2) {
            activity.startBatchTask()
        }
    }

    /**
     * Fills the shared manager from this screen's fields (sheetId receives deviceId) and resets
     * the flags and counter for the new batch. It then hands over the selected songs, starts the
     * upload, registers this activity for callbacks and opens the progress dialog.
     */
    private fun startBatchTask() {
        val manager = UploadMusicManager.getInstance()
        manager.sheetId = deviceId
        manager.sheetIndex = listType
        manager.channelIndex = channelId
        isCancelled = false
        shouldExitWhenDone = true
        uploadedCount = 0
        manager.setLocalSongList(viewModel!!.getSelectedLocalSongs())
        manager.startUpload()
        manager.setUploadInterface(this)
        showUploadProgressDialog()
    }

    /**
     * Reached only from the progress dialog's cancel button. Button 1 continues the upload and
     * button 2 cancels it, both handled in onUploadCancelDialogClick.
     */
    private fun showCancelUploadDialog() {
        val activity = this@MusicPlayerEditActivity
        TipsDialog.newInstance(
            getString(StringRes.cancel_upload_title),
            getString(StringRes.cancel_upload_content), false, false
        )
            .addButton(1, getString(StringRes.continue_upload), ColorRes.common_dialog_negative)
            .addButton(
                2,
                getString(StringRes.cancel_upload_title),
                ColorRes.common_dialog_positive
            )
            .setOnClickListener { which: Int, dialog: TipsDialog ->
                activity.onUploadCancelDialogClick(
                    activity,
                    which,
                    dialog
                )
            }
            .show(supportFragmentManager, getClassName())
    }

    /**
     * Clears progressDialog so that later progress reports update nothing; its single button is
     * handled by onUploadFailedDialogClick.
     */
    private fun showUploadFailedDialog() {
        progressDialog?.dismiss()
        progressDialog = null
        val activity = this@MusicPlayerEditActivity
        TipsDialog.newInstance(
            getString(StringRes.upload_failure_title),
            getString(StringRes.upload_failure_message), false, false
        )
            .addButton(
                2,
                getString(StringRes.already_know), ColorRes.common_blue_0070F4
            )
            .setOnClickListener { which: Int, dialog: TipsDialog ->
                activity.onUploadFailedDialogClick(
                    which,
                    dialog
                )
            }
            .show(supportFragmentManager, getClassName())
    }

    /**
     * Confirming sets isCancelled so later reports cannot finish or close the screen, then cancels
     * and clears the manager. Continuing restores both flags and, if not every song is reported
     * uploaded, reopens the progress dialog at the last known ratio.
     */
    private fun onUploadCancelDialogClick(
        activity: MusicPlayerEditActivity,
        which: Int,
        dialog: TipsDialog
    ) {
        dialog.dismiss()
        if (which == 2) {
            activity.isCancelled = true
            UploadMusicManager.getInstance().cancelUpload()
            UploadMusicManager.clearInstance()
        } else {
            activity.isCancelled = false
            activity.shouldExitWhenDone = true
            if (activity.uploadedCount != activity.viewModel!!.getSelectedLocalSongs().size) {
                activity.showUploadProgressDialog()
                if (activity.progressDialog != null) {
                    // Example: uploadedCount 2 of totalCount 5 gives 40. If no report has arrived,
                    // totalCount is 0, the ratio is NaN, and toInt turns that into 0.
                    activity.progressDialog!!.updateProgressBar(
                        (activity.uploadedCount / activity.totalCount.toDouble() * 100).toInt()
                    )
                }
            }
        }
    }

    /**
     * Any button stops and clears the upload manager, and the screen stays open.
     */
    private fun onUploadFailedDialogClick(which: Int, dialog: TipsDialog) {
        dialog.dismiss()
        UploadMusicManager.getInstance().cancelUpload()
        UploadMusicManager.clearInstance()
    }

    /**
     * Picks the sheet or music wording by edit type; other types return without a dialog. Button 2
     * is the destructive choice handled in onDeleteConfirm.
     */
    private fun showDeleteConfirmDialog() {
        val title: String
        val subTitle: String
        when (editType) {
            "type_music_sheet" -> {
                title = getString(StringRes.delete_sheet_title)
                subTitle = getString(StringRes.delete_sheet_content)
            }
            "type_music_sheet_detail", "type_music_library" -> {
                title = getString(StringRes.delete_music_title)
                subTitle = getString(StringRes.delete_music_content)
            }
            else -> return
        }
        val activity = this@MusicPlayerEditActivity
        TipsDialog.newInstance(title, subTitle, false, false)
            .addButton(1, getString(StringRes.cancel))
            .addButton(
                2,
                getString(StringRes.delete), ColorRes.common_dialog_warning
            )
            .setOnClickListener { which: Int, dialog: TipsDialog ->
                activity.onDeleteConfirm(activity, which, dialog)
            }
            .show(supportFragmentManager, getClassName())
    }

    /**
     * The confirm button goes to onRenameConfirm, which checks the entered name.
     */
    private fun showRenameDialog() {
        val activity = this@MusicPlayerEditActivity
        CommonWithPicEditTextDialog.newInstanceTitleOnly(
            getString(StringRes.music_sheet_name),
            true, false, 5
        ).setOnConfirmClickListener { dialog: PicEditTextDialog ->
            activity.onRenameConfirm(
                activity,
                dialog
            )
        }.show(supportFragmentManager, getClassName())
    }

    /**
     * Each call creates and stores a new dialog. Its cancel button drops it and clears
     * shouldExitWhenDone before asking the user to confirm cancelling.
     */
    private fun showUploadProgressDialog() {
        val title = getString(StringRes.uploading)
        val activity = this@MusicPlayerEditActivity
        progressDialog = ProgressDialog(title, object : ProgressDialog.OnCancelClickListener {
            override fun onCancelClick() {
                activity.progressDialog?.dismiss()
                activity.progressDialog = null
                activity.shouldExitWhenDone = false
                activity.showCancelUploadDialog()
            }
        })
        progressDialog!!.show(supportFragmentManager, getClassName())
    }

    /**
     * Every exit returns result code 1 with the edit type, so the caller can tell which list may
     * have changed. finish is called directly and super is not called.
     */
    override fun onBackPressed() {
        // 有返回值的
        val intent = Intent()
        intent.putExtra("extra_edit_type", editType)
        this@MusicPlayerEditActivity.setResult(1, intent)
        finish()
    }

    /**
     * When recoverAndFinish reports true, super.onCreate is skipped; the flag is kept for
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        interceptedOnCreate = AppRecoveryUtils.recoverAndFinish(this)
        if (interceptedOnCreate) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * When restoreActivity returns true, super.onDestroy is skipped; otherwise the progress dialog
     * reference is released after it.
     */
    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, interceptedOnCreate)) {
            return
        }
        super.onDestroy()
        progressDialog = null
    }


    /**
     * A full selection checks the box and enables both buttons, a partial one unchecks it but
     * keeps them enabled, and an empty one disables both.
     */
    private fun refreshView() {
        adapter?.notifyDataSetChanged()
        if (viewModel!!.isSelectionComplete(editType)) {
            binding.checkBox.setChecked(true)
            binding.secondText.setEnabled(true)
            binding.firstText.setEnabled(true)
        } else {
            binding.checkBox.setChecked(false)
            if (viewModel!!.hasSelection()) {
                binding.secondText.setEnabled(true)
                binding.firstText.setEnabled(true)
            } else {
                binding.secondText.setEnabled(false)
                binding.firstText.setEnabled(false)
            }
        }
        // For local music the upload label shows the count, e.g. 3 selected gives the count string
        // with 3; with 0 it goes back to plain Upload.
        if (editType == "type_add_local_music") {
            val count = viewModel!!.getSelectedLocalSongs().size
            if (count > 0) {
                binding.firstText.text = getString(StringRes.upload_music_count, count)
            } else {
                binding.firstText.text = getString(StringRes.upload)
            }
        }
    }

    /**
     * Does nothing when no song is selected. Each song becomes an AudioMaterialFileInfo whose
     * extension is the text after the last dot of the path, e.g. "a/b.mp3" gives "mp3", or an
     * empty string when the path has no dot.
     */
    private fun uploadLocalSongs() {
        val selectedSongs = viewModel!!.getSelectedLocalSongs()
        if (selectedSongs.isEmpty()) return
        
        val fileInfos = ArrayList<AudioMaterialFileInfo>(selectedSongs.size)
        for (song in selectedSongs) {
            fileInfos.add(
                AudioMaterialFileInfo(
                    name = song.getName(),
                    fileExtension = song.path.substringAfterLast('.', ""),
                    path = song.path,
                    fileSize = song.length.toInt(),
                    duration = (song.duration / 1000)
                )
            )
        }
        
        // The uploader is created only when none is set yet, so an existing one is reused.
        if (AudioMaterialUploadCenter.uploader == null) {
            AudioMaterialUploadCenter.uploader = AudioUploadManager()
        }
        
        // Queues the files under the caller's group id, opens the bridge screen that shows the
        // upload, and closes this screen with result code 1.
        AudioMaterialUploadCenter.enqueueFiles(fileInfos, audioLibraryGroupId)
        AppUtils.openBridgeActivityNoResult("upload-audio-material", this)
        onBackPressed()
    }

}
