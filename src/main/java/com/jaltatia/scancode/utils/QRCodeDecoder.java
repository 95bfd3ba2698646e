/*
 * Decodes the barcode in an image file into its text. It first reads only the image's bounds,
 * picks a power-of-two sample size that brings the longer side to at most MAX_SIDE pixels, and
 * then decodes the scaled bitmap. Its ARGB pixels go to ZXing's multi-format reader with UTF-8 and
 * try-harder hints. A file that cannot be decoded as an image, or an image without a readable
 * code, gives null.
 */
package com.jaltatia.scancode.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Reads a QR code (or another code ZXing knows) from an image file: the code's text, or null.
 */
public final class QRCodeDecoder {

    /**
     * Upper bound in pixels on the longer side of the decoded bitmap, so the pixel array holds at
     * most 1024 × 1024 ints.
     */
    private static final int MAX_SIDE = 1024;

    private QRCodeDecoder() {
    }

    public static String syncDecodeQRCode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // In this bounds-only pass no bitmap is returned; only outWidth and outHeight are filled
        // in.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // With integer division, a 4000×3000 image gives 4000, then 2000, then 1000 ≤ 1024, so the
        // sample is 4 and the bitmap is about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, row by row, with a stride of width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // ReaderException covers both no code being found and a code that fails its checks;
            // either way the result is null.
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
