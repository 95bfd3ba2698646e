/*
 * Keeps per-user remote configuration files on disk and pushes their parsed contents into player,
 * network, tracking and service modules. loadAllConfigs reads each type's stored version record
 * through loadCurrentConfig and sends the list to MultiVersionConfigUpdate. For each returned
 * entry it either reapplies the local file or deletes it and downloads a new one on the IO
 * dispatcher. After state 5, saveConfig records the new version and applyConfig routes the type to
 * its loader, which reads the JSON at buildConfigPath and hands the bean on. Download ids and the
 * coroutine scope are shared with clearAllDownloads, and every method pairs MethodTrace.begin and
 * end with one id, including on each early return.
 */
package app.remoteconfig

import android.os.Build
import app.devicehelper.AppMarketUtils
import app.devicehelper.UiHelper
import app.monitor.BatteryOptimizeManager
import app.monitor.MonitorConfigDispatcher
import app.res.ServiceLocator
import app.track2.TrackProxy
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.gson.TPGson
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdatastatistics.bean.TrackConfigs
import com.jaltatia.tpdevicesettingexportmodule.bean.FirmwareUpgradeRepository
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AppConfigBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AudioAlgorithmVersionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BreakpadConfigVersionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorbellCallConfigBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.IPV6ConfigVersionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MultiRegionVersionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MultiVersionCurrentConfig
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PreviewConfigVersionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WifiBindConfigVersionBean
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.AIAnalysisGrayBoxConfig
import com.jaltatia.tplibcomm.bean.AiAssistConfig
import com.jaltatia.tplibcomm.bean.BatteryOptimizeConfigBean
import com.jaltatia.tplibcomm.bean.CloudMealCardConfig
import com.jaltatia.tplibcomm.bean.CloudShopPageConfig
import com.jaltatia.tplibcomm.bean.DataStatisticsP2PConfig
import com.jaltatia.tplibcomm.bean.FlowCardShopConfig
import com.jaltatia.tplibcomm.bean.KeyFrameRecvSlowConfig
import com.jaltatia.tplibcomm.bean.MarketScoreConfig
import com.jaltatia.tplibcomm.bean.NetworkNewQuicConfig
import com.jaltatia.tplibcomm.bean.PerformanceMonitorConfigVersionBean
import com.jaltatia.tplibcomm.bean.PlaybackOptimizeConfigBean
import com.jaltatia.tplibcomm.bean.RelayPreviewPreSendConfigBean
import com.jaltatia.tplibcomm.bean.SmartCloudStorageConfig
import com.jaltatia.tplibcomm.bean.SupportDiscountConfig
import com.jaltatia.tplibcomm.bean.VideoOptimizeConfigBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.DevReqHighPriorityOverrideConfigBean
import com.jaltatia.tppipemanager.TPPipeManagerContext
import com.jaltatia.tppipemanager.bean.NetworkBetaConfigBean
import com.jaltatia.tppipemanager.bean.P2PDynamicConfigReqBean
import com.jaltatia.tppipemanager.bean.P2PParallelConfigReqBean
import com.jaltatia.tppipemanager.bean.RelayOptimiseConfig
import com.jaltatia.tppipemanager.bean.StunAutoRetreatConfig
import devicesetting.MultiVersionConfigUpdate
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.supervisorScope
import tracelog.MethodTrace

/**
 * 多版本远程配置管理器
 *
 * 从服务端拉取业务配置，下载并缓存到本地文件，按类型分发到对应模块生效。
 *
 * ## 配置文件存储
 * 路径规则：`{filesDir}/{uid}{IPCAppBaseConstants.multiVersionDir}/{configType}.json`
 *
 */
object ConfigManager {

    private val currentConfigs: MutableList<MultiVersionCurrentConfig> = mutableListOf()
    /**
     * MainScope runs on the main dispatcher with a supervisor job. clearAllDownloads cancels only
     * its children, so the scope stays usable for later loadAllConfigs calls.
     */
    private val scope = MainScope()
    /**
     * Holds the ids of all downloads started here so clearAllDownloads can cancel them. Ids are
     * only removed by clearAllDownloads, so finished downloads stay in the set. It is a plain
     * HashSet, so every access synchronizes on the set itself.
     */
    private val downloadIds = HashSet<Long>()

    /** AI 助手是否显示，由远程配置 aiAssistConfig 控制 */
    private var aiAssistVisible = false

    /**
     * Reads false until loadAiAssistConfig parses a config. A missing or unparseable file leaves
     * the last value in place.
     */
    fun isAiAssistVisible(): Boolean = aiAssistVisible

    /**
     * Reads the stored version record for a type under the key "<uid>:<type>", such as
     * "123:previewConfig". When nothing parses, it falls back to a fresh record for the type. A
     * null type gives an empty type name, but the key then ends in "null".
     */
    fun loadCurrentConfig(type: String?): MultiVersionCurrentConfig {
        MethodTrace.begin(88151)
        val baseInfo = ServiceLocator.getAccountService().getCloudUserId()
        val key = "$baseInfo:$type"
        val config = SPUtils.getString(
            BaseApplication.BASEINSTANCE,
            key,
            ""
        ).let {
            TPGson.fromJson(
                it,
                MultiVersionCurrentConfig::class.java
            )
        } ?: MultiVersionCurrentConfig(type ?: "")
        
        // For app-version-sensitive types, a record saved under a different app version code has
        // its version reset to 0. For example, a record saved at 1520 and read at 1530 gives
        // version 0 in the request that loadAllConfigs builds. A record with no stored appVersion
        // keeps its version.
        if (isAppVersionSensitive(type)) {
            config.appVersion?.let { storedAppVersion ->
                if (storedAppVersion != TPAppsUtils.getAppVersionCode(BaseApplication.BASEINSTANCE)) {
                    config.version = 0
                }
            }
        }
        
        // appVersion is cleared on every returned record. It is only set by saveConfig, and the
        // records handed to MultiVersionConfigUpdate carry null there.
        config.appVersion = null
        
        MethodTrace.end(88151)
        return config
    }

