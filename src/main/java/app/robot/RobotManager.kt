package app.robot

import app.resid.ServiceRegistry
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.media.common.RobotProtocolParser
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.DeviceForRobot
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCleanParamChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotMultiFloorsChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotRealTimeVideoChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapBean
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotDndModeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResMapListBean
import com.jaltatia.tprobotimplmodule.manager.RobotMapDownloadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base of the robot managers: the robot that requests go to (one for the whole process, shared by
 * every manager), its last basic state, the request jobs the map screen starts, and the robot
 * protocol's value forms (map keys, points, id lists, level names).
 */
abstract class RobotManager {
    private object Current {
        var devID = ""
        var devType = 0
        var listType = -1
        val basicStates = HashMap<String, RobotBasicStateBean>()
        val cleanParams = HashMap<String, Int>()
        val multiFloors = HashMap<String, Boolean>()
        val realTimeVideos = HashMap<String, Int>()
    }

    @get:JvmName("devIDValue")
    val devID: String get() = Current.devID
    @get:JvmName("devTypeValue")
    val devType: Int get() = Current.devType
    @get:JvmName("listTypeValue")
    val listType: Int get() = Current.listType

    fun getDevID(): String = Current.devID
    fun getDevType(): Int = Current.devType
    fun getListType(): Int = Current.listType

    /**
     * Makes [devId] the robot that the requests go to (a different robot starts with a fresh status)
     * and answers it as the device store now holds it.
     */
    fun loadRobot(devId: String, devType: Int, listType: Int): DeviceForRobot {
        if (devId != Current.devID) RobotStatus.clearInstance()
        Current.devID = devId
        Current.devType = devType
        Current.listType = listType
        return ServiceRegistry.robotService!!.getDeviceForRobot(devId, devType, listType)
    }

    fun getCurrentRobot(): DeviceForRobot? =
        if (Current.devID.isEmpty()) null else ServiceRegistry.robotService?.getDeviceForRobot(Current.devID, Current.devType, Current.listType)

    /** Keeps the basic state [devId] answered; a changed one tells the robot screens (onBasicStateChanged). */
    fun storeBasicState(devId: String, state: RobotBasicStateBean) {
        if (Current.basicStates.put(devId, state) != state) {
            BaseApplication.getInstance().busManager.postEvent(RobotBasicStateChangeEvent(devId))
        }
    }

    /** Keeps the map clean parameter [devId] answered and tells the robot screens (onCleanParamChanged). */
    fun saveCleanParam(devId: String, cleanParam: Int) {
        Current.cleanParams[devId] = cleanParam
        BaseApplication.getInstance().busManager.postEvent(RobotCleanParamChangeEvent(devId))
    }

    /** Keeps [devId]'s multi-floor switch and tells the robot screens (onMultiFloorsChanged). */
    fun saveMultiFloors(devId: String, enabled: Boolean) {
        Current.multiFloors[devId] = enabled
        BaseApplication.getInstance().busManager.postEvent(RobotMultiFloorsChangeEvent(devId))
    }

    /** Keeps [devId]'s real-time video switch (1: on) and tells the robot screens (onRealTimeVideoChanged). */
    fun updateRealTimeVideo(devId: String, enabled: Int) {
        Current.realTimeVideos[devId] = enabled
        BaseApplication.getInstance().busManager.postEvent(RobotRealTimeVideoChangeEvent(devId))
    }

    /** Log tag of the robot requests. */
    val tag: String get() = javaClass.simpleName

    /** What the current robot can do, as its last capability read left it. */
    fun getRobotCapability(): RobotControlCapability = RobotStatus.instance.controlCapability

    fun getBasicState(): RobotBasicStateBean = getBasicStateFor(Current.devID)

    /** The last basic state [storeBasicState] kept for [devId] (a fresh one before any). */
    fun getBasicStateFor(devId: String): RobotBasicStateBean = Current.basicStates[devId] ?: RobotBasicStateBean()

    /** The current robot's cleaning mode, as its last cleaning-mode read left it. */
    fun getCleaningMode(): RobotCleaningModeBean = RobotStatus.instance.cleaningMode ?: RobotCleaningModeBean()

