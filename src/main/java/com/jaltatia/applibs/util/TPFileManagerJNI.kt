/*
 * Wraps native file-manager routines for directory size, batch deletion and remuxing, and adds
 * cover-picture cleanup in Kotlin. The native libraries are loaded in the object's initializer,
 * before any wrapper can call into them. Size and remux calls run synchronously on the caller's
 * thread and return the native result unchanged. Deletion runs asynchronously: disk work happens
 * on the IO dispatcher. Start, then success or failure, is reported through FileOperateCallback on
 * the main dispatcher.
 */
package com.jaltatia.applibs.util

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object TPFileManagerJNI {

    /**
     * A special path is cleaned of cover pictures only if it contains this text anywhere.
     */
    const val COVER_FOLDER_NAME = "cover"

    /**
     * the regex for picture whose name ending with (x).jpg
     */
    const val REGEX_OF_UNNECESSARY_COVER_PICTURE = "^.*\\).jpg$"

    init {
        MethodTrace.enter(45734)
        com.jaltatia.applibs.AppLibsNative.loadLibrary("c++_shared")
        com.jaltatia.applibs.AppLibsNative.loadLibrary("AppLibs")
        MethodTrace.exit(45734)
    }

    private fun fileManagerReqDirFilesSizeNative(path: String, isContainFolder: Boolean): Long =
        com.jaltatia.applibs.AppLibsNative.fileManagerReqDirFilesSize(path, isContainFolder)

    private fun fileManagerReqDelFilesNative(path: Array<String>): Int =
        com.jaltatia.applibs.AppLibsNative.fileManagerReqDelFiles(path)

    private fun fileManagerReqRemuxFileNative(srcPath: String, destPath: String): Int =
        com.jaltatia.applibs.AppLibsNative.fileManagerReqRemuxFile(srcPath, destPath)

    fun fileManagerGetDirFilesSize(path: String, isContainFolder: Boolean = false): Long {
        MethodTrace.enter(45676)
        return fileManagerReqDirFilesSizeNative(path, isContainFolder)
                .apply { MethodTrace.exit(45676) }
    }

    /**
     * Returns at once: the work runs in a new main-dispatcher coroutine, so the trace exit fires
     * before any deletion completes.
     */
    fun fileManagerReqDelFiles(allDeletePath: Array<String>, specialDeletePath: Array<String>, callback: FileOperateCallback) {
        MethodTrace.enter(45672)
        CoroutineScope(Dispatchers.Main).launch {
            callback.onOperateStart()
            // result of cleaning the cover folders, written on the IO dispatcher
            var deleteSpecialFolderResult = true
            val res = withContext(Dispatchers.IO) {
                if (specialDeletePath.isNotEmpty()) {
                    for (deletePath in specialDeletePath) {
                        if (deletePath.contains(COVER_FOLDER_NAME)) {
                            // The cleanup call comes first in the && so every cover folder is
                            // processed even after one fails; once false, the flag stays false.
                            deleteSpecialFolderResult = deleteInvalidCoverPicture(deletePath) && deleteSpecialFolderResult
                        }
                    }
                }
                // Runs after cover cleanup whatever its outcome, and its return value becomes res.
                fileManagerReqDelFilesNative(allDeletePath)
            }
            // Success needs a non-negative native result and every cover deletion succeeding; e.g.
            // res 0 with one failed picture delete still reports failure.
            if (res >= 0 && deleteSpecialFolderResult) {
                callback.onOperateSuccess()
            } else {
                callback.onOperateFail()
            }
        }
        MethodTrace.exit(45672)
    }

    /**
     * delete the pictures in the folder whose names end with ").jpg"
     */
    private fun deleteInvalidCoverPicture(folderPath: String): Boolean {
        MethodTrace.enter(45719)
        var result = true
        val file = File(folderPath)
        // listFiles gives null for a missing path or a non-directory, which leaves result true.
        file.listFiles()?.apply {
            forEach {
                val name = it.name
                // For example, "cover(1).jpg" matches while "cover.jpg" does not.
                val isMatch = name.matches(Regex(REGEX_OF_UNNECESSARY_COVER_PICTURE))
                if (isMatch) {
                    // delete runs before the && so each match is attempted even after an earlier
                    // failure.
                    result = it.delete() && result
                }
            }
        }
        MethodTrace.exit(45719)
        return result
    }

    fun fileManagerReqRemuxFile(srcPath: String, destPath: String): Int {
        MethodTrace.enter(45686)
        return fileManagerReqRemuxFileNative(srcPath, destPath)
            .apply { MethodTrace.exit(45686) }
    }

    /**
     * Invoked on the main dispatcher: onOperateStart first, then exactly one of onOperateSuccess
     * or onOperateFail.
     */
    interface FileOperateCallback {

        fun onOperateStart()

        fun onOperateSuccess()

        fun onOperateFail()

    }
}
