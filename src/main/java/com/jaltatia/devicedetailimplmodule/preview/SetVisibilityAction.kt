/*
 * Invoked as a no-argument function, sets the panel's view to VISIBLE or GONE by the flag fixed at
 * construction; nothing happens when the panel has no view.
 */
package com.jaltatia.devicedetailimplmodule.preview

import android.view.View
import app.ui.binding4.PreviewPanel
import tracelog.MethodTrace

class SetVisibilityAction(
    private val panel: PreviewPanel,
    private val visible: Boolean
) : () -> Unit {
    override fun invoke() {
        MethodTrace.begin(46068)
        panel.panelView?.let { view ->
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
        MethodTrace.end(46068)
    }
}
