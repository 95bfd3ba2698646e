/*
 * Base class for video components that hold an optional container. It takes the context and
 * orientation from that container and inflates its layout into it the first time componentView is
 * read. Window events arrive through onWindowEvent and go to handlePlayerStatus. If the subclass
 * does not consume an event, it falls through to every registered child that is a
 * WindowEventListener. onAttach runs onReady after the base attach, and onDetach removes
 * componentView from the container.
 */
package com.jaltatia.videoplayimplmodule.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.playback.TorbeTixPlayerStatus
import app.torbetix.WindowEventListener
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uicomponent.component.BaseComponent
import tracelog.MethodTrace

abstract class BaseVideoComponent(private val container: ViewGroup?)  : BaseComponent(),
    WindowEventListener {
    @get:JvmName("className")
    protected val className = javaClass.simpleName
    @get:JvmName("appContext")
    protected val appContext: Context = container?.context ?: BaseApplication.BASEINSTANCE.applicationContext
    @get:JvmName("landscape")
    protected val isLandscape = TPScreenUtils.isLandscape(appContext)
    /**
     * Subclasses override this to supply the layout that componentView inflates.
     */
    protected open fun getLayoutId(): Int = 0
    @get:JvmName("componentView")
    protected val componentView: View by lazy {
        MethodTrace.enter(18339)
        MethodTrace.enter(18338)
        val componentView =
            LayoutInflater.from(appContext).inflate(getLayoutId(), container)
        MethodTrace.exit(18338)
        MethodTrace.exit(18339)
        componentView
    }

    /**
     * Because this is final, subclasses change behaviour through handlePlayerStatus and cannot
     * skip the dispatch.
     */
    final override fun onWindowEvent(playerStatus: TorbeTixPlayerStatus) {
        dispatchPlayerStatus(playerStatus)
    }

    fun dispatchPlayerStatus(playerStatus: TorbeTixPlayerStatus) {
        // A true result consumes the status. A false result sends it to each registered child
        // listener, across all groups in registerComponents.
        if (!handlePlayerStatus(playerStatus)) {
            val componentLifecycles = registerComponents.values.flatten()
            componentLifecycles.forEach {
                (it as? WindowEventListener)?.onWindowEvent(playerStatus)
            }
        }
    }

    protected open fun handlePlayerStatus(playerStatus: TorbeTixPlayerStatus): Boolean {
        return false
    }

    protected open fun logMessage(message: String) {
        TPLog.d(className, message)
    }

    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        super.onAttach(lifecycleOwner)
        // onReady runs after the base attach, so overrides see a component that is already
        // attached.
        onReady()
    }

    override fun onDetach(lifecycleOwner: LifecycleOwner) {
        super.onDetach(lifecycleOwner)
        container?.removeView(componentView)
    }

    protected open fun onReady() {}

    // The subclasses call these accessors in their function form as well as the properties above.
    fun getClassName(): String = className

    /**
     * These accessors return the same values as the protected properties, under function names.
     */
    fun getAppContext(): Context = appContext

    /** The subclasses read the context by this name too (for their strings). */
    protected val context: Context
        get() = appContext

    fun isLandscape(): Boolean = isLandscape

    fun getComponentView(): View = componentView
}
