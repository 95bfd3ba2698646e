/*
 * Holds one sensor's settings, readings and display metadata, and turns them into strings for the
 * UI. Device response objects fill it through copyUserSettingFromDevResponseInfo and
 * copySamplingValueFromResponseInfo. updateSensorProfile derives the variable list and the
 * per-variable decimals, units and names from a matching profile and DB config. The formatting
 * methods read those maps, so until updateSensorProfile runs they fall back to zero decimals,
 * empty units and empty names. writeToParcel and Creator.createFromParcel share one field order
 * that must stay in sync, and equals, hashCode and toString cover every constructor property.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorDBConfig
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorProfile
import com.jaltatia.tplibcomm.app.BaseApplication
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import res.R
import tracelog.MethodTrace

/**
 * Constructor defaults mark unset state: INVALID_SENSOR_ID for id, and DEFAULT_VENDOR_ID and
 * SENSOR_TYPE_UNKNOWN for vendor and type, which the check methods treat as not configured.
 */
data class OblaVikSensorInfoBean(
    //从设备获取的静态数据
    var id: Int? = INVALID_SENSOR_ID,
    var baudRate: Int? = DEFAULT_BAUD_RATE,
    var address: Int? = DEFAULT_ADDRESS,

    //需要用户设定的数据
    var name: String = "",
    var vendorId: Int = DEFAULT_VENDOR_ID,
    var type: Int = SENSOR_TYPE_UNKNOWN,
    var frequency: Int = DEFAULT_FREQUENCY,
    var version: Int = DEFAULT_VERSION,
    var protocol: Int = 1,

    //从设备获取的、随着时间变化的动态数据
    var value: Map<String, Float?>? = null,
    var variableThresholds: MutableList<OblaVikSensorWarningRule>? = null,
    var isOnline: Boolean = false,

    //与algo关联的数据，用于辅助获取值
    var variableTypeList: List<String> = listOf(),
    var variableTypeToDecimal: Map<String, Int> = mapOf(),
    var variableTypeToUnit: Map<String, String> = mapOf(),
    var variableTypeToChnName: Map<String, String> = mapOf(),

    var sourceType: Int = SENSOR_INFO_SOURCE_TYPE_ERROR
) : Parcelable {


    /**
     * Sentinel and default values shared by the constructor, the check methods and the response
     * copy methods; DEFAULT_VALUE_STRING is what the formatting methods show for a missing
     * reading.
     */
    companion object {
        const val DEFAULT_BAUD_RATE = 4800
        const val DEFAULT_ADDRESS = 1

        const val INVALID_SENSOR_ID = -1
        const val DEFAULT_VENDOR_ID = 0
        const val DEFAULT_FREQUENCY = 300
        const val DEFAULT_VERSION = 1
        const val DEFAULT_VALUE_STRING = "--"

        const val SENSOR_TYPE_UNKNOWN = -1

        /**
         * sourceType takes one of these values; in this class it is only stored, compared, hashed,
         * printed and parceled.
         */
        const val SENSOR_INFO_SOURCE_TYPE_ERROR = -1
        const val SENSOR_INFO_SOURCE_TYPE_ADD = 0
        const val SENSOR_INFO_SOURCE_TYPE_MODIFY = 1
        const val SENSOR_INFO_SOURCE_TYPE_DETAIL = 2
        const val SENSOR_INFO_SOURCE_TYPE_SCAN = 3


        const val VARIABLE_DEFAULT_DECIMAL = 0

        @JvmField
        val CREATOR: Parcelable.Creator<OblaVikSensorInfoBean> = Creator()
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change on one side must be
     * mirrored on the other, or every later field is misread.
     */
    class Creator : Parcelable.Creator<OblaVikSensorInfoBean> {
        override fun createFromParcel(parcel: Parcel): OblaVikSensorInfoBean {
            MethodTrace.enter(26545)
            val bean = OblaVikSensorInfoBean()
            // Nullable ints are stored as a 0/1 presence flag, followed by the value only when the
            // flag is 1, so a 0 consumes just one int.
            bean.id = parcel.run { if(readInt() == 0) null else readInt() }
            bean.baudRate = parcel.run { if(readInt() == 0) null else readInt() }
            bean.address = parcel.run { if(readInt() == 0) null else readInt() }
            bean.name = parcel.readString()
            bean.vendorId = parcel.readInt()
            bean.type = parcel.readInt()
            bean.frequency = parcel.readInt()
            bean.version = parcel.readInt()
            bean.protocol = parcel.readInt()
            // The value map is a presence flag, a size, then per entry a key, a 0/1 flag and the
            // float if present, so null readings survive the round trip; LinkedHashMap keeps the
            // written order.
            bean.value = parcel.run {
                if (readInt() == 0)
                    null
                else {
                    val size = readInt()
                    val map = LinkedHashMap<String, Float?>(size)
                    repeat(size) {
                        val key = readString()
                        val v = if (readInt() == 0) null else readFloat()
                        map[key] = v
                    }
                    map
                }
            }

            // Each rule is read by its own CREATOR, which must consume exactly what that rule's
            // writeToParcel wrote.
            bean.variableThresholds = parcel.run {
                if (readInt() == 0)
                    null
                else {
                    val size = readInt()
                    ArrayList<OblaVikSensorWarningRule>(size).apply {
                        repeat(size) {
                            add(OblaVikSensorWarningRule.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            }
            // Stored as an int, where any non-zero value means true.
            bean.isOnline = parcel.readInt() != 0
            bean.variableTypeList = parcel.createStringArrayList()

            // The three metadata maps carry no presence flag because the properties are non-null;
            // each is a size followed by that many key/value pairs.
            parcel.run {
                val size = readInt()
                val map = LinkedHashMap<String, Int>(size)
                var index = 0
                while (index < size) {
                    val key = readString()
                    val value = readInt()
                    map[key] = value
                    index++
                }
                bean.variableTypeToDecimal = map
            }

            parcel.run {
                val size = readInt()
                val map = LinkedHashMap<String, String>(size)
                var index = 0
                while (index < size) {
                    val key = readString()
                    val value = readString()
                    map[key] = value
                    index++
                }
                bean.variableTypeToUnit = map
            }

            parcel.run {
                val size = readInt()
                val map = LinkedHashMap<String, String>(size)
                var index = 0
                while (index < size) {
                    val key = readString()
                    val value = readString()
                    map[key] = value
                    index++
                }
                bean.variableTypeToChnName = map
            }

            // sourceType comes last, matching the final write in writeToParcel.
            bean.sourceType = parcel.readInt()
            MethodTrace.exit(26545)
            return bean
        }

        override fun newArray(size: Int): Array<OblaVikSensorInfoBean?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Needs both vendor and type set away from their sentinel values; unlike checkRequired it
     * ignores name and frequency.
     */
    fun checkCanGetSamplingValue(): Boolean {
        return vendorId != DEFAULT_VENDOR_ID &&
                type != SENSOR_TYPE_UNKNOWN
    }


    /**
     * Succeeds only if the sensor is online and has at least one reading; the empty map that
     * copyValueFromSensorDataMap can leave still fails.
     */
    fun checkRequestSensorDataSuccessful(): Boolean {
        MethodTrace.enter(26948)
        val result = (!value.isNullOrEmpty() && isOnline)
        MethodTrace.exit(26948)
        return result
    }

    /**
     * Required user settings are a non-empty name, a chosen vendor and type, and a positive
     * frequency, so frequency 0 fails even when the rest is set.
     */
    fun checkRequired(): Boolean {
        MethodTrace.enter(26926)
        val result = name.isNotEmpty() &&
                vendorId != DEFAULT_VENDOR_ID &&
                type != SENSOR_TYPE_UNKNOWN &&
                frequency > 0
        MethodTrace.exit(26926)
        return result
    }

    fun checkTypeValid(): Boolean {
        return type != SENSOR_TYPE_UNKNOWN
    }

    fun checkVariableThresholdsIsSet(): Boolean {
        MethodTrace.enter(26942)
        val result = !variableThresholds.isNullOrEmpty()
        MethodTrace.exit(26942)
        return result
    }

    fun checkVendorValid(): Boolean {
        return vendorId != DEFAULT_VENDOR_ID
    }

    /**
     * Every flag defaults to false, so a call without arguments changes nothing; each flag resets
     * only its own field to the sentinel or null.
     */
    fun clearSensorSetting(
        clearVendor: Boolean = false,
        clearType: Boolean = false,
        clearValue: Boolean = false,
        clearThresholds: Boolean = false
    ) {
        if (clearVendor) {
            vendorId = DEFAULT_VENDOR_ID
        }
        if (clearType)
            type = SENSOR_TYPE_UNKNOWN
        if (clearValue)
            value = null
        if (clearThresholds)
            variableThresholds = null
    }

    /**
     * The parameter value shadows the property of the same name. Rounds half-up to the decimals
     * set for the variable type, or VARIABLE_DEFAULT_DECIMAL when none is set. The float goes
     * through its decimal string, so BigDecimal starts from 23.456 rather than the float's binary
     * expansion; with 1 decimal, 23.456 gives 23.5, and with no entry it gives 23.
     */
    fun convertValueByDecimal(value: Float?, variableType: String?): Float? {
        MethodTrace.enter(26987)
        val result = if (value == null || variableType == null)
            null
        else {
            val decimal = variableTypeToDecimal[variableType] ?: VARIABLE_DEFAULT_DECIMAL
            BigDecimal(value.toString()).setScale(
                decimal,
                RoundingMode.HALF_UP
            ).toFloat()
        }
        MethodTrace.exit(26987)
        return result
    }

    /**
     * A null value gives null. When needToConvertToInt is true, whole numbers lose their fraction,
     * so 24.0 becomes "24". Otherwise String.format rounds or pads to the type's decimals, so 25.5
     * with 2 decimals becomes "25.50".
     */
    fun convertValueToString(
        value: Float?,
        variableType: String?,
        needToConvertToInt: Boolean = true): String? {
        MethodTrace.enter(27010)
        val result = if (value == null)
            null
        else {
            val deletedZeroValue =
                if (value.toInt().toFloat() == value && needToConvertToInt)
                    DecimalFormat("#").format(value)
                else {
                    val decimal = variableTypeToDecimal[variableType] ?: VARIABLE_DEFAULT_DECIMAL
                    String.format("%." + decimal + "f", value)
                }
            deletedZeroValue
        }
        MethodTrace.exit(27010)
        return result
    }

    /**
     * Marks the sensor offline and clears its readings unless the response exists, carries this
     * sensor's id and has respCode 0; otherwise the readings are replaced from its data map.
     */
    fun copySamplingValueFromResponseInfo(responseInfo: OblaVikSensorResponseInfoBean?) {
        MethodTrace.enter(27052)
        val respCode = responseInfo?.respCode
        if (responseInfo == null || id != responseInfo.id || respCode == null || respCode != 0) {
            isOnline = false
            value = null
        } else {
            isOnline = true
            // copyValueFromSensorDataMap sets isOnline again, so a successful response with a null
            // data map still ends up offline, with an empty value map.
            copyValueFromSensorDataMap(responseInfo.sensorDataMap)
        }
        MethodTrace.exit(27052)
    }


    /**
     * Copies the same four fields that equalsUserSetting compares; a null source leaves this
     * object unchanged.
     */
    fun copyUserSetting(other: OblaVikSensorInfoBean?) {
        other ?: return
        name = other.name
        vendorId = other.vendorId
        type = other.type
        frequency = other.frequency
    }

    fun copyUserSettingFromDevResponseInfo(responseInfo: OblaVikSensorResponseInfoBean?) {
        MethodTrace.enter(27087)
        // Inside run, unqualified names resolve to the response's properties, so writes to this
        // bean need the this@ label.
        responseInfo?.run {
            this@OblaVikSensorInfoBean.id = id
            this@OblaVikSensorInfoBean.name = name?.decodeToUTF8() ?: ""
            this@OblaVikSensorInfoBean.address = address
            this@OblaVikSensorInfoBean.baudRate = extendConfig?.baudRate
            // Missing response fields fall back to the sentinels, and a missing online flag counts
            // as online; baudRate becomes null when extendConfig is absent.
            this@OblaVikSensorInfoBean.vendorId = vendorId ?: DEFAULT_VENDOR_ID
            this@OblaVikSensorInfoBean.type = type ?: SENSOR_TYPE_UNKNOWN
            this@OblaVikSensorInfoBean.version = version ?: DEFAULT_VERSION
            this@OblaVikSensorInfoBean.frequency = frequency ?: DEFAULT_FREQUENCY
            this@OblaVikSensorInfoBean.isOnline = (online ?: 1) != 0
        }
        MethodTrace.exit(27087)
    }

    /**
     * isOnline depends only on whether a map was given. Each string is parsed and rounded to its
     * type's decimals. Text that does not parse keeps its key with a null reading: {t=23.456,
     * h=abc}, with t set to 1 decimal, gives {t=23.5, h=null}.
     */
    fun copyValueFromSensorDataMap(sensorData: Map<String, String>?) {
        MethodTrace.enter(27045)
        isOnline = sensorData != null
        val newValue: MutableMap<String, Float?> = LinkedHashMap()

        sensorData?.forEach { entry ->
            val key = entry.key
            val valueString = entry.value
            val f = valueString?.toFloatOrNull()
            val resultFloat = convertValueByDecimal(f, entry.key)
            newValue[key] = resultFloat
        }

        // The finished map is copied read-only and replaces the old one wholesale, so keys missing
        // from the new data are dropped.
        value = newValue.toMap()

        MethodTrace.exit(27045)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor property in declaration order and calls MethodTrace.exit before
     * each return.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(27881)
        if (this === other) {
            MethodTrace.exit(27881)
            return true
        }

        if (other !is OblaVikSensorInfoBean) {
            MethodTrace.exit(27881)
            return false
        }

        if (id != other.id) {
            MethodTrace.exit(27881)
            return false
        }
        if (baudRate != other.baudRate) {
            MethodTrace.exit(27881)
            return false
        }
        if (address != other.address) {
            MethodTrace.exit(27881)
            return false
        }
        if (name != other.name) {
            MethodTrace.exit(27881)
            return false
        }
        if (vendorId != other.vendorId) {
            MethodTrace.exit(27881)
            return false
        }
        if (type != other.type) {
            MethodTrace.exit(27881)
            return false
        }
        if (frequency != other.frequency) {
            MethodTrace.exit(27881)
            return false
        }
        if (version != other.version) {
            MethodTrace.exit(27881)
            return false
        }
        if (protocol != other.protocol) {
            MethodTrace.exit(27881)
            return false
        }
        if (value != other.value) {
            MethodTrace.exit(27881)
            return false
        }
        if (variableThresholds != other.variableThresholds) {
            MethodTrace.exit(27881)
            return false
        }
        if (isOnline != other.isOnline) {
            MethodTrace.exit(27881)
            return false
        }

        if (variableTypeList != other.variableTypeList) {
            MethodTrace.exit(27881)
            return false
        }

        if (variableTypeToDecimal != other.variableTypeToDecimal) {
            MethodTrace.exit(27881)
            return false
        }

        if (variableTypeToUnit != other.variableTypeToUnit) {
            MethodTrace.exit(27881)
            return false
        }

        if (variableTypeToChnName != other.variableTypeToChnName) {
            MethodTrace.exit(27881)
            return false
        }

        if (sourceType != other.sourceType) {
            MethodTrace.exit(27881)
            return false
        }

        MethodTrace.exit(27881)
        return true
    }

    /**
     * Only name, vendorId, type and frequency count, the same set copyUserSetting copies; a null
     * other is never equal.
     */
    fun equalsUserSetting(other: OblaVikSensorInfoBean?): Boolean {
        MethodTrace.enter(26904)
        other ?: run {
            MethodTrace.exit(26904)
            return false
        }
        MethodTrace.exit(26904)
        return name == other.name &&
                vendorId == other.vendorId &&
                type == other.type &&
                frequency == other.frequency
    }

    /**
     * Uses list equality, so element order matters and two null lists are equal; a null other
     * returns false.
     */
    fun equalsVariableThresholds(other: OblaVikSensorInfoBean?): Boolean {
        MethodTrace.enter(26908)
        other ?: run {
            MethodTrace.exit(26908)
            return false
        }
        MethodTrace.exit(26908)
        return variableThresholds == other.variableThresholds

    }

    fun equalsVendorAndType(other: OblaVikSensorInfoBean?): Boolean {
        other ?: return false
        return vendorId == other.vendorId && type == other.type
    }


    /**
     * frequency is divided by 60 with integer division before formatting, so the default 300
     * yields 5 and 90 yields 1.
     */
    fun getFrequencyCNString(): String {
        MethodTrace.enter(26698)
        val result = BaseApplication.getInstance().getString(
            R.string.sensor_frequency_db_cn_string,
            frequency / 60
        )
        MethodTrace.exit(26698)
        return result
    }

    /**
     * Empty or missing readings give the default resource string.
     */
    fun getValueListString(): String {
        MethodTrace.enter(26794)
        val result = if (value.isNullOrEmpty()) {
            BaseApplication.getInstance().getString(R.string.sensor_uploaded_value_list_default)
        } else {
            val valueTypeSet = value!!.keys
            // When the reading keys match the profile's variable types as sets, the
            // profile-ordered, rounded list is used. Otherwise each raw reading is shown in map
            // order with its unit, or "--" when it is null.
            if (valueTypeSet.toSet() == variableTypeList.toSet()) {
                getValueToStringList().getValueListString()
            } else {
                val oldVersionDataString = value!!.map { entry ->
                    val unit = variableTypeToUnit[entry.key].orEmpty()
                    entry.value?.let { "${it}${unit}" } ?: DEFAULT_VALUE_STRING
                }.getValueListString()

                oldVersionDataString ?: BaseApplication.getInstance().getString(R.string.sensor_uploaded_value_list_default)
            }
        }

        MethodTrace.exit(26794)
        return result
    }

    /**
     * Always returns one entry per variableTypeList item, in that order. Offline sensors get "--"
     * everywhere. Online ones get "--" for a missing or null reading, else the rounded string plus
     * the unit: 23.456 with 1 decimal and unit C gives "23.5C", and 24.0 gives "24C".
     */
    fun getValueToStringList(): List<String> {
        MethodTrace.enter(26759)
        val resultList: MutableList<String>
        if (isOnline) {
            resultList = MutableList(variableTypeList.size) {
                val variableType = variableTypeList[it]
                value?.get(variableType)?.let { variableValue ->
                    val unit = variableTypeToUnit[variableType] ?: ""
                    val newValue =
                        convertValueByDecimal(variableValue, variableType)
                    val convertValueString = convertValueToString(newValue, variableType)
                    convertValueString?.run { plus(unit) }
                }
                    ?: DEFAULT_VALUE_STRING
            }
        } else {
            resultList = MutableList(variableTypeList.size) { DEFAULT_VALUE_STRING }
        }
        MethodTrace.exit(26759)
        return resultList
    }

    /**
     * The rule count is formatted into a resource string; an empty or null list gives the default
     * string instead.
     */
    fun getVariableThresholdsNumString(): String {
        MethodTrace.enter(26845)
        val result =
            if (variableThresholds.isNullOrEmpty()) {
                BaseApplication.getInstance().getString(R.string.sensor_threshold_list_default)
            } else {
                (variableThresholds?.size?.toString() ?: "x").let {
                    BaseApplication.getInstance().getString(
                        R.string.sensor_list_threshold_num_list_string, it
                    )
                }
            }
        MethodTrace.exit(26845)
        return result
    }

    /**
     * Joins the names from getVariableTypeToCNStringList with "、", or gives the default string
     * when there are no variable types.
     */
    fun getVariableTypeChnNameListString(): String {
        MethodTrace.enter(26689)
        val result =
            if (variableTypeList.isNullOrEmpty()) {
                BaseApplication.getInstance().getString(R.string.sensor_uploaded_value_list_default)
            } else {
                getVariableTypeToCNStringList().joinToString("、")
            }
        MethodTrace.exit(26689)
        return result
    }

    /**
     * Types without an entry in variableTypeToChnName map to an empty string, so the result always
     * has one item per variable type.
     */
    fun getVariableTypeToCNStringList(): List<String> {
        MethodTrace.enter(26680)
        val result = variableTypeList.map { type ->
            variableTypeToChnName[type] ?: ""
        }
        MethodTrace.exit(26680)
        return result
    }

    /**
     * Mixes the same properties that equals compares using the usual 31 multiplier, with nulls
     * hashing as 0, so equal beans give equal hashes.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(27842)
        var result = id?.hashCode() ?: 0
        result = 31 * result + (baudRate?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + vendorId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + frequency.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + protocol.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (variableThresholds?.hashCode() ?: 0)
        result = 31 * result + (if (isOnline) 1 else 0)
        result = 31 * result + variableTypeList.hashCode()
        result = 31 * result + variableTypeToDecimal.hashCode()
        result = 31 * result + variableTypeToUnit.hashCode()
        result = 31 * result + variableTypeToChnName.hashCode()
        result = 31 * result + sourceType.hashCode()
        MethodTrace.exit(27842)
        return result
    }

    /**
     * Picks the first profile matching vendorId, type and version; with no match, the variable
     * list and all three maps become empty.
     */
    fun updateSensorProfile(sensorProfileList: List<SensorProfile>, sensorDBConfig: SensorDBConfig) {
        MethodTrace.enter(26892)
        val sensorProfile =
            sensorProfileList.firstOrNull {
                it.vendor == vendorId && it.type == type && it.version == version
            }
        variableTypeList = sensorProfile?.variants ?: emptyList()
        val variableTypeToDecimalTemp: MutableMap<String, Int> = LinkedHashMap()
        val variableTypeToUnitTemp: MutableMap<String, String> = LinkedHashMap()
        val variableTypeToChnStringTemp: MutableMap<String, String> = LinkedHashMap()
        // Types with no DB config entry are left out of all three maps, so lookups on them fall
        // back to defaults; a decimal string that does not parse becomes 0.
        variableTypeList.forEach { type ->
            sensorDBConfig.variants?.get(type)?.run {
                variableTypeToDecimalTemp[type] = this.decimal.toIntOrNull() ?: 0
                variableTypeToUnitTemp[type] = this.unit
                variableTypeToChnStringTemp[type] = this.name
            }
        }
        // The maps are built in full and then assigned as read-only copies, replacing the old
        // ones.
        variableTypeToDecimal = variableTypeToDecimalTemp.toMap()
        variableTypeToUnit = variableTypeToUnitTemp.toMap()
        variableTypeToChnName = variableTypeToChnStringTemp.toMap()
        MethodTrace.exit(26892)

    }

    /**
     * The field order here defines the parcel layout that Creator.createFromParcel reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(27944)
        // A nullable int is written as a lone 0 flag, or as a 1 flag followed by the value.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }

        if (baudRate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(baudRate!!)
        }

        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(address!!)
        }

        parcel.writeString(name)
        parcel.writeInt(vendorId)
        parcel.writeInt(type)
        parcel.writeInt(frequency)
        parcel.writeInt(version)
        parcel.writeInt(protocol)

        // Each reading writes its key, then either a 0 flag for null or a 1 flag followed by the
        // float.
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(value!!.size)
            value!!.forEach {
                parcel.writeString(it.key)
                val v = it.value
                if (v == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeFloat(v)
                }
            }
        }

        if (variableThresholds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(variableThresholds!!.size)
            variableThresholds!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        parcel.writeInt(if (isOnline) 1 else 0)
        parcel.writeStringList(variableTypeList)

        // The non-null metadata maps are written as a size, then key/value pairs, with no presence
        // flag.
        parcel.run {
            val map = variableTypeToDecimal
            this.writeInt(map.size)
            map.forEach { (key, value) ->
                this.writeString(key)
                this.writeInt(value)
            }
        }

        parcel.run {
            val map = variableTypeToUnit
            this.writeInt(map.size)
            map.forEach { (key, value) ->
                this.writeString(key)
                this.writeString(value)
            }
        }

        parcel.run {
            val map = variableTypeToChnName
            this.writeInt(map.size)
            map.forEach { (key, value) ->
                this.writeString(key)
                this.writeString(value)
            }
        }

        parcel.writeInt(sourceType)
        MethodTrace.exit(27944)
    }

    // Joins the items with "、" and starts a new line before the third item
    private fun List<String>.getValueListString(): String {
        // For [a, b, c, d] the loop gives "a、b、\nc、d"; the last item gets no separator, and a list
        // of two or fewer items never breaks.
        MethodTrace.enter(26831)
        val result = StringBuilder()
        forEachIndexed { index, s ->
            if (index == 2)
                result.append("\n")
            if (index != this.size - 1) result.append("$s、") else result.append(s)
        }
        val resultStr = result.toString()
        MethodTrace.exit(26831)
        return resultStr
    }

    /**
     * Lists every constructor property in declaration order.
     */
    override fun toString(): String {
        MethodTrace.enter(27804)
        val result = "OblaVikSensorInfoBean(" +
                "id=$id, baudRate=$baudRate, address=$address, " +
                "name=$name, vendorId=$vendorId, type=$type, frequency=$frequency, " +
                "version=$version, protocol=$protocol, " +
                "value=$value, variableThresholds=$variableThresholds, isOnline=$isOnline, " +
                "variableTypeList=$variableTypeList, variableTypeToDecimal=$variableTypeToDecimal, " +
                "variableTypeToUnit=$variableTypeToUnit, " +
                "variableTypeToChnName=$variableTypeToChnName, sourceType=$sourceType" +
                ")"
        MethodTrace.exit(27804)
        return result
    }

}
