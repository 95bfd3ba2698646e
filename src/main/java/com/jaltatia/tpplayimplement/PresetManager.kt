/*
 * Stores preset points for each device ID and channel index through a native store rooted in the
 * app's files directory. It also keeps a red-point marker in shared preferences. The constructor
 * loads the native library, checks whether an older dev.db exists without previewPlayback.db, and
 * creates the native handle. The first load or save then runs a one-time migration before touching
 * presets. presetList mirrors the last list loaded with updatePresetList true, or the last list
 * saved. The companion supplies the singleton's build and release hooks, and release frees the
 * native handle.
 */
package com.jaltatia.tpplayimplement

import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpplayexport.bean.PresetBean
import tracelog.MethodTrace
import java.io.File

class PresetManager {

    /**
     * 0 means there is no native handle. destroyNative resets it to 0 so that a second release
     * skips deletion.
     */
    private var nativePointer: Long = 0
    /**
     * True when dev.db exists and previewPlayback.db does not at construction time. Example: both
     * files present gives false. It is cleared only after the migration call returns.
     */
    private var migrationPending = false
    var presetList = ArrayList<PresetBean>()
        private set

    constructor() {
        MethodTrace.enter(6611)
        PresetManagerNative.loadLibrary("TPPlayImplement")
        val rootPath = BaseApplication.getInstance().filesDir.absolutePath
        migrationPending = File("$rootPath/dev.db").exists() &&
            !File("$rootPath/previewPlayback.db").exists()
        // The existence check runs before the native handle is created.
        nativePointer = constructNative(rootPath)
        MethodTrace.exit(6611)
    }

    private fun constructNative(rootPath: String): Long = PresetManagerNative.constructNative(rootPath)

    /**
     * Migration runs before the read, so the query sees the migrated data. With updatePresetList
     * false, the presets are returned without replacing presetList.
     */
    fun loadPresetPoints(strDevID: String, index: Int, updatePresetList: Boolean = true): ArrayList<PresetBean> {
        MethodTrace.enter(6626)
        migrateIfNeeded()
        val presets = getPresetPointsNative(nativePointer, strDevID, index)
        if (updatePresetList) {
            this.presetList = presets
        }
        MethodTrace.exit(6626)
        return presets
    }

    private fun getPresetPointsNative(
        ptr: Long,
        strDevID: String,
        index: Int
    ): ArrayList<PresetBean> = PresetManagerNative.getPresetPointsNative(ptr, strDevID, index)

    fun savePresetPoints(strDevID: String, index: Int, presetList: ArrayList<PresetBean>) {
        MethodTrace.enter(6621)
        // The cached list is replaced before the migration and the native write.
        this.presetList = presetList
        migrateIfNeeded()
        updatePresetPointsNative(nativePointer, strDevID, index, presetList)
        MethodTrace.exit(6621)
    }

    private fun updatePresetPointsNative(
        ptr: Long,
        strDevID: String,
        index: Int,
        presetList: ArrayList<PresetBean>
    ) = PresetManagerNative.updatePresetPointsNative(ptr, strDevID, index, presetList)

    private fun startMigrateFromVersion3(
        sqlPath: String,
        pointPath: String,
        rootPath: String
    ) = PresetManagerNative.startMigrateFromVersion3(sqlPath, pointPath, rootPath)

    fun markRedPointShown() {
        MethodTrace.enter(6630)
        // The stored value becomes "has_show" unless it is still the default "never_show". So it
        // changes only once a device ID or "has_show" is already stored.
        if (getRedPointDeviceId() != "never_show") {
            setRedPointDeviceId("has_show")
        }
        MethodTrace.exit(6630)
    }

    fun getRedPointDeviceId(): String {
        MethodTrace.enter(6615)
        // Returns "never_show" when nothing is stored. The other values are a device ID or
        // "has_show".
        val result = SPUtils.getString(
            BaseApplication.getInstance(),
            "motor_preset_show_red_point_device_id",
            "never_show"
        )
        MethodTrace.exit(6615)
        return result
    }

    private fun migrateIfNeeded() {
        MethodTrace.enter(6651)
        // Locking on this makes concurrent loads and saves run the migration once. If
        // startMigrateFromVersion3 throws, the flag stays true and the next call retries.
        synchronized(this) {
            if (migrationPending) {
                val rootPath = BaseApplication.getInstance().filesDir.absolutePath
                val sqlPath = "$rootPath/dev.db"
                val pointPath = "$rootPath/preset"
                startMigrateFromVersion3(sqlPath, pointPath, rootPath)
                migrationPending = false
            }
        }
        MethodTrace.exit(6651)
    }

    private fun setRedPointDeviceId(value: String) {
        MethodTrace.enter(6617)
        SPUtils.putString(
            BaseApplication.getInstance(),
            "motor_preset_show_red_point_device_id",
            value
        )
        MethodTrace.exit(6617)
    }

    fun release() {
        MethodTrace.enter(6653)
        destroyNative()
        MethodTrace.exit(6653)
    }

    private fun deleteNative(ptr: Long) = PresetManagerNative.deleteNative(ptr)

    private fun destroyNative() {
        MethodTrace.enter(6659)
        if (nativePointer != 0L) {
            deleteNative(nativePointer)
            nativePointer = 0
        }
        MethodTrace.exit(6659)
    }

    /**
     * Hooks for the singleton base: constructInstance builds a fresh manager and onClearInstance
     * releases the one being cleared.
     */
    companion object : BaseSingletonCompanion<PresetManager>() {
        override fun constructInstance(): PresetManager {
            MethodTrace.enter(6590)
            val result = createInstance()
            MethodTrace.exit(6590)
            return result
        }

        override fun onClearInstance(t: PresetManager?) {
            MethodTrace.enter(6591)
            // A null instance is skipped.
            t?.let { presetManager -> releaseInstance(presetManager) }
            MethodTrace.exit(6591)
        }

        private fun createInstance(): PresetManager {
            MethodTrace.enter(6585)
            val result = PresetManager()
            MethodTrace.exit(6585)
            return result
        }

        private fun releaseInstance(presetManager: PresetManager?) {
            MethodTrace.enter(6588)
            presetManager?.release()
            MethodTrace.exit(6588)
        }

        init {
            MethodTrace.enter(6666)
            // Loads the library as soon as the companion is initialized, even before any
            // PresetManager is constructed.
            PresetManagerNative.loadLibrary("TPPlayImplement")
            MethodTrace.exit(6666)
        }
    }

    /**
     * A small state machine. "never_show" becomes the device ID when showRedPoint is true. That
     * same device ID becomes "has_show" when showRedPoint is false. "has_show" never changes here.
     * Example: from "never_show", the call (A, true) stores A, (B, true) keeps A, and (A, false)
     * stores "has_show".
     */
    fun updateRedPointState(deviceId: String, showRedPoint: Boolean) {
        MethodTrace.enter(6640)
        val redPointId = getRedPointDeviceId()
        if (redPointId == "has_show") {
            MethodTrace.exit(6640)
            return
        }
        if (showRedPoint && redPointId == "never_show") {
            setRedPointDeviceId(deviceId)
        }
        if (!showRedPoint) {
            val latestRedPointId = getRedPointDeviceId()
            if (latestRedPointId == deviceId) {
                setRedPointDeviceId("has_show")
            }
        }
        MethodTrace.exit(6640)
    }
}
