/*
 * Random source that gives each thread its own lazily created java.util.Random, so no two threads
 * share generator state.
 */
package util.random

import java.util.Random

class PerThreadRandomSource : RandomBase() {

    private val implStorage = RandomHolder()

    override fun getRandom(): Random = implStorage.get()

    private class RandomHolder: ThreadLocal<Random>() {

        override fun initialValue(): Random {
            return java.util.Random()
        }
    }
}
