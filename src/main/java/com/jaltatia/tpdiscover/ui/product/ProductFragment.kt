/*
 * Builds a product screen fragment whose arguments carry a primary classification id and name.
 * When the host activity is created, it gets a ProductViewModel scoped to that activity. If
 * arguments exist, it replaces the view model's chosenPrimary with a new classification built from
 * them, which discards whatever the previous primary page left there. The view is inflated once
 * through view binding and kept for reuse.
 */
package com.jaltatia.tpdiscover.ui.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpdiscover.databinding.ProductFragmentBinding
import com.jaltatia.tpdiscover.entity.ProductPrimaryClassification
import com.jaltatia.tpdiscover.ui.base.BaseFragment

class ProductFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(
                id: Int = -1,
                name: String? = null): ProductFragment {
            // The defaults of -1 and null are stored as they are. A fragment from
            // newInstanceWithoutArgs has no arguments, so onActivityCreated leaves chosenPrimary
            // untouched.
            val fragment = ProductFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_PRODUCT_ID, id)
            bundle.putString(ARG_PRODUCT_NAME, name)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstanceWithoutArgs(): ProductFragment {
            return ProductFragment()
        }

        const val ARG_PRODUCT_ID = "primary_product_id"
        const val ARG_PRODUCT_NAME = "primary_product_name"
    }

    var binding: ProductFragmentBinding? = null
    private var productViewModel: ProductViewModel? = null

    /**
     * 碎片依附的Activity创建成功时，进行ViewModel的绑定
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hostActivity!!.run {
            // With the activity as owner, every fragment of that activity that asks for
            // ProductViewModel gets the same instance.
            productViewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
        }

        // 根据外界传入的数据对视图模型进行处理
        arguments?.run {
            val productId = this.getInt(ARG_PRODUCT_ID)
            val productName = this.getString(ARG_PRODUCT_NAME)
            productViewModel?.chosenPrimary?.run {
                // 抹去上一个一级分类页面的参数
                value = ProductPrimaryClassification(productId, productName, "")
            }
        }
    }

    /**
     * 生成视图并进行数据的绑定
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The binding outlives onDestroyView, so a recreated view returns the same inflated root
        // instead of inflating again.
        if (binding == null) {
            binding = ProductFragmentBinding.inflate(inflater, container, false)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
