package com.jaltatia.tpdeviceaddexportmodule.bean

import com.jaltatia.tplibcomm.bean.ChannelForCover
import tracelog.MethodTrace

/**
 * Extends ChannelForCover with the network and identity fields needed during device adding; every
 * display override here only forwards to the inherited default.
 */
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
     * Each override brackets the inherited default with MethodTrace enter/exit using the same id,
     * so tracing pairs up; apply keeps the returned value unchanged.
     */
    override val channelDevicePlayerHeightWidthRatio: Float
        get() {
            MethodTrace.enter(21545)
            return super.channelDevicePlayerHeightWidthRatio.apply { MethodTrace.exit(21545) }
        }

    override val flipType: Int
        get() {
            MethodTrace.enter(21547)
            return super.flipType.apply { MethodTrace.exit(21547) }
        }

    override val rotateType: Int
        get() {
            MethodTrace.enter(21552)
            return super.rotateType.apply { MethodTrace.exit(21552) }
        }

    override val isDualStitching: Boolean
        get() {
            MethodTrace.enter(21555)
            return super.isDualStitching().apply { MethodTrace.exit(21555) }
        }

    override val isSpecialChannelInRemoteCameraDisplay: Boolean
        get() {
            MethodTrace.enter(21558)
            return super.isSpecialChannelInRemoteCameraDisplay().apply { MethodTrace.exit(21558) }
        }

    override val isStitching: Boolean
        get() {
            MethodTrace.enter(21560)
            return super.isStitching().apply { MethodTrace.exit(21560) }
        }

    override val isSupportCorridor: Boolean
        get() {
            MethodTrace.enter(21563)
            return super.isSupportCorridor().apply { MethodTrace.exit(21563) }
        }

    /**
     * Same forwarding as the properties above: the result is the inherited default, traced under
     * id 21565.
     */
    override fun needShowCloudStorageIcon(): Boolean {
        MethodTrace.enter(21565)
        return super.needShowCloudStorageIcon().apply { MethodTrace.exit(21565) }
    }

    /**
     * These three have no default, so every implementation must supply them.
     */
    val isSupportReset: Boolean
    val isOurOwnDevice: Boolean
    val deviceIdUnderChannel: Long
}
