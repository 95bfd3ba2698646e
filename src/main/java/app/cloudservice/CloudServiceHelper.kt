/*
 * Gathers stateless helpers for the cloud storage service screens: it builds the parameter map and
 * JSON property list sent with a service page, derives page, service-type and display names, maps
 * service codes to icons, card drawables and levels, and loads device preview images.
 * fillDeviceParams is the hub: getDeviceParams wraps it with a fresh map, and it calls
 * getAccountType and getPropertyListJson, which in turn consults shouldShowHalfYearMeal. Most
 * decisions read shared flags on AppState, per-channel service info from
 * CloudStorageServiceManagerImpl, and SPUtils preferences, one key of which the hint getter and
 * setter share. Each traced method pairs MethodTrace.enter with exit of the same id on every
 * return path.
 */
package app.cloudservice

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseIntArray
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.devicehelper.UiHelper
import app.cloudstorage.CloudStorageServiceManagerImpl
import app.velnodor.EntryType
import com.jaltatia.gson.TPGson
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.storage.SPUtils
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpserviceexportmodule.bean.BusinessShareDeviceBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import tracelog.MethodTrace

object CloudServiceHelper {

    /** Whether the share service page shows its full-screen (not expired) style; the page keeps it in step with the share state. */
    var isInFullScreenActivity = false

    fun getSecurityUrl(): String {
        return "https://security.store.example"
    }

    /** Whether the device channel can have cloud storage (the device list shows its cloud storage state then). */
    fun isServiceSupported(cloudDeviceID: String, channelId: Int): Boolean =
        AppState.devInfoService.getDevice(cloudDeviceID, channelId, 0).isSupportCloudStorage()

    /**
     * Builds a new parameter map for the device by delegating to fillDeviceParams with an empty
     * HashMap, so no caller's existing map is touched; exc, if given, sees the finished map before
     * it is returned.
     */
    fun getDeviceParams(
        deviceBean: DeviceForService,
        isGetProperty: Boolean,
        exc: ((HashMap<String, String>) -> Unit)?
    ): HashMap<String, String> {
        MethodTrace.enter(8715)
        val ret = fillDeviceParams(HashMap(), deviceBean, isGetProperty, exc)
        MethodTrace.exit(8715)
        return ret
    }

    /**
     * Adds service-page parameters to ct, or to a new map when ct is null, and returns that same
     * map. With a null device only enid, account, propertyList and isNewUE can be set and the
     * device keys are skipped. Keys already in ct are overwritten by put. exc runs last, so it can
     * read or change any key written here.
     */
    fun fillDeviceParams(
        ct: HashMap<String, String>?,
        device: DeviceForService?,
        isGetProperty: Boolean,
        exc: ((HashMap<String, String>) -> Unit)?
    ): HashMap<String, String> {
        MethodTrace.enter(8706)
        val params = ct ?: HashMap()
        device?.run {
            // Type 0 reports as ipc; any other type value reports as nvr.
            params.put("dety", if (getType() == 0) "ipc" else "nvr")
            if (isBatteryDoorbell())
                params.put("devSubType", "batteryDoorbell")
            // A null service info leaves productProperty out; a null cloud device ID is looked up
            // as an empty string.
            CloudStorageServiceManagerImpl.getCloudStorageServiceInfo(getCloudDeviceID().orEmpty(), getChannelID())?.run {
                // hasService is tested before isExpired, so info that is both counts as in use.
                // Any origin other than 0 or 1, or info that neither has a service nor is expired,
                // yields null and no productProperty key.
                val property = when {
                    origin == 0 && hasService() -> "probationInUse"
                    origin == 0 && isExpired -> "probationExpired"
                    origin == 1 && hasService() -> "payInUse"
                    origin == 1 && isExpired -> "payExpired"
                    else -> null
                }
                property?.run {
                    params.put("productProperty", this)
                }
            }
            params.put("isDevSupAiAnalysis", isSupportAIAnalysisInAccount().toString())
        }
        // enid is written on every call, as an empty string when no entrance event was saved.
        SPUtils.getString(BaseApplication.getInstance(), "cloud_storage_entrance_event", "")
            .also { params.put("enid", it) }
        val accountType = getAccountType()
        // The account key is added only when the caller asks for properties and getAccountType
        // recognised a phone number or an email.
        if (isGetProperty && accountType.isNotEmpty()) {
            params.put("account", accountType)
        }
        val propertyListJson = getPropertyListJson(device)
        // propertyList is left out rather than sent empty, since getPropertyListJson returns an
        // empty string when no flag applies.
        if (propertyListJson.isNotEmpty()) {
            params.put("propertyList", propertyListJson)
        }
        params["isNewUE"] = "true"
        exc?.invoke(params)
        MethodTrace.exit(8706)
        return params
    }

