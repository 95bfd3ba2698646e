/*
 * Keeps one mutable BroadcastAssistantBean behind a companion that extends BaseSingletonCompanion.
 * constructInstance builds the instance through newInstance, which is the only caller of the
 * private constructor.
 */
package devicesetting

import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.tpdevicesettingimplmodule.bean.BroadcastAssistantBean
import com.jaltatia.tpdevicesettingimplmodule.bean.BroadcastAudioInfo
import tracelog.MethodTrace

internal class BroadcastAssistantHolder private constructor() {
    /**
     * A var, so callers replace the whole bean. The init block gives it false, 0, empty text and a
     * default PlanBean, so it is never unset.
     */
    var assistant: BroadcastAssistantBean

    init {
        MethodTrace.enter(88736)
        assistant = BroadcastAssistantBean(false, 0, "", BroadcastAudioInfo("", ""), PlanBean())
        MethodTrace.exit(88736)
    }

    companion object : BaseSingletonCompanion<BroadcastAssistantHolder>() {
        fun newInstance(): BroadcastAssistantHolder {
            MethodTrace.enter(88731)
            return BroadcastAssistantHolder().apply {
                MethodTrace.exit(88731)
            }
        }

        override fun constructInstance(): BroadcastAssistantHolder {
            MethodTrace.enter(88732)
            return newInstance().apply {
                MethodTrace.exit(88732)
            }
        }
    }
}
