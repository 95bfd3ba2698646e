/*
 * Holds a map grid's width, height, offset and its point bytes in a ByteBuffer.
 */
package com.jaltatia.tprobotimplmodule.bean

import java.nio.ByteBuffer

data class RobotMapDownloadBean(
    val width: Int,
    val height: Int,
    val offsetX: Int,
    val offsetY: Int,
    val points: ByteBuffer
)
