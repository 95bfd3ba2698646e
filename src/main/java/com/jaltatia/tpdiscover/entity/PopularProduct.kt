/*
 * Holds one popular product record with every field immutable and defaulted; isCarousel is an Int
 * flag rather than a Boolean.
 */
package com.jaltatia.tpdiscover.entity

import tracelog.MethodTrace

data class PopularProduct(
        val id: Int = 0,
        val model: String = "",
        val slogan: String = "",
        // URL地址
        val picture: String = "",
        val isCarousel: Int = 0,
        val productUrl: String = ""
) {
    init {
        MethodTrace.begin(40143)
        MethodTrace.end(40143)
    }
}
