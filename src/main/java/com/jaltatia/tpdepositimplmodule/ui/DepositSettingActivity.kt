/*
 * Shows and edits the deposit settings of one cloud device whose id arrives as an intent extra.
 * initData hands the id to the view model, and onResume asks for device info. The depositDevice
 * observer then fills the screen through bindDeviceInfo, which calls loadDepositTime so the
 * depositTime observer can drive the countdown or the removal dialog. Clicks on the two permission
 * rows and on the action button only send requests; the screen changes when the view model
 * publishes settingUpdated or cancelSucceeded. Ending the deposit, by cancel or by removal,
 * returns result code 1 with deposit_end and setting_need_refresh set, and isCreateIntercepted
 * links onCreate to onDestroy.
 */
package com.jaltatia.tpdepositimplmodule.ui

import app.track2.TrackProxy
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import app.binding2.DetailBinding
import app.res.ColorRes
import app.res.attr.DepositManagerImpl
import app.res.ids3.DrawableResources
import app.res.attr.StringResources
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import deposit.viewmodel.DepositSettingViewModel
import tracelog.MethodTrace

class DepositSettingActivity : BaseVMActivity<DepositSettingViewModel, DetailBinding>(false) {

    /**
     * Stays false unless AppRecoveryUtils.recoverAndFinish returned true in onCreate.
     */
    var isCreateIntercepted = false

    companion object {
        /**
         * Shared by both launchers, so an activity host and a fragment host get the result under
         * the same request code.
         */
        private const val REQ_CODE_SETTING = 0x0A90

        /**
         * Starts the screen for a result from an activity; initData reads the id back from
         * extra_cloud_device_id.
         */
        fun start(activity: Activity, cloudDeviceId: String) {
            MethodTrace.enter(21610)
            val intent = Intent(activity, DepositSettingActivity::class.java)
            intent.putExtra("extra_cloud_device_id", cloudDeviceId)
            activity.startActivityForResult(intent, REQ_CODE_SETTING)
            MethodTrace.exit(21610)
        }

        /**
         * Same as start, but the result is delivered to the fragment, and the fragment's activity
         * is the intent's context.
         */
        fun startFromFragment(fragment: Fragment, cloudDeviceId: String) {
            MethodTrace.enter(21621)
            val intent = Intent(fragment.activity, DepositSettingActivity::class.java)
            intent.putExtra("extra_cloud_device_id", cloudDeviceId)
            fragment.startActivityForResult(intent, REQ_CODE_SETTING)
            MethodTrace.exit(21621)
        }
    }
    /**
     * Every observer is attached once here; all but depositTime ignore false or null values, so
     * those emissions leave the screen as it is.
     */
    override fun observeViewModel() {
        MethodTrace.enter(21696)
        super.observeViewModel()
        (viewModel as DepositSettingViewModel).cancelSucceeded.observe(this) { succeeded ->
            if (succeeded) {
                val result = Intent().apply {
                    putExtra("deposit_end", true)
                    putExtra("setting_need_refresh", true)
                }
                // showDeviceRemovedDialog sends this same result code and these same two extras.
                setResult(1, result)
                finish()
            }
        }
        (viewModel as DepositSettingViewModel).settingUpdated.observe(this) { updated ->
            if (updated) {
                // Reads the current device value instead of the event payload, and only the
                // playback and voice boxes are resynced; if no device is loaded, the update is
                // dropped.
                val device = (viewModel as DepositSettingViewModel).depositDevice.value
                if (null != device) {
                    (binding as DetailBinding).itemBinding.checkBox2.setChecked(device.isSupportPlayback())
                    (binding as DetailBinding).itemBinding.checkBox4.setChecked(device.isSupportVoice())
                }
            }
        }
        (viewModel as DepositSettingViewModel).deviceInfoFailed.observe(this) { error ->
            if (error) {
                // Closes without calling setResult, so the launcher gets the default cancelled
                // result.
                finish()
            }
        }
        (viewModel as DepositSettingViewModel).depositDevice.observe(this) { device ->
            if (null != device) {
                bindDeviceInfo(device)
            }
        }
        (viewModel as DepositSettingViewModel).depositTime.observe(this) { remainTime ->
            if (remainTime < 0) {
                showDeviceRemovedDialog()
            } else {
                updateCountdownText(remainTime)
            }
        }
        MethodTrace.exit(21696)
    }

