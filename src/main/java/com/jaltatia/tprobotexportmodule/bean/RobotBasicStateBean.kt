/*
 * Holds a robot's reported status and derives from it a localized state label, a warning about
 * missing or faulty boxes, and yes/no checks over the numeric mainState and subState codes.
 * basicStateText and getCleanParametersWarningTxt read strings through BaseApplication.appContext,
 * so that context must exist before either is called. The single-code getters name mainState
 * values 0 to 9 and subState values 0 to 2. shouldWaitTask, isMainStatePermission and isMoveState
 * combine them. Several getters wrap their work in MethodTrace enter and exit calls with fixed
 * ids.
 */
package com.jaltatia.tprobotexportmodule.bean

import app.res.text.StringIds
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

/**
 * mainState and subState default to -1, which is the only combination isDefault accepts. Every
 * field is a var, so the bean is updated in place.
 */
data class RobotBasicStateBean(
    var batteryLevel: Int = 0,
    var mainState: Int = -1,
    var subState: Int = -1,
    var isCleanFinish: Boolean = false,
    var isOnCharge: Boolean = false,

    var collectDustState: Int = 0,
    var washMopState: Int = 0,
    var dryMopState: Int = 0,
    var pumpWaterState: Int = 0,
    var isLightOn: Boolean = false,
    var isBaseSelfClean: Boolean = false,
    var temperature: Float = 0F,
    var humidity: Float = 0F,

    var isMopInstalled: Boolean = false,
    var isWaterBoxInstalled: Boolean = false,
    var waterBoxState: Int = 0,
    var cleanSinkState: Int = 0,

    var isFastMap: Boolean = false,
    var sweepMopState: Int = 0,

    var isDustBoxInstalled: Boolean = false,
    var isChargeBaseConnect: Boolean = false,
    var isChargeBaseUpgrade: Boolean = false,

    var isMechanicalSwitchOn: Boolean = true,
    var isSteeringGearRisen: Boolean = true,

    var isBreakpointCleanTrigger: Boolean = false,

    var washTankNeedCleanStatus: Int = 0
) {

    val basicStateText: String
        get() {
            MethodTrace.enter(39456)
            // Base-station activities are checked first, in this order, and outrank mainState. For
            // example, collectDustState 1 with mainState 5 yields stateDustCollecting, not
            // stateCharging.
            val stateTxtResId = when {
                collectDustState != 0 -> StringIds.stateDustCollecting
                washMopState != 0 -> StringIds.stateMopWashing
                cleanSinkState != 0 -> StringIds.stateCleaningSink
                pumpWaterState != 0 -> StringIds.statePumpWater
                else -> when (mainState) {
                    // isFastMap changes the label only for codes 0 and 1.
                    0 -> if (isFastMap) StringIds.stateFastMapping else StringIds.stateCleaning
                    1 -> if (isFastMap) StringIds.stateFastMapPaused else StringIds.statePaused
                    2 -> StringIds.stateRecharging
                    3 -> StringIds.stateStandBy
                    4 -> StringIds.stateSleep
                    5 -> StringIds.stateCharging
                    6 -> StringIds.stateRemoteControl
                    7 -> StringIds.stateFault
                    8 -> StringIds.stateAssignLocation
                    // Code 9, which isMainStateExitStation names, shares the stateCleaningSink
                    // label with a nonzero cleanSinkState.
                    9 -> StringIds.stateCleaningSink
                    else -> 0
                }
            }
            // An unlisted mainState, including the default -1, leaves the id at 0 and yields an
            // empty string without any resource lookup.
            val text = if (stateTxtResId != 0) {
                BaseApplication.appContext.getString(stateTxtResId)
            } else {
                ""
            }
            MethodTrace.exit(39456)
            return text
        }

    fun getCleanParametersWarningTxt(ventilation: Int): String {
        MethodTrace.enter(39503)
        // Code 0 checks only the dust box and code 1 only the water box. Codes 2 and 3 check both.
        // Any other value checks neither and returns an empty string.
        val needCheckDust = ventilation == 0 || ventilation == 2 || ventilation == 3
        val needCheckWater = ventilation == 1 || ventilation == 2 || ventilation == 3

        val context = BaseApplication.appContext

        val stringBuilder = StringBuilder("")
        if (needCheckDust && !isDustBoxInstalled) {
            stringBuilder.append(context.getString(StringIds.dustBoxName))
        }
        if (needCheckWater && !isWaterBoxInstalled) {
            // The separator is added only when the dust-box name is already present.
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append(context.getString(StringIds.listSeparator))
            }
            stringBuilder.append(context.getString(StringIds.waterBoxName))
        }
        // The suffix is added once after the joined names. With both boxes missing, the result is
        // dustBoxName, listSeparator, waterBoxName, notInstalledSuffix.
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.append(context.getString(StringIds.notInstalledSuffix))
        }
        //注意连接顺序
        if (needCheckWater && isWaterBoxInstalled) {
            // This block needs the water box installed, so the builder can hold at most the
            // dust-box clause here. With waterBoxState 1 after that clause, sentenceJoiner goes
            // before the water warning. Standing alone, the warning is followed by sentenceJoiner
            // and warningSuffix.
            if (waterBoxState == 1) {
                if (stringBuilder.length > 0) {
                    stringBuilder.append(context.getString(StringIds.sentenceJoiner))
                    stringBuilder.append(context.getString(StringIds.waterBoxName))
                    stringBuilder.append(context.getString(StringIds.waterBoxStateWarning))
                } else {
                    stringBuilder.append(context.getString(StringIds.waterBoxName))
                    stringBuilder.append(context.getString(StringIds.waterBoxStateWarning))
                    stringBuilder.append(context.getString(StringIds.sentenceJoiner))
                    stringBuilder.append(context.getString(StringIds.warningSuffix))
                }
            }
        }
        return stringBuilder.toString().also {
            MethodTrace.exit(39503)
        }
    }

    /**
     * Fast mapping never counts as a clean task, even when isCleanFinish is false.
     */
    val hasCleanTask: Boolean
        get() = !isCleanFinish && !isFastMap

    val shouldWaitTask: Boolean
        get() {
            MethodTrace.enter(39393)
            // True during dust collecting, mop washing or fast mapping, or for mainState 2, 6, 8
            // or 9. Unlike isWorking, cleanSinkState and pumpWaterState are not consulted.
            return ((collectDustState != 0 || washMopState != 0) || isFastMap || isMainStateRecharge || isMainStateRemoteControl ||
                    isMainStateAssignLocation || isMainStateExitStation)
                .also {
                    MethodTrace.exit(39393)
                }
        }

    val isDefault: Boolean
        get() = mainState == -1 && subState == -1


    val isMainStateCleaning: Boolean
        get() = mainState == 0

    val isMainStatePaused: Boolean
        get() = mainState == 1

    val isMainStateRecharge: Boolean
        get() = mainState == 2

    val isMainStateStandBy: Boolean
        get() = mainState == 3

    val isMainStateSleep: Boolean
        get() = mainState == 4

    val isMainStateFault: Boolean
        get() = mainState == 7

    val isMainStateCharging: Boolean
        get() = mainState == 5

    val isMainStateRemoteControl: Boolean
        get() = mainState == 6

    val isMainStateAssignLocation: Boolean
        get() = mainState == 8

    val isMainStateExitStation: Boolean
        get() = mainState == 9

    val isSubStatePrepare: Boolean
        get() = subState == 1

    val isSubStateAlready: Boolean
        get() = subState == 0

    val isSubStateRelocate: Boolean
        get() = subState == 2

    val isMainStatePermission: Boolean
        get() {
            MethodTrace.enter(39401)
            // True for mainState 3, 7, 4 or 5.
            return (isMainStateStandBy || isMainStateFault || isMainStateSleep || isMainStateCharging).also {
                MethodTrace.exit(39401)
            }
        }

    val isMoveState: Boolean
        get() {
            MethodTrace.enter(39409)
            // True for mainState 0, 2, 6 or 8. Paused (1) and exit-station (9) are excluded.
            return (isMainStateCleaning || isMainStateRecharge ||
                    isMainStateRemoteControl || isMainStateAssignLocation).also {
                MethodTrace.exit(39409)
            }
        }

    /**
     * Because isCleanFinish defaults to false, a freshly built bean reports working even when
     * every station state is 0.
     */
    val isWorking: Boolean
        get() = !isCleanFinish || collectDustState != 0 || washMopState != 0 ||
                cleanSinkState != 0 || pumpWaterState != 0
}
