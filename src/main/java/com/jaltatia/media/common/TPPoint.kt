/*
 * Immutable integer point whose coordinates default to the origin.
 */
package com.jaltatia.media.common

data class TPPoint(

    val x: Int = 0,

    val y: Int = 0,
) {

}
