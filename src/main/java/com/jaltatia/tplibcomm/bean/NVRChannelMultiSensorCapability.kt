/*
 * Describes one channel's sensor and linkage capability and carries it across Android Parcels. The
 * linkage checks read linkageSupportType, and for type 5 they also need both calibration and
 * manual tracking. writeToParcel and CREATOR.createFromParcel must agree on field order: seven
 * ints with booleans stored as 1 or 0, then the int array.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class NVRChannelMultiSensorCapability constructor(val channelID:Int = 1,
                                                       val sensorID:Int = 1,
                                                       val sensorCount:Int = 2,
                                                       val supportCalibration: Boolean = false,
                                                       val supportManualTracking: Boolean = false,
                                                       val sensorType:Int = 2,
                                                       val linkageSupportType:Int = 0,
                                                       val channelGroup:IntArray = intArrayOf()
): Parcelable {
    init {
        MethodTrace.enter(57359)
        MethodTrace.exit(57359)
    }

    // Linkage type 2: double-sensor gun-ball linkage
    fun isDoubleSensorGunBallDevice() = linkageSupportType == 2

    // Linkage type 5: multi-sensor gun-ball linkage, needs calibration and manual tracking
    fun isMultiSensorGunBallDevice() = linkageSupportType == 5 &&
            supportCalibration && supportManualTracking

    /**
     * True when either linkage check passes. For example, type 2 alone gives true, and type 5 with
     * calibration and manual tracking both true gives true. Type 5 with either flag false gives
     * false.
     */
    fun isGunBallDevice(): Boolean {
        MethodTrace.enter(57391)
        val isMultiSensorGunBallDevice =
                isDoubleSensorGunBallDevice() || isMultiSensorGunBallDevice()
        MethodTrace.exit(57391)
        return isMultiSensorGunBallDevice
    }

    /**
     * Writes fields in constructor order, turning booleans into 1 or 0 so the reader can rebuild
     * them with != 0. Reordering here without also changing createFromParcel puts values in the
     * wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(57469)
        parcel.writeInt(channelID)
        parcel.writeInt(sensorID)
        parcel.writeInt(sensorCount)
        parcel.writeInt(if (supportCalibration) 1 else 0)
        parcel.writeInt(if (supportManualTracking) 1 else 0)
        parcel.writeInt(sensorType)
        parcel.writeInt(linkageSupportType)
        parcel.writeIntArray(channelGroup)
        MethodTrace.exit(57469)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NVRChannelMultiSensorCapability> {
        init {
            MethodTrace.enter(57471)
            MethodTrace.exit(57471)
        }

        /**
         * Arguments are read by position, in the order writeToParcel wrote them, and any nonzero
         * int becomes true. The !! throws if createIntArray returns null.
         */
        override fun createFromParcel(parcel: Parcel): NVRChannelMultiSensorCapability {
            MethodTrace.enter(57340)
            return NVRChannelMultiSensorCapability(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.createIntArray()!!).also {
                MethodTrace.exit(57340)
            }
        }

        override fun newArray(size: Int): Array<NVRChannelMultiSensorCapability?> {
            return arrayOfNulls(size)
        }
    }
}