    /**
     * Classifies the signed-in account name: when the phone number check reports error code 0, the
     * result is the account's first character as a string (empty if the name is empty); otherwise
     * it is email for a valid email address and empty for anything else. An empty result keeps the
     * account key out of fillDeviceParams.
     */
    fun getAccountType(): String {
        MethodTrace.enter(8726)
        var ret = ""
        val account = AppState.accountService.getAccountName()
        val errCode = SanityCheckUtilImpl
            .sanityCheckMobilePhoneNumber(account).errorCode
        if (errCode == 0)
            account.firstOrNull()?.run {
                ret = toString()
            }
        else if (UiHelper.isValidEmail(account))
            ret = "email"
        MethodTrace.exit(8726)
        return ret
    }

    /**
     * Maps an entry type string to a string resource id by comparing it against each listed
     * EntryType value in turn; any other string falls back to entry_default. The result is a
     * resource id, not a position in a list.
     */
    fun getEntryTypeIndex(entryType: String): Int {
        MethodTrace.enter(8896)
        val v = when (entryType) {
            EntryType.DOORBELL_MAIN_AI_ANALYSIS_CARD.value() -> R.string.entry_doorbell_main_ai_analysis_card
            EntryType.DOORBELL_MAIN_SMART_SEARCH.value() -> R.string.entry_doorbell_main_smart_search
            EntryType.DOORBELL_LOG_SMART_SEARCH.value() -> R.string.entry_doorbell_log_smart_search
            EntryType.DOORBELL_LOG_BANNER.value() -> R.string.entry_doorbell_log_banner
            EntryType.SETTING_AI_ANALYSIS_ITEM.value() -> R.string.entry_setting_ai_analysis_item
            EntryType.AI_ANALYSIS_SERVICE_LIST.value() -> R.string.entry_ai_analysis_service_list
            EntryType.AI_ANALYSIS_SERVICE_MESSAGE.value() -> R.string.entry_ai_analysis_service_message
            else -> R.string.entry_default
        }
        MethodTrace.exit(8896)
        return v
    }

    /**
     * Translates a purchase code to a level: -1 gives 2, 160 or 163 gives 50, 161 or 164 gives
     * 100, 162 or 165 gives 200, and null or any other code gives 0. The pairs 160/163, 161/164
     * and 162/165 also share card drawables in createResourceMap.
     */
    fun mapPurchaseCodeToLevel(code: Int?): Int {
        MethodTrace.enter(8776)
        val level = when {
            code == -1 -> 2
            code == 160 || code == 163 -> 50
            code == 161 || code == 164 -> 100
            code == 162 || code == 165 -> 200
            else -> 0
        }
        MethodTrace.exit(8776)
        return level
    }

