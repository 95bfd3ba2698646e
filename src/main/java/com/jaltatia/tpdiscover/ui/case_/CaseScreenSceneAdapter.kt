/*
 * Shows industry scene filter rows as a multi-choice list where each row's checked state is stored
 * on its own SceneScreenItem, so the choice survives rebinds without a view model field.
 */
package com.jaltatia.tpdiscover.ui.case_

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.databinding.ProductListScreenVhBinding
import com.jaltatia.tpdiscover.entity.SceneScreenItem

class CaseScreenSceneAdapter : BaseQuickAdapter<SceneScreenItem, BaseViewHolder>(R.layout.product_list_screen_vh) {
    lateinit var vm: CaseViewModel

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        viewHolder.itemView.run {
            DataBindingUtil.bind<ProductListScreenVhBinding>(this)
        }
    }

    override fun convert(helper: BaseViewHolder, item: SceneScreenItem) {
        val binding: ProductListScreenVhBinding? = helper.getBinding()
        binding?.tvName?.text = item.className
        // Reads the flag from the item, so a recycled row shows that item's state.
        binding?.setSelected(item.isSelected)
        binding?.root?.setOnClickListener {
            item.isSelected = !item.isSelected
            // Updates the captured binding directly, since only this row changes and no adapter
            // notify is needed.
            binding.setSelected(item.isSelected)
        }
    }
}
