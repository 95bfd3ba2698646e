/*
 * Lists a device's music sheets and lets the user create, rename and delete them through dialogs.
 * Sheet data requests go to MusicPlayDataViewModel. newInstance packs the ids into the arguments.
 * initData copies them into fields and the view model, and initView wires the adapter and click
 * handlers. startObserve then routes the view model's sheet list and result pairs into view
 * updates. The host activity reports storage state through updateStorageState, which either
 * requests the list or shows an info banner. noSdCard records which banner is showing, so the
 * banner's button asks the activity either to request songs or to format the card.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.musicplay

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
import tracelog.MethodTrace
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicSheetBean
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tplibcomm.ui.view.MusicSDInfoView
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import com.jaltatia.uifoundation.dialog.PicEditTextDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import music.list.MusicSheetAdapter
import musicplay.viewmodel.MusicPlayDataViewModel
import ui.binding2.MusicSdBinding

/**
 * Implements two click callbacks: onClick(View) serves the header views and the retry icon, and
 * onClick() serves the MusicSDInfoView banner button.
 */
class SongListFragment : BaseVMFragment<MusicPlayDataViewModel, MusicSdBinding>(false), View.OnClickListener, MusicSDInfoView.Listener {

    /**
     * Property initializers and init blocks run in declaration order, so this enter and the exit
     * in the later init block bracket the itemListener initializer.
     */
    init {
        MethodTrace.enter(106256)
    }

    /**
     * Stays 0 unless the arguments carry extra_device_id. It is passed to every activity launched
     * from here.
     */
    private var deviceId = 0L
    /**
     * Becomes -1 when the arguments lack extra_list_type. It is sent to the view model as slotId.
     */
    private var listType = 0
    private var channelId = 0
    /**
     * Replaced by each list the view model emits. isSheetNameTaken checks names against this last
     * received list.
     */
    private var sheetList: List<MusicSheetBean> = ArrayList()
    private var adapter: MusicSheetAdapter? = null
    /**
     * Set only by updateStorageState. It chooses which host action the banner button triggers.
     */
    private var noSdCard: Boolean = false

    /**
     * A row tap opens the sheet detail screen with the sheet's id and name plus this fragment's
     * device, list and channel ids. The action button instead opens the bottom menu for that
     * sheet.
     */
    private val itemListener: MusicSheetAdapter.SheetItemListener = object : MusicSheetAdapter.SheetItemListener {
        override fun onItemClick(bean: MusicSheetBean, view: View, position: Int) {
            MethodTrace.enter(106254)
            // Skipped when the fragment is not attached to an activity.
            activity?.let { it ->
                MusicSheetDetailActivity.launchWithSheetId(it, deviceId, bean.sheetId, bean.name, listType, channelId)
            }
            MethodTrace.exit(106254)
        }

        override fun onActionClick(bean: MusicSheetBean, view: View, position: Int) {
            MethodTrace.enter(106255)
            showSheetMenu(bean.sheetId, bean.name)
            MethodTrace.exit(106255)
        }
    }

    init {
        MethodTrace.exit(106256)
    }

    companion object {
        /**
         * These keys must match the ones initData reads, or the fragment falls back to its default
         * ids.
         */
        fun newInstance(deviceId: Long, listType: Int, channelId: Int): SongListFragment {
            MethodTrace.enter(106253)
            val args = Bundle()
            val fragment = SongListFragment()
            args.putLong("extra_device_id", deviceId)
            args.putInt("extra_list_type", listType)
            args.putInt("extra_channel_id", channelId)
            fragment.arguments = args
            MethodTrace.exit(106253)
            return fragment
        }

        init { MethodTrace.enter(106286); MethodTrace.exit(106286); }
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(106260)
        // Without arguments the fields keep 0. If only some keys are missing, the defaults are 0,
        // -1 and -1.
        arguments?.let {
            deviceId = it.getLong("extra_device_id", 0)
            listType = it.getInt("extra_list_type", -1)
            channelId = it.getInt("extra_channel_id", -1)
        }
        viewModel.deviceNo = deviceId
        viewModel.slotId = listType
        viewModel.channelId = channelId
        // Shows the spinner before any data has arrived. onSheetsChanged, handleResultInfo or the
        // banner branches of updateStorageState hide it again.
        setLoadingVisible(true)
        MethodTrace.exit(106260)
    }

