/*
 * Wraps one page ID string in a type of its own.
 */
package app.model2

class PageId(
    val pageID: String
)
