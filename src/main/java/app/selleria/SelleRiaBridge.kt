/*
 * Serves the web setting page: each static method on SelleRiaBridge parses the request JSON with
 * parseMap, reads or writes device settings, and returns a map holding error_code and, when there
 * is one, result, serialised back to JSON. Per-channel settings live in SparseArrays on
 * SettingManagerContext keyed by channelID; reads go through getFromArray and writes put into the
 * same arrays, while single flags go to the setter function objects via applyBoolean or
 * applyInteger. Both helpers signal a parameter error with true, which callers map to -601701.
 * getObvaZoStatus and setObvaZoStatus share one preference key per account, device and channel.
 */
package app.selleria

import app.playback.ServiceLocator
import android.util.SparseArray
import com.google.gson.Gson
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.storage.SPUtils
import com.jaltatia.superapp.bridge.setting.DeviceForSetting4Web
import com.jaltatia.superapp.bridge.setting.LampCapability4Web
import com.jaltatia.superapp.bridge.setting.ObvaZoStatus4Web
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.parseObject
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.LampInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.ScreenControlInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeZoneListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.WideDynamicInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tplibcomm.bean.ObvaZoConfig
import com.jaltatia.tpnetworkutil.bean.PackageDetConfigRespBean
import devicesetting.DeviceSettingManagerImpl
import devicesetting.adapter.TimeZoneRepository
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

/**
 * 设置页 Web 桥接：解析 JSON 请求参数，返回带 error_code（参数错误为 -601701，成功为 0）和可选 result 的 JSON 字符串。
 */
fun applyBoolean(v: Any?, apply: (Boolean) -> Unit): Boolean {
    // Calls apply only when v is a Boolean and then returns false; any other value, including null
    // or the Int 1, skips apply and returns true, which setSettingData assigns straight to its
    // parameter-error flag.
    MethodTrace.enter(54353)
    // set自己的值
    var checkParam = false
    if (v is Boolean) {
        apply(v)
    } else {
        checkParam = true
    }
    MethodTrace.exit(54353)
    return checkParam
}

fun applyInteger(v: Any?, apply: (Int) -> Unit): Boolean {
    // Same contract as applyBoolean but for Int: v = 5 calls apply(5) and returns false, while the
    // String "5" or null returns true without calling apply.
    MethodTrace.enter(54361)
    // set自己的值
    var checkParam = false
    if (v is Int) {
        apply(v)
    } else {
        checkParam = true
    }
    MethodTrace.exit(54361)
    return checkParam
}

fun <T> getFromArray(array: SparseArray<T>, me: Ref.BooleanRef, channelId: Int?): T? {
    // Flags an error only when channelId itself is null; a channelId with no entry returns null
    // from the SparseArray without setting me, so the caller answers success with no result. The
    // flag goes through the shared BooleanRef because the return value already carries the
    // setting.
    MethodTrace.enter(54375)
    if (channelId != null) {
        val returnValue = array[channelId]
        MethodTrace.exit(54375)
        return returnValue
    } else {
        me.element = true
        MethodTrace.exit(54375)
        return null
    }
}

/** The setting page's web bridge: the superApp deviceSetting routes, static as the route group calls them. */
object SelleRiaBridge {