    /**
     * Only 191, 192, 193 and negative codes have an icon; zero and other positive codes leave
     * resId at 0, so nothing is loaded and null is returned. context defaults to the application
     * instance, which is enough for a resource lookup.
     */
    fun getServiceIconDrawable(code: Int, context: Context = BaseApplication.getInstance()): Drawable? {
        MethodTrace.enter(8788)
        val resId = when {
            code == 191 -> R.drawable.service_icon_191
            code == 192 -> R.drawable.service_icon_192
            code == 193 -> R.drawable.service_icon_193
            code < 0 && code >= Int.MIN_VALUE -> R.drawable.service_icon_negative_code
            else -> 0
        }
        val drawable = if (resId > 0) ContextCompat.getDrawable(context, resId) else null
        MethodTrace.exit(8788)
        return drawable
    }

    /**
     * Composes a page name from the service origin and two codes. With origin 0 and chargeCode 15
     * the result is trialWithIntelligentServicePage, and adding payCode 0 gives
     * trialWithIntelligentServicePage2NormalPurchasePage. A null info counts as paid, and a
     * chargeCode other than 0 or 15 returns an empty string.
     */
    fun buildServicePageName(
        info: CloudStorageServiceInfo?,
        chargeCode: Int,
        payCode: Int = -1
    ): String {
        MethodTrace.enter(8662)
        var res = StringBuilder()
        res.append(if (info?.origin == 0) "trialWith" else "paidWith")
        when (chargeCode) {
            0 -> {
                res.append("Normal")
            }
            15 -> {
                res.append("Intelligent")
            }
            else -> {
                MethodTrace.exit(8662)
                return ""
            }
        }
        res.append("ServicePage")
        // The default payCode of -1 omits the purchase part; a payCode other than -1, 0 or 15
        // still appends 2 and PurchasePage with nothing between them, as in
        // paidWithNormalServicePage2PurchasePage.
        if (payCode != -1) {
            res.append("2")
            when (payCode) {
                0 -> {
                    res.append("Normal")
                }
                15 -> {
                    res.append("Intelligent")
                }
            }
            res.append("PurchasePage")
        }
        val ret = res.toString()
        MethodTrace.exit(8662)
        return ret
    }

    /**
     * A type 0 device without multiple sensors is named by its alias alone, empty when the alias
     * is null; every other device goes through getChannelDisplayName so the channel is part of the
     * name. A null device gives an empty string.
     */
    fun getDeviceDisplayName(device: DeviceForService?, channelId: Int): String {
        MethodTrace.enter(8575)
        val ret = if (device == null)
            ""
        else if (device.getType() == 0 && !device.isSupportMultiSensor())
            device.getAlias().orEmpty()
        else getChannelDisplayName(device, channelId)
        MethodTrace.exit(8575)
        return ret
    }

    /**
     * Builds alias-channel names. A doorbell dual device names channel 0 as the main shot and any
     * other id as the down shot. Otherwise a found channel uses its own alias, or the
     * channel_name_prefix text plus the one-based number when that alias is empty, so channel id 2
     * ends in prefix plus 3. With no channel found only the device alias is returned, or an empty
     * string for a null device.
     */
    fun getChannelDisplayName(
        device: DeviceForService?,
        iChannelID: Int
    ): String {
        MethodTrace.enter(8595)
        val isDoorbellDualDevice = device?.isDoorbellDualDevice() ?:false
        val channel = device?.getChannelBeanByID(iChannelID)
        var loopChannelName: String
        if (isDoorbellDualDevice) {
            val isMainChannel = iChannelID == 0
            loopChannelName = when {
                isMainChannel -> BaseApplication.getInstance().getString(R.string.service_tab_main_shot)
                else -> BaseApplication.getInstance().getString(R.string.service_tab_down_shot)
            }
            // device is non-null here because isDoorbellDualDevice can only be true when device
            // was non-null.
            val devicePrefix = device!!.getAlias()
            loopChannelName = "$devicePrefix-$loopChannelName"
        } else if (channel != null) {
            loopChannelName = channel.alias
            if (loopChannelName.isNullOrEmpty()) {
                loopChannelName =
                    BaseApplication.getInstance().getString(R.string.channel_name_prefix) + (iChannelID + 1)
            }
            // channel was looked up through device, so device is non-null on this branch.
            loopChannelName = "${device!!.getAlias()}-$loopChannelName"
        } else {
            loopChannelName = device?.getAlias() ?: ""
        }
        MethodTrace.exit(8595)
        return loopChannelName
    }