    /**
     * Clears the view model's deposit data before it shows a one-button dialog; confirming with
     * button id 2 ends the screen with the same result as a successful cancel.
     */
    fun showDeviceRemovedDialog() {
        MethodTrace.enter(21773)
        (viewModel as DepositSettingViewModel).clearDepositData()

        val tipsDialog = TipsDialog.newInstance(
            getString(StringResources.removeDeviceMessage), "", false, false
        )
            .addButton(2, getString(StringResources.confirmText))
            .setOnClickListener { which, dialog ->
                dialog.dismiss()
                if (which == 2) {
                    val result = Intent().apply {
                        putExtra("deposit_end", true)
                        putExtra("setting_need_refresh", true)
                    }
                    setResult(1, result)
                    finish()
                }
            }
        // getClassName() is the fragment tag, the same tag the cancel-confirm dialog in onClick
        // uses.
        tipsDialog.show(supportFragmentManager, getClassName())
        MethodTrace.exit(21773)
    }

    override fun createBinding(): DetailBinding {
        MethodTrace.enter(21647)
        val binding = DetailBinding.inflate(layoutInflater)
        MethodTrace.exit(21647)
        return binding
    }

    override fun createViewModel(): DepositSettingViewModel {
        MethodTrace.enter(21661)
        // A provider scoped to this activity returns the same instance across configuration
        // changes, so deviceId and the LiveData values survive rotation.
        val assetViewModel = ViewModelProvider(this).get(DepositSettingViewModel::class.java)
        MethodTrace.exit(21661)
        return assetViewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(21665)
        // May be null if the extra is missing; the value is passed on as is and later compared
        // with TextUtils.equals in onDeviceUnbound.
        val cloudDeviceId = intent.getStringExtra("extra_cloud_device_id")
        (viewModel as DepositSettingViewModel).deviceId = cloudDeviceId
        MethodTrace.exit(21665)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(21683)
        (binding as DetailBinding).titleBar
            .updateCenterText(getString(StringResources.settingTitle))
            .updateLeftImage { v -> finish() }
        (binding as DetailBinding).itemBinding.checkBox1.setSrc(
            0,
            DrawableResources.uncheckedIcon,
            DrawableResources.checkedIcon
        )
        (binding as DetailBinding).itemBinding.checkBox3.setSrc(
            0,
            DrawableResources.uncheckedIcon,
            DrawableResources.checkedIcon
        )
        (binding as DetailBinding).itemBinding.checkBox2.setSrc(
            0,
            DrawableResources.uncheckedIcon,
            DrawableResources.checkedIcon
        )
        (binding as DetailBinding).itemBinding.checkBox4.setSrc(
            0,
            DrawableResources.uncheckedIcon,
            DrawableResources.checkedIcon
        )
        // The activity itself listens to the two permission rows and the action button, and
        // onClick tells them apart by view identity; boxes 1 and 3 get no row listener and are
        // only set in bindDeviceInfo.
        TPViewUtils.setOnClickListenerTo(
            this, (binding as DetailBinding).itemBinding.container2,
            (binding as DetailBinding).itemBinding.container4,
            (binding as DetailBinding).actionButton
        )
        MethodTrace.exit(21683)
    }

    /**
     * Splits milliseconds by integer division. With a trustee, labelText gets hours, minutes and
     * seconds: 5,025,000 ms gives 1 h (/3,600,000), 23 min (1,425,000 / 60,000) and 45 s (45,000 /
     * 1,000). Without a trustee only minutes and seconds go to titleText, so the same input shows
     * 23 and 45 and the hour is dropped. Nothing is written until depositDevice has a value.
     */
    fun updateCountdownText(remainTime: Long) {
        MethodTrace.enter(21768)
        val depositBean = (viewModel as DepositSettingViewModel).depositDevice.value
        if (null != depositBean) {
            if (depositBean.isHasTrustee) {
                (binding as DetailBinding).labelText.setText(
                    getString(
                        StringResources.trusteeCountdownFormat,
                        remainTime / 3600000,
                        remainTime % 3600000 / 60000,
                        remainTime % 60000 / 1000
                    )
                )
            } else {
                (binding as DetailBinding).titleText.setText(
                    getString(
                        StringResources.countdownFormat,
                        remainTime % 3600000 / 60000,
                        remainTime % 60000 / 1000
                    )
                )
            }
        }
        MethodTrace.exit(21768)
    }

