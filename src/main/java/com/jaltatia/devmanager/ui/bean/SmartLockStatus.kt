/*
 * Holds a smart lock's reported lock state and its main and backup battery levels as raw strings,
 * and turns them into display text and a battery class. Every getter recomputes from the three
 * constructor fields on each access, and nothing is cached. powerStatus sorts the two levels into
 * a SmartlockBatteryStatus. powerStateStr and powerStateDetailStr then map that class to a summary
 * string and a detail string. All text comes from string resources read through
 * BaseApplication.BASEINSTANCE, so these getters depend on that instance being set up.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.text.string.toIntSafe
import devmanagerres.R

/**
 * Every field stays a raw string, and each getter treats an empty string as "not reported".
 */
class SmartLockStatus(
    @SerializedName("lock_status") val lockStatus: String = "",
    @SerializedName("power_level") val powerLevel: String = "",   // 电池电量
    @SerializedName("power_level_li") val powerLevelLi: String = ""    // 备用电池电量
) {
    /**
     * An empty status gives the default string, and codes 0 to 5 and 7 each pick their own string.
     * Code 6 and any other value fall to the default, e.g. "2" gives smartlock_unlocked and "6"
     * gives smart_lock_status_default.
     */
    val lockStatusDesc: String
        get() =
            if (lockStatus.isEmpty()) BaseApplication.BASEINSTANCE.getString(R.string.smart_lock_status_default)
            else when (lockStatus.toIntSafe()) {
                0 -> BaseApplication.BASEINSTANCE.getString(R.string.smartlock_lock_status)
                1 -> BaseApplication.BASEINSTANCE.getString(R.string.smartlock_lock_status_abnormal)
                2 -> BaseApplication.BASEINSTANCE.getString(R.string.smartlock_unlocked)
                3 -> BaseApplication.BASEINSTANCE.getString(R.string.smartlock_locked_abnormal)
                4 -> BaseApplication.BASEINSTANCE.getString(R.string.smartlock_unlock_locked_abnormal)
                5 -> BaseApplication.BASEINSTANCE.getString(R.string.smartlock_unlocked_abnormal)
                7 -> BaseApplication.BASEINSTANCE.getString(R.string.smartlock_deadlock_abnormal)
                else -> BaseApplication.BASEINSTANCE.getString(R.string.smart_lock_status_default)
            }

    /**
     * The level is appended as it is, without a range check, e.g. "85" gives "85%" and an empty
     * level gives "-".
     */
    val powerPercentStr: String
        get() = if (powerLevel.isEmpty()) "-" else powerLevel + "%"

    /**
     * This is the same formatting for the backup level, e.g. "4" gives "4%".
     */
    val powerLiPercentStr: String
        get() = if (powerLevelLi.isEmpty()) "-" else powerLevelLi + "%"

    /**
     * If both levels are empty the result is DEFAULT, and a backup level without a main level
     * gives NORMAL. With a backup from 3 to 5, a main level below 20 gives LOW and anything else gives
     * LOW_LI, e.g. backup 4 with main 50 gives LOW_LI.
     */
    val powerStatus: SmartlockBatteryStatus
        get() = if (powerLevelLi.isNotEmpty()) {
            if (powerLevel.isNotEmpty()) {
                // When the backup is 2 or below, main 2 or below gives NO_POWER and anything
                // higher gives NO_POWER_LI. When the backup is above 5, main 2 or below gives
                // NO_POWER_DRY, below 20 gives LOW_DRY, and otherwise NORMAL, e.g. backup 10 with
                // main 15 gives LOW_DRY.
                if (powerLevelLi.toIntSafe() in 3..5) {
                    // 备用电量不足，即备用电池低电量时
                    if (powerLevel.toIntSafe() < 20) SmartlockBatteryStatus.LOW else SmartlockBatteryStatus.LOW_LI
                } else if (powerLevelLi.toIntSafe() <= 2) {
                    // 备用电池无电
                    if (powerLevel.toIntSafe() <= 2) SmartlockBatteryStatus.NO_POWER else SmartlockBatteryStatus.NO_POWER_LI
                } else {
                    // 备用电量充足，备用电池未耗尽
                    if (powerLevel.toIntSafe() <= 2) SmartlockBatteryStatus.NO_POWER_DRY else if (
                            powerLevel.toIntSafe() < 20
                    ) SmartlockBatteryStatus.LOW_DRY else SmartlockBatteryStatus.NORMAL
                }
            } else {
                SmartlockBatteryStatus.NORMAL
            }
        } else {
            // With only the main battery reported, the result is NO_POWER at 2 or below, LOW below 20 and NORMAL from 20,
            // e.g. 15 gives LOW and 20 gives NORMAL.
            if (powerLevel.isNotEmpty()) {
                // 只有1块常规电池，检测该电池是否低电量或无电
                if (powerLevel.toIntSafe() <= 2) SmartlockBatteryStatus.NO_POWER else if (
                        powerLevel.toIntSafe() < 20
                ) SmartlockBatteryStatus.LOW else SmartlockBatteryStatus.NORMAL
            } else {
                SmartlockBatteryStatus.DEFAULT
            }
        }

    /**
     * All six LOW and NO_POWER variants share one warning string, so this summary does not say
     * which battery is low. The when covers every enum constant, so adding a constant means
     * updating this and powerStateDetailStr.
     */
    val powerStateStr: String
        get() {
            return BaseApplication.BASEINSTANCE.getString(
                when (powerStatus) {
                    SmartlockBatteryStatus.LOW, SmartlockBatteryStatus.LOW_DRY, SmartlockBatteryStatus.LOW_LI,
                    SmartlockBatteryStatus.NO_POWER, SmartlockBatteryStatus.NO_POWER_DRY, SmartlockBatteryStatus.NO_POWER_LI -> R.string.smartlock_battery_warning
                    SmartlockBatteryStatus.DEFAULT -> R.string.smartlock_battery_default
                    SmartlockBatteryStatus.NORMAL -> R.string.smartlock_battery_state_normal
                }
            )
        }

    /**
     * This uses the same grouping as powerStateStr but picks the detail strings, and DEFAULT
     * reuses the same default string as the summary.
     */
    val powerStateDetailStr: String
        get() {
            return BaseApplication.BASEINSTANCE.getString(
                when (powerStatus) {
                    SmartlockBatteryStatus.LOW, SmartlockBatteryStatus.LOW_DRY, SmartlockBatteryStatus.LOW_LI,
                    SmartlockBatteryStatus.NO_POWER, SmartlockBatteryStatus.NO_POWER_DRY, SmartlockBatteryStatus.NO_POWER_LI -> R.string.smartlock_battery_warning_detail
                    SmartlockBatteryStatus.DEFAULT -> R.string.smartlock_battery_default
                    SmartlockBatteryStatus.NORMAL -> R.string.smartlock_battery_detail_normal
                }
            )
        }

    /**
     * Only codes 1, 3, 4 and 7 count as a warning, and an empty status never does, e.g. "3" gives
     * true while "5" and "2" give false.
     */
    val isWarning: Boolean
        get() =
            if (lockStatus.isEmpty()) false
            else {
                val lockStatusInt = lockStatus.toIntSafe()
                lockStatusInt in listOf(1, 3, 4, 7)
            }


    /**
     * The derived percent strings are printed next to the raw levels, while the lock description
     * and battery class are left out.
     */
    override fun toString(): String {
        return "SmartLockStatus(lockStatus='$lockStatus', powerLevel='$powerLevel', powerPercentStr='$powerPercentStr', powerLevelLi='$powerLevelLi', powerLiPercentStr='$powerLiPercentStr')"
    }

}
