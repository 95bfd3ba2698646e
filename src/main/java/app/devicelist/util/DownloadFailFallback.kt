/*
 * Fallback that runs when a download of a device image by its model fails. It logs the model and
 * URL, then loads the device-type image into the same view, using the given scope.
 */
package app.devicelist.util

import android.widget.ImageView
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.bean.RouterHostInfo
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class DownloadFailFallback(
    private val info: RouterHostInfo,
    private val url: String,
    private val view: ImageView,
    private val scope: CoroutineScope,
) : () -> Unit {
    /**
     * Because the class is a () -> Unit, an instance can be passed wherever a no-argument callback
     * is expected.
     */
    override fun invoke() {
        MethodTrace.enter(78109)
        TPLog.d("DeviceListUtils", "loadImgWithDeviceModel download fail, start loadImgWithDeviceType...${info.deviceModel}, $url")
        view.loadDeviceTypeImg(info, scope)
        MethodTrace.exit(78109)
    }
}
