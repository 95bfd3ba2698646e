/*
 * Holds a mutable enabled flag that starts false; the private constructor means instances come
 * only from constructInstance in the companion.
 */
package devicesetting

import com.jaltatia.manager.BaseSingletonCompanion
import tracelog.MethodTrace

class SwitchState private constructor() {
    var enabled = false

    companion object : BaseSingletonCompanion<SwitchState>() {

        override fun constructInstance(): SwitchState {
            MethodTrace.begin(88276)
            val switchState = SwitchState()
            MethodTrace.end(88276)
            return switchState
        }
    }
}
