/*
 * Describes one forbidden area of a robot map as an id plus four corner points, each held in a
 * FloatArray. equals, hashCode and toString are written by hand so all four arrays are compared,
 * hashed and printed by content. Members generated for a data class would instead use the arrays'
 * references, making two beans with identical corners unequal. Each overridden method wraps its
 * work in MethodTrace.enter and exit with one id on every return path.
 */
package com.jaltatia.tprobotimplmodule.bean

import tracelog.MethodTrace

/**
 * Each corner defaults to an empty array, and no code here checks array length, so a corner may
 * hold any number of coordinates.
 */
data class RobotMapForbidInfoBean(var forbidAreaID: Int = 0,
                                  var pointUpperLeft: FloatArray = floatArrayOf(),
                                  var pointLowerLeft: FloatArray = floatArrayOf(),
                                  var pointUpperRight: FloatArray = floatArrayOf(),
                                  var pointLowerRight: FloatArray = floatArrayOf()) {

    init {
        MethodTrace.enter(15555)
        MethodTrace.exit(15555)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(15622)
        if (this === other) {
            MethodTrace.exit(15622)
            return true
        }
        if (other !is RobotMapForbidInfoBean) {
            MethodTrace.exit(15622)
            return false
        }

        if (forbidAreaID != other.forbidAreaID) {
            MethodTrace.exit(15622)
            return false
        }
        // Corners are checked in the order upper left, lower left, upper right, lower right, and
        // the first mismatch returns false without examining the rest.
        if (!pointUpperLeft.contentEquals(other.pointUpperLeft)) {
            MethodTrace.exit(15622)
            return false
        }
        if (!pointLowerLeft.contentEquals(other.pointLowerLeft)) {
            MethodTrace.exit(15622)
            return false
        }
        if (!pointUpperRight.contentEquals(other.pointUpperRight)) {
            MethodTrace.exit(15622)
            return false
        }
        if (!pointLowerRight.contentEquals(other.pointLowerRight)) {
            MethodTrace.exit(15622)
            return false
        }

        MethodTrace.exit(15622)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(15610)
        var result = forbidAreaID.hashCode()
        // Each step multiplies the running value by 31 before adding the next corner's content
        // hash, so the same points placed in different corner slots usually give different hashes.
        result = 31 * result + pointUpperLeft.contentHashCode()
        result = 31 * result + pointLowerLeft.contentHashCode()
        result = 31 * result + pointUpperRight.contentHashCode()
        result = 31 * result + pointLowerRight.contentHashCode()
        MethodTrace.exit(15610)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(15607)
        // With the default empty arrays, each corner prints as [].
        val string =
            "RobotMapForbidInfoBean(forbidAreaID=$forbidAreaID, pointUpperLeft=${pointUpperLeft.contentToString()}, pointLowerLeft=${pointLowerLeft.contentToString()}, pointUpperRight=${pointUpperRight.contentToString()}, pointLowerRight=${pointLowerRight.contentToString()})"
        MethodTrace.exit(15607)
        return string
    }
}
