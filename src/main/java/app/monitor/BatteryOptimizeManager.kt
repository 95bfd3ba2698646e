/*
 * Holds the latest battery-optimization config and pushes its background-P2P settings into
 * TPPipeManagerContext. onConfigChanged compares the old and new config before replacing it, then
 * reapplies the maximum connection time from the new config. isP2pInBackgroundEnabled reads
 * whatever config is currently stored.
 */
package app.monitor

import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BatteryOptimizeConfigBean
import com.jaltatia.tppipemanager.TPPipeManagerContext
import tracelog.MethodTrace

/**
 * 电量优化管理
 */
class BatteryOptimizeManager {

    /**
     * Null until onConfigChanged first runs; while null, isP2pInBackgroundEnabled returns false
     * and the connection time falls back to 30 seconds.
     */
    private var config: BatteryOptimizeConfigBean? = null

    companion object : BaseSingletonCompanion<BatteryOptimizeManager>() {
        override fun constructInstance(): BatteryOptimizeManager {
            MethodTrace.begin(71521)
            val managerHandler = BatteryOptimizeManager()
            MethodTrace.end(71521)
            return managerHandler
        }
    }

    fun isP2pInBackgroundEnabled(): Boolean {
        MethodTrace.begin(71550)
        // A null at any step of the chain counts as disabled, the same as an explicit false.
        val enabled = config?.p2pInBackground?.enable == true
        MethodTrace.end(71550)
        return enabled
    }

    fun onConfigChanged(config: BatteryOptimizeConfigBean?) {
        MethodTrace.begin(71545)
        val wifiConnected = BaseApplication.getInstance().isWifiConnected
        if (this.config?.p2pInBackground?.enable == true
            && config?.p2pInBackground?.enable != true
            && wifiConnected
        ) {
            // P2P in background was enabled before and is disabled by the new config
            TPPipeManagerContext.setBackgroundChanged(false)
        }
        this.config = config
        applyMaxConnectionTime()
        MethodTrace.end(71545)
    }

    fun applyMaxConnectionTime() {
        MethodTrace.begin(71558)
        // Converts seconds to milliseconds: a missing config or value gives 30 * 1000 = 30000, and
        // a configured 60 gives 60000.
        val maxConnectionTime = (config?.p2pInBackground?.maxConnectionTime ?: 30) * 1000
        TPPipeManagerContext.setBackgroundMaxConnectionTime(maxConnectionTime)
        MethodTrace.end(71558)
    }
}
