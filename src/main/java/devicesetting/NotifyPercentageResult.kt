/*
 * Reports just a response's error code to the result lambda.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse

fun notifyPercentageResult(
    result: (Int) -> Unit,
    resp: DevResponse
) {
    result(resp.error)
}
