/*
 * Holds a delete outcome whose defaults are errorCode -1, failCount 0 and isAllFailed false.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class FileDeleteResultBean (
    val errorCode : Int = -1,
    val failCount : Int = 0,
    val isAllFailed : Boolean = false
)
