/*
 * Lets the user crop a square region of an image, checks it with on-device face or pet detection,
 * and writes the detected image to a JPEG in the cache directory. It then either returns the
 * file's path to the caller or uploads it through one of several routes. Callers start it for a
 * result through the static launch methods, whose intent extras readIntentExtras unpacks in
 * onCreate. Confirming runs startDetection, which clips the view into zoomedCropBitmap and runs a
 * detection Runnable on a worker thread; results come back through mainHandler, a failed check
 * shows a dialog, and a pass calls saveCroppedBitmap, which sets croppedUri before its completion
 * step finishes or uploads. Upload callbacks arrive off the UI thread and hop back with
 * runOnUiThread or clipView.post before touching the loading dialog or finishing.
 */
package com.jaltatia.filelistplaybackimpl.facemanage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.filelistplaybackimpl.bean.CloudUploadImgResp;
import com.jaltatia.filelistplaybackimpl.bean.FeaturePicInfo;
import com.jaltatia.filelistplaybackimpl.util.FaceDetectResult;
import com.jaltatia.filelistplaybackimpl.util.FaceDetectUtils;
import com.jaltatia.filelistplaybackimpl.util.petdetection.PetDetectResult;
import com.jaltatia.filelistplaybackimpl.util.petdetection.PetDetectUtils;
import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.gson.TPGson;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tpdownloader.DownloadCallback;
import com.jaltatia.tpdownloader.DownloadCallbackWithID;
import com.jaltatia.tpdownloader.TPDownloadManager;
import com.jaltatia.tpfilelistplaybackexport.bean.DevForPelriNix;
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPViewUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.devicehelper.AppRecoveryUtils;

import app.async.ResponseCallback;

import androidx.viewbinding.ViewBinding;

import app.constants.DeviceTypeNames;
import app.constants.StoragePaths;

import coroutine.CoroutineDispatchers;
import coroutine.CoroutineScopeFactory;

import app.ui.binding6.ClipViewBinding;

import app.res.ColorRes;
import app.deviceadd.IdRes;
import app.res.StringRes;

import com.alibaba.android.arouter.launcher.ARouter;

import tracelog.MethodTrace;

import app.track2.TrackProxy;

import briviza.FaceVisitorCloudManager;

@Route(path = "/CloudStorage/ImageClipActivity")
public class ImageClipActivity extends CommonBaseActivity {
    /**
     * Simple class name, used for log lines and as the tag under which detection dialogs are
     * shown.
     */
    public static final String TAG;

    static {
        MethodTrace.enter(80212);
        TAG = ImageClipActivity.class.getSimpleName();
        MethodTrace.exit(80212);
    }

    public String deviceId;
    public int channelId;
    public int listType;
    public int cyveNixType;
    public int clipMode;
    public int deviceType;
    public int clipType;
    public String followedPerson;
    /**
     * Carries detection results from the worker-thread Runnables back to the main thread, where
     * dialogs are shown and the cropped file is written.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on the main thread by startDetection just before a detection task is queued; the task
     * then reads it on a worker thread.
     */
    public Bitmap zoomedCropBitmap;
    public ClipViewLayout clipView;
    /**
     * Location of the JPEG written by saveCroppedBitmap; reset to null by readIntentExtras, then
     * read when finishing, uploading and deleting the cached file.
     */
    public Uri croppedUri;
    /**
     * Result of the recovery check in onCreate, handed back to the same helper in onDestroy so
     * both lifecycle methods agree on whether super was called.
     */
    public boolean isPrivacyBlocked;
    /**
     * Resolved through the router when the instance is built; only showFaceDetectError consults
     * it, to choose the dialog title when two or more faces are found.
     */
    public DeviceInfoServiceForCloudStorage deviceInfoService = (DeviceInfoServiceForCloudStorage) ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation();

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes; only the followed-person cloud route checks the file
     * length against it.
     */
    public final int maxUploadSize = 2 * 1024 * 1024;
    /**
     * Converts System.currentTimeMillis() into whole seconds for the cloud face upload; integer
     * division truncates, so 12,345 ms becomes 12.
     */
    public final int MILLIS_PER_SECOND = 1000;

    public final int CLIP_TYPE_FOLLOWED = 1;

    public ImageClipActivity() {
        MethodTrace.enter(80060);
        MethodTrace.exit(80060);
    }

