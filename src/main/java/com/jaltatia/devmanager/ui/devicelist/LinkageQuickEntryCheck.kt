/*
 * Looks up a linkage scene by the bean's id and returns early when none exists. Otherwise it
 * checks that scene for conflicts in the current home. The dialog's state is shown only when the
 * check's first value is 0, and the second value is passed as the state. As a suspend function, it
 * must run inside a coroutine.
 */
package com.jaltatia.devmanager.ui.devicelist

import com.jaltatia.devmanager.ui.linkagelist.LinkageListQuickEntryDialog
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneInHomeBean
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator
import tracelog.MethodTrace

/**
 * 展示联动快捷条目状态
 */
suspend fun showLinkageQuickEntryState(
    bean: LinkageSceneInHomeBean,
    dialog: LinkageListQuickEntryDialog,
) {
    MethodTrace.enter(46662)
    val sceneBean = ServiceLocator.getLinkageListService().getLinkageScene(bean.id)
    if (sceneBean == null) {
        MethodTrace.exit(46662)
        return
    }
    val checkResult = ServiceLocator.getLinkageListService().checkSceneConflict(
        DeviceListManagerProvider.getDeviceListManager().getCurrentHome(),
        sceneBean.id
    )
    // Any nonzero first value leaves the dialog untouched.
    if (checkResult.first == 0) {
        dialog.showWithState(checkResult.second)
    }
    MethodTrace.exit(46662)
}
