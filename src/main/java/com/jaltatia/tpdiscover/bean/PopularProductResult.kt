/*
 * Holds a hotProducts list of PopularProduct entries, and the list may be null.
 */
package com.jaltatia.tpdiscover.bean

import com.jaltatia.tpdiscover.entity.PopularProduct

data class PopularProductResult(
        val hotProducts: List<PopularProduct>?
)
