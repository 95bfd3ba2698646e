/*
 * Shows the user's devices so they can be unbound one at a time or selected in bulk and unbound
 * together after a confirmation dialog. initData creates the adapter and asks the view model to
 * load the list. initView hooks up the title bar, the list and the click listeners, and
 * startObserve redraws the screen from the view model's uiState, selectedStatus and deviceBeans
 * streams. Each row's selection lives in its bean's selected mask: the adapter, the select-all
 * status and the bulk unbind all read it. initView reads mActivity and mAdapter, which are
 * lateinit and assigned in initData, so initData has to run first.
 */
package com.jaltatia.ipc.ui.mine.tool

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.databinding.FragmentMineToolUnbindDeviceBinding
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolUnbindDeviceViewModel
import com.jaltatia.ipc.ui.mine.tool.viewmodel.UnbindDeviceUiState
import kotlinx.android.synthetic.main.fragment_mine_tool_unbind_device.*

/**
 * 通用服务-解绑设备界面
 */
class MineToolUnbindDeviceFragment : BaseVMFragment<MineToolUnbindDeviceViewModel>(), View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_mine_tool_unbind_device
    }

    override fun initVM(): MineToolUnbindDeviceViewModel {
        // ViewModelProvider(this) scopes the view model to this fragment.
        return ViewModelProvider(this).get(MineToolUnbindDeviceViewModel::class.java)
    }

    private lateinit var mActivity: MineToolManagerActivity
    private lateinit var mTitleBar: TitleBar
    private lateinit var mAdapter: MineGeneralToolUnbindRecyclerViewAdapter
    // Local copy of the device list. The adapter indexes into it directly, so its contents are
    // replaced in place and the reference never changes. Selection masks are written onto these
    // bean objects.
    private val mDeviceListBeans: MutableList<DeviceBean> = mutableListOf()
    private lateinit var mTitleRightTv: TextView

    override fun initData() {
        // The cast throws if the fragment is hosted by any other activity; the title bar is taken
        // from that activity.
        mActivity = getActivity() as MineToolManagerActivity
        mAdapter = MineGeneralToolUnbindRecyclerViewAdapter()
        // Loading starts before the views exist; the result arrives later through the deviceBeans
        // observer.
        mViewModel.loadDeviceList()

    }

    override fun initView() {
        (mBinding as FragmentMineToolUnbindDeviceBinding).viewModel = mViewModel

        mTitleBar = mActivity.titleBar
        initTitleBar()

        // initView gives this the mAdapter that initData created.
        unbindDeviceRv.adapter = mAdapter
        unbindDeviceRv.layoutManager = LinearLayoutManager(mActivity)
        unbindDeviceAllSelectedIv.setOnClickListener(this)
        unbindDeviceAllSelectedTv.setOnClickListener(this)
        unbindRelationshipActionTv.setOnClickListener(this)

        mViewModel.initSelectState()

    }

    // The title bar's right text also uses this fragment as its listener, so it is told apart by
    // comparing against mTitleRightTv.
    override fun onClick(view: View) {
        if (view == unbindDeviceAllSelectedTv || view == unbindDeviceAllSelectedIv) {
            mViewModel.toggleSelectAll()
        } else if (view == unbindRelationshipActionTv) {
            // The -1 id is ignored when isSingle is false. The bulk ids are collected from the
            // selected beans only when the user confirms.
            showUnbindDialog(-1, false)
        } else if (view == mTitleRightTv) {
            mViewModel.toggleEditMode()
        }
    }


    private fun initTitleBar() {
        mTitleBar.setCenterText(requireContext().getString(R.string.general_device_unbind))
            .setLeftBackIcon(R.drawable.titlebar_back_light, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mActivity.finish()
                }
            })
            .setRightTextWithClick(
                requireContext().getString(R.string.general_select),
                getResources().getColor(R.color.theme_highlight_on_bright_bg),
                this
            )
        // Kept so onClick can recognise the view and the uiState observer can recolour and relabel
        // it.
        mTitleRightTv = mTitleBar.rightText as TextView
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    // If fragmentManager is null, nothing is shown. Button tag 1 cancels and tag 2 confirms, and
    // the dialog is dismissed on either tag.
    private fun showUnbindDialog(
        deviceID: Long,
        isSingle: Boolean
    ) {
        fragmentManager?.let {
            TipsDialog.newInstance(
                getString(R.string.common_hint),
                requireContext().getString(R.string.general_unbind_devices_tips), true, false
            )
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_confirm))
                .setOnClickListener(object : TipsDialog.OnTipsDialogClickListener {
                    override fun onClick(tag: Int, dialog: TipsDialog?) {
                        dialog?.dismiss()
                        if (tag == 2) {
                            if (isSingle) {
                                mViewModel.unbindDevice(deviceID)
                            } else {
                                // Collects the ids of beans whose mask is 1, e.g. ids [5,6,7] with
                                // masks [1,0,1] give [5,7].
                                val unbindIds = mDeviceListBeans.filter { it.getSelectedMask() == 1 }
                                    .map { it.getDeviceID() }.toLongArray()
                                mViewModel.unbindDevices(unbindIds)
                            }
                        }
                    }
                })
                .show(it, BaseVMFragment.TAG)
        }
    }

    private fun onModifyOnlineDeviceListSuccess() {
        val resultIntent = Intent().apply {
            putExtra("setting_need_refresh", true)
            putExtra("devicelist_refresh", true)
        }
        // Sets result code 1 with both refresh flags but does not finish the activity, so the
        // caller receives it only when the activity closes.
        activity?.setResult(1, resultIntent)
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.uiState.observe(viewLifecycleOwner, Observer<UnbindDeviceUiState> { state ->
            if (state.isTitleUpdate) {
                // The text is grey only when isSelectDisabled is true, and clickable only when it
                // equals false.
                mTitleRightTv.setTextColor(if (mViewModel.isSelectDisabled.get() == true) getResources().getColor(R.color.black_28) else getResources().getColor(R.color.theme_highlight_on_bright_bg))
                // Shows the cancel label while in edit mode and the select label otherwise.
                mTitleRightTv.text =
                    if (mViewModel.isEditMode.get() == true) requireContext().getString(R.string.common_cancel) else requireContext().getString(
                        R.string.general_select
                    )
                mTitleRightTv.isClickable = mViewModel.isSelectDisabled.get() == false
            }
            if (state.isAdapterUpdate) {
                // Redraws every row, so rows switch between the unbind button and the checkbox.
                mAdapter.notifyDataSetChanged()
            }
            if (state.isRefreshResult) {
                onModifyOnlineDeviceListSuccess()
            }
        })
        // 0 means none selected: the bulk action is disabled and select-all is unchecked. 1 means
        // all selected: the action is enabled and select-all is checked. Any other value (partly
        // selected) enables the action but leaves select-all unchecked.
        mViewModel.selectedStatus.observe(viewLifecycleOwner, Observer {
            when (it) {
                0 -> {
                    unbindRelationshipActionTv.isClickable = false
                    unbindRelationshipActionTv.setTextColor(getResources().getColor(R.color.black_28))
                    unbindDeviceAllSelectedIv.setImageResource(R.drawable.device_setting_checkbox_unchecked)
                }
                1 -> {
                    unbindRelationshipActionTv.isClickable = true
                    unbindRelationshipActionTv.setTextColor(getResources().getColor(R.color.black_87))
                    unbindDeviceAllSelectedIv.setImageResource(R.drawable.device_setting_checkbox_checked)
                }
                else -> {
                    unbindRelationshipActionTv.isClickable = true
                    unbindRelationshipActionTv.setTextColor(getResources().getColor(R.color.black_87))
                    unbindDeviceAllSelectedIv.setImageResource(R.drawable.device_setting_checkbox_unchecked)
                }
            }
        })
        mViewModel.deviceBeans.observe(viewLifecycleOwner, Observer {
            // Clears and refills the shared list instead of reassigning it, so the adapter sees
            // the new devices on the following full refresh.
            mDeviceListBeans.clear()
            mDeviceListBeans.addAll(it)
            mAdapter.notifyDataSetChanged()
        })

    }

    // Binds rows from mDeviceListBeans and reads edit mode and selection status from the view
    // model. Row taps write the bean masks and report the recomputed status back to it.
    inner class MineGeneralToolUnbindRecyclerViewAdapter :
        RecyclerView.Adapter<MineGeneralToolUnbindRecyclerViewAdapter.MyUnbindDeviceViewHolder>() {

        inner class MyUnbindDeviceViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val previewImageView: ImageView =
                itemView.findViewById(R.id.recorder_preview_iv)
            /**
             * The default scale type and background are captured once per holder so each bind can
             * restore them. Fisheye covers change both, and a recycled view would otherwise keep
             * those changes.
             */
            val defaultScaleType: ImageView.ScaleType = previewImageView.scaleType
            val defaultBackground = previewImageView.background
            val selectedIv: ImageView =
                itemView.findViewById(R.id.device_selected_iv)
            val nameTv: TextView =
                itemView.findViewById(R.id.device_name_tv)
            val unbindBtn: TextView =
                itemView.findViewById(R.id.unbind_device_btn)
            val itemLayout: View =
                itemView.findViewById(R.id.itemView_relativeLayout)
            val dividerView: View = itemView.findViewById(R.id.divider_view)
        }

        override fun getItemCount(): Int {
            return mDeviceListBeans.size
        }

        override fun onBindViewHolder(holder: MyUnbindDeviceViewHolder, position: Int) {
            val coverUri = mDeviceListBeans[position].coverUri
            holder.previewImageView.scaleType = holder.defaultScaleType
            holder.previewImageView.background = holder.defaultBackground
            setPreviewImageView(position, coverUri, holder.previewImageView)
            holder.nameTv.text = mDeviceListBeans[position].getAlias()
            // Only the first row has no divider above it.
            holder.dividerView.visibility = if (position > 0) View.VISIBLE else View.GONE
            // The status is read at bind time, so select-all or select-none reaches each row as it
            // is rebound.
            val status = mViewModel.selectedStatus.value
            if (mViewModel.isEditMode.get() == true) {
                holder.unbindBtn.visibility = View.GONE
                holder.selectedIv.visibility = View.VISIBLE
            } else {
                holder.unbindBtn.visibility = View.VISIBLE
                holder.selectedIv.visibility = View.GONE
            }

            // For status 1 or 0 the bind overwrites this bean's mask to match. For 2 or null it
            // leaves the mask alone and only shows it.
            when (status) {
                1 -> {
                    holder.selectedIv.setImageResource(R.drawable.device_setting_checkbox_checked)
                    mDeviceListBeans[position].setSelectedMask(1)
                }
                0 -> {
                    holder.selectedIv.setImageResource(R.drawable.device_setting_checkbox_unchecked)
                    mDeviceListBeans[position].setSelectedMask(0)
                }
                else -> {
                    if (mDeviceListBeans[position].getSelectedMask() == 0) {
                        holder.selectedIv.setImageResource(R.drawable.device_setting_checkbox_unchecked)
                    } else if (mDeviceListBeans[position].getSelectedMask() == 1) {
                        holder.selectedIv.setImageResource(R.drawable.device_setting_checkbox_checked)
                    }
                }
            }

            holder.unbindBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position is looked up again at click time because the bound position may
                    // be stale. NO_POSITION means the holder no longer maps to an item.
                    var position = holder.getAdapterPosition()
                    if (position == RecyclerView.NO_POSITION) {
                        return
                    }
                    showUnbindDialog(mDeviceListBeans[position].getDeviceID(), true)
                }
            })
            holder.itemLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var position = holder.getAdapterPosition()
                    if (position == RecyclerView.NO_POSITION) {
                        return
                    }
                    // Toggles the mask, then reports the recomputed status. For example, with
                    // three devices and two already selected, selecting the third gives status 1.
                    // Deselecting one of three fully selected devices gives 2. Masks other than 0
                    // or 1 are not toggled.
                    if (mDeviceListBeans[position].getSelectedMask() == 0) {
                        mDeviceListBeans[position].setSelectedMask(1)
                        if (selectedStatus == 1) {
                            mViewModel.updateSelectedStatus(1)
                        } else {
                            mViewModel.updateSelectedStatus(2)
                        }
                    } else if (mDeviceListBeans[position].getSelectedMask() == 1) {
                        mDeviceListBeans[position].setSelectedMask(0)
                        if (selectedStatus == 0) {
                            mViewModel.updateSelectedStatus(0)
                        } else {
                            mViewModel.updateSelectedStatus(2)
                        }
                    }
                    // A full refresh redraws every checkbox. By this point the masks already agree
                    // with the reported status, so the forced mask writes in onBindViewHolder
                    // change nothing.
                    this@MineGeneralToolUnbindRecyclerViewAdapter.notifyDataSetChanged()
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyUnbindDeviceViewHolder {
            // Inflates with the activity as context, without attaching to the parent; the
            // RecyclerView adds the view itself.
            val view = LayoutInflater.from(mActivity)
                .inflate(R.layout.item_general_tool_unbind_device, parent, false)
            return MyUnbindDeviceViewHolder(view)
        }

        private fun setPreviewImageView(
            position: Int,
            coverUri: String,
            previewIv: ImageView
        ) {
            // TextUtils.isEmpty is also true for null. Without a cover, type 0 or any channel id
            // other than -1 gets the IPC default cover, and everything else gets the NVR default.
            if (TextUtils.isEmpty(coverUri)) {
                if (mDeviceListBeans[position].getType() == 0 || mDeviceListBeans[position].getChannelID() != -1) {
                    previewIv.setImageResource(R.drawable.device_cover_ipc_default)
                } else {
                    previewIv.setImageResource(R.drawable.device_cover_nvr_default)
                }
            } else {
                // Fisheye covers are shown whole on a black background. onBindViewHolder resets
                // both before the next bind.
                if (mDeviceListBeans[position].isSupportFishEye()) {
                    previewIv.setBackgroundColor(getResources().getColor(R.color.black))
                    previewIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                }
                previewIv.setImageURI(Uri.parse(coverUri))
            }
        }

        /**
         * 0: nothing selected, 1: everything selected, 2: partly selected
         */
        private val selectedStatus: Int
            get() {
                // Masks other than 0 and 1 count as neither, so they push the result to 2. An
                // empty list gives 0 unselected, which equals size 0, so it returns 0. For
                // example, masks [1,1,0,0] give 2.
                var selectedCount = 0
                var unselectedCount = 0
                for (i in mDeviceListBeans.indices) {
                    if (mDeviceListBeans[i].getSelectedMask() == 0) {
                        unselectedCount++
                    }
                    if (mDeviceListBeans[i].getSelectedMask() == 1) {
                        selectedCount++
                    }
                }
                if (unselectedCount == mDeviceListBeans.size) {
                    return 0
                } else if (selectedCount == mDeviceListBeans.size) {
                    return 1
                } else {
                    return 2
                }
            }

        /**
         * Counts only beans whose mask is exactly 1; it rescans the whole list on each read.
         */
        val selectedCount: Int
            get() {
                var selectedCount = 0
                for (i in mDeviceListBeans.indices) {
                    if (mDeviceListBeans[i].getSelectedMask() == 1) {
                        selectedCount++
                    }
                }
                return selectedCount
            }
    }
}
