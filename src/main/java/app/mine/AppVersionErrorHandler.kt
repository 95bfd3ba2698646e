package app.mine

import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * Marks the newest app version query as failed (-1) and notifies [callback].
 */
internal class AppVersionErrorHandler(private val callback: ResponseCallback<String>?): (Throwable)->Unit {

    override fun invoke(exception: Throwable) {
        MethodTrace.enter(18656)
        // Uses -1, the same value the success path would set for a -1 result code.
        MineManagerImpl.badgeCountData.postValue(-1)
        // A null callback is skipped; a null message becomes "null".
        callback?.callback(-1, "", exception.message.toString())
        MethodTrace.exit(18656)
    }
}
