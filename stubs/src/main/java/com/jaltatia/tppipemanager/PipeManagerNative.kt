// Stand-in for the native library libtppipemanager (with c++_shared) behind TPPipeManagerContext: no
// build of it can be had. The library tunes the P2P/relay connections to the cameras, which are not
// here; the stand-in keeps the parameters it is given, by group, as the library's settings, and a
// reset drops its group.
package com.jaltatia.tppipemanager

import java.util.concurrent.ConcurrentHashMap

internal object PipeManagerNative {
    /** The parameters set so far, by group ("punch", "beta", "parallel", "ping", ...). */
    val settings = ConcurrentHashMap<String, List<Any>>()

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    private fun put(group: String, vararg values: Any) {
        settings[group] = values.toList()
    }

    fun resetP2PPunchParamsNative() { settings.remove("punch") }
    fun resetNetworkBetaConfigNative() { settings.remove("beta") }
    fun resetP2PParallelParamsNative() { settings.remove("parallel") }
    fun setDataBasePathNative(dbPath: String) = put("dbPath", dbPath)
    fun setIPV6ModeNative(ipv6Mode: Int) = put("ipv6Mode", ipv6Mode)
    fun setBackgroundChanged(isBackground: Boolean) = put("background", isBackground)
    fun setBackgroundMaxConnectionTime(maxTime: Int) = put("backgroundMaxConnectionTime", maxTime)
    fun setRelayOptimiseConfigNative(relayOptimiseAllowed: Boolean) = put("relayOptimise", relayOptimiseAllowed)

    fun setNetworkBetaConfigNative(vararg flags: Boolean) = put("beta", *flags.toTypedArray())
    fun setP2PDynamicConfigNative(vararg params: Any) = put("punch", *params)
    fun setP2PParallelParamsNative(vararg params: Any) = put("parallel", *params)
    fun setPingParamsNative(vararg params: Int) = put("ping", *params.toTypedArray())
    fun setStunRetreatParamsNative(vararg params: Int) = put("retreat", *params.toTypedArray())
    fun setErrorCodeForNetJudgeNative(errorCodeNoNeedJudge: IntArray, errorCodeTreatedAsNoNet: IntArray) =
        put("netJudge", errorCodeNoNeedJudge.toList(), errorCodeTreatedAsNoNet.toList())
}
