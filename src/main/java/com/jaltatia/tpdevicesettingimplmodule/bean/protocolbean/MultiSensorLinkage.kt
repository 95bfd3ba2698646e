/*
 * Converts the Gson-parsed multi_sensor_linkage section into lists of MultiSensorLinkageBean. Each
 * getter reads only its own list field, with no shared state. Within each map of that list it
 * takes the first key carrying that list's prefix, parses the digits after the prefix as the
 * sensor id, maps "on" to enabled and turns the linked sensor strings into an int array. The
 * tracking config and calibration status pass through untouched.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.tpdevicesettingimplmodule.bean.MultiSensorLinkageBean
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class MultiSensorLinkage(
    @SerializedName("panorama_closeup_linkage")
    val panoramaCloseupLinkage: List<Map<String, LinkageBean>>? = null,
    @SerializedName("panorama_stitching_linkage")
    val panoramaStitchingLinkage: List<Map<String, LinkageBean>>? = null,
    @SerializedName("panoramic_tracking_config")
    val panoramicTrackingConfig: PanoramicTrackingConfigBean? = null,
    @SerializedName("whole_calib_status")
    val wholeCalibStatus: WholeCalibStatus? = null
) {
    /**
     * Returns null when the field is absent, and an empty list when it is present but has no
     * matching entries.
     */
    fun getCloseupLinkageBeanList(): ArrayList<MultiSensorLinkageBean>? {
        MethodTrace.enter(60034)

        var resultList: ArrayList<MultiSensorLinkageBean>? = null
        panoramaCloseupLinkage?.let {
            resultList = ArrayList()
            for (linkageSensorObj in it) {
                for (entry in linkageSensorObj.entries) {

                    //筛选每个视野联动的数据
                    if (entry.key.startsWith("panorama_closeup_linkage_")) {
                        try {
                            //panorama_closeup_linkage_x
                            val sensorId = entry.key.substring(25).toInt()
                            val linkageBean = MultiSensorLinkageBean(
                                sensorId,
                                entry.value.enabled == "on"
                            )
                            // A null sensor list leaves the id array null; one non-numeric id
                            // throws and drops the whole bean.
                            linkageBean.linkageSensorIdList =
                                entry.value.linkageSensorList?.map { valueStr ->
                                    valueStr.toInt()
                                }?.toIntArray()

                            resultList?.add(linkageBean)
                        } catch (e: NumberFormatException) {
                            // A bad id is only logged, so that map adds nothing to the result.
                            e.printStackTrace()
                        }
                        // Stops at the first prefixed key, so each map yields at most one bean.
                        break
                    }
                }
            }
        }

        MethodTrace.exit(60034)
        return resultList
    }

    /**
     * Same walk as the close-up getter, over the stitching list.
     */
    fun getStitchingLinkageBeanList(): ArrayList<MultiSensorLinkageBean>? {
        MethodTrace.enter(60094)

        var resultList: ArrayList<MultiSensorLinkageBean>? = null
        panoramaStitchingLinkage?.let {
            resultList = ArrayList()
            for (linkageSensorObj in it) {
                for (entry in linkageSensorObj.entries) {
                    if (entry.key.startsWith("panorama_stitching_linkage_")) {
                        try {
                            //panorama_stitching_linkage_x
                            val sensorId = entry.key.substring(27).toInt()
                            val linkageBean = MultiSensorLinkageBean(
                                sensorId,
                                entry.value.enabled == "on"
                            )
                            linkageBean.linkageSensorIdList =
                                entry.value.linkageSensorList?.map { valueStr ->
                                    valueStr.toInt()
                                }?.toIntArray()
                            resultList?.add(linkageBean)
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                        break
                    }
                }
            }
        }

        MethodTrace.exit(60094)
        return resultList
    }
}
