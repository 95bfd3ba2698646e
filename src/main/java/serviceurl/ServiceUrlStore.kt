package serviceurl

import com.jaltatia.tplibcomm.bean.ServiceUrlInfo
import java.util.concurrent.CopyOnWriteArrayList

/** Hands each saved set of service URLs to the registered update listeners, in order of registration. */
object ServiceUrlStore {
    private val listeners = CopyOnWriteArrayList<OnServiceUrlUpdateListener>()

    fun registerListener(listener: OnServiceUrlUpdateListener) {
        listeners.addIfAbsent(listener)
    }

    fun save(info: ServiceUrlInfo) {
        listeners.forEach { it.onServiceUrlUpdate(info) }
    }
}