    /**
     * Callback for the followed-person cloud upload; it forwards the response body as well,
     * because onUploadResponse parses that body on success.
     */
    public class UploadFaceCallback implements DownloadCallback {
        @Override
        public void onCallback(int state, int errorCode, long processed, String msg) {
            MethodTrace.enter(80031);
            onUploadResponse(state, errorCode, msg);
            MethodTrace.exit(80031);
        }
    }

    /**
     * Callback for the two face-album upload requests that take an ID-aware callback; only state
     * and error code are passed on.
     */
    public class DownloadIdCallback implements DownloadCallbackWithID {

        @Override
        public void onCallback(int state, int errorCode, long progress, String msg, long processId) {
            MethodTrace.enter(80027);
            onDownloadResult(state, errorCode);
            MethodTrace.exit(80027);
        }
    }

    public final int jpegQuality = 100;

    /**
     * Callback for the cloud default-picture upload; it feeds the same onDownloadResult handling
     * as DownloadIdCallback.
     */
    public class DefPicUploadCallback implements DownloadCallback {

        @Override
        public void onCallback(int state, int errorCode, long processed, String msg) {
            MethodTrace.enter(80020);
            onDownloadResult(state, errorCode);
            MethodTrace.exit(80020);
        }
    }

    /**
     * Starts the crop screen from a fragment, so the result is delivered to that fragment; channel
     * id and device type are not set, so readIntentExtras falls back to -1 and 0.
     */
    public static void launchFromFragment(FragmentActivity activity, Fragment fragment, Uri sourceUri, String deviceId, int listType, int cyveNixType, int clipMode, int clipType, int requestCode) {
        MethodTrace.enter(80173);
        Intent intent = new Intent();
        intent.setClass(activity, ImageClipActivity.class);
        intent.setData(sourceUri);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_face_album_type", cyveNixType);
        intent.putExtra("image_clip_mode", clipMode);
        intent.putExtra("image_clip_type", clipType);
        fragment.startActivityForResult(intent, requestCode);
        MethodTrace.exit(80173);
    }

    /**
     * Same extras as launchFromFragment, with the result delivered to the given activity instead.
     */
    public static void launchFromActivity(CommonBaseActivity activity, Uri sourceUri, String deviceId, int listType, int cyveNixType, int clipMode, int clipType, int requestCode) {
        MethodTrace.enter(80169);
        Intent intent = new Intent();
        intent.setClass(activity, ImageClipActivity.class);
        intent.setData(sourceUri);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_face_album_type", cyveNixType);
        intent.putExtra("image_clip_mode", clipMode);
        intent.putExtra("image_clip_type", clipType);
        activity.startActivityForResult(intent, requestCode);
        MethodTrace.exit(80169);
    }

    /**
     * Entry point for followed-person crops: it adds channel id, device type and the followed
     * person, but no clip mode, so clipMode stays 0 and face detection is used. The followed
     * person is only read back when clipType is 4.
     */
    public static void launchForFollowedPerson(CommonBaseActivity activity, Uri sourceUri, String deviceId, int channelId,
                                               int listType, int cyveNixType, String followedPerson, int deviceType,
                                               int clipType, int requestCode) {
        MethodTrace.enter(80176);
        Intent intent = new Intent();
        intent.setClass(activity, ImageClipActivity.class);
        intent.setData(sourceUri);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_face_album_type", cyveNixType);
        intent.putExtra("image_clip_followed_person", followedPerson);
        intent.putExtra("extra_device_type", deviceType);
        intent.putExtra("image_clip_type", clipType);
        activity.startActivityForResult(intent, requestCode);
        MethodTrace.exit(80176);
    }

    /**
     * Builds the layout binding whose root onCreate passes to setContentView.
     */
    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(80189);
        ClipViewBinding clipViewBinding = inflateBinding();
        MethodTrace.exit(80189);
        return clipViewBinding;
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void initView() {
    }

    /**
     * Last step of the followed-person cloud route, run on the UI thread: success returns the
     * cropped file path to the caller, while failure keeps the screen open and toasts the server
     * message.
     */
    public final void handleCropResult(boolean success, String message) {
        MethodTrace.enter(80113);
        dismissLoading();
        if (success && croppedUri != null) {
            finishWithPath(croppedUri.getPath());
        } else {
            showToast(message);
        }
        MethodTrace.exit(80113);
    }

