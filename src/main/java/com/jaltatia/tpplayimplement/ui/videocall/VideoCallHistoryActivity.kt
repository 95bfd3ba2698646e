/*
 * Shows the video call history of one device, opened through start with a device uuid and a list
 * type. initData passes both to CallHistoryViewModel and resets the history. initViews sets up the
 * title bar, the device alias, the checked-text filter toggle and the list, whose adapter gets a
 * footer showing the item count and a separate empty view. observeViewModel redraws the list and
 * the empty state when load, clear or item-removal LiveData change. The title bar's right action
 * asks for confirmation, then calls refreshHistory. onCreate and onDestroy first consult
 * AppRecoveryUtils, which can end either method early.
 */
package com.jaltatia.tpplayimplement.ui.videocall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.calls.history.CallHistoryViewModel
import app.calls.history.VideoCallHistoryAdapter
import app.devicehelper.AppRecoveryUtils
import app.res.ColorRes
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy
import app.ui.binding3.RecyclerPageBinding2
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.viewholder.ViewProducer
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * ARouter path under which this screen can be opened by route instead of through start.
 */
@Route(path = "/Play/VideoCallHistoryActivity")
class VideoCallHistoryActivity : BaseVMActivity<CallHistoryViewModel, ViewBinding>() {

    companion object {
        /**
         * Both extras are read back in initData under the same keys.
         */
        fun start(activity: Activity, uuid: String, listType: Int) {
            MethodTrace.enter(89058)
            val intent = Intent(activity, VideoCallHistoryActivity::class.java)
            intent.putExtra("extra_device_uuid", uuid)
            intent.putExtra("extra_list_type", listType)
            activity.startActivity(intent)
            MethodTrace.exit(89058)
        }
    }

