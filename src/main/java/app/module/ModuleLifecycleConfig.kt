/*
 * Drives module startup by instantiating each class named in ModuleInitList and calling its
 * AppInitListener hook. initAhead calls onInitAhead over the ahead list and initLow calls
 * onInitLow over the low list, each in list order. One shared instance is reached through
 * getInstance and created by the Holder object.
 */
package app.module

import android.app.Application
import app.startup2.AppInitListener
import com.jaltatia.log.TPLog
import tracelog.MethodTrace

class ModuleLifecycleConfig {

    companion object {

        private val TAG: String

        init {
            MethodTrace.enter(64748)
            TAG = ModuleLifecycleConfig::class.java.simpleName
            MethodTrace.exit(64748)
        }

        fun getInstance(): ModuleLifecycleConfig {
            MethodTrace.enter(64687)
            val rst = Holder.getInstance()
            MethodTrace.exit(64687)
            return rst
        }
    }

    /**
     * The Kotlin object initializer runs once, on first access to Holder, so the instance is
     * created on the first getInstance call.
     */
    private object Holder {
        private var instance: ModuleLifecycleConfig

        init {
            MethodTrace.enter(64701)
            instance = ModuleLifecycleConfig()
            MethodTrace.exit(64701)
        }

        fun getInstance(): ModuleLifecycleConfig {
            return instance
        }
    }

    fun initAhead(application: Application) {

        MethodTrace.enter(64727)
        ModuleInitList.getAheadModules().forEach {
            // A new instance is made on every pass, so the object that receives onInitAhead is not
            // the one that receives onInitLow. A class that is not an AppInitListener is skipped
            // without a log.
            try {
                (Class.forName(it).newInstance() as? AppInitListener)?.run {
                    onInitAhead(application)
                }
            } catch (e: ClassNotFoundException) {
                // Only these three exceptions are caught per entry. Anything else, including an
                // exception thrown by the constructor or by onInitAhead, leaves the loop and skips
                // the remaining entries.
                TPLog.e(TAG, e.toString())
            } catch (e: InstantiationException) {
                TPLog.e(TAG, e.toString())
            } catch (e: IllegalAccessException) {
                TPLog.e(TAG, e.toString())
            }
        }
        MethodTrace.exit(64727)
    }

    fun initLow(application: Application) {

        MethodTrace.enter(64744)
        ModuleInitList.getLowModules().forEach {
            // Same steps as initAhead, over the low list and calling onInitLow.
            try {
                (Class.forName(it).newInstance() as? AppInitListener)?.run {
                    onInitLow(application)
                }
            } catch (e: ClassNotFoundException) {
                TPLog.e(TAG, e.toString())
            } catch (e: InstantiationException) {
                TPLog.e(TAG, e.toString())
            } catch (e: IllegalAccessException) {
                TPLog.e(TAG, e.toString())
            }
        }
        MethodTrace.exit(64744)
    }

}
