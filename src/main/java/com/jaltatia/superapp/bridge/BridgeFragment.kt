/*
 * Hosts a web page inside the app and translates between that page and native screens. When the
 * fragment initialises, collectArguments turns its launch Bundle into dataMap, the key/value set
 * handed to the page. When the page opens a route, resolveRoute picks the native destination,
 * prepareBundle renames the page's parameters to the keys that screen reads, and getRequestCode
 * says which launches expect a result. Results from onActivityResult and from the ringtone
 * recorder reach the page as JSON through onPageResult. The voice-upload flow starts in
 * onEventData, keeps the page payload in pageData, and checks permissions before opening the
 * recorder or the local file picker.
 */
package com.jaltatia.superapp.bridge

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.gson.reflect.TypeToken
import com.jaltatia.devicedetailexportmodule.bean.HighlightSourceType
import com.jaltatia.filemanager.MultiMediaBean
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.storage.SPUtils
import com.jaltatia.superapp.bridge.message.DeviceForMsg4Web
import com.jaltatia.superapp.bridge.share.DeviceShareInfo4Web
import com.jaltatia.superapp.bridge.share.ShareResult4Web
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.text.string.toLongSafe
import com.jaltatia.tpbridge.BridgeWebViewFragment
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingCustomRingtoneRecordDialog
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingCustomRingtoneTypeDialog
import com.jaltatia.tpdevicesettingimplmodule.ui.musicplay.MusicPlayerEditActivity
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.view.mediapicker.MediaPickerActivity
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceListByResult
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator
import app.decode.GifDecodeManager
import frompage.FromPageType
import tracelog.MethodTrace
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * Bridge 模块通用 Fragment
 * 继承 [BridgeWebViewFragment]，在基类 BridgeWebViewFragment 的基础上，增加业务定制内容
 */
open class BridgeFragment : BridgeWebViewFragment() {

    companion object {
        /**
         * Sets the Bundle as the fragment's arguments before returning it, so collectArguments can
         * read it once initData runs.
         */
        fun createInstance(bundle: Bundle): BridgeFragment {
            MethodTrace.begin(49210)
            val fragment = BridgeFragment()
            fragment.arguments = bundle
            MethodTrace.end(49210)
            return fragment
        }
    }

    /**
     * Values the web page receives. collectArguments and mergeData fill it, and prepareBundle
     * serialises it into bridge_data_for_web whenever it opens another http page, so a child
     * bridge page starts with this map's contents.
     */
    @JvmField
    val dataMap: HashMap<String, Any?> = hashMapOf()

    /**
     * Payload from the page's most recent event. onEventData replaces the whole map each time, and
     * the ringtone helpers later read groupID, usedSize, totalSize and currentNum from it.
     */
    @JvmField
    var pageData: HashMap<String, Any?> = hashMapOf()

    /**
     * Subclasses may override this to return another map, while getDataMapInternal below always
     * returns the field itself.
     */
    open fun getDataMap(): HashMap<String, Any?> = dataMap

    fun getDataMapInternal(): HashMap<String, Any?> = dataMap

    /**
     * Keys in data overwrite existing keys of the same name, and keys that are not in data are
     * kept.
     */
    open fun mergeData(data: HashMap<String, Any?>) {
        MethodTrace.begin(50028)
        dataMap.putAll(data)
        MethodTrace.end(50028)
    }

