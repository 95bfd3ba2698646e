/*
 * Final screen of the BraneBex setup, summarising the device-adding and disk-formatting results
 * kept in AddResultHolder. The add section and the format section are each shown only when the
 * matching selection list is non-empty, and each opens its own detail screen when tapped. Result
 * counts are recomputed in onResume rather than once at creation, so the text matches the holder's
 * current lists whenever the screen comes back to the front. The finish button records the
 * completion event and opens NVROverviewActivity.
 */
package com.jaltatia.ipc.ui.device.add.branebex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessBaseActivity
import com.jaltatia.ipc.ui.device.add.success.DeviceAddTracker
import com.jaltatia.ipc.ui.deviceSetting.NVROverviewActivity
import app.res.ViewIds

class BraneBexSuccessActivity : DeviceAddSuccessBaseActivity() {
    companion object {
        /**
         * Of these extras, only the device id is read back in this class, under extra_device_id.
         */
        fun start(activity: Activity, listType: Int, deviceId: Long) {
            val intent = Intent(activity, BraneBexSuccessActivity::class.java)
            intent.putExtra("list_type", listType)
            intent.putExtra("extra_device_id", deviceId)
            activity.startActivity(intent)
        }
    }

    private fun initAddResultLayout() {
        // No selected devices means nothing was added, so the whole summary row is hidden and gets
        // no click handler.
        if (AddResultHolder.getSelectedDeviceList().isEmpty()) {
            findViewById<LinearLayout>(ViewIds.nvr_config_add_dev_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(ViewIds.nvr_config_add_dev_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.nvr_config_add_dev_layout).setOnClickListener {
                BraneBexAddResultActivity.start(this,deviceId,listType)
            }
        }
    }

    private fun initCommSuccessLayout() {
        findViewById<TextView>(ViewIds.success_tip_tv).text = getString(R.string.nvr_config_set_success)
        findViewById<TextView>(ViewIds.device_add_model_tv).visibility = View.GONE
    }

    private fun initHDResultLayout() {
        if (AddResultHolder.getSelectedHDList().isEmpty()) {
            findViewById<ConstraintLayout>(ViewIds.nvr_config_format_hd_layout).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(ViewIds.nvr_config_format_hd_layout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.nvr_config_format_hd_layout).setOnClickListener {
                BraneBexHDFormatResultActivity.start(this,deviceId,listType)
            }
        }
    }

    private fun updateAddResult() {
        // Any failure switches to the longer string. For example, 4 successes and no failures uses
        // nvr_config_result with 4, while 4 successes and 1 failure uses
        // nvr_config_result_with_fail with 4 and 1.
        findViewById<TextView>(ViewIds.nvr_config_add_result_tv).text = if (AddResultHolder.getAddFailList().isEmpty()) {
            getString(R.string.nvr_config_result,AddResultHolder.getAddSuccessList().size)
        } else {
            getString(R.string.nvr_config_result_with_fail,AddResultHolder.getAddSuccessList().size,AddResultHolder.getAddFailList().size)
        }
    }

    private fun updateHDResult() {
        // Same rule as updateAddResult, applied to the format success and failure lists.
        findViewById<TextView>(ViewIds.nvr_config_format_hd_result_tv).text = if (AddResultHolder.getFormatFailList().isEmpty()) {
            getString(R.string.nvr_config_result,AddResultHolder.getFormatSuccessList().size)
        } else {
            getString(R.string.nvr_config_result_with_fail,AddResultHolder.getFormatSuccessList().size,AddResultHolder.getFormatFailList().size)
        }
    }
    override fun initData() {
        super.initData()
        // Falls back to -1 when the extra is missing.
        deviceId = intent.getLongExtra("extra_device_id", -1)
    }

    override fun initView() {
        super.initView()
        initCommSuccessLayout()
        initAddResultLayout()
        initHDResultLayout()
    }

    /**
     * Only the finish button is handled, and clicks from any other view do nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(ViewIds.device_add_finish_btn) -> {
                DeviceAddTracker.EventRegistry.onAddFinished()
                NVROverviewActivity.startFromActivityForList(this,deviceId,getDeviceListType())
            }
        }
    }

    /**
     * initData runs before the layout is set because it touches no views. initView must follow
     * setContentView because all of its findViewById calls need the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        setContentView(R.layout.activity_nvr_config_success)
        initView()
    }

    override fun onResume() {
        super.onResume()
        updateAddResult()
        updateHDResult()
    }
}
