/*
 * Holds the state of one playback session's event list: the device, per-key event lists and
 * selected periods, analyzed results, the shown date, the chosen event types, the event being
 * played and its position, plus timeline zoom and progress flags. Callers read and change the
 * fields in place, since every property is a var. The hand-written equals, hashCode and toString
 * use the same twelve constructor properties in the same order, and each brackets its work with a
 * MethodTrace enter and exit.
 */
package app.motor

import android.util.SparseArray
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpplayimplement.ui.bean.AnalyzedEventsResult
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace

/**
 * Because the class is a data class, copy() is still generated and builds from constructor
 * properties only, so a copy starts with playSpeed back at 1.
 */
data class PlaybackEventListInfo(
    var deviceBean: DeviceForDetail? = null,
    var playbackEventList: SparseArray<MutableList<PlaybackEventListItemBean>> = SparseArray<MutableList<PlaybackEventListItemBean>>(),
    var playbackEventAnalyzedResult: AnalyzedEventsResult = AnalyzedEventsResult(),
    var playbackSelectedPeriods: SparseArray<ArrayList<IntArray>> = SparseArray<ArrayList<IntArray>>(),
    var currentDate: Long = TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis(),
    var selectedEventTypes: ArrayList<IPCAppBaseConstants.DetectType> = ArrayList<IPCAppBaseConstants.DetectType>(),
    var currentPlayingSDCardEvent: EventListItemBean? = null,
    var playingTime: Long = 0L,
    var hasCallPlay: Boolean = false,
    var isCalendarChange: Boolean = false,
    var timeAxisZoomRate: Float = 4f,
    var isPlayingLastEvent: Boolean = false
) {
    /**
     * The init block does nothing but emit the trace pair, so construction cost and defaults come
     * only from the property initializers above.
     */
    init {
        // The enter and exit calls come in pairs with the same id. Each method below calls exit with its id
        // before every return, so any new exit path needs the same call.
        MethodTrace.enter(4153)
        MethodTrace.exit(4153)
    }

    /** The speed the session plays at (1 = normal), as the playback service sets and reads it; not part of equals. */
    var playSpeed: Float = 1f

    /**
     * Checks run in declaration order and stop at the first differing field, so two infos that
     * differ only in playSpeed compare equal.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(4211)
        if (this === other) {
            MethodTrace.exit(4211)
            return true
        }
        // The type check also rejects null, which lets the rest of the method read that's fields
        // without null handling.
        if (other !is PlaybackEventListInfo) {
            MethodTrace.exit(4211)
            return false
        }

        val that: PlaybackEventListInfo =
            other

        if (deviceBean != that.deviceBean) {
            MethodTrace.exit(4211)
            return false
        }
        // SparseArray does not override equals, so this test and the one for
        // playbackSelectedPeriods pass only when both infos hold the same array instance. Two
        // arrays with identical contents still make the infos unequal.
        if (playbackEventList != that.playbackEventList) {
            MethodTrace.exit(4211)
            return false
        }
        if (playbackEventAnalyzedResult != that.playbackEventAnalyzedResult) {
            MethodTrace.exit(4211)
            return false
        }
        if (playbackSelectedPeriods != that.playbackSelectedPeriods) {
            MethodTrace.exit(4211)
            return false
        }
        if (currentDate != that.currentDate) {
            MethodTrace.exit(4211)
            return false
        }
        if (selectedEventTypes != that.selectedEventTypes) {
            MethodTrace.exit(4211)
            return false
        }
        if (currentPlayingSDCardEvent != that.currentPlayingSDCardEvent) {
            MethodTrace.exit(4211)
            return false
        }
        if (playingTime != that.playingTime) {
            MethodTrace.exit(4211)
            return false
        }
        if (hasCallPlay != that.hasCallPlay) {
            MethodTrace.exit(4211)
            return false
        }
        if (isCalendarChange != that.isCalendarChange) {
            MethodTrace.exit(4211)
            return false
        }
        // This compares the unboxed floats numerically, for example 4f against 4.0f is equal.
        if (timeAxisZoomRate != that.timeAxisZoomRate) {
            MethodTrace.exit(4211)
            return false
        }
        if (isPlayingLastEvent != that.isPlayingLastEvent) {
            MethodTrace.exit(4211)
            return false
        }

        MethodTrace.exit(4211)
        return true
    }


    /**
     * The hash is built from the same fields as equals, each step as result = 31 * result +
     * fieldHash. With deviceBean null, result starts at 0 and the next step leaves just
     * playbackEventList's hash. The SparseArray fields hash by identity, matching how equals
     * treats them.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(4202)
        var result: Int
        // deviceBean counts as 0 when null, and currentPlayingSDCardEvent is handled the same way
        // below.
        result = if (deviceBean != null) deviceBean.hashCode() else 0
        result = 31 * result + playbackEventList.hashCode()
        result = 31 * result + playbackEventAnalyzedResult.hashCode()
        result = 31 * result + playbackSelectedPeriods.hashCode()
        // Long.hashCode folds the high and low 32 bits together, so currentDate and playingTime
        // each add one Int.
        result = 31 * result + currentDate.hashCode()
        result = 31 * result + selectedEventTypes.hashCode()
        result =
            31 * result + if (currentPlayingSDCardEvent != null) currentPlayingSDCardEvent.hashCode() else 0
        result = 31 * result + playingTime.hashCode()
        // booleans contribute 1 or 0
        result = 31 * result + if (hasCallPlay) 1 else 0
        result = 31 * result + if (isCalendarChange) 1 else 0
        result = 31 * result + timeAxisZoomRate.hashCode()
        result = 31 * result + if (isPlayingLastEvent) 1 else 0

        MethodTrace.exit(4202)
        return result
    }

    /**
     * The output lists the fields in the same order as equals. It leaves out playSpeed, so two
     * infos that print identically can still play at different speeds.
     */
    override fun toString(): String {
        MethodTrace.enter(4196)
        val sb = "PlaybackEventListInfo(" +
                "deviceBean=" +
                deviceBean +
                ", playbackEventList=" +
                playbackEventList +
                ", playbackEventAnalyzedResult=" +
                playbackEventAnalyzedResult +
                ", playbackSelectedPeriods=" +
                playbackSelectedPeriods +
                ", currentDate=" +

                currentDate +
                ", selectedEventTypes=" +
                selectedEventTypes +
                ", currentPlayingSDCardEvent=" +
                currentPlayingSDCardEvent +
                ", playingTime=" +
                playingTime +
                ", hasCallPlay=" +
                hasCallPlay.toString() +
                ", isCalendarChange=" +
                isCalendarChange +
                ", timeAxisZoomRate=" +
                timeAxisZoomRate +
                ", isPlayingLastEvent=" +
                isPlayingLastEvent +
                ")"

        MethodTrace.exit(4196)
        return sb
    }
}
