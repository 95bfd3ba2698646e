/*
 * Shows the user's devices in a list where one device can be unbound from its row button, or
 * several can be selected and unbound together, with the state kept in UnbindDeviceViewModel.
 * initData creates the adapter and initializes the view model. initView wires the title bar, list
 * and bottom controls and requests the device list, and startObserve passes view-model LiveData on
 * to the views. The device-list observer copies each emitted list into the shared devices field,
 * which the inner adapter reads and whose selectedMask values it edits in place. The select-all
 * status ties the bottom bar, the title button and the row checkboxes together: row taps recompute
 * it, and binding rows under status 0 or 1 overwrites each mask.
 */
package com.jaltatia.superapp.ui.main.tool

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tplibcomm.ui.view.TitleBar
import databinding.FragmentMineToolUnbindDeviceBinding
import unbinddevice.UnbindDeviceUiState
import unbinddevice.UnbindDeviceViewModel
import w9.MineToolRegisterViewIds

/**
 * Serves as click listener for the select-all icon and text, the bottom unbind action and the
 * title bar's right text; onClick tells them apart by comparing view identity.
 */
class MineToolUnbindDeviceFragment : BaseVMFragment<UnbindDeviceViewModel>(true), View.OnClickListener {
    /**
     * Set by a cast in initData, so the host must be a MineToolManagerActivity or the cast throws
     * ClassCastException; initView, the title bar and the adapter all read it, so initData has to
     * run before them.
     */
    private lateinit var mActivity: MineToolManagerActivity

    private lateinit var mTitleBar: TitleBar
    /**
     * Taken from the shared title bar in initTitleBar; onClick and the UI-state observer read it,
     * and as a lateinit it throws if either runs before initTitleBar.
     */
    private lateinit var mTitleRightTv: TextView

