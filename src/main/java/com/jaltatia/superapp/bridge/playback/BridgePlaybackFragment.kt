/*
 * Connects a bridge web page to native playback screens and carries data both ways. Inbound,
 * collectArguments copies launch arguments and smart-search cache paths into the data map the web
 * side reads. Outbound, a web target name such as "mediaPicker" becomes a route through
 * resolveRoute, a request code through getRequestCode and an adjusted bundle through
 * prepareBundle. Those codes come back in onActivityResult, which packs results with
 * putResultExtras and hands them to onPageResult. The pageId substrings "video-ai-search",
 * "doorbell-video-smart-search" and "ipc-video-smart-search" decide which extra handling applies.
 */
package com.jaltatia.superapp.bridge.playback

import android.content.Intent
import android.os.Bundle
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.R
import com.jaltatia.superapp.bridge.BridgeFragment
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.text.string.toLongSafe
import com.jaltatia.tpbridge.BridgeWebViewActivity
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tplibcomm.bean.toCloudEventListItemBean
import com.jaltatia.tplibcomm.ui.view.mediapicker.MediaPickerActivity
import app.smartsearch.SmartSearchManager
import tracelog.MethodTrace
import briviza.CloudStorageEventListManager

class BridgePlaybackFragment : BridgeFragment() {

    companion object {

        /**
         * 放置回放跳转的结果参数
         */
        fun putResultExtras(
            resultCode: Int,
            resultMap: HashMap<String, Any>,
            data: Intent?,
            fromPage: String //标识从哪个小页面跳转过来
        ) {
            // Each MethodTrace.enter is paired with an exit that carries the same id before the
            // method returns.
            MethodTrace.enter(51978)

            // Only resultCode 1 fills the map. For any other code the map is left as it was passed
            // in, so onActivityResult then reports an empty map to the web.
            if (resultCode == 1) {
                resultMap.put("resultCode", 0) //0表示成功

                // 传入要从哪个小页面返回
                resultMap.put("fromPage", fromPage)

                // 以下参数根据不同页面可能相同可能不同
                data?.let {
                    // The deleted-item list is added only when the returning Intent exists and
                    // carries that extra; otherwise the web gets just resultCode and fromPage.
                    it.getStringArrayListExtra("extra_list_deleted_in_cloud_storage")
                        ?.let { deletedTimestamp ->
                            resultMap.put("deletedTimestamp", deletedTimestamp)
                        }
                }
            }
            MethodTrace.exit(51978)
        }

        fun newInstance(params: Bundle): BridgeFragment {
            MethodTrace.enter(51764)
            val fragment = BridgePlaybackFragment()
            // Arguments are attached here so collectArguments can read them later through the
            // arguments property.
            fragment.arguments = params
            MethodTrace.exit(51764)
            return fragment
        }
    }

    override fun collectArguments() {
        MethodTrace.enter(51829)
        // The parent's arguments are gathered first, then the playback-specific keys;
        // copyBundleKeys receives each bundle key followed by the key name the web page uses.
        super.collectArguments()
        arguments?.let {
            copyBundleKeys(it, "bridge_mac_list", "macList")
            copyBundleKeys(it, "bridge_image_path", "imagePath")
            copyBundleKeys(it, "bridge_image_src_type", "imageSrcType")
            copyBundleKeys(
                it, "bridge_snapshot_timestamp", "snapshotTimestamp"
            )
            // The two SmartSearchManager directories are written whenever arguments exist,
            // whatever keys the bundle holds.
            getDataMapInternal().run {
                val smartSearchHelper = SmartSearchManager
                put("imageSearchHistoryDir", smartSearchHelper.getImageSearchHistoryPath())
                put("smartSearchImageCacheDir", smartSearchHelper.getSmartSearchImageCachePath())
            }
            copyBundleKeys(it, "bridge_event_type", "eventType")
            copyBundleKeys(it, "bridge_timestamp", "timestamp")
            copyBundleKeys(
                it, "bridge_current_event_types", "currentEventTypes"
            )
        }
        MethodTrace.exit(51829)
    }

