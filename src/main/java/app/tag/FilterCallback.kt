/*
 * Callback for updating a filter; both arguments default to null.
 */
package app.tag

interface FilterCallback {

    fun updateFilterBean(single: Boolean? = null, tagName: String? = null)
}
