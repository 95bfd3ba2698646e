package app.video

import tracelog.MethodTrace
import java.util.NoSuchElementException

/**
 * Returns the [AutoPlayMode] constant with the specified ordinal.
 * @throws NoSuchElementException if no constant has that ordinal.
 */
fun fromOrdinal(ordinal: Int): AutoPlayMode {
    MethodTrace.enter(52553)
    // Linear scan over all constants; a negative or too-large ordinal falls through to the throw.
    for (mode in AutoPlayMode.values()) {
        if (mode.ordinal == ordinal) {
            MethodTrace.exit(52553)
            return mode
        }
    }
    // Exit is traced before the throw so enter and exit stay paired on the failure path.
    val e = NoSuchElementException("Array contains no element matching the predicate.")
    MethodTrace.exit(52553)
    throw e
}