    /**
     * Fills every view from one device snapshot and only then asks for the remaining time, so the
     * countdown request goes out after the views it writes into are set.
     */
    fun bindDeviceInfo(depositDeviceBean: DepositDeviceBean) {
        MethodTrace.enter(21734)
        val currentBinding = (binding as DetailBinding)
        
        // 设置设备名称
        currentBinding.titleBar.updateCenterSubText(depositDeviceBean.deviceAlias, ColorRes.subtitleColor)
        
        // 设置托管功能支持状态
        TPViewUtils.setVisibility(
            if (DepositManagerImpl.getDepositInfo(depositDeviceBean.cloudDeviceId, 0)?.isSupportMultiTrans() == true) View.VISIBLE else View.GONE,
            currentBinding.itemBinding.container4
        )
        
        // 设置各种功能开关状态
        currentBinding.itemBinding.checkBox1.setBusy(depositDeviceBean.isSupportConfig())
        currentBinding.itemBinding.checkBox3.setBusy(depositDeviceBean.isSupportPreview())
        currentBinding.itemBinding.checkBox2.setChecked(depositDeviceBean.isSupportPlayback())
        currentBinding.itemBinding.checkBox4.setChecked(depositDeviceBean.isSupportVoice())
        
        // 设置托管码和信息显示
        if (depositDeviceBean.isHasTrustee) {
            currentBinding.infoLayout.visibility = View.GONE
            currentBinding.labelText.visibility = View.VISIBLE
        } else {
            currentBinding.infoLayout.visibility = View.VISIBLE
            currentBinding.labelText.visibility = View.GONE

            // 设置托管码显示
            if (null != depositDeviceBean.depositCode && depositDeviceBean.depositCode!!.length == 6) {
                val depositCode = depositDeviceBean.depositCode
                if (null != depositCode) {
                    currentBinding.subtitleText.text = depositCode[0].toString()
                    currentBinding.nameText.text = depositCode[1].toString()
                    currentBinding.valueText.text = depositCode[2].toString()
                    currentBinding.statusText.text = depositCode[3].toString()
                    currentBinding.descText.text = depositCode[4].toString()
                    currentBinding.timeText.text = depositCode[5].toString()
                }
            }
        }
        
        // 设置托管时长说明
        currentBinding.noteText.text = getString(StringResources.durationFormat, (depositDeviceBean.durationTime / 3600000L).toInt())
        
        (viewModel as DepositSettingViewModel).loadDepositTime()
        MethodTrace.exit(21734)
    }

    /**
     * TextUtils.equals treats two nulls as equal and a single null as unequal; a match opens the
     * same dialog as an expired deposit.
     */
    override fun onDeviceUnbound(deviceId: String) {
        MethodTrace.enter(21742)
        super.onDeviceUnbound(deviceId)
        if (TextUtils.equals(deviceId, (viewModel as DepositSettingViewModel).deviceId)) {
            showDeviceRemovedDialog()
        }
        MethodTrace.exit(21742)
    }

    /**
     * The permission rows send the opposite of the box's current state. The box is not flipped
     * here; the settingUpdated observer sets it from depositDevice.
     */
    override fun onClick(v: View) {
        MethodTrace.enter(21792)
        TrackProxy.onViewClicked(v)
        
        when (v) {
            (binding as DetailBinding).itemBinding.container2 -> {
                (viewModel as DepositSettingViewModel).reqUpdatePlaybackPermission(!(binding as DetailBinding).itemBinding.checkBox2.isChecked())
            }
            (binding as DetailBinding).itemBinding.container4 -> {
                (viewModel as DepositSettingViewModel).reqUpdateVoicePermission(!(binding as DetailBinding).itemBinding.checkBox4.isChecked())
            }
            (binding as DetailBinding).actionButton -> {
                // 显示取消托管确认对话框
                val confirmDialog = TipsDialog.newInstance(
                    getString(StringResources.unbindDialogTitle),
                    null, false, false
                )
                confirmDialog.addButton(1, getString(StringResources.cancelText))
                confirmDialog.addButton(2, getString(StringResources.unbindConfirmText), ColorRes.dangerColor)
                // Button 1 only dismisses. Button 2 requests the cancel, and the screen closes
                // later through the cancelSucceeded observer.
                confirmDialog.setOnClickListener { which, _ ->
                    confirmDialog.dismiss()
                    if (which == 2) {
                        // 确认后通知ViewModel取消托管
                        (viewModel as DepositSettingViewModel).reqCancelDeposit()
                    }
                }
                confirmDialog.show(supportFragmentManager, getClassName())
            }
        }
        MethodTrace.exit(21792)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(21867)
        // When recovery intercepts creation, super.onCreate is skipped. The same flag must reach
        // restoreActivity so teardown matches.
        isCreateIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        // On this path nothing after the return runs, including super.onCreate.
        if (isCreateIntercepted) {
            MethodTrace.exit(21867)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(21867)
    }

    override fun onResume() {
        MethodTrace.enter(21640)
        super.onResume()
        (viewModel as DepositSettingViewModel).reqGetDepositDeviceInfo()
        MethodTrace.exit(21640)
    }

    override fun onDestroy() {
        MethodTrace.enter(21645)
        // When restoreActivity returns true, the rest of the teardown, including super.onDestroy,
        // is skipped.
        if (AppRecoveryUtils.restoreActivity(this, isCreateIntercepted)) {
            MethodTrace.exit(21645)
            return
        }
        super.onDestroy()
        // Deposit data is cleared on exit only while auto update is off.
        if (!BaseApplication.getInstance().isAutoUpdateEnabled) {
            (viewModel as DepositSettingViewModel).clearDepositData()
        }
        MethodTrace.exit(21645)
    }
}
