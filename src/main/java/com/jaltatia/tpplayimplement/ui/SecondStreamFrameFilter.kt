/*
 * Predicate that decides whether a smart-data frame is displayed. Only second-stream data can
 * pass. The algorithm ID from its time-space attribute selects a status from the list, and that
 * status's region flag or box flag is returned, depending on whether the attribute is a detection
 * region.
 */
package com.jaltatia.tpplayimplement.ui

import com.jaltatia.media.common.SecondStreamData
import com.jaltatia.media.common.SmartData
import com.jaltatia.media.common.SmartDataType
import com.jaltatia.tplibcomm.bean.BackendFrameStatus

import tracelog.MethodTrace

private class SecondStreamFrameFilter constructor(
    private val frameStatuses: List<BackendFrameStatus>
) : (SmartData) -> Boolean {

    override fun invoke(smartData: SmartData): Boolean {
        MethodTrace.enter(25505)
        val result = if (smartData.getSmartDataType() == SmartDataType.SecondStream) {
            val secondStreamData = smartData as? SecondStreamData
            // A failed cast or a missing attribute returns false early, so the trace is exited
            // here before returning.
            val secondStreamAttr = secondStreamData?.getSecondStreamAttr() ?: run {
                MethodTrace.exit(25505)
                return false
            }
            val timeSpaceAttr = secondStreamAttr.getTimeSpaceAttr() ?: run {
                MethodTrace.exit(25505)
                return false
            }
            val algoID = timeSpaceAttr.getAlgoID()
            // The first status with a matching ID is used, and later duplicates are ignored. When
            // no status matches, the frame is hidden.
            val status = frameStatuses.find { it.algoId == algoID }
            if (status != null) {
                if (secondStreamAttr.isDetectionRegion) {
                    status.regionDisplayEnabled
                } else {
                    status.boxDisplayEnabled
                }
            } else {
                false
            }
        } else {
            false
        }
        MethodTrace.exit(25505)
        return result
    }
}
