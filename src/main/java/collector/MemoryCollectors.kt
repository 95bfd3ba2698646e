package collector

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import java.io.File

/**
 * The memory readings MemoryMonitorManager takes each tick: heap sizes in bytes, pss and vmSize in
 * kB, the phone's total memory in bytes. [CollectorContext] holds the application context the
 * system reading needs.
 */
object CollectorContext {
    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }
}

/** The Java heap: in use, free (collectable without growing), its current size and its ceiling. */
class JavaHeapCollector {
    val size: Long = Runtime.getRuntime().totalMemory()
    val recycled: Long = Runtime.getRuntime().freeMemory()
    val used: Long = size - recycled
    val max: Long = Runtime.getRuntime().maxMemory()
}

/** The native heap: allocated, free and its size. */
class NativeHeapCollector {
    val used: Long = Debug.getNativeHeapAllocatedSize()
    val recycled: Long = Debug.getNativeHeapFreeSize()
    val size: Long = Debug.getNativeHeapSize()
}

/** The process's proportional set size: total, Dalvik (Java) and native. */
class PssCollector(val pssTotal: Int, val pssJava: Int, val pssNative: Int) {
    companion object {
        fun collect(): PssCollector {
            val info = Debug.MemoryInfo()
            Debug.getMemoryInfo(info)
            return PssCollector(info.totalPss, info.dalvikPss, info.nativePss)
        }
    }
}

/** The process's virtual memory size (VmSize of /proc/self/status); 0 when it can't be read. */
class VmSizeCollector(val vmSize: Int) {
    companion object {
        fun collect(): VmSizeCollector {
            val line = runCatching { File("/proc/self/status").readLines() }.getOrNull()
                ?.firstOrNull { it.startsWith("VmSize:") }
            val kb = line?.substringAfter(':')?.trim()?.substringBefore(' ')?.toIntOrNull() ?: 0
            return VmSizeCollector(kb)
        }
    }
}

/** The phone's total memory; 0 before [CollectorContext.init]. */
class SystemMemoryCollector(val totalMem: Long) {
    companion object {
        fun collect(): SystemMemoryCollector {
            val manager = CollectorContext.context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val info = ActivityManager.MemoryInfo()
            manager?.getMemoryInfo(info)
            return SystemMemoryCollector(if (manager != null) info.totalMem else 0L)
        }
    }
}
