/*
 * Hosts the cloud storage file list operations, mainly downloading selected items. Callers launch
 * it through the two companion starters, which pack their arguments into intent extras and start
 * it for result with request code 1601. A successful download ends it with result code 70301.
 * onCreate may hand the launch to AppRecoveryUtils and skip the base setup, and the flag it
 * records decides what onDestroy does.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import app.playback.filelist.FileListBaseViewModel
import app.res.ids4.AttrIds
import app.res.ids4.SytaToViewModel
import app.deviceadd.IdRes
import app.res.StringRes
import app.base.BaseUiViewModel
import app.ui.highlight.EventListMode
import filelist.cloudstorage.CloudStorageViewModel
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.filelist.AbstractFileListOperationActivity
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import tracelog.MethodTrace

/**
 * viewModel, presenter, downloadItems, deviceId and cloudStorageListType are not declared here and
 * come from AbstractFileListOperationActivity.
 */
@PageRecord(name = "CloudVideo")
class CloudStorageOperationActivity : AbstractFileListOperationActivity() {

    // 标记 onCreate 是否已被拦截，onDestroy 时据此处理
    var isIntercepted = false


    companion object {
        @JvmStatic
        fun startFromActivity(
            activity: Activity,
            type: Int,
            deviceId: String?,
            devIdInAddDevice: Long,
            channelId: Int,
            currentTime: Long,
            playingTime: Long,
            listType: Int,
            showHumanFilter: Boolean,
            showCarFilter: Boolean,
            showPetFilter: Boolean,
            showMotionEventFilter: Boolean,
            currentSelectedTabIndex: Int
        ) {
            MethodTrace.enter(85723)
            val intent = Intent(activity, CloudStorageOperationActivity::class.java)
            // type and listType go under two different keys, cloud_storage_list_type and
            // extra_list_type.
            intent.putExtra("cloud_storage_list_type", type)
            intent.putExtra(
                "extra_device_id",
                deviceId
            )
            intent.putExtra(
                "device_add_device_id",
                devIdInAddDevice
            )
            intent.putExtra(
                "extra_channel_id",
                channelId
            )
            intent.putExtra(
                "extra_current_time",
                currentTime
            )
            intent.putExtra(
                "extra_playing_time",
                playingTime
            )
            intent.putExtra(
                "extra_list_type",
                listType
            )
            intent.putExtra(
                "extra_human_filter", showHumanFilter
            )
            intent.putExtra(
                "extra_car_filter", showCarFilter
            )
            intent.putExtra(
                "extra_pet_filter", showPetFilter
            )
            intent.putExtra(
                "extra_motion_filter",
                showMotionEventFilter
            )
            intent.putExtra("extra_tab_index", currentSelectedTabIndex)
            // Both starters use request code 1601, and finishWithResult answers with result code
            // 70301.
            activity.startActivityForResult(intent, 1601)
            // Only this starter sets the enter animation; 0 means no exit animation for the
            // calling activity.
            activity.overridePendingTransition(AttrIds.enterAnim, 0)
            MethodTrace.exit(85723)
        }

        /**
         * @param eventListMode 事件列表布局模式
         * */
        fun startFromFragment(
            fragment: Fragment,
            type: Int,
            deviceId: String?,
            devIdInAddDevice: Long,
            channelId: Int,
            currentTime: Long,
            playingTime: Long,
            listType: Int,
            showHumanFilter: Boolean,
            showCarFilter: Boolean,
            showPetFilter: Boolean,
            showMotionEventFilter: Boolean,
            currentSelectedTabIndex: Int,
            fromCloudStorageEventList: Boolean,
            fromHighlightEventList: Boolean,
            eventListMode: EventListMode
        ) {
            MethodTrace.enter(85731)
            // requireContext throws IllegalStateException when the fragment is not attached to a
            // context.
            val intent = Intent(fragment.requireContext(), CloudStorageOperationActivity::class.java)
            intent.putExtra("cloud_storage_list_type", type)
            intent.putExtra(
                "extra_device_id", deviceId
            )
            intent.putExtra(
                "device_add_device_id",
                devIdInAddDevice
            )
            intent.putExtra(
                "extra_channel_id",
                channelId
            )
            intent.putExtra(
                "extra_current_time",
                currentTime
            )
            intent.putExtra(
                "extra_playing_time",
                playingTime
            )
            intent.putExtra(
                "extra_list_type",
                listType
            )
            intent.putExtra(
                "extra_human_filter",
                showHumanFilter
            )
            intent.putExtra(
                "extra_car_filter", showCarFilter
            )
            intent.putExtra(
                "extra_pet_filter", showPetFilter
            )
            intent.putExtra(
               "extra_motion_filter",
               showMotionEventFilter
            )
            intent.putExtra("extra_tab_index", currentSelectedTabIndex)
            // The three extras from here on are written only by this starter, so a launch from an
            // activity leaves them absent.
            intent.putExtra(
                "extra_from_cloud_storage_event_list",
                fromCloudStorageEventList
            )
            intent.putExtra(
                "extra_from_highlight_event_list",
                fromHighlightEventList
            )
            // The mode is passed as its value property rather than as the enum itself.
            intent.putExtra(
                "extra_event_list_mode",
                eventListMode.value
            )
            // Starting through the fragment delivers the result to the fragment's
            // onActivityResult.
            fragment.startActivityForResult(intent, 1601)
            MethodTrace.exit(85731)
        }

        /**
         * The dialog is dismissed for every button. Only id 2, the download-fail action button
         * added in startDownload, opens the album, while id 1 just closes the dialog.
         */
        private fun handleDeleteDialogClick(
            activity: CloudStorageOperationActivity,
            id: Int,
            dialog: TipsDialog
        ) {
            MethodTrace.enter(85755)
            dialog.dismiss()
            if (id == 2) {
                activity.viewModel.albumService.openAlbum(activity)
            }
            MethodTrace.exit(85755)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(85765)
        // When recovery intercepts the launch, super.onCreate is skipped; MethodTrace.exit is
        // called before the early return so every enter stays paired.
        isIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (isIntercepted){
            MethodTrace.exit(85765)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(85765)
    }

    override fun onDestroy() {
        MethodTrace.enter(85768)
        // The flag from onCreate goes to restoreActivity; when that returns true, super.onDestroy
        // is not called.
        if (AppRecoveryUtils.restoreActivity(this, isIntercepted)) {
            MethodTrace.exit(85768)
            return
        }
        super.onDestroy()
        MethodTrace.exit(85768)
    }

    override fun isSectionBarEnabled(): Boolean = true

    override fun startDownload(items: ArrayList<CloudStorageDownloadItem>) {
        MethodTrace.enter(85750)
        // The items are stored before the download call, so they are kept even when the failure
        // dialog is shown.
        downloadItems = items
        // A negative count from downloadEventList shows the failure dialog, and 0 or more ends the
        // activity; for example, -1 shows the dialog and 0 finishes.
        val downloadedListsize = viewModel.downloadEventList(items, 0L)
        if (downloadedListsize < 0) {
            TipsDialog.newInstance(
                getString(StringRes.downloadFailTitle),
                getString(StringRes.downloadFailContent),
                false,
                false
            )
                .addButton(2, getString(StringRes.downloadFailActionButton))
                .addButton(1, getString(StringRes.downloadFailDismissButton))
                .setOnClickListener { id, dialog -> handleDeleteDialogClick(this, id, dialog) }
                .show(supportFragmentManager, AbstractFileListOperationActivity.TAG16)

        } else {
            finishWithResult()
        }
        MethodTrace.exit(85750)
    }

    fun finishWithResult() {
        MethodTrace.enter(85753)

        // Loading is dismissed, then result 70301 is set with an empty intent before finish(), so
        // the caller receives that code.
        this.dismissLoading()

        val intent = Intent()
        setResult(70301, intent)
        finish()
        MethodTrace.exit(85753)
    }

    override fun getViewExtras(targetViewId: Int): HashMap<String, String> {
        MethodTrace.enter(85751)
        // For deviceTrackedView the extras hold only devId. Any other view gets the base class
        // map, or an empty map when that is null, so null is never returned.
        val keyValues = if (targetViewId == IdRes.deviceTrackedView) {
            // 统计时标明事件所属的设备
            HashMap<String, String>(1).also {
                it["devId"] = deviceId
            }
        } else {
            super.getViewExtras(targetViewId) ?: HashMap()
        }
        MethodTrace.exit(85751)
        return keyValues
    }

    override fun initData2(bundle: Bundle?) {
        MethodTrace.enter(85749)
        super.initData2(bundle)

        if (cloudStorageListType == 1) {
            // The cast throws ClassCastException if viewModel is not a FileListBaseViewModel.
            val viewModelHis = viewModel as FileListBaseViewModel
            // The filter returns true only when adding with 50 or more already selected, after
            // showing a toast. For example, with 50 selected, adding a 51st returns true, while
            // removals and adds below 50 return false.
            viewModelHis.setSelectionFilter { isAdd ->
                if (isAdd) {
                    if (viewModelHis.getSelectedCount() >= 50) {
                        showToast(getString(StringRes.selectLimitTip, 50))
                        return@setSelectionFilter true
                    }
                }

                false
            }
        }
        MethodTrace.exit(85749)
    }
    fun initViewModels(): FileListBaseViewModel {
        MethodTrace.enter(85748)
        // ViewModelProvider(this) scopes both view models to this activity, so the same instances
        // come back after a configuration change; presenter is set here as a side effect.
        presenter = ViewModelProvider(this).get(SytaToViewModel::class.java)
        val listViewModel = ViewModelProvider(this).get(CloudStorageViewModel::class.java)
        MethodTrace.exit(85748)
        return listViewModel
    }

    override fun createViewModel(): FileListBaseViewModel {
        MethodTrace.enter(85760)
        // createViewModel only delegates to initViewModels, which also sets presenter.
        val listViewModel = initViewModels()
        MethodTrace.exit(85760)
        return listViewModel
    }
}
