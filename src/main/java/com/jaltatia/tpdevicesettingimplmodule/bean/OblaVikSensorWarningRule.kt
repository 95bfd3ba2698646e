/*
 * Describes one warning rule for a sensor, carried both through Gson (the id comes from the
 * rule_id key) and through an Android Parcel. ord stores a comparison code that ordString converts
 * to and from localized operator text read through BaseApplication resources. thresholdValue views
 * the string threshold as a Float. isCompleted reports whether the fields a rule needs are set.
 * equals and hashCode compare the threshold numerically when it parses. writeToParcel and Creator
 * must keep the same field order and null-flag layout.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

/**
 * All fields are mutable and nullable. ordString and thresholdValue hold no state of their own;
 * they read and write through to ord and threshold.
 */
data class OblaVikSensorWarningRule(
    var enabled: String? = null,
    @SerializedName("rule_id")
    var id: Int? = null,
    var ord: Int? = null,
    var threshold: String? = null,
    var variant: String? = null
) : Parcelable {
    /**
     * enabled is not checked, so a rule counts as complete even while enabled is null.
     */
    val isCompleted: Boolean
        get() = id != null && variant != null && threshold != null && ord != null

    // Maps ord (-1, 0, 1) to and from its localized comparison operator text.
    var ordString: String
        set(value) {
            MethodTrace.enter(29216)
            // Matching is against the current locale's strings, and any text that matches none of
            // them leaves ord at its previous value.
            ord = when (value) {
                BaseApplication.instance.getString(R.string.solar_controller_sensor_ord_operator_larger) -> -1
                BaseApplication.instance.getString(R.string.solar_controller_sensor_ord_operator_equal) -> 0
                BaseApplication.instance.getString(R.string.solar_controller_sensor_ord_operator_less) -> 1
                else -> ord
            }
            MethodTrace.exit(29216)
        }
        get() {
            MethodTrace.enter(29197)
            // A null ord, or any value outside -1..1, yields an empty string that the setter
            // cannot map back to a code.
            val res = when (ord) {
                -1 -> BaseApplication.instance.getString(R.string.solar_controller_sensor_ord_operator_larger)
                0 -> BaseApplication.instance.getString(R.string.solar_controller_sensor_ord_operator_equal)
                1 -> BaseApplication.instance.getString(R.string.solar_controller_sensor_ord_operator_less)
                else -> ""
            }
            MethodTrace.exit(29197)
            return res
        }

    var thresholdValue: Float?
        set(value) {
            MethodTrace.enter(29243)
            // Stores Float.toString output, so setting 5f leaves threshold as "5.0", and setting
            // null clears threshold.
            threshold = value?.toString()
            MethodTrace.exit(29243)
        }
        get() {
            MethodTrace.enter(29233)
            // A non-numeric threshold such as "abc" reads as null, the same as a missing one;
            // equals relies on that to fall back to comparing the raw strings.
            val res = threshold?.toFloatOrNull()
            MethodTrace.exit(29233)
            return res
        }

    /**
     * Reads fields in the order writeToParcel writes them. Arguments evaluate left to right, so
     * each presence flag is read just before its value. The value is read only when the flag is
     * nonzero; for example, flag 0 gives id = null and consumes nothing more.
     */
    class Creator : Parcelable.Creator<OblaVikSensorWarningRule> {
        override fun createFromParcel(parcel: Parcel): OblaVikSensorWarningRule {
            MethodTrace.enter(29101)
            val rule = OblaVikSensorWarningRule(
                parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(), parcel.readString()
            )
            MethodTrace.exit(29101)
            return rule
        }

        override fun newArray(size: Int): Array<OblaVikSensorWarningRule?> {
            MethodTrace.enter(29106)
            val arr = arrayOfNulls<OblaVikSensorWarningRule?>(size)
            MethodTrace.exit(29106)
            return arr
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OblaVikSensorWarningRule> = Creator()
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(29178)
        if (this === other) {
            MethodTrace.exit(29178)
            return true
        }
        // The safe cast turns both null and foreign types into null, so one check rejects both.
        val rule = other as? OblaVikSensorWarningRule
        if (rule == null) {
            MethodTrace.exit(29178)
            return false
        }
        if (enabled != rule.enabled) {
            MethodTrace.exit(29178)
            return false
        }
        if (id != rule.id) {
            MethodTrace.exit(29178)
            return false
        }
        if (ord != rule.ord) {
            MethodTrace.exit(29178)
            return false
        }
        // Threshold is compared as a parsed float, so "1" and "1.0" count as equal; non-numeric
        // thresholds are compared as raw strings. hashCode follows the same rule.
        if (thresholdValue != rule.thresholdValue || (thresholdValue == null && threshold != rule.threshold)) {
            MethodTrace.exit(29178)
            return false
        }
        if (variant != rule.variant) {
            MethodTrace.exit(29178)
            return false
        }
        MethodTrace.exit(29178)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(29652)
        var _hashCode = 0
        // Null fields contribute 0 through Kotlin's nullable hashCode, matching equals, which
        // treats two nulls as equal.
        _hashCode = 31 * _hashCode + enabled.hashCode()
        _hashCode = 31 * _hashCode + id.hashCode()
        _hashCode = 31 * _hashCode + ord.hashCode()
        // Adding 0 folds -0 into 0, which equals treats as the same threshold.
        _hashCode = 31 * _hashCode + (thresholdValue?.plus(0f) ?: threshold).hashCode()
        _hashCode = 31 * _hashCode + variant.hashCode()
        MethodTrace.exit(29652)
        return _hashCode
    }

    /**
     * Sets enabled to "on" and leaves id, ord, threshold and variant untouched.
     */
    fun initWarningRule() {
        enabled = "on"
    }

    override fun toString(): String {
        MethodTrace.enter(29292)
        val string = StringBuilder()
        string.append("OblaVikSensorWarningRule(")
        string.append("enabled=$enabled, ")
        string.append("id=$id, ")
        string.append("ord=$ord, ")
        string.append("threshold=$threshold, ")
        string.append("variant=$variant")
        string.append(")")
        val res = string.toString()
        MethodTrace.exit(29292)
        return res
    }

    /**
     * Each nullable Int is written as a lone flag 0, or as flag 1 followed by the value; for
     * example, id = 7 writes 1 then 7. The !! calls are needed because these are var properties,
     * which Kotlin cannot smart-cast after the null check.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        MethodTrace.enter(29667)
        dest.writeString(enabled)
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id!!)
        }
        if (ord == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(ord!!)
        }
        dest.writeString(threshold)
        dest.writeString(variant)
        MethodTrace.exit(29667)
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
