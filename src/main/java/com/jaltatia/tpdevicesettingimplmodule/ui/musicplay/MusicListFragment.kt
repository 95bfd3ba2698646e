/*
 * Shows the music library stored on a device's SD card as a list and routes the user's actions on
 * it to a shared view model and to the hosting activity. newInstance stores the device id, list
 * type and channel in the arguments, and initData copies them into the view model and starts the
 * loading spinner. handleStorageInfo, called from outside, either shows an SD card panel or asks
 * the view model for the library. The LiveData observers registered in startObserve then fill the
 * adapter, highlight the playing song and react to sheet lists and errors. The song menu records
 * the chosen music id in pendingMusicId and pendingIndex so the later sheet-list reply knows which
 * song to add.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.musicplay

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import res.AnimRes
import app.res.ColorRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import app.res.ViewIds

import app.track2.TrackProxy
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicBean
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicSheetBean
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tplibcomm.ui.view.MusicSDInfoView
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import com.jaltatia.uifoundation.dialog.PicEditTextDialog
import com.jaltatia.uifoundation.dialog.TipsDialog

import music.list.MusicListAdapter

import musicplay.viewmodel.MusicPlayDataViewModel

import tracelog.MethodTrace

import ui.binding2.MusicSdInfoBinding

/**
 * Passes false to the base class and serves as the click listener both for its own views and for
 * the SD info panel's single button, so two onClick overloads exist.
 */
