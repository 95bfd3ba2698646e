/*
 * Sends PoE port settings and queries to a device and keeps a shared per-port list in
 * SettingManagerContext in step with the device's answers. Each public method builds a protocol
 * bean keyed by a port-specific string, passes it to
 * SettingManagerContext.launchDevRequestDefaults in the caller's scope, and wraps the caller's
 * callback in one of the nested callback classes. When a response has error 0, the wrapper updates
 * the cached port list and then forwards the response to the caller; failed responses are
 * forwarded without touching the cache, and onLoading is always passed straight through.
 * getPoeInfo rebuilds the whole list, while the setter callbacks only patch an entry that already
 * exists at index portId - 1, so their updates take effect only once the list has been filled.
 * Both the loader and rebootPorts take the port count from SettingManagerContext.poeCapability.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.bean.PoePortInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.POEGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.POEPort
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.POEResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.POESetPortInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.POESetPortMode
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.POESetPortReboot
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PortManage
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RebootPortBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import app.async.RequestExecutor
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

/**
 * A single shared instance, so every caller works on the same cached port list held by
 * SettingManagerContext.
 */
object PoePortController : TaskNameListener {
    /**
     * Cancels pending requests whose tag matches any of the given names; a null list does nothing.
     */
    override fun onEventNames(nameList: List<String>?) {
        nameList?.let { RequestExecutor.cancelRequestsByTag(it) }
    }

    init {
        MethodTrace.enter(95981)
        MethodTrace.exit(95981)
    }

