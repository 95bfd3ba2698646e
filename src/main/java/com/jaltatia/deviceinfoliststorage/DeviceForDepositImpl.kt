/*
 * Presents one DeviceBean through the DeviceCover interface, with no setters. Most members read
 * one field or predicate of the wrapped bean on every access, with nothing cached, so results
 * reflect the bean at call time. A few derive values: channel lookups wrap the bean's channel
 * objects in ChannelInfoWrapper, and notHiddenChildrenCount, isExpandable and isRouter combine
 * several readings. Another group ignores the bean and returns the DeviceCover default through
 * super. Every member, and the constructor, brackets its work with MethodTrace.enter and exit
 * under its own id, keeping the result in a local so exit is logged before returning.
 */
package com.jaltatia.deviceinfoliststorage

import app.channel.ChannelInfoWrapper
import app.cover.DeviceCover

import com.jaltatia.tplibcomm.bean.ChannelForCover

import tracelog.MethodTrace

/**
 * The bean is held by reference, so later changes to it show up in later reads; internal keeps the
 * class inside this module.
 */
internal class DeviceForDepositImpl(private val dev: DeviceBean) : DeviceCover {
    override val alias: String
        get() {
            MethodTrace.enter(28606)
            val alias = dev.alias
            MethodTrace.exit(28606)
            return alias
        }

    /**
     * Unlike getChannelBeanById, there is no null branch here: the result of getChannelBeanByIndex
     * is always wrapped, and a fresh ChannelInfoWrapper is built on each call.
     */
    override fun getChannel(index: Int): ChannelForCover {
        MethodTrace.enter(28584)
        val channelForCover = ChannelInfoWrapper(dev.getChannelBeanByIndex(index))
        MethodTrace.exit(28584)
        return channelForCover
    }

    override fun getChannelBeanById(channelID: Int): ChannelForCover? {
        MethodTrace.enter(28592)
        val channelBeanByID = dev.getChannelBeanByID(channelID)
        // Returns null when the bean has no channel with that id. Otherwise it builds a new
        // wrapper, so two calls never return the same instance.
        val channelForCover = if (channelBeanByID != null) ChannelInfoWrapper(channelBeanByID) else null
        MethodTrace.exit(28592)
        return channelForCover
    }

    override val cloudDeviceID: String
        get() {
            MethodTrace.enter(28508)
            val cloudDeviceID = dev.cloudDeviceID
            MethodTrace.exit(28508)
            return cloudDeviceID
        }
    override val devID: String
        get() {
            MethodTrace.enter(28608)
            val devID = dev.devID
            MethodTrace.exit(28608)
            return devID
        }
    /**
     * Maps the cover's flipType to the bean's imageSwitchFlipType; rotateType below does the same
     * with imageSwitchRotateType.
     */
    override val flipType: Int
        get() {
            MethodTrace.enter(28633)
            val imageSwitchFlipType = dev.imageSwitchFlipType
            MethodTrace.exit(28633)
            return imageSwitchFlipType
        }
    override val rotateType: Int
        get() {
            MethodTrace.enter(28635)
            val imageSwitchRotateType = dev.imageSwitchRotateType
            MethodTrace.exit(28635)
            return imageSwitchRotateType
        }

    /**
     * Reads childCount directly, whereas notHiddenChildrenCount walks channelList, so the two come
     * from different bean members.
     */
    override fun getChildCount(): Int {
        MethodTrace.enter(28612)
        val childCount = dev.childCount
        MethodTrace.exit(28612)
        return childCount
    }

    /**
     * Counts the channels whose isHidden is false. Example: four channels with one hidden gives 3;
     * an empty channelList gives 0.
     */
    override val notHiddenChildrenCount: Int get() {
        MethodTrace.enter(28627)
        var num = 0
        for (channel in dev.channelList) {
            if (!channel.isHidden) {
                num++
            }
        }
        MethodTrace.exit(28627)
        return num
    }

    override fun isExpandable(): Boolean {
        MethodTrace.enter(28615)
        // Calls this class's own isNVR and isSupportMultiSensor getters, so their trace marks nest
        // inside this one. Because || stops early, isSupportMultiSensor is never read for an NVR.
        val z = isNVR || isSupportMultiSensor
        MethodTrace.exit(28615)
        return z
    }