class MusicListFragment : BaseVMFragment<MusicPlayDataViewModel, MusicSdInfoBinding>(false),
    View.OnClickListener, MusicSDInfoView.Listener {
    /**
     * deviceId, listType and channelId stay 0 when no arguments bundle exists, but become -1 (list
     * type and channel) when a bundle lacks those keys.
     */
    private var deviceId: Long = 0
    private var listType: Int = 0
    private var channelId: Int = 0
    private val musicList: MutableList<MusicBean> = mutableListOf()
    private var adapter: MusicListAdapter? = null
    private var sheetList: MutableList<MusicSheetBean> = mutableListOf()
    /**
     * Set in onActionClick when a song's menu opens; showAddSheetDialog reads it as the song to
     * put into a newly created sheet.
     */
    private var pendingMusicId = 0
    /**
     * Read once when the adapter is built in initView, then set to the chosen music id when "add
     * to sheet" is tapped and sent to SelectSheetActivity as a one-element list.
     */
    private var pendingIndex = 0
    private var playingMusicId = 0
    /**
     * Chooses what the SD panel button does in onClick(): true after statuses 0, 5 and 8, false
     * after the format branch, unchanged when the library is fetched.
     */
    private var sdCardNotExist = false

    private val itemListener: MusicListAdapter.MusicItemListener = object : MusicListAdapter.MusicItemListener {
        override fun onItemClick(item: MusicBean, position: View, index: Int) {
            MethodTrace.enter(106045)
            // Marks the tapped song as selected in the adapter before leaving for the detail
            // screen, passing "play" as the action.
            adapter?.setSelectedId(item.musicId)
            activity?.let { MusicPlayerDetailActivity.launch(it, deviceId, listType, channelId, item.musicId, item.name, "play") }
            MethodTrace.exit(106045)
        }

        override fun onActionClick(item: MusicBean, view: View, index: Int) {
            MethodTrace.enter(106046)
            // The menu's buttons can only be tapped after this handler returns, so pendingMusicId
            // is already set when a sheet is created from that menu.
            showMusicMenuDialog(item.musicId)
            pendingMusicId = item.musicId
            MethodTrace.exit(106046)
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): MusicSdInfoBinding {
        MethodTrace.enter(106048)
        val inflate = MusicSdInfoBinding.inflate(inflater, container, false)
        MethodTrace.exit(106048)
        return inflate
    }

    override fun initVM(): MusicPlayDataViewModel {
        MethodTrace.enter(106049)
        // Scoped to this fragment, so the view model is not shared with the activity or sibling
        // fragments.
        val viewModel = ViewModelProvider(this).get(MusicPlayDataViewModel::class.java)
        MethodTrace.exit(106049)
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(106051)
        arguments?.let {
            deviceId = it.getLong("extra_device_id", 0L)
            listType = it.getInt("extra_list_type", -1)
            channelId = it.getInt("extra_channel_id", -1)
        }
        // listType is stored in the view model's slotId field.
        viewModel.deviceNo = deviceId
        viewModel.slotId = listType
        viewModel.channelId = channelId
        // The spinner stays up until storage info, a music list or an error reply hides it.
        showLoadingView(true)
        MethodTrace.exit(106051)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(106050)
        // The adapter starts with the empty shared musicList; later data arrives through
        // setMusicList, not by mutating this list.
        adapter = MusicListAdapter(musicList, pendingIndex, itemListener)
        binding?.fileList?.adapter = adapter
        binding?.fileList?.layoutManager = LinearLayoutManager(activity)
        // All these views share one listener; onClick(view) tells them apart by comparing against
        // the binding's views.
        binding?.titleText?.setOnClickListener(this)
        binding?.artistText?.setOnClickListener(this)
        binding?.thumbImage?.setOnClickListener(this)
        binding?.pathText?.setOnClickListener(this)
        binding?.sdInfoView?.setViewClickListener(this)
        binding?.durationText?.setOnClickListener(this)
        MethodTrace.exit(106050)
    }

    override fun startObserve() {
        MethodTrace.enter(106053)
        super.startObserve()
        observeLists()
        // The !! throws if the view model ever posts a null player status.
        viewModel.playerStatus.observe(viewLifecycleOwner, { info: SingleMusicInfo? -> handleMusicInfo(info!!) })
        viewModel.errorMessage.observe(viewLifecycleOwner, { pair: Pair<Boolean, String> -> handleDeleteResult(pair) })
        // The Boolean value is ignored; any emission just asks the host activity to refresh its
        // song list.
        viewModel.loading.observe(viewLifecycleOwner, { bool: Boolean? -> handleStopped(bool) })
        MethodTrace.exit(106053)
    }

    private fun observeLists() {
        MethodTrace.enter(106058)
        viewModel.musicList.observe(viewLifecycleOwner, { list: ArrayList<MusicBean> -> handleMusicList(list) })
        viewModel.musicSheetList.observe(viewLifecycleOwner, { list: ArrayList<MusicSheetBean> -> handleSheetList(list) })
        MethodTrace.exit(106058)
    }

    fun handleStorageInfo(deviceStorageInfo: DeviceStorageInfo) {
        MethodTrace.enter(106056)
        // Example: status 5 shows the "no SD card" panel and leaves the list unloaded, while
        // status 3 hides the panel and requests the library, keeping the spinner up until
        // handleMusicList.
        when (deviceStorageInfo.status) {
            // no usable SD card
            0, 5, 8 -> {
                showLoadingView(false)
                sdCardNotExist = true
                binding?.sdInfoView?.visibility = View.VISIBLE
                binding?.sdInfoView?.setTexts(
                    getString(StringRes.deivce_music_list_not_sdcard),
                    getString(StringRes.deivce_music_list_buy_sdcard)
                )
            }

            // These statuses leave sdCardNotExist unchanged.
            2, 3, 4, 7 -> {
                binding?.sdInfoView?.visibility = View.GONE
                viewModel.getMusicLibraryList()
            }

            // SD card needs formatting
            else -> {
                // Reached by every status not listed above, such as 1, 6 or anything above 8.
                showLoadingView(false)
                sdCardNotExist = false
                binding?.sdInfoView?.visibility = View.VISIBLE
                binding?.sdInfoView?.setTexts(
                    getString(StringRes.deivce_music_list_sdcard_format),
                    getString(StringRes.deivce_music_list_sdcard_format_btn)
                )
            }
        }
        MethodTrace.exit(106056)
    }

    private fun handleMusicInfo(info: SingleMusicInfo) {
        MethodTrace.enter(106071)
        // requireActivity throws if the fragment is detached when a status arrives; the player bar
        // is only updated when the host is DeviceMusicPlayerActivity.
        val activity = requireActivity()
        if (activity is DeviceMusicPlayerActivity) {
            activity.updatePlayerBar(info)
        }
        updatePlayingState(info)
        playingMusicId = info.musicId
        MethodTrace.exit(106071)
    }

    fun handleDeleteResult(resultInfo: Pair<Boolean, String>) {
        MethodTrace.enter(106072)
        // A true first value shows the list and hides the retry views; false hides the list, shows
        // thumbImage and pathText, whose clicks reload the player state, and toasts the second
        // value.
        showLoadingView(false)
        if (resultInfo.first) {
            binding?.infoLayout?.visibility = View.VISIBLE
            binding?.fileList?.visibility = View.VISIBLE
            binding?.thumbImage?.visibility = View.GONE
            binding?.pathText?.visibility = View.GONE
        } else {
            binding?.infoLayout?.visibility = View.GONE
            binding?.fileList?.visibility = View.GONE
            binding?.thumbImage?.visibility = View.VISIBLE
            binding?.pathText?.visibility = View.VISIBLE
            showToast(resultInfo.second)
        }
        MethodTrace.exit(106072)
    }

    private fun handleStopped(it: Boolean?) {
        MethodTrace.enter(106073)
        // Like handleMusicInfo, this throws if the fragment is detached when the value arrives.
        val activity = requireActivity()
        if (activity is DeviceMusicPlayerActivity) {
            activity.refreshSongList()
        }
        MethodTrace.exit(106073)
    }

    private fun handleMusicList(list: ArrayList<MusicBean>) {
        MethodTrace.enter(106074)
        showLoadingView(false)
        // An empty list shows the empty-state views instead; durationText among them leads to
        // addLocalMusic through onClick(view).
        if (list.size <= 0) {
            binding?.infoLayout?.visibility = View.GONE
            binding?.fileList?.visibility = View.GONE
            binding?.iconImage?.visibility = View.VISIBLE
            binding?.sizeText?.visibility = View.VISIBLE
            binding?.durationText?.visibility = View.VISIBLE
            binding?.controlLayout?.visibility = View.VISIBLE
        } else {
            binding?.iconImage?.visibility = View.GONE
            binding?.sizeText?.visibility = View.GONE
            binding?.durationText?.visibility = View.GONE
            binding?.controlLayout?.visibility = View.GONE
            binding?.infoLayout?.visibility = View.VISIBLE
            binding?.fileList?.visibility = View.VISIBLE
            adapter?.setMusicList(list)
            // The status line is formatted with the song count, for example 12 songs gives the
            // resource string filled with 12.
            binding?.statusText?.text = getString(StringRes.music_list_status, list.size)
        }
        MethodTrace.exit(106074)
    }

    private fun handleSheetList(list: ArrayList<MusicSheetBean>) {
        MethodTrace.enter(106075)
        // Kept so containsSheetName can reject duplicate names later.
        sheetList = list
        // Reply to the "add to sheet" menu action: with no sheets yet the user is asked to create
        // one, otherwise a sheet picker opens for the song in pendingIndex.
        if (sheetList.size == 0) {
            showAddSheetDialog()
        } else {
            activity?.let { SelectSheetActivity.start(it, deviceId, listType, channelId, arrayListOf(pendingIndex)) }
        }
        MethodTrace.exit(106075)
    }

    fun showLoadingView(isShow: Boolean) {
        MethodTrace.enter(106059)
        if (isShow) {
            binding?.coverImage?.visibility = View.VISIBLE
            binding?.thumbImage?.visibility = View.GONE
            binding?.pathText?.visibility = View.GONE
            // Showing the spinner also hides thumbImage and pathText, so the retry views never
            // overlap it.
            val animation = AnimationUtils.loadAnimation(context, AnimRes.loading_anim)
            binding?.coverImage?.animation = animation
            animation.start()
        } else {
            val view = binding?.coverImage
            if (view != null) {
                // The animation is cancelled and detached before hiding, so a hidden cover view
                // keeps no running animation.
                val animation = view.animation
                if (animation != null) {
                    animation.cancel()
                    view.animation = null
                }
                view.visibility = View.GONE
            }
        }
        MethodTrace.exit(106059)
    }

    /**
     * Called from outside, for example after the SD card state changes; hides the panel and shows
     * the spinner while the library is refetched.
     */
    fun reloadMusicList() {
        MethodTrace.enter(106057)
        viewModel.getMusicLibraryList()
        binding?.sdInfoView?.visibility = View.GONE
        showLoadingView(true)
        MethodTrace.exit(106057)
    }

    fun reloadLibrary() {
        MethodTrace.enter(106061)
        // Requests the player status with false as its only argument.
        viewModel.reqMusicPlayerStatus(false)
        MethodTrace.exit(106061)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(106060)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only result code 1 is acted on; the edit type values match the ones passed to
            // MusicPlayerEditActivity.launch in onClick(view) and addLocalMusic.
            2803 -> if (resultCode == 1) {
                val type = data?.getStringExtra("extra_edit_type")
                if (type == "type_music_library") {
                    // After a library edit both the list and the player status are refreshed;
                    // after adding local music only the library is refetched.
                    viewModel.refreshMusicList()
                    reloadLibrary()
                } else if (type == "type_add_local_music") {
                    viewModel.getMusicLibraryList()
                }
            }
            2805 -> if (resultCode == 1) {
                reloadLibrary()
            }
            else -> {}
        }
        MethodTrace.exit(106060)
    }

    /**
     * Handles the SD info panel's button; nothing happens unless the host is
     * DeviceMusicPlayerActivity.
     */
    override fun onClick() {
        MethodTrace.enter(106070)
        if (sdCardNotExist) {
            val activity = activity
            if (activity is DeviceMusicPlayerActivity) {
                activity.requestSongList()
            }
        } else {
            val activity = activity
            if (activity is DeviceMusicPlayerActivity) {
                activity.formatSdCard()
            }
        }
        MethodTrace.exit(106070)
    }

    fun updatePlayingState(singleMusicInfo: SingleMusicInfo) {
        MethodTrace.enter(106055)
        // Only the exact string "stoped" clears the highlight, by passing 0; for example state
        // "playing" with id 7 selects song 7.
        if (singleMusicInfo.state != "stoped") {
            adapter?.setSelectedId(singleMusicInfo.musicId)
        } else {
            adapter?.setSelectedId(0)
        }
        playingMusicId = singleMusicInfo.musicId
        MethodTrace.exit(106055)
    }

    private fun showAddSheetDialog() {
        MethodTrace.enter(106064)
        // Confirming with a name that already exists keeps the dialog open and shows an error;
        // otherwise the dialog closes and a sheet with that name is created holding
        // pendingMusicId.
        CommonWithPicEditTextDialog.newInstanceTitleOnly(getString(StringRes.music_list_store_title), true, false, 5).setOnConfirmClickListener { it: PicEditTextDialog ->
            val name = it.editText.clearEditText.text.toString()
            if (!containsSheetName(name)) {
                it.dismiss()
                viewModel.addNewMusicSheet(name, pendingMusicId)
            } else {
                it.editText.setErrorView(getString(StringRes.music_sheet_storage_tips), ColorRes.edit_error_text)
            }
        }.show(childFragmentManager, TAG)
        MethodTrace.exit(106064)
    }

    fun containsSheetName(sheetName: String): Boolean {
        MethodTrace.enter(106065)
        var result = false
        // Exact, case-sensitive comparison against the sheet list last received in
        // handleSheetList; an empty sheetList always gives false.
        if (sheetList.any { it.name == sheetName }) {
            result = true
        }
        MethodTrace.exit(106065)
        return result
    }

    fun addLocalMusic() {
        MethodTrace.enter(106069)
        // With both storage permissions the local music picker opens directly; otherwise a tips
        // dialog is shown the first time, and later calls request the permissions straight away.
        if (hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            val activity = requireActivity()
            MusicPlayerEditActivity.launch(activity, deviceId, "type_add_local_music", listType, channelId)
        } else if (!isRequestPermissionTipsKnown(context, "permission_tips_known_in_music_activity")) {
            showRequestPermissionTipsDialog(getString(StringRes.permission_storage_tips))
        } else {
            requestPermission(this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        MethodTrace.exit(106069)
    }

    override fun onRequestPermissionTipsRead() {
        MethodTrace.enter(106068)
        // Records the tips as seen under the same key checked in addLocalMusic, so the tips dialog
        // is not shown again, and asks for the permissions.
        requestPermissionTipsRead("permission_tips_known_in_music_activity", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        MethodTrace.exit(106068)
    }

    override fun onPermissionGranted(permissions: List<String>) {
        MethodTrace.enter(106067)
        activity?.let {
            // Skips launching when the host activity is already destroyed; permissions are checked
            // again before opening the picker.
            if (it.isDestroyed) {
                MethodTrace.exit(106067)
                return
            }
            if (hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                MusicPlayerEditActivity.launch(it, deviceId, "type_add_local_music", listType, channelId)
            }
        }
        MethodTrace.exit(106067)
    }

    override fun onPermissionDenied(permissions: List<String>, showAlways: Boolean) {
        MethodTrace.enter(106066)
        activity?.let {
            if (it.isDestroyed) {
                MethodTrace.exit(106066)
                return
            }
            // Points the user to the settings dialog only while either storage permission is still
            // missing.
            if (!hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showSettingPermissionDialog(getString(StringRes.permission_storage_tips))
            }
        }
        MethodTrace.exit(106066)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(106052)
        // Reported to TrackProxy before any branch, so every click is tracked even on views with
        // no action below.
        TrackProxy.onViewClicked(view)
        if (view == binding?.artistText) {
            val activity = requireActivity()
            MusicPlayerEditActivity.launch(activity, deviceId, "type_music_library", listType, channelId)
        } else if (view == binding?.thumbImage || view == binding?.pathText) {
            // Asks the host to reload the player state and shows the spinner until a reply hides
            // it.
            activity?.let { if (it is DeviceMusicPlayerActivity) { it.loadPlayerState() } }
            showLoadingView(true)
        } else if (view == binding?.titleText || view == binding?.durationText) {
            addLocalMusic()
        }
        MethodTrace.exit(106052)
    }

    private fun showDeleteConfirmDialog(position: Int) {
        MethodTrace.enter(106063)
        // Button 1 only closes the dialog; button 2 closes it and deletes. The parameter receives
        // a music id from the menu, sent to the view model as a one-element list.
        TipsDialog.newInstance(getString(StringRes.music_list_dialog_delete_tips), getString(StringRes.music_list_dialog_tips), false, false)
            .addButton(1, getString(StringRes.common_cancel))
            .addButton(2, getString(StringRes.common_delete), ColorRes.dialog_delete_text)
            .setOnClickListener { which: Int, dialog: TipsDialog ->
                dialog.dismiss()
                if (which == 2) {
                    viewModel.delLibraryMusic(arrayListOf(position))
                }
            }
            .show(childFragmentManager, TAG)
        MethodTrace.exit(106063)
    }

    private fun showMusicMenuDialog(musicId: Int) {
        MethodTrace.enter(106062)
        // A bottom dialog 128 dp high, dimmed to 0.4 and dismissed by touching outside, with "add
        // to sheet" and delete entries.
        CustomLayoutDialog.init().setLayoutId(LayoutRes.dialog_music_menu).setConvertViewHolder { holder: CustomLayoutDialogViewHolder, dialog: BaseCustomLayoutDialog ->
            (holder.getView(ViewIds.add_to_sheet_tv) as TextView).setText(StringRes.music_add_to_sheet)
            (holder.getView(ViewIds.add_to_sheet_tv) as TextView).setOnClickListener { view: View? ->
                dialog.dismiss()
                // The sheet list reply arrives later in handleSheetList, which uses the
                // pendingIndex set here.
                viewModel.getMusicSheetList()
                pendingIndex = musicId
            }
            (holder.getView(ViewIds.delete_tv) as TextView).setOnClickListener { view: View? ->
                dialog.dismiss()
                // Deletion only happens after the second confirmation dialog.
                showDeleteConfirmDialog(musicId)
            }
        }.setOutCancel(true).setDimAmount(0.4f).setShowBottom(true).setHeightInDp(128).show(childFragmentManager, TAG)
        MethodTrace.exit(106062)
    }

    companion object {
        /**
         * The argument keys must match those read in initData, or the fragment falls back to its
         * defaults.
         */
        fun newInstance(deviceId: Long, listType: Int, channelId: Int): MusicListFragment {
            MethodTrace.enter(106044)
            val fragment = MusicListFragment()
            val args = Bundle().apply {
                putLong("extra_device_id", deviceId)
                putInt("extra_list_type", listType)
                putInt("extra_channel_id", channelId)
            }
            fragment.arguments = args
            MethodTrace.exit(106044)
            return fragment
        }
    }
}
