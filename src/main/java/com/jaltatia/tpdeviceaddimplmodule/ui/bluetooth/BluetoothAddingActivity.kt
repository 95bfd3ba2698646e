/*
 * Runs the Bluetooth step of adding a device. It shows a timed progress bar while a
 * BluetoothAddingPresenter works, then switches the shared status area to a success or failure
 * view. start() packs the list type, device id and Wi-Fi credentials into the intent, and
 * initTextConfig() reads them back and builds the presenter, but only when a Bluetooth adapter
 * exists. isDeviceReady stays false until onBack() runs, and until then the back key asks for
 * confirmation. Retries from restoreRequestIfNeeded(), onActivityResult() and the open-Bluetooth
 * dialog all check that the adapter is enabled before calling the presenter.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.bluetooth

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdeviceaddimplmodule.ui.AddDeviceBySmartConfigActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddVoiceConfigActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceResetActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.SmartConfigAddingActivity
import com.jaltatia.tpdeviceaddimplmodule.utils.RealImgHelper
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import app.crypto.DeviceAddRouter
import app.crypto.DeviceAddUtils.RotateAnimHelper
import app.res.ColorRes
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.res.StringRes
import app.ui.binding5.BluetoothAddingBinding
import app.loadstate.LoadingStateHelper
import addsource.DeviceAddSource
import pridaza.BluetoothAddingPresenter
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Fills in the hooks of SmartConfigAddingActivity with Bluetooth-specific views, dialogs and retry
 * handling.
 */
class BluetoothAddingActivity : SmartConfigAddingActivity<BluetoothAddingBinding>() {
    private var loadingImage: ImageView? = null
    private var statusIcon: ImageView? = null
    private var statusText: TextView? = null
    /**
     * Created fresh in each onResume3() call, ended in onReset() and onBack(), and cancelled in
     * onDestroy().
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * Cleared in initTextConfig() and before a retry in onActivityResult(), set only in onBack();
     * onBackPressed() reads it to decide whether leaving needs confirmation.
     */
    private var isDeviceReady = false
    /**
     * Both credentials fall back to empty strings when the extras are absent, and are handed
     * unchanged to the presenter and to the voice-config screen.
     */
    private var wifiSsid = ""
    private var wifiPassword = ""
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Remembers whether onCreate() handed control to AppRecoveryUtils, so onDestroy() can pass the
     * same answer back.
     */
    private var interceptedOnCreate = false

    companion object {
        /**
         * The extra keys written here must match those read in initTextConfig() and
         * goToVoiceConfig(), or the values silently fall back to their defaults.
         */
        @JvmStatic
        fun start(
            activity: Activity,
            listType: Int,
            deviceId: Long,
            ssid: String,
            password: String
        ) {
            val intent = Intent(activity, BluetoothAddingActivity::class.java)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("device_add_device_id", deviceId)
            intent.putExtra("wifi_ssid", ssid)
            intent.putExtra("wifi_password", password)
            activity.startActivity(intent)
        }
    }

    override fun createBinding() = BluetoothAddingBinding.inflate(layoutInflater)

    override fun initTextConfig() {
        textConfig = LoadingStateHelper.getInstance().buildLayoutParams()
        // longDurationSeconds sets both the value range and the length of the progress animator in
        // onResume3(): 90 gives a range of 0 to 90 over 90,000 ms.
        longDurationSeconds = 90; shortDurationSeconds = 10
        mTag = LoadingStateHelper.getInstance().deviceInfo.modelName
        // Is -1 when the activity was started without a list type.
        mAddType = intent.getIntExtra("extra_list_type", -1)
        addState = LoadingStateHelper.getInstance().deviceInfo
        wifiSsid = intent.getStringExtra("wifi_ssid") ?: ""
        wifiPassword = intent.getStringExtra("wifi_password") ?: ""

        // The safe cast leaves the manager, and therefore the adapter, null rather than throwing
        // when the service is missing.
        val manager = getSystemService("bluetooth") as? BluetoothManager
        bluetoothAdapter = manager?.adapter
        // The presenter is created only when the device has a Bluetooth adapter. Without one,
        // pairingController keeps whatever value it already had, and the retry paths below do
        // nothing.
        bluetoothAdapter?.let {
            pairingController = BluetoothAddingPresenter(
                getCoroutineScope(),
                mAddType,
                this,
                wifiSsid,
                wifiPassword,
                it
            )
        }

        isDeviceReady = false
    }

    override fun initTitleText() {
        TPViewUtils.setText(binding.contentLayout.fbMallHeading, StringRes.bluetoothAddingTitle)
        TPViewUtils.setVisibility(
            View.VISIBLE,
            binding.contentLayout.fbMallHeading,
            binding.contentLayout.illustrationAlt
        )
    }

    override fun initViews() {
        super.initViews()
        bindViews()
        TPViewUtils.setOnClickListenerTo(this, binding.audioHelpAction, binding.helpActionMain)
    }

