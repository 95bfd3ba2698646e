/*
 * Describes one snapshot by its type, URL, finish reason and an optional fisheye display triple,
 * and compares instances by value over all four fields. All four properties are val, so the hash
 * stays stable while an instance sits in a set or map.
 */
package app.video.event

class TorbeTixExportSnapshotStatus(
    val snapshotType: Int,
    val snapshotUrl: String,
    val finishReason: Int,
    val fishEyePresetDisplayParam: Triple<Int, Long, Int>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TorbeTixExportSnapshotStatus) return false

        if (snapshotType != other.snapshotType) return false
        if (snapshotUrl != other.snapshotUrl) return false
        if (finishReason != other.finishReason) return false
        if (fishEyePresetDisplayParam != other.fishEyePresetDisplayParam) return false
        return true
    }

    override fun hashCode(): Int {
        var result = snapshotType.hashCode()
        result = 31 * result + snapshotUrl.hashCode()
        result = 31 * result + finishReason.hashCode()
        // A null triple adds 0, so null and a triple whose hashCode is 0 hash alike but still
        // differ under equals.
        result = 31 * result + (fishEyePresetDisplayParam?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TorbeTixExportSnapshotStatus(snapshotType=$snapshotType, snapshotUrl=$snapshotUrl, finishReason=$finishReason, fishEyePresetDisplayParam=$fishEyePresetDisplayParam)"
    }
}
