/*
 * Turns the result pair of a share-period check into one integer passed to onResult: a nonzero
 * request code is forwarded unchanged, otherwise the JSON body decides the value.
 */
package app.playback.filelist

import com.jaltatia.filelistplaybackimpl.bean.CheckSharePeriodResponse
import com.jaltatia.gson.TPGson
import tracelog.MethodTrace

class CheckSharePeriodCallback(
    private val onResult: (Int) -> Unit
) : (Pair<Int, String>) -> Unit {
    override fun invoke(requestPair: Pair<Int, String>) {
        MethodTrace.enter(22589)
        // Example: a pair of (5, any body) yields onResult(5) without the body being parsed.
        if (requestPair.first != 0) {
            onResult(requestPair.first)
        } else {
            val response = TPGson.fromJson(requestPair.second, CheckSharePeriodResponse::class.java)
            if (response == null || response.status != 0) {
                onResult(0)
            } else {
                onResult(-82423)
            }
        }
        MethodTrace.exit(22589)
    }
}
