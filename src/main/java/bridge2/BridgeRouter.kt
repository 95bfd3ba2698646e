/*
 * Routes calls from web page JavaScript to native handler methods by URL, found and invoked
 * through reflection. init fills two maps in order: root loaders put group loader classes into
 * destinations, then each group loader puts a BridgeMeta per URL into routes. Each handle method
 * looks the URL up in routes, finds a public method with the matching parameters on the meta's
 * class, and calls it statically or on a fresh instance. Failure paths answer "{}", returned for
 * sync calls and passed to completion for the others.
 */
package bridge2

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.jaltatia.log.TPLog
import com.jaltatia.manager.BaseSingletonCompanion
import bridgeloader.RootLoader
import bridgeloader.RouteGroupLoader
import bridge3.BridgeMeta
import com.alibaba.android.arouter.utils.ClassUtils as BridgeClassFinder
import java.lang.reflect.Method

class BridgeRouter private constructor() {
    private lateinit var context: Context
    /**
     * Filled by root loaders; a value is used in loadBridges only if its class name starts with
     * the TSBridge_Group prefix.
     */
    var destinations = mutableMapOf<String, Class<out RouteGroupLoader>>()
    var routes = mutableMapOf<String, BridgeMeta>()
    /**
     * Becomes true once any default root class loads, which skips the package scan in loadBridges.
     */
    private var autoRegistered = false
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * @param urlString The url that js is calling native
     * @param data The data from js, usually a JSON string
     * @return The result will return to js by `callSync`
     */
    fun handleSyncRequest(urlString: String, data: String): String {
        // An unknown URL is not logged; it simply answers "{}", as it does before init has filled
        // routes.
        val meta = routes[urlString] ?: return "{}"
        val classDestination = meta.classDestination
        if (classDestination == null) {
            TPLog.e(TAG, "handleSyncRequest error: classDestination is null")
            return "{}"
        }
        var methodCall: Method? = null
        var obj: Any?
        var result = "{}"
        try {
            // getMethod finds only a public method taking exactly one String; any other signature
            // throws NoSuchMethodException and the call ends in "{}".
            methodCall = classDestination.getMethod(meta.methodName, String::class.java)
            obj = if (meta.isStatic) {
                methodCall.invoke(null, data)
            } else {
                // Instance handlers get a new object per call from the no-arg constructor, so no
                // instance state carries over between calls.
                val instance = classDestination.getDeclaredConstructor().newInstance()
                methodCall.invoke(instance, data)
            }
            // A non-String return, such as null or Unit, becomes "{}".
            result = (obj as? String)?.let { it } ?: "{}"
        } catch (e: Exception) {
            TPLog.e(TAG, "handleSyncRequest error: $e")
        }
        return result
    }

    /**
     * @param urlString The url that js is calling native
     * @param data The data from js, usually a JSON string
     * @param completion A callback which is called when native return the result to js
     */
    fun handleAsyncRequest(urlString: String, data: String, completion: (String) -> Unit) {
        // Every failure path calls completion itself, since completion is the caller's only way to
        // learn the outcome.
        val meta = routes[urlString] ?: run { completion.invoke("{}"); return }
        val classDestination = meta.classDestination
        if (classDestination == null) {
            TPLog.e(TAG, "handleAsyncRequest error: classDestination is null")
            completion.invoke("{}")
            return
        }
        var methodCall: Method? = null
        try {
            // A Kotlin (String) -> Unit parameter compiles to Function1, so completion passes
            // through unchanged and the handler decides when to call it.
            methodCall = classDestination.getMethod(meta.methodName, String::class.java, Function1::class.java)
            if (meta.isStatic) {
                methodCall.invoke(null, data, completion)
            } else {
                val instance = classDestination.getDeclaredConstructor().newInstance()
                methodCall.invoke(instance, data, completion)
            }
        } catch (e: Exception) {
            TPLog.e(TAG, "handleSyncRequest error: $e")
            completion.invoke("{}")
        }
    }

