/*
 * Selection contract; title and selected index default to null, while selection changes must be
 * handled by implementers.
 */
package ui.callback

interface DataProvider {
    fun getProviderTitle():String?{return null}
    fun onSelectionChanged(position: Int, isSelected: Boolean, title: String?, entries: Array<String?>?, values: LongArray?)
    fun getSelectedIndex():Int?{return null}
}
