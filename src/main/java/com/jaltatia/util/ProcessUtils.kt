/*
 * Resolves the current process name by trying four sources in turn, moving on only when the
 * previous one yields null: the static Application call, the ActivityThread method via reflection,
 * the /proc cmdline file, and a pid lookup in ActivityManager's running-process list. Each reader
 * catches its own exceptions, logs them and returns null instead of throwing. Every method wraps
 * its work in MethodTrace enter and exit calls that share the same id.
 */
package com.jaltatia.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import com.jaltatia.log.TPLog
import tracelog.MethodTrace
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object ProcessUtils {

    private val logTag: String = ProcessUtils::class.java.simpleName

    /**
     * 读取进程 CMD Line 中的包名
     */
    private fun readCmdlineProcessName(): String? {
        MethodTrace.enter(1232)
        var processName: String? = null
        try {
            val file = File("/proc/${Process.myPid()}/cmdline")
            BufferedReader(FileReader(file)).use {
                // The cmdline file holds NUL-terminated arguments, so this trim drops trailing
                // NUL, space and control characters. An empty file makes readLine return null, and
                // the resulting exception is logged and the result stays null.
                processName = it.readLine().trim { ch -> ch <= ' ' }
            }
        } catch (e: Exception) {
            TPLog.e(logTag, e.toString())
        }
        MethodTrace.exit(1232)
        return processName
    }

    /**
     * 反射 android.app.ActivityThread.currentProcessName 读取包名
     */
    private fun readActivityThreadProcessName(): String? {
        MethodTrace.enter(1207)
        var processName: String? = null
        try {
            // Passing false loads the class without running its static initializers. A missing
            // class or method, or a failed invoke, is caught and yields null.
            val clazz = Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
            val method = clazz.getDeclaredMethod("currentProcessName")
            method.isAccessible = true
            val result = method.invoke(null)
            // Any non-String result, including null, leaves the name null so the next fallback
            // runs.
            if (result is String) {
                processName = result
            }
        } catch (e: Exception) {
            TPLog.e(logTag, e.toString())
        }
        MethodTrace.exit(1207)
        return processName
    }

    /**
     * android.app.Application#getProcessName java doc: Returns the name of the current process.
     */
    private fun readApplicationProcessName(): String? {
        MethodTrace.enter(1201)
        val processName = Application.getProcessName()
        MethodTrace.exit(1201)
        return processName
    }

    /**
     * 获取进程ID
     */
    @JvmStatic
    val processId: Int
        get() {
            MethodTrace.enter(1192)
            val pid = Process.myPid()
            MethodTrace.exit(1192)
            return pid
        }

    /**
     * 获取进程名
     */
    @JvmStatic
    fun getProcessName(context: Context): String? {
        MethodTrace.enter(1199)
        // The context is needed only by the last fallback.
        var processName = readApplicationProcessName()
        if (processName == null) {
            processName = readActivityThreadProcessName()
            if (processName == null) {
                processName = readCmdlineProcessName()
                if (processName == null) {
                    processName = findProcessNameFromActivityManager(context)
                }
            }
        }
        MethodTrace.exit(1199)
        return processName
    }

    /**
     * 在 ActivityManager 的运行进程列表中按 pid 查找进程名
     */
    private fun findProcessNameFromActivityManager(context: Context): String? {
        MethodTrace.enter(1247)
        var processName: String? = null
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.let { activityManager ->
            try {
                val pid = processId
                val runningAppProcesses = activityManager.runningAppProcesses
                runningAppProcesses?.let {
                    // first throws when no entry has this pid, so the catch logs it and the name
                    // stays null. A null process list skips the search.
                    processName = it.first { info -> info.pid == pid }.processName
                }
            } catch (e: Exception) {
                TPLog.e(logTag, e.toString())
            }
        }
        MethodTrace.exit(1247)
        return processName
    }


}
