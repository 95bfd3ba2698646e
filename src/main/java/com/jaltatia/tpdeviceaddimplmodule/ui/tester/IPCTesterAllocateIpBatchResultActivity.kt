/*
 * Shows the result of a batch IP allocation for probed camera devices and lets the user edit the
 * IPs of devices whose allocation succeeded before submitting them. initData reads the device list
 * from a nested bundle in the launching intent and creates one sanity-check slot per device.
 * initViews then builds the title bar, the success/failure count line and the list. Each editable
 * row validates its input into sanityResults and refreshes the title bar's confirm text.
 * Confirming sends the successful devices to the view model's conflict check, whose conflictUuids
 * and setIpResult LiveData either mark conflicting rows or close the screen with result 1.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.tester

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resid.ColorIds
import app.deviceadd.LayoutIds
import resid.StringIds
import app.res.ViewIds
import app.devicehelper.AppRecoveryUtils
import app.ui.binding5.ConstraintRecyclerBinding
import addcamera.NvrDiscoverViewModel
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.edittext.TPCommonEditText
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine
import tracelog.MethodTrace

class IPCTesterAllocateIpBatchResultActivity :
    BaseVMActivity<NvrDiscoverViewModel, ConstraintRecyclerBinding>(false) {

    /**
     * Null when the intent lacks the bundle or the list; every reader goes through ?. so a null
     * list yields zero rows and zero counts.
     */
    private var deviceList: ArrayList<CameraDisplayProbeDeviceBean>? = null
    /**
     * Index of the first device with isAllocIpSuccess; stays 0 when none succeeded. bindItem
     * focuses this row only while no conflict has been reported.
     */
    private var firstAllocIndex = 0
    private var isDeviceAdded = false
    /**
     * Set once any device matches a conflict uuid and not cleared in this class, so later rebinds
     * stop requesting focus.
     */
    private var hasIpConflict = false
    private val adapter = IpListAdapter()
    private var needsRedirect = false
    /**
     * Parallel to deviceList by index; an errorCode below 0 counts as a failed check in
     * allSanityChecksPass.
     */
    private val sanityResults = ArrayList<SanityCheckResult>()

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(72298)
        // Falls back to -1 and 5 when the extras are absent.
        viewModel.setNvrId(intent.getLongExtra("extra_device_id", -1))
        viewModel.setNvrType(intent.getIntExtra("extra_list_type", 5))
        // The list is nested inside a bundle under the same keys that start() writes.
        val bundle = intent.getBundleExtra("extra_nvr_ipc_list_bundle")
        deviceList = bundle?.getParcelableArrayList("extra_nvr_ipc_list")
        isDeviceAdded = intent.getBooleanExtra("cpe_is_device_added", false)
        // Must run after deviceList is assigned; with an empty sanityResults the row validator's
        // indexed write would throw.
        initSanityResults()
        MethodTrace.exit(72298)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(72287)
        setupTitleBar()
        // Counts come from deviceList, so this needs initData to have run first.
        updateCountText()
        setupRecyclerView()
        MethodTrace.exit(72287)
    }

    @SuppressLint("NewApi")
    override fun observeViewModel() {
        MethodTrace.enter(72310)
        super.observeViewModel()
        // Each emission first clears every device's conflict flag, then flags those whose uuid is
        // in the set, e.g. uuids {B} over devices A, B, C flags only B. A null or empty set leaves
        // flags and the list untouched.
        viewModel.conflictUuids.observe(this) { uuids ->
            SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding.titleBar.rightText, this@IPCTesterAllocateIpBatchResultActivity)
            if (uuids != null && !uuids.isEmpty()) {
                deviceList?.forEach { device ->
                    device.setIsIpConflict(false)
                    if (uuids.contains(device.uuid)) {
                        hasIpConflict = true
                        device.setIsIpConflict(true)
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
        viewModel.setIpResult.observe(this) { results ->
            SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding.titleBar.rightText, this@IPCTesterAllocateIpBatchResultActivity)
            // A null or empty reply shows the generic message for code -1 and keeps the screen
            // open.
            if (results == null || results.isEmpty()) {
                showToast(TPNetworkContext.getErrorMessage(-1))
            } else {
                // Holds the first non-zero code in result order; codes [0, -5, -7] give -5.
                var firstErrCode = 0
                results.forEach { result ->
                    val errCode = result.errorCode
                    if (errCode != 0 && firstErrCode == 0) {
                        firstErrCode = errCode
                    }
                }
                // A non-empty result closes the screen with result 1 only when every item's
                // errorCode is 0; otherwise the first error is shown and the screen stays open.
                if (firstErrCode != 0) {
                    showToast(TPNetworkContext.getErrorMessage(firstErrCode))
                } else {
                    setResult(1)
                    finish()
                }
            }
        }
        MethodTrace.exit(72310)
    }

    // One pending check result per device; remembers the first device whose IP was allocated.
    private fun initSanityResults() {
        MethodTrace.enter(72323)
        deviceList?.let {
            var isFirst = true
            // Adds exactly one slot per device so indices line up. Flags [false, true, true] give
            // three slots and firstAllocIndex 1. The placeholder code 0 counts as a pass.
            for (i in 0..it.lastIndex) {
                sanityResults.add(SanityCheckResult(0, ""))
                if (it[i].isAllocIpSuccess && isFirst) {
                    firstAllocIndex = i
                    isFirst = false
                }
            }
        }
        MethodTrace.exit(72323)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(72332)
        val titleBar = binding.titleBar
        // The left text closes without setting a result.
        titleBar.updateLeftText(getString(StringIds.cpe_ipc_tester_bach_ip_dis_label_set_label)) { finish() }
        titleBar.updateLeftImage(0, null)
        titleBar.updateRightText(getString(StringIds.cpe_ipc_tester_update), ContextCompat.getColor(this, ColorIds.colorPrimary)) {
            confirmAllocation()
        }
        titleBar.updateDividerVisibility(View.GONE)
        // All placeholder slots pass at this point, so the confirm text starts enabled.
        refreshRightTextState()
        MethodTrace.exit(72332)
    }

    private fun updateCountText() {
        MethodTrace.enter(72342)
        var successCount = 0
        var failureCount = 0
        // Each device lands in exactly one bucket; three successes and one failure format as 3 and
        // 1.
        deviceList?.forEach { device ->
            if (device.isAllocIpSuccess) successCount++ else failureCount++
        }
        binding.firstText.text = getString(StringIds.cpe_tester_ip_dis_success_fail, successCount, failureCount)
        MethodTrace.exit(72342)
    }

    private fun setupRecyclerView() {
        MethodTrace.enter(72351)
        val recyclerView = binding.listView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        MethodTrace.exit(72351)
    }

    private fun confirmAllocation() {
        MethodTrace.enter(72357)
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding.titleBar.rightText, this)
        // The view model is asked only when every check passes and at least one device succeeded.
        // Otherwise the screen closes at once with result 1, including when no allocation
        // succeeded. The editor action also reaches here, even while the title bar text is
        // disabled.
        if (allSanityChecksPass() && hasAllocSuccess()) {
            viewModel.checkIpConflicts(getAllocSuccessDevices(), isDeviceAdded)
        } else {
            setResult(1)
            finish()
        }
        MethodTrace.exit(72357)
    }

    private fun getAllocSuccessDevices(): ArrayList<CameraDisplayProbeDeviceBean> {
        MethodTrace.enter(72406)
        val devices = ArrayList<CameraDisplayProbeDeviceBean>()
        // Keeps deviceList order and carries any IP edited through the row's text changer.
        deviceList?.filter { it.isAllocIpSuccess }?.forEach { devices.add(it) }
        MethodTrace.exit(72406)
        return devices
    }

    @SuppressLint("NewApi")
    private fun hasAllocSuccess(): Boolean {
        MethodTrace.enter(72388)
        var success = false
        // Scans the whole list and returns true if any device succeeded.
        deviceList?.forEach {
            if (it.isAllocIpSuccess) {
                success = true
            }
        }
        MethodTrace.exit(72388)
        return success
    }

    private fun setupInputType(edt: TPCommonEditText) {
        MethodTrace.enter(72364)
        // Runs on every bind of an editable row, keeping the soft keyboard shown and switching the
        // field to the phone input class.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        edt.inputType = InputType.TYPE_CLASS_PHONE
        MethodTrace.exit(72364)
    }

    private fun refreshRightTextState() {
        MethodTrace.enter(72374)
        val rightText = binding.titleBar.rightText
        // The enabled state and the colour derive from the same check. This runs at setup and
        // after each validation.
        rightText.isEnabled = allSanityChecksPass()
        (rightText as? TextView)?.setTextColor(
            ContextCompat.getColor(
                this,
                if (allSanityChecksPass()) ColorIds.colorPrimary else ColorIds.color_gray_3
            )
        )
        MethodTrace.exit(72374)
    }

    private fun allSanityChecksPass(): Boolean {
        MethodTrace.enter(72278)
        var allPass = true
        // An empty slot list yields true, so a screen with no devices counts as passing.
        if (sanityResults.isNotEmpty()) {
            sanityResults.forEach { result ->
                allPass = allPass && result.errorCode >= 0
            }
        }
        MethodTrace.exit(72278)
        return allPass
    }

    override fun createViewModel(): NvrDiscoverViewModel {
        MethodTrace.enter(72283)
        val viewModel = ViewModelProvider(this).get(NvrDiscoverViewModel::class.java)
        MethodTrace.exit(72283)
        return viewModel
    }

    override fun createBinding(): ConstraintRecyclerBinding {
        MethodTrace.enter(72281)
        val binding = ConstraintRecyclerBinding.inflate(layoutInflater)
        MethodTrace.exit(72281)
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(72475)
        // When recoverAndFinish returns true, super.onCreate is skipped, and that flag is later
        // handed to restoreActivity in onDestroy.
        needsRedirect = AppRecoveryUtils.recoverAndFinish(this)
        if (!needsRedirect) {
            super.onCreate(savedInstanceState)
        }
        MethodTrace.exit(72475)
    }

    override fun onDestroy() {
        MethodTrace.enter(72476)
        // super.onDestroy runs only when restoreActivity returns false.
        if (!AppRecoveryUtils.restoreActivity(this, needsRedirect)) {
            super.onDestroy()
        }
        MethodTrace.exit(72476)
    }

    /**
     * Reads deviceList directly, so changes to the beans show after notifyDataSetChanged.
     */
    private inner class IpListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.enter(72240)
            val itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.item_device_modify_ip, parent, false)
            val holder = IpItemViewHolder(itemView)
            MethodTrace.exit(72240)
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.enter(72242)
            // Only one view type is created, so this cast always holds.
            bindItem(holder as IpItemViewHolder, position)
            MethodTrace.exit(72242)
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(72200)
            // A null list gives zero rows.
            val size = deviceList?.size ?: 0
            MethodTrace.exit(72200)
            return size
        }

        private fun bindItem(holder: IpItemViewHolder, position: Int) {
            MethodTrace.enter(72222)
            deviceList?.get(position)?.let { device ->
                holder.deviceNameView.text = device.name
                holder.ipEditCombine.registerStyleWithLineLeftHint(
                    getString(StringIds.common_ip),
                    true,
                    device.isAllocIpSuccess,
                    0
                )
                // Replaces a recycled holder's previous text changer before setting text.
                // Otherwise that changer, bound to an older position, would copy this row's IP
                // into another device.
                holder.ipEditCombine.clearEditText.setTextChanger { }
                holder.ipEditCombine.setTextOfClearEdt(device.ip, 0)
                holder.ipEditCombine.setShowRealTimeErrorMsg(false)
                // Only rows whose allocation succeeded can be focused, clicked or edited.
                holder.ipEditCombine.clearEditText.isFocusableInTouchMode = device.isAllocIpSuccess
                holder.ipEditCombine.clearEditText.isClickable = device.isAllocIpSuccess
                holder.ipEditCombine.clearEditText.isFocusable = device.isAllocIpSuccess
                holder.ipEditCombine.clearEditText.isEnabled = device.isAllocIpSuccess

                if (device.isAllocIpSuccess) {
                    holder.ipEditCombine.setRightHintText("")
                    holder.ipEditCombine.setEditorActionListener { _, _, _ ->
                        MethodTrace.enter(72226)
                        confirmAllocation()
                        MethodTrace.exit(72226)
                    }
                    holder.ipEditCombine.setValidator { _, input ->
                        MethodTrace.enter(72234)
                        val result = SanityCheckUtilImpl.sanityCheckIP(input)
                        // Uses the holder's current adapter position to pick the slot, while the
                        // text changer below uses the position captured at bind time.
                        sanityResults[holder.adapterPosition] = result
                        refreshRightTextState()
                        MethodTrace.exit(72234)
                        result
                    }
                    holder.ipEditCombine.setTextChanger {
                        MethodTrace.enter(72238)
                        // Writes the edited text back into the bean, which is what
                        // getAllocSuccessDevices later submits.
                        deviceList?.get(position)?.ip = holder.ipEditCombine.text
                        MethodTrace.exit(72238)
                    }
                    // Focuses the first successfully allocated row on bind, but only until a
                    // conflict has been reported.
                    if (position == firstAllocIndex && !hasIpConflict) {
                        holder.ipEditCombine.requestFocus()
                    }
                    setupInputType(holder.ipEditCombine.clearEditText)
                    // The conflict message is added only for rows the conflict observer flagged.
                    if (device.isIpConflict) {
                        holder.ipEditCombine.setErrorView(
                            getString(StringIds.cpe_tester_ip_conflict),
                            ColorIds.gray_909398
                        )
                    }
                } else {
                    // Failed rows get no editor action, a disabled-address hint and no IME action.
                    holder.ipEditCombine.setEditorActionListener(null)
                    holder.ipEditCombine.setRightHintText(getString(StringIds.cpe_tester_ip_address_disabled_tips))
                    holder.ipEditCombine.setImeOptions(EditorInfo.IME_ACTION_NONE)
                }
            }
            MethodTrace.exit(72222)
        }

        private inner class IpItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val deviceNameView: TextView
            val ipEditCombine: TPCommonEditTextCombine

            /**
             * Looks up both child views once per holder so binding does not search the view tree
             * again.
             */
            init {
                MethodTrace.enter(72180)
                deviceNameView = itemView.findViewById(ViewIds.device_modify_ip_device_name)
                ipEditCombine = itemView.findViewById(ViewIds.device_modify_ip_edit_item)
                MethodTrace.exit(72180)
            }
        }
    }

    companion object {
        private val TAG: String = IPCTesterAllocateIpBatchResultActivity::class.java.simpleName

        /**
         * Packs the list into a bundle under the keys initData reads and starts the screen for
         * result with request code 1402. The caller receives result 1 when this screen closes
         * after confirming or after a fully successful set-IP reply.
         */
        fun start(
            activity: Activity,
            nvrId: Long,
            type: Int,
            deviceList: ArrayList<CameraDisplayProbeDeviceBean>,
            isDeviceAdded: Boolean
        ) {
            MethodTrace.enter(72164)
            val intent = Intent(activity, IPCTesterAllocateIpBatchResultActivity::class.java)
            intent.putExtra("extra_list_type", type)
            intent.putExtra("cpe_is_device_added", isDeviceAdded)
            intent.putExtra("extra_device_id", nvrId)
            val bundle = Bundle()
            bundle.putParcelableArrayList("extra_nvr_ipc_list", deviceList)
            intent.putExtra("extra_nvr_ipc_list_bundle", bundle)
            activity.startActivityForResult(intent, 1402)
            MethodTrace.exit(72164)
        }
    }
}