    /**
     * Reads AppState.selectedIndex: 0 and 1 give their version strings, any other index an empty
     * string.
     */
    fun getServiceVersion(): String {
        MethodTrace.enter(8797)
        val ver = when (AppState.selectedIndex) {
            0 -> "version0"
            1 -> "version1"
            else -> ""
        }
        MethodTrace.exit(8797)
        return ver
    }

    /**
     * Accepts the same charge codes as buildServicePageName: 0 and 15 get a name, any other code
     * an empty string.
     */
    fun getServiceTypeName(chargeCode: Int): String {
        return when (chargeCode) {
            0 -> "cloudService"
            15 -> "intelligentCloudService"
            else -> ""
        }
    }

    fun getPayJsScript(): String {
        var fx = "javascript: " +
                "var android = window.android = { pay : _pay, openAgreement : _openAgreement }; " +
                "function _pay(message) { console.log(message); " +
                "  window.location.href       = \"js://webview?arg1=\" + message.payType + " +
                "\"&arg2=\" + message.itemId + \"&arg3=\" + message.amount + " +
                "\"&arg4=\" + message.deviceType+ " +
                "\"&arg5=\" + message.isAgree;} " +
                "function _openAgreement() " +
                " {window.location.href       = \"js://agreement\"}"
        return fx
    }

