/*
 * Runs a batch password change across devices and keeps them split into a pending list and a
 * finished list for display. setDevices stores the full list, refreshDeviceLists sorts it by
 * modifyStatus, and startModifyPassword sends one request per device, each with its own
 * ModifyPwdCallback sharing two counters. When the last answer arrives, onModifyResult moves newly
 * done devices from pending to finished, and updateState publishes either the empty flag or the
 * finished flag, followed by the success count. The running flag stops a second batch from
 * starting until the current one completes.
 */
package app.devicelist2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.callback2.LoadCallback
import app.callback3.SimpleCallback
import com.jaltatia.devmanager.ui.bean.BatchModifyPwdSelectDeviceBean
import com.jaltatia.devmanager.ui.bean.ModifyPwdDeviceBean
import devicelist.ServiceLocator
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

class BatchModifyPwdViewModel2 : BaseUiViewModel() {

    init {
        MethodTrace.enter(43846)
    }

    /**
     * Source list from setDevices, kept by reference, so status changes made on the same bean
     * objects show up on the next refreshDeviceLists.
     */
    private var devices = ArrayList<ModifyPwdDeviceBean>()

    /**
     * onModifyResult replaces this list with a new one, so an instance taken earlier from
     * getPendingDevices keeps its old contents.
     */
    private var pendingDevices = ArrayList<BatchModifyPwdSelectDeviceBean>()

    /**
     * onModifyResult appends to this same instance rather than replacing it.
     */
    private var finishedDevices = ArrayList<BatchModifyPwdSelectDeviceBean>()

    private val finished = MutableLiveData<Boolean>()

    private val successCount = MutableLiveData<Int>()

    /**
     * Set to true only by updateState(true) and never reset to false in this class.
     */
    private val showEmpty = MutableLiveData<Boolean>()

    private val filterMode = MutableLiveData(FILTER_MODE_PENDING)

    /**
     * Set back to false only by the callback that completes a batch.
     */
    private var running = false

    init {
        MethodTrace.exit(43846)
    }

    companion object {
        const val FILTER_MODE_PENDING = 0

        const val FILTER_MODE_FINISHED = 1

        init {
            MethodTrace.enter(44006)
            MethodTrace.exit(44006)
        }
    }

    fun getPendingDevices(): ArrayList<BatchModifyPwdSelectDeviceBean> {
        return pendingDevices
    }

    fun getSuccessCountLiveData(): LiveData<Int> {
        return successCount
    }

    fun getShowEmptyLiveData(): LiveData<Boolean> {
        return showEmpty
    }

    fun getFilterModeLiveData(): LiveData<Int> {
        return filterMode
    }

    fun getFinishedDevices(): ArrayList<BatchModifyPwdSelectDeviceBean> {
        return finishedDevices
    }

    // Statuses 1 and 2 count as done, 3 to 6 still need another attempt
    fun refreshDeviceLists() {
        MethodTrace.enter(43886)
        // Both lists are rebuilt from the current statuses on each call, which drops any earlier
        // moves made by onModifyResult.
        pendingDevices.clear()
        finishedDevices.clear()
        devices.forEach {
            // Any other status, such as 0, puts the device in neither list.
            when (it.modifyStatus) {
                1, 2 -> {
                    finishedDevices.add(BatchModifyPwdSelectDeviceBean(it))
                }
                3, 4, 5, 6 -> {
                    pendingDevices.add(BatchModifyPwdSelectDeviceBean(it))
                }
            }
        }
        // With the default false argument this only publishes finished: for example, true when at
        // least one device exists and every device has status 1 or 2.
        updateState()
        MethodTrace.exit(43886)
    }

    fun getFinishedLiveData(): LiveData<Boolean> {
        return finished
    }

    fun setDevices(devices: ArrayList<ModifyPwdDeviceBean>) {
        MethodTrace.enter(43851)
        this.devices = devices
        MethodTrace.exit(43851)
    }

    fun setFinished(finished: Boolean) {
        MethodTrace.enter(43875)
        this.finished.value = finished
        MethodTrace.exit(43875)
    }

