/*
 * Shows battery statistics for one device in up to three tabs, each hosted as a fragment in
 * fragment_container. The launch intent carries the device id, channel, list type, starting tab
 * and the oblaVik flag. initData reads these and initialises the BatterySettingViewModel.
 * initViews then builds the title bar, the tab bar and the first tab, and it depends on the flag
 * that initData set. switchTab shows, adds or replaces fragments by tag, and updateTabStyles
 * restyles the labels; the flow card fragment is created once and shared by tab 2 and by result
 * forwarding.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ui.binding2.TitleBarLayoutBinding2
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryInfoFragment
import com.jaltatia.tpserviceexportmodule.ui.FlowCardServiceExportFragment
import com.jaltatia.uifoundation.animation.TPAnimationUtils
import com.jaltatia.util.TPViewUtils
import app.event.UiEvent
import settingmodule.R
import app.res.ServiceLocator
import androidx.core.content.ContextCompat
import app.doorbell.ringtone.BatterySettingViewModel
import com.jaltatia.tplibcomm.bean.BatteryCapability

// The device's and view model's checks, read in property form here.
private val DeviceForSetting.isIPC get() = isIPC()
private val DeviceForSetting.isSupportLTE get() = isSupportLTE()
private val DeviceForSetting.isStrictIPCDevice get() = isStrictIPCDevice()
private val DeviceForSetting.isSupportSolarBattery get() = isSupportSolarBattery()
private val DeviceForSetting.isSupportBatteryCapability get() = isSupportBatteryCapability()
// A device that reports no battery capability supports none of its features.
private val DeviceForSetting.batteryCapability get() = getBatteryCapability() ?: BatteryCapability()
private val BatterySettingViewModel.isSolarBattery get() = isSolarBattery()

/**
 * Wake-up behaviour comes from DeviceWakeUpActivity; this class overrides how waking up is shown
 * and what is requested once the device answers.
 */
class BatteryStatisticsDetailsActivity : DeviceWakeUpActivity<BatterySettingViewModel, TitleBarLayoutBinding2>() {

    // Built on first access only, so tab 2, onActivityResult and any caller of getFlowCardFragment
    // all get the same instance.
    private val flowCardFragmentLazy: Lazy<FlowCardServiceExportFragment<*, *>> = lazy { createFlowCardFragment() }

    // Assigned only in initData from "is_solar_controller", and true when that extra is absent. It
    // chooses the title bar, the fragments created for tabs 0 and 1, and the tag used for tab 0.
    private var oblaVik = false

    // 页面被恢复逻辑接管时为 true，onDestroy 时需要一并传回
    private var recovered = false

    // Stays -1 until initData copies it from the intent; the same holds for channelId and
    // listType.
    var deviceId: Long = -1
        private set

    var channelId: Int = -1
        private set

    var listType: Int = -1
        private set

    // A value of -1 means no tab is selected yet, so getFragmentTag returns null for it and
    // switchTab hides nothing on the first switch.
    private var currentTabIndex: Int = -1

    // Every device check in this activity reads the view model's current setting, so it reflects
    // the latest fetchDeviceSetting.
    fun getDeviceSetting(): DeviceForSetting = (viewModel as BatterySettingViewModel).getSetting()

