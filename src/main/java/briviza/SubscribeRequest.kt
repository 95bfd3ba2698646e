/*
 * Adds a subscribeID to a PageRange; defaults request page 0, 100 per page.
 */
package briviza

class SubscribeRequest(
    startTime: Long,
    endTime: Long,
    page: Int = 0,
    pageSize: Int = 100,
    val subscribeID: String
) : PageRange(startTime, endTime, page, pageSize)
