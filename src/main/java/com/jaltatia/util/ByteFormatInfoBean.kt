/*
 * Immutable size-formatting result: adjusted size and two indices, each defaulting to zero.
 */
package com.jaltatia.util

data class ByteFormatInfoBean(val adjustedSize: Double = 0.0,  //精细调整后的大小
                              val preciseIndex: Int = 0,       //精细调整后大小对应的索引值
                              val formatIndex: Int = 0         //初步调整后大小对应的索引值
)
