/*
 * Wraps a nullable integer count, null by default.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class DecorationDiaryFetchedImgCountBean(
    val count: Int? = null,
)
