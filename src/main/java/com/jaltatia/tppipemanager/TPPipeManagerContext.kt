/*
 * Forwards pipe-manager settings from Kotlin callers to native code through PipeManagerNative,
 * after the object's initializer has loaded the c++_shared and tppipemanager libraries. Public
 * setters unpack config beans and replace null fields with fixed defaults: false for flags, -1 for
 * ints, and empty arrays for code lists. They then hand the primitives to private wrappers, each a
 * one-line call into PipeManagerNative. Most public methods bracket the work with
 * MethodTrace.enter and exit using matching ids. The object keeps no fields of its own, so every
 * setting is passed straight through to native calls.
 */
package com.jaltatia.tppipemanager

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tppipemanager.bean.NetworkBetaConfigBean
import com.jaltatia.tppipemanager.bean.P2PDynamicConfigBean
import com.jaltatia.tppipemanager.bean.P2PParallelConfig
import com.jaltatia.tppipemanager.bean.RelayOptimiseConfig
import com.jaltatia.tppipemanager.bean.StunAutoRetreatConfig
import tracelog.MethodTrace

object TPPipeManagerContext {

    /**
     * Runs once, on first access to the object, so every method here finds both libraries already
     * loaded; c++_shared is loaded before tppipemanager.
     */
    init {
        MethodTrace.enter(43588)
        PipeManagerNative.loadLibrary("c++_shared")
        PipeManagerNative.loadLibrary("tppipemanager")
        MethodTrace.exit(43588)
    }

    /**
     * 清除本地p2p相关参数数据
     */
    fun resetNetworkPipeConfigs() {
        MethodTrace.enter(43505)
        // The three resets run in this order. No reset is issued here for ping, retreat,
        // error-code, relay-optimise, database-path or IPv6 settings.
        resetP2PPunchParamsNative()
        resetNetworkBetaConfigNative()
        resetP2PParallelParamsNative()
        MethodTrace.exit(43505)
    }

    private fun resetP2PPunchParamsNative() = PipeManagerNative.resetP2PPunchParamsNative()

    private fun resetNetworkBetaConfigNative() = PipeManagerNative.resetNetworkBetaConfigNative()

    private fun resetP2PParallelParamsNative() = PipeManagerNative.resetP2PParallelParamsNative()

    fun setDataBasePath(path: String) {
        MethodTrace.enter(43512)
        setDataBasePathNative(path)
        MethodTrace.exit(43512)
    }

    private fun setDataBasePathNative(dbPath: String) = PipeManagerNative.setDataBasePathNative(dbPath)

    fun setIPV6Mode(ipv6Mode: TPNetworkContext.IPV6Mode) {
        MethodTrace.enter(43515)
        // Only the enum's int value crosses to native code.
        setIPV6ModeNative(ipv6Mode.value)
        MethodTrace.exit(43515)
    }

    private fun setIPV6ModeNative(ipv6Mode: Int) = PipeManagerNative.setIPV6ModeNative(ipv6Mode)

    fun setNetworkBetaConfig(config: NetworkBetaConfigBean) {
        MethodTrace.enter(43492)
        // Each null flag becomes false, so an all-null bean turns every forbid and log flag off.
        // For example, NetworkBetaConfigBean(stunForbid = true) sends false, true, false, false,
        // false, false. Argument order must match the native signature.
        setNetworkBetaConfigNative(
            config.preRelayForbid ?: false,
            config.stunForbid ?: false,
            config.pipeLogAllowed ?: false,
            config.stunLogAllowed ?: false,
            config.relayLogAllowed ?: false,
            config.ioLogAllowed ?: false
        )
        MethodTrace.exit(43492)
    }

    private fun setNetworkBetaConfigNative(
        preRelayForbid: Boolean,
        stunForbid: Boolean,
        pipeLogAllowed: Boolean,
        stunLogAllowed: Boolean,
        relayLogAllowed: Boolean,
        ioLogAllowed: Boolean
    ) = PipeManagerNative.setNetworkBetaConfigNative(preRelayForbid, stunForbid, pipeLogAllowed, stunLogAllowed, relayLogAllowed, ioLogAllowed)

    /**
     * Unlike most setters here, this method and the next forward directly without MethodTrace
     * calls.
     */
    fun setBackgroundChanged(isBackground: Boolean) = PipeManagerNative.setBackgroundChanged(isBackground)

    fun setBackgroundMaxConnectionTime(MaxTime: Int) = PipeManagerNative.setBackgroundMaxConnectionTime(MaxTime)

    fun setP2PDynamicConfig(config: P2PDynamicConfigBean, supportMultipleMethodConnection: Boolean) {
        MethodTrace.enter(43475)
        // Bean fields pass through unchanged, with no null defaults.
        // supportMultipleMethodConnection comes from the caller rather than the bean and goes
        // last.
        config.let {
            setP2PDynamicConfigNative(
                it.timeout,
                it.punchHoleNum,
                it.punchFrequence,
                it.punchKeepalive,
                it.travelPredictFrequence,
                it.travelPredictRange,
                it.travelRandomFrequence,
                it.travalInterval,
                it.paramsId,
                it.sendLowIntervalCount,
                supportMultipleMethodConnection
            )
        }
        MethodTrace.exit(43475)
    }

