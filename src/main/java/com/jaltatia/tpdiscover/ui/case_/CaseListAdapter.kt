/*
 * Lists NewCase items in data-bound rows. Tapping a row publishes the case as the shared selected
 * case, records it in the case history with a timestamp, notifies any tracking callback and
 * navigates to case detail. mSharedViewModel must be assigned before a row is tapped, or the
 * lateinit access throws.
 */
package com.jaltatia.tpdiscover.ui.case_

import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.Navigation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.data.CaseRepository
import com.jaltatia.tpdiscover.databinding.CaseListVhBinding
import com.jaltatia.tpdiscover.entity.HistoryCase
import com.jaltatia.tpdiscover.entity.NewCase
import com.jaltatia.tpdiscover.tracking.Tracker
import com.jaltatia.tpdiscover.viewmodel.SharedViewModel

class CaseListAdapter : BaseQuickAdapter<NewCase, BaseViewHolder>(R.layout.case_list_vh) {

    lateinit var mCaseViewModel: CaseViewModel

    lateinit var mSharedViewModel: SharedViewModel

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Binds each row once when its holder is created, so that convert can fetch the binding
        // for reused rows.
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, item: NewCase) {
        // If no binding is attached, the result is null and the row stays unfilled.
        val dataBinding = helper.getBinding<CaseListVhBinding>()
        dataBinding?.apply {
            this.item = item
            root.setOnClickListener {
                // Set before navigating, so the selection is already in place when the next screen
                // opens.
                mSharedViewModel.getSelectedCase().value = item.newCaseToGreatCase()
                CaseRepository.saveHistoryCase(HistoryCase(item.field, item.id, item.picture, item.title, System.currentTimeMillis()))
                Tracker.TrackerHolder.getCallback()?.onCaseClicked()
                gotoNextFragment(root, R.id.action_caseListFragment_to_caseDetailFragment)
            }
        }
    }

    fun gotoNextFragment(view: View, resId: Int) {
        Navigation.findNavController(view).navigate(resId)
    }

}
