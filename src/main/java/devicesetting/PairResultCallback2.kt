/*
 * Splits a status-and-list pair into the wrapped callback's code and value, with an empty message.
 * It fits the Pair that cloudVoiceListPageTask returns.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import tracelog.MethodTrace

class PairResultCallback2(
    private val callback: ResponseCallback<List<AudioRingtoneAdjustBean>>
) : (Pair<Int, List<AudioRingtoneAdjustBean>>) -> Unit {
    override fun invoke(result: Pair<Int, List<AudioRingtoneAdjustBean>>) {
        MethodTrace.enter(92825)
        callback.callback(result.first, result.second, "")
        MethodTrace.exit(92825)
    }
}
