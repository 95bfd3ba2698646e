/*
 * Attaches a looper message observer built from a config and switches method tracing to match.
 * initialize sets up LooperOptimizeManager on demand when the config is enabled. Once the manager
 * is initialized, it detaches and resets the observer kept in activeTracker before applyConfig
 * installs a new one, so repeated calls swap observers instead of stacking them.
 */
package app.bootstrap

import android.content.Context
import app.blockcanary.BlockCanaryConfig as BootstrapConfig
import app.looper.LooperOptimizeManager
import blockcanary.BlockCanaryObserver
import tracelog.MethodTrace

/**
 * Installs the looper message observer according to the given [BootstrapConfig].
 */
object SdkBootstrap {

    private var activeTracker: BlockCanaryObserver? = null

    fun applyConfig(config: BootstrapConfig) {
        MethodTrace.enter(1477)
        if (config.enable) {
            MethodTrace.getInstance().enable()
            val tracker = BlockCanaryObserver.create(config)
            LooperOptimizeManager.addMessageObserver(tracker)
            activeTracker = tracker
        } else {
            MethodTrace.getInstance().disable()
        }
        MethodTrace.exit(1477)
    }

    fun initialize(context: Context, debug: Boolean, config: BootstrapConfig) {
        MethodTrace.enter(1472)
        if (config.enable) {
            if (!LooperOptimizeManager.isInitialized) {
                LooperOptimizeManager.init(context, debug, true)
            }
        }
        // This is checked again instead of using an else, so a disabled config still detaches the
        // old observer when an earlier call already initialized the manager.
        if (LooperOptimizeManager.isInitialized) {
            // Detach the previous observer before applying the new config.
            activeTracker?.let {
                LooperOptimizeManager.removeMessageObserver(it)
                it.reset()
            }
            applyConfig(config)
        }
        MethodTrace.exit(1472)
    }
}