    override fun startObserve() {
        MethodTrace.enter(106261)
        super.startObserve()
        // Both observers are bound to viewLifecycleOwner, so updates stop when the view is
        // destroyed and are not delivered to a stale binding.
        viewModel.musicSheetList.observe(viewLifecycleOwner) { sheetList: ArrayList<MusicSheetBean> -> onSheetsChanged(this@SongListFragment, sheetList) }
        viewModel.errorMessage.observe(viewLifecycleOwner) { resultInfo: Pair<Boolean, String> -> onResultInfoChanged(this@SongListFragment, resultInfo) }
        MethodTrace.exit(106261)
    }


    /**
     * initVM and initVB only forward to createViewModel and inflateBinding below.
     */
    override fun initVM(): MusicPlayDataViewModel {
        MethodTrace.enter(106285)
        val createViewModel = createViewModel()
        MethodTrace.exit(106285)
        return createViewModel
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): MusicSdBinding {
        MethodTrace.enter(106284)
        val inflateBinding = inflateBinding(inflater, container)
        MethodTrace.exit(106284)
        return inflateBinding
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(106259)
        // The adapter starts with the current sheetList, which is empty on first creation. Later
        // lists reach it through setData in onSheetsChanged.
        adapter = MusicSheetAdapter(sheetList, itemListener)
        binding?.listRecycler?.adapter = adapter
        binding?.listRecycler?.layoutManager = LinearLayoutManager(activity)
        binding?.titleText?.setOnClickListener(this)
        binding?.artistText?.setOnClickListener(this)
        binding?.sdIcon?.setOnClickListener(this)
        binding?.pathText?.setOnClickListener(this)
        binding?.albumText?.setOnClickListener(this)
        binding?.infoView?.setViewClickListener(this)
        MethodTrace.exit(106259)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(106262)
        // The tracking call runs for every click before dispatch, including clicks that match no
        // branch.
        TrackProxy.onViewClicked(view)
        when (view) {
            // titleText and albumText both lead to the create dialog. onSheetsChanged disables
            // both once the sheet cap is reached.
            binding?.titleText, binding?.albumText -> showCreateSheetDialog()
            binding?.artistText -> {
                activity?.let { MusicPlayerEditActivity.launch(it, deviceId, "type_music_sheet", listType, channelId) }
            }
            binding?.sdIcon, binding?.pathText -> {
                (activity as? DeviceMusicPlayerActivity)?.loadPlayerState()
                setLoadingVisible(true)
            }
        }
        MethodTrace.exit(106262)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(106263)
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 2803, a result of 1 reloads the list only when extra_edit_type is one
        // of the two listed types. Codes 2805 and 2806 reload on any result of 1. All other codes
        // and results are ignored.
        when (requestCode) {
            2803 -> {
                if (resultCode == 1) {
                    val type = data?.getStringExtra("extra_edit_type")
                    if (type == "type_music_sheet" || type == "type_music_library") {
                        viewModel.getMusicSheetList()
                    }
                }
            }
            2805,
            2806 -> {
                if (resultCode == 1) {
                    viewModel.getMusicSheetList()
                }
            }
        }
        MethodTrace.exit(106263)
    }

    /**
     * Only requests the list. Unlike refreshSheets, it leaves the banner and spinner as they are.
     */
    fun reloadSheets() {
        MethodTrace.enter(106264)
        viewModel.getMusicSheetList()
        MethodTrace.exit(106264)
    }

    /**
     * closeIcon doubles as the spinner. Showing it hides sdIcon and pathText. Hiding it cancels
     * and detaches the rotation but leaves sdIcon and pathText for handleResultInfo to set.
     */
    fun setLoadingVisible(visible: Boolean) {
        MethodTrace.enter(106265)
        if (visible) {
            binding?.closeIcon?.visibility = View.VISIBLE
            binding?.sdIcon?.visibility = View.GONE
            binding?.pathText?.visibility = View.GONE
            val rotateAnimation = AnimationUtils.loadAnimation(context, AnimRes.loading_rotate)
            binding?.closeIcon?.setAnimation(rotateAnimation)
            rotateAnimation.start()
        } else {
            binding?.closeIcon?.let { closeIcon ->
                closeIcon.animation?.let {
                    it.cancel()
                    closeIcon.animation = null
                }
                closeIcon.visibility = View.GONE
            }
        }
        MethodTrace.exit(106265)
    }

