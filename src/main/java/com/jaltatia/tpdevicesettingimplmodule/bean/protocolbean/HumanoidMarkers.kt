/*
 * Holds a humanoid marker switch state and color as nullable strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class HumanoidMarkers(
    var enabled: String? = null,
    var color: String? = null
)
