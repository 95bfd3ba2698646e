/*
 * Turns the PTZ zoom range into a fixed list of preset zoom steps, computed once in the
 * constructor. The list holds the minimum, up to two intermediate points, the maximum, and
 * optionally an app-level step beyond the PTZ maximum. Later changes to the var fields do not
 * rebuild the list.
 */
package com.jaltatia.tpplayexport.bean

import tracelog.MethodTrace

/**
 *  @param zoomMultipleRangeMin 云台最小倍率
 *  @param zoomMultipleRangeMax 云台最大倍率
 *  @param zoomMultiple 当前倍率
 *  @param appZoomMultipleRangeMinIn 应用层最小倍率
 *  @param appZoomMultipleRangeMaxIn 应用层最大倍率
 */
class PTZZoomMultipleBean constructor(
    zoomMultipleRangeMin: Float, var zoomMultipleRangeMax: Float,
    var zoomMultiple: Float, private val appZoomMultipleRangeMinIn: Float, private val appZoomMultipleRangeMaxIn: Float
) {
    private val _zoomMultipleRangeList = mutableListOf<Float>()
    /**
     * Typed as List so callers see the backing list read-only.
     */
    val zoomMultipleRangeList: List<Float>
        get() {
            return _zoomMultipleRangeList
        }
    companion object {
        private const val BIT_COUNT_2 = 2
        private const val BIT_COUNT_3 = 3
        private const val BIT_COUNT_4 = 4
        private const val RANGE_DIVIDE_COUNT = 3
        private const val RANGE_VALUE_3 = 3f
        private const val RANGE_VALUE_2 = 2f
        private const val RANGE_VALUE_5 = 5f
        private const val RANGE_VALUE_6 = 6f
        private const val DEFAULT_APP_ZOOM_RANG_MAX = 3f

        init {
            MethodTrace.enter(37289)
            MethodTrace.exit(37289)
        }
    }

    init {
        MethodTrace.enter(37266)
        // bitCount is the number of PTZ steps before the optional app entry; middle and max start
        // at the PTZ max.
        var bitCount = BIT_COUNT_2
        var middleZoomMultiple = zoomMultipleRangeMax
        var maxZoomMultiple = zoomMultipleRangeMax
        if (zoomMultipleRangeMax <= RANGE_VALUE_2) {
            // 最大倍率不超过2时,范围为[最小倍率,最大倍率]
        } else if (zoomMultipleRangeMax < RANGE_VALUE_5) {
            // 最大倍率小于5时,范围为[最小倍率,2,最大倍率]
            bitCount = BIT_COUNT_3
            middleZoomMultiple = RANGE_VALUE_2
        } else if (zoomMultipleRangeMax < RANGE_VALUE_6) {
            // 最大倍率在5和6之间时,范围为[最小倍率,3,最大倍率]
            bitCount = BIT_COUNT_3
            middleZoomMultiple = RANGE_VALUE_3
        } else {
            // 否则将[最小倍率,最大倍率]三等分
            bitCount = BIT_COUNT_4
            // E.g. min 1, max 10: middle 1 + 9/3 = 4, second point 1 + 18/3 = 7, giving [1, 4, 7,
            // 10].
            middleZoomMultiple = zoomMultipleRangeMin + (zoomMultipleRangeMax - zoomMultipleRangeMin) / RANGE_DIVIDE_COUNT
            maxZoomMultiple = zoomMultipleRangeMin + (zoomMultipleRangeMax - zoomMultipleRangeMin) * 2 / RANGE_DIVIDE_COUNT
        }
        _zoomMultipleRangeList.add(zoomMultipleRangeMin)
        _zoomMultipleRangeList.add(middleZoomMultiple)
        // Entries are added only until bitCount is reached: max 4 gives [min, 2, 4], while max 2
        // stops at [min, 2].
        if (_zoomMultipleRangeList.size < bitCount) {
            _zoomMultipleRangeList.add(maxZoomMultiple)
        }
        if (_zoomMultipleRangeList.size < bitCount) {
            _zoomMultipleRangeList.add(zoomMultipleRangeMax)
        }
        // An app max of zero or below appends max times 3, exactly 1 appends nothing, and any
        // other value appends max times that factor; e.g. max 4 with app max 0 appends 12.
        if (appZoomMultipleRangeMaxIn <= 0F) {
            _zoomMultipleRangeList.add(this.zoomMultipleRangeMax * DEFAULT_APP_ZOOM_RANG_MAX)
        } else if (appZoomMultipleRangeMaxIn != 1F) {
            _zoomMultipleRangeList.add(this.zoomMultipleRangeMax * appZoomMultipleRangeMaxIn)
        }
        MethodTrace.exit(37266)
    }


    /**
     * True only when app max is exactly 1, the case where no app entry was appended, and app min
     * is nonzero.
     */
    fun isNotHybridZoomRange(): Boolean {
        return appZoomMultipleRangeMinIn != 0F && appZoomMultipleRangeMaxIn == 1F
    }
}