    /**
     * Builds the device description for one channel. channelID and listType are both required; the
     * device is then looked up by a non-empty mac, else a deviceID above 0, else a non-empty
     * cloudDeviceID, so when several are sent mac wins. error_code stays -601701 unless a device
     * is found.
     */
    @JvmStatic
    fun getDeviceForSetting(requestParams: String): String? {
        MethodTrace.enter(53950)
        val result: MutableMap<String, Any?> = HashMap()
        result["error_code"] = -601701
        val params = parseMap(requestParams)
        val mac = params["mac"] as? String
        val deviceID = params["deviceID"] as? Long
        val cloudDeviceID = params["cloudDeviceID"] as? String
        val channelID = params["channelID"] as? Int
        val listType = params["listType"] as? Int
        if (channelID != null && listType != null) {
            val deviceForSetting: DeviceForSetting?
            if (!mac.isNullOrEmpty()) {
                deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(mac, channelID, listType)
            } else if (deviceID != null && deviceID > 0) {
                deviceForSetting = DeviceSettingManagerImpl.findDeviceForSetting(deviceID, listType, channelID)
            } else if (!cloudDeviceID.isNullOrEmpty()) {
                deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(cloudDeviceID, channelID, listType)
            } else {
                deviceForSetting = null
            }
            if (deviceForSetting != null) {
                // Every capability lookup below is keyed by the wrapper's dev ID rather than the
                // request's identifiers, all with the same channel and list type.
                val bridgeDevice = DeviceForSetting4Web(deviceForSetting, listType)
                bridgeDevice.setChannelID(channelID)

                // A missing lamp capability is replaced by a default bean so the result always
                // carries one. This fetch takes listType before channelID, while the three fetches
                // below take channelID first.
                val capability =
                    SettingManagerContext.fetchLampCapability(
                        bridgeDevice.getDevID(),
                        listType,
                        channelID
                    ) ?: LampCapabilityBean()
                bridgeDevice.setLampCapability(LampCapability4Web.fromBean(capability))

                bridgeDevice.setPanelConfigCapability(
                    SettingManagerContext.fetchPanelConfigCapability(
                        bridgeDevice.getDevID(),
                        channelID,
                        listType
                    )
                )

                bridgeDevice.setPanelLightOffModeList(
                    SettingManagerContext
                        .fetchPanelLightOffModeList(bridgeDevice.getDevID(), channelID, listType)
                )

                bridgeDevice.setBluetoothCapability(
                    SettingManagerContext.fetchBluetoothCapability(
                        bridgeDevice.getDevID(),
                        channelID,
                        listType
                    )
                )

                // Success is set only here, after every capability is attached; any path that
                // skips this block returns just the default error code.
                result["result"] = bridgeDevice
                result["error_code"] = 0
            }
        }
        val result_json = toJsonString(result)
        MethodTrace.exit(53950)
        return result_json
    }

