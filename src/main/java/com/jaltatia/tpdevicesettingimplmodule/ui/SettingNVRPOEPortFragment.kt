/*
 * Shows and edits the settings of one PoE port of an NVR. It reads a port bean from the fragment
 * arguments, draws the power limit and priority rows from it, and sends user changes to
 * PoeControlViewModel. The ViewModel's LiveData then redraws the same rows through the observers
 * in startObserve. Any request sets isPortConfigChanged, which onBackPressed reads to decide
 * whether the activity finishes with result 1. A reboot runs in two steps: poeLoadingLive true
 * starts a long progress animation, and poeEnabledLive true completes it, shows the update time
 * and then restores the button.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.devicesetting.viewmodel.PoeControlViewModel
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.PoePortInfoBean
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import ui.binding2.ProgressItemBinding

/**
 * The base class is built with false and fills viewModel through createViewModel and binding
 * through initVB; every handler here reaches views through the nullable binding.
 */
class SettingNVRPOEPortFragment : BaseDeviceDetailSettingVMFragment<PoeControlViewModel, ProgressItemBinding>(false),
    View.OnClickListener {

    /**
     * Stays null until initData runs, and stays null if the argument is missing; every port action
     * then does nothing, because it is wrapped in portInfo?.let.
     */
    private var portInfo: PoePortInfoBean? = null

    /**
     * Set by every request sent to the ViewModel and never cleared, so one change is enough for
     * onBackPressed to report result 1.
     */
    private var isPortConfigChanged = false

    /**
     * Watts text for the limit dialog; for example portMaxPower 15400 gives 15400 / 1000f = 15.4
     * before formatting. The dialog's confirm handler overwrites it with the raw text the user
     * entered.
     */
    private var portDescription: String = ""

    override fun initData() {
        // Every method pairs MethodTrace.enter and exit with the same number, and that includes
        // the early return in onClick.
        MethodTrace.enter(102139)
        portInfo =
            arguments?.getParcelable("extra_poe_port_info")
        MethodTrace.exit(102139)
    }

    override fun initView() {
        MethodTrace.enter(102138)
        initTitleBar()
        // Falls back to an empty label when no bean was passed.
        binding?.secondSettingItem?.updateRightTv(portInfo?.getPowerSupplyPriorityStr() ?: "")
        binding?.firstSettingItem?.updateSubTitleTv(getString(StringRes.per_port_suggestion, viewModel.getSinglePortPowerLimit()))
        portInfo?.let {
            portDescription = SettingUtil.formatFloatValue(it.portMaxPower / 1000f)
            binding?.firstSettingItem?.updateRightTv(getString(StringRes.per_port_limit_title, portDescription))
            // "off" is checked first, so a disabled port shows state 2 whatever its supply mode.
            // Any other mode leaves the icons and their visibility as they are.
            if (it.portPowerEnable == "off") {
                updatePowerPriority(2)
            } else if (it.powerSupplyMode == "full_100") {
                updatePowerPriority(0)
            } else if (it.powerSupplyMode == "full_10") {
                updatePowerPriority(1)
            }
        }
        // Views whose id matches no branch in onClick are only tracked.
        TPViewUtils.setOnClickListenerTo(
            this,
            binding?.footerLayout,
            binding?.detailLayout,
            binding?.secondSettingItem,
            binding?.progressButton,
            binding?.firstSettingItem,
            binding?.statusLayout
        )
        MethodTrace.exit(102138)
    }

    private fun initTitleBar() {
        MethodTrace.enter(102140)
        // The port id is formatted into the title, which shows "null" text when no bean was
        // passed.
        titleBar.updateCenterText(getString(StringRes.port, portInfo?.id))
        titleBar.updateDividerVisibility(View.VISIBLE)
        titleBar.updateLeftImage {
            onBackPressed()
        }
        MethodTrace.exit(102140)
    }

    override fun onClick(v: View?) {
        MethodTrace.enter(102141)
        v?.let { TrackProxy.instance.onViewClicked(it) }

        // Tracking has already run; clicks are then dropped while a reboot is loading, and a null
        // value counts as not loading.
        if (viewModel.poeLoadingLive.value == true) {
            MethodTrace.exit(102141)
            return
        }

        when (v?.id) {
            ViewIds.reset_button -> {
                portInfo?.let {
                    // The three buttons send codes 0, 1 and 2 for the same port.
                    viewModel.setPortPower(it.id, 0)
                    isPortConfigChanged = true
                }
            }

            ViewIds.reboot_button -> {
                portInfo?.let {
                    viewModel.setPortPower(it.id, 1)
                    isPortConfigChanged = true
                }
            }

            ViewIds.off_button -> {
                portInfo?.let {
                    viewModel.setPortPower(it.id, 2)
                    isPortConfigChanged = true
                }
            }

            // This one acts only after the user confirms it in a dialog.
            ViewIds.reset_all_button -> {
                showPortResetDialog()
            }

            ViewIds.first_setting_item -> {
                showPortDescriptionDialog()
            }

            ViewIds.second_setting_item -> {
                showPriorityDialog()
            }
        }
        MethodTrace.exit(102141)
    }

    private fun showPortResetDialog() {
        MethodTrace.enter(102142)
        // Nothing is shown without both a fragment manager and a port bean.
        fragmentManager?.let { fm ->
            portInfo?.let { port ->
                val dialog = TipsDialog.newInstance(
                    getString(StringRes.reset_poe_port_confirm, port.id),
                    "",
                    false,
                    false
                )
                    .addButton(1, getString(StringRes.cancel))
                    .addButton(2, getString(StringRes.reset))
                    .setOnClickListener { which, tipsDialog ->
                        if (which == 2) {
                            // Only button 2 toggles PoE; both buttons close the dialog.
                            viewModel.togglePoe(port.id)
                            isPortConfigChanged = true
                        }
                        tipsDialog.dismiss()
                    }
                dialog.show(fm)
            }
        }
        MethodTrace.exit(102142)
    }

    private fun showPriorityDialog() {
        MethodTrace.enter(102143)
        // The row label is updated at once, before the ViewModel answers, and it changes even when
        // portInfo is null. item1 sends limit mode 0 and item2 sends limit mode 1.
        CustomLayoutDialog.init()
            .setLayoutId(ResourceIds2.priority_item_select_dialog)
            .setConvertViewHolder { viewHolder, dialog ->
                viewHolder.setOnClickListener(
                    ViewIds.item1
                ) {
                    binding?.secondSettingItem?.updateRightTv(getString(StringRes.dynamic))
                    portInfo?.let {
                        viewModel.setPortPowerLimit(it.id, 0)
                        isPortConfigChanged = true
                    }
                    dialog.dismiss()
                }

                viewHolder.setOnClickListener(
                    ViewIds.item2
                ) {
                    binding?.secondSettingItem?.updateRightTv(getString(StringRes.port_limit))
                    portInfo?.let {
                        viewModel.setPortPowerLimit(it.id, 1)
                        isPortConfigChanged = true
                    }
                    dialog.dismiss()
                }
            }
            .setDimAmount(0.3f)
            .setShowBottom(true)
            .let {
                it.show(childFragmentManager)
            }
        MethodTrace.exit(102143)
    }

    override fun startObserve() {
        MethodTrace.enter(102144)
        super.startObserve()

        // These use the same icon mapping as initView, so server updates replace the state derived
        // from the bean.
        viewModel.portPriorityLive.observe(viewLifecycleOwner) {
            updatePowerPriority(it)
        }

        viewModel.powerLimitLive.observe(viewLifecycleOwner) {
            // Mode numbers are turned into labels by SettingUtil.getPoePriorityText, unlike the
            // dialog, which sets fixed strings.
            binding?.secondSettingItem?.updateRightTv(SettingUtil.getPoePriorityText(it))
        }

        viewModel.portMaxPowerLive.observe(viewLifecycleOwner) {
            // This value goes into the label as it is; portDescription is not updated from it.
            binding?.firstSettingItem?.updateRightTv(getString(StringRes.per_port_limit_title, it))
        }

        // Only true reacts here; the end of a reboot is driven by poeEnabledLive.
        viewModel.poeLoadingLive.observe(viewLifecycleOwner) {
            if (it) {
                showRebootingState()
            }
        }

        viewModel.poeEnabledLive.observe(viewLifecycleOwner) {
            if (it) {
                updateViewForRebootSuccess()
            }
        }

        // A port that reports itself disabled is shown as state 2; true changes nothing here.
        viewModel.portEnabledLive.observe(viewLifecycleOwner) {
            if (!it) {
                updatePowerPriority(2)
            }
        }
        MethodTrace.exit(102144)
    }

    override fun onBackPressed(): Boolean {
        MethodTrace.enter(102145)
        // An empty intent with result code 1 is set only after a change. The activity is always
        // finished, and true marks the back press as handled.
        if (isPortConfigChanged) {
            val intent = Intent()
            settingActivity.setResult(1, intent)
        }
        settingActivity.finish()
        MethodTrace.exit(102145)
        return true
    }

    private fun showRebootingState() {
        MethodTrace.enter(102146)
        // The bottom layout and the timestamp are hidden while the progress bar runs from 0 to 100
        // over 90 * 1000 = 90000 ms.
        binding?.bottomLayout?.visibility = View.GONE
        binding?.progressButton?.apply {
            setActiveColor(ColorRes.colorPrimary)
            setText("")
            setProgressManually(0)
            setProgressString(getString(StringRes.rebooting))
            setProgress(100, 90 * 1000)
        }
        binding?.titleText?.visibility = View.GONE
        MethodTrace.exit(102146)
    }

    private fun updateViewForRebootSuccess() {
        MethodTrace.enter(102147)
        binding?.progressButton?.apply {
            // The bar jumps to 100 in 1000 ms. The coroutine then waits 1 s, shows completion,
            // waits 1 s more and restores the button, about 2 s in all.
            setProgress(100, 1000)
            mainScope.launch {
                delay(1000)
                showRebootComplete()

                delay(1000)
                resetRebootViewState()
            }
        }
        MethodTrace.exit(102147)
    }

    private fun showRebootComplete() {
        MethodTrace.enter(102148)
        binding?.progressButton?.apply {
            progressComplete()
            setText("")
        }
        // The bottom layout becomes visible together with the new timestamp.
        binding?.bottomLayout?.visibility = View.VISIBLE
        updateLastUpdateTime()
        MethodTrace.exit(102148)
    }

    private fun resetRebootViewState() {
        MethodTrace.enter(102149)
        // The timestamp shown by showRebootComplete stays visible; only the bottom layout is
        // hidden again.
        binding?.bottomLayout?.visibility = View.GONE
        binding?.progressButton?.apply {
            setActiveColor(ColorRes.colorPrimary)
            setText(getString(StringRes.reboot))
        }
        MethodTrace.exit(102149)
    }

    private fun updateLastUpdateTime() {
        MethodTrace.enter(102150)
        // The time zone id comes from a string resource, so the formatter follows the app's
        // resources and not the device settings; the current time is formatted with it.
        val sdf = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(getString(StringRes.timezone_id))
        binding?.titleText?.apply {
            text = getString(StringRes.last_update_time, sdf.format(TPTimeUtils.getCalendarInGMTByTimeZone().time))
            visibility = View.VISIBLE
        }
        MethodTrace.exit(102150)
    }

    private fun showPortDescriptionDialog() {
        MethodTrace.enter(102151)
        portInfo?.let {
            // The dialog is filled with the current portDescription and with the ViewModel's
            // single-port limit.
            CommonWithPicEditTextDialog.newInstanceWithPoeLimit(
                getString(StringRes.device_limit),
                true,
                false,
                10,
                portDescription,
                viewModel.getSinglePortPowerLimit()
            ).apply {
                // The dialog is dismissed first. The entered text is then stored as it is, without
                // the division by 1000 used in initView, and sent as the new max power.
                setOnConfirmClickListener { dialog ->
                    dialog.dismiss()
                    isPortConfigChanged = true
                    portDescription = dialog.editText.clearEditText.text.toString()
                    viewModel.setPortMaxPower(it.id, portDescription)
                }
            }.show(childFragmentManager, SettingRebootFragment.TAG)
        }
        MethodTrace.exit(102151)
    }

    /**
     * Exactly one of the three icons gets the status_able image: 0 the start icon, 1 the end icon,
     * 2 the center icon. Any other value leaves the icons alone but still updates visibility.
     */
    private fun updatePowerPriority(priority: Int) {
        MethodTrace.enter(102152)
        when (priority) {
            0 -> {
                binding?.startIcon?.setImageResource(ResourceIds.ic_connection_info_status_able)
                binding?.endIcon?.setImageResource(ResourceIds.ic_connection_info_network_disable)
                binding?.iconImage?.setImageResource(ResourceIds.ic_connection_info_network_disable)
            }
            1 -> {
                binding?.startIcon?.setImageResource(ResourceIds.ic_connection_info_network_disable)
                binding?.endIcon?.setImageResource(ResourceIds.ic_connection_info_status_able)
                binding?.iconImage?.setImageResource(ResourceIds.ic_connection_info_network_disable)
            }
            2 -> {
                binding?.startIcon?.setImageResource(ResourceIds.ic_connection_info_network_disable)
                binding?.endIcon?.setImageResource(ResourceIds.ic_connection_info_network_disable)
                binding?.iconImage?.setImageResource(ResourceIds.ic_connection_info_status_able)
            }
        }
        updateViewVisibility(priority)
        MethodTrace.exit(102152)
    }

    private fun updateViewVisibility(priority: Int) {
        MethodTrace.enter(102153)
        // The progress button is shown only for states 0 and 1 when the device supports PoE
        // reboot. The timestamp is shown with it only if it already has text; otherwise both are
        // hidden.
        if (priority != 2 && viewModel.isPoeRebootSupported) {
            TPViewUtils.setVisibility(View.VISIBLE, binding?.progressButton)
            TPViewUtils.setVisibility(
                if (binding?.titleText?.text.isNullOrEmpty()) View.GONE else View.VISIBLE,
                binding?.titleText
            )
        } else {
            TPViewUtils.setVisibility(View.GONE, binding?.progressButton, binding?.titleText)
        }
        MethodTrace.exit(102153)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ProgressItemBinding {
        MethodTrace.enter(102167)
        val vb = inflateBinding(inflater, container)
        MethodTrace.exit(102167)
        return vb
    }

    private fun obtainViewModel(): PoeControlViewModel {
        MethodTrace.enter(102136)
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so it survives
        // configuration changes but is not shared with the activity.
        val vm = ViewModelProvider(this).get(PoeControlViewModel::class.java)
        MethodTrace.exit(102136)
        return vm
    }

    override fun createViewModel(): PoeControlViewModel {
        MethodTrace.enter(102166)
        // The base class calls this to fill viewModel.
        val vm = obtainViewModel()
        MethodTrace.exit(102166)
        return vm
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ProgressItemBinding {
        MethodTrace.enter(102137)
        // With attachToParent false, container only supplies layout params and does not receive
        // the view here.
        val binding = ProgressItemBinding.inflate(inflater, container, false)
        MethodTrace.exit(102137)
        return binding
    }
}
