/*
 * Builds the main-thread HandlerDispatcher once, on an async Handler over the main Looper; any
 * throwable during creation leaves mainDispatcher null.
 */
package app.mainthread

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * 主线程的调度器初始化
 * 在android平台上，mainDispatcher的实现是HandlerDispatcher
 * */
object MainDispatchers {
    val mainDispatcher: DispatcherBase? = try {
        HandlerDispatcher(createHandler(Looper.getMainLooper(), true))
    } catch (e:Throwable) {
        null
    }

    @Volatile
    private var choreographer: Choreographer? = null
    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if(async) {
            // Handler.createAsync is found by reflection; if it fails, the error reaches the
            // mainDispatcher initializer, which catches it.
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        } else {
            Handler(looper)
        }
    }

}
