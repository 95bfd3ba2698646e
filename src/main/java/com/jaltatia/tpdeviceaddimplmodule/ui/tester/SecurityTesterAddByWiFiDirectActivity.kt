/*
 * Lets the user pick a tester Wi-Fi network from a scan, join it, find a tester NVR over that
 * network and add it by logging in as admin at the Wi-Fi gateway address. onCreate registers a
 * Wi-Fi subscriber and initViews starts the first scan. Scan and connect results come back through
 * onWifiEvent and are matched against scanReqId and connectReqId. A list tap either connects or
 * goes straight to searchOnvifDevices, whose first matching device triggers loginAndAddDevice.
 * Port and password are shared state that the port and password dialogs change before each login
 * retry.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.tester

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.track2.TrackProxy
import app.crypto.DeviceAddUtils
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.deviceadd.LoginCallback
import app.deviceadd.OnvifDeviceListener
import app.res.StringRes
import app.ui.binding5.RefreshListBinding4
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.log.TPLog
import com.jaltatia.phone.network.TPWifiManager
import com.jaltatia.phone.network.TPWifiScanResult
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tpdeviceaddimplmodule.ui.WifiScanResultAdapter
import com.jaltatia.tpdeviceaddimplmodule.ui.wifidirect.WiFiDirectEnterDevicePasswordDialog
import com.jaltatia.tpdeviceaddimplmodule.ui.wifidirect.WiFiDirectHelpActivity
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.CommonRefreshHeader
import com.jaltatia.util.TPViewUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import tracelog.MethodTrace

class SecurityTesterAddByWiFiDirectActivity : CommonBaseActivity<RefreshListBinding4>(),
    WifiScanResultAdapter.OnItemClickListener,
    WiFiDirectEnterDevicePasswordDialog.PasswordConfirmListener,
    OnRefreshListener {

    companion object {
        /**
         * The request tags below are built from this simple name, for example
         * "SecurityTesterAddByWiFiDirectActivity_reqDiscoverDevice". They are passed to the
         * repository calls so those requests can be named again in onDestroy.
         */
        val tag = SecurityTesterAddByWiFiDirectActivity::class.java.simpleName
        private val discoverReqTag = "${tag}_reqDiscoverDevice"
        private val addDeviceReqTag = "${tag}_reqAddDeviceToLocal"

        fun start(activity: Activity) {
            MethodTrace.enter(73205)
            activity.startActivity(Intent(activity, SecurityTesterAddByWiFiDirectActivity::class.java))
            MethodTrace.exit(73205)
        }
    }

    /**
     * Passes a single SSID prefix to DefaultWifiMatcher. A new instance is handed to every scan
     * that startScan begins.
     */
    inner class TesterSsidMatcher : TPWifiManager.DefaultWifiMatcher(arrayOf("ACMENET_CTESTER_")) {
        init {
            MethodTrace.enter(73211)
            MethodTrace.exit(73211)
        }
    }

    private var wifiEventSubscriber: TPWifiManager.WifiEventSubscriber? = null
    /**
     * Created in registerWifiSubscriber, before initViews builds the adapter from it. onWifiEvent
     * refills this same list and then calls notifyDataSetChanged, so the list is never replaced
     * with a new one.
     */
    private var scanResults: ArrayList<TPWifiScanResult>? = null

    private var adapter: WifiScanResultAdapter? = null
    /**
     * Holds the id of the latest request. Events carrying any other reqID are ignored, so a result
     * from an older scan or connect cannot update the screen after a newer request replaces the
     * id.
     */
    private var scanReqId: Int = 0
    private var connectReqId: Int = 0
    /**
     * Stays -1 until onDevicesFound picks a device. It is then passed to the success screen and
     * shown in the port prompt.
     */
    private var deviceId: Long = -1L

    private var selectedResult: TPWifiScanResult? = null
    private var passwordDialog: WiFiDirectEnterDevicePasswordDialog? = null
    /**
     * Set from recoverAndFinish in onCreate and handed back to restoreActivity in onDestroy.
     */
    private var restored = false
    /**
     * This is the device login password, not the Wi-Fi password. onDevicesFound resets it to empty
     * and onPasswordConfirmed replaces it.
     */
    private var password = ""
    /**
     * The login port. It is reset to 80 on each discovery, and a valid number from the port dialog
     * replaces it.
     */
    private var port = 80

    override fun createBinding(): RefreshListBinding4 {
        MethodTrace.enter(73321)
        val binding = RefreshListBinding4.inflate(layoutInflater)
        MethodTrace.exit(73321)
        return binding
    }

    /**
     * Called from onCreate after registerWifiSubscriber. If that order were reversed, scanResults
     * would still be null here, the let would yield null and the list would get no adapter.
     */
    fun initViews() {
        MethodTrace.enter(73440)
        setContentView((binding as RefreshListBinding4).root)
        (binding as RefreshListBinding4).titleBar.updateLeftImage(DrawableIds.titleBarBack) { onBackClick() }
        (binding as RefreshListBinding4).titleBar.updateDividerVisibility(View.INVISIBLE)
        (binding as RefreshListBinding4).refreshLayout.setRefreshHeader(CommonRefreshHeader(this))
        startScan()
        adapter = scanResults?.let {
            WifiScanResultAdapter(
                this,
                it,
                this,
                false
            )
        }
        (binding as RefreshListBinding4).listView.adapter = adapter
        (binding as RefreshListBinding4).listView.layoutManager = LinearLayoutManager(this)
        (binding as RefreshListBinding4).toolbarInclude.run {
            // The views in toolbarInclude send their clicks to onClick.
            textView1.setOnClickListener(this@SecurityTesterAddByWiFiDirectActivity)
            textView3.setOnClickListener(this@SecurityTesterAddByWiFiDirectActivity)
            textView4.setOnClickListener(this@SecurityTesterAddByWiFiDirectActivity)
        }
        // Shows the header with a rotating icon while the first scan runs. finishRefresh or a
        // non-empty setEmptyVisible hides it again.
        TPViewUtils.setVisibility(View.VISIBLE, (binding as RefreshListBinding4).headerLayout)
        DeviceAddUtils.RotateAnimHelper.startRotation((binding as RefreshListBinding4).emptyIcon)
        MethodTrace.exit(73440)
    }

    /**
     * Only records the two request tags in pendingPermissions. onDestroy later hands that
     * collection to both onEventNames calls.
     */
    override fun initView() {
        MethodTrace.enter(73466)
        pendingPermissions.add(discoverReqTag)
        pendingPermissions.add(addDeviceReqTag)
        MethodTrace.exit(73466)
    }

    private fun onBackClick() {
        MethodTrace.enter(73494)
        finish()
        MethodTrace.exit(73494)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(73326)
        // When recoverAndFinish returns true, the method returns at once. No subscriber is
        // registered and no views are set up.
        restored = AppRecoveryUtils.recoverAndFinish(this)
        if (restored) {
            MethodTrace.exit(73326)
            return
        }
        super.onCreate(savedInstanceState)
        registerWifiSubscriber()
        initViews()
        MethodTrace.exit(73326)
    }

    override fun onDestroy() {
        MethodTrace.enter(73333)
        // The Wi-Fi subscriber is unregistered and the request tags are passed on only when
        // restoreActivity returns false.
        if (AppRecoveryUtils.restoreActivity(this, restored)) {
            MethodTrace.exit(73333)
            return
        }
        super.onDestroy()
        wifiEventSubscriber?.let {
            TPWifiManager.getInstance(applicationContext).unRegisterSubscriber(it)
        }
        DevAddContext.onEventNames(pendingPermissions)
        DeviceAddRepository.onEventNames(pendingPermissions)
        MethodTrace.exit(73333)
    }

    fun registerWifiSubscriber() {
        MethodTrace.enter(73340)
        scanResults = ArrayList()
        // Every Wi-Fi event is forwarded to onWifiEvent. The subscriber is kept in a field so
        // onDestroy can unregister the same instance.
        wifiEventSubscriber = TPWifiManager.WifiEventSubscriber {
            onWifiEvent(it)
        }
        TPWifiManager.getInstance(applicationContext).registerSubscriber(wifiEventSubscriber)
        MethodTrace.exit(73340)
    }

    private fun onWifiEvent(event: TPWifiManager.WifiEvent) {
        MethodTrace.enter(73491)
        // msgID 0 carries a scan result and msgID 1 carries a connect result. In both cases param1
        // holds the outcome.
        when (event.msgID) {
            // scan result
            0 -> {
                if (event.reqID == scanReqId) {
                    finishRefresh()
                    // The list is cleared even when the scan failed. A failed scan therefore
                    // leaves the list empty, and the empty view is shown.
                    scanResults?.clear()
                    // param1 equal to 0 means success, and the payload fills the list. Any other
                    // value shows the empty view instead.
                    if (event.param1 == 0) {
                        scanResults?.addAll(event.payload)
                        setEmptyVisible(false)
                    } else {
                        setEmptyVisible(true)
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
            // connect result
            1 -> if (event.reqID == connectReqId) {
                when (event.param1) {
                    -2 -> {
                        TPLog.d(tag, "wifi connect timeout")
                        dismissLoading()
                        DeviceAddUtils.showTipsDialog(
                            this, tag, 5,
                        )
                    }
                    -3 -> {
                        // An authentication failure asks for the Wi-Fi password again. The next
                        // attempt then goes through connectWithPassword.
                        dismissLoading()
                        TPLog.d(tag, "wifi auth error")
                        showPasswordDialog()
                    }
                    0 -> {
                        // On a successful connect, the loading indicator is left running. The
                        // discovery callbacks dismiss it.
                        searchOnvifDevices()
                    }
                    else -> {
                        dismissLoading()
                        DeviceAddUtils.showTipsDialog(
                            this, tag, 5,
                        )
                    }
                }
            }
        }
        MethodTrace.exit(73491)
    }

    /**
     * toolbarInclude acts as the empty view, and footerLayout is always given the opposite
     * visibility. For example, passing true shows the no-Wi-Fi image and text and hides the
     * footer.
     */
    fun setEmptyVisible(isEmpty: Boolean) {
        MethodTrace.enter(73359)
        (binding as RefreshListBinding4).toolbarInclude.root.visibility = if (isEmpty) View.VISIBLE else View.GONE
        (binding as RefreshListBinding4).toolbarInclude.root.setBackgroundResource(ColorRes.emptyBackground)
        (binding as RefreshListBinding4).footerLayout.visibility = if (isEmpty) View.GONE else View.VISIBLE
        if (isEmpty) {
            (binding as RefreshListBinding4).toolbarInclude.imageView.setImageResource(DrawableIds.noWifiFound)
            (binding as RefreshListBinding4).toolbarInclude.textView2.setText(StringRes.noTesterWifiFound)
        } else {
            // A non-empty result also hides the header that initViews showed, just as
            // finishRefresh does.
            TPViewUtils.setVisibility(View.GONE, (binding as RefreshListBinding4).headerLayout)
        }
        MethodTrace.exit(73359)
    }

    /**
     * Stops the pull-to-refresh animation and hides the header. It is called when a matching scan
     * result arrives or when a scan cannot be started.
     */
    fun finishRefresh() {
        MethodTrace.enter(73370)
        (binding as RefreshListBinding4).refreshLayout.finishRefresh()
        TPViewUtils.setVisibility(View.GONE, (binding as RefreshListBinding4).headerLayout)
        MethodTrace.exit(73370)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(73390)
        TrackProxy.onViewClicked(v)
        super.onClick(v)

        // The settings buttons open system pages. The refresh button changes the footer text to
        // the searching message before it scans again.
        when (v.id) {
            IdRes.goAppSettingsBtn -> {
                TPSystemUtils.getAppDetailSettingIntent(this)
            }
            IdRes.helpBtn -> {
                WiFiDirectHelpActivity.startWithListType(this, 5)
            }
            IdRes.goLocationSettingsBtn -> {
                TPSystemUtils.goToLocationServiceSettingPage(this)
            }
            IdRes.refreshBtn -> {
                TPViewUtils.setText((binding as RefreshListBinding4).footerText, getString(StringRes.searchingTester))
                startScan()
            }
        }
        MethodTrace.exit(73390)
    }

    fun startScan() {
        MethodTrace.enter(73366)

        // Overwrites scanReqId, so only this scan's result will be accepted by onWifiEvent.
        scanReqId = TPWifiManager.getInstance(applicationContext).scan(TesterSsidMatcher(), null)
        // A negative id means the scan did not start. The refresh indicator is stopped right away.
        if (scanReqId < 0) {
            finishRefresh()
        }
        MethodTrace.exit(73366)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        MethodTrace.enter(73377)
        (binding as RefreshListBinding4).refreshLayout.autoRefresh(0, 0, 0f, true)
        setEmptyVisible(false)
        startScan()
        MethodTrace.exit(73377)
    }

    override fun onItemClick(position: Int) {
        MethodTrace.enter(73410)
        // The position indexes the same list the adapter shows.
        selectedResult = scanResults?.get(position)
        selectedResult?.run {
            // If the phone is already on the tapped SSID, no connection is made and discovery
            // starts at once.
            if (TPWifiManager.getInstance(applicationContext).isWifiConnected
                && ssid == TPWifiManager.getInstance(applicationContext).currentSSID
            ) {
                searchOnvifDevices()
            } else {
                // auth equal to 0 is handled without asking for a password. setPassword(null)
                // clears any password left over from an earlier attempt before the connect.
                if (auth == 0) {
                    setPassword(null)
                    connectReqId = TPWifiManager.getInstance(applicationContext).connect(
                        this,
                        true
                    )
                    // A returned id of -1 means the connect did not start. In that case only a
                    // toast is shown and no loading indicator appears.
                    if (connectReqId != -1) {
                        showLoading(null)
                    } else {
                        showToast(getString(StringRes.wifiConnectFailed))
                    }
                } else {
                    // On Android 10 (API 29) and above, a secured network first asks for the
                    // password. Below that, connect is called directly with false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        showPasswordDialog()
                    } else {
                        connectReqId = TPWifiManager.getInstance(applicationContext).connect(
                            this,
                            false
                        )
                        if (connectReqId != -1) {
                            showLoading(null)
                        } else {
                            showToast(getString(StringRes.wifiConnectFailed))
                        }
                    }
                }
            }
        }
        MethodTrace.exit(73410)
    }

    fun searchOnvifDevices() {
        MethodTrace.enter(73461)
        // Registers the discovery callback with type 5 under discoverReqTag. Its results arrive in
        // the three callbacks below.
        DeviceAddRepository.registerDeviceCallback(5, object : OnvifDeviceListener {
            override fun onStart() {
                MethodTrace.enter(73274)
                this@SecurityTesterAddByWiFiDirectActivity.showLoading(null)
                MethodTrace.exit(73274)
            }

            override fun onError(errorCode: Int) {
                MethodTrace.enter(73279)
                this@SecurityTesterAddByWiFiDirectActivity.dismissLoading()
                // The loading indicator is dismissed first. The toast is skipped if the activity
                // has already been destroyed.
                if (isDestroyed) {
                    MethodTrace.exit(73279)
                    return
                }
                showToast(TPNetworkContext.getErrorMessage(errorCode))
                MethodTrace.exit(73279)
            }

            override fun onDevicesFound(devs: ArrayList<DeviceBeanFromOnvif>) {
                MethodTrace.enter(73305)
                this@SecurityTesterAddByWiFiDirectActivity.dismissLoading()
                if (isDestroyed) {
                    MethodTrace.exit(73305)
                    return
                }
                val actualDevices = ArrayList<DeviceBeanFromOnvif>()
                // Only NVR devices with subType 6 are kept. For example, if discovery returns
                // three devices and the second and third match, the second device's id becomes
                // deviceId.
                actualDevices.addAll(devs.filter { it.isNVR() && it.subType == 6 })
                if (actualDevices.size == 0) {
                    showToast(getString(StringRes.noTesterDeviceFound))
                } else {
                    // Port and password are reset so that a retry from an earlier device does not
                    // carry over. The first login always uses port 80 with an empty password.
                    deviceId = actualDevices[0].id
                    // reset password to empty and port to 80 before adding the device
                    port = 80
                    password = ""
                    loginAndAddDevice()
                }
                MethodTrace.exit(73305)
            }
        }, discoverReqTag)
        MethodTrace.exit(73461)
    }

    fun showPasswordDialog() {
        MethodTrace.enter(73455)
        // Asks for the Wi-Fi password of selectedResult. Confirming closes the dialog and passes
        // the entered text to connectWithPassword.
        CommonWithPicEditTextDialog.newInstanceTitleOnly(
            getString(StringRes.wifiPasswordTitle),
            true,
            false,
            2,
        ).setOnConfirmClickListener {
            MethodTrace.enter(73501)
            it.dismiss()
            connectWithPassword(it.editText.clearEditText.text.toString())
            MethodTrace.exit(73501)
        }.show(supportFragmentManager, tag)
        MethodTrace.exit(73455)
    }

    /**
     * Called from WiFiDirectEnterDevicePasswordDialog. It dismisses passwordDialog if that field
     * holds one.
     */
    override fun onCancel() {
        MethodTrace.enter(73343)
        dismissDialog()
        MethodTrace.exit(73343)
    }

    fun dismissDialog() {
        MethodTrace.enter(73458)
        passwordDialog?.dismiss()
        MethodTrace.exit(73458)
    }

    /**
     * Stores the device login password and then retries the login right away.
     */
    override fun onPasswordConfirmed(password: String) {
        MethodTrace.enter(73347)
        this.password = password
        loginAndAddDevice()
        showLoading(null)
        MethodTrace.exit(73347)
    }

    /**
     * The Wi-Fi password is written onto selectedResult itself before connect is called. If
     * selectedResult is null, the check below uses whatever connectReqId already held.
     */
    fun connectWithPassword(wifiPassword: String) {
        MethodTrace.enter(73449)
        selectedResult?.let {
            it.password = wifiPassword
            connectReqId = TPWifiManager.getInstance(applicationContext).connect(it, true)
        }
        if (connectReqId != -1) {
            showLoading(null)
        } else {
            showToast(getString(StringRes.wifiConnectFailed))
        }
        MethodTrace.exit(73449)
    }

    fun loginAndAddDevice() {
        MethodTrace.enter(73464)
        // Logs in as admin at the current Wi-Fi gateway address, using the shared port and
        // password. The response arrives under addDeviceReqTag.
        DeviceAddRepository.addDeviceByIpDefault(
            TPWifiManager.getInstance(applicationContext).gateWayString,
            port, "admin", password, "", 0,
            0, 5, 0, object : LoginCallback {
                override fun onFailure() {
                    MethodTrace.enter(73221)
                    this@SecurityTesterAddByWiFiDirectActivity.showLoading(null)
                    MethodTrace.exit(73221)
                }

                override fun onLoginSuccess(res: DevLoginResponse) {
                    MethodTrace.enter(73241)
                    dismissLoading()
                    // error 0 opens the success screen for deviceId. Errors -2 and -15 offer a
                    // port change. Any other code shows its error message as a toast.
                    if (res.error == 0) {
                        SecurityTesterDeviceAddSuccessTipActivity.launch(
                            this@SecurityTesterAddByWiFiDirectActivity,
                            deviceId,
                            5
                        )
                    } else if (res.error == -2 || res.error == -15) {
                        TipsDialog.newInstance(
                            getString(StringRes.loginFailedTitle),
                            getString(StringRes.loginFailedContent),
                            false,
                            false
                        )
                            .addButton(1, getString(StringRes.changePort))
                            .addButton(2, getString(StringRes.cancel))
                            .setOnClickListener { id, dialog ->
                                MethodTrace.enter(73261)
                                dialog.dismiss()
                                if (id == 1) {
                                    // Asks for a port number. The hint text is formatted with
                                    // deviceId.
                                    CommonWithPicEditTextDialog.newInstanceBasic(
                                        getString(StringRes.portInputTitle),
                                        getString(StringRes.portInputHint, deviceId),
                                        true,
                                        false,
                                        1
                                    ).setOnConfirmClickListener {
                                        MethodTrace.enter(73251)
                                        it.dismiss()
                                        // Entering "8080" sets port to 8080. An empty or
                                        // non-numeric entry leaves port unchanged, and the login
                                        // is retried with the previous value.
                                        it.editText.clearEditText.text.toString().takeIf { portStr -> portStr != "" }
                                            ?.toIntOrNull()?.let {
                                                this@SecurityTesterAddByWiFiDirectActivity.port =
                                                    it
                                            }
                                        loginAndAddDevice()
                                        this@SecurityTesterAddByWiFiDirectActivity.showLoading(null)
                                        MethodTrace.exit(73251)
                                    }.show(supportFragmentManager, tag)
                                }
                                MethodTrace.exit(73261)
                            }
                            .show(supportFragmentManager, tag)
                    } else {
                        this@SecurityTesterAddByWiFiDirectActivity.showToast(
                            TPNetworkContext.getErrorMessage(
                                res.error
                            )
                        )
                    }
                    MethodTrace.exit(73241)
                }
            }, addDeviceReqTag
        )
        MethodTrace.exit(73464)
    }
}
