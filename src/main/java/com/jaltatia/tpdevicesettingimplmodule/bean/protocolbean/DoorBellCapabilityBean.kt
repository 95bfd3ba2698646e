/*
 * Holds a doorbell's capability flags and limits as decoded from JSON through Gson, with each
 * property mapped to a snake_case key by @SerializedName. Every property is nullable and defaults
 * to null, so an absent key leaves it null rather than failing. The hand-written equals, hashCode
 * and toString cover the same thirteen properties in declaration order. Each of them pairs a
 * MethodTrace.enter with a MethodTrace.exit under its own id on every return path.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Integer fields keep the raw protocol values without interpreting them, so callers must treat
 * null (key missing) apart from any numeric value.
 */
data class DoorBellCapabilityBean(
    @SerializedName("hangup_supported")
    val hangupSupported : Int? = null,
    @SerializedName("ring_schedule_supported")
    val ringScheduleSupported : Int? = null,
    @SerializedName("ring_schedule_max_num")
    val ringScheduleMaxNum : Int? = null,

    @SerializedName("ring_volume_supported")
    val ringVolumeSupported : Int? = null,
    @SerializedName("ring_type")
    val ringType : ArrayList<Int>? = null,
    @SerializedName("dbr_schedule_supported")
    val dbrScheduleSupported : Int? = null,
    @SerializedName("combine_type")
    val combineType : Int? = null,
    @SerializedName("ring_enabled_supported")
    val ringEnabledSupported: Int? = null,
    @SerializedName("ring_outdoor_enabled_supported")
    val ringOutdoorEnabledSupported: Int? = null,
    @SerializedName("ring_outdoor_volume_supported")
    val ringOutdoorVolumeSupported : Int? = null,
    @SerializedName("ring_outdoor_type")
    val ringOutdoorType : ArrayList<Int>? = null,
    @SerializedName("ring_audio_usrdefine_capability")
    val ringAudioUsrDefineCapability: String? = null,
    @SerializedName("ring_audio_lib")
    val ringAudioLib: Int? = null

    ) {
    /**
     * Compares field by field and stops at the first mismatch, and two nulls count as equal. Both
     * list fields use list equality, so [1, 2] and [2, 1] differ, while two distinct lists with
     * the same elements in the same order match.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(49112)
        // Same reference short-circuits before any field is read.
        if (this === other) return true.also { MethodTrace.exit(49112)  }
        // Also rejects null and other types, including a DoorBellCapabilityRing that wraps an
        // equal bean.
        if (other !is DoorBellCapabilityBean) return false.also { MethodTrace.exit(49112)  }

        if (hangupSupported != other.hangupSupported) return false.also { MethodTrace.exit(49112)  }
        if (ringScheduleSupported != other.ringScheduleSupported) return false.also { MethodTrace.exit(49112)  }
        if (ringScheduleMaxNum != other.ringScheduleMaxNum) return false.also { MethodTrace.exit(49112)  }
        if (ringVolumeSupported != other.ringVolumeSupported) return false.also { MethodTrace.exit(49112)  }
        if (ringType != other.ringType) return false.also { MethodTrace.exit(49112)  }
        if (dbrScheduleSupported != other.dbrScheduleSupported) return false.also { MethodTrace.exit(49112)  }
        if (combineType != other.combineType) return false.also { MethodTrace.exit(49112)  }
        if (ringEnabledSupported != other.ringEnabledSupported) return false.also { MethodTrace.exit(49112)  }
        if (ringOutdoorEnabledSupported != other.ringOutdoorEnabledSupported) return false.also { MethodTrace.exit(49112)  }
        if (ringOutdoorVolumeSupported != other.ringOutdoorVolumeSupported) return false.also { MethodTrace.exit(49112)  }
        if (ringOutdoorType != other.ringOutdoorType) return false.also { MethodTrace.exit(49112)  }
        if (ringAudioUsrDefineCapability != other.ringAudioUsrDefineCapability) return false.also { MethodTrace.exit(49112)  }
        if (ringAudioLib != other.ringAudioLib) return false.also { MethodTrace.exit(49112)  }

        // Reached only when all thirteen fields matched. A field added to the constructor must be
        // checked above and hashed below, or equal beans could hash differently.
        MethodTrace.exit(49112)
        return true
    }

    /**
     * Folds each field's hash into the result with the multiplier 31 in declaration order, using 0
     * for null, so the result depends on field order. For example, hangupSupported=1 and
     * ringScheduleSupported=2 give 31 * 1 + 2 = 33 after the second step. Int arithmetic wraps
     * silently on overflow.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(49089)
        var result = hangupSupported?.hashCode() ?: 0
        result = 31 * result + (ringScheduleSupported?.hashCode() ?: 0)
        result = 31 * result + (ringScheduleMaxNum?.hashCode() ?: 0)
        result = 31 * result + (ringVolumeSupported?.hashCode() ?: 0)
        // The ArrayList hash depends on the elements and their order, matching the list equality
        // used in equals.
        result = 31 * result + (ringType?.hashCode() ?: 0)
        result = 31 * result + (dbrScheduleSupported?.hashCode() ?: 0)
        result = 31 * result + (combineType?.hashCode() ?: 0)
        result = 31 * result + (ringEnabledSupported?.hashCode() ?: 0)
        result = 31 * result + (ringOutdoorEnabledSupported?.hashCode() ?: 0)
        result = 31 * result + (ringOutdoorVolumeSupported?.hashCode() ?: 0)
        result = 31 * result + (ringOutdoorType?.hashCode() ?: 0)
        result = 31 * result + (ringAudioUsrDefineCapability?.hashCode() ?: 0)
        result = 31 * result + (ringAudioLib?.hashCode() ?: 0)
        MethodTrace.exit(49089)
        return result
    }

    /**
     * Builds the string before calling exit, so the trace exit comes before the return. Null
     * fields print as "null".
     */
    override fun toString(): String {
        MethodTrace.enter(49034)
        val tmpStr = "DoorBellCapabilityBean(hangupSupported=$hangupSupported, ringScheduleSupported=$ringScheduleSupported, ringScheduleMaxNum=$ringScheduleMaxNum, ringVolumeSupported=$ringVolumeSupported, ringType=$ringType, dbrScheduleSupported=$dbrScheduleSupported, combineType=$combineType, ringEnabledSupported=$ringEnabledSupported, ringOutdoorEnabledSupported=$ringOutdoorEnabledSupported, ringOutdoorVolumeSupported=$ringOutdoorVolumeSupported, ringOutdoorType=$ringOutdoorType, ringAudioUsrDefineCapability=$ringAudioUsrDefineCapability, ringAudioLib=$ringAudioLib)"
        MethodTrace.exit(49034)
        return tmpStr
    }

}
