/*
 * Consumes a one-shot PurchaseEntryEvent and reveals the fragment's purchase buttons. Nothing
 * changes when getEventIfNotHandled returns null or when the device's deposit comes from others.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import android.view.View
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.flow.SingleConsumeEvent
import filelist.cloudstorage.PurchaseEntryEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

internal class DepositVisibilityCollector(
    private val fragment: CloudStorageEventListFragment
) : FlowCollector<SingleConsumeEvent<PurchaseEntryEvent>> {

    override suspend fun emit(value: SingleConsumeEvent<PurchaseEntryEvent>) {
        MethodTrace.enter(84429)
        val instanceHolder = value.getEventIfNotHandled()
        if (instanceHolder != null && !fragment.viewModel.deviceInfo.isDepositFromOthers()) {
            // When binding is null, the whole block is skipped and no button is touched.
            fragment.binding?.apply {
                // subscribeBtn appears only for the device itself, while buyPlanBtn appears for
                // other devices too; each button is both made visible and enabled.
                if (!fragment.viewModel.deviceInfo.isOtherDevice()) {
                    TPViewUtils.setVisibility(View.VISIBLE, subscribeBtn)
                    TPViewUtils.setEnabled(true, subscribeBtn)
                }
                TPViewUtils.setVisibility(View.VISIBLE, buyPlanBtn)
                TPViewUtils.setEnabled(true, buyPlanBtn)
            }
        }
        MethodTrace.exit(84429)
    }
}
