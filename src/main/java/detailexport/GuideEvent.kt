package detailexport

/** The guides the device detail page is asked to show: the album entry's and the service tab's. */
sealed class GuideEvent {
    object ShowAlbumEntryGuide : GuideEvent()
    object ShowServiceGuide : GuideEvent()
}
