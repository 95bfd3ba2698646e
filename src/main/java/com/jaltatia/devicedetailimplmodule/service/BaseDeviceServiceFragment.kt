/*
 * Base for device-detail service card fragments. Each card binds a view and a
 * BaseDeviceServiceViewModel, and also reaches a FeatureCardViewModel scoped to the activity,
 * which every card in that activity shares. startObserve connects the per-type status LiveData to
 * the open onPrimaryStatusChanged and onSecondaryStatusChanged hooks. It also listens to the
 * shared model for which service types to refresh and for margin changes. In the password flow,
 * the typed password goes to devReqAuthenticate, and errorType then leads to the error dialog or
 * to onPasswordVerified.
 */
package com.jaltatia.devicedetailimplmodule.service

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.dialog.PicEditTextDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import devicefeature.BaseDeviceServiceViewModel
import devicefeature.DeviceCardTag
import devicefeature.FeatureCardViewModel
import app.devicehelper.AppUtils
import app.devicehelper.BridgeNavigator
import app.devicehelper.DoorbellType
import app.service.status.ServiceStatus
import app.service.status.ServiceType
import tracelog.MethodTrace

abstract class BaseDeviceServiceFragment<VB : ViewBinding, VM : BaseDeviceServiceViewModel> :
    BaseVMFragment<VM, VB>() {

    /**
     * Cache filled lazily by getSharedViewModel. It stays null until the fragment is attached to
     * an activity.
     */
    private var sharedViewModel: FeatureCardViewModel? = null
    /**
     * Set by the dialog's jump listener so that onActivityResult can later close that dialog.
     */
    protected var passwordDialog: PicEditTextDialog? = null
    private var mode: Int = 0

    open fun onPrimaryStatusChanged(status: ServiceStatus) {
    }

    open fun onSecondaryStatusChanged(status: ServiceStatus) {
    }

    open fun onPasswordVerified() {
    }

    private fun observeLiveData() {
        // An empty list asks for a refresh of every service. Otherwise only the listed types are
        // updated, one call per type.
        getSharedViewModel()?.getVisibleServiceTypes()?.observe(viewLifecycleOwner) { serviceTypeList ->
            if (serviceTypeList.isEmpty()) {
                viewModel.updateAllServiceStatus()
            } else {
                serviceTypeList.forEach { type ->
                    viewModel.updateServiceStatusByType(type)
                }
            }
        }
        // When the shared tags change, this card's top margin is read again from the shared model
        // for its own tag.
        getSharedViewModel()?.getTagsChanged()?.observe(viewLifecycleOwner) {
            getSharedViewModel()?.let { vm ->
                val margin = vm.getCardMargin(getDeviceServiceType())
                binding?.root?.let { item ->
                    val layoutParams = item.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = margin
                    item.layoutParams = layoutParams
                }
            }
        }
    }

    abstract fun getDeviceServiceType(): DeviceCardTag

    abstract fun isServiceVisible(): Boolean

    fun onPasswordRetry() {
    }

    private fun gotoOfflineHelp() {
    }

    private fun onDoorbellReady() {
    }

    private fun onWakeUpTipsClosed() {
        onDoorbellReady()
    }

    val deviceForDetail: DeviceForDetail
        get() {
            return viewModel.deviceInfo
        }

    /**
     * GONE removes the card from layout, not just from view. The same visibility is then reported
     * to the shared model under this card's tag.
     */
    fun refreshVisibility() {
        val visible = isServiceVisible()
        binding?.root?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        getSharedViewModel()?.setTagVisible(getDeviceServiceType(), visible)
    }

    /**
     * Uses ViewModelProvider on the host activity, so every card in that activity gets the same
     * instance. A null result, before attach, is not cached, so a later call tries again.
     */
    fun getSharedViewModel(): FeatureCardViewModel? {
        var vm = sharedViewModel
        if (vm == null) {
            vm = activity?.run {
                ViewModelProvider(this).get(FeatureCardViewModel::class.java)
            }
            sharedViewModel = vm
        }
        return vm
    }

    /**
     * Example: a doorbell dual device gives 0. A strict multi-sensor IPC whose currentChannelType
     * is -1 (0xFFFFFFFFu as Int) also gives 0. Any other device with channel type 2 gives 2.
     */
    fun resolveServiceMode(): Int {
        return if (deviceForDetail.isDoorbellDualDevice() || (deviceForDetail.isMultiSensorStrictIPC() && viewModel.currentChannelType == 0xFFFFFFFFu.toInt())) {
            0
        } else {
            viewModel.currentChannelType
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.initLiveDataMaps()
    }

    fun openCloudStorageTips() {
        activity?.let {
            BridgeNavigator.openDeviceServiceState(
                it,
                viewModel.deviceId,
                resolveServiceMode(),
                ""
            )
        }
    }

    fun openCloudStorageDetail() {
        activity?.let {
            RouterServices.getServiceService().openCloudServiceDetail(
                it,
                viewModel.deviceId,
                resolveServiceMode(),
                deviceForDetail.isSupportSmartCloudStorage()
            )
        }
    }

    fun gotoMoreCloudStorageService(
        isCloudStorage: Boolean = false,
        inDetail: Boolean = true
    ) {
        // Returns early for devices where isOthers is true, so no event is recorded and no screen
        // opens.
        if (deviceForDetail.isOthers()) {
            return
        }
        val currentActivity = this.activity
        if (currentActivity != null) {
            // The cloud status event is recorded only when the call comes from the detail view,
            // which is the default.
            if (inDetail) {
                viewModel.recordCloudStatusEvent(currentActivity)
            }
            RouterServices.getServiceService().startCloudServiceActivity(
                currentActivity, this,
                viewModel.deviceId,
                resolveServiceMode(),
                false, isCloudStorage
            )
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Close the pending password dialog once the jump flow reports success
        if (resultCode == 1 && requestCode == 407) {
            passwordDialog?.dismiss()
        }
    }

    fun showPasswordInputDialog(inputType: Int) {
        // The device-password hint is used only when media encryption is supported and inputType
        // is not 1. For example, checkPasswordPrompt passes 35, which selects it.
        val hint = if (deviceForDetail.isDeviceSupportMediaEncrypt()) {
            if (inputType == 1) {
                ResourceIds.device_login_pwd_input_hint
            } else {
                ResourceIds.device_login_device_pwd_input_hint
            }
        } else {
            ResourceIds.device_login_pwd_input_hint
        }
        // The help option is enabled only when all four conditions hold: change-password
        // verification supported, not an "others" device, an account logged in, and list type 0.
        val dialog = CommonWithPicEditTextDialog.newInstanceWithHelp(
            getString(ResourceIds.device_login_pwd_title),
            true, false, 4,
            getString(ResourceIds.device_login_pwd_title),
            getString(hint),
            viewModel.isVerificationChangePwdSupported
                    && !deviceForDetail.isOthers()
                    && RouterServices.getAccountService().isLoggedIn()
                    && deviceForDetail.getListType() == 0
        )
        // The password is read from the field before the dialog closes. The result of
        // devReqAuthenticate comes back through errorType, which startObserve observes.
        dialog.setOnConfirmClickListener { picDialog ->
            val password = dialog.editText.text
            picDialog.dismiss()
            viewModel.devReqAuthenticate(password)
        }
        // The dialog is kept in passwordDialog so that onActivityResult can dismiss it when the
        // jump flow returns.
        dialog.setOnJumpClickListener { picDialog ->
            RouterServices.getDeviceSettingService().startFragmentStringInts(
                dialog,
                deviceForDetail.getCloudDeviceID().orEmpty(), deviceForDetail.getChannelID(), 0
            )
            passwordDialog = picDialog
        }
        dialog.show(childFragmentManager, DETAIL_SHOW_PASSWORD_DIALOG_TAG)
    }

    fun checkPasswordPrompt(): Boolean {
        val needPassword = viewModel.isDeviceBound
        if (needPassword) {
            showPasswordInputDialog(35)
        }
        return needPassword
    }

    override fun startObserve() {
        super.startObserve()
        // Relies on initLiveDataMaps, called from initData, having filled both maps. A type with
        // no entry in a map is skipped by the safe call.
        viewModel.getServiceTypes().forEach { type ->
            viewModel.serviceStatusLiveDataMap[type]?.observe(viewLifecycleOwner) { status ->
                onPrimaryStatusChanged(status)
            }
            viewModel.serviceUpdateLiveDataMap[type]?.observe(viewLifecycleOwner) { status ->
                onSecondaryStatusChanged(status)
            }
        }
        viewModel.errorType.observe(viewLifecycleOwner) { type ->
            if (null == type || type != 0) {
                showPasswordErrorDialog()
            } else {
                onPasswordVerified()
            }
        }
        viewModel.passwordVerify.observe(viewLifecycleOwner) { show ->
            if (show) {
                // The spyhole doorbell type applies only when isSpyholeDoorbell is true. Every
                // other device uses the dry doorbell type.
                val type = if (deviceForDetail.isSpyholeDoorbell()) {
                    DoorbellType.SPYHOLE_DOORBELL
                } else {
                    DoorbellType.DRY_DOORBELL
                }
                AppUtils.showWakeUpTipsByType(
                    childFragmentManager, DETAIL_PASSWORD_WRONG_DIALOG_SERVICE_CARD_WAKE_UP_DIALOG_TAG,
                    type,
                    {
                        // The three lambdas are, in order, retry (reopen the password dialog),
                        // offline help and close. Each is wrapped in MethodTrace enter/exit calls
                        // with matching ids.
                        MethodTrace.enter(66788)
                        showPasswordInputDialog(mode)
                        MethodTrace.exit(66788)
                    },
                    {
                        MethodTrace.enter(66803)
                        gotoOfflineHelp()
                        MethodTrace.exit(66803)
                    },
                    {
                        MethodTrace.enter(66812)
                        onWakeUpTipsClosed()
                        MethodTrace.exit(66812)
                    }
                )
            }
        }
        viewModel.authFail.observe(viewLifecycleOwner) { fail ->
            if (fail) {
                onDoorbellReady()
            }
        }
        // Observers on the shared model are registered last, after this card's own LiveData.
        observeLiveData()
    }

    /**
     * Only records the type in the shared model. Does nothing while the fragment has no activity.
     */
    fun selectServiceType(type: ServiceType) {
        getSharedViewModel()?.setPendingServiceType(type)
    }

    private fun showPasswordErrorDialog() {
        val dialog = TipsDialog.newInstance(
            getString(ResourceIds.device_capability_uncheck),
            null, true, false
        )
        dialog.addButton(
            1,
            getString(ResourceIds.device_login_pwd_dialog_forgot)
        ).addButton(
            2,
            getString(ResourceIds.common_cancel)
        ).setOnClickListener { id, _ ->
            dialog.dismiss()
            // Button 1 is labeled "forgot" and calls onPasswordRetry. Button 2 is labeled "cancel"
            // and only closes the dialog.
            if (id == 1) onPasswordRetry()
        }.show(childFragmentManager, DETAIL_SHOW_PASSWORD_ERROR_DIALOG_TAG)
    }

    /**
     * Tags under which the dialogs are added to childFragmentManager.
     */
    companion object {
        private const val DETAIL_SHOW_PASSWORD_DIALOG_TAG = "show_input_pwd_dialog_tag"
        private const val DETAIL_SHOW_PASSWORD_ERROR_DIALOG_TAG = "show_password_error_dialog_tag"
        private const val DETAIL_PASSWORD_WRONG_DIALOG_SERVICE_CARD_WAKE_UP_DIALOG_TAG = "service_card_wake_up_dialog_tag"
    }
}
