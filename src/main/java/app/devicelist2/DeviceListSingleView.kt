/*
 * Contract a single device-list page implements for its view model, visible range and list
 * syncing.
 */
package app.devicelist2

import app.base.BaseView

interface DeviceListSingleView : BaseView {

    fun getViewModel(): DeviceListSingleViewModel

    fun getVisibleRange(): Pair<Int, Int>

    fun dismissMoreMenu()

    fun syncCurrentList(payLoad: Any? = null)
}
