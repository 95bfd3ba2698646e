/*
 * Lets the user enter one IP address and request IP allocation for a batch of cameras chosen on an
 * earlier screen. The start helper packs the device id, list type, added flag and camera list into
 * the intent, and initData copies them into the view model and fields. The field validator stores
 * its result in ipCheckResult and enables the confirm view, which confirmAllocateIp reads before
 * sending one request entry per camera. Results come back through allocateIpResult, are matched to
 * cameras by uuid and passed to the batch result screen, whose outcome onActivityResult handles.
 * onCreate and onDestroy both consult the recovery helper before calling the base class.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.tester

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import app.deviceadd.IdRes
import app.res.StringRes
import app.ui.binding5.EditTextFormBinding
import app.devicehelper.AppRecoveryUtils
import addcamera.NvrDiscoverViewModel
import app.track2.TrackProxy
import tracelog.MethodTrace
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAllocateIpDeviceInfoBean
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.edittext.TPCommonEditText

class IPCTesterAllocateIpInBatchActivity : BaseVMActivity<NvrDiscoverViewModel, EditTextFormBinding>(false) {

    /**
     * Starts with error code -1, so confirming does nothing until the validator has checked some
     * input. Every validation overwrites this value.
     */
    private var ipCheckResult = SanityCheckResult(-1, "")

    /**
     * Null when the nested Bundle is missing from the intent. In that case confirming sends
     * nothing, and any result is shown as an error.
     */
    private var cameraList : ArrayList<CameraDisplayProbeDeviceBean>? = null
    /**
     * Read from the intent. It goes into each camera's allocation result and is passed on to the
     * result screen.
     */
    private var isDeviceAdded = false

    companion object {
        private val TAG = IPCTesterAllocateIpInBatchActivity::class.java.simpleName


        /**
         * Launches this screen for a result under request code 1402. Callers that omit
         * isDeviceAdded get false.
         */
        fun start(activity: Activity, deviceId: Long, nvrType: Int,
                  selectedCameraList: ArrayList<CameraDisplayProbeDeviceBean>,
                  isDeviceAdded: Boolean = false) {
            MethodTrace.enter(72494)
            val intent = Intent(activity, IPCTesterAllocateIpInBatchActivity::class.java)
            intent.putExtra("extra_list_type", nvrType)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("cpe_is_device_added", isDeviceAdded)
            // The camera list travels in a nested Bundle under its own key, and initData reads it
            // back from that same nested Bundle. Both key pairs must stay in step.
            val cameraListBunle = Bundle()
            cameraListBunle.putParcelableArrayList("extra_nvr_ipc_list", selectedCameraList)
            intent.putExtra("extra_nvr_ipc_list_bundle", cameraListBunle)
            activity.startActivityForResult(intent, 1402)
            MethodTrace.exit(72494)
        }
    }

    override fun createBinding(): EditTextFormBinding {
        MethodTrace.enter(72625)
        return inflateBinding().also {
            MethodTrace.exit(72625)
        }
    }

    override fun createViewModel(): NvrDiscoverViewModel {
        MethodTrace.enter(72626)
        return newViewModel().also {
            MethodTrace.exit(72626)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(72543)
        // Falls back to -1 for the device id and 5 for the list type when the extras are absent.
        // Both values go straight to the view model.
        viewModel.setNvrId(intent.getLongExtra("extra_device_id", -1))
        viewModel.setNvrType(intent.getIntExtra("extra_list_type", 5))

        val cameraListBundle = intent.getBundleExtra("extra_nvr_ipc_list_bundle")
        cameraList = cameraListBundle?.getParcelableArrayList("extra_nvr_ipc_list")
        isDeviceAdded = intent.getBooleanExtra("cpe_is_device_added", false)
        MethodTrace.exit(72543)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(72533)
        initTitleBar()
        initEditText()
        // The confirm view starts disabled and only the validator enables it. Its clicks are
        // routed through onClick.
        binding.textView3.also {
            it.isEnabled = false
            it.setOnClickListener(this)
        }
        MethodTrace.exit(72533)
    }

    @SuppressLint("NewApi")
    override fun observeViewModel() {
        MethodTrace.enter(72553)
        super.observeViewModel()
        // Each result list must match the selected cameras one to one by size. An empty list, a
        // null camera list or a size mismatch shows the error message for code -1 and stops. For
        // example, 3 cameras with 2 results gives a toast and no navigation.
        viewModel.allocateIpResult.observe(this) { allocateIpList ->
            if (allocateIpList.isEmpty() || cameraList == null
                            || allocateIpList.size !=  cameraList!!.size) {
                showToast(TPNetworkContext.getErrorMessage(-1))
                return@observe
            }

            val allocIpResultList: ArrayList<CameraDisplayProbeDeviceBean> = arrayListOf()
            // Cameras are paired with results by uuid, so the output keeps cameraList order. A
            // camera with no matching uuid is left out. Error code 0 counts as success, and only
            // then does the returned IP replace the camera's IP. The camera beans in cameraList
            // are changed in place.
            cameraList?.forEach { cameraInfo ->
                allocateIpList.forEach { allocIpBean ->
                    if (allocIpBean.uuid == cameraInfo.uuid) {
                        cameraInfo.setAllocIpResult(allocIpBean.errorCode == 0, isDeviceAdded)
                        if (cameraInfo.isAllocIpSuccess) {
                            cameraInfo.setIp(allocIpBean.ip)
                        }
                        allocIpResultList.add(cameraInfo)
                    }
                }
            }

            viewModel.let {
                IPCTesterAllocateIpBatchResultActivity.start(this, it.getNvrId(), it.getNvrType(), allocIpResultList, isDeviceAdded)
            }
        }
        MethodTrace.exit(72553)
    }

    private fun setNumericInput(editText: TPCommonEditText) {
        MethodTrace.enter(72575)
        // Keeps the soft keyboard shown and switches the field to the phone-style input class.
        // onActivityResult calls this again when the user comes back from the result screen.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        editText.inputType = InputType.TYPE_CLASS_PHONE
        MethodTrace.exit(72575)
    }

    private fun initEditText() {
        MethodTrace.enter(72572)
        binding.editText.also { editText ->
            editText.registerStyleWithLineLeftHint(getString(StringRes.rt_priority_ip), true, false, 0)
            editText.setTextOfClearEdt(null, StringRes.common_warning)
            editText.setEditorActionListener { _, _, _ ->
                confirmAllocateIp()
            }
            // Besides returning the check result, this stores it for confirmAllocateIp and toggles
            // the confirm view. A negative error code means the text is not a valid IP.
            editText.setValidator { _, value ->
                ipCheckResult = SanityCheckUtilImpl.sanityCheckIP(value)
                binding.textView3.isEnabled = ipCheckResult.errorCode >= 0
                ipCheckResult
            }
            // Errors are not shown while typing. The validator still runs to drive the confirm
            // view's state.
            editText.setShowRealTimeErrorMsg(false)
            editText.requestFocus()
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT)
            setNumericInput(editText.clearEditText)
        }
        MethodTrace.exit(72572)
    }

    private fun initTitleBar() {
        MethodTrace.enter(72562)
        binding.apply {
            titleBar.updateLeftImage {
                finish()
            }
            titleBar.updateDividerVisibility(View.GONE)
        }
        MethodTrace.exit(72562)
    }

    private fun inflateBinding(): EditTextFormBinding {
        MethodTrace.enter(72519)
        return EditTextFormBinding.inflate(layoutInflater).also {
            MethodTrace.exit(72519)
        }
    }

    private fun newViewModel(): NvrDiscoverViewModel {
        MethodTrace.enter(72522)
        return ViewModelProvider(this).get(NvrDiscoverViewModel::class.java).also {
            MethodTrace.exit(72522)
        }
    }

    @SuppressLint("NewApi")
    private fun confirmAllocateIp() {
        MethodTrace.enter(72591)
        binding.apply {
            // Hides the keyboard before the IP check, so it also hides when the input is invalid.
            textView3.also { it ->
                SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(it, this@IPCTesterAllocateIpInBatchActivity)
            }
            // A request is sent only when the last check passed. It carries one entry per selected
            // camera, holding just that camera's uuid, plus the field's current text as the IP.
            // The reply arrives in the observer set up in observeViewModel.
            if (ipCheckResult.errorCode >= 0) {
                cameraList?.let { list ->
                    ArrayList<ChmAllocateIpDeviceInfoBean>().let { setIpList ->
                        list.forEach {
                            setIpList.add(ChmAllocateIpDeviceInfoBean(it.uuid))
                        }
                        viewModel.allocateIp(editText.getText(), setIpList)
                    }
                }

            }
        }
        MethodTrace.exit(72591)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(72548)
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1 is handed up to this screen's own caller and closes this screen. Any other
        // code, including a back press that returns RESULT_CANCELED, refocuses the IP field and
        // shows the keypad again so another IP can be tried.
        if (requestCode == 1402) {
            if (resultCode == 1) {
                setResult(1)
                finish()
            } else {
                binding.editText.also { editText ->
                    editText.requestFocus()
                    setNumericInput(editText.clearEditText)
                }
            }
        }
        MethodTrace.exit(72548)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(72555)
        TrackProxy.onViewClicked(v)
        // TrackProxy records every click first. Only the confirm view then triggers the
        // allocation.
        if (v.id == binding.textView3.id) {
            confirmAllocateIp()
        }
        MethodTrace.exit(72555)
    }

    /**
     * Set in onCreate and read in onDestroy, so the recovery helper knows whether creation was cut
     * short.
     */
    private var isIntercepted: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(72629)
        // When the helper intercepts, the base class's onCreate is skipped. The trace exit is
        // still called before returning, so every enter has a matching exit.
        isIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (isIntercepted) {
            MethodTrace.exit(72629)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(72629)
    }

    override fun onDestroy() {
        MethodTrace.enter(72633)
        // When the helper returns true, the base class's onDestroy is skipped, which mirrors the
        // early return in onCreate.
        if (AppRecoveryUtils.restoreActivity(this, isIntercepted)) {
            MethodTrace.exit(72633)
            return
        }
        super.onDestroy()
        MethodTrace.exit(72633)
    }
}
