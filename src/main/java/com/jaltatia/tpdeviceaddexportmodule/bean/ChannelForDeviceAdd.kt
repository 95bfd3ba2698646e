/*
 * Describes a channel for the device-add flow: addressing and access properties on top of what
 * ChannelForCover provides. The overridden capability queries add no logic of their own. Each
 * calls the ChannelForCover default and returns that value unchanged, with MethodTrace.enter
 * before and MethodTrace.exit after, using one id per method.
 */
package com.jaltatia.tpdeviceaddexportmodule.bean

import com.jaltatia.tplibcomm.bean.ChannelForCover
import tracelog.MethodTrace

interface ChannelForDeviceAdd : ChannelForCover {
    val mac: String
    val uuid: String
    val cipherText: String
    val netMask: String
    val gateway: String
    val port: Int
    val connectPort: String
    val vender: Int
    val isHasPwd: Boolean
    /**
     * apply runs MethodTrace.exit on the super result once it is computed and returns the same
     * value, so the trace closes before the caller gets it.
     */
    override fun getChannelDevicePlayerHeightWidthRatio(): Float {
        MethodTrace.enter(21545)
        return super.getChannelDevicePlayerHeightWidthRatio().apply { MethodTrace.exit(21545) }
    }

    override fun getFlipType(): Int {
        MethodTrace.enter(21547)
        return super.getFlipType().apply { MethodTrace.exit(21547) }
    }

    override fun getRotateType(): Int {
        MethodTrace.enter(21552)
        return super.getRotateType().apply { MethodTrace.exit(21552) }
    }

    override fun isDualStitching(): Boolean {
        MethodTrace.enter(21555)
        return super.isDualStitching().apply { MethodTrace.exit(21555) }
    }

    override fun isSpecialChannelInRemoteCameraDisplay(): Boolean {
        MethodTrace.enter(21558)
        return super.isSpecialChannelInRemoteCameraDisplay().apply { MethodTrace.exit(21558) }
    }

    override fun isStitching(): Boolean {
        MethodTrace.enter(21560)
        return super.isStitching().apply { MethodTrace.exit(21560) }
    }

    override fun isSupportCorridor(): Boolean {
        MethodTrace.enter(21563)
        return super.isSupportCorridor().apply { MethodTrace.exit(21563) }
    }

    override fun needShowCloudStorageIcon(): Boolean {
        MethodTrace.enter(21565)
        return super.needShowCloudStorageIcon().apply { MethodTrace.exit(21565) }
    }

    /**
     * These are declared after the overrides but, like the properties above, have no default, so
     * every implementer must supply them.
     */
    val isSupportReset: Boolean
    val isOurOwnDevice: Boolean
    val deviceIdUnderChannel: Long
}