    /**
     * Reads one setting named by type. The error code is decided at the end from
     * isCheckParamError, so a missing or unknown type, a null channelID in a per-channel branch,
     * or incomplete isSupportSmartCodec arguments give -601701, while a known type whose store is
     * null or holds nothing for the channel gives 0 with no result. Each type reads the same store
     * that setSettingData writes for that type, so changing one side needs the other changed too.
     */
    @JvmStatic
    fun getSettingData(requestParams: String): String? {
        MethodTrace.enter(54055)
        val result: MutableMap<String, Any?> = HashMap()
        val params = parseMap(requestParams)
        val type = params["type"] as? String
        val mac = params["mac"] as? String
        val channelID = params["channelID"] as? Int
        val listType = params["listType"] as? Int

        var data: Any? = null
        // Passed by reference into getFromArray so the shared helper can raise the error while
        // returning the value.
        val isCheckParamError = Ref.BooleanRef()
        if (type != null) {
            when (type) {
                "microphoneVolume" -> {
                    val channelPtzPresetIds: SparseArray<Int>? =
                        SettingManagerContext.channelPtzPresetIds
                    if (channelPtzPresetIds != null) {
                        data = getFromArray(
                            channelPtzPresetIds,
                            isCheckParamError,
                            channelID
                        )
                    }
                }

                "smartDynamicLightSwitch" -> {
                    val channelPirEnabled: SparseArray<Boolean>? =
                        SettingManagerContext.channelPirMap
                    if (channelPirEnabled != null) {
                        data = getFromArray(
                            channelPirEnabled,
                            isCheckParamError,
                            channelID
                        )
                    }
                }

                "ledSwitch" -> {
                    val channelLedEnabled: SparseArray<Boolean>? =
                        SettingManagerContext.channelLedEnabled
                    if (channelLedEnabled != null) {
                        data = getFromArray(
                            channelLedEnabled,
                            isCheckParamError,
                            channelID
                        )
                    }
                }

                "isExposureTypeAuto" -> {
                    val channelExposureToAuto: SparseArray<Boolean>? =
                        SettingManagerContext.smartAlarmMap
                    if (channelExposureToAuto != null) {
                        data = getFromArray(
                            channelExposureToAuto,
                            isCheckParamError,
                            channelID
                        )
                    }
                }

                "wideDynamicInfo" -> {
                    val mainWideDynamicInfos: SparseArray<WideDynamicInfo>? =
                        SettingManagerContext
                            .getMainWideDynamicInfos()
                    if (mainWideDynamicInfos != null) {
                        data = getFromArray(
                            mainWideDynamicInfos,
                            isCheckParamError,
                            channelID
                        )
                    }
                }

                "autoExpLimitMinShutterSwitch" -> {
                    val channelAlarmEnabled: SparseArray<Boolean>? =
                        SettingManagerContext.channelAlarmEnabled
                    if (channelAlarmEnabled != null) {
                        data = getFromArray(
                            channelAlarmEnabled,
                            isCheckParamError,
                            channelID
                        )
                    }
                }

                "screenControlInfo" -> {
                    val screenControlInfosMap: SparseArray<ScreenControlInfo>? =
                        SettingManagerContext.getScreenControlInfosMap()
                    if (screenControlInfosMap != null) {
                        data = getFromArray(
                            screenControlInfosMap,
                            isCheckParamError,
                            channelID
                        )
                    }
                }

                "irLedInvisibleModeSwitch" -> {
                    // Not per channel: the single flag is returned whatever channelID is, so this
                    // branch never reports an error.
                    val deviceIsOnlien =
                        SettingManagerContext.isDeviceOnline
                    data = deviceIsOnlien
                }

                "lampInfo" -> {
                    // getLampInfos is used without a null check, unlike the other per-channel
                    // stores in this method.
                    data = getFromArray(
                        SettingManagerContext.getLampInfos(),
                        isCheckParamError,
                        channelID
                    )
                }

                "timeZoneInfo" -> data = TimeZoneRepository.getTimeZoneList()

                "speakerVolume" -> {
                    val channelSensitivities: SparseArray<Int>? =
                        SettingManagerContext
                            .getChannelSensitivities()
                    if (channelSensitivities != null) {
                        data = getFromArray(
                            channelSensitivities,
                            isCheckParamError,
                            channelID
                        )
                    }
                }

                "isSupportSmartCodec" -> if (!mac.isNullOrEmpty() && channelID != null && listType != null) {
                    // Needs mac, channelID and listType; the callee takes listType before
                    // channelID.
                    val ischeck: Boolean =
                        SettingManagerContext.isSupportSmartCodec(mac, listType, channelID)
                    data = ischeck
                } else {  // 当前参数不合法
                    isCheckParamError.element = true
                }

                else -> isCheckParamError.element = true
            }
        } else {
            isCheckParamError.element = true
        }
        // A null value leaves result out of the map entirely, so the page then sees only
        // error_code.
        if (data != null) result["result"] = data
        result["error_code"] = if (isCheckParamError.element) -601701 else 0
        val returnJsonStr = toJsonString(result)
        MethodTrace.exit(54055)
        return returnJsonStr
    }