    /**
     * Copies the launch arguments into dataMap under the names the page uses. Plain keys go
     * through copyBundleKeys, which skips missing values, while the two share lists always get an
     * entry, empty when absent. Message device and group selections are rebuilt from the live
     * device list. The JSON in bridge_data_for_web is applied last, so its keys override anything
     * copied before it.
     */
    open fun collectArguments() {
        MethodTrace.begin(49623)
        arguments?.let { bundle ->
            copyBundleKeys(bundle, "extra_cloud_device_id", "cloudDeviceID")
            copyBundleKeys(bundle, "extra_device_mac", "mac")
            // One bundle value can feed several page keys, so the device id is written as both
            // deviceId and deviceID.
            copyBundleKeys(bundle, "extra_device_id", "deviceId", "deviceID")
            copyBundleKeys(bundle, "extra_channel_id", "channelId", "channelID")
            copyBundleKeys(bundle, "extra_list_type", "listType")
            copyBundleKeys(bundle, "bridge_timestamp", "timestamp")
            copyBundleKeys(bundle, "bridge_order_state", "orderState")
            copyBundleKeys(bundle, "extra_service_type", "serviceType")
            copyBundleKeys(bundle, "bridge_pic_path", "picPath")
            copyBundleKeys(bundle, "bridge_pic_id", "picId")
            copyBundleKeys(bundle, "extra_contact_name", "contactName")
            copyBundleKeys(bundle, "extra_contact_record_id", "contactRecordID")
            copyBundleKeys(bundle, "extra_device_alias", "alias")
            copyBundleKeys(bundle, "extra_contact_is_invited", "isInvited")
            copyBundleKeys(bundle, "extra_is_from_setting", "isFromSetting")
            copyBundleKeys(bundle, "bridge_lamp_type", "lampType")
            copyBundleKeys(bundle, "extra_device_uuid", "uuid")
            // Two bundle keys feed pageType. When both are present, bridge_care_event_page_type is
            // copied later and its value is the one kept.
            copyBundleKeys(bundle, "extra_edit_follow_page_type", "pageType")
            copyBundleKeys(bundle, "extra_edit_follow_business_type", "addEditType")
            copyBundleKeys(bundle, "extra_edit_follow_feature_info", "featureInfo")
            copyBundleKeys(bundle, "bridge_care_event_page_type", "pageType")
            copyBundleKeys(bundle, "bridge_is_cloud", "isCloud")
            copyBundleKeys(bundle, "bridge_show_tab", "showTab")
            copyBundleKeys(bundle, "remaining_debug_time", "remainingDebugTime")
            (bundle.getParcelableArrayList<ShareDeviceListByResult>("share_result_list"))?.let { results ->
                dataMap["shareResultList"] = results.map {
                    ShareResult4Web.fromDeviceListResult(it)
                }
            } ?: run { dataMap["shareResultList"] = arrayListOf<ShareResult4Web>() }
            (bundle.getParcelableArrayList<ShareInfoDeviceBean>("share_common_share_info_bean"))?.let { beans ->
                dataMap["deviceShareInfoList"] = beans.map {
                    // Same pattern as shareResultList: deviceShareInfoList is set in every case
                    // and is empty when the bundle has no share info beans.
                    DeviceShareInfo4Web.fromShareInfoBean(it)
                }
            } ?: run { dataMap["deviceShareInfoList"] = arrayListOf<DeviceShareInfo4Web>() }
            copyBundleKeys(bundle, "userId", "userId")
            copyBundleKeys(bundle, "appOsType", "appOsType")
            copyBundleKeys(bundle, "appVersionCode", "appVersionCode")
            (bundle.getSerializable("message_device_list") as? List<*>)?.let { pairList ->
                val allDeviceList =
                    DeviceListManagerProvider.getDeviceListManager()
                        .getDevicesByType(0)

                // 解析传入的选中设备列表
                val selectedDeviceIds =
                    pairList.filterIsInstance<Pair<*, *>>()
                        .mapNotNull { pair ->
                            if (pair.first is String && pair.second is Int) {
                                Pair(pair.first as String, pair.second as Int)
                            } else {
                                null
                            }
                        }

                // 解析全部设备列表
                val allDevicesList =
                    (bundle.getSerializable("message_temp_all_device_list") as? List<*>)?.filterIsInstance<DeviceBeanForMessageSelect>()

                // Example: the selection [(A,1)], no all-device list, and device A with channels 1
                // and 2 give A selected, channel 1 selected and channel 2 not. When an all-device
                // list is given, devices missing from it are skipped, so a list that is present
                // but empty removes every device.
                dataMap["deviceList"] =
                    allDeviceList.mapNotNull { device ->
                        // 如果有传入全部设备列表，且当前设备不在全部设备列表中，则跳过
                        if (allDevicesList != null && allDevicesList.none { it.cloudDeviceID == device.cloudDeviceID }) {
                            return@mapNotNull null
                        }

                        // The device counts as selected when any selected pair names it, on any
                        // channel. Channel selection below needs both the id and the channel to
                        // match.
                        DeviceForMsg4Web(device.cloudDeviceID, -1).apply {
                            // 设置设备选中状态
                            isSelected = (
                                selectedDeviceIds.isNotEmpty() && selectedDeviceIds.any {
                                    it.first == cloudDeviceID
                                }
                            )

                            // 如果有传入全部设备列表，则只保留当前设备需要显示的通道
                            if (allDevicesList != null && allDevicesList.isNotEmpty()) {
                                // Channel filtering runs only for a non-empty all-device list. It
                                // keeps a channel only when the pair of this cloudDeviceID and
                                // that channelID appears in the list.
                                val allChannels = channelList
                                val filteredChannels =
                                    allChannels.filter { channel ->
                                        allDevicesList.any {
                                            it.cloudDeviceID == cloudDeviceID && it.channelID == channel.channelID
                                        }
                                    }

                                channelList = filteredChannels
                            }

                            // 设置通道选中状态
                            channelList.forEach { channel ->
                                val isChannelSelected =
                                    selectedDeviceIds.isNotEmpty() && selectedDeviceIds.any { it.first == cloudDeviceID && it.second == channel.channelID }
                                channel.isSelected = isChannelSelected
                            }
                        }
                    }
            }
            // groupList is written only when message_group_list is present. Group id "0" is always
            // left out, and a group is selected when its id is in the passed list.
            bundle.getStringArrayList("message_group_list")?.let { selectedGroupIdList ->
                dataMap["groupList"] =
                    DeviceListManagerProvider.getDeviceListManager().getGroups()
                        .filter { it.getId() != "0" }
                        .map { bean ->
                            GroupInfo4Web(bean).apply {
                                isSelected = (selectedGroupIdList.contains(groupID))
                            }
                        }
            }
            copyBundleKeys(bundle, "bridge_enable_search", "disableSearch")
            copyBundleKeys(bundle, "bridge_scene_list", "careSceneList")
            copyBundleKeys(bundle, "bridge_care_type", "careType")

        }
        // Entries from the JSON string override any key copied earlier, and entries whose key is
        // not a String are ignored.
        parseMap(arguments?.getString("bridge_data_for_web")).forEach {
            (it.key as? String)?.let { key -> dataMap[key] = it.value }
        }
        MethodTrace.end(49623)
    }

    /**
     * Takes the URL's last path segment up to its first dot and maps it to a bridge activity path.
     * Example: a/b/order-list.html gives "order-list", which selects Service. An unlisted page
     * such as a/b/home.html falls through to Common.
     */
    fun resolveFragmentType(rawUrl: String): String {
        MethodTrace.begin(50443)
        val fragmentType = when (rawUrl.substringAfterLast("/").substringBefore(".")) {
            "ai-analysis-choose-device",
            "invoice-detail",
            "invoice-list",
            "invoice-add",
            "order-detail",
            "order-pay-result",
            "invoice-to-email",
            "order-list",
            "ai-analysis-service-list" -> "/ModuleBridge/BridgeActivity/Service"

            "video-ai-search-target-analysis",
            "video-ai-search-result" -> "/ModuleBridge/BridgeActivity/Playback"

            else -> "/ModuleBridge/BridgeActivity/Common"
        }
        MethodTrace.end(50443)
        return fragmentType
    }

