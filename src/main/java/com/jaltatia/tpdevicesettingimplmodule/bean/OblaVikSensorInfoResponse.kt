package com.jaltatia.tpdevicesettingimplmodule.bean

import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.google.gson.annotations.SerializedName as JsonKeyName
import java.util.LinkedHashMap

data class OblaVikSensorInfoResponse(
    @JsonKeyName("error_code")
    val errorCode: Int? = null,
    @JsonKeyName("sensor_list")
    val sensorList: List<OblaVikSensorResponseInfoBean>? = null,
    @JsonKeyName("sensor_data")
    val sensorData: String? = null,
    @JsonKeyName("sensor_config_array")
    val sensorConfigArray: List<OblaVikSensorResponseInfoBean>? = null,
    @JsonKeyName("sensor_data_array")
    val sensorDataArray: List<OblaVikSensorResponseInfoBean>? = null,
    @JsonKeyName("warning_rules_array")
    val warningRulesArray: List<OblaVikSensorResponseInfoBean>? = null
) {
    // Decodes the sensor data string and parses it as a JSON map
    fun getSensorData(): Map<String, String>? {
        // A null sensorData makes the JSON source null; whatever map comes back is copied by
        // toMap, so callers get a read-only view and never the parsed LinkedHashMap itself.
        return TPGson.fromJson(
            sensorData?.decodeToUTF8(),
            LinkedHashMap<String, String>().javaClass
        )?.toMap()
    }
}
