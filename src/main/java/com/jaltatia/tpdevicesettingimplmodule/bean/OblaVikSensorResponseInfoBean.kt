/*
 * Holds one sensor entry decoded from JSON, with Gson SerializedName annotations mapping
 * snake_case keys onto the properties. Three string fields, info, extend and sensorData, hold
 * encoded text. Computed properties run decodeToUTF8 on them and pass the result to TPGson, giving
 * two OblaVikSensorManualConfig objects and one string map. These getters have no backing field,
 * so each read decodes and parses again; keep the result if you need it more than once. equals,
 * hashCode and toString are written by hand over all fourteen constructor fields, each bracketed
 * by MethodTrace enter and exit calls.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import tracelog.MethodTrace

/**
 * Every field is nullable with a null default, so the no-argument form builds an empty bean. id is
 * the only var and can be reassigned after construction.
 */
data class OblaVikSensorResponseInfoBean(
    val name: String? = null,
    val online: Int? = null,
    @SerializedName("sensor_id")
    var id: Int? = null,
    val frequency: Int? = null,
    @SerializedName("vendor")
    val vendorId: Int? = null,
    val type: Int? = null,
    val protocol: Int? = null,
    val version: Int? = null,
    @SerializedName("slave_addr")
    val address: Int? = null,
    val extend: String? = null,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("sensor_data")
    val sensorData: String? = null,
    @SerializedName("resp_code")
    val respCode: Int? = null,
    @SerializedName("warning_rules")
    val warningRules: List<OblaVikSensorWarningRule>? = null
) {
    val infoModelBean: OblaVikSensorManualConfig?
        get() {
            MethodTrace.enter(28903)
            // A null info stays null through the safe call, and the decoded text, not the raw
            // field, is what gets parsed.
            val info = info?.decodeToUTF8()
            val bean = TPGson.fromJson(
                info,
                OblaVikSensorManualConfig::class.java
            )
            MethodTrace.exit(28903)
            return bean
        }

    @Suppress("UNCHECKED_CAST")
    val sensorDataMap: Map<String, String>?
        get() {
            MethodTrace.enter(28899)
            val sensorData = sensorData?.decodeToUTF8()
            // The JSON is read into a raw LinkedHashMap and copied by toMap into a read-only map
            // that keeps key order. The cast to Map<String, String> is unchecked, which is why the
            // warning is suppressed on the property.
            val result = TPGson.fromJson(
                sensorData,
                LinkedHashMap::class.java
            )?.toMap() as Map<String, String>?
            MethodTrace.exit(28899)
            return result
        }

    /**
     * Same decode-then-parse path as infoModelBean but reads extend, into the same
     * OblaVikSensorManualConfig type.
     */
    val extendConfig: OblaVikSensorManualConfig?
        get() {
            MethodTrace.enter(28891)
            val extend = extend?.decodeToUTF8()
            val bean = TPGson.fromJson(
                extend,
                OblaVikSensorManualConfig::class.java
            )
            MethodTrace.exit(28891)
            return bean
        }

    /**
     * Compares fields in constructor order and returns at the first mismatch. Each early return
     * calls MethodTrace.exit first so every enter stays paired with an exit; keep that pattern
     * when adding a field.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(29072)
        if (this === other) {
            MethodTrace.exit(29072)
            return true
        }

        if (other == null || other !is OblaVikSensorResponseInfoBean) {
            MethodTrace.exit(29072)
            return false
        }
        if (name != other.name) {
            MethodTrace.exit(29072)
            return false
        }
        if (online != other.online) {
            MethodTrace.exit(29072)
            return false
        }
        if (id != other.id) {
            MethodTrace.exit(29072)
            return false
        }
        if (frequency != other.frequency) {
            MethodTrace.exit(29072)
            return false
        }
        if (vendorId != other.vendorId) {
            MethodTrace.exit(29072)
            return false
        }
        if (type != other.type) {
            MethodTrace.exit(29072)
            return false
        }
        if (protocol != other.protocol) {
            MethodTrace.exit(29072)
            return false
        }
        if (version != other.version) {
            MethodTrace.exit(29072)
            return false
        }
        if (address != other.address) {
            MethodTrace.exit(29072)
            return false
        }
        if (extend != other.extend) {
            MethodTrace.exit(29072)
            return false
        }
        if (info != other.info) {
            MethodTrace.exit(29072)
            return false
        }
        if (sensorData != other.sensorData) {
            MethodTrace.exit(29072)
            return false
        }
        if (respCode != other.respCode) {
            MethodTrace.exit(29072)
            return false
        }
        // List equality compares element by element with OblaVikSensorWarningRule.equals, so order
        // matters. Rules whose thresholds are "1" and "1.0" in the same position still match.
        if (warningRules != other.warningRules) {
            MethodTrace.exit(29072)
            return false
        }
        MethodTrace.exit(29072)
        return true
    }

    /**
     * Folds the same fields as equals, in the same order, starting at 0 with multiplier 31. A null
     * field contributes 0 through Kotlin's nullable hashCode. A field added to equals must also be
     * added here, or equal beans could hash differently.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(29043)
        var _hashCode = 0
        _hashCode = 31 * _hashCode + name.hashCode()
        _hashCode = 31 * _hashCode + online.hashCode()
        _hashCode = 31 * _hashCode + id.hashCode()
        _hashCode = 31 * _hashCode + frequency.hashCode()
        _hashCode = 31 * _hashCode + vendorId.hashCode()
        _hashCode = 31 * _hashCode + type.hashCode()
        _hashCode = 31 * _hashCode + protocol.hashCode()
        _hashCode = 31 * _hashCode + version.hashCode()
        _hashCode = 31 * _hashCode + address.hashCode()
        _hashCode = 31 * _hashCode + extend.hashCode()
        _hashCode = 31 * _hashCode + info.hashCode()
        _hashCode = 31 * _hashCode + sensorData.hashCode()
        _hashCode = 31 * _hashCode + respCode.hashCode()
        _hashCode = 31 * _hashCode + warningRules.hashCode()
        MethodTrace.exit(29043)
        return _hashCode
    }

    /**
     * Prints the raw stored strings of extend, info and sensorData, not their decoded or parsed
     * forms.
     */
    override fun toString(): String {
        MethodTrace.enter(28988)
        val string = StringBuilder()
        string.append("OblaVikSensorResponseInfoBean(")
        string.append("name=$name, ")
        string.append("online=$online, ")
        string.append("id=$id, ")
        string.append("frequency=$frequency, ")
        string.append("vendorId=$vendorId, ")
        string.append("type=$type, ")
        string.append("protocol=$protocol, ")
        string.append("version=$version, ")
        string.append("address=$address, ")
        string.append("extend=$extend, ")
        string.append("info=$info, ")
        string.append("sensorData=$sensorData, ")
        string.append("respCode=$respCode, ")
        string.append("warningRules=$warningRules")
        string.append(")")
        val res = string.toString()
        MethodTrace.exit(28988)
        return res
    }
}
