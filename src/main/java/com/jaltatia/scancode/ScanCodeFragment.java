/*
 * Runs a camera preview inside a fragment and turns barcode decodes into results. onCreate reads
 * the margin arguments and initializes CameraManager2, and onCreateView inflates the layout,
 * configures the camera and applies any frame rect to the viewfinder. onResume attaches the
 * preview surface and prepares the beep; once a surface exists, initCamera creates a
 * CaptureActivityHandler that calls back through this class's ICaptureActionListener methods.
 * Results go to mListener when one is set; otherwise they become the host activity's result and
 * the activity finishes. onPause stops decoding and the preview, and onDestroyView releases the
 * camera, timer and player.
 */
package com.jaltatia.scancode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.scancode.decoding.CaptureActivityHandler;
import com.jaltatia.scancode.decoding.InactivityTimer;
import com.jaltatia.scancode.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import image.yuv.CameraManager2;
import tracelog.MethodTrace;

public class ScanCodeFragment extends Fragment implements SurfaceHolder.Callback, CaptureActivityHandler.ICaptureActionListener {
    {
        MethodTrace.enter(21);
        MethodTrace.exit(21);
    }

    /**
     * Keys for the fragment arguments read in onCreate; each margin defaults to 0 when missing,
     * and the four values go to CameraManager2 both at init and at configure.
     */
    public static final String SCAN_VIEW_MARGIN_TOP = "scan_view_margin_top";
    public static final String SCAN_VIEW_MARGIN_LEFT = "scan_view_margin_left";
    public static final String SCAN_VIEW_MARGIN_BOTTOM = "scan_view_margin_bottom";
    public static final String SCAN_VIEW_MARGIN_RIGHT = "scan_view_margin_right";

    public static final String TAG = "ScanCodeFragment";

    /**
     * Length in milliseconds of the one-shot vibration, and the beep volume applied to both the
     * left and right channels on MediaPlayer's 0.0 to 1.0 scale.
     */
    protected static final long VIBRATE_DURATION = 200L;
    protected static final float BEEP_VOLUME = 0.10f;

    protected CaptureActivityHandler mCaptureHandler;
    protected ViewfinderView mViewfinderView;
    /**
     * Tracks whether the preview surface currently exists; it decides whether onResume starts the
     * camera directly or waits for surfaceCreated.
     */
    protected boolean mHasSurface;
    protected String mCharacterSet;
    protected InactivityTimer mInactivityTimer;
    protected MediaPlayer mMediaPlayer;
    protected boolean mIsPlayBeep;
    protected boolean mIsVibrate;
    protected Rect frameRect;
    protected View mContentView;
    protected int mMarginTop, mMarginLeft, mMarginBottom, mMarginRight;
    protected Vector<BarcodeFormat> mDecodeFormats;
    protected IOnScanCodeResultListener mListener;