    /**
     * Writes one setting and returns only error_code, never a result. checkParam starts false once
     * type is present, and a branch sets it true on bad input, either directly or from
     * applyBoolean or applyInteger. In the isExposureTypeAuto, speakerVolume, microphoneVolume,
     * smartDynamicLightSwitch, autoExpLimitMinShutterSwitch and ledSwitch branches a null store
     * skips the write and still answers 0, whereas wideDynamicInfo and screenControlInfo report a
     * null store as an error.
     */
    @JvmStatic
    fun setSettingData(requestParams: String): String? {
        MethodTrace.enter(54241)
        val result: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        val json = parseMap(requestParams)
        val type = json["type"] as? String
        val value = json["value"]
        val mac = json["mac"] as? String
        val channelID = json["channelID"] as? Int
        val listType = json["listType"] as? Int

        var checkParam: Boolean

        if (type != null) {
            checkParam = false
            when (type) {
                "packageDetMessageOption" -> {
                    val packageDetConfigResp: PackageDetConfigRespBean? =
                        SettingManagerContext
                            .getPackageDetConfigResp()
                    // Existing options are cleared before value is checked, so a non-list value
                    // empties them and still reports an error. Any entry that is not an Int is
                    // stored as 0, so [3, "x"] becomes [3, 0]; the config is fetched again for
                    // every entry, and a null config drops that entry.
                    packageDetConfigResp?.messageOption?.clear()
                    if (value is List<*>) {
                        for (message in value) {
                            val packageDetConfigResp: PackageDetConfigRespBean? =
                                SettingManagerContext.getPackageDetConfigResp()
                            packageDetConfigResp?.messageOption
                                ?.add(if (message is Int) message else 0)
                        }
                    } else {
                        checkParam = true
                    }
                }

                "bluetoothSwitch" -> {
                    // set自己的值
                    if (!mac.isNullOrEmpty() && channelID != null && listType != null && value is Boolean) {
                        // Requires every identifier plus a Boolean value; the storage call takes
                        // mac, channelID and listType in that order.
                        TPDeviceInfoStorageContext.setBluetoothEnable(mac, channelID, listType, value)
                    } else {
                        checkParam = true
                    }
                }

                "voiceWakeUpSwitch" -> checkParam = applyBoolean(
                    value,
                    VoiceWakeUpSetter
                )

                "wideDynamicInfo" -> {
                    run {
                        // value is turned back into JSON and parsed as a WideDynamicInfo; a null
                        // bean, a null store or a missing channelID each report an error.
                        val info: WideDynamicInfo? =
                            TPGson.fromJson(TPGson.toJson(value), WideDynamicInfo::class.java)
                        if (info != null) {
                            val wideDynamicInfos: SparseArray<WideDynamicInfo>? =
                                SettingManagerContext
                                    .getMainWideDynamicInfos()
                            if (wideDynamicInfos != null) {
                                if (channelID != null) {
                                    wideDynamicInfos.put(channelID, info)
                                } else {
                                    checkParam = true
                                }
                            } else {
                                checkParam = true
                            }
                        } else {
                            checkParam = true
                        }
                    }
                }

                "isExposureTypeAuto" -> {
                    val exposureTypeMap: SparseArray<Boolean>? =
                        SettingManagerContext.smartAlarmMap
                    if (exposureTypeMap != null) {
                        if (channelID != null && value is Boolean) {
                            exposureTypeMap.put(channelID, value)
                        } else {
                            checkParam = true
                        }
                    }
                }

                "speakerVolume" -> {
                    val speakerVolumeMap: SparseArray<Int>? =
                        SettingManagerContext
                            .getChannelSensitivities()
                    if (speakerVolumeMap != null) {
                        if (channelID != null && value is Int) {
                            speakerVolumeMap.put(channelID, value)
                        } else {
                            checkParam = true
                        }
                    }
                }

                "irLedInvisibleModeSwitch" -> checkParam = applyBoolean(
                    value,
                    IrLedInvisibleModeSetter
                )

                "qrCode" -> {
                    if (!mac.isNullOrEmpty() && channelID != null && listType != null && value is String) {
                        TPDeviceInfoStorageContext.setQrCode(mac, listType, value, true)
                    } else {  // 当前参数不合法
                        checkParam = true
                    }
                }

                "voiceCallMode" -> {
                    if (!mac.isNullOrEmpty() && channelID != null && listType != null && value is Int) {
                        // The mode is written through the device setting service obtained from
                        // ServiceLocator, keyed by mac and channelID.
                        ServiceLocator.getDeviceSettingService().setVoiceCallMode(mac, channelID, value)
                    } else {  // 当前参数不合法
                        checkParam = true
                    }
                }

                "timeZoneSetting" -> {
                    if (!mac.isNullOrEmpty() && listType != null && value is String) {
                        // The time zone is set per device and list type; channelID is neither
                        // required nor passed.
                        DeviceSettingManagerImpl.setTimeZone(mac, listType, value)
                    } else {  // 当前参数不合法
                        checkParam = true
                    }
                }

                "hourlyChimeSwitch" -> checkParam = applyBoolean(
                    value,
                    HourlyChimeSetter
                )

                "isHideInactiveChannels" -> if (!mac.isNullOrEmpty() && channelID != null && listType != null && value is Boolean) {
                    // The callee takes listType before channelID, the reverse of setNetworkType
                    // below.
                    SettingManagerContext.setIsHideChannel(mac, listType, channelID, value)
                } else {  // 当前参数不合法
                    checkParam = true
                }

                "microphoneVolume" -> {
                    val channelPtzPresetIds: SparseArray<Int>? =
                        SettingManagerContext.channelPtzPresetIds
                    if (channelPtzPresetIds != null) {
                        if (channelID != null && value is Int) {
                            channelPtzPresetIds.put(channelID, value)
                        } else {
                            checkParam = true
                        }
                    }
                }

                "lampInfo" -> {
                    // The value is re-serialised and parsed into a LampInfoBean; since
                    // getLampInfos is written without a null check, only a missing channelID or a
                    // null bean report an error.
                    val lampInfo: LampInfoBean? = parseObject(
                        toJsonString(value),
                        LampInfoBean::class.java
                    )
                    val lampInfos: SparseArray<LampInfoBean> =
                        SettingManagerContext.getLampInfos()
                    if (channelID != null && lampInfo != null) {
                        lampInfos.put(channelID, lampInfo)
                    } else {
                        checkParam = true
                    }
                }

                "smartDynamicLightSwitch" -> {
                    val channelPir: SparseArray<Boolean>? =
                        SettingManagerContext.channelPirMap
                    if (channelPir != null) {
                        if (channelID != null && value is Boolean) {
                            channelPir.put(channelID, value)
                        } else {
                            checkParam = true
                        }
                    }
                }

                "autoExpLimitMinShutterSwitch" -> {
                    val channelAlarmEnabled: SparseArray<Boolean>? =
                        SettingManagerContext.channelAlarmEnabled
                    if (channelAlarmEnabled != null) {
                        if (channelID != null && value is Boolean) {
                            channelAlarmEnabled.put(channelID, value)
                        } else {
                            checkParam = true
                        }
                    }
                }

                "screenControlInfo" -> {
                    val mainInfo: ScreenControlInfo? =
                        TPGson.fromJson(TPGson.toJson(value), ScreenControlInfo::class.java)
                    if (mainInfo != null) {
                        val maps: SparseArray<ScreenControlInfo>? =
                            SettingManagerContext.getScreenControlInfosMap()
                        if (maps != null) {
                            if (channelID != null) {
                                maps.put(channelID, mainInfo)
                            } else {
                                checkParam = true
                            }
                        } else {
                            checkParam = true
                        }
                    } else {
                        checkParam = true
                    }
                }

                "timeZoneInfo" -> {
                    // The cached list is cleared before value is checked, so a non-list clears it
                    // and reports an error. Each entry is re-serialised, parsed into a
                    // TimeZoneListBean and appended to the list getTimeZoneList returns, which is
                    // the list getSettingData hands back for timeZoneInfo.
                    TimeZoneRepository.clearCache()
                    if (value is List<*>) {
                        for (bean in value) {
                            TimeZoneRepository.getTimeZoneList().add(
                                toJsonString(bean).parseObject(
                                    TimeZoneListBean::class.java
                                )
                            )
                        }
                    } else {  // 当前参数不合法
                        checkParam = true
                    }
                }

                "networkType" -> // set自己的值
                    if (!mac.isNullOrEmpty() && channelID != null && listType != null && value is String) {
                        // Takes channelID before listType, the reverse of setIsHideChannel.
                        SettingManagerContext.setNetworkType(mac, channelID, listType, value)
                    } else {  // 当前参数不合法
                        checkParam = true
                    }

                "wifiSwitch" -> checkParam =
                    applyBoolean(
                        value,
                        WifiSwitchSetter
                    )

                "videoCallSwitch" -> checkParam =
                    applyBoolean(
                        value,
                        VideoCallSetter
                    )

                "imageSwitch" -> {
                    // set自己的值
                    if (!mac.isNullOrEmpty() && channelID != null && listType != null && value is HashMap<*, *>) {
                        // value must be a HashMap holding Int flipType and rotateType; for example
                        // {flipType: 1, rotateType: 2} with all identifiers present is applied,
                        // while a missing rotateType reports an error.
                        val flipType = value["flipType"] as? Int
                        val rotateType = value["rotateType"] as? Int
                        if (flipType != null && rotateType != null) {
                            SettingManagerContext.updateImageSwitchSetting(
                                mac,
                                listType,
                                channelID,
                                flipType,
                                rotateType
                            )
                        } else {  // 当前参数不合法
                            checkParam = true
                        }
                    } else {  // 当前参数不合法
                        checkParam = true
                    }
                }

                "contactCount" -> checkParam =
                    applyInteger(
                        value,
                        ContactCountSetter
                    )

                "ledSwitch" -> {
                    val channelLedEnabled: SparseArray<Boolean>? =
                        SettingManagerContext.channelLedEnabled
                    if (channelLedEnabled != null) {
                        if (channelID != null && value is Boolean) {
                            channelLedEnabled.put(channelID, value)
                        } else {
                            checkParam = true
                        }
                    }
                }

                else -> checkParam = true
            }
        } else {
            checkParam = true
        }
        // Any branch that set checkParam, or a missing type, maps to -601701; everything else,
        // including writes skipped for a null store, maps to 0.
        result["error_code"] = if (checkParam) -601701 else 0
        val returnJsonStr = toJsonString(result)
        MethodTrace.exit(54241)
        return returnJsonStr
    }

