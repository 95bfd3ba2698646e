/*
 * Shows a device's saved WiFi networks with the one it is on now, and lets the user add, connect
 * to, edit or forget an entry. launchForResult passes the device ids and current network as
 * extras. initData copies them into the view model, and the view model's list-status and
 * connect-result streams then drive the screen. Connecting runs from a confirm dialog through
 * connectSsid, then to the connect-result observer, which shows a progress dialog, one of several
 * error dialogs, or leaves the screen. When the connected SSID has changed, leaving returns it and
 * its rssi to the caller.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.galrinix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.galrinix.GalriNixAdapter
import app.galrinix.SettingWiFiViewModel
import app.res.ColorRes
import app.res.ServiceLocator
import com.alibaba.android.arouter.launcher.ARouter
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import app.devicehelper.AppRecoveryUtils
import ui.binding2.RecyclerListBinding5

/**
 * Multi-SSID WiFi setting activity.
 * Displays list of configured WiFi networks with add/connect/edit/remove functionality.
 */
class SettingWiFiActivity : DeviceWakeUpActivity<SettingWiFiViewModel, RecyclerListBinding5>() {

    // The base's view model and binding, under the names the page reads them by.
    private val mViewModel get() = viewModel
    private val mBinding get() = binding

    /**
     * Reported as the class name, and used as the fragment tag for every dialog shown here.
     */
    private val simpleName = SettingWiFiActivity::class.java.simpleName

    /**
     * Set in initRecyclerView; stays null if the layout has no view with rv_ssid_list.
     */
    private var recyclerView: RecyclerView? = null
    private var adapter: GalriNixAdapter? = null
    /**
     * Holds the last progress dialog from showConnectingDialog, so handleConnectResult can dismiss
     * it when a final status arrives.
     */
    private var connectingDialog: ConnectingWiFiProgressDialog? = null

    // Set when creation was intercepted, so destruction is handled the same way
    private var createIntercepted = false

    /**
     * ViewModelProvider scopes the view model to this activity, so the same instance, with its
     * list and ids, survives configuration changes.
     */
    override fun createViewModel(): SettingWiFiViewModel {
        return ViewModelProvider(this)[SettingWiFiViewModel::class.java]
    }

    override fun createBinding(): RecyclerListBinding5 {
        return inflateLayout()
    }

    override fun getClassName(): String {
        return simpleName
    }

    override fun onCreate(bundle: Bundle?) {
        // Checked before super.onCreate: when recoverAndFinish returns true, the base creation and
        // the list load are both skipped. The flag is kept for onDestroy.
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (createIntercepted) {
            return
        }
        // The list load starts only after base creation, and its outcome arrives through
        // getListStatus.
        super.onCreate(bundle)
        (mViewModel as SettingWiFiViewModel).loadSsidList()
    }

