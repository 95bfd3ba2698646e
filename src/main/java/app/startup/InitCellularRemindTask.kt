/*
 * Applies the cellular remind setting at startup through applyCellularRemind(), between paired
 * MethodTrace markers.
 */
package app.startup

import settings.applyCellularRemind
import tracelog.MethodTrace

class InitCellularRemindTask : StartupTask("task_init_cellular_remind", true) {

    override fun perform(name: String) {
        MethodTrace.begin(47985)
        applyCellularRemind()
        MethodTrace.end(47985)
    }
}
