/*
 * Handles a metric query's (code, body) result. On code 0 it parses the body, stores chart points
 * for each of the sensor's variables in the shared repository, and then reports a result code.
 */
package devicesetting

import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikChartPointModel
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikMonitorDataResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import tracelog.MethodTrace

class SensorMetricsParser(
    private val onResult: (Int) -> Unit,
    private val sensorInfo: OblaVikSensorInfoBean
) : Function1<Pair<Int, String?>, Unit> {
    override fun invoke(pair: Pair<Int, String?>) {
        MethodTrace.enter(96266)
        // Only code 0 is parsed; any other code goes to onResult unchanged.
        if (pair.first == 0) {
            val response =
                TPGson.fromJson(pair.second, OblaVikMonitorDataResponse::class.java)
            // A body that fails to parse or has no metric map reports -1, and nothing is stored.
            if (response == null || response.metricValueList == null) {
                onResult(-1)
            } else {
                // Keys missing from the response are skipped and leave the repository alone for
                // that key; present keys get a fresh list filled by setChartPoints and stored
                // under that key.
                for (key in sensorInfo.variableTypeList) {
                    response.metricValueList[key]?.let { list ->
                        OblaVikRepository.chartPointsByKey
                            .put(
                                key,
                                mutableListOf<OblaVikChartPointModel>().apply {
                                    OblaVikRepository.setChartPoints(
                                        this,
                                        list
                                    )
                                })
                    }
                }
                // Reports 0 even when no variable key matched.
                onResult(0)
            }
        } else {
            onResult(pair.first)
        }
        MethodTrace.exit(96266)
    }
}
