/*
 * Listener for upgrade progress as a float, batches of speed samples as float-float-int triples,
 * and a finish signal.
 */
package app.upgrade

interface UpgradeProgressListener {
    fun onProgress(progress: Float)

    fun onSpeedSamples(samples: java.util.ArrayList<kotlin.Triple<kotlin.Float, kotlin.Float, kotlin.Int>>)

    fun onUpgradeFinished()
}