    /**
     * When set, this takes over every result path in place of the defaults, which set the host
     * activity's result or open an ACTION_VIEW intent. initCameraFail has no default and is
     * reported only here.
     */
    public interface IOnScanCodeResultListener {
        void handleDecode(Result result);
        void reportScanResult(int type, Intent data);
        void getProuductQuery(String url);
        void initCameraFail();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(786);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMarginTop = bundle.getInt(SCAN_VIEW_MARGIN_TOP, 0);
            mMarginLeft = bundle.getInt(SCAN_VIEW_MARGIN_LEFT, 0);
            mMarginBottom = bundle.getInt(SCAN_VIEW_MARGIN_BOTTOM, 0);
            mMarginRight = bundle.getInt(SCAN_VIEW_MARGIN_RIGHT, 0);
        }
        if (getActivity() != null) {
            CameraManager2.init(getActivity().getApplication(), mMarginTop, mMarginLeft, mMarginBottom, mMarginRight);
        }
        MethodTrace.exit(786);
    }

    public void setCaptureActionListener(IOnScanCodeResultListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(805);
        mContentView = inflater.inflate(R.layout.fragment_capture, container, false);
        if (getActivity() != null) {
            CameraManager2.configure(getActivity().getApplication(), mMarginTop, mMarginLeft, mMarginBottom, mMarginRight);
        }
        // set viewfinder
        mViewfinderView = mContentView.findViewById(R.id.viewfinder_view);
        // frameRect is applied only here, so setFrameRect has to be called before the view is
        // created; a later call is not passed to the viewfinder.
        if (isFrameRectValid()) {
            mViewfinderView.setFrameRect(frameRect);
        }

        // Starts false because a fresh view has no surface yet; surfaceCreated flips it and starts
        // the camera.
        mHasSurface = false;
        mInactivityTimer = new InactivityTimer(getActivity());
        MethodTrace.exit(805);
        return mContentView;
    }

    @Override
    public void onResume() {
        MethodTrace.enter(815);
        super.onResume();
        // set surface
        SurfaceView surfaceView = mContentView.findViewById(R.id.preview_surfaceview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface still exists the camera starts at once; otherwise surfaceCreated starts
        // it when the surface is ready.
        if (mHasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
        mDecodeFormats = null;
        mCharacterSet = null;

        mIsPlayBeep = true;
        if (getActivity() != null) {
            AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // Beep only in normal ringer mode; silent mode, vibrate mode or a missing AudioManager
            // turns it off for this resume, while vibration is re-enabled below regardless.
            if (audioService == null || audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                mIsPlayBeep = false;
            }
        }
        initBeepSound();
        mIsVibrate = true;
        MethodTrace.exit(815);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(822);
        super.onPause();
        // The handler is cleared after quitting, so the next initCamera builds a fresh one instead
        // of reusing a stopped one.
        if (mCaptureHandler != null) {
            mCaptureHandler.quitSynchronously();
            mCaptureHandler = null;
        }
        CameraManager2 cameraManager = CameraManager2.getInstance();
        if (cameraManager != null) {
            cameraManager.stopPreview();
        }
        MethodTrace.exit(822);
    }

    @Override
    public void onDestroyView() {
        MethodTrace.enter(826);
        super.onDestroyView();
        // Releases what onCreateView and onResume set up: the inactivity timer, the shared camera
        // manager and the beep player. Nulling the player lets initBeepSound build a new one if
        // the view is created again.
        mInactivityTimer.shutdown();
        CameraManager2.release();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        MethodTrace.exit(826);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(827);
        super.onDestroy();
        MethodTrace.exit(827);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MethodTrace.enter(834);
        // The guard keeps a second surfaceCreated from initializing the camera again while the
        // flag is already set.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
        MethodTrace.exit(834);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback and wait, instead of
        // starting the camera on a surface that is gone.
        mHasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void drawViewFinder() {
        MethodTrace.enter(858);
        mViewfinderView.drawViewfinder();
        MethodTrace.exit(858);
    }

    @Override
    public void getProuductQuery(String url) {
        MethodTrace.enter(856);
        // Without a listener the URL opens through an ACTION_VIEW intent; if the fragment is
        // detached, nothing happens.
        if (mListener != null) {
            mListener.getProuductQuery(url);
        } else {
            if (getActivity() != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                getActivity().startActivity(intent);
            }
        }
        MethodTrace.exit(856);
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return mViewfinderView;
    }

    public void setFrameRect(Rect rect) {
        frameRect = rect;
    }

    /**
     * Does nothing while no handler exists, such as after onPause until initCamera runs again.
     */
    public void restartPreviewAndDecode() {
        MethodTrace.enter(862);
        if (mCaptureHandler != null) {
            mCaptureHandler.restartPreviewAndDecode();
        }
        MethodTrace.exit(862);
    }

    @Override
    public void handleDecode(Result rawResult) {
        MethodTrace.enter(842);
        // Restarts the inactivity timer and gives beep and vibration feedback before the result is
        // handed off, whichever path takes it.
        mInactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = rawResult.getText();
        if (mListener != null) {
            mListener.handleDecode(rawResult);
        } else {
            if (getActivity() != null) {
                // An empty decode logs an error and leaves the result unset, but the activity
                // still finishes in both cases.
                if (TextUtils.isEmpty(resultString)) {
                    TPLog.e(TAG, "Can't get anything");
                } else {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", resultString);
                    resultIntent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, resultIntent);
                }
                getActivity().finish();
            }
        }
        MethodTrace.exit(842);
    }

    @Override
    public void reportScanResult(int type, Intent data) {
        MethodTrace.enter(849);
        if (mListener != null) {
            mListener.reportScanResult(type, data);
        } else {
            if (getActivity() != null) {
                // The handler's intent is passed through unchanged as an OK result; type matters
                // only to a listener.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
        MethodTrace.exit(849);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        MethodTrace.enter(764);
        boolean isCameraError = false;
        // Both an IOException from setting the preview display and any RuntimeException count as a
        // camera failure. In that case the listener, if any, is told, and no handler is created,
        // so decoding never starts.
        try {
            CameraManager2 cameraManager = CameraManager2.getInstance();
            if (cameraManager != null) {
                cameraManager.setPreviewDisplay(surfaceHolder);
            }
        } catch (IOException ioe) {
            TPLog.e(TAG, ioe.toString());
            isCameraError = true;
        } catch (RuntimeException e) {
            TPLog.e(TAG, e.toString());
            isCameraError = true;
        }

        if (isCameraError) {
            if (mListener != null) {
                mListener.initCameraFail();
            }
            TPLog.e(TAG, "Can't open camera here!");
            MethodTrace.exit(764);
            return;
        }

        // Only one handler is kept; a call while one exists reuses it.
        if (mCaptureHandler == null) {
            mCaptureHandler = new CaptureActivityHandler(this, mDecodeFormats, mCharacterSet);
        }
        MethodTrace.exit(764);
    }

    private void initBeepSound() {
        MethodTrace.enter(583);
        // The player is built once and reused across resumes until onDestroyView releases it; when
        // beeping is off, none is made.
        if (mIsPlayBeep && mMediaPlayer == null) {
            if (getActivity() != null) {
                // Points the device volume keys at the music stream, the stream the beep plays on.
                getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build());
            mMediaPlayer.setOnCompletionListener(beepCompletionListener);
            // The descriptor is closed when prepare returns, as the try-with-resources block ends.
            try (AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep)) {
                mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                mMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mMediaPlayer.prepare();
            } catch (Exception e) {
                TPLog.e(TAG, e.toString());
                // A failed setup is released and leaves no player, so playBeepAndVibrate just
                // skips the sound.
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
        MethodTrace.exit(583);
    }

    private void playBeepAndVibrate() {
        MethodTrace.enter(777);
        if (mIsPlayBeep && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (mIsVibrate && getActivity() != null) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibration is gated on the VIBRATE permission; without it the device
            // does not vibrate.
            if (vibrator != null && PermissionsUtilsKt.hasPermissions(getContext(), Manifest.permission.VIBRATE)) {
                // A single 200 ms pulse at the device's default strength.
                vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
        MethodTrace.exit(777);
    }

    // 播放结束后回到开头，便于再次播放
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        {
            MethodTrace.enter(8);
            MethodTrace.exit(8);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            MethodTrace.enter(11);
            mediaPlayer.seekTo(0);
            MethodTrace.exit(11);
        }
    };

    /**
     * A null rect, or one whose width or height is 0, is rejected. For example, Rect(0, 0, 0, 300)
     * has width 0 and is never passed to the viewfinder.
     */
    private boolean isFrameRectValid() {
        MethodTrace.enter(770);
        boolean valid = false;
        if (frameRect != null && frameRect.width() != 0 && frameRect.height() != 0) {
            valid = true;
        }
        MethodTrace.exit(770);
        return valid;
    }
}
