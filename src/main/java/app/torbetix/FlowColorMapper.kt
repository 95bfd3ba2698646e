/*
 * Decides the overlay colour for one smart-data frame. Passenger-flow frames get the area colour
 * or the line colour from BaseTorbeTixViewModel, based on how many object points they carry; every
 * other frame gets null. Each MethodTrace enter has a matching exit on every return path.
 */
package app.torbetix

import com.jaltatia.media.common.AlgoType
import com.jaltatia.media.common.RGBA
import com.jaltatia.media.common.SecondStreamData
import com.jaltatia.media.common.SmartData
import tracelog.MethodTrace

/**
 * SmartData 到 RGBA 的客流着色映射函数。
 * 根据二次流数据中的客流算法状态与目标点位数量，返回对应的着色。
 */
public object FlowColorMapper : (SmartData) -> RGBA? {
    override fun invoke(data: SmartData): RGBA? {
        MethodTrace.enter(13771)
        val value = mapToColor(data)
        MethodTrace.exit(13771)
        return value
    }

    /**
     * 根据 SmartData 返回着色：
     * - 非二次流或缺少关键字段时返回 null
     * - algoID == PassengerFlow 且目标点数 > 2 返回区域颜色；== 2 返回线段颜色；< 2 返回空
     * - 其他情况返回空
     */
    public fun mapToColor(data: SmartData): RGBA? {
        MethodTrace.enter(13769)
        val secondStreamData = data as? SecondStreamData
        val sstAttr = secondStreamData?.secondStreamAttr
        val tsAttr = sstAttr?.timeSpaceAttr
        val result = when {
            secondStreamData == null || sstAttr == null || tsAttr == null ->
                null
            tsAttr.algoID == AlgoType.PassengerFlow.id -> {
                // The early returns close the trace themselves, because they skip the exit at the
                // end of the method.
                val moveAttr = sstAttr.moveAttr ?: run {
                    MethodTrace.exit(13769)
                    return null
                }
                val points = moveAttr.objPoints ?: run {
                    MethodTrace.exit(13769)
                    return null
                }
                val size = points.size
                // Example: 3 points give the area colour, 2 points give the line colour, and 1 or
                // 0 points give null.
                when {
                    size > 2 -> BaseTorbeTixViewModel.getPassengerFlowAreaColor()
                    size == 2 -> BaseTorbeTixViewModel.getPassengerFlowLineColor()
                    else -> null
                }
            }
            else -> null
        }
        MethodTrace.exit(13769)
        return result
    }
}
