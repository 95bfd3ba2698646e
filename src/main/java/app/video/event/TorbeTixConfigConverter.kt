package app.video.event

import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import tracelog.MethodTrace

/**
 * Carries over only five fields; every other flag is left at whatever VideoConfigureBean defaults
 * to.
 */
fun TorbeTixConfig.toConfigureBean(): VideoConfigureBean {
    MethodTrace.enter(38870)
    return VideoConfigureBean().apply {
        isDefaultSingleWindow = this@toConfigureBean.defaultSingleWindow
        isLockInSinglePage = this@toConfigureBean.isLockInSinglePage
        isSupportSwitchWindowNum = this@toConfigureBean.supportSwitchWindowNum
        // isSupportMicrophone maps to isSupportSpeech, and fromConfigureBean maps it back the same
        // way.
        isSupportSpeech = this@toConfigureBean.isSupportMicrophone
        isUpdateDatabase = this@toConfigureBean.updateDatabase
    }.also {
        MethodTrace.exit(38870)
    }
}

/**
 * Not the inverse of toConfigureBean: it also reads the multi-sensor flags, and the fields not
 * passed here take the TorbeTixConfig defaults, so a round trip can change values.
 */
fun VideoConfigureBean.fromConfigureBean(): TorbeTixConfig {
    MethodTrace.enter(38884)
    return TorbeTixConfig(
        defaultSingleWindow = this.isDefaultSingleWindow,
        isLockInSinglePage = this.isLockInSinglePage,
        supportSwitchWindowNum = this.isSupportSwitchWindowNum,
        isMultiSensorSyncPlay = this.isSupportMultiSensor,
        isMultiSensorSyncStitch = this.isSupportMultiSensorStitch,
        isSupportMicrophone = this.isSupportSpeech,
        updateDatabase = this.isUpdateDatabase
    ).also {
        MethodTrace.exit(38884)
    }
}
