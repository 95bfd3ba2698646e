/*
 * Describes what video options a device offers and combines two such descriptions. Each list field
 * holds the options a device offers. equals, hashCode and toString are overridden so the arrays
 * are compared, hashed and printed by their contents rather than by reference. unionBean returns a
 * fresh bean with every option from either side, while mergeBean keeps each of this bean's fields
 * and uses the other bean's only where this one is empty.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class DeviceVideoCapabilityBean(
    val encodeTypeArray: IntArray = intArrayOf(),
    val resolutionStrList: ArrayList<String> = arrayListOf(),
    val bitrateTypeStrList: ArrayList<String> = arrayListOf(),
    val qualityArray: IntArray = intArrayOf(),
    val frameRateArray: IntArray = intArrayOf(),
    val bitrateArray: LongArray = longArrayOf(),
    val supportSmartCodec: Boolean = false,
    val digitalQualityRange: IntArray = intArrayOf()
) {
    /**
     * Trace calls are paired here and in every method, with an exit placed before each return so
     * every path closes the entry it opened.
     */
    init {
        MethodTrace.enter(17132)
        MethodTrace.exit(17132)
    }

    /**
     * Array fields are compared with contentEquals because array == compares references, so two
     * beans built from the same values would otherwise differ. The lists use their own
     * element-wise equality. The class check demands the exact class, so null or any other type
     * gives false.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(17187)
        if (this === other) {
            MethodTrace.exit(17187)
            return true
        }
        if (other?.javaClass != DeviceVideoCapabilityBean::class.java) {
            MethodTrace.exit(17187)
            return false
        }
        other as DeviceVideoCapabilityBean
        if (!encodeTypeArray.contentEquals(other.encodeTypeArray)) {
            MethodTrace.exit(17187)
            return false
        }
        if (resolutionStrList != other.resolutionStrList) {
            MethodTrace.exit(17187)
            return false
        }
        if (bitrateTypeStrList != other.bitrateTypeStrList) {
            MethodTrace.exit(17187)
            return false
        }
        if (!qualityArray.contentEquals(other.qualityArray)) {
            MethodTrace.exit(17187)
            return false
        }
        if (!frameRateArray.contentEquals(other.frameRateArray)) {
            MethodTrace.exit(17187)
            return false
        }
        if (!bitrateArray.contentEquals(other.bitrateArray)) {
            MethodTrace.exit(17187)
            return false
        }
        if (supportSmartCodec != other.supportSmartCodec) {
            MethodTrace.exit(17187)
            return false
        }
        if (!digitalQualityRange.contentEquals(other.digitalQualityRange)) {
            MethodTrace.exit(17187)
            return false
        }
        MethodTrace.exit(17187)
        return true
    }

    /**
     * Mixes each field's hash with the factor 31 in field order, using contentHashCode for arrays
     * so that beans equal under equals always hash equal.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(17204)
        var result = encodeTypeArray.contentHashCode()
        result = 31 * result + resolutionStrList.hashCode()
        result = 31 * result + bitrateTypeStrList.hashCode()
        result = 31 * result + qualityArray.contentHashCode()
        result = 31 * result + frameRateArray.contentHashCode()
        result = 31 * result + bitrateArray.contentHashCode()
        result = 31 * result + supportSmartCodec.hashCode()
        result = 31 * result + digitalQualityRange.contentHashCode()
        MethodTrace.exit(17204)
        return result
    }

    // Combines the capabilities of both beans; numeric values are deduplicated and sorted.
    fun unionBean(other: DeviceVideoCapabilityBean): DeviceVideoCapabilityBean {
        // Each numeric array passes through a set, which drops duplicates, and is then sorted
        // ascending; for example frame rates [25, 15] and [30, 15] give [15, 25, 30]. The string
        // lists are not sorted: union keeps this bean's entries in their order, then appends the
        // other bean's entries not already present. Smart codec support is true if either side has
        // it.
        MethodTrace.enter(17284)
        val result = DeviceVideoCapabilityBean(
            encodeTypeArray = encodeTypeArray.toSet().union(other.encodeTypeArray.toSet()).toIntArray().sortedArray(),
            resolutionStrList = ArrayList(resolutionStrList.union(other.resolutionStrList.toSet())),
            bitrateTypeStrList = ArrayList(bitrateTypeStrList.union(other.bitrateTypeStrList.toSet())),
            qualityArray = qualityArray.toSet().union(other.qualityArray.toSet()).toIntArray().sortedArray(),
            frameRateArray = frameRateArray.toSet().union(other.frameRateArray.toSet()).toIntArray().sortedArray(),
            bitrateArray = bitrateArray.toSet().union(other.bitrateArray.toSet()).toLongArray().sortedArray(),
            supportSmartCodec = supportSmartCodec || other.supportSmartCodec,
            digitalQualityRange = digitalQualityRange.toSet().union(other.digitalQualityRange.toSet()).toIntArray().sortedArray()
        )
        MethodTrace.exit(17284)
        return result
    }

    // Keeps this bean's values, taking the other bean's ones where this bean has none.
    fun mergeBean(other: DeviceVideoCapabilityBean): DeviceVideoCapabilityBean {
        // Emptiness is checked per field, so a non-empty field wins even when the other bean holds
        // more values; this quality [1] and other [1, 2, 3] give [1]. The chosen arrays and lists
        // are the same objects as in the inputs, not copies, so later changes to a shared list
        // show in both beans. Smart codec support is true when either bean has it.
        MethodTrace.enter(17259)
        val result = DeviceVideoCapabilityBean(
            encodeTypeArray = if (encodeTypeArray.isEmpty()) other.encodeTypeArray else encodeTypeArray,
            resolutionStrList = if (resolutionStrList.isEmpty()) other.resolutionStrList else resolutionStrList,
            bitrateTypeStrList = if (bitrateTypeStrList.isEmpty()) other.bitrateTypeStrList else bitrateTypeStrList,
            qualityArray = if (qualityArray.isEmpty()) other.qualityArray else qualityArray,
            frameRateArray = if (frameRateArray.isEmpty()) other.frameRateArray else frameRateArray,
            bitrateArray = if (bitrateArray.isEmpty()) other.bitrateArray else bitrateArray,
            supportSmartCodec = other.supportSmartCodec || supportSmartCodec,
            digitalQualityRange = if (digitalQualityRange.isNotEmpty()) digitalQualityRange else other.digitalQualityRange
        )
        MethodTrace.exit(17259)
        return result
    }

    /**
     * Arrays are printed with contentToString, so their elements appear instead of an array
     * identity.
     */
    override fun toString(): String {
        MethodTrace.enter(17336)
        val result = buildString {
            append("DeviceVideoCapabilityBean(encodeTypeArray=")
            append(encodeTypeArray.contentToString())
            append(", resolutionStrList=")
            append(resolutionStrList)
            append(", bitrateTypeStrList=")
            append(bitrateTypeStrList)
            append(", qualityArray=")
            append(qualityArray.contentToString())
            append(", frameRateArray=")
            append(frameRateArray.contentToString())
            append(", bitrateArray=")
            append(bitrateArray.contentToString())
            append(", supportSmartCodec=")
            append(supportSmartCodec)
            append(", digitalQualityRange=")
            append(digitalQualityRange.contentToString())
            append(")")
        }
        MethodTrace.exit(17336)
        return result
    }
}