    /**
     * Turns PoE power for one port on or off, sending "on" or "off" under the key "port<portId>".
     * For example, portId 3 with enable false sends {"port3": enable "off"}.
     */
    fun setPortPower(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listId: Int,
        portId: Int,
        enable: Boolean,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(95979)
        val portIdStr = "port$portId"
        val powerStr = if (enable) "on" else "off"
        val poeSetPortInfo =
            POESetPortInfo(mapOf(portIdStr to POEPort(enable = powerStr)))
        // The wrapper keeps portId and the same "on"/"off" text so the cached entry can be set to
        // it once the device accepts the change.
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            channelId,
            listId,
            poeSetPortInfo,
            callback = PortPowerEnableCallback(callback, portId, powerStr)
        )
        MethodTrace.exit(95979)
    }

    /**
     * Sends the maximum power for one port as the caller's string under "port<portId>". The cache
     * stores it as an Int through toIntSafe once the device confirms it.
     */
    fun setPortMaxPower(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listId: Int,
        portId: Int,
        portMaxPower: String,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(95978)
        val portIdStr = "port$portId"
        val poeSetPortInfo =
            POESetPortInfo(mapOf(portIdStr to POEPort(power = portMaxPower)))
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            channelId,
            listId,
            poeSetPortInfo,
            callback = PortMaxPowerCallback(callback, portId, portMaxPower)
        )
        MethodTrace.exit(95978)
    }

    /**
     * Sets a port's link mode under the key "port_manage_<portId>", which is a different key
     * family from the "port<n>" keys used by the other setters.
     */
    fun setPortPowerMode(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listId: Int,
        portId: Int,
        mode: Int,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(95975)
        val portManageKey = "port_manage_$portId"
        // Only mode 1 selects "full_10"; every other value, including 0 and negative numbers,
        // selects "full_100".
        val linkMode = if (mode == 1) "full_10" else "full_100"
        val poeSetPortMode = POESetPortMode(mapOf(portManageKey to PortManage(linkMode)))
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelId, listId, poeSetPortMode,
            callback = PowerModeCallback(callback, portId, linkMode))
        MethodTrace.exit(95975)
    }

    /**
     * Sends the priority string for one port under "port<portId>". The cache keeps its toIntSafe
     * value after a successful response.
     */
    fun setPortPriority(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listId: Int,
        portId: Int,
        priority: String,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(95976)
        val portIdStr = "port$portId"
        val poeSetPortInfo =
            POESetPortInfo(mapOf(portIdStr to POEPort(priority = priority)))
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelId, listId, poeSetPortInfo,
            callback = PriorityCallback(callback, portId, priority))
        MethodTrace.exit(95976)
    }

    /**
     * Asks the device for link status, per-port PoE status, port settings and port-manage settings
     * in a single request. PoeInfoLoadCallback parses the reply into the shared list.
     */
    fun getPoeInfo(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listId: Int,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(95974)
        // "poe_link_status" goes in the first list and the other three sections go in the second,
        // following the CommonGetBean constructor's order.
        val poeGet = POEGet(
            CommonGetBean(
                mutableListOf("poe_link_status"),
                mutableListOf("poe_status", "port", "port_manage")
            )
        )
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelId, listId, poeGet,
            callback = PoeInfoLoadCallback(callback))
        MethodTrace.exit(95974)
    }

    /**
     * Reboots one port by sending a per-port mask string under the key "port".
     */
    fun rebootPorts(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listId: Int,
        portId: Int,
        rebootCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95977)
        val poeCapability =
            SettingManagerContext.poeCapability
        // Without a known capability the count is 0, so the loop adds nothing and no port is
        // marked.
        val portCount = poeCapability?.poePortCount ?: 0
        // One character per port, '1' marks the port to reboot
        var reset = ""
        // portId is 1-based, so position portId - 1 gets the 1. For example, with 4 ports and
        // portId 2 the mask is "0100". A portId outside 1..portCount yields a mask of all '0'.
        for (i in 0 until portCount) {
            reset += if (i == (portId - 1)) {
                1
            } else {
                0
            }
        }
        val poeRebootPort = POESetPortReboot(RebootPortBean(mapOf("port" to reset)))
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelId, listId, poeRebootPort,
            callback = RebootCallback(rebootCallback))
        MethodTrace.exit(95977)
    }

    /**
     * Rebuilds the cached PoePortInfoBean list from a getPoeInfo reply, creating one entry per
     * port for ports 1..poePortCount.
     */
    class PoeInfoLoadCallback(private val callback: DevResponseCallback) :
        DevResponseCallback {
        override fun onResponse(response: DevResponse) {
            MethodTrace.enter(95963)
            // Parsing and rebuilding happen only on error 0. The caller's callback still runs
            // afterwards in every case.
            if (response.error == 0) {
                val poeResponse =
                    TPGson.fromJson(response.data, POEResponse::class.java)
                if (poeResponse != null) {
                    val poeInfo = poeResponse.poe
                    if (poeInfo != null) {
                        val settingManagerContext = SettingManagerContext
                        // The old entries are cleared before the capability check. If
                        // poeCapability is null, the list is left empty even though the reply was
                        // valid.
                        settingManagerContext.getPoePortInfos()?.clear()
                        val poeCapability = settingManagerContext.poeCapability
                        if (poeCapability != null) {
                            val portCount = poeCapability.poePortCount
                            // These values are declared outside the loop and kept across
                            // iterations. When a whole section is absent from the reply, its value
                            // is not reassigned, so a port reuses the previous port's value, or
                            // these initial defaults for port 1.
                            var portManage = ""
                            var portPowerEnable = ""
                            var portStatus = 0
                            var portCableLenth = 0
                            var powerSupplyMode = 0
                            var powerSupplyPriority = 0
                            var portMaxPower = 0
                            // The loop index i is 0-based and picks the i-th element of each
                            // section. The key inside that element is 1-based, so i = 0 reads
                            // "port1" and "port_manage_1".
                            for (i in 0 until portCount) {
                                val poeLinkStatus = poeInfo.poeLinkStatus
                                if (poeLinkStatus != null) {
                                    val status = poeLinkStatus.status
                                    if (status != null) {
                                        // Each status element is turned into text and then into an
                                        // Int with toIntSafe. An index past the end of the section
                                        // gives 0.
                                        portStatus = if (i in status.indices) {
                                            status[i].toString().toIntSafe()
                                        } else {
                                            0
                                        }
                                    }
                                }
                                val portKey = "port${i + 1}"
                                val portManageKey = "port_manage_${i + 1}"
                                val poeStatus = poeInfo.poeStatus
                                if (poeStatus != null) {
                                    // Cable length comes from the entry's cost and the supply mode
                                    // from its status. A missing entry or field becomes 0.
                                    if (i in poeStatus.indices) {
                                        val poeStatusBean = poeStatus[i][portKey]
                                        portCableLenth =
                                            poeStatusBean?.cost?.let { it.toIntSafe() } ?: 0
                                        powerSupplyMode =
                                            poeStatusBean?.status?.let { it.toIntSafe() } ?: 0
                                    } else {
                                        portCableLenth = 0
                                        powerSupplyMode = 0
                                    }
                                }
                                val ports = poeInfo.port
                                if (ports != null) {
                                    // Priority, max power and enable are all read from the same
                                    // ports[i]["port<i+1>"] entry. Numeric fields fall back to 0
                                    // and enable falls back to "".
                                    powerSupplyPriority = if (i in ports.indices) {
                                        ports[i][portKey]?.priority?.let { it.toIntSafe() } ?: 0
                                    } else {
                                        0
                                    }
                                    portMaxPower = if (i in ports.indices) {
                                        ports[i][portKey]?.power?.let { it.toIntSafe() } ?: 0
                                    } else {
                                        0
                                    }
                                    portPowerEnable = if (i in ports.indices) {
                                        ports[i][portKey]?.enable ?: ""
                                    } else {
                                        ""
                                    }
                                }
                                // Link mode is read from "port_manage_<i+1>" and becomes "" when
                                // it is absent.
                                val portManages = poeInfo.portManage
                                if (portManages != null) {
                                    portManage = if (i in portManages.indices) {
                                        portManages[i][portManageKey]?.linkMode ?: ""
                                    } else {
                                        ""
                                    }
                                }
                                // The port number stored in the bean is i + 1, which keeps it
                                // 1-based to match the portId used by the setters.
                                SettingManagerContext.getPoePortInfos()?.apply {
                                    add(
                                        PoePortInfoBean(
                                            i + 1,
                                            portStatus,
                                            portCableLenth,
                                            powerSupplyMode,
                                            powerSupplyPriority,
                                            portManage,
                                            portMaxPower,
                                            portPowerEnable
                                        )
                                    )
                                }
                            }
                        }

                    }
                }
            }
            // The caller is notified only after the cache has been rebuilt, so it can read the new
            // list from inside its own callback.
            callback.onResponse(response)
            MethodTrace.exit(95963)
        }

        override fun onLoading() {
            MethodTrace.enter(95962)
            callback.onLoading()
            MethodTrace.exit(95962)
        }

    }

    /**
     * After the device accepts a power on/off change, writes the "on"/"off" text into the cached
     * entry for that port.
     */
    class PortPowerEnableCallback(
        private val callback: DevResponseCallback,
        private val portId: Int,
        private val powerEnable: String
    ) : DevResponseCallback {
        override fun onResponse(response: DevResponse) {
            MethodTrace.enter(95967)
            if (response.error == 0) {
                SettingManagerContext.getPoePortInfos()?.apply {
                    // portId is 1-based. An id with no cached entry, for example when the list is
                    // still empty, is skipped without error.
                    if ((portId - 1) in indices) {
                        get(portId - 1).portPowerEnable = powerEnable
                    }
                }
            }
            callback.onResponse(response)
            MethodTrace.exit(95967)
        }

        override fun onLoading() {
            MethodTrace.enter(95966)
            callback.onLoading()
            MethodTrace.exit(95966)
        }
    }

    /**
     * After a successful max-power change, stores the value in the cached entry as an Int; text
     * that toIntSafe cannot parse becomes whatever toIntSafe returns.
     */
    class PortMaxPowerCallback(
        private val callback: DevResponseCallback,
        private val portId: Int,
        private val maxPower: String
    ) : DevResponseCallback {
        override fun onResponse(response: DevResponse) {
            MethodTrace.enter(95969)
            if (response.error == 0) {
                SettingManagerContext.getPoePortInfos()?.apply {
                    if ((portId - 1) in indices) {
                        get(portId - 1).portMaxPower = maxPower.toIntSafe()
                    }
                }
            }
            callback.onResponse(response)
            MethodTrace.exit(95969)
        }

        override fun onLoading() {
            MethodTrace.enter(95968)
            callback.onLoading()
            MethodTrace.exit(95968)
        }

    }

    /**
     * After a successful link-mode change, writes the sent link-mode text into the cached entry of
     * port portId.
     */
    class PowerModeCallback(
        private val callback: DevResponseCallback,
        private val portId: Int,
        private val linkMode: String
    ) : DevResponseCallback {
        override fun onResponse(response: DevResponse) {
            MethodTrace.enter(95971)
            if (response.error == 0) {
                SettingManagerContext.getPoePortInfos()?.apply {
                    if ((portId - 1) in indices) {
                        get(portId - 1).powerSupplyMode = linkMode
                    }
                }
            }
            callback.onResponse(response)
            MethodTrace.exit(95971)
        }

        override fun onLoading() {
            MethodTrace.enter(95970)
            callback.onLoading()
            MethodTrace.exit(95970)
        }

    }

    /**
     * After a successful priority change, stores the priority in the cached entry, converted with
     * toIntSafe.
     */
    class PriorityCallback(
        private val callback: DevResponseCallback,
        private val portId: Int,
        private val priority: String
    ) : DevResponseCallback {
        override fun onResponse(response: DevResponse) {
            MethodTrace.enter(95973)
            if (response.error == 0) {
                SettingManagerContext.getPoePortInfos()?.apply {
                    if ((portId - 1) in indices) {
                        get(portId - 1).powerSupplyPriority = priority.toIntSafe()
                    }
                }
            }
            callback.onResponse(response)
            MethodTrace.exit(95973)
        }

        override fun onLoading() {
            MethodTrace.enter(95972)
            callback.onLoading()
            MethodTrace.exit(95972)
        }

    }

    /**
     * Only forwards the reply and loading events, because no cached field reflects a port reboot.
     */
    class RebootCallback(private val callback: DevResponseCallback) : DevResponseCallback {
        override fun onResponse(response: DevResponse) {
            MethodTrace.enter(95965)
            callback.onResponse(response)
            MethodTrace.exit(95965)
        }

        override fun onLoading() {
            MethodTrace.enter(95964)
            callback.onLoading()
            MethodTrace.exit(95964)
        }

    }
}
