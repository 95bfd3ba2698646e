/*
 * Wraps fetchCloudVoiceListByPage in trace enter and exit markers, returning its status code and
 * ringtone page unchanged.
 */
package devicesetting

import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import tracelog.MethodTrace

suspend fun cloudVoiceListPageTask(
    firstPage: Boolean,
    devId: String
): Pair<Int, List<AudioRingtoneAdjustBean>> {
    MethodTrace.enter(92817)
    val value = fetchCloudVoiceListByPage(firstPage, devId)
    MethodTrace.exit(92817)
    return value
}
