/*
 * Turns an (error code, JSON string) pair into the error code plus a parsed ExecuteProgressBean,
 * and passes both to the wrapped lambda.
 */
package devicesetting

import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.ExecuteProgressBean
import tracelog.MethodTrace

internal class ExecuteProgressCallback(private val callback: (Int, ExecuteProgressBean?) -> Unit) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(92745)
        val errorCode = result.first
        // The JSON is parsed only when the code is 0; otherwise the bean is null, so (5, json)
        // yields (5, null).
        val executeProgressBean: ExecuteProgressBean? =
            if (errorCode == 0)
                TPGson.fromJson(result.second, ExecuteProgressBean::class.java)
            else null
        callback(errorCode, executeProgressBean)
        MethodTrace.exit(92745)
    }
}
