/*
 * Data holder for one scene entry in the list, carrying only its virtual group type.
 */
package app.scene

import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import tracelog.MethodTrace

internal data class SceneItem(
    val type: IPCAppBaseConstants.VirtualGroupType
) {
    init {
        MethodTrace.enter(76642)
        MethodTrace.exit(76642)
    }
}