    /**
     * @param urlString The url that js is calling native
     * @param data The data from js, usually a JSON string
     * @param progress A callback which is called when native return a intermediate result to js.
     *                 The result will return to js by `callbackProgressResult`
     * @param completion A callback which is called when native return the final result to js
     * @return The result will return to js by `callbackFinishResult`
     */
    fun handleProgressiveRequest(
        urlString: String,
        data: String,
        progress: (String) -> Unit,
        completion: (String) -> Unit
    ) {
        val meta = routes[urlString] ?: run { completion.invoke("{}"); return }
        val classDestination = meta.classDestination
        if (classDestination == null) {
            TPLog.e(TAG, "handleProgressiveRequest error: classDestination is null")
            completion.invoke("{}")
            return
        }
        var methodCall: Method? = null
        try {
            // Progress comes before completion, so handlers must declare the two Function1
            // parameters in that order.
            methodCall = classDestination.getMethod(
                meta.methodName,
                String::class.java,
                Function1::class.java,
                Function1::class.java
            )
            if (meta.isStatic) {
                methodCall.invoke(null, data, progress, completion)
            } else {
                val instance = classDestination.getDeclaredConstructor().newInstance()
                methodCall.invoke(instance, data, progress, completion)
            }
        } catch (e: Exception) {
            TPLog.e(TAG, "handleProgressiveRequest error: $e")
            completion.invoke("{}")
        }
    }

    /**
     * The entry of BridgeRouter
     */
    fun init(application: Application) {
        // The context must be stored before loadBridges, whose package-scan fallback reads it.
        this.context = application
        try {
            // Loading exceptions are logged and swallowed, so init never throws; the maps keep
            // whatever loaded before the failure.
            loadBridges()
        } catch (e: Exception) {
            TPLog.e(TAG, "init fail $e")
        }
    }

    private fun loadBridges() {
        // by plugin
        registerDefaultBridges()
        // Only when no default root class loaded does the router scan the package for
        // TSBridge_Root classes.
        if (autoRegistered) {
            TPLog.i(TAG, "Load router map by tsbridge-auto-register plugin.")
        } else {
            val classSet = BridgeClassFinder.getFileNameByPackageName(context, "com.jaltatia.tsbridge.bridges")
            classSet.forEach {
                val fullClassName = it
                if (fullClassName.startsWith("com.jaltatia.tsbridge.bridges.TSBridge_Root")) {
                    val rootLoader: RootLoader? = Class.forName(fullClassName).getConstructor().newInstance() as? RootLoader
                    rootLoader?.loadInto(destinations)
                }
            }
        }

        if (destinations.isEmpty()) {
            TPLog.e(TAG, "No mapping files were found, check your configuration first")
            return
        }

        // Entries whose class lacks the group prefix are skipped.
        destinations.forEach { (key, value) ->
            if (value.name.startsWith("com.jaltatia.tsbridge.bridges.TSBridge_Group")) {
                val routeLoader: RouteGroupLoader? = value.getConstructor().newInstance()
                routeLoader?.loadInto(routes)
            }
        }
    }

    private fun registerDefaultBridges() {
        autoRegistered = false
        // Group names listed here are instantiated too, but only RootLoader instances load
        // anything into destinations.
        registerBridge("com.jaltatia.tsbridge.bridges.TSBridge_Group_tpbridge_system")
        registerBridge("com.jaltatia.tsbridge.bridges.TSBridge_Group_app_superApp")
        registerBridge("com.jaltatia.tsbridge.bridges.TSBridge_Group_app_surv")

        registerBridge("com.jaltatia.tsbridge.bridges.TSBridge_Root_tpbridge")
        registerBridge("com.jaltatia.tsbridge.bridges.TSBridge_Root_app")
    }

    private fun registerBridge(fullClassName: String) {
        if (!TextUtils.isEmpty(fullClassName)) {
            try {
                // A missing class throws and is logged per name, so the remaining registrations
                // still run.
                val obj = Class.forName(fullClassName).getConstructor().newInstance()
                if (obj is RootLoader) {
                    obj.loadInto(destinations)
                    if (!autoRegistered) {
                        autoRegistered = true
                    }
                }
            } catch (e: Exception) {
                TPLog.e(TAG, "register class fail: $fullClassName , $e")
            }
        }
    }

    companion object : BaseSingletonCompanion<BridgeRouter>() {
        private val TAG = BridgeRouter::class.java.simpleName

        /**
         * Supplies the instance that the companion base class hands out through getInstance.
         */
        override fun constructInstance(): BridgeRouter {
            return BridgeRouter()
        }
    }
}
