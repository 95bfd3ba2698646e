/*
 * Applies the linkage quick entry dialog's choices to one scene. Confirming flips its favorite
 * membership, adding it when it is not a favorite and removing it otherwise. Toggling passes the
 * new quick entry state to the view model.
 */
package com.jaltatia.devmanager.ui.devicelist

import com.jaltatia.devmanager.ui.linkagelist.LinkageListQuickEntryDialog
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneInHomeBean
import tracelog.MethodTrace

internal class LinkageSceneListener(
    private val bean: LinkageSceneInHomeBean,
    private val fragment: DeviceListAllFragment
) : LinkageListQuickEntryDialog.Listener {

    override fun onConfirmed() {
        MethodTrace.enter(46607)
        if (!bean.isBelongToFavorite) {
            fragment.viewModel.addFavorite(bean)
        } else {
            fragment.viewModel.removeFavorite(bean)
        }
        // The fragment refreshes after either branch, so the list reflects the changed favorite
        // state.
        fragment.onRefresh()
        MethodTrace.exit(46607)
    }

    override fun onToggled(enabled: Boolean) {
        MethodTrace.enter(46614)
        fragment.viewModel.setSceneQuickEntry(bean, enabled)
        MethodTrace.exit(46614)
    }
}
