package com.jaltatia.tpdiscover.ui.widget

// Default action callback that does nothing.
object TPVideoPlayerActionHandlerA : () -> Unit {

    /**
     * Invoking delegates to runFirstAction; being an object, one shared instance serves every
     * caller.
     */
    override fun invoke() {
        runFirstAction()
    }

    fun runFirstAction() {}
}
