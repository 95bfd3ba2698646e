package robotviewmodel

import com.jaltatia.tpdevicesettingexportmodule.bean.AudioAlarmClockPlanBean

/**
 * The repeat text of an appointment's plan rule (bit n: weekday n, Sunday first; 127 every day), worded as
 * the alarm clock plans word their repeat days.
 */
object PlanRuleFormatter {
    fun format(planRule: Int): String = AudioAlarmClockPlanBean(0, false, "", "", "", "").getDayRepeatInfo(planRule)
}
