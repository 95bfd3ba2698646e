/*
 * Describes which doorbell features a device reports, moves that set across Android Parcels, and
 * derives yes/no answers from it. writeToParcel and the nested Creator must handle all 23
 * properties in the same order, with booleans as 1/0 ints and the three IntArrays written and read
 * as length-prefixed arrays. equals and hashCode are written by hand so the IntArray properties
 * compare and hash by content. combineType holds one of the four COMBINE_TYPE values, and the
 * indoor/outdoor-setting and repeater helpers test it against those numbers as literals. Several
 * methods wrap their body in MethodTrace enter/exit calls sharing one id.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

/**
 * Values stored in combineType; the helper methods compare combineType with these same numbers
 * written as literals, so renumbering a constant here would not change their results.
 */
const val COMBINE_TYPE_POWER_SUPPLY_DOORBELL = 0
const val COMBINE_TYPE_WEAK_REPEATER_BATTERY_DOORBELL = 1
const val COMBINE_TYPE_NO_REPEATER_BATTERY_DOORBELL = 2
const val COMBINE_TYPE_STRONG_REPEATER_BATTERY_DOORBELL = 3

/**
 * Every boolean defaults to false and every Int to 0, while each IntArray defaults to a
 * one-element array holding 0, not an empty one; combineType 0 is the power-supply value, so a
 * default bean reports indoor settings as supported and outdoor settings as not.
 */