    private fun bindViews() {
        loadingImage = binding.contentLayout.animationViewNew.progressRing
        // The ring keeps spinning until a later view state hides it.
        loadingImage?.let { RotateAnimHelper.startRotation(it) }

        RealImgHelper.loadResImg(statusImageMain, DrawableIds.bluetoothAddingImage, true)

        statusIcon = binding.contentLayout.animationViewNew.statusIcon
        statusText = binding.contentLayout.animationViewNew.statusText
    }

    /**
     * With no adapter this does nothing; a disabled adapter prompts the user, and an enabled one
     * retries at once.
     */
    override fun restoreRequestIfNeeded() {
        bluetoothAdapter?.let { adapter ->
            if (!adapter.isEnabled) showOpenBluetoothDialog()
            else pairingController?.onRetry()
        }
    }

    override fun onResume3() {
        if (isDestroyed) return
        // Each animator value is one second of elapsed time, from 0 to longDurationSeconds.
        progressAnimator = ValueAnimator.ofFloat(0f, longDurationSeconds.toFloat())
        progressAnimator?.apply {
            duration = longDurationSeconds * 1000L
            addUpdateListener { animation ->
                (animation.animatedValue as? Float)?.let { raw ->
                    // Progress eases towards 100 along tanh(t / 20)
                    val t = raw / 10f
                    val expT = Math.E.pow(t.toDouble()).toFloat()
                    val tanhT = (expT - 1f) / (expT + 1f)
                    setProgressValue((tanhT * 100f).roundToInt())
                }
            }
            start()
        }
        RealImgHelper.loadResImg(statusImageMain, DrawableIds.bluetoothAddingImage, true)
        progressBar.progressDrawable = ContextCompat.getDrawable(this, DrawableIds.addingProgressDrawable)
        // The loading state hides the result icon and shows the spinning ring with the connecting
        // text, reversing what onReset() and showSuccessView() set up.
        TPViewUtils.setVisibility(View.GONE, primaryLayout, secondaryLayout, statusIcon)
        TPViewUtils.setVisibility(
            View.VISIBLE,
            binding.contentLayout.animationViewNew.root,
            loadingImage,
            statusText
        )
        TPViewUtils.setText(statusText, textConfig.connectingText)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only these two request codes with result code 1 lead to a retry; any other result just
        // falls through to the base class.
        if ((requestCode == 509 || requestCode == 2906) && resultCode == 1) {
            // The help actions shown by onReset() are hidden again, and readiness is cleared,
            // before the same adapter check that restoreRequestIfNeeded() performs.
            TPViewUtils.setVisibility(View.GONE, binding.helpActionMain, binding.audioHelpAction)
            isDeviceReady = false
            bluetoothAdapter?.let { adapter ->
                if (!adapter.isEnabled) showOpenBluetoothDialog()
                else pairingController?.onRetry()
            }
        }
    }

    override fun onReset() {
        if (isDestroyed) return
        // Ending stops further timed updates, so the failure view is not overwritten by the
        // progress listener afterwards.
        progressAnimator?.end()
        progressBar.progressDrawable = ContextCompat.getDrawable(this, DrawableIds.failedProgressDrawable)
        RealImgHelper.loadResImg(statusImageMain, DrawableIds.addFailedImage, false)
        TPViewUtils.setVisibility(
            View.GONE,
            primaryLayout,
            secondaryLayout,
            loadingImage,
            resultLayout,
            smartConfigEntryView,
            retryView,
            resultLayout,
            smartConfigEntryView
        )
        TPViewUtils.setVisibility(
            View.VISIBLE,
            binding.contentLayout.animationViewNew.root,
            statusIcon,
            statusText,
            binding.helpActionMain,
            binding.audioHelpAction
        )
        // The failure state is the only one that shows the help and audio-config actions, with the
        // failure icon and text.
        TPViewUtils.setImageDrawable(statusIcon, ContextCompat.getDrawable(this, DrawableIds.failedStatusIcon))
        TPViewUtils.setText(statusText, textConfig.connectFailedText)
        TPViewUtils.setText(binding.helpActionMain, getString(StringRes.addFailedHelp))
    }

    override fun showLoading() {
        // After the base class's own loading work, the shared status area switches to the
        // bound/success appearance.
        super.showLoading()
        showSuccessView()
    }

    private fun showSuccessView() {
        // Hides the spinner and both help actions that a previous failure may have left visible.
        TPViewUtils.setVisibility(
            View.GONE,
            loadingImage,
            binding.helpActionMain,
            binding.audioHelpAction
        )
        TPViewUtils.setVisibility(
            View.VISIBLE,
            binding.contentLayout.animationViewNew.root,
            statusText,
            statusIcon
        )
        TPViewUtils.setImageDrawable(statusIcon, ContextCompat.getDrawable(this, DrawableIds.successStatusIcon))
        TPViewUtils.setText(statusText, textConfig.boundText)
    }

