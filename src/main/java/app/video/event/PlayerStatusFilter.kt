/*
 * Maps one PlayerStatus to another status, or to null.
 */
package app.video.event

import com.jaltatia.videoplayexportmodule.bean.PlayerStatus

interface PlayerStatusFilter {
    fun transformStatus(playerStatus: PlayerStatus): PlayerStatus?
}
