/*
 * Lets the user change the IP address, subnet mask and gateway of one camera under an NVR, then
 * sends the change through NvrDiscoverViewModel. A companion starter packs the NVR id, list type,
 * added flag and a CameraDisplayProbeDeviceBean into the intent, and initData reads them back.
 * initViews then fills the three inputs from that bean. Each input's validator stores its latest
 * SanityCheckResult in a field, and submit reads those fields. submit can be reached from the
 * confirm button or from the editor action of any input, and the view model's setIpResult answer
 * is handled in onSetIpResult, which finishes the screen on success.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.tester

import app.devicehelper.AppRecoveryUtils
import addcamera.NvrDiscoverViewModel
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.res.StringRes
import app.ui.binding5.ConstraintEditBinding
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdeviceaddexportmodule.bean.ChannelForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevListSetIpListBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmSetIpDeviceListBean
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.edittext.TPCommonEditText
import tracelog.MethodTrace

class IPCTesterChangeNetworkActivity : BaseVMActivity<NvrDiscoverViewModel, ConstraintEditBinding>(false) {

    companion object {
        private val TAG: String = IPCTesterChangeNetworkActivity::class.java.simpleName

        fun start(
            activity: Activity,
            nvrId: Long,
            channelId: Int,
            listType: Int,
            isDeviceAdded: Boolean
        ) {
            // Looks up the channel in DeviceAddRepository. If it is not a ChannelForDeviceAdd, no
            // probe bean extra is added, so probeBean stays null, the inputs open mostly empty and
            // submit sends nothing.
            MethodTrace.enter(72693)
            val intent = Intent(activity, IPCTesterChangeNetworkActivity::class.java)
            // These extra keys must match the ones read back in initData.
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_device_id", nvrId)
            intent.putExtra("cpe_is_device_added", isDeviceAdded)
            val channelForAdd =
                DeviceAddRepository.getDeviceForAdd(nvrId, listType).getChannelBeanById(channelId)
            (channelForAdd as? ChannelForDeviceAdd)?.let {
                intent.putExtra(
                    "extra_device_probe_bean",
                    CameraDisplayProbeDeviceBean(
                        it.getIP(),
                        it.uuid,
                        it.getAlias(),
                        it.gateway,
                        it.netMask,
                        it.vender,
                        it.cipherText
                    )
                )
            }
            // The outcome returns to the caller under request code 1401, with RESULT_FIRST_USER
            // set by onSetIpResult on success.
            activity.startActivityForResult(
                intent,
                1401
            )
            MethodTrace.exit(72693)
        }

        fun startWithChannel(
            activity: Activity,
            nvrId: Long,
            listType: Int,
            channel: ChannelForDeviceAdd,
            isDeviceAdded: Boolean
        ) {
            MethodTrace.enter(72666)
            // Copies the channel's fields into a probe bean in the same constructor order used by
            // start, then reuses the shared launcher.
            startWithProbeBean(
                activity, nvrId, listType,
                CameraDisplayProbeDeviceBean(
                    channel.getIP(),
                    channel.uuid,
                    channel.getAlias(),
                    channel.gateway,
                    channel.netMask,
                    channel.vender,
                    channel.cipherText
                ),
                isDeviceAdded
            )
            MethodTrace.exit(72666)
        }

        fun startWithProbeBean(
            activity: Activity,
            nvrId: Long,
            listType: Int,
            probeBean: CameraDisplayProbeDeviceBean,
            isDeviceAdded: Boolean = false
        ) {
            MethodTrace.enter(72656)
            val intent = Intent(activity, IPCTesterChangeNetworkActivity::class.java)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_device_id", nvrId)
            intent.putExtra("extra_device_probe_bean", probeBean)
            intent.putExtra("cpe_is_device_added", isDeviceAdded)
            activity.startActivityForResult(
                intent,
                1401
            )
            MethodTrace.exit(72656)
        }
    }

    /**
     * Holds the camera's address data as received. Its ip stays the original address even after
     * the user edits the IP field.
     */
    private var probeBean: CameraDisplayProbeDeviceBean? = null
    private var isDeviceAdded: Boolean = false
    private var isRecovered = false
    private var checkState = 5
    /**
     * Each starts with errorCode -1, so submit ignores the form until the matching validator has
     * stored a non-negative result.
     */
    private var ipResult = SanityCheckResult(-1, "")
    private var netMaskResult = SanityCheckResult(-1, "")
    private var gatewayResult = SanityCheckResult(-1, "")

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(72756)
        // Falls back to NVR id -1 and list type 0 when the extras are absent.
        viewModel.setNvrId(intent.getLongExtra("extra_device_id", -1L))
        viewModel.setNvrType(
            intent.getIntExtra(
                "extra_list_type",
                0
            )
        )
        probeBean =
            intent.getParcelableExtra("extra_device_probe_bean")
        isDeviceAdded = intent.getBooleanExtra("cpe_is_device_added", false)
        MethodTrace.exit(72756)
    }

    override fun createBinding(): ConstraintEditBinding {
        MethodTrace.enter(72732)
        val ret = ConstraintEditBinding.inflate(layoutInflater)
        MethodTrace.exit(72732)
        return ret
    }

    override fun createViewModel(): NvrDiscoverViewModel {
        MethodTrace.enter(72734)
        val ret = ViewModelProvider(this)[NvrDiscoverViewModel::class.java]
        MethodTrace.exit(72734)
        return ret
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(72746)
        // setupIp, setupGateway and setupNetMask each request focus. The final requestFocus on the
        // IP field therefore decides where focus ends, and it also applies the numeric keyboard
        // that setupIp does not set.
        initTitleBar()
        setupIp()
        setupGateway()
        setupNetMask()
        binding.secondInput.let {
            it.requestFocus()
            setNumericInput(it.getClearEditText())
        }
        MethodTrace.exit(72746)
    }

    private fun initTitleBar() {
        MethodTrace.enter(72772)
        binding.titleBar.let {
            it.updateCenterText(getString(StringRes.changeNetworkTitle))
            it.updateLeftText(getString(StringRes.cancel)) { view -> onBackClick(view) }
            it.updateLeftImage(0, null)
            it.updateRightText(
                getString(StringRes.confirm),
                ContextCompat.getColor(this, ColorRes.titleBarConfirmText)
            ) { view ->
                onSaveClick(view)
            }
        }
        MethodTrace.exit(72772)
    }

    private fun setupIp() {
        MethodTrace.enter(72781)
        // secondInput is the IP field, firstInput the subnet mask and thirdInput the gateway.
        val ip = probeBean?.ip ?: ""
        binding.secondInput.let {
            it.registerStyleWithLineLeftHintRightEnt(
                getString(StringRes.ipAddress),
                false
            )
            it.setTextOfClearEdt(ip, 0)
            it.setEditorActionListener { view, actionId, event ->
                onIpEditorAction(view, actionId, event)
            }
            it.setValidator { tpEditText, str ->
                validateIp(tpEditText, str)
            }
            // Errors are not shown while typing. The validator result is still recorded for
            // submit.
            it.setShowRealTimeErrorMsg(false)
            it.requestFocus()
            it.setImeOptions(EditorInfo.IME_ACTION_NEXT)
        }
        MethodTrace.exit(72781)
    }

    private fun onIpEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) {
        MethodTrace.enter(72884)
        submit()
        MethodTrace.exit(72884)
    }

    private fun validateIp(tpEditText: TPCommonEditText, str: String): SanityCheckResult {
        MethodTrace.enter(72888)
        // Records the result in ipResult so that submit can check it, and also returns it to the
        // edit widget.
        val result = SanityCheckUtilImpl.sanityCheckIP(str).apply {
            ipResult = this
        }
        MethodTrace.exit(72888)
        return result
    }

    private fun onNetMaskEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) {
        MethodTrace.enter(72890)
        submit()
        MethodTrace.exit(72890)
    }

    private fun validateNetMask(tpEditText: TPCommonEditText, str: String): SanityCheckResult {
        MethodTrace.enter(72895)
        val result = SanityCheckUtilImpl.sanityCheckNetMask(str).apply {
            netMaskResult = this
        }
        MethodTrace.exit(72895)
        return result
    }

    private fun setupNetMask() {
        MethodTrace.enter(72788)
        // Only a device that is already added keeps its own mask. Any other device, or an added
        // one with no mask, gets 255.255.255.0.
        val netMask =
            if (isDeviceAdded) probeBean?.netMask ?: "255.255.255.0" else "255.255.255.0"
        binding.firstInput.let {
            it.registerStyleWithLineLeftHintRightEnt(getString(StringRes.subnetMask), false)
            it.setTextOfClearEdt(netMask, 0)
            it.setEditorActionListener { view, actionId, event ->
                onNetMaskEditorAction(view, actionId, event)
            }
            it.setValidator { tpEditText, str ->
                validateNetMask(tpEditText, str)
            }
            it.setShowRealTimeErrorMsg(false)
            it.setImeOptions(EditorInfo.IME_ACTION_NEXT)
            it.requestFocus()
            setNumericInput(it.getClearEditText())
        }
        MethodTrace.exit(72788)
    }

    private fun setupGateway() {
        MethodTrace.enter(72813)
        // Without the rewrite below, an added device keeps its reported gateway. An empty string
        // is used when there is no probe bean.
        var gateway = probeBean?.gateway ?: ""
        if (!isDeviceAdded) {
            // Suggest the x.y.z.1 address of the device's subnet as gateway
            val ip = probeBean?.ip ?: ""
            if (ip.isNotEmpty()) {
                ip.split(".").let {
                    if (it.size == 4) {
                        gateway = "${it[0]}.${it[1]}.${it[2]}.1"
                    }
                }
            }
        }
        binding.thirdInput.let {
            it.registerStyleWithLineLeftHintRightEnt(
                getString(StringRes.gateway),
                false
            )
            it.setTextOfClearEdt(gateway, 0)
            it.setEditorActionListener { view, actionId, event ->
                onGatewayEditorAction(view, actionId, event)
            }
            it.setValidator { tpEditText, str ->
                validateGateway(tpEditText, str)
            }
            it.setShowRealTimeErrorMsg(false)
            it.setImeOptions(EditorInfo.IME_ACTION_NEXT)
            it.requestFocus()
            setNumericInput(it.getClearEditText())
        }
        MethodTrace.exit(72813)
    }

    private fun setNumericInput(clearEditText: TPCommonEditText) {
        MethodTrace.enter(72820)
        // Keeps the soft keyboard shown, and the phone input class brings up a dial-pad style
        // keyboard.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        clearEditText.inputType = InputType.TYPE_CLASS_PHONE
        MethodTrace.exit(72820)
    }

    private fun onGatewayEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) {
        MethodTrace.enter(72897)
        submit()
        MethodTrace.exit(72897)
    }

    private fun validateGateway(tpEditText: TPCommonEditText, str: String): SanityCheckResult {
        MethodTrace.enter(72901)
        // Stored in gatewayResult, which submit checks as its third condition.
        val result = SanityCheckUtilImpl.sanityCheckGateWay(str).apply {
            gatewayResult = this
        }
        MethodTrace.exit(72901)
        return result
    }

    override fun observeViewModel() {
        MethodTrace.enter(72759)
        super.observeViewModel()
        // Every set-IP response from the view model is delivered to onSetIpResult on this
        // lifecycle.
        viewModel.setIpResult.observe(this, ::onSetIpResult)
        MethodTrace.exit(72759)
    }

    private fun submit() {
        MethodTrace.enter(72863)
        // The keyboard is hidden before the checks, so it closes even when the form is rejected.
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding.titleBar.rightText, this)
        // All three validator results must be non-negative, so a never-validated or failing field
        // blocks the request without any message here.
        if (checkState == 5 && ipResult.errorCode >= 0 && netMaskResult.errorCode >= 0 && gatewayResult.errorCode >= 0) {
            probeBean?.let { bean ->
                if ((bean.ip == binding.secondInput.text).not()) {
                    viewModel.checkIpConflicts(
                        arrayListOf(
                            CameraDisplayProbeDeviceBean(
                                binding.secondInput.text, bean.uuid, bean.name,
                                binding.thirdInput.text, binding.firstInput.text, bean.vender, bean.cipherText
                            )
                        ), isDeviceAdded
                    )
                } else {
                    val cipherText = bean.cipherText
                    viewModel.setIpForDevices(
                        arrayListOf(
                            ChmSetIpDeviceListBean(
                                bean.uuid,
                                bean.ip,
                                binding.firstInput.text,
                                binding.thirdInput.text,
                                // devices not yet added are sent the literal text "null"
                                if (cipherText.isNotEmpty() && isDeviceAdded) bean.cipherText else "null"
                            )
                        ),
                        isDeviceAdded
                    )
                }
            }
        }
        MethodTrace.exit(72863)
    }

    private fun onSetIpResult(setIpResult: ArrayList<ChmDevListSetIpListBean>?) {
        MethodTrace.enter(72876)
        // A null or empty response is treated as a failure and shows the generic message for code
        // -1.
        if (setIpResult.isNullOrEmpty()) {
            showToast(TPNetworkContext.getErrorMessage(-1))
        } else {
            // Only the first entry is checked, because submit always sends a single device.
            setIpResult[0].apply {
                if (errorCode == 0) {
                    setResult(Activity.RESULT_FIRST_USER)
                    finish()
                } else {
                    // For vender 2 with error -71554, a dedicated hint replaces the generic error
                    // text.
                    if (probeBean?.vender == 2 && errorCode == -71554) {
                        showToast(getString(StringRes.setIpVendorErrorHint))
                    } else {
                        showToast(TPNetworkContext.getErrorMessage(errorCode))
                    }
                }
            }
        }
        MethodTrace.exit(72876)
    }

    private fun onSaveClick(v: View) {
        MethodTrace.enter(72882)
        submit()
        MethodTrace.exit(72882)
    }

    private fun onBackClick(v: View) {
        MethodTrace.enter(72879)
        finish()
        MethodTrace.exit(72879)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(72914)
        // When recovery finishes this activity, super.onCreate is skipped, so no binding, view
        // model or views are set up. The flag is kept for onDestroy.
        isRecovered = AppRecoveryUtils.recoverAndFinish(this)
        if (isRecovered) {
            MethodTrace.exit(72914)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(72914)
    }

    override fun onDestroy() {
        MethodTrace.enter(72917)
        // When restoreActivity returns true, super.onDestroy is skipped. It receives the flag set
        // in onCreate.
        if (AppRecoveryUtils.restoreActivity(this, isRecovered)) {
            MethodTrace.exit(72917)
            return
        }
        super.onDestroy()
        MethodTrace.exit(72917)
    }
}
