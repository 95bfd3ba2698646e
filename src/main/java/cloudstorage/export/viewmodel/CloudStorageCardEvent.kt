/*
 * Sealed event type carrying whether a cloud storage card is shown.
 */
package cloudstorage.export.viewmodel

sealed class CloudStorageCardEvent {
    data class UpdateCloudStorageCardShow(val isShow:Boolean):CloudStorageCardEvent()
}