    fun startModifyPassword(deviceList: ArrayList<ModifyPwdDeviceBean>) {
        MethodTrace.enter(44000)
        // A call made while a batch is running is ignored, including its deviceList.
        if (running) {
            MethodTrace.exit(44000)
            return
        }
        running = true
        updateBaseUIState("")
        // Shared by every callback of this batch; each answer bumps finishedCounter once, and the
        // answer that brings it to copy.size completes the batch.
        val finishedCounter = Ref.IntRef()
        val successCounter = Ref.IntRef()
        // A shallow clone fixes the batch size even if the caller later changes deviceList, while
        // the beans inside stay the same objects the callbacks update.
        val copy = deviceList.clone() as? ArrayList<ModifyPwdDeviceBean>
        if (copy != null) {
            copy.forEach { device ->
                val callback = ModifyPwdCallback(device, successCounter, finishedCounter, copy, this)
                // Channel devices go through devReqModifyPwd with their channelID and a fixed 0;
                // the others use devReqSetStringsFive, which takes the old password before the new
                // one.
                if (device.isChannel) {
                    ServiceLocator.getDeviceSettingService().devReqModifyPwd(
                        viewModelScope,
                        device.cloudDeviceID,
                        device.channelID,
                        device.listType,
                        0,
                        device.newPwd,
                        device.oldPwd,
                        callback
                    )
                } else {
                    ServiceLocator.getDeviceSettingService().devReqSetStringsFive(
                        viewModelScope,
                        device.cloudDeviceID,
                        device.listType,
                        device.oldPwd,
                        device.newPwd,
                        callback
                    )
                }
            }
        }
        MethodTrace.exit(44000)
    }


    fun onModifyResult(resultDeviceList: ArrayList<ModifyPwdDeviceBean>) {
        MethodTrace.enter(43923)
        val newPendingDevices = ArrayList<BatchModifyPwdSelectDeviceBean>()
        pendingDevices.forEach { select ->
            val device = select.modifyPwdDeviceBean
            // A pending device matches a result with the same cloudDeviceID and channelID; if
            // there is no match, it keeps its status and is sorted by that.
            val result = resultDeviceList.find {
                device.cloudDeviceID == it.cloudDeviceID && device.channelID == it.channelID
            }
            result?.also {
                device.modifyStatus = it.modifyStatus
                device.oldPwd = it.oldPwd
            }
            // Example: pending A with status 6 and B with status 3, with results A=2 and B=5,
            // appends A to finishedDevices and leaves only B pending.
            if (device.modifyStatus == 1
                || device.modifyStatus == 2) {
                finishedDevices.add(select)
            } else {
                newPendingDevices.add(select)
            }
        }
        pendingDevices = newPendingDevices
        // Passing true lets a batch that finishes every device show the empty state instead of
        // setting finished.
        updateState(true)
        MethodTrace.exit(43923)
    }

    fun toggleFilterMode() {
        MethodTrace.enter(43947)
        // Any value other than FILTER_MODE_FINISHED, including null, switches to finished.
        filterMode.value = if (filterMode.value == FILTER_MODE_FINISHED) FILTER_MODE_PENDING else FILTER_MODE_FINISHED
        MethodTrace.exit(43947)
    }

    fun setFilterMode(modeFinished: Int) {
        MethodTrace.enter(43942)
        // The value is stored as given, without a check that it is one of the two modes.
        filterMode.value = modeFinished
        MethodTrace.exit(43942)
    }

    fun updateState(showEmptyIfNeeded: Boolean = false) {
        MethodTrace.enter(43935)
        // Example: 0 pending and 3 finished gives true, while 0 pending and 0 finished gives
        // false.
        val isFinished = pendingDevices.isEmpty() && finishedDevices.isNotEmpty()
        // When both are true, finished is left at its previous value.
        if (isFinished && showEmptyIfNeeded) {
            showEmpty.value = true
        } else {
            setFinished(isFinished)
        }
        MethodTrace.exit(43935)
    }

    /**
     * One instance per device in a batch; all instances of a batch share both counters and the
     * same devices list.
     */
    class ModifyPwdCallback(
        private val bean: ModifyPwdDeviceBean,
        private val successCounter: Ref.IntRef,
        private val finishedCounter: Ref.IntRef,
        private val devices: ArrayList<ModifyPwdDeviceBean>,
        private val viewModel: BatchModifyPwdViewModel2
    ) : SimpleCallback, LoadCallback {
        override fun onLoading() {
        }

        // Records the result for one device; the last answer publishes the totals
        override fun onFinish(code: Int) {
            MethodTrace.enter(43828)
            // Only code 0 maps to status 2 and counts as a success, which is a finished status;
            // the codes mapping to 3 and 5, and every other code mapping to 6, keep the device
            // pending.
            when (code) {
                -60512 -> {
                    bean.modifyStatus = 5
                }
                -20571 -> {
                    bean.modifyStatus = 3
                }
                0 -> {
                    bean.modifyStatus = 2
                    successCounter.element++
                }
                else -> {
                    bean.modifyStatus = 6
                }
            }
            // Counted for every code, failures included, so the batch completes once each device
            // has answered.
            finishedCounter.element++
            if (finishedCounter.element >= devices.size) {
                viewModel.updateBaseUIState(null, true)
                // Runs before successCount is set, so observers see the list and state change
                // before the count.
                viewModel.onModifyResult(devices)
                viewModel.successCount.value = successCounter.element
                viewModel.running = false
            }
            MethodTrace.exit(43828)
        }
    }
}
