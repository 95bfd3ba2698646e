/*
 * Sets up, once, the message engine and the observer hub, and lets callers register observers on
 * that hub. init runs Reflection.unseal, fetches the engine and hub singletons and passes the
 * barrier choice to the hub. The manager is marked initialized only when all of these succeed.
 * Until then the hub is null, so adding or removing observers does nothing.
 */
package app.looper

import android.content.Context
import app.log2.CommonLogger
import engine.LooperEngine
import me.weishu.reflection.Reflection
import observer.MessageObserver
import observer.MessageObserverHub

/**
 * ********************************************************************************
 *
 * @ClassName: LooperOptimizeManager
 * @Description: 提升帧绘制、暂停页面
 ********************************************************************************
 */
object LooperOptimizeManager {

    private var engine: LooperEngine? = null
    private val monitorObserver by lazy { MessageMonitorObserver() }
    private val priorityObserver by lazy { MessagePriorityModifyObserver(engine) }
    private var messageObserverHub: MessageObserverHub? = null
    private var initialized = false
    @JvmField var debugEnabled = false


    fun init(context: Context, debugEnabled: Boolean, useBarrier: Boolean = false,
             callback: ((String, String, Throwable) -> Unit)? = null): LooperOptimizeManager {
        // Repeat calls after a success return at once and ignore the new arguments. After a
        // failure, initialized stays false, so a later call tries again.
        if (initialized) return this
        this.debugEnabled = debugEnabled
        CommonLogger.enabled = debugEnabled
        try {
            Reflection.unseal(context)
            engine = LooperEngine.getInstance()
            messageObserverHub = MessageObserverHub.getInstance().apply { setUseBarrier(useBarrier) }
            initialized = true
        } catch (ex: Exception) {
            initialized = false
            // The failure reaches the callback only in debug mode; otherwise it is swallowed.
            if (this.debugEnabled) {
                callback?.invoke("LooperMsgOptimizeManager", "init failed!!!", ex)
            }
        }
        return this
    }

    val isInitialized: Boolean
        get() = initialized

    /**
     * Before a successful init this call is a no-op because the hub is still null.
     */
    fun addMessageObserver(messageObserver: MessageObserver) {
        messageObserverHub?.addObserver(messageObserver)
    }

    fun removeMessageObserver(messageObserver: MessageObserver) {
        messageObserverHub?.removeObserver(messageObserver)
    }
}
