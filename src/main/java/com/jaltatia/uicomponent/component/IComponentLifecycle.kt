/*
 * A lifecycle owner and observer that is also told when a parent attaches it to or detaches it
 * from that parent.
 */
package com.jaltatia.uicomponent.component

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

interface IComponentLifecycle : LifecycleOwner, DefaultLifecycleObserver {
    override val lifecycle: Lifecycle

    fun onAttach(lifecycleOwner: LifecycleOwner)

    fun onDetach(lifecycleOwner: LifecycleOwner)
}