    /**
     * Registers one uploaded picture, identified by the temporary URL, picture id and key id from
     * the upload response, as a feature picture of the followed person; the request runs in a new
     * scope on the IO dispatcher.
     */
    public final void submitFeaturePicInfo(String tmpPicUrl, String picId, String secretKeyId) {
        MethodTrace.enter(80109);
        ArrayList<FeaturePicInfo> featurePicInfos = new ArrayList<>();
        FeaturePicInfo picInfo = new FeaturePicInfo(null, picId, tmpPicUrl, secretKeyId);
        featurePicInfos.add(picInfo);
        FaceVisitorCloudManager.INSTANCE.addFeaturePictures(deviceId, channelId, followedPerson, DeviceTypeNames.getDeviceTypeName(this.deviceType), featurePicInfos, CoroutineScopeFactory.create(CoroutineDispatchers.io()),
                new ResponseCallback<String>() {
                    private void onSuccess() {
                        MethodTrace.enter(79949);
                        handleCropResult(true, "");
                        MethodTrace.exit(79949);
                    }

                    private void onFailure(String message) {
                        MethodTrace.enter(79947);
                        handleCropResult(false, message);
                        MethodTrace.exit(79947);
                    }

                    @Override
                    public void onRequest() {
                    }

                    // ret 0 means success; either outcome is posted onto clipView, so
                    // handleCropResult works on the main thread.
                    @Override
                    public void callback(int ret, String result, final String message) {
                        MethodTrace.enter(79944);
                        if (ret == 0) {
                            clipView.post(() -> onSuccess());
                        } else {
                            clipView.post(() -> onFailure(message));
                        }
                        MethodTrace.exit(79944);
                    }

                });
        MethodTrace.exit(80109);
    }

    /**
     * State 5 is treated as success and 6 as failure, and any other state is ignored. On success
     * the body is parsed as CloudUploadImgResp, and the feature picture is submitted only when its
     * URL, id and key id are all non-null.
     */
    public final void onUploadResponse(int state, int errorCode, String msg) {
        MethodTrace.enter(80183);
        if (state == 5) {
            CloudUploadImgResp resp = TPGson.fromJson(msg, CloudUploadImgResp.class);
            if (resp != null && resp.getResult() != null) {
                String tmpPicUrl = resp.getResult().getTmpPicUrl();
                String picId = resp.getResult().getPicId();
                String secretKeyId = resp.getResult().getSecretKeyId();
                if (tmpPicUrl != null && picId != null && secretKeyId != null) {
                    submitFeaturePicInfo(tmpPicUrl, picId, secretKeyId);
                }
            }
        } else if (state == 6) {
            // This runs on the callback's thread, so the error display is moved to the UI thread.
            runOnUiThread(() -> showUploadError(errorCode));
        }
        MethodTrace.exit(80183);
    }

