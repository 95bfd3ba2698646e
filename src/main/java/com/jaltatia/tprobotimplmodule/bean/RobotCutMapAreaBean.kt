/*
 * Holds two float-array points and an integer areaID.
 */
package com.jaltatia.tprobotimplmodule.bean

data class RobotCutMapAreaBean(var pointOne: FloatArray = FloatArray(0), var pointTwo: FloatArray = FloatArray(0), var areaID: Int = 0) {

    /**
     * False for the empty defaults; true only when both arrays have exactly two entries.
     */
    val hasTwoPoint: Boolean
        get() {
            return pointOne.size == 2 && pointTwo.size == 2
        }

}