    fun showCreateSheetDialog() {
        MethodTrace.enter(106266)
        // The confirm listener keeps the dialog open when the name already exists, so the user can
        // correct it in place.
        CommonWithPicEditTextDialog.newInstanceTitleOnly(getString(StringRes.music_sheet_name_dialog_title), true, false, 5)
            .setOnConfirmClickListener { dialog ->
                onCreateSheetConfirmed(this@SongListFragment, dialog)
            }
            .show(childFragmentManager, TAG)
        MethodTrace.exit(106266)
    }

    fun updateStorageState(deviceStorageInfo: DeviceStorageInfo) {
        MethodTrace.enter(106270)
        // Status 0, 5 or 8 shows the no-card banner and sets noSdCard. Status 2, 3, 4 or 7 hides
        // the banner and requests the list, leaving the spinner running. Any other value, such as
        // 1 or 6, shows the format banner and clears noSdCard.
        when (deviceStorageInfo.status) {
            0, 5, 8 -> {
                setLoadingVisible(false)

                noSdCard = true
                binding?.infoView?.visibility = View.VISIBLE
                binding?.infoView?.setTexts(getString(StringRes.deivce_music_list_not_sdcard), getString(StringRes.deivce_music_list_buy_sdcard))
            }

            2, 3, 4, 7 -> {
                binding?.infoView?.visibility = View.GONE
                viewModel.getMusicSheetList()
            }

            else -> {
                setLoadingVisible(false)

                noSdCard = false
                binding?.infoView?.visibility = View.VISIBLE
                binding?.infoView?.setTexts(getString(StringRes.music_list_sdcard_format_hint), getString(StringRes.music_list_sdcard_format_btn))
            }
        }
        MethodTrace.exit(106270)
    }

    /**
     * Banner button handler. It does nothing when the host activity is not
     * DeviceMusicPlayerActivity.
     */
    override fun onClick() {
        MethodTrace.enter(106274)
        if (noSdCard) {
            (activity as? DeviceMusicPlayerActivity)?.requestSongList()
        } else {
            (activity as? DeviceMusicPlayerActivity)?.formatSdCard()
        }
        MethodTrace.exit(106274)
    }

    /**
     * Hides the banner and shows the spinner while the list is requested again.
     */
    fun refreshSheets() {
        MethodTrace.enter(106271)
        viewModel.getMusicSheetList()
        binding?.infoView?.visibility = View.GONE
        setLoadingVisible(true)
        MethodTrace.exit(106271)
    }