    /**
     * Works on a copy of extra, so the caller's Bundle keeps its entries. Each branch moves page
     * parameters into the keys its target screen reads, and usually removes the originals so they
     * are not passed twice. Routes without a branch pass through unchanged, except for the http
     * step at the end.
     */
    override fun prepareBundle(route: String, extra: Bundle): Bundle {
        MethodTrace.begin(49934)
        val bundle = Bundle(extra)
        when (route) {
            "cloudStoragePlayback" -> {
                // Page values arrive as strings here. Missing ones default to an empty device id,
                // channel -1, list type 0 and time 0.
                bundle.putString(
                    "extra_cloud_device_id",
                    bundle.getString("cloudDeviceID") ?: "")
                bundle.putInt(
                    "extra_channel_id",
                    bundle.getString("channelID")?.toIntSafe() ?: -1)
                bundle.putInt(
                    "extra_list_type",
                    bundle.getString("listType")?.toIntSafe() ?: 0)
                bundle.putLong(
                    "extra_current_time",
                    bundle.getString("timestamp")?.toLongSafe() ?: 0L)
                // Both auto-play flags are set to true for this route whatever the page sends.
                bundle.putBoolean("extra_is_auto_play", true)
                bundle.putBoolean("extra_is_auto_play_by_timestamp", true)
                bundle.remove("cloudDeviceID")
                bundle.remove("channelID")
                bundle.remove("listType")
                bundle.remove("timestamp")
            }

            "messageDetail" -> {
                // Unlike cloudStoragePlayback, channelID and messageIndex are read as numbers.
                // Bundle getters return 0 when the key is missing or holds another type.
                val cloudDeviceId =
                    bundle.getString("cloudDeviceID")
                val channelId =
                    bundle.getInt("channelID")
                val messageIndex = bundle.getLong("messageIndex")
                val messageBean =
                    ServiceLocator.getMessageService().getMessageById(messageIndex)

                val deviceBeanForMessagePlayData =
                    messageBean?.let { messageBean.getDeviceInfo() }

                // The bundle is rewritten only when the device id, the stored message and its
                // device info are all found. Otherwise the copied parameters are passed on
                // untouched.
                if (cloudDeviceId != null && messageBean != null && deviceBeanForMessagePlayData != null) {
                    bundle.putSerializable("message_event_info", messageBean)
                    bundle.putSerializable("message_device_info", deviceBeanForMessagePlayData)

                    ServiceLocator.getServiceService().getCloudStorageServiceInfo(
                        cloudDeviceId,
                        channelId
                    )?.let { cloudStorageServiceInfo ->
                        if (cloudStorageServiceInfo.getState() == 1) {
                            bundle.putBoolean("message_cloud_storage_status", true)
                        }
                    }

                    // The multi-device and single-page flags and the removal of the raw ids happen
                    // only on this success path.
                    bundle.run {
                        putBoolean("is_multi_device_mode", true)
                        putBoolean("extra_is_single_page", true)
                        remove("cloudDeviceID")
                        remove("channelID")
                        remove("messageIndex")
                    }
                }
            }

            "petMessageList", "studyMessageList" -> {
                // deviceList arrives as a list of maps, one per device. Each map becomes a
                // DeviceBeanForMessageSelect, with "" or -1 when the id or channel is missing or
                // has another type, and entries that are not maps are dropped. collectArguments
                // reads the same message_temp_all_device_list key to filter devices.
                val list: List<DeviceBeanForMessageSelect>? =
                    (bundle.getSerializable("deviceList") as? ArrayList<*>)?.mapNotNull {
                        (it as? HashMap<*, *>)?.let { hashMap ->
                            DeviceBeanForMessageSelect(
                                (hashMap["cloudDeviceID"] as? String) ?: "",
                                (hashMap["channelID"] as? Int) ?: -1)
                        }
                    }
                bundle.putSerializable("message_temp_all_device_list", list as? ArrayList<*>)
                bundle.remove("deviceList")
                // One branch serves both routes. Only the flag that marks the list as pet or study
                // differs.
                if (route == "petMessageList") {
                    bundle.putBoolean("message_event_list_for_pet", true)
                } else {
                    bundle.putBoolean("message_event_list_for_study", true)
                }
            }

            "deviceDetail" -> {
                // This route always turns history playback off and the default single window on.
                val videoConfigureBean = VideoConfigureBean()
                videoConfigureBean.setPlayHistory(false)
                videoConfigureBean.setDefaultSingleWindow(true)
                // mac is moved only when present. channelID and listType are always rewritten and
                // become 0 when absent.
                bundle.getString("mac")?.let {
                    bundle.putString("extra_device_id", it)
                    bundle.remove("mac")
                }
                bundle.putInt("extra_channel_id", bundle.getInt("channelID"))
                bundle.remove("channelID")
                bundle.putInt("extra_list_type", bundle.getInt("listType"))
                bundle.remove("listType")
                // The group id is fixed at "0", the same id that collectArguments leaves out of
                // groupList.
                bundle.putString("extra_group_id", "0")
                bundle.putParcelable("extra_video_config", videoConfigureBean)
                bundle.putBoolean("is_from_device_list", true)
            }

            "servicePurchase" -> {
                bundle.putString("extra_device_id",
                    bundle.getString("cloudDeviceID") ?: "")
                bundle.putInt("extra_channel_id",
                    bundle.getString("channelID")?.toIntOrNull() ?: -1)
                bundle.putInt("extra_service_type",
                    bundle.getString("serviceType")?.toIntOrNull() ?: -1)
                bundle.putInt("bridge_pay_entry",
                    bundle.getString("payEntry")?.toIntSafe() ?: 0)
                bundle.putString("bridge_entry_type",
                    bundle.getString("entryType") ?: "")
                bundle.putBoolean("bridge_has_ai_analysis",
                    bundle.getString("hasAIAnalysis")?.toBoolean() ?: false)
                // Both id lists are URI-decoded JSON arrays. Example: cloudDeviceIDs ["A","B"]
                // with channelIDs [1,2] set extra_is_batch and build two service infos, (A,1) and
                // (B,2). Lists of different lengths leave the batch flag unset and the info list
                // empty.
                val deviceIdList: List<String>? = TPGson.fromJson(
                    Uri.decode(bundle.getString("cloudDeviceIDs") ?: ""),
                    object : TypeToken<List<String>>() {}.type)
                val channelIdList: List<Int>? = TPGson.fromJson(
                    Uri.decode(bundle.getString("channelIDs") ?: ""),
                    object : TypeToken<List<Int>>() {}.type)
                val infoList = ArrayList<CloudStorageServiceInfo>()
                if (!deviceIdList.isNullOrEmpty() && !channelIdList.isNullOrEmpty()
                    && deviceIdList.size == channelIdList.size) {
                    bundle.putBoolean("extra_is_batch", true)
                    for (index in deviceIdList.indices) {
                        val info = CloudStorageServiceInfo()
                        info.setCloudDeviceID(deviceIdList[index])
                        info.setChannelID(channelIdList[index])
                        infoList.add(info)
                    }
                }
                // The info list is always put, even when it is empty.
                bundle.putParcelableArrayList("extra_device_infos", ArrayList(infoList))
            }

            "deviceRename" -> {
                // deviceID, channelID and listType are read as numbers and moved to extra_ keys.
                // The edit type and modify tag are fixed values for this route.
                bundle.putLong("extra_device_id",
                    bundle.getLong("deviceID"))
                bundle.remove("deviceID")
                bundle.putInt("extra_channel_id",
                    bundle.getInt("channelID"))
                bundle.remove("channelID")
                bundle.putInt("extra_list_type", bundle.getInt("listType"))
                bundle.remove("listType")
                bundle.putInt("setting_edit_type", 1)
                bundle.putInt("setting_device_modify_tag", 101)
            }

            "petDetection" -> {
                val cloudDeviceId = bundle.getString("cloudDeviceID")
                val channelId = bundle.getInt("channelID")
                val listType = bundle.getInt("listType")
                val autoOpen = bundle.getBoolean("autoOpen")
                // Without a cloud device id or a matching device nothing is rewritten, and the
                // device setting context is not initialised.
                val device = if (cloudDeviceId.isNullOrEmpty()) null else
                    DeviceListManagerProvider.getDeviceListManager()
                        .getDeviceByChannel(cloudDeviceId, channelId, listType)
                if (!cloudDeviceId.isNullOrEmpty() && device != null) {
                    bundle.putLong("extra_device_id", device.deviceID)
                    bundle.putInt("extra_channel_id", channelId)
                    bundle.putInt("extra_list_type", listType)
                    bundle.remove("cloudDeviceID")
                    bundle.remove("channelID")
                    bundle.remove("listType")
                    bundle.putInt("setting_device_modify_tag", 15)
                    // Detection options travel in a nested Bundle under setting_device_bundle.
                    // autoOpen was read before the keys were rewritten, so the page's value is
                    // carried over here.
                    val detectionBundle = Bundle()
                    detectionBundle.putInt("setting_detection_type", 40)
                    detectionBundle.putBoolean("auto_open", autoOpen)
                    bundle.putParcelable("setting_device_bundle", detectionBundle)
                    SettingManagerContext.initDeviceSettings(cloudDeviceId, channelId, listType)
                }
            }

            "verifyDevicePassword" -> {
                bundle.putLong("extra_device_id",
                    bundle.getLong("deviceID"))
                bundle.putInt(
                    "extra_list_type",
                    bundle.getInt("listType"))

                bundle.remove("deviceID")
                bundle.remove("listType")

                bundle.putInt("setting_device_modify_tag", 5702)
                // As in petDetection, the remote-debug flag travels in a nested Bundle under
                // setting_device_bundle beside the modify tag.
                val myBundle = Bundle().apply { putBoolean("extra_is_remote_debug", true) }
                bundle.putParcelable("setting_device_bundle", myBundle)
            }

            "petHighlightAbout" -> {
                bundle.putBoolean("extra_is_cloud_pet_highlight", false)
            }

            "doorbellMain" -> {
                // Same numeric id and list-type move as verifyDevicePassword, with no modify tag
                // or nested Bundle.
                bundle.putLong(
                    "extra_device_id",
                    bundle.getLong("deviceID"))
                bundle.putInt(
                    "extra_list_type",
                    bundle.getInt("listType"))
                bundle.remove("deviceID")
                bundle.remove("listType")
            }

            "mediaPicker" -> {
                // Sets single selection and image limit options for the picker. The titles come
                // from string resources, so this branch needs the fragment attached to a context.
                bundle.putSerializable(
                    "extra_pick_media_options",
                    MediaPickerActivity.PickerOptions.createDefault().setImageLimit(true, 0).enableSingleSelect()
                        .setTitle(getString(R.string.common_all_photos))
                        .setLeftText(getString(R.string.common_cancel))
                        .setSelectPrefix(getString(R.string.common_upload))
                        .setPreviewTitle(getString(R.string.common_upload))
                        .setShowOriginalOption(false))
            }

            "setLocation" -> {
                bundle.getString("deviceID")?.let {
                    bundle.putLong("extra_device_id", it.toLong())
                    bundle.remove("deviceID")
                }
                // listType is moved only when it parses as an Int. Otherwise it stays under its
                // original key.
                bundle.getString("listType")?.let {
                    it.toIntOrNull()?.let {
                        bundle.putInt("extra_list_type", it)
                        bundle.remove("listType")
                    }
                }
                // toBoolean gives true only for the text "true" in any letter case, and false for
                // any other text.
                bundle.getString("isFromSetting")?.let {
                    bundle.putBoolean("extra_is_from_setting", it.toBoolean())
                    bundle.remove("isFromSetting")
                }
            }

            "addFriend", "contactByQrcode" -> {
                // List type is always 0 for these routes. Ids are moved only when present, and
                // channelID only when it parses as an Int.
                bundle.putBoolean("extra_from_add_contact", true)
                bundle.putInt("extra_list_type", 0)
                bundle.getString("cloudDeviceID")?.let {
                    bundle.putString("extra_cloud_device_id", it)
                    bundle.remove("cloudDeviceID")
                }
                bundle.getString("channelID")?.let {
                    it.toIntOrNull()?.let {
                        bundle.putInt("extra_channel_id", it)
                        bundle.remove("channelID")
                    }
                }
            }

            "deviceControl" -> {
                // Each id is moved only when present, and channel and list type only when numeric.
                // The modify tag is set in every case.
                bundle.getString("deviceID")?.let {
                    bundle.putLong("extra_device_id", it.toLong())
                    bundle.remove("deviceID")
                }
                bundle.getString("channelID")?.let {
                    it.toIntOrNull()?.let {
                        bundle.putInt("extra_channel_id", it)
                        bundle.remove("channelID")
                    }
                }
                bundle.getString("listType")?.let {
                    it.toIntOrNull()?.let {
                        bundle.putInt("extra_list_type", it)
                        bundle.remove("listType")
                    }
                }
                bundle.putInt("setting_device_modify_tag", 803)
            }

            "studyHighlight" -> {
                // Auto-play is off, the current time comes from TPTimeUtils and not from the page,
                // and cloud storage is the highlight source.
                bundle.getString("cloudDeviceID")?.let {
                    bundle.putString("extra_device_id", it)
                    bundle.remove("cloudDeviceID")
                }
                bundle.putInt("extra_channel_id", bundle.getInt("channelID"))
                bundle.remove("channelID")
                bundle.putInt("extra_list_type", 0)
                bundle.putBoolean("extra_is_auto_play", false)
                bundle.putBoolean("extra_is_auto_play_by_timestamp", false)
                bundle.putLong(
                    "extra_current_time",
                    TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
                bundle.putInt(
                    "extra_highlight_source_type",
                    HighlightSourceType.CLOUD_STORAGE.value)
                bundle.putInt("extra_highlight_type", 7)
            }

            "sdCardPetCollection" -> {
                // sdCardPetCollection and studyCollection share the device-list conversion. They
                // differ only in the care type passed, 1 or 2.
                sdCardPetCollection(bundle, 1)
            }

            "petHighlight" -> {
                // Same shape as studyHighlight, except the device id comes from mac, the list type
                // comes from the page, and the SD card is the highlight source.
                bundle.getString("mac")?.let {
                    bundle.putString("extra_device_id", it)
                    bundle.remove("mac")
                }
                bundle.getString("channelID")?.let {
                    it.toIntOrNull()?.let {
                        bundle.putInt("extra_channel_id", it)
                        bundle.remove("channelID")
                    }
                }
                bundle.putInt("extra_list_type", bundle.getInt("listType"))
                bundle.remove("listType")
                bundle.putBoolean("extra_is_auto_play", false)
                bundle.putBoolean("extra_is_auto_play_by_timestamp", false)
                bundle.putLong(
                    "extra_current_time",
                    TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
                bundle.putInt(
                    "extra_highlight_source_type",
                    HighlightSourceType.SD_CARD.value)
                bundle.putInt("extra_highlight_type", 3)
            }

            "servicePurchaseSelect" -> {
                // Same id, service type and pay entry conversion as servicePurchase, without the
                // entry type, the AI flag or the batch lists.
                bundle.putString("extra_device_id",
                    bundle.getString("cloudDeviceID") ?: "")
                bundle.putInt("extra_channel_id",
                    bundle.getString("channelID")?.toIntOrNull() ?: -1)
                bundle.putInt("extra_service_type",
                    bundle.getString("serviceType")?.toIntOrNull() ?: -1)
                bundle.putInt("bridge_pay_entry",
                    bundle.getString("payEntry")?.toIntSafe() ?: 0)
            }

            "studyCollection" -> {
                sdCardPetCollection(bundle, 2)
            }

            "prepareForAdd" -> {
                // This target reads its own key names, device_add_device_id and list_type, not the
                // extra_ keys used by other routes.
                bundle.getString("deviceID")?.let {
                    bundle.putLong("device_add_device_id", it.toLong())
                    bundle.remove("deviceID")
                }
                bundle.getString("listType")?.let {
                    it.toIntOrNull()?.let {
                        bundle.putInt("list_type", it)
                        bundle.remove("listType")
                    }
                }
                bundle.getString("deviceModel")?.let {
                    bundle.putString("extra_dev_model", it)
                    bundle.remove("deviceModel")
                }
            }

            "saveQRCode" -> {
                // Unlike other routes, the moved values go into a nested Bundle. The originals are
                // removed from the outer Bundle, which carries only the nested Bundle and the
                // modify tag in their place.
                val bundleExtra = Bundle().apply {
                    putBoolean("extra_from_add_contact", true)
                }
                bundle.getString("cloudDeviceID")?.let {
                    bundleExtra.putString("extra_cloud_device_id", it)
                    bundle.remove("cloudDeviceID")
                }
                bundle.getString("channelID")?.let {
                    it.toIntOrNull()?.let {
                        bundleExtra.putInt("extra_channel_id", it)
                        bundle.remove("channelID")
                    }
                }
                bundle.getString("uuid")?.let {
                    bundleExtra.putString("extra_device_uuid", it)
                    bundle.remove("uuid")
                }
                bundle.getString("expireTime")?.let {
                    it.toLongOrNull()?.let {
                        bundleExtra.putLong("extra_expire_time", it)
                        bundle.remove("expireTime")
                    }
                }
                bundle.putParcelable("setting_device_bundle", bundleExtra)
                bundle.putInt("setting_device_modify_tag", 102)
            }

            "timeZoneSync" -> {
                bundle.putInt("mine_general_tool_setting", 7)
            }

            "playback" -> {
                // extra_device_id is put even when mac is missing, and then it holds null. Channel
                // defaults to -1, time defaults to 0, and list type is always 0.
                bundle.putString("extra_device_id",
                    bundle.getString("mac"))

                bundle.putInt("extra_channel_id",
                    bundle.getString("channelID")?.toIntSafe() ?: -1)

                bundle.putInt("extra_list_type", 0)

                bundle.putLong(
                    "extra_current_time",
                    bundle.getString("playbackTime")?.toLongSafe() ?: 0L)

                bundle.putBoolean("extra_is_auto_play", true)
                bundle.putBoolean("extra_is_single_channel_page", true)
                bundle.remove("mac")
                bundle.remove("channelID")
                bundle.remove("playbackTime")
            }

            "cameraDisplayAlbum" -> {
                bundle.getString("mac")?.let {
                    bundle.putString("extra_device_id", it)
                    bundle.remove("mac")
                }
                bundle.getString("listType")?.let {
                    it.toIntOrNull()?.let {
                        bundle.putInt("extra_list_type", it)
                        bundle.remove("listType")
                    }
                }
            }

            "followCharacterImageClip" -> {
                // Here deviceID stays as text, while deviceControl and setLocation convert it to a
                // Long.
                bundle.getString("deviceID")?.let {
                    bundle.putString("extra_device_id", it)
                    bundle.remove("deviceID")
                }
                bundle.getString("listType")?.let {
                    it.toIntOrNull()?.let {
                        bundle.putInt("extra_list_type", it)
                        bundle.remove("listType")
                    }
                }
                bundle.putString("image_clip_followed_person", "-1")
                // imagePath arrives URL-encoded. Example: a%2Fb+c.jpg decodes to a/b c.jpg. If
                // decoding throws UnsupportedEncodingException, the raw text is kept.
                bundle.getString("imagePath")?.let {
                    bundle.putString("image_clip_src_image_path", try {
                        URLDecoder.decode(it, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                        it
                    })
                    bundle.remove("imagePath")
                }
                bundle.getString("clipMode")?.let {
                    it.toIntOrNull()?.let {
                        bundle.putInt("image_clip_mode", it)
                        bundle.remove("clipMode")
                    }
                }
                // Clip type, face album type and the "-1" followed person are fixed for this
                // route.
                bundle.putInt("image_clip_type", 4)
                bundle.putInt("extra_face_album_type", 1)
            }
        }
        // Any http route opens another bridge page, which gets this fragment's dataMap as JSON and
        // the fragment type for its URL. No route name in the when above starts with http, so a
        // route never gets both steps.
        if (route.startsWith("http")) {
            bundle.putString("bridge_data_for_web", toJsonString(dataMap))
            bundle.putString("bridge_fragment_type", resolveFragmentType(route))
        }
        MethodTrace.end(49934)
        return bundle
    }

    /**
     * Request codes for screens whose results come back to this fragment. Routes not listed, http
     * pages included, get null. petMessageList and studyMessageList share 3904. Codes 101, 518,
     * 1803, 4401 and 904 have matching branches in onActivityResult.
     */
    override fun getRequestCode(route: String): Int? {
        MethodTrace.begin(50118)
        val code= when (route) {
            "messageDetail" -> 3903

            "petMessageList" -> 3904

            "deviceDetail" -> 4301

            "deviceRename" -> 101

            "setBluetooth" -> 427

            "mediaPicker" -> 1803

            "setLocation" -> 518

            "petHighlight" -> 4401

            "studyMessageList" -> 3904

            "cameraDisplayAlbum" -> 1801

            "followCharacterImageClip" -> 904
            else -> null
        }
        MethodTrace.end(50118)
        return code
    }

    /**
     * Maps a page route name to a native router path. A name with no mapping, such as
     * setBluetooth, is returned unchanged.
     */
    override fun resolveRoute(url: String): String {
        MethodTrace.begin(49696)
        var result = url
        if (url.startsWith("http")) {
            // The rest of the URL is ignored here. resolveFragmentType makes the distinction
            // between pages later in prepareBundle.
            result = "/ModuleBridge/BridgeActivity"
        } else {
            when (url) {
                "cloudStoragePlayback" -> {
                    result = "/DeviceDetail/CloudStoragePlaybackActivity"
                }
                "messageDetail" -> {
                    result = "/MessageManager/MessageDetailActivity"
                }
                "petMessageList", "studyMessageList" -> {
                    result = "/MessageManager/MessageEventListActivity"
                }
                "deviceDetail" -> {
                    result = "/DeviceDetail/DeviceDetailActivity"
                }
                "servicePurchase" -> {
                    result = "/Service/MealSelectActivity"
                }
                "deviceRename", "petDetection", "verifyDevicePassword", "deviceControl", "saveQRCode" -> {
                    // Five routes share the device setting modify screen, and prepareBundle gives
                    // each one its own setting_device_modify_tag.
                    result = "/DeviceSetting/DeviceSettingModify"
                }
                "petHighlightAbout" -> {
                    result = "/DeviceSetting/PetDetectionAboutActivity"
                }
                "doorbellMain" -> {
                    result = "/DeviceSetting/BatteryDoorbellHomeActivity"
                }
                "mediaPicker" -> {
                    result = "/ModuleCommon/MediaPickerActivity"
                }
                "setLocation" -> {
                    result = "/DeviceAdd/DeviceAddSetLocationActivity"
                }
                "addFriend" -> {
                    result = "/Share/ShareImportTPLinkIDActivity"
                }
                "studyHighlight" -> {
                    result = "/DeviceDetail/HighlightActivity"
                }
                "contactByQrcode" -> {
                    result = "/DeviceAdd/DeviceAddByQrcodeActivity"
                }
                "sdCardPetCollection" -> {
                    result = "/DeviceDetail/MultiDevicesHighlightActivity"
                }
                "petHighlight" -> {
                    result = "/DeviceDetail/HighlightActivity"
                }
                "servicePurchaseSelect" -> {
                    result = "/Service/CloudStorageMealSelectSwitchActivity"
                }
                "studyCollection" -> {
                    result = "/DeviceDetail/MultiDevicesHighlightActivity"
                }
                "prepareForAdd" -> {
                    result = "/DeviceAdd/AddDeviceBySmartConfigActivity"
                }
                "timeZoneSync" -> {
                    result = "/ModuleMine/MineToolManagerActivity"
                }
                "playback" -> {
                    result = "/DeviceDetail/SDCardPlaybackActivity"
                }
                "cameraDisplayAlbum" -> {
                    result = "/DeviceSetting/CameraDisplayAlbumActivity"
                }
                "osdInfoSetting" -> {
                    result = "/DeviceSetting/SettingOsdInfoActivity"
                }
                "followCharacterImageClip" -> {
                    result = "/CloudStorage/ImageClipActivity"
                }
            }
        }
        MethodTrace.end(49696)

        return result
    }

    /**
     * pageData is stored before the event is handled, so the ringtone helpers started from the
     * dialog read this event's payload. Only uploadVoice has an action, and other event ids just
     * replace pageData.
     */
    override fun onEventData(eventId: String, pageData: HashMap<String, Any?>) {
        MethodTrace.begin(50132)
        this.pageData = pageData
        when (eventId) {
            "uploadVoice" -> showRingtoneTypeDialog()
        }
        MethodTrace.end(50132)
    }

    /**
     * Choice dialog for adding a voice. Cloud voice leads to recording after the microphone check,
     * SD card voice to the text-to-voice editor, and library to local file upload after the
     * storage check. The battery doorbell callback only records the trace.
     */
    fun showRingtoneTypeDialog() {
        MethodTrace.begin(50140)
        val dialog = SettingCustomRingtoneTypeDialog.newInstance()
        dialog.setRingtoneTypeListener(object : SettingCustomRingtoneTypeDialog.RingtoneTypeListener {
            override fun onCloudVoiceClicked(dialog: DialogFragment, type: Int) {
                MethodTrace.begin(49212)
                dialog.dismiss()
                requestMicrophonePermissionWithTips()
                MethodTrace.end(49212)
            }

            override fun onSdCardVoiceClicked(dialog: DialogFragment, type: Int) {
                MethodTrace.begin(49213)
                dialog.dismiss()
                openTextToVoiceEditorInternal()
                MethodTrace.end(49213)
            }

            override fun onBatteryDoorbellClicked(dialog: DialogFragment) {
                MethodTrace.begin(49214)
                MethodTrace.end(49214)
            }

            override fun onLibraryClicked(dialog: DialogFragment) {
                MethodTrace.begin(49215)
                dialog.dismiss()
                // The local upload tips appear until the stored flag is true.
                // showLocalUploadTipsInternal sets that flag and then continues to the storage
                // permission request itself.
                if (SPUtils.getBoolean(context, "local_upload_tips_known", false)) {
                    requestStoragePermissionWithTips()
                } else {
                    showLocalUploadTipsInternal()
                }
                MethodTrace.end(49215)
            }
        })
        dialog.show(childFragmentManager, "ringtone_type_dialog")
        MethodTrace.end(50140)
    }

    /**
     * Opens the settings modify screen in text-to-voice mode for the audio library, with a
     * 140-character limit and -1 for the ids. groupID is "" when the page sent none. The value 43
     * passed here is also the onActivityResult branch that reports uploadVoice.
     */
    fun openTextToVoiceEditorInternal() {
        MethodTrace.begin(50218)
        val groupID = pageData["groupID"] as? String ?: ""
        val extraBundle = Bundle().apply {
            putBoolean("extra_text_to_voice_is_audio_library", true)
            putString("extra_text_to_voice_group_id", groupID)
            putInt("extra_text_to_voice_max_text_num", 140)
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            activity,
            this,
            -1L,
            -1,
            -1,
            43,
            extraBundle
        )
        MethodTrace.end(50218)
    }

    /**
     * Recorder dialog for the library. On any result it dismisses itself and reports success to
     * the page with resultCode 0 and fromPage uploadVoice, ignoring the listener's other
     * arguments.
     */
    fun showRingtoneRecordDialogInternal() {
        MethodTrace.begin(50194)
        val groupID = pageData["groupID"] as? String
        val dialog = SettingCustomRingtoneRecordDialog.newLibraryInstance(true, groupID ?: "")
        dialog.setResultListener { dialog, _, _ ->
            dialog.dismiss()
            val data = hashMapOf<String, Any?>(
                "resultCode" to 0,
                "fromPage" to "uploadVoice")
            onPageResult(1, toJsonString(data))
        }
        dialog.show(childFragmentManager, "ringtone_record_dialog")
        MethodTrace.end(50194)
    }

    /**
     * Returns early when there is no activity, calling MethodTrace.end first so every begin has an
     * end. The sizes and count are read as Number, so integer or floating values from the page
     * both work. Example: totalSize 2.0E7 becomes 20000000, and a missing value becomes 0.
     */
    fun launchLocalRingtoneUploadInternal() {
        MethodTrace.begin(50260)
        val activity = activity ?: run {
            MethodTrace.end(50260)
            return
        }
        val groupID = pageData["groupID"] as? String ?: ""
        val usedSize = (pageData["usedSize"] as? Number)?.toLong() ?: 0L
        val totalSize = (pageData["totalSize"] as? Number)?.toLong() ?: 0L
        val currentNum = (pageData["currentNum"] as? Number)?.toInt() ?: 0
        MusicPlayerEditActivity.launchFromFragment(
            activity,
            this,
            "type_add_local_ringtone_to_audio_library",
            groupID,
            usedSize,
            totalSize,
            currentNum
        )
        MethodTrace.end(50260)
    }

    /**
     * Does nothing without a context. The known flag is saved as soon as the tips are shown, not
     * when the button is pressed, so later library choices go straight to the permission request.
     */
    fun showLocalUploadTipsInternal() {
        MethodTrace.begin(50273)
        if (context == null) {
            MethodTrace.end(50273)
            return
        }
        SPUtils.putBoolean(context, "local_upload_tips_known", true)
        TipsDialog.newInstance(
            getString(R.string.setting_local_upload_tips_title),
            getString(R.string.setting_local_upload_tips_content),
            false,
            false
        )
            .addButton(2, getString(R.string.setting_local_upload_tips_known))
            .setOnClickListener { _, dialog ->
                dialog.dismiss()
                requestStoragePermissionWithTips()
            }
            .show(childFragmentManager, "local_upload_tips_dialog")
        MethodTrace.end(50273)
    }

    /**
     * This tips key and RECORD_AUDIO are the same pair that onRequestPermissionTipsRead passes on
     * when no permission listener is set.
     */
    fun requestMicrophonePermissionWithTips() {
        MethodTrace.begin(50152)
        requestPermissionsOrShowTips(
            arrayOf(Manifest.permission.RECORD_AUDIO),
            "permission_tips_known_alarm_microphone",
            getString(R.string.permission_request_tips_content_microphone),
            null
        ) { showRingtoneRecordDialogInternal() }
        MethodTrace.end(50152)
    }

    /**
     * READ_EXTERNAL_STORAGE is passed as the group permission, and
     * onRequestPermissionTipsRead(permission) acts only when it receives that value.
     */
    fun requestStoragePermissionWithTips() {
        MethodTrace.begin(50230)
        requestPermissionsOrShowTips(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            "permission_tips_known_upload_local_ringtone",
            getString(R.string.permission_go_setting_content_storage2),
            Manifest.permission.READ_EXTERNAL_STORAGE) { launchLocalRingtoneUploadInternal() }
        MethodTrace.end(50230)
    }

    /**
     * Three outcomes: if all permissions are held, action runs at once. If the tips for tipsKey
     * are not yet acknowledged, the tips dialog is shown instead. Otherwise the system request
     * starts. action is not stored, so in the last two cases onPermissionGranted supplies the
     * follow-up by matching the granted permissions back to the same helpers.
     */
    fun requestPermissionsOrShowTips(
        permissions: Array<String>, tipsKey: String, tipsContent: String, perfectGroupPermission: String?, action: () -> Unit
    ) {
        MethodTrace.begin(50172)
        if (hasPermissions(this, *permissions)) {
            action.invoke()
        } else if (!isRequestPermissionTipsKnown(context, tipsKey)) {
            showRequestPermissionTipsDialog(tipsContent, perfectGroupPermission)
        } else {
            com.jaltatia.phone.permission.requestPermission(this, this, *permissions)
        }
        MethodTrace.end(50172)
    }

    /**
     * collectArguments runs after super.initData and fills dataMap from the arguments set by
     * createInstance.
     */
    override fun initData() {
        MethodTrace.begin(49239)
        super.initData()
        collectArguments()
        MethodTrace.end(49239)
    }

    /**
     * Turns a screen result into a JSON report for the page: resultCode is 0 on success and
     * -601700 otherwise, and fromPage names the source. Codes 903 and 904 test for
     * Activity.RESULT_OK (-1), while the others test for 1. Any other request code is still
     * reported, with an empty map.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(50022)
        super.onActivityResult(requestCode, resultCode, data)
        // This local map hides the dataMap field, so results are sent to the page without being
        // merged into the page data.
        val dataMap = hashMapOf<String, Any?>()
        when (requestCode) {
            43 -> {
                dataMap["resultCode"] =
                    if (resultCode == 1) 0 else -601700
                dataMap["fromPage"] = "uploadVoice"
            }

            101 -> {
                dataMap["resultCode"] =
                    if (resultCode == 1) 0 else -601700
                dataMap["fromPage"] = "deviceRename"
            }

            518 -> {
                dataMap["resultCode"] =
                    if (resultCode == 1) 0 else -601700
                dataMap["fromPage"] = "setLocation"
            }

            1803 -> {
                dataMap["resultCode"] =
                    if (resultCode == 1) 0 else -601700
                dataMap["fromPage"] = "mediaPicker"
                // Reports only the first selected item's path, and only on success.
                if (resultCode == 1) {
                    data?.getParcelableArrayListExtra<MultiMediaBean>(
                        "extra_select_media_list"
                    )?.firstOrNull()?.let { bean ->
                        dataMap["imagePath"] = bean.path
                    }
                }
            }

            4401 -> {
                dataMap["resultCode"] =
                    if (resultCode == 1) 0 else -601700
                dataMap["fromPage"] = "petHighlight"
            }

            903 -> {
                dataMap["resultCode"] =
                    if (resultCode == Activity.RESULT_OK) 0 else -601700
                dataMap["fromPage"] = FromPageType.CAREMA.pageName
            }

            904 -> {
                dataMap["resultCode"] =
                    if (resultCode == Activity.RESULT_OK) 0 else -601700
                dataMap["fromPage"] = "followCharacterImageClip"
                if (resultCode == Activity.RESULT_OK) {
                    data?.getStringExtra("image_clip_cached_path")?.let {
                        dataMap["imagePath"] = it
                    }
                }
            }
        }
        // onPageResult gets 1 as its first argument both here and from the recorder dialog.
        onPageResult(1, toJsonString(dataMap))
        MethodTrace.end(50022)
    }

    /**
     * The granted list may cover only part of a request, so each follow-up checks again. The
     * storage upload needs both read and write access before it launches.
     */
    override fun onPermissionGranted(permissions: List<String>) {
        MethodTrace.begin(50372)
        if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
            if (hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                showRingtoneRecordDialogInternal()
            }
        }
        if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                launchLocalRingtoneUploadInternal()
            }
        }
        MethodTrace.end(50372)
    }

