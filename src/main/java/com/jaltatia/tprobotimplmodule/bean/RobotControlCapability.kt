/*
 * Holds a robot's reported control capabilities, keeping each constructor argument in a private
 * backing field and exposing it through a public property. Several Int and Float properties return
 * a companion default when the stored value is exactly zero. The part-clean size and the two Wi-Fi
 * map ranges return a default when the stored value is empty. The other properties return the
 * stored value unchanged. Equality and hashing are written out by hand over the raw backing
 * fields, so they see stored values, not the defaulted ones the properties return.
 */
package com.jaltatia.tprobotimplmodule.bean

/**
 * Constructor defaults use the same constants the getters fall back to, so omitting an argument
 * and passing 0 read the same through the property. For example, _mapWidth = 0 and an omitted
 * _mapWidth both give mapWidth 600. The two instances are still unequal, because equals compares 0
 * with 600.
 */
data class RobotControlCapability(
    private val _navigateMode : Int = 0,
    private val _obstacleAvoidanceMode : ArrayList<Int> = arrayListOf(),
    private val _maxMapNum : Int = 0,
    private val _maxMapAreaNum : Int = 0,
    private val _maxMapWallNum : Int = 0,
    private val _maxMapForbidNum : Int = 0,
    private val _maxAppointmentNum : Int = DEFAULT_APPOINTMENT_MAX_NUM,    //default is 10
    private val _maxDndModeNum : Int = 0,
    private val _maxLogDetailNum : Int = DEFAULT_MAX_LOG_DETAIL_NUM,
    private val _minCutMapArea : Int = 0,
    private val _chargingBaseRadius : Int = DEFAULT_CAHRGING_BASE_RADIUS,
    private val _maxMapBarrierNum : Int = 0,
    private val _pathScale : Int = 0,
    private val _mapWidth : Int = DEFAULT_MAP_SIZE,
    private val _mapHeight : Int = DEFAULT_MAP_SIZE,
    private val _dustWaterBoxType : Int = 0,
    private val _sideBrushType : Int = 0,
    private val _mainBrushType : Int = 0,
    private val _partCleanSize : String = DEFAULT_PART_CLEAN_SIZE,
    private val _isSupportManualOperation : Boolean = false,
    private val _isSupportAutomaticDust : Boolean = false,
    private val _isSupportCarpetPressurize : Boolean = false,
    private val _mapScale : Float = DEFAULT_MAP_SCALE,
    private val _isSupportChargeBaseControl : Boolean = false,
    private val _chargeBaseFunction : ArrayList<Int> = arrayListOf(),
    private val _mopDry : Int = 0,
    private val _sterilizationType: ArrayList<Int> = arrayListOf(),
    private val _moppingMethod : Int = 0,
    private val _attribute: ArrayList<Int> = arrayListOf(),
    private val _hepaCleanType : Int = 0,     //滤网类型
    private val _filterScreenType : Int = 0,
    private val _robotSize : Int = DEFAULT_ROBOT_SIZE,   //机器人尺寸
    private val _virtualWallSize : Int = DEFAULT_VIRTUAL_WALL_SIZE,
    private val _isSupportCarefulMop : Boolean = false,
    private val _wifiMapRssiRange : List<Int> = DEFAULT_WIFI_MAP_RSSI_RANGE,
    private val _wifiMapSignalRange : List<Int> = DEFAULT_WIFI_MAP_SIGNAL_RANGE,
    private val _upgradeBatteryThreshold : Int = DEFAULT_UPGRADE_BATTERY_THRESHOLD,
    private val _isSupportCornerDetailClean : Boolean = false,
    private val _isSupportCarpetAvoid : Boolean = false,
    private val _isSupportCarpetMopRaise : Boolean = false,
    private val _mopPathWidth : Int = DEFAULT_MOP_PATHWIDTH,
    private val _wifiEnhanceCondition : ArrayList<Int> = arrayListOf(),
    private val _suctionMode : ArrayList<String> = arrayListOf(),
    private val _isSupportDustBoxCleanReminder : Boolean = false,
    private val _isSupportIntelligentRewash : Boolean = false,  //是否支持重拖功能
    private val _isSupportIntelligentResweep: Boolean = false,    //是否支持重扫功能
    private val _dustDetectType : Int = 0,
    private val _isSupportHotWaterWashMode : Boolean = false,
    private val _isSupportCleanTankLight : Boolean = false
) {
    val navigateMode
        get() = _navigateMode

    // Returns the backing ArrayList itself, as do the other ArrayList properties below. A caller
    // that mutates it changes what equals and hashCode see on this instance.
    val obstacleAvoidanceMode
        get() = _obstacleAvoidanceMode

    val maxMapNum
        get() = _maxMapNum

    val maxMapAreaNum
        get() = _maxMapAreaNum

    val maxMapWallNum
        get() = _maxMapWallNum

    val maxMapForbidNum
        get() = _maxMapForbidNum

    // Goes through ifInvalidDefaultValue, so a stored 0 reads as 10. Negative values are not
    // replaced and pass through as stored.
    val maxAppointmentNum
        get() = ifInvalidDefaultValue(_maxAppointmentNum, DEFAULT_APPOINTMENT_MAX_NUM)

    val maxDndModeNum
        get() = _maxDndModeNum

    val maxLogDetailNum
        get() = ifInvalidDefaultValue(_maxLogDetailNum, DEFAULT_MAX_LOG_DETAIL_NUM)

    val minCutMapArea
        get() = _minCutMapArea

    val chargingBaseRadius
        get() = ifInvalidDefaultValue(_chargingBaseRadius, DEFAULT_CAHRGING_BASE_RADIUS)

    val maxMapBarrierNum
        get() = _maxMapBarrierNum

    val pathScale
        get() = _pathScale
    // Width and height are defaulted separately: _mapWidth = 0 with _mapHeight = 400 reads as 600
    // by 400.
    val mapWidth
        get() = ifInvalidDefaultValue(_mapWidth, DEFAULT_MAP_SIZE)

    val mapHeight
        get() = ifInvalidDefaultValue(_mapHeight, DEFAULT_MAP_SIZE)

    val dustWaterBoxType
        get() = _dustWaterBoxType

    val sideBrushType
        get() = _sideBrushType

    val mainBrushType
        get() = _mainBrushType

    // Only an empty string is replaced. A malformed value such as "2*3*4" is returned as stored,
    // unlike in getPartCleanSizeList.
    val partCleanSize
        get() = _partCleanSize.ifEmpty { DEFAULT_PART_CLEAN_SIZE }

    // Splits the size on '*' and accepts the result only if it has exactly CLEAN_SIZE_LIST_SIZE
    // parts; otherwise it returns the split default. "2.0*3.0" gives ["2.0", "3.0"], while "2*3*4"
    // gives three parts and falls back to ["1.5", "1.5"]. An empty string is replaced before the
    // split and also gives ["1.5", "1.5"]. The parts are not checked to be numbers, so "a*b"
    // passes.
    fun getPartCleanSizeList() : List<String> {
        return _partCleanSize.ifEmpty { DEFAULT_PART_CLEAN_SIZE }.split("*").takeIf {
            it.size == CLEAN_SIZE_LIST_SIZE
        } ?: DEFAULT_PART_CLEAN_SIZE.split("*")
    }

    val isSupportManualOperation
        get() = _isSupportManualOperation

    val isSupportAutomaticDust
        get() = _isSupportAutomaticDust

    val isSupportCarpetPressurize
        get() = _isSupportCarpetPressurize

    // Uses the Float overload, so a stored 0.0f reads as 5.0f. Kotlin compares primitive floats by
    // IEEE rules, so -0.0f is also replaced, while NaN is not equal to 0.0f and is returned as
    // stored.
    val mapScale
        get() = ifInvalidDefaultValue(_mapScale, DEFAULT_MAP_SCALE)

    val isSupportChargeBaseControl
        get() = _isSupportChargeBaseControl

    val chargeBaseFunction
        get() = _chargeBaseFunction

    val mopDry
        get() = _mopDry

    val sterilizationType
        get() = _sterilizationType

    val moppingMethod
        get() = _moppingMethod

    val attribute
        get() = _attribute
    val hepaCleanType
        get() = _hepaCleanType

    val filterScreenType
        get() = _filterScreenType

    // A stored 0 reads as 35, and any nonzero value, negative included, passes through.
    val robotSize
        get() = ifInvalidDefaultValue(_robotSize, DEFAULT_ROBOT_SIZE)

    val virtualWallSize
        get() = ifInvalidDefaultValue(_virtualWallSize, DEFAULT_VIRTUAL_WALL_SIZE)

    val isSupportCarefulMop
        get() = _isSupportCarefulMop

    // Replaces only an empty list with the shared companion list [-70, -40]. A non-empty list is
    // returned as stored even if it does not hold exactly two values.
    val wifiMapRssiRange : List<Int>
        get() {
        return _wifiMapRssiRange.ifEmpty {
            DEFAULT_WIFI_MAP_RSSI_RANGE
        }
    }

    // Same rule as wifiMapRssiRange: an empty list reads as [30, 50], and anything else is
    // returned as stored.
    val wifiMapSignalRange : List<Int>
        get() {
        return _wifiMapSignalRange.ifEmpty {
            DEFAULT_WIFI_MAP_SIGNAL_RANGE
        }
    }

    val upgradeBatteryThreshold
        get() = ifInvalidDefaultValue(_upgradeBatteryThreshold, DEFAULT_UPGRADE_BATTERY_THRESHOLD)

    val isSupportCornerDetailClean
        get() = _isSupportCornerDetailClean

    val isSupportCarpetAvoid
        get() = _isSupportCarpetAvoid

    val isSupportCarpetMopRaise
        get() = _isSupportCarpetMopRaise

    // A stored 0 reads as 26. As with the other defaulted Int properties, only an exact zero is
    // replaced.
    val mopPathWidth
        get() = ifInvalidDefaultValue(_mopPathWidth, DEFAULT_MOP_PATHWIDTH)

    val wifiEnhanceCondition
        get() = _wifiEnhanceCondition

    val suctionMode
        get() = _suctionMode

    val isSupportDustBoxCleanReminder
        get() = _isSupportDustBoxCleanReminder

    val isSupportIntelligentRewash
        get() = _isSupportIntelligentRewash

    val isSupportIntelligentResweep
        get() = _isSupportIntelligentResweep

    // True only when suctionMode holds the exact string "superhigh". The match is case-sensitive,
    // and an empty list gives false.
    fun isSupportSuperHighSuction() : Boolean {
        return suctionMode.contains("superhigh")
    }

    // Derived from the raw type: 0 means unsupported, and any other value, negative included,
    // counts as supported.
    val isSupportDustDetect
        get() = _dustDetectType != NOT_SUPPORT_DUST_DETECT

    val isSupportHotWaterWashMode
        get() = _isSupportHotWaterWashMode

    val isSupportCleanTankLight
        get() = _isSupportCleanTankLight

    // Returns defaultValue only when value equals INVALID_DEFAULT_FLOAT_VALUE; any other value,
    // including a negative one, is kept.
    private fun ifInvalidDefaultValue(value : Float, defaultValue : Float): Float {
        return if (value == INVALID_DEFAULT_FLOAT_VALUE) {
            defaultValue
        } else {
            value
        }
    }

    // Same rule for Int: only an exact 0 is treated as unset, so -1 stays -1 while 0 becomes
    // defaultValue.
    private fun ifInvalidDefaultValue(value : Int, defaultValue : Int): Int {
        return if (value == INVALID_DEFAULT_INT_VALUE) {
            defaultValue
        } else {
            value
        }
    }

    // Writing equals out replaces the one a data class would generate. A field added to the
    // constructor must therefore be added here and in hashCode by hand, or instances that differ
    // only in that field compare equal. The order of checks only decides which difference returns
    // false first.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RobotControlCapability) return false

        if (_navigateMode != other._navigateMode) return false
        if (_obstacleAvoidanceMode != other._obstacleAvoidanceMode) return false
        if (_maxMapNum != other._maxMapNum) return false
        if (_maxMapAreaNum != other._maxMapAreaNum) return false
        if (_maxMapWallNum != other._maxMapWallNum) return false
        if (_maxMapForbidNum != other._maxMapForbidNum) return false
        if (_maxAppointmentNum != other._maxAppointmentNum) return false
        if (_maxDndModeNum != other._maxDndModeNum) return false
        if (_maxLogDetailNum != other._maxLogDetailNum) return false
        if (_minCutMapArea != other._minCutMapArea) return false
        if (_chargingBaseRadius != other._chargingBaseRadius) return false
        if (_maxMapBarrierNum != other._maxMapBarrierNum) return false
        if (_pathScale != other._pathScale) return false
        if (_mapWidth != other._mapWidth) return false
        if (_mapHeight != other._mapHeight) return false
        if (_dustWaterBoxType != other._dustWaterBoxType) return false
        if (_sideBrushType != other._sideBrushType) return false
        if (_mainBrushType != other._mainBrushType) return false
        if (_partCleanSize != other._partCleanSize) return false
        if (_isSupportManualOperation != other._isSupportManualOperation) return false
        if (_isSupportAutomaticDust != other._isSupportAutomaticDust) return false
        if (_isSupportCarpetPressurize != other._isSupportCarpetPressurize) return false
        // Uses compareTo rather than != so that equality agrees with Float.hashCode. Two NaN
        // values count as equal, and 0.0f and -0.0f count as different, just as their hashes match
        // and differ.
        if (_mapScale.compareTo(other._mapScale) != 0) return false
        if (_isSupportChargeBaseControl != other._isSupportChargeBaseControl) return false
        if (_chargeBaseFunction != other._chargeBaseFunction) return false
        if (_mopDry != other._mopDry) return false
        if (_sterilizationType != other._sterilizationType) return false
        if (_moppingMethod != other._moppingMethod) return false
        if (_attribute != other._attribute) return false
        if (_hepaCleanType != other._hepaCleanType) return false
        if (_filterScreenType != other._filterScreenType) return false
        if (_robotSize != other._robotSize) return false
        if (_virtualWallSize != other._virtualWallSize) return false
        if (_isSupportCarefulMop != other._isSupportCarefulMop) return false
        if (_wifiMapRssiRange != other._wifiMapRssiRange) return false
        if (_wifiMapSignalRange != other._wifiMapSignalRange) return false
        if (_upgradeBatteryThreshold != other._upgradeBatteryThreshold) return false
        if (_isSupportCornerDetailClean != other._isSupportCornerDetailClean) return false
        if (_isSupportCarpetAvoid != other._isSupportCarpetAvoid) return false
        if (_isSupportCarpetMopRaise != other._isSupportCarpetMopRaise) return false
        if (_mopPathWidth != other._mopPathWidth) return false
        if (_wifiEnhanceCondition != other._wifiEnhanceCondition) return false
        if (_suctionMode != other._suctionMode) return false
        if (_isSupportDustBoxCleanReminder != other._isSupportDustBoxCleanReminder) return false
        if (_isSupportIntelligentRewash != other._isSupportIntelligentRewash) return false
        if (_isSupportIntelligentResweep != other._isSupportIntelligentResweep) return false
        if (_dustDetectType != other._dustDetectType) return false
        if (_isSupportHotWaterWashMode != other._isSupportHotWaterWashMode) return false
        if (_isSupportCleanTankLight != other._isSupportCleanTankLight) return false

        return true
    }

    // Folds each backing field in the same order as equals, multiplying the running value by 31
    // each step, so equal instances always get equal hashes. Int overflow wraps around and only
    // mixes the bits.
    override fun hashCode(): Int {
        var result = _navigateMode.hashCode()
        result = 31 * result + _obstacleAvoidanceMode.hashCode()
        result = 31 * result + _maxMapNum.hashCode()
        result = 31 * result + _maxMapAreaNum.hashCode()
        result = 31 * result + _maxMapWallNum.hashCode()
        result = 31 * result + _maxMapForbidNum.hashCode()
        result = 31 * result + _maxAppointmentNum.hashCode()
        result = 31 * result + _maxDndModeNum.hashCode()
        result = 31 * result + _maxLogDetailNum.hashCode()
        result = 31 * result + _minCutMapArea.hashCode()
        result = 31 * result + _chargingBaseRadius.hashCode()
        result = 31 * result + _maxMapBarrierNum.hashCode()
        result = 31 * result + _pathScale.hashCode()
        result = 31 * result + _mapWidth.hashCode()
        result = 31 * result + _mapHeight.hashCode()
        result = 31 * result + _dustWaterBoxType.hashCode()
        result = 31 * result + _sideBrushType.hashCode()
        result = 31 * result + _mainBrushType.hashCode()
        result = 31 * result + _partCleanSize.hashCode()
        // Booleans add 1 for true and 0 for false, so the hash follows the same values equals
        // compares.
        result = 31 * result + (if (_isSupportManualOperation) 1 else 0)
        result = 31 * result + (if (_isSupportAutomaticDust) 1 else 0)
        result = 31 * result + (if (_isSupportCarpetPressurize) 1 else 0)
        result = 31 * result + _mapScale.hashCode()
        result = 31 * result + (if (_isSupportChargeBaseControl) 1 else 0)
        result = 31 * result + _chargeBaseFunction.hashCode()
        result = 31 * result + _mopDry.hashCode()
        result = 31 * result + _sterilizationType.hashCode()
        result = 31 * result + _moppingMethod.hashCode()
        result = 31 * result + _attribute.hashCode()
        result = 31 * result + _hepaCleanType.hashCode()
        result = 31 * result + _filterScreenType.hashCode()
        result = 31 * result + _robotSize.hashCode()
        result = 31 * result + _virtualWallSize.hashCode()
        result = 31 * result + (if (_isSupportCarefulMop) 1 else 0)
        result = 31 * result + _wifiMapRssiRange.hashCode()
        result = 31 * result + _wifiMapSignalRange.hashCode()
        result = 31 * result + _upgradeBatteryThreshold.hashCode()
        result = 31 * result + (if (_isSupportCornerDetailClean) 1 else 0)
        result = 31 * result + (if (_isSupportCarpetAvoid) 1 else 0)
        result = 31 * result + (if (_isSupportCarpetMopRaise) 1 else 0)
        result = 31 * result + _mopPathWidth.hashCode()
        result = 31 * result + _wifiEnhanceCondition.hashCode()
        result = 31 * result + _suctionMode.hashCode()
        result = 31 * result + (if (_isSupportDustBoxCleanReminder) 1 else 0)
        result = 31 * result + (if (_isSupportIntelligentRewash) 1 else 0)
        result = 31 * result + (if (_isSupportIntelligentResweep) 1 else 0)
        result = 31 * result + _dustDetectType.hashCode()
        result = 31 * result + (if (_isSupportHotWaterWashMode) 1 else 0)
        result = 31 * result + (if (_isSupportCleanTankLight) 1 else 0)
        return result
    }

    // Defaults shared by the constructor parameters and the getters. The private constants cannot
    // be read outside this class.
    companion object {
        private const val DEFAULT_APPOINTMENT_MAX_NUM = 10
        private const val DEFAULT_MAX_LOG_DETAIL_NUM = 20
        private const val DEFAULT_CAHRGING_BASE_RADIUS = 50
        private const val DEFAULT_MAP_SIZE = 600
        /**
         * Zero is the unset marker in both ifInvalidDefaultValue overloads, so a defaulted
         * property can never report a real zero.
         */
        private const val INVALID_DEFAULT_FLOAT_VALUE = 0.0f
        private const val INVALID_DEFAULT_INT_VALUE = 0
        private const val DEFAULT_MAP_SCALE = 5.0f
        private const val DEFAULT_PART_CLEAN_SIZE = "1.5*1.5"
        private const val DEFAULT_ROBOT_SIZE = 35
        private const val DEFAULT_VIRTUAL_WALL_SIZE = 15
        private const val DEFAULT_UPGRADE_BATTERY_THRESHOLD = 20
        private const val DEFAULT_MOP_PATHWIDTH = 26
        private const val NOT_SUPPORT_DUST_DETECT = 0

        /**
         * The number of '*'-separated parts that getPartCleanSizeList requires before it accepts a
         * split.
         */
        private const val CLEAN_SIZE_LIST_SIZE = 2

        /**
         * These are not const because a List cannot be a compile-time constant. They are assigned
         * in the init block below and are also the constructor defaults for the two Wi-Fi map
         * range fields.
         */
        val DEFAULT_WIFI_MAP_RSSI_RANGE : List<Int>
        val DEFAULT_WIFI_MAP_SIGNAL_RANGE : List<Int>

        /**
         * Runs when the companion is initialized, before any constructor can use these lists as
         * defaults, so an omitted range argument always receives a non-null list.
         */
        init {
            DEFAULT_WIFI_MAP_RSSI_RANGE = listOf<Int>(-70, -40)
            DEFAULT_WIFI_MAP_SIGNAL_RANGE =listOf<Int>(30, 50)
        }
    }
}
