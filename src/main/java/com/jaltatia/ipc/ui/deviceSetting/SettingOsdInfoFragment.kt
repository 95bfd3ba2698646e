/*
 * Shows and edits the on-screen-display settings of one device channel by binding a
 * SettingOsdInfoViewModel to date and week switches and to channel-name, custom-content and
 * text-effect rows. initData copies deviceId, listType and channelId from the hosting
 * SettingOsdInfoActivity into the view model, and initView then requests OSD info. Observers pass
 * refresh state to the activity and finish it when finishStatus is true. When osdLoadStatus or
 * osdSetStatus emits true, they reload the local OSD info and the activity's edit entrance. Row
 * clicks open DeviceSettingModifyActivity with code 5002, 5001 or 5003, and any returning result
 * refreshes the edit entrance again.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.AnimationSwitch
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.databinding.FragmentSettingOsdInfoBinding
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingOsdInfoViewModel

class SettingOsdInfoFragment : BaseVMFragment<SettingOsdInfoViewModel>(true), SettingItemView.onItemViewClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_setting_osd_info
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.run {
            // The cast assumes the fragment is hosted by SettingOsdInfoActivity; the same
            // assumption holds wherever the activity is cast below.
            refreshStatus.observe(viewLifecycleOwner) { updateState ->
                (activity as SettingOsdInfoActivity).updateRefreshStatus(updateState)
            }

            finishStatus.observe(viewLifecycleOwner) { res ->
                if (res) {
                    activity?.finish()
                }
            }

            // These two observers use the fragment itself as lifecycle owner, unlike the two
            // above, which use viewLifecycleOwner.
            osdLoadStatus.observe(this@SettingOsdInfoFragment) { useDefault ->
                if (useDefault) {
                    updateOsdEditEntrance()
                }
            }

            osdSetStatus.observe(this@SettingOsdInfoFragment) { res ->
                if (res) {
                    updateOsdEditEntrance()
                }
            }
        }
    }

    /**
     * Reloads the view model's OSD info first, so the flag read next is current. The entrance is
     * enabled only when osdEditDisabled is exactly false; a null value counts as disabled.
     */
    private fun updateOsdEditEntrance() {
        mViewModel.loadOsdInfo()
        (activity as SettingOsdInfoActivity).setOsdEditEntranceEnabled(mViewModel.osdEditDisabled.get() == false)
    }

    /**
     * Passes false here, while the first request in initView passes true.
     */
    fun onSwipeLayoutRefresh() {
        mViewModel.requestOsdInfo(false)
    }

    override fun initData() {
        (activity as SettingOsdInfoActivity).run {
            // These ids must be set before loadOsdInfo and before any request, since the view
            // model and the modify activity both read them.
            mViewModel.deviceId = deviceId
            mViewModel.listType = listType
            mViewModel.channelId = channelId
        }

        mViewModel.loadOsdInfo()
    }

    override fun initView() {
        (mBinding as FragmentSettingOsdInfoBinding).setViewModel(mViewModel)

        requireView().findViewById<AnimationSwitch>(R.id.setting_osd_date_switch).apply {
            // A null dateEnabled is treated as off; clicks only delegate the toggle to the view
            // model.
            initAnimationSwitch(mViewModel.dateEnabled.get() == true)
            setOnClickListener {
                mViewModel.switchDateDisplay()
            }
        }

        requireView().findViewById<AnimationSwitch>(R.id.setting_osd_week_switch).apply {
            initAnimationSwitch(mViewModel.weekEnabled.get() == true)
            setOnClickListener {
                mViewModel.switchWeekDisplay()
            }
        }

        requireView().findViewById<SettingItemView>(R.id.setting_osd_channel_name_switch_item).apply {
            updateSwitchStatus(mViewModel.channelNameEnabled.get() == true)
            setOnItemViewClickListener(this@SettingOsdInfoFragment)
        }

        requireView().findViewById<SettingItemView>(R.id.setting_osd_channel_name_item).apply {
            updateRightText(mViewModel.channelName.get())
            setOnItemViewClickListener(this@SettingOsdInfoFragment)
            // The row's visibility is decided once here from channelNameEnabled; null or false
            // hides it with GONE.
            visibility = if (mViewModel.channelNameEnabled.get() == true) View.VISIBLE else View.GONE
        }

        requireView().findViewById<SettingItemView>(R.id.setting_osd_custom_content_item).apply {
            updateRightText("")
            setOnItemViewClickListener(this@SettingOsdInfoFragment)
            setItemBackground(resources.getDrawable(R.drawable.selector_setting_cell_with_vertical_divider_bg))
        }

        requireView().findViewById<SettingItemView>(R.id.setting_osd_text_display_effect_item).apply {
            updateRightText(mViewModel.textDisplayEffect.get())
            setOnItemViewClickListener(this@SettingOsdInfoFragment)
            setItemBackground(resources.getDrawable(R.drawable.selector_setting_cell_with_vertical_divider_bg))
        }

        // Issued last, after every row has its initial state and listener.
        mViewModel.requestOsdInfo(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for any request or result code, including a cancelled edit.
        updateOsdEditEntrance()
    }

    override fun initVM(): SettingOsdInfoViewModel {
        return ViewModelProvider(this).get(SettingOsdInfoViewModel::class.java)
    }

    override fun onItemSwitchClicked(itemView: SettingItemView?) {
        // The clicked item is found by comparing it with a fresh view lookup; only the
        // channel-name switch is handled, as label index 0.
        if (itemView == view?.findViewById<SettingItemView>(R.id.setting_osd_channel_name_switch_item)) {
            mViewModel.switchLabelDisplay(0)
        }
    }

    /**
     * Items that match none of the three rows are ignored.
     */
    override fun onItemViewClicked(itemView: SettingItemView?) {
        if (itemView == view?.findViewById<SettingItemView>(R.id.setting_osd_channel_name_item)) {
            onChannelNameClicked()
        } else if (itemView == view?.findViewById<SettingItemView>(R.id.setting_osd_custom_content_item)) {
            jumpToDetailSettingFragmentByTag(5001)
        } else if (itemView == view?.findViewById<SettingItemView>(R.id.setting_osd_text_display_effect_item)) {
            jumpToDetailSettingFragmentByTag(5003)
        }
    }

    private fun onChannelNameClicked() {
        // Sends label index 0 under "extra_osd_label_index", the same index that
        // onItemSwitchClicked passes to switchLabelDisplay.
        DeviceSettingModifyActivity.startFromFragment(
            activity,
            this,
            mViewModel.deviceId,
            mViewModel.listType,
            mViewModel.channelId,
            5002,
            bundleOf("extra_osd_label_index" to 0)
        )
    }

    private fun jumpToDetailSettingFragmentByTag(fragmentCode: Int) {
        DeviceSettingModifyActivity.startFromFragment(
            activity,
            this,
            mViewModel.deviceId,
            mViewModel.listType,
            mViewModel.channelId,
            fragmentCode,
            null
        )
    }
}
