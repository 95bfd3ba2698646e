/*
 * Exposes static bridge handlers that H5 pages call with a JSON string, and each one answers with
 * a JSON string holding error_code and, on success, result. A handler parses the request with
 * parseMap and dispatches on a type or config field. It then reads or writes SPUtils preferences,
 * playback settings, the bridge fragment's data map or account state, and serializes the result
 * map with toJsonString. getSPData and setSPData share account-scoped keys through getSpKeyFormat,
 * getAccountSpString and putAccountSpString, so a history written under one type is read back
 * under the same type. Every method brackets its work with MethodTrace.begin and end using one id,
 * early returns included.
 */
package app.bridge

import com.jaltatia.storage.SPUtils
import com.jaltatia.superapp.bridge.BridgeFragment
import com.jaltatia.superapp.bridge.LoginInfo4Web
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tool.sanitycheck.InputStringType
import com.jaltatia.tool.sanitycheck.SanityCheckObject
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpbridge.utils.getTopActivityOrRoot
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.PlaybackSettings
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpurlmanager.TPUrlManager
import tracelog.MethodTrace
import account2.AccountManager
import app.servicelocator.ServiceProvider.getAccountService
import com.jaltatia.tpserviceimplmodule.manager.AiAnalysisServiceManagerImpl
import app.remoteconfig.ConfigManager
import devicesetting.DeviceCoverManager
import settings.getPlaybackArrange
import settings.getPlaybackViewStyle
import settings.setPlaybackArrange
import settings.setPlaybackViewStyle

/**
 * 给 H5 进行返回数据的容器
 */
typealias WebBridgeResultMap = HashMap<String, Any?>

