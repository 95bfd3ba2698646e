/*
 * Holds a shared log tag, set once to the simple class name of DeviceScanAdapter.
 */
package addcamera

import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceScanAdapter
import tracelog.MethodTrace

object AddTags {
    val tag: String

    init {
        MethodTrace.begin(62080)
        tag = DeviceScanAdapter::class.java.simpleName
        MethodTrace.end(62080)
    }
}
