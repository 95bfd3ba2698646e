/*
 * Builds a per-module performance-monitor config map and pushes it to each monitor. loadConfig
 * checks the bean's enabled flag and minimum app version, and keeps enabled modules that pass
 * isModuleMatched. It then publishes the map through configMap and hands it to applyConfigs. Each
 * apply function finds its entry and either configures its manager or switches it off, so a null
 * map turns off block, fd, cpu, current and memory monitoring, while disk reporting is skipped.
 */
package app.monitor

import androidx.lifecycle.MutableLiveData
import app.devicehelper.UiHelper
import app.perfstats.DiskUsageReporter
import com.jaltatia.gson.TPGson
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BlockCanaryConfig
import com.jaltatia.tplibcomm.bean.FDInfoConfig
import com.jaltatia.tplibcomm.bean.PerformanceMonitorConfig
import com.jaltatia.tplibcomm.bean.PerformanceMonitorConfigVersionBean
import com.jaltatia.tplibcomm.bean.PerformanceMonitorModule

/**
 * 监控配置分发中心：聚合配置、应用配置到各监控子模块。
 */
object MonitorConfigDispatcher {
    private const val BLOCK_CANARY_KEY = "blockcanary"
    private const val DISK_KEY = "disk"


    /**
     * Holds the last map from loadConfig, or null when the configuration was rejected; postValue
     * delivers it to observers asynchronously on the main thread.
     */
    val configMap = MutableLiveData<HashMap<String, ArrayList<PerformanceMonitorConfig>>>()

    /**
     * 匹配当前账号/设备是否命中模块级白黑名单。
     */
    private fun isModuleMatched(
        module: PerformanceMonitorModule,
        curAccount: String,
    ): Boolean {
        val whiteList = module.sampleWL
        val blackList = module.sampleBL
        val appVersionCode = TPAppsUtils.getAppVersionCode(BaseApplication.getInstance())
        val isMail = UiHelper.isValidEmail(curAccount)
        val systemVersion = UiHelper.getOsVersionText()
        val brandName = TPSystemUtils.getPhoneBrand().getName()
        val systemModel = TPSystemUtils.getSystemModel()
        val curTermId = UiHelper.getTerminalUUID(BaseApplication.getInstance())

        // True when the entry occurs anywhere in the account, or the entry is email and the
        // account is a valid email; e.g. entry 67 matches account 1234567.
        fun lastDigitMatch(lastDigition: String): Boolean {
            return curAccount.contains(lastDigition) ||
                (isMail && lastDigition == "email")
        }
        // A missing whitelist admits everyone; otherwise every non-null field must contain the
        // current value, e.g. brand [A, B] with all else null admits only brands A and B.
        val whiteFlag = whiteList == null || (whiteList.run {
            (appVer?.contains(appVersionCode) ?: true)
                && (lastDigit?.any { lastDigitMatch(it) } ?: true)
                && (systemVer?.contains(systemVersion) ?: true)
                && (brand?.contains(brandName) ?: true)
                && (phoneModel?.contains(systemModel) ?: true)
                && (termId?.contains(curTermId) ?: true)
        })
        // A missing blacklist blocks no one; otherwise a single non-null field containing the
        // current value is enough to block.
        val blackFlag = blackList != null && (blackList.run {
            (appVer?.contains(appVersionCode) == true)
                || (lastDigit?.any { lastDigitMatch(it) } == true)
                || (systemVer?.contains(systemVersion) == true)
                || (brand?.contains(brandName) == true)
                || (phoneModel?.contains(systemModel) == true)
                || (termId?.contains(curTermId) == true)
        })
        return whiteFlag && !blackFlag
    }

    /**
     * Returns the first config whose indicators contain the name, skipping null indicators; null
     * if none matches.
     */
    fun ArrayList<PerformanceMonitorConfig>.findConfigByIndicator(
        indicatorName: String,
    ): PerformanceMonitorConfig? {
        return firstOrNull {
            it.indicators?.contains(indicatorName) == true
        }
    }

    /**
     * Enables block monitoring from the block indicator under the blockcanary key; in every other
     * case, including a null map, it sends an explicitly disabled config.
     */
    private fun applyBlockCanary(config: HashMap<String, ArrayList<PerformanceMonitorConfig>>?) {
        var configured = false
        val blockConfig = config?.get(BLOCK_CANARY_KEY)
        if (blockConfig != null) {
            blockConfig.findConfigByIndicator("block")?.let {
                BlockCanaryReporter.configure(buildBlockCanaryConfig(it, true))
                configured = true
            }
        }

        if (!configured) {
            BlockCanaryReporter.configure(BlockCanaryConfig(enable = false))
        }
    }

    /**
     * All appliers except applyDisk reset their manager when their entry is absent.
     */
    private fun applyConfigs(config: HashMap<String, ArrayList<PerformanceMonitorConfig>>?) {
        applyDisk(config)
        applyBlockCanary(config)
        applyFd(config)
        applyCpu(config)
        applyCurrent(config)
        applyMemory(config)
    }

    private fun applyCpu(config: HashMap<String, ArrayList<PerformanceMonitorConfig>>?) {
        val cpuInfoConfig = config?.get("cpu")?.findConfigByIndicator("cpuInfo")
        if (cpuInfoConfig != null) {
            CpuMonitorManager.applyConfig(cpuInfoConfig)
        } else {
            CpuMonitorManager.stopMonitoring()
        }
    }

