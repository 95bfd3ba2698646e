/*
 * Base fragment for flow-card export screens: it adds an abstract export-result callback and a
 * traced tag accessor to the view-model fragment base.
 */
package com.jaltatia.tpserviceexportmodule.ui

import app.base.BaseUiViewModel
import androidx.viewbinding.ViewBinding
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import tracelog.MethodTrace

abstract class FlowCardServiceExportFragment<VM : BaseUiViewModel, VB : ViewBinding> : BaseVMFragment<VM, VB>() {

    abstract fun onExportResult(success: Boolean, errMsg: String)

    companion object {
        val TAG: String = FlowCardServiceExportFragment::class.java.simpleName
        fun getTag(): String {
            MethodTrace.enter(37504)
            // The also block emits the exit trace after TAG has been read.
            return TAG.also {
                MethodTrace.exit(37504)
            }
        }
    }
}
