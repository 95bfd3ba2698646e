/*
 * Fixed start-end range with mutable paging, which pageRange overwrites in place before returning
 * the same instance.
 */
package briviza

open class PageRange internal constructor(
    val rangeStart: Long,
    val rangeEnd: Long,
    var page: Int = 0,
    var pageSize: Int = 100
) {
    fun pageRange(page: Int, pageSize: Int = 100): PageRange {
        this.page = page
        this.pageSize = pageSize
        return this
    }
}
