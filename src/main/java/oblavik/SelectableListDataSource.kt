/*
 * Holds a list, the selected item and an optional click callback, with equals, hashCode and
 * toString written by hand over all three properties in the manner of a data class.
 */
package oblavik

import tracelog.MethodTrace

class SelectableListDataSource<T>(
    var selectedItem: T? = null,
    val itemList: List<T> = listOf(),
    val itemClickCallback: ((T)->Unit)? = null
) {

    init {
        MethodTrace.enter(106824)
        MethodTrace.exit(106824)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(106830)
        if (this === other) {
            MethodTrace.exit(106830)
            return true
        }
        if (other !is SelectableListDataSource<*>) {
            MethodTrace.exit(106830)
            return false
        }
        if (selectedItem != other.selectedItem) {
            MethodTrace.exit(106830)
            return false
        }
        if (itemList != other.itemList) {
            MethodTrace.exit(106830)
            return false
        }
        val d = itemClickCallback != other.itemClickCallback
        MethodTrace.exit(106830)
        if (d) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(106829)
        // Example: no selection, an empty list and no callback give 0, then 31*0+1 = 1 because an
        // empty list hashes to 1, then 31*1+0 = 31. Since selectedItem is a var, reassigning it
        // changes the hash.
        var result = selectedItem?.hashCode() ?: 0
        result = 31 * result + itemList.hashCode()
        result = 31 * result + (itemClickCallback?.hashCode() ?: 0)
        MethodTrace.exit(106829)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(106828)
        // The text starts with BatteryListAdapterDataSource, not this class's name.
        val s = "BatteryListAdapterDataSource(selectedItem=$selectedItem, itemList=$itemList, itemClickCallback=$itemClickCallback)"
        MethodTrace.exit(106828)
        return s
    }
}
