/*
 * Shows a doorbell's quick replies in two lists. The system list only plays entries. The custom
 * list plays, renames, deletes and adds entries, either by recording audio or by going to a
 * text-to-reply screen. initData asks the view model for both lists and creates the adapters.
 * initView attaches the adapters to their RecyclerViews. startObserve pushes each new list into
 * its adapter. The adapters are lateinit, so initData must run before initView or startObserve use
 * them. Every custom list handed to the adapter gets a blank entry appended, and the adapter draws
 * that last entry as the add button.
 */
package com.jaltatia.ipc.ui.doorbell

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.AudioRingtoneAdjustBean
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog
import com.jaltatia.ipc.ui.common.DeleteItemDialog
import com.jaltatia.ipc.ui.deviceSetting.BaseDeviceDetailSettingVMFragment
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity
import com.jaltatia.ipc.ui.deviceSetting.SettingCustomRingtoneRecordDialog
import com.jaltatia.ipc.ui.deviceSetting.SettingCustomRingtoneTypeDialog
import com.jaltatia.ipc.ui.doorbell.viewmodel.BatteryDoorbellSettingQuickReplyViewModel
import com.jaltatia.ipc.util.PermissionsUtils

/**
 * Implementing PermissionListener lets toReqPermissionForRecord pass this fragment as the
 * listener, so the result of the RECORD_AUDIO request comes back through onPermissionGranted or
 * onPermissionDenied.
 */
class BatteryDoorbellSettingQuickReplyFragment : BaseDeviceDetailSettingVMFragment<BatteryDoorbellSettingQuickReplyViewModel>(false), PermissionsUtils.PermissionListener {
    /**
     * 系统快捷回复
     */
    private lateinit var mSystemQuickReplyAdapter: SystemQuickReplyAdapter
    /**
     * 自定义快捷回复
     */
    private lateinit var mCustomQuickReplyAdapter: CustomQuickReplyAdapter

    override fun initVM(): BatteryDoorbellSettingQuickReplyViewModel {
        // ViewModelProvider scoped to this fragment returns the same view model instance each time
        // while the fragment's ViewModelStore lives.
        return ViewModelProvider(this).get(BatteryDoorbellSettingQuickReplyViewModel::class.java)
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.systemQuickReplyList.observe(this, Observer {
            mSystemQuickReplyAdapter.setData(it)
        })
        viewModel.customQuickReplyList.observe(this, Observer {
            val data = it.toMutableList()
            // A copy of the observed list gets the blank "add" entry appended, so a re-emitted
            // list instance never gains a second placeholder; the adapter treats only the last
            // item as the add button.
            data.add(AudioRingtoneAdjustBean(0, "", ""))
            mCustomQuickReplyAdapter.setData(data)
        })
    }

    override fun initData() {
        viewModel.requestQuickReplyList()
        //系统快捷回复Adapter
        this.mSystemQuickReplyAdapter = SystemQuickReplyAdapter(context ?: IPCApplication.INSTANCE.applicationContext, R.layout.listitem_battery_doorbell_setting_quick_reply_system)
        // The list value may still be null here because the request has not answered yet; the
        // adapter then gets null, and the observer fills it in later.
        mSystemQuickReplyAdapter.setData(viewModel.systemQuickReplyList.value?.toMutableList())
        //自定义快捷回复Adapter
        this.mCustomQuickReplyAdapter = CustomQuickReplyAdapter(context ?: IPCApplication.INSTANCE.applicationContext, R.layout.listitem_battery_doorbell_setting_quick_reply_custom)
        val data = viewModel.customQuickReplyList.value?.toMutableList()
        // When the value is null, no placeholder is added, so the add button only appears once
        // customQuickReplyList first emits.
        data?.add(AudioRingtoneAdjustBean(0, "", ""))
        mCustomQuickReplyAdapter.setData(data)
    }

    override fun initView() {
        initTitleBar()
        initSystemRecyclerView()
        initCustomTvAndRecyclerView()
    }

