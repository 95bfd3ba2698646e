/*
 * Lets the user pick one of a device's music sheets to receive a set of already chosen music IDs,
 * or create a new sheet first. Launcher.start passes the device, list type, channel and IDs as
 * intent extras. initData copies them into MusicPlayDataViewModel and requests the sheet list. The
 * observers then switch between list, empty and retry layouts and cap sheet creation at the view
 * model's pageSize. Tapping a sheet asks the view model to add the IDs, and a sheetSaved emission
 * opens DeviceMusicPlayerActivity.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.musicplay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicSheetBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import databinding.SelectSheetBinding
import music.list.MusicSheetAdapter
import app.devicehelper.AppRecoveryUtils
import res.AnimRes
import app.res.ColorRes
import app.res.StringRes
import app.track2.TrackProxy
import tracelog.MethodTrace
import musicplay.viewmodel.MusicPlayDataViewModel

class SelectSheetActivity :
    BaseVMActivity<MusicPlayDataViewModel, SelectSheetBinding>(false) {

    private var deviceId = 0L   // 设备id
    private var listType = -1   // 歌单类型
    private var channelId = -1   // 通道id
    private var musicId = -1   // 音乐id
    /**
     * Falls back to an empty list when the caller sends no ID array, so a row tap still has a
     * non-null list to send.
     */
    private var selectedMusicIds = arrayListOf<Int>()   // 音乐id列表

    /**
     * Nullable because it is only built in initViews; list updates go through the safe call.
     */
    private var adapter: MusicSheetAdapter? = null  // 列表适配器
    /**
     * Replaced by every musicSheetList emission; both the duplicate-name check and the sheet count
     * text read it.
     */
    private var sheetList: MutableList<MusicSheetBean> = mutableListOf()   // 列表数据

    // set in onCreate and handed to the recovery helper again in onDestroy
    private var createIntercepted = false

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(106233)
        deviceId = intent.getLongExtra("extra_device_id", 0L)
        listType = intent.getIntExtra("extra_list_type", -1)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        musicId = intent.getIntExtra("extra_music_id", -1)
        selectedMusicIds =
            intent.getIntegerArrayListExtra("extra_music_id_array") ?: arrayListOf()

        // The extras are copied into the view model before the first fetch below; listType is
        // stored as slotId.
        viewModel.deviceNo = deviceId
        viewModel.slotId = listType
        viewModel.channelId = channelId

        viewModel.getMusicSheetList()
        // The spinner is hidden again by whichever observer fires first, the list or the error.
        showLoading(true)
        MethodTrace.exit(106233);
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(106232)
        binding.viewTitle.updateCenterText(getString(StringRes.device_music_player_play_list))
            .updateLeftImage { onBackPressed() }.updateDividerVisibility(View.GONE)
        // The check boxes are hidden because a sheet is picked by tapping its row, not by checking
        // it.
        adapter =
            MusicSheetAdapter(sheetList, sheetItemListener).also { adapter -> adapter.setCheckVisible(false) }
        binding.rvSelectSheet.adapter = adapter
        binding.rvSelectSheet.layoutManager = LinearLayoutManager(this)
        binding.tvAddSheet.setOnClickListener(this)
        binding.btnReconnect.setOnClickListener(this)
        binding.imgLoadFail.setOnClickListener(this)
        MethodTrace.exit(106232);
    }

    override fun observeViewModel() {
        MethodTrace.enter(106234);
        super.observeViewModel()
        viewModel.musicSheetList.observe(this) {         // 列表数据更新
            showLoading(false)
            // An empty list hides the header and RecyclerView and shows the empty layout; the
            // adapter keeps its previous data in that case.
            if (it.size <= 0) {
                binding.layoutSheetHeader.visibility = View.GONE
                binding.rvSelectSheet.visibility = View.GONE
                binding.layoutEmpty.visibility = View.VISIBLE
            } else {
                binding.layoutSheetHeader.visibility = View.VISIBLE
                binding.rvSelectSheet.visibility = View.VISIBLE
                binding.layoutEmpty.visibility = View.GONE
                adapter?.setData(it)
            }
            sheetList = it
            binding.tvMaxSheet.text = getString(StringRes.device_music_player_sheet_limit, sheetList.size)
            // Creation is blocked once the count reaches the page size, for example 10 sheets with
            // pageSize 10 disables the add button and dims it to half opacity, while 9 keeps it
            // enabled.
            if (it.size >= viewModel.pageSize) {
                binding.tvAddSheet.isEnabled = false
                binding.tvAddSheet.alpha = 0.5f

            } else {
                binding.tvAddSheet.isEnabled = true
                binding.tvAddSheet.alpha = 1f
            }
        }
        viewModel.errorMessage.observe(this) {      // 错误信息
            showLoading(false)
            // The pair's first value chooses the layout. When it is true the list stays visible
            // and the retry views are hidden. When it is false the list is replaced by the retry
            // button and image, and the second value is shown as a toast.
            if (it.first) {
                binding.layoutSheetHeader.visibility = View.VISIBLE
                binding.rvSelectSheet.visibility = View.VISIBLE
                binding.btnReconnect.visibility = View.GONE
                binding.imgLoadFail.visibility = View.GONE
            } else {
                binding.layoutSheetHeader.visibility = View.GONE
                binding.rvSelectSheet.visibility = View.GONE
                binding.btnReconnect.visibility = View.VISIBLE
                binding.imgLoadFail.visibility = View.VISIBLE
                showToast(it.second)
            }
        }
        viewModel.sheetSaved.observe(this) {      // 保存成功
            // The argument order here is deviceId, channelId, listType, unlike this class's own
            // launcher, which takes listType before channelId.
            DeviceMusicPlayerActivity.start(this, deviceId, channelId, listType)
        }
        MethodTrace.exit(106234);
    }

    override fun createViewModel(): MusicPlayDataViewModel {
        MethodTrace.enter(106231);
        return ViewModelProvider(this)[MusicPlayDataViewModel::class.java].also {
            MethodTrace.exit(106231);
        }
    }

    override fun createBinding(): SelectSheetBinding {
        MethodTrace.enter(106230);
        return SelectSheetBinding.inflate(layoutInflater).also {
            MethodTrace.exit(106230);
        }
    }

    fun checkSheetName(sheetName: String): Boolean {
        MethodTrace.enter(106239);
        // The match is exact and case-sensitive, so a name that differs only in case is not
        // treated as a duplicate. It returns true when the name is already taken.
        return (sheetList.firstOrNull { it.name == sheetName } != null).also {
            MethodTrace.exit(106239);
        }
    }

    fun showLoading(isShow: Boolean) {
        MethodTrace.enter(106237);
        if (isShow) {
            binding.loadingIcon.visibility = View.VISIBLE
            binding.btnReconnect.visibility = View.GONE
            binding.imgLoadFail.visibility = View.GONE
            // A new rotation animation is loaded and attached on every call, so repeated retries
            // each start their own instance.
            AnimationUtils.loadAnimation(this, AnimRes.rotate_loading).apply {
                binding.loadingIcon.animation = this
                start()
            }
        } else {
            // It only cancels when an animation is attached. The animation is then cleared so the
            // view does not keep the old instance after it is hidden.
            binding.loadingIcon.animation?.run {
                cancel()
                binding.loadingIcon.animation = null
            }
            binding.loadingIcon.visibility = View.GONE
        }
        MethodTrace.exit(106237);
    }

    private val sheetItemListener = object : MusicSheetAdapter.SheetItemListener {
        override fun onItemClick(musicSheetbean: MusicSheetBean, viewClicked: View, position: Int) {
            MethodTrace.enter(106227);
            // The whole selected ID list goes to the tapped sheet's sheetId. Completion is
            // reported through sheetSaved, not here.
            viewModel.addMusicToSheet(musicSheetbean.sheetId, selectedMusicIds)
            MethodTrace.exit(106227);
        }

        override fun onActionClick(musicSheetbean: MusicSheetBean, viewClicked: View, position: Int) {
            MethodTrace.enter(106228);
            MethodTrace.exit(106228);
        }
    }

    fun showCreateSheetDialog() {
        MethodTrace.enter(106238);
        CommonWithPicEditTextDialog.newInstanceTitleOnly(
            getString(StringRes.device_music_player_input_sheet_name), true, false, 5
        ).setOnConfirmClickListener { dialog ->
            val name = dialog.editText.clearEditText.text.toString()
            // On a duplicate name the dialog stays open and shows the error under the field. Only
            // a new name dismisses it and asks the view model to create the sheet.
            if (!checkSheetName(name)) {
                dialog.dismiss()
                viewModel.addMusicSheet(name)
            } else {
                dialog.editText.setErrorView(getString(StringRes.device_music_player_sheet_name_duplicate), ColorRes.text_error)
            }
        }.show(supportFragmentManager, getClassName())
        MethodTrace.exit(106238);
    }

    override fun onBackPressed() {
        MethodTrace.enter(106235);
        // Result code 1 is set on every back press, including the title bar's back arrow, which
        // routes here.
        setResult(1)
        this.finish()
        MethodTrace.exit(106235);
    }

    override fun onClick(v: View) {
        MethodTrace.enter(106236);
        TrackProxy.onViewClicked(v)
        when (v) {
            binding.tvAddSheet -> {
                showCreateSheetDialog()
            }

            // Both retry views trigger the same refetch, and showLoading(true) hides them again
            // while it runs.
            binding.btnReconnect,
            binding.imgLoadFail -> {
                viewModel.getMusicSheetList()
                showLoading(true)
            }
        }
        MethodTrace.exit(106236);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(106251);
        // When the recovery helper reports true, the base onCreate is skipped entirely. The flag
        // is kept so onDestroy can hand the same decision back to the helper.
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (createIntercepted) {
            MethodTrace.exit(106251);
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(106251);
    }

    override fun onDestroy() {
        MethodTrace.enter(106252);
        // When the helper returns true, the base onDestroy is not called.
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            MethodTrace.exit(106252);
            return
        }
        super.onDestroy()
        MethodTrace.exit(106252);
    }

    companion object Launcher {

        fun start(activity: Activity, deviceId: Long, listType: Int, channelId: Int, mMusicIds: ArrayList<Int>) {
            MethodTrace.enter(106226);
            val mIntent = Intent(activity, SelectSheetActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", listType)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_music_id_array", mMusicIds)
            }
            // The caller must be an Activity because the screen is started for a result; the
            // result code set in onBackPressed comes back to it.
            activity.startActivityForResult(
                mIntent, 2806
            )
            MethodTrace.exit(106226);
        }
    }

}
