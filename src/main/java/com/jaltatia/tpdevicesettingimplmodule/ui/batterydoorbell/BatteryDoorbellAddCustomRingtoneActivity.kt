/*
 * Lets the user pick one ringtone from a list and upload it. The list comes either from local
 * audio and video files or from a shop request, depending on an int extra. A caller starts the
 * screen through start(), passing the existing ringtone names and the add type. initData hands
 * these to CustomRingtoneViewModel and starts loading, and the musicList observer then fills the
 * adapter. Tapping a row sets the shared selectedRingtone field, which redraws the check icons and
 * enables the title text that acts as the upload button. A click there passes the network checks
 * in onUploadClick before uploadSelectedRingtone runs, and the activity finishes with result 1
 * once the view model's loading value turns true.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.devicehelper.AppRecoveryUtils
import app.doorbell.ringtone.CustomRingtoneViewModel
import app.track2.TrackProxy
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.MusicInfoBean
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import tracelog.MethodTrace
import ui.binding2.RecyclerTitleBinding
import java.io.File

class BatteryDoorbellAddCustomRingtoneActivity :
    BaseVMActivity<CustomRingtoneViewModel, RecyclerTitleBinding>() {

    /**
     * The RecyclerView receives whatever this holds when initViews runs, so it stays null unless
     * initData has already created the adapter.
     */
    private var ringtoneAdapter: RingtoneAdapter? = null

    /**
     * The single selection shared by the adapter rows and the upload path; null means nothing is
     * chosen and keeps the upload text disabled.
     */
    private var selectedRingtone: MusicInfoBean? = null
    private var addType: Int = 0 // 0 – 添加本地文件 1 – 添加商店文件
    /**
     * Set in onCreate and handed to AppRecoveryUtils.restoreActivity in onDestroy, so teardown
     * knows whether super.onCreate was skipped.
     */
    private var createIntercepted: Boolean = false

    companion object LAUNCHER {
        /**
         * Opens this screen for a result with request code 1705. The names travel under
         * "indoor_custom_ringtone_list" and the type under "add_custom_ringtone_type", the same
         * keys initData reads back.
         */
        fun start(fragment: Fragment, ringtoneNames: ArrayList<String>, addType: Int) {
            MethodTrace.begin(104562)
            fragment.startActivityForResult(
                Intent(
                    fragment.context,
                    BatteryDoorbellAddCustomRingtoneActivity::class.java
                )
                    .putStringArrayListExtra("indoor_custom_ringtone_list", ringtoneNames)
                    .putExtra("add_custom_ringtone_type", addType),
                1705
            )
            MethodTrace.end(104562)
        }
    }

    override fun createBinding(): RecyclerTitleBinding {
        MethodTrace.begin(104582)
        val inflateViewBinding = inflateViewBinding()
        MethodTrace.end(104582)
        return inflateViewBinding
    }

    private fun inflateViewBinding(): RecyclerTitleBinding {
        MethodTrace.begin(104567)
        val recyclerTitleBinding = RecyclerTitleBinding.inflate(layoutInflater)
        MethodTrace.end(104567)
        return recyclerTitleBinding
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(104569)
        val vm = viewModel
        val ringtoneNames = intent.getStringArrayListExtra("indoor_custom_ringtone_list")
        // A missing list extra becomes an empty list, so the view model always receives a non-null
        // set of existing names.
        vm.existingNames = ringtoneNames ?: arrayListOf()
        // A missing extra defaults to 0, the local branch; any other value, including an
        // unexpected one, takes the shop branch.
        addType = intent.getIntExtra("add_custom_ringtone_type", 0)
        if (addType == 0) {
            vm.loadLocalAudios(this)
            vm.loadLocalVideos(this)
        } else {
            vm.requestShopVoices()
        }
        ringtoneAdapter = RingtoneAdapter(this, R.layout.recycler_item_add_ringtone)
        MethodTrace.end(104569)
    }

    override fun createViewModel(): CustomRingtoneViewModel {
        MethodTrace.begin(104581)
        val obtainViewModel = obtainViewModel()
        MethodTrace.end(104581)
        return obtainViewModel
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(104568)
        initTitleBar()
        // The upload text starts disabled, and only a row click in the adapter enables it.
        binding.textTitle.isEnabled = false
        binding.textTitle.setOnClickListener(this)
        binding.titleRecycler.layoutManager = LinearLayoutManager(binding.titleRecycler.context)
        binding.titleRecycler.adapter = ringtoneAdapter
        MethodTrace.end(104568)
    }

    override fun observeViewModel() {
        MethodTrace.begin(104570)
        super.observeViewModel()
        val viewModel = viewModel
        // An empty emission is ignored, so the adapter keeps its previous rows instead of being
        // cleared.
        viewModel.musicList.observe(this) {
            if (it.isNotEmpty()) {
                ringtoneAdapter?.setData(it)
            }
        }
        // A true value ends the screen with result code 1 for the caller's onActivityResult; false
        // values do nothing.
        viewModel.loading.observe(this) {
            if (it) {
                setResult(1)
                finish()
            }
        }
        // The retry button (id 2) calls uploadSelectedRingtone directly, skipping the network
        // checks in onUploadClick; cancel (id 1) only dismisses the dialog.
        viewModel.retryState.observe(this) {
            if (it) {
                TipsDialog.newInstance(getString(R.string.setting_sdcard_cant_read), "", true, false)
                    .addButton(1, getString(R.string.common_cancel))
                    .addButton(2, getString(R.string.common_retry))
                    .setOnClickListener { which, dialog ->
                        dialog.dismiss()
                        if (which == 2) {
                            uploadSelectedRingtone()
                        }
                    }
                    .show(supportFragmentManager, getClassName())
            }
        }
        MethodTrace.end(104570)
    }

    private fun initTitleBar() {
        MethodTrace.begin(104571)
        binding.titleTopbar.updateLeftImage(0, null)
        binding.titleTopbar.updateLeftText(getString(R.string.common_cancel)) {
            onBackPressed()
        }
        // Only an addType of exactly 1 selects menu_tool_shop_title; every other value shows
        // battery_doorbell_add_ringtone_from_shop.
        binding.titleTopbar.updateCenterText(if (addType == 1) getString(R.string.menu_tool_shop_title) else getString(R.string.battery_doorbell_add_ringtone_from_shop))
        MethodTrace.end(104571)
    }

    private fun obtainViewModel(): CustomRingtoneViewModel {
        MethodTrace.begin(104566)
        val obtainViewModel =
            ViewModelProvider(this).get(CustomRingtoneViewModel::class.java)
        MethodTrace.end(104566)
        return obtainViewModel
    }

    private fun onUploadClick() {
        MethodTrace.begin(104572)
        // There are three outcomes. With no connection, a toast is shown and nothing is uploaded.
        // On Wi-Fi, the upload starts at once. On any other connection, the user must confirm with
        // button 2 before anything is sent.
        if (TPNetworkUtils.hasNetworkConnection(this)) {
            if (TPNetworkUtils.hasWiFiConnection(this)) {
                uploadSelectedRingtone()
            } else {
                TipsDialog.newInstance(
                    getString(R.string.string_network_setting_warn),
                    getString(R.string.string_network_setting_on_mobile_net_tips),
                    false,
                    false
                )
                    .addButton(
                        1,
                        getString(R.string.common_cancel),
                        R.color.white
                    ).addButton(
                        2,
                        getString(R.string.common_confirm),
                        R.color.setting_charger_red_text
                    ).setOnClickListener { which, dialog ->
                        dialog.dismiss()
                        if (which == 2) {
                            uploadSelectedRingtone()
                        }
                    }
                    .show(supportFragmentManager, getClassName())
            }
        } else {
            showToast(getString(R.string.string_not_connect_internet))
        }
        MethodTrace.end(104572)
    }

    private fun uploadSelectedRingtone() {
        MethodTrace.begin(104573)
        val ringtone = selectedRingtone
        // With nothing selected the method returns quietly; the trace is closed first so the
        // begin/end pair stays matched on this path.
        if (ringtone == null) {
            MethodTrace.end(104573)
            return
        }
        // A type 0 entry is a local file, so it is copied into localVoiceDir under its own name
        // and the copy's absolute path is uploaded. For example, a name of "a.mp3" becomes
        // localVoiceDir + File.separator + "a.mp3". The directory is created first if it is
        // missing.
        if (ringtone.type == 0) {
            val selectedFile = File(ringtone.url)
            val cacheDir = IPCAppBaseConstants.localVoiceDir
            if (!TPFileUtils.fileIsExists(cacheDir)) {
                TPFileUtils.createDir(cacheDir)
            }
            val cacheFile = File(cacheDir + File.separator + ringtone.name)
            TPFileUtils.copyFile(selectedFile, cacheFile)
            viewModel.uploadVoice(ringtone.name, cacheFile.absolutePath, ringtone.type, ringtone.duration)
        } else {
            // Any non-zero type is passed whole to downloadVoiceFile instead of being copied
            // locally.
            viewModel.downloadVoiceFile(ringtone)
        }
        MethodTrace.end(104573)
    }


    override fun onClick(v: View) {
        MethodTrace.begin(104574)
        TrackProxy.instance.onViewClicked(v)
        super.onClick(v)

        when (v.id) {
            // Only the title text leads to an upload; clicks with other ids reach just the
            // tracking call and super.onClick.
            binding.textTitle.id -> onUploadClick()
        }
        MethodTrace.end(104574)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(104585)
        // Skips the normal creation when the helper takes over this launch
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (createIntercepted) {
            MethodTrace.end(104585)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(104585)
    }

    override fun onDestroy() {
        MethodTrace.begin(104586)
        // When restoreActivity returns true, super.onDestroy is skipped and the method returns
        // early with its trace closed.
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            MethodTrace.end(104586)
            return
        }
        super.onDestroy()
        MethodTrace.end(104586)
    }

    /**
     * Declared inner so each row can read and change the activity's selectedRingtone and binding.
     */
    private inner class RingtoneAdapter(ctx: Context, layoutId: Int) :
        BaseRecyclerAdapter<MusicInfoBean>(ctx, layoutId) {
        init {
            MethodTrace.begin(104563)
            MethodTrace.end(104563)
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.begin(104564)
            val item = items[position]
            val ivRingtoneCheck: ImageView = holder.getView(R.id.doorbell_ringtone_item_select_iv)
            val tvRingtoneName: TextView = holder.getView(R.id.doorbell_ringtone_item_name_tv)
            val ivRingtoneDuration: TextView = holder.getView(R.id.doorbell_ringtone_item_time_tv)
            tvRingtoneName.text = item.name
            ivRingtoneDuration.text = item.duration
            // Uses == on MusicInfoBean, so the selected icon follows that class's equals rather
            // than the row position.
            ivRingtoneCheck.setImageResource(
                if (selectedRingtone == item) {
                    R.drawable.battery_doorbell_ringtone_selected
                } else {
                    R.drawable.ringtone_unselected
                }
            )

            // Tapping the selected row again clears the selection and disables upload; tapping
            // another row moves the selection there. notifyDataSetChanged rebinds every row so the
            // old one redraws. For example, with A selected, tapping B sets selectedRingtone to B,
            // enables upload and redraws A as unselected.
            holder.itemView.setOnClickListener {
                if (selectedRingtone == item) {
                    selectedRingtone = null
                    binding.textTitle.isEnabled = false
                } else {
                    selectedRingtone = item
                    binding.textTitle.isEnabled = true
                }
                notifyDataSetChanged()
            }
            MethodTrace.end(104564)
        }
    }
}
