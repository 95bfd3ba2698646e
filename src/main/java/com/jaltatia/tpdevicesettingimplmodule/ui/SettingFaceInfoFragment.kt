/*
 * Shows and edits one face-album entry: its name row, a follow switch, a list-membership row and
 * the face image. The view model subclass is picked from the album type in the fragment arguments,
 * and initData then builds the faceInfo that initView and the click handlers read. User actions
 * either start the modify activity with request code 27 or 101, whose results onActivityResult
 * handles, or call view model methods whose outcome comes back as an integer on resultLiveData and
 * is dispatched in startObserve. The image is loaded from a cached path when one was passed,
 * otherwise through requestDownload and the downloadLiveData observer.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.track2.TrackProxy
import app.devicesetting.viewmodel.BaseFaceInfoViewModel
import app.devicesetting.viewmodel.CloudFaceInfoViewModel
import app.devicesetting.viewmodel.DeviceSettingViewModel
import app.devicesetting.viewmodel.SdcardFaceInfoViewModel
import app.devicesetting.viewmodel.VisitHistoryFaceInfoViewModel
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.DownloadBean
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import ui.binding2.ProfileBinding

class SettingFaceInfoFragment : BaseDeviceDetailSettingVMFragment<BaseFaceInfoViewModel, ProfileBinding>(false), View.OnClickListener, SettingItemView.OnItemViewClickListener {

    companion object {
        /**
         * Used as the fragment-manager tag when the delete dialog is shown; the !! asserts that
         * simpleName is non-null.
         */
        val TAG = SettingFaceInfoFragment::class.java.simpleName!!
    }

    // Picks the view model class for the album type passed in the arguments.
    private object AlbumViewModelTypes {
        /**
         * Example: album type 0 gives the cloud model, 2 the SD card model, and 1 (the default in
         * createAlbumViewModel) or any other value the visit-history model.
         */
        fun getViewModelClass(albumType: Int): Class<out BaseFaceInfoViewModel> {
            return when (albumType) {
                0 -> {
                    CloudFaceInfoViewModel::class.java
                }
                2 -> {
                    SdcardFaceInfoViewModel::class.java
                }
                else -> VisitHistoryFaceInfoViewModel::class.java
            }
        }
    }

    /**
     * Image path handed in by the caller; when null or empty, initView requests a download instead
     * of loading it.
     */
    private var cachedPath: String? = null
    /**
     * Set only in createAlbumViewModel and forwarded in both bundles started from this screen, so
     * the modify activity gets the same album type.
     */
    private var albumType = 0

    override fun initData() {
        MethodTrace.enter(101115)
        // Both ids are read, but only one is used, depending on whether the view model is the SD
        // card one.
        val targetId = arguments?.getInt("setting_face_info_id", 0)
        val vId = arguments?.getString("setting_visitor_id")
        val isFollow = arguments?.getBoolean("setting_face_info_follow_status", false)
        cachedPath = arguments?.getString("setting_face_info_cached_path")
        // Taken from the single-face-album flag, false when absent; onClick uses it to choose
        // between finishing the activity and exporting video.
        viewModel.isBusy = arguments?.getBoolean("setting_from_single_face_album", false) ?: false
        // SD card albums key the person by the integer id turned into a string; other albums use
        // the visitor id, or an empty string when it is missing. initView and later handlers all
        // read this faceInfo.
        viewModel.faceInfo = if (viewModel.isFromSdcard()) {
            viewModel.createFollowedPerson(targetId.toString(), isFollow ?: false)
        } else {
            viewModel.createFollowedPerson(vId ?: "", isFollow ?: false)
        }
        // Only the cloud album fetches comparison info here.
        if (viewModel.isFromCloud()) {
            viewModel.reqGetFaceComparisonInfo()
        }
        MethodTrace.exit(101115)
    }

    private fun createAlbumViewModel(): BaseFaceInfoViewModel {
        MethodTrace.enter(101113)
        albumType = arguments?.getInt("setting_face_album_type", 1)
            ?: 1
        val viewModel = ViewModelProvider(this).get(AlbumViewModelTypes.getViewModelClass(albumType))
        MethodTrace.exit(101113)
        return viewModel
    }

    override fun initView() {
        MethodTrace.enter(101116)
        // The back button finishes the hosting activity instead of popping this fragment.
        settingActivity.titleBar.updateLeftImage({
            MethodTrace.enter(101128)
            activity?.finish()
            MethodTrace.exit(101128)
        })
        // A null or empty name is shown as the default album name.
        binding?.itemOne?.apply {
            val faceName = viewModel.faceInfo.name
            setSingleLineWithRightTextStyle(
                if (faceName.isNullOrEmpty()) getString(StringRes.setting_face_album_default_name) else viewModel.faceInfo.name
            )
            updateBackground(ContextCompat.getDrawable(requireContext(), ResourceIds.settingItemBackground))
            setOnItemViewClickListener(this@SettingFaceInfoFragment)
        }
        // The switch starts from faceInfo.isFollow, and its hint text depends on online mode.
        binding?.itemThree?.apply {
            setTwoLineWithSwitchStyle(
                getString(StringRes.face_album_delete_record_mine_title),
                if (viewModel.isOnlineMode()) getString(StringRes.face_album_delete_record_mine_hint_online) else getString(StringRes.face_album_delete_record_mine_hint),
                viewModel.faceInfo.isFollow
            )
            updateBackground(ContextCompat.getDrawable(requireContext(), ResourceIds.settingItemBackground))
            setOnItemViewClickListener(this@SettingFaceInfoFragment)
        }
        updateFollowItem()
        // Only nameText is registered for onClick.
        TPViewUtils.setOnClickListenerTo(this, binding?.nameText)
        // initView runs again after request 27 and on result code 2, so a missing cached path
        // requests a download each time.
        if (cachedPath.isNullOrEmpty()) {
            requestDownload()
        } else {
            loadImage(cachedPath ?: "")
        }
        MethodTrace.exit(101116)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ProfileBinding {
        MethodTrace.enter(101130)
        val binding = inflateBinding(inflater, container)
        MethodTrace.exit(101130)
        return binding
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ProfileBinding {
        MethodTrace.enter(101112)
        // attachToParent is false so the fragment host adds the root view itself.
        val binding = ProfileBinding.inflate(inflater, container, false)
        MethodTrace.exit(101112)
        return binding
    }

    override fun createViewModel(): BaseFaceInfoViewModel {
        MethodTrace.enter(101131)
        val viewModel = createAlbumViewModel()
        MethodTrace.exit(101131)
        return viewModel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(101111)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            27 -> {
                // Request 27 comes from the item-three row: records are refreshed and every row is
                // rebuilt.
                viewModel.refreshRecords()
                initView()
            }
            101 -> {
                // Request 101 comes from openAlbumEditor. The id is chosen by the same rule as in
                // initData, and the name from createFollowedPerson replaces both the row text and
                // faceInfo.name, with the default label shown when it is empty.
                val faceId = if (viewModel.isFromSdcard()) viewModel.faceInfo.id.toString() else viewModel.faceInfo.visitorId
                val name = viewModel
                    .createFollowedPerson(faceId, viewModel.faceInfo.isFollow)
                    .name
                binding?.itemOne?.updateRightTv(
                    if (name.isNullOrEmpty()) getString(StringRes.setting_face_album_default_name) else name
                )
                viewModel.faceInfo.name = name
            }
        }
        MethodTrace.exit(101111)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(101117)
        TrackProxy.onViewClicked(v)
        when (v.id) {
            ViewIds.id_tv_rename -> {
                // In busy mode this only closes the activity; otherwise the view model exports
                // video using the activity.
                if (viewModel.isBusy) {
                    settingActivity.finish()
                } else {
                    viewModel.exportVisitorVideo(settingActivity)
                }
            }
        }
        MethodTrace.exit(101117)
    }

    override fun onItemViewClicked(itemView: SettingItemView) {
        MethodTrace.enter(101118)
        when (itemView.id) {
            ViewIds.id_tv_setting_item_two -> {
                openAlbumEditor()
            }
            ViewIds.id_tv_setting_item_three -> {
                // Uses request code 27 so that onActivityResult refreshes records on return.
                val bundle = Bundle()
                bundle.putInt("setting_face_album_type", albumType)
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                    settingActivity, this,
                    viewModel.deviceId,
                    deviceSettingCategory,
                    deviceChannelId,
                    27,
                    bundle
                )
            }
        }
        MethodTrace.exit(101118)
    }

    override fun onItemSwitchClicked(itemView: SettingItemView) {
        MethodTrace.enter(101119)
        when (itemView.id) {
            // faceInfo is not flipped here; the switch is resynced from faceInfo.isFollow when
            // result code 0 arrives.
            ViewIds.id_ll_delete_record -> {
                viewModel.requestFaceList()
            }
        }
        MethodTrace.exit(101119)
    }

    override fun startObserve() {
        MethodTrace.enter(101114)
        super.startObserve()
        viewModel.resultLiveData.observe(
            viewLifecycleOwner,
            {
                MethodTrace.enter(101126)
                // 0 resyncs the switch, toasts according to isFollow and, for SD card, sets the
                // activity result. 1 shows the delete dialog, 2 rebuilds the view and 3 refreshes
                // the follow row. Null and other values are ignored.
                if (it != null) {
                    when (it) {
                        0 -> {
                            binding?.itemThree?.updateSwitchStatus(viewModel.faceInfo.isFollow)
                            if (viewModel.faceInfo.isFollow) {
                                showToast(getString(StringRes.face_album_delete_record_start_save_success))
                            } else {
                                showToast(getString(StringRes.face_album_delete_record_stop_save_need_save))
                            }
                            if (viewModel.isFromSdcard()) {
                                val intent = Intent()
                                // The result code 90001 goes back with an empty intent to whoever
                                // started the activity.
                                settingActivity.setResult(90001, intent)
                            }
                        }
                        1 -> {
                            showDeleteDialog(viewModel.recordType)
                        }
                        2 -> {
                            initView()
                        }
                        3 -> {
                            updateFollowItem()
                        }
                    }
                }
                MethodTrace.exit(101126)
            }
        )
        // Each published download result is loaded by its path.
        viewModel.downloadLiveData.observe(viewLifecycleOwner, Observer {
            MethodTrace.enter(101127)
            loadImageFromDownloadBean(it)
            MethodTrace.exit(101127)
        })
        MethodTrace.exit(101114)
    }

    private fun requestDownload() {
        MethodTrace.enter(101122)
        // A negative reqId loads an empty path directly. With a non-negative reqId nothing is
        // loaded here, and the image arrives through downloadLiveData.
        if (viewModel.downloadResult.reqId < 0) {
            loadImageFromDownloadBean(DownloadBean(-1, 6, ""))
        }
        MethodTrace.exit(101122)
    }

    private fun loadImageFromDownloadBean(result: DownloadBean) {
        MethodTrace.enter(101123)
        loadImage(result.path)
        MethodTrace.exit(101123)
    }

    private fun loadImage(path: String) {
        MethodTrace.enter(101124)
        // Memory and disk caching are off, so each call reloads from the path; FIT_XY then
        // stretches the image to the view bounds.
        TPImageLoaderUtil.getInstance().loadImg(
            this,
            path,
            binding?.avatarImage,
            TPImageLoaderOptions().setMemoryCache(false)
                .setDiskCache(false)
        )
        binding?.avatarImage?.scaleType = ImageView.ScaleType.FIT_XY
        MethodTrace.exit(101124)
    }

    private fun openAlbumEditor() {
        MethodTrace.enter(101121)
        val bundle = Bundle()
        // Edit type 2 and the whole faceInfo parcelable go to the modify activity, and the result
        // returns as request 101.
        bundle.putInt("setting_face_album_type", albumType)
        bundle.putInt(
            "setting_edit_type",
            2
        )
        bundle.putParcelable("extra_face_album_face_info", viewModel.faceInfo)
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            settingActivity, this,
            deviceForSetting.getDeviceID(),
            deviceSettingCategory,
            deviceChannelId,
            101,
            bundle
        )
        MethodTrace.exit(101121)
    }

    private fun updateFollowItem() {
        MethodTrace.enter(101125)
        // Rebuilt in every initView and on result code 3. The row is shown only for cloud albums,
        // and its icon reflects getIsTargetInList.
        binding?.itemTwo?.apply {
            setSingleLineWithRightTextStyle("")
                .updateTitleTv(
                    if (viewModel.isOnlineMode()) getString(StringRes.face_album_delete_record_mine_setting_title_online) else getString(
                        StringRes.face_album_delete_record_mine_setting_title
                    )
                )
            setOnItemViewClickListener(this@SettingFaceInfoFragment)
            updateRightDynamicIv(if (viewModel.getIsTargetInList()) ResourceIds.inListIcon else ResourceIds.notInListIcon)
            updateRightDynamicIvVisibility(true)
            updateBackground(ContextCompat.getDrawable(requireContext(), ResourceIds.settingItemBackground))
            setVisibility(if (viewModel.isFromCloud()) View.VISIBLE else View.GONE)
        }
        MethodTrace.exit(101125)
    }

    private fun showDeleteDialog(recordType: Int) {
        MethodTrace.enter(101120)
        // The title is formatted with recordType.
        val deleteDialog = TipsDialog.newInstance(
            getString(
                StringRes.face_album_delete_record_mine_alert_title,
                recordType
            ),
            "",
            false,
            false
        )
            .addButton(1, getString(StringRes.cancel))
            .addButton(
                2,
                getString(StringRes.goto_set)
            )
            .setOnClickListener { data, view ->
                MethodTrace.enter(101129)
                // Only button 2 opens the face detail; any button press dismisses the dialog.
                if (data == 2) {
                    viewModel.openFaceDetail(settingActivity)
                }
                view.dismiss()
                MethodTrace.exit(101129)
            }
        deleteDialog.show(settingActivity.supportFragmentManager, TAG)
        MethodTrace.exit(101120)
    }
}
