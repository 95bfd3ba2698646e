/*
 * Holds one barrier entry of a robot map and passes it between processes through an Android
 * Parcel. writeToParcel writes ten values in a fixed order. The CREATOR companion's
 * createFromParcel hands the parcel to readBean, which reads the values back in that same order,
 * so a field that is added, removed or reordered must change on both sides together. equals,
 * hashCode and toString are written by hand so the location FloatArray is compared, hashed and
 * printed by content rather than by reference. Each method wraps its work in MethodTrace.enter and
 * exit, using the same id on every return path.
 */
package com.jaltatia.tprobotimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

/**
 * Every field is var, so hashCode changes when a field is mutated, and a bean changed while inside
 * a HashSet or used as a HashMap key can no longer be found there.
 */
data class RobotMapBarrierInfoBean(var barrierID: Int = 0,
                                   var location: FloatArray = floatArrayOf(),
                                   var type: Int = 0,
                                   var confidence: Int = 0,
                                   var xCoor: Int = 0,
                                   var yCoor: Int = 0,
                                   var height: Int = 0,
                                   var width: Int = 0,
                                   var fileID: String = "",
                                   var enabled: Boolean = false): Parcelable {

    init {
        MethodTrace.enter(15340)
        MethodTrace.exit(15340)
    }

    companion object CREATOR : Parcelable.Creator<RobotMapBarrierInfoBean> {
        fun readBean(parcel: Parcel): RobotMapBarrierInfoBean {
            MethodTrace.enter(15321)
            // The argument order matches writeToParcel: barrierID, location, type, confidence,
            // xCoor, yCoor, height, width, fileID, enabled. The !! assertions throw
            // NullPointerException if the parcel holds a null array or string at those positions.
            // Any non-zero int decodes as enabled = true.
            val bean = RobotMapBarrierInfoBean(parcel.readInt(), parcel.createFloatArray()!!, parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readString()!!, parcel.readInt() != 0)
            MethodTrace.exit(15321)
            return bean
        }


        /**
         * Every slot starts as null until the caller fills it.
         */
        fun newBeanArray(size: Int): Array<RobotMapBarrierInfoBean?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): RobotMapBarrierInfoBean {
            MethodTrace.enter(15325)
            val instance = readBean(parcel)
            MethodTrace.exit(15325)
            return instance
        }

        override fun newArray(size: Int): Array<RobotMapBarrierInfoBean?> {
            MethodTrace.enter(15323)
            val instanceArray = newBeanArray(size)
            MethodTrace.exit(15323)
            return instanceArray
        }
    }

    /**
     * Returning 0 declares that the flattened form carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(15481)
        if (this === other) {
            MethodTrace.exit(15481)
            return true
        }
        if (other !is RobotMapBarrierInfoBean) {
            MethodTrace.exit(15481)
            return false
        }

        if (barrierID != other.barrierID) {
            MethodTrace.exit(15481)
            return false
        }
        // A plain != on arrays compares references, so two beans read from identical parcels would
        // never be equal; contentEquals compares the floats element by element.
        if (!location.contentEquals(other.location)) {
            MethodTrace.exit(15481)
            return false
        }
        if (type != other.type) {
            MethodTrace.exit(15481)
            return false
        }
        if (confidence != other.confidence) {
            MethodTrace.exit(15481)
            return false
        }
        if (xCoor != other.xCoor) {
            MethodTrace.exit(15481)
            return false
        }
        if (yCoor != other.yCoor) {
            MethodTrace.exit(15481)
            return false
        }
        if (height != other.height) {
            MethodTrace.exit(15481)
            return false
        }
        if (width != other.width) {
            MethodTrace.exit(15481)
            return false
        }
        if (fileID != other.fileID) {
            MethodTrace.exit(15481)
            return false
        }
        val enabledEqual = enabled == other.enabled

        MethodTrace.exit(15481)
        return enabledEqual
    }

    override fun hashCode(): Int {
        MethodTrace.enter(15461)
        var result = barrierID.hashCode()
        // contentHashCode keeps the hash consistent with the content-based equals, so two arrays
        // holding the same floats add the same amount.
        result = 31 * result + location.contentHashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + confidence.hashCode()
        result = 31 * result + xCoor.hashCode()
        result = 31 * result + yCoor.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + fileID.hashCode()
        // The Boolean folds in as 1 or 0, the same encoding writeToParcel uses.
        result = 31 * result + (if (enabled) 1 else 0)
        MethodTrace.exit(15461)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(15450)
        // contentToString prints the location elements, for example [1.0, 2.0], instead of the
        // array's identity.
        val string =
            "RobotMapBarrierInfoBean(barrierID=$barrierID, location=${location.contentToString()}, type=$type, confidence=$confidence, xCoor=$xCoor, yCoor=$yCoor, height=$height, width=$width, fileID=$fileID, enabled=$enabled)"
        MethodTrace.exit(15450)
        return string
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(15500)
        parcel.writeInt(barrierID)
        parcel.writeFloatArray(location)
        parcel.writeInt(type)
        parcel.writeInt(confidence)
        parcel.writeInt(xCoor)
        parcel.writeInt(yCoor)
        parcel.writeInt(height)
        parcel.writeInt(width)
        parcel.writeString(fileID)
        // Parcel has no Boolean write here, so enabled is stored as 1 or 0, and readBean turns it
        // back with a != 0 check.
        parcel.writeInt(if (enabled) 1 else 0)
        MethodTrace.exit(15500)
    }

}
