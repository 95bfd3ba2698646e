/*
 * Holds one count that defaults to zero; Java callers also get a no-argument constructor.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class CollectionDataResponse @JvmOverloads constructor(
    val count: Int = 0
)
