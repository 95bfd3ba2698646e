/*
 * Turns a cloud reply of a code and JSON text into the upload callback, building a bean only on
 * success.
 */
package devicesetting

import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.AudioUploadBean
import tracelog.MethodTrace

internal class AudioUploadResultMapper(
    private val onResult: (Int, AudioUploadBean?) -> Unit
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(92715)
        // Only code 0 has its text parsed; any other code sends null, so callers must check the
        // code before using the bean.
        val resultBean = if (result.first == 0) {
            TPGson.fromJson(result.second, AudioUploadBean::class.java)
        } else {
            null
        }
        onResult(result.first, resultBean)
        MethodTrace.exit(92715)
    }
}
