/*
 * Contract the device-list screen implements: it combines the click, action, menu, sort and scene
 * listener interfaces with access to the group view model and pager state, plus callbacks for
 * refresh, sorting, group selection, scrolling and linkage mode.
 */
package app.devicelist2

import app.base.BaseView
import linkage.scene.list.LinkageSceneAdapter

interface DeviceListView: BaseView, DeviceListClickListener, DeviceActionListener,
    DeviceMenuListener, LinkageSceneAdapter.LinkageActionListener,
    LinkageSceneAdapter.LinkageClickListener, DeviceSortListener, SceneActionListener {

    val viewModel: GroupListViewModel

    val pagerCurrentItem: Int

    val pagerOffScreenLimit: Int

    fun onRefresh()

    fun onSortModeChanged(isSortMode: Boolean)

    fun onGroupSelected(pos: Int)

    fun onDeviceListScroll()

    fun onClickedMoveInGroup(groupId: String)

    fun onLinkageListModeChanged(isLinkageMode: Boolean)
}
