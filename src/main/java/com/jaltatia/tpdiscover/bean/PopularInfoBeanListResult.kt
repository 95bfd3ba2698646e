/*
 * Wraps a list of PopularInformation that may be null, so readers must check for null.
 */
package com.jaltatia.tpdiscover.bean

import com.jaltatia.tpdiscover.entity.PopularInformation

data class PopularInfoBeanListResult(
        val information: List<PopularInformation>?
)