    /**
     * Only appTrackConfig and performanceMonitorConfig qualify. Both loadCurrentConfig and
     * saveConfig consult this, so adding a type changes both the reading and the writing of its
     * version record.
     */
    fun isAppVersionSensitive(type: String?): Boolean {
        MethodTrace.begin(88153)
        val result = type == "appTrackConfig" || type == "performanceMonitorConfig"
        MethodTrace.end(88153)
        return result
    }

    /**
     * Writes the record as JSON under the same "<uid>:<type>" key that loadCurrentConfig reads.
     * For sensitive types it first stamps the running app version code. The uid is read at save
     * time, so a record saved after the current account changes lands under the new user's key.
     */
    private fun saveConfig(config: MultiVersionCurrentConfig) {
        MethodTrace.begin(88152)
        val baseInfo = ServiceLocator.getAccountService().getCloudUserId()
        val key = "$baseInfo:${config.type}"
        
        if (isAppVersionSensitive(config.type)) {
            config.appVersion = TPAppsUtils.getAppVersionCode(BaseApplication.BASEINSTANCE)
        }
        
        val json = TPGson.toJson(config)
        SPUtils.putString(BaseApplication.BASEINSTANCE, key, json)
        MethodTrace.end(88152)
    }

    /**
     * If uid is omitted, the current user is used. It returns "" when there is no user id, and
     * callers then read an empty path, get no content, and receive a null config. Example:
     * filesDir/123 + multiVersionDir + /previewConfig.json.
     */
    fun buildConfigPath(configType: String, uid: String? = null): String {
        MethodTrace.begin(88158)
        // An explicit uid overrides the current account. This lets loadLastLoginUserConfigs read
        // another user's directory.
        val targetUid = uid ?: ServiceLocator.getAccountService().getCloudUserId()
        if (targetUid.isEmpty()) {
            MethodTrace.end(88158)
            return ""
        }
        val context = BaseApplication.BASEINSTANCE
        val filesDir = context.filesDir.absolutePath
        // No separator is inserted between the uid and multiVersionDir, so that constant supplies
        // any separator it needs.
        val result = filesDir + File.separator + targetUid + IPCAppBaseConstants.multiVersionDir + File.separator + configType + ".json"
        MethodTrace.end(88158)
        return result
    }
    
    /**
     * Always loads the tips config from bundled assets first. Only for a logged-in user does it
     * then load from that user's file.
     */
    fun loadFirmwareUpgradeConfig() {
        MethodTrace.begin(88166)
        val application = BaseApplication.BASEINSTANCE
        FirmwareUpgradeRepository.getInstance().saveFirmwareUpgradeTipsConfigFromAssets(application)
        if (ServiceLocator.getAccountService().isLoggedIn()) {
            FirmwareUpgradeRepository.getInstance().saveFirmwareUpgradeTipsConfigFromFile(ServiceLocator.getAccountService().getCloudUserId())
        }
        MethodTrace.end(88166)
    }

    fun loadMultiRegionConfig() {
        MethodTrace.begin(88168)
        val isRegionAvailable = isMultiRegionAllowed()
        // Passes the inverse of isMultiRegionAllowed, so a forbidden app version results in
        // setMultiLivingInfo(true).
        TPNetworkContext.setMultiLivingInfo(!isRegionAvailable)
        MethodTrace.end(88168)
    }

    /**
     * A missing or unparseable config allows multi-region. Otherwise each forbidAppList entry is
     * tested as a substring of the decimal version code, and the first match returns false. For
     * example, entry "52" forbids both 1520 and 5200.
     */
    fun isMultiRegionAllowed(): Boolean {
        MethodTrace.begin(88183)
        val regionPath = buildConfigPath("multiRegionConfig")
        val content = StringUtils.getFileToString(regionPath)
        val config = TPGson.fromJson(content, MultiRegionVersionBean::class.java)
        if (config != null) {
            val context = BaseApplication.BASEINSTANCE
            val currentVersionCode = TPAppsUtils.getAppVersionCode(context).toString()
            val forbidList = config.forbidAppList
            if (forbidList != null) {
                for (forbidVersion in forbidList) {
                    if (currentVersionCode.contains(forbidVersion, ignoreCase = false)) {
                        MethodTrace.end(88183)
                        return false
                    }
                }
            }
            MethodTrace.end(88183)
            return true
        } else {
            MethodTrace.end(88183)
            return true
        }
    }

    fun loadPreviewConfig() {
        MethodTrace.begin(88169)
        val previewPath = buildConfigPath("previewConfig")
        val content = StringUtils.getFileToString(previewPath)
        val config = TPGson.fromJson(content, PreviewConfigVersionBean::class.java)
        // A missing file or field sets the player's preview buffer duration to -1; it does not
        // keep the previous value.
        val bufferDuration = config?.bufferDuration ?: -1
        IPCPlayerManager.previewBufferDuration = bufferDuration
        MethodTrace.end(88169)
    }

