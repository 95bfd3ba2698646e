/*
 * Pairs a channel to be added with a selection flag, and both fields can be reassigned.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

import com.jaltatia.tpdeviceaddexportmodule.bean.ChannelForDeviceAdd

data class ChannelForDeviceAddBean(var channelForDeviceAdd: ChannelForDeviceAdd, var selectedStatus: Boolean)
