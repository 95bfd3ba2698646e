// Stand-in for the native library libDeviceInfoListStorage (with c++_shared) behind
// TPDeviceInfoStorageContext, whose `external fun`s now call this object: no build of it can be had.
// The local device database is real: Android's SQLite, one database a handle, at the path that
// setupDb/setupLocalDb give (in memory until then; given a folder, a file in it per account). The
// calls that talk to a device go to the devices' stand-in through DeviceLink (a local device at its
// LAN address, a cloud one by its id, with the credentials stored): what a device reports at a login
// is kept and fills its DeviceBean, as does what the app hands it to keep (volumes, smart light status);
// with no device link every such call answers EC_NET_ERROR. The
// other device calls answer EC_NET_ERROR or an empty/unsupported result.
package com.jaltatia.deviceinfoliststorage

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.jaltatia.devicelistmanagerexport.bean.DevShareInfoForPipeManager
import com.jaltatia.devicelistmanagerexport.bean.DeviceListBean
import com.jaltatia.tplibcomm.bean.DeviceBatchSetPwdResponse
import com.jaltatia.tplibcomm.bean.DeviceBatchSetPwdResultBean
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfo
import com.jaltatia.tplibcomm.bean.RouterHyfiInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.DevicePtzConfig
import com.jaltatia.tpplayexport.bean.IPCMotorCapabilityBean
import com.jaltatia.tpplayexport.bean.PTZZoomMultipleBean
import stubs.device.DeviceLink
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

internal object DeviceInfoStorageNative {
    private const val EC_NET_ERROR = TPNetworkContext.EC_NET_ERROR
    private const val EC_NOT_FOUND = -1
    private const val RELATION_OWNER = "owner"

    private val SCHEMA = arrayOf(
        """CREATE TABLE IF NOT EXISTS device (
            dev_id INTEGER PRIMARY KEY AUTOINCREMENT,
            cloud_id TEXT NOT NULL DEFAULT '', uuid TEXT NOT NULL DEFAULT '', mac TEXT NOT NULL DEFAULT '',
            ip TEXT NOT NULL DEFAULT '', port INTEGER NOT NULL DEFAULT 0, https_port INTEGER NOT NULL DEFAULT 0,
            user_name TEXT NOT NULL DEFAULT '', password TEXT NOT NULL DEFAULT '',
            type INTEGER NOT NULL DEFAULT 0, sub_type INTEGER NOT NULL DEFAULT 0, model TEXT NOT NULL DEFAULT '',
            alias TEXT NOT NULL DEFAULT '', qr_code TEXT NOT NULL DEFAULT '',
            relation TEXT NOT NULL DEFAULT 'owner', home_group_id TEXT NOT NULL DEFAULT '',
            online INTEGER NOT NULL DEFAULT 0, hide_inactive_channels INTEGER NOT NULL DEFAULT 0,
            is_remote INTEGER NOT NULL DEFAULT 0)""",
        """CREATE TABLE IF NOT EXISTS channel (
            dev_id INTEGER NOT NULL REFERENCES device(dev_id) ON DELETE CASCADE,
            channel_id INTEGER NOT NULL, PRIMARY KEY (dev_id, channel_id))"""
    )

    /** One stored device and its channel ids: what getDeviceBean* fill a DeviceBean from. */
    data class DeviceRow(
        val devId: Long, val cloudId: String, val uuid: String, val mac: String, val ip: String, val port: Int,
        val userName: String, val password: String, val type: Int, val subType: Int, val model: String,
        val alias: String, val qrCode: String, val relation: String, val online: Boolean,
        val hideInactiveChannels: Boolean, val channels: List<Int>, val answer: JsonObject? = null,
        val kept: JsonObject? = null
    )

    private class Store(var db: SQLiteDatabase)

    private val stores = ConcurrentHashMap<Long, Store>()

    /** What each device reported of itself at its last login (DeviceLink.login's "device"), by cloud id or MAC. */
    private val answers = ConcurrentHashMap<String, JsonObject>()

    /** What the app handed the library to keep of a device (keep: its volumes, smart light status), by cloud id or MAC. */
    private val kept = ConcurrentHashMap<String, JsonObject>()

    /** The setting loads made (getLoadDevSettingInfoRequestPointer): the device's id and the store's handle. */
    private val loads = ConcurrentHashMap<Long, Pair<String, Long>>()
    private val nextHandle = AtomicLong(1)

