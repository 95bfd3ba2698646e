/*
 * Drives a screen that lists, adds, edits, removes and connects to the device's stored networks
 * through GalriNixManager, reading its list through copyGalriNixList snapshots. Each remote call
 * sends the cloud device ID from the lazily resolved device setting, plus galriNixIndex and
 * slotIndex. Each callback maps its outcome onto the base UI state and two LiveData codes. Edits
 * are pushed by saveSsidSettings, which reloads the list on success. A connect request records its
 * target and polls basic info until the device answers, and then refreshConnectStatus turns the
 * reported state into a connectResult code.
 */
package app.galrinix

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.event.DeviceWakeUpViewModel
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GalriNixBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.GalriNixManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class SettingWiFiViewModel : DeviceWakeUpViewModel() {

    /**
     * Network the device last reported as connected. Only refreshConnectStatus sets it, and
     * updateSsidList leaves it out of ssidList.
     */
    var connectedSsid: String? = null
    /**
     * Signal value of that connected entry, or 0 when the entry has no rssi.
     */
    var rssi: Int = 0
    var previousSsid: String? = null
    /**
     * Network passed to the latest connectSsid call. refreshConnectStatus compares the reported
     * connection against it.
     */
    var targetSsid: String? = null
        private set
    /**
     * Set when a connect request is accepted. scheduleConnectCheck stops retrying once 180 s have
     * passed since this time.
     */
    private var lastConnectTime: Long = 0L

    /**
     * Defaults to -1, as do galriNixIndex and slotIndex. Those two are also sent with every
     * GalriNixManager request.
     */
    var requestId: Long = -1
    var galriNixIndex: Int = -1

    var slotIndex: Int = -1

    /**
     * Lookup is deferred until first use, so requestId, slotIndex and galriNixIndex must be set
     * before any method that reads the device setting; later changes to them are not seen.
     */
    private val deviceSettingLazy: Lazy<DeviceForSetting> = lazy {
        MethodTrace.enter(105943)
        val setting = DeviceSettingManagerImpl.findDeviceForSetting(requestId, slotIndex, galriNixIndex)
        MethodTrace.exit(105943)
        setting
    }

    /**
     * 0 while the list request loads, 1 after a successful load or status refresh, and 2 when
     * loading fails.
     */
    private val listStatus = MutableLiveData<Int>()
    /**
     * Codes: 0 means the connect request was accepted and 1 means the target network is connected.
     * 2 and 3 mean the target's error status is -1, or -2 and -3. 4 is any other failure, and 5
     * means no connected network was reported or polling timed out.
     */
    private val connectResult = MutableLiveData<Int>()
    /**
     * updateSsidList refills this same instance rather than replacing it.
     */
    val ssidList: ArrayList<GalriNixBean> = ArrayList()

    val maxSsidIndex: Int
        get() {
            MethodTrace.enter(105955)
            // The maximum count minus one gives the highest usable index, so a maximum of 4 gives
            // 3.
            val index = getDeviceSetting().getGalriNixMaxNum() - 1
            MethodTrace.exit(105955)
            return index
        }

    fun getConnectResult(): LiveData<Int> = connectResult

    fun getListStatus(): LiveData<Int> = listStatus

    /**
     * Rebuilds ssidList from a fresh snapshot, without the connected network. TextUtils.equals
     * treats two nulls as equal, so while connectedSsid is null, entries with a null ssid are
     * dropped.
     */
    fun updateSsidList() {
        MethodTrace.enter(105957)
        ssidList.clear()
        ssidList.addAll(
            GalriNixManager.copyGalriNixList()
                .filter { !TextUtils.equals(it.ssid, connectedSsid) }
        )
        MethodTrace.exit(105957)
    }

    override fun onWakeUpStateChanged(isWakeUp: Boolean) {
        MethodTrace.enter(105958)
        // Wake-up requests are sent only for devices with wake-up enabled; otherwise the state
        // change is ignored.
        if (getDeviceSetting().isDeviceWakeUpEnable()) {
            requestWakeUp(getDeviceSetting(), slotIndex, isWakeUp)
        }
        MethodTrace.exit(105958)
    }

    fun containsSsid(ssid: String): Boolean {
        MethodTrace.enter(105956)
        // Searches the manager's full list, which still includes the connected network that
        // ssidList leaves out.
        val containsSsid = GalriNixManager.copyGalriNixList().firstOrNull { TextUtils.equals(ssid, it.ssid) } != null
        MethodTrace.exit(105956)
        return containsSsid
    }

    fun addSsid(ssid: String, pwd: String) {
        MethodTrace.enter(105953)
        // The manager's list is changed first, then saveSsidSettings sends the update to the
        // device.
        GalriNixManager.addSsidInfo(ssid, pwd)
        saveSsidSettings()
        MethodTrace.exit(105953)
    }

    // Polls every 10 s until the device is reachable again; gives up 3 minutes after the connect request.
    fun scheduleConnectCheck() {
        MethodTrace.enter(105950)
        // requestBasicInfo returns its answer directly, so the wait runs off the main thread. Each
        // retry launches a new coroutine instead of looping.
        viewModelScope.launch(Dispatchers.Default) {
            delay(10 * 1000)
            if (DeviceSettingManagerImpl.requestBasicInfo(getDeviceSetting().cloudDeviceID, -1, slotIndex)) {
                refreshConnectStatus()
            } else if (System.currentTimeMillis() - lastConnectTime < 180 * 1000) {
                scheduleConnectCheck()
            } else {
                // LiveData.value may only be set on the main thread, so the timeout code is posted
                // through a coroutine on Dispatchers.Main.
                viewModelScope.launch(Dispatchers.Main) {
                    connectResult.value = 5
                }
            }
        }
        MethodTrace.exit(105950)
    }

    fun connectSsid(ssid: String) {
        MethodTrace.enter(105949)
        // Both are recorded before the request goes out, so the later status check has a target to
        // compare against.
        targetSsid = ssid
        previousSsid = connectedSsid
        GalriNixManager.connectGalriNix(
            viewModelScope, getDeviceSetting().cloudDeviceID,
            galriNixIndex,
            slotIndex,
            ssid,
            object : DevResponseCallback {
                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(105937)
                    updateBaseUIState(dismissLoading = true)

                    // Only an accepted request starts polling. On an error the user gets a toast
                    // and connectResult keeps its old value.
                    if (response.error == 0) {
                        connectResult.value = 0
                        lastConnectTime = System.currentTimeMillis()
                        scheduleConnectCheck()
                        MethodTrace.exit(105937)
                        return
                    }

                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    MethodTrace.exit(105937)
                }

                override fun onLoading() {
                    MethodTrace.enter(105936)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(105936)
                }
            })
        MethodTrace.exit(105949)
    }

    fun loadSsidList() {
        MethodTrace.enter(105948)
        GalriNixManager.getGalriNixInfo(
            viewModelScope,
            getDeviceSetting().cloudDeviceID,
            galriNixIndex,
            slotIndex,
            object : DevResponseCallback {
                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(105939)
                    updateBaseUIState(dismissLoading = true)
                    // The list is rebuilt before listStatus changes, so observers that see 1 read
                    // the new ssidList.
                    if (response.error == 0) {
                        updateSsidList()
                        listStatus.value = 1
                        MethodTrace.exit(105939)
                        return
                    }

                    listStatus.value = 2
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    MethodTrace.exit(105939)
                }

                override fun onLoading() {
                    MethodTrace.enter(105938)
                    updateBaseUIState(loadingMessage = "")
                    listStatus.value = 0
                    MethodTrace.exit(105938)
                }
            })
        MethodTrace.exit(105948)
    }

    /**
     * Shows no loading state and never dismisses one. If the device reports A connected while the
     * target is B, a B entry with errorStatus "-2" gives 3, while B missing or without an
     * errorStatus gives 4. A connection to B gives 1.
     */
    fun refreshConnectStatus() {
        MethodTrace.enter(105951)
        GalriNixManager.getGalriNixInfo(
            viewModelScope,
            getDeviceSetting().cloudDeviceID,
            galriNixIndex,
            slotIndex,
            object : DevResponseCallback {
                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(105940)
                    if (response.error == 0) {
                        // Only the first entry marked connected counts. If none is marked, the
                        // code is 5 and ssidList is left as it was.
                        GalriNixManager.copyGalriNixList().firstOrNull { it.isConnected() }?.let { info ->
                            connectedSsid = info.ssid
                            rssi = info.rssi?.toIntSafe() ?: 0
                            updateSsidList()
                            listStatus.value = 1
                            if (!TextUtils.equals(connectedSsid, targetSsid)) {
                                GalriNixManager.copyGalriNixList().firstOrNull { TextUtils.equals(targetSsid, it.ssid) }
                                    ?.let { ssidInfo ->
                                        ssidInfo.errorStatus?.let {
                                            when (it.toIntSafe()) {
                                                -1 -> {
                                                    connectResult.value = 2
                                                }
                                                -3, -2 -> {
                                                    connectResult.value = 3
                                                }
                                                else -> {
                                                    connectResult.value = 4
                                                }
                                            }
                                            MethodTrace.exit(105940)
                                            return
                                        }
                                    }
                                connectResult.value = 4
                                MethodTrace.exit(105940)
                                return
                            }
                            connectResult.value = 1
                            MethodTrace.exit(105940)
                            return
                        }

                        connectResult.value = 5
                        MethodTrace.exit(105940)
                        return
                    }

                    connectResult.value = 4
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    MethodTrace.exit(105940)
                }

                override fun onLoading() {

                }
            })
        MethodTrace.exit(105951)
    }

    fun removeSsid(ssid: String) {
        MethodTrace.enter(105952)
        GalriNixManager.removeSsidInfo(ssid)
        // Passing true shows the save-success toast, which addSsid and updateSsid do not.
        saveSsidSettings(true)
        MethodTrace.exit(105952)
    }

    fun updateSsid(ssid: String, pwd: String) {
        MethodTrace.enter(105954)
        GalriNixManager.updateSsidPassword(ssid, pwd)
        saveSsidSettings()
        MethodTrace.exit(105954)
    }

    /**
     * On success it reloads through loadSsidList, which shows its own loading state, and toasts
     * success only when anim is true. On failure it only toasts the mapped error.
     */
    fun saveSsidSettings(anim: Boolean = false) {
        MethodTrace.enter(105959)
        GalriNixManager.updateGalriNixInfo(
            viewModelScope,
            getDeviceSetting().cloudDeviceID,
            galriNixIndex,
            slotIndex,
            object : DevResponseCallback {
                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(105942)
                    updateBaseUIState(dismissLoading = true)
                    if (response.error == 0) {
                        loadSsidList()
                        if (anim) {
                            updateBaseUIState(
                                toastMessage = BaseApplication.getAppContext()
                                    .getString(StringRes.save_success_toast)
                            )
                        }
                        MethodTrace.exit(105942)
                        return
                    }

                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    MethodTrace.exit(105942)
                }

                override fun onLoading() {
                    MethodTrace.enter(105941)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(105941)
                }
            })
        MethodTrace.exit(105959)
    }

    /**
     * The first call runs the lookup, and every later call returns that same object.
     */
    fun getDeviceSetting(): DeviceForSetting {
        MethodTrace.enter(105947)
        val value = deviceSettingLazy.value
        MethodTrace.exit(105947)
        return value
    }

    init {
        MethodTrace.enter(105945)
        MethodTrace.exit(105945)
    }

    companion object
}
