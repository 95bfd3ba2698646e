package app.devicelist2

/**
 * The sort callbacks of the group pager screen (DeviceListView); no caller asks it for a member yet.
 */
interface DeviceSortListener
