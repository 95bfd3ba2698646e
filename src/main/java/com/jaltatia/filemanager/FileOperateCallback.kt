/*
 * Callback that reports when a file operation starts, succeeds or fails.
 */
package com.jaltatia.filemanager

interface FileOperateCallback {

    fun onOperateStart()

    fun onOperateSuccess()

    fun onOperateFail()

}
