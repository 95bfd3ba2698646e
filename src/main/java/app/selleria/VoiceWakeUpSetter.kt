package app.selleria

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

/**
 * Adapts the voice wake-up switch to the applyBoolean callback; the value is passed to
 * SettingManagerContext.setSdcardFormatting.
 */
object VoiceWakeUpSetter : (Boolean) -> Unit {
    fun setVoiceWakeUp(isOpen: Boolean) {
        MethodTrace.v(53833)
        SettingManagerContext.setSdcardFormatting(isOpen)
        MethodTrace.y(53833)
    }

    override fun invoke(isOpen: Boolean) {
        MethodTrace.v(53835)
        setVoiceWakeUp(isOpen)
        MethodTrace.y(53835)
    }
}
