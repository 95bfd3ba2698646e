/*
 * Pairs a name, handed to FeatureName, with the channel ids it covers.
 */
package playback2

import app.ui.FeatureName
import tracelog.MethodTrace

class  NamedChannelGroup(name: String, val channelIds: IntArray) : FeatureName(name) {
    init {
        MethodTrace.enter(56419)
        MethodTrace.exit(56419)
    }
}