    fun loadWifiBindConfig() {
        MethodTrace.begin(88176)
        val wifiBindPath = buildConfigPath("wifiBindConfig")
        val content = StringUtils.getFileToString(wifiBindPath)
        val config = TPGson.fromJson(content, WifiBindConfigVersionBean::class.java)
        
        // A missing config gives option -1, which falls to the else branch and disables the
        // feature.
        val option = config?.bindOption ?: -1
        var isEnabled = false
        // 0：直接开启；1：机型和品牌都不在名单中时开启；其余关闭
        when (option) {
            0 -> isEnabled = true
            // Option 1 enables only when no listed model contains Build.MODEL and no listed brand
            // contains Build.BRAND, ignoring case. The test is listed-string-contains-device, so a
            // listed "Pixel 7 Pro" matches a device model "pixel 7". A null list counts as no
            // match.
            1 -> {
                val currentModel = Build.MODEL
                val currentBrand = Build.BRAND
                var modelNotMatch = true
                config?.modelList?.forEach { configuredModel ->
                    if (configuredModel.contains(currentModel, ignoreCase = true)) {
                        modelNotMatch = false
                    }
                }
                var brandNotMatch = true
                config?.brandList?.forEach { configuredBrand ->
                    if (configuredBrand.contains(currentBrand, ignoreCase = true)) {
                        brandNotMatch = false
                    }
                }
                isEnabled = modelNotMatch && brandNotMatch
            }
            else -> isEnabled = false
        }
        
        val context = BaseApplication.BASEINSTANCE
        // The result is kept in preferences under wifiBindConfig and is also passed to
        // setDebugMode. Both happen on every call, including when the file is missing.
        SPUtils.putBoolean(context, "wifiBindConfig", isEnabled)
        BaseApplication.BASEINSTANCE.setDebugMode(isEnabled)
        MethodTrace.end(88176)
    }

    /**
     * A locally stored mode from getLocalAudioAlgorithmMode wins over the remote file, and mode 1
     * also sets the deep learning model to 1. The uid only chooses whose file is read when no
     * local mode exists.
     */
    fun loadAudioAlgorithmConfig(uid: String? = null) {
        MethodTrace.begin(88186)
        val localMode = getLocalAudioAlgorithmMode()
        if (localMode != null) {
            IPCPlayerManager.setAudioAlgorithmVersion(localMode)
            if (localMode == 1) {
                IPCPlayerManager.setDeepLearningModel(1)
            }
            MethodTrace.end(88186)
            return
        }
        
        val audioConfig = loadAudioAlgorithmBean(uid)
        // Each field is applied only when present. A null field leaves the player's existing value
        // unchanged.
        if (audioConfig != null) {
            val algorithmVersion = audioConfig.algorithmVersion?.toString()
            if (algorithmVersion != null) {
                val versionInt = algorithmVersion.toInt()
                IPCPlayerManager.setAudioAlgorithmVersion(versionInt)
            }
            val deepLearningModel = audioConfig.deepLearningModel?.toString()
            if (deepLearningModel != null) {
                val modelInt = deepLearningModel.toInt()
                IPCPlayerManager.setDeepLearningModel(modelInt)
            }
        }
        MethodTrace.end(88186)
    }

    fun loadAudioAlgorithmBean(uid: String? = null): AudioAlgorithmVersionBean? {
        MethodTrace.begin(88188)
        val audioPath = buildConfigPath("audioAlgorithmConfig", uid)
        val content = StringUtils.getFileToString(audioPath)
        val config = TPGson.fromJson(content, AudioAlgorithmVersionBean::class.java)
        MethodTrace.end(88188)
        return config
    }

    /**
     * Uses the same precedence as loadAudioAlgorithmConfig, but always reads the current user's
     * file. It returns 1 when neither a local mode nor a remote algorithmVersion exists.
     */
    fun getAudioAlgorithmVersion(): Int {
        MethodTrace.begin(88193)
        val localMode = getLocalAudioAlgorithmMode()
        if (localMode != null) {
            MethodTrace.end(88193)
            return localMode
        }
        val audioConfig = loadAudioAlgorithmBean()
        if (audioConfig != null && audioConfig.algorithmVersion != null) {
            val version = audioConfig.algorithmVersion!!
            MethodTrace.end(88193)
            return version
        }
        MethodTrace.end(88193)
        return 1
    }

    fun getLocalAudioAlgorithmMode(): Int? {
        MethodTrace.begin(88192)
        val context = BaseApplication.BASEINSTANCE
        // -1 marks an absent value. A stored -1 therefore cannot be told apart from no value, and
        // it yields null.
        val localMode = SPUtils.getInt(context, "/AudioAlgorithmMode", -1)
        if (localMode != -1) {
            MethodTrace.end(88192)
            return localMode
        }
        MethodTrace.end(88192)
        return null
    }

    /**
     * The parameter only selects whose file is read. The inner uid passed to TrackProxy is the
     * terminal UUID, which shadows it. A missing config leaves tracking settings untouched.
     */
    fun loadTrackConfig(uid: String? = null) {
        MethodTrace.begin(88194)
        val trackPath = buildConfigPath("appTrackConfig", uid)
        val content = StringUtils.getFileToString(trackPath)
        val config = TPGson.fromJson(content, TrackConfigs::class.java)
        if (config != null) {
            val context = BaseApplication.BASEINSTANCE
            val uid = UiHelper.getTerminalUUID(BaseApplication.BASEINSTANCE)
            TrackProxy.updateConfigs(config, context, uid)
        }
        MethodTrace.end(88194)
    }

