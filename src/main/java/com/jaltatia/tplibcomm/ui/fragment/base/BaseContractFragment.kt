/*
 * Base for contract fragments whose view-interface instance must be the fragment itself. After
 * super.onCreate, onCreate calls checkIViewInstance and throws IllegalArgumentException when the
 * result is not equal to this fragment.
 */
package com.jaltatia.tplibcomm.ui.fragment.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.base.AbstractUiViewModel
import app.base.BaseView

abstract class BaseContractFragment<IView : BaseView, VM : AbstractUiViewModel, VB : ViewBinding> : BaseVMFragment<VM,VB>(false) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (checkIViewInstance() != this) {
            throw IllegalArgumentException("IView instance must be this Fragment itself!");
        }
    }

    abstract fun checkIViewInstance(): IView
}
