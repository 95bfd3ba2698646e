/*
 * A declaration container that exposes its backing Java class.
 */
package runtime

import kotlin.reflect.KDeclarationContainer

interface ClassBasedDeclarationContainer : KDeclarationContainer {
    val jClass: Class<*>
}
