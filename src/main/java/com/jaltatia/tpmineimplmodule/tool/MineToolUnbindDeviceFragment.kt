/*
 * Shows the user's devices in a list where each can be unbound on its own or picked for a bulk
 * unbind, and asks the view model to delete after a confirmation dialog. initData creates the
 * adapter and requests the devices, and initView attaches that adapter and wires the header and
 * title bar. Observers then copy each emitted device list into a local list, and map the view
 * model's sortMode (0 none selected, 1 all selected, 2 partly selected) onto the header checkbox
 * and bulk-unbind label. Each row's selection lives in the selectedMask of its DeviceForList, and
 * row taps turn those masks back into a sortMode. refreshState flags drive the title-bar text,
 * list refreshes, the activity result and content visibility.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.image.PictureUtils
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.TPViewUtils
import databinding.MineToolUnbindDeviceBinding
import app.devicehelper.UiHelper
import app.resid.ColorIds
import res.DrawableIds
import res.LayoutIds
import app.res2.ServiceLocator
import app.res2.StringIds
import app.res2.ViewIds2
import mine.tool.DeviceListViewModel
import mine.tool.MineToolUnbindDeviceUIModel

/**
 * The fragment runs inside MineToolManagerActivity and borrows its title bar. If the host is some
 * other activity, mineToolActivity stays null and every title-bar and colour update guarded by it
 * is skipped.
 */