    private fun open(path: String?): SQLiteDatabase {
        val db = if (path == null) SQLiteDatabase.create(null)
        else SQLiteDatabase.openOrCreateDatabase(File(path).apply { parentFile?.mkdirs() }, null)
        db.setForeignKeyConstraintsEnabled(true)
        SCHEMA.forEach(db::execSQL)
        return db
    }

    private fun db(handle: Long) = stores[handle]?.db

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    fun init(): Long = nextHandle.getAndIncrement().also { stores[it] = Store(open(null)) }

    fun setupDBInfo(userName: String, dbPath: String, handle: Long) {
        val store = stores[handle] ?: return
        store.db.close()
        store.db = open(dbFile(userName, dbPath).path)
    }

    /** The app hands over its files folder: one database there per account, the local devices' under no account. */
    private fun dbFile(userName: String, path: String): File = File(path).let {
        if (it.isDirectory) File(it, if (userName.isEmpty()) "devices_local.db" else "devices_$userName.db") else it
    }

    fun setupLocalDBInfo(path: String, handle: Long) = setupDBInfo("", path, handle)

    // ---- rows -------------------------------------------------------------------------------

    /** A device is named by its cloud id or, for a local one, by its MAC (DeviceBean.devID). */
    private fun devIdOf(db: SQLiteDatabase, id: String): Long? =
        db.rawQuery("SELECT dev_id FROM device WHERE cloud_id = ? OR (mac = ? AND mac <> '')", arrayOf(id, id))
            .use { if (it.moveToFirst()) it.getLong(0) else null }

    private fun rows(db: SQLiteDatabase, where: String, args: Array<String>): ArrayList<DeviceRow> {
        val list = ArrayList<DeviceRow>()
        db.rawQuery("SELECT * FROM device WHERE $where ORDER BY dev_id", args).use { c ->
            while (c.moveToNext()) list.add(rowOf(db, c))
        }
        return list
    }

    private fun rowOf(db: SQLiteDatabase, c: Cursor): DeviceRow {
        fun s(col: String) = c.getString(c.getColumnIndexOrThrow(col))
        fun i(col: String) = c.getInt(c.getColumnIndexOrThrow(col))
        val devId = c.getLong(c.getColumnIndexOrThrow("dev_id"))
        val channels = ArrayList<Int>()
        db.rawQuery("SELECT channel_id FROM channel WHERE dev_id = ? ORDER BY channel_id", arrayOf(devId.toString()))
            .use { while (it.moveToNext()) channels.add(it.getInt(0)) }
        return DeviceRow(
            devId, s("cloud_id"), s("uuid"), s("mac"), s("ip"), i("port"), s("user_name"), s("password"),
            i("type"), i("sub_type"), s("model"), s("alias"), s("qr_code"), s("relation"), i("online") != 0,
            i("hide_inactive_channels") != 0, channels, answers[s("cloud_id").ifEmpty { s("mac") }],
            kept[s("cloud_id").ifEmpty { s("mac") }]
        )
    }

    /** Updates the named device's columns; 0, or EC_NOT_FOUND when there is no such device. */
    private fun update(handle: Long, id: String, values: ContentValues): Int {
        val db = db(handle) ?: return EC_NOT_FOUND
        val devId = devIdOf(db, id) ?: return EC_NOT_FOUND
        db.update("device", values, "dev_id = ?", arrayOf(devId.toString()))
        return 0
    }

    private fun setChannels(db: SQLiteDatabase, devId: Long, channelNumber: Int) {
        db.delete("channel", "dev_id = ?", arrayOf(devId.toString()))
        for (channel in 0 until channelNumber) {
            db.insert("channel", null, ContentValues().apply { put("dev_id", devId); put("channel_id", channel) })
        }
    }

    /** Inserts the device, or updates the one with the same key column value; returns its dev_id. */
    private fun upsert(db: SQLiteDatabase, keyColumn: String, key: String, values: ContentValues): Long {
        val existing = db.rawQuery("SELECT dev_id FROM device WHERE $keyColumn = ? AND $keyColumn <> ''", arrayOf(key))
            .use { if (it.moveToFirst()) it.getLong(0) else null }
        if (existing != null) {
            db.update("device", values, "dev_id = ?", arrayOf(existing.toString()))
            return existing
        }
        return db.insertOrThrow("device", null, values)
    }

    // ---- the device list: add, load, list, delete, update --------------------------------

