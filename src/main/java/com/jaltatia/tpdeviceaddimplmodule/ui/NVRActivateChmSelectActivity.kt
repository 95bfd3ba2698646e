/*
 * Shows an NVR's channels as a checkable list and lets the user choose which ones to activate
 * before moving on to the password screen. The device id, list type and channel id arrive as
 * intent extras, and initData copies them into the view model, loads the channels and hands the
 * current list to the adapter. Tapping a row flips that channel bean's isSelected flag and pushes
 * a selection state to the view model (0 none, 1 all, 2 some). A LiveData observer turns that
 * state into the header checkbox and the bottom button's enabled state and text. onCreate and
 * onDestroy check AppRecoveryUtils before calling super.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.track2.TrackProxy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import app.res.StringRes
import app.ui.binding5.ListScreenBinding5
import addcamera.NvrChannelActivateViewModel
import com.jaltatia.tpdeviceaddimplmodule.bean.NVRActivateChmBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import tracelog.MethodTrace

class NVRActivateChmSelectActivity :
    BaseVMActivity<NvrChannelActivateViewModel, ListScreenBinding5>(false) {

    companion object {
        /**
         * These keys must match what initData reads back.
         */
        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_LIST_TYPE = "extra_list_type"
        private const val EXTRA_CHANNEL_ID = "extra_channel_id"

        /**
         * The extras come back in initData, where a missing id falls back to -1L, a missing list
         * type to 0 and a missing channel id to -1.
         */
        fun launch(activity: Activity, deviceId: Long, listType: Int, channelId: Int) {
            MethodTrace.enter(57466)
            val intent = Intent(activity, NVRActivateChmSelectActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_ID, deviceId)
            intent.putExtra(EXTRA_LIST_TYPE, listType)
            intent.putExtra(EXTRA_CHANNEL_ID, channelId)
            activity.startActivity(intent)
            MethodTrace.exit(57466)
        }
    }

    /**
     * Created in initData; initRecyclerView attaches whatever this holds at that moment, so it
     * relies on initData having run first.
     */
    private var adapter: SelectAdapter? = null
    /**
     * Result of recoverAndFinish in onCreate, handed back to restoreActivity in onDestroy.
     */
    private var interceptedByHook = false

    /**
     * An inner class, so it can read the activity's viewModel and route row taps to onItemClick.
     */
    inner class SelectAdapter(context: Context, layoutId: Int) :
        BaseRecyclerAdapter<NVRActivateChmBean>(context, layoutId) {

        /** Selection state of the whole list:
         * 0 - non-selected
         * 1 - all selected
         * 2 - partial selected
         */
        val selectionState: Int
            get() {
                // Compares the selected count with the size of the view model's list, not the
                // adapter's items: with 5 channels, 0 selected gives 0, 3 gives 2 and 5 gives 1.
                MethodTrace.enter(57491)
                val value = selectedCount
                if (value == 0) {
                    MethodTrace.exit(57491)
                    return 0
                }
                val size = viewModel.chmListSource.value?.size ?: 0
                val selectionState = if (value == size) {
                    1
                } else 2
                MethodTrace.exit(57491)
                return selectionState
            }
        val selectedCount: Int
            get() {
                MethodTrace.enter(57484)
                // Counts across the view model's current list; a null list counts as 0.
                val list = viewModel.chmListSource.value
                var count = 0
                list?.forEach {
                    if (it.isSelected) {
                        count++
                    }
                }
                MethodTrace.exit(57484)
                return count
            }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(57509)
            // The bean holds the selection flag, while the alias and IP are looked up by
            // channelId. An unknown channel shows empty text rather than failing.
            val dataItem = items[position]

            val viewModel = this@NVRActivateChmSelectActivity.viewModel
            val channelData = viewModel.getChannelBean(dataItem.channelId)

            val checkBox: CheckBox = holder.getView(IdRes.nvr_chm_selected_cb)
            val channelNameTv: TextView = holder.getView(IdRes.nvr_chm_title_tv)
            val channelIpTv: TextView = holder.getView(IdRes.nvr_chm_sub_title_tv)

            // Rows are recycled, so the checkbox is reset from the bean on every bind.
            checkBox.isChecked = dataItem.isSelected

            val alias = channelData?.getAlias() ?: ""
            channelNameTv.text = alias

            val ip = channelData?.getIP() ?: ""
            channelIpTv.text = ip

            // The listener is replaced on each bind so it captures this row's current bean.
            holder.itemView.setOnClickListener {
                onItemClick(dataItem, this, this@NVRActivateChmSelectActivity, it)
            }
            MethodTrace.exit(57509)
        }
    }

    override fun createBinding(): ListScreenBinding5 {
        MethodTrace.enter(57532)
        val binding = ListScreenBinding5.inflate(layoutInflater)
        MethodTrace.exit(57532)
        return binding
    }

    override fun createViewModel(): NvrChannelActivateViewModel {
        MethodTrace.enter(57535)
        // Scoped to this activity through ViewModelProvider, so it survives configuration changes.
        val viewModel = ViewModelProvider(this)[NvrChannelActivateViewModel::class.java]
        MethodTrace.exit(57535)
        return viewModel
    }

    override fun initData(bundle: Bundle?) {
        MethodTrace.enter(57546)
        viewModel.selectedDeviceId = intent.getLongExtra(EXTRA_DEVICE_ID, -1L)
        viewModel.channelType = intent.getIntExtra(EXTRA_LIST_TYPE, 0)
        viewModel.selectedIndex = intent.getIntExtra(EXTRA_CHANNEL_ID, -1)
        // The channels are loaded before the list is read below. Any list posted later reaches the
        // adapter through the chmListSource observer.
        viewModel.loadChannels()

        adapter = SelectAdapter(this, LayoutIds.nvr_activate_chm_item)
        adapter?.setData(viewModel.chmListSource.value)
        MethodTrace.exit(57546)
    }

    override fun initViews(bundle: Bundle?) {
        MethodTrace.enter(57551)
        initTitleBar()
        initRecyclerView()
        bindListeners()
        MethodTrace.exit(57551)
    }

    private fun initTitleBar() {
        MethodTrace.enter(57560)
        val titleBar = binding.titleBar
        titleBar.updateDividerVisibility(View.GONE)
        // The left title-bar image works as a back button that just finishes this screen.
        titleBar.updateLeftImage { v ->
            onBackClicked(this, v)
        }
        MethodTrace.exit(57560)
    }

    private fun initRecyclerView() {
        MethodTrace.enter(57568)
        val mRecyclerView = binding.recyclerList
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        MethodTrace.exit(57568)
    }

    private fun bindListeners() {
        MethodTrace.enter(57574)
        // The activity itself is the listener; onClick tells the two views apart by identity.
        binding.contentLayout.setOnClickListener(this)
        binding.thirdText.setOnClickListener(this)
        MethodTrace.exit(57574)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(57603)
        // The click is reported for tracking before the base class and this screen handle it.
        TrackProxy.instance.onViewClicked(v)
        super.onClick(v)
        when (v) {
            binding.contentLayout -> {
                // Replaces the list with the result of buildActivateList on the current one (an
                // empty list if null). The state is then toggled directly rather than recounted: 1
                // becomes 0, and 0 or 2 becomes 1.
                viewModel.setChmList(
                    viewModel.buildActivateList(viewModel.chmListSource.value ?: arrayListOf())
                )
                val currentState = viewModel.operationStateSource.value ?: 0
                viewModel.setOperationState(
                    if (currentState != 1) {
                        1
                    } else {
                        0
                    }
                )
            }

            binding.thirdText -> {
                // Only the channels that getSelectedChannels returns go on to the password screen,
                // together with the same three ids this screen received.
                NVRActivateChmSetPwdActivity.launch(
                    this,
                    viewModel.selectedDeviceId,
                    viewModel.channelType,
                    viewModel.selectedIndex,
                    viewModel.getSelectedChannels()
                )
            }
        }
        MethodTrace.exit(57603)
    }

    override fun observeViewModel() {
        MethodTrace.enter(57610)
        super.observeViewModel()
        // The list observer resets the adapter data, and the state observer redraws the header
        // checkbox and the button.
        viewModel.chmListSource.observe(this) {
            updateChannelList(this, it)
        }
        viewModel.operationStateSource.observe(this) {
            updateSelectionState(this, it)
        }
        MethodTrace.exit(57610)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(57677)
        // When recovery takes over, super.onCreate is skipped entirely.
        interceptedByHook = AppRecoveryUtils.recoverAndFinish(this)
        if (interceptedByHook) {
            MethodTrace.exit(57677)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(57677)
    }

    override fun onDestroy() {
        MethodTrace.enter(57680)
        // super.onDestroy runs only when restoreActivity returns false.
        if (AppRecoveryUtils.restoreActivity(this, interceptedByHook)) {
            MethodTrace.exit(57680)
            return
        }
        super.onDestroy()
        MethodTrace.exit(57680)
    }

    private fun onBackClicked(activity: NVRActivateChmSelectActivity, v: View?) {
        MethodTrace.enter(57615)
        activity.finish()
        MethodTrace.exit(57615)
    }

    private fun updateChannelList(
        activity: NVRActivateChmSelectActivity,
        chmList: java.util.ArrayList<NVRActivateChmBean>
    ) {
        MethodTrace.enter(57621)
        // This does nothing until initData has created the adapter.
        activity.adapter?.setData(chmList)
        MethodTrace.exit(57621)
    }

    private fun updateSelectionState(
        activity: NVRActivateChmSelectActivity,
        state: Int?
    ) {
        MethodTrace.enter(57659)
        // The header checkbox is ticked only for state 1, and the button is disabled only for
        // state 0. A null state leaves the button enabled and its text untouched.
        activity.binding.checkBox.isChecked = state == 1
        activity.binding.thirdText.isEnabled = state != 0
        if (state == 0 || state == 2 || state == 1) {
            // State 0 shows the "none" string. States 1 and 2 format the selected count against
            // the list size, for example 3 and 5. If the adapter is null the text becomes null.
            activity.binding.thirdText.text =
                if (state == 0) {
                    activity.getString(StringRes.nvr_activate_chm_select_none)
                } else {
                    activity.adapter?.let { adapter ->
                        activity.getString(
                            StringRes.nvr_activate_chm_select_count,
                            adapter.selectedCount,
                            activity.viewModel.chmListSource.value?.size
                        )
                    }
                }
        }
        MethodTrace.exit(57659)
    }

    private fun onItemClick(
        dataItem: NVRActivateChmBean,
        adapter: SelectAdapter,
        activity: NVRActivateChmSelectActivity,
        view: View?
    ) {
        MethodTrace.enter(57520)
        // The flag is flipped before selectionState is read, so the state reflects the new
        // selection. With 4 channels and 3 selected, selecting the fourth gives 1 and deselecting
        // one gives 2.
        if (!dataItem.isSelected) {
            dataItem.isSelected = true
            if (adapter.selectionState == 1) {
                activity.viewModel.setOperationState(1)
            } else {
                activity.viewModel.setOperationState(2)
            }
        } else {
            dataItem.isSelected = false
            if (adapter.selectionState == 0) {
                activity.viewModel.setOperationState(0)
            } else {
                activity.viewModel.setOperationState(2)
            }
        }
        // Every row is rebound so each checkbox matches its bean again.
        adapter.notifyDataSetChanged()
        MethodTrace.exit(57520)
    }
}