    /**
     * Builds a fresh map from service codes to card drawables on each call. Many codes share a
     * drawable: 104, 105 and 106 all map to service_card_104, and 90 to 103 reuse the cards of 57
     * to 62, 69 to 74, 79 and 80. Keys are not added in ascending order, so append falls back to a
     * sorted insert; a code with no entry reads as the SparseIntArray default of 0.
     */
    fun createResourceMap(): SparseIntArray {
        MethodTrace.enter(8875)
        val m = SparseIntArray()
        m.run {
            append(57, R.drawable.service_card_57)
            append(58, R.drawable.service_card_58)
            append(59, R.drawable.service_card_59)
            append(60, R.drawable.service_card_60)
            append(61, R.drawable.service_card_61)
            append(62, R.drawable.service_card_62)
            append(69, R.drawable.service_card_69)
            append(70, R.drawable.service_card_70)
            append(71, R.drawable.service_card_71)
            append(72, R.drawable.service_card_72)
            append(73, R.drawable.service_card_73)
            append(74, R.drawable.service_card_74)
            append(63, R.drawable.service_card_63)
            append(64, R.drawable.service_card_64)
            append(65, R.drawable.service_card_65)
            append(66, R.drawable.service_card_66)
            append(67, R.drawable.service_card_67)
            append(68, R.drawable.service_card_68)
            append(79, R.drawable.service_card_79)
            append(80, R.drawable.service_card_80)
            append(104, R.drawable.service_card_104)
            append(105, R.drawable.service_card_104)
            append(106, R.drawable.service_card_104)
            append(108, R.drawable.service_card_108)
            append(109, R.drawable.service_card_109)
            append(110, R.drawable.service_card_110)
            append(111, R.drawable.service_card_109)
            append(113, R.drawable.service_card_113)
            append(114, R.drawable.service_card_114)
            append(115, R.drawable.service_card_115)
            append(128, R.drawable.service_card_128)
            append(130, R.drawable.service_card_109)
            append(138, R.drawable.service_card_109)
            append(139, R.drawable.service_card_110)
            append(140, R.drawable.service_card_113)
            append(141, R.drawable.service_card_114)
            append(142, R.drawable.service_card_115)
            append(196, R.drawable.service_card_128)
            append(197, R.drawable.service_card_128)
            append(125, R.drawable.service_card_59)
            append(126, R.drawable.service_card_62)
            append(131, R.drawable.service_card_131)
            append(132, R.drawable.service_card_132)
            append(133, R.drawable.service_card_133)
            append(134, R.drawable.service_card_134)
            append(149, R.drawable.service_card_109)
            append(150, R.drawable.service_card_110)
            append(151, R.drawable.service_card_113)
            append(152, R.drawable.service_card_114)
            append(153, R.drawable.service_card_115)
            append(154, R.drawable.service_card_154)
            append(155, R.drawable.service_card_155)
            append(156, R.drawable.service_card_128)
            append(157, R.drawable.service_card_128)
            append(158, R.drawable.service_card_128)
            append(171, R.drawable.service_card_128)
            append(159, R.drawable.service_card_109)
            append(233, R.drawable.service_card_233)
            append(166, R.drawable.service_card_57)
            append(167, R.drawable.service_card_59)
            append(169, R.drawable.service_card_169)
            append(170, R.drawable.service_card_170)
            append(160, R.drawable.service_card_160)
            append(161, R.drawable.service_card_161)
            append(162, R.drawable.service_card_162)
            append(163, R.drawable.service_card_160)
            append(164, R.drawable.service_card_161)
            append(165, R.drawable.service_card_162)
            append(173, R.drawable.service_card_173)
            append(174, R.drawable.service_card_174)
            append(175, R.drawable.service_card_175)
            append(176, R.drawable.service_card_176)
            append(177, R.drawable.service_card_177)
            append(178, R.drawable.service_card_178)
            append(179, R.drawable.service_card_179)
            append(180, R.drawable.service_card_180)
            append(181, R.drawable.service_card_181)
            append(182, R.drawable.service_card_182)
            append(183, R.drawable.service_card_183)
            append(184, R.drawable.service_card_184)
            append(185, R.drawable.service_card_185)
            append(186, R.drawable.service_card_186)
            append(187, R.drawable.service_card_187)
            append(188, R.drawable.service_card_188)
            append(189, R.drawable.service_card_189)
            append(190, R.drawable.service_card_190)
            append(194, R.drawable.service_card_173)
            append(195, R.drawable.service_card_177)
            append(191, R.drawable.service_card_191)
            append(192, R.drawable.service_card_192)
            append(193, R.drawable.service_card_193)
            append(198, R.drawable.service_card_173)
            append(200, R.drawable.service_card_175)
            append(199, R.drawable.service_card_177)
            append(201, R.drawable.service_card_179)
            append(90, R.drawable.service_card_57)
            append(91, R.drawable.service_card_58)
            append(92, R.drawable.service_card_59)
            append(93, R.drawable.service_card_60)
            append(94, R.drawable.service_card_61)
            append(95, R.drawable.service_card_62)
            append(96, R.drawable.service_card_69)
            append(97, R.drawable.service_card_70)
            append(98, R.drawable.service_card_71)
            append(99, R.drawable.service_card_72)
            append(100, R.drawable.service_card_73)
            append(101, R.drawable.service_card_74)
            append(102, R.drawable.service_card_79)
            append(103, R.drawable.service_card_80)
            append(146, R.drawable.service_card_131)
            append(145, R.drawable.service_card_132)
            append(148, R.drawable.service_card_133)
            append(147, R.drawable.service_card_134)
            append(202, R.drawable.service_card_57)
            append(227, R.drawable.service_card_227)
            append(228, R.drawable.service_card_228)
            append(229, R.drawable.service_card_229)
            append(230, R.drawable.service_card_230)
            append(231, R.drawable.service_card_231)
            append(234, R.drawable.service_card_234)
            append(232, R.drawable.service_card_57)
            append(235, R.drawable.service_card_58)
            append(236, R.drawable.service_card_57)
            append(237, R.drawable.service_card_58)
            append(238, R.drawable.service_card_59)
            append(239, R.drawable.service_card_79)
            append(240, R.drawable.service_card_60)
            append(241, R.drawable.service_card_61)
            append(242, R.drawable.service_card_62)
            append(243, R.drawable.service_card_80)
            append(244, R.drawable.service_card_69)
            append(245, R.drawable.service_card_70)
            append(246, R.drawable.service_card_71)
            append(247, R.drawable.service_card_72)
            append(248, R.drawable.service_card_73)
            append(249, R.drawable.service_card_74)
            append(250, R.drawable.service_card_175)
            append(251, R.drawable.service_card_174)
            append(252, R.drawable.service_card_173)
            append(253, R.drawable.service_card_176)
            append(254, R.drawable.service_card_179)
            append(255, R.drawable.service_card_178)
            append(256, R.drawable.service_card_177)
            append(257, R.drawable.service_card_180)
            append(258, R.drawable.service_card_182)
            append(259, R.drawable.service_card_181)
            append(260, R.drawable.service_card_184)
            append(261, R.drawable.service_card_183)
            append(262, R.drawable.service_card_186)
            append(263, R.drawable.service_card_185)
        }
        MethodTrace.exit(8875)
        return m
    }

