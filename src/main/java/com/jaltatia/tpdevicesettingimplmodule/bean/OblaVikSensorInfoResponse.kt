/*
 * Models a sensor-info reply whose JSON keys map, via SerializedName, to an error code, three
 * sensor bean lists and an encoded sensor data string. The raw string is kept as received, and
 * getSensorData turns it into a map when asked.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.google.gson.annotations.SerializedName
import java.util.LinkedHashMap

data class OblaVikSensorInfoResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("sensor_list")
    val sensorList: List<OblaVikSensorResponseInfoBean>? = null,
    @SerializedName("sensor_data")
    val sensorData: String? = null,
    @SerializedName("sensor_config_array")
    val sensorConfigArray: List<OblaVikSensorResponseInfoBean>? = null,
    @SerializedName("sensor_data_array")
    val sensorDataArray: List<OblaVikSensorResponseInfoBean>? = null,
    @SerializedName("warning_rules_array")
    val warningRulesArray: List<OblaVikSensorResponseInfoBean>? = null
) {
    // Decodes the sensor data string and parses it as a JSON map
    fun getSensorData(): Map<String, String>? {
        // The result comes from a LinkedHashMap, so key order matches the JSON, and toMap keeps
        // that order; toMap runs only if a map is returned.
        return TPGson.fromJson(
            sensorData?.decodeToUTF8(),
            LinkedHashMap<String, String>().javaClass
        )?.toMap()
    }
}
