/*
 * Builds tracking parameters by evaluating each data path of a TrackConfigBean against one
 * entrance object and turning the values into strings.
 */
package app.track

import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdatastatistics.bean.DataPathParseException
import com.jaltatia.tpdatastatistics.bean.TrackConfigBean
import tracelog.MethodTrace

class TrackDataCollector(entranceObj: Any): TrackParamsSource {

    private val entranceObj = entranceObj

    override fun getParams(config: TrackConfigBean): Map<String, String>? {
        MethodTrace.enter(47199)
        val params = HashMap<String, Any?>()
        // Paths run in the map's iteration order, and each sees the params gathered so far, so a
        // later path can use an earlier key's value. A path that fails to parse is reported with
        // the event ID and key, and its key is left out.
        config.dataPaths?.forEach { trackParams ->
            try {
                val result = TrackDataPath.create(trackParams.value, params).evaluate(entranceObj)
                params[trackParams.key] = result
            } catch (pathParseException: DataPathParseException) {
                pathParseException.eventID = config.eventID ?: ""
                pathParseException.paramName = trackParams.key
                DataRecordUtils.trackEventWithPath("App.Track.DataPathExc", "", pathParseException.toParams())
            }
        }
        val newParams = HashMap<String, String>().apply {
            params.forEach {
                // Booleans, Ints, Floats, Longs and Strings keep their text, and null becomes
                // "null". Any other value is replaced by its class's simple name, e.g. a Double
                // becomes "Double".
                put(it.key, if (it.value is Boolean || it.value is Int || it.value is Float || it.value is Long || it.value is String || it.value == null) it.value.toString() else it.value?.javaClass?.simpleName.toString())
            }
        }
        // An empty map is returned as null.
        val result = if (newParams.isEmpty()) null else newParams
        MethodTrace.exit(47199)
        return result
    }
}