    private var adapter: VideoCallHistoryAdapter? = null

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(89084)
        // Absent extras fall back to an empty uuid and list type -1, which are passed on to
        // loadDeviceInfo as they are.
        val deviceUuid = intent.getStringExtra("extra_device_uuid") ?: ""
        val listType = intent.getIntExtra("extra_list_type", -1)
        viewModel.loadDeviceInfo(deviceUuid, listType)
        viewModel.resetHistory()
        MethodTrace.exit(89084)
    }

    override fun createViewModel(): CallHistoryViewModel {
        MethodTrace.enter(89106)
        val viewModel = obtainViewModel()
        MethodTrace.exit(89106)
        return viewModel
    }

    override fun createBinding(): ViewBinding {
        MethodTrace.enter(89105)
        // The declared type is ViewBinding, but inflateBinding always returns
        // RecyclerPageBinding2, which is why the other methods can cast binding to that type.
        val viewBinding = inflateBinding()
        MethodTrace.exit(89105)
        return viewBinding
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(89088)
        val binding = this.binding as RecyclerPageBinding2
        with(binding.titleBar) {
            updateLeftImage(View.OnClickListener { finish() })
            updateDividerVisibility(View.GONE)
            updateCenterText(getString(StringRes.video_call_history_title))
            // The activity itself is the click listener for the right text, so taps reach onClick
            // under title_bar_right_text.
            updateRightText(getString(StringRes.history_delete), ContextCompat.getColor(this@VideoCallHistoryActivity, ColorRes.title_bar_action_enabled), this@VideoCallHistoryActivity)
        }
        TPViewUtils.setText(binding.analyzeNoAlarmDynamic, viewModel.deviceAlias)
        // The filter toggle also routes through onClick, which flips its checked state by hand.
        TPViewUtils.setOnClickListenerTo(this, binding.checkedText)
        setupRecyclerView()
        MethodTrace.exit(89088)
    }

    override fun observeViewModel() {
        MethodTrace.enter(89089)
        super.observeViewModel()
        val self = this
        // Load state 0 shows the loading dialog; states 1 and 2 both dismiss it and redraw; any
        // other value is ignored.
        viewModel.getLoadState().observe(this) { state ->
            when (state) {
                0 -> showLoading("")
                1, 2 -> {
                    dismissLoading()
                    self.refreshList()
                }
            }
        }
        // Only clear state 1 triggers a redraw.
        viewModel.getClearState().observe(this) { state ->
            if (state == 1) {
                self.refreshList()
            }
        }
        // A removal updates the adapter for that one item rather than redrawing the list; the
        // empty view and delete action are updated only once nothing is left.
        viewModel.getItemRemoved().observe(this) {
            self.adapter?.updateState(it)
            if (viewModel.isHistoryEmpty()) {
                self.updateEmptyView()
            }
        }
        MethodTrace.exit(89089)
    }

    private fun setupRecyclerView() {
        MethodTrace.enter(89094)
        adapter = VideoCallHistoryAdapter(this, viewModel)
        adapter?.setFooterViewProducer(object : ViewProducer {
            override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                MethodTrace.enter(89060)
                val holder = ViewProducer.DefaultFootViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.video_call_history_footer, parent, false))
                MethodTrace.exit(89060)
                return holder
            }

            override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
                MethodTrace.enter(89065)
                val messageText = holder.itemView.findViewById<TextView>(ViewIds.history_footer_text)
                // The count comes from getCurrentHistory().size and is recomputed on every bind,
                // so it follows the list after each redraw.
                TPViewUtils.setText(messageText, getString(StringRes.video_call_history_count, viewModel.getCurrentHistory().size))
                // New layout params are set on each bind: with an empty history the footer's
                // height is 0, so only the empty view shows.
                holder.itemView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    if (viewModel.isHistoryEmpty()) 0 else RecyclerView.LayoutParams.WRAP_CONTENT
                )
                MethodTrace.exit(89065)
            }
        })
        adapter?.setEmptyViewProducer(EmptyViewProducer())
        (binding as RecyclerPageBinding2).recyclerView.setAdapter(adapter)
        (binding as RecyclerPageBinding2).recyclerView.setLayoutManager(LinearLayoutManager(this))
        MethodTrace.exit(89094)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(89090)
        // The click is reported to TrackProxy before the base class and this method handle it.
        TrackProxy.instance.onViewClicked(v)
        super.onClick(v)
        when (v.id) {
            ViewIds.title_bar_right_text -> showDeleteConfirmDialog()
            // The box is flipped here, then the view model switches its not-answered-only filter,
            // and the whole list is redrawn to apply it.
            ViewIds.page_checked_text -> { val binding = binding as RecyclerPageBinding2; val checked = binding.checkedText.isChecked; binding.checkedText.isChecked = !checked; viewModel.toggleNotAnsweredOnly(); refreshList() }
        }
        MethodTrace.exit(89090)
    }

    private fun inflateBinding(): RecyclerPageBinding2 {
        MethodTrace.enter(89081)
        val viewBinding = RecyclerPageBinding2.inflate(layoutInflater)
        MethodTrace.exit(89081)
        return viewBinding
    }

    private fun obtainViewModel(): CallHistoryViewModel {
        MethodTrace.enter(89082)
        val viewModel = ViewModelProvider(this).get(CallHistoryViewModel::class.java)
        MethodTrace.exit(89082)
        return viewModel
    }

    private fun showDeleteConfirmDialog() {
        MethodTrace.enter(89093)
        // Button 1 only closes the dialog; button 2 also calls refreshHistory. The dialog is
        // dismissed in both cases.
        val dialog = TipsDialog.newInstance(getString(StringRes.video_call_history_delete_confirm), "", true, true)
            .addButton(1, getString(StringRes.common_cancel))
            .addButton(2, getString(StringRes.history_delete), ColorRes.dialog_confirm_button)
            .setOnClickListener { id, tag -> if (id == 2) viewModel.refreshHistory(); tag.dismiss() }
        dialog.show(supportFragmentManager)
        MethodTrace.exit(89093)
    }

    private fun refreshList() {
        MethodTrace.enter(89095)
        // A full redraw, followed by the empty state, because the filter or the whole history may
        // have changed.
        adapter?.notifyDataSetChanged()
        updateEmptyView()
        MethodTrace.exit(89095)
    }

    private fun updateEmptyView() {
        MethodTrace.enter(89097)
        val isEmpty = viewModel.isHistoryEmpty()
        val binding = binding as RecyclerPageBinding2
        // When empty, the content layout is hidden and the delete action is disabled and shown in
        // the disabled color; otherwise both are restored.
        TPViewUtils.setVisibility(if (isEmpty) View.GONE else View.VISIBLE, binding.contentLayout)
        TPViewUtils.setEnabled(!isEmpty, binding.titleBar.rightText)
        binding.titleBar.updateRightText(
            getString(StringRes.history_delete),
            ContextCompat.getColor(
                this,
                if (isEmpty) ColorRes.title_bar_action_disabled
                else ColorRes.title_bar_action_enabled
            )
        )
        MethodTrace.exit(89097)
    }

    /**
     * Inflates a fixed empty layout; binding sets nothing because the layout shows no data.
     */
    class EmptyViewProducer : ViewProducer {
        override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            MethodTrace.enter(89074)
            val holder = ViewProducer.DefaultFootViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.video_call_history_empty, parent, false))
            MethodTrace.exit(89074)
            return holder
        }

        override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
            MethodTrace.enter(89075)
            MethodTrace.exit(89075)
        }
    }

    /**
     * Set in onCreate from recoverAndFinish and passed to restoreActivity in onDestroy.
     */
    private var intercepted = false

    override fun onCreate(bundle: Bundle?) {
        MethodTrace.enter(89112)
        // When this returns true, the rest of onCreate, including super.onCreate, is skipped.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.exit(89112)
            return
        }
        super.onCreate(bundle)
        MethodTrace.exit(89112)
    }

    override fun onDestroy() {
        MethodTrace.enter(89113)
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.exit(89113)
            return
        }
        super.onDestroy()
        MethodTrace.exit(89113)
    }

}
