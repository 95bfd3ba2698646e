/*
 * Single callback a list adapter fires after a device cover refreshes its cloud-storage state.
 */
package app.devicelist2

interface CloudStorageRefreshListener {
    fun onCloudStorageInfoRefresh()
}
