/*
 * Picks the ServeTransApi object for a service type code; unlisted codes fall back to
 * CloudStorageServiceManagerImpl.
 */
package app.cloudstorage

fun getServiceProvider(componentServiceType: Int): ServeTransApi {
  return when (componentServiceType) {
    0, 6 -> CloudStorageServiceManagerImpl
    1, 2 -> PaidShareServiceManagerImpl
    5 -> CloudAIServiceManagerImpl
    else -> CloudStorageServiceManagerImpl
  }
}
