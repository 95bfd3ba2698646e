/*
 * Declares the callback invoked when a page of cloud events finishes loading.
 */
package app.eventlist

interface CloudEventListCallback {

     fun onPageLoaded(pageIndex: Int, prePage: Int, maxEndTimeStamp: Long)
}
