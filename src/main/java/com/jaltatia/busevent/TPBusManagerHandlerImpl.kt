/*
 * Delivers events posted from any thread to subscribers on the main thread, matched by exact class
 * name. postEvent packs the event, its runtime class and that class's name into a message for a
 * main-looper Handler. handleMessage unpacks the message and has dispatchEvent call every
 * subscriber listed under that name. register and unregister edit a concurrent map of synchronized
 * lists while holding the map's lock, and dispatch works on a snapshot of one list. deInit drops
 * queued messages, and onClearInstance calls it on the instance it is given.
 */
package com.jaltatia.busevent

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.jaltatia.log.TPLog
import com.jaltatia.manager.BaseSingletonCompanion
import tracelog.MethodTrace
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * 使用Handler手动构建消息事件传输
 */
class TPBusManagerHandlerImpl private constructor() : TPBusManager{

    companion object : BaseSingletonCompanion<TPBusManagerHandlerImpl>() {
        init {
            // The enter and exit traces in the two init blocks bracket the TAG initializer,
            // because companion initializers run in the order they are written.
            MethodTrace.enter(169)
        }

        private val TAG: String = TPBusManagerHandlerImpl::class.java.simpleName

        init {
            MethodTrace.exit(169)
        }

        override fun constructInstance(): TPBusManagerHandlerImpl {
            MethodTrace.enter(20)
            val instance = TPBusManagerHandlerImpl()
            MethodTrace.exit(20)
            return instance
        }

        override fun onClearInstance(instance: TPBusManagerHandlerImpl?) {
            MethodTrace.enter(29)
            instance?.apply {
                deInit()
            }
            MethodTrace.exit(29)
        }
    }


    override fun postEvent(event: Any) {
        MethodTrace.enter(173)
        postInternal(event)
        MethodTrace.exit(173)
    }

    /**
     * Subscribers are filed under the class name alone, and dispatch looks up the event's own
     * runtime class name. So a subscriber registered for a supertype or interface is not called
     * for subclass events.
     */
    override fun <T> register(observeClazz: Class<T>, subscriber: BusEvent<out T>) {
        MethodTrace.enter(181)
        registerInternal(getEventKey(observeClazz), subscriber)
        MethodTrace.exit(181)
    }

    override fun <T> unregister(observeClazz: Class<T>, subscriber: BusEvent<out T>) {
        MethodTrace.enter(187)
        unregisterInternal(getEventKey(observeClazz), subscriber)
        MethodTrace.exit(187)
    }


    /**
     * These init blocks bracket the two property initializers between them, which run in
     * declaration order.
     */
    init {
        MethodTrace.enter(104)
    }

    /**
     * Maps an event class name to its subscribers. The lists allow duplicates, so a subscriber
     * registered twice receives each event twice.
     */
    private val listeners = ConcurrentHashMap<String, MutableList<BusEvent<Any>>>()

    /**
     * The handler holds only a weak reference back to this manager.
     */
    private val postHandler: Handler = MainHandler(this)

    init {
        MethodTrace.exit(104)
    }

    fun deInit() {
        MethodTrace.enter(193)
        // A null token removes every pending message, so events that were posted but not yet
        // handled are never delivered.
        postHandler.removeCallbacksAndMessages(null)
        MethodTrace.exit(193)
    }

