/*
 * Static helpers that draw drawables and views into ARGB_8888 bitmaps, filter them and write them
 * out as JPEGs. The filters scale, apply a two-pass box blur or apply an alpha, and each builds
 * its output with a Bitmap create call. convertViewToBitmapV2 chains view capture into
 * insertImageAsJpgToAlbum. That method writes into the app's pictures folder and then notifies the
 * media scanner; insertImageToAblum simply forwards to it. shareBitmapToComponent writes a cache
 * file and hands its content uri to one component. Callers free bitmaps with recycleBitmaps.
 */
package com.jaltatia.image.bitmap;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jaltatia.log.TPLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap helpers: drawing views and drawables, blur effects, saving to the album and sharing. */
public class TPBitmapUtils {
    private static final String TAG = "TPBitmapUtils";

    public static Bitmap drawableToBitmap(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        // A drawable with no intrinsic size, such as a color drawable reporting -1, gets a 1x1
        // bitmap, because createBitmap rejects sizes of zero or less.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The part of [view] inside [rect] (the whole view when rect is empty); null if it has no size. */
    public static Bitmap convertViewToBitmap(View view, Rect rect) {
        // For example, the rect (10,20,110,70) gives a 100x50 bitmap.
        int width = rect.isEmpty() ? view.getWidth() : rect.width();
        int height = rect.isEmpty() ? view.getHeight() : rect.height();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting the canvas puts the rect's top-left corner at 0,0, so only the part inside the
        // rect lands on the bitmap. For new Rect() the shift is zero.
        canvas.translate(-rect.left, -rect.top);
        view.draw(canvas);
        return bitmap;
    }

    /** Saves what [view] shows to the album; returns the file's path, or "" on failure. */
    public static String convertViewToBitmapV2(View view, Context context, int quality, String fileName) {
        // An empty rect makes convertViewToBitmap capture the whole view.
        Bitmap bitmap = convertViewToBitmap(view, new Rect());
        if (bitmap == null) {
            return "";
        }
        return insertImageAsJpgToAlbum(context, bitmap, quality, fileName);
    }

    /** Shrinks [bitmap] by [scale] (2 gives half the width and height). */
    public static Bitmap doScale(Bitmap bitmap, int scale) {
        // A scale below 1 is treated as 1. For example, 1000x600 at scale 3 gives 333x200, and
        // each side is kept at least 1 pixel.
        int factor = Math.max(1, scale);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor),
                Math.max(1, bitmap.getHeight() / factor), true);
    }

    /** A box blur of [radius] pixels, across and then down. */
    public static Bitmap doBlur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            // The first pass runs along rows: width pixels at step 1, with rows width apart. The
            // second pass runs down columns: height pixels at step width, with columns 1 apart. A
            // radius of 0 or less copies the pixels unchanged.
            pixels = boxBlur(pixels, width, height, radius, 1, width);
            pixels = boxBlur(pixels, height, width, radius, width, 1);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Averages each line of [length] pixels (step [step], lines [lineStep] apart) over the radius. */
    private static int[] boxBlur(int[] in, int length, int lines, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so border pixels average fewer neighbours.
                // With radius 2 at i=0, k runs from 0 to 2 and n is 3. Because k always includes
                // i, n is never 0.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0-255; a signed shift would turn an alpha
                    // at or above 128 negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                // Integer division truncates, so 255, 255 and 0 average to 170.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }

    /** [bitmap] drawn with [alpha] (0-255). */
    public static Bitmap doAlpha(Bitmap bitmap, int alpha) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // The paint's alpha scales the source pixels' own alpha as they are drawn into a new
        // bitmap, and the input bitmap is not changed.
        paint.setAlpha(alpha);
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    public static void recycleBitmaps(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            // Null entries and bitmaps already recycled are skipped.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Saves [bitmap] as a JPEG of [quality] in the app's pictures folder, named [name] (or the time
     * when empty), and lets the media scanner find it; returns the path, or "" on failure.
     */
    public static String insertImageAsJpgToAlbum(Context context, Bitmap bitmap, int quality, String name) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the pictures
        // folder is placed under internal files instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // ".jpg" is always appended, and an existing file with the same name is overwritten.
        String fileName = (TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name) + ".jpg";
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return "";
            }
        } catch (IOException e) {
            TPLog.e(TAG, "save image failed: " + e);
            return "";
        }
        // The stream has already been closed at this point, so the scanner reads the complete
        // file.
        notifySystemMediaScan(context, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    public static String insertImageToAblum(Context context, Bitmap bitmap, int quality, String name) {
        return insertImageAsJpgToAlbum(context, bitmap, quality, name);
    }

    public static void notifySystemMediaScan(Context context, String path) {
        // The null mime types and null callback make this a request with no completion report.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Hands [bitmap] to the app at [component] as a shared image through the app's FileProvider. */
    public static void shareBitmapToComponent(Activity activity, Bitmap bitmap, ComponentName component) {
        // The millisecond timestamp makes each share a new file in the cache directory, and the
        // file is left there for the receiver to read.
        File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            TPLog.e(TAG, "share image failed: " + e);
            return;
        }
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider". getUriForFile throws IllegalArgumentException if that provider's paths
        // do not cover the cache directory.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(component);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the target open the content uri without any storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivity throws ActivityNotFoundException when the component is not installed.
        activity.startActivity(intent);
    }
}
