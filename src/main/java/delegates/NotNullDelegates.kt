/*
 * Creates a delegate for a non-null property that fails on reads made before the first write.
 */
package delegates

import kotlin.properties.ReadWriteProperty

object NotNullDelegates {

    fun <T : Any> notNull(): ReadWriteProperty<Any?, T> {
        return NotNullProperty<T>()

    }

}
