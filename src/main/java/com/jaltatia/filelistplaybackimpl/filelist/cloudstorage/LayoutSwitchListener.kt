/*
 * Captures the two switch-button layouts, the grid and list icons, and the fragment, so that a
 * (Boolean, Boolean) callback can apply a layout switch. A call forwards gridOn and switchStatus,
 * together with these views, to the fragment's static setLayoutSwitchBtnGroup.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import android.widget.ImageView
import android.widget.LinearLayout
import tracelog.MethodTrace

internal class LayoutSwitchListener(
    private val layoutSwitchBtnLayout: LinearLayout,
    private val layoutSwitchBtnLayoutBottom: LinearLayout,
    private val fragment: CloudStorageEventListFragment,
    private val switchBtnGrid: ImageView,
    private val switchBtnList: ImageView
) : (Boolean, Boolean) -> Unit {

    fun handleLayoutSwitch(gridOn: Boolean, switchStatus: Boolean) {
        MethodTrace.enter(84281)
        CloudStorageEventListFragment.setLayoutSwitchBtnGroup(this.layoutSwitchBtnLayout, this.layoutSwitchBtnLayoutBottom, this.fragment, this.switchBtnGrid, this.switchBtnList, gridOn, switchStatus)
        MethodTrace.exit(84281)
    }

    /**
     * Function-type entry point that delegates to handleLayoutSwitch, so both call paths share one
     * body.
     */
    override fun invoke(gridOn: Boolean, switchStatus: Boolean) {
        MethodTrace.enter(84284)
        handleLayoutSwitch(gridOn, switchStatus)
        MethodTrace.exit(84284)
    }
}
