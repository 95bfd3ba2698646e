/*
 * Bundles a NortaTroHelper with a NortaTroLayout view so both travel together.
 */
package app.nortatro

import com.jaltatia.tpplayexport.ui.NortaTroLayout
import tracelog.MethodTrace

class NortaTroLayoutContext(
    val nortaTroHelper: NortaTroHelper,
    val nortaTroLayoutView: NortaTroLayout
) {
    init {
        MethodTrace.enter(49905)
        MethodTrace.exit(49905)
    }
}