    /**
     * Read on demand from the current user's file rather than through applyConfig. Only
     * wechatEnable == 1 gives true, so a missing file reads false.
     */
    fun isDoorbellWechatEnabled(): Boolean {
        MethodTrace.begin(88177)
        val doorbellPath = buildConfigPath("doorbellCallConfig")
        val content = StringUtils.getFileToString(doorbellPath)
        val config = TPGson.fromJson(content, DoorbellCallConfigBean::class.java)
        val result = config?.wechatEnable == 1
        MethodTrace.end(88177)
        return result
    }

    fun loadCloudShopPageConfig() {
        MethodTrace.begin(88202)
        val shopPath = buildConfigPath("cloudShopPageConfig")
        val content = StringUtils.getFileToString(shopPath)
        val config = TPGson.fromJson(content, CloudShopPageConfig::class.java)
        if (config != null) {
            ServiceLocator.getServiceService().setCloudShopPageConfig(config)
        }
        MethodTrace.end(88202)
    }

    /**
     * clear == true pushes a config built with 1, whatever the files hold. Null and false behave
     * the same: the file is read only while isCloudServiceReady reports false, so once that is
     * true the stored file is ignored.
     */
    fun loadIpcAnalysisGrayBoxConfig(clear: Boolean? = null) {
        MethodTrace.begin(88207)
        if (clear == true) {
            ServiceLocator.getServiceService().aiAnalysisGrayBoxConfig(AIAnalysisGrayBoxConfig(1))
        } else {
            val hasConfig = ServiceLocator.getServiceService().isCloudServiceReady()
            if (!hasConfig) {
                val configPath = buildConfigPath("IPCAIAnalysisGrayBoxConfig")
                val content = StringUtils.getFileToString(configPath)
                val config = TPGson.fromJson(content, AIAnalysisGrayBoxConfig::class.java)
                if (config != null) {
                    ServiceLocator.getServiceService().aiAnalysisGrayBoxConfig(config)
                }
            }
        }
        MethodTrace.end(88207)
    }

    fun loadIpv6Mode() {
        MethodTrace.begin(88209)
        val ipv6Path = buildConfigPath("IPV6Mode")
        val content = StringUtils.getFileToString(ipv6Path)
        val config = TPGson.fromJson(content, IPV6ConfigVersionBean::class.java)
        val modeValue = config?.mode
        // When parse yields null, NotSupport is applied, so the pipe manager always receives a
        // mode.
        val mode = TPNetworkContext.IPV6Mode.parse(modeValue) ?: TPNetworkContext.IPV6Mode.NotSupport
        TPPipeManagerContext.setIPV6Mode(mode)
        MethodTrace.end(88209)
    }

    fun loadCloudMealCardConfig() {
        MethodTrace.begin(88225)
        val cloudMealPath = buildConfigPath("cloudMealCardConfig")
        val content = StringUtils.getFileToString(cloudMealPath)
        val config = TPGson.fromJson(content, CloudMealCardConfig::class.java)
        // Only isCardTrigger == 1 enables the flag. A missing file disables it; it does not keep
        // the previous value.
        val isCardAvailable = config?.isCardTrigger == 1
        ServiceLocator.getServiceService().setCloudServiceEnabled(isCardAvailable)
        MethodTrace.end(88225)
    }

    fun loadAppConfig(uid: String? = null) {
        MethodTrace.begin(88199)
        val appPath = buildConfigPath("appConfig", uid)
        val content = StringUtils.getFileToString(appPath)
        // Parsed through UiHelper.fromJson rather than TPGson. A missing config or field leaves
        // tracking enabled, because the default is true.
        val config = UiHelper.fromJson(content, AppConfigBean::class.java)
        val briroNoEnabled = config?.briroNoEnabled ?: true
        TrackProxy.enabled = briroNoEnabled
        MethodTrace.end(88199)
    }

    fun loadBatteryOptimizeConfig() {
        MethodTrace.begin(88216)
        val batteryPath = buildConfigPath("batteryOptimizeConfig")
        val content = StringUtils.getFileToString(batteryPath)
        val config = TPGson.fromJson(content, BatteryOptimizeConfigBean::class.java)
        // The config is passed on even when the file is missing or unparseable, so
        // BatteryOptimizeManager receives null in that case.
        BatteryOptimizeManager.getInstance().onConfigChanged(config)
        MethodTrace.end(88216)
    }

    fun loadDataStatisticsP2PConfig() {
        MethodTrace.begin(88214)
        val configPath = buildConfigPath("dataStatisticsP2PConfig")
        val content = StringUtils.getFileToString(configPath)
        val config = TPGson.fromJson(content, DataStatisticsP2PConfig::class.java)
        if (config != null) {
            val oldP2P = config.oldP2P
            val p2P = config.p2p
            // Maps the two flags to a support type: both 0 gives 0, only p2p at 1 gives 2, and
            // only oldP2P at 1 gives 1. Any other pair, such as 1 and 1, gives 65535. A missing
            // file leaves the previous type in place.
            val type = when {
                oldP2P == 0 && p2P == 0 -> 0
                oldP2P == 0 && p2P == 1 -> 2
                oldP2P == 1 && p2P == 0 -> 1
                else -> 65535
            }
            DataRecordUtils.setSupportType(type)
        }
        MethodTrace.end(88214)
    }

