/*
 * Lets the user pick a network from a filtered Wi-Fi scan, join it, discover a new device over
 * that link and then add that device through the app's login state. initData builds and registers
 * a TPWifiManager event subscriber, and initView then binds the list and starts the first scan.
 * Scan events refill mWifiList. A tap on a row either starts discovery directly, when the phone is
 * already on that SSID, or connects first and waits for the connect event. Discovery stores the
 * device id and the gateway, then calls reqAddDevice. The fields mWifiManagerScanID and
 * mWifiManagerConnectedID hold the latest request ids, so events from any other scan or connect
 * are ignored.
 */
package com.jaltatia.ipc.ui.mine.tool.securitytester

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.jaltatia.foundation.DisplayUtils
import com.jaltatia.foundation.Logger
import com.jaltatia.foundation.TPWifiManager
import com.jaltatia.foundation.ViewUtils
import com.jaltatia.foundation.bean.TPWifiScanResult
import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.device.add.DeviceAddWifiListAdapter
import com.jaltatia.ipc.ui.devicelist.DeviceListRefreshHeader
import com.jaltatia.ipc.ui.wifidirect.WiFiDirectEnterDevicePasswordDialog
import com.jaltatia.ipc.ui.wifidirect.WiFiDirectHelpActivity
import com.jaltatia.ipc.util.TimeUtils

