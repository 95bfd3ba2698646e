/*
 * Reads a uuid from the JSON body of a (code, body) pair and passes it on with the same code.
 */
package devicesetting

import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.UuidBean
import tracelog.MethodTrace

class UuidPairCallback(private val callback: (code: Int, uuid: String) -> Unit):(Pair<Int,String>) -> Unit{
    override fun invoke(pair: Pair<Int,String>) {
        MethodTrace.enter(92777)
        val code = pair.first
        val uuid = if (code == 0) {
            val uuidBean = TPGson.fromJson(pair.second, UuidBean::class.java)
            uuidBean?.uuid
        } else null
        // A non-zero code, or a body that gives no uuid, yields an empty uuid string.
        callback.invoke(code, uuid ?: "")
        MethodTrace.exit(92777)
    }
}
