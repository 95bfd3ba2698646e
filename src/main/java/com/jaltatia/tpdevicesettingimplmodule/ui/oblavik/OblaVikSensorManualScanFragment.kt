/*
 * Lets the user enter a sensor address and pick a baud rate, then scans for a sensor with those
 * values and moves on to a follow-up screen when the scan succeeds. The shared state is
 * sensorInfo. It starts with defaults, then the address field and the baud-rate wheel edit it, the
 * repository query receives it, a successful response overwrites it, and the next screen gets it
 * in a bundle. A successful scan opens the modify activity with request 8402. When that activity
 * returns result code 1, the returned bean is passed up as this activity's result and the activity
 * finishes. A failed scan shows a toast.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseModifyDeviceSettingInfoFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import com.jaltatia.util.TPTransformUtils
import ui.binding2.EditSettingBinding
import devicesetting.OblaVikRepository
import app.res.StringRes

class OblaVikSensorManualScanFragment : BaseModifyDeviceSettingInfoFragment<EditSettingBinding>(),
    TPMultiWheelDialog.OnTitleClickListener {
    /**
     * The dialog is built on the first baud-rate tap and reused after that; it is cleared in
     * onDestroyView, so a recreated view builds a fresh one.
     */
    private var wheelDialog: TPMultiWheelDialog? = null
    /**
     * This one mutable bean is what the scan request and the outgoing bundle send; it starts at
     * 4800 baud and address 1.
     */
    private val sensorInfo = OblaVikSensorInfoBean(baudRate = 4800, address = 1)

    override fun isSettingEnabled(): Boolean = false

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): EditSettingBinding {
        return createBinding(inflater, container)
    }

    override fun onCancelClicked() {
    }

    /**
     * Only the first wheel column has entries, so args[0] holds the chosen baud rate; it is
     * parsed, stored in sensorInfo and shown on the setting row.
     */
    override fun onConfirmClicked(vararg args: String?) {
        val baudRate = TPTransformUtils.stringToInt(args[0])
        this.sensorInfo.baudRate = baudRate
        binding?.settingItem?.updateRightTv(baudRate.toString())
    }

    override fun onDestroyView() {
        wheelDialog?.dismiss()
        wheelDialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        private val TAG = OblaVikSensorManualScanFragment::class.java.simpleName
    }

    /**
     * The parsed address is stored even when it is invalid, and it is null for non-numeric text.
     * The text is then classified: "" gives 1, "abc", "0" or "300" give 2, and "12" gives 0.
     */
    private fun updateAddress(s: String) {
        val address = s.toIntOrNull()
        sensorInfo.address = address
        val resultType = when {
            s.isEmpty() -> 1
            address == null -> 2
            address !in 1..255 -> 2
            else -> 0
        }
        updateResultState(resultType)
    }

    private fun createBaudRateDialog(
        context: Context,
        listener: TPMultiWheelDialog.OnTitleClickListener,
    ): TPMultiWheelDialog.Builder {
        // Baud rates come from the device's sensor capability, sorted ascending; with no
        // capability the first column is empty.
        val dataPlain = (deviceForSetting.getSensorCapability()?.baudRate ?: emptyList()).sorted()
        val dataStr = dataPlain.map { it.toString() }
        val builder = TPMultiWheelDialog.Builder(context)
        // 4800 is preselected by its index in the sorted strings, and indexOf yields -1 when 4800
        // is not offered. The second and third columns are empty.
        builder
            .add(dataStr, dataStr.indexOf("4800"), false, true)
            .add(listOf(), 0, false, false)
            .add(listOf(), 0, false, false)
            .setOnConfirmClickListener(listener)
            .setCanceledOnTouchOutside(true)
            .setUnit(false, emptyList())
        return builder
    }

    private fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): EditSettingBinding {
        return EditSettingBinding.inflate(layoutInflater, container, false)
    }

    private fun initView() {
        titleBar.updateCenterText(getString(StringRes.manual_scan_title))
        titleBar.updateLeftImage { this.settingActivity.finish() }
        binding?.apply {
            actionText.setOnClickListener { startScan() }
            settingItem.updateRightTv(sensorInfo.baudRate.toString())
            settingItem.setOnClickListener { showBaudRateDialog(settingItem.context) }
            // The text is set before the watcher is attached, so this default address does not go
            // through updateAddress.
            editText.setText(sensorInfo.address.toString())
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    updateAddress(s.toString())
                }
            })
        }
    }

    private fun openModifyActivity(
    ) {
        val bundle = Bundle().apply {
            // This key is the same one onActivityResult reads the bean back from.
            putParcelable("solar_controller_sensor_info", sensorInfo)
        }

        activity?.let {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                it,
                this,
                deviceForSetting.getDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
                8402,
                bundle
            )
        }
    }

    private fun startScan() {
        // The loading indicator stays up until the repository callback, which dismisses it first
        // in every branch.
        showLoading(BaseApplication.instance.getString(StringRes.manual_scan_loading))
        OblaVikRepository.querySensorResponse(
            mainScope,
            deviceForSetting.devID,
            deviceSettingCategory,
            deviceChannelId,
            1,
            sensorInfo
        ) { resultCode, bean ->
            dismissLoading()
            if (resultCode == 0) {
                // a successful response without sensor data is treated as error -77235
                bean?.let {
                    // On success the response replaces the user's values. Protocol falls back to 1
                    // when the response has none, and address and baud rate become null when it
                    // has no info model.
                    val info = it.infoModelBean
                    sensorInfo.apply {
                        id = it.id
                        protocol = it.protocol ?: 1
                        address = info?.address
                        baudRate = info?.baudRate
                    }
                    // resultCode is 0 here, so showScanError routes to openModifyActivity instead
                    // of a toast.
                    showScanError(resultCode)
                } ?: showScanError(-77235)
            } else {
                // A non-zero code is mapped by the result fragment before a message is picked.
                showScanError(
                    OblaVikSensorScanResultFragment.mapErrorCode(
                        resultCode
                    )
                )
            }
        }
    }

    /**
     * Code 0 is the success route and opens the next screen. -77235 and -77231 have their own
     * messages, and any other code is looked up as a network error message.
     */
    private fun showScanError(errorCode: Int) {
        when (errorCode) {
            -77235 -> {
                showToast(getString(StringRes.sensor_not_found))
            }

            -77231 -> {
                showToast(getString(StringRes.sensor_scan_error))
            }

            0 -> openModifyActivity()
            else -> showToast(TPNetworkContext.getErrorMessage(errorCode))
        }
    }

    private fun applySensorResult(bean: OblaVikSensorInfoBean?) {
        // Only a bean with sourceType 0 is forwarded. Any other bean, or null, leaves the activity
        // result unset, although the caller still finishes the activity.
        if (bean?.sourceType == 0) {
            val resultIntent = Intent().apply {
                putExtra("setting_need_refresh", true)
                putExtra("solar_controller_sensor_info", bean)
            }
            activity?.setResult(1, resultIntent)
        }
    }

    private fun showBaudRateDialog(context: Context) {
        // Any showing instance is dismissed before it is shown again, and the builder runs only
        // when no dialog is cached.
        wheelDialog?.dismiss()
        wheelDialog = wheelDialog ?: createBaudRateDialog(context, this).build()
        wheelDialog?.showFromBottom()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 from the 8402 request that openModifyActivity uses is handled; other
        // results leave this screen open.
        if (resultCode == 1 &&
            requestCode == 8402
        ) {
            applySensorResult(data?.getParcelableExtra("solar_controller_sensor_info"))
            this.settingActivity.finish()
        }
    }

    /**
     * Type 0 enables the scan action and hides the hint text. Types 1 and 2 disable the action and
     * show the empty-address or invalid-address message.
     */
    private fun updateResultState(resultType: Int) {
        binding?.apply {
            this.actionText.isEnabled = resultType == 0
            val visibility = if (resultType == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
            val msg = when (resultType) {
                1 -> {
                    getString(StringRes.address_empty_hint)
                }

                2 -> {
                    getString(StringRes.address_invalid_hint)
                }

                else -> {
                    ""
                }
            }
            this.titleText.visibility = visibility
            this.titleText.text = msg
        }
    }
}
