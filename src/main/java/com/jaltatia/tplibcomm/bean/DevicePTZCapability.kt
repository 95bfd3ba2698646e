/*
 * Describes a device's pan, tilt and zoom abilities and carries them across Android Parcels. These
 * abilities are the move support flags, the pan, tilt and zoom ranges, and zoom multiple ranges
 * keyed by a type. The secondary constructor and writeToParcel must read and write the nine fields
 * in the same order, with each boolean stored as a single byte, or values shift into the wrong
 * fields. Zoom multiple ranges for a type are found by pairing positions in the type array with
 * positions in the range list.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

class DevicePTZCapability(val bRelativeMoveSupported: Boolean = false, val bAbsoluteMoveSupported: Boolean = false,
                          val positionPanRangeArray: FloatArray = FloatArray(0),
                          val positionTiltRangeArray: FloatArray = FloatArray(0),
                          val positionZoomRangeArray: FloatArray = floatArrayOf(0f, 0f, 0f),
                          val zoomMultipleRangeArray: FloatArray = floatArrayOf(0f, 0f, 0f),
                          val dynamicZoomMultipleRangeList: ArrayList<FloatArray> = ArrayList(),
                          val dynamicZoomMultipleTypeList: IntArray = intArrayOf(0),
                          val lockPTZSupported: Boolean = false) : Parcelable{

    init {
        MethodTrace.enter(51314)
        MethodTrace.exit(51314)
    }

    /**
     * Rebuilds the object from a Parcel in exactly the order writeToParcel used; a null array
     * falls back to the same default as the primary constructor.
     */
    constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            // Each array is created with the length stored in the parcel.
            parcel.createFloatArray() ?: FloatArray(0),
            parcel.createFloatArray() ?: FloatArray(0),
            parcel.createFloatArray() ?: floatArrayOf(0f, 0f, 0f),
            parcel.createFloatArray() ?: floatArrayOf(0f, 0f, 0f),
            // The list keeps the order in which the entries were written.
            ArrayList<FloatArray>().apply { parcel.readList(this, FloatArray::class.java.classLoader) },
            parcel.createIntArray() ?: intArrayOf(0),
            parcel.readByte() != 0.toByte()) {
        MethodTrace.enter(51368)
        MethodTrace.exit(51368)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Finds the first position of type in the type array and returns the range at that same
     * position in the range list, so the two must stay index-aligned; for example, types [1, 3]
     * with ranges [[1, 4], [1, 8]] give [1, 8] for type 3. A missing type, or a match past the end
     * of the range list, yields [0, 0]; with the defaults, type 0 matches but the list is empty,
     * so it also yields [0, 0].
     */
    fun getDynamicZoomMultipleRange(type: Int) : FloatArray {
        MethodTrace.enter(51387)
        var index = 0
        for(i in dynamicZoomMultipleTypeList) {
            if (type == i) {
                if(index < dynamicZoomMultipleRangeList.size) {
                    MethodTrace.exit(51387)
                    return dynamicZoomMultipleRangeList[index]
                }
                break
            }
            index++
        }
        MethodTrace.exit(51387)
        return floatArrayOf(0f, 0f)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        MethodTrace.enter(51411)
        dest?.let {
            it.writeByte(if (bRelativeMoveSupported) 1.toByte() else 0.toByte())
            it.writeByte(if (bAbsoluteMoveSupported) 1.toByte() else 0.toByte())
            it.writeFloatArray(positionPanRangeArray)
            it.writeFloatArray(positionTiltRangeArray)
            it.writeFloatArray(positionZoomRangeArray)
            it.writeFloatArray(zoomMultipleRangeArray)
            it.writeList(dynamicZoomMultipleRangeList)
            it.writeIntArray(dynamicZoomMultipleTypeList)
            it.writeByte(if (lockPTZSupported) 1.toByte() else 0.toByte())
        }
        MethodTrace.exit(51411)
    }

    companion object CREATOR : Parcelable.Creator<DevicePTZCapability> {
        init {
            MethodTrace.enter(51421)
            MethodTrace.exit(51421)
        }

        override fun createFromParcel(source: Parcel): DevicePTZCapability? {
            return DevicePTZCapability(source)
        }

        override fun newArray(size: Int): Array<DevicePTZCapability?> {
            return arrayOfNulls(size)
        }
    }

}
