/*
 * Fetches and changes SIM card and LTE manager settings on a device and reports the device's error
 * code to callers. Each request method builds a protocol bean, sends it with
 * SettingManagerContext.sendDevRequestDefaults on the IO dispatcher, and then calls the caller's
 * callback with the response error on the Main dispatcher. reqCombineSIMCardInfo runs the SIM
 * config fetch, the device status request and the LTE status task together in one coroutineScope
 * and folds their errors into one DevResponse. The SIM config fetch writes one SIMCardInfoBean per
 * slot, keyed from 1, into the shared SettingManagerContext.simCardInfos map.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.SIMCardInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LteManagerBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LteManagerGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LteManagerSIMConfigGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LteManagerSIMConfigSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LteManagerSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SIMConfigBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.InfoDataBean
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object SettingSIMCardManagerImpl: LteManagerContract {
    /**
     * Event names are ignored; the body is empty.
     */
    override fun onEventNames(nameList: List<String>?) {
    }

    /**
     * Runs reqCombineSIMCardInfo off the main thread and passes only its error code to the
     * callback on Main, so the callback gets 0 only when no sub-request reported a failure.
     */
    override fun reqGetSIMCardAllInfo(scope: CoroutineScope, deviceId: String, channelId: Int, channelIndex: Int, callback: (Int) -> Unit) {
        MethodTrace.enter(96114)
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(96110)
            var response = reqCombineSIMCardInfo(deviceId, channelId, channelIndex)
            withContext(Dispatchers.Main) {
                MethodTrace.enter(96106)
                callback.invoke(response.error)
                MethodTrace.exit(96106)
            }
            MethodTrace.exit(96110)
        }
        MethodTrace.exit(96114)
    }

    /**
     * 同时请求SIM卡配置及相关设置，返回其中的非零错误码
     */
    suspend fun reqCombineSIMCardInfo(
        deviceId: String,
        channelId: Int,
        channelIndex: Int
    ): DevResponse {
        MethodTrace.enter(96115)
        // The settings object for this channel decides whether SIM config is requested at all and
        // how many slots are reported.
        val deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(
            deviceId, channelId, channelIndex
        )

        // Each failing sub-request overwrites this value, so when several fail, the one whose
        // callback runs last decides the returned code.
        var reqCombineResultError = 0
        // coroutineScope returns only after the jobs launched on it have finished, so errors
        // reported from those jobs are recorded before the DevResponse is built.
        coroutineScope {
            MethodTrace.enter(96102)
            // If the device cannot report SIM config, simCardInfos is left untouched and only the
            // status requests run.
            if (deviceForSetting.isSupportGetSIMConfig()) {
                devReqGetSIMConfig(
                    this@coroutineScope,
                    deviceId,
                    channelId,
                    channelIndex,
                    deviceForSetting.getSIMCardSum()
                ) { error ->
                    MethodTrace.enter(96099)
                    if (error != 0) {
                        reqCombineResultError  = error
                    }
                    MethodTrace.exit(96099)
                }
            }
            // The device status request is given the same scope, and its nonzero error also
            // overwrites the combined result.
            DeviceSettingManagerImpl.reqGetDeviceStatus(this@coroutineScope, deviceId, channelId, channelIndex,
                object:ResponseCallback {
                    override fun onLoading() {
                    }

                    override fun onResponse(response: DevResponse) {
                        MethodTrace.enter(96100)
                        if (response.error != 0) {
                            reqCombineResultError  = response.error
                        }
                        MethodTrace.exit(96100)
                    }
                })

            // Note the argument order here is channelIndex before channelId, unlike
            // setChannelSwitch above.
            // the LTE status (signal, network), which DeviceSettingManagerImpl keeps
            launch(Dispatchers.IO) { DeviceSettingManagerImpl.lteStatusRequestTask(deviceId, channelIndex, channelId,
                object:ResponseCallback {
                    override fun onLoading() {
                    }

                    override fun onResponse(response: DevResponse) {
                        MethodTrace.enter(96101)
                        if (response.error != 0) {
                            reqCombineResultError  = response.error
                        }
                        MethodTrace.exit(96101)
                    }
                }) }
            MethodTrace.exit(96102)
        }
        MethodTrace.exit(96115)
        return DevResponse(reqCombineResultError)
    }

    /**
     * Requests only the "sim_config" field and refreshes simCardInfos from the reply before
     * reporting the error code.
     */
    override fun devReqGetSIMConfig(scope: CoroutineScope, deviceId: String, channelId: Int, channelIndex: Int, simCardSum: Int, callback: (Int) -> Unit) {
        MethodTrace.enter(96116)
        val lteManagerSIMConfigGet = LteManagerGet(
            CommonGetBean(null, mutableListOf("sim_config")))
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(96078)
            var response = SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, channelIndex,
                lteManagerSIMConfigGet)
            // The reply is parsed before the error is checked, and the parsed fields are read only
            // when the error is 0; a null parse result is handled by the safe calls below.
            var getLteManagerInfoBean =
                TPGson.fromJson(
                    response.data,
                    LteManagerSIMConfigGet::class.java
                )
            withContext(Dispatchers.Main) {
                MethodTrace.enter(96074)
                if (response.error == 0) {
                    // Each list entry is a map keyed by its 1-based position, so the entry at
                    // index 0 is read under "sim_config_1" and stored as slot 1.
                    getLteManagerInfoBean?.lteManager?.simConfig?.forEachIndexed { index, item ->
                        var simConfigBean = item["sim_config_${index + 1}"]
                        // With no simCardInfos map, the parsed configuration is discarded.
                        SettingManagerContext.simCardInfos?.let { simCardInfos ->
                            var simCardInfoBean = simCardInfos.get(index + 1)
                            // The slot entry is replaced while its existing flow card info is kept
                            // (or a new FlowCardInfoBean is used); a missing config gives type ""
                            // and both flags false.
                            simCardInfos.put(index + 1,
                                SIMCardInfoBean(index + 1,simConfigBean?.type?:"",
                                    simConfigBean?.isCardInsert()?:false,simConfigBean?.isCardInUse()?:false, simCardInfoBean?.flowCardInfoBean?: FlowCardInfoBean()))
                        }
                    }
                }
                // The callback runs whether or not the request failed, and after the map has been
                // updated.
                callback(response.error)
                MethodTrace.exit(96074)
            }
            MethodTrace.exit(96078)
        }
        MethodTrace.exit(96116)
    }

    override fun devReqSetSIMCardSelected(scope: CoroutineScope, deviceId: String, channelId: Int, channelIndex: Int, updateSimCardSelectedIndex: Int, simCardSum: Int, callback: (Int) -> Unit) {
        MethodTrace.enter(96117)
        // With no slots, -1 is returned at once on the caller's thread and nothing is sent.
        if (simCardSum < 1) {
            callback(-1)
            MethodTrace.exit(96117)
            return
        }
        // LinkedHashMap keeps the keys in slot order, sim_config_1 through sim_config_N.
        var simConfigBeans = LinkedHashMap<String,SIMConfigBean>()
        for (i in 1..simCardSum) {
            // Only the selected slot gets "1" in both flag fields. For example, with sum 2 and
            // index 2, sim_config_1 gets "0","0" and sim_config_2 gets "1","1". An index outside
            // 1..simCardSum leaves every slot at "0".
            simConfigBeans["sim_config_$i"] = SIMConfigBean(null,null,
                if (i == updateSimCardSelectedIndex) "1" else "0",
                if (i == updateSimCardSelectedIndex) "1" else "0")
        }
        var setBean = LteManagerSIMConfigSet(simConfigBeans)
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(96094)
            var response = SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, channelIndex, setBean)
            withContext(Dispatchers.Main) {
                MethodTrace.enter(96090)
                callback.invoke(response.error)
                MethodTrace.exit(96090)
            }
            MethodTrace.exit(96094)
        }
        MethodTrace.exit(96117)
    }

    override fun devReqSetLteManagerInfoData(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        channelIndex: Int,
        networkSlotEnable: Boolean?,
        networkSlotInUse: Boolean?,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(96118)
        // Only the last two fields are set. A null Boolean stays null, true becomes "on" and false
        // becomes "off"; every other field is null.
        var lteManagerSet = InfoDataBean(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            networkSlotEnable?.let { if (it) "on" else "off" },
            networkSlotInUse?.let { if (it) "on" else "off" });
        // The info is wrapped in LteManagerBean and then LteManagerSet to form the request body.
        var ss = LteManagerBean(lteManagerSet)
        var setBean = LteManagerSet(ss)
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(96086)
            var response =
                SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, channelIndex, setBean)
            withContext(Dispatchers.Main) {
                MethodTrace.enter(96082)
                callback.invoke(response.error)
                MethodTrace.exit(96082)

            }
            MethodTrace.exit(96086)
        }
        MethodTrace.exit(96118)
    }

}
