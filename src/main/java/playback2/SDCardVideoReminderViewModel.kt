/*
 * Gathers the storage state of one device channel to decide whether to show a local-storage
 * reminder. setDeviceIds stores the identifiers and loads the DeviceForDetail that getDevice
 * caches, and most queries take their identifiers from that device. updateReminderStatus runs
 * three queries in one supervisorScope, each writing a field on success, then posts
 * reminderTrigger so observers can read shouldShowReminder and storageStatus. fetchReminderStatus
 * separately reads a boolean device setting and publishes the outcome through reminderEnabled.
 * Dismissal is kept in SharedPreferences under a key built from device, channel and account.
 */
package playback2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.callback.RequestCallback
import app.callback3.SimpleCallback
import app.motor.ServiceRegistry
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tplibcomm.app.BaseApplication
import devicesetting.PetDetectionImp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * ViewModel for SD card video storage reminder
 */
class SDCardVideoReminderViewModel : BaseUiViewModel() {
    // Device information
    var deviceDetail: DeviceForDetail? = null
    /**
     * Filled by queryStorageInfos after a successful load; storageStatus reads only its first
     * entry.
     */
    var storageInfos: ArrayList<DeviceStorageInfo>? = null
    /**
     * Reset to false by updateReminderStatus, and set to true by fetchReminderStatus when the
     * device reports the setting off with code 0.
     */
    var reminderPending = false

    // Device identifiers used to load the device detail
        var storageDeviceId: Long = -1L
        /**
         * fetchReminderStatus and loadDeviceForDetail read these fields directly. They stay -1
         * until setDeviceIds runs.
         */
        var channelId = -1
        var listType = -1

    // LiveData for UI updates
    private val _reminderTrigger = MutableLiveData<Unit>()
    /**
     * Emits Unit each time updateReminderStatus finishes; it carries no data, so observers read
     * the fields instead.
     */
    val reminderTrigger: LiveData<Unit>
        get() = _reminderTrigger
    private var _reminderEnabled = MutableLiveData<Boolean>()
    val reminderEnabled: LiveData<Boolean>
        get() = _reminderEnabled

    // State variables
        var reminderStatus = SdcardStatus.INVALID
    /**
     * Both start true, so shouldShowReminder is true until a query succeeds with false. A failed
     * query leaves the previous value.
     */
    var localStorageEnabled = true
    var recordAvailable = true

    /**
     * Updates the reminder status based on current conditions
     */
    fun updateReminderStatus() {
        // Devices without local storage support skip the update entirely: reminderPending and
        // reminderTrigger stay as they were.
        if (!getDevice().isSupportLocalStorage()) {
            return
        }

        reminderPending = false
        viewModelScope.launch {
            // supervisorScope suspends until every child launched in it finishes, and a failing
            // child does not cancel its siblings. So work the queries start in this scope
            // completes before the trigger is posted on Main.
            supervisorScope {
                // Launch queries
                queryStorageInfos(this)
                launchRecordAvailableQuery(this)
                launchStorageInfoQuery(this)
            }
            withContext(Dispatchers.Main) {
                _reminderTrigger.value = Unit
            }
        }
    }

    /**
     * Queries whether local storage is enabled for the device
     */
    private fun launchStorageInfoQuery(scope: CoroutineScope) {
            PetDetectionImp.getPetRecognition(scope, getDevice().getDevID().orEmpty(),
                getDevice().getChannelID(), getDevice().getListType(),
                { code, localStorageEnabled ->
                    if (code == 0) {
                        // Only code 0 updates the field; other codes keep the previous value.
                        this.localStorageEnabled = localStorageEnabled
                    }
                })
    }

    /**
     * Queries whether recordings are available for the device
     */
    private fun launchRecordAvailableQuery(scope: CoroutineScope) {
        LocalHighlightEventListModel
            .loadDeviceEvents(scope, getDevice().getDevID().orEmpty(), getDevice().getChannelID(), getDevice().getListType(),
                object : ResponseCallback<Boolean> {
                    override fun callback(
                        responseCode: Int,
                        result: Boolean,
                        error: String
                    ) {
                        // A nonzero response keeps the previous recordAvailable, so a failed load
                        // does not hide the reminder.
                        if (responseCode == 0) {
                            recordAvailable = result
                        }
                    }

                    override fun onRequest() {
                        // Nothing to do before request
                    }
                })
    }

