/*
 * Shows an active deposit for one device: its alias, permission states, and either a live
 * countdown of the deposit duration or a six-character code with its remaining time. The user can
 * also toggle playback or end the deposit. Every value comes from DepositSettingViewModel.
 * initData gives it the ids from the intent, startObserve renders its LiveData, and onResume asks
 * it to refresh each time the screen returns. Ending by viewmodel signal, by an expired countdown
 * or by an exit event for this device's cloud id sets RESULT_FIRST_USER with "deposit_end" and
 * "setting_need_refresh" and finishes. The last two ways go through a confirmation dialog first.
 */
package com.jaltatia.ipc.ui.deposit

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositSettingViewModel
import com.jaltatia.ipc.ui.deviceSetting.NVROverviewActivity
import common.ui.util.ViewUtils
import kotlinx.android.synthetic.main.activity_deposit_setting.*

class DepositSettingActivity : BaseVMActivity<DepositSettingViewModel>(false) {

    // Both launchers put the same extras and use request code 2704; the fragment variant delivers
    // the result to the fragment rather than the activity.
    companion object {
        @JvmStatic
        fun launch(activity: Activity, deviceId: Long, cloudDeviceId: String) {
            val intent = Intent(activity, DepositSettingActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_cloud_device_id", cloudDeviceId)
            activity.startActivityForResult(intent, 2704)
        }

        fun launchFromFragment(fragment: Fragment, deviceId: Long, cloudDeviceId: String) {
            val intent = Intent(fragment.activity, DepositSettingActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_cloud_device_id", cloudDeviceId)
            fragment.startActivityForResult(intent, 2704)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_deposit_setting
    }

    override fun initData() {
        // -1L is stored when the extra is missing.
        viewmodel.setDeviceId(intent.getLongExtra("extra_device_id", -1L))
        viewmodel.setCloudDeviceId(intent.getStringExtra("extra_cloud_device_id"))
    }

    override fun initView() {
        deposit_titlebar.setCenterText(getString(R.string.deposit_setting)).setLeftBackIconClick {
            finish()
        }
        deposit_permission_config_cb.setIcons(0, R.drawable.devicelist_grouplist_check, R.drawable.message_type_filter_checked_tick_light_dis)
        deposit_permission_preview_cb.setIcons(0, R.drawable.devicelist_grouplist_check, R.drawable.message_type_filter_checked_tick_light_dis)
        deposit_permission_playback_cb.setIcons(0, R.drawable.devicelist_grouplist_check, R.drawable.message_type_filter_checked_tick_light_dis)
        // Both views route to onClick below.
        ViewUtils.setOnClickListeners(this, deposit_permission_playback_layout,
                deposit_finish_btn)
    }

    override fun startObserve() {
        super.startObserve()
        // An ended signal sets the result and finishes at once, without the dialog that endDeposit
        // shows.
        viewmodel.endedLiveData().observe(this, Observer {
            if (it) {
                Intent().also { intent ->
                    intent.putExtra("deposit_end", true)
                    intent.putExtra("setting_need_refresh", true)
                    setResult(Activity.RESULT_FIRST_USER, intent)
                }
                finish()
            }
        })
        // A true value re-reads playback from the current device bean; nothing changes if no bean
        // has been posted yet, and false is ignored.
        viewmodel.playbackLiveData().observe(this, Observer {
            if (it) {
                viewmodel.deviceLiveData().value?.also { deviceBean ->
                    deposit_permission_playback_cb.isChecked = deviceBean.isSupportPlayback
                }
            }
        })
        // Finishes without setResult, so the caller gets the default result code.
        viewmodel.finishLiveData().observe(this, Observer {
            if (it) {
               finish()
            }
        })
        // Every emission re-renders the screen and calls startTimer again.
        viewmodel.deviceLiveData().observe(this, Observer {
           updateView(it)
        })
        // A negative remaining time counts as expiry and opens the end dialog instead of
        // formatting the value.
        viewmodel.remainTimeLiveData().observe(this, Observer {
            if (it < 0L) {
                endDeposit()
            } else {
                setRemainTime(it)
            }
        })
    }

    // TextUtils.equals also treats two nulls as equal, so a null event id ends the deposit when
    // the cloud id is null too.
    override fun handleDepositExitEvent(deviceId: String?) {
        super.handleDepositExitEvent(deviceId)
        val cdid = viewmodel.getCloudDeviceId()
        if (TextUtils.equals(deviceId, cdid)) {
            endDeposit()
        }
    }

    private fun setRemainTime(remainTime: Long) {
        viewmodel.deviceLiveData().value?.also {
            if (it.isHasTrustee) {
                // Milliseconds are split into hours, minutes and seconds; for example, 3,723,000
                // ms gives 3,723,000 / 3,600,000 = 1 h, 123,000 / 60,000 = 2 min and 3,000 / 1,000
                // = 3 s.
                deposit_duration_left_tv.text = getString(R.string.deposit_duration_left_time,
                        remainTime / (60 * 60 * 1000L), //小时
                        remainTime % (60 * 60 * 1000L) / (60 * 1000L), //分
                        remainTime % (60 * 1000L) / (1000L))  //秒
            } else {
                // Code mode shows only minutes and seconds; the modulo discards whole hours, so
                // 3,723,000 ms shows 2 min 3 s.
                deposit_code_left_time_tv.text = getString(R.string.deposit_deposit_code_left_time,
                        remainTime % (60 * 60 * 1000L) / (60 * 1000L), //分
                        remainTime % (60 * 1000L) / (1000L))  //秒
            }
        }
    }

    // Switches between trustee mode, which shows the duration countdown, and code mode, which
    // shows the six-character code.
    fun updateView(depositDeviceBean: DepositDeviceBean) {
        deposit_titlebar.setCenterSubTextColored(depositDeviceBean.deviceAlias, R.color.black_80)
        deposit_permission_config_cb.setBusy(depositDeviceBean.isSupportConfig)
        deposit_permission_preview_cb.setBusy(depositDeviceBean.isSupportPreview)
        deposit_permission_playback_cb.isChecked = depositDeviceBean.isSupportPlayback
        if (depositDeviceBean.isHasTrustee) {
            deposit_code_layout.visibility = View.GONE
            deposit_duration_left_tv.visibility = View.VISIBLE
        } else {
            deposit_code_layout.visibility = View.VISIBLE
            deposit_duration_left_tv.visibility = View.GONE
            // The code is drawn only when it is non-null and exactly 6 characters long; otherwise
            // the digit views keep their previous text.
            depositDeviceBean.depositCode?.also {
                if (it.length == 6) {
                    deposit_code_tv1.text = it[0].toString()
                    deposit_code_tv2.text = it[1].toString()
                    deposit_code_tv3.text = it[2].toString()
                    deposit_code_tv4.text = it[3].toString()
                    deposit_code_tv5.text = it[4].toString()
                    deposit_code_tv6.text = it[5].toString()
                }
            }
        }
        deposit_duration_total_tv.text = depositDeviceBean.depositDuration
        viewmodel.startTimer()
    }

    override fun onClick(v: View) {
        when (v) {
            deposit_permission_playback_layout -> {
                // Requests the opposite of the current check state; the checkbox itself is updated
                // later through playbackLiveData.
                viewmodel.setPlayback(!deposit_permission_playback_cb.isChecked)
            }
            deposit_finish_btn -> {
                // Tag 1 only dismisses the dialog; tag 2 asks the viewmodel to end the deposit,
                // whose result then arrives through endedLiveData.
                val dialog: TipsDialog = TipsDialog.newInstance(
                        getString(R.string.deposit_cancel_deposit_attention),
                        null, false, false)
                dialog.addButton(1, getString(R.string.common_cancel))
                        .addButton(2, getString(R.string.deposit_finish_deposit), R.color.red)
                        .setOnClickListener(TipsDialog.OnTipsDialogClickListener { tag, _ -> //点击确认，直接结束托管
                            dialog.dismiss()
                            if (2 == tag) {
                                viewmodel.endDeposit()
                            }
                        })
                dialog.show(supportFragmentManager, BaseVMActivity.tag())
            }
            else -> {

            }
        }
    }

    private fun endDeposit() {
        // The timer is cancelled before the dialog is shown.
        viewmodel.cancelTimer()
        TipsDialog.newInstance(getString(R.string.deposit_already_end_tip), "", false, false)
                .addButton(2, getString(R.string.common_known))
                .setOnClickListener(TipsDialog.OnTipsDialogClickListener { tag, dialog ->
                    run {
                        dialog.dismiss()
                        // Only button 2 is added, so this branch is the only one that sets the
                        // result and finishes.
                        when (tag) {
                            2 -> {
                                val intent = Intent()
                                intent.putExtra("deposit_end", true)
                                intent.putExtra("setting_need_refresh", true)
                                setResult(Activity.RESULT_FIRST_USER, intent)
                                finish()
                            }
                            else -> {
                            }
                        }
                    }
                }).show(supportFragmentManager, BaseVMActivity.tag())
    }

    override fun onDestroy() {
        super.onDestroy()
        //检测Activity队列
        val hasNvrActivity = IPCApplication.INSTANCE.activityStack.any {
            it is NVROverviewActivity
        }
        if (!hasNvrActivity) { //无相关entry，主动清空资源
            viewmodel.cancelTimer()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only on first display.
        viewmodel.refreshDeposit()
    }

    override fun initVM(): DepositSettingViewModel {
        // The ViewModel is scoped to this activity and outlives configuration changes.
        return ViewModelProvider(this).get(DepositSettingViewModel::class.java)
    }
}
