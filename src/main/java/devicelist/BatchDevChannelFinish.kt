package devicelist

import com.jaltatia.deviceinfoliststorage.DevResponse

import app.callback2.LoadCallback

import tracelog.MethodTrace

/**
 * @ClassName: BatchDevChannelFinish
 * @Description: batch channel delete result callback
 *
 */
internal fun batchDevChannelFinish(callback: LoadCallback, resp: DevResponse) {
    MethodTrace.enter(11831)
    // Forwards only the response error code, so a caller sees success exactly when resp.error is
    // 0.
    callback.onFinish(resp.error)
    MethodTrace.exit(11831)
}
