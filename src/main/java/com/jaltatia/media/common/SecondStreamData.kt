/*
 * Smart data tagged with the SecondStream type that carries optional attributes.
 */
package com.jaltatia.media.common

class SecondStreamData(
    pts: Long,
    timeScale: Int,
    val secondStreamAttr: SecondStreamAttr? = null,
) : SmartData(pts, timeScale, SmartDataType.SecondStream) {

}
