package util.random

import java.util.Random

/**
 * Turns a java.util.Random supplier into a RandomSource, so subclasses only choose which Random to
 * use.
 */
abstract class RandomBase: RandomSource() {

    /**
     * Returns the [Random] that produces the values of this source.
     */
    internal abstract fun getRandom(): Random

    override fun nextInt(): Int = getRandom().nextInt()

    /**
     * Java's Random throws IllegalArgumentException when until is zero or negative.
     */
    override fun nextInt(until: Int): Int = getRandom().nextInt(until)
}
