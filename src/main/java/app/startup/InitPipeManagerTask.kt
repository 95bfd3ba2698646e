/*
 * Points TPPipeManagerContext at tpnpm.db in the files directory of BaseApplication.getInstance().
 * For example, files dir /data/user/0/x/files gives /data/user/0/x/files/tpnpm.db.
 */
package app.startup

import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tppipemanager.TPPipeManagerContext
import tracelog.MethodTrace
import java.io.File

class InitPipeManagerTask : StartupTask("task_init_pipe_manager", true) {

    override fun perform(name: String) {
        MethodTrace.begin(48238)
        val baseApplication = BaseApplication.getInstance()
        val dbDir = baseApplication.filesDir.absolutePath
        TPPipeManagerContext.setDataBasePath("$dbDir${File.separator}tpnpm.db")
        MethodTrace.end(48238)
    }
}