    /**
     * Returns the stored status for a device channel. Only a non-empty mac is required; a missing
     * channelID becomes -1, so account u1 and mac AA with no channel read the key
     * accountu1_deviceAA_channel-1_super_definition_config. When the stored value parses to null,
     * a default ObvaZoConfig is reported with error_code 0.
     */
    @JvmStatic
    fun getObvaZoStatus(requestParams: String): String? {
        MethodTrace.enter(54289)
        val result: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        result["error_code"] = -601701  // 当前参数不合法
        val params = parseMap(requestParams)
        val deviceId = params["mac"] as? String
        val deviceChannel = params["channelID"] as? Int ?: -1
        if (!deviceId.isNullOrEmpty()) {
            val accountId = ServiceLocator.getAccountService().getCloudUserId()
            // 超清配置按账号、设备和通道分别保存
            val configKey = String.format(
                "account%s_device%s_channel%d_super_definition_config",
                accountId,
                deviceId,
                deviceChannel
            )
            val obvaZoConfig: ObvaZoConfig? = TPGson.fromJson(
                SPUtils.getString(BaseApplication.Companion.getApplication(), configKey, ""),
                ObvaZoConfig::class.java
            )
            result["result"] = ObvaZoStatus4Web.from(obvaZoConfig ?: ObvaZoConfig())
            result["error_code"] = 0
        }
        val json = toJsonString(result)
        MethodTrace.exit(54289)
        return json
    }