    fun getFlowCardFragment(): FlowCardServiceExportFragment<*, *> = flowCardFragmentLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the recovery helper takes over, super.onCreate is skipped and the flag is kept so
        // onDestroy can hand it back.
        recovered = AppRecoveryUtils.recoverAndFinish(this)
        if (recovered) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // If the helper handles the destroy, super.onDestroy is skipped, mirroring onCreate.
        if (AppRecoveryUtils.restoreActivity(this, recovered)) {
            return
        }
        super.onDestroy()
    }

    override fun createViewModel(): BatterySettingViewModel {
        return ViewModelProvider(this).get(BatterySettingViewModel::class.java)
    }

    override fun createBinding(): TitleBarLayoutBinding2 {
        return TitleBarLayoutBinding2.inflate(getLayoutInflater())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request/result pair re-reads the setting and refreshes the alias in the title.
        // If the returned intent also reports "setting_delete_success", the activity passes
        // "setting_need_refresh" to its own caller with result 1 and closes.
        if (resultCode == 1 && requestCode == 402) {
            (viewModel as BatterySettingViewModel).fetchDeviceSetting()
            refreshCenterTitle()
            if (data != null && data.getBooleanExtra("setting_delete_success", false)) {
                val result = Intent().apply {
                    putExtra("setting_need_refresh", true)
                }
                setResult(1, result)
                finish()
            }
        }
        // This check runs independently of the one above. For 1609 the flow card fragment is told
        // of the export only when the returned intent carries "extra_to_finish"; for 1610 it is
        // told unconditionally.
        when (requestCode) {
            1609 -> {
                if (data?.getBooleanExtra("extra_to_finish", false) == true) {
                    getFlowCardFragment().onExportResult(true, getDeviceSetting().cloudDeviceID)
                }
            }
            1610 -> {
                getFlowCardFragment().onExportResult(true, getDeviceSetting().cloudDeviceID)
            }
            else -> {}
        }
    }

    override fun onClick(v: View) {
        val binding = binding as TitleBarLayoutBinding2
        // The three tab containers map to indices 0, 1 and 2; switching to the tab already shown
        // only restyles it.
        when (v) {
            binding.relativeLayout4 -> switchTab(0)
            binding.relativeLayout1 -> switchTab(1)
            binding.relativeLayout2 -> switchTab(2)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val binding = binding as TitleBarLayoutBinding2
        // When oblaVik is true, the title shows the device alias and a settings icon that opens
        // DeviceSettingActivity with this activity's ids. Otherwise the title shows a fixed
        // battery string and has no right icon.
        if (oblaVik) {
            binding.titleBar
                .updateCenterText(getDeviceSetting().alias)
                .updateDividerVisibility(View.GONE)
                .updateLeftImage { finish() }
                .updateRightImage(R.drawable.title_bar_setting) {
                    DeviceSettingActivity.startActivity(this, deviceId, listType, channelId)
                }
        } else {
            binding.titleBar
                .updateCenterText(getString(R.string.battery_info))
                .updateDividerVisibility(View.GONE)
                .updateLeftImage { finish() }
        }
        // Layout and flow card visibility are set before the first tab is shown, so the container
        // is already anchored under the right view.
        updateLayoutParams()
        updateFlowCardVisibility()
        TPViewUtils.setOnClickListenerTo(this,
            binding.relativeLayout4,
            binding.relativeLayout1,
            binding.relativeLayout2)
        // For IPC devices, only the labels of tabs 0 and 1 change; the fragments chosen are
        // unaffected.
        if (getDeviceSetting().isIPC) {
            TPViewUtils.setText(binding.textView5, R.string.battery_status_title)
            TPViewUtils.setText(binding.textView3, R.string.virtual_device_log_flow_info)
        }
        showInitialFragment()
    }

    override fun initData(savedInstanceState: Bundle?) {
        deviceId = intent.getLongExtra("extra_device_id", -1L)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        listType = intent.getIntExtra("extra_list_type", -1)
        // A missing extra leaves oblaVik true, so callers that want the plain battery view must
        // pass false, as startForBattery does.
        oblaVik = intent.getBooleanExtra("is_solar_controller", true)
        (viewModel as BatterySettingViewModel).initDevice(deviceId, channelId, listType)
        SettingManagerContext.getBatteryCapability(getDeviceSetting().cloudDeviceID, listType,
            channelId)
        // This checks the device's own isOblaVik, not the activity's oblaVik field. The flow card
        // request runs only when that device check and LTE support both hold.
        if (getDeviceSetting().isOblaVik && getDeviceSetting().isSupportLTE) {
            loadFlowCardInfo()
        }
    }

    fun createFragment(tabIndex: Int): Fragment? {
        return when (tabIndex) {
            0 -> {
                // For tab 0 with oblaVik false, BatteryStatusFragment needs three conditions
                // together: a solar battery in the view model, input watt support and a strict IPC
                // device. For example, a solar battery without bSupportInputWatt gets
                // BatteryInfoFragment.
                if (oblaVik) {
                    OblaVikStatisticsStatusFragment()
                } else {
                    if ((viewModel as BatterySettingViewModel).isSolarBattery && isInputWattSupported()
                        && getDeviceSetting().isStrictIPCDevice) {
                        BatteryStatusFragment()
                    } else {
                        BatteryInfoFragment.newInstance(deviceId, channelId, listType)
                    }
                }
            }
            1 -> {
                if (oblaVik) {
                    OblaVikStatisticsDataFragment()
                } else {
                    BatteryStatisticsDataFragment()
                }
            }
            // This returns the lazily shared instance, so replacing tab 2 with forceRefresh
            // re-adds the same fragment rather than a new one.
            2 -> {
                getFlowCardFragment()
            }
            else -> null
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        (viewModel as BatterySettingViewModel).getRefreshEvent().observe(this) {
            // A refresh event always rebuilds tab 0 with a new fragment, even when tab 0 is
            // already showing.
            switchTab(0, true)
        }
    }

    override fun reqData() {
        (viewModel as BatterySettingViewModel).loadBatteryInfo()
        // After requesting battery info, the wake-up view model is reset to Idle.
        wakeUpExportViewModel.sendEventFromWakeUp(UiEvent.Idle)
    }

    override fun dismissWakingUpDialog() {
        super.dismissWakingUpDialog()
        // The base class always dismisses its dialog first; strict IPC devices also get an event
        // to clear their in-page wake-up state.
        if (getDeviceSetting().isStrictIPCDevice) {
            wakeUpExportViewModel.sendEventFromWakeUp(UiEvent.UpdateWakeUpUI(false))
        }
    }

    override fun showWakingUpDialog(second: Int) {
        // Strict IPC devices get a wake-up event instead of the base dialog, so the second count
        // is ignored for them.
        if (getDeviceSetting().isStrictIPCDevice) {
            wakeUpExportViewModel.sendEventFromWakeUp(UiEvent.UpdateWakeUpUI(true))
        } else {
            super.showWakingUpDialog(second)
        }
    }

    fun initExtraViews() {
    }

    /**
     * 设置底部panel是否可见.
     */
    fun setBottomPanelVisible(visible: Boolean) {
        // frameLayout2 slides in or out from the bottom. relativeLayout3 fades with it and is the
        // same view that setPanelClickListener listens on.
        val container = (binding as TitleBarLayoutBinding2).frameLayout2
        val animation = if (visible) {
            TPAnimationUtils.getInFromBottomAnimation(container.context)
        } else {
            TPAnimationUtils.getOutFromBottomAnimation(container.context)
        }
        container.startAnimation(animation)
        container.visibility = if (visible) View.VISIBLE else View.GONE
        val bg = (binding as TitleBarLayoutBinding2).relativeLayout3
        bg.startAnimation(
            if (visible) {
                TPAnimationUtils.getShowAlphaAnimation()
            } else {
                TPAnimationUtils.getHiddenAlphaAnimation()
            }
        )
        bg.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置底部panel点击监听.
     */
    fun setPanelClickListener(onClick: () -> Unit) {
        val bg = (binding as TitleBarLayoutBinding2).relativeLayout3
        // Each call replaces the previous listener on relativeLayout3.
        bg.setOnClickListener { onClick.invoke() }
    }

    /**
     * 显示空白页
     */
    fun showEmptyState() {
        val binding = binding as TitleBarLayoutBinding2
        // The tab bar and the fragment area are hidden and constraintLayout is shown in their
        // place; nothing here restores them.
        binding.linearLayout.visibility = View.GONE
        binding.frameLayout1.visibility = View.GONE
        binding.constraintLayout.visibility = View.VISIBLE
    }

    /**
     * 当前设备的电池能力是否支持输入功率
     */
    fun isInputWattSupported(): Boolean {
        // A device with no capability object falls back to a default BatteryCapability, so the
        // answer then comes from that default's bSupportInputWatt.
        return getDeviceSetting().batteryCapability.bSupportInputWatt
    }

    /**
     * 获取流量卡信息
     */
    fun loadFlowCardInfo() {
        // The loading indicator is dismissed in the callback whatever the error. Tab visibility is
        // re-evaluated only when the error is 0, using the info the service has cached by then.
        showLoading("")
        ServiceLocator.getServiceService().requestFlowCardInfo(getCoroutineScope(), getDeviceSetting().cloudDeviceID
        ) { error, _ ->
            dismissLoading()
            if (error == 0) {
                updateFlowCardVisibility()
            }
        }
    }

    /**
     * 统计详情-流量卡卡片-显示流量卡信息
     */
    private fun updateFlowCardVisibility() {
        // If the service has no cached info, the null check fails and tab 2 is hidden. initViews
        // calls this before loadFlowCardInfo finishes, so the tab may first be hidden and later
        // appear.
        val flowCardInfoBean = ServiceLocator.getServiceService().getFlowCardInfo(getDeviceSetting().cloudDeviceID)
        TPViewUtils.setVisibility(
            if (getDeviceSetting().isOblaVik && getDeviceSetting().isSupportLTE
                && flowCardInfoBean?.isTPCard == true) View.VISIBLE else View.GONE,
            (binding as TitleBarLayoutBinding2).relativeLayout2)
    }

    fun refreshCenterTitle() {
        // Only the oblaVik title shows the alias; the other title keeps its fixed string.
        if (oblaVik) {
            (binding as TitleBarLayoutBinding2).titleBar.updateCenterText(getDeviceSetting().alias)
        }
    }

    /**
     * 根据是否显示标签栏调整布局参数
     */
    fun updateLayoutParams() {
        val binding = binding as TitleBarLayoutBinding2
        val layoutParams = binding.frameLayout1.layoutParams as? ConstraintLayout.LayoutParams
        // Tabs shown anchors frameLayout1 below tab_layout, otherwise below title_bar. Reassigning
        // layoutParams afterwards makes the new constraint take effect.
        if (shouldShowBatteryTab()) {
            binding.linearLayout.visibility = View.VISIBLE
            layoutParams?.topToBottom = R.id.tab_layout
        } else {
            binding.linearLayout.visibility = View.GONE
            layoutParams?.topToBottom = R.id.title_bar
        }
        binding.frameLayout1.layoutParams = layoutParams
    }

    fun shouldShowBatteryTab(): Boolean {
        // && binds tighter than ||, so the rule reads (solar battery && strict IPC, or oblaVik),
        // and listType 0, and (no battery capability support, or history power display not marked
        // unsupported). For example, oblaVik true, listType 0 and a null global capability gives
        // true. This reads the no-argument SettingManagerContext.getBatteryCapability(), not the
        // device's batteryCapability.
        return (getDeviceSetting().isSupportSolarBattery && getDeviceSetting().isStrictIPCDevice
            || oblaVik) && listType == 0
            && (!getDeviceSetting().isSupportBatteryCapability
            || !(SettingManagerContext.getBatteryCapability()?.isUnSupportHistoryPowerDisplay ?: false))
    }

    fun showDatePicker(datePickerDialog: TPDatePickerDialog) {
        // An existing picker with the same tag is removed in the same transaction, so only one
        // stays in date_picker_container. commitAllowingStateLoss lets this run after state is
        // saved, at the cost of losing it on restore.
        val data = supportFragmentManager.findFragmentByTag(datePickerTag)
        val ft = supportFragmentManager.beginTransaction()
        if (data != null) {
            ft.remove(data)
        }
        ft.add(R.id.date_picker_container, datePickerDialog, datePickerTag)
        ft.commitAllowingStateLoss()
    }

    fun showInitialFragment() {
        // After recreation, the fragment manager brings back tagged fragments, and the first one
        // not hidden becomes the current tab without a new transaction. Only when none is found is
        // the intent's starting tab used; the default of -1 shows nothing.
        val restoredIndex = (0..2).firstOrNull { index ->
            supportFragmentManager.findFragmentByTag(getFragmentTag(index))?.isHidden == false
        }
        if (restoredIndex != null) {
            currentTabIndex = restoredIndex
            updateTabStyles(restoredIndex)
        } else {
            switchTab(intent.getIntExtra(SOLAR_CONTROLLER_TAG, -1))
        }
    }

    fun switchTab(index: Int, forceRefresh: Boolean = false) {
        val targetIndex = index
        // Indices outside 0..2 are ignored and leave both the fragments and the styles unchanged.
        if (targetIndex >= 0 && targetIndex <= 2) {
            val newFragmentTag = getFragmentTag(targetIndex)
            if (!newFragmentTag.isNullOrEmpty()) {
                if (currentTabIndex != targetIndex || forceRefresh) {
                    val previousIndex = currentTabIndex
                    currentTabIndex = targetIndex
                    val fragmentManager = supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    val targetFragment = fragmentManager.findFragmentByTag(newFragmentTag)
                    // A fragment that already exists is shown as is. forceRefresh builds a new one
                    // and uses replace, which clears what the container holds, while a first visit
                    // uses add.
                    if (targetFragment != null && !forceRefresh) {
                        transaction.show(targetFragment)
                    } else {
                        val newFragment = createFragment(currentTabIndex) ?: return
                        if (forceRefresh) {
                            transaction.replace(R.id.fragment_container, newFragment, newFragmentTag)
                        } else {
                            transaction.add(R.id.fragment_container, newFragment, newFragmentTag)
                        }
                    }
                    // Example: switching from 0 to 1 adds or shows tab 1's fragment and hides the
                    // fragment tagged for tab 0. On the first switch the previous index is -1, its
                    // tag is null and nothing is hidden.
                    val oldTabFragmentTag = getFragmentTag(previousIndex)
                    if (!oldTabFragmentTag.isNullOrEmpty()) {
                        val oldTabFragment = fragmentManager.findFragmentByTag(oldTabFragmentTag)
                        if (oldTabFragment != null) {
                            transaction.hide(oldTabFragment)
                        }
                    }
                    transaction.commit()
                }
                // Styles are reapplied even when no transaction was needed, so re-selecting a tab
                // still restyles it.
                updateTabStyles(currentTabIndex)
            }
        }
    }

    fun updateTabStyles(selectedIndex: Int) {
        val binding = binding as TitleBarLayoutBinding2
        // The selected label is bold (style 1) in containerColor with its indicator visible. The
        // others are normal (style 0) in defaultWida with their indicators gone. Any other index
        // changes nothing.
        when (selectedIndex) {
            0 -> {
                binding.textView5.typeface = Typeface.defaultFromStyle(1)
                binding.textView5.setTextColor(ContextCompat.getColor(this, R.color.containerColor))
                binding.view6.visibility = View.VISIBLE
                binding.textView3.typeface = Typeface.defaultFromStyle(0)
                binding.textView3.setTextColor(ContextCompat.getColor(this, R.color.defaultWida))
                binding.view2.visibility = View.GONE
                binding.textView4.typeface = Typeface.defaultFromStyle(0)
                binding.textView4.setTextColor(ContextCompat.getColor(this, R.color.defaultWida))
                binding.view4.visibility = View.GONE
            }
            1 -> {
                binding.textView5.typeface = Typeface.defaultFromStyle(0)
                binding.textView5.setTextColor(ContextCompat.getColor(this, R.color.defaultWida))
                binding.view6.visibility = View.GONE
                binding.textView3.typeface = Typeface.defaultFromStyle(1)
                binding.textView3.setTextColor(ContextCompat.getColor(this, R.color.containerColor))
                binding.view2.visibility = View.VISIBLE
                binding.textView4.typeface = Typeface.defaultFromStyle(0)
                binding.textView4.setTextColor(ContextCompat.getColor(this, R.color.defaultWida))
                binding.view4.visibility = View.GONE
            }
            2 -> {
                binding.textView5.typeface = Typeface.defaultFromStyle(0)
                binding.textView5.setTextColor(ContextCompat.getColor(this, R.color.defaultWida))
                binding.view6.visibility = View.GONE
                binding.textView3.typeface = Typeface.defaultFromStyle(0)
                binding.textView3.setTextColor(ContextCompat.getColor(this, R.color.defaultWida))
                binding.view2.visibility = View.GONE
                binding.textView4.typeface = Typeface.defaultFromStyle(1)
                binding.textView4.setTextColor(ContextCompat.getColor(this, R.color.containerColor))
                binding.view4.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Tab 1 always uses the solar controller data tag, even when BatteryStatisticsDataFragment is
     * created, so both variants share one tag. Tab 0 uses BatteryStatusFragment.TAG whenever
     * oblaVik is false, even when BatteryInfoFragment is created.
     */
    fun getFragmentTag(tabIndex: Int): String? {
        return when (tabIndex) {
            0 -> if (oblaVik) OblaVikStatisticsStatusFragment.TAG else BatteryStatusFragment.TAG
            1 -> OblaVikStatisticsDataFragment.TAG
            2 -> FlowCardServiceExportFragment.TAG
            else -> null
        }
    }

    private fun createFlowCardFragment(): FlowCardServiceExportFragment<*, *> {
        val args = Bundle().apply {
            // The flow card fragment receives devID as a String under "extra_device_id", unlike
            // the Long this activity reads from its own intent under the same key.
            putString("extra_device_id", getDeviceSetting().devID)
            putInt("extra_channel_id", channelId)
            putString("extra_cloud_device_id", getDeviceSetting().cloudDeviceID)
            putBoolean("extra_cloud_refresh", true)
            putBoolean("need_show_order_layout", true)
        }
        // The fragment is obtained by route path and cast directly, so the route must resolve to a
        // FlowCardServiceExportFragment.
        val fragment = ARouter.getInstance().build("/Service/FlowCardServiceFragment")
            .navigation() as FlowCardServiceExportFragment<*, *>
        fragment.arguments = args
        return fragment
    }

    companion object {

        /**
         * This is the intent key for the starting tab index that showInitialFragment reads.
         */
        private const val SOLAR_CONTROLLER_TAG = "solar_controller_tag"
        private val TAG = BatteryStatisticsDetailsActivity::class.java.simpleName
        private val datePickerTag: String = TPDatePickerDialog::class.java.simpleName

        /**
         * 启动
         */
        fun start(activity: Activity, tabIndex: Int, deviceId: Long, channelId: Int, listType: Int,
                  isOblaVik: Boolean) {
            val intent = Intent(activity, BatteryStatisticsDetailsActivity::class.java)
            intent.putExtra(SOLAR_CONTROLLER_TAG, tabIndex)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("is_solar_controller", isOblaVik)
            // All three launchers use request code 2501, and any result is delivered to the
            // caller's onActivityResult.
            activity.startActivityForResult(intent, 2501)
        }

        /**
         * 启动
         */
        fun startFromFragment(activity: Activity?, fragment: Fragment, tabIndex: Int, deviceId: Long,
                              channelId: Int, listType: Int,
                              isOblaVik: Boolean) {
            val intent = Intent(activity, BatteryStatisticsDetailsActivity::class.java)
            intent.putExtra(SOLAR_CONTROLLER_TAG, tabIndex)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("is_solar_controller", isOblaVik)
            // The result goes to the given fragment rather than to the activity; the activity
            // argument is used only to build the intent.
            fragment.startActivityForResult(intent, 2501)
        }

        /**
         * 启动
         */
        fun startForBattery(activity: Activity, deviceId: Long, channelId: Int, listType: Int) {
            val intent = Intent(activity, BatteryStatisticsDetailsActivity::class.java)
            // This launcher always opens tab 0 with oblaVik false, which selects
            // BatteryStatusFragment or BatteryInfoFragment for the first tab.
            intent.putExtra(SOLAR_CONTROLLER_TAG, 0)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("is_solar_controller", false)
            activity.startActivityForResult(intent, 2501)
        }
    }
}
