package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tplibcomm.player.IPCPlayUseCase
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare

/** The player's view of the devices a share is about to change; onDestroy frees it. */
fun createIPCPlayUseCase(): IPCPlayUseCase = IPCPlayUseCase()

/** A device is in use while any of its channels plays (a device without channels: its own channel). */
fun IPCPlayUseCase.isDeviceUsing(device: DeviceForShare): Boolean =
    isDeviceUsing(device.devID, device.getChannelIDList().takeIf { it.isNotEmpty() } ?: intArrayOf(device.channelID.coerceAtLeast(0)))
