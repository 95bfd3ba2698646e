/*
 * Forwards the host's lifecycle callbacks into this component's own LifecycleRegistry, so
 * registered child components observe that registry and follow its events. Children are grouped by
 * their runtime class. Registering a child attaches it to this component and adds it as an
 * observer. onAttach builds the registry and subscribes every child already registered, and
 * onDetach drops the registry, so events outside that window reach no child.
 */
package com.jaltatia.uicomponent.component

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

abstract class BaseComponent : IComponentLifecycle, IComponentRegister {
    // Before onAttach (or after onDetach) a fresh, unattached registry is handed out
    override val lifecycle: Lifecycle get() {
        return lifecycleRegistry ?: LifecycleRegistry(this)
    }

    /**
     * Non-null only between onAttach and onDetach; each on* callback does nothing to children
     * while it is null.
     */
    private var lifecycleRegistry: LifecycleRegistry? = null

    private val registerComponentsLazy =
        lazy { mutableMapOf<Class<*>, MutableList<IComponentLifecycle>>() }

    val registerComponents: MutableMap<Class<*>, MutableList<IComponentLifecycle>>
        get() {
            return registerComponentsLazy.value
        }

    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        // A new registry starts at INITIALIZED, so children added here move forward only with
        // later events; earlier states are not replayed.
        lifecycleRegistry = LifecycleRegistry(this).also { registry ->
            registerComponents.values.forEach { list -> list.forEach { registry.addObserver(it) } }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<IComponentLifecycle>.onCreate(owner)
        lifecycleRegistry?.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<IComponentLifecycle>.onDestroy(owner)
        lifecycleRegistry?.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun onDetach(lifecycleOwner: LifecycleOwner) {
        lifecycleRegistry = null
    }

    override fun onPause(owner: LifecycleOwner) {
        super<IComponentLifecycle>.onPause(owner)
        lifecycleRegistry?.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    override fun onResume(owner: LifecycleOwner) {
        super<IComponentLifecycle>.onResume(owner)
        lifecycleRegistry?.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStart(owner: LifecycleOwner) {
        super<IComponentLifecycle>.onStart(owner)
        lifecycleRegistry?.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onStop(owner: LifecycleOwner) {
        super<IComponentLifecycle>.onStop(owner)
        lifecycleRegistry?.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override fun registerComponent(component: IComponentLifecycle) {
        // The key is the runtime class, so two instances of one class share a list; registering
        // the same instance twice adds it twice.
        val key = component::class.java
        val componentLifecycleList =
            registerComponents[key] ?: mutableListOf<IComponentLifecycle>().also {
                registerComponents[key] = it
            }
        componentLifecycleList.add(component)
        component.onAttach(this)
        // Before onAttach the registry is null, so this child is observed only once onAttach
        // subscribes it.
        lifecycleRegistry?.addObserver(component)
    }

    override fun registerComponents(vararg components: IComponentLifecycle) {
        components.forEach {
            registerComponent(it)
        }
    }

    override fun unregisterAllComponents() {
        // Copies first because unregisterComponent removes entries from the lists being iterated.
        val allComponents = mutableListOf<IComponentLifecycle>()
        registerComponents.forEach { (_, components) ->
            allComponents.addAll(components)
        }

        allComponents.forEach {
            unregisterComponent(it)
        }

        // Also drops the now-empty per-class lists.
        registerComponents.clear()
    }

    override fun unregisterComponent(component: IComponentLifecycle) {
        lifecycleRegistry?.removeObserver(component)
        // remove drops only the first matching entry, and an emptied list stays in the map.
        registerComponents[component::class.java]?.remove(component)
        component.onDetach(this)
    }
}
