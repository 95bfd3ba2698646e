package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tplibcomm.bean.EventListItemBean
import filelist.cloudstorage.CloudStorageEventListViewModel
import filelist.cloudstorage.CloudStorageEventListViewModel2

/*
 * The highlight list page's view model is a CloudStorageEventListViewModel2 (HighlightEventListFragment.initVM);
 * the page holds it as the event list page's view model type, and reaches its highlight members through these.
 */
private fun CloudStorageEventListViewModel.highlight(): CloudStorageEventListViewModel2 =
    this as CloudStorageEventListViewModel2

internal fun CloudStorageEventListViewModel.getChannelIndex(): Int = highlight().getChannelIndex()

internal fun CloudStorageEventListViewModel.setChannelIndex(channelIndex: Int) = highlight().setChannelIndex(channelIndex)

internal fun CloudStorageEventListViewModel.resetPlayback() = highlight().resetPlayback()

internal fun CloudStorageEventListViewModel.setSelectedEvent2(event: EventListItemBean?) = highlight().setSelectedEvent2(event)

internal fun CloudStorageEventListViewModel.setNeedsRefresh(needsRefresh: Boolean) = highlight().setNeedsRefresh(needsRefresh)

internal fun CloudStorageEventListViewModel.requestCloudEventList() = highlight().requestCloudEventList()

/** The page's device (the view model's deviceInfo property, read in getter form). */
internal fun CloudStorageEventListViewModel.getDeviceInfo(): DeviceForDetail = deviceInfo
