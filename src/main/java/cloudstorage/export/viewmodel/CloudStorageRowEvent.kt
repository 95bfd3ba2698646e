/*
 * Sealed event type carrying whether the cloud storage card uses one row.
 */
package cloudstorage.export.viewmodel

sealed class CloudStorageRowEvent {
    data class UpdateCloudStorageCardRow(val isSingleRow:Boolean):CloudStorageRowEvent()
}
