/*
 * Shows secondary classifications in a list. On tap, it records the choice in the shared
 * ProductViewModel and moves to the product list. Each row's data binding is attached when its
 * view holder is created, so convert can fetch it from the holder. productViewModel must be
 * assigned before any row is tapped.
 */
package com.jaltatia.tpdiscover.ui.product

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.navigation.Navigation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.databinding.ProductSecondaryClassificationVhBinding
import com.jaltatia.tpdiscover.entity.ProductSecondaryClassification
import com.jaltatia.tpdiscover.tracking.Tracker

class ProductSecondaryClassificationAdapter : BaseQuickAdapter<ProductSecondaryClassification, BaseViewHolder>(
        R.layout.product_secondary_classification_vh) {
    lateinit var productViewModel: ProductViewModel

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        DataBindingUtil.bind<ProductSecondaryClassificationVhBinding?>(viewHolder.itemView)
    }

    fun gotoNextFragment(view: View, resId: Int) {
        val navController = Navigation.findNavController(view)
        navController.navigate(resId)
    }

    override fun convert(helper: BaseViewHolder, item: ProductSecondaryClassification) {
        val binding = helper.getBinding<ProductSecondaryClassificationVhBinding>()

        binding?.setItem(item)
        binding?.root?.setOnClickListener { view ->
            val currentPrimary = productViewModel.chosenPrimary.value!!
            Tracker.TrackerHolder.getCallback()?.onSecondaryClassificationClick(item.name, item.id, currentPrimary.name, currentPrimary.id)
            // 将选中的二级分类写入视图模型
            productViewModel.chosenSecondary.value = item
            // Chosen tags are reset to an empty list whenever a new secondary classification is
            // picked.
            productViewModel.chosenTags.value = arrayListOf()
            gotoNextFragment(view, R.id.action_productSecondaryClassificationFragment_to_productListFragment)
        }
    }
}
