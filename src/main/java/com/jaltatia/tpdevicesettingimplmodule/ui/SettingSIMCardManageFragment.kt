/*
 * Runs the SIM card settings screen for one device: a list of flow card packages, a header row
 * that opens a bottom dialog for picking the active card, and two switch rows whose state is read
 * from the flags isTimeSyncEnabled and isAutoTracking on SettingManagerContext.instance. initData
 * asks the view model for fresh data and builds cardAdapter, and initView attaches that adapter to
 * the list, so initData must have run first or the list gets a null adapter. Switch taps and
 * dialog buttons only send requests to the view model. The LiveData observers registered in
 * startObserve then update the rows, the header text and the footer. Most methods are wrapped in
 * MethodTrace enter/exit calls that carry a numeric tag, and early returns call exit first so the
 * calls stay paired.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import devicesetting.adapter.SimCardListAdapter
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.SIMCardInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import ui.binding2.SettingListBinding
import res.DrawableIds
import res.LayoutIds
import app.res.ServiceLocator
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace
import app.devicesetting.viewmodel.DeviceSettingViewModel
import app.devicesetting.viewmodel.SimCardManageViewModel
import app.devicehelper.AppUtils.showWakeUpTips

class SettingSIMCardManageFragment : BaseDeviceDetailSettingVMFragment<SimCardManageViewModel, SettingListBinding>(false), SettingItemView.OnItemViewClickListener, SimCardListAdapter.ItemClickListener {
    /**
     * Adapter for the package list on the main screen. It stays null when initData finds no device
     * for the setting; the list then has no adapter, and the disable observer's updateData call is
     * skipped.
     */
    private var cardAdapter: SimCardListAdapter? = null

    /**
     * Puts an 8dp gap above every row except the first. For rows 0, 1 and 2 the top offsets are 0,
     * 8dp and 8dp. When the view has no adapter position, outRect is left as RecyclerView passed
     * it.
     */
    inner class SimCardSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            MethodTrace.enter(103282)
            val position = parent.getChildAdapterPosition(view)
            if (position != RecyclerView.NO_POSITION) {
                if (position != 0) {
                    outRect.set(0, TPScreenUtils.dp2px(8), 0, 0)
                } else {
                    outRect.set(0, 0, 0, 0)
                }
            }
            MethodTrace.exit(103282)
        }
    }

    /**
     * Adapter for the card-picker dialog. It holds the user's choice in selectedCardIndex, which
     * stays apart from the card actually in use until the dialog's confirm button compares the
     * two. Row p reads map key p+1, so rows bind only when the keys run from 1 to the map size.
     * With keys 1 and 2, rows 0 and 1 show those cards. A row whose key is absent is left unbound.
     */
    inner class SimCardAdapter(private var simCardInfoMap: Map<Int, SIMCardInfoBean>) : RecyclerView.Adapter<SimCardAdapter.SimCardViewHolder>() {
        private var selectedCardIndex = 0

        init {
            MethodTrace.enter(103272)
            // Preselects the card that SettingUtil reports for "inUse", so the dialog opens with
            // the current card checked and confirming without a change sends no request.
            selectedCardIndex = SettingUtil.getSimCardByCondition("inUse").cardIndex
            MethodTrace.exit(103272)
        }

        /**
         * Read by the dialog's confirm button after the user has tapped rows.
         */
        fun getSelectedCardIndex(): Int {
            return selectedCardIndex
        }

        /**
         * Looks up the three child views once when the holder is created, so binding does no
         * findViewById calls.
         */
        inner class SimCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val nameView: TextView = view.findViewById(ViewIds.sim_card_name_tv)
            private val descriptionView: TextView = view.findViewById(ViewIds.sim_card_description_tv)
            private val selectView: ImageView = view.findViewById(ViewIds.sim_card_select_iv)

            fun getDescriptionView(): TextView {
                return descriptionView
            }

            fun getNameView(): TextView {
                return this.nameView
            }

            fun getSelectView(): ImageView {
                return selectView
            }
        }

        /**
         * Binding a row sets the name from cardIndex, sets a description and shows the check mark
         * only on the selected card. The description is built from the slot index when there are
         * several built-in cards, and from the card type otherwise. A row click changes the
         * selection and rebinds every row, so the old check mark hides and the new one shows.
         * Example: card 1 is selected and the user taps card 2's row. selectedCardIndex becomes 2,
         * and after the rebind row 0's mark is GONE and row 1's is VISIBLE.
         */
        fun bindCardViewHolder(holder: SimCardViewHolder, position: Int) {
            MethodTrace.enter(103275)
            simCardInfoMap[position + 1]?.let { itemData ->
                holder.getNameView().text = this@SettingSIMCardManageFragment.getString(StringRes.sim_card_name_index, itemData.cardIndex)
                if (SettingUtil.hasMultipleBuiltinSimCards()) {
                    val descriptionView = holder.getDescriptionView()
                    // getContext() is null while the fragment is detached, and the ?. call then
                    // passes null text to setText.
                    val context = getContext()
                    val builtinSlotIndex = itemData.cardIndex
                    TPViewUtils.setText(descriptionView, context?.getString(StringRes.sdcard_type_builtin, builtinSlotIndex))
                } else {
                    TPViewUtils.setText(holder.getDescriptionView(), SettingUtil.getSdCardTypeDescription(itemData.type))
                }
                holder.getSelectView().visibility = if (itemData.cardIndex == selectedCardIndex) View.VISIBLE else View.GONE
                holder.itemView.setOnClickListener {
                    MethodTrace.enter(103277)
                    // Tapping the row that is already selected returns early, so the list is not
                    // rebound for nothing.
                    if (selectedCardIndex == itemData.cardIndex) {
                        MethodTrace.exit(103277)
                        return@setOnClickListener
                    }
                    selectedCardIndex = itemData.cardIndex
                    notifyDataSetChanged()
                    MethodTrace.exit(103277)
                }
            }
            MethodTrace.exit(103275)
        }

        /**
         * Inflates with attachToRoot false because RecyclerView attaches rows itself. The adapter
         * has a single row type, so viewType is not used.
         */
        fun createCardViewHolder(parent: ViewGroup, viewType: Int): SimCardViewHolder {
            MethodTrace.enter(103274)
            val layoutId = LayoutIds.item_sim_card_select
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            val viewHolder = SimCardViewHolder(view)
            MethodTrace.exit(103274)
            return viewHolder
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(103276)
            val size = simCardInfoMap.size
            MethodTrace.exit(103276)
            return size
        }

        override fun onBindViewHolder(holder: SimCardViewHolder, position: Int) {
            MethodTrace.enter(103279)
            bindCardViewHolder(holder, position)
            MethodTrace.exit(103279)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimCardViewHolder {
            MethodTrace.enter(103278)
            val createCardViewHolder = createCardViewHolder(parent, viewType)
            MethodTrace.exit(103278)
            return createCardViewHolder
        }
    }

    companion object {
        init {
            MethodTrace.enter(103331)
            MethodTrace.exit(103331)
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment's ViewModelStore, so repeated
     * calls in that scope return the same instance.
     */
    fun newViewModel(): SimCardManageViewModel {
        MethodTrace.enter(103290)
        val viewModel = ViewModelProvider(this).get(SimCardManageViewModel::class.java)
        MethodTrace.exit(103290)
        return viewModel
    }

    override fun createViewModel(): SimCardManageViewModel {
        MethodTrace.enter(103329)
        val viewModel = newViewModel()
        MethodTrace.exit(103329)
        return viewModel
    }

    /**
     * Inflates with attachToParent false, so the root comes back unattached; initVB returns it.
     */
    fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): SettingListBinding {
        MethodTrace.enter(103289)
        val binding = SettingListBinding.inflate(inflater, parent, false)
        MethodTrace.exit(103289)
        return binding
    }

    fun initTitleBar() {
        MethodTrace.enter(103296)
        titleBar.updateCenterText(getString(StringRes.sim_card_func_name))
        titleBar.updateDividerVisibility(View.VISIBLE)
        // The back image finishes the whole hosting activity instead of only leaving this
        // fragment.
        titleBar.updateLeftImage(View.OnClickListener {
            MethodTrace.enter(103317)
            settingActivity.finish()
            MethodTrace.exit(103317)
        })
        MethodTrace.exit(103296)
    }

    override fun initData() {
        MethodTrace.enter(103292)
        // The three requests go out before the adapter is built. The adapter takes getSimCardMap()
        // as it stands at this point, and later map changes reach it only through updateData in
        // the disable observer.
        viewModel.refreshDeviceForSetting()
        viewModel.requestSimCardAllInfo(true)
        viewModel.refreshFlowCardInfo()
        cardAdapter = viewModel.getDeviceForSetting()?.let { device ->
            SimCardListAdapter(viewModel.getSimCardMap(), device)
        }
        // Routes package-list row clicks to onItemClick.
        cardAdapter?.setItemClickListener(this)
        MethodTrace.exit(103292)
    }

    override fun initView() {
        MethodTrace.enter(103293)
        initTitleBar()
        binding?.itemList?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = cardAdapter
            // The count check keeps a second spacing decoration off the list if initView runs
            // again on the same view; otherwise the gaps would stack to 16dp.
            if (itemDecorationCount == 0) {
                addItemDecoration(SimCardSpacingDecoration())
            }
        }
        updateVisibilityViews()
        binding?.headerItem?.apply {
            setOnItemViewClickListener(this@SettingSIMCardManageFragment)
            updateRightTv(SettingUtil.getSimCardIndexText(StringRes.sim_card_name_index))
            // The header shows only when the device is multi-SIM and also supports getting the SIM
            // config. A missing device makes both checks false, so the header is hidden.
            setVisibility(if (viewModel.getDeviceForSetting()?.isMultipleSIMCardDevice() == true) {
                if (viewModel.getDeviceForSetting()?.isSupportGetSIMConfig() == true) View.VISIBLE else View.GONE
            } else View.GONE)
        }
        // Each switch row starts from its SettingManagerContext flag and is shown only when the
        // device supports that feature.
        binding?.secondItem?.apply {
            setTwoLineWithSwitchStyle()
            setSubTitleTvSingleLine(false)
            updateSwitchStatus(SettingManagerContext.instance.isTimeSyncEnabled)
            setOnItemViewClickListener(this@SettingSIMCardManageFragment)
            setVisibility(if (viewModel.getDeviceForSetting()?.isSupportSIMCardSmartSwitch() == true) View.VISIBLE else View.GONE)
        }
        binding?.firstItem?.apply {
            setTwoLineWithSwitchStyle()
            setSubTitleTvSingleLine(false)
            updateSwitchStatus(SettingManagerContext.instance.isAutoTracking)
            setOnItemViewClickListener(this@SettingSIMCardManageFragment)
            setVisibility(if (viewModel.getDeviceForSetting()?.isSupportLteSwitch() == true) View.VISIBLE else View.GONE)
        }
        MethodTrace.exit(103293)
    }

    /**
     * Neither switch is flipped here; the switch shows a new state only after the matching
     * observer reports success. For the second row, an on state asks to disable. An off state asks
     * to enable, except on a strict IPC device, where the cloud storage check runs first. For the
     * first row, turning it off on a device with the Wi-Fi switch goes through
     * checkSsidAndSetStatus, whose result drives the SSID dialogs. Every other case calls
     * setShadowOn with the flipped flag.
     */
    override fun onItemSwitchClicked(itemView: SettingItemView) {
        MethodTrace.enter(103298)
        when (itemView) {
            binding?.secondItem -> {
                if (SettingManagerContext.instance.isTimeSyncEnabled) {
                    setCardEnabled(false)
                } else if (viewModel.getDeviceForSetting()?.isStrictIPCDevice() == true) {
                    showCloudStorageDialog()
                } else {
                    setCardEnabled(true)
                }
            }
            binding?.firstItem -> {
                if (viewModel.getDeviceForSetting()?.isSupportWifiSwitch() == true) {
                    if (SettingManagerContext.instance.isAutoTracking) {
                        viewModel.checkSsidAndSetStatus(!SettingManagerContext.instance.isAutoTracking)
                    } else {
                        viewModel.setShadowOn(!SettingManagerContext.instance.isAutoTracking, true)
                    }
                } else {
                    viewModel.setShadowOn(!SettingManagerContext.instance.isAutoTracking, true)
                }
            }
        }
        MethodTrace.exit(103298)
    }

    /**
     * Only the header reacts to row clicks; the switch rows are handled in onItemSwitchClicked.
     */
    override fun onItemViewClicked(itemView: SettingItemView) {
        MethodTrace.enter(103297)
        if (itemView == binding?.headerItem) {
            onSelectCardClicked()
        }
        MethodTrace.exit(103297)
    }

    override fun initVB(inflater: LayoutInflater, parent: ViewGroup?): SettingListBinding {
        MethodTrace.enter(103328)
        val vb = inflateBinding(inflater, parent)
        MethodTrace.exit(103328)
        return vb
    }

    /**
     * The flow card observer is tied to viewLifecycleOwner, so it stops delivering once the view
     * is destroyed. The other observers are tied to the fragment itself.
     */
    override fun startObserve() {
        MethodTrace.enter(103294)
        super.startObserve()
        viewModel.getCloudStatusLiveData().observe(this) { isSetSuccess ->
            MethodTrace.enter(103311)
            // On success the switch re-reads isTimeSyncEnabled instead of inverting its current
            // state, so it always matches the shared flag.
            if (isSetSuccess) {
                binding?.secondItem?.updateSwitchStatus(SettingManagerContext.instance.isTimeSyncEnabled)
            } else {
                showNoSwitchPermissionDialog()
            }
            MethodTrace.exit(103311)
        }
        viewModel.getEnableLiveData().observe(this) { isSuccess ->
            MethodTrace.enter(103312)
            if (isSuccess) {
                binding?.headerItem?.updateRightTv(SettingUtil.getSimCardIndexText(StringRes.sim_card_name_index))
            }
            MethodTrace.exit(103312)
        }
        viewModel.getDisableLiveData().observe(this) { isSuccess ->
            MethodTrace.enter(103313)
            // After a disable, the list gets the fresh SIM map, the header text is rebuilt and the
            // footer visibility is checked again.
            if (isSuccess) {
                viewModel.getDeviceForSetting()?.let { cardAdapter?.updateData(viewModel.getSimCardMap(), it) }
                binding?.headerItem?.updateRightTv(SettingUtil.getSimCardIndexText(StringRes.sim_card_name_index))
                updateVisibilityViews()
            }
            MethodTrace.exit(103313)
        }
        viewModel.getFlowCardResultLiveData().observe(viewLifecycleOwner) { result ->
            MethodTrace.enter(103314)
            // Wake-up tips show only when result.first is true. Their first action hands
            // result.second to fetchOnlineStatus, and their last starts the add-device flow for
            // this device and channel.
            if (result.first) {
                viewModel.getDeviceForSetting()?.let { setting ->
                    val parentFragmentManager = childFragmentManager
                    showWakeUpTips(parentFragmentManager, "wake_up_dialog", setting, {
                        MethodTrace.enter(103286)
                        viewModel.fetchOnlineStatus(result.second)
                        MethodTrace.exit(103286)
                    }, null, {
                        MethodTrace.enter(103288)
                        ServiceLocator.getStartDeviceAddActivity()
                                .startDeviceAddFromFragment(this@SettingSIMCardManageFragment, deviceChannelId, setting.getDeviceID())
                        MethodTrace.exit(103288)
                    })
                }
            }
            MethodTrace.exit(103314)
        }
        viewModel.getShadowLiveData().observe(this) { isSuccess ->
            MethodTrace.enter(103315)
            // The footer depends on isAutoTracking, so its visibility is checked again after the
            // first switch changes.
            if (isSuccess) {
                binding?.firstItem?.updateSwitchStatus(SettingManagerContext.instance.isAutoTracking)
                updateVisibilityViews()
            }
            MethodTrace.exit(103315)
        }
        viewModel.getSsidStatusLiveData().observe(this) { result ->
            MethodTrace.enter(103316)
            // Result 0 means the feature is unsupported and 1 offers to turn Wi-Fi off; any other
            // value shows nothing.
            if (result == 0) {
                showDisabledDialog()
            } else if (result == 1) {
                showSwitchOffDialog()
            }
            MethodTrace.exit(103316)
        }
        MethodTrace.exit(103294)
    }

    private fun showNoSwitchPermissionDialog() {
        MethodTrace.enter(103307)
        // A single button with id 2 only closes the tip.
        TipsDialog.newInstance(getString(StringRes.sim_card_switch_module_tips), null, false, false)
                .addButton(2, getString(StringRes.common_i_know))
                .setOnClickListener { _, dialog ->
                    MethodTrace.enter(103325)
                    dialog.dismiss()
                    MethodTrace.exit(103325)
                }.show(childFragmentManager)
        MethodTrace.exit(103307)
    }

    /**
     * The footer and empty text show only when a card can be picked and LTE is usable. A card can
     * be picked when the external slot has a card or there are several built-in cards. LTE is
     * usable when the device has no LTE switch or isAutoTracking is on. Example: an LTE-switch
     * device with isAutoTracking off hides them whatever cards are present. A missing device
     * counts as having no LTE switch, since null != true.
     */
    private fun updateVisibilityViews() {
        MethodTrace.enter(103295)
        val isSimVisible = SettingUtil.getSimCardByCondition("external").slotInsert || SettingUtil.hasMultipleBuiltinSimCards()
        val isLteAvailable = viewModel.getDeviceForSetting()?.isSupportLteSwitch() != true || SettingManagerContext.instance.isAutoTracking
        val visibility = if (isSimVisible && isLteAvailable) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(visibility, binding?.emptyText, binding?.footerLayout)
        MethodTrace.exit(103295)
    }

    private fun onSelectCardClicked() {
        MethodTrace.enter(103301)
        // Reads online state from the base class's deviceForSetting rather than the view model. An
        // offline device gets only a tip and no picker.
        if (deviceForSetting.isOnline) {
            showCardSelectDialog()
        } else {
            showOfflineDialog()
        }
        MethodTrace.exit(103301)
    }

    private fun showCardSelectDialog() {
        MethodTrace.enter(103302)
        val cardLayoutId = LayoutIds.dialog_sim_card_select
        CustomLayoutDialog.init().setLayoutId(cardLayoutId)
                .setConvertViewHolder { holder, dialog ->
                    MethodTrace.enter(103320)
                    // A new adapter is built each time the dialog view is set up, so every opening
                    // starts from the in-use card and the current map.
                    val dialogCardAdapter = SimCardAdapter(viewModel.getSimCardMap())
                    val selectionList = holder.getView(ViewIds.sim_card_select_rv) as RecyclerView
                    selectionList.layoutManager = LinearLayoutManager(selectionList.context)
                    selectionList.adapter = dialogCardAdapter
                    val dividerItemDecoration = TPDividerItemDecoration(activity, LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(requireContext(), DrawableIds.divider_line))
                    // No divider is drawn after the last row.
                    dividerItemDecoration.setLastItemDividerVisible(false)
                    selectionList.addItemDecoration(dividerItemDecoration)
                    holder.setOnClickListener(ViewIds.dialog_cancel_btn, View.OnClickListener {
                        MethodTrace.enter(103318)
                        dialog.dismiss()
                        MethodTrace.exit(103318)
                    })
                    holder.setOnClickListener(ViewIds.dialog_confirm_btn, View.OnClickListener {
                        MethodTrace.enter(103319)
                        // The dialog closes before the check runs. The in-use card is read again
                        // at tap time, so an unchanged pick sends nothing. On devices that support
                        // shadow, the online status is fetched first and the switch prompt appears
                        // only from that callback.
                        dialog.dismiss()
                        val selectedCardIndex = dialogCardAdapter.getSelectedCardIndex()
                        val inUseCardIndex = SettingUtil.getSimCardByCondition("inUse").cardIndex
                        if (selectedCardIndex != inUseCardIndex) {
                            if (viewModel.getDeviceForSetting()?.isSupportShadow() == true) {
                                viewModel.fetchOnlineStatus {
                                    MethodTrace.enter(103284)
                                    showSwitchCardDialog(selectedCardIndex)
                                    MethodTrace.exit(103284)
                                }
                            } else {
                                showSwitchCardDialog(selectedCardIndex)
                            }
                        }
                        MethodTrace.exit(103319)
                    })
                    MethodTrace.exit(103320)
                }
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(childFragmentManager)
        MethodTrace.exit(103302)
    }

    private fun showOfflineDialog() {
        MethodTrace.enter(103303)
        TipsDialog.newInstance(getString(StringRes.setting_device_offline), null, false, false)
                .addButton(2, getString(StringRes.common_i_know))
                .setOnClickListener { _, dialog ->
                    MethodTrace.enter(103321)
                    dialog.dismiss()
                    MethodTrace.exit(103321)
                }
                .show(childFragmentManager)
        MethodTrace.exit(103303)
    }

    /**
     * On devices that support shadow, setOnlineFlag runs only inside the fetchOnlineStatus
     * callback, so it happens only if the view model calls back. Other devices set the flag at
     * once.
     */
    private fun setCardEnabled(enable: Boolean) {
        MethodTrace.enter(103308)
        if (viewModel.getDeviceForSetting()?.isSupportShadow() == true) {
            viewModel.fetchOnlineStatus {
                MethodTrace.enter(103281)
                viewModel.setOnlineFlag(enable)
                MethodTrace.exit(103281)
            }
        } else {
            viewModel.setOnlineFlag(enable)
        }
        MethodTrace.exit(103308)
    }

    private fun showCloudStorageDialog() {
        MethodTrace.enter(103306)
        // When free flow is supported, the warning is skipped and the card is enabled directly.
        if (viewModel.isFreeFlowSupported()) {
            setCardEnabled(true)
            MethodTrace.exit(103306)
            return
        }
        // The product name in the warning depends on whether the device supports AI analysis in
        // the account.
        val productName = if (viewModel.getDeviceForSetting()?.isSupportAIAnalysisInAccount() == true) {
            getString(StringRes.setting_product_aiot_name)
        } else {
            getString(StringRes.cloud_storage)
        }
        TipsDialog.newInstance(getString(StringRes.sim_card_not_call_available), getString(StringRes.common_cloud_storage_unavailable, productName), false, false)
                .addButton(2, getString(StringRes.common_i_wait))
                .addButton(1, getString(StringRes.common_cancel))
                .setOnClickListener { buttonId, dialog ->
                    MethodTrace.enter(103324)
                    dialog.dismiss()
                    // Button id 2 enables the card despite the warning; id 1 closes the dialog and
                    // leaves the switch as it was.
                    if (buttonId == 2) {
                        setCardEnabled(true)
                    }
                    MethodTrace.exit(103324)
                }.show(childFragmentManager)
        MethodTrace.exit(103306)
    }

    private fun showDisabledDialog() {
        MethodTrace.enter(103309)
        TipsDialog.newInstance(getString(StringRes.sd_card_feature_not_support), null, false, false)
                .addButton(2, getString(StringRes.common_i_know))
                .setOnClickListener { _, dialog ->
                    MethodTrace.enter(103326)
                    dialog.dismiss()
                    MethodTrace.exit(103326)
                }.show(childFragmentManager)
        MethodTrace.exit(103309)
    }

    private fun showSwitchOffDialog() {
        MethodTrace.enter(103310)
        TipsDialog.newInstance(getString(StringRes.sd_card_wifi_tips), null, false, false)
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.sd_card_wifi_switch_off))
                .setOnClickListener { buttonId, dialog ->
                    MethodTrace.enter(103327)
                    dialog.dismiss()
                    // Only button id 2 turns the feature off, through setShadowOn(false, true); id
                    // 1 just closes the dialog.
                    if (buttonId == 2) {
                        viewModel.setShadowOn(false, true)
                    }
                    MethodTrace.exit(103327)
                }.show(childFragmentManager)
        MethodTrace.exit(103310)
    }

    /**
     * position is a card index from getSelectedCardIndex, not a list row. On confirm, a non-null
     * buildFreeFlowTip routes to the restricted dialog. The let returns Unit, which is non-null,
     * so setSimCardSelected runs directly only when the tip is null.
     */
    private fun showSwitchCardDialog(position: Int) {
        MethodTrace.enter(103304)
        TipsDialog.newInstance(getString(StringRes.sim_card_switch_tips), null, false, false)
                .addButton(2, getString(StringRes.common_confirm))
                .addButton(1, getString(StringRes.common_cancel))
                .setOnClickListener { buttonId, dialog ->
                    MethodTrace.enter(103322)
                    dialog.dismiss()
                    if (buttonId == 2) {
                        viewModel.buildFreeFlowTip(position)?.let {
                            showRestrictedDialog(position, it)
                        } ?: viewModel.setSimCardSelected(position)
                    }
                    MethodTrace.exit(103322)
                }
                .show(childFragmentManager)
        MethodTrace.exit(103304)
    }

    private fun showRestrictedDialog(position: Int, message: String) {
        MethodTrace.enter(103305)
        // The message comes from buildFreeFlowTip. Button id 2 still selects the card, and id 1
        // drops the switch.
        TipsDialog.newInstance(message, null, false, false)
                .addButton(2, getString(StringRes.common_to_bind))
                .addButton(1, getString(StringRes.common_cancel))
                .setOnClickListener { buttonId, dialog ->
                    MethodTrace.enter(103323)
                    dialog.dismiss()
                    if (buttonId == 2) {
                        viewModel.setSimCardSelected(position)
                    }
                    MethodTrace.exit(103323)
                }.show(childFragmentManager)
        MethodTrace.exit(103305)
    }

    /**
     * This override does not hide a progress indicator; it re-requests all SIM info using the
     * default argument.
     */
    override fun hideActivityProgress() {
        MethodTrace.enter(103291)
        viewModel.requestSimCardAllInfo()
        MethodTrace.exit(103291)
    }

    /**
     * The position argument is ignored; the package page always uses the ICCID of the current flow
     * card.
     */
    override fun onItemClick(position: Int) {
        MethodTrace.enter(103299)
        onAddPackageClicked()
        MethodTrace.exit(103299)
    }

    private fun onAddPackageClicked() {
        MethodTrace.enter(103300)
        // At most 6 packages are allowed. With 5 the web page opens; with 6 or more a toast states
        // the limit of 6. The page gets the cloud device ID, the setting category, the current
        // flow card's ICCID and supplier, and addPackage false.
        if (viewModel.getFlowCardInfo().packageList.size < 6) {
            val operatorInfoSuite = viewModel.getServiceService()
            val currentActivity = requireActivity()
            val deviceID = deviceForSetting.cloudDeviceID
            val categoryType = deviceSettingCategory
            val currentIccId = viewModel.getFlowCardInfo().iccID
            val addPackage = false
            val operator = viewModel.getFlowCardInfo().supplier
            operatorInfoSuite.openCloudServiceWebPage(currentActivity, deviceID, categoryType, currentIccId, addPackage, operator)
        } else {
            showToast(getString(StringRes.flow_card_total_count, 6))
        }
        MethodTrace.exit(103300)
    }
}
