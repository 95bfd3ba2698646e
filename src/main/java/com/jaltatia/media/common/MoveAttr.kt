/*
 * Holds integer shape, size, type and motion-detect codes, all zero by default, and a nullable
 * point list.
 */
package com.jaltatia.media.common

import java.util.ArrayList

data class MoveAttr(val shape: Int = 0,
                    val sizeWidth: Int = 0,
                    val sizeHeight: Int = 0,
                    val type: Int = 0,
                    val motionDetect: Int = 0,
                    val objPoints: ArrayList<TPPoint>? = null)