@PageRecord(name = "DeviceUnbind")
class MineToolUnbindDeviceFragment : BaseVMFragment<DeviceListViewModel, MineToolUnbindDeviceBinding>(true),View.OnClickListener {
    private var mineToolActivity : MineToolManagerActivity? = null
    private var titleBar: TitleBar? = null
    private var rightText: TextView? = null
    /**
     * This is the adapter's backing list, cleared and refilled on each deviceList emission. Its
     * entries also carry the per-row selectedMask that selectState counts.
     */
    private val deviceList: MutableList<DeviceForList> = ArrayList()
    private var adapter: UnbindDeviceAdapter? = null
    /**
     * A tap on the header title or checkbox toggles the sort mode. The subtitle opens the bulk
     * unbind dialog with an empty id and isSingleDevice false. The title-bar right text reaches
     * this method because initTitleBar registers the fragment as its listener.
     */
    override fun onClick(v: View) {
        if (v == binding?.title || v == binding?.icon) {
            viewModel.toggleSortMode()
        } else if (v == binding?.subtitle) {
            showUnbindDialog("", false)
        } else if (v == rightText) {
            viewModel.toggleSelectAll()
        }
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MineToolUnbindDeviceBinding {
        return inflateBinding(inflater, container)
    }

    override fun initVM(): DeviceListViewModel {
        return createViewModel()
    }


    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MineToolUnbindDeviceBinding {
        return MineToolUnbindDeviceBinding.inflate(inflater, container, false)
    }

    fun createViewModel(): DeviceListViewModel {
        // The provider is scoped to this fragment, so the view model lives as long as the fragment
        // does and is not shared with the host activity.
        return ViewModelProvider(this)[DeviceListViewModel::class.java]
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The safe cast yields null when hosted elsewhere instead of throwing.
        mineToolActivity = activity as? MineToolManagerActivity

        adapter = UnbindDeviceAdapter()

        // 发送获取数据
        viewModel.loadDevices()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 绑定view
        binding?.viewModel = viewModel
        // Must be read before initTitleBar, which works only through this reference.
        titleBar = mineToolActivity?.titleBar
        // 初始化 Toolbar
        initTitleBar()
        //设置点击监听,list帮定
        binding?.apply {
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(mineToolActivity)
            // 设置点击监听
            TPViewUtils.setOnClickListenerTo(
                this@MineToolUnbindDeviceFragment, icon, title, subtitle)
        }
        // Sets the empty state once at start, before any list emission arrives.
        viewModel.updateEmptyState()
    }


    private fun initTitleBar() {
        // Because the calls are chained with ?., a null return from updateCenterText also skips
        // setting the back icon. The back icon finishes the whole activity, not just this
        // fragment.
        titleBar?.updateCenterText(getString(StringIds.unbindDeviceTitle))?.updateLeftImage(DrawableIds.titleBarBack) { onBackClick() }
        mineToolActivity?.let {
            titleBar?.updateRightText(getString(StringIds.titleRightManage), ContextCompat.getColor(it, ColorIds.textNormal), this)
        }
        // Captured after updateRightText so onClick can match the view by identity and
        // observeUiState can restyle it.
        rightText = titleBar?.rightText as? TextView
    }

    override fun startObserve() {
        super.startObserve()
        // 观察统一的UI状态
        viewModel.refreshState.observe(viewLifecycleOwner) { uiState ->
            observeUiState(uiState)
        }
        // A value of 0 disables and greys the bulk unbind subtitle and shows an unchecked header.
        // A value of 1 enables it and shows a checked header. Any other value, including 2 and
        // null, enables it but leaves the header unchecked.
        viewModel.sortMode.observe(viewLifecycleOwner) { sortMode: Int? ->
            binding?.let {
                if (sortMode == 0) {
                    it.subtitle.isClickable = false
                    mineToolActivity?.let { activity ->
                        it.subtitle.setTextColor(ContextCompat.getColor(activity, ColorIds.textDisabled))
                    }
                    it.icon.setImageResource(DrawableIds.checkboxUnchecked)
                } else if (sortMode == 1) {
                    it.subtitle.isClickable = true
                    mineToolActivity?.let { activity ->
                        it.subtitle.setTextColor(ContextCompat.getColor(activity, ColorIds.unbindButtonText))
                    }
                    it.icon.setImageResource(DrawableIds.checkboxChecked)
                } else {
                    it.subtitle.isClickable = true
                    mineToolActivity?.let { activity ->
                        it.subtitle.setTextColor(ContextCompat.getColor(activity, ColorIds.unbindButtonText))
                    }
                    it.icon.setImageResource(DrawableIds.checkboxUnchecked)
                }
            }
        }
        // Replacing the contents in place keeps the adapter pointed at the same list object. The
        // full notify rebinds every row.
        viewModel.deviceList.observe(
            viewLifecycleOwner
        ) { devices: List<DeviceForList> ->
            deviceList.clear()
            deviceList.addAll(devices)
            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * The flags are checked independently, so one state can update the title, refresh the list,
     * set a result and toggle content at once.
     */
    private fun observeUiState(state: MineToolUnbindDeviceUIModel) {
        // 根据状态决定操作
        if (state.updateTitleRightTv) {
            mineToolActivity?.let {
                // An empty list greys the right text. If isEmpty is null, the colour stays normal
                // but the next line still makes it unclickable, because null == false is false.
                rightText?.setTextColor(
                    if (viewModel.isEmpty.get() == true) ContextCompat.getColor(it, ColorIds.textDisabled)
                    else ContextCompat.getColor(it, ColorIds.textNormal)
                )
            }
            // Shows the cancel label while everything is selected, otherwise the manage label.
            rightText?.text = if (viewModel.isAllSelected.get() == true) getString(StringIds.cancel) else getString(StringIds.titleRightManage)
            rightText?.isClickable = viewModel.isEmpty.get() == false
        }

        if (state.updateListData) {
            adapter?.notifyDataSetChanged()
        }

        // finishWithResult only sets the result. The activity stays open until the user leaves it.
        if (state.onModifyListSuccess) {
            finishWithResult()
        }
        if (state.showBottomTabLayout) {
            setContentVisible(true)
        } else {
            setContentVisible(false)
        }
    }

    private fun finishWithResult() {
        val data = Intent().apply {
            putExtra("setting_need_refresh", true)
            putExtra("devicelist_refresh", true)
        }
        // Both refresh flags travel with RESULT_FIRST_USER, so the caller can tell that a device
        // list changed.
        activity?.setResult(Activity.RESULT_FIRST_USER, data)
    }

    /**
     * 设置内容可见性
     */
    private fun setContentVisible(visible: Boolean) {
        binding?.contentLayout?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    inner class UnbindDeviceAdapter : RecyclerView.Adapter<UnbindDeviceAdapter.UnbindDeviceViewHolder>() {
        /**
         * Counts masks equal to 0 and masks equal to 1, ignoring any other value. For masks 1,1,0
         * there is one unselected and two selected among three, so it returns 2. An empty list
         * gives 0 == 0 on the first test and returns 0.
         */
        fun selectState(): Int {
            var idempotent = 0
            var selected = 0
            val n = deviceList.size
            for (i in 0 until n) {
                if (deviceList[i].selectedMask == 0) {
                    idempotent++
                }
                if (deviceList[i].selectedMask == 1) {
                    selected++
                }
            }
            if (idempotent == deviceList.size) {
                return 0 // 当前状态为全部未选中
            } else if (selected == deviceList.size) {
                return 1 // 当前状态为全选
            } else {
                return 2 // 当前状态为半选
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnbindDeviceViewHolder {
            return createItem(parent, viewType)
        }

        override fun onBindViewHolder(holder: UnbindDeviceViewHolder, position: Int) {
            bindItem(holder, position)
        }

        fun createItem(parent: ViewGroup, viewType: Int): UnbindDeviceViewHolder {
            // Inflates with the activity as context, not the parent's.
            val itemView = LayoutInflater.from(
                mineToolActivity
            ).inflate(LayoutIds.unbindDeviceItem, parent, false)
            return UnbindDeviceViewHolder(itemView)
        }

        fun bindItem(holder: UnbindDeviceViewHolder, position: Int) {

            // 绑定数据到视图项
            holder.previewImage.scaleType = holder.defaultScaleType
            holder.previewImage.background = holder.defaultBackground
            bindCover(position, deviceList[position].coverUri, holder.previewImage)
            bindAlias(position, holder.nameText)

            // 设置分割线（第一个项隐藏）
            holder.dividerView.visibility = if (position > 0) View.VISIBLE else View.GONE

            // 根据状态设置视图显示
            val refreshIcon = viewModel.sortMode.value

            // While everything is selected, rows show a checkbox instead of their own unbind
            // button.
            if (viewModel.isAllSelected.get() == true) {
                holder.unbindButton.visibility = View.GONE
                holder.selectedImage.visibility = View.VISIBLE
            } else {
                holder.unbindButton.visibility = View.VISIBLE
                holder.selectedImage.visibility = View.GONE
            }

            // 设置选择状态图标
            if (refreshIcon != null && refreshIcon == 1) {
                // In mode 1 or 0, binding overwrites the row's mask to match, so the mode wins
                // over earlier taps. In mode 2 or null, the row keeps its own mask.
                holder.selectedImage.setImageResource(DrawableIds.checkboxChecked)
                deviceList[position].setSelectedMask(1)
            } else if (refreshIcon != null && refreshIcon == 0) {
                holder.selectedImage.setImageResource(DrawableIds.checkboxUnchecked)
                deviceList[position].setSelectedMask(0)
            } else if (deviceList[position].selectedMask == 0) {
                holder.selectedImage.setImageResource(DrawableIds.checkboxUnchecked)
            } else if (deviceList[position].selectedMask == 1) {
                holder.selectedImage.setImageResource(DrawableIds.checkboxChecked)
            }

            // 设置删除按钮
            holder.unbindButton.setOnClickListener { v: View? ->
                val deviceId = holder.adapterPosition
                // The position is -1 when the holder is no longer tied to an adapter position, for
                // example during removal, so the tap is ignored.
                if (deviceId == -1) {
                    return@setOnClickListener
                }
                // A single unbind passes the cloud device id and isSingleDevice true.
                showUnbindDialog(deviceList.get(deviceId).cloudDeviceID, true)
            }

            // 设置点击选择
            holder.itemLayout.setOnClickListener { v: View? ->
                val adapterPosition = holder.adapterPosition
                if (adapterPosition == -1) {
                    return@setOnClickListener
                }

                // Flips the mask, then sets the mode from selectState. Example: masks 1,1 give all
                // selected; a tap on the second makes them 1,0, so selectState returns 2 and the
                // mode becomes 2. Staying in mode 1 would make the rebind below force both masks
                // back to 1.
                if (deviceList.get(adapterPosition).selectedMask == 0) {
                    deviceList.get(adapterPosition).setSelectedMask(1)
                    if (this.selectState() == 1) {
                        viewModel.setSortMode(1) // 当前状态为全选
                    } else {
                        viewModel.setSortMode(2) // 当前状态为半选
                    }
                } else if (deviceList.get(adapterPosition).selectedMask == 1) {
                    deviceList.get(adapterPosition).setSelectedMask(0)
                    if (this.selectState() == 0) {
                        viewModel.setSortMode(0) // 当前状态为全部未选中
                    } else {
                        viewModel.setSortMode(2) // 当前状态为半选
                    }
                }
                // Rebinds all rows so every checkbox reflects the updated masks and mode.
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return deviceList.size
        }

        /**
         * For smart lights, the alias comes from a device looked up through the routed
         * DeviceListService. If that lookup returns null, it falls back to the list entry's alias.
         */
        fun bindAlias(position: Int, textView: TextView) {
            // 设置名称
            if (deviceList[position].isSmartLight) {
                val deviceBean: DeviceForCover?
                val pojo = ARouter.getInstance()
                    .build("/DeviceListManager/ServicePath")
                    .navigation()
                deviceBean = (pojo as DeviceListService).getDeviceByIdOnly(deviceList[position].deviceUuid)
                TPViewUtils.setText(
                    textView, deviceBean?.alias ?: deviceList[position].alias
                )
            } else {
                TPViewUtils.setText(textView, deviceList[position].alias)
            }
        }

        /**
         * With no cover URI, a panel switch shows the multi cover when it has more than one label.
         * With one or zero labels, or a null list, it shows the single cover. Other devices get an
         * icon from UiHelper.
         */
        fun bindCover(position: Int, coverUri: String?, previewImage: ImageView) {
            if (TextUtils.isEmpty(coverUri)) {
                if (deviceList[position].isPanelSwitch) {
                    val deviceService = ARouter.getInstance().build("/DeviceListManager/ServicePath")
                        .navigation() as DeviceListService

                    val labels: List<String?>? = deviceService.getDeviceLabels(deviceList[position].deviceUuid)
                    labels?.let {
                        previewImage.setImageResource(
                            if (labels.size > 1)
                                DrawableIds.panelSwitchMultiCover
                            else
                                DrawableIds.panelSwitchSingleCover
                        )
                    } ?: previewImage.setImageResource(DrawableIds.panelSwitchSingleCover)
                } else {
                    previewImage.setImageResource(UiHelper.getDeviceIcon(deviceList[position]))
                }
            } else {
                deviceList.getOrNull(position)?.apply {
                    // Fisheye previews are center-cropped and corridor previews are fitted, both
                    // on a preview background colour. Other devices keep the view's defaults,
                    // restored in bindItem.
                    if (isSupportFishEye || isSupportCorridor) {
                        mineToolActivity?.let {
                            previewImage.setBackgroundColor(
                                ContextCompat.getColor(
                                    it,
                                    ColorIds.previewBackground
                                )
                            )
                        }
                        previewImage.setScaleType(if (isSupportFishEye) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER)
                    }
                }
                // Loads the cover with the application context, not the activity.
                PictureUtils.loadImg(BaseApplication.getInstance(), coverUri, previewImage)
            }
        }

        /**
         * The default scale type and background are captured at construction, before any bind
         * changes them, so bindItem can restore them on every reuse.
         */
        inner class UnbindDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var previewImage: ImageView = itemView.findViewById<ImageView>(ViewIds2.recorder_preview_iv)
            val defaultScaleType: ImageView.ScaleType = previewImage.scaleType
            val defaultBackground = previewImage.background
            var selectedImage: ImageView = itemView.findViewById<ImageView>(ViewIds2.device_selected_iv)
            var nameText: TextView = itemView.findViewById<TextView>(ViewIds2.device_name_tv)
            var unbindButton: TextView = itemView.findViewById<TextView>(ViewIds2.unbind_device_btn)
            var itemLayout: View = itemView.findViewById<View>(ViewIds2.itemView_relativeLayout)
            var dividerView: View = itemView.findViewById<View>(ViewIds2.divider_view)
        }
    }

    /**
     * Finishes the host activity, closing every screen it holds along with this one.
     */
    private fun onBackClick() {
        mineToolActivity?.finish()
    }

    /**
     * 显示解绑确认对话框
     */
    private fun showUnbindDialog(deviceId: String, isSingleDevice: Boolean) {
        // No dialog appears when the fragment has no activity. Button 1 is cancel and button 2
        // confirms, and either one dismisses the dialog.
        activity?.supportFragmentManager?.let { fragmentManager ->
            TipsDialog.newInstance(
                getString(StringIds.unbindDialogTitle),
                getString(StringIds.unbindDialogContent),
                true,
                false
            )
                .addButton(1, getString(StringIds.cancel))
                .addButton(2, getString(StringIds.unbindConfirm))
                .setOnClickListener { which, dialog ->
                    dialog.dismiss()
                    // The view model's delete calls take no device argument, so the target id and
                    // single-or-bulk flag are stored on it first. Bulk unbind stores an empty id
                    // with false.
                    if (which == 2) {
                        // 设置解绑参数
                        viewModel.deviceId = deviceId
                        viewModel.isSingleDevice = isSingleDevice

                        // 验证并执行解绑
                        if (ServiceLocator.accountService.isAccountVerified()) {
                            // Verified accounts delete at once; others go through
                            // verifyAndDeleteDevice, given this fragment and TAG.
                            viewModel.deleteCurrent()
                        } else {
                            viewModel.verifyAndDeleteDevice(this, TAG)
                        }
                    }
                }
                .show(fragmentManager, TAG)
        }
    }

    /**
     * The delete runs only for request code 205 with RESULT_FIRST_USER and data. Both extras must
     * then match: verify type 3 and the DELETE security type. The defaults of -1 and NONE make a
     * missing extra fail that check.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 205 && resultCode == Activity.RESULT_FIRST_USER && data != null) {
            val verifyType = data.getIntExtra("extra_terminal_bind_verify_type", -1)
            val securityVerifyType = data.getIntExtra("extra_terminal_security_verify_type", IPCAppBaseConstants.SecurityVerifyType.NONE.ordinal)
            if (verifyType != 3 || securityVerifyType != IPCAppBaseConstants.SecurityVerifyType.DELETE.ordinal) {
                return
            }
            viewModel.deleteCurrent()
        }
    }
}
