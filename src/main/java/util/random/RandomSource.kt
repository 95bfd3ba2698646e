package util.random

import platform.PlatformSupport
import java.io.Serializable

/**
 * A source of randomness. This class provides two methods to obtain randomly selected [Int] values.
 */
abstract class RandomSource {

    /**
     * Returns the next randomly selected [Int] value produced by this source.
     *
     * @return The next random [Int] value from this source.
     */
    abstract fun nextInt(): Int

    /**
     * Returns a random [Int] number between zero (inclusive) and [until] (exclusive).
     *
     * @param until The upper bound of the generated number.
     * @return The next random [Int] value from this source lying between 0 and [until].
     */
    abstract fun nextInt(until: Int): Int

    /**
     * Implementation is declared after Default but is only read when a method is called, after
     * both fields are initialized.
     */
    companion object {

        /**
         * Shared source that forwards every call to [Implementation].
         */
        val Default: RandomSource = DefaultRandomSource()

        /**
         * The platform's default random source, obtained once when this class is initialized.
         */
        internal val Implementation: RandomSource = PlatformSupport.INSTANCE.defaultRandom()
    }

    /**
     * Serializable source that delegates to [Implementation] and deserializes back to [Default].
     */
    private class DefaultRandomSource : RandomSource(), Serializable {
        /**
         * Every call goes to the shared Implementation, so all users of Default draw from the same
         * platform source.
         */
        override fun nextInt(): Int = Implementation.nextInt()
        override fun nextInt(until: Int): Int = Implementation.nextInt(until)

        /**
         * Serializes as a stateless marker so that deserializing yields the single Default
         * instance instead of a copy.
         */
        private fun writeReplace(): Any = SerializedForm.Instance

        private class SerializedForm : Serializable {
            companion object {
                private const val serialVersionUID = 0L
                val Instance: SerializedForm = SerializedForm()
            }
            /**
             * Returning Default keeps Default the only DefaultRandomSource after a round trip
             * through serialization.
             */
            private fun readResolve(): Any = Default
        }
    }
}
