/*
 * Lists the time plans of one offline-alarm type and lets the user open, add or delete them.
 * onViewCreated runs initData first: it reads deviceType from the arguments, works out the plan
 * limit and loads the alarm bean from SettingManagerContext. initView then builds the list, and it
 * relies on all three of those fields. Opening or adding a plan launches the modify activity with
 * the whole bean and a position, and on return the bean is reloaded from SettingManagerContext,
 * replacing the local copy. A delete edits the local bean and sends it through
 * doorbellSettingProvider; on success it writes the bean back to SettingManagerContext before
 * reloading.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.alarm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.async.ResponseCallback
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy
import tracelog.MethodTrace
import ui.binding2.ListPanelBinding

import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceOfflineAlarmBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseModifyDeviceSettingInfoFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import com.jaltatia.util.TPViewUtils
import devicesetting.adapter.PlanListAdapter

class SettingDeviceOfflineAlarmTimeListFragment:
  BaseModifyDeviceSettingInfoFragment<ListPanelBinding>(),
  View.OnClickListener, PlanListAdapter.PlanClickListener {

  override fun isSettingEnabled(): Boolean {
    return false
  }

  /**
   * Alarm type read from the arguments; values 2 and 3 select capability limits, and it is passed
   * to every SettingManagerContext and provider call.
   */
  private var deviceType: Int = 0
  /**
   * Working copy of the alarm; add and delete change it in place, and loadOfflineAlarmBean
   * replaces it.
   */
  private var offlineAlarm: DeviceOfflineAlarmBean? = null
  private var timePlanAdapter: PlanListAdapter? = null
  /**
   * Upper bound on the number of plans; defaults to 4 and is overwritten by initMaxTimePlanCount.
   */
  private var maxTimePlanCount = 4

  private fun getDeviceForSetting(): DeviceForSetting {
    MethodTrace.enter(104397)
    // Prefers the activity's device; the !! throws if neither source has one.
    val result = settingActivity?.getDeviceForSetting() ?: settingStateProvider.getDeviceSettingForSelf()!!
    MethodTrace.exit(104397)
    return result
  }

  private fun getActivityIndex(): Int {
    MethodTrace.enter(104398)
    // -1 when the host is not a DeviceSettingModifyActivity.
    val result = settingActivity?.getListType() ?: -1
    MethodTrace.exit(104398)
    return result
  }

  private fun getDeviceType(): Int {
    MethodTrace.enter(104399)
    // Returns the activity's getChannelId3 value, or -1 without a host; onItemDelete treats -1 as
    // having no channel.
    val result = settingActivity?.getChannelId3() ?: -1
    MethodTrace.exit(104399)
    return result
  }

  fun initData() {
    MethodTrace.enter(104402)
    settingActivity = activity as? DeviceSettingModifyActivity
    
    // deviceType must be set before the next two calls, since both branch on it; a missing
    // argument leaves 0, which gets the default limit of 4.
    arguments?.apply {
      deviceType = getInt("setting_device_offline_alarm_device_type", 0)
    }
    
    initMaxTimePlanCount()
    loadOfflineAlarmBean()
    MethodTrace.exit(104402)
  }
  
  private fun initMaxTimePlanCount() {
    MethodTrace.enter(104403)
    // Example: type 3 on a device whose capability reports alarmNotifyTimeNum 2 gives a limit of
    // 2; a null capability or null field keeps 4.
    maxTimePlanCount = when (deviceType) {
      2 -> {
        // 连接状态
        getDeviceForSetting().getSensorCapability()?.connectionNotifyTimeNum ?: 4
      }
      3 -> {
        // 报警通知
        getDeviceForSetting().getSensorCapability()?.alarmNotifyTimeNum ?: 4
      }
      else -> {
        4
      }
    }
    MethodTrace.exit(104403)
  }

  private fun initTitleBar() {
    MethodTrace.enter(104405)
    titleBar?.updateCenterText(getString(StringRes.offlineAlarmTimeListTitle))
      ?.updateLeftImage(ResourceIds.titleBarBack) { onBackClicked(it) }
      ?.updateDividerVisibility(View.VISIBLE)
    MethodTrace.exit(104405)
  }

  override fun initVB(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): ListPanelBinding {
    MethodTrace.enter(104415)
    val vb = inflateBinding(inflater, container)
    MethodTrace.exit(104415)
    return vb
  }

  fun initView() {
    MethodTrace.enter(104404)
    initTitleBar()

    binding?.actionButton?.setOnClickListener(this)
    // Uses the limit computed in initData, which is why onViewCreated calls initData first.
    TPViewUtils.setText(binding?.titleText, getString(StringRes.timePlanLimitHint, maxTimePlanCount))
    
    setupRecyclerView()
    MethodTrace.exit(104404)
  }

  fun inflateBinding(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): ListPanelBinding {
    MethodTrace.enter(104401)
    val binding = ListPanelBinding.inflate(inflater, container, false)
    MethodTrace.exit(104401)
    return binding
  }

  private fun setupRecyclerView() {
    MethodTrace.enter(104406)
    // Without an activity or without time plans, no adapter is created, so the list stays empty
    // and the add button keeps its state.
    val activity = activity ?: run {
      MethodTrace.exit(104406)
      return
    }
    context?.let {
      val decoration = TPDividerItemDecoration(
        activity, LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(it, ResourceIds.listDivider)
      )
      val timePlans = offlineAlarm?.getTimePlans()
      if (timePlans == null) {
        MethodTrace.exit(104406)
        return
      }
      decoration.setLastItemDividerVisible(true)
      timePlanAdapter = PlanListAdapter(activity, ResourceIds2.timePlanItem, this, timePlans)
      binding?.itemList?.let { list ->
        list.layoutManager = LinearLayoutManager(activity)
        list.addItemDecoration(decoration)
        list.adapter = timePlanAdapter
      }

      // Add is disabled exactly when the count equals the limit: 4 of 4 disables it, while 3 of 4
      // leaves it enabled.
      binding?.actionButton?.isEnabled = (timePlans.size != maxTimePlanCount)
    }
    MethodTrace.exit(104406)
  }

  private fun openTimePlanEditor(position: Int) {
    MethodTrace.enter(104408)
    val bundle = Bundle()
    // The whole bean goes to the editor, including any plan that onClick has just appended.
    bundle.putParcelable("setting_device_offline_alarm", offlineAlarm)
    bundle.putInt("setting_device_offline_alarm_time_position", position)
    bundle.putInt("setting_device_offline_alarm_device_type", deviceType)
    activity?.let {
      DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
        it, this, getDeviceForSetting().getDeviceID(), getDeviceType(),
        getActivityIndex(), 4702, bundle
      )
    }
    MethodTrace.exit(104408)
  }

  private fun refreshTimePlanList() {
    MethodTrace.enter(104407)
    // Reloads from SettingManagerContext, which drops local edits that were never written back,
    // such as a plan that was added but not saved.
    loadOfflineAlarmBean()
    val timePlans = offlineAlarm?.getTimePlans() ?: run {
      MethodTrace.exit(104407)
      return
    }
    timePlanAdapter?.setData(timePlans)

    binding?.actionButton?.isEnabled = (timePlans.size != maxTimePlanCount)
    MethodTrace.exit(104407)
  }

  private fun loadOfflineAlarmBean() {
    MethodTrace.enter(104413)
    val alarmBean = SettingManagerContext.instance.getOfflineAlarm(
      deviceType, getDeviceForSetting().isNVR, getDeviceType()
    )
    // Falls back to a default bean, so offlineAlarm is non-null after this call.
    this.offlineAlarm = alarmBean?.getBeanForUI() ?: DeviceOfflineAlarmBean.getDefault()
    MethodTrace.exit(104413)
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    MethodTrace.enter(104412)
    super.onActivityResult(requestCode, resultCode, data)
    // Request and result codes are ignored; every return refreshes the list.
    refreshTimePlanList()
    MethodTrace.exit(104412)
  }

  override fun onItemDelete(position: Int) {
    MethodTrace.enter(104411)
    val alarm = offlineAlarm ?: run {
      MethodTrace.exit(104411)
      return
    }
    // Positions outside the list are ignored.
    if (position < 0 || position >= alarm.getTimePlans().size) {
      MethodTrace.exit(104411)
      return
    }
    // Removed locally first so that the request carries the shortened list.
    alarm.getTimePlans().removeAt(position)
    val callback = object : ResponseCallback<String> {
      override fun onRequest() {
        MethodTrace.enter(104394)
        showLoading("")
        MethodTrace.exit(104394)
      }

      override fun callback(ret: Int, res: String, error: String) {
        MethodTrace.enter(104395)
        dismissLoading()
        // On success the shortened bean is stored in SettingManagerContext, so the refresh that
        // reloads from it keeps the deletion; on failure the reload brings the removed plan back.
        if (ret == 0) {
          SettingManagerContext.instance.setOfflineAlarmWithChannel(
            alarm, deviceType, getDeviceForSetting().isNVR, getDeviceType()
          )
          refreshTimePlanList()
        } else {
          loadOfflineAlarmBean()
          showToast(TPNetworkContext.getErrorMessage(ret))
        }
        MethodTrace.exit(104395)
      }
    }

    // NVR devices with a channel use setOfflineAlarm; all other devices use the details call,
    // which also sends the provider's current offline-alarm state.
    if (getDeviceForSetting().isNVR && getDeviceType() != -1) {
      doorbellSettingProvider?.setOfflineAlarm(
        mainScope, getDeviceForSetting().cloudDeviceID, getDeviceType(), alarm, callback
      )
    } else {
      doorbellSettingProvider?.setOfflineAlarmDetails(
        mainScope, getDeviceForSetting().cloudDeviceID, getDeviceType(),
        deviceChannelId, alarm, deviceType, doorbellSettingProvider!!.getOfflineAlarmState(
          getDeviceForSetting(), deviceType
        ), callback
      )
    }
    MethodTrace.exit(104411)
  }

  override fun onItemClick(position: Int) {
    MethodTrace.enter(104410)
    val alarm = offlineAlarm ?: run {
      MethodTrace.exit(104410)
      return
    }
    if (position < 0 || position >= alarm.getTimePlans().size) {
      MethodTrace.exit(104410)
      return
    }
    openTimePlanEditor(position)
    MethodTrace.exit(104410)
  }

  private fun onBackClicked(v: View) {
    MethodTrace.enter(104414)
    settingActivity?.finish()
    MethodTrace.exit(104414)
  }

  companion object {}

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    MethodTrace.enter(104400)
    super.onViewCreated(view, savedInstanceState)
    initData()
    initView()
    MethodTrace.exit(104400)
  }

  override fun onClick(v: View?) {
    MethodTrace.enter(104409)
    v?.let { TrackProxy.instance.onViewClicked(it) }
    when (v?.id) {
      ViewIds.addTimePlanButton -> {
        // A zeroed plan, reset by setDefaultPlan, is appended and then opened at its new index,
        // e.g. index 2 when two plans existed; nothing happens if offlineAlarm is null.
        val newAlarmTimePlanItem = PlanBean(0, 0, 0, 0, 0, 0)
        newAlarmTimePlanItem.setDefaultPlan()
        offlineAlarm?.getTimePlans()?.let {
          it.add(newAlarmTimePlanItem)
          openTimePlanEditor(it.size - 1)
        }
      }
    }
    MethodTrace.exit(104409)
  }
}