    /**
     * The tag defaults to the runtime class name, which is the key dispatchEvent looks up. For
     * example, posting a String uses java.lang.String.
     */
    private fun postInternal(event: Any, tag: String = event.javaClass.name) {
        MethodTrace.enter(111)
        val msg = postHandler.obtainMessage()
        msg.what = 0

        val triple = Triple(event.javaClass, event, tag)
        msg.obj = triple

        TPLog.i(
            TAG,
            "postEventInternal event {${triple.first.name}} : ${triple.second}, tag=[$tag]"
        )

        // Delivery is always deferred to the main looper. Even when this is called on the main
        // thread, subscribers run later and not inside postEvent.
        postHandler.sendMessage(msg)
        MethodTrace.exit(111)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> registerInternal(key: String, event: BusEvent<out T>) {
        MethodTrace.enter(125)
        // Check-then-put and the add run under the map lock, so they are atomic against other
        // register and unregister calls.
        synchronized(listeners) {
            if (listeners[key] == null) {
                listeners[key] = Collections.synchronizedList(LinkedList())
            }

            listeners[key]?.let {
                TPLog.i(
                    TAG,
                    "registerEventListenerInternal event {$key} : ${event.javaClass.name}@${event.hashCode()}"
                )
                // This cast is unchecked because generics are erased, so a mismatched subscriber
                // fails only when it is called.
                it.add(event as BusEvent<Any>)
            }
        }
        MethodTrace.exit(125)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unregisterInternal(key: String, event: BusEvent<out T>) {
        MethodTrace.enter(132)
        // The map lock makes the remove, the emptiness check and dropping the key atomic. A
        // concurrent register therefore cannot add to a list that is about to be discarded.
        synchronized(listeners) {
            listeners[key]?.let {
                // This removes only the first matching entry. Unregistering a subscriber that was
                // never added changes nothing but still logs.
                it.remove(event as BusEvent<Any>)

                if (it.isEmpty()) {
                    listeners.remove(key)
                }

                TPLog.i(
                    TAG,
                    "unregisterEventListenerInternal event {$key} : ${event.javaClass.name}@${event.hashCode()}"
                )
            }
        }
        MethodTrace.exit(132)
    }

    private fun getEventKey(clazz: Class<*>): String {
        MethodTrace.enter(135)
        val key = clazz.name
        MethodTrace.exit(135)
        return key
    }


    @Suppress("UNCHECKED_CAST")
    private fun dispatchEvent(triple: Triple<Class<*>, Any, String>) {
        MethodTrace.enter(164)

        // This read takes no map lock. A list removed concurrently is at worst empty, and an
        // unknown tag calls nothing.
        listeners[triple.third]?.let {
            if (it.isEmpty()) {
                // Exit is traced here as well, so the early return keeps enter and exit paired.
                MethodTrace.exit(164)
                return
            }


            try {

                var observers: List<Any?>

                // The snapshot is taken under the list's own lock, the one synchronizedList uses.
                // Callbacks may then register or unregister without disturbing this loop.
                synchronized(it) {
                    observers = ArrayList(it)
                }

                observers.forEach { item ->
                    if (triple.first.isInstance(triple.second)) {
                        triple.first.cast(triple.second)?.let {
                            TPLog.i(
                                TAG,
                                "dispatchEvent event {${triple.first.name}} : ${triple.second}, tag:[${triple.third}]"
                            )
                            (item as BusEvent<Any?>).onReceiveEvent(it)
                        }
                    }
                }
            } catch (e: ClassCastException) {

                // shouldn't be happened
                TPLog.e(TAG, "[${triple.third}] Observers contain different types: {$it}")
                // A ClassCastException from one subscriber ends the loop, so the subscribers after
                // it miss this event.
                e.printStackTrace()
            } catch (e: ConcurrentModificationException) {

                TPLog.e(TAG, "[${triple.third}] Other thread removes item")
                e.printStackTrace()
            }
        }
        MethodTrace.exit(164)
    }

    private class MainHandler(busManager: TPBusManagerHandlerImpl) :
        Handler(Looper.getMainLooper()) {

        /**
         * If the manager has been collected, handleMessage drops the message.
         */
        private val managerRef: WeakReference<TPBusManagerHandlerImpl>

        init {
            MethodTrace.enter(67)
            managerRef = WeakReference(busManager)
            MethodTrace.exit(67)
        }

        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            MethodTrace.enter(77)
            val type = msg.what
            when (type) {
                0 -> {
                    managerRef.get()?.apply {
                        // postInternal sets obj to this Triple for every what-0 message it sends.
                        val param = msg.obj as Triple<Class<*>, Any, String>
                        dispatchEvent(param)
                    }
                }
            }
            MethodTrace.exit(77)
        }
    }
}