    /**
     * A device added at its LAN address: stored once it accepts the login, with what it reports (MAC, model, type,
     * channels). With no device link at all (DeviceLink unconfigured: the store's own tests) it is stored as given.
     */
    fun addDevToLocal(
        ip: String, port: Int, userName: String, pwd: String, mac: String, channelNumber: Int, httpsPort: Int,
        supportAgeTest: Int, sdCardCtrlVersion: Int, model: String, handle: Long
    ): DevLoginResponse {
        val db = db(handle) ?: return DevLoginResponse(EC_NOT_FOUND, 0, 0, -1)
        val device = if (!DeviceLink.isConfigured()) null else DeviceLink.login(ip, port, userName, pwd).let {
            val code = it.get("error_code").asInt
            if (code != 0) return DevLoginResponse(code, 0, 0, -1)
            it.getAsJsonObject("device")
        }
        fun said(key: String) = device?.get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
        val channels = device?.get("channels")?.asInt ?: channelNumber
        val type = if (device == null) (if (channelNumber > 1) 1 else 0) else TYPES[said("deviceType")] ?: 0
        val values = ContentValues().apply {
            put("ip", ip); put("port", port); put("https_port", httpsPort); put("user_name", userName)
            put("password", pwd); put("mac", said("mac").ifEmpty { mac }); put("model", said("deviceModel").ifEmpty { model })
            put("online", 1); put("type", type)
            if (device != null) {
                put("alias", said("alias")); put("sub_type", devTypeStr2IntValueNative(said("deviceType")).coerceAtLeast(0))
            }
        }
        device?.let { answers[values.getAsString("mac")] = it }
        db.beginTransaction()
        try {
            val devId = upsert(db, "mac", values.getAsString("mac"), values)
            setChannels(db, devId, if (type == 1) channels else 0)
            db.setTransactionSuccessful()
            return DevLoginResponse(0, 0, 0, devId)
        } finally {
            db.endTransaction()
        }
    }

    fun addDevByQRCodeSuccess(devID: String, uuid: String, userName: String, pwd: String, port: Int, handle: Long): Int {
        val db = db(handle) ?: return EC_NOT_FOUND
        upsert(db, "cloud_id", devID, ContentValues().apply {
            put("cloud_id", devID); put("uuid", uuid); put("user_name", userName); put("password", pwd); put("port", port)
        })
        return 0
    }

