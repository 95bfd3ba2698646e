/*
 * Carries a single nullable string, enabled, which holds the setting as text.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class CornerDetailCleanBean(
    var enabled: String? = null,
)