    fun loadSmartCloudStorageConfig() {
        MethodTrace.begin(88217)
        val storagePath = buildConfigPath("smartCloudStorageConfig")
        val content = StringUtils.getFileToString(storagePath)
        val config = TPGson.fromJson(content, SmartCloudStorageConfig::class.java)
        if (config != null) {
            ServiceLocator.getServiceService().setSmartCloudStorageConfig(config)
        }
        MethodTrace.end(88217)
    }

    fun loadFlowCardShopConfig() {
        MethodTrace.begin(88220)
        val shopPath = buildConfigPath("flowCardShopConfig")
        val content = StringUtils.getFileToString(shopPath)
        val config = TPGson.fromJson(content, FlowCardShopConfig::class.java)
        if (config != null) {
            ServiceLocator.getServiceService().setFlowCardShopConfig(config)
        }
        MethodTrace.end(88220)
    }

    fun loadBreakpadConfig(uid: String? = null) {
        MethodTrace.begin(88221)
        val breakpadPath = buildConfigPath("breakpadConfig", uid)
        val content = StringUtils.getFileToString(breakpadPath)
        val config = TPGson.fromJson(content, BreakpadConfigVersionBean::class.java)
        
        // Each of the four flags defaults to false. The three ANR-derived flags are read only when
        // anrConfig.enable is true.
        val enableAllAbortSiCode = config?.enableAllAbortSiCode ?: false
        
        val anrConfig = config?.anrConfig
        // anrCheckOption is treated as a bitmask: bit value 1 feeds enableAnrFileDescriptor and
        // bit value 2 feeds enableAnrDalvikTrace. Option 3 sets both, option 2 sets only the
        // second, and a null option counts as 0.
        val enableAnrFileDescriptor = anrConfig?.takeIf { it.enable == true }?.let {
            hasFlag(it.anrCheckOption ?: 0, 1)
        } ?: false
        
        val enableAnrDalvikTrace = anrConfig?.takeIf { it.enable == true }?.let {
            hasFlag(it.anrCheckOption ?: 0, 2)
        } ?: false
        
        val enableNativeTraceIfAnr = anrConfig?.takeIf { it.enable == true }?.enableNativeTraceIfAnr ?: false
        
        // All four values are passed on every call, so a missing file resets each of them to
        // false.
        BaseApplication.BASEINSTANCE.setPrivacyFlags(
            enableAllAbortSiCode,
            enableAnrFileDescriptor,
            enableAnrDalvikTrace,
            enableNativeTraceIfAnr
        )
        
        MethodTrace.end(88221)
    }

    /**
     * True only when every bit of flag is set in value. hasFlag(6, 2) is true and hasFlag(5, 2) is
     * false, while a flag of 0 always gives true.
     */
    fun hasFlag(value: Int, flag: Int): Boolean {
        return (value and flag) == flag
    }

    fun loadNetworkNewQuicConfig() {
        MethodTrace.begin(88224)
        val quicPath = buildConfigPath("networkNewQuicConfig")
        val content = StringUtils.getFileToString(quicPath)
        val config = TPGson.fromJson(content, NetworkNewQuicConfig::class.java)
        if (config != null) {
            // Any non-zero useNewQuic enables it. A missing file leaves the player setting
            // unchanged.
            val useNewQuic = config.useNewQuic != 0
            IPCPlayerManager.setUseNewQuic(useNewQuic)
        }
        MethodTrace.end(88224)
    }

    fun loadP2PDynamicConfig() {
        MethodTrace.begin(88223)
        val dynamicPath = buildConfigPath("p2pDynamicConfig")
        val content = StringUtils.getFileToString(dynamicPath)
        val config = TPGson.fromJson(content, P2PDynamicConfigReqBean::class.java)
        if (config != null) {
            // The new and old sections are applied separately: new with false and old with true as
            // the second argument. A missing section leaves that slot untouched.
            config.new?.let { newConfig ->
                TPPipeManagerContext.setP2PDynamicConfig(newConfig.toP2PDynamicConfig(), false)
            }
            config.old?.let { oldConfig ->
                TPPipeManagerContext.setP2PDynamicConfig(oldConfig.toP2PDynamicConfig(), true)
            }
        }
        MethodTrace.end(88223)
    }

    fun loadPerformanceMonitorConfig(uid: String? = null) {
        MethodTrace.begin(88226)
        val monitorPath = buildConfigPath("performanceMonitorConfig", uid)
        val content = StringUtils.getFileToString(monitorPath)
        val config = TPGson.fromJson(content, PerformanceMonitorConfigVersionBean::class.java)
        // The uid falls back to the current user exactly as in buildConfigPath. The file read and
        // the uid given to the dispatcher therefore name the same user, and a null config is still
        // passed on.
        val targetUid = uid ?: ServiceLocator.getAccountService().getCloudUserId()
        MonitorConfigDispatcher.loadConfig(config, targetUid)
        MethodTrace.end(88226)
    }

    fun loadNetworkBetaConfig() {
        MethodTrace.begin(88228)
        val betaPath = buildConfigPath("networkBetaConfig")
        val content = StringUtils.getFileToString(betaPath)
        val config = TPGson.fromJson(content, NetworkBetaConfigBean::class.java)
        if (config != null) {
            TPPipeManagerContext.setNetworkBetaConfig(config)
        }
        MethodTrace.end(88228)
    }

