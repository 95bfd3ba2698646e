/*
 * Shows the result of looking for a sensor on the device being set up: the sensor's baud rate and
 * address, or an error page with a retry button. onViewCreated runs initData first, which takes a
 * sensor bean from the arguments when one is given and sets presetMode to 1; otherwise initView
 * starts scanSensor. The scan's callback either fills the shared sensorInfo and calls
 * showSensorInfo, or folds the error code with mapErrorCode and calls showErrorState. Confirm
 * writes sensorInfo into the activity result and finishes. Retry starts a new scan in scan mode
 * and finishes in preset mode.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseModifyDeviceSettingInfoFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPViewUtils
import ui.binding2.ConstraintTextBinding
import devicesetting.OblaVikRepository
import app.res.ResourceIds
import resid.StringIds

// The screen's names for the views ConstraintTextBinding binds (its ids are the layout's order):
// the scanning panel with its hint, the result image and text, the sensor info rows, the two tips
// and the two buttons.
private val ConstraintTextBinding.resultText get() = textA
private val ConstraintTextBinding.scanFailedTipText get() = textB
private val ConstraintTextBinding.notFoundTipLayout get() = textC
private val ConstraintTextBinding.scanningLayout get() = layoutA
private val ConstraintTextBinding.scanHintText get() = textE
private val ConstraintTextBinding.resultImage get() = imageA
private val ConstraintTextBinding.sensorInfoLayout get() = layoutB
private val ConstraintTextBinding.baudRateText get() = textG
private val ConstraintTextBinding.addressText get() = textH
private val ConstraintTextBinding.confirmButton get() = textI
private val ConstraintTextBinding.retryButton get() = textJ

class OblaVikSensorScanResultFragment : BaseModifyDeviceSettingInfoFragment<ConstraintTextBinding>() {

    companion object {
        private val TAG = OblaVikSensorScanResultFragment::class.java.simpleName

        // Folds the scan error codes into the two codes that have their own error page
        fun mapErrorCode(errorCode: Int): Int {
            var _errorCode = errorCode
            when (errorCode) {
                -77236,
                -77235 -> {
                    _errorCode = -77235
                }

                -77234,
                -77233,
                -77232,
                -77231 -> {
                    _errorCode = -77231
                }
            }
            return _errorCode
        }
    }

    // 1 when the sensor info came with the arguments, 0 when it has to be scanned
    private var presetMode = 0
    /**
     * Holds both the scan result and a preset bean. It is also sent to the repository query, so
     * every scan and the final activity result share this one object.
     */
    private var sensorInfo = OblaVikSensorInfoBean()
    override fun isSettingEnabled(): Boolean {
        return false
    }

    /**
     * Runs only from onConfirmClick. It overwrites sourceType and name on the shared bean, in
     * preset mode too, before putting the bean into the result Intent. When activity is null, no
     * result is set.
     */
    override fun setNeedRefreshResult() {
        sensorInfo.sourceType = 0
        sensorInfo.name = getString(StringIds.sensorDiscoveredDeviceName)
        // putExtra returns the same Intent, so let yields the filled Intent.
        val intent = Intent().let {
            it.putExtra("solar_controller_sensor_info", sensorInfo)
        }
        activity?.setResult(Activity.RESULT_FIRST_USER, intent)
    }

    override fun initVB(layoutInflater: LayoutInflater, rootView: ViewGroup?): ConstraintTextBinding {
        return createBinding(layoutInflater, rootView)
    }

    // Inflates with the fragment's own layoutInflater, not the one passed in
    private fun createBinding(inflater: LayoutInflater, rootView: ViewGroup?): ConstraintTextBinding {
        return ConstraintTextBinding.inflate(layoutInflater, rootView, false)
    }

    private fun initView() {
        titleBar.updateCenterText("")
        titleBar.updateLeftImage {
            onBackClick(it)
        }
        titleBar.updateDividerVisibility(View.GONE)
        (binding as ConstraintTextBinding?)?.let {
            it.confirmButton.setOnClickListener {
                onConfirmClick(it)
            }
            it.retryButton.setOnClickListener {
                onRetryClick(it)
            }

        }
        // Only scan mode scans on start. A preset sensor is already on screen from initData.
        if (presetMode == 0) {
            scanSensor()
        }
        TPViewUtils.setText((binding as ConstraintTextBinding?)?.scanFailedTipText, getString(StringIds.sensorScanFailedTip, getString(StringIds.sensorTipDeviceName)))
        TPViewUtils.setText((binding as ConstraintTextBinding?)?.scanHintText, getString(StringIds.sensorScanHint, getString(StringIds.sensorTipDeviceName)))
    }

    private fun scanSensor() {
        // The callback's view work runs through binding?.let, so nothing is drawn once the binding
        // is null.
        OblaVikRepository.querySensorResponse(mainScope, deviceForSetting.cloudDeviceID, deviceSettingCategory, deviceChannelId, 0, sensorInfo) { errorCode, sensorRaw ->
            if (errorCode == 0) {
                sensorRaw?.let { raw ->
                    val config = raw.infoModelBean
                    val address = config?.address
                    val baud = config?.baudRate
                    sensorInfo.apply {
                        this.id = raw.id
                        // A missing protocol falls back to 1. Address and baud rate are copied as
                        // they are, so they may be null when infoModelBean is null.
                        this.protocol = raw.protocol ?: 1
                        this.address = address
                        this.baudRate = baud
                    }
                    showSensorInfo()
                } ?: run {
                    showErrorState(-77235)
                }
            } else {
                showErrorState(mapErrorCode(errorCode))
            }
        }
    }

    private fun initData() {
        // If the arguments exist but hold no bean, the inner let yields null, so the run branch
        // still sets presetMode to 0. A found bean yields Unit from showSensorInfo, which skips
        // run.
        arguments?.let { bundle ->
            bundle.getParcelable<OblaVikSensorInfoBean>("solar_controller_sensor_info")?.let { sensor ->
                presetMode = 1
                sensorInfo = sensor
                showSensorInfo()
            }
        } ?: run {
            presetMode = 0
        }
    }

    private fun showErrorState(errorCode: Int) {
        (binding as ConstraintTextBinding?)?.let {
            // Hides every state view first so nothing from an earlier scan or result stays
            // visible. Each branch then shows only its own tip and the retry button.
            TPViewUtils.setVisibility(View.GONE, it.scanningLayout, it.confirmButton, it.retryButton, it.sensorInfoLayout, it.scanFailedTipText, it.notFoundTipLayout)
            TPViewUtils.setVisibility(View.VISIBLE, it.resultImage, it.resultText)
            val errorDesc: String
            when (errorCode) {
                -77235 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, it.notFoundTipLayout, it.retryButton)
                    errorDesc = getString(StringIds.sensorNotFound)
                }
                -77231 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, it.scanFailedTipText, it.retryButton)
                    errorDesc = getString(StringIds.sensorScanFailed)

                }
                else -> {
                    // Only error codes that mapErrorCode did not fold also show a toast with the
                    // network error message. They then use the scan-failed page.
                    showToast(TPNetworkContext.getErrorMessage(errorCode))
                    TPViewUtils.setVisibility(View.VISIBLE, it.scanFailedTipText, it.retryButton)
                    errorDesc = getString(StringIds.sensorScanFailed)
                }
            }
            it.resultImage.setImageResource(ResourceIds.sensorScanErrorImage)
            it.resultText.text = errorDesc
        }
    }

    private fun showSensorInfo() {
        (binding as ConstraintTextBinding?)?.let {
            TPViewUtils.setVisibility(View.GONE, it.scanningLayout, it.resultImage, it.resultText)
            // Retry stays visible next to the sensor info. In preset mode it closes the screen
            // instead of scanning again.
            TPViewUtils.setVisibility(View.VISIBLE, it.confirmButton, it.retryButton, it.sensorInfoLayout)
            it.baudRateText.text = getString(StringIds.sensorBaudRateFormat, sensorInfo.baudRate)
            it.addressText.text = getString(StringIds.sensorAddressFormat, sensorInfo.address)
        }
    }

    private fun onBackClick(view: View) {
        settingActivity.finish()
    }

    private fun onConfirmClick(view: View) {
        setNeedRefreshResult()
        settingActivity.finish()
    }

    private fun onRetryClick(view: View) {
        retryScan()
    }

    private fun retryScan() {
        (binding as ConstraintTextBinding?)?.let {
            if (presetMode == 0) {
                // Clears the previous result or error and puts the scanning panel back before the
                // new query starts. The callback later replaces the panel through showSensorInfo
                // or showErrorState.
                TPViewUtils.setVisibility(View.GONE, it.confirmButton, it.retryButton, it.sensorInfoLayout, it.resultImage, it.resultText, it.scanFailedTipText, it.notFoundTipLayout)
                TPViewUtils.setVisibility(View.VISIBLE, it.scanningLayout)
                scanSensor()
            } else {
                settingActivity.finish()
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initData must run before initView, because initView reads presetMode to decide whether
        // to scan.
        initData()
        initView()
        super.onViewCreated(view, savedInstanceState)
    }
}