    private lateinit var mAdapter: MineToolUnbindDeviceAdapter
    /**
     * Backing list for the adapter, refilled only by the device-list observer; rows change each
     * entry's selectedMask in place, so selection lives on these objects rather than in the views.
     */
    private val devices: MutableList<DeviceForList> = mutableListOf()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_mine_tool_unbind_device;
    }

    override fun initVM(): UnbindDeviceViewModel {
        return ViewModelProvider(this).get(UnbindDeviceViewModel::class.java)
    }

    override fun initData(bundle: Bundle?) {
        mActivity = getActivity() as MineToolManagerActivity
        mAdapter = MineToolUnbindDeviceAdapter()
        getViewModel().initialize()
    }

    override fun initView(bundle: Bundle?) {
        (getBinding() as FragmentMineToolUnbindDeviceBinding).setViewModel(getViewModel())

        mTitleBar = mActivity.getTitleBar()
        initTitleBar()
        // The list is set up in two lookups of the same RecyclerView: first the adapter, then a
        // vertical LinearLayoutManager built on the activity.
        requireView().findViewById<RecyclerView>(MineToolRegisterViewIds.unbindDeviceRv).run {
            this.adapter = this@MineToolUnbindDeviceFragment.mAdapter
        }
        requireView().findViewById<RecyclerView>(MineToolRegisterViewIds.unbindDeviceRv).run {
            this.layoutManager = LinearLayoutManager(mActivity)
        }
        requireView().findViewById<ImageView>(MineToolRegisterViewIds.unbindSelectAllIv).setOnClickListener(this)
        requireView().findViewById<TextView>(MineToolRegisterViewIds.unbindSelectAllTv).setOnClickListener(this)
        requireView().findViewById<TextView>(MineToolRegisterViewIds.unbindRelationshipActionTv).setOnClickListener(this)
        // Requested after the listeners are attached; the loaded list reaches the adapter through
        // the getDeviceList observer, not through a return value.
        getViewModel().loadDeviceList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // onUnbindVerified runs only when the request code is 205, the result code is 1, data is
        // present and its extra_terminal_bind_verify_type is 3; a missing extra reads as -1 and
        // never matches.
        if (requestCode == 205 && resultCode == 1 && data != null &&
            data.getIntExtra("extra_terminal_bind_verify_type", -1) == 3
        ) {
            getViewModel().onUnbindVerified()
        }
    }

    override fun onClick(view: View) {
        // The icon and the text beside it share one action, so tapping either toggles select-all.
        if (view == requireView().findViewById<TextView>(MineToolRegisterViewIds.unbindSelectAllTv) ||
            view == requireView().findViewById<ImageView>(MineToolRegisterViewIds.unbindSelectAllIv)) {
            getViewModel().toggleSelectAll()
        } else if (view == requireView().findViewById<TextView>(MineToolRegisterViewIds.unbindRelationshipActionTv)) {
            // The bottom action passes an empty id and false, whereas a row's button passes that
            // row's cloudDeviceID and true.
            showUnbindConfirm("", false)
        } else if (view == mTitleRightTv) {
            getViewModel().toggleSelectMode()
        }
    }

    private fun initTitleBar() {
        // Each update call returns the title bar, so the three calls chain; the back image
        // finishes the host activity, and the right text routes its clicks to this fragment's
        // onClick.
        mTitleBar.updateCenterText(getString(R.string.general_device_unbind))
            .updateLeftImage(
                R.drawable.titlebar_back_light,
                View.OnClickListener {
                    mActivity.finish()
                })
            .updateRightText(
                getString(R.string.general_select),
                ContextCompat.getColor(mActivity, R.color.theme_highlight_on_bright_bg),
                this
            )
        // Kept as a TextView so the UI-state observer can later change its text, color and
        // clickability.
        mTitleRightTv = mTitleBar.rightText as TextView
    }

    override fun startObserve() {
        super.startObserve()
        getViewModel().getUiEvent().observe(viewLifecycleOwner, object : Observer<UnbindDeviceUiState> {
            @SuppressLint("NotifyDataSetChanged")
            override fun onChanged(value: UnbindDeviceUiState) {
                // The title button goes grey when selection is disabled and reads cancel while in
                // select mode. A null disabled flag gives the highlight color, because that check
                // is == true, but it also makes the button unclickable, because the clickable
                // check is == false.
                if (value.isTitleChanged()) {
                    mTitleRightTv.setTextColor(
                        if (getViewModel().getSelectDisabled().get() == true)
                            ContextCompat.getColor(mActivity, R.color.black_28)
                        else ContextCompat.getColor(mActivity, R.color.theme_highlight_on_bright_bg)
                    )
                    mTitleRightTv.text = if (getViewModel().getSelectMode().get() == true) {
                        getString(R.string.common_cancel)
                    } else {
                        getString(R.string.general_select)
                    }
                    mTitleRightTv.isClickable = getViewModel().getSelectDisabled().get() == false
                }
                // Redraws every row, so each one picks up the current select mode and status.
                if (value.isListChanged()) {
                    mAdapter.notifyDataSetChanged()
                }
                // Only sets a result on the host activity; see finishWithRefresh.
                if (value.isNeedRefresh()) {
                    finishWithRefresh()
                }
                // Applied on every emission, whatever flags the state carries.
                setBottomTabVisible(value.isBottomTabVisible())
            }
        })
        getViewModel().getSelectAllStatus().observe(viewLifecycleOwner, object : Observer<Int> {
            @SuppressLint("NotifyDataSetChanged")
            override fun onChanged(value: Int?) {
                // Status 0 makes the bottom action grey and unclickable with an unchecked box; 1
                // enables it with a checked box; any other value, including null, enables it with
                // an unchecked box.
                when(value) {
                    0 -> {
                        requireView().findViewById<TextView>(MineToolRegisterViewIds.unbindRelationshipActionTv).run {
                            isClickable = false
                            setTextColor(
                                ContextCompat.getColor(
                                    mActivity,
                                    R.color.black_28
                                )
                            )
                        }
                        requireView().findViewById<ImageView>(MineToolRegisterViewIds.unbindSelectAllIv).run {
                            setImageResource(R.drawable.device_setting_checkbox_unchecked)
                        }
                    }
                    1 -> {
                        requireView().findViewById<TextView>(MineToolRegisterViewIds.unbindRelationshipActionTv).run {
                            isClickable = true
                            setTextColor(
                                ContextCompat.getColor(
                                    mActivity,
                                    R.color.black_87
                                )
                            )
                        }
                        requireView().findViewById<ImageView>(MineToolRegisterViewIds.unbindSelectAllIv).run {
                            setImageResource(R.drawable.device_setting_checkbox_checked)
                        }
                    }
                    else -> {
                        requireView().findViewById<TextView>(MineToolRegisterViewIds.unbindRelationshipActionTv).run {
                            isClickable = true
                            setTextColor(
                                ContextCompat.getColor(
                                    mActivity,
                                    R.color.black_87
                                )
                            )
                        }
                        requireView().findViewById<ImageView>(MineToolRegisterViewIds.unbindSelectAllIv).run {
                            setImageResource(R.drawable.device_setting_checkbox_unchecked)
                        }
                    }
                }
            }
        })
        getViewModel().getDeviceList().observe(viewLifecycleOwner, object : Observer<List<DeviceForList>> {
            @SuppressLint("NotifyDataSetChanged")
            override fun onChanged(value: List<DeviceForList>) {
                // Clears and refills the same list object, so the adapter, which holds no copy,
                // sees the new items.
                devices.clear()
                devices.addAll(value)
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun finishWithRefresh() {
        val intent = Intent()
        intent.putExtra("setting_need_refresh", true)
        intent.putExtra("devicelist_refresh", true)
        // Result code 1 with both refresh flags set to true; if the fragment is detached, activity
        // is null and nothing is set.
        activity?.setResult(1, intent)
    }

    private fun setBottomTabVisible(visible: Boolean) {
        // GONE, not INVISIBLE, so the hidden bottom bar also gives up its space in the layout.
        requireView().findViewById<RelativeLayout>(MineToolRegisterViewIds.unbindDeviceBottomTabLayout).run {
            visibility = if (visible) {
                View.VISIBLE
            } else View.GONE
        }
    }

    private fun showUnbindConfirm(devId: String, trusted: Boolean) {
        // With no attached activity the method returns before building a dialog.
        val fragmentManager: FragmentManager = this.activity?.supportFragmentManager ?: return
        val unbindDialog = TipsDialog.newInstance(
            getString(R.string.common_hint), getString(R.string.general_unbind_devices_tips),
            true, false
        )
            .setButton(1, getString(R.string.common_cancel))
            .setButton(2, getString(R.string.general_unbind))
        unbindDialog.setOnButtonClickListener(object : TipsDialog.OnButtonClickListener {
            override fun onButtonClickListener(buttonId: Int, dialog: TipsDialog) {
                dialog.dismiss()
                // Both buttons dismiss the dialog, but only button 2 hands the id and flag to the
                // view model and then starts unbindDevices with this fragment and its tag.
                if (buttonId == 2) {
                    getViewModel().setUnbindDeviceId(devId)
                    getViewModel().setSingleUnbind(trusted)
                    getViewModel().unbindDevices(this@MineToolUnbindDeviceFragment, getTAG())
                }
            }
        }).show(fragmentManager, getTAG())
    }

    /**
     * An inner class, so it reads the fragment's devices, view model and mActivity directly.
     */
    inner class MineToolUnbindDeviceAdapter(): RecyclerView.Adapter<MineToolUnbindDeviceAdapter.DeviceViewHolder>() {
        inner class DeviceViewHolder(view: View): RecyclerView.ViewHolder(view) {
            val previewIv: ImageView = itemView.findViewById(R.id.recorder_preview_iv)
            val selectedIv: ImageView = itemView.findViewById(R.id.device_selected_iv)
            val nameTv: TextView = itemView.findViewById(R.id.device_name_tv)
            val unbindBtn: TextView = itemView.findViewById(R.id.unbind_device_btn)
            val itemLayout: View = itemView.findViewById(R.id.itemView_relativeLayout)
            val dividerView: View = itemView.findViewById(R.id.divider_view)
        }

        /**
         * Matches devices exactly, so positions passed to bind are valid indexes into it.
         */
        override fun getItemCount(): Int {
            return devices.size
        }

        override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
            loadCover(
                position,
                devices[position].coverUri,
                holder.previewIv
            )
            holder.nameTv.text = devices[position].alias
            holder.dividerView.run {
                // The divider is hidden only above the first row, so lines appear only between
                // rows.
                visibility = if (position > 0){
                    View.VISIBLE
                } else View.GONE
            }
            // Read once per bind from the LiveData's current value; it can be null before anything
            // is posted.
            val selectAllStatus = getViewModel().getSelectAllStatus().value
            // Select mode swaps the per-row unbind button for the checkbox, and leaving it swaps
            // them back.
            if (getViewModel().getSelectMode().get() == true) {
                holder.unbindBtn.run {
                    visibility = View.GONE
                }
                holder.selectedIv.run {
                    visibility = View.VISIBLE
                }
            } else {
                holder.unbindBtn.run {
                    visibility = View.VISIBLE
                }
                holder.selectedIv.run {
                    visibility = View.GONE
                }
            }
            // Under status 1 or 0, binding a row also writes its selectedMask, so a scroll or a
            // full redraw after select-all or clear-all brings every bound entry in line with that
            // status.
            when (selectAllStatus) {
                1 -> {
                    holder.selectedIv.run {
                        setImageResource(R.drawable.device_setting_checkbox_checked)
                    }
                    devices[position].selectedMask = 1
                }
                0 -> {
                    holder.selectedIv.run {
                        setImageResource(R.drawable.device_setting_checkbox_unchecked)
                    }
                    devices[position].selectedMask = 0
                }
                else -> {
                    // Under a partial status the stored mask drives the icon; only 0 and 1 set an
                    // image.
                    when (devices[position].selectedMask) {
                        0 -> holder.selectedIv.setImageResource(R.drawable.device_setting_checkbox_unchecked)
                        1 -> holder.selectedIv.setImageResource(R.drawable.device_setting_checkbox_checked)
                    }
                }
            }
            holder.unbindBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // holder.l() is used as the adapter position; like the row click below, this
                    // handler returns on -1 before indexing devices.
                    val pos = holder.l()
                    if (pos == -1) {
                        return
                    }
                    // Unbinds just this row's device, using its cloudDeviceID and the
                    // single-unbind flag true.
                    showUnbindConfirm(devices[pos].cloudDeviceID, true)
                }
            })
            holder.itemLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val pos = holder.l()
                    if (pos == -1) {
                        return
                    }
                    // Toggles the tapped row and recomputes the overall status. With 3 unselected
                    // devices, selecting one gives 2 unselected and 1 selected, so the status
                    // becomes 2. Setting 2 rather than 1 or 0 for a partial selection stops the
                    // next bind from overwriting the individual masks.
                    when(devices[pos].selectedMask) {
                        0 -> {
                            devices[pos].selectedMask = 1
                            if (computeSelectState() == 1) {
                                getViewModel().setSelectAllStatus(1);
                            } else {
                                getViewModel().setSelectAllStatus(2);
                            }
                        }
                        1 -> {
                            devices[pos].selectedMask = 0
                            if (computeSelectState() == 0) {
                                getViewModel().setSelectAllStatus(0);
                            } else {
                                getViewModel().setSelectAllStatus(2);
                            }
                        }
                    }
                    // A full redraw refreshes every checkbox, because a status change can affect
                    // rows other than the tapped one.
                    notifyDataSetChanged()
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            // Inflated with the activity's inflater and not attached to the parent, as
            // RecyclerView requires.
            val view = LayoutInflater.from(mActivity).inflate(
                R.layout.item_general_tool_unbind_device,
                parent, false
            )
            return DeviceViewHolder(view)
        }

        private fun loadCover(position: Int, coverURI: String?, coverView: ImageView) {
            // A null or empty URI gets a default drawable: the NVR cover when type is not 0 and
            // channelID is -1, and the IPC cover otherwise.
            if (TextUtils.isEmpty(coverURI)) {
                //set cover default
                if (devices[position].type != 0 && devices[position].channelID == -1){
                    coverView.setImageResource(R.drawable.device_cover_nvr_default)
                } else {
                    coverView.setImageResource(R.drawable.device_cover_ipc_default)
                }
            } else {
                // Fisheye covers get a black background and center-crop scaling before the image
                // URI is set.
                if(devices[position].isSupportFishEye) {
                    coverView.setBackgroundColor(
                        ContextCompat.getColor(
                            mActivity,
                            R.color.black
                        )
                    )
                    coverView.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                //set cover image
                coverView.setImageURI(Uri.parse(coverURI))
            }
        }

        // 0: none selected, 1: all selected, 2: partly selected
        private fun computeSelectState(): Int {
            // Counts masks equal to 0 and equal to 1. Worked example: masks 1,1,0 give notSelect 1
            // and select 2, neither equal to 3, so it returns 2. An empty list returns 0, because
            // 0 equals size 0. Masks other than 0 or 1 count in neither tally, so they push the
            // result to 2.
            var notSelectCount = 0
            var selectCount = 0
            for(i in devices.indices) {
                if (devices[i].selectedMask == 0) {
                    ++notSelectCount
                }
                if (devices[i].selectedMask == 1) {
                    ++selectCount
                }
            }
            if (notSelectCount == devices.size) {
                return 0
            } else if (selectCount == devices.size) {
                return 1
            }
            return 2
        }
    }
}