    fun loadP2PParallelConfig() {
        MethodTrace.begin(88229)
        val parallelPath = buildConfigPath("p2pParallelConfig")
        val content = StringUtils.getFileToString(parallelPath)
        val config = TPGson.fromJson(content, P2PParallelConfigReqBean::class.java)
        if (config != null) {
            TPPipeManagerContext.setP2PParallelConfig(config.toP2PParallelConfig())
        }
        MethodTrace.end(88229)
    }

    fun loadSupportDiscountConfig() {
        MethodTrace.begin(88230)
        val discountPath = buildConfigPath("supportDiscountConfig")
        val content = StringUtils.getFileToString(discountPath)
        val config = TPGson.fromJson(content, SupportDiscountConfig::class.java)
        if (config != null) {
            ServiceLocator.getServiceService().setSupportDiscountConfig(config)
        }
        MethodTrace.end(88230)
    }

    fun loadMarketScoreConfig() {
        MethodTrace.begin(88231)
        val marketPath = buildConfigPath("marketScoreConfig")
        val content = StringUtils.getFileToString(marketPath)
        val config = TPGson.fromJson(content, MarketScoreConfig::class.java)
        // Passes null when the file is missing or unparseable, rather than skipping the call.
        AppMarketUtils.setMarketScoreConfig(config)
        MethodTrace.end(88231)
    }

    fun loadStunAutoRetreatConfig() {
        MethodTrace.begin(88232)
        val stunPath = buildConfigPath("stunAutoRetreatConfig")
        val content = StringUtils.getFileToString(stunPath)
        val config = TPGson.fromJson(content, StunAutoRetreatConfig::class.java)
        if (config != null) {
            TPPipeManagerContext.setStunAutoRetreatConfig(config)
        }
        MethodTrace.end(88232)
    }

    fun loadRelayOptimiseConfig() {
        MethodTrace.begin(88233)
        val relayPath = buildConfigPath("relayOptimiseConfig")
        val content = StringUtils.getFileToString(relayPath)
        val config = TPGson.fromJson(content, RelayOptimiseConfig::class.java)
        if (config != null) {
            TPPipeManagerContext.setRelayOptimiseConfig(config)
        }
        MethodTrace.end(88233)
    }

    fun loadKeyFrameRecvSlowConfig() {
        MethodTrace.begin(88234)
        val keyFramePath = buildConfigPath("keyFrameRecvSlowConfig")
        val content = StringUtils.getFileToString(keyFramePath)
        val config = TPGson.fromJson(content, KeyFrameRecvSlowConfig::class.java)
        if (config != null) {
            // Only ifHandle == 1 enables handling and any other value disables it. A missing file
            // leaves the flag unchanged.
            val ifHandle = config.ifHandle == 1
            IPCPlayerManager.handleKeyFrameRecvSlow = ifHandle
        }
        MethodTrace.end(88234)
    }

    fun loadRelayPreviewPreSendConfig() {
        MethodTrace.begin(88237)
        val preSendPath = buildConfigPath("relayPreviewPreSendConfig")
        val content = StringUtils.getFileToString(preSendPath)
        val config = TPGson.fromJson(content, RelayPreviewPreSendConfigBean::class.java)
        // A missing config becomes a default bean. Absence, like a null field, therefore switches
        // pre-send off instead of keeping the last value.
        val configToUse = config ?: RelayPreviewPreSendConfigBean()
        val isAllowed = configToUse.relayPreviewPreSendAllowed ?: false
        IPCPlayerManager.setRelay2PreviewPreSendOpen(isAllowed)
        MethodTrace.end(88237)
    }

    fun loadDevReqHighPriorityOverrideConfig() {
        MethodTrace.begin(88238)
        val overridePath = buildConfigPath("devReqHighPriorityOverrideConfig")
        val content = StringUtils.getFileToString(overridePath)
        val config = TPGson.fromJson(content, DevReqHighPriorityOverrideConfigBean::class.java)
        // Same default handling as the pre-send config: a missing file or field sets the override
        // flag to false.
        val configToUse = config ?: DevReqHighPriorityOverrideConfigBean()
        TPNetworkContext.setDevReqHighPriorityOverrideAllowed(
            configToUse.devReqHighPriorityOverrideAllowed ?: false
        )
        MethodTrace.end(88238)
    }

    fun loadVideoOptimizeConfig() {
        MethodTrace.begin(88241)
        val videoPath = buildConfigPath("videoOptimizeConfig")
        val content = StringUtils.getFileToString(videoPath)
        val config = TPGson.fromJson(content, VideoOptimizeConfigBean::class.java)
        if (config != null) {
            ServiceLocator.getVideoOptimizeConfigService().applyConfig(config)
        }
        MethodTrace.end(88241)
    }

    fun loadPlaybackOptimizeConfig() {
        MethodTrace.begin(88245)
        val playbackPath = buildConfigPath("playbackOptimizeConfig")
        val content = StringUtils.getFileToString(playbackPath)
        val config = TPGson.fromJson(content, PlaybackOptimizeConfigBean::class.java)
        if (config != null) {
            // The service lookup may return null, in which case nothing is applied.
            ServiceLocator.getPlaybackOptimizeConfigService()?.applyConfig(config)
        }
        MethodTrace.end(88245)
    }

