/*
 * Parses a cloud reply as TpdsResponseBean and passes its data to the callback only when errorCode
 * is 0. In every other case the callback gets an empty string.
 */
package devicelist

import com.jaltatia.devicelistmanagerexport.bean.TpdsResponseBean
import com.jaltatia.gson.TPGson
import tracelog.MethodTrace

internal class TpdsResponseParser(private val callback: (optStr: String) -> Unit) : (Pair<Int, String>) -> Unit {
    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(15582)
        val response = TPGson.fromJson(pair.second, TpdsResponseBean::class.java)
        // A null or unparsed response counts as errorCode -1, so it also gives an empty string.
        val optStr = if ((response?.errorCode ?: -1) == 0) response?.data ?: "" else ""
        callback(optStr)
        MethodTrace.exit(15582)
    }
}
