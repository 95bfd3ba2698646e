/*
 * Holds one map frame's timing, size, offset, key-frame and flag values plus its map bytes, built
 * directly or by copying a TPAVFrame. The packed version and flag values are stored whole, and the
 * getters unpack them on each read into version nibbles and boolean bits.
 */
package com.jaltatia.media.common

import com.jaltatia.media.jni.TPAVFrame
import java.nio.ByteBuffer

data class MapFrameBean(
        private val version: Int,
        val pts:Long = 0,
        val flag:Int = 0,
        val itemSize:Int,
        val mapData:ByteBuffer = ByteBuffer.wrap(ByteArray(0)),
        val width:Int = 0,
        val height:Int = 0,
        val offsetX:Int = 0,
        val offsetY:Int = 0,
        val isKeyFrame:Boolean = false) {

    companion object {
        /**
         * Each mask is tested independently against flag, so a flag of 3 sets both
         * needRefreshAllMap and hasAreaInfo.
         */
        private const val NEED_REFRESH_ALL_MAP_FLAG = 1
        private const val HAS_AREA_INOF_MAP_FLAG = 2
    }

    // Copies the frame's map data up to its limit into a new buffer
    constructor(frame: TPAVFrame) : this(frame.robotVersion.toInt(),
            frame.pts,
            frame.flag.toInt(),
            frame.itemSize.toInt(),
            ByteBuffer.wrap(
                    if (frame.mapData != null) {
                        // The absolute get(index) reads from index 0 up to limit, ignoring the
                        // source buffer's position and leaving it unchanged.
                        ByteArray(frame.mapData.limit()) { frame.mapData.get(it) }
                    } else {
                        ByteArray(0)
                    }),
            frame.width,
            frame.height,
            frame.offsetX,
            frame.offsetY,
            frame.isKeyFrame)

    // High nibble of the version byte
    val majorVersion: Int
        get() {
            // Infix and and ushr evaluate left to right, as (version and 0xf0) ushr 4, so a
            // version of 0x23 gives 2.
            return version and 0xf0 ushr 4
        }

    // Low nibble of the version byte
    val minorVersion: Int
        get() {
            return version and 0xf
        }

    val needRefreshAllMap: Boolean
        get(){
            // Infix and binds tighter than ==, so this tests (flag and 1) == 1.
            return flag and NEED_REFRESH_ALL_MAP_FLAG == NEED_REFRESH_ALL_MAP_FLAG
        }

    val hasAreaInfo: Boolean
        get(){
            return flag and HAS_AREA_INOF_MAP_FLAG == HAS_AREA_INOF_MAP_FLAG
        }
}