    /**
     * Numeric id taken from the bean's deviceID, separate from the string devID and cloudDeviceID
     * above.
     */
    override fun getDeviceID(): Long {
        MethodTrace.enter(28500)
        val deviceID = dev.deviceID
        MethodTrace.exit(28500)
        return deviceID
    }
    override val channelID: Int
        get() {
            MethodTrace.enter(28509)
            val channelID = dev.channelID
            MethodTrace.exit(28509)
            return channelID
        }
    override val isOnline: Boolean
        get() {
            MethodTrace.enter(28504)
            val isOnline = dev.isOnline
            MethodTrace.exit(28504)
            return isOnline
        }
    override val subType: Int
        get() {
            MethodTrace.enter(28595)
            val subType = dev.subType
            MethodTrace.exit(28595)
            return subType
        }
    /**
     * From here the device-type getters each forward one bean predicate; any overlap between kinds
     * is decided by the bean, not here.
     */
    override val isDoorbell: Boolean
        get() {
            MethodTrace.enter(28535)
            val isDoorbell = dev.isDoorBell()
            MethodTrace.exit(28535)
            return isDoorbell
        }
    override val isPanelSwitch: Boolean
        get() {
            MethodTrace.enter(28541)
            val isPanelSwitch = dev.isPanelSwitch()
            MethodTrace.exit(28541)
            return isPanelSwitch
        }
    override val isDoorSensor: Boolean
        get() {
            MethodTrace.enter(28542)
            val isDoorSensor = dev.isDoorSensor()
            MethodTrace.exit(28542)
            return isDoorSensor
        }
    override val isSmartLight: Boolean
        get() {
            MethodTrace.enter(28539)
            val isSmartLight = dev.isSmartLight()
            MethodTrace.exit(28539)
            return isSmartLight
        }
    override val isSmartLightGroup: Boolean
        get() {
            MethodTrace.enter(28565)
            val isSmartLightGroup = dev.isSmartLightGroup()
            MethodTrace.exit(28565)
            return isSmartLightGroup
        }

    override val isSmartCenterControl: Boolean
        get() {
            MethodTrace.enter(28554)
            val isSmartCenterControl = dev.isSmartCenterControl()
            MethodTrace.exit(28554)
            return isSmartCenterControl
        }

    override val isInSharePeriod: Boolean
        get() {
            MethodTrace.enter(28518)
            val isInSharePeriod = dev.isInSharePeriod
            MethodTrace.exit(28518)
            return isInSharePeriod
        }
    override val isChargingStation: Boolean
        get() {
            MethodTrace.enter(28552)
            val isChargingStation = dev.isChargingStation()
            MethodTrace.exit(28552)
            return isChargingStation
        }
    override val isSmartLock: Boolean
        get() {
            MethodTrace.enter(28574)
            val isSmartLock = dev.isSmartLock()
            MethodTrace.exit(28574)
            return isSmartLock
        }
    override val isSmartRelay: Boolean
        get() {
            MethodTrace.enter(28571)
            val isSmartRelay = dev.isSmartRelay()
            MethodTrace.exit(28571)
            return isSmartRelay
        }

    /**
     * True when either router predicate holds. It queries the bean directly rather than through
     * the isCloudRouter and isSmbRouter getters below, so only this member's trace id is recorded.
     */
    override val isRouter: Boolean
        get() {
            MethodTrace.enter(28562)
            val isRouter = dev.isCloudRouter() || dev.isSmbRouter()
            MethodTrace.exit(28562)
            return isRouter
        }

    override val isBatteryDoorbell: Boolean
        get() {
            MethodTrace.enter(28573)
            val isBatteryDoorbell = dev.isBatteryDoorbell()
            MethodTrace.exit(28573)
            return isBatteryDoorbell
        }

    override val isOthers: Boolean
        get() {
            MethodTrace.enter(28512)
            val isOthers = dev.isOthers()
            MethodTrace.exit(28512)
            return isOthers
        }
    override val isNVR: Boolean
        get() {
            MethodTrace.enter(28523)
            val isNvr = dev.isNVR()
            MethodTrace.exit(28523)
            return isNvr
        }

    override val isShareEnable: Boolean get() {
        MethodTrace.enter(28521)
        val isShareEnable = dev.isShareEnable
        MethodTrace.exit(28521)
        return isShareEnable
    }