    /**
     * Storage is recognised by either storage permission. Any other denial, not only the
     * microphone, shows the microphone settings message.
     */
    override fun onPermissionDenied(permissions: List<String>, doNotAskAgain: Boolean) {
        MethodTrace.begin(50382)
        if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showSettingPermissionDialog(getString(R.string.permission_go_setting_content_storage2))
        } else {
            showSettingPermissionDialog(getString(R.string.permission_go_setting_content_microphone))
        }
        MethodTrace.end(50382)
    }

    /**
     * When a permission listener is set, the base class handles the tips. Otherwise the microphone
     * tips key and RECORD_AUDIO are passed on.
     */
    override fun onRequestPermissionTipsRead() {
        MethodTrace.begin(50398)
        if (getPermissionListener != null) {
            super.onRequestPermissionTipsRead()
        } else {
            requestPermissionTipsRead(
                "permission_tips_known_alarm_microphone", Manifest.permission.RECORD_AUDIO
            )
        }
        MethodTrace.end(50398)
    }

    /**
     * Without a listener, only READ_EXTERNAL_STORAGE is handled, matching the group permission
     * that requestStoragePermissionWithTips supplies. Other permissions are ignored.
     */
    override fun onRequestPermissionTipsRead(permission: String) {
        MethodTrace.begin(50419)
        if (getPermissionListener != null) {
            super.onRequestPermissionTipsRead(permission)
        } else {
            if (permission == Manifest.permission.READ_EXTERNAL_STORAGE) {
                requestPermissionTipsRead(
                    "permission_tips_known_upload_local_ringtone",
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }
        MethodTrace.end(50419)
    }

    override fun onStop() {
        MethodTrace.begin(49241)
        super.onStop()
        // GIF decoding is stopped every time the fragment stops, after the base class has handled
        // onStop.
        GifDecodeManager.stopDecoder()
        MethodTrace.end(49241)
    }

    /**
     * Copies the value stored under bundleKey into dataMap under each data key, keeping its type.
     * A missing or null value writes nothing, so an earlier value under the same data key
     * survives.
     */
    fun copyBundleKeys(bundle: Bundle, bundleKey: String, vararg dataKeys: String) {
        MethodTrace.begin(50066)
        dataKeys.forEach { dataKey ->
            bundle.get(bundleKey)?.let { dataMap[dataKey] = it }
        }
        MethodTrace.end(50066)
    }

    /**
     * Converts the page's deviceList, a list of maps, into (mac, channelID, listType) triples for
     * the multi-device highlight screen. Example: one map with mac M and channelID 2 gives (M, 2,
     * -1). Entries that are not maps are dropped, and deviceList is removed afterwards.
     */
    fun sdCardPetCollection(bundle: Bundle, highlightCareType: Int) {
        MethodTrace.begin(50350)
        val list = bundle.getSerializable("deviceList") as? ArrayList<*>
        val validList =list?.mapNotNull { (it as? HashMap<*, *>)?.let { map ->
            Triple((map["mac"] as? String) ?: "", (map["channelID"] as? Int) ?: -1, (map["listType"] as? Int) ?: -1)
        } }
        bundle.putSerializable("extra_multi_device_highlight_device_info", validList as? ArrayList<*>)
        bundle.putInt("extra_multi_device_highlight_care_type", highlightCareType)
        bundle.remove("deviceList")
        MethodTrace.end(50350)
    }
}
