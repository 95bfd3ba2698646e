/*
 * Holds one shared, mutable list of audio alarm clock plans; the private constructor leaves
 * creation to the companion's constructInstance.
 */
package devicesetting

import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioAlarmClockPlanBean

class AudioAlarmPlanHolder private constructor() {

    var audioAlarmPlans = arrayListOf<AudioAlarmClockPlanBean>()

    companion object : BaseSingletonCompanion<AudioAlarmPlanHolder>() {
        override fun constructInstance(): AudioAlarmPlanHolder = AudioAlarmPlanHolder()
    }
}
