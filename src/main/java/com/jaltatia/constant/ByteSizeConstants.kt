/*
 * Byte-unit multipliers built by repeated multiplication by 1024, plus printf templates that need
 * formatting twice.
 */
package com.jaltatia.constant

object ByteSizeConstants {
    const val BYTE_SIZE_LIMIT = 1024

    const val BYTE_SIZE_KB: Long = BYTE_SIZE_LIMIT.toLong()
    /**
     * 1024 * 1024 = 1048576; each larger unit multiplies the previous one, and the Long type keeps
     * TB from overflowing.
     */
    const val BYTE_SIZE_MB: Long = BYTE_SIZE_LIMIT.toLong() * BYTE_SIZE_KB
    const val BYTE_SIZE_GB: Long = BYTE_SIZE_LIMIT.toLong() * BYTE_SIZE_MB
    const val BYTE_SIZE_TB: Long = BYTE_SIZE_LIMIT.toLong() * BYTE_SIZE_GB

    @JvmField
    val SIZE_FORMAT_WITH_B = arrayOf("%%.%dfB", "%%.%dfKB", "%%.%dfMB", "%%.%dfGB", "%%.%dfTB")
    @JvmField
    val SIZE_FORMAT = arrayOf("%%.%dfKB", "%%.%dfMB", "%%.%dfGB", "%%.%dfTB")
    @JvmField
    val SIZE_UNIT = arrayOf("KB", "MB", "GB", "TB")
}