    /**
     * Writes the config under the same account, device and channel key that
     * getObvaZoStatus reads.
     */
    @JvmStatic
    fun setObvaZoStatus(requestParams: String): String {
        MethodTrace.enter(54344)
        val result: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        result["error_code"] = -601701  // 当前参数不合法
        var params: Map<String, Any?> = parseMap(requestParams)
        val deviceId = params["mac"] as? String
        val deviceChannel = params["channelID"] as? Int ?: -1
        // Fields under status are merged over the top-level ones, so the page may send them flat
        // or nested, and a nested value wins over a top-level one with the same key.
        val pSource = params["status"] as? Map<String, Any?>
        if (pSource != null) {
            val merged = params.toMutableMap()
            merged.putAll(pSource) // 参数修正，参数可能不全
            params = merged
        }
        // The merged map is serialised with Gson and parsed into ObvaZoStatus4Web; nothing is
        // stored unless mac is non-empty and this yields a non-null status.
        val status4Web = TPGson.fromJson<ObvaZoStatus4Web?>(
            Gson().toJson(params),
            ObvaZoStatus4Web::class.java
        )
        if (!deviceId.isNullOrEmpty() && status4Web != null) {
            val accountId = ServiceLocator.getAccountService().getCloudUserId()
            val configKey = String.format(
                "account%s_device%s_channel%d_super_definition_config",
                accountId,
                deviceId,
                deviceChannel
            )
            // 缩放倍数小于 1 时取 0.5，由中心点换算出区域左上角
            val ratio: Float = if (status4Web.scale < 1.0f) 0.5f else 1 / status4Web.scale
            // ratio is 1/scale, and half of it is subtracted from each centre coordinate to get
            // the area's top-left: scale 2 gives ratio 0.5 and, with centre (0.5, 0.5), origin
            // (0.25, 0.25); scale 4 gives ratio 0.25 and origin (0.375, 0.375); any scale below 1,
            // including 0, is treated like scale 2.
            val half = ratio / 2
            val rawConfig = ObvaZoConfig(
                status4Web.enabled,
                ratio,
                Pair(status4Web.center.x - half, status4Web.center.y - half)
            )
            // The config is saved as JSON under the key getObvaZoStatus reads; error_code becomes
            // 0 right after the write.
            SPUtils.putString(BaseApplication.Companion.getApplication(), configKey, TPGson.toJson(rawConfig))
            result["error_code"] = 0
        }
        val json = toJsonString(result)
        MethodTrace.exit(54344)
        return json
    }
}
