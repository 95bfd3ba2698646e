/*
 * Holds one bridge method's path, group, call mode (SYNC by default), method name, target class
 * and static flag; the FACTORY companion builds an instance from positional arguments.
 */
package bridge3

import bridgecore.BridgeMode

data class BridgeMeta(
    var path: String = "",
    var group: String = "",
    var methodType: BridgeMode = BridgeMode.SYNC,
    var methodName: String = "", // 方法名称
    val classDestination: Class<*>? = null,
    val isStatic: Boolean = false
) {

    companion object FACTORY {
        fun create(
            path: String,
            group: String,
            methodType: BridgeMode,
            methodName: String,
            destinationClass: Class<*>?,
            static: Boolean
        ): BridgeMeta {
            // Arguments go in constructor order: destinationClass fills classDestination and
            // static fills isStatic.
            return BridgeMeta(path, group, methodType, methodName, destinationClass, static)
        }
    }
}