class SecurityTesterAddByWiFiDirectActivity : BaseActivity(), DeviceAddWifiListAdapter.AddDeviceListener,
    WiFiDirectEnterDevicePasswordDialog.OnEnterDevicePasswordListener, OnRefreshListener {

    /**
     * Created in initData and registered with the shared TPWifiManager instance; onDestroy
     * unregisters this same object, so it must be assigned before the activity can be destroyed,
     * which onCreate guarantees.
     */
    private lateinit var mWifiEventHandler: TPWifiManager.WifiEventSubscriber


    /**
     * The adapter holds this exact list, so scan results clear and refill it in place and then
     * notify the adapter; assigning a new list here would leave the adapter showing the old one.
     */
    private lateinit var mWifiList: ArrayList<TPWifiScanResult>
    private lateinit var mWifiListAdapter: DeviceAddWifiListAdapter
    /**
     * Id returned by startScan; only a scan event carrying this id updates the list, so results of
     * an earlier scan arriving late are dropped, and a negative id ends the refresh UI at once.
     */
    private var mWifiManagerScanID = 0
    /**
     * Id returned by connect; only the connect event carrying this id drives discovery or the
     * error handling.
     */
    private var mWifiManagerConnectedID = 0

    /**
     * Stays -1 until discovery assigns a device id; it is passed to the success screen and
     * formatted into the port error message.
     */
    private var mDeviceID: Long = -1L

    /**
     * Gateway of the Wi-Fi connection read when a device is discovered; reqAddDevice sends it as
     * the device address.
     */
    private var mCurrentDeviceGateWay: String? = null

    /**
     * Set when a row is tapped; the Wi-Fi password path reuses it, and that path is only reached
     * after a tap has set it.
     */
    private lateinit var currentSelectedWifi: TPWifiScanResult

    private var mEnterDevicePasswordDialog: WiFiDirectEnterDevicePasswordDialog? = null
    /**
     * Sent by reqAddDevice together with mPort; discovery resets it to empty and the port to 80
     * for each device, while the device password callback and the port dialog overwrite one of
     * them before retrying.
     */
    private var mPassword: String = ""
    private var mPort = 80


    /**
     * Does nothing when no dialog is held.
     */
    private fun dismissEnterDevicePasswordDialog() {
        mEnterDevicePasswordDialog?.dismiss()
    }

    companion object {
        private val TAG = SecurityTesterAddByWiFiDirectActivity::class.java.simpleName

        fun start(activity: Activity) {
            val intent = Intent(activity, SecurityTesterAddByWiFiDirectActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Must run before initView, because the adapter built there wraps mWifiList and a lateinit
     * list would throw if it were still unset.
     */
    private fun initData() {
        mWifiList = ArrayList()
        mWifiEventHandler = object : TPWifiManager.WifiEventSubscriber {
            override fun onEventMainThread(event: TPWifiManager.WifiEvent) {
                when (event.eventType) {
                    0 -> // scan result
                        if (event.requestId == mWifiManagerScanID) {
                            // Scan event: the spinner stops and the list is emptied first; only
                            // result code 0 refills it and hides the empty panel, so a successful
                            // scan with zero matches still shows the list layout, whereas any
                            // other code shows the "not found" panel.
                            stopRefreshing()
                            mWifiList.clear()
                            if (event.resultCode == 0) {
                                mWifiList.addAll(event.data as ArrayList<TPWifiScanResult>)

                                showEmptyView(false)
                            } else {
                                showEmptyView(true)
                            }

                            mWifiListAdapter.notifyDataSetChanged()
                        }
                    1 -> // connect result
                        if (event.requestId == mWifiManagerConnectedID) {

                            // Connect event: 0 keeps the loading indicator up and moves on to
                            // discovery, whose callbacks dismiss it; -2 (logged as a timeout) and
                            // unknown codes go to the shared failure helper; -3 (logged as an auth
                            // error) asks for the Wi-Fi password and reconnects.
                            when (event.resultCode) {
                                0 -> {
                                    reqDiscoverTester()
                                }
                                -2 -> {
                                    Logger.log(TAG, "wifi connect timeout")
                                    dismissLoading()
                                    TimeUtils.onWifiConnectFailed(this@SecurityTesterAddByWiFiDirectActivity, TAG, 5)
                                }
                                -3 -> {
                                    dismissLoading()
                                    Logger.log(TAG, "wifi auth error")
                                    showEnterWiFiPasswordDialog()
                                }
                                else -> {
                                    dismissLoading()
                                    TimeUtils.onWifiConnectFailed(this@SecurityTesterAddByWiFiDirectActivity, TAG, 5)
                                }
                            }
                        }
                    else -> {
                    }
                }
            }
        }


        val networkHelper = TPWifiManager.getInstance(applicationContext)
        // Registering here means events start flowing only after the handler object above exists.
        networkHelper.registerEventSubscriber(mWifiEventHandler)
    }

    private fun initView() {
        setContentView(R.layout.activity_wifidirect_securitytesterlist)
        findViewById<TitleBar>(R.id.wifidirect_securitytesterlist_titlebar).setLeftBackIcon(
            R.drawable.titlebar_back_light,
            View.OnClickListener { finish() })
        findViewById<TitleBar>(R.id.wifidirect_securitytesterlist_titlebar).setDividerVisibility(View.INVISIBLE)
        findViewById<SmartRefreshLayout>(R.id.wifidirect_securitytesterlist_refreshlayout).setRefreshHeader(
            DeviceListRefreshHeader(
                this
            )
        )
        findViewById<SmartRefreshLayout>(R.id.wifidirect_securitytesterlist_refreshlayout).setOnRefreshListener(this)
        // Starts the first scan as soon as the view is inflated; the load overlay shown below
        // stays visible until stopRefreshing or showEmptyView hides it.
        startRefreshing()

        mWifiListAdapter = DeviceAddWifiListAdapter(this, mWifiList, this)
        findViewById<RecyclerView>(R.id.wifidirect_securitytesterlist_list_recyclerview).adapter =
            mWifiListAdapter
        findViewById<RecyclerView>(R.id.wifidirect_securitytesterlist_list_recyclerview).layoutManager =
            LinearLayoutManager(this)

        findViewById<TextView>(R.id.scan_empty_check_system_permission_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.scan_empty_gps_check_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.scan_empty_view_help_btn).setOnClickListener(this)

        findViewById<ScrollView>(R.id.scan_empty_scrollView).viewTreeObserver.addOnScrollChangedListener {
            // pull-to-refresh is only enabled while the visible empty view is scrolled to the top
            if (findViewById<SmartRefreshLayout>(R.id.wifidirect_securitytesterlist_refreshlayout) != null) {
                // The empty panel's own scroll position decides whether pull-to-refresh is
                // enabled; while that panel is hidden, the enabled state is left as it is.
                if (findViewById<ScrollView>(R.id.scan_empty_scrollView).visibility == View.VISIBLE) {
                    findViewById<SmartRefreshLayout>(R.id.wifidirect_securitytesterlist_refreshlayout).setEnabled(
                        findViewById<ScrollView>(R.id.scan_empty_scrollView).scrollY == 0
                    )
                }
            }
        }

        // Shows the animated loading overlay over the list while the first scan runs.
        ViewUtils.setVisibility(View.VISIBLE, findViewById<RelativeLayout>(R.id.securitytester_auto_discover_load_layout))
        TesterIPCDevDiscoverActivity.GifLoader.loadGif(findViewById<ImageView>(R.id.wifidirect_securitytesterlist_load_img))
    }


    /**
     * Passes a fixed SSID prefix array to the base matcher; matches only delegates to super, so
     * filtering is entirely the base class's handling of that array.
     */
    inner class TPIPCWifiMatcher : TPWifiManager.WifiMatcher(arrayOf("TP-LINK_CTESTER_")) {
        override fun matches(wifiInfoEntity: TPWifiScanResult): Boolean {
            return super.matches(wifiInfoEntity)
        }
    }

    /**
     * Adds the discovered device using the fixed user "admin", the current mPassword, mPort and
     * gateway; the id returned by devReqAddDevice is handed to the task, which routes the outcome
     * to the callback below.
     */
    private fun reqAddDevice() {
        val task = RequestTask()
        task.init()
        task.setCallback(object : RequestCallback {
            override fun onSuccess(event: BaseEvent) {
                Logger.log(TAG, "device add success")
                // On success, the next screen receives mDeviceID as set by discovery.
                SecurityTesterDeviceAddSuccessTipActivity.start(this@SecurityTesterAddByWiFiDirectActivity, mDeviceID, 5)
            }

            override fun onFailure(event: BaseEvent) {
                this@SecurityTesterAddByWiFiDirectActivity.dismissLoading()
                // Codes -2 and -15 offer a port entry dialog; any other code shows the text looked
                // up from param1, inside the device password dialog's content view when one is
                // held, otherwise as a plain toast.
                when (event.param0) {
                    -2, -15 -> {
                        TipsDialog.newInstance(
                            getString(R.string.device_add_failure),
                            getString(R.string.device_add_smartconfig_add_error), false, false
                        )
                            .addButton(
                                1,
                                getString(R.string.device_add_smartconfig_enter_port)
                            )
                            .addButton(
                                2,
                                getString(R.string.common_known)
                            )
                            .setOnClickListener(object : TipsDialog.OnTipsDialogClickListener {
                                override fun onButtonClick(
                                    which: Int,
                                    dialog: TipsDialog
                                ) {
                                    dialog.dismiss()
                                    // Button 1 is the "enter port" button added above; button 2
                                    // only dismisses the dialog.
                                    if (which == 1) {
                                        CommonWithPicEditTextDialog.newInstance(
                                            getString(R.string.mine_tool_security_tester),
                                            getString(
                                                R.string.tester_device_add_port_error_tips,
                                                mDeviceID
                                            ),
                                            true,
                                            false, 1
                                        )
                                            .setConfirmListener(object :
                                                CommonWithPicEditTextDialog.ConfirmListener {
                                                override fun onConfirm(editDialog: CommonWithPicEditTextDialog) {
                                                    editDialog.dismiss()
                                                    val port =
                                                        editDialog.editTextCombine.clearEditText.text.toString()
                                                    // Empty input keeps the previous mPort; for example,
                                                    // typing 8080 sets mPort to 8080 before the retry
                                                    // sends it, and the password stays unchanged.
                                                    if (port != "") {
                                                        mPort = port.toInt()
                                                    }
                                                    // Retries with the same gateway and password; the
                                                    // loading indicator is shown again because onFailure
                                                    // dismissed it.
                                                    reqAddDevice()
                                                    showLoading(null)
                                                }

                                            }).show(supportFragmentManager, TAG)
                                    }
                                }
                            })
                            .show(supportFragmentManager, TAG)

                    }
                    else -> {
                        mEnterDevicePasswordDialog?.apply {
                            this@SecurityTesterAddByWiFiDirectActivity.showToastInView(
                                this@SecurityTesterAddByWiFiDirectActivity.appLoginState.getErrorMessage(event.param1),
                                2000,
                                getContentView()
                            )
                        } ?: run {
                            this@SecurityTesterAddByWiFiDirectActivity.showToast(this@SecurityTesterAddByWiFiDirectActivity.appLoginState.getErrorMessage(event.param1))
                        }
                    }
                }

            }

            // Progress is ignored; any loading callback just shows the indeterminate indicator.
            override fun onLoading(progress: Int) {
                showLoading(null)
            }
        })
        appLoginState.devReqAddDevice(
            mCurrentDeviceGateWay,
            mPort,
            "admin", mPassword,
            5, 0
        ).also(task::setRequestId)
    }

    /**
     * Asks the app state to discover devices on the joined network; success then reads the scanned
     * new devices and starts one add request per device found.
     */
    private fun reqDiscoverTester() {

        val task = RequestTask()
        task.init()
        task.setCallback(object : RequestCallback {
            override fun onSuccess(event: BaseEvent) {
                dismissLoading()
                Logger.log(TAG, "device discover success")
                var discovered = false
                // Each new device overwrites the device id and gateway and resets the port to 80
                // and the password to empty before its add request; with zero devices, only the
                // "device not found" toast and log are produced.
                appLoginState.devGetScannedNewDevices(5)
                    .forEach {
                        discovered = true
                        mDeviceID = it.id
                        // The gateway is read after the connect has succeeded, so it belongs to
                        // the network just joined.
                        mCurrentDeviceGateWay = TPWifiManager.getInstance(this@SecurityTesterAddByWiFiDirectActivity.applicationContext).getGateway()
                        mPort = 80
                        mPassword = ""
                        reqAddDevice()
                    }
                if (!discovered) {
                    // no new device found
                    this@SecurityTesterAddByWiFiDirectActivity.showToast(getString(R.string.wifidirect_wifilist_devicenotfound))
                    Logger.log(TAG, getString(R.string.wifidirect_wifilist_devicenotfound))
                }
            }

            override fun onFailure(event: BaseEvent) {
                dismissLoading()
                this@SecurityTesterAddByWiFiDirectActivity.showToast(this@SecurityTesterAddByWiFiDirectActivity.appLoginState.getErrorMessage(event.param1))
            }

            override fun onLoading(progress: Int) {
                showLoading(null)
            }
        })
        appLoginState.devReqDiscover().also(task::setRequestId)
    }

    /**
     * Prompts for the Wi-Fi password after an auth failure; confirming passes the entered text to
     * onEnterWiFiPasswordOk, which reconnects.
     */
    private fun showEnterWiFiPasswordDialog() {
        CommonWithPicEditTextDialog.newInstance(
            getString(R.string.onboarding_device_enter_password_dialog),
            true, false, 2
        )
            .setConfirmListener(
                object : CommonWithPicEditTextDialog.ConfirmListener {
                    override fun onConfirm(editDialog: CommonWithPicEditTextDialog) {
                        editDialog.dismiss()
                        onEnterWiFiPasswordOk(
                            editDialog.editTextCombine.clearEditText.text.toString()
                        )
                    }
                }
            ).show(supportFragmentManager, TAG)
    }

    override fun onEnterDevicePasswordCancel() {
        dismissEnterDevicePasswordDialog()
    }

    override fun onClick(v: View) {
        // The base handler runs first, then the ids below route the empty panel buttons and the
        // load overlay.
        super.onClick(v)

        when (v.id) {
            R.id.scan_empty_check_system_permission_btn -> DisplayUtils.openPermissionSettings(this)
            R.id.scan_empty_gps_check_btn -> DisplayUtils.openLocationSettings(this)
            R.id.scan_empty_view_help_btn -> WiFiDirectHelpActivity.startWithListType(
                this,
                5
            )
            // Tapping the load overlay resets its label to the refreshing text and starts a new
            // scan, whose id replaces the previous one.
            R.id.securitytester_auto_discover_load_layout -> {
                ViewUtils.setText(
                    findViewById<TextView>(R.id.wifidirect_securitytesterlist_refresh_content_tv),
                    getString(R.string.device_add_refreshing)
                )
                startRefreshing()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the subscriber registered in initData so the shared manager no longer delivers
        // events to this activity.
        val networkHelper = TPWifiManager.getInstance(applicationContext)
        networkHelper.unregisterEventSubscriber(mWifiEventHandler)

    }


    /**
     * Keeps the gateway and port from the last attempt and retries the add with the newly entered
     * device password.
     */
    override fun onEnterDevicePasswordOk(password: String) {
        mPassword = password
        reqAddDevice()
        showLoading(null)
    }


    private fun stopRefreshing() {
        findViewById<SmartRefreshLayout>(R.id.wifidirect_securitytesterlist_refreshlayout).c()
        // Hides the loading overlay so that the list or the empty panel becomes visible.
        ViewUtils.setVisibility(View.GONE, findViewById<RelativeLayout>(R.id.securitytester_auto_discover_load_layout))

    }



    /**
     * Hides the empty panel and starts a fresh scan; its new id makes results from any earlier
     * scan ignored.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        findViewById<SmartRefreshLayout>(R.id.wifidirect_securitytesterlist_refreshlayout).autoRefresh(
            0,
            0,
            0.0f,
            true
        )
        showEmptyView(false)
        startRefreshing()
    }

    private fun startRefreshing() {
        // A new matcher is built for every scan; a negative id means no scan started, so the
        // refresh UI is ended here because no result event will arrive for it.
        mWifiManagerScanID = TPWifiManager.getInstance(applicationContext).startScan(TPIPCWifiMatcher(), null)
        if (mWifiManagerScanID < 0) {
            stopRefreshing()
        }
    }

    override fun onAddDeviceClicked(position: Int) {
        currentSelectedWifi = mWifiList[position]
        val networkHelper = TPWifiManager.getInstance(applicationContext)
        // Already on the tapped SSID: no connect is needed, so discovery starts at once.
        if (networkHelper.isWifiConnected() && currentSelectedWifi.ssid == TPWifiManager.getInstance(
                applicationContext
            ).getCurrentSsid()
        ) {
            reqDiscoverTester()
        } else {
            // Auth 0 clears any stored password before connecting with the flag true; secured
            // networks connect with false, and only that branch checks for -1 to show an error
            // instead of loading.
            if (currentSelectedWifi.auth == 0) {
                currentSelectedWifi.setPassword(null)
                val networkHelper2 = TPWifiManager.getInstance(applicationContext)
                mWifiManagerConnectedID =
                    networkHelper2.connect(currentSelectedWifi, true)
                showLoading(null)
            } else {
                val networkHelper2 = TPWifiManager.getInstance(applicationContext)
                mWifiManagerConnectedID =
                    networkHelper2.connect(currentSelectedWifi, false)
                if (mWifiManagerConnectedID != -1) {
                    showLoading(null)
                } else {
                    showToast(getString(R.string.wifidirect_connectwifierror))
                }
            }
        }
    }

    private fun onEnterWiFiPasswordOk(password: String?) {
        // Stores the typed password on the selected scan result and reconnects; the outcome
        // arrives as a connect event matched by the new id.
        currentSelectedWifi.setPassword(password)
        mWifiManagerConnectedID = TPWifiManager.getInstance(applicationContext).connect(currentSelectedWifi, true)
        showLoading(null)
    }

    /**
     * Shows exactly one of the empty panel and the list layout; the non-empty case also hides the
     * loading overlay, while the empty case swaps in the search image and the "not found" text.
     */
    private fun showEmptyView(isEmpty: Boolean) {
        findViewById<View>(R.id.wifidirect_securitytesterlist_scan_empty).visibility =
            if (isEmpty) View.VISIBLE else View.GONE
        findViewById<View>(R.id.wifidirect_securitytesterlist_scan_empty).setBackgroundResource(R.color.white)
        findViewById<LinearLayout>(R.id.wifidirect_securitytesterlist_load_linearlayout).visibility =
            if (isEmpty) View.GONE else View.VISIBLE
        if (isEmpty) {
            findViewById<ImageView>(R.id.scan_empty_device_not_found_iv).setImageResource(R.drawable.search)
            findViewById<TextView>(R.id.scan_empty_device_not_found_tv).setText(R.string.security_tester_not_found)
        } else {
            ViewUtils.setVisibility(View.GONE, findViewById<RelativeLayout>(R.id.securitytester_auto_discover_load_layout))
        }
    }

}
