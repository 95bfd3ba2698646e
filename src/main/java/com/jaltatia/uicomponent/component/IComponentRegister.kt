/*
 * Adds and removes child lifecycle components, singly, in batches, or all at once.
 */
package com.jaltatia.uicomponent.component

interface IComponentRegister {
    fun registerComponent(component: IComponentLifecycle)

    fun registerComponents(vararg components: IComponentLifecycle)

    fun unregisterComponent(component: IComponentLifecycle)

    fun unregisterAllComponents()
}
