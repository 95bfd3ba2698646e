/*
 * Base fragment for a camera QR scanner that can also decode a QR code from a gallery image. On
 * custom resume it checks camera permission, sets up the camera manager with margins from the
 * arguments, and waits for the preview surface if needed. It then creates a capture handler that
 * delivers results through handleDecode; custom pause tears the handler and camera driver down.
 * Gallery picks return with request code 902 and are decoded by DecodeTask in the background,
 * reporting back through onImageDecoded. Network status from the application bus is forwarded to
 * updateNetworkStatus.
 */
package com.jaltatia.tplibcomm.ui.fragment.base;

import androidx.viewbinding.ViewBinding;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.jaltatia.busevent.BusEvent;
import com.jaltatia.constant.NetworkConnectedStatus;
import com.jaltatia.image.PictureUtils;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.scancode.R;
import com.jaltatia.scancode.ScanCodeFragment;
import com.jaltatia.scancode.decoding.CaptureActivityHandler;
import com.jaltatia.scancode.decoding.InactivityTimer;
import com.jaltatia.scancode.utils.QRCodeDecoder;
import com.jaltatia.scancode.view.ViewfinderView;
import com.jaltatia.tplibcomm.app.BaseApplication;

import app.track2.TrackProxy;
import image.yuv.CameraManager2;
import decode.ImageDecodeListener;
import settingres.Ids;
import res.Strings;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public abstract class BaseScanQRCodeFragment<VB extends ViewBinding> extends CommonBaseFragment<VB> implements SurfaceHolder.Callback, CaptureActivityHandler.ICaptureActionListener, View.OnClickListener, ImageDecodeListener, BusEvent<NetworkConnectedStatus> {

    public static final String TAG = BaseScanQRCodeFragment.class.getSimpleName();

    public CaptureActivityHandler captureHandler;
    public ViewfinderView viewfinderView;
    public View rootView;
    /**
     * Set true in surfaceCreated and false in surfaceDestroyed and onCreateView. startCamera opens
     * the camera at once only when it is true; otherwise it registers as a surface callback.
     */
    public boolean hasSurface;
    public Vector<BarcodeFormat> decodeFormats;
    public String characterSet;
    public InactivityTimer inactivityTimer;
    public MediaPlayer beepPlayer;
    public boolean playBeep;
    public boolean vibrate;
    /**
     * Non-null only when the fragment was created with arguments. reportScanResult, handleDecode
     * and getProuductQuery check it to choose between the subclass hooks and finishing the host
     * activity.
     */
    public ScanResultListener scanResultListener;
    /**
     * The four margins are read from the arguments in onCreate, defaulting to 0, and passed to
     * CameraManager2.init in startCamera.
     */
    public int scanViewMarginTop;
    public int scanViewMarginLeft;
    public int scanViewMarginBottom;
    public int scanViewMarginRight;
    /**
     * True only while a gallery image decode is running. onImageDecoded uses it to choose
     * showDecodeFailure over a toast, then resets it.
     */
    public boolean decodingImage;
    /**
     * Main-looper handler used for the delayed preview restart; onDestroy drops its pending posts.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public String resultText;

    public abstract ViewfinderView createViewfinderView(View view);

    public abstract void initViews(View view);

    public abstract void onScanResult(String result);

    public abstract void showDecodeFailure();

    public abstract void onCameraUnavailable(boolean initCameraFailOrPermissionDenied);

    public abstract void updateNetworkStatus(boolean isNetworkConnected);

    @Override
    public void onImageDecoded(boolean success, String result) {
        // Called from DecodeTask after execution, with success meaning a non-null result. The
        // loading indicator shown by decodeImage is dismissed first, whatever the outcome.
        dismissLoading();
        if (success) {
            onScanResult(result);
        } else {
            if (decodingImage) {
                showDecodeFailure();
            } else {
                showToast(getString(Strings.tether_scan_qrcode_fail));
            }
        }
        decodingImage = false;
    }

    public void scheduleRestartPreview() {
        // Restarts preview and decoding 3000 ms after the call. The post is discarded if onDestroy
        // runs first.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartPreviewAndDecode();
            }
        }, 3000);
    }

    public void pickImageFromGallery() {
        // When both storage permissions are not already held, the user sees a rationale dialog if
        // the stored tips flag is not set, or the permission request directly if it is. The pick
        // then continues from onPermissionGranted instead of here.
        if (!PermissionsUtilsKt.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            boolean isShow = isRequestPermissionTipsKnown(getActivity(), "permission_tips_known_external_storage");
            if (!isShow) {
                showRequestPermissionTipsDialog(getString(Strings.common_external_storage_permission_hint),
                        Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                PermissionsUtilsKt.requestPermission(BaseScanQRCodeFragment.this,
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            return;
        }
        Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
        String IMAGE_UNSPECIFIED = "image/*";
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        innerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 902 is the one matched in onActivityResult.
        startActivityForResult(innerIntent, 902);
    }

    public final void initBeepPlayer() {
        // The player is built at most once, and only when playBeep allows it. On an IOException it
        // is released and left null, so playBeepAndVibrate skips the beep.
        if (playBeep && beepPlayer == null) {
            if (getActivity() != null) {
                // Lets the hardware volume keys control the music stream that the beep plays on.
                getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
            beepPlayer = new MediaPlayer();
            AudioAttributes minAudioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            beepPlayer.setAudioAttributes(minAudioAttributes);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            // A fixed volume of 0.10 is applied to both channels below.
            float volume = 0.10f;
            try (AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep)) {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(volume, volume);
                beepPlayer.prepare();
            } catch (IOException ioe) {
                beepPlayer.release();
                beepPlayer = null;
            }
        }
    }

    public final void initCamera(SurfaceHolder surfaceHolder) {
        // Any existing capture handler is quit synchronously before a new one is created, so a
        // single handler drives decoding. IO or runtime failures are logged and, when
        // scanResultListener exists, reported through initCameraFail, which calls
        // onCameraUnavailable(true).
        try {
            CameraManager2 cameraManager = CameraManager2.get();
            if (cameraManager != null) {
                cameraManager.openDriver(surfaceHolder);
            }
            if (captureHandler != null) {
                captureHandler.quitSynchronously();
                captureHandler = null;
            }
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        } catch (IOException | RuntimeException e) {
            TPLog.e(TAG, e.toString());
            if (scanResultListener != null) {
                scanResultListener.initCameraFail();
            }
            Log.e(TAG, "Can't open camera here!");
        }
    }

    public void startCamera() {
        // onCameraUnavailable receives true when camera permission is missing and false when it is
        // held, before the camera is started.
        if (!PermissionsUtilsKt.hasPermissions(this, Manifest.permission.CAMERA)) {
            onCameraUnavailable(true);
            return;
        }
        onCameraUnavailable(false);
        if (getActivity() != null) {
            CameraManager2.init(getActivity().getApplication(), scanViewMarginTop, scanViewMarginLeft, scanViewMarginBottom, scanViewMarginRight);
        }
        SurfaceView surfaceView = rootView.findViewById(Ids.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface already exists, the camera opens now; otherwise surfaceCreated opens it
        // once the surface arrives.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    public void pauseScanning() {
        inactivityTimer.cancel();
        // The camera driver is closed only when a capture handler existed.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
            CameraManager2 cameraManager = CameraManager2.get();
            if (cameraManager != null) {
                cameraManager.closeDriver();
            }
        }
        // When the surface was never created, the pending callback is removed so a late
        // surfaceCreated does not open the camera while paused.
        if (!hasSurface) {
            SurfaceView surfaceView = rootView.findViewById(Ids.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    public final void resumeScanning() {
        // The inactivity timer is refreshed only while the fragment is visible.
        if (isVisible()) {
            inactivityTimer.onActivity();
        }
        startCamera();
        decodeFormats = null;
        characterSet = null;

        // The beep stays enabled only when an activity exists and the ringer is in normal mode.
        // Silent or vibrate mode, a missing audio service or no activity disables it. Vibration is
        // re-enabled on every resume.
        playBeep = true;
        if (getActivity() != null) {
            AudioManager audioService = (AudioManager) (getActivity().getSystemService(Context.AUDIO_SERVICE));
            if (audioService == null || audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
        } else {
            playBeep = false;
        }
        initBeepPlayer();
        vibrate = true;
        updateFlashlightIcon();
    }

    public String imagePath;

    @SuppressLint("NewApi")
    public final void decodeImage(String path) {
        // Each call replaces decodeTask with a new task that reports to this fragment.
        // onDestroyView detaches and cancels it.
        decodingImage = true;
        decodeTask = new DecodeTask();
        decodeTask.setListener(this);
        decodeTask.execute(path);
        showLoading(null);
    }

    /**
     * A static nested class, so it holds no implicit fragment reference and reaches the fragment
     * only through the listener field.
     */
    public static class DecodeTask extends AsyncTask<String, Integer, String> {
        public ImageDecodeListener listener;

        public String decodeSync(String... params) {
            // Decodes only the first path; a null return means no code was found.
            return QRCodeDecoder.syncDecodeQRCode(params[0]);
        }

        public void onDecodeComplete(String result) {
            // A null result is reported as failure, with null as the text.
            super.onPostExecute(result);
            if (listener != null) {
                listener.onImageDecoded(result != null, result);
            }
        }

        public void setListener(ImageDecodeListener listener) {
            this.listener = listener;
        }

        @Override
        public String doInBackground(String... params) {
            return decodeSync(params);
        }

        @Override
        public void onPostExecute(String result) {
            onDecodeComplete(result);
        }
    }

    public DecodeTask decodeTask;

    public void playBeepAndVibrate() {
        // The beep plays only if playBeepAndVibrate is enabled and initBeepPlayer produced a
        // player.
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        Vibrator vibrator = null;
        if (vibrate && getActivity() != null) {
            // On API level S and later, the default vibrator comes from VibratorManager; earlier
            // levels use the vibrator service. Each lookup is type-checked before casting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (getActivity().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) instanceof VibratorManager)) {
                vibrator = ((VibratorManager) getActivity().getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
            } else {
                if (getActivity().getSystemService(Context.VIBRATOR_SERVICE) instanceof Vibrator) {
                    vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                }
            }
            if (vibrator != null) {
                // Vibration is gated on the VIBRATE permission; without it no vibration happens.
                if (PermissionsUtilsKt.hasPermissions(BaseScanQRCodeFragment.this, Manifest.permission.VIBRATE)) {
                    // A single 200 ms pulse at the default amplitude.
                    vibrator.vibrate(VibrationEffect.createOneShot(200L, VibrationEffect.DEFAULT_AMPLITUDE));
                }
            }
        }
    }

    /**
     * Rewinds the beep after each play, so the next start plays it from the beginning.
     */
    public final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Hook called at the end of onCreate, after arguments have been read; empty by default.
     */
    public void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 902: {
                // Only successful picks with data are handled. The URI is resolved to a file path
                // and decoded only when the path is not null.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    imagePath = PictureUtils.getRealPathFromUri(this.getActivity(), uri);
                    if (imagePath != null) {
                        decodeImage(imagePath);
                    }
                }
            }
            break;
            default:
        }
    }

    @Override
    public void onClick(View paramView) {
        TrackProxy.INSTANCE.onViewClicked(paramView);
        CameraManager2 localCameraManager = CameraManager2.get();
        // Only the flashlight button is handled here. After toggling, the icon and label are
        // refreshed to match the new state.
        if (((paramView == getFlashlightButton()) && (localCameraManager != null))) {
            localCameraManager.toggleFlashlight();
            updateFlashlightIcon();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The listener and margins are set only when arguments exist. Without arguments, decode
        // results finish the host activity instead of reaching onScanResult.
        if (arguments != null) {
            scanResultListener = new ScanResultListener();
            scanViewMarginTop = arguments.getInt("scan_view_margin_top", 0);
            scanViewMarginLeft = arguments.getInt("scan_view_margin_left", 0);
            scanViewMarginBottom = arguments.getInt("scan_view_margin_bottom", 0);
            scanViewMarginRight = arguments.getInt("scan_view_margin_right", 0);
        }
        decodingImage = false;
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the view inflated by the superclass and is passed to the later view hooks.
        // hasSurface is reset because the surface of the new view has not been created yet.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        viewfinderView = createViewfinderView(rootView);
        getFlashlightButton().setOnClickListener(this);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending capture-handler messages and delayed restarts. It also unregisters the bus
        // listener added in onViewCreated.
        if (captureHandler != null) {
            captureHandler.removeCallbacksAndMessages(null);
        }

        mainHandler.removeCallbacksAndMessages(null);
        BaseApplication.instance.getBusManager().unregister(NetworkConnectedStatus.class, this);
    }

    @Override
    @SuppressLint("NewApi")
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is detached before the task is cancelled, so a task that finishes
        // afterwards reports to no one.
        inactivityTimer.shutdown();
        if (decodeTask != null) {
            decodeTask.setListener(null);
            decodeTask.cancel(true);
            decodeTask = null;
        }
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
    }

    @Override
    public void onMyPause() {
        super.onMyPause();
        pauseScanning();
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        resumeScanning();
    }

    @Override
    public void onPermissionDenied(@NonNull List<String> deniedPermissions, boolean areAllDenied) {
        // Results that arrive after the activity is gone or destroyed are ignored. A camera denial
        // takes precedence over storage. The storage dialog appears only if the two storage
        // permissions are still not both held.
        if (getActivity() == null || getActivity().isDestroyed()) return;
        if (deniedPermissions.contains(Manifest.permission.CAMERA) && !PermissionsUtilsKt.hasPermissions(this, Manifest.permission.CAMERA)) {
            onCameraUnavailable(true);
            showSettingPermissionDialog(getString(Strings.common_camera_permission_tip));
        } else {
            if (deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (!PermissionsUtilsKt.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showSettingPermissionDialog(getString(Strings.common_external_storage_permission_tip));
                }
            }
        }
    }

    @Override
    public void onPermissionGranted(@NonNull List<String> grantedPermissions) {
        if (getActivity() == null || getActivity().isDestroyed()) return;
        // A camera grant restarts the camera. A grant that includes both storage permissions
        // resumes the gallery pick that pickImageFromGallery deferred, using the same intent and
        // request code 902.
        if (grantedPermissions.contains(Manifest.permission.CAMERA) && PermissionsUtilsKt.hasPermissions(this, Manifest.permission.CAMERA)) {
            startCamera();
        } else {
            if (grantedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (PermissionsUtilsKt.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
                    String IMAGE_UNSPECIFIED = "image/*";
                    innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                    innerIntent.setAction(Intent.ACTION_GET_CONTENT);
                    innerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(innerIntent, 902);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionTipsRead(@NonNull String permissionName) {
        // Maps the permission to its stored tips key, then requests it. Either storage permission
        // requests both together.
        if (TextUtils.equals(permissionName, Manifest.permission.CAMERA)) {
            requestPermissionTipsRead("permission_tips_known_camera", Manifest.permission.CAMERA);
        } else {
            if (TextUtils.equals(permissionName, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || TextUtils.equals(permissionName, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissionTipsRead("permission_tips_known_external_storage",
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pushes the current network status immediately, then registers for later changes.
        // onDestroy unregisters it.
        initViews(rootView);
        onReceiveEvent(BaseApplication.instance.getNetworkStatus());
        BaseApplication.instance.getBusManager().register(NetworkConnectedStatus.class, this);
    }

    @Override
    public void reportScanResult(int paramInt, Intent paramIntent) {
        // With a listener present the result is only logged. Otherwise the host activity finishes
        // with RESULT_OK and the given intent.
        if (scanResultListener != null) {
            scanResultListener.reportScanResult(paramInt, paramIntent);
        } else if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, paramIntent);
            getActivity().finish();
        }
    }

    public void restartPreviewAndDecode() {
        // Does nothing while there is no handler, for example after pauseScanning or a failed
        // camera start.
        if (captureHandler != null) {
            captureHandler.restartPreviewAndDecode();
        }
    }

    @Override
    public void drawViewFinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public abstract ImageView getFlashlightButton();

    public abstract TextView getFlashlightLabel();

    public final void updateFlashlightIcon() {
        int flashLabel = -1;
        CameraManager2 cameraManager = CameraManager2.get();
        // The icon and label follow the current flashlight state: on shows the close label and off
        // shows the open label. The label view is optional.
        if (cameraManager != null && cameraManager.isFlashlightOn()) {
            getFlashlightButton().setImageResource(R.drawable.ic_scan_open);
            flashLabel = Strings.scancode_close_flashlight;
        } else {
            getFlashlightButton().setImageResource(R.drawable.ic_scan_close);
            flashLabel = Strings.scancode_open_flashlight;
        }
        if (getFlashlightLabel() != null) {
            getFlashlightLabel().setText(flashLabel);
        }
    }

    @Override
    public void getProuductQuery(String url) {
        // With a listener present the URL is only logged. Otherwise it opens in a new document
        // task, and a failure to start the activity is logged.
        if (scanResultListener != null) {
            scanResultListener.getProuductQuery(url);
        } else if (getActivity() != null) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                getActivity().startActivity(intent);
            } catch (Exception e) {
                TPLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void handleDecode(com.google.zxing.Result rawResult) {
        // Beep and vibration happen first. With a listener, the text reaches onScanResult. Without
        // one, empty text finishes the activity without setting a result, while non-empty text is
        // returned under the key "result".
        playBeepAndVibrate();
        String result = rawResult.getText();
        if (scanResultListener != null) {
            scanResultListener.handleDecode(rawResult);
        } else if (getActivity() != null) {
            if (result.isEmpty()) {
                Log.e(TAG, "Can't get anything");
            } else {
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                resultIntent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
            }
            getActivity().finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation opens the camera, and only while the fragment is not hidden.
        if (!hasSurface) {
            hasSurface = true;
            if (!isHidden()) {
                initCamera(holder);
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Afterwards, startCamera waits for surfaceCreated again instead of opening the camera
        // directly.
        hasSurface = false;
    }

    @Override
    public void onReceiveEvent(NetworkConnectedStatus info) {
        // Statuses other than the two listed are ignored.
        switch (info) {
            case AVAILABLE_NETWORK:
                updateNetworkStatus(true);
                break;
            case UNAVAILABLE_NETWORK:
                updateNetworkStatus(false);
                break;
        }
    }

    /**
     * An inner class that stores the decoded text in resultText and passes it to onScanResult. A
     * camera failure goes to onCameraUnavailable(true), while report and product-query calls are
     * only logged.
     */
    public class ScanResultListener implements ScanCodeFragment.IOnScanCodeResultListener {

        @Override
        public void reportScanResult(int paramInt, Intent paramIntent) {
            Log.w(TAG, "un-handle reportScanResult ret=" + paramInt + ", intent:" + paramIntent);
        }

        @Override
        public void handleDecode(com.google.zxing.Result paramZxingResult) {
            resultText = paramZxingResult.getText();
            onScanResult(resultText);
        }

        @Override
        public void getProuductQuery(String paramString) {
            Log.w(TAG, "un-handle getProuductQuery url=" + paramString);
        }

        @Override
        public void initCameraFail() {
            onCameraUnavailable(true);
        }
    }

}
