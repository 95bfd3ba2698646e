// Stand-in for the native library libfilemanager behind TPFileUtils: no build of it can be had.
// Its former external functions call this object, which does the same work with java.io.
package com.jaltatia.filemanager

import java.io.File

internal object FileManagerNative {
    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    /** Bytes of the file, or of the files in the folder (and its sub-folders unless [ignoreSubDir]). */
    fun reqGetDirFileSizeNative(path: String, ignoreSubDir: Boolean): Long {
        val root = File(path)
        if (root.isFile) return root.length()
        val files = if (ignoreSubDir) root.listFiles()?.asSequence() ?: emptySequence() else root.walkTopDown()
        return files.filter { it.isFile }.sumOf { it.length() }
    }

    /** Deletes each path (folders with their content); 0 when all are gone, else -1. */
    fun reqDelFilesNative(ss: Array<String>): Int {
        var ok = true
        for (path in ss) {
            val file = File(path)
            if (file.exists() && !file.deleteRecursively()) ok = false
        }
        return if (ok) 0 else -1
    }
}