    fun setP2PParallelConfig(config: P2PParallelConfig) {
        MethodTrace.enter(43500)
        config.let {
            // Fields are forwarded as they are, in this fixed positional order.
            setP2PParallelParamsNative(
                it.support,
                it.paramsId,
                it.maxParallelNum,
                it.maxPunchTurn,
                it.maxRetryTurn,
                it.minReconnectTime
            )
        }
        MethodTrace.exit(43500)
    }

    private fun setP2PDynamicConfigNative(
        timeout: Int,
        punchHoleNum: Int,
        punchFrenquence: Int,
        punchKeepalive: Int,
        travelPredictFrequence: Int,
        travelPredictRange: Int,
        travelRandomFrequence: Int,
        travalInterval: Int,
        paramsId: Int,
        sendLowIntervalCount: Int,
        supportMultipleMethodConnection: Boolean
    ) = PipeManagerNative.setP2PDynamicConfigNative(timeout, punchHoleNum, punchFrenquence, punchKeepalive, travelPredictFrequence, travelPredictRange, travelRandomFrequence, travalInterval, paramsId, sendLowIntervalCount, supportMultipleMethodConnection)

    private fun setP2PParallelParamsNative(
        support: Boolean,
        paramsId: Int,
        maxParallelNum: Int,
        maxPunchTurn: Int,
        maxRetryTurn: Int,
        minReconnectTime: Int
    ) = PipeManagerNative.setP2PParallelParamsNative(support, paramsId, maxParallelNum, maxPunchTurn, maxRetryTurn, minReconnectTime)

    fun setStunAutoRetreatConfig(config: StunAutoRetreatConfig) {
        MethodTrace.enter(43573)
        // Each of the three sections triggers its native call only when present, so a null section
        // means no call is made for it. Inside a section each null int becomes -1; for example,
        // pingParams with only pingTimes = 3 sends 3, -1, -1, -1, -1.
        config.pingParams?.let {
            setPingParamsNative(
                it.pingTimes ?: -1,
                it.pingInterval ?: -1,
                it.pingTimeout ?: -1,
                it.pingMaxLossTimes ?: -1,
                it.pingGetHostInfoTimeout ?: -1
            )
        }
        config.retreatParams?.let {
            setStunRetreatParamsNative(
                it.ifStunAutoRetreat ?: -1,
                it.retreatFactorVersion ?: -1,
                it.retreatFactorInterval ?: -1,
                it.retreatInterval ?: -1,
                it.judgeInterval ?: -1,
                it.recoverInterval ?: -1,
                it.recoverFactor ?: -1
            )
        }
        // Both lists go in one call, so a null list is sent as an empty array even when the other
        // list is set.
        config.errorCodeForNetJudge?.let {
            setErrorCodeForNetJudgeNative(
                it.errorCodeNoNeedJudge?.toIntArray() ?: intArrayOf(),
                it.errorCodeTreatedAsNoNet?.toIntArray() ?: intArrayOf()
            )
        }
        MethodTrace.exit(43573)
    }

    private fun setPingParamsNative(
        pingTimes: Int,
        pingInterval: Int,
        pingTimeout: Int,
        pingMaxLossTimes: Int,
        pingGetHostInfoTimeout: Int
    ) = PipeManagerNative.setPingParamsNative(pingTimes, pingInterval, pingTimeout, pingMaxLossTimes, pingGetHostInfoTimeout)

    /**
     * Parameter names differ from the bean's, but values map by position.
     */
    private fun setStunRetreatParamsNative(
        ifStunAutoRetreat: Int,
        retreatFactorVersion: Int,
        retreatFactorInterval: Int,
        retreatInterval: Int,
        judgetInterval: Int,
        recover_interval: Int,
        recoverFactor: Int
    ) = PipeManagerNative.setStunRetreatParamsNative(ifStunAutoRetreat, retreatFactorVersion, retreatFactorInterval, retreatInterval, judgetInterval, recover_interval, recoverFactor)

    private fun setErrorCodeForNetJudgeNative(
        errorCodeNoNeedJudge: IntArray,
        errorCodeTreatedAsNoNet: IntArray
    ) = PipeManagerNative.setErrorCodeForNetJudgeNative(errorCodeNoNeedJudge, errorCodeTreatedAsNoNet)

    fun setRelayOptimiseConfig(config: RelayOptimiseConfig) {
        MethodTrace.enter(43580)
        // A missing flag is sent as false.
        setRelayOptimiseConfigNative(config.relayOptimiseAllowed ?: false)
        MethodTrace.exit(43580)
    }

    private fun setRelayOptimiseConfigNative(
        relayOptimiseAllowed: Boolean
    ) = PipeManagerNative.setRelayOptimiseConfigNative(relayOptimiseAllowed)
}
