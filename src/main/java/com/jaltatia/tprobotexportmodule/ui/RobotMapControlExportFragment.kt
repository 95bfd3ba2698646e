/*
 * Declares the map-control contract a hosting fragment implements: callers register refresh and
 * selection-change callbacks, show or hide a loading state, and get or set a map mode and a float
 * matrix.
 */
package com.jaltatia.tprobotexportmodule.ui

import androidx.viewbinding.ViewBinding
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import app.base.BaseUiViewModel

abstract class RobotMapControlExportFragment<VM : BaseUiViewModel, VB : ViewBinding> :
    BaseVMFragment<VM, VB>() {

    abstract fun setOnRefreshListener(onRefresh:() -> Unit)

    abstract fun setOnSelectionChangedListener(onSelectionChanged:(Boolean) -> Unit)

    abstract fun showMapLoading()
    abstract fun hideMapLoading()
    abstract fun setMapMode(mode:Int)
    abstract fun setMapMatrix(matrix:FloatArray)
    abstract fun getMapMatrix():FloatArray
}
