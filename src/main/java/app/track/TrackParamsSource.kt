/*
 * Contract for anything that supplies string tracking parameters for a configuration.
 */
package app.track

import com.jaltatia.tpdatastatistics.bean.TrackConfigBean

interface TrackParamsSource {

    /**
     * @return 所有的值都会转为string, 所以请传入正确能toString的对象
     */
    fun getParams(config: TrackConfigBean): Map<String, String>?
}
