/*
 * Shows and toggles the forced-removal (disassembly) detection setting of a device during the add
 * flow, then lets the user move on to the cloud tip screen. onCreate reads the device id and list
 * type from the intent, starts a get request for detection type 21, and draws the default open
 * state before that request answers. The get and set requests both run through a RequestTask with
 * the same callback shape. On success the detection info is re-read from mIPCAppContext into
 * forcedRemovalStatus and the status text and buttons are redrawn. On failure a toast shows the
 * error for event.param1.
 */
package com.jaltatia.ipc.ui.device.add

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DetectionInfoBean
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessCloudTipActivity

class DeviceAddSetForcedRemovalActivity : DeviceAddBaseActivity() {
    /**
     * Stays -1 if the intent carries no "extra_device_id".
     */
    private var deviceId = -1L
    /**
     * The two status values are only compared locally; 0 and 1 themselves are never sent in a
     * request.
     */
    private val forcedRemovalOpen = 0
    private val forcedRemovalClose = 1
    /**
     * Starts as open, so the screen shows the open state until the first get request succeeds.
     */
    private var forcedRemovalStatus = forcedRemovalOpen
    /**
     * Assigned only in getDisassembleDetInfo, which reads it straight after, so it is not read
     * before initialisation.
     */
    private lateinit var detectionInfo: DetectionInfoBean

    private fun initListeners() {
        val openTv = findViewById<TextView>(R.id.device_add_set_forced_removal_open_tv)
        val closeTv = findViewById<TextView>(R.id.device_add_set_forced_removal_close_tv)
        // Both buttons send the same request; the value it carries comes from forcedRemovalStatus
        // at click time, not from which button was tapped.
        openTv.setOnClickListener {
            reqSetDetectionSwitch()
        }
        closeTv.setOnClickListener {
            reqSetDetectionSwitch()
        }
        findViewById<TextView>(R.id.device_add_set_forced_removal_next_tv).setOnClickListener {
            // The next screen is started without finishing this one.
            DeviceAddSuccessCloudTipActivity.start(this, deviceId, mListType)
        }
    }

    private fun initTitleBar() {
        val titleBar = findViewById<TitleBar>(R.id.device_add_set_forced_removal_titlebar)
        titleBar.apply {
            setLeftBackIcon(0, null)
            setDividerVisibility(View.GONE)
        }
    }

    private fun initView() {
        initTitleBar()
        updateForcedRemovalStatus(forcedRemovalStatus)
        initListeners()
    }

    /**
     * Exactly one of the open and close buttons is visible: status open shows the close button,
     * status closed shows the open button, so the user sees the action that changes the current
     * state; any other value leaves the views as they are.
     */
    private fun updateForcedRemovalStatus(forcedRemovalStatus: Int) {
        when(forcedRemovalStatus) {
            forcedRemovalOpen -> {
                findViewById<TextView>(R.id.device_add_set_forced_removal_status_tv).apply {
                    text = context.getString(R.string.device_add_battery_doorbell_set_forced_removal_status_open)
                }
                findViewById<TextView>(R.id.device_add_set_forced_removal_open_tv).apply {
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.device_add_set_forced_removal_close_tv).apply {
                    visibility = View.VISIBLE
                }
            }
            forcedRemovalClose -> {
                findViewById<TextView>(R.id.device_add_set_forced_removal_status_tv).apply {
                    text = context.getString(R.string.device_add_battery_doorbell_set_forced_removal_status_close)
                }
                findViewById<TextView>(R.id.device_add_set_forced_removal_open_tv).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.device_add_set_forced_removal_close_tv).apply {
                    visibility = View.GONE
                }
            }

        }
    }

    private fun initData() {
        // Missing extras fall back to device id -1 and list type 1.
        deviceId = intent.getLongExtra("extra_device_id", -1)
        mListType = intent.getIntExtra("extra_list_type", 1)
        mIPCAppContext.devGetDeviceBeanById(deviceId, mListType)

        reqGetDetectionInfos()
    }

    private fun getDisassembleDetInfo() {
        // -1: no specific channel
        detectionInfo = mIPCAppContext.devGetDetectionInfo(deviceId, getListType(), -1)
        // isDisassembleDetOn() true maps to forcedRemovalOpen (0), and false maps to
        // forcedRemovalClose (1).
        forcedRemovalStatus = if (detectionInfo.isDisassembleDetOn()) {
            forcedRemovalOpen
        } else {
            forcedRemovalClose
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_add_set_forced_removal)
        // initData starts the get request before initView draws the default status; the success
        // callback redraws the status once the request succeeds.
        initData()
        initView()
    }

    override fun isFitSystemWindows(): Boolean {
        return true
    }

    private fun reqGetDetectionInfos() {
        // start() is called first, then the callback is set, then the request from
        // devReqGetDetectionInfos is added to the task.
        RequestTask().run {
            start()
            setCallback(object : RequestCallback {
                // Every progress value shows the same loading indicator with an empty message.
                override fun onLoading(progress: Int) {
                    showLoading("")
                }

                override fun onSuccess(event: BaseEvent) {
                    dismissLoading()
                    // The status is re-read from mIPCAppContext rather than taken from event, so
                    // the display follows what devGetDetectionInfo returns after the request.
                    getDisassembleDetInfo()
                    updateForcedRemovalStatus(forcedRemovalStatus)
                }

                override fun onFailure(event: BaseEvent) {
                    dismissLoading()
                    showToast(mIPCAppContext.getErrorMessage(event.param1))
                }
            })
            // 21: forced removal (disassembly) detection type
            add(mIPCAppContext.devReqGetDetectionInfos(21, deviceId, getListType(), -1))
        }
    }

    /**
     * Traced: with status open (0) the flag passed is false, and with status closed (1) it is
     * true; the screen is redrawn only on success, so a failed request leaves the previous status
     * shown.
     */
    private fun reqSetDetectionSwitch() {
        RequestTask().run {
            start()
            setCallback(object : RequestCallback {
                override fun onLoading(progress: Int) {
                    showLoading("")
                }

                override fun onSuccess(event: BaseEvent) {
                    dismissLoading()
                    getDisassembleDetInfo()
                    updateForcedRemovalStatus(forcedRemovalStatus)
                }

                override fun onFailure(event: BaseEvent) {
                    dismissLoading()
                    showToast(mIPCAppContext.getErrorMessage(event.param1))
                }
            })
            // Uses the displayed status, which mirrors detectionInfo once a get or set has succeeded.
            add(mIPCAppContext.devReqSetDetectionSwitch(deviceId, 21, forcedRemovalStatus != forcedRemovalOpen, getListType(), -1))
        }
    }

    /**
     * Back presses are ignored, which leaves the next button as the way forward.
     */
    override fun onBackPressed() {
        //do nothing
    }
}
