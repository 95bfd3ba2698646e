/*
 * Adapts an (Int) -> Unit lambda to LoadDevListCallBack, forwarding each device-list load status
 * change unchanged.
 */
package devicelist

import com.jaltatia.deviceinfoliststorage.LoadDevListCallBack
import tracelog.MethodTrace

class DevListStatusCallback(private val listener: (Int) -> Unit) :
    LoadDevListCallBack {
    override fun onLoadDevListStatusChange(state: Int) {
        MethodTrace.enter(11901)
        listener.invoke(state)
        MethodTrace.exit(11901)
    }
}
