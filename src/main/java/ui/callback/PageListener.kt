/*
 * Notified when the page at a position loads, with an optional tag.
 */
package ui.callback

interface PageListener {
    fun onPageLoaded(position: Int, tag: String?)
}
