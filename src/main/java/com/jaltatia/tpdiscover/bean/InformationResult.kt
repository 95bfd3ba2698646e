/*
 * Wraps a list of InformationItem entries that cannot be null.
 */
package com.jaltatia.tpdiscover.bean

import com.jaltatia.tpdiscover.entity.InformationItem

data class InformationResult(
        val information: List<InformationItem>
)