    override val isRobot: Boolean
        get() {
            MethodTrace.enter(28532)
            val isRobot = dev.isRobot()
            MethodTrace.exit(28532)
            return isRobot
        }
    /**
     * Reads isSupportMultiBatteryInfo from the bean's oblaVikCapability member rather than from a
     * flag on the bean itself.
     */
    override val isMultiBatteryOblaVik: Boolean
        get() {
            MethodTrace.enter(28529)
            val multiBatteryInfo =
                dev.oblaVikCapability.isSupportMultiBatteryInfo
            MethodTrace.exit(28529)
            return multiBatteryInfo
        }
    /**
     * The Int comes unchanged from getMessagePushStatusType(); no mapping happens here.
     */
    override val messagePushStatus: Int
        get() {
            MethodTrace.enter(28510)
            val messagePushStatus = dev.getMessagePushStatusType()
            MethodTrace.exit(28510)
            return messagePushStatus
        }

    override val isStreamVertical: Boolean
        get() {
            MethodTrace.enter(28655)
            val isStreamVertical = dev.isStreamVertical()
            MethodTrace.exit(28655)
            return isStreamVertical
        }
    /**
     * Passed through unchanged from the bean; nothing here relates it to isOnlySupport4To3Ratio or
     * isStream9to16Ratio.
     */
    override val playerHeightWidthRatio: Float
        get() {
            MethodTrace.enter(28656)
            val playerHeightWidthRatio = dev.playerHeightWidthRatio
            MethodTrace.exit(28656)
            return playerHeightWidthRatio
        }

    override val isSupportNormalPreview: Boolean
        get() {
            MethodTrace.enter(28647)
            val isSupportNormalPreview = dev.isSupportNormalPreview()
            MethodTrace.exit(28647)
            return isSupportNormalPreview
        }
    /**
     * The property name and its source differ: isSupportPrivacyCover reports the bean's
     * isSupportPrivacyProtection.
     */
    override val isSupportPrivacyCover: Boolean
        get() {
            MethodTrace.enter(28649)
            val isSupportPrivacyProtection = dev.isSupportPrivacyProtection
            MethodTrace.exit(28649)
            return isSupportPrivacyProtection
        }

    override val isOnlySupport4To3Ratio: Boolean
        get() {
            MethodTrace.enter(28650)
            val isOnlySupport4To3Ratio = dev.isOnlySupport4To3Ratio
            MethodTrace.exit(28650)
            return isOnlySupport4To3Ratio
        }
    /**
     * DeviceCover declares this as a function rather than a property, but it reads a bean property
     * just like the getters around it.
     */
    override fun isSupportMultiTrans(): Boolean {
        MethodTrace.enter(28665)
        val isSupportMultiTrans = dev.isSupportMultiTrans
        MethodTrace.exit(28665)
        return isSupportMultiTrans
    }

    override val isSmokeSensor: Boolean
        get() {
            MethodTrace.enter(28547)
            val isSmokeSensor = dev.isSmokeSensor()
            MethodTrace.exit(28547)
            return isSmokeSensor
        }
    /**
     * Also used by isRouter above, which queries the bean without going through this getter.
     */
    override val isCloudRouter: Boolean
        get() {
            MethodTrace.enter(28658)
            val isCloudRouter = dev.isCloudRouter()
            MethodTrace.exit(28658)
            return isCloudRouter
        }
    override val isSmbRouter: Boolean
        get() {
            MethodTrace.enter(28659)
            val isSmbRouter = dev.isSmbRouter()
            MethodTrace.exit(28659)
            return isSmbRouter
        }
    override val isSpyholeDoorbell: Boolean
        get() {
            MethodTrace.enter(28664)
            val isSpyholeDoorbell = dev.isSpyholeDoorbell()
            MethodTrace.exit(28664)
            return isSpyholeDoorbell
        }
    override val isOblaVik: Boolean
        get() {
            MethodTrace.enter(28526)
            val isOblaVik = dev.isOblaVik()
            MethodTrace.exit(28526)
            return isOblaVik
        }
    override val isGasSensor: Boolean
        get() {
            MethodTrace.enter(28549)
            val isGasSensor = dev.isGasSensor()
            MethodTrace.exit(28549)
            return isGasSensor
        }