    /**
     * Collects feature flags for the service page as a JSON string array, for example
     * ["annualSubscription","showAiAnalysis"] when only the cloud flag and device AI analysis
     * support apply. Entries keep the order of the checks below. An empty list gives an empty
     * string instead of [], and a null result from the JSON helper also becomes empty.
     */
    fun getPropertyListJson(device: DeviceForService?): String {
        MethodTrace.enter(8749)
        val json = ArrayList<String>()
        val appState = AppState
        if (appState.isCloudEnabled) {
            json.add("annualSubscription")
        }
        // intelligenceUpgrade needs both the pending-refresh flag and smart cloud storage support;
        // a null device counts as unsupported, as it does for showAiAnalysis below.
        if (appState.isPendingRefresh && device?.isSupportSmartCloudStorage() == true) {
            json.add("intelligenceUpgrade")
        }
        if (shouldShowHalfYearMeal()) {
            json.add("show7DayHalfYearMeal")
        }
        if (appState.isLocked) {
            json.add("newMealCards")
        }
        if (appState.isTrackingEnabled) {
            json.add("supportHolidayCoupon")
        }
        if (appState.isCrashReportEnabled) {
            json.add("supportPurchaseRetain")
        }
        if (device?.isSupportAIAnalysisInAccount() == true) {
            json.add("showAiAnalysis")
        }

        val ret = if (json.isEmpty()) "" else TPGson.toJson(json) ?: ""
        MethodTrace.exit(8749)
        return ret
    }

    /**
     * True unless AppState.sessionIds holds both 58 and 174; either one alone does not hide the
     * entry.
     */
    fun shouldShowHalfYearMeal(): Boolean {
        MethodTrace.enter(8752)
        val integers = AppState.sessionIds
        val ret = !integers.containsAll(
            listOf(58, 174)
        )
        MethodTrace.exit(8752)
        return ret
    }

    /**
     * Defaults to true, so the hint shows until setShareBusinessInvalidHint stores false under the
     * same key.
     */
    fun shouldShowShareBusinessInvalidHint(): Boolean {
        MethodTrace.enter(8636)
        val ret = SPUtils.getBoolean(
            BaseApplication.getInstance(),
            "show_share_business_invalid_hint",
            true
        )
        MethodTrace.exit(8636)
        return ret
    }

