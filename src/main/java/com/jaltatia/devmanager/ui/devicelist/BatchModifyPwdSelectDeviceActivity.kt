/*
 * Shows a checkable list of devices and channels so the user can pick which ones get a new
 * password, then passes the picks to BatchModifyPwdVerifyActivity. The view model supplies three
 * streams: the device list, a loading flag and a select-all state (0 none, 1 all, 2 partly).
 * Observers in observeViewModel turn these into adapter data, footer and bottom visibility, and
 * the title bar's action. Row taps flip a bean's selectStatus inside the inner SelectAdapter,
 * which then recomputes the state and sends it back through setSelectAllState, so the adapter
 * items and the view model's state together hold the selection. onCreate may stop before the base
 * setup runs, and onDestroy reads the same flag.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.devmanager.ui.bean.BatchModifyPwdSelectDeviceBean
import com.jaltatia.devmanager.ui.bean.ModifyPwdDeviceBean
import com.jaltatia.devmanager.ui.common.BatchModifyPwdDeviceCover
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.view.devicecover.ChannelCover
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import app.binding.CheckableListBinding
import devicelist.DeviceListManagerProvider
import app.devicehelper.AppRecoveryUtils
import res.AnimRes
import app.res.ColorRes
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.resources.ResourceIds
import tracelog.MethodTrace
import app.track2.TrackProxy
import app.devicelist2.BatchModifyPwdSelectDeviceViewModel

class BatchModifyPwdSelectDeviceActivity :
    BaseVMActivity<BatchModifyPwdSelectDeviceViewModel, CheckableListBinding>() {

    companion object {
        /**
         * Starts the picker with no extras; the list comes from the view model's
         * loadSelectableDevices in initData, not from the caller.
         */
        fun start(activity: Activity) {
            MethodTrace.enter(44313)
            val intent = Intent(activity, BatchModifyPwdSelectDeviceActivity::class.java)
            activity.startActivity(intent)
            MethodTrace.exit(44313)
        }
    }

    /**
     * True when AppRecoveryUtils.recoverAndFinish handled onCreate, in which case super.onCreate
     * was skipped; onDestroy passes it to restoreActivity.
     */
    private var guardIntercepted = false

    private val selectAdapter: SelectAdapter

    init {
        MethodTrace.enter(44337)
        // Built at construction, before onCreate, with the activity as context; as an inner class
        // its rows can read the view model and call showToast.
        selectAdapter = SelectAdapter(this, LayoutRes.batch_modify_pwd_select_device_item)
        MethodTrace.exit(44337)
    }

    override fun createViewModel(): BatchModifyPwdSelectDeviceViewModel {
        MethodTrace.enter(44347)
        val vm = ViewModelProvider(this)
            .get(BatchModifyPwdSelectDeviceViewModel::class.java)
        MethodTrace.exit(44347)
        return vm
    }

    override fun createBinding(): CheckableListBinding {
        MethodTrace.enter(44340)
        val binding = CheckableListBinding.inflate(layoutInflater)
        MethodTrace.exit(44340)
        return binding
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(44352)
        // Only starts the load; results arrive through the devices and loading observers
        // registered in observeViewModel.
        viewModel.loadSelectableDevices()
        MethodTrace.exit(44352)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(44359)
        setupTitleBar()
        setupRecyclerView()
        // Taps on the content layout go to onClick, which maps them to the view model's select-all
        // toggle.
        binding.contentLayout.setOnClickListener(this)
        MethodTrace.exit(44359)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(44377)
        val titleBar = binding.titleBar
        titleBar.updateLeftImage {
            MethodTrace.enter(44457)
            finish()
            MethodTrace.exit(44457)
        }
        titleBar.updateCenterText(getString(ResourceIds.batch_modify_pwd_select_device_title))
        // Starts disabled; the select-all observer enables it once the state becomes anything but
        // 0.
        updateRightText(false)
        MethodTrace.exit(44377)
    }

    private fun updateRightText(enable: Boolean) {
        MethodTrace.enter(44406)
        if (enable) {
            // Enabled form: the enabled colour plus a click action that opens the verify page with
            // the current picks.
            binding.titleBar.updateRightText(
                getString(ResourceIds.title_bar_right_text),
                ContextCompat.getColor(this, ColorRes.title_action_enabled)
            ) {
                MethodTrace.enter(44459)
                openVerifyPage()
                MethodTrace.exit(44459)
            }
        } else {
            // Disabled form keeps the same text but uses the disabled colour and passes no click
            // action.
            binding.titleBar.updateRightText(
                getString(ResourceIds.title_bar_right_text),
                ContextCompat.getColor(this, ColorRes.title_action_disabled),
                null
            )
        }
        MethodTrace.exit(44406)
    }

    private fun setupRecyclerView() {
        MethodTrace.enter(44383)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = selectAdapter
        MethodTrace.exit(44383)
    }

    private fun openVerifyPage() {
        MethodTrace.enter(44411)
        // The list is read from the adapter's items at tap time, in list order, as a fresh
        // ArrayList of the beans whose selectStatus is set.
        BatchModifyPwdVerifyActivity.start(this, selectAdapter.getSelectedDevices())
        MethodTrace.exit(44411)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(44391)
        TrackProxy.onViewClicked(v)
        // Matches by view identity; clicks from any other view are only tracked.
        when (v) {
            binding.contentLayout -> viewModel.toggleSelectAll()
        }
        MethodTrace.exit(44391)
    }

    private fun showLoading(isLoading: Boolean) {
        MethodTrace.enter(44443)
        if (isLoading) {
            // While loading, the footer and bottom bar are hidden; only the devices observer shows
            // one of them again, so they stay hidden until a list arrives.
            TPViewUtils.setVisibility(View.GONE, binding.footerLayout, binding.bottomLayout)
            TPViewUtils.setVisibility(View.VISIBLE, binding.emptyImage)
            val rotation = AnimationUtils.loadAnimation(this, AnimRes.loading_rotate)
            binding.emptyImage.animation = rotation
            rotation.start()
        } else {
            // The running rotation is cancelled and detached so the hidden image does not keep
            // animating.
            val animation = binding.emptyImage.animation
            if (animation != null) {
                animation.cancel()
                binding.emptyImage.animation = null
            }
            TPViewUtils.setVisibility(View.GONE, binding.emptyImage)
        }
        MethodTrace.exit(44443)
    }

    override fun observeViewModel() {
        MethodTrace.enter(44455)
        super.observeViewModel()
        // Selection state: 0 = none selected, 1 = all selected, otherwise partly selected
        viewModel.selectAllState.observe(this) { state ->
            MethodTrace.enter(44474)
            // The header box is ticked only for 1, while the action is enabled for both 1 and 2;
            // for example, one of four online devices picked gives 2, which is enabled but
            // unticked.
            binding.checkBox.isChecked = (state == 1)
            updateRightText(state != 0)
            MethodTrace.exit(44474)
        }
        viewModel.devices.observe(this) {
            MethodTrace.enter(44513)
            selectAdapter.setData(it)
            // An empty list shows the footer, hides the bottom bar, switches the background colour
            // and hides the title divider; a non-empty list does the reverse.
            if (it.isEmpty()) {
                TPViewUtils.setVisibility(View.VISIBLE, binding.footerLayout)
                TPViewUtils.setVisibility(View.GONE, binding.bottomLayout)
                TPViewUtils.setBackgroundColor(
                    binding.listLayout,
                    ContextCompat.getColor(this, ColorRes.empty_list_bg)
                )
                binding.titleBar.updateDividerVisibility(View.GONE)
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, binding.bottomLayout)
                TPViewUtils.setVisibility(View.GONE, binding.footerLayout)
                TPViewUtils.setBackgroundColor(
                    binding.listLayout,
                    ContextCompat.getColor(this, ColorRes.list_bg)
                )
                binding.titleBar.updateDividerVisibility(View.VISIBLE)
            }
            MethodTrace.exit(44513)
        }

        viewModel.loading.observe(this) {
            MethodTrace.enter(44519)
            showLoading(it)
            MethodTrace.exit(44519)
        }
        MethodTrace.exit(44455)
    }

    inner class SelectAdapter(context: Context, layoutId: Int) :
        BaseRecyclerAdapter<BatchModifyPwdSelectDeviceBean>(context, layoutId) {

        init {
            MethodTrace.enter(44022)
            MethodTrace.exit(44022)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            MethodTrace.enter(44064)
            val holder =
                BaseRecyclerViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false))
            MethodTrace.exit(44064)
            return holder
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(44136)
            // Guards against a position past the current items before indexing.
            if (position >= itemCount) {
                MethodTrace.exit(44136)
                return
            }

            val data = items[position]
            val deviceBean = data.modifyPwdDeviceBean
            val checkBox = holder.getView<CheckBox>(IdRes.batch_modify_pwd_device_selector_cb)
            val componentInfo = holder.getView<BatchModifyPwdDeviceCover>(IdRes.batch_modify_pwd_device_cover)
            val componentInfo4Channel = holder.getView<ChannelCover>(IdRes.batch_modify_pwd_channel_cover)
            val icon = holder.getView<ImageView>(IdRes.batch_modify_pwd_device_left_illustration_iv)
            val mainName = holder.getView<TextView>(IdRes.batch_modify_pwd_device_name_tv)
            val subName = holder.getView<TextView>(IdRes.batch_modify_pwd_device_sub_name_tv)
            val layoutContainer = holder.getView<View>(IdRes.batch_modify_pwd_device_layout)
            TPViewUtils.setVisibility(View.VISIBLE, checkBox, mainName)
            TPViewUtils.setVisibility(View.GONE, icon)
            TPViewUtils.setText(mainName, deviceBean.deviceName)
            // The full device record is looked up by cloud ID, channel ID and list type; the cover
            // views need it for channel details, deposit support and sleep state.
            val deviceBeanIPC =
                DeviceListManagerProvider.getDeviceListManager().getDeviceByChannel(
                    deviceBean.cloudDeviceID,
                    deviceBean.channelID,
                    deviceBean.listType
                )!!
            // Channel rows show the related device name as a subtitle and the channel cover; plain
            // devices show the device cover and hide the subtitle.
            if (deviceBean.isChannel) {
                TPViewUtils.setVisibility(View.VISIBLE, subName, componentInfo4Channel)
                TPViewUtils.setVisibility(View.GONE, componentInfo)
                TPViewUtils.setText(subName, deviceBean.relatedDeviceName)
                val channelBean = deviceBeanIPC.getChannelBeanById(deviceBean.channelID)
                componentInfo4Channel.bindChannel(
                    channelBean, deviceBeanIPC.isSupportDeposit, deviceBeanIPC.isSleep
                )
                componentInfo4Channel.hideHint()
            } else {
                TPViewUtils.setVisibility(View.GONE, subName, componentInfo4Channel)
                TPViewUtils.setVisibility(View.VISIBLE, componentInfo)
                componentInfo.bindDevice(deviceBeanIPC)
                componentInfo.hideHint()
            }

            layoutContainer.background = ContextCompat.getDrawable(
                this@BatchModifyPwdSelectDeviceActivity, DrawableRes.device_item_bg
            )
            // Sets the box from the row's bean and the select-all state; this may rewrite the
            // bean's selectStatus.
            updateCheckBox(checkBox, data)
            layoutContainer.setOnClickListener {
                MethodTrace.enter(44276)
                // The holder's position is read at tap time instead of using the bound one, so a
                // row moved since binding still toggles the right item; NO_POSITION means the row
                // is no longer in the list.
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION || position >= itemCount) {
                    MethodTrace.exit(44276)
                    return@setOnClickListener
                }
                // Offline rows cannot be picked; a toast explains why and nothing changes.
                if (!deviceBean.isOnline) {
                    showToast(getString(ResourceIds.device_offline_tip))
                    MethodTrace.exit(44276)
                    return@setOnClickListener
                }
                items[position].selectStatus = !items[position].selectStatus
                // After the flip, the whole list is recounted and the result sent to the view
                // model, which drives the header box and the title action.
                viewModel.setSelectAllState(getSelectionState())
                // Payload 0 makes the payload overload of convert rebind only the checkbox, not
                // the whole row.
                notifyItemChanged(position, 0)
                MethodTrace.exit(44276)
            }
            MethodTrace.exit(44136)
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int, payloads: List<Any>) {
            MethodTrace.enter(44164)
            if (position >= itemCount) {
                MethodTrace.exit(44164)
                return
            }
            // Only payload 0 is acted on; with no payloads, or other values, this overload changes
            // nothing itself.
            if (payloads.isNotEmpty()) {
                for (payload in payloads) {
                    if ((payload as? Int) == 0) {
                        val checkBox = holder.getView<CheckBox>(IdRes.batch_modify_pwd_device_selector_cb)
                        val data = items[position]
                        updateCheckBox(checkBox, data)
                    }
                }
            }
            MethodTrace.exit(44164)
        }

        private fun updateCheckBox(checkBox: CheckBox, data: BatchModifyPwdSelectDeviceBean) {
            MethodTrace.enter(44211)
            // Re-enabled first because a recycled holder may still carry a disabled box from an
            // offline row.
            checkBox.isEnabled = true
            // Offline always wins: the box is disabled and the bean deselected. For online rows, a
            // state of 1 or 0 forces the bean to match, so a select-all or clear-all change
            // reaches each bean as its row is bound; in state 2 the bean's own flag is shown.
            if (data.modifyPwdDeviceBean.isOnline.not()) {
                checkBox.isEnabled = false
                checkBox.isChecked = false
                data.selectStatus = false
            } else if (viewModel.selectAllState.value == 1) {
                checkBox.isChecked = true
                data.selectStatus = true
            } else if (viewModel.selectAllState.value == 0) {
                checkBox.isChecked = false
                data.selectStatus = false
            } else {
                checkBox.isChecked = data.selectStatus
            }
            MethodTrace.exit(44211)
        }

        private fun getSelectedCount(): Int {
            MethodTrace.enter(44057)
            val count = items.count { item -> item.selectStatus }
            MethodTrace.exit(44057)
            return count
        }

        // 0: none selected, 1: every online device selected, 2: partly selected
        private fun getSelectionState(): Int {
            MethodTrace.enter(44043)
            val selectedCount = getSelectedCount()
            // Zero is tested first, so a list with no online devices gives 0, not 1. Taps never
            // select offline beans and binding clears them, so matching the online count means all
            // online rows are picked: with 5 items, 3 online and 3 selected the result is 1; with
            // 2 selected it is 2.
            val state: Int = when (selectedCount) {
                0 -> 0

                items.count { it.modifyPwdDeviceBean.isOnline } -> 1

                else -> 2
            }
            MethodTrace.exit(44043)
            return state
        }

        fun getSelectedDevices(): ArrayList<ModifyPwdDeviceBean> {
            MethodTrace.enter(44246)
            val selectedDevices = items.filter { it.selectStatus }
            val models = ArrayList<ModifyPwdDeviceBean>()
            selectedDevices.forEach {
                models.add(it.modifyPwdDeviceBean)
            }
            MethodTrace.exit(44246)
            return models
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            MethodTrace.enter(44172)
            // Clears, through the image loader, whatever was set on the cover image view before
            // the holder is handed back for reuse.
            val imageIV = (holder as BaseRecyclerViewHolder).getView<ImageView>(IdRes.cover_image_iv)
            TPImageLoaderUtil.getInstance().clearImg(imageIV)
            super.onViewRecycled(holder)
            MethodTrace.exit(44172)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(44537)
        // When the recovery helper returns true, super.onCreate is skipped entirely and the flag
        // keeps that for onDestroy.
        guardIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (guardIntercepted) {
            MethodTrace.exit(44537)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(44537)
    }

    override fun onDestroy() {
        MethodTrace.enter(44542)
        // The helper receives the onCreate flag; if it returns true, super.onDestroy is not
        // called.
        if (AppRecoveryUtils.restoreActivity(this, guardIntercepted)) {
            MethodTrace.exit(44542)
            return
        }
        super.onDestroy()
        MethodTrace.exit(44542)
    }
}
