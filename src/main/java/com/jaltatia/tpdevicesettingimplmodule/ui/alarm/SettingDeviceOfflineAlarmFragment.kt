/*
 * Shows one switch for a device's offline alarm, plus a time-plan row that appears only while the
 * alarm is enabled. initData reads the device type from the host activity's bundle into the view
 * model before the views are built. initView and refreshAlarmState then draw the switch and the
 * row from the view model's alarm bean. Switch taps go to the view model, whose two LiveData
 * streams push results back to the switch and to refreshAlarmState. Tapping the row opens the
 * modify activity, and any activity result reloads the bean and redraws the page.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.alarm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import app.devicesetting.viewmodel.OfflineAlarmViewModel
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy
import tracelog.MethodTrace
import ui.binding2.ItemSettingBinding

import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils

class SettingDeviceOfflineAlarmFragment:
  BaseDeviceDetailSettingVMFragment<OfflineAlarmViewModel, ItemSettingBinding>(false),
  SettingItemView.OnItemViewClickListener, View.OnClickListener {

  override fun initData() {
    MethodTrace.enter(104384)
    // Kept so that launching the modify page and finishing on back can reach the host; it is null
    // under any other activity, which makes both calls do nothing.
    settingActivity = activity as? DeviceSettingModifyActivity
    // A missing bundle leaves type null, while a bundle without the key gives 0; either value is
    // passed unchanged to setChannelMode.
    val type = settingActivity?.intent?.getBundleExtra("setting_device_bundle")
      ?.getInt("setting_device_offline_alarm_device_type", 0)
    viewModel.setChannelMode(type)
    MethodTrace.exit(104384)
  }

  private fun initTitleBar() {
    MethodTrace.enter(104386)
    titleBar?.updateCenterText(viewModel.getAlarmDescription())
      ?.updateLeftImage(ResourceIds.titleBarBack) { onBackClicked(it) }
    MethodTrace.exit(104386)
  }

  override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ItemSettingBinding {
    MethodTrace.enter(104392)
    val vb = inflateBinding(inflater, container)
    MethodTrace.exit(104392)
    return vb
  }

  override fun initView() {
    MethodTrace.enter(104385)
    initTitleBar()

    binding?.settingItem?.let {
      it.setOnItemViewClickListener(this)
      it.setTwoLineWithSwitchStyle()
      it.updateTitleTv(viewModel.getAlarmDescription())
      it.updateSubTitleTv(viewModel.getAlarmTitle())
      it.setSubTitleTvSingleLine(false)

      it.context?.let { ctx ->
        it.setBackground(ContextCompat.getDrawable(ctx, ResourceIds.settingItemBackground))
      }

      // The first switch state comes from isAlarmEnabled, but the row below is driven by
      // alarmBean; refreshAlarmState later sets the switch from alarmBean as well.
      it.updateSwitchStatus(viewModel.isAlarmEnabled())
    }

    TPViewUtils.setOnClickListenerTo(this, binding?.containerLayout)

    val alarm = viewModel.alarmBean
    // A null bean counts as disabled, so the time-plan row stays hidden until a bean reports
    // enabled.
    val visibility = if (alarm?.isEnable() != true) View.GONE else View.VISIBLE
    TPViewUtils.setVisibility(visibility, binding?.containerLayout)
    if (viewModel.alarmBean?.isEnable() == true) {
      // The count text is set only when the alarm is enabled; for example, two time plans format
      // timePlanCount with 2.
      viewModel.alarmBean?.getTimePlans()?.let {
        TPViewUtils.setText(binding?.titleView, getString(StringRes.timePlanCount, it.size))
      }
    }
    MethodTrace.exit(104385)
  }

  private fun getDeviceForSetting(): DeviceForSetting {
    MethodTrace.enter(104375)
    // Falls back to the provider's own device; the !! throws if both are null.
    val result = deviceForSetting ?: settingStateProvider.getDeviceSettingForSelf()!!
    MethodTrace.exit(104375)
    return result
  }

  override fun hideActivityProgress() {
    MethodTrace.enter(104381)
    viewModel.updateAlarmEnabledByType(false)
    MethodTrace.exit(104381)
  }

  private fun launchModifyPage() {
    MethodTrace.enter(104388)
    settingActivity?.let {
      val mIntent = Bundle()
      // Passes the current channel mode under the same key that initData reads, so the next page
      // can branch on it.
      mIntent.putInt("setting_device_offline_alarm_device_type", viewModel.getChannelMode())
      DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
        it, this, getDeviceForSetting().getDeviceID(), viewModel.channelId, viewModel.streamId,
        4701, mIntent
      )
    }
    MethodTrace.exit(104388)
  }

  fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ItemSettingBinding {
    MethodTrace.enter(104377)
    val binding = ItemSettingBinding.inflate(inflater, container, false)
    MethodTrace.exit(104377)
    return binding
  }

  private fun onBackClicked(v: View) {
    MethodTrace.enter(104391)
    // Finishes the whole host activity rather than removing only this fragment.
    settingActivity?.finish()
    MethodTrace.exit(104391)
  }

  fun newViewModel(): OfflineAlarmViewModel {
    MethodTrace.enter(104378)
    // Scoped to this fragment, so the view model lasts as long as this fragment instance.
    val viewModel = ViewModelProvider(this)[OfflineAlarmViewModel::class.java]
    MethodTrace.exit(104378)
    return viewModel
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    MethodTrace.enter(104379)
    super.onActivityResult(requestCode, resultCode, data)
    // The bean is reloaded first so that refreshAlarmState reads the edited values; request and
    // result codes are not checked, so every returning activity causes a refresh.
    viewModel.refreshAlarmBean()
    refreshAlarmState()
    MethodTrace.exit(104379)
  }

  override fun onClick(v: View?) {
    MethodTrace.enter(104383)
    v?.let { TrackProxy.instance.onViewClicked(it) }
    when (v?.id) {
      ViewIds.offlineAlarmTimeLayout -> {
        launchModifyPage()
      }
    }
    MethodTrace.exit(104383)
  }

  override fun onItemViewClicked(v: SettingItemView?) {
  }

  override fun onItemSwitchClicked(v: SettingItemView?) {
    MethodTrace.enter(104382)
    if (v?.id == ViewIds.offlineAlarmSwitchItem) {
      // Requests the opposite of the bean's current state; a null bean counts as disabled, so the
      // request is to enable.
      viewModel.toggleAlarm(viewModel.alarmBean?.isEnable() != true)
    }
    MethodTrace.exit(104382)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    MethodTrace.enter(104376)
    super.onViewCreated(view, savedInstanceState)
    // Passes true here, while hideActivityProgress passes false to the same call.
    viewModel.updateAlarmEnabledByType(true)
    MethodTrace.exit(104376)
  }

  override fun startObserve() {
    MethodTrace.enter(104380)
    super.startObserve()
    // Both observers are bound to the view lifecycle, so they stop delivering once the view is
    // destroyed.
    viewModel.getEnableStatusLiveData().observe(viewLifecycleOwner) {
      onSwitchStatusChanged(it)
    }
    viewModel.getUpdateStatusLiveData().observe(viewLifecycleOwner) {
      // The emitted value is ignored; every emission redraws from alarmBean.
      onAlarmStateChanged(it)
    }
    MethodTrace.exit(104380)
  }

  private fun onSwitchStatusChanged(enabled: Boolean) {
    MethodTrace.enter(104389)
    binding?.settingItem?.updateSwitchStatus(enabled)
    MethodTrace.exit(104389)
  }

  private fun onAlarmStateChanged(changed: Boolean?) {
    MethodTrace.enter(104390)
    refreshAlarmState()
    MethodTrace.exit(104390)
  }

  private fun refreshAlarmState() {
    MethodTrace.enter(104387)
    // With no bean yet, the UI is left unchanged.
    val alarm = viewModel.alarmBean ?: run {
      MethodTrace.exit(104387)
      return
    }
    binding?.settingItem?.updateSwitchStatus(alarm.isEnable())
    // Unlike initView, this also sets the switch from the bean, so the switch, the row's
    // visibility and the count all come from one source.
    val visibility = if (alarm.isEnable()) View.VISIBLE else View.GONE
    TPViewUtils.setVisibility(visibility, binding?.containerLayout)
    if (alarm.isEnable()) {
      TPViewUtils.setText(binding?.titleView, getString(StringRes.timePlanCount, alarm.getTimePlans().size))
    }
    MethodTrace.exit(104387)
  }

  override fun createViewModel(): OfflineAlarmViewModel {
    MethodTrace.enter(104393)
    val viewModel = newViewModel()
    MethodTrace.exit(104393)
    return viewModel
  }
}
