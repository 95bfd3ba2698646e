/*
 * Fragment that inflates RecommendFragmentBinding once and keeps it in binding, so later
 * onCreateView calls return the same view tree instead of inflating a new one; newInstance builds
 * it with no arguments.
 */
package com.jaltatia.tpdiscover.ui.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jaltatia.tpdiscover.databinding.RecommendFragmentBinding
import com.jaltatia.tpdiscover.ui.base.BaseFragment

class RecommendFragment : BaseFragment() {

    var binding: RecommendFragmentBinding? = null

    companion object {
        @JvmStatic
        fun newInstance() = RecommendFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation runs only while binding is null; otherwise apply just returns the existing
        // binding unchanged.
        binding?.apply { } ?: RecommendFragmentBinding.inflate(inflater, container, false).also {
            binding = it
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
