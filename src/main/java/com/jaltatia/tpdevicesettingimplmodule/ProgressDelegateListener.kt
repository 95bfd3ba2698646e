/*
 * Forwards state changes from a SettingStateListener to an ExtendedCallback one to one, with
 * renames: onFinish is delivered as onCancel and onFailure as onError with the same code.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.ExtendedCallback
import devicesetting.SettingStateListener
import tracelog.MethodTrace

class ProgressDelegateListener(private val callback: ExtendedCallback): SettingStateListener {

	override fun onLoading() {
		MethodTrace.begin(7694)
		callback.onLoading()
		MethodTrace.end(7694)
	}

	override fun onFinish() {
		MethodTrace.begin(7697)
		callback.onCancel()
		MethodTrace.end(7697)
	}

	/**
	 * download and total pass through untouched; no ratio or bounds check happens here.
	 */
	override fun onProgress(download: Int, total: Int) {
		MethodTrace.begin(7698)
		callback.onProgress(download, total)
		MethodTrace.end(7698)
	}

	override fun onSuccess() {
		MethodTrace.begin(7700)
		callback.onSuccess()
		MethodTrace.end(7700)
	}

	override fun onFailure(err: Int) {
		MethodTrace.begin(7702)
		callback.onError(err)
		MethodTrace.end(7702)
	}
}
