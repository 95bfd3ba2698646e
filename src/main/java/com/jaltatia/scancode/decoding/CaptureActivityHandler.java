/*
 * Runs a barcode scan loop from the thread that owns this handler. The constructor starts a decode
 * thread and the camera preview, then asks for a preview frame addressed to the decode thread and
 * an auto-focus pass addressed back here. Messages arriving here move a three-value state among
 * PREVIEW, SUCCESS and DONE, and pass decoded results, result intents and query text to the
 * listener. quitSynchronously is the shutdown step: it stops the preview, sends the decode thread
 * a quit message, waits for it to end and drops any pending result messages.
 */
package com.jaltatia.scancode.decoding;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jaltatia.scancode.view.ViewfinderResultPointCallback;
import com.jaltatia.scancode.view.ViewfinderView;

import java.util.Vector;

import image.yuv.CameraManager2;

public final class CaptureActivityHandler extends Handler {

    private static final String TAG = CaptureActivityHandler.class.getSimpleName();

    private final ICaptureActionListener listener;

    private final DecodeThread decodeThread;
    /**
     * Read by restartPreviewAndDecode and by the auto-focus case, so it decides whether a new
     * frame or focus request is issued.
     */
    private DecodeState state;

    public CaptureActivityHandler(ICaptureActionListener listener, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.listener = listener;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet,
            new ViewfinderResultPointCallback(listener.getViewfinderView()));
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its guard and issue
        // the first frame request.
        state = DecodeState.SUCCESS;

        // Start ourselves capturing previews and decoding.
        CameraManager2 cameraManager = CameraManager2.get();
        if (cameraManager != null) {
            cameraManager.startPreview();
        }
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        CameraManager2 cameraManager = CameraManager2.get();
        // Codes with no case here are ignored.
        switch (message.what) {
            case 1003:
                Log.d(TAG, "Got decode succeeded message");
                state = DecodeState.SUCCESS;
                if (listener != null) {
                    listener.handleDecode((Result) message.obj);
                }
                break;
            case 1004:
                state = DecodeState.PREVIEW;
                if (cameraManager != null) {
                    cameraManager.requestPreviewFrame(decodeThread.getHandler(), 1007);
                }
                break;
            case 1001:
                // Auto-focus is requested with this handler and code 1001, so each reply comes
                // back to this case and asks again, until the state leaves PREVIEW.
                if ((state == DecodeState.PREVIEW) && (cameraManager != null)) {
                    cameraManager.requestAutoFocus(this, 1001);
                }
                break;
            case 1002:
                Log.d(TAG, "Got restart preview message");
                restartPreviewAndDecode();
                break;
            case 1005: {
                Log.d(TAG, "Got return scan result message");
                Intent intent = (Intent)message.obj;
                if(listener != null) {
                    listener.reportScanResult(Activity.RESULT_OK, intent);
                }
                break;
            }
            case 1006: {
                Log.d(TAG, "Got product query message");
                String text = (String)message.obj;
                if(listener != null) {
                    listener.getProuductQuery(text);
                }
                break;
            }
        }
    }

    public enum DecodeState {
        PREVIEW, SUCCESS, DONE
    }

    public void quitSynchronously() {
        state = DecodeState.DONE;
        CameraManager2 cameraManager = CameraManager2.get();
        if (cameraManager != null) {
            cameraManager.stopPreview();
        }
        // The quit code goes to the decode thread's own handler, and join blocks the caller until
        // that thread finishes. An interruption ends the wait early, so the method can return
        // while the thread still runs.
        Message quit = Message.obtain(decodeThread.getHandler(), 1008);
        quit.sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(1003);
        removeMessages(1004);
    }

    public void restartPreviewAndDecode() {
        // The guard only acts from SUCCESS, so a second call while in PREVIEW or DONE issues no
        // duplicate frame or focus request.
        if (state == DecodeState.SUCCESS) {
            state = DecodeState.PREVIEW;
            CameraManager2 cameraManager = CameraManager2.get();
            if (cameraManager != null) {
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), 1007);
                cameraManager.requestAutoFocus(this, 1001);
            }
            if (listener != null) {
                listener.drawViewFinder();
            }
        }
    }

    /**
     * Implemented by the screen hosting the scan; every listener call above is skipped when the
     * listener is null.
     */
    public interface ICaptureActionListener {
        ViewfinderView getViewfinderView();

        void handleDecode(Result rawResult);
        void getProuductQuery(String code);
        void drawViewFinder();
        void reportScanResult(int result, Intent it);
    }
}
