/*
 * Runs barcode decoding on a thread with its own looper, apart from the capture handler's thread.
 * The constructor fixes the decode hints, run builds the reader and the handler, and getHandler
 * blocks callers until that handler exists. Every frame message gets exactly one reply on the
 * capture handler, whether or not a code is found.
 */
package com.jaltatia.scancode.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The scanner's decode thread: its handler takes a preview frame (message 1007: the NV21 bytes in
 * obj, width and height in arg1 and arg2), reads its luminance for a code and answers the capture
 * handler with 1003 (the Result) or 1004 (nothing found); message 1008 ends the thread.
 */
final class DecodeThread extends Thread {

    private final Handler activityHandler;
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
    /**
     * Counted down once, when run has created the handler. getHandler waits on it so callers do
     * not receive the handler before it is assigned.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(Handler activityHandler, Vector<BarcodeFormat> decodeFormats, String characterSet,
                 ResultPointCallback resultPointCallback) {
        this.activityHandler = activityHandler;
        List<BarcodeFormat> formats = new ArrayList<>();
        // A null or empty format list falls back to the default lists, in order: QR codes first,
        // then the linear codes, then Data Matrix.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            formats.addAll(AutoWakeupAdapter.primaryFormats);
            formats.addAll(AutoWakeupAdapter.secondaryFormats);
            formats.addAll(AutoWakeupAdapter.tertiaryFormats);
        } else {
            formats.addAll(decodeFormats);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (resultPointCallback != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        }
    }

    Handler getHandler() {
        try {
            // Waits until run has created the handler. If the thread is never started, this call
            // blocks forever.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // continue
        }
        // An interrupt ends the wait early, so the handler returned here can still be null.
        return handler;
    }

    @Override
    public void run() {
        // Looper.prepare has to run before the Handler is built on Looper.myLooper(), which is
        // null on a thread without a prepared looper.
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        // The reader is local to run and is captured only by this thread's handler. It is
        // therefore only ever used on this thread.
        reader.setHints(hints);
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1007) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == 1008) {
                    // Quitting makes Looper.loop return, which ends run and the thread. Messages
                    // still queued are discarded, not decoded.
                    Looper.myLooper().quit();
                }
            }
        };
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        Result result = null;
        // Skips frames too short for the luminance plane, which alone takes width * height bytes.
        // For example, 640 x 480 needs at least 307200 bytes.
        if (data != null && data.length >= width * height) {
            // The crop window starts at 0,0 and spans the full width and height, so the whole
            // frame is searched.
            PlanarYUVLuminanceSource source = PlanarYUVLuminanceSource.create(data, width, height, 0, 0, width, height);
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                // Runs after a success and after a failure alike, so no state from this frame
                // carries into the next decode.
                reader.reset();
            }
        }
        if (result != null) {
            Message.obtain(activityHandler, 1003, result).sendToTarget();
        } else {
            // A miss is reported too, including null or short data. The capture side therefore
            // hears back for every frame it sent.
            Message.obtain(activityHandler, 1004).sendToTarget();
        }
    }
}
