/*
 * Component-lifecycle callback that receives player status updates for a window.
 */
package app.torbetix

import com.jaltatia.uicomponent.component.IComponentLifecycle
import app.playback.TorbeTixPlayerStatus

/** 带组件生命周期的回调接口，接收 TorbeTixPlayerStatus。 */
public interface WindowEventListener : IComponentLifecycle {
    public fun onWindowEvent(status: TorbeTixPlayerStatus)
}
