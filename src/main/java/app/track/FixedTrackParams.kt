/*
 * Supplies the same parameter map, possibly null, for every track configuration and ignores the
 * config it is given.
 */
package app.track

import com.jaltatia.tpdatastatistics.bean.TrackConfigBean
import tracelog.MethodTrace

class FixedTrackParams(params: Map<String, String>?) : TrackParamsSource {

    private val params = params

    override fun getParams(config: TrackConfigBean): Map<String, String>? {
        MethodTrace.enter(47219)
        val result = params
        MethodTrace.exit(47219)
        return result
    }

}