    override fun onBack() {
        if (isDestroyed) return
        // Set first so the back key works normally from here on, even while the finishing
        // animation below is still running.
        isDeviceReady = true
        progressAnimator?.let {
            // If the timed animation is still running, the bar is first animated to 100 over one
            // second and the presenter starts adding only when that ends; otherwise it starts
            // adding immediately.
            if (it.isRunning) {
                it.end()
                ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, 100)
                    .apply {
                        duration = 1000L
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                pairingController?.onStartAdd()
                            }
                        })
                        start()
                    }
            } else {
                pairingController?.onStartAdd()
            }
        }
    }

    private fun onAudioConfigClicked() {
        // The stored flag means the user ticked "don't show again" earlier, so the hint dialog is
        // skipped.
        if (SPUtils.getBoolean(this, "enter_audio_config_hint", false)) {
            goToVoiceConfig()
        } else {
            TipsDialog.newInstance(
                getString(StringRes.audioConfigHintTitle),
                "",
                getString(StringRes.audioConfigHintCheckBox),
                false, false
            ).run {
                addButton(2, getString(StringRes.audioConfigHintConfirm))
                addButton(1, getString(StringRes.dialogCancel))
                // Button 2 confirms and opens voice config, and button 1 cancels. The preference
                // is saved whenever the checkbox is ticked, whichever button was pressed.
                setOnClickListener { which, dialog ->
                    dialog.dismiss()
                    if (which == 2) goToVoiceConfig()
                    if (checkBoxStatus) SPUtils.putBoolean(
                        this@BluetoothAddingActivity,
                        "enter_audio_config_hint",
                        true
                    )
                }
                setCheckBoxResId(DrawableIds.tipsCheckBox)
                // Toggles the dialog's own checkbox state, which the click listener reads through
                // checkBoxStatus.
                setUpdateCheckBoxStatusListener {
                    updateCheckBoxStatus()
                }
                show(supportFragmentManager, "show_audio_config_hint_dialog_tag")
            }
        }
    }

    private fun goToVoiceConfig() {
        // Falls back to -1 when the extra was never set by start().
        val deviceId = intent.getLongExtra("device_add_device_id", -1L)
        DeviceAddVoiceConfigActivity.startVoiceConfig(
            this,
            wifiSsid,
            wifiPassword,
            0,
            mAddType,
            deviceId,
            addState.type,
            addState.modelName
        )
    }

    override fun onClick(v: View) {
        // Tracking and the base click handling run before this activity's own ids are matched.
        TrackProxy.onViewClicked(v)
        super.onClick(v)
        when (v.id) {
            // Core-type devices go to DeviceResetActivity; every other type goes to the
            // smart-config screen in reset mode.
            IdRes.resetAction -> if (addState.isCoreType()) {
                DeviceResetActivity.start(
                    this,
                    mAddType,
                    DeviceAddSource.PridaZa,
                    0L,
                    addState.name
                )
            } else AddDeviceBySmartConfigActivity.startForReset(this, mAddType, true)

            IdRes.audioConfigAction -> onAudioConfigClicked()
        }
    }

    override fun onBackPressed() {
        // Until onBack() has marked the device ready, pressing back only offers a cancel
        // confirmation.
        if (isDeviceReady) super.onBackPressed() else showCancelTipDialog()
    }

    private fun showCancelTipDialog() {
        TipsDialog.newInstance(
            getString(StringRes.cancelAddTitle),
            "",
            false,
            false
        ).run {
            addButton(2, getString(StringRes.cancelAddConfirm), ColorRes.cancelConfirmColor)
            addButton(1, getString(StringRes.dialogCancel))
            setOnClickListener { which, dialog ->
                dialog.dismiss()
                // Only the confirm button leaves the flow, through the router with a null
                // argument; cancel just closes the dialog.
                if (which == 2) DeviceAddRouter.navigateAfterAdd(
                    this@BluetoothAddingActivity,
                    null,
                    mAddType
                )
            }
            show(supportFragmentManager, "show_cancel_tip_dialog_tag")
        }
    }

    private fun showOpenBluetoothDialog() {
        TipsDialog.newInstance(
            getString(StringRes.openBluetoothTitle),
            getString(StringRes.openBluetoothContent),
            false,
            false
        ).run {
            addButton(2, getString(StringRes.openBluetoothConfirm))
            // The dialog offers one button and does not enable Bluetooth itself. After it closes,
            // the adapter is checked again: if enabled, pairing is retried; otherwise the failure
            // view is shown.
            setOnClickListener { which, dialog ->
                dialog.dismiss()
                val adapter = bluetoothAdapter
                if (adapter != null && adapter.isEnabled) {
                    pairingController?.onRetry()
                } else {
                    onReset()
                }
            }
            show(supportFragmentManager, "show_suggestion_open_bluetooth_dialog_tag")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery handles this launch, super.onCreate() is skipped entirely, and the flag
        // records this for onDestroy().
        interceptedOnCreate = AppRecoveryUtils.recoverAndFinish(this)
        if (interceptedOnCreate) return
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Cancelled before the early return below, so no progress updates reach views after
        // destruction on either path.
        progressAnimator?.cancel()
        // When restoreActivity returns true, super.onDestroy() is not called.
        if (AppRecoveryUtils.restoreActivity(this, interceptedOnCreate)) return
        super.onDestroy()
    }
}
