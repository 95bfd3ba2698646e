/*
 * Decodes a device response keyed by event id and writes each requested event's motion settings
 * into caches on SettingManagerContext. Each cache key combines device, channel, list and the Int
 * of a pair. For each id, the nested value is decoded again as a map of AmsEventsMotionBean, and
 * the String of each pair picks one bean from it.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.SoundAlarmInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AmsEventsMotionBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

internal fun syncAmsMotionEvents(
  response: DevResponse,
  idTypes: Map<String, List<Pair<String, Int>>>,
  setting: DeviceForSetting,
  deviceId: String,
  channelId: Int,
  listId: Int
) {
  val events = TPGson.fromJson<MutableMap<String, Any?>>(
    response.data,
    GenericMapTypeToken().type
  )
  for ((id, typeList) in idTypes) {
    // A null parse skips every id, so no cache is written, but the pet-care refresh below still
    // runs.
    if (events == null) continue
    val eventBody = events[id] ?: continue
    val eventArray = TPGson.fromJson<Map<String, AmsEventsMotionBean>>(
      eventBody.toString(),
      AmsEventsMotionTypeToken().type
    ) ?: continue
    for (eventPair in typeList) {
      val event = eventArray[eventPair.first] ?: continue
      val cacheKey = SettingMsgDetectionImp.getDetectionKey(
        deviceId,
        channelId,
        listId,
        eventPair.second
      )
      // A flag is true only when its exact mode string is in the list. A null list leaves both
      // earlier cache entries untouched.
      event.list?.let { notifyModes ->
        SettingManagerContext.detectionNotifyMap?.put(
          cacheKey,
          DetectionNotifyListBean(
            notifyModes.contains("msg_push"),
            notifyModes.contains("sound_alarm"),
            notifyModes.contains("light_alarm")
          )
        )
        SettingManagerContext.getDeviceNameMap()?.put(
          cacheKey,
          event.list
        )
      }
      // A missing alarm type falls back to 0 and missing times to 1, so a bean with only
      // soundAlarmTimes 3 stores (0, 3).
      SettingManagerContext.soundAlarmInfoMap?.put(
        cacheKey,
        SoundAlarmInfoBean(
          if (event.soundAlarmType != null) event.soundAlarmType!! else 0,
          event.soundAlarmTimes ?: 1
        )
      )
    }
  }

  if (setting.isSupportPetCare()) {
    SettingUtil.updateDetectionNotifyList(deviceId, channelId, listId)
  }
}