    override val isSupportDeposit: Boolean
        get() {
            MethodTrace.enter(28637)
            val isSupportDeposit = dev.isSupportDeposit
            MethodTrace.exit(28637)
            return isSupportDeposit
        }
    /**
     * Reports the bean's isDualStitching under the name isSupportDualStitch.
     */
    override val isSupportDualStitch: Boolean
        get() {
            MethodTrace.enter(28640)
            val dualStitching = dev.isDualStitching
            MethodTrace.exit(28640)
            return dualStitching
        }
    override val isSupportFishEye: Boolean
        get() {
            MethodTrace.enter(28602)
            val isSupportFishEye = dev.isSupportFishEye
            MethodTrace.exit(28602)
            return isSupportFishEye
        }
    /**
     * Returns the DeviceCover default through super instead of reading the bean. The same holds
     * for panelSwitchNum, relayStatus, isBlueToothEnable, isSleep and isStream9to16Ratio below,
     * which only add trace marks around the inherited result.
     */
    override val lightStatus: Boolean
        get() {
            MethodTrace.enter(28671)
            val currentLightStatus = super.lightStatus
            MethodTrace.exit(28671)
            return currentLightStatus
        }

    override val panelSwitchNum: Int
        get() {
            MethodTrace.enter(28673)
            val panelSwitchNum = super.panelSwitchNum
            MethodTrace.exit(28673)
            return panelSwitchNum
        }

    override val relayStatus: Boolean
        get() {
            MethodTrace.enter(28675)
            val relayStatus = super.relayStatus
            MethodTrace.exit(28675)
            return relayStatus
        }

    override val isBlueToothEnable: Boolean
        get() {
            MethodTrace.enter(28676)
            val blueToothEnable = super.isBlueToothEnable
            MethodTrace.exit(28676)
            return blueToothEnable
        }

    override val isSleep: Boolean
        get() {
            MethodTrace.enter(28679)
            val sleep = super.isSleep
            MethodTrace.exit(28679)
            return sleep
        }

    override val isStream9to16Ratio: Boolean
        get() {
            MethodTrace.enter(28680)
            val stream9to16Ratio = super.isStream9to16Ratio
            MethodTrace.exit(28680)
            return stream9to16Ratio
        }

    /**
     * Runs after the constructor stores the bean and only records construction in the trace.
     */
    init {
        MethodTrace.enter(28498)
        MethodTrace.exit(28498)
    }

    /**
     * Like the group above, factoryDeviceModel and deviceUserIcon return the inherited DeviceCover
     * value, not a bean field.
     */
    override val factoryDeviceModel: String
        get() {
            MethodTrace.enter(28669)
            val factoryDeviceModel = super.factoryDeviceModel
            MethodTrace.exit(28669)
            return factoryDeviceModel
        }

    override val deviceUserIcon: String
        get() {
            MethodTrace.enter(28666)
            val deviceUserIcon = super.deviceUserIcon
            MethodTrace.exit(28666)
            return deviceUserIcon
        }

    /**
     * Flag backed by the bean. needShowCloudStorageIcon below does not read it here; that method
     * takes the inherited default.
     */
    override val isSupportCloudStorage: Boolean
        get() {
            MethodTrace.enter(28598)
            val isSupportCloudStorage = dev.isSupportCloudStorage
            MethodTrace.exit(28598)
            return isSupportCloudStorage
        }

    override val isSupportCorridor: Boolean
        get() {
            MethodTrace.enter(28631)
            val isSupportCorridor = dev.isSupportCorridor
            MethodTrace.exit(28631)
            return isSupportCorridor
        }

    /**
     * Also used by isExpandable, which calls this getter, so its trace marks appear inside that
     * call when the device is not an NVR.
     */
    override val isSupportMultiSensor: Boolean
        get() {
            MethodTrace.enter(28577)
            val isSupportMultiSensor = dev.isSupportMultiSensor
            MethodTrace.exit(28577)
            return isSupportMultiSensor
        }

    /**
     * Hands the whole decision to the DeviceCover default; this override adds only the trace
     * bracket.
     */
    override fun needShowCloudStorageIcon(): Boolean {
        MethodTrace.enter(28685)
        val needShowCloudStorageIcon =
            super.needShowCloudStorageIcon()
        MethodTrace.exit(28685)
        return needShowCloudStorageIcon
    }

    /**
     * Reads the bean's isSupportBackendStitchCapability, which is separate from the
     * isDualStitching value behind isSupportDualStitch.
     */
    override val isSupportBackendStitchCapability: Boolean
        get() {
            MethodTrace.enter(28581)
            val isSupportBackendStitchCapability = dev.isSupportBackendStitchCapability
            MethodTrace.exit(28581)
            return isSupportBackendStitchCapability
        }
}
