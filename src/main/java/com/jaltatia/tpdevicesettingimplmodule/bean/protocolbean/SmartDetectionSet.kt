/*
 * A settings request body for smart detection, sent with the name "set" passed to the Method
 * constructor, holding one optional map per detection feature, with each map's values being
 * SmartDet except for passenger flow and heatmap. Gson maps each JSON key named in @SerializedName
 * to its property. The class overrides equals, hashCode and toString by hand, so Kotlin does not
 * generate them, and all three cover the same 34 properties in the same order. Each override
 * brackets its work with a MethodTrace.enter/exit pair that uses an id unique to that method, and
 * every return path calls exit first.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Every property is nullable and defaults to null, so the class can be built with no arguments and
 * callers fill in only the features they change. The two keys "linecrossing_detection" and
 * "linecross_detection" are separate properties and are compared, hashed and printed
 * independently.
 */
data class SmartDetectionSet(
    @SerializedName("motion_detection")
    var motionDetection: Map<String, SmartDet>? = null,

    @SerializedName("tamper_detection")
    var tamperDetection: Map<String, SmartDet>? = null,

    @SerializedName("intrusion_detection")
    var intrusionDetection: Map<String, SmartDet>? = null,

    @SerializedName("people_detection")
    var peopleDetection: Map<String, SmartDet>? = null,

    @SerializedName("linecrossing_detection")
    var lineCrossingDetection: Map<String, SmartDet>? = null,

    @SerializedName("linecross_detection")
    var nvrChannelLineCrossingDetection: Map<String, SmartDet>? = null,

    @SerializedName("regionentrance_detection")
    var regionentranceDetection: Map<String, SmartDet>? = null,

    @SerializedName("regionexiting_detection")
    var regionexitingDetection: Map<String, SmartDet>? = null,

    @SerializedName("gathering_detection")
    var gatheringDetection: Map<String, SmartDet>? = null,

    @SerializedName("fastmoving_detection")
    var fastmovingDetection: Map<String, SmartDet>? = null,

    @SerializedName("unattendedbaggage_detection")
    var unattendedbaggageDetection: Map<String, SmartDet>? = null,

    @SerializedName("abandonandtaken_detection")
    var abandonandtakenDetection: Map<String, SmartDet>? = null,

    @SerializedName("objectremove_detection")
    var objectremoveDetection: Map<String, SmartDet>? = null,

    @SerializedName("face_detection")
    var faceDetection: Map<String, SmartDet>? = null,

    @SerializedName("scenechange_detection")
    var scenechangeDetection: Map<String, SmartDet>? = null,

    @SerializedName("defocus_detection")
    var defocusDetection: Map<String, SmartDet>? = null,

    @SerializedName("audioexception_detection")
    var audioexceptionDetection: Map<String, SmartDet>? = null,

    @SerializedName("vehicle_detection")
    var vehicleDetection: Map<String, SmartDet>? = null,

    @SerializedName("cry_detection")
    var cryDetection: Map<String, SmartDet>? = null,

    @SerializedName("pir_detection")
    var pirDetection: Map<String, SmartDet>? = null,

    @SerializedName("disassemble_detection")
    var disassembleDetection: Map<String, SmartDet>? = null,

    @SerializedName("loitering_detection")
    var loiteringDetection: Map<String, SmartDet>? = null,

    @SerializedName("parking_detection")
    var parkingDetection: Map<String, SmartDet>? = null,

    @SerializedName("ebike_detection")
    var ebikeDetection: Map<String, SmartDet>? = null,

    @SerializedName("fallingobject_detection")
    var fallingObjectDetection: Map<String, SmartDet>? = null,

    @SerializedName("people_album")
    var talraVioTrigger: Map<String, SmartDet>? = null,

    @SerializedName("passenger_flow")
    var passengerFlowDetection: Map<String, PassengerFlow>? = null,

    @SerializedName("heatmap")
    var heatMapInfo: Map<String, HeatMapSet.EnableBeanSet>? = null,

    @SerializedName("package_detection")
    var packageDetection: Map<String, SmartDet>? = null,

    @SerializedName("fall_recognition")
    var fallRecognition: Map<String, SmartDet>? = null,

    @SerializedName("people_recognition")
    var peopleRecognition: Map<String, SmartDet>? = null,

    @SerializedName("pet_detection")
    var petDetection: Map<String, SmartDet>? = null,

    @SerializedName("solo_living_care")
    var soloLivingCare: Map<String, SmartDet>? = null,

    @SerializedName("doorway_monitoring")
    var doorwayMonitoring: Map<String, SmartDet>? = null
) : Method("set") {
    // Compares only the properties declared in this class and never calls super.equals, so two
    // instances with equal maps are equal whatever the Method part holds.
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(76082)
        // The identity check returns early, and like every other return below it calls
        // MethodTrace.exit(76082) first so the enter/exit pair stays matched; any new return path
        // must do the same.
        if (this === other) {
            MethodTrace.exit(76082)
            return true
        }
        // A null or a different type ends here with false, so the smart casts to other's
        // properties below are valid.
        if (other !is SmartDetectionSet) {
            MethodTrace.exit(76082)
            return false
        }
        // Map equality follows the java.util.Map contract, comparing entries regardless of
        // insertion order, so {"a":x,"b":y} equals {"b":y,"a":x}. A null map is not equal to an
        // empty map, so an absent JSON key and {} make the objects differ.
        if (motionDetection != other.motionDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (tamperDetection != other.tamperDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (intrusionDetection != other.intrusionDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (peopleDetection != other.peopleDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (lineCrossingDetection != other.lineCrossingDetection) {
            MethodTrace.exit(76082)
            return false
        }
        // Kept apart from lineCrossingDetection: an object that sets only this map is unequal to
        // one that sets only lineCrossingDetection, even with identical contents.
        if (nvrChannelLineCrossingDetection != other.nvrChannelLineCrossingDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (regionentranceDetection != other.regionentranceDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (regionexitingDetection != other.regionexitingDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (gatheringDetection != other.gatheringDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (fastmovingDetection != other.fastmovingDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (unattendedbaggageDetection != other.unattendedbaggageDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (abandonandtakenDetection != other.abandonandtakenDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (objectremoveDetection != other.objectremoveDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (faceDetection != other.faceDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (scenechangeDetection != other.scenechangeDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (defocusDetection != other.defocusDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (audioexceptionDetection != other.audioexceptionDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (vehicleDetection != other.vehicleDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (cryDetection != other.cryDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (pirDetection != other.pirDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (disassembleDetection != other.disassembleDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (loiteringDetection != other.loiteringDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (parkingDetection != other.parkingDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (ebikeDetection != other.ebikeDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (fallingObjectDetection != other.fallingObjectDetection) {
            MethodTrace.exit(76082)
            return false
        }
        // The property name does not match its JSON key "people_album"; the comparison uses the
        // property as declared.
        if (talraVioTrigger != other.talraVioTrigger) {
            MethodTrace.exit(76082)
            return false
        }
        // This map and heatMapInfo hold PassengerFlow and HeatMapSet.EnableBeanSet values, so
        // their equality depends on how those classes define equals.
        if (passengerFlowDetection != other.passengerFlowDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (heatMapInfo != other.heatMapInfo) {
            MethodTrace.exit(76082)
            return false
        }
        if (packageDetection != other.packageDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (fallRecognition != other.fallRecognition) {
            MethodTrace.exit(76082)
            return false
        }
        if (peopleRecognition != other.peopleRecognition) {
            MethodTrace.exit(76082)
            return false
        }
        if (petDetection != other.petDetection) {
            MethodTrace.exit(76082)
            return false
        }
        if (soloLivingCare != other.soloLivingCare) {
            MethodTrace.exit(76082)
            return false
        }
        // This is the last of the 34 checks; a property added to the constructor must also get a
        // check here, a term in hashCode and an entry in toString, or equal objects could hash or
        // print differently.
        if (doorwayMonitoring != other.doorwayMonitoring) {
            MethodTrace.exit(76082)
            return false
        }
        // Reached only when all 34 maps compared equal.
        MethodTrace.exit(76082)
        return true
    }

    // Folds the maps into one Int with the usual multiply-by-31 scheme, in the same property order
    // that equals checks, so equal objects always produce equal hashes.
    override fun hashCode(): Int {
        MethodTrace.enter(76046)
        // A null map contributes 0. Because an empty map's hashCode is also 0 (the sum over no
        // entries), null and {} hash alike while equals still tells them apart, which the hash
        // contract allows.
        var result = motionDetection?.hashCode() ?: 0
        // Worked example: if motionDetection hashes to 5 and tamperDetection to 2, result becomes
        // 31*5+2 = 157, and each later null field multiplies it by 31 again. Int multiplication
        // silently wraps on overflow, which is expected here.
        result = 31 * result + (tamperDetection?.hashCode() ?: 0)
        result = 31 * result + (intrusionDetection?.hashCode() ?: 0)
        result = 31 * result + (peopleDetection?.hashCode() ?: 0)
        result = 31 * result + (lineCrossingDetection?.hashCode() ?: 0)
        result = 31 * result + (nvrChannelLineCrossingDetection?.hashCode() ?: 0)
        result = 31 * result + (regionentranceDetection?.hashCode() ?: 0)
        result = 31 * result + (regionexitingDetection?.hashCode() ?: 0)
        result = 31 * result + (gatheringDetection?.hashCode() ?: 0)
        result = 31 * result + (fastmovingDetection?.hashCode() ?: 0)
        result = 31 * result + (unattendedbaggageDetection?.hashCode() ?: 0)
        result = 31 * result + (abandonandtakenDetection?.hashCode() ?: 0)
        result = 31 * result + (objectremoveDetection?.hashCode() ?: 0)
        result = 31 * result + (faceDetection?.hashCode() ?: 0)
        result = 31 * result + (scenechangeDetection?.hashCode() ?: 0)
        result = 31 * result + (defocusDetection?.hashCode() ?: 0)
        result = 31 * result + (audioexceptionDetection?.hashCode() ?: 0)
        result = 31 * result + (vehicleDetection?.hashCode() ?: 0)
        result = 31 * result + (cryDetection?.hashCode() ?: 0)
        result = 31 * result + (pirDetection?.hashCode() ?: 0)
        result = 31 * result + (disassembleDetection?.hashCode() ?: 0)
        result = 31 * result + (loiteringDetection?.hashCode() ?: 0)
        result = 31 * result + (parkingDetection?.hashCode() ?: 0)
        result = 31 * result + (ebikeDetection?.hashCode() ?: 0)
        result = 31 * result + (fallingObjectDetection?.hashCode() ?: 0)
        // The JSON key for this property is "people_album"; the hash position, not the name, is
        // what matters for consistency with equals.
        result = 31 * result + (talraVioTrigger?.hashCode() ?: 0)
        result = 31 * result + (passengerFlowDetection?.hashCode() ?: 0)
        result = 31 * result + (heatMapInfo?.hashCode() ?: 0)
        result = 31 * result + (packageDetection?.hashCode() ?: 0)
        result = 31 * result + (fallRecognition?.hashCode() ?: 0)
        result = 31 * result + (peopleRecognition?.hashCode() ?: 0)
        result = 31 * result + (petDetection?.hashCode() ?: 0)
        result = 31 * result + (soloLivingCare?.hashCode() ?: 0)
        // With all 34 maps null the final result is 0, so a freshly built instance with no
        // arguments always hashes to 0.
        result = 31 * result + (doorwayMonitoring?.hashCode() ?: 0)
        // The exit call sits before the return so the trace pair with id 76046 closes on the
        // single exit path.
        MethodTrace.exit(76046)
        return result
    }

    // Produces a debug string listing every property by name; it does not include any state from
    // Method.
    override fun toString(): String {
        MethodTrace.enter(76016)
        // Each map is interpolated through its own toString, so a null map appears as "null" and
        // an empty one as "{}", keeping the two cases distinguishable in logs. The whole string is
        // built before MethodTrace.exit so that the time spent formatting falls inside the traced
        // span.
        val string =
            "SmartDetectionSet(motionDetection=$motionDetection, tamperDetection=$tamperDetection, intrusionDetection=$intrusionDetection, peopleDetection=$peopleDetection, lineCrossingDetection=$lineCrossingDetection, nvrChannelLineCrossingDetection=$nvrChannelLineCrossingDetection, regionentranceDetection=$regionentranceDetection, regionexitingDetection=$regionexitingDetection, gatheringDetection=$gatheringDetection, fastmovingDetection=$fastmovingDetection, unattendedbaggageDetection=$unattendedbaggageDetection, abandonandtakenDetection=$abandonandtakenDetection, objectremoveDetection=$objectremoveDetection, faceDetection=$faceDetection, scenechangeDetection=$scenechangeDetection, defocusDetection=$defocusDetection, audioexceptionDetection=$audioexceptionDetection, vehicleDetection=$vehicleDetection, cryDetection=$cryDetection, pirDetection=$pirDetection, disassembleDetection=$disassembleDetection, loiteringDetection=$loiteringDetection, parkingDetection=$parkingDetection, ebikeDetection=$ebikeDetection, fallingObjectDetection=$fallingObjectDetection, talraVioTrigger=$talraVioTrigger, passengerFlowDetection=$passengerFlowDetection, heatMapInfo=$heatMapInfo, packageDetection=$packageDetection, fallRecognition=$fallRecognition, peopleRecognition=$peopleRecognition, petDetection=$petDetection, soloLivingCare=$soloLivingCare, doorwayMonitoring=$doorwayMonitoring)"
        // Closes the trace pair with id 76016 before the single return.
        MethodTrace.exit(76016)
        return string
    }
}