/** Bridge methods TSBridge_Group_app_surv routes to, static for BridgeRouter's reflective calls. */
object WebBridge {

/**
 * H5 请求指定的配置信息
 */
@JvmStatic
fun getMultiVersionConfig(requestParams: String): String {
    MethodTrace.begin(48993)
    @Suppress("UNCHECKED_CAST")
    val requestParam = requestParams.parseMap<String, Any?>()
    val resultObject = WebBridgeResultMap()
    resultObject["error_code"] = 0
    // Only IPCAIAnalysisGrayBoxConfig is served, with the parsed file content as result; any other
    // or missing config leaves result unset and changes error_code from 0 to -601701.
    when (requestParam["config"]) {
        "IPCAIAnalysisGrayBoxConfig" -> {
            val remoteConfig = loadConfigFromFile("IPCAIAnalysisGrayBoxConfig")
            resultObject["result"] = remoteConfig
        }
        else -> {
            resultObject["error_code"] = -601701
        }
    }
    val json = resultObject.toJsonString()
    MethodTrace.end(48993)
    return json
}

// Account-scoped key formats where %s takes accountName from extra, e.g. user1 gives
// accountuser1_nvr_text_search_history; getSpKeyFormat maps the three history types to these.
private const val SP_KEY_FORMAT_NVR_TEXT_SEARCH_HISTORY = "account%s_nvr_text_search_history"
private const val SP_KEY_FORMAT_SMART_SEARCH_HISTORY = "account%s_ipc_smart_search_history"
private const val SP_KEY_FORMAT_DOORBELL_LOG_SMART_SEARCH_HISTORY = "account%s_doorbell_log_smart_search_history"

/**
 * H5 请求从 SP 文件获取数据
 */
@JvmStatic
fun getSPData(requestParams: String): String {
    MethodTrace.begin(48962)
    val application = BaseApplication.getApplication()
    @Suppress("UNCHECKED_CAST")
    val requestParam = requestParams.parseMap<String, Any?>()
    val type = requestParam["type"] as? String ?: ""
    // Each branch yields a value or null, and null becomes error_code -601701 below, so a branch
    // must return null rather than a default to signal missing input.
    val result = when (type) {
        "nvrTextSearchHistory",
        "ipcSmartSearchHistory",
        "doorbellLogSmartSearchHistory" -> getAccountSpString(requestParam, application, type)
        "accountHasShownIPCAIAnalysis" -> {
            val extra = requestParam["extra"] as? HashMap<*, *>
            val accountName = extra?.get("accountName") as? String
            // A missing extra or accountName gives null and hence an error, while an unset flag
            // for a known account reads as false.
            accountName?.let { SPUtils.getBoolean(application, String.format("account%s_has_shown_ipc_ai_analysis", it), false) }
        }
        "isVideoCallRecordOn" -> {
            val extra = requestParam["extra"] as? Map<*, *>
            if (extra != null) {
                val cloudDeviceId = extra["cloudDeviceID"] as? String ?: ""
                val channelId: Int = extra["channelID"] as? Int ?: -1
                // A key is built even when cloudDeviceID or channelID is missing, using an empty
                // id or channel -1; dev1 with channel 2 gives
                // cloudDeviceIDdev1_channelID2_is_video_call_record_on, and an unset flag reads as
                // true.
                SPUtils.getBoolean(application, String.format("cloudDeviceID%s_channelID%d_is_video_call_record_on", cloudDeviceId, channelId), true)
            } else {
                null
            }
        }
        "localPetCollectionRecordLatestPlayTime" -> {
            val extra = requestParam["extra"] as? Map<*, *>
            if (extra != null) {
                val mac = extra["mac"] as? String ?: ""
                val channelId: Int = extra["channelID"] as? Int ?: -1
                // The key joins the mac as given, the channel and the current cloud user id, so
                // the stored play time is kept per account; 0 is returned when nothing was stored.
                val key = String.format("deviceId%s_channel%d_account%s_local_pet_collection_record_latest_play_time",
                    mac,
                    channelId,
                    getAccountService().getCloudUserId())
                SPUtils.getLong(application, key, 0)
            } else {
                null
            }

        }
        "hasShowTimeSyncGuide" -> SPUtils.getBoolean(application, "mine_tool_time_sync_guide", false)
        "deviceIsSupportAiAnalysis" -> {
            val extra = requestParam["extra"] as? HashMap<*, *>
            val deviceId = extra?.get("cloudDeviceID") as? String
            // Returns null when extra or cloudDeviceID is absent, which turns into -601701.
            deviceId?.let { AiAnalysisServiceManagerImpl.isSupportAiAnalysis(it) }
        }
        "sytaToSettings" -> {
            // The true flag selects the sytaToSettings playback pair and false, in
            // cardPlaybackSettings, the card pair; setSPData writes each pair with the same flag.
            val viewSetting = getPlaybackViewStyle(true)
            val arrangeSetting = getPlaybackArrange(true)
            PlaybackSettings(viewSetting, arrangeSetting)
        }
        "broadcastUrl" -> {
            val info = TPUrlManager.getServiceUrlInfo()
            // Falls back to the default broadcast URL when there is no service URL info or its
            // broadcastUrl is null.
            info?.broadcastUrl ?: TPUrlManager.getDefaultBroadcastUrl()
        }
        "isTimeZoneSyncOn" -> SPUtils.getBoolean(application, "/TimeZoneSyncEnable", false)
        "showBusinessShareExpiredHint" -> SPUtils.getBoolean(application, "show_share_business_invalid_hint", true)
        "cloudStorageEntranceEventID" -> SPUtils.getString(application, "cloud_storage_entrance_event", "")

        "cardPlaybackSettings" -> {
            val viewSetting = getPlaybackViewStyle(false)
            val arrangeSetting = getPlaybackArrange(false)
            PlaybackSettings(viewSetting, arrangeSetting)
        }
        "studyCollectionRecordLatestPlayTime" -> {
            val extra = requestParam["extra"] as? Map<*, *>
            if (extra != null) {
                val mac = extra["mac"] as? String ?: ""
                val channelId: Int = extra["channelID"] as? Int ?: -1
                // Unlike the pet branch, this key uses the cloudDeviceID of the device setting
                // found by mac, not the mac itself.
                val setting = DeviceCoverManager.findDeviceSetting(mac, 0)
                val key = String.format("deviceId%s_channel%d_account%s_study_miniature_record_latest_play_time",
                    setting.cloudDeviceID,
                    channelId,
                    getAccountService().getCloudUserId())
                SPUtils.getLong(application, key, 0)
            } else {
                null
            }
        }
        else -> {
            null
        }
    }
    val resultObject = WebBridgeResultMap()
    // result and error_code 0 are written only for a non-null result. The three history types
    // never reach the null case, because getAccountSpString returns an empty string instead of
    // null.
    result?.let {
        resultObject["result"] = it
        resultObject["error_code"] = 0
    }
    if (result == null) {
        resultObject["error_code"] = -601701
    }
    val json = resultObject.toJsonString()
    MethodTrace.end(48962)
    return json
}

/**
 * h5 请求不同的字符串进行校验
 * 通过对应的 h5 传过来的 type 类型进行校验
 */
@JvmStatic
fun sanityCheck(requestParams: String): String {
    MethodTrace.begin(48790)
    val resultObject = WebBridgeResultMap()

    @Suppress("UNCHECKED_CAST")
    val requestParam = requestParams.parseMap<String, Any>()
    // All four fields are required, and min and max must come out of parseMap as Int; any missing
    // or differently typed field returns -601701 without running the check.
    val data = requestParam["data"] as? String
    val type = requestParam["type"] as? String
    val min: Int? = requestParam["min"] as? Int
    val max: Int? = requestParam["max"] as? Int
    if (data == null || type == null || min == null || max == null) {
        resultObject["error_code"] = -601701
    } else {
        // The type string is mapped with toInputStringType and passed as its enum ordinal, so the
        // checker depends on the declaration order of InputStringType.
        val result = SanityCheckUtilImpl.sanityCheckEx(
            data,
            SanityCheckObject(type.toInputStringType().ordinal,
                min,
                max
            )
        )
        // The checker's own outcome goes under result as errorCode and errorMsg, while the outer
        // error_code is 0 whether or not the data passed.
        resultObject["result"] = mapOf(
            "errorCode" to result.errorCode,
            "errorMsg" to result.errorMsg
        )
        resultObject["error_code"] = 0
    }
    val json = resultObject.toJsonString()
    MethodTrace.end(48790)
    return json

}


// Reads the account-scoped string for a history type. It returns an empty string when extra,
// accountName or the key format is missing, so callers cannot tell absent input from an empty
// stored value.
@JvmStatic
fun getAccountSpString(requestParams: HashMap<String, Any?>, application: BaseApplication, spType: String): String {
    MethodTrace.begin(49147)
    val extra = requestParams["extra"] as? HashMap<*, *>
    val accountName = extra?.get("accountName") as? String
    if (accountName != null) {
        val key = getSpKeyFormat(spType)
        if (key.isEmpty()) {
            MethodTrace.end(49147)
            return ""
        }
        val spKey = String.format(key, accountName)
        val result = SPUtils.getString(application, spKey, "")
        MethodTrace.end(49147)
        return result
    }
    MethodTrace.end(49147)
    return ""
}

// Maps a history type to its key format; any other type gives an empty string, which both account
// helpers treat as having no key.
@JvmStatic
fun getSpKeyFormat(spType: String): String {
    MethodTrace.begin(48973)
    val spKeyFormat: String = when (spType) {
        "nvrTextSearchHistory" -> SP_KEY_FORMAT_NVR_TEXT_SEARCH_HISTORY
        "ipcSmartSearchHistory" -> SP_KEY_FORMAT_SMART_SEARCH_HISTORY
        "doorbellLogSmartSearchHistory" -> SP_KEY_FORMAT_DOORBELL_LOG_SMART_SEARCH_HISTORY
        else -> ""
    }
    MethodTrace.end(48973)
    return spKeyFormat
}
/**
 * H5 不仅可以读取数据，还可以写入数据
 */
@JvmStatic
fun setData(requestParams: String): String {
    MethodTrace.begin(48751)
    val activity = getTopActivityOrRoot()
    val resultObject = WebBridgeResultMap()
    // Only a CommonBaseActivity on top is handled; for any other activity -601702 is returned and
    // nothing is merged.
    if (activity is CommonBaseActivity<*>) {
        val fragment = activity.supportFragmentManager.findFragmentByTag("bridge_fragment_tag")
        val bridgeFragment = (fragment as? BridgeFragment)

        @Suppress("UNCHECKED_CAST")
        val requestParam = requestParams.parseMap<String, Any?>()
        // data is serialized and parsed again to turn whatever value arrived into a String-keyed
        // map for mergeData.
        val resultDataToJs = requestParam["data"].toJsonString().parseMap<String, Any?>()

        // If no BridgeFragment carries the tag, the merge is skipped and error_code is still 0.
        bridgeFragment?.mergeData(resultDataToJs)

        resultObject["error_code"] =  0
    } else {
        resultObject["error_code"] =  -601702
    }
    val json = resultObject.toJsonString()
    MethodTrace.end(48751)
    return json
}

// Writes value under the account-scoped key. A missing value, accountName or key format writes
// nothing and signals nothing, so setSPData still answers 0.
@JvmStatic
fun putAccountSpString(requestParams: HashMap<String, Any?>, application: BaseApplication, spType: String) {
    MethodTrace.begin(49182)
    val value = requestParams["value"] as? String
    val extra = requestParams["extra"] as? HashMap<*, *>
    val accountName = extra?.get("accountName") as? String
    if (accountName != null && value != null) {
        if (getSpKeyFormat(spType).isNotEmpty()) {
            val spKey = String.format(getSpKeyFormat(spType), accountName)
            SPUtils.putString(application, spKey, value)
        }
    }
    MethodTrace.end(49182)
}
/**
 * H5 请求内料里面的 data 值
 */
@JvmStatic
fun getData(requestParams: String) : String {
    MethodTrace.begin(48737)
    val activity = getTopActivityOrRoot()
    val resultObject = WebBridgeResultMap()
    if (activity is CommonBaseActivity<*>) {
        val fragment = activity.supportFragmentManager.findFragmentByTag("bridge_fragment_tag")
        val bridgeFragment = (fragment as? BridgeFragment)
        resultObject["error_code"] = 0
        // A missing bridge fragment yields an empty map with error_code 0 rather than an error.
        resultObject["result"] = bridgeFragment?.getDataMap() ?: emptyMap<String, Any?>()
    } else {
        resultObject["error_code"] = -601702
    }
    val json = resultObject.toJsonString()
    MethodTrace.end(48737)
    return json
}

/**
 * 获取账户 session/token 信息
 */
@JvmStatic
fun getLoginInfo(requestParams: String): String {
    // requestParams is not read; the result carries account validity, cloud user id and token from
    // AccountManager, always with error_code 0.
    MethodTrace.begin(48986)
    val resultObject = WebBridgeResultMap()
    val accountService = AccountManager
    resultObject["result"] = LoginInfo4Web(accountService.isAccountValid(),
        accountService.getCloudUserId(), accountService.getToken())
    resultObject["error_code"] = 0

    val json = resultObject.toJsonString()
    MethodTrace.end(48986)
    return json
}

// Any name not listed falls back to ANY_TYPE_STRING, so sanityCheck never rejects a request for an
// unknown type name.
@JvmStatic
fun String.toInputStringType(): InputStringType {
    MethodTrace.begin(48824)
    val type = when (this) {
        "anyTypeName" -> InputStringType.ANY_TYPE_NAME
        "ssid" -> InputStringType.SSID
        "wirelessPassword" -> InputStringType.WIRELESS_PASSWORD
        "groupName" -> InputStringType.GROUP_NAME
        "dhcpHostName" -> InputStringType.DHCP_HOSTNAME
        "deviceName" -> InputStringType.DEVICE_NAME
        "dalraNiaTagName" -> InputStringType.CLOUD_SPACE_TAG_NAME
        "deviceNewPassword" -> InputStringType.DEVICE_NEW_PASSWORD
        "confirmPassword" -> InputStringType.CONFIRM_PASSWORD
        "nasSecurityName" -> InputStringType.NAS_SECURITY_NAME_OR_PWD
        "emailLandlineOrMobilePhoneNumber" -> InputStringType.EMAIL_LANDLINE_OR_PHONE_NUMBER
        "utf8" -> InputStringType.UTF8_STRING
        "securityCode" -> InputStringType.SECURITY_CODE
        "cloudPassword" -> InputStringType.CLOUD_PASSWORD
        "digital" -> InputStringType.VERIFICATION_CODE
        "emailOrPhone" -> InputStringType.EMAIL_OR_PHONE
        "devicePassword" -> InputStringType.DEVICE_PASSWORD

        else -> InputStringType.ANY_TYPE_STRING
    }
    MethodTrace.end(48824)
    return type
}

/**
 * H5 请求从 SP 文件中写入数据
 */
@JvmStatic
fun setSPData(requestParams: String): String {
    MethodTrace.begin(49117)
    val application = BaseApplication.getApplication()
    val requestParam = requestParams.parseMap<String, Any?>()
    val resultObject = WebBridgeResultMap()
    // error_code starts at 0 and only the else branch changes it, so a known type whose value is
    // missing or mistyped still reports success without writing.
    resultObject["error_code"] = 0
    val type = requestParam["type"] as? String ?: ""
    // Types that getSPData can only read, such as broadcastUrl, isTimeZoneSyncOn or
    // deviceIsSupportAiAnalysis, land in else and return -601701.
    when (type) {
        "nvrTextSearchHistory" -> putAccountSpString(requestParam, application, type)
        "ipcSmartSearchHistory" -> putAccountSpString(requestParam, application, type)
        "isVideoCallRecordOn" -> {
            val extra = requestParam["extra"] as? Map<*, *>
            if (extra != null) {
                val cloudDeviceId = extra["cloudDeviceID"] as? String ?: ""
                val channelId: Int = extra["channelID"] as? Int ?: -1
                val key = String.format("cloudDeviceID%s_channelID%d_is_video_call_record_on", cloudDeviceId, channelId)
                // Only a Boolean value is written, under the same key format that getSPData reads
                // with a default of true.
                val value = requestParam["value"] as? Boolean
                if (value != null) {
                    SPUtils.putBoolean(application, key, value)
                }
            }
        }
        "hasShowTimeSyncGuide" -> {
            val hasShow = requestParam["value"] as? Boolean
            if (hasShow != null) {
                SPUtils.putBoolean(application, "mine_tool_time_sync_guide", hasShow)
            }
        }
        "doorbellLogSmartSearchHistory" -> putAccountSpString(requestParam, application, type)
        "sytaToSettings" -> {
            val value = requestParam["value"] as? HashMap<*, *>
            if (value != null) {
                val viewSetting = value["viewSetting"] as? String
                // viewSetting and arrangeSetting are passed on even when absent or mistyped, in
                // which case they are null.
                setPlaybackViewStyle(true, viewSetting)
                val arrangeSetting = value["arrangeSetting"] as? Int
                setPlaybackArrange(true, arrangeSetting)
            }
        }
        "showBusinessShareExpiredHint" -> {
            val hasShow = requestParam["value"] as? Boolean
            if (hasShow != null) {
                SPUtils.putBoolean(application, "show_share_business_invalid_hint", hasShow)
            }
        }
        "cloudStorageEntranceEventID" -> {
            val id = requestParam["value"] as? String
            if (id != null) {
                SPUtils.putString(application, "cloud_storage_entrance_event", id)
            }
        }
        "cardPlaybackSettings" -> {
            val value = requestParam["value"] as? HashMap<*, *>
            if (value != null) {
                val viewSetting = value["viewSetting"] as? String
                setPlaybackViewStyle(false, viewSetting)
                val arrangeSetting = value["arrangeSetting"] as? Int
                setPlaybackArrange(false, arrangeSetting)
            }
        }

        else -> resultObject["error_code"] = -601701
    }
    val json = resultObject.toJsonString()
    MethodTrace.end(49117)
    return json
}

// Builds the config path for fileName with ConfigManager, reads the file into a string and parses
// it into the map that getMultiVersionConfig returns as result.
@JvmStatic
fun loadConfigFromFile(fileName: String): HashMap<String, Any?> {
    MethodTrace.begin(49150)
    val configFilePath = ConfigManager.buildConfigPath(fileName)
    val jsonString = StringUtils.getFileToString(configFilePath)
    val mapData = jsonString.parseMap<String, Any?>()
    MethodTrace.end(49150)
    return mapData
}
}
