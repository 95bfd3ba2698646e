/*
 * Reads and writes a device's low-power settings. Each request either asks for named sections of
 * the low_power data or sends a LowPowerBean with one section filled in. Every method starts a
 * coroutine in the caller's scope and sends the request. When the device answers with error 0,
 * getters parse the reply into LowPowerResponseBean and setters reuse the values they sent,
 * copying them into SettingManagerContext. The caller's callback then runs, so it always sees the
 * updated cache. SettingManagerContext is the only shared state, because this object holds no
 * fields.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AOVSubListConfig
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AovConfig
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SleepIntervalsBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LowPowerRequests: TaskNameListener {

    /** Each request runs in the caller's scope and no job is kept under a name, so there is nothing to cancel here. */
    override fun onEventNames(nameList: List<String>?) {
    }

    /**
     * 获取电源模式与低功耗状态，成功时写入 SettingManagerContext。
     * @param scope 用于启动协程的范围。
     * @param devID 设备ID。
     * @param channelId 通道ID。
     * @param callback 接收设备响应。
     */
    fun getPowerMode(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listType: Int,
        callback: DevResponseCallback
    ) {
        // Unlike the other methods, no dispatcher is named here, and sending and threading are
        // left to launchDevRequestDefaults, which gets the same scope.
        scope.launch {
            // Asks for both "power_mode" and "status" in one request, so a single reply can fill
            // both cache blocks below.
            val pLowPowerGet = LowPowerGet(CommonGetBean(arrayListOf("power_mode", "status")))
            SettingManagerContext.launchDevRequestDefaults(
                scope,
                devID,
                channelId,
                listType,
                pLowPowerGet,
                callback = object : DevResponseCallback {
                    // The wrapper caches before it forwards, so the caller's onResponse runs after
                    // SettingManagerContext already holds the new values.
                    override fun onResponse(response: DevResponse) {
                        if (response.error == 0) {
                            // Parsing happens only on error 0. If bean or any nested field is
                            // null, the safe-call chains skip caching and the response is still
                            // forwarded.
                            val bean = TPGson.fromJson(response.data, LowPowerResponseBean::class.java)
                            // The four powerMode getters map one-to-one, in this order, onto four
                            // setters whose names differ from them. Keep these pairings when
                            // editing, because other code reads the values under the setter names.
                            bean?.lowPower?.powerMode?.let {
                                SettingManagerContext.setPendingChannelId(it.getUserModeInt())
                                SettingManagerContext.setSelectedChannelIndex(it.getAutoSwitchStyleCode())
                                SettingManagerContext.setPendingStreamType(it.getStandardKeyModeInt())
                                SettingManagerContext.setPendingSettingsVersion(it.getPowerSavingKeyModeInt())
                            }
                            // The status text goes through toInt twice. Text that is not numeric
                            // throws at this point, so the forward below is not reached for that
                            // response.
                            bean?.lowPower?.status?.status?.let {
                                SettingManagerContext.setPendingSoundChannel(it.toInt())
                                // For example, status "1" caches 1 and setStreamUpdating(false).
                                // Any other number, such as "0", caches that number and sets true.
                                SettingManagerContext.setStreamUpdating(it.toInt() != 1)
                            }
                        }
                        // Runs for every response, failed or not, so the caller must check
                        // response.error itself.
                        callback.onResponse(response)
                    }

                    // Loading is passed straight through, and nothing is cached.
                    override fun onLoading() {
                        callback.onLoading()
                    }
                }
           )
        }
    }


    /**
     * 获取 blank_period_mode 配置，成功时缓存其模式。
     * @param scope 用于启动协程的范围。
     * @param devID 设备ID。
     * @param channelId 通道ID。
     * @param callback 返回错误码。
     */
    fun getBlankPeriodMode(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listType: Int,
        callback: (Int) -> Unit
    ) {
        // The blocking sendRequest runs on IO. The results are handled on Main below.
        scope.launch(Dispatchers.IO) {
            val pLowPowerGet = LowPowerGet(CommonGetBean(arrayListOf("blank_period_mode")))
            val response = TPDeviceInfoStorageContext.sendRequest(
                devID,
                channelId,
                listType,
                pLowPowerGet
            )
            // Cache writes and the callback both run on Main, so callers may touch UI directly in
            // the callback.
            withContext(Dispatchers.Main) {
                if (response.error == 0) {
                    TPGson.fromJson(response.data, LowPowerResponseBean::class.java)?.let {
                        // blank_period_mode.mode is converted to Int and stored via
                        // setPendingChannelCount.
                        it.lowPower?.blankPeriodMode?.mode?.let { count ->
                            SettingManagerContext.setPendingChannelCount(count.toInt())
                        }
                    }
                }
                // The caller gets only the error code. It is 0 even when the reply had no mode, in
                // which case the cache keeps its old value.
                callback(response.error)
            }
        }
    }


    /**
     * 获取 AOV 配置（录像分辨率、录像时长、检测间隔），成功时缓存。
     */
    fun getAovConfig(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listType: Int,
        callback: (Int) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            val pLowPowerGet = LowPowerGet(CommonGetBean(arrayListOf("aov_config")))
            val response = TPDeviceInfoStorageContext.sendRequest(
                devID,
                channelId,
                listType,
                pLowPowerGet
            )
            withContext(Dispatchers.Main) {
                if (response.error == 0) {
                    // The three aovConfig fields are each optional. A missing one leaves its
                    // cached value unchanged, and the others are still stored.
                    val bean = TPGson.fromJson(response.data, LowPowerResponseBean::class.java)
                    bean?.lowPower?.aovConfig?.let {
                        it.recordResolution?.let { level ->
                            SettingManagerContext.setPendingDeviceName(level)
                        }
                        it.recordTime?.let { offset ->
                            SettingManagerContext.setPendingPtzPreset(offset.toInt())
                        }
                        it.detInterval?.let { items ->
                            SettingManagerContext.setPendingMotionChannel(items.toInt())
                        }
                    }
                }
                // The error code is passed back whether or not any field was found in the reply.
                callback(response.error)
            }
        }

    }

    /**
     * 设置 AOV 配置，成功时缓存非空的各项。
     */
    fun setAovConfig(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listType: Int,
        aonAlarmDuration: String?,
        aovKeyEnable: Int?,
        aovDoorbellSensitivity: Int?,
        callback: (Int) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            // Only the fifth LowPowerBean slot, AovConfig, is filled, so this request carries only
            // the AOV section.
            val pLowPowerSet = LowPowerSet(
                LowPowerBean(
                    null,
                    null,
                    null,
                    null,
                    AovConfig(aonAlarmDuration, aovKeyEnable, aovDoorbellSensitivity),
                    null,
                    null
                )
            )
            val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, listType, pLowPowerSet)
            withContext(Dispatchers.Main) {
                if (response.error == 0) {
                    // Each value is cached only if the caller passed it non-null. The setters are
                    // the same ones getAovConfig uses for recordResolution, recordTime and
                    // detInterval, so a later get and this set update the same cache entries.
                    aonAlarmDuration?.let { SettingManagerContext.setPendingDeviceName(it) }
                    aovKeyEnable?.let { SettingManagerContext.setPendingPtzPreset(it)}
                    aovDoorbellSensitivity?.let {  SettingManagerContext.setPendingMotionChannel(it)}
                }
                callback(response.error)
            }

        }
    }

    /**
     * 设置 AOV 单帧间隔，成功时缓存。
     */
    fun setAovFrameIntervals(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listType: Int,
        aovLinkSensitivity: Int,
        callback: (Int) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            // Only the fourth slot, SleepIntervalsBean, is filled.
            val pLowPowerSet = LowPowerSet(
                LowPowerBean(
                    null,
                    null,
                    null,
                    SleepIntervalsBean(aovLinkSensitivity),
                    null,
                    null,
                    null
                )
            )
            val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, listType, pLowPowerSet)
            withContext(Dispatchers.Main) {
                if (response.error == 0) {
                    // Uses the same setter that getAovFrameIntervals fills from
                    // singleFrameIntervals, so the cache matches whether the value came from a get
                    // or a set.
                    SettingManagerContext.setChannelOnlineCount(aovLinkSensitivity)
                }
                callback(response.error)
            }

        }
    }


    /**
     * 获取 AOV 单帧间隔，成功时缓存。
     */
    fun getAovFrameIntervals(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listType: Int,
        callback: (Int) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            val pLowPowerGet = LowPowerGet(CommonGetBean(arrayListOf("sleep_intervals")))
            val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, listType, pLowPowerGet)
            withContext(Dispatchers.Main) {
                if (response.error == 0) {
                    val bean = TPGson.fromJson(response.data, LowPowerResponseBean::class.java)
                    // A null singleFrameIntervals skips caching, and the callback still gets error
                    // 0.
                    bean?.lowPower?.sleepIntervals?.singleFrameIntervals?.let {
                        SettingManagerContext.setChannelOnlineCount(it.toInt())
                    }
                }
                callback(response.error)
            }
        }

    }

    /**
     * 获取低功耗类型配置。
     */
    fun getAovType(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listType: Int,
        callback: (Int, Int?) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            val pLowPowerGet = LowPowerGet(CommonGetBean(arrayListOf("aov_sub_list_config")))
            val response =
                TPDeviceInfoStorageContext.sendRequest(devID, channelId, listType, pLowPowerGet)
            withContext(Dispatchers.Main) {
                // On success nothing is cached. The type goes only to the callback. For example,
                // subListConfigType "2" gives callback(0, 2). If any part of the chain is null,
                // the elvis branch gives callback(-1, null).
                if (response.error == 0) {
                    // 无法解析出类型时回调 -1
                    TPGson.fromJson(response.data, LowPowerResponseBean::class.java)
                        ?.lowPower?.aovSubListConfig?.subListConfigType?.let { type ->
                            callback(0, type.toInt())
                        }
                        ?: callback(-1, null)
                } else {
                    // A device error is passed on as is, with a null type.
                    callback(response.error, null)
                }

            }
        }

    }

    /**
     * 低功耗类型配置
     */
    fun setAovType(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listType: Int,
        aovType: Int,
        callback: (Int) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            val pLowPowerSet =
                LowPowerSet(LowPowerBean(null, null, null, null, null, null, AOVSubListConfig(aovType)))
            val response =
                TPDeviceInfoStorageContext.sendRequest(devID, channelId, listType, pLowPowerSet)
            withContext(Dispatchers.Main) {
                // Nothing is cached on success. The new type is only seen after a later getAovType
                // call.
                callback(response.error)
            }
        }
    }
}
