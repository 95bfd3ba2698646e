/*
 * Formats linkage scene and rule data for display and provides small list helpers.
 * describeRuleTime reads a rule's space-separated start and end time expressions and builds a
 * Chinese day-and-time summary, using groupConsecutive and weekdayText to compress weekday lists
 * into ranges. parseIconType maps a numeric icon string to an icon resource. joinRoomNames
 * resolves a scene's room ids against the device list service's groups. moveItem shifts one
 * element in place by adjacent swaps.
 */
package linkage

import app.res.ids.IconTypeRes
import app.res.ids.ServiceLocator
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneGroup
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneListBean
import com.jaltatia.tplinkageimplmodule.bean.LinkageRuleListBean
import tracelog.MethodTrace
import java.util.Collections

/** The linkage screens' helpers (callers name them LinkageUtils.*). */
object LinkageUtils {

/**
 * The strings "0" to "14" map to their matching IconTypeRes entry. Anything else, including an
 * empty string or a padded form like "01", falls back to ICON_15.
 */
fun parseIconType(iconType: String) : Int{
    MethodTrace.begin(8075)
    val iconTypeId = when (iconType) {
        "0" -> IconTypeRes.ICON_0
        "1" -> IconTypeRes.ICON_1
        "2" -> IconTypeRes.ICON_2
        "3" -> IconTypeRes.ICON_3
        "4" -> IconTypeRes.ICON_4
        "5" -> IconTypeRes.ICON_5
        "6" -> IconTypeRes.ICON_6
        "7" -> IconTypeRes.ICON_7
        "8" -> IconTypeRes.ICON_8
        "9" -> IconTypeRes.ICON_9
        "10" -> IconTypeRes.ICON_10
        "11" -> IconTypeRes.ICON_11
        "12" -> IconTypeRes.ICON_12
        "13" -> IconTypeRes.ICON_13
        "14" -> IconTypeRes.ICON_14
        else -> IconTypeRes.ICON_15
    }
    MethodTrace.end(8075)
    return iconTypeId
}

fun describeRuleTime(rule: LinkageRuleListBean): String {
    MethodTrace.begin(8196)
    // Cron-like fields: index 1 is the minute, 2 the hour, 5 the weekdays
    val start = rule.effectiveTimeStart.split(" ")
    val end = rule.effectiveTimeEnd.split(" ")
    // Both expressions must have seven fields and share the same weekday field; otherwise the
    // result is an empty string.
    if (start.size != 7 || end.size != 7 || start[5] != end[5]) {
        MethodTrace.end(8196)
        return ""
    }
    val builder = StringBuilder()
    // Sorted as strings, which matches numeric order for single-digit weekdays 1 to 7.
    val weekdayCrons = start[5].split(",").sorted().toMutableList()
    if (start[5] == "*") {
        // A "*" weekday field with a 00:00 start and a 00:00 end reads as all day (全天) and returns
        // before the time part is added.
        if (start[1].toIntOrNull() == 0 && start[2].toIntOrNull() == 0 && end[1].toIntOrNull() == 0 && end[2].toIntOrNull() == 0) {
            MethodTrace.end(8196)
            return "全天"
        } else {
            builder.append("每天")
        }
    } else {
        // Exactly weekdays 6 and 7 read as every weekend, and exactly 1 to 5 read as every
        // workday. Any other set is listed day by day.
        if (weekdayCrons.size == 2 && weekdayCrons.containsAll(listOf("6", "7"))) {
            builder.append("每周末")
        } else if (weekdayCrons.size == 5 && weekdayCrons.containsAll(listOf("1", "2", "3", "4", "5"))) {
            builder.append("每个工作日")
        } else {
            // Non-numeric entries become 0, which weekdayText renders as empty. For example,
            // 1,2,3,5 groups into [1,2,3] and [5], giving 每周一~周三、周五, while 1,6,7 gives 每周一、周六、周日
            // because runs of two stay listed.
            val weekdaysList = weekdayCrons.map { it.toIntOrNull() ?: 0 }
            val weekdaysGroup = weekdaysList.sorted().groupConsecutive(1).map { days ->
                if (days.size > 2) {
                    weekdayText(days.first()) + "~" + weekdayText(days.last())
                } else {
                    days.joinToString("、") { weekdayText(it) }
                }
            }
            builder.append("每")
            builder.append(weekdaysGroup.joinToString("、"))
        }
    }

    // Hour and minute are padded and concatenated into an HHMM number used only for comparison;
    // for example, hour 8 and minute 30 give 830. A non-numeric field skips the time part
    // entirely.
    val startTime = (start[2].padStart(2, '0') + start[1].padStart(2, '0')).toIntOrNull()
    val endTime = (end[2].padStart(2, '0') + end[1].padStart(2, '0')).toIntOrNull()
    if (startTime != null && endTime != null) {
        builder.append("，")
        if (startTime == 0 && endTime == 0) {
            builder.append("全天")
        } else {
            builder.append(start[2].padStart(2, '0'))
            builder.append(":")
            builder.append(start[1].padStart(2, '0'))
            builder.append("-")
            builder.append(end[2].padStart(2, '0'))
            builder.append(":")
            builder.append(end[1].padStart(2, '0'))
            // An end that is not after the start, such as 22:00-06:00, is marked as ending the
            // next day.
            if (startTime >= endTime) {
                builder.append("(次日)")
            }
        }
    }
    val result = builder.toString()
    MethodTrace.end(8196)
    return result
}

private fun weekdayText(weekday: Int) : String{
    val result = when (weekday) {
        1 -> "周一"
        2 -> "周二"
        3 -> "周三"
        4 -> "周四"
        5 -> "周五"
        6 -> "周六"
        7 -> "周日"
        else -> ""
    }
    return result
}

fun joinRoomNames(linkageSceneInfo: LinkageSceneListBean): String {
    MethodTrace.begin(8232)
    // Room ids with no matching group are skipped silently.
    val rooms = ServiceLocator.getDeviceListService().getGroups()
    val names: MutableList<String> = ArrayList()
    for (item in linkageSceneInfo.sceneRoomOrder.sortedWith(
        Comparator<LinkageSceneGroup> { o1, o2 ->
            MethodTrace.begin(8028)
            // Comparing o2 before o1 orders the rooms by orderInRoom, descending.
            val compareTo = compareValues(o2.orderInRoom, o1.orderInRoom)
            MethodTrace.end(8028)
            compareTo
        }
    )) {
        val room = rooms.find { it.id == item.roomId }
        if (null != room) {
            names.add(room.name)
        }
    }
    val s = names.joinToString("、")
    MethodTrace.end(8232)
    return s
}

/**
 * Inclusive at both ends; true only when both values lie within [min, max].
 */
fun isInRange(value1: Int, value2: Int, min: Int, max: Int): Boolean {
    return min <= value1 && value1 <= max && min <= value2 && value2 <= max
}

/**
 * Splits the list into runs whose neighbours differ by exactly intervalDays; for example,
 * [1,2,3,5] with 1 gives [[1,2,3],[5]]. The runs are subList views over this list. An empty list
 * gives an empty result, because 1..0 is an empty range.
 */
fun List<Int>.groupConsecutive(intervalDays: Int): List<List<Int>> {
    MethodTrace.begin(8264)
    val result = ArrayList<List<Int>>()
    var start = 0
    for (index in 1..this.size) {
        if (index == this.size || this[index] - this[index - 1] != intervalDays) {
            result.add(subList(start, index))
            start = index
        }
    }
    MethodTrace.end(8264)
    return result
}

/**
 * Moves the element at fromIndex to toIndex by swapping neighbours, shifting the elements in
 * between by one place; for example, [a,b,c,d] from 0 to 2 gives [b,c,a,d]. The list must be
 * mutable, since Collections.swap writes through it.
 */
fun <T> moveItem(list: List<T>, fromIndex: Int, toIndex: Int) {
    MethodTrace.begin(8247)
    if (fromIndex < toIndex) {
        for (i in fromIndex until toIndex) {
            Collections.swap(list, i, i + 1)
        }
    } else if (fromIndex > toIndex) {
        for (i in fromIndex downTo toIndex + 1) {
            Collections.swap(list, i, i - 1)
        }
    }
    MethodTrace.end(8247)
}
}