    /**
     * 手动加入 params
     */
    override fun prepareBundle(target: String, params: Bundle): Bundle {
        MethodTrace.enter(51924)
        val bundle = super.prepareBundle(target, params)

        // Each branch needs both a pageId substring and a matching target; any other combination
        // returns the parent's bundle unchanged.
        if (pageId.contains("video-ai-search") && target == "mediaPicker") {
            val supportedTypes = resources.getStringArray(R.array.video_ai_search_photo_type)
                .toCollection(ArrayList())
            val mediaPickerOptions = MediaPickerActivity.PickerOptions.createDefault()
                .setImageLimit(true, 0)
                .setExtensions(supportedTypes)
                .enableSingleSelect()
                .setTitle(getString(R.string.common_all_photos))
                .setLeftText(getString(R.string.common_cancel)).setSelectPrefix(
                    getString(R.string.common_next_step)
                ).setPreviewTitle(getString(R.string.common_next_step))
                .setAllowPreviewOnly(false)
            // The options limit picking to a single image whose extension is in
            // video_ai_search_photo_type.
            bundle.putSerializable("extra_pick_media_options", mediaPickerOptions)
        } else if (pageId.contains("doorbell-video-smart-search") && target == "doorbellLogPlay") {
            // Values read from string keys in this same bundle are put again as typed extras; for
            // example, channelID "2" becomes extra_channel_id 2.
            bundle.run {
                putString("extra_cloud_device_id", getString("cloudDeviceID") ?: "")
                // Falls back to -1 when channelID is absent or toIntSafe yields null; listType and
                // timestamp likewise fall back to 0 and 0L.
                putInt(
                    "extra_channel_id", getString("channelID")?.toIntSafe()
                        ?: -1
                )
                putInt(
                    "extra_list_type",
                    getString("listType")?.toIntSafe() ?: 0
                )
                putLong("extra_current_time", getString("timestamp")?.toLongSafe() ?: 0L)
                putString("bridge_event_type", getString("eventType"))
                putBoolean("extra_is_auto_play", true)
                putBoolean("extra_is_from_smart_search", true)
            }
        } else if (pageId.contains("ipc-video-smart-search") && target == "cloudStoragePlayback") {
            bundle.putBoolean("extra_is_from_smart_search", true)
        }

        MethodTrace.exit(51924)
        return bundle
    }

    /**
     * These codes must match the checks in onActivityResult. The target "playback" has a route in
     * resolveRoute but maps to null here.
     */
    override fun getRequestCode(target: String): Int? {
        MethodTrace.enter(51937)
        val result = when (target) {
            "cloudStoragePlayback" -> 1601
            "mediaPicker" -> 1803
            "doorbellLogPlay" -> 3101
            else -> null
        }
        MethodTrace.exit(51937)
        return result
    }

    override fun resolveRoute(target: String): String {
        MethodTrace.enter(51799)
        val resultPath = when (target) {
            "cloudStoragePlayback" -> "/DeviceDetail/CloudStoragePlaybackActivity"
            "mediaPicker" -> "/ModuleCommon/MediaPickerActivity"
            "doorbellLogPlay" -> "/CloudStorage/DoorbellLogPlaybackActivity"
            "playback" -> "/DeviceDetail/SDCardPlaybackActivity"
            else -> super.resolveRoute(target)
        }
        MethodTrace.exit(51799)
        return resultPath
    }

    /**
     * 是否为IPC智能搜索页面
     */
    fun isIpcSmartSearch(): Boolean {
        MethodTrace.enter(51967)
        val result = pageId.contains("ipc-video-smart-search")
        MethodTrace.exit(51967)
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        MethodTrace.enter(51963)

        // Codes 903 and 1803 go to the parent; 1803 is the mediaPicker code from getRequestCode.
        if (requestCode != 903 && requestCode != 1803) {
            // 其余请求码由本页面组装结果回传给Web
            val callBackMap = HashMap<String, Any>()
            // For doorbell smart search, the activity's stored Intent is flagged with
            // doorbell_log_need_refresh before the result is packed.
            if (requestCode == 3101 && pageId.contains("doorbell-video-smart-search")) {
                (activity as? BridgeWebViewActivity)?.getStoredIntent()?.apply {
                    putExtra("doorbell_log_need_refresh", true)
                }
                putResultExtras(
                    resultCode, callBackMap, data, "doorbellLogPlay"
                )
            } else if (requestCode == 1601 && pageId.contains("ipc-video-smart-search")) {
                putResultExtras(
                    resultCode, callBackMap, data, "cloudStoragePlayback"
                )
            }

            // Reached for every code other than 903 and 1803, even when neither branch matched, in
            // which case callBackMap is still empty.
            onPageResult(1, callBackMap.toJsonString())
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

        MethodTrace.exit(51963)
    }

    override fun onDataReceived(jsonString: String) {
        MethodTrace.enter(51864)
        // Other pages ignore incoming data. For IPC smart search, a null parse or a null
        // searchResult also skips the work; otherwise each item is converted to a
        // CloudEventListItemBean and the list is passed to groupEventsByDay.
        if (isIpcSmartSearch()) {
            // 检查IPC智搜结果
            TPGson.fromJson(
                jsonString, IPCSmartSearchResult4Web::class.java
            )?.searchResult?.let { searchResult ->
                CloudStorageEventListManager.groupEventsByDay(ArrayList(searchResult
                    .map {
                        it.toCloudEventListItemBean()
                    }))
            }

        }
        MethodTrace.exit(51864)
    }

    override fun allowSerializable(): Boolean {
        MethodTrace.enter(51832)
        // IPC智能搜索使用直传数据的方式
        val result = !isIpcSmartSearch()
        MethodTrace.exit(51832)
        return result
    }
}
