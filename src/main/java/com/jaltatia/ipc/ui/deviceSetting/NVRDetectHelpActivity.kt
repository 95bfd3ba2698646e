/*
 * Shows a help screen in which exactly one of four help sections is visible, picked by the integer
 * tag passed in the intent. start puts the device id, list type and tag into the intent, and
 * onCreate sets the layout, reads those extras and only then builds the views, because choosing
 * the section reads tag. The device id and list type are used only when a deposit-deleted event
 * arrives: the device bean is looked up, and a hint is shown if the event is for this device.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deposit.helper.DepositHelper

class NVRDetectHelpActivity : BaseActivity() {

    /**
     * Defaults to -1 when missing, and is used only to look up the device bean in
     * handleDepositDeleteEvent.
     */
    private var deviceId: Long = -1
    /**
     * Only the value 0 lets the deposit-deleted hint appear.
     */
    private var listType = 0
    private var tag = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nvr_detect_help)
        // Has to run before initView, because updateHelpLayout branches on tag.
        readIntentExtras()
        initView()
    }

    private fun readIntentExtras() {
        deviceId = intent.getLongExtra("extra_device_id", -1)
        listType = intent.getIntExtra("extra_list_type", 0)
        tag = intent.getIntExtra("extra_tag", 0)
    }

    private fun initView() {
        initTitleBar()
        updateHelpLayout()
    }

    private fun initTitleBar() {
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setDividerVisibility(View.GONE)
        // The back icon only closes this screen.
        titleBar.setLeftBackIconClick(View.OnClickListener { finish() })
    }

    private fun updateHelpLayout() {
        // Each branch sets all four sections, so exactly one is visible: for example, tag 3 shows
        // the channel network quality section and hides the other three. A tag outside 1 to 4
        // matches no branch and leaves the layout's own visibilities unchanged.
        when (tag) {
            1 -> {
                findViewById<LinearLayout>(R.id.nvr_detect_help_network_status_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.nvr_detect_help_chn_conn_status_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.nvr_detect_help_chn_network_quality_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.nvr_detect_help_hard_disk_disconnect_layout).visibility = View.GONE
            }
            2 -> {
                findViewById<LinearLayout>(R.id.nvr_detect_help_network_status_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.nvr_detect_help_chn_conn_status_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.nvr_detect_help_chn_network_quality_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.nvr_detect_help_hard_disk_disconnect_layout).visibility = View.GONE
            }
            3 -> {
                findViewById<LinearLayout>(R.id.nvr_detect_help_network_status_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.nvr_detect_help_chn_conn_status_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.nvr_detect_help_chn_network_quality_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.nvr_detect_help_hard_disk_disconnect_layout).visibility = View.GONE
            }
            4 -> {
                findViewById<LinearLayout>(R.id.nvr_detect_help_network_status_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.nvr_detect_help_chn_conn_status_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.nvr_detect_help_chn_network_quality_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.nvr_detect_help_hard_disk_disconnect_layout).visibility = View.VISIBLE
            }
        }
    }

    override fun handleDepositDeleteEvent(cloudDeviceID: String?) {
        super.handleDepositDeleteEvent(cloudDeviceID)
        // The bean is fetched with the device id and list type from the intent.
        val deviceBean = mIPCAppContext.devGetDeviceBeanById(deviceId, listType)
        // TextUtils.equals treats two nulls as equal, so a null event id also matches a device
        // whose cloudDeviceID is null.
        if (TextUtils.equals(cloudDeviceID, deviceBean.cloudDeviceID) && listType == 0) {
            // Passes this class's simple name as the tag.
            DepositHelper.showDepositDeletedHint(this, TAG)
        }
    }

    companion object {
        private val TAG = NVRDetectHelpActivity::class.java.simpleName
        /**
         * Starts the screen without asking for a result, so nothing is returned to the caller when
         * it finishes.
         */
        fun start(activity: Activity, deviceId: Long, listType: Int, tag: Int) {
            val intent = Intent(activity, NVRDetectHelpActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_tag", tag)
            activity.startActivity(intent)
        }
    }
}