    /** Keeps the current robot's cleaning mode; a changed one tells the robot screens (onCleaningModeChanged). */
    fun saveCleaningMode(devId: String, mode: RobotCleaningModeBean) {
        if (devId != Current.devID || RobotStatus.instance.cleaningMode == mode) return
        RobotStatus.instance.cleaningMode = mode
        BaseApplication.getInstance().busManager.postEvent(RobotCleaningModeChangeEvent(devId))
    }

    /** Keeps the current robot's current map; a changed one tells the robot screens (onCurrentMapChanged). */
    fun saveCurrentMap(devId: String, map: RobotCurrentMapBean) {
        if (devId != Current.devID || RobotStatus.instance.currentMap == map) return
        RobotStatus.instance.currentMap = map
        BaseApplication.getInstance().busManager.postEvent(RobotCurrentMapChangeEvent(devId))
    }

    fun getCurrentMap(): RobotCurrentMapBean = RobotStatus.instance.currentMap ?: RobotCurrentMapBean()

    fun getStorageContext() = TPDeviceInfoStorageContext

    /** A request that only names a robot command, e.g. {"method":"do","robot_control":{"reboot_robot":{}}}. */
    fun encodeRequest(command: String): String =
        TPGson.toJson(mapOf("method" to "do", "robot_control" to mapOf(command to emptyMap<String, String>())))

