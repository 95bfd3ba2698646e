/*
 * Runs the device-add step where the user turns the device's low-power mode on or off, saves the
 * choice and then moves on. onCreate reads the add type and device id from the intent and sends
 * taps on the back icon, toggle, title text and action button to one shared listener. The toggle
 * flips powerSaveEnabled, which the action button writes to storage on an IO coroutine. The result
 * is handled on the main thread: it opens DeviceAddRouter.navigateToMealSelect, goes to the next
 * step, or shows an error toast. Back presses and the result for request code 1609 also go to the
 * next step.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.devicehelper.AppRecoveryUtils
import app.crypto.DeviceAddRouter
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.deviceadd.ServiceLocator
import app.loadstate.LoadingStateHelper
import app.res.StringRes
import app.ui.binding5.SwitchSettingBinding
import tracelog.MethodTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceAddPowerSaveActivity : BaseDeviceAddActivity<SwitchSettingBinding>() {

    /**
     * Flipped by taps on titleText; false means the settingItem section is hidden and the
     * collapsed icon is shown.
     */
    private var introExpanded = false
    /**
     * Set from AppRecoveryUtils.recoverAndFinish in onCreate and passed to restoreActivity in
     * onDestroy, so both lifecycle ends act on the same decision.
     */
    private var intercepted = false
    private var deviceId = -1L
    /**
     * Starts true, and onCreate sets the switch from this value, so the field and the switch agree
     * before the first tap.
     */
    private var powerSaveEnabled = true
    /**
     * Reads the id from the intent itself but uses mAddType at first access, so the device must
     * not be read before onCreate has set mAddType. The action button's coroutine is where it is
     * first read.
     */
    private val deviceLazy = lazy {
        MethodTrace.enter(48545)
        val id = intent.getLongExtra("extra_device_id", -1)
        val device = DeviceAddRepository.getDeviceForAdd(id, mAddType)
        MethodTrace.exit(48545)
        device
    }
    /**
     * Matches the tapped view by identity against the bound views; a view with no branch does
     * nothing.
     */
    private val clickListener = { view: View ->
        MethodTrace.enter(48721)
        when (view) {
            // The title bar's left icon skips saving and goes straight on, just like a back press.
            binding.titleBar.leftIv -> goToNextStep()
            binding.toggle -> {
                // The field is flipped before the animation, so startSwitchAnimation and the hint
                // text both get the new state.
                powerSaveEnabled = !powerSaveEnabled
                binding.toggle.startSwitchAnimation(powerSaveEnabled)
                if (powerSaveEnabled) {
                    binding.subtitleText.apply {
                        setText(StringRes.powerSaveEnabledHint)
                        setTextColor(ContextCompat.getColor(this@DeviceAddPowerSaveActivity, ColorRes.powerSaveEnabledColor))
                    }
                } else {
                    binding.subtitleText.apply {
                        setText(StringRes.powerSaveDisabledHint)
                        setTextColor(ContextCompat.getColor(this@DeviceAddPowerSaveActivity, ColorRes.powerSaveDisabledColor))
                    }
                }
            }
            binding.titleText -> {
                introExpanded = !introExpanded
                if (introExpanded) {
                    binding.settingItem.root.visibility = View.VISIBLE
                    binding.titleText.setCompoundDrawables(
                        null,
                        null,
                        ContextCompat.getDrawable(this, DrawableIds.introExpandedIcon)?.apply {
                            setBounds(0, 0, minimumWidth, minimumHeight)
                        },
                        null
                    )
                } else {
                    binding.settingItem.root.visibility = View.GONE
                    binding.titleText.setCompoundDrawables(
                        null,
                        null,
                        ContextCompat.getDrawable(this, DrawableIds.introCollapsedIcon)?.apply {
                            setBounds(0, 0, minimumWidth, minimumHeight)
                        },
                        null
                    )
                }
            }
            binding.actionButton -> {
                showLoading("")
                getCoroutineScope().launch(Dispatchers.IO) {
                    // 2 turns power saving on, 1 turns it off
                    val mode = if (powerSaveEnabled) 2 else 1
                    // The device is loaded here, on the IO thread, on first tap. A ret of 0 means
                    // success; any other value is turned into a message by
                    // TPNetworkContext.getErrorMessage.
                    val ret = TPDeviceInfoStorageContext.setLowPowerMode(mode, device.devID, device.channelID, mAddType)

                    // Dismissing the loading view, navigating and showing a toast all touch the
                    // UI, so this part runs on the main thread.
                    withContext(Dispatchers.Main) {
                        dismissLoading()
                        if (ret == 0) {
                            // The flow-card check runs only when all four conditions hold. If any
                            // one fails, for example mAddType is 1, the code goes straight to the
                            // next step.
                            if (device.isSupportLowPower() && device.isSupportLTE() && !LoadingStateHelper.getInstance().deviceInfo.isLocal && mAddType == 0) {
                                val flowCardInfoBean = ServiceLocator.getServiceService().getFlowCardInfo(device.cloudDeviceID)
                                // A card that is a TP card with empty packageList and bagList
                                // opens navigateToMealSelect. A null result, or a card with any
                                // package or bag, goes to the next step.
                                if (flowCardInfoBean != null && flowCardInfoBean.isTPCard && flowCardInfoBean.packageList.isEmpty() && flowCardInfoBean.bagList.isEmpty()) {
                                    DeviceAddRouter.navigateToMealSelect(this@DeviceAddPowerSaveActivity, device, addType)
                                } else {
                                    goToNextStep()
                                }
                            } else {
                                goToNextStep()
                            }
                        } else {
                            showToast(TPNetworkContext.getErrorMessage(ret))
                        }
                    }
                }
            }
        }
        MethodTrace.exit(48721)
    }

    private val device: DeviceForDeviceAdd by deviceLazy

    override fun createBinding(): SwitchSettingBinding {
        MethodTrace.enter(48745)
        val binding = SwitchSettingBinding.inflate(layoutInflater)
        MethodTrace.exit(48745)
        return binding
    }

    override fun fitsSystemWindows(): Boolean = true

    private fun goToNextStep() {
        MethodTrace.enter(48771)
        // Looks the device up again by deviceId and addType instead of using the lazy device, so
        // back presses work even if the device was never loaded.
        DeviceAddRouter.navigateAfterAdd(this, DeviceAddRepository.getDeviceForAdd(deviceId, addType), addType)
        MethodTrace.exit(48771)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(48762)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1609) {
            goToNextStep()
        }
        MethodTrace.exit(48762)
    }

    /**
     * super is not called, so back never just closes the screen; it always goes through
     * goToNextStep.
     */
    override fun onBackPressed() {
        MethodTrace.enter(48764)
        goToNextStep()
        MethodTrace.exit(48764)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(48758)
        // When recovery takes over, the method returns before super.onCreate, so no binding or
        // listener is set up.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.exit(48758)
            return
        }
        super.onCreate(savedInstanceState)
        sFlagPairing = true
        mAddType = intent.getIntExtra("extra_list_type", 1)
        deviceId = intent.getLongExtra("extra_device_id", -1)
        binding.titleBar.leftIv.setOnClickListener { view -> clickListener(view) }
        binding.actionButton.setOnClickListener { view -> clickListener(view) }
        binding.toggle.setOnClickListener { view -> clickListener(view) }
        binding.toggle.initAnimationSwitch(powerSaveEnabled)
        binding.titleText.setOnClickListener { view -> clickListener(view) }
        MethodTrace.exit(48758)
    }

    override fun onDestroy() {
        MethodTrace.enter(48807)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.exit(48807)
            return
        }
        super.onDestroy()
        MethodTrace.exit(48807)
    }
}
