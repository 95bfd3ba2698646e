/*
 * Reports a failed ringtone-list load to its ResponseCallback as code -1 with an empty list, using
 * the throwable's toString() as the message.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import tracelog.MethodTrace

class RingtoneListErrorHandler(private val callback: ResponseCallback<List<AudioRingtoneAdjustBean>>) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(92827)
        this.callback.callback(-1, ArrayList(), error.toString())
        MethodTrace.exit(92827)
    }
}