    private fun initCustomTvAndRecyclerView() {
        // The custom section is hidden only when the device supports neither remote nor local
        // user-defined quick audio; either one alone is enough to show it.
        if (!viewModel.device.isSupportQuickAudioPlayRemoteUserDefine() && !viewModel.device.isSupportQuickAudioPlayLocalUserDefine()) {
            //隐藏 自定义快捷回复内容
            requireView().findViewById<TextView>(R.id.battery_doorbell_setting_quick_reply_custom_tv).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.battery_doorbell_setting_quick_reply_custom_recycler_view).visibility = View.GONE
        } else {
            //显示 自定义快捷回复内容
            requireView().findViewById<TextView>(R.id.battery_doorbell_setting_quick_reply_custom_tv).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.battery_doorbell_setting_quick_reply_custom_recycler_view).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.battery_doorbell_setting_quick_reply_custom_recycler_view).apply {
                // This layout manager returns false from canScrollVertically, so the list never
                // scrolls by itself.
                layoutManager = CustomQuickReplyLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = mCustomQuickReplyAdapter
                addItemDecoration(recyclerViewItemDecoration())
            }
        }
    }

    private fun initSystemRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.battery_doorbell_setting_quick_reply_system_recycler_view).apply {
            layoutManager = SystemQuickReplyLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = mSystemQuickReplyAdapter
            addItemDecoration(recyclerViewItemDecoration())
        }
    }

    private fun initTitleBar() {
        titleBar.apply {
            setCenterText(getString(R.string.battery_doorbell_setting_quick_reply_title))
            setDividerVisibility(View.VISIBLE)
            setLeftBackIconClick {
                // Back finishes the whole host activity instead of popping just this fragment.
                settingModifyActivity.finish()
            }
        }
    }

    /**
     * 打开录制音频界面
     */
    private fun openRecordReplyDialog() {
        // Once a recording is saved, the dialog closes and the custom list is fetched again; the
        // observer then rebuilds the adapter data with a fresh add placeholder.
        val dialog: SettingCustomRingtoneRecordDialog = SettingCustomRingtoneRecordDialog.newInstance(viewModel.deviceID, viewModel.channelID, 2, -1, 4, getString(R.string.battery_doorbell_setting_quick_reply_record))
        dialog.setRingtoneSaveListener(object : SettingCustomRingtoneRecordDialog.RingtoneSaveListener {
            override fun onRingtoneSaved(savedDialog: SettingCustomRingtoneRecordDialog, ringtoneID: String, filePath: String) {
                dialog.dismiss()
                viewModel.refreshCustomQuickReplyList()
            }
        })
        // The dialog is shown under this fragment's own tag.
        dialog.show(parentFragmentManager, tag)
    }

    private fun recyclerViewItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(c, parent, state)
                val paint = Paint()
                paint.color = ContextCompat.getColor(parent.context, R.color.light_gray_4)
                val dividerHeight = parent.resources.getDimensionPixelOffset(R.dimen.common_small_divider_height)
                val dividerMargin = parent.resources.getDimensionPixelOffset(R.dimen.activity_horizontal_margin)
                //最后一个item下面没有divider
                for (i in 0 until parent.childCount) {
                    // Only children whose adapter position is below the last index get a divider;
                    // with itemCount 3, positions 0 and 1 are drawn and position 2 is skipped. The
                    // rectangle's left edge is inset by the horizontal margin, and its right edge
                    // is flush with the child.
                    parent.getChildAt(i).takeIf { parent.getChildAdapterPosition(it) < state.itemCount - 1 }?.apply {
                        // 指定item的下方
                        val left = left + dividerMargin
                        val top = bottom + dividerHeight
                        val right = right
                        val bottom = bottom
                        //绘制矩形
                        c.drawRect(
                                left.toFloat(),
                                top.toFloat(),
                                right.toFloat(),
                                bottom.toFloat(),
                                paint
                        )
                    }
                }
            }
        }
    }

    /**
     * 点击【声音添加】后，显示选择框
     */
    private fun showAddCustomQuickReplyDialog() {
        // Picking speech goes through the microphone permission flow before recording opens.
        // Picking text opens the modify activity with request code 43.
        val dialog: SettingCustomRingtoneTypeDialog = SettingCustomRingtoneTypeDialog.newInstance()
        dialog.setListener(object : SettingCustomRingtoneTypeDialog.RingtoneTypeListener {
            override fun onSpeechSelected(dialog: DialogFragment, ringtoneType: Int) {
                dialog.dismiss()
                toReqPermissionForRecord()
            }

            override fun onTextToRingtoneSelected(dialog: DialogFragment, ringtoneType: Int) {
                dialog.dismiss()
                toTextToReply()
            }
        })
        dialog.show(parentFragmentManager, dialog.javaClass.simpleName)
    }

    /**
     * 录制音频权限申请流程
     */
    private fun toReqPermissionForRecord() {
        // The branches are checked in order: with the permission already granted, the recorder
        // opens at once; without it, the explanation dialog is shown first until the tips key is
        // marked known; only after that is the system request made.
        when {
            //具备系统权限时，直接打开录制弹窗
            PermissionsUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO) -> {
                openRecordReplyDialog()
            }
            //若不具备录音权限，且没有提醒过，弹出申请提醒弹窗
            !isRequestPermissionTipsKnown(activity, "permission_tips_known_alarm_microphone") -> {
                val content = getString(R.string.permission_request_tips_content_microphone)
                showRequestPermissionTipsDialog(content)
            }
            //申请系统权限，用于录音
            else -> {
                PermissionsUtils.requestPermission(this, this, Manifest.permission.RECORD_AUDIO)
            }
        }
    }

    /**
     * Tapping a system reply only plays it; nothing here edits or deletes system entries.
     */
    inner class SystemQuickReplyAdapter(context: Context, layoutRes: Int) : BaseRecyclerAdapter<AudioRingtoneAdjustBean>(context, layoutRes) {
        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            val item = items[position]
            holder.getView<TextView>(R.id.battery_doorbell_setting_quick_reply_system_tv).apply {
                text = item.audioName
            }
            holder.itemView.setOnClickListener {
                viewModel.playQuickReply(item)
            }
        }
    }

    //自定义快捷回复
    inner class CustomQuickReplyAdapter(context: Context, layoutRes: Int) : BaseRecyclerAdapter<AudioRingtoneAdjustBean>(context, layoutRes) {
        private val TYPE_ADD = 0
        private val TYPE_CUSTOM = 1

        private var touchX: Float = 0f
        private var touchY: Float = 0f

        override fun getItemViewType(position: Int): Int {
            //最后一个为添加按钮
            return if (position == items.size - 1) {
                TYPE_ADD
            } else {
                TYPE_CUSTOM
            }
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            val item = items[position]
            val nameTv = holder.getView<TextView>(R.id.battery_doorbell_setting_quick_reply_custom_tv)
            // This text is overwritten in both branches below.
            nameTv.text = item.audioName
            val nameIv = holder.getView<ImageView>(R.id.battery_doorbell_setting_quick_reply_custom_iv)

            //添加快捷回复
            if (getItemViewType(position) == TYPE_ADD) {
                // The placeholder's empty name is replaced by the localized add label.
                nameTv.text = this@BatteryDoorbellSettingQuickReplyFragment.getString(R.string.battery_doorbell_setting_quick_reply_add_custom)
                nameIv.setImageResource(R.drawable.share_add_period)
                holder.itemView.setOnClickListener {
                    showAddCustomQuickReplyDialog()
                }
            } else if (getItemViewType(position) == TYPE_CUSTOM) {
                nameTv.text = item.audioName
                nameIv.setImageResource(R.drawable.titlebar_edit_icon_light)
                holder.itemView.setOnClickListener {
                    viewModel.playQuickReply(item)
                }
                holder.itemView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        touchX = event.rawX
                        touchY = event.rawY
                    }
                    false //让item原来的点击事件继续生效
                }
                holder.itemView.setOnLongClickListener { v ->
                    onLongClick(v, position)
                    true //返回true，避免之后再触发item的点击事件
                }
                //修改快捷回复名字
                nameIv.setOnClickListener {
                    openEditReplyNameDialog(item)
                }
            }
        }

        //长按后的删除弹窗
        private fun onLongClick(itemView: View, position: Int) {
            // itemView is passed as the parent only so the layout params can be resolved;
            // attachToRoot is false, so nothing is added to the item.
            val anchorView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_item, itemView as ViewGroup, false)
            val dialog = DeleteItemDialog(settingModifyActivity, anchorView, itemView, touchX.toInt(), touchY.toInt())
            anchorView.setOnClickListener {
                dialog.dismiss()
                // The delete goes through the view model; the changed list comes back through the
                // customQuickReplyList observer.
                viewModel.deleteCustomQuickReply(items[position])
            }
        }
    }

    private fun toTextToReply() {
        // Request code 43 matches the branch in onActivityResult that refreshes the custom list
        // when this screen returns.
        DeviceSettingModifyActivity.startFromFragment(settingModifyActivity, this, viewModel.deviceID, viewModel.listType, viewModel.channelID, 43, Bundle())
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_battery_doorbell_setting_quick_reply
    }

    override fun isSwipeRefreshEnable(): Boolean {
        return false
    }

    override fun onPermissionGranted(permissions: MutableList<String>?) {
        when {
            // The permission is checked again instead of trusting the list that was passed in, so
            // the recorder opens only if RECORD_AUDIO is actually held.
            PermissionsUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO) -> {
                openRecordReplyDialog()
            }
        }
    }

    override fun onPermissionDenied(permissions: MutableList<String>?, alwaysDenied: Boolean) {
        // Every denial, permanent or not, sends the user toward the settings dialog.
        val content = getString(R.string.permission_go_setting_content_microphone)
        showSettingPermissionDialog(content)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code of 1 (Activity.RESULT_FIRST_USER) that comes with a non-null Intent
        // triggers a refresh; a plain back press with no data changes nothing.
        if (resultCode == 1 && data != null) {
            when (requestCode) {
                43 -> {
                    viewModel.refreshCustomQuickReplyList()
                }
            }
        }
    }

    override fun onRequestPermissionTipsReaded() {
        // Uses the same tips key and permission as toReqPermissionForRecord, so once the tips are
        // read, the next attempt skips the explanation branch.
        requestPermissionTipsReaded("permission_tips_known_alarm_microphone", Manifest.permission.RECORD_AUDIO)
    }

    //自定义快捷回复
    private class CustomQuickReplyLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
            LinearLayoutManager(context, orientation, reverseLayout) {
        /**
         * Vertical scrolling is turned off, so the list does not scroll on its own.
         */
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    //系统快捷回复
    private class SystemQuickReplyLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
            LinearLayoutManager(context, orientation, reverseLayout) {
        /**
         * Same as the custom list's manager: this list does not scroll vertically on its own.
         */
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    private fun openEditReplyNameDialog(item: AudioRingtoneAdjustBean) {
        // The input is prefilled with the current name. On confirm the dialog closes, and the
        // edited text is passed to the view model as the new name for that item.
        CommonWithPicEditTextDialog.newInstance(
                getString(R.string.setting_please_input_custom_ringtone_name),
                true,
                false,
                3,
                item.audioName
        ).setConfirmListener(object : CommonWithPicEditTextDialog.ConfirmListener {
            override fun onConfirm(dialog: CommonWithPicEditTextDialog) {
                dialog.dismiss()
                viewModel.renameCustomQuickReply(item, dialog.editText.text)
            }
        }).show(parentFragmentManager, tag)
    }
}
