/*
 * Shows and edits a battery doorbell's auto-wakeup switches and its screen-duration (light-off)
 * mode. Tapping a switch in onItemSwitchClicked edits the local wakeupTypes copy and sends the
 * whole list through savePanelConfig. Each featureListLiveData emission then replaces that copy
 * and refreshes every switch. Screen duration is picked in a bottom dialog whose AutoWakeupAdapter
 * marks the current mode and saves the new one. Its rows come either from lightOffModeItems or
 * from two built-in entries, depending on isSupportLightOffModeList. Item visibility is set once
 * in initView from the panel and device capability flags.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LightOffModeListItem
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import databinding.DeviceSettingAutoWakeupBinding
import app.devicehelper.AppUtils
import app.doorbell.ringtone.PanelSettingViewModel

class BatteryDoorbellSettingAutoWakeupFragment :
    BaseDeviceDetailSettingVMFragment<PanelSettingViewModel, DeviceSettingAutoWakeupBinding>(false),
    SettingItemView.OnItemViewClickListener {
    /**
     * Read once when the fragment is constructed; if SettingManagerContext holds no list, the
     * advanced dialog and the advanced label lookup both work on an empty list.
     */
    private val lightOffModeItems = SettingManagerContext.panelLightOffModeList?.lightOffModeList
        ?: arrayListOf()
    /**
     * A single dialog instance is reused on every open, and the adapter's row click dismisses it
     * before acting on the choice.
     */
    private val screenDurationDialog: CustomLayoutDialog = CustomLayoutDialog.init()

    /**
     * Working copy of the enabled wakeup type codes (1 near-person cycle, 2 lifting, 3 brute-force
     * alarm, 4 doorbell call), replaced wholesale by each featureListLiveData emission.
     */
    private var wakeupTypes = arrayListOf<Int>()

    override fun hideActivityProgress() {
        super.hideActivityProgress()
        // Besides the first load in initData, the config is fetched again through
        // loadPanelConfig(false) each time the base class hides its progress indicator.
        viewModel.loadPanelConfig(false)
    }

    override fun createViewModel(): PanelSettingViewModel {
        return ViewModelProvider(this).get(PanelSettingViewModel::class.java)
    }

    override fun initData() {
        viewModel.loadPanelConfig()
    }

    private fun initTitleBar() {
        titleBar.apply {
            updateCenterText(getString(R.string.setting_auto_wake_up_title))
            updateLeftImage(R.drawable.selector_top_back) {
                // The back arrow finishes the whole host activity rather than popping this
                // fragment.
                settingActivity.finish()
            }
        }
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DeviceSettingAutoWakeupBinding {
        return DeviceSettingAutoWakeupBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        initTitleBar()

        // Capability checks run only here, so visibility reflects whatever capability the view
        // model holds when the view is built.
        updateItemVisibility()
    }

    override fun onItemSwitchClicked(view: SettingItemView) {
        // Maps the tapped switch to its wakeup type code; any other view falls through to 0.
        val type = when (view) {
            binding?.settingItemNearPersonCycle -> {
                1
            }
            binding?.settingItemLifting -> {
                2
            }
            binding?.settingItemBruteForceAlarm -> {
                3
            }
            binding?.settingItemDoorbellCall -> {
                4
            }
            else -> {
                0
            }
        }
        // Turning on types 1 and 2 asks for confirmation first
        when {
            // Turning a type off needs no confirmation and saves the remaining list at once; for
            // example, with [1, 3] enabled, tapping the near-person switch saves [3].
            wakeupTypes.contains(type) -> {
                wakeupTypes.remove(type)
                viewModel.savePanelConfig(featureList = wakeupTypes)
            }
            type != 1 && type != 2 -> {
                wakeupTypes.add(type)
                viewModel.savePanelConfig(featureList = wakeupTypes)
            }
            else -> {
                // Nothing is added yet; the type joins the list only when the dialog's confirm
                // button is pressed.
                showWakeupConfirmDialog(type)
            }
        }
    }

    override fun onItemViewClicked(view: SettingItemView) {
        when (view) {
            binding?.settingItemScreenDuration -> showScreenDurationDialog()
        }
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.featureListLiveData.observe(viewLifecycleOwner) {
            // Copied so that the add and remove calls in the click handlers never alter the list
            // the LiveData holds.
            wakeupTypes = ArrayList(it)
            binding?.settingItemNearPersonCycle?.updateSwitchStatus(it.contains(1))
            binding?.settingItemLifting?.updateSwitchStatus(it.contains(2))
            binding?.settingItemBruteForceAlarm?.updateSwitchStatus(it.contains(3))
            binding?.settingItemDoorbellCall?.updateSwitchStatus(
                it.contains(
                    4
                )
            )
        }
        viewModel.getOnlineLiveData().observe(viewLifecycleOwner) {
            if (it) {
                // A true value opens the work-next-time dialog, passing whether PIR detection is
                // supported.
                AppUtils.showWorkNextTimeDialog(
                    requireFragmentManager(),
                    BaseDeviceDetailSettingVMFragment.tag + "_work_next_time_dialog",
                    viewModel.isPirDetectionSupported()
                )
            }
        }

        viewModel.getLightOffModeLiveData().observe(viewLifecycleOwner) {
            // Basic label: true shows the person-leaves text and false shows the ten-second text.
            binding?.settingItemScreenDuration?.updateRightTv(
                getString(
                    if (it) R.string.battery_doorbell_screen_duration_off_when_person_leave
                    else R.string.battery_doorbell_screen_duration_ten_second
                )
            )
        }

        viewModel.getAdvancedLightOffModeLiveData().observe(viewLifecycleOwner) {
            // Advanced label: finds the item whose type equals the emitted mode. A null mode, no
            // match or a null name leaves the label unchanged. This observer and the basic one
            // write the same text view, so the later emission wins.
            lightOffModeItems.find { item -> it != null && item.type == it }?.also { item ->
                item.name?.also { itemName ->
                    binding?.settingItemScreenDuration?.updateRightTv(itemName)
                }
            }
        }
    }

    private fun updateItemVisibility() {
        val panelConfigCapability = viewModel.getPanelConfigCapability()
        binding?.settingItemNearPersonCycle?.setSingleLineWithSwitchStyle()
            ?.setOnItemViewClickListener(this)
            ?.setVisibility(if (panelConfigCapability.isSupportPassByAutoWakeup()) View.VISIBLE else View.GONE)

        binding?.settingItemLifting?.setSingleLineWithSwitchStyle()
            ?.setOnItemViewClickListener(this)
            ?.setVisibility(if (panelConfigCapability.isSupportLingerAutoWakeup()) View.VISIBLE else View.GONE)

        binding?.settingItemDoorbellCall?.setSingleLineWithSwitchStyle()
            ?.setOnItemViewClickListener(this)
            ?.setVisibility(if (panelConfigCapability.isSupportDoorbellCallAutoWakeup()) View.VISIBLE else View.GONE)

        binding?.settingItemBruteForceAlarm?.setSingleLineWithSwitchStyle()
            ?.setOnItemViewClickListener(this)
            ?.setVisibility(if (panelConfigCapability.isSupportDisassembleAutoWakeup()) View.VISIBLE else View.GONE)

        // Screen duration is a plain clickable row without switch style, hidden when the device
        // setting lacks light-on duration support.
        binding?.settingItemScreenDuration?.setOnItemViewClickListener(this)
            ?.setVisibility(if (!viewModel.getDeviceSetting().isSupportLightOnDuration()) View.GONE else View.VISIBLE)
    }

    /**
     * Rows of the screen-duration dialog; being an inner class lets it read the view model and
     * dismiss screenDurationDialog.
     */
    private inner class AutoWakeupAdapter(context: Context, layoutRes: Int) :
        BaseRecyclerAdapter<LightOffModeListItem>(context, layoutRes) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseRecyclerViewHolder {
            return BaseRecyclerViewHolder(
                LayoutInflater.from(context).inflate(
                    layoutRes,
                    parent,
                    false
                )
            )
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            if (position >= itemCount) return
            val item = items[position]
            val mItemNameTv = holder.getView<TextView>(R.id.screen_duration_tv)
            val mSelectedIv = holder.getView<ImageView>(R.id.screen_duration_iv)
            val mSelectedView = holder.getView<View>(R.id.screen_duration_layout)
            item.apply {
                val mType = type
                TPViewUtils.setText(mItemNameTv, name)
                TPViewUtils.setVisibility(
                    if (viewModel.getDeviceSetting().isSupportLightOffModeList()) {
                        if (viewModel.getAdvancedLightOffModeLiveData().value == null ||
                            viewModel.getAdvancedLightOffModeLiveData().value != mType
                        )
                            View.GONE
                        else
                            View.VISIBLE
                    } else {
                        if (viewModel.getLightOffModeLiveData().value != (mType == 1))
                            View.GONE
                        else
                            View.VISIBLE
                    }, mSelectedIv
                )
                mSelectedView.setOnClickListener {
                    screenDurationDialog.dismiss()
                    // The position is read at click time because the one given to convert can be
                    // stale once rows move; an invalid position aborts after the dialog has
                    // already closed.
                    val position = holder.adapterPosition
                    if (position == RecyclerView.NO_POSITION || position >= itemCount) return@setOnClickListener
                    val mItemType = items[position].type
                    if (viewModel.getDeviceSetting().isSupportLightOffModeList()) {
                        when {
                            // Re-selecting the current advanced mode does nothing, type 0 goes
                            // through a confirmation dialog, and any other type is saved directly.
                            viewModel.getAdvancedLightOffModeLiveData().value?.equals(mItemType) == true -> return@setOnClickListener
                            mItemType == 0 -> {
                                showLightOffConfirmDialog(true)
                            }
                            else -> {
                                viewModel.savePanelConfig(lightOffMode = mItemType)
                            }
                        }
                    } else {
                        when {
                            // Basic mode compares the boolean state with (type == 1); picking type
                            // 1 when it is not active needs confirmation, while picking type 0
                            // saves at once.
                            viewModel.getLightOffModeLiveData().value == (mItemType == 1) -> return@setOnClickListener
                            mItemType == 1 -> {
                                showLightOffConfirmDialog(false)
                            }
                            else -> {
                                viewModel.savePanelConfig(
                                    lightOffMode = mItemType
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showScreenDurationDialog() {
        // Layout and binder are set again on every call because the same dialog instance is
        // reused.
        screenDurationDialog.setLayoutId(R.layout.setting_screen_duration_dialog)
            .setConvertViewHolder { holder, dialog ->
                holder.setOnClickListener(R.id.select_confirm_tv) {
                    screenDurationDialog.dismiss()
                }
                // Advanced devices list lightOffModeItems. Other devices get two fixed entries,
                // type 0 for ten seconds and type 1 for off when the person leaves, which matches
                // the boolean rule used in convert.
                val mItemList = if (viewModel.getDeviceSetting().isSupportLightOffModeList()) {
                    lightOffModeItems
                } else {
                    arrayListOf(
                        LightOffModeListItem(
                            0,
                            getString(R.string.battery_doorbell_screen_duration_ten_second)
                        ),
                        LightOffModeListItem(
                            1,
                            getString(R.string.battery_doorbell_screen_duration_off_when_person_leave)
                        )
                    )
                }
                // The list is attached only when the dialog has an activity to serve as adapter
                // and layout-manager context.
                screenDurationDialog.activity?.apply {
                    AutoWakeupAdapter(this, R.layout.item_display_mode_selector_recycler).also {
                        it.setData(mItemList)
                        val autoWakeupRv =
                            holder.getView<RecyclerView>(R.id.item_display_mode_selector_rv)
                        autoWakeupRv.setLayoutManager(LinearLayoutManager(this))
                        autoWakeupRv.adapter = it
                    }
                }
            }.setDimAmount(0.3f)
            .setShowBottom(true)
            .show(childFragmentManager)
    }

    private fun showLightOffConfirmDialog(isAdvancedVersion: Boolean) {
        TipsDialog.newInstance(
            getString(R.string.setting_display_mode_always_off_auto_wake_up_message),
            "",
            false, false
        )
            .addButton(1, getString(R.string.common_cancel))
            .addButton(2, getString(R.string.common_confirm))
            .setOnClickListener { buttonId, tipsDialog: TipsDialog ->
                tipsDialog.dismiss()
                // Button 2 confirms and saves the mode that opened the dialog: 0 from the advanced
                // list, 1 from the basic list.
                if (buttonId == 2) {
                    if (isAdvancedVersion) {
                        viewModel.savePanelConfig(lightOffMode = 0)
                    } else {
                        viewModel.savePanelConfig(lightOffMode = 1)
                    }
                }
            }
            .show(childFragmentManager)
    }

    private fun showWakeupConfirmDialog(type: Int) {
        // The dialog is shown only while a FragmentManager is available; otherwise the tap has no
        // effect.
        fragmentManager?.also { manager ->
            TipsDialog.newInstance(getString(R.string.device_setting_auto_wakeup_confirm), "", false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(
                    2,
                    getString(R.string.device_setting_auto_wakeup_open)
                ).setOnClickListener { buttonId, tipsDialog: TipsDialog ->
                    tipsDialog.dismiss()
                    if (buttonId == 2) {
                        // The type is added only on confirm; cancel leaves both wakeupTypes and
                        // the saved config unchanged.
                        wakeupTypes.add(type)
                        viewModel.savePanelConfig(featureList = wakeupTypes)
                    }
                }.show(manager, tag)
        }
    }

}
