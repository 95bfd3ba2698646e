/*
 * Pairs a page intent with a state and an optional message.
 */
package cloudstorage

data class PageLoadingModel(val intent: PageIntent = PageIntent.INVALID, val state: PageState = PageState.INVALID, val msg: String? = null)
