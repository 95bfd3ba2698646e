/*
 * Wraps a DevResponseCallback so that, on success, new date and custom label positions are copied
 * into every cached video OSD entry before the wrapped callback is notified. Each entry keeps its
 * own enabled flags.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

internal class VideoOsdLabelCallback(private val callback: DevResponseCallback, private val dateLabel: VideoOSDLabelInfo, private val customLabel: VideoOSDLabelInfo) : DevResponseCallback{
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(90760)
        if(response.error == 0){
            SettingManagerContext.videoOsdInfoList?.forEach {
                // Only x and y come from dateLabel; the enabled flag is carried over from the
                // entry's current date label.
                it.dateLabelInfo = VideoOSDLabelInfo(dateLabel.xCoordinate, dateLabel.yCoordinate, it.dateLabelInfo.enabled)
                // The first custom label takes customLabel's coordinates and keeps its existing
                // enabled flag.
                it.customLabelInfoList[0] = VideoOSDLabelInfo(customLabel.xCoordinate, customLabel.yCoordinate, if (it.customLabelInfoList.isEmpty()) true else it.customLabelInfoList[0].enabled)
            }
        }
        callback.onResponse(response)
        MethodTrace.exit(90760)
    }

    override fun onLoading() {
        MethodTrace.enter(90758)
        callback.onLoading()
        MethodTrace.exit(90758)
    }
}
