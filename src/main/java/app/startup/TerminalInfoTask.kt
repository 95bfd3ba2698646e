package app.startup

import com.jaltatia.tpaccountimplmodule.PostTerminalInfo
import kotlinx.coroutines.runBlocking

/** Posts this terminal's info (app, version, uuid) to the cloud once the user has agreed. */
class TerminalInfoTask : StartupTask("task_post_terminal_info", true) {

    override fun perform(name: String) {
        runBlocking { PostTerminalInfo(false).execute() }
    }
}