    /** Asks the robot for its do-not-disturb plans and keeps them in [RobotStatus.dndModes]. */
    suspend fun getDndModeInfo(): DevResponse {
        val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, RobotControlGet(CommonGetBean(null, listOf("dnd_mode"))))
        if (res.error == 0) {
            val modes = ArrayList<RobotDndModeBean>()
            TPGson.fromJson(res.data, RobotControlResMapListBean::class.java)?.robotControl?.get("dnd_mode")?.forEach { item ->
                item.entries.firstOrNull { it.key.startsWith("dnd_mode_") }?.value?.let { modes.add(dndMode(it["dnd_id"], it["enabled"], it["plan"])) }
            }
            RobotStatus.instance.dndModes = modes
        }
        return res
    }

    /** A plan is "start,end,rule" with each time as [formatTimeRange] writes it. */
    fun dndMode(id: String?, enabled: String?, plan: String?): RobotDndModeBean {
        val bean = RobotDndModeBean(id?.toIntSafe() ?: 0, enabled == "on")
        val parts = plan?.split(",") ?: emptyList()
        if (parts.size == 3) {
            parseTimeRange(parts[0])?.takeIf { it.size == 2 }?.let { bean.planStartHour = it[0]; bean.planStartMinute = it[1] }
            parseTimeRange(parts[1])?.takeIf { it.size == 2 }?.let { bean.planEndHour = it[0]; bean.planEndMinute = it[1] }
            bean.planRule = parts[2].toIntSafe()
        }
        return bean
    }

    // The jobs the map screen starts: each runs on the IO dispatcher and reports on the main thread.
    fun requestRobotStatus(scope: CoroutineScope, callback: RobotControlCallback) =
        scope.launch(Dispatchers.IO) { GetBasicStateCoroutine(devID, devType, listType, callback) }

    fun requestCurrentMap(scope: CoroutineScope, callback: RobotControlCallback) =
        scope.launch(Dispatchers.IO) { GetCurrentMapCoroutine(devID, devType, listType, callback) }

    fun requestMapData(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) =
        scope.launch(Dispatchers.IO) { RobotControlManager.GetMapForbidInfoCoroutine(mapId, callback).run() }

    fun requestCleaningState(scope: CoroutineScope, callback: RobotControlCallback) =
        scope.launch(Dispatchers.IO) { devReqGetCleaningState(callback) }

    fun requestDndModes(scope: CoroutineScope, callback: RobotControlCallback) =
        scope.launch(Dispatchers.IO) { RobotControlManager.dndModeInfoCoroutine(callback) }

    fun requestGlobalCleaningConfig(scope: CoroutineScope, callback: RobotControlCallback) =
        scope.launch(Dispatchers.IO) { RobotControlManager.GlobalCleaningConfigGetCoroutine(callback) }

    /** Online when the robot answers a basic-state request; -8 and -40401 (no answer) are offline. */
    fun requestOnlineStatus(scope: CoroutineScope, callback: (Int, Boolean?) -> Unit) = scope.launch {
        val res = withContext(Dispatchers.IO) {
            TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, RobotControlGet(CommonGetBean(listOf("basic_state"))))
        }
        RobotStatus.instance.online = res.error == 0
        when (res.error) {
            0 -> callback(0, true)
            -8, -40401 -> callback(0, false)
            else -> callback(res.error, null)
        }
    }

    /** The user's access to [devId]: 0 when the stored account may use it. */
    fun requestUserInfo(scope: CoroutineScope, devId: String, listType: Int, callback: (Int) -> Unit) = scope.launch {
        val ec = withContext(Dispatchers.IO) { TPDeviceInfoStorageContext.checkUserInfo(devId, devType) }
        callback(ec)
    }

    fun buildMapKey(mapId: Int, name: String): String = "map_${mapId}_$name"

    /**
     * A downloaded map file: its map frame and, for a clean log ([withPath]), the path frame that
     * follows it; -1 when the map frame does not parse.
     */
    fun parseMapBytes(bytes: ByteArray, withPath: Boolean, callback: RobotMapDownloadCallback) {
        val map = RobotProtocolParser.parseMap(bytes) ?: return callback.onFinish(-1, null, null)
        val path = if (withPath) RobotProtocolParser.parsePath(bytes, map.second)?.first else null
        callback.onFinish(0, map.first, path)
    }

    fun parsePointArray(text: String): FloatArray =
        text.split(",").mapNotNull { it.trim().toFloatOrNull() }.toFloatArray()

    fun formatPointArray(point: FloatArray): String =
        point.joinToString(",") { if (it % 1f == 0f) it.toInt().toString() else it.toString() }

    fun parseIdList(text: String): ArrayList<Int> =
        text.split(",").mapNotNull { it.trim().toIntOrNull() }.toCollection(ArrayList())

    /** The ids comma-joined, as parseIdList reads them back. */
    fun joinIds(ids: List<Int>): String = ids.joinToString(",")

    /** "hh:mm" as [hour, minute]; null when a part is not a number. */
    fun parseTimeRange(text: String): List<Int>? =
        text.split(":").map { it.trim().toIntOrNull() ?: return null }

    fun formatTimeRange(time: List<Int>): String = time.joinToString(":") { "%02d".format(it) }

    /** "1:name1,2:name2" as id -> name. */
    fun parseNameMap(text: String): Map<Int, String> = text.split(",").mapNotNull { item ->
        val id = item.substringBefore(":").trim().toIntOrNull() ?: return@mapNotNull null
        id to item.substringAfter(":", "")
    }.toMap()

    fun suctionLevelToInt(name: String?): Int = SUCTION_LEVELS.indexOf(name).takeIf { it >= 0 } ?: 2
    fun waterLevelToInt(name: String?): Int = WATER_LEVELS.indexOf(name).takeIf { it >= 0 } ?: 3
    fun cleanModeToInt(name: String?): Int = CLEAN_MODES.indexOf(name).takeIf { it >= 0 } ?: 0
    fun suctionLevelName(level: Int): String = SUCTION_LEVELS.getOrElse(level) { SUCTION_LEVELS[2] }
    fun waterLevelName(level: Int): String = WATER_LEVELS.getOrElse(level) { WATER_LEVELS[3] }
    fun cleanModeName(mode: Int): String = CLEAN_MODES.getOrElse(mode) { CLEAN_MODES[0] }

    private companion object {
        val SUCTION_LEVELS = listOf("off", "low", "standard", "high", "superhigh")
        val WATER_LEVELS = listOf("off", "low", "medium", "high")
        val CLEAN_MODES = listOf("standard", "deep", "quick")
    }
}
