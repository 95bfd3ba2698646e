package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotCutMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAttributeCleaningBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CutMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.LoadSettingGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.LoadSettingResBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResMapListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 机器人控制协议请求：构造请求、发送到设备，并在主线程把结果交给回调。
 */
object RobotControlManager {

    /**
     * 切割地图区域：发送两个坐标点与区域 ID，完成后在主线程回调错误码。
     */
    suspend fun reqCutMapAreaCoroutine(
        id: Int,
        bean: RobotCutMapAreaBean,
        callback: RobotControlCallback
    ) {
        MethodTrace.enter(37995)
        val param = RobotControlDo(
            RobotControlBean(
                cutMapAreaBean = CutMapAreaBean(
                    id,
                    RobotManagerImpl.formatPointArray(bean.pointOne),
                    RobotManagerImpl.formatPointArray(bean.pointTwo),
                    bean.areaID
                )
            )
        )
        val response = TPDeviceInfoStorageContext.sendRobotControl(
            RobotManagerImpl.devID, RobotManagerImpl.devType, RobotManagerImpl.listType, param
        )
        // The device request runs on the caller's dispatcher; only the callback is moved to the
        // main thread.
        withContext(Dispatchers.Main) {
            callback.onFinish(response.error)
        }
        MethodTrace.exit(37995)
    }

    /**
     * 拉取指定地图的区域属性清扫配置，解析后写入 [RobotStatus] 的缓存列表。
     */
    suspend fun reqMapAttributeCleaningCoroutine(id: Int, callback: RobotControlCallback) {
        MethodTrace.enter(41973)
        val attributeCleaningKey = RobotManagerImpl.buildMapKey(id, "attribute_cleaning")
        // The map-specific key goes in params, not keys, and the same key is used to look up the
        // response.
        val commonGetBean = CommonGetBean(params = listOf(attributeCleaningKey))
        val robotControlGet = RobotControlGet(commonGetBean)
        val response = TPDeviceInfoStorageContext.sendRobotControl(
            RobotManagerImpl.devID, RobotManagerImpl.devType, RobotManagerImpl.listType, robotControlGet
        )
        if (response.error == 0) {
            val mapListBean = TPGson.fromJson(response.data, RobotControlResMapListBean::class.java)
            val robotStatus = RobotStatus.instance
            // The cache is emptied on every successful request, so a response without this key
            // leaves an empty list rather than stale data.
            robotStatus.attributeCleaningList.clear()
            mapListBean?.robotControl?.get(attributeCleaningKey)?.let { cleaningList ->
                val srcKey = attributeCleaningKey + "_"
                val dstList = arrayListOf<RobotMapAttributeCleaningBean>()
                cleaningList.forEach { item ->
                    // 每个条目只取第一个以该前缀开头的键
                    for (entry in item.entries) {
                        if (entry.key.startsWith(srcKey)) {
                            try {
                                // 前缀后的部分必须是数字，否则跳过该条目
                                val id2 = entry.key.substring(srcKey.length)
                                // The parsed value is discarded; the call only checks that the
                                // suffix after the prefix is a number. For the key
                                // "<attributeCleaningKey>_3", the suffix is "3".
                                Integer.parseInt(id2)
                                val map = entry.value
                                dstList.add(
                                    RobotMapAttributeCleaningBean(
                                        attribute_id = map["attribute_id"]?.toIntSafe() ?: 0,
                                        enabled = map["enabled"] == "on",
                                        clean_method = map["clean_method"]?.toIntSafe() ?: 0,
                                        suction = RobotManagerImpl.suctionLevelToInt(map["suction"]),
                                        water_yield = RobotManagerImpl.waterLevelToInt(map["water_yield"]),
                                        mopping_mode = RobotManagerImpl.cleanModeToInt(map["mopping_mode"]),
                                        clean_times = map["clean_times"]?.toIntSafe() ?: 1
                                    )
                                )
                                // Only the first key in an item with this prefix is used; any
                                // later matching keys in the same item are ignored.
                                break
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                                // A non-numeric suffix drops the whole item rather than trying the
                                // item's other keys.
                                break
                            }
                        }
                    }
                }
                // The list is replaced in one assignment after parsing, so readers never see it
                // half-filled.
                robotStatus.attributeCleaningList = dstList
            }
        }
        // The callback runs even when parsing was skipped, passing the raw device error code.
        withContext(Dispatchers.Main) {
            callback.onFinish(response.error)
        }
        MethodTrace.exit(41973)
    }

    /**
     * 拉取机器人的基础信息、网络状态与清扫相关设置；请求失败时清空对应的本地数据。
     */
    suspend fun reqRobotLoadSettingCoroutine(callback: RobotControlCallback) {
        MethodTrace.enter(45671)
        val loadSettingGet = LoadSettingGet(
            deviceInfoBean = CommonGetBean(keys = listOf("basic_info")),
            networkBean = CommonGetBean(keys = listOf("wan_status")),
            controlBean = CommonGetBean(
                keys = listOf("cod_mode", "breakpoint_clean", "barrier_recognition"),
                params = listOf("dnd_mode")
            )
        )
        val response = TPDeviceInfoStorageContext.sendRobotControl(
            RobotManagerImpl.devID, RobotManagerImpl.devType, RobotManagerImpl.listType, loadSettingGet
        )
        if (response.error == 0) {
            // fromJson may return null for empty data, which is why every later access is
            // null-safe.
            val loadBean = TPGson.fromJson(response.data, LoadSettingResBean::class.java)
            loadBean?.deviceInfo?.let { RobotManagerImpl.applyDeviceInfo(it) }
            loadBean?.network?.let { RobotManagerImpl.applyNetwork(it) }
            // Each group is applied only when its section is present in the response; a missing
            // section keeps its old values.
            loadBean?.robotControl?.let { bean ->
                RobotManagerImpl.applyDndMode(bean)
                RobotManagerImpl.applyCodMode(bean)
                RobotManagerImpl.applyBreakpointClean(bean)
                RobotManagerImpl.applyBarrierRecognition(bean)
            }
        } else {
            RobotManagerImpl.clearBasicInfo()
            RobotManagerImpl.clearWanStatus()
            RobotManagerImpl.clearCodMode()
            RobotManagerImpl.clearBreakpointClean()
            RobotManagerImpl.clearBarrierRecognition()
            RobotManagerImpl.clearDndMode()
        }
        withContext(Dispatchers.Main) {
            // The callback always gets 0, even when the request fails; failure shows only as the
            // cleared local fields.
            callback.onFinish(0)
        }
        MethodTrace.exit(45671)
    }

    /**
     * 设置地图墙体信息的结果：在主线程把错误码交给回调。
     */
    suspend fun reqSetMapWallInfoCallbackCoroutine(
        callback: RobotControlCallback,
        response: DevResponse
    ) {
        // Only the thread switch happens here; the request was already sent by the caller.
        withContext(Dispatchers.Main) {
            callback.onFinish(response.error)
        }
    }
}
