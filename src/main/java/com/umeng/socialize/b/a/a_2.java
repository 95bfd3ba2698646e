/*
 * Turns images into encoded bytes, files and bitmaps, and shrinks an UMImage's bytes below a byte
 * limit. a(UMImage, int) returns the bytes unchanged when they are already small enough. Otherwise
 * it either lowers the encoder quality step by step in a(byte[], int, CompressFormat) or scales
 * the bitmap's dimensions down in a loop. Loaders for files and raw bytes use d() to choose an
 * inSampleSize before they decode. Failures are logged through SLog and give null, an empty array
 * or DefaultClass.getBytes() instead of an exception.
 */
package com.umeng.socialize.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.umeng.socialize.b.b.b_2;
import com.umeng.socialize.b.b.c_2;
import com.umeng.socialize.b.b.d_2;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.net.utils.SocializeNetUtils;
import com.umeng.socialize.utils.DefaultClass;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.SocializeUtils;
import com.umeng.socialize.utils.UmengText;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class a_2
{

    /**
     * Runs once, when this class is first initialized, before any of its methods.
     */
    static
    {
        com.umeng.socialize.b.b.a_2.a();
    }

    /**
     * The size test uses a(UMImage), which is the file's available byte count for a file image and
     * the byte-array length otherwise. The QUALITY style keeps the dimensions and lowers the
     * quality, while any other style keeps quality 100 and scales the pixels down.
     */
    public static byte[] a(UMImage umImage, int maxSize)
    {
        if (umImage == null)
        {
            return DefaultClass.getBytes();
        }
        // The test is strict, so bytes exactly equal to maxSize still go through compression.
        if (umImage.asBinImage() == null || a(umImage) < maxSize)
        {
            return umImage.asBinImage();
        }
        if (umImage.compressStyle == UMImage.CompressStyle.QUALITY)
        {
            return a(umImage.asBinImage(), maxSize, umImage.compressFormat);
        }
        byte[] data;
        int length;
        try
        {
            data = umImage.asBinImage();
            if (data == null)
            {
                return new byte[1];
            }
            if (data.length <= 0)
            {
                return umImage.asBinImage();
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(data, 0, data.length);
            // shrink the bitmap dimensions until the encoded size fits
            while (outputStream.toByteArray().length > maxSize)
            {
                // The scale is recomputed from the latest encoded size on each pass. For example,
                // 400000 bytes against a limit of 100000 gives sqrt(4) = 2, which halves each side
                // and leaves about a quarter of the pixels.
                double scale = Math.sqrt(data.length * 1.0 / maxSize);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), true);
                outputStream.reset();
                if (bitmap != null)
                {
                    // Quality stays at 100, so only the smaller dimensions reduce the size.
                    bitmap.compress(umImage.compressFormat, 100, outputStream);
                    data = outputStream.toByteArray();
                }
            }
            length = outputStream.toByteArray().length;
        }
        catch (Throwable throwable)
        {
            // Catching Throwable also catches an OutOfMemoryError from decoding or scaling a large
            // bitmap.
            SLog.error(throwable);
            return DefaultClass.getBytes();
        }
        if (length > maxSize)
        {
            return null;
        }
        return data;
    }

    private static byte[] b(Bitmap bitmap, Bitmap.CompressFormat compressFormat)
    {
        if (bitmap == null || bitmap.isRecycled())
        {
            return null;
        }
        ByteArrayOutputStream outputStream = null;
        try
        {
            outputStream = new ByteArrayOutputStream();
            // Integer division runs before the conversion to float. For example, a 1000x1000
            // ARGB_8888 bitmap has 4000 row bytes, so this gives 4000*1000/1024 = 3906.
            float sizeKb = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            // With a limit of 500 against 3906, the quality is (int)(500/3906*100) = 12. At or
            // below the limit, the quality is 100.
            float limitKb = c_2.g;
            // lower the quality proportionally when the raw bitmap exceeds the limit
            bitmap.compress(compressFormat, sizeKb > limitKb ? (int) (limitKb / sizeKb * 100) : 100, outputStream);
            return outputStream.toByteArray();
        }
        catch (Exception exception)
        {
            SLog.error(UmengText.IMAGE.BITMAOTOBINARY, exception);
            return DefaultClass.getBytes();
        }
        finally
        {
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException ioexception)
                {
                    SLog.error(UmengText.IMAGE.CLOSE, ioexception);
                }
            }
        }
    }

    public static String c(byte[] data)
    {
        return d_2.a(data);
    }

    private static BitmapFactory.Options d(byte[] data)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // When both ratios exceed 1, the larger one is used. Otherwise a single ratio must exceed
        // 2. For example, ratios 4 and 1 give a sample size of 4, while ratios 2 and 1 leave the
        // default and give no subsampling.
        int widthRatio = (int) Math.ceil(options.outWidth / UMImage.MAX_WIDTH);
        int heightRatio = (int) Math.ceil(options.outHeight / UMImage.MAX_HEIGHT);
        if (heightRatio > 1 && widthRatio > 1)
        {
            if (heightRatio > widthRatio)
            {
                options.inSampleSize = heightRatio;
            } else
            {
                options.inSampleSize = widthRatio;
            }
        } else
        if (heightRatio > 2)
        {
            options.inSampleSize = heightRatio;
        } else
        if (widthRatio > 2)
        {
            options.inSampleSize = widthRatio;
        }
        // The bounds-only flag is turned off so the caller's decode with these options loads real
        // pixels.
        options.inJustDecodeBounds = false;
        return options;
    }

    private static int e(byte[] data)
    {
        if (data != null)
        {
            return data.length;
        }
        // A null array counts as size 0.
        return 0;
    }

    public static File b(byte[] data)
    {
        try
        {
            // Writes the bytes to the file that b_2.a().b() gives; any IOException from this call
            // is logged and gives null.
            return a(data, b_2.a().b());
        }
        catch (IOException ioexception)
        {
            SLog.error(UmengText.IMAGE.BINARYTOFILE, ioexception);
            return null;
        }
    }

    private static byte[] b(File file, Bitmap.CompressFormat compressFormat)
    {
        // A missing file or a null file gives null.
        if (file != null && file.getAbsoluteFile().exists())
        {
            byte[] data = b_2.a().a(file);
            if (SocializeUtils.assertBinaryInvalid(data))
            {
                String type = d_2.a(data);
                // Bytes whose d_2.a type equals d_2.m[1] are returned as read; all other bytes are
                // decoded with subsampling and re-encoded in the requested format.
                if (d_2.m[1].equals(type))
                {
                    return data;
                }
                return a(data, compressFormat);
            }
        }
        return null;
    }

    public static byte[] a(String url)
    {
        return SocializeNetUtils.getNetData(url);
    }

    public static Bitmap a(byte[] data)
    {
        if (data != null)
        {
            // BitmapFactory returns null for bytes it cannot decode.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }

    private static File a(byte[] data, File file)
    {
        OutputStream outputStream = null;
        try
        {
            // FileOutputStream without the append flag replaces any earlier contents of the file.
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            outputStream.write(data);
            outputStream.flush();
        }
        catch (Exception exception)
        {
            SLog.error(UmengText.IMAGE.GET_FILE_FROM_BINARY, exception);
            return null;
        }
        finally
        {
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException ioexception)
                {
                    SLog.error(UmengText.IMAGE.CLOSE, ioexception);
                }
            }
        }
        // The file is returned only when writing succeeded; a failed write returns null.
        return file;
    }

    public static byte[] a(Bitmap bitmap, Bitmap.CompressFormat compressFormat)
    {
        return b(bitmap, compressFormat);
    }

    private static Bitmap a(Drawable drawable)
    {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // An opacity of -1 (PixelFormat.OPAQUE) needs no alpha, so the cheaper RGB_565 is used.
        // createBitmap throws when the intrinsic width or height is not positive.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static byte[] a(Context context, int resId, boolean useRawStream, Bitmap.CompressFormat compressFormat)
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Without the raw stream, the resource is drawn as a Drawable at its intrinsic size. With
        // it, the resource is decoded straight from its raw bytes.
        if (!useRawStream)
        {
            Bitmap bitmap = a(context.getResources().getDrawable(resId, null));
            if (bitmap != null)
            {
                bitmap.compress(compressFormat, 100, outputStream);
            }
            return outputStream.toByteArray();
        }
        byte[] result = new byte[0];
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four and drops any alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            InputStream inputStream = context.getResources().openRawResource(resId);
            Bitmap bitmap;
            try
            {
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            }
            finally
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException ioexception)
                {
                    SLog.error(UmengText.IMAGE.CLOSE, ioexception);
                }
            }
            if (bitmap != null)
            {
                bitmap.compress(compressFormat, 100, outputStream);
            }
            result = outputStream.toByteArray();
        }
        catch (Error error)
        {
            SLog.error(UmengText.IMAGE.TOOBIG, error);
        }
        return result;
    }

    public static byte[] a(File file, Bitmap.CompressFormat compressFormat)
    {
        return b(file, compressFormat);
    }

    public static int a(UMImage umImage)
    {
        // Only file images are measured from disk; every other style is measured by its in-memory
        // bytes.
        if (umImage.getImageStyle() == UMImage.FILE_IMAGE)
        {
            return a(umImage.asFileImage());
        }
        return e(umImage.asBinImage());
    }

    /**
     * Decodes with the subsampling from d() and re-encodes at quality 100. An undecodable input
     * gives an empty array, and an exception gives null.
     */
    private static byte[] a(byte[] data, Bitmap.CompressFormat compressFormat)
    {
        byte[] result = null;
        ByteArrayOutputStream outputStream = null;
        try
        {
            BitmapFactory.Options options = d(data);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            outputStream = new ByteArrayOutputStream();
            if (bitmap != null)
            {
                bitmap.compress(compressFormat, 100, outputStream);
                // The bitmap is recycled right after encoding so its pixel memory can be freed
                // before the bytes are returned.
                bitmap.recycle();
                System.gc();
            }
            result = outputStream.toByteArray();
        }
        catch (Exception exception)
        {
            SLog.error(UmengText.IMAGE.FILE_TO_BINARY_ERROR, exception);
        }
        finally
        {
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException ioexception)
                {
                    SLog.error(UmengText.IMAGE.CLOSE, ioexception);
                }
            }
        }
        return result;
    }

    public static byte[] a(byte[] data, int maxSize, Bitmap.CompressFormat compressFormat)
    {
        if (data == null || data.length < maxSize)
        {
            return data;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        boolean fits = false;
        int attempt = 1;
        // lower the quality step by step (80%, 64%, ...) for up to 10 attempts
        while (!fits && attempt <= 10)
        {
            // The cast truncates, so the qualities run 80, 64, 51 and so on down to 10 on the
            // tenth try. For PNG the encoder ignores quality, so every try gives the same size.
            int quality = (int) (Math.pow(0.8, attempt) * 100.0);
            if (bitmap != null)
            {
                bitmap.compress(compressFormat, quality, outputStream);
            }
            if (outputStream.size() < maxSize)
            {
                fits = true;
            } else
            {
                outputStream.reset();
                attempt++;
            }
        }

        // When no try fits, the last reset leaves the stream empty, so an empty array is returned
        // and logged below.
        byte[] result = outputStream.toByteArray();
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
        if (result != null && result.length <= 0)
        {
            SLog.E(UmengText.IMAGE.THUMB_ERROR);
        }
        return result;
    }

    private static int a(File file)
    {
        if (file != null)
        {
            try
            {
                // available() on a file stream gives the bytes left to read, which for a new
                // stream is used as the file size; the stream is closed afterwards.
                FileInputStream inputStream = new FileInputStream(file);
                try
                {
                    // Any failure, such as a missing file, is caught below and reported as size 0.
                    return inputStream.available();
                }
                finally
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException ioexception)
                    {
                        SLog.error(UmengText.IMAGE.CLOSE, ioexception);
                    }
                }
            }
            catch (Throwable throwable)
            {
                SLog.error(UmengText.IMAGE.GET_IMAGE_SCALE_ERROR, throwable);
                return 0;
            }
        }
        return 0;
    }
}