    /**
     * Queries storage information for the device
     */
    private fun queryStorageInfos(scope: CoroutineScope) {
            ServiceRegistry.deviceSettingService.loadStorageInfos(scope, getDevice().getDevID().orEmpty(),
                getDevice().getChannelID(), getDevice().getListType(), object : SimpleCallback {
                    override fun onFinish(code: Int) {
                        if (code == 0) {
                            // After a successful load, the cached list is read back from the
                            // service instead of being passed through the callback.
                            storageInfos = ServiceRegistry.deviceSettingService.getStorageInfos(
                                getDevice().getDevID().orEmpty(),
                                getDevice().getListType(), getDevice().getChannelID()
                            )
                        }
                    }

                    override fun onLoading() {
                        // Nothing to do while loading
                    }
                })
    }

    /**
     * Fetches the reminder switch status of the device
     */
    fun fetchReminderStatus() {
        ServiceRegistry.deviceSettingService.devGetBooleanRequest(
            getDevice().getDevID().orEmpty(),
            channelId, listType, object : RequestCallback<Boolean> {
                override fun callback(responseCode: Int, result: Boolean?, error: String?) {
                    val shouldShowReminder: Boolean
                    // Traces: result false with code 0 gives NOT_OPEN, no reminder and pending
                    // true. Result false with another code gives NOT_OPEN but still shows the
                    // reminder. Result true or null leaves the status unchanged and shows it.
                    if (result == false) {
                        reminderStatus = SdcardStatus.NOT_OPEN
                    }
                    if (result == false && responseCode == 0) {
                        shouldShowReminder = false
                    } else {
                        shouldShowReminder = true
                    }
                    if (!shouldShowReminder) {
                        reminderPending = true
                    }
                    // setValue delivers to active observers immediately instead of posting to the
                    // main thread.
                    _reminderEnabled.setValue(shouldShowReminder)
                }
            })
    }

    /**
     * Loads device detail from service
     */
    fun loadDeviceForDetail(): DeviceForDetail {
        // Each call fetches the detail again and replaces the cached one.
        val detail = ServiceRegistry.devInfoServiceForDetail
            .getDeviceForDetail(storageDeviceId, channelId, listType)
        deviceDetail = detail
        return detail
    }

    /**
     * Gets device detail
     */
    fun getDevice(): DeviceForDetail {
        // The first call loads the detail. Called before setDeviceIds, that load uses the -1
        // defaults.
        return deviceDetail ?: loadDeviceForDetail()
    }

    /**
     * Checks if reminder should be displayed based on device capabilities and state
     */
    fun shouldShowReminder(): Boolean {
        // Both flags must hold; their values are whatever the last successful queries wrote, or
        // true by default.
        return localStorageEnabled && recordAvailable
    }

    /**
     * Gets the reminder preference key for SharedPreferences
     */
    fun getReminderPreferenceKey(): String {
        // Example: device "A1", channel 0 and user "u" give
        // "deviceIdA1_channel0_accountu_show_local_highlight_use_hint", so dismissal is tracked
        // per device, channel and account.
        return String.format(
            "deviceId%s_channel%d_account%s_show_local_highlight_use_hint",
            getDevice().getDevID(),
            getDevice().getChannelID(),
            ServiceRegistry.accountService.getCloudUserId()
        )
    }

    /**
     * Checks if reminder should be displayed from preferences
     */
    val reminderPreference: Boolean
        get() = SPUtils.getBoolean(
            BaseApplication.getInstance(),
            getReminderPreferenceKey(),
            true
        )

    /**
     * Dismisses the reminder and saves preference
     */
    fun dismissReminder() {
        // Writing false here makes reminderPreference return false for this key; keys never
        // written default to true.
        SPUtils.putBoolean(
            BaseApplication.getInstance(),
            getReminderPreferenceKey(),
            false
        )
    }

    /**
     * Gets the current storage status
     */
    val storageStatus: Int
        get() = storageInfos?.let {
            // Null or empty storageInfos yields -1.
            it.firstOrNull()
        }?.status ?: -1

    /**
     * Sets device identifiers and reloads the device detail
     */
    fun setDeviceIds(channelId: Long, channelNumber: Int, listType: Int, storageId: Int? = null) {
        // The Long parameter named channelId is stored in storageDeviceId, and channelNumber in
        // the channelId field.
        this.storageDeviceId = channelId
        this.channelId = channelNumber
        this.listType = listType

        // Reloading here replaces any cached detail, so getDevice reflects the new identifiers.
        loadDeviceForDetail()
    }
}
