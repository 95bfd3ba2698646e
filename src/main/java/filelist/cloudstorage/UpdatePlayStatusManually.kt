/*
 * Data class wrapping a player status; its initializer only records trace calls, so equality
 * depends on status alone.
 */
package filelist.cloudstorage

import com.jaltatia.videoplayexportmodule.bean.PlayerStatus
import tracelog.MethodTrace

data class UpdatePlayStatusManually(val status: PlayerStatus) {
    init {
        MethodTrace.enter(87390)
        MethodTrace.exit(87390)
    }
}
