/*
 * Shows need-category filter rows as a single choice whose selection lives in the view model's
 * selectNeed rather than on the items; vm must be assigned before any row binds.
 */
package com.jaltatia.tpdiscover.ui.case_

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.databinding.ProductListScreenVhBinding
import com.jaltatia.tpdiscover.entity.NeedScreenItem

/**案例 筛选需求分类*/
class CaseScreenNeedAdapter : BaseQuickAdapter<NeedScreenItem, BaseViewHolder>(R.layout.product_list_screen_vh) {
    lateinit var vm: CaseViewModel

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        viewHolder.itemView.run {
            // Attaches the data binding that convert later fetches with getBinding.
            DataBindingUtil.bind<ProductListScreenVhBinding>(this)
        }

    }

    override fun convert(helper: BaseViewHolder, item: NeedScreenItem) {
        val binding: ProductListScreenVhBinding? = helper.getBinding()
        binding?.tvName?.text = item.name
        // Reference equality: only the exact instance held by selectNeed is marked, such as
        // screenNeedList[0] at start-up.
        binding?.setSelected(item === vm.selectNeed.value)
        binding?.root?.setOnClickListener {
            vm.selectNeed.value = item
        }
    }
}