    /**
     * Error -600615 gets the size-limit message; any other code is turned into text by
     * TPNetworkContext.
     */
    private void showUploadError(int errorCode) {
        MethodTrace.enter(80192);
        dismissLoading();
        if (errorCode == -600615) {
            showToast(getString(StringRes.playback_cloud_msg_file_size_over_limit));
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        MethodTrace.exit(80192);
    }

    /**
     * Shared handler for the face-album and default-picture uploads. Once the request reaches
     * state 5 or 6, the cropped file is deleted unless the crop is followed-person with person
     * "-1". For example, clipType 0 deletes, and so does clipType 4 with person "abc". The UI
     * feedback is then moved to the UI thread.
     */
    public final void onDownloadResult(int state, int errorCode) {
        MethodTrace.enter(80180);
        boolean needDeleteCroppedFile;
        if (state != 5 && state != 6) {
            needDeleteCroppedFile = false;
        } else {
            needDeleteCroppedFile = !isFollowedPersonClip() || !isNoFollowedPerson();
        }
        if (needDeleteCroppedFile) {
            deleteCroppedFile();
        }
        runOnUiThread(() -> showDownloadResult(state, errorCode));
        MethodTrace.exit(80180);
    }

    /**
     * Success returns RESULT_OK with no intent data and closes the screen; failure only toasts,
     * leaving the crop open for another try.
     */
    private void showDownloadResult(int state, int errorCode) {
        MethodTrace.enter(80195);
        if (state == 5) {
            dismissLoading();
            showToast(getString(StringRes.upload_success));
            setResult(RESULT_OK);
            finish();
        } else if (state == 6) {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        MethodTrace.exit(80195);
    }

    /**
     * Defaults when an extra is absent: channel -1, list type -1, album type 1 (the face-album
     * route in uploadImage), clip mode 0 (face detection), clip type 0 and device type 0.
     */
    public final void readIntentExtras() {
        MethodTrace.enter(80078);
        this.deviceId = getIntent().getStringExtra("extra_device_id");
        this.channelId = getIntent().getIntExtra("extra_channel_id", -1);
        this.listType = getIntent().getIntExtra("extra_list_type", -1);
        this.cyveNixType = getIntent().getIntExtra("extra_face_album_type", 1);
        this.clipMode = getIntent().getIntExtra("image_clip_mode", 0);
        this.clipType = getIntent().getIntExtra("image_clip_type", 0);
        this.deviceType = getIntent().getIntExtra("extra_device_type", 0);
        // For every clip type other than 4, followedPerson is set to an empty string, so
        // isNoFollowedPerson returns false for those crops.
        if (isFollowedPersonClip()) {
            this.followedPerson = getIntent().getStringExtra("image_clip_followed_person");
        } else {
            this.followedPerson = "";
        }

        // Clears any earlier crop, so no file is finished or deleted until saveCroppedBitmap
        // writes a new one.
        this.croppedUri = null;
        MethodTrace.exit(80078);
    }

    public ClipViewBinding inflateBinding() {
        MethodTrace.enter(80062);
        ClipViewBinding clipViewBD = ClipViewBinding.inflate(getLayoutInflater());
        MethodTrace.exit(80062);
        return clipViewBD;
    }

    /**
     * Needs readIntentExtras to have run first, because the clip frame shape depends on clipMode:
     * 2 (pet) gives clip type 4, and anything else gives 3. This activity becomes the click
     * listener for the confirm and cancel views.
     */
    public final void initViews() {
        MethodTrace.enter(80082);
        getImmersionBar().transparentStatusBar().statusBarDarkFont(false).init();
        clipView = (ClipViewLayout) findViewById(IdRes.clip_view_layout);
        if (clipMode == 2) {
            clipView.setClipType(4);
        } else {
            clipView.setClipType(3);
        }
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.confirmTv), findViewById(IdRes.cancelImg));
        MethodTrace.exit(80082);
    }

    /**
     * Reloads the source on every resume. The intent's data URI is preferred, with the
     * image_clip_src_image_path extra used as a file path when there is none; with neither, the
     * view is left untouched.
     */
    @Override
    public void onResume() {
        MethodTrace.enter(80084);
        super.onResume();
        Uri sourceUri = getIntent().getData();
        if (sourceUri == null) {
            String filePath = getIntent().getStringExtra("image_clip_src_image_path");
            if (filePath != null) {
                sourceUri = Uri.fromFile(new File(filePath));
            }
        }
        if (sourceUri != null) {
            clipView.setImageSrc(sourceUri);
        }
        MethodTrace.exit(80084);
    }

    /**
     * Clip type 4 marks a followed-person crop, which changes both the upload route and whether
     * the cached file is deleted.
     */
    public final boolean isFollowedPersonClip() {
        return this.clipType == 4;
    }

    /**
     * The string "-1" in followedPerson means no person has been chosen; such crops are returned
     * to the caller instead of uploaded.
     */
    public final boolean isNoFollowedPerson() {
        MethodTrace.enter(80188);
        boolean isNoFollowedP = this.followedPerson.equals(String.valueOf(-1));
        MethodTrace.exit(80188);
        return isNoFollowedP;
    }