data class DoorbellCapabilityBean(val isSupportHangup: Boolean = false,
                                  val isSupportRingSchedule: Boolean = false,
                                  val isSupportRingVolume: Boolean = false,
                                  val isSupportRingType: Boolean = false,
                                  val maxRingScheduleNum: Int = 0,
                                  val ringTypeList: IntArray = intArrayOf(0),
                                  val combineType: Int = 0,
                                  val isSupportRingEnabled: Boolean = false,
                                  val isSupportRingOutdoorEnabled: Boolean = false,
                                  val isSupportRingOutdoorVolume: Boolean = false,
                                  val isSupportRingOutdoorType: Boolean = false,
                                  val ringOutdoorTypeList: IntArray = intArrayOf(0),
                                  val isSupportRingAudioLib: Boolean = false,
                                  val isSupportRingAudioRemoteUserDefine: Boolean = false,
                                  val isSupportMsgNotifySwitch: Boolean = false,
                                  val isUnsupportRing: Boolean = false,
                                  val isUnsupportRingOutdoor: Boolean = false,
                                  val isUnsupportBatteryStatus: Boolean = false,
                                  val isSupportForceInitialize: Boolean = false,
                                  val forceInitializeStepsList: IntArray = intArrayOf(0),
                                  val isSupportWechatCall: Boolean = false,
                                  val isSupportVoiceMessage: Boolean = false,
                                  val isUnSupportPairIndoorRing: Boolean = false): Parcelable {


    // Only records trace entry and exit; no property is checked, so any combineType or a negative
    // maxRingScheduleNum is accepted as given.
    init {
        MethodTrace.enter(52169)
        MethodTrace.exit(52169)
    }

    // The write order here is the read order in Creator.createFromParcel; adding, removing or
    // moving a property needs the same change there or every later value is read into the wrong
    // property.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        MethodTrace.enter(52940)
        dest.writeInt(if(isSupportHangup) 1 else 0)
        dest.writeInt(if(isSupportRingSchedule) 1 else 0)
        dest.writeInt(if (isSupportRingVolume) 1 else 0)
        dest.writeInt(if(isSupportRingType) 1 else 0)
        dest.writeInt(maxRingScheduleNum)
        // writeIntArray writes the length first and then the elements, which createIntArray reads
        // back as a whole array.
        dest.writeIntArray(ringTypeList)
        dest.writeInt(combineType)
        dest.writeInt(if (isSupportRingEnabled) 1 else 0)
        dest.writeInt(if (isSupportRingOutdoorEnabled) 1 else 0)
        dest.writeInt(if (isSupportRingOutdoorVolume) 1 else 0)
        dest.writeInt(if(isSupportRingOutdoorType) 1 else 0)
        dest.writeIntArray(ringOutdoorTypeList)
        dest.writeInt(if(isSupportRingAudioLib) 1 else 0)
        dest.writeInt(if(isSupportRingAudioRemoteUserDefine) 1 else 0)
        dest.writeInt(if(isSupportMsgNotifySwitch) 1 else 0)
        dest.writeInt(if (isUnsupportRing) 1 else 0)
        dest.writeInt(if (isUnsupportRingOutdoor) 1 else 0)
        dest.writeInt(if (isUnsupportBatteryStatus) 1 else 0)
        dest.writeInt(if (isSupportForceInitialize) 1 else 0)
        dest.writeIntArray(forceInitializeStepsList)
        dest.writeInt(if (isSupportWechatCall) 1 else 0)
        dest.writeInt(if (isSupportVoiceMessage) 1 else 0)
        dest.writeInt(if (isUnSupportPairIndoorRing) 1 else 0)
        MethodTrace.exit(52940)
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        // Every return path calls MethodTrace.exit with the same id as the enter call, so a new
        // early return must do the same.
        MethodTrace.enter(52342)
        if (this === other) {
            MethodTrace.exit(52342)
            return true
        }
        // A null other gives a null javaClass, so null is never equal to a bean.
        if (javaClass != other?.javaClass) {
            MethodTrace.exit(52342)
            return false
        }
        other as DoorbellCapabilityBean
        // Covers every constructor property; a property added to the class must be added here and
        // in hashCode, or equal beans could hash differently or different beans compare equal.
        val isEqual = isSupportHangup == other.isSupportHangup
                && isSupportRingSchedule == other.isSupportRingSchedule
                && isSupportRingVolume == other.isSupportRingVolume
                && isSupportRingType == other.isSupportRingType
                && maxRingScheduleNum == other.maxRingScheduleNum
                && ringTypeList.contentEquals(other.ringTypeList)
                && combineType == other.combineType
                && isSupportRingEnabled == other.isSupportRingEnabled
                && isSupportRingOutdoorEnabled == other.isSupportRingOutdoorEnabled
                && isSupportRingOutdoorVolume == other.isSupportRingOutdoorVolume
                && isSupportRingOutdoorType == other.isSupportRingOutdoorType
                && ringOutdoorTypeList.contentEquals(other.ringOutdoorTypeList)
                && isSupportRingAudioLib == other.isSupportRingAudioLib
                && isSupportRingAudioRemoteUserDefine == other.isSupportRingAudioRemoteUserDefine
                && isSupportMsgNotifySwitch == other.isSupportMsgNotifySwitch
                && isUnsupportRing == other.isUnsupportRing
                && isUnsupportRingOutdoor == other.isUnsupportRingOutdoor
                && isUnsupportBatteryStatus == other.isUnsupportBatteryStatus
                && isSupportForceInitialize == other.isSupportForceInitialize
                && forceInitializeStepsList.contentEquals(other.forceInitializeStepsList)
                && isSupportWechatCall == other.isSupportWechatCall
                && isSupportVoiceMessage == other.isSupportVoiceMessage
                && isUnSupportPairIndoorRing == other.isUnSupportPairIndoorRing
        MethodTrace.exit(52342)
        return isEqual
    }

    override fun hashCode(): Int {
        MethodTrace.enter(52390)
        // Standard 31-multiplier chain; on the JVM a Boolean hashes to 1231 for true and 1237 for
        // false, so isSupportHangup true and isSupportRingSchedule false give 31 * 1231 + 1237 =
        // 39398 after two steps, and overflow later simply wraps.
        var result = isSupportHangup.hashCode()
        result = 31 * result + isSupportRingSchedule.hashCode()
        result = 31 * result + isSupportRingVolume.hashCode()
        result = 31 * result + isSupportRingType.hashCode()
        result = 31 * result + maxRingScheduleNum
        // contentHashCode matches the contentEquals used in equals, so two beans holding arrays
        // with the same elements get the same hash.
        result = 31 * result + ringTypeList.contentHashCode()
        result = 31 * result + combineType
        result = 31 * result + isSupportRingEnabled.hashCode()
        result = 31 * result + isSupportRingOutdoorEnabled.hashCode()
        result = 31 * result + isSupportRingOutdoorVolume.hashCode()
        result = 31 * result + isSupportRingOutdoorType.hashCode()
        result = 31 * result + ringOutdoorTypeList.contentHashCode()
        result = 31 * result + isSupportRingAudioLib.hashCode()
        result = 31 * result + isSupportRingAudioRemoteUserDefine.hashCode()
        result = 31 * result + isSupportMsgNotifySwitch.hashCode()
        result = 31 * result + isUnsupportRing.hashCode()
        result = 31 * result + isUnsupportRingOutdoor.hashCode()
        result = 31 * result + isUnsupportBatteryStatus.hashCode()
        result = 31 * result + isSupportForceInitialize.hashCode()
        result = 31 * result + forceInitializeStepsList.contentHashCode()
        result = 31 * result + isSupportWechatCall.hashCode()
        result = 31 * result + isSupportVoiceMessage.hashCode()
        result = 31 * result + isUnSupportPairIndoorRing.hashCode()
        MethodTrace.exit(52390)
        return result
    }

    // True for every combineType except 2 (no repeater battery doorbell), including values outside
    // the four constants.
    fun isSupportIndoorSetting() = combineType != 2

    // False only for combineType 0 (power supply doorbell); any other value, even an unknown one,
    // returns true.
    fun isSupportOutdoorSetting() = combineType != 0

    // Needs the ring not to be unsupported both indoors and outdoors, plus at least one of six
    // ring or audio flags; isSupportRingEnabled and isSupportRingOutdoorEnabled play no part.
    // Example: isUnsupportRing true, isUnsupportRingOutdoor false and isSupportRingVolume true
    // give true.
    fun isSupportSoundSetting() : Boolean {
        MethodTrace.enter(52267)
        val isSupportSoundSetting = !isUnSupportDoorbellRing() && (isSupportRingType
                || isSupportRingVolume
                || isSupportRingSchedule
                || isSupportRingOutdoorType
                || isSupportRingOutdoorVolume
                || isSupportRingAudioLib)
        MethodTrace.exit(52267)
        return isSupportSoundSetting
    }

    // Matches only COMBINE_TYPE_WEAK_REPEATER_BATTERY_DOORBELL.
    fun isWeakRepeaterBatteryDoorbell() = combineType == 1

    // Matches only COMBINE_TYPE_NO_REPEATER_BATTERY_DOORBELL.
    fun isNoRepeaterBatteryDoorbell() = combineType == 2

    // True for the weak (1) and strong (3) repeater battery types; power supply (0) and no
    // repeater (2) give false.
    fun isRepeaterBatteryDoorbell() = combineType == 1 || combineType == 3

    // True only when both the indoor and outdoor ring are unsupported; either one alone returns
    // false.
    fun isUnSupportDoorbellRing() : Boolean {
        return isUnsupportRing && isUnsupportRingOutdoor
    }

    // Reads values in exactly the order writeToParcel wrote them, since a Parcel holds no names,
    // only a sequence of values.
    class Creator : Parcelable.Creator<DoorbellCapabilityBean> {
        override fun createFromParcel(parcel: Parcel): DoorbellCapabilityBean {
            MethodTrace.enter(52123)
            val isSupportHangup = parcel.readInt() != 0
            val isSupportRingSchedule = parcel.readInt() != 0
            val isSupportRingVolume = parcel.readInt() != 0
            val isSupportRingType = parcel.readInt() != 0
            val maxRingScheduleNum = parcel.readInt()
            // The non-null assertion depends on writeToParcel always writing a real array, which
            // holds because the array properties are non-nullable.
            val ringTypeList = parcel.createIntArray()!!
            val combineType = parcel.readInt()
            val isSupportRingEnabled = parcel.readInt() != 0
            val isSupportRingOutdoorEnabled = parcel.readInt() != 0
            val isSupportRingOutdoorVolume = parcel.readInt() != 0
            val isSupportRingOutdoorType = parcel.readInt() != 0
            val ringOutdoorTypeList = parcel.createIntArray()!!
            val isSupportRingAudioLib = parcel.readInt() != 0
            val isSupportRingAudioRemoteUserDefine = parcel.readInt() != 0
            val isSupportMsgNotifySwitch = parcel.readInt() != 0
            val isUnsupportRing = parcel.readInt() != 0
            val isUnsupportRingOutdoor = parcel.readInt() != 0
            val isUnsupportBatteryStatus = parcel.readInt() != 0
            val isSupportForceInitialize = parcel.readInt() != 0
            val forceInitializeStepsList = parcel.createIntArray()!!
            val isSupportWechatCall = parcel.readInt() != 0
            val isSupportVoiceMessage = parcel.readInt() != 0
            val isUnSupportPairIndoorRing = parcel.readInt() != 0
            // Arguments are passed by position, so their order must follow the constructor's
            // parameter order; swapping two booleans would still compile but fill the wrong
            // properties.
            val bean = DoorbellCapabilityBean(isSupportHangup,
                    isSupportRingSchedule,
                    isSupportRingVolume,
                    isSupportRingType,
                    maxRingScheduleNum,
                    ringTypeList,
                    combineType,
                    isSupportRingEnabled,
                    isSupportRingOutdoorEnabled,
                    isSupportRingOutdoorVolume,
                    isSupportRingOutdoorType,
                    ringOutdoorTypeList,
                    isSupportRingAudioLib,
                    isSupportRingAudioRemoteUserDefine,
                    isSupportMsgNotifySwitch,
                    isUnsupportRing,
                    isUnsupportRingOutdoor,
                    isUnsupportBatteryStatus,
                    isSupportForceInitialize,
                    forceInitializeStepsList,
                    isSupportWechatCall,
                    isSupportVoiceMessage,
                    isUnSupportPairIndoorRing)
            MethodTrace.exit(52123)
            return bean
        }

        /**
         * The array starts with every slot null.
         */
        override fun newArray(size: Int): Array<DoorbellCapabilityBean?> {
            MethodTrace.enter(52125)
            MethodTrace.exit(52125)
            return arrayOfNulls(size)
        }
    }

    // Android finds a Parcelable's creator through a static field named CREATOR, which @JvmField
    // exposes as a plain static field; the init block assigns it once, when the class is loaded.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DoorbellCapabilityBean>
        init {
            MethodTrace.enter(52945)
            CREATOR = Creator()
            MethodTrace.exit(52945)
        }
    }


}