    /**
     * Decides whether a purchase prompt may fire for a device channel. The timing flag depends on
     * triggerType: appServicePageTrigger, also the default, reads isTrackingEnabled, and any other
     * value, null included, reads isCrashReportEnabled. The device must support cloud storage but
     * not LTE, and the service state must be 5 or 3; a null service info fails the check.
     */
    fun isPurchaseTriggerAvailable(
        cloudDeviceID: String,
        channelID: Int,
        triggerType: String? = "appServicePageTrigger"
    ): Boolean {
        MethodTrace.enter(8882)
        val appState = AppState
        val device =
            appState.devInfoService.getDevice(cloudDeviceID, channelID, 0)
        val info = CloudStorageServiceManagerImpl.getCloudStorageServiceInfo(
            cloudDeviceID,
            channelID
        )
        val isTargetTime =
            if (triggerType == "appServicePageTrigger")
                appState.isTrackingEnabled
            else
                appState.isCrashReportEnabled
        val ret = isTargetTime
                && device.isSupportCloudStorage()
                && !device.isSupportLTE()
                && (info?.state == 5
                || info?.state == 3)
        MethodTrace.exit(8882)

        return ret
    }

    /**
     * Persists the flag that shouldShowShareBusinessInvalidHint reads, under the same preference
     * key.
     */
    fun setShareBusinessInvalidHint(isShow: Boolean) {
        MethodTrace.enter(8614)
        SPUtils.putBoolean(
            BaseApplication.getInstance(),
            "show_share_business_invalid_hint",
            isShow
        )
        MethodTrace.exit(8614)
    }

    /**
     * Shows a device or channel cover in previewIv. The view is first reset to the preview
     * background with FIT_XY, so fisheye settings from an earlier load are not carried over to a
     * reused view. An NVR takes its cover from the given channel and shows the default cover when
     * that channel is missing; an empty cover address also gets the default. Fisheye devices
     * switch to their own background and CENTER_CROP, and the load skips the disk cache.
     */
    fun loadPreviewImage(
        context: Context,
        deviceBean: DeviceForService,
        channelId: Int,
        previewIv: ImageView
    ) {
        MethodTrace.enter(8632)
        var imgUri: String? = deviceBean.getCoverUri()
        previewIv.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.previewBackground
            )
        )
        previewIv.scaleType = ImageView.ScaleType.FIT_XY
        if (deviceBean.isNVR()) {
            val channel = deviceBean.getChannelBeanByID(channelId)
            if (channel == null) {
                previewIv.setImageResource(R.drawable.device_cover_default)
                MethodTrace.exit(8632)
                return
            }
            imgUri = channel.coverUri
        }
        if (TextUtils.isEmpty(imgUri)) {
            previewIv.setImageResource(R.drawable.device_cover_default)
        } else {
            if (deviceBean.isSupportFishEye()) {
                previewIv.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.fishEyeBackground)
                )
                previewIv.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            TPImageLoaderUtil.getInstance().loadImg(
                BaseApplication.getInstance(),
                imgUri,
                previewIv,
                TPImageLoaderOptions().setDiskCache(false)
            )
        }
        MethodTrace.exit(8632)
    }

    /**
     * Moves the first bean matching both cloudDeviceID and channelID to index 0 of the list in
     * place, keeping the others in their order. A null or empty ID, or no match, leaves the list
     * unchanged.
     */
    fun moveShareDeviceToTop(
        shareDeviceBeans: ArrayList<BusinessShareDeviceBean>,
        cloudDeviceID: String?,
        channelID: Int
    ) {
        MethodTrace.enter(8608)
        if (TextUtils.isEmpty(cloudDeviceID)) {
            MethodTrace.exit(8608)
            return
        }
        var shareDeviceBean: BusinessShareDeviceBean? = null
        for (i in shareDeviceBeans.indices) {
            shareDeviceBean = shareDeviceBeans[i]
            if (cloudDeviceID == shareDeviceBean.deviceID && channelID == shareDeviceBean.channelID) {
                shareDeviceBeans.removeAt(i)
                // Breaking right after removeAt stops the fixed index range from reading past the
                // shortened list.
                break
            } else {
                // Cleared on each miss so that, after the loop, a non-null value means a match was
                // found and removed.
                shareDeviceBean = null
            }
        }
        if (shareDeviceBean != null) {
            shareDeviceBeans.add(0, shareDeviceBean)
        }
        MethodTrace.exit(8608)
    }
}