    /**
     * Returns false when detection passed or gave no result, so the caller goes on; otherwise it
     * shows a dialog and returns true. A no-pet, many-pet or other failure shows a single confirm
     * button that only dismisses the dialog.
     */
    public final boolean showPetDetectError(PetDetectResult result) {
        MethodTrace.enter(80161);
        if (result == null || result.isGood()) {
            MethodTrace.exit(80161);
            return false;
        }

        String title;
        String content = "";
        if (result.isNoPet()) {
            title = getString(StringRes.playback_cloud_title_detect_no_pet);
        } else if (result.isManyPet()) {
            title = getString(StringRes.playback_cloud_title_detect_many_pet);
        } else if (result.isQualityFailed()) {
            title = getString(StringRes.playback_cloud_title_detect_failed);
            content = getString(StringRes.playback_cloud_content_detect_failed);
        } else {
            title = getString(StringRes.playback_cloud_title_detect_failed);
        }

        TPLog.d(TAG, "PetDetectError: " + result.getStatus());

        TipsDialog dialog = TipsDialog.newInstance(title, content, false, false);
        // On a quality failure, back (button 2) closes the screen, while reset (button 1) only
        // dismisses the dialog so the user can crop again.
        if (result.isQualityFailed()) {
            dialog.addButton(2,
                    getString(StringRes.dialog_private_zone_back_to_home));
            dialog.addButton(1,
                    getString(StringRes.dialog_private_zone_reset));
        } else {
            dialog.addButton(2,
                    getString(StringRes.common_confirm), ColorRes.dialog_confirm_text);
        }

        dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog dialog) {
                MethodTrace.enter(80006);
                dialog.dismiss();
                if (which == 2 && result.isQualityFailed()) {
                    finish();
                }
                MethodTrace.exit(80006);
            }
        }).show(getSupportFragmentManager(), TAG);
        MethodTrace.exit(80161);
        return true;
    }

    /**
     * Removes the cached JPEG after an upload completes; it does nothing before a crop has been
     * saved.
     */
    public final void deleteCroppedFile() {
        MethodTrace.enter(80124);
        if (croppedUri != null && croppedUri.getPath() != null) {
            TPFileUtils.INSTANCE.deleteFile(new File(croppedUri.getPath()));
        }
        MethodTrace.exit(80124);
    }

    /**
     * Turns raw pixel data from detection into a full-quality JPEG in the cache directory, named
     * by the current time so each crop gets a new file, and points croppedUri at it. The data is
     * read as ARGB_8888, four bytes per pixel, so a 200 by 200 image needs 160,000 bytes.
     */
    public final void saveCroppedBitmap(int width, int height, byte[] data, Runnable onDone) {
        MethodTrace.enter(80142);
        File cachedFile = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        croppedUri = Uri.fromFile(cachedFile);
        if (croppedUri == null) {
            dismissLoading();
            MethodTrace.exit(80142);
            return;
        }
        OutputStream outStream = null;
        try {
            outStream = getContentResolver().openOutputStream(croppedUri);
            if (outStream != null) {
                Bitmap faceBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                faceBm.copyPixelsFromBuffer(ByteBuffer.wrap(data));
                faceBm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            }
            // When a completion step is given, it takes over the loading dialog; without one, the
            // dialog is dismissed here.
            if (onDone != null) {
                onDone.run();
            } else {
                dismissLoading();
            }
        } catch (IOException e) {
            dismissLoading();
            TPLog.e(TAG, "Cannot open file: " + croppedUri, e);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    dismissLoading();
                    TPLog.e(TAG, "IOException: " + e);
                }
            } else {
                dismissLoading();
            }
        }
        MethodTrace.exit(80142);
    }

    /**
     * Clips a square whose side is the screen width, so 1080 by 1080 on a 1080-pixel-wide screen.
     * It then shows a loading message and queues pet detection for clipMode 2, or face detection
     * otherwise. If clipping returns null, nothing is shown or queued.
     */
    public final void startDetection() {
        MethodTrace.enter(80121);
        zoomedCropBitmap = clipView.clip(TPScreenUtils.getScreenSize(this)[0],
                TPScreenUtils.getScreenSize(this)[0]);
        if (zoomedCropBitmap == null) {
            TPLog.e(TAG, "zoomedCropBitmap == null");
            MethodTrace.exit(80121);
            return;
        }
        showLoading(getString(clipMode == 2 ?
                StringRes.playback_cloud_msg_detecting_pet : StringRes.playback_cloud_msg_detecting));
        TPThreadUtils.INSTANCE.execute(clipMode == 2 ? petDetectTask : faceDetectTask);
        MethodTrace.exit(80121);
    }

    /**
     * Pet path: runs the quality check with the bundled model on a worker thread and, if it
     * passes, saves the pet image and returns its path without any upload.
     */
    public final Runnable petDetectTask = new Runnable() {
        @Override
        public void run() {
            MethodTrace.enter(79988);
            PetDetectResult result = PetDetectUtils.petQualityCheck(zoomedCropBitmap, StoragePaths.PET_DETECTION_MODEL_V1);
            // A null result ends the task without showing a dialog.
            if (result == null) {
                dismissLoading();
                MethodTrace.exit(79988);
                return;
            }
            mainHandler.post(() -> handlePetResult(result));
            MethodTrace.exit(79988);
        }

        private void handlePetResult(PetDetectResult result) {
            MethodTrace.enter(79994);
            // On a failed check the dialog replaces the loading indicator, and the flow stops
            // until the user confirms again.
            if (showPetDetectError(result)) {
                dismissLoading();
                MethodTrace.exit(79994);
                return;
            }
            saveCroppedBitmap(result.getPetImgWidth(), result.getPetImgHeight(),
                    result.getPetImg(), () -> finishCrop());
            MethodTrace.exit(79994);
        }

        private void finishCrop() {
            MethodTrace.enter(79998);
            finishWithPath(croppedUri.getPath());
            MethodTrace.exit(79998);
        }
    };

    /**
     * Hands the image path back under image_clip_cached_path with RESULT_OK and closes the screen.
     */
    public final void finishWithPath(String imagePath) {
        MethodTrace.enter(80184);
        Intent intent = new Intent();
        intent.putExtra("image_clip_cached_path", imagePath);
        setResult(RESULT_OK, intent);
        finish();
        MethodTrace.exit(80184);
    }

    /**
     * Passes only for exactly one face that the detector marks correct. For two or more faces, the
     * title follows the device's support for visit follow first, then photo album. A single
     * unsuitable face gets the no-face title with extra content, and a null result or zero faces
     * get the not-found title.
     */
    public final boolean showFaceDetectError(FaceDetectResult result) {
        MethodTrace.enter(80151);
        if (result != null && result.getFaceNum() == 1 && result.getIsCorrect()) {
            MethodTrace.exit(80151);
            return false;
        }

        String title;
        String content = "";
        if (result != null && result.getFaceNum() > 0) {
            if (result.getFaceNum() >= 2) {
                DevForPelriNix dev = deviceInfoService.getPelriNixDevice(this.deviceId, this.channelId, this.listType);
                if (dev.isSupportPeopleVisitFollow()) {
                    title = getString(StringRes.cloud_detail_cloud_file_detail_face_select_title_visit);
                } else if (dev.isSupportPeoplePhotoAlbum()) {
                    title = getString(StringRes.cloud_detail_cloud_file_detail_face_select_title_face_album);
                } else {
                    title = getString(StringRes.cloud_detail_cloud_file_detail_face_select_title_normal);
                }
            } else {
                title = getString(StringRes.cloud_detail_cloud_file_detail_face_select_title_no_face);
                content = getString(StringRes.cloud_detail_cloud_file_detail_face_select_content);
            }
        } else {
            title = getString(StringRes.cloud_detail_cloud_file_detail_face_select_title_not_found);
        }

        // Only a single unsuitable face offers back (button 2), which closes the screen, and reset
        // (button 1), which just dismisses so another crop can be made.
        final boolean singleFaceFailed = result != null && result.getFaceNum() == 1 && !result.getIsCorrect();
        TipsDialog dialog = TipsDialog.newInstance(title, content, false, false);
        if (!singleFaceFailed) { //多张或无人脸
            dialog.addButton(2,
                    getString(StringRes.common_confirm), ColorRes.dialog_confirm_text);
        } else { //单张人脸但检测不合格
            dialog.addButton(2,
                    getString(StringRes.dialog_private_zone_back_to_home));
            dialog.addButton(1,
                    getString(StringRes.dialog_private_zone_reset));
        }

        dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog dialog) {
                MethodTrace.enter(80001);
                dialog.dismiss();
                if (which == 2 && singleFaceFailed) {
                    finish();
                }
                MethodTrace.exit(80001);
            }
        }).show(getSupportFragmentManager(), TAG);
        MethodTrace.exit(80151);
        return true;
    }

    /**
     * Face path: runs the detector on a worker thread and posts the result to the main thread,
     * where it is checked, saved and then either returned or uploaded.
     */
    public final Runnable faceDetectTask = new Runnable() {
        @Override
        public void run() {
            MethodTrace.enter(79963);
            FaceDetectResult result = FaceDetectUtils.facedetect(zoomedCropBitmap);
            mainHandler.post(() -> handleFaceResult(result));
            MethodTrace.exit(79963);
        }

        private void handleFaceResult(FaceDetectResult result) {
            MethodTrace.enter(79970);
            // A false return from showFaceDetectError means the result is non-null with exactly
            // one face, which the getters below rely on.
            if (showFaceDetectError(result)) {
                dismissLoading();
                MethodTrace.exit(79970);
                return;
            }
            saveCroppedBitmap(result.getFaceImgWidth(), result.getFaceImgHeight(),
                    result.getFaceImg(), () -> finishOrUpload());
            MethodTrace.exit(79970);
        }

        private void finishOrUpload() {
            MethodTrace.enter(79974);
            // A followed-person crop with no chosen person ("-1") is handed back to the caller.
            // Every other crop is uploaded, and the loading dialog stays up until the upload
            // callback answers.
            if (isFollowedPersonClip() && isNoFollowedPerson()) {
                finishWithPath(croppedUri.getPath());
            } else {
                uploadImage(croppedUri.getPath());
            }
            MethodTrace.exit(79974);
        }
    };

    /**
     * Rejects a missing or empty file first. Crops that are not for a chosen followed person go to
     * the face album with channel -1 when cyveNixType is 1, and otherwise to the cloud
     * default-picture upload.
     */
    public final void uploadImage(String imagePath) {
        MethodTrace.enter(80106);
        File imageFile = new File(imagePath);
        if (!imageFile.exists() || imageFile.length() <= 0) {
            showToast(getString(StringRes.upload_failed));
            dismissLoading();
            MethodTrace.exit(80106);
            return;
        }

        // Followed-person uploads go through the face-album route when cyveNixType is 1, or the
        // cloud route when it is 0; any other value sends nothing and leaves the loading dialog
        // shown.
        if (isFollowedPersonClip() && !isNoFollowedPerson()) {
            if (cyveNixType == 1) {
                TPDownloadManager.instance.reqUploadFollowedFacePic(this.deviceId, this.channelId, this.listType, imagePath, false, this.followedPerson, null, null, new DownloadIdCallback());
            } else if (cyveNixType == 0) {
                // Only files of at most maxUploadSize are sent; a channel of -1 is sent as 0, and
                // the timestamp is in seconds.
                if (imageFile.length() <= maxUploadSize) {
                    TPDownloadManager.instance.reqUploadUserFacePicToCloud(this.deviceId, Math.max(this.channelId, 0),
                            System.currentTimeMillis() / MILLIS_PER_SECOND, DeviceTypeNames.getDeviceTypeName(this.deviceType), 1,
                            1, imageFile.getAbsolutePath(), new UploadFaceCallback());
                } else {
                    dismissLoading();
                    showToast("upload image over size");
                }
            }
        } else if (cyveNixType == 1) {
            TPDownloadManager.instance.reqUploadFacePic(this.deviceId, -1, this.listType, imagePath, this.clipType, null, new DownloadIdCallback());
        } else {
            // clipType is mapped into the request: 2 gives (1, false, true), 1 gives (0, false,
            // true), and 0 gives (0, true, false). A channel of -1 is sent as 0.
            TPDownloadManager.instance.reqUploadUserDefPicToCloud(this.deviceId, Math.max(this.channelId, 0),
                    imageFile.getAbsolutePath(), this.clipType == 2 ? 1 : 0,
                    this.clipType == 0, this.clipType == 2 || this.clipType == 1,
                    new DefPicUploadCallback());
        }
        MethodTrace.exit(80106);
    }

    /**
     * Each click is reported to the tracker before it is handled; cancel closes without setting a
     * result, and confirm starts detection.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(80090);
        TrackProxy.instance.onViewClicked(v);
        int i = v.getId();
        if (i == IdRes.cancelImg) {
            finish();
            MethodTrace.exit(80090);
        } else if (i == IdRes.confirmTv) {
            startDetection();
            MethodTrace.exit(80090);
        } else {
            MethodTrace.exit(80090);
        }
    }

    /**
     * When the recovery helper reports that the activity should not continue, this returns before
     * super.onCreate and before any view or extra is set up. Otherwise the order matters, because
     * the extras must be read before initViews uses clipMode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(80070);
        this.isPrivacyBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (this.isPrivacyBlocked) {
            MethodTrace.exit(80070);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((ClipViewBinding) getBinding()).getRootLayout());
        readIntentExtras();
        initViews();
        MethodTrace.exit(80070);
    }

    /**
     * Passes the flag from onCreate to the recovery helper; when the helper returns true,
     * super.onDestroy is skipped.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(80215);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.isPrivacyBlocked)) {
            MethodTrace.exit(80215);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(80215);
    }

}
