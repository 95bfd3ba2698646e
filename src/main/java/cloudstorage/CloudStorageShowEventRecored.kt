/*
 * Two show-record flags that reset clears back to false together.
 */
package cloudstorage

data class CloudStorageShowEventRecored(
    var isCommonCloudStorageShowRecord: Boolean = false,
    var isSmartCloudStorageShowRecord: Boolean = false,
) {

    fun reset() {
        isCommonCloudStorageShowRecord = false
        isSmartCloudStorageShowRecord = false
    }

}
