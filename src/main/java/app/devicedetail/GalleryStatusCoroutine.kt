/*
 * Queries two gallery states for the current device channel in the caller's coroutine scope and
 * writes the results into the caller's BooleanRef holders. It first passes
 * cloudRemoveVisitorPhotos the same two tag strings that the later queries carry. Then it runs the
 * people gallery query and the enable status query; each callback writes its refs only on error 0,
 * so a failure leaves the refs as they were.
 */
package app.devicedetail

import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

internal suspend fun CoroutineScope.galleryStatusCoroutine(
    deviceForDetail: DeviceForDetail, isPeopleGalleryEnabled: Ref.BooleanRef,
    isGalleryEnabled: Ref.BooleanRef,
    isSecondaryGalleryEnabled: Ref.BooleanRef
) {
    MethodTrace.enter(11887)
    RouterServices.getVisitorManageService()
        .cloudRemoveVisitorPhotos(
            arrayListOf(
                "DeviceDetailManager_devReqGetPeopleGalleryStatus",
                "DeviceDetailManager_devReqGetEnableStatus"
            )
        )

    // Channel ID comes from deviceForDetail, while device ID and channel index come from
    // DeviceDetailManager.
    RouterServices.getVisitorManageService().cloudQueryVisitorRecordStats(
        this,
        deviceForDetail.isSupportTalraVio(),
        DeviceDetailManager.getDeviceId(),
        deviceForDetail.getChannelID(),
        DeviceDetailManager.getChannelIndex(),
        "DeviceDetailManager_devReqGetPeopleGalleryStatus"
    ) { err, number ->
        if (err == 0) {
            isPeopleGalleryEnabled.element = number
        }
    }

    RouterServices.getVisitorManageService().cloudExportFaceImages(
        this,
        DeviceDetailManager.getDeviceId(),
        deviceForDetail.getChannelID(),
        DeviceDetailManager.getChannelIndex(),
        "DeviceDetailManager_devReqGetEnableStatus"
    ) { err, firstGalleryEnableStatus, secondGalleryEnableStatus ->
        if (err == 0) {
            isGalleryEnabled.element = firstGalleryEnableStatus
            isSecondaryGalleryEnabled.element = secondGalleryEnableStatus
        }
    }
    MethodTrace.exit(11887)
}
