/*
 * Download state with status, failReason and process ints, a target path, and speed defaulting to
 * 0.
 */
package com.jaltatia.tpplayimplement.ui.bean

data class DownloadBean(val status: Int,
                        val failReason: Int,
                        val process: Int,
                        val targetPath: String,
                        val speed: Long = 0)