    fun loadAiAssistConfig() {
        MethodTrace.begin(88247)
        val configPath = buildConfigPath("aiAssistConfig")
        val content = StringUtils.getFileToString(configPath)
        val config = TPGson.fromJson(content, AiAssistConfig::class.java)
        if (config != null) {
            // Only 1 shows the assistant, and any other parsed value hides it.
            aiAssistVisible = config.shouldShowAIAssist == 1
        }
        MethodTrace.end(88247)
    }

    /**
     * Routes a type to its loader. Types without a branch here, such as routerConfig,
     * deviceAddConfig or doorbellCallConfig, are stored and recorded but nothing is applied. Each
     * loader rereads its file from disk.
     */
    private fun applyConfig(type: String) {
        MethodTrace.begin(88164)
        when (type) {
            "firmwareUpgradeConfig" -> loadFirmwareUpgradeConfig()
            "audioAlgorithmConfig" -> loadAudioAlgorithmConfig()
            "multiRegionConfig" -> loadMultiRegionConfig()
            "previewConfig" -> loadPreviewConfig()
            "wifiBindConfig" -> loadWifiBindConfig()
            "appTrackConfig" -> loadTrackConfig()
            "cloudShopPageConfig" -> loadCloudShopPageConfig()
            "IPCAIAnalysisGrayBoxConfig" -> loadIpcAnalysisGrayBoxConfig()
            "IPV6Mode" -> loadIpv6Mode()
            "cloudMealCardConfig" -> loadCloudMealCardConfig()
            "appConfig" -> loadAppConfig()
            "batteryOptimizeConfig" -> loadBatteryOptimizeConfig()
            "dataStatisticsP2PConfig" -> loadDataStatisticsP2PConfig()
            "flowCardShopConfig" -> loadFlowCardShopConfig()
            "breakpadConfig" -> loadBreakpadConfig()
            "smartCloudStorageConfig" -> loadSmartCloudStorageConfig()
            "p2pDynamicConfig" -> loadP2PDynamicConfig()
            "networkNewQuicConfig" -> loadNetworkNewQuicConfig()
            "performanceMonitorConfig" -> loadPerformanceMonitorConfig()
            "networkBetaConfig" -> loadNetworkBetaConfig()
            "p2pParallelConfig" -> loadP2PParallelConfig()
            "supportDiscountConfig" -> loadSupportDiscountConfig()
            "marketScoreConfig" -> loadMarketScoreConfig()
            "stunAutoRetreatConfig" -> loadStunAutoRetreatConfig()
            "relayOptimiseConfig" -> loadRelayOptimiseConfig()
            "keyFrameRecvSlowConfig" -> loadKeyFrameRecvSlowConfig()
            "relayPreviewPreSendConfig" -> loadRelayPreviewPreSendConfig()
            "devReqHighPriorityOverrideConfig" -> loadDevReqHighPriorityOverrideConfig()
            "videoOptimizeConfig" -> loadVideoOptimizeConfig()
            "playbackOptimizeConfig" -> loadPlaybackOptimizeConfig()
            "aiAssistConfig" -> loadAiAssistConfig()
        }
        MethodTrace.end(88164)
    }

    /**
     * Reads four configs from the given user's directory instead of the current user's, in the
     * order app, track, breakpad, audio.
     */
    fun loadLastLoginUserConfigs(lastLoginUser: String) {
        MethodTrace.begin(88146)
        loadAppConfig(lastLoginUser)
        loadTrackConfig(lastLoginUser)
        loadBreakpadConfig(lastLoginUser)
        loadAudioAlgorithmConfig(lastLoginUser)
        MethodTrace.end(88146)
    }

