/*
 * Bitmap and image-file helpers for Android: converting drawables and pixel formats, scaling and
 * rotating bitmaps, decoding files at reduced size, and turning document, content and file URIs
 * into filesystem paths. Decoding ties several helpers together: getPicRotate reads the EXIF
 * angle, which decodeSampledBitmapFromUrl uses to swap the target size before
 * calculateInSampleSize picks a power-of-two factor for a bounds-then-pixels decode. Uri
 * resolution in getPathFromUri branches on authority and scheme and sends every query through
 * getDataColumn. Loading into views is passed to TPImageLoaderUtil with per-call options.
 */
package com.jaltatia.image;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.log.TPLog;

import java.io.IOException;

import tracelog.MethodTrace;

public class PictureUtils {

    private final static String logTag = PictureUtils.class.getSimpleName();

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        MethodTrace.enter(615);
        // Drawables without an intrinsic size report -1, which createBitmap rejects by throwing.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap
                .createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, since a drawable's default bounds are empty and it would
        // paint nothing.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        MethodTrace.exit(615);
        return bitmap;
    }

    public static void clearImageView(ImageView imageView) {
        MethodTrace.enter(631);
        TPImageLoaderUtil.getInstance().clearImg(imageView);
        MethodTrace.exit(631);
    }

    public static Bitmap convert(Bitmap bitmap, Bitmap.Config newConfig) {
        MethodTrace.enter(610);
        // The copy has the source's size; drawing the source at 0,0 converts its pixels into
        // newConfig.
        Bitmap convertedBitmap = Bitmap
                .createBitmap(bitmap.getWidth(), bitmap.getHeight(), newConfig);
        Canvas canvas = new Canvas(convertedBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The source is recycled here, so callers must drop their reference to it and use only the
        // returned bitmap.
        bitmap.recycle();
        MethodTrace.exit(610);
        return convertedBitmap;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight, boolean isHeightFirst) {
        // options must already hold outWidth and outHeight from a bounds-only decode. Example: a
        // 4000x3000 image for 1000x1000 doubles to 2 (2000x1500, both sides still over) and then 4
        // (1000x750), and stops because 750 is not over 1000, giving 4.
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            // The loop stops as soon as either side fits, so the other side may stay larger than
            // requested.
            while (height / inSampleSize > reqHeight && width / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        // Without isHeightFirst the factor is halved, decoding at twice the size: 4 becomes 2 in
        // the example above, and 1 becomes 0, which BitmapFactory treats like 1.
        if (!isHeightFirst) {
            inSampleSize /= 2;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromUrl(String pathName, int reqWidth, int reqHeight, boolean isHeightFirst) {
        MethodTrace.enter(581);
        // With EXIF rotation 90 or 270 the stored pixels are sideways, so the requested width and
        // height are swapped to match the file's own axes.
        int picRotate = getPicRotate(pathName);
        if (picRotate == 90 || picRotate == 270) {
            int temp = reqWidth;
            reqWidth = reqHeight;
            reqHeight = temp;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and returns no pixels, so its result
        // is overwritten by the second decode.
        options.inJustDecodeBounds = true;
        Bitmap decodePicBmp = BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, isHeightFirst);
        options.inJustDecodeBounds = false;
        // The second pass decodes pixels at the chosen sample size; the bitmap keeps the file's
        // stored orientation and is null if the file cannot be decoded.
        decodePicBmp = BitmapFactory.decodeFile(pathName, options);
        MethodTrace.exit(581);
        return decodePicBmp;
    }

    /**
     * 获取原始图片的宽和高
     * 返回值：inital[0]为初始宽度，inital[1]为初始高度
     */
    public static int[] getImageWidthHeight(String realPath) {
        MethodTrace.enter(586);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels; the sizes are the stored ones, not adjusted
        // for EXIF rotation.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(realPath, options);
        int[] intial = new int[]{options.outWidth, options.outHeight};
        MethodTrace.exit(586);
        return intial;
    }

    /**
     * 按长、宽缩放
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        MethodTrace.enter(590);
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 创建一个矩阵
        Matrix matrix = new Matrix();
        // 测量缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // filter true smooths the scaled pixels; zoomBitmap below scales the same way with
        // filtering off. Example: 200x100 to 100x100 gives scales 0.5 and 1.0.
        Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        MethodTrace.exit(590);
        return bitmap;
    }

    public static Bitmap zoomBitmap(Bitmap bm, int newWidth, int newHeight) {
        MethodTrace.enter(595);
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 创建一个矩阵
        Matrix matrix = new Matrix();
        // 测量缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        MethodTrace.exit(595);
        return bitmap;
    }

    /**
     * 图片旋转
     */
    public static Bitmap getRotatePic(Bitmap bit, int degrees) {
        MethodTrace.enter(598);
        // Zero returns the same instance rather than a copy; any other angle yields a new bitmap
        // and leaves the input unrecycled.
        if (degrees == 0) {
            MethodTrace.exit(598);
            return bit;
        }

        Matrix matrix = new Matrix();
        int width = bit.getWidth();
        int height = bit.getHeight();
        matrix.setRotate(degrees);
        // Rotating a 400x300 bitmap by 90 gives 300x400; angles that are not multiples of 90
        // enlarge the result to hold the rotated corners.
        bit = Bitmap.createBitmap(bit, 0, 0, width, height, matrix, true);
        MethodTrace.exit(598);
        return bit;
    }

    public static void loadGif(Context context, int resId, ImageView ivGif) {
        MethodTrace.enter(629);
        TPImageLoaderUtil.getInstance()
                .loadImg(context, resId, ivGif, new TPImageLoaderOptions().setDiskCache(false).setMemoryCache(false).setNoAnimation(true).setGif(true));
        MethodTrace.exit(629);
    }

    public static void loadImg(Context context, String url, ImageView iv) {
        MethodTrace.enter(626);
        TPImageLoaderUtil.getInstance()
                .loadImg(context, url, iv, new TPImageLoaderOptions().setDiskCache(false).setMemoryCache(false));
        MethodTrace.exit(626);
    }

    public static void loadImgAsQuicklyAnimation(Context context, int resId, ImageView iv, boolean isNoAnimation) {
        MethodTrace.enter(622);
        TPImageLoaderUtil.getInstance()
                .loadImg(context, resId, iv, new TPImageLoaderOptions().setDiskCache(false).setLoadingPic(iv.getDrawable()).setNoAnimation(isNoAnimation));
        MethodTrace.exit(622);
    }

    public static int getPicRotate(String filePath) {
        MethodTrace.enter(604);
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            orientation = exifInterface
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
            // The EXIF tag is mapped to degrees, so the result is always one of 0, 90, 180 or 270.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                // Normal, undefined, mirrored and transposed orientations all land here and report
                // 0.
                default:
                    orientation = 0;
                    break;
            }
        } catch (IOException e) {
            // An unreadable path also reports 0, after logging.
            TPLog.e(logTag, e.toString());
            orientation = 0;
        }
        MethodTrace.exit(604);
        return orientation;
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        MethodTrace.enter(551);
        String dataPath = getPathFromUri(context, uri);
        MethodTrace.exit(551);
        return dataPath;
    }

    private static String getPathFromUri(Context context, Uri uri) {
        MethodTrace.enter(560);
        String filePath = null;
        // Document URIs are resolved by authority; a document from any other provider leaves
        // filePath null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // The text after the colon in the document id is matched against the images _ID
                // column, so "image:42" queries id 42.
                String[] arr = documentId.split(":");
                filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{arr[1]});
            } else if (isDownloadsDocument(uri)) {
                // A downloads id that is not numeric is looked up on the document uri itself.
                try {
                    // A numeric id such as 15 is appended to the public downloads content uri and
                    // queried there.
                    filePath = getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)), null, null);
                } catch (NumberFormatException e) {
                    filePath = getDataColumn(context, uri, null, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // Callers pass "file://" + a plain path, so the text after the scheme is that path as
            // given, without decoding.
            filePath = uri.toString().substring(7);
        }
        MethodTrace.exit(560);
        return filePath;
    }

    private static String getDataPathFromUri(Context context, Uri uri) {
        MethodTrace.enter(554);
        String path = getDataColumn(context, uri, null, null);
        MethodTrace.exit(554);
        return path;
    }


    private static boolean isMediaDocument(Uri uri) {
        MethodTrace.enter(571);
        // A null authority simply compares unequal and gives false.
        boolean equals = "com.android.providers.media.documents".equals(uri.getAuthority());
        MethodTrace.exit(571);
        return equals;
    }

    /**
     * Queries only the MediaStore DATA column and returns the first row's value, or null when the
     * cursor is null, empty or lacks that column.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        MethodTrace.enter(568);
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // such column; the catch below turns that into a null result.
                int cindex = cursor.getColumnIndexOrThrow(projection[0]);
                String value = cursor.getString(cindex);
                MethodTrace.exit(568);
                return value;
            }
        } catch (IllegalArgumentException e) {
            // no data column
        } finally {
            // finally closes the cursor on every path once it exists, including the early return
            // from the first row.
            if (cursor != null) {
                cursor.close();
            }

        }
        MethodTrace.exit(568);
        return null;
    }

    private static boolean isDownloadsDocument(Uri uri) {
        MethodTrace.enter(574);
        boolean equals = "com.android.providers.downloads.documents".equals(uri.getAuthority());
        MethodTrace.exit(574);
        return equals;
    }
}
