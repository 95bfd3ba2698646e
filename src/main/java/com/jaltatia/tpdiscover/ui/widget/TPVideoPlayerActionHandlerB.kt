package com.jaltatia.tpdiscover.ui.widget

// Default action callback that does nothing.
object TPVideoPlayerActionHandlerB : () -> Unit {

    /**
     * Invoking delegates to runSecondAction, which has an empty body, so nothing happens.
     */
    override fun invoke() {
        runSecondAction()
    }

    fun runSecondAction() {}
}
