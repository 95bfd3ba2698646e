/*
 * Fragment that shows its layout through a view binding, which it keeps across view recreations,
 * and offers a static factory for new instances.
 */
package com.jaltatia.tpdiscover.ui.case_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jaltatia.tpdiscover.databinding.CaseFragmentBinding
import com.jaltatia.tpdiscover.ui.base.BaseFragment

class CaseFragment : BaseFragment() {

    /**
     * Nullable so that onCreateView can tell whether the binding has already been built.
     */
    private var binding: CaseFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is created once and reused when the view is recreated
        if (binding == null) {
            binding = CaseFragmentBinding.inflate(inflater, container, false)
        }
        return binding?.root
    }

    companion object {
        @JvmStatic
        fun newInstance() = CaseFragment()
    }

}
