/*
 * A fragment that lets the user pick a lamp's night-vision mode (infrared, smart or WTL) and set
 * full colour enhance, all driven by a fragment-scoped LampSettingViewModel. initData passes the
 * device, channel and list type from the arguments to the view model. initView then shows only the
 * supported mode rows, records each one's selection mark in nightVisionViews, and decides whether
 * the enhance row appears. Taps call setter methods on the view model. The save LiveData observed
 * in startObserve redraw the views. Some results are passed as events to an activity-scoped
 * SettingLightCompensationExportViewModel, whose ReloadCommand stream triggers the same redraw.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import ui.binding2.MultiImageItemBinding
import kotlinx.coroutines.launch
import app.devicesetting.viewmodel.LampSettingViewModel
import app.nightvision.event.LightCompensationCommand
import app.nightvision.event.LightCompensationUiEvent
import app.nightvision.event.SettingLightCompensationExportViewModel
import app.res.ColorRes
import app.res.StringRes
import app.track2.TrackProxy
import tracelog.MethodTrace

/**
 * Registered under this route path so it can be opened through ARouter by path; newInstance is the
 * direct way to build it with arguments.
 */
@Route(path = "/DeviceSetting/SettingLightCompensationFragment")
class SettingLightCompensationFragment :
    BaseVMFragment<LampSettingViewModel, MultiImageItemBinding>(),
    View.OnClickListener,
    SettingItemView.OnItemViewClickListener {
    /**
     * The binding is inflated with attachToParent false, because the fragment adds the returned
     * root to the container itself.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): MultiImageItemBinding {
        MethodTrace.enter(101523)
        val inflate = MultiImageItemBinding.inflate(inflater, container, false)
        MethodTrace.exit(101523)
        return inflate
    }

    /**
     * Scoped to this fragment, so the lamp state here is separate from the activity-scoped shared
     * view model below.
     */
    override fun initVM(): LampSettingViewModel {
        MethodTrace.enter(101524)
        val viewModel = ViewModelProvider(this).get(LampSettingViewModel::class.java)
        MethodTrace.exit(101524)
        return viewModel
    }

    /**
     * Maps a mode constant to that mode's selection-mark ImageView, only for modes the device
     * supports; refreshNightVisionSelection walks exactly these entries.
     */
    private val nightVisionViews = SparseArray<ImageView>()
    /**
     * Set only in initData from the arguments; newInstance never puts this key, so it stays false
     * for fragments built that way.
     */
    private var bottomDividerVisible = false
    /**
     * Cached after the first successful lookup in getSharedViewModel.
     */
    private var sharedViewModel: SettingLightCompensationExportViewModel? = null

    /**
     * Returns the cached instance, or else fetches it from the hosting activity's
     * ViewModelProvider so every fragment in that activity shares one instance. With no activity
     * it returns null without caching, so a later call tries again.
     */
    private fun getSharedViewModel(): SettingLightCompensationExportViewModel? {
        MethodTrace.enter(101501)
        var result: SettingLightCompensationExportViewModel? = null
        this.sharedViewModel?.let {
            result = it
            result
        }

        var result2: SettingLightCompensationExportViewModel? = result
        if (result == null) {
            val activity: FragmentActivity? = getActivity()

            result2 = result
            when (result) {
                null -> {
                    val viewModelProvider = if (activity != null) {
                        ViewModelProvider(activity)
                    } else {
                        null
                    }
                    result2 = viewModelProvider?.get(SettingLightCompensationExportViewModel::class.java)
                    this.sharedViewModel = result2
                }
            }
        }
        MethodTrace.exit(101501)
        return result2
    }

    /**
     * Read from the view model on every call, so each check reflects the capability the view model
     * holds at that moment.
     */
    private fun getLampCapability(): LampCapabilityBean {
        MethodTrace.enter(101502)
        var capability: LampCapabilityBean = viewModel.getLampCapability()
        MethodTrace.exit(101502)
        return capability
    }

    /**
     * Without arguments the view model is never given a device; keys that are absent fall back to
     * -1 and are passed on unchanged.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(101505)
        this.arguments?.let { bundle: Bundle ->
            val deviceId: Long = bundle.getLong(EXTRA_DEVICE_ID, -1)
            val channelId: Int = bundle.getInt(EXTRA_CHANNEL_ID, -1)
            val listType: Int = bundle.getInt(EXTRA_LIST_TYPE, -1)
            this.bottomDividerVisible = bundle.getBoolean(EXTRA_BOTTOM_DIVIDER_VISIBLE, false)
            viewModel.applyLampSettings(deviceId, channelId, listType)
        }
        MethodTrace.exit(101505)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(101506)
        val container: LinearLayout? = binding?.container
        // Middle dividers always, the end divider only when requested
        container?.setShowDividers(if (this.bottomDividerVisible) LinearLayout.SHOW_DIVIDER_MIDDLE or LinearLayout.SHOW_DIVIDER_END else LinearLayout.SHOW_DIVIDER_MIDDLE)
        // Cleared so each rebuild starts empty, because initView also runs again from the
        // modeSaved observer.
        this.nightVisionViews.clear()
        bindNightVisionOptions()
        refreshFullColorEnhanceVisibility()
        MethodTrace.exit(101506)
    }

    /**
     * Does nothing when the binding is null, for example outside the view's lifetime.
     */
    private fun bindNightVisionOptions() {
        MethodTrace.enter(101509)
        val result: MultiImageItemBinding? = binding
        if (result == null) {
            MethodTrace.exit(101509)
            return
        }

        // Shows a mode option only when supported and keeps its selection mark for that mode
        fun bindNightVisionOption(
            isSupported: Boolean,
            mode: Int,
            layout: RelativeLayout,
            selectedIv: ImageView
        ) {
            MethodTrace.enter(101521)
            if (isSupported) {
                nightVisionViews.put(mode, selectedIv)
            } else {
                nightVisionViews.remove(mode)
            }
            // An unsupported option is GONE, so it takes no space in the container.
            TPViewUtils.setVisibility(if (isSupported) View.VISIBLE else View.GONE, layout)
            MethodTrace.exit(101521)
        }

        val binding: MultiImageItemBinding = result
        // Row-to-mode mapping is infrared on layout1/image2, smart on layout2/image4 and WTL on
        // layout3/image6; onClick relies on the same layout-to-mode pairs.
        var supportInfNightVision: Boolean = getLampCapability().isSupportInfNightVision
        bindNightVisionOption(
            supportInfNightVision,
            NIGHT_VISION_MODE_INFRARED,
            binding.layout1,
            binding.image2
        )
        var supportMdNightVision: Boolean = getLampCapability().isSupportMdNightVision
        bindNightVisionOption(
            supportMdNightVision,
            NIGHT_VISION_MODE_SMART,
            binding.layout2,
            binding.image4
        )
        var supportWtlNightVision: Boolean = getLampCapability().isSupportWtlNightVision
        bindNightVisionOption(
            supportWtlNightVision,
            NIGHT_VISION_MODE_WTL,
            binding.layout3,
            binding.image6
        )
        // Listeners are set on all three rows, but rows hidden as GONE cannot be tapped.
        TPViewUtils.setOnClickListenerTo(
            this,
            result.layout1,
            result.layout3,
            result.layout2
        )
        // Runs after the marks are registered, so only marks of supported modes are updated.
        refreshNightVisionSelection()
        MethodTrace.exit(101509)
    }

    /**
     * Shows the mark whose key equals the current nightVisionMode and hides the rest. Example:
     * with all three supported and mode 1, image4 is shown while image2 and image6 are hidden. If
     * the current mode is unsupported, no mark shows.
     */
    private fun refreshNightVisionSelection() {
        MethodTrace.enter(101510)
        val views: SparseArray<ImageView> = this.nightVisionViews
        val count: Int = views.size()
        for (i in 0 until count) {
            val mode: Int = views.keyAt(i)
            val view: ImageView = views.valueAt(i)
            TPViewUtils.setVisibility(
                if (mode == viewModel.getLampInfo().nightVisionMode) View.VISIBLE else View.GONE,
                view
            )
        }
        MethodTrace.exit(101510)
    }

    private fun refreshFullColorEnhanceVisibility() {
        MethodTrace.enter(101511)
        var isRowVisible: Boolean = getLampCapability().isSupportAnyFullColorEnhance()
        if (isRowVisible) {
            // The full colour enhance row is shown only when the device supports some enhance and
            // the current mode is NIGHT_VISION_MODE_SMART.
            isRowVisible = viewModel.getLampInfo().nightVisionMode == NIGHT_VISION_MODE_SMART
        }

        // The row content is only bound when the row is visible, so a hidden row is left as it
        // was.
        isRowVisible.let {
            val settingItem: SettingItemView? =
                binding?.settingItem
            if (settingItem != null) {
                settingItem.visibility = if (it) View.VISIBLE else View.GONE
                if (it) {
                    bindFullColorEnhanceItem()
                }
            }
        }
        MethodTrace.exit(101511)
    }

    /**
     * Multi-type support gives a tappable single-line row with a summary of the enabled types.
     * Single-type support gives a two-line row with a switch for whichever type is supported.
     */
    private fun bindFullColorEnhanceItem() {
        MethodTrace.enter(101512)

        val result: MultiImageItemBinding? = binding
        val settingItem: SettingItemView? = result?.settingItem

        settingItem?.let {
            val supportMultiFullColorEnhance = getLampCapability().isSupportMultiFullColorEnhance()
            val lampSettingViewModel: LampSettingViewModel =
                viewModel
            if (supportMultiFullColorEnhance) {
                // Example: people and vehicle both enabled gives the people and vehicle labels
                // joined by common_joint_symbol; neither enabled gives detect_type_none.
                val enhanceTypes: MutableList<String> = mutableListOf()
                if (lampSettingViewModel.isFullColorPeopleEnhance()) {
                    enhanceTypes.add(getString(StringRes.only_detect_type_people))
                }
                if (lampSettingViewModel.isFullColorVehicleEnhance()) {
                    enhanceTypes.add(getString(StringRes.only_detect_type_vehicle))
                }
                val summary: String = if (enhanceTypes.isEmpty()) getString(StringRes.detect_type_none) else enhanceTypes.joinToString(
                    getString(StringRes.common_joint_symbol)
                )
                it.setSingleLineWithRightTextStyle(
                    getString(StringRes.full_color_enhance),
                    summary,
                    it.context.getColor(ColorRes.setting_item_right_text)
                )
            } else {
                // People enhance takes priority: vehicle texts are used only when people enhance
                // is not supported.
                val title: String = if (getLampCapability().isSupportFullColorPeopleEnhance) getString(
                    StringRes.full_color_people_enhance
                ) else getString(StringRes.full_color_vehicle_enhance)
                val hint: String = if (getLampCapability().isSupportFullColorPeopleEnhance) getString(
                    StringRes.full_color_people_enhance_hint
                ) else getString(StringRes.full_color_vehicle_enhance_hint)
                it.setTwoLineWithSwitchStyle(
                    title,
                    hint,
                    lampSettingViewModel.isAnyEnhanceEnabled()
                )
            }
            // Only the multi-type row is clickable and shows the next arrow; the single-type row
            // is changed through its switch via onItemSwitchClicked.
            it.setOnItemViewClickListener(this)
            it.isClickable = supportMultiFullColorEnhance
            it.setNextIvVisibility(supportMultiFullColorEnhance)
        }

        MethodTrace.exit(101512)
    }

    /**
     * Redraws the mode marks and the enhance row together, because the row's visibility depends on
     * the current mode.
     */
    private fun refreshLampModeViews() {
        MethodTrace.enter(101508)
        refreshNightVisionSelection()
        refreshFullColorEnhanceVisibility()
        MethodTrace.exit(101508)
    }

    override fun startObserve() {
        MethodTrace.enter(101507)
        super.startObserve()
        // Every observer uses the view lifecycle owner, so callbacks stop when the view is
        // destroyed. A saved mode rebuilds the whole view, including the capability-based
        // visibility.
        viewModel.modeSaved.observe(getViewLifecycleOwner()) { booleanValue: Boolean? ->
            MethodTrace.enter(101517)
            this.initView(null)
            MethodTrace.exit(101517)
        }

        // After an image save, the views are redrawn and the shared view model gets a ResetEvent.
        viewModel.imageSaved.observe(getViewLifecycleOwner()) { booleanValue: Boolean? ->
            MethodTrace.enter(101518)
            this.refreshLampModeViews()
            getSharedViewModel()?.sendEventFromLightCompensation(LightCompensationUiEvent.ResetEvent)
            MethodTrace.exit(101518)
        }

        // An enhance change only affects the enhance row, so only that row is rebound.
        viewModel.enhanceSaved.observe(getViewLifecycleOwner())
            { booleanValue: Boolean? ->
                MethodTrace.enter(101519)
                this.bindFullColorEnhanceItem()
                MethodTrace.exit(101519)
            }
        // A saved scene only sends a CancelEvent to the shared view model; the views here are not
        // redrawn.
        viewModel.sceneSaved.observe(
            getViewLifecycleOwner()
        ) { booleanValue: Boolean? ->
            MethodTrace.enter(101520)
            getSharedViewModel()?.sendEventFromLightCompensation(LightCompensationUiEvent.CancelEvent)
            MethodTrace.exit(101520)
        }

        // Reload the mode views whenever the shared view model asks for it while the view is active
        val lifecycleOwner = getViewLifecycleOwner()
        // If no activity is available here, getSharedViewModel returns null and the coroutine ends
        // at once without collecting. flowWithLifecycle collects only while the view is at least
        // STARTED and restarts collection when it returns.
        lifecycleOwner.lifecycleScope.launch {
            getSharedViewModel()?.commandEventsFlow
                ?.flowWithLifecycle(getViewLifecycleOwner().lifecycle)
                ?.collect { command ->
                    MethodTrace.enter(101495)
                    if (command is LightCompensationCommand.ReloadCommand) {
                        refreshLampModeViews()
                    }
                    MethodTrace.exit(101495)
                }
        }
        MethodTrace.exit(101507)
    }

    /**
     * Infrared with a non-empty lampTypeList asks for confirmation first; with an empty list,
     * infrared, WTL and smart are all set directly.
     */
    override fun onClick(view: View?) {
        MethodTrace.enter(101514)
        view?.let { TrackProxy.onViewClicked(it) }
        binding?.let { binding: MultiImageItemBinding ->
            if (view == binding.layout1) {
                val lampTypeList: ArrayList<Int> =
                    viewModel.lampTypeList
                if (lampTypeList.isNotEmpty()) {
                    showLampTypeDialog(lampTypeList)
                } else {
                    viewModel.setSceneStatus(NIGHT_VISION_MODE_INFRARED)
                }
            } else if (view == binding.layout3) {
                viewModel.setSceneStatus(NIGHT_VISION_MODE_WTL)
            } else if (view == binding.layout2) {
                viewModel.setSceneStatus(NIGHT_VISION_MODE_SMART)
            }
        }
        MethodTrace.exit(101514)
    }

    /**
     * Only the multi-type row is clickable, so this path sends ApplyEvent only for that style.
     */
    override fun onItemViewClicked(settingItem: SettingItemView?) {
        MethodTrace.enter(101515)
        val binding: MultiImageItemBinding? = binding
        if (binding != null && settingItem == binding.settingItem) {
            getSharedViewModel()?.sendEventFromLightCompensation(LightCompensationUiEvent.ApplyEvent)
        }
        MethodTrace.exit(101515)
    }

    /**
     * Flips the current value of the one supported type, checking people support first, the same
     * choice bindFullColorEnhanceItem used for the switch.
     */
    override fun onItemSwitchClicked(settingItem: SettingItemView?) {
        MethodTrace.enter(101516)
        val binding: MultiImageItemBinding? = binding
        if (binding != null && settingItem == binding.settingItem) {
            if (getLampCapability().isSupportFullColorPeopleEnhance) {
                viewModel.setFullColorEnhance(peopleEnhance = !viewModel.isFullColorPeopleEnhance())
            } else {
                viewModel.setFullColorEnhance(
                    vehicleEnhance = !viewModel.isFullColorVehicleEnhance()
                )
            }
        }
        MethodTrace.exit(101516)
    }

    /**
     * Shows nothing when the fragment has no activity.
     */
    private fun showLampTypeDialog(lampTypeList: ArrayList<Int>) {
        MethodTrace.enter(101513)
        this.activity?.let { activity: FragmentActivity ->
            (TipsDialog.newInstance(
                    getString(StringRes.close_lamp_status_hint),
                    "",
                    false,
                    false
                ).addButton(TipsDialog.BUTTON_CANCEL, getString(StringRes.common_cancel)).addButton(TipsDialog.BUTTON_CONFIRM, getString(StringRes.common_confirm))
                    .setOnClickListener { buttonType: Int, tipsDialog: TipsDialog ->
                        MethodTrace.enter(101522)
                        // The dialog is dismissed whichever button is pressed; only the confirm
                        // button changes any settings.
                        tipsDialog.dismiss()
                        if (buttonType == TipsDialog.BUTTON_CONFIRM) {
                            viewModel.setSceneStatus(NIGHT_VISION_MODE_INFRARED)
                            // On confirm, the mode is set to infrared and then every type in
                            // lampTypeList is saved with the scene string "normal".
                            viewModel.saveImageSceneForTypes(
                                lampTypeList,
                                "normal"
                            )
                        }
                        MethodTrace.exit(101522)
                    }).showByManager(
                activity,
                activity.supportFragmentManager,
                closeLampHintDialogTag, false
            )
        }
        MethodTrace.exit(101513)
    }

    companion object {
        private val tag: String = SettingLightCompensationFragment::class.java.simpleName
        const val EXTRA_DEVICE_ID: String = "extra_device_id"
        const val EXTRA_CHANNEL_ID: String = "extra_channel_id"
        const val EXTRA_LIST_TYPE: String = "extra_list_type"
        const val EXTRA_BOTTOM_DIVIDER_VISIBLE: String = "extra_bottom_divider_visible"
        /**
         * Compared against getLampInfo().nightVisionMode and passed to setSceneStatus, so these
         * values must match what the view model uses.
         */
        private const val NIGHT_VISION_MODE_INFRARED: Int = 0
        private const val NIGHT_VISION_MODE_SMART: Int = 1
        private const val NIGHT_VISION_MODE_WTL: Int = 2
        /**
         * Built from the class's simple name, giving the dialog a fixed tag for the fragment
         * manager.
         */
        private val closeLampHintDialogTag: String =
            tag + "_show_close_lamp_status_hint_dialog"

        /**
         * Does not set EXTRA_BOTTOM_DIVIDER_VISIBLE, so fragments built here show middle dividers
         * only.
         */
        fun newInstance(
            deviceId: Long,
            channelId: Int,
            listType: Int
        ): SettingLightCompensationFragment {
            MethodTrace.enter(101494)
            val fragment = SettingLightCompensationFragment()
            val bundle = Bundle()
            bundle.putLong(EXTRA_DEVICE_ID, deviceId)
            bundle.putInt(EXTRA_CHANNEL_ID, channelId)
            bundle.putInt(EXTRA_LIST_TYPE, listType)
            fragment.setArguments(bundle)
            MethodTrace.exit(101494)
            return fragment
        }
    }
}
