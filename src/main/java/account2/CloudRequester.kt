/*
 * Declares two cloud login calls that report through a LogCallback. The full form adds wcAuth and
 * an isWcLogin flag. The short form lets fastLoginEnabled default to false.
 */
package account2

import app.looper.callback.LogCallback
import app.perfstats.BootLoginType

internal interface CloudRequester {

  fun cloudReqLoginFull(
    cloudUsername: String,
    cloudPassword: String,
    wcAuth: String,
    isWcLogin: Boolean,
    bootLoginType: BootLoginType,
    fastLoginEnabled: Boolean,
    callback: LogCallback
  )

  fun cloudReqLogin(
    cloudUsername: String,
    cloudPassword: String,
    callback: LogCallback,
    bootLoginType: BootLoginType,
    fastLoginEnabled: Boolean = false
  )

}