    override fun onDestroy() {
        // The same flag is passed back, and when restoreActivity returns true, super.onDestroy is
        // skipped.
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            return
        }
        super.onDestroy()
    }

    /**
     * Reads the extras written by launchForResult, with -1 as the default for the three ids and 0
     * for rssi. previousSsid copies connectedSsid at entry and is the baseline that the list
     * observer and handleBack compare against.
     */
    override fun initData(bundle: Bundle?) {
        (mViewModel as SettingWiFiViewModel).requestId = intent.getLongExtra("extra_device_id", -1L)
        (mViewModel as SettingWiFiViewModel).galriNixIndex = intent.getIntExtra("extra_channel_id", -1)
        (mViewModel as SettingWiFiViewModel).slotIndex = intent.getIntExtra("extra_list_type", -1)
        (mViewModel as SettingWiFiViewModel).connectedSsid = intent.getStringExtra("setting_ipc_current_ssid")
        (mViewModel as SettingWiFiViewModel).rssi = intent.getIntExtra("setting_ipc_current_rssi", 0)
        (mViewModel as SettingWiFiViewModel).previousSsid = (mViewModel as SettingWiFiViewModel).connectedSsid
    }

    override fun initViews(bundle: Bundle?) {
        val binding = mBinding as RecyclerListBinding5
        binding.titleBar.updateCenterText(getString(StringRes.setting_dev_multi_ssid_wifi_list_title))
            .updateLeftImage(ResourceIds.ic_title_back, this)

        // Registers this activity as summaryText's click listener, so its clicks go to onClick,
        // which dispatches by view id.
        TPViewUtils.setOnClickListenerTo(this, binding.summaryText)

        // Fills the header from the launch extras before the first list load finishes.
        updateCurrentWifi()
        initRecyclerView()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        (mViewModel as SettingWiFiViewModel).getListStatus().observe(this) { status ->
            if (status == 1) {
                refreshList()
                if (!TextUtils.equals(
                        (mViewModel as SettingWiFiViewModel).connectedSsid,
                        (mViewModel as SettingWiFiViewModel).previousSsid
                    )
                ) {
                    updateCurrentWifi()
                }
            }
        }

        (mViewModel as SettingWiFiViewModel).getConnectResult().observe(this) { status ->
            if (status == 0) {
                // Status 0 with slotIndex 1 leaves for the home screen; status 0 with any other
                // slotIndex shows the progress dialog.
                if ((mViewModel as SettingWiFiViewModel).slotIndex == 1) {
                    navigateToHome()
                } else {
                    showConnectingDialog()
                }
            } else if (status == 1) {
                // Status 1 completes the progress dialog if one was shown; with none, the safe
                // call does nothing.
                connectingDialog?.completeProgress()
            } else {
                // Any other status is treated as a failure code. A null targetSsid becomes an
                // empty string so the dialogs can format it.
                handleConnectResult(status, (mViewModel as SettingWiFiViewModel).targetSsid ?: "")
            }
        }
    }

    /**
     * Cancelling the progress dialog leaves for home, while its onComplete callback shows the
     * connect-failed text as a toast.
     */
    private fun showConnectingDialog() {
        val dialog = ConnectingWiFiProgressDialog.newInstance()
        dialog.setListener(object : ConnectingWiFiProgressDialog.ProgressListener {
            override fun onCancel() {
                navigateToHome()
            }

            override fun onComplete() {
                showToast(dialog.getString(StringRes.device_setting_wifi_connect_failed))
            }
        })
        dialog.show(supportFragmentManager, getClassName())
        // Stored after show so a later failure status can dismiss this dialog.
        connectingDialog = dialog
    }

    private fun initRecyclerView() {
        recyclerView = findViewById(ViewIds.rv_ssid_list)
        recyclerView?.let { rv ->
            rv.layoutManager = GridLayoutManager(this, 1)
            adapter = GalriNixAdapter(this, ResourceIds2.item_multi_ssid, object : GalriNixAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    showItemDialog(position)
                }
            })
            // The adapter gets the view model's ssidList once, here. refreshList later only calls
            // notifyDataSetChanged, so entries must change inside that same list.
            adapter!!.setData((mViewModel as SettingWiFiViewModel).ssidList)
            rv.adapter = adapter
        }
    }

    private fun inflateLayout(): RecyclerListBinding5 {
        return RecyclerListBinding5.inflate(layoutInflater)
    }

    /**
     * Redraws the header from the view model's connectedSsid and rssi. The observer and initViews
     * call it, so keep those two fields current before either runs.
     */
    private fun updateCurrentWifi() {
        TPViewUtils.setText(
            (mBinding as RecyclerListBinding5).captionText,
            (mViewModel as SettingWiFiViewModel).connectedSsid
        )
        TPViewUtils.setImageSource(
            (mBinding as RecyclerListBinding5).leadingIcon,
            getWifiSignalIcon((mViewModel as SettingWiFiViewModel).rssi)
        )
    }

    /**
     * actionLayout is hidden when the list is empty. footerLayout stays visible while the count is
     * below maxSsidIndex: with a maximum of 3, two saved networks show it and three hide it.
     */
    private fun refreshList() {
        TPViewUtils.setVisibility(
            if ((mViewModel as SettingWiFiViewModel).ssidList.isEmpty()) View.GONE else View.VISIBLE,
            (mBinding as RecyclerListBinding5).actionLayout
        )
        TPViewUtils.setVisibility(
            if ((mViewModel as SettingWiFiViewModel).ssidList.size < (mViewModel as SettingWiFiViewModel).maxSsidIndex) View.VISIBLE else View.GONE,
            (mBinding as RecyclerListBinding5).footerLayout
        )
        adapter?.notifyDataSetChanged()
    }

    /**
     * Reloading goes through the same loadSsidList call as onCreate, so its result also comes back
     * through the list-status observer.
     */
    override fun reqData() {
        (mViewModel as SettingWiFiViewModel).loadSsidList()
    }

    override fun onClick(view: View) {
        // The base handler runs first, then the view id picks the action.
        super.onClick(view)
        val id = view.id
        if (id == ViewIds.ib_back) {
            handleBack()
        } else if (id == ViewIds.ll_add_wifi) {
            // The add screen opens only when both location permissions are held. Otherwise a saved
            // preference picks the next step: true asks the system for the permissions, false
            // shows the location guide tip and asks for nothing.
            if (hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
                SettingWiFiConfigActivity.startForAdd(
                    this,
                    (mViewModel as SettingWiFiViewModel).requestId,
                    (mViewModel as SettingWiFiViewModel).galriNixIndex,
                    (mViewModel as SettingWiFiViewModel).slotIndex
                )
            } else if (getBooleanPref(
                    this,
                    "permission_tips_known_auto_scan_device_location"
                )
            ) {
                requestPermission(
                    this,
                    this,
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"
                )
            } else {
                showErrorTip(getString(StringRes.guide_location_permission_message))
            }
        }
    }

    override fun onPermissionCancelled() {
        // A cancelled request is retried under a different preference key, asking for the same two
        // location permissions.
        requestPermissions(
            "permission_tips_known_device_add_smart_config_location",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )
    }

    override fun onPermissionGranted(list: List<String>) {
        // Both permissions are checked again, because the granted list may hold only one of them;
        // with only one, nothing opens.
        if (hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            SettingWiFiConfigActivity.startForAdd(
                this,
                (mViewModel as SettingWiFiViewModel).requestId,
                (mViewModel as SettingWiFiViewModel).galriNixIndex,
                (mViewModel as SettingWiFiViewModel).slotIndex
            )
        }
    }

    override fun onPermissionDenied(list: List<String>, z: Boolean) {
        // The denial flag is not used; any denial shows the scan permission guide.
        showPermissionDialog(getString(StringRes.guide_location_permission_for_scan_message))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 with data is handled, and only when the config screen reports
        // success. Any other result leaves the list as it is.
        if (resultCode == 1 && data != null) {
            if (data.getBooleanExtra("setting_ipc_config_wifi_succeed", false)) {
                (mViewModel as SettingWiFiViewModel).updateSsidList()
                refreshList()
                if (data.getBooleanExtra("setting_ipc_config_wifi_auto_connect", false)) {
                    val ssid = data.getStringExtra("setting_ipc_config_wifi_ssid")
                    // With auto-connect and a non-empty SSID, the connection starts right away and
                    // its outcome comes through getConnectResult. Without auto-connect, a
                    // configured toast is shown instead.
                    if (!ssid.isNullOrEmpty()) {
                        (mViewModel as SettingWiFiViewModel).connectSsid(ssid)
                    }
                } else {
                    showToast(getString(StringRes.device_setting_wifi_configured))
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back key and title bar back both go through handleBack, so the result is set the same
        // way on either path.
        handleBack()
    }

    private fun handleBack() {
        // A result is set only when the screen started with a known SSID and the connected one now
        // differs. For example, previous "A" and now "B" returns B; an empty previousSsid returns
        // no result.
        if (!TextUtils.isEmpty((mViewModel as SettingWiFiViewModel).previousSsid) &&
            !TextUtils.equals(
                (mViewModel as SettingWiFiViewModel).connectedSsid,
                (mViewModel as SettingWiFiViewModel).previousSsid
            )
        ) {
            setResultWithCurrentWifi()
        }
        finish()
    }

    private fun setResultWithCurrentWifi() {
        val intent = Intent()
        // Uses the same extra keys that launchForResult writes, so the caller reads current SSID
        // and rssi back under names it already uses.
        intent.putExtra("setting_ipc_current_ssid", (mViewModel as SettingWiFiViewModel).connectedSsid)
        intent.putExtra("setting_ipc_current_rssi", (mViewModel as SettingWiFiViewModel).rssi)
        setResult(1, intent)
    }

    private fun getWifiSignalIcon(strength: Int): Int {
        // The signal level is appended to a fixed drawable name: rssi 3 looks up device_add_wifi3.
        // getIdentifier returns 0 when no such drawable exists.
        val resId = "device_add_wifi$strength"
        return getResources().getIdentifier(resId, "drawable", getPackageName())
    }

    // Dialog methods
    private fun showItemDialog(position: Int) {
        // Out-of-range positions and entries with a null SSID open no dialog.
        if (position < 0 || position >= (mViewModel as SettingWiFiViewModel).ssidList.size) return
        val ssid = (mViewModel as SettingWiFiViewModel).ssidList[position].ssid ?: return

        // Bottom sheet with connect, forget and edit. Each action dismisses the sheet before
        // starting its next step.
        val dialog = CustomLayoutDialog.init()
        dialog.setLayoutId(ResourceIds2.dialog_multi_ssid_operation)
            .setConvertViewHolder { holder, _ ->
                holder.setText(ViewIds.tv_ssid_name, ssid)
                holder.setOnClickListener(ViewIds.tv_connect) { v ->
                    dialog.dismiss()
                    showConnectConfirmDialog(ssid)
                }
                holder.setOnClickListener(ViewIds.tv_forget) { v ->
                    dialog.dismiss()
                    showForgetDialog(ssid)
                }
                holder.setOnClickListener(ViewIds.tv_edit) { v ->
                    dialog.dismiss()
                    SettingWiFiConfigActivity.startForEdit(
                        this,
                        (mViewModel as SettingWiFiViewModel).requestId,
                        (mViewModel as SettingWiFiViewModel).galriNixIndex,
                        (mViewModel as SettingWiFiViewModel).slotIndex,
                        ssid
                    )
                }
            }
            .setShowBottom(true)
            .setDimAmount(0.3f)
            .show(supportFragmentManager)
    }

    private fun showConnectConfirmDialog(ssid: String) {
        // Button ids decide the outcome: 2 is Connect and 1 is Cancel, and only 2 starts the
        // connection.
        TipsDialog.newInstance(
            getString(StringRes.device_setting_wifi_connect_confirm_title),
            getString(StringRes.device_setting_wifi_connect_confirm_msg),
            false,
            false
        )
            .addButton(2, getString(StringRes.common_connect), ColorRes.dialog_button_positive)
            .addButton(1, getString(StringRes.common_dialog_cancel))
            .setOnClickListener { which, dialog ->
                dialog.dismiss()
                if (which == 2) {
                    (mViewModel as SettingWiFiViewModel).connectSsid(ssid)
                }
            }
            .show(supportFragmentManager, getClassName())
    }

    private fun showForgetDialog(ssid: String) {
        // Forget follows the same button-id rule: only id 2 removes the SSID, and the list-status
        // observer then refreshes the screen.
        TipsDialog.newInstance(
            getString(StringRes.device_setting_wifi_forget_confirm_title, ssid),
            getString(StringRes.device_setting_wifi_forget_confirm_msg),
            false,
            false
        )
            .addButton(2, getString(StringRes.common_forget), ColorRes.dialog_button_forget)
            .addButton(1, getString(StringRes.common_dialog_cancel))
            .setOnClickListener { which, dialog ->
                dialog.dismiss()
                if (which == 2) {
                    (mViewModel as SettingWiFiViewModel).removeSsid(ssid)
                }
            }
            .show(supportFragmentManager, getClassName())
    }

    private fun showRetryDialog(ssid: String) {
        // Reconfiguration opens the failure help screen with 1, where showConnectErrorDialog
        // passes 0 to the same screen.
        TipsDialog.newInstance(
            getString(StringRes.device_setting_wifi_connect_failed_mesh, ssid),
            getString(StringRes.device_setting_wifi_connect_failed_comment, ssid),
            false,
            false
        )
            .addButton(2, getString(StringRes.device_setting_wifi_reconfiguration), ColorRes.dialog_button_positive)
            .addButton(1, getString(StringRes.common_cancel))
            .setOnClickListener { which, dialog ->
                dialog.dismiss()
                if (which == 2) {
                    SettingConnectWiFiFailActivity.start(this, 1)
                }
            }
            .show(supportFragmentManager, getClassName())
    }

    private fun showPasswordErrorDialog(ssid: String) {
        // This dialog has an empty message and only a title naming the SSID. Choosing reconfigure
        // reopens the config screen in edit mode for that SSID.
        TipsDialog.newInstance(
            getString(StringRes.device_setting_wifi_connect_failed_password_dialog_title, ssid),
            "",
            false,
            false
        )
            .addButton(2, getString(StringRes.device_setting_wifi_reconfigure_dialog_message), ColorRes.dialog_button_positive)
            .addButton(1, getString(StringRes.common_cancel))
            .setOnClickListener { which, dialog ->
                dialog.dismiss()
                if (which == 2) {
                    SettingWiFiConfigActivity.startForEdit(
                        this,
                        (mViewModel as SettingWiFiViewModel).requestId,
                        (mViewModel as SettingWiFiViewModel).galriNixIndex,
                        (mViewModel as SettingWiFiViewModel).slotIndex,
                        ssid
                    )
                }
            }
            .show(supportFragmentManager, getClassName())
    }

    private fun showConnectErrorDialog(ssid: String) {
        // Reconfiguration here opens the failure help screen with 0.
        TipsDialog.newInstance(
            getString(StringRes.connect_target_wifi_failed_no_responsed, ssid),
            "",
            false,
            false
        )
            .addButton(2, getString(StringRes.device_setting_wifi_reconfiguration), ColorRes.dialog_button_positive)
            .addButton(1, getString(StringRes.common_cancel))
            .setOnClickListener { which, dialog ->
                dialog.dismiss()
                if (which == 2) {
                    SettingConnectWiFiFailActivity.start(this, 0)
                }
            }
            .show(supportFragmentManager, getClassName())
    }

    private fun showConnectFailDialog() {
        // Only button 2 opens the offline help screen for this device; the OK button and any other
        // id leave for home.
        TipsDialog.newInstance(
            getString(StringRes.connect_target_wifi_failed),
            "",
            false,
            false
        )
            .addButton(2, getString(StringRes.device_setting_wifi_reconfiguration), ColorRes.dialog_button_positive)
            .addButton(1, getString(StringRes.common_ok))
            .setOnClickListener { which, dialog ->
                dialog.dismiss()
                if (which == 2) {
                    ServiceLocator.getStartDeviceAddActivity().startDeviceAddOfflineHelpActivity(
                        this,
                        0,
                        (mViewModel as SettingWiFiViewModel).requestId
                    )
                } else {
                    navigateToHome()
                }
            }
            .show(supportFragmentManager, getClassName())
    }

    private fun handleConnectResult(status: Int, ssid: String) {
        // Dismiss connecting dialog if showing
        if (connectingDialog != null) {
            // The progress dialog is dismissed before any failure dialog, so the two never stack.
            // It stays referenced after dismissal.
            connectingDialog!!.dismiss()
        }
        // Status 2 means a password error, 3 the retry dialog and 4 the no-response dialog. Every
        // other code, such as 5, gets the generic failure dialog.
        when (status) {
            2 ->
                showPasswordErrorDialog(ssid)
            3 ->
                showRetryDialog(ssid)
            4 ->
                showConnectErrorDialog(ssid)
            else ->
                showConnectFailDialog()
        }
    }

    private fun navigateToHome() {
        // slotIndex 0 opens the main screen on tab 0; any other value opens the local device list.
        // Both routes use the same intent flags.
        if ((mViewModel as SettingWiFiViewModel).slotIndex == 0) {
            ARouter.getInstance().build("/ModuleMain/MainActivity")
                .withFlags(603979776)
                .withInt("tab_index", 0)
                .navigation(this)
        } else {
            ARouter.getInstance().build("/DeviceListManager/LocalDeviceListActivity")
                .withFlags(603979776)
                .navigation(this)
        }
    }

    companion object {
        /**
         * The fragment starts the activity, so the result goes to that fragment's onActivityResult
         * with request code 415. The extra keys must match those read in initData.
         */
        @JvmStatic
        fun launchForResult(
            activity: Activity,
            fragment: Fragment,
            requestId: Long,
            galriNixIndex: Int,
            slotIndex: Int,
            currentSsid: String,
            currentRssi: Int
        ) {
            val intent = Intent(activity, SettingWiFiActivity::class.java)
            intent.putExtra("extra_device_id", requestId)
            intent.putExtra("extra_channel_id", galriNixIndex)
            intent.putExtra("extra_list_type", slotIndex)
            intent.putExtra("setting_ipc_current_ssid", currentSsid)
            intent.putExtra("setting_ipc_current_rssi", currentRssi)
            fragment.startActivityForResult(intent, 415)
        }
    }
}
