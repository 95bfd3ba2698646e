/*
 * Decides per video frame whether its overlay is shown. It looks up the frame's second-stream
 * algorithm ID in the given statuses, and the matching entry's region or box display flag gives
 * the answer.
 */
package app.torbetix

import com.jaltatia.media.common.SecondStreamData
import com.jaltatia.media.common.SmartData
import com.jaltatia.tplibcomm.bean.BackendFrameStatus
import tracelog.MethodTrace

class BackendFrameStatusMatcher(val statuses: List<BackendFrameStatus>) : (SmartData) -> Boolean {
    override fun invoke(data: SmartData): Boolean {
        MethodTrace.enter(13728)
        data.pts
        val secondStreamData = data as? SecondStreamData
        val secondStreamAttr = secondStreamData?.secondStreamAttr
        val algoID = secondStreamAttr?.timeSpaceAttr?.algoID
        // find returns the first match, so when two statuses share an algoId only the earlier one
        // counts. A frame that is not a SecondStreamData yields a null algoID.
        val status = statuses.find { it.algoId == algoID }
        val voice = if (status != null) {
            if (secondStreamAttr?.isDetectionRegion() == true) status.regionDisplayEnabled else status.boxDisplayEnabled
        } else false
        MethodTrace.exit(13728)
        return voice
    }
}
