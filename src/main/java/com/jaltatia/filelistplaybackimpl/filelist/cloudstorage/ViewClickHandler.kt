/*
 * invoke passes the clicked view to handleClickEvent, whose body only records MethodTrace entry
 * and exit; the init block likewise only traces, once, when the singleton is first accessed.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import android.view.View
import tracelog.MethodTrace

// Click handler that intentionally does nothing.
internal object ViewClickHandler : (View) -> Unit {
    init {
        MethodTrace.enter(84542)
        MethodTrace.exit(84542)
    }

    fun handleClickEvent(view: View) {
        MethodTrace.enter(84540)
        MethodTrace.exit(84540)
    }

    override fun invoke(view: View) {
        MethodTrace.enter(84541)
        handleClickEvent(view)
        MethodTrace.exit(84541)
    }
}