    /**
     * Builds the request from each type's stored version record. A type missing from this list is
     * never requested, and its loader only runs when called directly.
     */
    fun loadAllConfigs() {
        MethodTrace.begin(88145)
        val configList = arrayListOf(
            loadCurrentConfig("routerConfig"),
            loadCurrentConfig("firmwareUpgradeConfig"),
            loadCurrentConfig("cloudStorageConfig"),
            loadCurrentConfig("deviceAddConfig"),
            loadCurrentConfig("audioAlgorithmConfig"),
            loadCurrentConfig("multiRegionConfig"),
            loadCurrentConfig("previewConfig"),
            loadCurrentConfig("wifiBindConfig"),
            loadCurrentConfig("appTrackConfig"),
            loadCurrentConfig("appConfig"),
            loadCurrentConfig("doorbellCallConfig"),
            loadCurrentConfig("cloudShopPageConfig"),
            loadCurrentConfig("IPCAIAnalysisGrayBoxConfig"),
            loadCurrentConfig("dataStatisticsP2PConfig"),
            loadCurrentConfig("batteryOptimizeConfig"),
            loadCurrentConfig("smartCloudStorageConfig"),
            loadCurrentConfig("flowCardShopConfig"),
            loadCurrentConfig("breakpadConfig"),
            loadCurrentConfig("p2pDynamicConfig"),
            loadCurrentConfig("networkNewQuicConfig"),
            loadCurrentConfig("cloudMealCardConfig"),
            loadCurrentConfig("performanceMonitorConfig"),
            loadCurrentConfig("networkBetaConfig"),
            loadCurrentConfig("p2pParallelConfig"),
            loadCurrentConfig("supportDiscountConfig"),
            loadCurrentConfig("IPV6Mode"),
            loadCurrentConfig("videoOptimizeConfig"),
            loadCurrentConfig("playbackOptimizeConfig"),
            loadCurrentConfig("marketScoreConfig"),
            loadCurrentConfig("stunAutoRetreatConfig"),
            loadCurrentConfig("relayOptimiseConfig"),
            loadCurrentConfig("keyFrameRecvSlowConfig"),
            loadCurrentConfig("relayPreviewPreSendConfig"),
            loadCurrentConfig("devReqHighPriorityOverrideConfig"),
            loadCurrentConfig("aiAssistConfig")
        )
        
        // The update runs in a coroutine on the main-dispatcher scope, so loadAllConfigs returns
        // before any response arrives.
        scope.launch { MultiVersionConfigUpdate(
            configList
        ) { code, response ->
            MethodTrace.begin(88116)
            // Any non-zero code skips all processing, leaving every local file and version record
            // as it was.
            if (code == 0) {
                val context = BaseApplication.BASEINSTANCE
                val storageDir = context.filesDir.absolutePath
                val baseInfo = ServiceLocator.getAccountService().getCloudUserId()
                // This is the same directory that buildConfigPath uses, without the file name.
                // With an empty uid it becomes filesDir + separator + multiVersionDir, while
                // buildConfigPath returns "" and every download entry is skipped.
                val configDir = storageDir + File.separator + baseInfo + IPCAppBaseConstants.multiVersionDir
                
                if (!TPFileUtils.fileIsExists(configDir)) {
                    TPFileUtils.createDir(configDir)
                }

                // supervisorScope waits for every launched download and keeps one failing child
                // from cancelling the others. The response callback therefore does not finish
                // until each continuation resumes or is cancelled.
                supervisorScope {
                    MethodTrace.begin(88098)
                    for (fileConfig in response.configs) {
                        val type = fileConfig.type
                        if (type == null) continue
                        val url = fileConfig.url
                        // 没有下载地址时直接使用本地已有配置
                        if (url == null || url.isEmpty()) {
                            // The local file is reapplied as it is, and no version record is
                            // written.
                            applyConfig(type)
                            continue
                        }
                        // Resolved against the current user at this moment. An empty result means
                        // no user, and the entry is skipped without deleting anything.
                        val filePath = buildConfigPath(type)
                        if (filePath.isEmpty()) {
                            continue
                        }
                        // The old file is removed before the download starts, so until state 5
                        // arrives this type's loader finds no content at the path.
                        TPFileUtils.deleteFile(filePath)
                        // Each download runs in its own child on the IO dispatcher. It suspends
                        // until the callback resumes it or the scope's children are cancelled.
                        launch(Dispatchers.IO) {
                            MethodTrace.begin(88087)
                            suspendCancellableCoroutine<Unit> { continuation ->
                                val downloadId = TPDownloadManager.downloadMultiVersionConfigJson(
                                    url, filePath, object : DownloadCallback {
                                        override fun onCallback(state: Int, progress: Int, taskId: Long, currentPath: String) {
                                            MethodTrace.begin(88081)
                                            // Callbacks that arrive after the continuation is
                                            // cancelled, for example through clearAllDownloads,
                                            // return early. saveConfig and applyConfig then never
                                            // run for that download.
                                            if (!continuation.isActive) {
                                                MethodTrace.end(88081)
                                                return
                                            }
                                            
                                            // State 5 saves the server's name and version as the
                                            // new record, with null becoming "" and 0, then
                                            // applies the config and resumes. State 6 only resumes
                                            // and keeps the old record. Any other state leaves the
                                            // coroutine suspended.
                                            when (state) {
                                                5 -> {
                                                    val name = fileConfig.name ?: ""
                                                    val version = fileConfig.version ?: 0
                                                    saveConfig(MultiVersionCurrentConfig(type, name, version))
                                                    applyConfig(type)
                                                    continuation.resume(Unit)
                                                }
                                                6 -> {
                                                    continuation.resume(Unit)
                                                }
                                            }
                                            MethodTrace.end(88081)
                                        }
                                    }
                                )
                                // The id is recorded after the download call returns, under the
                                // set's own lock, so clearAllDownloads can cancel it.
                                synchronized(downloadIds) { downloadIds.add(downloadId) }
                            }
                            MethodTrace.end(88087)
                        }
                    }
                    MethodTrace.end(88098)
                }
            }
            MethodTrace.end(88116)
        } }
        MethodTrace.end(88145)
    }

    /**
     * Cancels every recorded request in one call and empties the set, then cancels the scope's
     * children. This ends any suspended download coroutines along with the update callback that
     * waits on them.
     */
    fun clearAllDownloads() {
        MethodTrace.begin(88248)
        val downloads = downloadIds
        synchronized(downloads) {
            if (!downloads.isEmpty()) {
                // Ids of finished downloads are still in the set at this point, so they are passed
                // here together with running ones.
                TPDownloadManager.cancelHttpDownloadRequest(downloads.toLongArray())
                downloads.clear()
            }
        }
        scope.coroutineContext.cancelChildren()
        MethodTrace.end(88248)
    }

    // DeviceSettingServiceImpl's setRefreshFlag and isSupportedByDevice (nothing calls either):
    // the flag is kept here; no loaded config of the tree names the support, so it reads false.
    @Volatile
    private var refreshFlag = false

    /**
     * Written to a volatile field, so other threads see the new value without locking.
     */
    fun setRefreshFlag(flag: Boolean) {
        refreshFlag = flag
    }

    fun isSupported(): Boolean = false
}
