/*
 * Converts a service response whose fields may all be null into a CloudStorageServiceInfo.
 * transfer picks the package that supplies the values: regularService if its remaining time is
 * positive, else stoServService if its remaining time is positive, else transferDefault. Null
 * fields are replaced by -1, an empty string or false, so the constructor never receives null. The
 * probation flag, the paid flag and the capacity come from regularService and the top level in
 * every branch.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo

data class DalraNiaServiceResponseBean(
    val serverTimestamp: Long?,
    val serviceEndTimestamp: Long?,
    val serviceRemainTime: Long?,
    val capacity: Long?,
    val regularService: RegularServiceBean?,
    val stoServService: StoServServiceBean?
) {
    /**
     * Fallback used when neither package has positive remaining time. Unlike the other branches,
     * it takes its state from getStateValueByProbationAndPaid, and its remaining time from the
     * top-level serviceRemainTime rather than from a package.
     */
    private fun transferDefault(): CloudStorageServiceInfo {
        return CloudStorageServiceInfo(
            "",
            -1,
            -1,
            "",
            -1,
            -1,
            -1,
            -1,
            getStateValueByProbationAndPaid(),
            true,
            -1,
            "",
            serviceRemainTime ?: -1,
            serviceEndTimestamp ?: -1,
            true,
            -1,
            -1,
            7,
            regularService?.isProbation ?: false,
            regularService?.isPaid ?: false,
            capacity ?: -1
        )
    }

    /**
     * 服务包来源(区分免费包/试用包/正式包/存服专属包,一般多订阅服务包时需区分展示,单订阅只取一个值展示)
     * paid -> 1
     * free -> 2
     * stoServ -> 3
     * probation 及其它 -> 0
     */
    private fun getOriginValue() = when (regularService?.pkgOrigin) {
        "paid" -> {
            1
        }
        "free" -> {
            2
        }
        "probation" -> {
            // The result 0 here is the same as in the else branch, so a null or unknown pkgOrigin
            // cannot be told apart from probation.
            0
        }
        "stoServ" -> {
            3
        }
        else -> {
            0
        }
    }

    // 剩余时长>0 为1;否则明确非试用为0,其余按是否付费取3或5
    private fun getStateValueByProbationAndPaid(): Int {
        // Checks run in order and the first match wins; a null remaining time counts as 0. For
        // example, remaining time 0 with isProbation null and isPaid true gives 3, but isProbation
        // false gives 0 even when isPaid is true, because only an explicit false matches.
        val stateValue = if ((serviceRemainTime ?: 0) > 0) {
            1
        } else if (regularService?.isProbation == false) {
            0
        } else if (regularService?.isPaid ?: false) {
            3
        } else {
            5
        }
        return stateValue
    }

    /**
     * The regular package takes priority, so a positive stoServ remaining time is ignored whenever
     * the regular one is also positive. For example, regular remaining time 0 and stoServ
     * remaining time 10 selects the stoServ branch with origin 3.
     */
    fun transfer(): CloudStorageServiceInfo {
        return if ((regularService?.serviceRemainTime
                ?: 0) > 0
        ) {
            // The explicit null check lets regularService be smart-cast to non-null for the direct
            // field reads below.
            if (null != regularService) {
                // State is fixed at 1 here, and the origin comes from getOriginValue using
                // pkgOrigin.
                CloudStorageServiceInfo(
                    "${regularService.pkgId}",
                    regularService.availPackageNum ?: -1,
                    -1,
                    "",
                    -1,
                    regularService.pkgStartTimestamp ?: -1,
                    regularService.pkgEndTimestamp ?: -1,
                    getOriginValue(),
                    1,
                    true,
                    regularService.productId ?: -1,
                    regularService.productName ?: "",
                    regularService.serviceRemainTime ?: -1,
                    serviceEndTimestamp ?: -1,
                    true,
                    -1,
                    -1,
                    7,
                    regularService.isProbation ?: false,
                    regularService.isPaid ?: false,
                    capacity ?: -1
                )
            } else {
                transferDefault()
            }
        } else if ((stoServService?.serviceRemainTime
                ?: 0) > 0
        ) {
            if (null != stoServService) {
                // In the storage-service branch the origin is fixed at 3 and the start timestamp
                // at -1. The probation and paid flags are still read from regularService, which
                // may be null, and then default to false.
                CloudStorageServiceInfo(
                    "",
                    -1,
                    -1,
                    "",
                    -1,
                    -1,
                    stoServService.serviceEndTimestamp ?: -1,
                    3,
                    1,
                    true,
                    -1,
                    stoServService.productName ?: "",
                    stoServService.serviceRemainTime ?: -1,
                    serviceEndTimestamp ?: -1,
                    true,
                    -1,
                    -1,
                    7,
                    regularService?.isProbation ?: false,
                    regularService?.isPaid ?: false,
                    capacity ?: -1
                )
            } else {
                transferDefault()
            }
        } else {
            // Reached when both package remaining times are null, zero or negative.
            transferDefault()
        }
    }
}
