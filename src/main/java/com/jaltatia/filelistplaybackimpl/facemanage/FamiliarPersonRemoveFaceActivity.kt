/*
 * Deletes the selected familiar faces from the cloud and reports success back to the screen that
 * launched it. launch nests the caller's bundle under a single extra and starts this screen with
 * request code 2008. removeSelectedFaces turns selected positions into visitor-id strings and
 * sends them to FaceVisitorCloudManager.deleteFaceInfos, showing a loading indicator while the
 * request runs. An error code of 0 leads to returnResult, which sets RESULT_OK with the
 * delete-success flag the list screen turns into a toast. Any other code shows the error text and
 * leaves the screen open.
 */
package com.jaltatia.filelistplaybackimpl.facemanage

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.async.ResponseCallback
import app.res.StringRes
import tracelog.MethodTrace
import briviza.FaceVisitorCloudManager

class FamiliarPersonRemoveFaceActivity : FollowedPersonRemoveFeatureActivity() {

    private var handledByHook = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(78454)
        handledByHook = AppRecoveryUtils.recoverAndFinish(this)
        // When recovery handles the activity, super.onCreate is skipped, and onDestroy later
        // receives the same flag.
        if (handledByHook) { MethodTrace.exit(78454); return }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(78454)
    }

    override fun onDestroy() {
        MethodTrace.enter(78456)
        if (AppRecoveryUtils.restoreActivity(this, handledByHook)) {
            MethodTrace.exit(78456)
            return
        }
        super.onDestroy()
        MethodTrace.exit(78456)
    }

    override fun initViews() {
        MethodTrace.enter(78430)
        super.initViews()
        titleBar.updateCenterText(getString(StringRes.removeFaceTitle))
        MethodTrace.exit(78430)
    }
    
    override fun removeSelectedFaces() {
        MethodTrace.enter(78439)
        // Selected indices map into followedPersons, which must match the list passed in by the
        // launcher; each visitorId is sent as a string.
        val selectedFaceIDList = selectedPositions.mapTo(ArrayList()) { idx ->
            followedPersons[idx].visitorId.toString()
        }
        // The request runs on the activity's coroutine scope. onRequest shows the loader, and the
        // callback dismisses it on both success and failure.
        FaceVisitorCloudManager.deleteFaceInfos(
            mCloudDeviceID,
            mChannelID,
            selectedFaceIDList,
            getCoroutineScope(),
            object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(78405)
                    showLoading("")
                    MethodTrace.exit(78405)
                }

                override fun callback(errorCode: Int, res: String, error: String) {
                    MethodTrace.enter(78412)
                    dismissLoading()
                    if (errorCode == 0) {
                        returnResult()
                    } else {
                        // On failure the selection and the screen stay as they were, so the user
                        // can try again.
                        showToast(error)
                    }
                    MethodTrace.exit(78412)
                }
            }
        )
        MethodTrace.exit(78439)
    }
    
    override fun returnResult() {
        MethodTrace.enter(78446)
        val intent = Intent().apply {
            putExtra("setting_delete_success", true)
        }
        setResult(RESULT_OK, intent)
        finish()
        MethodTrace.exit(78446)
    }
    
    companion object {
        fun launch(
            activity: Activity,
            deviceId: String,
            channelID: Int,
            listType: Int,
            bundle: Bundle
        ) {
            MethodTrace.enter(78368)
            val intent = Intent(activity, FamiliarPersonRemoveFaceActivity::class.java).apply {
                putExtra("extra_cloud_device_id", deviceId)
                putExtra("extra_channel_id", channelID)
                putExtra("extra_list_type", listType)
                // The caller's bundle travels as one nested Bundle extra rather than being merged
                // into the intent, so the receiving side has to read it back as a Bundle.
                putExtra("setting_followed_visitor_BUNDLE", bundle)
            }
            activity.startActivityForResult(
                intent,
                2008
            )
            MethodTrace.exit(78368)
        }
    }
    
}