    private fun applyCurrent(config: HashMap<String, ArrayList<PerformanceMonitorConfig>>?) {
        val currentConfig = config?.get("current")?.findConfigByIndicator("currentInfo")
        if (currentConfig != null) {
            CurrentMonitorManager.setCurrentMonitorConfig(currentConfig)
        } else {
            CurrentMonitorManager.stopMonitoring()
        }
    }

    /**
     * Its configs are not read, and nothing is stopped when the key is absent.
     */
    private fun applyDisk(config: HashMap<String, ArrayList<PerformanceMonitorConfig>>?) {
        if (config?.get(DISK_KEY) != null) {
            DiskUsageReporter.reportDiskUsage(BaseApplication.getInstance())
        }
    }

    /**
     * fdCount drives count monitoring and thresholds, and fdInfo drives dumps; each switch ends
     * false unless its own indicator is found.
     */
    private fun applyFd(config: HashMap<String, ArrayList<PerformanceMonitorConfig>>?) {
        var configured = false
        config?.get("fd")?.let { fdConfigList ->
            fdConfigList.findConfigByIndicator("fdCount")?.let {
                FdMonitorManager.fdMonitorEnabled = true
                it.upload?.strategy?.let { strategy ->
                    FdMonitorManager.recordSources = strategy
                }
                // If parsing yields null, configured stays false and count monitoring is switched
                // back off, while any recordSources strategy set above remains.
                val fdCountConfig = TPGson.fromJson(
                    it.customData.toString(),
                    FDInfoConfig::class.java,
                )
                if (fdCountConfig != null) {
                    // Missing warning lines default to a headroom of 128 and a limit of 1000.
                    FdMonitorManager.fdHeadroom = fdCountConfig.fdCountDifWarningLine ?: 128
                    FdMonitorManager.fdLimitThreshold =
                        fdCountConfig.fdCountMaxWarningLine ?: 1000
                    configured = true
                }
            }
        }
        if (!configured) {
            FdMonitorManager.fdMonitorEnabled = false
        }
        configured = false
        config?.get("fd")?.let { fdInfoList ->
            fdInfoList.findConfigByIndicator("fdInfo")?.let {
                FdMonitorManager.fdDumpEnabled = true
                configured = true
            }
        }
        if (!configured) {
            FdMonitorManager.fdDumpEnabled = false
        }
    }

    /**
     * The first memory config naming any of these indicators is used, e.g. indicators [pss];
     * otherwise the manager is reset.
     */
    private fun applyMemory(config: HashMap<String, ArrayList<PerformanceMonitorConfig>>?) {
        val indicatorNames = listOf(
            "javaHeap",
            "nativeHeap",
            "pss",
            "vmSize",
            "system",
        )
        val memoryConfig = config?.get("memory")?.firstOrNull { module ->
            module.indicators?.any { it in indicatorNames } == true
        }

        if (memoryConfig != null) {
            MemoryMonitorManager.setMemoryMonitorConfig(memoryConfig)
        } else {
            MemoryMonitorManager.reset()
        }
    }

    /**
     * customData parsed as BlockCanaryConfig is the base; the upload and collect values then
     * overwrite its fields, even when they are null. Unparsable customData gives a config carrying
     * only enable.
     */
    private fun buildBlockCanaryConfig(
        config: PerformanceMonitorConfig,
        enable: Boolean,
    ): BlockCanaryConfig {
        val reportConfig =
            TPGson.fromJson(config.customData.toString(), BlockCanaryConfig::class.java)
        return if (reportConfig != null) {
            reportConfig.apply {
                this.enable = enable
                this.reportFileThreshold = config.upload?.threshold
                this.traceInternal = config.collect?.interval
                this.evilThreadsholdMs = config.collect?.threshold
                this.cachePolicy = config.collect?.cache
            }
        } else {
            BlockCanaryConfig(enable = enable)
        }
    }

    /**
     * 加载并分发性能配置。
     */
    fun loadConfig(config: PerformanceMonitorConfigVersionBean?, account: String) {
        val appVersionCode = TPAppsUtils.getAppVersionCode(BaseApplication.getInstance())
        val readyConfig: HashMap<String, ArrayList<PerformanceMonitorConfig>>? =
            if ((config == null || config.enabled != true)) null
            else {
                // A missing minAppVersion counts as 0; e.g. minAppVersion 120 with app version 110
                // gives a null map.
                if ((config.minAppVersion ?: 0) > appVersionCode) null
                else {
                    HashMap<String, ArrayList<PerformanceMonitorConfig>>().apply {
                        config.modules?.forEach { module ->
                            if (module.enabled == true && isModuleMatched(module, account)) {
                                val name = module.module
                                // Unnamed or config-less modules are dropped, and a later module
                                // with the same name replaces an earlier one.
                                if (!name.isNullOrEmpty() && !module.configs.isNullOrEmpty()) {
                                    put(name, module.configs!!)
                                }
                            }
                        }
                    }
                }
            }
        // This runs on every call, so a rejected configuration also tears down running monitors.
        configMap.postValue(readyConfig)
        applyConfigs(readyConfig)
    }
}
