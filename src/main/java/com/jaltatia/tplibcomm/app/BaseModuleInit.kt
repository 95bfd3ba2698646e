package com.jaltatia.tplibcomm.app

import android.app.Application
import com.jaltatia.applibs.util.TPNVRAMMigrationJNI
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import java.util.Locale
import app.startup2.AppInitListener
import app.devicehelper.UiHelper
import app.nav.RouteFiles
import tracelog.MethodTrace

/**
 * Implementation of [AppInitListener] for module initialization.
 */
class BaseModuleInit : AppInitListener {

    /**
     * Runs during the early init phase. The order matters: the router first (the modules after this reach their services through it), then client info and
     * the media provider, then the one-time settings migration.
     */
    override fun onInitAhead(application: Application): Boolean {
        MethodTrace.enter(41864)

        RouteFiles.init(application)

        // Collect client info: UUID, app version, DNS info, OS version, network type, locale, device model
        val clientUUID = UiHelper.getOrCreateUuid(application)
        val appVersion = TPAppsUtils.getAppVersionName(application).toString()
        val dnsIPs = TPNetworkUtils.getDns(application)
        val os = "Android ${UiHelper.normalizeVersion(TPSystemUtils.getSystemVersion())}"
        // Uses BASEINSTANCE instead of the application parameter, so BASEINSTANCE must already be
        // set here.
        val networkSubType = TPNetworkUtils.getNetworkTypeName(BaseApplication.BASEINSTANCE)
        val locale = Locale.getDefault().toString()
        val model = TPSystemUtils.getSystemModel()

        // Initialize IPC player manager with client info
        IPCPlayerManager.initClientInfo(
            clientUUID,
            appVersion,
            "SurveillanceSystem_Android",
            os,
            networkSubType,
            locale,
            model,
            dnsIPs.first as String,
            dnsIPs.second as String
        )

        // Initialize media URI provider
        val filesDir = BaseApplication.BASEINSTANCE.filesDir.absolutePath
        IPCPlayerManager.initIPCMediaUriProvider(filesDir)

        // Start migration from version 3 to version 4
        startMigrationFromVersion3ToVersion4(application)

        MethodTrace.exit(41864)
        return true
    }

    /**
     * Has nothing to do at low-priority init; it only reports success.
     */
    override fun onInitLow(application: Application): Boolean {
        MethodTrace.enter(41868)
        MethodTrace.exit(41868)
        return true
    }

    /**
     * Copies legacy values from the native config database into SharedPreferences once, guarded by
     * a completion flag.
     */
    private fun startMigrationFromVersion3ToVersion4(application: Application) {
        MethodTrace.enter(41895)

        val hasMigrated = SPUtils.getBoolean(
            application,
            "MineModuleMigrationManagerVersion3FinishedKey",
            false
        )
        // Once the flag is set, the database is never read again on later launches.
        if (hasMigrated) {
            MethodTrace.exit(41895)
            return
        }

        val dbPath = "${BaseApplication.BASEINSTANCE.filesDir.absolutePath}/appconfig.db"

        // Read the legacy values from the old config database
        val cellularRemindEnable = TPNVRAMMigrationJNI.getInt(dbPath, "/CellularRemindEnable")
        val cellularRemindThreshold = TPNVRAMMigrationJNI.getInt(dbPath, "/CellularRemindThreshold")

        // Check if the NVRAM values exist
        if (cellularRemindEnable.first == 0 && cellularRemindThreshold.first == 0) {
            SPUtils.putInt(application, "/CellularRemindEnable", cellularRemindEnable.second)
            SPUtils.putInt(application, "/CellularRemindThreshold", cellularRemindThreshold.second)
        }

        // DecodeMode is copied on its own, independent of whether the cellular reads succeeded.
        val decodeMode = TPNVRAMMigrationJNI.getInt(dbPath, "/DecodeMode")
        if (decodeMode.first == 0) {
            SPUtils.putInt(application, "/DecodeMode", decodeMode.second)
        }

        // Set even when reads fail, so failed values are not retried and keep their preference
        // defaults.
        SPUtils.putBoolean(application, "MineModuleMigrationManagerVersion3FinishedKey", true)
        MethodTrace.exit(41895)
    }
}
