package sharebase

import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.SharePeriodBean

/**
 * The summary of a share's time periods and weekdays as the share screens show it: each period as
 * "start-end" (a whole-day period as the all-day text), then the chosen days in the weekday
 * picker's order (bit 0 Monday to bit 6 Sunday), or "every day" when all seven are chosen.
 */
object SharePeriodFormatter {
    private val DAY_NAMES = intArrayOf(
        R.string.weekday_picker_monday, R.string.weekday_picker_tuesday, R.string.weekday_picker_wednesday,
        R.string.weekday_picker_thursday, R.string.weekday_picker_friday, R.string.weekday_picker_saturday,
        R.string.weekday_picker_sunday
    )

    @JvmStatic
    fun formatPeriods(periods: List<SharePeriodBean>, weekdays: Int): String {
        val app = BaseApplication.instance
        val times = periods.joinToString(", ") {
            if (it.isFullDay) app.getString(R.string.share_period_all_day) else it.startTime + "-" + it.endTime
        }
        val days = if (weekdays and 0x7f == 0x7f) app.getString(R.string.every_day)
        else DAY_NAMES.indices.filter { weekdays and (1 shl it) != 0 }.joinToString(", ") { app.getString(DAY_NAMES[it]) }
        return listOf(times, days).filter { it.isNotEmpty() }.joinToString(" ")
    }
}
