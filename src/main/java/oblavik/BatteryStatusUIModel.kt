/*
 * Holds the battery status screen's UI state, currently only a refreshing flag.
 */
package oblavik

data class BatteryStatusUIModel(
    val setRefreshing: Boolean = false,
)
