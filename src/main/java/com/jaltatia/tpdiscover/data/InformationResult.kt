/*
 * Wrapper holding a non-null list of information items.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.InformationItem

data class InformationResult(val information: List<InformationItem>)
