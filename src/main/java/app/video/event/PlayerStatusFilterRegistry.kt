/*
 * Keeps one PlayerStatusFilter per play key in a process-wide map. Registering under the same key
 * replaces the earlier filter, and applyFilter returns null when no filter is registered for that
 * key.
 */
package app.video.event

import com.jaltatia.videoplayexportmodule.bean.PlayerStatus

object PlayerStatusFilterRegistry {

    private val filters:HashMap<String,PlayerStatusFilter> = HashMap()

    fun applyFilter(playKey: String, playerStatus: PlayerStatus): PlayerStatus? {
        return filters[playKey]?.transformStatus(playerStatus)
    }

    fun registerFilter(playKey: String, listener: PlayerStatusFilter){
        filters[playKey] = listener
    }

    fun unregisterFilter(playKey: String){
        filters.remove(playKey)
    }
}