    /**
     * Stores the cloud's device list for a home group, then reports the read (0), the devices' capabilities asked
     * (1: each online device logged into) and the load (2) done.
     */
    fun setupDeviceList(list: MutableList<DeviceListBean>, channelId: Int, homeGroupId: String, callBack: LoadDevListCallBack, handle: Long): Int {
        val db = db(handle) ?: return EC_NOT_FOUND
        db.beginTransaction()
        try {
            for (bean in list) {
                val subType = devTypeStr2IntValueNative(bean.deviceType).takeIf { it >= 0 } ?: if (bean.deviceType == "VIDEO.ROBOTVACUUM") 13 else 0
                val devId = upsert(db, "cloud_id", bean.deviceId, ContentValues().apply {
                    put("cloud_id", bean.deviceId); put("uuid", bean.uuid); put("mac", bean.mac)
                    put("alias", bean.alias ?: bean.deviceName ?: ""); put("model", bean.deviceModel ?: "")
                    put("type", TYPES[bean.deviceType] ?: 0); put("sub_type", subType); put("relation", bean.relation)
                    put("online", if (bean.online) 1 else 0); put("home_group_id", homeGroupId); put("is_remote", 1)
                })
                // a recorder's channels: those its tag in the home group marks (the channel bitmap)
                val bitmap = bean.devTag?.group?.firstOrNull { it.groupId == homeGroupId }?.channelBitmap
                if (TYPES[bean.deviceType] == 1 && bitmap != null) {
                    db.delete("channel", "dev_id = ?", arrayOf(devId.toString()))
                    bitmap.forEachIndexed { channel, on ->
                        if (on == '1') db.insert("channel", null, ContentValues().apply { put("dev_id", devId); put("channel_id", channel) })
                    }
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        callBack.onLoadDevListStatusChange(0)
        list.filter { it.online }.forEach { connect(handle, it.deviceId) }
        callBack.onLoadDevListStatusChange(1)
        callBack.onLoadDevListStatusChange(2)
        return 0
    }

    /** The local list is what the database holds; no device answers a discovery here. */
    fun devReqLoadLocalList(onlineOrOffline: Int, callback: LoadDevListCallBack, ipList: ArrayList<String>, handle: Long) {
        callback.onLoadDevListStatusChange(0)
        callback.onLoadDevListStatusChange(1)
        callback.onLoadDevListStatusChange(2)
    }

    fun readListFromDBNative(handle: Long) = Unit

    fun loadDeviceInfo(devID: String, uuid: String, port: Int, handle: Long): Int {
        val db = db(handle) ?: return EC_NOT_FOUND
        return if (rows(db, "cloud_id = ? OR uuid = ?", arrayOf(devID, uuid)).isEmpty()) EC_NOT_FOUND else 0
    }

    fun devGetDeviceBeanById(devId: Long, channelId: Int, tag: Int, handle: Long): DeviceRow? =
        db(handle)?.let { rows(it, "dev_id = ?", arrayOf(devId.toString())).firstOrNull() }

    fun devGetDeviceBeanByCloudId(devIndex: String, channelID: Int, limitUserLevel: Int, handle: Long): DeviceRow? =
        db(handle)?.let { db -> devIdOf(db, devIndex)?.let { devGetDeviceBeanById(it, channelID, limitUserLevel, handle) } }

    fun devGetDeviceBeanByUuid(devId: String, channelId: Int, handle: Long): DeviceRow? =
        db(handle)?.let { rows(it, "uuid = ? AND uuid <> ''", arrayOf(devId)).firstOrNull() }

    fun devGetDeviceList(channelID: Int, handle: Long): ArrayList<DeviceRow> =
        db(handle)?.let { rows(it, "1 = 1", arrayOf()) } ?: ArrayList()

    fun devGetDeviceListWithoutShare(channelID: Int, handle: Long): ArrayList<DeviceRow> =
        db(handle)?.let { rows(it, "relation = ?", arrayOf(RELATION_OWNER)) } ?: ArrayList()

    /** Channel -1 deletes the device (its channels go with it); another channel deletes that channel. */
    fun delDev(id: String, channelId: Int, handle: Long) {
        val db = db(handle) ?: return
        val devId = devIdOf(db, id) ?: return
        if (channelId == -1) db.delete("device", "dev_id = ?", arrayOf(devId.toString()))
        else db.delete("channel", "dev_id = ? AND channel_id = ?", arrayOf(devId.toString(), channelId.toString()))
    }

    fun devSetAlias(id: String, authority: String?, channelId: Int, tag: Int, alias: String, handle: Long) {
        update(handle, id, ContentValues().apply { put("alias", alias) })
    }

    fun devSetQRcode(deviceId: String, channelId: Int, qrcode: String, handle: Long): Int =
        update(handle, deviceId, ContentValues().apply { put("qr_code", qrcode) })

    fun devSetPwd(devId: String, channelId: Int, newPwd: String, handle: Long): Int =
        update(handle, devId, ContentValues().apply { put("password", newPwd) })

    fun devReqSetOnlineStatus(devId: String, channelId: Int, onlineStatusFromCloud: Int, role: Int, handle: Long): Int =
        update(handle, devId, ContentValues().apply { put("online", if (onlineStatusFromCloud == 1) 1 else 0) })

    fun devReqSetIsHideInactiveChannelsNative(devId: String, channelId: Int, isHide: Boolean, handle: Long): Int =
        update(handle, devId, ContentValues().apply { put("hide_inactive_channels", if (isHide) 1 else 0) })

    fun updateDeviceHomeGroupId(deviceId: String, channelId: Int, homeGroupId: String, handle: Long): Int =
        update(handle, deviceId, ContentValues().apply { put("home_group_id", homeGroupId) })

    /** Remote (cloud) devices go offline when the cloud list is no longer valid. */
    fun devSetRemoteDevicesInvalidNative(handle: Long): Int {
        val db = db(handle) ?: return EC_NOT_FOUND
        db.update("device", ContentValues().apply { put("online", 0) }, "is_remote = ?", arrayOf("1"))
        return 0
    }

    /**
     * The device type of a cloud type name where it is not 0 (a camera): recorders 1 (DeviceBean.isNVR, the camera
     * display's and tester's recorder type), the solar controller 5 (isOblaVik), the routers 9 and 14 (isCloudRouter,
     * isSmbRouter), the charging station 26. The sub type is devTypeStr2IntValueNative's number, the robot's 13 (isRobot).
     */
    val TYPES = mapOf("NETWORKVIDEORECORDER" to 1, "NVR" to 1, "CAMERADISPLAYER" to 1, "TESTER.IPCAMERA" to 1,
        "VIDEO.SOLARPOWER" to 5, "WIRELESSROUTER" to 9, "SMBROUTER" to 14, "CHARGINGSTATION" to 26)

    /** The sub type number of a cloud type name (the inverse of DeviceTypeNames, which names a sub type); -1 when unknown. */
    fun devTypeStr2IntValueNative(devIndex: String): Int = when (devIndex) {
        "SURVEILLANCECAMERA" -> 0
        "NETWORKVIDEORECORDER", "NVR" -> 1
        "CAMERADISPLAYER" -> 3
        "DOORBELLCAMERA" -> 4
        "VIDEO.SOLARPOWER" -> 5
        "TESTER.IPCAMERA" -> 6
        "VIDEO.BATTERYDOORBELLRE" -> 7
        "VIDEO.BATTERYDOORBELL.RE" -> 10
        "VIDEO.BATTERYDOORBELL" -> 11
        "SMARTHOME.SMARTLOCK" -> 12
        else -> -1
    }

    fun devGetLocalDBTotalPath(devIndex: String): String = stores.values.firstOrNull()?.db?.path ?: ""

    fun devMigrateDevList(oldParam: String, newParam: String, handle: Long) = Unit

    fun performCrashRecoveryNative(dbPath: String) = Unit

    /** The media user ids the devices handed the app (reqGetUserID), by the id the app names the device with. */
    private val userIds = ConcurrentHashMap<String, Int>()

    /** The media user id device [deviceId] handed the app, EC_NOT_FOUND (-1) before it handed one. */
    fun getUserID(deviceId: String, handle: Long): Int = userIds[deviceId] ?: EC_NOT_FOUND

    /** Asks device [id] for a media user id (its media get_user_id command) and keeps it; the id, or the device's code. */
    fun reqGetUserID(id: String, channelId: Int, handle: Long): Int {
        val answer = devSendRequest(id, channelId, 0, """{"method":"do","media":{"get_user_id":{}}}""", false, false, false, false, 0, handle)
        if (answer.error != 0) return answer.error
        return JsonParser.parseString(answer.data).asJsonObject.getAsJsonObject("media").get("user_id").asInt.also { userIds[id] = it }
    }

    // ---- what a device answers: through the device link ----------------------------------

    /** The stored device [id] names (cloud id or MAC), with what it reported at its last login. */
    private fun row(handle: Long, id: String): DeviceRow? =
        db(handle)?.let { db -> devIdOf(db, id)?.let { rows(db, "dev_id = ?", arrayOf(it.toString())).firstOrNull() } }

    /** The device link's name of a stored device: a local one's LAN address, else its cloud id. */
    private fun linkName(row: DeviceRow) = if (row.cloudId.isEmpty()) row.ip else row.cloudId

    /**
     * Logs into device [id] with [password] as the user gave it, an empty one too (else the stored one) and keeps what
     * it reports, and its MAC where the store had none (a device added by its cloud id); its code (EC_NET_ERROR where
     * the store holds no such device: there is nothing to reach).
     */
    private fun connect(handle: Long, id: String, password: String? = null): Int {
        val row = row(handle, id) ?: return EC_NET_ERROR
        val login = if (password == null) DeviceLink.login(linkName(row), row.port, row.userName, row.password)
            else DeviceLink.authenticate(linkName(row), row.port, row.userName, password)
        val code = login.get("error_code").asInt
        if (code != 0) return code
        val device = login.getAsJsonObject("device")
        answers[row.cloudId.ifEmpty { row.mac }] = device
        val mac = device.get("mac")?.takeIf { !it.isJsonNull }?.asString
        if (row.mac.isEmpty() && mac != null) update(handle, id, ContentValues().apply { put("mac", mac) })
        return code
    }

    /** A protocol request goes to the device (DeviceLink) with the address and credentials stored for it; its answer is the data. */
    fun devSendRequest(
        deviceId: String, channelId: Int, tag: Int, requestStr: String, isNvr: Boolean, isProxy: Boolean,
        needConvertCnvalue: Boolean, needHandleMalv: Boolean, categoryType: Int, handle: Long
    ): DevResponse {
        val row = row(handle, deviceId) ?: return DevResponse(EC_NET_ERROR, "")
        val request = runCatching { JsonParser.parseString(requestStr).asJsonObject }.getOrNull()
            ?: return DevResponse(TPNetworkContext.EC_GENERAL, "")
        val answer = DeviceLink.request(linkName(row), row.port, row.userName, row.password, request)
        return DevResponse(answer.get("error_code").asInt, answer.toString())
    }

    fun devWakeup(deviceId: String, channelId: Int, tag: Int, handle: Long) = DevResponse(EC_NET_ERROR, "")

    /** A setting load of device [id] (0 where the store holds no such device); reqLoadDevSettingInfo runs it. */
    fun getLoadDevSettingInfoRequestPointer(id: String, channelId: Int, tag: Int, callback: LoadDevSettingCallback, handle: Long): Long {
        if (row(handle, id) == null) return 0L
        return nextHandle.getAndIncrement().also { loads[it] = id to handle }
    }

    /** The device's settings loaded: it is logged into and what it reports kept; the callback hears the code (no item disabled). */
    fun reqLoadDevSettingInfo(callback: LoadDevSettingCallback, handle: Long) {
        val (id, store) = loads[handle] ?: return callback.onLoadDevSettingStatusFinish(-1, EC_NET_ERROR, "")
        val code = connect(store, id)
        callback.onLoadDevSettingStatusFinish(if (code == 0) 0 else -1, code, "")
    }

    fun reqLoadDevSmartDetectionInfo(callback: LoadDevSettingCallback, handle: Long) = reqLoadDevSettingInfo(callback, handle)

    /** A setting load's handle let go (CancelableRequestJni's cancel and release). */
    fun cancelRequest(handle: Long) {
        loads.remove(handle)
    }

    fun devReqGetBasicInfoNative(devIndex: String, channelID: Int, infoLevel: Int, handle: Long): Int = connect(handle, devIndex)
    fun devReqGetChannelInfo(devIndex: String, infoLevel: Int, handle: Long): Int = connect(handle, devIndex)
    fun devReqStopAllNVRDiagnose(devId: String, channelId: Int, handle: Long): Int = EC_NET_ERROR

    /** The recorder's channels' multi-sensor capabilities asked of it (guess: its multi_sensor_linkage sections); its code. */
    fun devReqGetNVRChannelMultiSensorCapability(id: String, channelIDList: List<Int>, tag: Int, handle: Long): Int {
        val names = channelIDList.joinToString(",") { "\"chn${it + 1}_multi_sensor_capability\"" }
        return devSendRequest(id, -1, tag, """{"method":"get","multi_sensor_linkage":{"name":[$names]}}""", true, false, false, false, 0, handle).error
    }

    /**
     * One new password for the devices [devIDs] (the store's ids) with the account's verification code, which each device
     * checks with the cloud (DeviceLink.setPasswordByCode); the store keeps the new password of each device that took it.
     * Each device's code is in the result list.
     */
    fun devReqBatchSetPwdByVeriCode(devIDs: ArrayList<Long>, newPwd: String, veriCode: String, handle: Long): DeviceBatchSetPwdResponse {
        val db = db(handle) ?: return DeviceBatchSetPwdResponse(EC_NOT_FOUND, ArrayList())
        val results = devIDs.mapTo(ArrayList()) { devId ->
            val row = rows(db, "dev_id = ?", arrayOf(devId.toString())).firstOrNull()
            val code = if (row == null) EC_NET_ERROR
                else DeviceLink.setPasswordByCode(linkName(row), row.port, row.userName, veriCode, newPwd).get("error_code").asInt
            if (code == 0) db.update("device", ContentValues().apply { put("password", newPwd) }, "dev_id = ?", arrayOf(devId.toString()))
            DeviceBatchSetPwdResultBean(devId, code)
        }
        return DeviceBatchSetPwdResponse(0, results)
    }

    /** The device's password changed (it checks the old one); the store keeps the new one once the device took it. */
    fun devReqSetPwd(devId: String, channelId: Int, oldPwd: String, newPwd: String, veriCode: String, clientType: Int, isIpc: Boolean, handle: Long): Int {
        val row = row(handle, devId) ?: return EC_NET_ERROR
        val code = DeviceLink.setPassword(linkName(row), row.port, row.userName, oldPwd, newPwd).get("error_code").asInt
        if (code == 0) devSetPwd(devId, channelId, newPwd, handle)
        return code
    }

    fun devCheckUserInfo(id: String, channelID: Int, handle: Long): Int = connect(handle, id)

    /** A password the user gave: the device checks it, and the store keeps it once accepted. */
    fun devReqAuthenticate(id: String, channelID: Int, tag: Int, password: String, isConsumable: Boolean, handle: Long): Int =
        connect(handle, id, password).also { if (it == 0) devSetPwd(id, channelID, password, handle) }

    fun devReqChannelConnect(devId: String, channelId: Int, tag: Int, handle: Long): Int = connect(handle, devId)
    fun devReqConnect(devId: String, channelId: Int, tag: Int, handle: Long): Int = connect(handle, devId)
    fun loadDevListConnectInfo(deviceId: String, channelId: Int, handle: Long): Int = connect(handle, deviceId)
    fun refreshRouterWifiInfoNative(id: String, channelID: Int, handle: Long): Int = EC_NET_ERROR
    fun devUpdateMeshDiscoverDevListNative(id: String, channelID: Int, handle: Long): Int = EC_NET_ERROR
    fun devSetSmartLightStatusNative(id: String, channelID: Int, isOpen: Boolean, handle: Long): Int = keep(handle, id, "smartLightStatus", JsonPrimitive(isOpen))

    /**
     * The channels' alarm push, alarm and lens mask switches set on the device (DeviceLink): per channel its msg_push
     * chnN_msg_push_info, msg_alarm chnN_msg_alarm_info and lens_mask lens_mask_info (a recorder's or a further sensor's
     * chnN_lens_mask_info), as the settings pages name them; the device's code.
     */
    fun devSetDefenceConfigNative(id: String, channelIDArray: IntArray, pushEnableArray: BooleanArray, alarmEnableArray: BooleanArray, lensMaskEnableArray: BooleanArray, handle: Long): Int {
        val row = row(handle, id) ?: return EC_NET_ERROR
        val request = JsonObject().apply { addProperty("method", "set") }
        fun put(module: String, section: String, on: Boolean) {
            if (!request.has(module)) request.add(module, JsonObject())
            request.getAsJsonObject(module).add(section, JsonObject().apply { addProperty("enabled", if (on) "on" else "off") })
        }
        channelIDArray.forEachIndexed { i, channel ->
            put("msg_push", "chn${channel + 1}_msg_push_info", pushEnableArray[i])
            put("msg_alarm", "chn${channel + 1}_msg_alarm_info", alarmEnableArray[i])
            put("lens_mask", if (row.type == 1 || channel > 0) "chn${channel + 1}_lens_mask_info" else "lens_mask_info", lensMaskEnableArray[i])
        }
        return DeviceLink.request(linkName(row), row.port, row.userName, row.password, request).get("error_code").asInt
    }

    /** The volumes the device took (the app set them on it) kept for its DeviceBean (microphoneVolume, speakerVolume). */
    fun devSetMicrophoneVolumeToMemory(devId: String, channelId: Int, tag: Int, volumeValue: Int, handle: Long): Int = keep(handle, devId, "microphoneVolume", JsonPrimitive(volumeValue))
    fun devSetSpeakerVolumeToMemory(devId: String, channelId: Int, tag: Int, volumeValue: Int, handle: Long): Int = keep(handle, devId, "speakerVolume", JsonPrimitive(volumeValue))

    /** Keeps [value] as the DeviceBean field [field] of device [id]; EC_NOT_FOUND where the store holds no such device. */
    private fun keep(handle: Long, id: String, field: String, value: JsonPrimitive): Int {
        val row = row(handle, id) ?: return EC_NOT_FOUND
        kept.getOrPut(row.cloudId.ifEmpty { row.mac }) { JsonObject() }.add(field, value)
        return 0
    }

    fun notifyClosePipeManagerNative(handle: Long): Int = 0
    fun devGetSyncPlayMainChannelID(deviceId: String, channelId: Int, handle: Long): Int = channelId
    fun devIsExStreamSupport(deviceId: String, channelId: Int, tag: Int, streamType: Int, handle: Long) = false
    fun devIsOnlySupportVGAStream(deviceId: String, channelId: Int, tag: Int, handle: Long) = false
    fun devGetFishEyeDeviceTopDisplayMode(deviceId: String, channelId: Int, topDisplayMode: Int, handle: Long) = ArrayList<Int>()
    fun devGetFishEyeDeviceWallDisplayMode(deviceId: String, channelId: Int, wallDisplayMode: Int, handle: Long) = ArrayList<Int>()
    fun devGetPlaybackScaleCapabilityNative(deviceId: String, channelId: Int, handle: Long) = ArrayList<PlaybackScaleBean>()
    fun devGetMotorCapabilityNative(deviceId: String, channelId: Int, tag: Int, handle: Long) =
        IPCMotorCapabilityBean(false, false, false, 0, 0.0, 0, 0, 0.0, 0.0)
    fun devGetPathTourConfigNative(devId: String, channelId: Int, osdCoordinate: Int, handle: Long): DevicePtzConfig? = null
    fun devGetPTZZoomMultipleBean(deviceId: String, channelId: Int, tag: Int, handle: Long) = PTZZoomMultipleBean(1f, 1f, 1f, 1f, 1f)
    fun devGetPTZDynamicZoomMultipleBean(deviceId: String, channelId: Int, tag: Int, zoomFactor: Int, handle: Long) =
        PTZZoomMultipleBean(1f, 1f, 1f, 1f, 1f)
    fun devGetWifiConnectionInfoNative(devId: String, channelId: Int, tag: Int, handle: Long): DeviceWifiConnectionInfo? = null
    fun rsaEncryptNative(version: Int, password: String, pk: String?, isAsyncInterface: Boolean): String = ""
    fun getIPCBizMediaDelegate(): Long = 0L

    // Device state the library kept for the live devices only: with none here there is nothing to keep.
    fun setupDeviceListRequestThreadPoolSizeNative(size: Int) = Unit
    fun devUpdateWifiConnectionInfoNative(id: String, channelID: Int, tag: Int, wifiConnectionInfo: DeviceWifiConnectionInfo, handle: Long) = Unit
    fun devSetChargingStationStatusNative(id: String, channelID: Int, status: Int, handle: Long) = Unit
    fun devSetChargingStationStatusCodeNative(id: String, channelID: Int, statusCode: Int, handle: Long) = Unit
    fun devSetChargingStationPlanningStatusNative(id: String, channelID: Int, isPlanningOpen: Boolean, handle: Long) = Unit
    fun devSetContactRecordIDNative(id: String, tag: Int, contactRecordID: String, handle: Long) = Unit
    fun notifyPipeManagerByPreviewDeviceNative(id: String, channelID: Int, previewRole: Int, handle: Long) = Unit
    fun devReqSetBlueToothEnable(id: String, channelID: Int, tag: Int, enable: Boolean, handle: Long) = Unit
    fun updateRouterHnatEnableNative(id: String, channelID: Int, hnatEnable: Boolean, handle: Long) = Unit
    fun updateRouterMwanEnableNative(id: String, channelID: Int, mwanEnable: Boolean, handle: Long) = Unit
    fun updateRouterSysModeNative(id: String, channelID: Int, sysMode: Int, handle: Long) = Unit
    fun updateRouterWanStatusNative(id: String, channelID: Int, isWan: Boolean, wanPluginedStatus: Int, rjMode: Int, connectMode: Int, proto: String, handle: Long) = Unit
    fun updateRouterWdsRelayStatusNative(id: String, channelID: Int, status2g: String, status5g: String, status5g1: String, status5g4: String, handle: Long) = Unit
    fun updateRouterWiredRelayStatusNative(id: String, channelID: Int, relayStatus: Int, handle: Long) = Unit
    fun updateRouterWifiInfoNative(id: String, channelID: Int, newWifiCount: Int, wifiInfoList: ArrayList<RouterHostWifiInfo>, handle: Long) = Unit
    fun updateRouterFwInfoNative(id: String, channelID: Int, curVersion: String, newVersion: String, connFwType: Boolean, handle: Long) = Unit
    fun updateRouterHyfiInfoNative(id: String, channelID: Int, hyfiInfoList: ArrayList<RouterHyfiInfo>, handle: Long) = Unit
    fun updateSmbRouterExtRouterCountNative(id: String, channelID: Int, extRouterCount: Int, handle: Long) = Unit
    fun devWriteToDB(deviceId: String, snapshotStr: String?, channelId: Int, tag: Int, handle: Long) = Unit
    fun devSetTimeZoneInfo(devId: String, channelId: Int, timeZone: String, handle: Long) = Unit
    fun devSetFromPluginDeviceInfoNative(devId: String, channelId: Int, deviceId: String?, devIp: String?, ssid: String?, handle: Long) = Unit
    fun devReqUpdateTime(devId: String, channelId: Int, handle: Long) = Unit
    fun devDeleteChannelClearCapability(devId: String, channelId: Int, primaryChannel: Int, handle: Long) = Unit
    fun updateShareInfoForPipeManagerNative(devShareInfoForPMList: ArrayList<DevShareInfoForPipeManager>, isGuardLocal: Boolean, handle: Long) = Unit
    fun devReqSetPTZZoomMultiple(deviceId: String, channelId: Int, tag: Int, zoomFactor: Float, handle: Long) = Unit
    fun devSetDevMessagePush(enable: Boolean, id: String, action: Int, tag: Int, handle: Long) = Unit
}
