/*
 * Function object that setSettingData's "voiceWakeUpSwitch" branch hands to applyBoolean; invoking
 * it forwards the flag to SettingManagerContext.setSdcardFormatting between paired trace calls.
 */
package app.selleria

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

object VoiceWakeUpSetter : (Boolean) -> Unit {
    fun setVoiceWakeUp(isOpen: Boolean) {
        MethodTrace.enter(53833)
        SettingManagerContext.setSdcardFormatting(isOpen)
        MethodTrace.exit(53833)
    }

    override fun invoke(isOpen: Boolean) {
        MethodTrace.enter(53835)
        setVoiceWakeUp(isOpen)
        MethodTrace.exit(53835)
    }
}
