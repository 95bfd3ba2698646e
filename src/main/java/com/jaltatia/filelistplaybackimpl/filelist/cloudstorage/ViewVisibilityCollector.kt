/*
 * Hides the fragment's tip layout when a one-shot DefaultInstanceHolder arrives and the tip is
 * currently visible. A null event, a missing binding or an already hidden tip leaves the views as
 * they are.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import android.view.View
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.flow.SingleConsumeEvent
import filelist.cloudstorage.DefaultInstanceHolder
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

internal class ViewVisibilityCollector(
    private val fragment: CloudStorageEventListFragment
) : FlowCollector<SingleConsumeEvent<DefaultInstanceHolder>> {

    override suspend fun emit(value: SingleConsumeEvent<DefaultInstanceHolder>) {
        MethodTrace.enter(84361)
        val instanceHolder = value.getEventIfNotHandled()
        // A null binding or tipLayout makes the comparison false, because null never equals
        // View.VISIBLE, so setVisibility is not called.
        if (instanceHolder != null && fragment.binding?.tipLayout?.visibility == View.VISIBLE) {
            TPViewUtils.setVisibility(View.GONE, fragment.binding?.tipLayout)
        }
        MethodTrace.exit(84361)
    }
}
