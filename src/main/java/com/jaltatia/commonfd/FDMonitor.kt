/*
 * Reports on the current process's open file descriptors by listing the entries of its /proc fd
 * directory, and reads the descriptor limit and per-descriptor names through a native library when
 * it loads. The object's initializer tries to load that library once and stores the outcome in
 * libraryLoaded, and every native call is guarded by that flag with a plain fallback. getFdCount
 * and getFdInfo both list the directory from getFdDirPath, and getFdInfo resolves each entry and
 * names it through getFdName. Each public method wraps its work in a MethodTrace begin/end pair
 * with a fixed id, and every return path closes that pair.
 */
package com.jaltatia.commonfd

import androidx.annotation.Keep
import java.io.File
import java.io.IOException
import logging.Logger
import tracelog.MethodTrace

internal object FDMonitor {

    /**
     * Set once in init and never changed; false means getFdLimit returns 1024 and getFdName
     * returns its input path unchanged.
     */
    private val libraryLoaded: Boolean

    init {
        MethodTrace.begin(1568)
        // Catching Throwable rather than Exception also catches the Error a failed loadLibrary
        // throws, so a missing library only logs and disables the native calls.
        libraryLoaded = try {
            System.loadLibrary("tpapm-fd")
            true
        } catch (e: Throwable) {
            Logger.d("TPAPM.FD", e, "")
            false
        }

        MethodTrace.end(1568)
    }

    fun getFdCount(): Int {
        MethodTrace.begin(1541)
        // listFiles returns null when the path cannot be listed, and that case counts as zero
        // descriptors.
        val list = File(getFdDirPath()).listFiles()
        if (list == null) {
            MethodTrace.end(1541)
            return 0
        }
        val size = list.size

        MethodTrace.end(1541)
        return size
    }

    fun getFdLimit(): Int {
        MethodTrace.begin(1533)
        val fdLimit = if (!libraryLoaded) {
            1024
        } else {
            // Only called after the library loaded, because calling an external function with no
            // bound native code would throw.
            getFDLimitNative()
        }
        MethodTrace.end(1533)
        return fdLimit
    }

    fun getFdInfo(): String {
        MethodTrace.begin(1552)
        // The run block ends the trace before returning, so a failed listing still closes the
        // begin at 52.
        val list = File(getFdDirPath()).listFiles() ?: run {
            MethodTrace.end(1552)
            return ""
        }

        val fdInfoList = arrayListOf<String>()
        try {
            for (file in list) {
                // canonicalPath resolves each fd symlink to its target path; an IOException from
                // any entry stops the loop but keeps the lines already gathered.
                fdInfoList.add("${file.canonicalPath}, ${getFdName(file.canonicalPath)}")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // trimIndent strips the margin and the blank first and last lines, leaving a header such
        // as "fd_count = 3\n" built from all listed entries, even if fewer lines were resolved.
        val s = StringBuilder(
            """
             fd_count = ${list.size}

             """.trimIndent()
        )
        for (info in fdInfoList) {
            s.append(info).append("\n")
        }

        val str = s.toString()
        MethodTrace.end(1552)
        return str
    }

    fun getFdName(fdPath: String): String {
        MethodTrace.begin(1559)
        if (!libraryLoaded) {
            MethodTrace.end(1559)
            return fdPath
        } else {
            val fdName = getFdNameByPathNative(fdPath)
            // An empty native answer counts as no name, so the caller always gets a non-empty path
            // or name back.
            val str = if (fdName.isEmpty()) {
                fdPath
            } else {
                fdName
            }

            MethodTrace.end(1559)
            return str
        }
    }

    fun getFdDirPath(): String {
        MethodTrace.begin(1553)

        val str = "/proc/${android.os.Process.myPid()}/fd"

        MethodTrace.end(1553)
        return str
    }

    @Keep
    private external fun getFDLimitNative(): Int

    @Keep
    private external fun getFdNameByPathNative(fdPath: String): String
}
