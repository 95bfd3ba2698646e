/*
 * Offers two ways to start a sensor scan, each opening the modify activity with its own request
 * code and no bundle. When either returns result code 1, the returned bean is set as the hosting
 * activity's result if its sourceType is 0, and the activity then finishes.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseModifyDeviceSettingInfoFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.util.TPViewUtils
import ui.binding2.InfoTextBinding
import app.res.StringRes

class OblaVikSensorScanDiscoveryFragment : BaseModifyDeviceSettingInfoFragment<InfoTextBinding>() {
    override fun isSettingEnabled(): Boolean = false

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): InfoTextBinding {
        return createBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 is handled, and only for the two request codes that openScanActivity
        // uses.
        when (resultCode) {
            1 -> {
                if (requestCode == 8402 || requestCode == 8401) {
                    applySensorResult(data?.getParcelableExtra("solar_controller_sensor_info"))
                    this.settingActivity.finish()
                }
            }
        }
    }

    companion object {
        private val TAG = OblaVikSensorScanDiscoveryFragment::class.java.simpleName
    }

    private fun bindClickListeners() {
        // The first text starts mode 0 and the second mode 1.
        binding?.firstText?.setOnClickListener {
            openScanActivity(0)
        }
        binding?.secondText?.setOnClickListener {
            openScanActivity(1)
        }
    }

    private fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): InfoTextBinding {
        return InfoTextBinding.inflate(layoutInflater, container, false)
    }

    private fun openScanActivity(
        mode: Int,
    ) {
        // Mode 0 becomes request 8402 and any other mode becomes 8401; onActivityResult accepts
        // both.
        val requestCode = when (mode) {
            0 -> 8402
            else -> 8401
        }

        activity?.let {
            // The bundle is null, so the launched screen gets no sensor info from here.
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                it,
                this,
                deviceForSetting.getDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
                requestCode,
                null
            )
        }
    }

    private fun applySensorResult(bean: OblaVikSensorInfoBean?) {
        // A bean whose sourceType is not 0, or a null bean, sets no result, but onActivityResult
        // still finishes the activity.
        if (bean?.sourceType == 0) {
            val resultIntent = Intent().apply {
                putExtra("setting_need_refresh", true)
                putExtra("solar_controller_sensor_info", bean)
            }
            // The result carries the refresh flag with the bean under the same key it was read
            // from.
            activity?.setResult(1, resultIntent)
        }
    }

    private fun initTitleBar() {
        titleBar.updateCenterText("")
        titleBar.updateLeftImage { this.settingActivity.finish() }
        titleBar.updateDividerVisibility(View.GONE)
    }

    private fun initView() {
        initTitleBar()
        bindClickListeners()
        // The tip string is formatted with a second string resource as its argument.
        TPViewUtils.setText(
            binding?.thirdText,
            getString(StringRes.scan_discovery_tip, getString(StringRes.scan_discovery_tip_arg))
        )
    }
}
