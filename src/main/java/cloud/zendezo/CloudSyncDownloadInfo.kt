/*
 * Mutable record of one download request's id, status, local path, progress and error code,
 * compared by value: equals checks all five fields and hashCode mixes the same five, so equal
 * records hash alike.
 */
package cloud.zendezo

import tracelog.MethodTrace

class CloudSyncDownloadInfo(
    var reqId: Long = 0,
    var status: Int = -1,
    var path: String = "",
    var progress: Int = 0,
    var errorCode: Long = 0
) {
    init {
        MethodTrace.enter(17386)
        MethodTrace.exit(17386)
    }

    /**
     * Statuses 0 and 2 count as finished; the default -1 and any other value do not, so status 1
     * gives false.
     */
    fun isFinished(): Boolean {
        return this.status == 2 || this.status == 0
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(17453)
        if (this === other) return true.also { MethodTrace.exit(17453) }
        if (other !is CloudSyncDownloadInfo) return false.also { MethodTrace.exit(17453) }

        if (reqId != other.reqId) return false.also { MethodTrace.exit(17453) }
        if (status != other.status) return false.also { MethodTrace.exit(17453) }
        if (path != other.path) return false.also { MethodTrace.exit(17453) }
        if (progress != other.progress) return false.also { MethodTrace.exit(17453) }
        if (errorCode != other.errorCode) return false.also { MethodTrace.exit(17453) }

        return true.also { MethodTrace.exit(17453) }
    }

    /**
     * Each step multiplies by 31 before adding the next field, in the order equals compares them;
     * since the fields are var, changing one changes the hash.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(17444)
        var result = reqId.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + progress.hashCode()
        result = 31 * result + errorCode.hashCode()
        return result.also { MethodTrace.exit(17444) }
    }

    override fun toString(): String {
        MethodTrace.enter(17439)
        return "CloudSyncDownloadInfo(reqId=$reqId, status=$status, path=$path, progress=$progress, errorCode=$errorCode)".also {
            MethodTrace.exit(17439)
        }
    }
}
