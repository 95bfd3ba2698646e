/*
 * Loads the screen saver's picture details for a device channel in two stages. First it fetches
 * the screensaver display settings and copies them into the shared display config. Then it pages
 * through picture-info requests, starting at the base picture id, collecting the pictures and the
 * most recent path. Paging stops early on any failure. GetSaverPicInfoResultTask then receives, on
 * the main thread, the collected list, the last path and the last response sent, not the initial
 * one.
 */
package devicesetting

import com.google.gson.JsonObject
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplaySet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PicInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ScreenSaverPicInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 获取屏保图片详细信息
 */
suspend fun loadSaverPicInfo(
    deviceId: String,
    channelId: Int,
    callback: PicListCallback,
) {
    MethodTrace.enter(93685)
    val picInfoList = ArrayList<PicInfo>()
    var lastPath = ""
    var response: DevResponse = TPDeviceInfoStorageContext.sendRequest(deviceId, -1,
        channelId, "{\"method\":\"get\",\"display\":{\"name\":\"screensaver\"}}", false)

    // Only an exact zero proceeds. Any other code skips paging and passes this response on with an
    // empty list.
    if (response.error == 0) {
        TPGson.fromJson(response.data, DisplaySet::class.java)?.display?.screensaver?.let {
            var totalCountTemp = it.picTotalCount ?: 0
            // A missing base id gives -1, which skips paging entirely, while the config below
            // stores 0 for the same case.
            var nextId = it.basePicId ?: -1
            SettingManagerContext.getIpcDisplayConfig()?.let { config ->
                config.saverMode = it.mode ?: 1
                config.saverEnabled = it.enabled ?: 0
                config.basePicID = it.basePicId ?: 0
                config.picTotalCount = it.picTotalCount ?: 0
                config.picFreeSize = it.picFreeSize ?: 0
                config.picTotalSize = it.picTotalSize ?: 0
            }
            // Fetch the picture info in pages of at most 100 until all are loaded or no next id is left
            while (totalCountTemp > 0 && nextId >= 0) {
                // With 250 pictures and full pages, the requests ask for 100, 100 and then 50.
                val count = totalCountTemp.coerceAtMost(100)
                val requestJson = JsonObject().apply {
                    addProperty("method", "do")
                    add("display", JsonObject().apply {
                        add("screen_saver_get_pic_info", JsonObject().apply {
                            addProperty("pic_id", nextId)
                            addProperty("count", count)
                        })
                    })
                }
                response = TPDeviceInfoStorageContext.sendRequest(deviceId, -1,
                    channelId, requestJson, false)
                // A negative error, an unparsable body or an empty page stops paging; pictures
                // already collected are still delivered.
                if (response.error < 0) {
                    break
                }
                // An empty page means no progress can be made, so it ends the loop instead of
                // repeating the same nextId.
                TPGson.fromJson(response.data, ScreenSaverPicInfo::class.java)?.takeIf {
                    it.picInfoList.isNotEmpty()
                }?.let { saverPicInfo ->
                    nextId = saverPicInfo.nextId
                    // The remaining count drops by the pictures actually returned, so short pages
                    // lead to extra requests until nextId goes negative or the count reaches zero.
                    totalCountTemp -= saverPicInfo.picInfoList.size
                    // Each page overwrites the path, so only the last page's path is delivered.
                    lastPath = saverPicInfo.path.decodeToUTF8()
                    picInfoList.addAll(saverPicInfo.picInfoList)
                } ?: break
            }
        }
    }

    withContext(Dispatchers.Main) {
        // The Ref.ObjectRef wrappers carry the path and response into the task.
        GetSaverPicInfoResultTask(Ref.ObjectRef<String>().apply { element = lastPath }, callback,
            Ref.ObjectRef<DevResponse>().apply { element = response }, picInfoList).run()
    }

    MethodTrace.exit(93685)
}
