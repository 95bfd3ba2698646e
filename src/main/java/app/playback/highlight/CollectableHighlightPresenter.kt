/*
 * Collection handling for the playback view model that depends on highlightSourceType.
 * Cloud-storage highlights defer to the base class. Other sources read the playback service's
 * event item and delete or upload the event directly.
 */
package app.playback.highlight

import app.devicedetail.RouterServices
import com.jaltatia.devicedetailexportmodule.bean.HighlightSourceType
import com.jaltatia.tplibcomm.bean.EventListItemBean
import tracelog.MethodTrace

class CollectableHighlightPresenter : DevicePlaybackViewModel() {

    override fun isLoadingBlocked(): Boolean {
        MethodTrace.begin(38671)
        // Outside cloud storage, loading is blocked only when the event item exists and is
        // collected; a null item gives false.
        val z = if (highlightSourceType == HighlightSourceType.CLOUD_STORAGE) {
            super.isLoadingBlocked()
        } else {
            RouterServices.getPlaybackServiceManagerService()
                .getEventItem(singleChannelMode)?.isCollected == true
        }
        MethodTrace.end(38671)
        return z
    }

    override fun toggleCollection(eventBean: EventListItemBean?) {
        MethodTrace.begin(38664)
        if (highlightSourceType == HighlightSourceType.CLOUD_STORAGE) {
            super.toggleCollection(eventBean)
        } else {
            // A null bean is ignored.
            eventBean?.run {
                if (isCollected) {
                    deleteEvent(this)
                } else {
                    uploadEventVideo(this)
                }
            }
        }
        MethodTrace.end(38664)
    }

}