    fun isSheetNameTaken(name: String): Boolean {
        MethodTrace.enter(106267)
        // This is an exact, case-sensitive match, so "Rock" does not collide with "rock". With an
        // empty list, no name counts as taken.
        val result = sheetList.any { it.name == name }
        MethodTrace.exit(106267)
        return result
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MusicSdBinding {
        MethodTrace.enter(106257)
        val binding = MusicSdBinding.inflate(inflater, container, false)
        MethodTrace.exit(106257)
        return binding
    }

    fun createViewModel(): MusicPlayDataViewModel {
        MethodTrace.enter(106258)
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes but is not shared with the activity.
        val createViewModel = ViewModelProvider(this).get(MusicPlayDataViewModel::class.java)
        MethodTrace.exit(106258)
        return createViewModel
    }

    fun showRenameSheetDialog(sheetId: Int, oldName: String) {
        MethodTrace.enter(106268)
        // Same dialog as create, but prefilled with oldName. onRenameSheetConfirmed compares the
        // entry against that name.
        CommonWithPicEditTextDialog.newInstanceWithContent(getString(StringRes.music_sheet_name_dialog_title), true, false, 5, oldName)
            .setOnConfirmClickListener { dialog ->
                onRenameSheetConfirmed(oldName, this@SongListFragment, sheetId, dialog)
            }
            .show(childFragmentManager, TAG)
        MethodTrace.exit(106268)
    }

    fun handleResultInfo(resultInfo: Pair<Boolean, String>) {
        MethodTrace.enter(106269)
        setLoadingVisible(false)
        // A true flag shows the header card and list. A false flag hides them and shows the toast
        // from the second value. sdIcon and pathText stay visible as the retry entry point handled
        // in onClick.
        if (resultInfo.first) {
            binding?.topCard?.visibility = View.VISIBLE
            binding?.listRecycler?.visibility = View.VISIBLE
            binding?.sdIcon?.visibility = View.GONE
            binding?.pathText?.visibility = View.GONE
        } else {
            binding?.topCard?.visibility = View.GONE
            binding?.listRecycler?.visibility = View.GONE
            binding?.sdIcon?.visibility = View.VISIBLE
            binding?.pathText?.visibility = View.VISIBLE
            showToast(resultInfo.second)
        }
        MethodTrace.exit(106269)
    }

    fun showSheetMenu(sheetId: Int, originName: String) {
        MethodTrace.enter(106273)
        // A dimmed bottom sheet, 128 dp high. bindSheetMenu fills in its rename and delete
        // entries.
        CustomLayoutDialog.init().setLayoutId(LayoutRes.dialog_music_sheet_menu)
            .setConvertViewHolder { holder: CustomLayoutDialogViewHolder, dialog: BaseCustomLayoutDialog ->
                bindSheetMenu(this@SongListFragment, sheetId, originName, holder, dialog)
            }.setDimAmount(0.4f)
            .setShowBottom(true)
            .setHeightInDp(128).show(childFragmentManager, TAG)
        MethodTrace.exit(106273)
    }

    fun showDeleteSheetDialog(sheetId: Int) {
        MethodTrace.enter(106272)
        // Button id 1 cancels and id 2 deletes. onDeleteSheetConfirmed acts on these same ids.
        TipsDialog.newInstance(getString(StringRes.music_sheet_delete_title), getString(StringRes.music_sheet_delete_content), false, false)
            .addButton(1, getString(StringRes.common_cancel))
            .addButton(2, getString(StringRes.common_delete), ColorRes.delete_button_text)
            .setOnClickListener { buttonId: Int, dialog: TipsDialog ->
                onDeleteSheetConfirmed(this@SongListFragment, sheetId, buttonId, dialog)
            }.show(childFragmentManager, TAG)
        MethodTrace.exit(106272)
    }

    private fun onSheetsChanged(fragment: SongListFragment, sheetList: ArrayList<MusicSheetBean>) {
        MethodTrace.enter(106275)
        // Every call site passes this, so it refers to the current fragment.
        fragment.let {
            it.setLoadingVisible(false)
            it.sheetList = sheetList
            val binding = it.binding
            // An empty list swaps the list area for controlCard and skips the adapter update and
            // count text.
            if (it.sheetList.isEmpty()) {
                binding?.topCard?.visibility = View.GONE
                binding?.listRecycler?.visibility = View.GONE
                binding?.controlCard?.visibility = View.VISIBLE
            } else {
                binding?.topCard?.visibility = View.VISIBLE
                binding?.listRecycler?.visibility = View.VISIBLE
                binding?.controlCard?.visibility = View.GONE

                it.adapter?.setData(sheetList)
                binding?.sizeText?.text = it.getString(StringRes.music_sheet_count, it.sheetList.size)
            }

            // Caps creation at the view model's pageSize. For example, if pageSize were 10, ten
            // sheets would disable titleText and albumText and dim titleText to 0.5, and nine
            // would restore both.
            if (it.sheetList.size >= it.viewModel.pageSize) {
                binding?.titleText?.isEnabled = false
                binding?.albumText?.isEnabled = false
                binding?.titleText?.alpha = 0.5f
            } else {
                binding?.titleText?.isEnabled = true
                binding?.albumText?.isEnabled = true
                binding?.titleText?.alpha = 1f
            }
        }
        MethodTrace.exit(106275)
    }

    private fun onResultInfoChanged(
        fragment: SongListFragment,
        resultInfo: Pair<Boolean, String>
    ) {
        MethodTrace.enter(106276)
        fragment.let {
            it.handleResultInfo(resultInfo)
        }
        MethodTrace.exit(106276)
    }

    private fun onCreateSheetConfirmed(fragment: SongListFragment, dialog: PicEditTextDialog) {
        MethodTrace.enter(106277)
        fragment.let {
            // An empty entry passes the duplicate check unless some sheet has an empty name, and
            // then goes to addMusicSheet.
            val sheetName = dialog.editText.clearEditText.text.toString()
            if (!it.isSheetNameTaken(sheetName)) {
                dialog.dismiss()
                it.viewModel.addMusicSheet(sheetName)
            } else {
                dialog.editText.setErrorView(it.getString(StringRes.music_sheet_name_exists), ColorRes.edit_text_error)
            }
        }
        MethodTrace.exit(106277)
    }

    private fun onRenameSheetConfirmed(originName: String, fragment: SongListFragment, sheetId: Int, dialog: PicEditTextDialog) {
        MethodTrace.enter(106278)
        fragment.let {
            val sheetName = dialog.editText.clearEditText.text.toString()
            // Unchanged names are checked first because the old name is still in sheetList.
            // Otherwise the duplicate check would flag it and block a plain confirm.
            if (sheetName != originName) {
                if (!it.isSheetNameTaken(sheetName)) {
                    dialog.dismiss()
                    it.viewModel.reqSetMusicSheet(sheetId, sheetName)
                } else {
                    dialog.editText.setErrorView(it.getString(StringRes.music_sheet_name_exists), ColorRes.edit_text_error)
                }
            } else {
                dialog.dismiss()
            }
        }
        MethodTrace.exit(106278)
    }

    private fun onDeleteSheetConfirmed(fragment: SongListFragment, sheetId: Int, buttonId: Int, dialog: TipsDialog) {
        MethodTrace.enter(106279)
        fragment.let {
            // The dialog closes on every button. Only button 2 sends the delete request, wrapping
            // the id in a one-element list.
            dialog.dismiss()
            when (buttonId) {
                2 -> it.viewModel.reqDelMusicSheet(arrayListOf(sheetId))
            }
        }
        MethodTrace.exit(106279)
    }

    private fun bindSheetMenu(
        fragment: SongListFragment,
        sheetId: Int,
        originName: String,
        holder: CustomLayoutDialogViewHolder,
        dialog: BaseCustomLayoutDialog
    ) {
        MethodTrace.enter(106282)
        (holder.getView<View>(ViewIds.sheet_menu_rename_tv) as TextView).setText(StringRes.music_sheet_rename)
        (holder.getView<View>(ViewIds.sheet_menu_rename_tv) as TextView).setOnClickListener {
            onRenameMenuClicked(dialog, fragment, sheetId, originName, it)
        }
        (holder.getView<View>(ViewIds.sheet_menu_delete_tv) as TextView).setOnClickListener {
            onDeleteMenuClicked(dialog, fragment, sheetId, it)
        }
        MethodTrace.exit(106282)
    }

    private fun onRenameMenuClicked(dialog: BaseCustomLayoutDialog, fragment: SongListFragment, sheetId: Int, originName: String, view: View?) {
        MethodTrace.enter(106280)
        fragment.let {
            // The menu is dismissed before the rename dialog opens, so only one dialog is on
            // screen.
            dialog.dismiss()
            it.showRenameSheetDialog(sheetId, originName)
        }
        MethodTrace.exit(106280)
    }

    private fun onDeleteMenuClicked(dialog: BaseCustomLayoutDialog, fragment: SongListFragment, sheetId: Int, view: View?) {
        MethodTrace.enter(106281)
        fragment.let {
            // As with rename, the menu closes first. The deletion itself waits for confirmation in
            // showDeleteSheetDialog.
            dialog.dismiss()
            it.showDeleteSheetDialog(sheetId)
        }
        MethodTrace.exit(106281)
    }
}
